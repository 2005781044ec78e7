/*
 * Holds one extra effect record read once from the battle data stream; the constructor reads a
 * byte, a byte, a boolean and an int, in that order.
 */
package battle.effect2;

import jalteRen.GameDataInputStream;

import java.io.IOException;

/**
 * 奇门五行的一项附加效果：效果编号、作用的站位、是否成功、数值，依次从战斗数据流读出
 */
public class ZData {
	private byte index;

	private byte site;

	private boolean success;

	private int damage;

	public ZData(GameDataInputStream gdis) throws IOException {
		index = gdis.readByte();
		site = gdis.readByte();
		success = gdis.readBoolean();
		damage = gdis.readInt();
	}

	public int getIndex() {
		return index;
	}

	public int getsite() {
		return site;
	}

	public boolean getSuccess() {
		return success;
	}

	public int getDamage() {
		return damage;
	}
}
