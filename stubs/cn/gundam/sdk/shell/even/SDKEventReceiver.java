package cn.gundam.sdk.shell.even;

/**
 * Stand-in for the channel SDK's event receiver base: subclasses carry @Subscribe methods, which
 * cn.uc.gamesdk.UCGameSdk calls.
 */
public abstract class SDKEventReceiver {
}
