/*
 * Shows a 320 by 264 preview of a player: the unit animation scaled twice over in the center and
 * six equipment slots around it. An empty slot shows its grey side label instead. loadRole reloads
 * the animation and builds the job and constellation texts, but paint draws neither text.
 */
package HD.screen.figure.area;

import HD.UnitAction;
import HD.data.JobData;
import HD.data.instance.Player;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.pack.ItemBlock;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;

/**
 * 角色预览区域
 */
public class PlayerPreviewArea extends JObject_2 {
	private final byte BLOCK_DELAY = 92;
	/**
	 * Left and top offsets for each slot. x = 16 is the left column and x = 238 the right, with
	 * rows at 0, 92 and 184, so slots 0, 1 and 5 sit on the left and slots 2, 3 and 4 on the
	 * right. Row i pairs with label i.
	 */
	private final int[][] POSITION = { { 16, 0 }, { 16, 92 }, { 238, 0 },
			{ 238, 92 }, { 238, 184 }, { 16, 184 } };
	private final String[] EQUIP_SIDE_DESCRIPTION = { "武器", "副手", "头盔", "盔甲",
			"靴子", "饰品" };

	private CString constellation;
	private CString job;

	private ItemBlock[] equipments;

	private CString[] description;

	private UnitAction unitAction;

	public PlayerPreviewArea() {
		initialization(x, y, 320, 264, anchor);
		// The array lengths follow the label list, so POSITION must have at least as many rows.
		equipments = new ItemBlock[EQUIP_SIDE_DESCRIPTION.length];
		for (int i = 0; i < equipments.length; i++)
			equipments[i] = new ItemBlock();
		description = new CString[EQUIP_SIDE_DESCRIPTION.length];
		for (int i = 0; i < description.length; i++) {
			description[i] = new CString(Config.FONT_16, EQUIP_SIDE_DESCRIPTION[i]);
			description[i].setInsideColor(0x949393);
		}
		unitAction=new UnitAction();
		unitAction.setScale(2.0f, 2.0f);
	}

	public void loadRole(Player p) {
		unitAction.reload(p);
		job = new CString(Config.FONT_14, JobData.getName(p.getJob()));
		job.setInsideColor(0xffffff);
		constellation = new CString(Config.FONT_14, p.getConstellation());
		constellation.setInsideColor(0xffffff);
	}

	public void loadEquipment() {

	}

	public void paint(Graphics g) {
		for (int i = 0; i < equipments.length; i++) {
			equipments[i].position(getLeft() + POSITION[i][0], getTop()
					+ POSITION[i][1], 0x14);
			equipments[i].paint(g);
			// A label is drawn centered on its slot only while that slot holds no item.
			if (!equipments[i].hasItem()) {
				description[i].position(equipments[i].getMiddleX(),
						equipments[i].getMiddleY(), 0x03);
				description[i].paint(g);
			}
		}
		if (unitAction != null) {
			unitAction.position(getMiddleX(), getMiddleY(), 0x03);
			unitAction.paint(g);
		}
	}
}
