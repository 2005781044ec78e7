/*
 * Holds a hired unit's state on top of the Player stats it inherits: loyalty, two sets of six
 * growth values, a fight point figure, owner name, battle and boss flags, a long nCode, a skill
 * list and an evolution level. The copy constructor lets Player copy the inherited stats, then
 * copies each field declared here through its setter and re-adds the skills one at a time.
 * canEquip decides whether an Equipment fits this unit's job by looking the job up in a fixed
 * table of allowed categories.
 */
package HD.data.instance;

import HD.data.prop.Equipment;

import java.util.Vector;

public class Mercenary extends Player{
	private byte loyalty;

	
	/**成长值*/
	private short base_growthStr;
	private short base_growthCon;
	private short base_growthSpi;
	private short base_growthWis;
	private short base_growthAgi;
	private short base_growthLuk;

	private short growthStr;
	private short growthCon;
	private short growthSpi;
	private short growthWis;
	private short growthAgi;
	private short growthLuk;

	private int   fightPoint;
	
	/**ID*/
	private int    id;
	/**所属*/
	private String master;
	private boolean battle;
	private boolean boss;
	/**潜能数据*/
	private long   nCode;
	/**技能 Vector<Skill>*/
	private Vector skill = new Vector();
	/**技能进化等级*/
	private byte   evolutionLevel;
	
	/**
	 * Leaves skill as an empty Vector and every other field at its Java default: 0, false, and
	 * null for master.
	 */
	public Mercenary(){
		
	}
	
