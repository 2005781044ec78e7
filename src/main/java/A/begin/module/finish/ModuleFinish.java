/*
 * Hosts the finish card as a Begin screen module. The constructor centres the card and resets the
 * top bar to Back and Help. enter starts a slide-in, and exit hands movement to a PushModule. run
 * advances state 1 (entering) or state 3 (exiting), and keyLocked blocks touches while either
 * runs.
 */
package A.begin.module.finish;

import A.begin.Begin;
import A.begin.card.CardData;
import A.begin.module.BeginModule;
import A.begin.module.inputName.Event5;
import A.begin.upBar.Back;
import A.begin.upBar.Help;
import A.others.PushModule;

import HD.tool.Tool;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

//创建过程确认完成页

public class ModuleFinish implements BeginModule {
	private Begin begin;
	private CardFinish cardFinish;
	private PushModule pushModule;
	private int speed = 80;
	private byte state;
	private BeginModule previous;
	private int width;
	private boolean keyLocked;
	private int x;
	private int y;
	private int initX;
	private int initY;

	public ModuleFinish(Begin begin, CardData cardData) {
		byte verticalOffset = 0;
		if (Begin.isShowBottom)
			verticalOffset = 45;
		// This centres a 449-pixel card in the space below the 88-pixel top bar and above the
		// optional 45-pixel bottom bar. For example, with a height of 720 and no bottom bar,
		// (720-88-449)/2 = 91, so y is 179. If there is no room, the card sits directly under the
		// bar at 88.
		int initY = (GameCanvas.height - 88 - verticalOffset - 449) / 2;
		if (initY > 0)
			y = this.initY = initY + 88;
		else
			this.initY = y = 88;
		this.begin = begin;
		begin.getButtonBar().delButtonAll();								//上方按钮条
		Event5 event5 = new Event5(begin);
		Back back = new Back();												//返回按钮
		back.setEvent(event5);
		begin.getButtonBar().addButton(back, GameCanvas.width - 322, 3);
		begin.getButtonBar().addButton(new Help(), GameCanvas.width - 189, 3);
		begin.getButtonBar().resetSite();
		cardFinish = new CardFinish(0, 0, cardData, begin);
		int formX = GameCanvas.width - cardFinish.getWidth() >> 1;
		initX = formX;
		x = formX;
		cardFinish.setSite(x, y);
		width = cardFinish.getWidth();
		pushModule = new PushModule(begin, this);
	}

	public void run() {
		switch (state) {
		case 1:
			runEnter();
			break;
		case 3:
			runExit();
			break;
		}
	}

	public void paint(Graphics g) {
		cardFinish.paint(g);
	}

	public void pointerPressed(int x, int y) {
		if (!keyLocked && cardFinish.collideWish(x, y))
			cardFinish.pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y) {
		if (!keyLocked && cardFinish.collideWish(x, y)) {
			cardFinish.pointerReleased(x, y);
		}
	}

	public void pointerDragged(int x, int y) {
	}

	/**
	 * The card starts a third of the screen width to the right of the previous module, or at the
	 * screen's right edge if there is none. Input stays locked until runEnter brings the card to
	 * initX.
	 */
	public void enter(BeginModule previous) {
		this.previous = previous;
		if (previous != null)
			setSite(previous.getX() + previous.getWidth() + GameCanvas.width / 3, initY);
		else
			setSite(GameCanvas.width, initY);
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

	public void moveX(int i) {
		x += i;
		cardFinish.moveX(i);
	}

	public void setSite(int x, int y) {
		this.x = x;
		this.y = y;
		cardFinish.setSite(x, y);
	}

	/**
	 * Each frame the previous module moves 80 pixels left, and x steps toward initX through
	 * Tool.wave. Once x equals initX, the previous module is removed and input is unlocked.
	 */
	private void runEnter() {
		if (previous != null)
			previous.moveX(-speed);
		x = Tool.wave(initX, x, 2);
		cardFinish.setModuleSite(x, y);
		if (x == initX) {
			begin.delModule(previous);
			state = 0;
			keyLocked = false;
			Begin.setPointerLocked(false);
		}
	}

	private void runExit() {
		if (pushModule != null)
			pushModule.run();
	}

	/**
	 * keyLocked stays true through the exit. The PushModule starts at the screen width, and from
	 * then on run calls pushModule.run on every frame.
	 */
	public void exit() {
		keyLocked = true;
		pushModule.setX(GameCanvas.width);
		state = 3;
	}
}
