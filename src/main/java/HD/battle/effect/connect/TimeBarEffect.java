/*
 * Draws a 32 x 4 bar just above the role. Once start(t) is called, the fill shrinks by one pixel
 * every t/32 ms, and the effect reports finished when the fill reaches zero.
 */
package HD.battle.effect.connect;

import battle.Role;

import javax.microedition.lcdui.Graphics;

/*时间条特效*/
public class TimeBarEffect implements RoleEffectConnect {
	private int delay;
	private int w = 32,h = 4;
	private int m = w;
	private long time;
	private boolean finish, start;
	public void start(long t) {
		// For example, t = 3200 gives delay 100 ms, so the bar empties after about 3.2 s.
		delay = (int)(t / (long)w);
		time = System.currentTimeMillis();
		start = true;
	}
	public void paint(Graphics g, Role r) {
		g.setColor(0xdaa569);
		// Only the fill uses the remaining width m; the outline always spans the full w.
		g.fillRect(r.getSJCenterX() - (w >> 1), r.getSJY() - h, m, h);
		g.setColor(0x000000);
		g.drawRect(r.getSJCenterX()-(w >> 1), r.getSJY() - h, w, h);
	}
	public void run() {
		if(start) {
			if(m > 0) {
				// At most one pixel goes per run call, so calling run less often than every delay
				// ms makes the bar run slow.
				if(System.currentTimeMillis()- time > delay) {
					time = System.currentTimeMillis();
					m--;
				}
			} else {
				start = false;
				finish = true;	
			}
		}
	}
	public boolean finish() {
		return finish;
	}

}
