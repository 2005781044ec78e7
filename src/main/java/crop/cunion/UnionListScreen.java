/*
 * A screen module that lists the props of type 38 from side 4 of the player's pack and lets the
 * player pick one. createRes shows a Later waiting display and builds a Pack, which registers a
 * reply handler and requests ACOM_PACKINFO. When the reply arrives, PackReply.event turns matching
 * props into SelectUnionlab cells, removes the screen if none matched, then clears later. Paint
 * and all pointer input act only after later is null. Each cell holds this screen and removes it
 * once its prop is chosen.
 */
package crop.cunion;

import HD.data.prop.Prop;
import HD.messagebox.Later;
import HD.order.ORDER_PACK;
import HD.screen.component.Bg;

import engineModule.GameCanvas;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import npc.RoleManage;
import npc.selectlist.SelectNpcManage;

import other.GameConfig;

public class UnionListScreen extends engineModule.Module {
	private SelectNpcManage selectlist;
	private int amount;
	private boolean finish;
	private Later later;
	private Pack pack;
	private RoleManage rolemg;
	private Bg bg;
	private int itemkey;
	
	public UnionListScreen(int key,RoleManage rolemg) {
		this.rolemg = rolemg;
		this.itemkey = key;
		bg = new Bg();
		selectlist = new SelectNpcManage(120, GameCanvas.width, GameCanvas.height >> 1,6);
	}

	public void createRes() {
		later = new Later();
		pack = new Pack();
	}

	public void paint(Graphics g) {
		// While the pack request is pending, only the waiting display is drawn. Afterwards the
		// background is centred on the canvas, and the list is drawn only if at least one prop
		// matched.
		if (later != null)
			later.paint(g);
		else {
			bg.position(GameCanvas.width>>1, GameCanvas.height>>1, 3);
			bg.paint(g);
			if (getNum() != 0) {
				selectlist.position(bg.getMiddleX(), bg.getMiddleY(), 3);
				selectlist.paint(g);
			}
		}
	}

	public void run() {
		selectlist.run();
	}

	public void pointerPressed(int x, int y) {
		if (later == null) {
			if (getNum() != 0)
				selectlist.pointerPressed(x, y);
		}
	}

	/**
	 * With an empty list, or on a release outside the background, the screen closes. A release
	 * inside is forwarded to the list, where a cell's collideselect may pick the prop.
	 */
	public void pointerReleased(int x, int y) {
		if (later == null) {
			if (getNum() == 0)
				GameManage.remove(this);
			else if (bg.collideWish(x, y))
				selectlist.pointerReleased(x, y);
			else
				GameManage.remove(this);
		}
	}

	public void pointerDragged(int x, int y) {
		if (later == null) {
			if (getNum() != 0) {
				if (bg.collideWish(x, y))
					selectlist.pointerDragged(x, y);
			}
		}
	}

	public void end() {
		bg.clear();
		selectlist.clear();
	}
	
	public int getNum(){
		return amount;
	}

	/**
	 * amount is never reset here, so it counts every matching prop across calls. Each match gets
	 * its own cell carrying the item key. selectlist.init runs only when something matched.
	 */
	private void initData(Vector objvec) {
		for (Enumeration e = objvec.elements(); e.hasMoreElements();) {
			Prop p = (Prop) e.nextElement();
			if (p.getType() == 38) {
				amount++;
				SelectUnionlab lab = new SelectUnionlab(GameCanvas.width, GameCanvas.height >> 1, 6,itemkey,this);
				lab.add(p);
				selectlist.add(lab);
			}
		}
		if (amount > 0) {
			selectlist.init();
		}
	}

	private class Pack {
		public PackReply packData = new PackReply();

		public Pack() {
			// The reply handler is registered before the request is sent. If sending throws, later
			// is cleared with amount still 0, so the bare background shows and the next release
			// closes the screen.
			GameManage.net.addReply(packData);
			try {
				GameManage.net.sendData(GameConfig.ACOM_PACKINFO);
			} catch (Exception e) {
				e.printStackTrace();
				later = null;
			}
		}

		private class PackReply extends ORDER_PACK {
			protected void event() {
				// A pack with no entries leaves amount at 0. Props of side 4 that are not of type
				// 38 also leave it at 0, and in both cases the screen removes itself.
				if (getAmounts() == 0)
					amount = 0;
				else{
					Vector tmp = getPropOfSide(4);
					initData(tmp);
				}
				if(amount == 0)
					GameManage.remove(UnionListScreen.this);
				later = null;
			}
		}
	}
}
