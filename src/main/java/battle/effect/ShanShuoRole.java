/*
 * Makes a battle role blink by redrawing it on alternate ticks. run flips a flag, and paint draws
 * the role only while the flag is set. The flag starts false, so the first run makes the role
 * visible. The effect never ends on its own, and its depth comes from the role rather than from a
 * stored field.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;

import javax.microedition.lcdui.Graphics;

public class ShanShuoRole implements EffectConnect,ShowConnect,RunConnect {
	private boolean isShow;
	private BattleRoleConnect battleRole;
	public ShanShuoRole(BattleRoleConnect battleRole){
		this.battleRole=battleRole;
	}
	
	@Override
	public void paint(Graphics g, int logicX, int logicY) {
		if(isShow){
			battleRole.paint(g, logicX, logicY);
		}
	}

	@Override
	public void run() {
		isShow=!isShow;
	}

	@Override
	public void addEffect(byte effectType) {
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
	public int getX() {
		return 0;
	}

	@Override
	public int getY() {
		return 0;
	}

	@Override
	public boolean isEnd() {
		return false;
	}

	@Override
	public void reset() {
	}

	@Override
	public void setAddEffect(byte effectType) {
	}

	@Override
	public void setAnchor(int anchor) {
	}

	@Override
	public void setAngle(int angle) {
	}

	@Override
	public void setFrame(byte frame) {
	}

	@Override
	public void setRoleDirect(byte direct) {
	}

	@Override
	public void setSortY(int sortY) {
	}

	@Override
	public void setSpeed(int speed) {
	}

	@Override
	public void setTurn(byte turn) {
	}

	@Override
	public void setX(int x) {
	}

	@Override
	public void setY(int y) {		
	}

	@Override
	public int getCenterX() {
		return 0;
	}

	@Override
	public int getCenterY() {
		return 0;
	}

	@Override
	public int getSortY() {
		// Sort depth is the role's bottom edge, its y plus its height, so the blinking copy is
		// ordered like the role itself.
		return battleRole.getY()+battleRole.getHeight();
	}

	@Override
	public byte getType() {
		return 0;
	}

}
