/*
 * Plays a single fire animation below a battle role. Its screen position and anchor are fixed in
 * the constructor from the role's bounds and side, so later moves of the role or calls to setX and
 * setY do not move it. run() advances the animation and plays the fire sound on its first tick.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;

import belroVel.Voice;

/**
 * 火效果 2
 */
public class Fire2 implements EffectConnect, ShowConnect, RunConnect {
	private SimplePicture fire; //火焰效果
	private BattleRoleConnect br; //绑定战斗角色
	private int x; //X坐标
	private int y; //Y坐标
	private int anchor; //锚点
	private boolean isStart;

	/**
	 * 构造器
	 * @param im
	 * @param br
	 */
	public Fire2(ImageManage im, BattleRoleConnect br) {
		fire = new SimplePicture(im, "fire_a", 7, 6, 2);
		this.br = br;
		// Site direct 0 centres the effect on the role and 33 below its bottom; any other side
		// shifts it 13 to the right and 36 below.
		if (br.getSiteDirect() == 0) {
			x = br.getX() + (br.getWidth() >> 1);
			y = br.getY() + br.getHeight() + 33;
		} else {
			x = br.getX() + (br.getWidth() >> 1) + 13;
			y = br.getY() + br.getHeight() + 36;
		}
		// 33 is Graphics.HCENTER | Graphics.BOTTOM, so (x, y) is the bottom centre of the frame.
		anchor = 33;
		Voice.addVoice("/res/music/fire.wav", "fire");
	}

	@Override
	public void run() {
		sound();
		fire.run();
	}

	@Override
	public void addEffect(byte effectType) {
		//无用
	}

	@Override
	public byte getFrame() {
		//无用
		return 0;
	}

	@Override
	public int getHeight() {
		//无用
		return 0;
	}

	@Override
	public byte getType() {
		//无用
		return 0;
	}

	@Override
	public int getWidth() {
		//无用
		return 0;
	}

	@Override
	public int getX() {
		//无用
		return 0;
	}

	@Override
	public int getY() {
		//无用
		return 0;
	}

	@Override
	public boolean isEnd() {
		// Ends when the SimplePicture reports that it has finished.
		return fire.isEnd;
	}

	@Override
	public void paint(Graphics g, int mapX, int mapY) {
		// Subtracting the map scroll offsets turns world coordinates into screen coordinates.
		fire.paint(g, x - mapX, y  - mapY, anchor);
	}

	@Override
	public void reset() {
		//无用
	}

	@Override
	public void setAddEffect(byte effect) {
		//无用
	}

	@Override
	public void setAnchor(int anchor) {
		//无用
	}

	@Override
	public void setAngle(int angle) {
		//无用
	}

	@Override
	public void setFrame(byte frame) {
		//无用
	}

	@Override
	public void setRoleDirect(byte direct) {
		//无用
	}

	@Override
	public void setSortY(int y) {
		//无用
	}

	@Override
	public void setSpeed(int speed) {
		//无用
	}

	@Override
	public void setTurn(byte turnType) {
		//无用
	}

	@Override
	public void setX(int x) {
		//无用
	}

	@Override
	public void setY(int y) {
		//无用
	}
	
	@Override
	public int getCenterX() {
		//无用
		return 0;
	}

	@Override
	public int getCenterY() {
		//无用
		return 0;
	}

	@Override
	public int getSortY() {
		//不用排序
		return 0;
	}

	public void sound(){
		// isStart limits the sound to one play.
		if(!isStart){
			isStart = true;
			Voice.play("fire", 1);
		}
	}
}
