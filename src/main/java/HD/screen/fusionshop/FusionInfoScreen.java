/*
 * Shows a full-screen overlay with a FusionPropBlock centered on it. The background is 100 pixels
 * larger than the canvas in each dimension, so it covers the whole screen. A press and a release
 * that both land outside the block close the overlay, and everything else is forwarded to the
 * block.
 */
package HD.screen.fusionshop;

import JObject.RgbObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

public class FusionInfoScreen extends engineModule.Module
{
	private boolean push;
	private RgbObject bg;
	private FusionPropBlock block;

	public FusionInfoScreen(FusionProp fusion)
	{
		bg = new RgbObject(GameCanvas.width + 100, GameCanvas.height + 100,
				-1308622848);
		block = new FusionPropBlock(fusion);
	}

	public void paint(Graphics g)
	{
		bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1,
				3);
		bg.paint(g);
		block.position(bg.getMiddleX(), bg.getMiddleY(), 3);
		block.paint(g);
	}

	public void pointerPressed(int x, int y)
	{
		// Reset on every press, so only a press that started outside the block can close the
		// overlay on release.
		push = false;
		if (block.collideWish(x, y))
			block.pointerPressed(x, y);
		else
			push = true;
	}

	public void pointerReleased(int x, int y)
	{
		if (push && !block.collideWish(x, y))
			GameManage.remove(this);
		else
			block.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y)
	{
		block.pointerDragged(x, y);
	}
}
