/*
 * Builds the expedition screen: it fetches the player's expedition teams from the server and draws
 * them as paged team cards inside an info plate. Each card shows its mercenaries, skill slots,
 * battle area and countdown, plus a button chosen by the team's state. The buttons lead to
 * unlocking slots, editing the team, finishing early with gems and collecting loot. Every server
 * exchange follows one pattern: register a one-shot NetReply, lock the screen, and send a command
 * byte on the expedition channel. The reply then removes itself, parses the stream in a fixed
 * field order and unlocks the screen. A successful change calls refresh(), which reloads the whole
 * list behind a loading overlay.
 */
package HD.screen.newtype.expedition;

import HD.TripleAskFrame;
import HD.connect.EventConnect;
import HD.connect.MultipleChoiceConnect;
import HD.connect.PropShellConnect;
import HD.data.ItemData;
import HD.data.JobData;
import HD.data.instance.Mercenary;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.PropComponentList;
import HD.screen.item.screen.BaseScreen;
import HD.screen.newtype.MercenaryInfoScreen;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.MultipleChoice;
import HD.tool.SendStream;
import HD.tool.Tool;
import HD.ui.MatrixChange;
import HD.ui.fitting.GemPrice;
import HD.ui.fitting.GoldPrice;
import HD.ui.fitting.PrestigePrice;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberC;
import HD.ui.pack.NextPageShell;

import JObject.ImageObject;
import JObject.JObject_2;

import android.util.Log;

import engineModule.GameCanvas;
import engineModule.Module;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.Mapclass;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;
import other.GameConfig;

/**
 * Top-level module; getScaleWidth and getScaleHeight feed the computed scale to MatrixChange so
 * the 920x600 plate shrinks to fit small screens.
 */
public class ExpeditionScreen extends MatrixChange {
	/* -------- 战斗状态 ---------------------- */
	public static final byte STATE_NONE = 0;
	/**
	 * Team states sent by the server in each team record; TeamComponent.unlock switches on them to
	 * pick the card's button and animated word effect.
	 */
	public static final byte STATE_FIGHTING = 1;
	public static final byte STATE_FIGHT_OVER = 2;
	/* -------------------------------------- */

	private Center center = new Center();
	/**
	 * Root plate holding the team list as its context and the three function buttons.
	 */
	private InfoPlate plate = new InfoPlate(920, 600);
	/**
	 * Uniform scale in (0, 1], computed once in the constructor; it is never above 1, so the plate
	 * is never enlarged.
	 */
	private float scale;
	/**
	 * Loading overlay; while it is non-null the list data is still pending and all pointer input
	 * is ignored.
	 */
	private Later later;
	/**
	 * Current list request; replaced as a whole by refresh() so that a stale reply can't be mixed
	 * into new data.
	 */
	private ExpeditionListData expeditionListData;

	/**
	 * Width and height return the same factor, so the plate keeps its aspect ratio when scaled.
	 */
	@Override
	protected float getScaleWidth() {
		return scale;
	}

	@Override
	protected float getScaleHeight() {
		return scale;
	}

	/**
	 * The close button removes this module; the function buttons are added before the scale is
	 * measured from the plate's size.
	 */
	public ExpeditionScreen() {
		plate.setContext(center);
		plate.setOnCloseListener(new EventConnect() {

			@Override
			public void action() {
				GameManage.remove(ExpeditionScreen.this);
			}
		});
		plate.addFunctionBtn(new BattleAreaBtn());
		plate.addFunctionBtn(new AbilityBtn());
		plate.addFunctionBtn(new DetailedBtn());

		// Takes the tighter of the two fit ratios. For an 800x480 screen: 800/920 ≈ 0.87 and
		// 480/600 = 0.8, so scale is 0.8.
		scale = Math.min(Math.min(1, (float) GameCanvas.width / plate.getWidth()),
				Math.min(1, (float) GameCanvas.height / plate.getHeight()));

		super.init();
		super.setContext(plate);

		// Creating ExpeditionListData sends the list request at once, so the screen starts loading
		// as soon as it is built.
		later = new Later();
		expeditionListData = new ExpeditionListData();
	}

	/**
	 * logic() runs after the plate is drawn, so freshly arrived data is shown from the next frame;
	 * the overlay is painted last so it covers the plate.
	 */
	@Override
	public void paint(Graphics g) {
		Config.renderBackGround(g);
		super.paint(g);

		logic();

		if (later != null) {
			later.paint(g);
		}
	}

	/**
	 * One-time handoff from the network reply to the UI: once finish is set, the list is rebuilt
	 * and the overlay dropped, which also re-enables input.
	 */
	private void logic() {
		if (later != null && expeditionListData.finish) {
			center.init(expeditionListData);
			later = null;
		}
	}

