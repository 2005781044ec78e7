/*
 * Ends the equipment tutorial. It draws a full-screen image from NewHandManage's RGB buffer with a
 * centred frame and text on top. Any release removes the step and saves the block as completed.
 */
package HD.newhand.connect.equipment_block.event3;

import HD.newhand.NewHandManage;
import HD.newhand.connect.NewHandConnect;
import HD.newhand.connect.equipment_block.EquipmentBlockManage;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;

import JObject.ViewClipObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

public class EquipEnd implements NewHandConnect
{
	private CString context;
	private ViewClipObject frame;
	private boolean ininfinish;
	private int[] rgb;
	private EquipmentTeachScreen3 manage;

	public EquipEnd(EquipmentTeachScreen3 manage)
	{
		this.manage = manage;
	}

	public void init()
	{
		String s="    “装备”是人物提升能力最重要的手段之一，普通装备提升的能力只是一般性，当然也有一些极品装备能大幅提升能力值，但是极品装备入手难度也是极高的，一般都是击败强力敌人才会掉落。";

		context = new CString(Config.FONT_24, s, 480, 8);
		context.setInsideColor(0xffffff);
		// The frame is 48 pixels wider and taller than the laid-out text. paint centres the text
		// on the frame's middle, which leaves 24 pixels of frame on each side.
		frame = new ViewClipObject(ImageReader.getImage("rect5.png", 5), context.getWidth()+48, context.getHeight()+48);

		rgb = NewHandManage.getRGB();

		ininfinish = true;
	}

	public boolean initFinish()
	{
		return ininfinish;
	}

	public void paint(Graphics g)
	{
		if(rgb != null)
			g.drawRGB(rgb, 0, NewHandManage.BG_WIDTH, 0, 0, NewHandManage.BG_WIDTH, NewHandManage.BG_HEIGHT, true);

		frame.position(GameCanvas.width>>1, GameCanvas.height>>1, 3);
		frame.paint(g);
		context.position(frame.getMiddleX(), frame.getMiddleY(), 3);
		context.paint(g);
	}

	public void pointerPressed(int x, int y)
	{}

	public void pointerReleased(int x, int y)
	{
		manage.remove(this);
		// Sets entry 2 of NewHandManage.block to 2 and saves that block together with the current
		// screen count from EquipmentBlockManage.
		NewHandManage.block[2] = 2;
		NewHandManage.save((byte)2, EquipmentBlockManage.screen);
	}

	public void pointerDragged(int x, int y)
	{}

	public void clear()
	{
		frame.clear();
		rgb = null;
	}
}
