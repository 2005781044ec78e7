/*
 * Shows the status page for either the player's own role or a selected mercenary, using several
 * network requests. Picking a portrait in the portrait area runs PortraitAreaEvent. It clears the
 * finish latch and builds new data holders. Each holder's constructor registers a reply handler
 * and sends its request. Each reply fills the holder, updates the panels it feeds and sets that
 * holder's finish flag. paint calls logic on every frame, and once all the flags that selection
 * needs are set, logic runs init once to build the job and skill areas. Nested buttons toggle the
 * job/skill view, open the tactics and detail screens, and send a mercenary into battle, recall
 * it, or dismiss it.
 */
package HD.screen.figure.screen;

import AndroidInput.AndroidInput_2;
import AndroidInput.InputAction;

import HD.AskScreen;
import HD.connect.EventConnect;
import HD.data.JobData;
import HD.data.MercenaryTitleData;
import HD.data.instance.Job;
import HD.data.instance.Mercenary;
import HD.data.instance.Player;
import HD.data.instance.Skill;
import HD.messagebox.MessageBox;
import HD.order.ORDER_MERCENARY_INFO;
import HD.screen.component.ButtonArea;
import HD.screen.connect.Screen;
import HD.screen.figure.BaseState;
import HD.screen.figure.BaseStatus;
import HD.screen.figure.FigureData;
import HD.screen.figure.NameStrip;
import HD.screen.figure.Portrait;
import HD.screen.figure.PortraitAreaConnect;
import HD.screen.figure.RankInformation;
import HD.screen.figure.SpecialSkill;
import HD.screen.figure.Status;
import HD.screen.figure.area.PortraitArea;
import HD.screen.figure.playerstatus.JobInfoList;
import HD.screen.figure.playerstatus.JobInfoManage;
import HD.screen.newtype.DetailedInfoScreen;
import HD.screen.newtype.StatusInfoScreen;
import HD.screen.newtype.TacticalScreen;
import HD.tool.Config;
import HD.tool.SkillLibrary;
import HD.tool.Tool;
import HD.ui.object.button.JButton;
import HD.ui.object.button.menubtn.BlackButton;
import HD.ui.object.number.NumberO;

import JObject.ImageObject;
import JObject.JObject_2;

import android.widget.EditText;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;
import main.Shield;

import map.MapManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;
import other.GameConfig;

/**
 * 状态界面
 */
public class StateScreen extends JObject_2 implements Screen {

	/**
	 * Owning figure screen; portrait selection writes the chosen index into its headIndex and
	 * calls reload, and RoleInfoBtn removes it from the game manager.
	 */
	private FigureScreen fs;
	/**
	 * Skill list shown in place of jobArea while isskill is true; filled by jobCreate for the role
	 * or from the mercenary's own skills in init.
	 */
	private SpecialSkill specialSkill;
	private PortraitArea portraitArea;// 上面的头像盒子
	private NameStrip nameStrip;// 名字条
	private BaseState baseState;// 等级经验的区域
	private BaseStatus baseStatus;// 属性信息
	private Status status;// 角色状态
	private ButtonArea btnArea;// 按钮区
	/**
	 * Non-null only while a mercenary is selected; PortraitAreaEvent drops it when the role is
	 * selected.
	 */
	private BattleAsk battleAsk;// 出战与解雇
	/**
	 * Set only by honorCreate for the role and dropped when a mercenary is selected, so at most
	 * one of rank and battleAsk is painted.
	 */
	private RankInformation rank;// 各个勋爵的信息区域

	private Image title;// 标题
	/**
	 * Built by init, as a JobInfoList for the role or a JobInfoManage for a mercenary; stays null
	 * until the first init completes.
	 */
	private JObject_2 jobArea;// 职业信息区域

	/**
	 * The four holders below are replaced on each portrait selection, and their finish flags are
	 * what logic polls.
	 */
	private StatusData statusData;
	private SkillData skillData;
	private HonorData honorData;
	private ProfessData professData;
	/**
	 * Latched true by logic after init runs for the current selection; reset clears it so the next
	 * selection is assembled again.
	 */
	private boolean finish;
	/**
	 * Player code handed to TacticalScreen, taken from the latest init: the role key or the
	 * mercenary's code.
	 */
	private int tacticalCode;

	/**
	 * false shows jobArea, true shows specialSkill; also chooses which of the two receives pointer
	 * events.
	 */
	private boolean isskill;// 职业切换

	public StateScreen(FigureScreen fs, int left, int top, int imageWidth,
			int imageHeight, int anchor) {
		// Sets this screen's bounds first, because the children are positioned from getLeft,
		// getTop and getRight on every paint.
		initialization(left, top, imageWidth, imageHeight, anchor);
		this.fs = fs;

		title = getImage("screen_title_state_larger.png", 5);
		specialSkill = new SpecialSkill();
		// The index stored in fs is passed in here, and PortraitAreaEvent writes the new index
		// back to it, so the selection survives fs.reload.
		portraitArea = new PortraitArea(fs.headIndex);
		portraitArea.setEvent(new PortraitAreaEvent());
		nameStrip = new NameStrip();
		baseState = new BaseState();
		baseStatus = new BaseStatus();
		status = new Status();
		// Buttons are added in display order: skill/job toggle, tactics, role information.
		btnArea = new ButtonArea();
		btnArea.addButton(new SkillAndJobBtn());
		btnArea.addButton(new TacticalBtn());
		btnArea.addButton(new RoleInfoBtn());
	}

