/*
 * Shows a guild depot's contents in six category tabs and lets the player take items out, either
 * one at a time through a detail screen or several at once. Creating a Data object sends the depot
 * query, and its reply fills the per-category vectors, sorts them by slot and pushes them into the
 * tab list, whose selected tab rebuilds the paged item grid. In multi-choice mode a shared
 * MultipleChoice tracks the picked blocks, an extract button sends one request per pick, and a
 * reply counts the answers down before reloading. refresh() discards the current Data, which sends
 * a fresh query, and finish() reports true once a reply has been handled.
 */
package HD.screen.guild.screen;

import HD.connect.EventConnect;
import HD.connect.MultipleChoiceConnect;
import HD.connect.PropShellConnect;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.screen.component.ButtonArea;
import HD.screen.component.JLabel;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.screen.newtype.SpecialShopScreen;
import HD.tool.Config;
import HD.tool.MultipleChoice;
import HD.ui.object.button.menubtn.BlackButton;
import HD.ui.pack.NextPageShell;
import HD.ui.pack.PropBoxShell;

import JObject.ComponentList;
import JObject.JObject_2;
import JObject.PreciseList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;
import other.GameConfig;

// 提取公会仓库
public class GuildDepotExtractScreen extends JObject_2 implements Screen {
	/**
	 * Latched true by logic() once the current Data has handled its reply; refresh() clears it
	 * again.
	 */
	private boolean allfinish;
	private ExpandBtn expandBtn;
	/**
	 * Non-null only while multi-choice mode is on; PropBox and PropList use it to choose between
	 * toggling a selection and opening the detail screen.
	 */
	private MultipleChoice mc;
	private MultipleChoiceExtractReply multipleChoiceExtractReply;
	/**
	 * Indexes into Data.props and also the order in which LabelList adds its tabs, so
	 * elementAt(index) and props[index] always refer to the same category.
	 */
	private final byte WEAPON = 0, ARMAR = 1, CONSUMABLE = 2, MATERIAL = 3,
			SPECIAL = 4, ALL = 5;

	private ScreenEventConnect bbs;
	private Image title;
	private LabelList labelList;
	private PropBox propList;
	private ButtonArea btnArea;
	private ChoiceBtn choiceBtn;
	private MultipleChoiceExtractBtn mExtractBtn;
	private NextPage nextPage;

	private Data data;

	/**
	 * Builds the tabs, the grid to their right and the paging control, with only the multi-choice
	 * button in the button area at first. Data is created last because its constructor sends the
	 * query, and the reply writes into labelList and propList, which must already exist.
	 */
	public GuildDepotExtractScreen(ScreenEventConnect bbs, int x, int y, int w,
			int h, int anchor) {
		initialization(x, y, w, h, anchor);
		this.bbs = bbs;

		title = getImage("screen_title_depot_larger.png", 5);
		labelList = new LabelList(getLeft(), getTop() + 112, 260, 272, 20);
		propList = new PropBox(labelList.getRight(), getTop() + 104, 20);
		btnArea = new ButtonArea();
		choiceBtn = new ChoiceBtn();
		mExtractBtn = new MultipleChoiceExtractBtn();
		btnArea.addButton(choiceBtn);
		nextPage = new NextPage(propList);

		data = new Data();
	}

	/**
	 * Sorts every category vector by slot before the tab counts are updated and the selected tab
	 * rebuilds the grid.
	 */
	private void create(Data data) {
		for (int i = 0; i < data.props.length; i++) {
			data.props[i] = sort(data.props[i]);
		}
		labelList.updata(data);
		labelList.init();
	}

	/**
	 * Reloads the owner and replaces data, whose constructor sends a new depot query; allfinish
	 * stays false until that reply arrives.
	 */
	private void refresh() {
		allfinish = false;
		bbs.reload();
		data = new Data();
	}

	/**
	 * Button positions are set on every frame, before they are drawn, and logic() runs after
	 * drawing to pick up a finished reply.
	 */
	public void paint(Graphics g) {
		g.drawImage(title, getLeft() + 128, getTop() + 54, 3);

		labelList.paint(g);
		propList.paint(g);

		btnArea.position(getRight() - 16, getTop() + 96, 40);
		btnArea.paint(g);
		if (expandBtn != null) {
			expandBtn.position(getRight() - 16, getTop() + 60, 40);
			expandBtn.paint(g);
		}

		nextPage.position(labelList.getMiddleX() - 8,
				labelList.getBottom() + 8, 17);
		nextPage.paint(g);
		logic();
	}

