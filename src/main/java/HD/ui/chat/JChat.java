/*
 * Builds the in-game chat window: a title plate, a row of channel tabs, a scrolling message panel
 * with a slider, a translucent bottom bar holding the input line and the Send and Insert buttons.
 * Every paint lays out each part relative to the plate, and the first paint resizes the panel to
 * end at the bar and, if friendchat supplied a name, opens a whisper to it. Typed text goes
 * through an Android input dialog into the shared static strinput, and items picked from a mini
 * pack are appended as bracketed names whose keys and grades are kept in chatdata. sendText packs
 * channel, filtered text, the item list and an optional whisper target into one packet.
 * World-channel sends first ask the server for a price and pass through a confirm or not-enough
 * screen.
 */
package HD.ui.chat;

import AndroidInput.AndroidInput_2;
import AndroidInput.InputAction;
import AndroidInput.NormalAndroidInput;

import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.order.ORDER_REQUEST_PRICE;
import HD.screen.ChatScreen;
import HD.screen.RequestScreen;
import HD.screen.component.MiniPack;
import HD.screen.connect.MiniPackEventConnect;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.OtherPackInfo;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.askframe.SingleRequestFrame;
import HD.ui.chat.componemt.ChatLabel;
import HD.ui.chat.componemt.ChatLabel_Comprehensive;
import HD.ui.chat.componemt.ChatLabel_Exit;
import HD.ui.chat.componemt.ChatLabel_Guild;
import HD.ui.chat.componemt.ChatLabel_Private;
import HD.ui.chat.componemt.ChatLabel_Team;
import HD.ui.chat.componemt.ChatLabel_World;
import HD.ui.chat.componemt.FunctionButton;
import HD.ui.object.ChoiceBlock;
import HD.ui.object.frame.NormalTitlePlate;

import JObject.ImageObject;
import JObject.JObject_2;

import android.widget.EditText;
import android.widget.Toast;

import engineModule.GameCanvas;

import torleNia.Brush;
import torleNia.ImageManage;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;
import main.Shield;

import map.MapManage;

import telderen.game.main.R;

import other.JSlipC;

import jalteRen.GameDataOutputStream;

import ui.OutMedia;

import ysj.main.GameActivity;

public class JChat extends JObject_2
{
	/**
	 * Whisper target shared by all instances; empty means no target, in which case sendText sends
	 * a channel-2 message on channel 1.
	 */
	private static String privatename="";//私聊的时候的名字
	/**
	 * Unsent input text, shared statically; set by readString, updatatext and insterContext, and
	 * reset to empty after each send.
	 */
	private static String strinput="";
	private ImageObject bottomground;
	private JSlipC jslip;
	
	private NormalTitlePlate plate=new NormalTitlePlate();
	private ChatPanel panel;
	private InputList inputlist;
	private LabelLayout label;
	private FunctionLayout function;
	/**
	 * Items referenced in the current text as parallel lists of bracketed name, key and grade;
	 * null until the first insert and reset to null after each send.
	 */
	private JCharData chatdata;
	
	/**
	 * Set by the first paint so the panel resize and the whisper opening happen only once.
	 */
	private boolean first;
	private Image title;
	private ImageManage im;
	
	/**
	 * Name set by friendchat before the first paint; null means the window opens on a normal tab
	 * instead of a whisper.
	 */
	private String privatefirstname;

	public JChat()
	{
		function=new FunctionLayout(plate.getTitleRight()-40,plate.getTitleBottom()-48,10);
		title=getImage("title_liaotian.png",30);
		// The ChatList passed here receives the panel's clicks on names and items; the 350 height
		// is replaced on the first paint.
		panel=new ChatPanel(plate.getTitleLeft()+40+0,plate.getTitleBottom()+10+0,870,350,Graphics.VCENTER|Graphics.HCENTER,new ChatList());
		panel.setFont(Config.FONT_24);
		label=new LabelLayout(plate.getTitleLeft()+210,plate.getTitleBottom()+6,Graphics.BOTTOM|Graphics.LEFT);
		// A black 960x74 image is passed through Brush.shadeImage to make the bar behind the input
		// line and buttons.
		Image img = Image.createImage(960,74);
		Graphics g = img.getGraphics();
		g.setColor(0x000000);
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		bottomground=new ImageObject(Brush.shadeImage(img,0xe5,0,0,0));

		// The input box is tall enough for two lines of FONT_24, each counted as its height plus
		// 2.
		inputlist=new InputList(plate.getLeft()+28,plate.getBottom()-65,680,(Config.FONT_24.getHeight()+2)*2,Graphics.TOP|Graphics.LEFT);
	}
	public void friendchat(String name)
	{
		privatefirstname = name;
	}
	
	public ChatPanel getChatPanel()
	{
		return panel;
	}
	
