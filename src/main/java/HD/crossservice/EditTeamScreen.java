/*
 * Lets the player build a team for an entry by dragging mercenaries from a paged pool into ten
 * numbered slots, with at most five filled, then naming the team and submitting it. On creation
 * the screen locks and requests the mercenary list, and the reply fills the pool. Touches pass
 * from the module to the Plate and its Context. While nothing is held, the Context forwards them
 * to the slot grid and the pool. While a member is held in the shared selected field, it follows
 * the finger and is dropped on release. Submitting sends the slot layout and team name, and a
 * successful reply returns to the team list.
 */
package HD.crossservice;

import AndroidInput.AndroidInput_2;
import AndroidInput.InputAction;

import HD.battle.connect.RoleConnect;
import HD.connect.EventConnect;
import HD.data.JobData;
import HD.data.instance.Mercenary;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.newtype.DetailedInfoScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.map.player.FlagFrame;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberQ;

import JObject.ImageObject;
import JObject.JObject_2;

import android.widget.EditText;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;
import main.Shield;

import other.GameConfig;

import map.MapManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ysj.main.GameActivity;

public class EditTeamScreen extends engineModule.Module {

	/**
	 * One numbered slot in the team grid. It shows its number when empty or when its member is
	 * being dragged; otherwise it shows the member with a details button and a remove button
	 * below.
	 */
	private class Guard extends Component {

		private class CheckBtn extends BtnMatrix {

			public CheckBtn() {
				super(46, 24, 0.5f);
			}

			@Override
			protected Image getBg() {
				return getImage("frame_button1.png", 5);
			}

			@Override
			protected Image getBgLight() {
				return getImage("frame_button1_light.png", 5);
			}

			@Override
			protected Image getContext() {
				return getImage("word_detailed.png", 7);
			}

			@Override
			public void action() {
				// Opens the details module for this slot's mercenary code.
				if (Guard.this.member != null) {
					GameManage.loadModule(new DetailedInfoScreen(
							Guard.this.member.m.getCode()));
				}
			}

		}

		private class LevelBtn extends BtnMatrix {

			public LevelBtn() {
				super(46, 24, 0.5f);
			}

			@Override
			protected Image getBg() {
				return getImage("frame_button1.png", 5);
			}

			@Override
			protected Image getBgLight() {
				return getImage("frame_button1_light.png", 5);
			}

			@Override
			protected Image getContext() {
				return getImage("word_cancel.png", 7);
			}

			@Override
			public void action() {
				// Returns the member to the pool and empties the slot. The shared selection is
				// left untouched.
				if (Guard.this.member != null) {
					plate.context.memberArea.all.add(Guard.this.member);
					Guard.this.member = null;
				}
			}

		}

		private ImageObject bg = new ImageObject(getImage("prop_block.png", 5));

		private JButton checkBtn;

		private JButton levelBtn;

		private Member member;

		private NumberQ num;

		/**
		 * The number shown is the 1-based slot index passed in by TeamArea.
		 */
		public Guard(int i) {
			num = new NumberQ(String.valueOf(i));
			initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
		}

		/**
		 * Fresh buttons are built on every add. A slot that has never been filled keeps null
		 * buttons, and the early returns in the pointer handlers avoid touching them while the
		 * slot is empty.
		 */
		public void add(Member m) {
			member = m;
			checkBtn = new CheckBtn();
			levelBtn = new LevelBtn();
		}

		@Override
		public void paint(Graphics g) {
			bg.position(getMiddleX(), getMiddleY(), Graphics.VCENTER
					| Graphics.HCENTER);
			bg.paint(g);

			// && binds tighter than ||, so the number is drawn when the slot is empty or when its
			// member is the one being dragged.
			if (member == null || EditTeamScreen.this.selected != null
					&& member == EditTeamScreen.this.selected) {
				num.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.VCENTER
						| Graphics.HCENTER);
				num.paint(g);
			} else {
				member.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.VCENTER
						| Graphics.HCENTER);
				member.paint(g);

				checkBtn.position(getMiddleX(), getBottom() - 8, Graphics.BOTTOM |
						Graphics.RIGHT);
				checkBtn.paint(g);

