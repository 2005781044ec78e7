/*
 * Holds one equipment's level, slot, category, fourteen combat and attribute values, durability
 * pair and enhancement level as plain ints beside the inherited prop fields. Setters store values
 * as given, with no range checks, and getters return them. Several values have only a setter here,
 * so code in this package or in subclasses reads those through the protected fields. The copy
 * constructor gives a separate object with the same numbers.
 */
package HD.data.prop;

/**
 * Prop of type 7: an equipment with its slot, category, attributes, durability and enhancement
 * level, read from the server after the common prop fields.
 */
public class Equipment extends Prop {
	protected int equiplevel, slot, cate;
	protected int atk, mag, def, inv, cri, hit, avo, rat, str, con, spi, wis, agi, luk;
	protected int durable, maxDurable;
	protected int increaseLevel;
	
	/**
	 * Every int field starts at 0 until the setters fill it in.
	 */
	public Equipment() { }
	
	/**
	 * Copies the prop fields as Prop(Prop) does, and every equipment field.
	 */
	public Equipment(Equipment e) {
		// The prop part is copied first, because Java requires the super call before any other
		// statement.
		super(e);
		// Each field is copied one by one, so a field added to this class must also be added here,
		// or copies will keep it at 0.
		equiplevel = e.equiplevel;
		slot = e.slot;
		cate = e.cate;
		atk = e.atk;
		mag = e.mag;
		def = e.def;
		inv = e.inv;
		cri = e.cri;
		hit = e.hit;
		avo = e.avo;
		rat = e.rat;
		str = e.str;
		con = e.con;
		spi = e.spi;
		wis = e.wis;
		agi = e.agi;
		luk = e.luk;
		durable = e.durable;
		maxDurable = e.maxDurable;
		increaseLevel = e.increaseLevel;
	}
	
	public void setEquiplevel(int equiplevel) {
		this.equiplevel = equiplevel;
	}
	
	public void setSlot(int slot) {
		this.slot = slot;
	}
	
	public int getSlot() {
		return slot;
	}
	
	public void setCate(int cate) {
		this.cate = cate;
	}
	
	public int getCate() {
		return cate;
	}
	
	public void setAtk(int atk) {
		this.atk = atk;
	}
	
	public int getAtk() {
		return atk;
	}
	
	public void setMag(int mag) {
		this.mag = mag;
	}
	
	public int getMag() {
		return mag;
	}
	
	public void setDef(int def) {
		this.def = def;
	}
	
	public int getDef() {
		return def;
	}
	
	public void setInv(int inv) {
		this.inv = inv;
	}
	
	public int getInv() {
		return inv;
	}
	
	public void setCri(int cri) {
		this.cri = cri;
	}
	
	public void setHit(int hit) {
		this.hit = hit;
	}
	
	public int getHit() {
		return hit;
	}
	
	public void setAvo(int avo) {
		this.avo = avo;
	}
	
	public int getAvo() {
		return avo;
	}
	
	public void setRat(int rat) {
		this.rat = rat;
	}
	
	public void setStr(int str) {
		this.str = str;
	}
	
	public void setCon(int con) {
		this.con = con;
	}
	
	public void setSpi(int spi) {
		this.spi = spi;
	}
	
	public void setWis(int wis) {
		this.wis = wis;
	}
	
	public void setAgi(int agi) {
		this.agi = agi;
	}
	
	public void setLuk(int luk) {
		this.luk = luk;
	}
	
	public void setDurable(int durable) {
		this.durable = durable;
	}
	
	public int getDurable() {
		return durable;
	}
	
	public void setMaxDurable(int maxDurable) {
		this.maxDurable = maxDurable;
	}
	
	public int getMaxDurable() {
		return maxDurable;
	}
	
	public void setIncreaseLevel(int increaseLevel) {
		this.increaseLevel = increaseLevel;
	}
	
	public int getIncreaseLevel() {
		return increaseLevel;
	}
}
