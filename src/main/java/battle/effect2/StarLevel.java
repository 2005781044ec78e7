/*
 * Draws a vertical stack of lev star images, one image wide and lev images tall. A level outside
 * 1..5 leaves the image unset, and nothing is painted.
 */
package battle.effect2;

import JObject.ImageObject;
import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class StarLevel extends JObject_2{

	private ImageObject imgobj;
	
	private byte lev;
	
	public StarLevel(byte level) {

		if((level<=5)&&(level>=1)){
			lev=level;
			
			Image img=null;
			
			if(lev>0&&lev<=5){
				img=getImage("hstar.png",22);
			}

			imgobj=new ImageObject(img);

			if(lev>0&&lev<=5){
				initialization(x,y,imgobj.getWidth(), imgobj.getHeight()*lev, 20);
			}
		}
	}
	
	public void paint(Graphics g) {

		if(lev>0&&lev<=5){
			for(int i=0;i<lev;i++){
				// Anchor 36 is BOTTOM|LEFT. Each star sits its height minus 2 pixels above the one
				// before, so neighbouring stars overlap by 2 pixels.
				imgobj.position(getLeft(), getTop() - (imgobj.getHeight() - 2) * i, 36);
				imgobj.paint(g);
			}
		}
	}
}
