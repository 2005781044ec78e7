/*
 * Animates a monster built from separate body, head and hand images, chosen by actionData[0], with
 * a YingziG shadow under it. The constructor loads the images and then takes offset tables from
 * Data, which picks a movement path by act. Each run call advances three counters that paint
 * reads: frame for a two-step bob, picframe along the path, and handsframe for the six-frame hand
 * of act 19. paint adds these offsets to the draw origin for every layer.
 */
package dalteTec.actionf;

import dalteTec.DalteTec;

import battle.Tools;

import torleNia.ImageManage;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class YuanSuG implements ActionCon{
	
	/**
	 * Shared by every instance and added only to the animated hand's position when act is 19, so
	 * one write moves that hand on all such sprites.
	 */
	public static int hx,hy;
	private byte frame;
	private byte delay;
	private byte picframe;
	private byte picdelay;
	private short[][] picxy;
	private Image imgbody;
	private byte[][] bodyxy;
	private Image[] imghandS;
	private byte[][][] handxy;
	private Image imghand;
	private Image imghead;
	private byte[][] headxy;
	private byte bodylength;
	private byte handsdelay;
	private byte handsframe;
	
	private Vector vec;
		
	private int act;
	private int[] actionData;
	/**
	 * Images are loaded before Data is built, and act must already be set because Data.getpicxy
	 * reads it to choose the path. The bob frame starts at a random index between 0 and
	 * headxy.length-1, as Tools.getRandom returns it.
	 */
	public YuanSuG(int act, int[] actionData) {
		this.act = act;
		this.actionData = actionData;
		LoadAct();
		LoadHead();
		LoadHand();
		LoadHandS();
		yingzi = new YingziG();
		yingzi.settime(4);
		yingzi.setframe(0);
		Data data = new Data();
		picxy = data.getpicxy();
		headxy = data.getheadxy();
		bodyxy = data.getbodyarray();
		handxy = data.gethandxy();
		frame = (byte)Tools.getRandom(0, headxy.length-1);
	}
	
	private YingziG yingzi;
	private ImageManage LoadAct(){
		ImageManage im = null;
		boolean agree = false;
		switch(act){
		case 9:
			LoadBody(im);
			break;
		case 10:
		case 11:
		case 12:
		case 13:
		case 19:
		case 21:
		case 23:
		case 25:
		case 27:
		case 28:
		case 29:
		case 30:
		case 31:
		case 32:
		case 34:
		case 36:
			LoadBody(im);
			break;
		}
		if(!agree){
			LoadBody(im);
		}
		return im;
	}
	
	private void LoadBody(ImageManage im){
		im = DalteTec.imgcontrol.getImageManage("/res/source/monsteraction111.img");
		int name;
		// Maps the monster id in actionData[0] to an image number: 23 gives 0.png, 24 gives
		// 20.png, 25 gives 10.png, 26 gives 30.png, and any other id falls back to 0.png. LoadHead
		// and LoadHand use the same mapping on their own packs.
		switch(actionData[0]){
		case 23:name = 0;;break;
		case 24:name = 20;;break;
		case 25:name = 10;;break;
		case 26:name = 30;;break;
		default:name = 0;break;
		}
		
		imgbody = im.getImage(name+".png");
		
		
	}
	
	private void LoadHead(){
		ImageManage im = DalteTec.imgcontrol.getImageManage("/res/source/monsteraction333.img");
		int name;
		switch(actionData[0]){
		case 23:name = 0;;break;
		case 24:name = 20;;break;
		case 25:name = 10;;break;
		case 26:name = 30;;break;
		default:name = 0;break;
		}
		imghead = im.getImage(name+".png");
	}
	
	private void LoadHand(){
		ImageManage im = DalteTec.imgcontrol.getImageManage("/res/source/monsteraction227.img");
		int name;
		switch(actionData[0]){
		case 23:name = 0;;break;
		case 24:name = 20;;break;
		case 25:name = 10;;break;
		case 26:name = 30;;break;
		default:name = 0;break;
		}
		imghand = im.getImage(name+".png");
	}
	
	private void LoadHandS(){
		ImageManage im = DalteTec.imgcontrol.getImageManage("/res/source/monsteraction227.img");
		int name;
		switch(actionData[0]){
		case 23:name = 100;;break;
		case 24:name = 300;;break;
		case 25:name = 200;;break;
		case 26:name = 400;;break;
		default:name = 100;break;
		}
		
		// Only act 19 loads the six animated hand frames. The number is formed by integer addition
		// before the suffix is added, so id 24 with i = 2 gives 300 + 2 = "302.png".
		if(act == 19){
			if(imghandS == null){
				imghandS = new Image[6];
			}
			for(int i = 0;i < 6;i ++){
				imghandS[i] = im.getImage(name+i+".png");
			}
		}
	}
	
	/**
	 * Each layer is drawn at the sum of the path offset picxy[picframe] (not used for act 19), the
	 * body offset bodyxy[frame] and its own head or hand offset. For act 9 at frame 0 and picframe
	 * 0 the head lands at OX + 0 + 1 - 4 = OX - 3 and OY + 0 - 11 + 0 = OY - 11.
	 */
	public void paint(Graphics g,int OX,int OY){
		switch(act){
		case 19:
			g.drawImage(imgbody, OX + bodyxy[this.frame][0], OY + bodyxy[this.frame][1] + bodyxy[this.frame][1], Graphics.TOP|Graphics.LEFT);
			g.drawImage(imghead, OX + headxy[this.frame][0] + bodyxy[this.frame][0], OY + bodyxy[this.frame][1] + headxy[this.frame][1], Graphics.TOP|Graphics.LEFT);
			g.drawImage(imghandS[handsframe], OX + bodyxy[this.frame][0] + handxy[0][this.frame][0] + 27 + hx, OY + bodyxy[this.frame][1] + handxy[0][this.frame][1] - 5 + hy,Graphics.TOP|Graphics.LEFT);
			break;
		default:
			// The hand at handxy[1] is drawn before the body and the one at handxy[0] after the
			// head, so the first sits behind and the second in front.
			g.drawImage(imghand, OX + picxy[this.picframe][0] + bodyxy[this.frame][0] + handxy[1][this.frame][0], OY + picxy[this.picframe][1] + bodyxy[this.frame][1] + handxy[1][this.frame][1],Graphics.TOP|Graphics.LEFT);
			g.drawImage(imgbody, OX + picxy[this.picframe][0] + bodyxy[this.frame][0], OY + picxy[this.picframe][1] + bodyxy[this.frame][1] + bodyxy[this.frame][1], Graphics.TOP|Graphics.LEFT);
			g.drawImage(imghead, OX + picxy[this.picframe][0] + headxy[this.frame][0] + bodyxy[this.frame][0], OY + picxy[this.picframe][1] + headxy[this.frame][1] + bodyxy[this.frame][1], Graphics.TOP|Graphics.LEFT);
			g.drawImage(imghand, OX + picxy[this.picframe][0] + bodyxy[this.frame][0] + handxy[0][this.frame][0], OY + picxy[this.picframe][1] + bodyxy[this.frame][1] + handxy[0][this.frame][1],Graphics.TOP|Graphics.LEFT);
			break;
		}
		if(YinSmall()){
			yingzi.setframe(1);
		}else{
			yingzi.setframe(0);
		}
		
		switch(act){
		case 19:
			yingzi.paint(g, OX + imgbody.getWidth() / 2 - 2, OY + 36);
			break;
		default:
			yingzi.paint(g, OX + picxy[picframe][0] + imgbody.getWidth() / 2 - 2, OY + 36);
			break;
		}
	}
	
	private void Attack(){
		
	}
	
	/**
	 * Called once per tick. The bob frame alternates between 0 and 1 every 6 ticks. The path frame
	 * steps every 3 ticks and wraps at the path length, so the eight-step path of act 21 repeats
	 * every 24 ticks. The hand plays its six frames and then holds for 30 ticks.
	 */
	public void run(){
		delay ++;
		if(delay >= 6){
			delay = 0;
			frame ++;
			if(frame >= 2){
				frame = 0;
			}
		}
		yingzi.run();
		picdelay ++;
		if(picdelay >= 3){
			picdelay = 0;
			picframe ++;
			if(picframe >= this.picxy.length){
				picframe = 0;
			}
		}
		if(handPause > 0){
			handPause --;
		}else{
			handsdelay ++;
			if(handsdelay >= 0){
				handsdelay = 0;
				handsframe ++;
				if(handsframe >= 6){
					handsframe = 0;
					handPause = 30;
				}
			}
		}
	}
	
	int handPause;
	public class Attack{
		
		private Image ackhand;
		private int ax;
		private int ay;
		private Random rad;
		//									x  y
		private short[][][] array = 
		{
				{{0,0},{0,0}},
		};
		public Attack(Image img){
			this.ackhand = img;
		}
		public void paint(Graphics g,int OX,int OY){
			g.drawImage(ackhand, ax + OX, ay + OY, Graphics.TOP|Graphics.LEFT);
		}
		
		public void run(){
			
		}
	}
	
	public class Data{
		
		private short[][][] picxy =
		{
				//	x	y
					{{ 0,  0},{ 0,  0}},
				  	{{-3, -6},{-5, -6},{-7, -8},{-7, -8},{-9, -9},{-9, -9},{-9, -9},{-9, -9}},
					{{ 0,  0}},
					{{ 0,  0},{ 0,  0},{ 10,  8},{ 10,  8},{ 28, 18},{ 28, 25},{ 28, 25}},
			};
		
		private byte[][] headxy =
		{
				//	x	y
			{1,-11},{1,-12}
		};
		
		private byte[][]body = {{-4,0},{-4,0}};
		
		private byte[][][] handxy = 
		{
				  {{-5,8},{-5,7}},
				  
				  {{17,4},{17,3}},
		};
		
		private byte[][] handsxy = 
			{
					  {0,0},{0,0},
			};
		
		public short[][] getpicxy(){
			switch(act){
			case 25:return picxy[2];
			case 21:return picxy[1];
			case 19:return picxy[3];
			}
			return picxy[0];
		}
		
		public byte[][] getheadxy(){
			return headxy;
		}
		
		public byte[][] getbodyarray(){
			return body;
		}
		
		public byte[][][] gethandxy(){
			return handxy;
		}
	}
	
	public int getWidth() {
		return 16;
	}

	public int getHeight() {
		return 39;
	}
	
	/**
	 * Restarts the movement path only; frame, the hand cycle and the shadow keep their state.
	 */
	public void reset() {
		this.delay = 0;
		this.picdelay = 0;
		this.picframe = 0;
	}

	private void createHand(){
		vec = new Vector();
		
	}
	public boolean YinSmall() {
		return this.frame == 1;
	}
}
