/*
 * Plays a 15-image explosion once, centered on a 380 by 380 box; paint draws nothing until start()
 * has been called.
 */
package HD.effect;

import HD.effect.connect.EffectConnect;

import JObject.ImageObject;
import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;

public class BoomEffect extends JObject_2 implements EffectConnect {
	private int  frame;
	private boolean start;
	private int count;
	private final int DELAY=1;
	private ImageObject[] img;
	
	public BoomEffect() {
		initialization(x, y, 380, 380, anchor);
		img=new ImageObject[15];
		for(int i=0;i<img.length;i++)
			img[i]=new ImageObject(getImage("boom_effect_"+i+".png",4));
	}
	
	@Override
	public void start() {
		start=true;
	}

	@Override
	public boolean finish() {
		// Becomes true on the last image, index 14; frame is never reset, so it stays true after
		// the first run.
		return frame>=img.length-1;
	}
	
	public void paint(Graphics g) {
		if(start) {
			img[frame].position(getMiddleX(), getMiddleY(), 3);
			img[frame].paint(g);
			// With DELAY 1 the frame advances on every second paint.
			if(count<DELAY) count++;
			else {
				count=0;
				if(!finish()) frame++;
				else start=false;
			}
		}
	}
}
