/*
 * Shows the online-reward countdown as one button of the top dock. Construction and reset ask the
 * server for the remaining time. The reply, matched by key 156, stores the milliseconds left and
 * stamps count with the clock, and when the server's flag is not 1 the button removes itself from
 * the owning TopButton. Each paint while time remains draws the off icon with an mm:ss label and
 * lowers timeleft by the wall-clock time since the previous paint, so the first paint after a gap
 * subtracts the whole gap. At zero the on icon is drawn, and pressing the button opens
 * OnlineRewardScreen with this button.
 */
package HD.ui.map.topbutton;

import HD.screen.newtype.OnlineRewardScreen;
import HD.tool.ImageReader;
import HD.ui.map.uiinterface.UIConnect;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberH;

import JObject.ImageObject;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import other.GameConfig;

/**
 * 在线奖励
 * 
 */
public class TopButtonOnlineReward extends JButton implements UIConnect {
	/**
	 * Milliseconds until the reward is ready; a value of 0 or less selects the on icon.
	 */
	public long timeleft;
	private ImageObject bg;
	private ImageObject onIcon;
	private ImageObject offIcon;
	private ImageObject word;
	private NumberH time;
	private TopButton manage;
	/**
	 * Clock reading of the last decrement or reply, used as the base for the next elapsed-time
	 * subtraction.
	 */
	private long count;

	public TopButtonOnlineReward(TopButton manage) {
		this.manage = manage;
		time = new NumberH();
		bg = new ImageObject(ImageReader.getImage("block.png", 53));
		onIcon = new ImageObject(ImageReader.getImage("topmenu_icon_onlinereward_on.png", 53));
		offIcon = new ImageObject(ImageReader.getImage("topmenu_icon_onlinereward_off.png", 53));
		word = new ImageObject(ImageReader.getImage("topmenu_word_onlinereward.png", 53));
		send();
		// Sizes the button to the block background image; the icons are drawn centred on it.
		initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
	}

	// 返回界面必须判断是否不可领取，如果不可领取，则取消该按钮
	public void reset() {
		send();
	}

	private void send() {
		try {
			// The reply handler is registered before each send, since a battle or a new map clears
			// the net's handlers while this button stays, so the answer under key 156 is caught.
			GameManage.net.addReply(new RewardTimeReply());
			GameManage.net.sendData(GameConfig.ACOM_ONLINE_REWARD);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void paint(Graphics g) {
		// A pushed button is drawn one pixel down and right as the pressed effect.
		if (ispush())
			bg.position(getMiddleX() + 1, getMiddleY() + 1,
					Graphics.HCENTER | Graphics.VCENTER);
		else
			bg.position(getMiddleX(), getMiddleY(), Graphics.HCENTER
					| Graphics.VCENTER);
		bg.paint(g);

		if (timeleft > 0) {
			offIcon.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.HCENTER
					| Graphics.VCENTER);
			offIcon.paint(g);
			time.setNumber(getLastTime(timeleft));
			time.position(bg.getMiddleX(), bg.getBottom() - 12, Graphics.TOP
					| Graphics.HCENTER);
			time.paint(g);
			// For example, timeleft 5000 with 16 ms since count gives 4984. Math.max stops it at
			// 0, so the next paint takes the on branch.
			timeleft = Math.max(0, timeleft - (System.currentTimeMillis() - count));
			count = System.currentTimeMillis();
		} else {
			onIcon.position(bg.getMiddleX(), bg.getMiddleY(),
					Graphics.HCENTER | Graphics.VCENTER);
			onIcon.paint(g);
		}
		// The caption is bottom-anchored 12 px above the background's bottom, and the countdown is
		// top-anchored on the same line, so the two sit on either side of it.
		word.position(bg.getMiddleX(), bg.getBottom() - 12, Graphics.BOTTOM
				| Graphics.HCENTER);
		word.paint(g);
	}

	@Override
	public void action() {
		GameManage.loadModule(new OnlineRewardScreen(this));
	}

	private class RewardTimeReply implements NetReply {

		@Override
		public String getKey() {
			return String.valueOf(156);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				// Fields are read in the server's order: a long of milliseconds left, then a byte
				// that keeps the button only when it is 1.
				timeleft = gdis.readLong();
				byte isOpen = gdis.readByte();
				boolean isopen = isOpen == 1 ? true : false;
				// Restarts the paint-time countdown from the moment the reply arrives.
				count = System.currentTimeMillis();
				// 如果不需要显示，则从TopButton中移除
				if (!isopen) {
					manage.remove(TopButtonOnlineReward.this);
				}
				gdis.close();
				gdis = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * @param time
	 *            剩余时间
	 */
	private String getLastTime(long time) {
		String text;
		// Whole seconds are split into zero-padded minutes and seconds, so 125400 ms gives 125 s,
		// shown as "02:05". Anything under one second gives "00:00". Minutes are not wrapped into
		// hours, so 3600000 ms gives "60:00".
		long s = time / 1000;
		if (s > 0) {
			int min = (int) (s / 60);
			int second = (int) (s % 60);
			text = (min < 10 ? "0" + min : min)
					+ ":"
					+ (second < 10 ? "0" + second
							: (Object) (Integer.valueOf(second)));
		} else {
			text = "00:00";
		}
		return text;
	}
}
