/*
 * Horizontal slider control. paint draws a 3-pixel track with an arrow image beyond each end, and
 * the cursor image move pixels from the left edge. A press on the cursor starts a drag, and
 * dragging keeps move within 0..length. getRatio turns move into a percent, and updata sets move
 * from an external scroll position.
 */
package other;

import JObject.ImageObject;
import JObject.JObject_2;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

public class LinearSlip extends JObject_2{
	private boolean dragged; //鼠标按下
	private boolean hasDragged; //拖动过

	private int length;
	private int move; //当前滑块位置
	private Image arrow;
	private ImageObject cursor;

	private boolean push;

	/**
	 * 默认位置,左上角
	 * @param w
	 */
	public LinearSlip(int w){
		this(0,0,w,20);
	}

	public LinearSlip(int x, int y, int w,  int anchor){
		// Height is fixed at 24 whatever w is.
		initialization(x,y,w,24,anchor);
		
		Image _temp = getImage("slip_arrow.png",5);
		arrow = GameManage.shadeImage(_temp.getHeight(), _temp.getWidth());
		GameCanvas.flipConnect.drawImage(arrow.getGraphics(),_temp,0,0,8);
		
		_temp = getImage("slip_block.png",5);
		Image _image = GameManage.shadeImage(_temp.getHeight(), _temp.getWidth());
		GameCanvas.flipConnect.drawImage(_image.getGraphics(),_temp,0,0,2);
		cursor = new ImageObject(_image);
		length = getWidth() - cursor.getWidth(); //处于横条的实际长度
	}

	@Override
	public void paint(Graphics g){
		
		g.setColor(0x754f3c);
		g.fillRect(getLeft(), getMiddleY() - 1, getWidth(), 3);
		
		g.drawImage(arrow, getLeft(), getMiddleY(), Graphics.VCENTER | Graphics.RIGHT); //起点箭头
		GameCanvas.flipConnect.drawImage(g,arrow,getRight(),getMiddleY()-(arrow.getHeight()>>1),4); //终点箭头

		cursor.position(getLeft() + move, getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
		cursor.paint(g);
	}

	@Override
	public void pointerPressed(int x, int y) {
		if(cursor.collideWish(x, y)){
			dragged = true;
			return;
		}
		
		// A press off the cursor jumps it without starting a drag, subtracting the cursor width
		// and clamping only at 0. E.g. left 10, cursor width 16, x 50 gives move 24.
		move = Math.max(0,x - (getLeft()+cursor.getWidth()));
	}

	@Override
	public void pointerReleased(int x, int y) {
		dragged = false;
		hasDragged = false;
	}

	@Override
	public void pointerDragged(int x, int y) {
		if(dragged){
			hasDragged = true;
			move = Math.min(getWidth()-cursor.getWidth(),Math.max(0,x-(getLeft()+cursor.getWidth())));
		}
	}

	public boolean hasDragged(){
		return hasDragged;
	}
	
	public int getRatio(){
		// Percent of travel, truncated: move 40 of 80 gives 50.
		return move*100/(getWidth()-cursor.getWidth());
	}

	public void reset(){
		move = 0;
	}

	public void updata(int texth, int textmoveh){
		if (texth != 0) {
			// Integer math runs left to right. E.g. length 80, texth 400, textmoveh 100 gives
			// 800000/400/100 = 20. A texth of 0 leaves move as it was.
			move = length * textmoveh * 100 / texth / 100;
			if (move < 0) {
				move = 0;
			} else if (move > length) {
				move =length;
			}
		}
	}
	
	public void push(boolean b){
		this.push = b;
	}
	
	public boolean ispush(){
		return push;
	}
}
