/*
 * Centred message layer. The constructor sets an end time two seconds ahead, run asks Tools to
 * remove the layer once that time passes, and a pointer release removes it early.
 */
package A.others;

import HD.tool.Config;

import engineModule.GameCanvas;
import engineModule.Manage;
import engineModule.Module;

import javax.microedition.lcdui.Graphics;

/**
 *居中显示的提示,显示一段时间或被点击后自动消失
 */
public class Inform extends Module {
	//显示的时长(毫秒)
	private static final long SHOW_TIME = 2000;
	private String text;
	private long endTime;

	public Inform(String text){
		this.text = text;
		endTime = System.currentTimeMillis() + SHOW_TIME;
	}

	public void run(){
		if (System.currentTimeMillis() >= endTime) Tools.delInform();
	}

	public void paint(Graphics g){
		g.setFont(Config.FONT_20);
		// The box is the text width plus 40 and the font height plus 20, leaving 20 pixels at each
		// side and 10 above the text.
		int w = Config.FONT_20.stringWidth(text) + 40;
		int h = Config.FONT_20.getHeight() + 20;
		// Shift binds looser than minus, so this is (width - w) / 2. A 480-wide screen and a
		// 200-wide box give x = 140.
		int x = GameCanvas.width - w >> 1;
		int y = GameCanvas.height - h >> 1;
		g.setColor(0x202020);
		g.fillRect(x, y, w, h);
		g.setColor(0xffcc33);
		g.drawRect(x, y, w - 1, h - 1);
		g.setColor(0xffffff);
		g.drawString(text, GameCanvas.width >> 1, y + 10, Graphics.TOP | Graphics.HCENTER);
		g.setFont(GameCanvas.font);
	}

	public void pointerReleased(int x, int y){
		Tools.delInform();
	}

	//移除提示层
	public void exit(){
		Manage.remove(this);
	}
}
