/*
 * Lets the player choose which battle role receives an item picked in ItemSelectScreen, then sends
 * that choice to the server. createRes places every role from battle.htRole into friend and enemy
 * grids as seen from the local player's side, builds the candidate list from the item's type and
 * rule, marks candidates with a shadow, and may send at once when the choice is forced. Touches
 * are routed to the name list, close button, chat window, auto button, head area or the candidate
 * roles, and a chosen role reaches cast through SelectPress, PlayerSelect or SelectAction. cast
 * sends the packet, locks the battle, blocks further input and unloads the module; end then clears
 * the effects and leaves the auto close list.
 */
package HD.battle.screen;

import HD.battle.JBattle;
import HD.battle.effect.connect.ArrowEffect;
import HD.battle.effect.connect.RoleEffectConnect;
import HD.battle.effect.connect.ShadowEffect;
import HD.battle.screen.npcbar.BarSelectCon;
import HD.battle.screen.npcbar.BatNpcListScreen;
import HD.battle.ui.menulistbar.functionMenu.AutoCloseConnect;
import HD.battle.ui.menulistbar.functionMenu.BackLab;
import HD.battle.ui.menulistbar.functionMenu.BattleSelectConnect;
import HD.connect.HeadAreaEventConnect;
import HD.tool.ItemLibrary;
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

//选择战斗用物品接收目标
public class SelectObjectItemScreen extends engineModule.Module implements AutoCloseConnect, BarSelectCon {
	/**
	 * Indexed [row][column]; initializeForceArray fills only columns 0 to 4, so the other slots
	 * stay null and every loop skips them.
	 */
	private RoleShell[][] friend;
	private RoleShell[][] enemy;
	/**
	 * Every non-null shell, friends first and then enemies, in grid order.
	 */
	private Vector intact;
	/**
	 * Roles the current item may target, as chosen by ruleitem; each one carries a shadow effect
	 * while the screen is open.
	 */
	private Vector selective;
	private Role player;
	private boolean myself;
	/**
	 * Set once cast has sent a target; after that both pointer handlers ignore all input.
	 */
	private boolean havesend;
	private CloseBtn closeBtn;
	private ItemSelectScreen.PropShell shell;
	private JBattle battle;
	private ItemSelectScreen itemscreen;
	/**
	 * The shell most recently passed to SelectPress.
	 */
	private RoleShell last;

	/**
	 * Registering here lets the battle call autoclose on this screen; end removes the
	 * registration.
	 */
	public SelectObjectItemScreen(JBattle battle, ItemSelectScreen.PropShell shell,ItemSelectScreen itemscreen) {
		this.itemscreen = itemscreen;
		this.shell = shell;
		this.battle = battle;
		this.battle.addautoclose(this);
	}

	/**
	 * Order matters: player must be set before initializeForceArray reads its side, the grids must
	 * exist before selective and intact are built, and checkselective runs last because it may
	 * send and close the screen at once.
	 */
	public void createRes() {
		selective = new Vector();
		player = (Role) battle.htRole.get(MapManage.role.getKey());
		closeBtn = new CloseBtn(GameCanvas.width - 10,
				GameCanvas.height - 195, 10);
		enemy = new RoleShell[2][10];
		friend = new RoleShell[2][10];
		initializeForceArray();
		initializeSelective();
		initializeIntact();
		checkselective();
		// Clicks on a head frame are handled by PlayerSelect, which sends straight to a matching
		// candidate.
		battle.getHeadArea().setEvent(new PlayerSelect());
	}

	public void paint(Graphics g) {
		closeBtn.paint(g);
	}

	/**
	 * Press only arms push state or forwards to the touched widget; the first area that matches
	 * wins, and the actions themselves run on release.
	 */
	public void pointerPressed(int x, int y) {
		if (!havesend) {
			if (battle.getBattlenameList().ListArrowCollide(x, y)) {//列表箭头
				battle.getBattlenameList().arrowpush(true);
			} else if(battle.getBattlenameList().listcollideWish(x, y)){//列表
				battle.getBattlenameList().pointerPressed(x, y);
			}else if (closeBtn.collideWish(x, y)) {//关闭按钮
				closeBtn.push(true);
			}else if(MapScreenUI.chatWindow.collideWish(x, y)){//聊天框
				MapScreenUI.chatWindow.pointerPressed(x, y);
			}else if (battle.getAutoLab().collide(x, y)) {//自动按钮
				battle.getAutoLab().push(true);
			} else if (battle.getBattlenameList().ListArrowCollide(x, y)) {//列表箭头
			}else if (battle.getBattlenameList().listcollideWish(x, y)
					&& shell.getType() == 41
					&& ItemLibrary.getRule(shell.getId()) == 5) {
				battle.getBattlenameList().Namepush(true);// 主人公按
				battle.getBattlenameList().pointerPressed(x, y);
			} else if (battle.getHeadArea().collideWish(x, y)) {//头像区
				battle.getHeadArea().pointerPressed(x, y);
			}
		}
	}

