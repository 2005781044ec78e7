/*
 * Builds the start-screen backdrop from a background picture scaled to the canvas width, a
 * translucent full-screen layer and a field of twinkling stars. paint draws them in that order, so
 * the dark layer sits over the picture and the stars over both.
 */
package A.begin.backdrop;

import JObject.ImageObject;
import JObject.JObject_2;
import JObject.RgbObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Backdrop extends JObject_2{

	private ImageObject backgroundObject;//背景图
	private FlashStar star;//接闪点图
	private RgbObject rgb;//底层半透明面板
	public Backdrop(){
		initialization(0,0,GameCanvas.width,GameCanvas.height,Graphics.TOP|Graphics.LEFT);
		Image img = getImage("background.png",36);
		// One factor scales both axes, so the aspect ratio is kept; e.g. a 400-wide image on an
		// 800-wide canvas gets scale 2.0 and doubles in height too.
		if(img.getWidth()!=GameCanvas.width){
			float scale = (float)GameCanvas.width/img.getWidth();
			img = Image.createImage(img,(int)(img.getWidth()*scale),(int)(img.getHeight()*scale));
		}
		backgroundObject = new ImageObject(img);
		star = new FlashStar(50,16,GameCanvas.width-100,200,Graphics.TOP|Graphics.LEFT);
		rgb = new RgbObject(GameCanvas.width,GameCanvas.height,0x32000000);
	}
	public void paint(Graphics g) {
		backgroundObject.position(getMiddleX(),getMiddleY(),Graphics.HCENTER|Graphics.VCENTER);
		backgroundObject.paint(g);
		
		rgb.position(getMiddleX(),getMiddleY(),Graphics.HCENTER|Graphics.VCENTER);
		rgb.paint(g);
		star.paint(g);
	}
}
