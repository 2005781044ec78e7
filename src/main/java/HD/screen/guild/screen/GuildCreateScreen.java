/*
 * Shows a centered panel where the player enters a guild name and an optional introduction, then
 * asks the server to create the guild. Each text field opens a native input dialog. Text that
 * passes the checks is stored in the shared GuildData and redrawn in white. The confirm button
 * does nothing but warn until a name is set, then opens a confirmation dialog. Confirming that
 * dialog registers the reply handler, then sends the prop code, name and introduction. The reply
 * closes this screen and fires the optional event only when the server reports success.
 */
package HD.screen.guild.screen;

import AndroidInput.AndroidInput_2;
import AndroidInput.InputAction;

import HD.connect.EventConnect;
import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.Tool;
import HD.ui.object.button.JButton;

import JObject.ImageObject;
import JObject.JObject_2;

import android.widget.EditText;

import engineModule.GameCanvas;
import engineModule.Module;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;
import main.Shield;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;
import other.GameConfig;

public class GuildCreateScreen extends Module {
	private EventConnect event;

	/**
	 * Its code is written as the first int of the creation request.
	 */
	private Prop prop;
	
	/**
	 * Written by the input callbacks and read by the confirm button and the request; name stays
	 * null until a valid name is accepted.
	 */
	private GuildData guildData;
	private Plate plate;

	public GuildCreateScreen(Prop prop) {
		this.prop = prop;

		guildData = new GuildData();

		plate = new Plate(320);
	}

	public void setEvent(EventConnect event) {
		this.event = event;
	}

	@Override
	public void paint(Graphics g) {
		plate.paint(g);
	}

