/*
 * Shows the bank's storage screen: it loads the player's pack from the server, lists its sides as
 * labels, shows the props of the chosen side in a paged box, and deposits props into the bank.
 * Building a Pack sends the pack request, and its PackReply calls create, which fills labelList.
 * Clicking a label fills propList with one PropBlock per prop. Clicking a prop either toggles its
 * selection, while mc is non-null (multi-select mode), or opens a function popup whose StorageBtn
 * deposits that single prop. Deposits and item sorting lock the screen until their reply unlocks
 * it, and a successful reply calls refresh, which sends a new pack request.
 */
package HD.screen.bank.screen;

import HD.connect.MultipleChoiceConnect;
import HD.connect.PropShellConnect;
import HD.data.ItemData;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.order.ORDER_PACK;
import HD.screen.component.ButtonArea;
import HD.screen.component.JLabel;
import HD.screen.component.LagerGlassButton;
import HD.screen.component.PackLabelList;
import HD.screen.component.PropComponentList;
import HD.screen.component.PropFunctionScreen;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.connect.PropFunctionConnect;
import HD.screen.connect.Screen;
import HD.screen.figure.screen.FigureScreen;
import HD.tool.Config;
import HD.tool.MultipleChoice;
import HD.ui.object.button.menubtn.BlackButton;
import HD.ui.pack.NextPageShell;
import HD.ui.pack.PropBoxShell;

import JObject.JObject_2;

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

