/*
 * Draws a map stone that shows its name and a bar split by a current/max value. While iswillshow
 * is set, it instead plays a rise animation: the shell slides up inside a clip, a score counts up,
 * then four smokes dissolve and the normal view takes over. Each frame the outer paint positions
 * the inner innStone and the attached effects, queues them in a DrawObject, paints it and clears
 * it. The inner class reads and writes the outer fields directly.
 */
package map.cellobj;

import HD.tool.ImageReader;

import Object.DrawObject;
import Object.Eff_SmokeC;
import Object.MapShell;
import Object.ShowConnect;

import battle.effect.EffectConnect;

import engineModule.GameCanvas;

import torleNia.Brush;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.Map;

import other.Tools;

public class UnionStone extends innerObj{
	
	private Image[] smokeImage;
	private innStone innstone;
	private DrawObject inndraw;
	private String name;
	private Map map;
	private  byte offx;
	private  byte offy;
	private int val;
	private byte tiaoh;
	private byte tiaoscore;
	private byte count;
	private byte select;//开始跳上来
	private short upH;
	/**
	 * Rise distance and name height in pixels; the constructor sets 210 for object 217 and 240 for
	 * objects 218 and 219.
	 */
	private short upY=140;
	private byte LRValue=1;//左右
	public  short collidex;
	public  short collidey;
	private Hashtable hashval;
	private int scoreval;
	public boolean iswillshow;
	private String key;

	public UnionStone(MapShell _ms, int _x, int _y, String _strkey,
			int _type,String _name,int _maxval,int _curval,Map _map,int _objno,boolean _isup) {
	    super(_ms,_x,_y,_strkey,_type);
	    collidex=(short)_x;
	    collidey=(short)_y;
	    name=_name;
	    map=_map;
	    offx = _ms.objdata.offx;
		offy = _ms.objdata.offy;
		iswillshow=_isup;
		if(_objno==217)
			upY=210;
		else if(_objno==218)
			upY=240;
		else if(_objno==219)
			upY=240;
		setValue(_curval, _maxval);
		effVec = new Vector<EffectConnect>();
		innstone=new innStone(ms,maxY);
		inndraw=new DrawObject();
	}
	/**
	 * Splits a 55-pixel bar into tiaoh, taken from Tools.getPercent, and the rest in val. A share
	 * of 0 becomes 2, and val, which was then 55, is recomputed to 53, so both parts stay visible.
	 */
	public void setValue(int _curval, int _maxval) {
		byte temph = 55;
		tiaoh = (byte) Tools.getPercent(_curval, _maxval, temph);
		val = temph - tiaoh;
		if (tiaoh == 0) {
			tiaoh = 2;
		}
		if (val == temph) {
			val = temph - tiaoh;
		}
	}
	
	public void paint(Graphics g){
		// Screen position of the map origin: 48-pixel tiles, shifted by 3 tiles and by the scroll
		// offset.
		int xx=(map.x+3)*48-map.offsetx;
		int yy=(map.y+3)*48-map.offsety;
		
		innstone.setsx(sx);
		innstone.setsy(sy);
		inndraw.Add(innstone);
		
		for (int i = 0; i < effVec.size(); i++) {
			EffectConnect ec = (EffectConnect) effVec.elementAt(i);
			// Finished effects are reset and not drawn this frame.
			if (ec.isEnd()) {
				ec.reset();
			} else {
				ShowConnect sc = ((ShowConnect) effVec.elementAt(i));
				sc.setsx(xx);
				sc.setsy(yy);
				inndraw.Add(sc);
			}
		}
		for (int i = 0; i < effVec.size(); i++) {
			((ShowConnect) effVec.elementAt(i)).run();
		}
		inndraw.paint(g);
		inndraw.clear();
	}
	public String getName(){
		return name;
	}
	public boolean isshowUP(){
		return iswillshow;
	}
	public  short getCldCol(){
		return collidex;
	}
	public  short getCldRow(){
		return collidey;
	}
	public class innStone extends innerObj{
		
