/*
 * Base module for a confirm/cancel prompt. init builds an Ask dialog from the subclass's
 * getContext text and the given position. paint and pointer events are forwarded to that dialog,
 * and its confirm or cancel plays a sound before calling back into the subclass's abstract confirm
 * or cancel. The no-argument constructor leaves ask null until init is called, so every forwarding
 * method checks for null first.
 */
package HD.screen;

import HD.AskScreen;

import javax.microedition.lcdui.Graphics;

import ui.OutMedia;

public abstract class RequestScreen extends engineModule.Module {
	protected Ask ask;
	public RequestScreen(){}
	/**
	 * getContext runs inside this constructor, before the subclass constructor body, so it must
	 * not depend on subclass fields set there.
	 */
	public RequestScreen(int argX ,int argY,int anchor){
		init(argX, argY, anchor);
	}
	
	public void init(int argX ,int argY,int anchor){
		ask = new Ask(getContext() , argX , argY , anchor);		
	}
	
	protected abstract String getContext();
    /**
     * 绘图
     */
	public void paint(Graphics g) {
		if(ask!=null){
			ask.paint(g);
		}
	}

    /**
     * 触屏控制
     */
	public void pointerPressed(int x, int y) {
		if(ask != null && ask.collideWish(x, y)){
			ask.pointerPressed(x, y);
		}
	}
	
	/**
	 * Releases are forwarded wherever they land, while presses only reach the dialog when they hit
	 * it.
	 */
	public void pointerReleased(int x, int y) {
		if(ask != null){
			ask.pointerReleased(x, y);
		}
	}
    /**
     * 释放
     */
	public void end() {
		if(ask != null)
			ask.clear();
	}
	
	public class Ask extends AskScreen{
		
		public Ask(String context , int x , int y ,int anchor){
			super(context , x , y , anchor);
		}
		
		public void confirm() {
			OutMedia.playVoice((byte)4,1);
			RequestScreen.this.confirm();
		}

		public void cancel() {
			OutMedia.playVoice((byte)3,1);
			RequestScreen.this.cancel();
		}
	}
	
	protected abstract void cancel();
	protected abstract void confirm();
    
    protected Ask getAskObject() {
        return ask;
    }
}
