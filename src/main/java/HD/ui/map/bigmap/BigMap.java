/*
 * Overview map built from a pixel array: each pixel's alpha is replaced, the image is drawn at
 * double size centred on the canvas, and any press frees it.
 */
package HD.ui.map.bigmap;

import JObject.JObject_2;

import android.graphics.Matrix;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

/**大地图*/
public class BigMap extends JObject_2{
	private int x;
	private int y;
	/**透明值*/
	private int alpha = 220;
	
	private Image img_map;
	/**缩放变化*/
	private Matrix matrix;
	
	public BigMap(int[] array,int mapWidth,int mapHeight) {
		super();
		img_map = Image.createRGBImage(adjustAlpha(array),mapWidth, mapHeight, true);//根据像素数组获得地图图片
		// Bounds are twice the image size, centred on the canvas; the matrix below scales by 2 and
		// then moves to the resulting top-left.
		initialization(GameCanvas.width >> 1, GameCanvas.height >> 1, img_map.getWidth() * 2, img_map.getHeight() * 2, Graphics.HCENTER | Graphics.VCENTER);
		matrix = new Matrix();
		matrix.postScale(2, 2);
		matrix.postTranslate(getLeft(), getTop());
	}
	
	@Override
	public void paint(Graphics g) {
		g.setColor(0xffffff);
		g.drawRect(getLeft(), getTop(), getWidth(), getHeight());
		g.setColor(0x000000);
		// A white outline, then a black one offset one pixel right and down.
		g.drawRect(getLeft() + 1, getTop() + 1, getWidth(), getHeight());
		g.drawImage(img_map, matrix);//绘制地图
	}
	
	/**调整透明值*/
 	private int[] adjustAlpha(int[] _array) {
		int _len = _array.length;
		int [] _temp = new int [_array.length];
		for(int i = 0; i < _len; i++) {
			// Keeps the RGB bits and sets alpha to 220, so 0xFF336699 becomes 0xDC336699.
			_temp[i] = (_array[i] & 0x00ffffff) | (alpha << 24);
		}
		return _temp;
	}
 	
 	@Override
 	public void pointerPressed(int px, int py) {
 		//释放地图资源
 		if(!img_map.getBitmap().isRecycled()){
 			// A press anywhere frees the bitmap, drops the image reference, then passes null to
 			// GameManage.loadModule.
 			img_map.getBitmap().recycle();
 		}
 		img_map = null;
 		
 		GameManage.loadModule(null);
 	}
}
