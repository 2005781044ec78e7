/*
 * One entry in the auto-battle mode list; its index 0..4 selects both icon and label. Tapping it
 * stores the mode in the static JBattle.auto and sends it to the server. It then tells the owning
 * AutoLab to change, close and hide, and unloads the active module. Sending failures are caught
 * inside auto, so the menu still closes when sending fails.
 */
package HD.battle.ui.menulistbar.menulist;

import HD.battle.JBattle;
import HD.battle.ui.menulistbar.AutoListIcon;
import HD.battle.ui.menulistbar.IconManage;
import HD.battle.ui.menulistbar.functionMenu.AutoLab;
import HD.tool.CString;
import HD.tool.Config;

import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import jalteRen.GameDataOutputStream;

public class AutoList extends IconManage{
	private byte auto;
	private AutoLab autolab;
	
	public AutoList(int no, AutoLab autolab, int x, int y, int anchor){	
		super(x, y, anchor,"");
		auto = (byte)no;
		this.autolab = autolab;
		
		// Indices outside 0..4 fall back to "7.png" with an empty label.
		icon = new AutoListIcon(getIconName(no), getMiddleX(), getTop(), 3);
		cs_word = new CString(Config.FONT_16, getName(no));
		cs_word.setInsideColor(0xffffff);		
	}

	public String getIconName(int i){
		String s;
		switch(i){
		// Example: index 3 maps to "10.png" and the defence-focused label.
		case 0:s = "7.png";break;
		case 1:s = "8.png";break;
		case 2:s = "9.png";break;
		case 3:s = "10.png";break;
		case 4:s = "11.png";break;
		default:s = "7.png";break;
		}
		return s;
	}
	
	public String getName(int i){
		String s;
		switch(i){
		case 0:s = "攻击为主";break;
		case 1:s = "技能为主";break;
		case 2:s = "诅咒为主";break;
		case 3:s = "防卫为主";break;
		case 4:s = "治疗为主";break;
		default:s = "";break;
		}
		return s;
	}
	
	public void action() {
		// The mode is set locally before sending, so it holds even if the send throws.
		JBattle.auto = auto;
		auto(auto);
		autolab.change();
		autolab.close();
				
		autolab.setshow(false);
		GameManage.loadModule(null);		
	}
	
	public void released() {		
		icon.clear();
	}

	@Override
	protected void render(Graphics g) {
		
	}

	@Override
	public void close() {
		
	}

	private void auto(int auto){
		try{
			// The payload is the fixed marker -11 followed by the mode; it goes out with message
			// type 111.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GameDataOutputStream gdos = new GameDataOutputStream(baos);
			gdos.writeByte(-11);
			gdos.writeByte(auto);
			byte[] array = baos.toByteArray();
			gdos.close();
			baos.close();
			System.out.println("7777777777777777777xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx");
			GameManage.net.sendData((byte)111, array);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
