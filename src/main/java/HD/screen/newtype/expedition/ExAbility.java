/*
 * Holds one expedition ability as read from the server and builds its images and explanation.
 * Setters fill the fields, then create must run before getIcon, getWord and getExplain return
 * values; they depend on serial and state, so changing either needs another create.
 */
package HD.screen.newtype.expedition;

import HD.tool.ExpeditionAbilityExplain;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

public class ExAbility {
	private Image icon, word;
	private long code;
	private long teamCode;
	private int serical;
	private String name;
	private String explain;
	// 特技状态
	private byte state;
	/**
	 * Counts as locked until lock(false) is called.
	 */
	private boolean isLock = true;

	public void setCode(long code) {
		this.code = code;
	}

	public void setTeamCode(long teamCode) {
		this.teamCode = teamCode;
	}

	public void setSerical(int serical) {
		this.serical = serical;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}
	
	public void setState(byte state) {
		this.state = state;
	}
	
	public void lock(boolean b) {
		isLock = b;
	}

	public long getCode() {
		return code;
	}

	public long getTeamCode() {
		return teamCode;
	}

	public int getSerical() {
		return serical;
	}

	public String getName() {
		return name;
	}

	public String getExplain() {
		return explain;
	}

	public byte getState() {
		return state;
	}
	
	public boolean isLock() {
		return isLock;
	}
	
	public Image getIcon() {
		return icon;
	}
	
	public Image getWord() {
		return word;
	}
	
	/**
	 * Serial 80 uses icon 80, others use their tens: serial 57 gives icon_5.png and word_57.png.
	 * Any non-zero state uses the default images instead, while the explanation always follows the
	 * serial.
	 */
	public void create() {
		int no;
		// 编号80直接作为图标号，其余按十位取图标号
		switch (getSerical()) {
		case 80:
			no = getSerical();
			break;
		default:
			no = getSerical() / 10;
			break;
		}
		
		switch(getState()) {
		case 0:
			icon = ImageReader.getImage("icon_" + no + ".png", 48);
			word = ImageReader.getImage("word_" + getSerical() + ".png", 48);
			break;
			default:
				icon = ImageReader.getImage("icon_default.png", 48);
				word = ImageReader.getImage("word_default.png", 48);
				break;
		}
		
		setExplain(ExpeditionAbilityExplain.getExplain(getSerical()));
	}
}
