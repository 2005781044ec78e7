/*
 * Lets the player move items from their pack into the guild depot, one at a time or as a
 * multi-select batch. Building the screen sends a pack-info request through Pack. When the data
 * arrives, the label list is filled, and choosing a label fills the item box with one PropBlock
 * per item. A tap on an item either opens a function screen with a deposit button or toggles it in
 * the current selection. Each deposit sends ACOM_GUILD_FUNCTION with a 14 byte, the guild code
 * from bbs and the item code. The screen is locked until a reply under key "181" unlocks it, and
 * success calls refresh() to reload bbs and request the pack again.
 */
package HD.screen.guild.screen;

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
import HD.screen.connect.ScreenEventConnect;
import HD.screen.figure.screen.FigureScreen;
import HD.tool.Config;
import HD.tool.MultipleChoice;
import HD.ui.object.button.menubtn.BlackButton;
import HD.ui.pack.NextPageShell;
import HD.ui.pack.PropBoxShell;

import JObject.JObject_2;

import engineModule.Module;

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

/**
 * 公会仓库-存入界面
 * 继承自JObject_2
 *
 */
public class GuildDepotStorageScreen extends JObject_2 implements Screen{
    /**
     * 列表是否读取完毕的标志位
     */
    private boolean allfinish;
    /**
     * 多选列表
     */
    private MultipleChoice mc;
    /**
     * 多选存入的网络回调对象
     */
    private MultipleChoiceStorageReply multipleChoiceStorageReply;
    /**
     * 公会信息对象
     */
    private ScreenEventConnect bbs;
    
    /**
     * Drawn with anchor 3 (HCENTER | VCENTER), so the image is centred on its point.
     */
    private Image title;
    /**
     * 标签列表
     */
    private LabelList labelList;
    /**
     * 物品组件列表
     */
    private PropBox propList;
    /**
     * 下一页按钮组件
     */
    private NextPage nextPage;
    /**
     * 背包
     */
    private Pack pack;    
    /**
     * 按钮区域容器
     */
    private ButtonArea btnArea;
    
    /**
     * 多选按钮
     */
    private ChoiceBtn choiceBtn;
    
    /**
     * Added to btnArea only by ChoiceBtn.multiple() and removed by single(), so it is visible only
     * in multi-select mode.
     */
    private MultipleChoiceStorageBtn mStorageBtn;
    
	/**
	 * Order matters: propList is placed at labelList.getRight(), nextPage pages propList, and new
	 * Pack() sends its request at once. ChoiceBtn's constructor creates
	 * multipleChoiceStorageReply, so that object exists before any multi-select action.
	 * mStorageBtn is built here but is not yet shown.
	 */
	public GuildDepotStorageScreen(ScreenEventConnect bbs, int x, int y, int w,
			int h, int anchor) {
    	this.initialization(x, y, w, h, anchor);
		this.bbs = bbs;
		title = getImage("screen_title_depot_larger.png", 5);
		// Anchor 20 is TOP | LEFT. The 260-wide label column starts at the screen's left edge, 112
		// below its top.
		labelList = new LabelList(getLeft(), getTop() + 112, 260, 272, 20);
		propList = new PropBox(labelList.getRight(), getTop() + 112, 20);
		
		nextPage = new NextPage(propList);
		pack = new Pack();
		
		btnArea = new ButtonArea();
		
		btnArea.addButton(new RefreshPackBtn());
		
		choiceBtn =new ChoiceBtn();	
		mStorageBtn = new MultipleChoiceStorageBtn();
		btnArea.addButton(choiceBtn);
	}
    /**
     * 加载列表
     * @param pack	背包对象
     */
    private void create(Pack pack){	
    	// Reached from PackReply.event(); the label list gets the parsed pack data before init()
    	// builds its labels.
    	labelList.updata(pack.packData);
    	labelList.init();
    }
    /**
     * 刷新背包
     */
    public void refresh(){	
    	// Clearing allfinish makes finish() report false until the new Pack's data completes. A
    	// new Pack object is made, so logic() and LabelList.action() read the latest request's
    	// data.
    	allfinish = false;
		bbs.reload();
    	pack = new Pack();
    }
	public void paint(Graphics g) {
		g.drawImage(title, getLeft() + 128, getTop() + 54, 3);		
		// Repositioned on every paint so the buttons follow the screen's current bounds.
		btnArea.position(getRight() - 16, getTop() + 96, 40);
		btnArea.paint(g);
		
		labelList.paint(g);
		propList.paint(g);
		// Positioned each frame from the label list's centre and bottom, 8 below the list.
		nextPage.position(labelList.getMiddleX() - 8, labelList.getBottom() + 8, 17);
		nextPage.paint(g);	
		// Runs after drawing, so completion of the pack data is noticed once per painted frame.
		logic();
	}

