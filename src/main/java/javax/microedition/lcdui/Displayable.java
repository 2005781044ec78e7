package javax.microedition.lcdui;

import java.util.Vector;

/**
 * The J2ME Displayable of this port: what Display.setCurrent shows, with its commands.
 */
public abstract class Displayable {
	protected final Vector commands = new Vector();
	protected CommandListener commandListener;

	public void addCommand(Command cmd) {
		if (!commands.contains(cmd))
			commands.addElement(cmd);
	}

	public void removeCommand(Command cmd) {
		commands.removeElement(cmd);
	}

	public void setCommandListener(CommandListener l) {
		commandListener = l;
	}
}
