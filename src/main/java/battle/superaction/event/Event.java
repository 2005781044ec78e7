/*
 * Base event whose run and event hooks are empty for subclasses to override.
 */
package battle.superaction.event;

import battle.RunConnect;

public class Event implements RunConnect
{
	public void run()
	{
	}

	public void event()
	{
	}
}
