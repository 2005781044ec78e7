/*
 * Shows one received mail on an info plate: a title, the subject, the body text, a scrolling row
 * of attachments, the sender and the date, plus exit, reply, delete and take-all buttons. init
 * hands the Mail to each sub-panel, and each one builds its text objects from it. paint then
 * stacks the parts downward, placing each from the bottom edge of the one before it. Exit, reply
 * and delete only fire the EventConnect callbacks that the owner sets. Tapping an attachment opens
 * a confirm dialog that sends the mail and prop codes to the server, and removes that attachment
 * when the reply reports success. The take-all button hands the work to Mail.oneKeyTakeOnScreen.
 */
package HD.screen.mail;

import HD.connect.EventConnect;
import HD.data.ItemData;
import HD.data.instance.Mail;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.Background;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.MailItemInfo;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.SendStream;
import HD.ui.object.button.JButton;

import JObject.ImageObject;
import JObject.JObject_2;
import JObject.PreciseLinearList;
import JObject.RgbObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;
import other.GameConfig;

public class MailAcceptPlate extends InfoPlate {
	/**退出通知 */
	private EventConnect exitEvent;
	/** 回复邮件通知 */
	private EventConnect replyEvent;
	/** 删除邮件通知 */
	private EventConnect deleteEvent;
	/** 邮件信息 */
	private Mail mail;

	/** 头部 */
	private Title title = new Title();
	/** 主体内容 */
	private Center center = new Center();
	/** 发件人 */
	private RightBottom rightBottom = new RightBottom();
	/** 日期 */
	private LeftBottom leftBottom = new LeftBottom();

	/**
	 * 构造函数
	 */
	public MailAcceptPlate() {
		super(480);
		// The sub-panels exist before init gives them a mail. Until then, the content parts draw
		// only their fixed labels and images.
		setTitle(title);
		setContext(center);
		setBottomContext(rightBottom);
		setLeftBottomContext(leftBottom);
		addFunctionBtn(new ExitBtn());
		addFunctionBtn(new ReplyBtn());
		addFunctionBtn(new DeleteBtn());
		addFunctionBtn(new OneKeyBtn());
	}

	/**
	 * 退出通知
	 * 
	 * @param event
	 */
	public void setExitEvent(EventConnect event) {
		exitEvent = event;
	}

	/**
	 * 回复邮件通知
	 * 
	 * @param event
	 */
	public void setReplyEvent(EventConnect event) {
		replyEvent = event;
	}

	/**
	 * 删除邮件通知
	 * 
	 * @param event
	 */
	public void setDeleteEvent(EventConnect event) {
		deleteEvent = event;
	}

	public boolean hasAttachment() {
		// This counts what is left in the list, not the mail's original attachments. The list
		// loses an entry when a single take succeeds, and empties when take-all is confirmed.
		return center.attachment.list.size() > 0;
	}

	/**
	 * 初始化
	 * 
	 * @param mail 邮件信息
	 */
	public void init(Mail mail) {
		// Each call rebuilds the text objects and the attachment list from the given mail, so the
		// plate can be reused for another mail.
		this.mail = mail;
		center.set(mail);
		rightBottom.set(mail);
		leftBottom.set(mail);
	}

	public Mail getMail() {
		return mail;
	}

	/**
	 * 邮件主体内容
	 * 
	 */
	private class Center extends JObject_2 {
		private Mail mail;
		private Theme theme;
		private Context context;
		private Attachment attachment;

		/**
		 * 构造函数
		 */
		public Center() {
			// The three parts fit inside this 312-pixel height: 28 + 8 + 120 + 8 + 144 = 308. Each
			// part takes this panel's width, which is the plate's width less 64.
			initialization(x, y, MailAcceptPlate.this.getWidth() - 64, 312,
					anchor);
			theme = new Theme();
			context = new Context();
			attachment = new Attachment();
		}

		/**
		 * 初始化
		 * 
		 * @param mail 邮件信息
		 */
		public void set(Mail mail) {
			this.mail = mail;
			theme.set(mail);
			context.set(mail);
			attachment.set(mail);
		}

