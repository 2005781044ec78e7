/*
 * Shows a confirmation dialog for one guild guard action on a single guarder: adding it as a
 * guard, withdrawing it, or removing it from the guard queue, as chosen by type. The constructor
 * builds the coloured prompt and three buttons (details, confirm, cancel), and registers a reply
 * handler with the network layer. Confirm closes the dialog, locks the screen and sends a
 * sub-command byte, the building code and the guarder code. Details opens the info screen directly
 * for ADD, or otherwise asks the server for it. The reply handler unlocks the screen, reads a
 * sub-command and a state byte, shows the matching message, and on success runs the optional event
 * callback or opens the info screen.
 */
package HD.screen.guild.screen;

import HD.connect.EventConnect;
import HD.data.JobData;
import HD.data.instance.Skill;
import HD.messagebox.MessageBox;
import HD.screen.component.Background;
import HD.screen.component.GlassButton;
import HD.screen.guild.Guarder;
import HD.screen.guild.GuarderBlock;
import HD.screen.newtype.MercenaryInfoScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.button.JButton;

import JObject.RgbObject;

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

public class GuarderEventRequestScreen extends engineModule.Module {
	/**
	 * The three dialog types are sent as different sub-command bytes: ADD as 1, RECOVER as 2 and
	 * REMOVE as 5.
	 */
	public final static byte ADD = 0;
	public final static byte RECOVER = 1;
	public final static byte REMOVE = 2;
	private EventConnect event;
	/**
	 * Horizontal spacing in pixels between the centres of neighbouring buttons.
	 */
	private final int DES = 96;
	/**
	 * Sent as the first int of every request, ahead of the guarder's own code.
	 */
	private int code;
	private Guarder guarder;
	private int type;
	private GuarderBlock rect;
	private Background background;
	private JButton[] btn;
	private CString message;
	private RgbObject bg;

	public GuarderEventRequestScreen(int code, Guarder guarder, int type) {
		this.code = code;
		this.guarder = guarder;
		this.type = type;
		rect = new GuarderBlock();
		rect.add(guarder);
		background = new Background(168);
		btn = new JButton[3];
		btn[0] = new DetailedButton();
		btn[1] = new ConfirmButton();
		btn[2] = new CancelButton();
		StringBuffer sb = new StringBuffer();
		// Each coloured segment starts with ¤ and a colour value. The guarder's name is drawn in
		// its job colour, and the text after it goes back to FFFFFF. A type outside 0 to 2 leaves
		// the prompt empty.
		switch (type) {
		case 0:
			sb.append("派遣");
			sb.append("¤" + JobData.getJobColor(guarder.getJob()) + guarder.getName());
			sb.append("¤FFFFFF守卫此处，确定这样做吗？");
			break;
		case 1:
			sb.append("将");
			sb.append("¤" + JobData.getJobColor(guarder.getJob()) + guarder.getName());
			sb.append("¤FFFFFF撤离此处，确定这样做吗？");
			break;
		case 2:
			sb.append("将");
			sb.append("¤" + JobData.getJobColor(guarder.getJob()) + guarder.getName());
			sb.append("¤FFFFFF移出守卫队列，确定这样做吗？");
			break;
		}
		// The text wraps at 14/16 of the dialog width, and paint indents it by 1/16, so the
		// margins on both sides are about equal.
		message = new CString(Config.FONT_22, sb.toString(), background.getWidth() * 14 / 16, 4);
		message.setInsideColor(0xFFFFFF);
		// The translucent panel behind the text is 24 pixels taller than the wrapped message,
		// which gives the text vertical padding.
		bg = new RgbObject(background.getWidth(), message.getHeight() + 24, 0xE5000000);
		// The reply handler is an inner class, so it keeps reading this screen's event field even
		// after exit() has taken the screen off the display.
		GameManage.net.addReply(new GuarderFucntionReply());
	}

	public void setEvent(EventConnect event) {
		this.event = event;
	}

