/*
 * Places a Status_Base on screen by keeping the x and y set by setXY and forwarding each paint,
 * render, run, reset and query call to the indicator with that position.
 */
package pritaTra;

import javax.microedition.lcdui.Graphics;

public class StatusShow 
{
	private Status_Base base;
	public int x;
	public int y;
	public boolean ishold;
	
	public StatusShow(Status_Base _base)
	{
		this.base = _base;
	}
	
	/**
	 * A count of -1 marks the status as held and leaves the indicator's own loop limit (5 by
	 * default) in place. Any other value becomes the number of loops before it finishes.
	 */
	public StatusShow(Status_Base _base, byte _count)
	{
		this.base = _base;
		if(_count == -1){
			ishold = true;
		}else{
			base.setCount(_count);
		}
	}
	
	public void paint(Graphics g)
	{
		base.paint(g, x, y);
	}
	
	public void render(Graphics g){
		base.render(g, x, y);
	}
	
	public void paintStatus(Graphics g){
		base.paintStatus(g, x, y);
	}
	
	public void run()
	{
		base.run();
	}
	
	public Status_Base getsBase()
	{
		return this.base;
	}
	
	public boolean getEnd(){
		return base.getEnd();
	}
	
	public void reset()
	{
		base.reset();
	}

	public void setXY(int _x, int y)
	{
		this.x = _x;
		this.y = y;
	}
	
	public byte getType(){
		return base.getType();
	}

	public void clear() {
		base.clear();
	}

}
