/*
 * Runs two steps in order, TouchEquipButton then EquipEnd, both sharing this screen's EquipScreen
 * field. EquipmentBlockManage removes the screen only after both steps have removed themselves.
 */
package HD.newhand.connect.equipment_block.event3;

import HD.newhand.NewHandScreen;
import HD.newhand.connect.equipment_block.EquipmentBlockManage;
import HD.screen.figure.screen.EquipScreen;

/**
 * 装备引导3：点击装上按钮，装备说明
 */
public class EquipmentTeachScreen3 extends NewHandScreen {
	public EquipScreen manage;

	public EquipmentTeachScreen3(EquipScreen manage) {
		this.manage = manage;
		add(new TouchEquipButton(this));
		add(new EquipEnd(this));
	}

	protected void finish() {
		EquipmentBlockManage.remove(this);
	}
}
