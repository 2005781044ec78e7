/*
 * Runs guide steps one at a time from a queue. The first step in the Vector is the current one,
 * run initializes it, and paint and pointer input reach it only after its initFinish turns true. A
 * step ends by calling remove, which clears it and, once the queue is empty, calls finish.
 */
package HD.newhand;

import HD.newhand.connect.NewHandConnect;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * 新手引导界面：按顺序运行本界面的各个步骤，步骤移除自己后进入下一步，全部完成后结束本界面
 */
public abstract class NewHandScreen extends engineModule.Module {
	private Vector steps = new Vector();

	/**
	 * 添加步骤，先加入的先运行
	 */
	protected void add(NewHandConnect step) {
		steps.addElement(step);
	}

	/**
	 * 当前步骤，全部完成后为null
	 */
	public NewHandConnect current() {
		return steps.isEmpty() ? null : (NewHandConnect) steps.firstElement();
	}

	/**
	 * 步骤完成：清除它，最后一步完成时结束本界面
	 */
	public void remove(NewHandConnect step) {
		// removeElement returns false for a step not in the queue, so a second remove of the same
		// step neither clears it again nor finishes the screen twice.
		if (steps.removeElement(step)) {
			step.clear();
			if (steps.isEmpty()) finish();
		}
	}

	/**
	 * 全部步骤完成，从所属区域的控制器中移除本界面
	 */
	protected abstract void finish();

	public void run() {
		// 步骤在成为当前步骤后才初始化，读取的是那时下层界面的位置
		NewHandConnect c = current();
		if (c != null && !c.initFinish()) c.init();
	}

	public void paint(Graphics g) {
		NewHandConnect c = current();
		if (c != null && c.initFinish()) c.paint(g);
	}

	public void pointerPressed(int x, int y) {
		NewHandConnect c = current();
		if (c != null && c.initFinish()) c.pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y) {
		NewHandConnect c = current();
		if (c != null && c.initFinish()) c.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		NewHandConnect c = current();
		if (c != null && c.initFinish()) c.pointerDragged(x, y);
	}

	public void end() {
		// 只有初始化过的步骤才有资源可清除
		for (int i = 0; i < steps.size(); i++) {
			NewHandConnect step = (NewHandConnect) steps.elementAt(i);
			if (step.initFinish()) step.clear();
		}
		steps.removeAllElements();
	}
}
