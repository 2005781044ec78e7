/*
 * Holds one job's data as set by callers: id, optional name, level, current and next-level
 * experience, and explanation. It also keeps counts of learned and learnable active and passive
 * skills. Values are only stored and returned, and print writes them all on one console line.
 */
package HD.data.instance;

import HD.data.JobData;

public class Job {

	public void setName(String name) {
		this.name = name;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	public void setLevel(int level) {
		this.level = level;
	}

	public void setExp(int exp) {
		this.exp = exp;
	}
	
	public void setNextexp(int nextexp) {
		this.nextexp = nextexp;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}
	
	/**
	 * Going by the labels in print, amount counts active skills already learned and limit the
	 * total that can be learned; nothing here checks one against the other.
	 */
	public void setInitiativeSkillAmount(int amount) {
		this.initiativeSkillAmount = amount;
	}
	
	public void setInitiativeSkillLimit(int limit) {
		this.initiativeSkillLimit = limit;
	}
	
	/**
	 * Passive counterpart of the active skill count; it is likewise stored without any check
	 * against its limit.
	 */
	public void setPassiveSkillAmount(int amount) {
		this.passiveSkillAmount = amount;
	}
	
	public void setPassiveSkillLimit(int limit) {
		this.passiveSkillLimit = limit;
	}

	/**
	 * Falls back to JobData's name for the id while no name has been set; setting any non-null
	 * name, even an empty one, stops the fallback.
	 */
	public String getName() {
		return (name == null)? JobData.getName(id) : name;
	}

	public int getId() {
		return id;
	}
	
	public int getLevel() {
		return level;
	}
	
	public int getExp() {
		return exp;
	}
	
	public int getNextexp() {
		return nextexp;
	}

	public String getExplain() {
		return explain;
	}
	
	public int getInitiativeSkillAmount() {
		return initiativeSkillAmount;
	}

	public int getInitiativeSkillLimit() {
		return initiativeSkillLimit;
	}
	
	public int getPassiveSkillAmount() {
		return passiveSkillAmount;
	}
	
	public int getPassiveSkillLimit() {
		return passiveSkillLimit;
	}
	
	/**
	 * Fields appear in declaration order with Chinese labels, separated by two spaces. The name
	 * goes through getName, so the fallback applies, and an unset explain prints as "null".
	 */
	public void print() {
		StringBuffer sb = new StringBuffer();
		sb.append("名称："+ getName());
		sb.append("  ");
		sb.append("编号：" + id);
		sb.append("  ");
		sb.append("等级：" + level);
		sb.append("  ");
		sb.append("当前经验：" + exp);
		sb.append("  ");
		sb.append("下级经验：" + nextexp);
		sb.append("  ");
		sb.append("说明：" + explain);
		sb.append("  ");
		sb.append("已学会主动技能数量：" + initiativeSkillAmount);
		sb.append("  ");
		sb.append("可学会主动技能总数：" + initiativeSkillLimit);
		sb.append("  ");
		sb.append("已学会被动技能数量：" + passiveSkillAmount);
		sb.append("  ");
		sb.append("可学会被动技能总数：" + passiveSkillLimit);
		System.out.println(sb.toString());
	}

	private String name;
	private int id;
	private int level;
	private int exp;
	private int nextexp;
	private String explain;
	private int initiativeSkillAmount;
	private int initiativeSkillLimit;
	private int passiveSkillAmount;
	private int passiveSkillLimit;
	
}
