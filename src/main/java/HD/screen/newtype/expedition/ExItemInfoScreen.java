/*
 * Shows a centred 480 by 120 panel with an ability's icon in a dark square on the left, its name
 * above a divider line and its explanation below. It closes when a press and release both land
 * outside the panel.
 */
package HD.screen.newtype.expedition;

import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.RgbObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

public class ExItemInfoScreen extends engineModule.Module {
	/**
	 * True only while a press that began outside the panel is held.
	 */
	private boolean touch;
	private ImageObject bg;
	private ImageObject icon;
	private CString name, explain;
	
	private RgbObject iconBg;
	private ImageObject line;
	
	public ExItemInfoScreen(Image icon, String name, String explain) {
		Image img = new ViewFrame(ImageReader.getImage("rect5.png", 5), 480, 120).getImage();
		bg = new ImageObject(img);
		this.icon = new ImageObject(icon);
		this.name = new CString(Config.FONT_22, name);
		this.name.setInsideColor(0xffffff);
		this.explain = new CString(Config.FONT_18, explain, 344, 4);
		this.explain.setInsideColor(0xffffff);
		
		iconBg = new RgbObject(72, 72, 0x59000000);
		line = new ImageObject(ImageReader.getImage("line13.png", 5));
	}
	
	@Override
	public void paint(Graphics g) {
		bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		bg.paint(g);
		
		// Square is 72 pixels, left-aligned 24 pixels in and centred vertically, with the icon
		// centred in it.
		iconBg.position(bg.getLeft() + 24, bg.getMiddleY() - 2, 6);
		iconBg.paint(g);
		iconBg.drawRect(g, 0xffffff);
		icon.position(iconBg.getMiddleX(), iconBg.getMiddleY(), 3);
		icon.paint(g);
		
		// The divider is right-aligned 24 pixels from the panel edge; name and explanation are
		// placed from its left end.
		line.position(bg.getRight() - 24, bg.getMiddleY() - 10, 10);
		line.paint(g);
		name.position(line.getLeft(), line.getTop() - 8, 36);
		name.paint(g);
		
		explain.position(line.getLeft(), line.getBottom() + 8, 20);
		explain.paint(g);
	}
	
	public void pointerPressed(int x, int y) {
		if (!bg.collideWish(x, y)) {
			touch = true;
		}
	}
	
	/**
	 * Pressing inside and releasing outside leaves the panel open; touch is cleared on every
	 * release.
	 */
	public void pointerReleased(int x, int y) {
		if (touch && !bg.collideWish(x, y)) {
			GameManage.remove(this);
		}
		touch = false;
	}
}
