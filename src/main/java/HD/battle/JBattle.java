/*
 * Runs one battle screen as an engine module in one of two modes, chosen by the isGZ flag. With
 * isGZ set, roles are only shown and the only input is an exit button. Without it, the local
 * player's role, BattleUI, head area and countdown are set up. The constructor builds the Battle,
 * and createRes copies its roles into htRole and registers the network replies; after that, run()
 * and paint() advance and draw the battle. The replies write shared fields such as timer,
 * battleEnd, winreport and reportvec. run() reads them to move state from BATTLE_RUN through
 * BATTLE_REPORT to BATTLE_ENDWAIT, and battleEnd() tears everything down once and returns to the
 * map.
 */
package HD.battle;

import HD.InherentOrder;
import HD.battle.data.BattleInitData;
import HD.battle.data.OperationDataHt;
import HD.battle.effect.connect.ReadyEffect;
import HD.battle.effect.connect.WaitEffect;
import HD.battle.ui.BattleNameList;
import HD.battle.ui.BattleUI;
import HD.battle.ui.frame.WinFrame;
import HD.battle.ui.menulistbar.functionMenu.AutoCloseConnect;
import HD.battle.ui.menulistbar.functionMenu.AutoLab;
import HD.battle.ui.menulistbar.functionMenu.ExitLab;
import HD.data.prop.Prop;
import HD.screen.ChatScreen;
import HD.service.MAIL;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.chat.ChatString;
import HD.ui.map.HeadArea;
import HD.ui.map.MapScreenUI;
import HD.ui.object.number.NumberB;

import JObject.ImageObject;
import JObject.JObject_2;

import battle.Battle;
import battle.DrawMpHp2;
import battle.Role;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.ChangeMap;
import map.MapManage;

import torveRo.NetReply;

import npc.autowalk.AutoFilm;
import npc.autowalk.AutoWalkManage;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import toolPack.Record;

import ui.MapMedia;

import ysj.main.GameActivity;
import other.GameConfig;

public class JBattle extends engineModule.Module {

    /**
     * Shared by every battle. createRes calls initDelay() and copies its delay into
     * GameCanvas.frameDelay, so the battle's frame pacing comes from this object.
     */
    public static BattleSpeed battleSpeed = new BattleSpeed();
    /**
     * Auto-battle setting. A value of 0 or more makes CallOperateReply answer the server at once
     * with -11 followed by this byte. A negative value lets the turn fall through to the other
     * checks and then to the countdown. It is loaded from and saved to the "Jbattleauto" record.
     */
    public static byte auto = -1;
    /**
     * End-of-battle lines for the chat window. runEndText posts them one at a time and removes
     * each one it posts; runAllText posts the remaining lines in one pass.
     */
    private Vector EndTextVec;
    private GZExitBtn GzEitBtn;
    /**
     * Turn phase read by paint(). It is 1 once CallOperateReply arrives, 2 while ScriptRun has a
     * script playing, and 0 after the script has finished; the waiting banner is only triggered at
     * 0.
     */
    private byte act;
    private AutoLab autolab;
    private AutoWalkManage automg;
    private boolean battleEnd;
    private BattleNameList battlenamelist;
    private BattleDelayButton bspeed;
    private ChatScreen chatscreen;
    /**
     * Open AutoCloseConnect popups in the order they were added. canselect() asks only the last
     * one, and willclose() closes them from last to first.
     */
    private Vector closevec;
    /**
     * Time of the last countdown tick. run() compares it with currentTimeMillis to step the timer
     * once per second.
     */
    private long count;
    private AutoFilm film;
    /**
     * Index and total reported by BattleGZ2Reply. run() sends gz2Num back as the next request
     * while it is below gz2Amount.
     */
    private byte gz2Amount;
    private byte gz2Num;
    /**
     * Set when the exit button is released over itself. paint() then calls battleEnd() without
     * waiting for the script queue to drain.
     */
    private boolean gzeite;
    private HeadArea headArea;
    /**
     * Roles of this battle keyed by the string form of their code, copied from battle.htRole.
     * OffLineReply removes entries, so it can hold fewer roles than battle.htRole.
     */
    public Hashtable htRole;
    /**
     * Lets battleEnd() run its body at most once, because paint(), run() and the pointer handlers
     * can all reach it.
     */
    private boolean intoend;
    /**
     * Set when createRes finds a role on a different site from the player. While it stays false,
     * CallOperateReply answers every turn with 0 and hides the menu.
     */
    private boolean ishaveenemy;
    private OperationDataHt operationdata;
    private Role player;
    public boolean playingScript;
    private Vector reportvec;
    /**
     * Codes of team roles whose run-away state updataHeadArea has already acted on, so each such
     * role triggers a head-area rebuild only once.
     */
    private Hashtable runAwayHash;
    /**
     * Current phase: BATTLE_RUN, BATTLE_REPORT or BATTLE_ENDWAIT. Only run() changes it, and
     * paint() and the pointer handlers branch on it.
     */
    private byte state;
    /**
     * Skip counter for runEndText. It alternates between 0 and 1, so a line is posted on every
     * second call.
     */
    private byte textcount;
    /**
     * Seconds left for the player's choice. CallOperateReply sets it and run() counts it down.
     */
    private byte time;
    private NumberB timer;
    private BattleUI ui;
    /**
     * Time of the last one-second step in BATTLE_ENDWAIT.
     */
    private long waitTimeCount;
    private Waiting waiting;
    /**
     * Result window. BattleResultReply creates it only when the result byte matches the player's
     * site and the battle type is neither 6 nor 7. GainExp and GainPresitge write into it only
     * when it exists.
     */
    private WinFrame winreport;
    private final byte BATTLE_RUN = 0;
    private final byte BATTLE_REPORT = 1;
    private final byte BATTLE_ENDWAIT = 2;
    public BattleInitData data;
    public Battle battle;
    private boolean isGZ;
    private boolean isGZ2;

    /**
     * Restores the saved auto setting when its record exists, passing the current value as the
     * default. It then forces auto to 1 while auto-walk is active, so CallOperateReply answers
     * turns without the menu. The gz flag is also handed to Battle.
     */
    public JBattle(BattleInitData battledata, boolean gz, boolean gz2) {
        if (Record.getRmsState("Jbattleauto")) {
            auto = Record.loadDate("Jbattleauto", auto, 1);
        }

        if (AutoWalkManage.isAuto()) {
            auto = 1;
        }
        data = battledata;
        battle = new Battle(data, gz);
        isGZ = gz;
        isGZ2 = gz2;
    }

