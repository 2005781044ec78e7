package HD.screen.connect;

import HD.data.prop.Prop;

/**
 * Callback of the amount screen: show the prop's details, or act on the chosen amount.
 */
public interface PropAmountsConnect {
	public void detailed(Prop prop);
	
	public void action(int amount);
}
