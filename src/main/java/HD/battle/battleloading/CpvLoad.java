/*
 * Builds the pre-battle transition screen. createRes first splits the battle's role data into two
 * sides by direct value, collects identity-0 roles as displayed members and turns the level sums
 * into a win percentage. It then builds the LoadPaint, which needs those results. Each paint call
 * centres LoadPaint, which draws a tiled band, a versus image and two MembersLine rows that slide
 * in from opposite edges. The module reports finished once both rows have stopped, and end
 * releases the drawing objects; createRes must run before paint, since paint dereferences
 * loadPaint.
 */
package HD.battle.battleloading;

import HD.battle.data.BattleInitData;
import HD.battle.data.BattleRoleData;
import HD.data.instance.Player;
import HD.screen.sports.Member;
import HD.screen.sports.Members;
import HD.ui.object.number.NumberO;

import JObject.ImageObject;
import JObject.JObject_2;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 过渡加载
 */
public class CpvLoad extends engineModule.Module {

	private LoadPaint loadPaint;

	private BattleInitData data;

	private Members[] members;

	/**
	 * Team A's share of the combined level, from 0 to 100; team B is shown 100 minus this value.
	 */
	private int pervalueTeamA;

	public CpvLoad(BattleInitData data) {
		this.data = data;
	}

	public void createRes() {
		// Must run before the LoadPaint constructor, which reads members and pervalueTeamA.
		initdata();
		loadPaint = new LoadPaint(data.getBattleType());
	}

	// 根据玩家队伍人数实例化成员显示
	private void initdata() {

		members = new Members[2];
		members[0] = new Members();
		members[1] = new Members();

		int levelSumA, levelSumB;
		levelSumA = levelSumB = 0;

		BattleRoleData[] roledata = data.getBattleRoleDataArray();
		// Only roles with direct 0 or 1 are counted; every role on a side adds to its level sum,
		// but only identity-0 roles get a displayed Member.
		for (byte i = 0; i < roledata.length; i++) {
			if (roledata[i].getDirect() == 0) {
				if ((roledata[i].getIdentity() == 0)) {
					members[0].addMember(new Member(getPlayer(roledata[i])));
				}
				levelSumA += roledata[i].getLevel();
			} else if (roledata[i].getDirect() == 1) {
				if ((roledata[i].getIdentity() == 0)) {
					members[1].addMember(new Member(getPlayer(roledata[i])));
				}
				levelSumB += roledata[i].getLevel();
			}
		}
		pervalueTeamA = getperTeamA(levelSumA, levelSumB);
	}

	// 计算A队优势百分比
	private int getperTeamA(int val1, int val2) {
		// Integer division truncates: levels 30 and 10 give 3000 / 40 = 75, while 20 and 10 give
		// 2000 / 30 = 66, leaving 34 for team B.
		return (val1 * 100) / (val1 + val2);
	}

	// 创建队伍成员
	public Player getPlayer(BattleRoleData data) {
		Player player = new Player();
		player.setActionData(data.getActionData());
		player.setLevel(data.getLevel());
		return player;
	}

	public void paint(Graphics g) {
		// Anchor 3 is HCENTER|VCENTER in MIDP Graphics, so the overlay is re-centred on every
		// frame.
		loadPaint.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		loadPaint.paint(g);
	}

	public void pointerPressed(int x, int y) {}

	public boolean isfinish() {
		// False until createRes has built loadPaint.
		return loadPaint!=null && loadPaint.isfinish();
	}

	public void end() {
		if (loadPaint != null) {
			loadPaint.clear();
		}
	}

	// 显示队伍胜率
	private class WinValue extends JObject_2 {

		private ImageObject zhan;

		private NumberO numc;

		public WinValue(int v) {
			numc = new NumberO(String.valueOf(v + "%"));
			zhan = new ImageObject(getImage("zhan.png", 42));
			int i = numc.getHeight() > zhan.getHeight() ? numc.getHeight() : zhan.getHeight();
			// The box is as wide as the icon plus the number plus a 5-pixel gap, and as tall as
			// the taller of the two.
			initialization(x, y, zhan.getWidth() + numc.getWidth() + 5, i, v);
		}

		@Override
		public void paint(Graphics g) {
			// Anchor 6 is LEFT|VCENTER: the icon sits 5 pixels above the middle, and the number
			// starts 3 pixels inside the icon's right edge.
			zhan.position(getLeft(), getMiddleY() - 5, 6);
			numc.position(zhan.getRight() - 3, getMiddleY(), 6);
			numc.paint(g);
			zhan.paint(g);
		}

		@Override
		public void released() {
			zhan.clear();
			numc.clear();
		}
	}

	// 动画展现(从两侧滑入)
	private class MembersLine extends JObject_2 {

		private boolean finish;

		/**
		 * Frame counter for the right-hand row, which waits two paint calls before it starts
		 * moving.
		 */
		private byte count;

		private byte dir;

		private Members members;

		private WinValue winvalue;

		/**
		 * Pixels moved per paint call.
		 */
		private byte speed = 80;

		private int limitleft = 50;

		private int limitright = GameCanvas.width - 70;

		public MembersLine(Members members, int dir, int x, int y, int anchor, int value) {
			this.members = members;
			this.dir = (byte) dir;
			winvalue = new WinValue(value);
			initialization(x, y, members.getWidth() + winvalue.getWidth() + 30, members.getHeight(), anchor);
		}

