/*
 * Loading indicator that cycles through four images. It draws nothing until a second has passed
 * since construction, and after 30 seconds it closes the game's network connection once.
 */
package HD.messagebox;

import HD.tool.ImageReader;

import JObject.JObject_2;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

/**
 * 正在加载界面,提示玩家
 */
public class Later extends JObject_2 {
	private Image[] img = new Image[4];
	/**
	 * count counts paint calls for the current frame, and frame indexes img.
	 */
	private byte count, frame;
	private long time;
	private boolean once;
	
	public Later() {
		// time is set again after this() returns, so the countdown starts when the object is fully
		// built.
		this(8, GameCanvas.height-8, Graphics.BOTTOM|Graphics.LEFT);
		//记录当前系统时间
		time = System.currentTimeMillis();
	}
	
	public Later(int x, int y, int anchor) {
		for (int i = 0; i < img.length; i++) {
			img[i] = ImageReader.getImageBuffer("loading"+i+".png", 6);
		}
		//记录当前系统时间
		time = System.currentTimeMillis();
		initialization(x, y, img[0].getWidth(), img[0].getHeight(), anchor);
	}
	
	public void paint(Graphics g) {
		// once makes sure close() runs only on the first paint past 30 seconds.
		if(!once && System.currentTimeMillis()-time>30*1000) {
			//30s超时关闭连接
			once = true;
			GameManage.net.close();
		}
		if(System.currentTimeMillis()-time>=1000) {
			//延迟1s
			g.drawImage(img[frame], getMiddleX(), getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
			// count runs 0 to 4, so each image stays for five paints, and frame wraps from 3 back
			// to 0.
			if(count<4) count++;
			else {
				count = 0;
				if(frame<img.length-1) frame++;
				else frame = 0;
			}
		}
	}

}
