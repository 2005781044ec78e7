/*
 * Tutorial step that spotlights the NPC with ID 61 and advances on a press rather than a release.
 * init looks the NPC up through manage.manage. If found, it builds the Shadow from the NPC's
 * position and animation size and marks init done. Otherwise it calls GameManage.loadModule(null),
 * and initFinish stays false. Releases are passed only to the shadow.
 */
package HD.newhand.connect.task_block.event6;

import HD.newhand.NewHandManage;
import HD.newhand.Shadow;
import HD.newhand.connect.NewHandConnect;
import HD.newhand.connect.task_block.TaskBlockManage;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import npc.Npc;

// 点击 修女 npc
public class TouchNun implements NewHandConnect {

	private NewHandEventScreen6 manage;
	private boolean ininfinish;
	
	private Npc npc;
	private Shadow shadow;
	
	public TouchNun(NewHandEventScreen6 manage) {
		this.manage = manage;
	}

	@Override
	public void init() {
		npc = manage.manage.getNpcFromID(61);
		if (npc != null) {
			int x = npc.posx;
			int y = npc.posy;
			int w = npc.ac.getWidth();
			int h = npc.ac.getHeight();
			String s = "点击“修女”，触发任务对话事件。";
			shadow = new Shadow(s, x, y, w, h, NewHandManage.BG_WIDTH, NewHandManage.BG_HEIGHT);
			ininfinish = true;
		} else {
			// 找不到npc
			GameManage.loadModule(null);
		}
	}

	@Override
	public boolean initFinish() {
		return ininfinish;
	}

	@Override
	public void paint(Graphics g) {
		if (shadow != null) {
			shadow.paint(g);
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		// Only the shadow's area is tested here, not the NPC's own bounds. A hit saves progress,
		// removes the step and forwards the press, all before the shadow sees it.
		if (shadow != null && shadow.collideWish(x, y)) {
			NewHandManage.save((byte)0, TaskBlockManage.screen);
			manage.remove(this);
			manage.manage.pointerPressed(x, y);
		}
		if (shadow != null) {
			shadow.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (shadow != null) {
			shadow.pointerReleased(x, y);
		}
	}

	@Override
	public void pointerDragged(int x, int y) {
	}

	@Override
	public void clear() {
		if (shadow != null) {
			shadow.clear();
		}
	}

}