	public void paint(Graphics g)
	{
		plate.paint(g);
		g.drawImage(title,plate.getLeft()+10,plate.getTitleBottom()-5,Graphics.BOTTOM|Graphics.LEFT);

		// When the plate reaches past the screen bottom the bar is pinned 20 px above the screen
		// edge, so it stays visible.
		if(plate.getBottom()>GameCanvas.height)
		{
			bottomground.position(plate.getLeft(),GameCanvas.height-20,Graphics.BOTTOM|Graphics.LEFT);
		}
		else
		{
			bottomground.position(plate.getLeft(),plate.getBottom()-16,Graphics.BOTTOM|Graphics.LEFT);
		}
		// The buttons and the input line are positioned from the bar, so the bar must be
		// positioned first.
		function.position(bottomground.getRight()-30,bottomground.getMiddleY(),10);
		
		panel.position(plate.getTitleLeft()+50,plate.getTitleBottom()+10,Graphics.TOP|Graphics.LEFT);
		label.position(plate.getTitleLeft()+210,plate.getTitleBottom()-11,Graphics.BOTTOM|Graphics.LEFT);
		inputlist.position(bottomground.getLeft()+28,bottomground.getMiddleY(),Graphics.VCENTER|Graphics.LEFT);
		
		// Runs once, after the positions above are set: panel height becomes bar top minus panel
		// top, e.g. panel top 100 and bar top 560 give 460.
		if(!first)
		{
			first=true;
			int temph=bottomground.getTop()-panel.getTop();
			panel.initialization(panel.getLeft(),panel.getTop(),panel.getWidth(),temph,Graphics.TOP|Graphics.LEFT);
			
			// With a friend name, ChatList.ClickPrivate selects tab 1, stores the target and opens
			// the input dialog.
			if(privatefirstname!=null)
			{
				ChatScreen.type=1;
				panel.ClickPrivate(privatefirstname);
			}
		}
		bottomground.paint(g);
		
		// Picks the initial tab on the first call only, and only when no friend name was given.
		label.LabelFirst();
		label.paint(g);
		panel.paint(g);
		
		// Created lazily because it needs the panel height fixed by the one-time resize.
		if(jslip==null)
		{
			jslip=new JSlipC(plate.getRight()-5,plate.getTop()+32,panel.getHeight(),24);
		}
		
		jslip.position(panel.getRight()+5,panel.getTop(),Graphics.TOP|Graphics.LEFT);
		// The slider follows the panel's scroll values each frame.
		jslip.updataradio(panel.getTop(),panel.getfirstTop(),panel.getTotalHeight(),panel.getHeight(),panel.getMoveH());
		jslip.paint(g);
		function.paint(g);
		inputlist.paint(g);
	}
	
	public void pointerPressed(int x,int y)
	{
		// A press goes to the first component hit, in the order tabs, buttons, panel, input; on
		// the system channel (64) the buttons are skipped and the press falls through.
		if(label.collideWish(x,y))
		{
			label.pointerPressed(x,y);
		}
		else if(panel.getChatType()!=64&&function.collideWish(x,y))
		{
			function.pointerPressed(x,y);
		}
		else if(panel.collideWish(x,y))
		{
			if(jslip!=null)
			{
				jslip.startTime();
			}
			panel.pointerPressed(x,y);
		}
		else if(inputlist.collideWish(x,y))
		{
			inputlist.pointerPressed(x,y);
		}
	}
	
	public void pointerReleased(int x,int y)
	{
		// Every component gets the release so each can clear its pushed state even if the pointer
		// left it.
		label.pointerReleased(x,y);
		function.pointerReleased(x,y);
		panel.pointerReleased(x,y);
		inputlist.pointerReleased(x,y);
	}
	
	public void pointerDragged(int x,int y)
	{
		panel.pointerDragged(x,y);
		// Dragging inside the panel restarts the slider's timer, as a press there does.
		if(panel.collideWish(x,y)&&jslip!=null)
		{
			jslip.startTime();
		}
	}
	
	/**
	 * Adds an item to the text, at most 9 at once: at 9, entries whose name no longer appears in
	 * strinput are pruned first; if 9 remain or the key is already listed, the item is ignored.
	 * E.g. 9 items, two names deleted from the text: pruned to 7, the new one becomes the 8th.
	 */
	public void insterContext(String name,int key,byte grade)
	{
		if(chatdata==null)
		{
			chatdata=new ChatData();
		}
		
		if(chatdata.getsize()>=9)
		{
			checkChatData();
		}
		
		if(!(chatdata.getsize()>=9||chatdata.isHaveKey(key)))
		{
			//传出应该是人为插入的物品，所以
			//需要插入中括号
			String instername="["+name+"]";
			
			((ChatData)chatdata).addtext(instername);
			((ChatData)chatdata).addkey(key);
			((ChatData)chatdata).addgrade(grade);
			strinput+=instername;
			inputlist.updatatext(strinput);
		}	
	}
	
