/*
 * Loops 21 science images centered on the object, whose size is taken from the first image.
 */
package HD.effect;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ScienceLightEffect extends JObject_2 {
	private byte frame;
	private Image[] effect;
	private byte count;

	public ScienceLightEffect() {
		effect=new Image[21];
		for(int i=0;i<effect.length;i++)
			effect[i]=getImage("science"+i+".png",4);
		this.initialization(x, y, effect[0].getWidth(), effect[0].getHeight(), anchor);
	}

	public void paint(Graphics g) {
		g.drawImage(effect[frame], this.getMiddleX(), this.getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
		
		// count starts at 0 and is reset to 0, so count<0 never holds and the image changes on
		// every paint.
		if(count<0) count++;
		else {
			count=0;
			if(frame<effect.length-1) frame++;
			else frame=0;
		}
	}

}
