/*
 * Draws queued collection effects at their map tiles. add puts the newest effect at the front, so
 * paint walks from the back to handle the oldest first. An effect is drawn if it is the oldest, or
 * if the effect before it reports canup. Effects that report isfinish are cleaned and removed
 * during paint.
 */
package effect;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import map.Map;

/**
 * 采集管理 
 *
 */
public class CaiManage {
	private boolean isshow;
	private long current;
	private int delay=400;
	private Vector vec=new Vector();
	private Map map;
	public CaiManage(Map map) {
		this.map=map;
	}
	public void setMap(Map map) {
		this.map=map;
	}
	public void paint(Graphics g) {
		if(isshow){
			CaishowConnect pre=null;
			// Walking backwards lets removeElement drop sc without skipping the next element to
			// visit.
			for(int i=vec.size()-1;i>=0;i--){
				CaishowConnect sc=(CaishowConnect)vec.elementAt(i);
				if(pre==null){
					// Tile to screen at 48 pixels per tile. For example, column 12, map x 5 and
					// buffer 2 give (12-5-2)*48 = 240 plus offsetx; rows add 1, so row 8, map y 3
					// and buffer 2 give 192 plus offsety.
					sc.setsx((sc.getObjCol()-map.getx()-map.getBufBlock())*48+map.offsetx);
					sc.setsy((sc.getObjRow()-map.gety()+1-map.getBufBlock())*48
							+map.offsety);
					sc.paint(g);
				}else if(pre.canup()){
					sc.setsx((sc.getObjCol()-map.getx()-map.getBufBlock())*48+map.offsetx);
					sc.setsy((sc.getObjRow()-map.gety()+1-map.getBufBlock())*48
							+map.offsety);
					sc.paint(g);
				}
				pre=sc;
				if(sc.isfinish()){
					sc.clean();
					vec.removeElement(sc);
				}
			}
		}
	}
	public void add(CaishowConnect sc){
		vec.insertElementAt(sc, 0);
	}
	public void adddelay(CaishowConnect sc){
		// Inserts at the front exactly as add does.
		vec.insertElementAt(sc, 0);
	}
	public void setshow(boolean value) {
		this.isshow=value;
	}
	public void clean(){
		if(vec!=null)vec.removeAllElements();
	}
}
