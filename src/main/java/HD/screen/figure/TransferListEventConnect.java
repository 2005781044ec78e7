/*
 * Callback that passes the job picked in the job-transfer list to its owner.
 */
package HD.screen.figure;

import HD.data.instance.Job;

/**
 * 转职列表的选择通知。
 */
public interface TransferListEventConnect {
	public void action(Job job);
}
