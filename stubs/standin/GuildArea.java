package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's guild jobs: the guild's sheet (S180 → R180), the list, applications, invites,
 * joining, leaving and kicking (S179 → R179, the invite as R145 index 24) and creating a guild
 * with the union stone (S178 → R178). The stand-in's other player leads the guild 远方; it answers
 * an application to it with an invite, and applies to a guild the player creates.
 */
class GuildArea extends Area {
	/** The special item (type 25) that creates a guild. */
	static final int STONE = 69;

	static final int LIMIT = 20;

	/** A leader's purview: every bit; a new member's: none. */
	static final int LEADER = -1, MEMBER = 0;

	final List<Guild> guilds = new ArrayList<Guild>();

	private int nextCode = 1;

	GuildArea(World world) {
		super(world);
		Guild far = new Guild("远方", world.other);
		far.intro = "远方的旅人之家。";
		far.announcement = "欢迎新人。";
		guilds.add(far);
	}

	boolean game(Session s, int cmd, DataInputStream p) throws IOException {
		Role role = s.selected;
		if (role == null) {
			return false;
		}
		synchronized (world) {
			return answer(s, role, cmd, p);
		}
	}

	private boolean answer(Session s, Role role, int cmd, DataInputStream p) throws IOException {
		switch (cmd) {
		case 180:
			s.send(180, sheet(guildOf(role), role));
			return true;
		case 178:
			create(s, role, p.readInt(), p.readUTF(), p.readUTF());
			return true;
		case 179:
			int type = p.readByte();
			switch (type) {
			case 0:
				invite(s, role, p.readUTF());
				return true;
			case 1:
				p.readInt();
				join(s, role, guild(p.readUTF()));
				return true;
			case 2:
				s.send(179, new byte[] { 2, (byte) remove(role, p.readUTF()) });
				return true;
			case 3:
				apply(s, role, p.readUTF());
				return true;
			case 4:
				s.send(179, list());
				return true;
			case 5:
				s.send(179, applications(guildOf(role)));
				return true;
			case 6:
				s.send(179, new byte[] { 6, (byte) answer(role, p.readUTF(), p.readByte() == 0) });
				return true;
			}
			return false;
		}
		return false;
	}

	/** R180: state 0 and the guild, with the role's own record; 1 when the role has none. */
	private byte[] sheet(Guild g, Role viewer) throws IOException {
		Writer w = new Writer();
		if (g == null) {
			w.writeByte(1);
			return w.bytes();
		}
		w.writeByte(0);
		w.writeUTF(g.name);
		w.writeInt(g.level);
		w.writeInt(guilds.indexOf(g) + 1);
		w.writeInt(g.members.size());
		w.writeInt(LIMIT);
		w.writeUTF(g.intro);
		w.writeUTF(g.announcement);
		w.writeUTF(g.leader().role.name);
		w.writeByte(0);
		names(w, g.alliances);
		names(w, g.hostiles);
		w.writeInt(g.members.size());
		for (Member m : g.members) {
			boolean online = online(m.role);
			w.writeUTF(m.role.name);
			w.writeInt(m.purview == LEADER ? 1 : 2);
			w.writeBoolean(online);
			if (online) {
				w.writeShort(m.role.level);
				w.writeByte(m.role.job);
				w.writeByte(m.role.reincarnation);
				w.writeByte(m.role.star);
				w.writeInt(m.purview);
				w.writeUTF(m.post);
			}
		}
		return w.bytes();
	}

	private static void names(Writer w, List<String> names) throws IOException {
		w.writeInt(names.size());
		for (String n : names) {
			w.writeUTF(n);
		}
	}

	/** R179 type 4: every guild, its level, members, territory and leader. */
	private byte[] list() throws IOException {
		Writer w = new Writer();
		w.writeByte(4);
		w.writeInt(guilds.size());
		for (Guild g : guilds) {
			w.writeUTF(g.name);
			w.writeByte(g.level);
			w.writeInt(g.members.size());
			w.writeInt(LIMIT);
			w.writeByte(0);
			w.writeUTF(g.leader().role.name);
		}
		return w.bytes();
	}

