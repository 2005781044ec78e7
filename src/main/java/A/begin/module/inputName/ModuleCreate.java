/*
 * Screen module for the name step. It puts a back and a help button in the top bar, builds a
 * CardInputName centered horizontally, and slides it in from the right. enter() records the
 * previous module, places this one off-screen, locks input and registers with begin. run() then
 * calls runEnter each frame until the card reaches initX, when the previous module is removed and
 * input is unlocked. exit() sets state 3 so run() hands the exit to PushModule.
 */
package A.begin.module.inputName;

import A.begin.Begin;
import A.begin.card.CardData;
import A.begin.module.BeginModule;
import A.begin.module.enter.Event3;
import A.begin.upBar.Back;
import A.begin.upBar.Help;
import A.others.PushModule;

import HD.tool.Tool;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

// 输入角色名称
public class ModuleCreate implements BeginModule {
	private Begin begin;// 管理器
	private CardInputName cardInput;
	/**
	 * State 1 means entering, 3 means exiting, and 0 means idle.
	 */
	private byte state;// 当前状态

	private int initX;
	private int initY;
	private int x;
	private int y;
	private int width;

	private boolean keyLocked;
	private PushModule pushModule;// 推出模块
	private BeginModule previous;// 上一个模块

	private int speed = 80;
	public ModuleCreate(Begin begin, CardData cardData) {
		// 确定Y值
		int bottomHeight = Begin.isShowBottom ? 45 : 0; // 底部行
		int module_y = 88; // 按钮行
		// Centers the card vertically below the 88-pixel button row, taking 449 as the card
		// height. With a screen height of 720 and the bottom row shown: (720-88-45-449)/2 = 69, so
		// initY = 157. A result of zero or less keeps the card at 88.
		int modulus_height = (GameCanvas.height - module_y - bottomHeight - 449) / 2;
		if (modulus_height > 0) {
			initY = module_y + modulus_height;
		} else {
			initY = module_y;
		}
		y = initY;
		this.begin = begin;
		// 上方按钮条--------------------------------------
		// 关闭以前的按钮
		this.begin.getButtonBar().delButtonAll();
		// 返回按钮事件
		Event3 event3 = new Event3(begin);
		Back back = new Back();
		back.setEvent(event3);
		this.begin.getButtonBar().addButton(back,GameCanvas.width - 322, 3);
		this.begin.getButtonBar().addButton(new Help(),GameCanvas.width - 189, 3);// 帮助
		this.begin.getButtonBar().resetSite();

		// 添加输入名字卡牌
		cardInput = new CardInputName(0, 0, cardData, begin);
		// 卡片位置X
		initX = (GameCanvas.width - cardInput.getWidth()) >> 1;
		x = initX;
		cardInput.setSite(x, y);
		width = cardInput.getWidth();
		pushModule = new PushModule(begin, this);
	}

	@Override
	public void run() {
		// 1 进入，3 退出
		if (state == 1) {
			runEnter();
		} else if (state == 3) {
			runExit();
		}
	}

	@Override
	public void paint(Graphics g) {
		cardInput.paint(g);
	}

	@Override
	public void pointerPressed(int x, int y) {
		if (!keyLocked) {
			if (cardInput.collideWish(x, y)) {
				cardInput.pointerPressed(x, y);
			}
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (!keyLocked) {
			if (cardInput.collideWish(x, y)) {
				cardInput.pointerReleased(x, y);
			}
		}
	}

	@Override
	public void pointerDragged(int x, int y) {

	}

	@Override
	public void enter(BeginModule previous) {
		this.previous = previous;
		// 从右边进入
		if (previous != null) {
			// The card starts one third of the screen width past the previous module's right edge.
			setSite(previous.getX() + previous.getWidth() + GameCanvas.width/3, initY);
		} else {
			setSite(GameCanvas.width , initY);
		}

		state = 1;
		// Input stays locked, both here and globally, until the slide-in finishes.
		keyLocked = true;
		Begin.setPointerLocked(true);
		begin.addModule(this);
		begin.setPrevious(this);
	}

	@Override
	public int getX() {
		return x;
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public void moveX(int speed) {
		x += speed;
		cardInput.moveX(speed);
	}

	@Override
	public void setSite(int x, int y) {
		this.x = x;
		this.y = y;
		cardInput.setSite(x, y);
	}

	/**
	 * 显示运行代码
	 */
	private void runEnter() {
		//老的界面移动
		if(previous!=null){
			
			// The old module slides left by 80 pixels on each frame.
			previous.moveX(-speed);
		}
		// Tool.wave moves x toward initX; the slide only ends when x equals initX exactly.
		x = Tool.wave(initX, x, 2);
		cardInput.setModuleSite(x, y);
		if (x == initX) {
			// The previous module is removed only after the card has arrived.
			begin.delModule(previous);
			state = 0;
			keyLocked = false;
			Begin.setPointerLocked(false);
		}
	}

	/**
	 * 退出运行
	 */
	private void runExit() {
		if (pushModule != null) {
			pushModule.run();
		}
	}

	@Override
	public void exit() {
		keyLocked = true;
		// The push-out starts at the right edge of the screen.
		pushModule.setX(GameCanvas.width);
		state = 3;
	}
}
