/*
 * Holds a target NPC and the shared AKStar for chasing it. initdata aims at the NPC's cell,
 * attaches the NPC, switches to mode 5 and searches. The public callbacks are empty.
 */
package npc.touch;

import map.Map;

import npc.ControlZhu;
import npc.Npc;
import npc.Role;

public class TouchF implements TouchBase {
	private Role role;
	private AKStar akstar;
	public ControlZhu cz;
	private Map map;
	private Npc npc;
	// 敌方坐标
	private int aimCol;
	private int aimRow;

	public TouchF(Role _role, AKStar _star, Npc _npc, ControlZhu _cz, Map _map) {
		role = _role;
		akstar = _star;
		cz = _cz;
		map = _map;
		npc = _npc;
		// The target cell is copied once, at construction. If the NPC moves later, the aim is not
		// updated.
		aimCol = npc.col;
		aimRow = npc.row;
	}

	private void initdata() {
		akstar.setAim(aimRow, aimCol);
		akstar.setStarNpc(npc);
		akstar.setMode(5);
		akstar.aStar();
	}

	public void run() {
	}

	public void pointerPressed(int _x, int _y) {

	}

	public void pointerRealsed(int _x, int _y) {

	}

	@Override
	public void pointerDragged(int _x, int _y) {

	}

	@Override
	public void close() {


	}


	@Override
	public void setmark(byte mark) {
		
	}

}
