/*
 * Sizes a dark background to fit a coloured title and a wrapped white text. On every frame it
 * paints all three centred on the object's current middle.
 */
package HD.restrict;

import HD.screen.component.Background;
import HD.tool.CString;
import HD.tool.Config;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;

/**
 * Notice shown in place of a screen whose function is not open yet: a title and the reason.
 */
public class Request extends JObject_2 {
	
	private CString title, context;
	
	private Background bg;
	
	public Request(String title, String context) {
		this.title = new CString(Config.FONT_24, title);
		this.title.setInsideColor(0xffcc00);
		this.context = new CString(Config.FONT_20, context, Background.WIDTH - 64, 4);
		this.context.setInsideColor(0xffffff);
		// The height leaves 24 px above the title, 24 between the title and the text, and 24 below
		// the text, 72 in all, which matches the offsets used in paint.
		bg = new Background(this.title.getHeight() + this.context.getHeight() + 72);
		// The object's size is taken from the background, so centring and hit tests use the box
		// that is drawn.
		initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
	}

	@Override
	public void paint(Graphics g) {
		bg.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		bg.paint(g);
		title.position(getMiddleX(), getTop() + 24, Graphics.HCENTER | Graphics.TOP);
		title.paint(g);
		context.position(getMiddleX(), title.getBottom() + 24, Graphics.HCENTER | Graphics.TOP);
		context.paint(g);
	}
	
	@Override
	protected void released() {
		bg.clear();
		title.clear();
		context.clear();
	}
}
