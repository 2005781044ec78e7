/*
 * Adds nothing to ObjectData; it reads the shared placement record and keeps the given image
 * height.
 */
package Object.Data;

import java.io.IOException;

import Object.ObjectData;

import jalteRen.GameDataInputStream;

/**
 * 多体大图的数据
 */
public class ImageConnectData extends ObjectData {
	public ImageConnectData(GameDataInputStream gdis, int _imageH) throws IOException {
		super(gdis, _imageH);
	}
}
