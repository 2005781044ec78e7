/*
 * Event that removes itself from its run list once run has been called delay times.
 */
package battle.superaction.event;

import java.util.Vector;

public class EvDelay extends Event
{
	private int time;

	private Vector vecRun;

	private int delay;

	public EvDelay(Vector vecRun, int delay)
	{
		this.vecRun = vecRun;
		this.delay = delay;
	}

	public void run()
	{
		time++;
		if (time >= delay)
		{
			vecRun.removeElement(this);
		}
	}
}
