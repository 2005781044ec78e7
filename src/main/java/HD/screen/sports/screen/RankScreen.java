/*
 * Shows a ranking list that is fetched from the server in one request. Building the screen
 * registers a reply handler and sends the rank command. When the reply arrives, the handler parses
 * the ranked players and their reward tiers, fills the scrollable list, and sets a finish flag.
 * paint polls that flag each frame and latches it into allfinish, which finish() reports to the
 * owning SportsBaseScreen so that it can stop ignoring input. Pointer events pass through to the
 * list, which marks a pressed row and drives a scroll indicator.
 */
package HD.screen.sports.screen;

import HD.data.instance.Player;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.screen.connect.Screen;
import HD.screen.sports.RankComponent;
import HD.screen.sports.RankData;
import HD.ui.object.viewframe.LinearFrame;

import JObject.JObject_2;
import JObject.PreciseList;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;
import other.GameConfig;

public class RankScreen extends JObject_2 implements Screen {
	private boolean allfinish;
	private SportsBaseScreen sbs;
	private Image title;
	private PlayerList list;
	private RankListData rankListData;

	public RankScreen(SportsBaseScreen sbs, int x, int y, int w, int h, int anchor) {
		initialization(x, y, w, h, anchor);
		this.sbs = sbs;
		title = getImage("screen_title_rank_larger.png", 5);
		list = new PlayerList(getMiddleX(), getTop() + 98, 876, 356, 17);
		// Creating RankListData starts the network request, so each new RankScreen sends one rank
		// fetch.
		rankListData = new RankListData();
	}

	/**
	 * Rows are appended in array order, so the list keeps the server's order; the reply handler
	 * calls this once rankData is fully parsed.
	 */
	private void create(RankListData data) {
		for (int i = 0; i < data.rankData.length; i++) {
			list.add(data.rankData[i]);
		}
	}

	@Override
	public void paint(Graphics g) {
		// Anchor 3 is Graphics.HCENTER | Graphics.VCENTER, so the title image is centred on this
		// point.
		g.drawImage(title, getLeft() + 128, getTop() + 54, 3);
		list.paint(g);
		logic();
	}