	private void logic() {
		// Latches to true once the current pack reply reports finish(). Only refresh() clears it
		// again.
		if(!allfinish && pack != null && pack.packData.finish())
			allfinish = true;
	}
		
	public void pointerPressed(int x, int y) {
		// A press goes only to the first component hit, in the order page buttons, labels, items,
		// buttons, so overlapping areas never both react.
		if(nextPage.collideWish(x, y))
			nextPage.pointerPressed(x, y);
		else if(labelList.collideWish(x, y))
			labelList.pointerPressed(x, y);
		else if(propList.collideWish(x, y))
			propList.pointerPressed(x, y);
		else if(btnArea.collideWish(x, y))
			btnArea.pointerPressed(x, y);
	}


	/**
	 * Releases go to every component, not just the one pressed, so each can end its own press
	 * state.
	 */
	public void pointerReleased(int x, int y) {
		nextPage.pointerReleased(x, y);
		labelList.pointerReleased(x, y);
		propList.pointerReleased(x, y);
		btnArea.pointerReleased(x, y);
	}

	/**
	 * Drags are not passed to btnArea.
	 */
	public void pointerDragged(int x, int y) {
		nextPage.pointerDragged(x, y);
		labelList.pointerDragged(x, y);
		propList.pointerDragged(x, y);
	}

	public boolean finish() {
		return allfinish;
	}

	/**
	 * The batch reply is registered only while mc is non-null, so it is removed only in that case.
	 */
	protected void released() {
		if (mc != null && multipleChoiceStorageReply != null) {
			GameManage.net.removeReply(multipleChoiceStorageReply.getKey());
		}
	}
	
    /**
     * 下一页按钮组件
     *
     */
    private class NextPage extends NextPageShell{
        /**
         * Any method here copes with a null box: page 0 and a page limit of 1.
         */
        private PropBoxShell pbs;        
        public NextPage(PropBoxShell pbs) {
            super(200);
            this.pbs = pbs;
        }        
        protected void pageUp() {
            if(pbs != null)
                pbs.pageUp();
        }
        protected void pageDown() {
            if(pbs != null)
                pbs.pageDown();
        }
        protected int getPage() {
            return pbs == null	?	0	:	pbs.getPage();
        }

        protected int getPageLimit() {
            return pbs == null  ?   1   :   pbs.getPageLimit();
        }
    }
    /**
     * 物品列表组件
     *
     */
    public class PropBox extends PropBoxShell{
        /**
         * Fixed size 680x328, placed at the given point with the given anchor.
         */
        public PropBox(int x, int y, int anchor) {
            super(x, y, 680, 328, anchor);
        }   
        /**
         * In multi-select mode a tap toggles the block's selection, and the deposit button's label
         * shows the new count. Otherwise a centred PropFunctionScreen opens with this screen's
         * events and a deposit button for the tapped item.
         */
        protected void action(PropShellConnect p){
        	if(mc != null){
        		if(p.hasSelected())
        			mc.cancel(p);
        		else mc.choice(p);
        		mStorageBtn.setAmount(mc.getChoices().size());
        	} else {
        		PropFunctionScreen screen = new PropFunctionScreen(p.getProp(), 
        				GuildDepotStorageScreen.this.getMiddleX(), GuildDepotStorageScreen.this.getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
        		screen.setEvent(new PropFunctionEvent());
        		screen.addPropFunctionButton(new StorageBtn(p.getProp()));
        		GameManage.loadModule(screen);
        	}
        }
    }
    /**
     * Sends ACOM_ITEMSORT with no payload. The reply under "228" is registered before sending, so
     * it is in place when the answer arrives. A failed send unlocks the screen and removes that
     * key again.
     */
    private class RefreshPackBtn extends BlackButton{
    	public RefreshPackBtn() {
    		setContext("整理背包");
		}
    	public void action(){
    		OutMedia.playVoice((byte) 4, 1);
			Config.lockScreen();
			try {
				GameManage.net.addReply(new RefreshPackReply());
				GameManage.net.sendData(GameConfig.ACOM_ITEMSORT);
			} catch (Exception e) {
				e.printStackTrace();
				Config.UnlockScreen();
				GameManage.net.removeReply(228 + "");
			}
    	}
    	
