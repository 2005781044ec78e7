/*
 * Shows the guard teams for the given code in a scrollable list and lets the player add, edit or
 * delete them. Construction builds the Plate UI, a Later overlay and a Data object whose
 * constructor sends the list request. Its reply listener parses the teams, fills Plate's list and
 * sets finish, after which paint's logic call drops the overlay and touch input reaches the plate.
 * The Edit button flips the shared b_edit flag that every Team row reads when painting and
 * handling touches. Deleting is confirmed in a dialog that sends command byte 7; on success,
 * refresh repeats the whole request cycle.
 */
package HD.screen.guild.screen;

import HD.ActRole;
import HD.data.instance.Player;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.SmallGlassButton;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.button.JButton;
import HD.ui.object.viewframe.LinearFrame;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject_2;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;
import other.GameConfig;

/**
 * 守卫队伍编辑列表
 */
public class GuildGuarderListScreen extends engineModule.Module {

	/**
	 * Read by every Team row: when true, a row is laid out with delete and edit buttons and
	 * presses can reach them. EditBtn sets it and CancelBtn clears it.
	 */
	private boolean b_edit;// 是否为编辑模式

	/**
	 * Sent as the int after the command byte in both the list and delete requests, and handed on
	 * to GuildAddGuarderScreen.
	 */
	private int code;

	private Plate plate;
	/**
	 * Loading overlay: while non-null, paint draws it and every pointer event is dropped. logic
	 * sets it to null once data.finish is true.
	 */
	private Later later;
	private Data data;

	/**
	 * Creating Data sends the list request at once, and its reply calls plate.init, so plate is
	 * built first.
	 */
	public GuildGuarderListScreen(int code) {
		this.code = code;
		plate = new Plate();

		later = new Later();
		data = new Data();
	}

	@Override
	public void paint(Graphics g) {
		plate.paint(g);
		if (later != null) {
			later.paint(g);
		}
		// Runs after drawing, so the overlay is still painted in the frame where finish turns
		// true.
		logic();
	}
	
