/*
 * Shows name, level and experience fields stacked 36 pixels apart, plus an optional pen icon
 * beside the name. Touches are passed to every field. A press and release on the pen fire the name
 * field's event, but only while the name is not marked as written.
 */
package A.begin.card;

import A.others.Event;

import HD.effect.WriteEffect;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;

public class DataGroup1 extends JObject_2{

	public DataFrame[] dataFrame;	
	private WriteEffect pen;
	
	private boolean isPenPressed;
	private boolean isShowPen;

	public DataGroup1(CardData cardData){
		dataFrame = new DataFrame[3];
		dataFrame[0] = new DataFrame("name.png","line1.png");
		dataFrame[0].setText(cardData.getName());
		// In MIDP anchor bits 36 is LEFT|BOTTOM and 40 is RIGHT|BOTTOM, so the experience text is
		// right-aligned at x 192.
		dataFrame[0].setAlignText(36);
		dataFrame[0].setPixelText(62,22);
		dataFrame[0].setPixelLine(38,25);

		dataFrame[1] = new DataFrame("level.png","line1.png");
		// Level and experience stay empty when the card has no body, the same case in which Card
		// builds no preview.
		if(cardData.getBody()>0){
			dataFrame[1].setText(String.valueOf(cardData.getLevel()));
		}
		dataFrame[1].setAlignText( 36);
		dataFrame[1].setPixelText(62,22);
		dataFrame[1].setPixelLine(38,25);

		dataFrame[2] = new DataFrame("next.png","line1.png");
		if(cardData.getBody()>0){
			dataFrame[2].setText(String.valueOf(cardData.getExp()));
		}
		dataFrame[2].setAlignText( 40);
		dataFrame[2].setPixelText(192,22);
		dataFrame[2].setPixelLine(38,25);
		dataFrame[2].setPixelTag(62,3);
		
		pen = new WriteEffect();
	}
	public void paint(Graphics g,int x,int y){
		for(int i=0;i<dataFrame.length;i++){
			// Row i is drawn at y + i*36; e.g. the experience row is at y+72.
			dataFrame[i].paint(g,x,i*36+y);
		}
		if(isShowPen){
			g.setColor(0xff0000);
			if(!dataFrame[0].getIsWrite()){
				// The pen is positioned only here, so the hit tests in the pointer methods use
				// where it was last drawn.
				pen.position(x+185,y-15,Graphics.LEFT|Graphics.TOP);
				pen.paint(g);
			}
		}
	}
	public void paint(Graphics g){
	}
	public void pointerPressed(int xPressed, int yPressed, int xModule, int yModule){
		for(int i=0;i<dataFrame.length;i++){
			dataFrame[i].pointerPressed(xPressed, yPressed, xModule, yModule);
		}
		
		if(isShowPen && pen.collideWish(xPressed,yPressed)){
			isPenPressed = true;
		}
	}
	public void pointerReleased(int xReleased, int yReleased, int xModule, int yModule){
		for(int i=0;i<dataFrame.length;i++){
			dataFrame[i].pointerReleased(xReleased, yReleased, xModule, yModule);
		}
		
		if(isPenPressed){
			isPenPressed = false;
			if(pen.collideWish(xReleased,yReleased)){
				if(!dataFrame[0].getIsWrite()){
					Event event = dataFrame[0].getEvent();
					if(event!=null){
						event.event();	
					}
				}
			}
		}
	}
	public void setPen(boolean isShowPen){
		this.isShowPen = isShowPen;
	}
}