	/**
	 * Touch events are swallowed while loading so the user can't act on placeholder cards.
	 */
	@Override
	public void pointerPressed(int x, int y) {
		if (later == null) {
			super.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (later == null) {
			super.pointerReleased(x, y);
		}
	}

	@Override
	public void pointerDragged(int x, int y) {
		if (later == null) {
			super.pointerDragged(x, y);
		}
	}

	/**
	 * Reloads everything after a server-side change; the new request is sent in the constructor
	 * and logic() rebuilds the list when it finishes.
	 */
	private void refresh() {
		expeditionListData = new ExpeditionListData();
		later = new Later();
	}

	/**
	 * Holds one parsed list reply; finish is the flag polled by logic() from the paint thread.
	 */
	private class ExpeditionListData implements NetReply {
		public Vector teamList;
		public boolean finish;
		public int teamLimit;
		public int mercenaryLimitInTeam;
		public int skillLimitInTeam;
		public int teamActiveSize;
		public int teamUnlockGold;
		public int teamUnlockPrestige;
		public int teamUnlockGem;

		/**
		 * The reply handler is registered before the request goes out so that it is in place when
		 * the answer arrives.
		 */
		public ExpeditionListData() {
			teamList = new Vector();
			GameManage.net.addReply(this);
			try {
				GameManage.net.sendData(GameConfig.ACOM_EXPEDITION, (byte) 0);
			} catch (IOException e) {
				e.printStackTrace();
				// On a send failure finish is still set so the overlay clears; teamLimit stays 0,
				// so the list shows only its placeholder text.
				finish = true;
			}
		}

		@Override
		public String getKey() {
			// Every expedition reply in this screen uses this same key, so only one expedition
			// request should be pending at a time.
			return String.valueOf(219);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			// Removing itself first makes the handler one-shot; a later reply with the same key
			// goes to whichever handler is registered next.
			GameManage.net.removeReply(getKey());

			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);

				// The leading byte is read and discarded; the state byte that follows decides
				// whether a payload is present.
				gdis.readByte();

				byte state = gdis.readByte();

				switch (state) {
				case 0:
					teamLimit = gdis.readByte();
					mercenaryLimitInTeam = gdis.readByte();
					skillLimitInTeam = gdis.readByte();
					teamActiveSize = gdis.readByte();
					// Unlock prices are sent only while a team slot is still locked. With
					// teamLimit 4 and teamActiveSize 4, the stream goes straight to the team
					// records.
					if (teamActiveSize < teamLimit) {
						teamUnlockGold = gdis.readInt();
						teamUnlockPrestige = gdis.readInt();
						teamUnlockGem = gdis.readInt();
					}
					// One record per active team; every field must be read in this exact order or
					// all following records are misaligned.
					for (int i = 0; i < teamActiveSize; i++) {
						ExpeditionTeamData team = new ExpeditionTeamData();
						team.ncode = gdis.readLong();
						team.index = gdis.readShort();
						team.fighterLength = gdis.readShort();
						team.skillLength = gdis.readShort();
						team.endTime = gdis.readLong();
						team.map = gdis.readByte();
						team.state = gdis.readByte();
						int memberlength = gdis.readShort();
						for (int j = 0; j < memberlength; j++) {
							Mercenary m = new Mercenary();
							m.setnCode(gdis.readLong());
							m.setId(gdis.readInt());
							m.setJob(gdis.readByte());
							m.setName(gdis.readUTF());
							// The action data is length-prefixed by a single byte, then that many
							// ints follow.
							int[] actionData = new int[gdis.readByte()];
							for (int k = 0; k < actionData.length; k++) {
								actionData[k] = gdis.readInt();
							}
							m.setActionData(actionData);
							m.setLevel(gdis.readByte());
							m.setFightPoint(gdis.readInt());
							team.members.addElement(m);
						}
						// The team is added before its abilities are read; this is harmless
						// because the abilities are attached to the same object.
						teamList.addElement(team);

						// Ability records follow the members inside the same team record, so they
						// belong to the team read just above.
						int abilityLength = gdis.readShort();
						for (int j = 0; j < abilityLength; j++) {
							ExAbility ability = new ExAbility();
							ability.setCode(gdis.readLong());
							ability.setName(gdis.readUTF());
							ability.setTeamCode(gdis.readLong());
							ability.setSerical(gdis.readShort());
							ability.setState(gdis.readByte());
							ability.create();
							team.abilityList.addElement(ability);
						}
						System.out.println(">>>>>>>>>>>>>>> team.l:" + team.abilityList.size());
					}
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Set even after a parse exception, so the overlay always clears once a reply arrives,
			// possibly with partial data.
			finish = true;
		}
	}

	/**
	 * Plain holder for one team record; index is the card slot it fills, and fighterLength and
	 * skillLength are how many of its slots are unlocked.
	 */
	private class ExpeditionTeamData {
		public long ncode;
		public int index;
		public int fighterLength;
		public int skillLength;
		public long endTime;
		public byte map;
		public byte state;
		public Vector members;
		public Vector abilityList;

		public ExpeditionTeamData() {
			members = new Vector();
			abilityList = new Vector();
		}
	}

	/**
	 * Content area of the root plate: the team list on top and the page switcher under it.
	 */
	private class Center extends JObject_2 {
		private List list;
		private NextPage nextPage;

		public Center() {
			initialization(x, y, 896, 496, anchor);

			// The list is 48 px narrower and 56 px shorter than the area, leaving room for the
			// page switcher at the bottom.
			list = new List(getWidth() - 48, getHeight() - 56);
			nextPage = new NextPage(list);
		}

		public void init(ExpeditionListData expeditionListData) {
			list.create(expeditionListData);
		}

		@Override
		public void paint(Graphics g) {
			// Positions are recomputed each frame from the area's current bounds, so the layout
			// follows the plate when it moves or scales.
			list.position(getMiddleX(), getTop(), 17);
			list.paint(g);
			nextPage.position(list.getMiddleX(), getBottom() - 8, 33);
			nextPage.paint(g);
		}

		@Override
		public void pointerPressed(int x, int y) {
			list.pointerPressed(x, y);
			nextPage.pointerPressed(x, y);
		}

		@Override
		public void pointerReleased(int x, int y) {
			list.pointerReleased(x, y);
			nextPage.pointerReleased(x, y);
		}

		/**
		 * Only the list receives drags; the page switcher reacts to press and release alone.
		 */
		@Override
		public void pointerDragged(int x, int y) {
			list.pointerDragged(x, y);
		}

		/**
		 * Paged list of team cards: all holds every card and render the cards of the current page.
		 */
		private class List extends JObject_2 {
			private int page;
			/**
			 * Two cards per page, drawn 224 px apart; each card is 214 px high.
			 */
			private final int PAGE_PROP_LIMIT = 2;
			private Vector all;
			private Vector render;
			private CString info;

			public List(int w, int h) {
				initialization(x, y, w, h, anchor);
				all = new Vector();
				render = new Vector();
				info = new CString(Config.FONT_20, "加载中…");
				info.setInsideColor(0xC0C0C0);
			}

			/**
			 * Builds one locked card per team slot and then unlocks the slots that have data.
			 * Example: teamLimit 4 with teams at indices 0 and 1 gives four cards, the first two
			 * unlocked.
			 */
			public void create(ExpeditionListData data) {
				render.removeAllElements();
				all.removeAllElements();

				for (int i = 0; i < data.teamLimit; i++) {
					TeamComponent tc = new TeamComponent(i, data.mercenaryLimitInTeam, data.skillLimitInTeam);
					all.addElement(tc);
				}

				for (int i = 0; i < data.teamList.size(); i++) {
					ExpeditionTeamData team = (ExpeditionTeamData) data.teamList.elementAt(i);
					// team.index is used directly as the slot position, so it must be below
					// teamLimit.
					TeamComponent tc = (TeamComponent) all.elementAt(team.index);
					tc.unlock(team);
				}

				// The first slot after the active ones gets the unlock price plate and button;
				// with 2 of 4 active that is slot 2.
				if (data.teamActiveSize < all.size()) {
					((TeamComponent) all.elementAt(data.teamActiveSize)).canUnlock(data.teamUnlockGold,
							data.teamUnlockPrestige, data.teamUnlockGem);
				}
			}

			@Override
			public void paint(Graphics g) {
				// render is filled lazily in paint because create() empties it; once it holds a
				// full page this check stops rebuilding it.
				if (page * PAGE_PROP_LIMIT < all.size() && render.size() < PAGE_PROP_LIMIT) {
					refresh();
				}
				// With no cards yet, the placeholder text is centred in the list.
				if (all.isEmpty()) {
					info.position(getMiddleX(), getMiddleY(), 3);
					info.paint(g);
				}
				for (int i = 0; i < render.size(); i++) {
					TeamComponent tc = (TeamComponent) render.elementAt(i);
					tc.position(getMiddleX(), getTop() + i * 224, 17);
					tc.paint(g);
				}
			}

			@Override
			public void pointerPressed(int x, int y) {
				// Only the first rendered card under the pointer gets the press.
				for (Enumeration e = render.elements(); e.hasMoreElements();) {
					JObject_2 o = (JObject_2) e.nextElement();
					if (o.collideWish(x, y)) {
						o.pointerPressed(x, y);
						break;
					}
				}
			}

			@Override
			public void pointerReleased(int x, int y) {
				// Releases go to every rendered card so each can clear its pressed state even when
				// the finger moved off it.
				for (Enumeration e = render.elements(); e.hasMoreElements();) {
					JObject_2 o = (JObject_2) e.nextElement();
					o.pointerReleased(x, y);
				}
			}

			/**
			 * Copies the current page's slice of all into render. With 5 cards on page 2: length =
			 * 4 + min(2, 1) = 5, so only card 4 is shown.
			 */
			private void refresh() {
				render.removeAllElements();
				if (page * PAGE_PROP_LIMIT < all.size()) {
					int length = page * PAGE_PROP_LIMIT + Math.min(PAGE_PROP_LIMIT, all.size() - page * PAGE_PROP_LIMIT);
					for (int i = page * PAGE_PROP_LIMIT; i < length; i++) {
						JObject_2 gb = (JObject_2) all.elementAt(i);
						render.addElement(gb);
					}
				}
			}

			/**
			 * Moving up from the first page wraps to the last: with 5 cards, (5 - 1) / 2 = 2.
			 */
			public void pageUp() {
				if (page > 0) {
					page--;
				} else {
					page = (all.size() - 1) / PAGE_PROP_LIMIT;
				}

				render.removeAllElements();
				int length = page * PAGE_PROP_LIMIT + Math.min(PAGE_PROP_LIMIT, all.size() - page * PAGE_PROP_LIMIT);
				for (int i = page * PAGE_PROP_LIMIT; i < length; i++) {
					JObject_2 gb = (JObject_2) all.elementAt(i);
					render.addElement(gb);
				}
			}

			/**
			 * Moving down past the last page wraps back to page 0: on page 2 of 5 cards, (2 + 1) *
			 * 2 = 6 is not below 5.
			 */
			public void pageDown() {
				if ((page + 1) * PAGE_PROP_LIMIT < all.size()) {
					page++;
				} else {
					page = 0;
				}
				render.removeAllElements();
				int length = page * PAGE_PROP_LIMIT + Math.min(PAGE_PROP_LIMIT, all.size() - page * PAGE_PROP_LIMIT);
				for (int i = page * PAGE_PROP_LIMIT; i < length; i++) {
					JObject_2 gb = (JObject_2) all.elementAt(i);
					render.addElement(gb);
				}
			}

			public int getPage() {
				return page;
			}

			/**
			 * Page count rounded up: 5 cards give 5 / 2 = 2 plus 1 for the remainder, so 3 pages.
			 * 0 cards give 0.
			 */
			public int getPageLimit() {
				int i = all.size() / PAGE_PROP_LIMIT;
				return i + (all.size() % PAGE_PROP_LIMIT == 0 ? 0 : 1);
			}
		}

		/**
		 * Connects the shared page switcher to the team list.
		 */
		private class NextPage extends NextPageShell {
			private List list;

			public NextPage(List list) {
				super(400);
				this.list = list;
			}

			@Override
			protected void pageUp() {
				if (list != null) {
					list.pageUp();
				}
			}

			@Override
			protected void pageDown() {
				if (list != null) {
					list.pageDown();
				}
			}

			@Override
			protected int getPage() {
				// Without a list it reports page 0 of 1, so the switcher still has a valid range.
				return list == null ? 0 : list.getPage();
			}

			@Override
			protected int getPageLimit() {
				return list == null ? 1 : list.getPageLimit();
			}
		}
	}

	/**
	 * One team card. It is either locked, showing a lock tip and possibly unlock prices, or
	 * unlocked, showing members, skills, area, countdown and a state button.
	 */
	private class TeamComponent extends JObject_2 {
		private int teamIndex;
		private ImageObject wdExpeditionSkill;
		private ImageObject line;
		private ImageObject shortLine;
		private ImageObject wdFightpoint;
		private ImageObject wdMap;
		private ImageObject wdLasttime;
		private ImageObject lockIcon;
		private CString lockTip;
		/**
		 * Mercenary slots, one per allowed fighter; only the first fighterLength are unlocked.
		 */
		private ExRolePlane role[];
		/**
		 * Skill slots, one per allowed skill; only the first skillLength are unlocked.
		 */
		private AbilityObject skillRect[];
		/** 解锁队伍价格条 */
		private UnlockTeamPricePlane unlockTeamPricePlane;
		private NumberC fightpoint;
		private CString map_2;
		private NumberC lasttime;

		/**
		 * Server record for this card; it stays null while the team slot itself is locked.
		 */
		private ExpeditionTeamData teamData;
		private boolean unlock;
		/**
		 * Animated word shown next to the button; it is non-null for a fighting or finished team,
		 * and its presence blocks slot unlocking.
		 */
		private JObject_2 effect;
		/**
		 * The card's single action button; its class depends on the team's state, or UnlockBtn for
		 * the next lockable slot.
		 */
		private JButton btn;

		/**
		 * Every slot starts locked; unlock() opens the ones the server reports.
		 */
		public TeamComponent(int teamIndex, int fighterLimit, int skillLimit) {
			initialization(x, y, 848, 214, anchor);

			this.teamIndex = teamIndex;
			line = new ImageObject(getImage("line8.png", 5));
			wdExpeditionSkill = new ImageObject(getImage("word_title_specialskill.png", 7));
			shortLine = new ImageObject(getImage("line4.png", 5));
			lockIcon = new ImageObject(getImage("lock.png", 5));
			lockTip = new CString(Config.FONT_20, "未解锁");
			lockTip.setInsideColor(0xFF0000);

			skillRect = new AbilityObject[skillLimit];
			for (int i = 0; i < skillRect.length; i++) {
				skillRect[i] = new AbilityObject();
				skillRect[i].lock(true);
			}
			role = new ExRolePlane[fighterLimit];
			for (int i = 0; i < role.length; i++) {
				role[i] = new ExRolePlane();
				role[i].lock(true);
			}
		}

		/**
		 * Only the next unlockable slot gets this; other locked cards show just the lock tip.
		 */
		public void canUnlock(int gold, int prestige, int gem) {
			unlockTeamPricePlane = new UnlockTeamPricePlane(prestige, gold, gem);
			btn = new UnlockBtn();
		}

		/**
		 * Loops index role and skillRect directly, so the server's counts must not exceed the
		 * limits used to size the arrays.
		 */
		public void unlock(ExpeditionTeamData team) {
			teamData = team;
			unlock = true;
			for (int i = 0; i < team.fighterLength; i++) {
				role[i].lock(false);
			}

			for (int i = 0; i < team.skillLength; i++) {
				skillRect[i].lock(false);
			}

			wdFightpoint = new ImageObject(getImage("word_title_totalfightpoint.png", 7));
			wdMap = new ImageObject(getImage("word_title_battlearea.png", 7));
			wdLasttime = new ImageObject(getImage("word_title_lasttime.png", 7));
			fightpoint = new NumberC("0");
			// Area 0 is shown as dashes instead of being looked up by name.
			map_2 = new CString(Config.FONT_20, team.map == 0 ? "— —" : Mapclass.getAreaName(team.map));
			map_2.setInsideColor(0xFFFFFF);
			lasttime = new NumberC(Tool.getLastTimeSMH(team.endTime));

			// Members fill the role slots in the order they were received.
			for (int i = 0; i < team.members.size(); i++) {
				Mercenary m = (Mercenary) team.members.elementAt(i);
				role[i].add(m);
			}

			for (int i = 0; i < team.abilityList.size(); i++) {
				ExAbility e = (ExAbility) team.abilityList.elementAt(i);
				Log.i("telderen", "yyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyy   " + e.isLock());
				// Each skill slot is cleared before its ability is added, so a slot never holds
				// two abilities.
				skillRect[i].clean();
				skillRect[i].add(e);
			}

			// A state outside the three constants leaves both btn and effect null, so the card
			// shows no action.
			switch (team.state) {
			case STATE_NONE:
				btn = new EditorBtn();
				break;
			case STATE_FIGHTING:
				effect = new WordEffect1();
				btn = new FinishBtn();
				break;
			case STATE_FIGHT_OVER:
				effect = new WordEffect2();
				btn = new RewardBtn();
				break;
			}
		}

		/**
		 * Switches the card to the collectable look once the countdown reaches zero. The countdown
		 * widgets are nulled, which keeps the paint check from drawing or calling this again.
		 */
		private void beInclude() {
			effect = new WordEffect2();
			btn = new RewardBtn();
			wdLasttime = null;
			lasttime = null;
		}

		/**
		 * Sums the fight points of the filled role slots; empty slots count 0.
		 */
		private int getFightPoint() {
			int point = 0;
			for (int i = 0; i < role.length; i++) {
				if (role[i].getData() != null)
					point = point + role[i].getData().getFightPoint();
			}
			return point;
		}

		@Override
		public void paint(Graphics g) {
			// The divider sits on the card's bottom edge and the skill title near its right side;
			// the remaining positions are measured from these.
			line.position(getMiddleX(), getBottom(), 3);
			line.paint(g);
			wdExpeditionSkill.position(getRight() - 360, getTop() + 12, 20);
			wdExpeditionSkill.paint(g);
			shortLine.position(wdExpeditionSkill.getLeft(), wdExpeditionSkill.getBottom() + 4, 20);
			shortLine.paint(g);

			if (role != null) {
				for (int i = 0; i < role.length; i++) {
					role[i].position(getLeft() + 8 + i * 92, getTop(), 20);
					role[i].paint(g);
				}

				if (skillRect != null) {
					// Skill slots are laid out right to left, 72 px apart. With 3 slots, slot 2 is
					// at right-8, slot 1 at right-80 and slot 0 at right-152, all aligned on the
					// bottom of role 0.
					for (int i = 0; i < skillRect.length; i++) {
						skillRect[skillRect.length - 1 - i].position(getRight() - 8 - i * 72, role[0].getBottom() - 2,
								40);
						skillRect[skillRect.length - 1 - i].paint(g);
					}
				}
			}

			if (btn != null) {
				btn.position(getRight(), getBottom(), 40);
				btn.paint(g);
			}

			if (unlock) {
				wdFightpoint.position(getLeft() + 8, line.getBottom() - 64, 36);
				wdFightpoint.paint(g);

				// The total is recomputed every frame, so it follows changes to the role slots
				// without a refresh.
				fightpoint.setNumber(String.valueOf(getFightPoint()));
				fightpoint.position(wdFightpoint.getRight() + 16, wdFightpoint.getMiddleY(), 6);
				fightpoint.paint(g);

				wdMap.position(getLeft() + 280, line.getBottom() - 64, 36);
				wdMap.paint(g);
				map_2.position(wdMap.getRight() + 16, wdMap.getMiddleY(), 6);
				map_2.paint(g);

				// The countdown is shown only for a running team with an end time and only until
				// beInclude() has cleared the widgets.
				if (teamData != null && teamData.endTime > 0 && wdLasttime != null && lasttime != null
						&& teamData.state != STATE_FIGHT_OVER) {
					// Remaining milliseconds, measured against the device clock each frame.
					long t = teamData.endTime - System.currentTimeMillis();
					wdLasttime.position(getLeft() + 8, line.getBottom() - 16, 36);
					wdLasttime.paint(g);

					lasttime.setNumber(Tool.getLastTimeSMH(t));
					lasttime.position(wdLasttime.getRight() + 16, wdLasttime.getMiddleY(), 6);
					lasttime.paint(g);

					// Expiry is detected on the client during paint; the card switches to
					// collecting without asking the server.
					if (t <= 0) {
						beInclude();
					}
				}

				// The effect sits 40 px left of the button, or at the card's right edge when there
				// is no button.
				if (effect != null) {
					if (btn != null) {
						effect.position(btn.getLeft() - 40, getBottom(), 40);
					} else {
						effect.position(getRight() - 8, getBottom(), 40);
					}
					effect.paint(g);
				}
			} else {

				// Locked card: the lock tip and icon sit bottom-left, and the price plate is left
				// of the unlock button.
				lockTip.position(getLeft() + 48, getBottom() - 8, 36);
				lockTip.paint(g);
				lockIcon.position(getLeft() + 16, lockTip.getMiddleY(), 6);
				lockIcon.paint(g);

				if (unlockTeamPricePlane != null) {
					unlockTeamPricePlane.position(getRight() - 128, getBottom(), 40);
					unlockTeamPricePlane.paint(g);
				}

			}
		}

		/**
		 * Within each group only the first slot hit is pressed; the button is tested separately.
		 */
		@Override
		public void pointerPressed(int x, int y) {
			for (int i = 0; i < role.length; i++) {
				if (role[i].collideWish(x, y)) {
					role[i].push(true);
					break;
				}
			}

			for (int i = 0; i < skillRect.length; i++) {
				if (skillRect[i].collideWish(x, y)) {
					skillRect[i].push(true);
					break;
				}
			}

			if (btn != null && btn.collideWish(x, y)) {
				btn.push(true);
			}
		}

		/**
		 * An action needs a press and a release on the same slot, and an unlocked team.
		 */
		@Override
		public void pointerReleased(int x, int y) {
			for (int i = 0; i < role.length; i++) {
				if (role[i].ispush() && role[i].collideWish(x, y) && this.unlock) {
					if (role[i].islocked()) {
						// Locked slots can be bought only when the team has no effect, that is
						// when it is idle. Type 1 is used for mercenary slots and type 2 for skill
						// slots, and the amount is the slot's 1-based position.
						if (effect == null) {
							Config.lockScreen();
							// The screen is locked before the price request; the reply, or a send
							// failure, unlocks it.
							new SelectedUnlockModeScreen(teamIndex, 1, i + 1);
						}
					} else if (role[i].getData() != null) {
						checkMercenaryInfo(role[i].getData().getnCode());
					}
				}
				// Every slot's pressed flag is cleared on release, whether or not it was acted on.
				role[i].push(false);
			}

			for (int i = 0; i < skillRect.length; i++) {
				if (skillRect[i].ispush() && skillRect[i].collideWish(x, y) && this.unlock) {
					if (skillRect[i].islocked()) {
						if (effect == null) {
							Config.lockScreen();
							new SelectedUnlockModeScreen(teamIndex, 2, i + 1);
						}
					} else if (skillRect[i].getData() != null) {
						Image icon = skillRect[i].getData().getIcon();
						String name = skillRect[i].getData().getName();
						String explain = skillRect[i].getData().getExplain();
						GameManage.loadModule(new ExItemInfoScreen(icon, name, explain));
					}
				}
				skillRect[i].push(false);
			}

			// The button acts only on a press and release that both hit it, and its pressed flag
			// is always reset.
			if (btn != null) {
				if (btn.ispush() && btn.collideWish(x, y)) {
					btn.action();
				}
				btn.push(false);
			}
		}

		/**
		 * "Fighting" word revealed in four widening steps by clipping the image.
		 */
		private class WordEffect1 extends JObject_2 {
			private ImageObject effect;
			private byte count;
			private byte frame;
			/**
			 * Clip widths in px for the four steps; the last one is expected to show the whole
			 * word.
			 */
			private int effectPosition[] = { 74, 84, 95, 112 };

			public WordEffect1() {
				effect = new ImageObject(getImage("word_effect_fighting.png", 7));
				initialization(x, y, effect.getWidth(), effect.getHeight(), anchor);
			}

			@Override
			public void paint(Graphics g) {
				// The clip set here is reset right after drawing so later painting is unaffected.
				g.setClip(getLeft(), getTop(), effectPosition[frame], effect.getHeight());
				effect.position(getMiddleX(), getMiddleY(), 3);
				effect.paint(g);
				Config.resetClip(g);

				// count runs 0 to 8, so each step lasts 9 frames and a full cycle takes 36 frames.
				if (count < 8) {
					count++;
				} else {
					count = 0;
					if (frame < effectPosition.length - 1) {
						frame++;
					} else {
						frame = 0;
					}
				}
			}
		}

		/**
		 * "Complete" word that pulses in opacity.
		 */
		private class WordEffect2 extends JObject_2 {
			private ImageObject effect;
			private int alpha;
			private boolean b;

			public WordEffect2() {
				effect = new ImageObject(getImage("word_effect_complete.png", 7));
				initialization(x, y, effect.getWidth(), effect.getHeight(), anchor);
			}

			@Override
			public void paint(Graphics g) {
				g.setAlphaValue(alpha);
				effect.position(getMiddleX(), getMiddleY(), 3);
				effect.paint(g);
				g.setAlphaValue(255);
				// Alpha climbs 15 per frame from 0 to 255 (17 frames), then falls back to 30 (15
				// frames) and keeps swinging between 30 and 255; b marks the falling phase.
				if (!b) {
					if (alpha < 255) {
						alpha = Math.min(255, alpha + 15);
					} else {
						b = true;
					}
				} else {
					if (alpha > 30) {
						alpha = Math.max(30, alpha - 15);
					} else {
						b = false;
					}
				}
			}
		}

		/**
		 * Button on the next lockable team slot; type 0 with amount 1 asks the price of the team
		 * slot itself.
		 */
		private class UnlockBtn extends GlassButton {

			@Override
			public Image getWordImage() {
				return getImage("word_btn_unlock.png", 7);
			}

			@Override
			public void action() {
				OutMedia.playVoice((byte) 4, 1);
				Config.lockScreen();
				new SelectedUnlockModeScreen(teamIndex, 0, 1);
			}

		}

		/**
		 * Handles the warehouse detail reply for one mercenary and opens its info screen with the
		 * equipment.
		 */
		private class WarehouseMercenaryInfoReply implements NetReply {

			@Override
			public String getKey() {
				return String.valueOf(GameConfig.ACOM_MERCENARYWAREHOUSE);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);

					// The leading byte is skipped; only state 0 carries a mercenary record.
					gdis.readByte();

					byte state = gdis.readByte();
					switch (state) {
					case 0:
						Mercenary m = new Mercenary();
						m.setId(gdis.readInt());
						m.setName(gdis.readUTF());
						int[] actionData = new int[gdis.readByte()];
						for (int j = 0; j < actionData.length; j++) {
							actionData[j] = gdis.readInt();
						}
						m.setActionData(actionData);
						m.setStr(gdis.readInt());
						m.setCon(gdis.readInt());
						m.setSpi(gdis.readInt());
						m.setWis(gdis.readInt());
						m.setAgi(gdis.readInt());
						m.setLuk(gdis.readInt());
						m.setConstellation(gdis.readUTF());
						m.setJob(JobData.getJobType(gdis.readUTF()));
						m.setType(gdis.readByte());
						m.setLevel(gdis.readByte());
						m.setExp(gdis.readInt());
						m.setNextexp(gdis.readInt());
						m.setHp(gdis.readInt());
						m.setMaxhp(gdis.readInt());
						m.setMp(gdis.readInt());
						m.setMaxmp(gdis.readInt());
						m.setAtk(gdis.readShort());
						m.setDef(gdis.readShort());
						m.setMag(gdis.readShort());
						m.setInv(gdis.readShort());
						m.setHit(gdis.readShort());
						m.setAvo(gdis.readShort());
						m.setRat(gdis.readShort());
						// These values arrive as ints and are narrowed to short, so anything
						// outside the short range wraps.
						m.setLoa((short) gdis.readInt());
						m.setPar((short) gdis.readInt());
						m.setCtk((short) gdis.readInt());
						m.setSwi((short) gdis.readInt());
						m.setFoc((short) gdis.readInt());
						m.setMed((short) gdis.readInt());
						m.setSna((short) gdis.readInt());
						m.setCom((short) gdis.readInt());
						m.setEve((short) gdis.readInt());

						// These length-prefixed lists are read and discarded so the stream stays
						// aligned for the fields after them.
						int length = gdis.readByte();
						for (int i = 0; i < length; i++) {
							gdis.readShort();
						}

						length = gdis.readByte();
						for (int i = 0; i < length; i++) {
							gdis.readShort();
							gdis.readByte();
							gdis.readInt();
							gdis.readInt();
							gdis.readByte();
						}

						length = gdis.readShort();
						for (int i = 0; i < length; i++) {
							gdis.readShort();
						}

						length = gdis.readByte();
						for (int i = 0; i < length; i++) {
							gdis.readShort();
							gdis.readByte();
							gdis.readByte();
						}

						m.setGrowthStr(gdis.readShort());
						m.setGrowthCon(gdis.readShort());
						m.setGrowthSpi(gdis.readShort());
						m.setGrowthWis(gdis.readShort());
						m.setGrowthAgi(gdis.readShort());
						m.setGrowthLuk(gdis.readShort());
						m.setLoyalty(gdis.readByte());
						m.setWater(gdis.readInt());
						m.setFire(gdis.readInt());
						m.setWind(gdis.readInt());
						m.setSoil(gdis.readInt());

						// Fixed six slots; getSide maps each item's category to its slot, and a
						// later item with the same slot replaces the earlier one.
						Equipment[] e = new Equipment[6];
						length = gdis.readByte();
						for (int i = 0; i < length; i++) {
							Equipment p = new Equipment();
							p.setCode(gdis.readInt());
							p.setName(gdis.readUTF());
							p.setType(gdis.readByte());
							// The amount is read as an unsigned byte: a raw -56 becomes 200.
							p.setAmounts(gdis.readByte() & 0xFF);
							p.setIconCode(gdis.readInt());
							p.setFunction(gdis.readByte());
							p.setGrade(gdis.readByte());
							p.setSellPrice(gdis.readShort());
							p.setEquiplevel(gdis.readByte());
							p.setSlot(gdis.readByte());
							p.setAtk(gdis.readShort());
							p.setMag(gdis.readShort());
							p.setDef(gdis.readShort());
							p.setInv(gdis.readShort());
							p.setCri(gdis.readShort());
							p.setHit(gdis.readShort());
							p.setAvo(gdis.readShort());
							p.setRat(gdis.readShort());

							p.setStr(gdis.readShort());
							p.setCon(gdis.readShort());
							p.setSpi(gdis.readShort());
							p.setWis(gdis.readShort());
							p.setAgi(gdis.readShort());
							p.setLuk(gdis.readShort());
							p.setCate(gdis.readByte());
							p.setDurable(gdis.readShort());
							p.setMaxDurable(gdis.readShort());
							p.create();
							e[ItemData.getSide(p.getCate())] = p;
						}
						gdis.close();
						MercenaryInfoScreen info = new MercenaryInfoScreen(m);
						info.addEquipment(e);
						GameManage.loadModule(info);
						break;
					}

				} catch (Exception ex) {
					ex.printStackTrace();
				}
				// Unlocks in every case, including parse failures and non-zero states, releasing
				// the lock taken in checkMercenaryInfo.
				Config.UnlockScreen();
			}

		}

