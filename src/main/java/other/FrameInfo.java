/*
 * One animation frame loaded from a data stream: offsets, a hold time, a decoded image, an
 * optional sound and a flip code. paint draws it directly with the given anchor or, when a flip
 * applies, through GameCanvas.flipConnect with the anchor folded into top-left coordinates; run()
 * advances delay toward delayMax and reset() restarts it.
 */
package other;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import belroVel.Voice;

import jalteRen.GameDataInputStream;

public class FrameInfo {


	int xCorrect;
	int yCorrect;
	int delay;
	int delayMax;
	boolean isStart;

Image image;


	String soundName;
	
	byte turnType;
	
	/**
	 * MIDP anchor combinations, such as BH as BOTTOM|HCENTER (32|1), TL as TOP|LEFT (16|4) and VR
	 * as VCENTER|RIGHT (2|8).
	 */
	private final static int BH=33;
	private final static int BL=36;
	private final static int BR=40;
	private final static int TH=17;
	private final static int TL=20;
	private final static int TR=24;
	private final static int VH=3;
	private final static int VL=6;
	private final static int VR=10;
	
	public FrameInfo(GameDataInputStream gdis)throws IOException{
		// Read order is fixed: an ignored string, x and y offsets, delayMax, mirror byte, degree,
		// a length-prefixed image, then the sound name. Any exception is printed and swallowed,
		// leaving later fields at their defaults.
		try {
			gdis.readUTF();
			xCorrect = gdis.readInt();
			yCorrect = gdis.readInt();
			delayMax = gdis.readInt();
			byte mirror=gdis.readByte();
			int degree=gdis.readInt();
			byte[] imgByte = new byte[gdis.readInt()];
			gdis.readFully(imgByte);
			ByteArrayInputStream bis = new ByteArrayInputStream(imgByte);
			image = Image.createImage(bis);

			
			soundName=gdis.readUTF();
			if(soundName.length()>0)
				Voice.addVoice("/res/music/"+soundName, soundName);
			// flip flags: 2/4/8 rotate by 90/180/270, 1 mirrors
			if(degree>0){
				// Degrees other than 90, 180 and 270 set no rotation bit.
				switch(degree){
				case 90:
					turnType=2;
					break;
				case 180:
					turnType=4;
					break;
				case 270:
					turnType=8;
					break;
				}
			}
			if(mirror==1)
				turnType|=1;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	int getXCorrectAnchor(int anchor){
		try{
			// Gives the x shift to a top-left position, for example -20 for TH on a 40-pixel-wide
			// image; unknown anchors, or an exception such as a null image, give 0.
			switch (anchor)
			{
			case TH:
				return -(image.getWidth()>>1);
			case TL:
				return 0;
			case TR:
				return -image.getWidth();
			case VH:
				return -(image.getWidth()>>1);
			case VL:
				return 0;
			case VR:
				return -image.getWidth();
			case BH:
				return -(image.getWidth()>>1);
			case BL:
				return 0;
			case BR:
				return -image.getWidth();
			default:
				return 0;
			}
		}catch(Exception e){
			return 0;
		}
	}
	
	int getYCorrectAnchor(int anchor){
		try{
			switch (anchor)
			{
			case TH:
				return 0;
			case TL:
				return 0;
			case TR:
				return 0;
			case VH:
				return -(image.getHeight()>>1);
			case VL:
				return -(image.getHeight()>>1);
			case VR:
				return -(image.getHeight()>>1);
			case BH:
				return -image.getHeight();
			case BL:
				return -image.getHeight();
			case BR:
				return -image.getHeight();
			default:
				return 0;
			}
		}catch(Exception e){
			return 0;
		}
	}

	void reset(){
		delay = 0;
		isStart = false;
	}

	public void paint(Graphics g,int x,int y,int anchor){
		if(turnType==0)
			g.drawImage(image, xCorrect + x, yCorrect + y,anchor);
		else
			GameCanvas.flipConnect.drawImage(g, image, xCorrect+x+getXCorrectAnchor(anchor), yCorrect+y+getYCorrectAnchor(anchor), turnType);
	}
	
	public void paint(Graphics g,int x,int y,int anchor,int turn){
		try{

		if(turn==0){
			if(turnType==0)
				g.drawImage(image, xCorrect + x, yCorrect + y,anchor);
			else
				GameCanvas.flipConnect.drawImage(g, image, xCorrect+x+getXCorrectAnchor(anchor), yCorrect+y+getYCorrectAnchor(anchor), turnType);
		}else{
			if(turnType!=0)
				turn=getFlipConvert(turnType, turn);
			GameCanvas.flipConnect.drawImage(g, image, xCorrect+x+getXCorrectAnchor(anchor), yCorrect+y+getYCorrectAnchor(anchor), turn);
		}
		}catch(Exception e){
			
		}
	}

	private byte getFlipAngle(int val){
		// Maps the lowest rotation bit to quarter turns: 2 to 1, 4 to 2, 8 to 3, none to 0.
		return (val&2)>0?(byte)1:((val&4)>0?(byte)2:((val&8)>0?(byte)3:(byte)0)); 
	}

	private int getFlipConvert(int base,int target){
		int temp=0;
		// Adds quarter turns modulo 4 and keeps only target's mirror bit; base 2 with target 4
		// gives 8, base 8 with target 9 gives 5.
		int angle=(getFlipAngle(base)+getFlipAngle(target))%4;
		if(angle>0)
			temp|=1<<angle;
		return temp^(target&1);
	}
	
	public void run(){
		// Counts up once per call and then stays at delayMax.
		if (delay < delayMax) {
			delay++;
		}
	}

	public void clear() {

		if(image!=null)
			image.isMutable();
	}

}