	@Override
	public void pointerPressed(int x, int y) {
		// Presses outside the plate are ignored, but release and drag are always forwarded so that
		// a pushed field can still be cleared.
		if (plate.collideWish(x, y)) {
			plate.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		plate.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		plate.pointerDragged(x, y);
	}

	private void exit() {
		// Used both by the close button and by a successful server reply.
		GameManage.remove(this);
	}

	private class Plate extends InfoPlate {

		public Plate(int height) {
			super((GameCanvas.width >> 1), (GameCanvas.height >> 1), height,
					Graphics.HCENTER | Graphics.VCENTER);
			this.setTitle(new Title());
			this.setContext(new Center());
			this.addFunctionBtn(new CloseBtn());
			this.addFunctionBtn(new ConfirmBtn());
		}

		private class Center extends JObject_2 {
			
			private GuildName guildName;
			private GuildIntroduction guildIntroduction;
			
			public Center() {
				// Width is the plate width minus 96 and height is 200; paint pins the name field
				// to the top edge and the introduction to the bottom edge.
				this.initialization(this.x, this.y, Plate.this.getWidth() - 96,
						200, this.anchor);
				
				guildName = new GuildName();
				guildIntroduction = new GuildIntroduction();
			}

			@Override
			public void paint(Graphics g) {
				guildName.position(this.getLeft(), this.getTop(), Graphics.LEFT | Graphics.TOP);
				guildName.paint(g);
				guildIntroduction.position(this.getLeft(), this.getBottom(), Graphics.LEFT | Graphics.BOTTOM);
				guildIntroduction.paint(g);
			}

			@Override
			public void pointerPressed(int x, int y) {
				// Only the first field hit is marked as pushed; the name is tested first.
				if (guildName.collideWish(x, y)) {
					guildName.push(true);
				} else if (guildIntroduction.collideWish(x, y)) {
					guildIntroduction.push(true);
				}
			}

			@Override
			public void pointerReleased(int x, int y) {
				// An action fires only if the field that was pressed is still under the pointer on
				// release.
				if (guildName.ispush() && guildName.collideWish(x, y)) {
					guildName.action();
				} else if (guildIntroduction.ispush() && guildIntroduction.collideWish(x, y)) {
					guildIntroduction.action();
				}
				// Both flags are cleared on every release, so a press that slid off a field does
				// not stay pushed.
				guildName.push(false);
				guildIntroduction.push(false);
			}
			
			private class GuildName extends JButton {
				
				private ImageObject word, line;
				private CString context;;
				
				public GuildName() {
					word = new ImageObject(getImage("word_title_guildname.png", 7));
					line = new ImageObject(getImage("line11.png", 5));
					// Grey FONT_18 placeholder; setContext replaces it with the entered text in
					// white FONT_20.
					context = new CString(Config.FONT_18, "点此输入公会名称");
					context.setInsideColor(0xc0c0c0);
					
					this.initialization(this.x, this.y, 560, 32,
							this.anchor);
				}
				
				public void setContext(String s){
					context = new CString(Config.FONT_20, s);
					context.setInsideColor(0xffffff);
				}

				@Override
				public void paint(Graphics g) {
					word.position(this.getLeft(), this.getMiddleY() + 2, Graphics.LEFT | Graphics.VCENTER);
					word.paint(g);
					line.position(this.getRight(), this.getBottom(), Graphics.RIGHT | Graphics.BOTTOM);
					line.paint(g);
					context.position(line.getLeft() + 24, line.getTop() - 2, Graphics.LEFT | Graphics.BOTTOM);
					context.paint(g);
				}

				@Override
				public void action() {
					OutMedia.playVoice((byte) 4, 1);
					new AndroidInput_2("请输入公会名称，最多5个汉字或10个英文字母", 10, new InputAction() {
						
						@Override
						public void action(EditText et) {
							// Surrounding whitespace is trimmed. Empty input leaves the previous
							// name unchanged.
							String s = et.getText().toString();
							if(s != null){
								s = s.trim();
								if(!s.equals("")){
									// Text rejected by the length check or by Shield.hasWord only
									// produces a message and does not touch guildData.name.
									if(Tool.getLength(s) > 10){
										MessageBox.getInstance().sendMessage("公会名称至多5个汉字或10个英文字母");
									}else{
										if(!Shield.hasWord(s)){
											guildData.name = s;
											setContext(s);
										}else{
											MessageBox.getInstance().sendMessage("输入的内容含有非法字符");
										}
									}
								}
							}
						}
					});
				}
			}
			
			private class GuildIntroduction extends JButton {
				
				private String introduction;
				private ImageObject word, line;
				private CString context;
				
				public GuildIntroduction() {
					this.initialization(this.x, this.y, 560, 160,
							this.anchor);
					word = new ImageObject(getImage("word_title_guildintroduction.png", 7));
					line = new ImageObject(getImage("line11.png", 5));
					// The placeholder wraps to the field width minus 120.
					context = new CString(Config.FONT_18, "点此输入公会简介", getWidth() - 120, 12);
					context.setInsideColor(0xc0c0c0);
				}
				
				public void setContext(String s){
					// Line breaks are removed only from the displayed copy; introduction and
					// guildData.introduction keep the text as entered.
					s = s.replaceAll("\n", "");
					s = s.replaceAll("\r", "");
					context = new CString(Config.FONT_20, s, getWidth() - 120, 12);
					context.setInsideColor(0xffffff);
				}

				@Override
				public void paint(Graphics g) {
					word.position(this.getLeft(), this.getTop() + 7, Graphics.LEFT | Graphics.TOP);
					word.paint(g);
					for (int i = 0; i < 5; i++) {
						line.position(this.getRight(), this.getBottom() - i * 32,
								Graphics.RIGHT | Graphics.BOTTOM);
						line.paint(g);
					}
					
					context.position(line.getLeft() + 24, line.getTop() - 4 - Config.FONT_18.getHeight(), Graphics.LEFT | Graphics.TOP);
					context.paint(g);
				}

				@Override
				public void action() {
					OutMedia.playVoice((byte) 4, 1);
					// The dialog is prefilled with the last entered introduction, including text
					// that was rejected by the word filter.
					AndroidInput_2 ai = new AndroidInput_2(introduction != null ? introduction : "", "请输入公会简介，最多100个汉字", 100, new InputAction() {
						
						@Override
						public void action(EditText et) {
							String s = et.getText().toString();
							if(s != null){
								s = s.trim();
								if(!s.equals("")){
									// The limit here is 200 by Tool.getLength, against 10 for the
									// name.
									if(Tool.getLength(s) > 200){
										MessageBox.getInstance().sendMessage("公会简介最多100个汉字");
									}else{
										if(!Shield.hasWord(s)){
											introduction = s;
											guildData.introduction = s;
											setContext(s);
										}else{
											// keep the text for the next edit, but do not accept it
											introduction = s;
											MessageBox.getInstance().sendMessage("输入的内容含有非法字符");
										}
									}
								}
							}
						}
					});
					// Set after construction so the introduction dialog accepts multiple lines.
					ai.setSingleLine(false);
				}
			}
		}

		private class Title extends JObject_2 {
			private ImageObject icon;
			private CString context;

			public Title() {
				icon = new ImageObject(getImage("thumbtack.png", 6));
				context = new CString(Config.FONT_BLOD_ITALIC_28, "创建公会");
				context.setInsideColor(0xffffff);
				// Width is the icon, a 16-pixel gap and the text; height is the text height.
				this.initialization(this.x, this.y, icon.getWidth() + 16 + context.getWidth(), context.getHeight(), this.anchor);
			}

			@Override
			public void paint(Graphics g) {
				icon.position(this.getLeft(), this.getMiddleY() + 4, Graphics.LEFT | Graphics.BOTTOM);
				icon.paint(g);
				context.position(this.getRight(), this.getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
				context.paint(g);
			}
		}
	}

	private class CloseBtn extends GlassButton {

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

	private class ConfirmBtn extends GlassButton {

		@Override
		public Image getWordImage() {
			return getImage("word_confirm.png", 7);
		}

		@Override
		public void action() {
			OutMedia.playVoice((byte) 3, 1);
			// Blocks the request while name is still null or empty; the introduction may stay
			// empty.
			if(guildData.name == null || guildData.name.equals("")){
				MessageBox.getInstance().sendMessage("请先决定公会名称");
				return;
			}
			// The confirmation opens as its own module while this screen stays loaded.
			GameManage.loadModule(new Request(guildData.name));
		}

	}

	private class Request extends RequestScreen {

		private String guildname;

		public Request(String guildname) {
			this.guildname = guildname;

			this.init(GameCanvas.width >> 1, GameCanvas.height >> 1,
					Graphics.HCENTER | Graphics.VCENTER);
		}

		@Override
		protected String getContext() {
			StringBuffer sb = new StringBuffer();
			sb.append("创建公会『");
			// The ¤ markers switch the text colour around the guild name and then return to
			// FFFFFF.
			sb.append("¤33A1C9");
			sb.append(guildname);
			sb.append("¤FFFFFF");
			sb.append("』，");
			sb.append("确定这么做吗？");
			return sb.toString();
		}

		@Override
		protected void confirm() {
			// Closes the dialog first, whatever happens to the send.
			GameManage.remove(this);
			
			try {
				// The handler is registered before sending, so a fast response always finds it.
				GameManage.net.addReply(new CreateGuildReply());
				
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(baos);
				
				// Payload order: int prop code, UTF name, UTF introduction. The introduction is an
				// empty string if none was entered.
				gdos.writeInt(prop.getCode());
				gdos.writeUTF(guildData.name);
				gdos.writeUTF(guildData.introduction);
				
				byte[] array = baos.toByteArray();
				baos.close();
				gdos.close();

				GameManage.net.sendData(GameConfig.ACOM_GUILD_CREATE, array);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void cancel() {
			GameManage.remove(this);
		}
		
	}
	
	private class CreateGuildReply implements NetReply {

		@Override
		public String getKey() {
			// Key 178 ties this handler to the server's reply. readData removes it first, so it
			// runs once per request.
			return String.valueOf(178);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			GameManage.net.removeReply(this.getKey());
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				// State 0 means success; 1 to 4 map to specific failure messages; any other value
				// shows a generic error.
				int state = gdis.readByte();
				switch (state) {
				case 0:
					// On success the screen is removed before the message is shown and the event
					// is fired.
					GuildCreateScreen.this.exit();
					MessageBox.getInstance().sendMessage("公会创建成功！");
					if(GuildCreateScreen.this.event != null){
						GuildCreateScreen.this.event.action();
					}
					break;
				case 1:
					MessageBox.getInstance().sendMessage("你还未获得“盟约之石”");
					break;
				case 2:
					MessageBox.getInstance().sendMessage("你已经有公会了");
					break;
				case 3:
					MessageBox.getInstance().sendMessage("创建公会失败");
					break;
				case 4:
					MessageBox.getInstance().sendMessage("公会名称已经存在");
					break;
				default:
					MessageBox.getInstance().sendMessage("创建公会出现未知错误");
					break;
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}

	private class GuildData {
		public String name;
		/**
		 * Starts empty rather than null, so writeUTF always has a string when no introduction was
		 * entered.
		 */
		public String introduction = "";
	}
}
