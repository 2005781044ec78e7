/*
 * Builds the animation queue for a berserk attack: each constructor appends steps to the inherited
 * vecSuperAction, and nothing here plays them. The queue opens with a camera step on the attacker
 * and the "狂暴" label effect. Then, for every target found, it adds a weapon-specific approach move
 * and a strike whose outcome, damage, death flag and MP loss come from the parallel arrays at the
 * same index. It closes with the attacker's return step, chosen from the last entry's outcome. Two
 * constructors add protector handling: one moves a protected target's damage onto a SuperAction94
 * hit on the protector, and the other sends shielded hits to newhuwei or the protective boxing
 * overload.
 */
package battle.script;

import battle.Battle;
import battle.BattleCam;
import battle.DamageShow;
import battle.Role;
import battle.ShowConnect;
import battle.Tools;
import battle.effect2.ZData;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction1;
import battle.superaction.SuperAction10;
import battle.superaction.SuperAction16;
import battle.superaction.SuperAction2;
import battle.superaction.SuperAction24;
import battle.superaction.SuperAction25;
import battle.superaction.SuperAction26;
import battle.superaction.SuperAction3;
import battle.superaction.SuperAction39;
import battle.superaction.SuperAction4;
import battle.superaction.SuperAction5;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction81;
import battle.superaction.SuperAction9;
import battle.superaction.SuperAction93;
import battle.superaction.SuperAction94;
import battle.superaction.SuperAction97;

import torleNia.ImageManage;

import java.io.ByteArrayOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import main.GameManage;
import other.GameConfig;

import melviRa.Triangle;

import jalteRen.GameDataOutputStream;

/**
 * 狂暴攻击剧本
 */
public class Script7 extends Script {

	/**
	 * Set to 7 by every constructor, the same value getScriptNo returns.
	 */
	public final int scriptNo;

