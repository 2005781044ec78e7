/*
 * Hosts the account card as a begin-screen module that slides in from the right while pushing the
 * previous module to the left, and slides out through PushModule on exit. run is driven per frame
 * by state: 1 is entering, 3 is exiting, 0 is idle. The constructor rebuilds the top button bar
 * and vertically centers the card below the 88-pixel bar. keyLocked stops pointer events from
 * reaching the card while a transition runs.
 */
package A.begin.module.account1;

import A.begin.Begin;
import A.begin.module.BeginModule;
import A.begin.module.select.Event2;
import A.begin.upBar.Account;
import A.begin.upBar.Back;
import A.begin.upBar.Help;
import A.others.PushModule;

import HD.tool.Tool;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

import ysj.main.GameActivity;

public class ModuleAccount1 implements BeginModule {
	
	private BeginModule previous;
	private boolean keyLocked;
	private CardAccount1 cardAccount1;
	private Begin begin;
	
	private int initX, initY, x, y, width, speed = 80; // 速度
	private byte state;// 状态
	private PushModule pushModule;
	
	public ModuleAccount1(Begin begin,AccountData accountData){
	
		// h is the card height used for centering. With screen height 720 and no bottom bar,
		// (720-88-0-449)/2 = 91, so y = 179. A negative gap clamps y to 88.
		int h = 449;
		int wishH = Begin.isShowBottom?45:0;
		int dHeight = (GameCanvas.height-88-wishH - h)/2;
		if(dHeight>0){
			y = initY = dHeight + 88;
		}
		else{
			y = initY = 88;
		}
		this.begin = begin;
		
		
		// 重建顶部按钮
		begin.getButtonBar().delButtonAll();
		Back back = new Back();
		back.setEvent(new Event2(begin));
		// After an SDK login on a non-zero channel, the Account button is omitted and Back moves
		// into its slot.
		if(GameActivity.getSDK().isSDKLogin()&&GameActivity.getSDK().getChannelID()!=0){
			begin.getButtonBar().addButton(back, GameCanvas.width - 322, 3);
			begin.getButtonBar().addButton(new Help(), GameCanvas.width - 189, 3);
		}else{
			begin.getButtonBar().addButton(back, GameCanvas.width - 455, 3);
			begin.getButtonBar().addButton(new Account(), GameCanvas.width - 322, 3);
			begin.getButtonBar().addButton(new Help(), GameCanvas.width - 189, 3);
		}
		begin.getButtonBar().resetSite();
		
		cardAccount1 = new CardAccount1(0, 0,accountData,begin);
		
		// Subtraction binds tighter than >>, so this is (screenWidth - cardWidth)/2, which centers
		// the card horizontally.
		initX = GameCanvas.width-cardAccount1.getWidth()>>1;
		x = initX;
		cardAccount1.setSite(x, y);
		width = cardAccount1.getWidth();
		
		pushModule = new PushModule(begin,this);
	}
	
	
	public void run() {
		if(state==1){
			runEnter();
		}
		else if(state==3){
			runExit();
		}
	}

	
	public void paint(Graphics g) {
		cardAccount1.paint(g);
	}

	
	public void pointerPressed(int x, int y) {
		if(!keyLocked&&cardAccount1.collideWish(x, y)){
			cardAccount1.pointerPressed(x, y);
		}
	}

	
	public void pointerReleased(int x, int y) {
		if(!keyLocked&&cardAccount1.collideWish(x, y)){
			cardAccount1.pointerReleased(x, y);
		}
	}

	
	public void pointerDragged(int x, int y) {
	}

	public void enter(BeginModule previous) {
		this.previous = previous;
		if(previous!=null){
			// Starts off-screen, one third of the screen width beyond the previous module's right
			// edge.
			setSite(previous.getX() + previous.getWidth() + GameCanvas.width/3, initY);
		}
		else{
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

	public void moveX(int x) {
		this.x += x;
		cardAccount1.moveX(x);
	}
	
	public void setSite(int x, int y) {
		this.x = x;
		this.y = y;
		cardAccount1.setSite(x, y);
	}
	
	/**
	 * Locks input and hands the slide-out to PushModule, which run drives while state is 3.
	 */
	public void exit() {
		keyLocked = true;
		// 回收卡片
		pushModule.setX(GameCanvas.width);
		state = 3;
	}


	/**
	 * Each frame moves the previous module 80 pixels left and eases x toward initX with Tool.wave.
	 * On arrival the previous module is dropped and both local and global pointer locks are
	 * released.
	 */
	private void runEnter() {
		if(previous!=null){
			previous.moveX(-speed);
		}
		x = Tool.wave(initX, x, 2);
		cardAccount1.setSite(x, y);
		if(x==initX){
			begin.delModule(previous);
			state = 0;
			keyLocked = false;
			Begin.setPointerLocked(false);
		}
	}
	private void runExit() {
		if(pushModule!=null){
			pushModule.run();
		}
	}

}
