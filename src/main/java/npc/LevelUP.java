/*
 * Runs one of four effects chosen by mode. Mode 0 shows a fading LevelFrame with a LevUpArrow and
 * plays voice 7. Mode 1 shows a skillup image with an SArrow. Mode 2 shows the SArrow only. Mode 3
 * plays the "baoguang" EffectRun for runTime milliseconds. Callers call run each tick and paint(g,
 * x, y, fw, fh) to draw; paint(Graphics) alone draws nothing. Progress shows through getDelay,
 * isfinish and canup.
 */
package npc;

import HD.tool.ImageReader;

import JObject.JObject_2;

import effect.EffectRun;
import effect.LevelFrame;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * 升级特效
 * 
 */
public class LevelUP extends JObject_2 {
	/**
	 * 星星动画
	 */
	private SArrow arrow;
	/**
	 * 升级
	 */
	private LevelFrame frame;
	private LevUpArrow levArrow;

	private Image img_up;

	private byte countY;

	private byte speed;

	private byte index;

	/**
	 * 结束
	 */
	private boolean finish;
	private boolean isup;
	private byte endY = 55;
	private byte delay = 15;
	/**
	 * 模式:升级,技能
	 */
	private byte mode;
	private EffectRun effrun;
	private long runTime = 1000L;
	private long scoreTime;
	private int objh;

	/**
	 * @param _mode
	 *            模式:0.升级 1.技能 2.任务 3.爆光
	 */
	public LevelUP(int _mode) {
		// Modes outside 0 to 3 build no graphics, and paint and run then do nothing.
		mode = (byte) _mode;
		if (mode == 0) { // 升级
			initLevUP();
			delay = 5;
			OutMedia.playVoice((byte) 7, 1);
		} else if (mode == 1) { // 技能
			initSkillUP();
			delay = 5;
		} else if (mode == 2) { // 任务
			delay = 15;
			initMissionUP();
		} else if (mode == 3) {
			initCai();
			delay = 2;
			runTime = 1000;
		}
		objh = 100;
		// This start time lets mode 3 stop after runTime, 1000 ms, by wall clock rather than by
		// ticks.
		scoreTime = System.currentTimeMillis();
		GameManage.System_Out_Println(scoreTime + "scoreTime " + mode);
	}

	private void InitLightStar() {
		Image[] img_star = new Image[3];
		for (byte i = 0; i < 3; i++) {
			img_star[i] = ImageReader.getImage("lixing" + (i + 3) + ".png", 22);
		}
		Image img_arrow = ImageReader.getImage("zhan1.png", 22);
		arrow = new SArrow(img_arrow, img_star, 8);
	}

	private void renderLevelup() {
	}

	public void initLevUP() {
		frame = new LevelFrame("levelup.png", 29);
		frame.setReduceAlpha(15);
		levArrow = new LevUpArrow();
	}

	public void initSkillUP() {
		img_up = ImageReader.getImage("skillup.png", 22);
		InitLightStar();
	}

	public void initMissionUP() {
		InitLightStar();
	}

	private void initCai() {
		byte[] temp = { 0, 1, 2, 3, 4 };
		effrun = new EffectRun("baoguang", temp.length, temp);
	}

	public void paint(Graphics g, int _x, int _y, int _fw, int _fh) {
		if (mode == 0) {
			renderLevUPB(g, _x, _y, _fw, _fh);
		} else if (mode == 1) {
			renderSkillUPB(g, _x, _y, _fw, _fh);
		} else if (mode == 2) {
			renderMissionB(g, _x, _y, _fw, _fh);
		} else if (mode == 3) {
			renderCai(g, _x, _y, _fw, _fh);
		}
	}

	@Override
	public void paint(Graphics g) {

	}

	public void paintAfter(Graphics g, int _x, int _y, int _fw, int _fh) {
	}

	public void renderMissionA(Graphics g, int _x, int _y, int _fw, int _fh) {
		// The effect point is x + fw and y + 2 * fh; fh 20 puts it 40 pixels below y.
		arrow.render(g, _x + _fw, _y + (_fh << 1));
		arrow.renderA(g, _x + _fw, _y + (_fh << 1));
	}

	private void renderMissionB(Graphics g, int _x, int _y, int _fw, int _fh) {
		arrow.renderB(g, _x + _fw, _y + (_fh << 1));
	}

