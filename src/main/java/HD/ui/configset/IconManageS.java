/*
 * Menu icon that bobs its background up and down. After an optional delay, each paint advances a
 * counter. Every third paint moves to the next offset in a 0-4-0 table, and the icon and label are
 * drawn relative to the background's centre.
 */
package HD.ui.configset;

import HD.battle.ui.menulistbar.IconManage;

import javax.microedition.lcdui.Graphics;

public class IconManageS extends IconManage{
    /**
     * Vertical offsets in pixels. Stepping through them makes the background go down 4 pixels and
     * back.
     */
    private byte[] frame={0,1,2,3,4,4,3,2,1};
    private byte index;
	private byte count,movecount;
	private int baseY;
	private int time;
	
	public IconManageS(int x, int y, int anchor) {
		super(x, y, anchor);
		baseY=y;
	}  
	
	public IconManageS(int x, int y, int anchor, int delay) {
		super(x, y, anchor);
		baseY=y; 
		// The delay is counted in paints, three per unit. For example, a delay of 2 holds the icon
		// still for 6 paints.
		this.time=delay*3;
	}
	public void paint(Graphics g) {
		// The 3-argument constructor leaves time at 0, so bobbing starts on the first paint.
		if(count<time)
			count++;
		else{
			// movecount starts at 0, so the first step is immediate. After that the index advances
			// on every third paint and wraps to 0 after the last offset.
			if(movecount%3==0){
				movecount=0;
				if(index<frame.length-1){
					index++;
				}else
					index=0;
			}
			movecount++;
		}
		// Anchor 3 is HCENTER|VCENTER; only the background uses baseY plus the frame offset, and
		// the icon and word follow its centre.
		bk.position(getMiddleX(), baseY+frame[index], 3);
		bk.paint(g);
		if (icon != null) {
			icon.position(bk.getMiddleX() - 2, bk.getMiddleY() - 13, 3);
			icon.paint(g);
		}
		if (cs_word != null) {
			cs_word.position(bk.getMiddleX(), bk.getMiddleY() + 32, 3);
			cs_word.paint(g);
		}
		render(g);
	}

	/**
	 * Empty hook that runs after the icon and word are drawn.
	 */
	protected void render(Graphics g) {}
	public void close() {}
	public void action() {}
 
	/**
	 * The press state is kept by the background object.
	 */
	public void push(boolean t) {
		bk.push(t);
	}	
}
