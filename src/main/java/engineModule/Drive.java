/*
 * Runs the game loop on its own thread: each pass runs the canvas's frame logic, requests a
 * repaint, then sleeps away whatever is left of the GameCanvas.frameDelay budget. The loop stops
 * once stopThread clears the volatile flag.
 */
package engineModule;

import javax.microedition.lcdui.Display;

public final class Drive extends Thread {
	private Display display;
	private GameCanvas canvas;
	private int extend;
	private long frameStartTime, frameEndTime, runRate;
	private boolean multiple;
	private volatile boolean isRun;
	
	public Drive(Display display, GameCanvas canvas) {
		this.display = display;
		this.canvas = canvas;
		multiple = false;
		isRun = true;
	}
	
	public void run() {
		while (isRun) {
			canvas.run();		/* 主内容层 */
			canvas.repaint();
			
			if (multiple) {
				long runTime = System.currentTimeMillis() - frameEndTime;
				long multipleValue;
				if (runTime == 0)
					multipleValue = 4;
				else
					multipleValue = GameCanvas.frameDelay / runTime;		/* 当前过了几帧 */
				if (multipleValue == 0) {
					multipleValue = 1;
				} else if (multipleValue > 4) {
					multipleValue = 4;
				}
				controlTime((int)(GameCanvas.frameDelay / multipleValue));
				runRate = multipleValue;
				frameEndTime = System.currentTimeMillis();
			} else {
				controlTime(GameCanvas.frameDelay);
			}
		}
	}
	
	public final void stopThread() {
		isRun = false;
	}
	
	private void controlTime(int frameDelay) {
		frameStartTime = System.currentTimeMillis();	/* 当前时间 */
		try {
			// The wait is the frame budget minus the time since the last frame ended: with a 40 ms
			// delay and 15 ms of work, it sleeps 25 ms. A negative wait throws and the exception
			// is swallowed, so the next frame starts at once. This happens on an overrun, or on
			// the first frame while frameEndTime is still 0.
			sleep((frameDelay + extend) - (frameStartTime - frameEndTime));		/* 延迟处理 */
		} catch (Exception e) {}
		frameEndTime = System.currentTimeMillis();
		extend = 0;
	}
	
	public final int getMultiple() {
		return (int)runRate;
	}
	
	public final void setMultiple(boolean check) {}
}
