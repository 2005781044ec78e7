/*
 * Draws a round on-screen menu: a disc with a draggable knob in the middle and six buttons around
 * its rim. Dragging the knob toward a 60-degree sector, or tapping the ring, selects a button and
 * shows a label bar above the menu; on release the selection is queued and its action runs during
 * a later paint. When an object or NPC show button is set, the disc centre shows it instead, the
 * button highlights cycle, and a tap on the disc (or key code 32768) sends that object's function.
 * A corner arrow toggles Config.b_rightIncome; while it is true the menu is not drawn and only the
 * arrow takes input. The pointer handlers set shared state (push, waipush, jb, vec) that paint
 * reads afterwards.
 */
package HD.ui.map.menubar;

import HD.newhand.NewHandManage;
import HD.newhand.connect.useitem_block.UseItemBlockManage;
import HD.newhand.connect.useitem_block.event0.UseItemEventScreen0;
import HD.tool.Config;
import HD.tool.Tool;
import HD.ui.map.menubar.menubtn.GameMenuButton;
import HD.ui.map.menubar.menubtn.MenuButtonSystem;
import HD.ui.map.menubar.menubtn.MenuButton_Action;
import HD.ui.map.menubar.menubtn.MenuButton_Bag;
import HD.ui.map.menubar.menubtn.MenuButton_Dungoen;
import HD.ui.map.menubar.menubtn.MenuButton_Figure;
import HD.ui.map.menubar.menubtn.MenuButton_Friend;
import HD.ui.map.menubar.menubtn.MenuButton_Pk;
import HD.ui.map.menubar.menubtn.ObjectShowButton;
import HD.ui.map.uiinterface.UIConnect;
import HD.ui.object.button.JButton;

import JObject.ImageObject;
import JObject.JObject_2;

import engineModule.GameCanvas;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import melviRa.Triangle;

import other.Tools;

public class MenuBar extends JObject_2 implements UIConnect {
	/**
	 * Button chosen by the current press or drag, or null when the knob has not reached the rim;
	 * on release it is queued into vec.
	 */
	private GameMenuButton jb;
	/**
	 * push is true while a press that started on the disc is in progress in normal mode; waipush
	 * is true while a press that landed on the ring has not yet moved more than 3 pixels.
	 */
	private boolean push, waipush;
	private Disc disc;
	/**
	 * angle is the degrees per button slot (360 / 6 = 60); time is the pause in milliseconds
	 * started by check, where 0 means no pause.
	 */
	private short angle, time;
	private int expandR;
	/**
	 * flyangle is a rotation offset added to every button's slot angle; flyARC swings it between
	 * -limitangle and +limitangle, and startexpand steps it from -120 up to 0 over expandtime
	 * steps.
	 */
	private byte limitangle = 4, flyangle, expandtime, expandcount;
	/**
	 * Buttons in slot order; a button's index is both its sector number and its row in
	 * ShowBar.SOURCE.
	 */
	private Vector v;

	private byte offR = 1;
	private int waix, waiy;
	public MenuButton_Bag bagBtn;

	/**
	 * Holds at most the one released button waiting to fire; vecnum counts the paints it has
	 * waited.
	 */
	private Vector vec;
	private byte vecnum;

	private ObjectShowButton objshowbutton;
	private ObjectShowButton npcshowbutton;

	/**
	 * True while zhuan is cycling highlights, so stopzhuan clears them only once.
	 */
	private boolean objshow;
	private ShowBar showbar;
	/**
	 * showindex is the highlighted button in the cycle (0..5); zhuancount counts paints since the
	 * last step.
	 */
	private byte showindex, zhuancount;

	public MenuBar(int x, int y, int anchor) {
		// The disc must exist first, because the menu's own bounds are taken from its size below.
		disc = new Disc(x, y, anchor);

		bagBtn = new MenuButton_Bag();

		v = new Vector();

		/** 按钮添加顺序与初始按钮位置及图片顺序对应 **/
		addButton(new MenuButton_Dungoen());
		addButton(new MenuButton_Action());
		addButton(new MenuButton_Pk());
		addButton(bagBtn);
		addButton(new MenuButton_Figure());
		addButton(new MenuButton_Friend());

		initialization(x, y, disc.getWidth(), disc.getHeight(), anchor);

		// Runs after all buttons are added, since the slot angle is 360 divided by the button
		// count.
		initangle();

		vec = new Vector();
	}

