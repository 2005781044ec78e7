/*
 * Runs the top-left map panel, which is the local player's frame with its reincarnation effect, a
 * two-tab menu switching between team member frames and a task-tracking plate, a collapse arrow
 * and a map-location button. Pointer presses are routed to the first element hit, in a fixed
 * priority order. A pressed player or member frame can be dragged; dropping it below the panel
 * opens a leave-team confirmation, and any other release passes the frame to the
 * HeadAreaEventConnect. The static pullback and selectedTeam flags are shared by all instances,
 * and each added member grows the panel's hit area by its height.
 */
package HD.ui.map;

import HD.battle.connect.RoleConnect;
import HD.connect.EventConnect;
import HD.connect.HeadAreaEventConnect;
import HD.effect.ReincarnationEffect;
import HD.messagebox.MessageBox;
import HD.screen.MapObjectTransportScreen;
import HD.screen.RequestScreen;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.Tool;
import HD.ui.map.player.HeadFrameInterface;
import HD.ui.map.player.MemberFrame;
import HD.ui.map.player.PlayerFrame;
import HD.ui.map.uiinterface.UIConnect;
import HD.ui.object.button.JButton;

import JObject.ImageObject;
import JObject.JObject_2;

import engineModule.GameCanvas;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import npc.Npc;

import jalteRen.GameDataOutputStream;
import other.GameConfig;

public class HeadArea extends JObject_2 implements UIConnect {
	/**
	 * Holds the frame being dragged and its top-left at pick-up time; startX/startY keep the last
	 * pointer position, so each move applies only the change since the previous event.
	 */
	private class Selected {
		private HeadFrameInterface select;

		private int x;
		private int y;

		private int anchor;

		private int startX;
		private int startY;

		public void set(HeadFrameInterface select) {
			this.select = select;

			x = select.getLeft();
			y = select.getTop();
			anchor = 20;
		}

		/**
		 * Must follow set() before any move(), since move() computes its offset from these values.
		 */
		public void start(int x, int y) {
			startX = x;
			startY = y;
		}

		public boolean hasElement() {
			return this.select != null;
		}

		/**
		 * Needs a current selection, because select is dereferenced. Puts the frame back at its
		 * stored top-left (anchor 20 is the Graphics TOP|LEFT value) and clears the selection.
		 */
		public void reset() {
			select.position(x, y, anchor);
			select = null;
		}

		/**
		 * Example: with left 10, startX 100 and pointer x 105, the frame's left becomes 15 and
		 * startX becomes 105 for the next drag event.
		 */
		public void move(int x, int y) {
			select.position(select.getLeft() + x - startX, select.getTop()
					+ y - startY, 20);
			startX = x;
			startY = y;
		}

		public HeadFrameInterface getElement() {
			return select;
		}
	}

	/**
	 * Toggled by PullBackBtn. While true, only the local frame and the arrow are drawn and respond
	 * to hits.
	 */
	public static boolean pullback;
	
	private class PullBackBtn extends JButton {
		private ImageObject left;
		private ImageObject right;
		
		public PullBackBtn() {
			Image arrow = ImageReader.getImage("arrow.png", 5 | 32 | 16);
			Image buff = GameManage.shadeImage(arrow.getWidth(), arrow.getHeight());
			Graphics gbuff = buff.getGraphics();
			// 2: mirrored copy of the arrow
			gbuff.drawRegion(arrow, 0, 0, arrow.getWidth(), arrow.getHeight(), 2, 0, 0, Graphics.TOP | Graphics.LEFT);
			// The original arrow is shown while expanded, and the mirrored copy while collapsed.
			left = new ImageObject(arrow);
			right = new ImageObject(buff);
			// The extra 4 pixels of width leave room for the 2-pixel nudge applied to the pressed
			// arrow.
			initialization(x, y, left.getWidth() + 4, left.getHeight(), anchor);
		}

		@Override
		public void action() {
			pullback = !pullback;
		}

