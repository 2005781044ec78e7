/*
 * Public-field record of one damage boost tier; damange holds the multiplier as a float.
 */
package HD.screen.worldboss.screen.challenge;

/**
 * 一档伤害加成：序号、付费方式（0 金币，其他钻石）、伤害倍数与价格。
 */
public class DoubleDamageInfo {
	public byte index;
	public byte type;
	public float damange;
	public int price;
}
