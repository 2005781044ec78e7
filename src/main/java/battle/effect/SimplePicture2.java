/*
 * Like SimplePicture, but the frames play in the order of playList. Each entry is an index into
 * the images loaded as path0.png onward. The step counter indexes playList, wraps to 0 after the
 * last entry and sets isEnd then.
 */
package battle.effect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SimplePicture2 {	//图片包中图片按播放列表顺序取用
	private Image[] imageArray;
	private int delay, delayMax;
	private byte frame;
	public boolean isEnd;
	private byte[] playList;

	public SimplePicture2(ImageManage im, String path, int length, int delayMax,byte[] playList){
		this.delayMax=delayMax;
		imageArray=new Image[length];
		for(int i=0;i<length;i++){
			imageArray[i] = im.getImage(path+i+".png");
		}
		this.playList=playList;
	}
	
	public void paint(Graphics g, int x, int y,int anchor){
		// Every playList entry must be below the loaded length.
		g.drawImage(imageArray[playList[frame]], x, y, anchor);
	}
	
	public void run(){
		delay++;
		if(delay>=delayMax){
			delay=0;
			frame++;
			// Example: playList {0,1,1,2} takes four steps per cycle and shows image 1 twice in a
			// row.
			if(frame>=playList.length){
				frame=0;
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
}
