/*
 * Hosts a workshop window made of a title plate frame, a bottom function bar and one active
 * sub-screen (furnace, advanced or ornament reset) that the bar's events swap in. The private
 * FunctionBarEvent handler clears the old sub-screen and builds the new one inside the plate's
 * bounds. A Later object acts as a loading phase. While it exists it is animated over the content
 * and all pointer input is ignored, and run() drops it once the current sub-screen reports
 * finish().
 */
package HD.screen.furnace.screen;

import HD.data.prop.Equipment;
import HD.messagebox.Later;
import HD.screen.component.bottombtn.BottomArea;
import HD.screen.connect.Screen;
import HD.screen.furnace.FurnaceFunctionBar;
import HD.screen.furnace.FurnaceFunctionBarEventConnect;
import HD.ui.object.frame.TitlePlate;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

public class WorkshopBaseScreen extends engineModule.Module
{
	public static final byte FURNACE = 0;

	private Screen screen;
	private Equipment e;
	private TitlePlate plate;
	private FunctionBarEvent event;
	private BottomArea bottomArea;
	private Later later;

	public WorkshopBaseScreen()
	{
		this(FURNACE, null);
	}

	public WorkshopBaseScreen(Equipment e)
	{
		this(FURNACE, e);
	}

	/**
	 * Lights the bar tab for the given screen id and, for FURNACE, opens the furnace sub-screen
	 * through the same handler the bar uses. That first call only sets the handler's once flag, so
	 * no sound plays. Later is then created afresh after the sub-screen exists.
	 */
	public WorkshopBaseScreen(int screen, Equipment e)
	{
		this.e = e;
		plate = new TitlePlate();
		event = new FunctionBarEvent();
		FurnaceFunctionBar bar = new FurnaceFunctionBar();
		bar.setEvent(event);
		bar.light(screen);
		bottomArea = new BottomArea(bar);
		switch (screen)
		{
			case FURNACE:
				event.furnaceEvent();
				break;
		}
		later = new Later();
	}

	public void paint(Graphics g)
	{
		plate.paint(g);
		// Re-placed on every paint so the bar follows the plate, centered on the plate's middle x
		// and 14 pixels above its bottom edge.
		bottomArea.position(plate.getMiddleX(), plate.getBottom() - 14,
				33);
		bottomArea.paint(g);
		screen.paint(g);
		if (later != null)
		{
			later.movement();
			later.paint(g);
		}
	}

	public void run()
	{
		if (later != null)
		{
			if (screen.finish())
				later = null;
		}
	}

	public void setEquipment(Equipment e)
	{
		this.e = e;
	}

	public Equipment getEquipment()
	{
		return e;
	}

	public void pointerPressed(int x, int y)
	{
		if (later == null)
		{
			// A press inside the bar goes only to the bar, and anything else goes to the
			// sub-screen. Releases go to both, so whichever took the press can complete it.
			if (bottomArea.collideWish(x, y))
				bottomArea.pointerPressed(x, y);
			else
				screen.pointerPressed(x, y);
		}
	}

	public void pointerReleased(int x, int y)
	{
		if (later == null)
		{
			screen.pointerReleased(x, y);
			bottomArea.pointerReleased(x, y);
		}
	}

	public void pointerDragged(int x, int y)
	{
		if (later == null)
			screen.pointerDragged(x, y);
	}

	public void reload()
	{
		// Restarts the loading phase only when none is running, so repeated tab switches do not
		// stack Later objects.
		if (later == null)
			later = new Later();
	}

	public void end()
	{
		if (plate != null)
			plate.clear();
		if (bottomArea != null)
			bottomArea.clear();
		if (screen != null)
			screen.clear();
	}

	public int getShopCode()
	{
		return 0;
	}

	private class FunctionBarEvent implements FurnaceFunctionBarEventConnect
	{
		private boolean once;

		public FunctionBarEvent()
		{
		}

		public void furnaceEvent()
		{
			// The first tab event, which comes from the constructor, is silent. Each later call
			// plays a sound, even when it re-selects the tab already showing.
			if (!once)
				once = true;
			else
				OutMedia.playVoice((byte) 4, 1);
			// Re-selecting the active tab keeps the existing sub-screen. Only a different type
			// clears the old one before the new one is built with the plate's bounds.
			if (!(screen instanceof FurnaceScreen))
			{
				WorkshopBaseScreen.this.reload();
				if (screen != null)
				{
					screen.clear();
					screen = null;
				}
				screen = new FurnaceScreen(WorkshopBaseScreen.this,
						plate.getLeft(), plate.getTop(), plate.getWidth(),
						plate.getHeight(), 20);
			}
		}

		public void advancedEvent()
		{
			if (!once)
				once = true;
			else
				OutMedia.playVoice((byte) 4, 1);
			if (!(screen instanceof AdvancedScreen))
			{
				WorkshopBaseScreen.this.reload();
				if (screen != null)
				{
					screen.clear();
					screen = null;
				}
				screen = new AdvancedScreen(WorkshopBaseScreen.this,
						plate.getLeft(), plate.getTop(), plate.getWidth(),
						plate.getHeight(), 20);
			}
		}

		public void OrnamentResetEvent()
		{
			if (!once)
				once = true;
			else
				OutMedia.playVoice((byte) 4, 1);
			if (!(screen instanceof OrnamentResetScreen))
			{
				WorkshopBaseScreen.this.reload();
				if (screen != null)
				{
					screen.clear();
					screen = null;
				}
				screen = new OrnamentResetScreen(WorkshopBaseScreen.this,
						plate.getLeft(), plate.getTop(), plate.getWidth(),
						plate.getHeight(), 20);
			}
		}

		public void exitEvent()
		{
			try
			{
				OutMedia.playVoice((byte) 3, 1);
				GameManage.remove(WorkshopBaseScreen.this);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
