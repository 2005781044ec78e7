/*
 * Draws one status row: an icon centred 16 px in from the left, a bold title starting 16 px right
 * of the icon's centre, and a value right-aligned 8 px in from the right edge, all centred on the
 * same vertical middle. The value starts as "--" and is replaced through set.
 */
package HD.screen.figure.area.comprehensive.component;

import HD.layout.Component;
import HD.tool.CString;
import HD.tool.Config;

import JObject.ImageObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class StatusComponent extends Component {
	
	private ImageObject icon;
	
	private CString title;
	
	private CString context;
	
	public StatusComponent(Image _icon, String title) {
		icon = new ImageObject(_icon);
		this.title = new CString(Config.FONT_16BLODIT, title);
		this.title.setInsideColor(0x86aeae);
		context = new CString(Config.FONT_16, "--");
		context.setInsideColor(0xffffff);
	}

	public void paint(Graphics g) {
		icon.position(getLeft()+16, getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
		icon.paint(g);
		title.position(icon.getMiddleX()+16, getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
		title.paint(g);
		context.position(getRight()-8, getMiddleY(), Graphics.RIGHT|Graphics.VCENTER);
		context.paint(g);
	}
	
	public void set(String s) {
		// A null value falls back to the same "--" placeholder the constructor shows.
		context.setString(s==null?"--":s);
	}
	
	public void setSize(int w, int h) {
		// Re-initialises with the current position and anchor so only the size changes.
		initialization(x, y, w, h, anchor);
	}
	
}