	private void addButton(GameMenuButton btn) {
		v.addElement(btn);
	}

	private void initangle() {
		// Fixed offsets from the disc's top-left corner for each of the six buttons, applied with
		// anchor 20 (top-left).
		int[] xx = { 127, 89, 12, 0, 11, 89};
		int[] yy = { 49, 107, 108, 49, 3, 3};

		angle = (short) (360 / v.size());
		expandR = 0;
		flyangle = -120;
		expandtime = 10;

		int length = v.size();
		for (int i = 0; i < length; i++) {
			GameMenuButton b = (GameMenuButton) v.elementAt(i);
			b.position(disc.getLeft() + xx[i], disc.getTop() + yy[i], 20);
		}

		// With flyangle -120 and 10 steps, each step adds 12 degrees, so the fly-out lands exactly
		// on 0.
		singleangle = (byte) (-flyangle / expandtime);

		// Integer division may leave the radius short of the rim after 10 steps; startexpand snaps
		// it to the full radius on the last step.
		singlerange = (byte) (disc.getWidth() / 2 / expandtime);
	}

	/**
	 * Maps the knob's drag angle to a button: with agl 30, angles 0-29 give 0, 30-89 give 1,
	 * 90-149 give 2, and so on, so each button covers 60 degrees centred on a multiple of 60.
	 */
	private void initIcon() {
		int agl = angle / 2;

		// 六部分，每部分60度，0号占0度两侧
		int mark = (disc.getMoveAngle() / agl + 1) / 2;

		// Angles 330-359 give (11 + 1) / 2 = 6, which wraps back to button 0.
		if (mark >= v.size()) {
			mark = 0;
		}

		// A button counts as selected only when the drag distance plus the knob radius reaches the
		// disc's rim; a shorter drag selects the centre system button, shown in the bar as entry
		// 6.
		if (disc.getMoveR() + disc.getradius() >= disc.getWidth() / 2) {
			int length = v.size();
			for (int i = 0; i < length; i++) {
				GameMenuButton b = (GameMenuButton) v.elementAt(i);
				b.push(false);
			}

			((GameMenuButton) v.elementAt(mark)).push(true);

			jb = (GameMenuButton) v.elementAt(mark);

			if (showbar == null) {
				showbar = new ShowBar(jb, mark);
			} else {
				showbar.createBar(jb, mark);
			}
		} else {
			int length = v.size();
			for (int i = 0; i < length; i++) {
				GameMenuButton b = (GameMenuButton) v.elementAt(i);
				b.push(false);
			}

			jb = null;

			if (showbar == null) {
				showbar = new ShowBar(disc.mid, (byte) 6);
			} else {
				showbar.createBar(disc.mid, 6);
			}
		}

	}

	// 飞出
	private void startexpand() {
		// Each call advances one fly-out step, placing every button on a circle of the growing
		// radius around the disc centre (anchor 3 = centred); once flyangle reaches 0 further
		// calls do nothing.
		if (flyangle != 0) {
			expandcount++;

			flyangle += singleangle;
			if (expandR < disc.getWidth() / 2) {
				expandR += singlerange;
			}

			if (expandcount >= expandtime) {
				flyangle = 0;
				expandR = disc.getWidth() / 2;
			}

			int length = v.size();
			for (int i = 0; i < length; i++) {
				GameMenuButton b = (GameMenuButton) v.elementAt(i);

				b.position((int) (disc.getMiddleX()
						+ Math.cos(Math.toRadians(angle * i + flyangle))
						* (expandR + offR) - 1), (int) (disc.getMiddleY()
						+ Math.sin(Math.toRadians(angle * i + flyangle))
						* (expandR + offR) + 1), 3);
			}
		}
	}

