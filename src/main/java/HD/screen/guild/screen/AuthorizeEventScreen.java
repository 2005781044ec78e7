/*
 * Shows a dialog that assigns a guild position to one member. On construction it asks the server
 * for the guild's position list under reply key 181. The reply fills a Vector of AuthorizeData,
 * drops entries with level 0, sorts the rest by level and shows the first one. The arrow buttons
 * step an index through that list; each step redraws the position name and a hook or a dash for
 * each permission bit. Confirm closes the screen, registers a second reply under the same key, and
 * sends the member name with the chosen position name.
 */
package HD.screen.guild.screen;

import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.guild.AuthorizeData;
import HD.screen.guild.GuildMember;
import HD.screen.guild.GuildMemberEventConnect;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.button.JButton;

import JObject.ImageObject;
import JObject.JObject_2;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;
import other.GameConfig;

public class AuthorizeEventScreen extends engineModule.Module{
	/**
	 * Set through setEvent; while it is null, a successful appointment still shows its message but
	 * the member is neither renamed nor passed on.
	 */
	private GuildMemberEventConnect event;
	private GuildMember member;
	private Plate plate;
	private Data data;
	/**
	 * Only read by logic, which drops it once the position list has been parsed.
	 */
	private Later later;
	
	public AuthorizeEventScreen(GuildMember member){
		this.member = member;
		plate = new Plate();
		plate.addFunctionBtn(new CloseBtn());
		plate.addFunctionBtn(new ConfirmBtn());
		data = new Data();
		later = new Later();
	}
	public void setEvent(GuildMemberEventConnect event){
		this.event = event;
	}
	public void paint(Graphics g){
		plate.paint(g);
		// Runs on every frame, so later is cleared on the first paint after the list reply sets
		// data.finish.
		logic();
	}
	private void logic(){
		if(later != null && data != null){
			if(data.finish)later = null;
		}
	}
	
	public void pointerPressed(int x,int y){
		// Only a press inside the plate is forwarded, but release and drag always are, so a button
		// pressed inside still gets its release when the pointer ends outside.
		if(plate.collideWish(x, y)){
			plate.pointerPressed(x, y);return ;
		}
	}
	public void pointerReleased(int x,int y){
		plate.pointerReleased(x, y);
	}
	public void pointerDragged(int x,int y){
		plate.pointerDragged(x, y);
	}
	private void exit(){
		GameManage.remove(this);
	}
	
	private class Plate extends InfoPlate{
		private Center center;
		
		public Plate() {
			super(GameCanvas.width >> 1, GameCanvas.height >> 1,192,3);
			center = new Center();
			setContext(center);
			setTitle(new Title());
		}
		
		private class Title extends JObject_2{
			private CString word;
			
			public Title() {
				word = new CString(Config.FONT_28, " ● 委任公会职位");
				word.setInsideColor(0xffffff);
				// x, y and anchor are the inherited fields at their current values; paint
				// positions the title afterwards.
				initialization(x, y, 240, 32, anchor);
			}
			public void paint(Graphics g){
				word.position(getLeft(), getMiddleY(), 6);
				word.paint(g);
			}
		}
		private class Center extends JObject_2{
			private CString name;
			private ImageObject line,title,word[],hook[];
			private LeftArrowBtn leftArrowBtn;
			private RightArrowBtn rightArrowBtn;
			private int index;
			
			public Center() {
				initialization(x, y, 600, 96, anchor);
				line = new ImageObject(ImageReader.getImage("line11.png",5));
				title = new ImageObject(ImageReader.getImage("word_title_name.png", 7));
				word = new ImageObject[]{
						new ImageObject(ImageReader.getImage("word_title_invite.png", 7)),
						new ImageObject(ImageReader.getImage("word_title_kick.png", 7)),
						new ImageObject(ImageReader.getImage("word_title_announcement.png", 7)),
						new ImageObject(ImageReader.getImage("word_title_introduction.png", 7)),
						new ImageObject(ImageReader.getImage("word_title_position.png", 7)),
						new ImageObject(ImageReader.getImage("word_title_authorize.png", 7))
				};
				// Parallel to word: hook[i] is non-null exactly when bit i of the selected
				// position's function mask is set.
				hook = new ImageObject[word.length];
				leftArrowBtn = new LeftArrowBtn();
				rightArrowBtn = new RightArrowBtn();
			}
			private class LeftArrowBtn extends JButton{
				private Image img;
				
				public LeftArrowBtn() {
					img = getImage("arrowbtn.png", 5);
					initialization(x, y, img.getWidth(), img.getHeight(), anchor);
				}
				public void paint(Graphics g){
					if(ispush()){
						g.drawImage(img, getMiddleX() + 1, getMiddleY() + 1, 3);
					}else{
						g.drawImage(img, getMiddleX(), getMiddleY(), 3);
					}
				}
				public void action() {
					OutMedia.playVoice((byte)4, 1);
					// Stops at 0; with an empty list create then finds no entry and leaves the
					// display as it was.
					index = Math.max(0, index - 1);
					create();
				}
			}
			private class RightArrowBtn extends JButton{
				private Image img;
				
