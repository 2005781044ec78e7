/*
 * Shows the guild introduction in a scrollable panel and, for a member whose permission value has
 * bit 0x08 set, offers an edit box that sends a new introduction to the server. The edited text
 * waits in the introduction field until EidtIntroductionReply reports success, which then updates
 * both the displayed text and GuildData. The return button reopens GuildScreen and passes the
 * GuildData only when isInvite was set.
 */
package HD.screen.guild.screen;

import AndroidInput.AndroidInput_2;
import AndroidInput.InputAction;

import HD.messagebox.MessageBox;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.guild.GuildData;
import HD.screen.guild.GuildMember;
import HD.tool.CString;
import HD.tool.Config;

import JObject.JList;
import JObject.JObject_2;

import android.widget.EditText;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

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

public class GuildIntroductionScreen extends engineModule.Module{
	
	/**
	 * Text last sent for editing; the reply copies it into the view and GuildData only on success.
	 */
	private String introduction;
	private GuildData data;
	/**
	 * Decides whether closing reopens GuildScreen with this GuildData or without it.
	 */
	private boolean isInvite;
	private Plate plate;
	
	
	public GuildIntroductionScreen(GuildData data, boolean isInvite){
		this.data = data;
		this.isInvite = isInvite;
		plate = new Plate(GameCanvas.width>>1, GameCanvas.height>>1, 3);
	}
	
	@Override
	public void paint(Graphics g) {
		plate.paint(g);
	}
	
	@Override
	public void pointerPressed(int x, int y) {
		if(plate.collideWish(x, y)){
			plate.pointerPressed(x, y);
		}
	}
	
	@Override
	public void pointerReleased(int x, int y) {
		plate.pointerReleased(x, y);
	}
	
	@Override
	public void pointerDragged(int x, int y) {
		plate.pointerDragged(x, y);
	}

	private void exit(){
		GameManage.remove(this);
	}
	
	@Override
	public void end() {
		if(plate!=null){
			plate.clear();
		}
	}
	
	private class Plate extends InfoPlate{

		private Center center = new Center();
		
		public Plate(int x, int y, int anchor) {
			super(x, y, 280, anchor);
			center.setContext(data.getIntroduction());
			addFunctionBtn(new CloseBtn());
			// The player's own record is looked up by role name; with no record, no edit button is
			// added.
			GuildMember m = data.getMemberInfo(MapManage.role.getName());	//取得自己
			if(m!=null&&(m.getPurview()&0x08)!=0){								//是否有编辑简介的权限
				addFunctionBtn(new EditorBtn());
			}
			setTitle(new Title());
			setContext(center);
		}
		
		private class Title extends JObject_2{
			private CString word;
			
			public Title(){
				word = new CString(Config.FONT_28, " ● 公会简介");
				word.setInsideColor(0xffffff);
				initialization(this.x, this.y, 240, 32, this.anchor);
			}

			@Override
			public void paint(Graphics g) {
				word.position(getLeft(), getMiddleY(), 6);
				word.paint(g);
			}
		}

		private class CloseBtn extends GlassButton{
			@Override
			public Image getWordImage() {
				return getImage("word_return.png", 7);
			}

			@Override
			public void action() {
				OutMedia.playVoice((byte) 3, 1);
				exit();
				if(isInvite){
					GameManage.loadModule(new GuildScreen(data));
				}else{
					GameManage.loadModule(new GuildScreen());
				}
			}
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
				// Pre-fills the input box with the current introduction when one exists.
				if(data.getIntroduction()!=null&&!data.getIntroduction().equals("")){
					s = data.getIntroduction();
				}
				// Input with a hint text and a cap of 100, switched to multi-line after
				// construction.
				new AndroidInput_2(
						s, "请输入公会简介，最多100个汉字",
						100,
						new InputAction() {
							@Override
							public void action(EditText et) {
								String s = et.getText().toString();
								if(s!=null){
									String context = s.trim();
									// Text that is empty after trimming sends nothing.
									if(!context.equals("")){
										// The filtered text, not the raw input, is both stored and
										// sent.
										context = Shield.doFilter(context);
										introduction = context;
										try {
											GameManage.net.addReply(new EidtIntroductionReply());
											ByteArrayOutputStream baos = new ByteArrayOutputStream();
											GameDataOutputStream gdos = new GameDataOutputStream(baos);
											// 0x04 is the type byte EidtIntroductionReply switches
											// on; the text follows as UTF.
											gdos.writeByte(0x04);
											gdos.writeUTF(context);
											byte[] array = baos.toByteArray();
											baos.close();
											gdos.close();
											GameManage.net.sendData(GameConfig.ACOM_GUILD_FUNCTION, array);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}
							}
				}).setSingleLine(false);
			}
		}
		
		private class Center extends JObject_2{
			private JList list;
			private JSlipC slip;
			
			public Center(){
				initialization(this.x, this.y, 560, 160, this.anchor);
				list = new JList(getWidth(), getHeight());
				// The scroll indicator's length is 6/7 of the list height; with the 160-pixel
				// height that is 960/7 = 137 in integer division.
				slip = new JSlipC((list.getHeight()*6)/7);
			}
			
			/**
			 * Replaces every newline with '$' before building a CString wrapped to the panel
			 * width, then makes it the list's only option.
			 */
			public void setContext(String s){
				char[] c = s.toCharArray();
				for(int i=0;i<c.length;i++){
					if(c[i]=='\n'){c[i]='$';}
				}
				CString context = new CString(Config.FONT_20, new String(c), getWidth(), 4);
				context.setInsideColor(0xffffff);
				list.clear();
				list.addOption(context);
			}
			
			@Override
			public void paint(Graphics g) {
				list.position(getMiddleX(), getTop(), 17);
				list.paint(g);
				// The scroll indicator is updated and drawn only when the text overflows the list.
				if(list.haveSurplus()){
					slip.position(list.getRight()+8, list.getMiddleY(), 6);
					slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
					slip.paint(g);
				}
			}
			@Override
			public void pointerPressed(int x, int y) {
				if(list.collideWish(x, y)){
					list.pointerPressed(x, y);
				}
			}
			@Override
			public void pointerReleased(int x, int y) {
				list.pointerReleased(x, y);
			}
			@Override
			public void pointerDragged(int x, int y) {
				list.pointerDragged(x, y);
				// Drags restart the indicator's timer only when there is overflow to scroll.
				if(list.haveSurplus()){
					slip.startTime();
				}
			}
		}
	}
	
	private class EidtIntroductionReply implements NetReply{
		@Override
		public String getKey() {
			// Same key as GuildHostileScreen's reply.
			return String.valueOf(181);
		}
		
		@Override
		public void readData(ByteArrayInputStream bais) {
			GameManage.net.removeReply(getKey());
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				byte type = gdis.readByte();
				byte state = gdis.readByte();
				
				switch (type){
				case 0x04:
					switch (state){
					case 0x00:		//成功
						MessageBox.getInstance().sendMessage("修改简介成功");
						// Skips updating when nothing has been stored in introduction.
						if(introduction!= null){
							plate.center.setContext(introduction);
							data.setIntroduction(introduction);
						}
						break;
					case 0x01:	//未加入公会
						MessageBox.getInstance().sendMessage("你还没有公会");
						break;
					case 0x02:	//权限不足
						MessageBox.getInstance().sendMessage("你的权限不足");
						break;
					}
					break;
				}
				
				
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs after the try block, so the screen is unlocked even when parsing throws.
			Config.UnlockScreen();
		}
	}
}
