/*
 * Makes the player's role wander the map. Whenever the role is idle and AutoWalkStar has no path,
 * a random screen point becomes the next A* target, and autostar.run advances the walk each tick.
 * runaftermove picks a new target only once the role stands on the cell given to setCompareRowCol.
 * Otherwise, when the role's walk queue is empty, it snaps the role onto that cell.
 */
package npc.autowalk;

import HD.tool.Tool;

import engineModule.GameCanvas;

import map.Map;
import map.MapManage;

public class AutoWalk {

	private Map map;
	private boolean openmission;
	private boolean openbattle;
	private AutoWalkStar autostar;
	private short aimRow;
	private short aimCol;
	private byte haveValue;
	
	private short comparecol;
	private short comparerow;
	
	private int areaType;

	public void setData(AutoWalkStar path) {
		this.autostar = path;
	}

	public void setMap(Map m) {
		this.map = m;
	}

	public void setOpenMission(boolean bool) {
		this.openmission = bool;
	}

	public void setOpenBattle(boolean bool) {
		this.openbattle = bool;
	}

	public boolean getOpenMission() {
		return this.openmission;
	}

	public boolean getOpenBattle() {
		return this.openbattle;
	}

	public void run() {
		if (autostar != null) {
			if (MapManage.role.cz != null) {
				if (MapManage.role.getStepState() && autostar.getPath() == null) {
					int randomX = Tool.getRandom(0, GameCanvas.width);
					int randomY = Tool.getRandom(0, GameCanvas.height);
					aimValue(randomX, randomY);
					autostar.setAim(aimRow, aimCol);
					autostar.aStar();
				}
				autostar.run();
			}
		}
	}
	
	/**
	 * 到达比较点后随机下一个目标，否则将角色校正到比较点
	 */
	public void runaftermove(){
		if (autostar != null) {
			if (MapManage.role.cz != null) {
				if (MapManage.role.getStepState() && autostar.getPath() == null) {
					//判断当前是否到达一个逻辑点
					if(MapManage.role.row==comparerow&&MapManage.role.col==comparecol){
						int randomX = Tool.getRandom(0, GameCanvas.width);
						int randomY = Tool.getRandom(0, GameCanvas.height);
						aimValue(randomX, randomY);
						autostar.setAim(aimRow, aimCol);
						autostar.aStar();
					}else{
						//判断是否有遗漏的。
						if(MapManage.role.walkset.size()==0){
							// Snap: the pixel position is the cell times 48 (col 4 gives npcx
							// 192), and offsets and queue are cleared.
							MapManage.role.isException=true;
							MapManage.role.row=comparerow;
							MapManage.role.col=comparecol;
							MapManage.role.npcx=MapManage.role.col*48;
							MapManage.role.npcy=MapManage.role.row*48;
							MapManage.role.offsetx=0;
							MapManage.role.offsety=0;
							MapManage.role.walkset.removeAllElements();
						}
					}
				}
				autostar.run();
			}
		}
	}
	
	public void setCompareRowCol(int row,int col){
		this.comparerow=(short)row;
		this.comparecol=(short)col;
	}

	/**
	 * 根据随机的屏幕坐标计算目标格子，出错时重新随机
	 */
	private void aimValue(int randomX, int randomY) {
		try{
			// Pixel to block index is /48 then +3, e.g. randomX 100 gives column 5, clamped to the
			// block bounds. The aim is the block entry's own row and col, not the index.
			byte endRow = (byte) ((randomY / 48)+3);
			byte endCol = (byte) ((randomX / 48)+3);
			if (endRow < 0)
				endRow = 0;
			if (endCol < 0)
				endCol = 0;
			if (endRow > map.block.length-1)
				endRow = (byte) (map.block.length-1);
			if (endCol > map.block[0].length-1)
				endCol = (byte) (map.block[0].length-1);
			aimCol = (short) map.block[endRow][endCol].col;
			aimRow = (short) map.block[endRow][endCol].row;
		}catch(Exception e){
			randomX = Tool.getRandom(0, GameCanvas.width);
			randomY = Tool.getRandom(0, GameCanvas.height);
			aimValue(randomX, randomY);
			e.printStackTrace();
		}
	}
}
