/*
 * Holds the client's named byte codes (ACOM_, PCOM_ and similar), a few global settings, and the
 * helpers used when a session ends and when an error occurs. GameClose ends a session. It deletes
 * two record stores, resets static flags across many managers, and releases the network link and
 * the map, role and UI objects. Each of those objects is null-checked, then cleared, then set to
 * null. printError turns an exception into one '$'-separated string and shows it on a private
 * full-screen module that closes on the first tap. getColorString maps a small level number to a
 * color-tag prefix for text.
 */
package other;

import A.begin.Begin;

import HD.ObjectLibrary;
import HD.battle.JBattle;
import HD.messagebox.MessageBox;
import HD.order.ORDER_TOURNAMENT;
import HD.screen.ChatScreen;
import HD.service.MAIL;
import HD.taskbar.TaskListManage;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ExpeditionAbilityExplain;
import HD.tool.ImageReader;
import HD.ui.chat.ChatManage;
import HD.ui.chat.friendLine.FriendPing;
import HD.ui.map.MapScreenUI;
import HD.ui.tracetask.TraceTaskManage;

import SMG.ConnectInfo;

import cover2.ServerContext;

import engineModule.GameCanvas;
import engineModule.Module;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.MapManage;

import npc.RoleManage;
import npc.autowalk.AutoWalkManage;

import toolPack.Record;

/**
 * Every member is static apart from the nested ErrorScreen, so the class is used without making
 * instances.
 */
public class GameConfig {

	public static byte b_quick;

	public static final byte COM_DELETERECORD2 = -3;