		/**
		 * Requests one mercenary by its code with command byte 1 on the warehouse channel; the
		 * screen stays locked until the reply or a send failure.
		 */
		private void checkMercenaryInfo(long ncode) {
			Config.lockScreen();
			try {
				GameManage.net.addReply(new WarehouseMercenaryInfoReply());
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				gdos.writeByte(1);
				gdos.writeLong(ncode);
				ss.send(GameConfig.ACOM_MERCENARYWAREHOUSE);
			} catch (Exception e) {
				e.printStackTrace();
				Config.UnlockScreen();
			}
		}

		/**
		 * Button of an idle team: it closes this screen and opens the team editor.
		 */
		private class EditorBtn extends GlassButton {

			@Override
			public Image getWordImage() {
				return getImage("word_editor.png", 7);
			}

			@Override
			public void action() {
				OutMedia.playVoice((byte) 4, 1);
				GameManage.remove(ExpeditionScreen.this);
				// The editor receives this card's slot arrays themselves, with their lock states
				// and contents.
				GameManage.loadModule(new ExpeditionEditorScreen(teamIndex, role, skillRect));
			}

		}

		/**
		 * Button of a fighting team: it asks for the gem price of finishing at once (command 10),
		 * and the reply opens the confirm dialog.
		 */
		private class FinishBtn extends GlassButton {

