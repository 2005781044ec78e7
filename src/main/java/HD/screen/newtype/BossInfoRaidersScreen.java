/*
 * Shows a paged viewer of unit example plates. The constructor reads the non-blank lines of
 * boss_example.dat, Center turns each into a UnitExampleInfoPlate, and a one-off request (byte 1,
 * short 41) is sent on command -52 with no reply handled here. The plate is re-centred every paint
 * and pointer events pass through to Center, whose two arrows step through the pages with
 * wrap-around. Closing the plate removes the module.
 */
package HD.screen.newtype;

import HD.connect.EventConnect;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.SendStream;
import HD.ui.UnitExampleInfoPlate;
import HD.ui.object.button.JButton;

import JObject.ImageObject;
import JObject.JObject_2;

import engineModule.GameCanvas;
import engineModule.Module;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import jalteRen.GameDataOutputStream;

import ui.OutMedia;

public class BossInfoRaidersScreen extends Module{
	
	/**
	 * Built as a field so center exists before the constructor body fills it.
	 */
	private Plate plate=new Plate();
	
	public BossInfoRaidersScreen(){
		// Pages are loaded before the request; a send failure is only printed and leaves the pages
		// shown.
		plate.center.init(getContext());
		try{
			SendStream ss=new SendStream();
			GameDataOutputStream gdos=ss.getGdos();
			gdos.writeByte(1);
			gdos.writeShort(41);
			ss.send((byte)-52);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void paint(Graphics g){
		plate.position(GameCanvas.width>>1,GameCanvas.height>>1,3);
		plate.paint(g);
	}
	
	public void pointerPressed(int x,int y){
		plate.pointerPressed(x,y);
	}
	
	public void pointerReleased(int x,int y){
		plate.pointerReleased(x,y);
	}
	
	public void pointerDragged(int x,int y){
		plate.pointerDragged(x,y);
	}
	
	private void exit(){
		GameManage.remove(this);
	}
	
	/**
	 * Trims each line and skips blank ones; on a read error it returns the lines gathered so far,
	 * possibly none. Closing the reader also closes the stream, so only one of them is closed.
	 */
	public Vector getContext(){
		Vector v=new Vector();
		InputStream is=null;
		BufferedReader br=null;
		try{
			is=GameManage.getLocalResourceAsStream("boss_example.dat");
			br=new BufferedReader(new InputStreamReader(is));
			while(true){
				String s=br.readLine();
				if(s==null)break;
				s=s.trim();
				if(!s.equals(""))v.addElement(s);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try{
				if(br!=null){
					br.close();
				}else if(is!=null){
					is.close();
				}
			}catch(Exception e2){
				e2.printStackTrace();
			}
		}
		return v;
	}
	
	private class Plate extends InfoPlate{
		
		/**
		 * Sized from the plate after super(880,360) has run, leaving 48 by 96 for the frame.
		 */
		private Center center=new Center(getWidth()-48,getHeight()-96);
		
		public Plate(){
			super(880,360);
			super.setContext(center);
			CString c=new CString(Config.FONT_BLOD_ITALIC_28," ● 特殊佣兵图鉴");
			c.setInsideColor(0xffffff);
			super.setTitle(c);
			super.setOnCloseListener(new EventConnect(){
				public void action(){
					exit();
				}
			});
		}
		
		private class Center extends JObject_2{
			
			private UnitExampleInfoPlate info;
			
			private int page;
			
			private Vector list;
			
			private LeftArrow leftArrow;
			
			private RightArrow rightArrow;
			
			public Center(int w,int h){
				initialization(x,y,w,h,anchor);
				list=new Vector();
				leftArrow=new LeftArrow();
				rightArrow=new RightArrow();
			}
			
			public void init(Vector infos){
				for(int i=0;i<infos.size();i++){
					String s=(String)infos.elementAt(i);
					UnitExampleInfoPlate ui=new UnitExampleInfoPlate(s);
					list.addElement(ui);
				}
				// With an empty file info stays null; paint and input check for that.
				if(!list.isEmpty()){
					info=(UnitExampleInfoPlate)list.elementAt(page);
				}
			}
			
			/**
			 * Wraps forward: with 3 pages, page 2 goes back to 0. The newly shown plate is reset
			 * via positionReset.
			 */
			private void pageDown(){
				if(!list.isEmpty()){
					if(page<list.size()-1){
						page++;
					}else{
						page=0;
					}
					info=(UnitExampleInfoPlate)list.elementAt(page);
					info.positionReset();
				}
			}
			
			/**
			 * Wraps backward: page 0 goes to size-1, e.g. 2 of 3.
			 */
			private void pageUp(){
				if(!list.isEmpty()){
					if(page>0){
						page--;
					}else{
						page=list.size()-1;
					}
					info=(UnitExampleInfoPlate)list.elementAt(page);
					info.positionReset();
				}
			}
			
			public void paint(Graphics g){
				if(info!=null){
					info.position(getMiddleX(),getMiddleY(),3);
					info.paint(g);
				}
				leftArrow.position(getLeft(),getMiddleY(),6);
				leftArrow.paint(g);
				rightArrow.position(getRight(),getMiddleY(),10);
				rightArrow.paint(g);
			}
			
			/**
			 * Arrows only record the press; the info plate also gets every press.
			 */
			public void pointerPressed(int x,int y){
				if(leftArrow.collideWish(x,y)){
					leftArrow.push(true);
				}else if(rightArrow.collideWish(x,y)){
					rightArrow.push(true);
				}
				if(info!=null){
					info.pointerPressed(x,y);
				}
			}
			
			/**
			 * An arrow acts only if it was pressed and the release lands on it; both push flags
			 * are cleared afterwards whatever happened.
			 */
			public void pointerReleased(int x,int y){
				if(leftArrow.ispush()&&leftArrow.collideWish(x,y)){
					leftArrow.action();
				}else if(rightArrow.ispush()&&rightArrow.collideWish(x,y)){
					rightArrow.action();
				}
				leftArrow.push(false);
				rightArrow.push(false);
				if(info!=null){
					info.pointerReleased(x,y);
				}
			}
			
			public void pointerDragged(int x,int y){
				if(info!=null){
					info.pointerDragged(x,y);
				}
			}
			
			private class LeftArrow extends JButton{
				
				private ImageObject arrow;
				
				public LeftArrow(){
					arrow=new ImageObject(getImage("big_arrow_left.png",47));
					initialization(x,y,arrow.getWidth(),arrow.getHeight(),anchor);
				}
				
				public void action(){
					OutMedia.playVoice((byte)4,1);
					pageUp();
				}
				
				public void paint(Graphics g){
					// While pushed the arrow is drawn 2 pixels left as press feedback; RightArrow
					// shifts 2 pixels right.
					if(ispush()){
						arrow.position(getMiddleX()-2,getMiddleY(),3);
					}else{
						arrow.position(getMiddleX(),getMiddleY(),3);
					}
					arrow.paint(g);
				}
				
			}
			
			private class RightArrow extends JButton{
				
				private ImageObject arrow;
				
				public RightArrow(){
					arrow=new ImageObject(getImage("big_arrow_right.png",47));
					initialization(x,y,arrow.getWidth(),arrow.getHeight(),anchor);
				}
				
				public void action(){
					OutMedia.playVoice((byte)4,1);
					pageDown();
				}
				
				public void paint(Graphics g){
					if(ispush()){
						arrow.position(getMiddleX()+2,getMiddleY(),3);
					}else{
						arrow.position(getMiddleX(),getMiddleY(),3);
					}
					arrow.paint(g);
				}
				
			}
			
		}
		
	}
	
}
