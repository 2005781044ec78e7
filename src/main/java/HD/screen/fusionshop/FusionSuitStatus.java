/*
 * One set bonus: the number of pieces it needs and its description lines, appended in order.
 * getDescribe returns the live Vector, which starts out empty.
 */
package HD.screen.fusionshop;

import HD.ui.describe.propdata.PropDescribeConnect;

import java.util.Vector;

/**
 * 套装属性：穿上 amount 件时生效的一组描述。
 */
public class FusionSuitStatus {
	private byte amount;
	private Vector<PropDescribeConnect> describe = new Vector<PropDescribeConnect>();

	public byte getAmount() { return amount; }
	public void setAmount(byte amount) { this.amount = amount; }

	public Vector<PropDescribeConnect> getDescribe() { return describe; }
	public void addDescribe(PropDescribeConnect pd) { describe.addElement(pd); }
}
