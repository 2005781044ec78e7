/*
 * Draws the account-information card: a background, input rows for account and password, a
 * two-line support tip, a pen marker, and enter and register buttons. The constructor fills the
 * rows from AccountData. It shows a grey placeholder for an empty value and asterisks in place of
 * a stored password. paint() records which row the pen points at, and pointerReleased() later uses
 * that index to fire the row's event when the pen itself is tapped. setSite() and moveX() keep the
 * buttons' frame positions in step with the card.
 */
package A.begin.module.account3;

import A.begin.Begin;
import A.begin.card.DataFrame;
import A.begin.module.account1.AccountData;
import A.begin.module.account1.ButtonRegist;
import A.begin.module.account1.Event9;
import A.begin.module.enter.Event88;
import A.others.Button;
import A.others.Event;

import HD.effect.WriteEffect;
import HD.tool.Config;

import JObject.JObject_2;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * <账号信息>
 *
 */
public class CardAccount3 extends JObject_2 {
	private Image background;
	private Image tag;
	private DataFrame[] dataFrame;
	protected Vector vecButton;
	private String[] tipTexts = new String[] { "如遇到问题您可在线联系客服处理，", "我们会尽快处理！" };
	private WriteEffect pen;
	private int indexDFrame;
	private boolean isPenPressed;
	private int xFrame = 54;
	private int yFrame = 130;
	private AccountData accountData;

	public CardAccount3(int x, int y, AccountData accountData, Begin begin) {
		background = getImage("frame1.png", 36);
		tag = getImage("accountInfo.png", 36);
		initialization(x, y, background.getWidth(), background.getHeight(), 20);
		this.accountData = accountData;
		pen = new WriteEffect();
		dataFrame = new DataFrame[2];
		dataFrame[0] = new DataFrame("account2.png", "line4.png");
		dataFrame[0].setFont(Config.FONT_24);
		dataFrame[0].setText(accountData.getAccount());
		dataFrame[0].setEvent(new Event9(dataFrame[0], accountData, (byte) 1, (byte) 1));
		if (accountData.getAccount().equals("")) {
			dataFrame[0].setText("点此输入（英文16个字符）");
			dataFrame[0].setColor(0x666666);
			dataFrame[0].setFont(Config.FONT_18);
		}
		dataFrame[1] = new DataFrame("password.png", "line4.png");
		dataFrame[1].setText(accountData.getPassword());
		dataFrame[1].setEvent(new Event9(dataFrame[1], accountData, (byte) 2));
		if (accountData.getPassword().equals("")) {
			dataFrame[1].setFont(Config.FONT_18);
			dataFrame[1].setText("点此输入（英文16个字符）");
			dataFrame[1].setColor(0x666666);
		} else {
			// The mask has one asterisk per password character, so a 6-character password shows as
			// ******.
			String string = "";
			int n = accountData.getPassword().length();
			for (int i = 0; i < n; i++) {
				string += "*";
			}
			dataFrame[1].setText(string);
			dataFrame[1].setColor(0xFFFFFF);
			dataFrame[1].setFont(Config.FONT_24);
		}
		for (int i = 0; i < dataFrame.length; i++) {
			dataFrame[i].setPixelTag(0, 16);
			dataFrame[i].setPixelText(112, 33);
			dataFrame[i].setPixelLine(85, 37);
			dataFrame[i].setPixelXModule(xFrame);
			// Rows are 42 px apart, which puts the account row at offset 130 and the password row
			// at 172 from the card top.
			dataFrame[i].setPixelYModule(yFrame + i * 42);
			dataFrame[i].setWidth(320);
			dataFrame[i].setHeight(36);
			dataFrame[i].setAlignText(36);
		}
		vecButton = new Vector<>();
		ButtonEnter buttonEnter = new ButtonEnter();
		buttonEnter.setEvent(new Event13(begin, accountData));
		ButtonRegist buttonRegist = new ButtonRegist();
		buttonRegist.setEvent(new Event88(begin));
		// The enter and register buttons form a pair with a 20 px gap. For example, a card width
		// of 500 and two 150 px buttons put enter at 90 and register at 260.
		addButton(buttonEnter, getWidth() - buttonEnter.getWidth() - buttonRegist.getWidth() - 20 >> 1, 342);
		addButton(buttonRegist, (getWidth() >> 1) + 10, 342);
	}

