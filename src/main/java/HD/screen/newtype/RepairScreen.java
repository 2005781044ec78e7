/*
 * Shows the equipment that can be repaired or reinforced with a given wrench item, and sends the
 * repair request for the piece the player picks. On construction, PackData registers a reply and
 * asks the server for pack contents, while a Later indicator is painted. When that reply has
 * finished, paint's call to logic either closes the screen (nothing eligible) or clears later,
 * after which the Plate list is painted and receives pointer input. Tapping a list cell opens an
 * InsertRequest confirmation module; confirming sends the equipment and wrench codes. A success
 * reply removes this screen and fires the optional EventConnect.
 */
package HD.screen.newtype;

import HD.connect.EventConnect;
import HD.data.ItemData;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.layout.Component;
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
import HD.tool.Tool;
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

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;
import other.GameConfig;

public class RepairScreen extends engineModule.Module {
	/**
	 * Optional callback, fired only after the server reports a successful repair.
	 */
	private EventConnect event;
	private Plate plate;
	private Prop wrench;//扳手
	/**
	 * Non-null while the pack reply is pending; paint and every pointer handler test it to choose
	 * between the loading view and the plate.
	 */
	private Later later;
	private PackData packData;
	/**
	 * Selects reinforce mode: changes which equipment is listed and which confirmation text
	 * InsertRequest builds.
	 */
	private boolean durableUp;// 加固装备

	public RepairScreen(Prop wrench) {
		this.wrench = wrench;
		this.later = new Later();
		this.packData = new PackData();
		// Example: type 25 with id 70 or 72 gives true; type 25 with id 71, or any other type,
		// gives false.
		this.durableUp = wrench.getType() == 25 && (wrench.getId() == 70 || wrench.getId() == 72);
	}

	/**
	 * Called from the pack reply handler, or from PackData's constructor when sending fails, so
	 * plate exists before later is cleared.
	 */
	private void create(PackData data) {
		this.plate = new Plate(wrench, data.equipments);
		this.plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
	}

	public void setEvent(EventConnect event) {
		this.event = event;
	}
	
	public void paint(Graphics g) {
		if (this.later == null) {
			this.plate.paint(g);
			
		} else {
			this.later.paint(g);
		}
		// logic runs after drawing on every frame, so the switch from the loading view to the
		// plate shows on the next paint.
		logic();
	}
	
	private void logic() {
		if (this.later != null && this.packData != null) {
			// finish() is polled each frame; nothing here happens until the pack reply has been
			// handled.
			if(this.packData.packData.finish()) {
				if(this.packData.equipments.isEmpty()) {
					// An empty filtered list removes the screen instead of showing an empty plate.
					exit();
					MessageBox.getInstance().sendMessage("没有符合需求的装备");
				}
				this.later = null;
			}
		}
	}

	public void pointerPressed(int x, int y) {
		if (this.later == null) {
			// Presses outside the plate are ignored, but release and drag are always forwarded so
			// a gesture that leaves the plate still ends.
			if(this.plate.collideWish(x, y)) {
				this.plate.pointerPressed(x, y);
			}
		}
	}
	
	public void pointerReleased(int x, int y) {
		if (this.later == null) {
			this.plate.pointerReleased(x, y);
		}
	}

	public void pointerDragged(int x, int y) {
		if (this.later == null) {
			this.plate.pointerDragged(x, y);
		}
	}
	
	public void end() {
		if (this.plate != null) {
			this.plate.clear();
		}
	}
	
	private void exit() {
		GameManage.remove(this);
	}

	/** 仓库单元 **/
	private class Cargo extends Component {
		private PropBlock pb;
		private CString durable;

		/**
		 * Builds one list cell: the item icon block with a durability caption beneath it, the
		 * component height being the block height plus 24 pixels for that caption.
		 */
		public Cargo(Equipment e) {
			this.pb = new PropBlock();
			this.pb.add(e);
			
			this.durable = new CString(Config.FONT_16, Tool.getDurableString(e.getDurable(), e.getMaxDurable()));
			this.durable.setInsideColor(16777215);
			
			super.initialization(x, y, this.pb.getWidth(), this.pb.getHeight()+24, anchor);
		}
		
		public void paint(Graphics g) {
			// Positions are recomputed on each paint because the list moves cells while scrolling;
			// the caption sits 8 pixels below the icon block.
			this.pb.position(getMiddleX(), getTop(), 17);
			this.pb.paint(g);
			
			this.durable.position(this.pb.getMiddleX(), this.pb.getBottom()+8, 17);
			this.durable.paint(g);
			
		}
		
