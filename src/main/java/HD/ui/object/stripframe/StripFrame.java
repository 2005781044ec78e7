/*
 * Builds a strip of any width and height from the middle row of a 3x3 tile sheet, drawing it once
 * into an offscreen image in the constructor; paint then only blits that image at the inherited
 * position and anchor. The sheet's left and right thirds become the end caps and its centre third
 * repeats between them, with the last row and column clipped to the leftover size.
 */
package HD.ui.object.stripframe;

import HD.tool.Config;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

public class StripFrame extends JObject_2{
	
	private Image image;
	
	public StripFrame(Image img, int x, int y, int w, int h, int anchor) {
		
		image = GameManage.shadeImage(w, h);
		
		render(image.getGraphics(), img, 0, 0, w, h);
		
		initialization(x, y, w, h, anchor);
	}

	public void paint(Graphics g) {

		g.drawImage(image, x, y ,anchor);
	}
	
	public final void render(Graphics g, Image img, int x, int y, int w, int h) {
        
        // Cells are a third of the source; every draw below is offset by -ih so only the sheet's
        // middle row falls inside each clip.
        int iw = img.getWidth()/3;
        
        int ih = img.getHeight()/3;
        
        int col;
        
        if(w%iw == 0 )
            col = w/iw;
        else
            col = w/iw+1;
        
        int row;
        
        if(h%ih == 0 )
            row = h/ih;
        else
            row = h/ih+1;
        
        for(int i = 0; i<row; i++){
            
        	if (i == row - 1) {
        		
        		g.setClip(x, i*ih+y, iw, h - (row - 1) * ih);
        	}
        	else {
        		
        		g.setClip(x, i*ih+y, iw, ih);
        	}
            
            g.drawImage(img,x, y - ih + i*ih,20);
        }
        
        for(int i = 0; i<row; i++){
        	
        	if (i == row - 1) {
        		
        		g.setClip(x + w - iw, i*ih+y, iw, h - (row - 1) * ih);
        	}
        	else {
        		
        		g.setClip(x + w - iw, i*ih+y, iw, ih);
        	}
        	
            g.drawImage(img, x + w - iw * 3, y - ih + i*ih,20);
        }
        
        // Middle tiles span col-2 columns and the last is clipped to the remainder: iw=10, w=45
        // gives col=5, tiles at 10, 20 and 30 with the last only 45-40=5 wide, leaving 35..45 for
        // the right cap.
        for(int i = 0; i<row; i++ )
            for(int j = 0; j<col-2; j++){
            	
            	if (i == row - 1) {
            		
            		if (j == col - 3) {
            			
            			g.setClip(x+iw+iw*j, ih*i+y, w - (col - 1) * iw, h - (row - 1) * ih);
            		}
            		else {
            			
            			g.setClip(x+iw+iw*j, ih*i+y, iw, h - (row - 1) * ih);
            		}
            	}
            	else {
            		
            		if (j == col - 3) {
            		
            			g.setClip(x+iw+iw*j, ih*i+y, w - (col - 1) * iw, ih);
            		}
            		else {
            			
            			g.setClip(x+iw+iw*j, ih*i+y, iw, ih);
            		}
            	}
            	
                g.drawImage(img, iw*j+x, y - ih + ih*i ,20);
            }
        
        Config.resetClip(g);
    }
}
