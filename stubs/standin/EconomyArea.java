package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's economy jobs: the NPC shop, the mall, the honour, mystic, exchange, special and
 * fashion shops, the bank and its storage, the black market and its buy-back, and recharge orders
 * for the channel SDK. What is bought goes into the role's bag and costs its money, gems, honour,
 * coupons or the items asked for; what is sold or stored leaves the bag. The prices and goods
 * are the stand-in's own, not a game's.
 */
class EconomyArea extends Area {
	/** The currencies of the shops, as the client numbers them: gold, gems, prestige, honour. */
	private static final int GOLD = 0, GEM = 1, PRESTIGE = 2, HONOR = 3;

	/** The icon of the fashion shop's coupon, as the client's fashion shop draws it. */
	private static final int COUPON = 374;

	/** The side a dress is worn at, as the client numbers fashion's sides. */
	private static final int DRESS = 1;

	/** The NpcFunctionLab function of the shop NPC and of the bank NPC. */
	private static final int SHOP = 3, BANK = 6;

	/** How much a bag and a bank can grow to. */
	private static final int BAG_MOST = 120, BANK_MOST = 100;

	/** How many goods a black-market seller may list: 5, or 15 for a member. */
	private static final int LISTED = 5, LISTED_VIP = 15;

	/** What a refresh of the mall and of the mystic shop costs, in gems. */
	private static final int REFRESH = 10;

	private static final long DAY = 24 * 60 * 60 * 1000L;

	/** One kind of goods: what it makes when bought, its price, currency and stock. */
	static class Goods {
		private static int nextCode = 1;

		final int code;

		final Item kind;

		final int price, currency;

		/** How many are left to sell. */
		int stock = 99;

		/** For the exchange shop: the item asked for in exchange (its price is the count). */
		Item asked;

		Goods(Item kind, int price, int currency) {
			synchronized (Goods.class) {
				code = nextCode++;
			}
			this.kind = kind;
			this.price = price;
			this.currency = currency;
		}
	}

	/** One item listed on the black market by a seller, for a price in gems, until it runs out. */
	static class Listing {
		private static long nextCode = 1;

		final long code;

		final Role seller;

		final Item item;

		final int price, category;

		final long until;

		Listing(Role seller, Item item, int price, int category, int days) {
			synchronized (Listing.class) {
				code = nextCode++;
			}
			this.seller = seller;
			this.item = item;
			this.price = price;
			this.category = category;
			until = System.currentTimeMillis() + days * DAY;
		}
	}

	/** An order for a recharge goods, made for the channel SDK to pay. */
	static class Order {
		final String number;

		final Role role;

		final Goods goods;

		final int amount;

		Order(String number, Role role, Goods goods, int amount) {
			this.number = number;
			this.role = role;
			this.goods = goods;
			this.amount = amount;
		}
	}

	/** An item sold to the NPC shop: what it fetched, and until when it can be bought back. */
	static class Sale {
		final Item item;

		final int price;

		final long until = System.currentTimeMillis() + DAY;

		Sale(Item item, int price) {
			this.item = item;
			this.price = price;
		}
	}

	/** What the economy keeps of one role besides its Role: bank, honour, coupons and so on. */
	static class Ledger {
		final List<Item> bank = new ArrayList<Item>();

		int bankLimit = 20;

		int honor = 500, coupons = 5;

		/** Items sold to the NPC shop, which the black market's buy-back offers again for a day. */
		final List<Sale> sold = new ArrayList<Sale>();

		/** The sales that can still be bought back, dropping those whose day has passed. */
		List<Sale> sold() {
			sold.removeIf(sale -> sale.until <= System.currentTimeMillis());
			return sold;
		}

		Sale sale(int key) {
			for (Sale sale : sold()) {
				if (sale.item.key == key) {
					return sale;
				}
			}
			return null;
		}

		/** Where the mall's and the mystic shop's shown goods start in their lists. */
		int mallStart, mysticStart;

		/** The mystic goods bought since the last reset, and the resets left today. */
		final List<Goods> mysticBought = new ArrayList<Goods>();

		int mysticResets = 3;

		/** The companions kept in the warehouse, and how many of its slots are open. */
		final List<ItemArea.Companion> warehouse = new ArrayList<ItemArea.Companion>();

		int warehouseOpen = 3;
	}

	private final List<Goods> shop = new ArrayList<Goods>();

	private final List<Goods> mall = new ArrayList<Goods>();

	private final List<Goods> honorShop = new ArrayList<Goods>();

	private final List<Goods> mystic = new ArrayList<Goods>();

	private final List<Goods> exchange = new ArrayList<Goods>();

	private final List<Goods> special = new ArrayList<Goods>();

	private final List<Goods> fashionShop = new ArrayList<Goods>();

	private final List<Goods> recharge = new ArrayList<Goods>();

	private final List<Goods> rmb = new ArrayList<Goods>();

	private final List<Listing> market = new ArrayList<Listing>();

	private final List<Order> orders = new ArrayList<Order>();

	private final Map<Role, Ledger> ledgers = new IdentityHashMap<Role, Ledger>();

	/** The companions' warehouse: its slots, and what opening one more costs in gold. */
	private static final int WAREHOUSE_SLOTS = 10, SLOT_PRICE = 1000;

	/** The client's job names, by the job's number (JobData). */
	static final String[] JOBS = { "", "旅行者", "战士", "圣骑士", "游侠", "魔法师", "牧师", "术士", "财宝猎人",
			"战术家", "游荡者", "药剂师", "武器工匠", "防具工匠", "首饰匠", "厨师" };

	/** How many goods the mall and the mystic shop show at a time. */
	private static final int MALL_SHOWN = 5, MYSTIC_SHOWN = 4;

