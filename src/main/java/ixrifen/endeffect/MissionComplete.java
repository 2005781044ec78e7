/*
 * Plays a twelve-image mission-complete animation once. Each image is held for ten run calls.
 * After the last image has had its turn, getfinish returns true.
 */
package ixrifen.endeffect;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MissionComplete extends JObject_2 {
		//绘图
		private byte index;
		private Image[] img=new Image[12];
		//动画
		private byte count;
		
		private boolean isfinish;
		public MissionComplete(){
			for(int i=0;i<img.length;i++){
				img[i]=getImage("misend"+i+".png", 40);
			}
			
			// Bounds are sized from the first image. Placement comes from a later position call.
			initialization(x, y, img[0].getWidth(), img[0].getHeight(), anchor);
		}
			public void paint(Graphics g){
				g.drawImage(img[index], getMiddleX(), getBottom(), Graphics.HCENTER|Graphics.BOTTOM);
				// Drawing also advances the animation. When a caller calls run each tick as well,
				// as MissionEndMG does, each image lasts five ticks rather than ten.
				run();
			}
		
		public void run(){
					if(count<9){
						count++;
					}else{
						count=0;
						if(index<img.length-1){
							index++;
						}else if(index>=img.length-1){
							isfinish=true;
						}
					}
		}
		public boolean getfinish(){
			return isfinish;
		}
	}
