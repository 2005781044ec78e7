/*
 * Shows the tutorial hint that highlights the screen's "完成" button and advances once that button
 * is tapped. init builds a Shadow around the button's bounds, and paint draws it. The press and
 * release handlers pass taps through to the owning screen only when they land inside both the
 * button and the shadow's hit area.
 */
package HD.newhand.connect.task_block.event8;

import HD.newhand.NewHandManage;
import HD.newhand.Shadow;
import HD.newhand.connect.NewHandConnect;
import HD.newhand.connect.task_block.TaskBlockManage;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;

/**
 * 点击完成按钮 
 */
public class TouchCompleteButton implements NewHandConnect {

	private NewHandEventScreen8 manage ;
	private JObject_2 o ;
	private Shadow shadow ;
	private boolean ininfinish ;
	
	public TouchCompleteButton( NewHandEventScreen8 manage ) {
		this.manage = manage;
	}
	
	public void init() {
		// If the screen has no complete button, no shadow is built, yet init still reports
		// finished, so this step paints nothing and never removes itself.
		o = manage.manage.completeBtn ;
		if( o != null ) {
			int x = o.getLeft();
			int y = o.getTop();
			int w = o.getWidth();
			int h = o.getHeight();

			String s = "点击“完成”按钮，交付当前任务，获取任务奖励，有些任务您可以选择所匹配或需要的物品。";
			shadow = new Shadow( s , x, y, w, h, NewHandManage.BG_WIDTH, NewHandManage.BG_HEIGHT );
		}
		ininfinish = true ;
	}

	public boolean initFinish() {
		return ininfinish ;
	}

	public void paint(Graphics g) {
		if( shadow != null ) {
			shadow.paint(g) ;
		}
	}

	/**
	 * A press is forwarded to the screen only when both the button and the shadow's hit test
	 * accept it; the shadow then gets the press in every case.
	 */
	public void pointerPressed(int x, int y) {
		if( o != null ) {
			if( o.collideWish(x, y) ) {
				if( shadow != null ) {
					if( shadow.collideWish(x, y) ) {
						manage.manage.pointerPressed(x, y);
					}
				}
			}
		}
		if( shadow != null ) {
			shadow.pointerPressed(x, y);
		}
	}

	public void pointerDragged(int x, int y) {
		
	}

	/**
	 * A qualifying release saves progress for block 0 at the current screen index and removes this
	 * step before the screen handles the release. That way the real button acts on a screen that
	 * no longer holds this hint.
	 */
	public void pointerReleased(int x, int y) {
		if( o != null ) {
			if( o.collideWish(x, y) ) {
				if( shadow != null ) {
					if( shadow.collideWish(x, y) ) {
						NewHandManage.save((byte) 0, TaskBlockManage.screen);
						manage.remove(this);
						manage.manage.pointerReleased(x, y);
					}
				}
			}
		}
		if( shadow != null ) {
			shadow.pointerReleased(x, y);
		}
	}

	public void clear() {
		//空指针
		if( shadow != null ) {
			shadow.clear();
		}
	}

}
