/*
 * Shows a pop-up menu of the range variants of one skill and hands the chosen variant to a
 * target-selection screen. The first run() call builds the menu once through MagicSelect; a skill
 * whose scope is 0 skips the menu and opens target selection at once. Each variant is a SkillA
 * icon, grayed and disabled when the player lacks the MP for it, and its action stores the chosen
 * way in scope for SelectObjectScreen to read through getScope(). Touches go first to the shared
 * battle widgets (name list, close button, head area, auto button, chat) and reach the menu only
 * when no widget was hit.
 */
package HD.battle.screen;

import HD.battle.JBattle;
import HD.battle.connect.SelectObjectEventConnect;
import HD.battle.ui.menulistbar.IconManage;
import HD.battle.ui.menulistbar.MenuListManage;
import HD.battle.ui.menulistbar.SkillIcon;
import HD.battle.ui.menulistbar.functionMenu.AutoCloseConnect;
import HD.battle.ui.menulistbar.functionMenu.BackLab;
import HD.battle.ui.menulistbar.functionMenu.BattleSelectConnect;
import HD.battle.ui.menulistbar.menulist.MagicName;
import HD.data.instance.Skill;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.map.MapScreenUI;

import battle.Role;

import engineModule.GameCanvas;

import torleNia.Brush;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import ui.OutMedia;

public class MagicTypeScreen extends engineModule.Module  implements AutoCloseConnect{
	private Skill skill;
	private boolean isshow=true;
	private MenuListManage skilltypelist;
	private SkillSelectiveScreen skillselect;
	private CloseBtn closeBtn;
	private boolean bool_into;
	private JBattle battle;
	private byte scope;
	/**
	 * Registers with the battle's auto-close list; end() removes it, so end() must run when the
	 * screen is dropped.
	 */
	public MagicTypeScreen(JBattle battle,SkillSelectiveScreen skillselect,Skill skill) {
		this.skillselect=skillselect;
		this.skill=skill;
		this.battle=battle;
		battle.addautoclose(this);
	}

	public void createRes() {
		closeBtn=new CloseBtn(GameCanvas.width-10, GameCanvas.height-195,10);
	}

	public byte getScope() {
		return scope;
	}

	/**
	 * Scope bits decide the entries: way 0 is always added, way 1 needs bit 1 and way 2 needs bit
	 * 2. For example, scope 3 gives ways 0, 1 and 2, and scope 2 gives ways 0 and 2.
	 */
	public void MagicSelect(){
		int listTop=GameCanvas.height-195;
		if(skill.getScope()==0){
			if(skill.getScope()==0){
				// The scope-0 path passes skillselect as the parent, not this screen, so scope
				// keeps its default of 0.
				GameManage.loadModule(null);
				skillselect.setshow(false);
				GameManage.loadModule(new SelectObjectScreen(battle,skillselect,new Event(skill)));
			}
	    }else{
	    	// If an earlier menu left a SkillA control in the operation data, its id (the way) is
	    	// kept here so the new icon with the same way takes its place.
	    	int conNo=-1;
	    	if(battle.getoperationdata().getCon("SkillA")!=null){
	    		conNo=battle.getoperationdata().getCon("SkillA").getId();
	    	}
	    	skilltypelist=new MenuListManage(95,GameCanvas.width>>1,listTop, 3);
			Vector tempv=new Vector();
			boolean gray=checkMP(skill,0);
			tempv.addElement(new SkillA(skill,0,skilltypelist.getMiddleY(),6,0,gray));
			if(conNo==0){
				battle.getoperationdata().setData("SkillA", (SkillA)tempv.lastElement());
			}
			if ((skill.getScope()&1) > 0) {
				gray=checkMP(skill,1);
				tempv.addElement(new SkillA(skill,0,skilltypelist.getMiddleY(),6,1,gray));
				if(conNo==1){
					battle.getoperationdata().setData("SkillA", (SkillA)tempv.lastElement());
				}
			}
			if ((skill.getScope()&2) > 0) {
				gray=checkMP(skill,2);
				tempv.addElement(new SkillA(skill,0,skilltypelist.getMiddleY(),6,2,gray));
				if(conNo==2){
					battle.getoperationdata().setData("SkillA", (SkillA)tempv.lastElement());
				}
			}
			for(int i=0;i<tempv.size();i++){
				skilltypelist.addSkillType((IconManage)tempv.elementAt(i));
			}
			// init() must run after every icon has been added.
			skilltypelist.init();
	        if(battle.getoperationdata().getCon("SkillA")!=null){
	        	
	        }
	    }

	}
	// Returns true when the player's MP is not enough for the skill at the given scope.
	private boolean checkMP(Skill s,int scope){
		boolean result=true;
		Role player=null;
		if(skillselect.getmagiclab()!=null){
			player=(Role)skillselect.getmagiclab().getJBattle().htRole.get(String.valueOf(MapManage.role.getKey()));
		}else if(skillselect.getstunklab()!=null){
			player=(Role)skillselect.getstunklab().getJBattle().htRole.get(String.valueOf(MapManage.role.getKey()));
		}
		// Skills 45 and 46 are checked against their flat expend cost. Every other skill is
		// checked against getExpendMP with scope + 1, so way 0 uses level 1 and way 2 uses level
		// 3.
		if(s.getId()==45 || s.getId()==46){
			if (player.getMp() < s.getExpend()){
				return result;
			}
		}else{
			int i= skillselect.getBearWeightMp() - skillselect.getMeditationMp();
			if(scope==0){
				if (player.getMp() < skillselect.getExpendMP(s, 1))
				{
					return result;
				}
			}else if(scope==1){
				if (player.getMp() < skillselect.getExpendMP(s, 2))
				{
					return result;
				}
			}
			else if(scope==2){
				if (player.getMp() < skillselect.getExpendMP(s, 3))
				{
					return result;
				}
			}
		}
		return false;
	}
	
