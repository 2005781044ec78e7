package JObject;

/**
 * Entry of a JLayout: a drawable object that remembers whether it is pressed.
 */
public abstract class Option extends JObject_2 {
	
	private boolean push;
	
	public void push(boolean push) {
		this.push = push;
	}
	
	public boolean pushWish() {
		return push;
	}
}
