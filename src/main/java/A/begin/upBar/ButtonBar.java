/*
 * Keeps Buttons placed relative to a shared frame origin (x, y) and slides that frame into view.
 * resetSite puts the frame at y = -115 and sets state RUN. Each later run() then moves it down by
 * runSpeed and re-applies setFrameSite to every button until it settles at 0 and returns to
 * NORMAL. Press and release reach only buttons under the point, and a drag clears the pressed flag
 * on buttons the point has left.
 */
package A.begin.upBar;

import A.others.Button;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class ButtonBar
{
	private byte state;
	private int x;
	private int y;
	
	private final byte NORMAL = 0;
	private final byte RUN = 1;
	
	private int runSpeed = 10;
	
	private Vector vecButton;
	
	public ButtonBar()
	{
		vecButton = new Vector();
		
	}
	
	public void paint(Graphics g)
	{
		for (int i = 0; i < vecButton.size(); i++)
		{
			Button button = (Button)vecButton.elementAt(i);
			button.paint(g);
		}
	}
	
	public void run()
	{
		switch (state)
		{
		case RUN:
			if (state == RUN)
			{
				// From -115 the frame reaches -5 after 11 steps of 10. On the next tick -5 + 10 =
				// 5 is not below 0, so y is clamped to 0 and never overshoots.
				if (y + runSpeed < 0)
				{
					y = y + runSpeed;
					
					for (int i = 0; i < vecButton.size(); i++)
					{
						Button button = (Button)vecButton.elementAt(i);
						button.setFrameSite(x, y);
					}
				}
				else
				{
					y = 0;
					
					for (int i = 0; i < vecButton.size(); i++)
					{
						Button button = (Button)vecButton.elementAt(i);
						button.setFrameSite(x, y);
					}
					
					state = NORMAL;
				}
			}
			break;

		default:
			break;
		}
	}

	public void pointerPressed(int x, int y)
	{
		for (int i = 0; i < vecButton.size(); i++)
		{
			Button button = (Button)vecButton.elementAt(i);
			if (button.collideWish(x, y) == true)
			{
				button.pointerPressed(x, y);
			}
		}
		
	}

	public void pointerReleased(int x, int y)
	{
		for (int i = 0; i < vecButton.size(); i++)
		{
			Button button = (Button)vecButton.elementAt(i);
			if (button.collideWish(x, y) == true)
			{
				button.pointerReleased(x, y);
			}
		}
		
	}

	public void pointerDragged(int x, int y)
	{
		for (int i = 0; i < vecButton.size(); i++)
		{
			Button button = (Button)vecButton.elementAt(i);
			if (button.collideWish(x, y) == false)
			{
				button.setIsPressed(false);;
			}
		}
		
	}
	
	public void clearButton()
	{
		vecButton.removeAllElements();
	}

	public void addButton(Button button,
			int xPixel,
			int yPixel)
	{
		button.setPixel(xPixel, yPixel);
		// Applying the current frame origin at once lines up a button added while the bar is still
		// sliding.
		button.setFrameSite(x, y);
		vecButton.addElement(button);
	}

	/**
	 * Only the first button of the given type is removed. The break also stops the loop before the
	 * Vector shifts its elements after the removal.
	 */
	public void delButton(byte type)
	{
		for (int i = 0; i < vecButton.size(); i++)
		{
			Button button = (Button)vecButton.elementAt(i);
			if (button.getType() == type)
			{
				vecButton.removeElement(button);
				break;
			}
		}
	}

	public void delButtonAll()
	{
		vecButton.removeAllElements();
	}
	
	public void resetSite()
	{
		y = -115;
		for (int i = 0; i < vecButton.size(); i++)
		{
			Button button = (Button)vecButton.elementAt(i);
			button.setFrameSite(x, y);
		}
		
		state = RUN;
	}
	
	
}
