/*
 * Builds a task detail panel on an InfoPlate 480 wide. It has a title row with the task name, a
 * center area that stacks the task giver, the description with target progress and the reward
 * lists, and a bottom row of gem, money, experience and prestige amounts. init(Task) fills every
 * part. beReward(true) has to run before init so that the first selective reward is preselected.
 * Pointer events pass from the plate to Center and on to Reward and Context. A tap on a reward
 * opens an item info module, and getRewardIndex reports the chosen selective reward. The close
 * button plays a sound and fires the EventConnect given to setEvent.
 */
package HD.screen.task;

import HD.connect.EventConnect;
import HD.data.PropBaseInfo;
import HD.data.instance.Task;
import HD.data.instance.TaskTarget;
import HD.data.prop.Prop;
import HD.effect.FlashRectEffect;
import HD.layout.Component;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.AnyItemInfo;
import HD.screen.iteminfo.connect.TaskItemInfo;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberC;

import JObject.ImageObject;
import JObject.JObject_2;
import JObject.PreciseLinearList;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

public class TaskPlate extends InfoPlate {

	/**
	 * Callback run when the close button is pressed; while it is null, closing does nothing here.
	 */
	private EventConnect event;
	private Title title = new Title();
	private Center center = new Center();
	private RightBottom rightBottom = new RightBottom();

	public TaskPlate() {
		super(480);

		// The three parts are built by the field initializers before this body runs, so they
		// already exist when handed to the plate.
		setTitle(title);
		setContext(center);
		setBottomContext(rightBottom);
		// The close button is added first, so buttons passed to addBtn later come after it.
		addFunctionBtn(new ExitBtn());
	}

	public void setEvent(EventConnect event) {
		this.event = event;
	}

	public void addBtn(JButton btn) {
		addFunctionBtn(btn);
	}

	/**
	 * Each part copies what it needs from the task at this moment; nothing repaints by itself if
	 * the task changes later.
	 */
	public void init(Task task) {
		title.set(task);
		center.set(task);
		rightBottom.set(task);
	}

	private void exit() {
		if (event != null) {
			event.action();
		}
	}

	/**
	 * Must be called before init for set to preselect the first selective reward; see Reward.set.
	 */
	public void beReward(boolean b) {
		center.beReward(b);
	}

	/**
	 * Returns the position of the chosen reward in the selective list, or -1 when none is chosen.
	 */
	public int getRewardIndex() {
		return center.getRewardIndex();
	}

	private class Center extends JObject_2 {

		private Entrust entrust;
		private Context context;
		private Reward reward;

		public Center() {
			// Width follows the plate's width minus 64, and the height is fixed at 312.
			initialization(x, y, TaskPlate.this.getWidth() - 64, 312, anchor);

			/* ========= Compoment Init ========= */

			entrust = new Entrust();
			context = new Context();
			reward = new Reward();
		}

		public int getRewardIndex() {
			return reward.getRewardIndex();
		}

		public void beReward(boolean b) {
			reward.beReward(b);
		}

		public void set(Task task) {
			entrust.set(task);
			context.set(task);
			reward.set(task);
		}

		/**
		 * Positions are recomputed on every frame, each child sitting 8 px below the previous one.
		 * Anchor 20 is Graphics.TOP|Graphics.LEFT, so the children follow the center's current
		 * position.
		 */
		public void paint(Graphics g) {
			/* ========= Compoment Position ========= */

			entrust.position(getLeft(), getTop(), 20);
			entrust.paint(g);

			context.position(entrust.getLeft(), entrust.getBottom() + 8, 20);
			context.paint(g);

			reward.position(context.getLeft(), context.getBottom() + 8, 20);
			reward.paint(g);
		}

		public void pointerPressed(int x, int y) {
			// Only Reward gets a press restricted to its bounds; Context always receives it, and
			// release and drag reach both so that a press ending elsewhere is still finished.
			if (reward.collideWish(x, y)) {
				reward.pointerPressed(x, y);
			}

			context.pointerPressed(x, y);
		}

