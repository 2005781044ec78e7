package HD.layout;

/**
 * Callback of a Layout: first tap on a component, and second tap on the lit one.
 */
public interface LayoutEventConnect {
	public void onceTouch(Component c);
	
	public void twiceTouch(Component c);
}
