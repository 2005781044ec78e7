/*
 * Orders the tutorial task blocks: next loads a module and advances screen only when no block has
 * started yet or the previous block was marked finished, and remove unloads the current module and
 * marks its slot finished. init must run before next or remove, because both index finish_screen.
 * save and load keep the finished flags in Record under the tutorial title plus "_TaskBlock".
 * clear drops the flags and the current module.
 */
package HD.newhand.connect.task_block;

import HD.newhand.NewHandManage;

import main.GameManage;

import toolPack.Record;

public class TaskBlockManage {
	/**
	 * 任務塊0
	 */
	public static final byte EVENT0 = 0;
	/**
	 * 任務塊1
	 */
	public static final byte EVENT1 = 1;
	/**
	 * 任務塊2
	 */
	public static final byte EVENT2 = 2;
	/**
	 * 任務塊3
	 */
	public static final byte EVENT3 = 3;
	/**
	 * 任務塊4
	 */
	public static final byte EVENT4 = 4;
	/**
	 * 任務塊5
	 */
	public static final byte EVENT5 = 5;
	/**
	 * 任務塊6
	 */
	public static final byte EVENT6 = 6;
	/**
	 * 任務塊7
	 */
	public static final byte EVENT7 = 7;
	/**
	 * 任務塊8
	 */
	public static final byte EVENT8 = 8;
	/**
	 * 任務塊9
	 */
	public static final byte EVENT9 = 9;

	private static byte[] finish_screen;

	private static engineModule.Module currentModule;

	public static byte screen;

	static {
		screen = 0;
	}

	public static void init() {
		finish_screen = new byte[10];
	}

	public static void next(engineModule.Module next) {
		// screen counts the blocks loaded so far, so slot screen-1 belongs to the latest one; e.g.
		// after one block screen is 1, and next only proceeds once finish_screen[0] is 1.
		if (screen == 0 || finish_screen[screen - 1] == 1) {
			currentModule = next;
			GameManage.loadModule(currentModule);
			screen++;
		}
	}

	public static void remove(engineModule.Module module) {
		if (currentModule == module) {
			GameManage.remove(module);
			currentModule = null;
			// Marking the last loaded block finished is what lets the following call to next go
			// ahead.
			finish_screen[screen - 1] = 1;
		}
	}

	public static void save() {
		if (finish_screen != null)
			Record.saveDate(NewHandManage.getRmsTitle() + "_TaskBlock",
					finish_screen, 1);
	}

	public static void load() {
		if (Record.getRmsState(NewHandManage.getRmsTitle() + "_TaskBlock")) {
			finish_screen = Record.loadDate(NewHandManage.getRmsTitle()
					+ "_TaskBlock", finish_screen, 1);
		}
	}

	public static void clear() {
		finish_screen = null;
		currentModule = null;
	}
}
