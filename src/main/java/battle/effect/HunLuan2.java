/*
 * Plays the hunluan_a animation centred on a battle role. The centre is taken once from the role's
 * bounds in the constructor and kept, and setX and setY are ignored. run() advances the animation
 * and plays the fire sound on its first tick, and isEnd follows the animation's own end flag.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;

import belroVel.Voice;

/**
 * 混乱效果2
 */
public class HunLuan2 implements EffectConnect, ShowConnect, RunConnect {
	private boolean isStart;
	private int sortY; //Y坐标
	private SimplePicture hunluan; //混乱效果
	private BattleRoleConnect br; //绑定战斗角色
	private int x;
	private int y;
	private int anchor; //锚点

	/**
	 * 构造器
	 * @param im
	 * @param br
	 */
	public HunLuan2(ImageManage im, BattleRoleConnect br) {
		hunluan = new SimplePicture(im, "hunluan_a", 7, 2);
		this.br = br;
		// Both site directions give the same point: the middle of the role's bounding box.
		if (br.getSiteDirect() == 0) {
			x = br.getX() + (br.getWidth() >> 1);
			y = br.getY() + (br.getHeight() >> 1);
		} else {
			x = br.getX() + (br.getWidth() >> 1);
			y = br.getY() + (br.getHeight() >> 1);
		}
		// 3 is Graphics.HCENTER | Graphics.VCENTER, so the frame is drawn centred on (x, y).
		anchor = 3;
		// The sound is registered under the key fire, the same key sound() plays.
		Voice.addVoice("/res/music/fire.wav", "fire");
	}

	@Override
	public void run() {
		sound();
		hunluan.run();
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
		return hunluan.isEnd;
	}

	@Override
	public void paint(Graphics g, int mapX, int mapY) {
		// Subtracting the map offsets turns the world position into a screen position.
		hunluan.paint(g, x - mapX, y  - mapY, anchor);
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
		// Kept only for getSortY.
		this.sortY = y;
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
		return sortY;
	}
	
	public void sound(){
		// isStart makes the sound play once.
		if(!isStart){
			isStart = true;
			Voice.play("fire", 1);
		}
	}
}
