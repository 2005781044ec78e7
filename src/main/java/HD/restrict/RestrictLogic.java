/*
 * Gates game features by character level and announces each one when its level is reached. isOpen
 * and getCloseText index OPEN_LEVEL by a feature constant. event scans OPEN_LEVEL for the exact
 * new level and uses the matching index for NAME and for the switch that picks what the popup's
 * open button does. Each popup's description is read by getContext from the restrict.dat paragraph
 * keyed by the feature name. The constants, OPEN_LEVEL and NAME share one index order, so a new
 * feature has to go into all three at the same position.
 */
package HD.restrict;

import HD.connect.EventConnect;
import HD.messagebox.MessageBox;
import HD.restrict.screen.RestrictOpenScreen;
import HD.screen.figure.screen.FigureScreen;
import HD.screen.item.screen.BaseScreen;
import HD.screen.newtype.DungeonScreen;
import HD.screen.newtype.EveryDayRewardScreen;
import HD.screen.newtype.FriendScreen;
import HD.screen.newtype.MysticShopScreen;
import HD.screen.newtype.PersonalAchievementScreen;
import HD.screen.sports.screen.SportsBaseScreen;
import HD.tool.TxtConfigReader;

import main.GameManage;

import map.MapManage;

/**
 * 功能开放逻辑
 */
public class RestrictLogic {
	
	/**
	 * Each value is an index into OPEN_LEVEL and NAME. IMMOLATE shares PLUNDER's index 12 and
	 * SPORTS shares ACHIEVEMENT's index 8, so each pair resolves to the same level and name.
	 */
	public static final byte MAIL = 0x0, REWARD = 0x1, FRIEND = 0x2, DESTINY = 0x3, MAKE = 0x4, SPECIALTY = 0x5, 
	GUILD = 0x6, PROFESS = 0x7, ACHIEVEMENT = 0x8, BLACKMARKET = 0x9, DUNGEON = 0x0a, DAYTASK = 0x0b, PLUNDER = 0x0c, 
	IMMOLATE = 0x0c, MYSTICSHOP = 0x0d, TOURNAMENT = 0x0e, REINCARNATION = 0x0f, SPORTS = 0x08;
	/**
	 * Not an index into the tables; specialEvent is the only method that handles it.
	 */
	public static final byte PRISON = -1;
	
	// 各功能开放开启等级
	private static final byte[] OPEN_LEVEL = {02, 03, 04, 05, 06, 07, 
		                                         8, 9, 10, 11, 13, 15, 
		                                         20, 30, 40, 99 };
	
	// 对应的name(按功能开启顺序)
	private static final String[] NAME = { "邮件", "每日登录奖励", "好友", "强魂", "制造",
		                                      "特产", "公会", "职业", "成就", "交易所",
	                                         "副本", "每日任务", "献祭","神秘商店", "角斗场", "转生" };
	
	// 判断当前功能是否开放
	public static boolean isOpen( int type ) {
		
		boolean open = true;
		// Without a loaded role every feature reports closed.
		if( MapManage.role == null ) open = false;
		else {
			// 是否达到转生前的等级
			if( MapManage.role.getReincarnationLevel() <= 0 && 
					MapManage.role.getLevel() < OPEN_LEVEL[ type ] ) {
				// Any reincarnation level above zero opens every feature whatever the level.
				// Otherwise the role needs level >= OPEN_LEVEL[type]; for example FRIEND (index 2)
				// needs level 4, so a level-3 role gets false.
				open = false;
			}
		}
		return open;
	}
	