		@Override
		public void paint(Graphics g) {
			// Positions are worked out again on every paint. Each part starts 8 pixels below the
			// bottom of the one before it.
			theme.position(getLeft(), getTop(), 20);
			theme.paint(g);
			context.position(theme.getLeft(), theme.getBottom() + 8, 20);
			context.paint(g);
			attachment.position(context.getLeft(), context.getBottom() + 8, 20);
			attachment.paint(g);
		}

		@Override
		public void pointerPressed(int x, int y) {
			// Only presses inside the attachment area start a selection. Release and drag are
			// passed on unconditionally, so a gesture that leaves the area still ends the list
			// drag and clears the selection.
			if (attachment.collideWish(x, y))
				attachment.pointerPressed(x, y);
		}

		@Override
		public void pointerReleased(int x, int y) {
			attachment.pointerReleased(x, y);
		}

		@Override
		public void pointerDragged(int x, int y) {
			attachment.pointerDragged(x, y);
		}

		/**
		 * 邮件附件
		 * 
		 */
		private class Attachment extends JObject_2 {
			/** 附件列表 */
			private PreciseLinearList list;
			/**
			 * The shell pressed last. pointerReleased acts on it and then clears its pressed
			 * state.
			 */
			private PropShell selected;
			/** 每格大小 */
			private int DES = 96;
			/** 条纹 */
			private ImageObject strip;
			/** 附件文字 */
			private ImageObject attachment;

			/**
			 * 构造函数
			 */
			public Attachment() {
				initialization(x, y, Center.this.getWidth(), 144, anchor);
				strip = new ImageObject(getImage("name_strip.png", 5));
				attachment = new ImageObject(
						getImage("word_title_attachment.png", 7));
			}

			/**
			 * 初始化
			 * 
			 * @param mail 邮件信息
			 */
			public void set(Mail mail) {
				Prop[] attachments = mail.getAttachment();
				// The list is only as wide as the attachments need, capped at this panel's width.
				// For example, three attachments give 3 * 96 = 288 pixels unless the panel is
				// narrower.
				list = new PreciseLinearList(Math
						.min(getWidth(), attachments.length * DES), 120);
				for (int i = 0; i < attachments.length; i++) {
					PropShell pb = new PropShell(attachments[i]);
					list.addOption(pb);
				}
			}

			@Override
			public void paint(Graphics g) {
				// The strip starts 24 pixels left of the panel. The label and list are placed 24
				// pixels right of the strip's left edge, and the list sits 8 pixels below the
				// strip.
				strip.position(getLeft() - 24, getTop(), 20);
				strip.paint(g);
				attachment.position(strip.getLeft() + 24, strip.getMiddleY(), 6);
				attachment.paint(g);
				// list is null until set runs.
				if (list != null) {
					list.position(strip.getLeft() + 24, strip.getBottom() + 8,
							20);
					list.paint(g);
				}
			}

			@Override
			public void pointerPressed(int x, int y) {
				if (list != null)
					if (list.collideWish(x, y)) {
						list.pointerPressed(x, y);
						PropShell pb = (PropShell) list.getObject(x, y);
						if (pb != null) {
							// The hit shell is marked pressed and remembered, and pointerReleased
							// decides whether this press becomes a take request.
							pb.push(true);
							selected = pb;
						}
					}
			}

			@Override
			public void pointerReleased(int x, int y) {
				if (list != null) {
					list.pointerReleased(x, y);
					// When the list reports overDraggedSize for this release, the gesture counts
					// as a scroll. The selection is dropped, so no dialog opens.
					if (list.overDraggedSize(x)) {
						if (selected != null)
							selected.push(false);
						selected = null;
					}
				}
				// A dialog opens only if the shell is still pressed and the finger lifts inside
				// it. Either way, its pressed state is cleared.
				if (selected != null) {
					if (selected.ispush())
						if (selected.collideWish(x, y)) {
							OutMedia.playVoice((byte) 4, 1);
							GameManage.loadModule(new AttachmentRequest(
									selected));
						}
					selected.push(false);
				}
			}

			@Override
			public void pointerDragged(int x, int y) {
				if (list != null) {
					list.pointerDragged(x, y);
				}
			}

