/*
 * Two-position sound switch on a slider: each of its three event handlers sets the amount to 1
 * (off) or 100 (on), saves byte 0 or 1 under "ConfigMusic", and turns Media and Voice sound off or
 * on, with Media.playMusic(-1) also called when turning on.
 */
package A.begin.music;

import HD.screen.component.AmountSlip;

import belroVel.Media;
import belroVel.Voice;

import toolPack.Record;

public class Music extends AmountSlip
{
	
	
	public Music(int min, int max)
	{
		super(min, max);
	}
	
	@Override
	public void minusEvent()
	{
		setAmounts(1);
		byte music = 0;
		Record.saveDate("ConfigMusic", music, 1);
		Media.soundOFF();
		Voice.soundOFF();
		
	}
	
	@Override
	public void plusEvent()
	{
		setAmounts(100);
		byte music = 1;
		Record.saveDate("ConfigMusic", music, 1);
		Media.soundON();
		Media.playMusic(-1);
		Voice.soundON();
		
	}
	
	@Override
	public void touchEvent()
	{
		// Touch snaps to the nearer end, e.g. an amount of 49 becomes 1 (off) while 50 becomes 100
		// (on).
		if (getAmounts() < 50)
		{
			setAmounts(1);
			byte music = 0;
			Record.saveDate("ConfigMusic", music, 1);
			Media.soundOFF();
			Voice.soundOFF();
		}
		else
		{
			setAmounts(100);
			byte music = 1;
			Record.saveDate("ConfigMusic", music, 1);
			Media.soundON();
			Media.playMusic(-1);
			Voice.soundON();
		}
	}
	
	
	
}