	public static final byte ACOM_AREACHECK = -69;
	public static final byte ACOM_AREACONTROL = -68; // 领地争夺动态
	public static final byte ACOM_AREA_INFO = -25; // 领土信息
	public static final byte ACOM_ASSET = -124;
	public static final byte ACOM_DIALOG = -123; // 对话接口
	public static final byte ACOM_SEND_MAIL = -122; // 发送邮件接口
	public static final byte ACOM_NOTIFY_MAIL = -121; // 邮件通知接口
	public static final byte ACOM_MISSINFO = -119;
	public static final byte ACOM_ACCEPT_MAIL_INFO = -120; // 得到邮件内容
	public static final byte ACOM_ACCEPT_ATTACHMENT = -118; // 领取邮件附件
	public static final byte ACOM_JOB_POINT = -89; // 职业点
	public static final byte ACOM_COLLECTION_TRANSPORT = 35;
	public static final byte ACOM_MERGER_RECORD = -10; // 合服记录
	public static final byte ACOM_PLACE_TRANSFER_LIST = -12; // 场地转让
	public static final byte ACOM_LEVEL_SHOP = -112;
	public static final byte ACOM_SPECIAL_SHOP = -108;
	public static final byte ACOM_JUSEPICKOUT = -55;
	public static final byte ACOM_HONOR_SHOP = -63; // 荣誉商店
	public static final byte ACOM_SEACH_CARGO_LIST = -60; // 市场贸易
	public static final byte ACOM_CARGO_HAS_SELLED = -57; // 市场贸易
	public static final byte ACOM_REBATE = -53;
	public static final byte ACOM_RECHARGE_SHOP = -56;
	public static final byte ACOM_CARGO_PULL_OFF = -59; // 下架
	public static final byte ACOM_BLACK_MARKET_BUY = -58;
	public static final byte ACOM_ENJOY_SPORTS = -19;
	public static final byte ACOM_GUARD_FUNCTION = -24;
	public static final byte ACOM_DOUBLE = -22;
	public static final byte ACOM_IMMOLATE = -4;
	public static final byte ACOM_MYSTIC_SHOP = -64;
	public static final byte ACOM_GOATTACK = -65;
	public static final byte ACOM_REPAIR = -99;
	public static final byte ACOM_TALK = -101;
	public static final byte ACOM_GOATTACKINFO = -67;
	public static final byte ACOM_ROLEINFO = -66;
	public static final byte ACOM_TEST = -1;
	public static final byte ACOM_ROLE_DETAILED_INFO = -82;
	public static final byte ACOM_CROP = -81;
	public static final byte ACOM_CHUAN = -80;
	public static final byte ACOM_UPDATA = -79;
	public static final byte ACOM_GUILD_CREATE = -78;
	public static final byte ACOM_GUILD_INVITE = -77;
	public static final byte ACOM_GUILD_INFO = -76;
	public static final byte ACOM_GUILD_FUNCTION = -75;
	public static final byte ACOM_EVERY_DAY_TASK = -73;
	public static final byte ACOM_CONSORTIACROP = -74;
	public static final byte ACOM_MERCENARY_FRAGMENT = 68;
	public static final byte ACOM_APPLY = 101;
	public static final byte ACOM_ROLE = 26;
	public static final byte ACOM_ACTIVE_MISSION_LIST = 82; // 主动任务列表
	public static final byte ACOM_ASSOCIATE = 125; // 关联
	public static final byte ACOM_PK = -125;
	public static final byte ACOM_STRENGTHEN = 124;
	public static final byte ACOM_SKILL_SHOP_LIST = 123;
	public static final byte ACOM_STUDY_SKILL = 122;
	public static final byte ACOM_PAYCONNECT = 121;
	public static final byte ACOM_EXIT_SKILL_SHOP = 120;
	public static final byte ACOM_MERCENARY_TACTIAL = -5;
	public static final byte ACOM_LEAVE = 118;
	public static final byte ACOM_BATTLEVIEW = 116;
	public static final byte ACOM_BATCURRENTSCRIPT = 117;
	public static final byte ACOM_BACKMAP = 119;
	public static final byte ACOM_SCRIPTRUN = 112;
	public static final byte ACOM_COLLECT = 111;
	public static final byte ACOM_DATA_RADMAP = 19;
	public static final byte ACOM_TOURNAMENT_SHOP = 109;
	public static final byte ACOM_SOULUNLOCK = 108;
	public static final byte ACOM_MERCENARY_MERGE = -31;// 精灵融合：精灵融合接口
	public static final byte ACOM_RUNEFUNCTION = 107;// 罗恩商店：接口
	public static final byte ACOM_BATTLE_MERCENARY_AMOUNT = -127;// 精灵战斗配置数量：接口
	public static final byte ACOM_SWITCH_CHANGE_MONEY = 106;// 交易改变金钱
	public static final byte ACOM_CONSIGN = -61;
	public static final byte ACOM_SWITCH_REMOVE_ITEM = 105;// 交易移出物品
	public static final byte ACOM_SWITCH_CONFIRM = 104;// 交易确定
	public static final byte ACOM_EXIT_SWITCH = 103;// 退出交易
	public static final byte ACOM_SWITCH_FINISH = 102;// 交易完成
	public static final byte ACOM_SWITCH_ADD_ITEM = 100;// 交易添加物品
	public static final byte ACOM_BUFFLIST = 55;
	public static final byte ACOM_INPUTFRIEND = -15;
	public static final byte ACOM_HONOR = 77;
	public static final byte ACOM_DAY_MISSION = -52;
	public static final byte ACOM_HOME = -50;
	public static final byte ACOM_LEVEL_SPORTS = -16;
	public static final byte ACOM_SPORTS_BATTLE = -17;
	public static final byte ACOM_SPORTS_TEAM_LIST = -18;
	public static final byte ACOM_SPORTS_ASSETS = -40;
	public static final byte ACOM_COMSET = 28;
	public static final byte ACOM_OBJCOMSET = 92;
	public static final byte ACOM_GAMESET = 71;
	public static final byte ACOM_IO = 3;
	public static final byte ACOM_EXPEDITION = -37;
	public static final byte ACOM_STOREGEEXIT = -84;
	public static final byte ACOM_STOREGEMONEY = -85;
	public static final byte ACOM_STOREGEEXTRACT = -86;
	public static final byte ACOM_STOREGEDEPOSIT = -87;
	public static final byte ACOM_STOREGE = -88;
	public static final byte ACOM_RANK = -115;
	public static final byte PCOM_INFORMEXP = -114;
	public static final byte PCOM_INFORMPROP = -116;
	public static final byte PCOM_INFORMPRESTIGE = -117;

	public static final byte ACOM_QUICKLOG = -21;
	public static final byte ACOM_FRIENDSFRIEND = -32;

