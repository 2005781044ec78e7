/*
 * A labelled text field made of an optional tag image, an optional underline image and a text
 * string, each at its own offset. paint takes a base point; paint2 adds the module offset to a
 * module origin. A press and a release inside the box set by the module offset, width and height
 * fire the attached Event, so setEvent must be called beforehand.
 */
package A.begin.card;

import A.others.Event;

import HD.tool.Config;
import HD.tool.Tool;

import JObject.JObject_2;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DataFrame extends JObject_2 {

	private Image imgTag;
	private Image imgLine;
	private String text;
	private int pixelXText;
	private int pixelYText;
	private int pixelXTag;
	private int pixelYTag;
	private int pixelXLine;
	private int pixelYLine;
	private int pixelXModule;
	private int pixelYModule;
	private int alignText;
	private int width;
	private int height;
	private boolean isPressed;
	private boolean isWrite;
	private Event event;
	private Font font;
	private int color;

	public DataFrame(String pathTag,String pathLine) {
		this.text = "";
		this.font = Config.FONT_20;
		this.color = 0xffffff;
		// Either path may be null to skip that image; both paint methods check the same fields.
		if (pathTag != null) {
			imgTag = getImage(pathTag, 36);
		}
		if (pathLine != null) {
			imgLine = getImage(pathLine, 36);
		}
	}


	public void paint(Graphics g, int x, int y) {
		if (imgTag != null)
			g.drawImage(imgTag, pixelXTag + x, pixelYTag + y, Graphics.LEFT
					| Graphics.TOP);
		if (imgLine != null)
			g.drawImage(imgLine, pixelXLine + x, pixelYLine + y, Graphics.LEFT
					| Graphics.TOP);

		g.setColor(color);
		g.setFont(font);
		g.drawString(text, pixelXText + x, pixelYText + y, alignText);
		// Afterwards the font goes back to GameCanvas.font and the colour to red, so the next
		// drawer starts from those settings rather than this field's.
		g.setFont(GameCanvas.font);
		g.setColor(0xff0000);
	}
	
	/**
	 * Each coordinate sums three parts; e.g. module offset 10, origin 100 and text offset 62 put
	 * the text at x 172.
	 */
	public void paint2(Graphics g, int xModule, int yModule) {
		if (imgTag != null)
			g.drawImage(imgTag, pixelXModule+xModule+pixelXTag, pixelYModule+yModule+pixelYTag, Graphics.LEFT
					| Graphics.TOP);
		if (imgLine != null)
			g.drawImage(imgLine, pixelXModule+xModule+pixelXLine, pixelYModule+yModule+pixelYLine, Graphics.LEFT
					| Graphics.TOP);

		g.setColor(color);
		g.setFont(font);
		g.drawString(text, pixelXModule+xModule+pixelXText, pixelYModule+yModule+pixelYText, alignText);
		g.setFont(GameCanvas.font);
		g.setColor(0xff0000);
	}
	
	public void setText(String text){
		this.text = text;	
	}
	public String getText(){
		return text;
	}
	public void setPixelText(int pixelX,int pixelY){
		this.pixelXText = pixelX;
		this.pixelYText = pixelY;	
	}
	public void setPixelLine(int pixelX,int pixelY){
		this.pixelXLine = pixelX;
		this.pixelYLine = pixelY;	
	}
	public int getPixelXLine(){
		return pixelXLine;
	}
	public int getPixelYLine(){
		return pixelYLine;
	}
	public void setPixelTag(int pixelX,int pixelY){
		this.pixelXTag = pixelX;
		this.pixelYTag = pixelY;	
	}
	public void setAlignText(int alignText){
		this.alignText = alignText;
	}
	public void setPixelXModule(int pixelXModule){
		this.pixelXModule = pixelXModule;
	}
	public int getPixelXModule(){
		return pixelXModule;
	}
	public void setPixelYModule(int pixelYModule){
		this.pixelYModule = pixelYModule;
	}
	public int getPixelYModule(){
		return pixelYModule;
	}
	public void setWidth(int width){
		this.width = width;
	}
	public int getWidth(){
		return width;
	}
	public void setHeight(int height){
		this.height = height;
	}
	public int getHeight(){
		return height;
	}
	/**
	 * Empty, because drawing needs a base point; callers use the overloads that take one.
	 */
	public void paint(Graphics g) {
	}

	/**
	 * Without an event the press is ignored, so no later release can fire. The box has no size
	 * until setWidth and setHeight are called.
	 */
	public void pointerPressed(int xPressed, int yPressed, int xModule, int yModule) {
		if(event==null){
			return;
		}
		
		if(Tool.collideWish(xPressed,yPressed,xModule+pixelXModule,yModule+pixelYModule,pixelXModule+xModule+width,pixelYModule+yModule+height)){
			isPressed = true;
		}
	}

	/**
	 * The event fires only on a release inside the same box after a press there; any release
	 * clears isPressed.
	 */
	public void pointerReleased(int xReleased, int yReleased, int xModule, int yModule) {
		if(isPressed){
			isPressed = false;
			if(event==null){
				return;
			}
			
			if(Tool.collideWish(xReleased,yReleased,xModule+pixelXModule,yModule+pixelYModule,pixelXModule+xModule+width,pixelYModule+yModule+height)){
				isPressed = false;
				event.event();
			}
		}
		
	}
	
	public void setFont(Font font){
		this.font = font;
	}
	public void setColor(int color){
		this.color = color;
	}
	public void setEvent(Event event){
		this.event = event;
	}
	public Event getEvent(){
		return event;
	}
	/**
	 * Only stored here; DataGroup1 reads it to hide its pen.
	 */
	public void setIsWrite(boolean isWrite){
		this.isWrite = isWrite;
	}
	public boolean getIsWrite(){
		return isWrite;
	}
}