	/**
	 * Puts all buttons back at the disc centre rotated -120 degrees, so the fly-out animation can
	 * run again from the start.
	 */
	public void resetexpand() {
		expandR = 0;
		flyangle = -120;
		expandcount = 0;

		int length = v.size();
		for (int i = 0; i < length; i++) {
			GameMenuButton b = (GameMenuButton) v.elementAt(i);

			b.position((int) (disc.getMiddleX()
					+ Math.cos(Math.toRadians(angle * i + flyangle))
					* (expandR + offR) - 1), (int) (disc.getMiddleY()
					+ Math.sin(Math.toRadians(angle * i + flyangle)) * (expandR + offR) + 1),
					3);
		}
	}

	@Override
	public void paint(Graphics g) {
		// While this flag is set only the corner arrow is drawn.
		if (Config.b_rightIncome) {

		} else {
			disc.paint(g);

			int length = v.size();
			for (int i = 0; i < length; i++) {
				GameMenuButton b = (GameMenuButton) v.elementAt(i);
				b.paint(g);
			}

			if (showbar != null) {
				showbar.paint(g);
			}

			// Fires the queued button once it no longer shows as pushed: the first such paint
			// raises vecnum to 1 and the second runs action, so the action follows the release by
			// one drawn frame.
			if (!vec.isEmpty()) {
				if (!((GameMenuButton) vec.firstElement()).ispush()) {
					if (vecnum >= 1) {
						((GameMenuButton) vec.firstElement()).action();
						vec.removeAllElements();
						vecnum = 0;
					} else {
						vecnum++;
					}
				}
			}

			// While a show button occupies the centre, any press on the disc is cancelled and the
			// knob is reset.
			if (objshowbutton == null && npcshowbutton == null) {
				stopzhuan();
			} else {
				if (push == true) {
					push = false;
					if (showbar != null) {
						showbar.setShow(false);
					}
					disc.reset();
				}
			}

			/******************************** 新手引导 *************************/
			if (NewHandManage.canStart()) {
				// When guide step 1 is active and its block is on screen 0, hands this menu to the
				// guide's first event.
				if (NewHandManage.hasActive((byte) 1)) {
					switch (UseItemBlockManage.screen) {
					case 0:
						UseItemBlockManage.next(new UseItemEventScreen0(this));
						break;
					default:
						break;
					}
				}
			}
			/******************************** 新手引导结束 *************************/
		}

		// The arrow is drawn in both modes, pinned 8 pixels beyond the bottom-right screen corner.
		arrowRound.position(GameCanvas.width + 8, GameCanvas.height + 8, Graphics.RIGHT
				| Graphics.BOTTOM);
		arrowRound.paint(g);
	}

	/**
	 * Called on every disc paint while a show button is displayed: every third call it moves the
	 * highlight to the next of the six buttons, wrapping from 5 to 0, and lights exactly one.
	 */
	private void zhuan() {
		objshow = true;

		if (zhuancount < 2) {
			zhuancount++;
		} else {
			zhuancount = 0;
			showindex++;
			if (showindex > 5) {
				showindex = 0;
			}
		}

		// The loop bound is fixed at 6, matching the six buttons added in the constructor.
		for (int i = 0; i < 6; i++) {
			GameMenuButton b = (GameMenuButton) v.elementAt(i);
			b.push(false);

			if (i == showindex) {
				b.push(true);
			}
		}
	}

	private void stopzhuan() {
		if (objshow == true) {
			objshow = false;

			for (int i = 0; i < 6; i++) {
				GameMenuButton b = (GameMenuButton) v.elementAt(i);
				b.push(false);
			}
		}
	}

	@Override
	public void movement() {

	}

	@Override
	public boolean collideWish(int x, int y) {
		// In hidden mode only the arrow's area counts as a hit.
		if (Config.b_rightIncome) {
			return arrowRound.collideWish(x, y);
		} else {
			return arrowRound.collideWish(x, y) ? true : super.collideWish(x, y);
		}
	}

