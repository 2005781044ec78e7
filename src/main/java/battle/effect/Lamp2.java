/*
 * Draws a two-frame light column over a battle role and, after a pause, flashes an exclamation
 * mark above it, then marks itself ended. The outer class only forwards run and paint to its
 * Lampexclaim, which reads the outer images, role and turn and sets the outer isEnd.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;

import engineModule.GameCanvas;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Lamp2 implements EffectConnect, RunConnect, ShowConnect {
	private boolean isEnd;
	private byte turn;
	private Image[] imgLamp;
	private Image imgexclaim;// 光柱上方的感叹号
	private BattleRoleConnect role;// 光柱针对的角色
	private Lampexclaim le;

	public Lamp2(ImageManage im, BattleRoleConnect role, int turn) {
		this.role = role;
		this.turn = (byte) turn;
		imgLamp = new Image[2];
		imgLamp[0] = im.getImage("lamp0.png");
		imgLamp[1] = im.getImage("lamp1.png");
		imgexclaim = im.getImage("exclaim.png");
		le = new Lampexclaim(2);
	}

	public void paint(Graphics g, int mapX, int mapY) {
		le.paint(g, mapX, mapY);
	}

	public void run() {
		le.run();
	}

	public byte getFrame() {
		return 0;
	}

	public void setFrame(byte frame) {
	}

	public boolean isEnd() {
		return isEnd;
	}

	public void setX(int x) {
	}

	public void setY(int y) {
	}

	public int getX() {
		return 0;
	}

	public int getY() {
		return 0;
	}

	public int getWidth() {
		return 0;
	}

	public int getHeight() {
		return 0;
	}

	public void setSpeed(int speed) {
	}

	public void setAngle(int angle) {
	}

	public void setTurn(byte turn) {
	}

	public void addEffect(byte type) {
	}

	public void setAddEffect(byte type) {
	}

	public void setRoleDirect(byte direct) {
	}

	public void setSortY(int sortY) {
	}

	public void setAnchor(int anchor) {
	}

	public void reset() {
	}

	public byte getType() {
		return 0;
	}

	public int getSortY() {
		return 0;
	}

	public int getCenterX() {
		return 0;
	}

	public int getCenterY() {
		return 0;
	}

	public class Lampexclaim {
		private byte frame;
		private byte delay;
		private byte delayMax;
		private byte length;
		private int xx, yy;
		private boolean isshow;
		private byte showtime, delay2;
		private byte select;

		public Lampexclaim(int delayMax) {
			this.delayMax = (byte) delayMax;
			this.length = (byte) imgLamp.length;
		}

		public void paint(Graphics g, int mapX, int mapY) {
			// Recomputed on every paint so the column follows the role: centred on the role's
			// width using the first lamp image's width, and drawn 28 px above its top.
			xx = role.getX() + (role.getWidth() - imgLamp[0].getWidth()) / 2;
			yy = role.getY();
			if (turn == 0) {
				g.drawImage(imgLamp[frame], xx - mapX, yy - mapY - 28, 20);
				if (isshow) {
					g.drawImage(imgexclaim, xx - mapX - 5, yy - mapY - 43, 20);
				}
			} else {
				g.drawImage(imgLamp[frame], xx - mapX, yy - mapY - 28, 20);
				if (isshow) {
					// When turned, the mark is drawn through the flip helper with a larger left
					// offset.
					GameCanvas.flipConnect.drawImage(g, imgexclaim, xx - mapX
							- 12, yy - mapY - 43, turn);
				}
			}
		}

		public void run() {
			delay++;
			// With delayMax 2 the frame advances every third run; once it reaches the image count
			// it returns to 1, so frame 0 is shown only at the start.
			if (delay > delayMax) {
				delay = 0;
				frame++;
			}
			if (frame >= length) {
				frame = 1;
			}
			// Traced from a fresh object: frame becomes 1 on run 3, the mark is shown after runs
			// 13 to 16, hidden on run 17, and isEnd is set on run 19.
			if (frame == 1) {
				switch (select) {
				case 0:
					delay2++;
					if (delay2 >= 10) {
						select = 1;
					}
					break;
				case 1:
					isshow = true;
					showtime++;
					if (showtime >= 5) {
						select = 2;
						isshow = false;
						showtime = 0;
					}
					break;
				case 2:
					if (showtime >= 1) {
						isEnd = true;
					}
					showtime++;
					break;
				}
			}
		}
	}

}
