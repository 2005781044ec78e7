/*
 * Draws a waiting marker on a role. WaitFrame draws a frame image anchored 0x24 (BOTTOM|LEFT) at
 * the role's center x and top y. BattleRound then draws an animated square centered 12 px below
 * the frame's top. Animation advances while painting, because BattleRound.paint calls its own run.
 * The effect's run does nothing, and the effect never finishes.
 */
package HD.battle.effect.connect;

import JObject.JObject_2;

import battle.Role;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*待机特效*/
public class WaitEffect extends JObject_2 implements RoleEffectConnect {
	private WaitFrame wait = new WaitFrame();
	public WaitEffect() {
	
	}
	public void paint(Graphics g, Role r) {
		wait.position(r.getSJCenterX(), r.getSJY(), 0x24);
		wait.paint(g);
	}
	public void run() {
	}
	public boolean finish() {
		return false;
	}
	/**
	 * Draws nothing; drawing goes through paint(Graphics, Role) instead.
	 */
	public void paint(Graphics g) {
		
	}
	/*待机特效底外框*/
	private class WaitFrame extends JObject_2 {
		private Image frame = getImage("0.png", 13);
		private BattleRound battleround = new BattleRound();
		public WaitFrame() {
			// Sets the size from the frame image; the position is set again on each paint through
			// position().
			initialization(x,y,frame.getWidth(),frame.getHeight(),anchor);
		}
		public void paint(Graphics g) {
			g.drawImage(frame, getLeft(), getTop(), Graphics.TOP | Graphics.LEFT);
			// Anchor 3 is HCENTER|VCENTER.
			battleround.position(getMiddleX(), getTop() + 12, 3);
			battleround.paint(g);
		}
	}
	/*方块图*/
	private class BattleRound extends JObject_2 {
		private byte count;
		private byte frame;
		private Image[] imground = new Image[6];
		public BattleRound() {
			for(int i = 0;i < 6;i++) {
				imground[i] = getImage("w" + i + ".png", 13);
			}
			initialization(x,y,imground[0].getWidth(),imground[0].getHeight(),anchor);
		}
		public void paint(Graphics g) {
			g.drawImage(imground[frame], getMiddleX(), getMiddleY(), 3);
			run();
		}
		/**
		 * The frame advances every second call and cycles 0 to 5, so a full loop takes 12 paints.
		 */
		public void run() {
			if(count < 1) {
				count++;
			} else {
				count = 0;
				frame++;
				if(frame > 5) {
					frame = 0;
				}
			}
		}
	}
}
