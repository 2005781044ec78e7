package standin;

import java.io.DataInputStream;
import java.io.IOException;

/** One area of the stand-in's commands: it answers those it knows and leaves the rest. */
abstract class Area {
	final World world;

	Area(World world) {
		this.world = world;
	}

	/**
	 * Answers cmd (the command as an unsigned byte, the key of the client's reply) on a game
	 * connection; false when the area does not know it.
	 */
	abstract boolean game(Session s, int cmd, DataInputStream p) throws IOException;
}
