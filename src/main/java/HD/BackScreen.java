package HD;

import engineModule.Module;

/**
 * Screen that a battle returns to: after the battle it is shown again and rebuilt by
 * backRefresh.
 */
public abstract class BackScreen extends Module {
	
	public abstract void backRefresh();
}