			/**
			 * 领取附件
			 * 
			 */
			private class AttachmentRequest extends engineModule.Module {
				/**
				 * This is the shell being claimed. On success, TakeReply removes this same shell
				 * from the list.
				 */
				private PropShell ps;
				private Background background;
				private JButton[] btn;
				private CString message;
				private RgbObject bg;
				/**
				 * Horizontal spacing of the three buttons, equal to the attachment cell width.
				 */
				private final int DES = 96;

				/**
				 * 构造函数
				 * 
				 * @param ps 附件栏
				 */
				public AttachmentRequest(PropShell ps) {
					this.ps = ps;
					background = new Background(168);
					btn = new JButton[3];
					btn[0] = new DetailedButton();
					btn[1] = new ConfirmButton();
					btn[2] = new CancelButton();

					StringBuffer sb = new StringBuffer();
					// The prop name sits between two '¤' markers. The first is followed by the
					// colour ItemData gives for the prop's type and grade; the second is followed
					// by "ffffff", the same value passed to setInsideColor.
					sb.append("将附件[");
					sb.append('¤');
					sb.append(ItemData.getLevelColor(ps.getProp().getType(), ps
							.getProp().getGrade()));
					sb.append(ps.getProp().getName());
					sb.append('¤');
					sb.append("ffffff");
					sb.append("]收至背包中，确定吗？");
					// The text wraps at 14/16 of the dialog width, and paint starts it 1/16 in
					// from the left. That leaves an equal 1/16 on the right.
					message = new CString(Config.FONT_22, sb.toString(),
							background.getWidth() * 14 / 16, 4);
					message.setInsideColor(0xffffff);
					// The band behind the message is as wide as the dialog and 24 pixels taller
					// than the wrapped text.
					bg = new RgbObject(background.getWidth(), message
							.getHeight()
							+ 24, 0xe5000000);
				}

				@Override
				public void paint(Graphics g) {
					// The buttons are positioned first because getOrigin reads btn[0]. With three
					// buttons, each centre is middle - 144 + 48 + i * 96, which gives middle - 96,
					// middle and middle + 96.
					background.position(GameCanvas.width >> 1,
							GameCanvas.height >> 1, 3);
					background.paint(g);
					for (int i = 0; i < btn.length; i++) {
						btn[i].position(background.getMiddleX()
								- (btn.length * DES >> 1) + (DES >> 1) + i
								* DES, background.getBottom() - 8, 33);
						btn[i].paint(g);
					}
					// The band and the message are centred on the same getOrigin height, and the
					// text starts 8 pixels lower.
					bg.position(background.getMiddleX(), getOrigin(), 3);
					bg.paint(g);
					message.position(background.getLeft()
							+ (background.getWidth() >> 4), getOrigin() + 8, 6);
					message.paint(g);
				}

				@Override
				public void pointerPressed(int x, int y) {
					// Only the first button under the point is pressed.
					for (int i = 0; i < btn.length; i++) {
						if (btn[i].collideWish(x, y)) {
							btn[i].push(true);
							break;
						}
					}
				}

				@Override
				public void pointerReleased(int x, int y) {
					for (int i = 0; i < btn.length; i++) {
						// A button acts only if it was pressed and the finger lifts over it. All
						// buttons are reset afterwards, so a press that slides off does nothing.
						if (btn[i].ispush() && btn[i].collideWish(x, y)) {
							btn[i].action();
						}
						btn[i].push(false);
					}
				}

				public int getOrigin() {
					// This is the midpoint between the dialog's top and the buttons' top. Minus
					// binds tighter than >>, so the whole gap is halved. The value is only
					// meaningful once paint has positioned btn[0].
					return background.getTop()
							+ (btn[0].getTop() - background.getTop() >> 1);
				}

				/**
				 * 领取附件
				 * 
				 */
				private class TakeReply implements NetReply {
					@Override
					public String getKey() {
						// The reply is registered and removed under this key. ConfirmButton adds
						// it just before sending.
						return String.valueOf(0x8a);
					}

