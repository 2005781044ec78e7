/*
 * Loads two lists from the server and shows them side by side: the player's own mercenaries, and
 * the guards of the guild building identified by code. The loading overlay in later is painted
 * over both plates and blocks all pointer input until both loaders set finish. The mercenary list
 * is fetched in two steps: first a list of codes, then one info request per code, with amountMax
 * counting the replies still due. Tapping an entry opens a GuarderEventRequestScreen whose event
 * calls refresh, which rebuilds the loaders and so re-sends both requests. For guards owned by
 * other players, a tap may instead fetch full details and open a MercenaryInfoScreen.
 */
package HD.screen.guild.screen;

import HD.connect.EventConnect;
import HD.data.JobData;
import HD.data.instance.Mercenary;
import HD.data.instance.Skill;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.order.ORDER_MERCENARY_INFO;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.guild.Guarder;
import HD.screen.guild.GuarderBlock;
import HD.screen.newtype.MercenaryInfoScreen;
import HD.service.SKILL;
import HD.tool.Config;
import HD.ui.SacrificeMercenaryRect;
import HD.ui.fitting.LineTitle;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ComponentList;
import JObject.ImageObject;
import JObject.JObject_2;
import JObject.PreciseList;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;
import other.GameConfig;

/**
 * The screen state is the building code, the two plates, the two loaders and the overlay; refresh
 * swaps in fresh loaders rather than resetting the old ones.
 */
public class GuildGuardScreen extends engineModule.Module{
	
	/**
	 * Building code; written into every guard-function request and passed to each
	 * GuarderEventRequestScreen opened from here.
	 */
	private int code;
	
	private MercenaryListPlate mercenaryListPlate;
	
	private GuarderListPlate guarderListPlate;
	
	private GuarderFunctionData guarderFunctionData;
	
	private MercenaryListData mercenaryListData;
	
	/**
	 * Non-null while either loader is still waiting; painted last so it covers the plates, and
	 * every pointer handler returns early while it is set.
	 */
	private Later later;
	
	/**
	 * The plates are built before the loaders because creating a loader sends its request at once,
	 * and the replies call init on the plates.
	 */
	public GuildGuardScreen(int code)
	{
		this.code	=	code;
		
		mercenaryListPlate	=	new MercenaryListPlate();
		
		guarderListPlate	=	new GuarderListPlate();
		
		mercenaryListData	=	new MercenaryListData();
		
		guarderFunctionData	=	new GuarderFunctionData();
		
		later		=	new Later();
	}
	
	/**
	 * Draws the plates, then the overlay, and only then runs logic, so the overlay is cleared
	 * after the frame in which both loaders have reported finish.
	 */
	public void paint(Graphics g)
	{
		//家族佣兵列表版块
		mercenaryListPlate.paint(g);
		
		//家族护卫列表版块
		guarderListPlate.paint(g);
		
		if(later!=null)
		{
			later.paint(g);
		}
		
		logic();
	}
	
	/**
	 * The overlay is dropped only when both finish flags are true; until a loader sets its flag,
	 * input stays blocked.
	 */
	private void logic()
	{
		if(later!=null)
		{
			if(mercenaryListData!=null&&mercenaryListData.finish&&guarderFunctionData!=null&&guarderFunctionData.finish)
			{
				later	=	null;
			}
		}
	}
	
	/**
	 * Called from the event of a request screen. Restores the overlay, empties both lists, and
	 * replaces both loaders, whose constructors re-register their replies and re-send both
	 * requests, so finish flags from the old loaders no longer count.
	 */
	private void refresh()
	{
		later	=	new Later();
		
		mercenaryListPlate.reset();
		
		guarderListPlate.reset();
		
		mercenaryListData		=	new MercenaryListData();
		
		guarderFunctionData		=	new GuarderFunctionData();
	}
	
	/**
	 * Two-step load of the player's mercenaries: the list reply gives a count and codes, and each
	 * code is then asked for separately. mercenaries collects Guarder copies built from the info
	 * replies, and amountMax holds the number of replies still expected.
	 */
	private class MercenaryListData
	{
		private Vector mercenaries;
		
