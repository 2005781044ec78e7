/*
 * Draws a row of team members over a divider line, with "character" and "lv" labels at its left.
 * Members are painted in the order they were added, 56 px apart from 160 px in, each with its
 * level printed under it in the label's row.
 */
package HD.screen.sports;

import JObject.ImageObject;
import JObject.JObject_2;

import engineModule.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class Members extends JObject_2 {
	
	private Font font = Font.getFont(0, 3, 18);
	
	private ImageObject character,lv,line;
	private Vector member;

	public Members() {
		this.character = new ImageObject(getImage("eg_word_character.png", 7));
		this.lv = new ImageObject(getImage("word_lv.png", 7));
		this.line = new ImageObject(getImage("line2.png", 5));
		this.member = new Vector();
		// The height is fixed at 72 and the width follows the line image.
		initialization(this.x, this.y, this.line.getWidth(), 72, this.anchor);
	}
	
	public void addMember(Member member){
		this.member.addElement(member);
	}
	
	public void paint(Graphics g) {
		this.line.position(getMiddleX(), getBottom()-24, 3);
		this.line.paint(g);
		
		this.character.position(this.line.getLeft()+112, this.line.getMiddleY()-6, 40);
		this.character.paint(g);
		
		this.lv.position(this.line.getLeft()+112, this.line.getMiddleY()+6, 24);
		this.lv.paint(g);
		
		g.setFont(this.font);
		g.setColor(0xffffff);
		int length = this.member.size();
		for(int i=0;i<length;i++){
			Member member = (Member) this.member.elementAt(i);
			// Example: the third member (i=2) sits at line left + 160 + 112 = left + 272, with
			// anchor 33 (HCENTER|BOTTOM) on the line's middle.
			member.position(this.line.getLeft()+160+(i*56), this.line.getMiddleY(), 33);
			member.paint(g);
			
			// A member with no data shows an empty level slot.
			if(member.getData() == null){
				g.drawString("", member.getMiddleX(), this.lv.getMiddleY(), 3);
			}else
			g.drawString(String.valueOf(member.getData().getLevel()),member.getMiddleX(),this.lv.getMiddleY(),3);
		}
		
		// Restores the shared canvas font so later painting is unaffected.
		g.setFont(GameCanvas.font);
	}
	
	public Vector getMembers(){
		return this.member;
	}

}
