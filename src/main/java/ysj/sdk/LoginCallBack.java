package ysj.sdk;

/**
 * Result of an SDK login (SDK.onLogin / onChangeAccount).
 */
public interface LoginCallBack
{
	public void onSuccess( String name );

	public void onFailure( String msg );
}
