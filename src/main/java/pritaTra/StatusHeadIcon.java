/*
 * Animates one of two head icons chosen by the constructor index: index 0 loops three images and
 * index 1 loops two. Each icon is sized by its second image and drawn centred on the object's
 * middle. run is called once per tick, and for index 0 it also counts completed loops, capped at
 * 100, which Status_Base reads through getCount to decide when it is finished.
 */
package pritaTra;

import HD.tool.ImageReader;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class StatusHeadIcon extends JObject_2
{
	private Image[] img_status;
	private byte[] imagenum = new byte[]{3,2,8,3};
	private byte index;
	private byte frame;
	private byte time;
	private byte limitCount;
	
	
	public StatusHeadIcon(int _index)
	{
		this.index = (byte)_index;
		int ww = 0;int hh = 0;
		if(index == 0)
		{
			img_status = new Image[3];
			img_status[0] = ImageReader.getImage("chucai1.png", 32);
			img_status[1] = ImageReader.getImage("chucai2.png", 32);
			img_status[2] = ImageReader.getImage("chucai3.png", 32);
			ww = img_status[1].getWidth();
			hh = img_status[1].getHeight();
		}else if(index == 1)
		{
			img_status = new Image[2];
			img_status[0] = ImageReader.getImage("boxcai1.png", 32);
			img_status[1] = ImageReader.getImage("boxcai2.png", 32);
			ww = img_status[1].getWidth();
			hh = img_status[1].getHeight();
		}
		initialization(x, y, ww, hh, 20);
	}
	
	public void paint(Graphics g) 
	{
		g.drawImage(img_status[frame], this.getMiddleX(), this.getMiddleY(), 3);
	}

	public void run()
	{
		switch(index)
		{
		// time++ compares the old value, so the frame advances on every 4th call here and on every
		// 10th call for index 1. One three-image loop of index 0 therefore takes 12 calls.
		case 0:if(time++ == 3){
			frame ++;
			if(frame > imagenum[index]-1){
				frame = 0;
				if(limitCount < 100){
					limitCount ++;
				}
			}
			time = 0;
		}break;
		case 1:if(time++ == 9){
			frame ++;
			if(frame > imagenum[index]-1){
				frame = 0;
			}
			time = 0;
		}break;
		}
		
	}
	public byte getCount(){
		return limitCount;
	}
}
