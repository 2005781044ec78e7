/*
 * Single-button dialog that shows a wrapped message on a translucent band over a background panel;
 * releasing on the button plays a sound and calls the subclass's action.
 */
package HD.ui.askframe;

import HD.screen.component.Background;
import HD.screen.component.GlassButton;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.button.JButton;

import JObject.ImageObject;
import JObject.JObject_2;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ui.OutMedia;

public abstract class SingleRequestFrame extends JObject_2{
    private Background background = new Background(176);
    private JButton cancel;
    protected ImageObject bg;
    private CString message;
    public SingleRequestFrame(String s, int x, int y, int anchor) {
    	background.position(x, y, anchor);
    	// The button must exist before getOrigin is called below, since the message top is derived
    	// from the button's position.
    	cancel = new Btn(background.getMiddleX(), background.getBottom()-8,
    			33);
    	Font font = Config.FONT_22;
    	// The message starts width/16 in from the left and wraps within three quarters of the
    	// panel width, 8 pixels below the midpoint between panel top and button.
    	int left = background.getLeft()+(background.getWidth()>>4);
    	int top = getOrigin()+8;
    	int width = background.getWidth()*3/4;
    	message = new CString(font, s, left, top, width, 6, 4);
    	message.setInsideColor(16777215);
    	// The band is 24 pixels taller than the message and centred on it, giving 12 pixels above
    	// and below.
    	Image titleBG = getTitleBG(background.getWidth(), message.getHeight()+24);
    	bg = new ImageObject(titleBG, background.getMiddleX(), message.getMiddleY(), 3);
    	initialization(x,y, background.getWidth(), background.getHeight(), anchor);
    }
    private Image getTitleBG(int w, int h) {
    	Image tmp = Image.createImage(w, h);
    	Graphics g = tmp.getGraphics();
    	g.setColor(0);
    	g.fillRect(0, 0, w, h);
    	return Image.createAlphaImage(tmp, 90);
    }
	
	@Override
	public void paint(Graphics g) {
		background.paint(g);
		cancel.paint(g);
		bg.paint(g);
		// Drawn last so the text stays above the band.
		message.paint(g);
	}
    public abstract void action();
    
    private class Btn extends GlassButton {
		public Btn(int x, int y, int anchor) {
			position(x, y, anchor);
		}

		@Override
		public Image getWordImage() {
			return SingleRequestFrame.this.getWord();
		}

		@Override
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			SingleRequestFrame.this.action();
		}
    	
    }
    
	@Override
	public void pointerPressed(int x, int y) {
		if(cancel.collideWish(x, y)) {cancel.push(true);}
	}
	@Override
	public void pointerReleased(int x, int y) {
		if(cancel.ispush() && cancel.collideWish(x, y)) cancel.action();
		cancel.push(false);
	}
	/**
	 * Adds half the distance from the panel top to the button top onto the panel top.
	 */
	public int getOrigin() {return background.getTop()+(cancel.getTop()-background.getTop()>>1);}
	
	public Image getWord() {
		return getImage("word_confirm.png", 7);
	}
}
