/*
 * Adds nothing to ObjectData; it reads the shared placement record and keeps the given height.
 */
package Object.Data;

import java.io.IOException;

import Object.ObjectData;

import jalteRen.GameDataInputStream;

/**
 * 单体大图的数据
 */
public class SingleImageData extends ObjectData {
	public SingleImageData(GameDataInputStream gdis, int _imageH) throws IOException {
		super(gdis, _imageH);
	}
}
