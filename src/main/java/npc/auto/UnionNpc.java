/*
 * Walks one attacking NPC along an A* path to a target NPC, then turns it to face the target and
 * hands over to the battle function. The constructor plans the first path, and UnionNpcMG calls
 * runstep each tick. runstep replans when the target moves or when the path ends short. It
 * finishes through transfunction once the two stand adjacent or when no path was found. When the
 * player started the walk (findrole), the shared UnionLockMG stays locked until it finishes.
 */
package npc.auto;

import map.Map;

import npc.AStar;
import npc.Npc;
import npc.RoleManage;

public class UnionNpc {
	private AStar astar;
	private int endcol;
	private int endrow;
	private int[][] path;
	private byte pathindex;
	private Map map;
	private Npc mernpc; //发起攻击的一方
	private Npc aimnpc; //被攻击的一方
	private boolean findrole;
	private RoleManage rolemg;
	private UnionNpcMG unionmg;
	private int aimRow;
	private int aimCol;
	private int function;
	private UnionLockMG lock;
	
	public UnionNpc(Map map,Npc mernpc,Npc aimnpc,RoleManage rm,boolean findrole,UnionNpcMG mg,int function,UnionLockMG lock){
		this.map=map;
		this.mernpc=mernpc;
		this.aimnpc=aimnpc;
		this.findrole=findrole;
		rolemg=rm;
		unionmg=mg;
		aimRow=this.aimnpc.row;
		aimCol=this.aimnpc.col;
		this.function=function;
		this.lock=lock;
		aStar();
		if(path!=null&&this.findrole){
			//主角走向了被打的npc不能做其他事
			lock.lock();
		}
		if (path == null) {
			transfunction();
		}
	}
	
	/**
	 * Map cells become astartarray indices by subtracting the map origin and 3; for example target
	 * row 20 with map.gety() 15 gives grid row 2.
	 */
	private synchronized void aStar(){
		AStar astar=new AStar();
		byte[][] temparray=map.astartarray();
		if(temparray==null){
			path=null;
			return;
		}
		astar.setMap(temparray);
		// setMapVale takes row then column, while isaccess and searchPath take column then row; on
		// false the method returns and the old path stays.
		if(astar.setMapVale(aimRow-map.gety()-3,aimCol-map.getx()-3,0)){
			path=null;
			pathindex=0;
		}else{
			return;
		}
		boolean merbool=isaccess(mernpc.col-map.getx()-3,mernpc.row-map.gety()-3,temparray);
		boolean aimbool=isaccess(aimCol-map.getx()-3,aimRow-map.gety()-3,temparray);
		if(merbool&&aimbool){
			astar.searchPath(mernpc.col-map.getx()-3,mernpc.row-map.gety()-3,aimCol-map.getx()-3,aimRow-map.gety()-3);
			path=astar.getPath();
		}
	}
	
	private void setAim(int r,int c){
		aimRow=(short)r;
		aimCol=(short)c;
	}
	
	/**
	 * Out of range also clears the path, e.g. a column of map.getx()+2 gives x = -1.
	 */
	private boolean isaccess(int x, int y,byte[][] alabNode) {
		if (y < alabNode.length
				&& x < alabNode[0].length
				&& y >= 0 && x >= 0) {

		} else {
			path=null;
			pathindex=0;
			return false;
		}
		return true;
	}
	
