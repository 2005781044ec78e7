/*
 * Stores one mail's fields and attachments, and collects all attachments from the server one at a
 * time. OneKeyTakeLogic sends one request per attachment and waits for its reply before sending
 * the next, so requests never overlap. The chain ends with confirm after the last success or with
 * cancel on an error. TakingScreen wraps this chain in a loading frame that removes itself when
 * the chain ends.
 */
package HD.data.instance;

import HD.connect.EventConnect;
import HD.data.prop.Prop;
import HD.effect.connect.WordJumpEffect;
import HD.messagebox.MessageBox;
import HD.screen.connect.ConfirmAndCancelEventConnect;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;

import JObject.ImageObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;
import other.GameConfig;

public class Mail {

	public void setCode(int code) {
		this.code = code;
	}
	
	public void setSender(String sender) {
		this.sender = sender;
	}
	
	public void setAddressee(String addressee) {
		this.addressee = addressee;
	}
	
	public void setTheme(String theme) {
		this.theme = theme;
	}
	
	public void setContext(String context) {
		this.context = context;
	}
	
	public void setDate(long date) {
		this.date = date;
	}
	
	public void setAttachment(Prop[] attachment) {
		this.attachment = attachment;
	}
	
	public int getCode() {
		return code;
	}
	
	public String getSender() {
		return sender;
	}
	
	public String getAddressee() {
		return addressee;
	}
	
	public String getTheme() {
		return theme;
	}
	
	public String getContext() {
		return context;
	}
	
	public long getDate() {
		return date;
	}
	
	public Prop[] getAttachment() {
		return attachment;
	}	
	

	/**
	 * Builds the screen, which starts collecting in its constructor, then attaches ec, which runs
	 * only after a successful finish.
	 */
	public void oneKeyTakeOnScreen(final EventConnect ec) {
		TakingScreen ts = new TakingScreen();
		ts.setEvent(ec);
		GameManage.loadModule(ts);
	}

	/**
	 * Starts the chain at once with no screen; event receives confirm or cancel when the chain
	 * ends.
	 */
	public void oneKeyTake(final ConfirmAndCancelEventConnect event) {
		new OneKeyTakeLogic(event);
	}

	private class OneKeyTakeLogic {
		
		public OneKeyTakeLogic(final ConfirmAndCancelEventConnect event) {
			this.event = event;
			take();
		}

		/**
		 * Each call handles attachment[index]. The reply handler is registered before the request
		 * is written, and index moves on even when sending fails. When index reaches the length,
		 * confirm ends the chain; a null or empty attachment array returns with neither callback.
		 */
		private void take() {
			if (attachment != null && attachment.length > 0) {
				if (index < attachment.length) {
					final Prop prop = attachment[index];
					GameManage.net.addReply(new TakeReply());
					try {
						final SendStream ss = new SendStream();
						final GameDataOutputStream gdos = ss.getGdos();
						gdos.writeInt(code);
						gdos.writeInt(prop.getCode());
						ss.send(GameConfig.ACOM_ACCEPT_ATTACHMENT);
					} catch (final Exception e) {
						e.printStackTrace();
						// Drops the handler registered above, since no reply is awaited for a
						// request that failed to send.
						GameManage.net.removeReply(String.valueOf(0x8A));
						if (event != null) event.cancel();
					}
					index++;
				} else {
					event.confirm();
				}
			}
		}

		/**
		 * Position of the next attachment to request; it starts at 0 and only grows.
		 */
		private int index;
		private ConfirmAndCancelEventConnect event;

		private class TakeReply implements NetReply {

			@Override
			public String getKey() {
				return String.valueOf(0x8A);
			}

			@Override
			public void readData(final ByteArrayInputStream bais) {
				// Removing the handler first makes it serve a single reply; the take() for the
				// next attachment registers a new one.
				GameManage.net.removeReply(getKey());
				try {
					final GameDataInputStream gdis = new GameDataInputStream(bais);
					final byte state = gdis.readByte();

					// State 0 continues the chain, and state 2 also calls cancel. States 1 and 3
					// also call cancel, show a message and end the chain. Other values are
					// ignored.
					switch (state) {
						case 0:
							take();
							break;
						case 1:
							if (event != null) event.cancel();
							MessageBox.getInstance().sendMessage("邮件信息错误！");
							break;
						case 2:
							if (event != null) event.cancel();
							MessageBox.getInstance().sendMessage("您的背包满了，赶快去扩充背包吧！");
							break;
						case 3:
							if (event != null) event.cancel();
							MessageBox.getInstance().sendMessage("附件信息错误！");
					}
					gdis.close();
				} catch (final Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private class TakingScreen extends engineModule.Module {

		public TakingScreen() {
			bg = new ImageObject(ImageReader.getImage("frame2.png", 0x24));
			effect = new WordJumpEffect(Config.FONT_18, "收取附件中...",
					0xFFFFFF);
			effect.start();
			// Confirm leaves through exit so the external event runs; cancel only removes the
			// screen.
			new OneKeyTakeLogic(new ConfirmAndCancelEventConnect() {

				@Override
				public void confirm() {
					exit();
				}

				@Override
				public void cancel() {
					GameManage.remove(TakingScreen.this);
				}
			});
		}

		@Override
		public void paint(final Graphics g) {
			// Centers the frame on the canvas, then places the text at the frame's middle with the
			// same anchor value, so the label follows the frame.
			bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
			bg.paint(g);
			effect.position(bg.getMiddleX(), bg.getMiddleY(), 3);
			effect.paint(g);
		}

		public void setEvent(final EventConnect ec) {
			event = ec;
		}

		private EventConnect event;

		/**
		 * Removes the screen first, then runs the event set through setEvent, if any.
		 */
		private void exit() {
			GameManage.remove(this);
			if (event != null) event.action();
		}

		private ImageObject bg;

		private WordJumpEffect effect;
	}

	private int code;
	private String sender;
	private String addressee;
	private String theme;
	private String context;
	private long date;
	private Prop[] attachment;
	
}
