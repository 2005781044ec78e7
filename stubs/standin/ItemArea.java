package standin;

import java.io.DataInputStream;
import java.io.IOException;

/** The stand-in's character and item jobs: bag, equipment, companions, skills, workshop, crafting, blessing, heal and buffs. */
class ItemArea extends Area {
	ItemArea(World world) {
		super(world);
	}

	boolean game(Session s, int cmd, DataInputStream p) throws IOException {
		return false;
	}
}
