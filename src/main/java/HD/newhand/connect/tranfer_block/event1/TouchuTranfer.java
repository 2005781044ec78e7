/*
 * Second teleport tutorial step: highlights the first type-14 map object with a 48×48 shadow and
 * waits for a tap on it. The map is scanned in init; if no match is found, the module unloads
 * itself. A press inside the shadow plays a sound, removes this step and saves tutorial progress
 * for block 3 at the current transfer screen index.
 */
package HD.newhand.connect.tranfer_block.event1;

import HD.newhand.NewHandManage;
import HD.newhand.Shadow;
import HD.newhand.connect.NewHandConnect;
import HD.newhand.connect.tranfer_block.TranferBlockManage;

import Object.ShowConnect;

import java.util.Enumeration;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

/**
 * 触发传送 
 */
public class TouchuTranfer implements NewHandConnect {

	private TranferEventScreen1 manage ;
	private Shadow shadow ;
	private boolean ininfinish ;
	
	public TouchuTranfer( TranferEventScreen1 manage ) {
		this.manage = manage;
	}
	
	public void init() {
		int x = 0 ;
		int y = 0 ;
		int w = 0 ;
		int h = 0 ;
		// Only the first type-14 object found is used; the box is exactly one tile, with no
		// offset.
		Enumeration e_con = manage.manage.map.getValHash().elements();
		while( e_con.hasMoreElements() ) {
			ShowConnect sc = (ShowConnect) e_con.nextElement();
			if( sc.getType() == 14 ) {
				x = getScreenX(sc.getObjCol()) ;
				y = getScreenY(sc.getObjRow()) ;
				w = 48 ;
				h = 48 ;
				break ;
			}
		}
		
		// w and h stay zero unless a match was found.
		if( w != 0 && h != 0 ) {
			//清除map地图
			manage.manage.rolemg.clearMapAim();
			manage.manage.rolemg.clearAstar();
			if( manage.manage.rolemg.getRocker() != null ) {
				manage.manage.rolemg.getRocker().stopno();
			}
			
			
			String s = "点击“传送点”离开神殿吧。";
			shadow = new Shadow( s, x, y, w, h, NewHandManage.BG_WIDTH, NewHandManage.BG_HEIGHT );
			ininfinish = true ;
		} else {
			//不需要引导了，直接干掉
			GameManage.loadModule(null);
		}
	}
	//x映射
	private int getScreenX( int col ) {
		return (col-manage.manage.map.getx()-3)*48 ;
	}
	
	//y映射
	private int getScreenY( int row ) {
		// Same mapping as the x axis. For example, row 8 with map y 2 gives (8-2-3)*48 = 144.
		return (row-manage.manage.map.gety()-3)*48 ;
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
	 * Completion happens on press, not on release. The sound plays and progress is saved only when
	 * the shadow's hit test accepts the point.
	 */
	public void pointerPressed(int x, int y) {
		if( shadow != null ) {
			if( shadow.collideWish(x, y) ) {
				OutMedia.playVoice( (byte) 4, 1 ) ;
				manage.remove(this);
				NewHandManage.saveBlock() ;
				NewHandManage.save((byte) 3, TranferBlockManage.screen);
			}
		}
		// The shadow still receives the press after the step has removed itself.
		if( shadow != null ) {
			shadow.pointerPressed(x, y);
		}
	}

	public void pointerDragged(int x, int y) {
		
	}

	/**
	 * Release is only forwarded to the shadow; it never completes this step.
	 */
	public void pointerReleased(int x, int y) {
		if( shadow != null ) {
			shadow.pointerReleased(x, y);
		}
	}

	public void clear() {
		if( shadow != null ) {
			shadow.clear();
		}
	}
}
