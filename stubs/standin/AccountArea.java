package standin;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * The stand-in's account and role jobs: the gateway's version check, resource list and server
 * list; register, login by password and by SDK token, the role list, create and select a role.
 */
class AccountArea extends Area {
	private static final byte[] CLOTH = { 11, 13, 17, 15, 9, 19, 21, 23 };

	private static final byte[] HAIR = { 11, 13, 15, 17, 9, 19, 21, 23 };

	/** The game server's port, which the server list names. */
	private final int gamePort;

	AccountArea(World world, int gamePort) {
		super(world);
		this.gamePort = gamePort;
	}

	/** Answers a command on the gateway connection; false when it is not known. */
	boolean gateway(Session s, int cmd, DataInputStream p) throws IOException {
		Writer w = new Writer();
		switch (cmd) {
		case 14: // version check: no update
			w.writeInt(0);
			w.writeUTF("");
			w.writeUTF("");
			w.writeBoolean(false);
			w.writeBoolean(false);
			break;
		case 12: // resource list: empty
			w.writeUTF("");
			w.writeShort(0);
			break;
		case 11: // server list: this stand-in alone
			w.writeByte(1);
			w.writeInt(1);
			w.writeBoolean(true);
			w.writeUTF("本机");
			w.writeByte(11);
			w.writeUTF("127.0.0.1");
			w.writeInt(gamePort);
			w.writeInt(0);
			w.writeInt(0);
			w.writeUTF("");
			w.writeUTF("");
			w.writeShort(1);
			w.writeUTF("stand-in server");
			break;
		default:
			return false;
		}
		s.send(cmd, w.bytes());
		return true;
	}

	boolean game(Session s, int cmd, DataInputStream p) throws IOException {
		Writer w = new Writer();
		switch (cmd) {
		case 6: { // is the account name free
			String account = p.readUTF();
			synchronized (world) {
				w.writeByte(world.accounts.containsKey(account) ? 1 : 0);
			}
			break;
		}
		case 5: { // register: account, password, optional trailing fields
			String account = p.readUTF();
			String password = p.readUTF();
			synchronized (world) {
				if (world.accounts.containsKey(account)) {
					w.writeByte(1);
				} else {
					world.accounts.put(account, password);
					w.writeByte(0);
				}
			}
			break;
		}
		case 1: { // login by password
			String account = p.readUTF();
			String password = p.readUTF();
			int state;
			synchronized (world) {
				String known = world.accounts.get(account);
				state = known == null ? 3 : known.equals(password) ? 0 : 4;
			}
			if (state == 0) {
				s.account = account;
			}
			w.writeByte(state);
			break;
		}
		case 9: { // login by SDK token: n strings, channel, account, token
			String[] v = new String[p.readByte()];
			for (int i = 0; i < v.length; i++) {
				v[i] = p.readUTF();
			}
			s.account = v.length > 1 && v[1].length() > 0 ? v[1] : v.length > 2 ? v[2] : "";
			Writer r = new Writer();
			r.writeUTF(s.account);
			r.writeUTF("1");
			s.send(9, r.bytes());
			w.writeByte(0);
			cmd = 1;
			break;
		}
		case 13: { // role list
			synchronized (world) {
				java.util.List<Role> list = world.roles(s);
				w.writeInt(list.size());
				for (Role r : list) {
					w.writeByteArray(roleBlob(r));
				}
			}
			break;
		}
		case 10: { // create role: hair, cloth, constellation, name, job
			int hair = p.readByte(), cloth = p.readByte(), star = p.readByte();
			String name = p.readUTF();
			int job = p.readByte();
			int state;
			synchronized (world) {
				if (hair < 1 || hair > HAIR.length) {
					state = 1;
				} else if (cloth < 1 || cloth > CLOTH.length) {
					state = 2;
				} else if (star < 0 || star > 11) {
					state = 3;
				} else if (name.trim().length() == 0) {
					state = 4;
				} else if (world.findRole(name) != null) {
					state = 5;
				} else {
					Role r = new Role();
					r.name = name;
					r.key = world.nextKey();
					r.job = job;
					r.star = star;
					r.hair = HAIR[hair - 1];
					r.cloth = CLOTH[cloth - 1];
					r.level = world.level;
					world.roles(s).add(r);
					state = 0;
				}
			}
			w.writeByte(state);
			break;
		}
		case 12: { // select role: its key
			String name = p.readUTF();
			synchronized (world) {
				for (Role r : world.roles(s)) {
					if (r.name.equals(name)) {
						s.selected = r;
					}
				}
			}
			if (s.selected == null) {
				return false;
			}
			w.writeInt(s.selected.key);
			break;
		}
		default:
			return false;
		}
		s.send(cmd, w.bytes());
		return true;
	}

	/**
	 * One role card as the role list carries it: its level, experience and rank, no titles, body 2
	 * (the body the client draws new roles with), cloth and hair.
	 */
	private static byte[] roleBlob(Role r) throws IOException {
		Writer look = new Writer();
		look.writeByte(r.star);
		look.writeByte(0);
		look.writeByte(0);
		look.writeByte(0);
		int[] parts = { 2, r.cloth, r.hair, 0, 0, 0, 0 };
		look.writeByte(parts.length);
		for (int part : parts) {
			look.writeInt(part);
		}
		Writer w = new Writer();
		w.writeUTF(r.name);
		w.writeByte(r.reincarnation);
		w.writeByte(r.job);
		w.writeByte(r.level);
		w.writeByte(0);
		w.writeInt(r.exp);
		w.writeInt(r.nextExp);
		w.writeInt(r.prestige);
		w.writeInt(0);
		w.writeUTF(r.rank);
		w.writeInt(0);
		w.writeInt(0);
		w.writeByteArray(look.bytes());
		w.writeBoolean(false);
		w.writeUTF("");
		return w.bytes();
	}
}
