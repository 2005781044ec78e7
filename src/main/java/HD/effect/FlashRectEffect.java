/*
 * Draws a looping flash frame around a w by h area by switching among three ViewFrames built from
 * the rect_flash images.
 */
package HD.effect;

import HD.ui.object.viewframe.ViewFrame;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;

public class FlashRectEffect extends JObject_2{
	private int frame;
	/**
	 * Holds which ViewFrame to show on each of 16 paints: four of 0, four of 1, four of 2, then
	 * four of 1.
	 */
	private final byte[] DELAY={0,0,0,0,1,1,1,1,2,2,2,2,1,1,1,1};
	private ViewFrame[] eff;
	
	public FlashRectEffect(int w,int h) {
		// The padding of 14 makes each frame larger than the area; for w 40 the three widths
		// become 54, 58 and 64.
		w+=14;
		h+=14;
		eff=new ViewFrame[3];
		eff[0]=new ViewFrame(getImage("rect_flash0.png",4),w,h);
		eff[1]=new ViewFrame(getImage("rect_flash1.png",4),w+4,h);
		eff[2]=new ViewFrame(getImage("rect_flash2.png",4),w+10,h);
		this.initialization(x, y, w, h, anchor);
	}
	
	@Override
	public void paint(Graphics g) {		
		eff[DELAY[frame]].position(this.getMiddleX(), this.getMiddleY(), 3);
		eff[DELAY[frame]].paint(g);
		if(frame<DELAY.length-1) frame++;
		else frame=0;
	}
	
	@Override
	public void released() {
		for(int i=0;i<eff.length;i++)
			eff[i].clear();
	}
}
