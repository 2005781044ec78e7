package HD.ui.object.frame;

/**
 * Large plate of the login and role creation screens, the size of a Plate.
 */
public class BigPlate extends Plate {
	
	public BigPlate(int x, int y, int anchor) {
		super(x, y, anchor);
	}
}