	/**
	 * An armed list arrow is only released and a release on the list is ignored; any other release
	 * is matched against the widgets in order, and the push flags below are cleared whatever was
	 * hit.
	 */
	public void pointerReleased(int x, int y) {
		if (!havesend) {
			if (battle.getBattlenameList().Arrowispush()) {// 箭头
				battle.getBattlenameList().arrowpush(false);
			} else if (battle.getBattlenameList().listcollideWish(x, y)) {// 列表
			} else {
				battle.getHeadArea().pointerReleased(x, y);
				if (closeBtn.ispush() && closeBtn.collideWish(x, y)) {//关闭
					closeBtn.action();
				} else if (battle.getAutoLab().ispush()
						&& battle.getAutoLab().collide(x, y)) {//自动
					battle.getAutoLab().action();
					// When auto battle is now on, the manual target choice is dropped: the battle
					// is locked and this screen unloaded.
					if(JBattle.auto==1){
						battle.lock();
						GameManage.loadModule(null);
					}
				}else if(MapScreenUI.chatWindow.collideWish(x, y)){//聊天框
					MapScreenUI.chatWindow.pointerReleased(x, y);
				} else if (BatSelectbar(x, y)) {
					if (battle.getBattlenameList().Nameispush()) {
						battle.getBattlenameList().pointerReleased(x, y);
					}
				} else if (battle.getBattlenameList().Nameispush()
						&& shell.getType() == 41
						&& ItemLibrary.getRule(shell.getId()) == 5) {// 主人公
					battle.getBattlenameList().pointerReleased(x, y);
				} else {
					// BatSelectbar has already handled the case of two or more candidates under
					// the point, so at most one shell matches here.
					for (int i = 0; i < selective.size(); i++) {
						RoleShell shell = (RoleShell) selective.elementAt(i);
						if (shell.getRole().collideWish(x, y, battle.battle.standx, battle.battle.standy,GameView.battlecofX, GameView.battlecofY)) {
							SelectPress(shell);
						}
					}
				}
				// Clearing every push flag stops a press armed on one widget from firing after a
				// release elsewhere.
				closeBtn.push(false);
				battle.getAutoLab().push(false);
				battle.getBattlenameList().Namepush(false);// 主人公
				MapScreenUI.chatWindow.pointerReleased(x, y);
			}
		}
	}

	/**
	 * Gathers the roles of all candidates under the point; with two or more it opens
	 * BatNpcListScreen so the player can choose between them and returns true, otherwise false
	 * with nothing loaded.
	 */
	private boolean BatSelectbar(int x, int y) {
		boolean power = false;
		Vector vec = null;
		for (int i = 0; i < selective.size(); i++) {
			RoleShell shell = (RoleShell) selective.elementAt(i);
			if (shell.getRole().collideWish(x, y, battle.battle.standx, battle.battle.standy,GameView.battlecofX, GameView.battlecofY)) {
				if (vec == null) {
					vec = new Vector();
				}
				vec.addElement(shell.getRole());
			}
		}

		if (vec != null && vec.size() > 1) {
			BatNpcListScreen batlist = new BatNpcListScreen(vec, battle,
					this);
			GameManage.loadModule(batlist);
			power = true;
		}
		return power;
	}

	/**
	 * Clears the arrow on every shell in both grids, records the target in the battle's operation
	 * data and sends it; cast also unloads this module.
	 */
	public void SelectPress(RoleShell shell) {
		last=shell;
		for (int j = 0; j < friend.length; j++) {
			for (int k = 0; k < friend[j].length; k++) {
				if (friend[j][k] != null)
					friend[j][k].select(false);
			}
		}
		for (int j = 0; j < enemy.length; j++) {
			for (int k = 0; k < enemy[j].length; k++) {
				if (enemy[j][k] != null)
					enemy[j][k].select(false);
			}
		}
		operationcheck(shell);
		cast(shell);
	}

