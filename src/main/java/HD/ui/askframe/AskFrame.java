/*
 * Base for a two-button confirmation dialog: a background panel with confirm and cancel glass
 * buttons at its bottom edge, whose actions play a sound and forward to the subclass's abstract
 * confirm and cancel. Subclasses may add a dimmed content band with createContextBg, which paint
 * centres at getOrigin, and may override the label images.
 */
package HD.ui.askframe;

import HD.screen.component.Background;
import HD.screen.component.GlassButton;
import HD.ui.object.button.JButton;

import JObject.JObject_2;
import JObject.RgbObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ui.OutMedia;

/**对话框*/
public abstract class AskFrame extends JObject_2{
    protected Background background = new Background(168);
    protected JButton confirm, cancel;
    protected RgbObject bg;
    public AskFrame(int x, int y, int anchor) {
    	background.position(x, y, anchor);
    	// Both buttons sit 8 pixels above the panel bottom, confirm anchored bottom|right 16
    	// pixels left of centre and cancel bottom|left 16 pixels right of it, leaving a 32-pixel
    	// gap.
    	confirm = new ConfirmButton(background.getMiddleX()-16,
    			background.getBottom()-8,
    			40);
    	cancel = new CancelButton(background.getMiddleX()+16,
    			background.getBottom()-8,
    			36);
    	initialization(x, y, background.getWidth(), background.getHeight(), anchor);
    }
    public AskFrame(int x, int y, int w, int h, int anchor) {
    	this(x, y, anchor);
    }
    protected void createContextBg(int x, int y, int height, int anchor) {
    	bg = new RgbObject(background.getWidth(), height, -452984832);
    }
	@Override
	public void paint(Graphics g) {
		background.paint(g);
		confirm.paint(g);
		cancel.paint(g);
		if(bg!=null){
			bg.position(background.getMiddleX(), getOrigin(), 3);
			bg.paint(g);
		}
	}
	/**销毁*/
	@Override
	protected void released() {
		if(background!=null) background.clear();
		if(confirm!=null) confirm.clear();
		if(cancel!=null) cancel.clear();
	}
	public abstract void confirm();
	public abstract void cancel();
	
	/**确认*/
	private class ConfirmButton extends GlassButton {
		public ConfirmButton(int x, int y, int anchor) {
			position(x, y, anchor);
		}
		@Override
		public Image getWordImage() {
			return AskFrame.this.getConfirmWord();
		}
		@Override
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			AskFrame.this.confirm();
		}
	}
	/**取消*/
	private class CancelButton extends GlassButton {
		public CancelButton(int x, int y, int anchor) {
			position(x, y, anchor);
		}
		@Override
		public Image getWordImage() {
			return AskFrame.this.getCancelWord();
		}
		@Override
		public void action() {
			OutMedia.playVoice((byte) 3, 1);
			AskFrame.this.cancel();
		}
	}
	public Image getConfirmWord() {
		return getImage("word_confirm.png", 7);
	}
	public Image getCancelWord() {
		return getImage("word_cancel.png", 7);
	}
	
	@Override
	public void pointerPressed(int x, int y) {
		// Confirm is tested first, so only one button can be pressed.
		if(confirm.collideWish(x, y)) {confirm.push(true);}
		else if(cancel.collideWish(x, y)) {cancel.push(true);}
	}
	@Override
	public void pointerReleased(int x, int y) {
		// An action runs only if the same button was pressed and is released over it; both are
		// reset afterwards.
		if(confirm.ispush() && confirm.collideWish(x, y)) confirm.action();
		else if(cancel.ispush() && cancel.collideWish(x, y)) cancel.action();
		confirm.push(false);
		cancel.push(false);
	}
	
	/**
	 * Shift binds looser than minus, so this is top plus half the distance to the confirm button:
	 * top 100 and button top 300 give 200.
	 */
	public int getOrigin() {return getTop()+(confirm.getTop()-getTop()>>1);}
	
}
