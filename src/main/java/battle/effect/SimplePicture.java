/*
 * Frame animation over an image array that is either loaded from ImageManage as path+index+".png"
 * or passed in ready-made. run counts ticks and steps one frame every delayMax calls. Past the
 * last frame it wraps to frame 0, or with last it holds the final frame, and it sets isEnd either
 * way. paint and paint2 draw the current frame.
 */
package battle.effect;

import android.graphics.Matrix;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SimplePicture {

	private Image[] imageArray;
	private int delay, delayMax, length;
	private byte frame;
	public boolean isEnd;
	private boolean last;

	public SimplePicture(ImageManage im, String path, int length, int delayMax){
		this.length=length;
		this.delayMax=delayMax;
		imageArray=new Image[length];
		for(int i=0;i<length;i++){
			// Example: path "magic" with length 12 loads magic0.png through magic11.png.
			imageArray[i] = im.getImage(path+i+".png");
		}
	}
	
	public SimplePicture(ImageManage im, String path, int start, int length, int delayMax){
		this.length=length;
		this.delayMax=delayMax;
		imageArray=new Image[length];
		for(int i=0;i<length;i++){
			// The start offset shifts the file numbers: start 3 with length 2 loads path3.png and
			// path4.png.
			imageArray[i] = im.getImage(path+(i+start)+".png");
		}
	}
	
	public SimplePicture(Image[] imageArray,int delayMax){
		this.imageArray=imageArray;
		this.length=imageArray.length;
		this.delayMax=delayMax;
	}
	
	public SimplePicture(ImageManage im, String path, int length, int delayMax,boolean last){
		this.length=length;
		this.delayMax=delayMax;
		imageArray=new Image[length];
		for(int i=0;i<length;i++){
			imageArray[i] = im.getImage(path+i+".png");
		}
		this.last=last;
	}
	
	public SimplePicture(Image[] imageArray,int delayMax,boolean last){
		this.imageArray=imageArray;
		this.length=imageArray.length;
		this.delayMax=delayMax;
		this.last=last;
	}
	
	public void paint(Graphics g, int x, int y,int anchor){
		g.drawImage(imageArray[frame], x, y, anchor);
	}
	public void paint2(Graphics g,Matrix matrix,int x,int y ){
		// Translates so the matrix applies relative to x,y, then translates back so later drawing
		// is not shifted.
		g.translate(x, y);
		g.drawImage(imageArray[frame],matrix);
		g.translate(-x, -y);
	}
	public void run(){
		delay++;
		// Each frame shows for delayMax runs: 14 frames at delayMax 2 take 28 runs per cycle.
		if(delay>=delayMax){
			delay=0;
			frame++;
			if(frame>=length){
				// With last, each later step pushes frame back to length, and it is clamped again,
				// so isEnd stays true. When looping, the next step to frame 1 clears isEnd.
				if(last)frame=(byte)(length-1);
				else frame=0;

				isEnd=true;
			}else isEnd=false;
		}
	}

	public void setFrame(byte frame) {
		this.frame=frame;
	}

	public byte getFrame() {
		return this.frame;
	}
	public int getImageH(){
		// The size is taken from the first image, and 0 is returned if that image is null.
		return imageArray[0]!=null?imageArray[0].getHeight():0;
	}
	public int getImageW(){
		return imageArray[0]!=null?imageArray[0].getWidth():0;
	}
}
