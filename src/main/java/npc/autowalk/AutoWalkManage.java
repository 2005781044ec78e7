/*
 * Holds two static flags shared with AutoWalkButton: isopen, meaning auto-walk is running, and
 * requestOpen, meaning a start has been requested. Each instance is tied to one map and role
 * manager. run builds the walker, control and path planner the first time isAuto is true and drops
 * them as soon as it turns false. paint shows the banner only while the request flag is set.
 */
package npc.autowalk;

import javax.microedition.lcdui.Graphics;

import map.Map;
import map.MapManage;

import npc.RoleManage;

public class AutoWalkManage {
	private Map map;
	private RoleManage rolemg;
	private AutoWalk autowalk;
	private AutoFilm film;
	private AutoWalkStar autostar;
	private AutoWalkControl autocontrol;
	/**
	 * Set true only by a start reply from the server and cleared by AutoWalkButton.closeBtn.
	 */
	private static boolean isopen;// 设置按钮状态
	private static boolean requestOpen;// 是否请求开启自动战斗
	private boolean isend;

	public AutoWalkManage(Map map, RoleManage rm) {
		this.map = map;
		rolemg = rm;
	}

	public AutoWalkManage() {

	}

	public void paint(Graphics g) {
		if (AutoWalkManage.isRequest()) {
			if (film == null) {
				// The banner is created lazily and discarded once the request flag clears, so it
				// restarts on the next request.
				film = new AutoFilm("● 自动战斗");
			}
			film.paint(g);
		} else {
			film = null;
		}

	}

	public void run() {
		if (isAuto()) {
			if (autowalk == null) {
				// Manual A* targets and the rocker are cleared and stopped so they do not fight
				// the automatic walker.
				rolemg.clearAstar();
				rolemg.clearMapAim();
				if (rolemg.getRocker() != null){
					rolemg.getRocker().stopno();
				}
				autowalk = new AutoWalk();
				autocontrol = new AutoWalkControl(map, rolemg);
				autostar = new AutoWalkStar(map, autocontrol);
				autowalk.setMap(map);
				autowalk.setData(autostar);
				film = new AutoFilm("● 自动战斗");
				// The current role tile is given as the walker's starting reference.
				autowalk.setCompareRowCol(MapManage.role.row, MapManage.role.col);
			}
			// runaftermove only runs after setend(true) has been called.
			if (isend) {
				autowalk.runaftermove();
			}
		} else {
			closeAuto();
		}
	}

	public void closeAuto() {
		autowalk = null;
		autostar = null;
		autocontrol = null;
	}

	public void clearpath() {
		if (autostar != null)
			autostar.clearpath();
	}

	public static boolean isAuto() {
		return isopen;
	}

	public static void setOpen(boolean open) {
		isopen = open;
	}

	public static boolean isRequest() {
		return requestOpen;
	}

	public static void setRequest(boolean request) {
		requestOpen = request;
	}

	public void setCompareRowCol(int row, int col) {
		if (autowalk != null)
			autowalk.setCompareRowCol(row, col);
	}

	public void setend(boolean end) {
		this.isend = end;
	}

	public boolean getisend() {
		return isend;
	}
}