				public RightArrowBtn() {
					img = getImage("arrowbtn.png", 5);
					initialization(x, y, img.getWidth(), img.getHeight(), anchor);
				}
				public void paint(Graphics g){
					if(ispush()){
						GameCanvas.flipConnect.drawImage(g, img, getLeft() + 1, getTop() + 1, 1);
					}else{
						GameCanvas.flipConnect.drawImage(g, img, getLeft(), getTop(), 1);
					}
				}
				public void action() {
					OutMedia.playVoice((byte)4, 1);
					// With an empty list size() - 1 is -1, so index becomes -1; getNowData then
					// returns null and Confirm sends nothing.
					index = Math.min(data.data.size() - 1, index + 1);
					create();
				}
			}
			
			/**
			 * Rebuilds the name and hooks only for a valid index; otherwise the previous display
			 * stays.
			 */
			private void create(){
				if(index >= 0 && index < data.data.size()){
					AuthorizeData ad = (AuthorizeData)data.data.elementAt(index);
					name = new CString(Config.FONT_18,ad.name);
					name.setInsideColor(0xffffff);
					for(int i = 0;i < hook.length;i++){
						// For i from 0 to 5, (i << 0) & 31 is just i, so this tests bit i. A mask
						// of 5 (binary 101) gives hooks on word 0 and word 2 and dashes on the
						// rest.
						if((ad.function & (1 << ((i << 0) & 31))) != 0){
							// An existing hook image is kept rather than loaded again.
							if(hook[i] == null){
								hook[i] = new ImageObject(getImage("icon_right.png",6));
							}
						}else{
							hook[i] = null;
						}
					}
				}
			}
			
			public AuthorizeData getNowData(){
				return (index >= 0 && index < data.data.size())?(AuthorizeData)data.data.elementAt(index):null;
			}
			public void paint(Graphics g){
				line.position(getMiddleX(), getMiddleY(), 3);
				line.paint(g);
				title.position(line.getLeft() + 16, line.getMiddleY() - 8, 36);
				title.paint(g);
				if(name != null){
					name.position(title.getRight() + 8, title.getBottom(), 36);
					name.paint(g);
				}
				for(int i = word.length - 1;i >= 0;i--){
					// Labels are laid out from the right, 72 px apart: word 5 sits 16 px in from
					// the line's right edge, word 0 sits 16 + 5 * 72 = 376 px in.
					word[i].position(line.getRight() - 16 - (word.length - i - 1) * 72, line.getMiddleY() + 8, 24);
					word[i].paint(g);
					if(hook[i] != null){
						hook[i].position(word[i].getLeft() - 4, word[i].getMiddleY(), 10);
						hook[i].paint(g);
					}else{
						g.setFont(Config.FONT_20);
						g.setColor(0xffffff);
						// A dash marks an unset bit; the font is reset to GameCanvas.font
						// afterwards so later drawing is unaffected.
						g.drawString("-", word[i].getLeft() - 8, word[i].getMiddleY(), 10);
						g.setFont(GameCanvas.font);
					}
				}
				leftArrowBtn.position(getLeft(), getMiddleY(), 6);
				leftArrowBtn.paint(g);
				rightArrowBtn.position(getRight(), getMiddleY(), 10);
				rightArrowBtn.paint(g);
			}
			public void pointerPressed(int x, int y) {
				if(leftArrowBtn.collideWish(x, y)){
					leftArrowBtn.push(true);return ;
				}else if(rightArrowBtn.collideWish(x, y)){
					rightArrowBtn.push(true);return ;
				}
			}
			public void pointerReleased(int x, int y) {
				// An action fires only when the press began on that button and the release lands
				// on it; both push states are cleared after any release.
				if(leftArrowBtn.ispush() && leftArrowBtn.collideWish(x, y)){
					leftArrowBtn.action();
				}else if(rightArrowBtn.ispush() && rightArrowBtn.collideWish(x, y)){
					rightArrowBtn.action();
				}
				leftArrowBtn.push(false);
				rightArrowBtn.push(false);
			}
		}
	}
	
	private class AppointReply implements NetReply{
		private String position;

