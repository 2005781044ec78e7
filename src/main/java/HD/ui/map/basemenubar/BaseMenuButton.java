/*
 * Base for menu buttons that draw a shared background scaled to 55%, with an optional icon and
 * label on top; subclasses supply those two images and either may be null.
 */
package HD.ui.map.basemenubar;

import HD.ui.object.button.JButton;

import JObject.ImageObject;

import android.graphics.Matrix;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**基础菜单按钮*/
public abstract class BaseMenuButton extends JButton{
	/**宽缩放比例*/
	private float mw = 0.55f;
	/**高缩放比例*/
	private float mh = 0.55f;
	/**背景图*/
	private Image bg ;
	/**提供缩放矩阵*/
	private Matrix matrix;
	
	private ImageObject icon;
	private ImageObject word;
	
	public BaseMenuButton() {
		super();
		
		bg = getImage("menu_button_back.png" , 5);
		matrix = new Matrix();
		matrix.setScale(mw, mh);
		
		Image _icon = getIcon();
		if(_icon != null){
			icon = new ImageObject(_icon);
		}
		Image _word = getWord();
		if(_word != null){
			word = new ImageObject(_word);
		}
		// Bounds follow the scaled background, truncated: a 120x100 background gives 66x55.
		initialization(x, y, (int)(bg.getWidth() * mw), (int)(bg.getHeight() * mh), anchor);
	}
	
	@Override
	public void paint(Graphics g) {
		if(ispush()){
			// Drawing happens in local coordinates from the top-left, shifted one pixel right and
			// down while pushed.
			g.translate(getLeft() + 1, getTop() + 1);
		}else{
			g.translate(getLeft(), getTop());
		}
		g.drawImage(bg, matrix);
		if(icon != null){
			icon.position(getWidth() >> 1, getHeight() >> 1, Graphics.VCENTER | Graphics.HCENTER);
			icon.paint(g);
		}
		if(word != null){
			word.position(getWidth() >> 1, getHeight() - 8, Graphics.BOTTOM | Graphics.HCENTER);
			word.paint(g);
		}
		if(ispush()){
			// This undo must mirror the push state used above, or the Graphics origin stays
			// shifted for later drawing.
			g.translate(-getLeft() - 1, -getTop() - 1);
		}else{
			g.translate(-getLeft() , -getTop() );
		}
	}
	/**获得图标*/
	protected abstract Image getIcon();
	/**获得文字*/
	protected abstract Image getWord();
}
