package standin;

import java.io.DataInputStream;
import java.io.IOException;

/** The stand-in's guild jobs. */
class GuildArea extends Area {
	GuildArea(World world) {
		super(world);
	}

	boolean game(Session s, int cmd, DataInputStream p) throws IOException {
		return false;
	}
}
