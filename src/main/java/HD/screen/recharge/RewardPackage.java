/*
 * Builds and draws a titled panel of reward item icons in rows of up to six, with a decorative
 * line centred on its bottom edge, and opens an item's detail screen when its icon is tapped. The
 * constructor wraps each prop in an ItemBlock and sizes the panel height from the row count. Paint
 * lays everything out again on every call from the current position. A press marks one block and
 * the release acts only if that block is still under the pointer.
 */
package HD.screen.recharge;

import HD.data.prop.Prop;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.AnyItemInfo;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.pack.CompItem;
import HD.ui.pack.ItemBlock;

import JObject.ImageObject;
import JObject.JObject_2;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

public class RewardPackage extends JObject_2 {

	// 每行显示的道具数量上限
	private final byte LINE_LIMIT = 6;

	private CString title;// 标题
	private ItemBlock itemBlocks[];// 道具
	private ImageObject line;// 线条 装饰

	/**
	 * 构造方法
	 * 
	 * @param title 标题
	 * @param props 道具
	 * @param w     总宽度
	 */
	public RewardPackage(String title, Vector<Prop> props, int w) {

		this.title = new CString(Config.FONT_20, " · " + title + "：");
		this.title.setStyle(3);
		this.title.setColor(0x6666CC, 0xFFFFFF);

		itemBlocks = new ItemBlock[props.size()];
		for (int i = 0; i < itemBlocks.length; i++) {
			itemBlocks[i] = new ItemBlock();
			CompItem ci = new CompItem(props.elementAt(i));
			// Icons only; names are hidden so items fit the 70-pixel column pitch.
			ci.showName(false);
			itemBlocks[i].add(ci);
		}

		line = new ImageObject(getImage("line2.png", 5));

		// 纵向空间 动态计算
		int height = this.title.getHeight() + 8 + (itemBlocks.length > LINE_LIMIT
				? (itemBlocks.length % LINE_LIMIT == 0 ? itemBlocks.length / LINE_LIMIT
						: itemBlocks.length / LINE_LIMIT + 1) * 80
				: 72);

		initialization(x, y, w, height, anchor);
	}

	/**
	 * 渲染
	 */
	@Override
	public void paint(Graphics g) {

		title.position(getLeft(), getTop(), Graphics.LEFT | Graphics.TOP);
		title.paint(g);

		for (int i = 0; i < itemBlocks.length; i++) {
			// Column i % 6 steps 70 pixels and row i / 6 steps 80; item 7 sits at left + 78, title
			// bottom + 88.
			itemBlocks[i].position(getLeft() + 8 + i % LINE_LIMIT * 70,
					title.getBottom() + 8 + i / LINE_LIMIT * 80, Graphics.LEFT | Graphics.TOP);
			itemBlocks[i].paint(g);
		}

		line.position(getMiddleX(), getBottom(), Graphics.HCENTER | Graphics.VCENTER);
		line.paint(g);
	}

	//---------------------------------------------------
	// 触屏相关
	//---------------------------------------------------

	/**
	 * 动作方法
	 */
	private void action(Prop p) {

		// 进入道具详细信息界面
		GameManage.loadModule(new ItemInfoScreenData(new AnyItemInfo(p.getType(), p.getId())));
	}

	/**
	 * 按下屏幕方法
	 * 
	 * @param x 按下的x坐标值
	 * @param y 按下的y坐标值
	 */
	@Override
	public void pointerPressed(int x, int y) {

		for (int i = 0; i < itemBlocks.length; i++) {
			if (itemBlocks[i].collideWish(x, y)) {
				itemBlocks[i].push(true);
				// Stops at the first hit so overlapping blocks never both press.
				break;
			}
		}
	}

	/**
	 * 弹起屏幕方法
	 * 
	 * @param x 弹起的x坐标值
	 * @param y 弹起的y坐标值
	 */
	@Override
	public void pointerReleased(int x, int y) {

		for (int i = 0; i < itemBlocks.length; i++) {
			if (itemBlocks[i].ispush() && itemBlocks[i].collideWish(x, y)) {
				action(itemBlocks[i].getProp());
			}
			// Every block's pressed flag is cleared on release, even when the pointer slid off, so
			// no stale press triggers a later release.
			itemBlocks[i].push(false);
		}
	}
}
