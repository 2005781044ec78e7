/*
 * Panel of eight stacked attribute rows drawn over a clipped background image. Row 0 is a string
 * row holding the constellation, and rows 1 to 7 are numeric rows; callers push values through the
 * setters, which format text and forward it to the matching row, and paint stacks the rows DELAY
 * pixels apart. Row 2 is shared by setGuard and setLoyalty, and each of them swaps in its own icon
 * and label, so whichever ran last decides what that row shows.
 */
package HD.screen.figure;

import HD.screen.component.StatusStringComponent;

import JObject.JObject_2;
import JObject.LinearClipObject;

import javax.microedition.lcdui.Graphics;

/**
 * 属性图
 * 
 */
public class Status extends JObject_2
{
	/**
	 * Vertical pitch between rows; row i's top sits at getTop()+5+i*33.
	 */
	private final byte DELAY = 33;

	private LinearClipObject bg;//背景
	private JObject_2[]status;//各属性单元

	public Status()
	{
		bg = new LinearClipObject(getImage("rect2.png", 5),168);
		status = new JObject_2[8];
		status[0]=new StatusStringComponent(getImage("icon_state_cts.png", 6), getImage("word_state_cts.png", 7));
		status[1]=new StatusComponent(getImage("icon_state_pluralism.png", 6), getImage("word_state_pluralism.png", 7));
		status[2]=new StatusComponent(getImage("icon_state_guard.png", 6), getImage("word_state_guard.png", 7));
		status[3]=new StatusComponent(getImage("icon_state_destiny.png", 6), getImage("word_state_destiny.png", 7));
		status[4]=new StatusComponent(getImage("icon_state_wind.png", 6), getImage("word_state_wind.png", 7));
		status[5]=new StatusComponent(getImage("icon_state_fire.png", 6), getImage("word_state_fire.png", 7));
		status[6]=new StatusComponent(getImage("icon_state_water.png", 6), getImage("word_state_water.png", 7));
		status[7]=new StatusComponent(getImage("icon_state_soil.png", 6), getImage("word_state_soil.png", 7));
		// Size comes from the background, so bg has to be built before this call.
		initialization(x, y, bg.getWidth(),bg.getHeight(), anchor);
	}
	
	public void setLoyalty(int loyalty)
	{
		((StatusComponent)status[2]).changeImage(getImage("rune_7.png", 6), getImage("word_state_loyalty.png", 7));
		((StatusComponent)status[2]).set(String.valueOf(loyalty));
	}
	
	/**
	 * Removes every 座 character, so a name ending in it is shown without that suffix.
	 */
	public void setConstellation(String constellation)
	{
		((StatusStringComponent)status[0]).set(constellation.replace("座", ""));
	}
	
	public void setPluralism(int pluralism,int limit)
	{
		// A limit of zero or less shows --/-- whatever the current value; e.g. a value of 3 with
		// limit 5 shows 3/5.
		String s = "--/--";
		if(limit>0)
		{
			s = pluralism + "/" + limit;
		}
		((StatusComponent)status[1]).set(s);
	}
	
	public void setGuard(int guard,int limit)
	{
		((StatusComponent)status[2]).changeImage(getImage("icon_state_guard.png", 6), getImage("word_state_guard.png", 7));
		String s = "--/--";
		if(limit>0)
		{
			s = guard + "/" + limit;
		}
		((StatusComponent)status[2]).set(s);
	}
	
	public void setDestiny(int destiny,int limit)
	{
		String s = "--/--";
		if(limit>0)
		{
			s = destiny + "/" + limit;
		}
		((StatusComponent)status[3]).set(s);
	}
	
	public void setWind(int wind)
	{
		((StatusComponent)status[4]).set(String.valueOf(wind));
	}
	
	public void setFire(int fire)
	{
		((StatusComponent)status[5]).set(String.valueOf(fire));
	}
	
	public void setWater(int water)
	{
		((StatusComponent)status[6]).set(String.valueOf(water));
	}
	
	public void setSoil(int soil)
	{
		((StatusComponent)status[7]).set(String.valueOf(soil));
	}
	
	public void paint(Graphics g)
	{
		bg.position(getLeft(), getTop(), Graphics.TOP | Graphics.LEFT);
		bg.paint(g);
		for(int i=0;i<status.length;i++)
		{
			status[i].position(getMiddleX()-4,getTop()+5+i*DELAY,Graphics.HCENTER | Graphics.TOP);
			status[i].paint(g);
		}
	}

	/**
	 * Frees the background and all eight rows.
	 */
	public void released()
	{
		bg.clear();
		for(int i=0;i<status.length;i++)
		{
			status[i].clear();
		}
	}
	
}
