package JObject;

/**
 * Callback of a JLayout, run with the option that was tapped.
 */
public interface LayoutAction {
	public void action(Option option);
}
