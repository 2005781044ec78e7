/*
 * Opens an Android text-input dialog on the first paint, and removes the module if the player
 * cancels or enters nothing. Otherwise it runs Shield.doFilter on the text, trims it, sends it
 * with the item's code under the megaphone command, and removes the module.
 */
package HD.screen.newtype;

import AndroidInput.AndroidInput_2;
import AndroidInput.InputAction;

import HD.data.prop.Prop;
import HD.tool.SendStream;

import android.content.DialogInterface;
import android.widget.EditText;

import javax.microedition.lcdui.Graphics;

import main.GameManage;
import main.Shield;

import jalteRen.GameDataOutputStream;

import ysj.main.GameActivity;
import other.GameConfig;

public class MegaphoneInputScreen extends engineModule.Module{

	/**
	 * paint runs every frame, so this flag makes sure the dialog is created only once.
	 */
	private boolean once;
	private Prop p;
	
	public MegaphoneInputScreen(Prop p)
	{
		this.p=p;
	}
	
	public void paint(Graphics g) {
		if(!once)
		{
			once=true;
			new AndroidInput_2("输入你要发表的内容", 35,
					new InputAction(){
						public void action(EditText text) {
							String s=text.getText().toString();
							// Empty input sends nothing and only closes the module.
							if(s!=null && !s.equals(""))
								send(Shield.doFilter(s).trim());
							else
								GameManage.remove(MegaphoneInputScreen.this);
							// Removes the last child view of GameActivity.fl after either outcome.
							GameActivity.removeView(GameActivity.fl.getChildCount()-1);
						}},null,
						new DialogInterface.OnClickListener(){
							public void onClick(DialogInterface dialog,int which) {
								GameManage.remove(MegaphoneInputScreen.this);
							}});
		}
	}
	
	private void send(String text)
	{
		try {
			SendStream ss=new SendStream();
			GameDataOutputStream gdos=ss.getGdos();
			// Sent in order: the item's code, the int 1, then the text as UTF.
			gdos.writeInt(p.getCode());
			gdos.writeInt(1);
			gdos.writeUTF(text);
			ss.send(GameConfig.ACOM_MEGAPHONE);
		} catch (Exception e) {
			e.printStackTrace();
		} 
		// The module is removed even when building or sending the packet fails.
		GameManage.remove(this);
	}
}
