/*
 * Shows one prop as a tile: a background rect with the prop's content, name and level drawn over
 * it, plus optional parts for count, slot, bound-lock and legend effect. add builds every part
 * from a Prop and can be called again to rebuild, and remove drops the prop-derived parts. An
 * optional choice block, toggled by choiceInit and choiceClear, adds a checkbox at the top right
 * and moves the slot label beneath it.
 */
package HD.screen.component.propcomponent;

import HD.connect.PropShellConnect;
import HD.data.ItemData;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.effect.ReincarnationLightEffect;
import HD.layout.Component;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.fitting.PropContext;
import HD.ui.fitting.PropName;
import HD.ui.object.ChoiceBlock;
import HD.ui.object.PropRect;
import HD.ui.object.lv.LevelE;
import HD.ui.object.number.NumberC;

import JObject.ImageObject;

import javax.microedition.lcdui.Graphics;

public class PropBlock extends Component implements PropShellConnect {

	private PropRect bg;
	private PropName name;
	private Prop p;
	private ImageObject amountRect;
	private ImageObject lock;
	private PropContext context;
	private NumberC amounts;
	private LevelE level;
	private ChoiceBlock cb;
	private ReincarnationLightEffect effect;
	private CString slot;

	public PropBlock() {

		bg = new PropRect();

		initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
	}

	/**选择块接口**/

	public void choiceInit() {
		cb = new ChoiceBlock();
	}

	public void choiceClear() {
		cb = null;
	}

	public void select(boolean b) {
		if (cb != null)
			cb.select(b);
	}

	public boolean hasSelected() {
		// Without a choice block, the tile never counts as selected.
		return cb != null ? cb.hasSelected() : false;
	}

	/**选择块接口END**/

	public void paint(Graphics g) {

		// A pushed tile draws its background one pixel right and down, and every other part is
		// positioned from bg, so they all shift with it.
		if (ispush())
			bg.position(getMiddleX() + 1, getMiddleY() + 1, VCENTER | HCENTER);
		else
			bg.position(getMiddleX(), getMiddleY(), VCENTER | HCENTER);
		bg.paint(g);

		// context is null before add and after remove, so the effect, count and level are drawn
		// only while a prop is loaded.
		if (context != null) {
			context.position(bg.getMiddleX(), bg.getMiddleY() + 8, VCENTER
					| HCENTER);
			context.paint(g);

			if (effect != null) {
				effect.position(bg.getMiddleX(), bg.getBottom(), BOTTOM
						| HCENTER);
				effect.paint(g);
			}

			if (amounts != null && amountRect != null) {
				amountRect.position(context.getRight(), context.getBottom(),
						BOTTOM | RIGHT);
				amountRect.paint(g);

				amounts.position(amountRect.getMiddleX(),
						amountRect.getMiddleY(), HCENTER | VCENTER);
				amounts.paint(g);
			}

			if (level != null) {
				level.position(bg.getLeft() + 8, bg.getTop() + 6, LEFT | TOP);
				level.paint(g);
			}

		}

		if (name != null) {
			name.position(bg.getMiddleX(), bg.getBottom() - 4, BOTTOM | HCENTER);
			name.paint(g);
		}

		// With a checkbox in the corner, the slot label goes just below it; otherwise the label
		// takes that corner itself.
		if (cb != null) {
			cb.position(bg.getRight() - 2, bg.getTop() + 2, RIGHT | TOP);
			cb.paint(g);
			if (slot != null) {
				slot.position(cb.getRight(), cb.getBottom() + 2, RIGHT | TOP);
				slot.paint(g);
			}
		} else if (slot != null) {
			slot.position(bg.getRight() - 8, bg.getTop() + 6, RIGHT | TOP);
			slot.paint(g);
		}

		if (lock != null) {
			lock.position(bg.getLeft() + 8, bg.getTop() + 24, LEFT | TOP);
			lock.paint(g);
		}
	}

	public void push(boolean push) {
		// Pressing the tile also highlights the name.
		super.push(push);
		if (name != null)
			name.selected(push);
	}

	public Prop getProp() {
		return p;
	}

	/**
	 * Builds every part from p. Type 7 props never show a count, and a count of 1 or less is
	 * hidden. amounts, slot, lock and effect are cleared first and set again only when they apply.
	 */
	public void add(Prop p) {

		// Optional parts are reset first, so rebuilding with a prop that lacks them does not keep
		// stale ones. For example, a type 3 prop with 5 items shows "5", while 1 item shows no
		// count.
		this.p = p;
		amounts = null;
		slot = null;
		lock = null;
		effect = null;

		// 背景条
		amountRect = new ImageObject(getImage("rect10.png", 5));

		// 道具内容
		context = new PropContext(p);

		// 道具数量
		if (p.getType() != 7 && p.getAmounts() > 1)
			amounts = new NumberC(String.valueOf(p.getAmounts()));

		level = new LevelE();

		// The slot label appears only on type 7 props that are Equipment with a positive slot. A
		// slot of 2 shows "[2]".
		if (p.getType() == 7 && p instanceof Equipment) {
			Equipment e = (Equipment) p;
			if (e.getSlot() > 0) {
				slot = new CString(Config.FONT_16, "[" + e.getSlot() + "]");
				slot.setInsideColor(0xCCCCCC);
			}
		}

		level.set(String.valueOf(p.getLevel()));

		// 名称
		name = new PropName(p);

		// 是否绑定道具
		if (p.isBinging())
			lock = new ImageObject(getImage("lock.png", 5));

		if (ItemData.isLegend(p))
			effect = new ReincarnationLightEffect(4);
	}

	/**
	 * Rebuilds every part from the current prop, for example after its count or level has changed.
	 */
	public void updata() {
		if (p != null)
			add(p);
	}

	/**
	 * After this call context is null, so paint skips the count, effect and level even where their
	 * fields are still set.
	 */
	public void remove() {
		p = null;
		amountRect = null;
		amounts = null;
		context = null;
		level = null;
		name = null;
	}
}
