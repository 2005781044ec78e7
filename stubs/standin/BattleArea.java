package standin;

import java.io.DataInputStream;
import java.io.IOException;

/** The stand-in's battle: turn-based battle, quick battle, challenge, rob, PK mode, spectate. */
class BattleArea extends Area {
	BattleArea(World world) {
		super(world);
	}

	boolean game(Session s, int cmd, DataInputStream p) throws IOException {
		return false;
	}
}