		public void pointerReleased(int x, int y) {
			reward.pointerReleased(x, y);
			context.pointerReleased(x, y);

		}

		public void pointerDragged(int x, int y) {
			reward.pointerDragged(x, y);
			context.pointerDragged(x, y);
		}

		/**
		 * 任务条目 左对齐
		 * 
		 */
		private class Entrust extends JObject_2 {

			private CString context;
			private ImageObject word;
			private ImageObject line;

			public Entrust() {
				// A single row 28 px high that shows the task giver's name beside the label image.
				initialization(x, y, Center.this.getWidth(), 28, anchor);

				/* ============ Image Init ============= */
				word = new ImageObject(getImage("word_consign.png", 7));// 委托
				line = new ImageObject(getImage("line5.png", 5));
			}

			public void set(Task task) {
				// Text comes from task.getStartnpc(), drawn in white (16777215 is 0xFFFFFF).
				this.context = new CString(Config.FONT_20, task.getStartnpc());
				this.context.setInsideColor(16777215);
			}

			public void paint(Graphics g) {
				/* ========= Compoment Position ========= */
				word.position(getLeft() + 24, getMiddleY(), 3);
				word.paint(g);

				// Anchor 36 is BOTTOM|LEFT, so the rule line rests on the row's bottom, 16 px
				// right of the label. The name starts 16 px into it with anchor 6, LEFT|VCENTER.
				line.position(word.getRight() + 16, getBottom(), 36);
				line.paint(g);

				if (context != null) {
					context.position(line.getLeft() + 16, word.getMiddleY(), 6);
					context.paint(g);
				}
			}
		}

		/**
		 * 任务描述
		 * 
		 */
		private class Context extends JObject_2 {

			private CString context;
			private CString target;

			private ImageObject word;
			private ImageObject line1;
			private ImageObject line2;
			private ImageObject line3;

			public Context() {
				initialization(x, y, Center.this.getWidth(), 120, anchor);

				/* ============ Image Init ============= */
				word = new ImageObject(getImage("word_context.png", 7));// 任务
				line1 = new ImageObject(getImage("line9.png", 5));
				line2 = new ImageObject(getImage("line9.png", 5));
				line3 = new ImageObject(getImage("line9.png", 5));

			}

			public void set(Task task) {
				// The description wraps to the rule line's width minus 32, so it stays inside the
				// drawn lines.
				this.context = new CString(Config.FONT_20,
						task.getIntroduction(), line1.getWidth() - 32, 19);

				this.context.setInsideColor(16777215);

				// Builds the target progress text, left empty when the task type is 4. Targets "A"
				// at 2 of 5 and "B" at 0 of 1 give "A 2/5、B 0/1". With mission type 4, each entry
				// becomes "√A# 2/5" instead.
				StringBuffer sb = new StringBuffer();
				if (task.getType() != 4) {
					for (int i = 0; i < task.target.size(); i++) {
						TaskTarget target = (TaskTarget) task.target
								.elementAt(i);
						if (task.getMissontype() == 4) {
							sb.append("√" + target.getName() + "# "
									+ target.getAmount() + "/"
									+ target.getLimit());
						} else {
							sb.append(target.getName() + " "
									+ target.getAmount() + "/"
									+ target.getLimit());
						}

						if (i < task.target.size() - 1) {
							sb.append("、");
						}
					}
				}

				this.target = new CString(Config.FONT_20, sb.toString(),
						line1.getWidth() - 32, 19);

				// Target progress is drawn in yellow (16776960 is 0xFFFF00).
				this.target.setInsideColor(16776960);
				// For mission type 4, each target name that PropBaseInfo resolves to a prop gets a
				// tap event that opens item info for that prop's type and id. Names with no prop
				// stay plain text.
				if (task.getMissontype() == 4) {
					for (int i = 0; i < task.target.size(); i++) {
						TaskTarget tt = (TaskTarget) task.target.elementAt(i);
						// Declared final so the anonymous EventConnect below can capture it.
						final Prop p = PropBaseInfo.getInstance().getProp(
								tt.getName());
						if (p != null) {
							this.target.addEvent(tt.getName(),
									new EventConnect() {

										public void action() {
											GameManage
													.loadModule(new ItemInfoScreenData(
															new AnyItemInfo(p
																	.getType(),
																	p.getId())));
										}
									});
						}

					}

				}

			}

