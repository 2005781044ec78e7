/*
 * Tracks progress through the teleport tutorial as an ordered chain of modules. next loads a
 * module only after the previous screen was marked finished, and remove marks the current screen
 * finished. All state is static, and init must run before next or remove touch the flags. The
 * flags are saved to and loaded from a record named after the tutorial's record title.
 */
package HD.newhand.connect.tranfer_block;

import HD.newhand.NewHandManage;

import engineModule.Module;

import main.GameManage;

import toolPack.Record;

public class TranferBlockManage {

	public static final byte EVENT0 = 0 ;
	public static final byte EVENT1 = 1 ;
	public static final byte EVENT2 = 2 ;
	public static final byte EVENT3 = 3 ;
	public static final byte EVENT4 = 4 ;
	public static final byte EVENT5 = 5 ;
	public static final byte EVENT6 = 6 ;
	public static final byte EVENT7 = 7 ;
	public static final byte EVENT8 = 8 ;
	/**
	 * One finished flag (0 or 1) per screen index, with 10 slots; null until init or after clear.
	 */
	private static byte[] finish_screen ;
	private static Module currentModule ;
	/**
	 * Counts the modules loaded so far, so screen-1 indexes the flag of the module currently
	 * shown.
	 */
	public static byte screen = 0;

	public static void init() {
		finish_screen = new byte[10];
	}

	/**
	 * The first module always loads. Later ones load only if the previous screen is flagged
	 * finished; otherwise the call is ignored. For example, with screen=2, finish_screen[1] must
	 * be 1.
	 */
	public static void next(Module next) {
		if( screen == 0 ) {
			currentModule = next ;
			GameManage.loadModule(currentModule);
			screen ++ ;
		} else {
			if( finish_screen[screen-1] == 1 ) {
				currentModule = next ;
				GameManage.loadModule(currentModule);
				screen ++ ;
			}
		}
	}

	/**
	 * Only the module currently loaded can close itself; a stale module is ignored. Closing it
	 * sets the flag that unlocks the next call to next.
	 */
	public static void remove(Module mm) {
		if( currentModule == mm ) {
			GameManage.loadModule(null);
			currentModule = null ;
			finish_screen[screen-1] = 1 ;
		}
	}

	public static void save() {
		if( finish_screen != null ) {
			Record.saveDate(NewHandManage.getRmsTitle()+"_TranferBlock", finish_screen, 1);
		}
	}

	/**
	 * Loads the flags only if the record exists, so a fresh start keeps the array built by init.
	 */
	public static void load() {
		if( Record.getRmsState(NewHandManage.getRmsTitle()+"_TranferBlock") ) {
			finish_screen = Record.loadDate(NewHandManage.getRmsTitle()+"_TranferBlock", finish_screen, 1);
		}
	}

	public static void clear() {
		// After clear, save writes nothing, and init is needed again before next or remove.
		finish_screen = null ;
		currentModule = null ;
	}
}
