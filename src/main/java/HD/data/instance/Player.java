/*
 * Holds one character's stats as plain mutable fields: identity, level and experience, hp and mp,
 * combat numbers, the six base attributes, secondary and elemental values, and an actionData array
 * of appearance ids. Apart from the copy constructor, the only logic is in the getters. Hp, mp and
 * their maxima come back masked to their low 16 bits, and the appearance getters read fixed slots
 * of actionData, falling back to 0 when a slot can't be read. Mercenary extends this class and
 * calls the copy constructor before copying its own fields.
 */
package HD.data.instance;

public class Player {
	/**
	 * name and constellation start as empty strings rather than null, so a fresh Player can be
	 * read without a null check. setName and setConstellation assign whatever they are given,
	 * including null.
	 */
	private String name = "";
	private int    code;
	private int    level;
	private int    joblevel;
	private String constellation = "";
	private byte   job;
	private byte   type;
	private byte   reincarnation;//轮回值
	private int    exp;	
	private int    nextexp;
	private int    hp;
	private int    maxhp;
	private int    mp;
	private int    maxmp;
	/**
	 * Appearance ids indexed by slot: 0 body, 1 cloth, 2 hair, 3 weapon, 4 wings, 5 head, 6 cap,
	 * as read by the getters below. The array stays null until setActionData is called.
	 */
	private int[]  actionData;
	private short  atk;
	private short  mag;
	private short  def;
	private short  inv;
	private short  cri;
	private short  abs;
	private short  hit;
	private short  avo;
	private short  loa;
	private short  rat;
	private int    str;//力量
	private int    con;//体力
	private int    spi;//精神
	private int    wis;//智力
	private int    agi;//敏捷
	private int    luk;//幸运
	
	private short  par;//格挡
	private short  ctk;//反击
	private short  swi;//闪避
	private short  foc;//专注
	private short  med;//冥想
	private short  sna;//迅捷
	private short  com;//淬炼
	private short  eve;//精灵
	
	private int soil;//大地
	private int water;//流水
	private int fire;//火焰
	private int wind;//暴风
	
	private int    jobexp;
	private int    jobnextexp;
	
	/**防御概率*/
	private int defRate;
	/**无敌概率*/
	private int invRate;
	
	public Player(){
		
	}
	
	/**
	 * Copies field by field through the getters, so hp, maxhp, mp and maxmp arrive already masked
	 * to 16 bits: a source hp of 70000 becomes 4464 in the copy. actionData is assigned, not
	 * cloned, so both players share one array, and a later write to an element shows in both.
	 */
	public Player(Player p){
		this.setName(p.getName());
		this.setCode(p.getCode());
		this.setJoblevel(p.getJoblevel());
		this.setLevel(p.getLevel());
		this.setConstellation(p.getConstellation());
		this.setJob(p.getJob());
		this.setType(p.getType());
		this.setReincarnation(p.getReincarnation());
		this.setExp(p.getExp());
		this.setNextexp(p.getNextexp());
		this.setHp(p.getHp());
		this.setMaxhp(p.getMaxhp());
		this.setMp(p.getMp());
		this.setMaxmp(p.getMaxmp());
		this.setActionData(p.getActionData());
		this.setAtk(p.getAtk());
		this.setMag(p.getMag());
		this.setDef(p.getDef());
		this.setInv(p.getInv());
		this.setCri(p.getCri());
		this.setAbs(p.getAbs());
		this.setHit(p.getHit());
		this.setAvo(p.getAvo());
		this.setLoa(p.getLoa());
		this.setRat(p.getRat());
		this.setStr(p.getStr());
		this.setCon(p.getCon());
		this.setSpi(p.getSpi());
		this.setWis(p.getWis());
		this.setAgi(p.getAgi());
		this.setLuk(p.getLuk());
		this.setPar(p.getPar());
		this.setCtk(p.getCtk());
		this.setSwi(p.getSwi());
		this.setFoc(p.getFoc());
		this.setMed(p.getMed());
		this.setSna(p.getSna());
		this.setCom(p.getCom());
		this.setEve(p.getEve());
		this.setSoil(p.getSoil());
		this.setWater(p.getWater());
		this.setFire(p.getFire());
		this.setWind(p.getWind());
		this.setJobexp(p.getJobexp());
		this.setJobnextexp(p.getJobnextexp());
		this.setDefRate(p.getDefRate());
		this.setInvRate(p.getInvRate());
	}
	
