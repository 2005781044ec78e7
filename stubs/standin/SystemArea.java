package standin;

import java.io.DataInputStream;
import java.io.IOException;

/** The stand-in's system jobs: settings, help, GM tools, notices, disconnect. */
class SystemArea extends Area {
	SystemArea(World world) {
		super(world);
	}

	boolean game(Session s, int cmd, DataInputStream p) throws IOException {
		Writer w = new Writer();
		switch (cmd) {
		case 71: { // the settings' permission flags: 0 get, 1 set
			if (s.selected == null) {
				return false;
			}
			int type = p.readByte();
			w.writeByte(type);
			synchronized (world) {
				if (type == 1) {
					s.selected.permits = p.readInt();
				} else {
					w.writeInt(s.selected.permits);
				}
			}
			break;
		}
		case 204: { // sub 1: a screen that counts as a day-mission step was opened; no reply
			if (s.selected == null || p.readByte() != 1) {
				return false;
			}
			synchronized (world) {
				s.selected.viewed.add((int) p.readShort());
			}
			return true;
		}
		default:
			return false;
		}
		s.send(cmd, w.bytes());
		return true;
	}
}
