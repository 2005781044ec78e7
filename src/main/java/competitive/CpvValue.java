/*
 * Draws a framed status bar for the competitive mode and lets the player switch between it and a
 * compact single icon (CpvSingle). The full bar shows, left to right, an icon, a level, money and
 * prestige, and with type 1 also gems. Each stat can carry one floating UpValue that rises and
 * fades over successive paint calls. Touches are split at the wordlei image. A release left of it
 * opens a SportsBaseScreen, and a release right of it collapses the bar; releasing on the
 * collapsed icon expands it again.
 */
package competitive;

import HD.layout.Component;
import HD.screen.sports.screen.SportsBaseScreen;
import HD.ui.object.lv.LevelC;
import HD.ui.object.number.NumberC;

import JObject.ImageObject;
import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

public class CpvValue extends Component {
	/**
	 * Read only in pointerReleased, where its type picks the argument for SportsBaseScreen.
	 */
	private CpvManage manage;

	private CpvIconB cpviconb;
	private LvCpv lvcpv;
	private ImageObject wordlei;
	private GemValue gem;
	private MoneyValue money;
	private PrestigeValue prestige;
	private CpvFrame frame;
	private CpvSingle cpvsingle;

	/**
	 * Set on press by which side of wordlei was hit; a release acts only on the side pressed
	 * first, so a drag from one half to the other does nothing.
	 */
	private boolean pushleft, pushright;

	/**
	 * At most one floating gain per stat exists at a time; each is nulled once its fade finishes
	 * or the bar collapses.
	 */
	private UpValue upgem, upmoney, upprestige;
	
	/**
	 * Rise in pixels before the fade starts, and pixels added per paint; with 10 and 1 the fade
	 * begins on the paint after moveh reaches 11.
	 */
	private byte moveh = 10;
	private byte movespeed = 1;

	private byte type; // 0: no gem value, 1: gem value shown
	
	/**
	 * True shows the full bar; false shows only cpvsingle and routes width, hit tests and touches
	 * to it.
	 */
	private boolean showvalue = true;

	/**
	 * Width is measured while type is still its default 0, so after setType a call to resetW is
	 * needed to fit the gem column.
	 */
	public CpvValue(CpvManage manage) {
		this.manage = manage;
		cpviconb = new CpvIconB();
		lvcpv = new LvCpv();
		wordlei = new ImageObject(getImage("wordlei.png", 9));
		gem = new GemValue();
		money = new MoneyValue();
		prestige = new PrestigeValue();
		int ww = getw();
		frame = new CpvFrame(ww - 5);
		initialization(x, y, ww, frame.getHeight(), anchor);

		cpvsingle = new CpvSingle();
	}

	public void setType(int type) {
		this.type = (byte) type;
	}

	/**
	 * Sum of the parts' widths plus 15, with the gem part counted only for type 1; the frame is
	 * drawn 5 pixels narrower than this.
	 */
	private int getw() {
		return (type == 0 ? cpviconb.getWidth() + lvcpv.getWidth()
				+ money.getWidth() + prestige.getWidth()
				: cpviconb.getWidth() + lvcpv.getWidth() + gem.getWidth()
						+ money.getWidth() + prestige.getWidth()) + 15;
	}

	/**
	 * Ignored while collapsed or while a gem gain is still on screen, so a second gain in that
	 * time is dropped, not queued.
	 */
	public void setUpGem(int upgem) {
		if (showvalue && this.upgem == null) {
			this.upgem = new UpValue(upgem);
		}
	}

	public void setUpmoney(int upmoney) {
		if (showvalue && this.upmoney == null) {
			this.upmoney = new UpValue(upmoney);
		}
	}

	public void setUpprestige(int upprestige) {
		if (showvalue && this.upprestige == null) {
			this.upprestige = new UpValue(upprestige);
		}
	}

	public void setLvCpv(int lv) {
		lvcpv.setLv(lv);
		cpvsingle.setLv(lv);
	}

	public void setGemValue(int gem) {
		this.gem.setValue(gem);
	}

	public void setMoneyValue(int money) {
		this.money.setValue(money);
	}

	public void setprestigeValue(int prestige) {
		this.prestige.setValue(prestige);
	}

	/**
	 * Re-measures after values, level or type change; initialization runs only when the measured
	 * width differs from the current one.
	 */
	public void resetW() {
		if (getw() != getWidth()) {
			int ww = getw();
			frame.setW(ww - 5);
			initialization(x, y, ww, frame.getHeight(), anchor);
		}
	}

	@Override
	public int getWidth() {
		return showvalue ? super.getWidth() : cpvsingle.getWidth();
	}

	@Override
	public boolean collideWish(int px, int py) {
		return showvalue ? super.collideWish(px, py) : cpvsingle.collideWish(px, py);
	}

	@Override
	public void paint(Graphics g) {
		if (showvalue) {
			paintValue(g);
		} else {
			// Collapsing discards every pending gain, so none reappears when the bar is expanded.
			paintSingle(g);
			if (upgem != null) {
				upgem.clear();
				upgem = null;
			}
			if (upmoney != null) {
				upmoney.clear();
				upmoney = null;
			}
			if (upprestige != null) {
				upprestige.clear();
				upprestige = null;
			}
		}
	}

