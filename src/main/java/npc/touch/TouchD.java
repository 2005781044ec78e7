/*
 * Turns touches and drags into walk targets for the controlled role. aimValue maps a pixel point
 * to a map block's row and column. The handlers then run AKStar toward that cell while the role's
 * step state is true. checkMapAim shows the target marker and keeps RoleManage's marker list with
 * the newest first. After a failed search from a directional drag, ControlCheck uses the mark set
 * by setmark: it either turns the role toward an object beside it or retargets one cell away.
 */
package npc.touch;

import Object.ShowConnect;

import engineModule.GameCanvas;

import java.util.Enumeration;

import map.Map;
import map.MapAim;

import npc.Role;
import npc.RoleManage;

// 主控触摸移动
public class TouchD implements TouchBase {
	private short aimCol;
	private short aimRow;
	private MapAim mapaim;
	private byte mark;
	private AKStar astar;
	private Map map;
	private Role role;
	/**
	 * Last cell searched from a drag, starting as the constructor's cell. A drag that stays in the
	 * same cell does not search again.
	 */
	private short scoreRow;
	private short scoreCol;
	/**
	 * Last pixel point given to aimValue. run recomputes its aim from this point.
	 */
	private int scoreX;
	private int scoreY;
	private RoleManage rolemg;
	
	public TouchD(RoleManage rolemg,Role _role, AKStar _star, Map _map,int _x,int _y,int _row, int _col) {
		astar = _star;
		map = _map;
		role = _role;
		scoreRow = (short)_row;
		scoreCol = (short)_col;
		scoreX = _x;
		scoreY = _y;
		this.rolemg = rolemg;
	}

	public void setMapAim(MapAim mapaim) {
		this.mapaim = mapaim;
	}

	public void run() {
		// Skips the search when the aim resolves to the role's own cell. A failed search hides the
		// marker instead of moving it.
		if(role.getStepState()){
			aimValue(scoreX, scoreY);
			if(aimRow!=role.row || aimCol!=role.col){
				astar.setAim(aimRow, aimCol);
				astar.aStar();
				if (astar.getPath() != null)
					checkMapAim(aimRow, aimCol);
				else {
					//寻路失败隐藏目标点
					if (mapaim != null)
						mapaim.setShow(false);
				}
			}
		}
	}

	/** 显示目标点，并将其放到目标点列表的最前面 */
	public void checkMapAim(int aimRow, int aimCol) {
		if (mapaim != null) {
			mapaim.setShow(true);
			mapaim.resetframe();
			// The marker sits at the block's centre. For example, column 2 and row 5 give
			// (2·48+24, 5·48+24) = (120, 264).
			mapaim.setXY(aimCol * 48 + 24, aimRow * 48 + 24);
			if (rolemg.vecmapaim != null) {
				if (!rolemg.vecmapaim.isEmpty()) {
					boolean bool = false;
					// Scans from the end for a marker at the same pixel position. It replaces that
					// marker with a fresh one at index 0, so this call moves the position rather
					// than adding it twice.
					for(int i = rolemg.vecmapaim.size()-1;i>=0;i--){
						MapAim temp = (MapAim)rolemg.vecmapaim.elementAt(i);
						if(temp.getx()==mapaim.getx() && temp.gety()==mapaim.gety()){
							MapAim ma = new MapAim(rolemg.vecmapaim);
							ma.setXY(mapaim.getx(), mapaim.gety());
							rolemg.vecmapaim.removeElement(temp);
							rolemg.vecmapaim.insertElementAt(ma, 0);
							ma.setAlpha(254);
							bool = true;
							break;
						}
					}
					if(!bool){
						MapAim ma = new MapAim(rolemg.vecmapaim);
						ma.setXY(mapaim.getx(), mapaim.gety());
						ma.setAlpha(254);
						rolemg.vecmapaim.insertElementAt(ma, 0);
					}
				} else {
					MapAim ma = new MapAim(rolemg.vecmapaim);
					ma.setXY(mapaim.getx(), mapaim.gety());
					rolemg.vecmapaim.insertElementAt(ma, 0);
					ma.setAlpha(254);
				}
			}
		}
	}

	public void pointerPressed(int _x, int _y) {
	}

	public void pointerRealsed(int _x, int _y) {
	}

	public void close() {
	}

	public void pointerDragged(int _x, int _y) {
		aimValue(_x, _y);
		if(role.getStepState()){
			// Compares against the last searched cell, whereas ControlDragged compares against the
			// role's own cell.
			if (aimRow != scoreRow || aimCol != scoreCol) {
				scoreRow = aimRow;
				scoreCol = aimCol;
				astar.setAim(aimRow, aimCol);
				astar.aStar();
				// The marker is updated even when the search fails. ControlCheck then handles the
				// missing path.
				checkMapAim(aimRow, aimCol);
				
				ControlCheck();
				
			}	
		}

	}

	public void ControlDragged(int x, int y) {
		aimValue(x, y);
		if(role.getStepState()){
			if (aimRow != role.row || aimCol != role.col) {
				astar.setAim(aimRow, aimCol);
				astar.aStar();
				checkMapAim(aimRow, aimCol);
				
				ControlCheck();
				
			}
		}
		
	}

