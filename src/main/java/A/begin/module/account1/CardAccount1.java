/*
 * Account-registration card showing four DataFrame rows (machine ID, account, password and
 * password confirmation), a note and a register button. Rows 1–3 carry Event9 instances, and the
 * button carries an Event16 that validates and sends the registration. A pen marker is drawn
 * beside the first of rows 1–3 that is not yet written. Presses and releases go to every row, then
 * to the buttons, then to the pen, and a release on the pen fires the marked row's event.
 * Positions are relative to the card, so move it with setSite or moveX to keep the buttons
 * attached.
 */
package A.begin.module.account1;

import A.begin.Begin;
import A.begin.card.DataFrame;
import A.others.Button;
import A.others.Event;

import HD.effect.WriteEffect;
import HD.tool.Config;

import JObject.JObject_2;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CardAccount1 extends JObject_2{
	private int xFrame,yFrame;
	private Image frameImage,tag;
	private String[] notes;
	private DataFrame[] dataFrame;
	private WriteEffect pen;
	private boolean isPenPressed;
	private int indexDFrame;
	private AccountData accountData;
	protected Vector vecButton;
	
	public CardAccount1(int x,int y,AccountData accountData,Begin begin) {
		xFrame = 42; 
		yFrame = 88;
		// A two-line note drawn under the rows, with a bullet before the first line.
		notes = new String[]{"您尚未注册账户信息，注册后您的游戏","账户将更加安全可靠。"};
		
		frameImage = getImage("frame1.png", 36);
		tag = getImage("accountInfo.png", 36);
		
		this.initialization(x, y, frameImage.getWidth(), frameImage.getHeight(), 4|16);
		
		this.accountData = accountData;
		pen = new WriteEffect();
		
		dataFrame = new DataFrame[4];
		dataFrame[0] = new DataFrame("machineID.png","line4.png");
		dataFrame[0].setText(accountData.getID());dataFrame[0].setColor(0x666666);dataFrame[0].setFont(Config.FONT_24);
		dataFrame[1] = new DataFrame("account2.png","line4.png");
		dataFrame[1].setText(accountData.getAccount());dataFrame[1].setEvent(new Event9(dataFrame[1],accountData,(byte)1));
		// When the account is empty, a grey hint in the smaller font is shown in place of the
		// value.
		if(accountData.getAccount().equals("")){
			dataFrame[1].setColor(0x666666);
			dataFrame[1].setText("点此输入（英文16个字符）");
			dataFrame[1].setFont(Config.FONT_18);
		}
		dataFrame[2] = new DataFrame("password.png","line4.png");
		dataFrame[2].setText(accountData.getPassword());dataFrame[2].setEvent(new Event9(dataFrame[2],accountData,(byte)2));
		if(accountData.getPassword().equals("")){
			dataFrame[2].setText("点此输入（英文16个字符）");dataFrame[2].setColor(0x666666);dataFrame[2].setFont(Config.FONT_18);
		}else{
			// The stored password is never displayed; one asterisk is shown per character, so a
			// 6-character password appears as "******".
			String password = "";
			for(int i=0,passAmount=accountData.getPassword().length() ; i<passAmount ; i++){
				password += "*";
			}
			dataFrame[2].setText(password);dataFrame[2].setColor(0xffffff);dataFrame[2].setFont(Config.FONT_24);
		}
		dataFrame[3] = new DataFrame("affirmPassword.png","line4.png");
		dataFrame[3].setText(accountData.getPasswordAffirm());dataFrame[3].setEvent(new Event9(dataFrame[3],accountData,(byte)3));
		if(accountData.getPasswordAffirm().equals("")){
			dataFrame[3].setText("点此输入（英文16个字符）");dataFrame[3].setColor(0x666666);dataFrame[3].setFont(Config.FONT_18);
		}else{
			String password = "";
			for(int i=0,passAmount=accountData.getPasswordAffirm().length() ; i<passAmount ; i++){
				password += "*";
			}
			dataFrame[3].setText(password);dataFrame[3].setColor(0xffffff);dataFrame[3].setFont(Config.FONT_24);
		}
		
		// The rows share one layout and are stacked 42 pixels apart from yFrame, so row 3 sits at
		// 88+126=214 pixels within the card.
		for(int i=0 ; i<dataFrame.length ; i++){
			dataFrame[i].setPixelTag(0, 16);
			dataFrame[i].setPixelText(112, 33);
			dataFrame[i].setPixelLine(85, 37);
			dataFrame[i].setPixelXModule(xFrame);
			dataFrame[i].setPixelYModule(yFrame + i*42);
			dataFrame[i].setWidth(320);
			dataFrame[i].setHeight(36);
			dataFrame[i].setAlignText(36);
		}
		
		vecButton = new Vector();
		ButtonRegist buttonRegist = new ButtonRegist();buttonRegist.setEvent(new Event16(begin, accountData, dataFrame[1]));
		// The shift applies to the whole width difference, which centres the button horizontally
		// at 342 pixels down the card.
		this.addButton(buttonRegist, this.getWidth() - buttonRegist.getWidth() >> 1, 342);
	}
	public void paint(Graphics g){
		g.drawImage(frameImage, getLeft(), getTop(),4|16);
		g.drawImage(tag, getLeft()+28, getTop()+48, 4|16);

		int i;
		for(i=0 ; i<dataFrame.length ; i++){
			dataFrame[i].paint2(g, x,y);
		}
		//...............note............
		g.setColor(0x999999);
		// The note starts 20 pixels below the last row slot: with four rows, that is 88+168+20=276
		// pixels under the card's top, and its lines are 24 pixels apart.
		int yStr = y + yFrame + dataFrame.length*42 + 20;
		g.drawString("●", x + xFrame - 23, yStr , Graphics.LEFT|Graphics.TOP);
		for(i=0 ; i<notes.length ; i++){
			g.drawString(notes[i], x + xFrame, i*24 + yStr ,Graphics.LEFT|Graphics.TOP);
		}
		
		// Row 0 is skipped. indexDFrame is set here during painting, so pointerReleased acts on
		// the row found by the latest paint. If rows 1–3 are all written, no pen is drawn and
		// indexDFrame keeps its previous value.
		boolean isPen = false;
		int yPen = y + yFrame;
		for(i=1 ; i<dataFrame.length ; i++){
			if(!dataFrame[i].getIsWrite()){
				// For example, if row 2 is the first unwritten row, yPen = y + 88 + 84 - 3 = y +
				// 169.
				yPen = y + yFrame + i*42 - 3;isPen = true;indexDFrame = i;break;
			}
		}
		if(isPen){
			pen.position(x+345,yPen, Graphics.LEFT|Graphics.TOP);pen.paint(g);
		}
		for(i=0 ; i<vecButton.size() ; i++){
			Button button = (Button)vecButton.elementAt(i);
			button.paint(g);
		}
	}
	
	/**
	 * xPixel and yPixel are offsets inside the card; setFrameSite with the current card position
	 * places the button on screen.
	 */
	public void addButton(Button button,int xPixel,int yPixel){
		button.setPixel(xPixel, yPixel);
		button.setFrameSite(x, y);
		vecButton.addElement(button);
	}
	
	/**
	 * A negative speed moves the card left; setSite then repositions the buttons with it.
	 */
	public void moveX(int speed){
		x += speed;
		setSite(x, y);
	}
	/**
	 * Each button receives the new frame site here. The DataFrame rows are given the card position
	 * on every paint and pointer call, so they need no update.
	 */
	public void setSite(int x,int y){
		this.x = x;
		this.y = y;
		this.position(x, y, 4|16);
		for(int i=0 ; i<vecButton.size() ; i++){
			Button button = (Button)vecButton.elementAt(i);
			button.setFrameSite(x, y);
		}
	}
	
	public void pointerPressed(int xPressed,int yPressed){
		for(int i=0 ; i<dataFrame.length ; i++){
			dataFrame[i].pointerPressed(xPressed, yPressed,x,y);
		}
		for(int i=0 ; i<vecButton.size() ; i++){
			Button button = (Button)vecButton.elementAt(i);
			button.pointerPressed(xPressed, yPressed);
		}
		// A press on the pen only arms it; the action waits for a release that also lands on the
		// pen.
		if(pen.collideWish(xPressed, yPressed)){isPenPressed = true;}
	}
	public void pointerReleased(int xReleased,int yReleased){
		for(int i=0 ; i<dataFrame.length ; i++){
			dataFrame[i].pointerReleased(xReleased, yReleased, x, y);
		}
		for(int i=0 ; i<vecButton.size() ; i++){
			Button button = (Button)vecButton.elementAt(i);
			button.pointerReleased(xReleased, yReleased);
		}
		if(isPenPressed){
			isPenPressed = false;
			if(pen.collideWish(xReleased, yReleased)){
				// The row's written state is checked again at release time, and a row without an
				// event does nothing.
				if((indexDFrame >= 0 && indexDFrame < dataFrame.length) && !dataFrame[indexDFrame].getIsWrite()){
					Event event = dataFrame[indexDFrame].getEvent();
					if(event != null){
						event.event();
					}
				}
			}
		}
		
	}
}
