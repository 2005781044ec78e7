package HD.ui.object.viewframe;

import HD.ui.object.frame.Plate;

/**
 * Plate frame of a given size.
 */
public class BPlateFrame extends Plate {
	
	public BPlateFrame(int x, int y, int w, int h, int anchor) {
		initialization(x, y, w, h, anchor);
	}
}
