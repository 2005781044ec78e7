/*
 * Runs a repair job as a state machine driven by frames. Each paint calls logic(), which sends one
 * network request and parks state at -1 until the matching NetReply's readData sets the next
 * state. The screen first collects the player's equipment, then the mercenary codes, then each
 * mercenary's equipment, all into the shared equipments vector. It then sends one repair request
 * per round for the head item, spending the repair prop, until the items or the prop run out.
 * Finally it removes itself and fires the optional event; the close button takes the same exit at
 * any point.
 */
package HD.screen.newtype;

import HD.connect.EventConnect;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.effect.connect.WordJumpEffect;
import HD.screen.component.Bg;
import HD.screen.component.GlassButton;
import HD.tool.Config;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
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

public class RepairReportScreen extends engineModule.Module{
	
	/**
	 * Optional callback fired by exit(). It must be set through setEvent before the screen
	 * finishes, otherwise nothing is notified.
	 */
	private EventConnect event;
	/**
	 * Step of the state machine. It starts at 0, -1 means waiting for a reply, and 5 means finish;
	 * the reply handlers write it when their answer arrives.
	 */
	private int state;
	/**
	 * Repair prop whose code is sent with each repair request. Its amount drops by one on each
	 * status-0 repair, and repairs stop once it is 0 or less.
	 */
	private Prop prop;
	/**
	 * Work list of items to repair, filled by the player and mercenary replies. Only its head is
	 * ever sent, and the head is dropped when the server answers with a non-zero status.
	 */
	private Vector equipments;
	/**
	 * Mercenary codes from the personnel reply, consumed from the front one request at a time.
	 */
	private Vector mers;
	private Bg bg;
	private WordJumpEffect effect;
	private CloseBtn closeBtn;
	
	public RepairReportScreen(Prop prop){
		this.prop=prop;
		equipments=new Vector();
		mers=new Vector();
		bg=new Bg(160);
		// Started here so the waiting text animates from the first frame.
		effect=new WordJumpEffect(Config.FONT_24, "修理中，请稍后...", 0xffffff);
		effect.start();
		closeBtn=new CloseBtn();
	}
	
	public void setEvent(EventConnect event) {
		this.event = event;
	}
	
	/**
	 * Layout is recomputed each frame from the canvas size. logic() runs after drawing, so the
	 * state machine advances at most one step per frame.
	 */
	@Override
	public void paint(Graphics g) {
		bg.position(GameCanvas.width>>1, GameCanvas.height>>1, Graphics.HCENTER|Graphics.VCENTER);
		bg.paint(g);
		effect.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
		effect.paint(g);
		closeBtn.position(bg.getRight()-40, bg.getTop()+24, 24);
		closeBtn.paint(g);
		logic();
	}
	
	@Override
	public void pointerPressed(int x, int y) {
		if(closeBtn.collideWish(x, y)){
			closeBtn.push(true);
		}
	}
	
	/**
	 * Fires only when the press began on the button and also ends on it; the pressed flag is reset
	 * on every release.
	 */
	@Override
	public void pointerReleased(int x, int y) {
		if(closeBtn.ispush()&&closeBtn.collideWish(x, y)){
			closeBtn.action();
		}
		closeBtn.push(false);
	}
	