			@Override
			public Image getWordImage() {
				return getImage("word_complete.png", 7);
			}

			@Override
			public void action() {
				OutMedia.playVoice((byte) 4, 1);
				try {
					Config.lockScreen();
					GameManage.net.addReply(new GetPriceReply());
					SendStream ss = new SendStream();
					GameDataOutputStream gdos = ss.getGdos();
					gdos.writeByte(10);
					gdos.writeLong(teamData.ncode);
					ss.send(GameConfig.ACOM_EXPEDITION);
				} catch (Exception e) {
					e.printStackTrace();
					Config.UnlockScreen();
				}
			}

			/**
			 * State 0 carries the price; the other listed states only show a message, and any
			 * other state is ignored.
			 */
			private class GetPriceReply implements NetReply {

				@Override
				public String getKey() {
					return String.valueOf(219);
				}

				@Override
				public void readData(ByteArrayInputStream bais) {
					GameManage.net.removeReply(getKey());
					try {
						GameDataInputStream gdis = new GameDataInputStream(bais);
						gdis.readByte();
						int state = gdis.readByte();
						switch (state) {
						case 0:
							int price = gdis.readInt();
							GameManage.loadModule(new FinishPriceRequestScreen(price, teamData.ncode));
							break;
						case 1:
							MessageBox.getInstance().sendMessage("发生异常！！");
							break;
						case 7:
							MessageBox.getInstance().sendMessage("队伍不存在");
							break;
						case 11:
							MessageBox.getInstance().sendMessage("队伍不在远征中");
							break;
						default:
							break;
						}
						gdis.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					Config.UnlockScreen();
				}
			}
		}

