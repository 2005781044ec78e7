package Object.Data;

import java.io.IOException;

import Object.ObjectData;

import jalteRen.GameDataInputStream;

/**
 * 透明点图的数据: nothing is drawn, so its height is 0.
 */
public class TransparentData extends ObjectData {
	public TransparentData(GameDataInputStream gdis) throws IOException {
		super(gdis, 0);
	}
}
