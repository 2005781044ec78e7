package standin;

import java.io.DataInputStream;
import java.io.IOException;

/** The stand-in's system jobs: settings, help, GM tools, notices, disconnect. */
class SystemArea extends Area {
	SystemArea(World world) {
		super(world);
	}

	boolean game(Session s, int cmd, DataInputStream p) throws IOException {
		return false;
	}
}
