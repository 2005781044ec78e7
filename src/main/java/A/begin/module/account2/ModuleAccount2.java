/*
 * Slides an existing-account card onto the start screen and passes input to it once the card has
 * arrived. The constructor rebuilds the top button bar, works out the vertical position and
 * centres a CardAccount2 horizontally. enter() parks the module off to the right and sets state 1,
 * so each run() frame pulls the previous module left while this one moves in. exit() sets state 3
 * and hands every later frame to a PushModule. Pointer input is dropped while keyLocked is set,
 * from enter() or exit() until the entry finishes.
 */
package A.begin.module.account2;

import A.begin.Begin;
import A.begin.module.BeginModule;
import A.begin.module.account1.AccountData;
import A.begin.module.select.Event2;
import A.begin.upBar.Account;
import A.begin.upBar.Back;
import A.begin.upBar.Help;
import A.others.PushModule;

import HD.tool.Tool;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

import ysj.main.GameActivity;

/**
 * <有账号>
 *
 */
public class ModuleAccount2 implements BeginModule {
	private int initX;
	private int initY;
	private int x;
	private int y;
	private int width;
	private int speed = 80;
	private BeginModule previous;
	private boolean keyLocked;
	private byte state;// 1 进入，3 退出

	private CardAccount2 cardAccount2;
	private PushModule pushModule;
	private Begin begin;

	public ModuleAccount2(Begin begin, AccountData accountData) {
		// The free height below the 88 px top is halved. For example, height 720 with no bottom
		// bar gives (720-88-449)/2 = 91, so initY = 179. A result that is not positive pins the
		// top at 88.
		int nY = (GameCanvas.height - 88 - (Begin.isShowBottom ? 45 : 0) - 449) / 2;
		if (nY > 0) {
			initY = 88 + nY;
			y = initY;
		} else {
			initY = 88;
			y = initY;
		}
		this.begin = begin;
		begin.getButtonBar().delButtonAll();
		Back back = new Back();
		back.setEvent(new Event2(begin));
		// With an SDK login on a nonzero channel the account button is left out. The buttons sit
		// 133 px apart, counted back from the right edge.
		if (GameActivity.getSDK().isSDKLogin() && GameActivity.getSDK().getChannelID() != 0) {
			begin.getButtonBar().addButton(back, GameCanvas.width - 322, 3);
			Help help = new Help();
			begin.getButtonBar().addButton(help, GameCanvas.width - 189, 3);
		} else {
			begin.getButtonBar().addButton(back, GameCanvas.width - 455, 3);
			Account clearAccount = new Account();
			begin.getButtonBar().addButton(clearAccount, GameCanvas.width - 322, 3);
			Help help = new Help();
			begin.getButtonBar().addButton(help, GameCanvas.width - 189, 3);
		}
		begin.getButtonBar().resetSite();
		cardAccount2 = new CardAccount2(0, 0, accountData, begin);
		// Subtraction binds tighter than >>, so this centres the card: a width of 1280 and a card
		// of 600 give 340.
		initX = GameCanvas.width - cardAccount2.getWidth() >> 1;
		x = initX;
		cardAccount2.setSite(x, y);
		width = cardAccount2.getWidth();
		pushModule = new PushModule(begin, this);
	}

	public void run() {
		if (state == 1) {// 进入
			runEnter();
		} else if (state == 3) {// 退出
			runExit();
		}
	}

	public void paint(Graphics g) {
		cardAccount2.paint(g);
	}

	public void pointerPressed(int x, int y) {
		if (keyLocked) {
			return;
		}
		if (cardAccount2.collideWish(x, y)) {
			cardAccount2.pointerPressed(x, y);
		}
	}

	public void pointerReleased(int x, int y) {
		if (keyLocked) {
			return;
		}
		if (cardAccount2.collideWish(x, y)) {
			cardAccount2.pointerReleased(x, y);
		}
	}

	public void pointerDragged(int x, int y) {
	}

	public void enter(BeginModule previous) {
		this.previous = previous;
		if (previous != null) {
			setSite(previous.getX() + previous.getWidth() + (GameCanvas.width / 3), initY);
		} else {
			setSite(GameCanvas.width, initY);
		}
		state = 1;
		keyLocked = true;
		Begin.setPointerLocked(true);
		begin.addModule(this);
		begin.setPrevious(this);
	}

	public int getX() {
		return x;
	}

	public int getWidth() {
		return width;
	}

	public void moveX(int nX) {
		x += nX;
		cardAccount2.moveX(nX);
	}

	public void setSite(int x, int y) {
		this.x = x;
		this.y = y;
		cardAccount2.setSite(x, y);
	}

	public void exit() {
		keyLocked = true;
		pushModule.setX(GameCanvas.width);
		state = 3;
	}

	private void runEnter() {
		if (previous != null) {
			previous.moveX(-speed);
		}
		// The entry ends only when Tool.wave returns exactly initX. At that point the previous
		// module is removed from begin and input is unlocked.
		x = Tool.wave(initX, x, 2);
		cardAccount2.setSite(x, y);
		if (x == initX) {
			begin.delModule(previous);
			state = 0;
			keyLocked = false;
			Begin.setPointerLocked(false);
		}
	}

	private void runExit() {
		if (pushModule != null) {
			pushModule.run();
		}
	}
}