		/**
		 * Button of a finished team: it sends command 7 to collect the loot; nothing is sent
		 * without team data.
		 */
		private class RewardBtn extends GlassButton {

			@Override
			public Image getWordImage() {
				return getImage("word_include.png", 7);
			}

			@Override
			public void action() {
				OutMedia.playVoice((byte) 4, 1);
				if (teamData != null) {
					try {
						Config.lockScreen();
						GameManage.net.addReply(new GetRewardReply());
						SendStream ss = new SendStream();
						GameDataOutputStream gdos = ss.getGdos();
						gdos.writeByte(7);
						gdos.writeLong(teamData.ncode);
						ss.send(GameConfig.ACOM_EXPEDITION);
					} catch (Exception e) {
						e.printStackTrace();
						Config.UnlockScreen();
					}
				}
			}

			/**
			 * On success, reads the experience, the item list, an optional ability and the bag
			 * fill counts, then opens the loot screen.
			 */
			private class GetRewardReply implements NetReply {

				@Override
				public String getKey() {
					return String.valueOf(219);
				}

				@Override
				public void readData(ByteArrayInputStream bais) {
					GameManage.net.removeReply(getKey());
					try {
						GameDataInputStream gdis = new GameDataInputStream(bais);
						gdis.readByte();
						int state = gdis.readByte();
						switch (state) {
						case 0:
							Vector rewards = new Vector();
							int exp = gdis.readInt();
							int size = gdis.readShort();
							for (int i = 0; i < size; i++) {
								Prop p = new Prop();
								p.setCode(gdis.readInt());
								p.setName(gdis.readUTF());
								p.setIconCode(gdis.readInt());
								p.setType(gdis.readByte());
								p.setId(gdis.readShort());
								p.setAmounts(gdis.readShort());
								p.setExplain(gdis.readUTF());
								p.create();
								rewards.addElement(p);
							}

							// A boolean flag tells whether an ability record follows; its record
							// has no team code or state, unlike the list reply.
							boolean b = gdis.readBoolean();
							ExAbility ea = null;
							if (b) {
								ea = new ExAbility();
								ea.setCode(gdis.readLong());
								ea.setName(gdis.readUTF());
								ea.setSerical(gdis.readShort());
								ea.create();
							}

							int packSize = gdis.readInt();
							int packLimit = gdis.readInt();
							GameManage
									.loadModule(new RewardsListScreen(rewards, teamData.ncode, packSize, packLimit, exp, ea));
							break;
						case 1:
							MessageBox.getInstance().sendMessage("收取失败！！");
							break;
						case 7:
							MessageBox.getInstance().sendMessage("队伍不存在");
							break;
						case 10:
							MessageBox.getInstance().sendMessage("队伍正在远征中");
							break;
						default:
							break;
						}
						gdis.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					Config.UnlockScreen();
				}
			}
		}

		/**
		 * Price strip for unlocking a team slot.
		 */
		private class UnlockTeamPricePlane extends JObject_2 {
			private ImageObject priceTip;
			private ImageObject priceLine;
			private Vector v;

			public UnlockTeamPricePlane(int pristige, int gold, int gem) {
				initialization(x, y, 400, 72, anchor);

				priceTip = new ImageObject(getImage("word_title_unlock_price.png", 7));
				priceLine = new ImageObject(getImage("line5.png", 5));
				CString or = new CString(Config.FONT_20, "或");
				or.setInsideColor(0xFFFFFF);

				// Items are stored gem first, then the separator word, then prestige and gold; a
				// price of 0 is left out, but the separator is always added.
				v = new Vector();
				if (gem > 0)
					v.addElement(new GemPrice(gem));
				v.addElement(or);
				if (pristige > 0)
					v.addElement(new PrestigePrice(pristige));
				if (gold > 0)
					v.addElement(new GoldPrice(gold));
			}

			@Override
			public void paint(Graphics g) {
				priceTip.position(getRight() - 16, getTop(), 24);
				priceTip.paint(g);
				priceLine.position(priceTip.getRight(), priceTip.getBottom() + 10, 24);
				priceLine.paint(g);

				// The first item is anchored at the right edge, and each next one is placed 16 px
				// left of the one before, so the strip reads leftwards.
				if (!v.isEmpty()) {
					JObject_2 f = (JObject_2) v.firstElement();
					f.position(getRight() - 24, priceLine.getBottom() + 10, 24);
					f.paint(g);

					for (int i = 1; i < v.size(); i++) {
						JObject_2 c = (JObject_2) v.elementAt(i);
						JObject_2 l = (JObject_2) v.elementAt(i - 1);
						c.position(l.getLeft() - 16, l.getMiddleY(), 10);
						c.paint(g);
					}
				}
			}

		}

