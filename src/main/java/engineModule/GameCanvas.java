/*
 * Serves as the single full-screen canvas. It turns device keys and touches into bit-flag codes
 * and forwards them to the current CanvasConnect screen, plus an optional sub-screen that runs and
 * paints on top. Drive calls run once per frame: network objects are polled, held keys or pointers
 * are repeated, and the screens step forward; repaint then calls paint on the UI thread. Run,
 * paint and the input handlers are synchronized on the canvas, so input never interleaves with a
 * frame. Input stays ignored after freeKey until the next paint clears keyLocked.
 */
package engineModule;

import torleNia.FlipConnect;
import main.SpriteTurn;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import torveRo.Net;

public final class GameCanvas extends Canvas implements Runnable, CommandListener {
	/**
	 * Each key is a separate bit, so several held keys can be ORed into one mask.
	 */
	public static final int KEY_NUM0 = 0x00000200;
	public static final int KEY_NUM1 = 0x00000001;
	public static final int KEY_NUM2 = 0x00000002;
	public static final int KEY_NUM3 = 0x00000004;
	public static final int KEY_NUM4 = 0x00000008;
	public static final int KEY_NUM5 = 0x00000010;
	public static final int KEY_NUM6 = 0x00000020;
	public static final int KEY_NUM7 = 0x00000040;
	public static final int KEY_NUM8 = 0x00000080;
	public static final int KEY_NUM9 = 0x00000100;
	public static final int KEY_STAR = 0x00000400;
	public static final int KEY_POUND = 0x00000800;
	public static final int KEY_SOFTLEFTKEY = 0x00001000;
	public static final int KEY_SOFTRIGHTKEY = 0x00002000;
	public static final int CANCEL = 0x00004000;			/** 取消 */
	public static final int KEY_MIDDLE = 0x00008000;
	public static final int KEY_UP = 0x00010000;
	public static final int KEY_DOWN = 0x00020000;
	public static final int KEY_LEFT = 0x00040000;
	public static final int KEY_RIGHT = 0x00080000;
	
	public static Font font = Font.getFont(0, 0, Font.SIZE_SMALL);
	/**
	 * Character width is measured on a CJK character, giving a per-glyph width for text layout;
	 * both values are cast to byte.
	 */
	public static byte fontWidth = (byte)font.charWidth('一'), fontHeight = (byte)font.getHeight();
	
	/**
	 * xMultiple and yMultiple are per-mille scale factors for pointer coordinates; 1000 leaves
	 * them unchanged.
	 */
	public static short height, width, frameDelay, keyRepeatDelay, xMultiple = 1000, yMultiple = 1000;
	public static FlipConnect flipConnect;
	
	public static boolean logOut = true;
	/**
	 * keyLocked starts true, so input is dropped until the first paint.
	 */
	public static boolean keyLocked = true, keyAction = true, keyCombined, addCommand;		/* 按键控制总开关 */
	public static boolean opVibrate;
	private static boolean advanceSwitch;
	public static int thread = 0;
	private long keyRepeatTime;
	private static int keyCode, keyRepeatCode, pointRepeatCode[];
	
	static byte softLeftCode, softRightCode;
	private static Display display;
	private static Drive drive;
	private static MainMIDlet midlet;
	
	private static CanvasConnect connect, subConnect;
	private static Vector netVector, specialTable;
	private Command softKeyLeftCom, softKeyRightCom;
	
	public GameCanvas(MainMIDlet midlet, CanvasConnect connect) {
		GameCanvas.connect = connect;
		GameCanvas.midlet = midlet;
		display = Display.getDisplay(midlet);
		setFullScreenMode(true);
		flipConnect = new SpriteTurn();
		netVector = new Vector();
		specialTable = new Vector();
		display.setCurrent(this);
	}
	
	/**
	 * Repeats fire at most once per call, so the effective repeat rate is also limited by the
	 * frame rate.
	 */
	public final synchronized void run() {
		Enumeration enu = netVector.elements();
		while (enu.hasMoreElements()) {
			Net net = (Net)enu.nextElement();
			net.readData();
		}
		
		// Once keyRepeatDelay ms have passed since the last press or repeat, the registered key
		// mask and stored pointer position are re-sent as fresh presses.
		if (!keyLocked && keyRepeatTime + keyRepeatDelay < System.currentTimeMillis()) {
			if (keyRepeatCode != 0) {
				connect.keyPressed(keyRepeatCode);
			}
			if (pointRepeatCode != null)
				connect.pointerPressed(pointRepeatCode[0], pointRepeatCode[1]);
			keyRepeatTime = System.currentTimeMillis();
		}
		
		connect.run();
		if (subConnect != null)
			subConnect.run();
		
		// The counter rises once per frame and falls as each helper thread runs. The app exits if
		// it still exceeds 4 after a decrement, which means at least five frames have passed
		// without their helper threads getting to run.
		synchronized (GameCanvas.class) {
			thread ++;
		}
		new Thread() {
			public void run() {
				synchronized (GameCanvas.class) {
					thread --;
					if (thread > 4) {
						System.exit(0);
					}
				}
			}
		}.start();
	}

