/*
 * Draws a settings tile from a background button, an optional icon, an optional on/off word switch
 * and an optional caption image; subclasses fill these fields and supply action(). The icon is
 * drawn between the two background passes, and the switch and caption come last, all placed
 * relative to the background.
 */
package HD.ui.configset.group2;

import HD.battle.ui.menulistbar.IconManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 
 * <p>描述：游戏菜单选项面板项组成类 </p>
 */
public class IconManageS2 extends IconManage{
	protected Image imgword;
	/**  开启/关闭 */
	protected WordSwitch wordswt;
	/**
	 * 
	 * <p>描述：游戏菜单选项面板项的构造函数</p>
	 */
	public IconManageS2(int x,int y,int anchor){
		super(x, y, anchor);
	}
	/**
	 * 绘制
	 */
	public void paint(Graphics g){
		if(bk.ispush()){
			// A pressed tile moves 2 pixels right and down, and the icon and switch follow because
			// they are placed from bk.
			bk.position(getMiddleX()+2, getMiddleY()+2, 3);
		}else{
			bk.position(getMiddleX(), getMiddleY(), 3);
		}
		bk.render1(g);
		if(icon!= null){
			icon.position(bk.getMiddleX()-2, bk.getMiddleY()-1, 3);
			icon.paint(g);
		}
		bk.render2(g);
		if(wordswt != null){
			wordswt.position(bk.getMiddleX(),bk.getMiddleY()+32, 3);
			wordswt.paint(g);
		}
		if(imgword != null){
			g.drawImage(imgword, bk.getRight()-25, bk.getTop()+25, 24);
		}
	}

	/**
	 * 推动
	 * @param bool boolean 当前为是否被推动
	 */
	public void push(boolean bool){
		bk.push(bool);
	}

	protected void render(Graphics g) {
	}



	public void close() {

	}
	/**
	 * 行为
	 */
	public void action() {

	}


}
