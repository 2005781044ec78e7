package HD.ui.object.button;

import JObject.JObject_2;

/**
 * Base of every touch button: a pressed state that screens set on pointerPressed and read on
 * pointerReleased, and the action run when a press is released on the button.
 */
public abstract class JButton extends JObject_2 {
	
	private boolean push;
	
	public void push(boolean push) {
		this.push = push;
	}
	
	public boolean ispush() {
		return push;
	}
	
	public abstract void action();
}