	/**
	 * 克隆一个雇佣兵对象
	 * */
	public Mercenary(Mercenary m){
		super(m);
		this.setLoyalty(m.getLoyalty());
		this.setBase_GrowthStr(m.getBase_GrowthStr());	
		this.setBase_GrowthCon(m.getBase_GrowthCon());
		this.setBase_GrowthSpi(m.getBase_GrowthSpi());
		this.setBase_GrowthWis(m.getBase_GrowthWis());
		this.setBase_GrowthAgi(m.getBase_GrowthAgi());
		this.setBase_GrowthLuk(m.getBase_GrowthLuk());
		this.setGrowthStr(m.getGrowthStr());	
		this.setGrowthCon(m.getGrowthCon());
		this.setGrowthSpi(m.getGrowthSpi());
		this.setGrowthWis(m.getGrowthWis());
		this.setGrowthAgi(m.getGrowthAgi());
		this.setGrowthLuk(m.getGrowthLuk());
		this.setFightPoint(m.getFightPoint());
		this.setId(m.getId());
		this.setMaster(m.getMaster());
		// battle and boss are written through the setters named battle(boolean) and boss(boolean),
		// which have no set prefix.
		this.battle(m.isBattle());
		this.boss(m.isBoss());
		this.setnCode(m.getnCode());
		this.setEvolutionLevel(m.getEvolutionLevel());
		// The new skill Vector holds the same Skill objects as m, not copies. Changing a Skill
		// through either mercenary shows in both, while adding or removing entries affects only
		// one list.
		Vector skl = m.getSkill();
		for(int i=0;i<skl.size();i++){
			this.addSkill((Skill)skl.elementAt(i));
		}		
	}
	public void setLoyalty(byte loyalty) {
		this.loyalty = loyalty;
	}
	public void setBase_GrowthStr(short growthStr) {
		base_growthStr = growthStr;
	}
	public void setBase_GrowthCon(short growthCon) {
		base_growthCon = growthCon;
	}
	public void setBase_GrowthSpi(short growthSpi) {
		base_growthSpi = growthSpi;
	}
	public void setBase_GrowthWis(short growthWis) {
		base_growthWis = growthWis;
	}
	public void setBase_GrowthAgi(short growthAgi) {
		base_growthAgi = growthAgi;
	}
	public void setBase_GrowthLuk(short growthLuk) {
		base_growthLuk = growthLuk;
	}
	public void setGrowthStr(short growthStr) {
		this.growthStr = growthStr;
	}
	public void setGrowthCon(short growthCon) {
		this.growthCon = growthCon;
	}
	public void setGrowthSpi(short growthSpi) {
		this.growthSpi = growthSpi;
	}
	public void setGrowthWis(short growthWis) {
		this.growthWis = growthWis;
	}
	public void setGrowthAgi(short growthAgi) {
		this.growthAgi = growthAgi;
	}
	public void setGrowthLuk(short growthLuk) {
		this.growthLuk = growthLuk;
	}
	public void setFightPoint(int fightPoint) {
		this.fightPoint = fightPoint;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setMaster(String master) {
		this.master = master;
	}
	/**
	 * Setter for the battle flag despite the missing set prefix; isBattle reads it back.
	 */
	public void battle(boolean battle) {
		this.battle = battle;
	}
	public void boss(boolean boss) {
		this.boss = boss;
	}
	public void setnCode(long nCode) {
		this.nCode = nCode;
	}
	/**
	 * Appends with no check for duplicates or null, so the same Skill can be listed twice.
	 */
	public void addSkill(Skill sk) {
		skill.addElement(sk);
	}
	
	public void setEvolutionLevel(byte evolutionLevel) {
		this.evolutionLevel = evolutionLevel;
	}
	public byte getLoyalty() {
		return loyalty;
	}
	public short getBase_GrowthStr() {
		return base_growthStr;
	}
	public short getBase_GrowthCon() {
		return base_growthCon;
	}
	public short getBase_GrowthSpi() {
		return base_growthSpi;
	}
	public short getBase_GrowthWis() {
		return base_growthWis;
	}
	public short getBase_GrowthAgi() {
		return base_growthAgi;
	}
	public short getBase_GrowthLuk() {
		return base_growthLuk;
	}
	public short getGrowthStr() {
		return growthStr;
	}
	public short getGrowthCon() {
		return growthCon;
	}
	public short getGrowthSpi() {
		return growthSpi;
	}
	public short getGrowthWis() {
		return growthWis;
	}
	public short getGrowthAgi() {
		return growthAgi;
	}
	public short getGrowthLuk() {
		return growthLuk;
	}
	public int getFightPoint() {
		return fightPoint;
	}
	public int getId() {
		return id;
	}

	public String getMaster() {
		return master;
	}
	public boolean isBattle() {
		return battle;
	}
	public boolean isBoss() {
		return boss;
	}
	public long getnCode() {
		return nCode;
	}
	/**
	 * Returns the live Vector, so a caller that adds or removes elements changes this mercenary's
	 * skill list directly.
	 */
	public Vector getSkill() {
		return skill;
	}
	public byte getEvolutionLevel() {
		return evolutionLevel;
	}


	/**
	 * Returns true when equipment.getCate() appears in the cateTable row chosen by getJob() - 1,
	 * and false otherwise. The table has twenty rows, so only jobs 1 to 20 index into it; a job of
	 * 0, a negative byte or a value above 20 throws ArrayIndexOutOfBoundsException. The rows for
	 * jobs 1, 8 to 11 and 18 to 20 are empty, so those jobs accept nothing.
	 */
	public boolean canEquip(Equipment equipment){
		boolean result = true;
		// Row r lists the categories allowed for job r + 1. The rows for jobs 12 to 17 repeat the
		// rows for jobs 2 to 7 entry for entry.
		byte[][] cateTable = {	
		{},
		
		{
			1,2,3,4,5,6,7,8,9,10,15,17,19,20,21,22,23
		},
		
		{
			1,2,3,4,5,6,7,8,9,10,11,14,15,16,17,18,19,20,21,22,23
		},
		
		{
			1,2,3,4,5,6,7,8,9,13,14,16,18,20,21,22,23,
		},
		
		{
			1,2,3,4,5,6,7,8,9,12,14,16,18,20,21,22,23
		},
		
		{
			1,2,3,4,5,6,7,8,9,12,14,16,18,20,21,22,23
		},
		
		{
			1,2,3,4,5,6,7,8,9,12,14,16,18,20,21,22,23
		},
		
		{},{},{},{},
		
		{
			1,2,3,4,5,6,7,8,9,10,15,17,19,20,21,22,23
		},
		
		{
			1,2,3,4,5,6,7,8,9,10,11,14,15,16,17,18,19,20,21,22,23
		},
		
		{
			1,2,3,4,5,6,7,8,9,13,14,16,18,20,21,22,23
		},
		
		{
			1,2,3,4,5,6,7,8,9,12,14,16,18,20,21,22,23
		},
		
		{
			1,2,3,4,5,6,7,8,9,12,14,16,18,20,21,22,23
		},
		
		{
			1,2,3,4,5,6,7,8,9,12,14,16,18,20,21,22,23	
		},
		
		{},{},{}
	};
		
		// Example: job 3 selects row 2, which contains 11, so an item of category 11 passes. Job 2
		// selects row 1, which lacks 11, so the same item fails.
		byte[] cates=cateTable[this.getJob() - 1];
		for(int i=0;i<cates.length;i++){
			// Linear scan in which the first match returns at once. result becomes false only
			// after every entry has failed.
			if(cates[i]==equipment.getCate()){
				return result;
			}
		}
		result = false;
		return result;
	}
}
