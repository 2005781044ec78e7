/*
 * Plans and walks paths for auto-walk. aStar runs AStar on the grid from map.astartarray, with
 * rows and columns shifted by the map offset plus 3. If that gives no path or only one node,
 * secondStar retries on map.astartarrayauto. run takes one step per call, mapping
 * path[pathindex][2] to a move on AutoWalkControl and advancing the index. The path is dropped
 * when it is used up, when canwalk rejects the next tile or when clearpath is called.
 */
package npc.autowalk;

import Object.ShowConnect;

import java.util.Enumeration;

import map.Map;
import map.MapManage;

import npc.AStar;

public class AutoWalkStar {
	private short aimCol = -1; // 目标X值
	private short aimRow = -1; // 目标Y值
	private Map map;
	private int[][] path;
	private int pathindex;
	private AutoWalkControl autocontrol;

	public AutoWalkStar(Map map, AutoWalkControl rc) {
		this.map = map;
		autocontrol = rc;
	}

	public int[][] getPath() {
		return path;
	}

	public void setAim(int _aimRow, int _aimCol) {
		this.aimRow = (short) _aimRow;
		this.aimCol = (short) _aimCol;

	}

	public synchronized void aStar() {
		AStar astar = new AStar();
		byte[][] temparray = map.astartarray();
		if (temparray != null) {
			astar.setMap(temparray);
			// Example: aimRow 20 with map.gety() 5 gives grid row 20 - 5 - 3 = 12.
			int _row = aimRow - map.gety() - 3;
			int _col = aimCol - map.getx() - 3;
			// If the target cell is rejected, the old path is cleared and no search runs.
			if (!astar.setMapVale(_row, _col,0)) {
				path = null;
				return;
			}
			path = null;
			pathindex = 0;
			// The flag passed to AStar.negative is false when the target row lies above the role
			// and true otherwise.
			if (MapManage.role.row>aimRow)
				astar.negative(false);
			else
				astar.negative(true);
			astar
					.searchPath((MapManage.role.col - map.getx()) - 3,
							(MapManage.role.row - map.gety()) - 3, _col, _row);
			path = astar.getPath();
			// A one-node path counts as a failure and triggers the fallback grid.
			if (path == null || (path != null && path.length == 1)) 
				secondStar();
		}
	}

	private void secondStar() {
		AStar astar = new AStar();
		byte[][] temparray = map.astartarrayauto();
		if (temparray != null) {
			astar.setMap(temparray);
			int _row = aimRow - map.gety() - 3;
			int _col = aimCol - map.getx() - 3;
			if (!astar.setMapVale(_row, _col,0)) {
				path = null;
				return;
			}
			path = null;
			pathindex = 0;
			if (MapManage.role.row>aimRow)
				astar.negative(false);
			else
				astar.negative(true);
			astar
					.searchPath((MapManage.role.col - map.getx()) - 3,
							(MapManage.role.row - map.gety()) - 3, _col, _row);
			path = astar.getPath();
		}
	}

	public void run() {
		if (path != null && MapManage.role.getStepState() && path != null) {
			// The path ends once pathindex reaches its last entry, so that entry is never walked
			// as a step. This is only checked while the role can step.
			if (pathindex >= (path.length - 1)) {
				path = null;
				pathindex = 0;
			}

		}
		if (path != null) {
			switch (path[pathindex][2]) {
			case 2:
				// If the role is busy or canAction is false, nothing changes and the same step is
				// retried on the next call.
				if (MapManage.role.getStepState() && autocontrol.canAction()) {
					if (canwalk(2)) {
						autocontrol.setNpcLeft();
						pathindex++;
					} else {
						pathindex = 0;
						path = null;
					}
				}
				break;
			case 3:
				if (MapManage.role.getStepState() && autocontrol.canAction()) {
					if (canwalk(3)) {
						autocontrol.setNpcright();
						pathindex++;
					} else {
						pathindex = 0;
						path = null;
					}
				}
				break;
			case 4:
				if (MapManage.role.getStepState() && autocontrol.canAction()) {
					if (canwalk(4)) {
						autocontrol.setNpcUP();
						pathindex++;
					} else {
						pathindex = 0;
						path = null;
					}
				}
				break;
			case 1:
				if (MapManage.role.getStepState() && autocontrol.canAction()) {
					if (canwalk(1)) {
						autocontrol.setNpcDown();
						pathindex++;
					} else {
						pathindex = 0;
						path = null;
					}
				}
				break;
			}
		}
	}

	/**
	 * 询问该格子是否可以走动
	 */
	private boolean canwalk(int dir) {
		// Codes 5 to 8 map to the same neighbour tiles as 1 to 4. On mapType 0 the tile must share
		// the role's area type. Any map object of type 2 on the tile blocks it, and the path is
		// cleared here as well.
		int r = 0;
		int c = 0;
		switch (dir) {
		case 2:
		case 6:
			r = MapManage.role.row;
			c = MapManage.role.col - 1;
			break;
		case 3:
		case 7:
			r = MapManage.role.row;
			c = MapManage.role.col + 1;
			break;
		case 4:
		case 8:
			r = MapManage.role.row - 1;
			c = MapManage.role.col;
			break;
		case 1:
		case 5:
			r = MapManage.role.row + 1;
			c = MapManage.role.col;
			break;
		}

		if ((MapManage.role.mapType != 0 
				|| map.SameMapAreaType(r, c, MapManage.role.getAreaType()))) {
			Enumeration e = map.getValHash().elements();

			while (e.hasMoreElements()) {
				ShowConnect sc = (ShowConnect) e.nextElement();
					if (sc.getObjRow() == r && sc.getObjCol() == c) {
						if (sc.getType() == 2){
							pathindex = 0;
							path = null;
							return false;
						}
					}
			}
			return true;
		}
		return false;
	}

	/**
	 * Also called through AutoWalkManage.clearpath.
	 */
	public void clearpath() {
		pathindex = 0;
		path = null;
	}

}
