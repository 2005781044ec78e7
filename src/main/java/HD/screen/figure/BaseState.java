/*
 * Draws a character's level, HP and MP as three stacked strips, with experience and next-level
 * values beneath them. Values come from a Player through loadData or through the individual
 * setters. Strip slots 0, 1 and 2 hold level, HP and MP, and valueStrip slots 0 and 1 hold
 * experience and next. paint repositions every child each frame before drawing it.
 */
package HD.screen.figure;

import HD.data.instance.Player;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;

public class BaseState extends JObject_2{
	private Strip[]strip;
	private ValueStrip[]valueStrip;
	
	public BaseState(){
		strip=new Strip[3];
		strip[0]=new Strip(getImage("status_lv.png",5),getImage("status_level_strip.png",5));//等级
		strip[1]=new Strip(getImage("status_hp.png",5),getImage("status_hp_strip.png",5));//HP
		strip[2]=new Strip(getImage("status_mp.png",5),getImage("status_mp_strip.png",5));//MP
		valueStrip=new ValueStrip[2];
		valueStrip[0]=new ValueStrip(getImage("status_exp.png",5),26*8);
		valueStrip[1]=new ValueStrip(getImage("status_next.png",5),26*8);
		initialization(x, y, 27*8, 21*8, anchor);
	}
	
	@Override
	public void paint(Graphics g) {
		for(int i=0;i<strip.length;i++){
			strip[i].position(getMiddleX(),getTop()+i*4*8,TOP|HCENTER);
			strip[i].paint(g);
		}
		for(int i=0;i<valueStrip.length;i++){
			// Value rows are right-aligned 8 pixels inside the level strip's right edge. They
			// start 8 pixels below the MP strip and are spaced 32 pixels apart.
			valueStrip[i].position(strip[0].getRight()-1*8, strip[strip.length-1].getBottom()+1*8+i*4*8, RIGHT|TOP);
			valueStrip[i].paint(g);
		}
	}

	public void loadData(Player p){
		setLevel(p.getLevel());
		setHP(p.getHp(),p.getMaxhp());
		setMP(p.getMp(),p.getMaxmp());
		setExp(p.getExp());
		setNext(p.getNextexp());
	}
	public void setLevel(int value){
		strip[0].set(value);
	}
	public void setHP(int hp,int maxhp){
		strip[1].set(hp, maxhp);
	}
	public void setMP(int mp,int maxmp){
		strip[2].set(mp, maxmp);
	}
	public void setExp(int exp){
		valueStrip[0].set(exp);
	}
	public void setNext(int next){
		valueStrip[1].set(next);
	}
	
}