		/**
		 * Confirm dialog for finishing an expedition with gems; it keeps the team code for the
		 * request.
		 */
		private class FinishPriceRequestScreen extends RequestScreen {
			private int price;
			private long teamCode;

			public FinishPriceRequestScreen(int price, long teamCode) {
				this.price = price;
				this.teamCode = teamCode;
				super.init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
			}

			@Override
			protected String getContext() {
				StringBuffer sb = new StringBuffer();
				sb.append("立即完成远征");
				sb.append('$');
				sb.append("价格：");
				sb.append('\u00A4');
				sb.append("6666cc");
				sb.append(price + "宝石");
				return sb.toString();
			}

			/**
			 * The dialog is removed before sending; command 11 with the team code asks the server
			 * to finish now.
			 */
			@Override
			protected void confirm() {
				GameManage.remove(this);
				Config.lockScreen();
				try {
					GameManage.net.addReply(new FinishReply());
					SendStream ss = new SendStream();
					GameDataOutputStream gdos = ss.getGdos();
					gdos.writeByte(11);
					gdos.writeLong(teamCode);
					ss.send(GameConfig.ACOM_EXPEDITION);
				} catch (Exception e) {
					e.printStackTrace();
					Config.UnlockScreen();
				}
			}

			@Override
			protected void cancel() {
				GameManage.remove(this);
			}

			/**
			 * On success the list is reloaded; state 2 opens the not-enough-gems screen and the
			 * others show messages.
			 */
			private class FinishReply implements NetReply {

				@Override
				public String getKey() {
					return String.valueOf(219);
				}

				@Override
				public void readData(ByteArrayInputStream bais) {
					GameManage.net.removeReply(getKey());
					try {
						GameDataInputStream gdis = new GameDataInputStream(bais);
						gdis.readByte();
						int state = gdis.readByte();
						switch (state) {
						case 0:
							GameManage.remove(FinishPriceRequestScreen.this);
							ExpeditionScreen.this.refresh();
							break;
						case 1:
							MessageBox.getInstance().sendMessage("未知错误");
							break;
						case 2:
							GameManage.loadModule(new NotEnoughGemScreen(1));
							break;
						case 7:
							MessageBox.getInstance().sendMessage("队伍不存在");
							break;
						case 11:
							MessageBox.getInstance().sendMessage("队伍不在远征中");
							break;
						default:
							break;
						}
						gdis.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					Config.UnlockScreen();
				}
			}

		}
	}

	/**
	 * Loot report for a finished team. The player picks items to take, takes all of them, or
	 * abandons the rest.
	 */
	private class RewardsListScreen extends Module {
		private ExAbility ea;
		private long teamCode;
		private Plate plate;

		public RewardsListScreen(Vector rewards, long teamCode, int packSize, int packLimit, int totalExp,
				ExAbility ea) {
			this.ea = ea;
			this.teamCode = teamCode;
			// Base height 280 plus 96 when an ability came with the loot, making room for its
			// extra slot.
			plate = new Plate(280 + (ea == null ? 0 : 96), packSize, packLimit, totalExp);
			// init runs before addAbility, so ao is still null there and the ability is inserted
			// only once, by addAbility.
			plate.center.init(rewards);
			plate.center.addAbility(ea);
		}

		@Override
		public void paint(Graphics g) {
			plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
			plate.paint(g);
		}

