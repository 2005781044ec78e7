/*
 * Holds one image, doubled in size when built, plus a centre point and a percentage that its owner
 * uses to place it. paint draws the image centred on x,y with the caller's Paint.
 */
package A.begin.backdrop;

import android.graphics.Canvas;
import android.graphics.Paint;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ShowElement{

	public Image image;
	public int radioRate;
	public int x;
	public int y;
	public ShowElement(Image image){
		this.image = Image.createImage(image,image.getWidth()<<1,image.getHeight()<<1);
	}
	public void paint(Graphics g, Paint p){
		Canvas canvas = g.getGraphics();
		canvas.save();
		canvas.translate(x,y);
		canvas.drawBitmap(image.getBitmap(),-(image.getWidth()>>1),-(image.getHeight()>>1),p);
		canvas.restore();
	}
}
