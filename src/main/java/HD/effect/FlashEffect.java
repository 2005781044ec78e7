/*
 * Shows a 19-image flash centered on the object after a random pause, then pauses again. Nothing
 * is drawn while randomCount counts up to randomTime; after that, one image is drawn per paint.
 */
package HD.effect;

import HD.tool.Tool;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FlashEffect extends JObject_2 {
	private int  frame,count,randomTime,randomCount;
	private final byte DELAY=0;
	private Image[] eff=new Image[19];
	
	public FlashEffect(int x,int y,int anchor) {
		for(int i=0;i<eff.length;i++)
			eff[i]=getImage("flash"+i+".png",4);
		randomTime=Tool.getRandom(20, 100);
		this.initialization(x, y, eff[0].getWidth(), eff[0].getHeight(), anchor);
	}
	
	public FlashEffect() {
		this(0,0,20);
	}
	
	@Override
	public void paint(Graphics g) {
		if(randomCount<randomTime) randomCount++;
		else {
			g.drawImage(eff[frame], this.getMiddleX(), this.getMiddleY(), 3);
			if(count<DELAY) count++;else {
				count=0;
				// After the last image a new pause length comes from Tool.getRandom(20, 100), and
				// the cycle restarts at frame 0.
				if(frame<eff.length-1) frame++;else {
					randomTime=Tool.getRandom(20, 100);
					randomCount=0;
					frame=0;
				}
			}
		}
	}
}
