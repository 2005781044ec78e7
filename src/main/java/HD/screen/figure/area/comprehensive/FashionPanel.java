/*
 * Empty panel for the fashion list; paint draws nothing.
 */
package HD.screen.figure.area.comprehensive;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;

/** 时装列表
 *
 */

public class FashionPanel extends JObject_2 {

	public void paint(Graphics g) {

	}

}
