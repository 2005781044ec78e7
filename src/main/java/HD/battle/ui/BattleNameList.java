/*
 * Shows a scrolling list of names for roles on the other side of the battle, anchored bottom-left,
 * with a toggle arrow that hides or shows it through Config.b_battleArrow. Rows are PlayerObject
 * components. They write into the outer class: a valid release stores the role in selectrole, and
 * an offline role sets isoff. The next paint() then rebuilds the list from the stored htRole. A
 * caller reads the pick through getSelectRole(); the next press clears it.
 */
package HD.battle.ui;

import HD.battle.JBattle;
import HD.layout.Component;
import HD.tool.CString;
import HD.tool.Config;

import JObject.ImageObject;
import JObject.JObject_2;
import JObject.PreciseList;

import battle.Role;

import engineModule.GameCanvas;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import map.MapManage;

import other.JSlipC;

import ysj.main.GameActivity;

public class BattleNameList extends JObject_2{
	
	private boolean push,isoff;
	private boolean arrowpush;
	private PreciseList list;
	private int pointy;
	private JSlipC slip;
	private int objecth=52;
	/**
	 * Number of rows that fit; recomputed on each rebuild.
	 */
	private byte num=5;
	private Hashtable htRole;
	private Role selectrole;
	private Image imgline;
	private JBattle battle;
	private Image arrowOn,arrowOff;
	private ImageObject incomeArrow;
	public BattleNameList(JBattle battle,Hashtable htRole,int x,int y,int w,int h,int anchor){
		this.htRole=htRole;
		// The component width comes from the row background image, not from the w argument.
		imgline=getImage("battle_name_linear.png", 12);
		initialization(x,y,imgline.getWidth(),h,anchor);
		this.battle = battle;
		updataNameList2(htRole);
		// The flag starts true, so the list is hidden at first and the arrow shows arrowOff.
		Config.b_battleArrow= true;
		// The arrow image is rotated by 270 degrees for one state and by 90 degrees for the other.
		arrowOn = new Image(Image.rotationImage(getImage("income_arrow.png", 5).getBitmap(), 270));
		arrowOff = new Image(Image.rotationImage(getImage("income_arrow.png", 5).getBitmap(), 90));
		incomeArrow = new ImageObject(Config.b_battleArrow ? arrowOff : arrowOn,48,48);
	}
	
	public void test(){
	}
	
	public void updataNameList2(Hashtable htRole){
		// The local player must be present in htRole under the map role's key, or the
		// getSiteDirect call throws.
		Role player = (Role)htRole.get(MapManage.role.getKey());//本身玩家信息
		Vector temp=new Vector();
		Enumeration e=htRole.elements();
		Role r;
		while(e.hasMoreElements()){
			r =(Role) e.nextElement();
			// Skips the player's own side. While the player is dead it skips every role, so the
			// list is left unbuilt.
			if(r.getSiteDirect()==player.getSiteDirect()||player.dead() ){
				continue;
			}
			temp.addElement(new PlayerObject(imgline,r));
		}//初始化，排除己方
		// With no rows, list keeps its earlier value, which is null when called from the
		// constructor.
		if(temp.isEmpty()){
			
		}else{
		// Rows fitting in half the real screen height: with REAL_HEIGHT 720 and a 45 px row (image
		// height plus 5), num is 8.
		num=(byte) (GameActivity.REAL_HEIGHT/2/((PlayerObject)temp.firstElement()).getHeight());
		int total;
		// The visible height is capped at num rows: with 12 rows and num 8, total is 8 × 45 = 360.
		if(temp.size()>num){//大于显示数
			total=((PlayerObject)temp.firstElement()).getHeight()*num;
		}else{//小于显示数
			total=((PlayerObject)temp.firstElement()).getHeight()*temp.size();
		}
		list=new PreciseList(x,GameCanvas.height-25,w,total,Graphics.BOTTOM|Graphics.LEFT);
		slip=new JSlipC(list.getRight()+8,list.getMiddleY(),list.getHeight(),6);
		slip.init(list.getHeight(), list.getTotalHeight());

			Enumeration ee=temp.elements();
			PlayerObject r2;
			while(ee.hasMoreElements()){
				r2=(PlayerObject) ee.nextElement();
				list.addOption(r2);
			}
		}
	}
	
