/*
 * Runs an equipment attribute-reset workflow: pick a weapon or armour piece, view its current
 * attributes and costs, trigger a reset, then accept or reject the rolled result. On construction
 * the screen requests the player's pack, and pointer input stays blocked until PackReply fills
 * list and clears later. Picking an item sends two requests: one to EquipmentUpdateInfoArea.init,
 * which fills the left attribute list, and Reply.send7, whose answer sets the costs in BtnArea.
 * Each of the three action buttons either opens a Request confirmation dialog or, if its checkbox
 * is ticked, sends directly. A successful result fills the right list and opens
 * DefineQuenchScreen, whose confirm sends sub-command 10 and, on success, reloads the left list.
 */
package HD.screen.furnace.screen;

import HD.data.ItemData;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.effect.ScienceLightEffect;
import HD.layout.Component;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.newhand.Arrow;
import HD.order.ORDER_PACK;
import HD.screen.RequestScreen;
import HD.screen.component.ButtonArea;
import HD.screen.component.GlassButton;
import HD.screen.component.LagerGlassButton;
import HD.screen.connect.MiniPackEventConnect;
import HD.screen.connect.Screen;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.service.ASSETS;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.SendStream;
import HD.ui.ExplainScreen;
import HD.ui.ItemListModule;
import HD.ui.PropDescribe;
import HD.ui.describe.propdata.OrnamentDescribe;
import HD.ui.fitting.GemPrice;
import HD.ui.object.ChoiceBlock;
import HD.ui.object.button.menubtn.BlackButton;
import HD.ui.object.viewframe.LinearFrame;
import HD.ui.object.viewframe.ViewFrame;
import HD.ui.pack.CompItem;
import HD.ui.pack.ItemBlock;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject_2;
import JObject.ViewClipObject;

import engineModule.GameCanvas;
import engineModule.Module;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;
import other.GameConfig;

/** 装备精炼界面类
 */
public class OrnamentResetScreen extends JObject_2 implements Screen
{
	/**
	 * Shared with the workshop screen: its current equipment seeds Context on construction and is
	 * replaced whenever the player picks a new item.
	 */
	private WorkshopBaseScreen baseScreen;
	
	private Image title;
	private Context context;
	private ButtonArea btnArea;
	/**
	 * Candidates for the item picker. Only PackReply fills it, with the pack's weapon and armour
	 * entries.
	 */
	private Vector<Prop> list;
	/**
	 * While non-null, the pointer handlers ignore all input and paint draws it. PackReply sets it
	 * to null once the pack data has been read, which unlocks the screen.
	 */
	private Later later;
	
