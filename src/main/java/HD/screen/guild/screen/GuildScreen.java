/*
 * Shows a guild's main screen: a centred plate with the guild name, an eight-entry info grid, the
 * player's post and a set of buttons. The no-argument constructor registers a reply for key 180
 * and sends the guild info request. The reply fills guildData and sets finish, and the next
 * paint's logic step either swaps this screen for the guild list (no data) or fills the plate and
 * may open the announcement once. The one-argument constructor is the visitor view: data arrives
 * ready-made, there is no loading animation and the bottom-left button row is left out.
 */
package HD.screen.guild.screen;

import HD.data.ConstellationData;
import HD.layout.Component;
import HD.messagebox.Later;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.LagerGlassButton;
import HD.screen.guild.GuildData;
import HD.screen.guild.GuildMember;
import HD.screen.guild.screen.list.GuildApplyListScreen;
import HD.screen.guild.screen.list.GuildListScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.button.JButton;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject_2;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;

import ui.OutMedia;
import other.GameConfig;

/**
 * 帮会主界面。
 * 
 */
public class GuildScreen extends engineModule.Module{
	/** 是否显示公告 */
	public static boolean showNotice= true;
	/**
	 * Set only by GuildInfoReply after parsing; a non-zero reply state still sets it while
	 * guildData stays null, which sends logic() to the guild list.
	 */
	private boolean finish;
	/** 底板 */
	private Plate plate;
	/** 加载动画 */
	private Later later;
	/** 帮会 */
	private GuildData guildData;
	/** 是否游客身份 */
	private boolean isInvite;
	
