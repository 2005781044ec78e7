/*
 * Glass button whose action plays sound 4 and loads a BossInfoRaidersScreen. It enlarges its icon
 * and overrides paint to place the background, on/off state images, icon and label itself.
 */
package HD.screen.activity;

import HD.screen.newtype.BossInfoRaidersScreen;
import HD.ui.fitting.GlassRectButton;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

public class MercenaryIllustrationBtn extends GlassRectButton {

	// 放大 Icon
	@Override
	protected Image getIcon() {
		Image img = getImage("icon_mercenary.png", 20);
		// Both sides are scaled by 1.25 and truncated, so a 40x40 image becomes 50x50.
		return Image.createImage(img, (int)(img.getWidth()*1.25f), (int)(img.getHeight()*1.25f));
	}

	@Override
	protected Image getContext() {
		return getImage("word_mercenary_illustrated.png", 7);
	}
	
	@Override
	public void paint(Graphics g){
		// When pushed, the background shifts 1 pixel right and down and the off image is drawn;
		// otherwise the on image is drawn. The background is painted after either one.
		if(ispush()){
			bg.position(getMiddleX() + 1 , getMiddleY() + 1 , 3);
			off.position(bg.getMiddleX(), bg.getMiddleY(), 3);
			off.paint(g);
		}else{
			bg.position(getMiddleX() , getMiddleY() , 3);
			on.position(bg.getMiddleX(), bg.getMiddleY(), 3);
			on.paint(g);
		}
		bg.paint(g);
        if (icon != null) {
        	// The icon sits 12 left and 13 up from the background centre, and the label sits 32
        	// below that centre.
        	icon.position(bg.getMiddleX() - 12, bg.getMiddleY() - 13 ,3);
    		icon.paint(g);
        }
        if (context != null) {
        	context.position(bg.getMiddleX(), bg.getMiddleY() + 32 ,3);
    		context.paint(g);
        }
	}

	@Override
	public void action() {
		OutMedia.playVoice((byte)4,1);
		GameManage.loadModule(new BossInfoRaidersScreen());
	}

}
