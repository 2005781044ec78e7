/*
 * A list cell that holds one seed prop. A press followed by a tap on it loads a CropRequest
 * confirmation dialog. On confirm, the dialog sends byte 0, the stored key and the prop code under
 * ACOM_CROP and plays the role manager's NiTuEffect. It then unloads the current module. Cancel
 * only closes the dialog.
 */
package crop.frame;

import HD.data.ItemData;
import HD.data.prop.Prop;
import HD.screen.RequestScreen;
import HD.screen.component.propcomponent.PropBlock;

import JObject.JObject_2;

import engineModule.GameCanvas;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import menu.grouplist.GroupConnect;

import npc.RoleManage;

import jalteRen.GameDataOutputStream;
import other.GameConfig;

public class SelectCroplab extends JObject_2 implements GroupConnect {
	private int iconspeed;
	private boolean push;
	private PropBlock block;
	private RoleManage rolemg;
	private int nitukey;
	
	public SelectCroplab(int x,int y,int anchor,int key,RoleManage rolemg){
		this.rolemg = rolemg;
		nitukey = key;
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
		// A tap without a prior push(true) does nothing and returns false.
		if(push && block.collideWish(x, y)){
			GameManage.loadModule(new CropRequest());
			return true;
		}
		return false;
	}

	public boolean collide(int x, int y) {
		return block.collideWish(x, y);
	}
	
	private class CropRequest extends RequestScreen {
		
		public CropRequest() {
			super(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		}

		protected String getContext() {
			// Each "¤" marker is followed by a six-digit hex colour. The question text is white,
			// and the prop name is coloured by ItemData from its type and code before the text
			// turns white again.
			StringBuffer sb = new StringBuffer();
			sb.append("¤ffffff");
			sb.append("是否要种植");
			sb.append("『");
			sb.append("¤" + ItemData.getLevelColor(block.getProp().getType(),
					block.getProp().getCode()));
			sb.append(block.getProp().getName());
			sb.append("¤ffffff");
			sb.append("』？");
			return sb.toString();
		}

		protected void confirm() {
			// The dialog is removed first. NiTuEffect runs only if sendData returns normally.
			// loadModule(null) runs after the try block, so the module unloads even when an
			// IOException was caught.
			GameManage.remove(this);
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(baos);
				gdos.writeByte(0);
				gdos.writeInt(nitukey);
				gdos.writeInt(block.getProp().getCode());
				byte[] array = baos.toByteArray();
				GameManage.net.sendData(GameConfig.ACOM_CROP, array);
				rolemg.NiTuEffect();
			} catch (IOException e) {
				e.printStackTrace();
			}
			GameManage.loadModule(null);
		}

		protected void cancel() {
			GameManage.remove(this);
		}

	}

}
