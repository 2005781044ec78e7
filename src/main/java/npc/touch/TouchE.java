/*
 * Runs a long AKStar search (aStarBig) toward a fixed cell on a background thread. runAstartest
 * shows a centred message module while the search runs. The other callbacks do nothing.
 */
package npc.touch;

import engineModule.GameCanvas;

import main.GameManage;

import npc.Role;

public class TouchE implements TouchBase {
	/**
	 * Set while a search runs, so further runAstartest calls are ignored until it ends.
	 */
	private boolean isastar;
	private Role role;
	private short aimRow;
	private short aimCol;
	private AKStar akstar;
	
	public TouchE(Role _role,AKStar _akstar,int _aimRow,int _aimCol){
		aimRow = (short) _aimRow;
		aimCol = (short) _aimCol;
		akstar = _akstar;
	}
	
	private void runAstar(){
		akstar.setAim(aimRow, aimCol);
		akstar.aStarBig();
	}
	
	public void run() {
	}
	
	public void runAstartest(){
		if(!isastar){
			isastar = true;
			MessageShow ms = new MessageShow("搜索路径中...", GameCanvas.width>>1, GameCanvas.height>>1, 200, 80, 3);
			ms.setBool(false);
			GameManage.loadModule(ms);
			new Thread(){
				public void run() {
					try {
						// The finally block clears the flag and unloads the message module even if
						// the search throws. Without it, later searches would stay blocked.
						runAstar();
					} finally {
						isastar = false;
						GameManage.loadModule(null);
					}
				};
			}.start();
		}
	}
	
	public void pointerPressed(int _x, int _y) {
		
	}

	public void pointerRealsed(int _x, int _y) {
		
	}

	public void pointerDragged(int _x, int _y) {
		
	}

	@Override
	public void close() {
		
	}

	@Override
	public void setmark(byte mark) {
		
	}

}
