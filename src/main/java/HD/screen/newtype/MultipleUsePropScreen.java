/*
 * Shows a dialog for choosing how many units of a stackable item to use, then asks the server to
 * use it one unit per request. The outer module centers a background, then lays the Plate inside
 * it and forwards every pointer event to it. The Plate holds an amount slider, a "selected/owned"
 * label, the item icon and confirm/cancel buttons. Confirm either uses the item on the player's
 * own role, or, for type 25 items with ids 3, 57, 58 or 59, first fetches a player list (57) and
 * lets the user pick a target. PropUseReply shows a busy overlay and sends request 56 again after
 * each success until the chosen count is used up.
 */
package HD.screen.newtype;

import HD.data.ItemData;
import HD.data.instance.Player;
import HD.data.prop.Prop;
import HD.effect.connect.WordJumpEffect;
import HD.messagebox.MessageBox;
import HD.screen.component.AmountSlip;
import HD.screen.component.GlassButton;
import HD.screen.component.SelectRoleEventPlate;
import HD.screen.connect.PropFunctionConnect;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberF;

import JObject.ImageObject;
import JObject.JObject_2;
import JObject.ViewClipObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

import other.GameConfig;

/**
 * 类说明：可多次使用的物品的使用界面
 */
public class MultipleUsePropScreen extends engineModule.Module{
	/**
	 * The Plate is built at once, so the slider range is fixed to the item's amount at
	 * construction time.
	 */
	public MultipleUsePropScreen(Prop p){		
		plate = new Plate(p);
	}

	/**
	 * Optional listener; it is refreshed only after every requested use succeeds, and a null value
	 * skips the refresh.
	 */
	private PropFunctionConnect event;
	
	private PropUseReply reply;
	
	private ViewClipObject bg = new ViewClipObject(
			ImageReader.getImage("rect12.png",5), 
			560, 240);
	private Plate plate;
	
	/**
	 * Shared between the reply and the overlay: each PropUseReply constructor stores a new
	 * UsingScreen here, and readData removes whichever one is stored here.
	 */
	private UsingScreen usingScreen;
	
	
	public void setEvent(PropFunctionConnect event){
		this.event = event;
	}

	@Override
	public void paint(Graphics g) {
		// The background is re-centered on every frame, so the layout follows the current canvas
		// size.
		bg.position(GameCanvas.width>>1, GameCanvas.height>>1, Graphics.HCENTER|Graphics.VCENTER);
		bg.paint(g);
		
		plate.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
		plate.paint(g);
	}