					@Override
					public void readData(ByteArrayInputStream bais) {
						// The reply is removed as soon as an answer arrives, matching the addReply
						// in ConfirmButton.
						GameManage.net.removeReply(getKey());
						try {
							GameDataInputStream gdis = new GameDataInputStream(
									bais);
							byte state = gdis.readByte();
							// State 0 removes the claimed shell and refreshes the list layout.
							// States 1 to 3 each show an error text, and any other value changes
							// nothing.
							switch (state) {
							case 0x00:
								list.removeOption(ps);
								list.refresh();
								break;
							case 0x01:
								MessageBox.getInstance().sendMessage("邮件信息错误！");
								break;
							case 0x02:
								MessageBox.getInstance().sendMessage(
										"您的背包满了，赶快去扩充背包吧！");
								break;
							case 0x03:
								MessageBox.getInstance().sendMessage("附件信息错误！");
								break;
							}
							gdis.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
						// This sits outside the try, so the lock taken in ConfirmButton is
						// released even when reading fails.
						Config.UnlockScreen();
					}
				}

				@Override
				public void end() {
					// Each part is released only if it was created.
					if (background != null)
						background.clear();
					if (bg != null)
						bg.clear();
					if (btn != null)
						for (int i = 0; i < btn.length; i++)
							btn[i].clear();
				}

				/**
				 * 详细
				 * 
				 */
				private class DetailedButton extends GlassButton {
					@Override
					public Image getWordImage() {
						return getImage("word_detailed.png", 7);
					}

					@Override
					public void action() {
						OutMedia.playVoice((byte) 4, 1);
						// The details screen is fetched by the mail code and the prop code, the
						// same pair the take request sends.
						ItemInfoScreenData screen = new ItemInfoScreenData(
								new MailItemInfo(mail.getCode(), ps.getProp()
										.getCode()));
						GameManage.loadModule(screen);
					}
				}

				/**
				 * 确定
				 * 
				 */
				private class ConfirmButton extends GlassButton {
					@Override
					public Image getWordImage() {
						return getImage("word_confirm.png", 7);
					}

					@Override
					public void action() {
						// The dialog is removed and the screen locked before anything is sent. The
						// reply is registered before the request goes out, so the answer has a
						// handler waiting.
						GameManage.remove(AttachmentRequest.this);
						OutMedia.playVoice((byte) 4, 1);
						Config.lockScreen();
						TakeReply reply = new TakeReply();
						GameManage.net.addReply(reply);
						try {
							SendStream ss = new SendStream();
							GameDataOutputStream gdos = ss.getGdos();
							gdos.writeInt(mail.getCode());
							gdos.writeInt(ps.getProp().getCode());
							ss.send(GameConfig.ACOM_ACCEPT_ATTACHMENT);
						} catch (Exception e) {
							// If building or sending throws, the reply is removed and the screen
							// unlocked, so the screen does not stay locked.
							e.printStackTrace();
							GameManage.net.removeReply(reply.getKey());
							Config.UnlockScreen();
						}
					}
				}

				/**
				 * 取消
				 * 
				 */
				private class CancelButton extends GlassButton {
					@Override
					public Image getWordImage() {
						return getImage("word_cancel.png", 7);
					}

					@Override
					public void action() {
						// Sound 3 is the one ExitBtn uses; the confirming actions use 4.
						OutMedia.playVoice((byte) 3, 1);
						GameManage.loadModule(null);
					}
				}
			}

			/**
			 * 道具外壳
			 * 
			 */
			private class PropShell extends Component {
				private PropBlock pb = new PropBlock();

				/**
				 * 构造函数
				 * 
				 * @param p 道具
				 */
				public PropShell(Prop p) {
					// Height is the prop block's height plus 8, and width is the DES cell width.
					// This matches the per-attachment width set() used to size the list.
					pb.add(p);
					initialization(x, y, DES, pb.getHeight() + 8, anchor);
				}

				@Override
				public void paint(Graphics g) {
					pb.position(getMiddleX(), getMiddleY(), 3);
					pb.paint(g);
				}

				@Override
				public void push(boolean push) {
					// The pressed state is stored in the PropBlock rather than in the shell.
					pb.push(push);
				}

