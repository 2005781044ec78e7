/*
 * Abstract top-bar button: a block background sets the size, with the icon centred on it and the
 * caption near its bottom; subclasses give both images and the action.
 */
package HD.ui.map.topbutton;

import HD.tool.ImageReader;
import HD.ui.object.button.JButton;

import JObject.ImageObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 顶部功能按钮：底块、图标与文字
 */
public abstract class TopBtn extends JButton {
	private ImageObject bg;
	private ImageObject icon;
	private ImageObject word;

	public TopBtn() {
		// All three images load here, and the subclass's abstract getters run before that
		// subclass's own fields are set.
		bg = new ImageObject(ImageReader.getImage("block.png", 53));
		icon = new ImageObject(getIconImage());
		word = new ImageObject(getWordImage());
		initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
	}

	public abstract Image getIconImage();

	public abstract Image getWordImage();

	@Override
	public void paint(Graphics g) {
		// 按下时整体右下偏移1像素
		int off = ispush() ? 1 : 0;
		bg.position(getMiddleX() + off, getMiddleY() + off, Graphics.HCENTER | Graphics.VCENTER);
		bg.paint(g);
		icon.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		icon.paint(g);
		// The caption's bottom sits 12 pixels above the block's bottom; icon and caption are
		// placed from the block, so the push offset moves all three together.
		word.position(bg.getMiddleX(), bg.getBottom() - 12, Graphics.BOTTOM | Graphics.HCENTER);
		word.paint(g);
	}
}
