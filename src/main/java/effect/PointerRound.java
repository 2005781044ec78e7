/*
 * Holds the timing state of a ring of stars that sweeps out and back. setMode(1) starts the
 * outward sweep, setMode(2) the inward one, and run() moves index, starindex and addDegree until
 * select becomes 3. The constructor and paint do nothing, so roundNum, num and the images keep
 * their defaults unless init or initImage run.
 */
package effect;

import torleNia.Brush;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import map.Map;

import other.GameConfig;

public class PointerRound{
	private short degree,rad[],addDegree;
	private int delay,x,y;
	private byte num,index,time,count,starindex,
	roundNum,select;
	private Image[] img_star;
	public PointerRound(Image img){
	}

	private void createRes(){
		init();
	}
	private void initImage(Image img){
		img_star=new Image[roundNum];
		for(byte i=0;i<roundNum;i++){
			// Each ring gets a stronger shade: i 0 gives (0+1)*255/10 = 25, and i 9 gives 255.
			img_star[i]=Brush.shadeImage(img,(i+1)*255/10,0,0,0);
		}
	}

	private void init(){
		num=6;
		// Six stars are spaced 360/6 = 60 degrees apart.
		degree=(short)(360/num);
		rad=new short[]{
				120,100,85,75,60
				,50,40,25,15,5
		};
		initTime();
	}


	public void paint(Graphics g,int _offx,int _offy,Map map){
	}

	private void initTime(){
		// A longer touch time gives a longer delay; above 600 the delay keeps its previous value.
		if(GameConfig.TOUCHTIME<=300)
			delay=1;
		else if(GameConfig.TOUCHTIME<=600)
			delay=2;
	}
	public void run(){
		switch(select){
		case 1:
			// Outward sweep: index grows by one every delay+1 calls and turns 18 degrees per step,
			// wrapping at 360. At the last ring it waits two more calls, then counts starindex
			// down by one per call before stopping in mode 3.
			if(time<delay){
				time++;
				return;
			}
			else{
				if(index<roundNum-1){
					index++;
					starindex=index;
					time=0;
					addDegree+=18;
					if(addDegree>=360)
						addDegree=0;
				}else{
					if(count<2){
						count++;
						return;
					}else{
						if(starindex>0){
							starindex--;
							return;
						}else{
							select=3;
							return;
						}
					}
				}
			}
			break;
		case 2:
			// Inward sweep: index shrinks every second call and turns back 18 degrees, wrapping to
			// 360 at or below 0. At 0, index is set to the outer ring, ready for the next sweep.
			if(time<1){
				time++;
				return;
			}
			else{
				if(index>0){
					index--;
					starindex=index;
					time=0;
					addDegree-=18;
					if(addDegree<=0)
						addDegree=360;
				}else{
					index=(byte)(roundNum-1);
					select=3;
				}
			}
			break;
		}
	}
	
	public void setXY(int _x,int _y){
		x=_x;
		y=_y;
	}
	
	public void setMode(int i){
		select=(byte)i;
		// Mode 1 restarts the sweep from the centre with a fresh delay.
		if(select==1){
			initTime();
			index=0;
			starindex=0;
			time=0;
			addDegree=0;
		}
		else if(select==2){
			time=0;
		}
	}
	
	public byte getMode(){
		return select;
	}
	
	public void reset(){
		index=0;
		time=0;
		select=0;
		addDegree=0;
	}
	
	
}