	public void paintSingle(Graphics g) {
		cpvsingle.position(getLeft(), getTop(), 20);
		cpvsingle.paint(g);
	}

	public void paintValue(Graphics g) {
		// Shifts the frame one pixel right and down while pressed, as visual press feedback.
		if (ispush()) {
			frame.position(getLeft() + 24, getMiddleY() + 1, 6);
		} else {
			frame.position(getLeft() + 23, getMiddleY(), 6);
		}
		cpviconb.position(getLeft(), frame.getMiddleY() - 8, 6);
		lvcpv.position(getLeft() + cpviconb.getWidth() + 13, frame.getMiddleY(),
				6);
		// Each stat is placed at the right edge of the previous one, so the widths set in setValue
		// decide the spacing; gems come last.
		if (type == 0) {
			money.position(lvcpv.getRight(), frame.getMiddleY() + 2, 6);
			prestige.position(money.getRight(), frame.getMiddleY() + 2, 6);
		} else if (type == 1) {
			money.position(lvcpv.getRight(), frame.getMiddleY() + 2, 6);
			prestige.position(money.getRight(), frame.getMiddleY() + 2, 6);
			gem.position(prestige.getRight(), frame.getMiddleY() + 2, 6);
		}

		// Besides being drawn, wordlei's left edge is the split point used by pointerPressed.
		wordlei.position(money.getLeft() + 13, frame.getTop() + 2, 3);
		frame.paint(g);
		cpviconb.paint(g);
		lvcpv.paint(g);

		if (type == 0) {
			money.paint(g);
			prestige.paint(g);
		} else {
			gem.paint(g);
			money.paint(g);
			prestige.paint(g);
		}
		wordlei.paint(g);
		// Each paint draws the gain, then raises it by movespeed; once moveh exceeds moveh's limit
		// the gain starts to fade, and it is dropped when UpValue reports it finished.
		if (type == 1 && upgem != null) {
			upgem.position(gem.getRightV() - 5, gem.getTop(), 6);
			upgem.paint(g);
			if (upgem.getmoveh() > moveh) {
				upgem.setdisappear(true);
			}
			upgem.setmoveh(upgem.getmoveh() + movespeed);
			if (upgem.isfinish()) {
				upgem.clear();
				upgem = null;
			}
		}
		if (upmoney != null) {
			upmoney.position(money.getRightV() - 5, money.getTop(), 6);
			upmoney.paint(g);
			if (upmoney.getmoveh() > moveh) {
				upmoney.setdisappear(true);
			}
			upmoney.setmoveh(upmoney.getmoveh() + movespeed);
			if (upmoney.isfinish()) {
				upmoney.clear();
				upmoney = null;
			}
		}
		if (upprestige != null) {
			upprestige.position(prestige.getRightV() - 5, prestige.getTop(), 6);
			upprestige.paint(g);
			if (upprestige.getmoveh() > moveh) {
				upprestige.setdisappear(true);
			}
			upprestige.setmoveh(upprestige.getmoveh() + movespeed);
			if (upprestige.isfinish()) {
				upprestige.clear();
				upprestige = null;
			}
		}
	}

	@Override
	public void pointerPressed(int px, int py) {
		if (showvalue) {
			if (collideWish(px, py)) {
				// Left of wordlei covers the icon and level; everything from wordlei rightward
				// counts as the collapse half.
				if (px < wordlei.getLeft()) {
					pushleft = true;
				} else {
					pushright = true;
				}

				push(true);
			}
		} else {
			if (cpvsingle.collideWish(px, py)) {
				cpvsingle.push(true);
			}
		}

	}

	@Override
	public void pointerReleased(int px, int py) {
		if (showvalue) {
			if (pushleft && collideWish(px, py)) {
				// Type 1 opens screen 3, any other type opens screen 2.
				if (manage.type == 1) {
					GameManage.loadModule(new SportsBaseScreen(3));
				} else {
					GameManage.loadModule(new SportsBaseScreen(2));
				}
			} else if (pushright && collideWish(px, py)) {
				showvalue = !showvalue;
				OutMedia.playVoice((byte) 4, 1);
			}
		} else {
			if (cpvsingle.ispush() && cpvsingle.collideWish(px, py)) {
				showvalue = !showvalue;
				OutMedia.playVoice((byte) 4, 1);
			}
		}
		// Press state is cleared on every release, including releases outside the bar, so a
		// cancelled drag leaves nothing pressed.
		push(false);
		cpvsingle.push(false);
		pushleft = pushright = false;
	}

	/**
	 * Level number followed by the wordchang image, with 30 pixels of padding; setLv
	 * re-initializes only when the width changes.
	 */
	private class LvCpv extends JObject_2 {
		private LevelC lv;
		private ImageObject wordchang;

