/*
 * A map button that stands for one nearby object or a group of NPCs. Its type code picks the
 * status icon and, in sendItemFun, which request to send. The first constructor keeps one
 * ShowConnect and a key for object actions. The second collects NPCs in npcvec for sendNpcFun and
 * isNpcDialog. Every request carries just the int key built by transOrder and goes out through
 * GameManage.net.
 */
package HD.ui.map.menubar.menubtn;

import HD.ui.object.button.JButton;

import Object.ShowConnect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.Map;
import map.MapManage;
import map.cellobj.CollectItem;

import npc.Npc;
import npc.selectlist.NpcListScreen;

import other.GameConfig;

import jalteRen.GameDataOutputStream;

import ui.OutMedia;

public class ObjectShowButton extends JButton {

	private byte type;// 类型
	private byte count;
	private ShowConnect sc;
	private Map map;

	private CaiStatusIcon statusicon;
	private int key;
	private Vector npcvec;
	private Vector veclist;

	/**
	 * Type codes map to icons as follows: 10, 13 and 15 give icon 1; 4 and 7 give icon 0; 6 gives
	 * icon 4; 8 gives icon 2; -10 gives icon 3.
	 */
	public ObjectShowButton(Map map, int c, int key, ShowConnect sc, int ox, int oy, int anchor) {
		type = (byte) c;
		this.key = key;
		this.map = map;
		this.sc = sc;
		if (c == 10 || c == 13 || c == 15) {// 宝箱
			statusicon = new CaiStatusIcon(1);
		} else if (c == 4 || c == 7) {
			statusicon = new CaiStatusIcon(0);
		} else if (c == 6) {
			statusicon = new CaiStatusIcon(4);
		} else if (c == 8) {
			statusicon = new CaiStatusIcon(2);
		} else if (c == -10) {// NPC对话
			statusicon = new CaiStatusIcon(3);
		}

		initialization(ox, oy, 10, 10, 20);
	}

	/**
	 * Only this constructor creates npcvec and veclist, so addNpcSc, clearNpcVec, sendNpcFun and
	 * isNpcDialog only act on buttons built here; key stays 0 until sendNpcFun sets it.
	 */
	public ObjectShowButton(Map map, int c, ShowConnect sc, int ox, int oy, int anchor) {
		type = (byte) c;
		this.map = map;
		npcvec = new Vector();
		veclist = new Vector();
		npcvec.addElement(sc);
		if (c == 10 || c == 13 || c == 15) {// 宝箱
			statusicon = new CaiStatusIcon(1);
		} else if (c == 4 || c == 7) {
			statusicon = new CaiStatusIcon(0);
		} else if (c == 6) {
			statusicon = new CaiStatusIcon(4);
		} else if (c == 8) {
			statusicon = new CaiStatusIcon(2);
		} else if (c == -10) {// NPC对话
			statusicon = new CaiStatusIcon(3);
		}
	}

	/**
	 * 添加NPC类
	 */
	public void addNpcSc(ShowConnect sc) {
		if (npcvec != null) {
			npcvec.addElement(sc);
		}
	}

	/**
	 * 清除函数
	 */
	public void clearNpcVec() {
		if (npcvec != null) {
			npcvec.removeAllElements();
		}
	}

	/** 相关事件 */
	@Override
	public void action() {
	}

	@Override
	public void paint(Graphics g) {
		// Each type places its icon on the button's middle, except collection types 4 and 7, which
		// are shifted 2 px left and 3 px up.
		if (type == 10 || type == 13 || type == 15) {// 宝箱
			statusicon.position(getMiddleX(), getMiddleY(), 3);
		} else if (type == 4 || type == 7) {
			statusicon.position(getMiddleX() - 2, getMiddleY() - 3, 3);
		} else if (type == 6) {
			statusicon.position(getMiddleX(), getMiddleY(), 3);
		} else if (type == 8) {
			statusicon.position(getMiddleX(), getMiddleY(), 3);
		} else if (type == -10) {// NPC对话
			statusicon.position(getMiddleX(), getMiddleY(), 3);
		}
		statusicon.paint(g);
		// Animation advances once per painted frame, so a button that isn't painted doesn't
		// animate.
		statusicon.run();
	}

	/**
	 * 地图是否含有 caijin 或 caijinzhi 标记
	 */
	public boolean isCaiJin() {
		// True when the map's value table holds either key.
		return map.getValHash().containsKey("caijin") || map.getValHash().containsKey("caijinzhi") ? true : false;
	}

