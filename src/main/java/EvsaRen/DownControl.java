/*
 * Drives one falling head. After a delay set by setTime, each paint draws a HeadDown and moves it
 * down with growing speed until its bottom reaches limity+3. HeadDown then runs its frame
 * sequence, and the head is finally held at limity. paint both draws and advances state, so the
 * fall is tied to how often paint is called.
 */
package EvsaRen;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;

/**
 * 下降部分的控制
 * 
 *
 */
public class DownControl extends JObject_2 {

	private HeadDown headdown;

	/**
	 * Pixels moved on the next step; it grows by acspeed each step, giving 10, 22, 34, 46.
	 */
	private int speed = 10;
	private byte acspeed = 12;

	/**
	 * 0 while falling or playing frames, 1 once held at limity.
	 */
	private byte mode;
	private int limity;
	
	
	private short time;
	/**
	 * Start time taken at the first paint; 0 means the delay has not started.
	 */
	private long currenttime;

	/**
	 * 弹下来部分的控制，包括文字、头部等
	 * @param x
	 * @param y
	 * @param anchor
	 * @param limity 
	 * 限定的最终高度，这是作为计算图片的底的位置来参考，防止最后是在最后的底又出现
	 */
	public DownControl(int x, int y, int anchor, int limity) {
		this.limity = limity;
		// HeadDown gets limity+3 as its limit, the same point that logic falls to.
		headdown = new HeadDown(limity+3);
		initialization(x, y, headdown.getWidth(), headdown.getHeight(), anchor);
	}
	public DownControl(int x, int y, int anchor, int limity,String[] name,int fram) {
		this.limity = limity;
		headdown = new HeadDown(limity+3,name,fram);
		initialization(x, y, headdown.getWidth(), headdown.getHeight(), anchor);
	}
	
	public void setTime(int t){
		// Stored as a short, so delays over 32767 ms wrap.
		time=(short) t;
	}
	
	public void position(int x, int y, int anchor) {
		headdown.position(x, y, anchor);
	}

	public void paint(Graphics g) {
		if (currenttime==0) {
			currenttime = System.currentTimeMillis();
		}
		// Nothing is drawn or moved until time ms have passed since the first paint.
		if (System.currentTimeMillis()-currenttime>=time) {
			headdown.paint(g);
			logic();
		}
	}

	public void logic() {
		switch (mode) {
		case 0:
			if (headdown.getBottom() < limity+3) {
				//为了防止越过位置
				if (headdown.getBottom() + speed > limity+3) {
					headdown.position(headdown.getMiddleX(), limity+3, 33);
				} else {
					headdown.position(headdown.getMiddleX(), headdown
							.getBottom()
							+ speed, 33);
				}
				speed += acspeed;
			}else if(headdown.getlastframe()){//当下到最底的位置的时候，继续播放完下限定位置的帧动画
				//当下降完了得时候就绘制到限定的位置上来
				headdown.position(headdown.getMiddleX(), limity, 33);
				mode = 1;
			}
			// Reaching the limit switches HeadDown from its still image to its frame sequence;
			// once the head is moved up to limity this test no longer matches.
			if (headdown.getBottom()==limity+3) {
				headdown.setshow(false);
			}
			break;
		case 1:
			// Held at limity on every later frame.
			headdown.position(headdown.getMiddleX(), limity, 33);
			break;
		}
	}

	/**
	 * 是否播放完
	 * @return
	 */
	public boolean isfinish() {
		return headdown.isfinish();
	}
	public int getRight(){
		return headdown.getRight();
	}
	public int getlimity(){
		return limity;
	}
	
	public void released() {
		headdown.clear();
	}
}
