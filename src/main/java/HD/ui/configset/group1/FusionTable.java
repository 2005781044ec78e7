/*
 * Icon button in the help selection panel. It closes the panel, plays a sound and then loads
 * FusionCombinationTableScreen. It draws the same icon image as MenuStrategy and differs only by
 * its word image.
 */
package HD.ui.configset.group1;

import HD.screen.priest.screen.FusionCombinationTableScreen;
import HD.ui.configset.ConfigStatus;
import HD.ui.configset.SetIcon;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

public class FusionTable extends IconManageS1
{

	private ConfigStatus status;

	public FusionTable(ConfigStatus status,int x, int y, int allign)
	{
		super(x, y, allign);
		this.status = status;
		icon = new SetIcon("icon_gonglue.png", "", getMiddleX(), getTop()+55, Graphics.HCENTER|Graphics.VCENTER);
		// Passes 7 as getImage's second argument, as MenuStrategy does; most other buttons here
		// pass 20.
		imgword = getImage("word_fusion_table.png", 7);
	}

	public void action()
	{
		status.closeReturnCity();
		OutMedia.playVoice((byte) 4, 1);
		// A null module is loaded right before the table screen, the same two-step sequence
		// MenuStrategy uses.
		GameManage.loadModule( null );
		GameManage.loadModule( new FusionCombinationTableScreen() );
	}

	protected void render(Graphics g)
	{
	}

	public void close()
	{
	}

	public void released()
	{
		icon.clear();
	}

}
