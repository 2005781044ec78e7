/*
 * Shows the victory window: an InfoPlate centered on screen with a title image, a middle section
 * and the BattleComplete countdown at the bottom. The middle section holds the settlement rows
 * above the item list. Most public methods forward to one of these parts: the add methods go to
 * the settlement and item sections, and the wait and countfinish methods go to the countdown.
 * paint also calls run, so the item list advances once per drawn frame.
 */
package HD.battle.ui.frame;

import HD.data.prop.Prop;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;

import JObject.ImageObject;
import JObject.JObject_2;

import engineModule.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class WinFrame extends JObject_2 {
	private BattleReward breward;
	private BattleItemReward ireward;
	private BattleComplete bcomplete;
	private Image dragon;

	private InfoPlate infoplate = new InfoPlate(ImageReader.getImage("rect13.png", 5), 500);
	private ImageObject wintitle = new ImageObject(getImage("r_shengli.png", 12));
	/**
	 * Field initializers run before the constructor body, and MidContext's constructor creates
	 * breward and ireward. That is why the addExp, addPresitge and addMoney calls in the
	 * constructor find them non-null.
	 */
	private MidContext midcontext = new MidContext();

	public WinFrame() {
		this.bcomplete = new BattleComplete();
		this.infoplate.setTitle(this.wintitle);
		this.infoplate.setContext(this.midcontext);
		this.infoplate.setBottomContext(this.bcomplete);
		addExp(0);
		addPresitge(0);
		addMoney(0);
		this.dragon = getImage("dragon.png", 18);
	}

	public void add(Vector list) {
		// Null or empty input returns before blockinit, so the item block is only initialized
		// after at least one prop was added.
		if ((list == null) || (list.isEmpty()))
			return;
		for (int i = 0; i < list.size(); i++) {
			Prop p = (Prop) list.elementAt(i);
			p.create();
			this.ireward.add(p);
		}
		this.ireward.blockinit();
	}

	// 额外经验 双倍
	public void addDoubleTime(long socndtime) {
		if (socndtime <= 0L)
			return;
		// Converts milliseconds to whole minutes, truncated: 150000 ms gives 2.
		int minute = (int) (socndtime / 1000L / 60L);
		CString s = new CString(Config.FONT_18, "额外经验剩余时间：" + minute + "分钟");
		// 16777215 is 0xFFFFFF, white.
		s.setInsideColor(16777215);
		this.infoplate.setLeftBottomContext(s);
	}

	public void addExp(int exp) {
		this.breward.addExp(exp);
	}

	public void addPresitge(int penges) {
		this.breward.addPresitge(penges);
	}

	public void addMoney(int money) {
		this.breward.addMoney(money);
	}

	public void WaitTime() {
		this.bcomplete.WaitTime();
	}

	public int getWaitTime() {
		return this.bcomplete.getWaitTime();
	}

	public void setwaitfinish(boolean b) {
		this.bcomplete.setfinish(b);
	}

	public boolean getfinish() {
		return this.bcomplete.getfinish();
	}

	public boolean getcountfinish() {
		return this.bcomplete.getcountfinish();
	}

	public void setcountfinish(boolean b) {
		this.bcomplete.setcountfinish(b);
	}

	public boolean isfinish() {
		return this.breward.getfinish();
	}

	public void setfinish(boolean b) {
		this.breward.setfinish(b);
	}

	@Override
	public void paint(Graphics g) {
		// The dragon is drawn before the plate is positioned in this frame, so it uses the plate's
		// bounds from the previous paint. Anchor 24 (TOP|RIGHT) puts the image's top-right corner
		// at the plate's right edge, 20 px above its top.
		g.drawImage(this.dragon, this.infoplate.getRight(), this.infoplate.getTop() - 20, 24);
		this.infoplate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		this.infoplate.paint(g);
		run();
	}

	public void run() {
		this.ireward.run();
	}

	@Override
	public void pointerPressed(int x, int y) {
	}

	@Override
	public void pointerReleased(int x, int y) {
	}

	@Override
	public void pointerDragged(int x, int y) {
	}

	@Override
	public void released() {
		this.infoplate.clear();
	}

	private class MidContext extends JObject_2 {
		public MidContext() {
			WinFrame.this.breward = new BattleReward(0, 0, 20);
			WinFrame.this.ireward = new BattleItemReward(0, 0, 20);
			int x = this.x;
			int y = this.y;
			int h = WinFrame.this.breward.getHeight();
			// Height covers both sections and the 10 px gap paint puts between them.
			initialization(x, y, 500, WinFrame.this.ireward.getHeight() + h + 10, 20);
		}

		@Override
		public void paint(Graphics g) {
			WinFrame.this.breward.position(getLeft(), getTop(), 20);
			WinFrame.this.breward.paint(g);
			WinFrame.this.ireward.position(getLeft(), getTop() + WinFrame.this.breward.getHeight() + 10, 20);
			WinFrame.this.ireward.paint(g);
		}

		@Override
		public void released() {
			WinFrame.this.breward.clear();
			WinFrame.this.ireward.clear();
		}
	}
}
