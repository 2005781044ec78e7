/*
 * Models one character on a 48-pixel tile map, such as an NPC or another player: it keeps a grid
 * cell (row, col), a pixel position (npcx, npcy), the pixel distance left on the current step, and
 * an Action sprite built from actionData and dir. setInfo reads the character record from the
 * stream in a fixed order, picks name colours and icons, rebuilds the Action and asks for the
 * mission status keyed by key. Walking works as a queue: walklist adds int[]{row, col, dir} steps
 * to walkset, NpcwalkB starts the head step through setStep or the team, and runStep, called from
 * paint, moves the offsets toward zero each frame. run() advances the timed overlays. paint()
 * draws the sprite and its layers at the position that setActionXY last computed, so setActionXY
 * must be called before paint for the frame.
 */
package npc;

import HD.battle.connect.RoleConnect;
import HD.data.BuffData;
import HD.data.JobData;
import HD.effect.ReincarnationLightEffect;
import HD.effect.ReincarnationRingEffect;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.Tool;

import Object.ShowConnect;

import action.Action;

import pritaTra.StatusShow;

import battle.effect.EffectConnect;

import effect.MissionEffect;

import engineModule.GameCanvas;

import face.FaceShow;

import torleNia.ImageManage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;
import map.ViewConnect;

import menu.list.function.dialog.NpcDialogConnect;

import ixrifen.MissionNpcShow;

import npc.autowalk.AutoWalkManage;
import npc.eat.EatShow;
import npc.log.Data;
import npc.log.Logout;
import npc.log.TeamC;
import npc.pointer.NpcHand;
import npc.pointer.NpcLoad;
import npc.team.Team;
import npc.team.TeamMer;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;
import other.GameConfig;

public class Npc implements ShowConnect, ViewConnect,RoleConnect {
    /**
     * Compared with raceno in paint: a character whose raceno equals this value is drawn with a
     * pulsing alpha from setalpha.
     */
    private static final byte RACEYOU=3;// 种族类型
    /**
     * Step_* values 1-4 mean moving and Stand_* values 5-8 mean standing in the same direction.
     * stopWalk turns a step into a stand by adding 4, and setInfo/createIcon turn a stand back
     * into a step by subtracting 4.
     */
    public static final byte Step_down = 1;
    public static final byte Step_left = 2;
    public static final byte Step_right = 3;
    public static final byte Step_up = 4;
    public static final byte Stand_down = 5;
    public static final byte Stand_left = 6;
    public static final byte Stand_right = 7;
    public static final byte Stand_up = 8;
    /**
     * Appearance slots, as the getters read them: index 0 body, 1 cloth, 2 hair, 4 wings, 5 head,
     * 6 cap. getActionImage fills index 3 with 0.
     */
    private int[] actionData = {1, 0, 0, 0, 0,0,0};
    public boolean AddTeam;
    public boolean DelTeam;
    public int exp;
    public byte sexNO;
    public byte chenhao;
    /**
     * Stored as signed shorts. getHp/getHpMax/getMp/getMpMax mask them with 0xffff, so they read
     * back as 0..65535.
     */
    public short hp;
    public short maxhp;
    public short mp;
    public short maxmp;
    public byte evolutionLevel;
    public byte level;
    public byte star;
    public byte job;
    public byte reincarnationLevel;// 转生等级
    public byte status;
    public boolean walkfinish = true;
    public boolean mapmove = true;
    protected Image img_yy;
    /**
     * Screen position of the sprite, set by setActionXY and handed to the Action. Most overlays
     * are placed relative to it.
     */
    public int posx;
    public int posy;
    /**
     * Set to row by setInfo and setRowCol. getmaxy returns one less while a downward step is still
     * moving.
     */
    public int maxy;
    public int facex;
    public int facey;
    /**
     * Anchor 24 px (offyyx/offyyy) from the setActionXY origin. The name, status, eat text and
     * dialog connector are centred horizontally on yinx.
     */
    public int yinx;
    public int yiny;
    /**
     * npcx/npcy minus the setActionXY origin. renderEffect passes these to each attached effect.
     */
    public int viewX;
    public int viewY;
    public int tempx;
    public int tempy;
    public int row;// 行 y
    public int col;// 列 x
    /**
     * Pixels still to cover on the current step. The step is finished when both are 0
     * (getStepState). speedx/speedy are added to them once per frame by runStep.
     */
    public int offsetx;
    public int offsety;
    public int speedx;
    public int speedy;
    public String name="";// 名称
    private Image jobicon;// 职业图标
    private short iconx;// 图标x补正
    public int pkValue;
    private ReincarnationLightEffect reincarnationLightEffect;
    private ReincarnationRingEffect reincarnationRingEffect;
    public int[] array={0,0,0,0,0,0};
    public byte stepcount;
    public byte spcount;
    /**
     * Cell the character occupied before the last setStep.
     */
    public int precol;
    public int prerow;
    public boolean checknext = true;
    /**
     * Sets how many frames a cell takes: getStepNum returns 48 / speed, which is 4 at the default
     * 12. speedDef keeps the default so that getStepNum can restore speed.
     */
    public byte speed = 12;// 移动速度
    public byte speedDef = speed;
    /**
     * Only the name/actionData constructor reads this. The rest of the class uses the literal 48
     * for the cell size.
     */
    public byte cellw = 48;// 每格像素点的宽度
    private byte dialogoffx;
    private byte dialogOffy;
    /**
     * Per-direction pixel corrections that changeOffsetX/changeOffsetY add to the sprite position
     * in setActionXY. A step and a stand in the same direction share one value.
     */
    private byte ac_offsetLx = 6;// 左位移
    private byte ac_offsetRx = 2;// 右位移
    private byte ac_offsetUx = -4;// 上位移
    private byte ac_offsetDx = -4;// 下位移
    private byte ac_offsetLy = 2;
    private byte ac_offsetRy = 2;
    private byte ac_offsetUy = 2;
    private byte ac_offsetDy = 2;// 像素位移
    public int nameColor;// 名字颜色
    public int nameDian;//  阴影点颜色
    private byte offyyx=24;
    private byte offyyy=24;
    /**
     * Alpha-pulse state for setalpha: the current alpha, the direction of change, the number of
     * changes since the last flip, and a frame divider.
     */
    private short alpha = 100;
    private boolean addalpha;
    private byte alphanum;
    private byte count;
    public byte dir;// 动作方向
    public byte nextdir;
    private byte statusIndex;
    private Dialog_H dh;
    protected Data data;
    public Logout logout;
    /**
     * Queue of pending steps, each an int[]{row, col, dir}. Element 0 is the step in progress or
     * the next one to start.
     */
    public Vector walkset;// 行走路径
    public int npcx;//npc所在坐标 X
    public int npcy;//npc所在坐标 Y
    /**
     * Direction saved before a turn in setStep. setDialog(null) turns the character back to it.
     */
    public byte predir;//转向前
    private Vector effvec;
    public Action ac;// 动作
    public TeamC teamHead;
    /**
     * Queue of level-up animations. Only element 0 is run and painted; it is removed when it
     * finishes.
     */
    private Vector levelVec;
    /**
     * Ranges chosen in adjustName and renderBoss: below 10000, 10000-19999, and 20000 or more.
     */
    public short npcNO;// NPC性质
    public boolean isOpenShop;
    public Team team;
    public TeamMer teammer;
    /**
     * Identity of the character. It is sent to the server, returned by getKey/getCode, and
     * compared to find a team leader.
     */
    public int key;
    /**
     * When set, walklist checks incoming steps against the queue through list() instead of queuing
     * them, and Npcwalk uses NpcwalkZ.
     */
    public ControlZhu cz;
    private boolean paintHand;
    private short namew;
    private byte VipLev;
    private byte faceIndex;
    /**
     * Creates the character at a cell and at once sends a role-info request for key. No Action
     * exists until setInfo or createAction builds one.
     */
    public Npc(int _key, int _row, int _col, byte _dir) {
        key = _key;
        row = _row;
        col = _col;
        dir = _dir;
        // A dir of 0 or below would select no offset in changeOffsetX/Y, so it becomes Stand_down.
        if (dir < 1)dir = Stand_down;
        walkset = new Vector();
        npcx = col * 48;
        npcy = row * 48;
        sendNpcInfo(key);
    }