    /**
     * Builds all per-battle state that paint(), run() and the replies use, so it must run before
     * any of them. In non-isGZ mode, MapManage.role.key must be present in battle.htRole, because
     * the player role and its site are looked up by that key.
     */
    @Override
    public void createRes() {
        new InherentOrder();

        battleSpeed.initDelay();
        GameCanvas.frameDelay = battleSpeed.delay;

        if (!isGZ) {
            // Only non-isGZ mode gets the waiting banner. paint() checks waiting for null before
            // using it.
            waiting = new Waiting("正在等待其他玩家");
        }
        reportvec = new Vector();

        htRole = new Hashtable();
        runAwayHash = new Hashtable();

        if (!isGZ) {
            Enumeration e = battle.htRole.keys();
            // Site of the local player's role. Each role on the same site is marked as a friend
            // and the rest as not. Example: with the player on site 0 and roles on sites 0, 0 and
            // 1, there are two friends and one enemy, and ishaveenemy is set.
            byte tempsite = ((Role) battle.htRole.get(String.valueOf(MapManage.role.key))).getSiteDirect();
            while (e.hasMoreElements()) {
                String key = (String) e.nextElement();
                htRole.put(key, battle.htRole.get(key));
                Role r = (Role) battle.htRole.get(key);
                if (r.getSiteDirect() == tempsite) {
                    r.setFriend(true);
                } else {
                    r.setFriend(false);
                    ishaveenemy = true;
                }
            }
            player = (Role) htRole.get(String.valueOf(MapManage.role.key));
            player.setMapName(MapManage.role.nameColor);
            ui = new BattleUI(this);
        } else {
            Enumeration e = battle.htRole.keys();
            while (e.hasMoreElements()) {
                String key = (String) e.nextElement();
                htRole.put(key, battle.htRole.get(key));

            }
        }

        closevec = new Vector();

        data.getBattleRoleDataArray();

        if (!isGZ) {
            battlenamelist = new BattleNameList(this, battle.htRole, 0, GameCanvas.height - 20, 304, 215,
                    36);
        }
        operationdata = new OperationDataHt();

        // The head area lists allies on the player's site other than the player. While the local
        // role is in a team, only allies whose getIdentity() is 0 get an entry.
        if (!isGZ) {
            headArea = new HeadArea(player, 10, 10, 20);
            Enumeration ee = htRole.elements();
            while (ee.hasMoreElements()) {
                Role rr = (Role) ee.nextElement();
                if (rr.getSiteDirect() == player.getSiteDirect() && rr.getCode() != player.getCode()) {
                    if (MapManage.role.team != null) {
                        if (rr.getIdentity() == 0) {
                            headArea.addElement(rr);
                        }
                    } else {
                        headArea.addElement(rr);
                    }
                }
            }

        }

        // In both modes, each identity-0 role starts with a WaitEffect on top. ReadyReply later
        // adds a ReadyEffect for roles that report ready, and effectClean clears both.
        Enumeration ee = htRole.elements();
        while (ee.hasMoreElements()) {
            Role rr = (Role) ee.nextElement();
            if (rr.getIdentity() == 0) {
                rr.roleEffect.addTopEffect(new WaitEffect());
            }
        }

        autolab = new AutoLab(this, "battle_menu_7.png", GameCanvas.width - 10, GameCanvas.height
                - 10, 40);

        // Each handler answers the command number its getKey returns, for example 111, 27, 76, 113
        // or 208. battleEnd() calls GameManage.net.clear() and createNet() again before leaving
        // the battle.
        MapManage.emload.createNet();
        GameManage.net.addReply(new CallOperateReply());//呼叫玩家进行操作
        GameManage.net.addReply(new ScriptRunReply());//收到回合脚本
        GameManage.net.addReply(new BattleEnd());//战斗结束
        GameManage.net.addReply(new BattleEnd1());
        GameManage.net.addReply(new GainExp());//获得经验
        GameManage.net.addReply(new GainItem());//战斗获得物品
        GameManage.net.addReply(new GainPresitge());
        GameManage.net.addReply(new OffLineReply());//断线
        GameManage.net.addReply(new LevelUpReply());//升级
        GameManage.net.addReply(new ReadyReply());
        GameManage.net.addReply(new BattleResultReply());
        GameManage.net.addReply(new ScriptRunGZReply());
        GameManage.net.addReply(new BattleGZ2Reply());

        new MAIL();

        // Tells the server this client is ready for the battle. Only non-isGZ mode sends it.
        if (!isGZ) {
            try {
                GameManage.net.sendData(GameConfig.ACOM_READY);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        // Marks the local role as being in battle; battleEnd() reverses this with
        // setoutBattle(true).
        MapManage.role.setoutBattle(false);
        if (!isGZ) {
            // This reads player, so only non-isGZ mode draws the HP/MP bars here. CallOperateReply
            // refreshes them at the start of each turn.
            updataHPMP();
        }
        if (data.getSiteID() == 7) {
            MapMedia.playMedia(2, 1);
        } else {
            MapMedia.playMedia(2, 0);
        }

        Config.lockScreen(false);

        // With auto-walk on, setRequest(true) makes BATTLE_ENDWAIT skip its one-second pacing and
        // force the result window's finish flags. The AutoWalkManage instance is kept so paint()
        // can draw it.
        if (AutoWalkManage.isAuto()) {
            AutoWalkManage.setRequest(true);
            AutoWalkManage.setOpen(false);
            automg = new AutoWalkManage();
        }

        // The speed button exists only when the SDK object is present and its speedUp() returns
        // true. Every use of bspeed checks it for null.
        if (!isGZ && GameActivity.getSDK() != null && GameActivity.getSDK().speedUp()) {
            bspeed = new BattleDelayButton();
        }

        if (isGZ) {
            // isGZ2 asks for entry 0 with the two-byte packet (2, 0) on ACOM_BATTLEVIEW2.
            // BattleGZ2Reply answers with a script plus the next index and the total, and run()
            // keeps asking until the index reaches the total.
            if (isGZ2) {
                try {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(baos);
                    dos.writeByte(2);
                    dos.writeByte(0);
                    GameManage.net.sendData(GameConfig.ACOM_BATTLEVIEW2, baos.toByteArray());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // Otherwise the script streams buffered in emload are played in their stored
                // order, and the buffer is cleared so they cannot be replayed. Then the current
                // script is requested; ScriptRunGZReply receives it.
                Enumeration ea = MapManage.emload.getStreambat().elements();
                while (ea.hasMoreElements()) {
                    ByteArrayInputStream bis = (ByteArrayInputStream) ea.nextElement();
                    ScriptRun(bis);
                }
                MapManage.emload.clearbat();
                try {
                    GameManage.net.sendData(GameConfig.ACOM_BATCURRENTSCRIPT);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Exit button in the bottom-right corner, mirrored, and the film banner that paint()
            // draws in isGZ mode.
            GzEitBtn = new GZExitBtn(GameCanvas.width - 10, GameCanvas.height
                    - 10, 40);
            GzEitBtn.Mirror();
            film = new AutoFilm("● 观战");
        }
        MapScreenUI.chatWindow.rebuild();
    }

    /**
     * 返回我方除自己外的存活人数
     */
    public int CheckESCORT() {
        // This reads player, so it only works in non-isGZ mode. Example: the player plus ally A
        // (alive) and ally B (dead) on the same site gives 1; roles on other sites are never
        // counted.
        int esnum = 0;
        Enumeration ee = htRole.elements();
        while (ee.hasMoreElements()) {
            Role rr = (Role) ee.nextElement();
            if (rr.getSiteDirect() == player.getSiteDirect()) {
                if (rr.dead()) {
                    continue;
                }
                if (rr.getCode() != player.getCode()) {
                    esnum++;
                }
            }
        }
        return esnum;
    }

    /**
     * Rebuilds the head area when an ally has run away. The first pass decides whether to rebuild.
     * In a team, an identity-0 ally that ran away and is not yet in runAwayHash is recorded and
     * triggers one rebuild. Outside a team, any run-away ally whose getTypeEngage() is not 2
     * triggers a rebuild, on every call. It reads player and headArea, so it is called only from
     * the non-isGZ branch of run().
     */
    private void updataHeadArea() {
        boolean updata = false;
        Enumeration ee = htRole.elements();
        while (ee.hasMoreElements()) {
            Role rr = (Role) ee.nextElement();
            if (rr.getSiteDirect() == player.getSiteDirect()) {
                if (rr.getCode() == player.getCode()) {
                    continue;
                }
                if (MapManage.role.team != null) {
                    if (rr.getIdentity() == 0) {
                        if (rr.isRunAwary() && !runAwayHash.containsKey(String.valueOf(rr.getCode()))) {
                            updata = true;
                            runAwayHash.put(String.valueOf(rr.getCode()), String.valueOf(rr.getCode()));
                            break;
                        }
                    }
                } else {
                    if (rr.isRunAwary()) {
                        if (rr.getTypeEngage() == 2) {
                            continue;
                        }
                        updata = true;
                        break;
                    }
                }

            }
        }
        if (updata) {
            headArea.removeAllElement();
            // Counts identity-0 roles on the player's site that have not run away, including the
            // player, since this pass does not skip it. Example: the player plus one remaining
            // member gives 2, so only identity-0 allies are re-added. If only the player is left,
            // the count is 1, and each non-run-away ally is listed instead.
            byte tempheadnum = 0;
            ee = htRole.elements();
            while (ee.hasMoreElements()) {
                Role rr = (Role) ee.nextElement();
                if (rr.getSiteDirect() == player.getSiteDirect()) {
                    if (MapManage.role.team != null) {
                        if (rr.getIdentity() == 0 && !rr.isRunAwary()) {
                            tempheadnum++;
                        }
                    }
                }
            }
            ee = htRole.elements();
            while (ee.hasMoreElements()) {
                Role rr = (Role) ee.nextElement();
                if (rr.getSiteDirect() == player.getSiteDirect()) {
                    if (rr.getCode() == player.getCode()) {
                        continue;
                    }
                    if (MapManage.role.team != null && tempheadnum > 1) {
                        if (rr.getIdentity() == 0 && !rr.isRunAwary()) {
                            headArea.addElement(rr);
                        }
                    } else {
                        if (!rr.isRunAwary()) {
                            headArea.addElement(rr);
                        }
                    }
                }
            }
        }
    }

    /**
     * True only while a script is marked as playing and Battle has drained its script queue. run()
     * uses this to close the turn, and it stays false once playingScript is cleared.
     */
    private boolean playScriptOver() {
        return playingScript ? battle.scriptIsEmpty() : false;
    }

    /**
     * Tears the battle down and switches back to the map. intoend makes later calls do nothing,
     * and battle, ui and player are null afterwards.
     */
    private void battleEnd() {
        if (!intoend) {
            intoend = true;
            if (!isGZ) {
                // Copies each role's HP and MP back into the team NPC with the same key, raising 0
                // to 1 so a team NPC does not keep 0 HP or MP; for example HP 0 becomes 1 and HP
                // 57 stays 57. Outside a team the loop breaks on its first role.
                Enumeration e = htRole.elements();
                while (e.hasMoreElements()) {
                    Role r = (Role) e.nextElement();
                    if (MapManage.role.team == null) {
                        break;
                    }
                    for (byte i = 0; i < MapManage.role.team.getTeamSize(); i++) {
                        if (MapManage.role.team.getTeamNpc(i).key == r.getKey()) {
                            if (r.getHp() == 0) {
                                MapManage.role.team.getTeamNpc(i).hp = 1;
                            } else {
                                MapManage.role.team.getTeamNpc(i).hp = (short) r.getHp();
                            }
                            if (r.getMp() == 0) {
                                MapManage.role.team.getTeamNpc(i).mp = 1;
                            } else {
                                MapManage.role.team.getTeamNpc(i).mp = (short) r.getMp();
                            }
                        }
                    }
                }
            }
            // Posts every remaining end line in one pass, because runEndText posts only one line
            // on every second call and the module is about to be replaced.
            runAllText();
            MapManage.role.setOpenKey(0);
            MapManage.role.setOpenKey(3);

            battle.clean();
            battle = null;

            if (!isGZ) {
                ui.clear();
                ui = null;
            }
            if (timer != null) {
                timer.clear();
                timer = null;
            }
            if (winreport != null) {
                winreport.clear();
                winreport = null;
            }

            player = null;

            // In a team, status and eating status are reset on each team NPC and setTeamC(null) is
            // called on the first. Solo, the local role is reset instead and MerAction() is
            // called.
            if (MapManage.role.team != null) {
                for (byte i = 0; i < MapManage.role.team.getTeamSize(); i++) {
                    MapManage.role.team.getTeamNpc(i).setStatus();
                    MapManage.role.team.getTeamNpc(i).setEatStatus(null);
                }
                MapManage.role.team.getTeamNpc(0).setTeamC(null);
            } else {
                MapManage.role.setStatus();
                MapManage.role.setEatStatus(null);
                MapManage.role.MerAction();
            }

            MapManage.role.setoutBattle(true);

            if (Battle.buffer != null) {
                Battle.buffer = null;
            }

            // Clears the network object and recreates it through emload, as createRes does, before
            // the map module is installed. auto is saved so the next battle's constructor restores
            // it.
            GameManage.net.clear();
            System.gc();
            Record.saveDate("Jbattleauto", auto, 1);
            MapManage.emload.createNet();
            GameManage.changeDesk(new MapManage(new ChangeMap()));
            // If the chat screen was open, it is loaded again on top of the new map, reusing the
            // existing ChatScreen when there is one.
            if (ChatScreen.ischatopen) {
                if (chatscreen == null) {
                    chatscreen = new ChatScreen();
                }
                GameManage.loadModule(chatscreen);
            }
        }

    }

    @Override
    public void paint(Graphics g) {

        battle.paint(g);

        if (!isGZ) {
            ui.paint(g);
        }

        if (MapScreenUI.chatWindow != null) {
            MapScreenUI.chatWindow.position(8, GameCanvas.height - 44, 36);
            MapScreenUI.chatWindow.paint(g);
        }

        if (timer != null) {
            timer.paint(g);
        }

        if (!isGZ) {
            headArea.paint(g);

            autolab.paint(g);
            // The result window is drawn only after BATTLE_RUN and only if BattleResultReply
            // created it.
            if (state != 0) {
                if (winreport != null) {
                    winreport.paint(g);
                    // Item drops collected by GainItem are echoed to chat once and then cleared,
                    // so later frames do not post them again. This happens only while the result
                    // window exists.
                    if (!reportvec.isEmpty()) {
                        for (int i = 0; i < reportvec.size(); i++) {
                            Prop p = (Prop) reportvec.elementAt(i);
                            MapScreenUI.chatWindow.addSystemItemChat(p.getName(), p.getAmounts(), p.getGrade());
                        }
                        reportvec.removeAllElements();
                    }
                }
            }
            if (automg != null) {
                automg.paint(g);
            }

        } else {
            GzEitBtn.paint(g);
        }

        if (!isGZ) {
            // Triggers the waiting banner after a script has played out (act 0), while no
            // countdown runs, the battle has not ended and more than one identity-0 role is alive.
            // waitReset restarts its fade-in. Example: two living identity-0 roles show it; a
            // single one does not.
            if (state == BATTLE_RUN && act == 0 && timer == null && !battleEnd && waiting != null && !waiting.getWaitShow()
                    && !isSinglePlayer()) {
                waiting.setWaitShow(true);
                waiting.waitReset();
            }
            if (waiting != null && waiting.getWaitShow()) {
                // Centred horizontally, 32 pixels from the top.
                waiting.position(GameCanvas.width >> 1, 32, 17);
                waiting.paint(g);
            }
            if (bspeed != null) {
                // The speed button sits at the right screen edge, 8 pixels below the bottom of
                // smp.
                bspeed.position(GameCanvas.width, MapManage.smp.getBottom() + 8, 24);
                bspeed.paint(g);
            }
        }

        if (isGZ) {

            // isGZ end: once battleEnd is flagged, the remaining script is allowed to finish first
            // unless the exit button set gzeite.
            if (battleEnd) {
                if (!gzeite) {
                    if (battle.scriptIsEmpty()) {
                        battleEnd();
                    }
                } else {
                    battleEnd();
                }
            }
            // film is normally created in createRes; this re-creates it if it is missing so the
            // banner is always drawn in isGZ mode.
            if (film == null) {
                film = new AutoFilm("● 观战");
            }
            film.paint(g);

        }

    }

    @Override
    public void run() {
        try {
            battle.run();

            if (!isGZ) {
                ui.movement();
                switch (state) {
                    case BATTLE_RUN:
                        if (playScriptOver()) {
                            // When a script finishes, each role's temporary HP and MP become its
                            // shown values and the head area is checked for run-aways. Then either
                            // the end report starts, or input is unlocked for a living player and
                            // ACOM_SCRIPTRUN is sent to report the script as played.
                            act = 0;

                            Enumeration e = htRole.elements();
                            while (e.hasMoreElements()) {
                                Role r = (Role) e.nextElement();
                                r.setHp(r.getTmpHP());
                                r.setMp(r.getTmpMP());
                            }

                            updataHeadArea();

                            if (battleEnd) {
                                state = BATTLE_REPORT;
                                runEndText();
                                break;
                            } else {
                                if (!player.dead()) {
                                    Config.lockScreen(false);
                                }
                                playingScript = false;
                                GameManage.net.sendData(GameConfig.ACOM_SCRIPTRUN);
                            }

                        } else if (battleEnd && !playingScript && battle.scriptIsEmpty()) {

                            if (timer != null) {
                                timer.clear();
                                timer = null;
                            }

                            state = BATTLE_REPORT;
                        }
                        break;
                    case BATTLE_REPORT:
                        // BATTLE_REPORT lasts a single frame. It starts the one-second clock for
                        // BATTLE_ENDWAIT, posts an end line, unlocks input, closes popups and
                        // reloads the chat screen if it was open.
                        state = BATTLE_ENDWAIT;
                        waitTimeCount = System.currentTimeMillis();
                        runEndText();
                        Config.UnlockScreen();

                        willclose();

                        GameManage.loadModule(null);
                        if (ChatScreen.ischatopen) {
                            if (chatscreen == null) {
                                chatscreen = new ChatScreen();
                            }
                            GameManage.loadModule(null);
                            GameManage.loadModule(chatscreen);
                        }

                        break;
                    case BATTLE_ENDWAIT:

                        runEndText();

                        // Solo play without an auto-walk request, paced at one step per second.
                        // While winreport.getWaitTime() exceeds 1, each step calls WaitTime().
                        // After that the steps call setfinish, then setwaitfinish, and finally
                        // battleEnd() once getcountfinish() is true. Without a result window, the
                        // battle ends after the first second.
                        if (MapManage.role.team == null && !AutoWalkManage.isRequest()) {

                            if (System.currentTimeMillis() - waitTimeCount > 1000) {

                                waitTimeCount = System.currentTimeMillis();

                                if (winreport != null) {

                                    if (winreport.getWaitTime() > 1) {

                                        winreport.WaitTime();

                                    } else {
                                        if (winreport.isfinish()) {
                                            if (winreport.getcountfinish()) {
                                                battleEnd();
                                            } else {
                                                winreport.setwaitfinish(true);
                                            }
                                        } else {
                                            winreport.setfinish(true);
                                        }
                                        return;
                                    }

                                } else {
                                    battleEnd();
                                    return;
                                }

                            }

                        } else {
                            // In a team or during auto-walk, both finish flags are forced at once.
                            // The battle ends as soon as getcountfinish() allows, or straight away
                            // when there is no result window.
                            if (winreport != null) {
                                winreport.setfinish(true);
                                winreport.setwaitfinish(true);
                                if (winreport.getcountfinish()) {
                                    battleEnd();
                                }
                            } else {
                                battleEnd();
                            }
                        }
                        break;
                }

                // Countdown: each second, time drops by one and is shown with two digits. For
                // example, 7 becomes "07" because 7 / 10 is 0, while 12 stays "12". At 0, popups
                // and the menu close and command 111 is sent with a 0 byte, the number
                // CallOperateReply listens on.
                if (timer != null) {
                    if (System.currentTimeMillis() - count >= 1000) {
                        if (time > 0) {
                            count = System.currentTimeMillis();
                            time--;
                            timer.setNumber(time / 10 == 0 ? "0" + time : String.valueOf(time));
                        } else {
                            willclose();
                            ui.close();
                            GameManage.net.sendData((byte) 111, (byte) 0);
                            timer = null;
                        }

                    }
                }
            }
            // While a script plays, open popups are closed on every frame, in both modes.
            if (playingScript) {
                willclose();
            }
            if (isGZ) {
                // isGZ follow-up once a script finishes. With isGZ2, the next index is requested
                // while gz2Num < gz2Amount: index 1 of 3 sends (2, 1), and index 3 of 3 sends the
                // single byte 3. Otherwise, each living identity-0 role gets a WaitEffect again.
                if (playScriptOver()) {
                    playingScript = false;
                    if (isGZ2) {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        DataOutputStream dos = new DataOutputStream(baos);
                        if (gz2Num < gz2Amount) {
                            dos.writeByte(2);
                            dos.writeByte(gz2Num);
                            GameManage.net.sendData(GameConfig.ACOM_BATTLEVIEW2, baos.toByteArray());
                        } else {
                            GameManage.net.sendData(GameConfig.ACOM_BATTLEVIEW2, (byte) 3);
                        }
                    } else {
                        Enumeration ee = htRole.elements();
                        while (ee.hasMoreElements()) {
                            Role rr = (Role) ee.nextElement();
                            if (rr.getIdentity() == 0) {
                                if (rr.dead()) {
                                    continue;
                                }
                                rr.roleEffect.addTopEffect(new WaitEffect());
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pointerPressed(int x, int y) {

        if (!isGZ && bspeed != null && bspeed.collideWish(x, y)) {
            bspeed.push(true);
            return;
        }

        if (MapScreenUI.chatWindow.collideWish(x, y)) {
            MapScreenUI.chatWindow.pointerPressed(x, y);
            return;
        }

        if (!isGZ) {
            if (getHeadArea().collideWish(x, y)) {
                getHeadArea().pointerPressed(x, y);
            }
            switch (state) {
                case BATTLE_RUN:
                    if (timer != null && !playingScript) {
                        ui.pointerPressed(x, y);
                    }
                    if (getAutoLab().collide(x, y)) {
                        getAutoLab().push(true);
                    }
                    break;
                case BATTLE_ENDWAIT:
                    // In BATTLE_ENDWAIT, a press ends the battle once winreport.getfinish() is
                    // true. Before that, the first press forces both finish flags, so the next
                    // press ends it. Without a result window, a press ends the battle at once.
                    if (winreport != null) {
                        if (winreport.isfinish() && winreport.getfinish()) {
                            battleEnd();
                        } else if (winreport.getfinish()) {
                            battleEnd();
                        } else {
                            winreport.setfinish(true);
                            winreport.setwaitfinish(true);
                        }
                    } else {
                        battleEnd();
                    }
                    break;
            }
        } else {
            if (GzEitBtn.collide(x, y)) {
                GzEitBtn.push(true);
            }
        }
    }

    @Override
    public void pointerReleased(int x, int y) {

        if (!isGZ && bspeed != null && bspeed.ispush()) {
            if (bspeed.collideWish(x, y)) {
                bspeed.action();
            }
            bspeed.push(false);
        } else {

            if (!isGZ) {
                getHeadArea().pointerReleased(x, y);
            }

            if (MapScreenUI.chatWindow.collideWish(x, y)) {
                MapScreenUI.chatWindow.pointerReleased(x, y);
            } else {

                MapScreenUI.chatWindow.pointerReleased(x, y);

                if (!isGZ) {
                    switch (state) {
                        case BATTLE_RUN:
                            ui.pointerReleased(x, y);
                            break;
                    }

                } else {
                    // The exit action fires only when the button was pressed and the release lands
                    // on it too; gzeite then lets paint() end the battle.
                    if (GzEitBtn.ispush()) {
                        if (GzEitBtn.collide(x, y)) {
                            GzEitBtn.action();
                            gzeite = true;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void pointerDragged(int x, int y) {
        // Drags go to BattleUI only in non-isGZ mode during BATTLE_RUN; every other phase ignores
        // them.
        if (!isGZ) {
            switch (state) {
                case BATTLE_RUN:
                    ui.pointerDragged(x, y);
                    break;
            }
        }

    }

    /**
     * True when no living role is left on the player's site, for example when the player and both
     * allies are dead; roles on other sites do not count. This reads player, so it only works in
     * non-isGZ mode.
     */
    private boolean faild() {
        Enumeration e = htRole.elements();
        while (e.hasMoreElements()) {
            Role r = (Role) e.nextElement();
            if (r.getSiteDirect() == player.getSiteDirect() && !r.dead()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Animated text with up to four dots. run() advances the dot count once every 11 calls,
     * cycling 0, 1, 2, 3, 4. paint() draws the text right-anchored 20 pixels right of centre and
     * the dots 6 pixels apart from that point.
     */
    public class TongBu extends JObject_2 {

        private ImageObject bg;
        private byte count;
        private byte delaycount;
        private String waitText = "等待回合开始";
        private char Dian = '.';
        private String showtext = "";
        private Font font = Config.FONT_20;

        @Override
        public void paint(Graphics g) {
            g.setColor(0xFFFFFF);
            g.setFont(font);
            g.drawString(waitText, (GameCanvas.width >> 1) + 20, (GameCanvas.height >> 1),
                    24);
            for (byte i = 0; i < count; i++) {
                g.drawChar(Dian, (GameCanvas.width >> 1) + (i * 6) + 20, (GameCanvas.height >> 1),
                        20);
            }
        }

        public void run() {
            if (delaycount < 10) {
                delaycount++;
            } else {
                delaycount = 0;
                if (count < 4) {
                    count++;
                } else {
                    count = 0;
                }
            }
        }
    }

    /**
     * Fading banner. paint() draws only while waitshow is set. Alpha rises by 30 per frame, holds
     * until alphacount reaches 3, falls by 30, and then the banner hides itself. Example: rising
     * from 0 takes 9 frames, because 240 + 30 = 270 is clamped to 255. A dot is added every third
     * drawn frame up to three, and then the dots start again.
     */
    private class Waiting extends JObject_2 {

        private int alpha;
        private byte alphacount;
        private byte alphaselect;
        private int count;
        private boolean waitshow;
        private String point = "";
        private Font font = Config.FONT_20;
        private int color = 0xFFFFFF;
        private CString message;
        private ImageObject bg;

        public Waiting(String text) {
            message = new CString(font, text);
            message.setInsideColor(color);
            bg = new ImageObject(getImage("strip5.png", 5));
            // The banner takes the size of the strip5.png background, and paint() centres the
            // message inside it.
            initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
        }

        @Override
        public void paint(Graphics g) {

            if (waitshow) {

                switch (alphaselect) {
                    case 0:
                        if (alpha < 255) {
                            alpha += 30;
                        }
                        if (alpha >= 255) {
                            alpha = 255;
                            alphaselect = 1;
                        }
                        break;
                    case 1:
                        alphacount++;
                        if (alphacount >= 3) {
                            alphaselect = 2;
                        }
                        break;
                    case 2:
                        if (alpha > 0) {
                            alpha -= 30;
                        }
                        if (alpha <= 0) {
                            alpha = 0;
                            alphaselect = 3;
                            waitshow = false;
                        }
                        break;
                }

                g.setAlphaValue(alpha);
                bg.position(getMiddleX(), getMiddleY(), 17);
                message.position(bg.getMiddleX(), bg.getMiddleY(), 3);
                bg.paint(g);
                g.setAlphaColor(alpha << 24 | color);
                g.drawString(message.getString(), message.getMiddleX(),
                        message.getTop(), 17);
                g.setFont(font);
                g.drawString(point, message.getRight(), message.getBottom(), 36);
                g.setFont(GameCanvas.font);

                if (count % 3 == 0) {
                    if (point.length() < 3) {
                        point += ".";
                    } else {
                        point = "";
                    }
                }
                count++;

                g.setAlphaValue(255);
            }
        }

        /**
         * Same fade as paint() but without the waitshow check. At alpha 0 it returns to fade-in
         * instead of hiding, so it pulses for as long as it is called, and its dots advance every
         * fifth call.
         */
        public void render(Graphics g) {

            switch (alphaselect) {
                case 0:
                    if (alpha < 255) {
                        alpha += 30;
                    }
                    if (alpha >= 255) {
                        alpha = 255;
                        alphaselect = 1;
                    }
                    break;
                case 1:
                    alphacount++;
                    if (alphacount >= 3) {
                        alphaselect = 2;
                    }
                    break;
                case 2:
                    if (alpha > 0) {
                        alpha -= 30;
                    }
                    if (alpha <= 0) {
                        alpha = 0;
                        alphaselect = 0;
                    }
                    break;
            }

            g.setAlphaValue(alpha);
            bg.position(getMiddleX(), getMiddleY(), 17);
            message.position(bg.getMiddleX(), bg.getMiddleY(), 3);
            bg.paint(g);
            g.setAlphaColor(alpha << 24 | color);
            g.drawString(message.getString(), message.getMiddleX(),
                    message.getTop(), 17);
            g.setFont(font);
            g.drawString(point, message.getRight(), message.getBottom(), 36);
            g.setFont(GameCanvas.font);

            if (count % 5 == 0) {
                if (point.length() < 3) {
                    point += ".";
                } else {
                    point = "";
                }
            }
            count++;

            g.setAlphaValue(255);
        }

        public boolean getWaitShow() {
            return waitshow;
        }

        public void setWaitShow(boolean bool) {
            waitshow = bool;
        }

        /**
         * Restarts the fade from fully transparent. paint() of JBattle pairs it with
         * setWaitShow(true).
         */
        public void waitReset() {
            alpha = 0;
            alphaselect = 0;
        }
    }

    public NumberB getTime() {
        return timer;
    }

    /**
     * ui exists only in non-isGZ mode and until battleEnd(), so these delegates are valid only
     * then.
     */
    public void setshow(boolean bool) {
        ui.setshow(bool);
    }

    public void battlemenureset() {
        ui.reset();
    }

    /**
     * Handles command 185 for isGZ2. Type 2 carries a script as a byte array, which ScriptRun
     * plays, then the current index and the total that run() uses to request the next part. Other
     * types are read and ignored.
     */
    private class BattleGZ2Reply implements NetReply {

        @Override
        public String getKey() {
            return String.valueOf(185);
        }

        @Override
        public void readData(ByteArrayInputStream bais) {
            GameDataInputStream gdis = new GameDataInputStream(bais);

            try {
                byte type = gdis.readByte();
                switch (type) {
                    case 2:
                        ScriptRun(new ByteArrayInputStream(gdis.readByteArray()));

                        gz2Num = gdis.readByte();
                        gz2Amount = gdis.readByte();
                        break;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks only the newest popup; returns false when no popup is open.
     */
    public boolean canselect() {
        return !closevec.isEmpty() ? ((AutoCloseConnect) closevec.lastElement()).canselect() : false;
    }

    public OperationDataHt getoperationdata() {
        return operationdata;
    }

    public HeadArea getHeadArea() {
        return headArea;
    }

    public AutoLab getAutoLab() {
        return autolab;
    }

    /**
     * Clears the effects of every role in htRole, including the WaitEffect and ReadyEffect
     * markers.
     */
    private void effectClean() {
        Enumeration e = htRole.elements();
        while (e.hasMoreElements()) {
            Role role = (Role) e.nextElement();
            role.roleEffect.clean();
        }
    }

    /**
     * For each role on the player's site, reuses its DrawMpHp2 or creates one, sets HP and MP
     * against their maximums and stores it back on the role. This reads player, so it only works
     * in non-isGZ mode.
     */
    private void updataHPMP() {
        Enumeration e = htRole.elements();
        while (e.hasMoreElements()) {
            Role role = (Role) e.nextElement();
            if (role.getSiteDirect() == player.getSiteDirect()) {
                DrawMpHp2 d = role.getDrawHpMp2();
                if (d == null) {
                    d = new DrawMpHp2();
                }
                d.setHpW(role.getHp(), role.getHpMax());
                d.setMpW(role.getMp(), role.getMpMax());
                role.setDrawHpMp2(d);
            }
        }
    }

    /**
     * Removes the bars from every role; ScriptRun calls this, and CallOperateReply restores the
     * bars at the next turn.
     */
    private void cleanHPMP() {
        Enumeration e = htRole.elements();
        while (e.hasMoreElements()) {
            ((Role) e.nextElement()).setDrawHpMp2(null);
        }
    }

    /**
     * Hands a script stream to Battle, then marks it as playing with act 2, drops the countdown
     * and clears effects and bars. These steps come after playScript, so if playScript throws,
     * they are skipped and the exception is only printed. Callers are ScriptRunReply,
     * ScriptRunGZReply, BattleGZ2Reply and the replay in createRes.
     */
    public void ScriptRun(ByteArrayInputStream bis) {
        try {
            GameDataInputStream gdis = new GameDataInputStream(bis);
            battle.playScript(gdis);
            playingScript = true;
            act = 2;
            if (timer != null) {
                timer.clear();
                timer = null;
            }
            effectClean();
            cleanHPMP();
        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Posts one line on every second call: one call moves textcount from 0 to 1, and the next
     * resets it and posts. A null or empty first line stops posting and stays at the head of the
     * list. removeElement drops the first equal string, which is the one just posted.
     */
    private void runEndText() {
        if (EndTextVec != null && !EndTextVec.isEmpty()) {
            if (textcount < 1) {
                textcount++;
            } else {
                textcount = 0;
                String s = (String) EndTextVec.firstElement();
                if (s == null || s.length() == 0) {
                    return;
                }
                ChatString c = new ChatString(64, "", "¤ffffff" + s);
                MapScreenUI.chatWindow.addSystemChat(c);
                EndTextVec.removeElement(s);
            }
        }

    }

    /**
     * Posts lines in order without removing them, stopping at the first null or empty one.
     */
    private void runAllText() {
        if (EndTextVec == null || EndTextVec.isEmpty()) {
            return;
        }
        for (int i = 0; i < EndTextVec.size(); i++) {
            String s = (String) EndTextVec.elementAt(i);
            if (s == null || s.length() == 0) {
                return;
            }

            ChatString c = new ChatString(64, "", "¤ffffff" + s);
            MapScreenUI.chatWindow.addSystemChat(c);
        }
    }

    /**
     * True when at most one identity-0 role is alive. Example: three such roles with two dead
     * gives true. Two living ones gives false, and the loop stops at the second.
     */
    private boolean isSinglePlayer() {
        boolean z = true;
        byte playernum = 0;
        Enumeration ee = htRole.elements();
        while (ee.hasMoreElements()) {
            Role rr = (Role) ee.nextElement();
            if (rr.getIdentity() == 0) {
                if (rr.dead()) {
                    continue;
                }
                playernum++;
                if (playernum > 1) {
                    z = false;
                    break;
                }
            }
        }
        return z;
    }

    /**
     * Drops the countdown, which stops run() from counting and makes pointerPressed stop passing
     * presses to BattleUI.
     */
    public void lock() {
        if (timer != null) {
            timer.clear();
            timer = null;
        }
    }

    public void removeautoclose(AutoCloseConnect closecon) {
        if (!closevec.isEmpty()) {
            closevec.removeElement(closecon);
        }
    }

    public BattleNameList getBattlenameList() {
        return battlenamelist;
    }

    public void addautoclose(AutoCloseConnect closecon) {
        closevec.addElement(closecon);
    }

    /**
     * Closes popups from newest to oldest. Walking backwards keeps the remaining indices valid if
     * an autoclose() call removes its own entry through removeautoclose.
     */
    public void willclose() {
        if (!closevec.isEmpty()) {
            for (int i = closevec.size() - 1; i >= 0; i--) {
                ((AutoCloseConnect) closevec.elementAt(i)).autoclose();
            }
        }
    }

    /**
     * Exit button for isGZ mode. issend lets action() send only one request: the byte 3 on
     * ACOM_BATTLEVIEW2 with isGZ2, or ACOM_LEAVE otherwise. The battle itself ends in paint()
     * through gzeite.
     */
    private class GZExitBtn extends ExitLab {

        private boolean issend;

        public GZExitBtn(int x, int y, int anchor) {
            super(x, y, anchor);
        }

        public void Mirror() {
            Mirror(true);
        }

        @Override
        public void action() {
            try {
                if (!issend) {
                    issend = true;
                    if (isGZ2) {
                        GameManage.net.sendData(GameConfig.ACOM_BATTLEVIEW2, (byte) 3);
                    } else {
                        GameManage.net.sendData(GameConfig.ACOM_LEAVE);
                    }
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Command 111 opens the player's turn. It reads the countdown seconds and three flags passed
     * to setMagicLab, setStunklab and setItemlab. It then creates the countdown 35 pixels above
     * the screen centre, shows the menu and refreshes effects and bars.
     */
    private class CallOperateReply implements NetReply {

        @Override
        public String getKey() {
            return String.valueOf(111);
        }

        @Override
        public void readData(ByteArrayInputStream bais) {
            GameDataInputStream gdis = new GameDataInputStream(bais);
            try {
                Config.UnlockScreen();
                act = 1;
                time = gdis.readByte();
                boolean magicgray = gdis.readBoolean();
                boolean stunkgray = gdis.readBoolean();
                boolean itemgray = gdis.readBoolean();

                ui.setMagicLab(magicgray);
                ui.setStunklab(stunkgray);
                ui.setItemlab(itemgray);
                timer = new NumberB(String.valueOf(time), GameCanvas.width >> 1, (GameCanvas.height >> 1) - 35, 3);
                count = System.currentTimeMillis();
                ui.setshow(true);
                ui.reset();
                if (!isGZ) {
                    effectClean();
                }
                updataHPMP();

                if (!isGZ) {
                    // Checked in this order, each one answering at once and hiding the menu: a
                    // dead player sends 0; auto of 0 or more sends (-11, auto), so auto 1 sends
                    // [-11, 1]; a player effect of type 23 sends 0x0F; a battle without enemies
                    // sends 0. If none applies, the countdown stays for the player.
                    if (player.dead()) {
                        GameManage.net.sendData((byte) 111, (byte) 0);
                        timer.clear();
                        timer = null;
                        ui.setshow(false);
                    } else if (auto >= 0) {
                        timer.clear();
                        timer = null;
                        ui.setshow(false);
                        try {
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            GameDataOutputStream gdos = new GameDataOutputStream(baos);
                            gdos.writeByte(-11);
                            gdos.writeByte(auto);
                            byte[] array = baos.toByteArray();
                            gdos.close();
                            baos.close();
                            GameManage.net.sendData((byte) 111, array);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else if (player.getEffect() != null && player.getEffect().getType() == 23) {
                        timer.clear();
                        timer = null;
                        ui.setshow(false);
                        try {
                            GameManage.net.sendData((byte) 111, (byte) 0x0F);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else if (!ishaveenemy) {

                        GameManage.net.sendData((byte) 111, (byte) 0);
                        timer.clear();
                        timer = null;
                        ui.setshow(false);

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Listens on ACOM_SCRIPTRUN, the same command run() sends to report a script as played.
     */
    private class ScriptRunReply implements NetReply {

        @Override
        public String getKey() {
            return String.valueOf(GameConfig.ACOM_SCRIPTRUN);
        }

        @Override
        public void readData(ByteArrayInputStream bis) {
            ScriptRun(bis);
        }
    }

    /**
     * Command 27 ends the battle. The payload is, in order: map type byte, map number int, column
     * and row as unsigned bytes (0xC8 reads as 200), and cell type byte. Leaving map type 3
     * deletes the "RadMap" record and leaving type 4 deletes "TowerMap". The battleEnd flag then
     * lets run() and paint() move to the report.
     */
    private class BattleEnd implements NetReply {

        @Override
        public String getKey() {
            return String.valueOf(27);
        }

        @Override
        public void readData(ByteArrayInputStream bais) {
            try {
                GameDataInputStream gdis = new GameDataInputStream(bais);
                byte mapType = gdis.readByte();
                if (MapManage.role.mapType == 3 && mapType != MapManage.role.mapType) {
                    Record.deleteRecordStore("RadMap");
                }
                if (MapManage.role.mapType == 4 && mapType != MapManage.role.mapType) {
                    Record.deleteRecordStore("TowerMap");
                }
                MapManage.role.mapType = mapType;
                int mapNO = gdis.readInt();
                int mapCol = bais.read() & 0xFF;
                int mapRow = bais.read() & 0xFF;

                System.out.println("地图类型：" + (int) mapType + " 地图编号：" + mapNO);

                // Solo with a non-empty vecmer: teammer is cleared, and setExitBattle(true) is
                // called only when map number, row and column are unchanged; if they changed, the
                // exit flag is left as it was. Every other case sets it to false.
                if (!(MapManage.role.team == null && MapManage.role.vecmer != null && !MapManage.role.vecmer.isEmpty())) {
                    MapManage.role.setExitBattle(false);
                } else {
                    MapManage.role.teammer = null;
                    if (MapManage.role.mapNO == mapNO && MapManage.role.mapRow == mapRow && MapManage.role.mapCol == mapCol) {
                        MapManage.role.setExitBattle(true);
                    }
                }
                MapManage.role.mapNO = mapNO;
                MapManage.role.mapCol = mapCol;
                MapManage.role.mapRow = mapRow;
                MapManage.role.cellType = gdis.readByte();

                battleEnd = true;
                // Items queued before the end are handed to the result window when one exists.
                if (winreport != null) {
                    if (!reportvec.isEmpty()) {
                        winreport.add(reportvec);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class ScriptRunGZReply implements NetReply {

        @Override
        public String getKey() {
            return String.valueOf(GameConfig.ACOM_BATCURRENTSCRIPT);
        }

        @Override
        public void readData(ByteArrayInputStream bis) {
            ScriptRun(bis);
        }
    }

    /**
     * Command 76 is handled like BattleEnd, with the exit flag decided the same way. Its payload
     * adds two unsigned bytes after the cell type, stored as fubencol and fubenrow.
     */
    private class BattleEnd1 implements NetReply {

        @Override
        public String getKey() {
            return String.valueOf(76);
        }

        @Override
        public void readData(ByteArrayInputStream bais) {
            try {
                GameDataInputStream gdis = new GameDataInputStream(bais);
                byte mapType = gdis.readByte();
                if (MapManage.role.mapType == 3 && mapType != MapManage.role.mapType) {
                    Record.deleteRecordStore("RadMap");
                }
                if (MapManage.role.mapType == 4 && mapType != MapManage.role.mapType) {
                    Record.deleteRecordStore("TowerMap");
                }
                MapManage.role.mapType = mapType;
                int mapNO = gdis.readInt();
                int mapCol = bais.read() & 0xFF;
                int mapRow = bais.read() & 0xFF;
                if (MapManage.role.team == null && MapManage.role.vecmer != null && !MapManage.role.vecmer.isEmpty()) {
                    MapManage.role.teammer = null;
                    if (MapManage.role.mapNO == mapNO && MapManage.role.mapRow == mapRow && MapManage.role.mapCol == mapCol) {
                        MapManage.role.setExitBattle(true);
                    }
                } else {
                    MapManage.role.setExitBattle(false);
                }
                MapManage.role.mapNO = mapNO;
                MapManage.role.mapCol = mapCol;
                MapManage.role.mapRow = mapRow;
                MapManage.role.cellType = gdis.readByte();
                MapManage.role.fubencol = (short) (gdis.readByte() & 0xFF);
                MapManage.role.fubenrow = (short) (gdis.readByte() & 0xFF);
                battleEnd = true;
                if (winreport != null) {
                    if (!reportvec.isEmpty()) {
                        winreport.add(reportvec);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Command 113: Battle is told first through offLine. Then the role with the given code and
     * each of its partners have their effects cleared and are removed from htRole. A code missing
     * from htRole throws, and the exception is printed.
     */
    private class OffLineReply implements NetReply {

        @Override
        public String getKey() {
            return String.valueOf(113);
        }

        @Override
        public void readData(ByteArrayInputStream bais) {
            try {
                GameDataInputStream gdis = new GameDataInputStream(bais);
                int code = gdis.readInt();
                battle.offLine(code);
                Role role = (Role) htRole.get(String.valueOf(code));
                int[] partner = role.getPartner();
                if (partner != null) {
                    for (int i = 0; i < partner.length; i++) {
                        Role p = (Role) htRole.get(String.valueOf(partner[i]));
                        p.roleEffect.clean();
                        htRole.remove(String.valueOf(partner[i]));
                    }
                }
                role.roleEffect.clean();
                htRole.remove(String.valueOf(code));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Command 142 carries an int, a long and an int, read in that order as experience, double time
     * and money. When no result window exists, the payload is not read at all.
     */
    private class GainExp implements NetReply {

        @Override
        public String getKey() {
            return String.valueOf(142);
        }

        @Override
        public void readData(ByteArrayInputStream bais) {
            try {
                GameDataInputStream gdis = new GameDataInputStream(bais);
                if (winreport != null) {
                    winreport.addExp(gdis.readInt());
                    winreport.addDoubleTime(gdis.readLong());
                    winreport.addMoney(gdis.readInt());
                }
                gdis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Command 139 carries one int for the result window; it is skipped when no window exists.
     */
    private class GainPresitge implements NetReply {

        @Override
        public String getKey() {
            return String.valueOf(139);
        }

        @Override
        public void readData(ByteArrayInputStream bais) {
            try {
                GameDataInputStream gdis = new GameDataInputStream(bais);
                if (winreport != null) {
                    winreport.addPresitge(gdis.readInt());
                }
                gdis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Command 140 carries, in order: key int, level byte, UTF name, icon int, grade byte and
     * amount byte. The Prop is queued in reportvec; paint() echoes it to chat, and the end replies
     * pass the queue to the result window.
     */
    private class GainItem implements NetReply {

        @Override
        public String getKey() {
            return String.valueOf(140);
        }

        @Override
        public void readData(ByteArrayInputStream bais) {
            try {
                GameDataInputStream gdis = new GameDataInputStream(bais);
                int key = gdis.readInt();
                byte level = gdis.readByte();
                String name = gdis.readUTF();
                int icon = gdis.readInt();
                byte grade = gdis.readByte();
                byte amounts = gdis.readByte();
                Prop p = new Prop();
                p.setCode(key);
                p.setLevel(level);
                p.setName(name);
                p.setIconCode(icon);
                p.setGrade(grade);
                p.setAmounts(amounts);
                p.create();
                reportvec.add(p);
                gdis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Command 149: Battle handles the level-up for the role key. When that key is the local role's
     * and the SDK reports channel 70, the SDK's OnLevelUp is also called.
     */
    private class LevelUpReply implements NetReply {

        @Override
        public String getKey() {
            return String.valueOf(149);
        }

        @Override
        public void readData(ByteArrayInputStream bis) {
            try {
                GameDataInputStream gdis = new GameDataInputStream(bis);
                int key = gdis.readInt();

                battle.levelUp(key);

                // 本角色升级时通知渠道SDK
                if (MapManage.role.key == key) {
                    if (GameActivity.getSDK() != null && GameActivity.getSDK().getChannelID() == 70) {
                        GameActivity.getSDK().OnLevelUp();
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Command 208: a result of 1 matches site 0 and 2 matches site 1. A match creates the window
     * unless the battle type is 6 or 7, and a mismatch clears it. Nothing happens when player is
     * null (isGZ mode or after the end). The local state shadows the field; read() returns -1 on
     * an empty stream, which no case handles.
     */
    private class BattleResultReply implements NetReply {

        @Override
        public String getKey() {
            return String.valueOf(208);
        }

        @Override
        public void readData(ByteArrayInputStream bais) {
            int state = bais.read();
            if (player != null) {
                switch (state) {
                    case 1:
                        if (player.getSiteDirect() == 0) {
                            if (JBattle.this.data.getBattleType() != 6 && JBattle.this.data.getBattleType() != 7) {
                                winreport = new WinFrame();
                            }
                        } else {
                            winreport = null;
                        }
                        break;
                    case 2:
                        if (player.getSiteDirect() == 1) {
                            if (JBattle.this.data.getBattleType() != 6 && JBattle.this.data.getBattleType() != 7) {
                                winreport = new WinFrame();
                            }
                        } else {
                            winreport = null;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Command 115 carries a role key int and a state byte. States 1 and 3 put a ReadyEffect on
     * that role, state 4 calls OffLineName, and other states are ignored.
     */
    private class ReadyReply implements NetReply {

        @Override
        public String getKey() {
            return String.valueOf(115);
        }

        @Override
        public void readData(ByteArrayInputStream bais) {
            try {
                GameDataInputStream gdis = new GameDataInputStream(bais);
                int key = gdis.readInt();
                byte state = gdis.readByte();
                Role role = (Role) htRole.get(String.valueOf(key));
                System.out.println("PCOM_BATTLESTATUS " + (int) state);
                switch (state) {
                    case 1:
                        role.roleEffect.addTopEffect(new ReadyEffect());
                        break;
                    case 3:
                        role.roleEffect.addTopEffect(new ReadyEffect());
                        break;
                    case 4:
                        role.OffLineName();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
