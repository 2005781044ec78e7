/*
 * Plays its child effects in order as a single CaishowConnect. Positions go to every child, while
 * the tile comes from the first child. canup is always false, so in CaiManage newer effects wait
 * until the whole set is removed.
 */
package effect;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * 采集效果集合 
 *
 */
public class CaiSet implements CaishowConnect{
	private Vector vec=new Vector();
	public CaiSet() {
	}
	public void add(CaishowConnect cc){
		vec.addElement(cc);
	}
	public void setsx(int x) {
		if(!vec.isEmpty()){
			for(int i=0;i<vec.size();i++){
				((CaishowConnect)vec.elementAt(i)).setsx(x);
			}
		}
	}
	public void setsy(int y) {
		if(!vec.isEmpty()){
			for(int i=0;i<vec.size();i++){
				((CaishowConnect)vec.elementAt(i)).setsy(y);
			}
		}
	}
	/**
	 * Vector.firstElement throws on an empty vector, so at least one child must be added before
	 * the set is queued.
	 */
	public int getObjCol() {
		return ((CaishowConnect)vec.firstElement()).getObjCol();
	}
	public int getObjRow() {
		return ((CaishowConnect)vec.firstElement()).getObjRow();
	}
	public void paint(Graphics g) {
		if(!vec.isEmpty()){
			// At most two children are drawn per frame: the first, then the second once the first
			// allows it.
			if(vec.size()>1){
				CaishowConnect first=((CaishowConnect)vec.firstElement());
				first.paint(g);
				if(first.canup()){
					CaishowConnect second=(CaishowConnect)vec.elementAt(1);
					second.paint(g);
				}
				if(first.isfinish()){
					first.clean();
					// A finished head is cleaned as it is removed, so the next child becomes the
					// head.
					vec.removeElement(first);
				}				
			}else{
				((CaishowConnect)vec.firstElement()).paint(g);
			}
		}
	}
	public boolean isfinish() {
		// The set only finishes when one child is left and that child has finished. For example,
		// three children always give false.
		return vec.size()>1?false:((CaishowConnect)vec.firstElement()).isfinish();
	}
	/**
	 * Only the remaining head is cleaned; earlier children were cleaned when paint removed them.
	 */
	public void clean() {
		((CaishowConnect)vec.firstElement()).clean();
	}
	public boolean canup() {
		return false;
	}
}
