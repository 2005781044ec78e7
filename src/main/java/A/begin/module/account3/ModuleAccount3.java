/*
 * Shows an account card on the begin screen, builds the top button bar for it, and slides the card
 * in from the right while pushing the previous module left. The state field drives run(): 1 runs
 * the enter animation, 3 hands each frame to a PushModule, and any other value does nothing.
 * enter() locks keyLocked and Begin's pointer lock, and they are cleared only when the card
 * reaches initX.
 */
package A.begin.module.account3;

import A.begin.Begin;
import A.begin.module.BeginModule;
import A.begin.module.account1.AccountData;
import A.begin.module.enter.Event1;
import A.begin.module.enter.Event10;
import A.begin.module.enter.Event22;
import A.begin.module.select.Event2;
import A.begin.upBar.Account;
import A.begin.upBar.Back;
import A.begin.upBar.Help;
import A.begin.upBar.Merge;
import A.others.PushModule;

import HD.tool.Tool;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

import ysj.main.GameActivity;

public class ModuleAccount3 implements BeginModule {
	/** 先前模块 */
	private BeginModule previous;

	private byte state;
	private int speed = 80;
	private Begin begin;

	/** 当前缺省Y坐标 */
	private int y;
	private int x;
	private int initX;
	private int initY;
	/** 宽度 */
	private int width;
	private CardAccount3 cardAccount3;
	/** 按键是否被锁定 */
	private boolean keyLocked;
	private int type;
	/** 推出层 */
	private PushModule pushModule;

	public ModuleAccount3(Begin begin,AccountData accountData, int type) {
		int y0=Begin.isShowBottom?45:0;
		// The height left after 88, the optional 45 and 449 is split evenly above the card. For
		// example, height 720 with no bottom bar gives (720-88-449)/2 = 91, so y is 179. A zero or
		// negative gap pins y to 88.
		int tempI=(GameCanvas.height - 88 - y0 - 449) / 2;
		if(tempI>0){
			y =tempI+ 88;
			initY = y;
		}else{
			y=initY = 88;
		}
		this.begin = begin;
		begin.getButtonBar().delButtonAll();
		Back back = new Back();
		// Type 0 sends Back through Event2. Any other type uses Event1, which slides the server
		// module in over this one.
		if(type==0)
			back.setEvent(new Event2(begin));
		else
			back.setEvent(new Event1(this, begin));
		
		// Without an SDK login, or on channel 0, four buttons sit 133 pixels apart from the right
		// edge. Otherwise the Account button is dropped and Back takes its slot.
		if(!GameActivity.getSDK().isSDKLogin()  || GameActivity.getSDK().getChannelID()==0){
			Account account = new Account();
			account.setEvent(new Event10(begin));
			Merge merge = new Merge();
			merge.setEvent(new Event22(begin));
			begin.getButtonBar().addButton(back, GameCanvas.width - 588, 3);
			begin.getButtonBar().addButton(account, GameCanvas.width - 455, 3);
			begin.getButtonBar().addButton(merge, GameCanvas.width - 322, 3);
			begin.getButtonBar().addButton(new Help(), GameCanvas.width - 189, 3);
		}else{
			begin.getButtonBar().addButton(back, GameCanvas.width - 455, 3);
			Merge merge = new Merge();
			merge.setEvent(new Event22(begin));
			begin.getButtonBar().addButton(merge, GameCanvas.width - 322, 3);
			begin.getButtonBar().addButton(new Help(), GameCanvas.width - 189, 3);
		}

		begin.getButtonBar().resetSite();

		this.cardAccount3 = new CardAccount3(0, 0,accountData, begin);

		// This centers the card horizontally. For example, a 1280-wide canvas and an 800-wide card
		// give (1280-800)>>1 = 240.
		this.initX = (GameCanvas.width - cardAccount3.getWidth()) >> 1;
		this.x = this.initX;
		cardAccount3.setSite(x, y);

		this.width = cardAccount3.getWidth();
		this.pushModule = new PushModule(begin,this);
	}

	@Override
	public void run() {
		if (state == 1) {
			runEnter();
		} else if (state == 3) {
			runExit();
		}

	}

	/** 执行推出 */
	private void runExit() {
		if (pushModule != null) {
			pushModule.run();
		}
	}

	@Override
	public void paint(Graphics g) {
		cardAccount3.paint(g);
	}

	@Override
	public void pointerPressed(int x, int y) {
		if (!keyLocked && cardAccount3.collideWish(x, y))
			cardAccount3.pointerPressed(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (!keyLocked && cardAccount3.collideWish(x, y))
			cardAccount3.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
	}

	@Override
	public void enter(BeginModule previous) {
		this.previous = previous;
		// The card starts off to the right, a third of the screen past the previous module's right
		// edge, or at the screen width when there is no previous module.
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
		cardAccount3.moveX(speed);
	}

	@Override
	public void setSite(int x, int y) {
		this.x = x;
		this.y = y;
		cardAccount3.setSite(x, y);
	}

	@Override
	public void exit() {
		// Input stays locked from here on. The PushModule starts at the screen width and is run
		// each frame while state is 3.
		keyLocked = true;
		pushModule.setX(GameCanvas.width);
		state = 3;
	}

	/** 执行进入 */
	private void runEnter() {
		// Each frame shifts the previous module 80 pixels left and recomputes x through Tool.wave.
		// Once x equals initX, the previous module is removed, the state goes idle and touches are
		// unlocked.
		if (previous != null)
			previous.moveX(-speed);
		x = Tool.wave(initX, x, 2);
		cardAccount3.setSite(x, y);

		if (x == initX) {
			begin.delModule(previous);
			state = 0;
			keyLocked = false;
			Begin.setPointerLocked(false);
		}
	}

}