		private int amountMax;
		
		private SKILL lib;
		
		public boolean finish;
		
		public MercenaryListData()
		{
			mercenaries		=	new Vector();
			
			lib		=	new SKILL();
			
			// The info handler is registered before the list is requested, so it is already in
			// place when the per-mercenary replies come back.
			GameManage.net.addReply(new MercenaryInfoReply());

			try
			{
				GameManage.net.addReply(new MercenaryListReply());

				GameManage.net.sendData(GameConfig.ACOM_MERCENARYLIST);
			}
			catch (IOException e)
			{

				e.printStackTrace();
			}
		}
		
		private void sendMercenaryInfo(int code)
		{
			ORDER_MERCENARY_INFO.send(code);
		}
		
		/**
		 * Handles replies under key 151; it only collects codes and sends the follow-up info
		 * requests, so nothing here reaches the plate.
		 */
		private class MercenaryListReply implements NetReply
		{
			public MercenaryListReply()
			{
			
			}

			public String getKey()
			{
				return String.valueOf(151);
			}

			/**
			 * Layout: one byte that is read and discarded, a count byte, then per entry a battle
			 * flag, code, name, level, job name, a byte-prefixed array of action ints, and four
			 * shorts for hp, max hp, mp and max mp.
			 */
			public void readData(ByteArrayInputStream bais)
			{
				GameDataInputStream in;

				try
				{
					in = new GameDataInputStream(bais);
					
					Vector listedMercenaries		=	new Vector();
					
					in.readByte();

					// This count also serves as the outstanding-reply counter that
					// MercenaryInfoReply decrements: three entries lead to three info requests,
					// and the counter reaches 0 on the third reply.
					amountMax = in.readByte();

					for(int i=0;i<amountMax;i++)
					{
						Guarder m	=	new Guarder();
						
						m.battle(in.readByte() == 1);// 是否出战

						m.setCode(in.readInt());// code
						
						m.setName(in.readUTF());// 名字

						m.setLevel(in.readByte());// 等级

						m.setJob(JobData.getJobType(in.readUTF()));
						
						// The length byte is read first and sizes the array; that many ints
						// follow.
						int[] actionData	=	new int[in.readByte()];
						
						for(int j=0;j<actionData.length;j++)
						{
							actionData[j]	=	in.readInt();
						}
						
						m.setActionData(actionData);

						m.setHp(in.readShort());// 生命

						m.setMaxhp(in.readShort());// 最大生命

						m.setMp(in.readShort());// 魔法

						m.setMaxmp(in.readShort());// 最大魔法
						
						listedMercenaries.addElement(m);
					}

					in.close();
					
					// With a count of zero no info request is sent, so no info reply will ever set
					// finish; it is set here instead, and the plate is left empty.
					if(amountMax>0)
					{
						for(int i=0;i<listedMercenaries.size();i++)
						{
							Guarder m	=	(Guarder)listedMercenaries.elementAt(i);
							
							sendMercenaryInfo(m.getCode());
						}
					}
					else
					{
						finish	=	true;
					}
					

				}
				catch (IOException e)
				{
					e.printStackTrace();
				}

				// The handler is removed after each reply whether or not parsing succeeded; a new
				// handler is registered only when a loader is rebuilt.
				GameManage.net.removeReply(getKey());
				
			}

		}
		
		/**
		 * Receives each mercenary already parsed by ORDER_MERCENARY_INFO and wraps it in a
		 * Guarder.
		 */
		private class MercenaryInfoReply extends ORDER_MERCENARY_INFO
		{
			public void event(Mercenary m) {
				
				MercenaryListData.this.mercenaries.addElement(new Guarder(m));
				
				MercenaryListData.this.amountMax--;
				
				// The plate is filled once, on the last expected reply. With amountMax 2, the
				// first reply brings it to 1, the second to 0, and at that point both entries are
				// handed to init and the handler is removed.
				if(MercenaryListData.this.amountMax<=0)
				{
					GuildGuardScreen.this.mercenaryListPlate.init(MercenaryListData.this.mercenaries);
					
					MercenaryListData.this.finish	=	true;
					
					GameManage.net.removeReply(getKey());
				}
			}
		}

	}
	
