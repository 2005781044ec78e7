package ysj.sdk;

/**
 * A channel's own recharge entry, opened from the recharge screen.
 */
public interface SDKRechargeConnect
{
	public void event();
}