	public void setshow(boolean bool) {
		isshow=bool;
	}
	
	public SkillSelectiveScreen getskillselect(){
		return skillselect;
	}
	
	public void paint(Graphics g){
		if(isshow){
			if(skilltypelist!=null){
				skilltypelist.paint(g);
			}
			closeBtn.paint(g);
		}
	}
	public void run(){
		if(isshow){
			if(skilltypelist!=null){
				skilltypelist.run();
			}	
			// The flag makes MagicSelect run only once, and it also enables touch handling. The
			// list is still null during this first tick, so the menu is neither run nor painted
			// until the next frame.
			if (!bool_into) {
				bool_into=true;
			    MagicSelect();
			}
		}
	}
	/**
	 * Hit tests run in a fixed priority order, and only the first widget hit takes the press. The
	 * menu gets the press only when its menu group's way is -1.
	 */
	public void pointerPressed(int x,int y){
		if(isshow){
			if(bool_into){
				if(battle.getBattlenameList().ListArrowCollide(x, y)){
					battle.getBattlenameList().arrowpush(true);
				}
				else if(battle.getBattlenameList().listcollideWish(x, y)){
					battle.getBattlenameList().pointerPressed(x,y);
				}
				else if(closeBtn.collideWish(x, y)){
					closeBtn.push(true);
				}else if(battle.getHeadArea().collideWish(x, y)){
					battle.getHeadArea().pointerPressed(x, y);
				}else if(battle.getAutoLab().collide(x, y)){
					battle.getAutoLab().push(true);
				}else if(MapScreenUI.chatWindow.collideWish(x,y)){
					MapScreenUI.chatWindow.pointerPressed(x, y);
				}else if(skilltypelist!=null){
					if(skilltypelist.getMenuGroup().getWay()==-1){	
						skilltypelist.pointerPressed(x, y);
					}
				}
			}
			
		}
	}
	public void pointerReleased(int x,int y){
		if(isshow){
			if(bool_into){
				// A pushed scroll arrow takes the whole release. Otherwise the head area always
				// gets the release, then at most one of the other widgets acts.
				if(battle.getBattlenameList().Arrowispush()){
					battle.getBattlenameList().arrowpush(false);
				}else {
					battle.getHeadArea().pointerReleased(x, y);
					if(closeBtn.ispush()&&closeBtn.collideWish(x, y)){
						closeBtn.action();
					}else if(battle.getAutoLab().ispush()&&battle.getAutoLab().collide(x, y)){
						battle.getAutoLab().action();
						// If the auto button switched the battle to auto mode (auto == 1), the
						// menu is hidden and the battle is locked.
						if(JBattle.auto==1){
						setshow(false);
						battle.lock();
						}
					}else if(MapScreenUI.chatWindow.collideWish(x,y)){
						MapScreenUI.chatWindow.pointerReleased(x, y);
					}else if(battle.getBattlenameList().Nameispush()){
						battle.getBattlenameList().pointerReleased(x, y);
					}else{
						if(skilltypelist.getMenuGroup().getWay()==-1){	
						   skilltypelist.pointerReleased(x, y);
						   // After an active release, an empty selection closes the menu.
						   // Otherwise a previously stored SkillA other than the new selection is
						   // un-pushed.
						   if(skilltypelist.getfunction()){
						   if(skilltypelist.getselectIcon()==null){
						   closeBtn.action();
						   }else if(battle.getoperationdata().getCon("SkillA")!=null && battle.getoperationdata().getCon("SkillA")!=skilltypelist.getselectIcon()){
	    	    		          battle.getoperationdata().getCon("SkillA").push(false);
	    	    		       }
						   }
						}
					}
					// Push states are cleared after every non-arrow release, so a press that ends
					// outside its widget never fires later.
					closeBtn.push(false);
					battle.getAutoLab().push(false);
					battle.getBattlenameList().Namepush(false);
					MapScreenUI.chatWindow.pointerReleased(x, y);
				}
			}
		}
	}
	public void pointerDragged(int x,int y){
		
	}
	
