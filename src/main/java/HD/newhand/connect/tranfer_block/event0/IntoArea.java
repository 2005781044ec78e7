/*
 * Opens the teleport tutorial by highlighting the first map object of type 14 with a 64×64
 * explanatory shadow. The map's object table is scanned in init; if no such object exists, the
 * module is unloaded instead. While the hint is shown, any pending movement is cancelled. Any
 * release dismisses the step after the shadow has handled it.
 */
package HD.newhand.connect.tranfer_block.event0;

import HD.newhand.NewHandManage;
import HD.newhand.Shadow;
import HD.newhand.connect.NewHandConnect;

import Object.ShowConnect;

import java.util.Enumeration;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

/**
 * 进入传送阵
 */
public class IntoArea implements NewHandConnect {

	private TranferEventScreen0 manage ;
	private Shadow shadow ;
	private boolean ininfinish ;
	
	public IntoArea(TranferEventScreen0 manage ) {
		this.manage = manage ;
	}
	
	public void init() {
		int x = 0 ;
		int y = 0 ;
		int w = 0 ;
		int h = 0 ;
		// Takes the first type-14 object the enumeration returns; other objects of that type are
		// ignored.
		Enumeration e_con = manage.manage.map.getValHash().elements();
		while( e_con.hasMoreElements() ) {
			ShowConnect sc = (ShowConnect) e_con.nextElement();
			if( sc.getType() == 14 ) {
				// The box is shifted 8 pixels left and 56 up from the object's tile. For example,
				// col 10 with map x 4 gives (10-4-3)*48=144, minus 8 = 136.
				x = getScreenX(sc.getObjCol()) ;
				x -= 8 ;
				y = getScreenY(sc.getObjRow()) ;
				y -= 56 ;
				w = 64 ;
				h = 64 ;
				break ;
			}
		}
		
		// A zero size means no type-14 object was found.
		if( w != 0 && h != 0 ) {
			//清除map地图
			manage.manage.rolemg.clearMapAim();
			manage.manage.rolemg.clearAstar();
			if( manage.manage.rolemg.getRocker() != null ) {
				manage.manage.rolemg.getRocker().stopno();
			}
			
			
			String s = "这个东西叫做“传送阵”，“传送阵”有很多，去往各个不同的地点，是快速到达目的地的便捷途径，也可以是进入一些异常空间的入口。";
			shadow = new Shadow( s, x, y, w, h, NewHandManage.BG_WIDTH, NewHandManage.BG_HEIGHT );
			ininfinish = true ;
		} else {
			//不需要引导了，直接干掉
			GameManage.loadModule(null);
		}
	}
	//x映射
	private int getScreenX( int col ) {
		// Tiles are 48 pixels wide, and the view's origin sits 3 tiles past the map's x offset.
		return (col-manage.manage.map.getx()-3)*48 ;
	}
	
	//y映射
	private int getScreenY( int row ) {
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

	public void pointerPressed(int x, int y) {
		if( shadow != null ) {
			shadow.pointerPressed(x, y);
		}
	}

	public void pointerDragged(int x, int y) {
		
	}

	/**
	 * Dismisses on any release, wherever it lands.
	 */
	public void pointerReleased(int x, int y) {
		if( shadow != null ) {
			shadow.pointerReleased(x, y);
		}
		manage.remove(this);
	}

	public void clear() {
		if( shadow != null ) {
			shadow.clear();
		}
	}
}