	public GuildScreen() {
		// isInvite is still false here, so the Plate constructor adds the member/station/function
		// row.
		plate= new Plate(344);
		plate.addFunctionBtn(new CloseBtn());
		plate.addFunctionBtn(new IntroductionBtn());
		plate.addFunctionBtn(new AnnouncementBtn());
		later= new Later();
		try {
			// The reply is registered before the request goes out so the response has a handler
			// when it arrives.
			GameManage.net.addReply(new GuildInfoReply());
			GameManage.net.sendData(GameConfig.ACOM_GUILD_INFO);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 构造函数。
	 * 
	 * @param guildData
	 *            帮会
	 */
	public GuildScreen(GuildData guildData){
		this.guildData= guildData;
		// Must be set before the Plate is built, because the Plate constructor reads isInvite to
		// decide whether to add the bottom-left button row.
		isInvite= true;
		plate= new Plate(344);
		plate.addFunctionBtn(new CloseBtn());
		plate.addFunctionBtn(new IntroductionBtn());
		plate.init(guildData);
	}

	public void paint(Graphics g) {
		Config.renderBackGround(g);
		// The loaded/not-loaded handoff runs on the paint cycle, not inside the network callback,
		// so module changes happen while drawing.
		logic();
		if (guildData != null)
			plate.paint(g);
		if (later != null)
			later.paint(g);
	}
	
	private void logic(){
		// Runs only once per load, because later is cleared on the first pass and the check then
		// fails on every later frame.
		if (later != null && finish) {
			later= null;
			if(guildData == null){
				GameManage.remove(this);
				GameManage.loadModule(new GuildListScreen());
			}else{
				plate.init(guildData);
				// showNotice is static, so the announcement opens by itself only once across
				// screen instances until the close button sets it back to true; blank or
				// whitespace-only announcements never open it.
				if (showNotice
						&& guildData.getAnnouncement() != null
						&& !guildData.getAnnouncement().trim().equals("")) {
					showNotice= false;
					GameManage.loadModule(new GuildAnnouncementScreen(guildData));
				}
			}
		}
	}
	
	public void pointerPressed(int x, int y) {
		// A press must both wait for loading to end and land on the plate, while release and drag
		// only wait for loading.
		if (later == null && plate.collideWish(x, y))
			plate.pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y) {
		if (later == null)
			plate.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		if (later == null)
			plate.pointerDragged(x, y);
	}
	
	private void exit() {
		GameManage.remove(this);
	}
	
	/**
	 * 帮会基本信息回馈
	 * 
	 */
	private class GuildInfoReply implements NetReply {

		public String getKey() {
			// The key must match the response code for guild info; readData unregisters it first,
			// so it handles exactly one response.
			return String.valueOf(180);
		}

		public void readData(ByteArrayInputStream bais) {
			GameManage.net.removeReply(getKey());
			try {
				GameDataInputStream gdis= new GameDataInputStream(bais);
				// Only state 0 builds guild data; any other value leaves guildData null.
				int state= gdis.readByte();
				switch (state) {
				case 0:
					guildData= new GuildData();
					guildData.setName(gdis.readUTF());
					guildData.setLevel(gdis.readInt());
					guildData.setRank(gdis.readInt());
					guildData.setMemberAmount(gdis.readInt());
					guildData.setMemberLimit(gdis.readInt());
					guildData.setIntroduction(gdis.readUTF());
					guildData.setAnnouncement(gdis.readUTF());
					guildData.setLeader(gdis.readUTF());
					guildData.setAreaAmount(gdis.readByte());
					// Alliances, hostiles and members each come as an int count followed by that
					// many entries, in this fixed order, so the reads must not be reordered.
					int i, length = gdis.readInt();
					for (i= 0; i < length; i++)
						guildData.addAlliance(gdis.readUTF());
					length = gdis.readInt();
					for (i= 0; i < length; i++)
						guildData.addHostile(gdis.readUTF());
					Vector members= new Vector();
					length= gdis.readInt();
					for (i= 0; i < length; i++) {
						GuildMember member= new GuildMember();
						member.setName(gdis.readUTF());
						member.setPurviewLevel(gdis.readInt());
						boolean online= gdis.readBoolean();
						member.setOnline(online);
						// Offline members carry only name, purview level and the online flag;
						// level, job, constellation, purview and post are read only for online
						// members.
						if (online) {
							member.setLevel(gdis.readShort());
							// Masking with 0xff reads the byte as unsigned, e.g. byte -1 becomes
							// 255.
							member.setJob(gdis.readByte() & 0xff);
							member.setJobLevel(gdis.readByte() & 0xff);
							member.setConstellation(ConstellationData.getConstellation(gdis.readByte() & 0xff));
							member.setPurview(gdis.readInt());
							member.setPurviewName(gdis.readUTF());
							// When the local player appears online with bit 0 of purview set, an
							// apply-list button is added; its constructor immediately sends its
							// own request.
							if (member.getName().equals(MapManage.role.getName())
									&& (member.getPurview() & 1) == 1)
								plate.addFunctionBtn(new ApplyListBtn());
						}
						members.addElement(member);
					}
					// Members are sorted by level before being added, so guildData receives them
					// lowest level first.
					members= sort(members);
					for (i= 0; i < members.size(); i++) {
						GuildMember m= (GuildMember) members.elementAt(i);
						guildData.addMember(m);
					} break;
				}
				finish= true;
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * 按等级排序
		 * 
		 * @param vec
		 * @return
		 */
		private Vector sort(Vector vec) {
			// Binary insertion sort, ascending by level; an equal level goes after the existing
			// ones, keeping arrival order. Example: inserting level 4 into [3,5] checks index 0
			// (4<3 false, start=1), then index 1 (4<5 true, end=0, min=true) and inserts at 1,
			// giving [3,4,5].
			Vector v= new Vector();
			if (!vec.isEmpty())
				v.addElement(vec.firstElement());
			for (int i= 1; i < vec.size(); i++) {
				GuildMember o1= (GuildMember) vec.elementAt(i);
				int start= 0, end= v.size() - 1, index= 0;
				boolean min= false;
				while (start <= end) {
					index= (start + end) >> 1;
					GuildMember o2= (GuildMember) v.elementAt(index);
					if (o1.getLevel() < o2.getLevel()) {
						end= index - 1;
						min= true;
					} else {
						start= index + 1;
						min= false;
					}
				}
				// min records whether the last comparison went left: if so the new member belongs
				// at index, otherwise just after it. Example: inserting 5 into [3,5] ends with min
				// false at index 1 and goes to 2.
				if (min)
					v.insertElementAt(vec.elementAt(i), index);
				else
					v.insertElementAt(vec.elementAt(i), index + 1);
			}
			return v;
		}
		
	};
	
	private class FunctionBtn extends LagerGlassButton {
		
		public Image getWordImage() {
			return getImage("function_icon_function.png", 5);
		}

		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			// Only a player found in the member list moves on; otherwise the click plays the sound
			// and nothing else happens.
			GuildMember m= guildData.getMemberInfo(MapManage.role.getName());
			if(m != null){
				// The guild screen removes itself before loading the next module, so the new
				// screen replaces it rather than stacking on it.
				exit();
				GameManage.loadModule(new GuildFunctionListScreen(guildData));
			}
		}
	}
	
	private class StationBtn extends LagerGlassButton {

		public Image getWordImage() {
			return getImage("function_icon_station.png", 5);
		}
		
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			exit();
			GameManage.loadModule(new GuildStationScreen());
		}
	}
	
	private class MemberBtn extends LagerGlassButton {
		
		public Image getWordImage() {
			return getImage("function_icon_member.png", 5);
		}
		
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			exit();
			GameManage.loadModule(new GuildMemberScreen(guildData));
		}
	}
	
	private class CloseBtn extends GlassButton {

		public Image getWordImage() {
			return getImage("word_close.png", 7);
		}

		public void action() {
			OutMedia.playVoice((byte) 3, 1);
			exit();
			// Resetting the flag lets the announcement open by itself again the next time the
			// guild screen loads.
			showNotice= true;
		}
		
	}
	
	private class AnnouncementBtn extends GlassButton {
		
		public Image getWordImage() {
			return getImage("word_announcement.png", 7);
		}

		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			// No exit here: the announcement opens on top, and this screen stays beneath it.
			GameManage.loadModule(new GuildAnnouncementScreen(guildData));
		}
		
	}
	
