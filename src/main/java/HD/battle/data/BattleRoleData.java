/*
 * Decodes one battle role record from a stream in a fixed field order. The order is: identity
 * fields, an optional appearance block for shapes 0 and 1, level data, an optional partner block
 * chosen by typeEngage, position and state bytes, HP and MP values, two strings and a skill list.
 * Any read failure is reported to the server as a tag-1 exception packet and absorbed, leaving the
 * fields not yet read at their defaults. The getters then expose the decoded values unchanged.
 */
package HD.battle.data;

import java.io.ByteArrayOutputStream;

import main.GameManage;
import other.GameConfig;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

/**
 * 战斗角色数据
 */
public class BattleRoleData {

	private int code;//角色的编号
	
	private byte job;//角色的阵营标识,0我方、1敌方、2中立
	
	private int identity;///身份
	
	private byte shape;//角色的类型0Player、1Npc
	
	private int[] actionData;//角色的动画基本数据

	private byte type;//角色TYPE是NPC时的类型

	private int npcNo;//角色TYPE是NPC时的代号

	private byte raceno;//角色TYPE是NPC时的种族
	
	private byte reincarnationLevel;//角色的转生等级
	
	private byte level;//角色的等级
	
	private byte typeEngage;//当前状态
	
	private int[] partner;
	
	private byte starlevel;
	
	private int act;//角色的当前行动状态

	private byte siteNumber;//角色的当前位置号码

	private byte direct;//角色的方向(0左,1右)

	private byte effectState;//角色的效果状态（无、腐蚀等）
	
	private byte diedtype;
	
	private int hp;//角色的当前HP

	private int mp;//角色的当前MP

	private int hpMax;//角色的HP上限
	
	private int mpMax;//角色的MP上限
	
	private String name;//角色的名字

	private String shenfen;//角色的身份

	private short[] skillNo;//角色的技能代号

	private boolean isDied;
	
