/*
 * Turns single-tile moves into a server message plus a local step for the player's role. Each
 * setNpc method checks the map bounds and that the role can take a step, returns false while
 * role.OpenKey is above 0, then sends ACOM_MOVE with a direction code (4 up, 1 down, 2 left, 3
 * right). The target [row, col, dir] is queued in role.walkset and stepped either alone or through
 * TeamLian. setCamMap then recentres the camera. In every other case the methods return true,
 * including out of bounds, a blocked tile or a failed send.
 */
package npc.autowalk;

import java.io.IOException;

import main.GameManage;

import map.Map;
import map.MapManage;

import npc.RoleManage;
import other.GameConfig;

public class AutoWalkControl {
	private Map map;
	private RoleManage rolemg;

	public AutoWalkControl(Map map, RoleManage rm) {
		this.map = map;
		rolemg = rm;
	}

	public boolean setNpcUP() {
		int[] temp;
		if (MapManage.role.row > 0 && MapManage.role.getStepState()) {
			if (MapManage.role.OpenKey > 0) {
				return false;
			}

			temp = new int[3];

			temp[0] = MapManage.role.row - 1;
			temp[1] = MapManage.role.col;
			temp[2] = 4;
			try {
				// If the send throws, true is returned before anything is queued, so the role does
				// not move locally.
				GameManage.net.sendData(GameConfig.ACOM_MOVE, (byte) 4);
			} catch (IOException e) {
				e.printStackTrace();
				return true;
			}
			MapManage.role.walkset.addElement(temp);
			// A role with a team or a teammer moves through TeamLian so the group stays linked.
			if (MapManage.role.team == null && MapManage.role.teammer == null) {
				MapManage.role.setStep(temp[0], temp[1], temp[2],
						MapManage.role.getStepNum());
			} else {
				MapManage.role.TeamLian(temp[0], temp[1], temp[2]);
			}
			setCamMap();
		}

		return true;
	}

	public boolean setNpcDown() {
		int[] temp;
		if (MapManage.role.row < map.mapRow - 1 && MapManage.role.getStepState()) {

			if (MapManage.role.OpenKey > 0) {
				return false;
			}

			temp = new int[3];
			temp[0] = MapManage.role.row + 1;
			temp[1] = MapManage.role.col;
			temp[2] = 1;
			try {
				GameManage.net.sendData(GameConfig.ACOM_MOVE, (byte) 1);
			} catch (IOException e) {
				e.printStackTrace();
				return true;
			}
			MapManage.role.walkset.addElement(temp);
			if (MapManage.role.team == null && MapManage.role.teammer == null) {
				MapManage.role.setStep(temp[0], temp[1], temp[2],
						MapManage.role.getStepNum());
			} else {
				MapManage.role.TeamLian(temp[0], temp[1], temp[2]);
			}
			setCamMap();
		}

		return true;
	}

	public boolean setNpcLeft() {
		int[] temp;
		if (MapManage.role.col > 0 && MapManage.role.getStepState()) {

			if (MapManage.role.OpenKey > 0) {
				return false;
			}
			temp = new int[3];
			temp[0] = MapManage.role.row;
			temp[1] = MapManage.role.col - 1;
			temp[2] = 2;
			try {
				GameManage.net.sendData(GameConfig.ACOM_MOVE, (byte) 2);
			} catch (IOException e) {
				e.printStackTrace();
				return true;
			}
			MapManage.role.walkset.addElement(temp);
			if (MapManage.role.team == null && MapManage.role.teammer == null) {
				MapManage.role.setStep(temp[0], temp[1], temp[2],
						MapManage.role.getStepNum());
			} else {
				MapManage.role.TeamLian(temp[0], temp[1], temp[2]);
			}
			setCamMap();
		}

		return true;
	}

	public boolean setNpcright() {
		int[] temp;
		if (MapManage.role.col < map.mapCol - 1
				&& MapManage.role.getStepState()) {
			if (MapManage.role.OpenKey > 0) {
				return false;
			}
			// Only the right move checks collision, using the map-relative coordinates of the tile
			// one column to the right.
			if (!MapManage.role.iscollide(map.getcollide(MapManage.role.row
					- map.gety(), MapManage.role.col - map.getx() + 1))) {
				temp = new int[3];
				temp[0] = MapManage.role.row;
				temp[1] = MapManage.role.col + 1;
				temp[2] = 3;
				try {
					GameManage.net.sendData(GameConfig.ACOM_MOVE, (byte) 3);
				} catch (IOException e) {
					e.printStackTrace();
					return true;
				}
				MapManage.role.walkset.addElement(temp);

				if (MapManage.role.team == null
						&& MapManage.role.teammer == null) {
					MapManage.role.setStep(temp[0], temp[1], temp[2],
							MapManage.role.getStepNum());
				} else {
					MapManage.role.TeamLian(temp[0], temp[1], temp[2]);
				}
				setCamMap();
			}
		}

		return true;
	}

	private void setCamMap() {
		map.setCam();
		map.setmapoffset(MapManage.role.getoffsetx(), MapManage.role
				.getoffsety());
		// The small map is rebuilt only when both map offsets are zero after recentring.
		if (map.offsetx == 0 && map.offsety == 0) {
			MapManage.smp.clearVec();
			MapManage.smp.createImage(rolemg.role.row, rolemg.role.col,
					rolemg.role.mapType, map.rolemg.getNpcHash(), map
							.getValHash().elements(), rolemg.getNpcSmap());
		}
	}

	public boolean canAction() {
		return rolemg.canAction();
	}

}
