package HD.layout;

import JObject.JObject_2;

/**
 * Cell of a Layout or list: a drawable object with a pressed state and a lit (selected) state.
 */
public abstract class Component extends JObject_2 {
	
	private boolean push;
	
	private boolean light;
	
	public void push(boolean push) {
		this.push = push;
	}
	
	public boolean ispush() {
		return push;
	}
	
	public void light(boolean light) {
		this.light = light;
	}
	
	public boolean islight() {
		return light;
	}
}