	/**
	 * Requests the guard list of the building code with sub-command 3. guarders holds every guard
	 * returned, and myGuarders holds the subset whose master name equals the current role's name.
	 */
	private class GuarderFunctionData
	{
		public boolean finish;
		
		public Vector guarders;
		
		public Vector myGuarders;
		
		public GuarderFunctionData()
		{
			guarders	=	new Vector();
			
			myGuarders	=	new Vector();
			
			try
			{
				GameManage.net.addReply(new GuarderFunctionReply());
				
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream out = new GameDataOutputStream(baos);

				// The first byte selects the sub-operation, and the reply echoes it back as its
				// first byte; this list uses 3, while the detail request in GuarderList uses 4.
				out.writeByte(3);
				
				out.writeInt(code);
				
				// The bytes are copied out before the streams are closed.
				byte[] array = baos.toByteArray();
				baos.close();
				out.close();

				GameManage.net.sendData(GameConfig.ACOM_GUARD_FUNCTION, array);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
		private class GuarderFunctionReply implements NetReply
		{
			public GuarderFunctionReply()
			{
			
			}

			public String getKey()
			{
				return String.valueOf(232);
			}

			public void readData(ByteArrayInputStream bais)
			{
				GameDataInputStream in;

				// The handler removes itself before parsing, so only one reply is taken per
				// request.
				GameManage.net.removeReply(getKey());

				try
				{
					in = new GameDataInputStream(bais);

					// t echoes the sub-command and state is the result: 0 carries the list, and
					// values 1 to 4 select a message.
					int t = in.readByte();
					int state = in.readByte();

					switch (t)
					{
						case 3:// 护卫列表
						
							switch (state)
							{
							case 0:
								
								// The guard count is read as an int here, while the mercenary list
								// uses a byte count.
								int size	=	in.readInt();
								
								for(int i=0;i<size;i++)
								{
									Guarder p	=	new Guarder();
									
									p.setCode(in.readInt());//code
									
									p.setName(in.readUTF());//名字
									
									p.setJob(in.readByte());//职业

									p.setMaster(in.readUTF());//主人名
									
									int[] actionData	=	new int[in.readByte()];
									
									for(int j=0;j<actionData.length;j++)
									{
										actionData[j]	=	in.readInt();
									}
									
									p.setActionData(actionData);

									// Masking with 0xff reads the level byte as unsigned, so a raw
									// byte of -56 gives level 200.
									p.setLevel(in.readByte()&0xff);//等级

									p.setRebornTime(in.readLong());
									
									guarders.addElement(p);
									
									// Ownership is decided by comparing master name strings; an
									// owned guard is the same object in both vectors.
									if(p.getMaster().equals(MapManage.role.getName()))
									{
										myGuarders.addElement(p);
									}
								}
								
								guarderListPlate.init(guarders,myGuarders);
								
								break;
							// On any non-zero state a message is shown and the lists stay empty;
							// finish is still set after the switch, so the overlay lifts.
							case 1:
								MessageBox.getInstance().sendMessage("没有公会建筑");
								break;
							case 2:
								MessageBox.getInstance().sendMessage("建筑物没有该功能");
								break;
							case 3:
								MessageBox.getInstance().sendMessage("不是自己公会的建筑");
								break;
							case 4:
								MessageBox.getInstance().sendMessage("没有公会");

							}
							break;

					}

					in.close();

					finish	=	true;
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}

		}
	}
	
	/**
	 * Removes this module from GameManage; it is reached through the close button.
	 */
	private void exit()
	{
		GameManage.remove(this);
	}
	
	/**
	 * A press goes only to the plate it hits. Release and drag events go to both plates, so a
	 * gesture that started in one plate still ends there.
	 */
	public void pointerPressed(int x, int y) {
		if(later==null)
		{
			if(mercenaryListPlate.collideWish(x, y))
			{
				mercenaryListPlate.pointerPressed(x, y);
			}
			else if(guarderListPlate.collideWish(x, y))
			{
				guarderListPlate.pointerPressed(x, y);
			}
		}
	}

	public void pointerReleased(int x, int y) {
		if(later==null)
		{
			mercenaryListPlate.pointerReleased(x, y);

			guarderListPlate.pointerReleased(x, y);
		}
	}
	
	public void pointerDragged(int x, int y) {
		if(later==null)
		{
			mercenaryListPlate.pointerDragged(x, y);

			guarderListPlate.pointerDragged(x, y);
		}
	}
	
	/**
	 * Clears both plates; the null checks allow this to be called even if construction did not
	 * finish.
	 */
	public void end()
	{
		if(mercenaryListPlate!=null){ mercenaryListPlate.clear(); }
		
		if(guarderListPlate!=null){ guarderListPlate.clear(); }
	}
	
	/**
	 * Plate listing the player's mercenaries as rows, with a close button. Tapping a row opens a
	 * request screen with a mode argument of 0.
	 */
	private class MercenaryListPlate extends InfoPlate
	{
		private Center center;
		
		public MercenaryListPlate()
		{
			super(GameCanvas.width-8,GameCanvas.height>>1,411,GameCanvas.height-72,10);
			
			super.setLine(getImage("line2.png", 5));
			
			super.setContext(center=new Center(getWidth()-64,getHeight()-92));
			
			super.setTitle(new ImageObject(getImage("word_title_mercenay_list.png", 7)));
			
			super.addFunctionBtn(new CancelBtn());
		}
		
		public void init(Vector v)
		{
			center.init(v);
		}
		
		public void reset()
		{
			center.reset();
		}
		
		private class Center extends JObject_2
		{
			private List list;
			
			private Image bg;
			
			public Center(int w,int h)
			{
				initialization(x, y, w, h, anchor);
				
				list	=	new List(w,h);
				
				// One background image, 4 pixels narrower than the list and 72 high, is built once
				// and shared by every row.
				bg		=	new ViewFrame(getImage("r.png",5),list.getWidth()-4,72).getImage();
			}
			
			/**
			 * Adds one SacrificeMercenaryRect per Guarder, in the order of the vector; reset must
			 * run first, or the rows are appended after the old ones.
			 */
			public void init(Vector v)
			{
				SacrificeMercenaryRect rect;
				
				for(int i=0;i<v.size();i++)
				{
					Guarder m	=	(Guarder)v.elementAt(i);
					
					rect	=	new SacrificeMercenaryRect(bg);
					
					rect.createRole(m);
					
					list.addOption(rect);
				}
			}
			
			public void reset()
			{
				list.removeAllElements();
			}
			
			public void paint(Graphics g)
			{
				// The list is re-centred on this component every frame, so it follows any move of
				// the plate.
				list.position(getMiddleX(), getMiddleY(), 3);
				
				list.paint(g);
			}
			
			public void pointerPressed(int x, int y)
			{
				if(list.collideWish(x, y))
				{
					list.pointerPressed(x, y);
				}
			}
			
			public void pointerReleased(int x, int y)
			{
				list.pointerReleased(x, y);
			}
			
			public void pointerDragged(int x, int y)
			{
				list.pointerDragged(x, y);
			}
			
			/**
			 * Scrolling list that tells a tap from a drag: selected holds the pressed row, and
			 * slip is the scroll indicator drawn to the right of the list.
			 */
			private class List extends PreciseList
			{
				private SacrificeMercenaryRect selected;
				
				private JSlipC slip;
				
				public List(int w,int h)
				{
					super(w,h);
					
					slip	=	new JSlipC(getHeight()-24);
				}
				
				public void paint(Graphics g)
				{
					super.paint(g);
					
					if(!isEmpty())
					{
						slip.position(getRight()+8, getMiddleY(), 6);
						
						// The indicator is fed the list top, the first row's top, the total
						// content height, the visible height and the scroll offset; this is
						// skipped when the list is empty, because firstElement would have no row
						// to return.
						slip.updataradio(getTop(), firstElement().getTop(), getTotalHeight(), getHeight(),getMoveHeight());

						slip.paint(g);
					}
				}
				
				public SacrificeMercenaryRect getSelected()
				{
					return selected;
				}
				
				/**
				 * Opens the request screen with the building code, the row's Guarder and mode 0;
				 * once that screen fires its event, refresh reloads both lists.
				 */
				private void action(SacrificeMercenaryRect r)
				{
					GuarderEventRequestScreen screen	=	new GuarderEventRequestScreen(GuildGuardScreen.this.code,(Guarder)r.getData(),0);
					
					screen.setEvent(new EventConnect()
					{
						public void action() {
							GuildGuardScreen.this.refresh();
						}
					});
					
					GameManage.loadModule(screen);
				}
				
				/**
				 * A row is marked as pressed only when isDragged() is true after the base handler
				 * has run.
				 */
				public void pointerPressed(int x, int y)
				{
					super.pointerPressed(x, y);
					
					if(isDragged())
					{
						SacrificeMercenaryRect rect=(SacrificeMercenaryRect)getObject(x, y);
						
						if(rect!=null)
						{
							rect.push(true);
							
							selected	=	rect;
						}
					}
				}
				
				/**
				 * A tap fires only if the release stays within the drag threshold, the selected
				 * row is still pushed and the pointer is still over it; sound 4 plays first, and
				 * rows without data play the sound but open nothing. The row's push state is
				 * cleared either way.
				 */
				public void pointerReleased(int x,int y)
				{
					super.pointerReleased(x, y);
					
					if(!overDraggedHeight(y)&&selected!=null)
					{
						if(selected.ispush()&&selected.collideWish(x, y))
						{
							OutMedia.playVoice((byte)4, 1);
							
							if(selected.getData()!=null)
							{
								action(selected);
							}
							
						}
						
						selected.push(false);
					}
				}
				
				/**
				 * Moving past the drag threshold un-pushes the selected row, so the release that
				 * follows does not count as a tap.
				 */
				public void pointerDragged(int x,int y)
				{
					super.pointerDragged(x, y);
					
					if(overDraggedHeight(y)&&selected!=null)
					{
						selected.push(false);
					}
					
					if(isDragged())
					{
						slip.startTime();
					}
				}
			}
			
			protected void released()
			{
				if(list!=null){ list.clear(); }
			}

		}
		
		private class CancelBtn extends GlassButton
		{

			public Image getWordImage() {
				return getImage("word_close.png", 7);
			}

			/**
			 * Plays sound 3 and closes the whole screen.
			 */
			public void action() {
				OutMedia.playVoice((byte)3, 1);
				GuildGuardScreen.this.exit();
			}
			
		}
	}
	
	/**
	 * Guard tile drawn by GuarderBlock from its on and off frames, with an optional word image
	 * drawn 12 pixels in from the left and 8 pixels down from the top.
	 */
	private class GuarderRect extends GuarderBlock
	{
		private ImageObject word;
		
		public GuarderRect(Image on,Image off)
		{
			super(on,off);
		}
		
		public void paint(Graphics g)
		{
			super.paint(g);
			
			if(word!=null)
			{
				word.position(getLeft()+12, getTop()+8, 3);
				
				word.paint(g);
			}
		}
	}
	
	/**
	 * Plate with two stacked lists: the player's own guards on top and all of the building's
	 * guards below.
	 */
	private class GuarderListPlate extends InfoPlate
	{
		private Center center;
		
		public GuarderListPlate()
		{
			super(8,GameCanvas.height>>1,548,GameCanvas.height-72,6);
			
			super.setLine(getImage("line9.png", 5));
			
			super.setTitle(new ImageObject(getImage("word_title_guarder_list.png", 7)));
			
			super.setContext(center=new Center(getWidth()-32,getHeight()-96));

		}
		
		public void init(Vector guarders,Vector myGuarders)
		{
			center.init(guarders,myGuarders);
		}
		
		public void reset()
		{
			center.reset();
		}
		
		private class Center extends JObject_2
		{			
			private LineTitle myMercenaryTitle;
			
			private MyMercenaryList myMercenaryList;
			
			private LineTitle guarderTitle;
			
			private GuarderList guarderList;
			
			public Center(int w,int h)
			{
				initialization(x, y, w, h, anchor);
				
				myMercenaryTitle	=	new LineTitle(getImage("line9.png", 5),18);
				
				myMercenaryTitle.setTitle(new ImageObject(getImage("word_mer_list.png", 7)));
				
				myMercenaryList		=	new MyMercenaryList(getWidth()-8,104);
				
				guarderTitle		=	new LineTitle(getImage("line9.png", 5),18);
				
				guarderTitle.setTitle(new ImageObject(getImage("word_guarder_list.png", 7)));
				
				guarderList			=	new GuarderList(getWidth()-8,192);
			}
			
			public void init(Vector guarders,Vector myGuarders)
			{
				myMercenaryList.init(myGuarders);
				
				guarderList.init(guarders);
			}
			
			public void reset()
			{
				myMercenaryList.removeAllElements();
				
				guarderList.removeAllElements();
			}
			
			/**
			 * Each part is placed from the bottom of the part above it: title, own list, a
			 * 20-pixel gap, the second title, then the full list. A change in one height shifts
			 * everything below it.
			 */
			public void paint(Graphics g)
			{
				myMercenaryTitle.position(getMiddleX(), getTop()+8, 17);
				
				myMercenaryTitle.paint(g);
				
				myMercenaryList.position(myMercenaryTitle.getMiddleX(), myMercenaryTitle.getBottom(),17);
				
				myMercenaryList.paint(g);
				
				guarderTitle.position(myMercenaryList.getMiddleX(), myMercenaryList.getBottom()+20, 17);
				
				guarderTitle.paint(g);
				
				guarderList.position(guarderTitle.getMiddleX(), guarderTitle.getBottom(), 17);
				
				guarderList.paint(g);
			}
			
			public void pointerPressed(int x, int y) {
				if(myMercenaryList.collideWish(x, y))
				{
					myMercenaryList.pointerPressed(x, y);
				}
				else if(guarderList.collideWish(x, y))
				{
					guarderList.pointerPressed(x, y);
				}
			}
			
			public void pointerReleased(int x, int y) {
				myMercenaryList.pointerReleased(x, y);
				
				guarderList.pointerReleased(x, y);
			}
			
			public void pointerDragged(int x, int y) {
				myMercenaryList.pointerDragged(x, y);
				
				guarderList.pointerDragged(x, y);
			}
			
			/**
			 * Tile list of guards; tapping a tile opens a request screen with mode 1. GuarderList
			 * reuses everything here and replaces only action.
			 */
			private class MyMercenaryList extends ComponentList
			{
				private GuarderRect selected;
				
				private JSlipC slip;
				
				public MyMercenaryList(int w,int h)
				{
					super(w,h);
					
					slip	=	new JSlipC(getHeight()*6/7);
				}
				
				public void init(Vector v)
				{
					Guarder m;
					
					GuarderRect gb;
					
					Image on,off;
					
					// The on and off frames, 124 by 104, are built once for each init call and
					// shared by every tile.
					on	=	new ViewFrame(getImage("rect15.png", 5),124,104).getImage();
					
					off	=	new ViewFrame(getImage("rect13.png", 5),124,104).getImage();
					
					for(int i=0;i<v.size();i++)
					{
						m	=	(Guarder)v.elementAt(i);
						
						gb	=	new GuarderRect(on,off);
						
						gb.add(m);
						
						addOption(gb);
					}
				}
				
				public GuarderRect getSelected()
				{
					return selected;
				}
				
				public void paint(Graphics g)
				{
					super.paint(g);

					if(!isEmpty())
					{
						slip.position(getRight()+4, getMiddleY(), 3);
						
						slip.updataradio(getTop(), firstElement().getTop(), getTotalHeight(), getHeight(),getMoveHeight());

						slip.paint(g);
					}
				}
				
				protected void action(GuarderRect gb)
				{
					GuarderEventRequestScreen screen	=	new GuarderEventRequestScreen(GuildGuardScreen.this.code,(Guarder)gb.getData(),1);
					
					screen.setEvent(new EventConnect(){
						public void action() {
							GuildGuardScreen.this.refresh();
						}	
					});
					
					GameManage.loadModule(screen);
				}
				
				/**
				 * Marks the first tile that contains the point; unlike the mercenary list, this
				 * does not depend on the drag state.
				 */
				public void pointerPressed(int x, int y) {
					super.pointerPressed(x, y);
					
					for(int i=0;i<size();i++)
					{
						GuarderRect gb=(GuarderRect)elementAt(i);
						
						if(gb.collideWish(x, y))
						{
							gb.push(true);
							
							selected	=	gb;
							
							break;
						}
					}
				}
				
				/**
				 * Fires action only when the pressed tile is still pushed and under the release
				 * point, then clears its push state.
				 */
				public void pointerReleased(int x, int y) {
					
					super.pointerReleased(x, y);
					
					if(selected!=null)
					{
						if(selected.ispush()&&selected.collideWish(x, y))
						{
							action(selected);
						}
						
						selected.push(false);
					}
				}
				
				public void pointerDragged(int x, int y) {

					
					super.pointerDragged(x, y);
					
					if(isDragged())
					{
						slip.startTime();
					}
					
					// Passing the drag threshold un-pushes the tile and also clears selected, so
					// nothing is left to act on at release.
					if(overDraggedHeight(y))
					{
						if(selected!=null)
						{
							selected.push(false);
							
							selected	=	null;
						}
					}
				}
			}
			
			/**
			 * The same tile list, filled with every guard of the building; only the tap action
			 * differs.
			 */
			private class GuarderList extends MyMercenaryList
			{
				public GuarderList(int w,int h)
				{
					super(w,h);
				}
				
				protected void action(GuarderRect gb)
				{
					// If the role has a union whose competence has bit 0x40 set, a request screen
					// opens with mode 2. Otherwise the guard's full details are requested with
					// sub-command 4 and shown.
					if(MapManage.role.getUnion()!=null&&(MapManage.role.getUnion().getCompetence()&0x40)>0)
					{
						//请求录用佣兵事件屏幕
						GuarderEventRequestScreen screen	=	new GuarderEventRequestScreen(GuildGuardScreen.this.code,(Guarder)gb.getData(),2);
						
						screen.setEvent(new EventConnect()
						{
							public void action() {
								GuildGuardScreen.this.refresh();
							}
						});
						
						GameManage.loadModule(screen);
					}
					else
					{
						// The screen stays locked until GuarderInfoReply answers and unlocks it.
						Config.lockScreen();
						
						try
						{
							GameManage.net.addReply(new GuarderInfoReply());
							
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							GameDataOutputStream out = new GameDataOutputStream(baos);

							// Payload: sub-command 4, then the building code, then the tapped
							// guard's code.
							out.writeByte(4);
							
							out.writeInt(GuildGuardScreen.this.code);
							
							out.writeInt(gb.getData().getCode());
							
							byte[] array = baos.toByteArray();
							baos.close();
							out.close();

							GameManage.net.sendData(GameConfig.ACOM_GUARD_FUNCTION, array);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
					
				}
			}
			
			/**
			 * Parses the detail reply for one guard and opens it in a MercenaryInfoScreen; it uses
			 * the same key, 232, as the guard-list reply.
			 */
			private class GuarderInfoReply implements NetReply
			{
				public GuarderInfoReply()
				{
				
				}

				public String getKey()
				{
					return String.valueOf(232);
				}

				public void readData(ByteArrayInputStream bais)
				{
					GameDataInputStream in;

					// Removing the handler and unlocking come before parsing, so the screen is
					// unlocked even if the read below throws.
					GameManage.net.removeReply(getKey());
					
					//解除锁屏
					Config.UnlockScreen();

					try
					{
						in = new GameDataInputStream(bais);

						int t = in.readByte();
						int state = in.readByte();

						switch (t)
						{
						case 4:
							switch(state)
							{
							case 0:
								
								Guarder m	=	new Guarder();
								
								m.setCode(in.readInt());
								
								m.setMaster(in.readUTF());

								m.setTeamName(in.readUTF());
								
								m.setRebornTime(in.readLong());
								
								m.setId(in.readInt());
								
								// The boss flag is set for ids from 10000 to 14999: 12000 gives
								// true, 15000 gives false.
								m.boss(m.getId()>=10000&&m.getId()<15000);
								
								m.setName(in.readUTF());
								
								int[] actionData	=	new int[in.readByte()];
								
								for(int j=0;j<actionData.length;j++)
								{
									actionData[j]	=	in.readInt();
								}
								
								m.setActionData(actionData);
								
								m.setStr(in.readShort());

								m.setCon(in.readShort());

								m.setSpi(in.readShort());

								m.setWis(in.readShort());

								m.setAgi(in.readShort());

								m.setLuk(in.readShort());

								m.setConstellation(in.readUTF()); // 星座

								m.setJob(JobData.getJobType(in.readUTF()));// 职业

								m.setType(in.readByte()); // 护卫类型

								m.setLevel(in.readByte()); // 护卫等级

								m.setExp(in.readInt()); // 经验

								m.setNextexp(in.readInt()); // 到下一级所需经验

								m.setHp(in.readShort()); // 生命

								m.setMaxhp(in.readShort()); // 最大生命

								m.setMp(in.readShort()); // 魔法

								m.setMaxmp(in.readShort()); // 最大魔法

								m.setAtk(in.readShort()); // 攻击

								m.setDef(in.readShort()); // 防御

								m.setMag(in.readShort()); // 魔力

								m.setInv(in.readShort()); // 魔防

								// 战斗效果
								m.setHit(in.readShort()); // 命中

								m.setAvo(in.readShort()); // 回避

								m.setRat(in.readShort()); // 爆率
								
								// These stats arrive as ints and are cast to short, so values
								// above 32767 wrap; 40000 becomes -25536.
								m.setLoa((short) in.readInt()); // 负重

								m.setPar((short) in.readInt()); // 格挡

								m.setCtk((short) in.readInt()); // 暴击

								m.setSwi((short) in.readInt());

								m.setFoc((short) in.readInt());

								m.setMed((short) in.readInt());

								m.setSna((short) in.readInt());

								m.setCom((short) in.readInt());

								m.setEve((short) in.readInt());
								
								// Skill count byte. Each skill carries an id, name, level, icon
								// and type, and its study level is fixed at 1 on this path.
								int length	=	in.readByte();
								
								Skill skill;
								
								for(int i=0;i<length;i++)
								{
									skill	=	new Skill();
									
									skill.setId(in.readShort());
									
									skill.setName(in.readUTF());
									
									skill.setLevel(in.readByte());
									
									skill.setIcon(in.readShort());
									
									skill.setType(in.readByte());
									
									skill.setStudyLevel((short)1);
									
									m.addSkill(skill);
								}
								

								// 成长值
								m.setGrowthStr(in.readShort()); // 力量成长值

								m.setGrowthCon(in.readShort()); // 体质成长值

								m.setGrowthSpi(in.readShort()); // 根性成长值

								m.setGrowthWis(in.readShort()); // 智力成长值

								m.setGrowthAgi(in.readShort()); // 敏捷成长值

								m.setGrowthLuk(in.readShort()); // 幸运成长值

								m.setLoyalty(in.readByte()); // 忠诚

								// 五行
								m.setWater(in.readInt()); // 水

								m.setFire(in.readInt()); // 火

								m.setWind(in.readInt()); // 风

								m.setSoil(in.readInt()); // 土

								// The parsed guard opens in its own screen; the guard lists here
								// are not changed.
								GameManage.loadModule(new MercenaryInfoScreen(m));
								
								break;
							case 1:
								MessageBox.getInstance().sendMessage("没有公会建筑");
								break;
							case 2:
								MessageBox.getInstance().sendMessage("建筑物没有该功能");
								break;
							case 3:
								MessageBox.getInstance().sendMessage("不是自己公会的建筑");
								break;
							case 4:
								MessageBox.getInstance().sendMessage("您还没有公会");
								break;
							case 5:
								MessageBox.getInstance().sendMessage("佣兵对象不存在");
								break;
								// Any other state shows a generic error message.
								default:
									
									MessageBox.getInstance().sendMessage("查看守卫信息发生未知错误");
									
									break;
							}
						}

						in.close();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}

			}
		}

	}
	
}
