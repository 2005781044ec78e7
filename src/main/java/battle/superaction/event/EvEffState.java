/*
 * Polled from a monitor list, it waits until an effect reaches a given frame, then leaves the list
 * and fires the attached event, if any, once.
 */
package battle.superaction.event;

import battle.effect.EffectConnect;

import java.util.Vector;

public class EvEffState extends Event
{
	private Event event;

	private Vector vecMonitor;

	private EffectConnect effect;

	private byte state;

	public EvEffState(Vector vecMonitor, EffectConnect effect, byte state)
	{
		this.vecMonitor = vecMonitor;
		this.effect = effect;
		this.state = state;
	}

	public void run()
	{
		if (effect.getFrame() == this.state)
		{
			vecMonitor.removeElement(this);
			if (event != null) event.event();
		}
	}

	public void setEvent(Event event)
	{
		this.event = event;
	}
}
