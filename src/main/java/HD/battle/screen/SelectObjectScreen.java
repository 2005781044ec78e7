/*
 * Lets the local player pick the target of a battle skill and sends the choice to the server.
 * createRes places every role from the event's role table into a friend grid and an enemy grid by
 * site number. It then filters them through the skill's rule into a candidate list, marks each
 * candidate with a shadow, and may cast at once when the choice is forced. Taps on a role, a name
 * in the list or a head frame all end in cast. cast records the target in the battle's operation
 * data, writes a packet with command 111, locks the battle and sets havesend so later input is
 * ignored. The close button returns to the menu that opened this screen, and end strips the
 * effects and unregisters from the battle's auto-close list.
 */
package HD.battle.screen;

import HD.battle.JBattle;
import HD.battle.connect.SelectObjectEventConnect;
import HD.battle.effect.connect.ArrowEffect;
import HD.battle.effect.connect.RoleEffectConnect;
import HD.battle.effect.connect.ShadowEffect;
import HD.battle.screen.npcbar.BarSelectCon;
import HD.battle.screen.npcbar.BatNpcListScreen;
import HD.battle.ui.menulistbar.functionMenu.AutoCloseConnect;
import HD.battle.ui.menulistbar.functionMenu.BackLab;
import HD.battle.ui.menulistbar.functionMenu.BattleSelectConnect;
import HD.connect.HeadAreaEventConnect;
import HD.messagebox.MessageBox;
import HD.ui.map.MapScreenUI;
import HD.ui.map.player.HeadFrameInterface;

import battle.Role;

import engineModule.GameCanvas;

import java.io.ByteArrayOutputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.MapManage;

import jalteRen.GameDataOutputStream;

import ui.OutMedia;

import ysj.main.GameView;

public class SelectObjectScreen extends engineModule.Module implements AutoCloseConnect,BarSelectCon{
	/**
	 * Grids indexed [row][column]; initializeForceArray fills only columns 0 to 4, cells stay null
	 * for empty sites, and rule treats row 1 as the front row.
	 */
	private RoleShell[][] friend, enemy;
	/**
	 * Candidate shells produced by rule; taps, name-list picks and head-frame picks only resolve
	 * against this list.
	 */
	private Vector selective;
	private CloseBtn closeBtn;//返回按钮
	private Vector intact;
	private SelectObjectEventConnect event;
	private SkillSelectiveScreen skill;
	private MagicTypeScreen magictype;
	private JBattle battle;
	/**
	 * Set by rule 3 during createRes and consumed on the first paint, which sends the
	 * self-targeted packet without waiting for input.
	 */
	private boolean myself;
	/**
	 * Once true the packet has gone out: the close button is no longer painted and the press and
	 * release handlers do nothing.
	 */
	private boolean havesend;
	private Role player;
	/**
	 * Set when there are no candidates; the next paint clears it and runs the close button action,
	 * so the screen closes itself after one frame.
	 */
	boolean novecclose;
	private RoleShell last;
	
	/**
	 * Each constructor registers with the battle's auto-close list and end removes it again. Which
	 * of skill or magictype is set decides where the close button returns, and a set magictype
	 * also supplies the scope byte that cast sends.
	 */
	public SelectObjectScreen(JBattle battle,SkillSelectiveScreen skill,SelectObjectEventConnect event){
		this.event = event;
		this.skill = skill;
		this.battle = battle;
		this.battle.addautoclose(this);
	}
	public SelectObjectScreen(JBattle battle,MagicTypeScreen magictype,SelectObjectEventConnect event){
		this.event = event;
		this.magictype = magictype;
		this.battle = battle;
		this.battle.addautoclose(this);
	}
	public SelectObjectScreen(JBattle battle,SelectObjectEventConnect event){
		this.event = event;
		this.battle = battle;
		this.battle.addautoclose(this);
	}
	/**
	 * Order matters: player must be resolved before the grids because initializeForceArray reads
	 * its side, the grids must exist before rule filters them, and checkselective may cast at
	 * once, so it runs after the candidates and their shadows are in place.
	 */
	@Override
	public void createRes() {
		// Placeholder; initializeSelective replaces it with the rule's result.
		selective = new Vector();
		player = (Role)event.getHtRole().get(MapManage.role.getKey());
		closeBtn = new CloseBtn(GameCanvas.width - 10, GameCanvas.height -195, 10);
		enemy = new RoleShell[2][10];
		friend = new RoleShell[2][10];
		initializeForceArray();
		initializeSelective();
		initializeIntact();
		checkselective();
		battle.getHeadArea().setEvent(new PlayerSelect());
	}
	
