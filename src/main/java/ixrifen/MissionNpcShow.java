/*
 * Pairs one MissionNpcStatus with a screen position. paint draws it at x,y, run advances its
 * animation, and clean releases it.
 */
package ixrifen;

import javax.microedition.lcdui.Graphics;

public class MissionNpcShow {
	public int x;
	public int y;
	public boolean ishold;
	private MissionNpcStatus ms;
	public MissionNpcShow(MissionNpcStatus ms){
	 this.ms=ms;
	}
	
	public void paint(Graphics g) {
		ms.paint(g, x, y);
		
	}

	public void run() {
		ms.run();
		
	}
	public void setXY(int x,int y){
		this.x=x;
		this.y=y;
	}
	
	public byte getMissionType(){
		return ms.getMissionType();
	}

	/**
	 * After clean, ms is null and the other methods use it without a check, so clean must be the
	 * last call.
	 */
	public void clean() {
		if(ms!=null){
		ms.clear();
		ms=null;
		}
	}

}
