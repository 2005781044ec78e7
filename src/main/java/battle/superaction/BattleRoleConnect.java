/*
 * Declares what a battle role object offers to the action code: drawing and pixel position, site
 * coordinates and facing, the animation numbers for each stance, the current action, attached
 * effects and effect state, the sort value, and hit points and magic points with temporary copies.
 */
package battle.superaction;

import battle.DamageShow;
import battle.ShowConnect;
import battle.effect.EffectConnect;

import javax.microedition.lcdui.Graphics;

/**
 * 战斗角色：动作、站位、特效状态与血蓝的接口
 */
public interface BattleRoleConnect extends ShowConnect {
	/**
	 * In SuperAction the only members called directly are setAct, setX, setY, setSortModulus and
	 * the four position and size getters; the getters are used to place damage numbers at the
	 * role's centre.
	 */
	public void paint(Graphics g, int viewX, int viewY);

	public int getX();

	public int getY();

	public void setX(int x);

	public void setY(int y);

	public int getWidth();

	public int getHeight();

	public int getXSite();

	public int getYSite();

	public void setXSite(int xSite);

	public void setYSite(int ySite);

	public byte getSiteDirect();

	public void setSiteDirect(byte siteDirect);

	public void setSiteNumber(byte siteNumber);

	public byte getPicSitX();

	public byte getPicSitY();

	public int getBody();

	public byte getType();

	public byte getWeapon();

	public int getStand();

	public int getRun();

	public int getInjure();

	public int getInjureRecede();

	public int getReel();

	public int getDied();

	public int getAct();

	public void addAct(int act);

	public void setAct(int act);

	public void setState(byte state);

	public void runAway(boolean b);

	public void setIsDied(boolean isDied);

	public void setSortModulus(int sortModulus);

	public void setEffect(EffectConnect effect);

	public void setEffectState(byte effectState);

	/**
	 * The overloads of setEffect and setEffectState that take an extra effect argument let a
	 * caller pass the effect object along with the state or position.
	 */
	public void setEffectState(EffectConnect effect, byte effectState);

	public byte getEffectState();

	public void setEffectCorrectX(int effectCorrectX);

	public void setEffectCorrectY(int effectCorrectY);

	public void setEffect(EffectConnect effect, int effectX, int effectY, int angle, int speed);

	public void removeEffect();

	public void resetAction();

	public void setActionFrame(byte frame);

	public int getSortModulus();

	public byte getSiteNumber();

	public byte getState();

	public boolean isRunAwary();

	public int getHp();

	public void setHp(int hp);

	public void upHp(int val);

	public void upMp(int val);

	public void setTmpHP(int tmpHP);

	public void setTmpMP(int tmpMP);

	public int getTmpHP();

	public int getTmpMP();

	public void setMp(int mp);

	public void setHpMax(int hpMax);

	public void setMpMax(int mpMax);

	public void checkzhan(DamageShow damageShow, int damage, int typeDamage);
}
