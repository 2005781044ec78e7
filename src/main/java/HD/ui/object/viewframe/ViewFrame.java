/*
 * Builds a resizable panel from a 3x3 nine-slice source, drawing it once into an offscreen image
 * of the requested size in the constructor. paint blits that image with the anchor, or, for a
 * non-zero trans, passes it to GameCanvas.flipConnect at the top-left corner with that value. A
 * width or height of zero or less creates no image, so paint draws nothing and getImage returns
 * null; released leaves the same state.
 */
package HD.ui.object.viewframe;

import HD.tool.Config;

import JObject.JObject_2;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

public class ViewFrame extends JObject_2{
	
	/**
	 * Zero means plain drawing; the trans constructors set it after delegating, so the rendered
	 * pixels never depend on it.
	 */
	private int trans;
	
	private Image image;
	
	public ViewFrame(Image img,int x,int y,int w,int h, int anchor){
		
		trans = 0;
		
		if(w > 0 && h > 0){
			
			 image = GameManage.shadeImage(w, h);
			 
			 render(image.getGraphics(), img, 0, 0, w, h);
		}
		
		initialization(x,y,w,h,anchor);
	}
	
	public ViewFrame(Image img,int w,int h){
		
		this(img, 0, 0, w, h, 20);
	}
	
	public ViewFrame(Image img,int w,int h,int trans){
		
		this(img, 0, 0, w, h, 20);
		
		this.trans = trans;
	}
	
	public ViewFrame(Image img,int x,int y,int w,int h, int anchor, int trans){
		
		this(img, x, y, w, h, anchor);
		
		this.trans = trans;
	}

	public void paint(Graphics g) {
		
		if (image != null) {
			
			if (trans == 0) {
				
				g.drawImage(image, x ,y, anchor);
			}
			else {
				
				GameCanvas.flipConnect.drawImage(g, image, getLeft(), getTop(), trans);	
			}
		}
	}
	
	public Image getImage() {
		
		return image;
	}
	
	public final void render(Graphics g, Image img,int x,int y,int w,int h){
        
        // Cells are a third of the source, at least 1 so the divisions below never divide by zero.
        // Each piece draws the whole source offset so only the wanted cell lands inside its clip.
        int iw = Math.max(1, img.getWidth()/3);
        
        int ih = Math.max(1, img.getHeight()/3);
        
        int col;
        
        if (w % iw == 0) {
        	
            col = w / iw;
        }
        else{
        	
            col = w / iw + 1;
        }
        
        int row;
        
        if (h % ih == 0) {
        	
            row = h / ih;
        }
        else {
        	
            row = h / ih + 1;
        }
        
        // Order is centre fill, edges, corners. Trailing cells are clipped to the remainder: a
        // 30x30 source with w=45, h=25 gives iw=ih=10, col=5, row=3, so one centre row only
        // 25-20=5 high and a last column 45-40=5 wide, before the bottom edge takes 15..25.
        for (int i = 0; i < row - 2; i++) {
            
        	for (int j = 0; j < col - 2; j++) {
            
        		if (i == row - 3) {
        			
        			if (j == col - 3) {
        				
        				g.setClip(x + iw + iw*j, y + ih + ih*i, w - (col - 1) * iw, h - (row - 1) * ih);
        			}
        			else {
        				
        				g.setClip(x + iw + iw*j, y + ih + ih*i, iw, h - (row - 1) * ih);
        			}
        		}
        		else {
        			
        			if (j == col - 3) {
        				
        				g.setClip(x + iw + iw*j, y + ih + ih*i, w - (col - 1) * iw, ih);
        			}
        			else {
        				
        				g.setClip(x + iw + iw*j, y + ih + ih*i, iw, ih);
        			}
        		}
        		
        		g.drawImage(img, iw*j + x, ih*i + y, 20);
        	}
        }
        
        for (int i = 0; i < col - 2; i++) {
        	
        	if (i == col - 3) {
        		
        		g.setClip(x + iw + iw * i,y,w - (col - 1) * iw, ih);
        	}
        	else {
        		
        		g.setClip(x + iw + iw * i,y, iw, ih);
        	}
        	
        	g.drawImage(img, iw*i+x,y,20);
        }
        
        for (int i = 0; i < row - 2; i++) {
        	
        	if (i == row - 3) {
        		
        		g.setClip(x,y + ih + i*ih, iw, h - (row - 1) * ih);
        	}
        	else {
        		
        		g.setClip(x,y + ih + i*ih, iw, ih);
        	}
        	
        	g.drawImage(img, x, i*ih + y, 20);
        }
        
        for (int i = 0; i < row - 2; i++) {
        	
        	if (i == row - 3) {
        		
        		g.setClip(x + w - iw,y + ih + i*ih, iw, h - (row - 1) * ih);
        	}
        	else {
        		
        		g.setClip(x + w - iw,y + ih + i*ih, iw, ih);
        	}
        	
        	// Right and bottom pieces are anchored at x+w or y+h so the source's right column or
        	// bottom row meets the panel edge whatever its size.
        	g.drawImage(img, x + w, i*ih + y, Graphics.RIGHT | Graphics.TOP);
        }
        
        for (int i = 0; i < col - 2; i++) {
        	
        	if (i == col - 3) {
        		
        		g.setClip(x + iw + iw * i,y + h - ih,w - (col - 1) * iw,ih);
        	}
        	else {
        		
        		g.setClip(x + iw + iw * i,y + h - ih,iw,ih);
        	}
        	
        	g.drawImage(img, iw*i + x,y + h,Graphics.LEFT | Graphics.BOTTOM);
        }
        
        g.setClip(x,y,iw,ih);
        
        g.drawImage(img, x,y,20);
        
        g.setClip(x + w - iw,y,iw,ih);
        
        g.drawImage(img, x + w, y,Graphics.RIGHT | Graphics.TOP);
        
        g.setClip(x,y + h - ih,iw,ih);
        
        g.drawImage(img, x, y + h,Graphics.LEFT | Graphics.BOTTOM);
        
        g.setClip(x + w - iw,y + h - ih,iw,ih);
        
        g.drawImage(img, x + w,y + h,Graphics.RIGHT | Graphics.BOTTOM);
        
        Config.resetClip(g);
    }
	
	/**
	 * Drops the rendered image and requests a garbage collection; later paints draw nothing.
	 */
	public void released() {
		
		if (image != null) {
			
			image.isMutable();
			
			image = null;
			
			System.gc();
		}
	}
}
