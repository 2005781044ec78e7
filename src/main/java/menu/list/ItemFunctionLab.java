/*
 * Builds one tab of a function menu. The function number picks an inner handler that supplies the
 * icon image, the caption image and the click action. The group places the tab through set, and
 * each paint bobs the tab and its background up and down along a small offset table, starting
 * later for tabs further along the row. Handlers play a key sound, then either hand the stored key
 * to a screen loaded through GameManage or send it to the server. A handler's clear releases the
 * images it loaded.
 */
package menu.list;

import HD.screen.guild.screen.GuildDepotScreen;
import HD.screen.guild.screen.GuildGuardFunctionListScreen;
import HD.screen.guild.screen.WarRequestScreen;
import HD.tool.ImageReader;

import crop.cunion.UnionListScreen;
import crop.frame.CropListScreen;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import menu.list.function.ListIconManage;
import menu.list.function.NpcFunctionBKIcon;

import npc.RoleManage;

import jalteRen.GameDataOutputStream;

import ui.OutMedia;
import other.GameConfig;

public class ItemFunctionLab extends ListIconManage {
	/**
	 * factx, facty and factanchor hold the resting position given by set. time is the number of
	 * paints before this tab starts bobbing. key is sent in requests or passed to screens.
	 */
	private int factx, facty, factanchor,time,key;
	/**
	 * count counts paints up to time, movecount paces the frame steps, index selects the current
	 * entry of frame, and function_index keeps the function number.
	 */
	private byte count, movecount, index, function_index;
	private RoleManage rolemg;
	/**
	 * Vertical offsets in pixels for one bob cycle: down to 4 and back, over nine entries.
	 */
	private byte[] frame={0,1,2,3,4,4,3,2,1};
	private ItemFunctionConnect connect;
	
	public ItemFunctionLab(RoleManage rolemg,int key,int function,int x, int y,int anchor,int index) {
		super(x, y,anchor);
		// 设置作用对象
		connect=getconnect(function);
		imgicon=connect.getIcon();
		img_word = connect.getWord();
		// Staggers the start of the bobbing; for example, the tab at order 2 waits 6 paints.
		time=index*3;
		this.key=key;
		this.rolemg=rolemg;
		function_index=(byte) function;
	}
	public void action(){
		connect.action();
	}
	public NpcFunctionBKIcon getBk(){
		return bk;
	}
	public void set(int x,int y,int anchor){
		factx=x;
		facty=y;
		factanchor=anchor;
	}
	public void released() {
		// connect is null for function numbers that getconnect does not handle.
		if (connect != null) {
			connect.clear();
		}
		bk.clear();
	}

	public void paint(Graphics g) {
		//按序号错开各选项卡开始浮动的时间
		if (count < time) {
			count++;
		} else {
			// movecount is reset whenever it reaches a multiple of 3, so after the delay index
			// advances once every three paints and wraps from 8 back to 0.
			if (movecount%3==0){//停留一会
				movecount=0;
				if (index < frame.length-1) {
					index++;
				} else {
					index = 0;
				}	
			}
			movecount++;
		}
		
		// The background and this tab's own position both take the offset, so the tab's bounds
		// follow what is drawn.
		bk.position(factx, facty + (frame[index]), factanchor);
		position(factx, facty+(frame[index]), factanchor);
		bk.paint(g);
		if (imgicon != null) {
			
			// Function 3 has no caption, so its icon is centred in the background. Other icons sit
			// above a caption drawn at top+78. Anchor 3 is HCENTER|VCENTER.
			if (function_index==3){
				g.drawImage(imgicon, bk.getMiddleX(), bk.getMiddleY(), 3);
			}else{
				g.drawImage(imgicon, bk.getMiddleX()-2, bk.getTop() + 46,
						3);
			}
			
		}
		if (img_word != null) {
			g.drawImage(img_word, bk.getMiddleX(),bk.getTop()+78,3);
		}

	}
	/**
	 * 获取功能关联
	 * @param i 功能序号
	 * @return
	 */
	 public ItemFunctionConnect getconnect(int i) {
		// Numbers outside the listed cases leave con null.
		ItemFunctionConnect con = null;
		switch (i) {
		case 1:
			con = new Caiji();
			break;
		case 2:
			con = new Crop();
			break;
		case 3:
			con = new ChuanSong();
			break;
			
		case 6:
			con = new UnionCarry();
			break;
		case 10:
			con = new UnionCreate();
			break;
		case 11:
			con = new BuFang();
			break;
		case 12:
			con = new GongJi();
			break;
		case 13:
			con = new CangKu();
			break;
		case 14:
			con = new XuanZhan();
			break;
		case 15:
			con = new JianZao();
			break;
		}
		return con;
	}
	 /**
		 * 将key写成请求数据
		 * @param key
		 * @return
		 */
		public byte[] transOrder(int key) {
			// Any write exception is ignored, so the result holds whatever was written before it.
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			GameDataOutputStream gdos = new GameDataOutputStream(bos);
			try {
				gdos.writeInt(key);
			} catch (Exception e) {
			}
			return bos.toByteArray();
		}
	
		
		/**
		 * 采集功能
		 */
		private class Caiji implements ItemFunctionConnect {

