/*
 * Shows a smelting panel: an item-info area on the left, an equipment bag on the right and a
 * confirm button. Building PackEquipmentData registers a PackReply and requests pack data. When it
 * arrives, the props of sides 0 and 1 are merged into one list, and refreshEquipmentPack spreads
 * them over 4x4 pages of the bag. paint polls the reply through logic(), and finish turns true
 * once the reply has finished; the host uses that to drop its loading overlay. Tapping an occupied
 * slot whose prop type is 7 locks the screen, registers a PropInfoReply and sends a request. The
 * reply builds the PropDescribe that replaces the placeholder tip, then unlocks the screen.
 */
package HD.screen.blessing.screen;

import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.layout.LayoutEventConnect;
import HD.layout.PropLayout;
import HD.layout.PropPage;
import HD.messagebox.MessageBox;
import HD.order.ORDER_PACK;
import HD.screen.component.GlassButton;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.PropDescribe;
import HD.ui.object.ButtonInfoArea;
import HD.ui.object.viewframe.ViewFrame;
import HD.ui.pack.ItemBlock;

import JObject.ImageObject;
import JObject.JObject_2;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;
import other.GameConfig;

public class SmeltingScreen extends JObject_2 implements Screen{

	private boolean finish;
	
	private ScreenEventConnect sec;
	
	private Image title;
	
	/**
	 * Built in the constructor; building it sends the pack request, so the equipment arrives later
	 * through its reply.
	 */
	private PackEquipmentData packEquipmentData;
	
	private Context context;
	
	public SmeltingScreen(ScreenEventConnect sec, int x, int y, int w, int h, int anchor) {
		initialization(x, y, w, h, anchor);
		this.sec = sec;
		title = getImage("screen_title_smelting_larger.png", 5);
		context = new Context();
		packEquipmentData = new PackEquipmentData();
	}
	
	/**
	 * Resets finish and shows the host's overlay again; finish only turns true when
	 * packData.finish() next returns true.
	 */
	public void refresh() {
		finish = false;
		sec.reload();
	}

	@Override
	public void paint(Graphics g) {
		g.drawImage(title, getLeft() + 128, getTop() + 54, Graphics.HCENTER | Graphics.VCENTER);
		context.position(getMiddleX(), getMiddleY() - 4, Graphics.HCENTER | Graphics.VCENTER);
		context.paint(g);
		// Runs every frame, so finish is polled here rather than set by the reply.
		logic();
	}
	
