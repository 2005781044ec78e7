/*
 * Shows a Frame as a brief notice that is driven only by paint calls. In state 0 it slides from 64
 * px right of screen center to center while fading in. State 1 holds it for 150 ms, and state 2
 * slides it 64 px left while fading back to the starting alpha. At that point finish is set.
 * exit() jumps straight to state 2.
 */
package A.others;

import HD.tool.Tool;

import JObject.JObject_2;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

/**
 *提示框
 */
public class FrameInfo extends JObject_2 {
	private boolean finish;
	private Frame frame;
	private byte state;
	private int alpha;
	private int cutAlpha;
	private int initalpha = 50;
	private int x;
	private int width = 64;
	private int y;
	private long time;
	
	public FrameInfo(String context){
		x = width;
		y = 0;
		alpha = initalpha;
		// (255 - 50) / 7 = 29 alpha per paint call.
		cutAlpha = (255 - initalpha) / 7;
		frame = new Frame(context);
		
	}
	
	public void paint(Graphics g){	
		frame.setAlpha(alpha);
		frame.position((GameCanvas.width >> 1) + x,(GameCanvas.height >> 1) + y, Graphics.VCENTER | Graphics.HCENTER);
		frame.paint(g);
		// Once finished, the frame is still drawn at its last position and alpha each call.
		if (finish) return;
		switch(state){
		case 0:
			alpha = Math.min(alpha + cutAlpha, 255);
			x = Tool.wave(0, x, 2);
			if (x <= 0){
				x = 0;
				state = 1;
				time = System.currentTimeMillis();
			}
			break;
		case 1:
			if (System.currentTimeMillis() - time > 150)  state = 2;
			break;
		case 2:
			alpha = Math.max(alpha - cutAlpha, initalpha);
			x = Tool.wave(-width, x, 2);
			if (x <= -width) {
				x = -width;
				finish = true;
			}
			break;
		}
	}
	
	public boolean finish(){
		return finish;
	}
	
	public void exit(){
		// Fading out starts from whatever alpha and offset the notice has reached.
		state = 2;
	}
}
