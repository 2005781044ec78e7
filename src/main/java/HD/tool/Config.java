/*
 * Gathers static helpers shared across the game: font constants, numeric ID range checks,
 * translucent full-screen fills, screen-lock modules, a chat input box, a VIP-expiry chat line, a
 * modal prompt that leads to the mall, and bit-level remapping of character-part codes. Lock state
 * lives in two static module fields, so each lock and its matching unlock go through Config rather
 * than through the caller. Text built here puts WORD_COLOR before a six-digit hex color to switch
 * color mid-string; both sendVipTime and MessageGotoMallScreen build text this way. Every
 * remapping method keeps the upper 24 bits of a code and passes only the low byte through
 * ActionMapping.
 */
package HD.tool;

import A.begin.Begin;

import AndroidInput.AndroidInput_2;
import AndroidInput.InputAction;

import HD.BackScreen;
import HD.data.instance.Player;
import HD.messagebox.MessageBox;
import HD.screen.LockScreen;
import HD.screen.component.Background;
import HD.screen.component.GlassButton;
import HD.screen.item.screen.BaseScreen;
import HD.ui.configset.group1.ReturnCoverCon;
import HD.ui.map.MapScreenUI;
import HD.ui.object.button.JButton;

import JObject.RgbObject;

import android.widget.EditText;
import android.widget.Toast;

import engineModule.GameCanvas;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;
import main.Shield;

import map.ChangeMap;
import map.MapManage;

import master.MasterScreen;

import jalteRen.GameDataOutputStream;

import ui.OutMedia;

import ysj.gm_screen.GMOrderScreen;
import ysj.main.GameActivity;

public class Config {

	public final static  char CHANGE_LINE = 36;
	/**
	 * Placed directly before a six-hex-digit color in strings built by sendVipTime and
	 * MessageGotoMallScreen, e.g. WORD_COLOR then "ffff00".
	 */
	public final static  char WORD_COLOR = 164;

	public final static  char WORD_PRESSED = 8730;

