/*
 * Abstract button that draws a background image with a subclass-supplied word centred on it; while
 * pushed both shift one pixel right and down and a light image is drawn behind them.
 */
package HD.screen.component;

import HD.ui.object.button.JButton;

import JObject.ImageObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class LongGlassButton extends JButton{
	private ImageObject bg;
	private Image imgLight;
	private Image word;
	public LongGlassButton(){
		bg=new ImageObject(getImage("frame_button2.png", 5));
		imgLight=getImage("frame_button2_light.png", 5);
		word=getWordImage();
		// Bounds are 24 pixels smaller than the image in each direction, so when the image is
		// centred on them it overhangs by 12 pixels on every side.
		initialization(x, y, bg.getWidth()-24, bg.getHeight()-24, anchor);
	}
	public abstract Image getWordImage();
	public void paint(Graphics g){
		if(ispush()){
			bg.position(getMiddleX()+1, getMiddleY()+1, 3);
			g.drawImage(imgLight, bg.getMiddleX(), bg.getMiddleY(), 3);
		}else{
			bg.position(getMiddleX(), getMiddleY(), 3);
		}
		bg.paint(g);
		if(word!=null)g.drawImage(word, bg.getMiddleX(), bg.getMiddleY(), 3);
	}
	public void released(){
		if(bg!=null)bg.clear();
	}
}