	private class IntroductionBtn extends GlassButton {

		public Image getWordImage() {
			return getImage("word_introduction.png", 7);
		}

		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			exit();
			GameManage.loadModule(new GuildIntroductionScreen(guildData, isInvite));
		}
		
	}
	
	private class ApplyListBtn extends GlassButton{
		/** 提示 */
		private ImageObject tips;
		/**
		 * 构造函数。
		 */
		public ApplyListBtn() {
			try {
				GameManage.net.addReply(new ApplyListReply());
				// Asks the invite command for type 5; the answer arrives under key 179 and only
				// decides whether the tip dot is drawn.
				GameManage.net.sendData(GameConfig.ACOM_GUILD_INVITE,(byte)5);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		public void tips(){
			tips= new ImageObject(getImage("roundtips.png", 5));
		}
		/**
		 * 绘制帮会申请列表按钮。
		 * @param g Graphics
		 */
		public void paint(Graphics g) {
			super.paint(g);
			// The dot is drawn only after ApplyListReply reports pending applications, near the
			// top-right corner of the button background.
			if(tips!= null){
				tips.position(bg.getRight()-20,
						bg.getTop()+20, 3);
				tips.paint(g);
			}
		}
		
		public Image getWordImage() {
			return getImage("word_apply.png", 7);
		}

		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			exit();
			GameManage.loadModule(new GuildApplyListScreen());
		}
		
		/**
		 * 帮会申请列表回馈。
		 */
		private class ApplyListReply implements NetReply{

			@Override
			public String getKey() {
				return String.valueOf(179);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					// The outer byte must echo request type 5 and the inner state must be 0; any
					// other combination is read and ignored, leaving no dot.
					int type = gdis.readByte();
					switch(type){
					case 5:
						int state = gdis.readByte();
						switch(state){
						case 0:
							// 当存在未处理的申请时,显示圆点
							int length = gdis.readInt();
							if(length > 0)
								tips();
							break;
						}
						break;
					}
					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}
	}
	
	private class Plate extends InfoPlate {
		private Title title;
		private Center center;
		private RightBottom rb;
		private LeftBottom lb;
		
		/**
		 * 
		 * @param height
		 */
		public Plate(int height) {
			// The plate is centred on the canvas, using half the screen width and height as its
			// centre.
			super(GameCanvas.width >> 1, GameCanvas.height >> 1, height, 3);
			// Bottom background: a 232x30 shaded image with the strip drawn at its top-left
			// corner.
			Image bottomBg = GameManage.shadeImage(232, 30);
			Graphics gBg = bottomBg.getGraphics();
			gBg.drawImage(getImage("strip7.png", 5), 0, 0, 20);
			title = new Title();
			center = new Center();
			rb = new RightBottom();
			lb = new LeftBottom();
			setTitle(title);
			setContext(center);
			setBottomContext(rb, bottomBg);
			// Visitors get no member/station/function row.
			if(!isInvite)
				setLeftBottomContext(lb);
		}
		
		public void init(GuildData data){
			title.set(data.getName());
			center.init(data);
			// The post is shown only when the player's name is in the member list.
			GuildMember self= data.getMemberInfo(MapManage.role.getName());
			if (self != null)
				rb.init(self.getPurviewName());
		}
		
		private class Center extends JObject_2{
			
			private GuildInfoComponent[] components;
			/**
			 * COL is the vertical step between rows and ROW the horizontal step between the two
			 * columns, giving a 560 by 184 area.
			 */
			private final int COL= 40, ROW= 280;
			private GuildData data;
			/**
			 * 
			 */
			public Center() {
				initialization(x, y, 2 * ROW, 4 * COL + 24, anchor);
				components = new GuildInfoComponent[8];
				components[0] = new GuildInfoComponent(
						getImage("word_title_guildmember.png", 7));
				components[1] = new GuildInfoComponent(
						getImage("word_title_guildlevel.png", 7));
				components[2] = new GuildInfoComponent(
						getImage("word_title_guildleader.png", 7));
				components[3] = new GuildInfoComponent(
						getImage("word_title_guildterritory.png", 7));
				components[4] = new GuildInfoComponent(
						getImage("word_title_guildalliance.png", 7));
				// Slots 5 and 7 have no title; they sit under the alliance and hostility slots and
				// hold a second name for each.
				components[5] = new GuildInfoComponent(null);
				components[6] = new GuildInfoComponent(
						getImage("word_title_guildhostility.png", 7));
				components[7] = new GuildInfoComponent(null);
			}
			/**
			 * 初始化
			 * @param data
			 */
			public void init(GuildData data){
				this.data= data;
				components[0].setContext(data.getMemberAmount()+"/"+data.getMemberLimit());
				components[1].setContext(String.valueOf(data.getLevel()));
				components[2].setContext(data.getLeader());
				components[3].setContext(String.valueOf(data.getAreaAmount()));
				components[4].setContext(data.getAlliance().isEmpty()? "" : ((String) data.getAlliance().firstElement()));
				// The second slot shows the last alliance, not the second one; with [A,B,C] the
				// grid shows A and C, and with only one alliance it is empty.
				components[5].setContext(data.getAlliance().size() > 1? ((String) data.getAlliance().lastElement()) : "");
				components[6].setContext(data.getHostile().isEmpty() ? "" : ((String) data.getHostile().firstElement()));
				components[7].setContext(data.getHostile().size() > 1 ? ((String) data.getHostile().lastElement()): "");
			}

			public void paint(Graphics g) {
				int i;
				for (i= 0; i < components.length; i++) {
					// Index i goes to column i/4 and row i%4, e.g. i=5 is drawn at left+280,
					// top+40.
					components[i].position(getLeft() + (i / 4) * ROW, 
							getTop() + (i % 4) * COL, 20);
					components[i].paint(g);
				}
			}
			
			public void pointerPressed(int x, int y) {
				// Only the two hostility slots react to taps; the first match wins.
				if(components[6].collideWish(x, y))
					components[6].push(true);
				else
				if(components[7].collideWish(x, y))
					components[7].push(true);
			}

			public void pointerReleased(int x, int y) {
				// A slot opens the full hostile list only when press and release land on the same
				// slot; both slots pass all hostile names.
				if(components[6].ispush() && components[6].collideWish(x, y)){
					if(data != null)
						GameManage.loadModule(new HostileListScreen(
								data.getHostile(), components[6].getMiddleX(), components[6].getMiddleY()));
				} else
				if(components[7].ispush() && components[7].collideWish(x, y)){
					if(data != null)
						GameManage.loadModule(new HostileListScreen(
								data.getHostile(), components[6].getMiddleX(), components[6].getMiddleY()));
				}
				// Both push flags are cleared on every release so a later release cannot fire a
				// stale press.
				components[6].push(false);
				components[7].push(false);
			}
			
			private class HostileListScreen extends engineModule.Module {
				/** 背景 */
				private ImageObject bg;
				/** 敌对帮会列表 */
				private JList list;
				/** 滑块 */
				private JSlipC slip;
				/** 按下 */
				private boolean push;
				/** 显示位置 */
				private int sx, sy;
				
				/**
				 * 构造函数。
				 * 
				 * @param hostile
				 *            敌对帮会
				 * @param x
				 *            显示X坐标
				 * @param y
				 *            显示Y坐标
				 */
				public HostileListScreen(Vector hostile, int x, int y) {
					// The given point becomes the top-left corner of the popup background (anchor
					// 20 in paint).
					sx= x;
					sy= y;
					Image img= (new ViewFrame(Center.this.getImage(
							"rect5.png", 5), 160, 240)).getImage();
					bg= new ImageObject(img);
					// The list is 40 narrower and 64 shorter than the 160x240 frame and is centred
					// inside it.
					list= new JList(bg.getWidth() - 40, bg.getHeight() - 64);
					list.setDelay(8);
					// The slider is five sevenths of the list height, e.g. 176 * 5 / 7 = 125 for a
					// 176-high list.
					slip= new JSlipC(list.getHeight() * 5 / 7);
					String s;
					for (int i= 0; i < hostile.size(); i++) {
						s= (String) hostile.elementAt(i);
						CString cstring= new CString(Config.FONT_20, s);
						cstring.setInsideColor(16777215);
						list.addOption(cstring);
					}
				}
				/**
				 * 绘制。
				 * 
				 * @param g
				 *            Graphics
				 */
				public void paint(Graphics g) {
					bg.position(sx, sy, 20);
					bg.paint(g);
					list.position(bg.getMiddleX(), bg.getMiddleY(), 3);
					list.paint(g);
					// The slider is positioned and updated only when there are names, since
					// firstElement() is used for its ratio.
					if (!list.isEmpty()) {
						slip.position(list.getRight() + 16, list.getMiddleY(), 3);
						slip.updataradio(list.getTop(), 
								list.firstElement().getTop(), 
								list.getTotalHeight(), list.getHeight(),
								list.getMoveHeight());
						slip.paint(g);
					}
				}

				public void pointerPressed(int x, int y) {
					if (list.collideWish(x, y))
						list.pointerPressed(x, y);
					// A press outside the frame marks the popup to close; the close happens on the
					// following release.
					if(!bg.collideWish(x, y))
						push= true;
				}

				public void pointerReleased(int x, int y) {
					// The release always reaches the list, even on the release that closes the
					// popup.
					list.pointerReleased(x, y);
					if(push){
						push= false;
						GameManage.remove(this);
					}
				}

				public void pointerDragged(int x, int y) {
					list.pointerDragged(x, y);
					// The slider timer restarts only while the list reports an actual drag.
					if (list.isDragged()) {
						slip.startTime();
					}
				}
			}
			
			private class GuildInfoComponent extends Component {
				/** 字 */
				private ImageObject word;
				/** 分割线 */
				private ImageObject line;
				/** 内容 */
				private CString context;
				
				/**
				 * Each cell is 256x28: an optional title at the left middle, a divider at the
				 * bottom-right and the value text 24 to the right of the divider's left edge.
				 */
				public GuildInfoComponent(Image title) {
					if (title != null)
						word = new ImageObject(title);
					line= new ImageObject(
							getImage("line4.png", 5));
					context= new CString(Config.FONT_20, "");
					context.setInsideColor(16777215);
					initialization(x, y, 256, 28, anchor);
				}

				/**
				 * 设置内容。
				 * 
				 * @param context
				 *            内容
				 */
				public void setContext(String context) {
					this.context.setString(context);
				}

				public void paint(Graphics g) {
					// Untitled cells (slots 5 and 7) skip the title and draw only divider and
					// value.
					if (word != null) {
						word.position(getLeft(), getMiddleY(), 6);
						word.paint(g);
					}
					line.position(getRight(), getBottom(), 40);
					line.paint(g);
					if (context != null) {
						context.position(line.getLeft() + 24,
								line.getTop() - 2, 36);
						context.paint(g);
					}
				}
			}
			
		}
		
		private class LeftBottom extends JObject_2 {
			/** 控件间隔 */
			private final int DES = 128;
			/** 按钮 */
			private Vector btns;

			public LeftBottom() {
				btns = new Vector();
				btns.addElement(new MemberBtn());
				btns.addElement(new StationBtn());
				btns.addElement(new FunctionBtn());
				int w = btns.size() * DES;
				initialization(x, y, w, 64, anchor);
			}

			public void paint(Graphics g) {
				for (int i = 0; i < btns.size(); i++) {
					JButton btn = (JButton)btns.elementAt(i);
					btn.position(getLeft() + i * DES, getMiddleY(), 6);
					btn.paint(g);
				}
			}

			public void pointerPressed(int x, int y) {
				// Only the first button under the pointer is pressed.
				for (int i = 0; i < btns.size(); i++) {
					JButton btn = (JButton)btns.elementAt(i);
					if (btn.collideWish(x, y)) {
						btn.push(true);
						break;
					}
				}
			}

			public void pointerReleased(int x, int y) {
				for (int i = 0; i < btns.size(); i++) {
					JButton btn = (JButton)btns.elementAt(i);
					// A button acts only if it was pressed and the pointer is still over it on
					// release; every button's push state is then cleared.
					if (btn.ispush() && btn.collideWish(x, y))
						btn.action();
					btn.push(false);
				}
			}

		}
		
		private class RightBottom extends JObject_2 {
			/** 字 */
			private CString post;
			private ImageObject word;

			/**
			 * 构造函数。
			 */
			public RightBottom() {
				word= new ImageObject(getImage("word_post.png", 7));
				initialization(x, y, 160, 24, anchor);
			}
			/**
			 * 初始化
			 * @param post
			 */
			public void init(String post){
				// A new text object replaces the old one on each call; until init runs, post stays
				// null and only the label is drawn.
				this.post= new CString(Config.FONT_ITALIC_22, post);
				this.post.setInsideColor(16777215);
			}

			public void paint(Graphics g) {
				word.position(getLeft(), getMiddleY(), 6);
				word.paint(g);
				if (post != null) {
					post.position(word.getRight() + 8, word.getMiddleY(), 6);
					post.paint(g);
				}
			}
		}
		
		private class Title extends JObject_2 {
			/** 文字 */
			private CString word;
			/**
			 * 构造函数。
			 */
			public Title() {
				word= new CString(Config.FONT_28, "");
				word.setInsideColor(16777215);
				// The title area is 240x32, with the name left-aligned and vertically centred.
				initialization(x, y, 240, 32, anchor);
			}
			/**
			 * 设置文字。
			 * @param guildName 名称
			 */
			private void set(String guildName){
				word.setString(guildName);
			}
			/**
			 * 绘制。
			 * @param g Graphics
			 */
			public void paint(Graphics g) {
				word.position(getLeft(), getMiddleY(), 6);
				word.paint(g);
			}
		}
		
	}

}
