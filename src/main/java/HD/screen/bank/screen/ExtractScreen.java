package HD.screen.bank.screen;

import HD.connect.EventConnect;
import HD.connect.MultipleChoiceConnect;
import HD.connect.PropShellConnect;
import HD.data.PropBaseInfo;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.screen.component.BankFunctionScreen;
import HD.screen.component.ButtonArea;
import HD.screen.component.JLabel;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.connect.Screen;
import HD.screen.newtype.SpecialShopScreen;
import HD.tool.Config;
import HD.tool.MultipleChoice;
import HD.ui.object.button.menubtn.BlackButton;
import HD.ui.pack.NextPageShell;
import HD.ui.pack.PropBoxShell;

import JObject.ComponentList;
import JObject.JObject_2;
import JObject.PreciseList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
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

public class ExtractScreen extends JObject_2 implements Screen
{
	// 全部完成
	private boolean allfinish;
	// 扩展按钮
	private ExpandBtn expandBtn;
	// 玩家的多选焦点对象
	private MultipleChoice mc;
	// 多选返回
	private MultipleChoiceExtractReply multipleChoiceExtractReply;
	
	// ==============道具的分类常量==============
	private final byte WEAPON = 0;
	
	private final byte ARMAR = 1;
	
	private final byte CONSUMABLE = 2;
	
	private final byte MATERIAL = 3;
	
	private final byte SPECIAL = 4;
	
	private final byte ALL = 5;
	
	// ==============控件==============
	// 父银行
	private BankBaseScreen bbs;
	
	// 标题
	private Image title;
	// 道具选项列表
	private LabelList labelList;
	// 道具展示列表
	private PropBox propList;
	// 翻页
	private NextPage nextPage;
	// 按钮区域
	private ButtonArea btnArea;
	
	// 多选按钮
	private ChoiceBtn choiceBtn;
	// 多选提取按钮
	private MultipleChoiceExtractBtn mExtractBtn;
	
	// 角色银行数据
	private Data data;
	
	public ExtractScreen(BankBaseScreen bbs, int x, int y, int w, int h, int anchor)
	{
		initialization(x, y, w, h, anchor);
		this.bbs = bbs;
		
		title = getImage("screen_title_bank_larger.png", 5);
		
		// 创建控件
		labelList = new LabelList(getLeft(), getTop() + 104, 260, 272, Graphics.TOP | Graphics.LEFT);
		propList = new PropBox(labelList.getRight(), getTop() + 104, Graphics.TOP | Graphics.LEFT);
		nextPage = new NextPage(propList);
		btnArea = new ButtonArea();
		btnArea.addButton(new ExpandBtn());
		btnArea.addButton(new RefreshBankBtn());
		choiceBtn = new ChoiceBtn();
		mExtractBtn = new MultipleChoiceExtractBtn();
		btnArea.addButton(choiceBtn);
		
		// 创建时即向服务器请求银行数据
		data = new Data();
	}
	
	private void create(Data data)
	{
		for(int i = 0; i < data.props.length; i++)
		{
			data.props[i] = sort(data.props[i]);
		}
		labelList.updata(data);
		labelList.init();
	}
	
	private void refresh()
	{
		allfinish = false;
		bbs.reload();
		// Every new Data sends its own bank request. allfinish stays false until that reply is
		// parsed.
		data = new Data();
	}
	
	public void paint(Graphics g)
	{
		g.drawImage(title, getLeft() + 128, getTop() + 54, Graphics.HCENTER | Graphics.VCENTER);
		labelList.paint(g);
		propList.paint(g);
		btnArea.position(getRight() - 16, getTop() + 96, Graphics.BOTTOM | Graphics.RIGHT);
		btnArea.paint(g);
		if(expandBtn != null)
		{
			expandBtn.position(getRight() - 16, getTop() + 60, Graphics.BOTTOM | Graphics.RIGHT);
			expandBtn.paint(g);
		}
		nextPage.position(labelList.getMiddleX() - 8, labelList.getBottom() + 8, Graphics.TOP | Graphics.HCENTER);
		nextPage.paint(g);
		
		logic();
	}
	
