package HD.ui.object.frame;

/**
 * Title plate centred on the canvas, for screens that are not base screens.
 */
public class NormalTitlePlate extends TitlePlate {
	
	public NormalTitlePlate() {
		super();
	}
}
