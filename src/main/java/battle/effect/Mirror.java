/*
 * Shows a mirror image fixed at its position and, once switched on, a three-frame light animation,
 * playing a registered sound on the first run. The mirror picture is chosen by turn in the
 * constructor, and the light is a PictureEffect placed at the same point. The caller drives state
 * through setFrame: state 0 draws only the mirror, state 1 also animates the light for six ticks,
 * after which the effect ends in state 2.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import belroVel.Voice;

//技能名称：镜面反射
public class Mirror implements EffectConnect,ShowConnect,RunConnect{
	private PictureEffect light;
	private Image mirror; //镜子
	private boolean isEnd;
	private byte state;
	private int delay;
	private boolean isStart;
	private int sortY;
	private int x,y;
	public Mirror(ImageManage im,byte turn,int x,int y,byte type){
		// Per-frame offsets of the light relative to its x and y, one row for each of its three
		// frames.
		byte[][] correct={{4,6},{4,13},{4,23}};
		if(turn == 0) {
			mirror = im.getImage("mirror0.png");
		}else if(turn == 1){
			mirror = im.getImage("mirror1.png");
		}
		// Loads light0 to light2 with delayMax 1, so the light's frame advances on every second
		// light.run call.
		light = new PictureEffect(im,"light",3,1,correct);
		light.setX(x);
		light.setY(y);
		this.x=x;
		this.y=y;
		Voice.addVoice("/res/music/mirror.wav","mirror");
	}
	public void addEffect(byte gid){
		
	}
	//镜子不动，光动，create时就出现
	public void paint(Graphics g,int vX,int vY){
		// Anchor 20 is Graphics.TOP | Graphics.LEFT, so x and y are the mirror's top-left corner.
		g.drawImage(mirror, x-vX, y-vY, 20);
		if(state == 1){
			light.paint(g, vX, vY);
		}		
	}
	public void run(){
		sound();
		switch(state){
			case 1:
				delay ++;
				light.run();
				// Six ticks cover all three light frames: the frame advances on ticks 2, 4 and 6,
				// and tick 6 carries it past the end.
				if(delay >= 6){
					state = 2;
					isEnd = true;
				}
			break;
		}
	}

	@Override
	public byte getFrame() {
		return state;
	}

	@Override
	public int getHeight() {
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
		return isEnd;
	}

	@Override
	public void reset() {
		
	}

	@Override
	public void setAddEffect(byte gid) {
		
	}

	@Override
	public void setAngle(int a) {
		
	}

	@Override
	public void setFrame(byte frame) {
		state = frame;
	}

	@Override
	public void setRoleDirect(byte direct) {
		
	}

	@Override
	public void setSpeed(int speed) {
		
	}

	@Override
	public void setTurn(byte turn) {
		
	}

	@Override
	public void setX(int x) {
		this.x=x;
		light.setX(x);
	}

	@Override
	public void setY(int y) {
		this.y=y;
		light.setY(y);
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

	@Override
	public void setSortY(int y) {	
		sortY = y;
	}

	@Override
	public byte getType() {
		return 0;
	}
	/**
	 * isStart makes the sound play only on the first run even though run calls this every tick.
	 */
	public void sound(){
		if(!isStart){
			isStart=true;
			Voice.play("mirror",1);
		}
	}

	@Override
	public void setAnchor(int anchor) {
		
	}

}
