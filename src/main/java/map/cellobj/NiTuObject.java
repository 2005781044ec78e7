/*
 * Draws a farmland plot and runs its planting progress bar. After the attached CaiJin fills, a
 * started plot plays smoke, publishes the bar's ShowConnect into the shared map table, then
 * removes the bar's table entries and releases it. A failed plot only removes the "caijinzhi"
 * entry and releases the bar. setStarEff and setCaifailure choose which outcome runs.
 */
package map.cellobj;

import Object.Eff_Smoke;
import Object.MapShell;

import javax.microedition.lcdui.Graphics;

/**农场土地点**/
public class NiTuObject extends innerObj {

    private CaiJin caijin;
    private Eff_Smoke smoke;
    private byte select;

    private boolean startcrop;

    public NiTuObject(MapShell _ms, int _x, int _y, String _strkey,int _type) {
        super(_ms, _x, _y, _strkey,_type);
    }

    public void paint(Graphics g) {
        super.paint(g);
        if(caijin != null){
            // The bar is centred 24 pixels right of the plot's screen x and 75 pixels above its y.
            caijin.position(sx+24, sy - 75, Graphics.BOTTOM|Graphics.HCENTER);
            caijin.renderobj(g);
        }
        if(caijin != null && caijin.getfinish()){
            if(startcrop){
                caijin.setshow(false);
                // Step 0 waits until the smoke finishes. With no smoke set it stays in step 0, so
                // addSmoke must be called before a started plot can advance.
                switch (select) {
                    case 0:
                        if (smoke != null) {
                            smoke.paint(g, sx, sy + 15);
                            if (smoke.getisfinish()) {
                                smoke.clear();
                                smoke = null;
                                select = 1;
                            }
                        }
                        break;
                    case 1:
                        select = 2;
                        // The ShowConnect is stored under its own key, then detached from the bar
                        // so it is published only once.
                        if(caijin.getShowCon() != null){
                            caijin.getMapHash().put(caijin.getShowCon().getKey(), caijin.getShowCon());
                            caijin.setShowCon(null);
                        }
                        break;
                    case 2:
                        if (caijin.getcaidel()) {
                            caijin.removeHash("" + caijin.getcaikey());
                        }
                        caijin.removeHash("caijinzhi");
                        caijin.clear();
                        caijin = null;
                        startcrop =false;
                        select = 0;
                        break;
                }
            }else{
                // Unlike success, failure leaves the caikey entry in the table.
                if (caijin.getCaifailure()) {
                    caijin.removeHash("caijinzhi");
                    caijin.clear();
                    caijin = null;
                }
            }
        }
    }

    public void addSmoke(Eff_Smoke smoke) {
        this.smoke = smoke;
    }

    public void addJin(CaiJin caijin) {
        this.caijin = caijin;
    }

    public CaiJin getcaijin() {
        return caijin;
    }

    public void setStarEff(boolean is) {
        startcrop = is;
    }
    
    public void setCaifailure(boolean isfailure){
        if(caijin != null)
            caijin.setCaifailure(isfailure);
    }
}
