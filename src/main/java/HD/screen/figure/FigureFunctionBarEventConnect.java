/*
 * Listener for the five figure function bar buttons, one method per button.
 */
package HD.screen.figure;

public interface FigureFunctionBarEventConnect {
	void stateEvent();
	void equipEvent();
	void jobEvent();
	void runeEvent();
	void exitEvent();
}
