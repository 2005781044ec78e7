package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The stand-in's social jobs: chat, friends and the block list, team, trade, mail. */
class SocialArea extends Area {
	/** Chat channels as the client numbers them. */
	static final int NEAR = 1, PRIVATE = 2, TEAM = 4, GUILD = 8, WORLD = 32, SYSTEM = 64;

	/** What a line on the world channel costs in gold. */
	static final int WORLD_PRICE = 10;

	/** Each role's mailbox, by role name, newest last. */
	private final Map<String, List<Mail>> mailboxes = new HashMap<String, List<Mail>>();

	private int nextMail = 1;

	/** One mail in a mailbox. */
	private static class Mail {
		int code;

		String sender, theme, text;

		long date;

		boolean read;
	}

	SocialArea(World world) {
		super(world);
	}

	boolean game(Session s, int cmd, DataInputStream p) throws IOException {
		if (s.selected == null) {
			return false;
		}
		switch (cmd) {
		case 155: // a chat line: channel, text, items, the name on the private channel
			chat(s, p);
			return true;
		case 97: // the mailbox
		case 134: // send a mail
		case 136: // open a mail
		case 215: // delete mails
			synchronized (world) {
				mail(s, cmd, p);
			}
			return true;
		default:
			return false;
		}
	}

	/** Hands a chat line on to those its channel reaches. */
	private void chat(Session s, DataInputStream p) throws IOException {
		int channel = p.readByte();
		String text = p.readUTF();
		Writer items = new Writer();
		int n = p.readByte();
		items.writeByte(n);
		for (int i = 0; i < n; i++) {
			items.writeUTF(p.readUTF());
			items.writeInt(p.readInt());
			items.writeByte(p.readByte());
		}
		Role from = s.selected;
		byte[] line = line(channel, from.name, from.key, text, items.bytes());
		synchronized (world) {
			switch (channel) {
			case PRIVATE: {
				String to = p.readUTF().trim();
				Session other = session(to);
				if (other == null) {
					system(s, "『" + to + "』不在线");
					return;
				}
				if (other != s) {
					other.send(155, line);
				}
				s.send(155, line);
				return;
			}
			case NEAR:
			case WORLD:
				for (Session o : world.sessions) {
					if (o.selected != null) {
						o.send(155, line);
					}
				}
				return;
			default:
				system(s, "该频道暂时无人可听");
			}
		}
	}

	/** The mail jobs: the list, send, open and delete. */
	private void mail(Session s, int cmd, DataInputStream p) throws IOException {
		List<Mail> box = mailbox(s.selected.name);
		Writer w = new Writer();
		switch (cmd) {
		case 97:
			w.writeByte(box.size());
			for (Mail m : box) {
				w.writeInt(m.code);
				w.writeUTF(m.sender);
				w.writeUTF(m.theme);
				w.writeLong(m.date);
			}
			break;
		case 134: {
			String to = p.readUTF();
			Mail m = new Mail();
			m.sender = s.selected.name;
			m.theme = p.readUTF();
			m.text = p.readUTF();
			int[] attachments = new int[p.readShort()];
			if (world.findRole(to) == null || attachments.length > 0) {
				w.writeByte(1);
				break;
			}
			m.code = nextMail++;
			m.date = System.currentTimeMillis();
			mailbox(to).add(m);
			w.writeByte(0);
			s.send(cmd, w.bytes());
			Session other = session(to);
			if (other != null) {
				notifyMail(other);
			}
			return;
		}
		case 136: {
			Mail m = find(box, p.readInt());
			if (m == null) {
				w.writeByte(1);
				break;
			}
			w.writeByte(0);
			w.writeUTF(m.sender);
			w.writeUTF(m.theme);
			w.writeUTF(m.text);
			w.writeLong(m.date);
			w.writeByte(0);
			s.send(cmd, w.bytes());
			m.read = true;
			notifyMail(s);
			return;
		}
		case 215: {
			int n = p.readByte();
			for (int i = 0; i < n; i++) {
				box.remove(find(box, p.readInt()));
			}
			w.writeByte(0);
			s.send(cmd, w.bytes());
			notifyMail(s);
			return;
		}
		}
		s.send(cmd, w.bytes());
	}

	private List<Mail> mailbox(String name) {
		List<Mail> box = mailboxes.get(name);
		if (box == null) {
			box = new ArrayList<Mail>();
			mailboxes.put(name, box);
		}
		return box;
	}

	private static Mail find(List<Mail> box, int code) {
		for (Mail m : box) {
			if (m.code == code) {
				return m;
			}
		}
		return null;
	}

	/** R135: how many mails wait unread in the role's mailbox. */
	private void notifyMail(Session s) throws IOException {
		int unread = 0;
		for (Mail m : mailbox(s.selected.name)) {
			if (!m.read) {
				unread++;
			}
		}
		s.send(135, new byte[] { (byte) unread });
	}

	/** The session of the role named name, or null when it is not in the game. */
	Session session(String name) {
		for (Session o : world.sessions) {
			if (o.selected != null && o.selected.name.equals(name)) {
				return o;
			}
		}
		return null;
	}

	/** A line on the system channel to s alone. */
	static void system(Session s, String text) throws IOException {
		s.send(155, line(SYSTEM, "", 0, text, new byte[] { 0 }));
	}

	/** One R155 chat line: channel, speaker's name and key, text, then the items as sent. */
	static byte[] line(int channel, String name, int key, String text, byte[] items) throws IOException {
		Writer w = new Writer();
		w.writeByte(channel);
		w.writeUTF(name);
		w.writeInt(key);
		w.writeUTF(text);
		w.write(items);
		return w.bytes();
	}
}
