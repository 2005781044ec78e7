/*
 * Vertical slider with no pointer handling. paint draws a 3-pixel track down the middle with
 * arrows beyond both ends and the cursor move pixels below the top. updata uses the same integer
 * mapping and clamping as LinearSlip.
 */
package other;

import JObject.JObject_2;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Slip extends JObject_2{
	private int move; //当前滑块位置

	private int length;

	private Image arrow;
	private Image cursor;
	private boolean push;

	/**
	 * 滑条
	 * @param h 滑条高度
	 */
	public Slip(int h){
		this(0,0,h,20);
	}

	public Slip(int x, int y, int h, int anchor){
		arrow = getImage("slip_arrow.png",5);
		cursor = getImage("slip_block.png",5);
		// Images load first because the height is h minus two arrow heights, leaving room for the
		// arrows; width is fixed at 24.
		initialization(x,y,24,h-arrow.getHeight()*2,anchor);
		length = getHeight() - cursor.getHeight(); //处于竖条的实际长度
	}

	@Override
	public void paint(Graphics g){
		g.setColor(0x754f3c);
		g.fillRect(getMiddleX() - 1, getTop(), 3, getHeight());
		
		//起点箭头
		g.drawImage(arrow, getMiddleX(), getTop(), Graphics.BOTTOM | Graphics.HCENTER);
		//终点箭头
		GameCanvas.flipConnect.drawImage(g,arrow,getMiddleX()-(arrow.getWidth()>>1),getBottom(),4);

		g.drawImage(cursor, getMiddleX(), getTop()+move, Graphics.TOP | Graphics.HCENTER);
	}

	public void reset(){
		move = 0;
	}

	public void updata(int texth, int textmoveh){
		if (texth != 0) {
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