	public void runstep(){
		if(path!=null){
			if(mernpc==null){
				path=null;
				pathindex=0;
				return;
			}
			//检查目标有没有移动
			if(aimnpc!=null){
				// The target moved, so aim at its new cell and replan from where the attacker
				// stands now.
				if(aimnpc.row!=aimRow||aimnpc.col!=aimCol){
					setAim(aimnpc.row,aimnpc.col);
					aStar();
				}
			}
			//判断主角是否走完
			if(mernpc.getStepState()){
				//检查目标和收打方的位置是否在一起的情况
				checkNpcSite();
				// Path used up but still apart, e.g. two cells away, so plan again.
				if(path!=null&&pathindex>=path.length-1){
					path=null;
					pathindex=0;
					//检查双方的站立位置连起来后有没有几个的中断路径
					if(mernpc!=null&&aimnpc!=null){
						int dis=Math.abs(aimnpc.col-mernpc.col)+Math.abs(aimnpc.row-mernpc.row);
					   if(dis>1){
						   aStar();
					   }
					}
				}
				//移动至目的
				if(findrole&&mernpc==null){
					//自己发起的寻路而移动方为空时不移动
					return;
				}
				if(path!=null){
					
					// Direction codes: 1 row+1, 2 col-1, 3 col+1, 4 row-1; these are also the
					// codes modifyDirNpc sets. A step is queued and pathindex advanced only while
					// the attacker is idle.
					switch (path[pathindex][2]) {
					case 1:
						if (mernpc.getStepState()) {
							mernpc.walklist(new int[] {
									mernpc.row + 1, mernpc.col, 1 });
							pathindex++;
						}
						break;
					case 2:
						if (mernpc.getStepState()) {
							mernpc.walklist(new int[] { mernpc.row, mernpc.col - 1,
									2 });
							pathindex++;
						}
						break;
					case 3:
						if (mernpc.getStepState()) {
							mernpc.walklist(new int[] { mernpc.row, mernpc.col + 1,
									3 });
							pathindex++;
						}
						break;
					case 4:
						if (mernpc.getStepState()) {
							mernpc.walklist(new int[] { mernpc.row - 1, mernpc.col,
									4 });
							pathindex++;
						}
						break;
					}
				}
			}
		}
		else{
			// Without a path, a player-started walk releases the lock on every tick.
			if(findrole){
				//路径为空时解除锁定
				lock.willclose();
			}
		}
	}
	
	//判断 目标和主角之间的方向。
	private void checkNpcSite(){
		if(mernpc!=null&&aimnpc!=null){
			int abscol=Math.abs(aimnpc.col-mernpc.col);
			int absrow=Math.abs(aimnpc.row-mernpc.row);
			// Adjacent cells, e.g. attacker (5,5) and target (5,6), sum to 1, so the attacker
			// turns with dir 3 and battle starts.
			if((abscol+absrow)<=1){
				//不用再走了，改变当前方向，直接写在这里
				modifyDirNpc(mernpc,aimnpc);
				path=null;
				pathindex=0;
				transfunction();
				return;
			}
		}
	}
	
	/**
	 * 改变第一个人的朝向
	 * @param mer 要改变朝向的人
	 * @param aim 朝向的目标
	 */
	private void modifyDirNpc(Npc mer,Npc aim){
		// Cells sharing neither row nor column leave the direction unchanged.
		if(mer.col==aim.col&&mer.row==aim.row){
			return;
		}
		if(mer.col==aim.col){
			//y轴上的
			if(mer.row<aim.row){
				mer.setDir(1);
			}else{
				mer.setDir(4);
			}
		}else if(mer.row==aim.row){
			//x轴上的
			if(mer.col<aim.col){
				mer.setDir(3);
			}else{
				mer.setDir(2);
			}
		}
	}
	
	/**
	 * 移除并進入備戰功能
	 */
	private void transfunction(){
		// Drops this walker by the attacker's code; player-started walks also unlock before
		// entering battle.
		if(mernpc!=null){
			unionmg.removeUnionNpc(mernpc.getCode());
		}
		if(findrole){
			lock.willclose();
			rolemg.intobattle(mernpc, function);
		}
	}
	
	public boolean isself(){
		return findrole;
	}
	
	public int getaimkey(){
		return aimnpc!=null?aimnpc.key:-1;
	}
	
	public int getmerkey(){
		return mernpc!=null?mernpc.key:-1;
	}
	
}
