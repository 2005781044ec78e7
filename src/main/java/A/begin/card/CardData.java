/*
 * Holds the values a role card shows as plain get/set pairs, on top of the profession and look
 * parts inherited from ActionBrowseData. No setter checks its input; each stores what it is given,
 * and no field is derived from another.
 */
package A.begin.card;

import A.others.ActionBrowseData;

import npc.Role;

/**
 * 角色卡片上显示的数据
 */
public class CardData extends ActionBrowseData {
	/**
	 * Strings start as the empty string, so a card read before any setter is called returns ""
	 * rather than null.
	 */
	private String name = "";
	private byte level;
	private byte reincarnationLevel;
	private int exp;
	private byte constellation;
	private String knighthood = "";
	private int prestige;
	private int pk;
	private int active;
	private boolean oldServer;
	private String oldServerName = "";
	private Role role;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public byte getLevel() {
		return level;
	}

	public void setLevel(byte level) {
		this.level = level;
	}

	/**
	 * Widens the stored byte to int. Because the setter takes a byte, values stay within -128 to
	 * 127, and (byte) 200 reads back as -56.
	 */
	public int getReincarnationLevel() {
		return reincarnationLevel;
	}

	public void setReincarnationLevel(byte reincarnationLevel) {
		this.reincarnationLevel = reincarnationLevel;
	}

	public int getExp() {
		return exp;
	}

	public void setExp(int exp) {
		this.exp = exp;
	}

	public byte getConstellation() {
		return constellation;
	}

	public void setConstellation(byte constellation) {
		this.constellation = constellation;
	}

	public String getKnighthood() {
		return knighthood;
	}

	public void setKnighthood(String knighthood) {
		this.knighthood = knighthood;
	}

	public int getPrestige() {
		return prestige;
	}

	public void setPrestige(int prestige) {
		this.prestige = prestige;
	}

	public int getPK() {
		return pk;
	}

	public void setPK(int pk) {
		this.pk = pk;
	}

	public int getActive() {
		return active;
	}

	public void setActive(int active) {
		this.active = active;
	}

	public boolean isOldServer() {
		return oldServer;
	}

	public void setOldServer(boolean oldServer) {
		this.oldServer = oldServer;
	}

	public String getOldServerName() {
		return oldServerName;
	}

	public void setOldServerName(String oldServerName) {
		this.oldServerName = oldServerName;
	}

	public Role getRole() {
		return role;
	}

	public void setRole(Role role) {
		this.role = role;
	}
}
