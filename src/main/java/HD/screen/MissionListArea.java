/*
 * Shows a scrollable list of missions the player can accept and opens a task detail screen for the
 * one tapped. Construction registers MissionListReply and sends a sub-type 1 request. The sub-type
 * 1 reply parses mission rows, sorts them and fills the list inside Plate. A tap sends a sub-type
 * 2 request with that mission's serial, and its reply builds a Task, hides this screen and loads
 * TaskInfoScreen. The callback passed to TaskInfoScreen shows this screen again and registers a
 * new reply handler. Painting and input are gated by show, and input is also blocked while later
 * is non-null.
 */
package HD.screen;

import HD.connect.EventConnect;
import HD.data.instance.Task;
import HD.data.instance.TaskTarget;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.messagebox.Later;
import HD.screen.component.InfoPlate;
import HD.screen.task.TaskInfoScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.SendStream;
import HD.ui.object.viewframe.LinearFrame;

import JObject.ImageObject;
import JObject.JObject_2;
import JObject.PreciseList;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.Mapclass;

import torveRo.NetReply;

import other.GameConfig;
import other.JSlipC;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

public class MissionListArea extends engineModule.Module {
	/**
	 * Serial of the most recently tapped mission; the sub-type 2 reply reads it back as the Task
	 * key.
	 */
	private String missionCode;
	/**
	 * False while TaskInfoScreen is open; while false, nothing is painted and all pointer input is
	 * dropped.
	 */
	private boolean show = true;
	private Plate plate;
	/**
	 * Non-null until a reply parses without exception; until then it is painted over the plate and
	 * every pointer event is ignored.
	 */
	private Later later;

