/*
 * Shows six base attributes as icon-and-label rows, with one setter per attribute that writes its
 * value as text into a fixed slot of the status array. The component is as wide as the first row
 * and six rows of DELAY pixels tall.
 */
package HD.screen.figure;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;

public class BaseStatus extends JObject_2{
	private StatusComponent[]status;
	private final byte DELAY=34;
	
	public BaseStatus(){
		status=new StatusComponent[6];
		status[0]=new StatusComponent(getImage("icon_state_str.png",6), getImage("word_state_str.png",7));//力量
		status[1]=new StatusComponent(getImage("icon_state_con.png",6), getImage("word_state_con.png",7));//体质
		status[2]=new StatusComponent(getImage("icon_state_spi.png",6), getImage("word_state_spi.png",7));//精神
		status[3]=new StatusComponent(getImage("icon_state_wis.png",6), getImage("word_state_wis.png",7));//智力
		status[4]=new StatusComponent(getImage("icon_state_agi.png",6), getImage("word_state_agi.png",7));//敏捷
		status[5]=new StatusComponent(getImage("icon_state_luk.png",6), getImage("word_state_luk.png",7));//幸运
		
		initialization(x,y,status[0].getWidth(),(DELAY)*status.length, anchor);
	}
	
	public void setStr(int str) {
		status[0].set(String.valueOf(str));
	}

	public void setCon(int con) {
		status[1].set(String.valueOf(con));
	}

	public void setSpi(int spi) {
		status[2].set(String.valueOf(spi));
	}

	public void setWis(int wis) {
		status[3].set(String.valueOf(wis));
	}

	public void setAgi(int agi) {
		status[4].set(String.valueOf(agi));
	}

	public void setLuk(int luk) {
		status[5].set(String.valueOf(luk));
	}
	
	
	@Override
	public void paint(Graphics g) {
		// Row i is placed i*DELAY below the top, so with DELAY 34 the sixth row starts 170 pixels
		// down and the rows fill the 204-pixel height exactly.
		for(int i=0;i<status.length;i++){
			status[i].position(getLeft(), getTop()+i*DELAY, LEFT|TOP);
			status[i].paint(g);
		}
	}
}
