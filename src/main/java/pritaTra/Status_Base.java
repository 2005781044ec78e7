/*
 * Represents one status indicator. It is either a sequence of images named "<set>-<frame>.png" or,
 * depending on type and constructor, a delegated RotateWait, RotateGear or StatusHeadIcon. run
 * advances the frame every 4 calls and counts down limitCount after each full loop unless the
 * status is stable; at zero it sets the flag that getEnd reads. renderStatus draws the current
 * frame at its per-frame offset, and paintStatus draws by type, anchored at the bottom centre (33
 * is BOTTOM|HCENTER).
 */
package pritaTra;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Status_Base extends JObject_2
{
	private Image[] img_status;
	/**
	 * Frame count of each image set, indexed by the set number given to the constructor.
	 */
	private byte[] imagenum = new byte[]{3,3,3,3,3,7,3,1,1,1,1,1,1,1,1,1};
	private byte frame;
	private boolean isfinish;
	/**
	 * Loops left before the status finishes. A one-image set loses one every 4 run calls, so the
	 * default 5 ends after 20 calls; a three-image set ends after 60.
	 */
	private byte limitCount = 5;
	private boolean isstable;
	private byte time;
	private byte[] posx;
	private byte[] posy;
	private byte type;
	private RotateWait rotwait;
	private byte index;
	private RotateGear rotgear;
	private StatusHeadIcon statusicon;
	
	public Status_Base(byte _index, byte[] _posx, byte[] _posy, int _type)
	{
		img_status = new Image[imagenum[_index]];
		posx = _posx;
		posy = _posy;
		this.type = (byte)_type;
		// Type 12 allocates the image array but leaves it empty and draws a RotateWait instead.
		if(type == 12){
			rotwait = new RotateWait();
		}else
		{
			for(int i = 0; i < imagenum[_index]; i++)
			{
				img_status[i] = getImage(_index+"-"+i+".png", 32);
			}
		}
		index = _index;
	}
	
	public Status_Base(int _index, int _type)
	{
		type = (byte)_type;
		
		if(type == 12){
			rotwait = new RotateWait();
		}else if(type == 18){
			rotgear = new RotateGear();
		}else if(type == 7 ){
			statusicon = new StatusHeadIcon(0);
		}else if(type == 15){
			statusicon = new StatusHeadIcon(1);
		}else{
			img_status = new Image[imagenum[_index]];
			for(int i = 0; i < imagenum[_index]; i++)
			{
				img_status[i] = getImage(_index+"-"+i+".png", 32);
			}
			
		}
		index = (byte)_index;
	}

	public void paint(Graphics g,int _x,int _y)
	{
		renderStatus(g, _x, _y);
	}
	
	public void render(Graphics g, int _x, int _y)
	{
		renderStatus(g, _x, _y);
	}
	
	public void renderStatus(Graphics g, int _x,int _y)
	{
		// Type 100 uses the offsets as they are and every other type doubles them, so frame 0 of
		// set 5 sits 16 pixels right and 10 down from the given point.
		if(type==100)g.drawImage(img_status[frame], posx[frame] + _x, posy[frame] + _y, 20);
		else {
			g.drawImage(img_status[frame], posx[frame] * 2 + _x, posy[frame] * 2 + _y, 20);
		}
	}
	/**
	 * Only the listed types draw anything, and the image types show the current frame with no
	 * per-frame offset.
	 */
	public void paintStatus(Graphics g,int _x,int _y)
	{
		switch(type)
		{
			case 2:case 3:case 4:case 8:case 9:case 20:case 21:case 22:case 19:
				if(img_status != null){
					g.drawImage(img_status[frame], _x, _y, 33);
				}
			break;
			case 7:case 15:
				statusicon.position(_x, _y, 33);
				statusicon.paint(g);
			break;
			case 12:
				if(rotwait != null){
					rotwait.position(_x, _y, 33);
					rotwait.paint(g);
				}
			break;
			case 18:
				if(rotgear != null){
					rotgear.position(_x, _y, 33);
					rotgear.paint(g);
				}
			break;
		}
		
	}
	
	public void run()
	{
		if(type != 12 && type != 18){
			if(type != 7 && type != 15){
				if(time++ == 3)
				{
					frame ++;
					if(frame > imagenum[index]-1)
					{
						frame = 0;
						if(!isstable)
						{
							limitCount --;
						}
						
						if(limitCount == 0)
						{
							isfinish = true;
						}
					}
					time = 0;
				}
			}else{
				if(statusicon != null){
					statusicon.run();
				}
				// For head icons the limit is matched against the icon's loop count rather than
				// counted down. Icon 1 never counts, so a type 15 status finishes only when
				// limitCount is 0.
				if( !isstable && limitCount == statusicon.getCount()){
					isfinish = true;
				}
			}
		}
	}
	
	public void setCount(int i)
	{
		limitCount = (byte)i;
	}
	
	public boolean getEnd()
	{
		return isfinish;
	}
	
	public void setStable(boolean _bool)
	{
		isstable = _bool;
	}
	
	public void reset()
	{
		
	}
	
	public byte getType()
	{
		return this.type;
	}
	
	@Override
	public void released() 
	{
		// Only the rotating helpers are cleared and dropped; image arrays and head icons stay as
		// they are.
		if(type == 12){
			if(rotwait != null){
				rotwait.clear();
				rotwait = null;
			}
		}else if(type == 18){
			if(rotgear != null){
				rotgear.clear();
				rotgear = null;
			}
		}
		
	}
	@Override
	public void paint(Graphics g) 
	{
		g.drawImage(img_status[frame], getLeft(), getTop(), 20);
	}

}
