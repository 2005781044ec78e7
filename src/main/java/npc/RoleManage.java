/*
 * Keeps the set of characters on the current map and drives them each frame: the local role, other
 * players and NPCs live in npcHash, keyed by the string form of each key. Server replies
 * registered in addNet add, move, restyle or retire entries; retired ones move into hash_out until
 * their logout finishes. run() advances per-tick state, paint() and LogOut() queue drawables on
 * drawobj, and key and pointer handlers turn input into movement through ControlZhu, AKStar and
 * TouchManage. Objvec holds the object the role is acting on, and the collect, crop and box
 * handlers all read its first element. npcHash, caimg and itemprompt are static, so every instance
 * shares them, and each constructor empties npcHash.
 */
package npc;

import HD.battle.ui.teamframe.BattleTeamScreen;
import HD.connect.EventConnect;
import HD.data.ItemData;
import HD.messagebox.MessageBox;
import HD.newhand.NewHandManage;
import HD.newhand.connect.task_block.TaskBlockManage;
import HD.newhand.connect.task_block.event6.NewHandEventScreen6;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.borad.PlayNpcLoad;
import HD.ui.borad.Rocker;
import HD.ui.chat.ChatString;
import HD.ui.map.HeadArea;
import HD.ui.map.MapScreenUI;
import HD.ui.map.MissionNpcSmapGM;
import HD.ui.map.prompt.ItemPrompt;

import Object.DrawObject;
import Object.Eff_Smoke;
import Object.ShowConnect;

import pritaTra.StatusManage;
import pritaTra.StatusShow;

import android.util.Log;

import crop.frame.CropPlate;
import crop.resetcrop.ChanListScreen;

import effect.CaiManage;
import effect.CaishowConnect;
import effect.Collect_Up;
import effect.EffectManage;
import effect.PointerRound;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.Map;
import map.MapAim;
import map.MapManage;
import map.cellobj.BoxObject;
import map.cellobj.BoxObject2;
import map.cellobj.CaiJin;
import map.cellobj.CollectItem;
import map.cellobj.NiTuObject;
import map.cellobj.UnionStone;
import map.cellobj.innerObj;

import melviRa.Triangle;

import menu.list.function.NpcFunctionList;
import menu.list.function.dialog.DialogConFunction;
import menu.list.function.dialog.NpcDialogConnect;
import menu.list.function.dialog.NpcDialogPlate;

import ixrifen.road.AStarRoad;

import torveRo.NetReply;

import npc.auto.UnionNpcMG;
import npc.autowalk.AutoWalkManage;
import npc.eat.EatShow;
import npc.log.Data;
import npc.log.Logout;
import npc.log.TeamC;
import npc.team.Team;
import npc.touch.AKStar;
import npc.touch.TouchA;
import npc.touch.TouchE;
import npc.touch.TouchEManage;
import npc.touch.TouchManage;

import other.ContextShow;
import other.GameConfig;
import other.Tools;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

// 在地图模型层 画人物 事件
public class RoleManage {
    /**
     * Static table that the first constructor creates and later constructors keep; nothing else in
     * this class reads or writes it.
     */
    private static Hashtable Rmsht;
    private final byte F_LevelUP = 5;
    private final byte F_SkillUP = 6;
    private final byte F_Power = 7;
    private int scoreX, scoreY;
    public AStarRoad astarroad;
    private HeadArea headArea;
    /**
     * The local role is stored here too, under String.valueOf(role.key), so loops that act only on
     * other characters compare each entry against role.key. Because the field is static, each new
     * RoleManage clears it and all instances see the same entries.
     */
    public static Hashtable npcHash;// 缓存 人物
    /**
     * Static and built only once, with a right edge one pixel inside the canvas width, so it
     * outlives map changes; pointerPressed and pointerRealsed give it first claim on touches, and
     * collect results attach their item details to it.
     */
    public static ItemPrompt itemprompt;
    private Rocker rocker;// 摇杆
    /**
     * Rebuilt from scratch by touchPressed and MapAkstar, so any path in progress is dropped
     * whenever a new touch or control press arrives.
     */
    private AKStar akstar;
    public TouchA touchA;
    /**
     * Created when an NPC conversation starts and only if none exists, advanced by run(), and set
     * back to null by the Npc_list reply, which also unlocks the screen if the load reports it is
     * late.
     */
    private PlayNpcLoad playload;// 播放动画
    /**
     * Holds queued touch-event entries; createTouchE makes it only when absent, and checeTouchE
     * drops it once it becomes empty.
     */
    private TouchEManage touchemg;
    /**
     * Created lazily by the first addDialogFun call; while null, DialogPressed and DialogReleased
     * report that they did not consume the touch.
     */
    public DialogConFunction dialogconfun;
    /**
     * Created lazily by the four-argument plate registration; ZhiWuPressed and ZhiWuReleased treat
     * null as not consumed.
     */
    public DialogConFunction zhiwuconfun;
    private Image img_yy;// 立足小图案图片
    private EffectManage effmanage;
    public Map map_2;
    private DrawObject drawobj;// 画 画笔
    public Role role;
    private String rolekey;// 角色的Key
    /**
     * A non-empty vector means a conversation is under way; the check methods add only when it is
     * empty and NpcShowButton replaces its contents, so those paths leave at most one entry. The
     * Npc_list reply empties it.
     */
    private Vector talkingNpcs;
    /**
     * Created in the constructor right after addNet. Each MapAim made in pointerPressed receives
     * it; paint draws its elements from the last index down to 1, while run advances every index
     * including 0.
     */
    public Vector vecmapaim;
    /**
     * True after ControlPressed and false after a normal map tap; pointerDragged uses it to choose
     * between one-cell steps and passing the drag to touchmg. A drag onto a block with collide 0
     * also resets it.
     */
    private boolean controlpush;
    /**
     * Static collection of floating collect effects; the constructor re-points it at each new map
     * because the same object is reused.
     */
    public static CaiManage caimg;// 地采图片
    /**
     * Characters that have left, keyed like npcHash; LogOut keeps drawing each one until its
     * logout reports finished, then removes it.
     */
    public Hashtable hash_out;// 存的待删除的npc
    /**
     * The first element is the object or character the role is acting on, and collect, crop, box
     * and NPC-function handlers all read elementAt(0). The same vector is handed to TouchManage,
     * so both sides see the same target.
     */
    private Vector Objvec;// 存的点击碰撞指针
    public Vector sendvec;
    /**
     * Movement controller bound to the role only when the role is alone or leads its team; key
     * handlers move the role only when both this and role.cz are set.
     */
    public ControlZhu cz;// 控制柱
    /**
     * Target marker for the last map tap; ControlPressed sets it to null so direct control shows
     * no marker.
     */
    public MapAim mapaim;// 地图的aim地图
    public TouchManage touchmg;
    private MissionNpcSmapGM npcsmap;

    private boolean issendComset;

    public void clear() {
    }

    /**
     * astarroad is consulted by checkAccpMissNpc on every run() to choose or drop a mission NPC as
     * its target.
     */
    public void setAstarRoad(AStarRoad _road) {
        astarroad = _road;
    }

