/*
 * Draws one inventory item as a 64x64 cell: its icon centred, an amount badge when more than one
 * is held, grade stars or a crown, a lock for bound items and an optional coloured name along the
 * bottom. Images are loaded in the constructor and by the show toggles, while paint reads the Prop
 * every frame, so amounts and legend colours stay current. The selection methods do nothing and
 * hasSelected is always false.
 */
package HD.ui.pack;

import HD.connect.PropShellConnect;
import HD.data.ItemData;
import HD.data.prop.Prop;
import HD.effect.EquipColorful;
import HD.layout.Component;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.Tool;
import HD.ui.fitting.PropIcon;
import HD.ui.object.number.NumberM;

import JObject.ImageObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CompItem extends Component implements PropShellConnect {
	
	private CString name;
	
	private boolean show;
	
	private Prop prop;
	
	private NumberM number;
	
	private PropIcon itemicon;
	
	private Image star;
	
	private Image titleShadow;
	
	private ImageObject lock;
	
	private EquipColorful colorful;

	public CompItem(Prop prop) {
		
		show = true;
		
		this.prop = prop;
		
		number = new NumberM();
		
		itemicon = new PropIcon(prop);
		
		// Grade star counts below 6 use a star image repeated once per star; 6 or more use a
		// single crown image.
		if (ItemData.getGradeStar(prop.getGrade()) < 6) {
			
			star = getImage("star.png", 5);
		}
		else {
			
			star = getImage("icon_imperialcrown.png", 6);
		}
		
		titleShadow = getImage("title_shadow.png", 5);
		
		if (prop.isBinging()) {
			
			lock = new ImageObject(getImage("lock.png", 5));
		}
		
		colorful = new EquipColorful();
		
		// The size is fixed at 64x64; x, y and anchor are whatever the inherited fields hold at
		// this point.
		initialization(x, y, 64, 64, anchor);
	}

	@Override
	public void choiceInit() {

	}

	@Override
	public void choiceClear() {

	}
	
	public void showAmount(boolean s) {
		
		show = s;
	}
	
	public void showLock(boolean b) {
		
		if (b) {
			
			lock = new ImageObject(getImage("lock.png", 5));
		}
		else {
			
			lock = null;
		}
	}
	
	public void showName(boolean b) {
		
		if (prop != null) {
			
			if (b) {
				
				if (Tool.getLength(prop.getName()) < 10) {
					
					name = new CString(Config.FONT_14, prop.getName());
				}
				else {
					
					name = new CString(Config.FONT_12, prop.getName());
				}
				
				name.setInsideColor(ItemData.getLevelColorInt(prop.getType(), prop.getGrade()));
			}
			else {
				
				// Clearing the name also returns the amount badge to the bottom-right corner,
				// since paint puts it top-right only while a name is shown.
				name = null;
			}
		}
	}

	@Override
	public void select(boolean b) {

	}

	@Override
	public boolean hasSelected() {
		return false;
	}

	@Override
	public void paint(Graphics g) {
		
		itemicon.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		
		itemicon.paint(g);
		
		// A single item shows no amount; when a name occupies the bottom edge, the badge moves to
		// the top-right.
		if (prop.getAmounts() > 1) {
			
			if (name != null) {
				
				GameCanvas.flipConnect.drawImage(g, titleShadow, getRight() - titleShadow.getWidth(), getTop() + 4, 1);
				
				number.setNumber("x" + prop.getAmounts(), getRight() - 4, getTop() + 6, Graphics.RIGHT | Graphics.TOP);
			}
			else {
				
				GameCanvas.flipConnect.drawImage(g, titleShadow, getRight() - titleShadow.getWidth(), getBottom() - titleShadow.getHeight() - 2, 1);
				
				number.setNumber("x" + prop.getAmounts(), getRight() - 4, getBottom() - 6, Graphics.RIGHT | Graphics.BOTTOM);
			}
			
			number.paint(g);
		}
		
		int gradeStar = ItemData.getGradeStar(prop.getGrade());
		
		// The show flag gates the grade badge, not the amount. With gradeStar 3, stars are drawn
		// at left+3, left+3+sw and left+3+2sw over the shadow strip.
		if (show && gradeStar > 0) {
			
			g.drawImage(titleShadow, getLeft() + 1, getTop() + 4, 20);
			
			if (gradeStar < 6) {
				
				for (int i = 0; i < gradeStar; i++) {
					
					g.drawImage(star, getLeft() + 3 + star.getWidth() * i, getTop() + 6, 20);
				}
			}
			else {
				
				g.drawImage(star, getLeft() + 3, getTop() + 6, 20);
			}
		}
		
		if (lock != null) {
			
			// The lock drops to top+24 beneath the badge when the badge is drawn, otherwise it
			// takes the top-left corner.
			if (show && gradeStar > 0) {
				
				lock.position(getLeft() + 4, getTop() + 24, 20);
			}
			else {
				
				lock.position(getLeft() + 4, getTop() + 4, 20);
			}
			
			lock.paint(g);
		}
		
		if (name != null) {
			
			// Legend items recolour the name from the EquipColorful on every paint, overriding the
			// grade colour set in showName.
			if (ItemData.isLegend(prop)) {
				
				name.setInsideColor(colorful.getColorful());
			}
			
			name.position(getMiddleX(), getBottom(), Graphics.HCENTER | Graphics.BOTTOM);
			
			name.paint(g);
		}
	}

	public Prop getProp() {
		
		return prop;
	}
	
	private Image getFrame(int grade) {
		
		Image image;
		
		// Grades 0 to 5 map to coloured block images; any other grade returns null.
		switch (grade) {
		
		case 0 : 
			
			image = getImage("block_white.png", 6);
			
			break;
			
		case 1 : 
			
			image = getImage("block_green.png", 6);
			
			break;
			
		case 2 : 
			
			image = getImage("block_blue.png", 6);
			
			break;
			
		case 3 : 
			
			image = getImage("block_purple.png", 6);
			
			break;
			
		case 4 : 
			
			image = getImage("block_orange.png", 6);
			
			break;
			
		case 5 : 
			
			image = getImage("block_red.png", 6);
			
			break;
			
		default : 
			
			image = null;
			
			break;	
		}
		
		return image;
	}
}
