/*
 * Holds one task as the mission lists use it. The reward arrays and the target vector are public
 * fields written directly: the arrays stay null until assigned, while target starts as an empty
 * vector. Every other value goes through a setter, and no setter checks or converts its input.
 */
package HD.data.instance;

import HD.data.prop.Prop;

import java.util.Vector;

/**
 * Task of the mission lists: its text, NPCs, rewards and targets as the server sends them, and its
 * running state.
 */
public class Task {
	/** 可选奖励 */
	public Prop[] selectiveReward;
	/** 固定奖励 */
	public Prop[] fixedReward;
	/** 任务目标, TaskTarget */
	public Vector target = new Vector();
	/**
	 * key is a String kept apart from the int id. Both are stored exactly as set, and stay null or
	 * 0 if never set.
	 */
	private String key;
	private int type;
	/**
	 * type and missontype are two separate ints. The spelling missontype is part of the accessor
	 * names, so keep it when calling them.
	 */
	private int missontype;
	private int id;
	private String name;
	private String introduction;
	private String startnpc;
	private String endnpc;
	private int needlevel;
	private boolean repeat;
	private boolean giveup;
	/**
	 * Reward amounts are ints with no range check, so a negative value passed in is stored as is.
	 */
	private int exp;
	private int money;
	private int gem;
	private int prestige;
	private String title;
	/**
	 * A plain int with no defined set of values here; callers decide what each number means.
	 */
	private int runningState;
	
	public void setKey(String key) {
		this.key = key;
	}
	
	public String getKey() {
		return key;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public int getType() {
		return type;
	}
	
	public void setMissontype(int missontype) {
		this.missontype = missontype;
	}
	
	public int getMissontype() {
		return missontype;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public int getId() {
		return id;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}
	
	public String getIntroduction() {
		return introduction;
	}
	
	public void setStartnpc(String startnpc) {
		this.startnpc = startnpc;
	}
	
	public String getStartnpc() {
		return startnpc;
	}
	
	public void setEndnpc(String endnpc) {
		this.endnpc = endnpc;
	}
	
	public String getEndnpc() {
		return endnpc;
	}
	
	public void setNeedlevel(int needlevel) {
		this.needlevel = needlevel;
	}
	
	public void setRepeat(boolean repeat) {
		this.repeat = repeat;
	}
	
	public void setGiveup(boolean giveup) {
		this.giveup = giveup;
	}
	
	public void setExp(int exp) {
		this.exp = exp;
	}
	
	public int getExp() {
		return exp;
	}
	
	public void setMoney(int money) {
		this.money = money;
	}
	
	public int getMoney() {
		return money;
	}
	
	public void setGem(int gem) {
		this.gem = gem;
	}
	
	public int getGem() {
		return gem;
	}
	
	public void setPrestige(int prestige) {
		this.prestige = prestige;
	}
	
	public int getPrestige() {
		return prestige;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setRunningState(int runningState) {
		this.runningState = runningState;
	}
	
	public int getRunningState() {
		return runningState;
	}
}
