/*
 * Reads one battle record from a list reply. It reads the battle id; both teams' ids, servers,
 * masters and names; the battle time, match type and result; then the two line-ups. Each line-up
 * is a byte count followed by that many mercenaries. Each mercenary is read as name, level, id,
 * evolution level and a byte-counted int array of action data. The constructor consumes the stream
 * in place, so the read order must match the server's write order, or the next record in the same
 * reply is misread.
 */
package HD.crossservice;

import HD.data.instance.Mercenary;

import java.io.IOException;
import java.util.Vector;

import jalteRen.GameDataInputStream;

/** 战斗队伍信息 */
@SuppressWarnings("unchecked")
public class BattleTeamInfoData {
	public int id;
	public String leftTeamID;
	public String rightTeamID;
	public String leftTeamServer;
	public String rightTeamServer;
	public String leftTeamMaster;
	public String rightTeamMaster;
	public String leftTeamName;

	public String rightTeamName;
	public long battletime;
	public byte battletype;
	public byte result;// 战斗结果 2右胜 0平局 1左胜
	// 左队
	public Vector leftTeam = new Vector();
	// 右队
	public Vector rightTeam = new Vector();

	public BattleTeamInfoData(GameDataInputStream gdis) throws IOException {
		id = gdis.readInt();
		leftTeamID = gdis.readUTF();
		rightTeamID = gdis.readUTF();
		leftTeamServer = gdis.readUTF();
		rightTeamServer = gdis.readUTF();
		leftTeamMaster = gdis.readUTF();
		rightTeamMaster = gdis.readUTF();
		leftTeamName = gdis.readUTF();
		rightTeamName = gdis.readUTF();
		battletime = gdis.readLong();
		battletype = gdis.readByte();
		result = gdis.readByte();
		// Counts are single signed bytes, so a line-up holds at most 127 members.
		int length = gdis.readByte();
		int i;
		for (i = 0; i < length; i++) {
			Mercenary m = new Mercenary();
			m.setName(gdis.readUTF());
			m.setLevel(gdis.readByte());
			m.setId(gdis.readInt());
			m.setEvolutionLevel(gdis.readByte());
			int[] actionData = new int[gdis.readByte()];
			for (int j = 0; j < actionData.length; j++) {
				actionData[j] = gdis.readInt();

			}
			m.setActionData(actionData);
			leftTeam.add(m);
		}
		length = gdis.readByte();
		for (i = 0; i < length; i++) {
			Mercenary m = new Mercenary();
			m.setName(gdis.readUTF());
			m.setLevel(gdis.readByte());
			m.setId(gdis.readInt());
			m.setEvolutionLevel(gdis.readByte());
			int[] actionData = new int[gdis.readByte()];
			for (int j = 0; j < actionData.length; j++) {
				actionData[j] = gdis.readInt();
			}
			m.setActionData(actionData);
			rightTeam.add(m);
		}

	}
}
