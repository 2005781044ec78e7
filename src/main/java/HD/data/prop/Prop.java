/*
 * Holds one item's data as plain fields read and written through accessors, plus an icon that is
 * loaded only when create() runs. The copy constructor copies the descriptive, count and price
 * fields through the setters, but leaves loc, binging and icon at their defaults. A copy therefore
 * needs its own location set, and needs create() called before getIcon() returns anything but
 * null. A few checks, such as canSplit, isBinging and isCreate, test the stored numbers directly.
 */
package HD.data.prop;

import HD.data.ItemData;

import javax.microedition.lcdui.Image;

public class Prop {
	protected int loc,amounts;
	protected byte type;
	protected int id,value;
	protected String name=""; //名字
	protected int code;
	protected int iconCode;
	protected byte function;
	protected byte grade;
	protected int buyPrice;
	protected int sellPrice;
	protected int stack;
	protected int level;
	protected byte currencyType;
	protected byte createWayType;
	protected String createFrom;
	/**
	 * Only the value 1 counts as bound in isBinging(); every other value reads as unbound.
	 */
	protected byte binging; // 0.位绑定 1.绑定
	protected String explain="";
	protected Image icon;
	
	public Prop() { }
	
	/**
	 * Copies through the setters, so stack passes through the 0xff mask again; it is already in 0
	 * to 255, so it is unchanged.
	 */
	public Prop(Prop prop) {
		this.setCode(prop.getCode());
		this.setName(prop.getName());
		this.setType(prop.getType());
		this.setId(prop.getId());
		this.setValue(prop.getValue());
		this.setAmounts(prop.getAmounts());
		this.setIconCode(prop.getIconCode());
		this.setFunction(prop.getFunction());
		this.setGrade(prop.getGrade());
		this.setStack(prop.getStack());
		this.setLevel(prop.getLevel());
		this.setCurrencyType(prop.getCurrencyType());
		this.setCreateWayType(prop.getCreateWayType());
		this.setCreateFrom(prop.getCreateFrom());
		this.setExplain(prop.getExplain());
		this.setBuyPrice(prop.getBuyPrice());
		this.setSellPrice(prop.getSellPrice());
	}
	
	/**
	 * Fills icon from ItemData using the current iconCode; until this runs icon stays null, and
	 * changing iconCode later does not refresh it.
	 */
	public void create() {
		icon = ItemData.getIcon(iconCode);
	}
	
	/**
	 * True only for more than one unit, so an amount of 1, 0 or a negative amount cannot be split.
	 */
	public boolean canSplit() {
		return amounts>1;
	}
	
	public void setLoc(int loc) {
		this.loc = loc;
	}
	
	public void setAmounts(int amounts) {
		this.amounts = amounts;
	}
	
	public void setType(byte type) {
		this.type = type;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public void setValue(int value) {
		this.value = value;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setCode(int code) {
		this.code = code;
	}
	
	public void setIconCode(int iconCode) {
		this.iconCode = iconCode;
	}

	public void setFunction(byte function) {
		this.function = function;
	}

	public void setGrade(byte grade) {
		this.grade = grade;
	}

	public void setBuyPrice(int buyPrice) {
		this.buyPrice = buyPrice;
	}

	public void setSellPrice(int sellPrice) {
		this.sellPrice = sellPrice;
	}

	/**
	 * Keeps only the low eight bits, so the stored stack is always 0 to 255: 300 becomes 44 and -1
	 * becomes 255.
	 */
	public void setStack(int stack) {
		this.stack = stack & 0xff;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setCurrencyType(byte currencyType) {
		this.currencyType = currencyType;
	}

	public void setCreateWayType(byte createWayType) {
		this.createWayType = createWayType;
	}

	public void setCreateFrom(String createFrom) {
		this.createFrom = createFrom;
	}

	public void setBinging(byte binging) {
		this.binging = binging;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}

	public String getName() {
		return name;
	}

	public byte getType() {
		return type;
	}

	public int getId() {
		return id;
	}

	public int getValue() {
		return value;
	}

	public int getLoc() {
		return loc;
	}

	public int getCode() {
		return code;
	}
	
	public int getIconCode() {
		return iconCode;
	}

	public byte getFunction() {
		return function;
	}

	public byte getGrade() {
		return grade;
	}

	public int getBuyPrice() {
		return buyPrice;
	}

	public int getSellPrice() {
		return sellPrice;
	}

	public int getAmounts() {
		return amounts;
	}

	public int getStack() {
		return stack;
	}

	public int getLevel() {
		return level;
	}

	public byte getCurrencyType() {
		return currencyType;
	}

	public byte getCreateWayType() {
		return createWayType;
	}

	public String getCreateFrom() {
		return createFrom;
	}

	public boolean isBinging() {
		return binging==1;
	}

	public String getExplain() {
		return explain;
	}
	
	public Image getIcon() {
		return icon;
	}

	/**
	 * Only createWayType 1 counts; any other byte returns false.
	 */
	public boolean isCreate() {
		return getCreateWayType()==1;
	}
}
