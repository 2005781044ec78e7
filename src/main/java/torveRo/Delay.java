/*
 * Estimates latency by queuing a send timestamp for each outgoing command and dropping the oldest
 * one for each incoming packet, so replies are matched to requests in FIFO order. getDelay folds
 * the ages of pending stamps and a timeout count into a running average. Every method is
 * synchronized because Net calls them from its reader thread and from senders.
 */
package torveRo;

import java.util.Enumeration;
import java.util.Vector;

//用于统计客户端与服务器之间的延迟
public class Delay {

	private int delayAver;

	private int timeOut;
	private final int TIME_OUT_VALUE = 10000;

	private Vector delayVec;

	public Delay() {
		delayVec = new Vector();
	}

	//当发出一个命令时 添加一个当前命令发出的时间
	public synchronized void addCommandTime() {
		delayVec.addElement(new Long(System.currentTimeMillis()));
	}

	//当收到命令了 删除一个时间戳
	public synchronized void delCommandTime() {
		if (delayVec.size() != 0)
			if (delayVec.removeElement(delayVec.firstElement())) {
				// Any reply resets the timeout count.
				timeOut = 0;
			}
	}

	public synchronized int getDelay() {
		int delay = 0;
		int length = 0;

		// Iterates over a clone so that removing timed-out stamps does not disturb the
		// enumeration.
		Enumeration enu = ((Vector) delayVec.clone()).elements();
		while (enu.hasMoreElements()) {
			Long time = (Long) enu.nextElement();
			long timeDelay = System.currentTimeMillis() - time.longValue();
			delay += timeDelay;
			if (timeDelay > TIME_OUT_VALUE) {
				delayVec.removeElement(time);
				timeOut++;
			}
			length++;
		}

		// Each timed-out stamp adds 10000 ms even after it has been removed from the queue.
		delay += timeOut * TIME_OUT_VALUE;

		if (delay != 0) {
			delay += delayAver;
			// Example: ages 200 and 400, no timeouts, previous average 100 gives (600+100)/3 =
			// 233; with nothing pending the previous average is kept.
			delayAver = (delay / (length + 1));
		}

		return delayAver;
	}
}
