/*
 * Shows the server's daily task list, lets the player reset it for gems, and lets the player open
 * and accept one task. The constructor registers ListReply and sends sub-command 3. Each reply
 * with key 183 enters ListReply.readData, which branches on a leading type byte: 0 reset price, 1
 * remaining resets, 2 reset result, 3 task list, 4 task detail, 5 accept result. Tapping a row
 * stores selectedData and sends 4 with its code. Accepting in the resulting TaskScreen sends 5
 * with that same code.
 */
package HD.screen.task;

import HD.connect.EventConnect;
import HD.data.instance.Task;
import HD.data.instance.TaskTarget;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.viewframe.LinearFrame;

import JObject.ImageObject;
import JObject.JObject_2;
import JObject.PreciseList;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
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

public class EveryDayTaskListScreen extends engineModule.Module {

	/**
	 * Set once a type 3 list reply has been applied; logic then drops the Later overlay, which is
	 * what lets pointer input through.
	 */
	private boolean finish;
	
	private ResetBtn resetBtn = new ResetBtn();

	private Plate plate = new Plate();
	private PriceRequest priceRequest=new PriceRequest();

	/**
	 * Last tapped row; AcceptEvent reads its code, so it must be set by List.action before the
	 * TaskScreen accept fires.
	 */
	private EDTaskData selectedData;
	
	/**
	 * Painted over the plate until the first list arrives; while it is non-null every pointer
	 * handler ignores input.
	 */
	private Later later=new Later();

