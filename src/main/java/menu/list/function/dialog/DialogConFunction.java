/*
 * Holds the active NPC dialog bubbles and routes touch input to them. run and each press drop
 * bubbles whose isend is true. A press goes to the first remaining bubble under the point, in
 * insertion order, and that bubble is remembered so the matching release goes only to it. The
 * variants ending in 2 forward press or release to every bubble without hit testing.
 */
package menu.list.function.dialog;

import java.util.Enumeration;
import java.util.Vector;

public class DialogConFunction {
	private NpcDialogConnect con;
	private Vector vec;
	
	public DialogConFunction(){
		vec=new Vector();
	}
	/**加入数据**/
	public void addData(NpcDialogConnect con){
		vec.addElement(con);
	}
	/**运行*/
		public void run(){
		// Iterating backwards keeps removals from skipping the element that shifts into the freed
		// slot.
		for(int i=vec.size()-1;i>=0;i--){
			NpcDialogConnect n=(NpcDialogConnect)vec.elementAt(i);
			if(n.isend()){
				vec.removeElement(n);
			}
		}
	}
	/**触屏按下事件*/
	public boolean pointerPressed(int x,int y){
		for(int i=vec.size()-1;i>=0;i--){
			NpcDialogConnect n=(NpcDialogConnect)vec.elementAt(i);
			if(n.isend()){
				vec.removeElement(n);
			}
		}
		boolean collide=false;
		for(Enumeration e=vec.elements();e.hasMoreElements();){
			NpcDialogConnect con=(NpcDialogConnect)e.nextElement();
			if(con.collidewish(x, y)){
				con.pointerPressed(x, y);
				collide=true;
				this.con=con;
				break;
			}
		}
		return collide;
	}
    /**触屏弹起事件*/
	public boolean pointerReleased(int x,int y){
		// Returns true only if the release point is still inside the pressed bubble. The
		// remembered bubble is cleared either way, so each press gets at most one release.
		boolean b=false;
		if(	con!=null){
			con.pointerReleased(x, y);
			if(con.collidewish(x, y)){
				b=true;
			}
			if(con.isend()){
				vec.removeElement(con);
				con=null;
			}
		}
			con=null;
		return b;
	}
	
	public void pointerPressed2(int x,int y){
		if(vec==null||vec.isEmpty()){
			return;
		}
		for(Enumeration e=vec.elements();e.hasMoreElements();){
			NpcDialogConnect con=(NpcDialogConnect)e.nextElement();
			con.pointerPressed(x, y);
		}
	}
	public void pointerReleased2(int x,int y){
		if(vec==null||vec.isEmpty()){
			return;
		}
		for(Enumeration e=vec.elements();e.hasMoreElements();){
			NpcDialogConnect con=(NpcDialogConnect)e.nextElement();
			con.pointerReleased(x, y);
		}
	}
	

}
