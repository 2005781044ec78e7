package ysj.main;

/**
 * Real-name data entered in CertificationActivity before login, sent once the login succeeds.
 */
public class IDCard {
	private static IDCard instance;

	public String account;
	public String password;
	public String name;
	public String id;
	public byte age;
	public String phone;

	public static IDCard getInstance() {
		if (instance == null) {
			instance = new IDCard();
		}
		return instance;
	}
}
