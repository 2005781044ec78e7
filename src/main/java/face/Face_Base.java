/*
 * Plays a short expression animation over a character. The run callback steps a timed state
 * counter that moves through five frames, holds, then waits before starting again. Paint draws the
 * current frame while the animation is showing, flipped unless the role faces direction 3 or 7.
 */
package face;

import HD.tool.ImageReader;

import engineModule.GameCanvas;

import torleNia.FlipConnect;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import map.MapManage;

public class Face_Base
{
	private byte[] imagenum={2};//每种表情的图片数量
	private byte limitcount=8;//动画步数
	private Image[] img_face;//表情图片   
	private byte select;
	private byte frame;
	private byte index;
	private boolean isfinish;
	private long times;
	/**
	 * Image for each of the five frames; values 0 and 1 select among the two loaded images.
	 */
	private byte[] imageindex={0,1,1,1,0};//动作顺序       
	private byte[] posx ;//表情的区域
	private byte[] posy;
	// 图片偏移值
	private byte[][] offx={
			{12,4,-2,0,5}, 
			{0}};//表情偏移XY
	private byte[][] offy={
			{-20,-12,2,-2,-12},
			{0}};
	
	
	
	public Face_Base()
	{
		
	}
	
	
	
	/**
	 * Loads imagenum[_index] images named like 0-0.png and 0-1.png; imagenum has one entry, so
	 * only _index 0 is in range. The posx and posy arrays need at least five entries.
	 */
	public Face_Base(byte _index,byte[] _posx ,byte[] _posy)
	{
		posx =_posx ;
		posy=_posy;
		img_face = new Image[imagenum[_index]];
		for(int i=0;i< imagenum[_index];i++)//加载表情图片
		{            
			img_face[i]=ImageReader.getImage(_index+"-"+i+".png",Graphics.BOTTOM|Graphics.HCENTER);
		}
		index=_index;
	}
	
	
	
	public void paint(Graphics g,int _x,int _y)
	{
		this.renderFace(g, _x, _y);
	}
	
	
	
	public void render(Graphics g,int _x,int _y)
	{
		this.renderFace(g, _x, _y);
	}
	
	
	
	public void renderFace(Graphics g,int _x,int _y)
	{
		g.setAlpha(0.7f);
		// States 0 to 4 draw; in state 5 the face is hidden while it waits.
		if(select<=4)
		{
		//朝向3和7以外时翻转绘制
		if(MapManage.role.dir!=7&&MapManage.role.dir!=3)
		{
			FlipConnect flipConnect = GameCanvas.flipConnect;
			// The flipped position adds half the image width and subtracts its height, plus the
			// per-frame offset, less 5.
			flipConnect.drawImage(g, img_face[imageindex[frame]], posx[frame]+_x+(img_face[imageindex[frame]].getWidth()>>1)+offx[0][frame]-5, posy[frame]+_y-img_face[imageindex[frame]].getHeight()+offy[0][frame], 1);		
		}
		else
		{
			g.drawImage(img_face[imageindex[frame]], posx[frame]+_x-offx[0][frame], posy[frame]+_y+offy[0][frame], Graphics.BOTTOM|Graphics.HCENTER);//绘制表情
		}
		}
		g.setAlpha(1.0f);
	}
	
	
	
	public void run()
	{
		facerun();
	}
	
	
	
	public void facerun()
	{
		// The sequence is: state 0 resets to frame 0; state 1 advances one frame per call up to
		// frame 3; state 2 holds for more than 1000 ms; state 3 moves to frame 4; state 4 starts a
		// timer; state 5 reports finished, then restarts after more than 3000 ms.
		switch(select)
		{
		case 0:
			frame=0;
			times=System.currentTimeMillis();
			select++;
			isfinish=false;
			break;
		case 1:
			frame++;
			if(frame>=3)
			{
				select++;
				times=System.currentTimeMillis();
			}
			break;
		case 2:
			if(System.currentTimeMillis()-times>1000)
			{
				select++;
				times=0;
			}
			break;
		case 3:
			frame++;
			select++;
			
			break;
		case 4:
			select++;
			times=System.currentTimeMillis();
			break;
		case 5:
			isfinish=true;
			if(System.currentTimeMillis()-times>3000)
			{
				frame=0;
				select=0;
				times=0;
				isfinish=false;
			}
			break;
		}
	}
	
	
	
	private void runMissionGan()
	{
		
	}
	
	
	
	public boolean getEnd()
	{
		return isfinish;
	}
	
	
	
	/**
	 * Leaves select unchanged, so the state sequence carries on from where it was.
	 */
	public void reset()
	{
		frame=0;
		isfinish=false;

		
	}
	
	
	
	public void setCount(int count)
	{
		limitcount=(byte)count;
	}
	
	
	
	public void setstable(boolean bool)
	{

	}
	
	
	
	public byte getindex()
	{
		return index;
	}
}