				@Override
				public boolean ispush() {
					return pb.ispush();
				}

				public Prop getProp() {
					return pb.getProp();
				}

			}
		}

		/**
		 * 邮件内容
		 * 
		 */
		private class Context extends JObject_2 {
			/** 内容 */
			private CString context;
			/** 象形文字 */
			private ImageObject word;
			/** 虚线 */
			private ImageObject line1;
			private ImageObject line2;
			private ImageObject line3;

			/**
			 * 构造函数
			 */
			public Context() {
				initialization(x, y, Center.this.getWidth(), 120, anchor);
				word = new ImageObject(getImage("word_context.png", 7));
				line1 = new ImageObject(getImage("line9.png", 5));
				line2 = new ImageObject(getImage("line9.png", 5));
				line3 = new ImageObject(getImage("line9.png", 5));
			}

			/**
			 * 初始化
			 * 
			 * @param mail 邮件信息
			 */
			public void set(Mail mail) {
				// The body wraps at the dashed line's width less 32, and paint starts it 16 pixels
				// in from the line's left edge.
				context = new CString(Config.FONT_20, mail.getContext(),
						line1.getWidth() - 32, 19);
				context.setInsideColor(0xffffff);
			}

			@Override
			public void paint(Graphics g) {
				word.position(getLeft() + 24, getTop() + 8, 17);
				word.paint(g);
				// The three dashed lines are spaced a third of the panel height apart: 120 / 3 =
				// 40 pixels, so the second and third sit 40 and 80 below the first.
				int des = getHeight() / 3;
				line1.position(word.getRight() + 16, word.getBottom() + 4, 36);
				line1.paint(g);
				line2.position(line1.getLeft(), line1.getTop() + des, 36);
				line2.paint(g);
				line3.position(line2.getLeft(), line2.getTop() + des, 36);
				line3.paint(g);
				if (context != null) {
					context.position(line1.getLeft() + 16,
							word.getMiddleY() - 10, 20);
					context.paint(g);
				}
			}
		}

		/**
		 * 邮件主题
		 * 
		 */
		private class Theme extends JObject_2 {
			/** 主题 */
			private CString context;
			/** 象形文字 */
			private ImageObject word;
			/** 虚线 */
			private ImageObject line;

			/**
			 * 构造函数
			 */
			public Theme() {
				initialization(x, y, Center.this.getWidth(), 28, anchor);
				word = new ImageObject(getImage("word_theme.png", 7));
				line = new ImageObject(getImage("line5.png", 5));
			}

			/**
			 * 初始化
			 * 
			 * @param mail 邮件信息
			 */
			public void set(Mail mail) {
				// Unlike the wrapped body, the subject is one CString with no width limit.
				context = new CString(Config.FONT_20, mail.getTheme());
				context.setInsideColor(0xffffff);
			}

			@Override
			public void paint(Graphics g) {
				word.position(getLeft() + 24, getMiddleY(), 3);
				word.paint(g);
				line.position(word.getRight() + 16, getBottom() + 0, 36);
				line.paint(g);
				if (context != null) {
					context.position(line.getLeft() + 16,
							word.getMiddleY() + 0, 6);
					context.paint(g);
				}
			}
		}
	}

	/**
	 * 发件人
	 * 
	 */
	private class RightBottom extends JObject_2 {
		/** 名字 */
		private CString name;
		/** 标题 */
		private ImageObject title;

		/**
		 * 构造函数
		 */
		public RightBottom() {
			initialization(x, y, 160, 24, anchor);
			title = new ImageObject(getImage("word_from.png", 7));
		}

		/**
		 * 初始化
		 * 
		 * @param mail 邮件信息
		 */
		public void set(Mail mail) {
			// With no sender, name is cleared so paint shows only the label. This also drops a
			// previous mail's sender.
			if (mail.getSender() != null) {
				name = new CString(Config.FONT_20, mail.getSender());
				name.setInsideColor(0xffffff);
			} else {
				name = null;
			}
		}

		@Override
		public void paint(Graphics g) {
			title.position(getLeft(), getMiddleY(), 6);
			title.paint(g);
			if (name != null) {
				name.position(title.getRight() + 24, title.getMiddleY(), 6);
				name.paint(g);
			}
		}
	}

