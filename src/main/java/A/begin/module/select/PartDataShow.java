/*
 * Draws a value string below an optional tag image on the role selection bar.
 */
package A.begin.module.select;

import HD.tool.Config;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 选角条上的一项数据:上方为标签图,下方为数值
 */
public class PartDataShow
{
	private Image tag;
	private String value;
	
	public PartDataShow( Image tag , String value )
	{
		this.tag = tag;
		this.value = value;
	}
	
	public void paint( Graphics g , int x , int y , int color )
	{
		int yValue = y;
		if( tag != null )
		{
			g.drawImage( tag , x , y , Graphics.TOP | Graphics.LEFT );
			// A 20-pixel-high tag puts the text at y + 24; with no tag, the text starts at y.
			yValue += tag.getHeight() + 4;
		}
		g.setColor( color );
		g.setFont( Config.FONT_20 );
		g.drawString( value , x , yValue , Graphics.TOP | Graphics.LEFT );
		// Restores the canvas default font so later drawing is not left in FONT_20.
		g.setFont( GameCanvas.font );
	}
	
	public void setValue( String value )
	{
		this.value = value;
	}
}
