/*
 * Queues quick effects and plays them one at a time: paint and run reach only the first element,
 * and getfinish is true once the queue is empty. This class never removes an element itself; each
 * QuickEffect is handed the vector.
 */
package HD.battle.quick;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import other.Tools;

public class EffectControl 
{	
	private byte effectnum = 2;
	private Vector vec;
	public EffectControl()
	{
		vec = new Vector();
	}
	public void addEffect(int x,int y,int num,QuickAuto quickauto)
	{
		// Case 0 shifts the effect by (100, 90) and fixes trans at 0. Case 1 uses x, y and a
		// random trans. A result other than 0 or 1 adds nothing.
		int a=Tools.getRandom(effectnum) ;
		int trans=Tools.getRandom(2) ;
		switch(a)
		{
			case 0:
			{
				QuickEffect temp=new QuickEffect(x+100,y+90,vec,"/res/source/quickeffecta.img",quickauto,0);
				temp.setPlayTime(num);
				vec.addElement(temp);
				break;
			}
			case 1:
			{
				QuickEffect temp=new QuickEffect(x,y,vec,"/res/source/quickeffectb.img",quickauto,trans);
				temp.setPlayTime(num);
				vec.addElement(temp);
				break;
			}
			
		}
	}
	
	public void paint(Graphics g)
	{
		if(!vec.isEmpty())
		{
			((QuickEffConnect)vec.firstElement()).paint(g);
		}
	}
	public void run()
	{
		if(!vec.isEmpty())
		{
			((QuickEffConnect)vec.firstElement()).run();
		}
	}
	public boolean getfinish()
	{
		return vec.isEmpty();
	}
}
