/*
 * Draws a looping frame animation that bobs up and down. FlyIcon shows its next image every
 * delay+1 ticks. FlyObject moves the offset flyy one pixel every fdelay+1 ticks, first downward in
 * value to -flyh, then up to +flyh. Each paint places the icon at this object's centre plus the
 * offset, draws it and then advances both counters, so painting drives the timing.
 */
package HD.taskbar;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FlyObject extends JObject_2{
	private byte fdelay,fcount;
	private byte flyh,flyy;
	private boolean willup;
	private FlyIcon fly;
	
	public FlyObject(Image[] img,int fdelay,int flyh,int delay){
		this.fdelay = (byte)fdelay;
		this.flyh = (byte)flyh;
		fly = new FlyIcon(img,delay);
		// The object's size is taken from img[1], so the array needs at least two images.
		initialization(0,0,img[1].getWidth(),img[1].getHeight(),TOP|LEFT);
	}
	
	public void paint(Graphics g) {
		fly.position(getMiddleX(),getMiddleY()+flyy,HCENTER|VCENTER);
		fly.paint(g);
		logic();
	}
	
	public void logic(){
		fly.run();

				if(willup){
					if(flyy<flyh){
						if(fcount<fdelay){
							fcount++;
						}else{
							fcount=0;
							flyy++;
						}
					}else{
						// Flipping direction uses up this tick, so flyy rests one call at each
						// bound.
						willup = willup?false:true;
						fcount= 0;
					}
				}else{
					if(flyy>-flyh){
						if(fcount<fdelay){
							fcount++;
						}else{
							fcount= 0;
							flyy--;
						}
					}else{
						willup = willup?false:true;
						fcount= 0;
					}
				}
			}
	
	private class FlyIcon extends JObject_2{
		private byte index,delay,num,count;
		private Image[] img;
		public FlyIcon(Image[] img,int delay){
			this.img=img;
			this.delay=(byte)delay;
			num=(byte)img.length;
			initialization(0,0,img[0].getWidth(),img[0].getHeight(),HCENTER|VCENTER);
		}
		public void paint(Graphics g) {
			g.drawImage(img[index],getMiddleX(), getBottom(), Graphics.HCENTER|Graphics.BOTTOM);
		}
		public void run(){
			if(count<delay){
				count++;
			}else{
				count =0;
				if(++index>=num){
					index =0;
				}
			}
		}
	}

}
