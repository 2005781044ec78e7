/*
 * Pairs a Prop with listing data: seller, price, consignment days, remaining time and a sold flag.
 * Item fields are read through from the Prop, while listing fields are stored here.
 */
package HD.data.instance;

import HD.data.prop.Prop;

import javax.microedition.lcdui.Image;

public class Cargo {

	/**
	 * Calls create() on the given Prop at once, so prop must not be null.
	 */
	public Cargo(Prop prop) {
		this.prop = prop;
		this.prop.create();
	}
	
	public Prop getProp() {
		return prop;
	}
	
	public void setCode(long code) {
		this.code = code;
	}

	public void setTimeLeft(long timeleft) {
		this.timeleft = timeleft;
	}

	public void setSeller(String seller) {
		this.seller = seller;
	}
	
	public void setPrice(int price) {
		this.price = price;
	}
	
	public void setConsignDay(int consignDay) {
		this.consignDay = consignDay;
	}
	
	public void setHasSelled(boolean hasSelled) {
		this.hasSelled = hasSelled;
	}

	public long getCode() {
		return code;
	}	
	
	public long getTimeleft() {
		return timeleft;
	}
	
	public String getSeller() {
		return seller;
	}
	
	public int getPrice() {
		return price;
	}
	
	public int getConsignDay() {
		return consignDay;
	}
	
	public boolean hasSelled() {
		return hasSelled;
	}
	
	public String getName() {
		return prop.getName();
	}
	
	public byte getType() {
		return prop.getType();
	}
	
	public int getId() {
		return prop.getId();
	}
	
	public int getIconCode() {
		return prop.getIconCode();
	}
	
	public byte getGrade() {
		return prop.getGrade();
	}

	public int getAmounts() {
		return prop.getAmounts();
	}

	public int getLevel() {
		return prop.getLevel();
	}

	public boolean isBinging() {
		return prop.isBinging();
	}

	public String getExplain() {
		return prop.getExplain();
	}

	public Image getIcon() {
		return prop.getIcon();
	}

	/**
	 * Treats timeleft as milliseconds and shows only the largest whole unit, truncating.
	 * 90,000,000 ms is 90,000 s, one day, giving "1天"; 7,200,000 ms gives 0 days, then "2小时".
	 * Under 60 seconds, zero or negative gives "<1分钟".
	 */
	public String getTimeleftToString() {
		final long second = timeleft / 1000;
		if (second > 0) {
			int day = (int) (second / 24 / 60 / 60);
			if (day > 0) return day + "天";

			int hour = (int) (second / 60 / 60);
			if (hour > 0) return hour + "小时";

			int min = (int) (second / 60);
			if (min > 0) return min + "分钟";
		}

		return "<1分钟";
	}

	private Prop prop;
	private long code;
	private long timeleft;
	/**
	 * Starts as an empty string, so getSeller returns null only if setSeller(null) was called.
	 */
	private String seller = "";
	private int price;
	private int consignDay;
	private boolean hasSelled;
	
}
