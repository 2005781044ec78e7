/*
 * Wraps one Prop in a PropBlock so it can sit as an entry in a group list. When the entry is
 * marked pushed and then tapped, collideselect sends an ACOM_CROP request and starts the role's
 * effect through rolemg.
 */
package crop.resetcrop;

import HD.data.prop.Prop;
import HD.screen.component.propcomponent.PropBlock;

import JObject.JObject_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import menu.grouplist.GroupConnect;

import npc.RoleManage;

import jalteRen.GameDataOutputStream;
import other.GameConfig;

/**
 * 选择阵法 
 *
 */
public class SelectChanlab extends JObject_2 implements GroupConnect{
	private int zhikey;
	private RoleManage rolemg;
	private PropBlock block;
	private int iconspeed;
	private boolean push;
	/**
	 * The bounds come from the block's size, so the entry matches the drawn item.
	 */
	public SelectChanlab(int x,int y,int anchor,int key,RoleManage rolemg) {
		this.rolemg=rolemg;
		this.zhikey=key;
		block=new PropBlock();
		initialization(x,y,block.getWidth(),block.getHeight(), anchor);
	}
	public void paint(Graphics g) {
		block.position(getMiddleX(),getMiddleY(),3);
		block.paint(g);
	}
	public void add(Prop p){
		block.add(p);
	}
	protected void released() {
		block.clear();
	}
	public void setspeed(int speed) {
		iconspeed=speed;
	}
	public int getspeed() {
		return iconspeed;
	}
	public void push(boolean value) {
		push=value;
	}
	/**
	 * Acts only when push is true and the tap lands on the block. It returns true even if writing
	 * the payload throws, since the IOException is caught inside.
	 */
	public boolean collideselect(int px, int py) {
		if(push&&block.collideWish(px, py)){
			GameManage.loadModule(null);
			try {
				ByteArrayOutputStream baos=new ByteArrayOutputStream();
				GameDataOutputStream gdos=new GameDataOutputStream(baos);
				// Payload order: a byte 1, then zhikey, then the code of the prop held by the
				// block.
				gdos.writeByte(1);
				gdos.writeInt(zhikey);
				gdos.writeInt(block.getProp().getCode());//道具编号
				byte[] array=baos.toByteArray();
				GameManage.net.sendData(GameConfig.ACOM_CROP, array);
				rolemg.ChanEffect();
			} catch (IOException e) {e.printStackTrace();}
			return true;
		}
		return false;
	}

	/**
	 * Hit test only; unlike collideselect it ignores push and sends nothing.
	 */
	public boolean collide(int px,int py) {
		return block.collideWish(px, py);
	}
}
