/*
 * Cycles through a looping frame animation made from numbered png images.
 */
package effect;

import HD.tool.ImageReader;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class EffectRun {
	private byte num,frame,time=1;
	private Image img[];
	/**
	 * Loads _num images named _str followed by _index[i], so _index must hold at least _num
	 * entries.
	 */
	public EffectRun(String _str,int _num,byte _index[]){
		num=(byte)_num;
		img=new Image[_num];
		for(byte i=0;i<_num;i++){
			img[i]=ImageReader.getImage(_str+_index[i]+".png",22);
		}
	}
	
	public void paint(Graphics g,int _x,int _y,int m){
		g.drawImage(img[frame],_x,_y,m);
	}
	
	public void run(){
		// time starts at 1, so the frame advances on every third call (when time is 3, 6, ...) and
		// wraps back to 0 after the last frame.
		if(time++%3==0){
			if(frame<num-1){
				frame++;
			}else
				frame=0;
		}
	}
	
	public boolean LastFrame(){
		if(frame==num-1)
			return true;
		return false;
	}
	
	public void setFrame(int i){
		frame=(byte)i;
	}
}