	/**
	 * S179 type 3: states 0 applied, 1 the role has a guild, 2 no such guild, 3 it is full. The
	 * other player answers an application to its guild with an invite.
	 */
	private void apply(Session s, Role role, String name) throws IOException {
		Guild g = guild(name);
		int state = guildOf(role) != null ? 1 : g == null ? 2 : g.members.size() >= LIMIT ? 3 : 0;
		if (state == 0) {
			g.applicants.put(role, System.currentTimeMillis());
		}
		s.send(179, new byte[] { 3, (byte) state });
		if (state == 0 && g.leader().role == world.other) {
			s.send(145, inviteNotice(world.other, g));
		}
	}

	/** R145 index 24: inviter and the guild, for InviteRequestScreen. */
	private byte[] inviteNotice(Role inviter, Guild g) throws IOException {
		Writer w = new Writer();
		w.writeByte(24);
		w.writeUTF(inviter.name);
		w.writeInt(g.code);
		w.writeUTF(g.name);
		w.writeInt(g.level);
		w.writeInt(guilds.indexOf(g) + 1);
		w.writeInt(g.members.size());
		w.writeUTF(g.intro);
		w.writeUTF(g.leader().role.name);
		w.writeByte(0);
		names(w, g.alliances);
		names(w, g.hostiles);
		return w.bytes();
	}

	/**
	 * S179 type 0: states 0 sent, 1 no guild, 2 no purview (bit 0), 3 the role is not on line, 4
	 * the guild is full, 5 the role has a guild. The other player takes an invite at once.
	 */
	private void invite(Session s, Role role, String name) throws IOException {
		Guild g = guildOf(role);
		Role target = world.findRole(name);
		Session to = session(target);
		int state = g == null ? 1 : (g.member(role).purview & 1) == 0 ? 2
				: target == null || to == null && target != world.other ? 3 : g.members.size() >= LIMIT ? 4
						: guildOf(target) != null ? 5 : 0;
		s.send(179, new byte[] { 0, (byte) state });
		if (state == 0) {
			if (to != null) {
				to.send(145, inviteNotice(role, g));
			} else {
				g.members.add(new Member(target, MEMBER, "会员"));
			}
		}
	}

	/** S179 type 1, an invite taken: states 0 joined, 1 no such guild, 3 full, 4 the role has one. */
	private void join(Session s, Role role, Guild g) throws IOException {
		int state = g == null ? 1 : guildOf(role) != null ? 4 : g.members.size() >= LIMIT ? 3 : 0;
		if (state == 0) {
			g.applicants.remove(role);
			g.members.add(new Member(role, MEMBER, "会员"));
		}
		s.send(179, new byte[] { 1, (byte) state });
	}

	/**
	 * S179 type 2, name leaving role's guild (its own name: quitting): 0 done, 1 no guild, 2 no
	 * purview (kicking needs the leader), 3 no such member, 4 the leader cannot leave.
	 */
	private int remove(Role role, String name) {
		Guild g = guildOf(role);
		if (g == null) {
			return 1;
		}
		Member m = null;
		for (Member each : g.members) {
			if (each.role.name.equals(name)) {
				m = each;
			}
		}
		if (!name.equals(role.name) && g.member(role).purview != LEADER) {
			return 2;
		}
		if (m == null) {
			return 3;
		}
		if (m.purview == LEADER) {
			return 4;
		}
		g.members.remove(m);
		return 0;
	}

	/** R179 type 5: state 0 and the applicants (name, time, job, level, rebirths, power); 2 no guild. */
	private byte[] applications(Guild g) throws IOException {
		Writer w = new Writer();
		w.writeByte(5);
		w.writeByte(g == null ? 2 : 0);
		if (g != null) {
			w.writeInt(g.applicants.size());
			for (Map.Entry<Role, Long> a : g.applicants.entrySet()) {
				Role r = a.getKey();
				w.writeUTF(r.name);
				w.writeUTF(String.valueOf(a.getValue()));
				w.writeUTF(String.valueOf(r.job));
				w.writeUTF(String.valueOf(r.level));
				w.writeUTF(String.valueOf(r.reincarnation));
				w.writeUTF(String.valueOf(r.fight[0] + r.fight[1] + r.fight[2] + r.fight[3]));
			}
		}
		return w.bytes();
	}

