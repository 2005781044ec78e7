/*
 * Shows an NPC's function labels as a row above it, built from the function bit mask. The
 * constructor flags an NPC whose union is hostile to the player's, adds one label per enabled bit,
 * and sets the NPC's function flags. With no labels it calls loadModule(null) and posts a greeting
 * dialog and chat line instead. run either sends a rob request or fires a lone label at once;
 * touches go to the group, and a release that fires nothing calls loadModule(null).
 */
package menu.list.function;

import HD.newhand.NewHandManage;
import HD.newhand.connect.task_block.TaskBlockManage;
import HD.newhand.connect.task_block.event1.NewHandEventScreen1;
import HD.ui.chat.ChatString;
import HD.ui.map.MapScreenUI;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.MapManage;

import menu.list.function.dialog.NpcDialogPlate;

import torveRo.NetReply;

import npc.Npc;
import npc.RoleManage;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;
import other.GameConfig;

/**
 * NPC功能列表
 */
public class NpcFunctionList extends engineModule.Module {
	private RoleManage rolemg;// 主角信息
	private Npc npc;// NPC
	private int function;// 功能标签
	public NpcFunctionGroup group;
	private NpcFunctionLab lab;
	private NpcFunctionConnect connect;
	private boolean isshowsingle;

	// 构造器
	public NpcFunctionList(RoleManage rolemg, Npc npc, int function, int x, int y, int anchor) {
		super();
		this.npc = npc;
		this.function = function;
		group = new NpcFunctionGroup(x, y, anchor);
		this.rolemg = rolemg;
		checkHosTile();
		check();
		if (npc != null) {
			npc.setnpcfuning(true);
			npc.setnpcfunction(true);
		}
		// 没有可用功能时直接显示问候对话
		if (group == null || group.getSize() > 1 || group.getSize() != 0) {
			return;
		}
		
		GameManage.loadModule(null);
		
		final NpcDialogPlate nd = new NpcDialogPlate("你好！", npc);
		
		rolemg.addDialogFun(nd);
		npc.setDialogCon(nd);
		
		ChatString cs = new ChatString(128, npc.name, "你好！");
		cs.addnpckey(npc.key);
		MapScreenUI.chatWindow.addChat(cs);
		
	}

	private byte endcount;

	// 检查 设定可用功能
	private void check() {
		boolean bo = false;
		// Bit 17 of the mask sets the flag passed to every label; bit 17 itself is not in
		// havefunction's list.
		final int b = 1 << 17;

		if ((function & b) > 0) {
			bo = true;
		}

		// Each label gets its insertion position m. For example, mask bits 0 and 3 give functions
		// 0 and 3 at positions 0 and 1.
		for (int i = 0; i < 32; i++) {
			if (havefunction(i)) {
				if (i == 16) {
					haveRobber = true;
				}
				int m = group.getSize();
				group.add(new NpcFunctionLab(rolemg, npc, i, 0, 0, 0, m, bo));
			}
		}
		// An NPC with status 4 gets an extra label with function 32, which the 32-bit mask cannot
		// hold.
		if (npc.status == 4) {
			int m = group.getSize();
			group.add(new NpcFunctionLab(rolemg, npc, 32, 0, 0, 0,
					m, bo));
		}

		group.init();
	}

	private boolean isBattlehosTile; // 与敌对公会的NPC时为true
	private boolean haveRobber;

	private void checkHosTile() {
		if (npc != null) {

			if (npc.getUnion() != null
					&& MapManage.role.getUnion() != null) {
				if (MapManage.role.getUnion().isHostile(npc.getUnion().getUnionName())) {
					isBattlehosTile = true;
				}
			}
		}
	}

	private boolean getValue(int i) {
		int temp = 1;
		temp <<= i;
		return ((function & temp) != 0);
	}

