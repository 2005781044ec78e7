/*
 * Shows a battle skill-picking list for the player's role, opened from either a MagicLab or a
 * StunkLab; the constructor used decides whether magic or non-magic skills from SkillLibrary are
 * offered. createRes sends a skill-list request, and while later is non-null, painting and touch
 * input are ignored. The reply handler parses the skills and two MP modifiers. create then filters
 * them by weapon and condition, splits them into usable and greyed entries through checkData and
 * getExpendMP, and fills the menu list. Closing or auto-closing unloads the module, and end
 * unregisters it from the battle's auto-close set.
 */
package HD.battle.screen;

import HD.battle.JBattle;
import HD.battle.ui.menulistbar.MenuListManage;
import HD.battle.ui.menulistbar.functionMenu.AutoCloseConnect;
import HD.battle.ui.menulistbar.functionMenu.BackLab;
import HD.battle.ui.menulistbar.functionMenu.MagicLab;
import HD.battle.ui.menulistbar.functionMenu.StunkLab;
import HD.data.instance.Skill;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.tool.SkillLibrary;
import HD.ui.map.MapScreenUI;

import android.util.Log;

import battle.Role;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.MapManage;

import other.GameConfig;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;

import ui.OutMedia;

/**
 * Registered with the battle's auto-close set in either constructor and removed again in end.
 */
public class SkillSelectiveScreen extends engineModule.Module implements AutoCloseConnect {

	private MagicLab magiclab;
	private JBattle battle;
	private StunkLab stunklab;
	private MenuListManage menulist;
	private CloseBtn closeBtn;
	/**
	 * Stays non-null from createRes until the skill-list reply has been handled, so it doubles as
	 * the "still loading" gate for paint and input.
	 */
	private Later later;
	private boolean isshow;
	private int bearWeight;
	private int meditation;
	/**
	 * Filled from battle.CheckESCORT(); checkData only lets skill 14 be usable when this is at
	 * least 1.
	 */
	private int playernum;
	/**
	 * Only one of magiclab or stunklab is ever set, and every later branch tests which one is
	 * non-null.
	 */
	public SkillSelectiveScreen(MagicLab magiclab, JBattle battle) {
		super();
		this.magiclab = magiclab;
		this.magiclab.getJBattle().addautoclose(this);
		this.battle = battle;
	}

	public SkillSelectiveScreen(StunkLab stunklab, JBattle battle) {
		super();
		this.stunklab = stunklab;
		this.stunklab.getJBattle().addautoclose(this);
		this.battle = battle;
	}

	@Override
	public void createRes() {
		playernum = battle.CheckESCORT();
		later = new Later();
		closeBtn = new CloseBtn(GameCanvas.width - 10, GameCanvas.height - 195, 10);
		// The instance is not kept; its constructor sends the request, and the reply handler
		// reaches back into this screen through the inner-class links.
		new Data();
	}

	private void create(Data data) {
		Role r = null;
		// Looks up the player's own Role by the map role's key, converted to a String, since
		// htRole is keyed by strings.
		if (magiclab != null)
			r = (Role) magiclab.getJBattle().htRole.get(String.valueOf(MapManage.role.getKey()));
		else if (stunklab != null)
			r = (Role) stunklab.getJBattle().htRole.get(String.valueOf(MapManage.role.getKey()));
		Vector tempgray = new Vector();
		Vector temp = new Vector();

		for (int i = 0; i < data.v.size(); i++) {
			Skill s = (Skill) data.v.elementAt(i);
			
				Log.i("telderen", "battle>>>>>>>>>>>>>"+(int) r.getWeapon());
			// Weapons 4 to 6 admit skills with condition 1 or 3; any other weapon admits condition
			// 1 or 2; anything else is dropped before checkData.
			switch (r.getWeapon()) {

			case 4:
			case 5:
			case 6:
				switch (s.getCondition()) {
				case 1:
				case 3:
					checkData(s, r, tempgray, temp);
					break;
					}
				break;
			default:
				switch (s.getCondition()) {
				case 1:
				case 2:
					checkData(s, r, tempgray, temp);
					break;
				}
				break;
			}
		}
		// With no usable skill, the screen unloads itself and hands control back to the battle
		// menu with a message instead of showing only greyed entries.
		if (temp.size() == 0) {
			GameManage.loadModule(null);
			battle.setshow(true);
			MessageBox.getInstance().sendMessage("当前技能不能使用！");
			return;
		}
		// Id of the skill last chosen under "MagicList", or -1 if none, so the new icon for that
		// skill can replace the stored control.
		int no = -1;
		if (battle.getoperationdata().getCon("MagicList") != null)
			no = battle.getoperationdata().getCon("MagicList").getId();
		if (temp.size() <= 0 && tempgray.size() <= 0) {
			GameManage.loadModule(null);
			battle.setshow(true);
			MessageBox.getInstance().sendMessage("魔力值不足！");
			return;
		}
		if (menulist == null)
			menulist = new MenuListManage(95, GameCanvas.width >> 1, GameCanvas.height - 195, 3);
		for (int i = 0; i < temp.size(); i++) {
			menulist.addskill((Skill) temp.elementAt(i), this, false);
			if (no == ((Skill) temp.elementAt(i)).getId()) {
				battle.getoperationdata().setData("MagicList", menulist.getlast());
			}
		}

		for (int i = 0; i < tempgray.size(); i++)
			menulist.addskill((Skill) tempgray.elementAt(i), this, true);
		// The battle menu is hidden while this list is shown; CloseBtn.action shows it again.
		battle.setshow(false);
		menulist.init();
		setshow(true);
	}

