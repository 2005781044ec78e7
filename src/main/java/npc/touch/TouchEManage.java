/*
 * Copies a vector of DoorData into a queue of map waypoints. The getters read the head of the
 * queue, and removeData drops it. CheckRoad acts only when the queue is not empty and the role's
 * current mapNO equals the head's localMapID. It then calls MapAkstar and traces to the head's
 * localY as the row and localX as the column.
 */
package npc.touch;

import HD.initialize.DoorData;

import java.util.Enumeration;
import java.util.Vector;

import npc.RoleManage;

public class TouchEManage {
	private RoleManage rolemg;
	private Vector mapVec;
	
	public TouchEManage(Vector vec,RoleManage _rolemg){
		rolemg = _rolemg;
		mapVec = new Vector();
		Enumeration e = vec.elements();
		while(e.hasMoreElements()){
			DoorData d = (DoorData)e.nextElement();
			mapVec.addElement(d);
		}
	}
	
	public int getMapID(){
		// The getters call firstElement, so the queue must not be empty when they are used.
		return ((DoorData)mapVec.firstElement()).localMapID;
		}
	
	public int getMapRow(){
		return ((DoorData)mapVec.firstElement()).localY;
	}
	
	public int getMapCol(){
		return ((DoorData)mapVec.firstElement()).localX;
	}
	
	public void removeData(){
		if(!mapVec.isEmpty())
		mapVec.removeElement(mapVec.firstElement());
	}
	
	public boolean getEmpty(){
		return mapVec.isEmpty();
	}
	
	public void CheckRoad() {
		System.out.println(rolemg.role.mapNO+"xxxxxxxxxxxxxxxxxxxxx"+getMapID());
			// A role on any other map does nothing, so waypoints for later maps wait until the
			// role reaches them.
			if (!mapVec.isEmpty()&& rolemg.role.mapNO==getMapID() ) {
				rolemg.MapAkstar();
				System.out.println("行："+getMapRow()+"列 "+getMapCol());
				rolemg.MapTrace(getMapRow(),getMapCol());
			}
		}
}
