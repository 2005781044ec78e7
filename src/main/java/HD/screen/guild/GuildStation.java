/*
 * Shows one guild station entry with its area name, level, area level range and two buttons. set
 * must supply a StationData before anything beyond the background is drawn, because paint skips
 * every label and both buttons while name is null. The transfer button asks for confirmation,
 * registers a reply handler, then sends the area code to the server; the handler reports failures
 * in a message box. The depot button fires the optional exit event and then opens the depot screen
 * for the same area code.
 */
package HD.screen.guild;

import HD.connect.EventConnect;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.guild.screen.GuildDepotScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.button.JButton;
import HD.ui.object.lv.LevelF;

import JObject.ImageObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;
import other.GameConfig;

public class GuildStation extends Component {
	private ImageObject bg;
	private CString name;
	private LevelF level;
	private CString areaLevel;
	private BaseBtn transferBtn;
	private BaseBtn depotBtn;
	private StationData data;
	private ImageObject line;
	private EventConnect exitEvent;
	private CString areaLevelStr;

	public GuildStation(Image bg) {
		this.bg = new ImageObject(bg);
		this.transferBtn = new TransferBtn();
		this.depotBtn = new DepotBtn();
		this.line = new ImageObject(this.getImage("line6.png",5));
		this.areaLevelStr = new CString(Config.FONT_18,"区域等级");
		this.areaLevelStr.setInsideColor(0xffffff);
		super.initialization(x, y, bg.getWidth(), bg.getHeight() + 7, anchor);
	}

	public void setExitEvent(EventConnect exitEvent) {
		this.exitEvent = exitEvent;
	}

	/**
	 * Rebuilds every label from the data; the range shows as min ~ max, for example 30 ~ 49.
	 */
	public void set(StationData data) {
		this.data = data;
		this.name = new CString(Config.FONT_24, data.getArea());
		this.name.setInsideColor(0xffffff);
		this.areaLevel = new CString(Config.FONT_18, data.getAreaLevelMin() + " ~ " + data.getAreaLevelMax());
		this.areaLevel.setInsideColor(0xffffff);
		this.level = new LevelF();
		this.level.set(String.valueOf(data.getLevel()));
	}

	public StationData getData() {
		return this.data;
	}

