/*
 * Turns a map shell into a collection point, or into a teleport array when zhitype is 1, with all
 * of its behaviour driven from paint. Each paint draws the shell and a star flash, shows a head
 * marker while collection is allowed, and renders any attached CaiJin bar. Once that bar is full,
 * a small state machine plays smoke, waits one frame, then removes the bar's entries from the
 * shared table. Callers attach the bar and its outcome through addJin, addSmoke, addCollectup,
 * setCaifailure, setStarchanEff and setchantype. Type 7 objects also count down a growth time, and
 * a farm plate dialog can be queued for drawing.
 */
package map.cellobj;

import HD.effect.connect.StarFlashEffect;

import Object.Eff_Smoke;
import Object.MapShell;
import Object.ShowConnect;

import crop.frame.CalTime;
import crop.frame.CropPlate;

import effect.Collect_Up;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import map.Map;
import map.MapManage;

import menu.list.function.dialog.NpcDialogConnect;

import other.GameConfig;

/**采集点**/
public class CollectItem extends innerObj implements CellObjConnect {

    /**
     * Text passed to GameConfig.addsendNOP when a collection ends in failure; set through
     * addstrfailure.
     */
    private String strfailure = "";

    public short collidex;
    public short collidey;

    /**烟雾精灵*/
    private Eff_Smoke smoke;
    /**采集精灵*/
    private CaiJin caijin;
    /**采集完成动画*/
    private Collect_Up collectname;
    /**采集完成动画select*/
    private byte select;
    /**传送阵动画select*/
    private byte chanselect;

    private boolean startchan;

    /**0-采集点--1-传送阵*/
    private byte zhitype;

    private Map map;

    private NpcDialogConnect cropcon;

    private ObjectHeadShow objshow;

    private StarFlashEffect starflash;

    /**采集类型*/
    private byte caiType;

    /**作物名称*/
    private String objname = "";
    /**农场主名称*/
    private String npcname = "";
    /**生长时间*/
    private long shengtime;
    /**作物等级*/
    private byte objlev = 1;

    /**
     * Created only for type 7 objects; it is reduced on every paint and read by getShengTime and
     * getShengTimeL.
     */
    private CalTime caltime;
    

    public CollectItem(MapShell _ms, int _x, int _y, String _strkey,int _cx,int _cy,
            int _type,byte _caitype,Map map) {
        super(_ms, _x, _y, _strkey,_type);
        collidex = (short)_cx;
        collidey = (short)_cy;
        caiType = _caitype;

        this.map = map;
        this.starflash = new StarFlashEffect(3, 40, 40);
        this.starflash.start();
    }
    
    public CollectItem(MapShell _ms, int _x, int _y, String _strkey,int _cx,int _cy,
            int _type,byte _caitype,Map map,String cropname,String autoname,long _t,byte lev) {
        super(_ms, _x, _y, _strkey,_type);
        collidex = (short)_cx;
        collidey = (short)_cy;
        caiType = _caitype;

        this.map = map;
        this.starflash = new StarFlashEffect(3, 40, 40);
        this.starflash.start();

        this.objname = cropname;
        this.npcname = autoname;
        this.shengtime = _t;
        this.objlev = lev;

        // Negative growth times are clamped to 0 before any countdown is built from them.
        if(this.shengtime<0)
            this.shengtime = 0;

        // Only type 7 objects get a countdown; other types keep the raw value, which getShengTimeL
        // then returns unchanged.
        if(getType()==7 && caltime == null){
            caltime = new CalTime(shengtime);
        }
    }

    /**
     * 重新设置种子生长周期
     * @param _shengtime
     */
    public void setShengTime(long _shengtime){
        shengtime = _shengtime;

        if(shengtime<0)
            shengtime = 0;

        // A new CalTime replaces any running one, so the countdown restarts from the new value.
        if(getType()==7){
            caltime = new CalTime(shengtime);
        }
    }

