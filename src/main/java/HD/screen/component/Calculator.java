/*
 * Numeric keypad panel that builds a whole-number amount from taps on twelve image buttons laid
 * out three per row. It shows the amount right-aligned in a number display above a divider line,
 * with an optional icon on the left. A press marks the first button under the pointer; the release
 * fires that button only if the pointer is still on it. The button's action routes back into
 * event, which edits the shared input buffer. Subclasses supply getIcon during construction and
 * react in confirm, where getAmount reads the current value.
 */
package HD.screen.component;

import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberF;

import JObject.ImageObject;
import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ui.OutMedia;

public abstract class Calculator extends JObject_2{
	
	//输入的数字文本
	private StringBuffer input;
	//按钮名称
	private final String[] NAME = {"code_1","code_2","code_3","code_4","code_5","code_6","code_7","code_8","code_9","code_c","code_0","code_confirm"};
	//按钮X轴间距
	private final byte DES_X = 96;
	//按钮Y轴间距
	private final byte DES_Y = 68;
	//按钮列表
	private Btn[] btn;
	//分隔线
	private ImageObject line;
	//图标
	private Image icon;
	//金额显示屏
	private NumberF number;

	public Calculator(){
		btn = new Btn[NAME.length];
		for(int i=0;i<btn.length;i++){
			btn[i] = new Btn(NAME[i]);
		}
		line = new ImageObject(this.getImage("line.png", 44));
		icon = getIcon();
		number = new NumberF();
		// reset must run after number is created, because it writes "0" to the display.
		this.reset();
		initialization(x, y, 288, 304, anchor);
	}

	@Override
	public void paint(Graphics g) {
		number.position(this.getRight()-16, this.getTop()+4, Graphics.RIGHT|Graphics.TOP);
		number.paint(g);
		line.position(this.getMiddleX(), number.getBottom()+4, Graphics.HCENTER|Graphics.VCENTER);
		line.paint(g);
		for(int i=0;i<btn.length;i++){
			// Column is i%3 and row i/3, so the twelve buttons form four rows with columns 96
			// apart at middleX-96, middleX and middleX+96; e.g. code_0 (index 10) lands in column
			// 1, row 3, at lineBottom+38+204.
			btn[i].position(this.getMiddleX()-144+48+i%3*DES_X, line.getBottom()+4+34+i/3*DES_Y, Graphics.HCENTER|Graphics.VCENTER);
			btn[i].paint(g);
		}
		if(icon!=null)
			g.drawImage(icon, this.getLeft()+16, number.getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
	}
	
	/**
	 * 重置
	 */
	public void reset(){
		input = new StringBuffer();
		input.append("0");
		number.setNumber(input.toString());
	}
	
	/**
	 * 获取金额数
	 * @return
	 */
	public int getAmount(){
		// The nine-digit cap in event keeps this value below the int limit.
		return Integer.parseInt(input.toString());
	}

	@Override
	public void pointerPressed(int x, int y) {
		for(int i=0;i<btn.length;i++){
			if(btn[i].collideWish(x, y)){
				btn[i].push(true);
				break;
			}
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		for(int i=0;i<btn.length;i++){
			// Only a button that was pressed and is still under the pointer acts; every button is
			// then released, so dragging off cancels the tap.
			if(btn[i].ispush()&&btn[i].collideWish(x, y))
				btn[i].action();
			btn[i].push(false);
		}
	}
	
	@Override
	protected void released(){
		for(int i=0;i<btn.length;i++)
			btn[i].clear();
		if(number!=null)
			number.clear();
	}

	/**
	 * 按钮对应事件
	 * @param btn
	 */
	private void event(Btn btn){
		// Digits are taken only while fewer than nine are held; clear and confirm below still run
		// at the cap.
		if(input.length()<9){
			// A zero value is dropped so the next digit replaces it, and pressing 0 on "0"
			// rebuilds "0"; this also empties the buffer when clear or confirm is pressed on zero.
			if(Integer.parseInt(input.toString())<=0){
				input = new StringBuffer();
			}
			if(btn.getName().equals("code_1")){
				input.append(1);
				number.setNumber(input.toString());
			}
			else if(btn.getName().equals("code_2")){
				input.append(2);
				number.setNumber(input.toString());
			}
			else if(btn.getName().equals("code_3")){
				input.append(3);
				number.setNumber(input.toString());
			}
			else if(btn.getName().equals("code_4")){
				input.append(4);
				number.setNumber(input.toString());
			}
			else if(btn.getName().equals("code_5")){
				input.append(5);
				number.setNumber(input.toString());
			}
			else if(btn.getName().equals("code_6")){
				input.append(6);
				number.setNumber(input.toString());
			}
			else if(btn.getName().equals("code_7")){
				input.append(7);
				number.setNumber(input.toString());
			}
			else if(btn.getName().equals("code_8")){
				input.append(8);
				number.setNumber(input.toString());
			}
			else if(btn.getName().equals("code_9")){
				input.append(9);
				number.setNumber(input.toString());
			}
			else if(btn.getName().equals("code_0")){
				input.append(0);
				number.setNumber(input.toString());
			}
		}
		if(btn.getName().equals("code_c")){
			this.reset();
		}
		else if(btn.getName().equals("code_confirm")){
			// Restores "0" after the emptying above, so getAmount called from confirm does not
			// parse an empty string.
			if(input.length()==0)
				input.append("0");
			confirm();
		}
	}
	
	protected abstract void confirm();
	
	protected abstract Image getIcon();
	
	private class Btn extends JButton{
		
		private String name;
		
		private Image btn;

		/**
		 * @param name		按钮名称
		 */
		public Btn(String name){
			this.name = name;
			btn = getImage(name+".png", 44);
			initialization(x, y, btn.getWidth(), btn.getHeight(), anchor);
		}
		
		/**
		 * 获取按钮名称
		 * @return
		 */
		public String getName(){
			return name;
		}

		@Override
		public void paint(Graphics g) {
			if(ispush()){
				// A pressed button is drawn one pixel down and right.
				g.drawImage(btn, this.getMiddleX()+1, this.getMiddleY()+1, Graphics.HCENTER|Graphics.VCENTER);
			}
			else{
				g.drawImage(btn, this.getMiddleX(), this.getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
			}
		}

		@Override
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			Calculator.this.event(this);
		}
		
	}
}
