/*
 * Shows a money result. On success it drops a number of coins that depends on the amount and
 * floats the value above the role. On failure it shows the value as damage text.
 */
package battle.effect2.showeffect;

import battle.DamageShow;
import battle.Tools;
import battle.effect.EffectConnect;
import battle.effect2.ZNumber;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction;

import torleNia.ImageManage;

import java.util.Vector;

public class SMoney {
	private boolean isSucceed;

	public SMoney(boolean isSucceed) {
		this.isSucceed = isSucceed;
	}

	public void show(Vector vecScriptRun, Vector vecUnSortShow,
			Vector vecPerform, ImageManage effImgManage,
			BattleRoleConnect battleRole, byte delay, SuperAction superaction,
			DamageShow damageShow, byte state2,BattleRoleConnect battleRolestate,boolean isdied, int value) {
		if (isSucceed) {
			if (state2!=4) {
				// Coin entries are staggered 4 ticks apart, at 4, 8, 12 and so on. Each one gets a
				// random direction of 0 or 1 and starts from the role's centre.
				int a=check(value);
				int[] dirDamShow = new int[a];
				for (int k = 0; k < dirDamShow.length; k++) {
					dirDamShow[k] = Tools.getRandom(0, 1);
					superaction.addCoinValue(vecScriptRun, damageShow,k * 4 + 4, value, battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight() >> 1),dirDamShow[k],0,battleRole);
				}
			}
			// The floating number goes into vecPerform rather than vecScriptRun. It is removed
			// from there when it ends.
			EffectConnect znumber = new ZNumber(effImgManage,value,battleRolestate.getX() + (battleRolestate.getWidth() >> 1),battleRolestate.getY() + (battleRolestate.getHeight() >> 1) - 15, battleRolestate.getY() - 20,battleRolestate,(byte)3,3,3);
		    superaction.addEffectRunPaint(vecPerform, vecUnSortShow, znumber, 8,battleRolestate.getX() + (battleRolestate.getWidth() >> 1), battleRolestate.getY() + (battleRolestate.getHeight() >> 1)- 12);
		    superaction.removeEffectEnd(vecPerform, vecUnSortShow, znumber);
		} else {
			superaction.addDamageValueAtCenter(vecScriptRun, damageShow,delay, value, Tools.getRandom(0, 1), 6, battleRole);
		}
	}
	
	/**
	 * 根据数值大小求出显示个数
	 */
	private  int check(int value){
		// Values under 10 give 1 coin, under 100 give 2, under 500 give 3 and under 1000 give 4.
		// Larger values give value/1000+4, so 2500 gives 2+4=6. Negative values fall into the
		// first branch and give 1.
		int count=0;
		if(value<10){
			count=1;
		}else if( value<100 ){
			count=2;
		}else if(value<500){
			count=3;
		}else if(value<1000){
			count=4;
		}else{
			count=value/1000+4;
		}
		return count;
	}
}