	/**
	 * Every child is positioned just before it is painted, because several positions come from
	 * siblings. baseState sits under nameStrip's bottom, baseStatus sits 56 px left of status, and
	 * jobArea hangs from status's bottom. Changing this order would place children from stale
	 * bounds.
	 */
	public void paint(Graphics g) {
		g.drawImage(title, getLeft() + 128, getTop() + 54,
				Graphics.HCENTER | Graphics.VCENTER);
		portraitArea.position(getLeft() + 32, getTop() + 112, Graphics.LEFT
				| Graphics.TOP);
		portraitArea.paint(g);
		nameStrip.position(getLeft(), getTop() + 168, Graphics.LEFT
				| Graphics.TOP);
		nameStrip.paint(g);
		baseState.position(getLeft() + 32, nameStrip.getBottom(), Graphics.LEFT
				| Graphics.TOP);
		baseState.paint(g);
		status.position(getLeft() + 624, getTop() + 168, Graphics.RIGHT
				| Graphics.TOP);
		status.paint(g);
		baseStatus.position(status.getLeft() - 56, status.getTop(), Graphics.RIGHT
				| Graphics.TOP);
		baseStatus.paint(g);
		// rank and battleAsk share the same bottom line at top + 452; only one of them is non-null
		// at a time.
		if (rank != null) {
			rank.position(getLeft() - 20, getTop() + 452,
					Graphics.LEFT | Graphics.BOTTOM);
			rank.paint(g);
		}
		if (battleAsk != null) {
			battleAsk.position(getLeft(), getTop() + 452, Graphics.LEFT
					| Graphics.BOTTOM);
			battleAsk.paint(g);
		}
		btnArea.position(getRight() - 16, getTop() + 96, Graphics.RIGHT
				| Graphics.BOTTOM);
		btnArea.paint(g);
		if (!isskill) {
			if (jobArea != null) {
				jobArea.position(getRight() - 24, status.getBottom(), Graphics.RIGHT
						| Graphics.BOTTOM);
				jobArea.paint(g);
			}
		} else {
			specialSkill.position(getRight(), getTop() + 120, Graphics.RIGHT
					| Graphics.TOP);
			specialSkill.paint(g);
		}
		// Data assembly is polled here once per frame, not from the network callbacks.
		logic();
	}

	/**
	 * Only the first region hit gets the press, checked in this order: portraits, buttons, battle
	 * strip, base attributes, special attributes, then jobArea or specialSkill depending on
	 * isskill.
	 */
	public void pointerPressed(int x, int y) {
		if (portraitArea.collideWish(x, y)) {
			portraitArea.pointerPressed(x, y);
		} else if (btnArea.collideWish(x, y)) {
			btnArea.pointerPressed(x, y);
		} else if (battleAsk != null && battleAsk.collideWish(x, y)) {
			battleAsk.pointerPressed(x, y);
		} else if (baseStatus.collideWish(x, y)) {
			OutMedia.playVoice((byte) 4, 1);
			// Both attribute panels open the same StatusInfoScreen, with a title string that
			// chooses basic or special attributes.
			GameManage.loadModule(new StatusInfoScreen("基础属性"));
		} else if (status.collideWish(x, y)) {
			OutMedia.playVoice((byte) 4, 1);
			GameManage.loadModule(new StatusInfoScreen("特殊属性"));
		} else if (!isskill) {
			if (jobArea != null && jobArea.collideWish(x, y)) {
				jobArea.pointerPressed(x, y);
			}
		} else {
			if (specialSkill.collideWish(x, y)) {
				specialSkill.pointerPressed(x, y);
			}
		}
	}

	/**
	 * Unlike a press, a release goes to every active component whatever its position, so each one
	 * can clear its own pushed state.
	 */
	public void pointerReleased(int x, int y) {
		portraitArea.pointerReleased(x, y);
		btnArea.pointerReleased(x, y);
		if (battleAsk != null) {
			battleAsk.pointerReleased(x, y);
		}
		if (!isskill) {
			if (jobArea != null) {
				jobArea.pointerReleased(x, y);
			}
		} else {
			specialSkill.pointerReleased(x, y);
		}
	}

	/**
	 * Drags reach only the list now visible and the portrait area.
	 */
	public void pointerDragged(int x, int y) {
		if (!isskill) {
			if (jobArea != null) {
				jobArea.pointerDragged(x, y);
			}
		} else {
			specialSkill.pointerDragged(x, y);
		}
		portraitArea.pointerDragged(x, y);
	}

	/**
	 * The gates run in order. First the portrait area and the status reply must both be finished.
	 * A mercenary needs only the status data, so it is initialised as soon as that arrives. The
	 * role also waits for the profession, honor and skill replies. Returning early just retries on
	 * the next frame.
	 */
	private void logic() {
		if (finish || portraitArea == null) {
			return;
		}
		if (!portraitArea.finish()) {
			return;
		}

		if (statusData == null || !statusData.finish) {
			return;
		}

		// Decides role or mercenary from the selected portrait's code rather than from statusData,
		// before any role-only holder is read.
		if (portraitArea.getSelected().getData().getCode() != MapManage.role.key) {
			init();
			finish = true;
			return;
		}

		if (professData == null || !professData.finish) {
			return;
		}

		if (honorData == null || !honorData.finish) {
			return;
		}

		if (skillData == null || !skillData.finish) {
			return;
		}

		init();
		finish = true;
	}

	/**
	 * Builds the current Job from the job fields of the status player, then splits by owner. The
	 * role gets a titled name strip and a JobInfoList headed by the current job. A mercenary gets
	 * loyalty, its title from MercenaryTitleData, six growth rows, its own skills and a job level
	 * taken from its character level.
	 */
	private void init() {
		StatusData data = statusData;
		Job job = new Job();
		job.setId(data.ps.player.getJob());
		job.setLevel(data.ps.player.getJoblevel());
		job.setExp(data.ps.player.getJobexp());
		job.setNextexp(data.ps.player.getJobnextexp());

		// 主角
		if (data.ps.player.getCode() == MapManage.role.key) {
			// With honor title "A" and name "B" the strip reads "A · B"; with a null title it
			// reads just "B". 0xffffff is the text colour.
			nameStrip.set((honorData.name != null ? honorData.name + " · " : "")
					+ data.ps.player.getName(),
					data.ps.player.getReincarnation(), 0xffffff);
			jobArea = new JobInfoList(300, 335);
			Vector v = new Vector();
			v.addElement(job);
			// The current job stays at element 0, followed by each job from the profession reply
			// in the order received.
			for (int i = 0; i < professData.v.size(); i++) {
				v.addElement(professData.v.elementAt(i));
			}
			((JobInfoList) jobArea).create(v);

			tacticalCode = MapManage.role.key;
		}
		// 雇佣兵
		else {
			status.setLoyalty(portraitArea.getSelected().getData().getLoyalty());
			// Safe only because MercenaryInfomationReply replaced ps.player with a Mercenary for
			// any non-role code.
			int id = ((Mercenary) data.ps.player).getId();
			String front = "";
			String t = MercenaryTitleData.getInstance().getTitle(id);
			// A null or empty title gives no prefix, so the name shows alone in the title colour.
			if (t != null && !t.equals("")) {
				front = t + " · ";
			}
			int color = MercenaryTitleData.getInstance().getTitleColor(id);
			nameStrip.set(front + data.ps.player.getName(),
					data.ps.player.getReincarnation(), color);
			jobArea = new JobInfoManage();
			((JobInfoManage) jobArea).reset();

			// Cleared before refilling so skills from the previously selected mercenary do not
			// remain.
			specialSkill.reset();
			Mercenary m = ((Mercenary) data.ps.player);
			((JobInfoManage) jobArea).growth("力量", m.getGrowthStr());
			((JobInfoManage) jobArea).growth("体质", m.getGrowthCon());
			((JobInfoManage) jobArea).growth("精神", m.getGrowthSpi());
			((JobInfoManage) jobArea).growth("睿智", m.getGrowthWis());
			((JobInfoManage) jobArea).growth("敏捷", m.getGrowthAgi());
			((JobInfoManage) jobArea).growth("幸运", m.getGrowthLuk());
			Vector skill = m.getSkill();
			for (int i = 0; i < skill.size(); i++) {
				Skill s = (Skill) skill.elementAt(i);
				specialSkill.add(s);
			}

			// Overrides the job level set above with the mercenary's character level, for the
			// JobInfoManage display.
			job.setLevel(m.getLevel());
			((JobInfoManage) jobArea).create(job);

			tacticalCode = data.ps.player.getCode();
		}

	}

