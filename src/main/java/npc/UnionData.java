package npc;

import java.util.Vector;

/**
 * 公会资料: a role's union name, its job in the union, its competence bits and the unions it is
 * at war with.
 */
public class UnionData {
	private String unionName;
	private String unionJob;
	private int competence;
	private Vector hostile = new Vector();

	public String getUnionName() {
		return unionName;
	}

	public void setUnionName(String name) {
		unionName = name;
	}

	public String getUnionJob() {
		return unionJob;
	}

	public void setUnionJob(String job) {
		unionJob = job;
	}

	public int getCompetence() {
		return competence;
	}

	public void setCompetence(int competence) {
		this.competence = competence;
	}

	public void addHostile(String name) {
		if (!hostile.contains(name)) {
			hostile.addElement(name);
		}
	}

	public void removeHostile(String name) {
		hostile.removeElement(name);
	}

	/** 是否敌对 */
	public boolean isHostile(String name) {
		return hostile.contains(name);
	}
}