	private void logic()
	{
		// Called from paint each frame. It only latches the finished flag once.
		if(!allfinish && data != null && data.finish)
		{
			allfinish = true;
		}
	}
	
	/**
	 * The first component hit takes the press. The floating expand button is checked only when
	 * nothing else was hit.
	 */
	public void pointerPressed(int x, int y)
	{
		if(nextPage.collideWish(x, y))
		{
			nextPage.pointerPressed(x, y);
		}
		else if(labelList.collideWish(x, y))
		{
			labelList.pointerPressed(x, y);
		}
		else if(propList.collideWish(x, y))
		{
			propList.pointerPressed(x, y);
		}
		else if(btnArea.collideWish(x, y))
		{
			btnArea.pointerPressed(x, y);
		}
		else
		{
			if(expandBtn != null && expandBtn.collideWish(x, y))
			{
				expandBtn.push(true);
			}
		}
	}
	
	public void pointerReleased(int x, int y)
	{
		// Every component gets the release, so each can clear its own pressed state.
		nextPage.pointerReleased(x, y);
		labelList.pointerReleased(x, y);
		propList.pointerReleased(x, y);
		btnArea.pointerReleased(x, y);
		if(expandBtn != null)
		{
			if(expandBtn.ispush() && expandBtn.collideWish(x, y))
			{
				expandBtn.action();
			}
			expandBtn.push(false);
		}
	}
	
	public void pointerDragged(int x, int y)
	{
		nextPage.pointerDragged(x, y);
		labelList.pointerDragged(x, y);
		propList.pointerDragged(x, y);
	}
	
	public boolean finish()
	{
		return allfinish;
	}
	
	protected void released()
	{
		if(mc != null && multipleChoiceExtractReply != null)
		{
			GameManage.net.removeReply(multipleChoiceExtractReply.getKey());
		}
		if(labelList != null)
		{
			labelList.clear();
		}
		if(propList != null)
		{
			propList.clear();
		}
		if(btnArea != null)
		{
			btnArea.clear();
		}
	}
	
	private class PropBox extends PropBoxShell
	{
		
		public PropBox(int x, int y, int anchor)
		{
			super(x, y, 680, 328, anchor);
		}
		
		protected void action(PropShellConnect p)
		{
			if(mc != null)
			{
				if(p.hasSelected())
				{
					mc.cancel(p);
				}
				else
				{
					mc.choice(p);
				}
				mExtractBtn.setAmount(mc.getChoices().size());
			}
			else
			{
				// In single mode a tap opens the function screen for this prop. RefreshEvent
				// reloads the bank when it fires.
				BankFunctionScreen screen = new BankFunctionScreen(bbs.getBankCode(), p.getProp(), ExtractScreen.this.getMiddleX(), ExtractScreen.this.getMiddleY(), 
						Graphics.VCENTER | Graphics.HCENTER);
				screen.setEvent(new RefreshEvent());
				GameManage.loadModule(screen);
			}
		}
	}
	
	private class PropList extends ComponentList
	{
		// 被选中的
		private PropBlock selected;
		
		private JSlipC slip;
		
		public PropList(int x, int y, int w, int h, int anchor)
		{
			super(x, y, w, h, anchor);
			super.setRowDes(8);
			super.setColDes(24);
			slip = new JSlipC(getHeight() - 24);
		}
		