	@Override
	public void pointerPressed(int x, int y) {
		plate.pointerPressed(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		plate.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		plate.pointerDragged(x, y);
	}
	
	/**
	 * [56]请求使用物品
	 * @param p 道具
	 * @param key 使用对象的代码
	 * @throws IOException
	 */
	private void send(Prop p,int key) throws IOException{
		//56发送数据结构：物品代码(4) + 对象代码(4)
		SendStream ss = new SendStream();
		GameDataOutputStream gdos = ss.getGdos();
		gdos.writeInt(p.getCode());
		gdos.writeInt(key);
		// Only one unit is sent per request; PropUseReply calls this again for each remaining
		// unit.
		ss.send(GameConfig.ACOM_USEITEM);
	}
	
	/**
	 * Targets the player's own role. Building the reply already sends the first request, so this
	 * screen can close while the UsingScreen overlay stays up.
	 */
	private void useitem(int amount,Prop p){
		reply = new PropUseReply(p,amount);
		GameManage.remove(MultipleUsePropScreen.this);
	}
	
	/**
	 * Busy overlay with no pointer handlers, shown while the use requests are in flight.
	 */
	private class UsingScreen extends engineModule.Module{
		private ImageObject bg = new ImageObject(
				ImageReader.getImage("frame2.png",Graphics.LEFT|Graphics.BOTTOM));
		
		private WordJumpEffect effect = new WordJumpEffect(Config.FONT_18, 
				"正在玩命使用物品，请稍后...", 0xffffff);
		
		public UsingScreen(){
			effect.start();
		}

		@Override
		public void paint(Graphics g) {
			bg.position(GameCanvas.width>>1, GameCanvas.height>>1, Graphics.HCENTER|Graphics.VCENTER);
			bg.paint(g);
			
			effect.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
			effect.paint(g);
		}
	}
	
	/**
	 * count is the number of uses still to confirm and key is the target's code. Both constructors
	 * register the reply, show the overlay and send the first request.
	 */
	private class PropUseReply implements NetReply{
		private Prop p;
		private int count;
		private int key;
		
		public PropUseReply(Prop p,int c){
			this.p = p;
			this.count = c;
			// Without an explicit target, the item is used on the player's own role.
			key = MapManage.role.getCode();
			
			// Registered before the request goes out, so the answer under key 56 has a handler.
			GameManage.net.addReply(this);
			
			usingScreen = new UsingScreen();
			GameManage.loadModule(usingScreen);
			
			try {
				send(p,key);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Used after a target is picked in SelectRoleScreen; key is that player's code.
		 */
		public PropUseReply(Prop p,int c,int key){
			this.p = p;
			this.count = c;
			this.key = key;
			
			GameManage.net.addReply(this);
			
			usingScreen = new UsingScreen();
			GameManage.loadModule(usingScreen);
			
			try {
				send(p,key);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		@Override
		public String getKey() {
			// Same string is used by removeReply, so registration and removal match.
			return String.valueOf(GameConfig.ACOM_USEITEM);
		}

		/**
		 * [56]请求使用物品
		 */
		@Override
		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				//56返回数据结构：状态(1)
				byte state = gdis.readByte();
				// Example with count 3: the first state 0 makes count 2 and resends, the second
				// makes it 1 and resends, the third makes it 0, refreshes the event and removes
				// the overlay.
				switch(state){
				case 0:
					count--;
					if(count <= 0){
						if(event != null)
							event.refresh();
						GameManage.remove(usingScreen);
					}else{
						send(p,key);
					}
					break;
				// States 1, 3 and 5 have their own messages; any other non-zero state shows the
				// generic one. All of them stop the remaining uses without a refresh.
				case 1:
					GameManage.remove(usingScreen);
					MessageBox.getInstance().sendMessage("您正忙哦，不能执行此项操作！");
					break;
				case 3:
					GameManage.remove(usingScreen);
					MessageBox.getInstance().sendMessage("无此道具");
					break;
				case 5:
					GameManage.remove(usingScreen);
					MessageBox.getInstance().sendMessage("背包空间不足哦，");
					break;
				default:
					GameManage.remove(usingScreen);
					MessageBox.getInstance().sendMessage("不能使用");
					break;
				}
				// The reply stays registered only while more sends are pending.
				if(state != 0 || count <= 0) GameManage.net.removeReply(getKey());
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 使用数量选择面板
	 */
	public class Plate extends JObject_2{
		private Prop p;
		private ChangeAmount amountSlip;
		private NumberF n;
		private JButton confirmBtn;
		private JButton cancelBtn;
		private PropIcon propIcon;
		
		public Plate(Prop p){
			// The plate is a fixed 480 by 160; its position is set again on each paint.
			initialization(x, y, 480, 160, anchor);
			this.p = p;
			amountSlip = new ChangeAmount(p);
			n = new NumberF(amountSlip.getAmounts() + "/" + p.getAmounts());
			confirmBtn = new ConfirmBtn();
			cancelBtn = new CancelBtn();
			propIcon = new PropIcon(p);
		}
		
		@Override
		public void paint(Graphics g) {
			amountSlip.position(getMiddleX(), getTop() + 40, Graphics.HCENTER|Graphics.TOP);
			amountSlip.paint(g);
			
			n.position(amountSlip.getRight() - 88, amountSlip.getTop() - 8, Graphics.RIGHT|Graphics.BOTTOM);
			n.paint(g);
			
			// The icon starts 72 px right of the slider's left edge. If that would bring it within
			// 16 px of the label, it is right-anchored 16 px left of the label instead. Example:
			// slider left 100 gives pX 172; with an icon width of 200 and the label left at 350,
			// 372 > 334, so the icon ends at x 334.
			int pX = amountSlip.getLeft() + 72;
			if(propIcon.getWidth() + pX > n.getLeft() - 16){
				pX = n.getLeft() - 16;
				propIcon.position(pX, amountSlip.getTop() - 17, Graphics.RIGHT|Graphics.VCENTER);
			}else{
				propIcon.position(pX, amountSlip.getTop() - 17, Graphics.LEFT|Graphics.VCENTER);
			}
			propIcon.paint(g);
			
			confirmBtn.position(getMiddleX() - 16, getBottom(), Graphics.RIGHT|Graphics.BOTTOM);
			confirmBtn.paint(g);
			
			cancelBtn.position(getMiddleX() + 16, getBottom(), Graphics.LEFT|Graphics.BOTTOM);
			cancelBtn.paint(g);
		}

		@Override
		public void pointerPressed(int x, int y) {
			// Priority is slider, then cancel, then confirm; only the first one hit gets the
			// press.
			if(amountSlip.collideWish(x, y)){
				amountSlip.pointerPressed(x, y);
			}else if(cancelBtn.collideWish(x, y)){		
				cancelBtn.push(true);
			}else if(confirmBtn.collideWish(x, y)){
				confirmBtn.push(true);
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			// The release always goes to the slider, so a drag ends even if the pointer leaves it.
			amountSlip.pointerReleased(x, y);
			
			// A button acts only if it was pressed and the pointer is released over it; both press
			// states are cleared afterwards.
			if(cancelBtn.ispush() && cancelBtn.collideWish(x, y)){
				cancelBtn.action();
			}else if(confirmBtn.ispush() && confirmBtn.collideWish(x, y)){
				confirmBtn.action();
			}
			confirmBtn.push(false);
			cancelBtn.push(false);
		}

		@Override
		public void pointerDragged(int x, int y) {
			amountSlip.pointerDragged(x, y);
		}
		
		private class ChangeAmount extends AmountSlip{
			private Prop p;
			public ChangeAmount(Prop p){
				// Selectable range is 1 to the owned amount.
				super(1,p.getAmounts());
				this.p = p;
			}

			/**
			 * Each slider callback rewrites the label in the same "selected/owned" form.
			 */
			@Override
			public void minusEvent() {
				n.setNumber(getAmounts() + "/" + p.getAmounts());
			}

			@Override
			public void plusEvent() {
				n.setNumber(getAmounts() + "/" + p.getAmounts());
			}

			@Override
			public void touchEvent() {
				n.setNumber(getAmounts() + "/" + p.getAmounts());
			}

			@Override
			public void draggedEvent() {
				n.setNumber(getAmounts() + "/" + p.getAmounts());
			}
		}
		
		/**
		 * 接受返回的数据，显示选择对象的界面
		 */
		private class UsePropPlayerListReply implements NetReply{
			private Prop p;
			private int amount;
			
			public UsePropPlayerListReply(Prop p,int amount){
				this.p = p;
				this.amount = amount;
			}
			
			@Override
			public String getKey() {
				return String.valueOf(GameConfig.ACOM_USEITEMPLAYERLIST);
			}

			/**
			 * [57]获得自己和他人的基础数据列表
			 */
			@Override
			public void readData(ByteArrayInputStream bais) {
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					Vector tmp = new Vector();
					// Two lists follow, each led by a byte count and using the same record: int
					// code, UTF name, a byte-counted array of action ints, hp, max hp, mp and max
					// mp as shorts, then a byte level. Both lists go into one array, the first
					// list before the second.
					int length = gdis.readByte();
					int i = 0;
					for(; i < length; i++){
						Player p = new Player();
						p.setCode(gdis.readInt());
						p.setName(gdis.readUTF());
						/*
						 * 动作数据长度不定，先读取长度
						 */
						int [] actionData = new int[gdis.readByte()];
						for(int j = 0; j < actionData.length; j++){
							actionData[j] = gdis.readInt();
						}
						p.setActionData(actionData);
						p.setHp(gdis.readShort());
						p.setMaxhp(gdis.readShort());
						p.setMp(gdis.readShort());
						p.setMaxmp(gdis.readShort());
						p.setLevel(gdis.readByte());
						tmp.addElement(p);
					}
					length = gdis.readByte();
					for(i = 0; i < length; i++){
						Player p = new Player();
						p.setCode(gdis.readInt());
						p.setName(gdis.readUTF());
						/*
						 * 动作数据长度不定，先读取长度
						 */
						int [] actionData = new int[gdis.readByte()];
						for(int j = 0; j < actionData.length; j++){
							actionData[j] = gdis.readInt();
						}
						p.setActionData(actionData);
						p.setHp(gdis.readShort());
						p.setMaxhp(gdis.readShort());
						p.setMp(gdis.readShort());
						p.setMaxmp(gdis.readShort());
						p.setLevel(gdis.readByte());
						tmp.addElement(p);
					}
					gdis.close();
					Player[] players = new Player[tmp.size()];
					for(i = 0; i < players.length; i++){
						players[i] = (Player)tmp.elementAt(i);
					}
					
					tmp.removeAllElements();
					
					//显示选择使用对象的界面
					GameManage.loadModule(new SelectRoleScreen(amount,p,players));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs after a parse exception as well, so the reply is always unregistered and
				// the screen unlocked.
				GameManage.net.removeReply(getKey());
				Config.UnlockScreen();
			}
		}
		
		/**
		 * 类说明：选择使用物品的对象
		 */
		private class SelectRoleScreen extends engineModule.Module{
			private SelectRolePlate plate;
			
			/**
			 * @param amount 使用数量
			 * @param prop 要使用的物品
			 * @param p 可选择的对象
			 */
			public SelectRoleScreen(int amount,Prop prop,Player[] p){
				plate = new SelectRolePlate(amount,prop,p);
			}

			@Override
			public void paint(Graphics g) {
				plate.position(GameCanvas.width>>1, GameCanvas.height>>1, Graphics.HCENTER|Graphics.VCENTER);
				plate.paint(g);
			}

			@Override
			public void pointerPressed(int x, int y) {
				plate.pointerPressed(x, y);
			}

			@Override
			public void pointerReleased(int x, int y) {
				plate.pointerReleased(x, y);
			}

			@Override
			public void pointerDragged(int x, int y) {
				plate.pointerDragged(x, y);
			}
			
			private class SelectRolePlate extends SelectRoleEventPlate{
				private int amount;
				
				public SelectRolePlate(int amount,Prop prop,Player[] p) {
					super(prop,p);
					this.amount = amount;
				}

				@Override
				public void exitEvent() {
					GameManage.remove(SelectRoleScreen.this);
				}

				@Override
				public void actionEvent(Player p) {
					// Plate.this.p is the item; the parameter p here is the chosen Player.
					reply = new PropUseReply(Plate.this.p,amount,p.getCode());
					
					// Both the target picker and the amount dialog close; the UsingScreen loaded
					// by the reply stays until the replies finish.
					GameManage.remove(SelectRoleScreen.this);
					GameManage.remove(MultipleUsePropScreen.this);
				}
			}
		}
		
		private class PropIcon extends JObject_2{
			private ImageObject icon;
			private CString name;
			
			public PropIcon(Prop p){
				Image img = Image.createImage(p.getIcon(), 32, 32);
				icon = new ImageObject(img);
				name = new CString(Config.FONT_22BLODIT, p.getName());
				name.setInsideColor(ItemData.getLevelColorInt(p.getType(), p.getGrade()));
				// Width is the icon plus the name plus a 4 px gap; the height comes from the icon
				// alone.
				initialization(x, y, icon.getWidth() + name.getWidth() + 4, icon.getHeight(), 
						anchor);
			}

			@Override
			public void paint(Graphics g) {
				// With the icon left-aligned and the name right-aligned, the 4 px gap falls
				// between them.
				icon.position(getLeft(), getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
				icon.paint(g);
				
				name.position(getRight(), getMiddleY(), Graphics.RIGHT|Graphics.VCENTER);
				name.paint(g);
			}
		}
		
		/**
		 * 确定按钮
		 */
		private class ConfirmBtn extends GlassButton{

			@Override
			public Image getWordImage() {
				return getImage("word_confirm.png", 7);
			}

			@Override
			public void action() {
				OutMedia.playVoice((byte)4,1);
				
				//类型25中的这几种物品需先请求对象列表(57)，选择使用对象后再使用
				switch(p.getType()){
				case 25:
					switch(p.getId()){
					case 3:
					case 57:
					case 58:
					case 59:
						// The amount is captured now, and the reply is registered before the
						// request is sent. On an IOException the registration is undone and the
						// screen unlocked, matching the cleanup in readData.
						GameManage.net.addReply(new UsePropPlayerListReply(p,amountSlip.getAmounts()));
						try {
							GameManage.net.sendData(GameConfig.ACOM_USEITEMPLAYERLIST);
						} catch (IOException e) {
							e.printStackTrace();
							GameManage.net.removeReply(String.valueOf(GameConfig.ACOM_USEITEMPLAYERLIST));
							Config.UnlockScreen();
						}
						break;
					default:
						useitem(amountSlip.getAmounts(),p);
						break;
					}
					break;
				default:
					// All other items skip target selection and are used on the player's own role.
					useitem(amountSlip.getAmounts(),p);
					break;
				}
			}
		}
		
		/**
		 * 取消按钮
		 */
		private class CancelBtn extends GlassButton{

			@Override
			public Image getWordImage() {
				return getImage("word_cancel.png", 7);
			}

			@Override
			public void action() {
				// Cancel only closes the dialog; nothing is sent.
				OutMedia.playVoice((byte)3,1);
				GameManage.remove(MultipleUsePropScreen.this);
			}
			
		}
	}
}
