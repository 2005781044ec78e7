/*
 * Holds the current role's account, combat stats and skills as sent by the server. The first
 * getInstance call builds the single instance, which registers a reply handler and sends an info
 * request for the role's own key; the handler later fills the public fields and info and sets
 * finish, so callers should wait on finish before reading them. The reply is read strictly in the
 * server's field order, and any read failure is printed and swallowed.
 */
package HD;

import HD.data.instance.Mercenary;
import HD.data.instance.Player;
import HD.data.instance.Skill;
import HD.messagebox.MessageBox;
import HD.tool.SendStream;
import HD.tool.SkillLibrary;

import java.io.ByteArrayInputStream;
import java.util.Hashtable;
import java.util.Vector;

import main.GameManage;

import map.MapManage;

import other.GameConfig;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ysj.main.GameActivity;

public class Leader {
	private static Leader instance;

	/**
	 * Lazily creates the instance for the map role, so the type byte sent from here is 0; later
	 * calls reuse it and getInstance never sends a second request.
	 */
	public static Leader getInstance() {
		if (instance == null) {
			instance = new Leader(MapManage.role.key);
		}
		return instance;
	}

	public int gem;// 宝石
	public int gold;// 铜
	public String title;// 称号

	public Player info;

	public byte parttime;// 挑战次数
	public byte parttimelimit;
	public byte guard;// 运输次数
	public byte guardlimit;
	public int soul;// 灵气
	public int prestige;// 声望
	public int sportsPoint;// 竞技点
	public int honorPoint;// 荣耀点
	public int towerPoint;// 锁妖塔点数

	/**
	 * Set true after every reply is handled, whether the read succeeded, failed, or the object was
	 * missing.
	 */
	public boolean finish;

	/**
	 * skills maps each skill id, as a decimal string, to its Skill; initiative and passive hold
	 * the same Skill objects split by kind.
	 */
	public Hashtable<String, Skill> skills;
	public Vector<Skill> initiative;
	public Vector<Skill> passive;

