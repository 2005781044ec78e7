/*
 * Builds the animation script for a skill that, for type 22, shows the skill name 瘟疫 over the
 * caster and then shows damage on its targets. The caster id and then each target id go into
 * vecRole, so the list holds object.length + 1 entries. Any other type queues no actions.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.superaction.SuperAction81;
import battle.superaction.SuperAction91;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

public class Script47 extends Script{
	public final int scriptNo = 47;

	public Script47(Vector vecScript, Hashtable htRole, Vector vecSortShow, 
			Vector vecUnSortShow, BattleCam battleCam,ImageManage effImgManage, 
			 DamageShow damageShow, int skillRole,int[] object, byte type) {
		super(vecScript);

		//获取战斗角色数据，并加入数组
		battle.superaction.BattleRoleConnect battleRoleOne = (battle.superaction.BattleRoleConnect)htRole.get(String.valueOf(skillRole));
		battle.superaction.BattleRoleConnect battleRoleTwo = (battle.superaction.BattleRoleConnect)htRole.get(String.valueOf(object[0]));
		vecRole.addElement(new Integer(skillRole));
		for (int i = 0; i < object.length; i++) {
			vecRole.addElement(new Integer(object[i]));

		}
		System.out.println();

		//状态22：施放者显示技能名，所有目标显示伤害
		switch(type){
		case 22:
			vecSuperAction.addElement(new SuperAction81(vecSuperAction,effImgManage,"瘟疫",
					vecScriptRun,vecUnSortShow,battleRoleOne));
			
			// Receives the whole object array, so damage is shown for every target and not only
			// for object[0].
			vecSuperAction.addElement(new SuperAction91(vecSuperAction,htRole,vecUnSortShow,
					effImgManage,damageShow,object));
			break;
		}

	}
	public int getScriptNo() {
		return scriptNo;
	}
}
