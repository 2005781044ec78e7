/*
 * Draws animated road signs along a path between a target NPC and the player role. While the NPC
 * is inside the visible map window, paint reruns the A* search whenever the NPC or the role has
 * moved. The search works in window-relative cells and runs from the NPC toward the role. Every
 * 500 ms paint may start a new RoadSignLeg on the latest path, and it removes legs that report
 * empty. With no NPC set, all legs are discarded.
 */
package ixrifen.road;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import map.Map;
import map.MapManage;

import npc.Npc;

/**
* 找路径
*/
public class AStarRoad {
	
	private Npc npc;
	
	private Map map_2;
	
	private int[][] path;

	private short aimRow;
	private short aimCol;
	
	private int startrow;
    private int startcol;
    private long current;
    
    private Vector vec;
	
	public AStarRoad(Map map){
		map_2=map;
		vec=new Vector();
	}
	
	public void setAim(int _aimRow,int _aimCol){
		this.aimRow=(short)_aimRow;
		this.aimCol=(short)_aimCol;
	}
	
	public void setNpc(Npc npc){
		this.npc=npc;
	}
	
	public Npc getNpc(){
		return npc;
	}
	
    public synchronized  void  aStar(){
		AStar3 astar=new AStar3();
		byte[][] temparray=map_2.astartarray();
		if(temparray!=null){
		astar.setMap(temparray);
		// Absolute cells are shifted by the window origin, because the array from astartarray is
		// indexed relative to it.
		int _row=aimRow-map_2.getsy();
		int _col=aimCol-map_2.getsx();
		if(astar.setMapVale(_row,_col,0)){
		path=null;
		// The scan order that breaks cost ties is chosen here. When the role's row is greater than
		// the target's, ties go to the top-left-most open cell; otherwise they go to the
		// bottom-right-most.
		if(MapManage.role.row>aimRow){
			astar.negative(false);	
			}else{
				astar.negative(true);
			}
			astar.searchPath(_col, _row,MapManage.role.col-map_2.getsx(),MapManage.role.row-map_2.getsy());
		    path=astar.getPath();
			 // The role's absolute cell is recorded so paint can tell when the role moves and a
			 // new search is due.
			 startrow=MapManage.role.row;
			 startcol=MapManage.role.col;
        }
		}
	}
    
    public void paint(Graphics g){
    	if(npc!=null){
    		if(npc.row>=map_2.getsy()&&npc.col>=map_2.getsx()&&
    				npc.row<map_2.getsy()+map_2.screenRow&&
    				npc.col<map_2.getsx()+map_2.screenCol){
    			if(npc.row!=aimRow||npc.col!=aimCol||(MapManage.role.row!=startrow||MapManage.role.col!=startcol)){
    				aimRow=(short)npc.row;
    				aimCol=(short)npc.col;
    				aStar();
    			}
    		}else{
    			// With the NPC outside the window, every leg loses its path and is cleaned. start
    			// is set to -1 so the first frame with the NPC back in view always searches again.
    			for(int i=vec.size()-1;i>=0;i--){
    				RoadSignLeg leg=(RoadSignLeg)vec.elementAt(i);
    				leg.setPath(null);
    	    		leg.clean();
    			}
    			startrow=-1;
       		 startcol=-1;
    		}
     // A new leg starts at most every 500 ms, and only when there are no legs or the newest one
     // reports UpLeg true.
     if(System.currentTimeMillis()-current>500){
     if(vec.isEmpty()){
    		  vec.addElement(new RoadSignLeg(map_2,path));
    		  current=System.currentTimeMillis();
    	  }else if(((RoadSignLeg)vec.lastElement()).UpLeg()){
    		  vec.addElement(new RoadSignLeg(map_2,path));
    		  current=System.currentTimeMillis();
    	  }
     }
     
     // Iterating backwards lets finished legs be removed without skipping the next one.
     for(int i=vec.size()-1;i>=0;i--){
 		RoadSignLeg leg=(RoadSignLeg)vec.elementAt(i);
 		leg.paint(g);
 		if(leg.isempty()){
 			vec.removeElement(leg);
 		}
 	}
		}else{
			 if(!vec.isEmpty()){
				 vec.removeAllElements();
	    		}
		}
    }
    
    
    
    
   public void setPathNull(){
    }

   
}
