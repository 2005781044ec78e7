/*
 * Pages GroupConnect icons into GroupList pages of at most shownum and shows one page, menugroup,
 * at a time. add fills the last page until it is full, then starts a new one. A horizontal drag
 * sets a leaving direction on the current page and an entering direction on its neighbour, which
 * waits in nextvec. run swaps the neighbour in once the current page reports way -1, meaning
 * stopped. Touch input reaches the page only while it is stopped.
 */
package crop.frame;

import JObject.JObject_2;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import menu.grouplist.GroupConnect;
import menu.grouplist.GroupList;

/**
 * 选择物品 
 *
 */
public class SelectItemManage extends JObject_2{
	private int px;
	private int py;
	private boolean isdragged;
	private short singlew;
	private GroupList menugroup;//当前可以点的组
	private Vector vec=new Vector();
	private Vector nextvec=new Vector();
	private byte shownum=6;//在屏幕上显示的图片数量
	/**
	 * Width leaves room for shownum-1 icon slots plus 90 pixels; for example width 100 gives
	 * (6-1)*100+90 = 590. Height is fixed at 119.
	 */
	public SelectItemManage(int width,int offx,int offy,int anchor) {
		singlew=(short)width;
		y=offy;
		x=offx;
		w=(shownum-1)*width+90;
		h=119;
	}
	public void add(GroupConnect icon){
		// The first icon creates the first page and makes it the current page.
		if(vec.isEmpty()){
			GroupList mg=new GroupList(singlew, 
					getMiddleY());
			mg.add(icon);
			vec.addElement(mg);
			menugroup=mg;
		}else
			if(((GroupList)vec.lastElement()).getsize()<shownum){
			((GroupList)vec.lastElement()).add(icon);
			// Reached only when the page had room before this add, so init runs once, on the add
			// that brings the page to exactly shownum icons.
			if(((GroupList)vec.lastElement()).getsize()==shownum){
				init();
			}
		}else{
			// A full last page makes a new page, but it does not become current; only a drag
			// brings it in.
			GroupList mg=new GroupList(singlew, 
					getMiddleY());
		    mg.add(icon);
		    vec.addElement(mg);
		}
	}
	/**
	 * Prepares the last page in vec and gives it way 1, not menugroup.
	 */
	public void init(){
		GroupList mg=(GroupList)vec.lastElement();
		mg.init();
		mg.setWay(1);
	}
	public void paint(Graphics g){
		if(menugroup!=null){
			menugroup.position(getMiddleX(), getMiddleY(), 3);
			menugroup.paint(g);
		}
	}
	public void run(){
		if(menugroup!=null){
			menugroup.run();
			// -1: the group has stopped moving
			if(menugroup.getWay()==-1
					&&!nextvec.isEmpty()){
				// The swap waits until the outgoing page has stopped, so both pages animate before
				// input goes to the new one.
				menugroup=(GroupList)nextvec.firstElement();
				nextvec.removeAllElements();
			}
		}
	}
	public void pointerPressed(int px, int py) {
		if(isstop()){
			this.px=px;
			this.py=py;
			isdragged=false;
			menugroup.pointerPressed(px, py);
		}
	}
	public void pointerReleased(int px, int py) {
		if(isstop()){
			if(isdragged){
				menugroup.DraggedReleased(px, py);
			}else{
				menugroup.pointerReleased(px, py);
			}
		}
	}
	public void pointerDragged(int px, int py) {
		if(isstop()&&!isdragged){
			menugroup.DraggedA(px, py);
			// A move of more than 8 pixels from the press point counts as a drag. For example,
			// press at 100 and drag to 91 gives 9, so it pages toward the next group.
			if(Math.abs(px-this.px)>8){
				isdragged=true;
                if(px<this.px){
    				// At the last page the swipe ends here, but isdragged is already true, so the
    				// release still goes to DraggedReleased.
    				if(vec.indexOf(menugroup)==vec.size()-1) return;
    				menugroup.setWay(0);
    				menugroup.reset();
    				nextvec.removeAllElements();
    				GroupList temp=(GroupList)vec.elementAt(vec.indexOf(menugroup)+1);
    				temp.setWay(1);
    				temp.reset();
    				nextvec.addElement(temp);
				}else if(px>this.px){
                	// The first page has no previous page, so a rightward swipe there changes
                	// nothing.
                	if(vec.indexOf(menugroup)==0) return;
    				menugroup.setWay(3);
    				menugroup.reset();
    				nextvec.removeAllElements();
    				GroupList temp=(GroupList)vec.elementAt(vec.indexOf(menugroup)-1);
    				temp.setWay(2);
    				temp.reset();
    				nextvec.addElement(temp);
				}
			}
			if(this.py>=menugroup.getTop()
				&&this.py>menugroup.getBottom()
				){
			}
		}
	}
	/**
	 * Needs menugroup to be set, which happens after the first add.
	 */
	public boolean ispush(){//当前选中了
		return menugroup.ispush();
	}
	public void released(){
		for(int i=0;i<vec.size();i++){
			((GroupList)vec.elementAt(i)).released();
		}
		vec.removeAllElements();
	}
	/**
	 * Every pointer handler checks this first, so at least one add must happen before any input
	 * arrives, or menugroup is null.
	 */
	public boolean isstop(){
		return menugroup.getWay()==-1;
	}
	public GroupList getgroup(){
		return menugroup;
	}
}
