/*
 * Routes pointer and control input on the map to a touch handler kept in base, chosen by what lies
 * under the pressed point. A press shifts screen coordinates by map.startx/starty, looks up the
 * target block, checks for items, then NPCs, and otherwise builds a TouchD at once or, while
 * role.getStepState() is false, stores the point in scoreX/scoreY. haveValue records the choice
 * for later drag and release calls, and run() drives base each tick.
 */
package npc.touch;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import map.Map;
import map.MapAim;

import npc.ControlZhu;
import npc.Npc;
import npc.Role;
import npc.RoleManage;

import other.Tools;

public class TouchManage {

	Hashtable npcHash;
	/**
	 * 0 after a press with no hit or after ControlPressed, 1 when an NPC was hit, 2 when an item
	 * was hit; no other value is ever assigned.
	 */
	private byte haveValue;
	private boolean ispush;
	private short aimRow;
	private short aimCol;
	/**
	 * Point saved while stepping is not allowed, for run() to act on later; zero in both means
	 * nothing is pending, so a press at exactly (0,0) is never deferred.
	 */
	private int scoreX;
	private int scoreY;
	private Vector Objvec;
	private TouchBase base;
	private AKStar astar;
	private Map map;
	private Role role;
	private RoleManage rolemg;
	private MapAim mapaim;
	ControlZhu cz;

	public TouchManage(Role _role,ControlZhu _cz,Map _map,RoleManage _rolemg,Hashtable _npcHash, Vector _npcvec) {
		this.map = _map;
		this.cz=_cz;
		this.role = _role;
		this.npcHash = _npcHash;
		Objvec = _npcvec;
		this.rolemg = _rolemg;
	}

	public void setData(AKStar _star) {
		astar = _star;
	}
	
	public void setMapAim(MapAim mapaim){
		if(this.mapaim!=null&&mapaim==null)
			this.mapaim.setShow(false);
		this.mapaim = mapaim;
	}

	public void pointerPressed(int _xx, int _yy) {
		int _x = (_xx-map.startx);
		int _y = (_yy-map.starty);
		aimValue(_x,_y);
		// Items at the target block are collected first; NPCs under the unshifted screen point are
		// searched only when no item was found.
		Objvec.removeAllElements();
		if(role.cz!=null)
		map.checkItemPoint(Objvec, role, aimRow, aimCol);
		haveValue = 0;
		scoreX = 0;
		scoreY = 0;
		if (astar != null) {
			astar.setStarNpc(null);
			astar.setItem(null);
		}
		if (Objvec.isEmpty()) {
			checkNpcPoint(Objvec,_xx,_yy);
			if (Objvec.size()==0&&role.cz!=null) {
				if(!role.getStepState()){
					scoreX = _x;
					scoreY = _y;
				}else{
				this.base = new TouchD( rolemg, role, astar, this.map, _x,
						_y,this.aimRow,this.aimCol);
				((TouchD) this.base).setMapAim(mapaim);
				}
			}
			else if(Objvec.size()>0){
				base = new TouchA(role,cz,map,npcHash,aimRow,aimCol,Objvec,rolemg, astar);
				haveValue = 1;
				this.mapaim.setShow(false);
				
			}
		} else {
			this.astar.setMode(2);
			base = new TouchC(Objvec, astar, aimRow,aimCol);
			haveValue = 2;
			this.mapaim.setShow(false);
		}
		ispush = true;
	}
	
	
	