		public Prop getProp() {
			return this.pb.getProp();
		}
		
		protected void released() {
			this.pb.clear();
		}
	}
	
	/** 信息面板 **/
	private class Plate extends InfoPlate {
		
		/**
		 * gem is the wrench item; it is shown in the bottom strip and carried down to Center for
		 * the repair request.
		 */
		public Plate(Prop gem, Vector equipments) {
			super(368);
			super.addFunctionBtn(new CloseBtn());
			super.setTitle(new Title());
			super.setBottomContext(new RightBottom(gem));
			// The content area is 48 pixels narrower than the plate and 240 pixels high.
			super.setContext(new Center(gem, equipments, getWidth()-48, 240));
		} 
		
		private class RightBottom extends JObject_2 {
			private CString context;
			
			public RightBottom(Prop gem) {
				// The '¤' marker followed by the item's level color code tints the name text.
				this.context = new CString(Config.FONT_22, "¤"+ItemData.getLevelColor(gem.getType(), gem.getGrade())+
						gem.getName()+" Lv."+gem.getLevel());
				this.context.setInsideColor(16777215);
				super.initialization(x, y, this.context.getWidth(), this.context.getHeight(), anchor);
			}
			
			public void paint(Graphics g) {
				this.context.position(getMiddleX(), getMiddleY(), 3);
				this.context.paint(g);
			}
		}
				
		/** 标题框 **/
		private class Title extends JObject_2 {
			private ImageObject icon;
			private CString context;
			private CString explain;
			
			public Title() {
				this.icon = new ImageObject( getImage("thumbtack.png", 6) );
				this.context = new CString(Config.FONT_BLOD_ITALIC_28, "修理道具"); 
				this.context.setInsideColor(16777215);
				
				this.explain = new CString(Config.FONT_14, "(修理可能会降低最大耐久值)");
				this.explain.setInsideColor(0xcccccc);
				
				super.initialization(x, y, 200, this.context.getHeight(), anchor);
			}
			
			public void paint(Graphics g) {
				this.icon.position(getLeft(), getMiddleY()+4, 36);
				this.icon.paint(g);
				
				this.context.position(this.icon.getRight()+16, getMiddleY(), 6);
				this.context.paint(g);
				
				this.explain.position(this.context.getRight()+16, getBottom(), 36);
				this.explain.paint(g);
				
			}
		}
		
		private class CloseBtn extends GlassButton {
			public Image getWordImage() {
				return getImage("word_close.png", 7);
			}

			public void action() {
				OutMedia.playVoice((byte) 3, 1);
				RepairScreen.this.exit();
			}
		}
		
		private class Center extends JObject_2 {
			private Prop gem;
			private TemporaryList list;

			/**
			 * Fills the list in the order of the filtered equipment vector; the list is 28 pixels
			 * narrower than this area, which leaves room for the scrollbar painted on its right
			 * edge.
			 */
			public Center(Prop gem, Vector equipments, int w, int h) {
				super.initialization(x, y, w, h, anchor);
				this.gem = gem;
				this.list = new TemporaryList(getWidth()-28, getHeight());
				for(int i=0; i < equipments.size(); i++) {
					this.list.add((Equipment) equipments.elementAt(i));
				}
			}

			/**
			 * Opens the confirmation module for the tapped equipment; nothing is sent until it is
			 * confirmed.
			 */
			private void action(Prop p) {
				GameManage.loadModule(new InsertRequest(this.gem, p));
			}

			public void paint(Graphics g) {
				this.list.position(getMiddleX(), getMiddleY(), 3);
				this.list.paint(g);
			}

			public void pointerPressed(int x, int y) {
				if(this.list.collideWish(x, y)) {
					this.list.pointerPressed(x, y);
				}
			}

			public void pointerReleased(int x, int y) {
				this.list.pointerReleased(x, y);
			}

			public void pointerDragged(int x, int y) {
				this.list.pointerDragged(x, y);
			}

			protected void released() {
				this.list.clear();
			}

			
			/**
			 * Scrollable list of Cargo cells that tells a tap on a cell apart from a drag used for
			 * scrolling.
			 */
			private class TemporaryList extends ComponentList {
				private JSlipC slip;
				private Cargo selected;
				
				public TemporaryList(int w, int h) {
					super(w, h);
					super.setRowDes(8);
					super.setColDes(24);
					// Scrollbar track is 24 pixels shorter than the list.
					this.slip = new JSlipC(getHeight() - 24);
				}
				