	public void setName(String name) {
		this.name = name;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setJoblevel(int joblevel) {
		this.joblevel = joblevel;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}
	public void setJob(byte job) {
		this.job = job;
	}
	public void setType(byte type) {
		this.type = type;
	}
	public void setReincarnation(byte reincarnation) {
		this.reincarnation = reincarnation;
	}
	public void setExp(int exp) {
		this.exp = exp;
	}
	public void setNextexp(int nextexp) {
		this.nextexp = nextexp;
	}
	public void setHp(int hp) {
		this.hp = hp;
	}
	public void setMaxhp(int maxhp) {
		this.maxhp = maxhp;
	}
	public void setMp(int mp) {
		this.mp = mp;
	}
	public void setMaxmp(int maxmp) {
		this.maxmp = maxmp;
	}
	/**
	 * Stores the caller's array itself. The getters read it at call time, so later changes the
	 * caller makes to that array are seen here.
	 */
	public void setActionData(int[] actionData) {
		this.actionData = actionData;
	}
	

	public void setAtk(short atk) {
		this.atk = atk;
	}
	public void setMag(short mag) {
		this.mag = mag;
	}
	public void setDef(short def) {
		this.def = def;
	}
	public void setInv(short inv) {
		this.inv = inv;
	}
	public void setCri(short cri) {
		this.cri = cri;
	}
	public void setAbs(short abs) {
		this.abs = abs;
	}
	public void setHit(short hit) {
		this.hit = hit;
	}
	public void setAvo(short avo) {
		this.avo = avo;
	}
	public void setLoa(short loa) {
		this.loa = loa;
	}
	public void setRat(short rat) {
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
	public void setPar(short par) {
		this.par = par;
	}
	public void setCtk(short ctk) {
		this.ctk = ctk;
	}
	public void setSwi(short swi) {
		this.swi = swi;
	}
	public void setFoc(short foc) {
		this.foc = foc;
	}
	public void setMed(short med) {
		this.med = med;
	}
	public void setSna(short sna) {
		this.sna = sna;
	}
	public void setCom(short com) {
		this.com = com;
	}
	public void setEve(short eve) {
		this.eve = eve;
	}
	public void setSoil(int soil) {
		this.soil = soil;
	}
	public void setWater(int water) {
		this.water = water;
	}
	public void setFire(int fire) {
		this.fire = fire;
	}
	public void setWind(int wind) {
		this.wind = wind;
	}
	public void setJobexp(int jobexp) {
		this.jobexp = jobexp;
	}
	public void setJobnextexp(int jobnextexp) {
		this.jobnextexp = jobnextexp;
	}
	public void setDefRate(int defRate) {
		this.defRate = defRate;
	}
	public void setInvRate(int invRate) {
		this.invRate = invRate;
	}
	public String getName() {
		return name;
	}
	public int getCode() {
		return code;
	}
	public int getLevel() {
		return level;
	}
	public int getJoblevel() {
		return joblevel;
	}
	public String getConstellation() {
		return constellation;
	}
	public byte getJob() {
		return job;
	}
	public byte getType() {
		return type;
	}
	public byte getReincarnation() {
		return reincarnation;
	}		
	public int getExp() {
		return exp;
	}
	public int getNextexp() {
		return nextexp;
	}
	/**
	 * Keeps only the low 16 bits and returns them as a non-negative int: an hp of -1 reads as
	 * 65535, and 70000 reads as 70000 & 0xFFFF = 4464. The stored field is unchanged. getMaxhp,
	 * getMp and getMaxmp apply the same mask.
	 */
	public int getHp() {
		return 0x0000FFFF&hp;
	}
	public int getMaxhp() {
		return 0x0000FFFF&maxhp;
	}
	public int getMp() {
		return 0x0000FFFF&mp;
	}
	public int getMaxmp() {
		return 0x0000FFFF&maxmp;
	}
	/**
	 * Reads slot 0 of actionData. If actionData is null or empty, the exception is caught, its
	 * stack trace is printed and 0 is returned, so a caller can't tell an unreadable slot from a
	 * stored 0. The other appearance getters follow the same pattern with their own slot.
	 */
	public int getBody() {
		int i = 0;
		try{
			i = actionData[0];
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return i;
	}
	/**
	 * Reads slot 2, not 1, because the slots run body, cloth, hair.
	 */
	public int getHair() {
		int i=0;
		try{
			i = actionData[2];
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return i;
	}
	public int getCloth() {
		int i=0;
		try{
			i = actionData[1];
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return i;
	}
	public int getWeapon() {
		int i=0;
		try{
			i = actionData[3];
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return i;
	}
	public int getWings() {
		int i=0;
		try{
			i = actionData[4];
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return i;
	}
	public int getHead() {
		int i=0;
		try{
			i = actionData[5];
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return i;
	}
	/**
	 * Reads slot 6, the highest slot used, so actionData needs at least seven elements for getCap
	 * to avoid the fallback to 0.
	 */
	public int getCap() {
		int i=0;
		try{
			i = actionData[6];
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return i;
	}
	public short getAtk() {
		return atk;
	}
	public short getMag() {
		return mag;
	}
	public short getDef() {
		return def;
	}
	public short getInv() {
		return inv;
	}
	public short getCri() {
		return cri;
	}
	public short getAbs() {
		return abs;
	}
	public short getHit() {
		return hit;
	}
	public short getAvo() {
		return avo;
	}
	public short getLoa() {
		return loa;
	}
	public short getRat() {
		return rat;
	}
	public int getStr() {
		return str;
	}
	public int getCon() {
		return con;
	}
	public int getSpi() {
		return spi;
	}
	public int getWis() {
		return wis;
	}
	public int getAgi() {
		return agi;
	}
	public int getLuk() {
		return luk;
	}
	public short getPar() {
		return par;
	}
	public short getCtk() {
		return ctk;
	}
	public short getSwi() {
		return swi;
	}
	public short getFoc() {
		return foc;
	}
	public short getMed() {
		return med;
	}
	public short getSna() {
		return sna;
	}
	public short getCom() {
		return com;
	}
	public short getEve() {
		return eve;
	}
	public int getSoil() {
		return soil;
	}
	public int getWater() {
		return water;
	}
	public int getFire() {
		return fire;
	}
	public int getWind() {
		return wind;
	}
	public int getJobexp() {
		return jobexp;
	}
	public int getJobnextexp() {
		return jobnextexp;
	}
	public int getDefRate() {
		return defRate;
	}
	public int getInvRate() {
		return invRate;
	}
	/**
	 * Returns the stored array itself, which the copy constructor hands unchanged to the new
	 * Player.
	 */
	public int[] getActionData() {
		return actionData;
	}
	
	
	
	
	
	
	
}
