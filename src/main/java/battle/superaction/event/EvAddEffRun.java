/*
 * Adds an object to a run container when event() fires. An object already there is added again,
 * since Vector allows duplicates.
 */
package battle.superaction.event;

import java.util.Vector;

/**
 * 把特效（或任何运行对象）加入运行容器
 */
public class EvAddEffRun extends Event
{
	private Vector vecRun;

	private Object effect;

	public EvAddEffRun(Vector vecRun, Object effect)
	{
		this.vecRun = vecRun;
		this.effect = effect;
	}

	public void event()
	{
		vecRun.addElement(effect);
	}
}
