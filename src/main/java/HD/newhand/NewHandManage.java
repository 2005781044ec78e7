/*
 * Static tutorial progress for the current role, stored in the record store under keys that start
 * with the server name and role name. newhandstate is set to 1 for a new account, 2 when the
 * tutorial is started and 3 when it is given up. block holds one flag per area, where 1 means
 * active. init reads the state, save writes the flags, one area's page and each area manager's
 * data, and load restores all four area pages.
 */
package HD.newhand;

import A.begin.Begin;

import HD.newhand.connect.equipment_block.EquipmentBlockManage;
import HD.newhand.connect.task_block.TaskBlockManage;
import HD.newhand.connect.tranfer_block.TranferBlockManage;
import HD.newhand.connect.useitem_block.UseItemBlockManage;

import engineModule.GameCanvas;

import map.MapManage;

import toolPack.Record;

/**
 * 新手进行与保存
 */
public class NewHandManage {
	//任务区域
	public final static byte TASK_BLOCK = 0;
	public final static byte USEITEM_BLOCK = 1;
	public final static byte EQUIPMENT_BLOCK = 2;
	public final static byte TRANFER_BLOCK = 3;
	//标记开关
	public static byte newhandstate;
	//激活的区域
	public static byte[] block = {1, 0, 0, 1};
	//初始化结束
	public static boolean once;

	/**
	 * Read once when the class loads, so they keep the canvas size of that moment.
	 */
	public static final int BG_WIDTH = GameCanvas.width;
	public static final int BG_HEIGHT = GameCanvas.height;

	/**
	 * 读取新手记录并初始化新手状态
	 */
	public static void init() {	
		// load runs first so that a fresh account can be told apart from one that has saved
		// tutorial data.
		boolean loaded = load();
		// With no saved state, only an account with no loaded area data and loginTime 0 gets state
		// 1, which is saved. Otherwise the state keeps its current value, which is 0 if never set.
		if(!Record.getRmsState(getRmsTitle()+"_newhandstate")) {
			//未成功读取newhand记录
			if(!loaded && MapManage.role.loginTime==0) {
				//全新账号默认开启
				newhandstate = 1;
				saveState();
			}
		}
		else {
			newhandstate = Record.loadDate(getRmsTitle()+"_newhandstate", newhandstate, 1);
		}
	}
	
	/**
	 * State 3 makes canStart false, and blocks of 2 make hasActive false for every area. Both are
	 * written to storage.
	 */
	public static void giveup() {
		newhandstate = 3;
		block[0] = 2;
		block[1] = 2;
		block[2] = 2;
		block[3] = 2;
		//保存状态
		saveState();
		//阻塞保存
		saveBlock();
	}
	
	public static boolean canStart() {
		return newhandstate==2;
	}
	
	public static void saveState() {
		Record.saveDate(getRmsTitle()+"_newhandstate", newhandstate, 1);
	}
	
	/**
	 * 返回透明屏幕
	 */
	public static int[] getRGB() {
		// Alpha 0x86 gives a half-dark black. There is one int per screen pixel, so a 240×320
		// screen needs 76800 ints, and a new array is built on each call.
		final int c = 0x86000000;
		int[] rgb = new int[BG_WIDTH*BG_HEIGHT];
		for (int i = 0; i < rgb.length; i++) {
			rgb[i] = c;
		}
		return rgb;
	}
	
	/**
	 * MapManage.role must be set before any read or write, since every key depends on its name.
	 */
	public static String getRmsTitle() {
		return Begin.serverName + MapManage.role.name;
	}
	
	/**
	 * 是否激活指定区域
	 */
	public static boolean hasActive(byte _block) {
		return block[_block]==1;
	}
	
	public static void saveBlock() {
		//保存到RMS
		Record.saveDate(getRmsTitle()+"_newhand_block", block, 1);
	}
	
	/**
	 * 保存新手记录
	 */
	public static void save(byte block, byte screen) {
		//保存阻塞、界面信息
		saveBlock();
		Record.saveDate(getRmsTitle()+"_newhand_screen_"+block, screen, 1);
		//各个界面信息
		TaskBlockManage.save();
		EquipmentBlockManage.save();
		UseItemBlockManage.save();
		TranferBlockManage.save();
	}

	/**
	 * true:读取记录成功
	 */
	private static boolean load() {
		boolean loaded = false;
		try {
			if(Record.getRmsState(getRmsTitle()+"_newhand_block") && //阻塞
					Record.getRmsState(getRmsTitle()+"_newhand_screen_"+0)) {
				//核心
				TaskBlockManage.screen = Record.loadDate(getRmsTitle()+"_newhand_screen_"+0, (byte)0, 1);
				//装备
				if(Record.getRmsState(getRmsTitle()+"_newhand_screen_"+2)) {
					EquipmentBlockManage.screen = Record.loadDate(getRmsTitle()+"_newhand_screen_"+2, (byte)0, 1);
					//使用道具
					if(Record.getRmsState(getRmsTitle()+"_newhand_screen_"+1)) {
						UseItemBlockManage.screen = Record.loadDate(getRmsTitle()+"_newhand_screen_"+1, (byte)0, 1);
						//传送
						if(Record.getRmsState(getRmsTitle()+"_newhand_screen_"+3)) {
							TranferBlockManage.screen = Record.loadDate(getRmsTitle()+"_newhand_screen_"+3, (byte)0, 1);
							//保存正确再阻塞加入
							TaskBlockManage.load();
							EquipmentBlockManage.load();
							UseItemBlockManage.load();
							TranferBlockManage.load();
							loaded = true;
						}
					}
					
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return loaded;
	}

}
