/*
 * Stores the objects and aim cell, then switches the shared AKStar to mode 1 at construction.
 * Every callback, including run, is empty, so that mode change is its only effect.
 */
package npc.touch;

import java.util.Vector;

public class TouchB implements TouchBase {
	
	private Vector Objvec ;
	private AKStar astar;
	private int aimRow;
	private int aimCol;
	
	public TouchB(Vector _npcvec,AKStar _star,int _row,int _col){
		Objvec = _npcvec;
		astar = _star;
		aimRow = _row;
		aimCol = _col;
		initData();
		astar.setMode(1);
	}
	
	
	public void initData(){
		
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