	/**
	 * Rebuild run from paint() after a row goes offline. Unlike the constructor's version, it
	 * skips roles whose state is 1 rather than skipping everything while the player is dead. It
	 * releases the old list before replacing it.
	 */
	public void updataNameList(Hashtable htRole){
		Role player = (Role)htRole.get(MapManage.role.getKey());//本身玩家信息
		Vector temp=new Vector();
		Enumeration e=htRole.elements();
		Role r;
		while(e.hasMoreElements()){
			r =(Role) e.nextElement();
			if(r.getSiteDirect()==player.getSiteDirect()||r.getState()==1 ){
				continue;
			}
			temp.addElement(new PlayerObject(imgline,r));
		}//初始化，排除己方和已离线的角色
		if(temp.isEmpty()&&list!=null){
			list.released();
			list=null;
			slip=null;
		}else{
			if(list!=null){
				list.released();
			}
		num=(byte) (GameActivity.REAL_HEIGHT/2/((PlayerObject)temp.firstElement()).getHeight());
		int total;
		if(temp.size()>num){//大于显示数
			total=((PlayerObject)temp.firstElement()).getHeight()*num;
		}else{//小于显示数
			total=((PlayerObject)temp.firstElement()).getHeight()*temp.size();
		}
		list=new PreciseList(x,GameCanvas.height-20,w,total,Graphics.BOTTOM|Graphics.LEFT);
		// A slider is made only when there are more rows than fit; otherwise slip is null and
		// paint() skips it.
		if(temp.size()>num){
		slip=new JSlipC(list.getRight()+8,list.getMiddleY(),list.getHeight(),6);
		slip.init(list.getHeight(), list.getTotalHeight());
		}else{
			slip=null;
		}
			Enumeration ee=temp.elements();
			PlayerObject r2;
			while(ee.hasMoreElements()){
				r2=(PlayerObject) ee.nextElement();
				list.addOption(r2);
			}
		}
	}
	
	/**
	 * list must already exist.
	 */
	public void add(Role role){
		list.addOption(new PlayerObject(imgline, role));
	}
	
	public Role getSelectRole(){
			return selectrole;
	}
	
	public void ClearSelectRole(){
		selectrole=null;
	}
	