	/**
	 * The special shop's goods in the order of the client's SpecialShopScreen types (bag growth,
	 * ticket, ...): the number of each (type 25), its currency and price.
	 */
	private static final int[][] SPECIAL = { { 5, GEM, 10 }, { 16, GEM, 5 }, { 17, GEM, 5 }, { 6, GEM, 20 },
			{ 52, GEM, 30 }, { 53, GEM, 10 }, { 63, GEM, 20 }, { 64, GEM, 300 }, { 71, GOLD, 500 },
			{ 110, GOLD, 1000 } };

	private static final String[][] SPECIAL_NAMES = { { "背包扩充卷", "背包多一格。" }, { "门票", "进入活动的门票。" },
			{ "幸运符", "提高成功率。" }, { "佣兵栏扩充卷", "佣兵栏多一格。" }, { "圣石", "神圣的宝石。" },
			{ "银行扩充卷", "银行多一格。" }, { "一日会员卡", "成为会员一天。" }, { "三十日会员卡", "成为会员三十天。" },
			{ "贿赂金", "降低邪恶值。" }, { "宝石券", "兑换宝石的凭证。" } };

	EconomyArea(World world) {
		super(world);
		world.economy = this;
		Item sword = kind(Item.EQUIP, 2, "铁剑", "普通的铁剑。", 101);
		sword.cate = 2;
		sword.atk = 20;
		Item cloth = kind(Item.EQUIP, 16, "布衣", "朴素的布衣。", 102);
		cloth.cate = 16;
		cloth.def = 15;
		Item hp = kind(Item.SOLUTION, 1, "生命药水", "恢复100点生命。", 103);
		hp.value = 100;
		hp.function = Item.USE;
		Item mp = kind(Item.SOLUTION, 2, "魔法药水", "恢复50点魔法。", 104);
		mp.value = 50;
		mp.function = Item.USE;
		Item ore = kind(Item.RAW, 1, "铁矿石", "打造武器的材料。", 105);
		Item horn = kind(Item.SPECIAL, 67, "小喇叭", "向全服喊话。", 106);
		horn.function = Item.USE;
		Item armour = kind(Item.EQUIP, 17, "龙鳞甲", "龙鳞打造的铠甲。", 102);
		armour.cate = 17;
		armour.def = 80;
		armour.level = 10;
		shop.add(new Goods(sword, 100, GOLD));
		shop.add(new Goods(cloth, 80, GOLD));
		shop.add(new Goods(hp, 20, GOLD));
		shop.add(new Goods(mp, 20, GOLD));
		shop.add(new Goods(ore, 5, GOLD));
		shop.add(new Goods(armour, 50000, GOLD));
		for (Item i : new Item[] { hp, mp, horn, sword, cloth, ore, armour }) {
			mall.add(new Goods(i, i.type == Item.EQUIP ? 30 : 2, GEM));
		}
		honorShop.add(new Goods(armour, 300, HONOR));
		honorShop.add(new Goods(hp, 10, HONOR));
		honorShop.add(new Goods(horn, 50, HONOR));
		mystic.add(new Goods(sword, 150, GOLD));
		mystic.add(new Goods(hp, 3, GEM));
		mystic.add(new Goods(armour, 2000, PRESTIGE));
		mystic.add(new Goods(horn, 5, GEM));
		mystic.add(new Goods(cloth, 120, GOLD));
		mystic.add(new Goods(mp, 3, GEM));
		Goods potions = new Goods(hp, 3, 0);
		potions.asked = ore;
		exchange.add(potions);
		Goods blade = new Goods(sword, 1, 0);
		blade.asked = horn;
		exchange.add(blade);
		for (int t = 0; t < SPECIAL.length; t++) {
			Item i = kind(Item.SPECIAL, SPECIAL[t][0], SPECIAL_NAMES[t][0], SPECIAL_NAMES[t][1], 106);
			special.add(new Goods(i, SPECIAL[t][2], SPECIAL[t][1]));
		}
		String[] fashions = { "红色礼服", "紫色礼服", "白色礼服" };
		for (int f = 0; f < fashions.length; f++) {
			// a dress (worn at side 1) of the look of sprite pack 213, numbered from 2 on
			Item piece = kind(0, 2 + f, fashions[f], "时装。", 13);
			fashionShop.add(new Goods(piece, 2 + f, 0));
		}
		int[] gems = { 60, 300, 680 };
		for (int g = 0; g < gems.length; g++) {
			Item i = kind(0x22, g + 1, gems[g] + "宝石", "充值获得" + gems[g] + "宝石。", 106);
			i.count = gems[g];
			recharge.add(new Goods(i, gems[g] * 10, 0));
		}
		Item coins = kind(0x23, 1, "10000金币", "充值获得10000金币。", 106);
		coins.count = 10000;
		recharge.add(new Goods(coins, 600, 0));
		Item card = kind(Item.SPECIAL, 64, "月卡", "成为会员三十天。", 106);
		rmb.add(new Goods(card, 3000, 0));
		// the stand-in's other player lists two of its own items on the black market
		Role other = world.other;
		list(other, other.bag.get(2), 20, 1, 3);
		list(other, other.bag.get(0), 50, 5, 3);
	}

	/** One kind of item, the pattern of what a shop makes: count 1, sold back for a tenth. */
	private static Item kind(int type, int id, String name, String explain, int icon) {
		Item i = new Item(type, id, name, explain, icon, 1);
		i.function = type == Item.EQUIP ? Item.EQUIPUSE : 0;
		i.price = 10;
		return i;
	}

