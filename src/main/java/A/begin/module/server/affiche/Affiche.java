/*
 * Notice panel, 415 by 449 pixels: draws a frame image, a title image and a scrollable list
 * holding one wrapped text block, and passes pointer input to that list. The owner moves it with
 * setSite, moveX or moveY, each of which keeps the list at offset (38, 105).
 */
package A.begin.module.server.affiche;

import HD.tool.CString;
import HD.tool.Config;

import JObject.JList;
import JObject.JObject_2;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Affiche extends JObject_2 {
	private int speed;// 移动的速度	
	private byte state;	// 模块状态	
	public final byte NORMAL = 0, REMOVE = 1;
	private final byte ENTER = 2;
	
	private boolean isShow=true;
	
	private int initX,initY;
	private Image frame; // 框架
	private Image word;// 公告字体

	private JList notice;// 公告
	private CString cStr;// 与公告相对应的CString

	public Affiche(int _x, int _y) {				

		initX=_x;
		initY=_y;
				
		frame = getImage("frame1.png", 36);
		word=getImage("affiche.png", 36);
		
		initialization(_x, _y, 415, 449, Graphics.TOP | Graphics.LEFT);
		
		notice = new JList(_x + 38, _y + 105, 345, 329, Graphics.TOP | Graphics.LEFT);
		// One CString is reused for every notice, wrapped to the list's 345-pixel width and drawn
		// in white.
		cStr = new CString(Config.FONT_16, "", notice.getWidth(), 6);
		cStr.setInsideColor(0xffffff);
	}
	
	public void run() {
		
	}
	
	public void paint(Graphics g) {
		if(isShow){
			g.drawImage(frame, getLeft(), getTop(), Graphics.TOP | Graphics.LEFT);
			g.drawImage(word, getLeft()+38, getTop()+20, Graphics.TOP | Graphics.LEFT);			
			notice.paint(g);		
		}
	}
	
	public void pointerPressed(int x, int y) {
		if(notice.collideWish(x, y))
			notice.pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y) {														
		notice.pointerReleased(x, y);
	}
		
	public void pointerDragged(int x, int y) {			
		notice.pointerDragged(x, y);
	}
						
	public void setText(String _msg) {												
		// Unchanged text is skipped, so repeated identical refreshes leave the list as it is;
		// otherwise the list is cleared and the re-wrapped string becomes its only entry.
		if(!cStr.getString().equals(_msg)) {
			notice.clear();
			cStr.setString(_msg, notice.getWidth());
			notice.addOption(cStr);
		}
	}
						
	public void remove(int _speed) {
		speed = _speed;
		
		state = REMOVE;
	}
	
	public void enter(int _speed,int _x) {
		speed = _speed;
		// Places the panel one third of the screen width right of _x, at the initial y.
		x=GameCanvas.width/3+_x;			
		y=initY;
		notice.position(x + 38, y + 105, Graphics.TOP | Graphics.LEFT);														
		state = ENTER;
	}
	
	public void setSite(int _x, int _y) {
		x = _x;
		y = _y;
				
		notice.position(x + 38, y + 105, Graphics.TOP | Graphics.LEFT);
	}

	public void moveX(int _speed) {
		x+=_speed;
		
		notice.position(x + 38, y + 105, Graphics.TOP | Graphics.LEFT);
	}
	
	public void moveY(int _speed) {
		y+=_speed;
		
		notice.position(x + 38, y + 105, Graphics.TOP | Graphics.LEFT);
	}	
	
	
	public void setState(byte _state) {
		state = _state;
	}
	
	public byte getState() {
		return state;
	}
	
}