	// 功能标签
	private boolean havefunction(int i) {
		boolean bo = false;
		if (getValue(i)) {
			// Only the listed bit positions become labels; a set bit outside the list, such as 4
			// or 17, is ignored.
			switch (i) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 5:
			case 6:
			case 8:
			case 9:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 21:
			case 25:
			case 26:
			case 27:
			case 28:
			case 29:
			case 31:
				bo = true;
				break;

			default:
				break;
			}
		}
		return bo;
	}

	// 显示
	@Override
	public void paint(Graphics g) {

		if (isBattlehosTile && haveRobber) {

		}else {
			paint2(g);
		}
	}
	public void paint2(Graphics g) {
		// A single label is drawn only when isshowsingle is set; otherwise run2 fires it without
		// showing the row.
		if (group.getSize() == 1) {
			if (isshowsingle) {
				group.position(npc.yinx, npc.posy - 20, 33);
				group.paint(g);
			}
		} else {
			group.position(npc.yinx, npc.posy - 20, 33);
			group.paint(g);
			// While the newcomer guide is active on screen 1, showing this row for the NPC whose
			// npcNO is 54 advances the guide.
			if (NewHandManage.canStart() && NewHandManage.hasActive((byte) 0)){
				switch (TaskBlockManage.screen) {
				case  1:
					if (npc.npcNO == 54) {
						TaskBlockManage.next(new NewHandEventScreen1(this));
					}
					break;
				default:
					break;
				}
				
			}
		}
	}

	private long time;

	// 触发事件
	@Override
	public void run() {
		// Against a hostile-union NPC that has function 16, the module removes itself and sends a
		// rob request carrying the NPC key instead of showing labels.
		if (isBattlehosTile && haveRobber) {
			GameManage.remove(this);
			try {
				
				GameManage.net.addReply(new PKReply());
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(
						bos);
				try {
					gdos.writeInt(npc.key);
				} catch (Exception e) {

				}
				byte[] array = bos.toByteArray();
				GameManage.net.sendData(GameConfig.ACOM_ROB, array);
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}else {
			run3();
		}
	}
	public void run3() {
		
		// A robber-flagged player touching an NPC of type 0 also sends the rob request; every
		// other case goes to run2.
		if (MapManage.role.getisRobber()) {
			
			if (npc!=null&&npc.getTypeEng()==0) {
				GameManage.loadModule(null);
				try {

					GameManage.net.addReply(new PKReply());
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					GameDataOutputStream gdos = new GameDataOutputStream(
							bos);
					try {
						gdos.writeInt(npc.key);
					} catch (Exception e) {

					}
					byte[] array = bos.toByteArray();
					GameManage.net.sendData(GameConfig.ACOM_ROB, array);
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			} else {
				run2();
			}
			
		}else {
			run2();
		}
	}

	public void run2() {
		// With one label and isshowsingle false, its action runs at once. For any mask other than
		// exactly 1, the map target, the A* path and the joystick are stopped first.
		if (group.getSize() == 1 && !isshowsingle) {
			GameManage.loadModule(null);

			if (function != 1) {
				rolemg.clearMapAim();
				rolemg.clearAstar();
				if (rolemg.getRocker() != null) {
					rolemg.getRocker().stopno();
				}
			}

			group.getfirstLab().action();
		} else {
			// time acts as a once-only guard: the first run clears movement and releases the
			// joystick, and later runs do nothing.
			if (time == 0) {
				time = System.currentTimeMillis();
				rolemg.clearMapAim();
				rolemg.clearAstar();
				if (rolemg.getRocker() != null) {
					rolemg.getRocker().pointerReleased(0, 0);
				}
			}
		}
	}

	// 触屏
	@Override
	public void pointerPressed(int x, int y) {
		group.pointerPressed(x, y);
		// Records that a press reached this module, so a release with no earlier press here does
		// not call loadModule(null).
		endcount = 1;
	}

	@Override
	public void pointerReleased(int x, int y) {
		group.pointerReleased(x, y);
		// A release that fired no label calls loadModule(null), so tapping outside the row
		// dismisses it.
		if (!group.ispush() && endcount == 1) {
			GameManage.loadModule(null);
		}
	}

	// 退出
	@Override
	public void end() {
		// Clears the function flag that the constructor set on the NPC.
		if (npc != null) {
			npc.setnpcfunction(false);
		}
		group.clear();
	}

	/**
	 * Handles the server's answer to a rob request, matched by key 212. Each failure code posts a
	 * system chat line, success posts nothing, and the handler removes itself after reading the
	 * status byte.
	 */
	public class PKReply implements NetReply {
		final public byte SUCCED = 0;// 成功
		final public byte NOBEING = 1;// 对方不存在
		final public byte NOOPTION = 2;// 对方PK功能未开启
		final public byte NOSIDE = 3;// 不在身边
		final public byte NOLEISURE = 4;// 对方不在空闲状态
		final public byte TEAM = 5;// 队员
		final public byte PROTECT = 6;// 保护时间内
		final public byte KIGHTHOOD = 7;// 爵位等级不够
		final public byte SAFE = 8;// 守卫区域
		final public byte SELFKIGH = 9;// 自身爵位不足男爵

		// 获取识别码
		@Override
		public String getKey() {

			return String.valueOf(212);
		}

		// 读取数据
		@Override
		public void readData(ByteArrayInputStream bis) {
			GameDataInputStream gdis = new GameDataInputStream(bis);
			try {
				byte index = gdis.readByte();
				switch (index) {
				case NOBEING:
					MapScreenUI.chatWindow.addSystemChat(64, "", "对方不存在。");
					break;
				case NOOPTION:
					MapScreenUI.chatWindow.addSystemChat(64, "", "对方PK功能未开启。");
					break;
				case NOSIDE:
					MapScreenUI.chatWindow.addSystemChat(64, "", "对象不在身边。");
					break;
				case NOLEISURE:
					MapScreenUI.chatWindow.addSystemChat(64, "", "对象不在空闲状态。");
					break;
				case TEAM:
					MapScreenUI.chatWindow.addSystemChat(64, "", "队员不能PK！");
					break;
				case PROTECT:
					MapScreenUI.chatWindow.addSystemChat(64, "", "对象在保护时间内！");
					break;
				case KIGHTHOOD:
					MapScreenUI.chatWindow
							.addSystemChat(64, "", "对象爵位等级不够！");
					break;
				case SAFE:
					MapScreenUI.chatWindow.addSystemChat(64, "",
							"这附近守卫森严，还是出城再说吧！");
					break;
				case SELFKIGH:
					MapScreenUI.chatWindow.addSystemChat(64, "",
							"男爵爵位以上才能开启此功能！");
					break;
				default:
					break;
				}
				GameManage.net.removeReply(this);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
