/*
 * Floats a frame upward above an npc and fades it out, one step per paint. The mode set at
 * construction picks the path: mode 0 paints a CollectFrame and steps run(), while mode 1 paints a
 * LevelFrame plus a LevUpArrow and steps runlevel(). Both paths share offy, select, isup and
 * finish. The frame is re-anchored to the npc on every paint, so an npc must be set before
 * painting. Callers poll canup() to start chained effects and isfinish() to drop this one.
 */
package effect;

import JObject.JObject_2;

import Object.ShowConnect;

import javax.microedition.lcdui.Graphics;

import npc.LevUpArrow;
import npc.LevelUP;
import npc.Npc;

public class Collect_LevelUp extends JObject_2 implements ShowConnect,CaishowConnect {
	private int x,y;
	private byte select,offh,offy,mode;
	private boolean isup,finish;
	private int mapshellH;
	private String strtext="";
	private LevelUP levelup;
	/**
	 * Leaves mode at 0, so paint takes the CollectFrame path. objh is fixed at 100 as the rise
	 * height, while the passed height goes to mapshellH.
	 */
	public Collect_LevelUp(String _path,int ii,String _name,int _row,int _col,int objh,Npc _npc){
		npc=_npc;
		col=(short)_col;
		row=(short)_row;
		mapshellH=objh;
		this.objh=100;
		frame =new CollectFrame(_name,_path,ii,2);
		initialization(frame.getLeft(), frame.getTop(),frame.getWidth(), frame.getHeight(), 20);
	}
	
	public Collect_LevelUp(Npc _npc,int m){
		npc=_npc;
		mapshellH=objh;
		objh=100;
		mode=(byte)m;
		// Only mode 1 builds the level image and the arrow, and the initialization below sizes the
		// object from levframe.
		if(mode==1){
			levArrow=new LevUpArrow();
			levframe =new LevelFrame("levelup.png",29);
		}
		initialization(levframe.getLeft(), levframe.getTop(),levframe.getWidth(), levframe.getHeight(), 20);
	}
	public void setOffh(int h){
		offh=(byte)h;
	}
	private CollectFrame frame;
	private LevUpArrow levArrow;
	private LevelFrame levframe;
	public void clean(){
		if(frame!=null)
			frame.clear();
		if(levframe!=null)
			levframe.clear();
	}
	private Npc npc;
	public void setNpc(Npc _npc){
		npc=_npc;
	}
	
	public void setString(String _s){
		strtext=_s;
	}
	private long currentTime;
	public void setLevelUP(LevelUP _up){
		this.levelup=_up;
	}
	public void paint(Graphics g) {
		if(mode==0)
			renderframe(g);
		else if(mode==1)
			renderlevframe(g);
	}

	private void renderframe(Graphics g){
		try {
			// Anchor 33 is bottom-centre: the frame is centred on the npc's x, with its bottom at
			// the npc's y plus its animation height plus offh. It is then lifted by offy.
			frame.position(npc.yinx, npc.posy+npc.ac.getHeight()+offh,
					33);
			frame.setPositionY(frame.getBottom()-offy);
			frame.paint(g);
		} catch (Exception e) {
			finish=true;
		}
		run();
	}
	private void renderlevframe(Graphics g){
		try {
			levframe.position(npc.yinx, npc.posy+npc.ac.getHeight()+offh,
					33);
			levframe.setPositionY(levframe.getBottom()-offy);
			levframe.paint(g);
			// The arrow is dropped once it reports finished, and the frame keeps rising without
			// it.
			if(levArrow!=null){
				if(levArrow.getisfinish()){
					levArrow.clear();
					levArrow=null;
				}else{
					levArrow.position(npc.yinx, npc.posy+npc.ac.getHeight()+25,
					33);
					levArrow.paint(g);
				}
			}
			
			
			
		} catch (Exception e) {
			finish=true;
		}
		runlevel();
	}
	public void run() {
		switch(select){
		case 0:
			// Each call lifts the frame 3 pixels while offy is below objh. With objh 100, fading
			// starts on the 17th call (offy 51), canup turns true on the 24th (offy 72), and the
			// rise stops once offy reaches 102.
			if(offy<objh){
				offy+=3;
				if(offy>=50)
					frame.setdisappear(true);
				else
					frame.setdisappear(false);
				if(offy>=70)
					isup=true;
			}else
				select=1;
			break;
		// Two idle ticks pass before waiting on the frame's own fade.
		case 1: 
			select=2;
			break;
		case 2:
			select=3;
			break;
		case 3:
			// finish is set only after the frame has faded out; select 4 then makes every later
			// call do nothing.
			if(frame.getfinish()){
				finish=true;
				select=4;
			}
			break;
		}
		
	}
	
	/**
	 * Uses the same timing as run(), but driven by the LevelFrame instead of the CollectFrame.
	 */
	public void runlevel(){

		switch(select){
		case 0:
			if(offy<objh){
				offy+=3;
				if(offy>=50)
					levframe.setdisappear(true);
				else
					levframe.setdisappear(false);
				if(offy>=70)
					isup=true;
			}else
				select=1;
			break;
		case 1: 
			select=2;
			break;
		case 2:
			select=3;
			break;
		case 3:
			if(levframe.getfinish()){
				finish=true;
				select=4;
			}
			break;
		}
	
	}
	
	
	private int objh;
	private short col,row;
	public boolean canup() {
		return isup;
	}
	public int getmaxy() {
		// Position follows the npc when one is attached, otherwise the row and column passed to
		// the first constructor. getmaxy is one row past that.
		return npc!=null?npc.getRow()+1:row+1;
	}
	public int getObjCol() {
		return npc!=null?npc.getCol():col;
	}
	public int getObjRow() {
		return npc!=null?npc.getRow():row;
	}
	public byte getOffcol() {
		return 0;
	}
	public byte getOffrow() {
		return 0;
	}
	public void setsx(int _x) {
		x=_x;
	}public void setsy(int _y) {
		y=_y;
	}
	public byte getType() {
		return 0;
	}
	public short getCldCol() {
		return 0;
	}
	public short getCldRow() {
		return 0;
	}
	public boolean isfinish() {
		return finish;
	}
	public String getKey() {
		return "";
	}
}
