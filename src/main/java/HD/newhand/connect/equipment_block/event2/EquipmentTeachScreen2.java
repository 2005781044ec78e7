/*
 * Guide screen with one TouchEquipment step, which receives this screen and its public EquipScreen
 * field. Finishing the step lets EquipmentBlockManage drop the screen.
 */
package HD.newhand.connect.equipment_block.event2;

import HD.newhand.NewHandScreen;
import HD.newhand.connect.equipment_block.EquipmentBlockManage;
import HD.screen.figure.screen.EquipScreen;

/**
 * 装备引导2：点击装备
 */
public class EquipmentTeachScreen2 extends NewHandScreen {
	public EquipScreen manage;

	public EquipmentTeachScreen2(EquipScreen manage) {
		this.manage = manage;
		add(new TouchEquipment(this));
	}

	protected void finish() {
		EquipmentBlockManage.remove(this);
	}
}
