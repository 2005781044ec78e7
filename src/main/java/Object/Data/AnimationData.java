/*
 * Adds nothing to ObjectData; it reads the shared placement record and keeps the given height.
 */
package Object.Data;

import java.io.IOException;

import Object.ObjectData;

import jalteRen.GameDataInputStream;

/**
 * 单体动画/水流图的数据
 */
public class AnimationData extends ObjectData {
	public AnimationData(GameDataInputStream gdis, int _imageH) throws IOException {
		super(gdis, _imageH);
	}
}
