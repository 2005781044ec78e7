/*
 * Shows a short absorb animation of four images centred on a settable point, with a matching sound
 * played on the first tick. run holds each frame for three ticks and, when it steps past the last
 * frame, wraps to frame 0 and sets isEnd.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import belroVel.Voice;

/***************************************************************
 *                                            吸收                                                *
 ***************************************************************/
public class XiShou implements EffectConnect,ShowConnect, RunConnect {
	private boolean isEnd;
	private byte frame;//当前贞数

	private int x;
	private int y;

	private Image imageArray[];//吸收动画的每一帧图片
	private int length=4;
	private int delay;
	private int delayMax=2;
	private boolean isStart;
	public XiShou(ImageManage imageManage, byte _type) {
		imageArray=new Image[length];
for(int i=0;i<length;i++){
	imageArray[i] = imageManage.getImage("xishou"+(i)+".png");
}
Voice.addVoice("/res/music/absorb.wav", "absorb");
	}

	public void paint(Graphics g, int _x, int _y) {
		// Anchor 3 is HCENTER|VCENTER, so x,y is the image centre.
		g.drawImage(imageArray[frame], x-_x, y-_y, 3);
	}

	public void run() {
sound();
		// delay must exceed delayMax, so frames advance on ticks 3, 6, 9 and 12, and the twelfth
		// tick wraps frame back to 0 with isEnd true.
		delay++;
		if(delay>delayMax){
			delay=0;
			frame++;
		}
		// isEnd is true for just that one tick: the next run sees frame 0 and clears it,
		// restarting the loop unless the caller stops calling run.
		if (frame >= length) {
			frame = 0;
			isEnd = true;
		} else {
			isEnd = false;
		}
	}
	public void reset() {
	}
	public boolean isEnd() {
		return isEnd;
	}
	public void setFrame(byte _frame) {
	}
	public byte getFrame() {
		return 0;
	}
	public void setX(int _x) {
		this.x = _x;
	}
	public int getX() {
		return this.x;
	}
	public void setY(int _y) {
		this.y = _y;
	}
	public int getY() {
		return this.y;
	}
	public void setTurn(byte _turn) {
	}
	public void setSpeed(int _speed) {
	}
	public void setAngle(int _angle) {
	}

	public int getWidth() {
		return 0;
	}
	public int getHeight() {
		return 0;
	}

	public void setRoleDirect(byte _rd) {
	}

	public void setSortY(int _sortY) {
	}

	public byte getType() {
		return 0;
	}

	public int getSortY() {
		return 0;
	}

	public int getCenterX() {
		return 0;
	}

	public int getCenterY() {
		return 0;
	}

	public void addEffect(byte _s) {
	}

	public void setAddEffect(byte _s) {
	}

	public void setAnchor(int _anchor) {
	}
	public void sound() {
		if (!this.isStart) {
			isStart = true;
			Voice.play("absorb", 1);
		}
	}
}