	@Override
	public void pointerPressed(int x, int y) {
		context.pointerPressed(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		context.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		context.pointerDragged(x, y);
	}
	
	/**
	 * Once finish is true it stays true until refresh() clears it.
	 */
	private void logic() {
		if(!finish) {
			if(packEquipmentData != null) {
				if(packEquipmentData.packData.finish()) {
					finish = true;
				}
			}
		}
	}

	@Override
	public boolean finish() {
		return finish;
	}
	
	/**
	 * Rebuilds the bag from the merged equipment list after resetting the layout.
	 */
	private void refreshEquipmentPack() {
		if(packEquipmentData != null) {
			context.bag.reset();
			
			/*
			 * 把数据放入表现层
			 */
			Vector v = context.bag.getPages();
			int index = 0;
			// Items fill the current page; the item that finds it full moves index on to the next
			// existing page or, if there is none, to a new 4x4 page sized like the bag.
			for(int i = 0;i < packEquipmentData.equipment.size();i ++) {
				Equipment e = (Equipment) packEquipmentData.equipment.elementAt(i);
				PropPage p = (PropPage) v.elementAt(index);
				if(!p.propFull()) {
					p.addProp(e);
				} else {
					index ++;
					if(index < v.size()) {
						((PropPage)v.elementAt(index)).addProp(e);
					} else {
						PropPage pp = new PropPage(context.bag.getWidth(), context.bag.getHeight(), 4, 4);
						pp.addProp(e);
						context.bag.addPage(pp);
					}
				}
			}
		}
	}
	
	/**
	 * A 960x340 panel: a 296-wide info frame on the left, the 344x328 bag on the right and the
	 * button along the bottom.
	 */
	private class Context extends JObject_2{

		private ImageObject itembg;
		
		private PropDescribe pd;
		
		private CString tip;
		
		private PropLayout bag;
		
		private ButtonInfoArea smelting;
		
		public Context() {
			initialization(x, y, 960, 340, anchor);
			
			itembg = new ImageObject(new ViewFrame(ImageReader.getImage("r.png", 5), 296, getHeight()).getImage());
			
			tip = new CString(Config.FONT_18, "物品信息");
			tip.setInsideColor(0xcccccc);
			
			bag = new PropLayout(344, 328);
			bag.addPage(new PropPage(bag.getWidth(), bag.getHeight(), 4, 4));
			bag.setEvent(new EquipmentEvent());
			
			smelting = new ButtonInfoArea(320, 64, "", new SmeltingBtn());
		}
		
		@Override
		public void paint(Graphics g) {
			itembg.position(getLeft() + 16, getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
			itembg.paint(g);
			// A description exists only after a PropInfoReply with code 0; until then the
			// placeholder tip fills the frame.
			if(pd != null) {
				pd.position(itembg.getMiddleX(), itembg.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				pd.paint(g);
			} else {
				tip.position(itembg.getMiddleX(), itembg.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				tip.paint(g);
			}
			
			bag.position(getRight() - 16, getMiddleY() - 16, Graphics.VCENTER | Graphics.RIGHT);
			bag.paint(g);
			
			smelting.position(getMiddleX() - 8, getBottom(), Graphics.BOTTOM | Graphics.HCENTER);
			smelting.paint(g);
			smelting.drawRect(g, 0xff0000);
		}
		
		@Override
		public void pointerPressed(int x, int y) {
			if(pd != null) {
				pd.pointerPressed(x, y);
			}
			// The bag gets presses only inside its bounds, but every release and drag, so a
			// gesture that leaves it still ends there.
			if(bag.collideWish(x, y)) {
				bag.pointerPressed(x, y);
			}
			smelting.pointerPressed(x, y);
		}

		@Override
		public void pointerReleased(int x, int y) {
			if(pd != null) {
				pd.pointerReleased(x, y);
			}
			bag.pointerReleased(x, y);
			smelting.pointerReleased(x, y);
		}

		@Override
		public void pointerDragged(int x, int y) {
			if(pd != null) {
				pd.pointerDragged(x, y);
			}
			bag.pointerDragged(x, y);
		}
		
		private class MidArea extends JObject_2{

			private Prop p;
			
			private ImageObject passiveWord;
			private ImageObject line;
			
			private CString passiveInfo;
			
			public MidArea() {
				passiveWord = new ImageObject(getImage("word_title_qualityglance.png", 7));
				line = new ImageObject(getImage("line7.png", 5));
				
				passiveInfo = new CString(Config.FONT_16, "");
				
			}
			
			public void init(Prop p) {
				this.p = p;
				
				for(int i = 0;i < pd.layout.size();i ++) {
					JObject_2 obj = (JObject_2) pd.layout.getOptions().elementAt(i);
				}
			}
			
			@Override
			public void paint(Graphics g) {
				
			}
			
		}
		
		private class EquipmentEvent implements LayoutEventConnect{

			@Override
			public void onceTouch(Component c) {
				OutMedia.playVoice((byte) 4, 1);
				
				ItemBlock ib = (ItemBlock) c;
				// Empty slots and props whose type is not 7 only play the sound; a request leaves
				// the screen locked until the reply or a send failure unlocks it.
				if(ib.hasItem()) {
					Prop p = ib.getItem().getProp();
					if(p.getType() == 7) {
						Config.lockScreen();
						
						try {
							// The reply is registered before sending so it is in place for the
							// response; on failure it is removed by the same key and the lock is
							// released.
							GameManage.net.addReply(new PropInfoReply());
							
							SendStream stream = new SendStream();
							GameDataOutputStream gdos = stream.getGdos();
							// Request body: byte 1, then the prop code, sent as command 75, which
							// is the key PropInfoReply uses.
							gdos.writeByte(1);
							gdos.writeInt(p.getCode());
							stream.send((byte) 75);
						} catch (Exception e) {
							e.printStackTrace();
							GameManage.net.removeReply(String.valueOf(75));
							Config.UnlockScreen();
						}
					}
				}
			}

			@Override
			public void twiceTouch(Component c) {}
			
		}
		
		private class SmeltingBtn extends GlassButton {

			@Override
			public Image getWordImage() {
				return getImage("word_confirm.png", 7);
			}

			@Override
			public void action() {
				OutMedia.playVoice((byte) 4, 1);
			}
			
		}
		
		private class PropInfoReply implements NetReply{

			@Override
			public String getKey() {
				return String.valueOf(75);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				// One-shot: the reply unregisters itself as soon as data arrives.
				GameManage.net.removeReply(getKey());
				
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					
					// Group 1 with code 0 carries a description sized to the info frame's height;
					// code 1 shows an error message; any other value leaves pd unchanged.
					byte group = gdis.readByte();
					switch (group) {
					case 1:
						byte code = gdis.readByte();
						switch (code) {
						case 0:
							pd = new PropDescribe(gdis, itembg.getHeight());
							pd.noBg(true);
							break;
						case 1:
							MessageBox.getInstance().sendMessage("物品信息错误");
							break;
						}
						break;
					}
					
					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// Unlocks even when parsing throws, matching the lock taken in onceTouch.
				Config.UnlockScreen();
			}
			
		}
		
	}
		
	private class PackEquipmentData {

		public Vector equipment;
		
		public PackReply packData;
		
		public PackEquipmentData() {
			// The reply is registered before the request goes out, so a quick response is not
			// missed.
			packData = new PackReply();
			GameManage.net.addReply(packData);
			try {
				GameManage.net.sendData(GameConfig.ACOM_PACKINFO);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		private class PackReply extends ORDER_PACK{

			@Override
			protected void event() {
				/*
				 * 把数据从服务器维度转到数据维度
				 */
				Vector tmp;
				// A fresh list replaces any earlier one; side 0 props come first, then side 1,
				// each in reply order, before the bag is rebuilt.
				equipment = new Vector();
				tmp = getPropOfSide(0);
				for(int i = 0;i < tmp.size();i ++) {
					equipment.addElement(tmp.elementAt(i));
				}
				tmp = getPropOfSide(1);
				for(int i = 0;i < tmp.size();i ++) {
					equipment.addElement(tmp.elementAt(i));
				}
				refreshEquipmentPack();
			}
			
		}
		
	}
	
}