    /**
     * 获取农场主名称
     */
    public String getNpcName(){
        return npcname;
    }

    /**
     * 获取种子名称
     */
    public String getObjName(){
        return objname;
    }

    /**
     * 获取种子生长周期(数值)
     */
    public long getShengTimeL(){
        return caltime!=null? caltime.gettime() : shengtime;
    }

    /**
     * 获取种子生长周期
     */
    public String getShengTime(){
        // Without a countdown the text is fixed at zero time.
        return caltime!=null? caltime.getStringTime() : "00:00:00";
    }

    public byte getobjlev(){
        return objlev;
    }

    /**
     * 设置需要显示的农场页面
     * @param plate
     */
    public void setPlateCon(NpcDialogConnect plate){
        // The previous dialog is told to end before it is replaced, so only one plate is held at a
        // time.
        if(cropcon != null){
            cropcon.willend();
        }
        cropcon = plate;
    }

    public void setMapShell(MapShell ms){
        this.ms = ms;
    }

    public void paint(Graphics g) {
        ms.paint(g, sx, sy);
        starflash.position(ms.getMiddleX(), ms.getBottom()-34, Graphics.VCENTER|Graphics.HCENTER);
        starflash.paint(g);
        // The marker is created lazily, and only while collection is allowed and no bar is
        // running; otherwise it is cleared, so it is rebuilt fresh the next time it is needed.
        if(cancollect && caijin == null){
            if(objshow == null){
                objshow = new ObjectHeadShow(4);
            }
            if(ms.objects.image != null){
                // The marker stays hidden while the map value table holds a "caijin" entry.
                if(!map.getValHash().containsKey("caijin")){
                    objshow.position(ms.getMiddleX(), sy - 55, Graphics.BOTTOM|Graphics.HCENTER);
                    objshow.paint(g);
                }
            }
        }else{
            if(objshow != null){
                objshow.clear();
                objshow = null;
            }
        }
        //采集逻辑显示-----
        if(caijin != null){
            caijin.position(ms.getMiddleX()-3, sy - 75, Graphics.BOTTOM|Graphics.HCENTER);
            caijin.renderobj(g);
        }
        if(zhitype == 0){
            // Both outcomes are acted on only after the bar is full. A set collectname means
            // success and caifailure means failure; with neither set, the full bar stays on screen
            // until one of them is set.
            if(caijin != null && caijin.getfinish()){
                if(collectname != null){
                    caijin.setshow(false);
                    // Step 0 waits for the smoke to finish, or skips it if there is none. Step 1
                    // adds one frame of delay. Step 2 removes the table entries, releases the bar,
                    // result animation and marker, and resets to 0 for the next collection.
                    switch (select) {
                        case 0:
                            if (smoke != null) {
                                smoke.paint(g, sx, sy);
                                if (smoke.getisfinish()) {
                                    smoke.clear();
                                    smoke = null;
                                    select = 1;
                                }
                            }else{
                                select = 1;
                                System.out.println("烟雾是空");
                            }
                            break;
                        case 1:
                            select = 2;
                            break;
                        case 2:
                            if (caijin.getcaidel()) {
                                // The entry keyed by caikey is removed only when the bar was
                                // marked with setcaidel(true).
                                caijin.removeHash("" + caijin.getcaikey());
                            }
                            caijin.removeHash("caijin");
                            caijin.clear();
                            caijin = null;
                            collectname = null;
                            if(objshow != null){
                                objshow.clear();
                                objshow = null;
                            }
                            select = 0;
                            break;
                    }
                }else{
                    if (caijin.getCaifailure()) {
                        if (caijin.getcaidel()) {
                            caijin.removeHash("" + caijin.getcaikey());
                        }
                        caijin.removeHash("caijin");
                        caijin.clear();
                        caijin = null;
                        // Failure sends the stored text and, for type 7, has the role manager run
                        // chanCheck again.
                        GameConfig.addsendNOP(strfailure, 0, true);
                        if(getType()==7)
                            map.rolemg.chanCheck();
                    }
                }
            }
        }

        //生长时间递减
        if(caltime != null){
            // Counted down on every paint, whether or not a bar is running.
            caltime.reducetime();
        }

        //传送阵逻辑显示-----
        chan(g);

        if(cropcon != null){
            ShowConnect sc = (ShowConnect)cropcon;
            // Tile offsets become pixels at 48 per tile. For example, column 10 with map.x 5 gives
            // (10-5-3)*48 = 96 plus offsetx, and row 8 with map.y 4 gives (8-4+1-3)*48 = 96 plus
            // offsety.
            sc.setsx((sc.getObjCol()-map.x-3)*48 +
                    map.offsetx);
            sc.setsy((sc.getObjRow()-map.y+1-3)*48 +
                    map.offsety);
            map.drawobj.Add(sc);
            // The plate is cleared and dropped as soon as the role's step state turns false.
            if(!MapManage.role.getStepState()){
                ((CropPlate)cropcon).clear();
                cropcon = null;
            }
        }
    }

