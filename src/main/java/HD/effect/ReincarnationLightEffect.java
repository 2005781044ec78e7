/*
 * Loops ten light images whose file names include reincarnationLevel, drawn centered on the
 * object's bottom edge. setMatrix gives every image the same Matrix, so all frames share one
 * transform.
 */
package HD.effect;

import HD.tool.ImageReader;

import JObject.ImageObject;
import JObject.JObject_2;

import android.graphics.Matrix;

import javax.microedition.lcdui.Graphics;

public class ReincarnationLightEffect extends JObject_2 {
	private int frame,frameDelay;
	private ImageObject[] light;

	public ReincarnationLightEffect(int reincarnationLevel) {
		light=new ImageObject[10];
		for(int i=0;i<light.length;i++)
			light[i]=new ImageObject(ImageReader.getImage("reincarnation_light_"+reincarnationLevel+"_"+i+".png", 52));
		this.initialization(x, y, light[0].getWidth(), light[0].getHeight(), anchor);
	}
	
	public void setMatrix(Matrix matrix) {
		for(int i=0;i<light.length;i++)
			light[i].setMatrix(matrix);
	}

	public void paint(Graphics g) {
		light[frame].position(this.getMiddleX(), this.getBottom(), Graphics.HCENTER|Graphics.BOTTOM);
		light[frame].paint(g);
		
		// frameDelay counts 0, 1, 2, so each image shows for three paints before the next, and
		// image 9 wraps to 0.
		if(frameDelay<2) frameDelay++;
		else {
			frameDelay=0;
			if(frame<light.length-1) frame++;
			else frame=0;
		}
	}

}