		public AppointReply(String position) {
			this.position = position;
		}
		public String getKey() {
			// Shares key 181 with PositionListReply, which is why each readData removes its reply
			// first, freeing the key for the next request.
			return String.valueOf(181);
		}
		public void readData(ByteArrayInputStream bais) {
			GameManage.net.removeReply(getKey());
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				int type = gdis.readByte();
				int state = gdis.readByte();
				// Only type 2 is handled; an unlisted type or state shows no message.
				switch (type) {
				case 2:
					switch (state) {
					case 0:
						if(event != null){
							// The member's displayed position is set to the name captured when
							// Confirm was pressed.
							member.setPurviewName(position);
							event.editorMember(member);
						}
						OutMedia.playVoice((byte)6,1);
						MessageBox.getInstance().sendMessage("授权成功！");
						break;
					case 1:
						MessageBox.getInstance().sendMessage("你还没有公会");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("你的权限不足");
						break;
					case 3:
						MessageBox.getInstance().sendMessage("该职位不存在");
						break;
					case 4:
						MessageBox.getInstance().sendMessage("没有该会员");
						break;
					}
					break;
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs after every outcome, including a parse exception.
			Config.UnlockScreen();
		}
	}
	private class ConfirmBtn extends GlassButton{
		public Image getWordImage() {
			return getImage("word_confirm.png", 7);
		}
		public void action() {
			OutMedia.playVoice((byte)4, 1);
			// The screen is removed before sending; the reply still runs because net holds
			// AppointReply, which keeps member, event and position.
			exit();
			if(plate.center.getNowData() != null){
				try {
					GameManage.net.addReply(new AppointReply(plate.center.getNowData().name));
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					GameDataOutputStream gdos = new GameDataOutputStream(baos);
					// Request layout: type byte 2, member name, position name, both as UTF
					// strings; the reply is read back as type 2.
					gdos.writeByte(2);
					gdos.writeUTF(member.getName());
					gdos.writeUTF(plate.center.getNowData().name);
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
	private class CloseBtn extends GlassButton{
		public Image getWordImage() {
			return getImage("word_return.png", 7);
		}
		public void action() {
			OutMedia.playVoice((byte)3, 1);
			exit();
		}
	}
	
	private class Data{
		public Vector data;
		public boolean finish;
		
		public Data(){
			data = new Vector();
			try{
				GameManage.net.addReply(new PositionListReply());
				// The list request is the single type byte 6; PositionListReply reads the matching
				// type 6.
				GameManage.net.sendData(GameConfig.ACOM_GUILD_FUNCTION, (byte)6);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		// Binary insertion sort by ascending level
		private Vector sort(Vector vec){
			Vector v = new Vector();
			// An empty input gives an empty result; otherwise the first element seeds the sorted
			// vector.
			if(!vec.isEmpty())v.addElement(vec.firstElement());
			for(int i = 1;i < vec.size();i++){
				AuthorizeData o1 = (AuthorizeData)vec.elementAt(i);
				int start = 0,end = v.size() - 1,index = 0;
				boolean min = false;
				// Ties go right, so an equal level is placed after existing ones and input order
				// is kept. Example: v levels [1, 3], new level 3: index 0 goes right (start 1),
				// index 1 goes right (start 2), so min is false and it is inserted at 1 + 1 = 2.
				while(start <= end){
					index = (start + end) >> 1;
					AuthorizeData o2 = (AuthorizeData)v.elementAt(index);
					if(o1.level < o2.level){
						end = index - 1;
						min = true;
					}else{
						start = index + 1;
						min = false;
					}
				}
				// min records only the last comparison; either branch inserts at the final start
				// value.
				if(min)
					v.insertElementAt(vec.elementAt(i),index);
				else
					v.insertElementAt(vec.elementAt(i),index + 1);
			}
			return v;
		}
		
		private class PositionListReply implements NetReply{
			public String getKey() {
				return String.valueOf(181);
			}
			public void readData(ByteArrayInputStream bais) {
				GameManage.net.removeReply(getKey());
				try{
					GameDataInputStream gdis = new GameDataInputStream(bais);
					int type = gdis.readByte();
					int state = gdis.readByte();
					switch(type){
					case 6:
						switch (state) {
						case 0:
							int length = gdis.readInt() ;
							for(int i = 0;i < length;i++){
								AuthorizeData ad = new AuthorizeData();
								ad.name = gdis.readUTF();
								ad.level = gdis.readInt();
								ad.function  = gdis.readInt();
								// Positions with level 0 are read but never offered.
								if(ad.level != 0)data.addElement(ad);
							}
							// Replaces the vector with a new sorted one; Center reads data.data on
							// each use, so it sees the new list.
							data = sort(data);
							break;
						case 1:
							MessageBox.getInstance().sendMessage("你还没有公会");
							break;
						case 2:
							MessageBox.getInstance().sendMessage("你的权限不足");
							break;
						}
						break;
					}
					gdis.close();
					// Selects the first sorted position, since index still starts at 0.
					if(!data.isEmpty())plate.center.create();
					// Set after any parsed reply, failure states included, but not when an
					// exception is thrown.
					finish = true;
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}
}
