/*
 * Shows a character's tactical-skill setup: a left list of numbered slots, some open and some
 * behind a gem price, and a right panel that lists the character's skills or, in edit mode, the
 * fourteen target-choice modes for the selected slot. The constructor sends two network requests,
 * one for the skills and one for the saved slots and prices. Their replies fill the panels through
 * skillCreate and tacticalCreate and raise finish flags, which logic() checks each frame to drop
 * the loading indicator. In skill-list mode, tapping a skill fills the first empty slot and
 * tapping a slot empties it, while the set and confirm buttons swap the right panel between skills
 * and modes. Unlocking goes through a confirm dialog that sends its own request, and the close
 * button removes the screen and then sends the filled slots back.
 */
package HD.screen.newtype;

import HD.data.JobData;
import HD.data.instance.Mercenary;
import HD.data.instance.Skill;
import HD.layout.Component;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.order.ORDER_MERCENARY_INFO;
import HD.screen.RequestScreen;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.figure.SpecialSkillComponent;
import HD.service.ASSETS;
import HD.service.SKILL;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.Tool;
import HD.ui.fitting.GemPrice;
import HD.ui.object.ChoiceBlock;
import HD.ui.object.lv.LevelB;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JObject_2;
import JObject.PreciseList;
import JObject.RgbObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;
import other.GameConfig;

public class TacticalScreen extends engineModule.Module {
	/** 角色key */
	private int code;
	/** 主面板 */
	private Plate plate;
	/** 加载提示 */
	private Later later;
	/** 技能图鉴 */
	private SKILL skillLibrary;
	/** 技能数据 */
	private SkillData skillData;
	/** 战术技能数据 */
	private TacticalListData tacticalListData;

	/**
	 * Order matters: skillLibrary must exist before SkillData, whose constructor reads it, and
	 * plate must exist before either data object, because their replies call into it.
	 */
	public TacticalScreen(int code) {
		this.code = code;
		plate = new Plate();
		later = new Later();
		skillLibrary = new SKILL();
		// Both data objects send their requests from their constructors, so the answers can arrive
		// any time after this point.
		skillData = new SkillData(code);
		tacticalListData = new TacticalListData(code);
	}

	/** 创建技能 */
	private void skillCreate(SkillData data) {
		// Called from whichever skill reply parsed successfully, and fills the right skill panel.
		plate.initSkillData(data);
	}

	/** 创建战术技能 */
	private void tacticalCreate(TacticalListData data) {
		// Builds the slot rows from the saved slots and the per-slot price list.
		plate.initTacticalData(data.tactical, data.price);
	}

	public void paint(Graphics g) {
		// Re-centred on every frame, so the plate follows the current canvas size.
		plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		plate.paint(g);
		if (later != null) {
			later.paint(g);
		}
		// Runs after drawing, so the indicator is drawn one last time on the frame where both
		// flags become true.
		logic();
	}

	private void logic() {
		// If either reply throws while parsing, its finish stays false and the indicator stays up.
		if (later != null && skillData != null && skillData.finish && tacticalListData != null && tacticalListData.finish) {
			later = null;
		}
	}

	public void pointerPressed(int x, int y) {
		// Presses outside the plate are ignored, but releases and drags are always passed on so
		// the lists can finish or cancel a pushed row.
		if (plate.collideWish(x, y)) {
			plate.pointerPressed(x, y);
		}
	}

	public void pointerReleased(int x, int y) {
		plate.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		plate.pointerDragged(x, y);
	}

	/** 移除模块 */
	private void exit() {
		// Removes this screen only; UnlockRequest has its own exit() that removes just the dialog.
		GameManage.remove(this);
	}

	/** 获取战斗模式 */
	private String getModeString(int mode) {
		// Maps modes 1 to 14, the range AiList offers, to their target-choice text. Any other
		// value gives an empty string, so a slot label would read "<  >".
		String s;
		switch (mode) {
		case 1:
			s = "选择玩家选取的目标";
			break;
		case 2:
			s = "选择生命值最高的目标";
			break;
		case 3:
			s = "选择生命值最低的目标";
			break;
		case 4:
			s = "选择法力值最高的目标";
			break;
		case 5:
			s = "选择法力值最低的目标";
			break;
		case 6:
			s = "随机选择目标";
			break;
		case 7:
			s = "选择法师职业的目标";
			break;
		case 8:
			s = "选择牧师职业的目标";
			break;
		case 9:
			s = "选择战士职业的目标";
			break;
		case 10:
			s = "选择术士职业的目标";
			break;
		case 11:
			s = "选择圣骑士职业的目标";
			break;
		case 12:
			s = "选择游侠职业的目标";
			break;
		case 13:
			s = "选择游荡者职业的目标";
			break;
		case 14:
			s = "选择玩家本身为目标";
			break;
		default:
			s = "";
			break;
		}
		return s;
	}

	/** 获取带有多种范围的技能 */
	private Vector getScopeSkills(Vector skills, int id) {
		// Only id 1049 yields anything: for each listed skill with id 18, 19, 20 or 21 it adds a
		// copy renamed to its single-target name with scope 1. Any other id gives an empty vector,
		// so callers can append the result without checks.
		Vector v = new Vector();
		if (id == 1049) {
			for (int i = 0; i < skills.size(); i++) {
				Skill sk = (Skill) skills.elementAt(i);
				String n = "";
				boolean b = false;
				switch (sk.getId()) {
				case 18:
					n = "烈焰术";
					b = true;
					break;
				case 19:
					n = "狂风术";
					b = true;
					break;
				case 20:
					n = "冰冻术";
					b = true;
					break;
				case 21:
					n = "流星雨";
					b = true;
					break;
				default:
					break;
				}
				if (b) {
					Skill st = new Skill(sk);
					st.setName(n);
					st.setScope((byte) 1);
					v.addElement(st);
				}
			}
		}
		return v;
	}

