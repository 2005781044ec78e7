/*
 * Guild guard: a Mercenary, either empty or built from an existing one through Mercenary's
 * constructor. It adds a team name, which is only stored, and a reborn time.
 */
package HD.screen.guild;

import HD.data.instance.Mercenary;

/**
 * 公会守卫：一个雇佣兵，另记所属守卫队的名字与复活时间。
 */
public class Guarder extends Mercenary {
	private String teamName;
	private long rebornTime;

	public Guarder() {
		super();
	}

	public Guarder(Mercenary m) {
		super(m);
	}

	public void setTeamName(String teamName) { this.teamName = teamName; }

	public void setRebornTime(long rebornTime) { this.rebornTime = rebornTime; }
	public long getRebornTime() { return rebornTime; }
}