	public void close(){
		GameManage.loadModule(null);
	}
	
	public void autoclose(){
		GameManage.loadModule(null);
	}
	public boolean canselect(){
		return false;
	}
	/**
	 * Frees the close button and the menu, and leaves the battle's auto-close list.
	 */
	public void end(){
		closeBtn.clear();
		battle.removeautoclose(this);
		if(skilltypelist!=null){
			skilltypelist.clear();
		}
	}
	/**
	 * One menu entry for a single range variant; way is 0, 1 or 2, and getId returns it.
	 */
	public class SkillA extends IconManage implements BattleSelectConnect{
		private Skill skill;
		private byte way;
		private Image gray;
		public SkillA(Skill skill,int x,int y,int side,int way,boolean isgray) {
			super(x,y,side,"");
			this.skill=skill;
			MagicName mn=new MagicName(skill);
			// The icon file name is the skill's icon number plus ".png", placed 55 pixels below
			// the entry's top.
			icon = new SkillIcon((int)skill.getIcon() + ".png", getMiddleX(),getTop() + 55,3);
			cs_word =new CString(Config.FONT_16, mn.getWay(way));
			cs_word.setInsideColor(0xffffff);
			this.way=(byte)way;
			// A grayed entry stays in the menu but its function flag is off, so action() only
			// plays a sound.
			if(isgray){
				this.setfunction(false);
				gray();
			}
		}
	
		/**
		 * Paints the entry into a shaded image of the same size, then converts that image to
		 * grayscale.
		 */
		public void gray(){
			gray=GameManage.shadeImage(getWidth(), getHeight());
			super.paint(gray.getGraphics(), 0, 0, 20, 13421772);
			gray=Brush.grayImage(gray, 255);
		}
		public void action() {
			// The entry records itself as the current SkillA even when disabled, so it counts as
			// the last choice either way.
			battle.getoperationdata().setData("SkillA", this);
			if(!getfunction()){
				OutMedia.playVoice((byte)3,1);
			}else{
			switch (way) {
			case 0:
				setshow(false);
				// The three cases differ only in the value stored; the new screen receives this
				// screen as its parent so it can read getScope().
				scope=way;
				GameManage.loadModule(new SelectObjectScreen(battle,MagicTypeScreen.this,new Event(skill)));
				break;
			case 1:
				setshow(false);
				scope=way;
				GameManage.loadModule(new SelectObjectScreen(battle,MagicTypeScreen.this,new Event(skill)));
				break;
			case 2:
				setshow(false);
				scope=way;
				GameManage.loadModule(new SelectObjectScreen(battle,MagicTypeScreen.this,new Event(skill)));
				break;

			}
			}
		}
		protected void render(Graphics g) {
		}

		
		public void released() {
			icon.clear();
		}

		public void close() {
			
		}
		public int getX() {
			return getMiddleX();
		}
		public int getY() {
			return getMiddleY();
		}
		public int getSite() {
			return 0;
		}
		public int getId() {
			return way;
		}
		
	}
	private class CloseBtn extends BackLab{

		public CloseBtn(int x, int y, int side) {
			super(x, y, side);
		}

		/**
		 * Shows the skill selection screen again before unloading this one.
		 */
		public void action() {
			push(true);
			skillselect.setshow(true);
			OutMedia.playVoice((byte)3,1);
		    GameManage.loadModule(null);
		}
		
	}
	/**
	 * Wraps the skill for SelectObjectScreen and reaches the battle through whichever of the magic
	 * or stunt labels exists, trying magic first.
	 */
	private class Event implements SelectObjectEventConnect{
		private Skill skill;
		public Event(Skill skill){
			this.skill=skill;
		}
		public Skill getSkill() {
			return skill;
		}

		public void action() {
			if(skillselect.getmagiclab()!=null){
			    skillselect.getmagiclab().getJBattle().lock();
		    }else if(skillselect.getstunklab()!=null){
				skillselect.getstunklab().getJBattle().lock();
	    	}
		}

		public void end() {
			
		}

		/**
		 * Returns null when neither label is set.
		 */
		public Hashtable getHtRole() {
			Hashtable ht=null;
			if(skillselect.getmagiclab()!=null){
				ht=skillselect.getmagiclab().getJBattle().htRole;
		    }else if(skillselect.getstunklab()!=null){
				ht=skillselect.getstunklab().getJBattle().htRole;
	    	}
			return ht;
		}

	}
}
