/*
 * Draws a horizontal strip of a given width: the left image, then the middle image tiled, then the
 * right image. The constructor works out the fill width, the tile count and the visible width of
 * the last tile once.
 */
package A.others;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

/**
 *横向拼接左、中、右三段图片画成一行
 */
public class LineDraw {
	private ImagePart left;
	private ImagePart right;
	private ImagePart middle;
	private int clipWidth;
	private int middleWidth;
	private int middleLoop;  
	public LineDraw(ImagePart left,ImagePart middle,ImagePart right,int width){
		this.left 	= left;
		this.middle = middle;
		this.right 	= right;
		// Worked case: width 90, left and right 10 each, middle tile 16 gives middleWidth 70,
		// middleLoop 70/16+1 = 5 and clipWidth 70 - 4*16 = 6.
		middleWidth = width - left.getWidth() - right.getWidth(); 
		middleLoop	= middleWidth / middle.getWidth() + 1; 
		clipWidth	= middleWidth - middleWidth / middle.getWidth() * middle.getWidth();
	}
	//中间的部分需要循环画位图,最后一块按剩余宽度裁剪
	//右边的部分画在中间部分之后
	public void paint(Graphics g,int x,int y){
		left.paint(g, x, y);
		for(int i = 0 ; i < middleLoop ; i ++){
			// Only the last tile is clipped, to the remainder width; when the width divides evenly
			// the remainder is 0 and that tile is hidden.
			if(i == middleLoop - 1) g.setClip(left.getWidth() + x + middle.getWidth() * i, y, clipWidth ,middle.getHeight());
			middle.paint(g, left.getWidth() + x + middle.getWidth() * i, y);
		}
		// The clip is reset to the whole canvas, replacing any clip the caller had set, before the
		// right piece is drawn.
		g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
		right.paint(g, left.getWidth() + x + middleWidth, y);
	}
}