	/**
	 * Picks the first candidate whose role code equals k; when none matches, nothing is sent and
	 * the screen stays open.
	 */
	public void SelectAction(int k) {
		for (int i = 0; i < selective.size(); i++) {
			RoleShell shell = (RoleShell) selective.elementAt(i);
			if(shell.getRole().getCode() == k){
				SelectPress(shell);
				break;
			}
		}
	}
	/**
	 * Clears both the arrow and the shadow for every shell in both grids, not only the candidates.
	 */
	private void RemoveShadow() {
		for (int j = 0; j < friend.length; j++) {
			for (int k = 0; k < friend[j].length; k++) {
				if (friend[j][k] != null) {
					friend[j][k].select(false);
					friend[j][k].removeShadow();
				}
			}
		}
		for (int j = 0; j < enemy.length; j++) {
			for (int k = 0; k < enemy[j].length; k++) {
				if (enemy[j][k] != null) {
					enemy[j][k].select(false);
					enemy[j][k].removeShadow();
				}
			}
		}
	}
	/**
	 * Teardown counterpart of the constructor and createRes: strips the effects added to roles and
	 * leaves the auto close list.
	 */
	public void end() {
		RemoveShadow();
		battle.removeautoclose(this);
	}

	/**
	 * Stores the shell under the key "SelectObjectItemScreen"; an existing entry is replaced only
	 * when its id differs, so a shell for the same role key keeps the stored object.
	 */
	private void operationcheck(RoleShell shell) {
		if (battle.getoperationdata().getCon("SelectObjectItemScreen") == null) {
			battle.getoperationdata().setData("SelectObjectItemScreen",
					shell);
		} else {
			if (battle.getoperationdata()
					.getCon("SelectObjectItemScreen").getId() != shell
					.getId()) {
				battle.getoperationdata().setData(
						"SelectObjectItemScreen", shell);
			}
		}
	}

	/**
	 * Sends to the first candidate without waiting for a touch when there is exactly one
	 * candidate, when the item id is 73, or when its scope is 2; an empty list sends nothing and
	 * leaves the screen waiting.
	 */
	private void checkselective() {
		if (!selective.isEmpty()) {
			if (selective.size() == 1) {
				RoleShell roleshell=(RoleShell) selective.firstElement();
				cast(roleshell);
			} else if (shell.getId() == 73) {
				RoleShell roleshell=(RoleShell) selective.firstElement();
				cast(roleshell);
			} else if (shell.getScope() == 2) {
				RoleShell roleshell=(RoleShell) selective.firstElement();
				cast(roleshell);
			}
		}
	}

