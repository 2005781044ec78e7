/*
 * Receives NPC dialog lines from the server and passes them to a dialog plate and the chat window.
 * The constructor registers the SDialog reply. Its readData looks up the NPC by id, joins the
 * lines with '$' and turns black color codes white, then registers an NpcDialogPlate with the role
 * manager and with the NPC. setCurrent and getCount form a timer that measures a fixed wait from a
 * given time.
 */
package cdialog;

import HD.ui.map.MapScreenUI;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

import main.GameManage;

import map.MapManage;

import menu.list.function.dialog.NpcDialogPlate;

import torveRo.NetReply;

import npc.Npc;
import npc.Role;
import npc.RoleManage;

import jalteRen.GameDataInputStream;

public class FS_Dialog {
	private long curtime;
	private Npc npc;
	private byte time;
	private RoleManage rolemg;
	private Role role;
	private Vector vec;
	
	public FS_Dialog(RoleManage _rolemg, Role _role) throws IOException {
		rolemg = _rolemg;
		role = _role;
		vec = new Vector();
		GameManage.net.addReply(new SDialog());
	}

	public void run() {
	}

	public void breakDialog() {
		if (!vec.isEmpty()) {
			vec.removeAllElements();
			npc.setDialog(null);
		}
	}

	private void addTalk() {
	}

	public void keyPressed(int k){}
	
	public void keyRealsed(int k){addTalk();}

	public void pointerPressed(int x, int y){addTalk();}

	public void pointerReleased(int x, int y){}

	public boolean gethaveDialog() {
		return !vec.isEmpty();
	}

	public void setCurrent(long c) {
		curtime = c;
		time=15;
	}

	/**
	 * Counts whole elapsed seconds: 14999 ms after setCurrent gives 14, still below 15, so the
	 * result stays false until 15000 ms have passed.
	 */
	public boolean getCount() {
		if (((System.currentTimeMillis() - curtime) / 1000L) >= time)
			return true;
		return false;
	}

	/** 把黑色颜色码替换为白色 */
	public String checkColor(String text) {
		// Each marker character is read together with its next six characters as one code, and i
		// then skips past them so they are not copied a second time.
		char[] c = text.toCharArray();
		String s = "";
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '¤') {
				for (int j = i; j < i + 7; j++)
					s += c[j];
				if (s.endsWith("¤000000"))
					sb.append("¤ffffff");
				else
					sb.append(s);
				i += 6;
				s = "";
			} else
				sb.append(c[i]);
		}
		return sb.toString();
	}

	/** Npc的颜色字符串 */
	public String getNpcColor(int c) {
		// Pads the hex form to six digits, so 0xff becomes 0000ff, then puts the color marker in
		// front.
		String s = Integer.toHexString(c);
		for (int i = s.length(); i < 6; i++)
			s = "0" + s;
		return "¤" + s;
	}

	/**
	 * Replaces only the first occurrence of _c with _s, treating _c as one character long; an
	 * empty text becomes a single space.
	 */
	private String change(String _text, String _c, String _s) {
		if (_text.length()==0)
			_text=" ";
		else {
			int _index = _text.indexOf(_c);
			if (_index != -1) {
				if (_index == 0) {
					_text = _s + _text.substring(1, _text.length());
				} else if (_index == _text.length() - 1) {
					_text = _text.substring(0, _text.length() - 1) + _s;
				} else {
					_text = _text.substring(0, _index) + _s
							+ _text.substring(_index + 1, _text.length());
				}
			}
		}
		return _text;
	}
	
	public void addDialog(Npc _npc, String _s) {
	}
	
	public class SDialog implements NetReply {

		public String getKey() {
			return String.valueOf(133);
		}

		public void readData(java.io.ByteArrayInputStream bis) {
			GameDataInputStream gdis=new GameDataInputStream(bis);
			String ts;
			try {
				// Reads the NPC id, then the line count; a count of zero returns before the role's
				// control is changed.
				int key=gdis.readInt();
				byte num=gdis.readByte();
				if(num==0){
					return;
				}
				MapManage.role.setControl(true);
				if(rolemg.getNpcHash().containsKey(String.valueOf(key))){
					npc=rolemg.getNpc(String.valueOf(key));
					if(npc!=null){
						npc.LoadWillFinish();
					StringBuffer talk=new StringBuffer();
					if(num>0){
						for(int i=0;i<num;i++){
							talk.append(gdis.readUTF());
							if(i<num-1)
								talk.append('$');
						}
						ts=checkColor(talk.toString());
						NpcDialogPlate nd=new NpcDialogPlate(ts,npc);
						rolemg.addDialogFun(nd);
						npc.setDialogCon(nd);
						MapScreenUI.chatWindow.addNpcChat(npc.name, ts);
					}
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		
	}
}
