/*
 * Draws one frame of a six-frame horizontal strip from select_arrow.png, and run either steps
 * through the frames (mode 0) or makes the arrow bob upward (mode 1). Any other mode leaves it
 * still.
 */
package npc.log;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TeamC extends JObject_2{
	private Image img_team;
	private byte w,h,updown,count,frame,frameMax,mode;
	public void setMode(int mm){
		mode = (byte)mm;
	}
	public TeamC(){
		img_team = getImage("select_arrow.png", 4);
		// The strip holds six equal frames side by side, so one frame is a sixth of the image
		// width.
		w = (byte) (img_team.getWidth()/6);
		h = (byte) (img_team.getHeight());
		frameMax = 6;
	}
	@Override
	public void paint(Graphics g) {
		
	}
	public void paint(Graphics g,int x,int y){
		render(g,x,y,frame);
	}
	private void render(Graphics g,int x,int y,int index){
		g.setClip(x, y+updown, w, h);
		// Moving the strip left by w*index lines frame index up with the clip window.
		g.drawImage(img_team, x-w*index, y+updown, 20);
		g.setClip(0, 0, 1500, 1500);
	}
	public void run(){
		switch (mode) {
		case 0:
			// Post-increment means the check sees 0, 1 and 2, so the action runs on every third
			// call.
			if((count++)==2){
				if(frame<frameMax-1)frame++;
				else frame=0;
				count=0;
			}
			break;
		case 1:
			if((count++)==2){
				// The offset goes 0, -2, -4, -6, then reaching -8 resets it to 0, so the arrow
				// rises 6 pixels and snaps back.
				updown-=2;
				if(updown<=-8)
					updown=0;
				count = 0;
			}
			break;
		default:
			break;
		}
	}
}
