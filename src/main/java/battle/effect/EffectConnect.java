/*
 * Contract of a battle effect. run advances it each frame, isEnd reports whether it has finished,
 * and paint draws it at the view offset. The setters set its position, sort order, angle, speed,
 * frame, turn, anchor and added effects, and reset starts it over.
 */
package battle.effect;

import javax.microedition.lcdui.Graphics;

/**
 * 战斗特效
 */
public interface EffectConnect {
	public byte getType();

	public void run();

	public boolean isEnd();

	public void setX(int x);

	public void setY(int y);

	public int getX();

	public int getY();

	public void paint(Graphics g, int viewX, int viewY);

	public void setAngle(int angle);

	public void setSpeed(int speed);

	public int getWidth();

	public int getHeight();

	public void reset();

	public void setSortY(int sortY);

	public void setAnchor(int anchor);

	public void setFrame(byte frame);

	public byte getFrame();

	public void setTurn(byte turn);

	public void addEffect(byte effectType);

	public void setAddEffect(byte effectType);

	public void setRoleDirect(byte direct);
}