	/**
	 * Walks backwards so index removals do not shift entries not yet visited; the name is removed
	 * by value, key and grade by index.
	 */
	private void checkChatData()
	{
		if(chatdata==null)
		{
			return;
		}
		
		for(int i=chatdata.getsize()-1;i>=0;i--)
		{
			String s=chatdata.gettext(i);
			int index= strinput.indexOf(s);
			if(index<0)
			{
				((ChatData)chatdata).removekey(i);
				((ChatData)chatdata).removetext(s);
				((ChatData)chatdata).removegrade(i);
			}
		}
	}

	
	/**
	 * Does nothing on empty text. Packet: channel byte, filtered text, item count byte, then name,
	 * int key and grade byte per item, and for panel type 2 a trailing target name; sent as
	 * command -101.
	 */
	private void sendText()
	{
		if(strinput!=null&&strinput.length()!=0)
		{
			try
			{
				/*
				 1、判断当前的信息频道，有没有选择要发送的人
				 2、如果没有，就发公频
				 3、如果有，就发传音
				 */
				ByteArrayOutputStream baos=new ByteArrayOutputStream();
				GameDataOutputStream gdos=new GameDataOutputStream(baos);
				
				// Channel mapping: type 2 without a target and type 0 both send 1, every other
				// type sends itself; e.g. the comprehensive tab (0) sends on 1.
				if(panel.getChatType()==2)
				{
					if(privatename.length()==0)
					{
						gdos.writeByte(1);//频道
					}
					else
					{
						gdos.writeByte(panel.getChatType());//频道
					}
				}
				else if(panel.getChatType()==0)
				{
					gdos.writeByte(1);//频道
				}
				else
				{
					gdos.writeByte(panel.getChatType());//频道
				}
				
				String _sendtext=Shield.doFilter(strinput);
				// A null filter result becomes "*" so a string is always written.
				if(_sendtext==null)
				{
					_sendtext="*";
				}
				
				gdos.writeUTF(_sendtext);//发送的字符串
				//增加物品信息发送功能chatdata
				if(chatdata==null)
				{
					gdos.writeByte(0);
				}
				else
				{	
					// The count is a single byte; insterContext keeps it at 9 or below.
					gdos.writeByte(chatdata.getsize());
					for(int i=0;i<chatdata.getsize();i++)
					{
						gdos.writeUTF(chatdata.gettext(i));
						gdos.writeInt(chatdata.getkey(i));
						gdos.writeByte(chatdata.getgrade(i));
					}
				}
				
				if(panel.getChatType()==2)
				{
					if(privatename.length()>0)
					{
						gdos.writeUTF(privatename);//私聊时的用户名
					}
					else
					{
						// A single space is written so panel-type-2 packets always end with a name
						// field.
						gdos.writeUTF(" ");//没有私聊对象时写一个空格
					}
				}
				byte[] array = baos.toByteArray();
				baos.close();
				gdos.close();

				GameManage.net.sendData((byte)-101, array);
			} 
			catch(IOException e)
			{
				e.printStackTrace();
				chatdata=null;
			}
			
			// Runs after success and after an IOException alike, clearing the text and the item
			// list.
			strinput="";
			inputlist.updatatext(strinput);
			chatdata=null;
		}
	}
	
	public void released()
	{
		plate.clear();
		function.clear();
		panel.clear();
		label.clear();
		inputlist.clear();
	}
	
	//测试用：模拟一条带物品的聊天加入聊天面板
	private void sendTexttest()
	{
		// Builds a fixed message; each inserted name found in it is replaced by Context.WORD_MARKA
		// and names not found are dropped from chatdata before the lists are copied into a new
		// ChatData for panel.addChat.
		String sendtext="现出售现出出售现出售现出售长剑，宝，盔甲，谁要啊！";
		if(chatdata!=null)
		{
			for(int i=chatdata.getsize()-1;i>=0;i--)
			{
				String s=chatdata.gettext(i);
				int index=sendtext.indexOf(s);
				if(index>=0)
				{
					// Cuts out the name and puts the marker in its place, e.g. "sell [Sword] now"
					// with "[Sword]" at 5, length 7, gives "sell " + marker + " now".
					sendtext=sendtext.substring(0,index)+Context.WORD_MARKA+sendtext.substring(s.length()+index,sendtext.length());
				}
				else
				{
					((ChatData)chatdata).removekey(i);
					((ChatData)chatdata).removecolor(i);
					((ChatData)chatdata).removetext(s);
				}
			}
		}
		
		ChatData _chatdata=new ChatData();
		if(chatdata!=null)
		{
			for(int i=0;i<chatdata.getsize();i++)
			{
				_chatdata.addtext(chatdata.gettext(i));
				_chatdata.addkey(chatdata.getkey(i));
				// Each copied item is flagged with adddownline(true).
				_chatdata.adddownline(true);
				_chatdata.addcolor(chatdata.getcolor(i));
			}
		}
		
		ChatData chatnpc=new ChatData();
		chatnpc.addtext("教主");
		chatnpc.addkey(8765);
		chatnpc.addcolor(0xff0000);
		
		chatdata=null;
		strinput="";
		inputlist.updatatext(strinput);
		// The NPC entry carries its own name, key and colour, separate from the item list.
		panel.addChat(1,String.valueOf(Context.WORD_NPCNAMEA),sendtext,chatnpc,_chatdata);
	}
	
