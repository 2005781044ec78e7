/*
 * Asks the server for the battle item list and, once the reply arrives, builds a menu list from
 * it. While later is non-null, painting and input are ignored. The screen shares the
 * "BattleItemList" entry of the battle's operation data with other code: the reply handler moves
 * the item with the stored id to the front, and create either points the entry at the new menu
 * item or removes the stale entry. An empty list closes the module again. Input goes through the
 * battle's name list, head area, auto button, chat window and item menu in a fixed priority.
 */
package HD.battle.screen;

import HD.battle.JBattle;
import HD.battle.ui.menulistbar.MenuListManage;
import HD.battle.ui.menulistbar.functionMenu.AutoCloseConnect;
import HD.battle.ui.menulistbar.functionMenu.BackLab;
import HD.battle.ui.menulistbar.functionMenu.ItemLab;
import HD.data.prop.Prop;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.tool.ItemLibrary;
import HD.ui.map.MapScreenUI;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import other.GameConfig;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;

import ui.OutMedia;

public class ItemSelectScreen extends engineModule.Module implements AutoCloseConnect  {

	private CloseBtn closeBtn;
	private Later later;
	private ItemLab itemlab;
	private boolean isshow;
	
	private MenuListManage menulist;
	private JBattle battle;
	public ItemSelectScreen(JBattle battle,ItemLab itemlab) {
		this.itemlab=itemlab;
		this.battle=battle;
		this.battle.addautoclose(this);
		
	}

	public void createRes() {
	later = new Later();
		closeBtn = new CloseBtn(GameCanvas.width - 10, GameCanvas.height-195, Graphics.RIGHT | Graphics.VCENTER);
		
		// The Data constructor sends the request; its reply handler later calls create with this
		// same instance.
		new Data();
		
		
	}
	
	private void create(Data data) {
		menulist = new MenuListManage(95, GameCanvas.width >> 1,GameCanvas.height - 195, 3);
		// no is the id of the item chosen earlier, or -1 when nothing is stored.
		int no=-1;
		if(battle.getoperationdata().getCon("BattleItemList")!=null)no=
			battle.getoperationdata().getCon("BattleItemList").getId();
		boolean temp=false;
			for (int i = 0; i < data.v.size(); i++)
			{
				menulist.addItem((ItemSelectScreen.PropShell )data.v.elementAt(i),battle,this);
			// The stored selection is replaced by the new menu item with the same id, so it refers
			// to the list just built rather than an old one.
			if(menulist.getlast().getId()==no)
			{
				temp=true;
				battle.getoperationdata().setData("BattleItemList", menulist.getlast());
			}
				
			}	
			if(data.v.isEmpty())
			{
				GameManage.loadModule(null);
				battle.setshow(true);
				MessageBox.getInstance().sendMessage("没有道具！");
			}
			else
			{	
			menulist.init();
			battle.setshow(false);
				// If no new item matched the stored id, the stale selection is dropped.
				if(!temp&&battle.getoperationdata().getCon("BattleItemList")!=null)
				battle.getoperationdata().removeData("BattleItemList");
				
				setshow(true);
			}
	}
	public void setshow(boolean show) {
		isshow=show;
	}

	public void end() {
		battle.removeautoclose(this);
		if (menulist != null)
			menulist.clear();

	}

	public void paint(Graphics g) {
		// menulist.run is driven from paint, so the menu only animates while the screen is
		// visible.
		if (later != null || !isshow)
			return;
	
		menulist.paint(g);
		menulist.run();
		closeBtn.paint(g);

	}

	public void pointerPressed(int x, int y) {
		if (later != null|| !isshow)
			return;
		// Only the first matching target in this chain receives the press, and the item menu comes
		// last.
		if (battle.getBattlenameList().ListArrowCollide(x, y))
			battle.getBattlenameList().arrowpush(true);
		else if (battle.getBattlenameList().listcollideWish(x, y))
			battle.getBattlenameList().pointerPressed(x, y);
		else if (closeBtn.collideWish(x, y))
			closeBtn.push(true);	
		else if (battle.getHeadArea().collideWish(x, y))
			battle.getHeadArea().pointerPressed(x, y);
		else if (battle.getAutoLab().collide(x, y))
			battle.getAutoLab().push(true);
		else if (MapScreenUI.chatWindow.collideWish(x, y))
			MapScreenUI.chatWindow.pointerPressed(x, y);
		else if(menulist.getMenuGroup().getWay()==-1)
			menulist.pointerPressed(x, y);

	}

