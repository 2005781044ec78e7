/*
 * Runs events one after another. Each entry must be built with vecList as its own run container,
 * or the head never leaves and the list stalls.
 */
package battle.superaction.event;

import battle.RunConnect;

import java.util.Vector;

/**
 * 事件序列：每次只运行第一个事件，它把自己从 vecList 删除后下一个才开始；
 * 序列为空时从 vecRun 删除自己
 */
public class EvList extends Event
{
	public Vector vecList;

	private Vector vecRun;

	public EvList(Vector vecRun)
	{
		this.vecRun = vecRun;
		vecList = new Vector();
	}

	public void addEvent(Event event)
	{
		vecList.addElement(event);
	}

	public void run()
	{
		if (!vecList.isEmpty())
		{
			((RunConnect) vecList.elementAt(0)).run();
		}
		// Checked after the run, so a list emptied by its last event leaves vecRun in the same
		// frame.
		if (vecList.isEmpty())
		{
			vecRun.removeElement(this);
		}
	}
}
