/*
 * Animated map marker shown through ShowConnect: an eight-frame aim image with a floating image
 * above it that bobs along offy. run advances the frame, the bob offset and the fade, each on
 * every third call. Once alpha falls below 20 the marker removes itself from vec. paint draws at
 * (x,y) plus the tempx/tempy screen offset from setsx/setsy, scaled to 0.54 by an Android Matrix.
 */
package map;

import HD.tool.ImageReader;

import Object.ShowConnect;

import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** 怪伞标志 */
public class MapAim implements ShowConnect{
	private int alpha=255;
	
	private byte frame;
	private byte count;
	private byte time;
	private byte frameMax=8;
	private byte index;
	
	private Image[] img_aim=new Image[frameMax];
	private Image imgfudong;
	private byte fudongfw;
	private byte[] offy={-1,-4,-7,-10,-13,-16,-16,-16,-13,-10,-7,-4};
	
	private int x,y;
	private boolean isshow=true;
	private int aimhw,aimhh;
	private Matrix matrix;
	private byte offx;
	private byte mode;
	public int tempx,tempy;
	public Vector vec;
	private byte updown;
	public MapAim(Vector _vec){
		

		for(int i=0;i<frameMax;i++)
		{
			// Loaded in reverse: 1.png goes to index 7 and 8.png to index 0.
			img_aim[frameMax-i-1]=ImageReader.getImage((i+1)+".png", 0x25);
		}

		imgfudong=ImageReader.getImage("fudong.png", 0x25);
		fudongfw=(byte) (imgfudong.getWidth()/2);
		
		matrix=new Matrix();
		float scale=0.54f;
		matrix.setScale(scale, scale);
		// Half of the scaled frame size, so the aim image is centred on its point.
		aimhw=(int) (img_aim[0].getWidth()*scale/2f);
		aimhh=(int) (img_aim[0].getHeight()*scale/2f);
		
		updown=-3;
		
		vec=_vec;
		
		// Evaluates to 9 pixels.
		offx=-9+18;
	}
	
	public void setXY(int x,int y){
		this.x=x;
		this.y=y;
		// y / 48 is returned by getmaxy; y 200 gives 4.
		maxy=y/48;
	}
	public void setMode(int value){
		mode=(byte) value;
	}
	
	public void setShow(boolean show){
		isshow=show;
	}
	
	
	
	public void resetframe(){
		frame=0;
		count=0;
	}
	
	
	private int maxy;
	
	
	public void paint(Graphics g,int _x,int _y){
	}
	
	/** 
	 * @param index 帧数
	 */
	private void render(Graphics g,int _x,int _y,int index){
		if(isshow){
			
			int floatLift=10;
			
			// Alpha is set on the shared Paint and put back to 255 at the end, so later drawing is
			// not faded.
			Paint p=g.getPaint();
			p.setAlpha(alpha);
			
			if(index<=frameMax-1){
				g.translate(x+_x-aimhw, y+_y+updown-aimhh);
				g.drawImage(img_aim[index], matrix);
				g.translate(-(x+_x-aimhw), -(y+_y+updown-aimhh));
			}
			
			// The bob offset uses the field index, not the frame parameter. floatLift lifts the float
			// image 10 pixels higher.
			g.translate(x+_x-fudongfw+offx, y+_y+updown-aimhh+offy[this.index]-floatLift);
			g.drawImage(imgfudong, matrix);
			g.translate(-(x+_x-fudongfw+offx), -(y+_y+updown-aimhh+offy[this.index]-floatLift));
			
			
			p.setAlpha(255);
		}
		
		
	}
	
	
	@Override
	public void run() {
		// count runs 0, 1, 2, so the frame moves on every third call and wraps from 7 to 0.
		if(count<2){
			count++;
		}else{
			count=0;
			if(frame<frameMax-1){
				frame++;
			}else{
				frame=0;
			}
		}
		
		
		//浮动
		runFu();
		
		
		
		// At 255 alpha stays put, so fading starts only after setAlpha sets less than 255. From
		// 250: 150, then minus 25 each step down to 0, which is below 20 and removes the marker.
		if(alphatime<2){
			alphatime++;
		}else{
			alphatime=0;
			if(alpha<200){
				//残影
				alpha-=25;
			}else if(alpha<0xff){
				alpha=alpha*3/5;
			}
			if(alpha<20){
				
				vec.removeElement(this);
			}
		}
	}
	
	private byte alphatime;
	
	public void runFu(){
		if(time<2){
			time++;
		}else{
			time=0;
			// Wraps over the 12 offsets, so one bob cycle takes 36 run calls.
			if(index<offy.length-1){
				index++;
			}else{
				index=0;
			}
		}
	}
	
	public void setAlpha(int value){
		alpha=value;
	}
	public int getalpha(){
		return alpha;
	}
	public int getx(){
		return x;
	}
	public int gety(){
		return y;
	}

	@Override
	public void paint(Graphics g) {
		// Draws the current animation frame at the screen offset given by setsx/setsy.
		render(g,tempx,tempy, frame);
	}

	@Override
	public int getmaxy() {
		return maxy;
	}

	@Override
	public int getObjCol() {
		return 0;
	}

	@Override
	public int getObjRow() {
		return 0;
	}

	@Override
	public byte getOffrow() {
		return 0;
	}

	@Override
	public byte getOffcol() {
		return 0;
	}

	@Override
	public String getKey() {
		return null;
	}

	@Override
	public void setsx(int x) {
		this.tempx=x;
	}

	@Override
	public void setsy(int y) {
		this.tempy=y;
	}

	@Override
	public short getCldCol() {
		return 0;
	}

	@Override
	public short getCldRow() {
		return 0;
	}

	@Override
	public byte getType() {
		return 0;
	}

}
