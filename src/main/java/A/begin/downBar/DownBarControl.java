/*
 * Drives one DownBar's slide-in. resetSite puts the bar at the screen bottom and sets state 1,
 * then each run call raises it 6 pixels until it rests at the screen height minus the bar height;
 * at that point state becomes 2.
 */
package A.begin.downBar;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

public class DownBarControl {
	private DownBar downBar;
	private byte state;
	public DownBarControl() {downBar = new DownBar(0, GameCanvas.height-68);}
	public void run(){
		if(state == 1){
			// The last step snaps instead of overshooting: with a screen height of 480 and a bar
			// of 48, y goes 480, 474, … 438, then is set to 432.
			if(downBar.getPositionY() - 6 > GameCanvas.height - downBar.getHeight()){
				downBar.setY(downBar.getPositionY() - 6);
			}
			else{
				downBar.setY(GameCanvas.height - downBar.getHeight());
				state = 2;
			}
		}
	}
	public void paint(Graphics g){downBar.paint(g);}public void paint2(Graphics g){downBar.paint2(g);}
	public void resetSite(){
		downBar.setY(GameCanvas.height);
		state = 1;
	}
	public void setText(String text) {downBar.setText(text);}
	public void setShow(boolean isShow){downBar.setShow(isShow);}
}
