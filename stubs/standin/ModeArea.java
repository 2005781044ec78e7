package standin;

import java.io.DataInputStream;
import java.io.IOException;

/** The stand-in's rewards and game modes: rewards, achievements and ranks, dungeons, tower, arena, world boss, expedition, cross-server battle. */
class ModeArea extends Area {
	ModeArea(World world) {
		super(world);
	}

	boolean game(Session s, int cmd, DataInputStream p) throws IOException {
		return false;
	}
}
