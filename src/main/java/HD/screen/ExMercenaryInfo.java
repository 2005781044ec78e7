/*
 * Asks the server for one mercenary's full details by serial and, when the answer arrives,
 * rebuilds a Mercenary from the stream and opens its info screen. The constructor locks the screen
 * and registers the Reply listener before sending, then writes a sub-command byte and the serial.
 * Reply unregisters itself on delivery, reads fields in the exact order the server writes them,
 * and unlocks the screen afterwards even when parsing throws. If sending fails, the constructor
 * undoes the registration and the lock itself.
 */
package HD.screen;

import HD.data.JobData;
import HD.data.instance.Mercenary;
import HD.data.instance.Skill;
import HD.messagebox.MessageBox;
import HD.screen.newtype.MercenaryInfoScreen;
import HD.tool.Config;
import HD.tool.SendStream;
import HD.tool.SkillLibrary;

import java.io.ByteArrayInputStream;
import java.util.Hashtable;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;
import other.GameConfig;

public class ExMercenaryInfo {

	public ExMercenaryInfo(int serial) {
		Config.lockScreen();
		GameManage.net.addReply(new Reply());
		try {
			SendStream ss = new SendStream();
			GameDataOutputStream gdos = ss.getGdos();
			gdos.writeByte(0x05);
			// The serial is written as a short, so only its low 16 bits reach the server.
			gdos.writeShort(serial);
			ss.send(GameConfig.ACOM_MERCENARY_MERGE);
		} catch (Exception e) {
			e.printStackTrace();
			// Uses the same key that Reply.getKey returns, so the listener registered above is not
			// left waiting for an answer that will never come.
			GameManage.net.removeReply(String.valueOf(0xE1));
			Config.UnlockScreen();
		}
	}

	private class Reply implements NetReply {

		@Override
		public String getKey() {
			return String.valueOf(0xE1);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			// Removed before parsing so that this listener handles only one packet.
			GameManage.net.removeReply(getKey());
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				// The leading byte is read and ignored.
				gdis.readByte();
				byte state = gdis.readByte();
				// State 0 carries a full mercenary payload, while 1 and any other value only show
				// an error message.
				switch (state) {
				case 0:
					Mercenary mercenary = new Mercenary();
					mercenary.setCode(gdis.readInt());
					mercenary.setId(gdis.readInt());
					mercenary.setName(gdis.readUTF());
					// The count is a signed byte, so a negative value throws
					// NegativeArraySizeException, which the catch below absorbs.
					int[] actionData = new int[gdis.readByte()];
					for (int i = 0; i < actionData.length; i++)
						actionData[i] = gdis.readInt();
					mercenary.setActionData(actionData);
					mercenary.setStr(gdis.readInt());
					mercenary.setCon(gdis.readInt());
					mercenary.setSpi(gdis.readInt());
					mercenary.setWis(gdis.readInt());
					mercenary.setAgi(gdis.readInt());
					mercenary.setLuk(gdis.readInt());
					mercenary.setConstellation(gdis.readUTF());
					mercenary.setJob(JobData.getJobType(gdis.readUTF()));
					mercenary.setType(gdis.readByte());
					mercenary.setLevel(gdis.readByte());
					mercenary.setExp(gdis.readInt());
					mercenary.setNextexp(gdis.readInt());
					mercenary.setHp(gdis.readInt());
					mercenary.setMaxhp(gdis.readInt());
					mercenary.setMp(gdis.readInt());
					mercenary.setMaxmp(gdis.readInt());
					mercenary.setAtk(gdis.readShort());
					mercenary.setDef(gdis.readShort());
					mercenary.setMag(gdis.readShort());
					mercenary.setInv(gdis.readShort());
					mercenary.setHit(gdis.readShort());
					mercenary.setAvo(gdis.readShort());
					mercenary.setRat(gdis.readShort());

					// These arrive as ints but are narrowed to short, so values outside short
					// range wrap.
					mercenary.setLoa((short) gdis.readInt());
					mercenary.setPar((short) gdis.readInt());
					mercenary.setCtk((short) gdis.readInt());
					mercenary.setSwi((short) gdis.readInt());
					mercenary.setFoc((short) gdis.readInt());
					mercenary.setMed((short) gdis.readInt());
					mercenary.setSna((short) gdis.readInt());
					mercenary.setCom((short) gdis.readInt());
					mercenary.setEve((short) gdis.readInt());

					// Maps each skill id, as a string, to its Skill across all four lists, so the
					// last list can adjust a skill already read.
					Hashtable skillTable = new Hashtable();

					// The first list only flags skills as superior and records them in the table
					// without adding them to the mercenary.
					int length = gdis.readByte();
					for (int i = 0; i < length; i++) {
						short id = gdis.readShort();
						Skill skill = SkillLibrary.getSkill(id);
						skill.setSuperior(true);
						skillTable.put(String.valueOf(id), skill);

					}

					// The second list holds learned skills with level, experience and cost, and
					// the cost byte is masked to 0..255.
					length = gdis.readByte();
					for (int i = 0; i < length; i++) {
						short id = gdis.readShort();
						Skill skill = SkillLibrary.getSkill(id);
						skill.setLevel(gdis.readByte());
						skill.setExp(gdis.readInt());
						skill.setNextexp(gdis.readInt());
						skill.setExpend((short) (gdis.readByte() & 0xff));
						mercenary.addSkill(skill);
						skillTable.put(String.valueOf(id), skill);
					}

					// The third list uses a short count, and its skills of function type 7, 8 or 9
					// go into the table but not onto the mercenary.
					length = gdis.readShort();
					for (int i = 0; i < length; i++) {
						short id = gdis.readShort();
						Skill skill = SkillLibrary.getSkill(id);
						skill.setLevel((byte) 1);
						if (skill.getFunctionType() != 7 && skill.getFunctionType() != 8 && skill.getFunctionType() != 9)
							mercenary.addSkill(skill);
						skillTable.put(String.valueOf(id), skill);
					}

					// The fourth list adds bonus levels: a skill read at level 3 with addlevel 2
					// ends at 5. An unseen id takes a fresh library skill, and the indexOf check
					// keeps a skill from being added twice.
					length = gdis.readByte();
					for (int i = 0; i < length; i++) {
						short id = gdis.readShort();
						byte addlevel = gdis.readByte();
						byte expend = gdis.readByte();

						Skill skill = (Skill) skillTable.get(String.valueOf(id));
						if (skill == null) {
							skill = SkillLibrary.getSkill(id);
							skillTable.put(String.valueOf(id), skill);
						}
						skill.setLevel((byte) (skill.getLevel() + addlevel));
						skill.setExpend((short) (expend & 0xff));
						if (mercenary.getSkill().indexOf(skill) == -1)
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
					mercenary.setEvolutionLevel(gdis.readByte());
					GameManage.loadModule(new MercenaryInfoScreen(mercenary));
					break;
				case 1:
					MessageBox.getInstance().sendMessage("编号错误");
					break;
				default:
					MessageBox.getInstance().sendMessage("未知异常");
					break;
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Placed after the catch, so the lock is released even when parsing fails.
			Config.UnlockScreen();
		}

	}
}
