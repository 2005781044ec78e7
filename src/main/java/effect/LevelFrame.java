/*
 * Pre-renders an image into an offscreen buffer at construction, then draws that buffer on each
 * paint. Once setdisappear(true) is called it fades the buffer out, and getfinish() reports true
 * when the fade is complete.
 */
package effect;

import JObject.ImageObject;
import JObject.JObject_2;

import android.graphics.Paint;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

public class LevelFrame extends JObject_2{
	public LevelFrame(String iconno,int ii){
		imglev=new ImageObject(getImage(iconno,ii));
		int ww=imglev.getWidth();
		int hh=imglev.getHeight();
		initialization(x,y,ww,hh,20);
		// The buffer is drawn only here; later paints never redraw the source image.
		imgbuffer=GameManage.shadeImage(getWidth(),getHeight());
		Graphics gg=imgbuffer.getGraphics();
		render(gg);
	}
	
	private ImageObject imglev;
	private Image imgbuffer;
	private short alpha=255,reducealpha=10;
	private boolean disappear;
	private boolean finish;
	public void paint(Graphics g) {
		if(disappear){
			// With the defaults, alpha drops 255, 245, ... 15, 5 over 25 paints. At 5 it falls
			// below 10, is clamped to 0, and finish is set.
			if(alpha>11){
				alpha-=reducealpha;
			}
			if (alpha < 10) {
				alpha = 0;
				finish = true;

			}
			// The shared Paint alpha is restored to 255 so that later drawing is not faded.
			Paint p = g.getPaint();
			p.setAlpha(alpha);
			g.drawImage(imgbuffer, getLeft(), getTop(),
					20);
			p.setAlpha(255);
		}else{
			g.drawImage(imgbuffer, getLeft(), getTop(),
					20);
		}
	}
	
	private void render(Graphics g){
		// Anchor 6 means left edge, vertically centred.
		imglev.position(getLeft(), getMiddleY(),6);
		imglev.paint(g);
		
	}
	
	public boolean getfinish(){
		return finish;
	}
	
	public void setdisappear(boolean bool){
		disappear=bool;
	}
	
	public void setReduceAlpha(int value) {
		this.reducealpha = (short) value;
	}
}
