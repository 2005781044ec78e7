package HD.connect;

import HD.data.instance.Rune;

/**
 * Callback run when the rune information screen unlocks a rune.
 */
public interface RuneInfoEventConnect {
	public void unlock(Rune rune);
}