			public void paint(Graphics g) {
				/* ========= Compoment Position ========= */
				word.position(getLeft() + 24, getTop() + 8, 17);
				word.paint(g);

				// For the 120 px height this gives 40, so the three rule lines are drawn 40 px
				// apart.
				int des = (getHeight() / 3);

				line1.position(word.getRight() + 16, word.getBottom() + 4, 36);
				line1.paint(g);

				line2.position(line1.getLeft(), line1.getTop() + des, 36);
				line2.paint(g);

				line3.position(line2.getLeft(), line2.getTop() + des, 36);
				line3.paint(g);

				if (context != null) {
					// The description starts 10 px above the label's middle, and the targets
					// continue directly below its last line.
					context.position(line1.getLeft() + 16, word.getMiddleY()
							- 10, 20);
					context.paint(g);

					target.position(context.getLeft(), context.getBottom(), 20);
					target.paint(g);
				}
			}

			/**
			 * Relies on set having run, since target is created there.
			 */
			public void pointerPressed(int x, int y) {
				target.pointerPressed(x, y);
			}

			public void pointerReleased(int x, int y) {
				target.pointerReleased(x, y);
			}

			public void pointerDragged(int x, int y) {
				target.pointerDragged(x, y);
			}

		}

		/**
		 * Shows the selective rewards on the left and the fixed rewards from the middle, or only
		 * the fixed ones at the left edge.
		 */
		private class Reward extends JObject_2 {

			private ImageObject fixedStrip;
			private ImageObject selectiveStrip;

			private PreciseLinearList fixedRewards;
			private PreciseLinearList selectiveRewards;
			/**
			 * Records which list the last press hit; it is passed to TaskItemInfo when details
			 * open.
			 */
			private byte type; // 1 是选择奖励 2 是固定奖励

			/**
			 * The currently chosen selective reward; it is only assigned while light is on.
			 */
			private PropShell reward;

			private ImageObject selectiveWord;
			private ImageObject fixedWord;

			private FlashRectEffect effect;

			/**
			 * The shell under the current press, cleared of its pushed look on release.
			 */
			private PropShell selected;
			private Task task;
			/**
			 * Width of every reward cell; the flash effect is sized from it as 90 by 120.
			 */
			private int DES = 96;
			private boolean light;

			public Reward() {
				initialization(x, y, Center.this.getWidth(), 144, anchor);

				/* ============ Image Init ============= */
				fixedStrip = new ImageObject(getImage("name_strip.png", 5));
				selectiveStrip = new ImageObject(getImage("name_strip.png", 5));

				fixedWord = new ImageObject(getImage("word_propreward.png", 7));

			}

			/**
			 * When both lists exist, each list is DES times its count wide, capped at half the
			 * width minus 8. A lone list is capped at the full width minus 8. With a width of 416
			 * and 3 fixed rewards, the lone case gives min(408, 288) = 288, and with selective
			 * rewards too, min(288, 200) = 200.
			 */
			public void set(Task task) {
				this.task = task;
				if (task.fixedReward != null && task.fixedReward.length > 0) {
					int width = getWidth() - 8;

					if (task.selectiveReward != null && task.selectiveReward.length > 0) {

						this.selectiveWord = new ImageObject(getImage("word_choosereward.png", 7));
						width = DES * task.fixedReward.length;

						if (width > (getWidth() >> 1) - 8) {
							width = (getWidth() >> 1) - 8;
						}

					} else {
						int w = DES * task.fixedReward.length;
						if (width > w)
							width = w;
					}

					fixedRewards = new PreciseLinearList(width, 112);

					// Each reward item goes into its own PropBlock, which is wrapped in a
					// PropShell cell of width DES.
					for (int i = 0; i < task.fixedReward.length; i++) {
						PropBlock pb = new PropBlock();
						PropShell ps = new PropShell(pb);
						pb.add(task.fixedReward[i]);
						fixedRewards.addOption(ps);
					}
				}

				if (task.selectiveReward != null && task.selectiveReward.length > 0) {

					this.selectiveWord = new ImageObject(getImage("word_choosereward.png", 7));

					int width = getWidth() - 8;

					if (task.fixedReward != null && task.fixedReward.length > 0) {
						width = DES * task.selectiveReward.length;

						if (width > (getWidth() >> 1) - 8) {
							width = (getWidth() >> 1) - 8;
						}

					} else {
						int w = DES * task.selectiveReward.length;
						if (width > w)
							width = w;
					}

					selectiveRewards = new PreciseLinearList(width, 112);

					for (int i = 0; i < task.selectiveReward.length; i++) {
						PropBlock pb = new PropBlock();
						PropShell ps = new PropShell(pb);
						pb.add(task.selectiveReward[i]);
						selectiveRewards.addOption(ps);
					}

					// With light already on, the first selective reward becomes the chosen one, so
					// getRewardIndex returns 0 before any tap.
					if (light) {
						reward = (PropShell) selectiveRewards.firstElement();
						selected = reward;
					}
				}
			}

