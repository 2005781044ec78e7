/*
 * Draws one numbered seat in the battle team layout: a background image, the seat's index number
 * and, on top, a FlagFrame showing the role placed in that seat. The seat and its FlagFrame share
 * the outer role field, so setRole on the flag frame changes what the seat shows. The constructor
 * must assign framebk before creating the FlagFrame, because the FlagFrame constructor sizes
 * itself from framebk.
 */
package HD.battle.ui.teamframe;

import HD.battle.connect.RoleConnect;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.Bust;
import HD.ui.object.lv.LevelF;
import HD.ui.object.number.NumberQ;

import JObject.ImageObject;
import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;

public class BattleSitFrame extends JObject_2 {
	private RoleConnect role;
	private Bust tempbust;
	private ImageObject framebk;
	private NumberQ number;
	private FlagFrame flagFrame;
	
	public BattleSitFrame(ImageObject bk, int x, int y, int anchor, int index) {
		// Sizes the seat to the background image, so the seat's bounds match framebk.
		initialization(x, y, bk.getWidth(), bk.getHeight(), anchor);
		framebk = bk;
		number = new NumberQ(""+index);
		flagFrame = new FlagFrame();
	}
	public void paint(Graphics g){
		
		// Anchor 3 is HCENTER|VCENTER in the MIDP Graphics bits, so each layer is centred on the
		// seat.
		framebk.position(getMiddleX(),getMiddleY(),3);
		framebk.paint(g);
		
		number.position(getMiddleX(),getMiddleY(),3);
		number.paint(g);
		
		if(flagFrame != null){
			flagFrame.position(getMiddleX(),getMiddleY(),3);
			flagFrame.paint(g);
		}
	}
	public FlagFrame getFlagFrame() {
		return flagFrame;
	}
	public void setFlagFrame(FlagFrame flagFrame) {
		this.flagFrame = flagFrame;
	}
	
	/**
	 * Overlay for the seated role; the flag, bust and name strip are drawn only once a bust has
	 * been set.
	 */
	public class FlagFrame extends JObject_2{
		private ImageObject flag = new ImageObject(getImage("headframe.png", 12));
		private ImageObject name_strip = new ImageObject(getImage("name_bar.png", 5));
		private CString name = new CString(Config.FONT_14," ");
		private LevelF level;
		private Bust bust;

		private ImageObject imgmer;
		
		public FlagFrame(){
			name.setStyle(1);
			name.setColor(0xffffff, 0);
			level = new LevelF();
			initialization(x, y, framebk.getWidth(), framebk.getHeight(), anchor);
		}

		public void paint(Graphics g){
			
			// With no bust the seat shows just its background and number; the mercenary tag below
			// can still be drawn.
			if(bust != null){
				
				flag.position(getMiddleX(), getMiddleY(), 3);
				flag.paint(g);
				
				bust.position(flag.getMiddleX(), flag.getMiddleY()-14, 3);
				bust.paint(g);
				
				// Anchor 33 is HCENTER|BOTTOM, so the strip's bottom edge sits 18 pixels above the
				// flag's bottom.
				name_strip.position(flag.getMiddleX(), flag.getBottom()-18, 33);
				name_strip.paint(g);
				
				name.setString(role.getName());
				name.position(name_strip.getMiddleX(), name_strip.getMiddleY(), 3);
				name.paint(g);
				
				// A level of 0 or less hides the level badge.
				if(role != null && role.getLevel() > 0){
					level.set(""+role.getLevel());
					level.position(bust.getLeft()+6, bust.getTop(), 0x11);
					level.paint(g);
				}
			}
			
			if(role != null && role.isMer()){
				// The mercenary word image is loaded on first use and then kept for later frames.
				if(imgmer == null){
					imgmer = new ImageObject(getImage("word_mercenary.png", 7));
				}
				imgmer.position(framebk.getRight()-3, level.getBottom()+3, 20+0x10);
				imgmer.paint(g);
			}
			
		}
		
		public void released(){
			// Also clears the outer seat's background image, which this inner frame does not own
			// alone.
			if(framebk != null){
				framebk.clear();
			}
			if(bust != null){
				bust.clear();
			}
			if(name_strip != null){
				name_strip.clear();
			}
			if(imgmer != null){
				imgmer.clear();
			}
		}

		public Bust getBust() {
			return bust;
		}

		public RoleConnect getRole() {
			return role;
		}

		public void setBust(Bust bust) {
			this.bust = bust;
		}

		public void setRole(RoleConnect role) {
			// Writes the outer field, so the role is shared with the seat.
			BattleSitFrame.this.role = role;
		}
		
	}
}
