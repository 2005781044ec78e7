/*
 * Holds one message's type, name and text. On checkMag it finds the first NPC whose name matches
 * and passes the text to the FS_Dialog. Nothing happens if the manager, the dialog or the text is
 * unset.
 */
package cdialog;

import java.util.Enumeration;

import npc.Npc;
import npc.RoleManage;

public class ShowDialog {
	private FS_Dialog fs_dialog;
	private String name;
	private RoleManage rolemg;
	private String text;
	private byte type;

	public void setData(byte _type, String _name, String _text){
		type=_type;
		name=_name;
		text=_text;
	}
	
	
	public void checkMag(){
		checkNpc();
	}
	
	public void setRoleManage(RoleManage _rolemg) {
		rolemg = _rolemg;
	}
	
	public void setFsDialog(FS_Dialog _dialog){
		fs_dialog=_dialog;
	}
	
	private void checkNpc(){
		if((rolemg!=null) && (rolemg.getNpcHash()!=null)){
			Enumeration e=rolemg.getNpcHash().elements();
			Npc _npc;
			while(e.hasMoreElements()){
				_npc=(Npc)e.nextElement();
				if(_npc.name.equals(name)){
					if((fs_dialog!=null) && (text!=null)){
						fs_dialog.addDialog(_npc, text);
					}
					break;
				}
			}
		}
	}

}