	private void logic() {
		if (allfinish) {
			return;
		}
		// Once data.finish is seen, allfinish stays set and later frames return early.
		if (data != null && data.finish) {
			allfinish = true;
		}
	}

	/**
	 * Only the first component under the pointer gets the press, checked in the order paging
	 * control, tabs, grid, button area, expand button.
	 */
	public void pointerPressed(int x, int y) {
		if (nextPage.collideWish(x, y)) {
			nextPage.pointerPressed(x, y);
		} else if (labelList.collideWish(x, y)) {
			labelList.pointerPressed(x, y);
		} else if (propList.collideWish(x, y)) {
			propList.pointerPressed(x, y);
		} else if (btnArea.collideWish(x, y)) {
			btnArea.pointerPressed(x, y);
		} else if (expandBtn != null && expandBtn.collideWish(x, y)) {
			expandBtn.push(true);
		}
	}

	/**
	 * Every component gets the release, not just the one under the pointer, so each can clear its
	 * own pushed state.
	 */
	public void pointerReleased(int x, int y) {
		nextPage.pointerReleased(x, y);
		labelList.pointerReleased(x, y);
		propList.pointerReleased(x, y);
		btnArea.pointerReleased(x, y);
		if (expandBtn != null) {
			// The expand action fires only when the press started on the button and the release is
			// still on it.
			if (expandBtn.ispush() && expandBtn.collideWish(x, y)) {
				expandBtn.action();
			}
			expandBtn.push(false);
		}
	}

	public void pointerDragged(int x, int y) {
		nextPage.pointerDragged(x, y);
		labelList.pointerDragged(x, y);
		propList.pointerDragged(x, y);
	}

	public boolean finish() {
		return allfinish;
	}

	protected void released() {
		// Drops the extraction reply only while multi-choice mode is on, which is the only time
		// ChoiceBtn.multiple() has registered it.
		if (mc != null && multipleChoiceExtractReply != null) {
			GameManage.net.removeReply(multipleChoiceExtractReply.getKey());
		}
		if (labelList != null) {
			labelList.clear();
		}
		if (propList != null) {
			propList.clear();
		}
		if (btnArea != null) {
			btnArea.clear();
		}
	}

	/**
	 * Binary-insertion sort by getLoc() into a new vector. On equal slots the search moves right,
	 * so equal items keep their input order. Example: v = [2, 5] and current 3; index 0 (2) moves
	 * start to 1, then index 1 (5) moves end to 0 with min true, so 3 is inserted at index 1,
	 * giving [2, 3, 5].
	 */
	private Vector sort(Vector vec) {
		Vector v = new Vector();
		if (!vec.isEmpty()) {
			v.addElement(vec.firstElement());
		}
		for (int i = 1; i < vec.size(); i++) {
			Prop current = (Prop) vec.elementAt(i);
			int start = 0, end = v.size() - 1, index = 0;
			boolean min = false;
			while (start <= end) {
				index = (start + end) >> 1;
				Prop middle = (Prop) v.elementAt(index);
				if (current.getLoc() < middle.getLoc()) {
					end = index - 1;
					min = true;
				} else {
					start = index + 1;
					min = false;
				}
			}
			// When the last comparison went left, the item belongs before the middle element;
			// otherwise it belongs after it.
			if (min) {
				v.insertElementAt(vec.elementAt(i), index);
			} else {
				v.insertElementAt(vec.elementAt(i), index + 1);
			}
		}
		return v;
	}

	/**
	 * Passes page changes and page counts to the grid, falling back to page 0 of 1 when no grid is
	 * attached.
	 */
	private class NextPage extends NextPageShell {
		private PropBoxShell pbs;

		public NextPage(PropBoxShell pbs) {
			super(200);
			this.pbs = pbs;
		}

		protected void pageUp() {
			if (pbs != null) {
				pbs.pageUp();
			}
		}

		protected void pageDown() {
			if (pbs != null) {
				pbs.pageDown();
			}
		}

		protected int getPage() {
			return pbs == null ? 0 : pbs.getPage();
		}