	public void paint(Graphics g){
		if(list!=null){
			if(Config.b_battleArrow==false){	
			list.paint(g);
			if(!list.isEmpty()&&slip!=null){
			// The slider position is synced from the list's scroll values before it is drawn.
			slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(),list.getHeight(),list.getMoveHeight());
			slip.paint(g);
			}
			// Consumes the flag after drawing, rebuilding from the same htRole once rows have
			// reported an offline role.
			if(isoff){
				isoff=false;
				updataNameList(htRole);
			}
		}
		// The arrow sits 8 px beyond the bottom-left corner and is drawn only while a list exists.
		incomeArrow.position(-8,GameCanvas.height+8, Graphics.LEFT|Graphics.BOTTOM);
		incomeArrow.paint(g);
		}
	}
	
	public void pointerPressed(int x,int y){
		if(list!=null){
		Namepush(true);
		list.pointerPressed(x,y);
		if(slip!=null){
			slip.startTime();
		}
		// Each new press clears the last pick, so getSelectRole() holds a value only between a
		// valid release and the next press.
		selectrole=null;
		}
	}
	
	public void pointerReleased(int x,int y){
		if(list!=null){
		list.pointerReleased(x,y);
		}
	}	
	
	public void pointerDragged(int x,int y){
		// Drags reach the list only when overDraggedHeight accepts the y position.
		if(list!=null&&list.overDraggedHeight(y)){
			list.pointerDragged(x,y);
		}
	}

	public void Namepush(boolean bool) {
		push = bool;
	}
	
	public boolean Nameispush(){
		return push;
	}
	
	public boolean listcollideWish(int x,int y){
		return (list!=null&&list.collideWish(x, y))?true:false;
	}
	
	public  boolean ListArrowCollide(int x,int y){
		boolean b = false;
		if(incomeArrow!=null){
			b = incomeArrow.collideWish(x, y);
			if(b){
				// Flips the shared flag and rebuilds the arrow with the matching image; paint()
				// reads the flag to show or hide the list.
				Config.b_battleArrow = !Config.b_battleArrow?true:false;
				incomeArrow = new ImageObject(Config.b_battleArrow ? arrowOff : arrowOn,48,48);
			}
		}
		return b;
	}
	
	public void arrowpush(boolean b){
		arrowpush=b;
	}
	
	public boolean Arrowispush(){
		return arrowpush;
	}
	   
	/**
	 * 人物对象
	 */
	private class PlayerObject extends Component{
		private Role role;
		private ImageObject line,imgdie;
		private CString cslv;
		private boolean anypush;
		private boolean isdragged;
		public PlayerObject(Image img,Role role){
			this.role=role;
			line = new ImageObject(img);
			// The label is fixed when the row is built, so level and name changes show only after
			// a rebuild.
			cslv = new CString(Config.FONT_18,"Lv"+role.getLevel()+" "+role.getShenName()+role.getName());
			cslv.setInsideColor(0xffffff);
			// The row is 5 px taller than its background image; this height sets num in the
			// rebuilds.
			initialization(0,0,line.getWidth(),line.getHeight()+5,Graphics.TOP|Graphics.LEFT);
		}
	
		public void paint(Graphics g){
			// A pressed row draws 1 px lower, with a gold name; an idle row draws 1 px left, with
			// a white name. Dead roles are grey in both cases.
			if(ispush()||anypush){
				line.position(getLeft(),getTop()+1,Graphics.TOP|Graphics.LEFT);
				line.paint(g);
				if(imgdie==null){
					cslv.position(line.getLeft()+10, line.getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
				}else{
					imgdie.position(line.getLeft()+10, line.getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
					cslv.position(line.getLeft()+10+imgdie.getWidth()+2, line.getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
				}
				if(role.dead()){
					cslv.setInsideColor(0xcccccc);
				}else{
				cslv.setInsideColor(0xffcc33);
				}
			}else{
				line.position(getLeft()-1,getTop(),Graphics.TOP|Graphics.LEFT);
				line.paint(g);
				if(imgdie==null){
				cslv.position(line.getLeft()+10, line.getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
				}else{
				imgdie.position(line.getLeft()+10, line.getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
				cslv.position(line.getLeft()+10+imgdie.getWidth()+2, line.getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
				}
				if(role.dead()){
				cslv.setInsideColor(0xcccccc);
				}else{
				cslv.setInsideColor(0xffffff);
				}
			}
			if(imgdie!=null){
				imgdie.paint(g);
			}
			cslv.paint(g);

			// 状态1：角色已离线，下次绘制时刷新列表
			if(role.getState()==1){
				isoff=true;
			}
			else if(role.dead()){
				if(role.getState()==1||imgdie!=null){
					
				}else{
				imgdie=new ImageObject(getImage("battledie.png",12));
				}
			}else{
				if(imgdie!=null){
					imgdie.clear();
					imgdie=null;
				}
			}
		}
		public void pointerPressed(int x,int y){
			pointy=y;
			anypush=true;
			isdragged=false;
			System.out.println("battle.canselect() pointerPressed"+battle.canselect());
				// A press always marks the row touched, but it counts as a real push only when the
				// battle allows selecting.
				if(	battle.canselect()){
					push(true);
				}
		}
		public void pointerReleased(int x,int y){
			System.out.println(ispush()+" battleNameList pointerReleased"+collideWish(x, y));
			// A pick needs a real push, a release inside the row, a living role and no drag since
			// the press.
			if(ispush()&&collideWish(x, y)&&!role.dead()&&isdragged==false){
				selectrole=role;//传入算角色(选择角色方法)
			}
			push(false);
			anypush=false;
			System.out.println(role.dead()+" dead "+isdragged);
			isdragged=false;
		}
		public void pointerDragged(int x,int y){
			System.out.println("battler Pressed  fffff ");
				// Any drag cancels the push, so scrolling never selects.
				isdragged=true;
				push(false);
		}
	}

 }
