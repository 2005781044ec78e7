/*
 * Draws a farm point on the map: its shell image, a star flash 34 pixels above the shell's bottom,
 * and, when a non-empty name was given, a name label just above the shell's top. It also reports
 * its collision cell and collection type to map code.
 */
package map.cellobj;

import HD.data.ItemData;
import HD.effect.connect.StarFlashEffect;
import HD.tool.CString;
import HD.tool.Config;

import Object.Eff_Smoke;
import Object.Eff_Star;
import Object.MapShell;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**农场点**/
public class CropObject extends innerObj implements CellObjConnect {

    public short collidex;
    public short collidey;

    /**烟雾精灵*/
    private Eff_Smoke smoke;

    private Eff_Star star;

    private StarFlashEffect starflash;

    /**采集类型*/
    private byte caiType;

    private CString csname;

    public CropObject(MapShell _ms, int _x, int _y, String _strkey,int _cx,int _cy,
            int _type,byte _caitype,String name) {
        super(_ms, _x, _y, _strkey,_type);
        collidex = (short)_cx;
        collidey = (short)_cy;
        caiType = _caitype;

        this.starflash = new StarFlashEffect(3, 40, 40);
        this.starflash.start();
        // A null or empty name creates no label, so paint skips drawing one.
        if (name != null && name.length() > 0) {
            csname = new CString(Config.FONT_20, name);
            csname.setInsideColor(ItemData.getLevelColorInt(0, 2));
        }
    }

    public void paint(Graphics g) {
        ms.paint(g, sx, sy);
        starflash.position(ms.getMiddleX(), ms.getBottom() - 34, Graphics.VCENTER | Graphics.HCENTER);
        starflash.paint(g);
        if (csname != null) {
            csname.position(ms.getMiddleX(), ms.getTop() - 3, Graphics.BOTTOM | Graphics.HCENTER);
            csname.paint(g);
        }
    }

    public short getCldCol() {
        return collidex;
    }

    public short getCldRow() {
        return collidey;
    }
    /**采集类型*/
    public byte getCaiType(){
        return caiType;
    }

    /**
     * Only marks a held smoke effect as not stable; when no smoke is held it does nothing.
     */
    public void clearSmoke(){
        if(smoke != null){
            smoke.setStable(false);
        }
    }
    
    public Eff_Smoke getSmoke(){
        return smoke;
    }
    
    public Image getImage(){
        return ms.objects.image != null ? ms.objects.image : null;
    }
}
