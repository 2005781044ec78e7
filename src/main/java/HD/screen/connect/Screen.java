package HD.screen.connect;

import javax.microedition.lcdui.Graphics;

/**
 * Page shown inside a base screen: painted, touched, cleared and asked whether it has finished.
 */
public interface Screen {
	public void paint(Graphics g);
	
	public boolean finish();
	
	public void pointerPressed(int x, int y);
	
	public void pointerReleased(int x, int y);
	
	public void pointerDragged(int x, int y);
	
	public void clear();
}