	/**
	 * S179 type 6, an application agreed or refused: 0 done, 2 no guild or no such applicant, 3 no
	 * purview, 4 full. An applicant agreed leaves the guild it was in.
	 */
	private int answer(Role role, String name, boolean agree) {
		Guild g = guildOf(role);
		Role applicant = world.findRole(name);
		if (g == null || applicant == null || !g.applicants.containsKey(applicant)) {
			return 2;
		}
		if ((g.member(role).purview & 1) == 0) {
			return 3;
		}
		if (agree && g.members.size() >= LIMIT) {
			return 4;
		}
		g.applicants.remove(applicant);
		if (agree) {
			leave(applicant);
			g.members.add(new Member(applicant, MEMBER, "会员"));
		}
		return 0;
	}

	/**
	 * S178: states 0 created, 1 no union stone under that key, 2 the role has a guild, 3 no name, 4
	 * the name is taken. The stone is used up; the other player applies to the new guild.
	 */
	private void create(Session s, Role role, int stoneKey, String name, String intro) throws IOException {
		Item stone = null;
		for (Item i : role.bag) {
			if (i.key == stoneKey && i.type == Item.SPECIAL && i.id == STONE) {
				stone = i;
			}
		}
		name = name.trim();
		int state = stone == null ? 1 : guildOf(role) != null ? 2 : name.isEmpty() ? 3 : guild(name) != null ? 4 : 0;
		if (state == 0) {
			if (--stone.count == 0) {
				role.bag.remove(stone);
			}
			Guild g = new Guild(name, role);
			g.intro = intro;
			guilds.add(g);
			g.applicants.put(world.other, System.currentTimeMillis());
		}
		s.send(178, new byte[] { (byte) state });
	}

	/** Takes role out of its guild; a leader leaves its guild to the next member, or ends it. */
	private void leave(Role role) {
		Guild g = guildOf(role);
		if (g != null) {
			g.members.remove(g.member(role));
			if (g.members.isEmpty()) {
				guilds.remove(g);
			} else if (g.leader() == null) {
				g.members.get(0).purview = LEADER;
				g.members.get(0).post = "会长";
			}
		}
	}

	Guild guildOf(Role role) {
		for (Guild g : guilds) {
			if (g.member(role) != null) {
				return g;
			}
		}
		return null;
	}

	private Guild guild(String name) {
		for (Guild g : guilds) {
			if (g.name.equals(name)) {
				return g;
			}
		}
		return null;
	}

	/** The connection that plays role, or null (the other player has none). */
	private Session session(Role role) {
		synchronized (world) {
			for (Session o : world.sessions) {
				if (o.selected != null && o.selected == role) {
					return o;
				}
			}
		}
		return null;
	}

	/** Whether the role is in the world: a player's connected, the other player always. */
	private boolean online(Role role) {
		return role == world.other || session(role) != null;
	}

	/** One guild: its code, name, texts, members, applicants (with the time they applied), allies and foes. */
	class Guild {
		final int code = nextCode++;

		String name, intro = "", announcement = "";

		int level = 1;

		final List<Member> members = new ArrayList<Member>();

		final Map<Role, Long> applicants = new LinkedHashMap<Role, Long>();

		final List<String> alliances = new ArrayList<String>(), hostiles = new ArrayList<String>();

		Guild(String name, Role leader) {
			this.name = name;
			members.add(new Member(leader, LEADER, "会长"));
		}

		Member member(Role role) {
			for (Member m : members) {
				if (m.role == role) {
					return m;
				}
			}
			return null;
		}

		Member leader() {
			for (Member m : members) {
				if (m.purview == LEADER) {
					return m;
				}
			}
			return null;
		}
	}

	/** One member: the role, its purview bits (GuildFunctionListScreen's) and its post's name. */
	static class Member {
		final Role role;

		int purview;

		String post;

		Member(Role role, int purview, String post) {
			this.role = role;
			this.purview = purview;
			this.post = post;
		}
	}
}
