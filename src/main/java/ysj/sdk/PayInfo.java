package ysj.sdk;

/**
 * One purchase handed to SDK.onPay: the role, the server and the order the game server issued.
 */
public class PayInfo
{
	public String roleName;

	public int roleLevel;

	public int serviceCode;

	public String payOrder;

	public String cargoName;

	/** 单价(分) */
	public int price;

	public int amount;

	public String explain;

	public byte type;

	public byte id;

	public int icon;

	/** 渠道附加信息 */
	public String[] info;
}
