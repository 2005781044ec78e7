/*
 * Shows a centred panel that lists guild stations fetched from the server. Creating the screen
 * builds the Plate and starts a Data request, which registers a reply handler and sends
 * sub-command 17. The reply is parsed into StationData records and handed to Plate.create, and
 * then finish is set. Until finish is true the Later object is painted and all pointer input is
 * ignored. Each station entry gets an exit event that removes this whole module.
 */
package HD.screen.guild.screen;

import HD.connect.EventConnect;
import HD.messagebox.Later;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.guild.GuildStation;
import HD.screen.guild.StationData;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.viewframe.LinearFrame;

import JObject.JList;
import JObject.JObject_2;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;

import ui.OutMedia;
import other.GameConfig;

public class GuildStationScreen extends engineModule.Module {
	private Plate plate;
	private Data data;

	private Later later;

	public GuildStationScreen() {
		plate = new Plate(GameCanvas.width >> 1, GameCanvas.height >> 1,
				Graphics.VCENTER | Graphics.HCENTER);
		data = new Data();
		later = new Later();
	}

	@Override
	public void paint(Graphics g) {
		plate.paint(g);
		if (later != null) {
			later.paint(g);
		}

		// logic runs after drawing, so Later is still drawn on the frame where finish flips and
		// disappears from the next paint on.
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
		if (later == null) {
			// Only presses are limited to the plate bounds; releases and drags are always
			// forwarded so a drag that leaves the plate still completes.
			if (plate.collideWish(x, y)) {
				plate.pointerPressed(x, y);
			}
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (later == null) {
			plate.pointerReleased(x, y);
		}
	}

	@Override
	public void pointerDragged(int x, int y) {
		if (later == null) {
			plate.pointerDragged(x, y);
		}
	}

	private void exit() {
		GameManage.remove(this);
	}

	@Override
	public void end() {
		if (plate != null) {
			plate.clear();
		}
	}

	private class Data {
		public boolean finish;

		public Data() {
			// The reply is registered before sending so an early answer finds its handler; if
			// either call throws, finish is set so the screen stops waiting.
			try {
				GameManage.net.addReply(new StationListReply());
				GameManage.net.sendData(GameConfig.ACOM_GUILD_FUNCTION, (byte) 17);
			} catch (Exception e) {
				e.printStackTrace();
				finish = true;
			}
		}

		private class StationListReply implements NetReply {

			@Override
			public String getKey() {
				return String.valueOf(181);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				// The handler removes itself first, so it handles one reply per registration.
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					int type = gdis.readByte();
					// Only type 17 fills the list; any other type leaves the plate empty but still
					// sets finish below.
					switch (type) {
					case 17: {
						Vector v = new Vector();
						int length = gdis.readByte();
						for (int i = 0; i < length; i++) {
							StationData data = new StationData();
							data.setCode(gdis.readInt());
							data.setAreaCode(gdis.readByte());
							data.setArea(gdis.readUTF());
							// Masking with 0xff reads these bytes as unsigned, so a stored byte of
							// -56 becomes level 200.
							data.setLevel(gdis.readByte() & 0xff);
							data.setAreaLevelMin(gdis.readByte() & 0xff);
							data.setAreaLevelMax(gdis.readByte() & 0xff);

							v.addElement(data);
						}

						plate.create(v);
					}
						break;
					default:
						break;
					}

					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Set outside the try, so even a parse failure unblocks input.
				finish = true;
			}
		}
	}

	private class Plate extends InfoPlate {
		private Center center;

		public Plate(int x, int y, int anchor) {
			super(x, y, 480, anchor);
			center = new Center(376);

			addFunctionBtn(new CloseBtn());

			setTitle(new Title());
			setContext(center);
		}

		public void create(Vector data) {
			center.init(data);
		}

		private class Center extends JObject_2 {
			private JList list;
			private JSlipC slip;

			public Center(int height) {
				initialization(x, y, 600, height, anchor);

				list = new JList(getWidth(), getHeight());
				list.setDelay(4);

				// The scrollbar spans six sevenths of the list height: 376 * 6 / 7 = 322 pixels.
				slip = new JSlipC(list.getHeight() * 6 / 7);

			}

			public void init(Vector data) {
				// One background image is built and shared by every station entry.
				Image bg = new LinearFrame(getImage("rect7.png", 5),
						getWidth()).getImage();
				for (int i = 0; i < data.size(); i++) {
					GuildStation mc = new GuildStation(bg);
					mc.set((StationData) data.elementAt(i));

					mc.setExitEvent(new EventConnect() {

						@Override
						public void action() {
							exit();
						}
					});
					list.addOption(mc);
				}
			}

			@Override
			public void paint(Graphics g) {
				list.position(getMiddleX(), getMiddleY(), Graphics.HCENTER
						| Graphics.VCENTER);
				list.paint(g);

				// The scrollbar is only drawn when there is at least one entry, because its ratio
				// uses the first element's top.
				if (!list.isEmpty()) {
					slip.position(list.getRight() + 8, list.getMiddleY(),
							Graphics.LEFT | Graphics.VCENTER);
					slip.updataradio(list.getTop(),
							list.firstElement().getTop(),
							list.getTotalHeight(),
							list.getHeight(),
							list.getMoveHeight());
					slip.paint(g);
				}
			}

			@Override
			public void pointerPressed(int x, int y) {
				if (list.collideWish(x, y)) {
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
				if (list.isDragged()) {
					slip.startTime();
				}
			}

		}

		private class Title extends JObject_2 {

			private CString word;

			public Title() {
				word = new CString(Config.FONT_28, " ● 公会驻地列表");
				word.setInsideColor(0xffffff);

				initialization(x, y, 240, 32, anchor);
			}

			@Override
			public void paint(Graphics g) {
				word.position(getLeft(), getMiddleY(), Graphics.LEFT
						| Graphics.VCENTER);
				word.paint(g);
			}

		}

		private class CloseBtn extends GlassButton {

			@Override
			public Image getWordImage() {
				return getImage("word_close.png", 7);
			}

			@Override
			public void action() {
				// Closing swaps this screen for a fresh GuildScreen.
				OutMedia.playVoice((byte) 3, 1);
				exit();
				GameManage.loadModule(new GuildScreen());
			}
		}
	}
}