	/** 10号字 */
	public final static Font FONT_10 = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, 10);

	/** 12号字 */
	public final static Font FONT_12 = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, 12);
	/** 12号字 */
	public final static Font FONT_12BLODIT = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_BOLD | Font.STYLE_ITALIC, 12);
	/** 14号字 */
	public final static Font FONT_14 = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, 14);
	/** 14号字 */
	public final static Font FONT_14BLODIT = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_BOLD | Font.STYLE_ITALIC, 14);
	/** 15号字 */
	public final static Font FONT_15 = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, 15);
	/** 15号字 */
	public final static Font FONT_BLOD_ITALIC_15 = Font.getFont(
			Font.FACE_SYSTEM, Font.STYLE_BOLD | Font.STYLE_ITALIC, 15);
	/** 16号字 */
	public final static Font FONT_16 = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, 16);
	/** 18号字 */
	public final static Font FONT_18 = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, 18);
	/** 18号字 */
	public final static Font FONT_BLOD_18 = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_BOLD, 18);
	public final static Font FONT_ITALIC_18 = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_ITALIC, 18);
	public final static Font FONT_BLOD_ITALIC_18 = Font.getFont(
			Font.FACE_SYSTEM, Font.STYLE_BOLD | Font.STYLE_ITALIC, 18);
	/** 20号字 */
	public final static Font FONT_ITALIC_20 = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_ITALIC, 20);
	public final static Font FONT_21 = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, 21);
	public final static Font FONT_22 = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, 22);
	public final static Font FONT_ITALIC_22 = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_ITALIC, 22);
	public final static Font FONT_22BLODIT = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_BOLD | Font.STYLE_ITALIC, 22);
	
	
	public final static Font FONT_26 = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, 26);
	
	public final static Font FONT_20 = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, 20);
	
	/**20号粗斜*/
	public final static Font FONT_BLOD_ITALIC_20 = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD|Font.STYLE_ITALIC,20);
	
	public final static Font FONT_20BLOD = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, 20);
	
	public final static Font FONT_24 = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, 24);
	
	public final static Font FONT_24BLODIT = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_BOLD | Font.STYLE_ITALIC, 24);
	
	public final static Font FONT_28 = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, 28);
	
	public final static Font FONT_BLOD_ITALIC_28 = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_BOLD | Font.STYLE_ITALIC, 28);
	public final static Font FONT_30 = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, 30);
	
	public final static Font FONT_16BLODIT = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_BOLD | Font.STYLE_ITALIC, 16);

	/**
	 * One shared instance, created when the class loads and reachable from any caller.
	 */
	public static MessageBox messageBox = new MessageBox();

	public static boolean TEST = false;
	public static boolean rocker = true;
	
	 public static boolean b_leftIncome;
	 public static boolean b_rightIncome;
	 public static boolean b_battleArrow;
	 public static Hashtable serviceData = new Hashtable();
	 
	 public static String battleBack;//战斗背景
	 public static BackScreen battleBackModule;//单机战斗背景
	
	/**
	 * True when the number falls in any listed range, and the bounds differ per range: 14301 to
	 * 14306 has exclusive ends, while 10000 to 10050 is inclusive. Example: 16150 matches
	 * 16100..16599 and returns true; 14200 matches nothing and returns false.
	 */
	public static boolean isBoss(int serical){
		return serical>14300&&serical<14307||
		serical>=10000&&serical<=10050||
		serical>=14000&&serical<=14100||
		serical>=14500&&serical<=14550||
		serical>=16100&&serical<16600||
		serical==14512||serical==14498;
	}
	
	/**
	 * Compares the SDK channel ID only against 99 and 98; the SDK is queried again for each
	 * comparison.
	 */
	public static boolean isOfficialChannel(){
		return GameActivity.getSDK().getChannelID()==99||GameActivity.getSDK().getChannelID()==98;
	}
	
	/**返回封面*/
	public static void returnToCover(){
		// Wraps the return-to-cover configuration in a ChangeMap module and loads it through
		// GameManage.
		GameManage.loadModule(new ChangeMap(new ReturnCoverCon()));
	}

	/**
	 * 由父类获取指定类
	 */
	public static <T> T classGet(Class<T> clz, Object p) {
		// isInstance is false for null, so a null p also yields null rather than an exception.
		if (clz.isInstance(p)) {
			return clz.cast(p);
		}
		return null;
	}

	/**
	 * 获得指定类
	 * 
	 * @param subClassName
	 */
	public static engineModule.Module getSubClass(String subClassName) {
		engineModule.Module newClass = null;
		try {
			// Needs a fully qualified class name and a no-argument constructor that newInstance
			// can reach; each of the three caught failures leaves null as the result, while a
			// class that is not a Module fails in asSubclass with a ClassCastException that is not
			// caught here.
			Class<?> classSub = Class.forName(subClassName);
			newClass = (engineModule.Module) classSub.asSubclass(
					engineModule.Module.class).newInstance();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return newClass;
	}
	
	public static boolean isGod(int npcNo){
		// Half-open range: 14500 counts, 14550 does not.
		return npcNo>=14500&&npcNo<14550;
	}
	
	public static int getSpecialMercenaryLevel(int id){
		 // The initial 1 is always overwritten, since every branch below assigns level. Example:
		 // 16350 falls in 16300..16399 and gives 3; 15051 gives 2 through the switch; 17000 gives
		 // 0.
		 int level = 1;
		 if(id>=16100&&id<16200) level = 1;
		 else if(id>=16200&&id<16300) level = 2;
		 else if(id>=16300&&id<16400) level = 3;
		 else if(id>=16400&&id<16500) level = 4;
		 else if(id>=16500&&id<16550) level = 5; 
		 else if(id>=16550&&id<16600) level = 6; 
		 else{
			 switch (id) {
		     case 15050: level = 1;break;
			 case 15051: level = 2;break;
			 case 16600: level = 5;break;
			 default:level = 0;break;
			}
		 }
		 return level;
	 }
	
	public static void renderBackGround(Graphics g,int alpha){
		// alpha is a percentage scaled into the top byte: alpha 50 gives 50*255/100 = 127, shifted
		// to 0x7F000000, a black fill at that opacity; multiplication and division bind tighter
		// than the shift, so the scaling happens first.
		g.setAlphaColor(alpha*255/100<<24|0);
		// Starts at -100 and reaches 200 past width and height, so the fill extends 100 pixels
		// beyond every screen edge.
		g.fillRect(-100, -100, GameCanvas.width+200, GameCanvas.height+200);
        // Set back to -1 after the fill so the translucent color is not left in place for later
        // drawing.
        g.setAlphaColor(-1);
    }
	
	public static void renderBackGround(Graphics g){
		// Fixed color 1<<28|1<<30 = 0x50000000, an alpha byte of 0x50 (80 of 255) over black.
		g.setAlphaColor(1<<28|1<<30);
		g.fillRect(-100, -100, GameCanvas.width+200, GameCanvas.height+200);
		g.setAlphaColor(-1);
	}
	
	/**
	 * Holds the single active LockScreen; while it is non-null, further lockScreen calls are
	 * ignored until UnlockScreen runs.
	 */
	private static engineModule.Module lockScreen;
	/**
	 * The current timed lock module, guarded by the Config class monitor in specialLock,
	 * specialUnlock and the timer thread.
	 */
	static engineModule.Module specialLock;
	
	public static void resetClip(Graphics g){
		// The clip rectangle starts at the origin but reaches 200 pixels beyond width and height.
		g.setClip(0,0,GameCanvas.width+200,GameCanvas.height+200);
	}
	
	public static synchronized void specialLock(){
       // A module and a timer are created only when no special lock exists; repeated calls reuse
       // the same module.
       if(specialLock==null){
    	   final engineModule.Module lock = specialLock = new engineModule.Module(){
    	   };
    	   // After 5000 ms the timer removes the lock, but only if specialLock still points to the
    	   // module it was started for, so an old timer cannot remove a newer lock created after
    	   // an earlier unlock.
    	   new Thread(){
    		   public void run(){
    			   try {
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
    			  // Takes the same monitor as the synchronized static methods, so the check and
    			  // the unlock happen together.
    			  synchronized(Config.class){
    				  if(specialLock==lock)specialUnlock();
    			  }
    		   }
    	   }.start();
       }
       // Runs on every call, including when the module already existed.
       GameManage.loadModule(specialLock);
	}
	
	public static synchronized void specialUnlock(){
		 // Does nothing when no special lock is active.
		 if(specialLock!=null){
			 GameManage.remove(specialLock);
			 specialLock = null;
		 }
	}
	
	public static void lockScreen(){
        // All three overloads share one slot: whichever is called first picks the LockScreen
        // constructor, and a later call with a different message or flag has no effect while
        // locked.
        if(lockScreen==null){
            lockScreen = new LockScreen();
            GameManage.loadModule(lockScreen);
        }
    }

    public static void lockScreen(String s){
        if(lockScreen==null){
            lockScreen = new LockScreen(s);
            GameManage.loadModule(lockScreen);   
        }
    }
    
    public static void lockScreen(boolean show){
        if(lockScreen==null){
            lockScreen = new LockScreen(show);
            GameManage.loadModule(lockScreen);   
        }
    }
    
    

    public static void UnlockScreen(){
        // Clears the slot so the next lockScreen call creates a fresh LockScreen.
        if(lockScreen!=null){
            GameManage.remove(lockScreen);
            lockScreen = null;
        }
    }
    
    /**
	 * 求英雄战斗力
	 * 公式：将所有数值求和。
	 * 						最大生命/8+最大魔法/6+攻击+防御+法攻+法防+闪+命+爆+反+(土+水+火+风)*3
	 */
	public static int getFightPoint(Player npc){
		// Integer division truncates: maxhp 800 and maxmp 600 add 100 + 100; soil, water, fire and
		// wind each count three times, so elements of 10 each add 120.
		return npc.getMaxhp()/8+npc.getMaxmp()/6
		+npc.getAtk()+npc.getDef()+npc.getMag()+npc.getInv()
		+npc.getAvo()+npc.getHit()+npc.getCri()+npc.getAbs()
		+npc.getSoil()*3+npc.getWater()*3+npc.getFire()*3+npc.getWind()*3;
	}
	
	/** 输入框：处理调试指令，否则过滤后作为发言发送 */
	public static void testLogic(){
		new AndroidInput_2("请输入你要发表的内容",35,new InputAction(){

			@Override
			public void action(EditText et) {
				boolean z = false;
				String s = et.getText().toString();
				if(s!=null&&!s.equals("")){
					if(s.equals("/iamsuperman")){
						// Toggles quickBattle: z is always false, so true becomes false and false
						// becomes true.
						GameActivity.quickBattle = !GameActivity.quickBattle?true:z;
						 if(GameActivity.quickBattle)Toast.makeText(GameActivity.activity, "开启快速战斗",Toast.LENGTH_LONG).show();
						 else Toast.makeText(GameActivity.activity, "关闭快速战斗",Toast.LENGTH_LONG).show();
			         }else{
			        	 // The two command strings work only for one specific account name; for
			        	 // any other account they fall through and are sent as ordinary text.
			        	 if(Begin.getAccountName().equals("gm_account_example")&&(s.equals("/gmorder")||s.equals("/movetobossroom"))){
			        		 if(s.equals("/gmorder"))new GMOrderScreen(GameActivity.activity);
			        		 else if(s.equals("/movetobossroom")) new MasterScreen().readString("BOSS传送 "+0);
			        	 }else{
			        		 s = Shield.doFilter(s);
			        		 try {
									ByteArrayOutputStream baos = new ByteArrayOutputStream();
									GameDataOutputStream gdos = new GameDataOutputStream(baos);
									// The payload is a byte 1, the filtered UTF string and a byte
									// 0, sent under message type -101.
									gdos.writeByte(1);
									gdos.writeUTF(s);
									gdos.writeByte(0);
									byte r[] = baos.toByteArray();
									baos.close();
									gdos.close();
									GameManage.net.sendData((byte)-101, r);
								} catch (Exception e) {
			        			e.printStackTrace();
								}
			        	 }
			         }
				}
				// Runs for every outcome, including empty input, and removes the most recently
				// added child view of the frame.
				GameActivity.removeView(GameActivity.fl.getChildCount()-1);
			 }
			});
	}
	
	/**发送vip会员时间*/
	public static void sendVipTime(){
		Calendar c = Calendar.getInstance();
		// getVipTime is read as milliseconds since the epoch and split into local calendar fields.
		c.setTime(new Date(MapManage.role.getVipTime()));
		StringBuffer sb = new StringBuffer();
		sb.append(Config.WORD_COLOR);
		sb.append("ffff00");
		sb.append("会员使用权限至");
		sb.append(c.get(Calendar.YEAR));
		sb.append("-");
		// Calendar months start at 0, hence the +1; each field below is zero-padded to two digits,
		// so March 5 at 09:07 renders as 03-05 09:07.
		int n = c.get(Calendar.MONTH)+1;
		sb.append(n<10?"0"+n:n);
		sb.append("-");
		n = c.get(Calendar.DAY_OF_MONTH);
		sb.append(n<10?"0"+n:n);
		sb.append(" ");
		n = c.get(Calendar.HOUR_OF_DAY);
		sb.append(n<10?"0"+n:n);
		sb.append(":");
		n = c.get(Calendar.MINUTE);
		sb.append(n<10?"0"+n:n);
		sb.append("止");
		MapScreenUI.chatWindow.addSystemChat(64, "", sb.toString());
	}
	
	/**进入商城*/
	public static void MessageGotoMall(String s){
		GameManage.loadModule(new MessageGotoMallScreen(s));
	}
	/**
	 * Modal prompt with a centered background, a colored message band and two glass buttons; this
	 * class handles the touch presses and releases itself.
	 */
	private static class MessageGotoMallScreen extends engineModule.Module{
		
		/**
		 * Horizontal spacing in pixels between button centers.
		 */
		private final int DES = 96;
		
		private Background background = new Background(168);
		
		private JButton[] btn;
		
		private CString message;
		
		private RgbObject bg;
		
		public MessageGotoMallScreen(String s){
			btn = new JButton[2];
			btn[0] = new DetailedButton();
			btn[1] = new CancelButton();
			StringBuffer sb = new StringBuffer();
			sb.append("『");
			sb.append(Config.WORD_COLOR);
			sb.append("ba55d8");
			sb.append(s);
			sb.append(Config.WORD_COLOR);
			sb.append("ffffff");
			sb.append("』不足了，快去商城购买吧！");
			// The item name s gets its own color and the rest of the text is white; the text wraps
			// to 14/16 of the background width.
			message = new CString(Config.FONT_22,sb.toString(),background.getWidth()*14/16,4);
			message.setInsideColor(0xffffff);
			// The backing band is as wide as the background and 24 pixels taller than the wrapped
			// message.
			bg = new RgbObject(background.getWidth(),message.getHeight()+24,0xe5000000);
		}
		
		public void paint(Graphics g){
			background.position(GameCanvas.width>>1, GameCanvas.height>>1, Graphics.VCENTER|Graphics.HCENTER);
			background.paint(g);
			for(int i = 0;i<btn.length;i++){
				// Centers the button row on the background: with 2 buttons and DES 96 the centers
				// fall at middleX-96+48 = middleX-48 and at middleX+48.
				btn[i].position(background.getMiddleX()-(btn.length*DES>>1)+(DES>>1)+i*DES,
						background.getBottom()-8,Graphics.BOTTOM|Graphics.HCENTER);
				btn[i].paint(g);
			}
			// getOrigin reads btn[0]'s top, so the buttons must be positioned earlier in the same
			// paint, before the band and text are placed.
			bg.position(background.getMiddleX(), getOrigin(), Graphics.VCENTER|Graphics.HCENTER);
			bg.paint(g);
			// A left inset of width/16 plus a text width of 14/16 leaves an equal 1/16 margin on
			// each side.
			message.position(background.getLeft()+(background.getWidth()>>4), getOrigin()+8, Graphics.VCENTER|Graphics.LEFT);
			message.paint(g);
		}
		
		private class DetailedButton extends GlassButton{

			@Override
			public Image getWordImage() {
				return getImage("word_mall.png",7);
			}

			@Override
			public void action() {
				OutMedia.playVoice((byte)4,1);
				for(int i = 0;i<4;i++)GameManage.loadModule(null);
				GameManage.loadModule(new BaseScreen(3));
			}
			
		}
		
		private class CancelButton extends GlassButton{

			@Override
			public Image getWordImage() {
				return getImage("word_cancel.png",7);
			}

			@Override
			public void action() {
				OutMedia.playVoice((byte)3,1);
				// Removes only this prompt module.
				GameManage.remove(MessageGotoMallScreen.this);
			}
			
		}
		
		public void pointerPressed(int x,int y){
			// Only the first button under the point is marked pressed.
			for(int i = 0;i<btn.length;i++){
				if(btn[i].collideWish(x, y)){
					btn[i].push(true);
					break;
				}
			}
		}
		
		public void pointerReleased(int x,int y){
			for(int i = 0;i<btn.length;i++){
				// Any button under the release point fires, even one other than the button that
				// was pressed; every button is then released.
				if(btn[i].collideWish(x, y))btn[i].action();
				btn[i].push(false);
			}
		}
		
		/**
		 * Releases the background, band and button resources.
		 */
		public void end(){
			if(background!=null)background.clear();
			if(bg!=null)bg.clear();
			if(btn!=null){
				for(int i = 0;i<btn.length;i++)btn[i].clear();
			}
		}
		
		public int getOrigin(){
			// Vertical midpoint between the background's top and the first button's top;
			// subtraction binds tighter than >>1, so the gap is halved before it is added.
			// Example: top 100 and button top 300 give 200.
			return background.getTop()+(btn[0].getTop()-background.getTop()>>1);
		}
		
	}
	
	/**
	 * 返回不同角度的（90度）前身
	 * @param type
	 * @return
	 */
	public static int getFrontBody_90to45(int type){
		// The low byte is the index passed to ActionMapping, and the upper 24 bits pass through
		// unchanged. Example: 0x12345607 gives id 7, keeps 0x12345600 and returns 0x12345600 OR
		// the mapping of 7. The first getMapping argument selects the part (0 here, 1 cloth, 2
		// hair, 3 weapon, 4 wings, 5 hat, 6 cap); the second is 1 for front, 2 for back and 0 for
		// the 45to90 methods.
		int id = type&0xff;
		int rgb = type&0xffffff00;
		id = ActionMapping.getInstance().getMapping(0, 1,id);
		return rgb|id;
	}
	/**
	 * 返回不同角度的（90度）后身
	 * @param type
	 * @return
	 */
	public static int getBackBody_90to45(int type){
		// Same split as getFrontBody_90to45, mapped with direction argument 2.
		int id = type&0xff;
		int rgb = type&0xffffff00;
		id = ActionMapping.getInstance().getMapping(0, 2,id);
		return rgb|id;
	}
	
	//总设为45度的角色
	public static int getBody_45to90(int type){
		// Same split, mapped with direction argument 0.
		int id = type&0xff;
		int rgb = type&0xffffff00;
		id = ActionMapping.getInstance().getMapping(0, 0,id);
		return rgb|id;
	}
	
	/**
	 * 返回不同角度的（90度）前头发
	 * @param type
	 * @return
	 */
	public static int getFrontHair_90to45(int type){
		// Hair uses part 2; every remapping method below uses the same low-byte and upper-bits
		// split.
		int id = type&0xff;
		int rgb = type&0xffffff00;
		id = ActionMapping.getInstance().getMapping(2, 1,id);
		return rgb|id;
	}
	/**
	 * 返回不同角度的（90度）后头发
	 * @param type
	 * @return
	 */
	public static int getBackHair_90to45(int type){
		int id = type&0xff;
		int rgb = type&0xffffff00;
		id = ActionMapping.getInstance().getMapping(2, 2,id);
		return rgb|id;
	}
	
	//总设为45度的角色
	public static int getHair_45to90(int type){
		int id = type&0xff;
		int rgb = type&0xffffff00;
		id = ActionMapping.getInstance().getMapping(2, 0,id);
		return rgb|id;
	}
	
	/**
	 * 返回不同角度的（90度）前衣服
	 * @param type
	 * @return
	 */
	public static int getFrontCloth_90to45(int type){
		int id = type&0xff;
		int rgb = type&0xffffff00;
		id = ActionMapping.getInstance().getMapping(1, 1,id);
		return rgb|id;
	}
	/**
	 * 返回不同角度的（90度）后衣服
	 * @param type
	 * @return
	 */
	public static int getBackCloth_90to45(int type){
		int id = type&0xff;
		int rgb = type&0xffffff00;
		id = ActionMapping.getInstance().getMapping(1, 2,id);
		return rgb|id;
	}
	
	//总设为45度的角色
	public static int getCloth_45to90(int type){
		int id = type&0xff;
		int rgb = type&0xffffff00;
		id = ActionMapping.getInstance().getMapping(1, 0,id);
		return rgb|id;
	}
	
	/**
	 * 返回不同角度的（90度）前武器
	 * @param type
	 * @return
	 */
	public static int getFrontWeapon_90to45(int type){
		int id = type&0xff;
		int rgb = type&0xffffff00;
		id = ActionMapping.getInstance().getMapping(3, 1,id);
		return rgb|id;
	}
	/**
	 * 返回不同角度的（90度）后武器
	 * @param type
	 * @return
	 */
	public static int getBackWeapon_90to45(int type){
		int id = type&0xff;
		int rgb = type&0xffffff00;
		id = ActionMapping.getInstance().getMapping(3, 2,id);
		return rgb|id;
	}
	
	//总设为45度的角色
	public static int getWeapon_45to90(int type){
		int id = type&0xff;
		int rgb = type&0xffffff00;
		id = ActionMapping.getInstance().getMapping(3, 0,id);
		return rgb|id;
	}
	
	/**
	 * 返回不同角度的（90度）前头盔
	 * @param type
	 * @return
	 */
	public static int getFrontHat_90to45(int type){
		int id = type&0xff;
		int rgb = type&0xffffff00;
		id = ActionMapping.getInstance().getMapping(5, 1,id);
		return rgb|id;
	}
	/**
	 * 返回不同角度的（90度）后头盔
	 * @param type
	 * @return
	 */
	public static int getBackHat_90to45(int type){
		int id = type&0xff;
		int rgb = type&0xffffff00;
		id = ActionMapping.getInstance().getMapping(5, 2,id);
		return rgb|id;
	}
					
	//总设为45度的角色
	public static int getHat_45to90(int type){
		int id = type&0xff;
		int rgb = type&0xffffff00;
		id = ActionMapping.getInstance().getMapping(5, 0,id);
		return rgb|id;
	}
	
	/**
	 * 返回不同角度的（90度）前翅膀
	 * @param type
	 * @return
	 */
	public static int getFrontWings_90to45(int type){
		int id = type&0xff;
		int rgb = type&0xffffff00;
		id = ActionMapping.getInstance().getMapping(4, 1,id);
		return rgb|id;
	}
	/**
	 * 返回不同角度的（90度）后翅膀
	 * @param type
	 * @return
	 */
	public static int getBackWings_90to45(int type){
		int id = type&0xff;
		int rgb = type&0xffffff00;
		id = ActionMapping.getInstance().getMapping(4, 2,id);
		return rgb|id;
	}
						
	//总设为45度的角色
	public static int getWings_45to90(int type){
		int id = type&0xff;
		int rgb = type&0xffffff00;
		id = ActionMapping.getInstance().getMapping(4, 0,id);
		return rgb|id;
	}
	
	/**
	 * 返回不同角度的（90度）前头饰
	 * @param type
	 * @return
	 */
	public static int getFrontCap_90to45(int type){
		int id = type&0xff;
		int rgb = type&0xffffff00;
		id = ActionMapping.getInstance().getMapping(6, 1,id);
		return rgb|id;
	}
	/**
	 * 返回不同角度的（90度）后头饰
	 * @param type
	 * @return
	 */
	public static int getBackCap_90to45(int type){
		int id = type&0xff;
		int rgb = type&0xffffff00;
		id = ActionMapping.getInstance().getMapping(6, 2,id);
		return rgb|id;
	}
					
	//总设为45度的角色
	public static int getCap_45to90(int type){
		int id = type&0xff;
		int rgb = type&0xffffff00;
		id = ActionMapping.getInstance().getMapping(6, 0,id);
		return rgb|id;
	}
	
	/** 获得威胁颜色*/
	public static String getThreatColor(int lev){
		// Colors are banded by the role level L: L-2..L+2 gives ffd100, L-9..L-3 gives 1eff00,
		// L+3..L+4 gives f58cba, L+5 and above gives c41e3b, and below L-9 gives 9d9d9d. Example
		// with L = 30: 35 gives c41e3b, 21 gives 1eff00 and 20 gives 9d9d9d.
		if(lev>=MapManage.role.level-2&&lev<=MapManage.role.level+2) {
			return "ffd100";
		}else if(lev>=MapManage.role.level-9&&lev<=MapManage.role.level-3) {
			return "1eff00";
		}else if(MapManage.role.level+3<=lev&&MapManage.role.level+4>=lev){
			return "f58cba";
		}else if(MapManage.role.level+5<=lev){
			return "c41e3b";
		}else if(lev<MapManage.role.level-9){
			return "9d9d9d";
		}else{
			return "ffffff";
		}
	}
	
}
