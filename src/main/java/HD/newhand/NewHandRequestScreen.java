/*
 * Module that offers the tutorial on a centred plate with a description and two buttons. Skip
 * removes the module and saves state 3. Start removes it, runs init for each area whose flag is 1,
 * and saves state 2. A press reaches the plate only when it lands on the plate; release and drag
 * are always passed on.
 */
package HD.newhand;

import HD.newhand.connect.equipment_block.EquipmentBlockManage;
import HD.newhand.connect.task_block.TaskBlockManage;
import HD.newhand.connect.tranfer_block.TranferBlockManage;
import HD.newhand.connect.useitem_block.UseItemBlockManage;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;

import JObject.ImageObject;
import JObject.JObject_2;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * 用于进入新手
 */
public class NewHandRequestScreen extends engineModule.Module {
	private Plate plate;
	
	public NewHandRequestScreen() {
		//描述
		StringBuffer sb = new StringBuffer();
		sb.append("· 新手教学会指导您该游戏最基本操作，如任务、装备、使用道具等。$");
		sb.append("· 如果您之前有RPG游戏经验，可以直接跳过该教程。$");
		sb.append("· 教学过程中可以点触右上角“跳过”按钮终止教程，终止后教程将不再出现。");
		plate = new Plate(sb.toString(), GameCanvas.width>>1, GameCanvas.height>>1, Graphics.HCENTER|Graphics.VCENTER);
	}
	
	public void paint(Graphics g) {
		plate.paint(g);
	}
	
	public void pointerPressed(int x, int y) {
		// Release and drag go through without a hit test, so the plate also gets a release that
		// happens outside it.
		if(plate.collideWish(x, y)) plate.pointerPressed(x, y);
	}
	
	public void pointerReleased(int x, int y) {
		plate.pointerReleased(x, y);
	}
	
	public void pointerDragged(int x, int y) {
		plate.pointerDragged(x, y);
	}
	
	/**
	 * Null check allows end before the plate exists.
	 */
	public void end() {
		if(plate!=null) plate.clear();
	}
	
	/**
	 * 主层
	 */
	private class Plate extends InfoPlate {
		public Plate(String context, int x, int y, int anchor) {
			super(x, y, 368, anchor);
			//设置背景
			super.setBgImage(getImage("rect13.png", 5));
			super.setTitle(new ImageObject(getImage("word_newhand_title.png", 7)));
			super.setContext(new Center(context));
			//logo
			CString bottom = new CString(Config.FONT_24, "众神之殿公告板");
			bottom.setInsideColor(0xffffff);
			super.setBottomContext(bottom);
			//按钮
			super.addFunctionBtn(new CancelBtn());
			super.addFunctionBtn(new ConfirmBtn());
		}
		
		/**
		 * 跳过按钮
		 */
		private class CancelBtn extends GlassButton {
			public Image getWordImage() {
				return getImage("word_skip.png", 7);
			}

			public void action() {
				//音效
				OutMedia.playVoice((byte)3, 1);
				//移除本层
				GameManage.remove(NewHandRequestScreen.this);
				//放弃
				NewHandManage.newhandstate = 3;
				NewHandManage.saveState();
			}
		}
		
		/**
		 * 启动按钮
		 */
		private class ConfirmBtn extends GlassButton {
			public Image getWordImage() {
				return getImage("word_open.png", 7);
			}

			public void action() {
				//音效
				OutMedia.playVoice((byte)4, 1);
				//移除本层
				GameManage.remove(NewHandRequestScreen.this);
				//激活的区域
				if(NewHandManage.block[0]==1) TaskBlockManage.init();//1 任务
				if(NewHandManage.block[1]==1) UseItemBlockManage.init();//2 使用道具
				if(NewHandManage.block[2]==1) EquipmentBlockManage.init();//3 设备装备
				if(NewHandManage.block[3]==1) TranferBlockManage.init();//4 传送
				//新手状态切换
				NewHandManage.newhandstate = 2;
				NewHandManage.saveState();
			}

		}

		/**
		 * 条目
		 */
		private class Center extends JObject_2 {
			//条头
			private ImageObject title_strip;
			private CString title_word;
			//描述
			private CString context;

			/**
			 * @param context:描述
			 */
			public Center(String context) {
				// The body takes the plate's width and a fixed 208 height. The text wraps 64 px
				// narrower because it is drawn 32 px in from the left.
				initialization(x, y, Plate.this.getWidth(), 208, anchor);
				title_strip = new ImageObject(getImage("name_strip.png", 5));
				title_word = new CString(Config.FONT_24, "说明");
				title_word.setInsideColor(0xffffff);
				//描述
				this.context = new CString(Config.FONT_22, context, getWidth()-64, 8);
				this.context.setInsideColor(0xffffff);
			}

			public void paint(Graphics g) {
				//条头
				title_strip.position(getLeft()+6, getTop(), Graphics.TOP|Graphics.LEFT);
				title_strip.paint(g);
				// The word sits 36 px into the strip and is centred on its height.
				title_word.position(title_strip.getLeft()+36, title_strip.getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
				title_word.paint(g);
				//描述
				context.position(getLeft()+32, title_strip.getBottom()+8, Graphics.TOP|Graphics.LEFT);
				context.paint(g);
			}

		}
	}

}