	public BattleRoleData(GameDataInputStream gdis) {
		try {
			code = gdis.readInt();
			job = gdis.readByte();
			// Read as a single byte and widened to int.
			identity = gdis.readByte();
			shape = gdis.readByte();

			// Both shape values read the same layout. For any other shape the block is skipped,
			// actionData stays null, and type, npcNo and raceno keep their defaults.
			if (shape == 0) {// 0Player
				// The length prefix is a signed byte, so counts above 127 arrive negative and the
				// array allocation throws into the catch.
				actionData = new int[gdis.readByte()];
				for (int i = 0; i < actionData.length; i++) {
					actionData[i] = gdis.readInt();
				}
				type = gdis.readByte();
				npcNo = gdis.readInt();
				raceno = gdis.readByte();
			}else if (shape == 1) {// 1Npc
				actionData = new int[gdis.readByte()];
				for (int i = 0; i < actionData.length; i++) {
					actionData[i] = gdis.readInt();
				}
				type = gdis.readByte();
				npcNo = gdis.readInt();
				raceno = gdis.readByte();
			}
			
			reincarnationLevel = gdis.readByte();
			level = gdis.readByte();
			
			typeEngage = gdis.readByte();
			// Type 1 carries a byte count followed by that many partner codes, and type 2 carries
			// exactly one code plus a star level. Any other value reads nothing and leaves partner
			// null.
			if (typeEngage == 1) {// 1夫妻
				int length = gdis.readByte();
				partner = new int[length];
				for (int i = 0; i < length; i++) {
					partner[i] = gdis.readInt();
				}
			} else if (typeEngage == 2) {// 2爱侣
				partner = new int[1];
				partner[0] = gdis.readInt();
				starlevel = gdis.readByte();
			}
			
			act = gdis.readInt();
			
			siteNumber = gdis.readByte();
			direct = gdis.readByte();
			effectState = gdis.readByte();
			diedtype = gdis.readByte();
			// 0 means alive, and 1 and 2 mean dead; any other value leaves isDied false.
			switch (diedtype) {
			case 0:
				isDied = false;
				break;
			case 1:
			case 2:
				isDied = true;
				break;
			default:
				break;
			}
			
			hp = gdis.readInt();
			mp = gdis.readInt();
			hpMax = gdis.readInt();
			mpMax = gdis.readInt();
			
			name = gdis.readUTF();
			shenfen = gdis.readUTF();
			
			// Skill count prefix, followed by one short per skill.
			byte n = gdis.readByte();
			skillNo = new short[n];
			for (int i = 0; i < n; i++) {
				skillNo[i] = gdis.readShort();
			}
			
		} catch (Exception e) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GameDataOutputStream gdos = new GameDataOutputStream(baos);

			try {
				// Report layout: tag byte 1, the exception text, its message, the stack depth,
				// then one string per frame; the constructor does not rethrow.
				gdos.writeByte(1);
				gdos.writeUTF(e.toString());
				gdos.writeUTF(String.valueOf(e.getMessage()));
				StackTraceElement[] s = e.getStackTrace();
				gdos.writeInt(s.length);
				for (int i = 0; i < s.length; i++) {
					gdos.writeUTF(s[i].toString());
				}
				byte[] array = baos.toByteArray();
				GameManage.net.sendData(GameConfig.ACOM_BATTLEEXCEPTION, array);
				baos.close();
				gdos.close();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	// 返回战斗对象角色的code
	public int getCode() {
		return code;
	}

	// 返回战斗对象角色的阵营阵营标识(0我方、1敌方、2中立)
	public byte getJob() {
		return job;
	}
	
	public int getIdentity() {
		return identity;
	}

	// 返回行动
	public int getAct() {
		return act;
	}

	// 身体ID
	public int getBody() {
		// Body, clothing, hair and weapon are entries 0 to 3 of actionData, so these getters need
		// a non-null array with at least four entries.
		return actionData[0];
	}

	// 衣服ID
	public int getClothing() {
		return actionData[1];
	}

	// 头发ID
	public int getHair() {
		return actionData[2];
	}

	// 武器ID
	public int getWeapon() {
		return actionData[3];
	}

	/**
	 * Returns the field's own array reference; CpvLoad passes it straight to Player.setActionData.
	 */
	public int[] getActionData() {
		return actionData;
	}

	// 返回类型(0Player、1Npc)
	public byte getShape() {
		return shape;
	}

	// 返回位置号码
	public byte getSiteNumber() {
		return siteNumber;
	}

	// 返回NPC类型
	public byte getType() {
		return type;
	}

	// 返回方向(0:左1:右)
	public byte getDirect() {
		return direct;
	}

	// 返回状态效果
	public byte getEffectState() {
		return effectState;
	}

	// 返回转生等级
	public byte getReincarnationLevel() {
		return reincarnationLevel;
	}

	// 返回等级
	public byte getLevel() {
		return level;
	}

	public boolean isDied() {
		return isDied;
	}
	
	// 返回HP
	public int getHp() {
		return hp;
	}

	// 返回MP
	public int getMp() {
		return mp;
	}

	// 返回HP上限
	public int getHpMax() {
		return hpMax;
	}

	// 返回MP上限
	public int getMpMax() {
		return mpMax;
	}

	// 角色名字
	public String getName() {
		return name;
	}

	// 返回角色当前身份
	public String getShenfen() {
		return shenfen;
	}

	// 返回角色TypeEngage
	public byte getTypeEngage() {
		return typeEngage;
	}

	// 返回角色配偶编号
	public int[] getPartnerCode() {
		// Null unless typeEngage was 1 or 2.
		return partner;
	}

	public int getNpcNo() {
		return npcNo;
	}

	public byte getRace() {
		return raceno;
	}

	// 返回角色技能列表
	public short[] getSkillNo() {
		return skillNo;
	}

	public byte getDiedType() {
		return diedtype;
	}

	public byte getStarLev() {
		// Only read when typeEngage is 2; otherwise it stays 0.
		return starlevel;
	}
}
