/*
 * Draws an arrow sprite at a top-left position. When `turn` is nonzero, the sprite is drawn
 * mirrored through the canvas's flip helper. Effect type 1 adds two hit animations, which run
 * plays and whose second one decides when the arrow ends. An optional light animation is drawn on
 * top. addEffect builds the animations and setAddEffect selects which ones run and paint use, so
 * both must be called with the same type.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;

import engineModule.GameCanvas;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import belroVel.Voice;

//箭
public class Arrow implements EffectConnect, ShowConnect, RunConnect {
	/**
	 * picindex cycles through 0 to 3, advancing once every five run calls.
	 */
	private byte picindex;
	private PictureEffect light,picEff1, picEff2;
	private int height;
	private int width;
	private int x;
	private int y;
	private int sortY;
	private byte effectType;
	private boolean islight;// 是否有光效
	private Image arrow;
	private ImageManage im;
	//音效是否已播放
	private boolean isStart1,isStart2;
	/**
	 * A turn of 0 takes the plain drawing branch. Any other value is passed on as the mirror mode
	 * and moves the effect offsets.
	 */
	private byte turn;//翻转 默认是0
	private byte delay=0;
	public Arrow(ImageManage im,byte turn) {
		this.im=im;
		this.turn=turn;
		// 引用资源
		arrow = im.getImage("arrow.png");
		width = arrow.getWidth();
		height = arrow.getHeight();
		Voice.addVoice("/res/music/arrow.wav", "arrow");
		Voice.addVoice("/res/music/hit.wav", "hit");
	}

	public void paint(Graphics g, int cameraX, int cameraY) {
		sound1();
		if(turn==0){
			// Anchor 20 is Graphics.TOP|LEFT, so x,y is the sprite's top-left corner. The effects
			// use 3, which is HCENTER|VCENTER, at fixed offsets from that corner.
			g.drawImage(arrow, x - cameraX, y - cameraY, 20);
			switch (effectType) {
				case 1:
					picEff1.paint(g, x + 29 - cameraX, y + 13 - cameraY, 3);
					picEff2.paint(g, x + 28 - cameraX, y + 15 - cameraY, 3);
					break;
			}
			if (islight)
				light.paint(g, x + 29 - cameraX, y + 13 - cameraY, 3);
		}else{
			// In the mirrored branch the effects move to x+1,y+1 and are drawn through paintTurn
			// with mode 4.
			GameCanvas.flipConnect.drawImage(g, arrow, x - cameraX, y - cameraY, turn);
			switch (effectType) {
				case 1:
					picEff1.paintTurn(g, x+1-cameraX, y+1-cameraY, 3, 4);
					picEff2.paintTurn(g, x + 2 - cameraX, y + 1 - cameraY, 3,4);
					break;
			}
			if (islight)
				light.paintTurn(g, x+1-cameraX, y+1-cameraY, 3, 4);
		}
		
	}

	public void run() {
		// Type 1 needs picEff1 and picEff2 to have been created by addEffect(1). setAddEffect only
		// chooses this branch.
		switch (effectType) {
		case 1:
			sound2();
			picEff1.run();
			picEff2.run();
			break;
		}
		// delay climbs to 5 and resets to 0, so this check always passes and picindex steps once
		// every five calls.
		if (delay < 5) {
			delay++;
			if (delay >= 5) {
				delay = 0;
				picindex++;
				if (picindex >= 4)
					picindex = 0;
			}
		}
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	public void addEffect(byte effectType) {
		switch (effectType) {
		case 1:
			picEff1 = new PictureEffect(im, "jianguang", 2, 1);
			picEff2 = new PictureEffect(im, "daoguang", 3, 1);
			break;

		default:
			break;
		}
	}
	  public void setAddEffect(byte  effectType){
			this.effectType=effectType;
	  
	}

	@Override
	public byte getType() {
		return 0;
	}

	/**
	 * Only type 1 can finish, and it does so when the second hit animation ends. Every other type
	 * returns false.
	 */
	public boolean isEnd() {
		boolean isend = false;
		switch (effectType) {
		case 1:
			isend = picEff2.isEnd();
		}
		return isend;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	@Override
	public void setTurn(byte b) {
		this.turn = b;
		
	}

	public void reset() {}

	public void setAnchor(int anchor) {}

	public void setSpeed(int speed) {}

	public void setAngle(int angle) {}

	public byte getFrame() {
		return 0;
	}

	public void setFrame(byte frame) {}

	public int getSortY() {
		return sortY;
	}

	public void setSortY(int sortY) {
		this.sortY = sortY;
	}

	
	public int getCenterX() {
		return x;
	}

	public int getCenterY() {
		return y;
	}

	public void setRoleDirect(byte direct) {}

	/**
	 * sound1 fires on the first paint and sound2 on the first run with type 1. Each flag makes its
	 * sound play once.
	 */
	public void sound1() {
		if(!isStart1){
			isStart1=true;
			Voice.play("arrow", 1);
		}
	}
	
	public void sound2() {
		if(!isStart2){
			isStart2=true;
			Voice.play("hit", 1);
		}
	}
	
	//添加光效
	public void addLight(ImageManage im){
		// Setting islight makes both paint branches draw the light animation at the same point as
		// the first hit effect.
		islight=true;
		light=new PictureEffect(im, "a", 4, 1);
	}
}
