/*
 * Shows item details for a pack item and, optionally, the equipped item it is compared with,
 * loaded over the network in two steps. init registers a reply and requests the pack item. That
 * reply builds the pack panel and, unless single, registers a second reply and requests the
 * equipment on the given side. While later is set, a loading placeholder is drawn instead of the
 * panels. A press outside both panels closes the module on release.
 */
package HD.screen.data;

import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.ui.PropDescribe;

import JObject.JObject_2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;
import other.GameConfig;

public class EquipmentCompareScreen extends JObject_2 {

	private Describe pdPack;

	/**
	 * Position kept from init for the pack panel, which is only built later inside the reply.
	 */
	private int ix, iy, ianchor;

	private Describe pdEquipment;

	// 装备侧
	private int equipmentSide;

	/**
	 * Non-null while a reply is awaited; finish() becomes true once it is cleared.
	 */
	private Later later;

	/**
	 * Set by a press that hits neither panel; the next release then unloads the module.
	 */
	private boolean notouch;

	private int mercenaryCode;

	/**
	 * True for the constructors without an equipment side, which show the pack item alone.
	 */
	private boolean single;

	public EquipmentCompareScreen(int mercenaryCode, int packPropCode, int x,
			int y, int anchor) {
		single = true;
		init(mercenaryCode, packPropCode, 0, x, y, anchor);
	}

	public EquipmentCompareScreen(int mercenaryCode, int packPropCode,
			byte equipmentSide, int x, int y, int anchor) {
		single = false;
		init(mercenaryCode, packPropCode, equipmentSide, x, y, anchor);
	}

	public EquipmentCompareScreen(int packPropCode, int x, int y, int anchor) {
		single = true;
		init(0, packPropCode, 0, x, y, anchor);
	}

	public EquipmentCompareScreen(int packPropCode, byte equipmentSide, int x,
			int y, int anchor) {
		single = false;
		init(0, packPropCode, equipmentSide, x, y, anchor);
	}

	private void init(int mercenaryCode, int packPropCode, int equipmentSide,
			int x, int y, int anchor) {

		ix = x;
		iy = y;
		ianchor = anchor;

		this.equipmentSide = equipmentSide;

		later = new Later();

		this.mercenaryCode = mercenaryCode;

		try {

			// The reply is registered before the request goes out, so the response always has a
			// handler.
			GameManage.net.addReply(new PackCheckReply());

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GameDataOutputStream gdos = new GameDataOutputStream(baos);

			// Request layout: byte 1, then the pack item's int code.
			gdos.writeByte((byte) 1);
			gdos.writeInt(packPropCode);

			byte[] array = baos.toByteArray();
			GameManage.net.sendData(GameConfig.ACOM_ITEMINFO, array);
		} catch (Exception e) {
			// On failure later stays set, so the placeholder keeps showing.
			e.printStackTrace();
		}
	}

	public boolean finish() {
		return later == null;
	}

	public void paint(Graphics g) {

		if (later != null)
			later.paint(g);
		else {

			if (pdPack != null)
				pdPack.paint(g);

			if (pdEquipment != null)
				pdEquipment.paint(g);

		}
	}

	public boolean collideWish(int x, int y) {
		return (pdPack != null && pdPack.collideWish(x, y))
				|| (pdEquipment != null && pdEquipment.collideWish(x, y));
	}

	protected void released() {
		if (pdPack != null)
			pdPack.clear();
		if (pdEquipment != null)
			pdEquipment.clear();
	}

	public void pointerPressed(int x, int y) {

		if (pdPack != null && pdPack.collideWish(x, y))
			pdPack.pointerPressed(x, y);
		else if (pdEquipment != null && pdEquipment.collideWish(x, y))
			pdEquipment.pointerPressed(x, y);
		else
			notouch = true;
	}

	public void pointerReleased(int x, int y) {

		// Releases go to both panels so either can end a press that began on it.
		if (pdPack != null)
			pdPack.pointerReleased(x, y);

		if (pdEquipment != null)
			pdEquipment.pointerReleased(x, y);

		if (notouch)
			GameManage.loadModule(null);
	}

