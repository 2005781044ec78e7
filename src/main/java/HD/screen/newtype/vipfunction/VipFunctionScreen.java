/*
 * A VIP function menu screen. It builds a list of buttons, sizes a centred plate to hold them in a
 * grid six columns wide, and sends one request to the server as it is constructed. The plate holds
 * a title, a close button and a content area with cells 96 wide and 144 tall. Touch input goes
 * from the screen to the plate, and a release on a pressed button removes the screen and then runs
 * that button's action.
 */
package HD.screen.newtype.vipfunction;

import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.SendStream;
import HD.ui.fitting.GlassRectButton;

import JObject.JObject_2;

import engineModule.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import jalteRen.GameDataOutputStream;

import ui.OutMedia;

public class VipFunctionScreen extends engineModule.Module {
	private Plate plate;
	private final byte COLUMN_SIZE=6;
	private final int COL_WIGHT=96,ROW_HEIGHT=144;
	private Vector menu=new Vector();
	public VipFunctionScreen() {
		initBtns();
		int row;
		// The row count is the number of buttons divided by six, rounded up: one button gives 1
		// row and seven give 2.
		if(menu.size()%COLUMN_SIZE==0){
			row=menu.size()/COLUMN_SIZE;
		}else{
			row=menu.size()/COLUMN_SIZE+1;
		}
		plate=new Plate(row);
		// A failure while building or sending the request is only printed, and the screen still
		// opens.
		try {
			SendStream ss=new SendStream();
			GameDataOutputStream gdos=ss.getGdos();
			gdos.writeByte(1);
			gdos.writeShort(22);
			ss.send((byte)-52);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void initBtns() {
		// Center casts every entry to GlassRectButton, so each entry added to menu must be one.
		menu.add(new BankFunction());
	}
	@Override
	public void paint(Graphics g) {
		Config.renderBackGround(g);
		plate.paint(g);
	}
	private void exit(){
		GameManage.remove(this);
	}
	@Override
	public void pointerPressed(int x, int y) {
		if(plate.collideWish(x, y)) plate.pointerPressed(x, y);
	}
	@Override
	public void pointerReleased(int x, int y) {
		plate.pointerReleased(x, y);
	}
	@Override
	public void pointerDragged(int x, int y) {
		plate.pointerDragged(x, y);
	}
	private class Plate extends InfoPlate{
		private int row;
		public Plate(int row) {
			// The plate is 144 tall per row plus 80, so one row gives 224.
			super(GameCanvas.width >> 1, GameCanvas.height>>1, row*ROW_HEIGHT+80,
					Graphics.VCENTER | Graphics.HCENTER);
			this.row=row;
			addFunctionBtn(new CloseBtn());
			setTitle(new Title());
			// The content area is 80 narrower and 104 shorter than the plate.
			setContext(new Center(getWidth()-80,getHeight()-104));
		}
		private class Center extends JObject_2{

			public Center(int w, int h) {
				initialization(x, y, w, h, anchor);
			}
			@Override
			public void paint(Graphics g) {
				GlassRectButton btn;
				for(int i=0;i<menu.size();i++){
					btn=(GlassRectButton)menu.elementAt(i);
					// Item i goes to column i%6 and row i/6; for example, i=7 sits in column 1,
					// row 1, which is 96 px right of and 144 px below the top-left corner.
					btn.position(getLeft()+(i%COLUMN_SIZE)*COL_WIGHT, getTop()+(i/COLUMN_SIZE)*ROW_HEIGHT,Graphics.TOP|Graphics.LEFT);
					btn.paint(g);
				}
			}
			@Override
			public void pointerPressed(int x, int y) {
				int length=menu.size();
				GlassRectButton btn;
				for(int i=0;i<length;i++){
					btn=(GlassRectButton)menu.elementAt(i);
					if(btn.collideWish(x, y)){
						btn.push(true);
						break;
					}
				}
			}
			@Override
			public void pointerReleased(int x, int y) {
				int length=menu.size();
				GlassRectButton btn;
				for(int i=0;i<length;i++){
					btn=(GlassRectButton)menu.elementAt(i);
					// The action fires only if the button was pressed and the release is still
					// inside it, and exit() runs before action(). Buttons checked before the hit
					// lose their push state, and the loop stops at the hit.
					if(btn.ispush()&&btn.collideWish(x, y)){
						exit();
						btn.action();
						break;
					}
					btn.push(false);
				}
			}
			
		}
		private class Title extends JObject_2{
			private CString text=new CString(Config.FONT_BLOD_ITALIC_28 , " ● 会员功能列表");
			public Title() {
				text.setInsideColor(0xffffff);
				initialization(x,y,text.getWidth(),text.getHeight(),anchor);
			}
			@Override
			public void paint(Graphics g) {
				text.position(getLeft(), getMiddleY(),Graphics.LEFT|Graphics.VCENTER);
				text.paint(g);
			}
		}
		private class CloseBtn extends GlassButton{

			@Override
			public Image getWordImage() {
				return getImage("word_close.png", 7);
			}
			@Override
			public void action() {
				// Plays a sound, then removes the screen.
				OutMedia.playVoice((byte)3,1);
				exit();
			}
		}
	} 
}
