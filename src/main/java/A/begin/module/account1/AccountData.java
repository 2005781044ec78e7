/*
 * Holds the strings typed on the account screens as plain get/set pairs. Each field starts as the
 * empty string, so callers can test its length or compare it without a null check, unless a setter
 * is given null.
 */
package A.begin.module.account1;

/**
 * 账号界面输入的数据,未输入时为空串
 */
public class AccountData {
	private String id = "";
	private String account = "";
	private String password = "";
	/**
	 * Kept beside password so the two entries can be compared; the comparison is made by callers,
	 * not here.
	 */
	private String passwordAffirm = "";
	private String passwordInit = "";
	private String passwordNew = "";

	public String getID() {
		return id;
	}

	public void setID(String id) {
		this.id = id;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPasswordAffirm() {
		return passwordAffirm;
	}

	public void setPasswordAffirm(String passwordAffirm) {
		this.passwordAffirm = passwordAffirm;
	}

	public String getPasswordInit() {
		return passwordInit;
	}

	public void setPasswordInit(String passwordInit) {
		this.passwordInit = passwordInit;
	}

	public String getPasswordNew() {
		return passwordNew;
	}

	public void setPasswordNew(String passwordNew) {
		this.passwordNew = passwordNew;
	}
}
