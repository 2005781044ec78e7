/*
 * Holds one team's cross-server record, decoded entirely in the constructor from a
 * GameDataInputStream and then exposed read-only through getters. The constructor reads fields in
 * one fixed order: the team identity strings, a byte-counted list of mercenaries, then five ints
 * for level, rank, score, wins and losses. The order must match the sender's byte layout exactly,
 * since any change shifts every later read.
 */
package HD.crossservice;

import HD.data.JobData;
import HD.data.instance.Mercenary;

import java.io.IOException;
import java.util.Vector;

import jalteRen.GameDataInputStream;

public class ServerTeamData {
    private Vector<Mercenary> mercenary = new Vector<Mercenary>();
    private String teamId;
    private int serverId;
    private String serverName;
    private String master;
    private String teamName;
    private int level;
    private int rank;
    private int score;
    private int winTime;
    private int failTime;

    public ServerTeamData(GameDataInputStream gdis) throws IOException {
	teamId = gdis.readUTF();
	serverId = gdis.readInt();
	serverName = gdis.readUTF();
	master = gdis.readUTF();
	teamName = gdis.readUTF();
	// The member count is a single byte, so the list is read as length-prefixed records rather
	// than to the end of the stream.
	int length = gdis.readByte();
	for (int i = 0; i < length; i++) {
	    Mercenary m = new Mercenary();
	    m.battle(gdis.readByte() == 1);
	    m.setCode(gdis.readInt());
	    m.setName(gdis.readUTF());
	    m.setLevel(gdis.readByte());
	    m.setJob(JobData.getJobType(gdis.readUTF()));
	    m.setId(gdis.readInt());
	    m.setEvolutionLevel(gdis.readByte());
	    // Action data is a nested length-prefixed block, with a byte count followed by that many
	    // ints, read before the HP and MP shorts.
	    int[] actionPart = new int[gdis.readByte()];
	    for (int j = 0; j < actionPart.length; j++) {
		actionPart[j] = gdis.readInt();
	    }
	    m.setActionData(actionPart);
	    m.setHp(gdis.readShort());
	    m.setMaxhp(gdis.readShort());
	    m.setMp(gdis.readShort());
	    m.setMaxmp(gdis.readShort());
	    mercenary.addElement(m);
	}
	level = gdis.readInt();
	rank = gdis.readInt();
	score = gdis.readInt();
	winTime = gdis.readInt();
	failTime = gdis.readInt();
    }

    public String getMaster() {
	return master;
    }

    public int getServerId() {
	return serverId;
    }

    public String getServerName() {
	return serverName;
    }

    public String getTeamId() {
	return teamId;
    }

    public String getTeamName() {
	return teamName;
    }

    public int getLevel() {
	return level;
    }

    public int getRank() {
	return rank;
    }

    public int getScore() {
	return score;
    }

    public int getWinTime() {
	return winTime;
    }

    public int getFailTime() {
	return failTime;
    }

    /**
     * Returns the stored vector itself, so callers such as MemberArea see and share this object's
     * list.
     */
    public Vector<Mercenary> getMercenary() {
	return mercenary;
    }

}