	/**
	 * Lets logic run init again once the new selection's replies are in.
	 */
	private void reset() {
		finish = false;
	}

	/**
	 * Copies the received player values into the three panels; both status reply paths call it
	 * once ps.player holds the data.
	 */
	private void statusCreate(StatusData data) {
		baseState.setLevel(data.ps.player.getLevel());
		baseState.setHP(data.ps.player.getHp(), data.ps.player.getMaxhp());
		baseState.setMP(data.ps.player.getMp(), data.ps.player.getMaxmp());
		baseState.setExp(data.ps.player.getExp());
		baseState.setNext(data.ps.player.getNextexp());
		baseStatus.setStr(data.ps.player.getStr());
		baseStatus.setCon(data.ps.player.getCon());
		baseStatus.setSpi(data.ps.player.getSpi());
		baseStatus.setWis(data.ps.player.getWis());
		baseStatus.setAgi(data.ps.player.getAgi());
		baseStatus.setLuk(data.ps.player.getLuk());
		status.setConstellation(data.ps.player.getConstellation());
		// Each pair is current amount and limit, filled only by StatusReply; for a mercenary they
		// keep PlayerStatus defaults.
		status.setPluralism(data.ps.jobAmount, data.ps.jobLimit);
		status.setGuard(data.ps.mercenaryAmount, data.ps.mercenaryLimit);
		status.setDestiny(data.ps.runeAmount, data.ps.runeLimit);
		status.setWind(data.ps.player.getWind());
		status.setFire(data.ps.player.getFire());
		status.setWater(data.ps.player.getWater());
		status.setSoil(data.ps.player.getSoil());
	}

	/**
	 * Builds the rank text with ¤ colour markers: ¤ffff99 highlights a value and ¤ffffff returns
	 * to white. For jobLimit 3 and mercenaryLimit 2 the text embeds 3 and 2 in the highlight
	 * colour. The promotion sentence is added only when need_prestige is above zero. It also
	 * re-sets the name strip with the title prefix.
	 */
	private void honorCreate(HonorData data) {
		StringBuffer sb = new StringBuffer();
		sb.append("    允许同时兼职");
		sb.append("¤ffff99" + data.jobLimit + "¤ffffff个职业，最大可携带");
		sb.append("¤ffff99" + data.mercenaryLimit + "¤ffffff个佣兵角色出战。");
		if (data.need_prestige > 0) {
			sb.append("还需¤ffff99" + data.need_prestige + "¤ffffff声望晋升¤ffff99"
					+ data.nextname + "¤ffffff！");
		}
		rank = new RankInformation();
		rank.set(sb.toString());
		nameStrip.set((data.name != null ? data.name + " · " : "") + statusData.ps.player.getName(),
				statusData.ps.player.getReincarnation(), 0xffffff);
	}

	/**
	 * Adds every active skill, then every passive skill except those whose function type is 7, 8
	 * or 9.
	 */
	private void jobCreate(SkillData data) {
		specialSkill.reset();
		for (int i = 0; i < data.initiative.size(); i++) {
			Skill s = (Skill) data.initiative.elementAt(i);
			specialSkill.add(s);
		}
		for (int i = 0; i < data.passive.size(); i++) {
			Skill s = (Skill) data.passive.elementAt(i);
			if (s.getFunctionType() == 7 || s.getFunctionType() == 8
					|| s.getFunctionType() == 9) {
				continue;
			}
			specialSkill.add(s);
		}
	}

	/**
	 * True once the current selection's data has been assembled into the panels.
	 */
	public boolean finish() {
		return finish;
	}

	private class PortraitAreaEvent implements PortraitAreaConnect {
		/**
		 * false until the first selection, so the automatic initial selection makes no click sound
		 * and later ones do.
		 */
		private boolean once;

		public void action(Portrait p) {
			if (!once) {
				once = true;
			} else {
				OutMedia.playVoice((byte) 4, 1);
			}
			// fs.reload runs before reset and the new requests, so the owning screen refreshes for
			// the new index first.
			fs.headIndex = portraitArea.getIndex(p);
			fs.reload();
			reset();
			// Sends the status request at once; logic cannot pass its status gate until this new
			// holder finishes.
			statusData = new StatusData(p);

			// The role needs three more requests for skills, honor and professions; a mercenary
			// instead gets the battle strip.
			if (p.getData().getCode() == MapManage.role.key) {
				skillData = new SkillData();
				honorData = new HonorData();
				professData = new ProfessData();
				if (battleAsk != null) {
					battleAsk = null;
				}
			} else {
				if (rank != null) {
					rank = null;
				}

				battleAsk = new BattleAsk(p);
				int length = 0;
				for (int i = 0; i < portraitArea.getComponents().size(); i++) {
					FigureData fd = ((Portrait) portraitArea.getComponents()
							.elementAt(i)).getData();
					if (fd.getBattle() == 1) {
						++length;
					}
				}
				// Asks the server for the current battle amount and limit so the battle button can
				// show "now/limit".
				battleAsk.updataMercenaryBattleAmount();
			}
		}
	}

