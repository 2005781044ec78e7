/*
 * Spawns a burst of stars around a centre and animates them: run() adds stars on a timer, and
 * paint() draws each star, steps it, and removes the finished ones.
 */
package effect;

import Object.Eff_Star;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import melviRa.Triangle;

public class SkillStar {
	private short degree[];
	private Vector vec=new Vector();
	private byte R,num,starNum,count,
	limitNum,time,timemax=1;
	private Image imgstar[];
	public SkillStar(Image img[]){
		this.imgstar=img;
	}
	
	/**
	 * Sets six slots at 0, 60, ..., 300 degrees on radius 15; spawning starts from the last slot.
	 */
	public void init(){
		num=6;
		limitNum=3;
		R=15;
		starNum=(byte)(num-1);
		degree=new short[num];
		for(byte i=0;i<degree.length;i++){
			degree[i]=(short)(360/num*i);
		}
	}
	
	public void paint(Graphics g,int _x,int _y){
		// i steps back after a removal so the next star is not skipped.
		for(int i=0;i<vec.size();i++){
			Eff_Star eff=(Eff_Star)vec.elementAt(i);
			eff.paint(g,_x,_y);
			eff.run();
			if(eff.isLast()){
				vec.removeElementAt(i);
				i--;
			}
		}
	}
	
	public void run(){
		addStar();
	}
	
	public void setR(int _r){
		R=(byte)_r;
	}
	
	public void addStar(){
		if(starNum>=0){
			// One star is added every second call, walking slots 5 down to 0, then a second pass
			// from 5 that stops after slot 4. That makes 8 stars in all, after which starNum is
			// -1.
			if(count++==1){
				count=0;
				vec.addElement(new Eff_Star(
						Triangle.cos(degree[starNum],R),
						Triangle.sin(degree[starNum],R),
						imgstar));
				starNum--;
				if(starNum<0&&time<timemax){
					time++;
					starNum=(byte)(num-1);
				}
				if(time==timemax&&starNum==limitNum){
					starNum=-1;
				}
			}
		}
	}
	
	/**
	 * -1 means spawning is done; when getVecNum() is also 0, the whole burst has ended.
	 */
	public byte getStarNum(){
		return starNum;
	}
	
	public int getVecNum(){
		return vec.size();
	}
}