	//测试用：向各个频道插入测试聊天
	private void insterTexttest()
	{
		// Builds one ChatString with an NPC key and colour and one item, and marks the item in the
		// context the same way sendTexttest does.
		int type=0;
		String name="名字";
		int npckey=147;
		String context="出售长剑谁要啊！";
		ChatString c=new ChatString(type,name,context);
		c.addnpckey(npckey);
		c.addnpccolor(0x00ff00);
		
		String text="长剑";
		int key=111;
		c.addtext(text);
		c.addkey(key);
		c.addcolor(0xff0000);
		
		int i;
		for(i=c.getChatdata().getsize()-1;i>=0;i--)
		{
			String s=c.getChatdata().gettext(i);
			System.out.println("变色："+s);
			int index=context.indexOf(s);
			if(index>=0)
			{
				context=context.substring(0,index)+Context.WORD_MARKA+context.substring(s.length()+index,context.length());
			}
			else
			{
				c.getChatdata().removekey(i);
				c.getChatdata().removecolor(i);
				c.getChatdata().removetext(s);
			}
		}
		c.setContext(context);
		
		// The same ChatString object is added ten times to each of the seven ChatManage lists, so
		// all entries share one instance.
		for(i=0;i<10;i++)
		{
			ChatManage.addComprehensive(c);
			ChatManage.addWorld(c);
			ChatManage.addPublic(c);
			ChatManage.addPrivate(c);
			ChatManage.addTeam(c);
			ChatManage.addGuild(c);
			ChatManage.addArea(c);
		}
	}
	
	/**
	 * Module wrapping a one-button frame; pressing the button loads a null module through
	 * SystemRequest.action. InputList shows it when input is tapped on the system channel.
	 */
	public class SFrame extends engineModule.Module
	{
		private SystemRequest frame;
		
		public SFrame(String s,int x,int y,int anchor)
		{
			frame=new SystemRequest(s,x,y,anchor);
		}
		
		public void paint(Graphics g)
		{
			frame.paint(g);
		}
		
		public void pointerPressed(int x,int y)
		{
			frame.pointerPressed(x,y);
		}
		
		public void pointerReleased(int x,int y)
		{
			frame.pointerReleased(x,y);
		}
		
		public void end()
		{
			frame.clear();
		}
		
		public class SystemRequest extends SingleRequestFrame
		{
			public SystemRequest(String s,int x,int y,int anchor)
			{
				super(s,x,y,anchor);
			}
			
			public void action()
			{
				GameManage.loadModule(null);
			}
		}
	}
	
	/**
	 * Callbacks from the panel: a name click starts a whisper and an item click opens item info;
	 * the other callbacks do nothing.
	 */
	public class ChatList implements ChatConnect
	{
		/**
		 * Time of the last accepted input, for the 3-second throttle; it starts at 0, so the first
		 * input passes.
		 */
		long time;
		private In in=new In();
		
		public void ClickPrivate(String name)
		{
			// A null name becomes a space, so the equals call below has a non-null receiver.
			if (name==null) {
				name = " ";
			}
			
			// Clicking one's own name does nothing.
			if (!name.equals(MapManage.role.name)) {
				if (label!=null){
					// Index 1 is ChatLabel_Private, by the order LabelLayout adds tabs.
					label.selectLab(1);
				}
				// 自己不能私聊
				privatename = name;
				
				// The "to name:" prefix is rebuilt before the dialog opens, so the input line uses
				// the new target's width.
				inputlist.createprivate();
				// 先把输入框的私聊名字生成	
				in.Input();
			}
		}
		
		public void ClickNpcInfo(int key)
		{
			
		}
		
		public void ClickItemInfo(String name,int key)
		{
			GameManage.loadModule(new ItemInfoScreenData(new OtherPackInfo(name,key)));
		}
		
		public void ClickTeam()
		{
			
		}
		
		public void ClickBlack(String name)
		{
			
		}
		
		public class In extends engineModule.Module
		{
			public void Input()
			{
				// Opens the chatinput layout with a limit of 50; after handling, the topmost child
				// of GameActivity.fl is removed.
				new AndroidInput_2("请输入聊天内容！",R.layout.chatinput,R.id.chatEditText,50,new InputAction()
				{
					public void action(EditText et) {
						String s = et.getText().toString();
						s = Shield.doFilter(s);
						if (s == null) {
							inputlist.updatatext("");
						}
						if (s != null && s.length() == 0) {
							inputlist.updatatext("");
						}
						
						if (s != null && !s.equals("")) {
							readString(s, 0);
						}
						
						GameActivity.removeView(GameActivity.fl.getChildCount()-1);
					}
				});
			}
			
			public void readString(String s, int index) {
				
				// Input is accepted only if more than 3000 ms passed since the last accepted one,
				// e.g. accepted at 10000, rejected at 12000, accepted at 13001; rejected tries do
				// not reset the clock.
				if(System.currentTimeMillis()-time>3000)
				{
					strinput=s;
					inputlist.updatatext(s);
					
					time=System.currentTimeMillis();
				}
				else
				{
					MessageBox.getInstance().sendMessage("您说话太快了，坐下来喝杯茶休息下吧！");
				}
			}
		}
	}
	