	/**
	 * The label names the view a press will switch to: "特殊技" while jobs are shown, "职业" while
	 * skills are shown.
	 */
	private class SkillAndJobBtn extends BlackButton {
		public SkillAndJobBtn() {
			setContext("特殊技");
		}

		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			isskill = isskill == true ? false : true;
			setContext(isskill == true ? "职业" : "特殊技");
		}
	}

	private class TacticalBtn extends BlackButton {
		public TacticalBtn() {
			setContext("战术");
		}

		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			// Uses tacticalCode from the latest init, the role key or the mercenary's code.
			GameManage.loadModule(new TacticalScreen(tacticalCode));
		}
	}

	private class RoleInfoBtn extends BlackButton {
		public RoleInfoBtn() {
			setContext("角色信息");
		}

		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			// The figure screen is removed before the detail screen loads; the event given to the
			// detail screen loads a new FigureScreen to come back.
			GameManage.remove(fs);
			Portrait p = portraitArea.getSelected();
			DetailedInfoScreen screen = new DetailedInfoScreen(p.getPlayerData()
					.getCode());
			screen.addEvent(new EventConnect() {
				public void action() {
					GameManage.loadModule(new FigureScreen());
				}
			});
			GameManage.loadModule(screen);
		}
	}

	/**
	 * Strip shown under a selected mercenary: a dismiss button near the right edge of a background
	 * image, with the battle toggle 8 px to its left.
	 */
	private class BattleAsk extends JObject_2 {
		private ImageObject bg;// 按钮背景
		private Portrait p;

		private BattleBtn battle;
		private JButton fire;

		public BattleAsk(Portrait p) {
			this(p, 0, 0, Graphics.LEFT | Graphics.TOP);
		}

		public BattleAsk(Portrait p, int left, int top, int anchor) {
			bg = new ImageObject(getImage("strip4.png", 5));
			this.p = p;

			battle = new BattleBtn();
			fire = new FireBtn();
			// Takes its size from the background image, so the strip's layout follows that asset.
			initialization(left, top, bg.getWidth(), bg.getHeight(), anchor);
		}

		public void updataMercenaryBattleAmount() {
			battle.updataMercenaryBattleAmount();
		}

		public void paint(Graphics g) {
			bg.position(getMiddleX(), getMiddleY(), Graphics.HCENTER
					| Graphics.VCENTER);
			bg.paint(g);
			fire.position(bg.getRight() - 48, bg.getMiddleY(), Graphics.RIGHT
					| Graphics.VCENTER);
			fire.paint(g);
			battle.position(fire.getLeft() - 8, fire.getMiddleY(),
					Graphics.RIGHT | Graphics.VCENTER);
			battle.paint(g);
		}

		/**
		 * A press only marks the button under the pointer as pushed. Release runs an action only
		 * if that same button is still pushed and under the pointer, then clears both, so dragging
		 * off cancels.
		 */
		public void pointerPressed(int x, int y) {
			if (fire.collideWish(x, y)) {
				fire.push(true);
			} else if (battle.collideWish(x, y)) {
				battle.push(true);
			}
		}

		public void pointerReleased(int x, int y) {
			if (fire.ispush() && fire.collideWish(x, y)) {
				fire.action();
			} else if (battle.ispush() && battle.collideWish(x, y)) {
				battle.action();
			}
			fire.push(false);
			battle.push(false);
		}

		/**
		 * Toggle button whose Context shows an image chosen by battle state plus a "now/limit"
		 * counter.
		 */
		private class BattleBtn extends JButton {
			private ImageObject frame;
			private Image imgLight;
			private Context context;

			public BattleBtn() {
				frame = new ImageObject(getImage("frame_button2.png", 5));
				imgLight = getImage("frame_button2_light.png", 5);
				context = new Context();
				// The image follows whether the portrait's battle flag is 1; ToBattleReply flips
				// the flag and refreshes it.
				context.battle(p.getData().getBattle() == 1);
				// The hit area is 8 px narrower than the frame image; x, y and anchor are the
				// inherited fields, and BattleAsk.paint repositions the button.
				initialization(x, y, frame.getWidth() - 8,
						frame.getHeight(), anchor);
			}

			private void updataMercenaryBattleAmount() {
				try {
					// The reply is registered before the request is sent, so the response has a
					// handler when it arrives.
					GameManage.net.addReply(new BattleMercenaryAmountReply());
					GameManage.net.sendData(GameConfig.ACOM_BATTLE_MERCENARY_AMOUNT);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			private class BattleMercenaryAmountReply implements NetReply {
				public String getKey() {
					return String.valueOf(129);
				}

				/**
				 * Reads two bytes, amount then limit, into the Context, then removes itself, so
				 * each request is answered once.
				 */
				public void readData(ByteArrayInputStream bais) {
					try {
						GameDataInputStream gdis = new GameDataInputStream(bais);
						byte amount = gdis.readByte();
						byte limit = gdis.readByte();
						context.setBattleAmount(amount, limit);
						gdis.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					GameManage.net.removeReply(getKey());
				}
			}

			public void setBattleAmount(int now, int limit) {
				context.setBattleAmount(now, limit);
			}

			public void paint(Graphics g) {
				if (ispush()) {
					g.drawImage(imgLight, getMiddleX(), getMiddleY(),
							Graphics.HCENTER | Graphics.VCENTER);
				}
				frame.position(getMiddleX(), getMiddleY(), Graphics.HCENTER
						| Graphics.VCENTER);
				frame.paint(g);
				context.position(getMiddleX(), getMiddleY(),
						Graphics.HCENTER | Graphics.VCENTER);
				context.paint(g);
			}

			/**
			 * Refuses the toggle with a message for the mercenary whose id is 16600. For anyone
			 * else it locks the screen, sends the mercenary's code as an int and waits for
			 * ToBattleReply to unlock it. A send exception unlocks at once so the screen is not
			 * left locked.
			 */
			public void action() {
				OutMedia.playVoice((byte) 4, 1);
				// 是新手导师
				if (BattleAsk.this.p.getPlayerData() != null
						&& BattleAsk.this.p.getPlayerData() instanceof Mercenary
						&& ((Mercenary) BattleAsk.this.p.getPlayerData()).getId() == 16600) {
					MessageBox.getInstance().sendMessage("新手教官之魂必须出战");
				} else {
					try {
						Config.lockScreen();
						GameManage.net.addReply(new ToBattleReply());
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						GameDataOutputStream gdos = new GameDataOutputStream(baos);
						gdos.writeInt(p.getData().getCode());
						byte[] array = baos.toByteArray();
						baos.close();
						gdos.close();
						GameManage.net.sendData(GameConfig.ACOM_BATTLEMER, array);
					} catch (Exception e) {
						e.printStackTrace();
						Config.UnlockScreen();
					}
				}
			}

			/**
			 * Unlocks first. State 0 means the toggle was accepted: a flag of 0 becomes 1 and
			 * addMer runs, a flag of 1 becomes 0 and removeMer runs. The label and portrait are
			 * then refreshed and the counter requested again. Any other state shows the "battle
			 * limit reached" message and changes nothing.
			 */
			private class ToBattleReply implements NetReply {
				public String getKey() {
					return String.valueOf(153);
				}

				public void readData(ByteArrayInputStream bais) {
					Config.UnlockScreen();
					try {
						GameDataInputStream gdis = new GameDataInputStream(bais);
						byte state = gdis.readByte();
						switch (state) {
						case 0:
							if (p.getData().getBattle() == 0) {
								p.getData().setBattle((byte) 1);
								addMer();
							} else {
								p.getData().setBattle((byte) 0);
								removeMer();
							}
							context.battle(p.getData().getBattle() == 1);
							p.updata();
							updataMercenaryBattleAmount();
							break;
						default:
							MessageBox.getInstance().sendMessage(
									"佣兵出战人数已达上限");
							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					GameManage.net.removeReply(getKey());
				}

				/**
				 * Copies the mercenary's name, action data, HP/MP, their maxima and level into the
				 * role's entry keyed by the mercenary code.
				 */
				private void addMer() {
					MapManage.role.addMer(BattleAsk.this.p.getData().getCode(),
							BattleAsk.this.p.getPlayerData().getName(),
							BattleAsk.this.p.getPlayerData().getActionData());
					MapManage.role.setMerHp(BattleAsk.this.p.getData().getCode(),
							BattleAsk.this.p.getPlayerData().getHp());
					MapManage.role.setMerHpMax(BattleAsk.this.p.getData().getCode(),
							BattleAsk.this.p.getPlayerData().getMaxhp());
					MapManage.role.setMerMp(BattleAsk.this.p.getData().getCode(),
							BattleAsk.this.p.getPlayerData().getMp());
					MapManage.role.setMerMpMax(BattleAsk.this.p.getData().getCode(),
							BattleAsk.this.p.getPlayerData().getMaxmp());
					MapManage.role.setMerLevel(BattleAsk.this.p.getData().getCode(),
							BattleAsk.this.p.getPlayerData().getLevel());
				}

				private void removeMer() {
					MapManage.role.removeMer(BattleAsk.this.p.getData().getCode());
				}

			}

		}

		/**
		 * Dismiss button; pressing it loads the confirmation module, and only confirm sends the
		 * request.
		 */
		private class FireBtn extends JButton {
			private ImageObject frame;
			private Image imgLight;
			private Image word;

			public FireBtn() {
				frame = new ImageObject(getImage("frame_button1.png", 5));
				imgLight = getImage("frame_button1_light.png", 5);
				word = getImage("word_mer_fire.png", 7);
				initialization(x, y, frame.getWidth() - 8, frame.getHeight(),
						anchor);
			}

			public void paint(Graphics g) {
				if (ispush()) {
					g.drawImage(imgLight, getMiddleX(), getMiddleY(),
							Graphics.HCENTER | Graphics.VCENTER);
				}
				frame.position(getMiddleX(), getMiddleY(), Graphics.HCENTER
						| Graphics.VCENTER);
				frame.paint(g);
				g.drawImage(word, getMiddleX(), getMiddleY(), Graphics.HCENTER
						| Graphics.VCENTER);
			}

			public void action() {
				OutMedia.playVoice((byte) 4, 1);
				GameManage.loadModule(new RequestModule());
			}

			private class FireMercenaryReply implements NetReply {
				public String getKey() {
					return String.valueOf(154);
				}

				/**
				 * On state 0 the server sends the dismissed mercenary's key, which is removed from
				 * the role. The portrait is dropped from the area and the selection reset. The
				 * screen is unlocked after the handler is removed, whatever the state.
				 */
				public void readData(ByteArrayInputStream bais) {
					try {
						GameDataInputStream gdis = new GameDataInputStream(bais);
						byte state = gdis.readByte();
						switch (state) {
						case 0:
							int mercenaryKey = gdis.readInt();// 解雇的扩展佣兵唯一key
							MapManage.role.removeMer(mercenaryKey);
							portraitArea.remove(p);
							portraitArea.resetSelect();
							MessageBox.getInstance().sendMessage("解雇成功");
							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					GameManage.net.removeReply(getKey());
					Config.UnlockScreen();
				}
			}

			/**
			 * Modal module that replaces the current module until confirm or cancel loads null.
			 */
			private class RequestModule extends engineModule.Module {
				private Ask ask;

				public RequestModule() {
					Portrait por = portraitArea.getSelected();
					// The prompt names the selected portrait as 『job name』 followed by the player
					// name.
					String info = "『" + JobData.getName(por.getPlayerData().getJob())
							+ "』" + por.getPlayerData().getName();
					// Centred on the canvas: a width of 960 gives x = 960 >> 1 = 480.
					ask = new Ask(info, GameCanvas.width >> 1,
							GameCanvas.height >> 1, Graphics.HCENTER
									| Graphics.VCENTER);
				}

				public void paint(Graphics g) {
					ask.paint(g);
				}

				public void pointerPressed(int x, int y) {
					if (ask.collideWish(x, y)) {
						ask.pointerPressed(x, y);
					}
				}

				public void pointerReleased(int x, int y) {
					ask.pointerReleased(x, y);
				}

				private class Ask extends AskScreen {

					public Ask(String info, int x, int y, int anchor) {
						super("解雇¤fff000" + info + "¤ffffff，确定这样做吗？", x, y, anchor);
					}

					/**
					 * Closes the dialog first, then locks the screen and sends the mercenary code;
					 * FireMercenaryReply unlocks it.
					 */
					public void confirm() {
						OutMedia.playVoice((byte) 4, 1);
						GameManage.loadModule(null);
						Config.lockScreen();
						try {
							GameManage.net.addReply(new FireMercenaryReply());
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							GameDataOutputStream gdos = new GameDataOutputStream(baos);
							gdos.writeInt(p.getData().getCode());
							byte[] array = baos.toByteArray();
							baos.close();
							gdos.close();
							GameManage.net.sendData(GameConfig.ACOM_DELMER, array);
						} catch (Exception e) {
							e.printStackTrace();
							Config.UnlockScreen();
						}
					}

					public void cancel() {
						OutMedia.playVoice((byte) 3, 1);
						GameManage.loadModule(null);
					}
				}

			}

		}

		/**
		 * 更改佣兵名称按钮
		 */
		private class ChangeNameBtn extends JButton {
			/**
			 * Holds the accepted name until ChangeNameReply applies it to the name strip and the
			 * role's mercenary entry.
			 */
			private String changename = "";// 新名称

			private ImageObject frame;
			private Image imgLight;
			private Image word;

			public ChangeNameBtn() {
				frame = new ImageObject(getImage("frame_button1.png", 5));
				imgLight = getImage("frame_button1_light.png", 5);
				word = getImage("word_mer_changename.png", 7);
				initialization(x, y, frame.getWidth() - 8, frame.getHeight(),
						anchor);
			}

			public void paint(Graphics g) {
				if (ispush()) {
					g.drawImage(imgLight, getMiddleX(), getMiddleY(),
							Graphics.HCENTER | Graphics.VCENTER);
				}
				frame.position(getMiddleX(), getMiddleY(), Graphics.HCENTER
						| Graphics.VCENTER);
				frame.paint(g);
				g.drawImage(word, getMiddleX(), getMiddleY(), Graphics.HCENTER
						| Graphics.VCENTER);
			}

			/**
			 * Opens text input with a 10-character limit. A blank trimmed entry is ignored. A
			 * blocked word or a Tool.getLength above 10 shows a message. Otherwise it stores the
			 * name, locks the screen and sends the mercenary code followed by the name as UTF.
			 */
			public void action() {
				OutMedia.playVoice((byte) 4, 1);
				new AndroidInput_2("输入佣兵名称", 10, new InputAction() {
					public void action(EditText et) {
						String s = et.getText().toString().trim();
						if (s == null || s.equals("")) {
							return;
						}
						boolean b = Shield.hasWord(s);
						if (b) {
							MessageBox.getInstance().sendMessage("昵称中含有敏感词汇");
						} else if (Tool.getLength(s) > 10) {
							MessageBox.getInstance().sendMessage(
									"名称不可超过5个汉字或10个字母");
						} else {
							changename = s;
							Config.lockScreen();
							try {
								GameManage.net.addReply(new ChangeNameReply());
								ByteArrayOutputStream baos = new ByteArrayOutputStream();
								GameDataOutputStream gdos = new GameDataOutputStream(
										baos);
								gdos.writeInt(p.getData().getCode());
								gdos.writeUTF(s);
								byte[] array = baos.toByteArray();
								baos.close();
								gdos.close();
								GameManage.net.sendData(GameConfig.ACOM_FUSIONPACK, array);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
			}

			/**
			 * On state 0 it keeps the text before the last space when the strip contains the " · "
			 * separator, then appends the new name. It also renames the role's mercenary entry.
			 * The screen is unlocked after the handler is removed.
			 */
			private class ChangeNameReply implements NetReply {
				public String getKey() {
					return String.valueOf((byte) 0x40);
				}

				public void readData(ByteArrayInputStream bais) {
					try {
						GameDataInputStream gdis = new GameDataInputStream(bais);
						byte state = gdis.readByte();
						switch (state) {
						case 0:// 成功
							String front = "";
							if (nameStrip.getContext().indexOf(" · ") != -1) {
								front = nameStrip.getContext().substring(
										0,
										nameStrip.getContext().lastIndexOf(" "));
							}
							nameStrip.set(front + changename);
							MapManage.role.setMerName(p.getData().getCode(),
									changename);
							MessageBox.getInstance().sendMessage("昵称更改成功");
							break;
						case 1:
							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					GameManage.net.removeReply(getKey());
					Config.UnlockScreen();
				}
			}
		}

		/**
		 * 112×36 label; draws nothing until battle has chosen an image, then shows the image left
		 * and the counter right.
		 */
		private class Context extends JObject_2 {
			private Image word;
			private NumberO number;
			public int now;
			public int limit;

			public Context() {
				initialization(x, y, 112, 36, anchor);
				number = new NumberO("0/0");
			}

			/**
			 * The counter is rebuilt as text, so now 2 and limit 3 display as "2/3".
			 */
			public void setBattleAmount(int now, int limit) {
				this.now = now;
				this.limit = limit;
				number = new NumberO(now + "/" + limit);
			}

			public void battle(boolean b) {
				word = b == true ? getImage("word_mer_stay.png", 7) : getImage(
						"word_mer_battle.png", 7);
			}

			public void paint(Graphics g) {
				if (word != null) {
					g.drawImage(word, getLeft(), getMiddleY(), Graphics.LEFT
							| Graphics.VCENTER);
					number.position(getRight(), getMiddleY(), Graphics.RIGHT
							| Graphics.VCENTER);
					number.paint(g);
				}
			}
		}

	}

	/**
	 * Status request for one portrait. The role gets the player-status command, and a mercenary
	 * gets ORDER_MERCENARY_INFO. Whichever reply arrives fills ps, updates the panels and sets
	 * finish.
	 */
	private class StatusData {
		public boolean finish;
		private PlayerStatus ps;
		private Portrait portrait;

		public StatusData(Portrait portrait) {
			this.portrait = portrait;
			ps = new PlayerStatus();
			// StatusReply reads no code, so this preset value is what init later compares with the
			// role key.
			ps.player.setCode(portrait.getData().getCode());
			try {
				if (portrait.getData().getCode() == MapManage.role.key) {
					GameManage.net.addReply(new StatusReply());
					GameManage.net.sendData(GameConfig.ACOM_PLAYERSTATUS);
				} else {
					GameManage.net.addReply(new MercenaryInfomationReply());
					ORDER_MERCENARY_INFO.send(portrait.getData().getCode());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Replaces ps.player with the received Mercenary, which init's casts rely on, and fills
		 * the portrait and panels before setting finish.
		 */
		private class MercenaryInfomationReply extends ORDER_MERCENARY_INFO {
			public void event(Mercenary m) {
				/**
				 * 设置信息
				 */
				ps.player = m;
				portrait.initPlayer(m);
				statusCreate(StatusData.this);

				StatusData.this.finish = true;

				GameManage.net.removeReply(getKey());
			}
		}

		/**
		 * Reads the role's fields in a fixed wire order that must match the sender exactly;
		 * inserting or reordering a read shifts every later field.
		 */
		private class StatusReply implements NetReply {

			public String getKey() {
				return String.valueOf((byte) 0x28);
			}

			public void readData(ByteArrayInputStream bais) {
				final GameDataInputStream gdis = new GameDataInputStream(bais);
				try {
					Player p = ps.player;
					p.setName(gdis.readUTF());
					p.setReincarnation(gdis.readByte());
					// Read unsigned: a byte of -56 becomes 200, so levels up to 255 display
					// correctly.
					p.setLevel(gdis.readByte() & 0xff);
					p.setExp(gdis.readInt());
					p.setNextexp(gdis.readInt());
					p.setJob(gdis.readByte());
					p.setJoblevel(gdis.readByte() & 0xff);
					p.setJobexp(gdis.readInt());
					p.setJobnextexp(gdis.readInt());
					p.setHp(gdis.readInt());
					p.setMaxhp(gdis.readInt());
					p.setMp(gdis.readInt());
					p.setMaxmp(gdis.readInt());
					p.setAtk(gdis.readShort());
					p.setMag(gdis.readShort());
					p.setDef(gdis.readShort());
					p.setInv(gdis.readShort());
					p.setCri(gdis.readShort());
					p.setHit(gdis.readShort());
					p.setAvo(gdis.readShort());
					p.setRat(gdis.readShort());
					p.setStr(gdis.readInt());
					p.setCon(gdis.readInt());
					p.setSpi(gdis.readInt());
					p.setWis(gdis.readInt());
					p.setAgi(gdis.readInt());
					p.setLuk(gdis.readInt());
					p.setSoil(gdis.readInt());
					p.setWater(gdis.readInt());
					p.setFire(gdis.readInt());
					p.setWind(gdis.readInt());
					p.setConstellation(gdis.readUTF());
					// Three amount/limit byte pairs for jobs, mercenaries and runes, in that
					// order.
					ps.jobAmount = gdis.readByte();
					ps.jobLimit = gdis.readByte();
					ps.mercenaryAmount = gdis.readByte();
					ps.mercenaryLimit = gdis.readByte();
					ps.runeAmount = gdis.readByte();
					ps.runeLimit = gdis.readByte();
					// These nine values arrive as ints but are stored as shorts.
					p.setLoa((short) gdis.readInt());
					p.setPar((short) gdis.readInt());
					p.setCtk((short) gdis.readInt());
					p.setSwi((short) gdis.readInt());
					p.setFoc((short) gdis.readInt());
					p.setMed((short) gdis.readInt());
					p.setSna((short) gdis.readInt());
					p.setCom((short) gdis.readInt());
					p.setEve((short) gdis.readInt());
					gdis.close();

					// Panels and portrait are filled before finish is set, so logic never sees a
					// finished holder with empty panels.
					statusCreate(StatusData.this);
					portrait.initPlayer(p);
					ps.player = p;
					finish = true;

					int i = p.getMaxhp() + p.getMaxmp() + p.getAtk() + p.getMag()
							+ p.getInv() + p.getAvo() + p.getHit() + p.getCri()
							+ p.getLuk() / 5;

				} catch (Exception e) {
					e.printStackTrace();
				}

				// Outside the try, so the handler is removed even if parsing throws.
				GameManage.net.removeReply(getKey());
			}
		}

	}

	/**
	 * Skill request for the role; its reply fills the active and passive lists, which jobCreate
	 * reads.
	 */
	private class SkillData {
		public boolean finish;
		public Vector initiative;
		public Vector passive;

		public SkillData() {
			initiative = new Vector();
			passive = new Vector();
			try {
				GameManage.net.addReply(new SkillReply());
				GameManage.net.sendData(GameConfig.ACOM_JOBEXPLAN);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private class SkillReply implements NetReply {

			public String getKey() {
				return String.valueOf((byte) 0x49);
			}

			/**
			 * Four sections arrive. Superior skills are flagged and kept only in the id table.
			 * Active skills carry level, exp, next exp and cost. Passive skills (short count)
			 * start at level 1. A bonus section closes the reply. The table maps each id to one
			 * Skill object, so bonuses change the same instance that is already listed.
			 */
			public void readData(ByteArrayInputStream bais) {
				try {
					Hashtable ht = new Hashtable();
					GameDataInputStream gdis = new GameDataInputStream(bais);
					int length = gdis.readByte();
					for (int i = 0; i < length; i++) {
						short id = gdis.readShort();
						Skill s = SkillLibrary.getSkill(id);
						s.setSuperior(true);
						ht.put(String.valueOf(id), s);
					}

					length = gdis.readByte();
					for (int i = 0; i < length; i++) {
						short id = gdis.readShort();
						Skill s = SkillLibrary.getSkill(id);
						s.setLevel(gdis.readByte());
						s.setExp(gdis.readInt());
						s.setNextexp(gdis.readInt());
						s.setExpend(gdis.readShort());
						initiative.addElement(s);
						ht.put(String.valueOf(id), s);
					}
					// Sorting happens before the bonus section, so skills added by bonuses are
					// appended after the sorted ones.
					initiative = sort(initiative);

					length = gdis.readShort();
					for (int i = 0; i < length; i++) {
						short id = gdis.readShort();
						Skill s = SkillLibrary.getSkill(id);
						s.setLevel((byte) 1);
						passive.addElement(s);
						ht.put(String.valueOf(id), s);
					}
					passive = sort(passive);

					length = gdis.readByte();
					for (int i = 0; i < length; i++) {
						short id = gdis.readShort();
						byte addlevel = gdis.readByte();
						short addexpend = gdis.readShort();
						short finalExpend = gdis.readShort();
						Skill s = (Skill) ht.get(String.valueOf(id));
						if (s == null) {
							s = SkillLibrary.getSkill(id);
							ht.put(String.valueOf(id), s);
						}
						// Bonus levels add to the current level (3 plus 2 gives 5), and the cost
						// is replaced with the final cost sent.
						s.setLevel((byte) (s.getLevel() + addlevel));
						s.setExpend(finalExpend);
						// Ids 1 to 99 go to the active list and all others to the passive list,
						// each added only if not already present.
						if (id > 0 && id < 100) {
							if (initiative.indexOf(s) == -1) {
								initiative.addElement(s);
							}
						} else {
							if (passive.indexOf(s) == -1) {
								passive.addElement(s);
							}
						}
					}
					gdis.close();
					finish = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs outside the try, so specialSkill is rebuilt from whatever was parsed;
				// finish is set only when parsing completes.
				jobCreate(SkillData.this);
				GameManage.net.removeReply(getKey());
			}

			/**
			 * Binary insertion sort by getStudyLevel, ascending; equal keys go to the right, so
			 * ties keep arrival order. For levels [5,1,5,3]: [5], then 1 goes before 5 giving
			 * [1,5], then 5 goes at the end giving [1,5,5]. For 3, it is smaller than the 5 at
			 * index 1, then not smaller than the 1 at index 0, so it goes at 1, giving [1,3,5,5].
			 */
			private Vector sort(Vector vec) {
				Vector v = new Vector();
				if (!vec.isEmpty()) {
					v.addElement(vec.firstElement());
				}
				for (int i = 1; i < vec.size(); i++) {
					Skill o1 = (Skill) vec.elementAt(i);
					int start = 0;
					int end = v.size() - 1;
					int index = 0;
					boolean min = false;
					while (start <= end) {
						index = (start + end) >> 1;
						Skill o2 = (Skill) v.elementAt(index);
						if (o1.getStudyLevel() < o2.getStudyLevel()) {
							min = true;
							end = index - 1;
						} else {
							min = false;
							start = index + 1;
						}
					}
					// min records only the last comparison: if the new skill was smaller than the
					// element at index it goes before it, otherwise after.
					if (min) {
						v.insertElementAt(vec.elementAt(i), index);
					} else {
						v.insertElementAt(vec.elementAt(i), index + 1);
					}
				}
				return v;
			}
		}

	}

	private class HonorData {
		public boolean finish;
		public int jobLimit;
		public int mercenaryLimit;
		public String name;// 当前头衔
		public String nextname;// 下一等级头衔
		public int need_prestige;// 差多少声望晋升

		/**
		 * Requests the honor data for the role's own name, sent as UTF.
		 */
		public HonorData() {
			try {
				GameManage.net.addReply(new HonorReply());
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(baos);
				gdos.writeUTF(MapManage.role.getName());
				byte[] array = baos.toByteArray();
				gdos.close();
				baos.close();
				GameManage.net.sendData(GameConfig.ACOM_HONOR, array);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private class HonorReply implements NetReply {
			public String getKey() {
				return String.valueOf((byte) 0x4d);
			}

			/**
			 * On state 0 the reply holds current prestige, an icon, the title, the mercenary
			 * limit, the job limit, another prestige value and a flag. A flag of 1 adds the next
			 * title entry, whose required prestige minus the current prestige gives need_prestige:
			 * 1200 − 800 = 400. State 1 shows an error message, and honorCreate still runs.
			 */
			public void readData(ByteArrayInputStream bais) {
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					byte state = gdis.readByte();
					switch (state) {
					case 0:// 成功
						int prestige = gdis.readInt();
						byte icon = gdis.readByte();
						String className = gdis.readUTF();
						byte skillGrid = gdis.readByte();
						byte professLimit = gdis.readByte();
						int prestige2 = gdis.readInt();
						name = className;
						HonorData.this.mercenaryLimit = skillGrid;
						HonorData.this.jobLimit = professLimit;
						byte n = gdis.readByte();
						if (n == 1) {
							int code = gdis.readByte();
							className = gdis.readUTF();
							gdis.readByte();
							gdis.readByte();
							int titleprestige = gdis.readInt();
							need_prestige = titleprestige - prestige;
						}
						// Without a next entry nextname equals the current title and need_prestige
						// stays 0, so honorCreate adds no promotion sentence.
						nextname = className;
						break;
					case 1:// 失败
						MessageBox.getInstance().sendMessage("爵位信息异常");
						break;
					}
					gdis.close();
					honorCreate(HonorData.this);
					finish = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				GameManage.net.removeReply(getKey());
			}
		}

	}

	/**
	 * Profession request for the role; the reply gives a byte count, then each job's id, level,
	 * explanation, exp values and skill amounts/limits in that order.
	 */
	private class ProfessData {
		public boolean finish;
		public Vector v;

		public ProfessData() {
			v = new Vector();
			try {
				GameManage.net.addReply(new ChangeJobReply());
				GameManage.net.sendData(GameConfig.ACOM_CHANGEJOBINFO);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private class ChangeJobReply implements NetReply {
			public String getKey() {
				return String.valueOf((byte) 0x45);
			}

			public void readData(ByteArrayInputStream bais) {
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					int length = gdis.readByte();
					for (int i = 0; i < length; i++) {
						final Job job = new Job();
						job.setId(gdis.readByte());
						job.setLevel(gdis.readByte());
						job.setExplain(gdis.readUTF());
						job.setExp(gdis.readInt());
						job.setNextexp(gdis.readInt());
						job.setInitiativeSkillAmount(gdis.readShort());
						job.setInitiativeSkillLimit(gdis.readShort());
						job.setPassiveSkillAmount(gdis.readShort());
						job.setPassiveSkillLimit(gdis.readShort());
						v.addElement(job);
					}
					gdis.close();
					finish = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				GameManage.net.removeReply(getKey());
			}
		}

	}

	/**
	 * Status holder; for a mercenary the default Player is replaced by the received Mercenary, and
	 * the amount/limit fields are filled only by StatusReply.
	 */
	private class PlayerStatus {
		public Player player;
		public int jobAmount;
		public int jobLimit;
		public int mercenaryAmount;
		public int mercenaryLimit;
		public int runeAmount;
		public int runeLimit;

		public PlayerStatus() {
			player = new Player();
		}

	}

}
