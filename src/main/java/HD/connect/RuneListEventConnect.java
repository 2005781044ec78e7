package HD.connect;

import HD.data.instance.Rune;

/**
 * Callback run when a rune of the rune list is chosen.
 */
public interface RuneListEventConnect {
	public void action(Rune rune);
}
