/*
 * Runs the mercenary evolution screen: it loads the player's mercenaries, lets the user pick two
 * of them, asks the server for a price, and after confirmation sends the merge request and shows
 * the result. MercenaryData fetches a summary list and then full details for each mercenary; once
 * every detail reply has arrived, MercenaryListPlate is filled and the screen reports finish.
 * Tapping a list entry locks it and places it in the next free InfoPlate slot. When both slots are
 * filled, a type-1 request is sent to ACOM_MERCENARY_MERGE, and its reply sets the price. The
 * button opens a confirmation, then a progress module whose Event sends the type-2 request;
 * EvolutionReply handles both reply types.
 */
package HD.screen.priest.screen;

import HD.connect.EventConnect;
import HD.data.JobData;
import HD.data.instance.Mercenary;
import HD.data.instance.Player;
import HD.data.instance.Skill;
import HD.effect.ScienceLightEffect;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.order.ORDER_MERCENARY_INFO;
import HD.screen.RequestScreen;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.screen.newtype.DetailedInfoScreen;
import HD.screen.newtype.GetMercenayScreen;
import HD.screen.newtype.MercenaryInfoScreen;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.screen.newtype.ProgressScreen;
import HD.service.ASSETS;
import HD.service.SKILL;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.SendStream;
import HD.tool.SkillLibrary;
import HD.tool.TxtConfigReader;
import HD.ui.SacrificeMercenaryRect;
import HD.ui.fitting.GoldPrice;
import HD.ui.fitting.LineTitle;
import HD.ui.fitting.RoleModelRect;
import HD.ui.object.button.JButton;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject_2;
import JObject.PreciseList;

import android.util.Log;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;
import other.GameConfig;

//进化
public class EvolutionScreen extends JObject_2 implements Screen {
	/**
	 * Mirrors MercenaryData.finish through logic(), so it turns true only after the mercenary list
	 * has fully loaded; refresh() sets it back to false.
	 */
	private boolean finish;
	// 事件链接
	private ScreenEventConnect sec;
	// 大标题
	private Image title;
	// 进化说明
	private ExplainPlate explainPlate;
	// 佣兵列表
	private MercenaryListPlate mercenaryListPlate;
	// 信息板
	private InfoPlate infoPlate;

	// 卡片数据
	private MercenaryData mercenaryData;

	/**
	 * Builds the three plates and starts loading mercenaries at once, because creating
	 * MercenaryData sends the list request.
	 */
	public EvolutionScreen(ScreenEventConnect sec, int x, int y, int w, int h,
			int anchor) {
		initialization(x, y, w, h, anchor);
		this.sec = sec;
		title = getImage("screen_title_evolution_larger.png", 5);
		explainPlate = new ExplainPlate();
		mercenaryListPlate = new MercenaryListPlate(296, 328);
		infoPlate = new InfoPlate();
		// 卡片数据
		mercenaryData = new MercenaryData();

		// EvolutionReply is registered here once, for the life of the screen, and serves both the
		// price replies and the merge replies.
		GameManage.net.addReply(new EvolutionReply());
	}

	/**
	 * Clears both slots (which also resets the price to 0) and the list, then replaces
	 * MercenaryData, which sends a new list request and registers its replies again.
	 */
	public void refresh() {
		finish = false;
		sec.reload();
		mercenaryListPlate.clean();
		infoPlate.clean();
		// 卡片数据
		mercenaryData = new MercenaryData();
	}

	public void paint(Graphics g) {
		g.drawImage(title, getLeft() + 128, getTop() + 54, Graphics.HCENTER
				| Graphics.VCENTER);
		// 进化说明
		explainPlate.position(getRight() - 16, getTop() + 112,
				Graphics.RIGHT | Graphics.TOP);
		explainPlate.paint(g);
		// 佣兵列表
		mercenaryListPlate.position(getLeft() + 16, getTop() + 112,
				Graphics.LEFT | Graphics.TOP);
		mercenaryListPlate.paint(g);
		// 信息板
		infoPlate.position(getMiddleX(), getTop() + 112, Graphics.HCENTER
				| Graphics.TOP);
		infoPlate.paint(g);
		// 逻辑
		logic();
	}

	// 逻辑
	private void logic() {
		// Called on every paint, so finish can turn true at most one frame after the data finishes
		// loading; it never turns false here.
		if (!finish)
			if (mercenaryData != null)
				if (mercenaryData.finish)
					finish = true;
	}