	public void paint(Graphics g) {
		background.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		background.paint(g);
		// The row of buttons is centred on the dialog. With three buttons and DES = 96, the offset
		// is -144 + 48 + i*96, so the button centres fall at middleX-96, middleX and middleX+96.
		for (int i = 0; i < btn.length; i++) {
			btn[i].position(
					background.getMiddleX() - (btn.length * DES >> 1) + (DES >> 1) + i * DES,
					background.getBottom() - 8, 33);
			btn[i].paint(g);
		}
		// getOrigin reads btn[0].getTop(), so the buttons have to be positioned in the loop above
		// before this line runs.
		bg.position(background.getMiddleX(), getOrigin(), 3);
		bg.paint(g);
		message.position(background.getLeft() + (background.getWidth() >> 4), getOrigin() + 8,
				6);
		message.paint(g);
	}

	public void pointerPressed(int x, int y) {
		// Only the first button under the pointer is marked pressed.
		for (int i = 0; i < btn.length; i++) {
			if (btn[i].collideWish(x, y)) {
				btn[i].push(true);
				break;
			}
		}
	}

	public void pointerReleased(int x, int y) {
		// Every button under the pointer fires its action, and every button's pressed state is
		// cleared, including those the pointer has left.
		for (int i = 0; i < btn.length; i++) {
			if (btn[i].collideWish(x, y)) {
				btn[i].action();
			}
			btn[i].push(false);
		}
	}

	public void end() {
		if (background != null) {
			background.clear();
		}
		if (bg != null) {
			bg.clear();
		}
		if (btn != null) {
			for (int i = 0; i < btn.length; i++) {
				btn[i].clear();
			}
		}
	}

	private void exit() {
		GameManage.remove(this);
	}

