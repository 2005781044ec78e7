/*
 * Server list panel, 490 by 449 pixels: a scrollable list of ServerBar rows, each 85 pixels tall.
 * It starts with seven rows; setServerData fills a row by index or appends one. Released taps
 * reach every row unless the list reports the touch as a drag. Moving the panel repositions the
 * whole list.
 */
package A.begin.module.server.list;

import A.begin.Begin;
import A.begin.module.server.ModuleServer;

import JObject.JList;
import JObject.JObject_2;

import engineModule.GameCanvas;

import gateway.ServerData;

import javax.microedition.lcdui.Graphics;

public class ServerBarControl extends JObject_2 {
	private int speed;// 移动的速度
	private byte state; // 模块状态
	public final byte NORMAL = 0, REMOVE = 1;
	private final byte ENTER = 2;
	
	private boolean isShow=true;
	
	private int initX, initY;

	private JList serverBarList; // 服务器条列表

	private int width;// 服务器条的宽度	
	public ServerBarControl(int _x, int _y, Begin _begin, ModuleServer _moduleServer) { // 传入该模块对应容器的像对	
		
		// 得到初始坐标
		initX = _x;
		initY = _y;
				
		serverBarList = new JList(_x, _y, 490, 449, Graphics.TOP | Graphics.LEFT);		
		serverBarList.setDelay(10);
		// Seven rows are built up front, stacked 85 pixels apart, so the panel has rows before
		// gateway data arrives.
		for(int i = 0; i < 7; i++) {
			ServerBar serverBar = new ServerBar(_x, _y + i * 85, _begin, _moduleServer);
			serverBarList.addOption(serverBar);
		}		
		
		initialization(_x, _y, 490, 449, Graphics.TOP | Graphics.LEFT);
		
		ServerBar serverBar=(ServerBar)serverBarList.elementAt(0);
		// The width reported to the owner is one bar's width, not the 490-pixel list width.
		width=serverBar.getWidth();		
		
	}

	public void run() {

	}

	public void paint(Graphics g) {

		if(isShow)
			serverBarList.paint(g);
	}

	public void pointerPressed(int _x, int _y) {
		if (serverBarList.collideWish(_x, _y)){
			serverBarList.pointerPressed(_x, _y);
		}
	}

	public void pointerReleased(int _x, int _y) {

		serverBarList.pointerReleased(_x, _y);
		
		for (int i = 0; i < serverBarList.size(); i++) {
			ServerBar serverBar = (ServerBar) serverBarList.elementAt(i);						
			
			// A release whose y the list counts as past its drag height is not sent to the rows,
			// so ending a scroll does not fire a row; the same check runs for each row.
			if (!serverBarList.overDraggedHeight(_y)){
				serverBar.event(_x, _y);
			}			
		}
	}

	public void pointerDragged(int _x, int _y) {
		serverBarList.pointerDragged(_x, _y);

	}


	public void setServerData(int _i, ServerData _serverData, Begin _begin, ModuleServer _moduleServer) {
		// Reuses the row at _i; an index at or past the count appends a row at y + size*85, so the
		// eighth server lands at y + 595, always at the end even if _i skips ahead.
		if(_i < serverBarList.size()) {
			ServerBar serverBar = (ServerBar)serverBarList.elementAt(_i);
			serverBar.setName(_serverData.getServerName());
			serverBar.setState(_serverData.getServerState());
			serverBar.setAmount(_serverData.getAmount());
			serverBar.setIsOpen(_serverData.getIsOpen());
			serverBar.setIP(_serverData.getServerIP());
			serverBar.setPort(_serverData.getPort());
			serverBar.setServerState(_serverData.getServerState());
			
		}
		else {
			ServerBar serverBar = new ServerBar(x, y + serverBarList.size() * 85, _begin, _moduleServer);
			serverBar.setName(_serverData.getServerName());
			serverBar.setState(_serverData.getServerState());
			serverBar.setAmount(_serverData.getAmount());
			serverBar.setIsOpen(_serverData.getIsOpen());
			serverBar.setIP(_serverData.getServerIP());
			serverBar.setPort(_serverData.getPort());
			serverBar.setServerState(_serverData.getServerState());
			serverBarList.addOption(serverBar);
		}
	}
		
	public void remove(int _speed) {
		speed = _speed;

		state = REMOVE;
	}
	
	public void enter(int _speed,int _x) {
		speed = _speed;
		// Places the list one third of the screen width right of _x, at its initial y.
		x=GameCanvas.width/3+_x;							
		y=initY;
		serverBarList.position(x, y, Graphics.TOP | Graphics.LEFT);															
		
		state = ENTER;
	}	

	public void setSite(int _x, int _y) {
		x = _x;
		y = _y;

		serverBarList.position(x, y, Graphics.TOP | Graphics.LEFT);
	}
	
	public void setState(byte _state) {
		state = _state;
	}
	
	public byte getState() {
		return state;
	}
	
	public int getInitX() {
		return initX;
	}
	
	public int getInitY() {
		return initY;
	}
	
	public int getWidth() {
		return width;
	}

	public void moveX(int _speed) {
		x+=_speed;		
		
		serverBarList.position(x, y, Graphics.TOP | Graphics.LEFT);		
		
	}

	public void moveY(int _speed) {
		y+=_speed;		
		
		serverBarList.position(x, y, Graphics.TOP | Graphics.LEFT);		
		
	}
	
}
