/*
 * Shows a task's details in a centered plate and drives the server requests for teleporting to a
 * task's NPC or targets and for abandoning the task. A screen built from a Task is usable at once,
 * while one built from a key first fetches the task and paints the Later until the detail reply
 * arrives. Each network action locks the screen, registers a NetReply before sending so the answer
 * can be matched, and unlocks once that reply is read. Teleporting is two-step: a query (mode byte
 * 0) decides which confirmation dialog to show, and the confirmed request (mode byte 1) does the
 * transfer.
 */
package HD.screen.task;

import HD.AskScreen;
import HD.connect.EventConnect;
import HD.data.instance.Task;
import HD.data.instance.TaskTarget;
import HD.data.prop.Prop;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.newhand.NewHandManage;
import HD.newhand.connect.task_block.TaskBlockManage;
import HD.newhand.connect.task_block.event4.NewHandEventScreen4;
import HD.newhand.connect.task_block.event5.NewHandEventScreen5;
import HD.screen.component.GlassButton;
import HD.tool.Config;
import HD.tool.SendStream;
import HD.tool.Tool;
import HD.ui.object.button.JButton;
import HD.ui.object.button.menubtn.BlackButton;
import HD.ui.tracetask.TraceTaskManage;

import JObject.JObject_2;

import engineModule.GameCanvas;
import engineModule.Module;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import npc.RoleManage;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;
import other.GameConfig;

public class TaskInfoScreen extends Module {

	/**
	 * Plate and transfer list are anchored at the screen centre, halved with a right shift.
	 */
	private int x = GameCanvas.width >> 1, y = GameCanvas.height >> 1;
	private int anchor = Graphics.HCENTER | Graphics.VCENTER;

	private Task task;
	/**
	 * Number before the first '_' of the task key, e.g. "12_3" gives 12. It stays 0 if parsing
	 * fails.
	 */
	private int taskid;

	private TaskPlate plate = new TaskPlate();

	private EventConnect event;

	private Later later;

	/**
	 * Set only by the key constructor. Its finish flag tells logic() when to drop the Later.
	 */
	private TaskData data;

	public JButton transferBtn;

	/**
	 * Non-null while the destination dropdown is open. It is built by TransferBtn and dropped when
	 * a tap lands outside it.
	 */
	public TransferList transferList;

	public TaskInfoScreen(Task task) {
		create(task);
	}

	/**
	 * Task is not known yet, so create() is deferred to TaskDetailReply. Until then paint shows
	 * the Later and input is ignored.
	 */
	public TaskInfoScreen(String key) {
		this.later = new Later();
		data = new TaskData(key);
	}

	public TaskInfoScreen(Task task, EventConnect event) {
		this.event = event;
		create(task);
		// Clears the buttons create() just added, so only the close listener and TransferBtn2
		// remain.
		plate.removeAllButtons();
		plate.setOnCloseListener(new EventConnect() {
			@Override
			public void action() {
				exit();
			}
		});
		plate.addFunctionBtn(new TransferBtn2());
	}