		public void paint(Graphics g)
		{
			super.paint(g);
			if(!isEmpty())
			{
				slip.position(getRight(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
				slip.updataradio(getTop(), firstElement().getTop(), getTotalHeight(), getHeight(), getMoveHeight());
				slip.paint(g);
			}
		}
		
		private void action(PropBlock pb)
		{
			if(mc != null)
			{
				if(pb.hasSelected())
				{
					mc.cancel(pb);
				}
				else
				{
					mc.choice(pb);
				}
				mExtractBtn.setAmount(mc.getChoices().size());
			}
			else
			{
				BankFunctionScreen screen = new BankFunctionScreen(bbs.getBankCode(), pb.getProp(), ExtractScreen.this.getMiddleX(), ExtractScreen.this.getMiddleY(), 
						Graphics.VCENTER | Graphics.HCENTER);
				screen.setEvent(new RefreshEvent());
				GameManage.loadModule(screen);
			}
		}
		
		public void pointerPressed(int x, int y)
		{
			super.pointerPressed(x, y);
			// ====按钮响应==== 
			if(isDragged())
			{
				selected = (PropBlock)getObject(x, y);
				if(selected != null)
				{
					selected.push(true);
				}
			}
		}
		
		public void pointerReleased(int x, int y)
		{
			super.pointerReleased(x, y);

			if(selected != null && selected.ispush() && selected.collideWish(x, y))
			{
				OutMedia.playVoice((byte) 4, 1);
				selected.push(false);
				action(selected);
				selected = null;
			}
		}
		
		public void pointerDragged(int x, int y)
		{
			super.pointerDragged(x, y);
			// ====按钮响应====
			if(overDraggedHeight(y) && selected != null)
			{
				// Once the drag passes the limit, the press is dropped so lifting the finger does
				// not act on the block.
				selected.push(false);
				selected = null;
			}
			if(isDragged())
			{
				slip.startTime();
			}
		}
	}
	
	private class Label extends JLabel
	{
		// 分类
		private int type;
		
		public Label(Font font, String context, int type)
		{
			super(font, context);
			this.type = type;
		}
		
		public void action()
		{
			// Leaves multiple mode first, because the selection holds blocks of the page that is
			// about to be replaced.
			if(choiceBtn != null)
			{
				choiceBtn.single();
			}
			
			propList.removeAllElements();
			Vector v = data.props[type];
			Vector tmp = new Vector();
			for(int i = 0; i < v.size(); i++)
			{
				Prop p = (Prop)v.elementAt(i);
				PropBlock pb = new PropBlock();
				pb.add(p);
				tmp.addElement(pb);
			}
			propList.init(tmp);
		}
	}
	
	private class LabelList extends PreciseList
	{
		// 被选中的标签
		private Label selected;
		
		public LabelList(int x, int y, int w, int h, int anchor)
		{
			super(x, y, w, h, anchor);
			String[] context =
			{ "武器", "防具", "消耗品", "材料", "特殊", "全部" };
			Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, 22);
			super.addOption(new Label(font, context[WEAPON], WEAPON));
			super.addOption(new Label(font, context[ARMAR], ARMAR));
			super.addOption(new Label(font, context[CONSUMABLE], CONSUMABLE));
			super.addOption(new Label(font, context[MATERIAL], MATERIAL));
			super.addOption(new Label(font, context[SPECIAL], SPECIAL));
			super.addOption(new Label(font, context[ALL], ALL));
		}
		
		/** 更新数据 */
		public void updata(Data data)
		{
			((Label)elementAt(WEAPON)).setSize(data.props[WEAPON].size(), 0);
			((Label)elementAt(ARMAR)).setSize(data.props[ARMAR].size(), 0);
			((Label)elementAt(CONSUMABLE)).setSize(data.props[CONSUMABLE].size(), 0);
			((Label)elementAt(MATERIAL)).setSize(data.props[MATERIAL].size(), 0);
			((Label)elementAt(SPECIAL)).setSize(data.props[SPECIAL].size(), 0);
			((Label)elementAt(ALL)).setSize(data.size, data.limit);
		}
		
		/** 初始化 */
		public void init()
		{
			if(selected == null)
			{
				// On first use the last label, ALL, is selected. Later calls keep the user's tab
				// and rebuild its page from the new data.
				selected = (Label)lastElement();
				selected.selected(true);
			}
			selected.action();
		}
		
		public Label getSelected()
		{
			return selected;
		}
		
		public void pointerPressed(int x, int y)
		{
			super.pointerPressed(x, y);
			// ====按钮响应==== 
			if(isDragged())
			{
				Label dc = (Label)getObject(x, y);
				if(dc != null)
				{
					dc.push(true);
				}
			}
		}
		
		public void pointerReleased(int x, int y)
		{
			super.pointerReleased(x, y);

			if(!overDraggedHeight(y))
			{
				Label dc = (Label)getObject(x, y);
				if(dc != null && dc.ispush())
				{
					// Tapping the tab that is already selected does nothing.
					if(selected != dc)
					{
						if(selected != null)
						{
							selected.push(false);
							selected.selected(false);
						}
						dc.selected(true);
						selected = dc;
						
						selected.action();
					}
				}
			}
			
			// All labels are unpressed after any release, whether or not one was chosen.
			Vector v = getOptions();
			int length = v.size();
			for(int i = 0; i < length; i++)
			{
				((Label)v.elementAt(i)).push(false);
			}
		}
		
		public void pointerDragged(int x, int y)
		{
			super.pointerDragged(x, y);
			// ====按钮响应====
			if(overDraggedHeight(y) && selected != null)
			{
				selected.push(false);
			}
		}
	}
	
