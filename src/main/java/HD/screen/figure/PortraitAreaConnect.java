/*
 * Callback that gives the touched portrait to the portrait area's owner.
 */
package HD.screen.figure;

/**
 * 头像区的点选通知。
 */
public interface PortraitAreaConnect {
	public void action(Portrait portrait);
}
