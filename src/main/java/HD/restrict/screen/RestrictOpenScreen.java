/*
 * Shows a centred modal tip plate holding scrollable text, a close button and, optionally, an open
 * button. RestrictLogic builds it with the message, may call setEvent, then loads it. Pressing
 * open removes this module before running the stored event, so any screen the event loads is added
 * after this one is gone. Pointer presses reach the plate only inside its bounds, while releases
 * and drags are always forwarded so a gesture that leaves the plate still ends.
 */
package HD.restrict.screen;

import HD.connect.EventConnect;
import HD.restrict.WhiteArrow;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject_2;

import engineModule.GameCanvas;
import engineModule.Module;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import other.JSlipC;

import ui.OutMedia;

public class RestrictOpenScreen extends Module {

	private RequestPlate ask;
	private EventConnect event;
	
	public RestrictOpenScreen( String context ) {
		ask = new RequestPlate( context, GameCanvas.width >> 1,
				GameCanvas.height >> 1, Graphics.VCENTER | Graphics.HCENTER );
	}
	
	/**
	 * A null event adds no open button; each non-null call adds one more OpenBtn to the plate.
	 */
	public void setEvent( EventConnect event ) {
		this.event = event;
		
		if( event != null ) {
			ask.addFunctionBtn( new OpenBtn() );
		}
	}
	
	public void paint(Graphics g) {
		ask.paint(g);
	}
	
	public void pointerPressed(int x, int y) {
			if (ask.collideWish(x, y)) {
				ask.pointerPressed(x, y);
			}
	}

	public void pointerReleased(int x, int y) {
			ask.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
			ask.pointerDragged(x, y);
	}
	
	private void exit() {
		GameManage.remove(this);
	}

	private class CloseBtn extends GlassButton{
		public Image getWordImage() {
			return getImage( "word_close.png", 7 );
		}
		public void action() {
			OutMedia.playVoice( (byte)3, 1);
			RestrictOpenScreen.this.exit();// 关闭系统界面
		}
	}
	
	private class OpenBtn extends GlassButton{
		public Image getWordImage() {
			return getImage( "word_open.png", 7 );
		}
		public void action() {
			OutMedia.playVoice( (byte)3, 1);
			RestrictOpenScreen.this.exit();// 关闭系统界面
			if( RestrictOpenScreen.this.event != null ) RestrictOpenScreen.this.event.action();// 事件响应
		}
	}

	private class RequestPlate extends InfoPlate {
		
		public RequestPlate( String context, int x, int y, int anchor ) {
			// The plate is a fixed 416 wide; the Center content is 96 narrower.
			super( x, y, 416, anchor );
			
			setBgImage( getImage("rect13.png", 5) );
			
			setTitle( new ImageObject( getImage( "title_tips.png",
					5 ) ) );
			setContext( new Center( context ) );
			
			CString bottom = new CString( Config.FONT_24,"《异世界OL》开发团队" );
			bottom.setInsideColor(0xffffff);
			setBottomContext( bottom );
			
			// The close button is added here in the constructor, before any open button from
			// setEvent.
			addFunctionBtn( new CloseBtn() );
		}
		
		private class Center extends JObject_2{
			private JList list;
			private JSlipC slip;
			private WhiteArrow arrow;
			public Center(String context) {
				// The content area is 256 high, and text taller than that scrolls inside the
				// JList.
				this.initialization( x, y, RequestPlate.this.getWidth()-96, 256, anchor );
				CString c = new CString( Config.FONT_22, context, getWidth(), 8 );
				c.setInsideColor(0xffffff);
				list = new JList( getWidth(), getHeight() );
				list.addOption(c);
				// The scroll bar is six sevenths of the list height; with integer division,
				// 256*6/7 = 219.
				slip = new JSlipC( ( list.getHeight() * 6 / 7 ) );
				arrow = new WhiteArrow();
			}
			public void paint(Graphics g) {
				list.position( getMiddleX(), getTop(),
						Graphics.HCENTER | Graphics.TOP );
				list.paint(g);
				// The scroll bar and arrow are drawn only when the list has content, and the arrow
				// is hidden once isDownOver reports true.
				if( !list.isEmpty() ) {
					slip.position( list.getRight() + 6, list.getMiddleY(),
							Graphics.HCENTER | Graphics.VCENTER );
					// The bar is refreshed on every paint from the list's top, its first element's
					// top, total height, visible height and move height, so it tracks scrolling.
					slip.updataradio( list.getTop(), list.firstElement().getTop(),
							list.getTotalHeight(), list.getHeight(),
							list.getMoveHeight() );
					slip.paint(g);
					if( !list.isDownOver() ) {
						arrow.position( list.getMiddleX(), list.getBottom() + 4, 
								Graphics.HCENTER | Graphics.TOP );
						arrow.paint(g);
					}
				}
			}
			
			public void pointerPressed(int x, int y) {
				if( list.collideWish( x, y ) ){
					list.pointerPressed( x, y );
				}
			}
			public void pointerReleased(int x, int y) {
				list.pointerReleased( x, y );
			}
			public void pointerDragged(int x, int y) {
				list.pointerDragged( x, y );
				// startTime is called only for drags that the list itself reports as dragging.
				if( list.isDragged() ){
					slip.startTime();
				}
			}
		}
	}
}
