/*
 * Shows a character-selection screen with two role slots on a panel, plus a loading overlay that
 * blocks input until setRoleData supplies the roles. Pressing a slot's start button stores that
 * role in tmpRole, registers a reply for ACOM_ADDROLE and sends the role name. That reply stores
 * the returned key and sends the screen size under command 70. StartGameReply, registered in the
 * constructor under key 27, then reads the map placement into tmpRole, derives its view layout and
 * switches the desk to a MapManage. Deleting a role goes through a confirmation module that sends
 * the name under ACOM_DELDATA.
 */
package A.begin;

import A.others.RData2;

import HD.AskScreen;
import HD.Scenario;
import HD.data.JobData;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.tool.Tool;
import HD.ui.chat.friendLine.FriendPing;
import HD.ui.object.button.JButton;
import HD.ui.object.button.menubtn.ReturnButton;
import HD.ui.object.button.menubtn.TransButton;
import HD.ui.object.frame.PackPlate;
import HD.ui.object.viewframe.LinearFrame;

import JObject.ImageObject;
import JObject.JObject_2;

import action.Action;
import action.ActionRoleConnect;

import engineModule.GameCanvas;
import engineModule.Manage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.ChangeMap;
import map.MapManage;

import torveRo.NetReply;

import npc.Role;

import other.GameConfig;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import toolPack.Record;

import ui.OutMedia;

import ysj.main.GameActivity;

/**
 * 人物选择模块
 */
public class PreviewScreen2 extends engineModule.Module {
	/**
	 * Role used for entering the game, set by StartButton.action or setTmpRole and read by
	 * StartGameReply; if it is still null when key 27 arrives, readData throws inside its try and
	 * only prints the trace.
	 */
	private Role tmpRole;
	/**
	 * While non-null it is painted over everything and pointerPressed/pointerReleased do nothing.
	 */
	private Later later;
	private JPalte plate;
	private ReturnBtn backBtn;
	private RoleInfomation leftRole, rightRole;

	public PreviewScreen2(Scenario s) {
		later = new Later();
		// Panel centred horizontally and 24 px below the vertical centre; the back button and both
		// slots are placed relative to its edges, so the panel must be built first.
		plate = new JPalte(GameCanvas.width >> 1, (GameCanvas.height >> 1) + 24, 3);
		backBtn = new ReturnBtn(plate.getRight() - 24, plate.getTop(), 3);
		// Slots sit 252 px in from the panel's left and right edges and 88 px below its top.
		leftRole = new RoleInfomation(plate.getLeft() + 252, plate.getTop() + 88, 17);
		rightRole = new RoleInfomation(plate.getRight() - 252, plate.getTop() + 88, 17);
		// Registered here so the start-game answer is caught whichever slot sends the load request
		// later.
		GameManage.net.addReply(new StartGameReply());
		new Data();
		Config.specialUnlock();
	}

	/**
	 * 以左(1)或右(2)的角色开始游戏
	 */
	public void sendLoadRole(int state) {
		if (state == 1)
			leftRole.sendLoadRole();
		else if (state == 2)
			rightRole.sendLoadRole();
	}

	/**
	 * Index 0 goes to the left slot and every other index to the right slot, so a third role would
	 * overwrite the second; rd must be at least as long as role. An empty array fills nothing but
	 * still removes the overlay.
	 */
	public void setRoleData(Role[] role, RData2[] rd) {
		for (int i = 0; i < role.length; i++) {
			if (i == 0)
				this.leftRole.setData(role[i], rd[i]);
			else
				this.rightRole.setData(role[i], rd[i]);
		}
		// The role data has come, so the loading overlay goes and input is handled again.
		later = null;
	}

	public void setTmpRole(Role role) {
		tmpRole = role;
	}

	public void paint(Graphics g) {
		plate.paint(g);
		backBtn.paint(g);
		leftRole.paint(g);
		rightRole.paint(g);
		if (later != null)
			later.paint(g);
	}

	/**
	 * A press goes only to the first control hit, in the order back button, left slot, right slot.
	 */
	public void pointerPressed(int x, int y) {
		if (later == null) {
			if (backBtn.collideWish(x, y)) {
				backBtn.push(true);
			} else if (leftRole.collideWish(x, y)) {
				leftRole.pointerPressed(x, y);
			} else if (rightRole.collideWish(x, y)) {
				rightRole.pointerPressed(x, y);
			}
		}
	}