	/**
	 * -128 is Byte.MIN_VALUE and ACOM_GAMERANK below is 127, Byte.MAX_VALUE. The codes use both
	 * ends of the signed byte range, so any new code must also fit in -128..127.
	 */
	public static final byte ACOM_PERSONNELFIGURE = -128;

	public static final byte PCOM_CONNECT = 0x00;
	public static final byte ACOM_LOGIN = 0x01;
	public static final byte ACOM_QUEUE = 0x02;
	public static final byte ACOM_MERAUTOBATTLE = 18;
	public static final byte ACOM_ACTIVENOTIFY = 99;
	public static final byte ACOM_ACTIVITY = 0x04;
	public static final byte ACOM_ACTIONTONG = -27;
	public static final byte ACOM_ACTIVITYRUNELIST = 79;
	public static final byte ACOM_ORDER_FORM_STATE = 0x11;
	public static final byte ACOM_WORLD_BOSS_LIST = -98;
	public static final byte GM_ORDER_PLAYERONLINE = 0x10;
	public static final byte ACOM_REGISTER = 0x05;
	public static final byte ACOM_CHECKNAME = 0x06;
	public static final byte ACOM_YAN = 0x07;
	public static final byte ACOM_CHANNEL_LOGIN = 0x09;
	public static final byte ACOM_NEWDATA = 0x0A;
	public static final byte ACOM_DELDATA = 0x0B;
	public static final byte ACOM_ADDROLE = 0x0C;
	public static final byte ACOM_PREVIEW = 0x0D;
	public static final byte ACOM_CHANGEPASSWORD = 0x0E;
	public static final byte ACOM_FUSIONSHOP = 0x0F;
	public static final byte ACOM_MOVE = 0x19;
	public static final byte PCOM_LOGOUT = 0x18;
	public static final byte ACOM_CETITEM = 0x5D;
	public static final byte ACOM_TOWERBATTLE = 0x5E;

	public static final byte ACOM_MAKEBAG = 0x5F;
	public static final byte ACOM_MATERIALINFO = 0x60;
	public static final byte ACOM_MAIL_LIST = 0x61; // 邮件列表
	public static final byte PCOM_STATUS = 0x1D;
	public static final byte ACOM_PACKINFO = 0x29; // 角色背包
	public static final byte ACOM_PLAYERSTATUS = 0x28; // 角色信息
	public static final byte ACOM_TRANSFER = 0x58;
	public static final byte PCOM_ADDMAPOBJ = 0x5A;
	public static final byte PCOM_DELMAPOBJ = 0x5B;
	public static final byte ACOM_FUSIONPACK = 0x40;
	public static final byte ACOM_MERCENARYWAREHOUSE = 0x43;
	public static final byte ACOM_DUNGEONTRANSFER = 0x41;
	public static final byte ACOM_TASKCHANGEMAP = 0x4C;
	public static final byte ACOM_ITEMINFO = 0x4B;
	public static final byte ACOM_REINCARNATION = 0x4A;
	public static final byte ACOM_TASK = 87;
	public static final byte ACOM_UPDATATASK = 89;
	public static final byte PCOM_TRANSMAP = 0x1B;
	public static final byte ACOM_GEM_INSERT = 0x3B;
	public static final byte ACOM_MEGAPHONE = -54;
	public static final byte ACOM_FULLBAG = 0x20;
	public static final byte ACOM_STOREGESORT = -14;
	public static final byte ACOM_RECHARGE_TOTAL = -23;
	public static final byte ACOM_ITEMSORT = -28;
	public static final byte ACOM_REMOVE = 0x33;
	public static final byte ACOM_USEITEMPLAYERLIST = 0x39;
	public static final byte ACOM_USEITEM = 0x38;
	public static final byte ACOM_SHOP = 0x3C;
	public static final byte ACOM_BUY = 0x3D;
	public static final byte ACOM_SELL = 0x3E;
	public static final byte ACOM_SHOPEXIT = 0x3F;
	public static final byte ACOM_PRODUCE = 0x3A;
	public static final byte ACOM_SPLIT = 0x36;
	public static final byte ACOM_PUTON = 0x35;
	public static final byte ACOM_EQUIPMENTUNLOCK = 0x2C;
	public static final byte ACOM_ADD_MER = 0x2D; // 招出随从
	public static final byte ACOM_DELMER = -102; // 删除随从
	public static final byte ACOM_MERCENARYINFO = -104;
	public static final byte ACOM_BATTLEMER = -103; // 战斗随从
	public static final byte ACOM_STATEINFO = 0x2B;
	public static final byte ACOM_PERSONALACHIEVEMENT = -46;
	public static final byte ACOM_BATTLESKILLLIST = 0x2A;
	public static final byte ACOM_FULLADDMER = 0x27;
	public static final byte ACOM_MERCENARYEQUIPMENTLIST = 0x24;
	public static final byte ACOM_MERCENARYEQUIP = 0x25;
	public static final byte ACOM_MERCENARYDISCHARGE = 0x26; // 解散佣兵
	public static final byte ACOM_PRESTIGE_STATE = -35;
	public static final byte ACOM_MERCENARYLIST = -105; // 佣兵列表

