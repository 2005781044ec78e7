/*
 * Groups events so that one event() call fires each added event in the order it was added; run
 * does nothing here.
 */
package battle.superaction.event;

import java.util.Vector;

public class EvSimultaneity extends Event
{
	private Vector vecEvent;

	public EvSimultaneity()
	{
		vecEvent = new Vector();
	}

	public void addEvent(Event event)
	{
		vecEvent.addElement(event);
	}
	
	public void event()
	{
		for (int i = 0; i < vecEvent.size(); i++)
		{
			Event event = (Event) vecEvent.elementAt(i);
			event.event();
		}
	}
}
