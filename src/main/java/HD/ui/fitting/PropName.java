/*
 * Prop name label coloured by the prop's type and grade, turning white while selected.
 */
package HD.ui.fitting;

import HD.data.ItemData;
import HD.data.prop.Prop;
import HD.tool.CString;
import HD.tool.Config;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;

/**
 * Name of a prop in the colour of its grade; a selected name is drawn white.
 */
public class PropName extends JObject_2 {
	
	private CString name;
	
	private int color;
	
	public PropName(Prop p) {
		name = new CString(Config.FONT_16, p.getName());
		// The grade colour is kept so selected(false) can restore it.
		color = ItemData.getLevelColorInt(p.getType(), p.getGrade());
		name.setInsideColor(color);
		initialization(x, y, name.getWidth(), name.getHeight(), anchor);
	}
	
	public void selected(boolean b) {
		// Only the colour changes; the size set at construction stays.
		name.setInsideColor(b ? 0xffffff : color);
	}

	@Override
	public void paint(Graphics g) {
		name.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		name.paint(g);
	}
	
	@Override
	protected void released() {
		// Clears the name string when this object is released.
		name.clear();
	}
}
