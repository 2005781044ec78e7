/*
 * Full-screen recovery view: the constructor builds the plate for the given role manager and NPC
 * and sends a restore request keyed by the NPC's key. The reply fills the plate's HP, MP and money
 * values. While the transition overlay exists, it is drawn instead of the plate and pointer input
 * is ignored.
 */
package HD.screen;

import HD.messagebox.Later;
import HD.ui.recover.RecoverPlate;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import torveRo.NetReply;

import npc.Npc;
import npc.RoleManage;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;
import other.GameConfig;

/**恢复全屏*/
public class RecoverScreen extends engineModule.Module{
	/**过场动画*/
	private Later later;
	/**恢复板*/
	private RecoverPlate plate;
	public RecoverScreen(RoleManage rolemg, Npc npc){
		plate = new RecoverPlate(rolemg, npc);
		//发送补给指令
		sendOrder(npc.key);
	}
	/**
	 * Sets the overlay that hides the plate until AskRestoreReply clears it; before this runs,
	 * later is null and the plate is shown.
	 */
	public void createRes() {
		//过场动画开启中
		later = new Later();
	}


	private void sendOrder(int code){
		try {
			// The reply is registered before sending so it is in place for the answer.
			GameManage.net.addReply(new AskRestoreReply());
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GameDataOutputStream gdos = new GameDataOutputStream(baos);
			//NPC的key
			gdos.writeInt(code);
			byte[] array = baos.toByteArray();
			baos.close();
			gdos.close();
			GameManage.net.sendData(GameConfig.ACOM_RECOVERRQ, array);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private class AskRestoreReply implements NetReply{
		public String getKey() {
			return String.valueOf(164);
		}

		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				//回复赋值
				plate.addHp(gdis);
				plate.addMp(gdis);
				//金钱数量
				plate.setbagmoney(gdis);
				plate.setEndMoney(plate.getHpMpMoney());
				//过场动画结束
				later = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
			GameManage.net.removeReply(getKey());
		}
	}
	public void paint(Graphics g) {
		if(later==null){
			plate.paint(g);
		}else{
			later.paint(g);
		}
	}

	public void pointerPressed(int x, int y) {
		if(later==null){
			plate.pointerPressed(x, y);
		}
	}

	public void pointerReleased(int x, int y) {
		if(later==null){
			plate.pointerReleased(x, y);
		}
	}
	public void end() {
		plate.clear();
	}
}