		@Override
		public void paint(Graphics g) {
			if(pullback) {
				if(ispush()) {
					right.position(getMiddleX() + 2, getMiddleY(), 3);
				} else {
					right.position(getMiddleX(), getMiddleY(), 3);
				}
				right.paint(g);
			} else {
				if(ispush()) {
					left.position(getMiddleX() - 2, getMiddleY(), 3);
				} else {
					left.position(getMiddleX(), getMiddleY(), 3);
				}
				left.paint(g);
			}
		}
		
	}

	private class MapInfoButton extends JButton {
		private ImageObject im;
		
		public MapInfoButton() {
			im = new ImageObject(ImageReader.getImage("ui_icon_maplocation.png", 5));
			initialization(x, y, im.getWidth(), im.getHeight(), anchor);
		}

		@Override
		public void paint(Graphics g) {
			if(ispush()) {
				im.position(getMiddleX() + 1, getMiddleY() + 1, 3);
			} else {
				im.position(getMiddleX(), getMiddleY(), 3);
			}
			im.paint(g);
		}

		@Override
		public void action() {
			// The transport screen opens only when getoutBattle() is true; otherwise the in-battle
			// warning message is shown.
			if(!MapManage.role.getoutBattle()) {
				MessageBox.getInstance().sendMessage("战斗中该功能不可用");
			} else {
				GameManage.loadModule(new MapObjectTransportScreen());
			}
		}
	}

	private class Menu extends JObject_2 {
		/**
		 * Tab button whose artwork follows the selected flag; a click only forwards to the
		 * attached EventConnect, if there is one.
		 */
		private class TitleBtn extends JButton {
			private boolean selected;

			private EventConnect event;

			private ImageObject on;
			private ImageObject off;

			private ImageObject word_on;
			private ImageObject word_off;

			public void addEvent(EventConnect e) {
				event = e;
			}

			public TitleBtn(Image word_on, Image word_off) {
				on = new ImageObject(getImage("ui_button_on.png", 5));
				off = new ImageObject(getImage("ui_button_off.png", 5));
				this.word_on = new ImageObject(word_on);
				this.word_off = new ImageObject(word_off);
				initialization(x, y, on.getWidth(), on.getHeight(), anchor);
			}

			@Override
			public void paint(Graphics g) {
				if (selected) {
					on.position(getMiddleX(), getMiddleY(), 3);
					on.paint(g);
					word_on.position(getMiddleX(), getMiddleY() + 2, 3);
					word_on.paint(g);
				} else {
					off.position(getMiddleX(), getMiddleY(), 3);
					off.paint(g);
					word_off.position(getMiddleX(), getMiddleY() + 2, 3);
					word_off.paint(g);
				}
			}

			@Override
			public void action() {
				if (event != null)
					event.action();
			}
		}

		private ImageObject bg;

		private TitleBtn missionBtn;
		private TitleBtn teamBtn;

		public Menu() {
			bg = new ImageObject(getImage("ui_button_back.png", 5));
			teamBtn = new TitleBtn(getImage("ui_word_team_on.png", 5),
					getImage("ui_word_team_off.png", 5));
			// Both tabs start from the static selectedTeam, so exactly one of them is selected,
			// matching the last choice.
			teamBtn.selected = selectedTeam;
			// This listener reads missionBtn, which is assigned further down; that works because
			// it only runs on a click, after construction has finished.
			teamBtn.addEvent(new EventConnect() {
				@Override
				public void action() {
					selectedTeam = true;
					teamBtn.selected = selectedTeam;
					missionBtn.selected = !selectedTeam;
				}
			});

			missionBtn = new TitleBtn(getImage("ui_word_task_on.png", 5),
					getImage("ui_word_task_off.png", 5));
			missionBtn.selected = !selectedTeam;
			missionBtn.addEvent(new EventConnect() {
				@Override
				public void action() {
					selectedTeam = false;
					teamBtn.selected = selectedTeam;
					missionBtn.selected = !selectedTeam;
				}
			});

			initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
		}

