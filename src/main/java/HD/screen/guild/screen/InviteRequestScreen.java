/*
 * Shows a modal prompt saying another player has invited you into a guild, with buttons to view
 * the guild, accept or decline. Accepting removes the prompt, locks the screen, registers a
 * JoinGuildReply under key 179 and sends a join request with the guild code and name. The reply's
 * readData reports the outcome and unlocks the screen. Viewing loads a GuildScreen for the same
 * GuildData, and declining only removes the prompt. paint lays out the panel, button row, shade
 * and message around the centered Background, and end releases their resources.
 */
package HD.screen.guild.screen;

import HD.messagebox.MessageBox;
import HD.screen.component.Background;
import HD.screen.component.GlassButton;
import HD.screen.guild.GuildData;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.button.JButton;

import JObject.RgbObject;

import engineModule.GameCanvas;
import engineModule.Module;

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

public class InviteRequestScreen extends Module {

	
	// buttons
		private class DetailedButton extends GlassButton {
			public Image getWordImage() {
				return getImage("word_detailed.png", 7);
			}
			
			public void action() {
				OutMedia.playVoice((byte) 4, 1);
				// detailed info
				GameManage.loadModule( new GuildScreen(guildData) );
				
			}
		}
		
		private class ConfirmButton extends GlassButton {
			public Image getWordImage() {
				return getImage("word_confirm.png", 7);
			}
			
			/**
			 * Closes the prompt and locks the screen before sending. The lock is released in
			 * JoinGuildReply.readData, when the answer arrives, or here when sending fails.
			 */
			public void action() {
				OutMedia.playVoice((byte) 4, 1);
				exit();
				Config.lockScreen();
				// JOIN GUILD REQUEST
				JoinGuildReply reply = new JoinGuildReply();
				// Registered before the request goes out, so the handler is in place when the
				// answer arrives; the catch below removes it by the same key if building or
				// sending fails.
				GameManage.net.addReply(reply);
				try {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					GameDataOutputStream gdos = new GameDataOutputStream(baos);
					// Request body: type byte 1, then the guild code as an int and the guild name
					// as UTF; 1 is also the only type JoinGuildReply handles in the answer.
					gdos.writeByte((byte) 1);
					gdos.writeInt(guildData.getCode());
					gdos.writeUTF(guildData.getName());
					byte[] array = baos.toByteArray();
					gdos.close();
					baos.close();
					GameManage.net.sendData(GameConfig.ACOM_GUILD_INVITE, array);
				} catch (Exception e) {
					e.printStackTrace();
					GameManage.net.removeReply(reply.getKey());
					Config.UnlockScreen();
				}
			}
		}
		
		private class CancelButton extends GlassButton {
			public Image getWordImage() {
				return getImage("word_cancel.png", 7);
			}
			
			public void action() {
				OutMedia.playVoice((byte) 3, 1);
				exit();
			}
		}
		
		
	// net reply
	private class JoinGuildReply implements NetReply {

		/**
		 * Key 179 routes the join answer here, and readData removes the reply by this key, so
		 * later answers are not delivered to it.
		 */
		public String getKey() {
			return String.valueOf(179);
		}

		/**
		 * Reads a type byte and then a state byte. Only type 1 shows a message: states 0 to 4 mean
		 * joined, guild missing, bad guild data, guild full and already in a guild, and any other
		 * state gives an unknown-error message.
		 */
		public void readData(ByteArrayInputStream bais) {
			GameManage.net.removeReply(getKey());
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				int type = gdis.readByte();
				int state = gdis.readByte();
				switch (type) {
				case 1:
					switch (state) {
					case 0:
						OutMedia.playVoice((byte) 10, 1);
						MessageBox.getInstance().sendMessage("加入公会成功");
						break;
					case 1:
						MessageBox.getInstance().sendMessage("公会不存在");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("公会信息错误");
						break;
					case 3:
						MessageBox.getInstance().sendMessage("公会人数已达上限");
						break;
					case 4:
						MessageBox.getInstance().sendMessage("对方已经有公会");
						break;
					default:
						MessageBox.getInstance().sendMessage("公会受邀请求发生未知错误");
						break;
					}
					break;
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Kept outside the try, so the lock taken in ConfirmButton.action is released even
			// when parsing fails or the type is not 1.
			Config.UnlockScreen();
		}
		
	}
	