				levelBtn.position(getMiddleX(), getBottom() - 8, Graphics.BOTTOM |
						Graphics.LEFT);
				levelBtn.paint(g);
			}
		}

		@Override
		public void pointerPressed(int x, int y) {
			if (member == null) {
				return;
			}

			// The buttons take priority over the slot body. A press elsewhere in the slot picks
			// its member up for dragging.
			if (checkBtn.collideWish(x, y)) {
				checkBtn.push(true);
			} else if(levelBtn.collideWish(x, y)){
				levelBtn.push(true);
			}else if (collideWish(x, y)) {
				EditTeamScreen.this.selected = member;
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			if (member == null) {
				return;
			}

			// An action fires only when the press started on that button and the release is still
			// over it. Both pushed flags are cleared either way.
			if (checkBtn.ispush() && checkBtn.collideWish(x, y)) {
				checkBtn.action();
			} else if(levelBtn.ispush()&&levelBtn.collideWish(x, y)){
				levelBtn.action();
			}

			checkBtn.push(false);
			levelBtn.push(false);
		}

	}

	/**
	 * Pool of mercenaries not placed in the team, shown five per page with wrap-around arrows.
	 * Pressing a member picks it up into the shared selection.
	 */
	private class MemberArea extends JObject_2 {

		private class LeftArrow extends JButton {

			private Image img;

			public LeftArrow() {
				Image buff = ImageReader.getImage("big_arrow_left.png", 47);

				// The arrow art is scaled to 75%, so 80x40 becomes 60x30. The hit box is 16 px
				// wider than the image.
				img = Image.createImage(buff, buff.getWidth() * 75 / 100, buff
						.getHeight()
						* 75 / 100);

				initialization(x, y, img.getWidth() + 16, img.getHeight(),
						anchor);
			}

			@Override
			public void paint(Graphics g) {
				// A pressed arrow is nudged 2 px in the direction it points.
				if (ispush()) {
					g.drawImage(img, getMiddleX() - 2, getMiddleY(),
							Graphics.VCENTER | Graphics.HCENTER);
				} else {
					g.drawImage(img, getMiddleX(), getMiddleY(), Graphics.VCENTER
							| Graphics.HCENTER);
				}
			}

			@Override
			public void action() {
				pageUp();
			}

		}

		private class RightArrow extends JButton {

			private Image img;

			public RightArrow() {
				Image buff = ImageReader.getImage("big_arrow_right.png", 47);

				img = Image.createImage(buff, buff.getWidth() * 75 / 100, buff
						.getHeight()
						* 75 / 100);

				initialization(x, y, img.getWidth() + 16, img.getHeight(),
						anchor);
			}

			@Override
			public void paint(Graphics g) {
				if (ispush()) {
					g.drawImage(img, getMiddleX() + 2, getMiddleY(),
							Graphics.VCENTER | Graphics.HCENTER);
				} else {
					g.drawImage(img, getMiddleX(), getMiddleY(), Graphics.VCENTER
							| Graphics.HCENTER);
				}
			}

			@Override
			public void action() {
				pageDown();
			}

		}

		/**
		 * Members per page.
		 */
		private final byte LIMIT = 5;

		private int page;

		private Vector all;

		private ImageObject title, line;

		private LeftArrow leftArrow;

		private RightArrow rightArrow;

		public MemberArea() {
			all = new Vector<Member>();

			title = new ImageObject(getImage("word_title_enhancedlevel.png", 7));

			line = new ImageObject(getImage("line9.png", 5));

			leftArrow = new LeftArrow();

			rightArrow = new RightArrow();

			initialization(x, y, 640, 120, anchor);
		}

		/**
		 * Compares by identity, not equality.
		 */
		public boolean have(Member m) {
			boolean have = false;
			for (int i = 0; i < all.size(); i++) {
				Member member = (Member) all.elementAt(i);
				if (member == m) {
					have = true;
					break;
				}
			}
			return have;
		}

		/**
		 * Wraps each Mercenary in a new Member and appends it after any existing entries.
		 */
		public void init(Vector list) {
			for (int i = 0; i < list.size(); i++) {
				Mercenary m = (Mercenary) list.elementAt(i);
				all.add(new Member(m));
			}
		}

		@Override
		public void paint(Graphics g) {
			title.position(getLeft() + 24, getTop(), Graphics.TOP
					| Graphics.LEFT);
			title.paint(g);

			line.position(getLeft(), title.getBottom() + 4, Graphics.TOP
					| Graphics.LEFT);
			line.paint(g);

			// Index just past the page's last member. With 12 members on page 2 it is 10 + min(5,
			// 2) = 12.
			int length = page * LIMIT + Math.min(LIMIT, all.size() - page * LIMIT);

			// Pulls the page back when removals leave the current page past the end of the pool.
			if (page * LIMIT >= all.size() && page > 0) {
				page--;
			}

			for (int i = page * LIMIT; i < length; i++) {
				Member member = (Member) all.elementAt(i);
				// The dragged member is skipped here and drawn on top by Context instead.
				if (EditTeamScreen.this.selected == null
						|| member != EditTeamScreen.this.selected) {
					// Cards start 242 px left of the middle and step 100 px, so page-local index 3
					// sits at middle + 58.
					member.position(getMiddleX() - 242 + (i - page * LIMIT) * 100,
							getBottom(), Graphics.BOTTOM | Graphics.LEFT);
					member.paint(g);
				}
			}

			leftArrow.position(getLeft() + 16, getMiddleY() + 12, Graphics.VCENTER |
					Graphics.LEFT);
			leftArrow.paint(g);

			rightArrow.position(getRight() - 16, getMiddleY() + 12, Graphics.VCENTER |
					Graphics.RIGHT);
			rightArrow.paint(g);
		}

		public void pageDown() {
			// Advances while another page exists, otherwise wraps to the first page.
			if ((page + 1) * LIMIT < all.size()) {
				page++;
			} else {
				page = 0;
			}
		}

		public void pageUp() {
			if (page > 0) {
				page--;
			} else {
				// Wraps to the last page: 12 members give (12 - 1) / 5 = 2. An empty pool gives 0,
				// because Java integer division truncates toward zero.
				page = (all.size() - 1) / LIMIT;
			}
		}

		@Override
		public void pointerPressed(int x, int y) {
			// An arrow press returns early so it cannot also pick up a member beneath it.
			if (leftArrow.collideWish(x, y)) {
				leftArrow.push(true);
				return;
			} else if (rightArrow.collideWish(x, y)) {
				rightArrow.push(true);
				return;
			}

			int length = page * LIMIT + Math.min(LIMIT, all.size() - page * LIMIT);

			for (int i = page * LIMIT; i < length; i++) {
				Member member = (Member) all.elementAt(i);
				if (member.collideWish(x, y)) {
					EditTeamScreen.this.selected = member;
					break;
				}
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			if (leftArrow.ispush() && leftArrow.collideWish(x, y)) {
				leftArrow.action();
			} else if (rightArrow.ispush() && rightArrow.collideWish(x, y)) {
				rightArrow.action();
			}
			leftArrow.push(false);
			rightArrow.push(false);
		}

	}

	/**
	 * Draggable card for one mercenary, drawn by FlagFrame through a RoleConnect adapter.
	 */
	private class Member extends Component {

		public Mercenary m;

		private FlagFrame frame;

		public Member(Mercenary m) {
			this.m = m;
			// The getters read the wrapped Mercenary at each call, with level narrowed to byte.
			// Buffs are reported as null, the mercenary flag as false and the job icon as 0.
			RoleConnect rc = new RoleConnect() {
				@Override
				public int getCode() {
					return Member.this.m.getCode();
				}

				@Override
				public byte getLevel() {
					return (byte) Member.this.m.getLevel();
				}

				@Override
				public byte getEvolutionLevel() {
					return Member.this.m.getEvolutionLevel();
				}

				@Override
				public int getReincarnationLevel() {
					return Member.this.m.getReincarnation();
				}

				@Override
				public String getName() {
					return Member.this.m.getName();
				}

				@Override
				public int getHair() {
					return Member.this.m.getHair();
				}

				@Override
				public int getHp() {
					return Member.this.m.getHp();
				}

				@Override
				public int getHpMax() {
					return Member.this.m.getMaxhp();
				}

				@Override
				public int getMp() {
					return Member.this.m.getMp();
				}

				@Override
				public int getMpMax() {
					return Member.this.m.getMaxmp();
				}

				@Override
				public Vector getBuffVec() {
					return null;
				}

				@Override
				public boolean isMer() {
					return false;
				}

				@Override
				public int jobicon() {
					return 0;
				}

			};
			frame = new FlagFrame(rc);
			initialization(x, y, frame.getWidth(), frame.getHeight(), anchor);
		}

		@Override
		public void paint(Graphics g) {
			frame.position(getMiddleX(), getMiddleY(), Graphics.VCENTER
					| Graphics.HCENTER);
			frame.paint(g);
		}

	}

	/**
	 * The dialog frame. Closing it goes back to the team list, its two function buttons submit and
	 * rename, and it holds the team name that submission sends.
	 */
	private class Plate extends InfoPlate {

		private class Context extends JObject_2 {

			private MemberArea memberArea;

			private TeamArea teamArea;

			public Context() {
				// Inset 32 px horizontally and 88 px vertically from the plate.
				initialization(x, y, Plate.this.getWidth() - 32,
						Plate.this.getHeight() - 88, anchor);
				teamArea = new TeamArea();
				memberArea = new MemberArea();
			}

			@Override
			public void paint(Graphics g) {
				teamArea.position(getMiddleX(), getTop(), Graphics.TOP | Graphics.HCENTER);
				teamArea.paint(g);

				memberArea.position(getMiddleX(), getBottom(), Graphics.BOTTOM |
						Graphics.HCENTER);
				memberArea.paint(g);

				// Painted last so the dragged member stays above both areas.
				if (EditTeamScreen.this.selected != null) {
					EditTeamScreen.this.selected.paint(g);
				}
			}

			@Override
			public void pointerPressed(int x, int y) {
				// While a member is held, presses are ignored; the drop is settled on release.
				if (EditTeamScreen.this.selected == null) {
					teamArea.pointerPressed(x, y);
					memberArea.pointerPressed(x, y);
				}
			}

			@Override
			public void pointerReleased(int x, int y) {
				if (EditTeamScreen.this.selected == null) {
					teamArea.pointerReleased(x, y);
					memberArea.pointerReleased(x, y);
				} else {
					// A member already in a slot is moved or swapped. A pool member is placed only
					// if TeamArea accepts it, and only then is it removed from the pool. The
					// selection is cleared in every case, so a rejected drop leaves the member
					// where it was.
					if (teamArea.have(EditTeamScreen.this.selected)) {
						teamArea.change(EditTeamScreen.this.selected);
					} else if (memberArea.have(EditTeamScreen.this.selected)) {
						if (teamArea.add(EditTeamScreen.this.selected)) {
							memberArea.all.remove(EditTeamScreen.this.selected);
						}
					}
					EditTeamScreen.this.selected = null;
				}
			}

			@Override
			public void pointerDragged(int x, int y) {
				if (EditTeamScreen.this.selected == null) {
					teamArea.pointerDragged(x, y);
					memberArea.pointerDragged(x, y);
				} else {
					// The held member follows the finger, centred on it.
					EditTeamScreen.this.selected.position(x, y, Graphics.VCENTER |
							Graphics.HCENTER);
				}
			}

		}

		private class EditBtn extends GlassButton {

			public EditBtn() {
			}

			@Override
			public Image getWordImage() {
				return getImage("word_changename.png", 7);
			}

			@Override
			public void action() {
				new AndroidInput_2("请输入您的战队名称",6, new InputAction() {
					@Override
					public void action(EditText et) {
						// The input is trimmed. A blank entry resets to the default name built
						// from the role's name. More than 10 characters is refused with a message,
						// and so is text flagged by Shield.hasWord.
						String str = et.getText().toString().trim();
						if (str.equals("")) {
							plate.editTitle(MapManage.role.getName() + "的队伍");
						} else {
							if (str.length() <= 10) {
								if (Shield.hasWord(str)) {
									GameActivity.handlerMessage(0, "message",
											"内容非法，请重新输入");
								} else {
									plate.editTitle(str);
								}
							} else {
								MessageBox.getInstance().sendMessage("队伍名称过长");
							}
						}
					}
				});
			}
		}

		private class JoinBtn extends GlassButton {

			@Override
			public Image getWordImage() {
				return getImage("word_confirm.png", 7);
			}

			@Override
			public void action() {
				// Each entry is {slot number 1-10, mercenary code}.
				Vector list = plate.context.teamArea.memberPosition();
				if(list.isEmpty()){
					MessageBox.getInstance().sendMessage("尚未配置参赛队员");
				}else{
					// The screen is locked and the reply registered before sending, so the
					// response has a handler; JoinReply.readData unlocks the screen.
					Config.lockScreen();
					GameManage.net.addReply(new JoinReply());
					try {
						SendStream ss = new SendStream();
						GameDataOutputStream gdos = ss.getGdos();
						// Request layout: a leading byte 2, the team name, a count byte, then for
						// each member the code as an int followed by the slot number as a byte.
						gdos.writeByte(2);
						gdos.writeUTF(teamName);
						gdos.writeByte(list.size());
						for (int i = 0; i < list.size(); i++) {
							int[] d = (int[]) list.elementAt(i);
							gdos.writeInt(d[1]);
							gdos.writeByte(d[0]);
						}
						ss.send(GameConfig.ACOM_SERVERBATTLE);
					} catch (Exception e) {
						e.printStackTrace();
						// On a send error, the pending reply is removed under the same key
						// JoinReply uses and the lock is released.
						GameManage.net.removeReply(String.valueOf(186));
						Config.UnlockScreen();
						MessageBox.getInstance().sendMessage("操作失败");
					}
				}
			}
		}

		private String teamName;

		private Context context;

		public Plate() {
			super(480);
			super.setOnCloseListener(new EventConnect() {
				@Override
				public void action() {
					back();
				}
			});
			addFunctionBtn(new JoinBtn());

			addFunctionBtn(new EditBtn());

			context = new Context();
			setContext(context);

			// Sets the initial name, so teamName is filled before any submission.
			editTitle(MapManage.role.getName() + "的队伍");
		}

		public void editTitle(String s) {
			teamName = s;
			// The title shows the name after a " · " separator, with a white inner colour.
			CString c = new CString(Config.FONT_BLOD_ITALIC_28, " · " + s);
			c.setInsideColor(0x00ffffff);
			setTitle(c);
		}

	}

	/**
	 * Grid of ten slots in two rows of five. Only TEAM_MEMBER_LIMIT of them can be filled at once.
	 */
	private class TeamArea extends JObject_2 {

		private final int DELAY_ROW = 104;

		private final int DELAY_COL = 136;

		private Guard[] guard;

		public TeamArea() {
			initialization(x, y, 511, 255, anchor);
			guard = new Guard[10];
			for (int i = 0; i < guard.length; i++) {
				guard[i] = new Guard(i + 1);
			}
		}

		@Override
		public void paint(Graphics g) {
			for (int i = 0; i < guard.length; i++) {
				// DELAY_ROW is the horizontal step and DELAY_COL the vertical one. Slot index 7
				// falls in column 2, row 1, at left + 208, top + 136.
				guard[i]
						.position(getLeft() + i % 5 * DELAY_ROW, getTop() + i
								/ 5 * DELAY_COL, Graphics.TOP | Graphics.LEFT);
				guard[i].paint(g);
			}
		}

		public boolean have(Member m) {
			boolean flag = false;
			for (int i = 0; i < guard.length; i++) {
				if (guard[i].member == m) {
					flag = true;
					break;
				}
			}
			return flag;
		}

		public boolean add(Member m) {
			boolean added = false;
			// Filled slots are counted first; with five filled, the drop is rejected whatever its
			// position.
			int members = 0;
			int i;
			for (i = 0; i < guard.length; i++) {
				if(guard[i].member!=null){
					members++;
				}
			}
			
			if(members<TEAM_MEMBER_LIMIT){
				for (i = 0; i < guard.length; i++) {
					// The target is the empty slot containing the dragged member's centre. If no
					// slot qualifies, false is returned and the caller keeps the member in the
					// pool.
					if (guard[i].collideWish(m.getMiddleX(), m.getMiddleY()) &&
							guard[i].member == null) {
						guard[i].add(m);
						return true;
					}
				}
			}
			return added;
		}

		public void change(Member m) {
			for (int i = 0; i < guard.length; i++) {
				// The target is chosen by the member's centre. Dropping on an empty slot moves the
				// member there, dropping on another member swaps the two, and dropping on its own
				// slot or outside the grid changes nothing.
				if (guard[i].collideWish(m.getMiddleX(), m.getMiddleY())) {
					if (guard[i].member == null) {
						for (int j = 0; j < guard.length; j++) {
							if (guard[j].member == m) {
								guard[j].member = null;
								break;
							}
						}
						guard[i].add(m);
					} else if (guard[i].member != m) {
						Member mid = guard[i].member;
						for (int j = 0; j < guard.length; j++) {
							if (guard[j].member == m) {
								// The swap assigns members directly and reuses each slot's
								// existing buttons.
								guard[j].member = mid;
								break;
							}
						}
						guard[i].member = m;
					}
				}
			}
		}

		public Vector memberPosition() {
			Vector v = new Vector();
			for (int i = 0; i < guard.length; i++) {
				if (guard[i].member != null) {
					// Slot numbers are 1-based to match the labels.
					int[] d = { i + 1, guard[i].member.m.getCode() };
					v.addElement(d);
				}
			}
			return v;
		}

		@Override
		public void pointerPressed(int x, int y) {
			for (int i = 0; i < guard.length; i++) {
				guard[i].pointerPressed(x, y);
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			for (int i = 0; i < guard.length; i++) {
				guard[i].pointerReleased(x, y);
			}
		}

	}

	/**
	 * Handles the join result under key 186. Sub-type 2 carries a state byte: 0 goes back to the
	 * team list, while 1, 2 and any other value show messages. Other sub-types are read and then
	 * ignored.
	 */
	private class JoinReply implements NetReply {

		@Override
		public String getKey() {
			return String.valueOf(186);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			// Removes itself first, so one request is handled once.
			GameManage.net.removeReply(getKey());
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				byte type = gdis.readByte();
				switch(type){
				case 2:
					byte state = gdis.readByte();
					switch(state){
					case 0:
						back();
						break;
					case 1:
						MessageBox.getInstance().sendMessage("参赛失败");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("您已经有队伍参赛了");
						break;
					default:
						MessageBox.getInstance().sendMessage("操作失败");
						break;
					}
					break;
					
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Unlocks the screen whatever the outcome, parse errors included.
			Config.UnlockScreen();
		}

	}

	/**
	 * Handles the mercenary list under key 151 and fills the pool.
	 */
	private class MercenaryListReply implements NetReply {

		@Override
		public String getKey() {
			return String.valueOf(151);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			GameManage.net.removeReply(getKey());

			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				// The leading byte is read and discarded.
				gdis.readByte();
				int length = gdis.readByte();
				for (int i = 0; i < length; i++) {
					Mercenary m = new Mercenary();
					// Record layout: in-battle flag byte (1 means true), code int, name, level
					// byte, job name mapped by JobData, an action-data count byte followed by that
					// many ints, then hp, max hp, mp and max mp as shorts.
					m.battle(gdis.readByte() == 1);
					m.setCode(gdis.readInt());
					m.setName(gdis.readUTF());
					m.setLevel(gdis.readByte());
					m.setJob(JobData.getJobType(gdis.readUTF()));
					int[] actionData = new int[gdis.readByte()];
					for (int j = 0; j < actionData.length; j++) {
						actionData[j] = gdis.readInt();
					}
					m.setActionData(actionData);
					m.setHp(gdis.readShort());
					m.setMaxhp(gdis.readShort());
					m.setMp(gdis.readShort());
					m.setMaxmp(gdis.readShort());
					// Records gather in the screen's list field, which is then passed to the pool.
					list.add(m);
				}
				gdis.close();

				plate.context.memberArea.init(list);
			} catch (IOException e) {
				e.printStackTrace();
			}

			Config.UnlockScreen();
		}

	}

	private final byte TEAM_MEMBER_LIMIT = 5;// 队伍成员人数上限

	/**
	 * The member currently held by the finger, shared by all areas; null when nothing is being
	 * dragged.
	 */
	private Member selected;

	private Vector list = new Vector();

	/**
	 * Built during field initialisation, before the constructor sends its request, so
	 * plate.context already exists when the reply arrives.
	 */
	private Plate plate = new Plate();

	public EditTeamScreen() {
		try {
			// Lock, register, then send. An IOException undoes the registration and the lock.
			Config.lockScreen();
			GameManage.net.addReply(new MercenaryListReply());
			GameManage.net.sendData(GameConfig.ACOM_MERCENARYLIST);
		} catch (IOException e) {
			e.printStackTrace();
			GameManage.net.removeReply(String.valueOf(151));
			Config.UnlockScreen();
		}
	}

	private void back() {
		// Replaces this module with the team list.
		GameManage.remove(this);
		GameManage.loadModule(new TeamListScreen());
	}

	@Override
	public void paint(Graphics g) {
		// The plate is centred on the canvas.
		plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1,
				Graphics.VCENTER | Graphics.HCENTER);
		plate.paint(g);
	}

	@Override
	public void pointerPressed(int x, int y) {
		plate.pointerPressed(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		plate.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		plate.pointerDragged(x, y);
	}

}
