/*
 * One selectable list cell that wraps a PropBlock holding a single prop and reports hits and a
 * pressed flag to the list that owns it. A selection happens only when the pressed flag was set
 * through push(true) and a later tap lands on the block. The cell then closes the owning
 * UnionListScreen and sends the prop's code with the stored item key under ACOM_CONSORTIACROP.
 * After that it gives the role a new EatShow(0) crop status.
 */
package crop.cunion;

import HD.data.prop.Prop;
import HD.screen.component.propcomponent.PropBlock;

import JObject.JObject_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.MapManage;

import menu.grouplist.GroupConnect;

import npc.eat.EatShow;

import jalteRen.GameDataOutputStream;
import other.GameConfig;

public class SelectUnionlab extends JObject_2 implements GroupConnect {
	/**
	 * Only stored and returned through setspeed/getspeed; nothing in this class reads it.
	 */
	private int iconspeed;
	private boolean push;
	private UnionListScreen list;
	private PropBlock block;
	private int itemkey;
	
	public SelectUnionlab(int x,int y,int anchor,int key,UnionListScreen list){
		this.list = list;
		this.itemkey = key;
		block = new PropBlock();
		initialization(x, y,block.getWidth(), block.getHeight(), anchor);
	}
	
	public void paint(Graphics g) {
		block.position(getMiddleX(), getMiddleY(), 3);
		block.paint(g);
	}
	
	public void add(Prop p){
		block.add(p);
	}
	
	protected void released() {
		block.clear();
	}

	public void setspeed(int speed) {
		this.iconspeed = speed;
	}

	public int getspeed() {
		return iconspeed;
	}

	public void push(boolean pressed) {
		this.push = pressed;
	}

	public boolean collideselect(int x, int y) {
		// Both conditions must hold, so a tap on the block without a prior push(true) returns
		// false and sends nothing.
		if(push && block.collideWish(x, y)){
			// The list screen is removed before the request goes out, so the screen closes even if
			// encoding fails below.
			GameManage.remove(list);
			createUnion();
			return true;
		}
		return false;
	}
	
	/**
	 * The payload is one byte 0, then the int item key, then the int prop code. When an
	 * IOException is thrown, the crop status line after the send is skipped.
	 */
	private void createUnion(){
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GameDataOutputStream gdos = new GameDataOutputStream(baos);
			gdos.writeByte(0);
			gdos.writeInt(itemkey);
			gdos.writeInt(block.getProp().getCode());
			byte[] array = baos.toByteArray();
			GameManage.net.sendData(GameConfig.ACOM_CONSORTIACROP, array);
			MapManage.role.setCropStatus(new EatShow(0));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public boolean collide(int x, int y) {
		return block.collideWish(x, y);
	}

}
