/*
 * Draws the game title and two gears turning in opposite directions into an off-screen buffer,
 * then paints that buffer scaled to 65% at offset 30,30. run turns each gear by one degree per
 * call. Once state is set to 1, run also fades alpha by 30 per call until it reaches 0 and state
 * becomes 2.
 */
package A.begin.backdrop;

import JObject.JObject_2;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

public class Title extends JObject_2{
	private int angle;
	private int angle2;
	private int x;
	private int y;
	private Image imgTitle;
	private Image imgGear1;
	private Image imgGear2;
	private int alpha;
	private boolean isShow;
	private Image buffer;
	private Graphics gBuffer;
	private Matrix matrix;
	public Title(){
		alpha = 255;
		angle2 = 360;
		buffer = GameManage.shadeImage(700,250);
		gBuffer = buffer.getGraphics();
		matrix = new Matrix();
		matrix.setScale(0.65f,0.65f);
	}
	private void draw(Graphics g) {
		
		byte modu = 36;
		// The images are fetched on every draw. The gears are drawn before the title, so the title
		// image lies on top.
		imgTitle = getImage("title.png",modu);
		x = 0;
		y = 0;
		imgGear1 = getImage("gear1.png",modu);
		imgGear2 = getImage("gear2.png",modu);
		
		Paint p = g.getPaint();
		p.setAlpha(alpha);
		
		Canvas canvas = g.getGraphics();
		canvas.save();
		canvas.translate(x+205,y+118);
		// Canvas.rotate takes degrees. Translating to each gear's hub first makes it spin about
		// its own centre.
		canvas.rotate(angle);
		canvas.drawBitmap(imgGear1.getBitmap(),-(imgGear1.getWidth()>>1),-(imgGear1.getHeight()>>1),p);
		canvas.restore();

		canvas.save();
		canvas.translate(x+335,y+70);
		canvas.rotate(angle2);
		canvas.drawBitmap(imgGear2.getBitmap(),-(imgGear2.getWidth()>>1),-(imgGear2.getHeight()>>1),p);
		canvas.restore();

		g.drawImage(imgTitle,x,y,Graphics.TOP|Graphics.LEFT);
		p.setAlpha(255);
	}
	
	public void paint(Graphics g){
		
		draw(gBuffer);
		int x = 30;
		int y = 30;
		g.translate(x,y);
		g.drawImage(buffer,matrix);
		g.translate(-x,-y);
		gBuffer.createBitmap();
	}
	private byte state;
	public void run(){
		
		if(state==1){
			alpha-=30;
			// alpha is clamped at 0 as the fade ends, and state 2 marks the fade as done.
			if(alpha<0){
				alpha = 0;
				state = 2;
			}
		}

		
		angle+=1;
		if(angle>360){
			angle = 0;
		}
		
		angle2-=1;
		if(angle2<0){
			angle2 = 360;
		}
	}

	public int getAlpha(){
		return alpha;
	}
	public void setState(byte state){
		this.state = state;
	}
	public void setShow(boolean isShow){
		this.isShow = isShow;
	}
	
	/**
	 * Draws the title image scaled by fx,fy at this object's top-left. It reads imgTitle, which is
	 * only loaded in draw, so it must be created after Title has painted once.
	 */
	private class PointerQ extends JObject_2{
		
		private float fx;
		private float fy;
		private Matrix matrix;
		private boolean into;
		public PointerQ(float fx,float fy){
			
			this.fx =fx; 
			this.fy =fy;
			
			matrix = new Matrix();
			
			int ww = (int)(Title.this.imgTitle.getWidth()*fx);
			int hh = (int)(Title.this.imgTitle.getHeight()*fy);

			initialization(x,y,ww,hh,Graphics.TOP|Graphics.LEFT);
		}
		public void reset(){
			into = false;
		}
		public void paint(Graphics g) {

			// The matrix is built on the first paint and again after reset, so moving the object
			// in between has no effect until reset is called.
			if(!into){
				into = true;
				matrix.setScale(fx,fy);
				matrix.postTranslate(getLeft(),getTop());
			}
			g.drawImage(Title.this.imgTitle,matrix);
		}
	}
}
