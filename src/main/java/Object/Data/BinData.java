/*
 * Adds nothing to ObjectData; it reads the shared placement record and keeps the given height.
 */
package Object.Data;

import java.io.IOException;

import Object.ObjectData;

import jalteRen.GameDataInputStream;

/**
 * 自建图片的数据
 */
public class BinData extends ObjectData {
	public BinData(GameDataInputStream gdis, int _imageH) throws IOException {
		super(gdis, _imageH);
	}
}
