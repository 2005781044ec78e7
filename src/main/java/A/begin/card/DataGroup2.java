/*
 * Builds a six-cell info panel from a CardData. Each DataFrame pairs an icon image with the shared
 * underline image and holds one text value. The constructor fills the texts, and the
 * three-argument paint lays the cells out as two columns of three rows. Profession and knighthood
 * are always filled. Constellation, prestige, PK and active are set only when getBody() is
 * positive, so those cells otherwise stay without text.
 */
package A.begin.card;

import A.others.Mapping;

import HD.data.JobData;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;

public class DataGroup2 extends JObject_2{
	private DataFrame[] dataFrame;
	
	/**
	 * All six cells get the same text and line offsets, so changing one layout value means
	 * changing every block below.
	 */
	public DataGroup2(CardData cardData) {
		getImage("line2.png",36);
		
		dataFrame = new DataFrame[6];
		
		dataFrame[0] = new DataFrame("profess2.png","line2.png");
		dataFrame[0].setText(JobData.getName(cardData.getProfess()));
		dataFrame[0].setAlignText(36|4);
		dataFrame[0].setPixelText(174-56, 22);
		dataFrame[0].setPixelLine(38, 25);
		
		dataFrame[1] = new DataFrame("constellation2.png","line2.png");
		if(cardData.getBody() > 0){dataFrame[1].setText(Mapping.getConstellation(cardData.getConstellation()));}
		dataFrame[1].setAlignText(36|4);
		dataFrame[1].setPixelText(174-56, 22);
		dataFrame[1].setPixelLine(38, 25);
		
		dataFrame[2] = new DataFrame("knighthood.png","line2.png");
		dataFrame[2].setText(cardData.getKnighthood());
		dataFrame[2].setAlignText(36|4);
		dataFrame[2].setPixelText(174-56, 22);
		dataFrame[2].setPixelLine(38, 25);
		
		dataFrame[3] = new DataFrame("prestige.png","line2.png");
		if(cardData.getBody() > 0){dataFrame[3].setText(String.valueOf(cardData.getPrestige()));}
		dataFrame[3].setAlignText(36|4);		
		dataFrame[3].setPixelText(174-56, 22);
		dataFrame[3].setPixelLine(38, 25);
		
		// The icon depends on the sign of PK: a negative value picks "sl.png", and zero or
		// positive picks "xe.png".
		dataFrame[4] = new DataFrame((cardData.getPK() < 0 ? "sl.png" : "xe.png"),"line2.png");
		if(cardData.getBody() > 0){dataFrame[4].setText(String.valueOf(cardData.getPK()));}
		dataFrame[4].setAlignText(36|4);
		dataFrame[4].setPixelText(174-56, 22);
		dataFrame[4].setPixelLine(38, 25);
		
		dataFrame[5] = new DataFrame("active.png","line2.png");
		if(cardData.getBody() > 0){dataFrame[5].setText(String.valueOf(cardData.getActive()));}
		dataFrame[5].setAlignText(36|4);
		dataFrame[5].setPixelText(174-56, 22);
		dataFrame[5].setPixelLine(38, 25);
	}
		
	/**
	 * This overload draws nothing; callers must use the positioned overload below.
	 */
	public void paint(Graphics g){}
	
	/**
	 * Cells 0–2 form the left column and cells 3–5 a column 175 pixels to the right, with rows 36
	 * pixels apart; for example, cell 4 is drawn at (x+175, y+36).
	 */
	public void paint(Graphics g,int x,int y){
		int i;
		for(i=0 ; i<3 ; i++){
			dataFrame[i].paint(g,x,y+36*i);
		}
		for(i=3 ; i<6 ; i++){
			dataFrame[i].paint(g,x+175,y+36*(i-3));
		}
	}
}