	/**
	 * 渲染升级A
	 * 
	 * @param g
	 * @param _x
	 * @param _y
	 */
	public void renderLevUPA(Graphics g, int _x, int _y, int _fw, int _fh) {
	}
	
	/**
	 * 偏移
	 */
	private byte offh;
	/**
	 * 渲染升级B
	 * 
	 * @param g
	 * @param _x
	 * @param _y
	 */
	private void renderLevUPB(Graphics g, int _x, int _y, int _fw, int _fh) {
		// The frame is placed at the point lowered by offh, then raised by countY, so it climbs as
		// run1 advances.
		frame.position(_x + _fw, _y + (_fh << 1)+offh, 33);
		frame.setPositionY(frame.getBottom() - countY);
		frame.paint(g);
		if (levArrow != null) {
			// The arrow is dropped once its animation ends, while the frame goes on drawing until
			// it finishes.
			if(levArrow.getisfinish()){
				levArrow.clear();
				levArrow = null;
			}else{
				levArrow.position(_x + _fw, _y + (_fh << 1)+25, 33);
				levArrow.paint(g);
			}
		}
	}

	/**
	 * 渲染技能A
	 * 
	 * @param g
	 * @param _x
	 * @param _y
	 */
	private void renderSkillUPA(Graphics g, int _x, int _y, int _fw, int _fh) {
		arrow.render(g, _x + _fw, _y + (_fh << 1));
		arrow.renderA(g, _x + _fw, _y + (_fh << 1));
	}

	private void renderSkillUPB(Graphics g, int _x, int _y, int _fw, int _fh) {
		arrow.renderB(g, _x + _fw, _y + (_fh << 1));
		// The skill image rises with countY from the same point the arrow uses.
		g.drawImage(img_up, _x + _fw, _y - countY + (_fh << 1),
				Graphics.TOP | Graphics.HCENTER);
	}

	private void renderCai(Graphics g, int _x, int _y, int _fw, int _fh) {
		if (effrun != null) {
			effrun.paint(g, _x + _fw, _y + _fh, Graphics.VCENTER
					| Graphics.HCENTER);
		}
	}

	public void run() {
		if (mode == 0) { // 升级
			run1();
		} else if (mode == 1) {
			run1();
			// Mode 1 has no frame, so run1 zeroes delay on the tick after countY reaches objh.
			// From then on, whenever arrow.getStatus() is false, delay is set back to 1.
			if (delay <= 0) {
				if (!arrow.getStatus()) {
					arrow.setXiao(false);
					delay = 1;
				}
			}
			arrow.run();
		} else if (mode == 2) {
			// Mode 2 waits 15 ticks before releasing the arrow with setXiao(false).
			if (delay > 0)
				delay--;
			if (delay <= 0) {
				arrow.setXiao(false);
				if (!arrow.getStatus()) {
					this.delay = 1;
				}
			}
			arrow.run();
		} else if (mode == 3) {
			if (effrun != null) {
				effrun.run();
				// Clearing effrun ends the effect, and renderCai then draws nothing.
				if (System.currentTimeMillis() - scoreTime >= runTime) {
					GameManage.System_Out_Println(System.currentTimeMillis() + "runTime" + mode);
					delay = 0;
					effrun = null;
				}
			}
		}
	}

	/**
	 * countY rises 3 per tick: at tick 17 (51) the frame starts disappearing, at tick 24 (72)
	 * canup turns true, and at tick 34 (102) the rise stops, so index moves to 1 on the next tick.
	 * Stage 1 then waits for the frame to finish, or finds none, before zeroing delay and setting
	 * finish.
	 */
	public void run1() {
		if (index == 0) {
			if (countY < objh) {
				countY += 3;
				if (countY >= 50) {
					if (frame != null) frame.setdisappear(true);
				}else{
					if (frame != null) frame.setdisappear(false);
				}
				if (countY >= 70) {
					isup = true;
				}
			} else {
				index = 1;
			}
		} else if (index == 1) {
			if (frame == null || frame.getfinish()) {
				delay = 0;
				finish = true;
			}
		}
	}

	public byte getDelay() {
		return delay;
	}

	/**
	 * 是否结束
	 * 
	 * @return
	 */
	public boolean isfinish() {
		return finish;
	}

	public void setOffh(int h){
		
		offh = (byte) h;
	}
	
	public boolean canup(){
		
		return isup;
	}
}