			/**
			 * true replaces any old flash, clearing it first. false only drops the flag, so an
			 * existing effect object is kept.
			 */
			public void beReward(boolean b) {
				light = b;

				if (b) {
					if (effect != null) {
						effect.clear();
						effect = null;
					}

					effect = new FlashRectEffect(DES - 6, 120);
				}
			}

			/**
			 * Finds the chosen shell by identity. reward is only ever taken from the selective
			 * list, so that list exists whenever reward is non-null.
			 */
			public int getRewardIndex() {
				if (reward != null) {
					if (!selectiveRewards.isEmpty()) {
						int length = selectiveRewards.size();

						for (int i = 0; i < length; i++) {
							PropShell ps = (PropShell) selectiveRewards
									.elementAt(i);
							if (ps == reward)
								return i;
						}
					}
				}

				return -1;

			}

			public void paint(Graphics g) {

				// Without selective rewards, the fixed strip and its label are drawn even when
				// there are no fixed rewards.
				if (selectiveRewards != null) {

					selectiveStrip
							.position(getLeft(), getTop(), Graphics.TOP
									| Graphics.LEFT);
					selectiveStrip.paint(g);

					selectiveWord.position(selectiveStrip.getLeft() + 16,
							selectiveStrip.getMiddleY(), Graphics.LEFT
									| Graphics.VCENTER);
					selectiveWord.paint(g);

					selectiveRewards.position(selectiveStrip.getLeft(),
							selectiveStrip.getBottom() + 8, Graphics.TOP
									| Graphics.LEFT);
					selectiveRewards.paint(g);

					if (fixedRewards != null) {
						fixedStrip.position(getMiddleX(), getTop(),
								Graphics.TOP | Graphics.LEFT);
						fixedStrip.paint(g);

						fixedWord.position(fixedStrip.getLeft() + 16, fixedStrip
								.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
						fixedWord.paint(g);

						fixedRewards.position(fixedStrip.getLeft(), fixedStrip
								.getBottom() + 8, Graphics.TOP | Graphics.LEFT);
						fixedRewards.paint(g);
					}

				} else {

					fixedStrip
							.position(getLeft(), getTop(), Graphics.TOP
									| Graphics.LEFT);
					fixedStrip.paint(g);

					fixedWord.position(fixedStrip.getLeft() + 16, fixedStrip
							.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
					fixedWord.paint(g);

					if (fixedRewards != null) {
						fixedRewards.position(fixedStrip.getLeft(), fixedStrip
								.getBottom() + 8, Graphics.TOP | Graphics.LEFT);
						fixedRewards.paint(g);
					}

				}

				// The flash is centered on the chosen reward and shifted one more pixel right and
				// down while that cell is pressed, matching the pushed offset.
				if (effect != null && reward != null) {
					if (reward.ispush())
						effect.position(reward.getMiddleX() + 2, reward
								.getMiddleY() + 1, Graphics.HCENTER
								| Graphics.VCENTER);
					else
						effect.position(reward.getMiddleX() + 1, reward
								.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);

					effect.paint(g);
				}
			}

			/**
			 * A press on a fixed reward marks it pushed and selected with type 2. A press on a
			 * selective reward does the same with type 1. While light is on, it also becomes the
			 * chosen reward, and the previous chosen cell loses its light if it differs.
			 */
			public void pointerPressed(int x, int y) {

				if (fixedRewards != null && fixedRewards.collideWish(x, y)) {
					fixedRewards.pointerPressed(x, y);

					PropShell pb = (PropShell) fixedRewards.getObject(x, y);
					if (pb != null) {
						pb.push(true);
						selected = pb;
						type = 2;
					}

				}
				if (selectiveRewards != null && selectiveRewards.collideWish(x, y)) {
					selectiveRewards.pointerPressed(x, y);

					PropShell pb = (PropShell) selectiveRewards
							.getObject(x, y);
					if (pb != null) {
						pb.push(true);
						selected = pb;

						if (light) {

							if (reward != null) {

								if (selected != reward) {
									reward.light(false);
								}
							}
							reward = pb;
						}
						type = 1;
					}

				}

			}

			/**
			 * The lists get the release first. If the pressed cell is still pushed and the release
			 * is inside it, a sound plays. Without a chosen reward, details open at once. With
			 * one, details open only if the chosen reward was already lit, and it is lit
			 * afterwards. So in choosing mode, the first tap on a selective reward picks it and
			 * the second opens its details.
			 */
			public void pointerReleased(int x, int y) {

				if (fixedRewards != null) {
					fixedRewards.pointerReleased(x, y);
				}
				if (selectiveRewards != null) {

					selectiveRewards.pointerReleased(x, y);
				}

				if (selected != null) {

					if (selected.ispush()) {
						if (selected.collideWish(x, y)) {
							OutMedia.playVoice((byte) 4, 1);

							if (task != null) {

								if (reward != null) {
									if (reward.islight()) {
										ItemInfoScreenData iisd = new ItemInfoScreenData(
												new TaskItemInfo(task.getId(),
														type, selected.pb
																.getProp()
																.getCode()));
										// Anchor BOTTOM|LEFT places the info box's lower left
										// corner 48 px left of the block's right edge and 48 px
										// below its top.
										iisd.position(selected.pb.getRight() - 48, selected.pb.getTop() + 48, Graphics.BOTTOM | Graphics.LEFT);
										GameManage.loadModule(iisd);
									}
									reward.light(true);

								} else {
									ItemInfoScreenData iisd = new ItemInfoScreenData(
											new TaskItemInfo(task.getId(),
													type, selected.pb.getProp()
															.getCode()));
									iisd.position(selected.pb.getRight() - 48,
											selected.pb.getTop() + 48,
											Graphics.BOTTOM | Graphics.LEFT);
									GameManage.loadModule(iisd);

								}

							}

						}
					}

					// Every press ends unpushed, whether or not the release landed inside the
					// cell.
					selected.push(false);

				}

			}

			public void pointerDragged(int x, int y) {

				if (fixedRewards != null) {
					fixedRewards.pointerDragged(x, y);
				}
				if (selectiveRewards != null) {
					selectiveRewards.pointerDragged(x, y);
				}
			}

			/**
			 * Fixed-width cell that centers a PropBlock. light marks the chosen reward, and the
			 * push state lives in the block.
			 */
			private class PropShell extends Component {

				public PropBlock pb;
				private boolean light;

				public PropShell(PropBlock pb) {
					this.pb = pb;
					initialization(x, y, DES, pb.getHeight(), anchor);
				}

				public void paint(Graphics g) {
					pb.position(getMiddleX(), getMiddleY(), Graphics.HCENTER
							| Graphics.VCENTER);
					pb.paint(g);
				}

				/**
				 * Frees the wrapped block when the cell is released.
				 */
				protected void released() {
					if (pb != null) {
						pb.clear();

					}
				}

				public void light(boolean b) {
					light = b;
				}

				public boolean islight() {
					return light;
				}

				public void push(boolean push) {
					pb.push(push);
				}

				public boolean ispush() {
					return pb.ispush();
				}

			}

		}

	}