		@Override
		public void pointerPressed(int x, int y) {
			if (plate.collideWish(x, y)) {
				plate.pointerPressed(x, y);
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			plate.pointerReleased(x, y);
		}

		@Override
		public void pointerDragged(int x, int y) {
			plate.pointerDragged(x, y);
		}

		/**
		 * Plate of the loot screen; mc is non-null only while the player is picking items.
		 */
		private class Plate extends InfoPlate {
			private MultipleChoice mc;
			public Center center;

			public Plate(int h, int packSize, int packLimit, int totalExp) {
				super(GameCanvas.width >> 1, GameCanvas.height >> 1, h, 3);
				center = new Center();
				setTitle(new Title());
				setContext(center);
				// Closing with no items left just closes and reloads; with items left it asks
				// first, because leaving loses them.
				setOnCloseListener(new EventConnect() {

					@Override
					public void action() {
						if (center.props.isEmpty()) {
							GameManage.remove(RewardsListScreen.this);
							ExpeditionScreen.this.refresh();
						} else {
							GameManage.loadModule(new ExitRequestScreen());
						}
					}
				});
				setBottomContext(new ImageObject(null));
				CString exp = new CString(Config.FONT_20, "远征所得经验：" + totalExp);
				exp.setInsideColor(0xffffff);
				setLeftBottomContext(exp);
				addFunctionBtn(new IncludeBtn());
				addFunctionBtn(new AllIncludeBtn());
				addFunctionBtn(new PackBtn());
			}

			/**
			 * props holds only the item rects; the ability slot is left out, so it is never
			 * selected or sent in a take request.
			 */
			private class Center extends JObject_2 {
				private List list;
				private Vector props;
				private AbilityObject ao;

				public Center() {
					initialization(x, y, Plate.this.getWidth() - 48, Plate.this.getHeight() - 120, anchor);
					list = new List(getWidth(), getHeight());
					props = new Vector();
				}

				/**
				 * Rebuilds the list from a new item list; if an ability slot exists it is put back
				 * at the front, so it survives the partial-take reply.
				 */
				public void init(Vector cargos) {
					list.removeAllElements();
					props.removeAllElements();
					for (int i = 0; i < cargos.size(); i++) {
						Prop p = (Prop) cargos.elementAt(i);
						MaterialRect mr = new MaterialRect();
						mr.add(p);
						list.addOption(mr);
						props.addElement(mr);
					}
					if (ao != null) {
						list.insterOption(ao, 0);
					}
				}

				/**
				 * A null ability adds nothing, so the list then holds items only.
				 */
				public void addAbility(ExAbility ea) {
					if (ea != null) {
						ao = new AbilityObject(72, 72);
						ao.add(ea);
						list.insterOption(ao, 0);
					}
				}

				@Override
				public void paint(Graphics g) {
					list.position(getMiddleX(), getMiddleY(), 3);
					list.paint(g);
				}

				@Override
				public void pointerPressed(int x, int y) {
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

				private class List extends PropComponentList {

					public List(int w, int h) {
						super(w, h);
						super.setRowDes(4);
						super.setColDes(12);
					}

					/**
					 * The ability slot always opens its info. Otherwise, while picking, a tap
					 * toggles the item's selection, and outside picking it opens the item info.
					 */
					@Override
					protected void action(PropShellConnect p) {
						if (p instanceof AbilityObject) {
							ExAbility ea = ((AbilityObject) p).getData();
							GameManage.loadModule(new ExItemInfoScreen(ea.getIcon(), ea.getName(), ea.getExplain()));
						} else if (mc != null) {
							if (p.hasSelected()) {
								mc.cancel(p);
							} else {
								mc.choice(p);
							}
						} else if (p.getProp() != null) {
							Image icon = p.getProp().getIcon();
							String name = p.getProp().getName();
							String explain = p.getProp().getExplain();
							GameManage.loadModule(new ExItemInfoScreen(icon, name, explain));
						}
					}
				}
			}

			private class Title extends JObject_2 {
				private CString c;

				public Title() {
					c = new CString(Config.FONT_BLOD_ITALIC_28, "● 远征报告");
					c.setInsideColor(0xFFFFFF);
					initialization(x, y, c.getWidth(), c.getHeight(), anchor);
				}

				@Override
				public void paint(Graphics g) {
					c.position(getMiddleX(), getMiddleY(), 3);
					c.paint(g);
				}
			}

			/**
			 * Enters picking mode: the buttons are swapped for Cancel and Confirm, and a
			 * MultipleChoice is built over the current items once.
			 */
			private class IncludeBtn extends GlassButton {

				@Override
				public Image getWordImage() {
					return getImage("word_include.png", 7);
				}

				@Override
				public void action() {
					OutMedia.playVoice((byte) 4, 1);
					removeAllButtons();
					addFunctionBtn(new CancelBtn());
					addFunctionBtn(new ConfirmBtn());

					if (mc == null) {
						mc = new MultipleChoice();
						for (int i = 0; i < center.props.size(); i++) {
							mc.add((MaterialRect) center.props.elementAt(i));
						}
					}
				}

			}

			/**
			 * Sends the chosen item codes (command 8, team code, a short count, then one int per
			 * code), then restores the normal buttons.
			 */
			private class ConfirmBtn extends GlassButton {
				@Override
				public Image getWordImage() {
					return getImage("word_confirm.png", 7);
				}

				@Override
				public void action() {
					OutMedia.playVoice((byte) 4, 1);
					Config.lockScreen();
					if (mc != null) {
						Vector<MultipleChoiceConnect> v = mc.getChoices();

						try {
							GameManage.net.addReply(new IncludeReply());
							SendStream ss = new SendStream();
							GameDataOutputStream gdos = ss.getGdos();
							gdos.writeByte(8);
							gdos.writeLong(teamCode);
							int length = v.size();
							gdos.writeShort(length);
							for (int i = 0; i < length; i++) {
								MaterialRect mr = (MaterialRect) v.elementAt(i);
								gdos.writeInt(mr.getProp().getCode());
							}
							ss.send(GameConfig.ACOM_EXPEDITION);
						} catch (Exception e) {
							e.printStackTrace();
							Config.UnlockScreen();
						}
					}

					// The buttons are reset right away, before the reply arrives; from here on
					// closing always asks for confirmation.
					removeAllButtons();
					setOnCloseListener(new EventConnect() {

						@Override
						public void action() {
							GameManage.loadModule(new ExitRequestScreen());
						}
					});
					addFunctionBtn(new IncludeBtn());
					addFunctionBtn(new AllIncludeBtn());
					addFunctionBtn(new PackBtn());

					// Clearing mc ends picking mode, so taps open item info again.
					mc = null;
				}

			}

			/**
			 * Leaves picking mode without sending anything: it clears every item's selection and
			 * restores the normal buttons.
			 */
			private class CancelBtn extends GlassButton {
				@Override
				public Image getWordImage() {
					return getImage("word_cancel.png", 7);
				}

				@Override
				public void action() {
					OutMedia.playVoice((byte) 4, 1);
					removeAllButtons();
					setOnCloseListener(new EventConnect() {

						@Override
						public void action() {
							GameManage.loadModule(new ExitRequestScreen());
						}
					});
					addFunctionBtn(new IncludeBtn());
					addFunctionBtn(new AllIncludeBtn());
					addFunctionBtn(new PackBtn());
					int length = center.props.size();
					for (int i = 0; i < length; i++) {
						MaterialRect mr = (MaterialRect) center.props.elementAt(i);
						mr.choiceClear();
					}
					mc = null;
				}
			}

			/**
			 * Same request as Confirm but with every item code, in list order.
			 */
			private class AllIncludeBtn extends GlassButton {
				@Override
				public Image getWordImage() {
					return getImage("word_allinclude.png", 7);
				}

				@Override
				public void action() {
					OutMedia.playVoice((byte) 4, 1);

					Config.lockScreen();
					try {
						GameManage.net.addReply(new IncludeReply());
						SendStream ss = new SendStream();
						GameDataOutputStream gdos = ss.getGdos();
						gdos.writeByte(8);
						gdos.writeLong(teamCode);
						int length = center.props.size();
						gdos.writeShort(length);
						for (int i = 0; i < length; i++) {
							MaterialRect mr = (MaterialRect) center.props.elementAt(i);
							gdos.writeInt(mr.getProp().getCode());
						}
						ss.send(GameConfig.ACOM_EXPEDITION);
					} catch (Exception e) {
						e.printStackTrace();
						Config.UnlockScreen();
					}
				}

			}

			/**
			 * Opens the bag screen on top of the loot screen, without closing it.
			 */
			private class PackBtn extends GlassButton {
				@Override
				public Image getWordImage() {
					return getImage("word_pack.png", 7);
				}

				@Override
				public void action() {
					OutMedia.playVoice((byte) 4, 1);
					GameManage.loadModule(new BaseScreen(0));
				}
			}

		}

		/**
		 * Answer to a take request: it lists the items still left.
		 */
		private class IncludeReply implements NetReply {

			@Override
			public void readData(ByteArrayInputStream bais) {
				GameManage.net.removeReply(getKey());

				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);

					gdis.readByte();

					int state = gdis.readByte();

					switch (state) {
					case 0:
						Vector rewards = new Vector();
						int size = gdis.readShort();
						for (int i = 0; i < size; i++) {
							Prop p = new Prop();
							p.setCode(gdis.readInt());
							p.setName(gdis.readUTF());
							p.setIconCode(gdis.readInt());
							p.setType(gdis.readByte());
							p.setId(gdis.readShort());
							p.setAmounts(gdis.readShort());
							p.setExplain(gdis.readUTF());
							p.create();
							rewards.addElement(p);
						}
						int packSize = gdis.readInt();
						int packLimit = gdis.readInt();

						// Nothing left: the loot screen closes, the team list reloads and a sound
						// plays.
						if (rewards.isEmpty()) {
							GameManage.remove(RewardsListScreen.this);
							ExpeditionScreen.this.refresh();
							OutMedia.playVoice((byte) 6, 1);
						} else {
							plate.center.init(rewards);
							// Items were left behind and the bag reports full (packSize >=
							// packLimit), so the user is told why.
							if (packSize >= packLimit) {
								MessageBox.getInstance().sendMessage("您的背包满了");
							}
						}
						break;
					case 1:
						MessageBox.getInstance().sendMessage("收取失败！！");
						break;
					case 7:
						MessageBox.getInstance().sendMessage("队伍不存在");
						break;
					case 10:
						MessageBox.getInstance().sendMessage("队伍正在远征中");
						break;
					default:
						break;
					}
					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				Config.UnlockScreen();
			}

			@Override
			public String getKey() {
				return String.valueOf(219);
			}

		}

		/**
		 * Asks before abandoning the remaining loot; confirming sends command 9 with the team
		 * code.
		 */
		private class ExitRequestScreen extends RequestScreen {

			public ExitRequestScreen() {
				super.init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
			}

			@Override
			protected String getContext() {
				return "还有未收取的战利品，是否放弃并关闭界面$¤ffff00（小贴士：放弃战利品不可再找回）";
			}

			@Override
			protected void confirm() {
				GameManage.remove(this);
				Config.lockScreen();
				try {
					GameManage.net.addReply(new ExitReply());
					SendStream ss = new SendStream();
					GameDataOutputStream gdos = ss.getGdos();
					gdos.writeByte(9);
					gdos.writeLong(teamCode);
					ss.send(GameConfig.ACOM_EXPEDITION);
				} catch (Exception e) {
					e.printStackTrace();
					Config.UnlockScreen();
				}
			}

			@Override
			protected void cancel() {
				GameManage.remove(this);
			}

			/**
			 * On success the loot screen is closed and the team list reloaded; the other states
			 * show messages.
			 */
			private class ExitReply implements NetReply {

				@Override
				public String getKey() {
					return String.valueOf(219);
				}

				@Override
				public void readData(ByteArrayInputStream bais) {
					GameManage.net.removeReply(getKey());
					try {
						GameDataInputStream gdis = new GameDataInputStream(bais);
						gdis.readByte();
						int state = gdis.readByte();
						switch (state) {
						case 0:
							GameManage.remove(RewardsListScreen.this);
							ExpeditionScreen.this.refresh();
							break;
						case 1:
							MessageBox.getInstance().sendMessage("未知错误");
							break;
						case 7:
							MessageBox.getInstance().sendMessage("队伍不存在");
							break;
						case 10:
							MessageBox.getInstance().sendMessage("队伍正在远征中");
							break;
						default:
							break;
						}
						gdis.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					Config.UnlockScreen();
				}

			}
		}

	}

	/**
	 * Confirms an unlock purchase with either gold and prestige (isnormal) or gems.
	 */
	private class PayAskRequestScreen extends RequestScreen {
		private int teamIndex;
		private int type;
		private int amount;
		private int goldPrice;
		private int prestigePrice;
		private int gemPrice;
		private boolean isnormal;

		public PayAskRequestScreen(int teamIndex, int type, int amount, int goldPrice, int prestigePrice, int gemPrice,
				boolean isnormal) {
			this.teamIndex = teamIndex;
			this.type = type;
			this.amount = amount;
			this.goldPrice = goldPrice;
			this.prestigePrice = prestigePrice;
			this.gemPrice = gemPrice;
			this.isnormal = isnormal;
			super.init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		}

		/**
		 * Only the chosen currency's price is shown: gold and prestige together, or gems alone.
		 */
		@Override
		protected String getContext() {
			StringBuffer sb = new StringBuffer();
			sb.append("确定进行此项操作吗？");
			sb.append('$');
			sb.append("价格：");
			if (!isnormal) {
				sb.append('\u00A4');
				sb.append("6666CC");
				sb.append(gemPrice + "宝石");
			} else {
				sb.append('\u00A4');
				sb.append("FFD700");
				sb.append(goldPrice + "金币");
				sb.append("、");
				sb.append('\u00A4');
				sb.append("DDA0DD");
				sb.append(prestigePrice + "声望");
			}
			return sb.toString();
		}

		/**
		 * Command 4, then team index, slot type, amount and the payment flag (0 for gold and
		 * prestige, 1 for gems), each as one byte.
		 */
		@Override
		protected void confirm() {
			GameManage.remove(this);
			Config.lockScreen();
			try {
				GameManage.net.addReply(new PayReply());
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				gdos.writeByte(4);
				gdos.writeByte(teamIndex);
				gdos.writeByte(type);
				gdos.writeByte(amount);
				gdos.writeByte(isnormal ? 0 : 1);
				ss.send(GameConfig.ACOM_EXPEDITION);
			} catch (Exception e) {
				e.printStackTrace();
				Config.UnlockScreen();
			}
		}

		@Override
		protected void cancel() {
			GameManage.remove(this);
		}

		private class PayReply implements NetReply {

			@Override
			public String getKey() {
				return String.valueOf(219);
			}

			/**
			 * On success the list is reloaded so the unlocked slot appears; states 2 and 3 open
			 * the not-enough screen with different arguments, and 4 reports too little prestige.
			 */
			@Override
			public void readData(ByteArrayInputStream bais) {
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					gdis.readByte();

					int state = gdis.readByte();
					switch (state) {
					case 0:
						ExpeditionScreen.this.refresh();
						MessageBox.getInstance().sendMessage("解锁成功");
						break;
					case 1:
						MessageBox.getInstance().sendMessage("解锁失败！！");
						break;
					case 2:
						GameManage.loadModule(new NotEnoughGemScreen(1));
						break;
					case 3:
						GameManage.loadModule(new NotEnoughGemScreen(0));
						break;
					case 4:
						MessageBox.getInstance().sendMessage("声望不足");
						break;
					default:
						break;
					}

					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				Config.UnlockScreen();
			}

		}
	}

	/**
	 * Unlock-mode chooser. It is built with only the price request and loaded as a module only
	 * when the price reply arrives, so askFrame is set before the first paint.
	 */
	private class SelectedUnlockModeScreen extends Module {
		private int goldPrice;
		private int prestigePrice;
		private int gemPrice;
		private AskFrame askFrame;
		private int teamIndex;
		private int type;
		private int amount;

		/**
		 * Command 3 with team index, type and amount asks the price; the caller has already locked
		 * the screen and this constructor unlocks it if sending fails.
		 */
		public SelectedUnlockModeScreen(int teamIndex, int type, int amount) {
			this.teamIndex = teamIndex;
			this.type = type;
			this.amount = amount;
			try {
				GameManage.net.addReply(new AskPriceReply());
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				gdos.writeByte(3);
				gdos.writeByte(teamIndex);
				gdos.writeByte(type);
				gdos.writeByte(amount);
				ss.send(GameConfig.ACOM_EXPEDITION);
			} catch (Exception e) {
				e.printStackTrace();
				Config.UnlockScreen();
			}
		}

		/**
		 * Stores the three prices for the payment dialog and builds the question text showing both
		 * payment options.
		 */
		private void init(int goldPrice, int prestigePrice, int gemPrice) {
			this.goldPrice = goldPrice;
			this.prestigePrice = prestigePrice;
			this.gemPrice = gemPrice;

			StringBuffer sb = new StringBuffer();
			sb.append("解锁该项需：");
			sb.append('$');
			sb.append('\u00A4');
			sb.append("FFD700");
			sb.append(goldPrice + "金币");
			sb.append("、");
			sb.append('\u00A4');
			sb.append("DDA0DD");
			sb.append(prestigePrice + "声望");
			sb.append('\u00A4');
			sb.append("FFFFFF");
			sb.append("    或    ");
			sb.append('\u00A4');
			sb.append("6666CC");
			sb.append(gemPrice + "宝石");
			askFrame = new AskFrame(sb.toString());
		}

		@Override
		public void paint(Graphics g) {
			askFrame.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
			askFrame.paint(g);

		}

		@Override
		public void pointerPressed(int x, int y) {
			askFrame.pointerPressed(x, y);
		}

		@Override
		public void pointerReleased(int x, int y) {
			askFrame.pointerReleased(x, y);
		}

		/**
		 * First button pays normally, second pays with gems; either one replaces this chooser with
		 * the payment confirm dialog.
		 */
		private class AskFrame extends TripleAskFrame {

			public AskFrame(String s) {
				super(s);
			}

			@Override
			public Image getFirstBtnImage() {
				return getImage("word_normal.png", 7);
			}

			@Override
			public Image getSecondBtnImage() {
				return getImage("word_gem.png", 7);
			}

			@Override
			public void firstEvent() {
				GameManage.remove(SelectedUnlockModeScreen.this);
				GameManage.loadModule(new PayAskRequestScreen(SelectedUnlockModeScreen.this.teamIndex,
						SelectedUnlockModeScreen.this.type, SelectedUnlockModeScreen.this.amount,
						SelectedUnlockModeScreen.this.goldPrice, SelectedUnlockModeScreen.this.prestigePrice,
						SelectedUnlockModeScreen.this.gemPrice, true));
			}

			@Override
			public void secondEvent() {
				GameManage.remove(SelectedUnlockModeScreen.this);
				GameManage.loadModule(new PayAskRequestScreen(SelectedUnlockModeScreen.this.teamIndex,
						SelectedUnlockModeScreen.this.type, SelectedUnlockModeScreen.this.amount,
						SelectedUnlockModeScreen.this.goldPrice, SelectedUnlockModeScreen.this.prestigePrice,
						SelectedUnlockModeScreen.this.gemPrice, false));
			}

			@Override
			public void cancelEvent() {
				GameManage.remove(SelectedUnlockModeScreen.this);
			}
		}

		/**
		 * This reply has no state byte: after the leading byte it reads the three prices directly.
		 */
		private class AskPriceReply implements NetReply {

			@Override
			public String getKey() {
				return String.valueOf(219);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					gdis.readByte();
					int goldPrice = gdis.readInt();
					int prestigePrice = gdis.readInt();
					int gemPrice = gdis.readInt();
					SelectedUnlockModeScreen.this.init(goldPrice, prestigePrice, gemPrice);
					// The chooser is shown only now, after its frame exists.
					GameManage.loadModule(SelectedUnlockModeScreen.this);
					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				Config.UnlockScreen();
			}

		}
	}

	/** 能力列表按钮 */
	private class AbilityBtn extends GlassButton {

		@Override
		public Image getWordImage() {
			return getImage("word_skill.png", 7);
		}

		/**
		 * Closes the expedition screen and opens the ability list in its place.
		 */
		@Override
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			GameManage.remove(ExpeditionScreen.this);
			GameManage.loadModule(new AbilityListScreen());
		}

	}

