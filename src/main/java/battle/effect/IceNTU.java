/*
 * Shows an ice animation at a given point, choosing its frame set from a level, and plays a sound
 * the first time it runs. Once the wrapped SimplePicture ends, run and paint stop touching it;
 * sortY is only stored and returned for the caller's draw ordering.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import belroVel.Voice;

public class IceNTU implements EffectConnect,ShowConnect,RunConnect {
	private int xx,yy,sortY;
	private boolean isStart;
	private SimplePicture sigil;
	private byte[] index;

	public IceNTU(ImageManage effImgManage, int x, int y, int level) {
		// Levels 0 and 1 build explicit frame lists from icen images (5 and 8 frames, both
		// starting at icen0 and ending at icen12); level 2 passes the icen prefix straight to
		// SimplePicture.
		switch (level) {
		case 0:
			index = new byte[] {0, 9, 10, 11, 12};
			Image[] imgice = new Image[index.length];
			for(int i = 0; i<imgice.length; i++){
				imgice[i] = effImgManage.getImage("icen"+index[i]+".png");
			}
			sigil = new SimplePicture(imgice, 3);
			break;
		case 1:
			index = new byte[] {0, 6, 7, 8, 9, 10, 11, 12};
			imgice = new Image[index.length];
			for (int i = 0; i<imgice.length; i++) {
				imgice[i] = effImgManage.getImage("icen" + index[i] + ".png");
			}
			sigil = new SimplePicture(imgice, 3);
			break;
		case 2:
			sigil = new SimplePicture(effImgManage, "icen", 8, 3);
			break;
		}
		xx = x;
		yy = y;
		Voice.addVoice("/res/music/baoji.wav", "baoji");
	}

	public void paint(Graphics g, int mapX, int mapY) {
		if (!sigil.isEnd) {
			// Anchor 33 is Graphics.HCENTER | BOTTOM, so xx, yy is the bottom centre of the frame.
			sigil.paint(g, xx - mapX, yy - mapY, 33);
		}
	}

	public void run() {
		if (!sigil.isEnd) {
			sigil.run();
			// The sound fires on the first run only while the animation has not ended.
			if(!isStart){
				isStart = true;
				Voice.play("baoji", 1);
			}
		}
	}

	public byte getFrame(){
		return sigil.getFrame();
	}

	public void setFrame(byte frame){}

	public boolean isEnd() {
		return sigil.isEnd;
	}

	public void setX(int x) {
		this.xx = x;
	}

	public void setY(int y) {
		this.yy = y;
	}

	public int getX(){
		return 0;
	}

	public int getY(){
		return 0;
	}

	public int getWidth(){
		return 0;
	}

	public int getHeight(){
		return 0;
	}

	public void setSpeed(int speed){}

	public void setAngle(int angle){
	}

	public void setTurn(byte turn){}

	public void addEffect(byte type){}

	public void setAddEffect(byte type){}

	public void setRoleDirect(byte direct){}

	public void setSortY(int sortY){
		this.sortY = sortY;
	}

	public void setAnchor(int anchor){}

	public void reset(){}

	public byte getType(){
		return 0;
	}

	public int getSortY(){
		return sortY;
	}

	@Override
	public int getCenterX() {
		return 0;
	}

	@Override
	public int getCenterY() {
		return 0;
	}
}
