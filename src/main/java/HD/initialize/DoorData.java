package HD.initialize;

/**
 * Door of a map: where it stands on this map and where it leads.
 */
public class DoorData {
	/** 所在地图 */
	public int localMapID;
	/** 目标地图 */
	public int targetMapID;
	/** 在本地图中的坐标 */
	public short localX, localY;
	/** 目标地图中的坐标 */
	public short targetX, targetY;
	
	public DoorData(int localMapID, int targetMapID, short localX, short localY, short targetX, short targetY) {
		this.localMapID = localMapID;
		this.targetMapID = targetMapID;
		this.localX = localX;
		this.localY = localY;
		this.targetX = targetX;
		this.targetY = targetY;
	}
}