	/**
	 * A press goes only to the first plate that contains the point, in the order explanation,
	 * list, info, so overlapping plates never both react.
	 */
	public void pointerPressed(int x, int y) {
		if (explainPlate.collideWish(x, y))
			explainPlate.pointerPressed(x, y);
		else if (mercenaryListPlate.collideWish(x, y))
			mercenaryListPlate.pointerPressed(x, y);
		else if (infoPlate.collideWish(x, y))
			infoPlate.pointerPressed(x, y);
	}

	/**
	 * Releases go to every plate, whether or not it holds the point, so each one can clear its own
	 * pressed state even when the finger ended up elsewhere.
	 */
	public void pointerReleased(int x, int y) {
		explainPlate.pointerReleased(x, y);
		mercenaryListPlate.pointerReleased(x, y);
		infoPlate.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		explainPlate.pointerDragged(x, y);
		mercenaryListPlate.pointerDragged(x, y);
	}

	/**
	 * Read through the Screen interface; it is true once mercenaryData has finished loading.
	 */
	public boolean finish() {
		return finish;
	}

	// 询问进化价格
	private void askEvolutionPrice(Player left, Player right) {
		// Type byte 1 marks a price enquiry; the two mercenary codes follow in slot order, left
		// first then right, and the reply comes back through EvolutionReply type 1.
		try {
			SendStream ss = new SendStream();
			GameDataOutputStream gdos = ss.getGdos();
			gdos.writeByte(1);
			gdos.writeInt(left.getCode());
			gdos.writeInt(right.getCode());
			ss.send(GameConfig.ACOM_MERCENARY_MERGE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 进化报告
	private class EvolutionReportScreen extends engineModule.Module {
		/**
		 * Set when a press lands outside the card, so that a release that is also outside closes
		 * the report; a release inside keeps it open.
		 */
		private boolean push;
		// 卡片数据
		private Mercenary m;
		// 卡片展示界面
		private GetMercenayScreen screen;

		/**
		 * Shows the mercenary returned by a successful evolution in a card centred on the canvas.
		 */
		public EvolutionReportScreen(Mercenary m) {
			this.m = m;
			screen = new GetMercenayScreen(m);
		}

		public void paint(Graphics g) {
			screen
					.position(GameCanvas.width >> 1, GameCanvas.height >> 1,
							Graphics.HCENTER | Graphics.VCENTER);
			screen.paint(g);
		}

		/**
		 * A press on the card's action component arms it; a press elsewhere on the card arms
		 * nothing, and push stays false.
		 */
		public void pointerPressed(int x, int y) {
			Component c = screen.getUnitAction();
			push = false;
			if (c.collideWish(x, y))
				c.push(true);
			else if (!screen.collideWish(x, y))
				push = true;
		}

		/**
		 * A press and release both on the action component opens the full info screen for m; a
		 * press and release both outside the card removes this module. The component is always
		 * disarmed afterwards.
		 */
		public void pointerReleased(int x, int y) {
			Component c = screen.getUnitAction();
			if (c.ispush() && c.collideWish(x, y)) {
				GameManage.loadModule(new MercenaryInfoScreen(m));
			} else if (push && !screen.collideWish(x, y)) {
				GameManage.remove(this);
			}
			c.push(false);
		}
	}

	/**
	 * Handles key 0xE1. The first byte selects the reply kind: 1 for a price enquiry, 2 for the
	 * evolution itself. Each kind then carries a state byte where 0 means success and other values
	 * select a message.
	 */
	private class EvolutionReply implements NetReply {

		public String getKey() {
			return String.valueOf(0xE1);
		}

		/**
		 * Whatever happens, including an exception while parsing, Config.UnlockScreen() runs at
		 * the end of this method.
		 */
		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				byte type = gdis.readByte();
				switch (type) {
				case 1:
					byte state = gdis.readByte();
					switch (state) {
					// The price is stored in the Need panel, and the button later passes it on to
					// the confirmation dialog.
					case 0:
						// 价格
						int price = gdis.readInt();
						infoPlate.setPrice(price);
						break;
					case 1:
						MessageBox.getInstance().sendMessage("进化佣兵异常");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("佣兵数据异常");
						break;
					case 3:
						MessageBox.getInstance().sendMessage("不同种佣兵不可进行进化");
						break;
					case 4:
						MessageBox.getInstance().sendMessage("该佣兵进化次数已达上限");
						break;
					default:
						MessageBox.getInstance().sendMessage("未知异常");
						break;
					}
					break;
				// The reply kind for the evolution request that Event sends; on success the whole
				// evolved mercenary follows, field by field, in a fixed order that must match the
				// sender.
				case 2:
					state = gdis.readByte();
					switch (state) {
					case 0:
						// 进化成功
						Mercenary m = new Mercenary();
						{
							// ID
							m.setCode(gdis.readInt());
							// 模板ID
							m.setId(gdis.readInt());
							// 名字
							m.setName(gdis.readUTF());
							// 行动数据
							int[] actionData = new int[gdis.readByte()];
							// The action-data count is a single byte, followed by that many ints.
							for (int j = 0; j < actionData.length; j++) {
								actionData[j] = gdis.readInt();
							}
							m.setActionData(actionData);
							// 力量资质
							m.setStr(gdis.readInt());
							// 体质资质
							m.setCon(gdis.readInt());
							// 精神资质
							m.setSpi(gdis.readInt());
							// 智慧资质
							m.setWis(gdis.readInt());
							// 敏捷资质
							m.setAgi(gdis.readInt());
							// 幸运资质
							m.setLuk(gdis.readInt());
							// 星座
							m.setConstellation(gdis.readUTF());
							// 职业
							m.setJob(JobData.getJobType(gdis.readUTF()));
							// 类型
							m.setType(gdis.readByte());
							// 等级
							m.setLevel(gdis.readByte());
							// 经验
							m.setExp(gdis.readInt());
							// 下次经验
							m.setNextexp(gdis.readInt());
							// 属性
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
							// 素质影响
							m.setLoa((short) gdis.readInt());
							// Loa, Par, Ctk, Swi, Foc, Med, Sna, Com and Eve each arrive as a
							// four-byte int but are kept as short, so only the low 16 bits
							// survive; for example 70000 becomes 4464.
							m.setPar((short) gdis.readInt());
							m.setCtk((short) gdis.readInt());
							m.setSwi((short) gdis.readInt());
							m.setFoc((short) gdis.readInt());
							m.setMed((short) gdis.readInt());
							m.setSna((short) gdis.readInt());
							m.setCom((short) gdis.readInt());
							m.setEve((short) gdis.readInt());
							// 技能
							// 天赋
							int length = gdis.readByte();
							// Talent ids only mark the library skill as superior; they are not
							// added to m here, so a talent shows up on the mercenary only if it
							// also appears in a later list.
							for (int i = 0; i < length; i++) {
								short id = gdis.readShort();
								Skill s = SkillLibrary.getSkill(id);
								s.setSuperior(true);
							}
							// 技能数据
							length = gdis.readByte();
							// For each skill: id, level byte, exp, next exp and an expend byte.
							// The expend byte is read as unsigned, so a raw -56 becomes 200.
							for (int i = 0; i < length; i++) {
								short id = gdis.readShort();
								Skill s = SkillLibrary.getSkill(id);
								s.setLevel(gdis.readByte());
								s.setExp(gdis.readInt());
								s.setNextexp(gdis.readInt());
								s.setExpend((short) (gdis.readByte() & 0xff));
								m.addSkill(s);
							}
							// 基本技能
							length = gdis.readShort();
							// This count is a short, unlike the other skill counts, which are
							// bytes. Basic skills start at level 1. Skills with function type 7, 8
							// or 9 are read but not added to m.
							for (int i = 0; i < length; i++) {
								short id = gdis.readShort();
								Skill s = SkillLibrary.getSkill(id);
								s.setLevel((byte) 1);
								if (s.getFunctionType() != 7
										&& s.getFunctionType() != 8
										&& s.getFunctionType() != 9)
									m.addSkill(s);
							}
							// 加成数据
							Hashtable ht = new Hashtable();
							// Indexes the skills gathered so far by their id as a String, so the
							// bonus entries below can find an existing skill instead of adding a
							// second copy.
							for (int i = 0; i < m.getSkill().size(); i++) {
								Skill skl = (Skill) m.getSkill().elementAt(i);
								ht.put(String.valueOf(skl.getId()), skl);
							}
							length = gdis.readByte();
							// Each bonus entry is id, added levels and an unsigned expend. It
							// raises the level of the matching skill, for example 3 plus 2 gives
							// 5, or of a newly fetched library skill that is then registered in
							// the table.
							for (int i = 0; i < length; i++) {
								short id = gdis.readShort();
								byte addlevel = gdis.readByte();
								byte expend = gdis.readByte();
								Skill s = (Skill) ht.get(String.valueOf(id));
								if (s == null) {
									s = SkillLibrary.getSkill(id);
									ht.put(String.valueOf(id), s);
								}
								s.setLevel((byte) (s.getLevel() + addlevel));
								s.setExpend((short) (expend & 0xff));
								// The identity check keeps a skill that is already on m from being
								// added twice when the bonus targets it.
								if (m.getSkill().indexOf(s) == -1)
									m.addSkill(s);
							}

							// 资质成长
							m.setGrowthStr(gdis.readShort());
							m.setGrowthCon(gdis.readShort());
							m.setGrowthSpi(gdis.readShort());
							m.setGrowthWis(gdis.readShort());
							m.setGrowthAgi(gdis.readShort());
							m.setGrowthLuk(gdis.readShort());
							// 忠诚
							m.setLoyalty(gdis.readByte());
							// 水
							m.setWater(gdis.readInt());
							// 火
							m.setFire(gdis.readInt());
							// 风
							m.setWind(gdis.readInt());
							// 土
							m.setSoil(gdis.readInt());
							// 进化次数
							m.setEvolutionLevel(gdis.readByte());
							// Logs the evolved name and evolution count under the tag "telderen".
							Log.i("telderen", m.getName() + "  "
									+ m.getEvolutionLevel());

						}
						// 刷新
						refresh();
						// The screen is reset and reloaded first, so the used mercenaries leave
						// the list; the report then opens over it.
						ASSETS.REFRESH();
						// 显示成功界面
						GameManage.loadModule(new EvolutionReportScreen(m));
						break;
					case 1:
						MessageBox.getInstance().sendMessage("进化佣兵异常");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("佣兵数据异常");
						break;
					case 3:
						MessageBox.getInstance().sendMessage("不同种佣兵不可进行进化");
						break;
					case 4:
						MessageBox.getInstance().sendMessage("该佣兵进化次数已达上限");
						break;
					case 5:
						// State 5 opens the not-enough-gem screen instead of showing a text
						// message.
						GameManage.loadModule(new NotEnoughGemScreen(0));
						break;
					case 6:
						MessageBox.getInstance().sendMessage("不同星阶的佣兵不可作为材料进化");
						break;
					case 7:
						MessageBox.getInstance().sendMessage("进化失败");
						break;
					case 8:
						MessageBox.getInstance().sendMessage("佣兵身上还有未卸载的装备");
						break;
					case 9:
						MessageBox.getInstance().sendMessage("新手教官不可进化");
						break;
					default:
						MessageBox.getInstance().sendMessage("进化发生未知异常");
						break;
					}
					break;
				}
				// The stream is closed only when parsing succeeds; after an exception the method
				// goes straight to the unlock below.
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs after every reply, including failures and parse errors, so the screen never
			// stays locked after a reply arrives.
			Config.UnlockScreen();
		}
	}

	// 进化请求
	private class EvolutionRequestModule extends RequestScreen {
		private Player left;
		private Player right;
		private int price;

		/**
		 * Confirmation dialog centred on the canvas; price is the value last set by the price
		 * reply, or 0 if none has arrived yet.
		 */
		public EvolutionRequestModule(Player left, Player right, int price) {
			this.left = left;
			this.right = right;
			this.price = price;
			init(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER
					| Graphics.VCENTER);
		}

		/**
		 * The text uses '¤' followed by six hex digits to switch colour and '$' to break lines:
		 * the name in its job colour, the unequip warning in red, and the cost in gold.
		 */
		protected String getContext() {
			StringBuffer sb = new StringBuffer();
			sb.append("请确认是否进化佣兵");
			sb.append("¤" + JobData.getJobColor(left.getJob()));
			sb.append(left.getName());
			sb.append("¤ffffff");
			sb.append("？");
			sb.append('$');
			sb.append('¤' + "ff0000");
			sb.append("进化前请先卸载佣兵的全部装备。");
			sb.append('¤' + "ffffff");
			sb.append('$');
			sb.append("消耗：");
			sb.append('¤');
			sb.append("FFD700");
			sb.append(price + " 金币");
			return sb.toString();
		}

		/**
		 * Removes the dialog, then shows a progress module whose Event sends the actual evolution
		 * request.
		 */
		protected void confirm() {
			GameManage.remove(this);
			ProgressScreen m = new ProgressScreen("正在进化中...",
					GameCanvas.width >> 1, GameCanvas.height >> 1,
					Graphics.HCENTER | Graphics.VCENTER);
			m.setEvent(new Event(left, right));
			GameManage.loadModule(m);
		}

		protected void cancel() {
			GameManage.remove(this);
		}
	}

	private class Event implements EventConnect {
		private Player left;
		private Player right;

		public Event(Player left, Player right) {
			this.left = left;
			this.right = right;
		}

		/**
		 * Type byte 2 asks the server to perform the evolution for the left and right codes; the
		 * reply arrives through EvolutionReply type 2.
		 */
		public void action() {
			try {
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				gdos.writeByte(2);
				gdos.writeInt(left.getCode());
				gdos.writeInt(right.getCode());
				ss.send(GameConfig.ACOM_MERCENARY_MERGE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 进化按钮
	private class EvolutionButton extends JButton {
		/**
		 * Both backgrounds are loaded up front; the pressed state draws the off image shifted 1
		 * pixel right and down to look pushed in.
		 */
		private ImageObject bg_on = new ImageObject(getImage(
				"black_button_on.png", 5));
		private ImageObject bg_off = new ImageObject(getImage(
				"black_button_off.png", 5));
		private ImageObject word = new ImageObject(getImage(
				"word_evolution.png", 7));

		public EvolutionButton() {
			// The button is sized from the "on" image; the plate positions it every frame.
			initialization(x, y, bg_on.getWidth(), bg_on.getHeight(), anchor);
		}

		public void paint(Graphics g) {
			if (ispush()) {
				bg_off.position(getMiddleX() + 1, getMiddleY() + 1,
						Graphics.HCENTER | Graphics.VCENTER);
				bg_off.paint(g);
				word.position(bg_off.getMiddleX() + 8, bg_off.getMiddleY() + 3,
						Graphics.HCENTER | Graphics.VCENTER);
			} else {
				bg_on.position(getMiddleX(), getMiddleY(), Graphics.HCENTER
						| Graphics.VCENTER);
				bg_on.paint(g);
				word.position(bg_on.getMiddleX() + 8, bg_on.getMiddleY() + 3,
						Graphics.HCENTER | Graphics.VCENTER);
			}
			word.paint(g);
		}

		/**
		 * Hit testing always uses the "on" image, whatever state is currently drawn.
		 */
		public boolean collideWish(int x, int y) {
			return bg_on.collideWish(x, y);
		}

		public void action() {
			// 声音
			OutMedia.playVoice((byte) 4, 1);
			// Reads both slots again at tap time; if either slot is empty, only a message is shown
			// and no dialog opens.
			Player left = infoPlate.roleRect[0].getData();
			Player right = infoPlate.roleRect[1].getData();
			if (left != null && right != null)
				GameManage.loadModule(new EvolutionRequestModule(left, right,
						infoPlate.need.price));
			else
				MessageBox.getInstance().sendMessage("请先选择用于进化的佣兵");
		}
	}

	// 信息板
	private class InfoPlate extends JObject_2 {
		// 動畫
		private ScienceLightEffect effect;
		// 卡片摸型
		private RoleModelRect[] roleRect;
		// 需求
		private Need need;
		// 按钮
		private EvolutionButton button;

		/**
		 * Two RoleModelRect slots share one framed 89×112 background image. Need shows the price,
		 * and the button sits at the bottom.
		 */
		public InfoPlate() {
			initialization(x, y, 296, 328, anchor);
			Image rect = new ViewFrame(getImage("r.png", 5), 89, 112).getImage();
			effect = new ScienceLightEffect();
			roleRect = new RoleModelRect[2];
			for (int i = 0; i < roleRect.length; i++) {
				roleRect[i] = new RoleModelRect(rect);
			}
			need = new Need();
			button = new EvolutionButton();
		}

		/**
		 * True only when every slot holds a mercenary; this gates both adding a mercenary and
		 * sending the price enquiry.
		 */
		public boolean can() {
			for (int i = 0; i < roleRect.length; i++) {
				if (roleRect[i].getData() == null)
					return false;
			}
			return true;
		}

		// 清理
		public void clean() {
			// Empties both slots and shows a price of 0, so a stale price cannot carry over to a
			// new pair.
			for (int i = 0; i < roleRect.length; i++) {
				roleRect[i].clean();
			}
			need.setPrice(0);
		}

		public void setPrice(int price) {
			need.setPrice(price);
		}

		public void paint(Graphics g) {
			// 特效
			effect.position(getMiddleX(), getTop() + 64, Graphics.HCENTER
					| Graphics.VCENTER);
			effect.paint(g);

			// 左边
			roleRect[0].position(getLeft() + 32, getTop(), Graphics.LEFT
					| Graphics.TOP);
			roleRect[0].paint(g);
			// 右边
			roleRect[1].position(getRight() - 32, getTop(), Graphics.RIGHT
					| Graphics.TOP);
			roleRect[1].paint(g);
			// 需求
			need.position(getMiddleX(), roleRect[0].getBottom() + 24,
					Graphics.HCENTER | Graphics.TOP);
			need.paint(g);

			// 按钮
			button.position(getMiddleX(), getBottom() - 16, Graphics.HCENTER
					| Graphics.BOTTOM);
			button.paint(g);

		}

		/**
		 * Fills the first empty slot, left before right; if both are full, the mercenary is
		 * silently dropped.
		 */
		public void addRole(Player p) {
			for (int i = 0; i < roleRect.length; i++) {
				if (roleRect[i].getData() == null) {
					roleRect[i].add(p);
					break;
				}
			}

		}

		/**
		 * The button takes priority over the slots; at most one slot is armed per press.
		 */
		public void pointerPressed(int x, int y) {
			if (!(button.collideWish(x, y))) {
				for (int i = 0; i < roleRect.length; i++) {
					if (roleRect[i].collideWish(x, y)) {
						roleRect[i].push(true);
						break;
					}
				}
			} else
				button.push(true);
		}

		/**
		 * A tap on a filled slot returns that mercenary to the list by unlocking its entry,
		 * empties the slot and resets the price to 0. The button and every slot are disarmed
		 * afterwards.
		 */
		public void pointerReleased(int x, int y) {
			if (button.ispush() && button.collideWish(x, y)) {
				button.action();
			} else {
				for (int i = 0; i < roleRect.length; i++) {
					if (roleRect[i].ispush() && roleRect[i].collideWish(x, y)
							&& roleRect[i].getData() != null) {
						mercenaryListPlate.unlock(roleRect[i].getData());
						roleRect[i].clean();
						infoPlate.setPrice(0);
					}
					roleRect[i].push(false);
				}
			}
			button.push(false);
		}

		public void pointerDragged(int x, int y) {
		}

		// 需求
		private class Need extends JObject_2 {
			// 标题
			private LineTitle line;
			// 价格
			private GoldPrice gold;
			// 价格
			public int price;

			/**
			 * A titled line whose content is a gold price, starting at 0; its size is taken from
			 * the line once the title and content are set.
			 */
			public Need() {
				line = new LineTitle(getImage("line7.png", 5), 56);
				gold = new GoldPrice(0);
				line.setTitle(new ImageObject(getImage(
						"word_title_evolution_need.png", 7)));
				line.setContext(gold);
				initialization(x, y, line.getWidth(), line.getHeight(), anchor);
			}

			public void setPrice(int price) {
				this.price = price;
				gold.setPrice(price);
			}

			public void paint(Graphics g) {
				line.position(getMiddleX(), getMiddleY(), Graphics.HCENTER
						| Graphics.VCENTER);
				line.paint(g);
			}
		}
	}

	// 佣兵列表
	private class MercenaryListPlate extends JObject_2 {
		// 列表
		private PreciseList list;
		// 壹条横线
		private ImageObject line;
		// 标题
		private ImageObject word;
		// 滑動塊
		private JSlipC slip;
		// 背景
		private Image bg;
		// 被选中
		private RoleRect selected;
		// 拖动列表时，时间使用
		private long touch_time;

		/**
		 * The list leaves 28 pixels at the bottom for the title and line; the scrollbar is 24
		 * pixels shorter than the list, so 276 for the 300-pixel list used here.
		 */
		public MercenaryListPlate(int w, int h) {
			initialization(x, y, w, h, anchor);
			list = new PreciseList(getWidth(), getHeight() - 28);
			line = new ImageObject(getImage("line7.png", 5));
			word = new ImageObject(getImage("word_mercenary_list.png", 7));
			slip = new JSlipC(list.getHeight() - 24);
			bg = new ViewFrame(getImage("r.png", 5), list.getWidth() - 4, 72)
					.getImage();
		}

		public void clean() {
			list.removeAllElements();
		}

		/**
		 * Matches by object identity, so the Player must be the very instance that was placed in
		 * the slot; only the first match is unlocked.
		 */
		public void unlock(Player p) {
			for (int i = 0; i < list.size(); i++) {
				RoleRect rr = (RoleRect) list.elementAt(i);
				if (rr.getData() == p) {
					rr.unlock();
					break;
				}
			}
		}

		/**
		 * Expects Mercenary elements; each becomes one RoleRect drawn on the shared background, in
		 * the order received.
		 */
		public void init(Vector players) {
			for (int i = 0; i < players.size(); i++) {
				Mercenary m = (Mercenary) players.elementAt(i);
				RoleRect rect = new RoleRect(bg);
				rect.createRole(m);
				list.addOption(rect);
			}
		}

		public void paint(Graphics g) {
			list.position(getMiddleX(), getTop(), Graphics.HCENTER
					| Graphics.TOP);
			list.paint(g);
			word.position(getLeft() + 24, getBottom(), Graphics.LEFT
					| Graphics.BOTTOM);
			word.paint(g);
			line.position(getMiddleX(), word.getTop() - 4, Graphics.HCENTER
					| Graphics.BOTTOM);
			line.paint(g);
			if (!list.isEmpty()) {
				slip.position(list.getRight() + 16, list.getMiddleY(),
						Graphics.HCENTER | Graphics.VCENTER);
				slip.updataradio(list.getTop(), list.firstElement().getTop(),
						list.getTotalHeight(), list.getHeight(), list
								.getMoveHeight());
				slip.paint(g);
			}
			// Long press: if an entry has stayed pressed for more than 750 ms, its detailed info
			// opens and the selection is cleared, so it opens only once.
			if (System.currentTimeMillis() - touch_time > 750) {
				if (selected != null) {
					if (selected.ispush()) {
						// 显示卡片信息
						GameManage.loadModule(new DetailedInfoScreen(selected
								.getData().getCode()));
						selected.push(false);
						selected = null;
					}

				}
			}
		}

		/**
		 * Records when and which entry was pressed, so paint can time a long press and the release
		 * can tell whether it was a tap on the same entry.
		 */
		public void pointerPressed(int x, int y) {
			if (list.collideWish(x, y)) {
				list.pointerPressed(x, y);
				RoleRect smr = (RoleRect) list.getObject(x, y);
				if (smr != null) {
					touch_time = System.currentTimeMillis();
					selected = smr;
					smr.push(true);
				}
			}
		}

		/**
		 * A release on the entry that was pressed counts as a tap. touch_time is reset on every
		 * release, so the long-press timer restarts from here.
		 */
		public void pointerReleased(int x, int y) {
			list.pointerReleased(x, y);
			RoleRect c = (RoleRect) list.getObject(x, y);
			if (c != null)
				if (c == selected) {
					c.push(false);
					action(c);
				}
			touch_time = System.currentTimeMillis();
		}

		public void pointerDragged(int x, int y) {
			list.pointerDragged(x, y);
			if (list.isDragged())
				slip.startTime();
			// Dragging past the list's threshold disarms the selected entry, so a scroll neither
			// selects it nor opens its details.
			if (list.overDraggedHeight(y) && selected != null) {
				selected.push(false);
			}
		}

		/**
		 * Adds a mercenary only while a slot is free and the entry is not already locked. The lock
		 * stops the same mercenary from filling both slots. Filling the second slot triggers the
		 * price enquiry.
		 */
		private void action(RoleRect smr) {
			OutMedia.playVoice((byte) 4, 1);
			if (!infoPlate.can()) {
				if (!smr.hasLock() && smr.getData() != null) {
					infoPlate.addRole(smr.getData());
					smr.lock();
					if (infoPlate.can())
						askEvolutionPrice(infoPlate.roleRect[0].getData(),
								infoPlate.roleRect[1].getData());
				}
			}
		}
	}

	// 角色汇报板
	private class RoleRect extends SacrificeMercenaryRect {
		// 上锁
		private boolean lock;
		// 锁
		private ImageObject imgLock = new ImageObject(getImage("lock.png", 5));

		public RoleRect(Image bg) {
			super(bg);
		}

		public void paint(Graphics g) {
			super.paint(g);
			if (lock) {
				imgLock.position(getLeft() + 4, getTop() + 4, Graphics.LEFT
						| Graphics.TOP);
				imgLock.paint(g);
			}
		}

		/**
		 * Locked entries show a lock icon in their top-left corner and are ignored by action until
		 * the slot holding them is cleared.
		 */
		public void lock() {
			lock = true;
		}

		public void unlock() {
			lock = false;
		}

		public boolean hasLock() {
			return lock;
		}
	}

	// 说明板
	private class ExplainPlate extends JObject_2 {
		private JList list;
		// 壹条横线
		private ImageObject line;
		// 标题
		private ImageObject word;
		// 滑動塊
		private JSlipC slip;

		/**
		 * The explanation text is the "佣兵进化" paragraph from explain.dat, with line wraps turned
		 * into '$' so the text renderer breaks lines there; if the file fails to load, the list
		 * stays empty.
		 */
		public ExplainPlate() {
			initialization(x, y, 296, 328, anchor);
			list = new JList(getMiddleX(), getTop(), getWidth(), getHeight()
					- 28, Graphics.HCENTER | Graphics.TOP);
			line = new ImageObject(getImage("line7.png", 5));
			word = new ImageObject(getImage("word_explain.png", 7));
			// The scrollbar is 5/7 of the list height: 300 * 5 / 7 gives 214 with integer
			// division.
			slip = new JSlipC(list.getHeight() * 5 / 7);

			try {
				TxtConfigReader reader = new TxtConfigReader(GameManage
						.getLocalResourceAsStream("explain.dat"));
				String explain = reader.getParagraph("佣兵进化");
				String info = reader
						.replaceWrap(explain, String.valueOf('$'));
				CString c = new CString(Config.FONT_18, info, list.getWidth(),
						4);
				c.setInsideColor(0xffffff);
				list.addOption(c);
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		/**
		 * The scrollbar is drawn only when the list has content, because its position comes from
		 * the first element.
		 */
		public void paint(Graphics g) {
			list.position(getMiddleX(), getTop(), Graphics.HCENTER
					| Graphics.TOP);
			list.paint(g);
			word.position(getRight() - 24, getBottom(), Graphics.RIGHT
					| Graphics.BOTTOM);
			word.paint(g);
			line.position(getMiddleX(), word.getTop() - 4, Graphics.HCENTER
					| Graphics.BOTTOM);
			line.paint(g);
			if (!list.isEmpty()) {
				slip.position(list.getRight() + 8, list.getMiddleY(),
						Graphics.HCENTER | Graphics.VCENTER);
				slip.updataradio(list.getTop(), list.firstElement().getTop(),
						list.getTotalHeight(), list.getHeight(), list
								.getMoveHeight());
				slip.paint(g);
			}
		}

		public void pointerPressed(int x, int y) {
			if (list.collideWish(x, y))
				list.pointerPressed(x, y);
		}

		public void pointerReleased(int x, int y) {
			list.pointerReleased(x, y);
		}

		public void pointerDragged(int x, int y) {
			list.pointerDragged(x, y);
			if (list.isDragged())
				slip.startTime();
		}
	}

	// 卡片数据
	private class MercenaryData {

		// 总的佣兵数量
		private int amountMax;
		// 佣兵数据
		private Vector mercenary = new Vector();
		// 技能数据
		private SKILL lib;
		// 是否完成
		public boolean finish;

		/**
		 * Registers the detail reply before sending the list request, so every detail request sent
		 * from the list reply already has a handler in place.
		 */
		public MercenaryData() {
			lib = new SKILL();
			GameManage.net.addReply(new MercenaryInfoReply());
			try {
				GameManage.net.addReply(new MercenaryListReply());
				GameManage.net.sendData(GameConfig.ACOM_MERCENARYLIST);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		private void sendMercenaryInfo(int code) {
			ORDER_MERCENARY_INFO.send(code);
		}

		/**
		 * Called once for each detail reply. amountMax counts down the details still missing. When
		 * it reaches 0, the list plate is filled with every mercenary received, finish is set, and
		 * this handler unregisters.
		 */
		private class MercenaryInfoReply extends ORDER_MERCENARY_INFO {

			// 当读取完毕
			public void event(Mercenary m) {
				mercenary.addElement(m);
				amountMax--;
				if (amountMax <= 0) {
					mercenaryListPlate.init(mercenary);
					finish = true;
					GameManage.net.removeReply(getKey());
				}

			}

		}

		// 佣兵数据返回
		private class MercenaryListReply implements NetReply {

			public String getKey() {
				return String.valueOf(0x97);
			}

			/**
			 * Handles key 0x97. One byte is skipped, then a signed count byte, then one summary
			 * per mercenary: battle flag, code, name, level, job, action data, and hp/mp values as
			 * shorts.
			 */
			public void readData(ByteArrayInputStream bais) {
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					Vector mer = new Vector();
					gdis.readByte();
					// 总佣兵数量
					amountMax = gdis.readByte();
					// 佣兵长度
					for (int i = 0; i < amountMax; i++) {
						Mercenary m = new Mercenary();
						// 是否出战
						m.battle(gdis.readByte() == 1);
						// ID
						m.setCode(gdis.readInt());
						// 名字
						m.setName(gdis.readUTF());
						// 等级
						m.setLevel(gdis.readByte());
						// 职业
						m.setJob(JobData.getJobType(gdis.readUTF()));
						// 行动
						int[] actionData = new int[gdis.readByte()];
						for (int j = 0; j < actionData.length; j++) {
							actionData[j] = gdis.readInt();
						}
						m.setActionData(actionData);
						// HP
						m.setHp(gdis.readShort());
						// MaxHP
						m.setMaxhp(gdis.readShort());
						// MP
						m.setMp(gdis.readShort());
						// MaxMP
						m.setMaxmp(gdis.readShort());
						mer.addElement(m);
					}
					gdis.close();
					// The summaries only provide codes; a detail request goes out for each one,
					// and the plate is filled from the detail replies.
					if (amountMax > 0) {
						for (int i = 0; i < mer.size(); i++) {
							Mercenary m = (Mercenary) mer.elementAt(i);
							sendMercenaryInfo(m.getCode());
						}
					} else {
						finish = true;
						// With no mercenaries, loading ends here: finish is set and the detail
						// handler is removed through the key of a fresh instance.
						GameManage.net.removeReply(new MercenaryInfoReply().getKey());
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				// The list handler always unregisters after one reply, even if reading failed.
				GameManage.net.removeReply(getKey());
			}
		}
	}
}
