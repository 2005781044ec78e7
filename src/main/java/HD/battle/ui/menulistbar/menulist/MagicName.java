/*
 * Maps a skill's id to display names. Ids 18 to 27 have fixed names chosen by scope or tier; all
 * other ids use the skill's own name or a generic single-target label.
 */
package HD.battle.ui.menulistbar.menulist;

import HD.data.instance.Skill;


public class MagicName{
	private Skill skill;
				
	public MagicName(Skill skill){
		this.skill = skill;
	}
	
	public String getName(){
		String name;
		// A scope of 0 selects the single-spell name; any other scope selects the school name.
		int scope = skill.getScope();
		switch(skill.getId()){
		// Example: id 18 with scope 0 gives 爆炎, and with scope 1 gives 火系魔法.
		case 18:if(scope==0){name="爆炎";}else{name="火系魔法";}break;
		case 19:if(scope==0){name="风刃";}else{name="风系魔法";}break;
		case 20:if(scope==0){name="冰晶";}else{name="水系魔法";}break;
		case 21:if(scope==0){name="陨石";}else{name="土系魔法";}break;
		case 22:if(scope==0){name="毒魔法";}else{name="毒系魔法";}break;
		case 23:if(scope==0){name="昏睡";}else{name="眠系魔法";}break;
		case 24:if(scope==0){name="石化";}else{name="石系魔法";}break;
		case 25:if(scope==0){name="混乱";}else{name="混沌魔法";}break;
		case 26:if(scope==0){name="恢复";}else{name="治疗魔法";}break;
		case 27:if(scope==0){name="祈祷";}else{name="神圣魔法";}break;
		// Ids without a case keep the name stored in the skill.
		default:name = skill.getName();break;
		}		
		return name;
	}
	
	/**
	 * Returns the tier name for tiers ii 0 to 2 of ids 18 to 27; another ii returns the empty
	 * string.
	 */
	public String getWay(int ii){
		String name = "";
		switch(skill.getId()){
		// Example: id 18 with ii 2 returns 地狱火.
		case 18:if(ii==0){name="爆炎";}else if(ii==1){name="烈焰术";}else if(ii==2){name="地狱火";}break;
		case 19:if(ii==0){name="风刃";}else if(ii==1){name="狂风术";}else if(ii==2){name="复仇风暴";}break;
		case 20:if(ii==0){name="冰晶";}else if(ii==1){name="冰冻术";}else if(ii==2){name="冰麟";}break;
		case 21:if(ii==0){name="陨石";}else if(ii==1){name="流星雨";}else if(ii==2){name="虚空流星";}break;
		case 22:if(ii==0){name="毒魔法";}else if(ii==1){name="猛毒";}else if(ii==2){name="毒云术";}break;
		case 23:if(ii==0){name="昏睡";}else if(ii==1){name="睡眠术";}else if(ii==2){name="沉睡之云";}break;
		case 24:if(ii==0){name="石化";}else if(ii==1){name="石之诅咒";}else if(ii==2){name="凝视之眼";}break;
		case 25:if(ii==0){name="混乱";}else if(ii==1){name="狂躁术";}else if(ii==2){name="神经控制";}break;
		case 26:if(ii==0){name="恢复";}else if(ii==1){name="恢复之泉";}else if(ii==2){name="大地复苏";}break;
		case 27:if(ii==0){name="祈祷";}else if(ii==1){name="圣水术";}else if(ii==2){name="洁净仪式";}break;
		// Any other id returns the same single-target label whatever ii is.
		default:name = "单体";break;
		}				
		return name;
	}
	
}
