/*
 * Shows a centred detail panel for a rune: a pinned title with the rune name, a scrollable
 * description looked up by name in runeinfo.dat, and a footer counting the rune's active debris.
 * The module hands painting and pointer input to a single Plate, which builds its title, body,
 * footer and buttons once in its constructor from the given rune. The unlock button exists only
 * for an inactive rune. Pressing it removes the screen and then reports the rune to the listener
 * set through setEvent. end clears the plate.
 */
package HD.screen.newtype;

import HD.connect.RuneInfoEventConnect;
import HD.data.instance.Rune;
import HD.data.instance.RuneDebris;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.TxtConfigReader;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject_2;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import other.JSlipC;

import ui.OutMedia;

/**<p>符文详情</p>*/
public class RuneInfoScreen extends engineModule.Module {
	
	/**
	 * Listener told when unlock fires; while it is null the unlock button only plays its sound.
	 */
	private RuneInfoEventConnect event;
	
	private Rune rune;
	private Plate plate;
	
	public RuneInfoScreen(Rune rune) {
		this.rune=rune;
		plate=new Plate(rune);
	}
	
	/**<p>设置监听事件</p>*/
	public void setEvent(RuneInfoEventConnect event){
		this.event=event;
	}
	
	public void paint(Graphics g) {
		plate.paint(g);
	}

	/**
	 * Presses are passed on only inside the plate, but releases and drags are always forwarded, so
	 * a gesture that leaves the plate still ends.
	 */
	public void pointerPressed(int x, int y) {
		if(plate.collideWish(x, y)){
			plate.pointerPressed(x, y);	
		}
	}

	public void pointerReleased(int x, int y) {
		plate.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		plate.pointerDragged(x, y);
	}
	
	public void end() {
		if(plate!=null){
			plate.clear();
		}
	}

	private void exit(){
		GameManage.remove(this);
	}
	
	/**<p>底板</p>*/
	private class Plate extends InfoPlate{
		
		public Plate(Rune rune) {
			super(GameCanvas.width >> 1, GameCanvas.height >> 1, 400, Graphics.HCENTER|Graphics.VCENTER);
			super.setBgImage(getImage("rect13.png", 5));
			super.addFunctionBtn(new CloseBtn());
			// An active rune gets only the close button.
			if(!rune.isActivity()){
				super.addFunctionBtn(new UnlockBtn());	
			}
			super.setTitle(new Title(rune.getName()));
			// The body is the plate's size less 64 in width and 136 in height.
			super.setContext(new Center(rune.getName(), getWidth()-64, getHeight()-136));
			super.setBottomContext(new RightBottom(rune));
		}
		
		/**<p>关闭</p>*/
		private class CloseBtn extends GlassButton{

			public Image getWordImage() {
				return getImage("word_close.png", 7);
			}
			
			public void action() {
				OutMedia.playVoice((byte)3, 1);
				exit();
			}

		}
		
		/**<p>解锁</p>*/
		private class UnlockBtn extends GlassButton{

			public Image getWordImage() {
				return getImage("word_btn_unlock.png", 7);
			}
			
			public void action() {
				OutMedia.playVoice((byte)3, 1);
				if(event!=null){
					// The screen is removed before the listener runs, so unlock handling happens
					// after this module is gone.
					exit();
					event.unlock(rune);
				}
			}
		}
		
		/**<p>标题</p>*/
		private class Title extends JObject_2{
			private ImageObject icon=new ImageObject(getImage("thumbtack.png", 6));
			private CString context;
			
			public Title(String name) {
				context=new CString(Config.FONT_BLOD_ITALIC_28, name);
				context.setInsideColor(0xffffff);
				// Width is icon plus a 16-pixel gap plus text; paint puts the icon at the left
				// edge and the name at the right edge, leaving the gap between them.
				initialization(x, y, icon.getWidth()+16+context.getWidth(), context.getHeight(), anchor);
			}

			public void paint(Graphics g) {
				icon.position(getLeft(), getMiddleY()+4, Graphics.LEFT|Graphics.BOTTOM);
				icon.paint(g);
				context.position(getRight(), getMiddleY(), Graphics.RIGHT|Graphics.VCENTER);
				context.paint(g);
			}
			
		}
		
		/**<p>中央内容</p>*/
		private class Center extends JObject_2{
			private JList list;
			private JSlipC slip;
			
			public Center(String name, int w, int h) {
				list=new JList(w, h);
				list.setDelay(8);
				try{
					TxtConfigReader reader=new TxtConfigReader(GameManage.getLocalResourceAsStream("runeinfo.dat"));
					// The paragraph is keyed by the trimmed rune name. Any failure in this block
					// is only printed and leaves the list empty.
					String info=reader.getParagraph(name.trim());
					info=reader.replaceWrap(info, String.valueOf('$'));
					CString c=new CString(Config.FONT_18, info, list.getWidth(), 4);
					c.setInsideColor(0xffffff);
					list.addOption(c);
				}catch (Exception e) {
					e.printStackTrace();
				}
				slip=new JSlipC(list.getHeight()-24);
				initialization(x, y, w, h, anchor);
			}
			
			public void paint(Graphics g) {
				list.position(getMiddleX(), getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
				list.paint(g);
				// The scroll bar is drawn only when a description loaded, and its position is
				// recomputed every frame from the list's current geometry.
				if(!list.isEmpty()){
					slip.position(getRight()-30, getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
					slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
					slip.paint(g);
				}
			}
			
			public void pointerPressed(int x, int y) {
				if(list.collideWish(x, y)){
					list.pointerPressed(x, y);	
				}
			}
			
			public void pointerReleased(int x, int y) {
				list.pointerReleased(x, y);
			}
			
			public void pointerDragged(int x, int y) {
				list.pointerDragged(x, y);
			}
			
			protected void released() {
				if(list!=null){
					list.clear();
				}
			}
			
		}
		
		/**<p>右下内容</p>*/
		private class RightBottom extends JObject_2{
			private CString context;
			
			public RightBottom(Rune rune) {
				// With five debris, three of them active, the footer reads the name followed by
				// "[3/5]"; a rune with no debris reads "[0/0]".
				int next=0;//已激活的碎片数
				int all=rune.getDebris().size();
				for(int i=0;i<rune.getDebris().size();i++){
					RuneDebris d=rune.getDebris().elementAt(i);
					if(d.isActivity()){
						next++;
					}
				}
				context=new CString(Config.FONT_20, rune.getName()+"["+next+"/"+all+"]");
				context.setInsideColor(0xffffff);
				initialization(x, y, context.getWidth(), context.getHeight(), anchor);
			}
			
			public void paint(Graphics g) {
				context.position(getMiddleX(), getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
				context.paint(g);
			}
			
		}
		
	}

}
