package HD.screen.connect;

import HD.data.prop.Equipment;
import HD.data.prop.Prop;

/**
 * Callback of the prop function screens: the list is refreshed, a prop left it, an equipment was
 * put on, or the screen is closed.
 */
public interface PropFunctionConnect {
	public void refresh();
	
	public void removeProp(Prop p);
	
	public void equip(Equipment e);
	
	public void closeScreen();
}