	boolean game(Session s, int cmd, DataInputStream p) throws IOException {
		Role r = s.selected;
		if (r == null) {
			return false;
		}
		Writer w = new Writer();
		synchronized (world) {
			Ledger l = ledger(r);
			switch (cmd) {
			case 63: // the shop NPC's goods opened or closed: nothing to answer
			case 172: // the bank opened or closed: nothing to answer
				return true;
			case 60: // the NPC shop's goods
				shopList(p.readInt(), w);
				break;
			case 61: // buy from the NPC shop
				shopBuy(r, p.readInt(), p.readInt(), p.readShort(), w);
				break;
			case 62: // sell to the NPC shop
				shopSell(r, l, p.readInt(), p.readInt(), p.readShort(), w);
				break;
			case 226: // the mall's goods
				mallList(l, w);
				break;
			case 227: // buy from the mall
				w.writeByte(buy(r, l, find(shown(mall, l.mallStart, MALL_SHOWN), p.readInt()), p.readByte()));
				break;
			case 144: // the mall's refresh: 2 its price, 3 refresh
				if (!mallRefresh(r, l, p.readByte(), w)) {
					return unread(p);
				}
				break;
			case 193: // the honour shop: 0 goods, 1 buy
				honor(r, l, p, w);
				break;
			case 192: // the mystic shop: 0 goods, 1 reset price, 2 resets left, 3 reset, 4 buy
				mystic(r, l, p.readByte(), p, w);
				break;
			case 236: // the exchange shop: 0 goods, 1 exchange
				exchange(r, p.readByte(), p, w);
				break;
			case 148: // the special shop: 0 goods, 1 buy
				special(r, l, p.readByte(), p, w);
				break;
			case 15: // the fashion shop: 0 goods, 1 buy (no payload is the random name, not ours)
				if (p.available() == 0) {
					return false;
				}
				fashion(r, l, p.readByte(), p, w);
				break;
			case 168: // the bank's items
				if (!bank(r, p.readInt())) {
					return true;
				}
				bankList(l, w);
				break;
			case 169: { // store a bag item in the bank
				boolean open = bank(r, p.readInt());
				w.writeByte(open ? store(r, l, find(r.bag, p.readInt())) : 1);
				break;
			}
			case 170: { // take a bank item back to the bag
				boolean open = bank(r, p.readInt());
				w.writeByte(open ? fetch(r, l, find(l.bank, p.readInt())) : 1);
				break;
			}
			case 242: // sort the bank
				w.writeByte(bank(r, p.readInt()) ? sort(l.bank) : 1);
				break;
			case 67: // the companions' warehouse
				if (!warehouse(r, l, p.readByte(), p, w)) {
					return unread(p);
				}
				break;
			case 196: // the black market: search, or 0 when the market closes
				if (!search(r, p.readByte(), p, w)) {
					return true;
				}
				break;
			case 198: // buy a listed item
				w.writeByte(marketBuy(s, r, p.readLong()));
				break;
			case 195: // list a bag item
				w.writeByte(consign(r, p.readInt(), p.readInt(), p.readByte(), p.readByte()));
				break;
			case 197: // take a listed item back
				w.writeByte(withdraw(r, p.readLong()));
				break;
			case 33: // buy-back: 0 what was sold, 1 buy back, 2 the market closes
				if (!buyBack(r, l, p.readByte(), p, w)) {
					return true;
				}
				break;
			case 200: // the recharge goods
				rechargeList(w);
				break;
			case 83: // the shop of goods paid for in money
				w.writeByte(0);
				w.writeByte(rmb.size());
				for (Goods g : rmb) {
					rmbGoods(w, g);
				}
				break;
			case 248: // an order for the channel SDK to pay
				order(s, r, p.readUTF(), p.readInt(), p.readByte(), w);
				break;
			case 75: // an item's description in one of the shops, the bank or the market
				if (!describe(r, l, p, w)) {
					return unread(p);
				}
				break;
			default:
				return false;
			}
		}
		s.send(cmd, w.bytes());
		return true;
	}

	/** Leaves the request unread for the next area; false. */
	private static boolean unread(DataInputStream p) throws IOException {
		p.reset();
		return false;
	}

	private Ledger ledger(Role r) {
		Ledger l = ledgers.get(r);
		if (l == null) {
			l = new Ledger();
			ledgers.put(r, l);
		}
		return l;
	}

	// ---- the NPC shop

	/** Whether key is an NPC with function f (shop, bank) on the map. */
	private boolean npc(int key, int f) {
		World.Npc n = world.npc(key);
		return n != null && (n.functions & 1 << f) != 0;
	}

	/** R60: the shop's name and goods, with what is left of each; none when key is no shop. */
	private void shopList(int key, Writer w) throws IOException {
		boolean open = npc(key, SHOP);
		w.writeUTF(open ? world.npc(key).name : "");
		List<Goods> list = new ArrayList<Goods>();
		for (Goods g : open ? shop : list) {
			if (g.stock > 0) {
				list.add(g);
			}
		}
		w.writeByte(list.size());
		for (Goods g : list) {
			Item i = g.kind;
			head(w, g.code, i, g.stock);
			w.writeInt(g.price);
			w.writeUTF(i.explain);
			if (i.type == Item.EQUIP) {
				w.writeByte(i.value);
				equipment(w, i);
			}
		}
	}

	/**
	 * R61: 0 and what is left of the goods; 1 no such NPC, 2 the bag is full, 3 too little
	 * money, 5 the NPC has no shop, 6 no such goods, 7 a wrong amount.
	 */
	private void shopBuy(Role r, int key, int code, int n, Writer w) throws IOException {
		Goods g = find(shop, code);
		int state = world.npc(key) == null ? 1 : !npc(key, SHOP) ? 5 : g == null || g.stock <= 0 ? 6
				: n <= 0 || n > g.stock ? 7 : r.money < g.price * n ? 3 : !add(r, g.kind, n) ? 2 : 0;
		w.writeByte(state);
		if (state == 0) {
			r.money -= g.price * n;
			g.stock -= n;
			w.writeByte(g.stock);
		}
	}

	/**
	 * R62: 0 sold (the money is the role's, the item offered for buy-back); 1 a wrong amount, 2
	 * no such NPC, 4 the NPC has no shop, 5 no such item.
	 */
	private void shopSell(Role r, Ledger l, int key, int itemKey, int n, Writer w) throws IOException {
		Item i = find(r.bag, itemKey);
		int state = world.npc(key) == null ? 2 : !npc(key, SHOP) ? 4 : i == null ? 5
				: n <= 0 || n > i.count ? 1 : 0;
		w.writeByte(state);
		if (state == 0) {
			Item gone = take(r.bag, i, n);
			r.money += i.price * n;
			l.sold.add(0, new Sale(gone, i.price * n));
		}
	}