	public final synchronized void paint(Graphics g) {
		g.setFont(font);
		connect.paint(g);
		if (subConnect != null)
			subConnect.paint(g);
		// Clearing the lock here means input resumes only after a screen has actually been drawn
		// following a switch.
		keyLocked = false;
	}
	
	public final synchronized void keyPressed(int key) {
		if (!keyLocked) {
			int _keyCode = getGameCode(key);
			// keyCode keeps the mask of every key currently held. For example, holding UP and then
			// pressing FIRE gives 0x10000 | 0x8000 = 0x18000, which is sent whole when keyCombined
			// is set; otherwise only the new key's bit is sent.
			keyCode |= _keyCode;
			if (keyCombined) {
				connect.keyPressed(keyCode);
			} else {
				connect.keyPressed(_keyCode);
			}
			keyRepeatTime = System.currentTimeMillis();
		}
	}
	public final synchronized void keyReleased(int key) {
		if (!keyLocked) {
			int _keyCode = getGameCode(key);
			keyCode &= ~_keyCode;
			// XOR is applied only when the bit is set, so it acts as a clear and cannot switch a
			// repeat on.
			if ((keyRepeatCode & _keyCode) != 0)
				keyRepeatCode ^= _keyCode;
			connect.keyReleased(_keyCode);
		}
	}
	
	public final synchronized void pointerPressed(int x, int y) {
		if (!keyLocked) {
			// Coordinates are scaled by 1000 / multiple with integer truncation; with xMultiple
			// 500, x = 100 becomes 200.
			connect.pointerPressed(x * 1000 / xMultiple, y * 1000 / yMultiple);
			keyRepeatTime = System.currentTimeMillis();
		}
	}
	public final synchronized void pointerReleased(int x, int y) {
		if (!keyLocked) {
			connect.pointerReleased(x * 1000 / xMultiple, y * 1000 / yMultiple);
			pointRepeatCode = null;
		}
	}
	public final synchronized void pointerDragged(int x, int y) {
		if (!keyLocked)
			connect.pointerDragged(x * 1000 / xMultiple, y * 1000 / yMultiple);
	}
	
	public final synchronized void pointerPressed(int touch, int x, int y) {
		if (!keyLocked) {
			connect.pointerPressed(touch, x * 1000 / xMultiple, y * 1000 / yMultiple);
			keyRepeatTime = System.currentTimeMillis();
		}
	}
	public final synchronized void pointerReleased(int touch, int x, int y) {
		if (!keyLocked) {
			connect.pointerReleased(touch, x * 1000 / xMultiple, y * 1000 / yMultiple);
			pointRepeatCode = null;
		}
	}
	public final synchronized void pointerDragged(int touch, int x, int y) {
		if (!keyLocked)
			connect.pointerDragged(touch, x * 1000 / xMultiple, y * 1000 / yMultiple);
	}
	
	/**
	 * The drive thread is created only once, or again after closeApp has cleared it. While a
	 * displayable set through setAdvance is showing, show and hide notifications are ignored.
	 */
	public final void showNotify() {
		if (!advanceSwitch) {
			if (drive == null) {
				drive = new Drive(display, this);
				drive.start();
			}
			freeKey();
			if (connect != null)
				connect.showNotify();
		}
	}
	
	public final void hideNotify() {
		if (!advanceSwitch) {
			freeKey();
			if (connect != null)
				connect.hideNotify();
		}
	}
	
	/**
	 * Soft-key commands are fed back through keyPressed with the raw soft codes, which getGameCode
	 * maps to KEY_SOFTLEFTKEY or KEY_SOFTRIGHTKEY.
	 */
	public final void commandAction(Command c, Displayable d) {
		if (c == softKeyLeftCom) {
			keyPressed(softLeftCode);
		} else if (c == softKeyRightCom) {
			keyPressed(softRightCode);
		}
	}
	
	public static final void vibrate(int duration) {
		if (opVibrate) {
			display.vibrate(duration);
		}
	}
	
	/**
	 * Null returns to the main canvas. Keys are freed either way, so nothing held on one screen
	 * carries over to the next.
	 */
	public static final void setDisplayable(Displayable displayable) {
		if (displayable == null) {
			display.setCurrent(MainMIDlet.canvas);
			freeKey();
		} else {
			freeKey();
			display.setCurrent(displayable);
		}
	}
	
	public static final void setAdvance(Displayable displayable) {
		if (displayable == null) {
			display.setCurrent(MainMIDlet.canvas);
			freeKey();
			advanceSwitch = false;
		} else {
			// The flag is raised before switching away, so the hideNotify caused by the switch
			// leaves the current screen untouched.
			advanceSwitch = true;
			freeKey();
			display.setCurrent(displayable);
		}
	}
	