	public void pointerReleased(int x, int y) {
		if (later == null) {
			// The back action fires only when the same button was pressed and is released over it;
			// every control then gets the release so all pushed states clear.
			if (backBtn.ispush() && backBtn.collideWish(x, y)) {
				backBtn.action();
			}
			backBtn.push(false);
			leftRole.pointerReleased(x, y);
			rightRole.pointerReleased(x, y);
		}
	}

	/**
	 * 底板
	 */
	private class JPalte extends PackPlate {
		private Image border;

		public JPalte(int x, int y, int anchor) {
			super(x, y, anchor);
		}

		public void paint(Graphics g) {
			super.paint(g);
		}
	}

	/**
	 * 人物信息
	 */
	private class RoleInfomation extends JObject_2 {
		private Role role;
		private Model model;
		private JButton confirm, delete;
		private Info constellation, job, rank, prestige, kill, active;
		private Name name;

		public RoleInfomation(int x, int y, int anchor) {
			// Each slot is a 300 by 312 box; the model and info strips are laid out from its
			// corners.
			initialization(x, y, 300, 312, anchor);
			model = new Model(getLeft(), getTop(), 20);
			// Until setData runs, the confirm slot holds a create button; setData replaces it with
			// a StartButton.
			confirm = new CreateButton();
			delete = new DeleteButton();
			constellation = new Info(getImage("word_strip_constellation.png", 7), model.getRight() + 16,
					model.getBottom() - 2, 168, 40, 36);
			job = new Info(getImage("word_strip_job.png", 7), constellation.getMiddleX(), constellation.getTop(), 168,
					40, 33);
			name = new Name(job.getMiddleX(), job.getTop(), 168, 40, 33);
			rank = new Info(getImage("word_strip_title.png", 7), model.getLeft(), model.getBottom(), 145, 56, 20);
			prestige = new Info(getImage("word_strip_prestige.png", 7), rank.getRight(), rank.getBottom(), 145, 56, 36);
			kill = new Info(getImage("word_strip_pk.png", 7), rank.getLeft(), rank.getBottom(), 145, 56, 20);
			active = new Info(getImage("word_strip_active.png", 7), kill.getRight(), kill.getBottom(), 145, 56, 36);
		}

		/**
		 * Uses a fresh StartButton bound to this slot, so it relies on setData having set role.
		 */
		public void sendLoadRole() {
			StartButton startButton = new StartButton();
			startButton.action();
		}

		public void paint(Graphics g) {
			model.paint(g);
			// Buttons are repositioned on every paint because confirm can be swapped for a new
			// object with no position.
			confirm.position(getLeft() + 16, getBottom(), 36);
			confirm.paint(g);
			delete.position(getRight() - 20, getBottom(), 40);
			delete.paint(g);
			name.paint(g);
			job.paint(g);
			constellation.paint(g);
			rank.paint(g);
			prestige.paint(g);
			kill.paint(g);
			active.paint(g);
		}

		public void pointerPressed(int x, int y) {
			if (model.collideWish(x, y))
				model.push(true);
			else if (confirm.collideWish(x, y))
				confirm.push(true);
			else if (delete.collideWish(x, y))
				delete.push(true);
		}

		/**
		 * Each action needs press and release on the same control; all three pushed flags are
		 * cleared afterwards, whichever one fired.
		 */
		public void pointerReleased(int x, int y) {
			if (model.ispush() && model.collideWish(x, y))
				model.action();
			else if (confirm.ispush() && confirm.collideWish(x, y)) {
				confirm.action();
			} else if (delete.ispush() && delete.collideWish(x, y))
				delete.action();
			model.push(false);
			confirm.push(false);
			delete.push(false);
		}

		public void pointerDragged(int x, int y) {
		}

		/**
		 * 设置角色数据
		 */
		public void setData(Role role, RData2 rd) {
			this.role = role;
			model.setData(role);
			confirm = new StartButton();
			name.set(role.name);
			job.set(JobData.getName(role.job));
			String[] con = { "牧羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "室女座", "天秤座", "天蝎座", "射手座", "摩羯座", "宝瓶座",
					"双鱼座" };
			// role.star indexes a 12-entry table, so it must be 0 to 11 or this throws
			// ArrayIndexOutOfBoundsException.
			constellation.set(con[role.star]);
			rank.set(rd.rank);
			prestige.set(String.valueOf(rd.prestige));
			kill.set(String.valueOf(rd.pk));
			active.set(String.valueOf(rd.active));
		}

		/**
		 * 角色模特
		 */
		private class Model extends TransButton {
			private Image shadow;
			private Role p;
			private byte act;
			/**
			 * act indexes this table; each tap steps act 0, 1, 2, 3 and back to 0, giving
			 * direction values 1, 3, 4, 2.
			 */
			private final byte[] DIRECTION = { 1, 3, 4, 2 };

