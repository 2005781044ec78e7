/*
 * Shows one received mail. The constructor wires the plate's exit, reply and delete buttons and
 * sends a request for the mail's details, while a Later indicator is painted until the answer
 * comes. The reply handler parses the mail and its attachments and then sets a flag. paint() polls
 * that flag through logic(), which fills the plate and drops the indicator; only after that does
 * pointer input reach the plate. Deleting asks for confirmation when the plate still holds
 * attachments, and both delete paths remove this screen before running the callback set by
 * setDeleteEvent.
 */
package HD.screen.mail.screen;

import HD.connect.EventConnect;
import HD.data.instance.Mail;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.mail.MailAcceptPlate;
import HD.tool.SendStream;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;
import other.GameConfig;

/**
 * 收信显示
 *
 */
public class AcceptMailScreen extends engineModule.Module {

	/**
	 * 删除action
	 */
	private EventConnect deleteEvent;

	private MailAcceptPlate plate = new MailAcceptPlate();

	private Data data;

	private Later later;

	public AcceptMailScreen(int code) {
		this.plate.setExitEvent(new ExitEvent());
		this.plate.setReplyEvent(new ReplyEvent());
		this.plate.setDeleteEvent(new DeleteEvent());

		// Data registers its reply handler before it sends the request, so the handler is already
		// in place when the answer arrives.
		this.data = new Data(code);
		this.later = new Later();
	}

	/**
	 * 设置删除邮件事件
	 * 
	 * @param event
	 */
	public void setDeleteEvent(EventConnect event) {
		// If this stays null, a delete without attachments does nothing and does not even close
		// the screen.
		this.deleteEvent = event;
	}

	private void create(Mail mail) {
		this.plate.init(mail);
	}

	public void paint(Graphics g) {
		this.plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		this.plate.paint(g);

		if (this.later != null)
			this.later.paint(g);

		// Runs after drawing, so a plate filled in this call is first drawn on the next frame.
		logic();
	}

	private void logic() {
		// A non-null later means the mail has not been shown yet. Nulling it makes this block run
		// once and unblocks the pointer handlers.
		if (this.later != null && this.data != null && this.data.finish) {
			create(this.data.mail);
			this.later = null;
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		// Input is ignored while the indicator is showing, because the plate has no mail yet.
		if (this.later != null)
			return;
		if (this.plate.collideWish(x, y))
			this.plate.pointerPressed(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (this.later != null)
			return;
		this.plate.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		if (this.later != null)
			return;
		this.plate.pointerDragged(x, y);
	}

	private void exit() {
		GameManage.remove(this);
	}

	@Override
	public void end() {
		// Clears the plate when the module ends, whichever event closed it.
		this.plate.clear();
	}

	private class Data {

		public boolean finish;

		public Mail mail;

		public Data(int code) {
			GameManage.net.addReply(new AcceptMailReply(code));

			try {
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				gdos.writeInt(code);
				ss.send(GameConfig.ACOM_ACCEPT_MAIL_INFO);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private class AcceptMailReply implements NetReply {

			private int code;

			public AcceptMailReply(int code) {
				this.code = code;
			}

			public String getKey() {
				// The key does not depend on the mail code. readData removes the handler under
				// this same key on the first answer.
				return String.valueOf(0x88);
			}

			public void readData(ByteArrayInputStream bais) {
				GameManage.net.removeReply(getKey());

				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					byte state = gdis.readByte();

					switch (state) {
					case 0:// 成功
						mail = new Mail();
						mail.setCode(code);
						mail.setSender(gdis.readUTF());
						mail.setTheme(gdis.readUTF());
						mail.setContext(gdis.readUTF());
						mail.setDate(gdis.readLong());

						// 附件信息
						Prop[] attachment = new Prop[gdis.readByte()];
						for (int i = 0; i < attachment.length; i++) {
							// 基础信息
							int code = gdis.readInt();
							String name = gdis.readUTF();
							byte type = gdis.readByte();
							int amounts = gdis.readShort();
							int iconcode = gdis.readInt();
							byte function = gdis.readByte();
							byte grade = gdis.readByte();
							short sellprice = gdis.readShort();
							// Masking reads the byte as unsigned, so 0xFF gives 255 instead of -1.
							int level = gdis.readByte() & 0xFF;
							byte createWayType = gdis.readByte();
							String createFrom = gdis.readUTF();

							Prop p = null;
							// 装备类型附带属性数据
							if (type == 7) {
								p = new Equipment();
								Equipment e = (Equipment) p;
								e.setEquiplevel(gdis.readByte());
								e.setSlot(gdis.readByte());
								e.setAtk(gdis.readShort());
								e.setMag(gdis.readShort());
								e.setDef(gdis.readShort());
								e.setInv(gdis.readShort());
								e.setCri(gdis.readShort());
								e.setHit(gdis.readShort());
								e.setAvo(gdis.readShort());
								e.setRat(gdis.readShort());
								e.setStr(gdis.readShort());
								e.setCon(gdis.readShort());
								e.setSpi(gdis.readShort());
								e.setWis(gdis.readShort());
								e.setAgi(gdis.readShort());
								e.setLuk(gdis.readShort());
								e.setCate(gdis.readByte());
							}
							if (p == null) {
								p = new Prop();
							}

							p.setCode(code);
							p.setName(name);
							p.setType(type);
							p.setAmounts(amounts);
							p.setIconCode(iconcode);
							p.setFunction(function);
							p.setGrade(grade);
							p.setSellPrice(sellprice);
							p.setLevel(level);
							p.setCreateWayType(createWayType);
							p.setCreateFrom(createFrom);
							p.create();

							attachment[i] = p;
						}
						mail.setAttachment(attachment);
						// Set only after the mail is fully built, because logic() reads mail as
						// soon as this is true. If parsing throws it stays false and the screen keeps
						// waiting.
						finish = true;
						break;
					// Any nonzero state shows the message and closes the screen without setting
					// finish.
					default:
						MessageBox.getInstance().sendMessage(
								"邮件信息异常");
						exit();
					}
					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 回复事件
	 */
	private class ReplyEvent implements EventConnect {

		public void action() {
			
			// Replying needs a loaded mail with a sender, but the screen closes either way.
			if (data != null && data.mail != null
					&& data.mail.getSender() != null) {
				GameManage.loadModule(new SendMailScreen(data.mail.getSender()));
			}
			exit();
		}
	}

	/**
	 * 删除事件
	 */
	private class DeleteEvent implements EventConnect {

		@Override
		public void action() {
			// 如果邮件有未领取的附件
			if (plate.hasAttachment()) {
				// The confirmation is loaded on top, and this screen stays open until it is
				// confirmed.
				GameManage.loadModule(new DeleteRequest());
			} else {
				if (deleteEvent != null) {
					// The screen is removed first, so the callback runs with this mail view
					// already gone.
					exit();
					deleteEvent.action();
				}
			}
		}

		private class DeleteRequest extends RequestScreen {

			public DeleteRequest() {
				super.init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
			}

			@Override
			protected String getContext() {
				return "还有未提取的附件，是否继续删除该邮件？";
			}

			@Override
			protected void confirm() {
				// Confirming removes both the mail screen and this dialog before notifying the
				// owner.
				exit();
				GameManage.remove(this);
				if (deleteEvent != null) {
					deleteEvent.action();
				}
			}

			@Override
			protected void cancel() {
				GameManage.remove(this);
			}
		}
	}

	/**
	 * 退出操作
	 */
	private class ExitEvent implements EventConnect {

		public void action() {
			exit();
		}
	}
}