	// ---- the mall

	/** The n goods of list shown from start on, round the list. */
	private static List<Goods> shown(List<Goods> list, int start, int n) {
		List<Goods> shown = new ArrayList<Goods>();
		for (int k = 0; k < Math.min(n, list.size()); k++) {
			shown.add(list.get((start + k) % list.size()));
		}
		return shown;
	}

	/** R226: the mall's name, the goods shown now and no price changes. */
	private void mallList(Ledger l, Writer w) throws IOException {
		List<Goods> list = shown(mall, l.mallStart, MALL_SHOWN);
		w.writeUTF("商城");
		w.writeByte(list.size());
		for (Goods g : list) {
			Item i = g.kind;
			head(w, g.code, i, g.stock);
			w.writeShort(g.price);
			w.writeUTF(i.explain);
			if (i.type == Item.EQUIP) {
				equipment(w, i);
			}
		}
		w.writeInt(0);
	}

	/** R144: 2 and the refresh's price, or 3 and 0 refreshed (the next goods shown), 1 too few gems. */
	private boolean mallRefresh(Role r, Ledger l, int sub, Writer w) throws IOException {
		if (sub != 2 && sub != 3) {
			return false;
		}
		w.writeByte(sub);
		if (sub == 2) {
			w.writeInt(REFRESH);
		} else if (r.gems < REFRESH) {
			w.writeByte(1);
		} else {
			r.gems -= REFRESH;
			l.mallStart += MALL_SHOWN;
			w.writeByte(0);
		}
		return true;
	}

	/**
	 * Buys n of g in its currency (gold or gems) into the bag: 0, 2 the bag is full, 3 too little
	 * money, 6 no such goods, 7 a wrong amount, 9 too few gems.
	 */
	private static int buy(Role r, Ledger l, Goods g, int n) {
		if (g == null) {
			return 6;
		}
		if (n <= 0) {
			return 7;
		}
		int cost = g.price * n;
		if (g.currency == GEM ? r.gems < cost : r.money < cost) {
			return g.currency == GEM ? 9 : 3;
		}
		if (!add(r, g.kind, n)) {
			return 2;
		}
		if (g.currency == GEM) {
			r.gems -= cost;
		} else {
			r.money -= cost;
		}
		return 0;
	}

	// ---- the honour, mystic, exchange, special and fashion shops

	/** R193: 0, the goods and the role's honour; 1 and the buy's state (1 no such goods, 2 too little honour, 3 the bag is full). */
	private void honor(Role r, Ledger l, DataInputStream p, Writer w) throws IOException {
		int sub = p.readByte();
		w.writeByte(sub);
		if (sub == 0) {
			w.writeByte(honorShop.size());
			for (Goods g : honorShop) {
				w.writeInt(g.code);
				full(w, g.kind, g.stock, true);
				w.writeByte(g.currency);
				w.writeInt(g.price);
			}
			w.writeInt(l.honor);
			return;
		}
		Goods g = find(honorShop, p.readInt());
		int n = p.readByte();
		int state = g == null || n <= 0 ? 1 : l.honor < g.price * n ? 2 : !add(r, g.kind, n) ? 3 : 0;
		if (state == 0) {
			l.honor -= g.price * n;
		}
		w.writeByte(state);
	}

	/** The mystic goods shown now: those from the role's start not bought since the last reset. */
	private List<Goods> mysticShown(Ledger l) {
		List<Goods> list = shown(mystic, l.mysticStart, MYSTIC_SHOWN);
		list.removeAll(l.mysticBought);
		return list;
	}

	/**
	 * R192 by sub-command: 0 and 0 with the goods shown; 1 a reset's price; 2 the resets left; 3
	 * reset (0, 1 none left, 2 too few gems); 4 buy one (0, 1 no such goods, 2 too little of its
	 * currency, 3 the bag is full).
	 */
	private void mystic(Role r, Ledger l, int sub, DataInputStream p, Writer w) throws IOException {
		w.writeByte(sub);
		switch (sub) {
		case 0: {
			List<Goods> list = mysticShown(l);
			w.writeByte(0);
			w.writeByte(list.size());
			for (Goods g : list) {
				w.writeInt(g.code);
				full(w, g.kind, 1, true);
				w.writeByte(g.currency);
				w.writeInt(g.price);
			}
			break;
		}
		case 1:
			w.writeInt(REFRESH);
			break;
		case 2:
			w.writeByte(l.mysticResets);
			break;
		case 3:
			if (l.mysticResets <= 0) {
				w.writeByte(1);
			} else if (r.gems < REFRESH) {
				w.writeByte(2);
			} else {
				r.gems -= REFRESH;
				l.mysticResets--;
				l.mysticStart += MYSTIC_SHOWN;
				l.mysticBought.clear();
				w.writeByte(0);
			}
			break;
		case 4: {
			Goods g = find(mysticShown(l), p.readInt());
			int have = g == null ? 0 : g.currency == GOLD ? r.money : g.currency == GEM ? r.gems : r.prestige;
			int state = g == null ? 1 : have < g.price ? 2 : !add(r, g.kind, 1) ? 3 : 0;
			if (state == 0) {
				if (g.currency == GOLD) {
					r.money -= g.price;
				} else if (g.currency == GEM) {
					r.gems -= g.price;
				} else {
					r.prestige -= g.price;
				}
				l.mysticBought.add(g);
			}
			w.writeByte(state);
			break;
		}
		}
	}