	/**
	 * Sized to the quest icon; the task name is drawn 16 px to its right, both centered
	 * vertically.
	 */
	private class Title extends JObject_2 {

		private CString context;
		private ImageObject icon;

		public Title() {
			icon = new ImageObject(getImage("title_quest.png", 5));

			initialization(x, y, icon.getWidth(), icon.getHeight(), anchor);
		}

		public void set(Task task) {
			context = new CString(Font.getFont(0, 3, 28), task.getName());
			context.setInsideColor(16777215);
		}

		public void paint(Graphics g) {
			icon.position(getLeft(), getMiddleY(), Graphics.LEFT
					| Graphics.VCENTER);
			icon.paint(g);

			if (context != null) {
				context.position(icon.getRight() + 16, getMiddleY(),
						Graphics.LEFT | Graphics.VCENTER);
				context.paint(g);
			}
		}
	}

	/**
	 * Bottom row 304 by 24 listing the currency and experience rewards under a label image.
	 */
	private class RightBottom extends JObject_2 {

		private Image title;
		private Vector v;

		public RightBottom() {
			initialization(x, y, 304, 24, anchor);

			title = getImage("word_taskreward.png", 7);

			v = new Vector();
		}

		/**
		 * Adds one entry per amount above zero, in the order gem, money, experience, prestige;
		 * zero or negative amounts are skipped.
		 */
		public void set(Task task) {
			if (task.getGem() > 0) {
				v
						.addElement(new Comp(getImage("icon_gem.png", 6), task
								.getGem()));
			}

			if (task.getMoney() > 0) {
				v
						.addElement(new Comp(getImage("icon_money.png", 6),
								task.getMoney()));
			}

			if (task.getExp() > 0) {
				v.addElement(new Comp(getImage("icon_exp.png", 6),
						task.getExp()));
			}

			if (task.getPrestige() > 0) {
				v.addElement(new Comp(getImage("prestige.png", 9), task
						.getPrestige()));
			}

		}