	/**
	 * Plain berserk attack with no protector. role1 is the attacker's key; role2, state1, state2,
	 * damageValue, isDied and mpdamage are parallel per-target arrays read at the same index, so
	 * each must be at least as long as role2. state2 and isDied must also be non-empty, because
	 * the closing step reads their last element. The attacker must be in htRole, since its weapon
	 * and side are read without a null check.
	 */
	public Script7(Vector vecScript, Hashtable htRole, Vector vecRun,
			Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam,
			ImageManage effImgManage, DamageShow damageShow, int role1,
			int[] role2, byte[] state1, byte[] state2, int[] damageValue,
			boolean[] isDied, short[] mpdamage) {
		// vecRole, vecSuperAction and vecScriptRun used below are not declared here, so they come
		// from the base class that this call sets up.
		super(vecScript);
		scriptNo = 7;
		// htRole is keyed by String, so the int key goes through String.valueOf; a key of 12 is
		// looked up as "12".
		BattleRoleConnect battleRole1 = (BattleRoleConnect) htRole.get(String
				.valueOf(role1));
		BattleRoleConnect battleRole2[] = new BattleRoleConnect[role2.length];
		// The attacker key goes first, then each target key in role2 order; a repeated target key
		// is added again.
		vecRole.addElement(new Integer(role1));
		for (int i = 0; i < role2.length; i++) {
			vecRole.addElement(new Integer(role2[i]));
		}
		// Added before the per-target loop, so the camera and label steps sit at the front of the
		// queue.
		vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam,
				(ShowConnect) battleRole1));// 1对1战斗镜头
		vecSuperAction.addElement(new SuperAction81(vecSuperAction,
				effImgManage, "狂暴", vecScriptRun, vecUnSortShow, battleRole1));
		for (int i = 0; i < battleRole2.length; i++) {
			battleRole2[i] = (BattleRoleConnect) htRole.get(String
					.valueOf(role2[i]));

			// 找不到目标人物时向服务器上报诊断信息
			if(battleRole2[i] == null){
				// Packet type 2 carries the missing key, the number of entries in htRole and then
				// each entry's getKey, so the report lists what the table held at that moment.
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(baos);
				
				try {
					gdos.writeByte(2);
					gdos.writeInt(role2[i]);
				
					gdos.writeInt(htRole.size());
					// Each value is cast to Role, so a value of another type would throw here; the
					// catch below only prints the trace.
					Enumeration e = htRole.elements();
					while(e.hasMoreElements()){
						gdos.writeInt(((Role) e.nextElement()).getKey());
					}
				
					byte[] array = baos.toByteArray();
					GameManage.net.sendData(GameConfig.ACOM_BATTLEEXCEPTION,
							array);
					// Streams are closed after sending. A failure anywhere in this block is
					// printed, and the loop carries on to the next report.
					baos.close();
					gdos.close();
				
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			
			// Second report for the same missing target: type 4 with a UTF text that puts
			// Battle.absize and Battle.abhtsize beside the current htRole size.
			if(battleRole2[i] == null){
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(baos);
				
				try {
					gdos.writeByte(4);
					gdos.writeUTF("进游戏服务器发送数量 "+Battle.absize+" 人物表数量  "+Battle.abhtsize+" 出异常当前人物表数量  "+htRole.size());
					
					byte[] array = baos.toByteArray();
					GameManage.net.sendData(GameConfig.ACOM_BATTLEEXCEPTION,
							array);
					baos.close();
					gdos.close();
				
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			
			// Third report, type 4 again, carrying Battle.buffer's toString; it is sent only when
			// that buffer exists.
			if(battleRole2[i] == null && Battle.buffer != null){
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(baos);
				
				try {
					gdos.writeByte(4);
					gdos.writeUTF("Battle.buffer :"+Battle.buffer.toString());
					
					byte[] array = baos.toByteArray();
					GameManage.net.sendData(GameConfig.ACOM_BATTLEEXCEPTION,
							array);
					baos.close();
					gdos.close();
				
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			
			// After reporting, the missing target gets no steps, but the closing step below still
			// reads the last array entries, even if they belong to this target.
			if (battleRole2[i] == null) {
				continue;
			}
			// Weapon codes 0, 1, 2–3 and 7–9 pick the approach and strike; any other code adds
			// nothing for this target.
			switch (battleRole1.getWeapon()) {
			case 0:// 拳
				boxing(vecRun, vecSortShow, vecUnSortShow, battleRole1,
						battleRole2[i], effImgManage, damageShow, state1[i],
						state2[i], damageValue[i], isDied[i], mpdamage[i]);
				break;
			case 1:// 匕首
				dagger(vecRun, vecSortShow, vecUnSortShow, battleRole1,
						battleRole2[i], effImgManage, damageShow, state1[i],
						state2[i], damageValue[i], isDied[i], mpdamage[i]);
				break;
			case 2:// 单手剑.双手剑(攻防兼备)
			case 3:
				sword(vecRun, vecSortShow, vecUnSortShow, battleRole1,
						battleRole2[i], effImgManage, damageShow, state1[i],
						state2[i], damageValue[i], isDied[i], mpdamage[i]);
				break;
			case 7: // 法杖
			case 8:
			case 9:// 法杖
				wand(vecRun, vecSortShow, vecUnSortShow, battleRole1,
						battleRole2[i], effImgManage, damageShow, state1[i],
						state2[i], damageValue[i], isDied[i], mpdamage[i]);
				break;
			}
		}
		// The attacker's return step is chosen from the last entry of state2 and isDied only, not
		// from every target. A last state outside 0–5 adds no return step.
		if (battleRole1.getSiteDirect() == 0) {
			switch (state2[state2.length - 1]) {
			case 0:// 血
			case 1:// 防
			case 2:// 躲
			case 4:// 反
			case 5:// 挡
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,
						vecSortShow, vecScriptRun, battleRole1, effImgManage,
						12));
				// The mask reads the body as 0–255 before the 35–58 test, so on side 0 those
				// bodies also get SuperAction97 after SuperAction3; side 1 never does.
				if(((battleRole1.getBody() & 0xff)>= 35 && (battleRole1.getBody() & 0xFF) <= 58))
				{
					vecSuperAction.addElement(new SuperAction97(vecSuperAction, vecSortShow, vecScriptRun, battleRole1, effImgManage, 12));
				}
				break;
			case 3:// 死
				// With a last state of 3, the attacker returns only when isDied for that entry is
				// false.
				if (!isDied[isDied.length - 1]) {
					vecSuperAction.addElement(new SuperAction3(vecSuperAction,
							vecSortShow, vecScriptRun, battleRole1,
							effImgManage, 12));
					if(((battleRole1.getBody() & 0xff)>= 35 && (battleRole1.getBody() & 0xFF) <= 58))
					{
						vecSuperAction.addElement(new SuperAction97(vecSuperAction, vecSortShow, vecScriptRun, battleRole1, effImgManage, 12));
					}
				}
				break;
			}
		} else if (battleRole1.getSiteDirect() == 1) {
			switch (state2[state2.length - 1]) {
			case 0:// 血
			case 1:// 防
			case 2:// 躲
			case 4:// 反
			case 5:// 挡
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,
						vecSortShow, vecScriptRun, battleRole1, effImgManage,
						12));
				break;
			case 3:// 死
				if (!isDied[isDied.length - 1]) {
					vecSuperAction.addElement(new SuperAction3(vecSuperAction,
							vecSortShow, vecScriptRun, battleRole1,
							effImgManage, 12));
				}
				break;
			}
		}
	}

	/**
	 * Variant whose role3 array gives, per index, a protector key or 0 for none. For a non-zero
	 * entry the constructor writes into the caller's isDied and state2 arrays. The target's own
	 * strike is then built as a state 4 outcome with no death and zero damage, while the
	 * protector's hit carries the real figures. role3 must be at least as long as role2, and
	 * state2 and isDied at least as long as role3.
	 */
	public Script7(Vector vecScript, Hashtable htRole, Vector vecRun,
			Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam,
			ImageManage effImgManage, DamageShow damageShow, int role1,
			int[] role2, byte[] state1, byte[] state2, int[] damageValue,
			boolean[] isDied, short[] mpdamage, int[] role3) {// 可以反弹,保护
		super(vecScript);
		scriptNo = 7;

		BattleRoleConnect battleRole1 = (BattleRoleConnect) htRole.get(String
				.valueOf(role1));
		BattleRoleConnect battleRole2[] = new BattleRoleConnect[role2.length];
		BattleRoleConnect battleRole3[] = new BattleRoleConnect[role3.length];
		vecRole.addElement(new Integer(role1));
		for (int i = 0; i < role2.length; i++) {
			vecRole.addElement(new Integer(role2[i]));
		}
		boolean[] role3die = new boolean[role3.length];
		for (int i = 0; i < role3.length; i++) {
			// Zero means no protector at this index; such entries keep their own state, death flag
			// and damage.
			if (role3[i] != 0) {
				battleRole3[i] = (BattleRoleConnect) htRole.get(String
						.valueOf(role3[i]));
				// Saved before isDied is cleared, so SuperAction94 below still gets the real death
				// flag.
				role3die[i] = isDied[i];
				isDied[i] = false;
				vecRole.addElement(new Integer(role3[i]));
				// Because state2 is overwritten here, a protected last entry makes the closing
				// switch take its case 4 branch.
				state2[i] = 4;
			}

		}
		vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam,
				(ShowConnect) battleRole1));// 1对1战斗镜头

		vecSuperAction.addElement(new SuperAction81(vecSuperAction,
				effImgManage, "狂暴", vecScriptRun, vecUnSortShow, battleRole1));

		for (int i = 0; i < battleRole2.length; i++) {
			battleRole2[i] = (BattleRoleConnect) htRole.get(String
					.valueOf(role2[i]));
			// Unlike the first constructor, a missing target is skipped with no report sent.
			if (battleRole2[i] == null) {
				continue;
			}
			// When a protector stands in, the damage given to the target's strike is 0, and
			// damageValue[i] goes to the protector step instead.
			switch (battleRole1.getWeapon()) {
			case 0:// 拳
				boxing(vecRun, vecSortShow, vecUnSortShow, battleRole1,
						battleRole2[i], effImgManage, damageShow, state1[i],
						state2[i], role3[i] != 0 ? 0 : damageValue[i], isDied[i], mpdamage[i]);
				break;
			case 1:// 匕首
				dagger(vecRun, vecSortShow, vecUnSortShow, battleRole1,
						battleRole2[i], effImgManage, damageShow, state1[i],
						state2[i], role3[i] != 0 ? 0 : damageValue[i], isDied[i], mpdamage[i]);
				break;
			case 2:// 单手剑.双手剑(攻防兼备)
			case 3:
				sword(vecRun, vecSortShow, vecUnSortShow, battleRole1,
						battleRole2[i], effImgManage, damageShow, state1[i],
						state2[i], role3[i] != 0 ? 0 : damageValue[i], isDied[i], mpdamage[i]);
				break;
			case 7: // 法杖
			case 8:
			case 9:// 法杖
				wand(vecRun, vecSortShow, vecUnSortShow, battleRole1,
						battleRole2[i], effImgManage, damageShow, state1[i],
						state2[i], role3[i] != 0 ? 0 : damageValue[i], isDied[i], mpdamage[i]);
				break;
			}
			// The protector hit is queued after the target's strike. It pits the attacker against
			// battleRole3 with the target's state1, a fixed state of 2, the real damage and the
			// saved death flag; orderType comes from the base class.
			if (role3[i] != 0) {
				vecSuperAction.addElement(new SuperAction94(vecSuperAction,
						vecRun, vecSortShow, vecUnSortShow, vecScriptRun,
						battleRole1, battleRole3[i], effImgManage, damageShow,
						state1[i], (byte) 2, damageValue[i], role3die[i],
						orderType, null, mpdamage[i], 0, 0));
			}
		}

		if (battleRole1.getSiteDirect() == 0) {
			switch (state2[state2.length - 1]) {
			case 0:// 血
			case 1:// 防
			case 2:// 躲
			case 4:// 反
			case 5:// 挡
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,
						vecSortShow, vecScriptRun, battleRole1, effImgManage,
						12));
				if(((battleRole1.getBody() & 0xff)>= 35 && (battleRole1.getBody() & 0xFF) <= 58))
				{
					vecSuperAction.addElement(new SuperAction97(vecSuperAction, vecSortShow, vecScriptRun, battleRole1, effImgManage, 12));
				}
				
				break;
			case 3:// 死
				if (!isDied[isDied.length - 1]) {
					vecSuperAction.addElement(new SuperAction3(vecSuperAction,
							vecSortShow, vecScriptRun, battleRole1,
							effImgManage, 12));
					if(((battleRole1.getBody() & 0xff)>= 35 && (battleRole1.getBody() & 0xFF) <= 58))
					{
						vecSuperAction.addElement(new SuperAction97(vecSuperAction, vecSortShow, vecScriptRun, battleRole1, effImgManage, 12));
					}
				}
				break;
			}
		} else if (battleRole1.getSiteDirect() == 1) {
			switch (state2[state2.length - 1]) {
			case 0:// 血
			case 1:// 防
			case 2:// 躲
			case 4:// 反
			case 5:// 挡
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,
						vecSortShow, vecScriptRun, battleRole1, effImgManage,
						12));
				break;
			case 3:// 死
				if (!isDied[isDied.length - 1]) {
					vecSuperAction.addElement(new SuperAction3(vecSuperAction,
							vecSortShow, vecScriptRun, battleRole1,
							effImgManage, 12));
				}
				break;
			}
		}
	}

	/**
	 * Variant with a shield flag per hit. role2, role3, state1, state2, damageValue, isDied,
	 * mpdamage, shield and huisDied are parallel by index, and role3 must be at least as long as
	 * role2 because every index looks up its protector. An unshielded hit (shield 0) uses the
	 * plain weapon method with isDied. A shielded hit takes the protector path with huisDied: the
	 * boxing overload for fists, newhuwei for the other listed weapons.
	 */
	public Script7(Vector vecScript, Hashtable htRole, Vector vecRun,
			Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam,
			ImageManage effImgManage, DamageShow damageShow, int role1,
			int[] role2, int[] role3, byte[] state1, byte[] state2,
			int[] damageValue, boolean[] isDied, short[] mpdamage,
			byte[] shield, boolean[] huisDied) {// 无返击,可保护
		super(vecScript);
		scriptNo = 7;
		BattleRoleConnect battleRole1 = (BattleRoleConnect) htRole.get(String
				.valueOf(role1));
		BattleRoleConnect battleRole2[] = new BattleRoleConnect[role2.length];
		BattleRoleConnect battleRole3[] = new BattleRoleConnect[role3.length];
		vecRole.addElement(new Integer(role1));
		for (int i = 0; i < role2.length; i++) {
			vecRole.addElement(new Integer(role2[i]));
		}
		for (int i = 0; i < role3.length; i++) {
			// Every protector key is recorded, including zeros and repeats.
			vecRole.addElement(new Integer(role3[i]));
		}
		vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam,
				(ShowConnect) battleRole1));// 1对1战斗镜头
		vecSuperAction.addElement(new SuperAction81(vecSuperAction,
				effImgManage, "狂暴", vecScriptRun, vecUnSortShow, battleRole1));
		// 上一次处理的目标与保护者,用于判断是否为同一组
		int roleno = -1;
		// Both start at -1, so the first entry counts as a repeat only when both of its keys are
		// -1.
		int role3no = -1;

		for (int i = 0; i < battleRole2.length; i++) {
			battleRole2[i] = (BattleRoleConnect) htRole.get(String
					.valueOf(role2[i]));
			battleRole3[i] = (BattleRoleConnect) htRole.get(String
					.valueOf(role3[i]));
			// Both lookups happen before this check. A skipped target also leaves roleno and
			// role3no unchanged, because their update sits after the switch.
			if (battleRole2[i] == null) {
				continue;
			}
			switch (battleRole1.getWeapon()) {
			case 0:// 拳
				if (shield[i] == 0) {
					boxing(vecRun, vecSortShow, vecUnSortShow, battleRole1,
							battleRole2[i], effImgManage, damageShow,
							state1[i], state2[i], damageValue[i], isDied[i],
							mpdamage[i]);
				} else {
					// isback is false when the next entry names the same target and protector, so
					// the protector returns only after the last hit of such a run. For role2
					// {5,5,8} and role3 {9,9,9}: index 0 gets isback false and isnamerole false,
					// so the protector runs in and stays. Index 1 gets isback true and isnamerole
					// true, so it is struck without a new run-in and then returns. Index 2 starts
					// fresh.
					boolean isback = true;
					if (i < role2.length - 1 && role2[i] == role2[i + 1]
							&& role3[i] == role3[i + 1])
						isback = false;
					// isnamerole is true when the previously handled entry had the same target and
					// protector, which suppresses the protector's run-in.
					boxing(vecRun, vecSortShow, vecUnSortShow, vecScriptRun,
							battleRole1, battleRole2[i], battleRole3[i],
							effImgManage, damageShow, state1[i], state2[i],
							damageValue[i], huisDied[i], mpdamage[i], shield[i],
							battleCam, new ZData[0], roleno == role2[i]
									&& role3no == role3[i], isback);
				}
				break;
			case 1:// 匕首
				if (shield[i] == 0) {
					dagger(vecRun, vecSortShow, vecUnSortShow, battleRole1,
							battleRole2[i], effImgManage, damageShow,
							state1[i], state2[i], damageValue[i], isDied[i],
							mpdamage[i]);
				} else {
					boolean isback = true;
					if (i < role2.length - 1 && role2[i] == role2[i + 1]
							&& role3[i] == role3[i + 1])
						isback = false;
					// Same protector path as the fist case, but through newhuwei, which gives the
					// approach 12 instead of 22 and adds no SuperAction97 on the protector's
					// death.
					newhuwei(vecRun, vecSortShow, vecUnSortShow, vecScriptRun,
							battleRole1, battleRole2[i], battleRole3[i],
							effImgManage, damageShow, state1[i], state2[i],
							damageValue[i], huisDied[i], mpdamage[i],
							shield[i], battleCam, new ZData[0], roleno == role2[i]
									&& role3no == role3[i], isback);
				}
				break;
			case 2:// 单手剑.双手剑(攻防兼备)
			case 3:
				if (shield[i] == 0) {
					sword(vecRun, vecSortShow, vecUnSortShow, battleRole1,
							battleRole2[i], effImgManage, damageShow,
							state1[i], state2[i], damageValue[i], isDied[i],
							mpdamage[i]);
				} else {
					boolean isback = true;
					if (i < role2.length - 1 && role2[i] == role2[i + 1]
							&& role3[i] == role3[i + 1])
						isback = false;
					newhuwei(vecRun, vecSortShow, vecUnSortShow, vecScriptRun,
							battleRole1, battleRole2[i], battleRole3[i],
							effImgManage, damageShow, state1[i], state2[i],
							damageValue[i], huisDied[i], mpdamage[i],
							shield[i], battleCam, new ZData[0], roleno == role2[i]
									&& role3no == role3[i], isback);
				}
				break;
			case 7: // 法杖
			case 8:
			case 9:// 法杖
				if (shield[i] == 0) {
					wand(vecRun, vecSortShow, vecUnSortShow, battleRole1,
							battleRole2[i], effImgManage, damageShow,
							state1[i], state2[i], damageValue[i], isDied[i],
							mpdamage[i]);
				} else {
					boolean isback = true;
					if (i < role2.length - 1 && role2[i] == role2[i + 1]
							&& role3[i] == role3[i + 1])
						isback = false;
					newhuwei(vecRun, vecSortShow, vecUnSortShow, vecScriptRun,
							battleRole1, battleRole2[i], battleRole3[i],
							effImgManage, damageShow, state1[i], state2[i],
							damageValue[i], huisDied[i], mpdamage[i],
							shield[i], battleCam, new ZData[0], roleno == role2[i]
									&& role3no == role3[i], isback);
				}

				break;
			}

			// Both keys are stored as ints, so the next iteration recognises a repeated pair for
			// any key value.
			roleno = role2[i];
			role3no = role3[i];
		}
		// The return step reads the last entries of state2 and isDied, not huisDied, even when the
		// last hit was shielded.
		if (battleRole1.getSiteDirect() == 0) {
			switch (state2[state2.length - 1]) {
			case 0:// 血
			case 1:// 防
			case 2:// 躲
			case 4:// 反
			case 5:// 挡
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,
						vecSortShow, vecScriptRun, battleRole1, effImgManage,
						12));
				if(((battleRole1.getBody() & 0xff)>= 35 && (battleRole1.getBody() & 0xFF) <= 58))
				{
					vecSuperAction.addElement(new SuperAction97(vecSuperAction, vecSortShow, vecScriptRun, battleRole1, effImgManage, 12));
				}
				break;
			case 3:// 死
				if (!isDied[isDied.length - 1]) {
					vecSuperAction.addElement(new SuperAction3(vecSuperAction,
							vecSortShow, vecScriptRun, battleRole1,
							effImgManage, 12));
					if(((battleRole1.getBody() & 0xff)>= 35 && (battleRole1.getBody() & 0xFF) <= 58))
					{
						vecSuperAction.addElement(new SuperAction97(vecSuperAction, vecSortShow, vecScriptRun, battleRole1, effImgManage, 12));
					}
				}
				break;
			}
		} else if (battleRole1.getSiteDirect() == 1) {
			switch (state2[state2.length - 1]) {
			case 0:// 血
			case 1:// 防
			case 2:// 躲
			case 4:// 反
			case 5:// 挡
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,
						vecSortShow, vecScriptRun, battleRole1, effImgManage,
						12));
				break;
			case 3:// 死
				if (!isDied[isDied.length - 1]) {
					vecSuperAction.addElement(new SuperAction3(vecSuperAction,
							vecSortShow, vecScriptRun, battleRole1,
							effImgManage, 12));
				}
				break;
			}
		}
	}

	/**
	 * Fist approach and strike for one unprotected target: SuperAction10 moves the attacker to a
	 * spot beside the target, then SuperAction2 performs the hit with the given outcome, damage,
	 * death flag and MP loss. On side 0 the spot is the target's x less 30 and its mid-height less
	 * 37, shifted by a per-body offset. Dodge and death use a spot 10 smaller on both axes. The
	 * per-body offsets are not used on side 1.
	 */
	private void boxing(Vector vecRun, Vector vecSortShow,
			Vector vecUnSortShow, BattleRoleConnect battleRole1,
			BattleRoleConnect battleRole2, ImageManage effImgManage,
			DamageShow damageShow, byte state1, byte state2, int damage,
			boolean isDied, short mpdamage) {
		// 按体型微调出手位置
		short offy = 0;
		short offx = 0;
		// Offsets depend on the raw body value and the outcome. Bodies outside the listed ranges,
		// and state 3 with a body outside 35–46, keep 0,0.
		switch (state2) {
		case 0:// 血
		case 1:// 防
		case 4:// 反
		case 5:// 挡
			if (battleRole1.getBody() >= 35 && battleRole1.getBody() <= 38) {
				offy = 0;
				offx = -12;
			} else if (battleRole1.getBody() >= 39 && battleRole1.getBody() <= 42) {
				offy = -5;
				offx = -16;
			} else if (battleRole1.getBody() >= 43 && battleRole1.getBody() <= 46) {
				offy = 0;
				offx = -16;
			} else if (battleRole1.getBody() >= 7 && battleRole1.getBody() <= 10) {
				offy = 3;
				offx = 3;
			} else if (battleRole1.getBody() >= 11 && battleRole1.getBody() <= 14) {
				offy = 3;
				offx = 3;
			} else if (battleRole1.getBody() >= 15 && battleRole1.getBody() <= 18) {
				offy = -6;
				offx = 5;
			} else if (battleRole1.getBody() >= 23 && battleRole1.getBody() <= 26) {
				offy = 8;
				offx = 8;
			} else if (battleRole1.getBody() >= 27 && battleRole1.getBody() <= 30) {
				offy = 5;
				offx = 5;
			} else if (battleRole1.getBody() >= 31 && battleRole1.getBody() <= 34) {
				offy = 0;
				offx = 0;
			}
			break;
		case 2:// 躲
			if (battleRole1.getBody() >= 35 && battleRole1.getBody() <= 38) {
				offy = 5;
				offx = -2;
			} else if (battleRole1.getBody() >= 39 && battleRole1.getBody() <= 42) {
				offy = 7;
				offx = -8;
			} else if (battleRole1.getBody() >= 43 && battleRole1.getBody() <= 46) {
				offy = 7;
				offx = -10;
			} else if (battleRole1.getBody() >= 7 && battleRole1.getBody() <= 10) {
				offy = 5;
				offx = 10;
			} else if (battleRole1.getBody() >= 11 && battleRole1.getBody() <= 14) {
				offy = 10;
				offx = 10;
			} else if (battleRole1.getBody() >= 15 && battleRole1.getBody() <= 18) {
				offy = 5;
				offx = 10;
			} else if (battleRole1.getBody() >= 23 && battleRole1.getBody() <= 26) {
				offy = 5;
				offx = 10;
			} else if (battleRole1.getBody() >= 27 && battleRole1.getBody() <= 34) {
				offy = 8;
				offx = 10;
			}
			break;
		case 3:// 死
			if (battleRole1.getBody() >= 35 && battleRole1.getBody() <= 38) {
				offy = 11;
				offx = -7;
			} else if (battleRole1.getBody() >= 39 && battleRole1.getBody() <= 42) {
				offy = 8;
				offx = -13;
			} else if (battleRole1.getBody() >= 43 && battleRole1.getBody() <= 46) {
				offy = 8;
				offx = -13;
			}
			break;
		}
		if (battleRole1.getSiteDirect() == 0) {
			switch (state2) {
			case 0:// 血
			case 1:// 防
			case 4:// 反
			case 5:// 挡
				// Example: body 40, state 0, target at (200,100) with height 60. offx is -16 and
				// offy is -5, giving x = 200-30-16 = 154 and y = 100+30-37-5 = 88.
				vecSuperAction.addElement(new SuperAction10(vecSuperAction,
						vecSortShow, vecScriptRun, battleRole1, effImgManage,
						12, battleRole2.getX() - 30 + offx, battleRole2.getY()
								+ (battleRole2.getHeight() >> 1) - 37 + offy, 0, 30));
				break;
			case 2:// 躲
			case 3:// 死
				vecSuperAction.addElement(new SuperAction10(vecSuperAction,
						vecSortShow, vecScriptRun, battleRole1, effImgManage,
						12, battleRole2.getX() - 40 + offx, battleRole2.getY()
								+ (battleRole2.getHeight() >> 1) - 47 + offy, 0, 30));
				break;
			}
		} else if (battleRole1.getSiteDirect() == 1) {
			switch (state2) {
			case 0:// 血
			case 1:// 防
			case 4:// 反
			case 5:// 挡
				// On side 1, x is the target's x plus its width plus 16 (plus 36 on dodge or
				// death), and y is its mid-height less 4 (plus 6 on dodge or death).
				vecSuperAction.addElement(new SuperAction10(vecSuperAction,
						vecSortShow, vecScriptRun, battleRole1, effImgManage,
						12, battleRole2.getX() + battleRole2.getWidth() + 16,
						battleRole2.getY() + (battleRole2.getHeight() >> 1) - 4,
						16, 38));
				break;
			case 2:// 躲
			case 3:// 死
				vecSuperAction.addElement(new SuperAction10(vecSuperAction,
						vecSortShow, vecScriptRun, battleRole1, effImgManage,
						12, battleRole2.getX() + battleRole2.getWidth() + 36,
						battleRole2.getY() + (battleRole2.getHeight() >> 1) + 6,
						16, 38));
				break;
			}
		}
		// The strike is added for every state. For a state that no switch above handled, no
		// approach move comes before it.
		vecSuperAction.addElement(new SuperAction2(vecSuperAction, vecRun,
				vecSortShow, vecUnSortShow, vecScriptRun, battleRole1,
				battleRole2, effImgManage, damageShow, state1, state2, damage,
				isDied, (byte) 12, new ZData[0], mpdamage));
	}

	/**
	 * Protector path for a shielded hit. The attacker moves part way toward its usual stand spot
	 * beside the target, and SuperAction25 is queued for it. The camera switches to the protector,
	 * which may run to a point derived from the attacker's new position, and the strike is built
	 * against the protector with skill 33 through generalAttack. If the protector survives, states
	 * 2, 3 and 6 send it back with SuperAction93 when isback is set, and state 4 adds
	 * SuperAction39. If it dies with state 3, SuperAction3 is queued for it.
	 */
	private void newhuwei(Vector vecRun, Vector vecSortShow,
			Vector vecUnSortShow, Vector vecScriptRun,
			BattleRoleConnect battleRole1, BattleRoleConnect battleRole2,
			BattleRoleConnect battleRole3, ImageManage effImgManage,
			DamageShow damageShow, byte state1, byte state2, int damage,
			boolean isDied, short mpdamage, byte shield, BattleCam battleCam,
			ZData[] zdata, boolean isnamerole, boolean isback) {
		// Run speed handed to the protector's SuperAction1.
		int speed = 20;

		// 得到人物跑到外面来
		int targetX = 0;
		int targetY = 0;

		// Fixed at 33, so generalAttack always picks SuperAction16 and both run-target helpers
		// take their skill-33 branches.
		byte skill = 33;
		int d, angle;
		// d is the distance from the attacker to its usual stand spot (target x less attacker
		// width less 14, target mid-height less 37), minus 30. The new point is the attacker's
		// position less Triangle's cos and sin of the angle from that spot, taken with d. If the
		// side is neither 0 nor 1, the point stays 0,0.
		if (battleRole1.getSiteDirect() == 0) {
			d = Tools.pointDistance(
					battleRole1.getX(),
					battleRole1.getY(),
					battleRole2.getX() - (battleRole1.getWidth() + 14),
					battleRole2.getY() + (battleRole2.getHeight() >> 1) - 37) - 30;
			angle = Triangle.angle(battleRole2.getX()
					- (battleRole1.getWidth() + 14), battleRole2.getY()
					+ (battleRole2.getHeight() >> 1) - 37, battleRole1.getX(),
					battleRole1.getY());
			targetX = battleRole1.getX() - Triangle.cos(angle, d);
			targetY = battleRole1.getY() - Triangle.sin(angle, d);
		} else {
			if (battleRole1.getSiteDirect() == 1) {
				// Side 1 uses a spot past the target's x plus width by the attacker's width plus
				// 14, with half the target height subtracted and 37 added, the opposite signs of
				// side 0.
				d = Tools.pointDistance(
						battleRole1.getX(),
						battleRole1.getY(),
						battleRole2.getX()
								+ battleRole2.getWidth()
								+ (battleRole1.getWidth() + 14),
						battleRole2.getY() - (battleRole2.getHeight() >> 1) + 37) - 30;
				angle = Triangle.angle(battleRole2.getX()
						+ battleRole2.getWidth()
						+ (battleRole1.getWidth() + 14), battleRole2.getY()
						- (battleRole2.getHeight() >> 1) + 37,
						battleRole1.getX(), battleRole1.getY());
				targetX = battleRole1.getX() - Triangle.cos(angle, d);
				targetY = battleRole1.getY() - Triangle.sin(angle, d);
			}
		}
		vecSuperAction.addElement(new SuperAction10(vecSuperAction, vecSortShow,
				vecScriptRun, battleRole1, effImgManage, 12, targetX, targetY, 0,
				30));
		vecSuperAction.addElement(new SuperAction25(vecSuperAction, vecRun,
				battleRole1));
		vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam,
				(ShowConnect) battleRole3));// 1对1战斗镜头
		vecSuperAction.addElement(new SuperAction24(vecSuperAction, vecUnSortShow,
				battleRole3, effImgManage));

		// Both helpers read the attacker's new point, so they must run after targetX and targetY
		// are set. Example with the protector on side 0, width 40, height 60, and point (100,100):
		// the run target is (100-40-16, 100-30+4) = (44,74).
		int runTargetX = getRunTargetX(battleRole1, battleRole3, targetX, skill);
		int runTargetY = getRunTargetY(battleRole1, battleRole3, targetY, skill);
		// Skipped when the previous entry had the same target and protector, because the protector
		// is already in place. A side other than 0 or 1 also adds no run.
		if (!isnamerole) {
			if (battleRole3.getSiteDirect() == 0) {

				vecSuperAction.addElement(new SuperAction1(vecSuperAction,
						vecSortShow, vecScriptRun, battleRole3, effImgManage,
						speed, runTargetX, runTargetY));
			} else {
				if (battleRole3.getSiteDirect() == 1) {
					vecSuperAction.addElement(new SuperAction1(vecSuperAction,
							vecSortShow, vecScriptRun, battleRole3,
							effImgManage, speed, runTargetX, runTargetY));
				}
			}
		}
		// The camera frames the attacker and the protector together, using the protector's stand
		// value.
		vecSuperAction
				.addElement(new SuperAction57(vecSuperAction, battleCam,
						(ShowConnect) battleRole1, 8, battleRole3, battleRole3
								.getStand()));
		vecSuperAction.addElement(new SuperAction26(vecSuperAction, vecRun,
				battleRole1, battleRole3, battleRole3.getStand()));
		// The protector is passed in the defender slot, so the strike and its damage land on
		// battleRole3.
		generalAttack(vecRun, vecSortShow, vecUnSortShow, battleRole1,
				battleRole3, effImgManage, damageShow, damage, state1, state2,
				skill, isDied, zdata);

		// isDied here is the huisDied entry from the constructor. States 0, 1 and 5, and any state
		// not listed, add no follow-up.
		if (!isDied) {
			switch (state2) {
			case 2:
			case 3:
			case 6:
				if (isback)
					vecSuperAction.addElement(new SuperAction93(vecSuperAction,
							vecSortShow, vecScriptRun, battleRole1, battleRole3,
							effImgManage, runTargetX, runTargetY));
				break;
			case 4:
				vecSuperAction.addElement(new SuperAction39(vecSuperAction,
						vecSortShow, vecScriptRun, battleRole1, battleRole3,
						effImgManage, skill));
				break;
			}
		} else {
			switch (state2) {
			case 3:
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,
						vecSortShow, vecScriptRun, battleRole3, effImgManage,
						12));
				break;
			}
		}
	}

	/**
	 * Gives the y the protector runs to, from the attacker's point targetY, the protector's side
	 * and the skill. On side 1 it subtracts half the protector's height and adds 37, 42 or 32 by
	 * weapon for the weapon-skill set, 32 for skill 33, and 42 for skills 8 and 34. On side 0 it
	 * adds 4 in every listed case. Any other skill, weapon or side returns 0.
	 */
	private int getRunTargetY(BattleRoleConnect battleRole1,
			BattleRoleConnect battleRole3, int targetY, byte skill) {
		int runTargetY = 0;
		if (battleRole3.getSiteDirect() == 1) {
			if (skill == 31 || skill == 17 || skill == 7 || skill == 9
					|| skill == 47 || skill == 49) {
				switch (battleRole1.getWeapon()) {
				case 0:// 拳
					runTargetY = targetY
							- (battleRole3.getHeight() >> 1) + 37;
					break;
				case 1:// 匕首
					runTargetY = targetY
							- (battleRole3.getHeight() >> 1) + 42;
					break;
				case 2:// 单手剑
				case 3:// 双手剑
				case 7: // 法杖
				case 8:
				case 9:
					runTargetY = targetY
							- (battleRole3.getHeight() >> 1) + 32;
					break;
				}
			} else {
				if (skill == 33) {

					runTargetY = targetY
							- (battleRole3.getHeight() >> 1) + 32;
				} else {
					if (skill == 8 || skill == 34) {
						runTargetY = targetY
								- (battleRole3.getHeight() >> 1) + 42;
					}
				}
			}
		} else {
			if (battleRole3.getSiteDirect() == 0) {

				if (skill == 31 || skill == 17 || skill == 7 || skill == 9
						|| skill == 47 || skill == 49) {
					switch (battleRole1.getWeapon()) {
					case 0:// 拳
						runTargetY = targetY
								- (battleRole3.getHeight() >> 1) + 4;
						break;
					case 1:// 匕首
						runTargetY = targetY
								- (battleRole3.getHeight() >> 1) + 4;
						break;
					case 2:// 单手剑
					case 3:// 双手剑
					case 7: // 法杖
					case 8:
					case 9:
						runTargetY = targetY
								- (battleRole3.getHeight() >> 1) + 4;
						break;

					}
				} else {
					if (skill == 33) {

						runTargetY = targetY
								- (battleRole3.getHeight() >> 1) + 4;
					} else {
						if (skill == 8 || skill == 34) {
							runTargetY = targetY
									- (battleRole3.getHeight() >> 1) + 4;
						}
					}
				}
			}
		}
		return runTargetY;
	}

	/**
	 * Gives the x the protector runs to: on side 1 the attacker's point plus 30, on side 0 that
	 * point less the protector's width and 16 (22 for skill 34). Unlisted skills, weapons or sides
	 * return 0. Example: side 1, skill 33 and targetX 120 give 150.
	 */
	private int getRunTargetX(BattleRoleConnect battleRole1,
			BattleRoleConnect battleRole3, int targetX, byte skill) {
		int runTargetX = 0;
		if (battleRole3.getSiteDirect() == 1) {
			if (skill == 31 || skill == 17 || skill == 7 || skill == 9
					|| skill == 47 || skill == 49) {
				switch (battleRole1.getWeapon()) {
				case 0:// 拳
					runTargetX = targetX + 30;
					break;
				case 1:// 匕首
					runTargetX = targetX + 30;
					break;
				case 2:// 单手剑
				case 3:// 双手剑
					runTargetX = targetX + 30;
					break;
				case 7: // 法杖
				case 8:
				case 9:
					runTargetX = targetX + 30;
					break;

				}
			} else {
				if (skill == 33) {

					runTargetX = targetX + 30;
				} else {
					if (skill == 8 || skill == 34) {
						runTargetX = targetX + 30;
					}
				}
			}
		} else {
			if (battleRole3.getSiteDirect() == 0) {
				if (skill == 31 || skill == 17 || skill == 7 || skill == 9
						|| skill == 47 || skill == 49) {
					switch (battleRole1.getWeapon()) {
					case 0:// 拳
						runTargetX = targetX
								- battleRole3.getWidth() - 16;
						break;
					case 1:// 匕首
						runTargetX = targetX
								- battleRole3.getWidth() - 16;
						break;
					case 2:// 单手剑
					case 3:// 双手剑
						runTargetX = targetX
								- battleRole3.getWidth() - 16;
						break;
					case 7: // 法杖
					case 8:
					case 9:
						runTargetX = targetX
								- battleRole3.getWidth() - 16;
						break;

					}
				} else {
					if (skill == 33 || skill == 8) {

						runTargetX = targetX
								- battleRole3.getWidth() - 16;
					} else {
						if (skill == 34) {
							runTargetX = targetX
									- battleRole3.getWidth() - 22;
						}
					}
				}
			}
		}
		return runTargetX;
	}

	/**
	 * Queues the strike against battleRole2 with a fixed value of 14. Skills 31, 17, 7, 9, 47 and
	 * 49 choose the weapon's strike class with zdata: SuperAction2, 4, 5 or 9, matching the fist,
	 * dagger, sword and wand methods. Skill 33 uses SuperAction16 without zdata. Any other skill
	 * or weapon queues nothing, and MP damage is passed in neither branch.
	 */
	private void generalAttack(Vector vecRun, Vector vecSortShow,
			Vector vecUnSortShow, BattleRoleConnect battleRole1,
			BattleRoleConnect battleRole2, ImageManage effImgManage,
			DamageShow damageShow, int damageValue, byte state1, byte state2,
			byte skill, boolean isDied, ZData[] zdata) {
		if (skill == 31 || skill == 17 || skill == 7 || skill == 9
				|| skill == 47 || skill == 49) {
			switch (battleRole1.getWeapon()) {
			case 0:// 拳
				vecSuperAction.addElement(new SuperAction2(vecSuperAction, vecRun,
						vecSortShow, vecUnSortShow, vecScriptRun, battleRole1,
						battleRole2, effImgManage, damageShow, state1, state2,
						damageValue, isDied, (byte) 14, zdata));
				break;
			case 1:// 匕首
				vecSuperAction.addElement(new SuperAction4(vecSuperAction, vecRun,
						vecSortShow, vecUnSortShow, vecScriptRun, battleRole1,
						battleRole2, effImgManage, damageShow, state1, state2,
						damageValue, isDied, (byte) 14, zdata));
				break;
			case 2:// 单手剑
			case 3:// 双手剑
				vecSuperAction.addElement(new SuperAction5(vecSuperAction, vecRun,
						vecSortShow, vecUnSortShow, vecScriptRun, battleRole1,
						battleRole2, effImgManage, damageShow, state1, state2,
						damageValue, isDied, (byte) 14, zdata));
				break;
			case 7: // 法杖
			case 8:
			case 9:
				vecSuperAction.addElement(new SuperAction9(vecSuperAction, vecRun,
						vecSortShow, vecUnSortShow, vecScriptRun, battleRole1,
						battleRole2, effImgManage, damageShow, state1, state2,
						damageValue, isDied, (byte) 14, zdata));
				break;
			}
		} else {
			if (skill == 33) {
				vecSuperAction.addElement(new SuperAction16(vecSuperAction, vecRun,
						vecSortShow, vecUnSortShow, vecScriptRun, battleRole1,
						battleRole2, effImgManage, damageShow, state1, state2,
						damageValue, isDied, (byte) 14));
			}
		}
	}

	/**
	 * Dagger approach followed by SuperAction4. On side 0 a hit uses x -30 and y -42 from the
	 * target's mid-height; dodge or death uses x -48 and y -52. Side 1 matches the fist, and no
	 * per-body offsets apply.
	 */
	private void dagger(Vector vecRun, Vector vecSortShow,
			Vector vecUnSortShow, BattleRoleConnect battleRole1,
			BattleRoleConnect battleRole2, ImageManage effImgManage,
			DamageShow damageShow, byte state1, byte state2, int damage,
			boolean isDied, short mpdamage) {
		if (battleRole1.getSiteDirect() == 0) {
			switch (state2) {
			case 0:// 血
			case 1:// 防
			case 4:// 反
			case 5:// 挡
				vecSuperAction.addElement(new SuperAction10(vecSuperAction,
						vecSortShow, vecScriptRun, battleRole1, effImgManage,
						12, battleRole2.getX() - 30, battleRole2.getY()
								+ (battleRole2.getHeight() >> 1) - 42, 0, 30));
				break;
			case 2:// 躲
			case 3:// 死
				vecSuperAction.addElement(new SuperAction10(vecSuperAction,
						vecSortShow, vecScriptRun, battleRole1, effImgManage,
						12, battleRole2.getX() - 48, battleRole2.getY()
								+ (battleRole2.getHeight() >> 1) - 52, 0, 30));
				break;
			}
		} else {
			if (battleRole1.getSiteDirect() == 1) {
				switch (state2) {
				case 0:// 血
				case 1:// 防
				case 4:// 反
				case 5:// 挡
					vecSuperAction.addElement(new SuperAction10(vecSuperAction,
							vecSortShow, vecScriptRun, battleRole1,
							effImgManage, 12, battleRole2.getX()
									+ battleRole2.getWidth() + 16, battleRole2
									.getY()
									+ (battleRole2.getHeight() >> 1) - 4, 16, 38));
					break;
				case 2:// 躲
				case 3:// 死
					vecSuperAction.addElement(new SuperAction10(vecSuperAction,
							vecSortShow, vecScriptRun, battleRole1,
							effImgManage, 12, battleRole2.getX()
									+ battleRole2.getWidth() + 36, battleRole2
									.getY()
									+ (battleRole2.getHeight() >> 1) + 6, 16, 38));
					break;
				}
			}
		}
		vecSuperAction.addElement(new SuperAction4(vecSuperAction, vecRun,
				vecSortShow, vecUnSortShow, vecScriptRun, battleRole1,
				battleRole2, effImgManage, damageShow, state1, state2,
				damage, isDied, (byte) 12, new ZData[0], mpdamage));
	}

	/**
	 * Sword approach for weapon codes 2 and 3, followed by SuperAction5. Side 0 uses x -30 and y
	 * -32 on hits, and x -40 and y -42 on dodge or death. On side 1, dodge or death uses +26 past
	 * the right edge instead of the dagger's +36.
	 */
	private void sword(Vector vecRun, Vector vecSortShow,
			Vector vecUnSortShow, BattleRoleConnect battleRole1,
			BattleRoleConnect battleRole2, ImageManage effImgManage,
			DamageShow damageShow, byte state1, byte state2, int damage,
			boolean isDied, short mpdamage) {
		if (battleRole1.getSiteDirect() == 0) {
			switch (state2) {
			case 0:// 血
			case 1:// 防
			case 4:// 反
			case 5:// 挡
				vecSuperAction.addElement(new SuperAction10(vecSuperAction,
						vecSortShow, vecScriptRun, battleRole1, effImgManage,
						12, battleRole2.getX() - 30, battleRole2.getY()
								+ (battleRole2.getHeight() >> 1) - 32, 0, 30));
				break;
			case 2:// 躲
			case 3:// 死
				vecSuperAction.addElement(new SuperAction10(vecSuperAction,
						vecSortShow, vecScriptRun, battleRole1, effImgManage,
						12, battleRole2.getX() - 40, battleRole2.getY()
								+ (battleRole2.getHeight() >> 1) - 42, 0, 30));
				break;
			}
		} else {
			if (battleRole1.getSiteDirect() == 1) {
				switch (state2) {
				case 0:// 血
				case 1:// 防
				case 4:// 反
				case 5:// 挡
					if (battleRole2 == null) {
						System.out
								.println(" battleRole2 ==null xxxxxxxxxxxxxxxxxxxxx ");
					}
					vecSuperAction.addElement(new SuperAction10(vecSuperAction,
							vecSortShow, vecScriptRun, battleRole1,
							effImgManage, 12, battleRole2.getX()
									+ battleRole2.getWidth() + 16, battleRole2
									.getY()
									+ (battleRole2.getHeight() >> 1) - 4, 16, 38));
					break;
				case 2:// 躲
				case 3:// 死
					vecSuperAction.addElement(new SuperAction10(vecSuperAction,
							vecSortShow, vecScriptRun, battleRole1,
							effImgManage, 12, battleRole2.getX()
									+ battleRole2.getWidth() + 26, battleRole2
									.getY()
									+ (battleRole2.getHeight() >> 1) + 6, 16, 38));
					break;
				}
			}
		}
		vecSuperAction.addElement(new SuperAction5(vecSuperAction, vecRun, vecSortShow,
				vecUnSortShow, vecScriptRun, battleRole1, battleRole2,
				effImgManage, damageShow, state1, state2, damage, isDied,
				(byte) 12, new ZData[0], mpdamage));
	}

	/**
	 * Wand approach for codes 7–9, followed by SuperAction9. Side 0 matches the sword; on side 1,
	 * dodge or death uses +21 on x and the target's exact mid-height on y.
	 */
	private void wand(Vector vecRun, Vector vecSortShow, Vector vecUnSortShow, BattleRoleConnect battleRole1, BattleRoleConnect battleRole2, ImageManage effImgManage, DamageShow damageShow, byte state1, byte state2, int damage, boolean isDied, short mpdamage) {
		if (battleRole1.getSiteDirect() == 0) {
			switch (state2) {
			case 0: // 血
			case 1: // 防
			case 4: // 反
			case 5: // 挡
				vecSuperAction.addElement(new SuperAction10(vecSuperAction, vecSortShow, vecScriptRun, battleRole1, effImgManage, 12, battleRole2.getX() - 30, battleRole2.getY() + (battleRole2.getHeight() >> 1) - 32, 0, 30));
				break;
			case 2: // 躲
			case 3: // 死
				vecSuperAction.addElement(new SuperAction10(vecSuperAction, vecSortShow, vecScriptRun, battleRole1, effImgManage, 12, battleRole2.getX() - 40, battleRole2.getY() + (battleRole2.getHeight() >> 1) - 42, 0, 30));
				break;
			}
		} else if (battleRole1.getSiteDirect() == 1) {
			switch (state2) {
			case 0: // 血
			case 1: // 防
			case 4: // 反
			case 5: // 挡
				vecSuperAction.addElement(new SuperAction10(vecSuperAction, vecSortShow, vecScriptRun, battleRole1, effImgManage, 12, battleRole2.getX() + battleRole2.getWidth() + 16, battleRole2.getY() + (battleRole2.getHeight() >> 1) - 4, 16, 38));
				break;
			case 2: // 躲
			case 3: // 死
				vecSuperAction.addElement(new SuperAction10(vecSuperAction, vecSortShow, vecScriptRun, battleRole1, effImgManage, 12, battleRole2.getX() + battleRole2.getWidth() + 21, battleRole2.getY() + (battleRole2.getHeight() >> 1), 16, 38));
				break;
			}
		}
		vecSuperAction.addElement(new SuperAction9(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, battleRole1, battleRole2, effImgManage, damageShow, state1, state2, damage, isDied, (byte) 12, new ZData[0], mpdamage));
	}

	/**
	 * Fist version of the protector path. It builds the same sequence as newhuwei, except that the
	 * attacker's approach gets 22 instead of 12. Also, when the protector dies with state 3, the
	 * attacker gets SuperAction97 if the low eight bits of its body are 35–58.
	 */
	private void boxing(Vector vecRun, Vector vecSortShow, Vector vecUnSortShow, Vector vecScriptRun, BattleRoleConnect battleRole1, BattleRoleConnect battleRole2, BattleRoleConnect battleRole3, ImageManage effImgManage, DamageShow damageShow, byte state1, byte state2, int damage, boolean isDied, short mpdamage, byte shield, BattleCam battleCam, ZData[] zdata, boolean isnamerole, boolean isback) {
		switch (state2) {
		case 0: // 血
		case 1: // 防
		case 4: // 反
		case 5: // 挡
			if (((battleRole1.getBody() >= 35) && (battleRole1.getBody() <= 38)) || ((battleRole1.getBody() >= 39) && (battleRole1.getBody() <= 42)) || ((battleRole1.getBody() >= 43) && (battleRole1.getBody() <= 46)) || ((battleRole1.getBody() >= 7) && (battleRole1.getBody() <= 10)) || ((battleRole1.getBody() >= 11) && (battleRole1.getBody() <= 14)) || ((battleRole1.getBody() >= 15) && (battleRole1.getBody() <= 18)) || ((battleRole1.getBody() >= 23) && (battleRole1.getBody() <= 26)) || (((battleRole1.getBody() >= 27) && (battleRole1.getBody() <= 30)) || ((battleRole1.getBody() < 31) || (battleRole1.getBody() > 34)))) {
			}
			break;
		case 2: // 躲
			if (((battleRole1.getBody() >= 35) && (battleRole1.getBody() <= 38)) || ((battleRole1.getBody() >= 39) && (battleRole1.getBody() <= 42)) || ((battleRole1.getBody() >= 43) && (battleRole1.getBody() <= 46)) || ((battleRole1.getBody() >= 7) && (battleRole1.getBody() <= 10)) || ((battleRole1.getBody() >= 11) && (battleRole1.getBody() <= 14)) || ((battleRole1.getBody() >= 15) && (battleRole1.getBody() <= 18)) || ((battleRole1.getBody() >= 23) && (battleRole1.getBody() <= 26)) || ((battleRole1.getBody() < 27) || (battleRole1.getBody() > 34))) {
			}
			break;
		case 3: // 死
			if (((battleRole1.getBody() >= 35) && (battleRole1.getBody() <= 38)) || ((battleRole1.getBody() >= 39) && (battleRole1.getBody() <= 42)) || ((battleRole1.getBody() < 43) || (battleRole1.getBody() > 46))) {
			}
			break;
		}
		// Same speed, skill and approach arithmetic as newhuwei, so both paths place the attacker
		// and the protector's run target identically.
		int speed = 20;
		int targetX = 0;
		int targetY = 0;
		byte skill = 33;
		if (battleRole1.getSiteDirect() == 0) {
			int d = Tools.pointDistance(battleRole1.getX(), battleRole1.getY(), battleRole2.getX() - (battleRole1.getWidth() + 14), battleRole2.getY() + (battleRole2.getHeight() >> 1) - 37) - 30;
			int angle = Triangle.angle(battleRole2.getX() - (battleRole1.getWidth() + 14), battleRole2.getY() + (battleRole2.getHeight() >> 1) - 37, battleRole1.getX(), battleRole1.getY());
			targetX = battleRole1.getX() - Triangle.cos(angle, d);
			targetY = battleRole1.getY() - Triangle.sin(angle, d);
		} else if (battleRole1.getSiteDirect() == 1) {
			int d = Tools.pointDistance(battleRole1.getX(), battleRole1.getY(), (battleRole2.getX() + battleRole2.getWidth()) + (battleRole1.getWidth() + 14), battleRole2.getY() - (battleRole2.getHeight() >> 1) + 37) - 30;
			int angle = Triangle.angle((battleRole2.getX() + battleRole2.getWidth()) + (battleRole1.getWidth() + 14), battleRole2.getY() - (battleRole2.getHeight() >> 1) + 37, battleRole1.getX(), battleRole1.getY());
			targetX = battleRole1.getX() - Triangle.cos(angle, d);
			targetY = battleRole1.getY() - Triangle.sin(angle, d);
		}
		// This approach move gets 22 here, against 12 in newhuwei and in the plain fist approach.
		vecSuperAction.addElement(new SuperAction10(vecSuperAction, vecSortShow, vecScriptRun, battleRole1, effImgManage, 22, targetX, targetY, 0, 30));
		vecSuperAction.addElement(new SuperAction25(vecSuperAction, vecRun, battleRole1));
		vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect) battleRole3));
		vecSuperAction.addElement(new SuperAction24(vecSuperAction, vecUnSortShow, battleRole3, effImgManage));
		int runTargetX = getRunTargetX(battleRole1, battleRole3, targetX, skill);
		int runTargetY = getRunTargetY(battleRole1, battleRole3, targetY, skill);
		if (!isnamerole) {
			if (battleRole3.getSiteDirect() == 0)
				vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun, battleRole3, effImgManage, speed, runTargetX, runTargetY));
			else if (battleRole3.getSiteDirect() == 1)
				vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun, battleRole3, effImgManage, speed, runTargetX, runTargetY));
		}
		vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect) battleRole1, 8, battleRole3, battleRole3.getStand()));
		vecSuperAction.addElement(new SuperAction26(vecSuperAction, vecRun, battleRole1, battleRole3, battleRole3.getStand()));
		generalAttack(vecRun, vecSortShow, vecUnSortShow, battleRole1, battleRole3, effImgManage, damageShow, damage, state1, state2, skill, isDied, zdata);
		// Cases 0, 1 and 5 are listed but queue nothing. When isDied is set, only state 3 queues
		// anything.
		if (!isDied) {
			switch (state2) {
			case 2: // 躲
			case 3: // 死
			case 6:
				if (isback)
					vecSuperAction.addElement(new SuperAction93(vecSuperAction, vecSortShow, vecScriptRun, battleRole1, battleRole3, effImgManage, runTargetX, runTargetY));
				break;
			case 4: // 反
				vecSuperAction.addElement(new SuperAction39(vecSuperAction, vecSortShow, vecScriptRun, battleRole1, battleRole3, effImgManage, skill));
				break;
			case 0: // 血
			case 1: // 防
			case 5: // 挡
				break;
			}
		} else {
			switch (state2) {
			case 3: // 死
				vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun, battleRole3, effImgManage, 12));
				if(((battleRole1.getBody() & 0xff)>= 35 && (battleRole1.getBody() & 0xFF) <= 58))
				{
					vecSuperAction.addElement(new SuperAction97(vecSuperAction, vecSortShow, vecScriptRun, battleRole1, effImgManage, 12));
				}
				break;
			case 0: // 血
			case 1: // 防
			case 2: // 躲
			case 4: // 反
			case 5: // 挡
			case 6:
				break;
			}
		}
	}

	/**
	 * Returns the same fixed 7 that the constructors store in scriptNo.
	 */
	@Override
	public int getScriptNo() {
		return 7;
	}
}