	/**
	 * R236: 0 and the goods, each with the icon and count of the item asked for; 1 and the
	 * exchange's state (0, 1 no such goods, 2 too few of the item asked for, 3 the bag is full).
	 */
	private void exchange(Role r, int sub, DataInputStream p, Writer w) throws IOException {
		w.writeByte(sub);
		if (sub == 0) {
			w.writeByte(exchange.size());
			for (Goods g : exchange) {
				w.writeInt(g.code);
				full(w, g.kind, 1, true);
				w.writeInt(g.asked.icon);
				w.writeInt(g.price);
			}
			return;
		}
		Goods g = find(exchange, p.readInt());
		int state = g == null ? 1 : count(r.bag, g.asked) < g.price ? 2 : !add(r, g.kind, 1) ? 3 : 0;
		if (state == 0) {
			int left = g.price;
			for (Item i : new ArrayList<Item>(r.bag)) {
				if (left > 0 && same(i, g.asked)) {
					int n = Math.min(left, i.count);
					take(r.bag, i, n);
					left -= n;
				}
			}
		}
		w.writeByte(state);
	}

	/** How many more of special goods g the role can have: room left for bag and bank growth, else its stock. */
	private int room(Role r, Ledger l, Goods g) {
		switch (g.kind.id) {
		case 5:
			return BAG_MOST - r.bagLimit;
		case 53:
			return BANK_MOST - l.bankLimit;
		default:
			return g.stock;
		}
	}

	/**
	 * R148: 0 and the special goods, each with how many more can be had; 1 and the buy's state
	 * (0 with the bag's and the bank's sizes, 1 no such goods, 2 a wrong amount, 3 too few gems, 4
	 * too little gold). Bag and bank growth and membership take effect; the rest enter the bag.
	 */
	private void special(Role r, Ledger l, int sub, DataInputStream p, Writer w) throws IOException {
		w.writeByte(sub);
		if (sub == 0) {
			w.writeUTF("特殊商店");
			w.writeByte(special.size());
			for (Goods g : special) {
				Item i = g.kind;
				w.writeInt(g.code);
				w.writeUTF(i.name);
				w.writeByte(i.type);
				w.writeByte(i.id);
				w.writeShort(room(r, l, g));
				w.writeInt(i.icon);
				w.writeByte(i.function);
				w.writeByte(i.grade);
				w.writeByte(i.level);
				w.writeByte(0);
				w.writeUTF("");
				w.writeByte(g.currency);
				w.writeInt(g.price);
				w.writeUTF(i.explain);
			}
			w.writeInt(r.gems);
			w.writeInt(r.money);
			w.writeShort(r.bagLimit);
			return;
		}
		Goods g = find(special, p.readInt());
		int n = p.readShort();
		int cost = g == null ? 0 : g.price * n;
		int state = g == null ? 1 : n <= 0 || n > room(r, l, g) ? 2 : g.currency == GEM && r.gems < cost ? 3
				: g.currency == GOLD && r.money < cost ? 4 : 0;
		if (state == 0) {
			int id = g.kind.id;
			if (id == 5) {
				r.bagLimit += n;
			} else if (id == 53) {
				l.bankLimit += n;
			} else if (id == 63 || id == 64) {
				r.vip += n * (id == 63 ? 1 : 30) * DAY;
			} else if (id != 71 && !add(r, g.kind, n)) {
				state = 2;
			}
		}
		w.writeByte(state);
		if (state == 0) {
			if (g.currency == GEM) {
				r.gems -= cost;
			} else {
				r.money -= cost;
			}
			w.writeInt(r.bagLimit);
			w.writeInt(l.bankLimit);
		}
	}

	/**
	 * R15: 0, the fashion pieces (with the coupon's icon and price) and the role's coupons; 1
	 * and the buy's state (0 with the coupons left, 1 no such piece, 2 too few coupons). What is
	 * bought joins the role's fashion, which the equipment sheet shows.
	 */
	private void fashion(Role r, Ledger l, int sub, DataInputStream p, Writer w) throws IOException {
		w.writeByte(sub);
		if (sub == 0) {
			w.writeInt(fashionShop.size());
			for (Goods g : fashionShop) {
				Item i = g.kind;
				w.writeInt(g.code);
				w.writeShort(i.id);
				w.writeUTF(i.name);
				w.writeByte(DRESS);
				w.writeInt(i.icon);
				w.writeByte(0);
				w.writeByte(0);
				w.writeBoolean(false);
				w.writeInt(COUPON);
				w.writeInt(g.price);
			}
			w.writeInt(l.coupons);
			return;
		}
		Goods g = find(fashionShop, p.readInt());
		int state = g == null ? 1 : l.coupons < g.price ? 2 : 0;
		w.writeByte(state);
		if (state == 0) {
			l.coupons -= g.price;
			Item i = g.kind;
			world.items.kit(r).fashion.add(new ItemArea.Fashion(world.nextKey(), i.id, i.name, DRESS, i.icon));
			w.writeInt(l.coupons);
		}
	}

	// ---- the bank

	/** Whether code opens the role's bank: the bank NPC's key, or 0 from the member functions' list. */
	private boolean bank(Role r, int code) {
		return code == 0 || npc(code, BANK);
	}

	/** R168: the money kept (none: the client offers no way to put it there), the bank's size and items. */
	private static void bankList(Ledger l, Writer w) throws IOException {
		w.writeInt(0);
		w.writeByte(l.bankLimit);
		w.writeByte(l.bank.size());
		for (int k = 0; k < l.bank.size(); k++) {
			Item i = l.bank.get(k);
			w.writeByte(k);
			head(w, i.key, i, i.count);
			w.writeUTF(i.explain);
			w.writeShort(i.price);
			if (i.type == Item.EQUIP) {
				equipment(w, i);
			}
		}
	}

	/** A bag item into the bank: 0, 1 when the bank is full or there is no such item. */
	private static int store(Role r, Ledger l, Item i) {
		if (i == null || l.bank.size() >= l.bankLimit) {
			return 1;
		}
		r.bag.remove(i);
		l.bank.add(i);
		return 0;
	}

