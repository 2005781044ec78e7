/*
 * Shows the guild treasury panel: a gold amount with an add button that opens a text input for an
 * amount, plus a close button that removes the module. A Later overlay is painted over the panel
 * until the finish flag in Data is true, and pointer input is ignored while the overlay exists.
 * logic runs after every paint and drops the overlay once finish is set. Data starts with finish
 * already true, so the overlay is cleared after the first paint.
 */
package HD.screen.guild.screen;

import AndroidInput.AndroidInput_2;
import AndroidInput.InputAction;

import HD.messagebox.Later;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.ui.fitting.GoldPrice;
import HD.ui.fitting.LineTitle;

import JObject.JObject_2;

import android.widget.EditText;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * 公会金库
 * 1.显示已存金额
 * 2.存款
 */
public class GuildBankScreen extends engineModule.Module {
	private Plate plate;
	private int code;
	private Data data;
	private Later later;
	private class Data{
		/**
		 * Controls the Later overlay: while it is false the overlay stays and input stays blocked.
		 */
		public boolean finish;
		public Data(){
			finish = true;
		}
	}
	public GuildBankScreen(int code){
		this.code = code;
		plate = new Plate();
		data = new Data();
		later = new Later();
	}
	@Override
	public void paint(Graphics g) {
		plate.paint(g);
		if(later != null){
			later.paint(g);
		}
		// Runs after drawing, so the overlay is shown for at least one frame before it is dropped.
		logic();
	}
	private void logic(){
		if(later != null && data != null && data.finish){
			later = null;
		}
	}
	@Override
	public void pointerPressed(int x, int y) {
		// The plate receives input only after later has been set to null.
		if(later == null && plate.collideWish(x, y)){
			plate.pointerPressed(x, y);
		}
		
	}
	@Override
	public void pointerReleased(int x, int y) {
		if(later == null){
			plate.pointerReleased(x, y);
		}
		
	}
	@Override
	public void pointerDragged(int x, int y) {
		if(later == null){
			plate.pointerDragged(x, y);
		}
		
	}
	@Override
	public void end() {
		if(plate != null){
			plate.clear();
		}
		
	}
	private void exit(){
		GameManage.remove(this);
	}
	private class Plate extends InfoPlate{
		private Center center;
		public Plate() {
			super(GameCanvas.width >> 1, GameCanvas.height >> 1, 320, 3);
			super.addFunctionBtn(new CloseBtn());
			center = new Center();
			super.setContext(center);
		}
		private class CloseBtn extends GlassButton{
			@Override
			public Image getWordImage() {
				return getImage("word_close.png", 7);
			}
			@Override
			public void action() {
				OutMedia.playVoice((byte) 3, 1);
				GuildBankScreen.this.exit();
			}
			
		}
		private class Center extends JObject_2{
			private LineTitle title;
			private AddBtn addBtn;
			private GoldPrice money;
			public Center(){
				title = new LineTitle(getImage("line2.png", 5), 48);
				money = new GoldPrice(0);
				title.setContext(money);
				addBtn = new AddBtn();
			}
			/**
			 * Adds m to the displayed amount, which starts at 0 from the constructor.
			 */
			public void add(int m){
				money.setPrice(money.getPrice() + m);
			}
			@Override
			public void paint(Graphics g) {
				title.position(getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
				title.paint(g);
				addBtn.position(getRight(), getMiddleY(), 10);
				addBtn.paint(g);
			}
			@Override
			public void pointerPressed(int x, int y) {
				if(addBtn.collideWish(x, y)){
					addBtn.push(true);
				}
			}
			@Override
			public void pointerReleased(int x, int y) {
				// The action runs only when the release lands on the button that was pressed; push
				// is reset on every release.
				if(addBtn.ispush() && addBtn.collideWish(x, y)){
					addBtn.action();
				}
				addBtn.push(false);
			}
			private class AddBtn extends GlassButton{
				@Override
				public Image getWordImage() {
					return getImage("word_add.png", 7);
				}
				@Override
				public void action() {
					OutMedia.playVoice((byte) 4, 1);
					new AndroidInput_2("请输入您要存入的金额", 16, new InputAction(){
						public void action(EditText et){
							// The entered text is trimmed, and a blank entry is ignored.
							String s = et.getText().toString();
							if(s != null){
								s = s.trim();
								if(!s.equals("")){
									
								}
							}
						}
					});
				}
			}
		}
		
	}
}
