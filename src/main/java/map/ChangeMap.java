/*
 * Fade layer for map changes: tiles a half-width strip over the screen in two columns and changes
 * its shade each frame. paint raises alpha toward 255 and, once it is full, runs the optional
 * EventConnect one time. render lowers alpha toward 1. With index 1 the strip is filled black and
 * pre-shaded, and end forces full shade. clear drops the image and the Later.
 */
package map;

import HD.messagebox.Later;
import HD.connect.EventConnect;

import SMG.ConnectInfo;

import engineModule.GameCanvas;

import torleNia.Brush;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** 地图切换中所用的变幻图层类 */
public class ChangeMap extends engineModule.Module {
	private short alpha;
	private Image imgback;// 背景图片
	private boolean willshow = true;// 是否显示多余界面
	private byte index;
	private boolean isTransMap;
	private byte num;
	private EventConnect groupconnect;
	private Later later;
	
	public ChangeMap(int _index) {
		// Strip is half the screen wide and one sixteenth of it high.
		imgback = Image.createImage(GameCanvas.width >> 1,
				GameCanvas.height >> 4);		
		
		if (_index == 1) {
			Graphics g = imgback.getGraphics();
			g.setColor(0x0);
			g.fillRect(0, 0, GameCanvas.width >> 1, GameCanvas.height >> 4);
			imgback = Brush.shadeImage(imgback, 1, 0, 0, 0);
		}
		index = (byte) _index;
		// Rows needed to cover the height, rounded up: height 500 gives strip 31, 500/31 = 16 with
		// remainder 4, so num is 17.
		num = (byte) (GameCanvas.height/(GameCanvas.height >> 4));
		if((GameCanvas.height%(GameCanvas.height >> 4))>0)
			num++;
		
		later = new Later();
	}

	public ChangeMap() {
		this(1);
	}

	public ChangeMap(boolean show) {
		this(1);
		willshow = show;
		
	}
	public ChangeMap(EventConnect con)
	{
		this(1);
		groupconnect = con;
	}
	@Override
	public void paint(Graphics g) {
		if (imgback != null) {
			Image temp;
			// Steps 80, 160, 240, then 320 clamped to 255, so full shade is reached on the fourth
			// paint.
			alpha += 80;
			if (alpha >= 255) {
				alpha = 255;
				temp = Brush.shadeImage(imgback, alpha, 0, 0, 0);

			} else {
				temp = Brush.shadeImage(imgback, alpha, 0, 0, 0);
			}

			int h = GameCanvas.height >> 4;
			for(int i=0; i<num; i++)
			{
				// Anchor 20 is TOP|LEFT; each row draws a strip in the left and the right half.
				g.drawImage(temp, 0, i*h, 20);
				g.drawImage(temp, GameCanvas.width >> 1, i*h, 20);
			}
			
			if (alpha == 255 && !isTransMap) {
			}
			
			if (willshow) {
				ConnectInfo.paint(g);
			}
			
			// The action runs once, since the connect is nulled right after.
			if(alpha == 255 && groupconnect != null)
			{
				groupconnect.action();
				groupconnect=null;
			}
		}
		later.movement();
		later.paint(g);
	}

	public void render(Graphics g) {
		Image temp;
		
		// From 255 the steps are 195, 135, 75, 15, and 15 is below 20 so it becomes 1 on the
		// fourth call.
		alpha -= 60;
		if (alpha <20) {
			alpha = 1;
			temp = Brush.shadeImage(imgback, alpha, 0, 0, 0);
		} else {
			temp = Brush.shadeImage(imgback, alpha, 0, 0, 0);
		}
		int h = GameCanvas.height >> 4;
		for(int i=0; i<num; i++)
		{
			g.drawImage(temp, 0, i*h, 20);
			g.drawImage(temp, GameCanvas.width >> 1, i*h, 20);
		}
		if (willshow) {
			ConnectInfo.paint(g);
		}
	}

	public void setisTransMap(boolean _bool) {
		isTransMap = _bool;
	}

	
	@Override
	public void run() {

	}

	public short getalpha() {
		return alpha;
	}

	public void clear() {
		later.clear();
		imgback = null;
		later = null;
	}

	@Override
	public void end() {
		if (index == 1) {
			alpha = 255;
			imgback = Brush.shadeImage(imgback, alpha, 0, 0, 0);
		}
	}
}