	/** A bank item back into the bag: 0, 1 when the bag is full or there is no such item. */
	private static int fetch(Role r, Ledger l, Item i) {
		if (i == null || r.bag.size() >= r.bagLimit) {
			return 1;
		}
		l.bank.remove(i);
		r.bag.add(i);
		return 0;
	}

	/** Orders items by type and number: 0. */
	private static int sort(List<Item> items) {
		items.sort(Comparator.comparingInt((Item i) -> i.type).thenComparingInt(i -> i.id));
		return 0;
	}

	// ---- the companions' warehouse

	/**
	 * R67, the companions' warehouse, the sub-command echoed first: 0 and 0, its slots, those
	 * open and the companions kept; 1 a kept companion's sheet and gear (false for one not kept:
	 * another place's); 2 one of the role's companions kept (0, 1 no such companion, 2 the open
	 * slots are full, 3 it is in the battle line); 3 one taken back (0, 1 not kept, 2 the role
	 * has as many as it may); 4 the slots up to one opened for gold (0 and the slot, 1 not a
	 * locked slot, 2 too little gold); 5 that price (0, the slot, gold and gems).
	 */
	private boolean warehouse(Role r, Ledger l, int sub, DataInputStream p, Writer w) throws IOException {
		ItemArea.Kit kit = world.items.kit(r);
		Writer out = new Writer();
		out.writeByte(sub);
		switch (sub) {
		case 0:
			out.writeByte(0);
			out.writeInt(WAREHOUSE_SLOTS);
			out.writeInt(l.warehouseOpen);
			out.writeInt(l.warehouse.size());
			for (ItemArea.Companion c : l.warehouse) {
				out.writeLong(c.key);
				out.writeInt(c.id);
				out.writeByte(Math.max(0, Arrays.asList(JOBS).indexOf(c.job)));
				out.writeUTF(c.name);
				ItemArea.writeLook(out, c.cloth, 13);
				out.writeByte(c.level);
				out.writeBoolean(false);
			}
			break;
		case 1: {
			ItemArea.Companion c = kept(l, p.readLong());
			if (c == null) {
				return false;
			}
			out.writeByte(0);
			// its sheet (R152) without the key, then what it wears in place of its evolution
			Writer sheet = new Writer();
			ItemArea.companionSheet(sheet, c);
			byte[] b = sheet.bytes();
			out.write(b, 4, b.length - 5);
			List<Item> worn = new ArrayList<Item>();
			for (Item i : c.worn) {
				if (i != null) {
					worn.add(i);
				}
			}
			out.writeByte(worn.size());
			for (Item i : worn) {
				out.writeInt(i.key);
				out.writeUTF(i.name);
				out.writeByte(i.type);
				out.writeByte(i.count);
				out.writeInt(i.icon);
				out.writeByte(i.function);
				out.writeByte(i.grade);
				out.writeShort(i.price);
				equipment(out, i);
				out.writeShort(100);
				out.writeShort(100);
			}
			break;
		}
		case 2: {
			ItemArea.Companion c = kit.companion(p.readInt());
			int state = c == null ? 1 : l.warehouse.size() >= l.warehouseOpen ? 2 : c.battle ? 3 : 0;
			if (state == 0) {
				kit.companions.remove(c);
				l.warehouse.add(c);
			}
			out.writeByte(state);
			break;
		}
		case 3: {
			ItemArea.Companion c = kept(l, p.readLong());
			int state = c == null ? 1 : kit.companions.size() >= ItemArea.COMPANION_LIMIT ? 2 : 0;
			if (state == 0) {
				l.warehouse.remove(c);
				kit.companions.add(c);
			}
			out.writeByte(state);
			break;
		}
		case 4:
		case 5: {
			int slot = p.readInt();
			int price = (slot + 1 - l.warehouseOpen) * SLOT_PRICE;
			int state = slot < l.warehouseOpen || slot >= WAREHOUSE_SLOTS ? 1 : sub == 4 && r.money < price ? 2 : 0;
			out.writeByte(state);
			if (state == 0) {
				out.writeInt(slot);
				if (sub == 5) {
					out.writeInt(price);
					out.writeInt(0);
				} else {
					r.money -= price;
					l.warehouseOpen = slot + 1;
				}
			}
			break;
		}
		default:
			return false;
		}
		w.write(out.bytes());
		return true;
	}

	/** The companions the role keeps in the warehouse (the expedition sends them out). */
	List<ItemArea.Companion> warehouse(Role r) {
		return ledger(r).warehouse;
	}

	private static ItemArea.Companion kept(Ledger l, long key) {
		for (ItemArea.Companion c : l.warehouse) {
			if (c.key == key) {
				return c;
			}
		}
		return null;
	}

	// ---- the black market

	/** A role lists an item it owns (it leaves the bag). */
	private Listing list(Role seller, Item i, int price, int category, int days) {
		seller.bag.remove(i);
		Listing on = new Listing(seller, i, price, category, days);
		market.add(on);
		return on;
	}

	/** The listings still on, dropping those whose time ran out back into their seller's bag. */
	private List<Listing> listed() {
		long now = System.currentTimeMillis();
		for (Listing on : new ArrayList<Listing>(market)) {
			if (on.until <= now) {
				market.remove(on);
				on.seller.bag.add(on.item);
			}
		}
		return market;
	}

	private Listing listing(long code) {
		for (Listing on : listed()) {
			if (on.code == code) {
				return on;
			}
		}
		return null;
	}