	/** 获取带有多种范围的技能 */
	private Skill getScopeSkill(Vector skills, int id) {
		// Ids 100 to 119 come in pairs over skill ids 18 to 27. The even id of a pair gives scope
		// 1 and the odd id scope 2; for example, 101 becomes a scope-2 copy of skill 18 and 106 a
		// scope-1 copy of skill 20.
		if (id > 99 && id < 120) {
			int skillID = 0;
			String name = "";
			byte scope = 0;
			switch (id) {
			case 100:
				skillID = 18;
				name = "烈焰术";
				scope = 1;
				break;
			case 101:
				skillID = 18;
				name = "地狱火";
				scope = 2;
				break;
			case 102:
				skillID = 19;
				name = "狂风术";
				scope = 1;
				break;
			case 103:
				skillID = 19;
				name = "复仇风暴";
				scope = 2;
				break;
			case 104:
				skillID = 21;
				name = "流星雨";
				scope = 1;
				break;
			case 105:
				skillID = 21;
				name = "虚空流星";
				scope = 2;
				break;
			case 106:
				skillID = 20;
				name = "冰冻术";
				scope = 1;
				break;
			case 107:
				skillID = 20;
				name = "冰麟";
				scope = 2;
				break;
			case 108:
				skillID = 22;
				name = "猛毒";
				scope = 1;
				break;
			case 109:
				skillID = 22;
				name = "毒云术";
				scope = 2;
				break;
			case 110:
				skillID = 24;
				name = "石之诅咒";
				scope = 1;
				break;
			case 111:
				skillID = 24;
				name = "凝视之眼";
				scope = 2;
				break;
			case 112:
				skillID = 23;
				name = "睡眠术";
				scope = 1;
				break;
			case 113:
				skillID = 23;
				name = "沉睡之云";
				scope = 2;
				break;
			case 114:
				skillID = 25;
				name = "狂躁术";
				scope = 1;
				break;
			case 115:
				skillID = 25;
				name = "神经控制";
				scope = 2;
				break;
			case 116:
				skillID = 26;
				name = "恢复之泉";
				scope = 1;
				break;
			case 117:
				skillID = 26;
				name = "大地复苏";
				scope = 2;
				break;
			case 118:
				skillID = 27;
				name = "圣水术";
				scope = 1;
				break;
			case 119:
				skillID = 27;
				name = "洁净仪式";
				scope = 2;
				break;
			default:
				break;
			}
			if (skillID != 0) {
				// The base skill must already be in skills, and a copy of the first match is
				// returned, so the listed original keeps its name and scope. Returns null for ids
				// outside 100 to 119 or when the base skill is absent.
				for (int i = 0; i < skills.size(); i++) {
					Skill sk = (Skill) skills.elementAt(i);
					if (sk.getId() == skillID) {
						Skill skill = new Skill(sk);
						skill.setName(name);
						skill.setScope(scope);
						return skill;
					}
				}
			}
		}
		return null;
	}

	/** 获取技能名称 */
	private String getSkillName(Skill s) {
		// Uses the same id and scope pairs as getScopeSkill, so a slot loaded from the server with
		// a scope shows the same name as the variant picked from the skill list. Other ids, and
		// scopes other than 1 or 2, fall back to the stored name.
		switch (s.getId()) {
		case 18:
			if (s.getScope() == 1) {
				return "烈焰术";
			} else if (s.getScope() == 2) {
				return "地狱火";
			}
			break;
		case 19:
			if (s.getScope() == 1) {
				return "狂风术";
			} else if (s.getScope() == 2) {
				return "复仇风暴";
			}
			break;
		case 20:
			if (s.getScope() == 1) {
				return "冰冻术";
			} else if (s.getScope() == 2) {
				return "冰麟";
			}
			break;
		case 21:
			if (s.getScope() == 1) {
				return "流星雨";
			} else if (s.getScope() == 2) {
				return "虚空流星";
			}
			break;
		case 22:
			if (s.getScope() == 1) {
				return "猛毒";
			} else if (s.getScope() == 2) {
				return "毒云术";
			}
			break;
		case 23:
			if (s.getScope() == 1) {
				return "睡眠术";
			} else if (s.getScope() == 2) {
				return "沉睡之云";
			}
			break;
		case 24:
			if (s.getScope() == 1) {
				return "石之诅咒";
			} else if (s.getScope() == 2) {
				return "凝视之眼";
			}
			break;
		case 25:
			if (s.getScope() == 1) {
				return "狂躁术";
			} else if (s.getScope() == 2) {
				return "神经控制";
			}
			break;
		case 26:
			if (s.getScope() == 1) {
				return "恢复之泉";
			} else if (s.getScope() == 2) {
				return "大地复苏";
			}
			break;
		case 27:
			if (s.getScope() == 1) {
				return "圣水术";
			} else if (s.getScope() == 2) {
				return "洁净仪式";
			}
			break;
		default:
			break;
		}
		return s.getName();
	}

	/** 解锁确认框 */
	private class UnlockRequest extends RequestScreen {
		/**
		 * Gem cost shown in the prompt; the unlock request itself sends only the character code.
		 */
		private int price;

		public UnlockRequest(int price) {
			this.price = price;
			init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		}

		@Override
		protected String getContext() {
			StringBuffer sb = new StringBuffer();
			sb.append("是否消耗");
			sb.append("¤6666cc");
			sb.append(price + "宝石");
			sb.append("¤FFFFFF");
			sb.append("开启？");
			return sb.toString();
		}