	/** 详细 */
	private class DetailedBtn extends GlassButton {

		@Override
		public Image getWordImage() {
			return getImage("word_detailed.png", 7);
		}

		/**
		 * Opens the help text on top without closing the expedition screen.
		 */
		@Override
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			GameManage.loadModule(new InfoScreen());
		}

		private class InfoScreen extends Module {
			private Plate plate;

			public InfoScreen() {
				plate = new Plate();
			}

			@Override
			public void paint(Graphics g) {
				plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
				plate.paint(g);
			}

			@Override
			public void pointerPressed(int x, int y) {
				plate.pointerPressed(x, y);
			}

			@Override
			public void pointerReleased(int x, int y) {
				plate.pointerReleased(x, y);
			}

			/**
			 * A fixed-height help plate; its close button removes only the help module.
			 */
			private class Plate extends InfoPlate {

				public Plate() {
					super(240);

					setOnCloseListener(new EventConnect() {

						@Override
						public void action() {
							GameManage.remove(InfoScreen.this);
						}
					});
					String s = "请先开启远征区域，并将佣兵存入¤ffff00银行的兵站¤ffffff中。$远征将会获得大量的¤ffff00佣兵经验值以及区域特产¤ffffff。$远征成功归来有一定几率获得远征特技，战斗区域¤ffff00等级越高获得特技概率越高¤ffffff。";
					// The text wraps to the plate width minus 64 px; '$' and the '¤' colour
					// markers in s follow the same format as the dialog texts.
					CString c = new CString(Config.FONT_20, s, getWidth() - 64, 8);
					c.setInsideColor(0xffffff);
					setContext(c);
					CString t = new CString(Config.FONT_BLOD_ITALIC_28, " ● 远征说明");
					t.setInsideColor(0xffffff);
					setTitle(t);
				}
			}
		}

	}

	/** 战斗区域按钮 */
	private class BattleAreaBtn extends GlassButton {

		@Override
		public Image getWordImage() {
			return getImage("word_area.png", 7);
		}

		/**
		 * Closes the expedition screen and opens the battle area screen in its place.
		 */
		@Override
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			GameManage.remove(ExpeditionScreen.this);
			GameManage.loadModule(new ExpeditionBattleAreaScreen());
		}

	}
}