	public OrnamentResetScreen(WorkshopBaseScreen baseScreen,int x,int y,int w,int h,int anchor)
	{
		initialization(x, y, w, h, anchor);
		
		this.baseScreen = baseScreen;
		// Registered before Context is built, because Context's constructor may already send a
		// sub-command 7 request, and this handler reads the answer and writes into context.
		GameManage.net.addReply(new Reply());
		title = getImage("screen_title_quench_larger.png", 5);
		context = new Context();
		btnArea = new ButtonArea();
		btnArea.addButton(new ExplainBtn());
		list = new Vector<Prop>();
		later = new Later();
		// PackReply is registered before the pack-info request goes out so that the answer has a
		// receiver. If sending throws, later stays non-null and input remains blocked.
		GameManage.net.addReply(new PackReply());
		try
		{
			GameManage.net.sendData(GameConfig.ACOM_PACKINFO);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	public void paint(Graphics g)
	{
		// Anchor 0x3 is the standard lcdui HCENTER|VCENTER, so the title image is centred on that
		// point.
		g.drawImage(title, getLeft()+128, getTop()+54, 0x3);
		// Children are positioned on every frame before painting, so the layout follows any move
		// of this screen.
		context.position(getMiddleX(), getTop()+116, 0x11);
		context.paint(g);
		btnArea.position(getRight()-16, getTop()+96, 0x28);
		btnArea.paint(g);
		if(later!=null){
			later.paint(g);
		}
	}



	public void pointerPressed(int x, int y)
	{
		// Presses are ignored until the pack list has loaded. Only the first child hit receives
		// the press.
		if(later==null){
			if(context.collideWish(x, y))
			{
				context.pointerPressed(x, y);
			}
			else if(btnArea.collideWish(x, y))
			{
				btnArea.pointerPressed(x, y);
			}
		}
	}



	public void pointerReleased(int x, int y)
	{
		if(later==null){
			context.pointerReleased(x, y);
			btnArea.pointerReleased(x, y);
		}
	}



	public void pointerDragged(int x, int y)
	{
		if(later==null){
			context.pointerDragged(x, y);
			btnArea.pointerDragged(x, y);
		}
	}


	public boolean finish()
	{
		return true;
	}

	/**
	 * Holds the three panels: the chosen item, the before/after attribute lists and the action
	 * buttons. It routes pointer events among them.
	 */
	private class Context extends JObject_2
	{
		private EquipmentArea equipmentArea;
		private EquipmentUpdateInfoArea equipmentUpdateInfoArea;
		private BtnArea btnArea;
	
		public Context()
		{
			initialization(x, y, 904, 320, anchor);
			equipmentArea = new EquipmentArea();
			equipmentUpdateInfoArea = new EquipmentUpdateInfoArea();
			btnArea = new BtnArea();
			
			// Restores the item already chosen in the workshop, if any, and immediately requests
			// both its attributes and its costs.
			Equipment e = baseScreen.getEquipment();
			if(e!=null)
			{
				equipmentArea.add(e);
				equipmentUpdateInfoArea.init(e);
				// Reply's send methods only write and send a message, so a fresh instance serves
				// as a sender. The answer is read by the handler registered in the outer
				// constructor.
				new Reply().send7(e.getCode());
			}
		}



		public void paint(Graphics g)
		{
			equipmentArea.position(getLeft(), getTop(), 0x14);
			equipmentArea.paint(g);
			equipmentUpdateInfoArea.position(getRight(), getTop(), 0x18);
			equipmentUpdateInfoArea.paint(g);
			btnArea.position(getLeft(), getTop()+92, 0x14);
			btnArea.paint(g);
		}
		
		/**
		 * A press goes only to the first panel hit, tested in this order, so overlapping bounds
		 * favour equipmentArea.
		 */
		public void pointerPressed(int x, int y)
		{
			if(equipmentArea.collideWish(x, y))
			{
				equipmentArea.pointerPressed(x, y);
			}
			else if(btnArea.collideWish(x, y))
			{
				btnArea.pointerPressed(x, y);
			}
			else if(equipmentUpdateInfoArea.collideWish(x, y))
			{
				equipmentUpdateInfoArea.pointerPressed(x, y);
			}
		}

		/**
		 * Releases and drags reach every panel, so a press that moves off its control still clears
		 * its pushed state.
		 */
		public void pointerReleased(int x, int y)
		{
			equipmentArea.pointerReleased(x, y);
			btnArea.pointerReleased(x, y);
			equipmentUpdateInfoArea.pointerReleased(x, y);
		}

		public void pointerDragged(int x, int y)
		{
			equipmentArea.pointerDragged(x, y);
			btnArea.pointerDragged(x, y);
			equipmentUpdateInfoArea.pointerDragged(x, y);
		}

		/**
		 * Shows the chosen item slot with its name and level. Tapping the slot opens the item
		 * picker.
		 */
		private class EquipmentArea extends JObject_2
		{
			private Block equip;
			private ImageObject line;
			private CString name;
			private CString level;
			private ImageObject bg;
			
			public EquipmentArea()
			{
				// The slot shows the title image above it and the grey "点击" text while it holds no
				// item.
				equip = new Block(getImage("word_title_equipment.png", 7));
				CString c = new CString(Config.FONT_16,"点击");
				c.setInsideColor(0x00c0c0c0);
				equip.setMid(c);
				line = new ImageObject(getImage("line7.png", 5));
				name = new CString(Config.FONT_BLOD_ITALIC_20, "名称：");
				name.setInsideColor(0x00ffffff);
				level = new CString(Config.FONT_16BLODIT, "装备等级：");
				level.setInsideColor(0x00ffffff);
				// The background is a 272x96 frame built from strip3, but the area's own height is
				// 80, so the background overhangs it around the centre.
				bg = new ImageObject(new ViewFrame(getImage("strip3.png", 5),272,96).getImage());
				initialization(x, y, bg.getWidth(), 80, anchor);
			}
			
			public void add(Equipment e)
			{
				equip.add(e);
				// The '¤' marker followed by the colour returned by getLevelColor for the item's
				// type and grade is placed in front of the name.
				name.setString("名称："+"¤"+ItemData.getLevelColor(e.getType(), e.getGrade())+e.getName());
				level.setString("装备等级："+e.getLevel());
			}

			public void paint(Graphics g)
			{
				bg.position(getMiddleX(), getMiddleY(), 0x3);
				bg.paint(g);
				equip.position(getLeft()+16, getTop(), 0x14);
				equip.paint(g);
				// Level is anchored to the slot's bottom-right, and name sits 8px above level, so
				// both move with the slot.
				level.position(equip.getRight()+8, equip.getBottom(), 0x24);
				level.paint(g);
				name.position(level.getLeft(), level.getTop()-8, 0x24);
				name.paint(g);
				line.position(getMiddleX(), equip.getBottom()+12, 0x11);
				line.paint(g);
			}
		

			public void pointerPressed(int x, int y)
			{
				if(equip.collideWish(x, y))
				{
					equip.push(true);
				}
			}

			/**
			 * Acts only when the press started on the slot and also ends on it. The pushed flag is
			 * cleared afterwards in every case.
			 */
			public void pointerReleased(int x, int y)
			{
				if(equip.ispush())
				{
					if(equip.collideWish(x, y))
					{
						// Picker callback. Non-Equipment props are ignored. For equipment, it
						// updates the slot, stores the item in baseScreen, reloads its attributes
						// and requests new costs, in that order.
						MiniPackEventConnect event = new MiniPackEventConnect()
						{
							public void confiremEvent(Prop p)
							{
								if(p instanceof Equipment)
								{
									Equipment e = (Equipment)p;
									equipmentArea.add(e);
									baseScreen.setEquipment(e);
									equipmentUpdateInfoArea.init(e);
									new Reply().send7(e.getCode());
								}
							}

							public void exitEvent()
							{
								
							}	
						};
						
						// Reachable only after later was cleared, so list already holds what
						// PackReply collected. An empty list opens an empty picker.
						ItemListModule itemListModule = new ItemListModule("选择需要淬炼的装备",list);
						itemListModule.setEvent(event);
						GameManage.loadModule(itemListModule);
				
					}	
				}
				equip.push(false);
			}

			public void pointerDragged(int x, int y)
			{
				
			}
		}
		
		
		/**
		 * Two side-by-side scrolling lists: left holds the item's current attributes from message
		 * 75, right holds the rolled result from sub-commands 8 and 9.
		 */
		private class EquipmentUpdateInfoArea extends JObject_2
		{
			/**
			 * Placeholder texts drawn over the list backgrounds when the item has no attributes at
			 * all. Null means nothing is drawn.
			 */
			private CString eRight;
			private CString eleft;
			
			
			private ViewClipObject bg;
			private ImageObject titleBg;
			private ImageObject leftTitleWord;
			private ImageObject rightTitleWord;
			private JList left;
			private JSlipC leftSlip;


			private JList right;
			private JSlipC rightSlip;
			private Arrow arrow;
			public EquipmentUpdateInfoArea()
			{
				initialization(x, y, 584,  128+200, anchor);
				bg = new ViewClipObject(getImage("rect14.png", 5),264,getHeight()-32);
				LinearFrame lf = new LinearFrame(getImage("rect9.png", 5),160);
				titleBg = new ImageObject(lf.getImage());
				leftTitleWord = new ImageObject(getImage("word_title_value.png", 7));
				rightTitleWord = new ImageObject(getImage("word_title_result.png", 7));
				left = new JList(bg.getWidth()-40, bg.getHeight()-48);
				left.setDelay(4);
				// Worked sizes: bg is 264 wide and 328-32=296 high, so each list is 224x248, and
				// the scrollbar length is 248*5/7 = 177 with integer division.
				leftSlip = new JSlipC(((left.getHeight()*5)/7));
				right = new JList(bg.getWidth()-40, bg.getHeight()-48);
				right.setDelay(4);
				rightSlip = new JSlipC(((right.getHeight()*5)/7));
				arrow = new Arrow();
			}
			
			/**
			 * Clears both lists and placeholders, then asks the server for this item's attributes
			 * via message 75. The reply refills only the left list, so the right list stays empty
			 * until a new roll arrives.
			 */
			public void init(Equipment e)
			{
				eleft=null;
				eRight = null;
				left.removeAllElements();
				right.removeAllElements();
				// A one-shot handler under key "75". It is added before the request is sent so the
				// answer cannot arrive without a reader.
				GameManage.net.addReply(new NetReply()
				{
					public String getKey()
					{
						return String.valueOf(75);
					}
		
					public void readData(ByteArrayInputStream bais)
					{
						// The handler removes itself before parsing, so a later init registers a
						// fresh one rather than stacking handlers.
						GameManage.net.removeReply(getKey());
						try
						{
							GameDataInputStream gdis = new GameDataInputStream(bais);
							byte type = gdis.readByte();
							switch(type)
							{
							case 1:
								byte state = gdis.readByte();
								switch(state)
								{
								case 0:
									left.removeAllElements();
									// Attributes carrying a skill are skipped. If every attribute
									// has a skill, left stays empty without the placeholder text,
									// and all three action buttons then do nothing.
									PropDescribe pd = new PropDescribe(gdis,0);
									for (int i = 0; i < pd.ornaments.size(); i++)
									{
										OrnamentDescribe od = (OrnamentDescribe)pd.ornaments.elementAt(i);
										if(od.skill==null)
										{
											left.addOption(od.getObject(left.getWidth()));
										}
									}
									
									// Only a list with no attributes at all shows "没有任何属性" on the
									// left and "不可淬炼" on the right.
									if(pd.ornaments.isEmpty())
									{
										eleft = new CString(Config.FONT_16, "没有任何属性");
										eleft.setInsideColor(0x00c0c0c0);
										eRight =new CString(Config.FONT_16, "不可淬炼");
										eRight.setInsideColor(0x00c0c0c0);
										
									}
									break;
									
								case 1:
									MessageBox.getInstance().sendMessage("物品信息错误");
									break;
								}
								break;
							}
							gdis.close();
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
						// Unlocks the screen even when parsing threw or the type/state was
						// unrecognised.
						Config.UnlockScreen();
					}
					
				});
				
				try
				{
					// Request body: sub-type byte 1 followed by the item code as an int, sent as
					// message 75.
					SendStream stream = new SendStream();
					GameDataOutputStream gdos = stream.getGdos();
					gdos.writeByte(1);
					gdos.writeInt(e.getCode());
					stream.send((byte)75);
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
			}
			
		
			/**
			 * The same bg and titleBg objects are drawn twice: first at the bottom-left for the
			 * current values, then moved to the bottom-right for the result.
			 */
			public void paint(Graphics g)
			{
				bg.position(getLeft(), getBottom(), 0x24);
				bg.paint(g);
				titleBg.position(bg.getLeft(), bg.getTop()-2, 0x24);
				titleBg.paint(g);
				leftTitleWord.position(titleBg.getLeft()+24, titleBg.getMiddleY(), 0x6);
				leftTitleWord.paint(g);
				left.position(bg.getMiddleX(), bg.getMiddleY(), 0x3);
				left.paint(g);
				// The scrollbar is fed the first row's top and the list's scroll metrics, so it is
				// drawn only when the list has rows.
				if(!left.isEmpty())
				{
					leftSlip.position(left.getRight()+8, left.getMiddleY(), 0x3);
					leftSlip.updataradio(left.getTop(), left.firstElement().getTop(), 
						left.getTotalHeight(), left.getHeight(), left.getMoveHeight());
					leftSlip.paint(g);
				}
				if(eleft!=null){
					eleft.position(bg.getMiddleX(),bg.getMiddleY(),0x3);
					eleft.paint(g);
				}
				
				// The arrow is drawn twice at the middle, once just above and once just below the
				// background's centre line.
				arrow.position(getMiddleX(), bg.getMiddleY()-4, 0x21);
				arrow.paint(g);
				arrow.position(getMiddleX(), bg.getMiddleY()+4, 0x11);
				arrow.paint(g);
				
				bg.position(getRight(), getBottom(), 0x28);
				bg.paint(g);
				titleBg.position(bg.getLeft(), bg.getTop()-2, 0x24);
				titleBg.paint(g);
				rightTitleWord.position(titleBg.getLeft()+24, titleBg.getMiddleY(), 0x6);
				rightTitleWord.paint(g);
				right.position(bg.getMiddleX(), bg.getMiddleY(), 0x3);
				right.paint(g);
				if(!right.isEmpty())
				{
					rightSlip.position(right.getRight()+8, right.getMiddleY(), 0x3);
					rightSlip.updataradio(right.getTop(), right.firstElement().getTop(), 
						right.getTotalHeight(), right.getHeight(), right.getMoveHeight());
					rightSlip.paint(g);
				}
				
				if(eRight!=null){
					eRight.position(bg.getMiddleX(), bg.getMiddleY(),0x3);
					eRight.paint(g);
				}
				
				
			}
			
	
			public void pointerPressed(int x, int y)
			{
				left.pointerPressed(x, y);
				right.pointerPressed(x, y);
			}

			public void pointerReleased(int x, int y)
			{
				left.pointerReleased(x, y);
				right.pointerReleased(x, y);
			}

			/**
			 * A drag on either list restarts that list's scrollbar timer.
			 */
			public void pointerDragged(int x, int y)
			{
				left.pointerDragged(x, y);
				if(left.isDragged())
				{
					leftSlip.startTime();	
				}
				right.pointerDragged(x, y);
				if(right.isDragged())
				{
					rightSlip.startTime();	
				}
			}
		}
		

		/**
		 * Three rows, each with an action button, its cost text, a "不在提醒" label and a checkbox. A
		 * ticked checkbox skips the confirmation dialog for that action.
		 */
		private class BtnArea extends JObject_2
		{
			/**
			 * Gem costs for reform and quench. They stay 0 until the sub-command 7 reply calls
			 * init.
			 */
			private int changeGem;
			private int upGem;
			
			/**
			 * Cleared by DefineQuenchScreen while it is open, so the result prompt draws in place
			 * of these rows.
			 */
			public boolean show = true;
			
			private ViewClipObject bg;
			
			private TypeBtn typebtn;
			private ValueBtn1 valuebtn1;
			private ValueBtn2 valuebtn2;
			
			private GemPrice changeGemPrice;
			private GemPrice upGemPrice;
			private CString stoneString;
			private CString never;
			
			private ChoiceBlock cb1;
			private ChoiceBlock cb2;
			private ChoiceBlock cb3;
			public BtnArea()
			{
				
				initialization(x, y, 280, 240, anchor);
				// One 280x72 frame is reused for all three rows. paint moves it to the top, the
				// middle and the bottom of the 240-high area.
				bg = new ViewClipObject(getImage("frame3.png", 5), getWidth(), 72);
				typebtn = new TypeBtn();
				valuebtn1 = new ValueBtn1();
				valuebtn2 = new ValueBtn2();
				changeGemPrice = new GemPrice(0);
				upGemPrice = new GemPrice(0);
				stoneString = new CString(Config.FONT_18, "");
				stoneString.setInsideColor(0x00ffffff);
				never = new CString(Config.FONT_16, "不在提醒");
				never.setInsideColor(0x00c0c0c0);
				
				cb1 = new ChoiceBlock(28, 28);
				cb2 = new ChoiceBlock(28, 28);
				cb3 = new ChoiceBlock(28, 28);
			}
			
			/**
			 * Called from the sub-command 7 reply. It stores the two costs used by the dialogs and
			 * shows them. The stone row text is set only here, so it is empty before the reply
			 * arrives.
			 */
			public void init(int changeGem,int upGem)
			{
				this.changeGem = changeGem;
				this.upGem = upGem;
				changeGemPrice.setPrice(changeGem);
				upGemPrice.setPrice(upGem);
				stoneString.setString("使用【圣光之石】");
			}
			
			/**
			 * The single never label is repositioned and painted once per row, beside each
			 * checkbox.
			 */
			public void paint(Graphics g)
			{
				if(show){
				bg.position(getMiddleX(), getTop(), 0x11);
				bg.paint(g);
				typebtn.position(bg.getLeft()+24, bg.getMiddleY(), 0x6);
				typebtn.paint(g);
				changeGemPrice.position(typebtn.getRight()+8, typebtn.getMiddleY()-4, 0x24);
				changeGemPrice.paint(g);
				never.position(typebtn.getRight()+8, typebtn.getMiddleY()+4, 0x14);
				never.paint(g);
				cb1.position(never.getRight()+8, never.getMiddleY(), 0x6);
				cb1.paint(g);
				
				bg.position(getMiddleX(), getMiddleY(), 0x3);
				bg.paint(g);
				valuebtn1.position(bg.getLeft()+24, bg.getMiddleY(), 0x6);
				valuebtn1.paint(g);
				upGemPrice.position(valuebtn1.getRight()+8, valuebtn1.getMiddleY()-4, 0x24);
				upGemPrice.paint(g);
				never.position(valuebtn1.getRight()+8, valuebtn1.getMiddleY()+4, 0x14);
				never.paint(g);
				cb2.position(never.getRight()+8, never.getMiddleY(), 0x6);
				cb2.paint(g);
				
				bg.position(getMiddleX(), getBottom(), 0x21);
				bg.paint(g);
				valuebtn2.position(bg.getLeft()+24, bg.getMiddleY(), 0x6);
				valuebtn2.paint(g);
				stoneString.position(valuebtn2.getRight()+8, valuebtn2.getMiddleY()-4, 0x24);
				stoneString.paint(g);
				never.position(valuebtn2.getRight()+8, valuebtn2.getMiddleY()+4, 0x14);
				never.paint(g);
				cb3.position(never.getRight()+8, never.getMiddleY(), 0x6);
				cb3.paint(g);
				}
			}
		
			public void pointerPressed(int x, int y)
			{
				if(typebtn.collideWish(x, y))
				{
					typebtn.push(true);
				}
				else if(valuebtn1.collideWish(x, y))
				{
					valuebtn1.push(true);
				}
				else if(valuebtn2.collideWish(x, y))
				{
					valuebtn2.push(true);
				}
				else if(cb1.collideWish(x, y))
				{
					cb1.push(true);
				}
				else if(cb2.collideWish(x, y))
				{
					cb2.push(true);
				}
				else if(cb3.collideWish(x, y))
				{
					cb3.push(true);
				}
			}

			/**
			 * Only the first control that is both pushed and under the pointer acts. All six
			 * pushed flags are then cleared, so a press dragged off its control does nothing.
			 */
			public void pointerReleased(int x, int y)
			{
				if(typebtn.ispush()&&typebtn.collideWish(x, y))
				{
					typebtn.action();
				}
				else if(valuebtn1.ispush()&&valuebtn1.collideWish(x, y))
				{
					valuebtn1.action();
				}
				else if(valuebtn2.ispush()&&valuebtn2.collideWish(x, y))
				{
					valuebtn2.action();
				}
				else if(cb1.ispush()&&cb1.collideWish(x, y))
				{
					// Toggles the checkbox. The action buttons read hasSelected to decide whether
					// to skip the dialog.
					cb1.select(cb1.hasSelected()?false:true);
				}
				else if(cb2.ispush()&&cb2.collideWish(x, y))
				{
					cb2.select(cb2.hasSelected()?false:true);
				}
				else if(cb3.ispush()&&cb3.collideWish(x, y))
				{
					cb3.select(cb3.hasSelected()?false:true);
				}
				typebtn.push(false);
				valuebtn1.push(false);
				valuebtn2.push(false);
				cb1.push(false);
				cb2.push(false);
				cb3.push(false);
			}
		
			
			/**
			 * Reform button: resets the attribute types for the stored changeGem cost.
			 */
			private class TypeBtn extends LagerGlassButton
			{
				private ScienceLightEffect effect;
				public TypeBtn()
				{
					effect = new ScienceLightEffect();
				}

				public Image getWordImage()
				{
					return getImage("function_icon_reform.png", 5);
				}
				public void paint(Graphics g)
				{
					effect.position(getMiddleX()-32, getMiddleY(), 0x3);
					effect.paint(g);
					super.paint(g);
				}

				public void action()
				{
					OutMedia.playVoice((byte)4,1);
					// Does nothing until the left list has rows and the slot holds an item.
					if(!equipmentUpdateInfoArea.left.isEmpty()){
						Equipment e = (Equipment)equipmentArea.equip.getProp();
						if(e!=null)
						{
							// Unticked: opens a confirm dialog quoting changeGem. Ticked: sends
							// sub-command 8 at once.
							if(!cb1.hasSelected()){
								GameManage.loadModule(new Request(0,changeGem,e.getCode()));
							}else{
								new Request().sendReform(e.getCode());
							}
							
						}
					}
				}
			}
			
			private class ValueBtn1 extends LagerGlassButton
			{
				private ScienceLightEffect effect;
				public ValueBtn1()
				{
					effect = new ScienceLightEffect();
				}

				public Image getWordImage()
				{
					return getImage("function_icon_quench.png", 5);
				}
				public void paint(Graphics g)
				{
					effect.position(getMiddleX()-32, getMiddleY(), 0x3);
					effect.paint(g);
					super.paint(g);
				}

				/**
				 * Gem quench: a dialog with upGem when cb2 is unticked, otherwise sub-command 9
				 * sent directly with stone flag 0.
				 */
				public void action()
				{
					OutMedia.playVoice((byte)4,1);
					if(!equipmentUpdateInfoArea.left.isEmpty()){
						Equipment e = (Equipment)equipmentArea.equip.getProp();
						if(e!=null)
						{
							if(!cb2.hasSelected()){
								GameManage.loadModule(new Request(1,upGem,e.getCode()));
							}else{
								new Request().sendGemQuench(e.getCode());
							}
						}
					}
				}
			}
			
			
			private class ValueBtn2 extends LagerGlassButton
			{
				private ScienceLightEffect effect;
				public ValueBtn2()
				{
					effect = new ScienceLightEffect();
				}

				public Image getWordImage()
				{
					return getImage("function_icon_quench.png", 5);
				}
				public void paint(Graphics g)
				{
					effect.position(getMiddleX()-32, getMiddleY(), 0x3);
					effect.paint(g);
					super.paint(g);
				}

				public void action()
				{
					OutMedia.playVoice((byte)4,1);
					if(!equipmentUpdateInfoArea.left.isEmpty()){
						Equipment e = (Equipment)equipmentArea.equip.getProp();
						if(e!=null)
						{
							if(!cb3.hasSelected()){
								// The stone quench dialog quotes one stone rather than gems, so
								// its price argument is 0. Confirming sends sub-command 9 with
								// stone flag 1.
								GameManage.loadModule(new Request(2,0,e.getCode()));
							}else{
								new Request().sendStoneQuench(e.getCode());
							}
						}
					}
				}
			}
		}
	}
	
	
	/**
	 * Item slot wrapper around ItemBlock that adds a title over its top edge and placeholder
	 * content while it is empty. Its pushed state is the ItemBlock's.
	 */
	private class Block extends Component
	{
		protected CompItem ci;
		protected JObject_2 mid;
		
		protected ItemBlock ib;
		protected ImageObject title;
		
		public Block()
		{
			this(null);
		}
		
		public Block(Image title)
		{
			ib = new ItemBlock();
			this.title = new ImageObject(title);
			initialization(x, y, ib.getWidth(), ib.getHeight(), anchor);
		}
		
		public void setMid(JObject_2 mid)
		{
			this.mid = mid;
		}
		
		/**
		 * Each call builds a new CompItem and adds it to the ItemBlock. getProp then reads the
		 * prop back from the ItemBlock.
		 */
		public void add(Prop prop)
		{
			ci = new CompItem(prop);
			ib.add(ci);
		}
		
		public Prop getProp()
		{
			return ib.getProp();
		}

		/**
		 * When the slot is pushed, title and mid are offset by 1px right and down to give a
		 * pressed look.
		 */
		public void paint(Graphics g)
		{
			ib.position(getMiddleX(), getMiddleY(), 0x3);
			ib.paint(g);
			if(title!=null)
			{
				if(ib.ispush())
				{
					title.position(ib.getMiddleX()+1, ib.getTop()+1, 0x3);
				}
				else
				{
					title.position(ib.getMiddleX(), ib.getTop(), 0x3);
				}
				title.paint(g);
			}
			
			// The placeholder is drawn only while no item has been added through this Block.
			if(ci==null)
			{
				if(mid!=null)
				{
					if(ib.ispush())
					{
						mid.position(ib.getMiddleX()+1, ib.getMiddleY()+1, 0x3);
					}
					else
					{
						mid.position(ib.getMiddleX(), ib.getMiddleY(), 0x3);
					}
					mid.paint(g);
				}
			}
		}

		public void push(boolean push)
		{
			ib.push(push);
		}

		public boolean ispush()
		{
			return ib.ispush();
		}
	}
	
	private interface EquipmentEvent
	{
		public void action(Equipment e);
	}
	
	/**
	 * Handles message 0x7c answers for sub-commands 7 to 10. Every send method locks the screen
	 * first, and readData unlocks it after any answer.
	 */
	private class Reply implements NetReply
	{

		public String getKey()
		{
			return String.valueOf(0x7c);
		}
		
		public void send7(int keyCode)
		{
			// The lock is released only in readData. If sending throws an IOException, nothing
			// here unlocks the screen.
			Config.lockScreen();
			try
			{
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				gdos.writeByte(7);
				gdos.writeInt(keyCode);
				ss.send(GameConfig.ACOM_STRENGTHEN);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		
		public void send8(int equipmentCode)
		{
			Config.lockScreen();
			try
			{
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				gdos.writeByte(8);
				gdos.writeInt(equipmentCode);
				ss.send(GameConfig.ACOM_STRENGTHEN);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		
		/**
		 * Shared by both quench variants: the stone flag is written as one byte after the item
		 * code, 0 for the gem payment and 1 for the stone.
		 */
		public void send9(int equipmentCode,int useStone)
		{
			Config.lockScreen();
			try
			{
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				gdos.writeByte(9);
				gdos.writeInt(equipmentCode);
				gdos.writeByte(useStone);
				ss.send(GameConfig.ACOM_STRENGTHEN);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}

		public void send10(int equipmentCode)
		{
			Config.lockScreen();
			try
			{
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				gdos.writeByte(10);
				gdos.writeInt(equipmentCode);
				ss.send(GameConfig.ACOM_STRENGTHEN);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		
		/**
		 * The first byte selects the sub-command and the second its status. Status 0 means
		 * success, and other values show a message or the not-enough-gem screen.
		 */
		public void readData(ByteArrayInputStream bais)
		{
			try
			{
				GameDataInputStream gdis = new GameDataInputStream(bais);
				byte type = gdis.readByte();
				switch(type)
				{
				case 7:
					byte state = gdis.readByte();
					switch(state)
					{
					case 0:
						// Two ints in order, the reform cost then the quench cost, matching
						// BtnArea.init's parameters.
						int changeGem = gdis.readInt();
						int upGem = gdis.readInt();
						context.btnArea.init(changeGem, upGem);
						break;
					case 1:
						MessageBox.getInstance().sendMessage("道具不存在");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("只有装备可以精粹");
						break;
					}
					break;
				case 8:
					state = gdis.readByte();
					switch(state)
					{
					case 0:
						ASSETS.REFRESH();
						JList list = context.equipmentUpdateInfoArea.right;
						list.removeAllElements();
						// The result count is a single signed byte, so at most 127 attributes are
						// read into the right list before the accept prompt opens.
						byte length = gdis.readByte();
						for (int i = 0; i < length; i++)
						{
							OrnamentDescribe od = new OrnamentDescribe();
							od.read(gdis);
							list.addOption(od.getObject(list.getWidth()));
						}
						// The rolled result is shown beside the current values, and
						// DefineQuenchScreen asks whether to keep it.
						GameManage.loadModule(new DefineQuenchScreen());
						break;
					case 1:
						MessageBox.getInstance().sendMessage("道具不存在");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("只有装备可以改造");
						break;
					case 3:
						MessageBox.getInstance().sendMessage("该物品不可改造");
						break;
					case 4:
						GameManage.loadModule(new NotEnoughGemScreen(1));
						break;
					case 5:
						MessageBox.getInstance().sendMessage("改造失败");
						break;
					default:
						MessageBox.getInstance().sendMessage("未知错误");
					}
					break;
				case 9:
					state = gdis.readByte();
					switch(state)
					{
					case 0:
						ASSETS.REFRESH();
						JList list = context.equipmentUpdateInfoArea.right;
						list.removeAllElements();
						byte length = gdis.readByte();
						for (int i = 0; i < length; i++)
						{
							OrnamentDescribe od = new OrnamentDescribe();
							od.read(gdis);
							list.addOption(od.getObject(list.getWidth()));
						}
						GameManage.loadModule(new DefineQuenchScreen());
						break;
					case 1:
						MessageBox.getInstance().sendMessage("道具不存在");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("只有装备可以淬炼");
						break;
					case 3:
						MessageBox.getInstance().sendMessage("该物品不可淬炼");
						break;
					case 4:
						GameManage.loadModule(new NotEnoughGemScreen(1));
						break;
					case 5:
						MessageBox.getInstance().sendMessage("淬炼失败");
						break;
					default:
						MessageBox.getInstance().sendMessage("未知错误");
					}
					break;
				case 10:
					state = gdis.readByte();
					switch(state)
					{
					case 0:
						// Sub-command 10 succeeded, so the current item's attributes are
						// re-requested and the left list shows the accepted values.
						Equipment e = (Equipment) context.equipmentArea.equip.getProp();
						if(e!=null){
							context.equipmentUpdateInfoArea.init(e);
						}
						break;
					case 1:
						MessageBox.getInstance().sendMessage("圣光之石不足");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("只有装备可以淬炼");
						break;
					case 3:
						MessageBox.getInstance().sendMessage("该物品不可淬炼");
						break;
					default:
						MessageBox.getInstance().sendMessage("未知错误");
					}
					break;
				}
				gdis.close();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			// Reached after success, failure and exceptions alike, so each send7 to send10 lock is
			// paired with this unlock.
			Config.UnlockScreen();
		}
		
	}
	
	/**
	 * Confirmation dialog for the three actions, centred on the canvas. The no-argument form is
	 * only used to call its send helpers directly.
	 */
	private class Request extends RequestScreen
	{
		private int type;
		private int equipmentCode;
		private String s;
		private int useStone;
		public Request(){}
		/**
		 * Type selects the text and payload. Example: Request(1, 30, code) shows "淬炼武器需消耗"
		 * followed by "30宝石" with useStone 0, and confirm sends send9(code, 0).
		 */
		public Request(int type,int price,int equipmentCode)
		{
			this.type = type;
			this.equipmentCode = equipmentCode;
			switch(type)
			{
			case 0:
				StringBuffer sb = new StringBuffer();
				sb.append("改造武器需消耗");
				sb.append("¤6666cc");
				sb.append(price+"宝石");
				sb.append('$');
				sb.append("¤ffff00");
				sb.append("改造：重置武器属性的类型");
				s = sb.toString();
				break;
				
			case 1:
				 sb = new StringBuffer();
				sb.append("淬炼武器需消耗");
				sb.append("¤6666cc");
				sb.append(price+"宝石");
				sb.append('$');
				sb.append("¤ffff00");
				sb.append("淬炼：重置武器属性的数值");
				s = sb.toString();
				useStone = 0;
				break;
				
			case 2:
				sb = new StringBuffer();
				sb.append("淬炼武器需消耗1个");
				sb.append("¤A020F0");
				sb.append("圣光之石");
				sb.append('$');
				sb.append("¤ffff00");
				sb.append("淬炼：有极大可能重置出更高的数值");
				s = sb.toString();
				useStone =1;
				break;
			}
			super.init(GameCanvas.width>>1,GameCanvas.height>>1,0x3);
		}
		public void sendReform(int equipmentCode)
		{
			new Reply().send8(equipmentCode);
		}
		
		public void sendGemQuench(int equipmentCode)
		{
			new Reply().send9(equipmentCode,0);
		}
		public void sendStoneQuench(int equipmentCode)
		{
			new Reply().send9(equipmentCode,1);
		}
		
		
		protected String getContext()
		{

			return s;
		}

		/**
		 * The dialog removes itself before sending, so the reply's messages or result prompt are
		 * not covered by it.
		 */
		protected void confirm()
		{
			GameManage.remove(this);
			switch(type)
			{
			case 0:
				new Reply().send8(equipmentCode);
				break;
			case 1:
				new Reply().send9(equipmentCode,useStone);
				break;
			case 2:
				new Reply().send9(equipmentCode,useStone);
				break;
			}
		}

		protected void cancel()
		{
			GameManage.remove(this);
		}
	}

	/**
	 * Runs when the pack answer arrives. It appends weapon-side items, then armour-side items, to
	 * list without clearing it first, then unblocks input.
	 */
	private class PackReply extends ORDER_PACK
	{
		protected void event()
		{
			Vector v1 = getPropOfSide(WEAPON);
			Vector v2 = getPropOfSide(ARMAR);
			int i;
			for (i = 0; i < v1.size(); i++)
			{
				Equipment e = (Equipment)v1.elementAt(i);
				list.add(e);
			}
			
			for (i = 0; i < v2.size(); i++)
			{
				Equipment e = (Equipment)v2.elementAt(i);
				list.add(e);
			}
			later = null;
		}
	}
	
	/**
	 * Prompt to accept or discard a rolled result. While it is loaded, BtnArea is hidden and this
	 * prompt is drawn at BtnArea's position.
	 */
	private class DefineQuenchScreen extends Module
	{
		private Area area;
		
		public DefineQuenchScreen()
		{
			area = new Area();
			context.btnArea.show = false;
		}
		
		/**
		 * Restores BtnArea when the module ends. The constructor hid it.
		 */
		public void end()
		{
			context.btnArea.show = true;
		}
		
		public void paint(Graphics g)
		{
			int x = context.btnArea.getLeft();
			int y = context.btnArea.getTop();
			area.position(x, y, OrnamentResetScreen.this.anchor);
			area.paint(g);
		}

		/**
		 * Presses and releases also reach both attribute lists, so they can be scrolled while the
		 * prompt is open.
		 */
		public void pointerPressed(int x, int y)
		{
			area.pointerPressed(x, y);
			context.equipmentUpdateInfoArea.left.pointerPressed(x, y);
			context.equipmentUpdateInfoArea.right.pointerPressed(x, y);
		}

		public void pointerReleased(int x, int y)
		{
			area.pointerReleased(x, y);
			context.equipmentUpdateInfoArea.left.pointerReleased(x, y);
			context.equipmentUpdateInfoArea.right.pointerReleased(x, y);
		}

		public void pointerDragged(int x, int y)
		{
			context.equipmentUpdateInfoArea.left.pointerDragged(x, y);
			context.equipmentUpdateInfoArea.right.pointerDragged(x, y);
		}
		
		private class Area extends JObject_2
		{
			private CString explain;
			
			private GlassButton confirm;
			private GlassButton cancel;
			
			public Area()
			{
				initialization(x, y, 280, 240, anchor);
				// The prompt text states that leaving the screen also counts as cancelling this
				// roll.
				String s = "是否接受本次淬炼的结果？$¤ffff00小贴士：退出界面同样视为取消本次淬炼";
				explain = new CString(Config.FONT_18, s, getWidth()-40, 4);
				explain.setInsideColor(0x00ffffff);
				confirm = new ConfirmBtn();
				cancel = new CancelBtn();
			}

			public void paint(Graphics g)
			{
				explain.position(getMiddleX(), getTop()+24, 0x11);
				explain.paint(g);
				confirm.position(getLeft()+24, getBottom()-32, 0x24);
				confirm.paint(g);
				cancel.position(getRight()-24, getBottom()-32, 0x28);
				cancel.paint(g);
			}

			public void pointerPressed(int x, int y)
			{
				if(confirm.collideWish(x, y))
				{
					confirm.push(true);
				}
				else if(cancel.collideWish(x, y))
				{
					cancel.push(true);
				}
			}

			public void pointerReleased(int x, int y)
			{
				if(confirm.ispush()&&confirm.collideWish(x, y))
				{
					confirm.action();
				}
				else if(cancel.ispush()&&cancel.collideWish(x, y))
				{
					cancel.action();
				}
				confirm.push(false);
				cancel.push(false);
			}

			private class ConfirmBtn extends GlassButton
			{
				public Image getWordImage()
				{
					return getImage("word_confirm.png", 7);
				}
				/**
				 * Removes the prompt, then sends sub-command 10 for the item in the slot to keep
				 * the roll. No request is sent if the slot is empty.
				 */
				public void action()
				{
					OutMedia.playVoice((byte)4,1);
					GameManage.remove(DefineQuenchScreen.this);
					Equipment e = (Equipment)context.equipmentArea.equip.getProp();
					if(e!=null){
						new Reply().send10(e.getCode());
					}
				}
			}
			private class CancelBtn extends GlassButton
			{
				public Image getWordImage()
				{
					return getImage("word_cancel.png", 7);
				}
				/**
				 * Only closes the prompt. Nothing is sent, and the right list keeps showing the
				 * discarded roll.
				 */
				public void action()
				{
					OutMedia.playVoice((byte)3,1);
					GameManage.remove(DefineQuenchScreen.this);
				}
			}
		}
	}
	
	private class ExplainBtn extends BlackButton
	{

		public ExplainBtn()
		{
			super.setContext("说明");
		}
		/**
		 * Opens a 400x240 help screen. The text uses '$' between its numbered points, the same
		 * separator used in the dialog strings.
		 */
		public void action()
		{
			OutMedia.playVoice((byte)4,1);
			String s = "一、淬炼属性项$1、每次淬炼都会同时刷新所有属性项。$2、武器类装备上不会出现防御性属性，防具上也不会出现攻击性属性。$3、行动率类加成只可能出现在脚部装备上。$4、可能出现多项一样的属性项。$二、淬炼属性值$1、刷新属性值会根据装备等级得到相应强化。$2、使用圣光之石淬炼会额外强化属性值。";
			GameManage.loadModule(new ExplainScreen(s,400,240));
		}
		
	}
}