    /**
     * Same placement as the first constructor, but it sends no request and keeps dir as given,
     * even 0.
     */
    public Npc(int _key, int _row, int _col, byte _dir,boolean suoying) {
        key = _key;
        row = _row;
        col = _col;
        dir = _dir;
        walkset = new Vector();
        npcx = col * 48;
        npcy = row * 48;
    }

    /**
     * Builds a ready-to-draw character without a server request. Setting typeEng to 9 makes isMer
     * true, lets stopWalk act on it, and makes renderName draw no name text unless a nameframe
     * exists.
     */
    public Npc(int key, String name, byte dir, int row, int col, int[] actionData) {
        this.key = key;
        this.dir = dir;
        this.row = row;
        this.col = col;
        this.name = name;
        this.actionData = actionData;
        this.walkset = new Vector();
        this.npcx = this.col * this.cellw;
        this.npcy = this.row * this.cellw;
        nameColor = nameColorS[1];
        nameDian = nameDianS[1];
        ac = new Action(actionData, dir);
        typeEng = 9;
    }
    public void setActionData(int[] actionData) {
        this.actionData = actionData;
    }

    /**
     * Creates a sprite with no key or position, for drawing an appearance alone.
     */
    public Npc(int[] actionData, byte _dir) {
        this.actionData = actionData;
        walkset = new Vector();
        dir = _dir;
        ac = new Action(actionData, _dir);
        cellw = 48;
    }

    /**
     * Request body: a byte 1, an int 1 and the int key, sent under ACOM_ROLEINFO. An IOException
     * while writing is only printed.
     */
    public void sendNpcInfo(int key){
        try{
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            GameDataOutputStream gdos = new GameDataOutputStream(bos);
            gdos.writeByte(1);
            gdos.writeInt(1);
            gdos.writeInt(key);
            byte[] temp = bos.toByteArray();
            GameManage.net.sendData(GameConfig.ACOM_ROLEINFO, temp);
        }catch(IOException ex){
            ex.printStackTrace();
        }
    }

