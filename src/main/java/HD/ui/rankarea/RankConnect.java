package HD.ui.rankarea;

import HD.ui.rankarea.component.RankComponent;

import JObject.JObject_2;

import javax.microedition.lcdui.Image;

/**
 * 一种排行榜：收下排行条目，给出各列的位置与榜名图片。
 */
public abstract class RankConnect extends JObject_2 {

	/**加入一条排行，非本榜种类的条目不收*/
	public abstract void add(RankComponent rc);

	/**各列中心相对于左边的位置*/
	public abstract int[] getSide();

	/**榜名图片*/
	public abstract Image getRankName();
}
