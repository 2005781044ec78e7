/*
 * Draws a looping glow on an NPC. Every frame it follows the character's current position, plays
 * its sound once on the first run, and sorts just below the character. Whether it ever ends
 * depends on the flag passed to the constructor.
 */
package effect;

import Object.ShowConnect;

import battle.RunConnect;
import battle.effect.EffectConnect;
import battle.effect.SimplePicture;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;

import belroVel.Voice;

import npc.Npc;

/** 人物身上的光环 */
public class UnionGuang implements ShowConnect, RunConnect, EffectConnect {

	private Npc battleRole;
	private SimplePicture baoguang;
	private boolean isStart;
	/**
	 * When false, isEnd() keeps the effect alive indefinitely.
	 */
	private boolean isdel;

	public UnionGuang(ImageManage imgManageEff, Npc battleRole,boolean _isdel) {
		this.battleRole = battleRole;
		baoguang = new SimplePicture(imgManageEff, "baoguang", 5, 2);
		Voice.addVoice("/res/music/baoguang.wav", "baoguang");
		isdel=_isdel;
	}

	/**
	 * Centred (anchor 3) 12 right of and 24 below the NPC's object position, shifted by the map
	 * offset.
	 */
	public void paint(Graphics g, int mapX, int mapY) {
		// 人物的中心点
		baoguang.paint(g, battleRole.getobjx() + 12 - mapX, battleRole.getobjy() - mapY + 24, 3);
	}

	public void run() {
		sound();
		baoguang.run();
	}

	public void addEffect(byte type) {

	}

	public byte getFrame() {
		return 0;
	}

	public int getHeight() {

		return 0;
	}

	public byte getType() {
		return 0;
	}

	public int getWidth() {
		return 0;
	}

	public int getX() {
		return 0;
	}

	public int getY() {
		return 0;
	}

	public boolean isEnd() {
		// 不删除时一直不结束
		if(isdel==false){
		    baoguang.isEnd =false;
		}
		return baoguang.isEnd;
	}

	public void reset() {
		
	}

	public void setAddEffect(byte type) {

	}

	public void setAnchor(int anchor) {

	}

	public void setAngle(int angle) {

	}

	public void setFrame(byte frame) {

	}

	public void setRoleDirect(byte direction) {

	}

	public void setSpeed(int speed) {

	}

	public void setTurn(byte turn) {

	}

	public void setX(int x) {

	}

	public void setY(int y) {

	}

	public int getCenterX() {

		return 0;
	}

	public int getCenterY() {

		return 0;
	}

	public void setSortY(int sortY) {

	}

	public int getSortY() {

		// Sorted 51 pixels below the NPC's object y, so the glow is ordered with the character.
		return battleRole.getobjy() + 48 + 3;
	}

	public void sound() {
		if (!isStart) {
			isStart = true;
			Voice.play("baoguang", 2);
		}
	}


	private   int sx,sy;

	@Override
	public void paint(Graphics g) {
		// Uses the offsets stored by setsx/setsy as the map offset.
		this.paint(g, sx, sy);
		
	}


	@Override
	public int getmaxy() {
		return 0;
	}


	@Override
	public int getObjCol() {
		return 0;
	}


	@Override
	public int getObjRow() {
		return 0;
	}


	@Override
	public byte getOffrow() {
		return 0;
	}


	@Override
	public byte getOffcol() {
		return 0;
	}


	@Override
	public String getKey() {
		return "";
	}


	@Override
	public void setsx(int x) {
		sx=x;
		
	}


	@Override
	public void setsy(int y) {
		sy=y;
		
	}
	@Override
	public short getCldCol() {
		return 0;
	}


	@Override
	public short getCldRow() {
		return  0;
	}



}
