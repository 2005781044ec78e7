/*
 * Shows a speech bubble above an NPC: a frame image with text that scrolls up inside a clipped
 * window. Mode 0 scrolls the text until it fills the window. Mode 1 scrolls text taller than the
 * window until its end is shown. Mode 2 waits three seconds, then marks the bubble ended, releases
 * the frame image and fires the optional event once. A tap jumps a scrolling bubble to mode 2, or
 * during mode 2 ends it on the next paint.
 */
package menu.list.function.dialog;

import HD.connect.EventConnect;
import HD.tool.Config;
import HD.tool.ImageReader;

import JObject.ImageObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

import npc.Npc;

public class NpcDialogPlate implements NpcDialogConnect{
	private boolean isend;
	private int my;
	private boolean push;
	private long time;
	private byte speed=3;
	private ImageObject frame;
	//坐标
	private int ww;
	private int hh;
	private int xx;
	private int yy;
	private NpcFunctionDailog  nd;
	private byte mode;//0表示高为框高 1表示高为nd 2表示完成
	private EventConnect event;
	public NpcDialogPlate(String dialog,Npc npc){
		frame=new ImageObject(ImageReader.getImage("d_dialogframe.png", 35),
				npc.yinx,npc.posy-20,33);

		ww=285;
		// The window holds three lines with 2 pixels of spacing each. For a font height of 20 that
		// gives 3*22=66.
		hh=3*(Config.FONT_20.getHeight()+2);
		// xx and yy centre the text window inside the frame.
		xx=(frame.getWidth()-ww)/2;
		yy=(frame.getHeight()-hh)/2;
		nd=new NpcFunctionDailog(dialog, Config.FONT_20, ww);
		// Text taller than the window switches the scroll to mode 1.
		if(nd.getcs().getHeight()>hh){
			mode=1;
		}
		nd.getcs().position(frame.getMiddleX(),
				frame.getBottom(),Graphics.HCENTER|Graphics.TOP);
	}
	public NpcDialogPlate(String dialog,Npc npc,EventConnect e_connect){
		this(dialog,npc);
		this.event=e_connect;
	}
	@Override
	public void paint(Graphics g, int z1, int z2) {
		frame.position(z1,z2,Graphics.HCENTER|Graphics.BOTTOM);
		frame.paint(g);
// The clip is one pixel taller than hh, and it is reset to the full screen after the text is
// drawn.
g.setClip(frame.getLeft()+xx,frame.getTop()+yy,ww,hh+1);
		move();
		nd.paint(g);
		g.setClip(0,0,GameCanvas.width,GameCanvas.height);
	}
	public void move(){
		switch(mode){
		case 0:
			// my is how far above the frame bottom the text top sits, and it rises by speed (3)
			// per call. At frame height minus yy, the text top reaches the window's top edge.
			if(my<frame.getHeight()-yy){
				my+=speed;
				if(my>=frame.getHeight()-yy){
					my=frame.getHeight()-yy;
					mode=2;
				}
			}
			break;
		case 1:
			// The scroll stops when the text bottom is yy above the frame bottom. Because yy
			// centres the window, that is the window's bottom edge, up to rounding.
			if(my<nd.getcs().getHeight()+yy){
				my+=speed;
				if(my>=nd.getcs().getHeight()+yy){
					my=nd.getcs().getHeight()+yy;
					mode=2;
				}
			}
			break;
		case 2:
			// The first mode-2 call stamps the start time, and the bubble ends 3000 ms later.
			if(time==0){
				time=System.currentTimeMillis();
			}else{
				if(!isend){
				if(System.currentTimeMillis()-time>=3000L){
					isend=true;
					//释放图片
					ImageReader.removeImage("d_dialogframe.png", 35);
				if(event!=null){
					event.action();
					event=null;
				}
				}
				}
			}
			break;
		}
		nd.getcs().position(frame.getMiddleX(),
				frame.getBottom()-my,
				Graphics.HCENTER|Graphics.TOP);
	}
	@Override
	public void pointerPressed(int x, int y) {
		push=true;
	}

	@Override
	public void pointerReleased(int x, int y) {
		if(push){
			if(mode==0){
				my=frame.getHeight()-yy;
				//对话框位置变化
				nd.getcs().position(frame.getMiddleX(),
						frame.getBottom()-my,
						Graphics.HCENTER|Graphics.TOP);
				mode=2;
			}else if(mode==1){
				my=nd.getcs().getHeight()+yy;
				//对话框位置变化
				nd.getcs().position(frame.getMiddleX(),
						frame.getBottom()-my,
						Graphics.HCENTER|Graphics.TOP);
				mode=2;
			}else{
			// Moving the stamp back 3000 ms makes the next move call pass the timeout.
			time-=3000L;
			}
	}
	}
	public void end(){
		//释放图片
		ImageReader.removeImage("d_dialogframe.png", 35);
	}

	@Override
	public boolean isend() {
		return isend;
	}

	@Override
	public boolean collidewish(int x, int y) {
		return frame.collideWish(x, y);
	}

	/**
	 * Marks the bubble ended without releasing the frame image or firing the event.
	 */
	@Override
	public void willend() {
		isend=true;
	}

}