				public void add(Equipment e) {
					addOption(new Cargo(e));
				}
				
				public void paint(Graphics g) {
					super.paint(g);
					if (!isEmpty()) {
						this.slip.position(getRight(), getMiddleY(), 3);
						// Feeds the scrollbar the list top, the first cell's current top and the
						// total, visible and moved heights so the thumb follows the scroll offset.
						this.slip.updataradio(getTop(), firstElement().getTop(), getTotalHeight(), getHeight(), getMoveHeight());
						this.slip.paint(g);
					}
				}

				public void pointerPressed(int x, int y) {
					super.pointerPressed(x, y);
					// A cell is marked pressed only when the base class reports isDragged() after
					// the press; getObject may return null between cells.
					if (isDragged()) {
						this.selected = (Cargo) getObject(x, y);
						if(this.selected != null) {
							this.selected.push(true);
						}
					}
				}

				/**
				 * A repair dialog opens only if the same cell is still pressed and the pointer is
				 * released over it; it is then cleared so the cleanup below does nothing.
				 */
				public void pointerReleased(int x, int y) {
					super.pointerReleased(x, y);
					if (this.selected != null && this.selected.ispush()) {
						if (this.selected.collideWish(x, y)) {
							OutMedia.playVoice((byte) 4, 1);
							this.selected.push(false);
							Center.this.action(this.selected.getProp());
							this.selected = null;
						}
					}
					// Any other release just unmarks the cell, so sliding off a cell cancels the
					// tap.
					if (this.selected != null) {
						this.selected.push(false);
						this.selected = null;
					}
				}

				public void pointerDragged(int x, int y) {
					super.pointerDragged(x, y);
					// Once the drag passes the base class threshold, the pressed cell is dropped
					// so releasing after a scroll never opens a dialog.
					if (overDraggedHeight(y) && this.selected != null) {
						this.selected.push(false);
						this.selected = null;
					}
					if (isDragged()) {
						this.slip.startTime();
					}
				}
			}
		}
	}

	/** 背包数据 **/
	private class PackData {
		/**
		 * Equipment that passed the filter in PackRelpy; stays empty if the request could not be
		 * sent.
		 */
		public Vector equipments = new Vector();
		public PackRelpy packData;

		/**
		 * The reply is registered before command 41 is sent, so the answer cannot arrive
		 * unhandled. If sending throws, an empty plate is shown so the screen can be closed.
		 */
		public PackData() {
			this.packData = new PackRelpy();
			GameManage.net.addReply(this.packData);
			try {
				GameManage.net.sendData(GameConfig.ACOM_PACKINFO);
			} catch (Exception e) {
				e.printStackTrace();
				GameManage.net.removeReply(this.packData.getKey());
				RepairScreen.this.create(this);
				RepairScreen.this.later = null;
			}
		}
		
		private class PackRelpy extends ORDER_PACK {
			protected void event() {
				// Reads side 5 of the pack reply and keeps only props of type 7, cast to
				// Equipment.
				Vector temp = getPropOfSide(5);
				for (int i = 0; i < temp.size(); i++) {
					Prop p = (Prop) temp.elementAt(i);
					if (p.getType() == 7) {
						Equipment e = (Equipment) p;
						// In repair mode, fully repaired pieces are skipped; in reinforce mode,
						// every piece goes to the next check.
						if (!(RepairScreen.this.durableUp || (e.getDurable() < e.getMaxDurable()))) continue;
						//排除最大耐久极限值,并且当前耐久确实极限值的装备
						if(!(e.getMaxDurable() == 10000 && e.getDurable() == e.getMaxDurable())) {
							PackData.this.equipments.addElement(e);
						}
					}
				}
				// Builds the plate from the filtered list; logic then clears later on a later
				// frame.
				RepairScreen.this.create(PackData.this);
			}
		}
	}
	
	/** 请求修理 **/
	private class InsertRequest extends engineModule.Module {
		/**
		 * Horizontal spacing between the centers of neighbouring dialog buttons.
		 */
		private final int DES = 96;
		private Prop wrench;//扳手
		private Prop prop;
		private Background background;
		private JButton[] btn;
		private CString message;
		private RgbObject bg;

