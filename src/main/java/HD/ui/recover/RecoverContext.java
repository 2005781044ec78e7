/*
 * Holds the HP and MP recovery panels for the restore dialog. Each panel is filled from a server
 * stream, and their costs are summed for the money check.
 */
package HD.ui.recover;

import JObject.JObject_2;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import jalteRen.GameDataInputStream;

public class RecoverContext extends JObject_2 {
	private RecoverHpMp hp = new RecoverHpMp();
	private RecoverHpMp mp = new RecoverHpMp();

	public RecoverContext() {
		// The height leaves 25 pixels between the panels, because paint anchors hp to the top edge
		// and mp to the bottom edge.
		super.initialization(x, y, hp.getWidth(), hp.getHeight()
				+ mp.getHeight() + 25, anchor);
	}

	public void paint(Graphics g) {
		hp.position(getLeft(), getTop(), Graphics.LEFT | Graphics.TOP);
		hp.paint(g);
		mp.position(getLeft(), getBottom(), Graphics.LEFT | Graphics.BOTTOM);
		mp.paint(g);
	}

	/**
	 * Reads three shorts in order: current, maximum and cost. The amount restored is the gap, so
	 * 80 of 200 restores 120. A read failure is only printed, and the panel keeps its previous
	 * values.
	 */
	public void addHp(GameDataInputStream gdis) {
		try {
			int cur = gdis.readShort();
			int max = gdis.readShort();
			int money = gdis.readShort();
			hp.setTitle("体力");
			hp.setMax(max);
			hp.setTitle2("HP");
			hp.setCurrent(cur);
			hp.setReceive(max);
			hp.setRecover(max - cur);
			hp.setMoney(money);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void addMp(GameDataInputStream gdis) {
		try {
			int cur = gdis.readShort();
			int max = gdis.readShort();
			int money = gdis.readShort();
			mp.setTitle("魔力");
			mp.setMax(max);
			mp.setTitle2("MP");
			mp.setCurrent(cur);
			mp.setReceive(max);
			mp.setRecover(max - cur);
			mp.setMoney(money);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public int getMoney() {
		return hp.getMoney() + mp.getMoney();
	}

	protected void released() {
		hp.clear();
		mp.clear();
	}
}
