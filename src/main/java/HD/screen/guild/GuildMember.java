/*
 * One guild member row, filled by setters. The member's position is kept three ways: purview is a
 * bit set of allowed guild functions, purviewName is the position's display name, and purviewLevel
 * is stored but never read here. jobLevel is also set without a getter.
 */
package HD.screen.guild;

/**
 * 公会成员：名字、等级、职业、星座、在线状态与权限。
 */
public class GuildMember {
	private String name;
	private int purviewLevel;
	private boolean online;
	private int level;
	private int job;
	private int jobLevel;
	private String constellation;
	private int purview;
	private String purviewName;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }

	/**职位等级*/
	public void setPurviewLevel(int purviewLevel) { this.purviewLevel = purviewLevel; }

	public boolean getOnline() { return online; }
	public void setOnline(boolean online) { this.online = online; }

	public int getLevel() { return level; }
	public void setLevel(int level) { this.level = level; }

	public int getJob() { return job; }
	public void setJob(int job) { this.job = job; }

	public void setJobLevel(int jobLevel) { this.jobLevel = jobLevel; }

	public String getConstellation() { return constellation; }
	public void setConstellation(String constellation) { this.constellation = constellation; }

	/**权限位，每一位对应一项公会功能*/
	public int getPurview() { return purview; }
	/**
	 * A right is tested by masking one bit. For example, (getPurview() & 4) != 0 checks the third
	 * bit.
	 */
	public void setPurview(int purview) { this.purview = purview; }

	public String getPurviewName() { return purviewName; }
	public void setPurviewName(String purviewName) { this.purviewName = purviewName; }
}
