/*
 * A fixed 268x34 row holding two StatusComponents. Both are vertically centred: the left one
 * against the row's left edge (6 is VCENTER|LEFT) and the right one against its right edge (10 is
 * VCENTER|RIGHT). released clears both.
 */
package HD.ui;

import HD.screen.figure.StatusComponent;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;

public class MercenaryStatusLine extends JObject_2{
	private StatusComponent left;
	private StatusComponent right;
	
	public MercenaryStatusLine(StatusComponent left,StatusComponent right){
		this.left=left;
		this.right=right;
		initialization(x, y, 268, 34, anchor);
	}
	@Override
	public void paint(Graphics g)
	{
		left.position(getLeft(), getMiddleY(), 6);
		left.paint(g);
		
		right.position(getRight(), getMiddleY(), 10);
		right.paint(g);
	}

	@Override
	protected void released()
	{
		if(left!=null)left.clear();
		if(right!=null)right.clear();
	}

}
