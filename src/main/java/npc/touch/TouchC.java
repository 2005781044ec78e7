/*
 * Acts on construction against the first object in the vector, read as a ShowConnect. It aims
 * AKStar at the given cell, registers the object as the item, searches, and immediately triggers
 * the item's function when the role already stands next to it. The callbacks afterwards do
 * nothing.
 */
package npc.touch;

import Object.ShowConnect;

import java.io.IOException;
import java.util.Vector;

// 获取对应的道具信息
public class TouchC implements TouchBase {

	private AKStar astar;
	private int aimRow;
	private int aimCol;
	private Vector Objvec;
	
	
	public TouchC(Vector _vec,AKStar _star,int _row,int _col){
		astar = _star;
		aimRow = _row;
		aimCol = _col;
		Objvec = _vec;
		initData();
	}
	
	
	public void initData(){
		ShowConnect sc = (ShowConnect) Objvec.elementAt(0);
		astar.setAim(aimRow, aimCol);
		astar.setItem(sc);
		astar.aStar();
		sendFunction(sc);
	}
	
	private void sendFunction(ShowConnect _sc){
		// Proceeds when no path was found or the path has exactly two entries. Only the listed
		// object types are handled.
		if(astar.getPath()==null || (astar.getPath()!=null && astar.getPath().length==2)){
			switch (_sc.getType()) {
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 13:
			case 15:
			case 16:
				//邻格检查
				 if(Math.abs(astar.getRole().col-aimCol)+Math.abs(astar.getRole().row-aimRow)==1){
					try {
						// The just-computed path is cleared, then the role is turned toward the
						// item before its function is sent.
						astar.clearPath();
						astar.modifyDir(aimRow, aimCol);
						astar.sendItemFun();
					} catch (IOException e) {
						e.printStackTrace();
					}
					
				 }
				
				break;
			}
		}
	}
	
	public void run() {

	}

	public void pointerPressed(int _x, int _y) {

	}

	public void pointerRealsed(int _x, int _y) {

	}

	public void close() {
		
	}

	public void pointerDragged(int _x, int _y) {
		

	}


	@Override
	public void setmark(byte mark) {
		
	}

}