	/**
	 * Buttons are laid out right to left, 95 px apart. A press marks the first button hit, and a
	 * release fires only a button still pushed and under the pointer, then clears every button's
	 * push.
	 */
	private class FunctionLayout extends JObject_2
	{
		private Vector v;
		
		public FunctionLayout(int x,int y,int anchor)
		{
			initialization(x,y,200,44,anchor);
			v=new Vector();
			
			// Send is index 0 and so rightmost; Insert sits 95 px to its left.
			add(new Function_Send(im));
			add(new Function_Insert(im));
		}
		
		private void add(FunctionButton fb)
		{
			v.addElement(fb);
		}

		public void paint(Graphics g)
		{
			for(int i=0;i<v.size();i++)
			{
				FunctionButton fb=(FunctionButton)v.elementAt(i);
				fb.position(getRight()-i*95,getMiddleY(),Graphics.VCENTER|Graphics.RIGHT);
				fb.paint(g);
			}
		}
		
		public void pointerPressed(int x,int y)
		{
			for(int i=0;i<v.size();i++)
			{
				FunctionButton f=(FunctionButton)v.elementAt(i);
				if(f.collideWish(x,y))
				{
					f.push(true);
					break;
				}
			}
		}
		
		public void pointerReleased(int x,int y)
		{
			for(int i=0;i<v.size();i++)
			{
				FunctionButton f=(FunctionButton)v.elementAt(i);
				if(f.ispush()&&f.collideWish(x,y))
				{
					f.action();
				}
				f.push(false);
			}
		}
		
		public void released()
		{
			for(int i=0;i<v.size();i++)
			{
				FunctionButton f=(FunctionButton)v.elementAt(i);
				f.clear();
			}
		}
	}
	
	/**
	 * Opens a MiniPack; confirming a prop there calls insterContext with its name, code and grade.
	 */
	public class Function_Insert extends FunctionButton
	{
		public Function_Insert(ImageManage im)
		{
			super(im);
		}
		
		protected Image getWordOn()
		{
			return getImage("word_charu.png",30);
		}
		
		protected Image getWordOff()
		{
			return null;
		}
		
		public void action()
		{
			OutMedia.playVoice((byte)4, 1);
			MiniPack m=new MiniPack();
			m.setEvent(new MiniPackEvent());
			GameManage.loadModule(m);
		}
		
		private class MiniPackEvent implements MiniPackEventConnect
		{
			public void confiremEvent(Prop p)
			{
				insterContext(p.getName(),p.getCode(),p.getGrade());
			}
			
			public void exitEvent()
			{
				
			}
		}
	}
	
	/**
	 * On the world channel (32) the price is fetched first and sending waits for confirmation;
	 * other channels send at once.
	 */
	public class Function_Send extends FunctionButton
	{
		public Function_Send(ImageManage im)
		{
			super(im);
		}
		
		protected Image getWordOn()
		{
			return getImage("word_fasong.png",30);
		}
		
		protected Image getWordOff()
		{
			return null;
		}
		
		public void action()
		{
			OutMedia.playVoice((byte)4, 1);
			if(panel.getChatType()==32)
			{
				// The reply is registered before the request so the response can be matched, and
				// the screen stays locked until it arrives.
				RequestMoneyReply reply=new RequestMoneyReply();
				GameManage.net.addReply(reply);
				
				Config.lockScreen();
				
				try
				{
					GameManage.net.sendData((byte)-6,(byte)1);
				} 
				catch(IOException e)
				{
					// If the request fails, the reply is removed and the screen unlocked, so the
					// UI is not left locked.
					e.printStackTrace();
					GameManage.net.removeReply(reply.getKey());
					Config.UnlockScreen();
				}
			}
			else
			{
				sendText();
			}
		}
		
		public class RequestMoneyReply extends ORDER_REQUEST_PRICE
		{
			/**
			 * Unlocks, then acts only on type 1: a price not above the current gold opens the
			 * confirmation, otherwise the not-enough screen.
			 */
			protected void event()
			{
				Config.UnlockScreen();
				
				if(getType()==1)
				{
					if(getGoldPrice()<=getCurrentGoldPrice())
					{
						GameManage.loadModule(new MoneyRequest(getGoldPrice()));
					}
					else
					{
						GameManage.loadModule(new NoEnoughScreen(getGoldPrice()));
					}
				}
			}
		}
		
		private class NoEnoughScreen extends engineModule.Module
		{
			private SingleRequestFrame f;
			
			public NoEnoughScreen(int money)
			{
				// The amount is placed between ¤-prefixed hex segments, the same markup getContext
				// uses.
				String context="¤ffffff您的金币不足¤F3F317"+money+"¤ffffff个，不能使用世界聊天！";
		
				f=new SingleRequestFrame(context,GameCanvas.width>>1,GameCanvas.height>>1,Graphics.VCENTER|Graphics.HCENTER)
				{
					public void action()
					{
						OutMedia.playVoice((byte)4, 1);
						GameManage.remove(NoEnoughScreen.this);
					}
				};
			}
			
