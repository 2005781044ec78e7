/*
 * Describes one skill as plain fields, each with a setter and a getter, plus a copy constructor.
 * Mercenary keeps its skills as a Vector of these objects. Its copy constructor reuses the same
 * instances and does not call the copy constructor here.
 */
package HD.data.instance;

public class Skill {
	private short  id;
	private String name;
	private byte level;
	private int exp;
	private int nextexp;
	private byte type;
	private byte kind;
	private short  icon;
	private short  studyLevel;
	private short  expend;
	/**
	 * explain starts as an empty string, while name stays null until setName is called.
	 */
	private String explain = "";
	private boolean superior;
	private short   min;
	private short   max;
	private byte    scope;
	private byte    rule;
	private byte    condition;
	private byte    functionType;
	
	public Skill(){}
	
	/**
	 * Copies each field directly. The two String fields are shared references, but Strings are
	 * immutable, so changing a field on one Skill never affects the other.
	 */
	public Skill(Skill s){
		this.id = s.getId();
		this.name = s.getName();
		this.level = s.getLevel();
		this.exp = s.getExp();
		this.nextexp = s.getNextexp();
		this.type = s.getType();
		this.kind = s.getKind();
		this.icon = s.getIcon();
		this.studyLevel = s.getStudyLevel();
		this.expend = s.getExpend();
		this.explain = s.getExplain();
		this.superior = s.getSuperior();
		this.min = s.getMin();
		this.max = s.getMax();
		this.scope = s.getScope();
		this.rule = s.getRule();
		this.condition = s.getCondition();
		this.functionType=s.getFunctionType();
	}
	
	public void setId(short id){
		this.id=id;
	}
	
	public void setName(String name){
		this.name=name;
	}
	
	public void setLevel(byte level){
		this.level=level;
	}
	
	public void setExp(int exp){
		this.exp=exp;
	}
	
	public void setNextexp(int nextexp){
		this.nextexp=nextexp;
	}
	
	public void setType(byte type){
		this.type=type;
	}
	
	public void setKind(byte kind){
		this.kind=kind;
	}
	
	/**
	 * The parameter is named type, but it sets functionType, not the type field that setType
	 * writes.
	 */
	public void setFunctionType(byte type){
		this.functionType=type;
	}
	
	public void setIcon(short icon){
		this.icon=icon;
	}
	
	public void setStudyLevel(short studyLevel){
		this.studyLevel=studyLevel;
	}
	
	public void setExpend(short expend){
		this.expend=expend;
	}
	
	public void setExplain(String explain){
		this.explain=explain;
	}
	
	public void setSuperior(boolean superior){
		this.superior=superior;
	}
	
	public void setMin(short min){
		this.min=min;
	}
	
	public void setMax(short max){
		this.max=max;
	}
	
	public void setScope(byte scope){
		this.scope=scope;
	}
	
	public void setRule(byte rule){
		this.rule=rule;
	}
	
	public void setCondition(byte condition){
		this.condition=condition;
	}
	
	public short getId(){
		return id;
	}
	
	public String getName(){
		return name;
	}
	
	public byte getLevel(){
		return level;
	}
	
	public int getExp(){
		return exp;
	}
	
	public int getNextexp(){
		return nextexp;
	}
	
	public byte getType(){
		return type;
	}
	
	public byte getKind(){
		return kind;
	}
	
	public byte getFunctionType(){
		return this.functionType;
	}
	
	public short getIcon(){
		return icon;
	}
	
	public short getStudyLevel(){
		return studyLevel;
	}
	
	public short getExpend(){
		return expend;
	}
	
	public String getExplain(){
		return explain;
	}
	
	/**
	 * Boolean getter named getSuperior rather than isSuperior; the copy constructor calls it by
	 * this name.
	 */
	public boolean getSuperior(){
		return superior;
	}
	
	public short getMin(){
		return min;
	}
	
	public short getMax(){
		return max;
	}
	
	public byte getScope(){
		return scope;
	}
	
	public byte getRule(){
		return rule;
	}
	
	public byte getCondition(){
		return condition;
	}
}