	public static final byte ACOM_ADDFRIEND_REQUEST = -96; // 请求添加好友
	public static final byte ACOM_DELFRIEND = -95; // 删除好友
	public static final byte ACOM_LOADFRIEND = -94; // 载入好友 申请
	public static final byte PCOM_TRANSPROSS = -93; // 传送阵

	public static final byte ACOM_CHANGE_IMAGE = -97;

	public static final byte ACOM_RECARGE = -33;
	public static final byte ACOM_FULLMER = 0x2F;
	public static final byte ACOM_SHIELDPLAYER = -38;
	public static final byte ACOM_NPCCHUAN = -39;
	public static final byte ACOM_ROBSTATUS = -43;
	public static final byte ACOM_CERTIFICATION = -42;
	public static final byte ACOM_TOURNAMENT = -34;
	public static final byte ACOM_ROB = -44;
	public static final byte ACOM_TISHI = -45;
	public static final byte ACOM_LEADERINFO = -36;
	public static final byte ACOM_SMALLMAPMISSIONNPC = -47;
	public static final byte ACOM_BATTLERESULT = -48;
	public static final byte ACOM_BATTLEEXCEPTION = -49;
	public static final byte ACOM_EQUIPMENT = 0x1E;
	public static final byte ACOM_EQUIPDEL = 0x1F;
	public static final byte ACOM_FULLEXIT = 0x22;
	public static final byte PCOM_OFFLINE = 0x71;
	public static final byte PCOM_BATTLESTATUS = 0x73;
	public static final byte PCOM_EXITBATTLE = 0x72;
	public static final byte ACOM_SERVERBATTLE = -70;
	public static final byte ACOM_BATTLEQUE = -72;
	public static final byte ACOM_BATTLEITEMLIST = 0x48;
	public static final byte ACOM_GAMERANK = 127;//游戏排行

	public static final byte ACOM_BATTLEVIEW2 = -71;

	public static final byte ACOM_REDEMPTION = 0x21;
	public static final byte ACOM_ONLINE_REWARD = -100;

	public static final byte ACOM_RECHARGE_PAY = -8;
	public static final byte ACOM_EVERY_REWARD = -11;
	public static final byte ACOM_MERGE = -90;
	public static final byte ACOM_RECOVER = -91;
	public static final byte ACOM_RECOVERRQ = -92;
	public static final byte ACOM_CLOSERECOVER = -83;

	public static final byte ACOM_DUNGOENINFO = 49;
	public static final byte ACOM_EXITADDMER = 48;

	public static final byte ACOM_CHANGEJOBINFO = 69;

	public static final byte ACOM_JOBEXPLAN = 73;
	public static final byte ACOM_LUCKYDRAW = 84;

