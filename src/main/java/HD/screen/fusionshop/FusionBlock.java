/*
 * Icon tile for a fusion item: a frame image with the item's picture centred in it, and the tile
 * sized to the frame. The picture is fetched once, at construction, from image group side + 1
 * (side 0 uses group 1), with its frame given by FusionProp.getFrame.
 */
package HD.screen.fusionshop;

import JObject.ImageObject;
import JObject.JObject_2;

import action.Action;

import javax.microedition.lcdui.Graphics;

/**
 * 融合物品的图标块：方框中间画出物品的图像，图像组为阵营加一。
 */
public class FusionBlock extends JObject_2 {
	private ImageObject bg;
	private ImageObject icon;

	public FusionBlock(byte side, int imageSerial) {
		bg = new ImageObject(getImage("rect10.png", 5));
		icon = new ImageObject(Action.imageControl.getImage(side + 1, imageSerial,
				FusionProp.getFrame(side, imageSerial)));
		initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
	}

	public void paint(Graphics g) {
		bg.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		bg.paint(g);
		icon.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		icon.paint(g);
	}
}
