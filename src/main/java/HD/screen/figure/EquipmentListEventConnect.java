/*
 * Lets an equipment list tell its owner about single and double touches on an item.
 */
package HD.screen.figure;

/**
 * 装备列表的点选通知：单击与双击。
 */
public interface EquipmentListEventConnect {
	public void onceTouch(EquipmentItem item);
	public void twiceTouch(EquipmentItem item);
}