	public void pointerReleased(int x, int y) {
		if (later != null|| !isshow)
			return;
		// Releasing the scroll arrow is consumed on its own and skips every other handler.
		if (battle.getBattlenameList().Arrowispush())
		{
			battle.getBattlenameList().arrowpush(false);
			return;
		}
		battle.getHeadArea().pointerReleased(x, y);
	if (closeBtn.ispush() && closeBtn.collideWish(x, y))
			closeBtn.action();
		else if (battle.getAutoLab().ispush() && battle.getAutoLab().collide(x, y))
		{	battle.getAutoLab().action();  
		// Once auto mode is on, the item list is hidden and the battle is locked.
		if(JBattle.auto==1)
			{setshow(false);
			battle.lock();}
		
		}
		else if (MapScreenUI.chatWindow.collideWish(x, y))
			MapScreenUI.chatWindow.pointerReleased(x, y);
		else if (battle.getBattlenameList().Nameispush())
			battle.getBattlenameList().pointerReleased(x, y);
		else if(menulist.getMenuGroup().getWay()==-1)
		{
				menulist.pointerReleased(x, y);
				if(menulist.getfunction())
				{			
				if(!menulist.isdragged())
				{				
					// A null selected icon counts as a cancel and closes the screen the way the
					// close button does.
					if(menulist.getselectIcon()==null)//取消
					{
						closeBtn.action();
					}else
					{
						// A different selection unpushes the item stored earlier, so only one item
						// shows as pushed.
						if(battle.getoperationdata().getCon("BattleItemList")!=null&&
								battle.getoperationdata().getCon("BattleItemList")!=menulist.getselectIcon())
							battle.getoperationdata().getCon("BattleItemList").push(false);	
					}
				}
				else menulist.setDragged(false);
			}
			
		}		
		// Push states are reset on every release, whichever branch ran.
		closeBtn.push(false);
		battle.getAutoLab().push(false);
		battle.getBattlenameList().Namepush(false);
		MapScreenUI.chatWindow.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {	
	 if (!isshow||battle.getBattlenameList().Arrowispush())
		 return;
		if(menulist.getMenuGroup().getWay()==-1)menulist.pointerDragged(x, y);
	
	}
		public void close() {
			closeBtn.clear();
			GameManage.loadModule(null);
			
			
		}

	private class CloseBtn extends BackLab {
		public CloseBtn(int x, int y, int anchor) {
			super(x, y, anchor);	
		}
		public void action() {
			clear();
			push(true);
			battle.setshow(true);
			battle.battlemenureset();
			OutMedia.playVoice((byte) 3, 1);
			GameManage.loadModule(null);
		}
	}
	private class Data{
		public Vector v = new Vector();
		public Data()
		{
			sendOrder();
		}
		public void sendOrder() {
			try {
				GameManage.net.addReply(new BattleItemListReply());
				GameManage.net.sendData(GameConfig.ACOM_BATTLEITEMLIST);
						} catch (Exception e) {
				e.printStackTrace();
			}
		}
		private class BattleItemListReply implements NetReply {

			public String getKey() {
				return GameConfig.ACOM_BATTLEITEMLIST + "";
			}

			public void readData(ByteArrayInputStream bais) {
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					byte length = gdis.readByte();
					int no=-1;
					if(battle.getoperationdata().getCon("BattleItemList")!=null)
						no=battle.getoperationdata().getCon("BattleItemList").getId();
					PropShell temp=null;
					for (int i = 0; i < length; i++) {
						int code = gdis.readInt();
						byte type = gdis.readByte();
						// Id, amount and level are read as unsigned bytes, so a raw byte 0xC8
						// becomes 200, not -56.
						int id = gdis.readByte() & 0xff;
						String name = gdis.readUTF();
						int amounts = gdis.readByte() & 0xff;
						int iconcode = gdis.readInt();
						int level = gdis.readByte() & 0xff;
											
						ItemSelectScreen.PropShell p=new ItemSelectScreen.PropShell();
						p.setCode(code);
						p.setType(type);
						p.setId(id);
						p.setName(name);
						p.setAmounts(amounts);
						p.setIconCode(iconcode);
						p.setLevel(level);
						// Only items of type 41 get a scope, looked up from the item library by
						// id; other items keep scope 0.
						if(type==(byte)41)
						p.setScope(ItemLibrary.getScope(id));
						v.addElement(p);
						if(no==id&&temp==null)temp=p;
					}
					// The first item whose id matches the stored one is moved to index 0, so
					// stored id 7 turns the list [3, 7, 9] into [7, 3, 9].
					if(temp!=null)
					{
						v.removeElement(temp);
						v.insertElementAt(temp, 0);
					}
					gdis.close();
					// create runs before later is cleared, and clearing later is what lets paint
					// and input through.
					create(Data.this);
					later.clear();
					later=null;
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The reply handler is removed after every read attempt, including one that threw.
				GameManage.net.removeReply(getKey());
			}
		}
	}
	/**
	 * Wraps a Prop with a scope value; setScope keeps only the low byte of the scope.
	 */
	public class PropShell
	{
		private Prop p=new Prop();
		
		private byte pscope;
		public void setCode(int code)
		{
			p.setCode(code);
		}
		public void setType(byte type)
		{
			p.setType(type);
		}
		public void setName(String name)
		{
			p.setName(name);
		}
		public void setAmounts(int amounts)
		{
			p.setAmounts(amounts);
		}
		public void setIconCode(int iconcode)
		{
			p.setIconCode(iconcode);
		}
		public void setLevel(int lev)
		{
			p.setLevel(lev);
		}
		
		public void setId(int id)
		{
			p.setId(id);
		}
		public void setScope(int scope)
		{
			pscope=(byte)(scope);
		}
		public String getName()
		{
			return p.getName();
		}
		public int getIconCode()
		{
			return p.getIconCode();
		}
		public int getLevel()
		{
			return p.getLevel();
		}
		public byte getType()
		{
			return p.getType();
		}
		public int getCode()
		{
			return p.getCode();
		}
		public int getId()
		{
			return p.getId();
		}
		public byte getScope()
		{
			return pscope;
		}
	}
	
	/**
	 * Called by the battle through its auto-close registration, and simply unloads this module.
	 */
	public void autoclose() {
		
		GameManage.loadModule(null);
		
	}
	public boolean canselect()
	{
		return false;
	}
}
