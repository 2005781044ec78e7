/*
 * Shows the world-boss challenge page, where one boss at a time is displayed with its portrait,
 * stats, kill notes and damage ranking. A six-entry boss table is read from the local
 * worldbossinfo.dat and then filled in by server replies. Creating a Data object registers the
 * list reply and sends requests 0 and 3. paint() polls logic(), which builds the widgets once the
 * rank reply (type 3) has marked the data finished. The shared index selects the boss for every
 * inner view, for the challenge request and for the double-damage screen; the arrows change it
 * while a MoveEffect plays a shrink, slide and grow transition that blocks input. The reset button
 * asks the server to restore the challenge state and, on success, replaces Data so the whole fetch
 * starts again.
 */
package HD.screen.worldboss.screen;

import HD.data.JobData;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.Background;
import HD.screen.component.ButtonArea;
import HD.screen.component.GlassButton;
import HD.screen.connect.Screen;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.screen.worldboss.screen.challenge.DoubleDamageScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.Tool;
import HD.tool.TxtConfigReader;
import HD.ui.fitting.GemPrice;
import HD.ui.object.button.JButton;
import HD.ui.object.button.menubtn.BlackButton;
import HD.ui.object.lv.LevelE;
import HD.ui.object.number.NumberA;
import HD.ui.object.number.NumberC;
import HD.ui.object.number.NumberU;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject_2;
import JObject.RgbObject;

import android.graphics.Matrix;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;

import ui.OutMedia;
import other.GameConfig;

/**
 * 世界boss挑战界面
 * 
 */
public class ChallengeScreen extends JObject_2 implements Screen {

	/**
	 * Server state for the page; reset() replaces it, and the new instance immediately re-sends
	 * both list requests.
	 */
	private Data data;

	/**
	 * Set once init(data) has run for the current Data, so logic() builds the widgets only once
	 * per fetch; finish() reports it.
	 */
	private boolean allfinish;

	/**
	 * Parent screen, passed on to DoubleDamageScreen when a challenge is confirmed.
	 */
	private WorldBossBaseScreen sbs;

	private Image title;

	private LeftArrow leftArrow;

	private RightArrow rightArrow;

	private ButtonArea btnArea;

	private MidCanvas midCanvas;

	/**
	 * Challenge-state line built in init(); it stays null until the first fetch completes, which
	 * is why paint() checks it.
	 */
	private CString resetInfo;

	private CString explain;

	// 世界boss缓冲信息,刷新排名
	private WorldBossData[] dataBuffer;

	private int index;// 当前选中的boss

	/**
	 * Non-null only while a boss switch is animating; paint() clears it once it reports finish,
	 * and every pointer handler does nothing until then.
	 */
	private MoveEffect moveEffect;// 切换效果

	/**
	 * dataBuffer is filled before Data is created, because the list reply writes its server values
	 * into those same entries.
	 */
	public ChallengeScreen(WorldBossBaseScreen sbs, int x, int y, int w, int h,
			int anchor) {
		initialization(x, y, w, h, anchor);

		this.sbs = sbs;

		title = getImage("screen_title_challenge_larger.png", 5);

		leftArrow = new LeftArrow();
		rightArrow = new RightArrow();

		btnArea = new ButtonArea();

		midCanvas = new MidCanvas();

		dataBuffer = initBuffer();

		explain = new CString(Config.FONT_16, "会员每日有两次免费挑战世界魔王的机会哦~");
		explain.setInsideColor(0xffff00);

		data = new Data();
	}

	/**
	 * 缓存世界boss数据
	 */
	private WorldBossData[] initBuffer() {
		// Six slots. The file is read under the keys "1" to "6", and the server list reply later
		// writes into the same slots by position, so its boss count must not exceed six.
		WorldBossData[] dataBuffer = new WorldBossData[6];

		try {
			TxtConfigReader txt = new TxtConfigReader(GameManage
					.getLocalResourceAsStream("worldbossinfo.dat"));

			String id;
			int threat;
			int playerMin;
			int playerMax;
			String explain;
			String killInfo;

			// Each entry takes its threat, player range and texts from the section named by its
			// one-based number. A non-numeric value makes parseInt throw NumberFormatException,
			// which the IOException catch below does not handle.
			for (int i = 0; i < dataBuffer.length; i++) {
				id = String.valueOf(i + 1);

				dataBuffer[i] = new WorldBossData();

				threat = Integer.parseInt(txt.getValue(id, "威胁"));
				playerMin = Integer.parseInt(txt.getValue(id, "最少人数"));
				playerMax = Integer.parseInt(txt.getValue(id, "最大人数"));
				// Both texts get the same pair of word substitutions; the kill notes come from a
				// paragraph entry and also pass through replaceWrap with '$'.
				explain = txt.getValue(id, "介绍").replaceAll("首杀", "首次").replaceAll(
						"击杀", "击败");
				killInfo = txt.replaceWrap(
						txt.getParagraph(id + "击杀说明"), String.valueOf('$'))
						.replaceAll("首杀", "首次").replaceAll("击杀", "击败");

				dataBuffer[i].setThreat(threat);
				dataBuffer[i].setPlayerMin(playerMin);
				dataBuffer[i].setPlayerMax(playerMax);
				dataBuffer[i].setExplain(explain);
				dataBuffer[i].setKillInfo(killInfo);
			}
		} catch (IOException e) {
			// On a read failure the array is still returned, with the slots not yet reached left
			// null.
			e.printStackTrace();
		}

		return dataBuffer;
	}

	/**
	 * Runs once per fetch from logic(). It fills the centre panel for the current index, sets the
	 * status line from canChallenge, and replaces the button area with a single reset button
	 * priced by the server.
	 */
	private void init(Data data) {
		midCanvas.init(data);

		if (data.canChallenge) {
			resetInfo = new CString(Config.FONT_20, "世界魔王挑战状态：\u00a400FF00可挑战");
		} else {
			resetInfo = new CString(Config.FONT_20, "世界魔王挑战状态：\u00a4FF0000已挑战");
		}
		resetInfo.setInsideColor(0xffffff);

		// Cleared first so that repeated fetches after a reset do not stack reset buttons.
		btnArea.removeAllButton();

		RefreshBtn btn = new RefreshBtn(data.resetPrice);
		btnArea.addButton(btn);
	}