		@Override
		public void paint(Graphics g) {
			bg.position(getMiddleX(), getMiddleY(), 3);
			bg.paint(g);
			// Anchors 10 (VCENTER|RIGHT) and 6 (VCENTER|LEFT) at the background's centre put the
			// team tab on the left side and the mission tab on the right side.
			teamBtn.position(bg.getMiddleX(), bg.getMiddleY(), 10);
			teamBtn.paint(g);
			missionBtn.position(bg.getMiddleX(), bg.getMiddleY(), 6);
			missionBtn.paint(g);
		}

		@Override
		public void pointerPressed(int x, int y) {
			if (teamBtn.collideWish(x, y))
				teamBtn.push(true);
			else if (missionBtn.collideWish(x, y))
				missionBtn.push(true);

		}

		@Override
		public void pointerReleased(int x, int y) {
			// A tab acts only if the release lands on the same tab that was pressed; both pressed
			// flags are cleared afterwards either way.
			if (teamBtn.ispush() && teamBtn.collideWish(x, y))
				teamBtn.action();
			else if (missionBtn.ispush() && missionBtn.collideWish(x, y))
				missionBtn.action();
			missionBtn.push(false);
			teamBtn.push(false);
		}

	}

	/**
	 * Confirmation for the local player leaving the team. Confirming closes the module and sends
	 * ACOM_TEAM_DEL with type 0 and the local role's key.
	 */
	private class TeamExitRequest extends RequestScreen {
		public TeamExitRequest() {
			super(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);

		}

		@Override
		protected String getContext() {
			return "是否退出队伍？";
		}

		@Override
		protected void confirm() {
			GameManage.loadModule(null);
			try {
				GameManage.net.sendData(GameConfig.ACOM_TEAM_DEL, transOrder(MapManage.role.key, (byte) 0));
			} catch (IOException e) {
				e.printStackTrace();
				MessageBox.getInstance().sendMessage("网络异常，退出队伍失败");
			}
		}

		@Override
		protected void cancel() {
			GameManage.loadModule(null);
		}
	}

	/**
	 * Confirmation for removing another member. It sends type 1 with the member's key and closes
	 * itself through GameManage.remove rather than loadModule(null).
	 */
	private class TeamPlayerExitRequest extends RequestScreen {
		private String name = "";

		private int exitkey;

		public TeamPlayerExitRequest(String s, int k) {
			name = s;
			exitkey = k;
			init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		}

		@Override
		protected String getContext() {
			// An empty name, which happens when no team NPC was found for the member, falls back
			// to the generic question.
			return name.length() == 0 ? "是否让此队员离开队伍？" : "是否让 " + name
					+ " 离开队伍？";
		}

		@Override
		protected void confirm() {
			GameManage.remove(this);
			try {
				GameManage.net.sendData(GameConfig.ACOM_TEAM_DEL, transOrder(exitkey, (byte) 1));
			} catch (IOException e) {
				e.printStackTrace();
				MessageBox.getInstance().sendMessage("网络异常，请离队员失败");
			}
		}

		@Override
		protected void cancel() {
			GameManage.remove(this);
		}
	}
	
	
	/**
	 * Fixed 52x52 box with two image pieces. updata() steps through images skip_1 to skip_limit
	 * cyclically, and movement() animates the pieces swapping corners.
	 */
	public class Label extends JObject_2 {
		private Piece[] piece;
		private boolean change;
		private byte state;
		private int number;
		private int limit;
		
		public Label(int x, int y, int anchor) {
			// piece[0] is anchored at the top-right corner (24 = TOP|RIGHT) and piece[1] at the
			// bottom-left (36 = BOTTOM|LEFT).
			initialization(x, y, 52, 52, anchor);
			piece = new Piece[2];
			piece[0] = new Piece(getRight(), getTop(), 24);
			piece[0].updata(getImage("skip_2.png", 6));
			piece[1] = new Piece(getLeft(), getBottom(), 36);
			piece[1].updata(getImage("skip_1.png", 6));
		}
		
		@Override
		public void paint(Graphics g) {
			for(int i = 0; i < piece.length; i++) {
				piece[i].paint(g);
			}
		}

