/*
 * Draws a background panel with eight more attribute rows, such as balance, heavy strike, swing,
 * insight and healing. Each row's value is set as text by its own setter. The layout matches the
 * combat panel beside it: the background is drawn first and the rows are stacked DELAY pixels
 * apart. released frees the panel and all rows.
 */
package HD.screen.figure;

import JObject.JObject_2;
import JObject.LinearClipObject;

import javax.microedition.lcdui.Graphics;

public class BaseStatusGG extends JObject_2{
	private final byte DELAY=33;
	private StatusComponent[]status;
	private LinearClipObject bg;
	
	public BaseStatusGG(){
		// The panel width of 21*8 = 168 pixels, together with the panel image height, fixes this
		// component's size.
		bg=new LinearClipObject(getImage("rect2.png",5),21*8);
		
		status=new StatusComponent[8];
		status[0]=new StatusComponent(getImage("icon_state_par.png",6), getImage("word_state_par.png",7));//平衡
		status[1]=new StatusComponent(getImage("icon_state_ctk.png",6), getImage("word_state_ctk.png",7));//重击
		status[2]=new StatusComponent(getImage("icon_state_swi.png",6), getImage("word_state_swi.png",7));//挥舞
		status[3]=new StatusComponent(getImage("icon_state_foc.png",6), getImage("word_state_foc.png",7));//看破
		status[4]=new StatusComponent(getImage("icon_state_med.png",6), getImage("word_state_med.png",7));//医疗
		status[5]=new StatusComponent(getImage("icon_state_sna.png",6), getImage("word_state_sna.png",7));//直感
		status[6]=new StatusComponent(getImage("icon_state_com.png",6), getImage("word_state_com.png",7));//命乘
		status[7]=new StatusComponent(getImage("icon_state_eve.png",6), getImage("word_state_eve.png",7));//回避
		initialization(x,y,bg.getWidth(),bg.getHeight(), anchor);
	}
	public void setPar(int value) {
		status[0].set(String.valueOf(value));
	}
	public void setCtk(int value) {
		status[1].set(String.valueOf(value));
	}
	public void setSwi(int value) {
		status[2].set(String.valueOf(value));
	}
	public void setFoc(int value) {
		status[3].set(String.valueOf(value));
	}
	public void setMed(int value) {
		status[4].set(String.valueOf(value));
	}
	public void setSna(int value) {
		status[5].set(String.valueOf(value));
	}
	public void setCom(int value) {
		status[6].set(String.valueOf(value));
	}
	public void setEve(int value) {
		status[7].set(String.valueOf(value));
	}
	
	@Override
	public void paint(Graphics g) {
		bg.position(getLeft(), getTop(), LEFT|TOP);
		bg.paint(g);
		for(int i=0;i<status.length;i++){
			// Each row is centred 4 pixels left of the middle with a 5-pixel inset, so row i
			// starts at top+5+33*i.
			status[i].position(getMiddleX()-1*8+1*4, getTop()+5+i*DELAY, TOP|HCENTER);
			status[i].paint(g);
		}
	}
	@Override
	public void released(){
		bg.clear();
		for(int i=0;i<status.length;i++){
			status[i].clear();
		}
	}
}
