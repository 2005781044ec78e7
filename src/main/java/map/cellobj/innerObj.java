/*
 * Base map object that paints its MapShell at a screen position (sx, sy), which the caller sets
 * each frame, optionally with a dungeon name frame. It exposes tile position, key and maxY (shell
 * downy plus row) for the drawing order. The five-argument constructor also registers a callback
 * that fades the shell when it hides the player. createFrame asks the server for portal data once,
 * and clean lets it be asked again.
 */
package map.cellobj;

import Object.AlphaPaintConnect;
import Object.MapShell;
import Object.ShowConnect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.MapManage;

import npc.NameFrame;

import jalteRen.GameDataOutputStream;
import other.GameConfig;

public class innerObj implements ShowConnect {
	public MapShell ms;
	public int objcol;
	public int objrow;
	public String strkey;
	public int sx;
	public int sy;
	public int maxY;
	private byte offrow;
	private byte offcol;
	protected byte type;
	protected boolean fanzhuan;
	public Vector effVec;
	protected boolean cancollect;
	private NameFrame nameframe;//传送点信息框
	private NameFrame fubenframe;
	private String frameName;
	public innerObj(MapShell _ms, int _x, int _y, String _strkey, int _type)
	{
		ms = _ms;
		objcol = _x;
		objrow = _y;
		strkey = _strkey;
		if(_ms!=null){
		maxY = _ms.downy + _y;
		offrow=ms.offrow;
		offcol=ms.offcol;
		}
		type = (byte)_type;
		// ms must be non-null here. The fade applies only for type 1 on map 2, when the shell is
		// more than 40 pixels taller than the role and not drawn in front of it. Its bounds must
		// also overlap an 80x80 box that starts 40 pixels left of and 8 below the role's middle;
		// alpha is then 70.
		ms.addPaintAlpha(new AlphaPaintConnect() {
			public void paint(Graphics g) {
				if (type == 1 && MapManage.role.mapNO == 2 &&
						ms.getHeight() > MapManage.role.ac.getHeight()+40 && !MapManage.drawobj.front(MapManage.role, innerObj.this))// 透明效果
				{
					int xx = MapManage.role.getMiddleX() - 40;
					int yy = MapManage.role.getMiddleY() + 8;
					int ww = 80;
					int hh = 80;
					if (ms.getLeft() + ms.getWidth() >= xx && ms.getTop() + ms.getHeight() >= yy && ms.getLeft() <= xx + ww && ms.getTop() <= yy + hh) {
						g.setAlphaValue(70);
						
					}
				}
			}
		});
	}
	
	/**
	 * Registers no fade callback; builds the dungeon name frame in the given color.
	 */
	public innerObj(MapShell _ms, int _x, int _y, String _strkey, int _type,String funame,int color)
	{
		ms = _ms;
		frameName=funame;
		objcol = _x;
		objrow = _y;
		strkey = _strkey;
		if(_ms!=null){
		maxY = _ms.downy + _y;
		offrow=ms.offrow;
		offcol=ms.offcol;
		}
		type = (byte)_type;
		if(fubenframe==null){
			fubenframe=new NameFrame(funame);
			fubenframe.initColor(color);
		}
	}
	
	public innerObj(){
		
	}
	public void paint(Graphics g) {
		ms.paint(g, sx, sy);
		if(nameframe!=null){
			
		}
		if(fubenframe!=null){
			fubenframe.startAlpha(true);
			fubenframe.setFontColor(0x18000000, 6);
			// The frame is anchored bottom-centre, 53 pixels right of the shell's middle and 60
			// below its top.
			fubenframe.position(ms.getMiddleX()+53, ms.getTop()+60,Graphics.BOTTOM|Graphics.HCENTER);
			fubenframe.paint(g);
			
			
		}
	}
	public int getmaxy() {
		return maxY;
	}
	public int getObjCol(){
		return  objcol;
	}
	public int getObjRow(){
		return  objrow;
	}
	public byte getOffrow(){
		return offrow;
	}
	public byte getOffcol(){
		return  offcol;
	}
	public String getKey(){
		return strkey;
	}
	public void setsx(int x){
		sx=x;
	}
	public void setsy(int y){
		sy=y;
	}
	public short getCldCol(){
		return 0;
	}
	public short getCldRow(){
		return 0;
	}
	public byte getType() {
		return type;
	}
	public void run(){
		
	}
	public void setheadshow(boolean bool){
		cancollect=bool;
	}
	public void flip(boolean bool){
		fanzhuan=bool;
	}
	/**向服务器请求传送点信息并创建名称框*/
	public void createFrame(int key){
		// Only the first call sends the key. The frame is created even if sending fails, so later
		// calls do nothing until clean clears it.
		if(nameframe==null){
			try {
				GameManage.net.sendData(GameConfig.ACOM_OBJCOMSET, transOrder(key));
			} catch (IOException e) {
				e.printStackTrace();
			}
			nameframe=new NameFrame("传送门",null);
		}
	}
	private byte[] transOrder(int _key) {//构造远程发送数据包
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		GameDataOutputStream gdos = new GameDataOutputStream(bos);
		try {
			// The key goes out as a single writeInt value.
			gdos.writeInt(_key);
		} catch (Exception ex) {
		}
		return bos.toByteArray();
	}
	
	public void clean(){
		if(nameframe!=null){
			nameframe.clear();
			nameframe=null;
		}
	}
}