	/**
	 * No case handles -1, so while a request is in flight each frame does nothing until a reply
	 * handler moves state on.
	 */
	private void logic() {
		switch (state) {
			case 0:
				state=-1;
				try {
					// The reply handler is registered before sending so the answer has a receiver.
					GameManage.net.addReply(new PlayerEquipmentReply());
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					GameDataOutputStream gdos = new GameDataOutputStream(baos);
					// The request body is just the role name, written as UTF.
					gdos.writeUTF(MapManage.role.getName());
					byte[] array = baos.toByteArray();
					baos.close();
					gdos.close();
					GameManage.net.sendData(GameConfig.ACOM_STATEINFO,array);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 1:
				state=-1;
				try {
					GameManage.net.addReply(new PersonnelFigureReply());
					GameManage.net.sendData(GameConfig.ACOM_PERSONNELFIGURE);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:
				// Case 2 repeats once per mercenary: each reply sets state back to 2 until mers is
				// empty, then the job moves on to repairs.
				if(mers.isEmpty()){
					state=3;
					break;
				}
				// The Vector holds Integer objects, so the cast unboxes the code to an int.
				int code=(Integer) mers.firstElement();
				try {
					GameManage.net.addReply(new MercenaryEquipmentListReply());
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					GameDataOutputStream gdos = new GameDataOutputStream(baos);
					gdos.writeInt(code);
					byte[] array = baos.toByteArray();
					baos.close();
					gdos.close();
					GameManage.net.sendData(GameConfig.ACOM_MERCENARYEQUIPMENTLIST,array);
				} catch (Exception e) {
					e.printStackTrace();
				}
				mers.remove(0);
				state=-1;
				break;
			case 3:
				// Only logs the collected names; no request is sent here.
				for(int i=0;i<equipments.size();i++){
					Equipment e=(Equipment) equipments.elementAt(i);
					System.out.println(e.getName());
				}
				state=4;
				break;
			case 4:
				// Example: with a prop amount of 2 and one item answered with status 0 twice,
				// amounts goes 2→1→0. On the next pass this check sends the screen to state 5.
				if(equipments.isEmpty()||prop.getAmounts()<=0){
					state=5;
					break;
				}
				// The head stays in the list until the server reports a non-zero status, so the
				// same item may be repaired several times.
				Equipment et=(Equipment) equipments.firstElement();
				GameManage.net.addReply(new RepairReply(et));
				try {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					GameDataOutputStream gdos = new GameDataOutputStream(baos);
					// The body is the equipment code followed by the prop code, each written as an
					// int.
					gdos.writeInt(et.getCode());
					gdos.writeInt(prop.getCode());
					byte[] array = baos.toByteArray();
					gdos.close();
					baos.close();
					GameManage.net.sendData(GameConfig.ACOM_REPAIR, array);
				} catch (Exception e) {
					e.printStackTrace();
				}
				state=-1;
				break;
			case 5:
				state=-1;
				exit();
				break;
		}
	}

	/**
	 * Removes the module first, then fires the event. It is called from state 5 and from the close
	 * button.
	 */
	private void exit(){
		GameManage.remove(this);
		if(event!=null){
			event.action();
		}
	}
	
	/**
	 * Parses the player state reply. Only status 0 carries data, and its header fields are read
	 * and discarded to reach the equipment slots.
	 */
	private class PlayerEquipmentReply implements NetReply{

		@Override
		public String getKey() {
			return String.valueOf(GameConfig.ACOM_STATEINFO);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			GameDataInputStream gdis = new GameDataInputStream(bais);
			try {
				byte state=gdis.readByte();
				switch (state) {
					case 0:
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
						// Each slot starts with a flag byte; a zero flag means an empty slot with
						// no further bytes.
						int equipAmount = gdis.readByte();
						for (int i = 0; i < equipAmount; i++) {
							byte temp = gdis.readByte();
							if (temp != 0) {
								// 装备
								Equipment p = new Equipment();
								gdis.readByte();
								p.setCate(gdis.readByte()); //种类
								p.setName(gdis.readUTF()); //名称
								p.setIconCode(gdis.readInt()); //图标
								p.setGrade(gdis.readByte()); //品阶
								p.setEquiplevel(gdis.readByte()); // 等阶
								p.setSlot(gdis.readByte()); //孔number
								// The mask reads the count as unsigned, so a byte of -1 gives 255.
								p.setAmounts(gdis.readByte() & 0xff); //数量
								p.setFunction(gdis.readByte());
								p.setType(gdis.readByte()); //种类
								p.setCode(gdis.readInt());
								p.setValue(gdis.readByte()); /** 价值 */
								p.setAtk(gdis.readShort());
								p.setMag(gdis.readShort());
								p.setDef(gdis.readShort());
								p.setInv(gdis.readShort());
								p.setCri(gdis.readShort());
								p.setHit(gdis.readShort());
								p.setAvo(gdis.readShort());
								p.setRat(gdis.readShort());
								p.setStr(gdis.readShort()); // 力
								p.setCon(gdis.readShort()); // 源
								p.setSpi(gdis.readShort()); // 气
								p.setWis(gdis.readShort()); // 智
								p.setAgi(gdis.readShort()); // 敏
								p.setLuk(gdis.readShort()); // 运
								p.setDurable(gdis.readShort());
								p.setMaxDurable(gdis.readShort());
								p.create();
								equipments.addElement(p);
							}
						}
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs even after a parse failure or a non-zero status, so the state machine always
			// advances to the mercenary query with whatever was read.
			GameManage.net.removeReply(getKey());
			state=1;
		}
		
	}
	
	/**
	 * Collects mercenary codes. Each entry is a code, a length-prefixed int array and two bytes,
	 * of which only the code is kept.
	 */
	private class PersonnelFigureReply implements NetReply{

		@Override
		public String getKey() {
			return String.valueOf(128);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			try {
				// 获取所有包数据
				GameDataInputStream gdis = new GameDataInputStream(bais);
				gdis.readByte();
				int length = gdis.readByte();
				for (int i = 0; i < length; i++) {
					int code = gdis.readInt();
					int[] actionData = new int[gdis.readByte()];
					for (int j = 0; j < actionData.length; j++) {
						actionData[j] = gdis.readInt();
					}
					gdis.readByte();
					gdis.readByte();
					// 佣兵编号
					mers.addElement(new Integer(code));
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			GameManage.net.removeReply(getKey());
			state=2;
		}
		
	}
	
	/**
	 * Parses one mercenary's equipment. The field order per item differs from the player reply,
	 * and there is no empty-slot flag.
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
				byte state = gdis.readByte();
				switch (state) {
					case 0:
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
						int equipmentLength = gdis.readByte(); // 装备长度
						for (int i = 0; i < equipmentLength; i++) {
							Equipment p = new Equipment();
							p.setCode(gdis.readInt());
							p.setName(gdis.readUTF());
							p.setType(gdis.readByte()); // 类别
							p.setAmounts(gdis.readByte() & 0xff); // 数量
							p.setIconCode(gdis.readInt()); // 图标
							p.setFunction(gdis.readByte());
							p.setGrade(gdis.readByte()); // 品阶
							p.setSellPrice(gdis.readShort());
							p.setEquiplevel(gdis.readByte()); // 等阶
							p.setSlot(gdis.readByte()); // 孔number
							p.setAtk(gdis.readShort()); // 物攻
							p.setMag(gdis.readShort()); // 魔攻
							p.setDef(gdis.readShort()); // 物防
							p.setInv(gdis.readShort()); // 魔防
							p.setCri(gdis.readShort()); // 暴击
							p.setHit(gdis.readShort()); // 命中
							p.setAvo(gdis.readShort()); // 回避
							p.setRat(gdis.readShort()); // 格挡
							p.setStr(gdis.readShort()); // 力
							p.setCon(gdis.readShort()); // 源
							p.setSpi(gdis.readShort()); // 气
							p.setWis(gdis.readShort()); // 智
							p.setAgi(gdis.readShort()); // 敏
							p.setLuk(gdis.readShort()); // 运
							p.setCate(gdis.readByte()); // 种类
							p.setDurable(gdis.readShort()); // 当前耐久
							p.setMaxDurable(gdis.readShort()); // 最大耐久
							p.create();
							equipments.addElement(p);
						}
						gdis.close();
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			GameManage.net.removeReply(getKey());
			// Returns to state 2 so the next queued mercenary is requested, even after an error.
			state=2;
		}
		
	}
	
	/**
	 * Handles the answer to one repair request for item e.
	 */
	private class RepairReply implements NetReply{

		private Equipment e;
		
		public RepairReply(Equipment e) {
			this.e=e;
		}
		
		@Override
		public String getKey() {
			return String.valueOf(157);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				byte state = gdis.readByte();
				switch (state) {
					// Status 0 means one prop was spent and the item stays at the head for another
					// round. Any other status means the item is finished and is removed.
					case 0:
						prop.setAmounts(prop.getAmounts()-1);
						System.out.println("修理了【"+e.getName()+"】");
						break;
					default:
						equipments.remove(0);
						System.out.println("【"+e.getName()+"】完成");
						break;
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			GameManage.net.removeReply(getKey());
			state=4;
		}
		
	}
	
	/**
	 * Lets the user leave before the job ends; exit() runs without waiting for pending replies.
	 */
	private class CloseBtn extends GlassButton{

		@Override
		public Image getWordImage() {
			return getImage("word_close.png", 7);
		}

		@Override
		public void action() {
			OutMedia.playVoice((byte) 3, 1);
			exit();
		}
		
	}
	
}
