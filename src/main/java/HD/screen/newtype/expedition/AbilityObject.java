/*
 * Draws one ability slot: a translucent box when empty, or the ability's outlined icon with a
 * caption when filled, plus a lock image when locked. add fills it from an ExAbility and copies
 * its lock flag, lock overrides that flag, and clean returns it to empty. The PropShellConnect
 * methods do nothing and report no selection or item.
 */
package HD.screen.newtype.expedition;

import HD.connect.PropShellConnect;
import HD.data.prop.Prop;
import HD.layout.Component;

import JObject.ImageObject;
import JObject.RgbObject;

import javax.microedition.lcdui.Graphics;

public class AbilityObject extends Component implements PropShellConnect {
	// 矩形图
	private RgbObject bg, rect;
	private RgbObject shadow;
	private ImageObject lock;
	// 特技对象
	private ExAbility ability;
	// 特技图标
	private ImageObject icon, word;
	// 是否锁定
	private boolean islocked;

	/**
	 * 58 by 64 fits inside the 72-pixel grid pitch.
	 */
	public AbilityObject() {
		initialization(x, y, 58, 64, anchor);
		lock = new ImageObject(getImage("lock.png", 5));
		
		bg = new RgbObject(getWidth(), getHeight(), 0x66000000);
		bg.setStyle((byte) 1);
	}

	public AbilityObject(int w, int h) {
		initialization(x, y, w, h, anchor);
		lock = new ImageObject(getImage("lock.png", 5));
		
		bg = new RgbObject(getWidth(), getHeight(), 0x66000000);
		bg.setStyle((byte) 1);
	}

	/**
	 * Overwrites the lock flag with the ability's own, so a lock call made before add is lost.
	 */
	public void add(ExAbility e) {
		ability = e;
		islocked = e.isLock();
		icon = new ImageObject(e.getIcon());
		
		rect = new RgbObject(getWidth(), 18, 0xbf000000);
		rect.setStyle((byte) 1);
		word = new ImageObject(e.getWord());
		
		// Sized to the icon; dims icons of inactive or locked abilities.
		shadow = new RgbObject(icon.getWidth(), icon.getHeight(), 0x66000000); 
	}

	// 锁定与否
	public void lock(boolean b) {
		islocked = b;
	}

	public boolean islocked() {
		return islocked;
	}

	public ExAbility getData() {
		return ability;
	}

	public void paint(Graphics g) {
		// A pressed slot shifts one pixel right and down; icon and caption are placed from bg, so
		// they move with it.
		if (ispush()) {
			bg.position(getMiddleX() + 1, getMiddleY() + 1, 3);
		} else {
			bg.position(getMiddleX(), getMiddleY(), 3);
		}
		// 绘制图标
		if (icon != null) {
			icon.position(bg.getMiddleX(), bg.getTop() + 2, 17);
			icon.paint(g);

			g.setColor(0xffffff);
			g.drawRect(icon.getLeft(), icon.getTop(), icon.getWidth(), icon.getHeight());
			
			// State 0 gets its caption here and other states get it below with the shadow, so
			// every filled slot shows a caption.
			if(ability.getState() == 0) {
				rect.position(bg.getMiddleX(), bg.getBottom(), 33);
				rect.paint(g);
				word.position(rect.getMiddleX(), rect.getMiddleY(), 3);
				word.paint(g);
			}
		} else {
			bg.paint(g);
			
			g.drawRect(bg.getLeft(), bg.getTop(), bg.getWidth(), bg.getHeight());
		}
		// 未激活特技的遮罩与文字
		if (ability != null && ability.getState() != 0 && icon != null) {
			shadow.position(icon.getMiddleX(), icon.getMiddleY(), 3);
			shadow.paint(g);
			rect.position(bg.getMiddleX(), bg.getBottom(), 33);
			rect.paint(g);
			word.position(rect.getMiddleX(), rect.getMiddleY(), 3);
			word.paint(g);
		}
		// 上锁图标
		if (islocked) {
			// A filled locked slot gets the shadow with the lock on top; an empty one centres the
			// lock in the box.
			if (icon != null) {
				lock.position(icon.getMiddleX(), icon.getMiddleY(), 3);
				shadow.position(icon.getMiddleX(), icon.getMiddleY(), 3);
				shadow.paint(g);
			} else {
				lock.position(bg.getMiddleX(), bg.getMiddleY(), 3);
			}
			lock.paint(g);
		}
	}

	public void clean() {
		ability = null;
		icon = null;
		word = null;
		rect = null;
		shadow = null;
		islocked = false;
	}
	
	@Override
	public void choiceInit() {}
	@Override
	public void choiceClear() {}
	@Override
	public boolean hasSelected() {
		return false;
	}
	@Override
	public Prop getProp() {
		return null;
	}
	@Override
	public void select(boolean isSelect) {}
}
