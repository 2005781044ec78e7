/*
 * Draws a fixed icon beside a looping 11-image glow, both placed 8 pixels above the bottom of a 40
 * by 40 box.
 */
package HD.effect;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class WriteEffect extends JObject_2 {
	private Image[] light;
	private Image icon;
	private byte frame,count;

	public WriteEffect() {
		this.initialization(x, y, 40, 40, count);
		icon=getImage("menu_icon_write.png",6);
		light=new Image[11];
		for(int i=0;i<light.length;i++)
			light[i]=getImage("skilldelayfx_"+(i+1)+".png",4);
	}

	public void paint(Graphics g) {
		g.drawImage(light[frame], getMiddleX(), getBottom()-8, Graphics.HCENTER|Graphics.VCENTER);
		// The icon's bottom-left corner sits at the glow's center point, so the icon extends right
		// and up from it.
		g.drawImage(icon, this.getMiddleX(), this.getBottom()-8, Graphics.LEFT|Graphics.BOTTOM);
		
		// The glow advances once every sixth paint.
		if(count<5) count++;else {
			count=0;
			if(frame<light.length-1) frame++;else frame=0;
		}
	}

}