			public void paint(Graphics g)
			{
				f.paint(g);
			}
			
			public void pointerPressed(int x,int y)
			{
				// Presses reach the frame only inside it, but releases always do, so its pushed
				// state clears.
				if(f.collideWish(x,y))
				{
					f.pointerPressed(x,y);
				}
			}
			
			public void pointerReleased(int x,int y)
			{
				f.pointerReleased(x,y);
			}
		}
		
		private class MoneyRequest extends RequestScreen
		{
			private int money;
			private ChoiceBlock cb;
			
			public MoneyRequest(int money)
			{
				this.money=money;
			
				cb=new ChoiceBlock();

				init(GameCanvas.width>>1,GameCanvas.height>>1,Graphics.VCENTER|Graphics.HCENTER);
			}
			
			protected String getContext()
			{
	            StringBuffer sb=new StringBuffer();
				sb.append("¤ffffff");
				sb.append("『");
				sb.append("¤ff0000");
				sb.append("世界");
				sb.append("¤ffffff");
				sb.append("』发送");
				sb.append("需消耗");
				sb.append("¤FFD700");
				sb.append(money+"金币");
				sb.append("¤ffffff");
				sb.append("确定要发送吗？");
		    	return sb.toString();
			}
			
			public void paint(Graphics g)
			{
				super.paint(g);
			}
			
			/**
			 * Removes the dialog before sending; cancel only removes it.
			 */
			protected void confirm()
			{
				GameManage.remove(this);
				sendText();
			}

			protected void cancel()
			{
				GameManage.remove(this);	
			}
		}
	}
	
	/**
	 * Six tabs, 119 px apart, in the order comprehensive, private, team, guild, world, exit; the
	 * order gives the indexes selectLab and ChatScreen.type use.
	 */
	private class LabelLayout extends JObject_2
	{
		private boolean first;
		private Vector v;
		private ChatLabel selected;
		
		public LabelLayout(int dx,int dy,int anchor)
		{
			initialization(dx,dy,800,64,anchor);
			
			v=new Vector();
			
			addLabel(new ChatLabel_Comprehensive(panel));
			addLabel(new ChatLabel_Private(panel));
			addLabel(new ChatLabel_Team(panel));
			addLabel(new ChatLabel_Guild(panel));
			addLabel(new ChatLabel_World(panel));
			
			addLabel(new ChatLabel_Exit(panel));
		}
		
		private void addLabel(ChatLabel label)
		{
			v.addElement(label);
		}
		
		public void LabelFirst()
		{
			// Runs once. Without a friend name it rebuilds the prefix, then restores tab
			// ChatScreen.type if the chat screen flag is set, or else selects the first tab.
			if(!first)
			{
				first=true;
				//没有指定私聊对象时才初始化选中的标签
				if(privatefirstname==null)
				{
					inputlist.createprivate();
					if (ChatScreen.ischatopen)
					{
						// Uses the outer field label, which refers to this same object once the
						// constructor has finished.
						label.selectLab(ChatScreen.type);
					}
					else
					{
						selected=(ChatLabel)v.firstElement();
						selected.action();
					}
				}
			}
		}
		
		public void paint(Graphics g)
		{	
			for(int i=0;i<v.size();i++)
			{
				ChatLabel cl=(ChatLabel)v.elementAt(i);
				cl.position(getLeft()+i*119,getBottom(),Graphics.BOTTOM|Graphics.LEFT);
				cl.paint(g);
			}
		}
		
		public void pointerPressed(int x,int y)
		{
			for(int i=0;i<v.size();i++)
			{
				ChatLabel l=(ChatLabel)v.elementAt(i);
				if(l.collideWish(x,y))
				{
					l.push(true);
					break;
				}
			}
		}
		
		public void pointerReleased(int x,int y)
		{
			for(int i=0;i<v.size();i++)
			{
				ChatLabel l=(ChatLabel)v.elementAt(i);
				
				if(l.ispush()&&l.collideWish(x,y))
				{
					// Switching needs a selected tab already, as LabelFirst or selectLab sets; the
					// old tab is deselected, the new one acts and its type is recorded.
					if(!l.getselect())
					{
						selected.select(false);
						selected=l;
						selected.action();
						
						labletype(selected);
					}
				}
				
				l.push(false);	
			}
		}

		private void labletype(ChatLabel selected)
		{
			// Maps panel types to tab indexes: 0 and 1 to 0, 2 to 1, 4 to 2, 8 to 3, 32 to 4; 16
			// and any other type leave ChatScreen.type unchanged.
			switch(selected.getType())
			{
				case 0:
				case 1:
				{
					ChatScreen.type=0;
					break;
				}
				case 2:
				{
					ChatScreen.type=1;
					break;
				}
				case 4:
				{
					ChatScreen.type=2;
					break;
				}
				case 8:
				{
					ChatScreen.type=3;
					break;
				}
				case 32:
				{
					ChatScreen.type=4;
					break;
				}
				case 16:
				{
					
					break;
				}
			}
		}
		
