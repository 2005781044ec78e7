/*
 * Skill entry in a SkillSelectiveScreen, showing the skill icon, a scope-dependent name from
 * MagicName, and a level badge. It is disabled only when built with isgray; that case clears the
 * function flag and caches a gray snapshot. action checks the snapshot, not the flag. An enabled
 * tap hides the skill screen, stores this entry under "MagicList" and loads a MagicTypeScreen. A
 * disabled tap posts a system chat message instead. The battle is found through whichever lab
 * opened the skill screen.
 */
package HD.battle.ui.menulistbar.menulist;

import HD.battle.JBattle;
import HD.battle.screen.MagicTypeScreen;
import HD.battle.screen.SkillSelectiveScreen;
import HD.battle.ui.menulistbar.IconManage;
import HD.battle.ui.menulistbar.SkillIcon;
import HD.battle.ui.menulistbar.functionMenu.BattleSelectConnect;
import HD.data.instance.Skill;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.chat.ChatString;
import HD.ui.map.MapScreenUI;
import HD.ui.object.lv.LevelF;

import torleNia.Brush;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;


public class MagicList extends IconManage implements BattleSelectConnect{
	public Image gray;
	private Skill skill;
	private SkillSelectiveScreen skillselect;
	
	private LevelF level;
	
	public MagicList(Skill skill, SkillSelectiveScreen skillselect, int x, int y, int anchor, boolean isgray){
		super(x, y, anchor,"");
		this.skill = skill;
		this.skillselect = skillselect;
		MagicName mn = new MagicName(skill);
		icon = new SkillIcon((int)(skill.getIcon())+".png", getMiddleX(), getTop() + 55, 3);
		cs_word = new CString(Config.FONT_16, mn.getName());
		cs_word.setInsideColor(0xffffff);
		
		level = new LevelF();
		level.set(String.valueOf(skill.getLevel()));
		
		// The snapshot is taken after icon, label and level are set, so it includes them.
		if(isgray){
			setfunction(false);
			gray();
		}
	}
	
	public JBattle getJBattle(){
		// The magic lab is preferred over the special-skill lab; null is returned when neither is
		// set.
		return skillselect.getmagiclab() != null ? skillselect.getmagiclab().getJBattle() : skillselect.getstunklab() != null ? skillselect.getstunklab().getJBattle() : null;
	}
	
	public void paint(Graphics g) {
		if(gray == null){
			super.paint(g);
		}else if(gray != null){
			bk.position(getMiddleX(), getMiddleY(), 3);
			if(bk.ispush()){
				// Pressed entries draw the centred snapshot 2px down and right.
				g.drawImage(gray, getMiddleX() + 2, getMiddleY() + 2, 3);
			}else{
				g.drawImage(gray, getMiddleX(), getMiddleY(), 3);
			}
		}
	}
	
	public void gray(){
		// The entry is painted at top-left anchor 20 into a same-size image with tint 0xcccccc,
		// then desaturated.
		gray = GameManage.shadeImage(getWidth(), getHeight());
		super.paint(gray.getGraphics(), 0, 0, 20, 0xcccccc);
		gray = Brush.grayImage(gray, 0xFF);
	}
	
	public void action() {
		push(false);
		if(gray == null){
			OutMedia.playVoice((byte)4, 1);
			skillselect.setshow(false);			
			// Requires the skill screen to have a magic or special-skill lab, because the battle
			// is read through it.
			getJBattle().getoperationdata().setData("MagicList",this);
			GameManage.loadModule(new MagicTypeScreen(getJBattle(),skillselect,skill)); 
		}else{		
			OutMedia.playVoice((byte)3, 1);
			// Skill id 14 gets a "cannot guard now" message; every other disabled skill reports
			// insufficient mana.
			if(skill.getId() == 14){
				ChatString c = new ChatString(64, "", "当前不能护卫！");
				MapScreenUI.chatWindow.addSystemChat(c);
			}else{
				ChatString c = new ChatString(64, "", "魔力不足！");
				MapScreenUI.chatWindow.addSystemChat(c);
			}
		}
	}

	public void released() {		
		icon.clear();
		bk.clear();
	}

	@Override
	protected void render(Graphics g) {		
		if(bk.ispush()){
			// The badge sits 21px in from the top-left corner; 23px when pressed matches the 2px
			// press shift.
			level.position(getLeft()+23,getTop()+23,20);
		}else{
			level.position(getLeft()+21,getTop()+21,20);
		}
		level.paint(g);
	}

	@Override
	public void close() {
		
	}

	@Override
	public int getX() {
		return getMiddleX();
	}

	@Override
	public int getY() {		
		return getMiddleY();
	}

	@Override
	public int getSite() {
		return 0;
	}

	public int setId(int i){
		return 0;
	}
			
	@Override
	public int getId() {		
		return skill.getId();
	}
}
