/*
 * Requests the player's active buffs from the server and shows each one as a row in a scrollable
 * plate at the left of the screen. The constructor registers BuffListReply under the ACOM_BUFFLIST
 * key before it sends any request, and end() unregisters it by the same key. Each reply is decoded
 * by its leading type byte into BuffData objects. Plate.add hands them to Center, which wraps each
 * in a BuffComponent that shares one row background. Each row counts its remaining time down
 * locally from the moment it was built.
 */
package HD.screen;

import HD.connect.EventConnect;
import HD.data.BuffData;
import HD.layout.Component;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.SendStream;
import HD.tool.Tool;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JObject_2;
import JObject.PreciseList;
import JObject.RgbObject;

import android.util.Log;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import other.GameConfig;
import other.JSlipC;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

public class BuffListScreen extends engineModule.Module {
	private Plate plate = new Plate();

	public BuffListScreen() {
		try {
			// One ACOM_BUFFLIST request is sent per value. Each reply carries its own type byte,
			// so readData does not depend on the order in which the replies come back.
			byte[] types = { 0, 2, 1, 3 };
			// The handler is registered before the first send, so the earliest answer already has
			// a reader.
			GameManage.net.addReply(new BuffListReply());
			for (int i = 0; i < types.length; i++)
				GameManage.net.sendData(GameConfig.ACOM_BUFFLIST, types[i]);
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			// A second, separate request is built through SendStream and sent on its own command.
			// It is not read by BuffListReply.
			SendStream ss = new SendStream();
			GameDataOutputStream gdos = ss.getGdos();
			gdos.writeByte(1);
			gdos.writeShort(40);
			ss.send((byte) -52);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void paint(Graphics g) {
		plate.paint(g);
	}

	public void pointerPressed(int x, int y) {
		if (plate.collideWish(x, y))
			plate.pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y) {
		plate.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		plate.pointerDragged(x, y);
	}

	private void exit() {
		GameManage.remove(this);
	}

	public void end() {
		// The key must equal BuffListReply.getKey(), or the handler would keep receiving replies
		// after the screen has gone.
		GameManage.net.removeReply(String.valueOf(GameConfig.ACOM_BUFFLIST));
	}

	private class BuffListReply implements NetReply {
		public String getKey() {
			return String.valueOf(GameConfig.ACOM_BUFFLIST);
		}

		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				// The type byte decides how the rest of the payload is laid out. An unknown type
				// adds nothing, and the stream is still closed.
				byte replyType = gdis.readByte();
				Log.i("telderen", "replyType:" + replyType);
				switch (replyType) {
				case 0:
					// Type 0 carries two ints. Each positive one becomes a category 0 entry, with
					// type 1 for the first int and type 2 for the second. A zero or negative value
					// adds nothing.
					int lastHP = gdis.readInt();
					int lastMP = gdis.readInt();
					if (lastHP > 0) {
						BuffData bd_hp = new BuffData();
						bd_hp.setCategory((byte) 0);
						bd_hp.setType((byte) 1);
						bd_hp.setValue(lastHP);
						plate.add(bd_hp);
					}
					if (lastMP > 0) {
						BuffData bd_mp = new BuffData();
						bd_mp.setCategory((byte) 0);
						bd_mp.setType((byte) 2);
						bd_mp.setValue(lastMP);
						plate.add(bd_mp);
					}
					break;
				case 1:
					// The count is a signed byte, so the loop runs 0 to 127 times. Each record is
					// a type byte followed by a long remaining time, and only records with a time
					// above zero become category 2 rows. For example, a count of 2 with times 5000
					// and 0 adds one row.
					int length = gdis.readByte();
					for (int i = 0; i < length; i++) {
						byte type = gdis.readByte();
						long lasttime = gdis.readLong();
						if (lasttime > 0) {
							BuffData bd = new BuffData();
							bd.setCategory((byte) 2);
							bd.setType(type);
							bd.setLasttime(lasttime);
							plate.add(bd);
						}
					}
					break;
				case 2:
					// Type 2 holds a single record: its byte is stored as the value, and the entry
					// is category 3.
					byte tmp = gdis.readByte();
					long lasttime = gdis.readLong();
					if (lasttime > 0) {
						BuffData bd = new BuffData();
						bd.setCategory((byte) 3);
						bd.setValue(tmp);
						bd.setLasttime(lasttime);
						plate.add(bd);
					}
					break;
				case 3:
					// This uses the same layout as type 1, but the byte goes into the value and
					// the entry is category 1. The length and lasttime locals are reused here
					// because a switch shares one scope.
					length = gdis.readByte();
					for (int i = 0; i < length; i++) {
						byte id = gdis.readByte();
						lasttime = gdis.readLong();
						if (lasttime > 0) {
							BuffData bd = new BuffData();
							bd.setCategory((byte) 1);
							bd.setValue(id);
							bd.setLasttime(lasttime);
							plate.add(bd);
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

	private class BuffComponent extends Component {
		private BuffData data;
		private ImageObject bg;
		private RgbObject iconBg;
		private ImageObject icon;
		private CString name;
		private CString explain;
		private CString lasttime;
		private long time;

		public BuffComponent(Image bg, BuffData data) {
			this.data = data;
			this.bg = new ImageObject(bg);
			// A fixed 50 by 50 translucent backdrop sits behind the icon.
			iconBg = new RgbObject(50, 50, 0xbf000000);
			iconBg.setStyle((byte) 1);
			icon = new ImageObject(data.getIcon());
			name = new CString(Config.FONT_BLOD_ITALIC_20, data.getName());
			name.setInsideColor(0xffffff);
			explain = new CString(Config.FONT_16, data.getState());
			explain.setInsideColor(0xffffff);
			lasttime = new CString(Config.FONT_16BLODIT, Tool.getLastTimeSM(data.getLasttime()));
			lasttime.setInsideColor(0xffffff);
			// The construction time is recorded so that paint can subtract the time elapsed since
			// then from the server's remaining time.
			time = System.currentTimeMillis();
			// The component is 8 px wider and 3 px taller than the shared row background, which
			// leaves room for the press offset.
			initialization(x, y, bg.getWidth() + 8, bg.getHeight() + 3, anchor);
		}

		public void paint(Graphics g) {
			// A pressed row draws its background 1 px to the right, and an unpressed row 1 px
			// higher, so a press visibly shifts the row.
			if (ispush())
				bg.position(getMiddleX() + 1, getMiddleY(), 3);
			else
				bg.position(getMiddleX(), getMiddleY() - 1, 3);
			bg.paint(g);
			iconBg.position(getLeft() + 16, bg.getMiddleY() - 2, 6);
			iconBg.paint(g);
			icon.position(iconBg.getMiddleX(), iconBg.getMiddleY(), 3);
			icon.paint(g);
			name.position(iconBg.getRight() + 16, iconBg.getMiddleY() - 2, 36);
			name.paint(g);
			explain.position(iconBg.getRight() + 16, iconBg.getMiddleY() + 6, 20);
			explain.paint(g);
			// For example, a lasttime of 60000 ms on a row built 15000 ms ago gives 45000 to
			// format. Nothing clamps the result, so it keeps falling after zero.
			long last = data.getLasttime() - (System.currentTimeMillis() - time);
			// A row whose BuffData has no positive lasttime draws no countdown at all.
			if (data.getLasttime() > 0) {
				lasttime.setString(Tool.getLastTimeSM(last));
				lasttime.position(getRight() - 20, iconBg.getMiddleY() - 2, 40);
				lasttime.paint(g);
			}
		}

		public BuffData getData() {
			return data;
		}
	}

	private class Plate extends InfoPlate {
		/**
		 * Field initialisers run after the InfoPlate constructor returns, so getWidth and
		 * getHeight already reflect the 480 by (height - 72) size. The centre area is 64 narrower
		 * and 92 shorter than that.
		 */
		private Center center = new Center(getWidth() - 64, getHeight() - 92);

		public Plate() {
			super(8, GameCanvas.height >> 1, 480, GameCanvas.height - 72, 6);
			super.setContext(center);
			CString t = new CString(Config.FONT_22BLODIT, "当前增益状态一览表");
			t.setInsideColor(0xffffff);
			super.setTitle(t);
			super.setOnCloseListener(new EventConnect() {
				public void action() {
					BuffListScreen.this.exit();
				}
			});
		}

		public void add(BuffData bd) {
			center.add(bd);
		}

		private class Center extends JObject_2 {
			private Image bg;
			private List list;
			private CString tip;

			public Center(int w, int h) {
				initialization(x, y, w, h, anchor);
				// One background image, as wide as Center and 64 px tall, is built once here and
				// shared by every row.
				bg = new ViewFrame(getImage("rect3.png", 5), getWidth(), 64).getImage();
				list = new List(w, h);
				tip = new CString(Config.FONT_14, "暂无任何增益效果");
				tip.setInsideColor(0xc0c0c0);
			}

			public void add(BuffData data) {
				BuffComponent bc = new BuffComponent(bg, data);
				list.addOption(bc);
			}

			public void paint(Graphics g) {
				// The list is centred in Center, and the tip is drawn over it only when the list
				// is empty.
				list.position(getMiddleX(), getMiddleY(), 3);
				list.paint(g);
				if (list.isEmpty()) {
					tip.position(getMiddleX(), getMiddleY(), 3);
					tip.paint(g);
				}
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

			private class List extends PreciseList {
				private BuffComponent selected;
				/**
				 * This initialiser runs after PreciseList(w, h), so getHeight() is already h and
				 * the slider is 24 px shorter.
				 */
				private JSlipC slip = new JSlipC(getHeight() - 24);

				public List(int w, int h) {
					super(w, h);
				}

				public void paint(Graphics g) {
					super.paint(g);
					if (!isEmpty()) {
						slip.position(getRight() + 8, getMiddleY(), 6);
						slip.updataradio(getTop(), firstElement().getTop(), getTotalHeight(), getHeight(),
								getMoveHeight());
						slip.paint(g);
					}
				}

				public BuffComponent getSelected() {
					return selected;
				}

				public void pointerPressed(int x, int y) {
					super.pointerPressed(x, y);
					// A row is pressed and remembered as selected only when the list reports a
					// dragged state after super.pointerPressed, and only if a row lies under the
					// point.
					if (isDragged()) {
						BuffComponent ssc = (BuffComponent) getObject(x, y);
						if (ssc != null) {
							ssc.push(true);
							selected = ssc;
						}
					}
				}

				public void pointerReleased(int x, int y) {
					super.pointerReleased(x, y);
					// A release within the drag threshold clears the press on the selected row.
					// Moves beyond the threshold are already cleared in pointerDragged.
					if (!overDraggedHeight(y) && selected != null) {
						if (selected.ispush() && selected.collideWish(x, y) && selected.getData() != null) {
						}
						selected.push(false);
					}
				}

				public void pointerDragged(int x, int y) {
					super.pointerDragged(x, y);
					// Moving past the drag threshold cancels the press, so scrolling does not
					// leave a row highlighted.
					if (overDraggedHeight(y) && selected != null) {
						selected.push(false);
					}
					// The slider's timer restarts on each drag step while the list is being
					// dragged.
					if (isDragged())
						slip.startTime();
				}
			}
		}
	}
}
