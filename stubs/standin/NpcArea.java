package standin;

import java.io.DataInputStream;
import java.io.IOException;

/** The stand-in's NPCs and quests: talk, quests, daily tasks, the activity hub, the newbie tutorial. */
class NpcArea extends Area {
	NpcArea(World world) {
		super(world);
	}

	boolean game(Session s, int cmd, DataInputStream p) throws IOException {
		return false;
	}
}