		private class RefreshPackReply implements NetReply{

			public RefreshPackReply() {
			}
			
			public String getKey() {
				return 228 + "";
			}

			/**
			 * State 0 reloads the pack, and state 1 shows a slow-down message; other states are
			 * ignored. The reply removes itself afterwards, so each press handles exactly one
			 * answer.
			 */
			public void readData(ByteArrayInputStream bais) {
				Config.UnlockScreen();
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					byte state = gdis.readByte();
					switch(state){
					case 0 :refresh();break;
					case 1 :MessageBox.getInstance().sendMessage("您的操作太快了，休息一下吧");break;
					default:
					}
					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				GameManage.net.removeReply(getKey());
			}
			
		}
    }
    
    /**
     * Callbacks from the PropFunctionScreen opened in PropBox.action(); refresh and removeProp
     * both reload the pack through the outer refresh().
     */
    private class PropFunctionEvent implements PropFunctionConnect{
		public void refresh() {
			GuildDepotStorageScreen.this.refresh();
		}
		/**
		 * The payload is only the equipment code as an int. The reply is registered under "30"
		 * first and is removed under the same key if the send throws.
		 */
		public void equip(Equipment e) {
			Config.lockScreen();	
			try {
				GameManage.net.addReply(new EquieReply(e));
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
            	GameDataOutputStream gdos = new GameDataOutputStream(baos);
            	gdos.writeInt(e.getCode());
    			byte[] array = baos.toByteArray();
    			baos.close();
    			gdos.close();
        	    GameManage.net.sendData(GameConfig.ACOM_EQUIPMENT,array);   
			} catch (Exception ex) {
				ex.printStackTrace();
				Config.UnlockScreen();
				GameManage.net.removeReply(30 + "");
			}
		}
		/**
		 * bbs is cast to Module here, so the object passed into the constructor must also be a
		 * Module.
		 */
		public void closeScreen() {
			GameManage.remove((Module)bbs);
		}
		/**
		 * The argument is ignored; the whole pack is requested again instead.
		 */
		public void removeProp(Prop p) {
            refresh();
		}
		
