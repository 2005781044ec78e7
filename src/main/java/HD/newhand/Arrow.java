/*
 * Two-frame arrow drawn through flipConnect with the transform set by setTran. It swaps images
 * every eleven paints.
 */
package HD.newhand;

import JObject.JObject_2;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 动态箭头
 */
public class Arrow extends JObject_2 {
	private int tran = 0;
	private Image[] arrow = new Image[2];
	private byte count, frame;
	
	public Arrow() {
		arrow[0] = getImage("jarrow1.png", 5);
		arrow[1] = getImage("jarrow2.png", 5);
		// Size comes from the first image, and the position is the inherited one.
		initialization(x, y, arrow[0].getWidth(), arrow[0].getHeight(), anchor);
	}
	
	public void setTran(int t) {
		tran = t;
	}
	
	public void paint(Graphics g) {
		GameCanvas.flipConnect.drawImage(g, arrow[frame], getLeft(), getTop(), tran);
		// count runs 0 to 10, so each frame is held for eleven paints.
		if(count<10) count++;
		else {
			//10次处理
			count = 0;
			if(frame<arrow.length-1) frame++;
			else frame = 0;
		}
	}

}