		@Override
		public void paint(Graphics g) {
			// The left row is created with its right edge at x 0, so it starts off-screen; anchor
			// 20 is TOP|LEFT. Its left edge advances 80 per frame until clamped at limitleft. For
			// example, a 200-wide row starts at -200 and reaches -120, -40, 40 and then 50 on the
			// fourth frame.
			if (dir == 0) {
				if ((getLeft() + speed) < limitleft) {
					position(getLeft() + speed, getTop(), 20);
				} else {
					position(limitleft, getTop(), 20);
				}
				members.position(getLeft(), getTop(), 20);
				// Anchor 10 is RIGHT|VCENTER, so the win value ends flush with the row's right
				// edge, in the space its width reserves in the row box.
				winvalue.position(getRight(), members.getMiddleY(), 10);
				if (getLeft() == limitleft) {
					finish = true;
				}
			} else if (dir == 1) {

				// After a two-frame delay, the right row's right edge moves left 80 per frame from
				// the screen edge until clamped at limitright; anchor 24 is TOP|RIGHT.
				if (count<2) {
				count ++;	
				}else {
				if ((getRight() - speed) > limitright) {
					position(getRight() - speed, getTop(), 24);
				} else {
					position(limitright, getTop(), 24);
				}
				members.position(getRight(), getTop(), 24);
				winvalue.position(getLeft(), members.getMiddleY(), 6);
				}

				// Checked on every frame, including the delay frames; the row only counts as
				// finished once the clamp lands its right edge exactly on limitright.
				if (limitright == getRight()) {
					finish = true;
				}
			}
			members.paint(g);
			winvalue.paint(g);
		}

		public boolean isfinish() {
			return finish;
		}

		@Override
		public void released() {
			members.clear();
			winvalue.clear();
		}

	}

	private class Bg extends JObject_2 {
		private byte num;
		private Image linear;

		public Bg(int x, int y, int anchor) {
			linear = getImage("slinear.png", 42);
			// The tile count is the screen width divided by the tile width, rounded up: a 240-wide
			// screen with 100-wide tiles needs 3 tiles so the last partial strip is covered.
			num = (byte) (GameCanvas.width / linear.getWidth());
			if (GameCanvas.width % linear.getWidth() != 0) {
				num++;
			}
			initialization(x, y, GameCanvas.width, linear.getHeight(), anchor);
		}

		@Override
		public void paint(Graphics g) {
			for (int i = 0; i < num; i++) {
				g.drawImage(linear, getLeft() + (linear.getWidth() * i), getTop(), 20);
			}
		}

	}

	// 加载过渡画面
	private class LoadPaint extends JObject_2 {

		private ImageObject imgvs;

		private Bg bg;

		private MembersLine[] lines;

		private Image lineara;

		private Image linearb;

		public LoadPaint(int type) {
			bg = new Bg(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.VCENTER | Graphics.HCENTER);
			System.out.println("typetypetypetypetypetypetypetypetype "+type);
			// Battle types 7 and 3 use one versus image, types 13 and 4 use another, and every
			// other type uses the default.
			if (type == 7 || type == 3) {
				imgvs = new ImageObject(getImage("vs2.png", 42));
			} else if (type == 13 || type == 4) {
				imgvs = new ImageObject(getImage("vs3.png", 42));
			} else {
				imgvs = new ImageObject(getImage("vs.png", 42));
			}

			lines = new MembersLine[2];

			// Row A enters from the left on the band's upper part with pervalueTeamA. Row B enters
			// from the right on the lower part with the complement, so the two labels sum to 100.
			lines[0] = new MembersLine(members[0], 0, 0, bg.getTop() + 62, Graphics.RIGHT | Graphics.VCENTER, pervalueTeamA);
			lines[1] = new MembersLine(members[1], 1, GameCanvas.width, bg.getBottom() - 62, Graphics.LEFT | Graphics.VCENTER, 100-pervalueTeamA);

			lineara = getImage("line10.png", 5);
			linearb = getImage("jinshu.png", 42);

			initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
		}

		@Override
		public void paint(Graphics g) {

			// Order matters: the band is painted first, then the border and divider images, then
			// the versus image, and the two rows last so they sit on top.
			bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.VCENTER | Graphics.HCENTER);

			imgvs.position(bg.getMiddleX(), bg.getMiddleY() + 1, Graphics.VCENTER | Graphics.HCENTER);

			bg.paint(g);

			g.drawImage(lineara, bg.getMiddleX(), bg.getTop(), Graphics.TOP | Graphics.HCENTER);
			g.drawImage(lineara, bg.getMiddleX(), bg.getBottom(), Graphics.BOTTOM | Graphics.HCENTER);

			g.drawImage(linearb, 0, bg.getTop() + 125, Graphics.TOP | Graphics.LEFT);
			g.drawImage(linearb, bg.getRight(), bg.getBottom() - 125, Graphics.TOP | Graphics.RIGHT);

			imgvs.paint(g);

			lines[0].paint(g);
			lines[1].paint(g);
		}

		public boolean isfinish() {
			// True only when both rows have reached their resting positions.
			return lines[0].isfinish() && lines[1].isfinish();
		}

		@Override
		public void released() {
			bg.clear();
			imgvs.clear();
			lines[0].clear();
			lines[1].clear();
		}

	}

}
