/*
 * Module showing an InfoPlate centred on the canvas with three icon buttons (GameHelp,
 * MenuStrategy, FusionTable) and a close button. Each of the three icon buttons closes the shared
 * ConfigStatus panel before opening its own screen.
 */
package HD.ui.configset.group1;

import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.ui.configset.ConfigStatus;

import JObject.JObject_2;

import engineModule.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

public class HelpSelectScreen extends engineModule.Module
{

	private InfoPlate plate;

	public HelpSelectScreen(ConfigStatus status)
	{
		plate = new InfoPlate(GameCanvas.width >> 1, GameCanvas.height >> 1, 224, Graphics.HCENTER | Graphics.VCENTER);
		plate.setContext(new Center(status));
		plate.addFunctionBtn(new CloseBtn());
	}

	public void paint(Graphics g)
	{
		plate.paint(g);
	}

	public void pointerPressed(int x, int y)
	{
		// A press reaches the plate only when it lands inside the plate.
		if (plate.collideWish(x, y))
		{
			plate.pointerPressed(x, y);
		}
	}

	public void pointerReleased(int x, int y)
	{
		// A release is forwarded whether or not it falls inside the plate, unlike a press.
		plate.pointerReleased(x, y);
	}

	private class Center extends JObject_2
	{

		private Vector btns;
		private boolean once;
		private ConfigStatus status;

		public Center(ConfigStatus status)
		{
			this.status = status;
			// The content area is 48 px narrower and 104 px shorter than the plate.
			initialization(x, y, plate.getWidth() - 48, plate.getHeight() - 104, anchor);
			btns = new Vector();
		}

		public void paint(Graphics g)
		{
			// The buttons are created on the first paint at offsets 0, 96 and 192 px from the left
			// edge, centred vertically. Until then btns is empty and pointer events do nothing.
			if (!once)
			{
				once = true;
				btns.addElement(new GameHelp(status,getLeft(), getMiddleY(),  Graphics.LEFT | Graphics.VCENTER));
				btns.addElement(new MenuStrategy(status,getLeft() + 96, getMiddleY(), Graphics.LEFT | Graphics.VCENTER));
				btns.addElement(new FusionTable(status,getLeft() + 192, getMiddleY(), Graphics.LEFT | Graphics.VCENTER));
			}
			for (int i = 0; i < btns.size(); i++ )
			{
				IconManageS1 btn = (IconManageS1) btns.elementAt(i);
				btn.paint(g);
			}
		}

		public void pointerPressed(int x, int y)
		{
			for (int i = 0; i < btns.size(); i++ )
			{
				IconManageS1 btn = (IconManageS1) btns.elementAt(i);
				if ( btn.collideWish(x, y) )
				{
					btn.push( true );
					// Only the first button that is hit takes the press.
					break;
				}
			}
		}

		public void pointerReleased(int x, int y)
		{
			for (int i = 0; i < btns.size(); i++ )
			{
				IconManageS1 btn = (IconManageS1) btns.elementAt(i);
				// A button acts only if it was pressed and the release is still over it.
				if ( btn.ispush() && btn.collideWish(x, y) )
				{
					btn.action();
				}
					// Every button is reset on each release, so a press dragged off a button
					// neither fires nor stays pushed.
					btn.push( false );
			}
		}
	}

	private class CloseBtn extends GlassButton
	{

		public Image getWordImage()
		{
			return getImage("word_close.png", 7);
		}

		public void action()
		{
			OutMedia.playVoice((byte) 3, 1);
			GameManage.remove(HelpSelectScreen.this);
		}

	}

}