    /**
     * Runs the same finish-then-teardown sequence for teleport mode. The smoke is drawn 15 pixels
     * lower and the table key is "caijinchan". A failure sends no message, and both outcomes set
     * zhitype back to 0, so the point returns to collection mode.
     */
    public void chan(Graphics g){
        //传送阵逻辑显示-----
        if (zhitype == 1 && caijin != null && caijin.getfinish()) {
            if (startchan) {
                caijin.setshow(false);
                switch (chanselect) {
                    case 0:
                        if (smoke != null) {
                            smoke.paint(g, sx, sy + 15);
                            if (smoke.getisfinish()) {
                                smoke.clear();
                                smoke = null;
                                chanselect = 1;
                            }
                        }else{
                            chanselect = 1;
                        }
                        break;
                    case 1:
                        chanselect =2 ;
                        break;
                    case 2:
                        if (caijin.getcaidel()) {
                            caijin.removeHash("" + caijin.getcaikey());
                        }
                        caijin.removeHash("caijinchan");
                        caijin.clear();
                        caijin = null;
                        startchan = false;
                        zhitype = 0;
                        chanselect = 0;
                        break;
                }
            } else {
                if (caijin.getCaifailure()) {
                    if (caijin.getcaidel()) {
                        caijin.removeHash("" + caijin.getcaikey());
                    }
                    caijin.removeHash("caijinchan");
                    caijin.clear();
                    caijin = null;
                    zhitype = 0;
                    if(getType()==7)
                        map.rolemg.chanCheck();
                }
            }

        }
    }

    public NpcDialogConnect getcon() {
        return cropcon;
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

    public void addSmoke(Eff_Smoke smoke) {
        this.smoke = smoke;
    }

    public void addJin(CaiJin caijin) {
        this.caijin = caijin;
    }

    public CaiJin getcaijin() {
        return caijin;
    }

    public void addCollectup(Collect_Up collectname) {
        this.collectname = collectname;
    }
    
    public void setCaifailure(boolean isfailure){
        if(caijin != null)
            caijin.setCaifailure(isfailure);
    }
    
    public void addstrfailure(String str){
        strfailure = str;
    }

    public void setStarchanEff(boolean is) {
        startchan = is;
    }

    public void setchantype(int ii) {
        zhitype = (byte)ii;
    }

    public byte getzhitype(){
        return zhitype;
    }

    public Image getImage(){
        return ms.objects.image != null ? ms.objects.image : null;
    }

    /**
     * Releases the head marker, the smoke and the progress bar, and drops each reference so paint
     * stops using them.
     */
    public void clear(){
        if(objshow != null){
            objshow.clear();
            objshow = null;
        }
        if(smoke != null){
            smoke.clear();
            smoke = null;
        }
        if(caijin!=null){
            caijin.clear();
            caijin=null;
        }
    }
}