		protected int getPageLimit() {
			return pbs == null ? 1 : pbs.getPageLimit();
		}
	}

	public class PropBox extends PropBoxShell {
		public PropBox(int x, int y, int anchor) {
			super(x, y, 680, 328, anchor);
		}

		/**
		 * In multi-choice mode a tap toggles the block's selection and updates the count on the
		 * extract button. Otherwise it opens the item's detail screen, which refreshes this screen
		 * when its event fires.
		 */
		protected void action(PropShellConnect shell) {
			if (mc != null) {
				if (shell.hasSelected()) {
					mc.cancel(shell);
				} else {
					mc.choice(shell);
				}
				mExtractBtn.setAmount(mc.getChoices().size());
			} else {
				GuildDepotFunctionScreen screen = new GuildDepotFunctionScreen(
						bbs.getCode(), shell.getProp(),
						GuildDepotExtractScreen.this.getMiddleX(),
						GuildDepotExtractScreen.this.getMiddleY(), 3);
				screen.setEvent(new RefreshEvent());
				GameManage.loadModule(screen);
			}
		}
	}

	private class RefreshEvent implements EventConnect {
		public void action() {
			refresh();
		}
	}

	/**
	 * Holds one depot snapshot. props has six vectors indexed by the category constants, and the
	 * ALL vector receives every parsed item. Creating a Data sends its request at once.
	 */
	private class Data {
		public boolean finish;
		public int deposit;
		public int limit;
		public int size;
		public Vector[] props = new Vector[6];

		public Data() {
			for (int i = 0; i < props.length; i++) {
				props[i] = new Vector();
			}
			sendBankOrder();
		}

