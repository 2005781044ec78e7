/*
 * A rectangular button that can be locked; while locked, paint() shows only the lock image
 * centered on the box instead of the normal button.
 */
package HD.ui.object.button.menubtn;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class LockRectButton extends RectButton{

	private boolean unlock = true;
	
	private Image lock;
	
	public LockRectButton(int x, int y,int anchor) {
		// The implicit super() has already called create(0, 0, TOP|LEFT), so this second call
		// applies the real position.
		create(x, y, anchor);
	}

	public LockRectButton() {
		this(0, 0, Graphics.TOP | Graphics.LEFT);
	}

	@Override
	public void paint(Graphics g) {
		if(!unlock)
			g.drawImage(lock, getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		else
			super.paint(g);
	}
	
	public void lock(){
		unlock = false;
		if(lock == null)
			
			;
	}
	
	public void unlock(){
		unlock = true;
	}
	
	public boolean islock(){
		return !unlock;
	}
}
