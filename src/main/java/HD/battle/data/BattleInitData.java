/*
 * Parses the battle-start packet: a header of type and site bytes, the own-side count and the role
 * count, then that many role records read in order by BattleRoleData from the same stream. The
 * player's own record is the role whose code equals the current map role's key. Diagnostic text
 * about the remaining stream length builds up in the shared Battle.buffer. On a read failure, an
 * exception report and then that diagnostic text are sent to the server.
 */
package HD.battle.data;

import battle.Battle;

import java.io.ByteArrayOutputStream;

import main.GameManage;

import map.MapManage;
import other.GameConfig;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

/**
 * 战斗初始化数据
 */
public class BattleInitData {
	
	private byte battleType;//战场类型

	private byte world;//区域id

	/**
	 * Taken from MapManage.role.key, not from the stream.
	 */
	private int keyFirstCam;
	
	private byte playerAmount;//玩家一方的角色数量
	
	private BattleRoleData[] roleData;//战斗参与的角色列表

	private BattleRoleData player;//玩家自己
	
	private byte roleAmount;

	public BattleInitData(GameDataInputStream gdis) {
		if (Battle.buffer == null) {
			Battle.buffer = new StringBuffer();
		}
		// Clears the shared diagnostic buffer so it holds only this parse's trace.
		Battle.buffer.delete(0, Battle.buffer.length());
		Battle.buffer.append("测试少人：");
		try {
			Battle.buffer.append("初始流长度：" + gdis.available());
			battleType = gdis.readByte();
			world = gdis.readByte();
			keyFirstCam = MapManage.role.key;
			playerAmount = gdis.readByte();
			roleAmount = gdis.readByte();
			// A negative count byte throws NegativeArraySizeException here, which ends up in the
			// catch below.
			roleData = new BattleRoleData[roleAmount];
			Battle.buffer.append("FOR之前流长度：" + gdis.available());
			for (int i = 0; i < roleData.length; i++) {
				// Records must be read in sequence, since each consumes its own variable-length
				// bytes. BattleRoleData handles its own read errors, so those do not reach this
				// catch.
				roleData[i] = new BattleRoleData(gdis);
				Battle.buffer.append("第(" + i + ")个FOR流长度：" + gdis.available());
			}
			// player stays null if no role code matches.
			for (int i = 0; i < roleData.length; i++) {
				if (roleData[i].getCode() == keyFirstCam) {
					player = roleData[i];
					break;
				}
			}
			gdis.close();
		} catch (Exception e) {

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GameDataOutputStream gdos = new GameDataOutputStream(baos);

			try {
				// Report layout: tag byte 1, the exception text, its message, the stack depth,
				// then one string per frame.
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
			sendab();
		}
	}

	// 返回该场战斗的类型
	public byte getBattleType() {
		return battleType;
	}

	// 返回该类型战斗的战斗场地
	public byte getSiteID() {
		return world;
	}

	// 返回主视点角色的code
	public int getKeyFirstCam() {
		return keyFirstCam;
	}
	
	// 返回我方阵营的角色数量
	public byte getPlayerAmount() {
		return playerAmount;
	}
	
	// 返回参战角色数据列表
	public BattleRoleData[] getBattleRoleDataArray() {
		return roleData;
	}
	
	//返回玩家自己的信息
	public BattleRoleData getPlayer() {
		return player;
	}
	
	public int getRoleAmount() {
		return roleAmount;
	}
	
	private void sendab() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		GameDataOutputStream gdos = new GameDataOutputStream(baos);
		try {
			// Tag byte 4 marks the diagnostic-trace report; if the buffer is null, only the tag is
			// sent.
			gdos.writeByte(4);
			if (Battle.buffer != null) {
				gdos.writeUTF(Battle.buffer.toString() + "");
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