	public void pointerDragged(int x, int y) {
		if (pdPack != null)
			pdPack.pointerDragged(x, y);
		if (pdEquipment != null)
			pdEquipment.pointerDragged(x, y);
	}

	private class PackCheckReply implements NetReply {

		public String getKey() {
			return String.valueOf(GameConfig.ACOM_ITEMINFO);
		}

		public void readData(ByteArrayInputStream bais) {

			// 是否显示装备数据
			boolean success = false;

			try {

				GameDataInputStream gdis = new GameDataInputStream(bais);

				// Response layout: type byte 1, then status byte; status 0 is followed by the item
				// data that Describe reads from the same stream.
				switch (gdis.readByte()) {
				case 1:
					switch (gdis.readByte()) {
					case 0:

						pdPack = new Describe(true, gdis, ix, iy, ianchor);

						if (!single)
							success = true;
						else
							success = false;
						break;

					case 1:
						MessageBox.getInstance().sendMessage("物品信息错误");
						GameManage.loadModule(null);
						break;
					}
					break;
				}

				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Both replies share the ACOM_ITEMINFO key, so this one is removed before the
			// equipment reply is registered.
			GameManage.net.removeReply(getKey());

			if (success) {
				try {

					GameManage.net.addReply(new EquipmentCheckReply());

					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					GameDataOutputStream gdos = new GameDataOutputStream(baos);

					// A mercenaryCode of 0 sends type 2 with the side only; any other value sends
					// type 11 with the code and then the side.
					if (mercenaryCode == 0) {
						gdos.writeByte((byte) 2);
						gdos.writeByte(equipmentSide);
					} else {
						gdos.writeByte((byte) 11);
						gdos.writeInt(mercenaryCode);
						gdos.writeByte(equipmentSide);
					}

					byte[] array = baos.toByteArray();
					GameManage.net.sendData(GameConfig.ACOM_ITEMINFO,
							array);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// In single mode the pack panel appears without its title image, since there is
				// nothing to compare against.
				later = null;
				if (pdPack != null)
					pdPack.noTitle();
			}
		}
	}

	/**
	 * Adds a title image, for pack or equipment, near the top right of the describe panel.
	 */
	private class Describe extends PropDescribe {

		private Image word;

		public Describe(boolean pack, GameDataInputStream gdis, int x, int y,
				int anchor) {
			super(gdis, x, y, anchor);
			word = pack ? getImage("word_describe_pack.png", 7)
					: getImage("word_describe_equipment.png", 7);
		}

		public void noTitle() {
			word = null;
		}

		public void paint(Graphics g) {

			super.paint(g);

			if (word != null)
				g.drawImage(word, getRight() - 32, getTop() + 4,
						VCENTER | RIGHT);
		}
	}

	private class EquipmentCheckReply implements NetReply {

		public String getKey() {
			return String.valueOf(GameConfig.ACOM_ITEMINFO);
		}

		public void readData(ByteArrayInputStream bais) {

			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);

				byte type = gdis.readByte();

				switch (type) {
				case 2:
					switch (gdis.readByte()) {
					case 0:
						// The equipment panel sits 8 pixels left of the pack panel, with its top
						// right corner aligned to that gap.
						pdEquipment = new Describe(false, gdis, pdPack.getLeft() - 8,
								pdPack.getTop(), TOP | RIGHT);
						later = null;
						break;

					// A sub-type 2 error closes the module, as a sub-type 11 error also does.
					case 1:
						MessageBox.getInstance().sendMessage("物品信息错误");
						GameManage.loadModule(null);
						break;
					}
					break;
				case 11:
					switch (gdis.readByte()) {
					case 0:
						pdEquipment = new Describe(false, gdis, pdPack.getLeft() - 8,
								pdPack.getTop(), TOP | RIGHT);
						later = null;
						break;

					// For type 11, any non-zero status counts as an error.
					default:
						MessageBox.getInstance().sendMessage("物品信息错误");
						GameManage.loadModule(null);
						break;
					}
					break;
				}

				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Removed after handling, so no handler stays bound to the shared key.
			GameManage.net.removeReply(getKey());
		}
	}
}
