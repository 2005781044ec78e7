/*
 * Placeholder area whose paint and loadData leave the screen and the given Player untouched.
 */
package HD.screen.figure.area;

import HD.data.instance.Player;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;

public class TitleArea extends JObject_2 {
	
	public void paint(Graphics g) {
		
	}
	
	public void loadData(Player p){
		
	}
	
}
