/*
 * Abstract button that shows a frame image, a word image from the subclass on top, and a glow when
 * pressed, optionally drawn scaled. The constructor calls getWordImage, so subclasses provide the
 * word image there. After setScale, paint stops drawing directly and instead renders into an
 * offscreen buffer the size of the frame, then draws that buffer through a scale matrix.
 */
package HD.screen.component;

import HD.ui.object.button.JButton;

import JObject.ImageObject;

import android.graphics.Matrix;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

public abstract class GlassButton extends JButton{

	protected ImageObject bg;
	
	protected Image imgLight;
	
	protected Image word;
	
	private Image buffImg;
	
	private Graphics gBuff;
	
	private Matrix matrix;
	
	private float sx;
	
	private float sy;
	
	public GlassButton(){
		bg = new ImageObject(this.getImage("frame_button1.png", 5));
		imgLight = this.getImage("frame_button1_light.png",5);
		word = getWordImage();
		initialization(x, y, bg.getWidth()-24, bg.getHeight()-24, anchor);
	}
	
	public abstract Image getWordImage();
	
	/**
	 * The button size becomes the scaled frame size, e.g. a 200x100 frame at 0.5 gives 100x50; the
	 * matrix and buffer are created only on the first call.
	 */
	public void setScale(float sx,float sy){
		this.sx = sx;
		this.sy = sy;
		if(matrix==null)
			matrix = new Matrix();
		if(buffImg==null){
			buffImg = GameManage.shadeImage(bg.getWidth(), bg.getHeight());
			gBuff = buffImg.getGraphics();
		}
		matrix.setScale(sx, sy);
		w = (int) (bg.getWidth()*sx);
		h = (int) (bg.getHeight()*sy);
	}

	@Override
	public void paint(Graphics g) {
		if(matrix!=null){
			draw(gBuff,buffImg.getWidth()>>1, buffImg.getHeight()>>1, Graphics.HCENTER|Graphics.VCENTER);
			g.setColor(0xffff00);
			// These offsets center the scaled buffer on the button's middle: a 200-wide buffer at
			// sx 0.5 is 100 wide, so xx is middleX-50; the translate is undone after drawing.
			int xx = this.getMiddleX()-(int) (buffImg.getWidth()*sx)/2;
			int yy = this.getMiddleY()-(int) (buffImg.getHeight()*sy)/2;
			g.translate(xx,yy);
			g.drawImage(buffImg, matrix);
			g.translate(-xx, -yy);
			gBuff.createBitmap();
		}
		else{
			draw(g,this.getMiddleX(),this.getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
		}
	}
	
	private void draw(Graphics g,int x,int y,int anchor){
		// When pressed, the frame and glow move one pixel down and right.
		if(this.ispush()){
			bg.position(x+1, y+1, anchor);
			g.drawImage(imgLight,
					bg.getMiddleX(), bg.getMiddleY(), anchor);
		}
		else
			bg.position(x, y, anchor);
		bg.paint(g);
		if(word!=null)
			g.drawImage(word,
					bg.getMiddleX(), bg.getMiddleY(), anchor);
	}

}
