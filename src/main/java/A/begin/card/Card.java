/*
 * Draws a character card: background, portrait frame, a tag chosen by type, an optional animated
 * body preview, two data groups and any added buttons, all placed relative to the card's top-left.
 * Touches go to the first data group and to every button. setSite also updates each button's frame
 * origin, so button offsets stay relative to the card.
 */
package A.begin.card;

import A.others.ActionBrowse;
import A.others.Button;

import JObject.JObject_2;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Card extends JObject_2 {
	private int pixelModuleX;
	private int pixelModuleY;
	protected int pixelDataGroupX1;
	protected int pixelDataGroupY1;
	private Image tag;
	private Image cardBackground;
	private Image frame;
	protected DataGroup1 dataGroup1;
	private DataGroup2 dataGroup2;
	protected Vector vecButton;
	private boolean isShowData;
	private ActionBrowse actionBrowse;

	public Card(int x, int y, CardData cardData, int tagType) {

		cardBackground = getImage("frame1.png", 36);
		frame = getImage("role_frame.png", 36);

		// tagType is clamped to 0..3; e.g. 5 loads role_tag3.png and -1 loads role_tag0.png.
		if (tagType < 0) {
			tagType = 0;
		} else if (tagType > 3) {
			tagType = 3;
		}
		tag = getImage("role_tag" + tagType + ".png", 36);

		initialization(x, y, cardBackground.getWidth(), cardBackground
				.getHeight(), Graphics.TOP | Graphics.LEFT);

		// A body of 0 or less builds no preview, and paint then skips it.
		if(cardData.getBody()>0){
			actionBrowse = new ActionBrowse(cardData);
		}
		dataGroup1 = new DataGroup1(cardData);
		dataGroup2 = new DataGroup2(cardData);
		vecButton = new Vector();

		pixelDataGroupX1 = 149;
		pixelDataGroupY1 = 108;
	}

	public void paint(Graphics g) {
		
		g.drawImage(cardBackground, getLeft(), getTop(), Graphics.TOP
				| Graphics.LEFT);
		g.drawImage(frame, getLeft() + 50, getTop() + 104, Graphics.TOP
				| Graphics.LEFT);
		g.drawImage(tag, getLeft() + 28, getTop() + 48, Graphics.TOP
				| Graphics.LEFT);

		if(actionBrowse!=null){
			actionBrowse.paint(g,getLeft()+85,getTop()+131);
		}
		// The data groups use the fields x and y, which setSite keeps at the card's top-left.
		dataGroup1.paint(g, x + pixelDataGroupX1, y + pixelDataGroupY1);
		dataGroup2.paint(g, x + 51, y + 225);

		for (int i = 0; i < vecButton.size(); i++) {
			Button button = (Button) vecButton.elementAt(i);
			button.paint(g);
		}
	}

	/**
	 * xPixel,yPixel are offsets inside the card. The button also gets the current card origin, and
	 * later setSite calls refresh it.
	 */
	public void addButton(Button button, int xPixel, int yPixel) {
		button.setPixel(xPixel, yPixel);
		button.setFrameSite(this.x, this.y);
		vecButton.addElement(button);
	}

	public void moveX(int speed){
		x+=speed;
		setSite(x,y);
	}
	public void setSite(int x, int y){
		this.x = x;
		this.y = y;
		
		position(x,y,Graphics.TOP|Graphics.LEFT);
		
		for (int i = 0; i < vecButton.size(); i++) {
			Button button = (Button) vecButton.elementAt(i);
			button.setFrameSite(x, y);
		}
	}
	public void setPixelModule(int pixelModuleX,int pixelModuleY){
		this.pixelModuleX = pixelModuleX;
		this.pixelModuleY = pixelModuleY;
	}
	/**
	 * Places the card at a module origin plus its stored offset; e.g. offset 20,10 with module
	 * 100,50 puts it at 120,60.
	 */
	public void setModuleSite(int xModule,int yModule){
		setSite(pixelModuleX+xModule,pixelModuleY+yModule);
	}

	public int getPixelModuleX(){
		return pixelModuleX;
	}
	public int getPixelModuleY(){
		return pixelModuleY;	
	}
	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public void pointerPressed(int xPressed, int yPressed) {
		dataGroup1.pointerPressed(xPressed, yPressed, x, y);
		for (int i = 0; i < vecButton.size(); i++) {
			Button button = (Button) vecButton.elementAt(i);
			button.pointerPressed(xPressed, yPressed);
		}
	}

	public void pointerReleased(int xReleased, int yReleased) {
		dataGroup1.pointerReleased(xReleased, yReleased, x, y);
		for (int i = 0; i < vecButton.size(); i++) {
			Button button = (Button) vecButton.elementAt(i);
			button.pointerReleased(xReleased, yReleased);
		}
	}
	public byte getType(){
		return 0;
	}
}
