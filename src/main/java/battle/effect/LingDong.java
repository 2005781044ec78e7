/*
 * Plays a trailing-image skill effect by drawing the same battle role several times at stepped
 * offsets from a captured origin. Four CanYing trails share that origin, the offset table and the
 * targetAmount counter. Each trail waits a staggered number of ticks, steps its index out to the
 * farthest offset, holds for springTime2 ticks, then steps back and increments targetAmount. The
 * outer run waits springTime1 ticks before driving the trails and reports the end once all four
 * have returned. Painting moves the role itself through setX and setY before each draw.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;

import javax.microedition.lcdui.Graphics;

//技能名称:灵动
public class LingDong implements EffectConnect,ShowConnect,RunConnect{
	private CanYing[] canying;
	private BattleRoleConnect battleRole;
	private int springTime1, springTime2;
	/**
	 * Pixel offsets from the origin, one row per trail index; the constructor negates every entry
	 * when the role's site direction is 0, so the trail extends the opposite way.
	 */
	private byte[][] correct={{0,0},{7,4},{14,8},{21,12}};
	private byte amount;//总数
	private byte targetAmount;
	private byte delay;//准备时间
	private byte state;
	private int xYuan,yYuan;
	private boolean isEnd;
	private boolean isFirst=false;
	public LingDong(BattleRoleConnect battleRole,int springTime1,int springTime2){
		this.battleRole=battleRole;
		this.springTime1=springTime1;
		this.springTime2=springTime2;
		if(battleRole.getSiteDirect()==0) {
			for(int i=0;i<correct.length;i++) {
				correct[i][0]*=-1;
				correct[i][1]*=-1;
			}
		}
		xYuan=battleRole.getX();
		yYuan=battleRole.getY();
		amount=4;
		canying=new CanYing[amount];
		// Each trail's start delay equals its index, so trails 0 and 1 start on their first run
		// call, trail 2 on the second and trail 3 on the third.
		for(byte i=0;i<amount;i++){
			canying[i]=new CanYing(i);
		}
	}
	public void addEffect(byte gid){
		
	}
	public void paint(Graphics g,int vX,int vY){
		if(!isFirst)
		{
			// Re-reads the origin on the first paint, before any trail has moved the role, so a
			// position change made after construction is still used as the origin.
			xYuan=battleRole.getX();
			yYuan=battleRole.getY();
			isFirst=true;
		}
		// Draws from the last trail to the first, so trail 0 is drawn last and ends up on top.
		for (int i = amount - 1; i >= 0; i--) {
			canying[i].paint(g,vX,vY);
		}
	}
	public void run(){
		switch(state){
			case 0:
				delay++;
				if(delay>=springTime1){
					state=1;
					// The tick that leaves the wait state also runs the trails, so the first trail
					// step is not delayed by one tick.
					for(int i=0;i<amount;i++){
						canying[i].run();
					}
					if(targetAmount>=amount){
						isEnd=true;
					}
				}
				break;
			case 1:
				for(int i=0;i<amount;i++){
					canying[i].run();
				}
				if(targetAmount>=amount){
					isEnd=true;
				}
				break;
		}
	}
	private class CanYing{
		private byte state;
		private byte index;//帧 
		private byte delay;//准备时间
		private byte delayMax;
		private CanYing(byte delayMax){
			this.delayMax=delayMax;
		}
		private void paint(Graphics g,int vX,int vY){
		// State 4 means the trail has returned and is no longer drawn.
		if(state < 4) {
			battleRole.setX(xYuan+correct[index][0]);
			battleRole.setY(yYuan+correct[index][1]);
			battleRole.paint(g,vX,vY);
		}
		}
		private void run(){
			switch(state){
				case 0:
					delay++;
					// With delayMax 2 the trail starts on its second call; entering state 1 steps
					// index to 1, and the next calls give 2, 3, then clamp at 3 and switch to the
					// hold state.
					if(delay>=delayMax){
						delay=0;
						state=1;
						runState1();
					}
					break;
				case 1:
					runState1();
					break;
				case 2:
					// delay was zeroed on entering state 1, so the hold counts springTime2 ticks
					// from zero.
					delay++;
					if(delay>=springTime2)
					state=3;
					break;
				case 3:
					// Steps back one offset per tick; after index 0 it would go to -1, so it is
					// clamped to 0 and the trail is counted as finished.
					index--;
					if(index<0){
						index=0;
						targetAmount++;
						state=4;
					}
					break;
			}
		}
		private void runState1(){
			index++;
			if(index>=amount){
				index=(byte)(amount-1);
				state=2;
			}
		}
	}
	public byte getFrame() {
		return 0;
	}
	public int getHeight() {
		return 0;
	}
	public int getWidth() {
		return 0;
	}
	public int getX() {
		return 0;
	}
	public int getY() {
		return 0;
	}
	public boolean isEnd() {
		return isEnd;
	}
	public void reset() {
		
	}
	public void setAddEffect(byte gid) {
		
	}
	public void setAngle(int a) {
		
	}
	public void setFrame(byte frame) {
		
	}
	public void setRoleDirect(byte direct) {
		
	}
	public void setSpeed(int speed) {
		
	}
	public void setTurn(byte turn) {
		
	}
	public void setX(int x) {
		
	}
	public void setY(int y) {
		
	}
	public int getCenterX() {
		return 0;
	}
	public int getCenterY() {
		return 0;
	}
	/**
	 * Sorts by the role's bottom edge, its y plus its height.
	 */
	public int getSortY() {
		return battleRole.getY()+battleRole.getHeight();
	}
	public void setSortY(int y) {
		
	}
	public byte getType() {
		return 0;
	}
	public void setAnchor(int anchor) {
		
	}
}
