/*
 * A burst of ten small lights scattered around a point. On each tick every light moves sideways by
 * a fixed step and falls with a downward speed that grows. Each light also cycles its sprite
 * frames and then hides itself. setX and setY must be called to place the burst, because otherwise
 * each light stays at the origin. The lights share the outer endAmount counter, and run sets isEnd
 * once every light has hidden.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.Tools;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PoMo implements EffectConnect,ShowConnect,RunConnect {
	private int endAmount,sortY;
	private Light[] light;
	private int amount;
	private boolean isEnd;
	public PoMo(ImageManage im){
		Image[] imgLight = new Image[5];
		int i;
		for(i=0;i<imgLight.length;i++){
			// Five images ball0 to ball4 are loaded, but a light only ever draws frames 0 to 2.
			imgLight[i]=im.getImage("ball"+i+".png");
		}
		amount = 10;
		light=new Light[amount];
		for(i=0;i<amount;i++){
			light[i]=new Light(imgLight);
		}
	}
	
	@Override
	public void run() {
		for(int i=0;i<amount;i++){
			light[i].run();
		}
		// Each light adds to endAmount once, because it stops running when isShow turns false.
		// Reaching amount therefore means all ten lights are hidden.
		if(endAmount>=amount){
			isEnd = true;
		}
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
	public void paint(Graphics g, int logicX, int logicY) {
		for(int i=0;i<amount;i++){
			light[i].paint(g, logicX, logicY);
		}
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
		this.sortY = sortY;
	}

	@Override
	public void setSpeed(int speed) {
	}

	@Override
	public void setTurn(byte turn) {
	}

	@Override
	public void setX(int x) {
		for(int i=0;i<amount;i++){
			// Each light gets its own random x within about 13 px of the given x, which scatters
			// the burst. Calling this again re-scatters every light.
			light[i].x = Tools.getRandom(x-13, x+13);
		}
	}

	@Override
	public void setY(int y) {
		for(int i=0;i<amount;i++){
			light[i].y = Tools.getRandom(y-13, y+13);
		}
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
	public byte getType() {
		return 0;
	}

	private class Light{
		private byte index;
		private int x,y,speed,speedX;
		private Image[] imgLight;
		private boolean isShow=true;
		private int delay;
		private int delayMax=4;
		private Light(Image[] imgLight){
			this.imgLight=imgLight;
			// speed is the vertical step and speedX the horizontal one, both picked at random
			// between -3 and 3 for each light.
			speed=Tools.getRandom(-3, 3);
			speedX=Tools.getRandom(-3, 3);
		}
		private void paint(Graphics g , int logicX,int logicY){
			if(isShow){
				g.drawImage(imgLight[index], x-logicX, y-logicY,3);
			}
		}
		private void run(){
			if(isShow){
				x+=speedX;
				y+=speed;
				// A light ends on whichever limit comes first: speed passing 8, or the frame index
				// passing 2. Starting at speed 0, speed reaches 9 on tick 9, before the frame
				// limit on tick 12. Starting at -3, both limits fall on tick 12.
				speed++;
				if(speed>8){
					endAmount++;
					isShow = false;
				}else{
					delay++;
					if(delay>=delayMax){
						delay=0;
						index++;
						if(index>2){
							index=0;
							endAmount++;
							isShow = false;
						}
					}
				}
			}
		}
	}
}
