/*
 * Holds one rune piece's id, icon, status type, status value and active flag as plain setters and
 * getters.
 */
package HD.data.instance;

/**
 * Piece of a rune: the attribute it adds and whether it is active.
 */
public class RuneDebris {
	private boolean activity;
	private int id;
	private int icon;
	private int statusType;
	private int statusValue;
	
	public void setId(int id) {
		this.id = id;
	}
	
	public int getId() {
		return id;
	}
	
	public void setIcon(int icon) {
		this.icon = icon;
	}
	
	public void setStatusType(int statusType) {
		this.statusType = statusType;
	}
	
	public int getStatusType() {
		return statusType;
	}
	
	public void setStatusValue(int statusValue) {
		this.statusValue = statusValue;
	}
	
	public int getStatusValue() {
		return statusValue;
	}
	
	/**
	 * activity(boolean) is the setter and isActivity the getter, the same naming Rune uses.
	 */
	public void activity(boolean activity) {
		this.activity = activity;
	}
	
	public boolean isActivity() {
		return activity;
	}
}