	/**
	 * Once allfinish is true it stays true, and it turns true only after the reply handler reaches
	 * its end without an exception.
	 */
	private void logic() {
		if (allfinish == false) {
			// 網路資料已讀完
			if (rankListData != null) {
				if (rankListData.finish == true) {
					allfinish = true;
				}
			}
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		// Presses outside the list's bounds are dropped, while release and drag are always
		// forwarded, so a gesture that began inside can end outside.
		if (list.collideWish(x, y)) {
			list.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		list.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		list.pointerDragged(x, y);
	}

	@Override
	public boolean finish() {
		return allfinish;
	}

	private class PlayerList extends PreciseList {
		private RankComponent selected;
		/**
		 * The scroll indicator is 24 pixels shorter than the list, and paint re-centres it on the
		 * list's right edge every frame.
		 */
		private JSlipC slip = new JSlipC(getHeight() - 24);
		private Image componentBg = new LinearFrame(getImage("rect7.png", 5), 860).getImage();

		public PlayerList(int x, int y, int w, int h, int anchor) {
			super(x, y, w, h, anchor);
		}

		public void add(RankData data) {
			super.addOption(new RankComponent(componentBg, data));
		}

		@Override
		public void paint(Graphics g) {
			super.paint(g);
			// An empty list has no first element to measure, so the indicator is skipped.
			if (!isEmpty()) {
				slip.position(getRight(), getMiddleY(), 3);
				slip.updataradio(getTop(), firstElement().getTop(), getTotalHeight(), getHeight(), getMoveHeight());
				slip.paint(g);
			}
		}

		private void action() {
		}

		@Override
		public void pointerPressed(int x, int y) {
			super.pointerPressed(x, y);
			// A row is marked pressed only if isDragged() is true after the superclass handles the
			// press; getObject may return null for a point that hits no row.
			if (isDragged()) {
				selected = (RankComponent) getObject(x, y);
				if (selected != null) {
					selected.push(true);
				}
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			super.pointerReleased(x, y);
			// A click counts only when the release lands on the same pressed row; then action()
			// runs and the selection is cleared.
			if (selected != null && selected.ispush() && selected.collideWish(x, y)) {
				selected.push(false);
				action();
				selected = null;
			}
		}

		@Override
		public void pointerDragged(int x, int y) {
			super.pointerDragged(x, y);
			// Once the drag passes overDraggedHeight the gesture counts as a scroll, so the
			// pressed row is released without running action().
			if (overDraggedHeight(y) && selected != null) {
				selected.push(false);
				selected = null;
			}
			if (isDragged()) {
				slip.startTime();
			}
		}
	}

	private class RankListData {
		public boolean finish;
		public RankData[] rankData;

		public RankListData() {
			try {
				GameManage.net.addReply(new RankListReply());
				GameManage.net.sendData(GameConfig.ACOM_RANK);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private class RankListReply implements NetReply {

			@Override
			public String getKey() {
				// The key is the command number 141 as text, and the same key unregisters this
				// handler after parsing.
				return String.valueOf(141);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				try {
					final GameDataInputStream gdis = new GameDataInputStream(bais);
					// Players come first: a count, then for each one a UTF name, a short level, an
					// int point value, and a byte count followed by that many ints of action data.
					rankData = new RankData[gdis.readInt()];
					int i;
					for (i = 0; i < rankData.length; i++) {
						final RankData rd = new RankData();
						final Player player = new Player();
						player.setName(gdis.readUTF());
						player.setLevel(gdis.readShort());
						rd.setPoint(gdis.readInt());
						final int[] actionData = new int[gdis.readByte()];
						for (int j = 0; j < actionData.length; j++) {
							actionData[j] = gdis.readInt();
						}
						player.setActionData(actionData);
						// Rank is the 0-based read position, so the first player read gets rank 0.
						rd.setRank(i);
						rd.setPlayer(player);
						rankData[i] = rd;
					}
					// Reward tiers follow: a count, then for each tier gem and money ints and a
					// byte count of props.
					final int length = gdis.readInt();
					for (i = 0; i < length; i++) {
						final int gem = gdis.readInt();
						final int money = gdis.readInt();
						final Prop[] reward = new Prop[gdis.readByte()];
						for (int j = 0; j < reward.length; j++) {
							final int code = gdis.readInt();
							final String name = gdis.readUTF();
							final String explain = gdis.readUTF();
							final byte type = gdis.readByte();
							// id and level are read as unsigned bytes, so a byte of 0xFF gives 255
							// rather than -1.
							final int id = gdis.readByte() & 0xff;
							final int amounts = gdis.readShort();
							final int iconcode = gdis.readInt();
							final byte function = gdis.readByte();
							final byte grade = gdis.readByte();
							final short sellprice = gdis.readShort();
							final int level = gdis.readByte() & 0xff;
							final byte createWayType = gdis.readByte();
							final String createFrom = gdis.readUTF();
							Prop p = null;
							// Items of type 7 carry extra equipment stats right after the common
							// fields, so those stats must be read here before the next prop
							// starts; other types carry none.
							if (type == 7) {
								p = new Equipment();
								final Equipment e = (Equipment) p;
								e.setEquiplevel(gdis.readByte());
								e.setSlot(gdis.readByte());
								e.setAtk(gdis.readShort());
								e.setMag(gdis.readShort());
								e.setDef(gdis.readShort());
								e.setInv(gdis.readShort());
								e.setCri(gdis.readShort());
								e.setHit(gdis.readShort());
								e.setAvo(gdis.readShort());
								e.setRat(gdis.readShort());

								e.setStr(gdis.readShort());
								e.setCon(gdis.readShort());
								e.setSpi(gdis.readShort());
								e.setWis(gdis.readShort());
								e.setAgi(gdis.readShort());
								e.setLuk(gdis.readShort());

								e.setCate(gdis.readByte());
							}
							if (p == null) {
								p = new Prop();
							}
							p.setCode(code);
							p.setName(name);
							p.setExplain(explain);
							p.setType(type);
							p.setId(id);
							p.setAmounts(amounts);
							p.setIconCode(iconcode);
							p.setFunction(function);
							p.setGrade(grade);
							p.setSellPrice(sellprice);
							p.setLevel(level);
							p.setCreateWayType(createWayType);
							p.setCreateFrom(createFrom);
							p.create();
							reward[j] = p;
						}
						// Tier i is attached to the player at index i; tiers beyond the number of
						// players are still read to use up the stream, then dropped.
						if (i < rankData.length) {
							final RankData rd = rankData[i];
							rd.setGem(gem);
							rd.setMoney(money);
							rd.setRewards(reward);
						}
					}
					gdis.close();
					create(RankListData.this);
					// finish is set only after create has filled the list; if any read throws,
					// finish stays false.
					finish = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The handler removes itself whether or not parsing succeeded.
				GameManage.net.removeReply(getKey());
			}

		}
	}

}
