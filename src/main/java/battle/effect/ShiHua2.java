/*
 * Plays a one-shot picture animation beneath a battle role. The constructor fixes the drawing
 * point from the role's position and size, run plays the "fire" sound on its first call and
 * advances the animation, and the effect ends when the animation reports that it has. The point is
 * never recomputed, so later role movement is not followed.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;

import belroVel.Voice;

public class ShiHua2 implements EffectConnect,ShowConnect,RunConnect {
	private SimplePicture hunluan;
	private BattleRoleConnect br;
	private int x,y;
	private int sortY;
	private int anchor;
	
	public ShiHua2(ImageManage im,BattleRoleConnect br){
		hunluan=new SimplePicture(im, "shihua_a", 9, 2);
		this.br=br;
		
		if(br.getSiteDirect()==0){
			// The point is the role's horizontal centre, its x plus half its width, and 60 px
			// below its bottom edge. For example, a role at y 100 with height 40 gives y 200.
			x=br.getX()+(br.getWidth()>>1);
			y=br.getY()+br.getHeight()+60;
		}
		else{
			x=br.getX()+(br.getWidth()>>1);
			y=br.getY()+br.getHeight()+60;
		}
		
		// Bottom-centre anchoring puts the animation's bottom edge on that point, centred
		// horizontally.
		anchor=Graphics.BOTTOM|Graphics.HCENTER;
		Voice.addVoice("/res/music/fire.wav","fire");
	}
	public void sound(){
		if(!isStart){
			isStart=true;
			Voice.play("fire", 1);
		}
	}
	private boolean isStart;
	
	@Override
	public void run() {
		sound();
		hunluan.run();
	}

	@Override
	public void addEffect(byte effectType) {
	}

	@Override
	public byte getFrame() {
		return 0;
	}

	@Override
	public int getHeight() {
		return 0;
	}

	@Override
	public byte getType() {
		return 0;
	}

	@Override
	public int getWidth() {
		return 0;
	}

	@Override
	public int getX() {
		return 0;
	}

	@Override
	public int getY() {
		return 0;
	}

	@Override
	public boolean isEnd() {
		return hunluan.isEnd;
	}

	@Override
	public void paint(Graphics g, int logicX, int logicY) {
		// Passes screen coordinates, with the camera offset already subtracted, together with the
		// anchor to the animation.
		hunluan.paint(g, x-logicX, y-logicY, anchor);
	}

	@Override
	public void reset() {
	}

	@Override
	public void setAddEffect(byte effectType) {
	}

	@Override
	public void setAnchor(int anchor) {
	}

	@Override
	public void setAngle(int angle) {
	}

	@Override
	public void setFrame(byte frame) {
	}

	@Override
	public void setRoleDirect(byte direct) {
	}

	@Override
	public void setSortY(int sortY) {
		// sortY starts at 0 and changes only here.
		this.sortY=sortY;
	}

	@Override
	public void setSpeed(int speed) {
	}

	@Override
	public void setTurn(byte turn) {
	}

	@Override
	public void setX(int x) {
	}

	@Override
	public void setY(int y) {
	}

	@Override
	public int getCenterX() {
		return 0;
	}

	@Override
	public int getCenterY() {
		return 0;
	}

	@Override
	public int getSortY() {
		return sortY;
	}

}
