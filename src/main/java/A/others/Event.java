/*
 * Single callback method, often written as an anonymous class, as in Volume.
 */
package A.others;

/**
 * 按钮按下后触发的事件
 */
public interface Event {
	public void event();
}