public class StorageScreen extends JObject_2 implements Screen{
	/**
	 * Cleared by refresh and set again by logic once the current PackReply reports finish; this is
	 * the value finish() returns.
	 */
	private boolean allfinish;
	/**
	 * Null in single-select mode. ChoiceBtn.multiple creates it, single sets it back to null, and
	 * both prop click handlers branch on it.
	 */
	private MultipleChoice mc;
	/**
	 * Created in ChoiceBtn's constructor and registered with the network only while multi-select
	 * mode is on.
	 */
	private MultipleChoiceStorageReply multipleChoiceStorageReply;
	private BankBaseScreen bbs;
	private Image title;
	private LabelList labelList;
	private PropBox propList;
	private NextPage nextPage;
	private Pack pack;
	private ButtonArea btnArea;
	private ChoiceBtn choiceBtn;
	private MultipleChoiceStorageBtn mStorageBtn;
	/**
	 * Child components are laid out from this screen's bounds, so the order matters: propList
	 * needs labelList's right edge, and NextPage needs propList. mStorageBtn is created here but
	 * is only added to btnArea when multi-select starts.
	 */
	public StorageScreen(BankBaseScreen bbs,int x,int y,int w,int h,int anchor){
		initialization(x,y,w,h,anchor);
		this.bbs=bbs;
		title=getImage("screen_title_bank_larger.png",5);
		labelList=new LabelList(getLeft(),getTop()+112,260,272,20);
		propList=new PropBox(labelList.getRight(),getTop()+112,20);
		nextPage=new NextPage(propList);
		// Building a Pack sends the pack request at once, so the label list fills when the reply
		// arrives.
		pack=new Pack();
		btnArea=new ButtonArea();
		btnArea.addButton(new RefreshPackBtn());
		// ChoiceBtn's constructor also creates multipleChoiceStorageReply, so that field is
		// non-null from this point on.
		choiceBtn=new ChoiceBtn();
		mStorageBtn=new MultipleChoiceStorageBtn();
		btnArea.addButton(choiceBtn);
	}
	private void create(Pack pack){
		labelList.updata(pack.packData);
		labelList.init();
	}
	/**
	 * Reloads the bank base screen and replaces pack with a new request. allfinish stays false
	 * until the new reply finishes.
	 */
	public void refresh(){
		allfinish=false;
		bbs.reload();
		pack=new Pack();
	}
	/**
	 * btnArea and nextPage are repositioned on every frame before drawing. logic runs after
	 * drawing, so finish() can turn true one frame after the data arrives.
	 */
	public void paint(Graphics g){
		g.drawImage(title,getLeft()+128,getTop()+54,3);
		btnArea.position(getRight()-16,getTop()+96,40);
		btnArea.paint(g);
		labelList.paint(g);
		propList.paint(g);
		nextPage.position(labelList.getMiddleX()-8,labelList.getBottom()+8,17);
		nextPage.paint(g);
		logic();
	}
	private void logic(){
		if(!allfinish){
			if(pack!=null&&pack.packData.finish()){
				allfinish=true;
			}
		}
	}
	/**
	 * Only the first component, in this order, whose area holds the point gets the press, so
	 * nextPage wins where areas overlap.
	 */
	public void pointerPressed(int x,int y){
		if(nextPage.collideWish(x,y)){
			nextPage.pointerPressed(x,y);
		}
		else if(labelList.collideWish(x,y)){
			labelList.pointerPressed(x,y);
		}
		else if(propList.collideWish(x,y)){
			propList.pointerPressed(x,y);
		}
		else if(btnArea.collideWish(x,y)){
			btnArea.pointerPressed(x,y);
		}
	}
	/**
	 * Release and drag go to every component whatever the position, so a component that took the
	 * press can end its gesture after the pointer has left it. btnArea gets no drag events.
	 */
	public void pointerReleased(int x,int y){
		nextPage.pointerReleased(x,y);
		labelList.pointerReleased(x,y);
		propList.pointerReleased(x,y);
		btnArea.pointerReleased(x,y);
	}
	public void pointerDragged(int x,int y){
		nextPage.pointerDragged(x,y);
		labelList.pointerDragged(x,y);
		propList.pointerDragged(x,y);
	}
	public boolean finish(){
		return allfinish;
	}
	/**
	 * The multi-select handler is removed here only while multi-select mode is still on, because
	 * ChoiceBtn.single already removes it otherwise.
	 */
	protected void released(){
		if(mc!=null&&multipleChoiceStorageReply!=null){
			GameManage.net.removeReply(multipleChoiceStorageReply.getKey());
		}
	}
	/**
	 * The reply is registered before ACOM_PACKINFO is sent so the answer can be matched. A send
	 * failure is only printed.
	 */
	private class Pack{
		public PackReply packData;
		public Pack(){
			packData=new PackReply();
			GameManage.net.addReply(packData);
			try{
				GameManage.net.sendData(GameConfig.ACOM_PACKINFO);
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
		private class PackReply extends ORDER_PACK{
			public PackReply(){
				super();
			}
			/**
			 * Hands the filled pack back to the outer screen so create can rebuild the labels from
			 * it.
			 */
			protected void event(){
				StorageScreen.this.create(Pack.this);
			}
		}
	}
	private class LabelList	 extends PackLabelList{
		public LabelList(int x,int y,int w,int h,int rowDes){
			super(x,y,w,h,rowDes);
		}
		/**
		 * Switches back to single select first, so no selection survives a change of side. Then it
		 * replaces the box contents with one PropBlock per prop of the side at the clicked label's
		 * index.
		 */
		public void action(JLabel label){
			if(choiceBtn!=null){
				choiceBtn.single();
			}
			if(!propList.isEmpty()){
				propList.firstElement();
			}
			propList.removeAllElements();
			Vector v=pack.packData.getPropOfSide(indexOf(label));
			Vector tmp=new Vector();
			for(int i=0;i<v.size();i++){
				Prop p=(Prop)v.elementAt(i);
				PropBlock pb=new PropBlock();
				pb.add(p);
				tmp.addElement(pb);
			}
			propList.init(tmp);
		}
	}
	private class PropList extends PropComponentList{
		/**
		 * The rowDes argument is replaced by 8 right after the super call, and column spacing is
		 * set to 24.
		 */
		public PropList(int x,int y,int w,int h,int rowDes){
			super(x,y,w,h,rowDes);
			super.setRowDes(8);
			super.setColDes(24);
		}
		/**
		 * In multi-select mode a click toggles the block's selection and shows the new choice
		 * count on the deposit button. Otherwise it opens a function popup, centred on this
		 * screen, that carries a deposit button for that prop.
		 */
		protected void action(PropShellConnect p){
			if(mc!=null){
				if(p.hasSelected()){
					mc.cancel(p);
				}
				else{
					mc.choice(p);
				}
				mStorageBtn.setAmount(mc.getChoices().size());
			}
			else{
				PropFunctionScreen screen=new PropFunctionScreen(p.getProp(),StorageScreen.this.getMiddleX(),StorageScreen.this.getMiddleY(),3);
				screen.setEvent(new PropFunctionEvent());
				screen.addPropFunctionButton(new StorageBtn(p.getProp()));
				GameManage.loadModule(screen);
			}
		}
	}
	private class PropBox extends PropBoxShell{
		public PropBox(int x,int y,int row){
			// The fixed 680x328 area starts at the label list's right edge.
			super(x,y,680,328,row);
		}
		/**
		 * Same toggle as PropList: for example, with two blocks chosen, choosing a third makes
		 * getChoices().size() 3, so the deposit button reads with (3).
		 */
		protected void action(PropShellConnect p){
			if(mc!=null){
				if(p.hasSelected()){
					mc.cancel(p);
				}
				else{
					mc.choice(p);
				}
				mStorageBtn.setAmount(mc.getChoices().size());
			}
			else{
				PropFunctionScreen screen=new PropFunctionScreen(p.getProp(),StorageScreen.this.getMiddleX(),StorageScreen.this.getMiddleY(),3);
				screen.setEvent(new PropFunctionEvent());
				screen.addPropFunctionButton(new StorageBtn(p.getProp()));
				GameManage.loadModule(screen);
			}
		}
	}
	/**
	 * Forwards paging to the prop box. With no box it reports page 0 of 1 limit.
	 */
	private class NextPage extends NextPageShell{
		private PropBoxShell pbs;
		public NextPage(PropBoxShell pbs){
			super(200);
			this.pbs=pbs;
		}
		protected void pageUp(){
			if(pbs!=null){
				pbs.pageUp();
			}
		}
		protected void pageDown(){
			if(pbs!=null){
				pbs.pageDown();
			}
		}
		protected int getPage(){
			return pbs==null?0:pbs.getPage();
		}
		protected int getPageLimit(){
			return pbs==null?1:pbs.getPageLimit();
		}
	}
	//刷新背包按钮
	private class RefreshPackBtn extends BlackButton{
		public RefreshPackBtn(){
			setContext("整理背包");
		}
		/**
		 * The reply is registered before the sort command is sent. On a send failure the screen is
		 * unlocked and the reply is removed by its key, 228, so no handler is left waiting.
		 */
		public void action(){
			OutMedia.playVoice((byte)4,1);
			Config.lockScreen();
			try{
				GameManage.net.addReply(new RefreshPackReply());
				GameManage.net.sendData(GameConfig.ACOM_ITEMSORT);
			}
			catch(Exception e){
				e.printStackTrace();
				Config.UnlockScreen();
				GameManage.net.removeReply(String.valueOf(228));
			}
		}
		private class RefreshPackReply implements NetReply{
			public RefreshPackReply(){
			}
			public String getKey(){
				return String.valueOf(228);
			}
			/**
			 * State 0 reloads the pack, state 1 shows a slow-down message, and other states only
			 * unlock. The handler removes itself after each reply, so it serves one response.
			 */
			public void readData(ByteArrayInputStream bais){
				Config.UnlockScreen();
				try{
					GameDataInputStream gdis=new GameDataInputStream(bais);
					byte state=gdis.readByte();
					switch(state){
						case 0 :
							StorageScreen.this.refresh();
							break;
						case 1 :
							MessageBox.getInstance().sendMessage("您的操作太快了，休息一下吧");
							break;
					}
					gdis.close();
				}
				catch(Exception e){
					e.printStackTrace();
				}
				GameManage.net.removeReply(getKey());
			}
		}
	}
	private class StorageBtn extends LagerGlassButton{
		private Prop prop;
		public StorageBtn(Prop prop){
			this.prop=prop;
		}
		public Image getWordImage(){
			return getImage("function_icon_storage.png",5);
		}
		/**
		 * loadModule(null) closes the function popup first. The payload is the bank code followed
		 * by the prop code, sent under ACOM_STOREGEDEPOSIT.
		 */
		public void action(){
			OutMedia.playVoice((byte)4,1);
			GameManage.loadModule(null);
			try{
				Config.lockScreen();
				GameManage.net.addReply(new StorageReply());
				ByteArrayOutputStream baos=new ByteArrayOutputStream();
				GameDataOutputStream gdos=new GameDataOutputStream(baos);
				gdos.writeInt(bbs.getBankCode());
				gdos.writeInt(prop.getCode());
				byte[] array=baos.toByteArray();
				baos.close();
				gdos.close();
				GameManage.net.sendData(GameConfig.ACOM_STOREGEDEPOSIT,array);
			}
			catch(Exception e){
				e.printStackTrace();
				Config.UnlockScreen();
				GameManage.net.removeReply(String.valueOf(169));
			}
		}
		private class StorageReply implements NetReply{
			public StorageReply(){
			}
			public String getKey(){
				return String.valueOf(169);
			}
			/**
			 * State 0 refreshes and plays a sound. Any other state is reported as the bank being
			 * full. The handler removes itself after each reply.
			 */
			public void readData(ByteArrayInputStream bais){
				Config.UnlockScreen();
				GameDataInputStream gdis=new GameDataInputStream(bais);
				try{
					int state=gdis.readByte();
					switch(state){
						case 0 :
							StorageScreen.this.refresh();
							OutMedia.playVoice((byte)6,1);
							break;
						default :
							MessageBox.getInstance().sendMessage("银行满了");
					}
				}
				catch(Exception e){
					e.printStackTrace();
				}
				GameManage.net.removeReply(getKey());
			}
		}
	}
	/**
	 * Callbacks from PropFunctionScreen: refresh and removeProp both reload the pack, and
	 * closeScreen removes the whole bank screen.
	 */
	private class PropFunctionEvent implements PropFunctionConnect{
		public PropFunctionEvent(){
		}
		public void refresh(){
			StorageScreen.this.refresh();
		}
		/**
		 * Sends the equipment code under ACOM_EQUIPMENT. The reply key is that same command value,
		 * so the failure path removes exactly the handler it added.
		 */
		public void equip(Equipment e){
			Config.lockScreen();
			try{
				GameManage.net.addReply(new EquieReply(e));
				ByteArrayOutputStream baos=new ByteArrayOutputStream();
				GameDataOutputStream gdos=new GameDataOutputStream(baos);
				gdos.writeInt(e.getCode());
				byte array[]=baos.toByteArray();
				baos.close();
				gdos.close();
				GameManage.net.sendData(GameConfig.ACOM_EQUIPMENT,array);
			}
			catch(Exception ex){
				ex.printStackTrace();
				Config.UnlockScreen();
				GameManage.net.removeReply(String.valueOf(GameConfig.ACOM_EQUIPMENT));
			}
		}
		public void closeScreen(){
			GameManage.remove(bbs);
		}
		public void removeProp(Prop p){
			refresh();
		}
		private class EquieReply implements NetReply{
			private Equipment e;
			public EquieReply(Equipment e){
				this.e=e;
			}
			public String getKey(){
				return String.valueOf(GameConfig.ACOM_EQUIPMENT);
			}
			/**
			 * On success it closes the bank screen and opens FigureScreen(1); an OutOfMemoryError
			 * while building it is only printed. States 1 to 7 each show their own message, and
			 * other states only unlock.
			 */
			public void readData(ByteArrayInputStream bais){
				Config.UnlockScreen();
				try{
					GameDataInputStream gdis=new GameDataInputStream(bais);
					byte state=gdis.readByte();
					switch(state){
						case 0 :
							closeScreen();
							try{
								GameManage.loadModule(new FigureScreen(1));
							}
							catch(OutOfMemoryError e){
								e.printStackTrace();
							}
							break;
						case 1 :
							MessageBox.getInstance().sendMessage("装备物品不存在");
							break;
						case 2 :
							MessageBox.getInstance().sendMessage("该物品不是装备");
							break;
						case 3 :
							{
								// The level message wraps the item name in marker tokens, with the
								// colour taken from ItemData.getLevelColor for the item's type and
								// grade.
								StringBuffer sb=new StringBuffer();
								sb.append("您等级不足，无法装备");
								sb.append("¤FFFFFF");
								sb.append("『");
								sb.append("¤"+ItemData.getLevelColor(e.getType(),e.getGrade()));
								sb.append(e.getName());
								sb.append("¤FFFFFF");
								sb.append("』");
								MessageBox.getInstance().sendMessage(sb.toString());
							}
							break;
						case 4 :
							MessageBox.getInstance().sendMessage("装备卸载失败");
							break;
						case 5 :
							MessageBox.getInstance().sendMessage("背包已满");
							break;
						case 6 :
							MessageBox.getInstance().sendMessage("背包道具删除失败");
							break;
						case 7 :
							MessageBox.getInstance().sendMessage("负重超过上限");
							break;
					}
				}
				catch(Exception e){
					e.printStackTrace();
				}
				GameManage.net.removeReply(getKey());
			}
		}
	}
	//单多点切换
	private class ChoiceBtn extends BlackButton{
		public ChoiceBtn(){
			// mc is still null during construction, so the button always starts in its
			// multi-select label.
			setContext(mc==null?"多选":"单选");
			multipleChoiceStorageReply=new MultipleChoiceStorageReply();
		}
		public void action(){
			OutMedia.playVoice((byte)4,1);
			if(mc==null){
				multiple();
			}
			else{
				single();
			}
		}
		/**
		 * The guard makes repeated calls do nothing. Every block currently in the box is
		 * registered with a new MultipleChoice, then the deposit button is shown and the batch
		 * reply handler is registered.
		 */
		public void multiple(){
			if(mc==null){
				mc=new MultipleChoice();
				for(int i=0;i<propList.size();i++){
					mc.add((PropBlock)propList.elementAt(i));
				}
				setContext("取消多选");
				btnArea.addButton(mStorageBtn);
				GameManage.net.addReply(multipleChoiceStorageReply);
			}
		}
		/**
		 * Undoes multiple: resets the count, hides the button, unregisters the blocks and removes
		 * the handler. It runs on a side change and when a batch ends, and does nothing when
		 * already in single-select mode.
		 */
		public void single(){
			if(mc!=null){
				setContext("多选");
				mStorageBtn.setAmount(0);
				btnArea.removeButton(mStorageBtn);
				for(int i=0;i<propList.size();i++){
					mc.remove((PropBlock)propList.elementAt(i));
				}
				mc=null;
				GameManage.net.removeReply(multipleChoiceStorageReply.getKey());
			}
		}
	}
	/**
	 * Uses the same key, 169, as StorageReply. sellAmounts is set to the number of deposits sent,
	 * and each success lowers it. For example, with 3 sent, the third state-0 reply brings it to
	 * 0, which refreshes the pack, shows the success message and leaves multi-select mode.
	 */
	private class MultipleChoiceStorageReply implements NetReply{
		private int sellAmounts;
		public void setAmount(int sellAmounts){
			this.sellAmounts=sellAmounts;
		}
		public String getKey(){
			return String.valueOf(169);
		}
		/**
		 * Any nonzero state or read error ends the batch at once. The handler does not remove
		 * itself, because choiceBtn.single does that.
		 */
		public void readData(ByteArrayInputStream bais){
			Config.UnlockScreen();
			GameDataInputStream gdis=new GameDataInputStream(bais);
			try{
				int state=gdis.readByte();
				switch(state){
					case 0 :
						Config.UnlockScreen();
						sellAmounts--;
						if(sellAmounts<=0){
							refresh();
							OutMedia.playVoice((byte)6,1);
							MessageBox.getInstance().sendMessage("存入成功");
							choiceBtn.single();
						}
						break;
					default :
						refresh();
						MessageBox.getInstance().sendMessage("银行满了");
						choiceBtn.single();
				}
			}
			catch(Exception e){
				e.printStackTrace();
				refresh();
				choiceBtn.single();
			}
		}
	}
	private class MultipleChoiceStorageBtn extends BlackButton{
		public MultipleChoiceStorageBtn(){
			setContext("存入");
		}
		/**
		 * Locks the screen, sets the counter to the number of choices, and sends one deposit per
		 * chosen block with the same payload as StorageBtn.
		 */
		public void action(){
			OutMedia.playVoice((byte)4,1);
			if(multipleChoiceStorageReply!=null&&mc!=null){
				Vector<MultipleChoiceConnect> choices=mc.getChoices();
				if(choices.size()>0){
					Config.lockScreen();
					multipleChoiceStorageReply.setAmount(choices.size());
					for(int i=0;i<choices.size();i++){
						PropBlock p=(PropBlock)choices.elementAt(i);
						try{
							ByteArrayOutputStream baos=new ByteArrayOutputStream();
							GameDataOutputStream gdos=new GameDataOutputStream(baos);
							gdos.writeInt(bbs.getBankCode());
							gdos.writeInt(p.getProp().getCode());
							byte[] array=baos.toByteArray();
							baos.close();
							gdos.close();
							GameManage.net.sendData(GameConfig.ACOM_STOREGEDEPOSIT,array);
						}
						catch(Exception e){
							e.printStackTrace();
							// No reply will come for a failed send, so the counter is lowered
							// here. For example, with 2 chosen and the second send failing, the
							// counter becomes 1 and the first success reply brings it to 0.
							if(--multipleChoiceStorageReply.sellAmounts<=0){
								Config.UnlockScreen();
								StorageScreen.this.refresh();
								choiceBtn.single();
							}
						}
					}
				}
			}
		}
		/**
		 * The count is shown on the label only when it is positive.
		 */
		public void setAmount(int n){
			if(n<=0){
				setContext("存入");
			}
			else{
				setContext("存入("+n+")");
			}
		}
	}
}