	private class ExpandBtn extends BlackButton
	{
		public ExpandBtn()
		{
			setContext("扩展容量");
		}
		
		public void action()
		{
			OutMedia.playVoice((byte) 4, 1);
			SpecialShopScreen screen = new SpecialShopScreen(5);
			// After the shop event, the bank reloads so the new capacity is shown.
			screen.setEvent(new LuckyEvent());
			GameManage.loadModule(screen);
		}
		
		private class LuckyEvent implements EventConnect
		{

			public void action()
			{
				refresh();
			}
			
		}
	}
	
	private class ChoiceBtn extends BlackButton
	{
		
		public ChoiceBtn()
		{
			// mc is still null here, so the button always starts as "多选".
			setContext(mc == null ? "多选" : "单选");
			multipleChoiceExtractReply = new MultipleChoiceExtractReply();
		}
		
		public void action()
		{
			OutMedia.playVoice((byte) 4, 1);
			if(mc == null)
			{
				multiple();
			}
			else
			{
				single();
			}
		}
		
		/** 转入多选状态 */
		public void multiple()
		{
			if(mc == null)
			{
				mc = new MultipleChoice();
				// Only the blocks on the current page join the selection.
				for(int i = 0; i < propList.size(); i++)
				{
					mc.add((PropBlock)propList.elementAt(i));
				}
				setContext("取消多选");
				btnArea.addButton(mExtractBtn);
				// The expand button is always the first one added in the constructor. In multiple
				// mode it leaves the button row and is drawn separately through expandBtn.
				btnArea.removeButton(0);
				expandBtn = new ExpandBtn();
				// The extract reply is registered only while multiple mode is active.
				GameManage.net.addReply(multipleChoiceExtractReply);
			}
		}
		
		/** 转入单选状态 */
		public void single()
		{
			if(mc != null)
			{
				setContext("多选");
				mExtractBtn.setAmount(0);
				btnArea.removeButton(mExtractBtn);
				for(int i = 0; i < propList.size(); i++)
				{
					PropBlock shell = (PropBlock)propList.elementAt(i);
					mc.remove(shell);
				}
				mc = null;
				// Restores the expand button to slot 0 of the row and clears the separate one,
				// undoing multiple().
				btnArea.insertButton(new ExpandBtn(), 0);
				expandBtn = null;
				GameManage.net.removeReply(multipleChoiceExtractReply.getKey());
			}
		}
	}
	
	private class MultipleChoiceExtractBtn extends BlackButton
	{
		
		public MultipleChoiceExtractBtn()
		{
			setContext("提取");
		}
		
