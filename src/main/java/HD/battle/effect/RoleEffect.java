/*
 * Keeps four lists of effects for one role: temporary bottom and top lists and separate "always"
 * bottom and top lists. Callers add and remove effects, then call run each tick to advance them
 * and drop finished ones, and call renderBottom and renderTop to draw. Each render pass paints the
 * temporary list first and its always list after it, passing the role so each effect places
 * itself. clean empties only the temporary lists, while cleanAlways empties only the always lists.
 */
package HD.battle.effect;

import HD.battle.effect.connect.RoleEffectConnect;

import battle.Role;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/*角色身上的特效*/
public class RoleEffect {
	/*特效依附的主体*/
	private Role role;
	/*下层特效效果队列*/
	private Vector bottom;
	/*上层特效效果队列*/
	private Vector top;
	/**
	 * Painted after the bottom list in renderBottom and kept through clean().
	 */
	private Vector always_bottom;
	private Vector always_top;
	public RoleEffect(Role role) {
		this.role = role;
		bottom = new Vector();
		top = new Vector();
		always_bottom = new Vector();
		always_top = new Vector();
	}
	public void addTopEffect(RoleEffectConnect eff) {
		top.addElement(eff);
	}
	public void addBottomEffect(RoleEffectConnect eff) {
		bottom.addElement(eff);
	}
	public void removeTopEffect(RoleEffectConnect eff) {
		top.removeElement(eff);
	}
	public void removeBottomEffect(RoleEffectConnect eff) {
		bottom.removeElement(eff);
	}
	public void addAlwaysTopEffect(RoleEffectConnect eff) {
		always_top.addElement(eff);
	}
	public void addAlwaysBottomEffect(RoleEffectConnect eff) {
		always_bottom.addElement(eff);
	}

	public void removeAlwaysTopEffect(RoleEffectConnect eff) {
		always_top.removeElement(eff);
	}
	public void removeAlwaysBottomEffect(RoleEffectConnect eff) {
		always_bottom.removeElement(eff);
	}
	/**
	 * The always lists are left untouched here, so effects added through addAlways... survive this
	 * call.
	 */
	public void clean() {
		top.removeAllElements();
		bottom.removeAllElements();
	}
	public void cleanAlways() {
		always_top.removeAllElements();
		always_bottom.removeAllElements();
	}
	/**
	 * Within each list, effects paint in the order they were added, so a later effect draws over
	 * an earlier one.
	 */
	public void renderBottom(Graphics g,int x,int y) {
		Enumeration e = bottom.elements();
		while(e.hasMoreElements()) {
			RoleEffectConnect rec = (RoleEffectConnect)e.nextElement();
			rec.paint(g, role);
		}
		e = always_bottom.elements();
		while(e.hasMoreElements()) {
			RoleEffectConnect rec = (RoleEffectConnect)e.nextElement();
			rec.paint(g, role);
		}
	}
	public void renderTop(Graphics g,int x,int y) {
		Enumeration e = top.elements();
		while(e.hasMoreElements()) {
			RoleEffectConnect rec = (RoleEffectConnect)e.nextElement();
			rec.paint(g, role);
		}
		e = always_top.elements();
		while(e.hasMoreElements()) {
			RoleEffectConnect rec = (RoleEffectConnect)e.nextElement();
			rec.paint(g, role);
		}
	}
	/**
	 * An effect is checked before it runs, so one whose finish() turns true during run stays
	 * listed until the next call. The i-- after each removal keeps the next element from being
	 * skipped. For example, with [A, B] and A finished, index 0 is removed, i goes to -1 and then
	 * back to 0, and B is then checked.
	 */
	public void run() {
		for(int i = 0; i < bottom.size(); i++) {
			RoleEffectConnect rec = (RoleEffectConnect)bottom.elementAt(i);
			if(rec.finish()) {
				bottom.removeElementAt(i--);
			} else 
				rec.run();
		}
		for(int i = 0; i < top.size(); i++) {
			RoleEffectConnect rec = (RoleEffectConnect)top.elementAt(i);
			if(rec.finish()) {
				top.removeElementAt(i--);
			} else
				rec.run();
		}
		for(int i = 0; i < always_bottom.size(); i++) {
			RoleEffectConnect rec = (RoleEffectConnect)always_bottom.elementAt(i);
			if(rec.finish()) {
				always_bottom.removeElementAt(i--);
			} else 
				rec.run();
		}
		for(int i = 0; i < always_top.size(); i++) {
			RoleEffectConnect rec = (RoleEffectConnect)always_top.elementAt(i);
			if(rec.finish()) {
				always_top.removeElementAt(i--);
			} else
				rec.run();
		}
	}
}
