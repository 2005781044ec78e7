/*
 * Lays out a row of overlapping function tabs, paints them and routes pointer presses and releases
 * to them. init must run after every tab is added, because it sizes the group from the first tab.
 * paint then places each tab again on every frame, relative to the tab on its left. A press marks
 * the tab under the pointer, and a release over a marked tab runs that tab's action.
 */
package menu.list;

import JObject.JObject_2;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import menu.list.function.ListIconManage;

public class ItemFunctionGroup extends JObject_2{
	/**
	 * True only after a release that ran a tab's action; every press resets it to false.
	 */
	private boolean push;
	// 存放控件内容
	public Vector vec = new Vector();
	private int tx,ty,tanchor;
	/**
	 * 构造函数
	 * @param x 锚点x
	 * @param y 锚点y
	 * @param anchor 锚点参照
	 */
	 public ItemFunctionGroup(int x,int y,int anchor){
		 tx=x;
		 ty=y;
		 tanchor=anchor;
	 }
	 /**
		 * 附加一个选项卡
		 * @param lab
		 */
	public void add(ItemFunctionLab lab){
		vec.addElement(lab);
	}

	public int getSize(){
		return vec.size();
	}
	public boolean ispush(){
		return push;
	}
	public ItemFunctionLab getfirstLab(){
		return (ItemFunctionLab) vec.firstElement();
	}
	/**
	 *  初始化控件组
	 */
	
public void init(){
	int ww=0;
	//将第一个选项卡的大小作为其他选项卡的依据
	if (!vec.isEmpty()){
		ItemFunctionLab lab=(ItemFunctionLab) vec.firstElement();
		//去除边距
		ww=lab.getWidth()-20;
		//允许选中的区域
		initialization(tx, ty, ww*(vec.size()), lab.getHeight(), tanchor);
	}

	ItemFunctionLab pre = null;

	// 遍历Vector内容, 设置初始边界
	for(int i=0, n = vec.size(); i < n; i++) {
		ItemFunctionLab lab = (ItemFunctionLab) vec.elementAt(i);
		if (i==0){
			//第一个选项的位置，在控件组的边界处
			lab.getBk().position(getLeft(), getTop(), 20);
			lab.set(getLeft(), getTop(), 20);
		}else{
			//其他选项卡的位置
			lab.getBk().position(pre.getBk().getLeft()+ww, getTop(), 20);
			lab.set(pre.getBk().getLeft()+ww, getTop(), 20);
		}
		pre= lab;
	}
}
public void paint(Graphics g){
	ItemFunctionLab pre = null;
	// Starts the row 10 pixels left of the group edge. Each later tab starts its own width minus
	// 20 after the previous tab's background.
	int  fw =10;
	for(int i=0, n = vec.size(); i < n; i++) {
		ItemFunctionLab lab = (ItemFunctionLab) vec.elementAt(i);
		if (i==0){
			lab.set(getLeft() -fw , getTop(), 20);
			lab.getBk().setLeft(getLeft() - fw);
		}else{
				lab.set(pre.getBk().getLeft() + (lab.getWidth() - 20), getTop(), 20);
				lab.getBk().setLeft(pre.getBk().getLeft() + (lab.getWidth() - 20));
		}
		pre= lab;
	}
	Enumeration e = vec.elements();
	
	while (e.hasMoreElements()) {

		((ItemFunctionLab) e.nextElement()).paint(g);
	}
}
public void run(){

}




	public void pointerPressed(int x,int y){
		
		int len = vec.size();
		for ( int i=0; i<len; i++ ){
			ListIconManage lm = (ListIconManage)vec.elementAt(i);
			// Only the first tab under the point is marked.
			if ( lm.collide(x, y) ){
				lm.push(true);
				break;
			}
		}
		push=false;
	}

	public void pointerReleased(int x,int y){
		
		int len = vec.size();
		for ( int i=0; i<len; i++ ){
			ListIconManage lm = (ListIconManage)vec.elementAt(i);
			if ( lm.ispush() && lm.collide(x, y) ){
				lm.action();
				push=true;
				break;
			}
		}
		// Clears every mark, so a release away from the pressed tab runs nothing and leaves no
		// stale mark.
		for ( int i=0; i<len; i++ ){
			((ListIconManage)vec.elementAt(i)).push(false);
		}
	}
	public void released(){
		int len = vec.size();
		for (int i = 0; i < len; i++) {
			((ItemFunctionLab)vec.elementAt(i)).clear();
		}
	}
	
}
