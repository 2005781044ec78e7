/*
 * Draws a tile map from one sheet of 24-pixel square tiles, laid out as rows of cells from the
 * caller's position.
 */
package Object.Sprite;

import Object.ObjectS;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MapConnectSprite extends ObjectS {

	private byte num;
	private byte[][] array;
	public MapConnectSprite(Image _img,byte[][] _array ) {
		image = _img;
		// Tiles per row of the sheet; width 96 gives 4.
		num=(byte)(image.getWidth()/24);
		array = _array;
	}
	// 按 24x24 图块绘制地图，数组值为图块序号加 1
	public void paint(Graphics g, int _x, int _y, int _angle) {
		int index;
		for(int j=0; j<array.length; j++){
			for(int i=0; i<array[j].length; i++){
				index = array[j][i]-1;
				g.setClip(_x+i*24,_y+j*24,24,24);
				// The whole sheet is shifted so the chosen tile lands in the clipped cell: with 4
				// per row, value 6 gives tile 5, column 1 and row 1, so the sheet moves 24 left
				// and 24 up.
				g.drawImage(image,_x -index%num*24+i*24,_y -index/num*24+j*24,20 );
			}
		}
		// Full-screen clip restored after the per-cell clips.
		g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
	}
	@Override
	public void paint(Graphics g, int _x, int _y, int _angle, int _val, int _clipw, int _cliph) {
		
	}
	@Override
	public void run() {
		
	}
	@Override
	public int getWidth() {
		return 0;
	}
	@Override
	public int getHeight() {
		return 0;
	}
}