	// 选出可用技能
	private void checkData(Skill s, Role r, Vector tempgray, Vector temp) {
		// Cost is checked for a single use (num = 1), including the weight and meditation
		// adjustments.
		if (r.getMp() < this.getExpendMP(s, 1)) {
			if (magiclab != null) {
				if (SkillLibrary.getMagic(s.getId()))
					tempgray.addElement(s);
			} else if (stunklab != null) {
				if (!SkillLibrary.getMagic(s.getId())) {
					// Skill 45 is only listed for non-ranged weapons and skill 46 only for ranged
					// ones; the other weapon class drops them entirely.
					if (s.getId() == 45) {
						if (!this.checkYuan(r))
							tempgray.addElement(s);
					} else {
						if (s.getId() == 46) {
							if (this.checkYuan(r))
								tempgray.addElement(s);
						} else
							tempgray.addElement(s);
					}

				}
			}
		} else {
			if (magiclab != null) {
				if (SkillLibrary.getMagic(s.getId()))
					temp.addElement(s);
			} else if (stunklab != null) {
				if (!SkillLibrary.getMagic(s.getId())) {
					// Skill 14 is greyed rather than dropped when playernum is below 1.
					if (s.getId() == 14) {
						if (this.playernum >= 1) {
							temp.addElement(s);
						}else{
							tempgray.addElement(s);
						}
					} else if (s.getId() == 45) {
						if (!this.checkYuan(r)) {
							// Skills 45 and 46 additionally need MP exactly at its maximum to be
							// usable; otherwise they are greyed.
							if (r.getMp() == r.getMpMax())
								temp.addElement(s);
							else
								tempgray.addElement(s);
						}
					} else if (s.getId() == 46) {
						if (this.checkYuan(r)) {
							if (r.getMp() == r.getMpMax())
								temp.addElement(s);
							else
								tempgray.addElement(s);
						}

					} else {
						temp.addElement(s);
					}
				}

			}
		}
	}

	// 判断是否远程武器
	private boolean checkYuan(Role r) {
		boolean su = false;
		switch (r.getWeapon()) {
		case 4:
		case 5:
		case 6:
			su = true;
			break;
		default:
			break;
		}
		return su;
	}

	public int getBearWeightMp() {
		int replyMP = 0;
		// Only a negative weight adds cost; for example, bearWeight -10 gives -10/3 = -3, so 3
		// extra MP; zero or positive adds nothing.
		if (bearWeight < 0) {
			replyMP = Math.abs(bearWeight / 3);
		}
		return replyMP;
	}
	public int getMeditationMp() {
		int replyMP = 0;
		// Integer division, so meditation 12 lowers cost by 2.
		replyMP=meditation/5;
		return replyMP;
	}
	public int getExpendMP(Skill s,int num ){
		int replyMP = 0;
		// Example: expend 10, num 1, bearWeight -10 and meditation 12 give 10+3-2 = 11; with
		// meditation 100 the result is -7 and is clamped to 1. Skills 45 and 46 always cost their
		// raw expend.
		if(s.getId()!=45&&s.getId()!=46){
			replyMP=( s.getExpend()*  num ) + this.getBearWeightMp();
			replyMP-=this.getMeditationMp();
			replyMP=replyMP<1?1:replyMP;
		}else{
			replyMP=(int)( s.getExpend()   ) ;
		}
		return replyMP;
	}
	public void setshow(boolean bool) {
		isshow = bool;
	}

