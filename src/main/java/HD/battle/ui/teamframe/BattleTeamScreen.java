/*
 * Shows a centred dialog where the player sets the battle order, with a Later animation drawn over
 * it until loading is done. run polls teamframe.finish() each cycle; once it returns true, later
 * is cleared, and only then do the pointer handlers pass input to the plate and its centre panel.
 * Building the Plate builds its Center, which creates teamframe, so teamframe exists before run
 * first reads it. Confirm sends and saves the order through teamframe; cancel unloads the module.
 */
package HD.battle.ui.teamframe;

import HD.messagebox.Later;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;

import JObject.JObject_2;

import engineModule.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

public class BattleTeamScreen extends engineModule.Module {
	/**
	 * Static and created only when null, so every instance of this screen shares one vector.
	 */
	public static Vector teamsite;
	private BattleTeamframe teamframe;
	private boolean finish;
	private Plate plate;
	private Later later;
	
	public static final String BattleTeamQue  = "BattleQue";
	
	
	public BattleTeamScreen() {
		
		if(teamsite == null){
			teamsite = new Vector();
		}
		plate = new Plate(GameCanvas.width>>1,GameCanvas.height>>1,Graphics.VCENTER | Graphics.HCENTER);
		later = new Later();
	}
	
	public void paint(Graphics g) {
		Config.renderBackGround(g);
		plate.paint(g);
		if(later != null){
			later.movement();
			later.paint(g);
		}
	}
	
	
	public void run() {
		if(later != null){
			// Clearing later is the single switch that unblocks input in every handler below.
			if(teamframe.finish()){
				later = null;
			}
		}
	}
	
	public void pointerPressed(int x, int y) {
		
		if(later == null && plate.collideWish(x, y)){
			plate.pointerPressed(x, y);
		}
	}
	
	public void pointerReleased(int x, int y) {
		if(later == null){
			plate.pointerReleased(x, y);
		}
	}
	
	public void pointerDragged(int x, int y) {
		if(later == null){
			plate.pointerDragged(x, y);
		}
	}
	
	public void end() {
		if(plate != null){
			plate.clear();
		}
		
	}
	
	
	public class Plate extends InfoPlate{

		/**
		 * Lets Center hand the enclosing plate to BattleTeamframe, so the frame can reach this
		 * plate, for example to call setText.
		 */
		public Plate  pt = this;
		private CString bottom;
		
		public Plate(int x, int y, int anchor) {
			super(x, y, 380, anchor);

			super.setBgImage(getImage("rect13.png", 5));
			CString toptitle = new CString(Config.FONT_24, "● 设置战斗序列");
			toptitle.setInsideColor(0xffffff);
			super.setTitle(toptitle);
			bottom = new CString(Config.FONT_24,"");
			super.setContext(new Center());
			bottom.setInsideColor(0xffffff);
			super.setBottomContext(bottom);

			super.addFunctionBtn(new CancelBtn());
			super.addFunctionBtn(new ConfirmBtn());
		}
		
		public void setText(String s){
			bottom.setString(s);
		}
		
		private class CancelBtn extends GlassButton{

			public Image getWordImage() {
				return getImage("word_return.png", 7);
			}

			public void action() {
				OutMedia.playVoice((byte) 3,1);
				// Loading a null module leaves this screen without saving the order.
				GameManage.loadModule(null);
			}
		}
		
		private class ConfirmBtn extends GlassButton{

			public Image getWordImage() {
				return getImage("word_confirm.png", 7);
			}

			public void action() {
				OutMedia.playVoice((byte) 4,1);
				
				// Sends the finished order first, then saves it.
				teamframe.finishSend();
				teamframe.save();
				
			}
		}
		
		private class Center extends JObject_2{

			public Center() {
				// The centre area is the plate's full width and a fixed 250 pixels high.
				initialization(x, y, Plate.this.getWidth(), 250, anchor);
				teamframe = new BattleTeamframe(getWidth(), getHeight(), pt);
			}

			public void paint(Graphics g) {
				// Anchor 0x14 is TOP|LEFT, pinning the team frame to this area's top-left corner.
				teamframe.position(getLeft(), getTop(),0x14);
				teamframe.paint(g);
			}
			
			
			public void pointerPressed(int x, int y) {
				// Presses outside the team frame, or during loading, are ignored.
				if(later == null && teamframe.collideWish(x, y)){
					teamframe.pointerPressed(x, y);
				}
			}
			
			public void pointerReleased(int x, int y) {
				if(later == null){
					teamframe.pointerReleased(x, y);
				}
			}
			
			public void pointerDragged(int x, int y) {
				if(later == null){
					teamframe.pointerDragged(x, y);
				}
			}
		}
	}


}
