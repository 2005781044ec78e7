/*
 * Has the attacker run SuperAction3 at once, while the target runs the same action after a delay.
 * The constructor picks springTime from the skill and, for some skills, the attacker's weapon. It
 * then builds a cable list holding CablePerform2 with that time followed by the target's
 * SuperAction3. start() queues the attacker's action and hands the cable list to addCablePerform.
 */
package battle.superaction;

import battle.superaction.cableperform.CablePerform2;

import torleNia.ImageManage;

import java.util.Vector;

/** 攻击者先执行动作，延时后目标执行同样动作*/
public class SuperAction39 extends SuperAction{
	/** 攻击者*/
	private BattleRoleConnect battleRole1;
	private ImageManage effImgManage;
	/** 排序显示向量*/
	private Vector vecSortShow;
	/** 脚本运行向量*/
	private Vector vecScriptRun;
	
	private Vector vecCable;
	
	public SuperAction39(Vector vecSuperAction,Vector vecSortShow,Vector vecScriptRun,BattleRoleConnect battleRole1,BattleRoleConnect battleRole2,ImageManage effImgManage,byte skill) {
		super(vecSuperAction);
		this.battleRole1 = battleRole1;
		this.effImgManage = effImgManage;
		this.vecSortShow = vecSortShow;
		this.vecScriptRun = vecScriptRun;
		// springTime stays 0 for unlisted skills, or for listed weapon-based skills with an
		// unlisted weapon such as 4.
		int springTime = 0;
		if(skill == 31 ||  skill == 17||  skill == 7||skill == 9
				){
			switch(battleRole1.getWeapon()){
			// Integer division makes this 10, the same as weapon 1.
			case 0: springTime = 16440/1600;break;
			case 1:springTime = 10;break;
			case 2:;
			case 3:springTime = 8;break;
			case 7:;
			case 8:;
			case 9:springTime = 8;break;
			}
		}else if(skill == 33){
			springTime = 8;
		}else if(skill == 8){
			springTime = 33;
		}else if(skill == 34){
			springTime = 24;
		}
		// Each cable member gets vecCable as its own list, so the delay and the target action run
		// as one chain separate from vecPerform.
		vecCable = new Vector();
		vecCable.addElement(new CablePerform2(vecCable, null, springTime));
		vecCable.addElement(new SuperAction3(vecCable, vecSortShow, vecScriptRun, battleRole2, effImgManage, 12,true));
	}
	@Override
	void start(){
		vecPerform.addElement(new SuperAction3(vecPerform, vecSortShow, vecScriptRun, battleRole1, effImgManage, 12,true));
		addCablePerform(vecPerform, vecCable);
	}

}
