package HD.connect;

import HD.data.prop.Prop;

/**
 * Block that shows one prop in a pack or shop list.
 */
public interface PropShellConnect extends MultipleChoiceConnect {
	public Prop getProp();
	
	public void push(boolean b);
	
	public boolean ispush();
	
	public boolean collideWish(int x, int y);
}
