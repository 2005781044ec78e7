/*
 * Shows a login-queue dialog: a background panel with a position label, an animated trail of dots
 * and a close button. The constructor registers a QueueReply on the shared GameManage.net, and
 * end() removes it again by the same ACOM_QUEUE key. Each run() asks the server for the queue
 * position with an ACOM_QUEUE request at most once a second and advances the dot animation. Each
 * reply updates the label through setQueue.
 */
package A;

import HD.screen.component.Background;
import HD.screen.component.GlassButton;
import HD.tool.CString;
import HD.tool.Config;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;

import ui.OutMedia;
import other.GameConfig;

/**
 * 排队界面
 */
public class GameQueue extends engineModule.Module {

	/**
	 * Starts at zero, so the first run() sends a request at once.
	 */
	private long currenttime;
	private String s = "";
	private Background bg = new Background(160);
	private CloseBtn btn = new CloseBtn();
	private CString cs = new CString(Config.FONT_24, "");
	private CString cs2;// "···"
	private int count;
	private int num;
	private int csw2;

	public GameQueue() {
		cs.setInsideColor(0xffffff);
		cs2 = new CString(Config.FONT_24, "\u00b7\u00b7\u00b7");
		csw2 = cs2.getWidth();
		cs2.setInsideColor(0xffffff);
		GameManage.net.addReply(new QueueReply());
	}

	public void paint(Graphics g) {
		bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.VCENTER | Graphics.HCENTER);
		bg.paint(g);
		int i = (bg.getWidth() - (cs.getWidth() + csw2)) / 2;
		// Shifts the label left by half the dots' width, so the label and the dots are centred in
		// the panel as a pair.
		cs.position(bg.getMiddleX() - csw2 / 2, bg.getMiddleY() - 20, Graphics.VCENTER | Graphics.HCENTER);
		cs.paint(g);
		g.setFont(Config.FONT_24);
		g.setColor(0xffffff);
		g.drawString(s, cs.getRight() + 4, cs.getBottom(), Graphics.BOTTOM | Graphics.LEFT);
		// Restores the canvas default font after the dots are drawn with FONT_24.
		g.setFont(GameCanvas.font);
		
		btn.position(bg.getMiddleX(), bg.getBottom() - 10, Graphics.BOTTOM | Graphics.HCENTER);
		btn.paint(g);
	}

	private void runstep() {
		// Steps once every six frames. num goes 1, 2, 3, then is set to -1 and becomes 0 on the
		// next step, so s shows one, two, three and then no dots before repeating.
		if (count++ % 6 == 0) {
			num++;
			s = "";
			for (int i = 0; i < num; i++)
				s += "\u00b7";
			if (num >= 3)
				num = -1;
		}
	}
	public void setQueue(int i){
		if(cs!=null){
			cs.setString("当前排队位置第 \u00a4ff0000"+i+"\u00a4ffffff 位，正在登录中");
		}
	}
	public void run() {
		if (System.currentTimeMillis() - currenttime > 1000) {
			currenttime = System.currentTimeMillis();
			try {
				GameManage.net.sendData(GameConfig.ACOM_QUEUE);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		runstep();
	}

	public void end() {
		removeReply();
		if (bg != null)
			bg.clear();
	}

	private void removeReply() {
		if (GameManage.net != null)
			GameManage.net.removeReply(String.valueOf(GameConfig.ACOM_QUEUE));
	}

	private void exit() {
		GameManage.net.close();
		GameManage.remove(this);
	}

	public void pointerPressed(int x, int y) {
		if (btn.collideWish(x, y)) {
			btn.push(true);
		}
	}

	public void pointerReleased(int x, int y) {
		// The action fires only if the press started on the button and the release is also on it;
		// push is cleared either way.
		if (btn.ispush()) {
			if (btn.collideWish(x, y)) {
				btn.action();
			}
		}
		btn.push(false);
	}

	private class CloseBtn extends GlassButton {

		public Image getWordImage() {
			return getImage("word_close.png", 7);
		}

		public void action() {
			OutMedia.playVoice((byte) 3, 1);
			GameQueue.this.exit();
		}

	}

	/**
	 * 排队监听器
	 * 
	 */
	public class QueueReply implements NetReply {

		public String getKey() {
			return String.valueOf(GameConfig.ACOM_QUEUE);
		}

		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				// The server's value is zero-based, so 0 is shown as position 1.
				int index = gdis.readShort();
				setQueue(index+1);
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

	}
}
