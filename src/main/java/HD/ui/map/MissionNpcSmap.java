/*
 * Record of a mission NPC on the small map: key, row, column, and a type that setType can change
 * later while the other fields stay fixed.
 */
package HD.ui.map;

/**
 * 小地图上的任务NPC标记：NPC键值、所在行列与任务类型
 */
public class MissionNpcSmap {
	private int key;
	private int row;
	private int col;
	private int type;

	public MissionNpcSmap(int key, int row, int col, int type) {
		this.key = key;
		this.row = row;
		this.col = col;
		this.type = type;
	}

	public int getkey() {
		return key;
	}

	public int getrow() {
		return row;
	}

	public int getcol() {
		return col;
	}

	public int gettype() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
