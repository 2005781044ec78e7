/*
 * Shows a gear image turning about its own centre, through a RotateObject whose pivot is half the
 * image's width and height. Each paint re-centres the inner Gear on the outer object's middle
 * (anchor 3 is HCENTER|VCENTER) before drawing it.
 */
package pritaTra;

import JObject.JObject_2;
import JObject.RotateObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class RotateGear extends JObject_2{
	private Gear gear;
	public RotateGear(){
		gear = new Gear(getImage("gear2.png", 32),2,10);
		initialization(x, y , gear.getWidth() + gear.getWidth(),gear.getHeight() + gear.getHeight(),20);
	}
	public void paint(Graphics g){
		gear.position(getMiddleX(), getMiddleY(), 3);
		gear.paint(g);
	}
	private class Gear extends JObject_2{
		private RotateObject roate;
		private byte index;
		public Gear(Image img,int s,int angle){
			roate = new RotateObject(img,s,angle,img.getWidth()>>1,img.getHeight()>>1);
			initialization(0, 0, img.getWidth(), img.getHeight(), 20);
		}
		@Override
		public void paint(Graphics g) {
			roate.position(getMiddleX()+1, getMiddleY(), 3);
			roate.paint(g);
		}
		
	}

}
