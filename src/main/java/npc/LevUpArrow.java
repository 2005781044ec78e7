/*
 * Plays the six images levup0 to levup5 once above a bottom-centre point. paint both draws the
 * current frame and advances the animation, and getisfinish reports the end.
 */
package npc;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LevUpArrow extends JObject_2 {

	/**
	 * 箭头
	 */
	private Image[] imglevup;
	private byte count;
	private byte index;
	private boolean isfinish;
	public LevUpArrow() {
		imglevup = new Image[6];
		for(byte i=0;i<imglevup.length;i++){
			imglevup[i] = getImage("levup"+i+".png", 29);
		}
		initialization(x, y, imglevup[0].getWidth(), imglevup[0].getHeight(),anchor);
	}

	@Override
	public void paint(Graphics g) {
		g.drawImage(imglevup[index], getMiddleX(), getBottom(),
				Graphics.BOTTOM | Graphics.HCENTER);
		run();
	}

	/**
	 * count cycles 0, 1, 2, so index advances on every third call. After the last image, the next
	 * full cycle sets isfinish while that image stays shown.
	 */
	public void run() {
		if (count < 2)
			count++;
		else {
			count = 0;
			if (index < imglevup.length-1)
				index++;
			else if (index >= imglevup.length-1) {
				isfinish = true;
			}
		}
	}
	
	public boolean getisfinish(){
		return isfinish;
	}
}