	private void logic() {
		// If the reply parse throws, finish stays false, so the overlay and its input block are
		// never removed.
		if (later != null && data != null && data.finish) {
			later = null;
		}
	}
	@Override
	public void pointerPressed(int x, int y) {
		// Presses are forwarded only when they land on the plate, while releases and drags are
		// passed on wherever they occur.
		if (later == null && plate.collideWish(x, y)) {
			plate.pointerPressed(x, y);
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

	@Override
	public void end() {
		if (plate != null) {
			plate.clear();
		}
	}

	private void exit() {
		GameManage.remove(this);
	}
	
	/**
	 * Called after a successful delete. A fresh Later blocks input again, a fresh Data resends the
	 * list request, and the current rows are removed so the reply's plate.init does not append to
	 * them.
	 */
	public void refresh() {
		later = new Later();
		data = new Data();
		plate.clean();
	}

	private class Plate extends InfoPlate {

		private JButton closeBtn;
		private JButton editBtn;
		private JButton addBtn;
		private JButton cancelBtn;

		private Center center;

		public Plate() {
			super(GameCanvas.width >> 1, GameCanvas.height >> 1, 480, 3);
			closeBtn = new CloseBtn();
			editBtn = new EditBtn();
			addBtn = new AddBtn();
			cancelBtn = new CancelBtn();

			// cancelBtn is built here but added only when edit mode starts.
			addFunctionBtn(closeBtn);
			addFunctionBtn(editBtn);
			addFunctionBtn(addBtn);

			setTitle(new ImageObject(getImage("word_title_guarderteam_list.png", 7)));
			center = new Center();
			setContext(center);
		}
		
		public void init(TeamData[] teams) {
			center.init(teams);
		}
		
		public void clean() {
			center.clean();
		}

		private class CloseBtn extends GlassButton {

			@Override
			public Image getWordImage() {
				return getImage("word_close.png", 7);
			}

			@Override
			public void action() {
				OutMedia.playVoice((byte) 3, 1);
				GuildGuarderListScreen.this.exit();
			}

		}

		private class AddBtn extends GlassButton {

			@Override
			public Image getWordImage() {
				return getImage("word_add.png", 7);
			}

			@Override
			public void action() {
				OutMedia.playVoice((byte) 3, 1);
				GuildGuarderListScreen.this.exit();
				// exit runs first, so this screen is removed before the add screen, given the same
				// code, is loaded.
				GameManage.loadModule(new GuildAddGuarderScreen(GuildGuarderListScreen.this.code));
			}

		}

		private class EditBtn extends GlassButton {

			@Override
			public Image getWordImage() {
				return getImage("word_editor.png", 7);
			}

			@Override
			public void action() {
				OutMedia.playVoice((byte) 4, 1);
				GuildGuarderListScreen.this.b_edit = true;
				// Swaps the three function buttons for the single Cancel button. Rows pick up edit
				// mode on their next paint because they read b_edit there.
				Plate.this.removeAllButtons();
				Plate.this.addFunctionBtn(cancelBtn);
			}

		}

		private class CancelBtn extends GlassButton {

			@Override
			public Image getWordImage() {
				return getImage("word_cancel.png", 7);
			}

			@Override
			public void action() {
				OutMedia.playVoice((byte) 3, 1);
				GuildGuarderListScreen.this.b_edit = false;
				Plate.this.removeAllButtons();
				// Restores the buttons in the constructor's order.
				Plate.this.addFunctionBtn(closeBtn);
				Plate.this.addFunctionBtn(editBtn);
				Plate.this.addFunctionBtn(addBtn);
			}

		}

		/**
		 * 中间显示内容
		 */
		private class Center extends JObject_2 {

			private JList list;
			private JSlipC slip;

			public Center() {
				// Center's height of 356 is also the list's viewport height.
				initialization(x, y, Plate.this.getWidth() - 24, 356, anchor);
				list = new JList(getWidth(), getHeight());
				list.setDelay(8);

				// The slider length is six sevenths of the list height: 356 * 6 / 7 = 305 with
				// integer division.
				slip = new JSlipC(list.getHeight() * 6 / 7);

			}
			
			public void init(TeamData[] teams) {
				
				// One stretched frame image, built from a width 64 pixels less than Center's, is
				// made once and shared by every row. init only appends rows, so the list is
				// cleared first (see refresh).
				Image bg = new LinearFrame(getImage("rect7.png", 5), getWidth() - 64).getImage();
				for (int i = 0; i < teams.length; i++) {
					Team team = new Team(bg, teams[i]);
					list.addOption(team);
				}
			}
			
			public void clean() {
				list.removeAllElements();
			}

			@Override
			public void paint(Graphics g) {
				list.position(getMiddleX(), getTop(), 17);
				list.paint(g);

				// The slider is placed 8 pixels right of the list and updated from its scroll
				// values only when haveSurplus is true; firstElement is read only inside this
				// branch.
				if (list.haveSurplus()) {
					slip.position(list.getRight() + 8, list.getMiddleY(), 3);
					slip.updataradio(
							list.getTop(),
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
				// 响应滑条
				if (list.haveSurplus()) {
					// Dragging restarts the slider's timer only while the slider is shown.
					slip.startTime();
				}
			}

			private class Team extends JObject_2 {

				private TeamData data;
				private Vector guarders;

				private ImageObject bg;
				private Font font;
				private ImageObject character;
				private ImageObject lv;
				private ImageObject line;

				private CString name;
				private ImageObject wTeam;

				private JButton delBtn;
				private JButton editorBtn;
				private CString state;

				public Team(Image bg, TeamData data) {
					// Row height is the frame image's height plus 16 pixels.
					initialization(x, y, Center.this.getWidth(), bg.getHeight() + 16, anchor);
					this.data = data;
					guarders = new Vector();

					this.bg = new ImageObject(bg);
					// Face 0 and style 3 are the Font SYSTEM face and BOLD|ITALIC. This font is
					// used only for the level numbers.
					font = Font.getFont(0, 3, 18);
					character = new ImageObject(getImage("eg_word_guarder.png", 7));
					lv = new ImageObject(getImage("word_lv.png", 7));
					line = new ImageObject(getImage("line9.png",5));

					// 队伍名字
					name = new CString(Config.FONT_24BLODIT, data.name);
					name.setInsideColor(0xffffff);

					// Members are cast to Player; the reply parser fills the vector with
					// HD.screen.guild.Guarder objects.
					for (int i = 0; i < data.members.size(); i++) {
						Player p = (Player) data.members.elementAt(i); 
						guarders.add(new Guarder(p));
					}
					wTeam = new ImageObject(getImage("word_team.png", 7));

					delBtn = new DelBtn();
					editorBtn = new EditorBtn();
					
					// Only state 1 gets a label; any other value leaves state null, and paint
					// skips it.
					if (data.state == 1) {
						state = new CString(Config.FONT_12, "战斗中");
						state.setInsideColor(0xff0000);
					}
				}

				@Override
				public void paint(Graphics g) {

					// Anchors use the Graphics bit values. 33 = HCENTER|BOTTOM centres the frame;
					// in edit mode, 36 = LEFT|BOTTOM pushes it left to make room for the buttons
					// at the right.
					if (!GuildGuarderListScreen.this.b_edit) {
						bg.position(getMiddleX(), getBottom(), 33);
					} else {
						bg.position(getLeft(), getBottom(), 36);
						
						// 显示编辑按钮
						delBtn.position(getRight() - 4, getMiddleY(), 40);
						delBtn.paint(g);

						// 40 = RIGHT|BOTTOM puts delete above the row's middle and 24 = RIGHT|TOP
						// puts edit 8 pixels below it, both 4 pixels in from the right edge.
						editorBtn.position(getRight() - 4, getMiddleY() + 8, 24);
						editorBtn.paint(g);
					}
					bg.paint(g);

					// Everything below is placed relative to the divider line, 32 pixels above the
					// frame's bottom, so moving the frame moves the whole row.
					line.position(bg.getMiddleX(), bg.getBottom() - 32, 3);
					line.paint(g);
					character.position(line.getLeft() + 72, line.getMiddleY() - 6, 40);
					character.paint(g);

					lv.position(character.getRight(), line.getMiddleY() + 6, 24);
					lv.paint(g);
					g.setFont(font);
					g.setColor(0xffffff);

					int length = guarders.size();

					for (int i = 0; i < length; i++) {
						Guarder m = (Guarder) guarders.elementAt(i);
						// Portraits sit 44 pixels apart, starting 104 pixels right of the line:
						// the third member (i = 2) is centred at line.getLeft() + 192. Its level
						// is drawn beneath it at the lv label's height, with anchor 3 =
						// HCENTER|VCENTER.
						m.position(line.getLeft() + 104 + i * 44, line.getMiddleY(), 33);
						m.paint(g);
						if (m.getData() == null) {
							g.drawString("", m.getMiddleX(), lv.getMiddleY(), 3);
						} else {
							g.drawString(String.valueOf(m.getData().getLevel()), m.getMiddleX(), lv.getMiddleY(), 3);
						}
					}
					// Restores the canvas-wide font so later drawing is not bold italic.
					g.setFont(GameCanvas.font);

					wTeam.position(bg.getLeft() + 16, bg.getTop(), 6);
					wTeam.paint(g);
					name.position(wTeam.getRight() + 8, wTeam.getMiddleY(), 6);
					name.paint(g);
					
					if (state != null) {
						// The battle label starts at the guarder label's left edge, on the same
						// height as the level numbers.
						state.position(character.getLeft(), lv.getMiddleY(), 6);
						state.paint(g);
					}
				}

				public Vector getGuarders() {
					return guarders;
				}

				@Override
				public void pointerPressed(int x, int y) {
					// Presses mark a button only in edit mode. Outside it, both buttons stay
					// unpushed, so pointerReleased never fires an action.
					if (GuildGuarderListScreen.this.b_edit && delBtn.collideWish(x, y)) {
						delBtn.push(true);
					} else if (GuildGuarderListScreen.this.b_edit && editorBtn.collideWish(x, y)) {
						editorBtn.push(true);
					}
				}

				@Override
				public void pointerReleased(int x, int y) {
					// An action fires only when the release lands on the same button that was
					// pressed; both flags are cleared afterwards either way.
					if (delBtn.ispush() && delBtn.collideWish(x, y)) {
						delBtn.action();
					} else if (editorBtn.ispush() && editorBtn.collideWish(x, y)) {
						editorBtn.action();
					}
					delBtn.push(false);
					editorBtn.push(false);
				}

				@Override
				public void pointerDragged(int x, int y) {
				}

				/**
				 * 删除队伍确认界面
				 */
				private class Request extends RequestScreen {

					private String teamName;

					public Request(String teamName) {
						this.teamName = teamName;
						super.init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
					}

					@Override
					protected String getContext() {
						// Builds the prompt with the bracketed team name placed between the two
						// ¤-prefixed markers.
						StringBuffer sb = new StringBuffer();
						sb.append("移除");
						sb.append("¤87CEEB");
						sb.append("[队伍：" + teamName + "]");
						sb.append("¤FFFFFF");
						sb.append("，确定吗？");
						return sb.toString();
					}

					@Override
					protected void confirm() {
						// The dialog removes itself before sending, and the reply listener handles
						// the answer on its own.
						GameManage.remove(this);

						GameManage.net.addReply(new RemoveTeamReply());

						try {
							GameManage.net.addReply(new RemoveTeamReply());

							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							GameDataOutputStream gdos = new GameDataOutputStream(baos);
							// Delete request layout: command byte 7, the code int, then the team
							// name as UTF.
							gdos.writeByte(7);
							gdos.writeInt(GuildGuarderListScreen.this.code);
							gdos.writeUTF(Team.this.data.name);
							byte[] array = baos.toByteArray();

							baos.close();
							gdos.close();

							GameManage.net.sendData(GameConfig.ACOM_GUARD_FUNCTION, array);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					@Override
					protected void cancel() {
						GameManage.remove(this);
					}

					/**
					 * 删除一个队伍返回消息监听
					 */
					private class RemoveTeamReply implements NetReply {

						@Override
						public String getKey() {
							// Shares key 232 with the list reply; readData tells them apart by the
							// leading type byte and ignores anything but 7.
							return String.valueOf(232);
						}

						@Override
						public void readData(ByteArrayInputStream bais) {
							try {
								GameDataInputStream gdis = new GameDataInputStream(bais);
								int type = gdis.readByte();
								int state = gdis.readByte();

								if (type == 7) {
									switch (state) {
									case 0:
										// 成功
										OutMedia.playVoice((byte) 6, 1);
										MessageBox.getInstance().sendMessage("操作成功");
										// Only success reloads the list; states 1 to 6 and unknown
										// values just show a message and leave the rows as they
										// are.
										GuildGuarderListScreen.this.refresh();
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
										MessageBox.getInstance().sendMessage("您还没有没有公会");
										break;
									case 5:
										MessageBox.getInstance().sendMessage("您的权限不足");
										break;
									case 6:
										MessageBox.getInstance().sendMessage("该队伍正在战斗中，请稍后再试");
										break;
									default:
										MessageBox.getInstance().sendMessage("未知错误");
									}
								}
								gdis.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}

				/**
				 * 删除按钮
				 */
				private class DelBtn extends SmallGlassButton {

					@Override
					public Image getWordImage() {
						return getImage("word_little_delete.png", 7);
					}

					@Override
					public void action() {
						OutMedia.playVoice((byte) 4, 1);
						// Opens a confirmation dialog; nothing is sent until its confirm runs.
						Request req = new Request(Team.this.data.name);
						GameManage.loadModule(req);
					}

				}

				/**
				 * 编辑按钮
				 */
				private class EditorBtn extends SmallGlassButton {

					@Override
					public Image getWordImage() {
						return getImage("word_little_editor.png", 7);
					}

					@Override
					public void action() {
						OutMedia.playVoice((byte) 4, 1);
						GuildGuarderListScreen.this.exit();
						// Same as the add flow, but it also passes this row's team name.
						GameManage.loadModule(new GuildAddGuarderScreen(GuildGuarderListScreen.this.code, Team.this.data.name));
					}
				}

				/**
				 * 守卫者小头像
				 */
				private class Guarder extends JObject_2 {

					private Player p;
					private ActRole role;

					public Guarder(Player p) {
						this.p = p;
						// The portrait is built from the member's cloth, hair and weapon, and the
						// component takes the role's size.
						role = new ActRole(p.getCloth(), p.getHair(), p.getWeapon());
						initialization(x, y, role.getWidth(), role.getHeight(), anchor);
					}

					@Override
					public void paint(Graphics g) {
						role.position(getMiddleX(), getMiddleY(), 3);
						role.paint(g);
					}

					public Player getData() {
						return p;
					}
				}
			}
		}
	}
	
	/**
	 * 手下守卫队伍集合
	 */
	private class Data {
		
		/**
		 * Set only after a reply is read without an exception, whatever its type or state, which
		 * lets logic drop the overlay.
		 */
		public boolean finish;
		
		private TeamData[] teams;
		
		public Data() {
			// 添加守卫队伍的列表返回
			GameManage.net.addReply(new GuarderTeamListReply());

			try {
				// 添加守卫队伍的列表返回
				GameManage.net.addReply(new GuarderTeamListReply());

				// 发送守卫队伍列表请求命令
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(baos);
				// List request layout: command byte 8 followed by the code int.
				gdos.writeByte(8);
				gdos.writeInt(GuildGuarderListScreen.this.code);
				byte[] array = baos.toByteArray();

				baos.close();
				gdos.close();

				GameManage.net.sendData(GameConfig.ACOM_GUARD_FUNCTION, array);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		private class GuarderTeamListReply implements NetReply {

			@Override
			public String getKey() {
				return String.valueOf(232);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					int type = gdis.readByte();
					int state = gdis.readByte();
					if (type == 8) {
						switch (state) {
						case 0:
							// Layout for state 0: a team count byte, then for each team its UTF
							// name, a state byte and a member count byte. Each member is then read
							// as a code int, name, job byte, master name, count-prefixed int
							// array, level byte and long reborn time. Counts are signed bytes, so
							// a value above 127 reads as negative, and the array creation throws
							// into the catch.
							teams = new TeamData[gdis.readByte()];
							for (int i = 0; i < teams.length; i++) {
								TeamData teamData = new TeamData();
								teamData.name = gdis.readUTF();
								teamData.state = gdis.readByte();
								
								int size = gdis.readByte();
								for (int j = 0; j < size; j++) {
									HD.screen.guild.Guarder p = new HD.screen.guild.Guarder();
									p.setCode(gdis.readInt());
									p.setName(gdis.readUTF());
									p.setJob(gdis.readByte());
									p.setMaster(gdis.readUTF());
									
									int[] actionData = new int[gdis.readByte()];
									for (int k = 0; k < actionData.length; k++) {
										actionData[k] = gdis.readInt();
									}
									p.setActionData(actionData);
									// Masking reads the level as unsigned: a stored byte of -56
									// becomes 200.
									p.setLevel(gdis.readByte() & 0xff);
									p.setRebornTime(gdis.readLong());
									
									teamData.members.addElement(p);
								}
								teams[i] = teamData;
							}
							// Rows are appended rather than replaced, so the list must be empty
							// here; refresh clears it before resending.
							GuildGuarderListScreen.this.plate.init(teams);
							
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
							MessageBox.getInstance().sendMessage("您还没有没有公会");
							break;
						default:
							MessageBox.getInstance().sendMessage("未知错误");
						}
					}

					gdis.close();
					finish = true;

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private class TeamData {
		/**
		 * 1 marks a team in battle, and its row shows a red label.
		 */
		public byte state;
		/**
		 * The defaults let a fresh TeamData start with an empty name and no members.
		 */
		public String name = "";
		public Vector members = new Vector();
		
		public TeamData() {
			
		}
	}
}
