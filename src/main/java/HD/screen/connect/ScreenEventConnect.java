package HD.screen.connect;

/**
 * Base screen that its pages call back: reload rebuilds the page, getCode gives the NPC code.
 */
public interface ScreenEventConnect {
	public void reload();
	
	public int getCode();
}
