package standin;

import java.io.DataInputStream;
import java.io.IOException;

/** The stand-in's social jobs: chat, friends and the block list, team, trade, mail. */
class SocialArea extends Area {
	SocialArea(World world) {
		super(world);
	}

	boolean game(Session s, int cmd, DataInputStream p) throws IOException {
		return false;
	}
}
