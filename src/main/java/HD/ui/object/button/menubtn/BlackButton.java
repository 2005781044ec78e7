/*
 * A text button on a black background: paint() swaps backgrounds when pushed or lit, centers its
 * label, and play() briefly enlarges the label font as a pulse.
 */
package HD.ui.object.button.menubtn;

import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.button.JButton;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class BlackButton extends JButton {
	
	/**
	 * Field initializers run before the constructor body, so this image's size is ready when
	 * initialization is called.
	 */
	private Image bg_on = getImage("black_button_on.png", 5);
	
	private Image bg_off = getImage("black_button_off.png", 5);
	
	private CString  context;
	
	private boolean light;
	
	private int count;
	
	private boolean play;
	
	public BlackButton() {
		// Anchor 20 equals Graphics.TOP | Graphics.LEFT.
		this(0, 0, 20);
	}

	public BlackButton(int x, int y, int anchor) {
		context = new CString(Config.FONT_20,"");
		context.setInsideColor(0xffffff);
		initialization(x, y, bg_on.getWidth(), bg_on.getHeight(), anchor);
	}

	@Override
	public void paint(Graphics g) {
		if(ispush()||light)
			g.drawImage(bg_off, getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		else
			g.drawImage(bg_on, getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		
		if(context!= null){
			// After play(), two paints use FONT_26 and the third restores FONT_20 and clears the
			// flag, so the pulse lasts three frames.
			if(play){
				if(count < 2){
					context.setFont(Config.FONT_26);
					count++;
				}
				else{
					context.setFont(Config.FONT_20);
					count = 0;
					play = false;
				}
			}
			context.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			context.paint(g);
		}
	}

	@Override
	public boolean collideWish(int x, int y) {
		// The hit area is widened 8 pixels above and below the image, and the exact edges do not
		// count.
		return x > getLeft() && x < getRight() && y > getTop()-8 && y < getBottom()+8;
	}
	
	public void setContext(String words){
		this.context.setString(words);
	}
	
	public String getContext(){
		return this.context.getString();
	}
	
	public boolean isLight() {
		return light;
	}

	public void light(boolean light) {
		this.light = light;
	}
	
	public void play() {
		this.play = true;
	}
}
