/*
 * Shows a panel with the player's current area name and its description text from the local
 * areainfo.dat, plus the guild that holds the area, which is fetched from the server. Building
 * Data registers a reply handler and sends the request. Until the reply arrives, a Later indicator
 * is drawn and all input is ignored. The reply fills the list and sets finish, and logic() drops
 * the indicator on the next paint. Tapping outside the panel closes the screen.
 */
package HD.screen.newtype;

import HD.messagebox.Later;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.TxtConfigReader;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject_2;
import JObject.ViewClipObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.MapManage;
import map.Mapclass;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;
import other.GameConfig;

public class MapDetailScreen extends engineModule.Module {

	private ViewClipObject bg;
	
	/**
	 * The area is read once, when the screen is built; later area changes are not reflected.
	 */
	private int areaID=MapManage.role.getAreaType();
	
	private Title title;
	private JList list;
	private JSlipC slip;
	
	private Later later;
	private Data data;
	
	public MapDetailScreen(int x,int y,int anchor)
	{
		bg=new ViewClipObject(ImageReader.getImage("rect5.png",5), x, y, 480, 264, anchor);
		title=new Title(Mapclass.getAreaName(areaID));
		list=new JList(bg.getWidth()-64, bg.getHeight()-80);
		// The scrollbar is 6/7 of the list height.
		slip=new JSlipC(list.getHeight()*6/7);
		
		later=new Later();
		data=new Data();
	}
	
	/**
	 * The paragraph is looked up by area name, with '$' used as the line-break marker. ¤-prefixed
	 * colour codes are inserted after each full-width colon and each '$', so the text switches
	 * colour at those points.
	 */
	private void create(Data data)
	{
		try { 
			TxtConfigReader txt=new TxtConfigReader(GameManage.getLocalResourceAsStream("areainfo.dat"));
			String text=txt.getParagraph(Mapclass.getAreaName(areaID));
			
			text=txt.replaceWrap(text,String.valueOf('$'));
			if(text!=null)
			{
				System.out.println(text);
				text=text.replaceAll("：", "：¤FFFFFF");
				text=text.replace(String.valueOf('$'), "$¤FFFF00");
				
				StringBuffer sb=new StringBuffer();
				sb.append(text);
				// The guild line is appended only when the server sent a non-empty name; force
				// stays null for any reply state other than 1.
				if(data.force!=null && !data.force.equals(""))
				{
					sb.append('$');sb.append("¤ff6103所属公会："+data.force);
				}
				CString c =new CString(Config.FONT_20, sb.toString(), list.getWidth(), 6);
				c.setStyle(3);
				c.setColor(0xffff00, 0xc0c0c0);
				list.addOption(c);
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void paint(Graphics g)
	{
		bg.paint(g);
		title.position(bg.getMiddleX(), bg.getTop()+16, Graphics.HCENTER|Graphics.TOP);
		title.paint(g);
		list.position(title.getMiddleX(), title.getBottom()+8, Graphics.HCENTER|Graphics.TOP);
		list.paint(g);
		// The scrollbar is drawn and updated only when the content is taller than the list.
		if(list.haveSurplus())
		{
			slip.position(list.getRight(), list.getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
			slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
			slip.paint(g);
		}
		
		logic();
		
		if(later!=null)
			later.paint(g);
	}
	
	private void logic()
	{
		// The indicator is removed only after the reply, or a failure, has set finish.
		if(later!=null && data!=null && data.finish)
			later=null;
	}
	
	/**
	 * While the indicator shows, every tap is ignored; afterwards a tap outside the background
	 * exits and a tap inside goes to the list.
	 */
	public void pointerPressed(int x, int y) {
		if(later==null){
			if(bg.collideWish(x, y))
			{
				if(list.collideWish(x, y))
					list.pointerPressed(x, y);
			}else
				exit();
		}
	}

	public void pointerReleased(int x, int y) {
		if(later==null)
			list.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		if(later==null){
			list.pointerDragged(x, y);
			if(list.isDragged())
				slip.startTime();}
	}

	private void exit()
	{
		GameManage.remove(this);
	}
	
	private class Title extends JObject_2
	{
		private ImageObject line=new ImageObject(getImage("line2.png",5));
		private CString area;
		
		public Title(String area) {
			this.area=new CString(Config.FONT_24BLODIT, area);
			this.area.setInsideColor(0xffffff);
			initialization(x, y, line.getWidth(), 32, anchor);
		}
		
		public void paint(Graphics g)
		{
			line.position(getMiddleX(), getBottom(), HCENTER|BOTTOM);
			line.paint(g);
			area.position(line.getMiddleX(), line.getTop()-2, HCENTER|BOTTOM);
			area.paint(g);
		}
	}
	
	/**
	 * Sends the area-info request on construction; finish marks that waiting is over, whether the
	 * list was filled or not.
	 */
	private class Data
	{
		public boolean finish;
		public String force;
		
		public Data()
		{
			try {
				GameManage.net.addReply(new AreaInfoReply());
				GameManage.net.sendData(GameConfig.ACOM_AREA_INFO);
			} catch (Exception e) {
				e.printStackTrace();
				// A failed send also ends the wait, so the screen does not stay locked.
				finish=true;
			} 
		}
		
		private class AreaInfoReply implements NetReply
		{
			public String getKey() 
			{
				// Replies are matched to this handler by the key "231".
				return String.valueOf(231);
			}

			public void readData(ByteArrayInputStream bais) 
			{
				try {
					GameDataInputStream gdis=new GameDataInputStream(bais);
					byte state=gdis.readByte();
					switch (state) {
					case 1:force=gdis.readUTF();break;
					}
					gdis.close();
					
					// create() runs before finish is set, so the list already holds the text when
					// the indicator disappears.
					create(Data.this);
					Data.this.finish=true;	
				} catch (Exception e) {
					e.printStackTrace();
					Data.this.finish=true;
				} 
			}
		}
	}
}
