package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** One role of the stand-in's world: a player's own, or the stand-in's other player. */
class Role {
	String name;

	int key, job, star, hair, cloth, level;

	int reincarnation, exp, nextExp = 1000, hp = 500, maxHp = 500, mp = 200, maxMp = 200;

	int money = 10000, gems = 200, prestige;

	/** The rank title the role holds. */
	String rank = "平民";

	/** Attack, magic, defence, resistance, critical, hit, dodge and speed. */
	final int[] fight = { 30, 20, 20, 10, 5, 90, 5, 10 };

	/** Strength, constitution, spirit, wisdom, agility and luck. */
	final int[] attributes = { 5, 5, 5, 5, 5, 5 };

	/** The skills the role has learnt, by SkillLibrary number. */
	final List<Integer> skills = new ArrayList<Integer>();

	/** How many slots the bag has, and what is in it. */
	int bagLimit = 40;

	final List<Item> bag = new ArrayList<Item>();

	/** Where the role stands: its map, cell and facing (1 down, 2 left, 3 right, 4 up). */
	int map = World.MAP_NO, col = World.START_COL, row = World.START_ROW, dir = 1;

	/** The state others see it in (Npc.status): 4 while it fights, which offers spectate. */
	int status;

	/** Membership time left, in ms; 0 when the role is no member (auto-hunt needs one). */
	long vip;

