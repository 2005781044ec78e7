/*
 * Adds nothing to ObjectData; it reads the shared placement record and keeps the given height.
 */
package Object.Data;

import java.io.IOException;

import Object.ObjectData;

import jalteRen.GameDataInputStream;

/**
 * 多体旋转动画图的数据
 */
public class AniConAngData extends ObjectData {
	public AniConAngData(GameDataInputStream gdis, int _imageH) throws IOException {
		super(gdis, _imageH);
	}
}