		/**
		 * index points into the label list, from 0 to 5. Selecting the label that is already
		 * selected does nothing.
		 */
		public void selectLab(int index)
		{
			// selected may still be null if this runs before LabelFirst, hence the check below.
			ChatLabel l=(ChatLabel)v.elementAt(index);
			if(!l.getselect())
			{
				if (selected!=null)
				{
					selected.select(false);
				}

				selected=l;
				selected.action();
			}
		}
		
		public void released()
		{
			for(int i=0;i<v.size();i++)
			{
				ChatLabel l=(ChatLabel)v.elementAt(i);
				l.clear();
			}
		}
	}
	
	/**
	 * Shows the channel icon and whisper prefix (TitleString) followed by the text wrapped in a
	 * CString, clipped to the box; a tap opens the input dialog except on the system channel.
	 */
	public class InputList extends JObject_2
	{
		private boolean push;
		/**
		 * Panel type seen at the last paint; -1 makes the first paint's comparison differ.
		 */
		private int inputtype=-1;
		private In in;
		private TitleString titlestring;
		private CString incs;

		public InputList(int dx,int dy,int width,int height,int anchor)
		{
			initialization(dx,dy,width,height,anchor);
			titlestring=new TitleString(dx,dy,height,Graphics.TOP|Graphics.LEFT);
			in=new In();
			incs=new CString(2,Config.FONT_24,strinput);
			incs.setInsideColor(0xffffff);
		}
		
		public void paint(Graphics g)
		{
			g.setFont(Config.FONT_24);
			titlestring.position(getLeft(),getMiddleY(),Graphics.VCENTER|Graphics.LEFT);
			titlestring.paint(g);
			
			g.setClip(getLeft(),getTop(),getWidth(),getHeight());
			g.setColor(0xffffff);
			
			//切换聊天频道时，切入或切出密语则刷新输入文本
			if(inputtype!=panel.getChatType())
			{
				// Entering or leaving the whisper channel changes the prefix width, so the text is
				// wrapped again.
				if(inputtype==2||panel.getChatType()==2)
				{
					updatatext(strinput);
				}
							
				inputtype=panel.getChatType();
			}
			
			// One line is centred vertically; more lines start at the top of the box.
			if(incs.getlineNum()<=1)
			{
				incs.position(getLeft()+titlestring.getWidth()+6,getMiddleY(),Graphics.VCENTER|Graphics.LEFT);
			}
			else
			{
				incs.position(getLeft()+titlestring.getWidth()+6,getTop(),Graphics.TOP|Graphics.LEFT);
			}

			incs.paint(g);
			
			g.setFont(GameCanvas.font);
			// Restores the default font and the full-screen clip for whatever paints next.
			g.setClip(0,0,GameCanvas.width,GameCanvas.height);
		}
		
		public void updatatext(String text)
		{	
			strinput=text;
			
			// Wrap width is box width minus prefix width minus 6, e.g. 680 - (40 + 6) = 634.
			incs.setString(text,getLeft()+titlestring.getWidth()+6,getMiddleY(),getWidth()-(titlestring.getWidth()+6),Graphics.VCENTER|Graphics.LEFT);
		}
		
		public void push(boolean _bool)
		{
			push=_bool;
		}
		
		public boolean ispush()
		{
			return push;
		}
		
		public void createprivate()
		{
			titlestring.createprivate();
		}
		
		public void pointerPressed(int x,int y)
		{
			if(collideWish(x,y))
			{
				push(true);
			}
		}
		
		public void pointerReleased(int x,int y)
		{
			if(ispush()&&collideWish(x,y))
			{
				if(panel.getChatType()!=64)
				{
					in.Input();
				}
				else
				{
					GameManage.loadModule(new SFrame("系统功能，您不能输入！",GameCanvas.width>>1,GameCanvas.height>>1,Graphics.VCENTER|Graphics.HCENTER));
				}
			}
			push(false);
		}
		
		public void released()
		{	
			titlestring.clear();
		}
		
		/**
		 * Its width w is the icon width plus, in a whisper with a target, the width of "to name:".
		 */
		public class TitleString extends JObject_2
		{
			private String headtile="";
			private Image img_icon;
			private String toprivatename="";//生成密语提示的名字
			private int chattype=-1;
			private int privatenamew;//密语姓名的长度
			private int iconw;
			
			public TitleString(int dx,int dy,int h,int anchor)
			{
				initialization(dx,dy,4,h,anchor);
			}
			
			public void paint(Graphics g)
			{
				createString();
				g.setColor(getChatColor(panel.getChatType()));
				if(img_icon != null)g.drawImage(img_icon,getLeft(),getMiddleY(),Graphics.VCENTER|Graphics.LEFT);
				// Width is reset to the icon width each paint and grows only when the whisper
				// prefix is drawn.
				this.w=iconw;

				//密语且已有私聊对象时，显示 to 名字
				
				g.setFont(Config.FONT_24);
				
				if(panel.getChatType()==2)
				{
					if(privatename.length()>0)
					{
						this.w=iconw+privatenamew;
						g.drawString(toprivatename,x+iconw+2,getMiddleY()-(Config.FONT_24.getHeight()/2)-2,Graphics.TOP|Graphics.LEFT);
					}
				}
			}
			
