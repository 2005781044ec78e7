/*
 * Draws a background panel and, over it, eight combat attribute rows: attack, two defences, hit,
 * avoid, load, speed and one more. Each row's value is set as a string by its own setter. paint
 * draws the panel before the rows so the rows stay on top. released frees the panel and every row.
 */
package HD.screen.figure;

import JObject.JObject_2;
import JObject.LinearClipObject;

import javax.microedition.lcdui.Graphics;

public class BaseStatusG extends JObject_2{
	private final byte DELAY=33;
	private StatusComponent[]status;
	private LinearClipObject bg;
	
	public BaseStatusG(){
		// The panel is built 21*8 = 168 pixels wide, and its width and height become this
		// component's size.
		bg=new LinearClipObject(getImage("rect2.png",5),21*8);
		
		status=new StatusComponent[8];
		status[0]=new StatusComponent(getImage("icon_state_atk.png",6), getImage("word_state_atk.png",7));//攻击
		status[1]=new StatusComponent(getImage("icon_state_def.png",6), getImage("word_state_def.png",7));//物防
		status[2]=new StatusComponent(getImage("icon_state_mag.png",6), getImage("word_state_mag.png",7));//魔防
		status[3]=new StatusComponent(getImage("icon_state_inv.png",6), getImage("word_state_inv.png",7));//始览
		status[4]=new StatusComponent(getImage("icon_state_hit.png",6), getImage("word_state_hit.png",7));//命中
		status[5]=new StatusComponent(getImage("icon_state_avo.png",6), getImage("word_state_avo.png",7));//迴避
		status[6]=new StatusComponent(getImage("icon_state_load.png",6), getImage("word_state_load.png",7));//负重
		status[7]=new StatusComponent(getImage("icon_state_rat.png",6), getImage("word_state_rat.png",7));//速度
		initialization(x,y,bg.getWidth(),bg.getHeight(), anchor);
	}
	public void setAtk(int value) {
		status[0].set(String.valueOf(value));
	}
	public void setDef(int value) {
		status[1].set(String.valueOf(value));
	}
	public void setMag(int value) {
		status[2].set(String.valueOf(value));
	}
	public void setInv(int value) {
		status[3].set(String.valueOf(value));
	}
	public void setHit(int value) {
		status[4].set(String.valueOf(value));
	}
	public void setAvo(int value) {
		status[5].set(String.valueOf(value));
	}
	public void setLoad(int value) {
		status[6].set(String.valueOf(value));
	}
	public void setRat(int value) {
		status[7].set(String.valueOf(value));
	}
	
	@Override
	public void paint(Graphics g) {
		bg.position(getLeft(), getTop(), LEFT|TOP);
		bg.paint(g);
		for(int i=0;i<status.length;i++){
			// Rows are centred 4 pixels left of the panel's middle (minus 8, plus 4) with a
			// 5-pixel top inset. With DELAY 33, the eighth row starts 5+7*33 = 236 pixels below
			// the top.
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
