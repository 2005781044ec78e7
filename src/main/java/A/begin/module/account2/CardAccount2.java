/*
 * Draws the password-change card: a frame, five DataFrame rows, a pen marker and two buttons. The
 * rows hold the account, a separator, and the original, new and confirmation passwords. Rows 2 to
 * 4 open Event9 dialogs bound to the matching AccountData field. Each shows a gray 18-point prompt
 * when the field is empty, otherwise asterisks. Row and button positions are offsets from the card
 * origin, which setSite and moveX update. paint also picks the first unwritten password row and
 * places the pen beside it, and a press and release on the pen fires that row's event.
 */
package A.begin.module.account2;

import A.begin.Begin;
import A.begin.card.DataFrame;
import A.begin.module.account1.AccountData;
import A.begin.module.account1.ButtonChange;
import A.begin.module.account1.Event12;
import A.begin.module.account1.Event9;
import A.others.Button;
import A.others.Event;

import HD.effect.WriteEffect;
import HD.tool.Config;

import JObject.JObject_2;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CardAccount2 extends JObject_2{
	private Image frameImage,tag;
	protected Vector vecButton;
	private DataFrame[] dataFrame;
	private AccountData accountData;
	private WriteEffect pen;
	private boolean isPenPressed;
	private Hint hint;
	/**
	 * xFrame and yFrame are the first row's offset inside the card. indexDFrame is the row the pen
	 * last pointed at, and it is updated only in paint.
	 */
	private int xFrame,yFrame,indexDFrame;
	public CardAccount2(int x,int y,AccountData accountData,Begin begin) {
		xFrame = 42;
		yFrame = 82;
		frameImage = getImage("frame1.png",Graphics.BOTTOM|Graphics.LEFT);
		tag = getImage("accountInfo.png",Graphics.BOTTOM|Graphics.LEFT);
		initialization(x, y, frameImage.getWidth(), frameImage.getHeight(),Graphics.TOP|Graphics.LEFT);
		this.accountData = accountData;
		
		pen = new WriteEffect();
		dataFrame = new DataFrame[5];
		
		dataFrame[0] = new DataFrame("account2.png","line4.png");
		dataFrame[0].setFont(Config.FONT_24);
		dataFrame[0].setText(accountData.getAccount());
		dataFrame[0].setColor(0xffffff);
		
		// Row 1 has no tag image or event. It is restyled below as a gray separator line.
		dataFrame[1] = new DataFrame(null, "line5.png");
		
		dataFrame[2] = new DataFrame("initPassword.png","line4.png");
		dataFrame[2].setText(accountData.getPasswordInit());
		dataFrame[2].setEvent(new Event9(dataFrame[2], accountData,Event9.PASSWORD_INIT));
		// The setText above is always overwritten here, either by the prompt or by one asterisk
		// per stored character.
		if(accountData.getPasswordInit().equals("")){
			dataFrame[2].setText("点此输入（英数16个字符）");
			dataFrame[2].setColor(0x666666);
			dataFrame[2].setFont(Config.FONT_18);
		}else{
			String str = "";
			int passAmount = accountData.getPasswordInit().length();
			for(int b = 0;b<passAmount;b++){
				str+="*";
			}
			dataFrame[2].setText(str);
			dataFrame[2].setColor(0xffffff);
			dataFrame[2].setFont(Config.FONT_24);
		}
		
		dataFrame[3] = new DataFrame("newPassword.png","line4.png");
		dataFrame[3].setText(accountData.getPasswordNew());
		dataFrame[3].setEvent(new Event9(dataFrame[3], accountData,Event9.PASSWORD_NEW));
		if(accountData.getPasswordNew().equals("")){
			dataFrame[3].setText("点此输入（英数16个字符）");
			dataFrame[3].setColor(0x666666);
			dataFrame[3].setFont(Config.FONT_18);
		}else{
			String str = "";
			int passAmount = accountData.getPasswordNew().length();
			for(int b = 0;b<passAmount;b++){
				str+="*";
			}
			dataFrame[3].setText(str);
			dataFrame[3].setColor(0xffffff);
			dataFrame[3].setFont(Config.FONT_24);
		}
		
		dataFrame[4] = new DataFrame("affirmPassword.png","line4.png");
		dataFrame[4].setText(accountData.getPasswordAffirm());
		dataFrame[4].setEvent(new Event9(dataFrame[4], accountData,Event9.PASSWORD_AFFIRM));
		if(accountData.getPasswordAffirm().equals("")){
			dataFrame[4].setText("点此输入（英数16个字符）");
			dataFrame[4].setColor(0x666666);
			dataFrame[4].setFont(Config.FONT_18);
		}else{
			String str = "";
			int passAmount = accountData.getPasswordAffirm().length();
			for(int b = 0;b<passAmount;b++){
				str+="*";
			}
			dataFrame[4].setText(str);
			dataFrame[4].setColor(0xffffff);
			dataFrame[4].setFont(Config.FONT_24);
		}

		//设置帐号框属性
		for(int i = 0;i<dataFrame.length;i++){
			dataFrame[i].setPixelTag(0, 16);
			dataFrame[i].setPixelText(112, 33);
			dataFrame[i].setPixelLine(82+3, 34+3);
			dataFrame[i].setPixelXModule(xFrame);
			// Rows are 42 pixels apart from yFrame, so row 2 sits at 82 + 84 = 166 inside the
			// card.
			dataFrame[i].setPixelYModule(yFrame+i*42);
			dataFrame[i].setWidth(320);
			dataFrame[i].setHeight(36);
			dataFrame[i].setAlignText(Graphics.BOTTOM|Graphics.LEFT);
		}
		// Overrides the loop's 82 for the account row, moving it down to 92.
		dataFrame[0].setPixelYModule(yFrame+10);
		dataFrame[1].setPixelTag(285, -8);
		dataFrame[1].setPixelText(0, 31);
		dataFrame[1].setPixelLine(-25, 37);
		dataFrame[1].setColor(0x999999);
		
		//加载按钮
		vecButton = new Vector();

		ButtonPassword buttonPassword = new ButtonPassword();	
		buttonPassword.setEvent(new Event15(begin,accountData));
		ButtonChange buttonChange = new ButtonChange();
		buttonChange.setEvent(new Event12(begin));
		
		// bw is the two button widths plus a 20-pixel gap. The password button starts at
		// (cardWidth - bw)/2 and the change button at cardWidth/2 + 10, so buttons of equal width
		// sit centered with the gap between them.
		int bw = buttonPassword.getWidth()+buttonChange.getWidth()+20;// 按钮宽
		
		addButton(buttonPassword, getWidth()-bw>>1,332-10);
		addButton(buttonChange, 10+(getWidth()>>1),332-10);
	}
	public void paint(Graphics g) {
		g.drawImage(frameImage, getLeft(), getTop(), Graphics.TOP|Graphics.LEFT);
		
		g.drawImage(tag, getLeft()+28, getTop()+48, Graphics.TOP|Graphics.LEFT);
		int i;
		for(i = 0;i<dataFrame.length;i++){
			dataFrame[i].paint2(g,x,y);
		}
		boolean isPen = false;
		// Scans only rows 2 to 4. If row 3 is the first unwritten row, yPen = y + 82 + 126 - 3 = y
		// + 205. If all are written, no pen is drawn and indexDFrame keeps its old value.
		int yPen = y+yFrame;
		for(i = 2;i<dataFrame.length;i++){
			if(!dataFrame[i].getIsWrite()){
				yPen = y+yFrame+i*42-3; // 笔绘制的高度
				isPen = true;
				indexDFrame = i;
				break;
			}
		}
		if(isPen){
			pen.position(x+345, yPen, Graphics.TOP|Graphics.LEFT);
			pen.paint(g);
		}
		
		for(i = 0;i<vecButton.size();i++){// 显示按钮
			Button button = (Button)vecButton.elementAt(i);
			button.paint(g);
		}
	}
	
	/**
	 * Shifts the origin, then goes through setSite so the buttons follow the card.
	 */
	public void moveX(int x) {
		this.x += x;
		setSite(this.x, y);
	}
	
	public void setSite(int x, int y) {
		this.x =  x;
		this.y = y;
		
		position(x, y, Graphics.TOP|Graphics.LEFT);
		
		for (int i = 0; i < vecButton.size(); i++) {
			Button button = (Button) vecButton.elementAt(i);
			button.setFrameSite(x, y);
		}
	}
	
	public void pointerPressed(int xx, int yy){
		int i;
		for(i = 0;i<dataFrame.length;i++){
			dataFrame[i].pointerPressed(xx, yy,x,y);
		}
		for (i = 0; i < vecButton.size(); i++) {
			Button button = (Button) vecButton.elementAt(i);
			button.pointerPressed(xx, yy);
		}
		// The pen fires only if it is pressed here and released on it too. The release check in
		// pointerReleased also confirms the marked row is still unwritten and in range.
		if(pen.collideWish(xx, yy)){
			isPenPressed = true;
		}
	}
	public void pointerReleased(int xx, int yy){
		int i;
		
		for(i = 0;i<dataFrame.length;i++){
			dataFrame[i].pointerReleased(xx, yy,x,y);
		}
		
		for (i = 0; i < vecButton.size(); i++) {
			Button button = (Button) vecButton.elementAt(i);
			button.pointerReleased(xx, yy);
		}
		
		if(isPenPressed){
			isPenPressed = false;
			if(pen.collideWish(xx, yy)&&indexDFrame>=0&&indexDFrame<dataFrame.length&&!dataFrame[indexDFrame].getIsWrite()){
				Event e = dataFrame[indexDFrame].getEvent();
				if(e!=null){
					e.event();
				}
			}
		}
		
	}
	
	/**
	 * The button keeps its (x, y) offset, and setFrameSite adds the card's current origin to it.
	 */
	public void addButton(Button button,int x,int y){
		button.setPixel(x, y);
		button.setFrameSite(this.x, this.y);
		vecButton.addElement(button);
	}
}
