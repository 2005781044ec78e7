/*
 * A plate drawn from a single plant.png image, sized to that image and reloaded whenever the
 * platform has recycled its bitmap.
 */
package HD.ui.object.frame;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SmallPlate extends Plate {
	
	private Image frame;
	
	public SmallPlate(int x, int y, int anchor) {
		frame = this.getImage("plant.png",5);
		initialization(x, y, frame.getWidth(), frame.getHeight(), anchor);
	}
	
	@Override
	public void paint(Graphics g) {
		// reload the image if its bitmap was recycled
		if(frame != null && frame.getBitmap() != null && frame.getBitmap().isRecycled()){
			frame = this.getImage("plant.png",5);
		}
		// Draws with the x, y and anchor fields rather than the box edges.
		g.drawImage(frame, x, y, anchor);
	}
}
