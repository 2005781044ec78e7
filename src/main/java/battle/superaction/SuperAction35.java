/*
 * Builds and schedules a healing animation on one battle role: a cure effect, optionally followed
 * by a rising number, or a second cure-and-number pair. Both constructors place effects relative
 * to the role's box, and start() queues them into vecPerform with start values 0, 6, 12 and 18 and
 * queues their removal. The type chosen at construction decides which effects exist and which
 * branch start() takes; the cure-only constructor uses type 6.
 */
package battle.superaction;

import battle.effect.CureNTU;
import battle.effect.EffectConnect;

import torleNia.ImageManage;

import java.util.Vector;

public class SuperAction35 extends SuperAction{
	/** 治疗效果*/
	private EffectConnect cure;
	/** 数字*/
	private EffectConnect number;
	/** 治疗效果2*/
	private EffectConnect cure2;
	/** 数字2*/
	private EffectConnect number2;
	private Vector vecUnSortShow;
	private BattleRoleConnect battleRole;
	private byte type;
	public SuperAction35(Vector vecSuperAction,Vector vecSortShow,Vector vecUnSortShow,BattleRoleConnect battleRole,ImageManage effImgManage,int value,byte type) {
		super(vecSuperAction);
		this.vecUnSortShow = vecUnSortShow;
		this.battleRole = battleRole;
		this.type = type;
		// Negative values are clamped to 0 before they reach the number effects.
		if(value <0 )value = 0;
		// Types 1 and 3 share one layout, types 2 and 4 another, and type 5 builds both layouts;
		// any other type builds no effects here.
		switch(type){
		case 1:
		case 3:
			// Cure x is the role's centre plus 4 and y is 25 below its bottom, e.g. x 100, width
			// 40, y 50, height 60 gives (124, 135).
			cure = new CureNTU(effImgManage, battleRole.getX()+(battleRole.getWidth()>>1)+4,battleRole.getY()+battleRole.getHeight()+25,0,0,0);
			// Unlike the other cases, this number x has no +4 offset.
			number = new battle.effect.Number(effImgManage,value,battleRole.getX()+(battleRole.getWidth()>>1), battleRole.getY()+(battleRole.getHeight()>>1)-7, battleRole.getY()-10, battleRole, (byte)0, 1);
			break;
		
		case 2:
		case 4:
			cure = new CureNTU(effImgManage, battleRole.getX()+(battleRole.getWidth()>>1)+4,battleRole.getY()+battleRole.getHeight()+25,-80,-20,70);
			number = new battle.effect.Number(effImgManage,value,battleRole.getX()+(battleRole.getWidth()>>1)+4, battleRole.getY()+(battleRole.getHeight()>>1)-7, battleRole.getY()-10, battleRole, (byte)1, 2);
			break;
		case 5:
			cure = new CureNTU(effImgManage, battleRole.getX()+(battleRole.getWidth()>>1)+4,battleRole.getY()+battleRole.getHeight()+25,0,0,0);
			number = new battle.effect.Number(effImgManage,value,battleRole.getX()+(battleRole.getWidth()>>1)+4, battleRole.getY()+(battleRole.getHeight()>>1)-7, battleRole.getY()-10, battleRole, (byte)0, 1);
			cure2 = new CureNTU(effImgManage, battleRole.getX()+(battleRole.getWidth()>>1)+4,battleRole.getY()+battleRole.getHeight()+25,-80,-20,70);
			number2 = new battle.effect.Number(effImgManage,value,battleRole.getX()+(battleRole.getWidth()>>1)+4, battleRole.getY()+(battleRole.getHeight()>>1)-7, battleRole.getY()-10, battleRole, (byte)1, 2);
			break;
		}
	}
	/** 仅治疗效果，无数字*/
	public SuperAction35(Vector vecSuperAction,Vector vecSortShow,Vector vecUnSortShow,BattleRoleConnect battleRole,ImageManage effImgManage) {
		super(vecSuperAction);
		this.vecUnSortShow = vecUnSortShow;
		this.battleRole = battleRole;
		// Fixing type at 6 sends start() to the branch that only sets the role effect state and
		// queues no number.
		type = 6;
		cure = new CureNTU(effImgManage,battleRole.getX()+(battleRole.getWidth()>>1),battleRole.getY()+battleRole.getHeight(),0,0,0);
	}
	@Override
	void start(){
		addEffectRunPaint(vecPerform, vecUnSortShow, cure, 0);
		removeEffectEnd(vecPerform, vecUnSortShow, cure);
		
		// For types 1 to 5 the number starts at 6, after the cure at 0; type 5 adds cure2 at 12
		// and number2 at 18.
		switch(type){
		case 1:
		case 2:
		case 3:
		case 4://HP增加数字
			addEffectRunPaint(vecPerform, vecUnSortShow, number, 6);
			removeEffectEnd(vecPerform, vecUnSortShow, number);
			break;
		case 5://HP MP 都加了
			addEffectRunPaint(vecPerform, vecUnSortShow, number, 6);
			removeEffectEnd(vecPerform, vecUnSortShow, number);
			addEffectRunPaint(vecPerform, vecUnSortShow, cure2, 12);
			removeEffectEnd(vecPerform, vecUnSortShow, cure2);
			addEffectRunPaint(vecPerform, vecUnSortShow, number2, 18);
			removeEffectEnd(vecPerform, vecUnSortShow, number2);
			break;
		case 6:
			setRoleEffectState(vecPerform,battleRole,12,(byte)0);
			break;
		}
	}
}
