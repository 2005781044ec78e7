/*
 * Shows a popup listing NPCs from a vector as headshot cells and passes touch events to a
 * SelectNpcManage that pages them in groups. The constructor builds the manager, and createRes
 * fills it with one SelectNpclab per element, giving every cell the same vector and AKStar. A
 * release outside the background closes the module, but only once the opening tap has been
 * consumed.
 */
package npc.selectlist;

import HD.screen.component.Bg;

import engineModule.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import npc.Npc;
import npc.touch.AKStar;

public class NpcListScreen extends engineModule.Module {
	private Bg bg;
	private SelectNpcManage selectlist;
	private Vector objvec;
	private AKStar astar;
	/** Module惯例，第一次点击时是打开模块 */
	private byte first;

	public NpcListScreen(Vector objvec, AKStar astar) {
		this.objvec = objvec;
		this.astar = astar;
		bg = new Bg();
		// The cell width is 120 and the rest are start values; paint moves the manager to the
		// background's centre every frame.
		selectlist = new SelectNpcManage(120, GameCanvas.width,
				GameCanvas.height >> 1, 6);
	}

	public NpcListScreen(Vector v) {
		this(v, null);
	}

	public void createRes() {
		initData();
	}

	/** 显示头像/头像列表 */
	private void initData() {
		// Each element is cast to Npc and added in order, so elements 1-6 form the first group,
		// 7-12 the second, and so on.
		for (int i = 0; i < objvec.size(); i++) {
			selectlist.add(new SelectNpclab(objvec, (Npc) objvec.elementAt(i),
					GameCanvas.width, GameCanvas.height >> 1, 6, astar));
		}
		// add starts a group itself only when it reaches six, so this call starts the last group;
		// e.g. with 8 NPCs it starts the second group of 2.
		selectlist.init();
	}

	/** 触屏 */
	public void pointerPressed(int x, int y) {
		selectlist.pointerPressed(x, y);
	}

	/** 触屏 */
	public void pointerReleased(int x, int y) {
		/** 先判断listBg中心范围内，存在则传递点击事件 */
		if (bg.collideWish(x, y)) {
			selectlist.pointerReleased(x, y);
			/** 点在listBg外侧则关闭模块 */
		} else if (first == 1) {
			GameManage.loadModule(null);
		}
		// The first release only arms the flag, so the release that ended the opening tap never
		// reaches the close branch above.
		if (first == 0) {
			first = 1;
		}
	}

	/** 触屏 */
	public void pointerDragged(int x, int y) {
		if (bg.collideWish(x, y)) {
			selectlist.pointerDragged(x, y);
		}
	}

	/** 界面 */
	public void paint(Graphics g) {
		// The list is placed at the background's middle after the background is re-centred, so it
		// follows the background.
		bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		bg.paint(g);
		selectlist.position(bg.getMiddleX(), bg.getMiddleY(), 3);
		selectlist.paint(g);
	}

	public void run() {
		selectlist.run();
	}

	public void end() {
		selectlist.clear();
	}

}