		public LvCpv() {
			lv = new LevelC();
			lv.set(String.valueOf(1));
			wordchang = new ImageObject(getImage("wordchang.png", 9));
			initialization(x, y, lv.getWidth() + wordchang.getWidth() + 30,
					wordchang.getHeight(), 6);
		}

		public void paint(Graphics g) {
			lv.position(getLeft(), getMiddleY(), 6);
			wordchang.position(lv.getRight() + 2, lv.getMiddleY(), 6);
			lv.paint(g);
			wordchang.paint(g);
		}

		public void setLv(int lv) {
			this.lv.set(String.valueOf(lv));
			if (this.lv.getWidth() + wordchang.getWidth() + 30 != getWidth()) {
				initialization(x, y,
						this.lv.getWidth() + wordchang.getWidth() + 30,
						wordchang.getHeight(), 6);
			}
		}
	}

	private class MoneyValue extends JObject_2 {
		private ImageObject imgmoney;
		private NumberC numc;
		private ImageObject line;

		public MoneyValue() {
			imgmoney = new ImageObject(getImage("icon_money.png", 6));
			numc = new NumberC("0");
			line = new ImageObject(getImage("fenline.png", 9));
			initialization(x, y, imgmoney.getWidth() + numc.getWidth() + 30,
					imgmoney.getHeight(), 20);
		}

		public void paint(Graphics g) {
			imgmoney.position(getLeft(), getMiddleY(), 6);
			numc.position(imgmoney.getRight() + 6, imgmoney.getMiddleY(), 6);
			imgmoney.paint(g);
			numc.paint(g);
			// The divider is centred in the gap between the number and the box's right edge; with
			// the number ending at 100 and the box at 120 it sits at 100 + (20 >> 1) = 110.
			line.position(numc.getRight()
					+ (getRight() - numc.getRight() >> 1), getMiddleY() - 2, 6);
			line.paint(g);
		}

		public void setValue(int money) {
			numc.setNumber(String.valueOf(money));
			if (imgmoney.getWidth() + numc.getWidth() + 30 != getWidth()) {
				initialization(x, y,
						imgmoney.getWidth() + numc.getWidth() + 30,
						imgmoney.getHeight(), 6);
			}
		}

		public int getRightV() {
			return numc.getRight();
		}
	}

	private class PrestigeValue extends JObject_2 {
		private ImageObject imgprestige;
		private NumberC numc;
		private ImageObject line;

		public PrestigeValue() {
			imgprestige = new ImageObject(getImage("prestige.png", 9));
			numc = new NumberC("0");
			line = new ImageObject(getImage("fenline.png", 9));
			initialization(x, y, imgprestige.getWidth() + numc.getWidth() + 30,
					imgprestige.getHeight(), 6);
		}

		public void paint(Graphics g) {
			imgprestige.position(getLeft(), getMiddleY(), 6);
			numc.position(imgprestige.getRight() + 6,
					imgprestige.getMiddleY(), 6);
			imgprestige.paint(g);
			numc.paint(g);

			// The divider is drawn only when a gem column follows prestige.
			if (CpvValue.this.type == 1) {
				line.position(numc.getRight()
						+ (getRight() - numc.getRight() >> 1),
						getMiddleY() - 2, 6);
				line.paint(g);
			}
		}

		public void setValue(int prestige) {
			numc.setNumber(String.valueOf(prestige));
			// With no gem column prestige is the last part, so it gets 10 pixels of padding
			// instead of 30; the constructor's 30 holds until the first setValue.
			if (CpvValue.this.type == 0) {
				if (imgprestige.getWidth() + numc.getWidth() + 10 != getWidth()) {
					initialization(x, y,
							imgprestige.getWidth() + numc.getWidth() + 10,
							imgprestige.getHeight(), 6);
				}
			} else if (CpvValue.this.type == 1) {
				if (imgprestige.getWidth() + numc.getWidth() + 30 != getWidth()) {
					initialization(x, y,
							imgprestige.getWidth() + numc.getWidth() + 30,
							imgprestige.getHeight(), 6);
				}
			}
		}

		public int getRightV() {
			return numc.getRight();
		}
	}

	/**
	 * Last column when type is 1, so it draws no divider and pads by only 10.
	 */
	private class GemValue extends JObject_2 {
		private ImageObject imggem;
		private NumberC numc;

		public GemValue() {
			imggem = new ImageObject(getImage("icon_point.png", 6));
			numc = new NumberC("0");
			initialization(x, y, imggem.getWidth() + numc.getWidth() + 10,
					imggem.getHeight(), 6);
		}

		public void paint(Graphics g) {
			imggem.position(getLeft(), getMiddleY(), 6);
			numc.position(imggem.getRight() + 6, imggem.getMiddleY(), 6);
			imggem.paint(g);
			numc.paint(g);
		}

		public void setValue(int gem) {
			numc.setNumber(String.valueOf(gem));
			if (imggem.getWidth() + numc.getWidth() + 10 != getWidth()) {
				initialization(x, y, imggem.getWidth() + numc.getWidth() + 10,
						imggem.getHeight(), 6);
			}
		}

		public int getRightV() {
			return numc.getRight();
		}
	}
}
