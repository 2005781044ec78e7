/*
 * An area whose paint method is empty, so it draws nothing.
 */
package HD.screen.figure.area;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;

public class PlayerBaseStatusArea extends JObject_2 {
	public void paint(Graphics g) {

	}

}
