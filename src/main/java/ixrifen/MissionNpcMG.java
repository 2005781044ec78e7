/*
 * Builds the marker shown over a mission NPC from a status code. The code selects an anchor offset
 * pair, and a new MissionNpcStatus is created from the shared image manager, that offset and the
 * code. Any code outside 1–5 falls through every case, and null is returned.
 */
package ixrifen;

import torleNia.ImageManage;

public class MissionNpcMG {
	public static final byte S_ACCEPT=1;//可接任务
	public static final byte S_EXECUTION=2;//执行任务
	public static final byte S_Deliver=3;//交付
	public static final byte S_NOFINISH=4;//未完成
	public static final byte S_ACCEPTB=5;//可接支线


	/**
	 * Offset table. Index 0 serves the accept codes 1 and 5, and index 1 serves codes 2, 3 and 4.
	 * Both entries hold (0,-20).
	 */
	private static int[] posx={0,0};//做标
	private static int[] posy={-20,-20};
		
	public static ImageManage im_status;
	
	public static MissionNpcStatus getStatus(int statusType){
		MissionNpcStatus  ms=null;
		switch(statusType){
		case MissionNpcMG.S_ACCEPT:
			 ms=new MissionNpcStatus(im_status, posx[0], posy[0], statusType);
			 break;
		case MissionNpcMG.S_EXECUTION:
			 ms=new MissionNpcStatus(im_status, posx[1], posy[1], statusType);
			 break;
		case MissionNpcMG.S_Deliver:
			 ms=new MissionNpcStatus(im_status, posx[1], posy[1], statusType);
			 break;
		case MissionNpcMG.S_NOFINISH:
			 ms=new MissionNpcStatus(im_status, posx[1], posy[1], statusType);
			 break;
		case MissionNpcMG.S_ACCEPTB:
			 ms=new MissionNpcStatus(im_status, posx[0], posy[0], statusType);
			break;
		}
		return ms;
	}
	
}