	public static final byte ACOM_ACTIVESHOP = -20;
	public static final byte ACOM_AUTOWALK = -110;
	public static final byte ACOM_BLOCK = 22;
	public static final byte ACOM_CHECKFRIEND = -7;
	public static final byte ACOM_CHECK_PLAYER_INFO = -113;
	public static final byte ACOM_CITYBUY = -29;
	public static final byte ACOM_CITYINFO = -30;
	public static final byte ACOM_DELETE_MAIL = -41;
	public static final byte ACOM_DELMISSION = -106;
	public static final byte ACOM_DIR = 20;
	public static final byte ACOM_EXIT_TASK_STATE = -13;
	public static final byte ACOM_FRIEND_TRANSFER = -9;
	public static final byte ACOM_GET_TEMP_PACK_ITEM = 126;
	public static final byte ACOM_JOIN = 23;
	public static final byte ACOM_LINEREWARD = -109;
	public static final byte ACOM_MISSIONNPCSTATUS = 85;
	public static final byte ACOM_NOTIFY_TASK = -126;
	public static final byte ACOM_NPCTASKLIST = 86;
	public static final byte ACOM_OFFLINE_BATTLE = -51;
	public static final byte ACOM_PK_REQUEST = 66;
	public static final byte ACOM_PLAYERINFO = 50;
	public static final byte ACOM_READY = 110;
	public static final byte ACOM_REQUESTMONEY = -6;
	public static final byte ACOM_RMB_SHOP = 83;
	public static final byte ACOM_SCREEM = 70;
	public static final byte ACOM_SETCURRENTJOB = 78;
	public static final byte ACOM_TEAM_ADD = 80;
	public static final byte ACOM_TEAM_DEL = 81;
	public static final byte PCOM_LEVELUP = -107;

	public static int TOUCHTIME = 0;

	/**
	 * One ServerContext, built when the class loads. The array reference is final, but its single
	 * slot can still be reassigned.
	 */
	public static final ServerContext[] GATEWAY_ADDRESS = { new ServerContext(
			"gateway.example", 14999) };

	public static boolean inotTalk = false;

	/**
	 * Only index 0 does anything: the text is passed to the MessageBox singleton. Every other
	 * index falls through and does nothing.
	 */
	public static void addsendNOP(String _str, int _index, boolean boolkey) {
		switch (_index) {
		case 0:
			MessageBox.getInstance().sendMessage(_str);// 消息盒子
			break;
		default:
			break;
		}
	}

	public static void Check() {
		GameManage.loadModule(null);
	}

	/**
	 * Starts at 3600 (60 * 60). GameClose writes the same value back, so each new session starts
	 * from it.
	 */
	public static int autoWalkTime = 60 * 60;

	/**
	 * Each case returns a seven-character string: the same leading character followed by six hex
	 * digits. For example, num 3 gives the entry commented 淡黄色. Any value outside 0..6, such as 7
	 * or -1, takes the default branch.
	 */
	public static String getColorString(byte num) {
		String s = "";
		switch (num) {
		case 0:
			s = "\u00a4000000";
			break;
		case 1:
			s = "\u00a466ff66";
			break;
		case 2:
			s = "\u00a4e3cf57";// 黄色
			break;
		case 3:
			s = "\u00a4ffff66";// 淡黄色
			break;
		case 4:
			s = "\u00a4a020f0";
			break;// 紫色
		case 5:
			s = "\u00a4ff9933";
			break;// 橘色
		case 6:
			s = "\u00a4e3170d";
			break;// 红色
		default:
			s = "\u00a4ffffff";
			break;
		}
		return s;
	}

	/**
	 * 是否需要重新调整
	 * 
	 * @return true 需要调整，false不需要
	 */
	public static boolean willAdjust() {
		// No condition is tested, so every call returns true.
		return true;
	}

