/*
 * Holds one guild's profile, its alliance and hostile name lists, and a member table keyed by
 * name. addMember and removeMember go through MemberTable, which copies every put and remove into
 * an order Vector. As a result, elements() returns members in the order they were added, not in
 * hash order. A member added again under the same name replaces the old entry and moves to the
 * end.
 */
package HD.screen.guild;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * 公会信息：基本资料、同盟与敌对公会名单，以及按名字查找的成员表。
 */
public class GuildData {
	private int code;
	private String name;
	private int level;
	private int rank;
	private int memberAmount;
	private int memberLimit;
	private String introduction;
	private String announcement;
	private String leader;
	private int areaAmount;
	/**
	 * Both lists hold guild names. Removal matches by equals and takes out only the first match,
	 * and adding the same name twice keeps two entries.
	 */
	private Vector alliance = new Vector();
	private Vector hostile = new Vector();
	/**
	 * The field is typed Hashtable but is built as MemberTable, so elements() keeps insertion
	 * order; keys() still follows hash order.
	 */
	private Hashtable guildMember = new MemberTable();

	public int getCode() { return code; }
	public void setCode(int code) { this.code = code; }

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }

	public int getLevel() { return level; }
	public void setLevel(int level) { this.level = level; }

	public void setRank(int rank) { this.rank = rank; }

	public int getMemberAmount() { return memberAmount; }
	public void setMemberAmount(int memberAmount) { this.memberAmount = memberAmount; }

	public int getMemberLimit() { return memberLimit; }
	public void setMemberLimit(int memberLimit) { this.memberLimit = memberLimit; }

	public String getIntroduction() { return introduction; }
	public void setIntroduction(String introduction) { this.introduction = introduction; }

	public String getAnnouncement() { return announcement; }
	public void setAnnouncement(String announcement) { this.announcement = announcement; }

	public String getLeader() { return leader; }
	public void setLeader(String leader) { this.leader = leader; }

	public int getAreaAmount() { return areaAmount; }
	public void setAreaAmount(int areaAmount) { this.areaAmount = areaAmount; }

	public Vector getAlliance() { return alliance; }
	public void addAlliance(String name) { alliance.addElement(name); }
	public void removeAlliance(String name) { alliance.removeElement(name); }

	public Vector getHostile() { return hostile; }
	public void addHostile(String name) { hostile.addElement(name); }
	public void removeHostile(String name) { hostile.removeElement(name); }

	/**成员表，以成员名字为键，按加入的先后（已按等级排好）列出*/
	public Hashtable getGuildMember() { return guildMember; }
	/**
	 * Keyed by getName(); a null name makes Hashtable.put throw NullPointerException.
	 */
	public void addMember(GuildMember member) { guildMember.put(member.getName(), member); }
	public void removeMember(String name) { guildMember.remove(name); }
	/**按名字取得成员，不在公会中时返回 null*/
	public GuildMember getMemberInfo(String name) { return (GuildMember) guildMember.get(name); }

	/**按放入的先后列出元素的 Hashtable，使排好的成员顺序得以保留*/
	private static class MemberTable extends Hashtable {
		/**
		 * Values in insertion order, kept in step with the table by put and remove.
		 */
		private Vector order = new Vector();

		public synchronized Object put(Object key, Object value) {
			// When the key is already mapped, old is the replaced member and is dropped from
			// order. When the key is new, old is null and removeElement(null) finds nothing.
			Object old = super.put(key, value);
			order.removeElement(old);
			// Appended even when an entry is replaced. Example: put A, put B, then put A again
			// gives the order B, A.
			order.addElement(value);
			return old;
		}

		public synchronized Object remove(Object key) {
			Object old = super.remove(key);
			// An absent key returns null, which matches nothing in order, so order is left alone.
			order.removeElement(old);
			return old;
		}

		public synchronized Enumeration elements() {
			// Only elements() is redirected; keys() and the other views keep Hashtable's own
			// order.
			return order.elements();
		}
	}
}