	/**
	 * Packet body is a byte -10, the item's code as an int, then the target role's key as an int,
	 * sent under command byte 111.
	 */
	private void cast(RoleShell roleshell) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GameDataOutputStream gdos = new GameDataOutputStream(baos);
			gdos.writeByte(-10);
			gdos.writeInt(shell.getCode());
			gdos.writeInt(roleshell.getRole().getKey());
			byte[] array = baos.toByteArray();
			baos.close();
			gdos.close();
			if(array!=null){
				// Lock and havesend are set before sending so no second target can be sent while
				// the result is pending.
				battle.lock();
				havesend=true;
				GameManage.net.sendData((byte) 111, array);
				RemoveShadow();
			}
		} catch (Exception e) {
			// A failed write only prints the trace; the module is still unloaded below.
			e.printStackTrace();
		}
		// Runs whether or not sending succeeded, so the screen always closes after cast.
		GameManage.loadModule(null);
	}

	private void select(RoleShell shell) {
		shell.select(true);
	}

	private void initializeIntact() {
		intact = new Vector();
		for (int i = 0; i < friend.length; i++) {
			for (int j = 0; j < friend[i].length; j++) {
				if (friend[i][j] != null) {
					intact.addElement(friend[i][j]);
				}
			}
		}
		for (int i = 0; i < enemy.length; i++) {
			for (int j = 0; j < enemy[i].length; j++) {
				if (enemy[i][j] != null) {
					intact.addElement(enemy[i][j]);
				}
			}
		}
	}

	private void initializeSelective() {
		selective = ruleitem(shell.getType(), ItemLibrary.getRule(shell.getId()));
		for (int i = 0; i < selective.size(); i++) {
			((RoleShell) selective.elementAt(i)).addShadow();
		}
	}

	/**
	 * Site numbers 1 to 10 and 11 to 20 are the two sides; with site direct 0 sites 1 to 10 are
	 * friends, otherwise enemies. For 1 to 10 odd sites go to row 0 and even ones to row 1 at
	 * column (site-1)/2, e.g. site 7 goes to [0][3]; for 11 to 20 even sites go to row 0 and odd
	 * ones to row 1 at column (site-11)/2, e.g. site 15 goes to [1][2]. Other site numbers are
	 * ignored, and a later role with the same site overwrites the earlier shell.
	 */
	private void initializeForceArray() {
		Enumeration roles = battle.htRole.elements();
		if (player.getSiteDirect() == 0) {
			while (roles.hasMoreElements()) {
				Role role = (Role) roles.nextElement();
				switch (role.getSiteNumber()) {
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
		} else {
			while (roles.hasMoreElements()) {
				Role role = (Role) roles.nextElement();
				switch (role.getSiteNumber()) {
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
	 * Builds a target list for a rule number; any rule not listed returns an empty vector, and
	 * rule 3 only sets myself and also returns it empty.
	 */
	private Vector rule(int rule) {
		Vector v = new Vector();
		switch (rule) {
		case 1:
			// Weapons 4, 5 and 6 may reach every living enemy; any other weapon reaches only the
			// front of each column.
			switch (player.getWeapon()) {
			case 4:
			case 5:
			case 6:
				for (int i = 0; i < enemy.length; i++) {
					for (int j = 0; j < enemy[i].length; j++) {
						if (enemy[i][j] != null
								&& !enemy[i][j].getRole().dead()) {
							v.addElement(enemy[i][j]);
						}
					}
				}
				break;
			default:
				// Per column, row 1 is taken if its role is alive, otherwise row 0: with
				// enemy[1][2] dead and enemy[0][2] alive, column 2 yields enemy[0][2], and a
				// column with neither adds nothing.
				for (int i = 0; i < enemy[1].length; i++) {
					if (enemy[1][i] != null && !enemy[1][i].getRole().dead()) {
						v.addElement(enemy[1][i]);
					} else if (enemy[0][i] != null
							&& !enemy[0][i].getRole().dead()) {
						v.addElement(enemy[0][i]);
					}
				}
				break;
			}
			break;
		case 2:
			for (int i = 0; i < enemy[1].length; i++) {
				if (enemy[1][i] != null && !enemy[1][i].getRole().dead()) {
					v.addElement(enemy[1][i]);
				} else if (enemy[0][i] != null
						&& !enemy[0][i].getRole().dead()) {
					v.addElement(enemy[0][i]);
				}
			}
			break;
		case 3:
			myself = true;
			break;
		case 4:
			for (int i = 0; i < friend.length; i++) {
				for (int j = 0; j < friend[i].length; j++) {
					if (friend[i][j] != null && !friend[i][j].getRole().dead()) {
						v.addElement(friend[i][j]);
					}
				}
			}
			break;
		case 5:
			for (int i = 0; i < enemy.length; i++) {
				for (int j = 0; j < enemy[i].length; j++) {
					if (enemy[i][j] != null && !enemy[i][j].getRole().dead()) {
						v.addElement(enemy[i][j]);
					}
				}
			}
			break;
		case 6:
			for (int i = 0; i < friend.length; i++) {
				for (int j = 0; j < friend[i].length; j++) {
					// Rule 6 is the only case that collects dead friends rather than living ones.
					if (friend[i][j] != null && friend[i][j].getRole().dead()) {
						v.addElement(friend[i][j]);
					}
				}
			}
			break;
		case 7:
			for (int i = 0; i < friend.length; i++) {
				for (int j = 0; j < friend[i].length; j++) {
					// Excludes the local player by comparing each role's code with the player's
					// key.
					if (friend[i][j] != null
							&& !friend[i][j].getRole().dead()
							&& friend[i][j].getRole().getCode() != player
									.getKey()) {
						v.addElement(friend[i][j]);
					}
				}
			}
			break;
		}
		return v;
	}

	/**
	 * Type 1 takes every living friend; type 41 uses the rule: 4 living friends, 5 living enemies,
	 * 7 living friends other than the player, 8 all friends other than the player, dead or alive.
	 * Any other type or rule gives an empty list, which leaves nothing to select.
	 */
	public Vector ruleitem(int type, int rule) {
		Vector v = new Vector();
		switch (type) {
		case 1:
			for (int i = 0; i < friend.length; i++) {
				for (int j = 0; j < friend[i].length; j++) {
					if (friend[i][j] != null && !friend[i][j].getRole().dead()) {
						v.addElement(friend[i][j]);
					}
				}
			}
			break;
		case 41:
			switch (rule) {
			case 4:
				for (int i = 0; i < friend.length; i++) {
					for (int j = 0; j < friend[i].length; j++) {
						if (friend[i][j] != null
								&& !friend[i][j].getRole().dead()) {
							v.addElement(friend[i][j]);
						}
					}
				}
				break;
			case 5:
				for (int i = 0; i < enemy.length; i++) {
					for (int j = 0; j < enemy[i].length; j++) {
						if (enemy[i][j] != null && !enemy[i][j].getRole().dead()) {
							v.addElement(enemy[i][j]);
						}
					}
				}
				break;
			case 7:
				for (int i = 0; i < friend.length; i++) {
					for (int j = 0; j < friend[i].length; j++) {
						if (friend[i][j] != null
								&& !friend[i][j].getRole().dead()
								&& friend[i][j].getRole().getCode() != player
										.getKey()) {
							v.addElement(friend[i][j]);
						}
					}
				}
				break;
			case 8:
				for (int i = 0; i < friend.length; i++) {
					for (int j = 0; j < friend[i].length; j++) {
						if (friend[i][j] != null
								&& friend[i][j].getRole().getCode() != player
										.getKey()) {
							v.addElement(friend[i][j]);
						}
					}
				}
				break;
			}
			break;
		}
		return v;
	}

	@Override
	public void autoclose() {
		GameManage.loadModule(null);
	}

	@Override
	public boolean canselect() {
		return false;
	}

	/**
	 * Closing puts the player back on the item list: the item screen is shown again, the battle
	 * menu reset and a sound played before this module unloads.
	 */
	private class CloseBtn extends BackLab {
		public CloseBtn(int x, int y, int anchor) {
			super(x, y, anchor);
		}

		public void action() {
			this.push(true);
			itemscreen.setshow(true);
			battle.battlemenureset();
			OutMedia.playVoice((byte) 3,1);
			GameManage.loadModule(null);
		}
	}

	/**
	 * Matches the head frame's role code against each candidate's id, which is the role key, and
	 * sends the first match; no match does nothing. This path calls cast directly, so no operation
	 * data is recorded.
	 */
	private class PlayerSelect implements HeadAreaEventConnect {
		public void action(HeadFrameInterface pf) {
			int k = pf.getRole().getCode();
			for (int i = 0; i < selective.size(); i++) {
				if (((RoleShell) selective.elementAt(i)).getId() == k) {
					cast((RoleShell) selective.elementAt(i));
					break;
				}
			}
		}
	}

	/**
	 * Each shell keeps its own shadow and arrow instances so the exact objects added to the role's
	 * effects can be removed again.
	 */
	private class RoleShell implements BattleSelectConnect {
		private Role role;
		private boolean selected;
		private RoleEffectConnect shadow;
		private RoleEffectConnect arrow;

		public RoleShell(Role role) {
			this.role = role;
			this.shadow = new ShadowEffect();
			this.arrow = new ArrowEffect();
		}

		public Role getRole() {
			return role;
		}

		public void addShadow() {
			role.roleEffect.addBottomEffect(shadow);
		}

		public void removeShadow() {
			role.roleEffect.removeBottomEffect(shadow);
		}

		/**
		 * True puts the arrow on the role's top effects, false takes it off.
		 */
		public void select(boolean selected) {
			this.selected = selected;
			if (this.selected) {
				role.roleEffect.addTopEffect(arrow);
			} else {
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

		/**
		 * Always 0 for every shell.
		 */
		public int getSite() {
			return 0;
		}

		/**
		 * Does nothing; selection state is kept through select instead.
		 */
		public void push(boolean bool) {

		}

		/**
		 * The role's key, which PlayerSelect and operationcheck compare against.
		 */
		public int getId() {
			return role.getKey();
		}
	}
}
