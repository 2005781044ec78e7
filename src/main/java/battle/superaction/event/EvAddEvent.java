/*
 * Hands an event on to another container at its place in a sequence.
 */
package battle.superaction.event;

import java.util.Vector;

/**
 * 在序列中运行时把 event 加入 vecTarget，然后从 vecRun 删除自己
 */
public class EvAddEvent extends Event
{
	private Vector vecRun;

	private Vector vecTarget;

	private Event event;

	public EvAddEvent(Vector vecRun, Vector vecTarget, Event event)
	{
		this.vecRun = vecRun;
		this.vecTarget = vecTarget;
		this.event = event;
	}

	public void run()
	{
		// The event is added before this entry removes itself, so in an EvList the next entry
		// starts only after the transfer.
		event();
		vecRun.removeElement(this);
	}

	public void event()
	{
		vecTarget.addElement(event);
	}
}
