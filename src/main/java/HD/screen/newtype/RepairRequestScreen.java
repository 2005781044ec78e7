/*
 * Shows a choice of how to repair with the given prop. One-key repair opens RepairBatchScreen,
 * repair opens RepairScreen, and cancel just closes. The chosen screen receives the same prop and
 * event, and this screen removes itself before loading it. Painting centres the background on the
 * canvas, puts the button row at its bottom, and places a message strip midway between the
 * background top and the buttons.
 */
package HD.screen.newtype;

import HD.connect.EventConnect;
import HD.data.prop.Prop;
import HD.screen.component.Background;
import HD.screen.component.GlassButton;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.button.JButton;

import JObject.ImageObject;
import JObject.JObject_2;
import JObject.RgbObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

public class RepairRequestScreen extends engineModule.Module {
	
	/**
	 * Handed on to the next repair screen; cancel closes without firing it.
	 */
	private EventConnect event;
	private Prop prop;
	private Background background;
	private Btns btns;
	private RgbObject bg;
	private CString message;
	
	public RepairRequestScreen(Prop prop){
		this.prop=prop;
		background=new Background(168);
		btns=new Btns();
		bg=new RgbObject(background.getWidth(), 48, 0xE5000000);
		// Text wraps to 14/16 of the strip width, so a 320-wide strip gives 280.
		message=new CString(Config.FONT_22, "请选择修理的方式", bg.getWidth()*14/16, 4);
		message.setInsideColor(0xffffff);
	}
	
	public void setEvent(EventConnect event) {
		this.event = event;
	}
	
	@Override
	public void paint(Graphics g) {
		background.position(GameCanvas.width>>1, GameCanvas.height>>1, Graphics.HCENTER|Graphics.VCENTER);
		background.paint(g);
		btns.position(background.getMiddleX(), background.getBottom()-8, Graphics.HCENTER|Graphics.BOTTOM);
		btns.paint(g);
		if(bg!=null){
			bg.position(background.getMiddleX(), getOrigin(), Graphics.HCENTER|Graphics.VCENTER);
			bg.paint(g);
		}
		if(message!=null){
			// The left inset is one sixteenth of the strip width, 20 for a 320-wide strip. With
			// the 280-wide text this leaves 20 on each side, which centres the text block.
			message.position(bg.getLeft()+(bg.getWidth()>>4), getOrigin()+8, Graphics.VCENTER|Graphics.LEFT);
			message.paint(g);
		}
	}
	
	@Override
	public void pointerPressed(int x, int y) {
		if(btns.collideWish(x, y)){
			btns.pointerPressed(x, y);
		}
	}
	
	@Override
	public void pointerReleased(int x, int y) {
		btns.pointerReleased(x, y);
	}
	
	/**
	 * Frees the background's resources when the module is released.
	 */
	protected void released() {
		if(background!=null){
			background.clear();
		}
	}
	
	private void exit(){
		GameManage.remove(this);
	}
	
	/**
	 * Vertical midpoint between the background top and the button row top. For example, tops at
	 * 100 and 300 give 100+(200>>1)=200.
	 */
	public int getOrigin(){
		return background.getTop()+(((btns.getTop()-background.getTop())>>1));
	}

	private class Btns extends JObject_2 {
		
		private JButton onekeyRepair;
		private JButton repair;
		private JButton cancel;
		
		public Btns() {
			onekeyRepair=new OneKeyRepariBtn();
			repair=new RepairBtn();
			cancel=new CancelBtn();
			// Row width is the three buttons plus 16 pixels of spacing; the height is fixed at 48.
			initialization(x, y, onekeyRepair.getWidth()+repair.getWidth()+cancel.getWidth()+16, 48, anchor);
		}
		
		@Override
		public void paint(Graphics g) {
			// One-key sits at the row's left edge, repair 4 pixels after it, and cancel flush
			// right. The remaining 12 pixels of spacing fall between repair and cancel.
			onekeyRepair.position(getLeft(), getMiddleY(), Graphics.VCENTER|Graphics.LEFT);
			onekeyRepair.paint(g);
			repair.position(onekeyRepair.getRight()+4, getMiddleY(), Graphics.VCENTER|Graphics.LEFT);
			repair.paint(g);
			cancel.position(getRight(), getMiddleY(), Graphics.VCENTER|Graphics.RIGHT);
			cancel.paint(g);
		}

		@Override
		public void pointerPressed(int x, int y) {
			if(repair.collideWish(x, y)){
				repair.push(true);
			}else if(cancel.collideWish(x, y)){
				cancel.push(true);
			}else if(onekeyRepair.collideWish(x, y)){
				onekeyRepair.push(true);
			}
		}

		/**
		 * Only a button that was pressed and is still under the pointer acts. All three flags are
		 * cleared afterwards.
		 */
		@Override
		public void pointerReleased(int x, int y) {
			if(repair.ispush()&&repair.collideWish(x, y)){
				repair.action();
			}else if(cancel.ispush()&&cancel.collideWish(x, y)){
				cancel.action();
			}else if(onekeyRepair.ispush()&&onekeyRepair.collideWish(x, y)){
				onekeyRepair.action();
			}
			onekeyRepair.push(false);
			repair.push(false);
			cancel.push(false);
		}
		
		
	}
	
	private class RepairBtn extends GlassButton{

		@Override
		public Image getWordImage() {
			return getImage("word_repair.png", 7);
		}

		/**
		 * Removes this screen before loading the next one, passing on the prop and the event.
		 */
		@Override
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			exit();
			RepairScreen rs=new RepairScreen(prop);
			rs.setEvent(event);
			GameManage.loadModule(rs);
		}
		
	}
	private class CancelBtn extends GlassButton{

		@Override
		public Image getWordImage() {
			return getImage("word_cancel.png", 7);
		}

		@Override
		public void action() {
			OutMedia.playVoice((byte) 3, 1);
			exit();
		}
		
	}
	private class OneKeyRepariBtn extends JButton{

		private ImageObject frame;
		private Image imgLight;
		private Image word;
		
		public OneKeyRepariBtn() {
			frame=new ImageObject(getImage("frame_button2.png", 5));
			imgLight=getImage("frame_button2_light.png", 5);
			word=getImage("word_manyrepair.png", 7);
			// The hit area is 8 pixels narrower than the frame image.
			initialization(x, y, frame.getWidth()-8, frame.getHeight(), anchor);
		}
		
		@Override
		public void paint(Graphics g) {
			// Anchor 3 is HCENTER|VCENTER. The light image is drawn under the frame while the
			// button is pressed.
			if(ispush())g.drawImage(imgLight, getMiddleX(), getMiddleY(), 3);
			frame.position(getMiddleX(), getMiddleY(), 3);
			frame.paint(g);
			g.drawImage(word, getMiddleX(), getMiddleY(), 3);
		}

		@Override
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			exit();
			RepairBatchScreen rrs=new RepairBatchScreen(prop);
			rrs.setEvent(event);
			GameManage.loadModule(rrs);
		}
		
	}

}
