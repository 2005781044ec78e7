/*
 * Abstract button that draws a background image and a subclass-supplied word image; while pushed
 * both shift one pixel right and down and a light image is drawn behind them. The offset setters
 * move the word away from the background's centre.
 */
package HD.screen.component;

import HD.ui.object.button.JButton;

import JObject.ImageObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class LagerGlassButton extends JButton{
	private ImageObject bg;
	private Image imgLight;
	private Image word;
	private int wordOffsetX,wordOffsetY;
	public LagerGlassButton(){
		bg=new ImageObject(getImage("button_rect.png", 5));
		imgLight=getImage("button_rect_back.png", 5);
		// Called from the constructor, before a subclass's own field initialisers run, so
		// implementations must not depend on those fields.
		word=getWordImage();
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
		if(word!=null)g.drawImage(word, bg.getMiddleX()+wordOffsetX, bg.getMiddleY()+wordOffsetY, 3);
	}
	public void setWordOffsetX(int offset){this.wordOffsetX=offset;}
	public void setWordOffsetY(int offset){this.wordOffsetY=offset;}
	public void released(){
		if(bg!=null)bg.clear();
	}
}
