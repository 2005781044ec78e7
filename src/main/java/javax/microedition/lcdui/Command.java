package javax.microedition.lcdui;

/**
 * The J2ME Command: a labelled action that a Displayable offers to its CommandListener.
 */
public class Command {
	public static final int BACK = 2;
	public static final int OK = 4;

	private final String label;
	private final int commandType, priority;

	public Command(String label, int commandType, int priority) {
		this.label = label;
		this.commandType = commandType;
		this.priority = priority;
	}
}
