/*
 * Runs a skill shop for one NPC. The constructor registers a one-shot reply handler and sends the
 * NPC code with `ACOM_SKILL_SHOP_LIST`; until that reply is parsed, a `Later` indicator is drawn
 * and all pointer input is ignored. The reply (prestige, a skipped name, a byte count, then code,
 * skill id and price for each entry) fills `Data.study`, and `create()` copies each entry into the
 * plate's list and selects the first. Confirming a chosen skill sends NPC code, entry code and a
 * zero type byte with `ACOM_STUDY_SKILL`; on success the shown gold drops by the price and that
 * entry leaves the list. `end()` clears the plate and sends `ACOM_EXIT_SKILL_SHOP`.
 */
package HD.screen.newtype;

import HD.data.instance.Skill;
import HD.effect.FlashRectEffect;
import HD.layout.Component;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.service.ASSETS;
import HD.service.SKILL;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.TxtConfigReader;
import HD.ui.fitting.GoldPrice;
import HD.ui.object.viewframe.LinearFrame;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject_2;
import JObject.PreciseList;

import android.util.Log;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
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

/**
 * 
 * 学习技能屏幕
 * 
 */
public class StudySkillScreen extends engineModule.Module {
	
	/**
	 * Kept so that the study request in `Request.confirm` can repeat the NPC code.
	 */
	private int npcCode;
	private Later later;
	private Plate plate;
	private Data data;
	public StudySkillScreen(int code) {
		//NPC编码
		this.npcCode=code;
		
		later=new Later();
		// The plate must exist before `Data` sends its request, because the reply handler calls
		// `create()`, which adds entries to the plate.
		plate=new Plate();
		data=new Data(code);
		//刷新
		ASSETS.REFRESH();
	}
	/**
	 * Called from the list reply once parsing is done: each `Study` becomes a list row, then
	 * `init` selects the first row and reads the player's gold.
	 */
	private void create(Data data) {
		for(int i=0;i<data.study.size();i++) {
			plate.add((Study)data.study.elementAt(i));
		}
		plate.init(data.prestige);
	}
	//学习信息
	private class Study {
		public int code;
		public Skill skill;
		public int price;
	}
	public void paint(Graphics g) {
		plate.paint(g);
		if(later!=null) {
			later.paint(g);
		}
		// Runs after each frame's drawing and drops the loading indicator once `data.finish` is
		// set, which unlocks the input handlers below.
		logic();
	}
	private void logic() {
		if(later!=null&&data!=null&&data.finish) {
			later=null;
		}
	}
	public void pointerPressed(int x, int y) {
		// While `later` is non-null, meaning the shop list has not been parsed, presses, releases
		// and drags are all ignored.
		if(later==null) {
			if(plate.collideWish(x, y)) {
				plate.pointerPressed(x, y);
			}
		}
	}
	public void pointerReleased(int x, int y) {
		if(later==null) {
			plate.pointerReleased(x, y);
		}
	}
	public void pointerDragged(int x, int y) {
		if(later==null) {
			plate.pointerDragged(x, y);
		}
	}
	public void end() {
		//释放资源
		if(plate!=null) {
			plate.clear();
		}
		try {
			// Leaving the screen always notifies the server with a command that has no payload; a
			// send failure is only printed.
			GameManage.net.sendData(GameConfig.ACOM_EXIT_SKILL_SHOP);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	/**退出*/
	private void exit() {
		GameManage.remove(this);
	}
	private class Data {
		public Vector study;
		public int prestige;
		public boolean finish;
		
		public Data(int npc) {
			study=new Vector();
			try {
				// The handler is registered before the request is sent, so a fast response already
				// finds it.
				GameManage.net.addReply(new StudyReply());
				ByteArrayOutputStream bs=new ByteArrayOutputStream();
				GameDataOutputStream out=new GameDataOutputStream(bs);
				//NPC编码
				out.writeInt(npc);
				// The payload is just the 4-byte NPC code, and the bytes are copied out before the
				// streams are closed.
				byte[] b=bs.toByteArray();
				bs.close();
				out.close();
				//获取NPC的学习技能表
				GameManage.net.sendData(GameConfig.ACOM_SKILL_SHOP_LIST,b);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		private class StudyReply implements NetReply {
			public String getKey() {
				return String.valueOf(GameConfig.ACOM_SKILL_SHOP_LIST);
			}
			public void readData(ByteArrayInputStream in) {
				//移除回复监听
				GameManage.net.removeReply(getKey());
			
				try {
					SKILL library=new SKILL();
					GameDataInputStream data=new GameDataInputStream(in);
					//1)声望
					prestige=data.readInt();
					//名字
					data.readUTF();
					//数量
					int length=data.readByte();
					Log.i("telderen","length:"+length);
					for(int i=0;i<length;i++) {
						Study study=new Study();
						//2）流水编号
						study.code=data.readInt();
						//3）技能编号
						study.skill=library.getSkill(data.readShort());
						//4）价格
						study.price=data.readInt();
						//存储学习信息
						Data.this.study.addElement(study);
					}
					data.close();
					//创建屏幕
					create(Data.this);
					
					// `finish` is set only after `create()` returns, so an exception anywhere in
					// parsing leaves it false.
					finish=true;
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	//数据页面
	private class Plate extends InfoPlate {
		private Center center;
		private int gold;
		public Plate() {
			// The panel is centred on the canvas and is 420 wide.
			super((GameCanvas.width>>1),(GameCanvas.height>>1),420,3);
			
			center=new Center();
			
			//关闭按钮
			super.addFunctionBtn(new CloseBtn());
			//学习技能按钮
			super.addFunctionBtn(new StudyBtn());
			//标题
			super.setTitle(new ImageObject(getImage("title_skillstudy.png",5)));
			//正文
			super.setContext(center);
		}
		public void add(Study data) {
			center.add(data);
		}
		public void init(int prestige) {
			center.init();
			// Gold is read once here, and later purchases change only this cached value.
			gold=ASSETS.GET_GOLD();
			super.setBottomContext(new GoldPrice(gold));
		}
		private class Request extends RequestScreen {
			private Study s;
			
			public Request(Study s) {
				this.s=s;
				
				// The confirmation dialog is centred on the canvas.
				super.init(GameCanvas.width>>1,(GameCanvas.height>>1),3);
			}
			/**
			 * Builds the prompt with the skill name and price set off by the ¤ markers; a price of
			 * 500 appears as 『500金币』.
			 */
			protected String getContext() {
				StringBuffer sb=new StringBuffer();
				sb.append("学习技能『");
				sb.append("¤33A1C9");
				sb.append(s.skill.getName());
				sb.append("¤FFFFFF");
				sb.append("』需要花费『");
				sb.append("¤FFD700");
				sb.append(s.price+"金币");
				sb.append("¤FFFFFF");
				sb.append("』");
				
				return sb.toString();
			}
			protected void confirm() {
				// The dialog closes before the request is sent, so the result arrives with no
				// dialog open.
				GameManage.remove(Request.this);
				
				try {
					// The reply keeps the chosen `Study` so that a success can remove exactly that
					// entry.
					GameManage.net.addReply(new StudyReply(s));
					
					ByteArrayOutputStream bs=new ByteArrayOutputStream();
					GameDataOutputStream out=new GameDataOutputStream(bs);
					
					//NPC编码
					out.writeInt(npcCode);
					//流水编号
					out.writeInt(s.code);
					//类型
					out.writeByte(0);
					
					// The payload is 9 bytes: the 4-byte NPC code, the 4-byte entry code and a
					// single type byte of 0.
					byte[] b=bs.toByteArray();
					bs.close();
					out.close();
					
					GameManage.net.sendData(GameConfig.ACOM_STUDY_SKILL,b);
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
			protected void cancel() {
				GameManage.remove(Request.this);
			}
			private class StudyReply implements NetReply {
				private Study s;
				
				public StudyReply(Study _s) {
					s=_s;
				}
				public String getKey() {
					return String.valueOf(GameConfig.ACOM_STUDY_SKILL);
				}
				public void readData(ByteArrayInputStream in) {
					try {
						GameDataInputStream data=new GameDataInputStream(in);
						
						byte b=data.readByte();
						// Result 0 is a success, 1 means the skill does not exist and 2 means it
						// is already learned; 3 and 4 open `NotEnoughGemScreen` with 0 or 1, and
						// any other value only closes the stream.
						switch(b) {
							case 0:
								//播放音效
								OutMedia.playVoice((byte)6,1);
								
								MessageBox.getInstance().sendMessage("学习技能成功");
								// The shown gold is reduced by every price paid on this screen, with
								// no new query.
								gold-=s.price;
								Plate.this.setBottomContext(new GoldPrice(gold));
								// The entry is removed by identity; if it was the selected one,
								// the list selects its new first entry.
								Plate.this.center.list.remove(s);
								break;
							case 1:
								//播放音效
								OutMedia.playVoice((byte)0,1);
									
								MessageBox.getInstance().sendMessage("这项技能不存在");
								break;
							case 2:
								//播放音效
								OutMedia.playVoice((byte)0,1);
								
								MessageBox.getInstance().sendMessage("您已经习得该技能");
								break;
							case 3:
								//播放音效
								OutMedia.playVoice((byte)0,1);
								
								GameManage.loadModule(new NotEnoughGemScreen(0));
								break;
							case 4:
								//播放音效
								OutMedia.playVoice((byte)0,1);
								
								GameManage.loadModule(new NotEnoughGemScreen(1));
								break;
						}
						data.close();
					} catch(Exception e) {
						e.printStackTrace();
					}
					// The handler unregisters only after processing, whatever the result and even
					// after an exception.
					GameManage.net.removeReply(getKey());
				}
			}
		}
		//操作按钮
		private class StudyBtn extends GlassButton {
			public StudyBtn() { }
			public Image getWordImage() {
				return getImage("word_study.png",7);
			}
			public void action() {
				//播放音效
				OutMedia.playVoice((byte)4,1);
				
				// With an empty list, the button only plays its sound.
				if(!Plate.this.center.list.isEmpty()) {
					GameManage.loadModule(new Request(Plate.this.center.list.getSelected().getData()));
				}
			}
		}
		//关闭按钮
		private class CloseBtn extends GlassButton {
			public CloseBtn() { }
			public Image getWordImage() {
				return getImage("word_close.png",7);
			}
			public void action() {
				//播放音效
				OutMedia.playVoice((byte)3,1);
				
				StudySkillScreen.this.exit();
			}
		}
		//正文
		private class Center extends JObject_2 {
			public List list;
			
			private Explain explain;
			private Image componentBg;
			private FlashRectEffect effect;
			
			private CString noItems;
			
			public Center() {
				// The body is the plate minus 64 by minus 128; the list and the description each
				// take half that width minus 4.
				initialization(x,y,Plate.this.getWidth()-64,Plate.this.getHeight()-128,anchor);
				list=new List((getWidth()>>1)-4,getHeight());
				explain=new Explain((getWidth()>>1)-4,getHeight());
				// One background image and one flash effect are built here and shared by every
				// row; the effect is 2 pixels narrower and 6 taller than the background.
				componentBg=new LinearFrame(getImage("rect3.png",5),list.getWidth()-10).getImage();
				effect=new FlashRectEffect(componentBg.getWidth()-2,componentBg.getHeight()+6);
				
				noItems=new CString(Config.FONT_16,"没有可学习的技能");
				noItems.setInsideColor(0xc0c0c0);
			}
			public void init() {
				list.init();
			}
			public void add(Study data) {
				list.addOption(new SkillComponent(data,componentBg,effect));
			}
			public void setExplain(String msg) {
				explain.set(msg);
			}
			public void paint(Graphics g) {
				list.position(getLeft(),getMiddleY(),6);
				list.paint(g);
				
				explain.position(getRight(),getMiddleY(),10);
				explain.paint(g);
				
				// The placeholder is drawn over the empty list area.
				if(list.isEmpty()) {
					noItems.position(list.getMiddleX(),list.getMiddleY(),3);
					noItems.paint(g);
				}
			}
			/**
			 * A press goes to the list if it is inside the list, otherwise to the description if
			 * it is inside that.
			 */
			public void pointerPressed(int x, int y) {
				if(list.collideWish(x, y)) {
					list.pointerPressed(x, y);
				} else if(explain.collideWish(x, y)) {
					explain.pointerPressed(x, y);
				}
			}
			public void pointerReleased(int x, int y) {
				list.pointerReleased(x, y);
				explain.pointerReleased(x, y);
			}
			public void pointerDragged(int x, int y) {
				list.pointerDragged(x, y);
				explain.pointerDragged(x, y);
			}
			//说明
			private class Explain extends JObject_2 {
				private ImageObject bg;
				private JList context;
				private JSlipC slip;
				
				public Explain(int w,int h) {
					initialization(x,y,w,h,anchor);
					bg=new ImageObject(new ViewFrame(getImage("rect14.png",5),getWidth(),getHeight()).getImage());
					context=new JList(bg.getWidth()-24,getHeight()-16);
					slip=new JSlipC(context.getHeight()-32);
				}
				public void set(String msg) {
					// Clearing first makes each call replace the text rather than add to it.
					context.clear();
					CString c=new CString(Config.FONT_18,msg,getWidth()-32,4);
					c.setInsideColor(0xffffff);
					context.addOption(c);
				}
				public void paint(Graphics g) {
					bg.position(getMiddleX(),getMiddleY(),3);
					bg.paint(g);
					
					context.position(bg.getMiddleX(),bg.getMiddleY(),3);
					context.paint(g);
					
					if(!context.isEmpty()) {
						slip.position(context.getRight()+2,context.getMiddleY(),6);
						slip.updataradio(context.getTop(),context.firstElement().getTop(),
								context.getTotalHeight(),context.getHeight(),context.getMoveHeight());
						slip.paint(g);
					}
				}
				public void pointerPressed(int x, int y) {
					if(context.collideWish(x, y)) {
						context.pointerPressed(x, y);
					}
				}
				public void pointerReleased(int x, int y) {
					context.pointerReleased(x, y);
				}
				public void pointerDragged(int x, int y) {
					context.pointerDragged(x, y);
					// The scrollbar timer restarts only while the text is actually being dragged.
					if(context.isDragged()) {
						slip.startTime();
					}
				}
			}
			//列表
			private class List extends PreciseList {
				//选中的技能
				private SkillComponent selected;
				//滚动条
				private JSlipC slip;
				public List(int w,int h) {
					super(w,h);
					
					slip=new JSlipC(getHeight()-32);
				}
				public SkillComponent getSelected() {
					return selected;
				}
				public void remove(Study s) {
					// Rows are matched by `Study` identity, and the search stops at the first
					// match.
					for(int i=0;i<size();i++) {
						SkillComponent old=(SkillComponent)elementAt(i);
						if(old.data==s) {
							removeOption(old);
							if(old==selected) {
								selected=null;
								init();
							}
							break;
						}
					}
				}
				/**
				 * Marks the first row as selected and shows its description; an empty list leaves
				 * `selected` as it was, which is null after the selected row has been removed.
				 */
				public void init() {
					if(!isEmpty()) {
						SkillComponent c=(SkillComponent)firstElement();
						//设置选中
						c.out(true);
						//设置技能信息
						Center.this.setExplain(getSkillInfo(c.data.skill));
						
						selected=c;
					}
				}
				private String getSkillInfo(Skill skill) {
					String context="";
					try {
						// `jobinfo.dat` is reopened on every call; any failure yields an empty
						// description rather than an exception.
						TxtConfigReader txt=new TxtConfigReader(GameManage.getLocalResourceAsStream("jobinfo.dat"));
						context=txt.getSkillInfo(skill.getName());
						context=txt.replaceWrap(context,String.valueOf('$'));
					} catch(Exception e) {
						e.printStackTrace();
						context="";
					}
					return context;
				}
				public void paint(Graphics g) {
					super.paint(g);
					
					if(!isEmpty()) {
						// The scrollbar is drawn just left of the list.
						slip.position(getLeft()-4,getMiddleY(),10);
						slip.updataradio(getTop(),firstElement().getTop(),
								getTotalHeight(),getHeight(),getMoveHeight());
						slip.paint(g);
					}
				}
				public void pointerPressed(int x, int y) {
					super.pointerPressed(x, y);
					
					if(!isEmpty()&&isDragged()) {
						SkillComponent c=(SkillComponent)getObject(x,y);
						if(c!=null) {
							c.push(true);
						}
					}
				}
				public void pointerReleased(int x, int y) {
					super.pointerReleased(x, y);
					
					if(!isEmpty()) {
						SkillComponent c=(SkillComponent)getObject(x,y);
						if(c!=null) {
							// The selection changes only when the release lands on the row that
							// was pushed: every row is unmarked, that row is marked and described,
							// and it becomes `selected`.
							if(c.ispush()&&c.collideWish(x,y)) {
								for(int i=0;i<size();i++) {
									SkillComponent t=(SkillComponent)elementAt(i);
									t.out(false);
								}
								//播放音效
								OutMedia.playVoice((byte)4,1);
								c.out(true);
								Center.this.setExplain(getSkillInfo(c.data.skill));
								
								selected=c;
							}
							c.push(false);
						}
					}
				}
				public void pointerDragged(int x, int y) {
					super.pointerDragged(x, y);
					
					if(!isEmpty()) {
						// Once a drag passes the threshold, all push flags are cleared, so the
						// release that ends the drag selects nothing.
						if(overDraggedHeight(y)) {
							for(int i=0;i<size();i++) {
								SkillComponent c=(SkillComponent)elementAt(i);
								c.push(false);
							}
						}
						if(isDragged()) {
							slip.startTime();
						}
					}
				}
			}
		}
	}
	//技能组件
	private class SkillComponent extends Component {
		private boolean out;
		private Study data;
		//选中效果与背景
		private FlashRectEffect select;
		private ImageObject bg;
		//图标
		private ImageObject icon;
		//名字
		private CString name;
		//技能价格
		private GoldPrice price;
		
		public SkillComponent(Study s,Image componentBg,FlashRectEffect select) {
			data=s;
			//选中框
			this.select=select;
			
			//背景组件
			bg=new ImageObject(componentBg);
			//技能图标
			if(s.skill.getType()==1) {
				icon=new ImageObject(getImage((int)s.skill.getId()+".png",3));
			} else {
				icon=new ImageObject(getImage((int)s.skill.getIcon()+".png",3));
			}
			//技能名称
			name=new CString(Config.FONT_20,s.skill.getName());
			name.setInsideColor(0xffffff);
			//价格
			price=new GoldPrice(s.price);
			
			// The row is 10 pixels wider and 3 taller than its background.
			initialization(x,y,bg.getWidth()+10,bg.getHeight()+3,anchor);
		}
		public Study getData() {
			return data;
		}
		public void out(boolean b) {
			out=b;
		}
		public boolean isout() {
			return out;
		}
		public void paint(Graphics g) {
			bg.position(getMiddleX(),getMiddleY()+2,3);
			bg.paint(g);
			
			// Only the selected row draws the shared flash effect, offset 2 pixels up and left of
			// the background centre.
			if(out) {
				select.position(bg.getMiddleX()-2,bg.getMiddleY()-2,3);
				select.paint(g);
			}
			
			icon.position(bg.getLeft()+24,bg.getMiddleY()-2,3);
			icon.paint(g);
			
			name.position(icon.getMiddleX()+24,bg.getMiddleY()-2,6);
			name.paint(g);
			
			// The price starts 120 pixels left of the background's right edge.
			price.position(bg.getRight()-120,bg.getMiddleY()-2,6);
			price.paint(g);
		}
		protected void released() {
			if(price!=null) {
				price.clear();
			}
		}
	}
}
