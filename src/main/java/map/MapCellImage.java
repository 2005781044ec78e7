/*
 * Builds a CellManage for map 0 or 1 from Mapclass.dynamic and a tile sheet with 48x48 cells; the
 * sheet is removed from ImageReader once it has been passed, and other numbers return null.
 */
package map;

import HD.tool.ImageReader;

import map.mapcell.CellManage;

/** 地图碰撞区域 */
public class MapCellImage {
	public CellManage getCellManage(int _mapno) {
		CellManage manage;
		switch (_mapno) {
		case 0:
			Mapclass mc = new Mapclass();
			manage = new CellManage(mc.dynamic,
					ImageReader.getImage("map.png", 0x15), 48, 48);
			ImageReader.removeImage("map.png", 0x15);
			break;
		case 1:
			Mapclass mc1 = new Mapclass();
			manage = new CellManage(mc1.dynamic,
					ImageReader.getImage("mapb.png", 0x15), 48, 48);
			ImageReader.removeImage("mapb.png", 0x15);
			break;
		default:
			manage = null;
			break;
		}
		return manage;
	}
}
