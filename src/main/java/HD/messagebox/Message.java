/*
 * Fading notice made of a dark rounded bar sized to its text, an optional icon left of the text,
 * and ui_timg drawn at both ends, the left copy mirrored. Each paint lowers alpha by 10, and
 * finish() turns true once it reaches 0.
 */
package HD.messagebox;

import HD.tool.CString;
import HD.tool.Config;

import JObject.ImageObject;
import JObject.JObject_2;
import JObject.RgbObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 渐隐的提示消息
 */
public class Message extends JObject_2 {
	private Image timg;

	private ImageObject bg;			//背景框
	private ImageObject icon;		//icon
	private CString text;			//信息
	/**
	 * Painting clamps alpha to 255, so starting at 400 keeps the notice opaque for 15 paints (400
	 * down to 260). It then fades over 25 more, and finish is set on the 40th paint.
	 */
	private int alpha = 400;		//透明度
	private boolean finish; //播放结束
	
	public Message(Image _icon, String _text) {
		if(_icon!=null) {
			//icon
			float sx = 28f/_icon.getWidth();
			float sy = 28f/_icon.getHeight();
			if(sx<=sy) sx = sy;
			icon = new ImageObject(Image.createImage(_icon,(int)(_icon.getWidth()*sx), (int)(_icon.getHeight()*sx)));
		}
		timg = getImage("ui_timg.png", 5);
		//描述
		text = new CString(Config.FONT_18, _text);
		text.setInsideColor(0xffffff);
		
		//背景框
		RgbObject ro = new RgbObject(text.getWidth()+96, 28, 0x99000000);
		ro.setRoundValue(3, 3);
		ro.setStyle((byte)1);
		bg = new ImageObject(ro.getImage());
		
		// Uses the inherited position; MessageBox places the notice after building it.
		initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
	}

	public void paint(Graphics g) {
		g.setAlphaValue(Math.min(0xff, alpha));
		//背景
		bg.position(getMiddleX(), getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
		bg.paint(g);
		
		//左右
		g.drawImage(timg, bg.getRight()+8, bg.getBottom(), Graphics.BOTTOM|Graphics.LEFT);
		// Transform 2 is the MIDP mirror, so the left copy faces the opposite way from the right
		// one.
		g.drawRegion(timg, 0, 0, timg.getWidth(), timg.getHeight(), 2,
				bg.getLeft()-8, bg.getBottom(), Graphics.BOTTOM|Graphics.RIGHT);

		text.setAlpha(Math.min(0xff, alpha));		//描述
		text.position(getMiddleX(), getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
		text.paint(g);
		
		if(icon!=null) {		//icon
			icon.position(text.getLeft()-4, bg.getMiddleY(), Graphics.VCENTER|Graphics.RIGHT);
			icon.paint(g);
		}
		
		// Restores full opacity so later drawing is not faded.
		g.setAlphaValue(0xff);
		alpha = Math.max(0, alpha - 10);
		if(alpha<=0) finish = true;
	}
	
	public boolean finish() {
		return finish;
	}

	/**
	 * Frees only the background image, and bg is null afterwards, so paint must not run after
	 * this.
	 */
	protected void released() {
		bg.released();
		bg = null;
	}

}