		public void action()
		{
			OutMedia.playVoice((byte) 4, 1);
			if(multipleChoiceExtractReply != null && mc != null)
			{
				Vector<MultipleChoiceConnect> choices = mc.getChoices();
				if(choices.size() > 0)
				{
					Config.lockScreen();
					// One -86 request is sent per selected prop, and the reply counts the
					// successes down from this number. Example: 3 selected means the list
					// refreshes and single-choice mode returns on the third success.
					multipleChoiceExtractReply.setAmount(choices.size());
					for(int i = 0; i < choices.size(); i++)
					{
						PropBlock p = (PropBlock)choices.elementAt(i);
						try
						{
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							GameDataOutputStream gdos = new GameDataOutputStream(baos);
							gdos.writeInt(bbs.getBankCode());
							gdos.writeInt(p.getProp().getCode());
							byte[] array = baos.toByteArray();
							baos.close();
							gdos.close();
							GameManage.net.sendData(GameConfig.ACOM_STOREGEEXTRACT, array);
						}
						catch(Exception e)
						{
							e.printStackTrace();
							if(--multipleChoiceExtractReply.sellAmounts <= 0)
							{
								Config.UnlockScreen();
								ExtractScreen.this.refresh();
								choiceBtn.single();
							}
						}
					}
				}
			}
		}
		
		public void setAmount(int n)
		{
			// For example, 0 shows "提取" and 3 shows "提取(3)".
			if(n <= 0)
			{
				setContext("提取");
			}
			else
			{
				setContext("提取(" + n + ")");
			}
		}
	}
	
	private class RefreshBankBtn extends BlackButton
	{
		
		public RefreshBankBtn()
		{
			setContext("整理银行");
		}
		
		/**
		 * The reply is registered before sending, so the answer under key 242 is caught.
		 */
		public void action()
		{
			OutMedia.playVoice((byte) 4, 1);
			Config.lockScreen();
			try
			{
				GameManage.net.addReply(new RefreshBankReply());
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(baos);
				gdos.writeInt(bbs.getBankCode());
				byte[] array = baos.toByteArray();
				baos.close();
				gdos.close();
				GameManage.net.sendData(GameConfig.ACOM_STOREGESORT, array);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				Config.UnlockScreen();
				GameManage.net.removeReply(String.valueOf(242));
			}
		}
		
		private class RefreshBankReply implements NetReply
		{
			
			public String getKey()
			{
				return String.valueOf(242);
			}
			
			public void readData(ByteArrayInputStream bais)
			{
				Config.UnlockScreen();
				try
				{
					GameDataInputStream gdis = new GameDataInputStream(bais);
					byte state = gdis.readByte();
					// Both known states unlock the screen and unregister the reply. Any other
					// state does nothing more.
					switch(state)
					{
					case 0:
						refresh();
						break;
					case 1:
						MessageBox.getInstance().sendMessage("您的操作太快了，休息一下吧");
						break;
					}
					gdis.close();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				GameManage.net.removeReply(getKey());
			}
			
		}
	}
	
	private class MultipleChoiceExtractReply implements NetReply
	{
		private int sellAmounts;
		
		public void setAmount(int n)
		{
			this.sellAmounts = n;
		}
		
		public String getKey()
		{
			return String.valueOf(170);
		}
		
		public void readData(ByteArrayInputStream bais)
		{
			try
			{
				GameDataInputStream gdis = new GameDataInputStream(bais);
				byte state = gdis.readByte();
				switch(state)
				{
				case 0:
					Config.UnlockScreen();
					sellAmounts--;
					if(sellAmounts <= 0)
					{
						OutMedia.playVoice((byte) 6, 1);
						refresh();
						MessageBox.getInstance().sendMessage("提取成功");
						choiceBtn.single();
					}
					break;
				// Any nonzero state ends the batch at once. single() unregisters this reply, so
				// any later answers for the same batch are not handled here.
				default:
					Config.UnlockScreen();
					refresh();
					choiceBtn.single();
					MessageBox.getInstance().sendMessage("您的背包满了");
					break;
				}
				gdis.close();
			}
			catch(Exception e)
			{
				e.printStackTrace();
				Config.UnlockScreen();
				refresh();
				choiceBtn.single();
			}
		}
	}
	