		/**
		 * Builds a modal dialog with Detailed, Confirm and Cancel buttons and a message composed
		 * once here.
		 */
		public InsertRequest(Prop wrench, Prop prop) {
			this.wrench = wrench;
			this.prop = prop;
			this.background = new Background(168);
			this.btn = new JButton[3];
			this.btn[0] = new DetailedButton();
			this.btn[1] = new ConfirmButton();
			this.btn[2] = new CancelButton();
			
			StringBuffer sb = new StringBuffer();
			if(RepairScreen.this.durableUp) {
				sb.append("是否使用[");
				// (char)164 is the '¤' color marker; the six-digit hex that follows it sets the
				// color of the text after it, and "ffffff" switches back.
				sb.append((char)164);
				sb.append(ItemData.getLevelColor(wrench.getType(), wrench.getGrade()));
				sb.append(wrench.getName());
				sb.append((char)164);
				sb.append("ffffff");
				sb.append("]加固装备[");
				sb.append((char)164);
				sb.append(ItemData.getLevelColor(prop.getType(), prop.getGrade()));
				sb.append(prop.getName());
				sb.append((char)164);
				sb.append("ffffff");
				sb.append("]？");
				
				// '$' separates the question from the effect text that follows it.
				sb.append('$');
				
				sb.append((char)164);
				sb.append(ItemData.getLevelColor(wrench.getType(), wrench.getGrade()));
				sb.append(wrench.getName());
				if(wrench.getId() == 70) {
					sb.append((char)164);
					sb.append(ItemData.getLevelColor(prop.getType(), prop.getGrade()));
					sb.append(prop.getName());
					sb.append((char)164);
					sb.append("ffffff");
					sb.append("]");
					
					sb.append((char)164);
					sb.append("ffff00");
					sb.append("50点耐久值上限");
					sb.append((char)164);
					sb.append("ffffff");
				} else if(wrench.getId() == 72) {
					sb.append((char)164);
					sb.append("ffffff");
					sb.append("：使装备变成“");
					sb.append((char)164);
					sb.append("FFE384");
					sb.append("永不磨损");
					sb.append((char)164);
					sb.append("ffffff");
					sb.append("”属性！");
				}
			} else {
				sb.append("是否使用[");
				sb.append((char)164);
				sb.append(ItemData.getLevelColor(wrench.getType(), wrench.getGrade()));
				sb.append(wrench.getName());
				sb.append((char)164);
				sb.append("ffffff");
				sb.append("]来修理[");
				sb.append((char)164);
				sb.append(ItemData.getLevelColor(prop.getType(), prop.getGrade()));
				sb.append(prop.getName());
				sb.append((char)164);
				sb.append("ffffff");
				sb.append("]？");

				// Unless the wrench is the golden wrench, a hint is added that the golden wrench
				// restores durability at once without lowering maximum durability.
				if (!wrench.getName().equals("黄金扳手")) {
					sb.append("使用[");
					sb.append((char)164);
					sb.append(ItemData.getLevelColor(0, 3));
					sb.append("黄金扳手");
					sb.append((char)164);
					sb.append("ffffff");
					sb.append("]可以将耐久值立刻修复而且");
					sb.append((char)164);
					sb.append("ffff00");
					sb.append("不会损耗最大耐久值");
					sb.append((char)164);
					sb.append("ffffff");
					sb.append("！");
				}
			}
			
			// Text wraps at 14/16 of the background width; the left offset of width/16 in paint
			// leaves the same margin on each side.
			this.message = new CString(Config.FONT_22, sb.toString(), (this.background.getWidth() * 14)/16 , 4);
			this.message.setInsideColor(16777215);
			
			// Dark backing strip (ARGB 0xE5000000, mostly opaque black) that is 24 pixels taller
			// than the wrapped message.
			this.bg = new RgbObject(this.background.getWidth(), this.message.getHeight()+24, 0xE5000000);
		}
		
		public void paint(Graphics g) {
			this.background.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
			this.background.paint(g);
			
			for(int i = 0; i < this.btn.length; i++) {
				// Centers the three buttons on the background: x = middle − 144 + 48 + i·96,
				// giving middle − 96, middle and middle + 96.
				this.btn[i].position(this.background.getMiddleX() - ((this.btn.length * DES) >> 1) + (DES/2) + i * DES, this.background.getBottom()-8, 33);
				this.btn[i].paint(g);
			}
			
			// getOrigin depends on btn[0]'s position, so the buttons must be positioned before
			// this line in each paint.
			this.bg.position(this.background.getMiddleX(), getOrigin(), 3);
			this.bg.paint(g);
			
			this.message.position(this.background.getLeft()+(this.background.getWidth()>>4), getOrigin()+8, 6);
			this.message.paint(g);
		}
		
