/*
 * Runs the overworld map screen: the constructors register network reply handlers, createRes
 * builds the map, cell graphics, role manager, dialogs and screen UI, and the engine then drives
 * run and paint every frame. Server replies do not switch screens directly; they stash a stream
 * and set flags (recordbis, transGdis, taskGdis, GzGdis, GzGdis2), and run later consumes them
 * once dialogs are closed and the ChangeMap fade has reached its threshold. While cmap is non-null
 * most map logic and all touch and key input are frozen and paint draws the fade. MapTrans reloads
 * the map in place, whereas DialogBattle nulls map, rolemg and the UI and hands control to the
 * battle desk. The static role, smp, drawobj, emload, missionend and quicklyBattle outlive one
 * instance and are shared by later ones.
 */
package map;

import A.begin.Begin;
import A.begin.downBar.DownBar;

import HD.ObjectLibrary;
import HD.StaticOrder;
import HD.battle.JBattle;
import HD.battle.QuicklyBattle;
import HD.battle.battleloading.CpvLoad;
import HD.battle.data.BattleInitData;
import HD.connect.EventConnect;
import HD.data.MercenaryTitleData;
import HD.data.instance.Task;
import HD.data.instance.TaskTarget;
import HD.data.prop.Prop;
import HD.newhand.NewHandManage;
import HD.newhand.NewHandRequestScreen;
import HD.newhand.connect.equipment_block.EquipmentBlockManage;
import HD.newhand.connect.equipment_block.event0.EquipmentTeachScreen0;
import HD.newhand.connect.task_block.TaskBlockManage;
import HD.newhand.connect.task_block.event0.NewHandEventScreen0;
import HD.newhand.connect.task_block.event7.NewHandEventScreen7;
import HD.newhand.connect.task_block.event9.NewHandEventScreen9;
import HD.newhand.connect.tranfer_block.TranferBlockManage;
import HD.newhand.connect.tranfer_block.event0.TranferEventScreen0;
import HD.newhand.connect.tranfer_block.event1.TranferEventScreen1;
import HD.restrict.RestrictLogic;
import HD.screen.ChatScreen;
import HD.screen.newtype.EveryDayRewardScreen;
import HD.screen.task.TaskMovie;
import HD.screen.task.TaskScreen;
import HD.service.MAIL;
import HD.tool.Config;
import HD.tool.ExpeditionAbilityExplain;
import HD.ui.borad.RockerStatic;
import HD.ui.map.MapScreenUI;
import HD.ui.map.SmallMap;
import HD.ui.map.topfunctionbar.TopFunctionAuto;
import HD.ui.tracetask.TraceTaskManage;

import Object.DrawObject;
import Object.ShowConnect;

import SMG.ConnectInfo;

import pritaTra.StatusManage;
import pritaTra.StatusShow;

import android.content.Intent;

import cdialog.FS_Dialog;
import cdialog.ShowDialog;

import cover2.Cloud;

import effect.EffectManage;
import effect.PointerRound;

import engineModule.GameCanvas;
import engineModule.Module;

import face.FaceManage;
import face.FaceShow;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.cellobj.innerObj;
import map.mapcell.CellManage;

import ixrifen.endeffect.MissionEndMG;
import ixrifen.road.AStarRoad;

import torveRo.NetReply;

import newdialog.NewDialog;

import npc.Npc;
import npc.Role;
import npc.RoleManage;
import npc.autowalk.AutoWalkManage;
import npc.log.Data;
import npc.log.Logout;
import npc.team.Team;

import other.DataStatic;
import other.EMLoad;
import other.GameConfig;
import other.PictureControl;
import other.TextData;

import jalteRen.GameDataInputStream;

import toolPack.Record;

import ui.MapMedia;
import ui.OutMedia;

import ysj.main.CertificationActivity;
import ysj.main.GameActivity;

public class MapManage extends Module {
	public RoleManage rolemg;
	public static SmallMap smp;
	/**
	 * Static, so it survives between instances; the first constructor checks it for null before
	 * assigning, which limits sendBattleQue to constructions made while no role was set yet.
	 */
	public static Role role;
	public Map map;
	private CellManage cellManage;
	/**
	 * Non-null means a fade or transition is in progress; run, paint and every input handler test
	 * this field, and the fade-in branch of paint sets it back to null when finished.
	 */
	private ChangeMap cmap;
	public PointerRound ptround;
	public EffectManage effmanage;
	public AutoWalkManage automg;
	public AStarRoad astarroad;
	public  FS_Dialog fs_dialog;
	public static DrawObject drawobj;
	/**
	 * Set by TransMap, and by run when a task-driven change is promoted; passed to the ChangeMap
	 * that run creates, and cleared after MapTrans runs.
	 */
	private boolean isTransMap;// 如果是切换地图的话
	private ShowDialog showdialog;
	/**
	 * Time of the last rocker release inside the isLeftDown area; pointerPressed honours
	 * RockerProtected only within 2000 ms of it.
	 */
	private long currentrocktime;
	/**
	 * Battle payload stashed by TransBattle; run turns it into initdata and clears it once
	 * DialogBattle has been called. TransMap and TransMap1 drop it to cancel a pending battle.
	 */
	private ByteArrayInputStream recordbis;
	/**
	 * Parsed lazily from recordbis on the first frame it is needed and then reused on later frames
	 * while the loader or fade is still running.
	 */
	private BattleInitData initdata;// 战斗信息
	/**
	 * Loader module created for some battle types; run polls isfinish on it, and the transfer
	 * replies remove it if a map change arrives first.
	 */
	private CpvLoad cpvLoad;
	/**
	 * Held by TransMap1 until role.getout() reports true; run then moves it into transGdis so the
	 * normal transfer path performs the change.
	 */
	private GameDataInputStream taskGdis;
	/**
	 * Set by TransMap1; paint clears it after the fade-in, resetting the Data of the role and its
	 * teammates at that point.
	 */
	private boolean taskchange;// 切换地图
	private GameDataInputStream transGdis;
	/**
	 * When true, paint draws only the ChangeMap and no map content; set by TransBattle,
	 * TransSpetator and BattleGZ2Reply, and cleared by the transfer replies.
	 */
	private boolean isIntoBattle;
	private boolean ischeckMerInfo;
	public MapScreenUI mapScreenUI;

	boolean menuTouch;
	/**
	 * Gate that lets run check the daily reward at most once per MapManage instance.
	 */
	private boolean everyDayReward;

	/**
	 * Static and created once together with its network setup; run drives it each frame while no
	 * transition is active.
	 */
	public static EMLoad emload;
	public static MissionEndMG missionend;// 任务结束
	/**
	 * Stream stored by TransSpetator and consumed by run once the fade alpha passes 250; it
	 * reaches DialogBattle with isGZ true.
	 */
	private ByteArrayInputStream GzGdis;// 观战
	/**
	 * Byte array stored by BattleGZ2Reply; run passes it to DialogBattle with both isGZ and isGZ2
	 * true.
	 */
	private ByteArrayInputStream GzGdis2;// 观战

	/**
	 * Kept as a field, not only registered, so EventModule can feed a battle payload to the same
	 * handler directly.
	 */
	private NetReply battleReply;

	public static QuicklyBattle quicklyBattle;// 快速战斗

	int testii = 217;

