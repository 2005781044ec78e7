/*
 * One named part of a set; its serial can be set but is not read back here.
 */
package HD.screen.fusionshop;

/**
 * 套装中的一个部件。
 */
public class FusionSuitItem {
	private int serial;
	private String name;

	public void setSerial(int serial) { this.serial = serial; }

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
}
