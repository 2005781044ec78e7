/*
 * Label for the Music slider: a fixed volume image and, 85 px to its right, an on or off image
 * chosen on each paint from the slider's amount (below 50 shows off).
 */
package A.begin.music;

import JObject.JObject_2;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class VolumeWord extends JObject_2
{
	private Music music;

	private Image volume;


	private Font font;
	private Image imgOn;
	private Image imgOff;

	private int onOffX;
	
	public VolumeWord( Music music, int y)
	{
		
		this.music = music;
		
		volume = getImage("volume1.png", 36);
		// Placed 225 px right of the slider's left edge at the given y, sized to the volume image.
		initialization(music.getLeft()+225, y, 
				volume.getWidth(), volume.getHeight(),
				20);
		
		font = Font.getFont(0, 3, 26);
		imgOn = getImage("on.png", 36);
		imgOff = getImage("off.png", 36);
		
		onOffX = music.getLeft() + music.getWidth();
		
	}
	
	@Override
	public void paint(Graphics g)
	{
		g.drawImage(volume, x, y, anchor);
		Image imgWord = imgOn;
		
		if(music.getAmounts() < 50)
		{	
			imgWord = imgOff;
		}
		g.drawImage(imgWord, x + 85, y, anchor);

	}
}
