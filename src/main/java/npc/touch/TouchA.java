/*
 * Runs a long-press action on a touched cell that holds one or more objects. The constructor marks
 * the press and records its start time. Each later run call waits until GameConfig.TOUCHTIME
 * milliseconds have passed, then acts once. With several objects it opens an NpcListScreen so the
 * player can choose one. With a single NPC it searches a path to it and, if that fails, acts on
 * the NPC directly or retargets the search. Releasing before the timer runs a plain search toward
 * the touched cell.
 */
package npc.touch;

import Object.ShowConnect;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import main.GameManage;

import map.Map;

import npc.ControlZhu;
import npc.Npc;
import npc.Role;
import npc.RoleManage;
import npc.selectlist.NpcListScreen;

import other.GameConfig;

public class TouchA implements TouchBase {
	/**
	 * Bit flags: 1 means pressed and 4 means the long-press action already ran. riseStatus
	 * replaces the whole value with 2.
	 */
	private byte Keypress;
	private long pressTime;//触摸，散发时间段
	/**
	 * Hold threshold in milliseconds, copied from GameConfig.TOUCHTIME in the constructor.
	 */
	private int time = 0;
	private Role role;
	private Vector Objvec;
	private RoleManage rolemg;
	private Map map;
	private AKStar astar;
	private int aimRow;
	private int aimCol;

	public TouchA(Role _role, ControlZhu _cz, Map _map,Hashtable _npcHash,
			int _aimRow, int _aimCol, Vector _npcvec, RoleManage _rolemg,
			AKStar _star) {
		role = _role;
		Objvec = _npcvec;
		rolemg = _rolemg;
		map = _map;
		astar = _star;
		aimRow = _aimRow;
		aimCol = _aimCol;
		pressStatus();
		setTime(System.currentTimeMillis());
		time = GameConfig.TOUCHTIME;
	}
	
	public void setTime(long _time) {
		pressTime = _time;
	}

	public long getTime() {
		return pressTime;
	}

	public void pressStatus() {
		Keypress = 1;
	}

	public void riseStatus() {
		Keypress = 2;
	}

	public void run() {
		//触摸移动
		runPressWalk();
	}
		
	private void runPressWalk(){
		// The action fires only while pressed, only if it has not fired yet (bit 4 clear), and
		// only once the hold time is reached. Setting bit 4 keeps later run calls from repeating
		// it.
		if((Keypress & 1) == 1 && (Keypress & 4) == 0 && System.currentTimeMillis() - pressTime >= time){
			Keypress = (byte) (Keypress | 4);
			// A zeroed start time makes the elapsed time seen in pointerRealsed huge. A release
			// after the action has fired therefore starts no second search.
			pressTime = 0;//归零
			if(Objvec.size()>1){
				if(role.team!=null){
					// A team member other than the team's first NPC gets the list only when the
					// first object is within one cell. For example, role (3,4) and object (4,4)
					// give distance 1, so the list opens; at (5,4) the distance is 2 and nothing
					// happens.
					if(role.key!=role.team.getTeamNpc(0).key){
						int colroad = Math.abs(role.col - ((Npc) Objvec.firstElement()).col);
						colroad+= Math.abs(role.row - ((Npc) Objvec.firstElement()).row);
						if(colroad<=1)
							{
							astar.setAim(aimRow, aimCol);
							GameManage.loadModule(new NpcListScreen(Objvec,astar));
							}
					}else{
						astar.setAim(aimRow, aimCol);
						GameManage.loadModule(new NpcListScreen(Objvec,astar));
					}
				}else{
					astar.setAim(aimRow, aimCol);
					GameManage.loadModule(new NpcListScreen(Objvec,astar));
				}
			}else if(Objvec.size()==1){
				if(role.team!=null){
					if(role.key!=role.team.getTeamNpc(0).key){
						// Only team members other than the team's first NPC switch the search to
						// mode 1 before aiming at the NPC.
						astar.setMode(1);
					}
				}
				astar.setStarNpc((Npc) Objvec.elementAt(0));
				astar.setAim(aimRow, aimCol);
				astar.aStar();
				if(astar.getPath()==null){
					int _cell = Math.abs(role.col - astar.getNpc().col)+ Math.abs(role.row - astar.getNpc().row);
					// With no path, an NPC exactly two cells away (Manhattan distance) is faced
					// and its function runs at once. Anything farther is retried through
					// SecondStar, and distance 0 or 1 does nothing.
					if(_cell==2){
						try {
							astar.modifyDir(astar.getNpc().row, astar.getNpc().col);
							astar.runNpcFun();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}else if(_cell>2){
						SecondStar();
					}
				}
			}
		}
	}
	
	public void pointerPressed(int _x, int _y) {
		
	}

	public void pointerRealsed(int _x, int _y) {
		riseStatus();
		// riseStatus has just set the value to 2. Elapsed time alone therefore decides whether
		// this short tap searches toward the touched cell.
		if(Keypress == 2 && (System.currentTimeMillis()- pressTime)<time){
			astar.setAim(aimRow, aimCol);
			astar.aStar();
		}
	}
	
	//设置二次寻路目标点
	private void SecondStar() {
		byte[] _array = getRowCol((Npc) Objvec.elementAt(0));// 获取方向
		// The aim moves one cell according to the NPC's facing, as getRowCol reports it. A second
		// search runs only when the first object found at the new cell has type 5.
		aimRow = aimRow + _array[0];
		aimCol = aimCol + _array[1];
		Vector _Vec = new Vector();
		map.checkItemPoint(_Vec, role, aimRow, aimCol);
		if (!_Vec.isEmpty()) {
			if((((ShowConnect) _Vec.elementAt(0)).getType())== 5){
				astar.setStarNpc(null);
				astar.setAim(aimRow, aimCol);
				astar.aStar();
				astar.setMode(4);
				astar.setItem((Npc) Objvec.elementAt(0));
			}
		} else
			GameManage.System_Out_Println("isEmpty");
	}

	public byte[] getRowCol(Npc _npc) {
		GameManage.System_Out_Println(_npc.dir + "_npc.dir");
		byte[] rowcol = new byte[] { 0, 0 };
		// Maps the facing to a row/column step: 1 or 5 gives row +1, 2 or 6 column −1, 3 or 7
		// column +1, and 4 or 8 row −1. Any other value gives {0,0}.
		switch (_npc.dir) {
		case 1:
		case 5:
			rowcol[0] = 1;
			break;
		case 2:
		case 6:
			rowcol[1] = -1;
			break;
		case 3:
		case 7:
			rowcol[1] = 1;
			break;
		case 4:
		case 8:
			rowcol[0] = -1;
			break;
		}
		return rowcol;
	}
	
	public void close() {

	}

	public void pointerDragged(int _x, int _y) {

	}

	public void setmark(byte mark) {

	}
}