		/**
		 * Only the first button under the pointer is marked pressed.
		 */
		public void pointerPressed(int x, int y) {
			for(int i = 0; i < this.btn.length; i++) {
				if(this.btn[i].collideWish(x, y)) {
					this.btn[i].push(true);
					break;
				}
			}
		}
		
		/**
		 * Any button under the release point acts, whether or not it was pressed first; every
		 * button is then unmarked.
		 */
		public void pointerReleased(int x, int y) {
			for(int i = 0; i < this.btn.length; i++) {
				if(this.btn[i].collideWish(x, y)) {
					this.btn[i].action();
				}
				this.btn[i].push(false);
			}
		}
		
		public void end() {
			if(this.background != null) {
				this.background.clear();
			}
			
			if(this.bg != null) {
				this.bg.clear();
			}
			
			if(this.btn != null) {
				for (int i = 0; i < this.btn.length; i++) {
					this.btn[i].clear();
				}
			}

		}
		
		public int getOrigin() {
			// Vertical midpoint between the background top and the top of the button row, where
			// the message and its strip are centered.
			return this.background.getTop()+((this.btn[0].getTop()-this.background.getTop())>>1);
		}

		/**
		 * Handles the server's answer to the repair request, registered under key "157".
		 */
		private class RepairReply implements NetReply {

			public String getKey() {
				return String.valueOf(157);
			}

			public void readData(ByteArrayInputStream bais) {
				// The screen is unlocked before parsing, so a malformed reply still leaves input
				// usable.
				Config.UnlockScreen();
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					
					byte state = gdis.readByte();
					
					switch (state) {
					case 0://成功
						OutMedia.playVoice((byte)0x0a, 1);
						// On success the whole repair screen is removed before the callback runs.
						RepairScreen.this.exit();
						if(RepairScreen.this.event != null) {
							RepairScreen.this.event.action();
						}
						break;
					case 1:
						MessageBox.getInstance().sendMessage("物品键值错误");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("道具不存在");
						break;
					case 3://非装备
						MessageBox.getInstance().sendMessage("该物品不是装备");
						break;
					case 4://已经是极限
						MessageBox.getInstance().sendMessage("耐久已达上限");
						break;
					default:
						MessageBox.getInstance().sendMessage("修理失败");
						break;
					}
					
					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs after the try block, so the reply is removed even if reading throws.
				GameManage.net.removeReply(getKey());
			}

		}
		
		/** 详细 **/
		private class DetailedButton extends GlassButton {

			public Image getWordImage() {
				return getImage("word_detailed.png", 7);
			}

			public void action() {
				OutMedia.playVoice((byte) 4, 1);
				// Opens the item-info screen for the selected equipment by its code, stacked over
				// this dialog.
				ItemInfoScreenData screen = new ItemInfoScreenData(new PackItemInfo(InsertRequest.this.prop.getCode()));
				GameManage.loadModule(screen);
			}
		}
		
		/** 确定 **/
		private class ConfirmButton extends GlassButton {

			public Image getWordImage() {
				return getImage("word_confirm.png", 7);
			}

			public void action() {
				// Dismisses the dialog with the same call Cancel uses, before the request is sent.
				GameManage.loadModule(null);
				OutMedia.playVoice((byte) 4, 1);
				Config.lockScreen();
				RepairReply reply = new RepairReply();
				// The reply is registered before sending so the answer is not missed; it is
				// removed again and the screen unlocked if building or sending the packet throws.
				GameManage.net.addReply( reply );
				try {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					GameDataOutputStream gdos = new GameDataOutputStream( baos );
					
					// Payload order: equipment code first, then wrench code, both as ints.
					gdos.writeInt( InsertRequest.this.prop.getCode() );
					gdos.writeInt( InsertRequest.this.wrench.getCode() );//扳手
					
					byte[] array = baos.toByteArray();
					gdos.close();
					baos.close();
					
					GameManage.net.sendData( GameConfig.ACOM_REPAIR, array);
				} catch (Exception e) {
					e.printStackTrace();
					GameManage.net.removeReply(reply.getKey());
					Config.UnlockScreen();
				}
			}

		}

		/** 取消 **/
		private class CancelButton extends GlassButton {

			public Image getWordImage() {
				return getImage("word_cancel.png", 7);
			}

			public void action() {
				OutMedia.playVoice((byte) 3, 1);
				GameManage.loadModule(null);
			}

		}

	}
	
	
	
}
