/*
 * Shows a mercenary's details on a 480-wide info plate, with a fixed one-line hint under it. The
 * panel holds a PlayerInfo view that has two pages. The equip and status buttons swap places in
 * the plate's button bar, and each press also flips the panel's page. Neither button is shown
 * until addEquipment runs.
 */
package HD.mercenary_componemt;

import HD.data.instance.Mercenary;
import HD.data.prop.Equipment;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.fitting.PlayerInfo;

import JObject.JObject_2;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ui.OutMedia;

/**
 * 雇佣兵界面
 */
public class MercenaryInfo extends InfoPlate {
	//各个信息
	private Mercenary mercenary;
	/**
	 * Panel built at the plate's width and 345 high. Both button actions call its change(), so it
	 * and the visible button stay in step only if nothing else flips it.
	 */
	private PlayerInfo info;
	//按钮
	private EquipBtn equipBtn;
	/**
	 * Created once and reused. Each button's action adds the other one, so the two instances
	 * alternate in the button bar.
	 */
	private StatusBtn statusBtn;
	
	public MercenaryInfo(Mercenary mercenary, int x, int y, int anchor) {
		//背景 
		super(x, y, 480, anchor);
		this.mercenary = mercenary;
		info = new PlayerInfo(this.mercenary, getWidth(), 345);
		//按钮
		equipBtn = new EquipBtn();
		statusBtn = new StatusBtn();
		
		super.setContext(info);
		super.setBottomContext(new RightBottom());
	}
	
	public Mercenary getMercenary() {
		return mercenary;
	}
	
	/**
	 * Gives the items to the panel, then shows the equip button. The status button appears only
	 * after that button is pressed.
	 */
	public void addEquipment(Equipment[] equips) {
		info.addEquipInfo(equips);
		addFunctionBtn(equipBtn);
	}
	
	/**
	 * 状态页
	 */
	private class StatusBtn extends GlassButton {
		public Image getWordImage() {
			return getImage("word_status.png", 7);
		}

		/**
		 * Removes itself before adding equipBtn, so only one of the pair is in the bar after each
		 * press.
		 */
		public void action() {
			//音效
			OutMedia.playVoice((byte)4, 1);
			//移除按钮
			MercenaryInfo.this.removeFunctionBtn(this);
			//加入装备页
			MercenaryInfo.this.addFunctionBtn(equipBtn);
			//页面改变
			info.change();
		}
	}
	
	/**
	 * 装备页
	 */
	private class EquipBtn extends GlassButton {
		public Image getWordImage() {
			return getImage("word_equip.png", 7);
		}

		public void action() {
			//音效
			OutMedia.playVoice((byte)4, 1);
			//移除按钮
			MercenaryInfo.this.removeFunctionBtn(this);
			//加入状态页
			MercenaryInfo.this.addFunctionBtn(statusBtn);
			//页面改变
			info.change();
		}
	}
	
	/**
	 * 提示语句
	 */
	private class RightBottom extends JObject_2 {
		private CString front = new CString(Config.FONT_16, "您可以在");
		private CString center;
		private CString back;
		
		public RightBottom() {
			//config
			front.setInsideColor(0xffffff);
			center = new CString(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, 18), "“装备界面”");
			center.setInsideColor(0xffffff);
			back = new CString(Config.FONT_16, "为雇佣兵换上新装备！");
			back.setInsideColor(0xffffff);

			// Takes the inherited x, y and anchor as they stand. The width is the sum of all three
			// string widths, and the height is front's height only, though center uses a bold 18
			// font.
			int x = super.x;
			int y = super.y;
			int i = front.getWidth()+center.getWidth();
			initialization(x, y, i+back.getWidth(), front.getHeight(), anchor);
		}

		/**
		 * Each piece is placed at the right edge of the one before and centred on its middle, so
		 * the three strings read as one line.
		 */
		public void paint(Graphics g) {
			//left
			front.position(getLeft(), getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
			front.paint(g);
			//center
			center.position(front.getRight(), front.getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
			center.paint(g);
			//right
			back.position(center.getRight(), center.getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
			back.paint(g);
		}
	}

}
