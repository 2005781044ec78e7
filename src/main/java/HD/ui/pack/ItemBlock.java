/*
 * A slot that holds a CompItem and forwards its Prop, drawing a block frame, the item centred in
 * it, an optional ChoiceBlock checkbox at the top-right and a flash highlight while lit. Selection
 * exists only between choiceInit and choiceClear; outside that window select does nothing and
 * hasSelected reports false. The frame moves one pixel right and down while pushed.
 */
package HD.ui.pack;

import HD.connect.PropShellConnect;
import HD.data.prop.Prop;
import HD.effect.FlashRectEffect;
import HD.layout.Component;
import HD.ui.object.ChoiceBlock;

import JObject.ImageObject;

import javax.microedition.lcdui.Graphics;

public class ItemBlock extends Component implements PropShellConnect {
	
	private ChoiceBlock cb;
	
	private CompItem item;
	
	private boolean light;
	
	private ImageObject frame;
	
	private FlashRectEffect effect;

	public ItemBlock() {
		
		frame = new ImageObject(getImage("block.png", 5));
		
		effect = new FlashRectEffect(frame.getWidth() - 2, frame.getHeight() + 6);
		
		initialization(x, y, frame.getWidth(), frame.getHeight(), anchor);
	}
	
	/**
	 * Reloads the frame image without recomputing the component size, which stays as set in the
	 * constructor.
	 */
	public void createFrame() {
		
		frame = new ImageObject(getImage("block.png", 5));
	}
	
	public ImageObject getFrame() {
		
		return frame;
	}
	
	public void choiceInit() {
		
		cb = new ChoiceBlock(16, 16, 16, 16);
	}
	
	public void choiceClear() {
		
		cb = null;
	}

	public void paint(Graphics g) {
		
		if (ispush()) frame.position(getLeft() + 1, getTop() + 1, Graphics.LEFT | Graphics.TOP);
		else frame.position(getLeft(), getTop(), Graphics.LEFT | Graphics.TOP);
		
		frame.paint(g);
		
		if (item != null) {
			
			// Positioning against the frame rather than the component makes the item follow the
			// pushed offset.
			item.position(frame.getMiddleX(), frame.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			
			item.paint(g);
		}
		
		if (cb != null) {
			
			cb.position(frame.getRight() - 2, frame.getTop() + 2, Graphics.RIGHT | Graphics.TOP);
			
			cb.paint(g);
		}
		
		if (light) {
			
			effect.position(frame.getMiddleX(), frame.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			
			effect.paint(g);
		}
	}
	
	public CompItem getItem() {
		
		return item;
	}
	
	public void add(CompItem item) {
		
		this.item = item;
	}
	
	public void remove() {
		
		item = null;
	}
	
	public boolean hasItem() {
		
		return item != null;
	}
	
	public boolean islight() {
		
		return light;
	}
	
	public void light(boolean b) {
		
		light = b;
	}

	public void select(boolean b) {
		
		if (cb != null) cb.select(b);
	}

	public boolean hasSelected() {
		
		return cb != null ? cb.hasSelected() : false;
	}
	
	/**
	 * An empty slot yields null.
	 */
	public Prop getProp() {
		
		return item != null ? item.getProp() : null;
	}
}