		protected void confirm() {
			// Input stays locked until UnlockTactialReply unlocks it. The reply is registered
			// before the data is sent, so it is in place when the answer comes.
			Config.lockScreen();
			try {
				GameManage.net.addReply(new UnlockTactialReply());
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(baos);
				// Request layout is sub-command byte 2 followed by the character code as an int.
				// The fetch uses 0 and the save uses 1 on the same command.
				gdos.writeByte(2);
				gdos.writeInt(TacticalScreen.this.code);
				byte[] array = baos.toByteArray();
				GameManage.net.sendData(GameConfig.ACOM_MERCENARY_TACTIAL, array);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The dialog is removed at once, and the outcome is reported later by the reply.
			exit();
		}

		protected void cancel() {
			exit();
		}

		/** 移除模块 */
		private void exit() {
			GameManage.remove(this);
		}

		/** 解锁战术技能 */
		private class UnlockTactialReply implements NetReply {

			/**
			 * TactialListReply and SetTactialReply register under this same key 251, and each
			 * removes its entry by this key once it has handled an answer.
			 */
			public String getKey() {
				return String.valueOf(251);
			}

			public void readData(ByteArrayInputStream bais) {
				// The first byte of the answer is skipped. A state of 0 means success, and any
				// other value shows the not-enough-gems message.
				Config.UnlockScreen();
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					gdis.readByte();
					byte state = gdis.readByte();
					switch (state) {
					case 0:
						MessageBox.getInstance().sendMessage("开启成功");
						// On success, the first priced row becomes an open slot and a locked row
						// right after it becomes buyable; ASSETS.REFRESH() is then called.
						TacticalScreen.this.plate.center.tacticalList.open();
						ASSETS.REFRESH();
						break;
					default:
						MessageBox.getInstance().sendMessage("您的宝石不足，充值就能获得宝石哦！");
						break;
					}
					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

	/** 战术目标 */
	private class TacticalData {
		/** 目标对应索引 */
		private int index;
		/** 价格 */
		private int price;
		/** 战术模式 */
		private byte mode = 6;
		/** 技能 */
		private Skill skill;

		/**
		 * Holds one filled slot: a skill copy, its target mode as listed in getModeString, and the
		 * 1-based slot number set by TacticalOption.add. The mode initializer of 6 is always
		 * replaced here; 6 is also what addTactical passes for a newly added skill.
		 */
		public TacticalData(Skill s, int mode) {
			skill = s;
			this.mode = (byte) mode;
		}

		/**
		 * Set from TacticalOption.number, so it starts at 1 and picks the numeral image in
		 * AiList.SkillName.
		 */
		public void setIndex(int index) {
			this.index = index;
		}

		public int getIndex() {
			return index;
		}

		public Skill getSkill() {
			return skill;
		}

		public int getMode() {
			return mode;
		}

		public void setMode(int mode) {
			this.mode = (byte) mode;
		}

		public void setPrice(int price) {
			this.price = price;
		}

		public int getPrice() {
			return price;
		}

	}

	/** 战术技能列表数据 */
	private class TacticalListData {
		/**
		 * Raised only after the reply parses and the slot rows are built; checked by logic().
		 */
		public boolean finish = false;
		/**
		 * TacticalData in the order the server lists them; entry i is later placed into row i of
		 * the slot list.
		 */
		private Vector tactical = new Vector();
		/**
		 * One Integer price per slot; 0 or less means the slot is already open.
		 */
		private Vector price = new Vector();

		public TacticalListData(int code) {
			try {
				// Fetch request is sub-command byte 0 plus the character code, and the reply is
				// registered before sending.
				GameManage.net.addReply(new TactialListReply());
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(baos);
				gdos.writeByte(0);
				gdos.writeInt(code);
				byte[] array = baos.toByteArray();
				GameManage.net.sendData(GameConfig.ACOM_MERCENARY_TACTIAL, array);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/** 战术技能内容 */
		private class TactialListReply implements NetReply {

			public String getKey() {
				return String.valueOf(251);
			}

			public void readData(ByteArrayInputStream bais) {
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					// Reply layout: a skipped byte, an entry count, then scope, unsigned skill id
					// and mode bytes for each entry, then a slot count and one int price per slot.
					gdis.readByte();
					int length = gdis.readByte();
					for (int i = 0; i < length; i++) {
						byte scope = gdis.readByte();
						int skillID = gdis.readByte() & 0xff;
						byte mode = gdis.readByte();
						// An id missing from the skill library is skipped. Every later entry then
						// moves up one row, because initTactical matches entries to rows by
						// position.
						Skill s = skillLibrary.getSkill(skillID);
						if (s != null) {
							Skill st = new Skill(s);
							st.setScope(scope);
							tactical.addElement(new TacticalData(st, mode));
						}
					}
					int limit = gdis.readByte();
					for (int i = 0; i < limit; i++) {
						price.addElement(new Integer(gdis.readInt()));
					}
					gdis.close();
					// Rows are built before finish is raised. The reply is removed below even when
					// parsing throws.
					tacticalCreate(TacticalListData.this);
					finish = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				GameManage.net.removeReply(getKey());
			}

		}
	}

	/** 技能数据 */
	private class SkillData {
		public boolean finish;
		/**
		 * The two default skills come first, then whatever the reply adds, in reply order.
		 */
		public Vector skills = new Vector();

		public SkillData(int code) {
			// 默认技能
			Skill atk = skillLibrary.getSkill(0x1f);
			// Both default skills are fixed at level 1 with 100 of 100 experience before any reply
			// arrives.
			atk.setLevel((byte) 1);
			atk.setExp(100);
			atk.setNextexp(100);
			Skill def = skillLibrary.getSkill(0x0f);
			def.setLevel((byte) 1);
			def.setExp(100);
			def.setNextexp(100);
			skills.addElement(atk);
			skills.addElement(def);
			// 请求
			if (code == MapManage.role.key) {
				try {
					// The player's own role uses ACOM_JOBEXPLAN. Any other code is fetched with
					// ORDER_MERCENARY_INFO and parsed by SkillReply.
					GameManage.net.addReply(new PlayerSkillReply());
					GameManage.net.sendData(GameConfig.ACOM_JOBEXPLAN);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				GameManage.net.addReply(new SkillReply());
				ORDER_MERCENARY_INFO.send(code);
			}
		}

		/** 技能内容 */
		private class PlayerSkillReply implements NetReply {

			public String getKey() {
				return String.valueOf(GameConfig.ACOM_JOBEXPLAN);
			}

			public void readData(ByteArrayInputStream bais) {
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					// Four sections follow in order, and each must be read in full for the next to
					// line up: superior ids, carried skills, combat-skill ids, then level and cost
					// changes.
					int length = gdis.readByte();
					// 标记高级技能
					for (int i = 0; i < length; i++) {
						short id = gdis.readShort();
						// Only marks the library skill; these ids are not added to the list here.
						skillLibrary.getSkill(id).setSuperior(true);
					}
					// 获取当前仍携带的技能
					length = gdis.readByte();
					for (int i = 0; i < length; i++) {
						short id = gdis.readShort();
						Skill s = skillLibrary.getSkill(id);
						// Each carried skill is a level byte, exp and next-exp ints, and a cost
						// short.
						s.setLevel(gdis.readByte());
						s.setExp(gdis.readInt());
						s.setNextexp(gdis.readInt());
						s.setExpend(gdis.readShort());
						skills.addElement(s);
					}
					// 获取战技
					length = gdis.readShort();
					for (int i = 0; i < length; i++) {
						short id = gdis.readShort();
						// Each id sets level 1 on the library skill and may add scoped copies:
						// 1049 adds copies of skills 18 to 21 already listed, and 100 to 119 add
						// one variant, e.g. 103 adds a scope-2 copy of skill 19.
						skillLibrary.getSkill(id).setLevel((byte) 1);
						Vector four = getScopeSkills(skills, id);
						if (!four.isEmpty()) {
							for (int z = 0; z < four.size(); z++) {
								skills.addElement(four.elementAt(z));
							}
						}
						Skill tmp = getScopeSkill(skills, id);
						if (tmp != null) {
							skills.addElement(tmp);
						}
					}
					// 获取技能等级和耗蓝的变化
					length = gdis.readByte();
					for (int i = 0; i < length; i++) {
						short id = gdis.readShort();
						byte addlevel = gdis.readByte();
						// 原始耗蓝
						gdis.readShort();
						// 最终耗蓝
						short finalExpend = gdis.readShort();
						// 对应技能
						Skill s = skillLibrary.getSkill(id);
						// Adds addlevel to the current level, so level 3 with addlevel 2 becomes
						// 5. The skill is appended only when indexOf does not find it in the list
						// yet.
						s.setLevel((byte) (s.getLevel() + addlevel));
						s.setExpend(finalExpend);
						if (skills.indexOf(s) == -1) {
							skills.addElement(s);
						}
					}
					gdis.close();
					skillCreate(SkillData.this);
					finish = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Removed even when parsing throws, in which case finish stays false.
				GameManage.net.removeReply(getKey());
			}

		}

		/** 技能内容 */
		private class SkillReply extends ORDER_MERCENARY_INFO {

			/**
			 * Left empty; the parsing happens in readData below.
			 */
			public void event(Mercenary m) {

			}

			public void readData(ByteArrayInputStream bais) {
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					// Skips the mercenary's other fields to reach the skill sections. Every
					// skipped read must match the server's field order and width, or all later
					// values are misread; the job-type lookup's result is not kept.
					gdis.readInt();
					gdis.readInt();
					gdis.readUTF();
					int[] actionData = new int[gdis.readByte()];
					for (int i = 0; i < actionData.length; i++) {
						actionData[i] = gdis.readInt();
					}
					gdis.readInt();
					gdis.readInt();
					gdis.readInt();
					gdis.readInt();
					gdis.readInt();
					gdis.readInt();
					gdis.readUTF();
					JobData.getJobType(gdis.readUTF());
					gdis.readByte();
					gdis.readByte();
					gdis.readInt();
					gdis.readInt();
					gdis.readInt();
					gdis.readInt();
					gdis.readInt();
					gdis.readInt();
					gdis.readShort();
					gdis.readShort();
					gdis.readShort();
					gdis.readShort();
					gdis.readShort();
					gdis.readShort();
					gdis.readShort();
					gdis.readInt();
					gdis.readInt();
					gdis.readInt();
					gdis.readInt();
					gdis.readInt();
					gdis.readInt();
					gdis.readInt();
					gdis.readInt();
					gdis.readInt();
					int length = gdis.readByte();
					// 标记高级技能
					for (int i = 0; i < length; i++) {
						short id = gdis.readShort();
						skillLibrary.getSkill(id).setSuperior(true);
					}
					// 获取当前仍携带的技能
					length = gdis.readByte();
					for (int i = 0; i < length; i++) {
						short id = gdis.readShort();
						// Looked up through getHt() by the id's decimal string. The cost here is a
						// single unsigned byte, unlike the short in PlayerSkillReply.
						Skill skill = skillLibrary.getHt().get(String.valueOf(id));
						skill.setLevel(gdis.readByte());
						skill.setExp(gdis.readInt());
						skill.setNextexp(gdis.readInt());
						skill.setExpend((short) (gdis.readByte() & 0xFF));
						skills.addElement(skill);
					}
					// 获取战技
					length = gdis.readShort();
					for (int i = 0; i < length; i++) {
						short id = gdis.readShort();
						skillLibrary.getSkill(id).setLevel((byte) 1);
						Vector four = getScopeSkills(skills, id);
						if (!four.isEmpty()) {
							for (int z = 0; z < four.size(); z++) {
								skills.addElement(four.elementAt(z));
							}
						}
						Skill tmp = getScopeSkill(skills, id);
						if (tmp != null) {
							skills.addElement(tmp);
						}
					}
					// 获取技能等级和耗蓝的变化
					length = gdis.readByte();
					for (int i = 0; i < length; i++) {
						short id = gdis.readShort();
						byte addlevel = gdis.readByte();
						// 最终耗蓝
						byte expend = gdis.readByte();
						// 对应技能
						Skill skill = skillLibrary.getSkill(id);
						skill.setLevel((byte) (skill.getLevel() + addlevel));
						skill.setExpend((short) (expend & 0xFF));
						// Unlike the player version, a changed skill not yet listed is added only
						// when its type is 1.
						if (skills.indexOf(skill) == -1) {
							if (skill.getType() == 1) {
								skills.addElement(skill);
							}
						}
					}
					// Trailing fields after the skill sections are read and discarded before
					// closing.
					gdis.readShort();
					gdis.readShort();
					gdis.readShort();
					gdis.readShort();
					gdis.readShort();
					gdis.readShort();
					gdis.readByte();
					gdis.readInt();
					gdis.readInt();
					gdis.readInt();
					gdis.readInt();
					gdis.readByte();
					gdis.close();
					skillCreate(SkillData.this);
					finish = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				GameManage.net.removeReply(getKey());
			}

		}
	}

	private class Plate extends InfoPlate {
		/**
		 * Built during field initialization, before the constructor body passes it to setContext.
		 */
		private Center center = new Center();
		private SetBtn setBtn;
		private DefineBtn defineBtn;

		/**
		 * Starts with the close and set buttons. defineBtn is made up front so SetBtn and
		 * DefineBtn can swap each other in and out.
		 */
		public Plate() {
			super(480);
			setTitle(new Title());
			setContext(center);
			setBtn = new SetBtn();
			defineBtn = new DefineBtn();
			addFunctionBtn(new CloseBtn());
			addFunctionBtn(setBtn);
		}

		/** 创建技能列表 */
		public void initSkillData(SkillData data) {
			center.initSkillData(data);
		}

		/** 创建战术技能列表 */
		public void initTacticalData(Vector tactical, Vector price) {
			center.initTacticalData(tactical, price);
		}

		private class Center extends JObject_2 {
			private TacticalList tacticalList;
			private SkillList skillList;
			private JObject_2 rightArea;

			/**
			 * The right panel starts as the skill list. Paint and touch handling go through
			 * rightArea, and the instanceof SkillList checks elsewhere use it to tell the two
			 * modes apart.
			 */
			public Center() {
				initialization(x, y, 608, 376, anchor);
				tacticalList = new TacticalList();
				skillList = new SkillList();
				rightArea = skillList;
			}

			/** 切换AI模式 */
			public void changeAiMode() {
				// A new AiList is made on each call, so its rows reflect the selected slot's
				// current mode. If the selected row is a priced or locked row, or an empty slot,
				// the list has no rows.
				AiList ai = new AiList();
				if (tacticalList.getSelected() instanceof TacticalOption) {
					ai.init(((TacticalOption) tacticalList.getSelected()).getData());
				}
				rightArea = ai;
			}

			/** 切换技能列表 */
			public void changeSkillList() {
				// Refreshes the selected slot's mode label, so the last choice made in AI mode
				// shows.
				rightArea = skillList;
				if (tacticalList.getSelected() instanceof TacticalOption) {
					((TacticalOption) tacticalList.getSelected()).init();
				}
			}

			/** 是否装有战术技能 */
			public boolean hasTactical() {
				return tacticalList.hasTactical();
			}

			/** 初始化技能列表 */
			public void initSkillData(SkillData data) {
				skillList.init(data.skills);
			}

			/** 创建战术技能列表 */
			public void initTacticalData(Vector tactical, Vector price) {
				tacticalList.initTactical(tactical, price);
			}

			public void paint(Graphics g) {
				tacticalList.position(getLeft(), getBottom(), 36);
				tacticalList.paint(g);
				rightArea.position(getRight(), getBottom(), 40);
				rightArea.paint(g);
			}

			public void pointerPressed(int x, int y) {
				// A press goes to one panel only, while release and drag go to both, so a press
				// started in either panel is finished there.
				if (tacticalList.collideWish(x, y)) {
					tacticalList.pointerPressed(x, y);
				} else if (rightArea.collideWish(x, y)) {
					rightArea.pointerPressed(x, y);
				}
			}

			public void pointerReleased(int x, int y) {
				tacticalList.pointerReleased(x, y);
				rightArea.pointerReleased(x, y);
			}

			public void pointerDragged(int x, int y) {
				tacticalList.pointerDragged(x, y);
				rightArea.pointerDragged(x, y);
			}

			/** 添加战术技能 */
			private void addTactical(Skill s) {
				// New slots get mode 6, the random-target text in getModeString. Nothing is filled
				// when every open slot already holds a skill.
				tacticalList.addTactial(new TacticalData(s, 6));
			}

			private class AiMode extends Component {
				/**
				 * The text and the choice block are each placed delay/2 = 138 pixels from the
				 * middle, on opposite sides.
				 */
				private int delay = 276;
				private int mode;
				private CString context;
				private ChoiceBlock cb;

				/**
				 * The mode is the value from 1 to 14 that gets written to TacticalData when this
				 * row is chosen.
				 */
				public AiMode(String c, int mode, int w, int h) {
					this.mode = mode;
					context = new CString(Config.FONT_22, c);
					context.setInsideColor(0xffffff);
					cb = new ChoiceBlock();
					initialization(x, y, w, h, anchor);
				}

				public void paint(Graphics g) {
					context.position(getMiddleX() - (delay >> 1), getMiddleY(), 6);
					context.paint(g);
					cb.position(getMiddleX() + (delay >> 1), getMiddleY(), 10);
					cb.paint(g);
				}

				/** 选择 */
				public void select(boolean push) {
					cb.select(push);
				}

				/** 是否被选择 */
				public boolean hasSelected() {
					return cb.hasSelected();
				}

				/** 获取模式 */
				public int getMode() {
					return mode;
				}
			}

			/** 未开启选项 */
			private class LockOption extends TacticalConnect {
				private int price;
				private ImageObject no;
				private RgbObject bg;
				private ImageObject context;

				/**
				 * Row for a slot that cannot be bought yet. It keeps its price so open() can turn
				 * it into a PriceOption, and a tap only plays a sound.
				 */
				public LockOption(int number, int price) {
					this.price = price;
					initialization(x, y, 240, 56, anchor);
					// The slot number picks the numeral image, e.g. number 3 loads
					// make_word_3..png.
					no = new ImageObject(getImage("make_word_" + number + "..png", 7));
					// The highlight is 40 pixels narrower than the 240-pixel row and is drawn only
					// while the row is pushed.
					bg = new RgbObject(getWidth() - 40, getHeight(), 0x72ffffff);
					context = new ImageObject(getImage("j_word_lock.png", 7));
				}

				public void paint(Graphics g) {
					bg.position(getRight(), getMiddleY(), 10);
					if (ispush()) {
						bg.paint(g);
					}
					if (no != null) {
						no.position(getLeft() + 32, getTop() + 22, 10);
						no.paint(g);
						context.position(getMiddleX() + no.getWidth(), no.getMiddleY(), 3);
						context.paint(g);
					}
				}

				public int getPrice() {
					return price;
				}

				public void action() {
					OutMedia.playVoice((byte) 0, 1);
				}
			}

			/** 开启选项 */
			private class PriceOption extends TacticalConnect {
				private int price;
				private ImageObject no;
				private RgbObject bg;
				private PriceContext context;

				/**
				 * Row for the next slot that can be bought; its price is handed to the unlock
				 * dialog.
				 */
				public PriceOption(int number, int price) {
					initialization(x, y, 240, 56, anchor);
					this.price = price;
					no = new ImageObject(getImage("make_word_" + number + "..png", 7));
					bg = new RgbObject(getWidth() - 40, getHeight(), 0x72ffffff);
					context = new PriceContext(price);
				}

				public void paint(Graphics g) {
					bg.position(getRight(), getMiddleY(), 10);
					if (ispush()) {
						bg.paint(g);
					}
					if (no != null) {
						no.position(getLeft() + 32, getTop() + 22, 10);
						no.paint(g);
						context.position(getMiddleX() + no.getWidth(), no.getMiddleY(), 3);
						context.paint(g);
					}
				}

				public void action() {
					// Unlocking is offered only while the skill list is shown; in AI mode a tap
					// only plays a sound.
					if (Center.this.rightArea instanceof SkillList) {
						OutMedia.playVoice((byte) 4, 1);
						GameManage.loadModule(new UnlockRequest(price));
					} else {
						OutMedia.playVoice((byte) 0, 1);
					}
				}

				private class PriceContext extends JObject_2 {
					private int iPrice;
					private CString before;
					private CString after;
					private GemPrice price;

					public PriceContext(int p) {
						iPrice = p;
						before = new CString(Config.FONT_20, "需要");
						before.setInsideColor(0xffffff);
						after = new CString(Config.FONT_20, "开启");
						after.setInsideColor(0xffffff);
						price = new GemPrice(p);
						price.changeSide();
						// The width adds the two words, the gem price and two 2-pixel gaps, so
						// widths of 40, 30 and 40 give 114.
						initialization(x, y, before.getWidth() + 2 + price.getWidth() + 2 + after.getWidth(), 24, anchor);
					}

					public void paint(Graphics g) {
						before.position(getLeft(), getMiddleY(), 6);
						before.paint(g);
						after.position(getRight(), getMiddleY(), 10);
						after.paint(g);
						price.position(before.getRight() + 2, getMiddleY(), 6);
						price.paint(g);
					}

					public int getPrice() {
						return iPrice;
					}
				}
			}

			/** 战术技能选项 */
			private class TacticalOption extends TacticalConnect {
				private TacticalData data;
				private ImageObject icon;
				private ImageObject lock;
				private LevelB lv;
				private CString mode;
				private CString name;
				private int number;
				private ImageObject no;
				private RgbObject bg;

				public TacticalOption(int number) {
					// A numbered open slot holding at most one TacticalData. Its icon, name, level
					// and mode are built by add(), and paint() draws them only while data is set.
					initialization(x, y, 240, 56, anchor);
					this.number = number;
					no = new ImageObject(getImage("make_word_" + number + "..png", 7));
					bg = new RgbObject(getWidth() - 40, getHeight(), 0x72ffffff);
				}

				/** 初始化 */
				public void init() {
					// Rebuilds only the mode label after the mode changes, and does nothing for an
					// empty slot.
					if (data == null) {
						return;
					}
					if (mode == null) {
						mode = new CString(Config.FONT_12, "< " + getModeString(data.getMode()) + " >");
						mode.setInsideColor(0xffffff);
					} else {
						mode.setString("< " + getModeString(data.getMode()) + " >");
					}
				}

				/** 删除战术技能 */
				public void delete() {
					// The mode label is kept but not drawn, since paint checks data, and add()
					// replaces it.
					data = null;
					icon = null;
					name = null;
					lv = null;
				}

				/** 添加战术技能 */
				public void add(TacticalData data) {
					this.data = data;
					// Stamps the 1-based slot number into the data, which AiList.SkillName uses
					// for its numeral image.
					this.data.setIndex(number);
					icon = new ImageObject(getImage((int) data.getSkill().getId() + ".png", 3));
					String n = getSkillName(data.getSkill());
					// Names whose Tool.getLength is below 9 use FONT_24, and longer ones use
					// FONT_18.
					if (Tool.getLength(n) < 9) {
						name = new CString(Config.FONT_24, n);
					} else {
						name = new CString(Config.FONT_18, n);
					}
					name.setInsideColor(0xffffff);
					lv = new LevelB();
					lv.set(String.valueOf(data.getSkill().getLevel()));
					mode = new CString(Config.FONT_12, "< " + getModeString(data.getMode()) + " >");
					mode.setInsideColor(0xffffff);
				}

				/** 是否装有技能 */
				public boolean hasData() {
					return data != null;
				}

				/** 获取数据 */
				public TacticalData getData() {
					return data;
				}

				public void paint(Graphics g) {
					bg.position(getRight(), getMiddleY(), 10);
					if (ispush()) {
						bg.paint(g);
					}
					if (no != null) {
						no.position(getLeft() + 32, getTop() + 22, 10);
						no.paint(g);
						if (data != null) {
							icon.position(no.getRight() + 20, no.getMiddleY(), 3);
							icon.paint(g);
							name.position(icon.getMiddleX() + 20, icon.getMiddleY(), 6);
							name.paint(g);
							lv.position(name.getLeft() + 112, icon.getMiddleY(), 6);
							lv.paint(g);
							mode.position(getRight(), getBottom() - 2, 40);
							mode.paint(g);
						}
					}
				}

				public void action() {
					// In skill-list mode a tap empties this slot. In AI mode the slot becomes the
					// selected one and a new AiList is built for it.
					if (Center.this.rightArea instanceof SkillList) {
						OutMedia.playVoice((byte) 3, 1);
						delete();
					} else {
						OutMedia.playVoice((byte) 4, 1);
						TacticalScreen.this.plate.center.tacticalList.setSelected(this);
						Plate.this.center.changeAiMode();
					}
				}
			}

			/** 右侧技能列表选项 */
			private class SkillOption extends Component {
				private Skill s;
				private RgbObject bg;
				private SpecialSkillComponent option;

				public SkillOption(Skill skill, int w, int h) {
					// Keeps the skill it shows so SkillList can add it to a slot on release. The
					// highlight is 16 pixels narrower than the width passed in.
					s = skill;
					bg = new RgbObject(w - 16, h, 0x72ffffff);
					option = new SpecialSkillComponent(skill);
					initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
				}

				public void paint(Graphics g) {
					bg.position(getRight(), getMiddleY(), 10);
					if (ispush()) {
						bg.paint(g);
					}
					option.position(getMiddleX() + 12, getMiddleY(), 3);
					option.paint(g);
				}

				/** 获取该选项的技能数据 */
				public Skill getData() {
					return s;
				}
			}

			/** AI选择列表 */
			private class AiList extends JObject_2 {
				private AiMode selected;
				private SkillName word;
				private ImageObject background;
				private ImageObject line;
				private PreciseList list;
				private JSlipC slip;

				public AiList() {
					// Same frame as SkillList. The list area leaves 32 pixels at the bottom, where
					// the divider line and the skill caption are drawn.
					initialization(x, y, 328, Center.this.getHeight(), anchor);
					background = new ImageObject(new ViewFrame(getImage("rect14.png", 5), getWidth(),
							getHeight() + 12).getImage());
					line = new ImageObject(getImage("line5.png", 5));
					list = new PreciseList(getWidth(), getHeight() - 32);
					slip = new JSlipC(list.getHeight() - 48);
				}

				/** 初始化 */
				public void init(TacticalData data) {
					if (data != null) {
						word = new SkillName(data);
						// Adds one row for each mode from 1 to 14 and preselects the row equal to
						// the slot's mode. A mode outside that range leaves no row selected.
						for (int i = 1; i < 15; i++) {
							AiMode a = new AiMode(getModeString(i), i, getWidth() - 16, 42);
							if (i == data.getMode()) {
								a.select(true);
								selected = a;
							}
							list.addOption(a);
						}
					}
				}

				public void paint(Graphics g) {
					background.position(getLeft(), getTop(), 20);
					background.paint(g);
					line.position(getMiddleX(), getBottom() - 28, 33);
					line.paint(g);
					if (word != null) {
						word.position(getRight() - 24, getBottom() - 4, 40);
						word.paint(g);
					}
					list.position(getMiddleX(), getTop(), 17);
					if (!list.isEmpty()) {
						list.paint(g);
						slip.position(list.getRight() - 16, list.getMiddleY(), 10);
						slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list.getHeight(), list
								.getMoveHeight());
						slip.paint(g);
					}
				}

				public void pointerPressed(int x, int y) {
					if (list.collideWish(x, y)) {
						list.pointerPressed(x, y);
						// Remembers the pressed row, since the choice is applied only if the
						// release lands on that same row.
						AiMode c = (AiMode) list.getObject(x, y);
						if (c != null) {
							c.push(true);
							selected = c;
						}
					}
				}

				public void pointerReleased(int x, int y) {
					boolean z = true;
					list.pointerReleased(x, y);
					AiMode c = (AiMode) list.getObject(x, y);
					// Clears every row's mark and writes the tapped mode into the selected slot's
					// data, refreshing its label, then selects the tapped row unless its block
					// still reports selected.
					if (c != null && c == selected) {
						OutMedia.playVoice((byte) 4, 1);
						for (int i = 0; i < list.size(); i++) {
							AiMode m = (AiMode) list.elementAt(i);
							m.select(false);
							if (tacticalList.getSelected() instanceof TacticalOption) {
								TacticalOption option = (TacticalOption) tacticalList.getSelected();
								option.getData().setMode(c.getMode());
								option.init();
							}
						}
						c.push(false);
						c.select(c.hasSelected() ? false : z);
					}
				}

				public void pointerDragged(int x, int y) {
					list.pointerDragged(x, y);
					if (list.isDragged()) {
						slip.startTime();
					}
					// Once the drag passes overDraggedHeight, the pressed row loses its pushed
					// look.
					if (list.overDraggedHeight(y) && selected != null) {
						selected.push(false);
					}
				}

				private class SkillName extends JObject_2 {
					private ImageObject number;
					private ImageObject icon;
					private CString name;

					public SkillName(TacticalData data) {
						// The caption shows the slot numeral, the skill icon and the skill's
						// stored name. Its width is the three parts plus 16 pixels of gaps.
						number = new ImageObject(getImage("make_word_" + data.getIndex() + "..png", 7));
						icon = new ImageObject(getImage((int) data.getSkill().getId() + ".png", 3));
						name = new CString(Config.FONT_18, data.getSkill().getName());
						name.setInsideColor(0xffffff);
						initialization(x, y, number.getWidth() + icon.getWidth() + name.getWidth() + 16, name.getHeight(), anchor);
					}

					public void paint(Graphics g) {
						number.position(getLeft(), getMiddleY(), 6);
						number.paint(g);
						icon.position(number.getRight() + 8, getMiddleY(), 6);
						icon.paint(g);
						name.position(getRight(), getMiddleY(), 10);
						name.paint(g);
					}
				}
			}

			/** 技能列表 */
			private class SkillList extends JObject_2 {
				private Component selected;
				private ImageObject background;
				private ImageObject line;
				private ImageObject word;
				private PreciseList list;
				private JSlipC slip;

				public SkillList() {
					initialization(x, y, 328, Center.this.getHeight(), anchor);
					background = new ImageObject(new ViewFrame(getImage("rect14.png", 5), getWidth(),
							getHeight() + 12).getImage());
					line = new ImageObject(getImage("line5.png", 5));
					word = new ImageObject(getImage("word_have_skill.png", 7));
					list = new PreciseList(getWidth(), getHeight() - 32);
					slip = new JSlipC(list.getHeight() - 48);
				}

				/** 列表初始化 */
				public void init(Vector skills) {
					// Adds one 47-pixel row per skill in the given order. Rows are only ever
					// added, so a second call would list the skills again.
					for (int i = 0; i < skills.size(); i++) {
						SkillOption option = new SkillOption((Skill) skills.elementAt(i), getWidth() - 16, 47);
						list.addOption(option);
					}
				}

				public void paint(Graphics g) {
					background.position(getLeft(), getTop(), 20);
					background.paint(g);
					line.position(getMiddleX(), getBottom() - 28, 33);
					line.paint(g);
					word.position(getRight() - 24, getBottom() - 4, 40);
					word.paint(g);
					list.position(getMiddleX(), getTop(), 17);
					if (!list.isEmpty()) {
						list.paint(g);
						slip.position(list.getRight() - 16, list.getMiddleY(), 10);
						slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list.getHeight(), list
								.getMoveHeight());
						slip.paint(g);
					}
				}

				public void pointerPressed(int x, int y) {
					if (list.collideWish(x, y)) {
						list.pointerPressed(x, y);
						Component c = (Component) list.getObject(x, y);
						if (c != null) {
							c.push(true);
							selected = c;
						}
					}
				}

				public void pointerReleased(int x, int y) {
					list.pointerReleased(x, y);
					Component c = (Component) list.getObject(x, y);
					if (c != null && c == selected) {
						OutMedia.playVoice((byte) 4, 1);
						c.push(false);
						// A release on the pressed row adds that skill to the first empty slot.
						// The same skill can fill several slots, as nothing checks for duplicates.
						Center.this.addTactical(((SkillOption) c).getData());
					}
				}

				public void pointerDragged(int x, int y) {
					list.pointerDragged(x, y);
					if (list.isDragged()) {
						slip.startTime();
					}
					if (list.overDraggedHeight(y) && selected != null) {
						selected.push(false);
					}
				}
			}

			/** 战术技能列表 */
			private class TacticalList extends JObject_2 {
				private TacticalConnect selected;
				private ImageObject background;
				private ImageObject line;
				private ImageObject word;
				private PreciseList list;
				private JSlipC slip;

				public TacticalList() {
					// Left panel with one row per entry of the price list. selected is the row
					// last pressed or set, and it is read by the AI panel and by changeSkillList.
					initialization(x, y, 272, Center.this.getHeight(), anchor);
					background = new ImageObject(new ViewFrame(getImage("rect14.png", 5), getWidth(),
							getHeight() + 12).getImage());
					line = new ImageObject(getImage("line5.png", 5));
					word = new ImageObject(getImage("word_tactical_skill.png", 7));
					list = new PreciseList(getWidth(), getHeight() - 32);
					slip = new JSlipC(list.getHeight() - 48);
				}

				/** 开启 */
				public void open() {
					// Turns the first PriceOption into an empty TacticalOption with the same
					// number, and a LockOption right after it into a PriceOption at its price. For
					// example, rows open, open, 50, 80, 120 become open, open, open, 80, 120 with
					// 80 buyable; with no PriceOption, nothing changes.
					for (int i = 0; i < list.size(); i++) {
						TacticalConnect tc = (TacticalConnect) list.elementAt(i);
						if (tc instanceof PriceOption) {
							list.removeOption(i);
							list.insterOption(new TacticalOption(i + 1), i);
							if (i + 1 < list.size()) {
								TacticalConnect tc1 = (TacticalConnect) list.elementAt(i + 1);
								if (tc1 instanceof LockOption) {
									list.removeOption(i + 1);
									list.insterOption(new PriceOption(i + 2, ((LockOption) tc1).getPrice()), i + 1);
								}
							}
							break;
						}
					}
				}

				/** 获取技能列表 */
				public Vector getTacticalList() {
					// Collects the data of filled slots in row order, skipping empty, priced and
					// locked rows; this is what the close button saves.
					Vector v = new Vector();
					for (int i = 0; i < list.size(); i++) {
						TacticalConnect tc = (TacticalConnect) list.elementAt(i);
						if (tc instanceof TacticalOption) {
							TacticalOption option = (TacticalOption) tc;
							if (option.getData() != null) {
								v.addElement(option.getData());
							}
						}
					}
					return v;
				}

				/** 设置选中项 */
				public void setSelected(TacticalConnect tc) {
					selected = tc;
				}

				/** 返回选中项 */
				public TacticalConnect getSelected() {
					return selected;
				}

				/** 是否存在技能 */
				public boolean hasTactical() {
					// True when at least one open slot holds a skill; SetBtn needs this before
					// entering AI mode.
					for (int i = 0; i < list.size(); i++) {
						JObject_2 o = list.elementAt(i);
						if (o instanceof TacticalOption) {
							TacticalOption option = (TacticalOption) list.elementAt(i);
							if (option.hasData()) {
								return true;
							}
						}
					}
					return false;
				}

				/** 创建战术技能对象 */
				public void initTactical(Vector tactical, Vector price) {
					// Each price becomes a row numbered from 1. A price of 0 or less is an open
					// slot, the first positive price a buyable row, and any later positive price a
					// locked row; prices 0, 0, 50, 80 give open, open, PriceOption(3, 50),
					// LockOption(4, 80).
					boolean first = true;
					int i;
					for (i = 0; i < price.size(); i++) {
						int p = ((Integer) price.elementAt(i)).intValue();
						if (p > 0) {
							if (first) {
								first = false;
								list.addOption(new PriceOption(i + 1, p));
							} else {
								list.addOption(new LockOption(i + 1, p));
							}
						} else {
							list.addOption(new TacticalOption(i + 1));
						}
					}
					for (i = 0; i < tactical.size(); i++) {
						// Entry i fills row i only when that row is an open slot; otherwise the
						// entry is not shown.
						TacticalConnect tc = (TacticalConnect) list.elementAt(i);
						if (tc instanceof TacticalOption) {
							((TacticalOption) tc).add((TacticalData) tactical.elementAt(i));
						}
					}
					if (!list.isEmpty()) {
						// The first row starts selected, and it may be a priced or locked row.
						selected = (TacticalConnect) list.firstElement();
					}
				}

				public void addTactial(TacticalData data) {
					// Fills the first open, empty row in list order and stops there.
					Vector v = list.getOptions();
					for (int i = 0; i < v.size(); i++) {
						TacticalConnect tc = (TacticalConnect) v.elementAt(i);
						if (tc instanceof TacticalOption) {
							TacticalOption option = (TacticalOption) tc;
							if (!option.hasData()) {
								option.add(data);
								break;
							}
						}
					}
				}

				public void paint(Graphics g) {
					background.position(getLeft(), getTop(), 20);
					background.paint(g);
					line.position(getMiddleX(), getBottom() - 28, 33);
					line.paint(g);
					word.position(getLeft() + 24, getBottom() - 4, 36);
					word.paint(g);
					list.position(getMiddleX(), getTop(), 17);
					if (!list.isEmpty()) {
						list.paint(g);
						slip.position(list.getRight() - 16, list.getMiddleY(), 10);
						slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list.getHeight(), list
								.getMoveHeight());
						slip.paint(g);
					}
				}

				public void pointerPressed(int x, int y) {
					if (list.collideWish(x, y)) {
						list.pointerPressed(x, y);
						TacticalConnect c = (TacticalConnect) list.getObject(x, y);
						if (c != null) {
							c.push(true);
							selected = c;
						}
					}
				}

				public void pointerReleased(int x, int y) {
					list.pointerReleased(x, y);
					TacticalConnect c = (TacticalConnect) list.getObject(x, y);
					// A row acts only when the release lands on the same row that was pressed.
					if (c != null && c == selected) {
						c.push(false);
						c.action();
					}
				}

				public void pointerDragged(int x, int y) {
					list.pointerDragged(x, y);
					if (list.isDragged()) {
						slip.startTime();
					}
					if (list.overDraggedHeight(y) && selected != null) {
						selected.push(false);
					}
				}
			}
		}

		private abstract class TacticalConnect extends Component {
			/**
			 * Row type for the slot list; TacticalList calls action() on a completed tap.
			 */
			public abstract void action();
		}

		private class Title extends JObject_2 {
			private ImageObject img = new ImageObject(getImage("title_tacticalword.png", 5));

			public Title() {
				initialization(x, y, img.getWidth(), img.getHeight(), anchor);
			}

			public void paint(Graphics g) {
				img.position(getLeft(), getTop(), 20);
				img.paint(g);
			}
		}

		private class CloseBtn extends GlassButton {

			public Image getWordImage() {
				return getImage("word_close.png", 7);
			}

			public void action() {
				OutMedia.playVoice((byte) 3, 1);
				// The screen is removed before the save is sent. Its reply only shows a message.
				TacticalScreen.this.exit();
				try {
					GameManage.net.addReply(new SetTactialReply());
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					GameDataOutputStream gdos = new GameDataOutputStream(baos);
					// Save layout: sub-command byte 1, the character code, a count byte, then
					// scope, skill id and mode as one byte each per filled slot. Skill ids are
					// written as one byte and read back as unsigned, so ids 0 to 255 round-trip.
					gdos.writeByte(1);
					gdos.writeInt(TacticalScreen.this.code);
					Vector tactical = Plate.this.center.tacticalList.getTacticalList();
					gdos.writeByte(tactical.size());
					for (int i = 0; i < tactical.size(); i++) {
						TacticalData data = (TacticalData) tactical.elementAt(i);
						gdos.writeByte(data.getSkill().getScope());
						gdos.writeByte(data.getSkill().getId());
						gdos.writeByte(data.getMode());
					}
					byte[] array = baos.toByteArray();
					baos.close();
					gdos.close();
					GameManage.net.sendData(GameConfig.ACOM_MERCENARY_TACTIAL, array);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			/** 设置战术的返回内容 */
			private class SetTactialReply implements NetReply {

				public String getKey() {
					return String.valueOf(251);
				}

				public void readData(ByteArrayInputStream bais) {
					// Reads nothing from the answer; any reply reaching this handler shows the
					// success message.
					OutMedia.playVoice((byte) 6, 1);
					MessageBox.getInstance().sendMessage("战术设置成功");
					GameManage.net.removeReply(getKey());
				}

			}
		}

		private class SetBtn extends GlassButton {

			public Image getWordImage() {
				return getImage("word_set.png", 7);
			}

			public void action() {
				OutMedia.playVoice((byte) 4, 1);
				// AI mode needs at least one filled slot. On success the set button is swapped for
				// the confirm button.
				if (Plate.this.center.hasTactical()) {
					Plate.this.center.changeAiMode();
					Plate.this.removeFunctionBtn(this);
					Plate.this.addFunctionBtn(Plate.this.defineBtn);
				} else {
					MessageBox.getInstance().sendMessage("尚未设置战术技能");
				}
			}

		}

		private class DefineBtn extends GlassButton {

			public Image getWordImage() {
				return getImage("word_confirm.png", 7);
			}

			public void action() {
				OutMedia.playVoice((byte) 4, 1);
				// Returns to the skill list, refreshing the selected slot's mode label, and puts
				// the set button back.
				Plate.this.center.changeSkillList();
				Plate.this.removeFunctionBtn(this);
				Plate.this.addFunctionBtn(Plate.this.setBtn);
			}

		}
	}
}
