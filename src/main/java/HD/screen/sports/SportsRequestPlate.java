/*
 * An abstract arena request dialog on an InfoPlate. It is 416 px wide with a background, a title
 * from the subclass, a "rules" block holding the wrapped text, a fixed signature line, and give-up
 * and confirm buttons. Each button plays its sound and then calls the subclass's cancel or
 * confirm. Subclasses supply getTitle, confirm and cancel.
 */
package HD.screen.sports;

import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;

import JObject.ImageObject;
import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ui.OutMedia;

public abstract class SportsRequestPlate extends InfoPlate {

	public SportsRequestPlate(String context,int x,int y,int anchor) {
		super(x,y,416, anchor);
		
		super.setBgImage(getImage("rect13.png",5));
		// getTitle is called during the superclass constructor, so implementations cannot rely on
		// their own instance fields being assigned yet.
		super.setTitle(getTitle());
		super.setContext(new Center(context));
		
		CString bottom = new CString(Config.FONT_24,"竞技场管理委员会");
		bottom.setInsideColor(0xffffff);
		super.setBottomContext(bottom);
		
		super.addFunctionBtn(new CancelBtn());
		super.addFunctionBtn(new ConfirmBtn());
	}
	
//---------------------------------------------------------------------------------------
	
	protected abstract JObject_2 getTitle();

//=======================================================================================
	
	private class Center extends JObject_2{
		
		private ImageObject title_strip;
		private CString title_word;
		
		private CString context;

		public Center(String context) {
			// Takes the enclosing plate's width with a fixed height of 240.
			initialization(x, y, SportsRequestPlate.this.getWidth(), 240, anchor);
			
			this.title_strip = new ImageObject(getImage("name_strip.png", 5));
			this.title_word = new CString(Config.FONT_24,"规则说明");
			this.title_word.setInsideColor(0xffffff);
			
			// The text wraps 64 px narrower than the block, matching the 32 px left offset used in
			// paint.
			this.context = new CString(Config.FONT_22,context,getWidth()-64,8);
			this.context.setInsideColor(0xffffff);
		}
		
		public void paint(Graphics g) {
			this.title_strip.position(getLeft(), getTop(), 20);
			this.title_strip.paint(g);
			
			// The heading text is placed 36 px into the strip and vertically centred on it
			// (LEFT|VCENTER).
			this.title_word.position(this.title_strip.getLeft()+36, this.title_strip.getMiddleY(), 6);
			this.title_word.paint(g);
			
			this.context.position(getLeft()+32, this.title_strip.getBottom()+8, 20);
			this.context.paint(g);
		}
		
	}
	
	private class ConfirmBtn extends GlassButton{

		public Image getWordImage() {
			return getImage("word_confirm.png",7);
		}

		public void action() {
			// Confirm uses sound 4 and give-up uses sound 3, the same pairing as the shop's press
			// and exit sounds.
			OutMedia.playVoice((byte) 4,1);
			confirm();
		}
		
	}
	
	private class CancelBtn extends GlassButton{

		public Image getWordImage() {
			return getImage("word_giveup.png",7);
		}

		public void action() {
			OutMedia.playVoice((byte) 3,1);
			cancel();
		}
		
	}
	
//-----------------------------------------------------------------------------------------
	
	public abstract void confirm();
	public abstract void cancel();

}
