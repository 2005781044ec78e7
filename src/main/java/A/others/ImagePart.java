/*
 * Pairs an image with a draw transform: turn 0 draws it plainly, and any other value goes through
 * GameCanvas.flipConnect. The width is clamped to at least 1 because LineDraw divides by it.
 */
package A.others;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 *提供一个放置图片，和图片方向，以及得到图片宽高的类
 */
public class ImagePart {
	//图片
	private Image image;
	//画的时候的方向
	private int turn;
	//宽 
	private int width;
	
	public ImagePart(Image image){
		this.image = image;
		width = image.getWidth();
		//宽度至少为1
		if (width < 1) width = 1;
	}
	//设置绘画时的方向
	public void setTurn(int turn){
		this.turn = turn;
	}
	
	public int getWidth(){
		return width; 
	}
	
	public int getHeight(){
		return image.getHeight();
	}
	
	public void paint(Graphics g,int x,int y){
		if(turn == 0) g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
		else GameCanvas.flipConnect.drawImage(g, image, x, y, turn);
	}
}
