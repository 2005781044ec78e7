package HD.connect;

import HD.ui.map.player.HeadFrameInterface;

/**
 * Callback run when a head frame of the head area is chosen.
 */
public interface HeadAreaEventConnect {
	public void action(HeadFrameInterface frame);
}