	/**
	 * R196: the listings that match (1 all, 2 a word of the name, 3 a category, 4 a seller's
	 * name) from start, at most size of them; false for 0, the market's close.
	 */
	private boolean search(Role r, int by, DataInputStream p, Writer w) throws IOException {
		String word = by == 2 || by == 4 ? p.readUTF() : null;
		int category = by == 3 ? p.readByte() : 0;
		if (by == 3) {
			p.readByte();
			p.readByte();
		}
		if (by < 1 || by > 4) {
			return false;
		}
		int start = p.readInt(), size = p.readInt();
		List<Listing> found = new ArrayList<Listing>();
		for (Listing on : listed()) {
			boolean match = by == 1 || by == 2 && on.item.name.contains(word)
					|| by == 3 && on.category == category || by == 4 && on.seller.name.equals(word);
			if (match) {
				found.add(on);
			}
		}
		List<Listing> page = found.subList(Math.min(Math.max(start, 0), found.size()),
				Math.min(Math.max(start, 0) + Math.max(size, 0), found.size()));
		w.writeInt(page.size());
		long now = System.currentTimeMillis();
		for (Listing on : page) {
			w.writeLong(on.code);
			w.writeUTF(on.seller.name);
			w.writeInt(on.price);
			w.writeLong(on.until - now);
			full(w, on.item, on.item.count, false);
		}
		return true;
	}

	/**
	 * R198: 0 bought (the gems go to the seller, the item to the buyer's bag, and every client
	 * hears R199 that it is sold); 1 no such listing, 2 it can't be bought (one's own, or the
	 * bag is full), 3 too few gems.
	 */
	private int marketBuy(Session s, Role r, long code) throws IOException {
		Listing on = listing(code);
		if (on == null) {
			return 1;
		}
		if (on.seller == r || r.bag.size() >= r.bagLimit) {
			return 2;
		}
		if (r.gems < on.price) {
			return 3;
		}
		r.gems -= on.price;
		on.seller.gems += on.price;
		market.remove(on);
		r.bag.add(on.item);
		Writer sold = new Writer();
		sold.writeLong(code);
		for (Session other : world.sessions) {
			if (other.selected != null) {
				other.send(199, sold.bytes());
			}
		}
		return 0;
	}

	/**
	 * R195: 0 listed; 1 the seller has as many listed as it may, 2 no such item, 3 more than a
	 * day for one who is no member, 5 a price or a time that is not one.
	 */
	private int consign(Role r, int key, int price, int days, int category) {
		Item i = find(r.bag, key);
		int on = 0;
		for (Listing l : listed()) {
			if (l.seller == r) {
				on++;
			}
		}
		if (on >= (r.vip > 0 ? LISTED_VIP : LISTED)) {
			return 1;
		}
		if (i == null) {
			return 2;
		}
		if (days > 1 && r.vip <= 0) {
			return 3;
		}
		if (price <= 0 || days <= 0) {
			return 5;
		}
		list(r, i, price, category, days);
		return 0;
	}

	/** R197: 0 when the seller's own listing is taken off back into its bag, else 1. */
	private int withdraw(Role r, long code) {
		Listing on = listing(code);
		if (on == null || on.seller != r || r.bag.size() >= r.bagLimit) {
			return 1;
		}
		market.remove(on);
		r.bag.add(on.item);
		return 0;
	}

	/**
	 * R33: 0 and what the role sold to the shop, at the price it got, with the time its buy-back
	 * ends; 1 and buying one back (0, 1 no such item, 2 too little gold, 3 the bag is full); false
	 * for 2, the market's close.
	 */
	private boolean buyBack(Role r, Ledger l, int sub, DataInputStream p, Writer w) throws IOException {
		if (sub == 0) {
			w.writeByte(sub);
			w.writeInt(l.sold().size());
			for (Sale sale : l.sold) {
				Item i = sale.item;
				w.writeInt(i.key);
				w.writeUTF(r.name);
				w.writeInt(sale.price);
				w.writeLong(sale.until);
				w.writeUTF(i.name);
				w.writeUTF(i.explain);
				w.writeByte(i.type);
				w.writeShort(i.id);
				w.writeByte(i.count);
				rest(w, i);
			}
			return true;
		}
		if (sub != 1) {
			return false;
		}
		Sale sale = l.sale(p.readInt());
		int state = sale == null ? 1 : r.money < sale.price ? 2 : !add(r, sale.item, sale.item.count) ? 3 : 0;
		if (state == 0) {
			r.money -= sale.price;
			l.sold.remove(sale);
		}
		w.writeByte(sub);
		w.writeByte(state);
		return true;
	}

	// ---- recharge

	/** R200: the goods that gems and gold are recharged with, priced in cents. */
	private void rechargeList(Writer w) throws IOException {
		w.writeByte(0);
		w.writeUTF("充值");
		w.writeByte(recharge.size());
		for (Goods g : recharge) {
			paid(w, g, false);
		}
		w.writeInt(0);
		w.writeInt(0);
		w.writeShort(0);
	}

	/** One goods of the money shop (R83), with no time limit. */
	private static void rmbGoods(Writer w, Goods g) throws IOException {
		paid(w, g, true);
		if (g.kind.type == Item.EQUIP) {
			equipment(w, g.kind);
		}
		w.writeLong(0);
	}

	/**
	 * One goods paid for in money: code, name, type, its number (in the money shop's list), one,
	 * icon, function, grade, level, price in cents and explanation.
	 */
	private static void paid(Writer w, Goods g, boolean number) throws IOException {
		Item i = g.kind;
		w.writeInt(g.code);
		w.writeUTF(i.name);
		w.writeByte(i.type);
		if (number) {
			w.writeByte(i.id);
		}
		w.writeByte(1);
		w.writeInt(i.icon);
		w.writeByte(i.function);
		w.writeByte(i.grade);
		w.writeByte(i.level);
		w.writeInt(g.price);
		w.writeUTF(i.explain);
	}