	/**
	 * An existing command for the same soft key is removed first, so only one is attached per key.
	 * Commands are attached and the listener set only when addCommand is true.
	 */
	public final void setCommand(String title, int command) {
		if (command == KEY_SOFTLEFTKEY) {
			if (softKeyLeftCom != null)
				removeCommand(softKeyLeftCom);
			softKeyLeftCom = new Command(title, Command.OK, 2);
		} else if (command == KEY_SOFTRIGHTKEY) {
			if (softKeyRightCom != null)
				removeCommand(softKeyRightCom);
			softKeyRightCom = new Command(title, Command.BACK, 1);
		}
		
		if (addCommand) {
			if (command == KEY_SOFTLEFTKEY) {
				addCommand(softKeyLeftCom);
			} else if (command == KEY_SOFTRIGHTKEY) {
				addCommand(softKeyRightCom);
			}
			setCommandListener(this);
		}
	}
	
	public static final void setCurrent(CanvasConnect connect) {
		GameCanvas.connect = connect;
	}
	public static final void setSubCurrent(CanvasConnect connect) {
		subConnect = connect;
	}
	
	/**
	 * With keyCombined, the whole held mask is registered for repeating and the argument is not
	 * used. Otherwise the given code replaces any earlier repeat.
	 */
	public static final void keyPressedRepeat(int key) {
		if (keyCombined) {
			keyRepeatCode |= keyCode;
		} else {
			keyRepeatCode = key;
		}
	}
	/**
	 * The stored position is re-sent as-is by run, without the multiple scaling.
	 */
	public static final void keyPressedRepeat(int x, int y) {
		pointRepeatCode = new int[2];
		pointRepeatCode[0] = x;
		pointRepeatCode[1] = y;
	}
	
	/**
	 * Clears all held and repeating input and locks input until the next paint.
	 */
	private static final void freeKey() {
		keyLocked = true;
		pointRepeatCode = null;
		keyRepeatCode = 0;
		keyCode = 0;
	}
	
	private final int getGameCode(int key) {
		// Codes registered with addSpecialKey bypass mapping and reach the screen raw. The table
		// holds strings, so the lookup compares decimal text.
		if (!specialTable.contains(String.valueOf(key))) {
			// Soft codes are bytes widened to int, so a soft code of -6 matches a key code of -6.
			if (key == softLeftCode) {
				key = KEY_SOFTLEFTKEY;
			} else if (key == softRightCode) {
				key = KEY_SOFTRIGHTKEY;
			} else {
				// Digit, star and pound keys are matched by their character codes, for example '5'
				// is 53, which maps to KEY_NUM5.
				switch (key) {
					case '0': {
						key = KEY_NUM0;
						break;
					}
					case '1': {
						key = KEY_NUM1;
						break;
					}
					case '2': {
						key = KEY_NUM2;
						break;
					}
					case '3': {
						key = KEY_NUM3;
						break;
					}
					case '4': {
						key = KEY_NUM4;
						break;
					}
					case '5': {
						key = KEY_NUM5;
						break;
					}
					case '6': {
						key = KEY_NUM6;
						break;
					}
					case '7': {
						key = KEY_NUM7;
						break;
					}
					case '8': {
						key = KEY_NUM8;
						break;
					}
					case '9': {
						key = KEY_NUM9;
						break;
					}
					case '*': {
						key = KEY_STAR;
						break;
					}
					case '#': {
						key = KEY_POUND;
						break;
					}
					default:{
						switch (getGameAction(key)) {
							case UP: {
								key = KEY_UP;
								break;
							}
							case DOWN: {
								key = KEY_DOWN;
								break;
							}
							case LEFT: {
								key = KEY_LEFT;
								break;
							}
							case RIGHT: {
								key = KEY_RIGHT;
								break;
							}
							case FIRE: {
								key = KEY_MIDDLE;
								break;
							}
							// Any key without a game action, or with one not listed here, is
							// reported as CANCEL.
							default: {
								key = CANCEL;
								break;
							}
						}
					}
				}
			}
		}
		
		return key;
	}
	
	public static final void addSpecialKey(int key) {
		specialTable.addElement(String.valueOf(key));
	}
	
	public static final void addNet(Net net) {
		netVector.addElement(net);
	}
	public static final void removeNet(Net net) {
		netVector.removeElement(net);
	}
	
	/**
	 * Clearing drive lets a later showNotify start a fresh loop thread.
	 */
	public static void closeApp() {
		drive.stopThread();
		drive = null;
		midlet.notifyDestroyed();
	}
	
	public static void platformRequest(String path) throws ConnectionNotFoundException {
		midlet.platformRequest(path);
	}
	
	public static MainMIDlet getMidlet() {
		return midlet;
	}
	
	public static void logOut(Object value) {
		if (logOut)
			System.out.println(value);
	}
	
	public static void logOut(int value) {
		if (logOut)
			System.out.println(value);
	}
	
	public static final int getMultiple() {
		return drive.getMultiple();
	}
	
	public static final void setMultiple(boolean yes) {
		drive.setMultiple(yes);
	}
}
