/*
 * Draws a grade as small stars in 10x10 cells, or as a crown for 6 and above. A size of 4 makes a
 * 2x2 block. Sizes up to 5 otherwise fill rows of three. Larger sizes load the crown image and
 * take its size as their bounds.
 */
package HD.screen.component;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class StarLevel extends JObject_2 {
	private int size;
	private Image star;
	private final byte DES_COL=10;
	private final byte DES_ROW=10;
	private Image imperialCrown;
	public StarLevel(int size){
		this.size=size;
		star=getImage("star.png", 5);
		if(size==4)initialization(x, y, DES_COL*2, DES_ROW*2, anchor);
		else if(size<6)initialization(x, y, Math.min(3, size)*DES_COL, (size%3==0?size/3:size/3+1)*DES_ROW, anchor);
		else{
			imperialCrown=getImage("icon_imperialcrown.png",6);
			initialization(x, y, imperialCrown.getWidth(), imperialCrown.getHeight(), anchor);
		}
	}
	public void paint(Graphics g){
		//0~3
		if(size<4){
			for(int i=0;i<size;i++){
				// Stars hang by their bottom centre, fill left to right and rise one row every
				// three.
				g.drawImage(star, getLeft()+DES_COL/2+i%3*DES_COL,
						getBottom()-i/3*DES_ROW,33);
			}
		}else if(size==4){
			for(int i=0;i<size;i++){
				g.drawImage(star, getLeft()+DES_COL/2+i%2*DES_COL,
						getBottom()-i/2*DES_ROW,33);
			}
		}else if(size==5){
			int i=0;
			for(;i<3;i++){
				g.drawImage(star, getLeft()+DES_COL/2+i*DES_COL,
						getTop(),17);
			}
			// Size 5 has two stars on the bottom row, at the middle minus 5 and plus 5, so they
			// are centred under the three above.
			for(i=0;i<size-3;i++){
				g.drawImage(star, getMiddleX()-DES_COL+DES_COL/2+i*DES_COL,
						getBottom(),33);
			}
		}else if(imperialCrown!=null){
			g.drawImage(imperialCrown,getMiddleX(),getMiddleY(),3);
		}
	}
}