	/**
	 * Runs on every map entry. role is assigned before clearWalk because clearWalk reads
	 * role.walkset and role.team. Any exception is printed and swallowed, which can leave the
	 * instance partly set up, for example without its reply handlers.
	 */
	public MapManage(Role _r, ChangeMap _cmap) {
		super(_cmap);
		try {
			ConnectInfo.setXY(GameCanvas.width - 15, 1);

			cmap = _cmap;
			if (role == null) {
				// Reached only while the static role is still null, so a saved BattleQue record is
				// sent during the first construction only.
				sendBattleQue();
			}
			role = _r;
			if (drawobj == null) {
				drawobj = new DrawObject();
			}

			clearWalk();
			addNet();
			// Requests the shield list with argument 0 and the guild function with argument 5 as
			// soon as the handlers from addNet are registered.
			GameManage.net.sendData(GameConfig.ACOM_SHIELDPLAYER, (byte) 0);
			GameManage.net.sendData(GameConfig.ACOM_GUILD_FUNCTION, (byte) 5);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reuses the static role set by an earlier construction; clearWalk dereferences it, and a null
	 * role ends in the printed exception before addNet runs.
	 */
	public MapManage(ChangeMap _cmap) {
		super(_cmap);
		try {
			ConnectInfo.setXY(GameCanvas.width - 15, 1);

			cmap = _cmap;
			clearWalk();
			addNet();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void createRes() {
		NewDialog.init();
		GameCanvas.frameDelay = 36;
		try {
			new StaticOrder(this);
			new MAIL();// 新邮件

			if (emload == null) {
				emload = new EMLoad();
				emload.createNet();
			}

			if (missionend == null) {
				missionend = new MissionEndMG();
			}
			GameManage.net.addReply(new NotifyTaskReply());

			GameConfig.inotTalk = true;

			if (ObjectLibrary.objectManage == null) {
				ObjectLibrary.createObject();
			}
			if (cellManage == null) {
				// Map numbers 16 to 21 inclusive always use cell set 0 whatever role.cellType
				// holds, so map 18 with cellType 3 still loads set 0; MapTrans applies the same
				// rule and the two must stay in step.
				if (role.mapNO >= 16 && role.mapNO <= 21) {
					cellManage = new MapCellImage().getCellManage(0);
				} else {
					cellManage = new MapCellImage().getCellManage(role.cellType);
				}

			}
			if (drawobj == null) {
				drawobj = new DrawObject();
			}
			if (smp == null) {
				smp = new SmallMap(GameCanvas.width - 16, 29, 24);
			}
			// Copies the instance size into the shared small map on every createRes, because smp
			// is static and may still hold the previous map's values.
			smp.setFuBenRow(role.fubenrow);
			smp.setFuBenCol(role.fubencol);
			smp.setRole(role);

			if (map == null) {
				map = new Map(cellManage, role.mapCol, role.mapRow, role.mapNO);//初始化地图
			}
			
			setMapCloud();//设置地图云效果
			

			map.set(drawobj, ObjectLibrary.objectManage);
			map.setSmallMap(smp);
			// Map type 0 loads map data and area types locally from the map number; the other
			// types fill map data differently below.
			if (role.mapType == 0) {
				map.initMapData(role.mapNO);
				map.initMapAreaType(role.mapNO);//区域指定
			}
			ptround = new PointerRound(null);
			astarroad = new AStarRoad(map);
			// The data load here happens only when rolemg is created: types 3 and 4 read through
			// firstRadMapData with area type -1, and every other type asks the server with
			// ACOM_JOIN.
			if (rolemg == null) {
				rolemg = new RoleManage(role, map, drawobj, ptround);
				if (role.mapType == 3) {
					map.firstRadMapData(role.mapNO);
					map.initMapAreaType(-1);
				}else if(role.mapType==4){
					map.firstRadMapData(role.mapNO);
					map.initMapAreaType(-1);
				}else {
					GameManage.net.sendData(GameConfig.ACOM_JOIN);
				}
			}			
			// Wiring is repeated whether rolemg was just built or reused, since astarroad and
			// automg are new objects on every call.
			rolemg.setAstarRoad(astarroad);			
			role.setRoleMg(rolemg);
			role.setMap(map);
			role.resetMer();
			
			map.setRoleManage(rolemg);
			if (fs_dialog == null) {
				fs_dialog = new FS_Dialog(rolemg, role);
			}
			if (effmanage == null) {
				effmanage = new EffectManage(drawobj, map);
			}			
			automg = new AutoWalkManage(map, rolemg);
			role.setAuto(automg);
			showdialog = new ShowDialog();
			showdialog.setFsDialog(fs_dialog);
			showdialog.setRoleManage(rolemg);
			mapScreenUI = new MapScreenUI(role, rolemg);
			rolemg.setHeadArea(mapScreenUI.getHeadArea());
			
			role.setMapScreenUI(mapScreenUI);
			
			role.addHeadUI();

			TraceTaskManage.create();
			
			NewHandManage.init();//新手引导模块
			
			MercenaryTitleData.init();
			ExpeditionAbilityExplain.init();
			
			// These three requests go out after all handlers and UI objects exist, so their
			// replies find a complete screen.
			GameManage.net.sendData(GameConfig.ACOM_DOUBLE);
			
			GameManage.net.sendData(GameConfig.ACOM_PLAYERINFO);
			
			GameManage.net.sendData(GameConfig.ACOM_SMALLMAPMISSIONNPC);

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Placed after the try block so it runs even if setup threw part way.
		A.begin.Begin.isBackConnect=false;
		
		role.setControl(true);

		// A map with a non-empty name loses the boss transport button; a null or empty name adds
		// it with argument 0. MapTrans repeats this after each map change.
		String mapName=Mapclass.getMapName(role.mapNO);
		if(mapName!=null&&!mapName.equals("")){
			mapScreenUI.mapFunction.removeBossTransport();
		}else{
			mapScreenUI.mapFunction.addBossTransport(0);
		}

	}

	/**
	 * Acts only when DownBar.text is non-empty and role.firstCount is 0; setting firstCount to 1
	 * keeps it from loading the account record again.
	 */
	private void checkAccount() {
		if (!DownBar.text.equals("") && DownBar.text.length() > 0 && role.firstCount == 0) {
			if (Record.getRmsState("account")) {
				role.firstCount = 1;
				Record.loadDate("account", "", 1);
				Record.loadDate("account", "", 2);
			}
		}
	}

	@Override
	public void end() {
		if(mapScreenUI!=null){
			mapScreenUI.clear();
		}
		showdialog=null;
	}

	/**
	 * Empties the walk queues of each team member, indexed from 0 to getTeamSize() minus 1, and
	 * then of the role itself, so no queued step is replayed after a transition.
	 */
	private void clearWalk() {
		if (role.team != null) {// 有队伍的时候队员全部停止
			for (byte i = 0; i < role.team.getTeamSize(); i++) {
				role.team.getTeamNpc(i).walkset.removeAllElements();
			}
		}
		role.walkset.removeAllElements();
	}

	private void walkstop() {
		// A release at (0,0) resets any pressed UI element before the touch path, map marker and
		// walk queues are cleared.
		mapScreenUI.pointerReleased(0, 0);
		if (rolemg.touchmg != null) {
			rolemg.touchmg.clearpath();
		}
		if (rolemg.mapaim != null) {
			rolemg.mapaim.setShow(false);
		}
		clearWalk();
	}

	private void addNet() {
		// Each handler is keyed by its getKey value; the battle handler is also kept in
		// battleReply for EventModule.
		GameManage.net.addReply(new TransMap());// 传送
		GameManage.net.addReply(new TransMap1());// 传送
		battleReply = new TransBattle();// 战斗
		GameManage.net.addReply(battleReply);
		GameManage.net.addReply(new TransSpetator());// 观战
		GameManage.net.addReply(new BattleToMap());
		GameManage.net.addReply(new DoubleTime());

		GameManage.net.addReply(new BattleGZ2Reply());// 观战

		GameManage.net.addReply(new ShieldListReplyF());

		// Cleared here so the connection indicator starts each map without the state this flag
		// marks.
		ConnectInfo.bool_off = false;
	}

	@Override
	public void paint(Graphics g) {
		if (role != null) {
			if (cmap != null) {
				if (isTransMap) {// 地图切换
					cmap.paint(g);
				} else if (isIntoBattle) {// 战斗
					cmap.paint(g);
				} else {
					// Map content is drawn under the fade only while role.OpenKey is 0; otherwise
					// this frame draws nothing under the fade.
					if (role.OpenKey == 0) {
						paintDraw(g);
						smp.paint(g);
						mapScreenUI.paint(g);
						cmap.render(g);
						// Alpha 1 marks the end of the fade-in; setting cmap to null below makes
						// this block run exactly once per arrival.
						if (cmap.getalpha() == 1) {
							checkSend();
							cmap.clear();
							cmap = null;
							startMedia();// 地图音乐
							clearWalk();
							role.clearWalk();
							// When the role's HP is exactly 1 and auto-walk is still requested,
							// the auto-walk command is re-sent with argument 1.
							if (role.getHp() == 1) {
								if (AutoWalkManage.isRequest()) {
									try {
										GameManage.net.sendData(GameConfig.ACOM_AUTOWALK, (byte) 1);
									} catch (IOException e) {
										e.printStackTrace();
									}  
								}
							}
							rolemg.checeTouchE();
							rolemg.CheckRoad();
							// Completes a task-driven change: the role gets fresh Data and Data2
							// is cleared, and teammates from index 1 upward are reset the same
							// way, so index 0 is skipped.
							if (taskchange) {
								role.setData2(null);
								role.setData(new Data());
								if (role.teammer != null) {
									for (int i = 1; i < role.teammer.getTeamSize(); i++) {
										role.teammer.getTeamNpc(i).setData2(null);
										role.teammer.getTeamNpc(i).setData(new Data());
									}
								}
								taskchange = false;
							}

							rolemg.getCaiManage().setshow(true);

							// battleBack names a module class to reopen after a battle; it is
							// one-shot and nulled even if no module resolves.
							if (Config.battleBack != null) {
								Module m = Config.getSubClass(Config.battleBack);
								if (m != null) {
									GameManage.loadModule(m);
								}
								Config.battleBack = null;
							}

							// Unlike battleBack, battleBackModule is refreshed and loaded but not
							// cleared here.
							if (Config.battleBackModule != null) {

								Config.battleBackModule.backRefresh();

								GameManage.loadModule(Config.battleBackModule);
							}
						}
					}
				}
			} else {
				// Normal frame with no transition: map, small map, screen UI, connection info,
				// prompts, mission-end effect and the auto-walk overlay, painted in that order
				// from bottom to top.
				paintDraw(g);
				smp.paint(g);
				mapScreenUI.paint(g);

				ConnectInfo.paint(g);

				rolemg.getPrompt().paint(g);
				if (missionend != null) {
					missionend.paint(g);
				}
				automg.paint(g);
			}
			g.setColor(0);
		}
	}

	private void paintDraw(Graphics g) {
		// Draw order sets layering: tiles first, then roles only when OpenKey is 0, the path, the
		// queued draw objects and the gather overlay. drawobj is cleared right after painting so
		// each frame queues its objects afresh.
		map.paint(g);
		if (role.OpenKey == 0) {
			rolemg.paint(g);
		}
		astarroad.paint(g);
		drawobj.paint(g);
		drawobj.clear();
		rolemg.rendercai(g);
	}

	/**
	 * Per-frame logic. Map, nearby-cell checks, mission end, auto-walk, camera and UI movement run
	 * only with no transition, while rolemg and fs_dialog run on every frame. Pending battle,
	 * transfer and spectate streams are then advanced one step per frame.
	 */
	public void run() {
		if (cmap == null) {
			map.run();
			checknextcell2();
			if (missionend != null) {
				missionend.run();
			}
		}
		if (cmap == null && automg != null) {
			automg.run();
		}
		rolemg.run();

		// The camera follows the role only when no transition is active and role.cz is null.
		if (cmap == null && role.cz == null) {
			map.setCamMap();
			map.adjustoffset();
		}
		fs_dialog.run();
		if (cmap == null) {
			mapScreenUI.movement();
		}

		// A pending battle waits until no dialog is open and fs_dialog.getCount() is true. Types
		// 6, 7, 0, 4, 11, 3 and 13 go through CpvLoad: the first frame loads the loader, and later
		// frames call DialogBattle once it finishes. Any other type, for example 5, builds a
		// ChangeMap and starts the battle once the alpha exceeds 250.
		if (recordbis != null && !fs_dialog.gethaveDialog() && fs_dialog.getCount()) {
			if (initdata == null) {
				initdata = new BattleInitData(new GameDataInputStream(recordbis));
			}
			if (initdata.getBattleType() == 6
					|| initdata.getBattleType() == 7
					|| initdata.getBattleType() == 0
					|| initdata.getBattleType() == 4
					|| initdata.getBattleType() == 11
					|| initdata.getBattleType() == 3
					|| initdata.getBattleType() == 13) {
				cmap = null;

				if (cpvLoad == null) {
					// The same triple loadModule(null) call precedes every screen switch in the
					// reply handlers.
					GameManage.loadModule(null);
					GameManage.loadModule(null);
					GameManage.loadModule(null);
					cpvLoad = new CpvLoad(initdata);
					GameManage.loadModule(cpvLoad);
				} else {
					if (cpvLoad.isfinish()) {
						DialogBattle(initdata, false, false);
						recordbis = null;
					}
				}
			} else {
				//战斗切地图的动画
				if (cmap == null) {
					cmap = new ChangeMap();
				}
				if (cmap.getalpha() > 250) {
					if (recordbis != null) {
						DialogBattle(initdata, false, false);
						recordbis = null;
					}
				}
			}

		}

		// A pending transfer waits for closed dialogs, creates a ChangeMap carrying the isTransMap
		// flag, and calls MapTrans only at alpha 255 or above, a stricter threshold than the 250
		// used for battles.
		if (transGdis != null && !fs_dialog.gethaveDialog() && fs_dialog.getCount()) {
			if (cmap == null) {
				cmap = new ChangeMap();
				cmap.setisTransMap(isTransMap);
			}
			if (cmap.getalpha() >= 255) {
				MapTrans(transGdis);
				isTransMap = false;
				transGdis = null;
			}
		}
		// A task-driven change is held until role.logout is set and role.getout() returns true;
		// the stream then moves to transGdis and takes the normal transfer path on the next frame.
		if (taskchange) {
			if (taskGdis != null) {
				if (role.logout != null) {
					if (role.getout()) {
						isTransMap = true;
						transGdis = taskGdis;
						taskGdis = null;
					}
				}
			}
		}
		role.runMerEffect();

		if (cmap == null) {// 切换地图
			if (emload != null) {
				emload.run(this);
			}
		}
		// New-player guidance runs only with no transition and a loginTime of 0. The static once
		// flag makes the first such frame load the request screen; later frames advance block 0, 2
		// or 3 according to its current screen index, checked in that order.
		if(cmap == null){
			if (role.loginTime == 0) {
				if(!NewHandManage.once){
					NewHandManage.once = true;
					GameManage.loadModule(new NewHandRequestScreen());
				}else{
					if(NewHandManage.canStart()){
						if(NewHandManage.hasActive((byte) 0)){
							switch(TaskBlockManage.screen){
								case 0:
									TaskBlockManage.next(new NewHandEventScreen0(this));
									break;
								case 9:
									TaskBlockManage.next(new NewHandEventScreen9());
									break;
							}
						}else if(NewHandManage.hasActive((byte) 2)){
							switch(EquipmentBlockManage.screen){
								case 0:
									EquipmentBlockManage.next(new EquipmentTeachScreen0(this));
									break;
							}
						}else if(NewHandManage.hasActive((byte) 3)){
							switch(TranferBlockManage.screen){
								case 0:
									// Step 0 of block 3 starts only on map 3 with the row from 46
									// to 53 and the column from 13 to 17, both inclusive; row 50
									// and column 15 triggers it, row 54 does not.
									if(role.mapNO == 3 && role.row >= 46 && role.row <=53 && role.col >=13 && role.col <= 17){
										TranferBlockManage.next(new TranferEventScreen0(this));
									}
									break;
								case 1:
									TranferBlockManage.next(new TranferEventScreen1(this));
									break;
							}
						}
					}
				}
			}
			
			if (!everyDayReward) {
				everyDayReward = true;
				// Checked once per instance and only when restriction 1 is open;
				// showEveryDayReward then decides from the stored date.
				if (RestrictLogic.isOpen(1)){
					showEveryDayReward();
				}					
			}
			
		}
		// The static flag is set before the activity starts, so certification is launched once per
		// process, not once per map.
		if(!CertificationActivity.isCertification){
			CertificationActivity.isCertification=true;
			Intent intent=new Intent(GameActivity.activity, CertificationActivity.class);
			GameActivity.activity.startActivity(intent);
		}
		// The first frame with a pending stream creates the fade; once alpha passes 250 the stream
		// is parsed and DialogBattle gets isGZ true.
		if (GzGdis != null) {
			if (cmap == null) {
				cmap = new ChangeMap();
			}
			if (cmap.getalpha() > 250) {
				if (GzGdis != null) {
					BattleInitData gzinitdata = new BattleInitData(new GameDataInputStream(GzGdis));
					DialogBattle(gzinitdata, true, false);
					GzGdis = null;
				}
			}
		}
		// Same flow as the block above, but both flags reach DialogBattle as true.
		if (GzGdis2 != null) {
			if (cmap == null) {
				cmap = new ChangeMap();
			}
			if (cmap.getalpha() > 250) {

				if (GzGdis2 != null) {
					BattleInitData gzinitdata = new BattleInitData(new GameDataInputStream(GzGdis2));
					DialogBattle(gzinitdata, true, true);
					GzGdis2 = null;
				}
			}
		}

	}
	
	/**
	 * Finds the tile in front of the role from dir: 1 and 5 are row plus 1, 2 and 6 column minus 1
	 * with a flip, 3 and 7 column plus 1, and 4 and 8 row minus 1; for dir 3 at row 10, column 4
	 * the target is (10,5). Any other dir leaves the target at (0,0). It then updates head markers
	 * and frames on map objects and hand or status markers on NPCs, and shows face 0 when a
	 * non-friendly union player is nearby.
	 */
	public void checknextcell2(){
		// 取角色面朝方向的下一格，检查该格上的物体和npc

		Role r = role;
		int row = 0;
		int col = 0;
		boolean isstandright = false;
		if (r != null) {
			switch (r.dir) {
				case 1:
				case 5:
					row = r.row + 1;
					col = r.col;
					break;
				case 2:
				case 6:
					row = r.row;
					
					col = r.col - 1;
					isstandright = true;
					break;
				case 3:
				case 7:
					row = r.row;
					col = r.col + 1;
					break;
				case 4:
				case 8:
					row = r.row - 1;
					col = r.col;
					break;
			}
		} else {
			return;
		}
		
		boolean bool = false;
		boolean boolnpc = false;
		ShowConnect zhongsc = null;
		// An object matches if either its cld position or its obj position equals the target tile.
		Enumeration e = map.getValHash().elements();
		while (e.hasMoreElements()) {
			ShowConnect sc = (ShowConnect) e.nextElement();
			if ((sc.getCldRow() == row && sc.getCldCol() == col) || (sc.getObjRow() == row && sc.getObjCol() == col)) {
				// Types 4, 10, 13 and 15 show a head marker only while role.cz is non-null, and
				// only the first match does so, because bool makes later matches skip.
				if (sc.getType() == 4 || sc.getType() == 10 || sc.getType() == 13 || sc.getType() == 15) {
					if (bool) {
						continue;
					}
					if (r.cz != null) {
						bool = true;
						((innerObj) sc).setheadshow(true);
						((innerObj) sc).flip(isstandright);
					} else {
						((innerObj) sc).setheadshow(false);
					}
				}
				if (sc.getType() == 5) {
					if (rolemg.getNpcHash().containsKey(sc.getKey())
							&& ((Npc) rolemg.getNpcHash().get(sc.getKey())).getnpcfunction() == false) {
						boolnpc = true;
					}
				} else if (sc.getType() == 8) {
					if (r.cz != null) {
						bool = true;
						map.objkey = Integer.parseInt(sc.getKey());
						((innerObj) sc).createFrame(map.objkey);
					} else {
						((innerObj) sc).clean();
					}
				}
				
				else if (sc.getType() == 6) {
					if(!bool
							&&r.cz!=null
							&&zhongsc==null){
						zhongsc = sc;
					}
				}
				else{
					if(sc.getType()==7){
						if(!bool
								&&r.cz!=null){
							bool = true;
							zhongsc = null;
						}
					}
				}
			} else {
				// Objects not on the target tile lose their head marker or frame, so markers
				// follow the role as it turns or moves.
				if (sc.getType() == 4 || sc.getType() == 10 || sc.getType() == 13 || sc.getType() == 15) {
					((innerObj) sc).setheadshow(false);
				} else {
					if (sc.getType() == 8) {
						((innerObj) sc).clean();
					}
				}
			}
		}
		
		if(zhongsc!=null){
			if(zhongsc.getType()==6){
			}
		}
		
		boolean boolgx = false;
		// NPC pass: an NPC on the target tile with a TypeEng above 0 other than 9, no function
		// flag and no dialog content is treated as interactive and reported to checkNearNpc.
		Enumeration e1 = rolemg.getNpcHash().elements();
		while (e1.hasMoreElements()) {
			ShowConnect sc = (ShowConnect) e1.nextElement();
			if (((Npc) sc).getRow() == row && ((Npc) sc).getCol() == col) {
				if (((Npc) sc).getTypeEng() > 0 && ((Npc) sc).getnpcfunction() == false&&((Npc) sc).getDialogCon()==null&&((Npc) sc).getTypeEng()!=9) {
					boolnpc = true;
					// NPC numbers of 20000 and above get status 4 as their marker; lower numbers
					// get a hand, unless a mission display below type 4 is present.
					if (((Npc) sc).npcNO>=20000) {						
						if (((Npc) sc).getStatusShow()==null) {
							((Npc) sc).setSAction(new StatusShow(StatusManage.getStatus(4)));
						}
					}else{
						if(((Npc) sc).getMissionNpcShow()==null||((Npc) sc).getMissionNpcShow().getMissionType()>=4){
							((Npc) sc).createHand();
						}						
					}				
					rolemg.checkNearNpc((Npc) sc, row, col);
				} else if (((Npc) sc).getTypeEng() == 0 && ((Npc) sc).key != role.key) {
					if (role.team != null) {
						if (role.team.getNpcHash().containsKey(String.valueOf(((Npc) sc).key))) {
						} else {
							boolnpc = true;
						}
					} else {
						boolnpc = true;
					}
				}
			} else {
				((Npc) sc).cleanHand();
				// NPCs off the target tile lose their hand, and numbers of 20000 and above also
				// lose a status marker, but only if it is type 4.
				if (((Npc) sc).npcNO>=20000) {
					if (((Npc) sc).getStatusShow() != null) {
						if(((Npc) sc).getStatusShow().getType()==4){
							((Npc) sc).setSAction(null);
						}
					}
				}
			}
			// Players (TypeEng 0) whose union is not a friend and who lie strictly within half a
			// screen of rows and columns around the role show face 0 once; boolgx stops further
			// checks in this pass.
			if (((Npc) sc).getTypeEng() == 0 && !boolgx) {
				if (((Npc) sc).getUnion() != null) {
					if (!role.UnionGXisfriend(((Npc) sc).getUnion().getUnionName())) {
						if (((Npc) sc).row > r.row - map.getmiddlesh() && ((Npc) sc).row < r.row + map.getmiddlesh()
								&& ((Npc) sc).col > r.col - map.getmiddlesw()
								&& ((Npc) sc).col < r.col + map.getmiddlesw()) {
							boolgx = true;
							if (role.getFaceShow() == null) {
								role.setFace(new FaceShow(FaceManage.getFace(0)));
							}
						}
					}
				}
			}
		}
		// With no such player nearby the face is removed, but only after its animation reports
		// getEnd, so a running face finishes first.
		if (!boolgx) {
			if (role.getFaceShow() != null) {
				if (role.getFaceShow().getEnd()) {
					role.setFace(null);
				}
			}
		}
	}


	
	public void startMedia() {
		// Music is chosen from map type and number with mode 1; paint calls this once at the end
		// of each fade-in.
		MapMedia.playMedia(1, role.mapType, role.mapNO);
	}

	/**
	 * Stores the last shown day as year, month and day per server and character name. The month is
	 * Calendar.MONTH plus 1, so January is stored as 1. The screen opens and the date is saved
	 * when no record exists or any stored element differs from today.
	 */
	private void showEveryDayReward(){
		String filename = "account_" + Begin.serverName + "_"
				+ role.getName() + "_EveryDayReward.cfg";
		short[] date = Record.loadDate(filename,new short[0], 1);
		short[] now = new short[]{0,0,0};
		Calendar c = Calendar.getInstance();
		c.setTime(new Date(System.currentTimeMillis()));
		now[0] = (short) c.get(Calendar.YEAR);
		now[1] = (short) (c.get(Calendar.MONTH)+1);
		now[2] = (short) c.get(Calendar.DAY_OF_MONTH);
		if (date != null) {
			boolean b = false;
			// The loop runs over the stored array's own length, so only that many elements are
			// compared with today.
			for (int i = 0; i < date.length; i++) {
				if (date[i] != now[i]) {
					b = true;
					break;
				}
			}

			if (b) {
				Record.saveDate(filename, now, 1);
				GameManage.loadModule(new EveryDayRewardScreen());
			}
		} else {
			Record.saveDate(filename, now, 1);
			GameManage.loadModule(new EveryDayRewardScreen());
		}
	}

	public void pointerPressed(int x, int y) {
		// Rocker protection: for up to 2000 ms after a rocker release in the isLeftDown area, a
		// press in that area goes straight to the rocker and skips every other check. Any press
		// clears the protection flag.
		if (RockerStatic.RockerProtected && System.currentTimeMillis() - currentrocktime <= 2000
				&& mapScreenUI.isLeftDown(x, y)) {// 摇杆保护
			if (mapScreenUI.RockerCollide(x, y)) {
				rolemg.pointerRealsed(0, 0);
				rolemg.clearMapAim();
				rolemg.clearAstar();
			}
			mapScreenUI.RockerPressed(x, y);
			RockerStatic.RockerProtected = false;

		} else {
			RockerStatic.RockerProtected = false;
			// Coordinates are clamped into the canvas, so x = -5 becomes 0 and a y above the
			// height becomes the height.
			if (x < 0) {
				x = 0;
			}
			if (y < 0) {
				y = 0;
			}
			if (x > GameCanvas.width) {
				x = GameCanvas.width;
			}
			if (y > GameCanvas.height) {
				y = GameCanvas.height;
			}
			if (cmap == null) {
				if (!checkCaiJin()) {// 移动采集状态禁止点屏幕
					if (role.CanControl()) {
						// Presses go elsewhere only while the rocker rests at its origin and is
						// not pushed, so a moving rocker blocks all other areas.
						if ((mapScreenUI.getRocker() == null) ? true : mapScreenUI.getRocker().isOrigin()) {// 移动中的时候不允许按下其他区域
							if (!mapScreenUI.RockerPush()) {
								// While auto-walk runs, a press on the auto button only marks it
								// pushed; its action fires on release.
								if (AutoWalkManage.isRequest()) {// 自动行走中处理
									TopFunctionAuto autoBtn = mapScreenUI.chatWindow.bottomFunctionBar.autoBtn;
									if (autoBtn != null && autoBtn.collideWish(x, y)) {
										autoBtn.push(true);
										return;
									}
								}
								if (mapScreenUI.RockerCollide(x, y)) {
									rolemg.pointerRealsed(0, 0);
									rolemg.clearMapAim();
									rolemg.clearAstar();
								}
								mapScreenUI.RockerPressed(x, y);
								if (!mapScreenUI.RockerPush()) {
									mapScreenUI.windowPressed(x, y);
									// Priority after the window: small map title or painted small
									// map, then an open dialog, then role manager dialogs and
									// plants, then the screen UI, and finally the map itself.
									if (smp != null && (smp.titlecollide(x, y) || (smp.ispaint() && smp.collideWish(x, y)))) {
										smp.pointerPressed(x, y);
									} else {
										if (fs_dialog.gethaveDialog()) {
											fs_dialog.pointerPressed(x, y);
										} else if (!rolemg.DialogPressed(x, y) && !rolemg.ZhiWuPressed(x, y)) {
											if (mapScreenUI.collideWish(x, y)) {
												mapScreenUI.pointerPressed(x, y);
											} else {
												rolemg.pointerPressed(x, y);
											}
										}
									}
								}
							}

						}
					}
				}
			}
		}
	}

	public void pointerReleased(int x, int y) {
		// Arms rocker protection before any clamping and regardless of whether a transition is
		// active.
		if (mapScreenUI.RockerPush()) {
			if (mapScreenUI.isLeftDown(x, y)) {
				RockerStatic.RockerProtected = true;// 开启保护
				currentrocktime = System.currentTimeMillis();
			}
		}
		if (x < 0) {
			x = 0;
		}
		if (y < 0) {
			y = 0;
		}
		if (x > GameCanvas.width) {
			x = GameCanvas.width;
		}
		if (y > GameCanvas.height) {
			y = GameCanvas.height;
		}

		menuTouch = false;
		if (AutoWalkManage.isRequest()) {// 自动行走中处理
			TopFunctionAuto autoBtn = mapScreenUI.chatWindow.bottomFunctionBar.autoBtn;
			if (autoBtn != null) {
				// The auto button acts only when it was pushed and is released on it; any other
				// release just unpushes it.
				if (autoBtn.ispush() && autoBtn.collideWish(x, y)) {
					autoBtn.action();
					autoBtn.push(false);
					return;
				} else {
					autoBtn.push(false);
				}
			}
		}
		if (cmap == null) {
			if (smp != null) {
				smp.pointerReleased(x, y);
			}

			if (!checkCaiJin()) {// 移动采集状态禁止点屏幕
				if (role.CanControl()) {
					
					// After a rocker drag the release goes to the rocker, and the UI receives y
					// plus 10000, far below the screen, so its release handling runs without
					// landing on its elements.
					if (mapScreenUI.RockerPush()) {
						mapScreenUI.RockerReleased(x, y);
						if ((smp == null || (smp != null && smp.collideWish(x, y) == false))
								&& !fs_dialog.gethaveDialog() && !rolemg.DialogReleased(x, y)
								&& !rolemg.ZhiWuReleased(x, y)) {
							mapScreenUI.pointerReleased(x, y+10000);
						}
					} else {
						// A normal release goes to both the UI and the role manager, unless the
						// small map, an open dialog or a role manager dialog or plant took it.
						if ((smp == null || (smp != null && smp.collideWish(x, y) == false))
								&& !fs_dialog.gethaveDialog() && !rolemg.DialogReleased(x, y)
								&& !rolemg.ZhiWuReleased(x, y)) {
							mapScreenUI.pointerReleased(x, y);
							rolemg.pointerRealsed(x, y);
						}
					}
					
					
				}
			}
		}
	}

	public void pointerDragged(int x, int y) {
		// Clamping happens only after the gates, so drags during a transition, while gathering or
		// without control are ignored whatever their position.
		if (cmap == null) {
			if (!checkCaiJin()) {// 移动采集状态禁止点屏幕
				if (role.CanControl()) {
					if (x < 0) {
						x = 0;
					}
					if (y < 0) {
						y = 0;
					}
					if (x > GameCanvas.width) {
						x = GameCanvas.width;
					}
					if (y > GameCanvas.height) {
						y = GameCanvas.height;
					}
					if (mapScreenUI.RockerPush()) {
						mapScreenUI.RockerDragged(x, y);
					} else {
						rolemg.pointerDragged(x, y);
						mapScreenUI.pointerDragged(x, y);
					}
				}
			}
		}
	}

	/**
	 * Gathering is active while any of the three gather keys is present in the map's value table;
	 * every input handler refuses input during it.
	 */
	public boolean checkCaiJin() {
		if (map.getValHash().containsKey("caijin")||
		map.getValHash().containsKey("caijinzhi")||
			map.getValHash().containsKey("caijinchan")) {
			return true;
		}
		return false;
	}

	/**
	 * Resets offsets, the NPC table and the role's walk state and clears the network object;
	 * DialogBattle calls it first, while map and rolemg still exist.
	 */
	private void release() {
		map.offsetx = 0;
		map.offsety = 0;
		rolemg.getNpcHash().clear();
		role.walkset.removeAllElements();
		role.offsetx = 0;
		role.offsety = 0;
		role.setBool(false); 
		GameManage.net.clear();
	}

	public ChangeMap getChangeMap() {
		return cmap;
	}

	public Map getMap() {
		return map;
	}

	/**
	 * Applies a transfer payload in place. Read order: byte map type, int map number, unsigned
	 * byte columns, unsigned byte rows, byte cell type, then unsigned byte instance width and
	 * height. The masks keep a byte of 200 as 200 instead of -56. Any read failure is printed and
	 * skips the rest of the try block, but the boss transport update after it still runs.
	 */
	public void MapTrans(GameDataInputStream gdis) {
		if (gdis != null) {
			try {
				byte _mapType = gdis.readByte();

				int _mapNO = gdis.readInt();

				// The small map is saved before the role's map fields are overwritten, so it
				// records the map being left.
				if (smp != null) {
					smp.saveMap(role);
					
				}

				// Leaving a type 3 or type 4 map for a different type deletes its stored record;
				// moving between two maps of the same type keeps it.
				if (role.mapType == 3) {
					if (_mapType != role.mapType) {
						Record.deleteRecordStore("RadMap");
					}
				}
				if (role.mapType == 4) {
					if (_mapType != role.mapType) {
						Record.deleteRecordStore("TowerMap");
					}
				}

				role.mapType = _mapType;
				role.mapNO = _mapNO;
				role.mapCol = (gdis.readByte() & 0xFF);
				role.mapRow = (gdis.readByte() & 0xFF);
				byte celltype = gdis.readByte();
				
				role.fubencol = (short) (gdis.readByte() & 0xFF);//副本的宽高
				role.fubenrow = (short) (gdis.readByte() & 0xFF);
				if (smp != null) {
					smp.setFuBenRow(role.fubenrow);
					smp.setFuBenCol(role.fubencol);
				}
				// Cell graphics are rebuilt only when the cell type changes, applying the same 16
				// to 21 rule as createRes.
				if (role.cellType != celltype) {

					role.cellType = celltype;
					cellManage.clear();
					cellManage = null;
					if (_mapNO >= 16 && _mapNO <= 21) {
						cellManage = new MapCellImage().getCellManage(0);
					} else {
						cellManage = new MapCellImage().getCellManage(role.cellType);
					}
					map.setCell(cellManage);
				}
				map.initData(role.mapCol, role.mapRow, role.mapNO);// 地图置换
				if (role.mapType == 0) {
					map.initMapData(role.mapNO);
					map.initMapAreaType(role.mapNO);
				}

				setMapCloud();
				
				// Objects tied to the old map are cleared: NPC table, offsets, touch marker, A*
				// path and rocker motion.
				rolemg.getNpcHash().clear();

				role.offsetx = 0;//角色本身
				role.offsety = 0;
				map.offsetx = 0;
				map.offsety = 0;
				
				rolemg.pointerRealsed(0, 0);
				rolemg.clearMapAim();
				if (mapScreenUI.getRocker() != null) {
					mapScreenUI.getRocker().stopno();
				}
				rolemg.clearAstar();
				
				// With a team, the role is put back into the emptied NPC table, and each member's
				// dir of 4 or less is shifted by 4, so dir 2 becomes 6; without a team only the
				// role's dir below 5 is shifted.
				if (role.team != null) {
					rolemg.getNpcHash().put(String.valueOf(role.key), role);
					for (byte i = 0; i < role.team.getTeamSize(); i++) {
						if (role.team.getTeamNpc(i).dir <= 4) {
							role.team.getTeamNpc(i).setDir(role.team.getTeamNpc(i).dir + 4);
						}
						role.team.getTeamNpc(i).walkset.removeAllElements();
						role.team.getTeamNpc(i).setBool(false);
						role.team.getTeamNpc(i).offsetx = 0;
						role.team.getTeamNpc(i).offsety = 0;
					}
				} else {
					if (role.dir < 5) {
						role.setDir(role.dir + 4);
					}
				}
				role.resetMer();
				
				map.getValHash().clear();
				map.getValVec().removeAllElements();
				rolemg.ClearLogOut();

				role.walkset.removeAllElements();

				// OpenKey is set to 0 and then to 1, and pointer and rocker releases at (0,0)
				// reset any held input before control returns.
				role.setOpenKey(0);
				role.setOpenKey(1);
				mapScreenUI.pointerReleased(0, 0);
				mapScreenUI.RockerReleased(0, 0);
				role.setControl(true);
				
				// Same data source choice as createRes: types 3 and 4 read locally, and any other
				// type asks the server with ACOM_JOIN.
				if (role.mapType == 3) {
					map.firstRadMapData(role.mapNO);
				}else if(role.mapType==4){
					map.firstRadMapData(role.mapNO);
				}else {
					GameManage.net.sendData(GameConfig.ACOM_JOIN);
				}
				gdis.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			String mapName=Mapclass.getMapName(role.mapNO);
			if(mapName!=null&&!mapName.equals("")){
				mapScreenUI.mapFunction.removeBossTransport();
			}else{
				mapScreenUI.mapFunction.addBossTransport(0);
			}
		}
	}

	/**
	 * Tears down the map side and switches to the battle screen. release and saveMap run first,
	 * while the map and role state still exist. Afterwards map, rolemg, mapScreenUI, automg and
	 * cellManage are null, so this instance must not be painted or run again.
	 * ObjectLibrary.objectManage is set to null so the next createRes builds it anew.
	 */
	private void DialogBattle(BattleInitData initdata, boolean isGZ, boolean isGZ2) {
		release();
		if (smp != null) {
			// A failed save is ignored, so battle entry continues.
			try {
				smp.saveMap(role);
			} catch (IOException e) {
			}
		}

		fs_dialog.breakDialog();
		if (role.team != null) {
			for (byte i = 0; i < role.team.getTeamSize(); i++) {
				role.team.getTeamNpc(i).walkset.removeAllElements();
				role.team.getTeamNpc(i).setBool(false);
				role.team.getTeamNpc(i).offsetx = 0;
				role.team.getTeamNpc(i).offsety = 0;
				// Members and the role with a dir below 5 are shifted by 4, the same turn applied
				// by MapTrans.
				if (role.team.getTeamNpc(i).dir < 5) {
					role.team.getTeamNpc(i).setDir(role.team.getTeamNpc(i).dir + 4);
				}
			}
			role.clearAction();
		} else {
			if (role.dir < 5) {
				role.setDir(role.dir + 4);
			}
			role.clearAction();
		}
		
		role.setFace(null);
		role.resetMer();

		ObjectLibrary.objectManage.clear();
		ObjectLibrary.objectManage = null;
		RoleManage.itemprompt.clear();
		System.gc();
		PictureControl.delPicture("/res/source/log.img");

		// cellManage is cleared before its reference is dropped, and automg is closed before it is
		// nulled, so they release their resources first.
		map.blockvec.removeAllElements();

		cellManage.clear();
		cellManage = null;
		map = null;
		showdialog = null;
		mapScreenUI = null;
		rolemg.clear();
		rolemg = null;
		role.teammer = null;
		automg.closeAuto();
		automg = null;
		System.gc();
		// The battle desk replaces this screen; an open chat window is loaded again on top of it.
		GameManage.changeDesk(new JBattle(initdata, isGZ, isGZ2));
		if (ChatScreen.ischatopen) {
			GameManage.loadModule(new ChatScreen());
		}

	}

	/**
	 * Sends the back-to-map request whose reply is handled by BattleToMap, and reloads the quick
	 * bar only when b_quick is above 0.
	 */
	private void checkSend() {
		try {
			GameManage.net.sendData(GameConfig.ACOM_BACKMAP);
			if(GameConfig.b_quick>0){//快捷栏检测
				TextData _data=new TextData();
				_data.getQuick();
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void checkMerTeam() {
	}

	/**
	 * Saves the small map only for map type 0; other types are left unsaved, and failures are
	 * printed.
	 */
	public void saveMap() {
		if (smp != null) {
			try {
				if (role.mapType == 0) {
					smp.saveMap(role);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Maps COUNTRY1 and COUNTRY13 get a level 1 cloud; every other map sets the cloud to null so
	 * the previous map's cloud is not carried over.
	 */
	public void setMapCloud() {
		if(role.mapNO==DataStatic.COUNTRY1||role.mapNO==DataStatic.COUNTRY13) {
			Cloud c = new Cloud();
			c.setCloundLv((byte) 1);
			c.init();
			map.setCloud(c);
		}else {
			map.setCloud(null);
		}
		
	}
	
	/**
	 * Only these four key codes reach the rocker, and only while no transition, gathering or loss
	 * of control is active; any other key is ignored.
	 */
	public void keyPressed(int keyCode){
		if (cmap == null) {
			if (!checkCaiJin()) {// 移动采集状态禁止点屏幕
				if (role.CanControl()) {  
					switch (keyCode) {
					case 65536:
					case 131072:
					case 262144:
					case 524288:
						mapScreenUI.RockerPressedTV(keyCode);
					}
				}	
			}
		}	
	}
	
	public void keyReleased(int keyCode){
		if (cmap == null) {
			if (!checkCaiJin()) {// 移动采集状态禁止点屏幕
				if (role.CanControl()) {  
					switch (keyCode) {					
					case 65536:
					case 131072:
					case 262144:
					case 524288:
						mapScreenUI.RockerReleasedTV(keyCode);
					}
				}		
			}
		}
	}
	
	/**
	 * Re-sends a saved BattleQue record as raw bytes when the record exists and loads as non-null;
	 * load errors are printed.
	 */
	private void sendBattleQue(){
		if(Record.getRmsState("BattleQue")){
			byte[] array = null;
			try {
				array=Record.loadDate("BattleQue",array,1);
				if(array!=null){
					GameManage.net.sendData(GameConfig.ACOM_BATTLEQUE,array);
				}				
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Reply 130 stops movement, returns control and pushes an EventModule that plays the NPC talk
	 * and then runs the follow-up chosen by action.
	 */
	private class NotifyTaskReply implements NetReply {
		@Override
		public String getKey() {
			return String.valueOf(130);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			try {
				rolemg.clearMapAim();
				rolemg.clearAstar();
				if (rolemg.getRocker() != null) {
					rolemg.getRocker().stopno();
				}

				role.setControl(true);
				GameDataInputStream gdis = new GameDataInputStream(bais);

				GameManage.loadModule(new EventModule(gdis));

				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Constructed from the payload: NPC code, talk lines, action, and for actions 1 and 3 a
		 * task. The constructor starts the first line through action(); each further call to
		 * action() plays the next line. When the list is empty, event is set and logic, run from
		 * paint, performs the follow-up once the movie finishes.
		 */
		private class EventModule extends Module implements EventConnect {
			private boolean event;
			private GameDataInputStream gdis;// 输入流
			private int npcCode;// npcCode
			private Vector talk;// 需要的npc对话
			private byte action;
			private TaskMovie movie;
			private Task task;

			private boolean once;

			public EventModule(GameDataInputStream gdis) throws Exception {
				this.gdis = gdis;

				npcCode = gdis.readInt();

				// Only an NPC already in the table is told the load will finish.
				if (rolemg.getNpcHash().containsKey(String.valueOf(npcCode))) {
					rolemg.getNpc(String.valueOf(npcCode)).LoadWillFinish();
				}

				talk = new Vector();// 客户端需要处理的对话集合

				// The line count is a signed byte, so a value above 127 reads as negative and no
				// lines are added.
				int length = gdis.readByte();

				for (int j = 0; j < length; j++) {
					talk.addElement(gdis.readUTF());
				}

				action = gdis.readByte();
				// Actions 1 and 3 read a key, skip one byte and parse a task; other actions carry
				// no task here.
				switch (action) {
				case 1:
				case 3: {
					String key = gdis.readUTF();
					gdis.readByte();
					task = createTask(gdis);
					task.setRunningState(action);
					task.setKey(key);
					break;
				}
				}

				Npc npc = rolemg.getNpc(String.valueOf(npcCode));
				movie = new TaskMovie(npc);
				for (int i = 0; i < talk.size(); i++) {
					String context = (String) talk.elementAt(i);
					movie.addChat(context);
				}
				// The camera focuses on the NPC for the scene; logic moves it back to the role
				// afterwards.
				map.setViewConnect(npc);

				action();

				gdis.close();
			}

			public void paint(Graphics g) {
				if (movie != null) {
					movie.paint(g);
				}

				logic();
			}

			private void logic() {
				// The screen is unlocked once, on the first paint.
				if (!once) {
					once = true;
					Config.UnlockScreen();
				}

				if (event && movie.finish()) {
					event = false;

					switch (action) {
					case 1:
					case 3:
						if (task != null) {
							GameManage.remove(this);
							GameManage.loadModule(new TaskScreen(task, npcCode));
						}
						break;
					// Action 2 feeds the rest of the payload as a byte array to the stored
					// TransBattle handler, so a battle starts as if reply 110 had arrived; this
					// branch does not remove the module.
					case 2:
						try {
							battleReply.readData(new ByteArrayInputStream(gdis.readByteArray()));
						} catch (IOException e) {
							e.printStackTrace();
						}
						break;
					// Any other action closes the module and refreshes tasks; guidance step 7 of
					// block 0 starts only if the NPC's number is 61.
					default:
						GameManage.remove(this);
						RoleManage.taskRefresh();
						if(NewHandManage.canStart()){
							if(NewHandManage.hasActive((byte) 0)){
								switch(TaskBlockManage.screen){
									case 7:
										Npc npc = rolemg.getNpc(String.valueOf(npcCode));
										if(npc.npcNO == 61){
											TaskBlockManage.next(new NewHandEventScreen7(MapManage.this));
										}
										break;
								}
							}
						}
						break;
					}
					map.setViewConnect(role);
				}
			}

			/**
			 * Callback for the dialog: passes this module to addDialogFun, so the dialog can call
			 * back here to play the next line. The first line is removed before it is shown, so
			 * each line plays once.
			 */
			public void action() {
				if (!talk.isEmpty()) {
					String s = (String) talk.firstElement();
					talk.remove(s);
					rolemg.addDialogFun(npcCode, s, this);
				} else {
					event = true;
				}
			}

			public void pointerPressed(int x, int y) {
				if (rolemg.dialogconfun != null) {
					rolemg.dialogconfun.pointerPressed2(x, y);
				}

				if (movie != null) {
					movie.pointerPressed(x, y);
				}
			}

			public void pointerReleased(int x, int y) {
				if (rolemg.dialogconfun != null) {
					rolemg.dialogconfun.pointerReleased2(x, y);
				}
				if (movie != null) {
					movie.pointerReleased(x, y);
				}
			}

			/**
			 * Fields are read in a fixed order that must match the server. The reward counts are
			 * single signed bytes, so each list holds at most 127 props, and each prop is read as
			 * code, type, name, icon, grade, amount and level.
			 */
			private Task createTask(GameDataInputStream gdis) throws Exception {

				Task t = new Task();

				t.setType(gdis.readByte());
				// 任务子类型
				t.setMissontype(gdis.readByte());
				// 任务ID
				t.setId(gdis.readInt());
				// 任务名称
				t.setName(gdis.readUTF());
				// 任务介绍
				t.setIntroduction(gdis.readUTF());
				// 发布NPC
				t.setStartnpc(gdis.readUTF());
				// 提交NPC
				t.setEndnpc(gdis.readUTF());
				// 领取限制等级
				t.setNeedlevel(gdis.readByte());
				// 是否可重复
				t.setRepeat(gdis.readBoolean());
				// 是否可放弃
				t.setGiveup(gdis.readBoolean());
				// 提交经验
				t.setExp(gdis.readInt());
				// 提交铜钱
				t.setMoney(gdis.readInt());
				// 提交钻石
				t.setGem(gdis.readInt());
				// 提交声望
				t.setPrestige(gdis.readInt());
				// 称号
				t.setTitle(gdis.readUTF());
				// 可选奖励道具
				t.selectiveReward = new Prop[gdis.readByte()];
				for (int i = 0; i < t.selectiveReward.length; i++) {
					Prop p = new Prop();
					p.setCode(gdis.readInt()); // 代码
					p.setType(gdis.readByte());
					p.setName(gdis.readUTF()); // 名称
					p.setIconCode(gdis.readInt()); // 图标ID
					p.setGrade(gdis.readByte()); // 品阶
					p.setAmounts(gdis.readByte()); // 数量
					p.setLevel(gdis.readByte()); // 强化等级

					p.create();
					t.selectiveReward[i] = p;
				}
				// 固定奖励道具
				t.fixedReward = new Prop[gdis.readByte()];
				for (int i = 0; i < t.fixedReward.length; i++) {
					Prop p = new Prop();
					p.setCode(gdis.readInt()); // 代码
					p.setType(gdis.readByte());
					p.setName(gdis.readUTF()); // 名称
					p.setIconCode(gdis.readInt()); // 图标ID
					p.setGrade(gdis.readByte()); // 品阶
					p.setAmounts(gdis.readByte()); // 数量
					p.setLevel(gdis.readByte()); // 强化等级

					p.create();
					t.fixedReward[i] = p;
				}

				// 任务目标
				switch (t.getMissontype()) {
				case 1: {
					gdis.readUTF();
					gdis.readBoolean();
					break;
				}
				case 2: {
					TaskTarget target = new TaskTarget();
					target.setName(gdis.readUTF());
					target.setLimit(1);
					boolean finish = gdis.readBoolean();
					target.setAmount(finish ? target.getLimit() : 0); // 是否已经达成
					target.setTransfer(true);

					t.target.addElement(target);

					break;
				}
				case 3: {
					int l = gdis.readByte();
					for (int i = 0; i < l; i++) {
						TaskTarget tt = new TaskTarget();

						String force = gdis.readUTF();
						String job = gdis.readUTF();
						tt.setName(force + job);
						tt.setLimit(gdis.readByte()); // 目标限制
						tt.setAmount(gdis.readByte()); // 现在个数
						tt.setTransfer(true);
						t.target.addElement(tt);
					}
					break;
				}
				case 4: {
					int ll = gdis.readByte();
					for (int i = 0; i < ll; i++) {
						TaskTarget tt = new TaskTarget();
						tt.setName(gdis.readUTF());
						gdis.readInt();
						tt.setLimit(gdis.readInt()); // 目标限制
						tt.setAmount(gdis.readInt()); // 现在个数

						t.target.addElement(tt);
					}
					break;
				}
				}

				return t;
			}

			/**
			 * On close, the map UI drawing is turned back on and the server is told the task state
			 * has ended; a send failure is printed.
			 */
			public void end() {
				MapScreenUI.draw(true);
				
				try {
					GameManage.net.sendData(GameConfig.ACOM_EXIT_TASK_STATE);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Reply 110: a leading quick flag is followed by two shorts that are skipped. In quick battle
	 * mode a QuicklyBattle reads the rest and opens over the map; otherwise the stream is stashed
	 * in recordbis for run.
	 */
	public class TransBattle implements NetReply {
		public String getKey() {
			return String.valueOf(110);
		}

		public void readData(ByteArrayInputStream bis) {
			OutMedia.playVoice((byte) 15, (byte) 1);
			role.setControl(true);

			try {
				GameDataInputStream gdis = new GameDataInputStream(bis);
				boolean quick = gdis.readBoolean();
				if (quick) {
					gdis.readShort();
					gdis.readShort();
				}
				if (GameActivity.quickBattle) {
					rolemg.clearMapAim();
					if (rolemg.getRocker() != null) {
						rolemg.getRocker().stopno();
					}
					rolemg.clearAstar();
					quicklyBattle = new QuicklyBattle(role, new GameDataInputStream(bis));
					GameManage.loadModule(quicklyBattle);
				} else {
					GameManage.loadModule(null);
					GameManage.loadModule(null);
					GameManage.loadModule(null);
					isIntoBattle = true;

					// Both branches stash the stream; with a dialog open, fs_dialog also gets the
					// current time, which its getCount check in run depends on.
					if (fs_dialog.gethaveDialog()) {
						recordbis = bis;
						fs_dialog.setCurrent(System.currentTimeMillis());
					} else {
						recordbis = bis;
					}
					if (ChatScreen.ischatopen) {
						GameManage.loadModule(new ChatScreen());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reply 27 cancels any pending battle (stream, loader and parsed data) and then queues the
	 * stream for the fade-and-MapTrans sequence in run.
	 */
	public class TransMap implements NetReply {
		public String getKey() {
			return String.valueOf(27);// 切换地图
		}

		public void readData(ByteArrayInputStream bis) {
			if (recordbis != null) {// 切换地图的时候设置进入战斗为假
				recordbis = null;
				isIntoBattle = false;
			}
			if (cpvLoad != null) {
				GameManage.remove(cpvLoad);
				cpvLoad = null;
			}
			if (initdata != null) {
				initdata = null;
			}
			try {
				if(quicklyBattle!=null){
				}					
				isTransMap = true;
				GameDataInputStream gdis = new GameDataInputStream((bis));
				
				transGdis = gdis;

				GameManage.loadModule(null);
				GameManage.loadModule(null);
				GameManage.loadModule(null);
				if (ChatScreen.ischatopen) {
					GameManage.loadModule(new ChatScreen());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reply 76 cancels a pending battle like TransMap, but instead of transferring at once it
	 * gives the role and teammates from index 1 a new Logout and waits in taskGdis until run sees
	 * role.getout() true.
	 */
	public class TransMap1 implements NetReply {
		public String getKey() {
			return String.valueOf(76);// 切换地图
		}

		public void readData(ByteArrayInputStream bis) {
			if (recordbis != null) {// 切换地图的时候设置进入战斗为假
				recordbis = null;
				isIntoBattle = false;
			}
			if (cpvLoad != null) {
				GameManage.remove(cpvLoad);
				cpvLoad = null;
			}
			if (initdata != null) {
				initdata = null;
			}
			try {
				if(quicklyBattle!=null){
				}	
				GameDataInputStream gdis = new GameDataInputStream((bis));

				role.setData2(new Logout());
				if (role.teammer != null) {
					for (int i = 1; i < role.teammer.getTeamSize(); i++) {
						role.teammer.getTeamNpc(i).setData2(new Logout());
					}
				}

				taskGdis = gdis;
				taskchange = true;

				GameManage.loadModule(null);
				GameManage.loadModule(null);
				GameManage.loadModule(null);
				if (ChatScreen.ischatopen) {
					GameManage.loadModule(new ChatScreen());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reply 185 acts only on type 1: it skips a flag and stores the embedded byte array for run;
	 * other types are read and ignored.
	 */
	private class BattleGZ2Reply implements NetReply {
		public String getKey() {
			return String.valueOf(185);
		}

		public void readData(ByteArrayInputStream bais) {
			GameDataInputStream gdis = new GameDataInputStream(bais);
			try {
				byte type = gdis.readByte();
				System.out.println("type" + type);
				switch (type) {
				case 1:
					GameManage.loadModule(null);
					GameManage.loadModule(null);
					GameManage.loadModule(null);
					gdis.readBoolean();
					GzGdis2 = new ByteArrayInputStream(gdis.readByteArray());
					isIntoBattle = true;
					if (ChatScreen.ischatopen) {
						GameManage.loadModule(new ChatScreen());
					}
					break;
				}

			} catch (IOException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Reply 116: the leading flag is read before the stream is stored for run, which parses the
	 * battle data from it.
	 */
	public class TransSpetator implements NetReply {
		public String getKey() {
			return String.valueOf(116);// 观战
		}

		public void readData(ByteArrayInputStream bis) {
			GameManage.loadModule(null);
			GameManage.loadModule(null);
			GameManage.loadModule(null);
			GameDataInputStream gdis = new GameDataInputStream(bis);
			try {
				gdis.readBoolean();
			} catch (IOException e) {
				e.printStackTrace();
			}

			GzGdis = bis;
			isIntoBattle = true;
			if (ChatScreen.ischatopen) {
				GameManage.loadModule(new ChatScreen());
			}
		}
	}

	/**
	 * Reply to the back-to-map request. It reads a count, then key, status, x and y for each
	 * member. With no team it only ends auto-walk. With a team it updates each member's status and
	 * tile, with x going to col and y to row, removes members who are missing or the whole team,
	 * and rebuilds the Team in the order the server listed them.
	 */
	public class BattleToMap implements NetReply {
		public String getKey() {
			return String.valueOf(GameConfig.ACOM_BACKMAP);
		}

		public void readData(ByteArrayInputStream bis) {
			GameDataInputStream gdis = new GameDataInputStream(bis);
			try {
				byte _num = gdis.readByte();
				if (role.team == null) {
					automg.setend(true);
					return;
				} else {
					int[] _key = new int[_num];
					byte[] _status = new byte[_num];// 状态

					short[] rx = new short[_num];// 位置
					short[] ry = new short[_num];// 位置

					for (byte i = 0; i < _num; i++) {
						_key[i] = gdis.readInt();
						_status[i] = gdis.readByte();
						rx[i] = gdis.readShort();
						ry[i] = gdis.readShort();
					}
					
					for (byte i = 0; i < role.team.getTeamSize(); i++) {
						int _k = Integer.parseInt(role.team.getKey(i));
						for (byte j = 0; j < _key.length; j++) {
							if (_k == _key[j]) {
								role.team.getTeamNpc(i).status = _status[j];
								role.team.getTeamNpc(i).setSAction(new StatusShow( StatusManage.getStatus(_status[j])));
								role.team.getTeamNpc(i).col = rx[j];
								role.team.getTeamNpc(i).row = ry[j];
								
								
								// Status 12 marks the member's status display as stable.
								if (12 == _status[j]) {
									role.team.getTeamNpc(i).getStatusShow().getsBase().setStable(true);
								}
								break;
							}
						}
					}
					Hashtable htkey = new Hashtable();// 此id是否还在队伍中
					// The table of remaining keys is filled only when more than one member is
					// listed; keys the server sends are removed from it, and whatever stays is
					// removed from the team below.
					if (_num > 1) {
						for (byte i = 0; i < role.team.getTeamSize(); i++) {
							htkey.put(role.team.getKey(i), role.team.getKey(i));
						}
					}
					// A single entry or a leader key different from the first listed key removes
					// the team through its leader.
					if (_num == 1) {
						if (role.team != null) {
							role.team.Remove_Npc(role.team.getTeamNpc(0).key, role.team.getTeamNpc(0).key, role,
									rolemg.cz, true, mapScreenUI.getHeadArea());
						}
					} else {
						if (role.team.getTeamNpc(0).key != _key[0]) {
							role.team.Remove_Npc(role.team.getTeamNpc(0).key, role.team.getTeamNpc(0).key, role,
									rolemg.cz, true, mapScreenUI.getHeadArea());
						} else {
							for (byte i = 0; i < _key.length; i++) {
								String _strkey = String.valueOf(_key[i]);
								htkey.remove(_strkey);
								if (rolemg.getNpcHash().containsKey(_strkey)) {
									role.team.getTeamNpc(_strkey).status = rolemg.getNpc(_strkey).status;

									role.team.getTeamNpc(_strkey).row = ry[i];
									rolemg.getNpc(_strkey).row = ry[i];

									role.team.getTeamNpc(_strkey).col = rx[i];
									rolemg.getNpc(_strkey).col = rx[i];
									// 显示图像位置

									role.team.getTeamNpc(_strkey).npcx = role.team.getTeamNpc(_strkey).col
											* 48;
									role.team.getTeamNpc(_strkey).npcy = role.team.getTeamNpc(_strkey).row
											* 48;

									role.team.getTeamNpc(_strkey).setDir(rolemg.getNpc(_strkey).dir);
									role.team.getTeamNpc(_strkey).predir = rolemg.getNpc(_strkey).dir;

									if (rolemg.getNpc(_strkey).getActionData() != null) {
										role.team.getTeamNpc(_strkey).setActionData(rolemg.getNpc(_strkey).getActionData());
									}
									role.team.getTeamNpc(_strkey).setSAction(new StatusShow(StatusManage.getStatus(rolemg.getNpc(_strkey).status)));
									
									// The map's NPC entry is replaced by the team's NPC object, so
									// both tables share one instance.
									rolemg.getNpcHash().remove(_strkey);
									rolemg.getNpcHash().put(_strkey, role.team.getTeamNpc(_strkey));

									if (12 == role.team.getTeamNpc(_strkey).status) {
										role.team.getTeamNpc(_strkey).getStatusShow().getsBase().setStable(true);
									}
									
								} else {
									rolemg.getNpcHash().remove(_strkey);
									rolemg.getNpcHash().put(_strkey, role.team.getTeamNpc(_strkey));
								}
							}
							Enumeration e = htkey.elements();
							while (e.hasMoreElements()) {
								int _delkey = Integer.parseInt((String) e.nextElement());
								role.team.Remove_Npc(role.team.getTeamNpc(0).key, _delkey, role, rolemg.cz, true, mapScreenUI.getHeadArea());
							}
						}
						Team _team = new Team();
						_team.b_walk = role.team.b_walk;
						for (byte i = 0; i < _key.length; i++) {
							_team.addNpc(role.team.getTeamNpc(String.valueOf(_key[i])));
							role.team.getTeamNpc(String.valueOf(_key[i])).predir = role.team
									.getTeamNpc(String.valueOf(_key[i])).dir;
							role.team.getTeamNpc(String.valueOf(_key[i])).offsetx = 0;
							role.team.getTeamNpc(String.valueOf(_key[i])).offsety = 0;
						}
						for (byte i = 0; i < _team.getTeamSize(); i++) {
							_team.getTeamNpc(i).addTeam(_team);
						}
					}

					if (role.team == null) {
						role.NoTeamShowMer();
					}
					// Auto-walk is ended and compared against the role's current row and column in
					// both team outcomes.
					automg.setend(true);
					automg.setCompareRowCol(role.row, role.col);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public class DoubleTime implements NetReply {
		public String getKey() {
			return String.valueOf(234);
		}

		/**
		 * Reply 234 reads the time value and discards it.
		 */
		public void readData(ByteArrayInputStream bis) {
			GameDataInputStream gdis = new GameDataInputStream(bis);
			try {
				gdis.readLong();// 时间
			} catch (IOException e) {
			}
		}
	}

	
	/**
	 * Reply 218 unregisters itself on its first message, so each registration handles one shield
	 * list. Type 0 adds each listed name not already present, and the other types are read and
	 * ignored.
	 */
	private class ShieldListReplyF implements NetReply{
		@Override
		public String getKey() {
			return  String.valueOf(218);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			GameManage.net.removeReply(getKey());
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				byte type = gdis.readByte();switch(type) {
					case 0:
						int length=gdis.readByte();
						for(int i=0;i<length;i++) {
						String name=gdis.readUTF();
							if(!role.IsPing(name)) {
								role.addping(name);
							}
						}
						break;
					case 1:				
						break;
					case 2:
						break;
					case 3:						
						break;
					case 4:
						break;
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
}