			public Model(int x, int y, int anchor) {
				super(x, y, 104, 128, anchor);
				shadow = getImage("shadow.png", 5);
			}

			public void setData(Role p) {
				this.p = p;
				// Replaces the role's action with one in the current direction, centred
				// horizontally with its bottom 24 px above the model's bottom; e.g. bottom 300 and
				// height 80 give y = 196.
				this.p.ac = new Action(p.getActionData(), DIRECTION[act]);
				this.p.ac.setX(getMiddleX() - (p.ac.getWidth() >> 1));
				this.p.ac.setY(getBottom() - 24 - p.ac.getHeight());
			}

			public void paint(Graphics g) {
				super.paint(g);
				if (p != null) {
					// The shadow is centred 28 px above the bottom, around the feet placed at 24
					// px.
					g.drawImage(shadow, getMiddleX(), getBottom() - 28, Graphics.HCENTER | Graphics.VCENTER);
					p.ac.run();
					p.ac.paint(g);
					Tool.borderString2(g, Config.FONT_20, "Lv." + p.getLevel(), getLeft() + 8, getBottom() - 6, 36,
							0x683f27, 0xffffff);
				}
			}

			@Override
			public void action() {
				// The direction is advanced even when no role is set; the refresh below needs one.
				OutMedia.playVoice((byte) 3, 1);
				// 切换朝向，循环一遍所有方向
				if (act < DIRECTION.length - 1)
					act++;
				else
					act = 0;
				// 刷新
				if (p != null) {
					this.setData(p);
				}
			}

			/**
			 * Supplies body, clothing and hair from the wrapped role, with weapon fixed at 0.
			 */
			private class RoleConnect implements ActionRoleConnect {
				private Role p;

				public RoleConnect(Role p) {
					this.p = p;
				}

				@Override
				public int getBody() {
					return p.getBody();
				}

				@Override
				public int getClothing() {
					return p.getCloth();
				}

				@Override
				public int getHair() {
					return p.getHair();
				}

				@Override
				public int getWeapon() {
					return 0;
				}
			}

			@Override
			public Image getImage() {
				return getImage("linear.png", 5);
			}
		}

		/**
		 * 删除按钮
		 */
		private class DeleteButton extends JButton {
			private Image on, off;

			public DeleteButton() {
				on = getImage("x_on.png", 5);
				off = getImage("x_off.png", 5);
				initialization(x, y, off.getWidth(), off.getHeight(), anchor);
			}