	// 校验飞行点坐标
	private void aimValue(int _x, int _y) {
		scoreX = _x;
		scoreY = _y;

		// Dividing by 48 and adding 3 gives block indices, clamped to the block array. For
		// example, x=100 and y=50 give column index 5 and row index 4. The result is taken from
		// that block's own row and col fields.
		byte endRow = (byte) ((_y / 48) + 3);
		byte endCol = (byte) ((_x / 48) + 3);
		if (endRow < 0)
			endRow = 0;
		if (endCol < 0)
			endCol = 0;
		try {// 如果坐标点在地图外报错:越界
			if (endRow > map.block.length - 1)
				endRow = (byte) (map.block.length - 1);
			if (endCol > map.block[0].length - 1)
				endCol = (byte) (map.block[0].length - 1);
			aimCol = (short) map.block[endRow][endCol].col;
			aimRow = (short) map.block[endRow][endCol].row;
		} catch (Exception e) {
		}
	}

	public void setmark(byte mark) {
		this.mark = mark;
	}

	// 邻格判断
	private void ControlCheck() {
		// Runs only when the search found no path, a mark is set, and checkNextCell found no
		// object to face.
		if (role.getStepState() && astar.getPath() == null && mark > 0 && !checkNextCell()) {// 方控点击邻格寻路检查
			// Requires the role's position plus 48 pixels, shifted by the map's start offset, to
			// stay inside the screen on both axes.
			if(role.yinx + 48 + map.startx< GameCanvas.width && role.yiny + 48 + map.starty<GameCanvas.height){
				// Marks 1 and 6 aim 48 pixels along +x, 2 and 5 along −x, 3 and 8 along +y, and 4
				// and 7 along −y. The new point goes back through aimValue.
				switch (mark) {
				case (byte) 0x01:
				case (byte) 0x06:
					aimValue(role.yinx + 48, role.yiny);
					break;
				case (byte) 0x02:
				case (byte) 0x05:
					aimValue(role.yinx - 48, role.yiny);
					break;
				case (byte) 0x03:
				case (byte) 0x08:
					aimValue(role.yinx, role.yiny + 48);
					break;
				case (byte) 0x04:
				case (byte) 0x07:
					aimValue(role.yinx, role.yiny - 48);
					break;
				}
				if(aimRow!=scoreRow || aimCol!=scoreCol){
					scoreRow = aimRow;
					scoreCol = aimCol;
					astar.setAim(aimRow, aimCol);
					astar.aStar();
					checkMapAim(aimRow, aimCol);
				}
			}
		}
	}

	private boolean checkNextCell() {
		boolean z = true;
		if (mark > 0) {
			// Pairs of marks select a facing to check: 1 and 2 give 5, 3 and 4 give 6, 5 and 6
			// give 8, and 7 and 8 give 7. The role turns that way only when checkobject finds a
			// matching object.
			switch (mark) {
			case (byte) 0x01:
			case (byte) 0x02:
				if (checkobject((byte) 5)) {
					role.setDir((byte) 5);
				} else
					z = false;
				break;
			case (byte) 0x03:
			case (byte) 0x04:
				if (checkobject((byte) 6)) {
					role.setDir((byte) 6);
				} else
					z = false;
				break;
			case (byte) 0x05:
			case (byte) 0x06:
				if (checkobject((byte) 8)) {
					role.setDir((byte) 8);
				} else
					z = false;
				break;
			case (byte) 0x07:
			case (byte) 0x08:
				if (checkobject((byte) 7)) {
					role.setDir((byte) 7);
				} else
					z = false;
				break;
			default:
				z = false;
				break;
			}
		} else {
			z = false;
		}
		return z;
	}

	private boolean checkobject(byte checkdir) {
		boolean z = true;
		int r = 0;
		int c = 0;
		// Picks the neighbouring cell for the direction. Any value outside 1–8 leaves r and c at
		// 0, so cell (0,0) is checked.
		switch (checkdir) {
		case (byte) 1:
		case (byte) 5:// 下
			r = role.row + 1;
			c = role.col;
			break;
		case (byte) 2:
		case (byte) 6:// 左
			r = role.row;
			c = role.col - 1;
			break;
		case (byte) 3:
		case (byte) 7:// 右
			r = role.row;
			c = role.col + 1;
			break;
		case (byte) 4:
		case (byte) 8:// 上
			r = role.row - 1;
			c = role.col;
			break;
		}
		Enumeration e = map.getValHash().elements();
		while (e.hasMoreElements()) {
			ShowConnect sc = (ShowConnect) e.nextElement();
			// An object matches if either its Cld position or its Obj position is the neighbouring
			// cell.
			if ((sc.getCldRow() == r && sc.getCldCol() == c)
					|| (sc.getObjRow() == r && sc.getObjCol() == c)) {
				switch (sc.getType()) {
				case 4:
				case 8:
				case 10:
				case 13:
				case 15:
					return z;
				// For a type-5 object, checkGuiTai is called only when the role's current facing
				// differs from the checked direction.
				case 5:
					//箱子转身
					if (role.dir != checkdir) { // 转身
						rolemg.checkGuiTai(sc.getKey());
					}
					return z;
				// Any other type keeps scanning. If no object matches, the method returns false.
				default:
					break;
				}
			}
		}
		z = false;
		return z;
	}
}