		private Eff_SmokeC smokeA;
		private Eff_SmokeC smokeB;
		private Eff_SmokeC smokeC;
		private Eff_SmokeC smokeD;

		public innStone(MapShell _ms, int _maxy) {
			ms = _ms;
			maxY = _maxy;
			addSmoke();
		}
	    public void paint(Graphics g) {
	    	
	    	if(!iswillshow){
	    		ms.paint(g, sx, sy, 7, tiaoh, val);
		    	g.setColor(0xffffff);
		    	GameManage.drawString(g, name, sx + offx + 26, sy + offy - upY - 18,17);
		    	g.setColor(0x000000);
		    	GameManage.drawString(g, name, sx + offx + 27, sy + offy - upY - 17,17);	
	    	}else{
	    		renderUP(g);
	    	}
	    }
	    
	    public void renderUP(Graphics g){
	    	smokeD.paint(g,sx + offx-10,sy + offy - 17);
			smokeA.paint(g,sx+offx-10, sy + offy-13);
			// Clip to a band upY+2 high above the base, so the part of the shell that has not yet
			// risen (drawn at sy+upY-upH) stays hidden.
			g.setClip(sx+offx - 25, sy + offy-3-upY, 180, upY+2);
			ms.paint(g, LRValue+sx, sy + upY - upH, 7, tiaoscore, scoreval);
			g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
			smokeB.paint(g,sx+offx-10, sy + offy-8);
			smokeC.paint(g,sx+offx-10, sy + offy-4);
			smokeA.run();
			smokeB.run();
			smokeC.run();
			smokeD.run();
			runUP();
	    }
	    
	    private void runUP(){
	    
	    	// Phase 0 raises upH one pixel per frame up to upY while LRValue shakes the shell left
	    	// and right. Phase 1 counts scoreval up to val. Phase 2 waits for all four smokes to
	    	// finish, then clears iswillshow. select 100 matches no case, so nothing runs after
	    	// that.
	    	switch (select) {
			case 0:// 上来
				if (LRValue == 1) {
					LRValue = -1;
				} else if (LRValue == -1) {
					LRValue = 1;
				} 
				if (upH < upY) {
					upH++;
					
				} else {
					select = 1;
				}
				break;
			case 1:
				if (scoreval < val) {
					scoreval = scoreval +1;
					tiaoscore = tiaoh;
				} else {
					scoreval = val;
					// Unsetting stable lets each smoke play out, so getisfinish can turn true in
					// phase 2.
					smokeA.setstable(false);
					smokeB.setstable(false);
					smokeC.setstable(false);
					smokeD.setstable(false);
					select=2;
				}
				break;
			case 2:
				if(smokeA.getisfinish()&&smokeB.getisfinish()&&smokeC.getisfinish()&&smokeD.getisfinish()){
					smokeA=null;
					smokeB=null;
					smokeC=null;
					smokeD=null;
					iswillshow=false;
					select=100;
				}
				break;
			}
	    }
	    public int getmaxy() {
			return maxY;
		}
	    public void addSmoke() {
			// Images are loaded once into the outer field and shared by all four smokes.
			if (smokeImage == null) {
				smokeImage = new Image[3];
				for (byte i = 0; i < 3; i++) {
					smokeImage[i] = Brush.grayImage(ImageReader
							.getImage("smoke" + i + ".png", 22), 0);
				}
			}
				smokeA = new Eff_SmokeC(smokeImage, 50, 140, 24);
				smokeA.setstable(true);
				smokeB = new Eff_SmokeC(smokeImage, 50, 140, 24);
				smokeB.setstable(true);
				smokeC = new Eff_SmokeC(smokeImage, 50, 140, 24);
				smokeC.setstable(true);
				smokeD = new Eff_SmokeC(smokeImage, 50, 140, 24);
				smokeD.setstable(true);
		}
	}

}