	// members
	private final int DES = 96;
	private GuildData guildData;
	private Background background;
	private JButton[] btn;
	private CString message;
	private RgbObject bg;
	
	/**
	 * Builds the buttons in the order Detailed, Confirm, Cancel and a message naming the inviter
	 * and the guild. The dark shade bg is as wide as the panel and 24 pixels taller than the
	 * wrapped message.
	 */
	public InviteRequestScreen(String inviter, GuildData guildData) {
		this.guildData = guildData;
		background = new Background(168);
		
		btn = new JButton[3];
		btn[0] = new DetailedButton();
		btn[1] = new ConfirmButton();
		btn[2] = new CancelButton();
		
		StringBuffer sb = new StringBuffer();
		sb.append("¤FFFF00");
		sb.append( inviter );
		sb.append("¤FFFFFF");
		sb.append("邀请你加入『");
		sb.append("¤33A1C9");
		sb.append( guildData.getName() );
		sb.append("¤FFFFFF");
		sb.append("』公会，是否接受请求？");
		// The text wraps at 14/16 of the panel width, and paint indents it by 1/16. With a
		// 320-pixel panel it is 280 wide, with 20 pixels on each side.
		message = new CString(Config.FONT_22, sb.toString(), background.getWidth()*14/16, 4);
		message.setInsideColor(0xFFFFFF);
		
		bg = new RgbObject(background.getWidth(), message.getHeight()+24, 0xE5000000);
	}
	
	
	public void paint(Graphics g) {

		background.position(GameCanvas.width>>1, GameCanvas.height>>1, 3);
		background.paint(g);
		
		// Button centers are DES (96) pixels apart around the panel middle. With three buttons the
		// offset is -144 + 48 + i*96, which gives -96, 0 and +96.
		for (int i=0; i<btn.length; i++) {
			btn[i].position(background.getMiddleX()-(btn.length * DES >> 1) + (DES>>1) + i * DES,
					background.getBottom() - 8, 33);
			btn[i].paint(g);
		}
		
		// Placed after the buttons because getOrigin reads btn[0].getTop(); the shade and the
		// message are both centered on that value.
		bg.position(background.getMiddleX(), getOrigin(), 3);
		bg.paint(g);
		
		message.position(background.getLeft() + (background.getWidth()>>4), getOrigin()+8, 6);
		message.paint(g);
		
		
	}


	/**
	 * Only the first button under the pointer is shown pressed.
	 */
	public void pointerPressed(int x, int y) {
		for (int i=0; i<btn.length; i++) {
			if (btn[i].collideWish(x, y)) {
				btn[i].push(true);
				break;
			}
		}
	}

	/**
	 * Every button under the pointer fires its action, and every button is released. A press that
	 * ends off all buttons only clears the pressed look.
	 */
	public void pointerReleased(int x, int y) {
		for (int i=0; i<btn.length; i++) {
			if (btn[i].collideWish(x, y)) {
				btn[i].action();
			}
			btn[i].push(false);
		}
	}


	
	
	private void exit() {
		GameManage.remove(this);
	}
	
	/**
	 * Each field is null-checked before its resources are cleared.
	 */
	public void end() {

		if (background != null) {
			background.clear();
		}
		if (bg != null) {
			bg.clear();
		}
		if (btn != null) {
			for (int i=0; i<btn.length; i++)
				btn[i].clear();
		}
	}


	/**
	 * Midpoint between the panel top and the top of the first button; a top of 100 and a button
	 * top of 300 give 200.
	 */
	public int getOrigin() {
		return background.getTop() + ( ( (btn[0].getTop() - background.getTop() ) >> 1) );
	}

}