		@Override
		public void movement() {
			if(change) {
				switch(state) {
				case 0:
					if(piece[0].getMiddleX() == getRight() && piece[0].getMiddleY() == getTop() && piece[1].getMiddleX() == getLeft() && piece[1].getMiddleY() == getBottom()) {
						state = 1;
						Piece p = piece[0];
						piece[0] = piece[1];
						piece[1] = p;
					} else {
						piece[0].setMiddleX(Tool.wave(getRight(), piece[0].getMiddleX()));
						piece[0].setMiddleY(Tool.wave(getTop(), piece[0].getMiddleY()));
						piece[1].setMiddleX(Tool.wave(getLeft(), piece[1].getMiddleX()));
						piece[1].setMiddleY(Tool.wave(getBottom(), piece[1].getMiddleY()));
					}
					break;
				case 1:
					if(piece[0].getRight() == getRight() && piece[0].getTop() == getTop() && piece[1].getLeft() == getLeft() && piece[1].getBottom() == getBottom()) {
						change = false;
						state = 0;
					} else {
						piece[0].setRight(Tool.wave(getRight(), piece[0].getRight()));
						piece[0].setTop(Tool.wave(getTop(), piece[0].getTop()));
						piece[1].setLeft(Tool.wave(getLeft(), piece[1].getLeft()));
						piece[1].setBottom(Tool.wave(getBottom(), piece[1].getBottom()));
					}
					break;
				}
			}
		}

		public int getNumber() {
			return number;
		}

		public void setLimit(int limit) {
			this.limit = limit;
		}

		public int getLimit() {
			return limit;
		}
		
		/**
		 * Does nothing unless limit is above 1. Example with limit 3: number 1 becomes 2, piece[0]
		 * gets skip_3, and piece[1] gets skip_1 because 2 is not below 2; number 2 wraps to 0,
		 * giving skip_1 and skip_2.
		 */
		public void updata() {
			if(limit > 1) {
				state = 0;
				piece[0].setRight(getRight());
				piece[0].setTop(getTop());
				piece[1].setLeft(getLeft());
				piece[1].setBottom(getBottom());
				if(number < limit - 1) {
					number++;
				} else {
					number = 0;	
				}
				piece[0].updata(getImage("skip_" + (number + 1) + ".png", 6));
				piece[1].updata(getImage("skip_" + (number < limit - 1 ? (number + 2) : 1) + ".png", 6));
				change = true;
			}
		}
		
		private class Piece extends JObject_2 {
			private Image img;

			public Piece(int x, int y, int anchor) {
				initialization(x, y, w, h, anchor);
			}

			@Override
			public void paint(Graphics g) {
				// Drawn centred (anchor 3 = HCENTER|VCENTER), and skipped until an image has been
				// set.
				if(img != null) g.drawImage(img, getMiddleX(), getMiddleY(), 3);
			}
			
			public void updata(Image img) {
				// The inherited size is taken from the image, so getRight()/getTop() and the other
				// edge values used by Label's animation follow the current image.
				this.img = img;
				w = img.getWidth();
				h = img.getHeight();
			}
		}
	}
	

	private Selected select;
	private ReincarnationEffect effect;

	private PlayerFrame local;

	/**
	 * Holds MemberFrame objects, and callers cast them. collideHeight is the sum of each member's
	 * height plus 2 pixels, and it is added to the local frame's height to form the panel's
	 * bounds.
	 */
	private Vector members;
	private TraceTaskPlate traceTaskPlate;
	private Vector tmp;

	private Menu menu;

	public static boolean selectedTeam;

	private HeadAreaEventConnect event;

	private int collideHeight;

	private final byte DELAY = 2;
	
	private PullBackBtn backBtn;
	
	private MapInfoButton mapInfoButton;