			public void paint(Graphics g) {
				if (ispush())
					g.drawImage(on, getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				else
					g.drawImage(off, getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			}

			@Override
			public void action() {
				// Only a filled slot opens the delete confirmation.
				if (role != null) {
					OutMedia.playVoice((byte) 4, 1);
					Manage.loadModule(new AskModule(role));
				}
			}

			/**
			 * 删除角色回复处理
			 */
			private class DeletePlayerReply implements NetReply {

				@Override
				public String getKey() {
					return String.valueOf(GameConfig.ACOM_DELDATA);
				}

				@Override
				public void readData(ByteArrayInputStream bais) {
					// The screen is unlocked before parsing so it is released even if reading
					// fails; state 1 shows a message, every other state is ignored, and the reply
					// is then removed so it handles one answer.
					Config.UnlockScreen();
					try {
						GameDataInputStream gdis = new GameDataInputStream(bais);
						byte state = gdis.readByte();
						switch (state) {
						case 1:
							MessageBox.getInstance().sendMessage("密码错误");
							break;

						default:
							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					GameManage.net.removeReply(getKey());
				}

			}

			/**
			 * 询问模块
			 */
			private class AskModule extends engineModule.Module {
				private Role role;
				private Ask ask;

				public AskModule(Role role) {
					this.role = role;
					String s = "\u00a4000000是否删除人物\u00a41e90ff" + role.getName();
					// Prompt centred on the panel, with the role name appended to the question.
					ask = new Ask(s, plate.getMiddleX(), plate.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				}

				public void paint(Graphics g) {
					ask.paint(g);
				}

				public void pointerPressed(int x, int y) {
					if (ask.collideWish(x, y))
						ask.pointerPressed(x, y);
				}

				public void pointerReleased(int x, int y) {
					ask.pointerReleased(x, y);
				}

				private class Ask extends AskScreen {

					public Ask(String s, int x, int y, int anchor) {
						super(s, x, y, anchor);
					}

					public void confirm() {
						// Closes the confirmation first, locks the screen, and registers the reply
						// before sending so the answer is not missed; the payload is the name
						// followed by a second UTF field written as an empty string.
						Manage.loadModule(null);
						Config.lockScreen();
						OutMedia.playVoice((byte) 4, 1);
						try {
							GameManage.net.addReply(new DeletePlayerReply());
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							GameDataOutputStream gdos = new GameDataOutputStream(baos);
							gdos.writeUTF(role.getName());
							gdos.writeUTF("");
							byte[] array = baos.toByteArray();
							gdos.close();
							baos.close();
							GameManage.net.sendData(GameConfig.ACOM_DELDATA, array);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					public void cancel() {
						OutMedia.playVoice((byte) 3, 1);
						Manage.loadModule(null);
					}
				}

			}
		}

		/**
		 * 开始游戏按钮
		 */
		private class StartButton extends TransButton {
			private Image word;

			public StartButton() {
				// 190 by 40 button with a label image drawn over the linear background.
				super(190, 40);
				word = getImage("word_button_login.png", 7);
			}

			public void paint(Graphics g) {
				super.paint(g);
				// When pressed, the label moves 1 px right and 1 px down from its resting spot.
				if (ispush())
					g.drawImage(word, getMiddleX() + 1, getMiddleY() - 1, Graphics.HCENTER | Graphics.VCENTER);
				else
					g.drawImage(word, getMiddleX(), getMiddleY() - 2, Graphics.HCENTER | Graphics.VCENTER);
			}

			@Override
			public Image getImage() {
				return getImage("linear.png", 5);
			}

			@Override
			public void action() {
				OutMedia.playVoice((byte) 4, 1);
				// Set before sending so StartGameReply has the chosen role when the server
				// answers.
				tmpRole = role;
				Config.lockScreen();
				try {
					// Registered before the send so the key reply cannot arrive unhandled.
					GameManage.net.addReply(new LoadDataReply());
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					GameDataOutputStream gdos = new GameDataOutputStream(baos);
					gdos.writeUTF(role.getName());
					byte[] array = baos.toByteArray();
					baos.close();
					gdos.close();
					GameManage.net.sendData(GameConfig.ACOM_ADDROLE, array);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * 加载数据返回
		 */
		private class LoadDataReply implements NetReply {

			@Override
			public String getKey() {
				return String.valueOf(GameConfig.ACOM_ADDROLE);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				// Unlocks first so the lock from StartButton.action is released even if reading
				// fails.
				Config.UnlockScreen();
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					// Stores the int key from the server in the slot's current role.
					role.key = gdis.readInt();
					gdis.close();
					// 发送屏幕大小数据
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					GameDataOutputStream gdos = new GameDataOutputStream(baos);
					// Width then height as shorts, sent as command 70; the reply is then removed
					// so it handles one answer.
					gdos.writeShort(GameCanvas.width);
					gdos.writeShort(GameCanvas.height);
					byte[] array = baos.toByteArray();
					baos.close();
					gdos.close();
					GameManage.net.sendData((byte) 70, array);
				} catch (Exception e) {
					e.printStackTrace();
				}
				GameManage.net.removeReply(getKey());
			}

		}

		/**
		 * 创建人物
		 */
		private class CreateButton extends TransButton {
			private Image word;

			public CreateButton() {
				super(190, 40);
				word = getImage("word_button_create.png", 7);
			}

			public void paint(Graphics g) {
				super.paint(g);
				if (ispush())
					g.drawImage(word, getMiddleX() + 1, getMiddleY() - 1, Graphics.HCENTER | Graphics.VCENTER);
				else
					g.drawImage(word, getMiddleX(), getMiddleY() - 2, Graphics.HCENTER | Graphics.VCENTER);
			}

			@Override
			public void action() {
			}

			@Override
			public Image getImage() {
				return getImage("linear.png", 5);
			}
		}

		/**
		 * 职业/星座
		 */
		private class Info extends JObject_2 {
			private String context;
			private ImageObject icon;
			private LinearFrame line;

			public Info(Image i, int x, int y, int w, int h, int anchor) {
				// Only the position and size are kept; set stores the text.
				initialization(x, y, w, h, anchor);

			}

			public void set(String context) {
				this.context = context;
			}

			public void paint(Graphics g) {

			}

		}

		/**
		 * 名称
		 */
		private class Name extends JObject_2 {
			private String s;
			private LinearFrame line;

			public Name(int x, int y, int w, int h, int anchor) {
				initialization(x, y, w, h, anchor);
				line = new LinearFrame(getImage("line.png", 5), w);
			}

			public void set(String s) {
				this.s = s;
			}

			public void paint(Graphics g) {
				// A line sits under the bottom centre, and the name is drawn 4 px above the bottom
				// only after set has given it.
				line.position(getMiddleX(), getBottom(), 33);
				line.paint(g);
				if (s != null)
					Tool.borderString2(g, Config.FONT_24, s, getMiddleX(), getBottom() - 4, 33, 0x683f27,
							0xffffff);
			}

		}
	}

	/**
	 * 返回按钮
	 */
	private class ReturnBtn extends ReturnButton {
		public ReturnBtn(int x, int y, int anchor) {
			super(x, y, anchor);
		}

		@Override
		public void action() {
			OutMedia.playVoice((byte) 3, 1);
			// Going back from this screen closes the game.
			GameConfig.GameClose();
		}
	}

	/**
	 * 人物与属性数据
	 */
	private class Data {
		private Role[] role;
		private RData[] rd;

		public Data() {
		}
	}

	/**
	 * 人物属性
	 */
	private class RData {
		public String rank;
		public int prestige;
		public byte pk;
		public int active;

		public RData() {
		}
	}

	/**
	 * 开始游戏回复处理
	 */
	private class StartGameReply implements NetReply {
		/**
		 * Half-screen view sizes in 48 px cells, filled by ScreenInit.
		 */
		private byte screenCol;
		private byte screenRow;

		public StartGameReply() {

		}

		@Override
		public String getKey() {
			return String.valueOf(27);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				// Reads a byte map type, an int map number, unsigned bytes column and row, a byte
				// cell type, then unsigned bytes for the other column and row.
				tmpRole.mapType = gdis.readByte();
				tmpRole.mapNO = gdis.readInt();
				System.out.println("地图类型previe2：" + tmpRole.mapType + " 地图编号：" + tmpRole.mapNO);
				// Masking with 0x00ff reads the byte as unsigned, e.g. -56 becomes 200.
				tmpRole.mapCol = (short) (0x00ff & gdis.readByte());
				tmpRole.mapRow = (short) (0x00ff & gdis.readByte());
				tmpRole.cellType = gdis.readByte();
				tmpRole.fubencol = (short) (0x00ff & gdis.readByte());
				tmpRole.fubenrow = (short) (0x00ff & gdis.readByte());
				tmpRole.adjustNameW();
				// The layout is derived before the desk changes so MapManage gets a role with view
				// sizes set.
				createLayout(tmpRole);
				tmpRole.setOpenKey(0);
				tmpRole.setoutBattle(true);
				tmpRole.speed = tmpRole.speedDef;
				ImageReader.release();
				tmpRole.dir = (byte) 1;// 进入游戏时的方向
				FriendPing.init();
				Record.deleteRecordStore("RadMap");
				Record.deleteRecordStore("TowerMap");

				// 通知SDK角色已创建
				GameActivity.getSDK().onCreateRole(Begin.serverName, tmpRole, GameActivity.activity);
				// Sends byte 7 and int 1 under command -42 before leaving the selection screen.
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				gdos.writeByte(0x07);
				gdos.writeInt(1);
				ss.send((byte) -42);
				// 跳转到游戏
				Manage.changeDesk(new MapManage(tmpRole, new ChangeMap()));
				if (Begin.gateway != null) {
					Begin.gateway.close();
					Begin.gateway = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private void ScreenInit() {
			// Counts 48 px cells rounded up, halves the count and adds 6; e.g. width 800 gives 17
			// cells, 8, then 14, and height 480 gives 10, 5, then 11.
			screenCol = (byte) (GameCanvas.width / 48);
			if (GameCanvas.width % 48 != 0)
				screenCol++;
			screenRow = (byte) (GameCanvas.height / 48);
			if (GameCanvas.height % 48 != 0)
				screenRow++;
			screenRow = (byte) (((screenRow >> 1) + 3 + 2 + 1));
			screenCol = (byte) ((screenCol >> 1) + 3 + 2 + 1);
		}

		private void createLayout(Role p) {
			ScreenInit();
			// Each size steps down from the half-screen count; screenCol 14 gives FanweiCol 13,
			// NoneCol 12, AddCol 10 and screencol 7.
			p.FanweiCol = (byte) (screenCol - 1);
			p.FanweiRow = (byte) (screenRow - 1);
			p.NoneRow = (byte) (p.FanweiRow - 1);
			p.NoneCol = (byte) (p.FanweiCol - 1);
			p.AddRow = (byte) (p.NoneRow - 2);
			p.AddCol = (byte) (p.NoneCol - 2);
			p.screenrow = (byte) (screenRow - 7);
			p.screencol = (byte) (screenCol - 7);

		}
	}

}
