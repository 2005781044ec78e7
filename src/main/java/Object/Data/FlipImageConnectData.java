/*
 * Adds nothing to ObjectData; it reads the shared placement record and keeps the given image
 * height.
 */
package Object.Data;

import java.io.IOException;

import Object.ObjectData;

import jalteRen.GameDataInputStream;

/**
 * 多体翻转动画图的数据
 */
public class FlipImageConnectData extends ObjectData {
	public FlipImageConnectData(GameDataInputStream gdis, int _imageH) throws IOException {
		super(gdis, _imageH);
	}
}
