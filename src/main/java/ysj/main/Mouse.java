/*
 * On-screen cursor whose position moves by a fixed step on every paint while a direction is set.
 * move only records the direction; paint draws the image and then calls logic, so the cursor keeps
 * moving each frame until move(MOVE_NONE) is called. push only stores a flag for callers to read.
 */
package ysj.main;

import engineModule.GameCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Mouse
{
	public final static byte MOVE_NONE = 0;
	public final static byte MOVE_UP = 1;
	public final static byte MOVE_DOWN = 2;
	public final static byte MOVE_LEFT = 3;
	public final static byte MOVE_RIGHT = 4;
	public final static byte MOVE_TOP_LEFT = 5;
	public final static byte MOVE_TOP_RIGHT = 6;
	public final static byte MOVE_BOTTOM_LEFT = 7;
	public final static byte MOVE_BOTTOM_RIGHT = 8;

	private Image mouse;
	private int x, y;
	private byte direction;
	private final byte SPEED = 12;
	private boolean push;

	public Mouse()
	{
		try
		{
			// If the image fails to load, paint skips drawing but still moves the position.
			mouse = Image.createImage("/res/mouse.png");
		} catch( IOException e )
		{
			e.printStackTrace();
		}
		// Starts at the centre of the logical screen.
		x = GameCanvas.width >> 1;
		y = GameCanvas.height >> 1;
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

	public void setX( int x )
	{
		this.x = x;
	}

	public void setY( int y )
	{
		this.y = y;
	}

	public void push( boolean b )
	{
		this.push = b;
	}

	public boolean ispush()
	{
		return push;
	}

	public void move( byte direction )
	{
		this.direction = direction;
	}

	public void paint( Graphics g )
	{
		if( mouse != null )
			g.drawImage(mouse, x, y, Graphics.LEFT | Graphics.TOP);
		logic();
	}

	private void logic()
	{
		// Each step is clamped to 0..width and 0..height, with the far edge included; e.g. x at
		// 1195 moving right with width 1200 becomes 1200. Any other value, including MOVE_NONE,
		// leaves the position unchanged.
		switch( direction )
		{
		case MOVE_UP:
			y = Math.max(0, y - SPEED);
			break;
		case MOVE_DOWN:
			y = Math.min(GameCanvas.height, y + SPEED);
			break;
		case MOVE_LEFT:
			x = Math.max(0, x - SPEED);
			break;
		case MOVE_RIGHT:
			x = Math.min(GameCanvas.width, x + SPEED);
			break;
		case MOVE_TOP_LEFT:
			x = Math.max(0, x - SPEED);
			y = Math.max(0, y - SPEED);
			break;
		case MOVE_TOP_RIGHT:
			x = Math.min(GameCanvas.width, x + SPEED);
			y = Math.max(0, y - SPEED);
			break;
		case MOVE_BOTTOM_LEFT:
			x = Math.max(0, x - SPEED);
			y = Math.min(GameCanvas.height, y + SPEED);
			break;
		case MOVE_BOTTOM_RIGHT:
			x = Math.min(GameCanvas.width, x + SPEED);
			y = Math.min(GameCanvas.height, y + SPEED);
			break;
		}
	}

}