		/**
		 * Sends the ACOM_STOREGEEXIT command with no payload, registers the reply, then sends
		 * guild sub-command 0x0C with the building code. The reply is registered before the query
		 * that triggers it. Errors are only printed.
		 */
		public void sendBankOrder() {
			try {
				GameManage.net.sendData(GameConfig.ACOM_STOREGEEXIT);
				GameManage.net.addReply(new DepotReply());

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(baos);
				gdos.writeByte(0x0C);
				gdos.writeInt(bbs.getCode());

				byte[] array = baos.toByteArray();
				baos.close();
				gdos.close();
				GameManage.net.sendData(GameConfig.ACOM_GUILD_FUNCTION, array);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Handled under key 0xB5, the same key used by the multi-choice extraction reply.
		 */
		private class DepotReply implements NetReply {
			public String getKey() {
				return String.valueOf(0xB5);
			}

			public void readData(ByteArrayInputStream bais) {
				// Removes itself and unlocks the screen before parsing, so a malformed packet
				// still leaves the screen usable.
				GameManage.net.removeReply(getKey());
				Config.UnlockScreen();
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					// The first byte is skipped and the second byte is the status, with 0 meaning
					// the list follows and 1 to 4 being the error cases below.
					gdis.readByte();
					int state = gdis.readByte();
					switch (state) {
					case 0:
						Prop prop;
						deposit = gdis.readInt();
						// limit, size, slot, id and level come as single bytes and are masked with
						// 0xFF to read as 0 to 255 rather than negative values.
						limit = gdis.readByte() & 0xFF;
						size = gdis.readByte() & 0xFF;
						for (int i = 0; i < size; i++) {
							int loc = gdis.readByte() & 0xFF;
							int code = gdis.readInt();
							String name = gdis.readUTF();
							String explain = gdis.readUTF();
							byte type = gdis.readByte();
							int id = gdis.readByte() & 0xFF;
							int value = gdis.readInt();
							int amounts = gdis.readShort();
							int iconcode = gdis.readInt();
							byte function = gdis.readByte();
							byte grade = gdis.readByte();
							short sellprice = gdis.readShort();
							int level = gdis.readByte() & 0xFF;
							byte createWayType = gdis.readByte();
							String createFrom = gdis.readUTF();
							byte banging = gdis.readByte();
							// Items go into a category vector by type: 1, 2 and 33 are
							// consumables, 3 and 9 are materials, 7 is equipment, and anything
							// else is special. Equipment carries extra stat fields, which must be
							// read here before the next item begins.
							switch (type) {
							case 1:
							case 2:
							case 33:// 消耗品
								prop = new Prop();
								props[CONSUMABLE].addElement(prop);
								break;
							case 3:
							case 9:// 材料
								prop = new Prop();
								props[MATERIAL].addElement(prop);
								break;
							case 7:// 装备
								prop = new Equipment();
								Equipment e = (Equipment) prop;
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
								e.setDurable(gdis.readShort());
								e.setMaxDurable(gdis.readShort());
								e.setIncreaseLevel(gdis.readByte());
								// Equipment with category 1 to 9 goes to the weapon tab and 10 to
								// 23 to the armor tab. Any other category appears only under the
								// ALL tab.
								switch (e.getCate()) {
								case 1:
								case 2:
								case 3:
								case 4:
								case 5:
								case 6:
								case 7:
								case 8:
								case 9:
									props[WEAPON].addElement(e);
									break;
								case 10:
								case 11:
								case 12:
								case 13:
								case 14:
								case 15:
								case 16:
								case 17:
								case 18:
								case 19:
								case 20:
								case 21:
								case 22:
								case 23:
									props[ARMAR].addElement(e);
									break;
								}
								break;
							default:
								prop = new Prop();
								props[SPECIAL].addElement(prop);
								break;
							}
							// Shared fields are set after the item is already in its category
							// vector; this works because the vector holds the same object.
							if (prop != null) {
								prop.setLoc(loc);
								prop.setCode(code);
								prop.setName(name);
								prop.setExplain(explain);
								prop.setType(type);
								prop.setId(id);
								prop.setValue(value);
								prop.setAmounts(amounts);
								prop.setIconCode(iconcode);
								prop.setFunction(function);
								prop.setGrade(grade);
								prop.setSellPrice(sellprice);
								prop.setLevel(level);
								prop.setCreateWayType(createWayType);
								prop.setCreateFrom(createFrom);
								prop.setBinging(banging);
								prop.create();
								props[ALL].addElement(prop);
							}
						}
						// Passes the finished snapshot to the screen, which sorts it and updates
						// the tabs. This runs only for status 0.
						create(Data.this);
						break;
					case 1:
						MessageBox.getInstance().sendMessage("没有公会建筑");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("建筑物没有该功能");
						break;
					case 3:
						MessageBox.getInstance().sendMessage("不是自己公会的建筑");
						break;
					case 4:
						MessageBox.getInstance().sendMessage("您还没有公会");
						break;
					default:
						MessageBox.getInstance().sendMessage("查看公会仓库发生未知错误");
					}
					gdis.close();
					// Set for every status that parses without exception, including the error
					// codes, so the screen reports finished even when the depot could not be
					// shown.
					finish = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * A scrolling list of item blocks with its own scroll bar. A tap selects a block on press and
	 * acts on release, and dragging past the threshold cancels the tap.
	 */
	private class PropList extends ComponentList {
		private PropBlock selected;
		private JSlipC slip;

		public PropList(int x, int y, int w, int h, int anchor) {
			super(x, y, w, h, anchor);
			super.setRowDes(8);
			super.setColDes(24);
			slip = new JSlipC(getHeight() - 24);
		}

		public void paint(Graphics g) {
			super.paint(g);
			if (!isEmpty()) {
				slip.position(getRight(), getMiddleY(), 3);
				// The scroll bar is updated from the list top, the first block's current top, and
				// the total, visible and moved heights, so it follows scrolling.
				slip.updataradio(getTop(), ((PropBlock) firstElement()).getTop(), getTotalHeight(), getHeight(),
						getMoveHeight());
				slip.paint(g);
			}
		}

		/**
		 * Works the same way as PropBox.action: in multi-choice mode a tap toggles the selection,
		 * otherwise it opens the detail screen.
		 */
		private void action(PropBlock pb) {
			if (mc != null) {
				if (pb.hasSelected()) {
					mc.cancel(pb);
				} else {
					mc.choice(pb);
				}
				mExtractBtn.setAmount(mc.getChoices().size());
			} else {
				GuildDepotFunctionScreen screen = new GuildDepotFunctionScreen(
						bbs.getCode(), pb.getProp(),
						GuildDepotExtractScreen.this.getMiddleX(),
						GuildDepotExtractScreen.this.getMiddleY(), 3);
				screen.setEvent(new RefreshEvent());
				GameManage.loadModule(screen);
			}
		}

		public void pointerPressed(int x, int y) {
			super.pointerPressed(x, y);
			if (isDragged()) {
				selected = (PropBlock) getObject(x, y);
				if (selected != null) {
					selected.push(true);
				}
			}
		}

		/**
		 * The action runs only when the pressed block is still pushed and still under the pointer,
		 * and selected is then cleared so one tap acts once.
		 */
		public void pointerReleased(int x, int y) {
			super.pointerReleased(x, y);
			if (selected != null && selected.ispush()
					&& selected.collideWish(x, y)) {
				OutMedia.playVoice((byte) 4, 1);
				selected.push(false);
				action(selected);
				selected = null;
			}
		}

		public void pointerDragged(int x, int y) {
			super.pointerDragged(x, y);
			// Dragging beyond the list's threshold turns the gesture into a scroll and drops the
			// pending block.
			if (overDraggedHeight(y) && selected != null) {
				selected.push(false);
				selected = null;
			}
			if (isDragged()) {
				slip.startTime();
			}
		}
	}

	/**
	 * A tab whose type is one of the category constants, used to choose which vector of data.props
	 * is shown.
	 */
	private class Label extends JLabel {
		private int type;

		public Label(Font font, String context, int type) {
			super(font, context);
			this.type = type;
		}

		/**
		 * Leaves multi-choice mode first, because the grid's blocks are replaced and any selection
		 * would refer to the old ones. Then it wraps each item of the category in a new PropBlock.
		 */
		public void action() {
			if (choiceBtn != null) {
				choiceBtn.single();
			}
			propList.removeAllElements();
			Vector v = data.props[type];
			Vector blocks = new Vector();
			for (int i = 0; i < v.size(); i++) {
				Prop p = (Prop) v.elementAt(i);
				PropBlock pb = new PropBlock();
				pb.add(p);
				blocks.addElement(pb);
			}
			propList.init(blocks);
		}
	}

	private class LabelList extends PreciseList {
		private Label selected;

		public LabelList(int x, int y, int w, int h, int anchor) {
			super(x, y, w, h, anchor);
			String[] context = { "武器", "防具", "消耗品", "材料", "特殊", "全部" };
			Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
					22);
			super.addOption(new Label(font, context[WEAPON], WEAPON));
			super.addOption(new Label(font, context[ARMAR], ARMAR));
			super.addOption(new Label(font, context[CONSUMABLE], CONSUMABLE));
			super.addOption(new Label(font, context[MATERIAL], MATERIAL));
			super.addOption(new Label(font, context[SPECIAL], SPECIAL));
			super.addOption(new Label(font, context[ALL], ALL));
		}

		/**
		 * Each category tab shows its item count with a limit of 0. The ALL tab shows the parsed
		 * size against the depot limit.
		 */
		public void updata(Data data) {
			((Label) elementAt(WEAPON)).setSize(data.props[WEAPON].size(), 0);
			((Label) elementAt(ARMAR)).setSize(data.props[ARMAR].size(), 0);
			((Label) elementAt(CONSUMABLE)).setSize(
					data.props[CONSUMABLE].size(), 0);
			((Label) elementAt(MATERIAL)).setSize(data.props[MATERIAL].size(),
					0);
			((Label) elementAt(SPECIAL)).setSize(data.props[SPECIAL].size(), 0);
			((Label) elementAt(ALL)).setSize(data.size, data.limit);
		}

		/**
		 * On the first load it selects the last tab, which is ALL. Later loads re-run the current
		 * tab so its grid shows the new snapshot.
		 */
		public void init() {
			if (selected == null) {
				selected = (Label) lastElement();
				selected.selected(true);
			}
			selected.action();
		}

		public Label getSelected() {
			return selected;
		}

		public void pointerPressed(int x, int y) {
			super.pointerPressed(x, y);
			if (isDragged()) {
				Label dc = (Label) getObject(x, y);
				if (dc != null) {
					dc.push(true);
				}
			}
		}

		/**
		 * Switching happens only on a release that is not a drag and only on a different tab.
		 * Afterward every tab's pushed state is cleared, whatever happened.
		 */
		public void pointerReleased(int x, int y) {
			super.pointerReleased(x, y);
			if (!overDraggedHeight(y)) {
				Label dc = (Label) getObject(x, y);
				if (dc != null && dc.ispush()) {
					if (selected != dc) {
						if (selected != null) {
							selected.push(false);
							selected.selected(false);
						}
						dc.selected(true);
						selected = dc;
						selected.action();
					}
				}
			}
			Vector v = getOptions();
			int length = v.size();
			for (int i = 0; i < length; i++) {
				((Label) v.elementAt(i)).push(false);
			}
		}

		public void pointerDragged(int x, int y) {
			super.pointerDragged(x, y);
			// Once a drag passes the threshold, the current tab loses its pushed look.
			if (overDraggedHeight(y) && selected != null) {
				selected.push(false);
			}
		}
	}

	private class ExpandBtn extends BlackButton {
		public ExpandBtn() {
			setContext("扩展容量");
		}

		/**
		 * Opens shop screen 5 only while the depot limit is below 100, and that screen's event
		 * refreshes this one. At 100 or more it only shows a message.
		 */
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
            if(data.limit<100)
            {
			SpecialShopScreen screen = new SpecialShopScreen(5);
			screen.setEvent(new LuckyEvent());
			GameManage.loadModule(screen);
            }
            else
            {
            	MessageBox.getInstance().sendMessage("银行最大容量已达上限！");
            }

		}

		private class LuckyEvent implements EventConnect {
			public void action() {
				refresh();
			}
		}
	}

	/**
	 * sellAmounts is the number of replies still expected. It is set by the extract button before
	 * the requests go out.
	 */
	private class MultipleChoiceExtractReply implements NetReply {
		private int sellAmounts;

		public void setAmount(int sellAmounts) {
			this.sellAmounts = sellAmounts;
		}

		public String getKey() {
			return String.valueOf(0xB5);
		}

		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				gdis.readByte();
				byte state = gdis.readByte();
				switch (state) {
				case 0:
					// A success only decrements the count, and the screen unlocks and reloads once
					// it reaches 0. Example: with 3 picks, the third success brings the count to 0
					// and triggers the reload.
					sellAmounts--;
					if (sellAmounts <= 0) {
						Config.UnlockScreen();
						OutMedia.playVoice((byte) 6, 1);
						// single() runs before refresh(). Its key-based removal of this reply
						// therefore happens before the new Data registers its own reply under the
						// same 0xB5 key.
						choiceBtn.single();
						refresh();
						MessageBox.getInstance().sendMessage("提取成功");
					}
					break;
				// Any error status unlocks at once, leaves multi-choice mode and reloads, without
				// waiting for the other pending replies.
				case 1:
					Config.UnlockScreen();
					choiceBtn.single();
					refresh();
					MessageBox.getInstance().sendMessage("没有公会建筑");
					break;
				case 2:
					Config.UnlockScreen();
					choiceBtn.single();
					refresh();
					MessageBox.getInstance().sendMessage("建筑物没有该功能");
					break;
				case 3:
					Config.UnlockScreen();
					choiceBtn.single();
					refresh();
					MessageBox.getInstance().sendMessage("不是自己公会的建筑");
					break;
				case 4:
					Config.UnlockScreen();
					choiceBtn.single();
					refresh();
					MessageBox.getInstance().sendMessage("您还没有公会");
					break;
				case 5:
					Config.UnlockScreen();
					choiceBtn.single();
					refresh();
					MessageBox.getInstance().sendMessage("道具键值错误");
					break;
				case 6:
					Config.UnlockScreen();
					choiceBtn.single();
					refresh();
					MessageBox.getInstance().sendMessage("背包已满");
					break;
				case 7:
					Config.UnlockScreen();
					choiceBtn.single();
					refresh();
					MessageBox.getInstance().sendMessage("取出物品失败");
					break;
				case 8:
					Config.UnlockScreen();
					choiceBtn.single();
					refresh();
					MessageBox.getInstance().sendMessage("您的权限不足");
					break;
				default:
					Config.UnlockScreen();
					choiceBtn.single();
					refresh();
					MessageBox.getInstance().sendMessage("取出物品发生未知错误");
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
				Config.UnlockScreen();
				choiceBtn.single();
				refresh();
			}
		}
	}

	private class MultipleChoiceExtractBtn extends BlackButton {
		public MultipleChoiceExtractBtn() {
			setContext("提取");
		}

		/**
		 * Does nothing unless multi-choice mode is on and at least one block is picked. It locks
		 * the screen, sets the expected reply count, then sends guild sub-command 0x0F with the
		 * building code and the item code for each pick.
		 */
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			if (multipleChoiceExtractReply != null && mc != null) {
				Vector<MultipleChoiceConnect> choices = mc.getChoices();

				if (choices.size() > 0) {// 有选择道具
					Config.lockScreen();
					multipleChoiceExtractReply.setAmount(choices.size());
					for (int i = 0; i < choices.size(); i++) {
						PropBlock p = (PropBlock) choices.elementAt(i);
						try {
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							GameDataOutputStream gdos = new GameDataOutputStream(
									baos);
							gdos.writeByte(0x0F);
							gdos.writeInt(bbs.getCode());
							gdos.writeInt(p.getProp().getCode());
							byte[] array = baos.toByteArray();
							baos.close();
							gdos.close();
							GameManage.net.sendData(GameConfig.ACOM_GUILD_FUNCTION, array);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}

		/**
		 * A count of 0 or less shows the plain caption. Otherwise the count is appended, so 3
		 * gives "提取(3)".
		 */
		public void setAmount(int n) {
			if (n <= 0) {
				setContext("提取");
			} else {
				setContext("提取(" + n + ")");
			}
		}
	}

	/**
	 * mc is still null while the constructor runs, so the first caption is always the multi-choice
	 * one. The single reply object is created once here and reused for every multi-choice session.
	 */
	private class ChoiceBtn extends BlackButton {
		public ChoiceBtn() {
			setContext(mc == null ? "多选" : "单选");
			multipleChoiceExtractReply = new MultipleChoiceExtractReply();
		}

		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			if (mc == null) {
				multiple();
			} else {
				single();
			}
		}

		/**
		 * Registers every block now in the grid with MultipleChoice, adds the extract button and
		 * registers the reply. Blocks added later by a tab switch are never picked up, because the
		 * switch first calls single().
		 */
		public void multiple() {
			if (mc == null) {
				mc = new MultipleChoice();
				for (int i = 0; i < propList.size(); i++) {
					mc.add((PropBlock) propList.elementAt(i));
				}
				setContext("取消多选");
				btnArea.addButton(mExtractBtn);
				GameManage.net.addReply(multipleChoiceExtractReply);
			}
		}

		/**
		 * Undoes multiple() step by step: it resets the caption and count, removes the extract
		 * button, unregisters the blocks, clears mc and expandBtn, and drops the reply by its key.
		 */
		public void single() {
			if (mc != null) {
				setContext("多选");
				mExtractBtn.setAmount(0);
				btnArea.removeButton(mExtractBtn);
				for (int i = 0; i < propList.size(); i++) {
					mc.remove((PropBlock) propList.elementAt(i));
				}
				mc = null;
				expandBtn = null;
				GameManage.net
						.removeReply(multipleChoiceExtractReply.getKey());
			}
		}
	}

	private class RefreshBankBtn extends BlackButton {
		public RefreshBankBtn() {
			setContext("整理仓库");
		}

		/**
		 * Sends ACOM_STOREGESORT with only the building code after registering the reply and
		 * locking the screen. The reply unlocks the screen.
		 */
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			Config.lockScreen();
			try {
				GameManage.net.addReply(new RefreshBankReply());

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(baos);
				gdos.writeInt(bbs.getCode());
				byte[] array = baos.toByteArray();
				baos.close();
				gdos.close();
				GameManage.net.sendData(GameConfig.ACOM_STOREGESORT, array);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private class RefreshBankReply implements NetReply {
			public String getKey() {
				return String.valueOf(0xF2);
			}

			/**
			 * Unlike the 0xB5 replies, the status here is the first byte. 0 reloads, 1 shows a
			 * message, and any other status does nothing but unlock and unregister.
			 */
			public void readData(ByteArrayInputStream bais) {
				Config.UnlockScreen();
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					byte state = gdis.readByte();
					switch (state) {
					case 0:
						refresh();
						break;
					case 1:
						MessageBox.getInstance().sendMessage(
								"您的操作太快了，休息一下吧");
						break;
					}
					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				GameManage.net.removeReply(getKey());
			}
		}
	}
}