	public void paint(Graphics g) {
		// Anchor 20 is Graphics.TOP|LEFT, so images are placed by their top-left corner.
		g.drawImage(background, getLeft(), getTop(), 20);
		g.drawImage(tag, getLeft() + 28, getTop() + 48, 20);
		for (int i = 0; i < dataFrame.length; i++) {
			dataFrame[i].paint2(g, x, y);
		}
		int xStr = 60;
		int yStr = 278;
		g.setColor(0x999999);
		g.drawString("●", x + xStr - 23, y + yStr, 20);
		for (int i = 0; i < tipTexts.length; i++) {
			g.drawString(tipTexts[i], x + xStr, y + yStr + i * 24, 20);
		}
		// 在第一个未填写的输入框旁显示笔
		boolean isPen = false;
		int yPen = y + yFrame;
		for (int i = 0; i < dataFrame.length; i++) {
			if (!dataFrame[i].getIsWrite()) {
				// The pen is drawn 3 px above the first row whose getIsWrite() is false. If no
				// such row exists, no pen is drawn and indexDFrame keeps its last value.
				yPen = y + yFrame + i * 42 - 3;
				isPen = true;
				indexDFrame = i;
				break;
			}
		}
		if (isPen) {
			pen.position(x + 345, yPen, 20);
			pen.paint(g);
		}
		for (int i = 0; i < vecButton.size(); i++) {
			Button button = (Button) vecButton.elementAt(i);
			button.paint(g);
		}
	}

	public void moveX(int nX) {
		x += nX;
		setSite(x, y);
	}

	public void setSite(int x, int y) {
		this.x = x;
		this.y = y;
		position(x, y, 20);
		for (int i = 0; i < vecButton.size(); i++) {
			Button button = (Button) vecButton.elementAt(i);
			button.setFrameSite(x, y);
		}
	}

	public void pointerPressed(int xPressed, int yPressed) {
		for (int i = 0; i < dataFrame.length; i++) {
			dataFrame[i].pointerPressed(xPressed, yPressed, x, y);
		}
		for (int i = 0; i < vecButton.size(); i++) {
			Button button = (Button) vecButton.elementAt(i);
			button.pointerPressed(xPressed, yPressed);
		}
		if (pen.collideWish(xPressed, yPressed)) {
			isPenPressed = true;
		}
	}

	public void pointerReleased(int xReleased, int yReleased) {
		for (int i = 0; i < dataFrame.length; i++) {
			dataFrame[i].pointerReleased(xReleased, yReleased, x, y);
		}
		for (int i = 0; i < vecButton.size(); i++) {
			Button button = (Button) vecButton.elementAt(i);
			button.pointerReleased(xReleased, yReleased);
		}
		// A pen tap counts only when both press and release land on the pen. It then fires the
		// event of the row chosen by the last paint(), and only if that row is still unwritten.
		if (isPenPressed) {
			isPenPressed = false;
			if (pen.collideWish(xReleased, yReleased) && indexDFrame >= 0 && indexDFrame < dataFrame.length) {
				if (!dataFrame[indexDFrame].getIsWrite()) {
					Event event = dataFrame[indexDFrame].getEvent();
					if (event != null) {
						event.event();
					}
				}
			}
		}
	}

	public void addButton(Button b, int xPixel, int yPixel) {
		// Pixel offsets are relative to the card, and setFrameSite is given the card's current
		// position. setSite() repeats this for every button after a move.
		b.setPixel(xPixel, yPixel);
		b.setFrameSite(x, y);
		vecButton.addElement(b);
	}
}