	public void KeyReleasedTV(int code) {
		// Key code 32768 acts like a tap on the disc while a show button is set; the object button
		// takes precedence over the NPC button.
		if (code == 32768) {
			if (objshowbutton != null) {
				try {
					if (!objshowbutton.isCaiJin()) {
						objshowbutton.sendItemFun();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else if (npcshowbutton != null) {
				if (!npcshowbutton.isNpcDialog()) {
					npcshowbutton.sendNpcFun();
				}
			}
		}
	}

	/**
	 * Places the buttons on the full rim rotated by flyangle and swings that angle: to +4 and back
	 * when flyright is true, otherwise to -4 and back, holding at each extreme until delay exceeds
	 * delaytime.
	 */
	public void flyARC() {
		int length = v.size();
		for (int i = 0; i < length; i++) {
			GameMenuButton b = (GameMenuButton) v.elementAt(i);
			b.position((int) (disc.getMiddleX() + Math.cos(Math.toRadians(angle * i + flyangle))
					* (disc.getWidth() / 2 + offR) - 1), (int) (disc.getMiddleY() + Math
					.sin(Math.toRadians(angle * i + flyangle))
					* (disc.getWidth() / 2 + offR) + 1), 3);
		}

		// 圆周控制
		if (flyright == true) {
			if (moderight == false) {

				if (flyangle < limitangle) {
					count++;

					// At the two ends of the swing a degree takes delaycount1 (2) calls, elsewhere
					// delaycount2 (1) call, so the motion slows near 0 and near the limit.
					if (flyangle == 0 || flyangle == limitangle - 1) {
						if (count % delaycount1 == 0) {
							flyangle++;
							count = 0;
						}
					} else {
						if (count % delaycount2 == 0) {
							flyangle++;
							count = 0;
						}
					}

				} else {
					delay++;

					if (delay > delaytime) {
						moderight = true;
						delay = 0;
						count = 0;
					}
				}

			} else {
				if (flyangle > 0) {
					count++;

					if (flyangle == 1 || flyangle == limitangle - 1) {
						if (count % delaycount1 == 0) {
							flyangle--;
							count = 0;
						}
					} else {
						if (count % delaycount2 == 0) {
							flyangle--;
							count = 0;
						}
					}

				} else {
					// After returning to 0 from the right the next swing goes left, and countM
					// records one finished half swing.
					flyright = flyright == true ? false : true;

					moderight = false;
					delay = 0;
					count = 0;

					countM++;
					// 使下一次计数即触发移动
					count = (byte) (delaycount1 - 1);
				}
			}
		} else {

			if (modeleft == true) {

				if (flyangle < 0) {
					count++;

					if (flyangle == -limitangle + 1 || flyangle == -1) {
						if (count % delaycount1 == 0) {
							flyangle++;
							count = 0;
						}
					} else {
						if (count % delaycount2 == 0) {
							flyangle++;
							count = 0;
						}
					}

				} else {
					// Mirror of the right-hand return: the left swing ends at 0, flips direction
					// and counts one more half swing.
					flyright = flyright == true ? false : true;

					delay = 0;
					count = 0;

					modeleft = false;
					// 使下一次计数即触发移动
					count = (byte) (delaycount1 - 1);

					countM++;
				}

			} else {

				if (flyangle > -limitangle) {
					count++;

					if (flyangle == 0 || flyangle == -limitangle + 1) {
						if (count % delaycount1 == 0) {
							flyangle--;
							count = 0;
						}
					} else {
						if (count % delaycount2 == 0) {
							flyangle--;
							count = 0;
						}
					}

				} else {
					delay++;

					if (delay > delaytime) {
						modeleft = true;
						delay = 0;
						count = 0;
					}
				}
			}
		}
	}

	/**
	 * With maxcountM 1, once two half swings have finished (one each way) a pause is started: the
	 * random factor from Tool.getRandom(1, 2) times 1000 ms, timed from now.
	 */
	private void check() {
		if (time == 0) {
			if (countM / 2 >= maxcountM) {
				time = (short) (Tool.getRandom(1, 2) * 1000);
				currenttime = System.currentTimeMillis();
			}
		}
	}

	/**
	 * Returns true when no pause is pending; when a pending pause has elapsed it clears the pause
	 * and the swing count and picks a random direction for the next swing.
	 */
	private boolean isStart() {
		if (time != 0) {
			if (System.currentTimeMillis() - currenttime >= time) {

				time = 0;
				countM = 0;
				if (Tool.getRandom(0, 1) == 0) {
					flyright = true;
				} else {
					flyright = false;
				}

				return true;
			} else {
				return false;
			}
		} else {
			return true;
		}
	}

	/** 指针处理 */

	@Override
	public void pointerPressed(int x, int y) {
		// The arrow has priority: a press on it flips the display mode.
		if (arrowRound.collideWish(x, y)) {
			arrowRound.check();
			arrowRound.push(true);
		} else {
			waipush = false;

			if (objshowbutton == null && npcshowbutton == null) {
				if (disc.collideWish(x, y)) {
					push = true;
					disc.pointerPressed(x, y);

					// A press on the ring, between the knob and the rim, picks the button directly
					// from its angle about the disc centre, using the same 60-degree sectors as
					// initIcon.
					if (disc.getradius(x, y) > disc.getradius()
							&& disc.getradius(x, y) < disc.Radius) {
						int agl = angle / 2;
						int _angle = Triangle.angle(disc.originX, disc.originY, x, y);
						int mark = (_angle / agl + 1) / 2;

						if (mark >= v.size()) {
							mark = 0;
						}

						((GameMenuButton) v.elementAt(mark)).push(true);

						jb = (GameMenuButton) v.elementAt(mark);

						if (showbar == null) {
							showbar = new ShowBar(jb, mark);
						} else {
							showbar.createBar(jb, mark);
						}

						waipush = true;

						waix = x;
						waiy = y;

					} else {
						// A press on the knob itself goes through initIcon; moveR is cleared by
						// disc.reset on each release, so this normally selects the centre system
						// entry.
						initIcon();
					}
				}
			} else {
				// With a show button set, a press only arms discpush; the release must also land
				// on the disc to fire.
				if (disc.collideWish(x, y)) {
					disc.discpush = true;
					disc.pointerPressed(x, y);
				}
			}
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (Config.b_rightIncome) {

		} else {
			if (objshowbutton != null) {
				if (disc.discpush == true && disc.collideWish(x, y)) {
					try {
						disc.discpush = false;

						if (!objshowbutton.isCaiJin()) {
							objshowbutton.sendItemFun();
						}

					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} else if (npcshowbutton != null) {
				if (disc.discpush == true && disc.collideWish(x, y)) {
					disc.discpush = false;

					if (!npcshowbutton.isNpcDialog()) {
						npcshowbutton.sendNpcFun();
					}
				}
			} else {
				// A ring press already fixed jb, so initIcon is rerun only for knob presses, to
				// take the knob's final drag position.
				if (waipush == false) {
					initIcon();
				}

				int length = v.size();
				for (int i = 0; i < length; i++) {
					GameMenuButton b = (GameMenuButton) v.elementAt(i);
					b.push(false);
				}

				// The chosen button is not fired here but queued for paint; with no button chosen,
				// a press that both started and ended on the disc runs the centre system button.
				if (jb != null) {
					vec.addElement(jb);
					vecnum = 0;
				} else {

					if (push == true && disc.collideWish(x, y)) {
						disc.action();
					}
				}

				if (showbar != null) {
					showbar.setShow(false);
				}
			}

			push = false;
			waipush = false;

			// Move data is cleared on every release, so the next knob drag starts from zero.
			disc.reset();
			disc.pointerReleased(x, y);

			arrowRound.push(false);
		}
	}

	@Override
	public void pointerDragged(int x, int y) {
		if (Config.b_rightIncome == false) {
			if (arrowRound.collideWish(x, y) == false) {
				if (objshowbutton == null && npcshowbutton == null) {
					if (push == true) {
						if (waipush) {
							// A ring press turns into a knob drag only after moving more than 3
							// pixels on either axis, so small jitter keeps the tapped button.
							if (Math.abs(waix - x) > 3 || Math.abs(waiy - y) > 3) {
								waipush = false;

								disc.pointerDragged(x, y);
								initIcon();
							}
						} else {
							disc.pointerDragged(x, y);
							initIcon();
						}
					}
				}
			}
		}
	}

	/**
	 * Cancels a press in progress without firing anything: the selection, highlights and bar are
	 * cleared and the knob is released.
	 */
	public void resetpointerReleased() {
		if (objshowbutton == null && npcshowbutton == null) {
			push = false;

			jb = null;
			int length = v.size();
			for (int i = 0; i < length; i++) {
				GameMenuButton b = (GameMenuButton) v.elementAt(i);
				b.push(false);
			}

			if (showbar != null) {
				showbar.setShow(false);
			}
		} else {
			if (objshowbutton != null) {
				if (disc.discpush == true && disc.collideWish(x, y)) {
					disc.discpush = false;
				}
			} else if (npcshowbutton != null) {
				if (disc.discpush == true && disc.collideWish(x, y)) {
					disc.discpush = false;
				}
			}
		}

		disc.reset();
		disc.pointerReleased(x, y);
	}

	public ObjectShowButton getshowbutton() {
		return objshowbutton;
	}

	/**
	 * The previous button is cleared before it is replaced; passing null returns the menu to
	 * normal mode.
	 */
	public void setObjectShowButton(ObjectShowButton obj) {
		if (objshowbutton != null) {
			objshowbutton.clear();
		}

		objshowbutton = obj;

	}

	public ObjectShowButton getNpcshowbutton() {
		return npcshowbutton;
	}

	public void setNpcShowButton(ObjectShowButton objnpc) {
		if (npcshowbutton != null) {
			npcshowbutton.clear();
		}

		npcshowbutton = objnpc;

	}

	// 盘
	private class Disc extends JObject_2 {
		private ImageObject disc;
		private MidRound round;

		/**
		 * originX/originY is the disc centre, and Radius and radius are the disc and knob radii,
		 * all fixed when the disc is built.
		 */
		private int originX, originY;
		private int Radius;

		/**
		 * Pointer position at press time; the knob follows the pointer's offset from this point,
		 * not its absolute position.
		 */
		private int discx, discy;
		private int radius;
		/**
		 * Distance and angle of the knob's offset from the disc centre, read by initIcon to choose
		 * a button.
		 */
		private int moveR, moveangle;
		private boolean discpush;
		/**
		 * Direction code set by checkdirect and cleared to 0 while the knob returns.
		 */
		private byte mark;

		private MenuButtonSystem mid;

		public Disc(int x, int y, int anchor) {
			disc = new ImageObject(getImage("disc.png", 24), x, y,
					anchor);
			round = new MidRound(disc.getMiddleX(), disc.getMiddleY(), Graphics.HCENTER
					| Graphics.VCENTER);
			mid = new MenuButtonSystem();
			initialization(x, y, disc.getWidth(), disc.getHeight(), anchor);

			mid.position(disc.getMiddleX() + 2, disc.getMiddleY(), Graphics.HCENTER
					| Graphics.VCENTER);

			originX = disc.getMiddleX();
			originY = disc.getMiddleY();

			Radius = disc.getWidth() / 2;

			radius = round.getWidth() / 2;
		}

		/**
		 * The centre shows the system button, or the object or NPC show button, which drives zhuan
		 * or stopzhuan depending on the show button's state.
		 */
		public void paint(Graphics g) {
			disc.paint(g);

			mid.position(round.getMiddleX() + 2, round.getMiddleY(), Graphics.HCENTER
					| Graphics.VCENTER);

			if (objshowbutton != null) {
				if (objshowbutton.isCaiJin()) {
					mid.paint(g);
					stopzhuan();
				} else {
					objshowbutton.position(disc.getMiddleX() + 2, disc.getMiddleY(), Graphics.HCENTER
							| Graphics.VCENTER);
					objshowbutton.paint(g);
					zhuan();
				}
			} else if (npcshowbutton != null) {
				if (npcshowbutton.isNpcDialog()) {
					mid.paint(g);
					stopzhuan();
				} else {
					npcshowbutton.position(disc.getMiddleX() + 2, disc.getMiddleY(), Graphics.HCENTER
							| Graphics.VCENTER);
					npcshowbutton.paint(g);
					zhuan();
				}
			} else {
				mid.paint(g);
			}

			round.paint(g);

			render(g);

			// When no press is held, each paint moves the knob toward the disc centre through
			// Tools.wavex until it is back in place.
			if (MenuBar.this.push == false) {
				if (originX != round.getMiddleX() || originY != round.getMiddleY()) {
					round.setMiddleX(Tools.wavex(originX, round.getMiddleX()));
					round.setMiddleY(Tools.wavex(originY, round.getMiddleY()));
					mark = 0;
				}
			}
		}

		private void render(Graphics g) {
		}

		public void action() {
			mid.action();
		}

		public void pointerPressed(int x, int y) {
			round.push(true);

			discx = x;
			discy = y;
		}

		public void pointerReleased(int x, int y) {
			round.push(false);
		}

		public void pointerDragged(int x, int y) {
			initXY(x, y);

			checkdirect(getMoveAngle());
		}

		public void reset() {
			moveR = 0;
			moveangle = 0;
		}

		/**
		 * Moves the knob by the drag offset; if it would pass the rim it is clamped onto the
		 * circle of radius Radius - radius at the same angle, e.g. with Radius 60 and radius 20 a
		 * 50-pixel drag stops at 40. moveR keeps the unclamped distance.
		 */
		private void initXY(int x, int y) {
			int tempx = originX + (x - discx);
			int tempy = originY + (y - discy);

			int r = getradius(tempx, tempy);
			int _angle = Triangle.angle(originX, originY, tempx, tempy);

			moveR = r;
			moveangle = _angle;

			if (radius + r > Radius) {
				int _x = Triangle.cos(_angle, Radius - radius) + originX;
				int _y = Triangle.sin(_angle, Radius - radius) + originY;

				round.setMiddleX(_x);
				round.setMiddleY(_y);
			} else {
				round.setMiddleX(tempx);
				round.setMiddleY(tempy);
			}
		}

		private int getradius(int x, int y) {
			return (int) Math.sqrt((x - originX) * (x - originX) + (y - originY)
					* (y - originY));
		}

		public int getMoveAngle() {
			return moveangle;
		}

		public int getMoveR() {
			return moveR;
		}

		public int getradius() {
			return radius;
		}

		public JButton getSysButton() {
			return mid;
		}

		/**
		 * Sorts the angle into four quadrants: 45-134 gives 2, 225-314 gives 1, 135-224 gives 3,
		 * and anything else (315-359 or 0-44) gives 4.
		 */
		private void checkdirect(int angle) {
			if (angle >= 45 && angle < 135) {
				mark = 2;
			} else if (angle >= 225 && angle < 315) {
				mark = 1;
			} else {
				if (angle < 315 && angle >= 45) {
					if (angle >= 135 && angle < 225) {
						mark = 3;
					}
				} else {
					mark = 4;
				}
			}
		}
	}

	/**
	 * The knob: a button that draws its pressed or normal image centred on its own middle point.
	 */
	private class MidRound extends JButton {
		private ImageObject round;
		private ImageObject roundpush;

		public MidRound(int x, int y, int anchor) {
			round = new ImageObject(getImage("rocker.png", 24), x, y,
					anchor);
			roundpush = new ImageObject(getImage("rockerpush.png", 24), x,
					y, anchor);
			initialization(x, y, round.getWidth(), round.getHeight(), 20);
		}

		@Override
		public void action() {

		}

		public void paint(Graphics g) {
			if (ispush() == true) {

				roundpush.position(getMiddleX(), getMiddleY(), Graphics.HCENTER
						| Graphics.VCENTER);
				roundpush.paint(g);

			} else {

				round.position(getMiddleX(), getMiddleY(), Graphics.HCENTER
						| Graphics.VCENTER);
				round.paint(g);

			}
		}
	}

	/**
	 * arrowOn is the arrow image turned 180 degrees and is shown while the menu is visible. Both
	 * images are declared before arrowRound, so they exist when its constructor reads them.
	 */
	private Image arrowOn = new Image(Image.rotationImage(getImage("income_arrow.png",
			5).getBitmap(), 180.0F));
	private Image arrowOff = getImage("income_arrow.png", 5);
	private ArrowRound arrowRound = new ArrowRound();
	private boolean flyright;
	private boolean modeleft, moderight;
	private byte count;
	private byte delay, countM;
	private long currenttime;
	/**
	 * Calls per degree of swing at the ends (delaycount1) and in the middle (delaycount2).
	 */
	private byte delaycount1 = 2, delaycount2 = 1;

	/**
	 * The swing holds at its limit until delay exceeds this, i.e. for 9 calls.
	 */
	private byte delaytime = 8;

	private byte singleangle;

	private byte singlerange;

	/**
	 * Number of full back-and-forth swings allowed before check starts a pause.
	 */
	private byte maxcountM = 1;

	private class ShowBar extends JObject_2 {
		private ImageObject linear;
		private ImageObject showicon;
		private ImageObject showword;

		/**
		 * Rows 0-5 match the button order in v, and row 6 is the centre system entry; column 0
		 * holds the large icon and column 1 the label image.
		 */
		private final String[][] SOURCE = { { "menu_icon_dun_big.png", "map_word_menubar_6.png" },
				{ "menu_icon_action_big.png", "map_word_menubar_1.png" },
				{ "menu_icon_guild_big.png", "map_word_menubar_8.png" },
				{ "menu_icon_bag_big.png", "map_word_menubar_3.png" },
				{ "menu_icon_figure_big.png", "map_word_menubar_4.png" },
				{ "menu_icon_friend_big.png", "map_word_menubar_5.png" },
				{ "menu_icon_friend_big.png", "map_word_menubar_7.png" }};

		/**
		 * Starts at -1 so the first createBar always loads images.
		 */
		private byte mark = -1;

		private boolean show;

		private MenuButtonSystem showmid;

		public ShowBar(JButton gm, int m) {
			createBar(gm, m);
			show = true;
			showmid = new MenuButtonSystem();
		}

		public void paint(Graphics g) {
			// The bar is centred 50 pixels above the menu's top; the icon sits just left of the
			// bar's middle and the label starts at its middle.
			if (show) {
				linear.position(MenuBar.this.getMiddleX(), MenuBar.this.getTop() - 50,
						Graphics.BOTTOM | Graphics.HCENTER);

				showword.position(linear.getMiddleX(), linear.getMiddleY(), Graphics.LEFT
						| Graphics.VCENTER);

				linear.paint(g);

				if (mark == 6) {
					showmid.position(linear.getMiddleX() - 5, linear.getMiddleY(),
							Graphics.RIGHT | Graphics.VCENTER);
					showmid.paint(g);
				} else {
					showicon.position(linear.getMiddleX() - 5, linear.getMiddleY(),
							Graphics.RIGHT | Graphics.VCENTER);
					showicon.paint(g);
				}

				showword.paint(g);
			}
		}

		public void createBar(JButton gm, int m) {
			if (linear == null) {
				linear = new ImageObject(getImage("map_menubar_linear.png",
						24));
			}

			// Images are reloaded only when the index changes, and the old ones are cleared first;
			// entry 6 has no icon because paint draws showmid instead.
			if (gm != null && mark != m) {
				mark = (byte) m;

				if (showicon != null) {
					showicon.clear();
					showicon = null;
				}

				if (showword != null) {
					showword.clear();
					showword = null;
				}

				if (mark != 6) {
					showicon = new ImageObject(getImage(SOURCE[mark][0], 24));
				}

				showword = new ImageObject(getImage(SOURCE[mark][1], 24));
			}

			// Any call makes the bar visible again, even when the index is unchanged.
			show = true;
		}

		public void setShow(boolean bool) {
			show = bool;
		}
	}

	private class ArrowRound extends JButton {
		private ImageObject incomeArrow;

		public ArrowRound() {
			incomeArrow = new ImageObject(Config.b_rightIncome ? arrowOff : arrowOn,
					48, 48);
			initialization(x, y, incomeArrow.getWidth(), incomeArrow.getHeight(), 20);
		}

		@Override
		public void action() {
		}

		/**
		 * Flips the global display mode and rebuilds the arrow image to match it.
		 */
		public void check() {
			Config.b_rightIncome = !Config.b_rightIncome;

			incomeArrow = new ImageObject(Config.b_rightIncome ? arrowOff : arrowOn,
					48, 48);
		}

		@Override
		public void paint(Graphics g) {
			incomeArrow.position(GameCanvas.width + 8, GameCanvas.height + 8, Graphics.RIGHT
					| Graphics.BOTTOM);
			incomeArrow.paint(g);
		}

	}

}
