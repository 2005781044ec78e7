/*
 * Holds back the actions that follow by putting a single CablePerform2, built with a null second
 * argument and the delay, into vecPerform.
 */
package battle.superaction;

import battle.superaction.cableperform.CablePerform2;

import java.util.Vector;

/**
 * 延迟：后面的动作等 delay 帧后才开始
 */
public class SuperAction87 extends SuperAction {
	private int delay;

	public SuperAction87(Vector vecSuperAction, int delay) {
		super(vecSuperAction);
		this.delay = delay;
	}

	void start() {
		vecPerform.addElement(new CablePerform2(vecPerform, null, delay));
	}
}