	private class NextPage extends NextPageShell
	{
		// 被翻页的道具框
		private PropBoxShell pbs;
		
		public NextPage(PropBoxShell pbs)
		{
			super(200);
			this.pbs = pbs;
		}
		
		protected void pageUp()
		{
			if(pbs != null)
			{
				pbs.pageUp();
			}
		}
		
		protected void pageDown()
		{
			if(pbs != null)
			{
				pbs.pageDown();
			}
		}
		
		protected int getPage()
		{
			// With no box, this reports page 0 of 1.
			return pbs == null ? 0 : pbs.getPage();
		}
		
		protected int getPageLimit()
		{
			return pbs == null ? 1 : pbs.getPageLimit();
		}
		
	}
	
	private class Data
	{
		// 存款
		public int deposit;
		// 银行容量
		public int limit;
		// 银行的道具长度
		public int size;
		// 完成
		public boolean finish;
		// 分类的道具容器
		public Vector[] props;
		
		public Data()
		{
			// Six lists are indexed by WEAPON..ALL (0..5). The label order in LabelList must match
			// these indices.
			props = new Vector[6];
			for(int i = 0; i < props.length; i++)
			{
				props[i] = new Vector();
			}
			
			sendBankOrder();
		}
		
		public void sendBankOrder()
		{
			try
			{
				// Order matters here. The reply handler is registered before the -88 request goes
				// out, so the answer under key 168 is always caught.
				GameManage.net.sendData(GameConfig.ACOM_STOREGEEXIT);
				GameManage.net.addReply(new BankReply());
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(baos);
				gdos.writeInt(bbs.getBankCode());
				byte[] array = baos.toByteArray();
				baos.close();
				gdos.close();
				GameManage.net.sendData(GameConfig.ACOM_STOREGE, array);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		
		private class BankReply implements NetReply
		{

			public String getKey()
			{
				return String.valueOf(168);
			}

			public void readData(ByteArrayInputStream bais)
			{
				if(MapManage.role != null)
				{
					if(bbs != null)
					{
						MapManage.role.clearload(bbs.getBankCode());
					}
					else
					{
						MapManage.role.setControl(true);
					}
				}
				Config.UnlockScreen();
				GameDataInputStream gdis = new GameDataInputStream(bais);
				try
				{
					// The fields must be read in exactly the order they are written in the reply,
					// since a single misread shifts every later field. limit, size, loc and level
					// are read as unsigned bytes, so each falls in 0..255.
					deposit = gdis.readInt();
					limit = gdis.readByte() & 0xff;
					size = gdis.readByte() & 0xff;
					for(int i = 0; i < size; i++)
					{
						// 道具的位置
						int loc = gdis.readByte() & 0xff;
						int code = gdis.readInt();
						String name = gdis.readUTF();
						// 道具种类
						byte type = gdis.readByte();
						int amounts = gdis.readShort();
						int iconcode = gdis.readInt();
						byte function = gdis.readByte();
						byte grade = gdis.readByte();
						int level = gdis.readByte() & 0xff;
						byte createWayType = gdis.readByte();
						String createFrom = gdis.readUTF();
						String explain = gdis.readUTF();
						short sellprice = gdis.readShort();
						Prop p;
						// Type 7 reads extra equipment fields. Types 1, 2 and 33 count as
						// consumables, 3 and 9 as materials, and every other type as special.
						switch(type)
						{
						case 7:
							Equipment e;
							p = new Equipment();
							e = (Equipment)p;
							e.setEquiplevel(gdis.readByte());
							e.setSlot(gdis.readByte());
							e.setAtk(gdis.readShort());
							e.setMag(gdis.readShort());
							e.setDef(gdis.readShort());
							e.setInv(gdis.readShort());
							e.setCri(gdis.readShort());
							e.setHit(gdis.readShort());
							e.setAvo(gdis.readShort());
							e.setRat(gdis.readShort());
							e.setStr(gdis.readShort());
							e.setCon(gdis.readShort());
							e.setSpi(gdis.readShort());
							e.setWis(gdis.readShort());
							e.setAgi(gdis.readShort());
							e.setLuk(gdis.readShort());
							e.setCate(gdis.readByte());
							// Equipment with a cate outside 1..23 goes into no weapon or armor
							// list. It still reaches the ALL list below.
							switch(e.getCate())
							{
							case 1:
							case 2:
							case 3:
							case 4:
							case 5:
							case 6:
							case 7:
							case 8:
							case 9:
								props[WEAPON].addElement(e);
								break;
							case 10:
							case 11:
							case 12:
							case 13:
							case 14:
							case 15:
							case 16:
							case 17:
							case 18:
							case 19:
							case 20:
							case 21:
							case 22:
							case 23:
								props[ARMAR].addElement(e);
								break;
							default:
								break;
							}
							break;
						case 1:
						case 2:
						case 33:
							p = new Prop();
							props[CONSUMABLE].addElement(p);
							break;
						case 3:
						case 9:
							p = new Prop();
							props[MATERIAL].addElement(p);
							break;
						default:
							p = new Prop();
							props[SPECIAL].addElement(p);
							break;
						}
						if(p != null)
						{
							p.setLoc(loc);
							p.setCode(code);
							p.setName(name);
							p.setType(type);
							p.setAmounts(amounts);
							p.setIconCode(iconcode);
							p.setFunction(function);
							p.setGrade(grade);
							p.setLevel(level);
							p.setCreateWayType(createWayType);
							p.setCreateFrom(createFrom);
							p.setExplain(explain);
							p.setSellPrice(sellprice);
							p.create();
							
							// An empty explain text is replaced by the base info looked up by
							// name, if there is one.
							if(explain == null || explain.equals(""))
							{
								Prop base = PropBaseInfo.getInstance().getProp(name);
								if(base != null)
								{
									p.setExplain(base.getExplain());
								}
							}
							else
							{
								p.setExplain(explain);
							}
							props[ALL].addElement(p);
						}
					}
					gdis.close();
					// create() runs before finish is set, so logic() only reports completion once
					// the lists and labels are built. If parsing throws, finish stays false and
					// finish() never becomes true for this Data.
					create(Data.this);
					finish = true;
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				// Unregistered on every path, including a parse failure.
				GameManage.net.removeReply(getKey());
			}
			
		}
	}
	
	/**
	 * Builds a new vector ordered by getLoc() using binary insertion and leaves the input
	 * untouched. An empty input gives an empty result. Props with the same loc keep their arrival
	 * order, because an equal loc moves the search to the right.
	 */
	private Vector sort(Vector vec)
	{
		Vector v = new Vector();
		if(!vec.isEmpty())
		{
			v.addElement(vec.firstElement());
		}
		
		// Starts at 1 because element 0 already seeds the result.
		for(int i = 1; i < vec.size(); i++)
		{
			Prop o1 = (Prop)vec.elementAt(i);
			int start = 0;
			int end = v.size() - 1;
			boolean min = false;
			int index = 0;
			while(start <= end)
			{
				index = (start + end) >> 1;
				Prop o2 = (Prop)v.elementAt(index);
				if(o1.getLoc() < o2.getLoc())
				{
					end = index - 1;
					min = true;
				}
				else
				{
					start = index + 1;
					min = false;
				}
			}
			// min holds the result of the last comparison only. If the new loc was smaller, it
			// goes at index, otherwise after it. Example: with locs [2,5,9], inserting 6 compares
			// with 5 (go right) and then 9 (smaller), so it lands at index 2 and gives [2,5,6,9].
			if(min)
			{
				v.insertElementAt(vec.elementAt(i), index);
			}
			else
			{
				v.insertElementAt(vec.elementAt(i), index + 1);
			}
		}
		return v;
	}
	
	private class RefreshEvent implements EventConnect
	{
		public void action()
		{
			refresh();
		}
	}
}