	public static void event( int level ) {
		
		// The values in OPEN_LEVEL are all distinct, so at most one popup is built per call. A
		// level between thresholds, such as 12, builds none.
		for ( int i = 0; i < OPEN_LEVEL.length; i++ ) {
			if ( level == OPEN_LEVEL[ i ] ) {
				
				// Each ¤ token carries a six-digit hex colour for the text after it. $ marks a
				// line break, the same marker getContext puts in place of wraps in the
				// description.
				StringBuffer sb = new StringBuffer();
				sb.append( "¤00FF00" );
				sb.append(" · 恭喜您！成功到达" 
						+ OPEN_LEVEL[ i ] + "级，" );
				
				sb.append( "¤1E90FF" );
				sb.append( "【" + NAME[ i ] + "】" );
				sb.append( "¤00FF00" );
				sb.append( "功能已解锁！$" );
				sb.append( "¤FFFF00" );
				sb.append( " · 【功能简介】$" );
				sb.append( "¤FFFFFF" );
				sb.append( getContext( NAME[i] ) );
				
				// 系统提示窗口
				final RestrictOpenScreen screen = new RestrictOpenScreen( sb.toString() );
				// i equals the feature constant here because the constants follow OPEN_LEVEL
				// order. For example, level 13 gives i = 10 = DUNGEON, and the open button loads
				// DungeonScreen. Indices with no case, such as SPECIALTY and GUILD, leave the
				// popup with only its close button.
				switch ( i ) {
				case REWARD: screen.setEvent(new EventConnect(){ public void action() {
					// 每日签到
					GameManage.loadModule(new EveryDayRewardScreen());
				}}); break;
				case FRIEND: screen.setEvent(new EventConnect(){ public void action() {
					// 好友
					GameManage.loadModule( new FriendScreen() );
				}}); break;
				case DAYTASK: screen.setEvent(new EventConnect(){ public void action() {
					// 每日任务
					MessageBox.getInstance().sendMessage( "请前往“日常委托人”处开启界面" );
				}}); break;
				case PROFESS: screen.setEvent(new EventConnect(){ public void action() {
					// 职业
					GameManage.loadModule(new FigureScreen( 2 ));
				}}); break;
				case ACHIEVEMENT: screen.setEvent(new EventConnect(){ public void action() {
					// 成就
					GameManage.loadModule(new PersonalAchievementScreen());
				}}); break;
				case DUNGEON: screen.setEvent(new EventConnect(){ public void action() {
					// 副本
					GameManage.loadModule(new DungeonScreen());
				}}); break;
				case BLACKMARKET: screen.setEvent(new EventConnect(){ public void action() {
					// 交易所
					MessageBox.getInstance().sendMessage( "请前往“交易所商人”处开启界面" );
				}}); break;
				case DESTINY: screen.setEvent(new EventConnect(){ public void action() {
					// 强魂
					GameManage.loadModule(new FigureScreen( 3 ));
				}}); break;
				case MAKE: screen.setEvent(new EventConnect(){ public void action() {
					// 制造
					GameManage.loadModule(new BaseScreen(1));
				}}); break;
				case MAIL: screen.setEvent(new EventConnect(){ public void action() {
					// 邮件
					GameManage.loadModule(new BaseScreen(2));
				}}); break;
				case REINCARNATION: screen.setEvent(new EventConnect(){ public void action() {
					// 转生
					MessageBox.getInstance().sendMessage( "请前往【圣城】找【主教】进行转生" );
				}}); break;
				case TOURNAMENT: screen.setEvent(new EventConnect(){ public void action() {
					// 角斗场
					GameManage.loadModule(new SportsBaseScreen(0));
				}}); break;
				case MYSTICSHOP: screen.setEvent(new EventConnect(){ public void action() {
					// 神秘商店
					GameManage.loadModule(new MysticShopScreen());
				}}); break;
				// Unlike the other cases, the hint is sent at once and no open button is attached.
				case PLUNDER: 
					// 献祭
					MessageBox.getInstance().sendMessage( "请前往【灵魂岛】上的【灵魂祭坛】处开启界面" );
					break;
				}
				// The popup is loaded after the switch, so any open button is already on it.
				GameManage.loadModule( screen );
			}
		}
	}
	
	/**
	 * Only PRISON is handled, as a popup with no open button; any other type does nothing.
	 */
	public static void specialEvent(int type) {
		StringBuffer sb = new StringBuffer();
		
		switch (type) {
		case PRISON:
			sb.append( getContext( "叛逃者之监" ) );
			GameManage.loadModule(new RestrictOpenScreen( sb.toString() ));
			break;
		}

	}
	
	/**
	 * Re-reads restrict.dat on every call and returns the paragraph keyed by item, with its wraps
	 * replaced by '$'. Any exception is printed and yields an empty string, so the popup still
	 * appears without a description.
	 */
	private static String getContext(String item){
		String result;
		try {
			TxtConfigReader txt = new TxtConfigReader(
					GameManage.getLocalResourceAsStream("restrict.dat"));
			String words = txt.getParagraph( item );
			result = txt.replaceWrap(words, String.valueOf('$'));
		} catch (Exception e) {
			e.printStackTrace();
			result = "";
		}
		return result;
	}
	
	/**
	 * For example, DUNGEON (index 10) gives the message for level 13.
	 */
	public static String getCloseText( int type ) {
		return "人物等级达到" + OPEN_LEVEL[type] + "级时开启该功能！";
	}
	
}
