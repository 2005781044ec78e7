package ysj.main;

/**
 * A channel's handling of the back key, called instead of GameActivity.exit().
 */
public interface Event {
	public void event(GameActivity activity);
}
