/*
 * Loops a 16-image flash animation, drawn with its top-left corner at the object's top-left, and
 * moves to the next image on every paint call.
 */
package HD.effect;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BlockFlashEffect extends JObject_2 {
	private int frame,count;
	private final byte DELAY=0;
	private Image[] eff=new Image[16];
	
	public BlockFlashEffect(int x,int y,int anchor) {
		for(int i=0;i<eff.length;i++)
			eff[i]=getImage("block_flash"+i+".png",4);
		this.initialization(x, y, eff[0].getWidth(), eff[0].getHeight(), anchor);
	}
	
	public BlockFlashEffect() {
		this(0,0,20);
	}
	
	public void paint(Graphics g) {
		g.drawImage(eff[frame], this.getLeft(), this.getTop(), 20);
		// DELAY is 0, so count<DELAY never holds and the frame steps on each call, wrapping from
		// 15 back to 0.
		if(count<DELAY) count++;else {
			count=0;
			if(frame<eff.length-1) frame++;else frame=0;
		}
	}
}