	/**
	 * 是否有NPC对话
	 * 
	 */
	public boolean isNpcDialog() {
		// True only when veclist holds exactly one NPC that the role manager knows and that has
		// dialog content. As a side effect it sets key to that NPC's key.
		if (veclist == null) {
			return false;
		} else if (veclist.isEmpty()) {
			return false;
		} else {
			if (veclist.size() > 1) {
				return false;
			} else {
				key = ((Npc) veclist.firstElement()).key;
				return map.rolemg.getNpcHash().containsKey(String.valueOf(key)) && ((Npc) map.rolemg.getNpcHash().get(String.valueOf(key))).getDialogCon() != null ? true : false;

			}
		}
	}

	public void sendItemFun() throws IOException {
		// objkey is stored first because types 4, 10, 13, 15, and 7 with a plate all fall through
		// to the final ACOM_OBJCOMSET send, which reads map.objkey. Type 8 sends ACOM_CHUAN
		// instead, and type 7 without a plate sends nothing; both return early.
		map.objkey = key;
		if (type == 4) {
			if (sc != null) {
				map.rolemg.caiEff(sc);
			}
		} else if (type == 10 || type == 13 || type == 15) {// 宝箱
			if (sc != null) {
				map.rolemg.OpenBox(sc);
			}
		} else if (type == 8) {
			OutMedia.playVoice((byte) 4, 1);// 播放声音
			try {
				GameManage.net.sendData(GameConfig.ACOM_CHUAN, transOrder(key));
			} catch (IOException e) {
				e.printStackTrace();
				// The exception is rethrown after logging so the caller still learns that the send
				// failed.
				throw e;
			}
			return;
		} else if (type == 7) {
			CollectItem ci;
			// For type 7, sc must be a CollectItem, or this cast throws ClassCastException.
			if (((CollectItem) sc).getcon() == null) {
				// 修改玩家当前其它作物器皿状态
				checkCropPlate();
				ci = (CollectItem) sc;
				// sc.getKey() must hold a decimal integer, or parseInt throws
				// NumberFormatException.
				map.rolemg.addzhiwuFun(Integer.parseInt(sc.getKey()), ci.getObjName(), ci.getNpcName(), ci.getobjlev(), ci.getShengTimeL(), ci.getObjRow(), ci.getObjCol());
				return;
			} else {
				((CollectItem) sc).setPlateCon(null);
				map.rolemg.caiEff(sc);
			}
		}
		GameConfig.addsendNOP("", 2, false);
		GameManage.net.sendData(GameConfig.ACOM_OBJCOMSET, transOrder(map.objkey));
	}

	private void checkCropPlate() {
		// The loop stops at the first type-7 item with content, so at most one other plate is
		// cleared per call.
		Enumeration e = map.getValHash().elements();
		while (e.hasMoreElements()) {
			ShowConnect sc = (ShowConnect) e.nextElement();
			if (sc.getType() == 7) {
				if (((CollectItem) sc).getcon() != null) {
					((CollectItem) sc).setPlateCon(null);
					break;
				}
			}
		}
	}

	/**
	 * 发送对话函数
	 */
	public void sendNpcFun() {
		try {
			if (npcvec == null || npcvec.isEmpty()) {
				return;
			} else {
				// Several NPCs open a selection screen listing a copy of npcvec. A single NPC is
				// handled directly, but only if the role manager knows it, it isn't already in
				// function mode, and it has no dialog content.
				if (npcvec.size() > 1) {// 当前有多个npc
					veclist.removeAllElements();
					for (int i = 0; i < npcvec.size(); i++) {
						veclist.addElement(npcvec.elementAt(i));
					}
					GameManage.loadModule(new NpcListScreen(veclist));
				} else if (npcvec.size() == 1) {
					key = ((Npc) npcvec.firstElement()).key;
					veclist.removeAllElements();
					veclist.addElement(npcvec.firstElement());
					if (map.rolemg.getNpcHash().containsKey(String.valueOf(key))) {
						Npc n = (Npc) map.rolemg.getNpcHash().get(String.valueOf(key));
						if (!n.getnpcfunction()) {
							if (n.getDialogCon() == null) {// 发送查找NPC
								map.rolemg.NpcShowButton(n);
								// The function flag is set before sending, so a repeat call for
								// the same NPC fails the getnpcfunction check and sends nothing.
								n.setnpcfunction(true);
								n.setnpcfuning(true);
								n.createNpcAim();
								// Player control is turned off while the NPC request is pending.
								MapManage.role.setControl(false);
								GameManage.net.sendData(GameConfig.ACOM_COMSET, transOrder(key));
							}
						}

					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The payload is just the key written as one int by GameDataOutputStream.
	 */
	private byte[] transOrder(int _key) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		GameDataOutputStream gdos = new GameDataOutputStream(bos);
		try {
			gdos.writeInt(_key);
		} catch (Exception e) {
		}
		return bos.toByteArray();
	}

	public int getkey() {
		return key;
	}
}
