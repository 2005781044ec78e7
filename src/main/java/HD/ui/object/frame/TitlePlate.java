/*
 * A plate topped by a 960×74 banner; paint() draws the plate and then the banner, and the getTitle
 * methods report the banner's bounds.
 */
package HD.ui.object.frame;

import HD.screen.component.Banner;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

public class TitlePlate extends Plate {

	private Banner banner;
	
	/**
	 * Defaults to the centre of the canvas.
	 */
	public TitlePlate() {
		this(GameCanvas.width>>1, GameCanvas.height>>1, Graphics.HCENTER | Graphics.VCENTER);
	}
	
	public TitlePlate(int x, int y, int anchor) {
		super(x, y, anchor);
		banner = new Banner(960,74);
		// The banner is left-aligned with the plate, 24 pixels below its top.
		banner.position(this.getLeft(), this.getTop()+24, Graphics.LEFT | Graphics.TOP);
	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);
		banner.paint(g);
	}
	
	@Override
	public void released() {
		if(banner != null){
			banner.clear();
			banner = null;
		}
	}
	
	
	/**
	 * These getters dereference banner, so they must not be called after released().
	 */
	public int getTitleLeft(){
		return banner.getLeft();
	}
	
	public int getTitleTop(){
		return banner.getTop();
	}
	
	public int getTitleRight(){
		return banner.getRight();
	}
	
	public int getTitleBottom(){
		return banner.getBottom();
	}
	
	public int getTitleMiddleX(){
		return banner.getMiddleX();
	}
	
	public int getTitleMiddleY(){
		return banner.getMiddleY();
	}
}
