package standin;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * The stand-in's map jobs: the start on the stand-in's map, the player's role joining it; walk,
 * change map and teleport, auto-walk, the map views, gather and farm.
 */
class MapArea extends Area {
	MapArea(World world) {
		super(world);
	}

	boolean game(Session s, int cmd, DataInputStream p) throws IOException {
		Writer w = new Writer();
		switch (cmd) {
		case 70: // screen size: start the game on the stand-in's map
			if (s.selected == null) {
				return false;
			}
			w.writeByte(0);
			w.writeInt(World.MAP_NO);
			w.writeByte(World.MAP_COL);
			w.writeByte(World.MAP_ROW);
			w.writeByte(0);
			w.writeByte(0);
			w.writeByte(0);
			cmd = 27;
			break;
		case 23: // the player's own role joins the map
			if (s.selected == null) {
				return false;
			}
			w.writeInt(s.selected.key);
			w.writeByte(World.START_COL);
			w.writeByte(World.START_ROW);
			w.writeByte(1);
			w.writeByte(0);
			w.writeByte(0);
			w.writeLong(-1);
			break;
		default:
			return false;
		}
		s.send(cmd, w.bytes());
		return true;
	}
}
