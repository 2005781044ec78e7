/*
 * Turns one round of battle orders read from a GameDataInputStream into Script objects appended to
 * a shared script vector, then regroups that vector for playback. createScript reads an order
 * count and passes each order's type byte to addScript, which routes it to a reader for that group
 * of types; each reader consumes its order's fields in a fixed sequence and adds at most one
 * script. After the orders come per-role HP and MP values, and last the vector is rebuilt so runs
 * of consecutive scripts with no shared roles are wrapped in one Script46. No reader reads a
 * length for its order, so each must consume exactly the bytes its order carries.
 */
package battle;

import HD.tool.ImageReader;

import battle.effect2.ZData;
import battle.script.Script;
import battle.script.Script1;
import battle.script.Script10;
import battle.script.Script11;
import battle.script.Script12;
import battle.script.Script13;
import battle.script.Script14;
import battle.script.Script15;
import battle.script.Script16;
import battle.script.Script17;
import battle.script.Script18;
import battle.script.Script19;
import battle.script.Script2;
import battle.script.Script20;
import battle.script.Script21;
import battle.script.Script22;
import battle.script.Script23;
import battle.script.Script24;
import battle.script.Script25;
import battle.script.Script26;
import battle.script.Script27;
import battle.script.Script28;
import battle.script.Script29;
import battle.script.Script3;
import battle.script.Script30;
import battle.script.Script31;
import battle.script.Script32;
import battle.script.Script33;
import battle.script.Script34;
import battle.script.Script35;
import battle.script.Script36;
import battle.script.Script37;
import battle.script.Script38;
import battle.script.Script39;
import battle.script.Script4;
import battle.script.Script40;
import battle.script.Script41;
import battle.script.Script42;
import battle.script.Script43;
import battle.script.Script44;
import battle.script.Script45;
import battle.script.Script46;
import battle.script.Script47;
import battle.script.Script5;
import battle.script.Script6;
import battle.script.Script7;
import battle.script.Script8;
import battle.script.Script9;
import battle.superaction.BattleRoleConnect;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

import jalteRen.GameDataInputStream;

/**
 * Holds the battle state that every reader hands to the scripts it builds; apart from these
 * references it keeps nothing between calls.
 */
public class ScriptCreate {
	/**
	 * Shared output list: every reader appends to it, createScript rebuilds it in place after
	 * reading, and every script constructor called here receives this same vector.
	 */
	private Vector vecScript;
	/**
	 * Role table keyed by the decimal string of a role code, the form String.valueOf(int) produces
	 * in createScript and createScript28.
	 */
	private Hashtable htRole;
	/**
	 * vecRun, vecSortShow and vecUnSortShow are never read in this class; they are only passed on,
	 * and several script constructors take just some of them.
	 */
	private Vector vecRun;
	private Vector vecSortShow;
	private Vector vecUnSortShow;
	private BattleCam battleCam;
	/**
	 * Effect image manager loaded once in the constructor and given to every script built here
	 * except Script40 and Script46.
	 */
	private ImageManage effImgManage;
	/**
	 * Passed on unchanged to the script constructors that take a damage display argument.
	 */
	private DamageShow damageShow;
	// the battle's site table: the bottom centre of each site, by site number - 1
	private int[][] site;

	/**
	 * Stores the references it is given rather than copies, so scripts appended to vecScript and
	 * values set on roles in htRole are seen by the caller; the effect image manager is the one
	 * field the caller does not supply.
	 */
	public ScriptCreate(Vector vecScript, Hashtable htRole, Vector vecRun,
			Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam,
			DamageShow damageShow, int[][] site) {
		this.vecScript = vecScript;
		this.htRole = htRole;
		this.vecRun = vecRun;
		this.vecSortShow = vecSortShow;
		this.vecUnSortShow = vecUnSortShow;
		this.battleCam = battleCam;
		// Fetched from ImageReader with a fixed selector byte instead of being passed in; every
		// script that takes effImgManage shares this one instance.
		this.effImgManage = ImageReader.getImageManage((byte) 22);
		this.damageShow = damageShow;
		this.site = site;

	}

	/**
	 * Reads one round: the orders, then per-role HP and MP, then regroups vecScript. Each reader
	 * catches its own exceptions, so only failures in this method's own steps reach the catch
	 * below, which ends the method; a failure in the HP/MP loop therefore also skips the
	 * regrouping.
	 */
	public void createScript(GameDataInputStream gdis) {
		try {
			// The order count is a signed byte, so at most 127 orders are read per call, and a
			// count of zero or below reads none.
			byte amount = gdis.readByte();
			for (int i = 0; i < amount; i++) {
				byte orderType = gdis.readByte();
				// addScript consumes the whole order, type-specific fields included, before the
				// next type byte is read.
				addScript(orderType, gdis);
			}
			// The HP/MP block follows directly after the last order: a signed-byte count, then for
			// each role an int code and two ints, HP first and MP second.
			byte roleAmount = gdis.readByte();
			for (int i = 0; i < roleAmount; i++) {
				int roleCode = gdis.readInt();
				BattleRoleConnect battleRole;
				// The code is looked up as its decimal string; a code absent from htRole yields
				// null, so the setTmpHP call throws and the catch below ends the method before the
				// regrouping.
				battleRole = (BattleRoleConnect) htRole.get(String.valueOf(roleCode));
				battleRole.setTmpHP(gdis.readInt());
				battleRole.setTmpMP(gdis.readInt());
			}
			// Group consecutive scripts without role conflicts into one merged script
			Vector vecMerger = new Vector();
			// vecScript is copied out and then emptied because the merged result is written back
			// into that same vector, which Script46 also receives; the copy includes any scripts
			// already in vecScript before this call, not only the ones just read.
			Vector vecScriptTmp = new Vector();
			for (int i = 0; i < vecScript.size(); i++) {
				vecScriptTmp.addElement(vecScript.elementAt(i));
			}
			vecScript.removeAllElements();
			for (int i = 0; i < vecScriptTmp.size(); i++) {
				Script script = (Script) vecScriptTmp.elementAt(i);
				// A script that conflicts with the open group is emitted right after that group,
				// on its own, and does not start the next group. Example: for A, B, C, D where B
				// shares no role with A but C shares one with B, the output is Script46(A, B),
				// then C, then D, which the last-element check flushes alone.
				if (conflictsWithGroup(vecMerger, script)) {
					// A group of one is emitted as the bare script, so Script46 wraps only groups
					// of two or more.
					if (vecMerger.size() == 1) {
						vecScript.addElement(vecMerger.firstElement());
						vecScript.addElement(script);
					} else {
						Script46 scriptMerger = getMerger(vecMerger);
						vecScript.addElement(scriptMerger);
						vecScript.addElement(script);
					}
					// Clearing here means the next script always opens a new group, since
					// conflictsWithGroup returns false for an empty group.
					vecMerger.removeAllElements();
				} else {
					vecMerger.addElement(script);
					// Flushes the open group once the last script has joined it; when the last
					// script conflicts instead, the branch above has already emitted both the
					// group and that script, so nothing is left over. Example: a lone script A
					// joins the empty group, is last, and is emitted unchanged.
					if (i == vecScriptTmp.size() - 1) {
						if (vecMerger.size() == 1) {
							vecScript.addElement(vecMerger.firstElement());
						} else {
							Script46 scriptMerger = getMerger(vecMerger);
							vecScript.addElement(scriptMerger);

						}
					}
				}
			}
		} catch (Exception e) {
			// Only a stack trace here, not a report through Battle.sendex as most of the per-order
			// readers make.
			e.printStackTrace();
		}
	}