			public void action() {
				// Passes null to GameManage.loadModule, then sends the key under ACOM_CETITEM.
				OutMedia.playVoice((byte) 4, 1);// 按键音效
				GameManage.loadModule(null);
				try {
					GameManage.net.sendData(GameConfig.ACOM_CETITEM, transOrder(key));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			public Image getIcon() {
				return ImageReader.getImage("d_icon_jineng.png",35);

			}
			public Image getWord() {
				return ImageReader.getImage("d_zudui.png",35);

			}
			/**
			 * Removes exactly the name and number pairs that getIcon and getWord loaded.
			 */
			public void clear(){
				ImageReader.removeImage("d_icon_jineng.png", 35);
				ImageReader.removeImage("d_zudui.png", 35);
			}
		}
	/**
	 * 工会-研究技能列表
	 */
	private class Crop implements ItemFunctionConnect {

		public void action() {
			OutMedia.playVoice((byte) 4, 1);// 按键音效
			GameManage.loadModule(null);
			// The null load comes first, then the list screen built from this key and role.
			GameManage.loadModule( new CropListScreen(key,rolemg) );
		}
		
		public Image getIcon() {
			return ImageReader.getImage("d_icon_jineng.png",35);

		}
		public Image getWord() {
			return ImageReader.getImage("d_xuexi.png",35);

		}
		public void clear(){
			ImageReader.removeImage("d_icon_jineng.png", 35);
			ImageReader.removeImage("d_xuexi.png", 35);
		}
	}
	private class UnionCreate implements ItemFunctionConnect {

		public void action() {
			OutMedia.playVoice((byte) 4, 1);// 按键音效
			GameManage.loadModule(null);
			GameManage.loadModule( new UnionListScreen(key,rolemg) );
		}
		
		public Image getIcon() {
			return ImageReader.getImage("d_icon_jineng.png",35);

		}
		public Image getWord() {
			return ImageReader.getImage("d_siliao.png",35);

		}
		public void clear(){
			ImageReader.removeImage("d_icon_jineng.png", 35);
			ImageReader.removeImage("d_siliao.png", 35);
		}
	}
	private class UnionCarry implements ItemFunctionConnect {

		/**
		 * Only plays the sound and does the null module load; no screen is opened and nothing is
		 * sent.
		 */
		public void action() {
			OutMedia.playVoice((byte) 4, 1);// 按键音效
			GameManage.loadModule(null);
		}
		
		public Image getIcon() {
			return ImageReader.getImage("d_icon_jineng.png",35);

		}
		public Image getWord() {
			return ImageReader.getImage("d_siliao.png",35);

		}
		public void clear(){
			ImageReader.removeImage("d_icon_jineng.png", 35);
			ImageReader.removeImage("d_siliao.png", 35);
		}
	}
	private class ChuanSong implements ItemFunctionConnect {

		public void action() {
			OutMedia.playVoice((byte) 4, 1);// 按键音效
			try {
				// Sends the key without the null module load that most other handlers do first.
				GameManage.net.sendData(GameConfig.ACOM_CHUAN, transOrder(key));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		public Image getIcon() {
			return ImageReader.getImage("cs1.png",29);

		}
		public Image getWord() {
			// No caption image; paint skips the caption when this is null.
			return null;

		}
		public void clear(){
			ImageReader.removeImage("cs1.png", 29);
		}
	}
	private class BuFang implements ItemFunctionConnect {

		public void action() {
			OutMedia.playVoice((byte) 4, 1);// 按键音效
			GameManage.loadModule(null);
			System.out.println(" BuFang implements ItemFun");
			GameManage.loadModule(new GuildGuardFunctionListScreen(key));
		}
		
		public Image getIcon() {
			return ImageReader.getImage("d_icon_bufang.png",35);

		}
		public Image getWord() {
			return ImageReader.getImage("d_bufang.png",35);

		}
		public void clear(){
			ImageReader.removeImage("d_icon_bufang.png", 35);

			ImageReader.removeImage("d_bufang.png", 35);
		}
	}
	private class GongJi implements ItemFunctionConnect {

		public void action() {
			OutMedia.playVoice((byte) 4, 1);// 按键音效
			GameManage.loadModule(null);
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(baos);
				// The payload is a byte 12 followed by the int key, unlike transOrder, which
				// writes the key alone.
				gdos.writeByte(12);
				gdos.writeInt(key);
				byte[] array = baos.toByteArray();
				baos.close();
				gdos.close();
				GameManage.net.sendData(GameConfig.ACOM_GUARD_FUNCTION, array);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		public Image getIcon() {
			return ImageReader.getImage("d_icon_tiaozhan.png",35);

		}
		public Image getWord() {
			return ImageReader.getImage("d_gongji.png",35);

		}
		public void clear(){
			ImageReader.removeImage("d_icon_tiaozhan.png", 35);
			ImageReader.removeImage("d_gongji.png", 35);
		}
	}
	private class CangKu implements ItemFunctionConnect {

		public void action() {
			OutMedia.playVoice((byte) 4, 1);// 按键音效
			GameManage.loadModule(null);
			// Uses the player role's area type from MapManage rather than the key.
			GameManage.loadModule( new GuildDepotScreen(MapManage.role.getAreaType() ) );
		}
		
		public Image getIcon() {
			return ImageReader.getImage("d_icon_shangdian.png",35);

		}
		public Image getWord() {
			return ImageReader.getImage("d_cangku.png",35);

		}
		public void clear(){
			ImageReader.removeImage("d_icon_shangdian.png", 35);
			ImageReader.removeImage("d_cangku.png", 35);
		}
	}
	private class XuanZhan implements ItemFunctionConnect {

		public void action() {
			OutMedia.playVoice((byte) 4, 1);// 按键音效
			GameManage.loadModule(null);
			GameManage.loadModule( new WarRequestScreen(key) );
		}
		
		public Image getIcon() {
			return ImageReader.getImage("d_icon_xuanzhan.png",35);

		}
		public Image getWord() {
			return ImageReader.getImage("d_xuanzhan.png",35);

		}
		public void clear(){
			ImageReader.removeImage("d_icon_xuanzhan.png", 35);
			ImageReader.removeImage("d_xuanzhan.png", 35);
		}
	}
	private class JianZao implements ItemFunctionConnect {

		public void action() {
			OutMedia.playVoice((byte) 4, 1);// 按键音效
			// Like UnionCarry, this action only plays the sound and does the null module load.
			GameManage.loadModule(null);
		}
		
		public Image getIcon() {
			return ImageReader.getImage("d_icon_jianzao.png",35);

		}
		public Image getWord() {
			return ImageReader.getImage("d_jianzao.png",35);

		}
		public void clear(){
			ImageReader.removeImage("d_icon_jianzao.png", 35);
			ImageReader.removeImage("d_jianzao.png", 35);
		}
	}
}