	public MissionListArea() {
		this.plate = new Plate();
		this.later = new Later();
		// sendList adds the reply handler before sending, so the response has a handler by the
		// time it arrives.
		sendList();
		try {
			SendStream ss = new SendStream();
			GameDataOutputStream gdos = ss.getGdos();
			// A second request on a separate command code, carrying a byte and a short; a failure
			// here is only printed.
			gdos.writeByte(1);
			gdos.writeShort(84);
			ss.send((byte) -52);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void sendList() {
		try {
			GameManage.net.addReply(new MissionListReply());
			GameManage.net.sendData(GameConfig.ACOM_ACTIVE_MISSION_LIST, (byte) 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void createList(Vector v) {
		this.plate.init(v);
	}

	public void paint(Graphics g) {
		if (this.show) {
			this.plate.paint(g);
			if (this.later != null)
				this.later.paint(g);
		}
	}

	public void pointerPressed(int x, int y) {
		// Only a press is hit-tested against the plate; release and drag below are forwarded
		// without that check.
		if ((this.show) && (this.later == null) && (this.plate.collideWish(x, y)))
			this.plate.pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y) {
		if (this.show && this.later == null)
			this.plate.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		if (this.show && this.later == null)
			this.plate.pointerDragged(x, y);
	}

	public void end() {
		// Unregisters by the same key that MissionListReply.getKey returns.
		GameManage.net.removeReply(String.valueOf(GameConfig.ACOM_ACTIVE_MISSION_LIST));
	}

	private void exit() {
		GameManage.remove(this);
	}

	// Sorts by level (binary insertion), then moves main-line missions to the front.
	private Vector sort(Vector vec) {
		// Example with levels [5, 3, 5]: v starts [5]; 3 goes before it, giving [3, 5]; the second
		// 5 goes after the equal one, giving [3, 5, 5]. Equal levels keep their input order.
		Vector v = new Vector();
		if (!(vec.isEmpty())) {
			v.addElement(vec.firstElement());
		}
		int i = 1;
		for (; i < vec.size(); ++i) {
			MissionData o1 = (MissionData) vec.elementAt(i);
			int start = 0;
			int end = v.size() - 1;
			int index = 0;
			boolean min = false;
			while (start <= end) {
				// Shift binds looser than plus, so this is (start + end) / 2.
				index = start + end >> 1;
				MissionData o2 = (MissionData) v.elementAt(index);
				if (o1.level < o2.level) {
					end = index - 1;
					min = true;
				} else {
					start = index + 1;
					min = false;
				}
			}
			// If the last probe went left, index is the first larger element and the new one goes
			// there; otherwise it goes just after index.
			if (min) {
				v.insertElementAt(vec.elementAt(i), index);
			} else {
				v.insertElementAt(vec.elementAt(i), index + 1);
			}
		}
		Vector main = new Vector();
		// Walks the unsorted input, so main-line rows keep no level order. Main A (level 9) then B
		// (level 2) are each inserted at 0, which leaves B, A at the front.
		for (i = 0; i < vec.size(); ++i) {
			MissionData md = (MissionData) vec.elementAt(i);
			if (md.type == 1) {
				main.add(md);
				v.remove(md);
			}

		}

		for (i = 0; i < main.size(); ++i) {
			v.insertElementAt(main.elementAt(i), 0);
		}
		return v;
	}

	private class Plate extends InfoPlate {
		private MissionListArea.Plate.Center center;

		public Plate() {
			super(8, GameCanvas.height >> 1, 480, GameCanvas.height - 72, 6);
			this.center = new MissionListArea.Plate.Center(
					getWidth() - 64, getHeight() - 92);
			super.setBgImage(getImage("rect13.png", 5));
			super.setContext(this.center);

			CString title = new CString(
					Config.FONT_BLOD_ITALIC_28, "· 可接任务一览表");
			title.setInsideColor(16777215);
			super.setTitle(title);
			super.setOnCloseListener(new EventConnect() {
				public void action() {
					MissionListArea.this.exit();
				}
			});
		}

		public void init(Vector v) {
			this.center.init(v);
		}

		private class Center extends JObject_2 {
			private Image bg;
			private MissionListArea.Plate.Center.List list;
			private CString tip;

			public Center(int w, int h) {
				initialization(this.x, this.y, w, h, this.anchor);
				// One background strip, as wide as the center, is built once and shared by every
				// row.
				this.bg = new LinearFrame(getImage("rect3.png", 5), getWidth()).getImage();
				this.list = new MissionListArea.Plate.Center.List(w, h);
				this.tip = new CString(Config.FONT_16, "暂无可接任务");
				this.tip.setInsideColor(12632256);
			}

			public void init(Vector v) {
				// Appends to whatever rows the list already holds, in the order given, which is
				// the sorted order.
				for (int i = 0; i < v.size(); ++i)
					this.list.addOption(
							new MissionListArea.MissionComponent(this.bg,
							(MissionListArea.MissionData) v.elementAt(i)));
			}

			public void paint(Graphics g) {
				// An empty list shows the grey "no missions" tip in its place.
				if (this.list.isEmpty()) {
					this.tip.position(getMiddleX(), getMiddleY(), 3);
					this.tip.paint(g);
				} else {
					this.list.position(getMiddleX(), getMiddleY(), 3);
					this.list.paint(g);
				}
			}

			public void pointerPressed(int x, int y) {
				// Release and drag are forwarded even when outside the list, so a gesture that
				// began on a row can still end.
				if (this.list.collideWish(x, y))
					this.list.pointerPressed(x, y);
			}

			public void pointerReleased(int x, int y) {
				this.list.pointerReleased(x, y);
			}

			public void pointerDragged(int x, int y) {
				this.list.pointerDragged(x, y);
			}

			protected void released() {
				// Drops all rows when the center is released.
				if (this.list != null)
					this.list.clear();
			}

			private class List extends PreciseList {
				private MissionListArea.MissionComponent selected;
				/**
				 * The scroll indicator is 24 shorter than the list; paint draws it 8 to the right
				 * of the list, and only when rows exist.
				 */
				private JSlipC slip = new JSlipC(getHeight() - 24);

				public List(int w, int h) {
					super(w, h);
				}

				public void paint(Graphics g) {
					super.paint(g);
					if (!(isEmpty())) {
						this.slip.position(getRight() + 8, getMiddleY(), 6);
						this.slip.updataradio(getTop(), firstElement()
								.getTop(), getTotalHeight(), getHeight(),
								getMoveHeight());
						this.slip.paint(g);
					}
				}

				public MissionListArea.MissionComponent getSelected() {
					return this.selected;
				}

				public void pointerPressed(int x, int y) {
					super.pointerPressed(x, y);
					// A row is marked pushed and remembered only when isDragged() reports true
					// after the base class handles the press.
					if (isDragged()) {
						MissionListArea.MissionComponent ssc = (MissionListArea.MissionComponent) getObject(
								x, y);
						if (ssc != null) {
							ssc.push(true);
							this.selected = ssc;
						}
					}
				}

				public void pointerReleased(int x, int y) {
					super.pointerReleased(x, y);
					// A release past the drag threshold does nothing, and the row keeps whatever
					// push state pointerDragged left.
					if (overDraggedHeight(y))
						return;
					if (this.selected == null) {
						return;
					}
					// Acts only when the row is still pushed and the finger lifts inside it: a
					// click sound plays, then the detail request goes out.
					if ((this.selected.ispush())
							&& (this.selected.collideWish(x, y))) {
						OutMedia.playVoice((byte) 4,1);
						if (this.selected.getData() != null)
							action(this.selected.getData().serical);
					}
					// Cleared on every completed release, so the row stops drawing with its
					// one-step pressed offset.
					this.selected.push(false);
				}

				public void pointerDragged(int x, int y) {
					super.pointerDragged(x, y);
					// Dragging past the threshold un-pushes the row, which keeps the following
					// release from opening it.
					if (overDraggedHeight(y)) {
						if (this.selected != null)
							this.selected.push(false);
					}
					if (isDragged())
						this.slip.startTime();
				}

				/**
				 * missionCode is stored before sending because the sub-type 2 reply does not carry
				 * it; readData copies it into the Task key. The screen lock set here is released
				 * in readData, or here if sending fails.
				 */
				private void action(String missionSerical) {
					MissionListArea.this.missionCode = missionSerical;
					try {
						Config.lockScreen();
						SendStream ss = new SendStream();
						GameDataOutputStream gdos = ss.getGdos();
						gdos.writeByte((byte) 2);
						gdos.writeUTF(missionSerical);
						ss.send(GameConfig.ACOM_ACTIVE_MISSION_LIST);
					} catch (Exception e) {
						e.printStackTrace();
						Config.UnlockScreen();
					}
				}

			}

		}

	}

	private class MissionComponent extends Component {
		private MissionListArea.MissionData data;
		private ImageObject bg;
		private CString name;
		private CString level;
		private CString target;

		public MissionComponent(Image bg,
				MissionListArea.MissionData data) {
			this.data = data;
			this.bg = new ImageObject(bg);

			// Type 1 rows get the main-line prefix in yellow 0xFFFF00; all other types get the
			// side-line prefix in white 0xFFFFFF.
			if (data.type == 1) {
				this.name = new CString(Config.FONT_20, "<主线> "
						+ data.title);
				this.name.setInsideColor(16776960);
			} else {
				this.name = new CString(Config.FONT_20, "<支线> "
						+ data.title);
				this.name.setInsideColor(16777215);
			}
			this.level = new CString(Config.FONT_14, "[等级."
					+ data.level + "]");
			this.level.setInsideColor(16777215);

			// Target line is the map name from mapID followed by the x and y coordinates.
			this.target = new CString(Config.FONT_14, Mapclass
					.getMapName(data.mapID)
					+ " (x:"
					+ data.target_x
					+ ",y:"
					+ data.target_y + ")");
			this.target.setInsideColor(16777215);
			// Each row is 8 wider and 3 taller than its background, leaving room for the pressed
			// offset.
			initialization(this.x, this.y, bg.getWidth() + 8,
					bg.getHeight() + 3, this.anchor);
		}

		public MissionListArea.MissionData getData() {
			return this.data;
		}

		public void paint(Graphics g) {
			// When pushed, the background shifts one step right and down, giving a pressed look.
			if (ispush())
				this.bg.position(getMiddleX() + 1, getMiddleY() + 1, 3);
			else {
				this.bg.position(getMiddleX(), getMiddleY(), 3);
			}
			this.bg.paint(g);
			// The name sits 16 in from the background's left edge; level and target follow it,
			// each placed 8 to the right of the previous text.
			this.name.position(this.bg.getLeft() + 16, this.bg.getMiddleY() - 2, 6);
			this.name.paint(g);
			this.level.position(this.name.getRight() + 8, this.name.getBottom(), 36);
			this.level.paint(g);
			this.target.position(this.level.getRight() + 8, this.level.getBottom(), 36);
			this.target.paint(g);
		}
	}

	private class MissionListReply implements NetReply {
		private MissionListReply() {
		}

		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				byte type = gdis.readByte();
				// The first byte selects the reply: 1 carries the mission list and 2 carries one
				// task's details. Any other value skips straight to close.
				switch (type) {
				case 1:
					// The row count is an int, and each row is read in the field order of
					// MissionData.
					int length = gdis.readInt();
					Vector list = new Vector();
					for (int i = 0; i < length; ++i) {
						MissionListArea.MissionData data = new MissionListArea.MissionData();
						data.title = gdis.readUTF();
						data.type = gdis.readByte();
						data.level = gdis.readShort();
						data.serical = gdis.readUTF();
						data.mapID = gdis.readInt();
						data.target_x = gdis.readShort();
						data.target_y = gdis.readShort();
						list.addElement(data);
					}

					// Rows are sorted before they reach the list, so the list is only ever built
					// in sorted order.
					list = MissionListArea.this.sort(list);

					MissionListArea.this.createList(list);
					break;
				case 2:
					Task task = new Task();
					// The server does not echo the serial, so the key comes from the value action
					// stored.
					task.setKey(MissionListArea.this.missionCode);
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

					// Reward counts are signed bytes. Amount and level are masked with 0xFF, so a
					// raw byte of -1 becomes 255.
					task.selectiveReward = new Prop[gdis.readByte()];
					int i = 0;
					while (i < task.selectiveReward.length) {
						Prop p = new Prop();
						p.setCode(gdis.readInt());
						p.setType(gdis.readByte());
						p.setName(gdis.readUTF());
						p.setIconCode(gdis.readInt());
						p.setGrade(gdis.readByte());
						p.setAmounts(gdis.readByte() & 0xFF);
						p.setLevel(gdis.readByte() & 0xFF);
						p.create();
						task.selectiveReward[i] = p;
						++i;
					}

					task.fixedReward = new Prop[gdis.readByte()];
					i = 0;
					while (i < task.fixedReward.length) {
						Prop p = new Prop();
						p.setCode(gdis.readInt());
						p.setType(gdis.readByte());
						p.setName(gdis.readUTF());
						p.setIconCode(gdis.readInt());
						p.setGrade(gdis.readByte());
						p.setAmounts(gdis.readByte() & 0xFF);
						p.setLevel(gdis.readByte() & 0xFF);
						p.create();
						task.fixedReward[i] = p;
						++i;
					}

					// Target layout depends on the mission type. Types 1 and 2 hold one target
					// with limit 1, and a true flag sets amount to that limit. For type 1 the
					// amount stays unset when the flag is false.
					switch (task.getMissontype()) {
					case 1: {
						TaskTarget target = new TaskTarget();
						target.setName(gdis.readUTF());
						target.setTransfer(true);
						target.setLimit(1);
						if (gdis.readBoolean())
							target.setAmount(target.getLimit());
						task.target.addElement(target);
						break;
					}
					case 2: {
						TaskTarget target = new TaskTarget();
						target.setName(gdis.readUTF());
						target.setLimit(1);
						target.setAmount((gdis.readBoolean()) ? target
								.getLimit() : 0);
						target.setTransfer(true);
						task.target.addElement(target);
						break;
					}
					// Each target's name joins two strings; its limit and amount are unsigned
					// bytes.
					case 3:
						int len = gdis.readByte();
						i = 0;
						while (i < len) {
							TaskTarget t = new TaskTarget();
							String force = gdis.readUTF();
							String job = gdis.readUTF();
							t.setName(force + job);
							t.setLimit(gdis.readByte() & 0xFF);
							t.setAmount(gdis.readByte() & 0xFF);
							t.setTransfer(true);
							task.target.addElement(t);
							++i;
						}
						break;
					case 4:
						int length1 = gdis.readByte();
						i = 0;
						while (i < length1) {
							TaskTarget t = new TaskTarget();
							t.setName(gdis.readUTF());
							// An int is read and discarded here; limit and amount are full ints,
							// and transfer is left unset.
							gdis.readInt();
							t.setLimit(gdis.readInt());
							t.setAmount(gdis.readInt());
							task.target.addElement(t);
							++i;
						}
						break;
					case 5: {
						TaskTarget target = new TaskTarget();
						target.setName(gdis.readUTF());
						// Amount is read before limit, and a true finish flag then overrides the
						// amount with the limit. An unlisted mission type adds no target.
						target.setAmount(gdis.readByte() & 0xFF);
						target.setLimit(gdis.readByte() & 0xFF);
						boolean finish = gdis.readBoolean();
						if (finish)
							target.setAmount(target.getLimit());
						task.target.addElement(target);
					}
					}

					// Hides this screen while the detail screen is open. Its callback shows this
					// screen again and adds a fresh MissionListReply.
					MissionListArea.this.show = false;
					GameManage.loadModule(new TaskInfoScreen(task,
							new EventConnect() {
								public void action() {
									MissionListArea.this.show = true;
									GameManage.net
											.addReply(new MissionListArea
													.MissionListReply());
								}
							}));
				}

				gdis.close();
				// Reached only if parsing finished without an exception; the unlock below runs in
				// both cases, releasing the lock set by action.
				MissionListArea.this.later = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
			Config.UnlockScreen();
		}

		public String getKey() {
			// Must match the key string that end() removes.
			return String.valueOf(GameConfig.ACOM_ACTIVE_MISSION_LIST);
		}
	}

	/**
	 * One row of the sub-type 1 reply. Type 1 marks main-line, level is the sort key, and serical
	 * is sent back in the sub-type 2 request.
	 */
	private class MissionData {
		public byte type;
		public short level;
		public String title;
		public String serical;
		public int mapID;
		public short target_x;
		public short target_y;

		private MissionData() {
		}
	}
}
