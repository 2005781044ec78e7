/*
 * Page of ItemBlocks that wraps each Prop in a CompItem and caches whether every block holds one,
 * so PropLayout can skip full pages without scanning them.
 */
package HD.layout;

import HD.data.prop.Prop;
import HD.ui.pack.CompItem;
import HD.ui.pack.ItemBlock;

public class PropPage extends Page {
	private boolean full;

	public PropPage(int w, int h, int row, int col) {
		super(w, h, row, col, 78, 82);
		for(int i=0;i<row*col;i++) addElement(new ItemBlock());
	}
	
	public PropPage(int w, int h, int row, int col, int colDelay, int rowDelay) {
		super(w, h, row, col, colDelay, rowDelay);
		for(int i=0;i<row*col;i++) addElement(new ItemBlock());
	}
	
	/**
	 * Fills the first empty block and unlights the blocks before it. full is set once no
	 * empty slot is left.
	 */
	public void addProp(Prop p) {
		int i, length = items.size();
		for(i=0;i<length;i++) {
			ItemBlock ib = (ItemBlock) items.elementAt(i);
			ib.light(false);
			if(!ib.hasItem()) {
				ib.add(new CompItem(p));
				break;
			}
		}
		full = true;
		for(i=0;i<length;i++) if(!((ItemBlock) items.elementAt(i)).hasItem()) full = false;
	}
	
	/**
	 * Matches by prop code and empties only the first matching block; full is cleared because a
	 * slot is now free.
	 */
	public void removeProp(Prop p) {
		int i, length = items.size();
		for(i=0;i<length;i++) {
			ItemBlock ib = (ItemBlock) items.elementAt(i);
			if(ib.hasItem() && ib.getItem().getProp().getCode() == p.getCode()) {
				ib.remove();
				full = false;
				break;
			}
		}
	}
	
	public boolean propFull() {
		return full;
	}
	
	@Override
	public void removeAllItems() {
		// Blocks stay in place and are only emptied, so the page keeps its capacity for reuse.
		for(int i=0;i<items.size();i++) {
			ItemBlock ib = (ItemBlock) items.elementAt(i);
			if(ib != null) ib.remove();
		}
		full = false;
	}
}