	/**
	 * Teardown runs in a fixed order. Record stores and static flags come first, then the network
	 * link and the object graphs, then the shared caches. The collection hint comes last, once
	 * these fields no longer hold the released objects.
	 */
	public static void GameClose() {
		// Removes both named record stores, so nothing saved in them carries over past this
		// session.
		Record.deleteRecordStore("RadMap");
		Record.deleteRecordStore("TowerMap");
		TaskListManage.staticextend = true;
		EMLoad.once_vip = false;
		Begin.realIntoGame = false;
		ConnectInfo.bool_off = true;
		ConnectInfo.reset();
		AutoWalkManage.setOpen(false);
		AutoWalkManage.setRequest(false);
		ChatScreen.ischatopen = false;
		ChatScreen.ischatname = null;
		Config.battleBackModule = null;
		FriendPing.clearHash();

		ORDER_TOURNAMENT.reset();
		ExpeditionAbilityExplain.clear();
		MapScreenUI.topBtns = null;
		// battleSpeed is reset in place rather than nulled, so the same object remains for later
		// use.
		if (JBattle.battleSpeed != null) {
			JBattle.battleSpeed.reset();
		}

		// The link is closed, then cleared, then dropped. Because the field ends as null, a second
		// GameClose call skips this block instead of closing the link twice.
		if (GameManage.net != null) {
			GameManage.net.close();

			GameManage.net.clear();

			GameManage.net = null;
		}
		// Each guarded block below follows the same pattern: release the contents, then null the
		// static field. The null checks let this run when an object was never created or was
		// already released.
		if (MapScreenUI.chatWindow != null) {
			MapScreenUI.chatWindow.clear();
			MapScreenUI.chatWindow = null;
		}
		if (MapScreenUI.cp != null) {
			MapScreenUI.cp.clear();
			MapScreenUI.cp = null;
		}
		if (MapManage.role != null) {
			MapManage.role.clearAction();
			MapManage.role = null;
		}

		if (MapManage.smp != null) {
			MapManage.smp.clean();
			MapManage.smp = null;
		}
		if (RoleManage.itemprompt != null) {
			RoleManage.itemprompt.clear();
			RoleManage.itemprompt = null;
		}
		if (RoleManage.caimg != null) {
			RoleManage.caimg.clean();
			RoleManage.caimg = null;
		}
		if (ObjectLibrary.objectManage != null) {
			ObjectLibrary.objectManage.clear();
			ObjectLibrary.objectManage = null;
		}
		if (RoleManage.npcHash != null) {
			RoleManage.npcHash.clear();
			RoleManage.npcHash = null;
		}
		// emload has no release call here; the reference is only dropped.
		if (MapManage.emload != null) {
			MapManage.emload = null;
		}
		if (MapManage.missionend != null) {
			MapManage.missionend.clear();
			MapManage.missionend = null;
		}
		// These four cleanups run without any guard, so they are called whether or not a session
		// was fully set up.
		MAIL.clean();
		TraceTaskManage.clean();
		ChatManage.clean();
		ImageReader.release();
		// Restores the initializer value, matching 60 * 60.
		autoWalkTime = 3600;
		// Placed after all the nulling so the released objects are no longer referenced from these
		// fields. System.gc only requests collection and does not force it.
		System.gc();
	}

	public static final byte PCOM_LevelUpTong = -111;

	/**
	 * The text is toString, then the message, then every stack frame, each followed by '$'. For
	 * message "x" and two frames the result is toString + "$x$" + frame1 + "$" + frame2 + "$". A
	 * null message is appended by StringBuffer as the text null.
	 */
	public static void printError(Exception e) {
		StringBuffer sb = new StringBuffer();
		StackTraceElement[] ste = e.getStackTrace();
		sb.append(e.toString());
		sb.append('$');
		sb.append(e.getMessage());
		sb.append('$');
		for (int i = 0; i < ste.length; i++) {
			sb.append(ste[i].toString());
			sb.append('$');
		}

		GameManage.loadModule(new ErrorScreen(sb.toString()));
	}

	/**
	 * A full-screen module that shows the error text over a black background until the first tap.
	 */
	private static class ErrorScreen extends Module {
		private CString s;

		public ErrorScreen(String s) {
			// The text is drawn in white with Config.FONT_18, so paint has to fill a dark
			// background before drawing it.
			this.s = new CString(Config.FONT_18, s);
			this.s.setInsideColor(0xffffff);
		}

		@Override
		public void paint(Graphics g) {
			// The whole canvas is repainted black on every frame before the text is placed at the
			// top-left corner, so nothing from earlier screens shows through.
			g.setColor(0x000000);
			g.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
			this.s.position(0, 0, Graphics.TOP | Graphics.LEFT);
			this.s.paint(g);
		}

		@Override
		public void pointerPressed(int x, int y) {
			// The tap coordinates are not tested; a press anywhere removes this module.
			GameManage.remove(this);
		}
	}

}