	/**
	 * Called after a successful reset reply. Rank lists are emptied because the next type-3 reply
	 * appends to them, and the old ranks would otherwise repeat. Boss entries are reused and
	 * overwritten by the next type-0 reply. index is kept, so the same boss is shown after the
	 * refetch. The old widgets stay on screen until the new data finishes.
	 */
	private void reset() {
		data = null;
		allfinish = false;

		for (int i = 0; i < dataBuffer.length; i++) {
			dataBuffer[i].rankList.removeAllElements();
		}

		data = new Data();
	}

	@Override
	public void paint(Graphics g) {
		g.drawImage(title, getLeft() + 128, getTop() + 54, 3);

		// Laid out before resetInfo, which is positioned from the button area's right and bottom
		// edges.
		btnArea.position(getRight() - 16, getTop() + 96, 40);
		btnArea.paint(g);

		if (resetInfo != null) {
			resetInfo.position(btnArea.getRight() - 240, btnArea.getBottom()
					- 16, 10);
			resetInfo.paint(g);
		}

		// While a transition runs it takes the centre panel's place and is centred on the whole
		// screen, because its snapshots are full-screen images. Once finish is seen the effect is
		// dropped, and the live panel returns on the next paint.
		if (moveEffect != null) {
			moveEffect.position((GameCanvas.width >> 1),
					(GameCanvas.height >> 1), 3);
			moveEffect.paint(g);

			if (moveEffect.finish) {
				moveEffect = null;
			}

		} else {
			midCanvas.position(getMiddleX(), getMiddleY() - 4, 3);
			midCanvas.paint(g);
		}

		leftArrow.position(getLeft() + 40, getMiddleY(), 3);
		leftArrow.paint(g);

		rightArrow.position(getRight() - 40, getMiddleY(), 3);
		rightArrow.paint(g);

		explain.position(getRight() - 32, getTop() + 44, 10);
		explain.paint(g);

		// Runs after painting, so on the frame where data finishes the old state is still shown
		// and the new widgets appear on the next frame.
		logic();
	}

