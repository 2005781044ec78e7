/*
 * Sound settings screen: createRes builds the background, the Music slider, its VolumeWord label
 * and a cancel button, and restores the slider from "ConfigMusic", so it must run before paint or
 * any pointer handler. A press sets isPressed. The matching release goes to the slider, or calls
 * Manage.loadModule(null) when it falls outside the background, then reaches each button, whose
 * action() runs if the point is on it.
 */
package A.begin.music;

import HD.screen.component.Bg;
import HD.screen.component.GlassButton;

import engineModule.GameCanvas;
import engineModule.Manage;
import engineModule.Module;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import toolPack.Record;

public class MusicModule extends Module
{
	private Vector vecButton;
	private Music music;
	private VolumeWord volumeWord;
	
	private Bg bg;
	
	private boolean isPressed;
	
	public MusicModule()
	{
		
	}
	
	@Override
	public void createRes()
	{
		bg = new Bg();
		bg.setAnchor(17);
		bg.position(GameCanvas.width >> 1, (GameCanvas.height - bg.getHeight()) >> 1, 17);
		
		music = new Music(0, 100);
		music.setAnchor(20);
		music.setLeft((GameCanvas.width >> 1) - 290);
		// The slider sits 290 px left of screen centre with its bottom 38 px above the
		// background's bottom edge, and the label is placed 38 px below the background's top.
		music.setTop(bg.getTop() + bg.getHeight() - music.getHeight() - 38);
		
		volumeWord = new VolumeWord(music, bg.getTop() + 38);
		
		vecButton = new Vector();
		GlassButton buttonCancel = new ButtonCancel();
		
		vecButton.addElement(buttonCancel);
		
		// With no saved record the slider starts at 100 (on). A stored 1 gives 100 and any other
		// value gives 1, so it never starts at 0 even though the range is 0..100.
		if(Record.getRmsState("ConfigMusic"))
		{
			byte musicstate = 0;
			if (Record.loadDate("ConfigMusic", musicstate, 1) == 1)
			{
				music.setAmounts(100);
			}
			else
			{
				music.setAmounts(1);
			}
		}
		else
		{
			music.setAmounts(100);
		}
	}
	
	@Override
	public void paint(Graphics g)
	{
		bg.paint(g);
		
		music.paint(g);
		volumeWord.paint(g);
		
		for (int i = 0; i < vecButton.size(); i++)
		{
			
			GlassButton button = (GlassButton) vecButton.elementAt(i);
			
			// Since >> binds looser than minus, the y is (height - buttonHeight) / 2, which
			// centres the button vertically; buttons go 200 px right of centre and then 150 px
			// apart.
			button.position(
					(GameCanvas.width >> 1) + 200 + i * 150, 
					GameCanvas.height - button.getHeight() >> 1, 20);
			
			button.paint(g);
		}
	}
	
	@Override
	public void pointerPressed(int x, int y)
	{
		isPressed = true;
		if(music.collideWish(x, y))
		{
			music.pointerPressed(x, y);
		}
		
		for (int i = 0; i < vecButton.size(); i++)
		{
			GlassButton button = (GlassButton) vecButton.elementAt(i);
			button.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y)
	{
		
		// A release only acts after a press seen by this module, so releases left over from a
		// previous screen are ignored.
		if (isPressed)
		{
			isPressed = false;

			if(bg.collideWish(x, y))
			{
				if (music.collideWish(x, y) == true)
					music.pointerReleased(x, y);
					
			}else
			{
				Manage.loadModule(null);
			}
			
			for (int i = 0; i < vecButton.size(); i++)
			{
				GlassButton button = (GlassButton) vecButton.elementAt(i);
				button.pointerReleased(x, y);
				if (button.collideWish(x, y) == true)
				{
					button.action();
				}
			}
		}
		
	}
	
	
}
