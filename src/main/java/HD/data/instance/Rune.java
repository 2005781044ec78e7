/*
 * Holds a rune's id, label, name, explanation and active flag, plus a list of RuneDebris pieces
 * that grows through addDebris.
 */
package HD.data.instance;

import java.util.Vector;

/**
 * Rune of the rune screen: its label, name, explanation and pieces, and whether it is active.
 */
public class Rune {
	private boolean activity;
	/**
	 * Each rune starts with an empty list. addDebris appends without checking for duplicates, and
	 * getDebris returns this same vector, so changes made by callers show here.
	 */
	private Vector<RuneDebris> debris = new Vector<RuneDebris>();
	private int id;
	private int label;
	private String name;
	private String explain;
	
	public void setId(int id) {
		this.id = id;
	}
	
	public int getId() {
		return id;
	}
	
	public void setLabel(int label) {
		this.label = label;
	}
	
	public int getLabel() {
		return label;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
	public void setExplain(String explain) {
		this.explain = explain;
	}
	
	public String getExplain() {
		return explain;
	}
	
	public void addDebris(RuneDebris d) {
		debris.addElement(d);
	}
	
	public Vector<RuneDebris> getDebris() {
		return debris;
	}
	
	public void activity(boolean activity) {
		this.activity = activity;
	}
	
	public boolean isActivity() {
		return activity;
	}
}