		private class EquieReply implements NetReply{
			private Equipment e;
			public EquieReply(Equipment e) {
				this.e = e;
			}
			public String getKey() {
				return 30	+	"";
			}
			/**
			 * State 0 closes the screen and opens FigureScreen(1), and an OutOfMemoryError from
			 * that is caught, so removeReply still runs. State 3 wraps the item name in colour
			 * markers, with its own colour from ItemData.getLevelColor(type, grade).
			 */
			public void readData(ByteArrayInputStream bais) {
				Config.UnlockScreen();
				try {
	                GameDataInputStream gdis = new GameDataInputStream(bais);
	                byte state = gdis.readByte();
	                switch(state)
	                {
	                case 0 :
	                	closeScreen();
	                	try{
	                	    GameManage.loadModule(new FigureScreen(1));
	                	} catch (OutOfMemoryError e){
	                	    e.printStackTrace();
	                	}
	                	break;
	                case 1: 
	                	MessageBox.getInstance().sendMessage("装备物品不存在") ;
	                	break;
	                case 2: 
	                	MessageBox.getInstance().sendMessage("该物品不是装备") ;
	                	break;
	                case 3:
	                	StringBuffer sb = new StringBuffer();
	                	sb.append("您等级不足，无法装备");
	                	sb.append("\u00A4FFFFFF");
	                	sb.append("『");
	                	sb.append("\u00A4" + ItemData.getLevelColor(e.getType(), e.getGrade()));
	                	sb.append(e.getName());
	                	sb.append("\u00A4FFFFFF");
	                	sb.append("』");
	                	MessageBox.getInstance().sendMessage(sb.toString()) ;
	                	break;
	                case 4: 
	                	MessageBox.getInstance().sendMessage("装备卸载失败") ;
	                	break;
	                case 5: 
	                	MessageBox.getInstance().sendMessage("背包已满") ;
	                	break;
	                case 6: 
	                	MessageBox.getInstance().sendMessage("背包道具删除失败") ;
	                	break;
	                }                
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
				GameManage.net.removeReply(getKey());
			}
		}	
	}
	/**
	 * 背包网络请求对象
	 *
	 */
	private class Pack {
        /**
         * Read by logic(), create() and LabelList.action(); each refresh() replaces it with a new
         * Pack.
         */
        public PackReply packData;
        public Pack(){
        	packData = new PackReply();
        	// The reply is registered before sending so the answer has a handler. If sending
        	// throws, the exception is only printed and the screen stays locked from nothing.
        	GameManage.net.addReply(packData);
            try {
                GameManage.net.sendData(GameConfig.ACOM_PACKINFO);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        private class PackReply extends ORDER_PACK{
			protected void event() {
				// Passes this Pack to create(), which fills the label list from packData.
				create(Pack.this);
			}
        }
    }
	/**
     * 存入功能按钮
     *
     */
    private class StorageBtn extends LagerGlassButton{
        private Prop prop;
        public StorageBtn(Prop prop) {
            this.prop = prop;
        }
        public Image getWordImage(){
            return getImage("function_icon_storage.png", 5);
        }
        /**
         * The payload matches the batch form: byte 14, guild code, item code. It is answered under
         * "181", and a failed send unlocks the screen and drops that key.
         */
        public void action(){
        	OutMedia.playVoice((byte) 4, 1);
        	GameManage.loadModule(null);
        	try {
                Config.lockScreen();
        		GameManage.net.addReply(new StorageReply());
        		ByteArrayOutputStream baos = new ByteArrayOutputStream();
    			GameDataOutputStream gdos = new GameDataOutputStream(baos);	
    			gdos.writeByte(14);
    			gdos.writeInt(bbs.getCode());
    			gdos.writeInt(prop.getCode());
    			byte[] array = baos.toByteArray();
    			baos.close();
    			gdos.close();
    			GameManage.net.sendData(GameConfig.ACOM_GUILD_FUNCTION,array);
            } catch (Exception e) {
                e.printStackTrace();
                Config.UnlockScreen();
                GameManage.net.removeReply(181 + "");
            }
		}

        private class StorageReply implements NetReply{

			public StorageReply() {
			}

			public String getKey() {
				return 181 + "";
			}

			/**
			 * The first byte is read and discarded; the second is the status. 0 reloads the pack
			 * and plays a sound, and 9 also reloads and leaves multi-select. Every other code only
			 * shows its message.
			 */
			public void readData(ByteArrayInputStream bais) {
			    Config.UnlockScreen();
			    GameDataInputStream gdis = new GameDataInputStream(bais);			    
				try {
					gdis.readByte();
					int state = gdis.readByte();
					switch(state){
					case 0 : refresh(); OutMedia.playVoice((byte) 6, 1); break;
					case 1 : MessageBox.getInstance().sendMessage("没有公会建筑"); break;
					case 2 : MessageBox.getInstance().sendMessage("建筑物没有该功能"); break;
					case 3 : MessageBox.getInstance().sendMessage("不是自己公会的建筑"); break;
					case 4 : MessageBox.getInstance().sendMessage("您还没有公会"); break;
					case 5 : MessageBox.getInstance().sendMessage("道具信息错误"); break;
					case 6 : MessageBox.getInstance().sendMessage("仓库已满"); break;
					case 7 : MessageBox.getInstance().sendMessage("存入失败"); break;
					case 8 : MessageBox.getInstance().sendMessage("您的权限不足"); break;
					case 9 : 
						refresh(); 
						choiceBtn.single();
						MessageBox.getInstance().sendMessage("不能存入绑定物品");
						break;
					default: MessageBox.getInstance().sendMessage("存入发生未知错误");break;
					}
				}catch (Exception e){
				    e.printStackTrace();
				}
				GameManage.net.removeReply(getKey());
			}        	
        }       
    }
    private class LabelList extends PackLabelList{
        public LabelList(int x, int y, int w, int h, int anchor) {
            super(x, y, w, h, anchor);
        }
        /**
         * Switching tabs first ends multi-select, then refills the box. Every item of the chosen
         * side gets its own PropBlock, so 5 items on a side give 5 blocks.
         */
        public void action(JLabel label){
        	if(choiceBtn != null)choiceBtn.single();
            if(!propList.isEmpty()) propList.firstElement();
            propList.removeAllElements();
            Vector v = pack.packData.getPropOfSide(indexOf(label));
            Vector blocks = new Vector();
            for (int i = 0; i < v.size(); i++) {
            	Prop p = (Prop) v.elementAt(i);
            	PropBlock pb= new PropBlock();
            	pb.add(p);
        		blocks.addElement(pb);
        	}
            propList.init(blocks);
        }
    }
    private class PropList extends PropComponentList{
        public PropList(int x, int y, int w, int h, int anchor) {
            super(x, y, w, h, anchor);
            super.setRowDes(8);
            super.setColDes(24);
        }
        protected void action(PropShellConnect p){
        	if(mc != null){
        		if(p.hasSelected())
        			mc.cancel(p);
        		else mc.choice(p);
        		mStorageBtn.setAmount(mc.getChoices().size());
        	} else {
        		PropFunctionScreen screen = new PropFunctionScreen(p.getProp(), 
        				GuildDepotStorageScreen.this.getMiddleX(), GuildDepotStorageScreen.this.getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
        		screen.setEvent(new PropFunctionEvent());
        		screen.addPropFunctionButton(new StorageBtn(p.getProp()));
        		GameManage.loadModule(screen);
        	}
        }
    }
    /**
     * Registered under the same key "181" as StorageReply, but only while multi-select is on, and
     * it stays registered across the batch. sellAmounts counts the replies still expected. For
     * example, with 3 items sent, two status-0 replies leave 1, and the third reaches 0, which
     * triggers a reload, a success message and a return to single mode.
     */
    private class MultipleChoiceStorageReply implements NetReply {
    	private int sellAmounts;
        public void setAmount(int sellAmounts){
        	this.sellAmounts = sellAmounts;
        }
		public String getKey() {
			return 181 + "";
		}
		public void readData(ByteArrayInputStream bais) {
			Config.UnlockScreen();
			GameDataInputStream gdis = new GameDataInputStream(bais);
			try {
				// The leading byte is skipped, as in StorageReply, and the second byte is the
				// status.
				gdis.readByte();
				int state = gdis.readByte();
				switch(state){
				case 0 :
					Config.UnlockScreen();
					sellAmounts--;
					if(sellAmounts <= 0){
						refresh(); 
						OutMedia.playVoice((byte) 6, 1); 
						MessageBox.getInstance().sendMessage("存入成功");
						choiceBtn.single();
					}					
					break;
				// Any non-zero status ends the batch at once. single() unregisters this reply, so
				// later replies from the same batch are not handled here.
				case 1 :
					refresh();
					choiceBtn.single();
					MessageBox.getInstance().sendMessage("没有公会建筑");
					break;
				case 2 :
					refresh();
					choiceBtn.single();
					MessageBox.getInstance().sendMessage("建筑物没有该功能");
					break;
				case 3 :
					refresh();
					choiceBtn.single();
					MessageBox.getInstance().sendMessage("不是自己公会的建筑");
					break;
				case 4 :
					refresh();
					choiceBtn.single();
					MessageBox.getInstance().sendMessage("您还没有公会");
					break;
				case 5 :
					refresh();
					choiceBtn.single();
					MessageBox.getInstance().sendMessage("道具信息错误");
					break;
				case 6 :
					refresh();
					choiceBtn.single();
					MessageBox.getInstance().sendMessage("仓库已满");
					break;
				case 7 :
					refresh();
					choiceBtn.single();
					MessageBox.getInstance().sendMessage("存入失败");
					break;
				case 8 :
					refresh();
					choiceBtn.single();
					MessageBox.getInstance().sendMessage("您的权限不足");
					break;
				case 9 : 
					refresh();
					choiceBtn.single();
					MessageBox.getInstance().sendMessage("不能存入绑定物品");
					break;
				default:
					refresh();
					choiceBtn.single();
					MessageBox.getInstance().sendMessage("存入发生未知错误");
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				refresh();
				choiceBtn.single();
			}
		}
    }
    private class MultipleChoiceStorageBtn extends BlackButton{
    	public MultipleChoiceStorageBtn() {
    		setContext("存入");
		}
    	/**
    	 * Does nothing unless multi-select is on and at least one block is chosen. Each chosen
    	 * block gets its own request, sent in selection order.
    	 */
    	public void action(){
    		OutMedia.playVoice((byte) 4, 1);
    		if(multipleChoiceStorageReply != null && mc != null){
    			Vector<MultipleChoiceConnect> choices = mc.getChoices();
    			if(choices.size() > 0){
    				Config.lockScreen();
    				// The count is set before any request goes out; each send that fails is taken
    				// off it, so the replies that do come bring it to zero.
    				multipleChoiceStorageReply.setAmount(choices.size());
    				int total = choices.size();
    				int failed = 0;
    				for (int i = 0; i < choices.size(); i++) {
						PropBlock p = (PropBlock) choices.elementAt(i);
	    				try {
		        			ByteArrayOutputStream baos = new ByteArrayOutputStream();
		        			GameDataOutputStream gdos = new GameDataOutputStream(baos);	
		        			gdos.writeByte(14);
		        			gdos.writeInt(bbs.getCode());
		        			gdos.writeInt(p.getProp().getCode());
		        			byte[] array = baos.toByteArray();
		        			baos.close();
		        			gdos.close();
		        			GameManage.net.sendData(GameConfig.ACOM_GUILD_FUNCTION,array);
		                } catch (Exception e) {
		                    e.printStackTrace();
		                    failed++;
		                    multipleChoiceStorageReply.sellAmounts--;
		                }
					}
    				// Only when every send threw does no reply come back to unlock, so the screen
    				// is unlocked and reset here. For example, with 3 chosen and 1 failed send,
    				// the count is left at 2, and the replies must bring it to zero.
    				if(failed == total){
    					Config.UnlockScreen();
    					refresh();
    					choiceBtn.single();
    				}
    			}
    		}
    	}  	
        /**
         * A count of 0 or less shows the bare label; 4 shows the label with "(4)".
         */
        public void setAmount(int n){
        	if(n <= 0) setContext("存入");
        	else setContext("存入(" + n + ")");
        }        
    }
    private class ChoiceBtn extends BlackButton{
    	/**
    	 * mc is still null at construction, so the starting label is the multi-select one.
    	 */
    	public ChoiceBtn() {
    		setContext(mc == null ? "多选" : "单选");
    		multipleChoiceStorageReply = new MultipleChoiceStorageReply();
		}
    	public void action(){
    		OutMedia.playVoice((byte) 4, 1);
    		if(mc == null)
    			multiple();
    		else single();
    	}
    	
    	/**
    	 * Does nothing if already active. The blocks on the current page are handed to the new
    	 * MultipleChoice, the deposit button is shown and the batch reply is registered.
    	 */
    	public void multiple(){
    		if(mc == null){
    			mc = new MultipleChoice();
    			for (int i = 0; i < propList.size(); i++) 
					mc.add((PropBlock)propList.elementAt(i));
				setContext("取消多选");
    			btnArea.addButton(mStorageBtn);
    			GameManage.net.addReply(multipleChoiceStorageReply);
    		}
    	}
    	
    	/**
    	 * Does nothing unless active. It resets the count label, hides the button, takes the
    	 * current blocks back out of mc and unregisters key "181" before mc becomes null.
    	 */
    	public void single(){
    		if(mc != null){
    			setContext("多选");
    			mStorageBtn.setAmount(0);
    			btnArea.removeButton(mStorageBtn);    			
    			for (int i = 0; i < propList.size(); i++)
					mc.remove((PropBlock) propList.elementAt(i));
    			mc = null;
    			GameManage.net.removeReply(multipleChoiceStorageReply.getKey());
    		}
    	}
    }    
}
