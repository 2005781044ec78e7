/*
 * Abstract base for image buttons. A subclass calls createImage to load the base image, the
 * pressed overlay and a centered word image, and to size the object. setPixel stores an offset
 * inside a frame, and setFrameSite turns that offset into an absolute position. A press arms the
 * button only if it lands on it. The Event fires on release only if the button is armed and the
 * release point still hits it. While pressed, everything is drawn 2 px down and right with the
 * overlay on top.
 */
package A.others;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 *按钮
 */
public abstract class Button extends JObject_2{
	//按钮类型
	public static final byte MORE = 1;
	public static final byte HELP = 2;
	public static final byte VOLUME = 3;
	//无状态的图片
	protected Image button; 
	//状态字
	protected Image word;
	//是否是按下状态
	private boolean isPressed;
	//按下去的图片
	protected Image btPressed;
	//坐标
	protected int xPixel;
	protected int yPixel; 
	//字体的位置,在button中的位置
	protected int xPixelWord;
	protected int yPixelWord;
	//按下去的事件
	private Event event;
	
	public void paint(Graphics g){		
		//按下状态时整体向右下偏移2个像素
		int pixelX = 0;
		int pixelY = 0;
		if (isPressed){
			pixelX = 2;
			pixelY = 2;
		}
		final int translate = Graphics.TOP | Graphics.LEFT;
		g.drawImage(button, getLeft() + pixelX,getTop() + pixelY, translate);
		g.drawImage(word, getLeft() + xPixelWord + pixelX,getTop() + yPixelWord + pixelY, translate);
		// The overlay is drawn last so it covers both the base and the word.
		if (isPressed)	g.drawImage(btPressed, getLeft() + pixelX, getTop() + pixelY, translate);
	}
	
	public void pointerPressed(int xPressed,int yPressed){
		if (collideWish(xPressed,yPressed)) isPressed = true;
	}
	
	public void pointerReleased(int xReleased,int yReleased){
		// A release outside the button clears the pressed state without firing the event.
		if (isPressed){
			isPressed = false;
			if (collideWish(xReleased,yReleased)){
				if (event != null) event.event();
			}
		}
	}
	/**
	 * 设置是否为按下状态
	 */
	public void setIsPressed(boolean isPressed){
		this.isPressed = isPressed;
	}
	/**
	 * 相对于所在frame的位置
	 */
	public void setFrameSite(int xFrame,int yFrame){
		// If setPixel was never called, the offsets are 0 and the button lands exactly at the
		// frame's corner.
		this.position(xPixel + xFrame,yPixel + yFrame, Graphics.TOP | Graphics.LEFT);
	}
	/**
	 * 设置按钮在框架中的位置(相对)
	 */
	public void setPixel(int xPixel,int yPixel){
		this.xPixel = xPixel;
		this.yPixel = yPixel;
	}
	/**
	 * 取得按钮相对于框架的x坐标
	 */
	public int getXPixel(){
		return xPixel; 
	}
	/**
	 * 取得按钮相对于框架的y坐标
	 */
	public int getYPixel(){
		return yPixel;
	}
	//取得按钮类型
	public byte getType(){
		// Always HELP here unless a subclass overrides it.
		return HELP;
	} 
	
	public int getWidth(){
		return button.getWidth();
	}
	
	public int getHeight(){
		return button.getHeight();
	}
	//设置事件
	public void setEvent(Event event){
		this.event =event;
	}
	/**
	 * 子类载入底图、按下图与状态字(状态字居中)
	 */
	protected void createImage(String wordPath){
		button = getImage("button.png", 36);
		btPressed = getImage("button_push.png", 36);
		word = getImage(wordPath, 36);
		// The shift binds after the subtraction, so this is half the size difference rounded down;
		// a 100 px button and a 41 px word give 29.
		xPixelWord = button.getWidth() - word.getWidth() >> 1;
		yPixelWord = button.getHeight() - word.getHeight() >> 1;
		// Hit testing and layout use the base image's size.
		initialization(0, 0, button.getWidth(), button.getHeight(), Graphics.TOP | Graphics.LEFT);
	}
}
