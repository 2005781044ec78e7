package standin;

import java.io.DataInputStream;
import java.io.IOException;

/** The stand-in's character and item jobs: bag, equipment, companions, skills, workshop, crafting, blessing, heal and buffs. */
class ItemArea extends Area {
	private static final String[] STARS = { "牧羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "室女座",
			"天秤座", "天蝎座", "射手座", "摩羯座", "宝瓶座", "双鱼座" };

	ItemArea(World world) {
		super(world);
	}

	boolean game(Session s, int cmd, DataInputStream p) throws IOException {
		Role r = s.selected;
		if (r == null) {
			return false;
		}
		Writer w = new Writer();
		synchronized (world) {
			switch (cmd) {
			case 41: // the bag
				w.write(r.bagReply());
				break;
			case 50: // the role's level, HP, MP and job for the head area
				w.writeByte(r.level);
				w.writeShort(r.hp);
				w.writeShort(r.maxHp);
				w.writeShort(r.mp);
				w.writeShort(r.maxMp);
				w.writeByte(r.job);
				w.writeInt(0);
				w.writeInt(0);
				break;
			case 132: // money and gems
				w.writeInt(r.money);
				w.writeInt(r.gems);
				break;
			case 40: // the character sheet's status
				status(r, w);
				break;
			case 128: // the companions: none yet, room for three
				w.writeByte(3);
				w.writeByte(0);
				break;
			case 69: // the jobs besides the current one: none
				w.writeByte(0);
				break;
			case 73: // the skills: none learnt
				w.writeByte(0);
				w.writeByte(0);
				w.writeShort(0);
				w.writeByte(0);
				break;
			case 77: // the rank title, with no higher one listed
				w.writeByte(0);
				w.writeInt(r.prestige);
				w.writeByte(0);
				w.writeUTF(r.rank);
				w.writeByte(3);
				w.writeByte(1);
				w.writeInt(r.prestige);
				w.writeByte(0);
				break;
			default:
				return false;
			}
		}
		s.send(cmd, w.bytes());
		return true;
	}

	/** R40: name, level, experience, job, HP and MP, fight values, attributes, constellation. */
	private static void status(Role r, Writer w) throws IOException {
		w.writeUTF(r.name);
		w.writeByte(r.reincarnation);
		w.writeByte(r.level);
		w.writeInt(r.exp);
		w.writeInt(r.nextExp);
		w.writeByte(r.job);
		w.writeByte(1);
		w.writeInt(0);
		w.writeInt(100);
		w.writeInt(r.hp);
		w.writeInt(r.maxHp);
		w.writeInt(r.mp);
		w.writeInt(r.maxMp);
		for (int v : r.fight) {
			w.writeShort(v);
		}
		for (int v : r.attributes) {
			w.writeInt(v);
		}
		for (int i = 0; i < 4; i++) {
			w.writeInt(0);
		}
		w.writeUTF(STARS[r.star % STARS.length]);
		int[] counts = { 1, 1, 0, 3, 0, 0 };
		for (int c : counts) {
			w.writeByte(c);
		}
		for (int i = 0; i < 9; i++) {
			w.writeInt(0);
		}
	}
}
