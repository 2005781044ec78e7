/*
 * Layout whose pages are PropPages; it places props into the first page that still has room and
 * removes them from every page.
 */
package HD.layout;

import HD.data.prop.Prop;

public class PropLayout extends Layout {

	public PropLayout(int w, int h) {
		super(w, h);
	}
	
	public PropLayout(int x, int y, int w, int h, int anchor) {
		super(x, y, w, h, anchor);
	}

	public void addPage(PropPage page) {
		super.addPage(page);
	}
	
	public void addProp(Prop p) {
		int length = pages.size();
		for(int i=0;i<length;i++) {
			PropPage page = (PropPage) pages.elementAt(i);
			// If every page is full, the prop is not placed.
			if(!page.propFull()) { page.addProp(p); return; }
		}
	}
	
	public void removeProp(Prop p) {
		int length = pages.size();
		for(int i=0;i<length;i++) {
			PropPage page = (PropPage) pages.elementAt(i);
			page.removeProp(p);
		}
	}
	
	/**
	 * Same as Layout.reset, except that the selected component is left as it is.
	 */
	@Override
	public void reset() {
		pagePoint.reset();
		last = null;
		activity = null;
		next = null;
		if(!pages.isEmpty()) {
			for(int i=0;i<pages.size();i++) {
				Page page = (Page) pages.elementAt(i);
				page.removeAllItems();
			}
			activity = (Page) pages.firstElement();
			pages.removeAllElements();
			addPage(activity);
		}
		once = false;
	}
}
