/*
 * Draws a whole image top-left anchored at (x,y) (0x14 is TOP|LEFT), mapping the game's turn codes
 * to MIDP Sprite transform values; codes 6, 7 and unknown codes draw untransformed.
 */
package main;

import torleNia.FlipConnect;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SpriteTurn implements FlipConnect
{
	@Override
	public void drawImage(Graphics g, Image img, int x, int y, int turn) 
	{
		int _turn;
		switch(turn)
		{
		case 0:
			_turn = 0;
			break;
		case 1:
			_turn = 2;
			break;
		case 2:
			_turn = 5;
			break;
		case 3:
			_turn = 7;
			break;
		case 4:
			_turn = 3;
			break;
		case 5:
			_turn = 1;
			break;
		case 8:
			_turn = 6;
			break;
		case 9:
			_turn = 4;
			break;
		default:
			_turn = 0;
			break;
		}
		
		g.drawRegion(img,0,0,img.getWidth(),img.getHeight(),_turn, x,y,0x14);
	}

}
