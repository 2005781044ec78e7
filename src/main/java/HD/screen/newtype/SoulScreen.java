/*
 * Shows a panel for choosing which equipment item a given soul prop should strengthen, then sends
 * that request to the server. On creation it asks for the pack contents and shows a waiting
 * indicator. Each paint call then polls the reply; once it has finished, the filtered equipment
 * fills a scrolling list, or the screen closes with a message if nothing qualifies. Tapping an
 * entry opens a confirmation dialog with details, confirm and cancel buttons. Confirming locks the
 * screen, registers a reply handler and sends both item codes; a success reply closes the whole
 * screen and fires the optional EventConnect callback.
 */
package HD.screen.newtype;

import HD.connect.EventConnect;
import HD.data.ItemData;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.order.ORDER_PACK;
import HD.screen.component.Background;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.PackItemInfo;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.button.JButton;

import JObject.ComponentList;
import JObject.ImageObject;
import JObject.JObject_2;
import JObject.RgbObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;
import other.GameConfig;

public class SoulScreen extends engineModule.Module{
	/**
	 * Built only after the pack reply arrives with at least one equipment item, so it stays null
	 * while later is non-null.
	 */
	private Plate plate;
	/**
	 * Non-null means the pack request is still pending; paint and the pointer handlers use this as
	 * the switch between the waiting view and the plate.
	 */
	private Later later;
	private Prop soul;
	private EventConnect event;
	private MercenaryEquipmentListData mercenaryEquipmentListData;
	private PlayerEquipmentListData playerEquipmentListData;
	private PackData packData;
	/**
	 * The pack request goes out right here, through PackData's constructor, so merely constructing
	 * the screen starts network traffic.
	 */
	public SoulScreen(Prop soul) {
		this.soul = soul;
		later = new Later();
		packData = new PackData();
	}
	
	/**
	 * Centres the plate on the canvas; the anchor makes the screen's midpoint the plate's
	 * midpoint.
	 */
	private void create(Vector equipments) {
		plate = new Plate(soul, equipments);
		plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
	}
	
	/**
	 * Optional callback, run only after the server confirms a successful strengthen; null is
	 * allowed and simply skipped.
	 */
	public void setEvent(EventConnect event) {
		this.event = event;
	}
	@Override
	public void paint(Graphics g) {
		if(later == null) {
			plate.paint(g);
		}else {
			later.paint(g);
		}
		// State changes are polled once per frame here, after drawing, instead of being pushed
		// from the network reply.
		logic();
	}
	
