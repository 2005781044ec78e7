/*
 * Static drawing helpers for MIDP Graphics: bordered boxes, image or text buttons, a gradient
 * backdrop, outlined text and prebuilt frame images. The image builders draw a frame into a new
 * mutable Image with a drawFrame variant and hand it to Brush.shadeImage with the given alpha.
 */
package other;

import engineModule.GameCanvas;

import torleNia.Brush;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

public class Frame {

	
		// 画出矩形
		public static void drawFrame(Graphics g,Image img, int x, int y, int w,int h,int aw,int ah,int offset,int color){
			
			// Shadow layer at x,y; the face is drawn over it shifted by offset-1, so with offset 0
			// the shadow shows as a one-pixel strip on the right and bottom edges.
			g.setColor(0x7677a2);
			g.fillRoundRect(x, y, w, h,aw,ah);
			
			if (color==-1)
				g.setColor(0xeffdff);
			else
				g.setColor(color);
			g.fillRoundRect(x - 1+offset, y - 1+offset, w, h,aw,ah);
			
			g.setColor(0xe3f4fa);
			g.drawRoundRect(x+offset, y+offset, w-2 ,h-2,aw,ah);
			
			if (img!=null){
				g.drawImage(img, (w>>1)+x+offset, (h>>1)+y+offset, Graphics.HCENTER| Graphics.VCENTER);
			}
		}
		public static void drawFrame(Graphics g,Image img, int x, int y, int w,int h){
			
			g.setColor(0x7677a2);
			g.fillRect(x, y, w, h);
			
			g.setColor(0xeffdff);
			// Shifting the face left by one leaves the shadow's last column, x+w-1, visible.
			g.fillRect(x - 1, y, w, h);

		}
			
		public static void drawBtn(Graphics g,Image _image,String str,int x,int y,boolean flip){
			int halfw = 	_image.getWidth()>>1;
			// Subtraction binds before the shift, so this is (height - fontHeight) / 2; a 30-pixel
			// image with a 16-pixel font gives 7. Anchor 17 below is HCENTER|TOP, and the flipped
			// path sets the text one pixel lower.
			int halfh = 	_image.getHeight()-GameCanvas.fontHeight>>1;
			g.setColor(0);
			if(flip){
				GameCanvas.flipConnect.drawImage(g, _image, x, y, 4);
				GameManage.drawString(g, str, x+halfw, y+halfh+1, 17);
			}else{
				g.drawImage(_image, x+halfw, y, 17);
				GameManage.drawString(g, str, x+halfw, y+halfh, 17);
			}
		}
		
		public static void drawBtn(Graphics g,Image _image,Image _font,String str,int x,int y,boolean flip){
			int halfw = _image.getWidth()>>1;
			int halfh ;
			// A caption image, when given, replaces the string and its height sets the vertical
			// centering.
			if(_font == null)
			 halfh = _image.getHeight()-GameCanvas.fontHeight>>1;
			else
			 halfh = _image.getHeight()-_font.getHeight()>>1;		
			g.setColor(0);
			if(flip){
				GameCanvas.flipConnect.drawImage(g, _image, x, y, 4);
				if(_font == null)
					GameManage.drawString(g, str, x+halfw, y+halfh+1, 17);
				else
					g.drawImage(_font, x+halfw, y+halfh+1, 17);
			}else{
				g.drawImage(_image, x+halfw, y, 17);
				if(_font == null)
					GameManage.drawString(g, str, x+halfw, y+halfh, 17);
				else
					g.drawImage(_font, x+halfw, y+halfh, 17);
			}
		}				
		
		public static Image getBack(int starty,int endy){
			Image imgbuf;
			// Screen-sized buffer; rows outside starty..endy keep the white fill MIDP gives new
			// mutable images.
			imgbuf = Image.createImage(GameCanvas.width,GameCanvas .height);
			Frame.drawcolor(imgbuf.getGraphics(),255, 255,255 , starty, endy,
					153, 204, 255);
			return imgbuf;
		}
		
		private static void drawcolor(Graphics g,int startR,int startG,int startB,
				int startY,int endY,int endR,int endG,int endB){
			for(int y=startY;y<endY;y++){
				int red,green,blue;
				// Fixed-point step scaled by 1024; when a channel's start exceeds its end, the
				// value rises from the end color at startY toward the start color near endY. For
				// getBack's red, 255 to 153 over rows 0..100, row 50 gives
				// ((102<<10)/100*50>>10)+153 = 203. If endY equals startY the loop never runs, so
				// there is no division by zero.
				if(startR>endR)
					red=(((startR-endR)<<10)/(endY-startY)*(y-startY)>>10)+endR;
				else
					red=(((startR-endR)<<10)/(endY-startY)*(y-startY)>>10)+startR;
				if(startG>endG)
					green=(((startG-endG)<<10)/(endY-startY)*(y-startY)>>10)+endG;
				else
					green=(((startG-endG)<<10)/(endY-startY)*(y-startY)>>10)+startG;
				if(startB>endB)
					blue=(((startB-endB)<<10)/(endY-startY)*(y-startY)>>10)+endB;
				else
					blue=(((startB-endB)<<10)/(endY-startY)*(y-startY)>>10)+startB;
				g.setColor(red,green,blue);
				g.drawLine(0, y, GameCanvas.width, y);
			}
		}
		public static void SmallFrame(Graphics g,String text,int x, int y, int w,int h,int aw,int ah,int color){
			
			drawFrame(g, null, x, y, w, h,aw,ah,0,-1);
			
			g.setColor(color);
			// Text is centered horizontally, its top half a font height below y.
			GameManage.drawString(g, text, (w>>1)+x, (GameCanvas.fontHeight>>1)+y, 17);
		}
		
		 public static Image createBackFrame(int w,int h,int _alpha,int yw,int yh){
				Image imgbuf=getImage(w, h,yw,yh);
				return Brush.shadeImage(imgbuf, _alpha, 0, 0, 0);
		 }
			
		 private static Image getImage(int w,int h, int yw,int yh){
				Image imgbuf = Image.createImage(w, h);
				Frame.drawFrame(imgbuf.getGraphics(), null,0, 0,w, h,yw,yh,0,-1);		
			return imgbuf;
		 }
		 
		   public static Image createBackFrame(int w,int h,int _alpha){
				Image imgbuf=getImage(w, h);
				return Brush.shadeImage(imgbuf, _alpha, 0, 0, 0);
		   }
			
			 private static Image getImage(int w,int h){
					Image imgbuf = Image.createImage(w, h);
					Frame.drawFrame(imgbuf.getGraphics(), null,0, 0,w, h);		
				return imgbuf;
			}
			 
			 /**
			  * Outlined text: four copies offset by one pixel in color0, then the string in color1
			  * on top.
			  */
			 public static final void drawString(Graphics g, String s, int x, int y, int anchor,int color0,int color1) {
					g.setColor(color0);
					GameManage.drawString(g,s,x+1, y, anchor);
					GameManage.drawString(g,s,x-1, y, anchor);
					GameManage.drawString(g,s,x, y+1, anchor);
					GameManage.drawString(g,s,x, y-1, anchor);
					g.setColor(color1);
					GameManage.drawString(g,s,x, y, anchor);
			 }
}
