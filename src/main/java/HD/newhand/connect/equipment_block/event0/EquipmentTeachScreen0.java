/*
 * Guide screen with one TouchHead step, which is handed this screen and its public MapManage
 * field. Once the step removes itself, EquipmentBlockManage drops this screen.
 */
package HD.newhand.connect.equipment_block.event0;

import HD.newhand.NewHandScreen;
import HD.newhand.connect.equipment_block.EquipmentBlockManage;

import map.MapManage;

/**
 * 装备引导0：点击头像
 */
public class EquipmentTeachScreen0 extends NewHandScreen {
	public MapManage manage;

	public EquipmentTeachScreen0(MapManage manage) {
		this.manage = manage;
		add(new TouchHead(this));
	}

	protected void finish() {
		EquipmentBlockManage.remove(this);
	}
}