    /**
     * Encodes key as a 4-byte int for the mission-status request made at the end of setInfo.
     */
    private byte[] transOrder(int key) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GameDataOutputStream gdos = new GameDataOutputStream(bos);
        try {
            gdos.writeInt(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bos.toByteArray();
    }

    public Npc(GameDataInputStream dis) {
    }

    /**
     * The default matches the colour that setInfo gives to members of the player's own union.
     */
    private int unionColor = 0x1e90ff;

    public void setUnionColor(int color) {
        unionColor = color;
    }

    // 读取角色信息，包括转生等级和帮派信息
    public void setInfo(GameDataInputStream gdis) {
        // The reads must follow the server's field order exactly. One wrong read shifts every
        // later field.
        try {
            typeEng = gdis.readByte();
            npcNO = gdis.readShort();
            name = gdis.readUTF();
            reincarnationLevel = gdis.readByte();
            String unionname = gdis.readUTF();
                String unionjob = gdis.readUTF();
                // An empty union name means no union: uniondata stays as it was and unionColor
                // keeps its current value.
                if (!unionname.equals("")) {
                    UnionData ud = new UnionData();
                    ud.setUnionName(unionname);
                    ud.setUnionJob(unionjob);
                    setUnionData(ud);

                // Colour relative to the player's union: another union gives 0x87CEEB, a hostile
                // one overrides that with red, and the same union gives 0x1e90ff. If the player
                // has no union, any union shows 0x87CEEB.
                if(MapManage.role.getUnion()!=null){
                    if(!MapManage.role.getUnion().getUnionName().equals(unionname)){
                        unionColor =  0x87CEEB;
                    }
                    if (MapManage.role.getUnion().isHostile(unionname)) {// 是否敌对
                        unionColor = 0xff0000;
                    } else if (MapManage.role.getUnion().getUnionName().equals(unionname)) {
                        unionColor = 0x1e90ff;
                    }
                }else {
                    unionColor =  0x87CEEB;
                }
            }
                    pkValue = gdis.readInt();
            setRobber(gdis.readBoolean());
            star = gdis.readByte();
            job = gdis.readByte();
            // The array is length-prefixed: one byte gives the count, then that many ints follow.
            // Fewer than 7 entries makes the slot getters fall back to 0.
            actionData = new int[gdis.readByte()];
            for (int i = 0; i < actionData.length; i++) {
                actionData[i] = gdis.readInt();
            }
            level = gdis.readByte();
            hp = gdis.readShort();
            maxhp = gdis.readShort();
            mp = gdis.readShort();
            maxmp = gdis.readShort();
            status = gdis.readByte();
            raceno = gdis.readByte();
            adjustNameW();
            // typeEng above 0 gets a job icon capped at 31, with name colour index 1, or an
            // npcNO-based colour when job is 0. A stand direction becomes its step form, and a
            // NameFrame is built. typeEng 0 uses colour index 0 and then pk-based colours.
            if (typeEng > 0) {
                if (job != 0) {
                    if (job >= 31)job = 31;
                    jobicon = ImageReader.getImage(job + ".png", 28);
                    iconx = (short) ((namew>> 1) + 2);
                    nameColor = nameColorS[1];
                    nameDian = nameDianS[1];
                } else {
                    adjustName(npcNO);
                }
                if (dir > 4) {
                    dir -= 4;
                }
                nameframe = new NameFrame(name,jobicon);
            } else if (typeEng == 0) {
                nameDian = nameDianS[0];
                nameColor = nameColorS[0];
                setNameColor(pkValue);
            }
            maxy = row;
        }catch (IOException ex) {
            ex.printStackTrace();
        }
        // Runs even when a read failed part way, so the Action is built from whatever actionData
        // holds at that moment.
        ac = new Action(this.actionData,this.dir);
        try {
            GameManage.net.sendData(GameConfig.ACOM_MISSIONNPCSTATUS, transOrder(key));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the union label once from uniondata and drops it when uniondata is null. renderName
     * calls this each frame.
     */
    public void checkUnionName(){
        if(uniondata!=null){
            if(nameUnion==null){
                nameUnion = new NameFrame(uniondata.getUnionName(), uniondata.getUnionJob(), null);
            }
        }else {
            if(nameUnion!=null){
                nameUnion = null;
            }
        }
    }
    private UnionData uniondata;
    public void setUnionData(UnionData data){
        uniondata = data;
        if(data==null){
            nameUnion = null;
        }
    }
    private NameFrame nameUnion;
    public void clearUninName(){
        nameUnion = null;
    }

    public UnionData getUnion(){
        return uniondata;
    }
    private boolean isRobber;
    /**
     * With true, it loads the rob icon only if no icon is set yet, so an existing job icon stays.
     * With false, it clears jobicon, which also removes a job icon.
     */
    public void setRobber(boolean _bool){
        isRobber = _bool;
        if(isRobber){
            if(jobicon==null)jobicon = ImageReader.getImage("rob.png", 6);
            adjustNameW();
            iconx = (short) ((namew>> 1) + 2);
        }else {
            jobicon = null;
        }
    }

    public boolean getisRobber() {
        return isRobber;
    }

    /**
     * Clearing jobicon first makes setRobber load the rob icon in place of whatever icon was
     * there.
     */
    public void resetRobber(){
        if(isRobber){
            jobicon=null;
            setRobber(isRobber);
        }
    }

    /**
     * Adds up the FONT_20 width of each character of the name. iconx is half of that plus 2, so
     * the right-anchored icon sits just left of the centred name; for example, a width of 60 gives
     * iconx 32.
     */
    public void adjustNameW(){
         namew = 0;
        for (int i = 0; i < name.length(); i++) {
            namew += Config.FONT_20.charWidth(name.charAt(i));
        }
        iconx = (short) ((namew >> 1) + 2);
    }
    /**
     * Picks a colour pair by npcNO: below 10000 uses index 0, 10000-19999 index 5, and the rest
     * index 4. For example, npcNO 15000 gives 0xffd700 with 0xffffcc.
     */
    private void adjustName(int _npcno){// 这里处理名字颜色
        if (_npcno < 10000) {
            nameColor = nameColorS[0];
            nameDian = nameDianS[0];
        } else if (_npcno < 20000) {
            nameColor = nameColorS[5];
            nameDian = nameDianS[5];
        } else {
            nameColor = nameColorS[4];
            nameDian = nameDianS[4];

        }
    }


    /**
     * Parallel tables: a name colour and the shadow colour at the same index are always chosen
     * together.
     */
    public int[] nameColorS = {0x009900,0xce6804,0x3399ff,0x666666,0xCC0000,0xffd700};// 名字颜色
    public int[] nameDianS = {0xffffcc,0xb2b3b3,0xeff7ff,0xcccccc,0xffffff,0xffffcc};// 阴影点颜色
    /**
     * Values seen here: 0 takes pk colouring and union checks, above 0 takes the job-icon path,
     * and 9 is reported by isMer.
     */
    private byte typeEng;// 陌生人 友军 敌军
    private byte raceno;// 种族类型

    /**
     * Reloads the job icon from the given image manager, or from manager 28 when none is passed,
     * and caps job at 31. Like setInfo, it turns a stand direction into its step form.
     */
    public void createIcon(ImageManage _im_job){
        if (typeEng > 0) {
            if (job != 0) {
                if(_im_job==null)_im_job = ImageReader.getImageManage((byte) 28);
                if (job >= 31)job = 31;
                jobicon = _im_job.getImage(job + ".png");
            }
            if (dir > 4) {
                dir -= 4;
            }
        }
    }

    @Override
    public void paint (Graphics g){
        runStep();
        if (ac != null) {
            if (data != null) {
                data.paint(g, this);
            } else if (logout != null) {
                logout.paint(g, this);
            } else {
                ac.run();
                // The floating eat text starts two font heights above posy.
                renderEat(g, yinx+1, posy - (GameCanvas.fontHeight << 1)+3);
                if(img_yy!=null){
                    g.drawImage(img_yy, posx + (ac.getWidth() >> 1) + ac.getPicSitX(), posy + ac.getPicSitY() + ac.getHeight() - 4, Graphics.HCENTER | Graphics.VCENTER);
                }
                // The ring and light effects are created the first time reincarnationLevel is
                // above 0 and are kept afterwards, so a later level change does not rebuild them.
                if (reincarnationRingEffect == null && getReincarnationLevel() > 0) {
                    reincarnationRingEffect = new ReincarnationRingEffect(getReincarnationLevel());
                }
                if (reincarnationRingEffect != null) {
                    reincarnationRingEffect.position(posx + (ac.getWidth() >> 1) + ac.getPicSitX(), posy + ac.getPicSitY() + ac.getHeight() - 12, Graphics.HCENTER | Graphics.VCENTER);
                    reincarnationRingEffect.paint(g);
                }
                // Alpha is set back to 255 so that later layers draw opaque.
                if (raceno == RACEYOU) {
                    setalpha(1, 5);
                    g.setAlphaValue(alpha);
                    if (ac.haveclothing()) {
                        ac.paint(g);
                    }
                    g.setAlphaValue(255);
                }else {
                    if (ac.haveclothing()) {
                        ac.paint(g);
                    }
                }
                if (reincarnationLightEffect == null && getReincarnationLevel() > 0) {
                    reincarnationLightEffect = new ReincarnationLightEffect(getReincarnationLevel());
                }
                if (reincarnationLightEffect != null) {
                    reincarnationLightEffect.position(posx + (ac.getWidth() >> 1) + ac.getPicSitX(), posy + ac.getPicSitY() + ac.getHeight() + 24, Graphics.HCENTER | Graphics.BOTTOM);
                    reincarnationLightEffect.paint(g);
                }
                if (levelVec != null) {
                    if (!levelVec.isEmpty()) {
                        ((LevelUP) levelVec.elementAt(0)).paint(g, posx, posy, ac.getWidth() >> 1, ac.getHeight() >> 1);
                    }
                }
                renderName(g);
                renderCrop(g,posx+(ac.getWidth() >> 1) + ac.getPicSitX(), posy + ac.getPicSitY() + ac.getHeight()+6, Graphics.HCENTER | Graphics.BOTTOM);
                renderStatus(g);
                renderMissionNpc(g);
                renderMissEffect(g);
                renderBoss(g);
                renderNpcAim(g);
                renderHand(g);
                renderFace(g);
                if(npcdialogcon!=null){
                    npcdialogcon.paint(g,yinx,posy-20);
                    if(npcdialogcon.isend())
                        npcdialogcon = null;
                }
            }

            if (dh != null) {
                dh.paint(g,posx+ 15+dialogoffx, posy - 10+dialogOffy);
                dh.run();
                // After the dialog finishes, digTime counts down once per frame and the dialog
                // closes when it reaches 1. For example, OffDigTime(5) closes it on the fourth
                // finished frame. A digTime of 0 leaves the dialog open.
                if (dh.isfinish && digTime >0) {
                    digTime--;
                    if(digTime==1){
                        setDialog(null);
                    }
                }
            }
            renderEffect(g);
            // When config state 0 is on, debug text is drawn above the character: pk value and
            // npcNO, cell, and the hair/cloth ids.
            if(GameManage.getConfigState(0)){
                g.setColor(0x000000);
                Tool.shadowString(g,pkValue+"标号:"+npcNO,yinx,posy-50,Graphics.BOTTOM|Graphics.HCENTER,0x000000,0xffffff);
                Tool.shadowString(g,"x:"+col+" y:"+row,yinx,posy-70,Graphics.BOTTOM|Graphics.HCENTER,0x000000,0xffffff);
                Tool.shadowString(g,"头："+getHair()+" 衣："+getCloth(),yinx,posy-90,Graphics.BOTTOM|Graphics.HCENTER,0x000000,0xffffff);
            }
        }
    }
    byte framecount;
    /**
     * Changes alpha only on every third call. After limit changes, it flips direction. Starting
     * from 100 and decreasing, setalpha(1, 5) moves alpha to 95 and back to 100, and so on.
     */
    public void setalpha(int step, int limit){
        boolean flag = false;
        if(count < 2){
            count++;
        }else{
            count = 0;
            if(addalpha){
                alpha += step;
            }else{
                alpha -= step;
            }
            alphanum++;
            if(alphanum == limit){
                alphanum = 0;
                if(!addalpha){
                    flag = true;
                }
                addalpha = flag;
            }
        }
    }
    /**
     * Draws nothing itself. It attaches an EatShow(0) once to characters with npcNO 10000-19999,
     * and runEatStatus then advances it.
     */
    private void renderBoss(Graphics g){
        if(npcNO >= 10000 && npcNO < 20000){
            if(eatStatus == null){
                setEatStatus(new EatShow(0));
            }
        }
    }
    private void renderNpcAim(Graphics g){
        if(npcload != null){
            // Placed horizontally centred on the sprite, 24 px below posy plus the sprite's
            // picture offset. It removes itself once NpcLoad reports clear.
            npcload.position(posx + (ac.getWidth() >> 1) + ac.getPicSitX(), posy + ac.getPicSitY() + 24, Graphics.HCENTER | Graphics.TOP);
            npcload.paint(g);
            npcload.run();
            if(npcload.isclear()){
                clearNpcAim();
            }
        }
    }

    private void renderFace(Graphics g){
        if(faceshow != null){
            // facestatusPos[0] (15) plus facesetx moves the face to the right of posx.
            faceshow.setXY(posx + facestatusPos[0] + facesetx,posy - 15);
            faceshow.run();
            faceshow.paint(g);
        }
    }

    /**
     * Both branches have the same effect: faceshow becomes _fs, or becomes null when _fs is null.
     */
    public void setFace(FaceShow _fs){
        if(_fs != null){
            if(faceshow == null){
                faceshow = _fs;
            }else{
                faceshow = _fs;
            }
        }else{
            if(faceshow != null){
                faceshow = null;
            }
        }
    }

    private void renderStatus(Graphics g){
        if(statusshow != null){
            // Each status type has its own height above posy: 30, 20 or 10 px. Types not listed
            // are neither moved, run nor drawn, but their end is still checked below.
            switch(statusshow.getType()){
            case 2:
            case 3:
            case 4:
            case 8:
            case 9:
            case 10:
            case 11:
            case 21:
            case 22:
                statusshow.setXY(yinx,  posy - 30);
                statusshow.run();
                statusshow.paintStatus(g);
                break;
            case 7:
            case 15:
                statusshow.setXY(yinx, posy - 20);
                statusshow.run();
                statusshow.paintStatus(g);
                break;
            case 12:
            case 18:
                statusshow.setXY(yinx, posy - 10);
                statusshow.run();
                statusshow.paintStatus(g);
                break;
            }
            // Ending goes through setSAction(null) so that shownum and statusIndex are counted
            // down.
            if(statusshow.getEnd()){
                statusshow.reset();
                setSAction(null);
            }
        }
    }

    private void renderMissionNpc(Graphics g){
        if(missionshow != null){
            missionshow.setXY(yinx, posy);
            missionshow.run();
            missionshow.paint(g);
        }
    }

    private void renderCrop(Graphics g,int x , int y,int anchor){
        if(zhiwuStatus != null){
            zhiwuStatus.paint(g,x,y,anchor);
            if(zhiwuStatus.getEnd()){
                setCropStatus(null);
            }
        }
    }

    /**
     * Walks the list from the end. Finished effects are skipped but left in the list. Each element
     * must implement both EffectConnect and ShowConnect, or the casts fail.
     */
    public void renderEffect(Graphics g){
        if(effvec != null){
            for(int i = effvec.size() - 1; i >= 0; i--){
                if(!((EffectConnect)effvec.elementAt(i)).isEnd()){
                ((ShowConnect)effvec.elementAt(i)).setsx(viewX);
                ((ShowConnect)effvec.elementAt(i)).setsy(viewY);
                ((ShowConnect)effvec.elementAt(i)).run();
                ((ShowConnect)effvec.elementAt(i)).paint(g);
            }
            }
        }
    }

    /**
     * Drawn at the sprite's foot. It is cleared and dropped on the frame it reports finished.
     */
    public void renderMissEffect(Graphics g){
        if(miseffect != null){
            miseffect.position(posx + (ac.getWidth() >> 1) + ac.getPicSitX(),posy + ac.getPicSitY() + ac.getHeight() + 6,Graphics.HCENTER | Graphics.BOTTOM);
            miseffect.paint(g);
            if(miseffect.getfinish()){
                miseffect.clear();
                miseffect = null;
            }
        }
    }

    private int getYYX(){
        return (ac.getWidth() >> 1) + ac.getPicSitX();
    }

    private int getYYY(){
        return ac.getHeight() + ac.getPicSitY();
    }
    private byte digTime;
    /**
     * Passing null turns the character back to predir, if one was saved, and rebuilds the Action.
     * Any dialog resets the close countdown.
     */
    public void setDialog(Dialog_H _dh) {
        dh = _dh;
        digTime = 0;
        if(_dh==null){
            if(predir!=0){
                dir=predir;
                setStatus();
            }
        }
    }

    /**
     * Replaces the dialog without restoring the direction.
     */
    public void setDialogPT(Dialog_H _dh) {
        dh = _dh;
        digTime = 0;
    }

    /**
     * The offset is cast to byte, so values outside -128..127 wrap.
     */
    public void setDialogY(int y) {
        dialogOffy = (byte)y;
    }
    public void setDialogX(int x) {
        dialogoffx = (byte)x;
    }
    /**
     * Needs a dialog already set by setDialog, since it writes into dh.
     */
    public void addDialog(String s){
        dh.setDialog(s,posx+15, posy-10);
    }
    public Dialog_H getDialog(){
        return dh;
    }

    public void OffDigTime(int t) {
        digTime = (byte)t;
    }

    private NameFrame nameframe;

    private NpcDialogConnect npcdialogcon;

    /**
     * A NameFrame, if present, replaces the hand-drawn name. Otherwise, for any typeEng except 9,
     * the name is drawn twice: first in 0xc0c0c0 one pixel right as a shadow, then in its colour,
     * raised by the union label height plus 2 (d).
     */
    public void renderName(Graphics g) {
        if (nameframe != null) {
            nameframe.position(yinx+1, posy - 9,Graphics.HCENTER|Graphics.BOTTOM);
            nameframe.paint(g);
        }  else if (typeEng != 9) {
            checkUnionName();
            if(nameUnion!=null){
                nameUnion.position(yinx,posy - 2,Graphics.HCENTER | Graphics.BOTTOM);
                nameUnion.paintUnionName(g,unionColor);
            }

            int d = (nameUnion!=null?nameUnion.getHeight():0)+2;
            g.setFont(Config.FONT_20);
            g.setColor(0xc0c0c0);
            g.drawString(name, yinx + 1, posy - GameCanvas.fontHeight - 9-d, Graphics.HCENTER | Graphics.TOP);
            if(isGXku){
                g.setColor(0xcc0000);
            }else{
                g.setColor(getRoleNameColor());
            }
            g.drawString(name, yinx, posy - GameCanvas.fontHeight - 1 - 9-d, Graphics.HCENTER | Graphics.TOP);
   			// The job or rob icon takes priority. The pk icon is shown only when no such icon
   			// exists and pkValue is at least 10.
   			if (jobicon != null) {
   				g.drawImage(jobicon, yinx - iconx, posy - GameCanvas.fontHeight - 13-d,Graphics.TOP | Graphics.RIGHT);
   			}else if(pkValue>=10){
                RobPkIcon();
                if(imgpkz!=null){
                    g.drawImage(imgpkz,yinx - iconx+2, posy - GameCanvas.fontHeight - 11,Graphics.TOP | Graphics.RIGHT);
                }
            }
        }
        // The team mark is drawn whichever name path was taken.
        if (teamHead != null) {
            teamHead.paint(g, yinx - 11, posy - GameCanvas.fontHeight - 40);
        }
    }
    int []masterColor = {0xff0000,0xff8000,0xffff00,0x00ff00,0x00ffff,0x0000ff,0x8000ff};
    int masterColorIndex;
    private boolean masterOnce;
    /**
     * Chooses the live name colour. "Master" steps through masterColor every fourth call and wraps
     * after the seventh entry. A pkValue of 10 or more gives red, 1-9 gives grey 0x999999, and
     * otherwise the colour comes from JobData for the job.
     */
    public int getRoleNameColor(){
        int i;
        if(name.equals("Master")){
            if(framecount<3){
                framecount++;
            }else{
                framecount = 0;
                if(masterColorIndex<masterColor.length-1){
                    masterColorIndex++;
                }else {
                    masterColorIndex = 0;
                }
            }
            i = masterColor[masterColorIndex];
        }else if(pkValue >= 10){
            i =  0xff0000;
        }else if(pkValue >0){
            i =  0x999999;
        }else{
            i =  JobData.getJobColorInt(job);
        }
         return i;
    }

    private Image imgpkz;

    /**
     * Loads the pk icon once, and only when pkValue is positive. resetImgPkz makes the next call
     * load it again.
     */
    public void RobPkIcon() {
        if (pkValue > 0) {
            if(imgpkz==null){
                adjustNameW();
                imgpkz = ImageReader.getImage("pkz.png", 0x000006);
            }
        }
    }

    private EatShow eatStatus;
    private EatShow zhiwuStatus;
    public Vector eat_set;
    /**
     * Only the first queued eat effect is drawn. The rest wait until Eff_Eat.run removes it.
     */
    public void renderEat(Graphics g,int _x,int _y) {
        if(eat_set!=null&&!eat_set.isEmpty())
            ((Eff_Eat) eat_set.elementAt(0)).renderEat(g, _x, _y);
    }

    public void showFace(Graphics g) {

    }

    public void paintLog(Graphics g) {
        g.setColor(0xddd9e9);
    }

    private NpcHand npchand;

    /**
     * Shows the pointing hand only when nothing else uses the spot above the name: no dialog
     * connector, no NPC function, no aim marker, and no mission mark below type 4. createHand must
     * also have turned it on.
     */
    public void renderHand(Graphics g) {
        if (getDialogCon()==null&&!getnpcfunction()&&npcload == null && (getMissionNpcShow() == null || getMissionNpcShow().getMissionType() >= 4)&&npchand!=null&&paintHand) {
            npchand.position(yinx, posy - 11, Graphics.HCENTER|Graphics.BOTTOM);
            npchand.paint(g);
            npchand.run();
        }
    }

    public void createHand() {
        if (npchand == null) {
            npchand = new NpcHand();
        }
        paintHand = true;
    }

    public void cleanHand() {
        paintHand = false;
    }

    /**
     * null removes the oldest level-up animation, and a value appends one to the queue.
     */
    public void setLevelUP(LevelUP _lv) {
        if (_lv == null) {
            if (levelVec != null) {
                if (levelVec.size() > 0) {
                    levelVec.removeElementAt(0);
                }
            }
        } else {
            if (levelVec == null) {
                levelVec = new Vector();
            }
            levelVec.addElement(_lv);
        }
    }

    /**
     * Clears the old status before replacing it with null, so a status being dropped is always
     * cleared.
     */
    public void setEatStatus(EatShow es) {
        if (es == null && eatStatus != null) {
            eatStatus.clear();
        }
        eatStatus = es;
    }

    public void setCropStatus(EatShow es) {
        if(es == null && zhiwuStatus != null){
            zhiwuStatus.clear();
        }
        zhiwuStatus = es;
    }

    public byte facesetx;

    private NpcLoad npcload;

    public void createNpcAim() {
        if (npcload == null) {
            npcload = new NpcLoad();
        }
    }

    public void LoadWillFinish() {
        if (npcload != null) {
            npcload.WillFinish();
        }
    }

    public void clearNpcAim() {
        if (npcload != null) {
            npcload.clear();
            npcload = null;
        }
    }

    public void runEatStatus() {
        if (eatStatus != null) {
            eatStatus.run();
        }
    }

    public void setRowCol(int _row, int _col) {
        row = _row;
        col = _col;
        maxy = row;
    }

    /**
     * Works out all screen positions from an origin (_x, _y). For Stand_left it gives posx = _x +
     * 6 + 6 = _x + 12 and posy = _y + 2 - 50 = _y - 48; yinx is always _x + 24 and viewX is npcx -
     * _x. Does nothing until an Action exists.
     */
    public void setActionXY(int _x, int _y) {
        if (ac != null) {
            yinx = offyyx + _x;
            yiny = offyyy + _y;
            posx = changeOffsetX() + _x+6;
            posy = changeOffsetY() + _y - 50;
            ac.setX(posx);
            ac.setY(posy);
            viewX = npcx - _x;
            viewY = npcy - _y;
        }
    }

    /**
     * A dir outside 1-8 gives 0, so the sprite is left uncorrected.
     */
    public byte changeOffsetX() {
        byte i;
        switch (dir) {
            case Step_down:
            case Stand_down:
                i = ac_offsetDx;
                break;
            case Step_left:
            case Stand_left:
                i = ac_offsetLx;
                break;
            case Step_right:
            case Stand_right:
                i = ac_offsetRx;
                break;
            case Step_up:
            case Stand_up:
                i = ac_offsetUx;
                break;
            default:
                i = 0;
                break;
        }
        return i;
    }

    public void setViewXY(int _vx, int _vy) {
        viewX = _vx;
        viewY = _vy;
    }

    public byte changeOffsetY() {
        byte i;
        switch (dir) {
            case Step_down:
            case Stand_down:
                i = ac_offsetDy;
                break;
            case Step_left:
            case Stand_left:
                i = ac_offsetLy;
                break;
            case Step_right:
            case Stand_right:
                i = ac_offsetRy;
                break;
            case Step_up:
            case Stand_up:
                i = ac_offsetUy;
                break;
            default:
                i =  0;
                break;
        }
        return i;
    }

    /**
     * Without cz, the step is queued for NpcwalkB. With cz, the step is treated as a server
     * confirmation and checked by list().
     */
    public void walklist(int[] _info) {
        if (cz == null) {
            walkset.addElement(_info);
        } else {
            list(_info);
        }
    }
    private AutoWalkManage automg;
    public void setAuto(AutoWalkManage automg) {
        if(this.automg!=null){
            this.automg=null;
        }
        this.automg=automg;
    }

    public AutoWalkManage getAutoManage() {
        return automg!=null?automg:null;
    }

    /**
     * An empty queue ignores the report. A report matching the head step pops it. Any mismatch, or
     * any report once isException is set, snaps the character to the reported cell, cancels the
     * step, and empties both the queue and the auto-walk path. Nothing in this class sets
     * isException back to false.
     */
    public void list(int[] _info) {
        if (walkset.size() == 0) {
        } else {
            int[] tp = (int[]) walkset.elementAt(0);
            if (_info[0] == tp[0] && _info[1] == tp[1]&&!isException) {
                walkset.removeElementAt(0);
            } else {
                isException=true;
                row = _info[0];
                col = _info[1];
                npcx = col * 48;
                npcy = row * 48;
                offsetx = 0;
                offsety = 0;
                walkset.removeAllElements();
                if(walkset.size()==0){

                }
                if(automg!=null){
                    automg.clearpath();
                }
            }
        }
    }
    /**
     * Starts a move only when idle. Offsets begin at (old - new) * 48 and shrink by offset /
     * speedK each frame. Moving col 5 to 6 with speedK 4 gives offsetx -48 and speedx 12, reaching
     * 0 after four runSteps while npcx goes from 240 to 288. The offset reaches exactly 0 only
     * when speedK divides 48.
     */
    public void setStep(int _row, int _col, int _dir,int speedK) {
        if (getStepState()) {
            if (ac != null) {
                predir = (byte) ac.getAct();
            }
            predir = dir;
            if (dir != _dir) {
                dir = (byte) _dir;
                setStatus();
            }
            // npcx/npcy are reset to the old cell first, so the pixel position slides from the old
            // cell to the new one.
            offsetx = (col - _col) * 48;
            offsety = (row - _row) * 48;
            speedx = -(offsetx/speedK);
            speedy = -(offsety/speedK);
            npcx = col * 48;
            npcy = row * 48;
            precol = col;
            prerow = row;
            col = _col;
            row = _row;
        }
    }
    public boolean isException;//异常状态
    public boolean isankey;

    /**
     * Hands the move to the team or team-member group, which moves its members.
     */
    public void T1(int _row, int _col, int _dir,int stepNum) {
        if (team != null) {
            team.move(_row, _col, _dir,stepNum);
        }
    }

    public void T2(int _row, int _col, int _dir,int stepNum) {
        if (teammer != null) {
            teammer.move(_row, _col, _dir,stepNum);
        }
    }

    public boolean getStepState() {
        return offsetx == 0 && offsety == 0;
    }
    /**
     * True right after the first runStep of a move. For example, a leftward step starts at offsetx
     * 48 with speedx -12, and after one frame offsetx is 36, which equals speedx + 48.
     */
    public boolean getFirstStep() {
        if(offsetx!=0){
            return offsetx==speedx+48;
        }else if(offsety!=0){
            return offsety==speedy+48;
        }
        return false;
    }
    /**
     * Called once per frame by paint. Each axis moves only while its offset is non-zero.
     */
    public void runStep() {
        if (offsetx != 0) {
            offsetx += speedx;
            npcx += speedx;
        }
        if (offsety != 0) {
            offsety += speedy;
            npcy += speedy;
        }
    }

    /**
     * Rebuilds the Action only when the direction actually changes.
     */
    public void setDir(int _dir) {
        if (dir != _dir) {
            dir = (byte) _dir;
            setStatus();
        }
    }

    public void clearCZ() {
        if (cz != null) {
            cz.clear();
        }
    }

    public void setControlZhu(ControlZhu _cz) {
        cz = _cz;
    }

    public void Npcwalk() {
        if (cz == null) {
            NpcwalkB();
        } else {
            NpcwalkZ();
        }
    }
    /**
     * True when this character is the first member of its team, the leader.
     */
    public boolean isTeamC() {
        return team != null && team.getTeamSize() > 0 && team.getTeamNpc(0).key == key;
    }

    public boolean isTeamMerC() {
        return teammer != null && teammer.getTeamSize() > 0 && teammer.getTeamNpc(0).key == key;
    }

    /**
     * Path for server-confirmed walking: once a step has landed and isankey is off, the character
     * stops unless CaiWalk is set. A leader also stops the other team members (from index 1); a
     * team-member leader stops every entry, itself included.
     */
    public void NpcwalkZ() {
        if (getStepState()&&!isankey) {
            if(!CaiWalk){
                stopWalk();
            }
            if (isTeamC()) {
                for (byte i = 1; i < team.getTeamSize(); i++) {
                    team.getTeamNpc(i).stopWalk();
                }
            }else if(isTeamMerC()){
                for (byte i = 0; i < teammer.getTeamSize(); i++) {
                    teammer.getTeamNpc(i).stopWalk();
                }
            }
        }
    }

    public void TeamLian(int _row, int _col, int _dir) {
        if (isTeamC()) {
            T1(_row,_col,_dir, getStepNum());
        }else if(isTeamMerC()){
            T2( _row, _col, _dir,getStepNum());
        }
    }
    private boolean bool;
    protected boolean CaiWalk;
    
    /**
     * bool marks a step in progress. Once its offsets reach 0, the head step is removed. An empty
     * queue stops the character, or the whole team when it leads one; otherwise the next head step
     * starts, through the team for a leader.
     */
    public void NpcwalkB() {
        if (getStepState()&&bool) {
            bool=false;
            if (!walkset.isEmpty()) {
                walkset.removeElementAt(0);
            }
        }
        if (walkset.isEmpty()) {
            if (team == null) {// 没有队伍
                if(teammer==null)
                    stopWalk();
            }else if (isTeamC()) {
                stopWalk();
                Enumeration e = team.getNpcHash().elements();
                while (e.hasMoreElements()) {
                    ((Npc) e.nextElement()).stopWalk();// 停住
                }
            }
        } else if (getStepState() && !bool) {
            bool=true;
            int[] info = (int[]) walkset.elementAt(0);
            if (isTeamC()) {
                T1(info[0],info[1],info[2], getstepSP());
            } else {
                setStep(info[0], info[1], info[2], getstepSP());
            }
        }
    }

    /**
     * Only for typeEng 0 or 9, and only while the direction is a step (1-4): it switches to the
     * matching stand (5-8).
     */
    public void stopWalk() {
        if (dir < 5&&(typeEng==0||typeEng==9)) {
            dir += 4;
            setStatus();
        }
    }

    /**
     * Drops queued steps and the in-progress flag so that walking starts fresh after a map change.
     */
    public void transMapInit() {
        walkset.removeAllElements();
        bool = false;
    }
    /**
     * Frames per cell, based on queue length: one step left uses 48 / speed (4 at speed 12), two
     * or three use 3, and more use 1, so a longer queue moves a whole cell per frame to catch up.
     */
    private int getstepSP(){
        int i = 1;
        if (walkset.size() == 1) {
            i = 48/speed;
        }else if (walkset.size() <= 3) {
            i = 3;
        }
        return i;
    }
    public int getStepNum() {
        speed = speedDef;
        return 48 / speed;
    }

    /**
     * When the queue is already empty, it is set to null, and setLevelUP creates it again on the
     * next add.
     */
    public void runlevUp() {
        if (levelVec != null) {
            if(!levelVec.isEmpty()){
                ((LevelUP) levelVec.elementAt(0)).run();
                if (((LevelUP) levelVec.elementAt(0)).isfinish()) {
                levelVec.removeElementAt(0);
                }
            }else {
                levelVec = null;
            }
        }
    }

    @Override
    public void run() {
        if (ac != null) {
        runlevUp();
            if (teamHead != null) {
                teamHead.run();
            }
                if (data != null) {
                    if (data.isfinish) {
                        data = null;
                    } else {
                        data.run();
                    }
                }else if(logout != null){
                    logout.run();
                }
                runEatStatus();
            }
        }

    public void runEat() {
        if(eat_set!=null&&!eat_set.isEmpty())
        ((Eff_Eat)eat_set.elementAt(0)).run();
    }

    /**
     * A new Action is built so that a changed direction or actionData takes effect. It is
     * positioned at the last posx/posy so the sprite does not jump.
     */
    public void setStatus() {
        ac = new Action(actionData, dir);
        ac.setX(posx);
        ac.setY(posy);
        facex = posx;
        facey = posy;
    }

    public void setStatus(int[] data){
        setActionData(data);
        ac = new Action(data, dir);
        ac.setX(posx);
        ac.setY(posy);
        facex = posx;
        facey = posy;
    }

    @Override
    public int getmaxy() {
        return  !getStepState() && dir == Step_down?maxy-1:maxy;
    }

    /**
     * Compares with the direction of the current Action rather than dir, so ac must exist.
     */
    public void stopchange(byte _dir) {
        if (ac.getAct() != _dir) {
            dir = _dir;
            setStatus();
        }
    }
    byte shownum = -1;
    /**
     * A status without a base is treated as null. shownum starts at -1, rises when a status
     * appears where none was, and falls when one is cleared; replacing a status does not change
     * it.
     */
    public void setSAction(StatusShow _ss) {
        if(_ss != null && _ss.getsBase() == null){
            _ss = null;
        }
        if(_ss != null){
            if(statusshow == null){
                statusshow = _ss;
                shownum++;
                statusIndex = shownum;
            }else{
                statusshow = _ss;
            }
        }else{
            if(statusshow != null){
                    shownum--;
                    statusIndex = shownum;
                statusshow.clear();
                statusshow = null;
            }
        }

    }

    public void setMissionNpc(MissionNpcShow missionnpc){
        missionshow = missionnpc;
    }

    public StatusShow getStatusShow(){
        return statusshow;
    }

    public MissionNpcShow getMissionNpcShow(){
        return missionshow;
    }

    public FaceShow getFaceShow(){
        return faceshow;
    }

    public void setData(Data _data) {
        if(_data==null&&data!=null){
        }
        data = _data;
    }
    public void setData2(Logout _logout) {
        if(_logout==null&&logout!=null){

        }
        logout = _logout;
    }
    /**
     * Both getters read logout directly, so they need a Logout to be set.
     */
    public boolean getlogout(){
        return logout.isfinish;
    }
    public boolean getout(){
        return logout.sunfinish;
    }
    public void addTeam(Team _team) {
        team = _team;
    }
    public void addTeamMer(TeamMer _team) {
        teammer = _team;
    }

    /**
     * Snaps to a cell, cancels any step and stores the pending direction, without rebuilding the
     * Action.
     */
    public void resetRCD(int _row, int _col, byte _dir,byte _tempdir) {
            row = _row;
            col = _col;
            dir = _dir;
            nextdir=_tempdir;
        npcx = col * 48;
        npcy = row * 48;
        offsetx = 0;
        offsety = 0;
    }

    public void setNameInfo(int color1,int color2,String name) {
        nameColor = color1;
        nameDian =color2;
        this.name = name;
    }

    /**
     * pk 0 keeps the current colours. Any value up to 10, negatives included, uses index 3, and
     * above 10 uses index 4; for example, pk 5 gives 0x666666.
     */
    public void setNameColor(int _pk) {
        if (_pk == 0) {
            return;
        } else if (_pk <= 10) {
            nameColor = nameColorS[3];
            nameDian = nameDianS[3];
        } else {
            nameColor = nameColorS[4];
            nameDian = nameDianS[4];
        }
    }
    public void setImgYY(Image img){
        img_yy = img;
    }

    public void resetImgPkz() {
        imgpkz = null;
    }

    /**
     * Copies cell, mid-step offsets and history so that this character continues another one's
     * movement. setDir rebuilds the Action only when the direction differs.
     */
    public void copyData(Npc _npc) {
        row = _npc.row;
        col = _npc.col;
        setDir(_npc.dir);
        offsetx = _npc.offsetx;
        offsety = _npc.offsety;
        npcx = _npc.npcx;
        npcy = _npc.npcy;
        prerow = _npc.prerow;
        precol = _npc.precol;
        predir = _npc.predir;
    }

    public short getTypeEng() {
         return typeEng;
    }

    public void setTypeEng(int i) {
        typeEng = (byte) i;
    }

    public void setTeamC(TeamC _teamc) {
        if (_teamc == null) {
            if (teamHead != null) {
                teamHead.clear();
                teamHead = null;
            }
        }
        teamHead = _teamc;
    }

    /**
     * Builds a separate preview Action with this character's body, wings, head and cap but with
     * the given hair and cloth. The current Action is left unchanged.
     */
    public Action getActionImage(int _hair,int _cloth,byte _dir) {
        int _actionData[] = {getBody(),_cloth,_hair, 0, getWings(),getHead(),getCap()};
        return new Action(_actionData, _dir);
    }

    public int[] getWalklist(int i) {
        return (int[]) walkset.elementAt(i);
    }
    @Override
    public int getRow() {
        return row;
    }
    @Override
    public int getCol() {
        return col;
    }
    /**
     * First visible column when this character is centred. For example, a screen 480 px wide gives
     * 240 / 48 = 5, so col - 5.
     */
    public int getViewCol() {
        return col - (GameCanvas.width >> 1) / 48;
    }
    public int getViewRow() {
        return row - (GameCanvas.height >> 1) / 48;
    }
    public boolean iscollide(byte _value) {
        return _value>0;
    }

    @Override
    public int getobjx() {
        return npcx;
    }

    @Override
    public int getobjy() {
        return npcy;
    }

    /**
     * Returned negated: the offset counts down toward the target cell, so the negation gives the
     * displacement from the target back toward where the character came from.
     */
    @Override
    public int getoffsetx() {
        return -offsetx;
    }

    @Override
    public int getoffsety() {
        return -offsety;
    }

    public void createAction() {
        if (ac == null) {
            ac = new Action(actionData, dir);
        }
    }

    /**
     * Clears the image cache that all Actions share, not just this character's.
     */
    public void clearAction() {
        Action.imageControl.clear();
    }
    public void setBool(boolean _bool){
        bool=_bool;
    }
    @Override
    public String getKey() {
        return "" + key;
    }


    public StatusShow statusshow;
    private MissionNpcShow missionshow;
    public FaceShow faceshow;
    private byte[] facestatusPos = {15, -22};
    private MissionEffect miseffect;

    /**
     * Clears and drops the name frame and the mission mark.
     */
    public void clean(){
        if(nameframe!=null){
            nameframe.clear();
            nameframe=null;
        }
        if(missionshow != null){
            missionshow.clean();
            missionshow=null;
        }
    }

    /**
     * A floating pickup label: an optional icon plus coloured text that rises, waits and then
     * removes itself. Nothing is drawn or run until init is called.
     */
    public class Eff_Eat {
        private short halfw;
        private byte iconw;
        private String str;
        private Image img;
        private byte type;
        private int color;
        private int diancolor;
        private long currenttime;
        private byte offy;
        private boolean bool_show;
        private byte select;

        public byte getType() {
            return type;
        }

        public Eff_Eat(Image _img, int _type) {
            img = _img;
            type = (byte) _type;
            bool_show = false;
        }

        /**
         * halfw is (icon width + 3 + text width) >> 1, so the row is centred on x. For example, a
         * 20 px icon and 40 px of text give halfw 31. Types other than 0-2 keep colour 0.
         */
        public void init(String _str) {
            str = _str;
            if (img != null)
                iconw = (byte) (img.getWidth() + 3);
            int _w = 0;
            for (byte i = 0; i < _str.length(); i++) {
                _w += GameCanvas.font.charWidth(_str.charAt(i));
            }
            halfw = (short) (iconw + _w >> 1);
            if (type == 0) {
                color = 0x3399ff;
                diancolor = 0xeff7ff;
            } else if (type == 1) {
                color = 0xff3300;
                diancolor = 0xeff7ff;
            }else if (type == 2) {
               color = 0x009900;
               diancolor = 0xeff7ff;
            }
            bool_show = true;
        }

        public void renderEat(Graphics g, int x, int y) {
            if (bool_show) {
                if (img != null)
                    g.drawImage(img, x - halfw, offy+y, Graphics.TOP|Graphics.LEFT);
                g.setColor(diancolor);
                g.drawString(str, x - halfw + iconw+1, y+1+offy, Graphics.TOP|Graphics.LEFT);
                g.setColor(color);
                g.drawString(str, x - halfw + iconw, offy+y, Graphics.TOP|Graphics.LEFT);
            }
        }

        /**
         * Rises one pixel per frame up to 48 px, holds for at least 1000 ms, then removes itself
         * from the outer eat_set. The set is set to null when it empties, and addEatEff creates it
         * again.
         */
        public void run() {
            if (bool_show) {
                switch (select) {
                    case 0:
                        if (offy > -48) {
                            offy--;
                        } else {
                            select = 1;
                            currenttime = System.currentTimeMillis();
                        }
                        break;
                    case 1:
                        if (System.currentTimeMillis() - currenttime >= 1000) {
                            select = 2;
                        }
                        break;
                    case 2:
                        eat_set.removeElement(this);
                        if (eat_set.isEmpty()) {
                            eat_set = null;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Returns the array itself, so changes made by the caller affect later setStatus calls.
     */
    public int[] getActionData() {
        return actionData;
    }
    @Override
    public int getCode() {
        return key;
    }

    @Override
    public int getObjCol() {
        return 0;
    }

    @Override
    public int getObjRow() {
        return 0;
    }

    @Override
    public byte getOffcol() {
        return 0;
    }

    @Override
    public byte getOffrow() {
        return 0;
    }

    @Override
    public void setsx(int x) {}

    @Override
    public void setsy(int y) {}

    @Override
    public short getCldCol() {
        return 0;
    }
    @Override
    public short getCldRow() {
        return 0;
    }
    
    @Override
    public boolean isMer() {
        return typeEng==9;
    }
    
    public void addBuff(BuffData buff) {
		
	}

	@Override
	public Vector<BuffData> getBuffVec() {
		return new Vector<BuffData>();
	}

	@Override
	public byte getType() {
		return -41;
	}

	@Override
    public byte getEvolutionLevel() {
        return evolutionLevel;
    }

	@Override
	public int getReincarnationLevel() {
		return reincarnationLevel;
	}
	public void setGXColEmy() {
        nameColor = nameColorS[4];
        nameDian = nameDianS[4];
	}
	private boolean isGXku;
	/**
	 * Mirrors setRobber: true shows the rob icon if no icon is present yet, and renderName then
	 * draws the name in red. False clears jobicon, job icon included.
	 */
	public void setGXKu(boolean _bool){
        isGXku = _bool;
        if(isGXku){
            if(jobicon==null)jobicon = ImageReader.getImage("rob.png", 6);
            adjustNameW();
            iconx = (short) ((namew>> 1) + 2);
        }else {
            jobicon = null;
        }
	}
	
	/**
	 * Acts only on typeEng 0. A union that the player's role reports as friendly, or no union at
	 * all, clears the mark; any other union sets it and switches to the enemy colours.
	 */
	public void checkGXku() {
    	if(getTypeEng()==0){
        	if (getUnion() != null) {
        		if (MapManage.role.UnionGXisfriend(getUnion().getUnionName())) {
                    setGXKu(false);
                }else {
                	setGXKu(true);
                	setGXColEmy();
                }
        	}else {
        		setGXKu(false);
        	}
        }
	}

	@Override
	public int getHp() {
		return hp&0xffff;
	}

	@Override
	public int getHpMax() {
		return maxhp&0xffff;
	}

	@Override
	public int getMp() {
		return mp&0xffff;
	}

	@Override
	public int getMpMax() {
		return maxmp&0xffff;
	}

	@Override
	public byte getLevel() {
		return level;
	}

	@Override
	public int getHair() {
		int i;
		try {
			i=actionData[2];
		} catch (Exception e) {
			e.printStackTrace();
			i=0;
		}
		return i;
	}
	
	public int getCloth() {
		int i;
		try {
			i= actionData[1];
		} catch (Exception e) {
			e.printStackTrace();
			i=0;
		}
		return i;
	}
	
	public int getBody(){
		int i=0;
		try {
			i= actionData[0];
		} catch (Exception e) {
			e.printStackTrace();
		}
		return i;
	}

	public int getWings() {
		int i;
		try {
			i= actionData[4];
		} catch (Exception e) {
			e.printStackTrace();
			i=0;
		}
		return i;
	}
	public int getHead() {
		int i;
		try {
			i= actionData[5];
		} catch (Exception e) {
			e.printStackTrace();
			i=0;
		}
		return i;
	}
	public int getCap() {
		int i;
		try {
			i= actionData[6];
		} catch (Exception e) {
			e.printStackTrace();
			i=0;
		}
		return i;
	}

	@Override
	public int jobicon() {
		return job;
	}

	@Override
	public String getName() {
		return name;
	}

	/**
	 * Creates the effect list if needed and empties it, so each effect sequence starts with no
	 * leftovers.
	 */
	public void initEffVec(){
        if(effvec == null){
            effvec = new Vector();
        }
        effvec.removeAllElements();
    }

    public void DelEffVec(){
        if(effvec != null){
            effvec.removeAllElements();
            effvec = null;
        }
    }

    public Vector getEffVec(){
        return effvec;
    }

    /**
     * Appends a new label. Eff_Eat.init must then be called on it before it draws anything.
     */
    public void addEatEff(Image _img,int type){
        if(eat_set == null){
            eat_set = new Vector();
        }
        eat_set.addElement(new Eff_Eat(_img, type));
    }

    public Image getJobIcon(){
        return jobicon;
    }
    public void setVipLev(int _lev) {
        VipLev = (byte) _lev;
    }

    public boolean isVipMan(){
        return VipLev>0;
    }

    /**
     * Only clamps and stores job in 0..31. The image manager is not used, so the icon stays as it
     * was until createIcon is called.
     */
    public void upDataJob(ImageManage _im_job,int _val) {
        job = (byte) _val;
        if (job >= 31)
            job = 31;
        else if (job < 0)
            job = 0;
	}

    public void startMissEffect(){
        if(miseffect == null){
            miseffect = new MissionEffect();
        }
    }
    /**
     * The previous connector is told to end before being replaced. paint drops a connector once it
     * reports the end.
     */
    public void setDialogCon(NpcDialogConnect con){
    	if(npcdialogcon!=null){
    		npcdialogcon.willend();
    	}
        npcdialogcon = con;
    }
    public NpcDialogConnect getDialogCon(){
        return npcdialogcon;
    }
    private boolean isnpcfunction;
    public boolean getnpcfunction(){
        return isnpcfunction;
    }
    public void setnpcfunction(boolean fun){
        this.isnpcfunction = fun;
    }

    private boolean isfirststep;
    private boolean isnpcfuning;

    public void setnpcfuning(boolean bool){
        isnpcfuning = bool;
    }

    public boolean getnpcfuning(){
        return isnpcfuning;
    }
}
