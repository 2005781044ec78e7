/*
 * Loops seven ring images whose file names include reincarnationLevel, drawn centered on the
 * object's bottom edge. setMatrix gives every image the same Matrix, so all frames share one
 * transform.
 */
package HD.effect;

import HD.tool.ImageReader;

import JObject.ImageObject;
import JObject.JObject_2;

import android.graphics.Matrix;

import javax.microedition.lcdui.Graphics;

public class ReincarnationRingEffect extends JObject_2 {
	private int frame,frameDelay;
	private ImageObject[] ring;

	public ReincarnationRingEffect(int reincarnationLevel) {
		ring=new ImageObject[7];
		for(int i=0;i<ring.length;i++)
			ring[i]=new ImageObject(ImageReader.getImage("reincarnation_ring_"+reincarnationLevel+"_"+i+".png", 52));
		this.initialization(x, y, ring[0].getWidth(), ring[0].getHeight(), anchor);
	}
	
	public void setMatrix(Matrix matrix) {
		for(int i=0;i<ring.length;i++)
			ring[i].setMatrix(matrix);
	}

	public void paint(Graphics g) {
		ring[frame].position(this.getMiddleX(), this.getBottom(), Graphics.HCENTER|Graphics.BOTTOM);
		ring[frame].paint(g);
		// frameDelay counts 0, 1, 2, so each image shows for three paints before the next, and
		// image 6 wraps to 0.
		if(frameDelay<2) frameDelay++;
		else {
			frameDelay=0;
			if(frame<ring.length-1) frame++;
			else frame=0;
		}
	}

}
