package map;

/**
 * 地图的卷轴: the object the map window follows (its cell, its pixel position and the pixel
 * offset inside its cell).
 */
public interface ViewConnect {
	public int getRow();

	public int getCol();

	public int getobjx();

	public int getobjy();

	public int getoffsetx();

	public int getoffsety();
}
