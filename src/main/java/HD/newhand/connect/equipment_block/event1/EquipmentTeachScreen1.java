/*
 * Guide screen with one TouchEquipmentButton step, which receives this screen and its public
 * FigureScreen field. Finishing the step lets EquipmentBlockManage drop the screen.
 */
package HD.newhand.connect.equipment_block.event1;

import HD.newhand.NewHandScreen;
import HD.newhand.connect.equipment_block.EquipmentBlockManage;
import HD.screen.figure.screen.FigureScreen;

/**
 * 装备引导1：点击装备按钮
 */
public class EquipmentTeachScreen1 extends NewHandScreen {
	public FigureScreen manage;

	public EquipmentTeachScreen1(FigureScreen manage) {
		this.manage = manage;
		add(new TouchEquipmentButton(this));
	}

	protected void finish() {
		EquipmentBlockManage.remove(this);
	}
}
