/*
 * Builds a one-row bar of a requested width from a source image cut into thirds, rendering it once
 * into an offscreen image that paint blits, one pixel lower while pushed. The source height is
 * kept; a width of zero or less leaves no image, so nothing is drawn, and released clears it the
 * same way.
 */
package HD.ui.object.viewframe;

import HD.tool.Config;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

public class LinearFrame extends JObject_2 {

	private boolean push;
	
	private Image image;
	
	public LinearFrame(Image image, int width) {
		
		this(image, 0, 0, width, 20);
	}
	
	public LinearFrame(Image img, int x, int y, int w, int anchor) {
		
		if (w > 0) {
			
			image = GameManage.shadeImage(w, img.getHeight());
			
			render(image.getGraphics(), img, 0, 0, w);
		}
		
		initialization(x, y, w, img.getHeight(), anchor);
	}
	
	public void push(boolean push) {
		
		this.push = push;
	}
	
	public boolean ispush() {
		
		return push;
	}

	public void paint(Graphics g) {
		
		if (image != null) {
			
			if (ispush()) {
				
				g.drawImage(image, x, y + 1, anchor);
			}
			else {
				
				g.drawImage(image, x, y, anchor);
			}
		}
	}
	
	public final void render(Graphics g, Image img,int x,int y, int w){
        
        // Wider than the source: left third as a cap, middle third repeated, right third as a cap.
        // With a 30-pixel source and w=95, iw=10 and col=10, the loop lays 7 tiles so d=80, the
        // remainder clip is 95-80-10=5 wide, and the right cap fills 85..95.
        if(w > img.getWidth()){
        	
        	int iw = Math.max(1, img.getWidth()/3);
            
        	int ih = img.getHeight();
            
            int col;
            
            if(w%iw == 0){
            	
                col = w/iw;
            }
            else{
            	
                col = w/iw+1;
            }
            
            int d = iw;
            
            for(int j = 0; j<col-3; j++){
            	
	            g.setClip(x+iw+iw*j, y, iw, ih);
	            
	            g.drawImage(img, iw*j + x, y,20);
	            
	            d += iw;
            }
            
            g.setClip(x,y, iw, ih);
            
            g.drawImage(img, x,y,20);
            
            g.setClip(x + d,y, w - d - iw, ih);
            
            g.drawImage(img, x + d - iw, y, 20);
            
            g.setClip(x + w - iw, y, iw, ih);
            
            g.drawImage(img, x + w, y, Graphics.RIGHT | Graphics.TOP);
            
            Config.resetClip(g);
        }
        else if(w < img.getWidth()){
        	
        	int ih = img.getHeight();
        	
        	int left = w / 2;
        	
        	int right = img.getWidth() - left;
        	
        	g.setClip(x, y, left, ih);
            
            g.drawImage(img, x,y,20);
            
            g.setClip(x + left, y, right, ih);
            
            g.drawImage(img, x + w, y, Graphics.RIGHT | Graphics.TOP);
            
            Config.resetClip(g);
        }
        else if(w == img.getWidth()){
        	
        	g.drawImage(img, x, y, 20);
        }
    }
	
	public Image getImage() {
		
		return image;
	}
	
	public void released() {
		
		image = null;
	}
}
