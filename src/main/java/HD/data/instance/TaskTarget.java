package HD.data.instance;

/**
 * Target of a task: what is to be done, how many times (limit) and how many are done (amount).
 */
public class TaskTarget {
	private String name;
	private boolean transfer;
	private int limit;
	private int amount;
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
	public void setTransfer(boolean transfer) {
		this.transfer = transfer;
	}
	
	public void setLimit(int limit) {
		this.limit = limit;
	}
	
	public int getLimit() {
		return limit;
	}
	
	public void setAmount(int amount) {
		this.amount = amount;
	}
	
	public int getAmount() {
		return amount;
	}
}