	public MagicLab getmagiclab() {
		return magiclab;
	}

	public StunkLab getstunklab() {
		return stunklab;
	}

	@Override
	public void paint(Graphics g) {
		// menulist.run() is driven from paint, so the list only animates while drawn.
		if (later == null && isshow) {

			menulist.paint(g);
			menulist.run();
			closeBtn.paint(g);
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		// Hit tests run in a fixed priority order and only the first match gets the press; the
		// list is reached last, and only when its group is not mid-scroll (way -1).
		if (later == null && isshow) {
			if (battle.getBattlenameList().ListArrowCollide(x, y)) {
				battle.getBattlenameList().arrowpush(true);
			} else if (battle.getBattlenameList().listcollideWish(x, y)) {
				battle.getBattlenameList().pointerPressed(x, y);
			} else if (closeBtn.collideWish(x, y)) {
				closeBtn.push(true);
			} else if (battle.getHeadArea().collideWish(x, y))
				battle.getHeadArea().pointerPressed(x, y);
			else if (battle.getAutoLab().collide(x, y))
				battle.getAutoLab().push(true);
			else if (MapScreenUI.chatWindow.collideWish(x, y)) {
				MapScreenUI.chatWindow.pointerPressed(x, y);
			} else if (menulist.getMenuGroup().getWay() == -1) {
				menulist.pointerPressed(x, y);
			}
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (later == null && isshow) {
			// A release that ends an arrow press does nothing else.
			if (battle.getBattlenameList().Arrowispush()) {
				battle.getBattlenameList().arrowpush(false);
			} else {
				battle.getHeadArea().pointerReleased(x, y);
				if (closeBtn.ispush() && closeBtn.collideWish(x, y))
					closeBtn.action();
				else if (battle.getAutoLab().ispush() && battle.getAutoLab().collide(x, y)) {
					battle.getAutoLab().action();
					// Turning auto battle on hides this list and locks the battle rather than
					// closing the module.
					if (JBattle.auto == 1) {
						this.setshow(false);
						battle.lock();
					}
				} else if (MapScreenUI.chatWindow.collideWish(x, y)) {
					MapScreenUI.chatWindow.pointerReleased(x, y);
				} else if (battle.getBattlenameList().Nameispush()) {
					battle.getBattlenameList().pointerReleased(x, y);
				} else if (menulist.getMenuGroup().getWay() == -1) {
					menulist.pointerReleased(x, y);
					// A release on empty list space (no selected icon) closes the screen;
					// selecting a different icon unpresses the one stored as "MagicList". A
					// release that ends a drag only clears the drag flag.
					if (menulist.getfunction())
						if (!menulist.isdragged()) {
							if (menulist.getselectIcon() == null) {
								closeBtn.action();
							} else if (battle.getoperationdata().getCon("MagicList") != null
									&& battle.getoperationdata().getCon("MagicList") != menulist.getselectIcon())
								battle.getoperationdata().getCon("MagicList").push(false);
						} else
							menulist.setDragged(false);
				}
				// Press states are reset on every non-arrow release, whichever branch ran.
				closeBtn.push(false);
				battle.getAutoLab().push(false);
				battle.getBattlenameList().Namepush(false);
				MapScreenUI.chatWindow.pointerReleased(x, y);
			}
		}
	}

	@Override
	public void pointerDragged(int x, int y) {
		// Drags are ignored while the name-list arrow is held.
		if (later == null && isshow && !battle.getBattlenameList().Arrowispush()) {
			if (menulist.getMenuGroup().getWay() == -1)
				menulist.pointerDragged(x, y);
		}
	}

	public void close() {
		GameManage.loadModule(null);
	}

	@Override
	public void autoclose() {
		GameManage.loadModule(null);
	}

	@Override
	public void end() {
		closeBtn.clear();
		if (magiclab != null)
			magiclab.getJBattle().removeautoclose(this);
		else if (stunklab != null)
			stunklab.getJBattle().removeautoclose(this);
		if (menulist != null)
			menulist.released();
	}

	private class CloseBtn extends BackLab {

		public CloseBtn(int x, int y, int anchor) {
			super(x, y, anchor);
		}

		@Override
		public void action() {
			// Restores and resets the battle menu that create hid before unloading this module.
			if (magiclab != null) {
				magiclab.getJBattle().setshow(true);
				magiclab.getJBattle().battlemenureset();
			} else if (stunklab != null) {
				stunklab.getJBattle().setshow(true);
				stunklab.getJBattle().battlemenureset();
			}
			push(true);
			OutMedia.playVoice((byte) 3, 1);
			GameManage.loadModule(null);
		}

	}

	/**
	 * Collects the skills parsed from the reply; readData fills v before calling create with this
	 * instance.
	 */
	private class Data {

		public Vector v = new Vector();

		public Data() {
			this.sendOrder();
		}

		public void sendOrder() {
			try {
				// The reply is registered before the request is sent, so it is in place when the
				// answer comes back under the same key.
				GameManage.net.addReply(new BattleSkillListReply());
				GameManage.net.sendData(GameConfig.ACOM_BATTLESKILLLIST);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		private class BattleSkillListReply implements NetReply {

			@Override
			public String getKey() {
				return String.valueOf(GameConfig.ACOM_BATTLESKILLLIST);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);

					// First block: count byte, then per skill id, name, icon, level, expend,
					// scope, min and max.
					byte length = gdis.readByte();
					Skill temp = null;
					int no = -1;
					if (battle.getoperationdata().getCon("MagicList") != null)
						no = battle.getoperationdata().getCon("MagicList").getId();
					int i;
					for (i = 0; i < length; i++) {
						short id = gdis.readShort();
						Skill skill = SkillLibrary.create(id);

						skill.setName(gdis.readUTF());
						skill.setIcon(gdis.readShort());
						skill.setLevel(gdis.readByte());
						skill.setExpend(gdis.readShort());
						skill.setScope(gdis.readByte());
						skill.setMin(gdis.readShort());
						skill.setMax(gdis.readShort());

						v.addElement(skill);
						if (no == id && temp == null)
							temp = skill;
					}

					length = gdis.readByte();
					for (i = 0; i < length; i++) {
						short id = gdis.readShort();
						// Second block entries with an id already in v are merged: their level is
						// added to the earlier one and the entry moves to the end of v.
						Skill skill = hasSkill(id);
						int templv = 0;
						if (skill == null) {
							skill = SkillLibrary.create(id);
						} else {
							templv = skill.getLevel();
							v.remove(skill);
						}
						skill.setName(gdis.readUTF());
						skill.setIcon(gdis.readShort());
						byte lv = gdis.readByte();
						lv += templv;
						skill.setLevel(lv);
						skill.setExpend(gdis.readShort());
						// The stream carries two expend shorts here; both are read to keep the
						// stream aligned, and the second one is kept.
						skill.setExpend(gdis.readShort());
						skill.setScope(gdis.readByte());
						skill.setMin(gdis.readShort());
						skill.setMax(gdis.readShort());

						v.addElement(skill);
						if (no == id && temp == null)
							temp = skill;
					}
					// Trailing modifiers used by getBearWeightMp and getMeditationMp.
					bearWeight = gdis.readInt();
					meditation = gdis.readInt();
					// The previously chosen skill is moved to index 0, so it is listed first.
					if (temp != null) {
						v.removeElement(temp);
						v.insertElementAt(temp, 0);
					}
					gdis.close();
					// later is cleared only after create; any exception skips this, leaving the
					// screen gated.
					create(Data.this);
					later.clear();
					later = null;
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				// Runs whether or not parsing succeeded, so the handler is used for one reply
				// only.
				GameManage.net.removeReply(getKey());
			}

			private Skill hasSkill(int id) {
				int length = v.size();
				Skill skill;
				for (int i = 0; i < length; i++) {
					skill = (Skill) v.elementAt(i);
					if (skill.getId() == id) {
						return skill;
					}
				}
				return null;
			}
		}
	}

	@Override
	public boolean canselect() {
		return false;
	}
}
