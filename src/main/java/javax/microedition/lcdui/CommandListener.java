package javax.microedition.lcdui;

/**
 * Receives the Commands of a Displayable.
 */
public interface CommandListener {
	void commandAction(Command c, Displayable d);
}
