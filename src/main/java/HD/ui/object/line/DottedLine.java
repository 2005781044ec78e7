/*
 * Tiles line.png once into an offscreen image of the requested width, then paints that image each
 * frame.
 */
package HD.ui.object.line;

import HD.tool.Config;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

public class DottedLine extends JObject_2{
	private Image line;
	
	public DottedLine(int w) {
		this(0, 0, w, Graphics.TOP|Graphics.LEFT);
	}
	
	public DottedLine(int x,int y,int w,int anchor){
		Image l = getImage("line.png",5);
		initialization(x,y,w,l.getHeight(),anchor);
		line = GameManage.shadeImage(w,getHeight());
		Graphics g = line.getGraphics();
		render(g, l);
	}

	public void paint(Graphics g){
		g.drawImage(line, getLeft(), getTop(), Graphics.LEFT | Graphics.TOP);
	}
	
	public void render(Graphics g, Image l) {
		int lw = l.getWidth();
		int amplitude;
		// The tile count rounds up: w = 100 with 30-pixel tiles gives 4, so three full tiles land
		// at 0, 30 and 60.
		if(w%lw == 0)
			amplitude = w/lw;
		else
			amplitude = w/lw+1;
		for(int i=0; i<amplitude-1; i++)
			g.drawImage(l, i*lw, 0, Graphics.LEFT | Graphics.TOP);
		// clip the last tile to the remaining width, aligned to the right edge
		g.setClip((amplitude-1)*lw, 0, this.getWidth()-(amplitude-1)*lw, this.getHeight());
		// For w = 100 the clip spans 90 to 100, and the right-anchored tile shows only its last 10
		// pixels.
		g.drawImage(l, this.getWidth(), 0, Graphics.TOP | Graphics.RIGHT);
		Config.resetClip(g);
	}
	
}