	public void paint(Graphics g) {
		// Writes skill id, skill level, the player's key and scope 0, the same layout as the
		// default case of cast, but unlike cast it neither calls event.action nor stores operation
		// data.
		if(myself){//如果选择是自己，无须再选择
			myself = false;
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(baos);
				gdos.writeByte(event.getSkill().getId());
				gdos.writeByte(event.getSkill().getLevel());
				gdos.writeInt(player.getKey());
				gdos.writeByte(0);//作用范围
				byte[] array = baos.toByteArray();
				baos.close();
				gdos.close();
				battle.lock();//进入锁屏状态
				havesend = true;
				GameManage.net.sendData((byte) 111, array);
			} catch (Exception e) {
				e.printStackTrace();
			}
			GameManage.loadModule(null);
			//使用者当前就是自己，不用再点击人物头
		}else{
			if(!havesend){//发送了数据后就不能在操作
				closeBtn.paint(g);
			}
			if(novecclose){
				novecclose = false;
				closeBtn.action();
			}
		}
	}
	
	/**
	 * Only one element takes the press, in this priority: close button, auto label, chat window,
	 * name-list arrow, name list, head area. A press on a role does nothing here; roles are
	 * resolved on release.
	 */
	public void pointerPressed(int x, int y) {
		if(!havesend){//发送了数据后就不能在操作
			if(closeBtn.collideWish(x, y)){
				closeBtn.push(true);
			}else{
				if(!battle.getAutoLab().collide(x, y)){
					if(MapScreenUI.chatWindow.collideWish(x, y)){
						MapScreenUI.chatWindow.pointerPressed(x, y);
					}else{
						if(battle.getBattlenameList().ListArrowCollide(x, y)){
							battle.getBattlenameList().arrowpush(true);
					    }else if(battle.getBattlenameList().listcollideWish(x, y)){ 
					    	battle.getBattlenameList().Namepush(true);
							battle.getBattlenameList().pointerPressed(x, y);
					    }else if(battle.getHeadArea().collideWish(x,y)){
					        battle.getHeadArea().pointerPressed(x, y);
				    	}
					}
				}else{
					battle.getAutoLab().push(true);
				}
			}	
		}
	}

	/**
	 * A held list arrow is simply released. Otherwise the head area gets the release first, then
	 * the close button, auto label, chat window, stacked roles, a single role under the point and
	 * finally the name list are tried in turn, and the push flags are cleared afterwards whichever
	 * branch ran.
	 */
	public void pointerReleased(int x, int y) {
		if(!havesend){//发送了数据后就不能在操作
			if(battle.getBattlenameList().Arrowispush()){
				battle.getBattlenameList().arrowpush(false);
			}else{
				battle.getHeadArea().pointerReleased(x, y);
				if(closeBtn.ispush() && closeBtn.collideWish(x, y)){
					closeBtn.action();
				}else if(battle.getAutoLab().ispush() && battle.getAutoLab().collide(x, y)){
					battle.getAutoLab().action();
					// When auto battle has just been switched on, the battle is locked and this
					// screen closes without a target.
					if(JBattle.auto == 1){
					    battle.lock();
						GameManage.loadModule(null);
					}
				}else if(MapScreenUI.chatWindow.collideWish(x, y)){
					MapScreenUI.chatWindow.pointerReleased(x, y);
				}else if(BatSelectbar(x,y)){
						if(battle.getBattlenameList().Nameispush()){
							battle.getBattlenameList().pointerReleased(x, y);
					    }
					}else{
						boolean bool_select = false;
						int i;
						// Because BatSelectbar returned false, at most one candidate lies under
						// the point, so SelectPress runs at most once.
						for (i = 0; i < selective.size(); i++) {
							RoleShell shell = (RoleShell)selective.elementAt(i);
							if(shell.getRole().collideWish(x, y, battle.battle.standx,battle.battle.standy,GameView.battlecofX,GameView.battlecofY)){
								bool_select =true;
								SelectPress(shell);
							}
						}
						if(!bool_select){
							// A name picked from the battle name list is matched to a candidate by
							// role key; names of roles outside the candidate list are ignored.
							if(battle.getBattlenameList().Nameispush() && battle.getBattlenameList().listcollideWish(x, y)){ 
								battle.getBattlenameList().ClearSelectRole();
								battle.getBattlenameList().pointerReleased(x, y);
								if(battle.getBattlenameList().getSelectRole()!=null){//选中的是人物
									for (i = 0; i < selective.size(); i++) {
										RoleShell shell = (RoleShell)selective.elementAt(i);
										if(shell.role.getKey()== battle.getBattlenameList().getSelectRole().getKey()){
											last = shell;
											operationcheck(shell);
											cast(last);
											break;
										}
									}
								}
							}
						}else{
							if(battle.getBattlenameList().Nameispush()){
								battle.getBattlenameList().pointerReleased(x, y);
							}
						}
				    }
				    closeBtn.push(false);
		            battle.getAutoLab().push(false);
		            battle.getBattlenameList().Namepush(false);
		            MapScreenUI.chatWindow.pointerReleased(x, y);
			    }
		}
	}

	/**
	 * Drags scroll the name list unless its arrow is being held.
	 */
	public void pointerDragged(int x, int y) {
		if(!battle.getBattlenameList().Arrowispush()){ 
			if(battle.getBattlenameList().listcollideWish(x, y)){
				battle.getBattlenameList().pointerDragged(x, y);
			}
		}	
	}
	
	/**
	 * Example: a tap that hits two overlapping candidates puts both roles in vec, opens
	 * BatNpcListScreen with this screen as its callback and returns true; one hit or none returns
	 * false and opens nothing.
	 */
	private boolean BatSelectbar(int x, int y){//一个位置上多个佣兵
		Vector vec = null;
		for (int i = 0; i < selective.size(); i++) {
			RoleShell shell = (RoleShell)selective.elementAt(i);
			if(shell.getRole().collideWish(x, y, battle.battle.standx,battle.battle.standy,GameView.battlecofX,GameView.battlecofY)){
				if(vec == null){
					vec = new Vector();
				}
				vec.addElement(shell.getRole());
			}
		}
		boolean z;
		if(vec != null && vec.size() > 1){
			GameManage.loadModule(new BatNpcListScreen(vec,battle,this));
			z =true;
		}else{
			z= false;
		}
		return z;
	}
	
	/**
	 * Clears the arrow from every shell on both sides before casting; cast sends at once, so the
	 * chosen shell is not re-marked here.
	 */
	public  void SelectPress(RoleShell shell){
		last = shell;
		int j ;
		for (j = 0; j < friend.length; j++) {
			for (int k = 0; k < friend[j].length; k++) {
				if(friend[j][k] != null){
					friend[j][k].select(false);
				}
			}
		}
		
		for (j = 0; j < enemy.length; j++) {
			for (int k = 0; k < enemy[j].length; k++) {
				if(enemy[j][k] != null){
					enemy[j][k].select(false);
				}
			}
		}
		
		operationcheck(shell);
		cast(shell);
	}
	
	/**
	 * Compares k with each candidate role's code; the first match is cast and the search stops.
	 */
	public void SelectAction(int k){
		for (int i = 0; i < selective.size(); i++) {
			RoleShell shell = (RoleShell)selective.elementAt(i);
			if(shell.getRole().getCode() == k){
				SelectPress(shell);
				break;
			}
		}
	}
	
	/**
	 * Strips both the arrow and the candidate shadow from every shell on both sides, not only from
	 * the candidates.
	 */
	private void RemoveShadow(){
		int i,j;
		for (i = 0; i < friend.length; i++) {
			for (j = 0; j < friend[i].length; j++) {
				if(friend[i][j] != null){
					friend[i][j].select(false);
					friend[i][j].removeShadow();
				}
			}
		}
		for (i = 0; i < enemy.length; i++) {
			for (j = 0; j < enemy[i].length; j++) {
				if(enemy[i][j] != null){
					enemy[i][j].select(false);
					enemy[i][j].removeShadow();
				}
			}
		}
	}
	
	/**
	 * Removes the effects, notifies the event and unregisters from the battle's auto-close list,
	 * undoing the registration made in every constructor.
	 */
	public void end() {
		RemoveShadow();
		event.end();
		battle.removeautoclose(this);
	}
	
	/**
	 * Stores the shell only when nothing is stored yet or the stored entry has a different id, so
	 * picking the same target again keeps the existing entry.
	 */
	private void operationcheck(RoleShell shell){
		if(battle.getoperationdata().getCon("SelectObjectScreen") == null){
			battle.getoperationdata().setData("SelectObjectScreen", shell);
		}else if(battle.getoperationdata().getCon("SelectObjectScreen").getId() != shell.getId()){
			battle.getoperationdata().setData("SelectObjectScreen", shell);
		}
	}
	
	/**
	 * With one candidate the cast is automatic only when opened from a skill screen. With several,
	 * and no magic type screen set, skill id 61 casts at the first candidate. With none, the close
	 * flag is set and a message is shown unless the skill id is 10 or 11.
	 */
	private void checkselective(){//可选目标只有一个时直接施放
		if(!selective.isEmpty()){//所选目标人群数大于0
			if(selective.size() == 1){//所选目标人群等一个，直接施放
				if (this.skill != null) {
					cast((RoleShell)selective.firstElement());
				} 				
			}else{
				if(magictype != null){
					if(magictype.getScope() == 2){//全体
					}
				}else if(event != null){
					if(event.getSkill().getId() == 61){
						cast((RoleShell)selective.firstElement());
					}
				}
			}
		}else{
			novecclose = true;
			if(event.getSkill().getId() != 11 && event.getSkill().getId() != 10){
				MessageBox.getInstance().sendMessage("没有可选择的人物！");
			}
		}
	}
	
	/**
	 * Packet layout depends on skill id: 15 sends only its id byte, 31 sends its id and the target
	 * key as an int. Any other id sends id byte, level byte, target key int and scope byte, the
	 * scope being the magic type's or 0 without one. Example: id 7, level 2, key 1001 and no magic
	 * type write 7, 2, 1001, 0.
	 */
	private void cast(RoleShell shell){
		battle.getoperationdata().setData("SelectObjectScreen", shell);
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GameDataOutputStream gdos = new GameDataOutputStream(baos);
			byte[] array = null;
			switch(event.getSkill().getId()){
			case 15:
				gdos.writeByte(15);
				array = baos.toByteArray();
				break;
			case 31:
				gdos.writeByte(31);
				gdos.writeInt(shell.getRole().getKey());
				array = baos.toByteArray();
				break;
			default:
				gdos.writeByte(event.getSkill().getId());
				gdos.writeByte(event.getSkill().getLevel());
				gdos.writeInt(shell.getRole().getKey());//选中可以使用的对象的key
				byte scope = 0;
				if(magictype != null){
					scope = magictype.getScope();
				}
				gdos.writeByte(scope);
				array = baos.toByteArray();
				break;
			}
			baos.close();
			gdos.close();
			
			// havesend and the lock are set before sendData, so they stay in force even if sending
			// throws into the catch below.
			if(array != null){
				event.action();
				havesend = true;
				battle.lock();//进入锁屏状态
				GameManage.net.sendData((byte) 111, array);
				RemoveShadow();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Marks the chosen shell and, depending on scope, more shells: 0 and unknown values mark only
	 * the shell, 1 also marks its living orthogonal neighbours in the same grid, and 2 marks every
	 * living shell on its side. A magic type's scope, when present, overrides the skill's.
	 */
	private void select(RoleShell shell) {//真正的选择人
		byte mm = event.getSkill().getScope();
		if(magictype != null){
			mm = magictype.getScope();
		}
		switch(mm){
		case 0://单体
			shell.select(true);
			break;
		case 1:
			shell.select(true);
			int i , j;
			// The side is decided by comparing the shell's site direction with the player's.
			if (shell.getRole().getSiteDirect() == player.getSiteDirect()) {// 友方
				for (i = 0; i < friend.length; i++) {
					for (j = 0; j < friend[i].length; j++) {
						if(friend[i][j] != null && !friend[i][j].getRole().dead()){
							// Example: a shell at friend[0][2] also marks friend[1][2],
							// friend[0][1] and friend[0][3] when they are present and alive, while
							// row -1 is skipped by the bounds check. A dead chosen shell matches
							// no cell, so nothing extra is marked.
							if(shell == friend[i][j]) {
								RoleShell s ;
								if (i - 1 >= 0) {
									s = friend[i - 1][j];
									if(s != null && !s.getRole().dead()){
										s.select(true);
									}
								}
								if (i + 1 <= friend.length - 1) {
									s = friend[i + 1][j];
									if(s != null && !s.getRole().dead()){
										s.select(true);
									}
								}
								if (j - 1 >= 0) {
									s = friend[i][j - 1];
									if(s != null && !s.getRole().dead()){
										s.select(true);
									}
								}
								if (j + 1 <= friend[i].length - 1) {
									s = friend[i][j + 1];
									if(s != null && !s.getRole().dead()){
										s.select(true);
									}
								}
								// Ends the inner loop once the shell is found; the outer loop
								// continues but cannot match again.
								j = friend[i].length;
							}
						}
					}
				}
			}else{
				for (i = 0; i < enemy.length; i++) {
					for (j = 0; j < enemy[i].length; j++) {
						if(enemy[i][j] != null && !enemy[i][j].getRole().dead()){
							if(shell == enemy[i][j]) {
								RoleShell s ;
								if (i - 1 >= 0) {
									s = enemy[i - 1][j];
									if(s != null && !s.getRole().dead()){
										s.select(true);
									}
								}
								if (i + 1 <= enemy.length - 1) {
									s = enemy[i + 1][j];
									if(s != null && !s.getRole().dead()){
										s.select(true);
									}
								}
								if (j - 1 >= 0) {
									s = enemy[i][j - 1];
									if(s != null && !s.getRole().dead()){
										s.select(true);
									}
								}
								if (j + 1 <= enemy[i].length - 1) {
									s = enemy[i][j + 1];
									if(s != null && !s.getRole().dead()){
										s.select(true);
									}
								}
								j = enemy[i].length;
							}
						}
					}
				}
			}
			
			break;
		case 2:
			if (shell.getRole().getSiteDirect() == player.getSiteDirect()) {// 友方
				for (i = 0; i < friend.length; i++) {
					for (j = 0; j < friend[i].length; j++) {
						if(friend[i][j] != null && !friend[i][j].getRole().dead()){
							friend[i][j].select(true);
						}
					}
				}
			}else{
				for (i = 0; i < enemy.length; i++) {
					for (j = 0; j < enemy[i].length; j++) {
						if(enemy[i][j] != null && !enemy[i][j].getRole().dead()){
							enemy[i][j].select(true);
						}
					}
				}
			}
			break;
		default:
			shell.select(true);
			break;
		}
	}
	
	/**
	 * Collects every occupied cell, dead or alive, friends before enemies, row by row.
	 */
	private void initializeIntact(){//场上所有人物
		intact = new Vector();
		int i , j;
		for (i = 0; i < friend.length; i++) {
			for (j = 0; j < friend[i].length; j++) {
				if(friend[i][j] != null){
					intact.addElement(friend[i][j]);
				}
			}
		}
		for (i = 0; i < enemy.length; i++) {
			for (j = 0; j < enemy[i].length; j++) {
				if(enemy[i][j] != null){
					intact.addElement(enemy[i][j]);
				}
			}
		}
	}
	
	/**
	 * The stored entry may come from an earlier screen; when a new candidate has the same id, the
	 * new shell is stored in its place so later id comparisons use this screen's objects.
	 */
	private void initializeSelective() {
		int no = -1;
		if(battle.getoperationdata().getCon("SelectObjectScreen") != null){
			no =battle.getoperationdata().getCon("SelectObjectScreen").getId();
		}
		selective = rule(event.getSkill().getRule());
		int i ;
		for (i = 0; i < selective.size(); i++) {
			((RoleShell)selective.elementAt(i)).addShadow();
			if(no == ((RoleShell)selective.elementAt(i)).getId()){
				battle.getoperationdata().setData("SelectObjectScreen", (RoleShell)selective.elementAt(i));
			}
		}
	}

	/**
	 * Sites 1 to 10 put odd numbers in row 0 and even in row 1 at column (n-1)/2. Sites 11 to 20
	 * put odd numbers in row 1 and even in row 0 at column (n-11)/2. Direction 0 puts sites 1 to
	 * 10 in friend and any other direction puts them in enemy; for example, with direction 0 site
	 * 14 goes to enemy[0][1]. Other site numbers are skipped, and a repeated site overwrites the
	 * earlier shell.
	 */
	private void initializeForceArray() {
		Enumeration e = event.getHtRole().elements();
		if(player.getSiteDirect()== 0){
			while (e.hasMoreElements()) {
				Role role = (Role) e.nextElement();
				switch(role.getSiteNumber()){
				case 1:
					friend[0][0] = new RoleShell(role);
					break;
				case 2:
					friend[1][0] = new RoleShell(role);
					break;
				case 3:
					friend[0][1] = new RoleShell(role);
					break;
				case 4:
					friend[1][1] = new RoleShell(role);
					break;
				case 5:
					friend[0][2] = new RoleShell(role);
					break;
				case 6:
					friend[1][2] = new RoleShell(role);
					break;
				case 7:
					friend[0][3] = new RoleShell(role);
					break;
				case 8:
					friend[1][3] = new RoleShell(role);
					break;
				case 9:
					friend[0][4] = new RoleShell(role);
					break;
				case 10:
					friend[1][4] = new RoleShell(role);
					break;
					
				case 11:
					enemy[1][0] = new RoleShell(role);
					break;
				case 12:
					enemy[0][0] = new RoleShell(role);
					break;
				case 13:
					enemy[1][1] = new RoleShell(role);
					break;
				case 14:
					enemy[0][1] = new RoleShell(role);
					break;
				case 15:
					enemy[1][2] = new RoleShell(role);
					break;
				case 16:
					enemy[0][2] = new RoleShell(role);
					break;
				case 17:
					enemy[1][3] = new RoleShell(role);
					break;
				case 18:
					enemy[0][3] = new RoleShell(role);
					break;
				case 19:
					enemy[1][4] = new RoleShell(role);
					break;
				case 20:
					enemy[0][4] = new RoleShell(role);
					break;
				}
			}
		}else{
			while (e.hasMoreElements()) {
				Role role = (Role) e.nextElement();
				switch(role.getSiteNumber()){
				case 1:
					enemy[0][0] = new RoleShell(role);
					break;
				case 2:
					enemy[1][0] = new RoleShell(role);
					break;
				case 3:
					enemy[0][1] = new RoleShell(role);
					break;
				case 4:
					enemy[1][1] = new RoleShell(role);
					break;
				case 5:
					enemy[0][2] = new RoleShell(role);
					break;
				case 6:
					enemy[1][2] = new RoleShell(role);
					break;
				case 7:
					enemy[0][3] = new RoleShell(role);
					break;
				case 8:
					enemy[1][3] = new RoleShell(role);
					break;
				case 9:
					enemy[0][4] = new RoleShell(role);
					break;
				case 10:
					enemy[1][4] = new RoleShell(role);
					break;
					
				case 11:
					friend[1][0] = new RoleShell(role);
					break;
				case 12:
					friend[0][0] = new RoleShell(role);
					break;
				case 13:
					friend[1][1] = new RoleShell(role);
					break;
				case 14:
					friend[0][1] = new RoleShell(role);
					break;
				case 15:
					friend[1][2] = new RoleShell(role);
					break;
				case 16:
					friend[0][2] = new RoleShell(role);
					break;
				case 17:
					friend[1][3] = new RoleShell(role);
					break;
				case 18:
					friend[0][3] = new RoleShell(role);
					break;
				case 19:
					friend[1][4] = new RoleShell(role);
					break;
				case 20:
					friend[0][4] = new RoleShell(role);
					break;
				}
			}
		}
	}

	/**
	 * Rule 1 takes all living enemies for weapons 4 to 6 and otherwise the front living enemy of
	 * each column; 2 always takes the front of each column; 3 sets myself and leaves the list
	 * empty. 4 takes living friends, 5 living enemies, 6 dead friends, 7 living friends except the
	 * player, 8 all friends except the player. 9 takes living enemies then living friends, 10 all
	 * enemies then friends except the player, 11 the same as 10 but only the living; other numbers
	 * give an empty list.
	 */
	private Vector rule(int rule) {
		Vector v = new Vector();
		int i, j;
		switch (rule) {
		case 1:
			switch(player.getWeapon()){
			case 4:
			case 5:
			case 6:
				for (i = 0; i < enemy.length; i++) {
					for (j = 0; j < enemy[i].length; j++) {
						if(enemy[i][j] != null && !enemy[i][j].getRole().dead()){
							v.addElement(enemy[i][j]);
						}
					}
				}
				break;
			default:
				StringBuffer s ;
				// Per column, row 1 wins when alive, else row 0. Example: enemy[1][2] dead and
				// enemy[0][2] alive adds enemy[0][2]; with both dead nothing is added for that
				// column.
				for (i = 0; i < enemy[1].length; i++) {
					s = new StringBuffer();
					if(enemy[1][i] != null && !enemy[1][i].getRole().dead()){//第一排
						v.addElement(enemy[1][i]);
					}else if(enemy[0][i] != null && !enemy[0][i].getRole().dead()){
						v.addElement(enemy[0][i]);
					}
				}
				break;
			}
			
			break;
		case 2:
			for (i = 0; i < enemy[1].length; i++) {
				if(enemy[1][i] != null && !enemy[1][i].getRole().dead()){//第一排
					v.addElement(enemy[1][i]);
				}else if(enemy[0][i] != null && !enemy[0][i].getRole().dead()){
					v.addElement(enemy[0][i]);
				}
			}
			break;
		case 3:
			myself = true;
			
			break;
		case 4:
			for (i = 0; i < friend.length; i++) {
				for (j = 0; j < friend[i].length; j++) {
					if(friend[i][j] != null && !friend[i][j].getRole().dead()){
						v.addElement(friend[i][j]);
					}
				}
			}
			break;
		case 5:
			for (i = 0; i < enemy.length; i++) {
				for (j = 0; j < enemy[i].length; j++) {
					if(enemy[i][j] != null && !enemy[i][j].getRole().dead()){
						v.addElement(enemy[i][j]);
					}
				}
			}
			break;
		case 6:
			for (i = 0; i < friend.length; i++) {
				for (j = 0; j < friend[i].length; j++) {
					if(friend[i][j] != null && friend[i][j].getRole().dead()){
						v.addElement(friend[i][j]);
					}
				}
			}
			break;
		case 7:
			for (i = 0; i < friend.length; i++) {
				for (j = 0; j < friend[i].length; j++) {
					// The player is excluded by comparing each role's code with the player's key.
					if(friend[i][j] != null && !friend[i][j].getRole().dead() && friend[i][j].getRole().getCode() != player.getKey()){//不是自己
						v.addElement(friend[i][j]);
					}
				}
			}
			break;
		case 8:
			for (i = 0; i < friend.length; i++) {
				for (j = 0; j < friend[i].length; j++) {
					if(friend[i][j] != null && friend[i][j].getRole().getCode() != player.getKey()){//不是自己
						v.addElement(friend[i][j]);
					}
				}
			}
			break;
		case 9:
			for (i = 0; i < enemy.length; i++) {
				for (j = 0; j < enemy[i].length; j++) {
					if(enemy[i][j] != null && !enemy[i][j].getRole().dead()){
						v.addElement(enemy[i][j]);
					}
				}
			}
			for (i = 0; i < friend.length; i++) {
				for (j = 0; j < friend[i].length; j++) {
					if(friend[i][j] != null && !friend[i][j].getRole().dead()){
						v.addElement(friend[i][j]);
					}
				}
			}
			break;
		case 10:
			for (i = 0; i < enemy.length; i++) {
				for (j = 0; j < enemy[i].length; j++) {
					if(enemy[i][j] != null){
						v.addElement(enemy[i][j]);
					}
				}
			}
			for (i = 0; i < friend.length; i++) {
				for (j = 0; j < friend[i].length; j++) {
					if(friend[i][j] != null && friend[i][j].getRole().getCode() != player.getKey()){//不是自己
						v.addElement(friend[i][j]);
					}
				}
			}
			break;
		case 11:
			for (i = 0; i < enemy.length; i++) {
				for (j = 0; j < enemy[i].length; j++) {
					if(enemy[i][j] != null && !enemy[i][j].getRole().dead()){
						v.addElement(enemy[i][j]);
					}
				}
			}
			for (i = 0; i < friend.length; i++) {
				for (j = 0; j < friend[i].length; j++) {
					if(friend[i][j] != null && friend[i][j].getRole().getCode() != player.getKey() && !friend[i][j].getRole().dead()){//不是自己
						v.addElement(friend[i][j]);
					}
				}
			}
			break;
		}

		return v;
	}

	/**
	 * Returns to the screen that opened this one, checking the skill screen, then the magic type
	 * screen, then the battle menu; it then resets the menu, plays a sound and closes this module.
	 */
	private class CloseBtn extends BackLab {

		public CloseBtn(int x, int y, int anchor) {
			super(x, y, anchor);
		}
		
		public void action() {
			if(skill != null){
				skill.setshow(true);
			}else if(magictype != null){
				magictype.setshow(true);
			}else{
				battle.setshow(true);
			}
			battle.battlemenureset();
			push(true);
			OutMedia.playVoice((byte) 3,1);
			GameManage.loadModule(null);
		}
	}
	
	/**
	 * A head frame tap casts directly at the candidate whose key equals the frame role's code;
	 * frames of roles that are not candidates do nothing.
	 */
	private class PlayerSelect implements HeadAreaEventConnect{

		public void action(HeadFrameInterface pf) {
			int k = pf.getRole().getCode();
			for (int i = 0; i < selective.size(); i++) {
				if(((RoleShell)selective.elementAt(i)).getId() == k){
					cast((RoleShell)selective.elementAt(i));
					break;
				}
			}
		}
	}
	
	/**
	 * Closes this module without sending a packet.
	 */
	public void autoclose() {
		GameManage.loadModule(null);
	}
	
	public boolean canselect(){
		return true;
	}
	
	/**
	 * Wraps a Role with two effects: the shadow, placed under the role while it is a candidate,
	 * and the arrow, placed over it while it is selected.
	 */
	private class RoleShell implements BattleSelectConnect{
		
		private boolean selected;
		private Role role;
		private RoleEffectConnect shadow;//默认阴影
		private RoleEffectConnect arrow;//选中后的箭头
		
		public RoleShell(Role role) {
			this.role = role;
			shadow = new ShadowEffect();
			arrow = new ArrowEffect();
		}
		
		public Role getRole(){
			return role;
		}

		public void addShadow(){
			role.roleEffect.addBottomEffect(shadow);		
		}
		
		public void removeShadow(){
			role.roleEffect.removeBottomEffect(shadow);
		}
		
		/**
		 * Adds or removes the arrow to match b, and selected records the last value passed.
		 */
		public void select(boolean b) {
			selected = b;
			if(selected){
				role.roleEffect.addTopEffect(arrow);
			}else{
				role.roleEffect.removeTopEffect(arrow);
			}
		}
		
		public boolean isSelected() {
			return selected;
		}

		public int getX() {
			return role.getSJX();
		}

		public int getY() {
			return role.getSJY();
		}

		public int getSite() {
			return 0;
		}

		public void push(boolean bool) {
			
		}
		/**
		 * The id is the role key, the value compared against stored operation data and head frame
		 * picks.
		 */
		public int getId(){
			return role.getKey();
		}

	}
}
