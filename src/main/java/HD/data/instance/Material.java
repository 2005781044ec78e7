package HD.data.instance;

/**
 * Material of a recipe: what it is (type, id, value), its name and icon, how many the recipe needs
 * and how many the player holds.
 */
public class Material {
	private int type;
	private int id;
	private int value;
	private String name;
	private int icon;
	private int amount;
	private int hasAmount;
	
	public void setType(int type) {
		this.type = type;
	}
	
	public int getType() {
		return type;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public int getId() {
		return id;
	}
	
	public void setValue(int value) {
		this.value = value;
	}
	
	public int getValue() {
		return value;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
	public void setIcon(int icon) {
		this.icon = icon;
	}
	
	public int getIcon() {
		return icon;
	}
	
	public void setAmount(int amount) {
		this.amount = amount;
	}
	
	public int getAmount() {
		return amount;
	}
	
	public void setHasAmount(int hasAmount) {
		this.hasAmount = hasAmount;
	}
	
	public int getHasAmount() {
		return hasAmount;
	}
}