	/**
	 * 时间
	 * 
	 */
	private class LeftBottom extends JObject_2 {
		/** 日期 */
		private MailDate date;

		/**
		 * 初始化
		 * 
		 * @param mail 邮件信息
		 */
		public void set(Mail mail) {
			// This panel takes its size from the formatted date, so it has no size until set runs.
			// paint skips drawing until then.
			date = new MailDate(Config.FONT_16, mail.getDate());
			initialization(x, y, date.getWidth(), date.getHeight(), anchor);
		}

		@Override
		public void paint(Graphics g) {
			if (date != null) {
				date.position(getLeft(), getTop() - 4, 20);
				date.paint(g);
			}
		}
	}

	/**
	 * 标题
	 * 
	 */
	private class Title extends JObject_2 {
		/** 图标 */
		private ImageObject icon = new ImageObject(getImage("thumbtack.png", 6));
		/** 标题内容 */
		private CString context = new CString(Config.FONT_BLOD_ITALIC_28,
				"邮件信息");

		public Title() {
			context.setInsideColor(0xffffff);
			// The width fits the icon and the title text with a 16-pixel gap between them.
			initialization(x, y, icon.getWidth() + 16 + context.getWidth(),
					context.getHeight(), anchor);
		}

		@Override
		public void paint(Graphics g) {
			icon.position(getLeft(), getMiddleY() + 4, 36);
			icon.paint(g);
			context.position(getRight(), getMiddleY(), 10);
			context.paint(g);
		}
	}

	/**
	 * 一键收取
	 * 
	 */
	private class OneKeyBtn extends GlassButton {
		@Override
		public Image getWordImage() {
			return getImage("word_allinclude.png", 7);
		}

		@Override
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			// This checks the remaining count in the list. Once every attachment has been taken,
			// it shows a message instead of asking.
			if (center.attachment.list.size() > 0)
				GameManage.loadModule(new AskScreen());
			else 
				MessageBox.getInstance().sendMessage("没有可领取的附件");
			
		}

		/**
		 * 提问界面
		 * 
		 */
		private class AskScreen extends RequestScreen {
			/**
			 * 构造函数
			 */
			public AskScreen() {
				super(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
			}

			@Override
			protected String getContext() {
				return "收取附件完成后，是否删除该封邮件？";
			}

			@Override
			protected void confirm() {
				// Both answers take all the attachments. Confirm then empties the list and fires
				// deleteEvent.
				GameManage.remove(this);
				mail.oneKeyTakeOnScreen(new EventConnect() {
					@Override
					public void action() {
						center.attachment.list.removeAll();
						if (deleteEvent != null)
							deleteEvent.action();
					}
				});
			}

			@Override
			protected void cancel() {
				// Cancel still takes all the attachments, but afterwards it fires exitEvent
				// instead of deleting the mail.
				GameManage.remove(this);
				mail.oneKeyTakeOnScreen(new EventConnect() {
					@Override
					public void action() {
						if (exitEvent != null)
							exitEvent.action();
					}
				});
			}
		}
	}

	/**
	 * 删除邮件
	 * 
	 */
	private class DeleteBtn extends GlassButton {
		@Override
		public Image getWordImage() {
			return getImage("word_delete.png", 7);
		}

		@Override
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			// Without a callback, the button only plays the click sound.
			if (deleteEvent != null)
				deleteEvent.action();
		}
	}

	/**
	 * 回复邮件
	 * 
	 */
	private class ReplyBtn extends GlassButton {
		@Override
		public Image getWordImage() {
			return getImage("word_reply.png", 7);
		}

		@Override
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			if (replyEvent != null)
				replyEvent.action();
		}
	}

	/**
	 * 退出
	 * 
	 */
	private class ExitBtn extends GlassButton {
		@Override
		public Image getWordImage() {
			return getImage("word_close.png", 7);
		}

		@Override
		public void action() {
			OutMedia.playVoice((byte) 3, 1);
			if (exitEvent != null)
				exitEvent.action();
		}
	}
}
