/*
 * Tutorial step that spotlights the NPC with ID 60 so the player can hand in the task, looking it
 * up through manage.manage.rolemg. When the NPC is missing, init calls GameManage.loadModule(null)
 * and initFinish stays false. A press inside the shadow saves progress, removes the step and
 * forwards the press to rolemg. The shadow then receives the same press, and releases go only to
 * the shadow.
 */
package HD.newhand.connect.task_block.event7;

import HD.newhand.NewHandManage;
import HD.newhand.Shadow;
import HD.newhand.connect.NewHandConnect;
import HD.newhand.connect.task_block.TaskBlockManage;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import npc.Npc;

// 再次点击修女，交付任务
public class TouchNun2 implements NewHandConnect {

	private NewHandEventScreen7 manage;
	private boolean ininfinish;
	
	private Npc npc;
	private Shadow shadow;
	
	public TouchNun2(NewHandEventScreen7 manage) {
		this.manage = manage;
	}

	@Override
	public void init() {
		// The NPC's posx, posy and animation size are captured once here, so the spotlight stays
		// where the NPC stood at init.
		npc = manage.manage.rolemg.getNpcFromID(60);
		if (npc != null) {
			int x = npc.posx;
			int y = npc.posy;
			int w = npc.ac.getWidth();
			int h = npc.ac.getHeight();
			String s = "任务已经完成，现在点击“修女”，与之对话进入任务事件以交付当前任务。完成任务可获得各种任务奖励，是提升自身各项能力的捷径。";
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
		// The step completes on press, because the release handler forwards nothing to the game.
		if (shadow != null && shadow.collideWish(x, y)) {
			NewHandManage.save((byte)0, TaskBlockManage.screen);
			manage.remove(this);
			manage.manage.rolemg.pointerPressed(x, y);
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
