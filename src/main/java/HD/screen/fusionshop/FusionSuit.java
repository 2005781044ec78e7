/*
 * Set data built up by add calls. Parts and bonuses are appended in call order to Vectors that the
 * getters return directly, so callers see, and can change, the live lists.
 */
package HD.screen.fusionshop;

import java.util.Vector;

/**
 * 融合物品的套装：套装名、各部件与按件数生效的套装属性。
 */
public class FusionSuit {
	private String name;
	/**
	 * Both lists start empty and are never null, so readers can iterate them without a check.
	 */
	private Vector<FusionSuitItem> suitItems = new Vector<FusionSuitItem>();
	private Vector<FusionSuitStatus> suitItemStatus = new Vector<FusionSuitStatus>();

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }

	public Vector<FusionSuitItem> getSuitItems() { return suitItems; }
	public void addSuitItem(FusionSuitItem item) { suitItems.addElement(item); }

	public Vector<FusionSuitStatus> getSuitItemStatus() { return suitItemStatus; }
	public void addSuitItemStatus(FusionSuitStatus status) { suitItemStatus.addElement(status); }
}
