/*
 * Builds and animates a lion-like monster sprite out of separate wing, body, head and tail images
 * plus one or two smoke puffs. The variant code in actionData[0] (35–58) picks the image archives,
 * file names and offset rows, and act picks the whole-sprite offset cycle and some frozen poses.
 * run() advances several independent tick counters. paint() adds the offsets those counters select
 * to place each layer, then triggers and steps the smoke. The inner Data class holds the offset
 * tables, and SmokeHead plays a three-image puff once per start.
 */
package dalteTec.actionf;

import dalteTec.DalteTec;

import battle.Tools;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 狮子
 */
public class ShiZiG implements ActionCon{
	private Image[][] imgchibang;//翅膀
	private Image imghead;//头部
	private Image[] imgbody;//身体
	private Image imgweiba;//尾巴
	/**
	 * Maps the four-step wing counter chiframe onto three wing images as 0,1,2,1, so the flap
	 * swings back instead of jumping from the last image to the first.
	 */
	private byte[] chiindex={0,1,2,1};
	private int act;
	private int[] actionData;
	private byte delay;
	private byte frame;
	private byte picdelay;
	private byte picframe;
	private byte weibaframe;
	private byte weibadelay;
	private ImageManage im;
	private short[][]picxy;
	private byte[][]weibaxy;
	private YingziG yingzi;
	private byte offy;
	byte fuy;
	private byte fudelay;
	byte fustate;
	private byte[][]bodyxy;
	private byte bodydelay;
	private byte bodyframe;
	private byte bodylength;
	/**
	 * Ticks per body-offset step; setbodyjian can change it.
	 */
	private byte bodyjian=6;
	private byte chiframe;
	private byte chidelay;
	/**
	 * Ticks per wing step; with the default of 3, a full four-step flap takes 12 ticks.
	 */
	private byte chijian=3;
	private byte[][][][] chibangxy;
	private byte[][] headxy;
	private byte[][] headxy2;
	private byte[][] smokexy;
	private byte headframe;
	private byte headdelay;
	public boolean smokebool;
	private SmokeHead smokehead,smokehead2;
	/**
	 * Images load first; the Data tables are then fetched with the same variant code, so image
	 * choice and offsets always agree.
	 */
	public ShiZiG(int act,int[]actionData){
		this.act=act;
		this.actionData=actionData;
		LoadBody();
		LoadHead();
		loadChiBang();
		loadweiba();
		im=DalteTec.imgcontrol.getImageManage("/res/source/monsteraction_smokeg.img");
		smokehead=new SmokeHead(im);
		// Only variants 39–42 and 51–54 get a second puff, and only their smokexy row has a second
		// entry.
		if((actionData[0]>=39&&actionData[0]<=42)||(actionData[0]>=51&&actionData[0]<=54)){
			smokehead2=new SmokeHead(im);
		}
		yingzi=new YingziG();
		yingzi.settime(4);
		yingzi.setframe(0);
		Data d=new Data();
		picxy=d.getpicxy();
		weibaxy=d.getweibaxy(actionData[0]);
		bodyxy=d.getbodyarray();
		chibangxy=d.getchibangxy(actionData[0]);
		headxy=d.getheadxy(actionData[0]);
		headxy2=d.getheadxy2(actionData[0]);
		smokexy=d.getSmokexy(actionData[0]);
		// The value must be 0 or 1 because it indexes the two-entry headxy2 row.
		headframe=(byte)Tools.getRandom(0, 1);
	}
	/**
	 * Whatever act is, every branch and the null fallback fetch the same path.
	 */
	private ImageManage LoadAct(String path){
		ImageManage im=null;
		switch(act){
		case 9:
			im=DalteTec.imgcontrol.getImageManage(path);break;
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
		case 36:im=DalteTec.imgcontrol.getImageManage(path);break;
		}
		if(im==null)im=DalteTec.imgcontrol.getImageManage(path);
		return im;
	}
	/**
	 * Variants fall into four groups that step by 4 from 35. For example, 36, 40 … 56 use base 20,
	 * and path+i adds as integers, giving "20.png" and "21.png". Codes outside 35–58 keep base 0.
	 */
	private void LoadBody() {//身体
		ImageManage im=null;
		int path=0;
		im=DalteTec.imgcontrol.getImageManage("/res/source/monsteraction114.img");
		switch(actionData[0]){
		case 39:
		case 43:
		case 47:
		case 51:
		case 55:
		case 35:path=0;break;
		case 40:
		case 44:
		case 48:
		case 52:
		case 56:
		case 36:path=20;break;
		case 41:
		case 45:
		case 49:
		case 53:
		case 57:
		case 37:path=10;break;
		case 42:
		case 46:
		case 50:
		case 54:
		case 58:
		case 38:path=30;break;
		}
		imgbody=new Image[2];
		for(int i=0;i<2;i++){
		imgbody[i]=im.getImage(path+i+".png");
		}
	}
	/**
	 * The archive follows the variant range: 39–42 and 51–54 use 336, 43–46 and 55–58 use 335, and
	 * the rest use 334. The file base uses the same 0/20/10/30 grouping as the body.
	 */
	private void LoadHead() {//头部
		ImageManage im=null;
		int path=0;
		switch(actionData[0]){
		case 39:
		case 51:path=0;im=DalteTec.imgcontrol.getImageManage("/res/source/monsteraction336.img");break;
		case 40:
		case 52:path=20;im=DalteTec.imgcontrol.getImageManage("/res/source/monsteraction336.img");break;
		case 41:
		case 53:path=10;im=DalteTec.imgcontrol.getImageManage("/res/source/monsteraction336.img");break;
		case 42:
		case 54:path=30;im=DalteTec.imgcontrol.getImageManage("/res/source/monsteraction336.img");break;
		case 43:
		case 55:path=0;im=DalteTec.imgcontrol.getImageManage("/res/source/monsteraction335.img");break;
		case 44:
		case 56:path=20;im=DalteTec.imgcontrol.getImageManage("/res/source/monsteraction335.img");break;
		case 45:
		case 57:path=10;im=DalteTec.imgcontrol.getImageManage("/res/source/monsteraction335.img");break;
		case 46:
		case 58:path=30;im=DalteTec.imgcontrol.getImageManage("/res/source/monsteraction335.img");break;
		case 35:
		case 47:path=0;im=DalteTec.imgcontrol.getImageManage("/res/source/monsteraction334.img");break;
		case 36:
		case 48:path=20;im=DalteTec.imgcontrol.getImageManage("/res/source/monsteraction334.img");break;
		case 37:
		case 49:path=10;im=DalteTec.imgcontrol.getImageManage("/res/source/monsteraction334.img");break;
		case 38:
		case 50:path=30;im=DalteTec.imgcontrol.getImageManage("/res/source/monsteraction334.img");break;
		default:path=0;im=DalteTec.imgcontrol.getImageManage("/res/source/monsteraction334.img");break;
		}
		imghead=im.getImage(path+".png");
	}
	/**
	 * Only variants 47–58 get wings; for the others imgchibang stays null and paint skips both
	 * wing layers.
	 */
	private void loadChiBang() {//翅膀
		ImageManage im=null;
		int path=0;
		switch(actionData[0]){
		case 51:
		case 55:path=0;im=DalteTec.imgcontrol.getImageManage("/res/source/monsteraction230.img");break;
		case 52:
		case 56:path=20;im=DalteTec.imgcontrol.getImageManage("/res/source/monsteraction230.img");break;
		case 53:
		case 57:path=10;im=DalteTec.imgcontrol.getImageManage("/res/source/monsteraction230.img");break;
		case 54:
		case 58:path=30;im=DalteTec.imgcontrol.getImageManage("/res/source/monsteraction230.img");break;
		case 47:path=0;im=DalteTec.imgcontrol.getImageManage("/res/source/monsteraction231.img");break;
		case 48:path=20;im=DalteTec.imgcontrol.getImageManage("/res/source/monsteraction231.img");break;
		case 49:path=10;im=DalteTec.imgcontrol.getImageManage("/res/source/monsteraction231.img");break;
		case 50:path=30;im=DalteTec.imgcontrol.getImageManage("/res/source/monsteraction231.img");break;
		default:im=DalteTec.imgcontrol.getImageManage("/res/source/monsteraction231.img");break;
		}
		if(actionData[0]>=47&&actionData[0]<=58){
		imgchibang=new Image[2][3];
		for(int i=0;i<3;i++){
			// Integer addition comes before the string, so base 10 with i=0 gives "11-1.png". Row
			// 0 ("-1") is drawn in front of the body and row 1 ("-2") behind it.
			imgchibang[0][i]=im.getImage(path+i+1+"-1.png");
			imgchibang[1][i]=im.getImage(path+i+1+"-2.png");
		}
		}
	}
	/**
	 * Variants 35–38 and 47–50 map to tail files 0–3; the other listed codes map to 10–13, in the
	 * same 0/2/1/3 order as the body grouping.
	 */
	private void loadweiba() {//尾巴
		ImageManage im=null;
		int path=0;
		im=DalteTec.imgcontrol.getImageManage("/res/source/monsteraction411.img");
		switch(actionData[0]){
		case 39:
		case 43:
		case 51:
		case 55:path=10;break;
		case 40:
		case 44:
		case 52:
		case 56:path=12;break;
		case 41:
		case 45:
		case 53:
		case 57:path=11;break;
		case 42:
		case 46:
		case 54:
		case 58:path=13;break;
		case 35:
		case 47:path=0;break;
		case 36:
		case 48:path=2;break;
		case 37:
		case 49:path=1;break;
		case 38:
		case 50:path=3;break;
		}
		imgweiba=im.getImage(path+".png");
	}
	@Override
	public void paint(Graphics g, int x, int yPos) {
		// These writes change the shared counters themselves, so for act 21 or 25 the wing stays
		// on image 2 and the body on frame 0 whatever run() does.
		if(act==21||act==25){
			chiframe=2;
			frame=0;
		}
		if(act==9||act==11||act==36)frame=0;
		int y=yPos;
		// Every layer shares the base point picxy[picframe] + bodyxy[bodyframe]. Each layer then
		// adds its own per-frame offset, and anchor 20 is TOP|LEFT.
		y=offy+y+fuy;
		if(imgchibang!=null){
			// Layers are drawn back to front: rear wing, body, head, front wing, tail.
			g.drawImage(imgchibang[1][chiindex[chiframe]], picxy[picframe][0]+x+chibangxy[frame][1][chiindex[chiframe]][0]+bodyxy[bodyframe][0],
							picxy[picframe][1]+y+chibangxy[frame][1][chiindex[chiframe]][1]+bodyxy[bodyframe][1],20);
		}
		g.drawImage(imgbody[frame], picxy[picframe][0]+x+bodyxy[bodyframe][0],picxy[picframe][1]+y+bodyxy[bodyframe][1],20);
		g.drawImage(imghead, picxy[picframe][0]+x+bodyxy[bodyframe][0]+headxy[frame][0]+headxy2[headframe][0]
					,picxy[picframe][1]+y+bodyxy[bodyframe][1]+headxy[frame][1]+headxy2[headframe][1],20);
		if(imgchibang!=null){
			g.drawImage(imgchibang[0][chiindex[chiframe]], picxy[picframe][0]+x+chibangxy[frame][0][chiindex[chiframe]][0]+bodyxy[bodyframe][0],
						picxy[picframe][1]+y+chibangxy[frame][0][chiindex[chiframe]][1]+bodyxy[bodyframe][1],20);
		}
		if(imgweiba!=null)g.drawImage(imgweiba, picxy[picframe][0]+x+bodyxy[bodyframe][0]+weibaxy[frame][0],
									picxy[picframe][1]+y+bodyxy[bodyframe][1]+weibaxy[frame][1],20);
		// Variants 35–38 and 47–50 draw no smoke. For the others, smokehead2 is null except in
		// 39–42 and 51–54.
		if(!((actionData[0]>=35&&actionData[0]<=38)||(actionData[0]>=47&&actionData[0]<=50))){
			if((actionData[0]>=43&&actionData[0]<=46)||(actionData[0]>=55&&actionData[0]<=58)){
				smokehead.paint(g);
			}else{
				smokehead.paint(g);
				if(smokehead2!=null)smokehead2.paint(g);
			}
		}
		// smokebool is raised by run() when the head toggles to frame 1. Only a puff that has
		// finished is moved to smokexy plus the current x,y and restarted, and the flag is cleared
		// either way.
		if(smokebool){
			if(smokehead.isEnd()){
					smokehead.setX(smokexy[0][0]+x);
					smokehead.setY(smokexy[0][1]+y);
					smokehead.setStart();
			}
			if(smokehead2!=null&&smokehead2.isEnd()){
				smokehead2.setX(smokexy[1][0]+x);
				smokehead2.setY(smokexy[1][1]+y);
				smokehead2.setStart();
			}
			smokebool=false;
		}
		// Puffs advance here rather than in run(), so their timing follows paint calls.
		smokehead.run();
		if(smokehead2!=null)smokehead2.run();
	}
	/**
	 * Until its first play ends, isEnd() is false, so the first trigger cannot place it; that
	 * first play draws at (0,-50). Anchor 3 centres the image on (sx,sy).
	 */
	public class SmokeHead{
		private boolean isstart;
		private boolean playend;
		private byte smokedelay;
		private byte smokeframe;
		private int sx;
		private int sy=-50;
		private Image[] smokeImage;
		private byte[] array={0,1,2};
		private byte frameCount=(byte)array.length;
		private byte len=3;
		public SmokeHead(ImageManage im){
			smokeImage=new Image[len];
			for(int i=0;i<len;i++){
				smokeImage[i]=im.getImage("smoke"+i+".png");
			}
		}
		public void paint(Graphics g){
			if(smokeframe<=frameCount-1){
				g.drawImage(smokeImage[array[smokeframe]], sx, sy, 3);
			}
		}
		/**
		 * Each image shows for 6 ticks; the counter stops at frameCount+1, so paint draws nothing once
		 * it passes 2.
		 */
		public void run(){
			smokedelay++;
			if(smokedelay>=6){
				smokedelay=0;
				if(smokeframe<frameCount+1)smokeframe++;
					if(smokeframe>=frameCount)playend=true;
			}
		}
		/**
		 * Calling this during a play does nothing; it only rewinds a finished one.
		 */
		public void setStart(){
			if(playend){
			smokeframe=0;
			playend=false;
			}
		}
		public boolean isEnd(){
			return playend;
		}
		public void setX(int x){
			this.sx=x;
		}
		public void setY(int y){
			this.sy=y;
		}
	}
	public class Data{
		/**
		 * Rows are chosen by act in getpicxy, and picframe wraps at the chosen row's length. For
		 * act 19 the row has four entries stepping every 3 ticks, so the sprite cycles
		 * (0,0),(10,8),(10,8),(20,18) every 12 ticks.
		 */
		private short[][][] picxy=
		{
					{{0,0},	{0,0}},
					{{-1,-2},{-1,-2},{-1,-2},{-1,-2},{-1,-2}},
					{{0,0}},
					{{0,0},{10,8},{10,8},{20,18}}
		};//动作坐标
		private byte[][][] weibaxy={
					{{-14,1},{-18,1}},
					{{-10,1},{-14,0}}
		};
		/**
		 * Both entries are equal, so bodyframe changes never move the sprite with this table.
		 */
		private byte[][] body={{-2,6},{-2,6}};
		private byte[][][] smokexy={
			{{43,31}},
			{{41,38},{46,36}},
			{{45,38}},
		};
		/**
		 * Indexed as [variant group][frame][0 front, 1 rear][wing image][x,y]. Frame 1 shifts
		 * every wing 4 px left of frame 0.
		 */
		private byte[][][][][] chibangxy={
				{
					{	
						{{-16,-13},{-16,3},{-9,6}},
						{{19,-23},{23,-8},{22,-1}}
					},
					{
						{{-20,-13},{-20,3},{-13,6}},
						{{15,-23},	{19,-8},{18,-1}}
					}
				},
				{
					{
						{{-18,-9},{-21,0},{-7,6}},
						{{21,-20},{24,-11},{24,0}}
					},
					{
						{{-22,-9},{-25,0},{-11,6}},
						{{17,-20},{20,-11},{20,0}}
					}
				}
		};
		/**
		 * Indexed by frame; the second column puts the head 4 px further left on body frame 1.
		 */
		private byte[][][] headxy={
				{{12,-4},{8,-4}},
				{{13,-2},{9,-1}},
				{{25,4},{21,4}}
		};
		/**
		 * Indexed by headframe; entry 1 lowers the head by 1 px, which gives the head its bob.
		 */
		private byte[][][] headxy2={
				{{0,0},{0,1}},
				{{0,0},{0,1}},
				{{0,0},{0,1}}
		};
		public short[][] getpicxy(){
				short[][]picxy1=null;
				switch(act){
				case 19:picxy1=picxy[3];break;
				case 21:picxy1=picxy[1];break;
				case 25:picxy1=picxy[2];break;
				default:picxy1=picxy[0];
				}
				return picxy1;
		}
		/**
		 * Variants 35–38 and 47–50 form one group in every getter. The three-way getters also
		 * separate 43–46 and 55–58, and every other code falls to the middle row.
		 */
		public byte[][] getweibaxy(int body){
			return (body>=35&&body<=38)||(body>=47&&body<=50)?weibaxy[0]:weibaxy[1];
		}
		public byte[][]getbodyarray(){
			return body;
		}
		public byte[][][][] getchibangxy(int body){
		return (body>=35&&body<=38)||(body>=47&&body<=50)?chibangxy[0]
				:chibangxy[1];
		}
		public byte[][] getheadxy(int body){
			return (body>=35&&body<=38)||(body>=47&&body<=50)?headxy[0]
					:((body>=43&&body<=46)||(body>=55&&body<=58))?headxy[2]:headxy[1];
		}
		public byte[][] getheadxy2(int body){
			return (body>=35&&body<=38)||(body>=47&&body<=50)?headxy2[0]
					:((body>=43&&body<=46)||(body>=55&&body<=58))?headxy2[2]:headxy2[1];
		}
		public byte[][] getSmokexy(int body){
			return (body>=35&&body<=38)||(body>=47&&body<=50)?smokexy[0]
					:((body>=43&&body<=46)||(body>=55&&body<=58))?smokexy[2]:smokexy[1];
		}
	}
	/**
	 * The value is cast to byte, and run() advances whenever the counter reaches it. So 1, 0 or
	 * any negative value advances every tick, and 200 becomes -56, which does the same.
	 */
	public void setbodyjian(int ii){
		bodyjian=(byte)ii;
	}
	public void setchijian(int ii){
		chijian=(byte)ii;
	}
	public int getbodyjian(){
		return bodyjian;
	}
	public int getchijian(){
		return chijian;
	}
	@Override
	public void run() {
			// The body image and the per-frame offsets alternate every 7 ticks.
			delay++;
			if(delay>=7){
				delay=0;
				frame++;
				if(frame>=2)frame=0;
			}
			chidelay++;
			if(chidelay>=chijian){
			chidelay=0;
			chiframe++;
			if(chiframe>=4)chiframe=0;
			}
			yingzi.run();
			weibadelay++;
			if(weibadelay>6){
				weibadelay=0;
				weibaframe++;
				if(weibaframe>=2)weibaframe=0;
			}
			picdelay++;
			if(picdelay>=3){
				picdelay=0;
				picframe++;
				if(picframe>=picxy.length)picframe=0;
			}
			bodydelay++;
			if(bodydelay>=bodyjian){
				bodydelay=0;
				bodyframe++;
				if(bodyframe>=2)bodyframe=0;
			}
			// The head toggles every 21 ticks, so the smoke trigger fires once per 42 ticks.
			headdelay++;
			if(headdelay>=21){
				headdelay=0;
				headframe++;
				if(headframe>=2)headframe=0;
				if(headframe==1)smokebool=true;
			}
	}
	/**
	 * For act 11, offy moves one pixel every 2 ticks, down to -5 and back up to 2. Each turnaround
	 * spends one step switching state without moving. Any other act resets it to rest.
	 */
	private void FuXian() {//浮现
		if(act==11){
			fudelay++;
			if(fudelay>=2){
				fudelay=0;
				if(fustate==0)fustate=1;
				switch(fustate){
				case 1:
					if(offy>-5)offy--;
					else fustate=2;
					break;
				case 2:
					if(offy<2)offy++;
					else fustate=1;
					break;
				}
			}
		}else{
			fustate=0;
			offy=0;
		}
	}
	@Override
	public int getWidth() {
		// Only the first body image is measured, not the head, wings or tail.
		return imgbody[0].getWidth();
	}
	@Override
	public int getHeight() {
		return imgbody[0].getHeight();
	}
	@Override
	public void reset() {
		delay=0;
		frame=0;
		picdelay=0;
		picframe=0;
		
	}
	@Override
	public boolean YinSmall() {
		return false;
	}
}
