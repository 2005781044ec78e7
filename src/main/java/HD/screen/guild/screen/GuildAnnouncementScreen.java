/*
 * Shows the guild announcement as one wrapped text block in a scrollable list inside a framed
 * panel. A close button is always shown, and an edit button appears only for members whose purview
 * has bit 0x04 set. Editing opens a multi-line input; the trimmed, filtered text is kept in the
 * announcement field and sent to the server. EidtAnnouncementReply redraws the list and updates
 * GuildData from that field only when the server reports success. Buttons work press-then-release:
 * an action fires only if the finger is released over the button that was pushed.
 */
package HD.screen.guild.screen;

import AndroidInput.AndroidInput_2;
import AndroidInput.InputAction;

import HD.messagebox.MessageBox;
import HD.screen.component.GlassButton;
import HD.screen.guild.GuildData;
import HD.screen.guild.GuildMember;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.button.JButton;

import JObject.ImageObject;
import JObject.JList;
import JObject.ViewClipObject;

import android.widget.EditText;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;
import main.Shield;

import map.MapManage;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;
import other.GameConfig;

/**
 * 公会公告界面
 * 1.有编辑权限的，会出现按钮
 * 2.编辑公告
 */
public class GuildAnnouncementScreen extends engineModule.Module {
	private ViewClipObject bg;
	private ImageObject line;
	private JList list;
	private Vector btns;
	private JSlipC slip;
	private GuildData data;
	/**
	 * Holds the text last submitted; the reply reads it on success, so it is set before the
	 * request is sent.
	 */
	private String announcement;
	/**
	 * On type 9, state 0 applies the pending text, and states 1 and 2 report no guild or
	 * insufficient rights. The reply unregisters itself first and unlocks the screen last, even
	 * after a parse error.
	 */
	private class EidtAnnouncementReply implements NetReply{
		@Override
		public String getKey() {
			return String.valueOf(181);
		}
		@Override
		public void readData(ByteArrayInputStream bais) {
			GameManage.net.removeReply(getKey());
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				int type = gdis.readByte();
				int state = gdis.readByte();
				switch(type){
				case 9:{
					switch(state){
					case 0:{
						MessageBox.getInstance().sendMessage("修改公告成功");
						if(announcement != null){
							create(announcement);
							data.setAnnouncement(announcement);
						}
						break;
					}
					case 1:{//没有公会
						MessageBox.getInstance().sendMessage("你还没有公会");
						break;
					}
					case 2:{//权限不足
						MessageBox.getInstance().sendMessage("你的权限不足");
						break;
					}
					}
					break;
				}
				}
				gdis.close();
			} catch (Exception e){
				e.printStackTrace() ;
			}
			Config.UnlockScreen();
		}
	}
	public GuildAnnouncementScreen(GuildData data){
		this.data = data;
		bg = new ViewClipObject(ImageReader.getImage("rect5.png", 5), 420, 400);
		line = new ImageObject(ImageReader.getImage("line7.png", 5));
		btns = new Vector();
		list = new JList(bg.getWidth() - 48, bg.getHeight() - 104);
		slip = new JSlipC(list.getHeight() * 6 / 7);
		// A missing member record means no edit button. The close button is always added last, so
		// it is always the rightmost button.
		GuildMember m = data.getMemberInfo(MapManage.role.getName());
		//有编辑权限
		if(m != null && (m.getPurview() & 0x04) == 0x04){
			btns.addElement(new EditorBtn());
		}
		btns.addElement(new CloseBtn());
		create(data.getAnnouncement());
	}
	/**
	 * Clears the list and adds one wrapped CString. Each newline is first replaced with '$', so
	 * "a\nb" is passed on as "a$b".
	 */
	private void create(String announcement){
		list.removeAllElements();
		char[] c = announcement.toCharArray();
		for(int i = 0;i < c.length;i ++){
			if(c[i] == '\n'){
				c[i] = '$';
			}
		}
		CString cs = new CString(Config.FONT_18, new String(c), list.getWidth(), 3);
		cs.setInsideColor(0xffffff);
		list.addOption(cs);
	}
	@Override
	public void paint(Graphics g) {
		bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		bg.paint(g);
		bg.paint(g);
		list.position(bg.getMiddleX(), bg.getTop() + 24, 17);
		list.paint(g);
		if(!list.isEmpty()){
			slip.position(list.getRight() + 4, list.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
			slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
			slip.paint(g);
		}
		line.position(bg.getMiddleX(), bg.getBottom() - 72, Graphics.HCENTER | Graphics.VCENTER);
		line.paint(g);
		for(int i = 0;i < btns.size();i ++){
			JButton btn = (JButton)btns.elementAt(i);
			// Spaces the button centres 88 pixels apart around the divider's middle: with two
			// buttons, the first is at mid - 88 + 44 = mid - 44 and the second at mid + 44; a
			// single button sits at mid.
			btn.position(line.getMiddleX() - (btns.size() * 88 >> 1) + 44 + i * 88, line.getBottom() + 4, 17);
			btn.paint(g);
		}
		
	}
	@Override
	public void pointerPressed(int x, int y) {
		// Only the first button under the finger is pushed.
		for(int i = 0;i < btns.size();i ++){
			JButton btn = (JButton)btns.elementAt(i);
			if(btn.collideWish(x, y)){
				btn.push(true);
				break;
			}
		}
		
		
	}
	@Override
	public void pointerReleased(int x, int y) {
		for(int i = 0;i < btns.size();i ++){
			JButton btn = (JButton)btns.elementAt(i);
			if(btn.ispush() && btn.collideWish(x, y)){
				btn.action();
			}
			btn.push(false);
		}
	}
	@Override
	public void pointerDragged(int x, int y) {
		
	}
	private void exit(){
		GameManage.remove(this);
	}
	private class EditorBtn extends GlassButton{
		@Override
		public Image getWordImage() {
			return getImage("word_editor.png", 7);
		}

		@Override
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			String s = "";
			// The input starts with the current announcement when there is one, otherwise it
			// starts empty.
			if(data.getAnnouncement() != null && !data.getAnnouncement().equals("")){
				s = data.getAnnouncement();
			}
			new AndroidInput_2(s, "请输入公会简介，最多100个汉字", 100, new InputAction(){
				public void action(EditText et){
					// A blank entry sends nothing. Otherwise the text goes through
					// Shield.doFilter, is stored in announcement for the reply, and is sent as
					// byte 9 followed by the UTF text.
					String s = et.getText().toString();
					if(s != null){
						String context = s.trim();
						if(!context.equals("")){
							context = Shield.doFilter(context);
							announcement = context;
							try{
								GameManage.net.addReply(new EidtAnnouncementReply());
								ByteArrayOutputStream baos = new ByteArrayOutputStream();
								GameDataOutputStream gdos = new GameDataOutputStream(baos);
								gdos.writeByte(9);
								gdos.writeUTF(context);
								byte[] array = baos.toByteArray();
								baos.close();
								gdos.close();
								GameManage.net.sendData(GameConfig.ACOM_GUILD_FUNCTION, array);
							} catch (Exception e){
								e.printStackTrace();
							}
						}
					}
					
				}
			}).setSingleLine(false);
		}
		
	}
	private class CloseBtn extends GlassButton{
		@Override
		public Image getWordImage() {
			return getImage("word_close.png", 7);
		}

		@Override
		public void action() {
			OutMedia.playVoice((byte) 3, 1);
			GuildAnnouncementScreen.this.exit();
		}
		
	}
}
