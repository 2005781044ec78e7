package HD.ui.object.frame;

/**
 * Plate of the server list and role preview: 880 by 500.
 */
public class PackPlate extends Plate {
	
	public PackPlate(int x, int y, int anchor) {
		initialization(x, y, 880, 500, anchor);
	}
}