		public void paint(Graphics g) {
			g.drawImage(title, getLeft(), getMiddleY(), Graphics.LEFT
					| Graphics.VCENTER);

			// Entries are laid out right to left. The first is anchored at the right edge and each
			// following one 8 px left of the previous, so gem ends up rightmost.
			for (int i = 0; i < v.size(); i++) {
				Comp c = (Comp) v.elementAt(i);

				if (i > 0) {
					Comp cc = (Comp) v.elementAt(i - 1);

					c.position(cc.getLeft() - 8, cc.getMiddleY(),
							Graphics.RIGHT | Graphics.VCENTER);
				} else {
					c.position(getRight(), getMiddleY(), Graphics.RIGHT
							| Graphics.VCENTER);
				}

				c.paint(g);
			}
		}

		private class Comp extends JObject_2 {

			private Image icon;
			private NumberC number;

			public Comp(Image icon, int n) {
				this.icon = icon;
				number = new NumberC(String.valueOf(n));

				// Width is the icon, a 4 px gap and the number, so the number right-aligned at
				// getRight sits just after the icon.
				initialization(x, y, icon.getWidth() + 4
						+ number.getWidth(), 24, anchor);
			}

			public void paint(Graphics g) {
				g.drawImage(icon, getLeft(), getMiddleY(), Graphics.LEFT
						| Graphics.VCENTER);

				number.position(getRight(), getMiddleY(), Graphics.RIGHT
						| Graphics.VCENTER);
				number.paint(g);
			}

			protected void released() {
				if (number != null) {
					number.clear();
				}
			}
		}
	}

	private class ExitBtn extends GlassButton {

		public Image getWordImage() {
			return getImage("word_close.png", 7);
		}

		/**
		 * Plays the close sound, then runs the plate's exit callback.
		 */
		public void action() {
			OutMedia.playVoice((byte) 3, 1);
			TaskPlate.this.exit();
		}
	}
}
