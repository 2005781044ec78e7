/*
 * Shows a confirm-or-cancel prompt in the screen center when no server was found. Confirming sends
 * CoverManage back to the server list: it unloads the current module and gives CoverManage a
 * freshly built ServerList. Cancelling closes the app.
 */
package cover2;

import HD.AskScreen;
import HD.ui.ServerList;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

public class Reconnect extends engineModule.Module{
	private CoverManage cm;
    private Ask ask;
    
    public Reconnect(CoverManage cm){
    	this.cm=cm;
    	String context="未查找到服务器,是否重新连接";
    	ask=new Ask(context,  GameCanvas.width >>1, GameCanvas.height>>1, 3);
    }

	public void paint(Graphics g) {
    	ask.paint(g);
	}
	
	public void pointerPressed(int x, int y) {
    	ask.pointerPressed(x, y);
	}
	
	public void pointerReleased(int x, int y) {
    	ask.pointerReleased(x, y);
	}
    
	private class Ask extends AskScreen{

		public Ask(String _str, int _x, int _y, int _anc) {
			super(_str, _x, _y, _anc);
		}

		@Override
		public void confirm() {
			cm.select=2;
			GameManage.loadModule(null);
			cm.setSever(null);
			// A new ServerList is built, so the list starts over rather than keeping its old
			// state.
			cm.setSever(new ServerList(cm));
		}

		@Override
		public void cancel() {
			GameCanvas.closeApp();
		}
		
	}
    

}
