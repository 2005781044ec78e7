package HD.screen.connect;

import HD.data.prop.Prop;

/**
 * Callback of the mini pack: closed, or a prop confirmed.
 */
public interface MiniPackEventConnect {
	public void exitEvent();
	
	public void confiremEvent(Prop prop);
}