	/**
	 * True means a role conflict with at least one grouped script, i.e. the script must not
	 * join. An empty group always gives false, so the first script of a run always joins.
	 */
	private boolean conflictsWithGroup(Vector vecMerger, Script script) {
		for (int i = 0; i < vecMerger.size(); i++) {
			Script member = (Script) vecMerger.elementAt(i);
			// The check runs from the candidate's side, passing each member's role vector to the
			// candidate's isRoleConflict; the first hit ends the scan.
			if (script.isRoleConflict(member.getVecRole())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Copies the group into an array in its original order and wraps it in one Script46 built on
	 * vecScript; the caller adds the result in place of the members.
	 */
	private Script46 getMerger(Vector vecMerger) {
		Script[] script = new Script[vecMerger.size()];
		vecMerger.copyInto(script);
		Script46 scriptMerger = new Script46(vecScript, script);
		return scriptMerger;
	}

	/**
	 * Routes one order by its type byte to the reader that knows its field layout; several types
	 * share a reader and are told apart inside it. A type with no case falls to default and reads
	 * nothing more from the stream.
	 */
	public void addScript(byte orderType, GameDataInputStream gdis) {
		System.out.println("addScript...orderTypexxxxxxxxx......" + orderType);
		switch (orderType) {
		case -23:
			createScript27(gdis);
			break;
		case -12:
			createScript25(gdis);
			break;
		// These nine types share one layout, a single role int, and differ only in the order type
		// passed on to Script39.
		case -8:
		case -7:
		case -5:
		case -2:
		case 0:
		case 11:
		case 15:
		case 60:
		case 61:
			createScript13(orderType, gdis);
			break;
		case -6:
			createScript14(gdis);
			break;
		case -3:
			createScript22(gdis);
			break;
		case -1:
			createScript5(orderType, gdis);
			break;
		case 2:
			createScript24(gdis);
			break;
		// These types use the layout with skill entries read by createScript28; type 33 uses the
		// same layout without skill entries in createScript1.
		case 7:
		case 9:
		case 17:
		case 31:
		case 47:
		case 49:
			createScript28(orderType, gdis);
			break;
		case 8:
			createScript6(gdis);
			break;
		case 10:
			createScript10(gdis);
			break;
		case 12:
		case 32:
			createScript2(orderType, gdis);
			break;
		case 13:
			createScript29(gdis);
			break;
		case 14:
			createScript3(gdis);
			break;
		case 16:
			createScript16(gdis);
			break;
		case 18:
		case 19:
		case 20:
		case 21:
			createScript9(orderType, gdis);
			break;
		case 22:
		case 23:
		case 24:
		case 25:
		case 27:
			createScript12(orderType, gdis);
			break;
		case 26:
			createScript11(gdis);
			break;
		case 28:
		case 29:
		case 36:
		case 37:
			createScript4(orderType, gdis);
			break;
		case 30:
			createScript15(gdis);
			break;
		case 33:
			createScript1(orderType, gdis);
			break;
		case 34:
			createScript7(gdis);
			break;
		case 35:
			createScript8(gdis);
			break;
		case 38:
			createScript17(gdis);
			break;
		case 39:
			createScript18(gdis);
			break;
		case 40:
			createScript19(gdis);
			break;
		case 41:
			createScript20(gdis);
			break;
		case 42:
			createScript21(gdis);
			break;
		case 43:
			createScript23(gdis);
			break;
		case 44:
			createScript26(gdis);
			break;
		case 62:
			createStateType(orderType, gdis);
			break;
		// Unlisted types, among them 1 and 3 to 6, build no script.
		default:
			break;
		}
	}

	/**
	 * Reads the layout shared with createScript28 but without a skill-entry count, then builds a
	 * single-target script, or a Script12 when retortJudge is set; addScript sends only type 33
	 * here.
	 */
	private void createScript1(byte orderType, GameDataInputStream gdis) {
		
		 // The MP damage handed to every script built here is a constant zero; nothing in the
		 // stream supplies it.
		 short mpdamage=0;
		try {
			// Field order: retortJudge, weapon, role1, role2, state1, state2, damage, isDied,
			// role3, then the retort block only when retortJudge is true.
			boolean retortJudge = gdis.readBoolean();
			byte weapon = gdis.readByte();
			int role1 = gdis.readInt();
			int role2 = gdis.readInt();
			byte state1 = gdis.readByte();
			byte state2 = gdis.readByte();
			int damage = gdis.readInt();
			boolean isDied = gdis.readBoolean();
			
			// With skillnum fixed at zero the ZData array is empty and no skill entries are read,
			// unlike createScript28, which reads a count and that many entries from the stream.
			byte skillnum=0;
			ZData[] zdata=new ZData[skillnum];
			int role3 =gdis.readInt();
			if (!retortJudge) {
				// For type 33, the one type addScript sends here, this test holds and the
				// orderType == 33 branch builds Script9.
				if (orderType != 31 && orderType != 17 && orderType != 9) {
					if (orderType == 7) {
						// A role3 of zero selects the constructor without it; any other value is
						// passed as an extra argument. The same split recurs in createScript6, 7,
						// 8 and 28.
						if(role3!=0){
							vecScript.addElement(new Script21(vecScript, htRole,
									vecRun, vecSortShow, vecUnSortShow, battleCam,
									effImgManage, damageShow, role1, role2, state1,
									state2, damage, isDied, zdata,mpdamage,role3));
						}else{
							vecScript.addElement(new Script21(vecScript, htRole,
									vecRun, vecSortShow, vecUnSortShow, battleCam,
									effImgManage, damageShow, role1, role2, state1,
									state2, damage, isDied, zdata,mpdamage));
						}
					} else if (orderType == 33) {
						if(role3!=0){
							vecScript.addElement(new Script9(vecScript, htRole,
									vecRun, vecSortShow, vecUnSortShow, battleCam,
									effImgManage, damageShow, role1, role2, state1,
									state2, damage, isDied, true, true,
									(byte) 33, mpdamage,role3));
						}else{
							vecScript.addElement(new Script9(vecScript, htRole,
									vecRun, vecSortShow, vecUnSortShow, battleCam,
									effImgManage, damageShow, role1, role2, state1,
									state2, damage, isDied, true, true,
									(byte) 33, mpdamage));
						}
					}
				} else {
					// The weapon byte picks the script class: 0 gives Script1, 1 Script2, 2 and 3
					// Script3, 4 and 5 Script4, 6 Script5, 7 to 9 Script6; any other weapon value
					// adds no script. Each gets the fixed type byte 31 whatever the order type
					// was.
					switch (weapon) {
					case 0:
						
						if(role3!=0){
							vecScript.addElement(new Script1(vecScript, htRole,
									vecRun, vecSortShow, vecUnSortShow, battleCam,
									effImgManage, damageShow, role1, role2, state1,
									state2, damage, isDied, true, true,
									(byte) 31, zdata,mpdamage,role3));
						}else{
							vecScript.addElement(new Script1(vecScript, htRole,
									vecRun, vecSortShow, vecUnSortShow, battleCam,
									effImgManage, damageShow, role1, role2, state1,
									state2, damage, isDied, true, true,
									(byte) 31, zdata,mpdamage));
						}
						break;
					case 1:
						if(role3!=0){
							vecScript.addElement(new Script2(vecScript, htRole,
									vecRun, vecSortShow, vecUnSortShow, battleCam,
									effImgManage, damageShow, role1, role2, state1,
									state2, damage, isDied, true, true,
									(byte) 31, zdata,mpdamage,role3));
						}else{
							vecScript.addElement(new Script2(vecScript, htRole,
									vecRun, vecSortShow, vecUnSortShow, battleCam,
									effImgManage, damageShow, role1, role2, state1,
									state2, damage, isDied, true, true,
									(byte) 31, zdata,mpdamage));
						}
						break;
					case 2:
					case 3:
						if(role3!=0){
							vecScript.addElement(new Script3(vecScript, htRole,
									vecRun, vecSortShow, vecUnSortShow, battleCam,
									effImgManage, damageShow, role1, role2, state1,
									state2, damage, isDied, true, true,
									(byte) 31, zdata,mpdamage,role3));
						}else{
							vecScript.addElement(new Script3(vecScript, htRole,
									vecRun, vecSortShow, vecUnSortShow, battleCam,
									effImgManage, damageShow, role1, role2, state1,
									state2, damage, isDied, true, true,
									(byte) 31, zdata,mpdamage));
						}
						break;
					case 4:
					case 5:
						if(role3!=0){
							vecScript.addElement(new Script4(vecScript, htRole,
									vecRun, vecSortShow, vecUnSortShow, battleCam,
									effImgManage, damageShow, role1, role2, state1,
									state2, damage, (byte) 1, isDied,
									(byte) 31, zdata,mpdamage,false,role3));
						}else{
							vecScript.addElement(new Script4(vecScript, htRole,
									vecRun, vecSortShow, vecUnSortShow, battleCam,
									effImgManage, damageShow, role1, role2, state1,
									state2, damage, (byte) 1, isDied,
									(byte) 31, zdata,mpdamage,false));
						}
						break;
					case 6:
						if(role3!=0){
							vecScript.addElement(new Script5(vecScript, htRole,
									vecRun, vecSortShow, vecUnSortShow, battleCam,
									effImgManage, damageShow, role1, role2, state1,
									state2, damage, (byte) 1, isDied,
									(byte) 31, zdata,mpdamage,role3));
						}else{
							vecScript.addElement(new Script5(vecScript, htRole,
									vecRun, vecSortShow, vecUnSortShow, battleCam,
									effImgManage, damageShow, role1, role2, state1,
									state2, damage, (byte) 1, isDied,
									(byte) 31, zdata,mpdamage));
						}
						break;
					case 7:
					case 8:
					case 9:
						if(role3!=0){
							vecScript.addElement(new Script6(vecScript, htRole,
									vecRun, vecSortShow, vecUnSortShow, battleCam,
									effImgManage, damageShow, role1, role2, state1,
									state2, damage, isDied, true, true,
									(byte) 31, zdata,mpdamage,role3));
						}else{
							vecScript.addElement(new Script6(vecScript, htRole,
									vecRun, vecSortShow, vecUnSortShow, battleCam,
									effImgManage, damageShow, role1, role2, state1,
									state2, damage, isDied, true, true,
									(byte) 31, zdata,mpdamage));
						}
						break;
					}
				}
			} else {
				// Retort block: a signed-byte count, then per entry damage, role1, role2, state1,
				// state2 and isDied in that order; the six arrays are parallel and indexed
				// together.
				int[] retortDamage;
				int[] retortRole1;
				int[] retortRole2;
				byte[] retortState1;
				byte[] retortState2;
				boolean[] retortIsDied;
				byte amount = gdis.readByte();
				retortDamage = new int[amount];
				retortRole1 = new int[amount];
				retortRole2 = new int[amount];
				retortState1 = new byte[amount];
				retortState2 = new byte[amount];
				retortIsDied = new boolean[amount];
				for (int i = 0; i < amount; i++) {
					retortDamage[i] = gdis.readInt();
					retortRole1[i] = gdis.readInt();
					retortRole2[i] = gdis.readInt();
					retortState1[i] = gdis.readByte();
					retortState2[i] = gdis.readByte();
					retortIsDied[i] = gdis.readBoolean();
				}
				
				// Unlike the other branches, Script12 receives the order type itself along with
				// the main hit and the retort arrays.
				vecScript.addElement(new Script12(vecScript, htRole, vecRun,
						vecSortShow, vecUnSortShow, battleCam, effImgManage,
						damageShow, damage, role1, role2, state1, state2,
						orderType, isDied, retortDamage, retortRole1,
						retortRole2, retortState1, retortState2, retortIsDied,zdata,mpdamage));
			}
		} catch (Exception e) {
			
			 // Reported through Battle.sendex and logged; no script is added for this order, and
			 // createScript goes on to the next order type byte.
			 Battle.sendex(e);
			System.out.println("package battle createScript1 error "
					+ e.toString());
		}
	}

	/**
	 * Reads one role1 and a counted list of targets, then a second counted list of role3 codes,
	 * and builds Script7 for type 12 or Script8 for type 32.
	 */
	private void createScript2(byte orderType, GameDataInputStream gdis) {
		
		try {
			int role1 = gdis.readInt();
			byte amount = gdis.readByte();
			int[] role2 = new int[amount];
			byte[] state1 = new byte[amount];
			byte[] state2 = new byte[amount];
			int[] damage = new int[amount];
			// Only sized to the target count and left all zero; the stream carries no MP values
			// for this order.
			short[] mpdamage = new short[amount];
			boolean[] isDied = new boolean[amount];
			for (int i = 0; i < amount; i++) {
				role2[i] = gdis.readInt();
				state1[i] = gdis.readByte();
				state2[i] = gdis.readByte();
				damage[i] = gdis.readInt();
				isDied[i] = gdis.readBoolean();
			}
			// The role3 list has its own count and need not match the target count; for example
			// three targets with tamount 1 give a role3 array of length one.
			byte tamount=gdis.readByte();
			int[] role3=new int[tamount];
			boolean isbi=false;
			for(int i=0;i<tamount;i++){
				role3[i]=gdis.readInt();
				// One nonzero code is enough to select the constructors that take the role3 array;
				// with all zeros or an empty list the shorter ones are used.
				if(role3[i]!=0){
					isbi=true;
					System.out.println(i+" "+role3[i]+" role3[i]");
				}
			}
			System.out.println(orderType+"  orderType");
			if (orderType == 12) {
				if(isbi){
					vecScript.addElement(new Script7(vecScript, htRole, vecRun,
							vecSortShow, vecUnSortShow, battleCam, effImgManage,
							damageShow, role1, role2, state1, state2, damage,
							isDied,mpdamage,role3));
				}else{
					vecScript.addElement(new Script7(vecScript, htRole, vecRun,
							vecSortShow, vecUnSortShow, battleCam, effImgManage,
							damageShow, role1, role2, state1, state2, damage,
							isDied,mpdamage));
				}
				
			} else if (orderType == 32) {
				if(isbi){
					vecScript.addElement(new Script8(vecScript, htRole, vecRun,
							vecSortShow, vecUnSortShow, battleCam, effImgManage,
							damageShow, role1, role2, state1, state2, damage,
							(byte) 1, isDied, true,
							true,mpdamage,role3));
				}else{
					vecScript.addElement(new Script8(vecScript, htRole, vecRun,
							vecSortShow, vecUnSortShow, battleCam, effImgManage,
							damageShow, role1, role2, state1, state2, damage,
							(byte) 1, isDied, true,
							true,mpdamage));
				}
			}
		} catch (Exception e) {
			 Battle.sendex(e);
			e.printStackTrace();
			System.out.println("package battle createScript2 error "
					+ e.toString());
		}
	}

	/**
	 * Type 14 order: three role ints and a skill byte whose value decides which fields follow.
	 * Only skills 31, 7, 9, 17, 47, 49, 8, 34 and 33 are handled; for any other value the order
	 * ends after the skill byte and no script is added.
	 */
	private void createScript3(GameDataInputStream gdis) {
		
		try {
			int role1 = gdis.readInt();
			int role2 = gdis.readInt();
			int role3 = gdis.readInt();
			byte roleSkill = gdis.readByte();
			// These skills carry single state and damage values followed by a skill-entry count
			// and that many ZData records; this is the only branch here that passes zdata on.
			if(roleSkill==31||roleSkill==7||roleSkill==9||roleSkill==17||roleSkill==47||roleSkill==49){
				byte state1 = gdis.readByte();
				byte state2 = gdis.readByte();
				int damage = gdis.readInt();
				boolean isDied = gdis.readBoolean();
				byte skillnum=gdis.readByte();
				ZData[] zdata=new ZData[skillnum];
				for(int i=0;i<skillnum;i++){
					zdata[i]=new ZData(gdis);
				}
				
				vecScript.addElement(new Script13(vecScript, htRole, vecRun,
						vecSortShow, vecUnSortShow, battleCam, effImgManage,
						damageShow, role1, role2, role3, state1, state2, damage,
						roleSkill, isDied,zdata));
			}else if (roleSkill == 8) {
				// Skill 8 sends the first state and the damage as arrays, read with readByteArray
				// and readIntArray.
				byte[] state1 = gdis.readByteArray();
				byte state2 = gdis.readByte();
				int[] damage = gdis.readIntArray();
				boolean isDied = gdis.readBoolean();

				vecScript.addElement(new Script13(vecScript, htRole, vecRun,
						vecSortShow, vecUnSortShow, battleCam, effImgManage,
						damageShow, role1, role2, role3, state1, state2, damage,
						roleSkill, isDied));
			}else if(roleSkill==34){
				
				// Skill 34 sends one first-state byte but a damage array.
				byte state1 = gdis.readByte();
				byte state2 = gdis.readByte();
				int[] damage = gdis.readIntArray();
				boolean isDied = gdis.readBoolean();

				vecScript.addElement(new Script13(vecScript, htRole, vecRun,
						vecSortShow, vecUnSortShow, battleCam, effImgManage,
						damageShow, role1, role2, role3, state1, state2, damage,
						roleSkill, isDied));
			}else if(roleSkill==33){
				// Skill 33 carries single states and damage and no skill entries.
				byte state1 = gdis.readByte();
				byte state2 = gdis.readByte();
				int damage = gdis.readInt();
				boolean isDied = gdis.readBoolean();

				vecScript.addElement(new Script13(vecScript, htRole, vecRun,
						vecSortShow, vecUnSortShow, battleCam, effImgManage,
						damageShow, role1, role2, role3, state1, state2, damage,
						roleSkill, isDied));
			}
		} catch (Exception e) {
			Battle.sendex(e);
			e.printStackTrace();
			System.out.println("package battle createScript3 error "
					+ e.toString());
		}
	}

	/**
	 * Reads two role ints; types 29 and 37 build Script36 and types 28 and 36 build Script37, with
	 * the last argument 1 for types 28 and 29 and 2 for types 36 and 37.
	 */
	private void createScript4(byte orderType, GameDataInputStream gdis) {
		
		try {
			int role1 = gdis.readInt();
			int role2 = gdis.readInt();
			if (orderType == 29) {
				vecScript.addElement(new Script36(vecScript, htRole,
						vecSortShow, vecUnSortShow, battleCam, effImgManage,
						role1, role2, (byte) 1));
			} else if (orderType == 28) {
				vecScript.addElement(new Script37(vecScript, htRole,
						vecSortShow, vecUnSortShow, battleCam, effImgManage,
						role1, role2, (byte) 1));
			} else if (orderType == 37) {
				vecScript.addElement(new Script36(vecScript, htRole,
						vecSortShow, vecUnSortShow, battleCam, effImgManage,
						role1, role2, (byte) 2));
			} else if (orderType == 36) {
				vecScript.addElement(new Script37(vecScript, htRole,
						vecSortShow, vecUnSortShow, battleCam, effImgManage,
						role1, role2, (byte) 2));
			}
		} catch (Exception e) {
			Battle.sendex(e);
			e.printStackTrace();
			System.out.println("package battle createScript4 error "
					+ e.toString());
		}
	}

	/**
	 * Type -1 order: one role int, passed to Script38 together with the order type.
	 */
	private void createScript5(byte orderType, GameDataInputStream gdis) {
		
		try {
			int role = gdis.readInt();
			vecScript.addElement(new Script38(vecScript, htRole, vecRun,
					vecSortShow, vecUnSortShow, battleCam, effImgManage, role,
					orderType));
		} catch (Exception e) {
			Battle.sendex(e);
			e.printStackTrace();
			System.out.println("package battle createScript5 error "
					+ e.toString());
		}
	}

	/**
	 * Type 8 order with array states and damage; the single-target path hands Script10 a null MP
	 * array, while the retort path builds an all-zero one sized to the retort count.
	 */
	private void createScript6(GameDataInputStream gdis) {
		short[] mpdamage = null;
		try {
			boolean retortJudge = gdis.readBoolean();
			int role1 = gdis.readInt();
			int role2 = gdis.readInt();
			// Field order: retortJudge, role1, role2, state1 as a byte array, state2, damage as an
			// int array, isDied, role3, then the retort block when retortJudge is set.
			byte[] state1 = gdis.readByteArray();
			byte state2 = gdis.readByte();
			int[] damage = gdis.readIntArray();
			boolean isDied = gdis.readBoolean();

			int role3 = gdis.readInt();

			if (!retortJudge) {
				if(role3!=0){
					vecScript.addElement(new Script10(vecScript, htRole, vecRun,
							vecSortShow, vecUnSortShow, battleCam, effImgManage,
							damageShow, role1, role2, state1, state2, damage,
							isDied,mpdamage,role3));
				}else{
					vecScript.addElement(new Script10(vecScript, htRole, vecRun,
							vecSortShow, vecUnSortShow, battleCam, effImgManage,
							damageShow, role1, role2, state1, state2, damage,
							isDied,mpdamage));
				}
				

			} else {
				int[] retortDamage;
				int[] retortRole1;
				int[] retortRole2;
				byte[] retortState1;
				byte[] retortState2;
				boolean[] retortIsDied;
				byte amount = gdis.readByte();
				retortDamage = new int[amount];
				retortRole1 = new int[amount];
				retortRole2 = new int[amount];
				retortState1 = new byte[amount];
				retortState2 = new byte[amount];
				retortIsDied = new boolean[amount];
				for (int i = 0; i < amount; i++) {
					retortDamage[i] = gdis.readInt();
					retortRole1[i] = gdis.readInt();
					retortRole2[i] = gdis.readInt();
					retortState1[i] = gdis.readByte();
					retortState2[i] = gdis.readByte();
					retortIsDied[i] = gdis.readBoolean();
				}
				// Sized to the retort count, so 2 retort entries give an MP array of {0, 0}.
				mpdamage=new short[amount];
				vecScript.addElement(new Script12(vecScript, htRole, vecRun,
						vecSortShow, vecUnSortShow, battleCam, effImgManage,
						damageShow, damage, role1, role2, state1, state2,
						isDied, retortDamage, retortRole1, retortRole2,
						retortState1, retortState2, retortIsDied,mpdamage));
			}
		} catch (Exception e) {
			Battle.sendex(e);
			e.printStackTrace();
			System.out.println("package battle createScript6 error "
					+ e.toString());
		}
	}

	/**
	 * Type 34 order: the layout of createScript6 except that state1 is one byte; both Script11
	 * variants get the fixed type byte 34 and a zero MP damage.
	 */
	private void createScript7(GameDataInputStream gdis) {
		short mpdamage=0;
		try {
			boolean retortJudge = gdis.readBoolean();
			int role1 = gdis.readInt();
			int role2 = gdis.readInt();
			byte state1 = gdis.readByte();
			byte state2 = gdis.readByte();
			int[] damage = gdis.readIntArray();
			boolean isDied = gdis.readBoolean();

			int role3 = gdis.readInt();

			if (!retortJudge) {
				if(role3!=0){
					vecScript.addElement(new Script11(vecScript, htRole, vecRun,
							vecSortShow, vecUnSortShow, battleCam, effImgManage,
							damageShow, role1, role2, state1, state2, damage,
							isDied, true, true,
							(byte) 34,mpdamage,role3));
				}else{
					vecScript.addElement(new Script11(vecScript, htRole, vecRun,
							vecSortShow, vecUnSortShow, battleCam, effImgManage,
							damageShow, role1, role2, state1, state2, damage,
							isDied, true, true,
							(byte) 34,mpdamage));
				}
				
			} else {
				int[] retortDamage;
				int[] retortRole1;
				int[] retortRole2;
				byte[] retortState1;
				byte[] retortState2;
				boolean[] retortIsDied;
				byte amount = gdis.readByte();
				retortDamage = new int[amount];
				retortRole1 = new int[amount];
				retortRole2 = new int[amount];
				retortState1 = new byte[amount];
				retortState2 = new byte[amount];
				retortIsDied = new boolean[amount];
				for (int i = 0; i < amount; i++) {
					retortDamage[i] = gdis.readInt();
					retortRole1[i] = gdis.readInt();
					retortRole2[i] = gdis.readInt();
					retortState1[i] = gdis.readByte();
					retortState2[i] = gdis.readByte();
					retortIsDied[i] = gdis.readBoolean();
				}
				
				vecScript.addElement(new Script12(vecScript, htRole, vecRun,
						vecSortShow, vecUnSortShow, battleCam, effImgManage,
						damageShow, damage, role1, role2, state1, state2,
						isDied, retortDamage, retortRole1, retortRole2,
						retortState1, retortState2, retortIsDied,mpdamage));
			}

		} catch (Exception e) {
			Battle.sendex(e);
			e.printStackTrace();
			System.out.println("package battle createScript7 error "
					+ e.toString());
		}
	}

	private void createScript8(GameDataInputStream gdis) {
		
		try {
			// Reversed from createScript2: one role2 comes first, then a counted list of role1
			// entries, each with its own states, damage and death flag.
			int role2 = gdis.readInt();
			byte amount = gdis.readByte();
			int role1[]=new int[amount];
			byte[] state1 = new byte[amount];
			byte[] state2 = new byte[amount];
			int[] damage = new int[amount];
			short[] mpdamage = new short[amount];
			boolean[] isDied = new boolean[amount];
			for(int i=0;i<amount;i++)
			{
				role1[i]=gdis.readInt();
				state1[i] = gdis.readByte();
				state2[i] = gdis.readByte();
				damage[i] = gdis.readInt();
				isDied[i] = gdis.readBoolean();
			}

			// A single role3 follows the list here, not a counted role3 list.
			int role3 = gdis.readInt();
			if(role3!=0){
				vecScript.addElement(new Script14(vecScript, htRole, vecRun,
						vecSortShow, vecUnSortShow, battleCam, effImgManage,
						damageShow, role1, role2, state1, state2, damage,
						isDied,mpdamage,role3));
			}else{
				vecScript.addElement(new Script14(vecScript, htRole, vecRun,
						vecSortShow, vecUnSortShow, battleCam, effImgManage,
						damageShow, role1, role2, state1, state2, damage,
						isDied,mpdamage));
			}
			
		} catch (Exception e) {
			Battle.sendex(e);
			e.printStackTrace();
		}
	}

	/**
	 * Types 18 to 21: level and strtype bytes, one role1, a counted list of targets, then a
	 * counted role3 list. Type 18 builds Script17, 19 Script18, 20 Script15 and 21 Script16.
	 */
	private void createScript9(byte orderType, GameDataInputStream gdis) {
		
		try {
			byte level = gdis.readByte();
			byte strtype = gdis.readByte();
			int role1 = gdis.readInt();
			byte amount = gdis.readByte();
			int[] role2 = new int[amount];
			byte[] state1 = new byte[amount];
			byte[] state2 = new byte[amount];
			int[] damage = new int[amount];
			boolean[] isDied = new boolean[amount];
			for (int i = 0; i < amount; i++) {
				role2[i] = gdis.readInt();
				state1[i] = gdis.readByte();
				state2[i] = gdis.readByte();
				damage[i] = gdis.readInt();
				isDied[i] = gdis.readBoolean();
			}

			byte tamount = gdis.readByte();
			int[] role3 = new int[tamount];
			for (int i = 0; i < tamount; i++) {
				role3[i] = gdis.readInt();

			}
			// A count of exactly one uses the scalar constructors with element 0 of each array;
			// any other count, zero included, uses the array constructors.
			if (amount == 1) {
				switch (orderType) {
				case 18:

					// tamount is checked first so that an empty role3 list never reads role3[0].
					if (tamount > 0 && role3[0] != 0) {
						vecScript.addElement(new Script17(vecScript, htRole,
								vecRun, vecSortShow, vecUnSortShow, battleCam,
								effImgManage, damageShow, role1, role2[0],
								state1[0], state2[0], damage[0], level,
								isDied[0], true, true, role3[0], strtype));
					} else {
						vecScript.addElement(new Script17(vecScript, htRole,
								vecRun, vecSortShow, vecUnSortShow, battleCam,
								effImgManage, damageShow, role1, role2[0],
								state1[0], state2[0], damage[0], level,
								isDied[0], true, true, strtype));
					}

					break;
				case 19:

					if (tamount > 0 && role3[0] != 0) {
						vecScript.addElement(new Script18(vecScript, htRole,
								vecRun, vecSortShow, vecUnSortShow, battleCam,
								effImgManage, damageShow, role1, role2[0],
								state1[0], state2[0], damage[0], level,
								isDied[0], role3[0], strtype));
					} else {
						vecScript.addElement(new Script18(vecScript, htRole,
								vecRun, vecSortShow, vecUnSortShow, battleCam,
								effImgManage, damageShow, role1, role2[0],
								state1[0], state2[0], damage[0], level,
								isDied[0], strtype));
					}

					break;

				case 20:

					if (tamount > 0 && role3[0] != 0) {
						vecScript.addElement(new Script15(vecScript, htRole,
								vecRun, vecSortShow, vecUnSortShow, battleCam,
								effImgManage, damageShow, role1, role2[0],
								state1[0], state2[0], damage[0], level,
								isDied[0], role3[0], strtype));
					} else {
						vecScript.addElement(new Script15(vecScript, htRole,
								vecRun, vecSortShow, vecUnSortShow, battleCam,
								effImgManage, damageShow, role1, role2[0],
								state1[0], state2[0], damage[0], level,
								isDied[0], strtype));
					}

					break;
				case 21:

					if (tamount > 0 && role3[0] != 0) {
						vecScript.addElement(new Script16(vecScript, htRole,
								vecRun, vecSortShow, vecUnSortShow, battleCam,
								effImgManage, damageShow, role1, role2[0],
								state1[0], state2[0], damage[0], level,
								isDied[0], role3[0], strtype));
					} else {
						vecScript.addElement(new Script16(vecScript, htRole,
								vecRun, vecSortShow, vecUnSortShow, battleCam,
								effImgManage, damageShow, role1, role2[0],
								state1[0], state2[0], damage[0], level,
								isDied[0], strtype));
					}

					break;
				}
			} else {
				// ishu becomes true at the first nonzero role3 code and chooses between the array
				// constructors with and without role3; for example role3 {0, 5} sets it at index
				// 1.
				boolean ishu=false;
				switch (orderType) {
				case 18:
					for(int i=0;i<tamount;i++){
						if(role3[i]!=0){
							ishu=true;
							break;
						}
					}
					if(ishu){
						vecScript.addElement(new Script17(vecScript, htRole,
								vecRun, vecSortShow, vecUnSortShow, battleCam,
								effImgManage, damageShow, role1, role2, state1,
								state2, damage, level, isDied, role3,strtype));
					}else{
						vecScript.addElement(new Script17(vecScript, htRole,
								vecRun, vecSortShow, vecUnSortShow, battleCam,
								effImgManage, damageShow, role1, role2, state1,
								state2, damage, level, isDied,strtype));
					}

					break;
				case 19:
					
					for(int i=0;i<tamount;i++){
						if(role3[i]!=0){
							ishu=true;
							break;
						}
					}
					if(ishu){
						vecScript.addElement(new Script18(vecScript, htRole,
								vecRun, vecSortShow, vecUnSortShow, battleCam,
								effImgManage, damageShow, role1, role2, state1,
								state2, damage, level, isDied, true, true,
								role3,strtype));
					}else{
						vecScript.addElement(new Script18(vecScript, htRole,
								vecRun, vecSortShow, vecUnSortShow, battleCam,
								effImgManage, damageShow, role1, role2, state1,
								state2, damage, level, isDied, true, true,
								strtype));
					}

					break;

				case 20:
					for(int i=0;i<tamount;i++){
						if(role3[i]!=0){
							ishu=true;
							break;
						}
					}
					if(ishu){
						vecScript.addElement(new Script15(vecScript, htRole,
								vecRun, vecSortShow, vecUnSortShow, battleCam,
								effImgManage, damageShow, role1, role2, state1,
								state2, damage, level, isDied, true, true,
								role3,strtype));	
					}else{
						vecScript.addElement(new Script15(vecScript, htRole,
								vecRun, vecSortShow, vecUnSortShow, battleCam,
								effImgManage, damageShow, role1, role2, state1,
								state2, damage, level, isDied,  true,true,strtype));
					}
					
					break;
				case 21:
					
					for(int i=0;i<tamount;i++){
						if(role3[i]!=0){
							ishu=true;
							break;
						}
					}
					if(ishu){
						vecScript.addElement(new Script16(vecScript, htRole,
								vecRun, vecSortShow, vecUnSortShow, battleCam,
								effImgManage, damageShow, role1, role2, state1,
								state2, damage, level, isDied, role3,strtype));	
					}else{
						vecScript.addElement(new Script16(vecScript, htRole,
								vecRun, vecSortShow, vecUnSortShow, battleCam,
								effImgManage, damageShow, role1, role2, state1,
								state2, damage, level, isDied,strtype));
					}
					
					break;
				}
			}

		} catch (Exception e) {
			Battle.sendex(e);
			System.out.println("package battle createScript9 error "
					+ e.toString());
		}
	}

	/**
	 * Type 10 order: one role int for Script19.
	 */
	private void createScript10(GameDataInputStream gdis) {
		try {
			int role = gdis.readInt();
			vecScript.addElement(new Script19(vecScript, htRole, vecUnSortShow,
					battleCam, effImgManage, role));
		} catch (Exception e) {
			Battle.sendex(e);
			e.printStackTrace();
			System.out.println("package battle createScript10 error "
					+ e.toString());
		}
	}

	/**
	 * Type 26 order: type and strtype bytes, role1, then a counted list of role2/value pairs; one
	 * pair uses Script20's scalar form, any other count its array form.
	 */
	private void createScript11(GameDataInputStream gdis) {
		try {
			byte type = gdis.readByte();
			byte strtype = gdis.readByte();
			int role1 = gdis.readInt();
			// readByte keeps its sign when widened to int, so a stored count above 127 arrives
			// negative and the array allocation throws NegativeArraySizeException, which the catch
			// reports.
			int amount = gdis.readByte();
			int[] role2 = new int[amount];
			int[] value = new int[amount];
			for (int i = 0; i < amount; i++) {
				role2[i] = gdis.readInt();
				value[i] = gdis.readInt();
			}
			if (amount == 1) {
				vecScript.addElement(new Script20(vecScript, htRole,
						vecSortShow, vecUnSortShow, battleCam, effImgManage,
						role1, role2[0], value[0], type, strtype));
			} else {
				vecScript.addElement(new Script20(vecScript, htRole,
						vecSortShow, vecUnSortShow, battleCam, effImgManage,
						role1, role2, value, type, strtype));
			}
		} catch (Exception e) {
			Battle.sendex(e);
			e.printStackTrace();
			System.out.println("package battle createScript11 error "
					+ e.toString());
		}
	}

	/**
	 * Types 22 to 25 and 27: strtype, role1, then counted role2/isSucceed pairs. Type 22 builds
	 * Script25, 23 Script23, 24 Script24, 25 Script26 and 27 Script22; only Script22 is built
	 * without damageShow.
	 */
	private void createScript12(byte orderType, GameDataInputStream gdis) {
		try {

			byte strtype = gdis.readByte();
			int role1 = gdis.readInt();
			int amount = gdis.readByte();
			int[] role2 = new int[amount];
			boolean[] isSucceed = new boolean[amount];
			for (int i = 0; i < amount; i++) {
				role2[i] = gdis.readInt();
				isSucceed[i] = gdis.readBoolean();
			}
			// As in createScript9, only a count of one takes the scalar constructors; zero falls
			// through to the array ones.
			if (amount == 1) {
				switch (orderType) {
				case 22:
					vecScript.addElement(new Script25(vecScript, htRole,
							vecSortShow, vecUnSortShow, battleCam,
							effImgManage, damageShow, role1, role2[0],
							isSucceed[0], strtype));
					break;
				case 23:
					vecScript.addElement(new Script23(vecScript, htRole,
							vecSortShow, vecUnSortShow, battleCam,
							effImgManage, damageShow, role1, role2[0],
							isSucceed[0], strtype));
					break;
				case 24:
					vecScript.addElement(new Script24(vecScript, htRole,
							vecSortShow, vecUnSortShow, battleCam,
							effImgManage, damageShow, role1, role2[0],
							isSucceed[0],  true,strtype));
					break;
				case 25:
					vecScript.addElement(new Script26(vecScript, htRole,
							vecSortShow, vecUnSortShow, battleCam,
							effImgManage, damageShow, role1, role2[0],
							isSucceed[0], strtype));
					break;
				case 27:
					vecScript.addElement(new Script22(vecScript, htRole,
							vecSortShow, vecUnSortShow, battleCam,
							effImgManage, role1, role2[0], isSucceed[0], strtype));
					break;

				}
			} else {
				switch (orderType) {
				case 22:
					
					vecScript.addElement(new Script25(vecScript, htRole,
							vecSortShow, vecUnSortShow, battleCam,
							effImgManage, damageShow, role1, role2,
							isSucceed, strtype));
					break;
				case 23:
					vecScript.addElement(new Script23(vecScript, htRole,
							vecSortShow, vecUnSortShow, battleCam,
							effImgManage, damageShow, role1, role2,
							isSucceed, strtype));
					break;
				case 24:
					vecScript.addElement(new Script24(vecScript, htRole,
							vecSortShow, vecUnSortShow, battleCam,
							effImgManage, damageShow, role1, role2,
							isSucceed, true,  true,true,strtype));
					break;
				case 25:
					vecScript.addElement(new Script26(vecScript, htRole,
							vecSortShow, vecUnSortShow, battleCam,
							effImgManage, damageShow, role1, role2,
							isSucceed, strtype));
					break;
				case 27:
					vecScript.addElement(new Script22(vecScript, htRole,
							vecSortShow, vecUnSortShow, battleCam,
							effImgManage,role1,role2,isSucceed,true,true,strtype));
					break;
				}
			}

		} catch (Exception e) {
			Battle.sendex(e);
			e.printStackTrace();
			System.out.println("package battle createScript12 error "
					+ e.toString());
		}
	}

	/**
	 * Type 62 order: role1, a counted role2 list, then one state byte for Script47; the switch has
	 * a single case, so only type 62 builds anything.
	 */
	private void createStateType(byte orderType, GameDataInputStream gdis) {
		try {
			int role1 = gdis.readInt();
			int amount = gdis.readByte();
			int role2[] = new int[amount];
			for (int i = 0; i < amount; i++) {
				role2[i] = gdis.readInt();
			}
			byte state = gdis.readByte();
			switch (orderType) {
			case 62:
				vecScript.addElement(new Script47(vecScript, htRole,
						vecSortShow, vecUnSortShow, battleCam, effImgManage,damageShow, 
						role1, role2, state));
				break;
			}
		} catch (Exception e) {
			Battle.sendex(e);
			e.printStackTrace();
		}

	}

	/**
	 * One role int per order; errors here are logged and stack-traced but not passed to
	 * Battle.sendex.
	 */
	private void createScript13(byte orderType, GameDataInputStream gdis) {
		try {

			int role = gdis.readInt();
			vecScript.addElement(new Script39(vecScript, htRole, vecUnSortShow,
					battleCam, effImgManage, role, orderType));
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("package battle createScript13 error "
					+ e.toString());
		}
	}

	/**
	 * Type -6 order: role, damage and death flag for Script41.
	 */
	private void createScript14(GameDataInputStream gdis) {
		try {
			int role = gdis.readInt();
			int damage = gdis.readInt();
			boolean isDied = gdis.readBoolean();
			vecScript.addElement(new Script41(vecScript, htRole, vecRun,
					vecSortShow, battleCam, effImgManage, damageShow, role,
					damage, isDied));
		} catch (Exception e) {
			Battle.sendex(e);
			e.printStackTrace();
			System.out.println("package battle createScript14 error "
					+ e.toString());
		}
	}

	/**
	 * Type 30 order: two roles, one state byte, HP and MP damage for each role in the order hp1,
	 * mp1, hp2, mp2, then level, death flag and effect type.
	 */
	private void createScript15(GameDataInputStream gdis) {
		try {
			int role1 = gdis.readInt();
			int role2 = gdis.readInt();
			byte state2 = gdis.readByte();
			int damageHp1 = gdis.readInt();
			int damageMp1 = gdis.readInt();
			int damageHp2 = gdis.readInt();
			int damageMp2 = gdis.readInt();
			byte level = gdis.readByte();
			boolean isDied = gdis.readBoolean();
			byte effectType = gdis.readByte();

			vecScript.addElement(new Script29(vecScript, htRole, vecRun,
					vecSortShow, vecUnSortShow, battleCam, effImgManage,
					damageShow, role1, role2, state2, damageHp1, damageMp1,
					damageHp2, damageMp2, level, isDied, effectType));
		} catch (Exception e) {
			Battle.sendex(e);
			e.printStackTrace();
			System.out.println("package battle createScript15 error "
					+ e.toString());
		}
	}

	/**
	 * Type 16 order: two roles and two state bytes for Script28.
	 */
	private void createScript16(GameDataInputStream gdis) {
		try {
			int role1 = gdis.readInt();
			int role2 = gdis.readInt();
			byte stateMo1 = gdis.readByte();
			byte stateMo2 = gdis.readByte();

			vecScript.addElement(new Script28(vecScript, htRole, vecSortShow,
					vecUnSortShow, battleCam, effImgManage, damageShow, role1,
					role2, stateMo1, stateMo2));
		} catch (Exception e) {
			Battle.sendex(e);
			e.printStackTrace();
			System.out.println("package battle createScript16 error "
					+ e.toString());
		}
	}

	/**
	 * Type 38 order: two acting roles and one target, then the first role's states, damage and
	 * death flag, then the second role's states, damage, level and death flag, then a single role3
	 * and a counted role3 list; MP damage is a constant zero.
	 */
	private void createScript17(GameDataInputStream gdis) {
		
		 short mpdamage=0;
		try {
			int lizhanRole = gdis.readInt();
			int fireRole = gdis.readInt();
			int role2 = gdis.readInt();
			byte lizhanState1 = gdis.readByte();
			byte lizhanState2 = gdis.readByte();
			int lizhanDamage = gdis.readInt();
			boolean isLiZhanDied = gdis.readBoolean();

			byte fireState1 = gdis.readByte();
			byte fireState2 = gdis.readByte();
			int fireDamage = gdis.readInt();
			byte fireLevel = gdis.readByte();
			boolean isFireDied = gdis.readBoolean();

			int role3 = gdis.readInt();
			byte tamount=gdis.readByte();
			int[] roleb3=new int[tamount];
			for(int i=0;i<tamount;i++){
				roleb3[i]=gdis.readInt();
			}
			
			// The short Script30 form is used only when role3 is zero and the list is empty;
			// either one being present selects the long form. Example: role3 0 with a list of one
			// code still takes the long form.
			if(role3==0&&tamount<=0){
				vecScript.addElement(new Script30(vecScript, htRole, vecRun,
						vecSortShow, vecUnSortShow, battleCam, effImgManage,
						damageShow, lizhanRole, fireRole, role2, lizhanState1,
						lizhanState2, lizhanDamage, isLiZhanDied, fireState1,
						fireState2, fireDamage, fireLevel, isFireDied,mpdamage));
			}else{
				vecScript.addElement(new Script30(vecScript, htRole, vecRun,
						vecSortShow, vecUnSortShow, battleCam, effImgManage,
						damageShow, lizhanRole, fireRole, role2, lizhanState1,
						lizhanState2, lizhanDamage, isLiZhanDied, fireState1,
						fireState2, fireDamage, fireLevel, isFireDied,mpdamage,role3,roleb3));
			}
			
		} catch (Exception e) {
			Battle.sendex(e);
			e.printStackTrace();
			System.out.println("package battle createScript17 error "
					+ e.toString());
		}
	}

	/**
	 * Type 39 order: two roles, the first role's two states, an int-array damage and a death flag,
	 * then a counted list of targets with their own values, a level byte, role3 and a counted
	 * role3 list.
	 */
	private void createScript18(GameDataInputStream gdis) {
		
		 short mpdamage=0;
		try {
			int jianwuRole = gdis.readInt();
			int windRole = gdis.readInt();
			byte jianwuState1 = gdis.readByte();
			byte jianwuState2 = gdis.readByte();

			int[] jianwuDamage = gdis.readIntArray();
			boolean jianwuIsDied = gdis.readBoolean();

			byte amount = gdis.readByte();
			int[] role2 = new int[amount];
			byte[] windState1 = new byte[amount];
			byte[] windState2 = new byte[amount];
			int[] windDamage = new int[amount];
			boolean[] windIsDied = new boolean[amount];
			for (int i = 0; i < amount; i++) {
				role2[i] = gdis.readInt();
				windState1[i] = gdis.readByte();
				windState2[i] = gdis.readByte();
				windDamage[i] = gdis.readInt();
				windIsDied[i] = gdis.readBoolean();
			}
			byte windLevel = gdis.readByte();
			int role3 = gdis.readInt();
			byte tamount=gdis.readByte();
			int[] roleb3=new int[tamount];
			for(int i=0;i<tamount;i++){
				roleb3[i]=gdis.readInt();
			}
			// Same rule as createScript17: the short form needs role3 zero and no list entries.
			if(role3==0&&tamount<=0){
				vecScript.addElement(new Script31(vecScript, htRole, vecRun,
						vecSortShow, vecUnSortShow, battleCam, effImgManage,
						damageShow, jianwuRole, windRole, role2, jianwuState1,
						jianwuState2, jianwuDamage, jianwuIsDied, windState1,
						windState2, windDamage, windLevel, windIsDied,mpdamage));
			}else{
				vecScript.addElement(new Script31(vecScript, htRole, vecRun,
						vecSortShow, vecUnSortShow, battleCam, effImgManage,
						damageShow, jianwuRole, windRole, role2, jianwuState1,
						jianwuState2, jianwuDamage, jianwuIsDied, windState1,
						windState2, windDamage, windLevel, windIsDied,mpdamage,role3,roleb3));
			}
			
		} catch (Exception e) {
			Battle.sendex(e);
			e.printStackTrace();
			System.out.println("package battle createScript18 error "
					+ e.toString());
		}
	}

	/**
	 * Type 40 order: two roles, then a counted list of target, one state byte and damage each,
	 * then the level; no second state and no death flags are read.
	 */
	private void createScript19(GameDataInputStream gdis) {
		try {
			int cureRole = gdis.readInt();
			int iceRole = gdis.readInt();
			int amount = gdis.readByte();
			int[] role2 = new int[amount];
			byte[] iceState1 = new byte[amount];
			int[] iceDamage = new int[amount];
			for (int i = 0; i < amount; i++) {
				role2[i] = gdis.readInt();
				iceState1[i] = gdis.readByte();
				iceDamage[i] = gdis.readInt();
			}
			byte iceLevel = gdis.readByte();

			vecScript.addElement(new Script32(vecScript, htRole, vecRun,
					vecSortShow, vecUnSortShow, battleCam, effImgManage,
					damageShow, cureRole, iceRole, role2, iceState1,
					iceDamage, iceLevel));
		} catch (Exception e) {
			Battle.sendex(e);
			e.printStackTrace();
			System.out.println("package battle createScript19 error "
					+ e.toString());
		}

	}

	/**
	 * Type 41 order: two roles followed by a counted list of target roles for Script33.
	 */
	private void createScript20(GameDataInputStream gdis) {
		try {
			int qidaoRole = gdis.readInt();
			int shihuaRole = gdis.readInt();
			int amount = gdis.readByte();
			int[] role2 = new int[amount];
			for (int i = 0; i < amount; i++) {
				role2[i] = gdis.readInt();
			}

			vecScript.addElement(new Script33(vecScript, htRole, vecSortShow,
					vecUnSortShow, battleCam, effImgManage, damageShow,
					qidaoRole, shihuaRole, role2));
		} catch (Exception e) {
			Battle.sendex(e);
			e.printStackTrace();
			System.out.println("package battle createScript20 error "
					+ e.toString());
		}
	}

	/**
	 * Type 42 order: generalRole with its states and damage, then a counted list of targets with
	 * two states and damage each and no death flag, an arrow type byte, role3 and a counted role3
	 * list.
	 */
	private void createScript21(GameDataInputStream gdis) {
		try {
			int generalRole = gdis.readInt();
			int liansheRole = gdis.readInt();
			byte generalState1 = gdis.readByte();
			byte generalState2 = gdis.readByte();
			int generalDamage = gdis.readInt();
			int amount = gdis.readByte();
			int[] role2 = new int[amount];
			byte[] liansheState1 = new byte[amount];
			byte[] liansheState2 = new byte[amount];
			int[] liansheDamage = new int[amount];
			for (int i = 0; i < amount; i++) {
				role2[i] = gdis.readInt();
				liansheState1[i] = gdis.readByte();
				liansheState2[i] = gdis.readByte();
				liansheDamage[i] = gdis.readInt();
			}
			byte arrowType = gdis.readByte();
			int role3=gdis.readInt();
			byte tamount=gdis.readByte();
			int[] roleb3=new int[tamount];
			for(int i=0;i<tamount;i++){
				roleb3[i]=gdis.readInt();
			}
			
			// As in createScript17, the short Script34 form is chosen only when role3 is zero and
			// the list is empty.
			if(role3==0&&tamount<=0){
				vecScript.addElement(new Script34(vecScript, htRole, vecRun,
						vecSortShow, vecUnSortShow, battleCam, effImgManage,
						damageShow, generalRole, liansheRole, role2,
						generalState1, generalState2, generalDamage,
						liansheState1, liansheState2, liansheDamage, arrowType));
			}else{
				vecScript.addElement(new Script34(vecScript, htRole, vecRun,
						vecSortShow, vecUnSortShow, battleCam, effImgManage,
						damageShow, generalRole, liansheRole, role2,
						generalState1, generalState2, generalDamage,
						liansheState1, liansheState2, liansheDamage, arrowType,role3,roleb3));
			}
			

		} catch (Exception e) {
			Battle.sendex(e);
			e.printStackTrace();
			System.out.println("package battle createScript21 error "
					+ e.toString());
		}
	}

	/**
	 * Type -3 order: a role and a state byte; Script40 receives only the script vector and role
	 * table besides them.
	 */
	private void createScript22(GameDataInputStream gdis) {
		try {
			int role = gdis.readInt();

			byte state = gdis.readByte();

			vecScript.addElement(new Script40(vecScript, htRole, role, state));
		} catch (Exception e) {
			Battle.sendex(e);
			System.out.println("package battle createScript22 error "
					+ e.toString());
		}

	}

	/**
	 * Type 43 order: three roles, a retort list, one more hit with its own states, damage and
	 * death flag, then a type byte that decides the remaining fields. Types other than 31, 17, 47,
	 * 49, 8, 34 and 33 end the order there and add no script.
	 */
	private void createScript23(GameDataInputStream gdis) {
		try {
			int role1 = gdis.readInt();
			int role2 = gdis.readInt();
			int role3 = gdis.readInt();
			int retortAmount = gdis.readByte();
			int[] retortDamage = new int[retortAmount];
			int[] retortRole1 = new int[retortAmount];
			int[] retortRole2 = new int[retortAmount];
			byte[] retortState1 = new byte[retortAmount];
			byte[] retortState2 = new byte[retortAmount];

			// Retort entries here run role1, role2, state1, state2, damage, with damage last and
			// no death flag, unlike the retort blocks in createScript1, 6, 7 and 28.
			for (int i = 0; i < retortAmount; i++) {
				retortRole1[i] = gdis.readInt();
				retortRole2[i] = gdis.readInt();
				retortState1[i] = gdis.readByte();
				retortState2[i] = gdis.readByte();
				retortDamage[i] = gdis.readInt();

			}
			// Read before the type byte and passed to every Script35 variant.
			byte zhuanzhuState1 = gdis.readByte();
			byte zhuanzhuState2 = gdis.readByte();
			int zhuanzhuDamage = gdis.readInt();
			boolean isDiedZhuanZhu = gdis.readBoolean();
			byte type = gdis.readByte();
			// Unlike createScript3, this list leaves out 7 and 9, so those values add no script
			// here.
			if (type == 31
					|| type == 17
					|| type == 47
					|| type == 49) {
				byte attackState1 = gdis.readByte();
				byte attackState2 = gdis.readByte();
				int damageValue = gdis.readInt();
				// The skill byte is read before the ZData count; both this branch and the type 33
				// branch pass a skill byte on, but only this one reads ZData entries.
				short mpdamage=0;
				byte skill = gdis.readByte();
				byte skillnum=gdis.readByte();
				ZData[] zdata=new ZData[skillnum];
				for(int i=0;i<skillnum;i++){
					zdata[i]=new ZData(gdis);
				}
				vecScript.addElement(new Script35(vecScript, htRole, vecRun,
						vecSortShow, vecUnSortShow, battleCam, effImgManage,
						damageShow, role1, role2, role3, attackState1,
						attackState2, damageValue, skill, retortRole1,
						retortRole2, retortState1, retortState2, retortDamage,
						zhuanzhuState1, zhuanzhuState2, zhuanzhuDamage,
						isDiedZhuanZhu,zdata,mpdamage));
			} else if (type == 8) {
				// Type 8 sends array states and damage and no skill byte, and the MP damage passed
				// on is null.
				byte[] attackState1 = gdis.readByteArray();
				byte attackState2 = gdis.readByte();
				int[] damageValue = gdis.readIntArray();
				short[] mpdamage=null;
				vecScript.addElement(new Script35(vecScript, htRole, vecRun,
						vecSortShow, vecUnSortShow, battleCam, effImgManage,
						damageShow, role1, role2, role3, attackState1,
						attackState2, damageValue, retortRole1, retortRole2,
						retortState1, retortState2, retortDamage,
						zhuanzhuState1, zhuanzhuState2, zhuanzhuDamage,
						isDiedZhuanZhu,mpdamage));		
			}else if(type==34)
			{
				// Type 34 has one first-state byte and a damage array, with MP damage zero.
				byte attackState1 = gdis.readByte();
				byte attackState2 = gdis.readByte();
				int[] damageValue = gdis.readIntArray();
				short mpdamage=0;
				vecScript.addElement(new Script35(vecScript, htRole, vecRun,
						vecSortShow, vecUnSortShow, battleCam, effImgManage,
						damageShow, role1, role2, role3, attackState1,
						attackState2, damageValue, retortRole1,
						retortRole2, retortState1, retortState2, retortDamage,
						zhuanzhuState1, zhuanzhuState2, zhuanzhuDamage,
						isDiedZhuanZhu,mpdamage));
			}else if(type==33){
				// Type 33 reads a skill byte after the damage but no skill entries.
				byte attackState1 = gdis.readByte();
				byte attackState2 = gdis.readByte();
				int damageValue = gdis.readInt();
				short mpdamage=0;
				byte skill = gdis.readByte();
				vecScript.addElement(new Script35(vecScript, htRole, vecRun,
						vecSortShow, vecUnSortShow, battleCam, effImgManage,
						damageShow, role1, role2, role3, attackState1,
						attackState2, damageValue, skill, retortRole1,
						retortRole2, retortState1, retortState2, retortDamage,
						zhuanzhuState1, zhuanzhuState2, zhuanzhuDamage,
						isDiedZhuanZhu,mpdamage));
			}
		} catch (Exception e) {
			Battle.sendex(e);
			e.printStackTrace();
			System.out.println("package battle createScript23 error "
					+ e.toString());
		}

	}

	/**
	 * Type 2 order: role and a success flag for Script42.
	 */
	private void createScript24(GameDataInputStream gdis) {
		try {
			int role = gdis.readInt();
			boolean isSucced = gdis.readBoolean();
			vecScript.addElement(new Script42(vecScript, htRole, vecRun,
					vecSortShow, battleCam, effImgManage, role, isSucced));
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("package battle createScript24 error "
					+ e.toString());
			Battle.sendex(e);
		}
	}

	/**
	 * Type -12 order: role and a type byte for Script43.
	 */
	private void createScript25(GameDataInputStream gdis) {
		try {
			int role = gdis.readInt();
			byte type=gdis.readByte();
			vecScript.addElement(new Script43(vecScript, htRole, vecUnSortShow,
					battleCam, effImgManage, role,type));
		} catch (Exception e) {
			System.out.println("package battle createScript25 error "
					+ e.toString());
			Battle.sendex(e);
			e.printStackTrace();
		}
	}

	/**
	 * Type 44 order: role1 with its corrected HP, then a counted list of role2/HP pairs; one pair
	 * takes Script44's scalar form.
	 */
	private void createScript26(GameDataInputStream gdis) {
		try {
			int role1 = gdis.readInt();
			int correctHp1 = gdis.readInt();

			int amount = gdis.readByte();
			int[] role2 = new int[amount];
			int[] correctHp2 = new int[amount];
			for (int i = 0; i < amount; i++) {
				role2[i] = gdis.readInt();
				correctHp2[i] = gdis.readInt();
			}
			if (amount == 1) {
				vecScript.addElement(new Script44(vecScript, htRole,
						vecSortShow, vecUnSortShow, battleCam, effImgManage,
						role1, role2[0], correctHp1, correctHp2[0]));
			} else {
				vecScript.addElement(new Script44(vecScript, htRole,
						vecSortShow, vecUnSortShow, battleCam, effImgManage,
						role1, role2, correctHp1, correctHp2));
			}
		} catch (Exception e) {
			Battle.sendex(e);
			e.printStackTrace();
			System.out.println("package battle createScript26 error "
					+ e.toString());
		}

	}

	/**
	 * Type -23 order: a role and two int values for Script45.
	 */
	private void createScript27(GameDataInputStream gdis) {
		try {
			int role = gdis.readInt();
			int value1 = gdis.readInt();
			int value2 = gdis.readInt();

			vecScript.addElement(new Script45(vecScript, htRole, vecSortShow,
					vecUnSortShow, battleCam, effImgManage, role, value1,
					value2));
		} catch (Exception e) {
			Battle.sendex(e);
			e.printStackTrace();
		}
	}

	/**
	 * 移位, skill 13. Layout: role, then the number of the site it moves to.
	 */
	private void createScript29(GameDataInputStream gdis) {
		try {
			int role = gdis.readInt();
			byte siteNumber = gdis.readByte();

			// Site numbers count from 1: siteNumber 3 reads site[2][0] and site[2][1]. Zero or a
			// number past the table throws ArrayIndexOutOfBoundsException before any script is
			// added, and the catch reports it.
			vecScript.addElement(new Script27(vecScript, htRole, vecSortShow,
					vecUnSortShow, battleCam, effImgManage, role, siteNumber,
					site[siteNumber - 1][0], site[siteNumber - 1][1]));
		} catch (Exception e) {
			Battle.sendex(e);
			e.printStackTrace();
		}
	}

	/**
	 * Types 7, 9, 17, 31, 47 and 49: the createScript1 layout plus a skill-entry count and ZData
	 * records read after isDied. Type 7 builds Script21, the other five go through the weapon
	 * switch with the fixed type byte 31, and a set retortJudge builds Script12 instead.
	 */
	private void createScript28(byte orderType, GameDataInputStream gdis) {
		 short mpdamage=0;
		try {

			boolean retortJudge = gdis.readBoolean();
			byte weapon = gdis.readByte();
			int role1 = gdis.readInt();
			int role2 = gdis.readInt();
			byte state1 = gdis.readByte();
			byte state2 = gdis.readByte();
			int damage = gdis.readInt();
			boolean isDied = gdis.readBoolean();
			// Each ZData record is read by its own constructor straight from the stream, so all
			// records must be consumed before role3 is read.
			byte skillnum=gdis.readByte();
			ZData[] zdata=new ZData[skillnum];
			for(int i=0;i<skillnum;i++){
				zdata[i]=new ZData(gdis);
			}
			
			int role3 = gdis.readInt();
			BattleRoleConnect role;
				
			if(role3!=0){
				role=(BattleRoleConnect) htRole.get(String.valueOf(role3));
			}
			if (!retortJudge) {
				if (orderType != 31 && orderType != 17 && orderType != 9
						&& orderType != 47 && orderType != 49) {
					if (orderType == 7) {
						if(role3!=0){
							vecScript.addElement(new Script21(vecScript, htRole,
									vecRun, vecSortShow, vecUnSortShow, battleCam,
									effImgManage, damageShow, role1, role2, state1,
									state2, damage, isDied, zdata,mpdamage,role3));
						}else{
							vecScript.addElement(new Script21(vecScript, htRole,
									vecRun, vecSortShow, vecUnSortShow, battleCam,
									effImgManage, damageShow, role1, role2, state1,
									state2, damage, isDied, zdata,mpdamage));
						}
					} else if (orderType == 33) {
						if(role3!=0){
							vecScript.addElement(new Script9(vecScript, htRole,
									vecRun, vecSortShow, vecUnSortShow, battleCam,
									effImgManage, damageShow, role1, role2, state1,
									state2, damage, isDied, true, true,
									(byte) 33, mpdamage,role3));
						}else{
							vecScript.addElement(new Script9(vecScript, htRole,
									vecRun, vecSortShow, vecUnSortShow, battleCam,
									effImgManage, damageShow, role1, role2, state1,
									state2, damage, isDied, true, true,
									(byte) 33, mpdamage));
						}
					}
				} else {
					// Same weapon-to-script mapping as in createScript1.
					switch (weapon) {
					case 0:
						if(role3!=0){
							vecScript.addElement(new Script1(vecScript, htRole,
									vecRun, vecSortShow, vecUnSortShow, battleCam,
									effImgManage, damageShow, role1, role2, state1,
									state2, damage, isDied, true, true,
									(byte) 31, zdata,mpdamage,role3));
						}else{
							vecScript.addElement(new Script1(vecScript, htRole,
									vecRun, vecSortShow, vecUnSortShow, battleCam,
									effImgManage, damageShow, role1, role2, state1,
									state2, damage, isDied, true, true,
									(byte) 31, zdata,mpdamage));
						}
						break;
					case 1:
						if(role3!=0){
							vecScript.addElement(new Script2(vecScript, htRole,
									vecRun, vecSortShow, vecUnSortShow, battleCam,
									effImgManage, damageShow, role1, role2, state1,
									state2, damage, isDied, true, true,
									(byte) 31, zdata,mpdamage,role3));
						}else{
							vecScript.addElement(new Script2(vecScript, htRole,
									vecRun, vecSortShow, vecUnSortShow, battleCam,
									effImgManage, damageShow, role1, role2, state1,
									state2, damage, isDied, true, true,
									(byte) 31, zdata,mpdamage));
						}
						break;
					case 2:
					case 3:
						if(role3!=0){
							vecScript.addElement(new Script3(vecScript, htRole,
									vecRun, vecSortShow, vecUnSortShow, battleCam,
									effImgManage, damageShow, role1, role2, state1,
									state2, damage, isDied, true, true,
									(byte) 31, zdata,mpdamage,role3));
						}else{
							vecScript.addElement(new Script3(vecScript, htRole,
									vecRun, vecSortShow, vecUnSortShow, battleCam,
									effImgManage, damageShow, role1, role2, state1,
									state2, damage, isDied, true, true,
									(byte) 31, zdata,mpdamage));
						}
						break;
					case 4:
					case 5:
						if(role3!=0){
							vecScript.addElement(new Script4(vecScript, htRole,
									vecRun, vecSortShow, vecUnSortShow, battleCam,
									effImgManage, damageShow, role1, role2, state1,
									state2, damage, (byte) 1, isDied, (byte) 31,zdata,mpdamage,false,role3));
						}else{
							vecScript.addElement(new Script4(vecScript, htRole,
									vecRun, vecSortShow, vecUnSortShow, battleCam,
									effImgManage, damageShow, role1, role2, state1,
									state2, damage, (byte) 1, isDied, (byte) 31,zdata,mpdamage,false));
						}
						break;
					case 6:
						if(role3!=0){
							vecScript.addElement(new Script5(vecScript, htRole,
									vecRun, vecSortShow, vecUnSortShow, battleCam,
									effImgManage, damageShow, role1, role2, state1,
									state2, damage, (byte) 1, isDied,
									(byte) 31, zdata,mpdamage,role3));
						}else{
							vecScript.addElement(new Script5(vecScript, htRole,
									vecRun, vecSortShow, vecUnSortShow, battleCam,
									effImgManage, damageShow, role1, role2, state1,
									state2, damage, (byte) 1, isDied,
									(byte) 31, zdata,mpdamage));
						}
						break;
					case 7:
					case 8:
					case 9:
						if(role3!=0){
							vecScript.addElement(new Script6(vecScript, htRole,
									vecRun, vecSortShow, vecUnSortShow, battleCam,
									effImgManage, damageShow, role1, role2, state1,
									state2, damage, isDied, true, true,
									(byte) 31, zdata,mpdamage,role3));
						}else{
							vecScript.addElement(new Script6(vecScript, htRole,
									vecRun, vecSortShow, vecUnSortShow, battleCam,
									effImgManage, damageShow, role1, role2, state1,
									state2, damage, isDied, true, true,
									(byte) 31, zdata,mpdamage));
						}
						break;
					}
				}
			} else {
				int[] retortDamage;
				int[] retortRole1;
				int[] retortRole2;
				byte[] retortState1;
				byte[] retortState2;
				boolean[] retortIsDied;
				// Retort layout matches createScript1's: damage first and death flag last in each
				// entry.
				byte amount = gdis.readByte();
				retortDamage = new int[amount];
				retortRole1 = new int[amount];
				retortRole2 = new int[amount];
				retortState1 = new byte[amount];
				retortState2 = new byte[amount];
				retortIsDied = new boolean[amount];
				for (int i = 0; i < amount; i++) {
					retortDamage[i] = gdis.readInt();
					retortRole1[i] = gdis.readInt();
					retortRole2[i] = gdis.readInt();
					retortState1[i] = gdis.readByte();
					retortState2[i] = gdis.readByte();
					retortIsDied[i] = gdis.readBoolean();
				}
				// Script12 here also receives the zdata read above.
				vecScript.addElement(new Script12(vecScript, htRole, vecRun,
						vecSortShow, vecUnSortShow, battleCam, effImgManage,
						damageShow, damage, role1, role2, state1, state2,
						orderType, isDied, retortDamage, retortRole1,
						retortRole2, retortState1, retortState2, retortIsDied, zdata,mpdamage));
			}
		} catch (Exception e) {
			Battle.sendex(e);
			// The log line carries the createScript1 label, so a createScript1 error message can
			// come from either reader.
			System.out.println("package battle createScript1 error "
					+ e.toString());
		}
	}

}