	public HeadArea(RoleConnect rc, int x, int y, int anchor) {
		// The local frame is created before this object's bounds exist, so it is moved to the real
		// top-left once initialization has run.
		local = new PlayerFrame(rc, getLeft(), getMiddleY(), 6);
		select = new Selected();
		// Reincarnation levels are shifted down by one for the effect.
		effect = new ReincarnationEffect(rc.getReincarnationLevel() - 1);
		effect.play(false);
		members = new Vector();
		tmp = new Vector();
		menu = new Menu();
		backBtn = new PullBackBtn();
		initialization(x, y, local.getWidth(), local.getHeight(), anchor);
		
		local.position(getLeft(), getTop(), 20);
		
		// The task plate sits at x 12, 52 pixels below the local frame.
		traceTaskPlate = new TraceTaskPlate(12, local.getBottom() + 52, 20);
		mapInfoButton = new MapInfoButton();
	}

	public void setEvent(HeadAreaEventConnect event) {
		this.event = event;
	}

	public PlayerFrame getLocal() {
		return local;
	}

	public int getsize() {
		return members != null ? members.size() : 0;
	}
	
	@Override
	public boolean collideWish(int x, int y) {
		if(pullback) {
			if(backBtn.collideWish(x, y) || local.collideWish(x, y)) return true;
		} else {
			if(mapInfoButton.collideWish(x, y)) {
				return true;
			}
			// && binds tighter than ||, so the menu area counts as a hit only when there are
			// members or tracked tasks.
			if (backBtn.collideWish(x, y) || local.collideWish(x, y) || menu.collideWish(x, y) && (members.size() > 0 || traceTaskPlate.size() > 0))
				return true;
			if (menu.teamBtn.selected) {
				for (int i = 0; i < members.size(); i++) {
					HeadFrameInterface hfi = (HeadFrameInterface) members.elementAt(i);
					if (hfi.collideWish(x, y))
						return true;
				}
			} else {
				if(traceTaskPlate.collideWish(x, y)) return true;
			}
			return false;
		}
		return false;
	}

	@Override
	public void paint(Graphics g) {
		local.paint(g);
		effect.position(local.getLeft() - 28, local.getBottom(), 36);
		effect.paint(g);

		// The menu is repositioned at a fixed point on each paint, and the arrow and member layout
		// are derived from it.
		menu.position(108, 88, 17);

		if(pullback) {
			backBtn.position(menu.getLeft() - 4, menu.getMiddleY(), 10);
			backBtn.paint(g);
		} else {	
			if (menu.teamBtn.selected) {
				for (int i = 0; i < members.size(); i++) {
					MemberFrame member = (MemberFrame) members.elementAt(i);
					// Members are laid out only while nothing is being dragged, so a dragged frame
					// keeps its pointer position. Member i sits at menu bottom + 12 + 58 * i, e.g.
					// i = 2 gives an offset of 128.
					if (!select.hasElement()) {
						int x = local.getLeft() - 4;
						int y = menu.getBottom() + 12;
						member.position(x, i * 58 + y, 20);
					}
					member.paint(g);
				}
			} else {
				traceTaskPlate.paint(g);
			}
			mapInfoButton.position(traceTaskPlate.getRight(), traceTaskPlate.getTop() + 2, 20);
			mapInfoButton.paint(g);
			// The tabs and the arrow appear only when there is something to switch between.
			if (members.size() > 0 || traceTaskPlate.size() > 0) {
				menu.paint(g);
				backBtn.position(menu.getLeft() - 4, menu.getMiddleY(), 10);
				backBtn.paint(g);
			}
		}
		
	}

	/**
	 * open() includes the members' height in the bounds and close() drops it; neither changes
	 * collideHeight.
	 */
	public void open() {
		initialization(x, y, local.getWidth(), local.getHeight()
				+ collideHeight, anchor);

	}

	public void close() {
		initialization(x, y, local.getWidth(), local.getHeight(), anchor);

	}

	public void removeAllElement() {
		collideHeight = 0;
		members.removeAllElements();
		tmp.removeAllElements();
		initialization(x, y, local.getWidth(), local.getHeight()
				+ collideHeight, anchor);

	}

	public void addElement(RoleConnect r) {
		MemberFrame member = new MemberFrame(r);
		members.addElement(member);
		// Each member adds its height plus 2 pixels; removeElement subtracts the same amount, so
		// the two must stay in step.
		collideHeight += member.getHeight() + 2;
		initialization(x, y, local.getWidth(), local.getHeight()
				+ collideHeight, anchor);
	}

