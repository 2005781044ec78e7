/*
 * A slot showing a block background, the icon of the FusionProp it holds, and a flash highlight
 * while the inherited light state is on. The background shifts one pixel right and down while
 * pushed, and the icon and highlight follow its centre.
 */
package HD.ui.pack;

import HD.effect.FlashRectEffect;
import HD.layout.Component;
import HD.screen.fusionshop.FusionProp;

import JObject.ImageObject;

import javax.microedition.lcdui.Graphics;

public class FusionItemBlock extends Component {
	
	private FusionProp fusion;
	
	private ImageObject itemicon;
	
	private ImageObject bg;
	
	private FlashRectEffect effect;

	public FusionItemBlock() {
		
		bg = new ImageObject(getImage("block.png", 5));
		
		effect = new FlashRectEffect(bg.getWidth() - 2, bg.getHeight() + 6);
		
		initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
	}

	public void paint(Graphics g) {
		
		if (ispush()) {
			
			bg.position(getLeft() + 1, getTop() + 1, 20);
		}
		else {
			
			bg.position(getLeft(), getTop(), 20);
		}
		
		bg.paint(g);
		
		if (itemicon != null) {
			
			itemicon.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			
			itemicon.paint(g);
		}
		
		if (islight()) {
			
			effect.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			
			effect.paint(g);
		}
	}
	
	public void add(FusionProp fusion) {
		
		this.fusion = fusion;
		
		// The icon is built once from the fusion when it is added; remove clears both, so hasItem
		// turns false.
		itemicon = new ImageObject(fusion.createImage());
	}
	
	public void remove() {
		
		fusion = null;
		
		itemicon = null;
	}
	
	public FusionProp getFusion() {
		
		return fusion;
	}
	
	public boolean hasItem() {
		
		return fusion != null;
	}
}
