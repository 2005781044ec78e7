/*
 * Shows a centered popup with a white title, an underline image and a wrapped white description.
 * Everything is built once in the constructor and laid out again on every paint, relative to the
 * background frame. Touching outside the box closes it: a press outside arms the touch flag, and a
 * release also outside removes the module from GameManage.
 */
package HD.ui;

import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

/**
 * 简要说明界面
 * 
 */
public class ExplainInfoScreen extends engineModule.Module {
	/** 背景外触碰标识 */
	private boolean touch;
	/** 详细说明 */
	private CString explain;
	/** 详细说明背景 */
	private ImageObject bg;
	/** 标题 */
	private CString name;
	/** 标题下划线 */
	private ImageObject line;

	/**
	 * 简要说明界面，显示特性名称和特性说明
	 * 
	 * @param name
	 *            特性名称
	 * @param e
	 *            特性说明
	 */
	public ExplainInfoScreen(String name, String e) {

		// The width 432 is the 480 frame width below minus 24 on each side, matching the 24-pixel
		// offset of the underline in paint.
		explain = new CString(Config.FONT_18, e, 432, 4);
		explain.setInsideColor(0xFFFFFF);

		// The frame height is the wrapped text height plus 72, but never less than 120; for
		// example, text 30 pixels high gives 102, so 120 is used.
		Image img = new ViewFrame(
				ImageReader.getImage("rect5.png", 5), 480,
				java.lang.Math.max(120, explain.getHeight() + 72)).getImage();
		bg = new ImageObject(img);

		this.name = new CString(Config.FONT_22, name);
		this.name.setInsideColor(0xFFFFFF);

		line = new ImageObject(ImageReader.getImage("line13.png",
				5));

	}

	@Override
	public void paint(Graphics g) {

		bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		bg.paint(g);

		line.position(bg.getLeft() + 24, bg.getTop() + 50, 6);
		line.paint(g);

		name.position(line.getLeft(), line.getTop() - 8, 36);
		name.paint(g);

		explain.position(line.getLeft(), line.getBottom() + 8, 20);
		explain.paint(g);
	}

	@Override
	public void pointerPressed(int x, int y) {
		if (!bg.collideWish(x, y)) {
			touch = true;
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (touch && !bg.collideWish(x, y)) {
			GameManage.remove(this);
		}
		// Cleared after every release, so an earlier outside press cannot let a later release
		// close the box.
		touch = false;
	}

}
