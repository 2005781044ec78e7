/*
 * Adds nothing to ObjectData; it reads the shared placement record and keeps the given image
 * height.
 */
package Object.Data;

import java.io.IOException;

import Object.ObjectData;

import jalteRen.GameDataInputStream;

/**
 * 多体连接动画图的数据
 */
public class AnimationConnectData extends ObjectData {
	public AnimationConnectData(GameDataInputStream gdis, int _imageH) throws IOException {
		super(gdis, _imageH);
	}
}
