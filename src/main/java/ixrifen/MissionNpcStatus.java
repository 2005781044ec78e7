/*
 * Draws the animated status marker above a mission NPC. The constructor loads six frames whose
 * file prefix depends on the status code. run advances the frame every fourth call.
 * paint(Graphics,int,int) draws the current frame at the given point, but only for codes 1–3.
 */
package ixrifen;

import JObject.JObject_2;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MissionNpcStatus extends JObject_2{

	//绘图
	private Image[] img_status;
	//动画
	private byte frame;
	private byte imageframe;
	private byte time;
	
	/**
	 * Frame count per status code, indexed by code minus one.
	 */
	private byte[] imagenum={6,6,6,6,6};//动画张数
	private byte[] updown={0,-1,-2};
	private byte updowntime;//上下浮动时间
	private byte upindex;
	
	private int posx;
	private int posy;
	private byte type;
	public MissionNpcStatus(ImageManage im_status,int X,int Y,int statusType){
		posx=X;
		posy=Y;
		this.type=(byte)statusType;
		// statusType indexes imagenum from 1, so it must be 1–5 here.
		img_status=new Image[imagenum[statusType-1]];
		
		// Only codes 1–3 load images. For codes 4 and 5 the array holds nulls, and paint draws
		// nothing for those codes.
		if(statusType==MissionNpcMG.S_ACCEPT){
			for(int i=0;i<img_status.length;i++){
			img_status[i] =getImage("gan"+(i+1)+".png", 10);
			}
		}else if(statusType==MissionNpcMG.S_EXECUTION){
			for(int i=0;i<img_status.length;i++){
				img_status[i] =getImage("swen"+(i+1)+".png", 10);
				}
		}else if(statusType==MissionNpcMG.S_Deliver){
			for(int i=0;i<img_status.length;i++){
				img_status[i] =getImage("wen"+(i+1)+".png", 10);
				}
		}
	}

	
	public void paint(Graphics g, int xx, int yy) {
		switch(type){
		case MissionNpcMG.S_ACCEPT:
				// Anchor 33 is Graphics.HCENTER|Graphics.BOTTOM (1|32), so the frame's bottom
				// centre sits at (xx,yy).
				g.drawImage(img_status[frame], xx, yy, 33);
			 break;
		case MissionNpcMG.S_EXECUTION:
				g.drawImage(img_status[frame], xx, yy, 33);
			 break;
		case MissionNpcMG.S_Deliver:
				g.drawImage(img_status[frame], xx, yy, 33);
			 break;
			}
		
	}

	public void run() {
		switch(type){
		case MissionNpcMG.S_NOFINISH:
		case MissionNpcMG.S_Deliver:
		case MissionNpcMG.S_EXECUTION:
		case MissionNpcMG.S_ACCEPT:
			// time reads 0, 1, 2, 3 on successive calls. On the call where it reads 3, the frame
			// steps and the counter resets, so each frame lasts four calls. With six frames, frame
			// runs 0 to 5 and then wraps to 0.
			if(time++==3){
				frame++;
				if(frame>imagenum[type-1]-1){
					frame=0;
				}
				time=0;
			}
			break;
		}
	}

	public byte getMissionType() {
		return type;
	}

	/**
	 * This paint has no position and does nothing; markers are drawn through
	 * paint(Graphics,int,int).
	 */
	@Override
	public void paint(Graphics g) {
	}

}
