/*
 * Tutorial step that spotlights NPC 54 with a Shadow hint. If that NPC is not found, init calls
 * GameManage.loadModule(null) instead and never marks itself initialized.
 */
package HD.newhand.connect.task_block.event0;

import HD.newhand.NewHandManage;
import HD.newhand.Shadow;
import HD.newhand.connect.NewHandConnect;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import npc.Npc;

public class TouchPriest implements NewHandConnect {
	private boolean ininfinish;

	private NewHandEventScreen0 manage;

	private Npc npc;
	private Shadow shadow;

	public TouchPriest(NewHandEventScreen0 manage) {
		this.manage = manage;
	}

	public void init() {
		npc = manage.mapMange.rolemg.getNpcFromID(54);
		if (npc != null) {
			int x = npc.posx;
			int y = npc.posy;
			int w = npc.ac.getWidth();
			int h = npc.ac.getHeight();
			String s = "请点击屏幕中的“大祭司”，弹出“人物功能选项”后点击“对话”功能进入任务信息面板。";
			shadow = new Shadow(s, x, y, w, h, NewHandManage.BG_WIDTH,
					NewHandManage.BG_HEIGHT);
			ininfinish = true;
		} else GameManage.loadModule(null);
	}

	public boolean initFinish() {
		return ininfinish;
	}

	public void paint(Graphics g) {
		if (shadow != null) shadow.paint(g);
	}

	public void pointerPressed(int x, int y) {
		// A tap inside the spotlight removes this step first and then passes the same press to the
		// role manager, so the NPC tap still takes effect. The shadow receives the press
		// afterwards either way.
		if (shadow != null && shadow.collideWish(x, y)) {
			manage.remove(this);
			manage.mapMange.rolemg.pointerPressed(x, y);
		}
		if (shadow != null) shadow.pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y) {
		if (shadow != null) shadow.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
	}

	public void clear() {
		if (shadow != null) shadow.clear();
	}
}
