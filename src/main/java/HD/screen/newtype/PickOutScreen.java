/*
 * Shows the result of a mercenary draw on a framed panel: a title, an enlarged sprite of the drawn
 * mercenary over a burst effect, its titled name on a translucent strip, and, when the draw count
 * is not a multiple of ten, a coloured hint saying how many more draws guarantee a higher grade.
 * The constructor builds every image once and starts the burst effect; paint only positions and
 * draws them. Tapping the sprite opens the mercenary's info screen, and tapping outside the panel
 * closes this screen.
 */
package HD.screen.newtype;

import HD.ActRole;
import HD.data.MercenaryTitleData;
import HD.data.instance.Mercenary;
import HD.effect.BoomEffect;
import HD.effect.ReincarnationLightEffect;
import HD.effect.ReincarnationRingEffect;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.RgbObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

public class PickOutScreen extends engineModule.Module {

	private boolean push;

	protected ReincarnationLightEffect reincarnationLightEffect;
	protected ReincarnationRingEffect reincarnationRingEffect;

	private Mercenary m;

	private ImageObject bg;
	private ImageObject role;
	private BoomEffect effect;
	private ImageObject title;
	private CString name;
	private RgbObject nameBg;
	private CString tip;

	public PickOutScreen(Mercenary m, int type, int times, String propName) {
		this.m = m;

		// The panel is a fixed 480×320 frame; paint later centres it on the canvas, and every
		// other element is placed relative to it.
		Image img = new ViewFrame(ImageReader.getImage("rect5.png", 5), 480, 320).getImage();
		
		bg = new ImageObject(img);

		ActRole ar = new ActRole(m.getCloth(), m.getHair(), m.getWeapon());

		// The padding of 48 wide and 24 high gives room around the sprite inside the off-screen
		// buffer.
		int shadeWidth = ar.getWidth() + 48;
		int shadeHeight = ar.getHeight() + 24;

		Image shade = GameManage.shadeImage(shadeWidth, shadeHeight);
		Graphics gBuff = shade.getGraphics();

		// The sprite is anchored at the middle of the buffer's bottom edge before it is drawn, so
		// the figure stands on the bottom of the buffer.
		ar.position(shadeWidth >> 1, shadeHeight, 33);
		ar.paint(gBuff);

		// The buffer is replaced by an image built at twice its width and height, and that image
		// becomes the sprite shown on screen.
		shade = Image.createImage(shade, shadeWidth * 2, shadeHeight * 2);

		role = new ImageObject(shade);

		effect = new BoomEffect();

		title = new ImageObject(ImageReader.getImage("pickout_title.png", 5));

		String n;

		// Only boss ids get the dot separator between the title and the name; for any other id the
		// title and name are joined directly.
		if (Config.isBoss(m.getId())) {
			n = " \u00b7 ";
		} else {
			n = "";
		}

		name = new CString(Config.FONT_18, MercenaryTitleData.getInstance().getTitle(m.getId()) + n + m.getName());
		name.setStyle(3);
		name.setColor(MercenaryTitleData.getInstance().getTitleColor(m.getId()), 0xFFFFFF);

		nameBg = new RgbObject(name.getWidth() + 64, name.getHeight() + 8, 0x66000000);
		nameBg.setStyle((byte) 1);

		// The guarantee comes every ten draws, so the hint shows the draws left; for example,
		// times = 13 gives 13 % 10 = 3 and 10 − 3 = 7. When times is a multiple of ten, tip stays
		// null and paint skips it.
		if (times % 10 != 0) {
			StringBuffer sb = new StringBuffer();

			sb.append("再使用");

			sb.append("¤FFFFFF");
			sb.append(10 - times % 10);
			sb.append("¤FFFF00");
			sb.append("枚");

			// Type 1 promises a boss-or-higher mercenary and type 2 an apostle-or-higher one. For
			// any other type the hint has only the count and the closing phrase, without the item
			// name.
			if (type == 1) {
				sb.append("¤FFFFFF");
				sb.append("[" + propName + "]");
				sb.append("¤FFFF00");
				sb.append("必定获得");
				sb.append("¤1E90FF");
				sb.append("首领及以上");
				sb.append("¤FFFF00");
			} else if (type == 2) {
				sb.append("¤1E90FF");
				sb.append("[" + propName + "]");
				sb.append("¤FFFF00");
				sb.append("必定获得");
				sb.append("¤A020F0");
				sb.append("使徒及以上");
				sb.append("¤FFFF00");
			}

			sb.append("级别的佣兵一名");

			this.tip = new CString(Config.FONT_12, sb.toString());
			this.tip.setInsideColor(0xFFFF00);
		}
		
		// A special level of zero or less leaves both reincarnation effects null, so paint draws
		// neither.
		setReincarnation(Config.getSpecialMercenaryLevel(m.getId()));
		
		effect.start();
	}

	public void setReincarnation(int level) {
		if (level > 0) {
			reincarnationRingEffect = new ReincarnationRingEffect(level);
			reincarnationLightEffect = new ReincarnationLightEffect(level);
		}
	}

	public void paint(Graphics g) {

		bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);

		bg.paint(g);

		title.position(bg.getMiddleX(), bg.getTop() + 32, 17);

		title.paint(g);

		role.position(bg.getMiddleX(), bg.getTop() + 72, 17);

		// Draw order sets the layering: the burst, then the ring behind the sprite, then the
		// sprite, and last the light in front of it.
		effect.position(role.getMiddleX(), role.getMiddleY() + 24, 3);
		effect.paint(g);

		if (reincarnationRingEffect != null) {
			reincarnationRingEffect.position(role.getMiddleX(), role.getBottom() - 10, 3);
			reincarnationRingEffect.paint(g);
		}

		role.paint(g);

		if (reincarnationLightEffect != null) {
			reincarnationLightEffect.position(role.getMiddleX() + 4, role.getBottom() + 24, 33);
			reincarnationLightEffect.paint(g);
		}

		nameBg.position(role.getMiddleX(), role.getBottom() + 24, 17);

		nameBg.paint(g);

		name.position(nameBg.getMiddleX(), nameBg.getMiddleY(), 3);

		name.paint(g);

		if (tip != null) {
			tip.position(bg.getMiddleX(), bg.getBottom() - 24, 33);

			tip.paint(g);
		}

	}

	/**
	 * A press on the sprite arms the sprite. A press outside the panel arms closing. A press
	 * elsewhere inside the panel arms nothing.
	 */
	public void pointerPressed(int x, int y) {
		if (role.collideWish(x, y)) {
			role.push(true);
		} else if (!bg.collideWish(x, y)) {
			push = true;
		}
	}

	/**
	 * Each action needs its press and release to land in the same region. Opening the info screen
	 * does not remove this screen. Both flags are cleared after every release.
	 */
	public void pointerReleased(int x, int y) {
		if (role.ispush() && role.collideWish(x, y)) {
			GameManage.loadModule(new MercenaryInfoScreen(this.m));
		} else if (this.push && !bg.collideWish(x, y)) {
			GameManage.remove(this);
		}
		role.push(false);
		this.push = false;
	}

}