	/** A new role owns a few items of each kind the bag's tabs show. */
	Role() {
		Item sword = new Item(Item.EQUIP, 2, "铁剑", "普通的铁剑。", 101, 1);
		sword.cate = 2;
		sword.atk = 20;
		Item cloth = new Item(Item.EQUIP, 16, "布衣", "朴素的布衣。", 102, 1);
		cloth.cate = 16;
		cloth.def = 15;
		cloth.slots = 1;
		cloth.durable = 60;
		Item hpPotion = new Item(Item.SOLUTION, 1, "生命药水", "恢复100点生命。", 103, 5);
		hpPotion.value = 100;
		Item mpPotion = new Item(Item.SOLUTION, 2, "魔法药水", "恢复50点魔法。", 104, 5);
		mpPotion.value = 50;
		Item ore = new Item(Item.RAW, 1, "铁矿石", "打造武器的材料。", 105, 10);
		Item horn = new Item(Item.SPECIAL, 67, "小喇叭", "向全服喊话。", 106, 3);
		for (Item i : new Item[] { sword, cloth, hpPotion, mpPotion, ore, horn }) {
			i.function = i.type == Item.EQUIP ? Item.EQUIPUSE : i.type == Item.SOLUTION
					|| i.type == Item.SPECIAL ? Item.USE : 0;
			i.price = 10;
			bag.add(i);
		}
		// a sealed ring and the stones that open its seal
		Item ring = new Item(Item.EQUIP, 22, "封印之戒", "封印着力量的指环。", 107, 1);
		ring.cate = 22;
		ring.def = 5;
		ring.function = Item.EQUIPUSE | Item.SEALED;
		ring.price = 10;
		// its properties, which the workshop's reset changes (ItemArea's S124 subs 7 to 10): max HP and magic attack
		ring.properties.add(new int[] { 7, 20 });
		ring.properties.add(new int[] { 3, 5 });
		bag.add(ring);
		bag.add(new Item(Item.SPECIAL, 5, ItemArea.SEAL_STONE, "解开装备封印的宝石。", 108, 2));
		// the soul stone of a companion of kind 1003, which recruits it
		Item soul = new Item(Item.SOUL, 1, "小紫之魂", "集齐可招募小紫。", 106, 1);
		soul.value = 1003;
		soul.function = Item.USE;
		bag.add(soul);
		// a zodiac soul (numbers 101 to 112) that strengthens a piece of equipment (ItemArea's S59)
		Item zodiac = new Item(Item.INDUSTRY, 101, "牧羊座之魂", "强化一件装备。", 106, 1);
		zodiac.function = Item.USE;
		bag.add(zodiac);
		// strengthening stones, the base and an aid one (ItemArea's S124)
		bag.add(new Item(Item.SPECIAL, 77, "初级强化石", "强化装备的基础材料。", 108, 5));
		bag.add(new Item(Item.SPECIAL, 78, "中级强化石", "强化装备的辅助材料。", 108, 3));
		// a gem for the cloth's free slot (ItemArea's S59)
		Item gem = new Item(Item.GEM, 1, "蓝宝石", "镶嵌后提升防御。", 109, 1);
		gem.value = 5;
		gem.function = Item.INSERT;
		bag.add(gem);
		// the union stone that creates a guild (GuildArea)
		Item stone = new Item(Item.SPECIAL, GuildArea.STONE, "盟约之石", "创建公会的凭证。", 108, 1);
		stone.function = Item.USE;
		bag.add(stone);
		// a seed to plant on a soil and the shovel that uproots a crop (MapArea)
		bag.add(new Item(Item.SEED, 1, "小麦种子", "种在泥土上，长成小麦。", 105, 4));
		bag.add(new Item(Item.SPECIAL, MapArea.SHOVEL, "铲子", "铲除种下的农作物。", 108, 1));
		// the crystal a transport to another area uses up
		Item crystal = new Item(Item.SPECIAL, 20, "时空水晶", "传送到另一区域时消耗。", 109, 1);
		crystal.price = 10;
		bag.add(crystal);
		// the stone that builds a guild's base on the build object
		bag.add(new Item(GuildArea.UNION_STONE, 1, "盟约石", "在时空裂缝上建立公会基地。", 108, 1));
		// a second weapon and the stone that advance the sword with it (ItemArea's S124 subs 4 to 6)
		Item bronze = new Item(Item.EQUIP, 2, "铜剑", "普通的铜剑。", 101, 1);
		bronze.cate = 2;
		bronze.atk = 10;
		bronze.function = Item.EQUIPUSE;
		bag.add(bronze);
		bag.add(new Item(Item.SPECIAL, 81, "进阶石", "装备进阶的材料。", 108, 1));
		// the hammer that takes a gem out of equipment (ItemArea's S124 sub 11)
		Item hammer = new Item(Item.SPECIAL, 104, "解石锤", "取出装备上镶嵌的宝石。", 108, 1);
		hammer.function = Item.USE;
		bag.add(hammer);
		// a tool that repairs equipment (ItemArea's S157)
		Item tool = new Item(Item.SPECIAL, 2, "修理工具", "修复装备的耐久。", 108, 2);
		tool.function = Item.USE;
		bag.add(tool);
	}

	/** The bag's stack that item joins: one of the same type and number, equipment never; or null. */
	Item stack(Item item) {
		for (Item i : bag) {
			if (item.type != Item.EQUIP && i.type == item.type && i.id == item.id) {
				return i;
			}
		}
		return null;
	}

	/** Puts item into the bag, on its stack where it has one; false, and nothing put, when the bag is full. */
	boolean receive(Item item) {
		Item stack = stack(item);
		if (stack != null) {
			stack.count += item.count;
		} else if (bag.size() < bagLimit) {
			bag.add(item);
		} else {
			return false;
		}
		return true;
	}

	/** The bag reply (R41): the bag's size and each item in its slot. */
	byte[] bagReply() throws IOException {
		Writer w = new Writer();
		w.writeInt(0);
		w.writeInt(0);
		w.writeByte(bagLimit);
		w.writeByte(bag.size());
		for (int i = 0; i < bag.size(); i++) {
			bag.get(i).write(w, i);
		}
		return w.bytes();
	}

	/**
	 * The settings' permission flags (S71): bit 1 friends, 2 challenge, 4 trade, 5 team; a set
	 * bit allows the others' requests of that kind. All allowed at first.
	 */
	int permits = 1 << 1 | 1 << 2 | 1 << 4 | 1 << 5;
}