    /**
     * Sets up the role, resets the shared character table and registers the server handlers. If
     * anything throws, the stack trace is printed and the object may be left only partly built.
     */
    public RoleManage(Role _role, Map _map, DrawObject _obj, PointerRound _pt) {
        try {
            if (Rmsht == null) {
                Rmsht = new Hashtable();
            }
            // The one shadow image loaded here is passed to every character created later through
            // setImgYY, so all of them share it.
            img_yy = ImageReader.getImage("shadow.png", 5);
            _role.setImgYY(img_yy);
            _role.initMerYY();
            _role.resetImgPkz();
            _role.resetRobber();
            if (effmanage == null) {
                effmanage = new EffectManage();
            }
            map_2 = _map;
            drawobj = _obj;
            role = _role;
            // Clearing rather than replacing keeps the same static table visible to code that
            // already holds it, while dropping characters from the previous map before the role is
            // added back.
            if (npcHash != null) {
                npcHash.clear();
            } else
                npcHash = new Hashtable();
            rolekey = String.valueOf(_role.key);
            npcHash.put(String.valueOf(_role.key), role);
            talkingNpcs = new Vector();
            // vecmapaim is an instance field with no initializer, so this branch is taken on every
            // construction and the handlers are registered again each time.
            if (vecmapaim == null) {
                addNet();
                vecmapaim = new Vector();
            }
            hash_out = new Hashtable();
            Objvec = new Vector();
            sendvec = new Vector();
            cz = new ControlZhu(map_2, this);
            // The role is driven by cz only when it has no team or isTeamC() is true; other team
            // members get no ControlZhu here.
            if (role.team == null || role.isTeamC()) {
                cz.setNpc(role);
                role.setControlZhu(cz);
            }
            // The character at team index 0 receives the TeamC object, and every member gets the
            // shared shadow and its images reset.
            if (role.team != null) {
                role.team.getTeamNpc(0).setTeamC(new TeamC());
                addTeamYY();
            }
            map_2.setViewConnect(role);
            if (caimg == null) {
                caimg = new CaiManage(map_2);
            }
            caimg.setMap(map_2);
            if (itemprompt == null) {
                itemprompt = new ItemPrompt(GameCanvas.width - 1, 210, 24);
            }
            npcsmap = new MissionNpcSmapGM();
            // Starts the three-second throttle of sendStatus at construction time, so the first
            // status notice can go out no sooner than three seconds later.
            statustime = System.currentTimeMillis();
            if (unionmg == null) {
                unionmg = new UnionNpcMG();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setRocker(Rocker rocker) {
        this.rocker = rocker;
    }

    public void setHeadArea(HeadArea headarea) {
        this.headArea = headarea;
    }

    public Rocker getRocker() {
        return rocker;
    }

    public ItemPrompt getPrompt() {
        return itemprompt;
    }

    public void addDialogFun(NpcDialogConnect con) {
        if (dialogconfun == null) {
            dialogconfun = new DialogConFunction();
        }
        dialogconfun.addData(con);
    }

    /**
     * Looks the character up by the string form of code; an unknown code does nothing. The new
     * plate is registered with dialogconfun and attached to the character, whose dialog link then
     * makes checkNextNpc, checkNearDir and flicFun skip it.
     */
    public void addDialogFun(int code, String s, EventConnect event) {
        if (getNpcHash().containsKey(String.valueOf(code))) {
            Npc n = (Npc) getNpcHash().get(String.valueOf(code));
            NpcDialogPlate nd = new NpcDialogPlate(s, n, event);
            addDialogFun(nd);
            n.setDialogCon(nd);
        }
    }

    public void addzhiwuFun(NpcDialogConnect con) {
        if (zhiwuconfun == null) {
            zhiwuconfun = new DialogConFunction();
        }
        zhiwuconfun.addData(con);
    }

    /**
     * Works only when the map's object table holds code; the crop plate is run and receives
     * touches through zhiwuconfun and is also attached to the CollectItem.
     */
    public void addzhiwuFun(int code, String objname, String npcname, int lev, long time) {
        if (map_2.getValHash().containsKey(String.valueOf(code))) {
            CollectItem n = (CollectItem) map_2.getValHash().get(String.valueOf(code));
            CropPlate nd = new CropPlate(objname, npcname, lev, time);
            addzhiwuFun(nd);
            n.setPlateCon(nd);
        }
    }

    /**
     * Unlike the five-argument form, this one only attaches the plate to the CollectItem and does
     * not add it to zhiwuconfun, so run() and ZhiWuPressed do not reach it through that list.
     */
    public void addzhiwuFun(int code, String objname, String npcname, int lev, long time, int row, int col) {
        if (map_2.getValHash().containsKey(String.valueOf(code))) {
            CollectItem n = (CollectItem) map_2.getValHash().get(String.valueOf(code));
            CropPlate nd = new CropPlate(row, col, objname, npcname, lev, time);
            n.setPlateCon(nd);
        }
    }

    public MissionNpcSmapGM getNpcSmap() {
        return npcsmap;
    }

    public Vector getTalkingNpcs() {
        return talkingNpcs;
    }

    /**
     * Gives each team member the shared shadow and resets its images, as the constructor does for
     * the role itself.
     */
    private void addTeamYY() {
        if (role.team != null) {
            for (byte i = 0; i < role.team.getTeamSize(); i++) {
                role.team.getTeamNpc(i).setImgYY(img_yy);
                role.team.getTeamNpc(i).resetImgPkz();
                role.team.getTeamNpc(i).resetRobber();
            }
        }
    }

    /**
     * Each handler's getKey() gives the command number its replies arrive under, and
     * GameManage.net routes incoming data to the handler with the matching key.
     */
    public void addNet() {
        // 人物移动
        GameManage.net.addReply(new MoveData());
        // 人物信息加载
        GameManage.net.addReply(new Info());
        // 地图内人物加载
        GameManage.net.addReply(new Npc_join());
        // 地图内人物离开
        GameManage.net.addReply(new Remove_Role());
        // 队员申请连接
        GameManage.net.addReply(new Team_Add());
        // 队员离开或被移除队伍
        GameManage.net.addReply(new Team_Del());
        // 点击人物触发npc功能列表
        GameManage.net.addReply(new Npc_list());
        // 人物Action
        GameManage.net.addReply(new SAction());
        // 人物地采
        GameManage.net.addReply(new Collect());
        // 切磋协议
        GameManage.net.addReply(new PK());

        // 转职专用包
        GameManage.net.addReply(new TransPross());
        // 人物Action方面
        GameManage.net.addReply(new RoleAction());
        // 人物盗贼状态
        GameManage.net.addReply(new RobStatus());
        // 复活点绑定结果
        GameManage.net.addReply(new NpcChuan());
        // 接任务对象的坐标
        GameManage.net.addReply(new MissionSmap());
        // 植物返回
        GameManage.net.addReply(new CropItem());
        // 佣兵自动战斗
        GameManage.net.addReply(new MerAutoBattle());
        // 公会基地创建
        GameManage.net.addReply(new CreateUnionReply());
        // 获取角色信息
        GameManage.net.addReply(new RoleInfo());
    }

    public void set(DrawObject _obj) {
        drawobj = _obj;
    }

    public Hashtable getNpcHash() {
        return npcHash;
    }

    /**
     * Queues every drawable for this frame on drawobj instead of drawing directly. LogOut runs
     * first so departing characters are queued too; then the map aims and the in-range characters
     * follow.
     */
    public void paint(Graphics g) {
        LogOut();
        // Pixel origin of the drawn window: (map x + buffer blocks) * 48 minus the scroll offset.
        // With x 10, buffer 3 and offsetx 12 it is 13*48-12 = 612, so a character at npcx 700 is
        // drawn at 88 + startx.
        int tempx = (map_2.getx() + map_2.getBufBlock()) * 48 - map_2.offsetx;
        int tempy = (map_2.gety() + map_2.getBufBlock()) * 48 - map_2.offsety;
        if (mapaim != null) {
            mapaim.setsx(-tempx + map_2.startx);
            mapaim.setsy(-tempy + map_2.starty);
            drawobj.Add(mapaim);
        }
        // Stops at index 1, so element 0 of vecmapaim is advanced by run() but not queued here.
        for (int i = vecmapaim.size() - 1; i >= 1; i--) {
            MapAim _m = (MapAim) vecmapaim.elementAt(i);
            _m.setsx(-tempx + map_2.startx);
            _m.setsy(-tempy + map_2.starty);
            drawobj.Add(_m);
        }
        for (Enumeration e = npcHash.elements(); e.hasMoreElements(); ) {
            Npc _npc = (Npc) e.nextElement();
            if (_npc != null && _npc.ac != null) {
                // checkNpc can remove the character from npcHash while this loop is running; only
                // characters it keeps are positioned and queued.
                if (checkNpc(_npc)) {
                    _npc.maxy = _npc.row;// 画Y位置
                    _npc.setActionXY(_npc.npcx - tempx + map_2.startx, _npc.npcy - tempy + map_2.starty);
                    drawobj.Add(_npc);
                }
            }
        }
    }

    public void rendercai(Graphics g) {
        caimg.paint(g);
    }

    public void addCaiManage(CaishowConnect cs) {
        caimg.add(cs);
    }

    public CaiManage getCaiManage() {
        return caimg;
    }

    /**
     * Unlike paint, this does not test entries for null or a missing action before calling
     * renderName.
     */
    public void renderName(Graphics g) {
        for (Enumeration e = npcHash.elements(); e.hasMoreElements(); ) {
            Npc _npc = (Npc) e.nextElement();
            _npc.renderName(g);
        }
    }

    /**
     * Draws a minimap at one sixth scale with a 12,16 pixel inset. The row origin is one block
     * lower than in paint. A character 120 pixels right of the origin lands at x 120/6+12 = 32.
     * Level-0 characters are drawn in blue and the local role in red; other characters are not
     * drawn.
     */
    public void renderSNpc(Graphics g) {
        int tempx = (map_2.getx() + map_2.getBufBlock()) * 48 - map_2.offsetx;
        int tempy = (map_2.gety() + map_2.getBufBlock() + 1) * 48 - map_2.offsety;
        for (Enumeration e = npcHash.elements(); e.hasMoreElements(); ) {
            Npc _npc = (Npc) e.nextElement();
            if (_npc.ac != null) {
                if (_npc.level == 0) {
                    g.setColor(0x0000ff);
                    g.fillRect((_npc.npcx - tempx) / 6 + 12, (_npc.npcy - tempy) / 6 + 16, 4, 4);
                } else {
                    if (_npc.key == role.key) {
                        g.setColor(0xff0000);
                        g.fillRect((_npc.npcx - tempx) / 6 + 12, (_npc.npcy - tempy) / 6 + 16, 4, 4);
                    }
                }
            }
        }
    }

    /**
     * One pixel per grid cell, relative to the top-left cell sr, sc. The role is red and level-0
     * characters blue; every other character is filled in whatever colour g already holds.
     */
    public void renderSNpc2(Graphics g, int sr, int sc) {
        for (Enumeration e = npcHash.elements(); e.hasMoreElements(); ) {
            Npc _npc = (Npc) e.nextElement();
            if (_npc.ac != null) {
                if (_npc.key == role.key) {
                    g.setColor(0xff0000);
                } else {
                    if (_npc.level == 0) {
                        g.setColor(0x0000ff);
                    }
                }
                g.fillRect(_npc.col - sc, _npc.row - sr, 1, 1);
            }
        }
    }

    /**
     * Returns true to keep drawing the character. When it is outside the visible range, it is
     * removed and cleaned, unless it belongs to a team with at least one member still in range, in
     * which case it is kept.
     */
    private boolean checkNpc(Npc _npc) {
        boolean z = true;
        if (getBroad(_npc)) {
            if (_npc.team != null) {
                for (byte i = 0; i < _npc.team.getTeamSize(); i++) {
                    if (!getBroad(_npc.team.getTeamNpc(i))) {
                        return z;
                    }
                }
            }
            npcHash.remove(String.valueOf(_npc.key));
            _npc.clean();
            z = false;
        }
        return z;
    }

    /**
     * Returns true when the character is out of view. If the role is at least half a screen from
     * every map edge, the test is a box of FanweiRow by FanweiCol around the role, and lying on
     * the box edge counts as outside. Otherwise the map's current block window is used. Type 108
     * is never out of view.
     */
    private boolean getBroad(Npc _npc) {
        boolean z = false;
        // Example: with screenRow 10 the margin is 5, so a role on row 3 fails this test and the
        // block-window test below applies.
        if (role.row >= (map_2.screenRow >> 1) && role.row <= map_2.mapRow - (map_2.screenRow >> 1))
            if (role.col >= (map_2.screenCol >> 1) && role.col <= map_2.mapCol - (map_2.screenCol >> 1)) {
                if (_npc.getTypeEng() != 108) {
                    if (_npc.row <= role.row - role.FanweiRow || _npc.row >= role.row + role.FanweiRow
                            || _npc.col <= role.col - role.FanweiCol || _npc.col >= role.col + role.FanweiCol) {
                        z = true;
                    }
                }
            } else {
                if (_npc.getTypeEng() != 108) {
                    if (_npc.row < map_2.gety() || _npc.row > map_2.gety() + map_2.blockrow || _npc.col < map_2.getx()
                            || _npc.getCol() > map_2.getx() + map_2.blockcol) {
                        z = true;
                    }
                }
            }
        else if (_npc.getTypeEng() != 108) {
            if (_npc.row < map_2.gety() || _npc.row > map_2.gety() + map_2.blockrow || _npc.col < map_2.getx()
                    || _npc.getCol() > map_2.getx() + map_2.blockcol) {
                z = true;
            }
        }
        return z;
    }

    /**
     * Per-tick update. The order matters: the mission target is refreshed before movement,
     * characters walk before the collect timer and dialogs run, and the map aims advance last.
     */
    public void run() {
        checkAccpMissNpc();
        if (role.isException) {
            // After a position fault, the role's screen position is rebuilt from its cell: column
            // 20, map x 10 and buffer 3 give (20-10-3)*48 = 336; the row uses one extra block. The
            // camera and scroll offset are then recomputed and the flag cleared.
            role.setActionXY((role.col - map_2.getx() - map_2.getBufBlock()) * 48,
                    (role.row - map_2.gety() - map_2.getBufBlock() - 1) * 48);
            GameManage.System_Out_Println("role.isException" + role.isException);
            map_2.setCam();
            map_2.setmapoffset(role.getoffsetx(), role.getoffsety());
            role.isException = false;
        }
        if (touchmg != null) {
            touchmg.run();
        }
        if (akstar != null) {
            akstar.run();
        }
        NpcWalkRun();
        if (cai != null) {
            runFace(cai);
        }
        if (mapaim != null) {
            mapaim.run();
        }
        if (playload != null) {
            playload.run(this);
        }
        if (dialogconfun != null) {
            dialogconfun.run();
        }
        if (zhiwuconfun != null) {
            zhiwuconfun.run();
        }

        if (unionmg != null)
            unionmg.run();

        for (int i = vecmapaim.size() - 1; i >= 0; i--) {
            MapAim _m = (MapAim) vecmapaim.elementAt(i);
            _m.run();
        }
    }

    /**
     * Each character takes its pending walk step before its own run, so animation sees the updated
     * position.
     */
    private void NpcWalkRun() {
        for (Enumeration e = npcHash.elements(); e.hasMoreElements(); ) {
            Npc _npc = (Npc) e.nextElement();
            _npc.Npcwalk();
            _npc.run();
        }
    }

    /**
     * Draws departing characters with the same origin arithmetic as paint until their logout
     * reports finished. A finished one loses its second data slot and leaves hash_out, and its
     * run() is still called once in that same pass.
     */
    public void LogOut() {
        if (hash_out.size() > 0) {
            int tempx = (map_2.getx() + map_2.getBufBlock()) * 48 - map_2.offsetx;
            int tempy = (map_2.gety() + map_2.getBufBlock()) * 48 - map_2.offsety;
            for (Enumeration e = hash_out.elements(); e.hasMoreElements(); ) {
                Npc _npc = (Npc) e.nextElement();
                if (_npc.ac != null) {
                    if (!_npc.getlogout()) {
                        _npc.maxy = _npc.row;// 画Y位置
                        _npc.setActionXY(_npc.npcx - tempx + map_2.startx, _npc.npcy - tempy + map_2.starty);
                        drawobj.Add(_npc);
                    }
                }
                if (_npc != null && _npc.getlogout()) {
                    String s = String.valueOf(_npc.key);
                    // 清除
                    _npc.setData2(null);
                    hash_out.remove(s);
                }
                _npc.run();
            }
        }
    }

    /**
     * Drops both data slots of every departing character and empties hash_out without waiting for
     * logout animations.
     */
    public void ClearLogOut() {
        if (hash_out.size() > 0) {
            for (Enumeration e = hash_out.elements(); e.hasMoreElements(); ) {
                Npc _npc = (Npc) e.nextElement();
                if (_npc != null) {
                    _npc.setData(null);
                    _npc.setData2(null);
                }
            }
            hash_out.clear();
        }
    }

    /**
     * Empties the current path and forgets its target NPC, while keeping the AKStar object.
     */
    public void clearAstar() {
        if (akstar != null) {
            akstar.clearPath();
            akstar.setStarNpc(null);
        }
    }

    /**
     * Removes the tap marker from the touch manager and resets it, so no stored destination
     * remains.
     */
    public void clearMapAim() {
        if (touchmg != null) {
            touchmg.setMapAim(null);
            touchmg.reset();
        }
    }

    public AKStar getAKStar() {
        return akstar;
    }

    /**
     * The role counts as collecting when its status animation's base type is 7, the same status
     * NiTuEffect and ChanEffect set; input handlers ignore touches and keys while this holds.
     */
    public boolean Collecting() {
        return role.getStatusShow() != null && role.getStatusShow().getsBase().getType() == 7;
    }

    /**
     * Does nothing while canAction() is false or the role is collecting. Code 64 runs CheckRoad.
     * Each direction key turns on key repeat, and it moves the role only when both this manager's
     * cz and the role's cz exist. It also sets isankey, which keyReleased clears.
     */
    public void keyPressed(int k) throws IOException {
        if (canAction()) {
            if (Collecting()) {
                GameManage.System_Out_Println("采集中");
                return;
            }
            switch (k) {
                case 64:
                    CheckRoad();
                    break;
                case 65536: // 上
                    GameCanvas.keyPressedRepeat(k);
                    if (cz != null) {
                        GameManage.System_Out_Println("cz!=null");
                        if (role.cz != null) {
                            GameManage.System_Out_Println("role.cz!=null");
                            role.isankey = true;
                            cz.setNpcUP();
                        }
                    }
                    break;
                case 131072: // 下
                    GameCanvas.keyPressedRepeat(k);
                    if (cz != null) {
                        if (role.cz != null) {
                            role.isankey = true;
                            cz.setNpcDown();
                        }
                    }
                    break;
                case 262144: // 左
                    GameCanvas.keyPressedRepeat(k);
                    if (cz != null) {
                        if (role.cz != null) {
                            role.isankey = true;
                            cz.setNpcLeft();
                        }
                    }
                    break;
                case 524288: // 右
                    GameCanvas.keyPressedRepeat(k);
                    if (cz != null) {
                        if (role.cz != null) {
                            role.isankey = true;
                            cz.setNpcright();
                        }
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Releasing any direction code, or 2, 8, 32 or 128, ends key-driven movement by clearing
     * isankey. The middle key acts only when no collect is in progress.
     */
    public void keyReleased(int k) throws IOException {
        if (canAction() && !Collecting()) {
            switch (k) {
                case 2:
                case 8:
                case 32:
                case 128:
                case 65536: // 上
                case 131072: // 下
                case 262144: // 左
                case 524288: // 右
                    role.isankey = false;
                    break;
                case 32768: // 中间
                    if (cai == null && canAction()) {
                        // Looks one cell ahead for a map item first; when one is found the case
                        // ends after dispatching on its type. Only when none is found does the
                        // second call look for a character in that cell, leaving the result in
                        // Objvec.
                        getPosion(role, Objvec, 1, 1);
                        if (Objvec.size() > 0) {
                            switch (((ShowConnect) Objvec.elementAt(0)).getType()) {
                                case 2:
                                case 3:
                                case 6:
                                case 7:
                                case 8:
                                case 9:
                                    sendItemFun();
                                    break;
                                case 4:
                                case 10:// 箱子01
                                case 13:// 珍品箱01
                                case 15:// 珍品箱02
                                    sendItemFun();
                                    break;
                                case 5:
                                    flicFun();
                                    break;
                            }
                            break;
                        }
                        getPosion(role, Objvec, 0, 1);
                    }
                    break;
            }
        }

    }

    // 为非普通对象发送刷新请求
    public static void taskRefresh() {
        try {
            for (Enumeration e = npcHash.elements(); e.hasMoreElements(); ) {
                Npc npc1 = (Npc) e.nextElement();
                if (npc1.getTypeEng() != 0) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    GameDataOutputStream gdos = new GameDataOutputStream(baos);
                    gdos.writeInt(npc1.key);
                    byte[] array = baos.toByteArray();
                    baos.close();
                    gdos.close();
                    GameManage.net.sendData(GameConfig.ACOM_MISSIONNPCSTATUS, array);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles command 175, replies to planting (first byte 0) and uprooting (first byte 1). Any
     * result other than success first clears the crop status and status animation and marks the
     * target failed. The result codes are reused for uprooting with different messages, so match
     * them by value, not by constant name.
     */
    public class CropItem implements NetReply {
        private final byte SUCCED = 0;
        public final byte NOSOIL = 1;
        public final byte NOSIDE = 2;
        public final byte NOSOILTYPE = 3;
        public final byte NOCROP = 4;
        public final byte NOWORLD = 5;
        public final byte ALREADYGROW = 6;

        public String getKey() {
            return String.valueOf(175);
        }

        public void readData(ByteArrayInputStream bis) {
            GameDataInputStream gdis = new GameDataInputStream(bis);
            try {
                byte croptype = gdis.readByte();
                switch (croptype) {
                    case 0:// 种植；
                        byte index = gdis.readByte();
                        if (index != SUCCED) {
                            MapManage.role.setCropStatus(null);
                            NiTuZhiFail();
                            MapManage.role.setSAction(null);
                        }
                        switch (index) {
                            case SUCCED:
                                int npckey = gdis.readInt();
                                // The reply can be about another player: the local role gets the
                                // result effect and chat line, while any other known character is
                                // given status 7 with count 3 and a single-count EatShow, so
                                // others see the planting animation.
                                if (MapManage.role.key == npckey) {
                                    MapManage.role.setCropStatus(null);
                                    MapManage.role.setSAction(null);
                                    NiTuZhiWu();
                                    MapScreenUI.chatWindow.addSystemChat(64, "", "种植成功！");
                                } else {
                                    if (npcHash.containsKey(String.valueOf(npckey))) {
                                        getNpc(String.valueOf(npckey))
                                                .setSAction(new StatusShow(StatusManage.getStatus(7)));
                                        getNpc(String.valueOf(npckey)).getStatusShow().getsBase().setCount(3);
                                        EatShow es = new EatShow(SUCCED);
                                        es.setCount(1);
                                        getNpc(String.valueOf(npckey)).setCropStatus(es);
                                    }
                                }
                                break;
                            case NOSOIL:
                                MapScreenUI.chatWindow.addSystemChat(64, "", "没有泥土！");
                                break;
                            case NOSIDE:
                                MapScreenUI.chatWindow.addSystemChat(64, "", "泥土距离太远！");
                                break;
                            case NOSOILTYPE:
                                MapScreenUI.chatWindow.addSystemChat(64, "", "地上对象不是泥土！");
                                break;
                            case NOCROP:
                                MapScreenUI.chatWindow.addSystemChat(64, "", "没有种子！");
                                break;
                            case ALREADYGROW:
                                MapScreenUI.chatWindow.addSystemChat(64, "", "此处已经种植！");
                                break;
                        }
                        break;
                    case 1:// 铲除
                        index = gdis.readByte();
                        if (index != SUCCED) {
                            MapManage.role.setCropStatus(null);
                            ChanZhiFail();
                            MapManage.role.setSAction(null);
                        }
                        switch (index) {
                            case SUCCED:
                                int npckey = gdis.readInt();
                                if (MapManage.role.key == npckey) {
                                    MapManage.role.setCropStatus(null);
                                    MapManage.role.setSAction(null);
                                    ChanZhiWu();
                                    MapScreenUI.chatWindow.addSystemChat(64, "", "铲除成功！");
                                } else {
                                    if (npcHash.containsKey(String.valueOf(npckey))) {
                                        getNpc(String.valueOf(npckey))
                                                .setSAction(new StatusShow(StatusManage.getStatus(7)));
                                        getNpc(String.valueOf(npckey)).getStatusShow().getsBase().setCount(3);
                                        EatShow es = new EatShow(SUCCED);
                                        es.setCount(1);
                                        getNpc(String.valueOf(npckey)).setCropStatus(es);
                                    }
                                }
                                break;
                            case NOSOIL:
                                MapScreenUI.chatWindow.addSystemChat(64, "", "您没有铲子！");
                                break;
                            case NOSIDE:
                                MapScreenUI.chatWindow.addSystemChat(64, "", "这块地好硬，铲除不了！");
                                break;
                            case NOSOILTYPE:
                                MapScreenUI.chatWindow.addSystemChat(64, "", "这个好像不是农作物！");
                                break;
                            case NOCROP:
                                MapScreenUI.chatWindow.addSystemChat(64, "", "再靠近点铲除吧！");
                                break;
                        }
                        break;
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Runs only when a touch-event manager exists and still has queued entries.
     */
    public void CheckRoad() {
        if (touchemg != null && !touchemg.getEmpty()) {
            touchemg.CheckRoad();
        }
    }

    /**
     * Makes connect the only target and attaches a CaiJin effect at its cell, stored in the map
     * table under "caijin" and replacing any earlier one. CollectResult and the Collect reply
     * later look that entry up, so the key must stay the same. A ClassCastException follows if
     * connect is not a CollectItem.
     */
    public void caiEff(ShowConnect connect) {
        if (connect != null) {
            Objvec.removeAllElements();
            Objvec.addElement(connect);
            CollectItem ct = (CollectItem) connect;
            CaiJin cj = new CaiJin(ct.getObjRow(), ct.getObjCol(), ct.ms.getHeight(), Integer.parseInt(ct.getKey()),
                    map_2.getValHash());
            map_2.getValHash().put("caijin", cj);
            cj.setJinType(ct.getType());
            ct.addJin(cj);
            if (cz != null) {
                MapManage.role.setCaiWalk(true);
            }
        }
    }

    /**
     * Same flow as caiEff for BoxObject targets (types 10, 13 and 15 from sendItemFun), sharing
     * the single "caijin" entry.
     */
    public void OpenBox(ShowConnect s) {
        if (s != null) {
            Objvec.removeAllElements();
            Objvec.addElement(s);
            BoxObject ct = (BoxObject) s;
            CaiJin cj = new CaiJin(ct.getObjRow(), ct.getObjCol(), ct.ms.getHeight(), Integer.parseInt(ct.getKey()),
                    map_2.getValHash());
            map_2.getValHash().put("caijin", cj);
            cj.setJinType(ct.getType());
            ct.addJin(cj);
            if (cz != null) {
                MapManage.role.setCaiWalk(true);
            }
        }
    }

    /**
     * Same flow for BoxObject2 targets; no path in this class calls it.
     */
    public void OpenBox2(ShowConnect s) {
        if (s != null) {
            Objvec.removeAllElements();
            Objvec.addElement(s);
            BoxObject2 ct = (BoxObject2) s;
            CaiJin cj = new CaiJin(ct.getObjRow(), ct.getObjCol(), ct.ms.getHeight(), Integer.parseInt(ct.getKey()),
                    map_2.getValHash());
            map_2.getValHash().put("caijin", cj);
            cj.setJinType(ct.getType());
            ct.addJin(cj);
            if (cz != null) {
                MapManage.role.setCaiWalk(true);
            }
        }
    }

    /**
     * Turns the character and the role to face each other, but only when they share a row or a
     * column; diagonal neighbours keep their facing. Directions follow getPosion: 5 is +row, 8 is
     * -row, 6 is -col, 7 is +col. A character at column 4 beside a role at column 5 gets 7 and the
     * role gets 6.
     */
    public void adjustNpcDir(Npc _npc) {
        if (_npc.row == role.row) {
            if (_npc.col < role.col) {
                _npc.setDir(7);
                role.setDir(6);
            } else if (_npc.col > role.col) {
                _npc.setDir(6);
                role.setDir(7);
            }
        } else if (_npc.col == role.col) {
            if (_npc.row > role.row) {
                _npc.setDir(8);
                role.setDir(5);
            } else if (_npc.row < role.row) {
                _npc.setDir(5);
                role.setDir(8);
            }
        }
    }

    /**
     * Needs a non-empty Objvec. Stores the target key on the map, starts the collect or box effect
     * for types 4, 10, 13 and 15, then sends the object command with that key. For type 9 it
     * returns before sending while the UnionStone is showing its up state; the cast assumes every
     * type-9 object is a UnionStone.
     */
    public void sendItemFun() throws IOException {
        map_2.objkey = Integer.parseInt(((ShowConnect) Objvec.elementAt(0)).getKey());
        if (((ShowConnect) Objvec.elementAt(0)).getType() == 4) {
            caiEff((ShowConnect) Objvec.elementAt(0));
            GameConfig.addsendNOP("", 2, false);
        } else if (((ShowConnect) Objvec.elementAt(0)).getType() == 10
                || ((ShowConnect) Objvec.elementAt(0)).getType() == 13
                || ((ShowConnect) Objvec.elementAt(0)).getType() == 15) {
            OpenBox((ShowConnect) Objvec.elementAt(0));
            GameConfig.addsendNOP("", 2, false);
        } else if (((ShowConnect) Objvec.elementAt(0)).getType() == 9) {
            if (((UnionStone) Objvec.elementAt(0)).isshowUP()) {
                return;
            }
        }
        GameManage.net.sendData(GameConfig.ACOM_OBJCOMSET, transOrder(map_2.objkey));
    }

    public void Q_PK() throws IOException {
        GameManage.net.sendData(GameConfig.ACOM_ROBSTATUS);

    }

    /**
     * Replaces any existing path finder with a new one bound to the role, cz and map.
     */
    public void MapAkstar() {
        akstar = null;
        if (akstar == null) {
            akstar = new AKStar(role, cz, map_2);
        }
    }

    /**
     * Builds a touch event that targets the given cell with the current akstar and starts its path
     * search at once; akstar should already exist, for example from MapAkstar.
     */
    public void MapTrace(int _aimRow, int _aimCol) {
        TouchE touche = new TouchE(role, akstar, _aimRow, _aimCol);
        touche.runAstartest();
    }

    /**
     * Ignored while actions are blocked, while collecting or during an auto-walk request; the item
     * prompt gets the touch first and keeps it if pressed.
     */
    public void pointerPressed(int x, int y) {
        if (canAction()) {
            if (Collecting()) {
                return;
            }
            if (AutoWalkManage.isRequest()) {
                return;
            }

            if (itemprompt != null) {
                itemprompt.pointerPressed(x, y);
                if (itemprompt.isPromptPush()) {
                    return;
                }
            }
            // Pixel to block index with a +3 offset, the same conversion pointerDragged uses: x
            // 100 gives 100/48+3 = 5. The byte cast limits the index range; an index beyond the
            // block array is caught below.
            byte endRow = (byte) ((y / 48) + 3);
            byte endCol = (byte) ((x / 48) + 3);
            boolean booldenglu = false;
            // Marks taps on a cell that holds a map object whose block has collide above 0, so
            // those taps skip the one-step branch and go to the touch manager, which can target
            // the object.
            for (Enumeration e = map_2.getValVec().elements(); e.hasMoreElements(); ) {
                ShowConnect sc = (ShowConnect) e.nextElement();
                try {
                    if (map_2.block[endRow][endCol].col == sc.getObjCol()
                            && map_2.block[endRow][endCol].row == sc.getObjRow()) {
                        if (map_2.block[endRow][endCol].collide > 0) {
                            booldenglu = true;
                        }
                    }
                } catch (Exception ex) {
                    break;
                }
            }
            try {
                if (map_2 != null)
                    if (map_2.block != null)
                        if (map_2.block[endRow][endCol] != null)
                            if (!booldenglu) {
                                // 点按点可走时按角度向相邻格走位
                                if (map_2.block[endRow][endCol].collide > 0) {
                                    // The one-step move goes to the neighbouring cell in the tap's
                                    // direction from the role: 45 up to 135 degrees adds 48 to y,
                                    // 225 up to 315 subtracts 48, 315 and above or below 45 adds
                                    // 48 to x, and 135 up to 225 subtracts 48 from x.
                                    int angle = Triangle.angle(MapManage.role.yinx, MapManage.role.yiny, x, y);
                                    if (angle >= 45 && angle < 135) {
                                        ControlPressed(MapManage.role.yinx, MapManage.role.yiny + 48);
                                        return;
                                    } else if (angle >= 225 && angle < 315) {
                                        ControlPressed(MapManage.role.yinx, MapManage.role.yiny - 48);
                                        return;
                                    } else {
                                        if (angle >= 315 || angle < 45) {
                                            ControlPressed(MapManage.role.yinx + 48, MapManage.role.yiny);
                                            return;
                                        } else if (angle >= 135 && angle < 225) {
                                            ControlPressed(MapManage.role.yinx - 48, MapManage.role.yiny);
                                        }
                                        return;
                                    }
                                }
                            }
            } catch (Exception ex) {
            }

            // Taps on cells with collide 0, taps on objects, and taps whose index fell outside the
            // block array reach here: a fresh path finder and touch manager are set up and the tap
            // becomes a path target with a marker.
            touchPressed();
            if (mapaim == null)
                mapaim = new MapAim(vecmapaim);
            mapaim.resetframe();
            touchmg.setMapAim(mapaim);
            touchmg.pointerPressed(x, y);
            controlpush = false;
        }
    }

    public boolean DialogPressed(int x, int y) {
        if (dialogconfun == null) {
            return false;
        } else {
            return dialogconfun.pointerPressed(x, y);
        }
    }

    public boolean ZhiWuPressed(int x, int y) {
        if (zhiwuconfun == null) {
            return false;
        } else {
            return zhiwuconfun.pointerPressed(x, y);
        }
    }

    /**
     * Always creates a new AKStar. An existing touch manager is closed and reused; otherwise a new
     * one is made that shares npcHash and Objvec. In both cases the new path finder is attached
     * last.
     */
    private void touchPressed() {
        akstar = null;
        if (akstar == null) {
            akstar = new AKStar(role, cz, map_2);
        }
        if (touchmg != null) {
            touchmg.close();
        } else if (touchmg == null)
            touchmg = new TouchManage(role, cz, map_2, this, npcHash, Objvec);
        touchmg.setData(akstar);
    }

    /**
     * Blocked while collecting, during an auto-walk request, or on a map type other than 0, 3 or 4
     * while walkset holds more than two entries. The point must lie strictly inside the canvas.
     * The marker is cleared and controlpush set so later drags step cell by cell.
     */
    public void ControlPressed(int x, int y) {
        // 这里可以控制走位
        if (canAction()) {
            if (Collecting() || AutoWalkManage.isRequest() || (role.mapType != 0 && role.mapType != 3 && role.mapType != 4
                    && role.walkset.size() > 2)) {
                return;
            }
            if (x > 0 && x < GameCanvas.width && y > 0 && y < GameCanvas.height) {
                mapaim = null;
                touchPressed();
                touchmg.ControlPressed(x, y);
                controlpush = true;
                touchmg.setMapAim(null);
            }
        }
    }

    /**
     * Applies the inverse of ControlPressed's gate, does not rebuild the touch manager, and does
     * nothing when none exists. _mark is the direction tag from pointerDragged: 1, 5, 7 or 3.
     */
    public void ControlDragged(int _x, int _y, byte _mark) {
        if (!Collecting() && !AutoWalkManage.isRequest() && (role.mapType == 0 || role.mapType == 3 || role.mapType == 4
                || role.walkset.size() <= 2))
            if (_x > 0 && _x < GameCanvas.width && _y > 0 && _y < GameCanvas.height && touchmg != null) {
                touchmg.ControlDragged(_x, _y, _mark);
                touchmg.setMapAim(null);
            }
    }

    /**
     * Dropping the touch manager ends the control gesture; the next press builds a new one through
     * touchPressed.
     */
    public void ControlRealsed(int _x, int _y) {
        touchmg = null;
    }

    /**
     * While controlpush is set, each drag point is turned into a one-cell step toward it with the
     * same angle bands as pointerPressed, and a drag onto a block with collide 0 ends control
     * mode. Index errors are ignored. Without controlpush the drag goes to the touch manager
     * unless an auto-walk request is active.
     */
    public void pointerDragged(int _x, int _y) {
        if (!Collecting())
            if (controlpush) {
                byte endRow = (byte) ((_y / 48) + 3);
                byte endCol = (byte) ((_x / 48) + 3);
                try {
                    if (map_2.block[endRow][endCol].collide > 0) {
                        // 在这里控制按键的时拖动位置
                        int angle = Triangle.angle(MapManage.role.yinx, MapManage.role.yiny, _x, _y);
                        if (angle >= 45 && angle < 135) {
                            ControlDragged(MapManage.role.yinx, MapManage.role.yiny + 48, (byte) 1);
                            return;
                        } else if (angle >= 225 && angle < 315) {
                            ControlDragged(MapManage.role.yinx, MapManage.role.yiny - 48, (byte) 5);
                            return;
                        } else {
                            if (angle >= 315 || angle < 45) {
                                ControlDragged(MapManage.role.yinx + 48, MapManage.role.yiny, (byte) 7);
                                return;
                            } else if (angle >= 135 && angle < 225) {
                                ControlDragged(MapManage.role.yinx - 48, MapManage.role.yiny, (byte) 3);
                            }
                            return;
                        }
                    } else if (map_2.block[endRow][endCol].collide == 0) {
                        controlpush = false;
                    }
                } catch (Exception e) {
                }
            } else {
                if (!AutoWalkManage.isRequest() && touchmg != null) {
                    touchmg.pointerDragged(_x, _y);
                }
            }
    }

    /**
     * Forwards the release to the item prompt and the touch manager, but only while actions are
     * allowed and no collect is running.
     */
    public void pointerRealsed(int _x, int _y) {
        if (canAction() && !Collecting()) {
            if (itemprompt != null) {
                itemprompt.pointerReleased(_x, _y);
            }
            if (touchmg != null) {
                touchmg.pointerRealsed(_x, _y);
            }
        }
    }

    public boolean DialogReleased(int x, int y) {
        if (dialogconfun == null) {
            return false;
        } else {
            return dialogconfun.pointerReleased(x, y);
        }
    }

    public boolean ZhiWuReleased(int x, int y) {
        if (zhiwuconfun == null) {
            return false;
        } else {
            return zhiwuconfun.pointerReleased(x, y);
        }
    }

    /**
     * Starts an NPC function for the target character when it is known, has no function running
     * and has no dialog plate. It marks both function flags, makes the NPC the only Objvec entry,
     * takes control from the role and sends the request. Control comes back when the Npc_list
     * reply arrives. Keys of 0 or below are ignored.
     */
    public void flicFun() throws IOException {
        if (Objvec.size() > 0) {
            int _key = Integer.parseInt(((ShowConnect) Objvec.elementAt(0)).getKey());
            if (_key > 0) {
                Objvec.removeAllElements();
                if (getNpcHash().containsKey(String.valueOf(_key))) {
                    Npc n = ((Npc) getNpcHash().get(String.valueOf(_key)));
                    if (!n.getnpcfunction() && n.getDialogCon() == null) {
                        n.setnpcfunction(true);
                        n.setnpcfuning(true);
                        Objvec.addElement(npcHash.get(String.valueOf(_key)));
                        ((Npc) npcHash.get(String.valueOf(_key))).createNpcAim();
                        MapManage.role.setControl(false);
                        GameManage.net.sendData(GameConfig.ACOM_COMSET, transOrder(_key));
                    }
                }
            }
        }
    }

    /**
     * Packs one int key into the command body; a write failure is printed and whatever bytes were
     * written are returned.
     */
    private byte[] transOrder(int _key) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GameDataOutputStream gdos = new GameDataOutputStream(bos);
        try {
            gdos.writeInt(_key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bos.toByteArray();
    }

    /**
     * Empties Objvec first; callers pass Objvec itself as _vec, so the search fills it from
     * scratch. The facing decides the offset: 5 is +row, 6 is -col, 7 is +col, 8 is -row. A role
     * facing 6 at 10,10 with a = 1 checks 10,9. Other facings find nothing.
     */
    public Vector getPosion(Role _role, Vector _vec, int _index, int a) throws IOException {
        Objvec.removeAllElements();
        switch (_role.dir) {
            case 5:
                check(_vec, _role, a, 0, _index);
                break;
            case 6:
                check(_vec, _role, 0, -a, _index);
                break;
            case 7:
                check(_vec, _role, 0, a, _index);
                break;
            case 8:
                check(_vec, _role, -a, 0, _index);
                break;
        }
        return _vec;
    }

    /**
     * Index 0 searches characters; index 1 hands the search to the map's item check; other values
     * add nothing.
     */
    private void check(Vector _vec, Role _role, int a, int b, int _index) {
        if (_index == 0) {
            checkNpcFun(_vec, _role, a, b);
        } else if (_index == 1) {
            map_2.checkItem(_vec, _role, a, b);
        }
    }

    /**
     * Matches a character in the looked-at cell or on the role's own cell. Team members count only
     * when they are the team's first member and the team has fewer than five characters.
     */
    private void checkNpcFun(Vector _vec, Role _role, int a, int b) {
        for (Enumeration e = npcHash.elements(); e.hasMoreElements(); ) {
            Npc _npc = (Npc) e.nextElement();
            if (_npc.key != role.key) {
                if ((_npc.row == _role.row + a && _npc.col == _role.col + b)
                        || (_npc.row == role.row && _npc.col == role.col)) {
                    if (_npc.team == null || (_npc.key == _npc.team.getTeamNpc(0).key && _npc.team.getTeamSize() < 5)) {
                        _vec.addElement(_npc);
                    }
                }
            }
        }
    }

    /**
     * The distance filter is the absolute value of the summed row and column differences, so a
     * character 3 rows below and 3 columns left gives 0 and passes. The tap must then fall inside
     * the character's 48 by 96 pixel box from posx, posy. The same team rule as checkNpcFun
     * applies.
     */
    public void checkNpcFun2(Vector _vec, Role _role, int a, int b, int x, int y) {
        for (Enumeration e = npcHash.elements(); e.hasMoreElements(); ) {
            Npc _npc = (Npc) e.nextElement();
            if (_npc.key != role.key) {
                if (Math.abs((_npc.row - _role.row) + (_npc.col - _role.col)) <= 2) {
                    if (Tools.pointCollideWish(x, y, _npc.posx, _npc.posy, _npc.posx + 48, _npc.posy + 96)) {
                        if (_npc.team == null
                                || (_npc.key == _npc.team.getTeamNpc(0).key && _npc.team.getTeamSize() < 5)) {
                            _vec.addElement(_npc);
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces any current conversation partner with npc1 and turns both to face each other;
     * playload and function flags are left unchanged.
     */
    public void NpcShowButton(Npc npc1) {
        talkingNpcs.removeAllElements();
        talkingNpcs.addElement(npc1);
        adjustNpcDir(npc1);
    }

    /**
     * With no target, adopts the first on-screen character whose mission type is 2 or 3; Hashtable
     * order is unspecified, so which one wins among several is not fixed. With a target, keeps it
     * only while it is still in npcHash, still has a mission with type 2 or 3, and is still on
     * screen. Otherwise it clears the target and its path.
     */
    public void checkAccpMissNpc() {
        if (astarroad != null) {
            if (astarroad.getNpc() == null) {
                for (Enumeration e = npcHash.elements(); e.hasMoreElements(); ) {
                    Npc _npc = (Npc) e.nextElement();
                    if (_npc.row >= map_2.getsy() && _npc.col >= map_2.getsx()
                            && _npc.row < (map_2.getsy() + map_2.screenRow)
                            && _npc.col < (map_2.getsx() + map_2.screenCol)) {
                        if (_npc.getMissionNpcShow() != null) {
                            if (_npc.getMissionNpcShow().getMissionType() == 3
                                    || _npc.getMissionNpcShow().getMissionType() == 2) {
                                astarroad.setNpc(_npc);
                                break;
                            }
                        }
                    }
                }
            } else {
                if (npcHash.containsKey(astarroad.getNpc().getKey())) {
                    Npc n = getNpc(astarroad.getNpc().getKey());
                    if (n.getMissionNpcShow() == null) {
                        astarroad.setNpc(null);
                        astarroad.setPathNull();
                    } else if (n.row >= map_2.getsy() && n.col >= map_2.getsx()
                            && n.row < (map_2.getsy() + map_2.screenRow)
                            && n.col < (map_2.getsx() + map_2.screenCol)) {
                        if (n.getMissionNpcShow() != null && (n.getMissionNpcShow().getMissionType() == 3
                                || n.getMissionNpcShow().getMissionType() == 2)) {
                            astarroad.setNpc(n);
                        } else {
                            astarroad.setNpc(null);
                            astarroad.setPathNull();
                        }
                    } else {
                        astarroad.setNpc(null);
                        astarroad.setPathNull();
                    }
                } else {
                    astarroad.setNpc(null);
                    astarroad.setPathNull();
                }
            }
        }
    }

    /**
     * Used when the next cell holds a map item whose key matches a character. Only characters with
     * npcNO 20000 or above, or with a mission show, start a conversation. Returns true when that
     * condition holds and no conversation was in progress.
     */
    public boolean checkGuiTai(String sk) {
        boolean z = false;
        if (npcHash.containsKey(sk)) {
            // A non-empty talkingNpcs means an interaction is already in progress, so nothing new starts.
            if (talkingNpcs.isEmpty()) {
                Npc _npc = (Npc) npcHash.get(sk);
                // 判断该npc是否有对话功能
                if (_npc.npcNO >= 20000 || _npc.getMissionNpcShow() != null) {
                    z = true;
                    // With the rocker held, a mission NPC releases the rocker at its centre at
                    // once, while any other NPC makes it stop for 1000; in both cases the path and
                    // marker are cleared first.
                    if (rocker != null && rocker.ispush()) {
                        clearMapAim();
                        clearAstar();
                        if (_npc.getMissionNpcShow() != null) {
                            rocker.stopno();
                            rocker.pointerReleased(rocker.getMiddleX(), rocker.getMiddleY());
                        } else {
                            rocker.stop(1000);
                        }
                    } else {
                        clearMapAim();
                        clearAstar();
                    }
                    talkingNpcs.addElement(_npc);
                    adjustNpcDir(_npc);
                    if (playload == null) {
                        playload = new PlayNpcLoad(role, _npc);
                    }
                    _npc.setnpcfunction(true);
                    _npc.setnpcfuning(true);
                }
            }
        }
        return z;
    }

    /**
     * Returns true and halts movement (rocker or path finder, each for 160) when any character
     * other than type 9 and without a dialog plate stands in the given cell.
     */
    public boolean checkNearDir(int _row, int _col) {
        for (Enumeration e = npcHash.elements(); e.hasMoreElements(); ) {
            Npc _npc = (Npc) e.nextElement();
            if (_npc.getTypeEng() == 9) {
                continue;
            }
            if (_npc.getDialogCon() != null) {
                continue;
            }
            if (_npc.row == _row && _npc.col == _col) {
                if (rocker != null && rocker.ispush()) {
                    clearMapAim();
                    clearAstar();
                    rocker.stop(160);
                } else {
                    if (akstar != null) {
                        akstar.stop(160);
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * A map item in the cell is handed to checkGuiTai and this method then returns false.
     * Otherwise the first matching character decides. A talkable one (npcNO 20000 or above, 608
     * through 619, or a mission of a type other than 4) starts a conversation when none is
     * running. Any other returns true after stopping movement, but only when nodir is set.
     */
    public boolean checkNextNpc(int _row, int _col, boolean nodir) {
        boolean z;
        String sk = map_2.checkNextItem(_row, _col);
        if (sk == null) {
            z = false;
            for (Enumeration e = npcHash.elements(); e.hasMoreElements(); ) {
                Npc _npc = (Npc) e.nextElement();
                if (_npc.getTypeEng() == 9)
                    continue;
                if (_npc.getTypeEng() == 0)
                    continue;
                if (_npc.getnpcfuning()) {
                    // A character more than one step away by row plus column difference, for
                    // example two rows off, loses its in-function flag, so walking away and back
                    // lets it trigger again.
                    if (Math.abs((_npc.row - role.row)) + Math.abs((_npc.col - role.col)) > 1) {
                        _npc.setnpcfuning(false);
                    }
                }
                if (_npc.getDialogCon() != null) {
                    continue;
                }
                if (_npc.getnpcfuning()) {
                    continue;
                }
                if (_npc.getTypeEng() >= 1 && _npc.row == _row && _npc.col == _col) {

                    if (_npc.npcNO >= 20000 || (_npc.npcNO >= 608 && _npc.npcNO <= 619)
                            || _npc.getMissionNpcShow() != null
                            && _npc.getMissionNpcShow().getMissionType() != 4) {
                        if (talkingNpcs.isEmpty()) {
                            z = true;
                            if (rocker != null && rocker.ispush()) {
                                clearMapAim();
                                clearAstar();
                                if (_npc.getMissionNpcShow() != null) {
                                    rocker.stopno();
                                    rocker.pointerReleased(rocker.getMiddleX(), rocker.getMiddleY());
                                } else {
                                    rocker.stop(1000);
                                }
                            } else {
                                // 遇到Npc在这里设置的路径状态 到了npc 就Clear;
                                clearMapAim();
                                clearAstar();
                            }
                            talkingNpcs.addElement(_npc);
                            adjustNpcDir(_npc);

                            if (playload == null) {
                                playload = new PlayNpcLoad(role, _npc);
                            }
                            _npc.setnpcfunction(true);
                            _npc.setnpcfuning(true);
                        }
                        break;
                    } else {
                        if (nodir) {
                            if (rocker != null && rocker.ispush()) {
                                clearMapAim();
                                clearAstar();
                                rocker.stop(160);
                                return true;
                            } else {
                                if (akstar != null) {
                                    akstar.stop(160);
                                }
                                return true;
                            }
                        }
                        break;
                    }
                }
            }
        } else {
            z = false;
            checkGuiTai(sk);
        }
        return z;
    }

    /**
     * Per-character variant of checkNextNpc driven by movement: it also does nothing during an
     * auto-walk request or while the role's step state is set, does not include the 608 to 619
     * range, and reports no result.
     */
    public void checkNearNpc(Npc _npc, int _row, int _col) {
        if (_npc.getTypeEng() == 9) {
            return;
        }
        if (_npc.getTypeEng() == 0) {
            return;
        }
        if (AutoWalkManage.isRequest())
            return;
        if (_npc.getnpcfuning()) {
            if (Math.abs((_npc.row - role.row)) + Math.abs((_npc.col - role.col)) > 1) {
                _npc.setnpcfuning(false);
            }
        }
        if (_npc.getDialogCon() == null && !_npc.getnpcfuning()) {
            if (_npc.getTypeEng() >= 1 && _npc.row == _row && _npc.col == _col && !MapManage.role.getStepState()) {
                if (_npc.npcNO >= 20000 || (_npc.getMissionNpcShow() != null
                        && _npc.getMissionNpcShow().getMissionType() != 4)) {
                    if (talkingNpcs.isEmpty()) {
                        if (rocker != null && rocker.ispush()) {
                            clearMapAim();
                            clearAstar();
                            if (_npc.getMissionNpcShow() != null) {
                                rocker.stopno();
                                rocker.pointerReleased(rocker.getMiddleX(), rocker.getMiddleY());
                            } else {
                                rocker.stop(1000);
                            }
                        } else {
                            // 遇到Npc在这里设置的路径状态 到了npc 就Clear;
                            clearMapAim();
                            clearAstar();
                        }
                        talkingNpcs.addElement(_npc);
                        adjustNpcDir(_npc);
                        if (playload == null) {
                            playload = new PlayNpcLoad(role, _npc);
                        }
                        _npc.setnpcfunction(true);
                        _npc.setnpcfuning(true);
                    }
                }
            }
        }
    }

    /**
     * Only objects of type 2 at chuanrow, chuancol count. When one is found the path is cleared, a
     * held rocker stops for 1000, and true is returned.
     */
    public boolean checknextcell(int row, int col, int chuanrow, int chuancol) {
        for (Enumeration e = this.map_2.getValHash().elements(); e.hasMoreElements(); ) {
            ShowConnect sc = (ShowConnect) e.nextElement();
            if (sc.getType() == 2) {
                if (chuanrow != sc.getObjRow() || chuancol != sc.getObjCol()) {
                    continue;
                }
                if (rocker != null && rocker.ispush()) {
                    clearMapAim();
                    clearAstar();
                    rocker.stop(1000);
                } else {
                    clearMapAim();
                    clearAstar();
                }
                return true;
            }
        }
        return false;
    }

    public boolean checkMissNpc() {
        return false;
    }

    public Vector getObjectVec() {
        return Objvec;
    }

    /**
     * Adds a character at the given cell if unknown. When OpenKey is positive and the key belongs
     * to the role's team, that team object is reused and repositioned, so column 5 gives npcx 240;
     * otherwise a new Npc is built with the extra true flag. Status 0 and 1 mean no status
     * animation; any other status gets a stable one.
     */
    public void StandNpc(int _key, int _col, int _row, byte _dir, byte _status) {
        String _strkey = String.valueOf(_key);
        if (!npcHash.containsKey(_strkey)) {
            if (role.OpenKey > 0) {
                if (role.team != null && role.team.getNpcHash().containsKey(_strkey)) {
                    role.team.getTeamNpc(_strkey).col = _col;
                    role.team.getTeamNpc(_strkey).row = _row;
                    role.team.getTeamNpc(_strkey).setDir(_dir);
                    role.team.getTeamNpc(_strkey).npcx = _col * 48;
                    role.team.getTeamNpc(_strkey).npcy = _row * 48;
                    role.team.getTeamNpc(_strkey).predir = _dir;// 重生改变朝向
                    role.team.getTeamNpc(_strkey).setImgYY(img_yy);
                    npcHash.put(_strkey, role.team.getTeamNpc(_strkey));
                } else {
                    npcHash.put(_strkey, new Npc(_key, _row, _col, _dir, true));
                    getNpc(_strkey).setImgYY(img_yy);
                }
            } else {
                npcHash.put(_strkey, new Npc(_key, _row, _col, _dir, true));
                getNpc(_strkey).setImgYY(img_yy);
            }
            getNpc(_strkey).status = _status;
            if (_status == 0 || _status == 1) {
                getNpc(_strkey).setSAction(null);
            } else {
                getNpc(_strkey).setSAction(new StatusShow(StatusManage.getStatus(_status)));
                getNpc(_strkey).getStatusShow().getsBase().setStable(true);
            }
        } else {
            // For a known character only types 1 and 2 take the new cell, and only their grid
            // position changes, not pixels, facing or status.
            if (getNpc(_strkey).getTypeEng() == 1 || getNpc(_strkey).getTypeEng() == 2) {
                getNpc(_strkey).row = _row;
                getNpc(_strkey).col = _col;
            }
        }
    }

    /**
     * Removes queued touch events from the front until one matches the role's current map, then
     * discards the manager when nothing is left.
     */
    public void checeTouchE() {
        if (touchemg != null) {
            while (!touchemg.getEmpty() && role.mapNO != touchemg.getMapID()) {
                touchemg.removeData();
            }
            if (touchemg.getEmpty()) {
                touchemg = null;
            }
        }
    }

    public void createTouchE(Vector _vector) {
        if (touchemg == null)
            touchemg = new TouchEManage(_vector, this);
    }

    /**
     * Retires the role the same way Remove_Role retires others: a Logout object, a place in
     * hash_out, and removal from npcHash.
     */
    public void testdelnpc() {
        role.setData2(new Logout());
        hash_out.put(String.valueOf(role.key), role);
        npcHash.remove(String.valueOf(role.key));
    }

    /**
     * Returns null for unknown keys; many callers in this class use the result without checking.
     */
    public Npc getNpc(String _strkey) {
        return (Npc) npcHash.get(_strkey);
    }

    /**
     * Searches by npcNO rather than by key and returns the first match in Hashtable order, or null
     * when none matches.
     */
    public Npc getNpcFromID(int id) {
        Npc npc1;
        for (Enumeration e = npcHash.elements(); e.hasMoreElements(); ) {
            npc1 = (Npc) e.nextElement();
            if (npc1.npcNO == id)
                return npc1;
        }
        npc1 = null;
        return npc1;
    }

    /**
     * Opens the uproot list screen for the current target, but only when it is type 7; the key is
     * parsed from the target's key string.
     */
    public void chanCheck() {
        if (Objvec.size() > 0) {
            if (((ShowConnect) Objvec.elementAt(0)).getType() == 7) {
                int k = Integer.parseInt(((ShowConnect) Objvec.elementAt(0)).getKey());
                GameManage.loadModule(new ChanListScreen(k, this));
            }
        }
    }

    /**
     * Holds one collect result; setData narrows every int to a byte, so a value of 300 is stored
     * as 44.
     */
    public class CaiData {
        public byte _face;// 方向
        public byte _num;
        public byte _value;
        public short cai_icon;
        public String s;
        public String key = "";
        public String delkey = "";

        public void setData(int f, int v, String str, int n) {
            _face = (byte) f;
            _value = (byte) v;
            s = str;
            _num = (byte) n;
        }
    }

    /**
     * Ends a failed or empty collect: it clears the role's status and level-up animations, the
     * smoke, and cai. The message goes where the target can show it: onto a collect item (types 4
     * and 7) or box (10, 13, 15), else into system chat. With isdel the "caijin" effect for the
     * same key is marked for deletion.
     */
    private void CollectResult(String _str, CollectItem smokesc, int _face, int _time, boolean isdel) {
        role.setSAction(null);
        role.setLevelUP(null);
        if (smokesc != null) {
            smokesc.addSmoke(null);
        }
        cai = null;
        if (Objvec.size() > 0) {
            if ((((ShowConnect) Objvec.elementAt(0)).getType() == 4)
                    || (((ShowConnect) Objvec.elementAt(0)).getType() == 7)) {
                ((CollectItem) Objvec.elementAt(0)).setCaifailure(true);
                ((CollectItem) Objvec.elementAt(0)).addstrfailure(_str);
                if (isdel) {
                    if (map_2.getValHash().containsKey("caijin")) {
                        if (Integer.parseInt(((CollectItem) Objvec.elementAt(0)).getKey()) == ((CaiJin) map_2.getValHash()
                                .get("caijin")).getcaikey()) {
                            ((CaiJin) map_2.getValHash().get("caijin")).setcaidel(true);
                        }
                    }
                }
            } else if ((((ShowConnect) Objvec.elementAt(0)).getType() == 10)
                    || (((ShowConnect) Objvec.elementAt(0)).getType() == 13)
                    || (((ShowConnect) Objvec.elementAt(0)).getType() == 15)) {
                ((BoxObject) Objvec.elementAt(0)).setCaifailure(true);
                ((BoxObject) Objvec.elementAt(0)).addstrfailure(_str);
            } else {
                MapScreenUI.chatWindow.addSystemChat(64, "", _str);
            }
        } else {
            MapScreenUI.chatWindow.addSystemChat(64, "", _str);
        }
    }

    // 植物成功 逆土
    public void NiTuEffect() {
        // For a type-6 soil target the effect is stored under "caijinzhi", separate from the
        // collect entry. The role gets a stable status 7 and an EatShow, which CropItem clears
        // when the reply arrives.
        if (!Objvec.isEmpty()) {
            ShowConnect scc = (ShowConnect) Objvec.firstElement();
            if (scc.getType() == 6) {
                // 设置采集的动画
                NiTuObject ct = (NiTuObject) scc;
                CaiJin cj = new CaiJin(ct.getObjRow(), ct.getObjCol(), ct.ms.getHeight(),
                        Integer.parseInt(ct.getKey()), map_2.getValHash());
                map_2.getValHash().put("caijinzhi", cj);
                cj.setJinType(ct.getType());
                ct.addJin(cj);
                if (cz != null) {
                    MapManage.role.setCaiWalk(true);
                }
                MapManage.role.setSAction(new StatusShow(StatusManage.getStatus(7)));
                MapManage.role.getStatusShow().getsBase().setStable(true);
                MapManage.role.setCropStatus(new EatShow(0));
            }
        }
    }

    // 逆土植物
    public void NiTuZhiWu() {
        // Needs the first target to be an innerObj; a type-6 one gets smoke sized to the object
        // and starts its effect.
        if (Objvec.size() > 0) {
            innerObj in = (innerObj) Objvec.elementAt(0);
            if (in.getType() == 6) {
                Eff_Smoke smoke = new Eff_Smoke(in.ms.getWidth(), in.ms.getHeight());
                ((NiTuObject) in).addSmoke(smoke);
                ((NiTuObject) in).setStarEff(true);
            }
        }
    }

    // 植物失败 逆土
    public void NiTuZhiFail() {
        // Marks a type-6 soil target as failed so it can show the failure; other targets are left
        // alone.
        if (Objvec.size() > 0) {
            if (((ShowConnect) Objvec.elementAt(0)).getType() == 6) {
                ((NiTuObject) Objvec.elementAt(0)).setCaifailure(true);
            }
        }
    }

    // 铲除成功
    public void ChanEffect() {
        // Uproot counterpart of NiTuEffect for type-7 crops: stored under "caijinchan", with
        // chantype set to 1 before the role's status 7 animation starts.
        if (!Objvec.isEmpty()) {
            ShowConnect scc = (ShowConnect) Objvec.firstElement();
            if (scc.getType() == 7) {
                // 设置采集的动画
                CollectItem ct = (CollectItem) scc;
                CaiJin cj = new CaiJin(ct.getObjRow(), ct.getObjCol(), ct.ms.getHeight(),
                        Integer.parseInt(ct.getKey()), map_2.getValHash());
                map_2.getValHash().put("caijinchan", cj);
                cj.setJinType(ct.getType());
                ct.addJin(cj);
                ct.setchantype(1);
                if (cz != null) {
                    MapManage.role.setCaiWalk(true);
                }
                MapManage.role.setSAction(new StatusShow(StatusManage.getStatus(7)));
                MapManage.role.getStatusShow().getsBase().setStable(true);
                MapManage.role.setCropStatus(new EatShow(0));
            }
        }
    }

    // 铲除植物
    public void ChanZhiWu() {
        // Success effect for an uprooted type-7 crop: smoke plus the uproot effect flag, which
        // CropItem's success branch triggers.
        if (Objvec.size() > 0) {
            innerObj in = (innerObj) Objvec.elementAt(0);
            if (in.getType() == 7) {
                Eff_Smoke smoke = new Eff_Smoke(in.ms.getWidth(), in.ms.getHeight());
                ((CollectItem) in).addSmoke(smoke);
                ((CollectItem) in).setStarchanEff(true);
            }
        }
    }

    // 铲除失败
    public void ChanZhiFail() {
        // Marks a type-7 crop target as failed after an uproot error reply.
        if (Objvec.size() > 0) {
            if (((ShowConnect) Objvec.elementAt(0)).getType() == 7) {
                ((CollectItem) Objvec.elementAt(0)).setCaifailure(true);
            }
        }
    }

    /**
     * While non-null, run() passes it to runFace on every tick; runFace and CollectResult set it
     * back to null.
     */
    public CaiData cai;

    /**
     * After at least 1000 ms since the role's score time, clears the smoke, score time, status and
     * level-up animations and cai. A score time set at T is cleared by the first tick at or after
     * T+1000.
     */
    public void runFace(CaiData c_data) {
        if (System.currentTimeMillis() - role.getScoreTime() >= 1000) {
            if (c_data._value == 0) {
            }
            clearSmoke();
            role.setScoreTime(0);
            role.setSAction(null);
            role.setLevelUP(null);
            cai = null;
        }
    }

    /**
     * Time of the last status notice, used by sendStatus to allow at most one every 3000 ms.
     */
    private long statustime;
    private UnionNpcMG unionmg;

    /**
     * Throttles notices: with statustime 0, calls at 1000 and 2999 send nothing and a call at 3000
     * sends and restarts the window.
     */
    private void sendStatus(String name) {
        if (System.currentTimeMillis() - statustime >= 3000) {
            statustime = System.currentTimeMillis();
            sendStatusStream(name);
        }
    }

    /**
     * Sends the name as a UTF string under command 0x1d; failures are printed and not retried.
     */
    private void sendStatusStream(String name) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            GameDataOutputStream gdos = new GameDataOutputStream(baos);
            gdos.writeUTF(name);
            byte[] array = baos.toByteArray();
            gdos.close();
            baos.close();
            GameManage.net.sendData((byte) 0x1d, array);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public void clearSmoke() {
    }

    /**
     * A solo role is blocked only by status 12, which also triggers the throttled status notice. A
     * team leader is blocked while any member has one of the listed statuses, or status 12 (with a
     * notice naming that member); the first blocking member ends the scan. Team members that do
     * not lead are never blocked here.
     */
    public boolean canAction() {
        boolean _bool = true;
        if (role.team == null) {
            if (role.status == 12) {
                sendStatus(role.name);
                _bool = false;
            } else
                _bool = true;
        } else {
            if (role.isTeamC()) {
                for (int i = 0; i < role.team.getTeamSize(); i++) {
                    if (role.team.getTeamNpc(i).status == 21
                            || role.team.getTeamNpc(i).status == 22
                            || role.team.getTeamNpc(i).status == 4
                            || role.team.getTeamNpc(i).status == 7
                            || role.team.getTeamNpc(i).status == 15
                            || role.team.getTeamNpc(i).status == 2
                            || role.team.getTeamNpc(i).status == 11
                            || role.team.getTeamNpc(i).status == 10
                            || role.team.getTeamNpc(i).status == 9
                            || role.team.getTeamNpc(i).status == 3
                            || role.team.getTeamNpc(i).status == 8) {
                        _bool = false;
                        break;
                    } else if (role.team.getTeamNpc(i).status == 12) {
                        sendStatus(role.team.getTeamNpc(i).name);
                        _bool = false;
                        break;
                    }
                }
            }
        }
        return _bool;
    }

    /**
     * Handles command 131. Control returns to the role before the result is read; an empty stream
     * makes read() return -1, which falls into the silent default.
     */
    public class PK implements NetReply {

        public String getKey() {
            return String.valueOf(131);
        }

        public void readData(ByteArrayInputStream bis) {
            MapManage.role.setControl(true);
            GameManage.System_Out_Println(bis.available() + "战斗PK");
            int value = bis.read();
            GameManage.System_Out_Println(value);
            switch (value) {
                case 1:// 对象不存在
                    GameConfig.addsendNOP("对象不存在", 0, true);
                    break;
                case 2:// 对象功能没开启
                    GameConfig.addsendNOP("对象功能没开启", 0, true);
                    break;
                case 3:// 对象不在身边
                    GameConfig.addsendNOP("对象不在身边", 0, true);
                    break;
                case 4:// 对象不在空闲
                    GameConfig.addsendNOP("对象不在空闲", 0, true);
                    break;
                case 5:
                    GameConfig.addsendNOP("不是队长,不能挑战！", 0, true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Handles command 93. The first byte is the result. On 0 the reply carries the item name,
     * count as an unsigned byte, icon, experience and grade, and the effect is attached to the
     * current target. The other codes end the collect through CollectResult; only code 1 marks the
     * collect effect for deletion.
     */
    public class Collect implements NetReply {
        public String getKey() {
            return String.valueOf(93);
        }

        public void readData(ByteArrayInputStream bis) {
            int _value = bis.read();
            Log.i("telderen", "value:" + _value);

            switch (_value) {
                case 0: // 成功
                    GameDataInputStream gdis = new GameDataInputStream(bis);
                    try {
                        String s = gdis.readUTF();
                        int _num = gdis.readByte() & 0xFF;
                        int dicon = gdis.readInt();
                        int _yan = gdis.readInt();
                        byte _grade = gdis.readByte();

                        if (Objvec.size() > 0) {
                            innerObj in = ((innerObj) Objvec.elementAt(0));
                            if ((in.getType() == 4) || in.getType() == 7) {
                                Eff_Smoke smoke = new Eff_Smoke(in.ms.getWidth(), in.ms.getHeight());
                                ((CollectItem) in).addSmoke(smoke);
                                // Floating label built as colour marker, item name, then white and
                                // the count: a count of 3 ends in ×3. It is raised 75 pixels,
                                // shown by caimg and linked to the item prompt.
                                Collect_Up _up = new Collect_Up(dicon, "¤" + ItemData.getLevelColor(0, _grade) + s
                                        + "¤ffffff×" + _num, in.getObjRow(), in.getObjCol(), in.ms.getHeight(), smoke);
                                ((CollectItem) in).addCollectup(_up);
                                _up.setOffh(-75);
                                caimg.add(_up);
                                _up.setItemPrompt(itemprompt);
                                _up.setPromptData(dicon + ".png", s, _num, 5, _grade);
                                if (_yan > 0) {
                                    ContextShow.ShowExp(_yan);
                                }
                            }
                        }
                        if (Objvec.size() > 0 && (((ShowConnect) Objvec.elementAt(0)).getType() == 10
                                || ((ShowConnect) Objvec.elementAt(0)).getType() == 13
                                || ((ShowConnect) Objvec.elementAt(0)).getType() == 15)) {
                            innerObj in = ((innerObj) Objvec.elementAt(0));
                            Eff_Smoke smoke = new Eff_Smoke(in.ms.getWidth(), in.ms.getHeight());
                            ((BoxObject) in).addSmoke(smoke);
                            Collect_Up _up = new Collect_Up(dicon, "¤" + ItemData.getLevelColor(0, _grade) + s
                                    + "¤ffffff×" + _num, in.getObjRow(), in.getObjCol(), in.ms.getHeight(), smoke);
                            ((BoxObject) in).addCollectup(_up);
                            ((BoxObject) Objvec.elementAt(0)).setPath(dicon, s);
                            _up.setOffh(-75);
                            caimg.add(_up);
                            _up.setItemPrompt(itemprompt);
                            _up.setPromptData(dicon + ".png", s, _num, 5, _grade);
                            if (_yan > 0) {
                                ContextShow.ShowExp(_yan);
                            }
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    CollectResult("已经被采光了！", null, 3, 1, true);
                    break;
                case 2:
                    CollectResult("距离太远！", null, 3, 1, false);
                    break;
                case 4:
                    CollectResult("物品栏已满！", null, 3, 1, false);
                    break;
                case 5:
                    CollectResult("采集等级不够！", null, 3, 3, false);
                    break;
                case 6:
                    CollectResult("什么也没采到！", null, 3, 3, false);
                    break;
                case 7:
                    CollectResult("没有钥匙开启！", null, 3, 3, false);
                    // After the key message, a box target whose "caijin" effect is also of a box
                    // type gets a floating key notice above it as well.
                    if (map_2.getValHash().containsKey("caijin")) {
                        CaiJin cj = (CaiJin) map_2.getValHash().get("caijin");
                        if ((cj.getJinType() == 10 || cj.getJinType() == 13 || cj.getJinType() == 15)
                                && !Objvec.isEmpty()) {
                            if ((((ShowConnect) Objvec.firstElement()).getType() == 10)
                                    || ((ShowConnect) Objvec.firstElement()).getType() == 13
                                    || ((ShowConnect) Objvec.firstElement()).getType() == 15) {
                                ShowConnect st = (ShowConnect) Objvec.firstElement();
                                Collect_Up ckey = new Collect_Up("271.png", 2, "需要钥匙开启！", st.getObjRow(), st.getObjCol(),
                                        0, null, cj);
                                ckey.setOffh(-75);
                                addCaiManage(ckey);
                            }
                        }
                    }
                    break;
                case 8:
                    CollectResult("精力不足！", null, 3, 3, false);
                    break;
                case 9:
                    try {
                        // Code 9 carries its own message text, which is shown like the fixed
                        // messages and also floated above a box target.
                        String _text = new GameDataInputStream(bis).readUTF();
                        CollectResult(_text, null, 3, 3, false);
                        if (map_2.getValHash().containsKey("caijin")) {
                            CaiJin cj = (CaiJin) map_2.getValHash().get("caijin");
                            if ((cj.getJinType() == 10 || cj.getJinType() == 13 || cj.getJinType() == 15)
                                    && !Objvec.isEmpty()) {
                                if ((((ShowConnect) Objvec.firstElement()).getType() == 10)
                                        || ((ShowConnect) Objvec.firstElement()).getType() == 13
                                        || ((ShowConnect) Objvec.firstElement()).getType() == 15) {
                                    ShowConnect st = (ShowConnect) Objvec.firstElement();
                                    Collect_Up ckey = new Collect_Up("271.png", 2, _text, st.getObjRow(),
                                            st.getObjCol(), 0, null, cj);
                                    ckey.setOffh(-75);
                                    addCaiManage(ckey);
                                }
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                case 10:
                    CollectResult("该植物尚在保护时间！", null, 3, 3, false);
                    break;
            }

        }

    }

    /**
     * Reads a key and a facing byte and logs them; the character lookup result is not used and no
     * state changes.
     */
    public class Role_Face implements NetReply {
        public String getKey() {
            return "";
        }

        public void readData(ByteArrayInputStream bis) {
            GameDataInputStream gdis = new GameDataInputStream(bis);
            try {
                int _key = gdis.readInt();
                byte _face = gdis.readByte();
                GameManage.System_Out_Println(_key + " 发送16  " + _face);
                getNpc(String.valueOf(_key));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles command 209. The table is cleared before reading, so each reply replaces the whole
     * set. The count is a signed byte, so values above 127 read as negative and no entries are
     * added. Each entry is read as col, row, type, key and stored as key, row, col, type.
     */
    public class MissionSmap implements NetReply {
        public String getKey() {
            return String.valueOf(209);
        }

        public void readData(ByteArrayInputStream bis) {
            GameDataInputStream gdis = new GameDataInputStream(bis);
            try {
                int col;
                int row;
                byte type;
                int key;
                npcsmap.getht().clear();
                byte num = gdis.readByte();
                for (int i = 0; i < num; i++) {
                    col = gdis.readInt();
                    row = gdis.readInt();
                    type = gdis.readByte();
                    key = gdis.readInt();
                    npcsmap.addData(key, row, col, type);
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles command 217; only result 0 produces a message, and read errors are ignored.
     */
    public class NpcChuan implements NetReply {
        public String getKey() {
            return String.valueOf(217);
        }

        public void readData(ByteArrayInputStream bis) {
            try {
                GameDataInputStream gdis = new GameDataInputStream(bis);
                byte _index = gdis.readByte();
                switch (_index) {
                    case 0:
                        GameConfig.addsendNOP("复活点已经绑定！", 0, true);
                        break;
                }
            } catch (IOException e) {

            }
        }
    }

    /**
     * Handles command 213. For the local role the message is chosen from its robber flag before
     * setRobber updates it, so a role that is currently a robber is told the mode is closing. Any
     * state other than 0 only shows the rank message to the local role.
     */
    public class RobStatus implements NetReply {

        public String getKey() {
            return String.valueOf(213);
        }

        public void readData(ByteArrayInputStream bis) {
            try {
                GameDataInputStream gdis = new GameDataInputStream(bis);
                int state = gdis.readByte();
                int _key = gdis.readInt();
                boolean _bool = gdis.readBoolean();
                switch (state) {
                    case 0: // 更新盗贼状态
                        if (_key == MapManage.role.getCode()) {
                            if (MapManage.role.getisRobber()) {
                                MessageBox.getInstance().sendMessage("¤ffffff关闭对战模式");
                            } else {
                                MessageBox.getInstance().sendMessage("¤ff0000开启对战模式");
                            }
                        }
                        if (npcHash.containsKey(String.valueOf(_key))) {
                            getNpc(String.valueOf(_key)).setRobber(_bool);
                        }
                        break;

                    default:// 男爵以下爵位无法开启对战模式
                        if (_key == MapManage.role.getCode()) {
                            MessageBox.getInstance().sendMessage("男爵以下爵位无法开启对战模式");
                        }
                        break;
                }

            } catch (IOException e) {

            }
        }
    }

    /**
     * Handles command 163 by announcing the role's name followed by the received text.
     */
    public class TransPross implements NetReply {

        public String getKey() {
            return String.valueOf(163);
        }

        public void readData(ByteArrayInputStream bis) {
            GameManage.System_Out_Println("接收到转职");
            GameDataInputStream gdis = new GameDataInputStream(bis);
            try {
                String s = gdis.readUTF();
                GameConfig.addsendNOP(role.name + "转职" + s, 0, true);
            } catch (IOException e) {
            }

        }
    }

    /**
     * Handles command 20: values 1 to 4 become facings 5 to 8, the same +4 shift Npc_join applies.
     * Replies about the local role are ignored, and other values change nothing.
     */
    public class RoleAction implements NetReply {
        public String getKey() {
            return String.valueOf(20);
        }

        public void readData(ByteArrayInputStream bis) {
            GameDataInputStream gdis = new GameDataInputStream(bis);
            try {
                int _key = gdis.readInt();
                byte _value = gdis.readByte();
                switch (_value) {
                    case 1:
                        if (role.key != _key) {
                            getNpc(String.valueOf(_key)).setDir(5);
                        }
                        break;
                    case 2:
                        if (role.key != _key) {
                            getNpc(String.valueOf(_key)).setDir(6);
                        }
                        break;
                    case 3:
                        if (role.key != _key) {
                            getNpc(String.valueOf(_key)).setDir(7);
                        }
                        break;
                    case 4:
                        if (role.key != _key) {
                            getNpc(String.valueOf(_key)).setDir(8);
                        }
                        break;

                }
                gdis.close();
            } catch (IOException e) {

            }
        }
    }

    /**
     * Handles command 29. A change is applied only for a known character when the value is 0 or 1
     * or differs from its current status, so repeats of an active status are skipped.
     */
    public class SAction implements NetReply {
        public String getKey() {
            return String.valueOf(29);
        }

        public void readData(ByteArrayInputStream bis) {
            GameDataInputStream gdis = new GameDataInputStream(bis);
            try {
                int key = gdis.readInt();
                byte _value = gdis.readByte();
                if (npcHash.containsKey(String.valueOf(key))
                        && (_value == 0 || _value == 1 || getNpc(String.valueOf(key)).status != _value)) {
                    if (getNpc(String.valueOf(key)) == null) {
                        if (role.team != null) {
                            for (byte i = 0; i < role.team.getTeamSize(); i++) {
                                if (role.team.haveKey(i, String.valueOf(key))) {
                                    role.team.getTeamNpc(i).status = _value;
                                    if (_value == 0 || _value == 1) {
                                        role.team.getTeamNpc(i).setSAction(null);
                                    } else {
                                        role.team.getTeamNpc(i)
                                                .setSAction(new StatusShow(StatusManage.getStatus(_value)));
                                        getNpc(String.valueOf(key)).getStatusShow().getsBase().setStable(true);
                                    }
                                    break;
                                }
                            }
                        }
                    } else {
                        // Status 14's effect list is removed before status is overwritten below,
                        // since the check needs the old value.
                        if (_value == 0 || _value == 1) {
                            getNpc(String.valueOf(key)).setSAction(null);
                            if (getNpc(String.valueOf(key)).status == 14) {
                                getNpc(String.valueOf(key)).DelEffVec();
                            }
                        }
                        getNpc(String.valueOf(key)).status = _value;
                        if (_value != 0 && _value != 1) {
                            // Statuses 7 and 14 and all others each get a status animation made
                            // stable; 14 also builds and registers the character's effect list.
                            if (_value != 7)
                                getNpc(String.valueOf(key))
                                        .setSAction(new StatusShow(StatusManage.getStatus(_value)));
                            if (_value == 7) {
                                getNpc(String.valueOf(key))
                                        .setSAction(new StatusShow(StatusManage.getStatus(_value)));
                                getNpc(String.valueOf(key)).getStatusShow().getsBase().setStable(true);
                            } else if (_value == 14) {
                                getNpc(String.valueOf(key)).initEffVec();
                                effmanage.addNpcEffect(getNpc(String.valueOf(key)), false);
                                getNpc(String.valueOf(key)).getStatusShow().getsBase().setStable(true);
                            } else
                                getNpc(String.valueOf(key)).getStatusShow().getsBase().setStable(true);
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles replies to the ACOM_COMSET request sent by flicFun. It releases the pending load and
     * gives control back first. Key 0 ends there. Value 0 gives the NPC a greeting dialog plate
     * and chat line and ends the conversation; any other value opens the NPC's function list.
     */
    public class Npc_list implements NetReply {
        public String getKey() {
            return String.valueOf(GameConfig.ACOM_COMSET);
        }

        public void readData(ByteArrayInputStream bis) {
            GameDataInputStream gdis = new GameDataInputStream(bis);
            try {
                int key = gdis.readInt();
                if (playload != null) {
                    if (playload.getLater()) {
                        Config.UnlockScreen();
                    }
                    playload = null;
                }
                MapManage.role.setControl(true);
                if (key != 0) {
                    int value = gdis.readInt();
                    System.out.println("value " + value);
                    if (value == 0) {
                        if (getNpcHash().containsKey(String.valueOf(key))) {
                            Npc nn = getNpc(String.valueOf(key));
                            // 还原状态
                            nn.setnpcfuning(false);
                            nn.setnpcfunction(false);
                            nn.LoadWillFinish();
                            NpcDialogPlate nd = new NpcDialogPlate("你好！", nn);
                            addDialogFun(nd);
                            nn.setDialogCon(nd);
                            ChatString c = new ChatString(128, nn.name, "你好！");
                            c.addnpckey(key);
                            MapScreenUI.chatWindow.addChat(c);
                        }
                        if (!talkingNpcs.isEmpty()) {
                            ((Npc) talkingNpcs.firstElement()).setnpcfuning(false);
                            ((Npc) talkingNpcs.firstElement()).setnpcfunction(false);
                        }
                        talkingNpcs.removeAllElements();
                    } else {
                        if (!talkingNpcs.isEmpty()) {
                            talkingNpcs.removeAllElements();
                        } else if (!Objvec.isEmpty()) {

                        }
                        if (getNpcHash().containsKey(String.valueOf(key))) {
                            Npc npc1 = getNpc(String.valueOf(key));
                            if (npc1 != null) {
                                npc1.LoadWillFinish();
                                if (npc1.getDialogCon() == null) {
                                    // Three empty module loads come before the function list is
                                    // opened; characters with status 18 or an existing dialog
                                    // plate get no list.
                                    if (npc1.status != 18) {
                                        GameManage.loadModule(null);
                                        GameManage.loadModule(null);
                                        GameManage.loadModule(null);
                                        GameManage.loadModule(new NpcFunctionList(RoleManage.this, npc1, value,
                                                npc1.yinx, npc1.posy - 20, 33));
                                    }
                                } else {
                                    if (npc1.getnpcfunction()) {
                                        npc1.setnpcfunction(false);
                                    }
                                }
                            }
                        }
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles command 81. Case 0 carries the team's first key, the departing key and a removal
     * flag. The local role is told it was removed only when it is not the first member but is the
     * one leaving a team whose first key matches. After the team update, if the role has no team
     * the team button and list are reset.
     */
    public class Team_Del implements NetReply {
        public String getKey() {
            return String.valueOf(81);
        }

        public void readData(ByteArrayInputStream bis) {
            GameDataInputStream gdis = new GameDataInputStream(bis);
            try {
                byte index = gdis.readByte();
                switch (index) {
                    case 0:
                        int _key1 = gdis.readInt();
                        int _key2 = gdis.readInt();
                        int is_Leader = gdis.readByte();
                        // 是否被移除队伍
                        if (is_Leader == 1) {
                            if (MapManage.role.team != null && MapManage.role.team.getfirstkey() == _key1
                                    && MapManage.role.key == _key2 && MapManage.role.key != _key1) {
                                MapScreenUI.chatWindow.addSystemChat(64, "", "你被移出队伍！");
                            }
                        }
                        if (getNpc(String.valueOf(_key1)) != null && getNpc(String.valueOf(_key1)).team != null)
                            getNpc(String.valueOf(_key1)).team.Remove_Npc(_key1, _key2, role, cz, false, headArea);
                        if (role.team == null) {
                            role.NoTeamShowMer();
                            // 队伍按钮
                            MapScreenUI.chatWindow.removeTeamBtn();
                            if(BattleTeamScreen.teamsite!= null){
                                BattleTeamScreen.teamsite.removeAllElements();
                            }
                         
                        }
                        break;
                    case 1:
                        MessageBox.getInstance().sendMessage("退出队伍失败！");
                        break;
                    case 2:
                        MessageBox.getInstance().sendMessage("不是队长没有踢人权限！");
                        break;
                }
            } catch (Exception ee) {
                ee.printStackTrace();
            }

        }
    }

    /**
     * Handles command 80 with the first member's key and the joiner's key. A first member without
     * a team gets a new one with itself and a TeamC. The join is announced only if the local role
     * is already in that team and is not the joiner. The joiner then shares the team and loses its
     * control column.
     */
    public class Team_Add implements NetReply {
        public String getKey() {
            return String.valueOf(80);
        }

        public void readData(ByteArrayInputStream bis) {
            GameDataInputStream gdis = new GameDataInputStream(bis);
            try {
                int _key = gdis.readInt();
                if (_key != 0) {
                    int _key2 = gdis.readInt();

                    // 队员请求
                    String strkey = String.valueOf(_key);
                    String strkey2 = String.valueOf(_key2);
                    if (getNpc(String.valueOf(strkey)) == null) {

                    }
                    if (getNpc(String.valueOf(strkey2)) == null) {

                    }
                    if (getNpc(String.valueOf(_key)).team == null) {
                        Team _team = new Team();
                        _team.addNpcKey(_key, npcHash);
                        getNpc(strkey).addTeam(_team);
                        getNpc(strkey).setTeamC(new TeamC());
                    }
                    for (int i = 0; i < getNpc(strkey).team.getTeamSize(); i++) {
                        if (rolekey.equals(getNpc(strkey).team.getKey(i))) {
                            if (MapManage.role.key != _key2) {
                                MapScreenUI.chatWindow.addSystemChat(64, "", "¤FFFFFF"
                                        + getNpc(strkey2).name + " ¤FFCC33加入队伍！");
                            }

                            break;
                        }
                    }
                    getNpc(strkey).team.addNpcKey(_key2, npcHash);

                    getNpc(strkey2).addTeam(getNpc(String.valueOf(_key)).team);
                    getNpc(strkey2).clearCZ();
                    getNpc(strkey2).setControlZhu(null);
                    if (role.team != null) {
                        role.ShowTeamDelAllMer();
                        role.showTeam();
                        // 队伍按钮
                        MapScreenUI.chatWindow.addTeamBtn();
                    }
                } else {// 加入失败

                    // A zero key means the join failed; the next byte selects the reason, and
                    // codes outside 1 to 8 show nothing.
                    byte ca = gdis.readByte();
                    GameConfig.Check();
                    switch (ca) {
                        case 1:// 队长不存在
                            MapScreenUI.chatWindow.addSystemChat(64, "", "队长不存在！");
                            break;
                        case 2:
                            MapScreenUI.chatWindow.addSystemChat(64, "", "目标不在你的面前！");
                            break;
                        case 3:
                            MapScreenUI.chatWindow.addSystemChat(64, "", "你已经是队员了！");
                            break;
                        case 4:
                            MapScreenUI.chatWindow.addSystemChat(64, "", "队伍已满！");
                            break;
                        case 5:
                            MapScreenUI.chatWindow.addSystemChat(64, "", "对方关闭组队！");
                            break;
                        case 6:
                            MapScreenUI.chatWindow.addSystemChat(64, "", "当前不能组队！");
                            break;
                        case 7:
                            MapScreenUI.chatWindow.addSystemChat(64, "", "对方正在参加竞技赛，无法加入队伍！");
                            break;
                        case 8:
                            MapScreenUI.chatWindow.addSystemChat(64, "", "正在参加角斗场比赛，无法加入队伍！");
                            break;
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 队列移动 转向
        public void slow(Npc _npc, byte _dir) {
            switch (_dir) {
                case 1:
                case 5:
                    _npc.resetRCD(role.row - 1, role.col, _dir, _dir);
                    break;
                case 2:
                case 6:
                    _npc.resetRCD(role.row, role.col - 1, _dir, _dir);
                    break;
                case 3:
                case 7:
                    _npc.resetRCD(role.row, role.col + 1, _dir, _dir);
                    break;
                case 4:
                case 8:
                    _npc.resetRCD(role.row + 1, role.col, _dir, _dir);
                    break;
            }
        }
    }

    /**
     * Handles command 24. Union records for the key are removed first. A character whose function
     * panel is open has that module closed, and known characters move to hash_out with a Logout so
     * LogOut keeps drawing them until the logout finishes.
     */
    public class Remove_Role implements NetReply {
        public String getKey() {
            return String.valueOf(24);
        }

        public void readData(ByteArrayInputStream bis) {
            GameDataInputStream gdis = new GameDataInputStream(bis);
            try {
                int _key = gdis.readInt();
                String _delkey = String.valueOf(_key);
                if (unionmg != null) {
                    unionmg.del(_key);
                }
                if (npcHash.containsKey(_delkey)) {
                    Npc _npc = getNpc(_delkey);
                    if (role.FunctionKey == _key) {
                        GameManage.loadModule(null);
                    }
                    if (_npc != null) {
                        _npc.setData2(new Logout());
                        hash_out.put(_delkey, _npc);
                        npcHash.remove(_delkey);
                    }
                }
            } catch (IOException e) {

            }
        }
    }

    /**
     * Handles command 23. Coordinates are unsigned bytes (0 to 255) and facing is shifted by 4.
     * The union block is read and discarded only when present, so the stream stays aligned for the
     * fields after it.
     */
    public class Npc_join implements NetReply {
        public String getKey() {
            return String.valueOf(23);
        }

        public void readData(ByteArrayInputStream bis) {
            GameDataInputStream gdis = new GameDataInputStream(bis);
            try {
                int _key = gdis.readInt();
                int _x = gdis.readByte() & 0xFF;
                int _y = gdis.readByte() & 0xFF;
                byte _dir = gdis.readByte();
                byte _areaType = gdis.readByte();
                byte _haveUnion = gdis.readByte();

                if (_haveUnion == 1) {
                    gdis.readUTF();
                    gdis.readByte();
                    gdis.readLong();
                    gdis.readLong();
                }

                // The area check is sent for the local role whether or not its area type changed.
                if (_key == role.key) {
                    if (role.getAreaType() != _areaType) {
                        role.setAreaType(_areaType);
                        GameManage.net.sendData(GameConfig.ACOM_AREACHECK);
                    } else {
                        GameManage.net.sendData(GameConfig.ACOM_AREACHECK);
                    }
                }

                // The local role is placed at the new cell (column 7 gives npcx 336), the map
                // blocks and camera are reset, and the role is put back into npcHash if missing.
                // Its team or mercenary data is updated, the small map is rebuilt on map types 0,
                // 3 and 4, and blocks are requested.
                if (role.key == _key) {
                    role.FirMerCheck();
                    GameManage.net.sendData(GameConfig.ACOM_SMALLMAPMISSIONNPC);
                    if (role.col != _x || role.row != _y) {
                        role.setExitBattle(false);
                    }
                    role.col = _x;
                    role.row = _y;
                    role.setDir(_dir + 4);
                    role.npcx = role.col * 48;
                    role.npcy = role.row * 48;
                    map_2.clearBlock();
                    map_2.resetMark();
                    map_2.setCam();
                    role.NullOpenKey(0);
                    if (!npcHash.containsKey(String.valueOf(role.key))) {
                        npcHash.put(String.valueOf(role.key), role);
                    }
                    if (role.team != null) {
                        role.precol = role.col;
                        role.prerow = role.row;
                    } else if (role.vecmer != null && !role.vecmer.isEmpty()) {
                        role.precol = role.col;
                        role.prerow = role.row;
                        role.TransMapMer();
                    }
                    role.NoTeamShowMer();
                    if ((role.mapType == 0 || role.mapType == 3 || role.mapType == 4) && MapManage.smp != null) {
                        MapManage.smp.initImageData(role.cellType);
                        MapManage.smp.resetCreate(role.mapRow, role.mapCol, role.mapNO);
                    }
                    map_2.sendBlock();

                    // 获取自动战斗倒计时信息
                    long t = gdis.readLong();
                    if (t == -1) {
                        GameConfig.autoWalkTime = -1;
                    } else {
                        GameConfig.autoWalkTime = (int) (t / 1000);
                    }

                } else {
                    String _strkey = String.valueOf(_key);
                    if (!npcHash.containsKey(_strkey)) {
                        // New characters within screenrow and screencol of the role get a Data
                        // object as well; those farther away are added without one.
                        if (_y >= role.row - role.screenrow && _y <= role.row + role.screenrow
                                && _x >= role.col - role.screencol && _x <= role.col + role.screencol) {
                            Npc _npc = new Npc(_key, _y, _x, _dir);
                            npcHash.put(_strkey, _npc);
                            _npc.setImgYY(img_yy);
                            _npc.setData(new Data());
                        } else {
                            npcHash.put(_strkey, new Npc(_key, _y, _x, _dir));
                            getNpc(_strkey).setImgYY(img_yy);
                        }
                    } else {
                        getNpc(_strkey).col = _x;
                        getNpc(_strkey).row = _y;
                        getNpc(_strkey).setDir(_dir + 4);
                        getNpc(_strkey).npcx = getNpc(_strkey).col * 48;
                        getNpc(_strkey).npcy = getNpc(_strkey).row * 48;
                    }
                }

            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Handles command 25. With a team, only a move by the team's first member can trigger the area
     * check; without one, only the role's own move. A new character is added only within AddRow
     * and AddCol of the role. Known ones queue the step as row, col, facing.
     */
    public class MoveData implements NetReply {
        public String getKey() {
            return String.valueOf(25);
        }

        public void readData(ByteArrayInputStream bis) {
            GameDataInputStream gdis = new GameDataInputStream(bis);
            try {
                int _key = gdis.readInt();
                int _x = gdis.readByte() & 0xFF;
                int _y = gdis.readByte() & 0xFF;
                byte _dir = gdis.readByte();
                byte _areaType = gdis.readByte();
                gdis.readByte();
                if (role.team != null) {
                    if (role.team.getTeamSize() > 0) {
                        if (role.team.getTeamNpc(0).key == _key && role.getAreaType() != _areaType) {
                            role.setAreaType(_areaType);
                            GameManage.net.sendData(GameConfig.ACOM_AREACHECK);
                        }
                    }
                } else if (_key == role.key) {
                    if (role.getAreaType() != _areaType) {
                        role.setAreaType(_areaType);
                        GameManage.net.sendData(GameConfig.ACOM_AREACHECK);
                    }
                }
                if (_key == MapManage.role.key) {
                    if (MapManage.role.getAutoManage() != null) {
                        MapManage.role.getAutoManage().setCompareRowCol(_y, _x);
                    }
                }
                String _strkey = String.valueOf(_key);
                if (!npcHash.containsKey(_strkey)) {
                    if (_y >= role.row - role.AddRow && _y <= role.row + role.AddRow && _x >= role.col - role.AddCol
                            && _x <= role.col + role.AddCol) {
                        npcHash.put(_strkey, new Npc(_key, _y, _x, _dir));
                        getNpc(_strkey).setImgYY(img_yy);
                    }
                } else {
                    int[] array = new int[]{_y, _x, _dir};
                    getNpc(_strkey).walklist(array);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Handles command 26. An unknown key ends the read and discards the rest. Otherwise the
     * character reads its own info from the stream, and type 1 or 2 then adds team data before
     * union records are updated.
     */
    public class Info implements NetReply {
        public String getKey() {
            return String.valueOf(26);
        }

        public void readData(ByteArrayInputStream bis) {
            GameDataInputStream gdis = new GameDataInputStream(bis);
            try {
                int _selfkey = gdis.readInt();
                if (!getNpcHash().containsKey(String.valueOf(_selfkey))) {
                    gdis.close();
                    bis.close();
                    return;
                } else {
                    getNpc(String.valueOf(_selfkey)).setInfo(gdis);
                    getNpc(String.valueOf(_selfkey)).setImgYY(img_yy);
                    getNpc(String.valueOf(_selfkey)).checkGXku();
                }
                byte _type = gdis.readByte();
                if (_type == 1) {
                    byte teamNum = gdis.readByte();
                    // In the team list the first entry owns the team: it is created on the first
                    // pass, each member is added or repositioned and joined to it, and the owner
                    // gets the TeamC afterwards. teamNum is a signed byte, so a negative count
                    // throws when the array is created.
                    String scorekey[] = new String[teamNum];
                    for (byte i = 0; i < teamNum; i++) {
                        int tempkey = gdis.readInt();
                        scorekey[i] = String.valueOf(tempkey);
                        int _x = gdis.readByte() & 0xFF;
                        int _y = gdis.readByte() & 0xFF;
                        byte _dir = gdis.readByte();

                        if (getNpc(scorekey[0]).team == null)
                            getNpc(scorekey[0]).team = new Team();
                        if (!npcHash.containsKey(scorekey[i])) {
                            npcHash.put(scorekey[i], new Npc(tempkey, _y, _x, _dir));
                            getNpc(scorekey[i]).setImgYY(img_yy);
                        } else
                            getNpc(scorekey[i]).resetRCD(_y, _x, _dir, _dir);
                        getNpc(scorekey[0]).team.addNpcKey(scorekey[i], npcHash);
                        if (i != 0)
                            getNpc(scorekey[i]).addTeam(getNpc(scorekey[0]).team);
                    }
                    getNpc(scorekey[0]).setTeamC(new TeamC());
                } else if (_type == 2) {
                    int ckey = gdis.readInt();
                    int _x = gdis.readByte() & 0xFF;
                    int _y = gdis.readByte() & 0xFF;
                    byte _dir = gdis.readByte();
                    String sckey = String.valueOf(ckey);
                    if (!npcHash.containsKey(sckey)) {
                        Npc _npc = new Npc(ckey, _y, _x, _dir);
                        npcHash.put(sckey, _npc);
                        getNpc(sckey).setImgYY(img_yy);
                        getNpc(sckey).setTeamC(new TeamC());
                    }
                }
                if (unionmg != null)
                    unionmg.haveScoreNpc(_selfkey, map_2, RoleManage.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same parsing as Info, run once per info record from RoleInfo, each on its own sub-stream.
     */
    private void getRoleInfo(GameDataInputStream gdis) {
        try {
            int _selfkey = gdis.readInt();

            if (!getNpcHash().containsKey(String.valueOf(_selfkey))) {
                gdis.close();
                return;
            } else {

                getNpc(String.valueOf(_selfkey)).setInfo(gdis);
                getNpc(String.valueOf(_selfkey)).setImgYY(img_yy);
                getNpc(String.valueOf(_selfkey)).checkGXku();
            }
            byte _type = gdis.readByte();
            if (_type == 1) {// 队员信息
                byte teamNum = gdis.readByte();
                String scorekey[] = new String[teamNum];
                for (byte i = 0; i < teamNum; i++) {
                    int tempkey = gdis.readInt();
                    scorekey[i] = String.valueOf(tempkey);
                    int _x = gdis.readByte() & 0xFF;
                    int _y = gdis.readByte() & 0xFF;
                    byte _dir = gdis.readByte();

                    if (getNpc(scorekey[0]).team == null)
                        getNpc(scorekey[0]).team = new Team();
                    if (!npcHash.containsKey(scorekey[i])) {
                        npcHash.put(scorekey[i], new Npc(tempkey, _y, _x, _dir));
                        getNpc(scorekey[i]).setImgYY(img_yy);
                    } else
                        getNpc(scorekey[i]).resetRCD(_y, _x, _dir, _dir);
                    getNpc(scorekey[0]).team.addNpcKey(scorekey[i], npcHash);
                    if (i != 0)
                        getNpc(scorekey[i]).addTeam(getNpc(scorekey[0]).team);
                }
                getNpc(scorekey[0]).setTeamC(new TeamC());
            } else if (_type == 2) {
                int ckey = gdis.readInt();
                int _x = gdis.readByte() & 0xFF;
                int _y = gdis.readByte() & 0xFF;
                byte _dir = gdis.readByte();
                String sckey = String.valueOf(ckey);
                if (!npcHash.containsKey(sckey)) {
                    Npc _npc = new Npc(ckey, _y, _x, _dir);
                    npcHash.put(sckey, _npc);
                    getNpc(sckey).setImgYY(img_yy);
                    getNpc(sckey).setTeamC(new TeamC());
                }
            }
            if (unionmg != null)
                unionmg.haveScoreNpc(_selfkey, map_2, RoleManage.this);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same move handling as MoveData without the area or auto-walk checks; the local role's own
     * moves are skipped.
     */
    private void getMoveData(GameDataInputStream gdis) {
        try {
            int _key = gdis.readInt();
            int _x = gdis.readByte() & 0xFF;
            int _y = gdis.readByte() & 0xFF;
            byte _dir = gdis.readByte();

            if (MapManage.role.key != _key) {
                String _strkey = String.valueOf(_key);
                if (!npcHash.containsKey(_strkey)) {
                    if (_y >= role.row - role.AddRow && _y <= role.row + role.AddRow
                            && _x >= role.col - role.AddCol && _x <= role.col + role.AddCol) {
                        npcHash.put(_strkey, new Npc(_key, _y, _x, _dir));
                        getNpc(_strkey).setImgYY(img_yy);
                    }
                } else {
                    int[] array = new int[]{_y, _x, _dir};
                    getNpc(_strkey).walklist(array);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles command 190. Index 2 reads a count of move records that follow back to back on one
     * stream. Index 1 reads a count of length-prefixed info records, each parsed on its own
     * stream, so a short read stays inside its record; afterwards the new-player step on screen 6
     * may advance.
     */
    public class RoleInfo implements NetReply {
        public RoleInfo() {
        }

        @Override
        public String getKey() {
            return String.valueOf(190);
        }

        @Override
        public void readData(ByteArrayInputStream bis) {
            GameDataInputStream gdist = new GameDataInputStream(bis);
            try {
                byte index = gdist.readByte();
                switch (index) {
                    case 2:// 移动
                        int len = gdist.readInt();
                        for (int i = 0; i < len; i++) {
                            getMoveData(gdist);
                        }
                        break;
                    case 1:// 信息
                        len = gdist.readInt();
                        for (int i = 0; i < len; i++) {
                            ByteArrayInputStream bs = new ByteArrayInputStream(gdist.readByteArray());
                            GameDataInputStream gdis = new GameDataInputStream(bs);
                            getRoleInfo(gdis);
                            gdis.close();
                            bs.close();
                        }
                        if (NewHandManage.canStart() && NewHandManage.hasActive((byte) 0)) {
                            switch (TaskBlockManage.screen) {
                                case 6:
                                    TaskBlockManage.next(new NewHandEventScreen6(RoleManage.this));
                                    break;
                            }
                        }
                        break;
                }
                gdist.close();
                bis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class RmsNpc {
        public int clothNO;
        public int hairNO;

        private void setHair(int _h) {
            hairNO = _h;
        }

        private void setCloth(int _c) {
            clothNO = _c;
        }

        public int getHair() {
            return hairNO;
        }

        public int getCloth() {
            return clothNO;
        }
    }

    /**
     * Handles command 182 for union-base creation. Only type 0 is handled, and the crop-style
     * constant names are reused with base-specific messages, so match codes by value. Success for
     * another player gives that character a single-count EatShow.
     */
    public class CreateUnionReply implements NetReply {

        private final byte SUCCED = 0;
        public final byte NOSOIL = 1;
        public final byte NOSIDE = 2;
        public final byte NOSOILTYPE = 3;
        public final byte NOCROP = 4;
        public final byte ALREADYGROW = 5;

        public CreateUnionReply() {
        }

        @Override
        public String getKey() {
            return String.valueOf(182);
        }

        @Override
        public void readData(ByteArrayInputStream bis) {
            GameDataInputStream gdis = new GameDataInputStream(bis);
            try {
                byte type = gdis.readByte();
                switch (type) {
                    case 0:
                        byte index = gdis.readByte();
                        switch (index) {
                            case SUCCED:
                                int npckey = gdis.readInt();
                                if (MapManage.role.key == npckey) {
                                    MapManage.role.setCropStatus(null);
                                    MapScreenUI.chatWindow.addSystemChat(64, "", "公会基地创建成功！");
                                } else {
                                    if (npcHash.containsKey(String.valueOf(npckey))) {
                                        EatShow es = new EatShow(SUCCED);
                                        es.setCount(1);
                                        getNpc(String.valueOf(npckey)).setCropStatus(es);
                                    }
                                }
                                break;
                            case NOSOIL:
                                MapScreenUI.chatWindow.addSystemChat(64, "", "没有时空裂缝！");
                                break;
                            case NOSIDE:
                                MapScreenUI.chatWindow.addSystemChat(64, "", "时空裂缝距离太远，不在附近！");
                                break;
                            case NOSOILTYPE:
                                MapScreenUI.chatWindow.addSystemChat(64, "", "你的面前不是时空裂缝！");
                                break;
                            case NOCROP:
                                MapScreenUI.chatWindow.addSystemChat(64, "", "没有盟约石！");
                                break;
                            case ALREADYGROW:
                                MapScreenUI.chatWindow.addSystemChat(64, "", "已经创建公会基地了！");
                                break;
                            case 6:
                                MapScreenUI.chatWindow.addSystemChat(64, "", "您还没有公会");
                                break;
                            case 7:
                                MapScreenUI.chatWindow.addSystemChat(64, "", "该物品已使用过");
                                break;
                            case 8:
                                MessageBox.getInstance().sendMessage("当前公会驻地已达上限");
                                break;
                        }
                        break;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles command 18 by passing the stream to UnionBattleNpc.
     */
    public class MerAutoBattle implements NetReply {

        @Override
        public String getKey() {
            return String.valueOf(18);
        }

        @Override
        public void readData(ByteArrayInputStream bis) {
            UnionBattleNpc(bis);
        }
    }

    /**
     * Reads the target key, mercenary key and function code. When the local role is the target,
     * its movement stops, and an unknown mercenary is added at the role's cell and registered as a
     * placeholder. Both characters are looked up before that insert, so in that case addUnionNpc
     * is not called for this reply.
     */
    public void UnionBattleNpc(ByteArrayInputStream bis) {

        if (unionmg == null) {
            unionmg = new UnionNpcMG();
        }
        GameDataInputStream gdis = new GameDataInputStream(bis);
        try {
            int aimkey = gdis.readInt();
            int merkey = gdis.readInt();
            int function = gdis.readInt();
            boolean bool = false;
            Npc aimnpc = getNpc(String.valueOf(aimkey));
            Npc mernpc = getNpc(String.valueOf(merkey));
            if (aimkey == role.key) {
                bool = true;
                clearMapAim();
                clearAstar();
                if (getRocker() != null) {
                    getRocker().stopno();
                }
                if (mernpc == null) {
                    npcHash.put(String.valueOf(merkey),
                            new Npc(merkey, role.row, role.col, (byte) 1));
                    unionmg.addUnionNullNpc(merkey, aimkey, bool, function);
                }
            }
            if (aimnpc != null && mernpc != null) {
                if (mernpc != null && aimnpc != null)
                    unionmg.addUnionNpc(map_2, mernpc, aimnpc, RoleManage.this,
                            bool, function);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the function list 20 pixels above the character's drawn top, the same placement
     * Npc_list uses.
     */
    public void intobattle(Npc npc1, int value) {
        GameManage.loadModule(new NpcFunctionList(RoleManage.this, npc1,
                value, npc1.yinx, npc1.posy - 20, 33));
    }

}
