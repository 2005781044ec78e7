package cn.gundam.sdk.shell.param;

import java.util.HashMap;

/**
 * Stand-in for the channel SDK's named parameters.
 */
public class SDKParams extends HashMap<String, Object> {
	private static final long serialVersionUID = 1L;
}
