/*
 * Plays one wind animation at a spot fixed when it is built: the horizontal centre of a role and
 * 80 pixels below that role's bottom edge, drawn with a bottom-centre anchor. run plays a sound
 * once and advances the picture, and the effect ends when the picture's end flag is set. The
 * position setters are ignored.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;

import belroVel.Voice;

public class Wind2 implements ShowConnect, RunConnect, EffectConnect {
	private boolean isStart;

	private SimplePicture wind;
	private int sortY;
	private BattleRoleConnect br;
	private int x, y, anchor;

	public Wind2(ImageManage im, BattleRoleConnect br) {
		wind = new SimplePicture(im, "wind_c", 16, 1);
		this.br = br;
		if (br.getSiteDirect() == 0) {
			x = br.getX() + (br.getWidth() >> 1);
			y = br.getY() + br.getHeight() + 80;
		} else {
			x = br.getX() + (br.getWidth() >> 1);
			y = br.getY() + br.getHeight() + 80;
		}
		anchor = Graphics.HCENTER | Graphics.BOTTOM;
		// Registers the sound under the key that sound() later plays.
		Voice.addVoice("/res/music/fire.wav", "fire");
	}

	@Override
	public void run() {
		sound();
		wind.run();
	}

	@Override
	public byte getType() {

		return 0;
	}

	@Override
	public void addEffect(byte type) {

	}

	@Override
	public void setAddEffect(byte type) {

	}

	@Override
	public void setAngle(int turnAngle) {

	}

	@Override
	public void setSpeed(int speed) {

	}

	@Override
	public void setTurn(byte turn) {

	}

	@Override
	public boolean isEnd() {

		return wind.isEnd;
	}

	@Override
	public byte getFrame() {

		return 0;
	}

	@Override
	public int getHeight() {

		return 0;
	}

	@Override
	public int getWidth() {

		return 0;
	}

	@Override
	public void setX(int x) {

	}

	@Override
	public void setY(int y) {

	}

	@Override
	public int getX() {

		return 0;
	}

	@Override
	public int getY() {

		return 0;
	}

	@Override
	public void reset() {

	}

	@Override
	public void paint(Graphics g, int viewX, int viewY) {
		// Only the view offset is subtracted here; the picture applies the anchor.
		wind.paint(g, x - viewX, y - viewY, anchor);

	}

	@Override
	public void setSortY(int y) {
		// Stored only for ordering; it does not move the drawing.
		sortY = y;
	}

	@Override
	public int getSortY() {

		return sortY;
	}

	@Override
	public void setFrame(byte type) {

	}

	@Override
	public void setRoleDirect(byte turn) {

	}

	@Override
	public void setAnchor(int anchor) {

	}

	@Override
	public int getCenterX() {

		return 0;

	}

	@Override
	public int getCenterY() {

		return 0;
	}

	public void sound() {

		// Plays the registered sound only on the first call, tracked by isStart.
		if (!isStart) {
			isStart = true;

			Voice.play("fire", 1);

		}

	}

}
