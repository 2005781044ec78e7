/*
 * Shows the item rewards: a title image with a BlockManage list laid out 50 px right of the
 * title's left edge and 10 px below it. Each added Prop gets its own RewardList in the block.
 * Callers add all props, then call blockinit once. run and the pointer handlers only forward to
 * the block.
 */
package HD.battle.ui.frame;

import HD.battle.ui.frame.rewardlab.BlockManage;
import HD.battle.ui.frame.rewardlab.RewardList;
import HD.data.prop.Prop;

import JObject.ImageObject;
import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;

public class BattleItemReward extends JObject_2 {

	private BlockManage block;
	private ImageObject imgtitle = new ImageObject(getImage("r_daoju.png", 12));

	public BattleItemReward(int x, int y, int anchor) {
		this.block = new BlockManage(100, x + 50, y + this.imgtitle.getHeight() + 10, 20);
		initialization(x, y, 600, 150, anchor);
	}

	@Override
	public void paint(Graphics g) {
		this.imgtitle.position(getLeft(), getTop(), 20);
		this.imgtitle.paint(g);
		// The block's position is recomputed from this object's bounds on each paint, using the
		// same offsets as at construction.
		this.block.position(getLeft() + 50, getTop() + this.imgtitle.getHeight() + 10, 20);
		this.block.paint(g);
	}

	public void run() {
		this.block.run();
	}

	public void add(Prop prop) {
		RewardList rl = new RewardList(getRight(), getMiddleY(), 6);
		rl.add(prop);
		this.block.add(rl);
	}

	public void blockinit() {
		this.block.init();
	}

	@Override
	public void pointerPressed(int x, int y) {
		this.block.pointerPressed(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		this.block.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		this.block.pointerDragged(x, y);
	}
}
