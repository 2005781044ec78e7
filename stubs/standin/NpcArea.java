package standin;

import java.io.DataInputStream;
import java.io.IOException;

/** The stand-in's NPCs and quests: talk, quests, daily tasks, the activity hub, the newbie tutorial. */
class NpcArea extends Area {
	NpcArea(World world) {
		super(world);
	}

	/**
	 * What a role offers another player, as NpcFunctionLab numbers it: private chat, trade,
	 * team, challenge, friend and rob.
	 */
	static final int PLAYER_FUNCTIONS = 1 << 11 | 1 << 12 | 1 << 13 | 1 << 14 | 1 << 15 | 1 << 16;

	boolean game(Session s, int cmd, DataInputStream p) throws IOException {
		Writer w = new Writer();
		switch (cmd) {
		case 28: { // an NPC or a role tapped: its function list, or key 0 when it is not known
			int key = p.readInt();
			World.Npc n = world.npc(key);
			Role r = world.role(key);
			if (n == null && (r == null || r == s.selected)) {
				w.writeInt(0);
			} else {
				w.writeInt(key);
				w.writeInt(n != null ? n.functions : PLAYER_FUNCTIONS);
			}
			break;
		}
		default:
			return false;
		}
		s.send(cmd, w.bytes());
		return true;
	}
}
