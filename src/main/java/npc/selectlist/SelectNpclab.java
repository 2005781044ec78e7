/*
 * One selectable cell in the NPC list: it wraps a SelectNpcFrame for a role and implements
 * GroupConnect so a GroupList can move, press and hit-test it. collideselect is the selection
 * path. Only a pushed cell reacts, and a hit replaces the shared vector's contents with this role.
 * Without AKStar it targets the NPC and sends a command at once. With AKStar it either faces an
 * adjacent NPC and sends the command, or starts pathfinding to it. It then closes the module. The
 * facing helpers also send the role's new direction to the server.
 */
package npc.selectlist;

import HD.battle.connect.RoleConnect;

import JObject.JObject_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.MapManage;

import menu.grouplist.GroupConnect;

import npc.Npc;
import npc.RoleManage;
import npc.touch.AKStar;

import jalteRen.GameDataOutputStream;
import other.GameConfig;

/**
 * 点击头像以选中该NPC，此为单个头像容器
 */
public class SelectNpclab extends JObject_2 implements GroupConnect {
	private Vector		objvec;
	private SelectNpcFrame		icon;
	private boolean		push;
	private int			iconspeed;
	private AKStar		astar;
	private RoleConnect	r;

	public SelectNpclab(Vector objvec, RoleConnect r, int x, int y,
			int anchor, AKStar astar) {
		this.r = r;
		this.objvec = objvec;
		this.astar = astar;
		icon = new SelectNpcFrame(r);

		// The cell takes the frame's size (84 by 90).
		initialization(x, y, icon.getWidth(), icon.getHeight(), anchor);
	}

	public void paint(Graphics g) {
		// A pressed cell is drawn 2 pixels right and down as press feedback.
		if (push) {
			icon.position(getMiddleX() + 2, getMiddleY() + 2, 3);
		} else {
			icon.position(getMiddleX(), getMiddleY(), 3);
		}
		icon.paint(g);
	}

	public void setspeed(int iconspeed) {
		this.iconspeed = iconspeed;
	}

	public int getspeed() {
		return iconspeed;
	}

	public void push(boolean push) {
		this.push = push;
	}

	public boolean collideselect(int x, int y) {
		boolean collideWish = false;
		// A hit counts only after the cell was pushed, so a press must come before the release
		// that selects.
		if (push) {
			collideWish = icon.collideWish(x, y);
			if (collideWish) {
				try {
					// objvec is the vector NpcListScreen was given; after a hit it holds only this
					// role, which the pathfinding branch reads back.
					objvec.removeAllElements();
					objvec.addElement(r);
					// Without AKStar the aim and control lock are applied only if the code is in
					// npcHash, but the command is sent either way.
					if (astar == null) {
						if (RoleManage.npcHash.containsKey(String.valueOf(r
								.getCode()))) {
							((Npc) RoleManage.npcHash
									.get(String.valueOf(r.getCode())))
									.createNpcAim();
							MapManage.role.setControl(false);
						}
						GameManage.net.sendData(GameConfig.ACOM_COMSET,
								transOrder(r.getCode()));
					} else {
						if (MapManage.role.cz == null) {
							if (RoleManage.npcHash.containsKey(String.valueOf(r
									.getCode()))) {
								Npc n = (Npc) RoleManage.npcHash.get(String
										.valueOf(r.getCode()));
								// A Manhattan distance of 1 means an orthogonal neighbour; e.g.
								// role at row 5 col 3 and NPC at row 5 col 4 give 0+1 = 1 and the
								// command is sent, while row 6 col 4 gives 2 and nothing is sent.
								if (Math.abs(MapManage.role.col - n.col)
										+ Math.abs(MapManage.role.row - n.row) == 1) {
									modifyDirNpc(((Npc) r).getRow(),((Npc) r).getCol(),(Npc) r);
									GameManage.net.sendData(
											GameConfig.ACOM_COMSET,
											transOrder(r.getCode()));
								}
							}
						} else {
							if (RoleManage.npcHash.containsKey(String.valueOf(r
									.getCode()))) {
								// The path target is the first element of objvec, which is this
								// role after the reset above.
								astar.setStarNpc((Npc) objvec.elementAt(0));
								astar.aStar();
							}
						}
					}
					// This is reached only if no send threw IOException.
					GameManage.loadModule(null);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return collideWish;
	}

	public boolean collide(int x, int y) {
		return icon.collideWish(x, y);
	}

	/**
	 * Encodes the role code as one int for the command message.
	 */
	private byte[] transOrder(int key) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		GameDataOutputStream gdos = new GameDataOutputStream(bos);
		try {
			gdos.writeInt(key);
		} catch (Exception e) {
		}
		return bos.toByteArray();
	}

	public void released() {
		if (icon != null) {
			icon.clear();
		}
	}

	/**
	 * 根据双方坐标修改主角与NPC的朝向，使其面对面。
	 */
	public void modifyDirNpc(int row, int col, Npc n) {
		// Nothing changes when both share a tile, or when they differ in both row and column.
		if (MapManage.role.col != col || MapManage.role.row != row) {
			// Role and NPC get opposite-facing codes, and only the role's code is sent to the
			// server.
			if (MapManage.role.col == col) {
				if (MapManage.role.row < row) {
					/** 生效主角朝向 */
					MapManage.role.setDir(1);
					/**
					 * 主角朝下时，生效NPC朝向，朝上，用坐标对应
					 */
					n.setDir(8);

					sendDirOrder((byte) 1);
				} else {
					MapManage.role.setDir(4);
					/**
					 * 主角朝上时，生效NPC朝向，朝下，用坐标对应
					 */
					n.setDir(5);
					sendDirOrder((byte) 4);
				}
			} else if (MapManage.role.row == row) {
				if (MapManage.role.col < col) {
					MapManage.role.setDir(3);
					/**
					 * 主角朝右时，生效NPC朝向，朝左，用坐标对应
					 */
					n.setDir(2);
					sendDirOrder((byte) 3);
				} else {
					MapManage.role.setDir(2);
					/**
					 * 主角朝左时，生效NPC朝向，朝右，用坐标对应
					 */
					n.setDir(7);
					sendDirOrder((byte) 2);
				}
			}
		}
	}

	/**
	 * A failed send is printed and not rethrown, so facing still changes locally.
	 */
	private void sendDirOrder(byte dir) {
		try {
			GameManage.net.sendData(GameConfig.ACOM_DIR, dir);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