	/**
	 * R248: 0 and the order for the channel SDK (its number, the goods, price and amount, and
	 * the account and signature the SDK asks for); 2 no such goods. Nothing is given until the
	 * order is paid, and the SDK's stand-in pays none.
	 */
	private void order(Session s, Role r, String channel, int code, int n, Writer w) throws IOException {
		Goods g = find(recharge, code);
		if (g == null) {
			g = find(rmb, code);
		}
		if (g == null || n <= 0) {
			w.writeByte(2);
			return;
		}
		Order o = new Order(String.format("%08d", orders.size() + 1), r, g, n);
		orders.add(o);
		w.writeByte(0);
		w.writeUTF(o.number);
		w.writeUTF(g.kind.name);
		w.writeInt(g.price);
		w.writeByte(n);
		w.writeUTF(g.kind.explain);
		w.writeByte(g.kind.type);
		w.writeByte(g.kind.id);
		w.writeInt(g.kind.icon);
		w.writeInt(2);
		w.writeUTF(s.account);
		w.writeUTF(Integer.toHexString((s.account + o.number + g.price * n + (int) channel.charAt(0)).hashCode()));
	}

	// ---- the items' descriptions

	/**
	 * R75 for the goods of the shops (3 the NPC shop, 9 the mall, 18 mystic, 19 honour, 25
	 * exchange), the bank's items (10), the market's listings (15) and what can be bought back
	 * (16): the place echoed, 0 and the description, or 1 when there is none; false for the other
	 * places.
	 */
	private boolean describe(Role r, Ledger l, DataInputStream p, Writer w) throws IOException {
		int where = p.readByte();
		Item i;
		switch (where) {
		case 3:
			p.readInt();
			i = kind(find(shop, p.readInt()));
			break;
		case 9:
			i = kind(find(mall, p.readInt()));
			break;
		case 18:
			i = kind(find(mystic, p.readInt()));
			break;
		case 19:
			i = kind(find(honorShop, p.readInt()));
			break;
		case 25:
			i = kind(find(exchange, p.readInt()));
			break;
		case 10:
			i = find(l.bank, p.readInt());
			break;
		case 15: {
			Listing on = listing(p.readLong());
			i = on == null ? null : on.item;
			break;
		}
		case 16: {
			Sale sale = l.sale(p.readInt());
			i = sale == null ? null : sale.item;
			break;
		}
		default:
			return false;
		}
		w.writeByte(where);
		w.writeByte(i == null ? 1 : 0);
		if (i != null) {
			ItemArea.describe(w, i);
		}
		return true;
	}

	private static Item kind(Goods g) {
		return g == null ? null : g.kind;
	}

	// ---- items, goods and their layouts

	private static Goods find(List<Goods> list, int code) {
		for (Goods g : list) {
			if (g.code == code) {
				return g;
			}
		}
		return null;
	}

	/** The item with this key in a list of items (the bag, the bank), or null. */
	private static Item find(List<Item> items, long key) {
		for (Item i : items) {
			if (i.key == key) {
				return i;
			}
		}
		return null;
	}

	/** Whether two items are of one kind, which stack together (equipment never does). */
	private static boolean same(Item a, Item b) {
		return a.type != Item.EQUIP && a.type == b.type && a.id == b.id;
	}

	/** How many items of kind the list holds. */
	private static int count(List<Item> items, Item kind) {
		int n = 0;
		for (Item i : items) {
			if (same(i, kind)) {
				n += i.count;
			}
		}
		return n;
	}

	/**
	 * Puts n of kind into the role's bag, on its stack or in free slots (a slot each piece of
	 * equipment); false, and nothing put, when the bag has no room.
	 */
	static boolean add(Role r, Item kind, int n) {
		boolean equip = kind.type == Item.EQUIP;
		if (r.bag.size() + (equip ? n : r.stack(kind) == null ? 1 : 0) > r.bagLimit) {
			return false;
		}
		for (int k = 0; k < (equip ? n : 1); k++) {
			r.receive(ItemArea.copy(kind, equip ? 1 : n));
		}
		return true;
	}

	/** Takes n of item i out of a list, the whole item when that is all of it; what was taken. */
	private static Item take(List<Item> items, Item i, int n) {
		if (n >= i.count) {
			items.remove(i);
			return i;
		}
		i.count -= n;
		return ItemArea.copy(i, n);
	}

	/**
	 * The head the NPC shop's, the mall's and the bank's lists give an item: its code there, name,
	 * type, count, icon, function, grade, level, and where it was made (nowhere).
	 */
	private static void head(Writer w, int code, Item i, int count) throws IOException {
		w.writeInt(code);
		w.writeUTF(i.name);
		w.writeByte(i.type);
		w.writeShort(count);
		w.writeInt(i.icon);
		w.writeByte(i.function);
		w.writeByte(i.grade);
		w.writeByte(i.level);
		w.writeByte(0);
		w.writeUTF("");
	}

	/** Equipment's level, slot, fight values and category, as the shops' lists give them. */
	private static void equipment(Writer w, Item i) throws IOException {
		w.writeByte(i.level);
		w.writeByte(0);
		int[] stats = { i.atk, 0, i.def, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		for (int v : stats) {
			w.writeShort(v);
		}
		w.writeByte(i.cate);
	}

	/**
	 * An item as the honour, mystic and exchange shops and the market list it, from its name on:
	 * name, explanation, type, number, value (not in the market's list), count, icon, function,
	 * grade, level, binding, and equipment's values and durability.
	 */
	private static void full(Writer w, Item i, int count, boolean value) throws IOException {
		w.writeUTF(i.name);
		w.writeUTF(i.explain);
		w.writeByte(i.type);
		w.writeByte(i.id);
		if (value) {
			w.writeInt(i.value);
		}
		w.writeShort(count);
		rest(w, i);
	}

	/**
	 * The rest of an item in those lists and in the buy-back's, after its count: icon, function,
	 * grade, level, binding, and equipment's values and durability.
	 */
	private static void rest(Writer w, Item i) throws IOException {
		w.writeInt(i.icon);
		w.writeByte(i.function);
		w.writeByte(i.grade);
		w.writeShort(0);
		w.writeByte(i.level);
		w.writeByte(0);
		w.writeUTF("");
		w.writeByte(0);
		if (i.type == Item.EQUIP) {
			equipment(w, i);
			w.writeShort(100);
			w.writeShort(100);
		}
	}
}
