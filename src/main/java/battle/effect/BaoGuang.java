/*
 * Plays a burst animation centred on a battle role's bounding box, following the role's current
 * position on each paint. The sound plays once, on the first run call. The sort key is derived
 * from the role's bottom edge, so the burst is ordered just past the role. The paint2 and run2
 * variants drive the same animation at a given screen point, without the role and without sound.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;

import belroVel.Voice;

public class BaoGuang implements EffectConnect, ShowConnect, RunConnect {
    private BattleRoleConnect battleRole;
    private SimplePicture baoguang;
    
    private boolean isStart;
    
    public BaoGuang(ImageManage im ,BattleRoleConnect battleRole){
        this.battleRole = battleRole;
        baoguang = new SimplePicture(im, "baoguang", 5, 2);
        
        Voice.addVoice("/res/music/baoguang.wav", "baoguang");
    }
    
    
    /**
     * Unlike the first constructor, this one lets the caller pass the animation's last argument
     * and registers no sound under "baoguang".
     */
    public BaoGuang(ImageManage im ,BattleRoleConnect battleRole , int delaymax){
        this.battleRole = battleRole;
        baoguang = new SimplePicture(im, "baoguang", 5, delaymax);
        
    }
    
    public void paint(Graphics g, int cameraX, int cameraY) {
        // The centre is recomputed from the role on every paint, so the burst moves with it.
        // Anchor 3 (HCENTER|VCENTER) centres the image on that point.
        baoguang.paint(g, this.battleRole.getX() + (this.battleRole.getWidth() >> 1) - 
                cameraX, this.battleRole.getY() + (this.battleRole.getHeight() >> 1) - 
                cameraY, 3);
    }
    
    public void run() {
    	sound();
        this.baoguang.run();
    }
    
    /**
     * Draws at the given point as is; no camera offset is subtracted here, unlike in paint.
     */
    public void paint2(Graphics g, int x, int y){
        this.baoguang.paint(g, x, y, 3);
    }
    
    public void run2(){
        this.baoguang.run();
    }

	public void addEffect(byte effectType) {}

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
		return this.baoguang.isEnd;
	}

	public void reset() {}

	public void setAddEffect(byte effectType) {}

	public void setAnchor(int anchor) {}

	public void setAngle(int angle) {}

	public void setFrame(byte frame) {
		this.baoguang.setFrame(frame);
	}

	public void setRoleDirect(byte direct) {}

	public void setSortY(int sortY) {}

	public void setSpeed(int speed) {}

	public void setTurn(byte turn) {}

	public void setX(int x) {}

	public void setY(int y) {}

	public int getCenterX() {
		return 0;
	}

	public int getCenterY() {
		return 0;
	}

	public int getSortY() {
		// The depth key is 3 pixels below the role's bottom edge. For example, a role at y 100
		// with height 40 gives 143.
		return this.battleRole.getY() + this.battleRole.getHeight() + 3;
	}


	/**
	 * Plays only on the first run call because of the isStart flag.
	 */
	public void sound() {
		if(!isStart){
			isStart=true;
			Voice.play("baoguang", 2);
		}
	}
}
