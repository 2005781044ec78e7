package Object.Data;

import java.io.IOException;

import Object.ObjectData;

import jalteRen.GameDataInputStream;

/**
 * 插槽图的数据: the height is its rows of 24 by 24 tiles.
 */
public class MapConnectData extends ObjectData {
	public MapConnectData(GameDataInputStream gdis, int _rows) throws IOException {
		super(gdis, _rows * 24);
	}
}
