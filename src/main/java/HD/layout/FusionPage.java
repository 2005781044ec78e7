package HD.layout;

import HD.screen.fusionshop.FusionProp;
import HD.ui.pack.FusionItemBlock;

/**
 * Set only when an add lands in the last slot; cleared again by any removal.
 */
public class FusionPage extends Page {
	private boolean full;
	
	public FusionPage(int w, int h, int row, int col) {
		super(w, h, row, col, 70, 78);
		for(int i=0;i<row*col;i++) addElement(new FusionItemBlock());
	}

	/**
	 * Fills the first empty block in slot order. Every block up to and including that one loses
	 * its highlight.
	 */
	public void addFusion(FusionProp p) {
		int i, length = items.size();
		for(i=0; i<length; i++) {
			FusionItemBlock ib = (FusionItemBlock) items.elementAt(i);
			ib.light(false);
			if(!ib.hasItem()) {
				ib.add(p);
				break;
			}
		}
		// When no block is empty, the loop ends with i == length and the item is dropped. full is
		// set once no empty block is left.
		full = true;
		for(i=0; i<length; i++) if(!((FusionItemBlock) items.elementAt(i)).hasItem()) full = false;
	}
	
	public void removeFusion(FusionProp p) {
		int i, length = items.size();
		for(i=0; i<length; i++) {
			FusionItemBlock ib = (FusionItemBlock) items.elementAt(i);
			// Matches by code, so only the first block holding an equal code is emptied.
			if(ib.hasItem() && ib.getFusion().getCode() == p.getCode()) {
				ib.remove();
				full = false;
				break;
			}
		}
	}
	
	@Override
	public void removeAllItems() {
		for(int i=0;i<items.size();i++) {
			FusionItemBlock ib = (FusionItemBlock) items.elementAt(i);
			if(ib != null) ib.remove();
		}
		full = false;
	}
	
	public boolean fusionFull() {
		return full;
	}
}
