/*
 * Module that shows an error message in an ErrorFrame and slides the frame horizontally into the
 * screen centre. createRes must run before run, paint or the pointer handlers, because it creates
 * the frame they all use.
 */
package A.begin.dialogFrame;

import HD.tool.Tool;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

public class ErrorBoard extends engineModule.Module{
	private String text;
	private ErrorFrame errorFrame;
	private int xFrame;
	private byte state;
	private final byte ENTER = 1;
	
	public ErrorBoard(String text) {
		this.text = text;
	}
	public void createRes() {
		int xTmp = GameCanvas.width;
		int yTmp;
		// Any screen height beyond 88+45+449 is split in half and added to the 88-pixel top
		// margin; for example, a height of 700 gives a deviation of 59 and a yTmp of 147.
		int deviation = (GameCanvas.height - 88 -45 -449) / 2;
		if(deviation > 0){yTmp = 88 + deviation;}else{yTmp = 88;}
		errorFrame = new ErrorFrame(text, xTmp, yTmp);
		xFrame = (GameCanvas.width - errorFrame.getWidth()) >> 1;
		state = ENTER;
	}
	public void run() {
		// While entering, the frame's left edge is set to whatever Tool.wave returns from the
		// target xFrame and the current left, starting from x = screen width. Once the returned
		// value equals xFrame, state drops to 0 and run stops moving it.
		if(state == ENTER){
			int xTmp = HD.tool.Tool.wave(xFrame, errorFrame.getLeft(), 2);
			errorFrame.setSite(xTmp, errorFrame.getTop());
			if(xTmp == xFrame){
				state = 0;
			}
		}

	}
	public void paint(Graphics g) {
		errorFrame.paint(g);
	}
	public void pointerPressed(int x,int y){
		errorFrame.pointerPressed(x, y);
	}
	public void pointerReleased(int x,int y){
		errorFrame.pointerReleased(x, y);
	}
}