	public int getOrigin() {
		// The shift binds after the subtraction, so this gives the point halfway between the
		// dialog's top and the top of the first button. For example, a top of 100 and a button top
		// of 300 give 100 + 100 = 200.
		return background.getTop() + (btn[0].getTop() - background.getTop() >> 1);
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

	private class ConfirmButton extends GlassButton {

		public Image getWordImage() {
			return getImage("word_confirm.png", 7);
		}

		public void action() {
			// The dialog is closed before the request goes out. The screen lock stays on until the
			// reply handler calls UnlockScreen.
			exit();
			OutMedia.playVoice((byte) 4, 1);
			Config.lockScreen();
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(baos);
				// Each branch writes the same layout: sub-command byte, building code, guarder
				// code. A type outside the three constants sends an empty payload.
				switch (type) {
				case ADD:
					gdos.writeByte(1);
					gdos.writeInt(code);
					gdos.writeInt(guarder.getCode());
					break;
				case RECOVER:
					gdos.writeByte(2);
					gdos.writeInt(code);
					gdos.writeInt(guarder.getCode());
					break;
				case REMOVE:
					gdos.writeByte(5);
					gdos.writeInt(code);
					gdos.writeInt(guarder.getCode());
					break;
				}
				byte[] array = baos.toByteArray();
				gdos.close();
				baos.close();
				GameManage.net.sendData(GameConfig.ACOM_GUARD_FUNCTION, array);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private class DetailedButton extends GlassButton {

		public Image getWordImage() {
			return getImage("word_detailed.png", 7);
		}

		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			exit();
			// For ADD the guarder object on hand is shown directly. For RECOVER and REMOVE the
			// details are fetched with sub-command 4 and shown by the reply handler.
			switch (type) {
			case ADD:
				GameManage.loadModule(new MercenaryInfoScreen(guarder));
				break;
			case RECOVER:
			case REMOVE:
				Config.lockScreen();
				try {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					GameDataOutputStream gdos = new GameDataOutputStream(baos);
					gdos.writeByte(4);
					gdos.writeInt(code);
					gdos.writeInt(guarder.getCode());
					byte[] array = baos.toByteArray();
					baos.close();
					gdos.close();
					GameManage.net.sendData(GameConfig.ACOM_GUARD_FUNCTION, array);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}

	private class GuarderFucntionReply implements NetReply {

		public String getKey() {
			return String.valueOf(232);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			// The screen is unlocked before any parsing, so a failure while reading still releases
			// the lock that the request set.
			Config.UnlockScreen();
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				// This local variable hides the outer field. It holds the reply's sub-command (1,
				// 2, 5 or 4), not the dialog type. An unlisted sub-command is ignored without a
				// message.
				int type = gdis.readByte();
				int state = gdis.readByte();
				switch (type) {
				case 1:
					switch (state) {
					case 0:
						OutMedia.playVoice((byte) 6, 1);
						MessageBox.getInstance().sendMessage("添加成功");
						// The callback runs only on success and only if setEvent was called, so
						// the caller can refresh its own view.
						if (event != null) {
							event.action();
						}
						break;
					case 1:
						MessageBox.getInstance().sendMessage("没有公会建筑");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("建筑物没有该功能");
						break;
					case 3:
						MessageBox.getInstance().sendMessage("不是自己公会的建筑");
						break;
					case 4:
						MessageBox.getInstance().sendMessage("佣兵键值错误");
						break;
					case 5:
						MessageBox.getInstance().sendMessage("公会佣兵仓库已达上限");
						break;
					case 6:
						MessageBox.getInstance().sendMessage("没有公会");
						break;
					case 7:
						MessageBox.getInstance().sendMessage("此区域没有公会领地");
						break;
					default:
						MessageBox.getInstance().sendMessage("添加守卫失败");
						break;
					}
					break;
				case 2:
					switch (state) {
					case 0:
						OutMedia.playVoice((byte) 6, 1);
						MessageBox.getInstance().sendMessage("撤离成功");
						if (event != null) {
							event.action();
						}
						break;
					case 1:
						MessageBox.getInstance().sendMessage("没有公会建筑");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("建筑物没有该功能");
						break;
					case 3:
						MessageBox.getInstance().sendMessage("不是自己公会的建筑");
						break;
					case 4:
						// For withdrawal, the meanings of the state codes differ from those for
						// adding. For example, state 4 here means the player's mercenary list is
						// full.
						MessageBox.getInstance().sendMessage("您的佣兵已经满了，请扩充您的佣兵队列！");
						break;
					case 5:
						MessageBox.getInstance().sendMessage("您还没有公会");
						break;
					case 6:
						MessageBox.getInstance().sendMessage("没有可回收的佣兵");
						break;
					case 7:
						MessageBox.getInstance().sendMessage("这个佣兵不属于你");
						break;
					case 8:
						MessageBox.getInstance().sendMessage("此区域没有公会领地");
						break;
					case 9:
						MessageBox.getInstance().sendMessage("回收佣兵失败");
						break;
					default:
						MessageBox.getInstance().sendMessage("回收佣兵发生未知错误");
						break;
					}
					break;
				case 5:
					switch (state) {
					case 0:
						OutMedia.playVoice((byte) 6, 1);
						MessageBox.getInstance().sendMessage("移出守卫成功");
						if (event != null) {
							event.action();
						}
						break;
					case 1:
						MessageBox.getInstance().sendMessage("没有公会建筑");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("建筑物没有该功能");
						break;
					case 3:
						MessageBox.getInstance().sendMessage("不是自己公会的建筑");
						break;
					case 4:
						MessageBox.getInstance().sendMessage("您还没有公会");
						break;
					case 5:
						MessageBox.getInstance().sendMessage("没有可回收的佣兵");
						break;
					case 6:
						MessageBox.getInstance().sendMessage("您的权限不足");
						break;
					// There is no case for state 7, so it falls to the default unknown-error
					// message.
					case 8:
						MessageBox.getInstance().sendMessage("移除守卫失败");
						break;
					default:
						MessageBox.getInstance().sendMessage("移除守卫发生未知错误");
						break;
					}
					break;
				case 4:
					switch (state) {
					case 0:
						// The fields are read in a fixed order that has to match the order the
						// server writes them. Reading one field too many or too few shifts every
						// later value, and the mismatch usually ends in an exception, which is
						// caught below.
						Guarder mercenary = new Guarder();
						mercenary.setCode(gdis.readInt());
						mercenary.setMaster(gdis.readUTF());
						mercenary.setTeamName(gdis.readUTF());
						mercenary.setRebornTime(gdis.readLong());
						mercenary.setId(gdis.readInt());
						// The boss flag is derived from the id, not sent. Ids from 10000 up to
						// 14999 count as bosses.
						mercenary.boss(mercenary.getId() >= 10000 && mercenary.getId() < 15000);
						mercenary.setName(gdis.readUTF());
						// The length of the action array comes from a single byte read just before
						// the values.
						int[] actionData = new int[gdis.readByte()];
						for (int i = 0; i < actionData.length; i++) {
							actionData[i] = gdis.readInt();
						}
						mercenary.setActionData(actionData);
						mercenary.setStr(gdis.readShort());
						mercenary.setCon(gdis.readShort());
						mercenary.setSpi(gdis.readShort());
						mercenary.setWis(gdis.readShort());
						mercenary.setAgi(gdis.readShort());
						mercenary.setLuk(gdis.readShort());
						mercenary.setConstellation(gdis.readUTF());
						mercenary.setJob(JobData.getJobType(gdis.readUTF()));
						mercenary.setType(gdis.readByte());
						mercenary.setLevel(gdis.readByte());
						mercenary.setExp(gdis.readInt());
						mercenary.setNextexp(gdis.readInt());
						mercenary.setHp(gdis.readShort());
						mercenary.setMaxhp(gdis.readShort());
						mercenary.setMp(gdis.readShort());
						mercenary.setMaxmp(gdis.readShort());
						mercenary.setAtk(gdis.readShort());
						mercenary.setDef(gdis.readShort());
						mercenary.setMag(gdis.readShort());
						mercenary.setInv(gdis.readShort());
						mercenary.setHit(gdis.readShort());
						mercenary.setAvo(gdis.readShort());
						mercenary.setRat(gdis.readShort());
						// These attributes arrive as ints and are narrowed to short, so only the
						// low 16 bits are kept.
						mercenary.setLoa((short)gdis.readInt());
						mercenary.setPar((short)gdis.readInt());
						mercenary.setCtk((short)gdis.readInt());
						mercenary.setSwi((short)gdis.readInt());
						mercenary.setFoc((short)gdis.readInt());
						mercenary.setMed((short)gdis.readInt());
						mercenary.setSna((short)gdis.readInt());
						mercenary.setCom((short)gdis.readInt());
						mercenary.setEve((short)gdis.readInt());
						int length = gdis.readByte();
						for (int i = 0; i < length; i++) {
							Skill skill = new Skill();
							skill.setId(gdis.readShort());
							skill.setName(gdis.readUTF());
							skill.setLevel(gdis.readByte());
							skill.setIcon(gdis.readShort());
							skill.setType(gdis.readByte());
							// The study level is not part of the reply, so each received skill is
							// given a level of 1.
							skill.setStudyLevel((short) 1);
							mercenary.addSkill(skill);
						}
						mercenary.setGrowthStr(gdis.readShort());
						mercenary.setGrowthCon(gdis.readShort());
						mercenary.setGrowthSpi(gdis.readShort());
						mercenary.setGrowthWis(gdis.readShort());
						mercenary.setGrowthAgi(gdis.readShort());
						mercenary.setGrowthLuk(gdis.readShort());
						mercenary.setLoyalty(gdis.readByte());
						mercenary.setWater(gdis.readInt());
						mercenary.setFire(gdis.readInt());
						mercenary.setWind(gdis.readInt());
						mercenary.setSoil(gdis.readInt());
						// The info screen is opened only after the whole record has been read. A
						// read failure part of the way through opens no screen.
						GameManage.loadModule(new MercenaryInfoScreen(mercenary));
						break;
					case 1:
						MessageBox.getInstance().sendMessage("没有公会建筑");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("建筑物没有该功能");
						break;
					case 3:
						MessageBox.getInstance().sendMessage("不是自己公会的建筑");
						break;
					case 4:
						MessageBox.getInstance().sendMessage("您还没有公会");
						break;
					case 5:
						MessageBox.getInstance().sendMessage("佣兵对象不存在");
						break;
					default:
						MessageBox.getInstance().sendMessage("查看守卫信息发生未知错误");
						break;
					}
					break;
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