	public void paint(Graphics g) {
		this.bg.position(this.getMiddleX(), this.getMiddleY(), Graphics.HCENTER
				| Graphics.VCENTER);
		this.bg.paint(g);
		if (this.name != null) {
			this.name.position(this.bg.getLeft() + 32, this.bg.getMiddleY(),
					Graphics.VCENTER | Graphics.LEFT);
			this.name.paint(g);
			this.level.position(this.name.getRight() + 8, this.name
					.getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
			this.level.paint(g);
			this.line.position(this.bg.getMiddleX(), this.bg.getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
			this.line.paint(g);
			this.areaLevelStr.position(this.line.getMiddleX(), this.line.getTop() - 2,Graphics.BOTTOM|Graphics.HCENTER);
			this.areaLevelStr.paint(g);
			this.areaLevel.position(this.line.getMiddleX(), this.line.getBottom() + 2, Graphics.TOP|Graphics.HCENTER);
			this.areaLevel.paint(g);
			this.transferBtn.position(this.bg.getRight() - 16,
					this.bg.getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
			this.transferBtn.paint(g);
			// The depot button's right edge meets the transfer button's left edge, so the two sit
			// side by side with transfer on the right.
			this.depotBtn.position(this.transferBtn.getLeft(), this.transferBtn
					.getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
			this.depotBtn.paint(g);
		}
	}

	/**
	 * Only marks a button as pressed; its action waits for the release.
	 */
	public void pointerPressed(int x, int y) {
		if (this.transferBtn.collideWish(x, y)) {
			this.transferBtn.push(true);
		} else if (this.depotBtn.collideWish(x, y)) {
			this.depotBtn.push(true);
		}
	}

	/**
	 * A button acts only if it was pressed and the release lands inside it, so dragging off
	 * cancels. Both press flags are then cleared whatever happened.
	 */
	public void pointerReleased(int x, int y) {
		if (this.transferBtn.ispush () && this.transferBtn.collideWish(x, y)) {
			this.transferBtn.action();
		} else if (this.depotBtn.ispush() && this.depotBtn.collideWish(x, y)) {
			this.depotBtn.action();
		}
		this.transferBtn.push(false);
		this.depotBtn.push(false);
	}

	protected void released() {
		if (this.transferBtn != null) {
			this.transferBtn.clear();
		}
		if (this.depotBtn != null) {
			this.depotBtn.clear();
		}
	}

	private class TransferBtn extends BaseBtn {
		protected Image getWord() {
			return getImage("word_transfer.png",7);
		}

		public void event() {
			GameManage.loadModule(new Request());
		}

		private class Request extends RequestScreen {
			public Request() {
				super(GameCanvas.width >> 1, GameCanvas.height >> 1,
						Graphics.HCENTER | Graphics.VCENTER);
			}

			/**
			 * Builds the confirmation text naming the station's area and the crystal item the
			 * transfer costs, with marker sequences embedded between the segments.
			 */
			protected String getContext() {
				StringBuffer sb = new StringBuffer();
				sb.append("传送至");
				sb.append("\u00a4c79c6e");
				sb.append(GuildStation.this.data.getArea());
				sb.append('\u00a4');
				sb.append("ffffff");
				sb.append("，需消耗『");
				sb.append("\u00a4ba55d8");
				sb.append("时空水晶");
				sb.append("\u00a4ffffff");
				sb.append("』，确定要传送吗？");
				return sb.toString();
			}

			/**
			 * Closes the dialog and locks the screen. The reply handler, which unlocks the screen
			 * again, is registered before the request goes out.
			 */
			protected void confirm() {
				GameManage.remove(this);
				Config.lockScreen();
				GameManage.net.addReply(new GuildStationTransferReply());
				try {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					GameDataOutputStream gdos = new GameDataOutputStream(baos);
					// The payload is a sub-command byte followed by the station's area code.
					gdos.writeByte(0x12);
					gdos.writeByte(GuildStation.this.data.getAreaCode());
					byte[] array = baos.toByteArray();
					baos.close();
					gdos.close();
					GameManage.net.sendData(GameConfig.ACOM_GUILD_FUNCTION, array);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			protected void cancel() {
				GameManage.remove(this);
			}
		}

		private class GuildStationTransferReply implements NetReply {

			public String getKey() {
				return String.valueOf(181);
			}

			/**
			 * Unlocks the screen and unregisters itself first, so each request is handled once.
			 * The first byte is skipped. A state byte of 1, 2 or 3 shows the no-station,
			 * not-own-guild or no-guild message, and any other value shows nothing here.
			 */
			public void readData(ByteArrayInputStream bais) {
				Config.UnlockScreen();
				GameManage.net.removeReply(this.getKey());
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					gdis.readByte();
					byte state = gdis.readByte();
					switch (state) {
					case 0x01:
						MessageBox.getInstance().sendMessage("没有公会驻地");
						break;
					case 0x02:
						MessageBox.getInstance().sendMessage("该驻地不属于己方公会");
						break;
					case 0x03:
						MessageBox.getInstance().sendMessage("您还没有公会");
						break;
					}
					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private class DepotBtn extends BaseBtn {
		protected Image getWord() {
			return getImage("word_btn_depot.png",7);
		}

		/**
		 * The exit event runs before the depot screen is loaded.
		 */
		public void event() {
			if (GuildStation.this.exitEvent != null) {
				GuildStation.this.exitEvent.action();
			}
			GameManage.loadModule(new GuildDepotScreen(GuildStation.this.data.getAreaCode()));
		}
	}

	/**
	 * A shared button: a framed word image whose hit area is 24 pixels narrower than the frame,
	 * and whose action plays a sound before it runs the subclass event.
	 */
	private abstract class BaseBtn extends JButton {
		private ImageObject frame;
		private Image imgLight;
		private Image word;

		public BaseBtn() {
			this.frame = new ImageObject(getImage("frame_button1.png",5));
			this.imgLight = getImage("frame_button1_light.png",5);
			this.word = this.getWord();
			super.initialization(x, y, this.frame.getWidth() - 24, this.frame
					.getHeight(), anchor);
		}

		protected abstract Image getWord();
		
		public abstract void event();

		public void paint(Graphics g) {
			// A pressed button draws the highlight image centred on the frame before it draws the
			// frame itself.
			if(super.ispush()) {
				g.drawImage(this.imgLight,this.frame.getMiddleX(),this.frame.getMiddleY(),Graphics.HCENTER|Graphics.VCENTER);
			}
			if (this.frame != null) {
				this.frame.position(this.getMiddleX(), this.getMiddleY(),
						Graphics.HCENTER | Graphics.VCENTER);
				this.frame.paint(g);
			}
			if (this.word != null) {
				g.drawImage(this.word, this.getMiddleX(), this.getMiddleY(),
						Graphics.HCENTER | Graphics.VCENTER);
			}
		}

		public void action() {
			OutMedia.playVoice((byte) 4,1);
			this.event();
		}
	}
}