	/**
	 * Only the first frame with a matching code is removed; when none matches, the bounds are
	 * rebuilt unchanged.
	 */
	public void removeElement(int code) {
		for (int i = 0; i < members.size(); i++) {
			MemberFrame member = (MemberFrame) members.elementAt(i);
			if (member.getRole().getCode() == code) {
				members.removeElement(member);
				collideHeight -= member.getHeight() + 2;
				break;
			}
		}
		initialization(x, y, local.getWidth(), local.getHeight()
				+ collideHeight, anchor);
	}

	@Override
	public void pointerPressed(int x, int y) {
		if (mapInfoButton.collideWish(x, y)) {
			mapInfoButton.push(true);
		} else if (backBtn.collideWish(x, y)) {
			backBtn.push(true);
		} else if (local.collideWish(x, y)) {
			// A press on the VIP area requests VIP time instead of starting a drag.
			if (local.vipCollide(x, y)) {
				Config.sendVipTime();
			} else {
				select.set(local);
				select.start(x, y);
			}
		} else if (menu.collideWish(x, y)) {
			menu.pointerPressed(x, y);
		} else {
			// Task-plate presses go through only while the mission tab is selected; otherwise a
			// press can pick up a member frame for dragging.
			if (menu.missionBtn.selected) {
				if(traceTaskPlate.collideWish(x, y))
					traceTaskPlate.pointerPressed(x,y);
			} else {
				for (int i = 0; i < members.size(); i++) {
					MemberFrame member = (MemberFrame) members.elementAt(i);
					if (member.collideWish(x, y)) {
						select.set(member);
						select.start(x, y);
						break;
					}
				}
			}
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (select.hasElement()) {
			// A frame dropped below the panel asks to leave the team. When isTeamC() is true, any
			// member can be dropped; otherwise only the local player's own frame triggers the
			// request.
			if (select.getElement().getTop() > getBottom()) {
				if (MapManage.role.team != null) {
					if (MapManage.role.isTeamC()) {
						Npc npc = MapManage.role.team.getTeamNpc(String
								.valueOf(select.getElement().getRole()
										.getCode()));
						// If no team NPC matches the member's code, the request gets an empty name
						// and key 0.
						String exitName = "";
						int exitkey = 0;
						if (npc != null) {
							exitName = npc.name;
							exitkey = npc.key;
						}
						if (select.getElement().getRole().getCode() == MapManage.role
								.getCode())
							GameManage.loadModule(new TeamExitRequest());
						else
							GameManage.loadModule(new TeamPlayerExitRequest(
									exitName, exitkey));
					} else if (select.getElement().getRole().getCode() == MapManage.role
							.getCode()) {
						GameManage.loadModule(new TeamExitRequest());
					}
				}
			} else {
				if (event != null)
					event.action(select.getElement());
			}
			// The frame returns to its pick-up position whether or not a dialog opened.
			select.reset();
		} else {
			menu.pointerReleased(x, y);
			if(backBtn.ispush() && backBtn.collideWish(x, y)) backBtn.action();
		}
		// Pressed flags are cleared on every release, and the task plate always receives the
		// release so its own drag state can end.
		backBtn.push(false);
		traceTaskPlate.pointerReleased(x,y);
		if(mapInfoButton.ispush() && mapInfoButton.collideWish(x, y)) {
			mapInfoButton.action();
		}
		mapInfoButton.push(false);
	}

	@Override
	public void pointerDragged(int x, int y) {
		if (select.hasElement())
			select.move(x, y);
		if (menu.missionBtn.selected)
			traceTaskPlate.pointerDragged(x, y);
	}

	/**
	 * Builds the team payload as the type byte followed by the int key. Any write exception is
	 * swallowed, and whatever bytes were written are returned.
	 */
	private byte[] transOrder(int _key, byte type) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		GameDataOutputStream gdos = new GameDataOutputStream(bos);
		try {
			gdos.writeByte(type);
			gdos.writeInt(_key);
		} catch (Exception e) {
		}
		return bos.toByteArray();
	}
}