	public void pointerRealsed(int _xx, int _yy) {
			int _x = (_xx-map.startx);
			int _y = (_yy-map.starty);
			// Because haveValue only holds 0, 1 or 2, every release reaches the handler and then
			// clears base.
			switch (haveValue) {
			case 0:
			case 1:
			case 2:
				if (this.base != null)
					this.base.pointerRealsed(_x, _y);
				this.base = null;
				break;
			}
			ispush = false;
	}
	public void pointerDragged(int _xx, int _yy) {
		int _x = (_xx-map.startx);
		int _y = (_yy-map.starty);
		if (haveValue==0 && this.base != null) {
			this.base.pointerDragged(_x, _y);
		}
	}
	public void ControlDragged(int _xx, int _yy,byte _mark) {
		int _x = (_xx-map.startx);
		int _y = (_yy-map.starty);
		if (haveValue==0) {
			if(this.base != null){
				((TouchD) this.base).ControlDragged(_x, _y);
				this.base.setmark(_mark);
			}else if(role.getStepState()&&this.base==null){
				this.base = new TouchD( rolemg, role, astar, this.map, _x,
						_y,this.aimRow,this.aimCol);
				((TouchD) this.base).setMapAim(null);
				}
		}
	}
	
	public void ControlPressed(int _xx, int _yy) {
		int _x = (_xx-map.startx);
		int _y = (_yy-map.starty);
		aimValue(_x,_y);
		Objvec.removeAllElements();
			haveValue = 0;
			scoreX = 0;
			scoreY = 0;
				if(!role.getStepState()){
					scoreX = _x;
					scoreY = _y;
				}else{
				this.base = new TouchD( rolemg, role, astar, this.map, _x,
						_y,this.aimRow,this.aimCol);
				((TouchD) this.base).setMapAim(null);
				}
	}

	public void run() {
		if (base != null) {
			base.run();
		} else if ((scoreX > 0 || scoreY > 0)&&role.getStepState()) {
			// Once stepping is allowed, the deferred handler is built, run once at once, and
			// dropped again if the pointer was already released.
			aimValue(scoreX,scoreY);
			base = new TouchD( rolemg, role, astar, this.map, scoreX,
					scoreY,aimRow,aimCol);
			scoreX = 0;
			scoreY = 0;
			((TouchD)base).setMapAim(mapaim);
			base.run();
			if(!ispush)
				base=null;
		}
	}
	
	

	private void checkNpcPoint(Vector _vec,int _x, int _y) {
		Enumeration e = npcHash.elements();
		while (e.hasMoreElements()) {
			Npc _npc = (Npc) e.nextElement();
			// Skips the role itself and NPCs whose getTypeEng() is 9; the hit box spans 48 by 96
			// pixels from posx/posy.
			if (_npc.key != role.key&&_npc.getTypeEng()!=9) {
				if (Tools.pointCollideWish(_x, _y, _npc.posx, _npc.posy,
						_npc.posx + 48, _npc.posy + 96))
					_vec.addElement(_npc);
			}
		}
	}

	// converts a screen point to the block under it (48 px blocks, offset 3)
	private void aimValue(int _x,int _y){
		// An index outside map.block, or one wrapped negative by the byte cast, throws; the
		// exception is swallowed and aimRow/aimCol keep their old values. Example: point (100,60)
		// reads block[4][5].
		try{
			aimCol = (short) map.block[(byte) ((_y / 48) + 3)][(byte) ((_x / 48) + 3)].col;
			aimRow = (short) map.block[(byte) ((_y / 48) + 3)][(byte) ((_x / 48) + 3)].row;
		}catch(Exception e){
		
		}
	}

	public void close() {
	}

	public void clearpath() {
		if(astar!=null)
		astar.clearPath();
	}

	public void reset() {
		scoreX = 0;
		scoreY = 0;
		ispush = false;
		base=null;
	}

	public void modifyDir(int row, int col, Npc n) {
		// Acts only when the role and tile share a row or column but differ; role at row 2, column
		// 5 with target row 6, column 5 gives role direction 1 and n direction 8. Diagonal targets
		// change nothing.
		if (role.col != col || role.row != row) {
			if (role.col == col) {
				if (role.row < row) {
					role.setDir(1);
					n.setDir(8);
				} else {
					role.setDir(4);
					n.setDir(5);
				}
			} else if (role.row == row) {
				if (role.col < col) {
					role.setDir(3);
					n.setDir(2);
				} else {
					role.setDir(2);
					n.setDir(7);
				}
			}
		}
	}
}
