/*
 * Leave-team button drawn from a menu background and two word images, and sized to the background.
 * A tap first checks that the role is out of battle. If so, it shows a confirm dialog, and
 * confirming sends a team-delete command carrying a zero byte and the role's code; in battle it
 * only shows a message. The map bottom bar creates this button and positions it before each paint.
 */
package HD.ui.map.bottomfunctionbar;

import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.tool.SendStream;
import HD.ui.map.uiinterface.UIConnect;
import HD.ui.object.button.JButton;

import JObject.ImageObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.MapManage;

import jalteRen.GameDataOutputStream;

import ui.OutMedia;
import other.GameConfig;

/** 退出队伍按钮 */
public class BottomFunctionTeam extends JButton implements UIConnect {
    private ImageObject bg;
    private ImageObject off;
    private ImageObject on;
    
    public BottomFunctionTeam(){
        bg=new ImageObject(getImage("small_ui_menu_bg.png", 5));
        on=new ImageObject(getImage("ui_menu_word_leaveteam_on.png", 5));
        off=new ImageObject(getImage("ui_menu_word_leaveteam_off.png", 5));
        
        // Size comes from the background image; x, y and anchor are whatever the inherited fields
        // hold, since the bar repositions the button before painting it.
        initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
    }
    
    public void paint(Graphics g) {
        if(ispush()){
            // The pushed state shifts the background one pixel right and down and swaps in the off
            // word image; the word is always centred on the background one pixel low.
            bg.position(getLeft()+1, getTop()+1, 20);
            bg.paint(g);
            off.position(bg.getMiddleX(), bg.getMiddleY()+1, 3);
            off.paint(g);
        }else{
            bg.position(getLeft(), getTop(), 20);
            bg.paint(g);
            on.position(bg.getMiddleX(), bg.getMiddleY()+1, 3);
            on.paint(g);
	}
        
    }
    
    
    public void action() {
		OutMedia.playVoice((byte) 4, 1);
		// Only when getoutBattle is true may the team be left; otherwise a message is shown
		// instead of the dialog.
		if (MapManage.role.getoutBattle()) {
			GameManage.loadModule(new Request());
		} else
			MessageBox.getInstance().sendMessage("战斗中无法退出队伍");
	}
	
	
   
	/**退出队伍请求
	 */
	private class Request extends RequestScreen {
		public Request() {
			super(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		}

		@Override
		protected String getContext() {
			return "是否退出队伍？";
		}

		protected void confirm() {
			// The dialog is removed before sending; send errors are only printed.
			GameManage.remove(this);
			try {
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				// Payload: a leading 0 byte, then the requester's code.
				gdos.writeByte(0);
				gdos.writeInt(MapManage.role.getCode());//请求者代号
				ss.send(GameConfig.ACOM_TEAM_DEL);// 发送退出队伍命令
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}

		protected void cancel() {
			GameManage.remove(this);
         }
	}
}