	private void logic() {
		// A failed send closes the screen. packData is then nulled so this branch and the success
		// branch cannot run on later frames.
		if(later != null && packData != null && packData.failed) {
			exit();
			packData = null;
		}else if(later != null && packData != null && packData.packData.finish()) {
			// Clearing later makes paint and input switch to the plate and stops this branch from
			// running again.
			later = null;
			Vector equipments = new Vector();
			// Copies the element references into a new Vector, so the plate gets its own list
			// rather than the reply's.
			for(int i = 0 ;i < packData.equipments.size() ;i ++) {
				equipments.addElement(packData.equipments.elementAt(i));
			}
			if(equipments.isEmpty()) {
				exit();
				MessageBox.getInstance().sendMessage("没有可供选择的装备");
			}else {
				create(equipments);
			}
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		// Only presses inside the plate are forwarded, but release and drag are always passed on,
		// so a press state can still be reset when the finger leaves the plate.
		if(later == null && plate.collideWish(x, y)) {
			plate.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if(later == null) {
			plate.pointerReleased(x, y);
		}
	}

	@Override
	public void pointerDragged(int x, int y) {
		if(later == null) {
			plate.pointerDragged(x, y);
		}
	}

	@Override
	public void end() {
		if(plate != null) {
			plate.clear();
		}
	}

	 
	/**
	 * 从根部关闭
	 */
	private void exit() {
		GameManage.remove(this);
	}
	
	
	/**
	 * Collects equipment from several mercenaries. The constructor registers both reply handlers
	 * before sending the personnel query, so the count reply can trigger one equipment request per
	 * mercenary.
	 */
	private class MercenaryEquipmentListData{
		public boolean finish;
		/**
		 * Set by the personnel reply and counted down by each equipment reply; finish becomes true
		 * when it reaches zero.
		 */
		private int mercenaryAmount;
		public Vector equipments = new Vector();
		public MercenaryEquipmentListData() {
			GameManage.net.addReply(new MercenaryEquipmentListReply());
			GameManage.net.addReply(new PersonnelFigureReply());
			try {
				GameManage.net.sendData(GameConfig.ACOM_PERSONNELFIGURE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * 查看佣兵装备
		 * @param code
		 */
		private void sendMercenaryEquipmentList(int code) {
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(baos);
				gdos.writeInt(code);
				byte[] array = baos.toByteArray();
				baos.close();
				gdos.close();
				GameManage.net.sendData(GameConfig.ACOM_MERCENARYEQUIPMENTLIST, array);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * 返回佣兵装备
		 *
		 */
		private class MercenaryEquipmentListReply implements NetReply{

			@Override
			public String getKey() {
				return String.valueOf(GameConfig.ACOM_MERCENARYEQUIPMENTLIST);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					// Only state 0 is parsed; any other state leaves the count and finish
					// untouched.
					byte state = gdis.readByte();
					Equipment p;
					switch (state) {
					case 0:
						// Header fields are read and discarded only to advance the stream, since
						// the equipment records follow them in a fixed order.
						gdis.readUTF();
						gdis.readUTF();
						gdis.readByte();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						int equipmentLength = gdis.readByte();	//装备的长度
						for(int i = 0 ;i < equipmentLength ;i ++) {
							//穿着的装备;
							p = new Equipment();
							p.setCode(gdis.readInt());
							p.setName(gdis.readUTF());
							p.setType(gdis.readByte());
							// Masking with 255 reads the byte as unsigned, e.g. a raw -1 becomes
							// 255.
							p.setAmounts(gdis.readByte() & 255);
							p.setIconCode(gdis.readInt());
							p.setFunction(gdis.readByte());
							p.setGrade(gdis.readByte());
							p.setSellPrice(gdis.readShort());
							p.setEquiplevel(gdis.readByte());
							p.setSlot(gdis.readByte());
							p.setAtk(gdis.readShort());
							p.setMag(gdis.readShort());
							p.setDef(gdis.readShort());
							p.setInv(gdis.readShort());
							p.setCri(gdis.readShort());
							p.setHit(gdis.readShort());
							p.setAvo(gdis.readShort());
							p.setRat(gdis.readShort());
							p.setStr(gdis.readShort());
							p.setCon(gdis.readShort());
							p.setSpi(gdis.readShort());
							p.setWis(gdis.readShort());
							p.setAgi(gdis.readShort());
							p.setLuk(gdis.readShort());
							p.setCate(gdis.readByte());
							p.setDurable(gdis.readShort());
							p.setMaxDurable(gdis.readShort());
							p.create();
							equipments.addElement(p);
						}
						gdis.close();
						// One reply per requested mercenary; when the last one arrives, the
						// handler unregisters itself and marks the list finished.
						mercenaryAmount --;
						if(mercenaryAmount <= 0) {
							GameManage.net.removeReply(getKey());
							finish = true;
						}
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		private class PersonnelFigureReply implements NetReply{

			@Override
			public String getKey() {
				return String.valueOf(128);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					gdis.readByte();
					// Store the count before the requests below go out, so the equipment replies
					// have the right number to count down from.
					mercenaryAmount = gdis.readByte();
					int[] code = new int[mercenaryAmount];
					for(int i = 0 ;i < mercenaryAmount ;i ++) {
						code[i] = gdis.readInt();
						// Action data is read only to move past it; its length prefix is a single
						// byte.
						int[] actionData = new int[gdis.readByte()];
						for(int j = 0 ;j < actionData.length ;j ++) {
							actionData[j] = gdis.readInt();
						}
						gdis.readByte();
						gdis.readByte();
					}
					for(int i = 0 ;i < code.length ;i ++) {
						sendMercenaryEquipmentList(code[i]);
					}
					// With no mercenaries, no equipment replies will ever come, so the list is
					// marked finished right away.
					if(mercenaryAmount == 0) {
						finish = true;
					}
					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs even after a parse exception, so this one-shot handler is always removed.
				GameManage.net.removeReply(getKey());
			}
		}
	}
	
	/**
	 * 查看
	 *
	 */
	private class PlayerEquipmentListData{
		/**
		 * Set after any parsed state, including the offline and disabled cases, but not when
		 * reading throws.
		 */
		public boolean finish;
		public Vector equipments = new Vector();
		public PlayerEquipmentListData() {
			try {
				GameManage.net.addReply(new PlayerEquipmentReply());				
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(baos);
				// The request carries the player's own role name.
				gdos.writeUTF(MapManage.role.getName());
				byte[] array = baos.toByteArray();
				baos.close();
				gdos.close();
				GameManage.net.sendData(GameConfig.ACOM_STATEINFO, array);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		
		private class PlayerEquipmentReply implements NetReply{

			@Override
			public String getKey() {
				return String.valueOf(GameConfig.ACOM_STATEINFO);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				try {
					byte state = gdis.readByte();
					switch (state) {
					case 0:
						Equipment p;
						gdis.readUTF();
						gdis.readByte();
						gdis.readByte();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						int equipAmount = gdis.readByte();  //装备个数
						for(int i = 0 ;i < equipAmount ;i ++) {
							// Each slot begins with a flag byte: zero is an empty slot with no
							// record after it, and any other value means a full equipment record
							// follows.
							byte temp = gdis.readByte();
							if(temp != 0) {
								p = new Equipment();
								gdis.readByte();
								p.setCate(gdis.readByte());
								p.setName(gdis.readUTF());
								p.setIconCode(gdis.readInt());
								p.setGrade(gdis.readByte());
								p.setEquiplevel(gdis.readByte());
								p.setSlot(gdis.readByte());
								p.setAmounts(gdis.readByte() & 255);
								p.setFunction(gdis.readByte());
								p.setType(gdis.readByte());
								p.setCode(gdis.readInt());
								p.setValue(gdis.readByte());
								p.setAtk(gdis.readShort());
								p.setMag(gdis.readShort());
								p.setDef(gdis.readShort());
								p.setInv(gdis.readShort());
								p.setCri(gdis.readShort());
								p.setHit(gdis.readShort());
								p.setAvo(gdis.readShort());
								p.setRat(gdis.readShort());
								p.setStr(gdis.readShort());
								p.setCon(gdis.readShort());
								p.setSpi(gdis.readShort());
								p.setWis(gdis.readShort());
								p.setAgi(gdis.readShort());
								p.setLuk(gdis.readShort());
								p.setDurable(gdis.readShort());
								p.setMaxDurable(gdis.readShort());
								p.create();
								equipments.addElement(p);
							}
						}
						
						break;
					case 1:
						// State 1 means the target is offline; state 2 means the target's viewing
						// feature is off.
						MessageBox.getInstance().sendMessage("目标对象不在线");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("目标对象查看功能未开启");
						break;
					}
					finish = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Always unregistered, whether parsing succeeded or not.
				GameManage.net.removeReply(getKey());
			}
		}
	}
	
	private class PackData{
		public Vector equipments = new Vector();
		public PackRelpy packData = new PackRelpy();
		/**
		 * Set only when sending the pack request throws; logic then closes the screen.
		 */
		public boolean failed;
		
		public PackData() {
			// The handler is registered before the request is sent, so the reply cannot arrive
			// unhandled.
			GameManage.net.addReply(packData);
			try {
				GameManage.net.sendData(GameConfig.ACOM_PACKINFO);
			} catch (Exception e) {
				e.printStackTrace();
				failed = true;
			}
		}
		
		private class PackRelpy extends ORDER_PACK{

			@Override
			protected void event() {
				// Keeps only props of type 7 from this side of the pack; everything else is
				// dropped before the list is built.
				Vector tmp = getPropOfSide(5);
				for(int i = 0 ;i < tmp.size() ;i ++) {
					Prop p = (Prop) tmp.elementAt(i);
					if(p.getType() == 7) {
						PackData.this.equipments.addElement(p);
					}
				}
			}
			
		}
	}
	
	private class Plate extends InfoPlate{

		/**
		 * Plate width is 368; the content area is 48 narrower and 240 high.
		 */
		public Plate(Prop gem, Vector equipments) {
			super(368);
			super.addFunctionBtn(new CloseBtn());
			super.setTitle(new Title());
			super.setContext(new Center(gem, equipments, getWidth() - 48, 240));
		}
		
		private class Center extends JObject_2{
			private Prop soul;
			private TemporaryList list;
			public Center(Prop soul, Vector equipments, int w, int h) {
				initialization(x, y, w, h, anchor);
				this.soul = soul;
				list = new TemporaryList(getWidth() - 28, getHeight());
				for(int i = 0 ;i < equipments.size() ;i ++) {
					list.add((Prop)equipments.elementAt(i));
				}
			}
			
			/**
			 * Opens the confirmation dialog for this soul and the chosen equipment; the list
			 * itself stays open underneath.
			 */
			private void action(Prop p) {
				GameManage.loadModule(new SoulRequest(soul, p));
			}
			
			@Override
			public void paint(Graphics g) {
				// Recentred every frame so the list follows any move of this container.
				list.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				list.paint(g);
			}

			@Override
			public void pointerPressed(int x, int y) {
				if(list.collideWish(x, y)) {
					list.pointerPressed(x, y);
				}
			}

			@Override
			public void pointerReleased(int x, int y) {
				list.pointerReleased(x, y);
			}

			@Override
			public void pointerDragged(int x, int y) {
				list.pointerDragged(x, y);
			}

			@Override
			protected void released() {
				list.clear();
			}
			private class TemporaryList extends ComponentList{
				private PropBlock selected;
				private JSlipC slip;
				public TemporaryList(int w, int h) {
					super(w, h);
					super.setRowDes(8);
					super.setColDes(16);
					// The scroll bar is 24 shorter than the list.
					slip = new JSlipC(getHeight() - 24);
				}
				
				public void add(Prop prop) {
					PropBlock pb = new PropBlock();
					pb.add(prop);
					addOption(pb);
				}
				
				public void paint(Graphics g) {
					super.paint(g);
					if(!isEmpty()) {
						slip.position(getRight(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
						// Scroll position is worked out from the list top, the first item's top,
						// the total content height, the visible height and the current scroll
						// offset.
						slip.updataradio(getTop(), firstElement().getTop(), getTotalHeight(), getHeight(), super.getMoveHeight());
						slip.paint(g);						
					}
				}
				@Override
				public void pointerPressed(int x, int y) {
					// The base class handles the press first; an item is selected only if
					// isDragged() then reports true.
					super.pointerPressed(x, y);
					if(isDragged()) {
						selected = (PropBlock) getObject(x, y);
						if(selected != null) {
							selected.push(true);
						}
					}
				}
				
				@Override
				public void pointerReleased(int x, int y) {
					super.pointerReleased(x, y);
					// An item fires only if it is still pushed and the pointer is released over
					// it, so pressing one item and releasing on another does nothing.
					if(selected != null && selected.ispush() && selected.collideWish(x, y)) {
						OutMedia.playVoice((byte) 4, 1);
						selected.push(false);
						action(selected.getProp());
						selected = null;
					} 
				}
				
				@Override 
				public void pointerDragged(int x, int y) {
					super.pointerDragged(x, y);
					// Once the drag passes the threshold in overDraggedHeight, the pending
					// selection is cancelled, so scrolling is not taken as a tap.
					if(overDraggedHeight(y) && selected != null) {
						selected.push(false);
						selected = null;
					}
					if(isDragged()) {
						slip.startTime();
					}
				}
			}
		}
		
		private class Title extends JObject_2{
			private ImageObject icon = new ImageObject(getImage("thumbtack.png", 6));
			private CString context = new CString(Config.FONT_BLOD_ITALIC_28, "星座之魂");
			public Title() {
				context.setInsideColor(0xffffff);
				// Width is text plus icon plus a 16-pixel gap; the icon is drawn at the left edge
				// and the text at the right.
				initialization(x, y, context.getWidth() + icon.getWidth() + 16, context.getHeight(), anchor);
			}
			
			public void paint(Graphics g) {
				icon.position(getLeft(), getMiddleY() + 4, Graphics.LEFT | Graphics.BOTTOM);
				icon.paint(g);
				context.position(getRight(), getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
				context.paint(g);
			}
		}
		
		/**
		 * 关闭按钮
		 *
		 */
		private class CloseBtn extends GlassButton{

			@Override
			public Image getWordImage() {
				return getImage("word_close.png", 7);
			}

			@Override
			public void action() {
				OutMedia.playVoice((byte) 3, 1);
				// exit removes the whole SoulScreen, not only the plate.
				exit();
			}
			
		}
	}
	
	private class SoulRequest extends engineModule.Module{
		/**
		 * Horizontal spacing between button centres.
		 */
		private final int DES = 96;
		private Prop soul;
		private Prop prop;
		private Background background;
		private JButton[] btn;
		private CString message;
		private RgbObject bg;
		public SoulRequest(Prop soul, Prop prop) {
			this.soul = soul;
			this.prop = prop;
			background = new Background(168);
			btn = new JButton[3];
			btn[0] = new DetailedButton();
			btn[1] = new ConfirmButton();
			btn[2] = new CancelButton();
			StringBuffer sb = new StringBuffer();
			sb.append("是否使用[");
			sb.append('\u00a4');
			sb.append(ItemData.getLevelColor(soul.getType(), soul.getGrade()));
			sb.append(soul.getName());
			sb.append('\u00a4');
			sb.append("ffffff");
			sb.append("]来强化[");
			sb.append('\u00a4');
			sb.append(ItemData.getLevelColor(prop.getType(), prop.getGrade()));
			sb.append(prop.getName());
			sb.append('\u00a4');
			sb.append("ffffff");
			sb.append("]？");
			// The text wraps to 14/16 of the dialog width; paint places it 1/16 in from the left.
			// For example, width 320 gives 280 of text with a 20 margin on each side.
			message = new CString(Config.FONT_22, sb.toString(), background.getWidth() * 14 / 16, 4);
			message.setInsideColor(0xffffff);
			// The dark strip is 24 taller than the message.
			bg = new RgbObject(background.getWidth(), message.getHeight() + 24, 0xe5000000);
		}
		@Override
		public void paint(Graphics g) {
			background.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
			background.paint(g);
			for(int i = 0 ;i < btn.length ;i ++) {
				// Buttons are centred as a row. With 3 buttons and DES 96, the first centre is mid
				// - 144 + 48 = mid - 96, then mid and mid + 96.
				btn[i].position(background.getMiddleX() - (btn.length * DES >> 1) + (DES >> 1) + i * DES, background.getBottom() - 8, Graphics.HCENTER | Graphics.BOTTOM);
				btn[i].paint(g);
			}
			bg.position(background.getMiddleX(), getOrigin(), Graphics.HCENTER | Graphics.VCENTER);
			bg.paint(g);
			message.position(background.getLeft() + (background.getWidth() >> 4), getOrigin() + 8, Graphics.LEFT | Graphics.VCENTER);
			message.paint(g);
		}

		@Override
		public void pointerPressed(int x, int y) {
			for(int i = 0 ;i < btn.length ;i ++) {
				if(btn[i].collideWish(x, y)) {
					btn[i].push(true);
					break;
				}
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			for(int i = 0 ;i < btn.length ;i ++) {
				// Every button is un-pushed on release, but only the one under the pointer acts.
				if(btn[i].collideWish(x, y)) {
					btn[i].action();
				}
				btn[i].push(false);
			}
		}

		@Override
		public void end() {
			if(background != null) {
				background.clear();
			}
			if(bg != null) {
				bg.clear();
			}
			if(btn != null) {
				for(int i = 0 ;i < btn.length ;i ++) {
					btn[i].clear();
				}
			}
		}
		
		public int getOrigin() {
			// Shift binds looser than minus, so this is the midpoint between the dialog top and
			// the first button's top. For example, top 100 and button top 260 give 180.
			return background.getTop() + (btn[0].getTop() - background.getTop() >> 1);
		}

		/**
		 * 放弃
		 *
		 */
		private class CancelButton extends GlassButton{

			@Override
			public Image getWordImage() {
				return getImage("word_cancel.png", 7);
			}

			@Override
			public void action() {
				OutMedia.playVoice((byte) 3, 1);
				// Passes null to loadModule; ConfirmButton makes the same call before sending.
				GameManage.loadModule(null);
			}
			
		}
		
		/**
		 * 确定
		 *
		 */
		private class ConfirmButton extends GlassButton{

			@Override
			public Image getWordImage() {
				return getImage("word_confirm.png", 7);
			}

			@Override
			public void action() {
				GameManage.loadModule(null);
				OutMedia.playVoice((byte) 4, 1);
				// Locked here and unlocked either in SoulReply or in the catch below when the send
				// fails, which also removes the handler.
				Config.lockScreen();
				GameManage.net.addReply(new SoulReply());
				try {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					GameDataOutputStream gdos = new GameDataOutputStream(baos);
					// The equipment code is written before the soul code.
					gdos.writeInt(prop.getCode());
					gdos.writeInt(soul.getCode());
					byte[] array = baos.toByteArray();
					gdos.close();
					baos.close();
					GameManage.net.sendData(GameConfig.ACOM_GEM_INSERT, array);
				} catch (Exception e) {
					e.printStackTrace();
					Config.UnlockScreen();
					GameManage.net.removeReply(String.valueOf(GameConfig.ACOM_GEM_INSERT));
				}
			}
			
			private class SoulReply implements NetReply{

				@Override
				public String getKey() {
					return String.valueOf(GameConfig.ACOM_GEM_INSERT);
				}

				@Override
				public void readData(ByteArrayInputStream bais) {
					// Unlock first, so the screen is freed even if parsing throws.
					Config.UnlockScreen();
					try {
						GameDataInputStream gdis = new GameDataInputStream(bais);
						byte state = gdis.readByte();
						switch (state) {
						case 0:
							OutMedia.playVoice((byte) 10, 1);
							// Only state 0 counts as success: SoulScreen closes and the callback
							// runs. Any other state just shows the failure message and leaves the
							// list open.
							SoulScreen.this.exit();
							if(SoulScreen.this.event != null) {
								SoulScreen.this.event.action();
							}
							break;
						default:
							MessageBox.getInstance().sendMessage("使用失败");
							break;
						}
						gdis.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					GameManage.net.removeReply(getKey());
				}
				
			}
			
		}
		
		private class DetailedButton extends GlassButton{

			@Override
			public Image getWordImage() {
				return getImage("word_detailed.png", 7);
			}

			@Override
			public void action() {
				OutMedia.playVoice((byte) 4, 1);
				// Shows the info screen for the equipment item, not for the soul.
				ItemInfoScreenData screen = new ItemInfoScreenData(new PackItemInfo(prop.getCode()));
				GameManage.loadModule(screen);
			}
			
		}
	}
	
}
