/*
 * Shows the progress of the map data update held by MapInitializeData. State -1 shows update
 * failed, 0 shows a check in progress, 1 shows the done and total counts, and 2 shows completion
 * with a countdown. run polls the data on every tick and loads the next module three seconds after
 * state 2 is first seen, or at once on a tap; a tap after failure closes the application.
 */
package HD.initialize;

import HD.tool.Tool;

import engineModule.GameCanvas;
import engineModule.Module;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

public class InitializeDataScreen extends Module{
	
	private MapInitializeData mapInit;
	private long lasttime;
	
	public InitializeDataScreen() {
		mapInit = new MapInitializeData();
	}

	public void paint(Graphics g) {
		g.setColor(16777215);
		g.fillRect((GameCanvas.width>>1) - 160, (GameCanvas.fontHeight>>1) - 10, 320, 20);
		switch (mapInit.getState()) {
		case -1:
			Tool.borderString(g, "更新失败", GameCanvas.width>>1, (GameCanvas.fontHeight>>1)-(GameCanvas.fontHeight>>1), Graphics.TOP|Graphics.HCENTER, 0xff0000, 0x000000);
			break;
		case 0:
			Tool.borderString(g, "正在检测更新，请稍后...", GameCanvas.width>>1, (GameCanvas.fontHeight>>1)-(GameCanvas.fontHeight>>1), Graphics.TOP|Graphics.HCENTER, 0xffffff, 0x000000);
			break;
		case 1:
			Tool.borderString(g, "更新中 ("+mapInit.updatasize()+"/"+mapInit.limit()+")", GameCanvas.width>>1, (GameCanvas.fontHeight>>1)-(GameCanvas.fontHeight>>1), Graphics.TOP|Graphics.HCENTER, 0xffffff, 0x000000);
			break;
		case 2:
			// The countdown uses whole seconds elapsed, so 1500 ms after completion it reads 3-1 =
			// 2.
			Tool.borderString(g, "更新完毕，"+(3-((System.currentTimeMillis()-lasttime)/1000))+"秒后关闭窗口", GameCanvas.width>>1, (GameCanvas.fontHeight>>1)-(GameCanvas.fontHeight>>1), Graphics.TOP|Graphics.HCENTER, 0xffffff, 0x000000);
			break;
		}
	}
	
	public void run() {
		mapInit.updata();
		// A lasttime of zero marks that completion has not been timed yet, so only the first tick
		// in state 2 records it.
		if (mapInit.getState() == 2 && lasttime == 0)
			lasttime = System.currentTimeMillis();
		if (mapInit.getState() == 2 && System.currentTimeMillis() - lasttime > 3000)
			GameManage.loadModule(null);
	}
	
	public void pointerPressed(int x, int y) {
		switch (mapInit.getState()) {
		case -1:
			GameCanvas.closeApp();
			break;
		case 2:
			GameManage.loadModule(null);
			break;
		}
	}
}