	public EveryDayTaskListScreen() {
		GameManage.net.addReply(new ListReply());
		try {
			// Sub-command 3 requests the list, answered as type 3 in ListReply.
			GameManage.net.sendData(GameConfig.ACOM_EVERY_DAY_TASK, (byte) 3);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void paint(Graphics g) {
		plate.paint(g);

		// Runs after the plate is drawn, so the overlay stops painting from the frame after finish
		// turns true.
		logic();
		
		if(later!=null)
			later.paint(g);
	}

	private void logic() {
		if(later!=null&&finish)
			later=null;
	}

	public void pointerPressed(int x, int y) {
		if(later==null)
			if (plate.collideWish(x, y)) {
				plate.pointerPressed(x, y);
			}
	}

	public void pointerReleased(int x, int y) {
		if(later==null)
			plate.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		if(later==null)
			plate.pointerDragged(x, y);
	}

	public void end() {
		if (plate != null) {
			plate.clear();
		}
	}

	private void exit() {
		GameManage.remove(this);
	}

	/**
	 * Framed panel holding the scrolling task list, a close and a reset button, and a bottom tip
	 * with the transfer count.
	 */
	private class Plate extends InfoPlate {

		private Center center;

		private CString tip;

		public Plate() {
			super(8, GameCanvas.height >> 1, 480, GameCanvas.height - 40,
					6);
			center = new Center(super.getWidth() - 48, super.getHeight() - 124);
			super.setContext(center);
			CString c = new CString(Config.FONT_BLOD_ITALIC_28, "● 每日任务");
			c.setInsideColor(0xffffff);
			super.setTitle(c);

			super.addFunctionBtn(new CancelBtn());
			super.addFunctionBtn(resetBtn);
			
			tip=new CString(Config.FONT_14, "完成每日任务可获得魔王传送次数：¤FAFFF0-/-");
			tip.setInsideColor(0xffff00);
			super.setBottomContext(tip);
		}

		/**
		 * Clears before refilling because Center.init only appends. A limit of 0 shows "-/-";
		 * times 2 and limit 5 show "2/5" after the ¤FAFFF0 colour code.
		 */
		public void init(Vector list, int times, int limit) {
			center.clean();
			center.init(list);
			
			tip.setString("完成每日任务可获得魔王传送次数："+(limit==0 ? "-/-" : "¤FAFFF0"+times+"/"+limit));
		}

		private class Center extends JObject_2 {

			private List list;
			private Image bg;

			public Center(int w, int h) {
				initialization(x, y, w, h, anchor);
				// One background image, as wide as this Center, is shared by every TaskComponent
				// row.
				bg = new LinearFrame(getImage("rect3.png", 5), getWidth())
						.getImage();
				list = new List(w, h);
			}

			public void init(Vector list) {
				for (int i = 0; i < list.size(); i++) {
					EDTaskData data = (EDTaskData) list.elementAt(i);
					this.list.addOption(new TaskComponent(bg, data));
				}
			}

			public void clean() {
				list.removeAllElements();
			}

			public void paint(Graphics g) {
				// Repositioned on each paint so the list follows wherever the Center was placed.
				list.position(getMiddleX(), getMiddleY(), Graphics.HCENTER
						| Graphics.VCENTER);
				list.paint(g);
			}

			public void pointerPressed(int x, int y) {
				if (list.collideWish(x, y)) {
					list.pointerPressed(x, y);
				}
			}

			public void pointerReleased(int x, int y) {
				list.pointerReleased(x, y);
			}

			public void pointerDragged(int x, int y) {
				list.pointerDragged(x, y);
			}

			protected void released() {
				if (list != null) {
					list.clear();
				}
			}

			private class List extends PreciseList {

				/**
				 * Row under the last press; it stays referenced after release, but its pushed flag
				 * is cleared.
				 */
				private TaskComponent selected;

				private JSlipC slip = new JSlipC(this.getHeight() - 24);

				public List(int w, int h) {
					super(w, h);
				}

				public void paint(Graphics g) {
					super.paint(g);
					if (!isEmpty()) {
						slip.position(getRight() + 8, getMiddleY(),
								Graphics.LEFT | Graphics.VCENTER);
						// The scroll indicator is fed the list top, the first row's top, total and
						// visible heights and the moved height to place its thumb.
						slip.updataradio(getTop(), firstElement().getTop(),
								getTotalHeight(), getHeight(), getMoveHeight());
						slip.paint(g);
					}
				}

				public TaskComponent getSelected() {
					return selected;
				}

				public void pointerPressed(int x, int y) {
					super.pointerPressed(x, y);

					// A row is marked pushed and remembered only when isDragged reports true after
					// the base press handling.
					if (isDragged()) {
						TaskComponent ssc = (TaskComponent) getObject(x, y);
						if (ssc != null) {
							ssc.push(true);
							selected = ssc;
						}
						
					}
				}

				public void pointerReleased(int x, int y) {
					super.pointerReleased(x, y);

					// When overDraggedHeight reports true the release ends a drag and fires
					// nothing; pointerDragged has already unpushed the row.
					if (!overDraggedHeight(y)) {
						if (selected != null) {
							// The action needs the row still pushed and the release inside it, so
							// sliding off a row cancels the tap.
							if (selected.ispush()
									&& selected.collideWish(x, y)) {
								OutMedia.playVoice((byte) 4, 1);
								if (selected.getData() != null)
									action(selected.getData());
							}
							selected.push(false);
						}
					}
				}

				public void pointerDragged(int x, int y) {
					super.pointerDragged(x, y);

					if (overDraggedHeight(y)) {
						if (selected != null) {
							selected.push(false);
						}
					}
					
					if (isDragged()) {
						slip.startTime();
					}
				}
				
				/**
				 * Records the row for AcceptEvent, locks the screen and asks for task detail;
				 * readData unlocks when the type 4 reply arrives.
				 */
				private void action(EDTaskData data){
					selectedData=data;
					try {
						Config.lockScreen();
						
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						GameDataOutputStream gdos = new GameDataOutputStream(
								baos);

						// Payload is the sub-command byte 4 followed by the task code as UTF.
						gdos.writeByte((byte) 4);
						gdos.writeUTF(data.getCode());
						byte[] array = baos.toByteArray();
						baos.close();
						gdos.close();

						GameManage.net.sendData(GameConfig.ACOM_EVERY_DAY_TASK, array);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		/**
		 * Plays a sound and removes the whole screen from GameManage.
		 */
		private class CancelBtn extends GlassButton {

			public Image getWordImage() {
				return getImage("word_close.png", 7);
			}

			public void action() {
				OutMedia.playVoice((byte) 3, 1);
				EveryDayTaskListScreen.this.exit();
			}

		}
	}

	/**
	 * One list row: background, task name and a level range, both text strings coloured by
	 * Config.getThreatColor of the task level.
	 */
	private class TaskComponent extends Component {

		private EDTaskData data;

		private ImageObject bg;

		private CString name, level;

		public TaskComponent(Image bg, EDTaskData data) {
			this.data = data;
			this.bg = new ImageObject(bg);

			name = new CString(Config.FONT_24, "¤" + Config.getThreatColor(data.getLevel())
					+ data.getName());
			name.setInsideColor(0xffffff);

			level = new CString(Config.FONT_16, "¤" + Config.getThreatColor(data.getLevel())
					+ "Lv." + data.getMinLevel() + " - "+"Lv."
					+ data.getMaxLevel());
			level.setInsideColor(0xffffff);

			// The row is 8 px wider and 3 px taller than its background, leaving room for the 1 px
			// shift drawn while pressed.
			initialization(x, y, bg.getWidth() + 8, bg.getHeight() + 3, anchor);
		}

		public void paint(Graphics g) {
			// A pressed row draws its background and text one pixel right and down.
			if (ispush()) {
				bg.position(getMiddleX() + 1, getMiddleY() + 1,
						Graphics.HCENTER | Graphics.VCENTER);
			} else {
				bg.position(getMiddleX(), getMiddleY(), Graphics.HCENTER
						| Graphics.VCENTER);
			}
			bg.paint(g);

			name.position(bg.getLeft() + 16, bg.getMiddleY() - 2,
					Graphics.LEFT | Graphics.VCENTER);
			name.paint(g);

			// The level range sits 24 px right of the name, bottom-aligned with it.
			level.position(name.getRight() + 24, name.getBottom(),
					Graphics.LEFT | Graphics.BOTTOM);
			level.paint(g);
		}

		public EDTaskData getData() {
			return data;
		}
	}

	private class ListReply implements NetReply {

		public String getKey() {
			return String.valueOf(183);
		}

		public void readData(ByteArrayInputStream bais) {
			// Unlocking first releases the lock taken by List.action, PriceRequest.confirm or
			// AcceptEvent whatever type follows.
			Config.UnlockScreen();
			
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);

				int type = gdis.readByte();
				switch (type) {
				// Answer to the reset button: the gem price is stored, then sub-command 1 asks how
				// many resets remain.
				case 0: {
					int price = gdis.readInt();
					priceRequest.setPrice(price);
					Config.UnlockScreen();
					
					GameManage.net.sendData(GameConfig.ACOM_EVERY_DAY_TASK, (byte) 1);
				}
					break;
				// With price and times both known, the confirmation dialog is centred and loaded;
				// its confirm sends sub-command 2.
				case 1: {
					int times = gdis.readByte();
					priceRequest.setTimes(times);
					priceRequest.init(GameCanvas.width>>1,GameCanvas.height>>1, 3);
					GameManage.loadModule(priceRequest);
				}
					break;
				case 2: {
					// 0 means the reset succeeded and the list is fetched again; 1 means no resets
					// left today; 2 opens the not-enough-gems screen.
					byte state = gdis.readByte();
					switch (state) {
					case 0:
						Config.UnlockScreen();
						
						GameManage.net.sendData(GameConfig.ACOM_EVERY_DAY_TASK,
								(byte) 3);
						break;
					case 1:
						MessageBox.getInstance().sendMessage("当日重置次数已耗尽");
						break;
					case 2:
						GameManage.loadModule(new NotEnoughGemScreen(1));
						break;
					default:
						MessageBox.getInstance().sendMessage("未知错误");
						break;
					}
				}
					break;
				case 3: {
					Vector list = new Vector();
					// An int count, then per task a UTF code, a UTF name and an unsigned level
					// byte.
					int length = gdis.readInt();
					for (int i = 0; i < length; i++) {
						EDTaskData data = new EDTaskData();

						data.setCode(gdis.readUTF());
						data.setName(gdis.readUTF());
						// Masking makes the level unsigned, so a byte of -56 becomes 200.
						data.setLevel(gdis.readByte() & 0x00ff);

						list.addElement(data);
					}
					
					// The two trailing shorts are optional: if reading fails the caught exception
					// leaves the failed value at 0, and a zero limit makes the tip show "-/-".
					int t=0,limit=0;
					try{
						t=gdis.readShort();
						limit=gdis.readShort();
					}catch(Exception e){
						
					}
					
					plate.init(list,t,limit);
					
					// Removes the loading overlay and enables input.
					finish=true;
				}
					break;
				case 4: {
					// Only state 0 carries a task record, read in the fixed field order below; any
					// other state shows an error message.
					int state = gdis.readByte();
					if (state == 0) {
						Task task = new Task();
						task.setRunningState((byte) 1);

						task.setType(gdis.readByte());// 任务类型
						task.setMissontype(gdis.readByte());
						task.setId(gdis.readInt());
						task.setName(gdis.readUTF());
						task.setIntroduction(gdis.readUTF());
						task.setStartnpc(gdis.readUTF());
						task.setEndnpc(gdis.readUTF());
						task.setNeedlevel(gdis.readByte());
						task.setRepeat(gdis.readBoolean());// 是否可重复
						task.setGiveup(gdis.readBoolean());// 是否可放弃
						task.setExp(gdis.readInt());// 经验
						task.setMoney(gdis.readInt());// 金币
						task.setGem(gdis.readInt());// 宝石
						task.setPrestige(gdis.readInt());// 威望
						task.setTitle(gdis.readUTF());// 称号
						
						// The reward counts are signed bytes; each reward record is code, type,
						// name, icon code, grade, then unsigned amount and level.
						task.selectiveReward = new Prop[gdis.readByte()];
						int i;
						for(i=0;i<task.selectiveReward.length;i++){
							Prop p=new Prop();
							p.setCode(gdis.readInt());
							p.setType(gdis.readByte());
							p.setName(gdis.readUTF());
							p.setIconCode(gdis.readInt());
							p.setGrade(gdis.readByte());
							p.setAmounts(gdis.readByte()&0x00ff);
							p.setLevel(gdis.readByte()&0x00ff);
							p.create();
							
							task.selectiveReward[i]=p;
						}
						
						task.fixedReward = new Prop[gdis.readByte()];
						for(i=0;i<task.fixedReward.length;i++){
							Prop p=new Prop();
							p.setCode(gdis.readInt());
							p.setType(gdis.readByte());
							p.setName(gdis.readUTF());
							p.setIconCode(gdis.readInt());
							p.setGrade(gdis.readByte());
							p.setAmounts(gdis.readByte()&0x00ff);
							p.setLevel(gdis.readByte()&0x00ff);
							p.create();
							
							task.fixedReward[i]=p;
						}

						// The target layout depends on the mission type: 1 and 2 hold one named
						// target with limit 1 and a done flag, 3 and 4 hold counted lists, 5 one
						// counted target; any other type reads no target.
						switch (task.getMissontype()) {
						case 1:
							TaskTarget target = new TaskTarget();
							target.setName(gdis.readUTF());
							target.setTransfer(true);
							target.setLimit(1);

							// This local flag is separate from the screen's finish field; it only
							// marks the target complete.
							boolean finish = gdis.readBoolean();
							if (finish) {
								target.setAmount(target.getLimit());
							}

							task.target.addElement(target);
							break;
						case 2:
							TaskTarget t = new TaskTarget();
							t.setName(gdis.readUTF());

							t.setLimit(1);

							finish = gdis.readBoolean();
							t.setAmount(finish ? t.getLimit() : 0);

							t.setTransfer(true);
							task.target.addElement(t);
							break;
						case 3:
							int length = gdis.readByte();
							for (i = 0; i < length; i++) {
								t = new TaskTarget();

								String force = gdis.readUTF();
								String job = gdis.readUTF();

								// The target name is the force string followed by the job string.
								t.setName(force + job);
								t.setLimit(gdis.readByte() & 0x00ff);
								t.setAmount(gdis.readByte() & 0x00ff);
								t.setTransfer(true);
								task.target.addElement(t);
							}
							break;
						case 4:

							length = gdis.readByte();
							for (i = 0; i < length; i++) {
								t = new TaskTarget();
								t.setName(gdis.readUTF());
								// An int in this record is read and discarded to keep the stream
								// aligned.
								gdis.readInt();
								t.setLimit(gdis.readInt());
								t.setAmount(gdis.readInt());
								task.target.addElement(t);
							}
							break;
						case 5:
							t = new TaskTarget();
							t.setName(gdis.readUTF());
							// Here amount precedes limit on the wire, and a completed flag
							// overrides the amount with the limit.
							t.setAmount(gdis.readByte() & 0x00ff);
							t.setLimit(gdis.readByte() & 0x00ff);
							boolean complete = gdis.readBoolean();
							if (complete) {
								t.setAmount(t.getLimit());
							}
							task.target.addElement(t);
							break;
						}
						
						// The detail screen gets an AcceptEvent, so accepting sends sub-command 5
						// for selectedData.
						TaskScreen screen=new TaskScreen(task);
						screen.setAcceptEvent(new AcceptEvent());
						GameManage.loadModule(screen);
					} else {
						MessageBox.getInstance().sendMessage("任务信息错误");
					}
				}
					break;
				case 5:{
					int state=gdis.readByte();
					switch(state){
					// On success the list is requested again so its contents come from the server.
					case 0:
						Config.UnlockScreen();
						
						GameManage.net.sendData(GameConfig.ACOM_EVERY_DAY_TASK,(byte)3);
						MessageBox.getInstance().sendMessage("接受成功！");
						break;
					default:
						MessageBox.getInstance().sendMessage("接受失败！");
						break;
					}
				}
					break;
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Row data parsed from a type 3 reply; the code is what sub-commands 4 and 5 send back.
	 */
	private class EDTaskData {
		private String code;
		private String name;
		private int level;
		
		public void setCode(String code) {
			this.code = code;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setLevel(int level) {
			this.level = level;
		}

		public String getName() {
			return name;
		}
		
		public String getCode() {
			return code;
		}

		/**
		 * Level range is level ±5 with a floor of 1: level 3 gives 1 to 8, level 20 gives 15 to
		 * 25.
		 */
		public int getMinLevel(){
			return Math.max(1, level-5);
		}
		
		public int getMaxLevel(){
			return level+5;
		}

		public int getLevel() {
			return level;
		}
	}

	/**
	 * Sends sub-command 0 without locking the screen; the reply starts the price, times, confirm
	 * chain in ListReply.
	 */
	private class ResetBtn extends GlassButton {
		public Image getWordImage() {
			return getImage("word_reset.png", 7);
		}
		
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			try {
				
				GameManage.net.sendData(GameConfig.ACOM_EVERY_DAY_TASK, (byte) 0);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Price is filled by reply type 0 and times by type 1 before the dialog is loaded.
	 */
	private class PriceRequest extends RequestScreen{
		private int price;
		private int times;
		
		public void setPrice(int price){
			this.price=price;
		}
		
		public void setTimes(int times){
			this.times=times;
		}
		
		/**
		 * ¤ codes switch colour; price 50 and times 2 give
		 * "重置需¤6666cc50宝石¤ffffff，需要重置吗？$今日还可重置¤ffff002¤ffffff次！".
		 */
		protected String getContext() {
			StringBuffer sb=new StringBuffer();
			sb.append("重置需");
			sb.append("¤6666cc");
			sb.append(price+"宝石");
			sb.append("¤ffffff");
			sb.append("，需要重置吗？");
			sb.append('$');
			sb.append("今日还可重置");
			sb.append("¤ffff00");
			sb.append(times);
			sb.append("¤ffffff");
			sb.append("次！");
			return sb.toString();
		}

		/**
		 * Closes the dialog, locks the screen and sends sub-command 2; the result arrives as reply
		 * type 2.
		 */
		protected void confirm() {
			GameManage.remove(this);
			Config.lockScreen();
			try {
				
				GameManage.net.sendData(GameConfig.ACOM_EVERY_DAY_TASK, (byte) 2);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		protected void cancel() {
			GameManage.remove(this);
		}
		
	}
	
	/**
	 * Sends sub-command 5 with the code of the last tapped row, and does nothing when no row has
	 * been tapped.
	 */
	private class AcceptEvent implements EventConnect{
		public void action() {
			if (selectedData != null) {
				try {
					Config.lockScreen();
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					GameDataOutputStream gdos = new GameDataOutputStream(baos);
					
					gdos.writeByte((byte)5);
					gdos.writeUTF(selectedData.getCode());
					byte[] array = baos.toByteArray();
					baos.close();
					gdos.close();
					
					GameManage.net.sendData(GameConfig.ACOM_EVERY_DAY_TASK, array);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
