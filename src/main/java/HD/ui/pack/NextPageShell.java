/*
 * A page-turning bar: a left arrow button, a right arrow button, and a "page/total" counter
 * centred between them. Subclasses supply the current page and the page count through getPage and
 * getPageLimit, and they react to the arrows through pageUp and pageDown. Until setScale is
 * called, paint draws straight onto the caller's Graphics. After setScale, each paint redraws the
 * parts into an offscreen image and draws that image through a scale matrix. The pointer handlers
 * then map touches back into image coordinates using the position saved by the latest scaled
 * paint, so a paint must come before touches map correctly.
 */
package HD.ui.pack;

import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberF;

import JObject.ImageObject;
import JObject.JObject_2;

import android.graphics.Matrix;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

public abstract class NextPageShell extends JObject_2 {

	/**
	 * Top-left corner of the bar, stored on each scaled paint; the pointer handlers subtract it
	 * before dividing by the scale.
	 */
	private int POSITION_X, POSITION_Y;
	
	private float SCALE_WIDTH, SCALE_HEIGHT;
	
	/**
	 * Stays null until setScale is called; when it is non-null, paint uses the offscreen path and
	 * the pointer handlers rescale coordinates.
	 */
	private Matrix matrix;
	
	private Image render;
	
	private Graphics renderGraphics;
	
	private JButton pageUp;
	
	private JButton pageDown;
	
	private NumberF pageInfo;
	
	/**
	 * The bar's height is taken from the left button's height; the caller sets only the width.
	 */
	public NextPageShell(int width) {
		pageUp = new LeftBtn();
		pageDown = new RightBtn();
		pageInfo = new NumberF();
		initialization(x, y, width, pageUp.getHeight(), anchor);
	}
	
	public void setScale(float c, float r) {
		this.SCALE_WIDTH = c;
		this.SCALE_HEIGHT = r;
		// The offscreen image is 4 pixels wider than the current bounds. The bounds are then reset
		// to the image size times the scale: for example, a 200x40 bar with scale 1.5 gets a
		// 204x40 image and 306x60 bounds.
		render = GameManage.shadeImage(getWidth() + 4, getHeight());
		renderGraphics = render.getGraphics();
		matrix = new Matrix();
		matrix.setScale(SCALE_WIDTH, SCALE_HEIGHT);
		this.initialization(x, y, (int) (render.getWidth() * c),
				(int) (render.getHeight() * r), anchor);
	}
	
	public void paint(Graphics g) {
		if (render == null) {
			render(g);
		} else {
			// These positions are in image space, 2 pixels in from each side edge and centred
			// vertically.
			pageUp.position(2, render.getHeight() >> 1, Graphics.LEFT | Graphics.VCENTER);
			pageUp.paint(renderGraphics);
			pageDown.position(render.getWidth() - 2, render.getHeight() >> 1, Graphics.RIGHT | Graphics.VCENTER);
			pageDown.paint(renderGraphics);
			// The counter shows the page one-based, and the total is clamped to at least 1, so
			// page 0 with a limit of 0 reads "1/1".
			pageInfo.setNumber((getPage() + 1) + "/" + Math.max(1, getPageLimit()));
			pageInfo.position(render.getWidth() >> 1, render.getHeight() >> 1, Graphics.HCENTER | Graphics.VCENTER);
			pageInfo.paint(renderGraphics);
			// Saved so that the pointer handlers can undo the translation and scale.
			POSITION_X = getLeft();
			POSITION_Y = getTop();
			g.translate(POSITION_X, POSITION_Y);
			g.drawImage(render, matrix);
			g.translate(-POSITION_X, -POSITION_Y);
			renderGraphics.createBitmap();
		}
	}
	
	/**
	 * The unscaled path places the buttons against the bar's own screen edges.
	 */
	private void render(Graphics g) {
		pageUp.position(getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
		pageUp.paint(g);
		pageDown.position(getRight(), getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
		pageDown.paint(g);
		pageInfo.setNumber((getPage() + 1) + "/" + Math.max(1, getPageLimit()));
		pageInfo.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		pageInfo.paint(g);
	}
	
	@Override
	public void pointerPressed(int x, int y) {
		int xx = x, yy = y;
		if (matrix != null) {
			// For example, with the bar at 100,50 and a scale of 2, a touch at 120,70 maps to
			// 10,10 in the image; the int cast truncates.
			xx = (int) ((x - POSITION_X) / SCALE_WIDTH);
			yy = (int) ((y - POSITION_Y) / SCALE_HEIGHT);
		}
		// Only one button gets the push per touch, and the left button is checked first.
		if (pageUp.collideWish(xx, yy)) {
			pageUp.push(true);
		} else if (pageDown.collideWish(xx, yy)) {
			pageDown.push(true);
		}
	}
	
	@Override
	public void pointerReleased(int x, int y) {
		int xx = x, yy = y;
		if (matrix != null) {
			xx = (int) ((x - POSITION_X) / SCALE_WIDTH);
			yy = (int) ((y - POSITION_Y) / SCALE_HEIGHT);
		}
		// An action fires only when the release lands on the button that is still pushed. Both
		// push flags are cleared afterwards either way, so sliding off a button cancels it.
		if (pageUp.ispush() && pageUp.collideWish(xx, yy)) {
			pageUp.action();
		} else if (pageDown.ispush() && pageDown.collideWish(xx, yy)) {
			pageDown.action();
		}
		pageUp.push(false);
		pageDown.push(false);
	}
	
	/**
	 * By default the bar reports page 0 of 1; subclasses override these to show real values.
	 */
	protected int getPage() {return 0;}
	
	protected int getPageLimit() {return 1;}
	
	protected abstract void pageDown();
	
	protected abstract void pageUp();
	
	private class RightBtn extends JButton {
		
		private ImageObject arrow;
		
		public RightBtn() {
			// The same arrow image as LeftBtn is drawn into a blank image of equal size through
			// GameCanvas.flipConnect, giving this button its own transformed copy.
			Image btn = getImage("arrowbtn.png", 5);
			Image img = GameManage.shadeImage(btn.getWidth(), btn.getHeight());
			GameCanvas.flipConnect.drawImage(img.getGraphics(), btn, 
					0, 0, 1);
			arrow = new ImageObject(img);
			initialization(x, y, arrow.getWidth(), arrow.getHeight(), anchor);
		}
		
		public void paint(Graphics g) {
			// While pushed, the arrow shifts 2 pixels outward, to the right here and to the left
			// in LeftBtn.
			if (ispush()) {
				arrow.position(getMiddleX() + 2, getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			} else {
				arrow.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			}
			arrow.paint(g);
		}
		
		/**
		 * The right arrow plays the sound and then calls the outer pageDown; LeftBtn calls pageUp.
		 */
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			NextPageShell.this.pageDown();
		}
	}

	private class LeftBtn extends JButton {

		private ImageObject arrow;
		
		public LeftBtn() {
			arrow = new ImageObject(getImage("arrowbtn.png", 5));
			initialization(x, y, arrow.getWidth(), arrow.getHeight(), anchor);
		}
		
		public void paint(Graphics g) {
			if (ispush()) {
				arrow.position(getMiddleX() - 2, getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			} else {
				arrow.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			}
			arrow.paint(g);
		}
		
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			NextPageShell.this.pageUp();
		}
	}
}