			public void createString()
			{
				// The icon is reloaded only when the panel type changes; getTransNumber gives the
				// number in the file name.
				if(chattype!=panel.getChatType())
				{
					img_icon=getImage("chat_icon_type_"+(int)ChatManage.getTransNumber(panel.getChatType())+".png",30);
					// The label string is computed but its length is discarded.
					getChatTypeString(panel.getChatType()).length();
					
					iconw = 0;
					if(img_icon != null)iconw=img_icon.getWidth();
					this.w=iconw+privatenamew;
					chattype=panel.getChatType();
				}
			}
			
			public void createprivate()
			{
				toprivatename="to "+privatename+":";
				
				int _length=toprivatename.length();
				privatenamew=0;
				// The prefix width is the sum of each character's FONT_24 width.
				for(byte i=0;i<_length;i++)
				{
					privatenamew+=Config.FONT_24.charWidth(toprivatename.charAt(i));
				}
			}
		}
		
		private String getChatTypeString(int chatType)
		{
			String s="";
			
			// Unlisted types give an empty string.
			switch(chatType)
			{
				case 2://私聊
				{
					s="『密语』";
					break;
				}
				case 1://近距离（同场景）
				{
					s="『普通』";
					break;
				}
				case 4://队伍
				{
					s="『队伍』";
					break;
				}
				case 32://世界（全服）
				{
					s="『世界』";
					break;
				}
				case 8://工会
				{
					s="『公会』";
					break;
				}
				case 1024://公告
				{
					s="『公告』";
					break;
				}
				case 16://区域
				{
					s="『区域』";
					break;
				}
				case 256://号角
				{
					s="『号角』";
					break;
				}
				case 64://系统
				{
					s="『系统』";
					break;
				}
			}
			
			return s;
		}
		
		private int getChatColor(int chatType)
		{
			// Unlisted types keep white.
			int i=0xffffff;
			
			switch(chatType)
			{
				case 2://私聊
				{
					i=0xBA55D3;
					break;
				}
				case 1://近距离（同场景）
				{
					i=0xffffff;
					break;
				}
				case 4://队伍
				{
					i=0x6A5ACD;
					break;
				}
				case 32://世界（全服）
				{
					i=0xFF0000;
					break;
				}
				case 8://工会
				{
					i=0x00FA9A;
					break;
				}
				case 1024://公告
				{
					i=0xFFFF00;
					break;
				}
				case 16://区域
				{
					i=0xED9121;
					break;
				}
				case 256://号角
				{
					i=0xFFCC33;
					break;
				}
				case 64://系统
				{
					i=0xFFCC33;
					break;
				}
			}
			
			return i;
		}
		
		public class In extends engineModule.Module
		{
			public void Input()
			{
				// Non-empty text pre-fills the dialog; in both branches a null or empty filter
				// result clears the text and anything else goes to readString.
				if(strinput.length()>0)
				{
					new NormalAndroidInput(strinput,"输入想要发表的内容",50,new InputAction()
					{
						
						public void action(EditText et)
						{
							String s = et.getText().toString();
							s = Shield.doFilter(s);
							if (s == null) {
								inputlist.updatatext("");
							}
							if (s != null && s.length() == 0) {
								inputlist.updatatext("");
							}
							
							if (s != null && !s.equals("")) {
								readString(s, 0);
							}
						}
					});
				}
				else
				{
					new NormalAndroidInput("输入想要发表的内容",50,new InputAction()
					{
						public void action(EditText et)
						{
							String s = et.getText().toString();
							s = Shield.doFilter(s);
							if (s == null) {
								inputlist.updatatext("");
							}
							if (s != null && s.length() == 0) {
								inputlist.updatatext("");
							}
							
							if (s != null && !s.equals("")) {
								
								readString(s, 0);
							}
						}
					});
				}
			}
			
			public void readString(String s, int index) {
				// Two exact phrases create or delete the private file test.cfg and show a toast;
				// any other text becomes the input, without the 3-second throttle ChatList.In
				// applies.
				if(s.equals("open test mode"))
				{
					try
					{
						GameActivity.activity.openFileOutput("test.cfg", GameActivity.activity.MODE_PRIVATE).close();
						Toast.makeText(GameActivity.activity, "开启测试模式", Toast.LENGTH_LONG).show();
					}
					catch (IOException e)
					{
						Toast.makeText(GameActivity.activity, "开启测试模式发生异常", Toast.LENGTH_LONG).show();
						e.printStackTrace();
					}
				}
				else if(s.equals("close test mode"))
				{
					GameActivity.activity.deleteFile("test.cfg");
					Toast.makeText(GameActivity.activity, "关闭测试模式", Toast.LENGTH_LONG).show();
				}
				else
				{
					strinput=s;
					inputlist.updatatext(s);
				}
			}
		}
	}
}
