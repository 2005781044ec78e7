package HD.tool;

import HD.connect.MultipleChoiceConnect;

import java.util.Vector;

/**
 * Multiple selection over the blocks of a list: blocks join with add, are ticked with choice,
 * untied with cancel, and getChoices gives the ticked ones in the order they were ticked.
 */
public class MultipleChoice {
	
	private Vector<MultipleChoiceConnect> choices = new Vector<MultipleChoiceConnect>();
	
	public void add(MultipleChoiceConnect c) {
		c.choiceInit();
	}
	
	/**
	 * A block that leaves the selection also leaves the ticked ones.
	 */
	public void remove(MultipleChoiceConnect c) {
		cancel(c);
		c.choiceClear();
	}
	
	public void choice(MultipleChoiceConnect c) {
		c.select(true);
		if (!choices.contains(c)) choices.addElement(c);
	}
	
	public void cancel(MultipleChoiceConnect c) {
		c.select(false);
		choices.removeElement(c);
	}
	
	public Vector<MultipleChoiceConnect> getChoices() {
		return choices;
	}
}
