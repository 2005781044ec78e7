/*
 * Animates an eight-frame boss effect loaded as bosseffect0.png to bosseffect7.png: run steps the
 * frame and the paint overloads draw the current frame at a role's feet or at a given point.
 */
package battle;

import HD.battle.effect.connect.RoleEffectConnect;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BossEffect implements RoleEffectConnect {
	private byte index,count;
	private Image[] imgbosseffect=new Image[8];
	public BossEffect(){
		for(byte i=0;i<imgbosseffect.length;i++){
			imgbosseffect[i]=ImageReader.getImage("bosseffect"+i+".png",38);
		}
	}

	public void paint(Graphics g) {
		
	}

	/**
	 * The frame advances on every third call, as count runs 0, 1, 2 and then resets, wrapping from
	 * frame 7 back to 0.
	 */
	@Override
	public void run() {
		if (count < 2) {
			count++;
		} else {
			count = 0;
			if (index < imgbosseffect.length - 1) {
				index++;
			} else if (index >= imgbosseffect.length - 1) {
				index = 0;

			}
		}
	}

	@Override
	public void paint(Graphics g,Role r) {
		 // Anchor 3 is HCENTER|VCENTER, placed 15 pixels above the role's bottom edge.
		 g.drawImage(imgbosseffect[index], r.getSJCenterX(),r.getSJY()+r.getHeight()-15, 3);
	}

	@Override
	public boolean finish() {
		// Never reports finished, so the effect loops until its owner drops it.
		return false;
	}
	public void paint(Graphics g,int rx,int ry){
		 // Anchor 33 is HCENTER|BOTTOM, so the frame sits on the given point.
		 g.drawImage(imgbosseffect[index], rx,ry, 33);
	}
}
