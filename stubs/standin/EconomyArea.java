package standin;

import java.io.DataInputStream;
import java.io.IOException;

/** The stand-in's economy jobs: NPC shop, mall, special shops, bank, black market, recharge. */
class EconomyArea extends Area {
	EconomyArea(World world) {
		super(world);
	}

	boolean game(Session s, int cmd, DataInputStream p) throws IOException {
		return false;
	}
}
