package HD.data.instance;

import HD.data.prop.Prop;

/**
 * Recipe of the create and transfer screens: its materials, the prop it makes, and whether the
 * player has learnt it (active, with the two values the server sends for it).
 */
public class Recipe {
	private Prop product = new Prop();
	private short id;
	private String name;
	private Material[] materials;
	private int value1;
	private int value2;
	private boolean active;
	private int studyLevel;
	
	public void setId(short id) {
		this.id = id;
	}
	
	public short getId() {
		return id;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
	public void setMaterials(Material[] materials) {
		this.materials = materials;
	}
	
	public Material[] getMaterials() {
		return materials;
	}
	
	public void setValue1(int value1) {
		this.value1 = value1;
	}
	
	public int getValue1() {
		return value1;
	}
	
	public void setValue2(int value2) {
		this.value2 = value2;
	}
	
	public int getValue2() {
		return value2;
	}
	
	public void setActive(boolean active) {
		this.active = active;
	}
	
	public boolean isActive() {
		return active;
	}
	
	public void setStudyLevel(int studyLevel) {
		this.studyLevel = studyLevel;
	}
	
	public int getStudyLevel() {
		return studyLevel;
	}
	
	public Prop getProduct() {
		return product;
	}
}