	/**
	 * Registering before sending means the handler is in place when the reply comes back; a failed
	 * send is only printed, and finish is not set here.
	 */
	public Leader(int key) {
		GameManage.net.addReply(new InfoReply());
		try {
			SendStream ss = new SendStream();
			GameDataOutputStream gdos = ss.getGdos();
			gdos.writeByte(MapManage.role.key == key ? 0 : 1);// 对象类型
			gdos.writeInt(key);
			ss.send(GameConfig.ACOM_LEADERINFO);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class InfoReply implements NetReply {
		public String getKey() {
			return String.valueOf(220);
		}

		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);

				// The first byte is a status: 0 means the record follows, 1 shows a message that
				// the object does not exist, and any other value reads nothing more.
				switch (gdis.readByte()) {
				case 0: {
					gem = gdis.readInt();
					gold = gdis.readInt();
					title = gdis.readUTF();

					String name = gdis.readUTF();
					int key = gdis.readInt();
					byte job = gdis.readByte();
					int joblevel = gdis.readInt();
					int level = gdis.readInt();
					String constellation = gdis.readUTF();
					byte type = gdis.readByte();// 种族
					byte reincarnation = gdis.readByte();// 转生
					int exp = gdis.readInt();
					int nextexp = gdis.readInt();
					int hp = gdis.readInt();
					int maxhp = gdis.readInt();
					int mp = gdis.readInt();
					int maxmp = gdis.readInt();
					// The appearance array length comes from one byte, followed by that many ints.
					int[] actionData = new int[gdis.readByte()];
					for (int i = 0; i < actionData.length; i++) {
						actionData[i] = gdis.readInt();
					}
					short atk = gdis.readShort();
					short mag = gdis.readShort();
					short def = gdis.readShort();
					short inv = gdis.readShort();
					short cri = gdis.readShort();
					short abs = gdis.readShort();
					short hit = gdis.readShort();
					short avo = gdis.readShort();
					short loa = gdis.readShort();
					short rat = gdis.readShort();
					int str = gdis.readInt();
					int con = gdis.readInt();
					int spi = gdis.readInt();
					int wis = gdis.readInt();
					int agi = gdis.readInt();
					int luk = gdis.readInt();
					short par = gdis.readShort();
					short ctk = gdis.readShort();
					short swi = gdis.readShort();
					short foc = gdis.readShort();
					short med = gdis.readShort();
					short sna = gdis.readShort();
					short com = gdis.readShort();
					short eve = gdis.readShort();
					int soil = gdis.readInt();
					int water = gdis.readInt();
					int fire = gdis.readInt();
					int wind = gdis.readInt();
					int defRate = gdis.readInt();
					int invRate = gdis.readInt();
					int jobexp = gdis.readInt();
					int jobnextexp = gdis.readInt();
					// These counters go straight into this object's fields, so they change even if
					// a later read fails.
					parttime=gdis.readByte();
					parttimelimit=gdis.readByte();
					guard=gdis.readByte();
					guardlimit=gdis.readByte();
					soul=gdis.readInt();
					prestige=gdis.readInt();
					sportsPoint=gdis.readInt();
					honorPoint=gdis.readInt();
					towerPoint=gdis.readInt();
					// 其他数据
					int id = 0;
					short base_GrowthStr = 0;
					short base_GrowthCon = 0;
					short base_GrowthSpi = 0;
					short base_GrowthWis = 0;
					short base_GrowthAgi = 0;
					short base_GrowthLuk = 0;
					short growthStr = 0;
					short growthCon = 0;
					short growthSpi = 0;
					short growthWis = 0;
					short growthAgi = 0;
					short growthLuk = 0;
					// Skill and growth data are read in their own try so a failure there still
					// lets info be built from the stats above; id then stays 0 unless it was
					// already read, giving a Player.
					try {
						// Fresh collections replace any from an earlier reply.
						skills = new Hashtable<String, Skill>();

						initiative = new Vector<Skill>();
						passive = new Vector<Skill>();

						// First list: ids only, each fetched from the library and marked superior.
						int length = gdis.readByte();
						for (int i = 0; i < length; i++) {
							short skillid = gdis.readShort();
							Skill s = SkillLibrary.getSkill(skillid);
							s.setSuperior(true);
							skills.put(String.valueOf(skillid), s);
						}

						// Active entries carry level, exp, next exp and expend; put replaces a
						// table entry of the same id from the first list.
						length = gdis.readByte();// 主动技能
						for (int i = 0; i < length; i++) {
							short skillid = gdis.readShort();
							Skill s = SkillLibrary.getSkill(skillid);
							s.setLevel(gdis.readByte());
							s.setExp(gdis.readInt());
							s.setNextexp(gdis.readInt());
							s.setExpend(gdis.readShort());
							initiative.addElement(s);
							skills.put(String.valueOf(skillid), s);
						}

						// The passive count is a short, unlike the byte counts around it, and each
						// passive is set to level 1.
						length = gdis.readShort();// 被动技能
						for (int i = 0; i < length; i++) {
							short skillid = gdis.readShort();
							Skill s = SkillLibrary.getSkill(skillid);
							s.setLevel((byte) 1);
							passive.addElement(s);
							skills.put(String.valueOf(skillid), s);
						}

						// Status entries raise an existing skill's level by addlevel and set its
						// final expend; a skill not seen yet comes from the library first.
						// Example: an active skill listed at level 3 with addlevel 2 ends at level
						// 5. The short between addlevel and finalExpend is read and discarded.
						length = gdis.readByte();// 状态技能
						for (int i = 0; i < length; i++) {
							short skillid = gdis.readShort();
							byte addlevel = gdis.readByte();
							gdis.readShort();
							short finalExpend = gdis.readShort();
							Skill s = skills.get(String.valueOf(skillid));
							if (s == null) {
								s = SkillLibrary.getSkill(skillid);
								skills.put(String.valueOf(skillid), s);
							}
							s.setLevel((byte) (s.getLevel() + addlevel));
							s.setExpend(finalExpend);
							// Ids 1 to 99 go to initiative and all others to passive, each only if
							// indexOf does not already find it there.
							if (skillid > 0 && skillid < 100) {
								if (initiative.indexOf(s) == -1)
									initiative.addElement(s);
							} else {
								if (passive.indexOf(s) == -1)
									passive.addElement(s);
							}
						}

						// A non-zero id marks a mercenary and is followed by twelve shorts, six
						// base growth values then six growth values, each printed as read.
						id = gdis.readInt();
						GameActivity.print(">>" + id);
						if (id != 0) {
							base_GrowthStr = gdis.readShort();
							GameActivity.print(">>" + base_GrowthStr);
							base_GrowthCon = gdis.readShort();
							GameActivity.print(">>" + base_GrowthCon);
							base_GrowthSpi = gdis.readShort();
							GameActivity.print(">>" + base_GrowthSpi);
							base_GrowthWis = gdis.readShort();
							GameActivity.print(">>" + base_GrowthWis);
							base_GrowthAgi = gdis.readShort();
							GameActivity.print(">>" + base_GrowthAgi);
							base_GrowthLuk = gdis.readShort();
							GameActivity.print(">>" + base_GrowthLuk);
							growthStr = gdis.readShort();
							GameActivity.print(">>" + growthStr);
							growthCon = gdis.readShort();
							GameActivity.print(">>" + growthCon);
							growthSpi = gdis.readShort();
							GameActivity.print(">>" + growthSpi);
							growthWis = gdis.readShort();
							GameActivity.print(">>" + growthWis);
							growthAgi = gdis.readShort();
							GameActivity.print(">>" + growthAgi);
							growthLuk = gdis.readShort();
							GameActivity.print(">>" + growthLuk);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					// Mercenary is a Player, so info holds either; the shared stats below are set
					// the same way for both.
					info = id == 0 ? new Player() : new Mercenary();
					info.setName(name);
					info.setCode(key);
					info.setJob(job);
					info.setJoblevel(joblevel);
					info.setLevel(level);
					info.setConstellation(constellation);
					info.setType(type);
					info.setReincarnation(reincarnation);
					info.setExp(exp);
					info.setNextexp(nextexp);
					info.setHp(hp);
					info.setMaxhp(maxhp);
					info.setMp(mp);
					info.setMaxmp(maxmp);
					info.setActionData(actionData);

					info.setAtk(atk);
					info.setMag(mag);
					info.setDef(def);
					info.setInv(inv);
					info.setCri(cri);
					info.setAbs(abs);
					info.setHit(hit);
					info.setAvo(avo);
					info.setLoa(loa);
					info.setRat(rat);

					info.setStr(str);
					info.setCon(con);
					info.setSpi(spi);
					info.setWis(wis);
					info.setAgi(agi);
					info.setLuk(luk);

					info.setPar(par);
					info.setCtk(ctk);
					info.setSwi(swi);
					info.setFoc(foc);
					info.setMed(med);
					info.setSna(sna);
					info.setCom(com);
					info.setEve(eve);

					info.setSoil(soil);
					info.setWater(water);
					info.setFire(fire);
					info.setWind(wind);

					info.setDefRate(defRate);
					info.setInvRate(invRate);

					info.setJobexp(jobexp);
					info.setJobnextexp(jobnextexp);

					// Only a mercenary gets its id and growth values, each echoed to the log after
					// being set.
					if (info instanceof Mercenary) {
						Mercenary m = (Mercenary) info;
						m.setId(id);
						GameActivity.print(m.getId() + "");
						m.setBase_GrowthStr(base_GrowthStr);
						GameActivity.print(m.getBase_GrowthStr() + "");
						m.setBase_GrowthCon(base_GrowthCon);
						GameActivity.print(m.getBase_GrowthCon() + "");
						m.setBase_GrowthSpi(base_GrowthSpi);
						GameActivity.print(m.getBase_GrowthSpi() + "");
						m.setBase_GrowthWis(base_GrowthWis);
						GameActivity.print(m.getBase_GrowthWis() + "");
						m.setBase_GrowthAgi(base_GrowthAgi);
						GameActivity.print(m.getBase_GrowthAgi() + "");
						m.setBase_GrowthLuk(base_GrowthLuk);
						GameActivity.print(m.getBase_GrowthLuk() + "");
						m.setGrowthStr(growthStr);
						GameActivity.print(m.getGrowthStr() + "");
						m.setGrowthCon(growthCon);
						GameActivity.print(m.getGrowthCon() + "");
						m.setGrowthSpi(growthSpi);
						GameActivity.print(m.getGrowthSpi() + "");
						m.setGrowthWis(growthWis);
						GameActivity.print(m.getGrowthWis() + "");
						m.setGrowthAgi(growthAgi);
						GameActivity.print(m.getGrowthAgi() + "");
						m.setGrowthLuk(growthLuk);
						GameActivity.print(m.getGrowthLuk() + "");
					}
					break;
				}
				case 1:
					MessageBox.getInstance().sendMessage("对象不存在");
					break;
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

			finish = true;
		}
	}
}
