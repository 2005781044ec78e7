/*
 * Shows the battle settlement: a title image over three stacked rows for experience, money and
 * prestige. Each row counts its shown number up by 1 per paint toward a target set through the add
 * methods, so the numbers roll up on screen. getfinish reports whether all three rows have reached
 * their targets, and setfinish(true) jumps them there. For VIP roles, an extra tag with a 5
 * percent experience bonus is drawn beside the experience number.
 */
package HD.battle.ui.frame;

import HD.ui.object.number.NumberO;

import JObject.ImageObject;
import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import map.MapManage;

public class BattleReward extends JObject_2 {
	private ImageObject imgtitle = new ImageObject(getImage("r_jiesuan.png", 12));
	private B_Reward[] reward;
	private VipExp vipExp;

	public BattleReward(int x, int y, int anchor) {
		this.reward = new B_Reward[3];
		this.reward[0] = new B_Reward("r_exp.png");
		this.reward[1] = new B_Reward("r_jinbi.png");
		this.reward[2] = new B_Reward("r_shengwang.png");
		// Height is the title, a 10 px gap and the three row heights, matching the stacking done
		// in paint.
		int hh = this.imgtitle.getHeight() + 10 + this.reward[0].getHeight() + this.reward[1].getHeight()
				+ this.reward[2].getHeight();
		initialization(x, y, this.reward[0].getWidth(), hh, anchor);
	}

	@Override
	public void paint(Graphics g) {
		this.imgtitle.position(getLeft(), getTop(), 20);
		this.reward[0].position(getLeft(), this.imgtitle.getBottom() + 10, 20);
		this.reward[1].position(getLeft(), this.reward[0].getBottom(), 20);
		this.reward[2].position(getLeft(), this.reward[1].getBottom(), 20);
		// The VIP tag is painted before the title and rows, so they draw over it where they
		// overlap. It sits 16 px right of the experience number.
		if (this.vipExp != null) {
			this.vipExp.position(this.reward[0].number.getRight() + 16, this.reward[0].number.getMiddleY(), 6);
			this.vipExp.paint(g);
		}
		this.imgtitle.paint(g);
		this.reward[0].paint(g);
		this.reward[1].paint(g);
		this.reward[2].paint(g);
	}

	public void addExp(int exp) {
		this.reward[0].addValue(exp);
		// The bonus uses integer division: exp 250 gives 1250 / 100 = 12. Each call replaces the
		// previous tag.
		if (MapManage.role.isVip())
			this.vipExp = new VipExp(exp * 5 / 100);
	}

	public void addMoney(int money) {
		this.reward[1].addValue(money);
	}

	public void addPresitge(int prestige) {
		this.reward[2].addValue(prestige);
	}

	public boolean getfinish() {
		for (int i = 0; i < this.reward.length; i++) {
			if (!this.reward[i].getfinish())
				return false;
		}
		return true;
	}

	public void setfinish(boolean b) {
		for (int i = 0; i < this.reward.length; i++)
			this.reward[i].setfinish(b);
	}

	private class B_Reward extends JObject_2 {
		private int tempvalue;
		private int value;
		public NumberO number;
		private Image title;
		private ImageObject line;

		public B_Reward(String path) {
			this.title = getImage(path, 12);
			this.line = new ImageObject(getImage("r_midline.png", 12));
			this.number = new NumberO(String.valueOf(0));
			initialization(0, 0, this.line.getWidth(), 40, 20);
		}

		@Override
		public void paint(Graphics g) {
			this.line.position(BattleReward.this.getLeft(), getBottom(), 36);
			this.line.paint(g);
			g.drawImage(this.title, BattleReward.this.getLeft() + 50, getBottom() - 7, 36);
			this.number.position(getLeft() + 255, getBottom() - 7, 40);
			this.number.paint(g);
			// Advances one unit per frame, so a target of 300 takes 300 paints unless
			// setfinish(true) cuts it short.
			if (this.value < this.tempvalue) {
				this.value += 1;
				this.number.setNumber(String.valueOf(this.value));
			}
		}

		public void addValue(int value) {
			// Negative amounts become 0, and a new call replaces the target instead of adding to
			// it.
			this.tempvalue = (value < 0 ? 0 : value);
		}

		public boolean getfinish() {
			return this.value == this.tempvalue;
		}

		public void setfinish(boolean b) {
			if (b) {
				this.value = this.tempvalue;
				this.number.setNumber(String.valueOf(this.value));
			}
		}
	}

	private class VipExp extends JObject_2 {

		private ImageObject left = new ImageObject(getImage("number_o_(.png", 8));
		private ImageObject right = new ImageObject(getImage("number_o_).png", 8));
		private ImageObject vip = new ImageObject(getImage("word_vip.png", 12));
		private NumberO value;

		public VipExp(int exp) {
			this.value = new NumberO("+" + exp);
			// Width is the two parenthesis images, the VIP word and the "+N" number, plus 8 px of
			// slack. paint pins "(" and the VIP word to the left edge, and the number and ")" to
			// the right edge.
			int width = this.left.getWidth() + this.right.getWidth() + this.vip.getWidth() + this.value.getWidth() + 8;
			initialization(x, y, width, this.value.getHeight(), anchor);
		}

		@Override
		public void paint(Graphics g) {
			this.left.position(getLeft(), getMiddleY(), 6);
			this.left.paint(g);
			this.right.position(getRight(), getMiddleY(), 10);
			this.right.paint(g);
			this.vip.position(this.left.getRight(), getMiddleY(), 6);
			this.vip.paint(g);
			this.value.position(this.right.getLeft(), getMiddleY(), 10);
			this.value.paint(g);
		}
	}
}