	private void create(Task task) {
		this.task = task;
		plate.init(task);
		plate.setEvent(new ExitEvent());

		// A key with no '_' makes indexOf return -1 and substring throw; the catch keeps the
		// screen usable with taskid left unchanged.
		try {
			this.taskid = Integer.parseInt(task.getKey().substring(0,
					task.getKey().indexOf('_')));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Type 3 tasks get no teleport button, so transferBtn stays null and the dropdown can
		// never open for them.
		if (task.getType() != 3) {
			transferBtn = new TransferBtn(task);
			plate.addBtn(transferBtn);
		}
		plate.addBtn(new GiveupBtn(task));
	}

	@Override
	public void paint(Graphics g) {
		if (later != null) {
			later.paint(g);
		} else {
			plate.position(x, y, anchor);
			plate.paint(g);

			// The dropdown hangs 8 pixels below the teleport button, centred on it, and is painted
			// after the plate so it draws on top.
			if (transferBtn != null && transferList != null) {
				transferList.position(transferBtn.getMiddleX(),
						transferBtn.getBottom() + 8, Graphics.TOP
								| Graphics.HCENTER);
				transferList.paint(g);
			}

			// Tutorial hook: step 4 advances as soon as the plate shows; step 5 waits until the
			// dropdown is open and the task key is "1_0".
			if (NewHandManage.canStart()
					&& NewHandManage.hasActive((byte) 0)) {
				switch (TaskBlockManage.screen) {
				case 4:
					TaskBlockManage.next(new NewHandEventScreen4(this));
					break;
				case 5:
					if (transferList != null) {
						if (task != null && task.getKey().equals("1_0")) {
							TaskBlockManage.next(new NewHandEventScreen5(this));
						}
					}
					break;
				}
			}
		}

		// Runs every frame, including while the Later is showing, so the switch to the loaded
		// plate happens from inside paint.
		logic();
	}

	private void logic() {
		if (later != null) {
			if (data != null) {
				if (data.finish) {
					later = null;
				}
			}
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		// Input is ignored while loading. With the dropdown open, a tap outside it only closes it
		// and is not passed to the plate.
		if (later == null) {
			if (transferList != null) {
				if (transferList.collideWish(x, y)) {
					transferList.pointerPressed(x, y);
				} else {
					transferList.clear();
					transferList = null;
				}
			} else {
				if (plate.collideWish(x, y)) {
					plate.pointerPressed(x, y);
				}
			}
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (later == null) {
			if (transferList != null) {
				transferList.pointerReleased(x, y);
			}
			// The plate always gets the release, even while the dropdown is open, so a button
			// pressed on it can reset its pushed state.
			plate.pointerReleased(x, y);
		}
	}

	@Override
	public void pointerDragged(int x, int y) {
		if (later == null) {
			plate.pointerDragged(x, y);
		}
	}

	@Override
	public void end() {
		if (plate != null) {
			plate.clear();
		}

		try {
			// Tells the server the task view closed before the optional caller callback runs; a
			// send failure is only printed and the callback still fires.
			GameManage.net.sendData(GameConfig.ACOM_EXIT_TASK_STATE);
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (event != null) {
			event.action();
		}
	}

	/**
	 * Removing the module from GameManage triggers end(), which does the cleanup and notification.
	 */
	private void exit() {
		GameManage.remove(this);
	}

	/**
	 * Confirmed teleport request: mode byte 1, the task key, then each index byte unprefixed, e.g.
	 * {1, 0} for the first target of a missontype 3 task. The screen stays locked until
	 * TranferReply unlocks it.
	 */
	private void transfer(String key, byte[] index) {
		Config.lockScreen();
		try {
			// Registered before sending so the response cannot arrive with no handler. If building
			// or sending throws, nothing here unlocks the screen.
			GameManage.net.addReply(new TranferReply(key, index));

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GameDataOutputStream gdos = new GameDataOutputStream(baos);
			gdos.writeByte(1);
			gdos.writeUTF(key);
			for (int i = 0; i < index.length; i++) {
				gdos.writeByte(index[i]);
			}
			byte[] array = baos.toByteArray();
			baos.close();
			gdos.close();
			GameManage.net.sendData(GameConfig.ACOM_TRANSFER, array);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Confirmation shown when the query says the teleport needs the item named in the prompt.
	 * Confirming sends the real request and closes the dialog.
	 */
	private class RequestModule extends Module {

		private String key;
		private byte[] index;
		private AskScreen ask;

		public RequestModule(String key, byte[] index) {
			this.key = key;
			this.index = index;
			StringBuffer sb = new StringBuffer();
			sb.append("消耗");
			sb.append("¤ffffff『");
			sb.append("¤ba55d8时空水晶");
			sb.append("¤ffffff");
			sb.append("』进行传送，确定这样做吗？");
			ask = new AskScreen(sb.toString(), GameCanvas.width >> 1,
					GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER) {
				@Override
				public void confirm() {
					transfer(RequestModule.this.key, RequestModule.this.index);
					GameManage.remove(RequestModule.this);
				}

				@Override
				public void cancel() {
					GameManage.remove(RequestModule.this);
				}
			};
		}

		@Override
		public void paint(Graphics g) {
			ask.paint(g);
		}

		@Override
		public void pointerPressed(int x, int y) {
			if(ask.collideWish(x, y)) {
				ask.pointerPressed(x, y);
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			ask.pointerReleased(x, y);
		}
	}

	/**
	 * Handles the answer to a confirmed teleport. Its first byte is skipped, and result 0 closes
	 * the screen while 1 to 3 report why it failed.
	 */
	private class TranferReply implements NetReply {

		private String key;
		private byte[] index;

		public TranferReply(String key, byte[] index) {
			this.key = key;
			this.index = index;
		}

		@Override
		public String getKey() {
			return String.valueOf(GameConfig.ACOM_TRANSFER);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			// Unlocks first, so a parse failure below cannot leave the screen locked.
			Config.UnlockScreen();
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				gdis.readByte();
				int result = gdis.readByte();
				switch (result) {
				case 0:
					exit();
					break;

				case 1:
					MessageBox.getInstance().sendMessage("任务信息错误");
					break;

				case 2:
					MessageBox.getInstance().sendMessage("该任务无法传送");
					break;

				case 3:
					Config.MessageGotoMall("时空水晶");
					break;
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Removes by instance once parsing ends, whether or not it failed.
			GameManage.net.removeReply(this);
		}
	}

	private class TransferBtn extends GlassButton {

		private Task task;

		public TransferBtn(Task task) {
			this.task = task;
		}

		@Override
		public Image getWordImage() {
			return getImage("word_transfer.png", 7);
		}

		/**
		 * Builds a fresh dropdown on each press. Entry one is the delivering NPC with index {0}.
		 * Each target follows: missontype 3 uses {1, i}, others use {i + 1}, e.g. two targets give
		 * {1} and {2}. Missontype 4 lists only the NPC.
		 */
		@Override
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			if (task != null) {

				transferList = new TransferList();

				transferList.add(new TransferComponent("交付人："
						+ task.getEndnpc(), task.getKey(), new byte[] { 0 }));

				if (task.getMissontype() != 4) {
					for (byte i = 0; i < task.target.size(); i++) {
						byte[] b;
						if (task.getMissontype() == 3) {
							b = new byte[] { 1, i };
						} else {
							b = new byte[] { (byte) (i + 1) };
						}
						TaskTarget target = (TaskTarget) task.target
								.elementAt(i);
						transferList.add(new TransferComponent(
								target.getName(), task.getKey(), b));
					}
				}

			}
		}
	}

	private class GiveupBtn extends GlassButton {
		private Task task;

		public GiveupBtn(Task task) {
			this.task = task;
		}

		@Override
		public Image getWordImage() {
			return getImage("word_giveup.png", 7);
		}

		@Override
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			GameManage.loadModule(new AskModule(task.getName()));
		}

		/**
		 * Reply to the abandon request. State 0 closes the screen, drops the task from the trace
		 * list and refreshes NPC task markers; any other state shows a failure message.
		 */
		private class RemoveTaskReply implements NetReply {

			@Override
			public String getKey() {
				return String.valueOf(150);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				// Unlocks before parsing so the screen is freed even if reading fails.
				Config.UnlockScreen();

				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					byte state = gdis.readByte();
					switch (state) {
					case 0:
						exit();
						TraceTaskManage.remove(task.getKey());
						// 刷新Npc任务状态
						RoleManage.taskRefresh();
						break;
					default:
						MessageBox.getInstance().sendMessage("删除任务失败");
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Removed by key, not instance, after success or failure.
				GameManage.net.removeReply(getKey());
			}
		}

		private class AskModule extends Module {

			private AskScreen ask;

			public AskModule(String taskName) {
				StringBuffer sb = new StringBuffer();
				sb.append("放弃任务");
				sb.append("¤00ffff" + taskName);
				sb.append("¤ffffff，确定这样做吗？");
				ask = new AskScreen(sb.toString(), GameCanvas.width >> 1,
						GameCanvas.height >> 1, Graphics.HCENTER
								| Graphics.VCENTER) {
					@Override
					public void confirm() {
						// Dialog is removed first, then the screen is locked and the reply
						// registered before the key is sent.
						GameManage.remove(AskModule.this);
						try {
							Config.lockScreen();
							GameManage.net
									.addReply(new RemoveTaskReply());
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							GameDataOutputStream gdos = new GameDataOutputStream(
									baos);
							gdos.writeUTF(task.getKey());
							byte[] array = baos.toByteArray();
							baos.close();
							gdos.close();
							GameManage.net
									.sendData(GameConfig.ACOM_DELMISSION,
											array);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void cancel() {
						GameManage.remove(AskModule.this);
					}
				};
			}

			@Override
			public void paint(Graphics g) {
				ask.paint(g);
			}

			@Override
			public void pointerPressed(int x, int y) {
				if (ask.collideWish(x, y)) {
					ask.pointerPressed(x, y);
				}
			}

			@Override
			public void pointerReleased(int x, int y) {
				ask.pointerReleased(x, y);
			}

		}
	}

	public class TransferList extends JObject_2 {

		/**
		 * Row pitch in pixels: each added entry grows the list height by this much and row i sits
		 * at top + i * 42.
		 */
		private final byte DES = 42;

		public Vector v;

		/**
		 * Guards the one-time placement of every entry at the list's top on first paint.
		 */
		private boolean once;

		/**
		 * Entry under the last press. It is kept after release, with only its pushed flag cleared.
		 */
		private TransferComponent selected;

		public TransferList() {
			// Width 216 and height 0; height grows only through add().
			initialization(x, y, 216, 0, anchor);
			v = new Vector();
		}

		public void add(TransferComponent b) {
			v.addElement(b);
			h += DES;
		}

		public TransferComponent lastElement() {
			return v.isEmpty() ? null : (TransferComponent) v.lastElement();
		}

		/**
		 * 获得按钮的顶端Y坐标，不在列表中时为0
		 * 
		 * @param tc
		 * @return
		 */
		public int getEndY(JObject_2 tc) {
			// indexOf compares with equals, so only an entry in v gives a row; e.g. index 2 gives
			// getTop() + 84.
			int index = v.indexOf(tc);
			return index == -1 ? 0 : getTop() + index * DES;
		}

		@Override
		public void paint(Graphics g) {
			if (!once) {
				once = true;
				if (!v.isEmpty()) {
					for (int i = 0, length = v.size(); i < length; i++) {
						TransferComponent b = (TransferComponent) v
								.elementAt(i);
						// Stacking every entry at the top first gives later frames a start point
						// to move from toward each entry's row.
						b.position(getMiddleX(), getTop(), Graphics.TOP
								| Graphics.HCENTER);
					}
				}
			}

			for (int i = 0, length = v.size(); i < length; i++) {
				TransferComponent b = (TransferComponent) v.elementAt(i);
				// Each frame passes the row's target y and the entry's current top to Tool.wave
				// and places the entry there.
				b.position(getMiddleX(),
						Tool.wave(getTop() + i * DES, b.getTop(), 1),
						Graphics.TOP | Graphics.HCENTER);
				b.paint(g);
			}
		}

		@Override
		protected void released() {
			for (int i = 0; i < v.size(); i++) {
				TransferComponent b = (TransferComponent) v.elementAt(i);
				b.clear();
			}
		}

		@Override
		public void pointerPressed(int x, int y) {
			for (int i = 0; i < v.size(); i++) {
				TransferComponent tc = (TransferComponent) v.elementAt(i);
				// Only the first entry hit is pushed, and the loop stops there.
				if (tc.collideWish(x, y)) {
					tc.push(true);
					selected = tc;
					break;
				}
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			if (selected != null) {
				// The action fires only if the press is still held and the release lands inside
				// the same entry; a release elsewhere just un-pushes it.
				if (selected.ispush()) {
					if (selected.collideWish(x, y)) {
						selected.action();
					}
				}
				selected.push(false);
			}
		}
	}

	/**
	 * One dropdown row: its text labels the destination and key plus index name the teleport
	 * target for the server.
	 */
	public class TransferComponent extends BlackButton {

		public String key;
		public byte[] index;

		public TransferComponent(String context, String key, byte[] index) {
			this.setContext(context);
			this.key = key;
			this.index = index;
		}

		/**
		 * Plain confirmation for a teleport the query reported as not needing the item. The dialog
		 * closes before the request is sent.
		 */
		private class QAskModule extends Module {

			private String key;
			private byte[] index;

			private AskScreen ask;

			public QAskModule(String name, String key, byte[] index) {
				this.key = key;
				this.index = index;

				StringBuffer sb = new StringBuffer();
				sb.append("传送至『");
				sb.append("¤00ffff" + name);
				sb.append("¤ffffff』，确定这样做吗？");
				ask = new AskScreen(sb.toString(), GameCanvas.width >> 1,
						GameCanvas.height >> 1, Graphics.HCENTER
								| Graphics.VCENTER) {
					@Override
					public void confirm() {
						GameManage.remove(QAskModule.this);
						transfer(QAskModule.this.key, QAskModule.this.index);
					}

					@Override
					public void cancel() {
						GameManage.remove(QAskModule.this);
					}
				};
			}

			@Override
			public void paint(Graphics g) {
				ask.paint(g);
			}

			@Override
			public void pointerPressed(int x, int y) {
				if(ask.collideWish(x, y)) {
					ask.pointerPressed(x, y);
				}
			}

			@Override
			public void pointerReleased(int x, int y) {
				ask.pointerReleased(x, y);
			}
		}

		/**
		 * Reply to the mode 0 query. Result 0 carries an int: 0 opens the plain confirmation, any
		 * other value opens the item confirmation. Results 1 and 2 show error messages.
		 */
		private class TranferAskReply implements NetReply {

			private String name;
			private String key;
			private byte[] index;

			public TranferAskReply(String name, String key, byte[] index) {
				this.name = name;
				this.key = key;
				this.index = index;
			}

			@Override
			public String getKey() {
				return String.valueOf(GameConfig.ACOM_TRANSFER);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				// Unlocks and deregisters before parsing, so the next request can register its own
				// reply of the same key.
				Config.UnlockScreen();
				GameManage.net.removeReply(this);

				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					gdis.readByte();
					int result = gdis.readByte();
					switch (result) {
					case 0:
						int success = gdis.readInt();
						if (success == 0) {
							GameManage.loadModule(new QAskModule(name, key,
									index));
						} else {
							GameManage.loadModule(new RequestModule(key,
									index));
						}
						break;

					case 1:
						MessageBox.getInstance().sendMessage("任务信息错误");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("该任务无法传送");
						break;
					}
					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

		@Override
		public void action() {

			OutMedia.playVoice((byte) 4, 1);
			// Task "1_0" skips the query and dialog and sends the confirmed teleport at once.
			if (key.equals("1_0")) {
				transfer(key, index);
				return;
			} else {
				Config.lockScreen();
				try {
					GameManage.net.addReply(new TranferAskReply(getContext(),
							key, index));

					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					GameDataOutputStream gdos = new GameDataOutputStream(baos);
					// Query request: mode byte 0, then the same key and index layout that
					// transfer() sends with mode 1.
					gdos.writeByte(0);
					gdos.writeUTF(key);
					for (int i = 0; i < index.length; i++) {
						gdos.writeByte(index[i]);
					}
					byte[] array = baos.toByteArray();
					baos.close();
					gdos.close();
					GameManage.net.sendData(GameConfig.ACOM_TRANSFER, array);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Teleport button for the event-driven variant. It sends one request for the whole task
	 * instead of opening the dropdown.
	 */
	private class TransferBtn2 extends GlassButton {

		@Override
		public Image getWordImage() {
			return getImage("word_transfer.png", 7);
		}

		@Override
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			Config.lockScreen();
			try {
				GameManage.net
						.addReply(new MissionListReply());

				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				// Mode byte 3 with the task key. The reply echoes the 3 before its state byte.
				gdos.writeByte(3);
				gdos.writeUTF(task.getKey());
				ss.send(GameConfig.ACOM_ACTIVE_MISSION_LIST);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private class MissionListReply implements NetReply {

			@Override
			public String getKey() {
				return String.valueOf(GameConfig.ACOM_ACTIVE_MISSION_LIST);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				// Replies whose leading type is not 3 are read and ignored.
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					byte type = gdis.readByte();
					switch (type) {
					case 3:
						byte state = gdis.readByte();
						switch (state) {
						case 0:
							exit();
							break;

						case 1:
							MessageBox.getInstance().sendMessage("任务信息错误");
							break;
						case 2:
							MessageBox.getInstance().sendMessage("该任务无法传送");
							break;
						case 3:
							Config.MessageGotoMall("时空水晶");
							break;
						}
						break;
					}
					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Unlocks only after parsing, unlike the other replies, but also after any
				// failure. The reply is not removed here.
				Config.UnlockScreen();
			}
		}
	}

	private class ExitEvent implements EventConnect {

		@Override
		public void action() {
			exit();
		}
	}

	/**
	 * Fetches a task by key for the key constructor. It fills its own Task from the detail reply
	 * and then builds the plate through create().
	 */
	private class TaskData {

		private Task task = new Task();
		public boolean finish;

		public TaskData(String key) {
			task.setKey(key);
			try {
				GameManage.net.addReply(new TaskDetailReply());

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(baos);
				// Mode byte 2 then the key. No screen lock is taken, because the Later covers the
				// wait.
				gdos.writeByte(2);
				gdos.writeUTF(key);
				byte[] array = baos.toByteArray();
				GameManage.net.sendData(GameConfig.ACOM_MISSINFO, array);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private class TaskDetailReply implements NetReply {

			@Override
			public String getKey() {
				return String.valueOf(137);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				// Fields are read in a fixed order that must match the server's layout exactly; a
				// missing or extra read shifts every field after it.
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					task.setType(gdis.readByte());
					task.setMissontype(gdis.readByte());
					task.setId(gdis.readInt());
					task.setName(gdis.readUTF());
					task.setIntroduction(gdis.readUTF());
					task.setStartnpc(gdis.readUTF());
					task.setEndnpc(gdis.readUTF());
					task.setNeedlevel(gdis.readByte());
					task.setRepeat(gdis.readBoolean());
					task.setGiveup(gdis.readBoolean());

					task.setExp(gdis.readInt());
					task.setMoney(gdis.readInt());
					task.setGem(gdis.readInt());
					task.setPrestige(gdis.readInt());

					task.setTitle(gdis.readUTF());

					// Count is a signed byte, so a value above 127 arrives negative and array
					// creation throws, which the catch reports before closing the screen.
					task.selectiveReward = new Prop[gdis.readByte()];
					for (int i = 0; i < task.selectiveReward.length; i++) {
						Prop p = new Prop();
						p.setCode(gdis.readInt());
						p.setType(gdis.readByte());
						p.setName(gdis.readUTF());
						p.setIconCode(gdis.readInt());
						p.setGrade(gdis.readByte());
						// Masking reads amount and level as unsigned, e.g. byte -56 becomes 200.
						p.setAmounts(gdis.readByte() & 0xff);
						p.setLevel(gdis.readByte() & 0xff);
						p.create();
						task.selectiveReward[i] = p;
					}

					task.fixedReward = new Prop[gdis.readByte()];
					for (int i = 0; i < task.fixedReward.length; i++) {
						Prop p = new Prop();
						p.setCode(gdis.readInt());
						p.setType(gdis.readByte());
						p.setName(gdis.readUTF());
						p.setIconCode(gdis.readInt());
						p.setGrade(gdis.readByte());
						p.setAmounts(gdis.readByte() & 0xff);
						p.setLevel(gdis.readByte() & 0xff);
						p.create();
						task.fixedReward[i] = p;
					}

					// Target layout depends on missontype. Types 1 and 2 have one named target
					// with limit 1 that counts as done if the finished flag is set. Type 3 rows
					// join two strings into one name. Type 4 skips an int and is not teleportable.
					// Type 5 reads amount before limit.
					switch (task.getMissontype()) {
					case 1:
						TaskTarget target = new TaskTarget();
						target.setName(gdis.readUTF());
						target.setTransfer(true);
						target.setLimit(1);
						boolean finish = gdis.readBoolean();
						if (finish) {
							target.setAmount(target.getLimit());
						}
						task.target.addElement(target);
						break;

					case 2:
						target = new TaskTarget();
						target.setName(gdis.readUTF());
						target.setLimit(1);
						finish = gdis.readBoolean();
						target.setAmount(finish ? target.getLimit() : 0);
						target.setTransfer(true);
						task.target.addElement(target);
						break;

					case 3:
						int length = gdis.readByte();
						for (int i = 0; i < length; i++) {
							TaskTarget t = new TaskTarget();
							String force = gdis.readUTF();
							String job = gdis.readUTF();
							t.setName(force + job);
							t.setLimit(gdis.readByte() & 0xff);
							t.setAmount(gdis.readByte() & 0xff);
							t.setTransfer(true);
							task.target.addElement(t);
						}
						break;

					case 4:
						int length1 = gdis.readByte();
						for (int i = 0; i < length1; i++) {
							TaskTarget t = new TaskTarget();
							t.setName(gdis.readUTF());
							gdis.readInt();
							t.setLimit(gdis.readInt());
							t.setAmount(gdis.readInt());
							task.target.addElement(t);
						}
						break;
					case 5:
						target = new TaskTarget();
						target.setName(gdis.readUTF());
						target.setAmount(gdis.readByte() & 0xff);
						target.setLimit(gdis.readByte() & 0xff);
						finish = gdis.readBoolean();
						if (finish) {
							target.setAmount(target.getLimit());
						}
						task.target.addElement(target);
						break;
					}
					// The plate is built before finish is set, so logic() drops the Later only
					// once the plate is ready.
					create(task);
					TaskData.this.finish = true;
					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
					// On any parse error the user sees a message and the screen closes. The reply
					// is still removed below.
					MessageBox.getInstance().sendMessage("任务信息异常");
					exit();
				}

				GameManage.net.removeReply(getKey());
			}
		}
	}

}
