/*
 * Scatters 200 animated stars over a rectangle. Each star waits a random delay, plays four frames
 * and is then given a new delay and a new random spot. The same objects are reused, so the field
 * keeps twinkling without allocating.
 */
package A.begin.backdrop;

import HD.tool.Tool;

import JObject.ImageObject;
import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;

public class FlashStar extends JObject_2{

	private Star[] stars;
	
	public FlashStar(int x,int y,int width,int height,int anchor){
		initialization(x,y,width,height,anchor);
		
		stars = new Star[200];
		for(int i=0;i<stars.length;i++){
			stars[i] = new Star();
			// The delay is in milliseconds, because Star compares it with differences of
			// System.currentTimeMillis.
			stars[i].setTimetask(Tool.getRandom(1000,20000));
			stars[i].position(getLeft()+Tool.getRandom(0,getWidth()),getTop()+Tool.getRandom(0,getHeight()),Graphics.HCENTER|Graphics.VCENTER);
		}
	}
	public void paint(Graphics g) {
		
		for(int i=0;i<stars.length;i++){
			stars[i].paint(g);
			// A star is recycled right after the paint that set finish, so its last frame is still
			// drawn before it moves.
			if(stars[i].finish()){
				stars[i].setTimetask(Tool.getRandom(1000,20000));
				stars[i].position(getLeft()+Tool.getRandom(0,getWidth()),getTop()+Tool.getRandom(0,getHeight()),Graphics.HCENTER|Graphics.VCENTER);
			}
		}	
		
	}
		
	private class Star extends JObject_2{
		
		private ImageObject[] star;
		private byte frame;
		private byte count;
		private long time;
		private long timetask;
		private boolean finish;
		
		public Star(){
			
			star = new ImageObject[4];
			for(int i=0;i<star.length;i++){
				star[i] = new ImageObject(getImage("zhuanzhu"+i+".png",22));
			}
			
			time = System.currentTimeMillis();
			
			initialization(x,y,star[0].getWidth(),star[0].getHeight(),anchor);
		}
		/**
		 * Restarts the wait from now and rewinds to the first frame; count needs no reset because
		 * finish is only set right after count returns to 0.
		 */
		public void setTimetask(long timetask){
			this.timetask = timetask;
			time = System.currentTimeMillis();
			finish = false;
			frame = 0;
		}
		public void paint(Graphics g) {
			// Nothing is drawn until the delay has passed. count then holds each frame for five
			// paints (0 to 3, then reset), so the four frames take 20 paints and finish is set on
			// the last one.
			if(System.currentTimeMillis()-time>timetask){
				
				star[frame].position(getMiddleX(),getMiddleY(),Graphics.HCENTER|Graphics.VCENTER);
				star[frame].paint(g);
				
				if(count<3){
					count++;
				}
				else{
					count = 0;

					if(frame<star.length-1){
						frame++;
					}
					else{
						finish = true;
					}
				}
			}
		}
		public boolean finish(){
			return finish;
		}
	}
}