	private void logic() {
		// data.finish is set only by the type-3 rank reply; allfinish keeps init from repeating
		// every frame.
		if (!allfinish && data != null && data.finish) {
			init(data);

			allfinish = true;
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		// Input goes to the first target hit in this order. The arrows only mark themselves
		// pressed here and act on release.
		if (moveEffect == null) {
			if (leftArrow.collideWish(x, y)) {
				leftArrow.push(true);
			} else if (rightArrow.collideWish(x, y)) {
				rightArrow.push(true);
			} else if (midCanvas.collideWish(x, y)) {
				midCanvas.pointerPressed(x, y);
			} else if (btnArea.collideWish(x, y)) {
				btnArea.pointerPressed(x, y);
			}
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		// An arrow fires only if it was pressed and the release is still over it. Otherwise the
		// release goes to both the button area and the panel. Both arrows are un-pressed in every
		// case.
		if (moveEffect == null) {
			if (leftArrow.ispush() && leftArrow.collideWish(x, y)) {
				leftArrow.action();
			} else if (rightArrow.ispush() && rightArrow.collideWish(x, y)) {
				rightArrow.action();
			} else {
				btnArea.pointerReleased(x, y);
				midCanvas.pointerReleased(x, y);
			}

			leftArrow.push(false);
			rightArrow.push(false);
		}
	}

	@Override
	public void pointerDragged(int x, int y) {
		if (moveEffect == null) {
			midCanvas.pointerDragged(x, y);
		}
	}

	@Override
	public boolean finish() {
		return allfinish;
	}

	/**
	 * 左箭头
	 * 
	 */
	private class LeftArrow extends JButton {

		private Image img;

		/**
		 * The width is padded 16 px beyond the image so the pressed image can shift 3 px inside
		 * its bounds.
		 */
		public LeftArrow() {
			img = ImageReader.getImage("big_arrow_left.png", 47);

			initialization(x, y, img.getWidth() + 16, img.getHeight(), anchor);
		}

		@Override
		public void paint(Graphics g) {
			// A pressed arrow is drawn 3 px toward the direction it points.
			if (ispush()) {
				g.drawImage(img, getMiddleX() - 3, getMiddleY(), 3);
			} else {
				g.drawImage(img, getMiddleX(), getMiddleY(), 3);
			}
		}

		@Override
		public void action() {
			OutMedia.playVoice((byte) 4, 1);

			// Nothing happens at the first boss. Otherwise the panel is snapshotted,
			// re-initialised for the new index, and snapshotted again, and the two images feed a
			// MoveEffect with direction 1. Both snapshots use the panel's last painted position.
			if (index > 0) {
				index--;

				Image now = midCanvas.getBuffer();
				midCanvas.init(data);
				Image next = midCanvas.getBuffer();

				moveEffect = new MoveEffect(now, next, 1);
			}
		}

	}

	/**
	 * 右箭头
	 * 
	 */
	private class RightArrow extends JButton {

		private Image img;

		public RightArrow() {
			img = getImage("big_arrow_right.png", 47);

			initialization(x, y, img.getWidth() + 16, img.getHeight(), anchor);
		}

		@Override
		public void paint(Graphics g) {
			if (ispush()) {
				g.drawImage(img, getMiddleX() + 3, getMiddleY(), 3);
			} else {
				g.drawImage(img, getMiddleX(), getMiddleY(), 3);
			}
		}

		@Override
		public void action() {
			OutMedia.playVoice((byte) 4, 1);

			// The upper bound comes from the server list, not the six-slot table: with 4 bosses,
			// index stops at 3. Direction 0 slides the old view off to the left.
			if (index < data.worldBossVec.size() - 1) {
				index++;

				Image now = midCanvas.getBuffer();
				midCanvas.init(data);
				Image next = midCanvas.getBuffer();

				moveEffect = new MoveEffect(now, next, 0);
			}
		}

	}

	/**
	 * 中间区域
	 * 
	 */
	private class MidCanvas extends JObject_2 {

		private JObject_2 leftArea;
		private RightArea rightArea;

		public MidCanvas() {
			// 112 px narrower than the page, leaving room for the arrows drawn 40 px in from each
			// edge.
			initialization(x, y, ChallengeScreen.this.getWidth() - 112, 320, anchor);

			leftArea = new LeftArea();

			rightArea = new RightArea();
		}

		/* 协议获取到后初始化 */
		public void init(Data data) {
			// Nothing is rebuilt when the server list is empty. If the left side is showing a
			// ranking, a new ranking for the new index replaces it, so the ranking view persists
			// across boss switches.
			if (!data.worldBossVec.isEmpty()) {
				if (leftArea instanceof LeftArea) {
					((LeftArea) leftArea)
							.init((WorldBossData) data.worldBossVec
									.elementAt(index));
				} else {
					leftArea = new RankArea(
							((WorldBossData) data.worldBossVec.elementAt(index)).rankList);
				}

				rightArea.init((WorldBossData) data.worldBossVec
						.elementAt(index));
			}
		}

		/**
		 * Paints the panel at its current screen position into a full-screen image from
		 * GameManage.shadeImage; the arrows use two of these as the before and after frames of a
		 * transition.
		 */
		public Image getBuffer() {
			Image buffer = GameManage.shadeImage(GameCanvas.width,
					GameCanvas.height);
			Graphics g = buffer.getGraphics();
			paint(g);

			return buffer;
		}

		@Override
		public void paint(Graphics g) {
			leftArea.position(getLeft(), getMiddleY(), 6);
			leftArea.paint(g);

			rightArea.position(getRight(), getMiddleY(), 10);
			rightArea.paint(g);
		}

		@Override
		public void pointerPressed(int x, int y) {
			// leftArea holds either a LeftArea or a RankArea, and each handles its own presses.
			if (leftArea.collideWish(x, y)) {
				leftArea.pointerPressed(x, y);
			} else if (rightArea.collideWish(x, y)) {
				rightArea.pointerPressed(x, y);
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			leftArea.pointerReleased(x, y);

			rightArea.pointerReleased(x, y);
		}

		@Override
		public void pointerDragged(int x, int y) {
			leftArea.pointerDragged(x, y);

			rightArea.pointerDragged(x, y);
		}

		/**
		 * 左边区域
		 * 
		 */
		private class LeftArea extends JObject_2 {

			private BossIcon bossIcon;

			private Explain explain;

			private RebornTime rebornTime;

			private ChallengeBtn btn;// 挑战按钮

			private RankBtn rankBtn;// 排名按钮

			public LeftArea() {
				initialization(x, y, 400, 320, anchor);
			}

			/**
			 * Rebuilds every child for the given boss. The countdown exists only when the server
			 * sent a positive reborn time.
			 */
			public void init(WorldBossData data) {
				bossIcon = new BossIcon(data.id);
				bossIcon.setHP(data.hp);

				rebornTime = null;
				if (data.rebornTime > 0) {
					rebornTime = new RebornTime(data.rebornTime);
				}

				explain = new Explain(data.explain);

				rankBtn = new RankBtn();
				btn = new ChallengeBtn();

			}

			@Override
			public void paint(Graphics g) {
				// paint works before init because each child is checked. rebornTime, btn and
				// rankBtn are set only by init, which also creates bossIcon and btn, the objects
				// they are positioned from.
				if (bossIcon != null) {
					bossIcon.position(getMiddleX(), getTop() + 40, 17);
					bossIcon.paint(g);
				}

				if (rebornTime != null) {
					rebornTime.position(bossIcon.getMiddleX(),
							bossIcon.getBottom() + 4, 17);
					rebornTime.paint(g);
				}

				if (explain != null) {
					explain.position(getMiddleX(), getBottom(), 33);
					explain.paint(g);
				}

				if (btn != null) {
					// The challenge button is placed from the icon's bottom-right corner, and the
					// rank button from the challenge button's edges.
					btn.position(bossIcon.getRight(), bossIcon.getBottom(),
							40);
					btn.paint(g);
				}

				if (rankBtn != null) {
					rankBtn.position(btn.getRight(), btn.getTop(), 40);
					rankBtn.paint(g);
				}
			}

			@Override
			public void pointerPressed(int x, int y) {
				// Presses go to the first control hit; each button acts only when released over
				// itself after its own press.
				if (btn != null && btn.collideWish(x, y)) {
					btn.push(true);
				} else if (rankBtn != null && rankBtn.collideWish(x, y)) {
					rankBtn.push(true);
				} else if (explain != null && explain.collideWish(x, y)) {
					explain.pointerPressed(x, y);
				}
			}

			@Override
			public void pointerReleased(int x, int y) {
				if (btn != null) {
					if (btn.ispush() && btn.collideWish(x, y)) {
						btn.action();
					}
					btn.push(false);
				}

				if (rankBtn != null) {
					if (rankBtn.ispush() && rankBtn.collideWish(x, y)) {
						rankBtn.action();
					}
					rankBtn.push(false);
				}

				if (explain != null) {
					explain.pointerReleased(x, y);
				}
			}

			/**
			 * 世界boss图标
			 * 
			 */
			private class BossIcon extends JObject_2 {

				private NumberC hp;// 世界boss血量

				private ImageObject name;// 世界boss名字

				private ImageObject boss;

				private ImageObject shadow;

				public BossIcon(int id) {
					// The name image is chosen by boss id, while the portrait is the same file for
					// every boss.
					name = new ImageObject(getImage("word_boss_" + id + ".png",
							47));
					boss = new ImageObject(getImage("boss_icon_1.png", 47));
					shadow = new ImageObject(getImage("boss_shadow.png",
							47));

					initialization(x, y, 400, boss.getHeight() + 16, anchor);
				}

				/**
				 * HP is shown as digits. A boss at zero HP or below has its portrait and name
				 * replaced with grayscale copies.
				 */
				public void setHP(int hp) {
					this.hp = new NumberC(String.valueOf(hp));

					if (hp <= 0) {
						boss = new ImageObject(Image
								.createGrayscaleImage(boss.getImage()));
						name = new ImageObject(Image
								.createGrayscaleImage(name.getImage()));
					}
				}

				@Override
				public void paint(Graphics g) {
					boss.position(getMiddleX(), getTop(), 17);
					boss.paint(g);

					shadow.position(getMiddleX(), getBottom(), 33);
					shadow.paint(g);

					name.position(boss.getMiddleX(), boss.getTop() - 16,
							33);
					name.paint(g);

					if (hp != null) {

						g.setColor(0xffffff);
						// Leader line from the portrait to the HP value: from x1 it rises 48 px
						// over 40 px, then runs 112 px right, and the number is centred at x1 +
						// 96, 4 px above the line. With x1 = 300 and y1 = 200, the line goes to
						// (340, 152), then to (452, 152), and the HP sits at (396, 148).
						int x1 = boss.getRight() - 32;
						int y1 = boss.getMiddleY() + 16;

						g
								.drawLine(x1, y1, x1 + 40, y1 - 48);
						g.drawLine(x1 + 40, y1 - 48, x1 + 152, y1 - 48);
						hp.position(x1 + 96, y1 - 52, 33);
						hp.paint(g);
					}
				}
			}

			/**
			 * 世界boss复活时间
			 * 
			 */
			private class RebornTime extends JObject_2 {

				private ImageObject word;

				private NumberC time;

				/**
				 * count is the clock reading at the previous paint; t is the time left in
				 * milliseconds.
				 */
				private long count;
				private long t;

				public RebornTime(long t) {
					this.t = t;

					word = new ImageObject(getImage("word_rebornlasttime.png",
							7));
					time = new NumberC(Tool.getLastTimeSMH(t));
					count = System.currentTimeMillis();

					initialization(x, y, word.getWidth() + time.getWidth() + 16,
							word.getHeight(), anchor);
				}

				@Override
				public void paint(Graphics g) {
					// Subtracts the milliseconds since the previous paint, so the countdown
					// follows wall time whatever the frame rate. For example, 60000 with 1000 ms
					// between paints becomes 59000.
					t -= System.currentTimeMillis() - count;
					time.setNumber(Tool.getLastTimeSMH(t), getRight(),
							getMiddleY(), 10);
					count = System.currentTimeMillis();
					time.paint(g);

					word.position(getLeft(), getMiddleY(), 6);
					word.paint(g);
				}

			}

			/**
			 * 说明
			 * 
			 */

			/**
			 * 挑战按钮
			 * 
			 */
			private class ChallengeBtn extends GlassButton {

				@Override
				public Image getWordImage() {
					return getImage("word_challenge.png", 7);
				}

				@Override
				public void action() {
					OutMedia.playVoice((byte) 4, 1);

					// Checks run in order: remaining challenges first, then whether the selected
					// boss is alive. dataBuffer[index] is the same object as the list entry at
					// index, because the list reply adds the buffer entries in order. Only then
					// does the confirmation dialog open.
					if (!data.canChallenge) {
						MessageBox.getInstance().sendMessage("您的挑战次数已耗尽");
					} else if (dataBuffer[index].getHp() > 0) {
						GameManage.loadModule(new ChallengeRequestScreen());
					} else {
						MessageBox.getInstance().sendMessage("魔物正处于沉睡状态中...");
					}
				}

			}

			/**
			 * 排名按钮
			 * 
			 */
			private class RankBtn extends GlassButton {

				@Override
				public Image getWordImage() {
					return getImage("word_btn_rank.png", 7);
				}

				@Override
				public void action() {
					OutMedia.playVoice((byte) 4, 1);

					// Swaps the left half of the panel for the current boss's ranking; BackBtn
					// swaps it back.
					midCanvas.leftArea = new RankArea(
							((WorldBossData) data.worldBossVec.elementAt(index)).rankList);
				}

			}

		}

		private class Explain extends JObject_2 {

			private ImageObject bg;

			private JList list;

			private JSlipC slip;

			public Explain(String context) {
				// The one-argument form uses the plain frame image, while RightArea passes a
				// resized frame.
				this(ImageReader.getImage("frame.png", 47),
						context);
			}

			public Explain(Image img, String text) {
				bg = new ImageObject(img);

				// The list is 72 px narrower than the frame, so the slider drawn 8 px past its
				// right edge still lies inside the frame. It is 16 px shorter for margins, and the
				// text wraps to the list width.
				list = new JList(bg.getWidth() - 72, bg.getHeight() - 16);

				CString context = new CString(Config.FONT_20, text, list
						.getWidth(), 4);
				context.setInsideColor(0xffffff);
				list.addOption(context);
				list.reset();

				// The slider is six sevenths of the list height, for example 171 px for a 200 px
				// list.
				slip = new JSlipC((list.getHeight() * 6 / 7));

				initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
			}

			@Override
			public void paint(Graphics g) {
				bg.position(getMiddleX(), getMiddleY(), 3);
				bg.paint(g);

				list.position(bg.getMiddleX() - 4, bg.getTop()
						+ 8, 17);
				list.paint(g);

				// The slider is drawn only when the list has content, and it is fed the list's
				// current scroll geometry on every paint.
				if (!list.isEmpty()) {
					slip.position(list.getRight() + 8, list.getMiddleY(),
							3);
					slip.updataradio(list.getTop(), list.firstElement()
							.getTop(), list.getTotalHeight(), list
							.getHeight(), list.getMoveHeight());
					slip.paint(g);
				}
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
				// startTime is called only once the list reports an actual drag.
				if (list.isDragged()) {
					slip.startTime();
				}
			}
		}

		/**
		 * 右边区域
		 * 
		 */
		private class RightArea extends JObject_2 {

			private Option[] option;

			private Explain explain;

			public RightArea() {
				initialization(x, y, 400, 320, anchor);
			}

			public void init(WorldBossData data) {
				// Five rows in fixed order. The last one, the kill-notes heading, has no value,
				// because the notes themselves are shown in explain beneath the rows.
				option = new Option[5];

				option[0] = new Option(getImage("word_boss_level.png",
						47), new NumberU(String
						.valueOf(data.level)));
				option[1] = new Option(getImage("word_threat.png", 47),
						new ThreatContext(data.getThreat()));
				option[2] = new Option(getImage("word_players.png", 47),
						new PlayerContext(data.getPlayerMin(),
						data.getPlayerMax()));
				option[3] = new Option(getImage("word_world_boss_bouns.png",
						47), new NumberU(String
						.valueOf(data.bonus)));
				option[4] = new Option(getImage(
						"word_world_boss_killexplain.png", 47),
						null);

				// The kill-notes frame is redrawn at 458 by 144 px.
				Image bg = new ViewFrame(getImage("frame.png", 47), 458, 144).getImage();

				explain = new Explain(bg, data.getKillInfo());
			}

			@Override
			public void paint(Graphics g) {
				if (option != null) {
					// Rows are stacked 36 px apart from the top-left, so the fifth row starts 144
					// px down.
					for (int i = 0; i < option.length; i++) {
						option[i]
								.position(getLeft(), getTop() + i * 36, 20);
						option[i].paint(g);
					}
				}

				if (explain != null) {
					explain.position(getMiddleX(), getBottom(), 33);
					explain.paint(g);
				}
			}

			@Override
			public void pointerPressed(int x, int y) {
				if (explain != null && explain.collideWish(x, y)) {
					explain.pointerPressed(x, y);
				}
			}

			@Override
			public void pointerReleased(int x, int y) {
				if (explain != null) {
					explain.pointerReleased(x, y);
				}
			}

			@Override
			public void pointerDragged(int x, int y) {
				if (explain != null) {
					explain.pointerDragged(x, y);

				}
			}

			/**
			 * 威胁值
			 * 
			 */
			private class ThreatContext extends JObject_2 {

				private NumberU num;

				private ImageObject xing;

				/**
				 * Number on the left, image on the right; the width includes an 8 px gap between
				 * them.
				 */
				public ThreatContext(int lv) {
					num = new NumberU(String.valueOf(lv));
					xing = new ImageObject(getImage("word_xing.png", 47));

					initialization(x, y, num.getWidth() + xing.getWidth() + 8,
							num.getHeight(), anchor);
				}

				@Override
				public void paint(Graphics g) {
					num.position(getLeft(), getMiddleY(), 6);
					num.paint(g);

					xing.position(getRight(), getMiddleY(), 10);
					xing.paint(g);
				}
			}

			/**
			 * 人数
			 * 
			 */
			private class PlayerContext extends JObject_2 {

				private NumberU num;

				private ImageObject ren;

				public PlayerContext(int min, int max) {
					// Shown as a single "min~max" string, for example 3~10.
					num = new NumberU(min + "~" + max);
					ren = new ImageObject(getImage("word_ren.png", 47));

					initialization(x, y, num.getWidth() + ren.getWidth() + 8,
							num.getHeight(), anchor);
				}

				@Override
				public void paint(Graphics g) {
					num.position(getLeft(), getBottom(), 36);
					num.paint(g);

					ren.position(getRight(), getBottom(), 40);
					ren.paint(g);
				}
			}

			/**
			 * 选项
			 * 
			 */
			private class Option extends JObject_2 {

				/**
				 * X offset from the row's left edge where each title is anchored. The divider and
				 * the value are then placed from the title's edges.
				 */
				private final int DELAY = 112;

				private ImageObject title;

				private JObject_2 context;

				private ImageObject line;

				public Option(Image imgTitle, JObject_2 context) {
					title = new ImageObject(imgTitle);
					this.context = context;
					// The divider image is loaded only for rows that have a value, and paint draws
					// it only in that case too.
					if (context != null) {
						line = new ImageObject(getImage("line5.png", 5));
					}

					initialization(x, y, 320, 32, anchor);
				}

				@Override
				public void paint(Graphics g) {
					title.position(getLeft() + DELAY, getBottom(), 40);
					title.paint(g);

					if (context != null) {
						line.position(title.getRight() - 8, getBottom(), 36);
						line.paint(g);

						context.position(line.getLeft() + 24,
								title.getMiddleY(), 6);
						context.paint(g);
					}

				}
			}
		}

		/**
		 * 排名界面
		 * 
		 */
		private class RankArea extends JObject_2 {

			private ImageObject bossname;

			private ImageObject word;

			private ImageObject line1;

			private ImageObject line2;

			private JList list;

			private JSlipC slip;

			private BackBtn backBtn;

			/**
			 * Builds one 65 px row per RankData in list order, which is rank order because the
			 * reply numbers entries as they arrive. The boss name image uses the shared index at
			 * construction time.
			 */
			public RankArea(Vector rank) {
				initialization(x, y, 400, 320, anchor);

				bossname = new ImageObject(getImage(
						"word_boss_"
								+ ((WorldBossData) data.worldBossVec
										.elementAt(index)).id + ".png",
						47));

				word = new ImageObject(getImage("word_title_totaldamagerank.png", 7));
				line1 = new ImageObject(getImage("line7.png", 5));
				line2 = new ImageObject(getImage("line2.png", 5));

				// The list takes the 320 px area minus 56 px, which leaves room above it for the
				// boss name and the title.
				list = new JList(getWidth(), getHeight() - 56);

				slip = new JSlipC((list.getHeight() * 6 / 7));

				backBtn = new BackBtn();

				for (int i = 0; i < rank.size(); i++) {
					RankData data = (RankData) rank.elementAt(i);

					RankOption o = new RankOption(list.getWidth() - 8, 65);
					o.init(data);

					list.addOption(o);
				}
			}

			@Override
			public void paint(Graphics g) {
				// Laid out bottom-up: the bottom line, the list resting on it, then the top line,
				// the title and the boss name, each placed 4 px above the previous one.
				line2.position(getMiddleX(), getBottom(), 33);
				line2.paint(g);

				list.position(getLeft(), getBottom() - 4, 36);
				list.paint(g);

				line1.position(getLeft(), list.getTop() - 4, 36);
				line1.paint(g);

				word.position(line1.getLeft() + 16, line1.getTop() - 4, 36);
				word.paint(g);

				bossname.position(word.getLeft(), word.getTop() - 4,
						36);
				bossname.paint(g);

				backBtn.position(getRight(), getTop(), 24);
				backBtn.paint(g);

				if (!list.isEmpty()) {
					slip.position(list.getRight(), list.getMiddleY(), 3);
					slip.updataradio(list.getTop(), list.firstElement()
							.getTop(), list.getTotalHeight(), list.getHeight(),
							list.getMoveHeight());
					slip.paint(g);
				}
			}

			@Override
			public void pointerPressed(int x, int y) {
				if (list.collideWish(x, y)) {
					list.pointerPressed(x, y);
				} else if (backBtn.collideWish(x, y)) {
					backBtn.push(true);
				}
			}

			@Override
			public void pointerReleased(int x, int y) {
				// The back button acts only when released over itself after a press; the release
				// always reaches the list too.
				if (backBtn.ispush() && backBtn.collideWish(x, y)) {
					backBtn.action();
				}

				backBtn.push(false);

				list.pointerReleased(x, y);
			}

			@Override
			public void pointerDragged(int x, int y) {
				list.pointerDragged(x, y);

				if (list.isDragged()) {
					slip.startTime();
				}
			}

			/**
			 * Empties the rank rows when this area is released.
			 */
			@Override
			protected void released() {
				list.removeAllElements();
			}

			/**
			 * 排名信息
			 * 
			 */
			private class RankOption extends JObject_2 {

				private RgbObject bg;

				private RankData data;

				private JObject_2 rank;

				private CString name;

				private LevelE level;

				private CString job;

				private ImageObject damage;

				private NumberC totalDamage;

				private ImageObject honor;

				private NumberC totalHonor;

				public RankOption(int w, int h) {
					initialization(x, y, w, h, anchor);
				}

				public void init(RankData data) {
					this.data = data;

					// Ranks 1 to 3 use icon images scaled to 60 by 60; from rank 4 on, the number
					// is drawn instead.
					if (data.rank < 4) {
						Image icon = getImage("icon_rank_" + data.rank + ".png", 6);

						Image img = Image.createImage(icon, 60, 60);

						rank = new ImageObject(img);
					} else {
						rank = new NumberA(String.valueOf(data.rank));
					}

					name = new CString(Config.FONT_ITALIC_18, data.name);
					name.setInsideColor(0xffffff);

					level = new LevelE();
					level.set(String.valueOf(data.level));

					job = new CString(Config.FONT_ITALIC_18, JobData
							.getName(data.job));
					job.setInsideColor(JobData.getJobColorInt(data.job));

					damage = new ImageObject(getImage("word_title_totaldamage.png",
							7));
					totalDamage = new NumberC(String.valueOf(data.damage));

					honor = new ImageObject(getImage("word_title_honorreward.png",
							7));
					totalHonor = new NumberC(String.valueOf(data.honor));

					// Even ranks get a translucent grey band (alpha 0x26 over 0xc0c0c0), which
					// stripes the rows.
					if (data.rank % 2 == 0) {
						bg = new RgbObject(getWidth(), getHeight(), 0x26c0c0c0);
					}
				}

				@Override
				public void paint(Graphics g) {
					if (bg != null) {
						bg.position(getMiddleX(), getMiddleY(), 3);
						bg.paint(g);
					}

					// Nothing but the band is drawn until init has set data.
					if (data != null) {
						rank.position(getLeft() + 40, getMiddleY(), 3);
						rank.paint(g);

						name.position(rank.getMiddleX() + 32, getTop() + 4,
								20);
						name.paint(g);

						level.position(name.getRight() + 16, name
								.getMiddleY(), 6);
						level.paint(g);

						job.position(name.getLeft(), getMiddleY(), 6);
						job.paint(g);

						// Damage and honor values are right-aligned 4 px from the row's right
						// edge, with their captions 144 px in from that edge.
						totalDamage.position(getRight() - 4, getMiddleY(),
								10);
						totalDamage.paint(g);

						damage.position(getRight() - 144, totalDamage
								.getMiddleY(), 10);
						damage.paint(g);

						totalHonor.position(getRight() - 4, getBottom() - 4,
								40);
						totalHonor.paint(g);

						honor.position(getRight() - 144, totalHonor.getBottom(),
								40);
						honor.paint(g);
					}
				}

			}

			/**
			 * 返回按钮
			 * 
			 */
			private class BackBtn extends GlassButton {

				@Override
				public Image getWordImage() {
					return getImage("word_return.png", 7);
				}

				@Override
				public void action() {
					OutMedia.playVoice((byte) 4, 1);

					// Replaces the ranking with a fresh boss view for the current index.
					midCanvas.leftArea = new LeftArea();

					((LeftArea) midCanvas.leftArea)
							.init((WorldBossData) data.worldBossVec
									.elementAt(index));
				}
			}

		}

	}

	/**
	 * 特效
	 * 
	 */
	private class MoveEffect extends JObject_2 {

		private ViewEffect now;

		private ViewEffect next;

		private int direction = 0;// 0右边进1左边进

		// 0.现在的 1.移动 2.下个的
		private byte state;

		/**
		 * ChallengeScreen.paint drops the effect as soon as this becomes true.
		 */
		public boolean finish;

		/**
		 * The old snapshot starts shrinking at once; the new one waits at the smallest scale until
		 * the slide is over.
		 */
		public MoveEffect(Image now, Image next, int direction) {
			initialization(x, y, now.getWidth(), now.getHeight(), anchor);

			this.direction = direction;

			this.now = new ViewEffect(now, false);
			this.now.start();

			this.next = new ViewEffect(next, true);
		}

		@Override
		public void paint(Graphics g) {
			// Three phases, advanced one step per paint: the old view shrinks, both views slide
			// sideways, then the new view grows back. Each phase ends when its ViewEffect, or the
			// slide position, reports done.
			switch (state) {
			case 0:
				now.position(getMiddleX(), getMiddleY(), 3);
				now.paint(g);

				if (now.finish) {
					state = 1;
				}
				break;
			case 1:
				// Direction 0 moves the old view toward a left edge one width beyond the effect's
				// left, with the new view attached to its right. Direction 1 moves it toward the
				// effect's right edge, with the new view attached to its left. The phase ends only
				// when Tool.wave brings the old view's left edge exactly onto its target.
				if (direction == 0) {
					now.position(Tool
							.wave(getLeft() - now.getWidth(), now.getLeft()),
							getMiddleY(), 6);
					next.position(now.getRight(), getMiddleY(), 6);

					if (getLeft() - now.getWidth() == now.getLeft()) {
						next.start();
						state = 2;
					}
				} else {
					now.position(Tool.wave(getRight(), now.getLeft()),
							getMiddleY(), 6);
					next.position(now.getLeft(), getMiddleY(), 10);

					if (getRight() == now.getLeft()) {
						next.start();
						state = 2;
					}
				}
				now.paint(g);
				next.paint(g);
				break;
			case 2:
				next.position(getMiddleX(), getMiddleY(), 3);
				next.paint(g);

				if (next.finish) {
					finish = true;
				}
				break;
			}
		}
	}

	/**
	 * 浏览效果
	 * 
	 */
	private class ViewEffect extends JObject_2 {

		/**
		 * Scale per frame: a forward effect steps from 1 down to 0.91, and a reversed one from
		 * 0.91 up to 1.
		 */
		private float[] SCALE = { 1f, 0.97f, 0.94f, 0.91f };

		private Image img;

		private boolean reverse;// 反转

		private boolean start;

		public boolean finish;

		private int frame;

		public ViewEffect(Image img, boolean reverse) {
			this.img = img;
			this.reverse = reverse;
			// A reversed effect starts at the smallest scale so it can grow back.
			if (reverse) {
				frame = SCALE.length - 1;
			}

			initialization(x, y, img.getWidth(), img.getHeight(), anchor);
		}

		public void start() {
			start = true;
		}

		@Override
		public void paint(Graphics g) {
			Matrix matrix = new Matrix();
			matrix.postScale(SCALE[frame], SCALE[frame]);

			// Centres the scaled image on this object. For an 800 px wide image at 0.94, the
			// scaled width is 752, so drawing starts 376 px left of centre.
			int drawX = getMiddleX()
					- ((int) (img.getWidth() * SCALE[frame]) >> 1);
			int drawY = getMiddleY()
					- ((int) (img.getHeight() * SCALE[frame]) >> 1);

			matrix.postTranslate(drawX, drawY);

			g.drawImage(img, matrix);

			matrix.postTranslate(-drawX, -drawY);

			// Advances one frame per paint once started. A forward effect paints at 1, 0.97, 0.94
			// and 0.91 and sets finish during the fourth paint; an effect that has not been
			// started keeps drawing its first frame.
			if (!finish && start) {
				if (reverse) {
					if (frame > 0) {
						frame--;
					} else {
						finish = true;
					}
				} else {
					if (frame < SCALE.length - 1) {
						frame++;
					} else {
						finish = true;
					}
				}
			}
		}

	}

	/**
	 * 世界boss数据
	 * 
	 */
	private class WorldBossData {

		private int id;

		private int hp;

		private int level;

		private int threat;// 威胁指数

		private int bonus;// 世界魔王奖励加成

		private int deadCount;// 世界魔王被击杀次数

		private long rebornTime;

		private int playerMin;// 最少人数

		private int playerMax;// 最大人数

		private String explain;// 说明

		private String killInfo;// 击败方式

		/**
		 * RankData entries from the type-3 reply, appended in rank order; reset() clears them.
		 */
		public Vector rankList;

		public WorldBossData() {
			rankList = new Vector();
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setHp(int hp) {
			this.hp = hp;
		}

		public void setLevel(int level) {
			this.level = level;
		}

		public void setThreat(int threat) {
			this.threat = threat;
		}

		public void setBonus(int bonus) {
			this.bonus = bonus;
		}

		public void setDeadCount(int deadCount) {
			this.deadCount = deadCount;
		}

		public void setRebornTime(long rebornTime) {
			this.rebornTime = rebornTime;
		}

		public void setPlayerMin(int playerMin) {
			this.playerMin = playerMin;
		}

		public void setPlayerMax(int playerMax) {
			this.playerMax = playerMax;
		}

		public void setExplain(String explain) {
			this.explain = explain;
		}

		public void setKillInfo(String killInfo) {
			this.killInfo = killInfo;
		}

		public int getId() {
			return id;
		}

		public int getHp() {
			return hp;
		}

		public int getLevel() {
			return level;
		}

		public int getThreat() {
			return threat;
		}

		public int getBonus() {
			return bonus;
		}

		public int getDeadCount() {
			return deadCount;
		}

		public long getRebornTime() {
			return rebornTime;
		}

		public int getPlayerMin() {
			return playerMin;
		}

		public int getPlayerMax() {
			return playerMax;
		}

		public String getExplain() {
			return explain;
		}

		public String getKillInfo() {
			return killInfo;
		}

	}

	/**
	 * 排名数据
	 * 
	 */
	private class RankData {

		/**
		 * One-based position, assigned from the entry's order in the reply rather than read from
		 * it.
		 */
		private int rank;

		private String name;

		private int level;

		private int job;

		private int joblevel;

		private int damage;

		private int honor;
	}

	private class RefreshBtn extends BlackButton {

		private Image bg_on;

		private Image bg_off;

		private CString context;

		private GemPrice price;

		/**
		 * Gem cost sent by the server; it is shown by GemPrice and passed into the confirmation
		 * text.
		 */
		private int iPrice;

		public RefreshBtn(int price) {
			iPrice = price;

			bg_on = getImage("black_button_on.png", 5);
			bg_off = getImage("black_button_off.png", 5);
			context = new CString(Config.FONT_20, "重置");
			context.setInsideColor(0xffffff);

			this.price = new GemPrice(price);

			initialization(x, y, bg_on.getWidth(), bg_on.getHeight(), anchor);
		}

		@Override
		public void paint(Graphics g) {
			if (ispush()) {
				g.drawImage(bg_off, getMiddleX(), getMiddleY(), 3);
			} else {
				g.drawImage(bg_on, getMiddleX(), getMiddleY(), 3);
			}

			context.position(getMiddleX() - 16, getMiddleY(), 3);
			context.paint(g);

			price.position(context.getRight() + 4, getMiddleY(), 6);
			price.paint(g);
		}

		@Override
		public boolean collideWish(int x, int y) {
			// The hit area extends 8 px above and below the button image; points exactly on an
			// edge do not count.
			return x > getLeft() && x < getRight() && y > getTop() - 8
					&& y < getBottom() + 8;
		}

		@Override
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			
			// A reset is offered only once the challenge has been used; otherwise the player just
			// gets a message.
			if (data.canChallenge) {
				MessageBox.getInstance().sendMessage("已是\"可挑战\"状态");
			} else {
				GameManage.loadModule(new Request(iPrice));
			}
		}

		/* 刷新协议 */
		private class RefreshReply implements NetReply {

			@Override
			public String getKey() {
				return String.valueOf(158);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				// The screen locked in confirm() is unlocked before parsing, so a failure while
				// reading still leaves it unlocked.
				Config.UnlockScreen();

				// This reply shares key 158 with the list reply. It is removed before reset()
				// runs, so the removal comes before the fresh Data registers its own reply under
				// that key.
				GameManage.net.removeReply(getKey());

				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);

					byte type = gdis.readByte();

					// Only type 2 is handled. State 0 plays a sound, confirms and refetches
					// everything through reset(); state 1 opens the not-enough-gems screen; any
					// other state does nothing visible.
					if (type == 2) {
						byte state = gdis.readByte();

						switch (state) {
						case 0:
							OutMedia.playVoice((byte) 6, 1);
							MessageBox.getInstance().sendMessage("重置成功");

							reset();
							break;
						case 1:
							GameManage
									.loadModule(new NotEnoughGemScreen(1));
							break;
						}
					}

					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

		/* 请求 */
		private class Request extends RequestScreen {

			private int price;

			public Request(int price) {
				this.price = price;

				init((GameCanvas.width >> 1), (GameCanvas.height >> 1),
						3);
			}

			@Override
			protected String getContext() {
				StringBuffer sb = new StringBuffer();

				sb.append("刷新列表，需\u300e" + '\u00A4');
				sb.append("6666cc");
				sb.append(price + "宝石");
				sb.append('\u00A4');
				sb.append("ffffff");
				sb.append("\u300f，确定这样做吗？");

				return sb.toString();
			}

			@Override
			protected void confirm() {
				GameManage.remove(this);

				// The screen stays locked until RefreshReply arrives or sending fails; the reply is
				// registered before the request is sent.
				Config.lockScreen();

				try {
					GameManage.net.addReply(new RefreshReply());

					// Command byte 2 asks for the reset; the list fetch uses bytes 0 and 3 on the
					// same command.
					GameManage.net.sendData(GameConfig.ACOM_WORLD_BOSS_LIST, (byte) 2);
				} catch (Exception e) {
					Config.UnlockScreen();
					e.printStackTrace();
				}
			}

			@Override
			protected void cancel() {
				GameManage.remove(this);
			}

		}
	}

	/**
	 * 挑战请求
	 * 
	 */
	private class ChallengeRequestScreen extends RequestScreen {

		public ChallengeRequestScreen() {
			super.init((GameCanvas.width >> 1),
					(GameCanvas.height >> 1), 3);
		}

		@Override
		protected String getContext() {
			return "确定挑战吗？";
		}

		@Override
		protected void confirm() {
			GameManage.remove(this);

			// A player in a team must be its leader, while a player with no team may challenge
			// alone. The double-damage screen receives the shared index, which identifies the
			// selected boss.
			if (MapManage.role.team != null && !MapManage.role.isTeamC()) {
				MessageBox.getInstance().sendMessage("您不是队长，不能进行此操作");
			} else {
				GameManage.loadModule(new DoubleDamageScreen(sbs, index));
			}
		}

		@Override
		protected void cancel() {
			GameManage.remove(this);
		}

	}

	/**
	 * 初始化世界boss信息的协议
	 * 
	 */
	private class Data {

		/**
		 * Holds the dataBuffer entries that the type-0 reply listed, in reply order.
		 */
		public Vector worldBossVec;// 世界boss

		public int resetPrice;

		public boolean canChallenge;// 是否可以挑战

		/**
		 * Set only after the type-3 rank reply; logic() waits on it.
		 */
		public boolean finish;

		public Data() {
			worldBossVec = new Vector();

			// The reply is registered before both requests are sent, so neither answer arrives
			// without a handler. If sending fails, finish is never set and the page builds no boss
			// widgets.
			try {
				GameManage.net
						.addReply(new WorldBossListReply());
				GameManage.net.sendData(GameConfig.ACOM_WORLD_BOSS_LIST, (byte) 0);
				GameManage.net.sendData(GameConfig.ACOM_WORLD_BOSS_LIST, (byte) 3);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/* 协议 */
		private class WorldBossListReply implements NetReply {

			@Override
			public String getKey() {
				return String.valueOf(158);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					byte type = gdis.readByte();

					// Type 0 reads each boss into dataBuffer[i] by position. The id byte is read
					// unsigned and made one-based, so byte 0 becomes id 1 and selects
					// word_boss_1.png. The reset price and the challenge flag follow the list.
					if (type == 0) {
						WorldBossData data;

						int length = gdis.readInt();
						for (int i = 0; i < length; i++) {
							data = dataBuffer[i];
							data.setId((gdis.readByte() & 0xff) + 1);
							data.setHp(gdis.readInt());
							data.setLevel(gdis.readByte() & 0xff);
							data.setBonus(gdis.readInt());
							data.setDeadCount(gdis.readInt());
							data.setRebornTime(gdis.readLong());

							worldBossVec.addElement(data);
						}

						resetPrice = gdis.readInt();
						canChallenge = gdis.readBoolean();

					} else if (type == 3) {
						// Type 3 reads one rank list per boss and looks entries up by position, so
						// type 0 must already have filled worldBossVec. A count larger than the
						// list size throws here, the catch below absorbs it, and finish stays
						// false.
						int length = gdis.readByte();
						for (int i = 0; i < length; i++) {
							WorldBossData wbd = (WorldBossData) worldBossVec
									.elementAt(i);

							int size = gdis.readInt();
							for (int j = 0; j < size; j++) {
								RankData data = new RankData();
								data.rank = j + 1;
								data.name = gdis.readUTF();
								data.damage = gdis.readInt();
								// Level, job and job level are read as signed bytes, unlike the
								// boss level above, which is masked to 0..255.
								data.level = gdis.readByte();
								data.job = gdis.readByte();
								data.joblevel = gdis.readByte();
								data.honor = gdis.readInt();

								wbd.rankList.addElement(data);
							}

						}

						finish = true;
					}

					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The reply stays registered after type 0 so that the type-3 answer under the same
				// key also reaches it; it is removed only once the ranks are in.
				if (finish) {
					GameManage.net.removeReply(getKey());
				}
			}

		}

	}

	/**
	 * 功能暂未开放提示
	 * 
	 */
	private class Request extends JObject_2 {

		private Background bg;

		private RgbObject strip;

		private int frame;

		public Request() {
			bg = new Background(180);
			// A dark 40 px band (alpha 0xe5) across the middle of the background, behind the
			// message.
			strip = new RgbObject(bg.getWidth(), 40, 0xe5000000);

			initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
		}

		@Override
		public void paint(Graphics g) {
			bg.position(getMiddleX(), getMiddleY(), 3);
			bg.paint(g);

			strip.position(bg.getMiddleX(), bg.getMiddleY(), 3);
			strip.paint(g);

			// The message blinks: it is drawn on 20 of every 40 paints, starting visible.
			if (frame % 40 < 20) {
				g.setFont(Config.FONT_24);
				g.setColor(0xffffff);
				g
						.drawString("功能暂未开放！", strip.getMiddleX(), strip
								.getMiddleY()
								- (Config.FONT_24.getHeight() >> 1), 17);

				g.setFont(GameCanvas.font);
			}

			frame++;
		}

	}

}
