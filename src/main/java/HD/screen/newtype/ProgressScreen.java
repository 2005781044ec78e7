/*
 * Shows a panel with animated text and a progress bar that fills on its own, then closes itself.
 * Each run() tick widens a clip over the frame image by 4 pixels, and paint() draws only the part
 * inside that clip. When the bar reaches the frame's width, the screen removes itself and fires
 * the completion event once. The close button also removes the screen, but fires the separate
 * close event instead.
 */
package HD.screen.newtype;

import HD.connect.EventConnect;
import HD.effect.connect.WordJumpEffect;
import HD.screen.component.Background;
import HD.screen.component.GlassButton;
import HD.tool.Config;
import HD.tool.ImageReader;

import JObject.LinearClipObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

public class ProgressScreen extends engineModule.Module {
	private EventConnect closeEvent;
	private EventConnect event;
	/**
	 * Width in pixels of the frame image revealed so far; it starts at 0 and grows until it equals
	 * the frame width.
	 */
	private int move;
	/**
	 * Set once the bar is full, so later run() calls neither move the bar nor fire the event
	 * again.
	 */
	private boolean stop;
	
	private Background bg;
	private WordJumpEffect effect;
	private CloseBtn btn;

	private Image progressFrame;
	private LinearClipObject progressBg;
	
	public ProgressScreen(String context, int x, int y, int anchor) {
		bg = new Background(160);
		bg.position(x, y, anchor);
		
		effect = new WordJumpEffect(Config.FONT_30, context, 0xffffff);
		effect.start();
		
		btn = new CloseBtn();
		
		progressFrame = ImageReader.getImage("progress_frame.png", 5);
		progressBg = new LinearClipObject(ImageReader.getImage("progress_background.png", 5),
				progressFrame.getWidth());
	}
	
	public void setEvent( EventConnect event ) {
		this.event = event;
	}
	
	public void setCloseEvent( EventConnect event ) { closeEvent = event; }
	
	@Override
	public void paint(Graphics g) {
		bg.paint(g);
		
		// The text sits 4 pixels above the panel's middle and the bar 4 pixels below it, so the
		// two don't overlap.
		effect.position(bg.getMiddleX(), bg.getMiddleY() - 4, Graphics.BOTTOM | Graphics.HCENTER);
		effect.paint(g);
		
		progressBg.position(bg.getMiddleX(), bg.getMiddleY() + 4, Graphics.TOP | Graphics.HCENTER);
		progressBg.paint(g);
		
		// reveal the progress frame up to the current width
		g.setClip(progressBg.getLeft(), 0, move, GameCanvas.height);
		// The clip spans the whole canvas height, so only its width of move pixels limits what is
		// drawn; resetClip follows so the close button isn't clipped too.
		g.drawImage(progressFrame, progressBg.getMiddleX(), progressBg.getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
		Config.resetClip(g);

		btn.position(bg.getRight() - 16, bg.getTop() + 16, Graphics.TOP | Graphics.RIGHT);
		btn.paint(g);
	}

	@Override
	public void run() {
		if ( !stop ) {
			// Example with a 150-pixel frame: move goes 0, 4, …, 148; then 148+4 is not below 150,
			// so move is set to exactly 150 and the screen finishes.
			if ( (move + 4) < progressFrame.getWidth() ) {
				move += 4;
			} else {
				move = progressFrame.getWidth();
				stop = true;
				
				// The screen is removed before the event runs, so anything the event loads appears
				// without this screen.
				exit();
				if ( event != null ) {
					event.action();
				}
			}
		}
	}

	@Override
	public void end() {
		if ( bg != null ) {
			bg.clear();
		}
	}

	private void exit() {
		GameManage.remove(this);
	}
	
	@Override
	public void pointerPressed(int x, int y) {
		if ( btn.collideWish(x, y) ) {
			btn.push(true);
		}
	}
	
	@Override
	public void pointerReleased(int x, int y) {
		if ( btn.ispush() && btn.collideWish(x, y) ) {
			btn.action();
		}
		// Every release clears the pressed state, so a press that ends outside the button triggers
		// nothing.
		btn.push(false);
	}
	
	private class CloseBtn extends GlassButton {

		@Override
		public Image getWordImage() {
			return getImage("word_close.png", 7);
		}

		@Override
		public void action() {
			OutMedia.playVoice((byte) 3, 1);
			
			ProgressScreen.this.exit();
			
			if ( closeEvent != null ) {
				closeEvent.action();
			}
		}
		
	}
	
}
