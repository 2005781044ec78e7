/*
 * Shows a closable panel for one status message. The message string serves both as the title text
 * and as the key for a paragraph read from the local `statusinfo.dat` resource, which is laid out
 * in a scrollable list. The screen module passes paint and pointer events to a single `Plate`,
 * which holds a title, a body, a bottom caption and a close button. Pressing close plays a sound
 * and removes this module from `GameManage`, and `end()` clears the plate.
 */
package HD.screen.newtype;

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

/**
 * 
 * 游戏状态提示信息屏幕
 * 
 */
public class StatusInfoScreen extends engineModule.Module {
		
	private Plate plate;
	
	public StatusInfoScreen(String msg) {
		plate=new Plate(msg);
	}
	public void paint(Graphics g) {
		plate.paint(g);
	}
	public void pointerPressed(int x, int y) {
		// Only a press inside the plate reaches it, while releases and drags below are passed on
		// wherever they land, so a drag that leaves the plate still reaches it.
		if(plate.collideWish(x, y)) {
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
		//释放资源
		if(plate!=null) {
			plate.clear();
		}
	}
	/**退出*/
	private void exit() {
		GameManage.remove(this);
	}
	private class Plate extends InfoPlate {
		public Plate(String msg) {
			// The plate is centred on the canvas by halving its size (an 800x480 canvas gives
			// 400,240) and is 400 wide; the body is sized to the plate width minus 64 by its
			// height minus 136.
			super((GameCanvas.width>>1),(GameCanvas.height>>1),400,3);
			super.setBgImage(getImage("rect13.png",5));
			//关闭按钮
			super.addFunctionBtn(new CloseBtn());
			//标题
			super.setTitle(new Title(msg));
			//正文
			super.setContext(new Center(msg,super.getWidth()-64,super.getHeight()-136));
			//底部内容
			super.setBottomContext(new RightBottom());
		}
		//底部右边文字
		private class RightBottom extends JObject_2 {
			private CString context;
			public RightBottom() {
				// The caption starts with empty text, so its bounds come from the measured size of
				// that text.
				context=new CString(Config.FONT_16,"");
				context.setInsideColor(0xffffff);
				initialization(x,y,context.getWidth(),context.getHeight(),anchor);
			}
			public void paint(Graphics g) {
				context.position(getMiddleX(),getMiddleY(),3);
				context.paint(g);
			}
		}
		//正文
		private class Center extends JObject_2 {
			//提示框
			private JList list;
			private JSlipC slip;
			
			public Center(String msg,int w,int h) {
				list=new JList(w,h);
				list.setDelay(8);
				try {
					// The message selects a paragraph from `statusinfo.dat`, and each '$' in it
					// becomes a line break; any exception is only printed, which leaves the list
					// empty, and paint then skips the scrollbar.
					TxtConfigReader txt=new TxtConfigReader(GameManage.getLocalResourceAsStream("statusinfo.dat"));
					String context=txt.getParagraph(msg);
					CString c=new CString(Config.FONT_18,txt.replaceWrap(context,String.valueOf('$')),list.getWidth(),6);
					c.setInsideColor(0xffffff);
					list.addOption(c);
				} catch(Exception e) {
					e.printStackTrace();
				}
				// The scrollbar track is 24 pixels shorter than the list.
				slip=new JSlipC(list.getHeight()-24);
				
				// The inherited position is only a start, because paint re-centres the list on
				// this object every frame before drawing.
				initialization(x,y,w,h,anchor);
			}
			public void paint(Graphics g) {
				list.position(getMiddleX(),getMiddleY(),3);
				list.paint(g);
				if(!list.isEmpty()) {
					slip.position(getRight()-30,getMiddleY(),6);
					// The scrollbar thumb is recomputed each frame from the list top, the first
					// item's top, the total content height, the visible height and the scroll
					// distance.
					slip.updataradio(list.getTop(),list.firstElement().getTop(),
							list.getTotalHeight(),list.getHeight(),list.getMoveHeight());
					slip.paint(g);
				}
			}
			public void pointerPressed(int x, int y) {
				if(list.collideWish(x, y)) {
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
				if(list!=null) {
					list.clear();
				}
			}
		}
		//标题
		private class Title extends JObject_2 {
			private ImageObject icon;
			private CString context;
			
			public Title(String msg) {
				icon=new ImageObject(getImage("thumbtack.png",6));
				context=new CString(Config.FONT_BLOD_ITALIC_28,msg);
				context.setInsideColor(0xffffff);
				// The width fits the icon, the text and a 16-pixel gap, because paint pins the
				// icon to the left edge and the text to the right edge.
				initialization(x,y,context.getWidth()+icon.getWidth()+16,context.getHeight(),anchor);
			}
			public void paint(Graphics g) {
				icon.position(getLeft(),getMiddleY()+4,36);
				icon.paint(g);
				context.position(getRight(),getMiddleY(),10);
				context.paint(g);
			}
		}
		//关闭按钮
		private class CloseBtn extends GlassButton {
			public CloseBtn() { }
			public Image getWordImage() {
				return getImage("word_close.png",7);
			}
			public void action() {
				//播放音效
				OutMedia.playVoice((byte)3,1);
				// The outer instance is needed because `exit()` belongs to the screen module, not
				// the plate.
				StatusInfoScreen.this.exit();
			}
		}
	}
}
