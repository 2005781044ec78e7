/*
 * Character-selection screen for the begin flow. The constructor builds the top button bar. The
 * first run() sends a role-preview request, and COM_PREVIEW turns the reply into Role, RData2 and
 * CardData arrays that fill the Center carousel, which shows two RoleCard objects at once with
 * arrows to page through more. The state field drives run(): 1 slides this module in over the
 * previous one, 2 moves toward the carousel's left, and 3 hands frames to PushModule for the exit.
 * A card's unlock event runs a merge exchange with the server that may ask for a new name, and on
 * success a fresh ModuleEnter is entered.
 */
package A.begin.module.enter;

import A.begin.Begin;
import A.begin.card.Card;
import A.begin.card.CardData;
import A.begin.module.BeginModule;
import A.begin.module.enter.newenter.RoleCard;
import A.begin.upBar.Account;
import A.begin.upBar.Back;
import A.begin.upBar.Help;
import A.begin.upBar.Merge;
import A.others.PushModule;
import A.others.RData2;

import AndroidInput.AndroidInput_2;
import AndroidInput.InputAction;

import HD.connect.EventConnect;
import HD.messagebox.MessageBox;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.Tool;
import HD.ui.object.button.JButton;

import JObject.JObject_2;

import android.content.DialogInterface;
import android.widget.EditText;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;
import main.Shield;

import torveRo.NetReply;

import npc.Role;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

import ysj.main.GameActivity;
import other.GameConfig;

/**
 * 角色选择模块
 */
public class ModuleEnter implements BeginModule {
	private PushModule pushModule;
	private Center center;
	/**
	 * Module shown before this one; it is shifted left during the slide-in and removed from begin
	 * once the slide-in ends.
	 */
	private BeginModule previous;
	/**
	 * isGetData makes the preview request go out once per instance; once makes
	 * Config.specialUnlock run only on the first frame.
	 */
	private boolean isGetData, once;
	
	/**
	 * x is how far the module has slid in from the right edge; paint places the carousel's left at
	 * GameCanvas.width - x. initY is the vertical start computed in the constructor.
	 */
	private int x, initY;
	/**
	 * 0 idle, 1 entering, 2 moving, 3 exiting; run() dispatches on it.
	 */
	private byte state;
	/**
	 * Set while an animation runs so touch input does not reach the carousel.
	 */
	private boolean keyLocked;
	private Begin begin;
	
	public ModuleEnter(Begin begin) {
		this.begin = begin;
		int offY= 0;
		if (Begin.isShowBottom) {
			offY= 45;
		}
		
		// Centres a 449-pixel block below the 88-pixel top bar. For example, height 720 with the
		// bottom bar shown gives (720-88-45-449)/2 = 69, so initY = 157; if the result is not
		// positive, initY falls back to 88.
		int offY2 = (GameCanvas.height - 88 - offY- 449) / 2;
		if (offY2 > 0) {
			this.initY = offY2 + 88;
		} else {
			this.initY = 88;
		}
		
		begin.getButtonBar().delButtonAll();
		
		Event1 event1=new Event1(this, begin);
		Back back = new Back();
		back.setEvent(event1);
		
		// Buttons sit 133 pixels apart from the right edge. A logged-in SDK session on a non-zero
		// channel gets no Account button, so Back takes the slot Account would otherwise use.
		if(GameActivity.getSDK().isSDKLogin()&&GameActivity.getSDK().getChannelID()!=0){
			Merge merge=new Merge();
			merge.setEvent(new Event22(begin));
			begin.getButtonBar().addButton(back, GameCanvas.width - 455, 3);
			begin.getButtonBar().addButton(merge, GameCanvas.width - 322, 3);
			begin.getButtonBar().addButton(new Help(), GameCanvas.width - 189, 3);
		}else {
			Account account=new Account();
			account.setEvent(new Event10(begin));
			Merge merge=new Merge();
			merge.setEvent(new Event22(begin));
			begin.getButtonBar().addButton(back, GameCanvas.width - 588, 3);
			begin.getButtonBar().addButton(account, GameCanvas.width - 455, 3);
			begin.getButtonBar().addButton(merge, GameCanvas.width - 322, 3);
			begin.getButtonBar().addButton(new Help(), GameCanvas.width - 189, 3);
		}
		begin.getButtonBar().resetSite();
		
		pushModule = new PushModule(begin, this);
		center = new Center();
		
		// Drops any queued screen still registered with GameManage so it does not stay loaded
		// behind this one.
		if(GameManage.queueScreen!=null){
			GameManage.remove(GameManage.queueScreen);
			GameManage.queueScreen=null;
		}
	}

	@Override
	public void run() {
		if (!once) {
			once = true;
			Config.specialUnlock();
		}
		// The reply arrives asynchronously through COM_PREVIEW.readData, which fills the carousel;
		// until then it shows its two empty cards.
		if (!isGetData) {
			isGetData = true;
			COM_PREVIEW comPreview = new COM_PREVIEW(this);
			comPreview.sendPreview();
		}

		if (state == 1) {
			runEnter(); // 初始化时
		} else if (state == 2) {
			runMove(); // 滑动时
		} else if (state == 3) {
			runExit();
		}
	}

	@Override
	public void paint(Graphics g) {
		// Anchor 6 puts the carousel's left edge at width - x, so it is off-screen while x is 0
		// and flush with the screen's left when x equals the width.
		center.position(GameCanvas.width - x, (GameCanvas.height >> 1) + 40, 6);
		center.paint(g);
		
	}

	@Override
	public void pointerPressed(int x, int y) {
		// Presses outside the carousel are ignored; releases and drags are forwarded whenever
		// input is not locked.
		if (keyLocked == false && center.collideWish(x, y)) {
			center.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (keyLocked == false) {
			center.pointerReleased(x, y);
		}
	}

	@Override
	public void pointerDragged(int x, int y) {
		if (keyLocked == false) {
			center.pointerDragged(x, y);
		}
	}

	/**
	 * Picks a step toward the carousel's left edge, capped at 80 pixels per frame; with x = 300
	 * and getLeft() = 100 the step is 80. Once x equals getLeft(), input unlocks and the state
	 * returns to idle.
	 */
	private void runMove() {
		int speed = 0;
		int speedMax = 80;
		if (x > center.getLeft()) {
			if (x > center.getLeft() + speedMax) {
				speed = speedMax;
			} else {
				speed = x - center.getLeft();
			}
		} else if (x < center.getLeft()) {
			if (x < center.getLeft() - speedMax) {
				speed = -speedMax;
			} else {
				speed = x - center.getLeft();
			}
		}
		moveCardX(speed);
		// 如果移动到位
		if (x == center.getLeft()) {
			state = 0; // 普通状态
			keyLocked = false;
		}
	}

	private void runEnter() {
		// Tool.wave steps x toward the screen width. Each frame the previous module is moved by
		// -x, so both slide together.
		x = Tool.wave(GameCanvas.width, x, 2);
		if (previous != null) {
			previous.moveX(-x);
		}

		// The slide-in ends only when x exactly equals the width; then the previous module is
		// removed and both local and global pointer locks are released.
		if (x == GameCanvas.width) {
			begin.delModule(previous);
			state = 0;
			keyLocked = false;
			Begin.setPointerLocked(false);
		}
	}

	private void runExit() {
		if (pushModule != null) {
			pushModule.run();
		}
	}

	@Override
	public void enter(BeginModule previous) {
		// Locks both this module's input and Begin's global pointer input until runEnter finishes.
		// Registering this module as begin's previous lets a later module slide in after it.
		Begin.removeInfo();
		this.previous = previous;
		if (previous != null) {
			// With a previous module, the start point lies a third of a screen width beyond that
			// module's right edge.
			setSite(previous.getX() + previous.getWidth() + (GameCanvas.width / 3), initY);
		} else {
			setSite(GameCanvas.width, initY);
		}
		state = 1;
		keyLocked = true;
		Begin.setPointerLocked(true);
		
		begin.addModule(this);
		begin.setPrevious(this);
	}

	@Override
	public void exit() {
		keyLocked = true;
		// From here run() only drives pushModule, and input stays locked.
		pushModule.setX(GameCanvas.width);
		state = 3;
	}

	@Override
	public int getX() {
		return x;
	}

	@Override
	public int getWidth() {
		return GameCanvas.width;
	}

	@Override
	public void moveX(int x) {
		// Called by a module that slides in after this one, so this module's x follows that one's
		// motion.
		this.x += x;
		moveCardX(x);
	}

	@Override
	public void setSite(int x, int y) {
		
	}

	public void moveCardX(int moveX) {
			
	}

	public void setCard(Card _card, int index) {
		
	}

	public void setCard(Card[] _card) {
		
	}
	
	/**
	 * 卡片列表
	 */
	private class Center extends JObject_2 {
		private LeftArrow leftArrow;
		private RightArrow rightArrow;
		private Vector cards;
		
		private final byte NORMAL = 0;
		private final byte LEFT = 1;
		private final byte RIGHT = 2;
		private int state, index;
		private boolean lock; // 锁定
		private CardData[] data;

		public Center() {
			initialization(x, y, GameCanvas.width, 440, anchor);
			leftArrow = new LeftArrow();
			rightArrow = new RightArrow();
			cards = new Vector();
			// Two cards without data are created up front, so the screen is never empty before the
			// preview reply.
			for (int i = 0; i < 2; i++) {
				cards.addElement(createRoleCard(null));
			}
		}
		
		/**
		 * 创建角色卡片
		 */
		private RoleCard createRoleCard(CardData data) {
			RoleCard rc = new RoleCard(GameCanvas.width >> 1, getHeight());
			rc.setCreateEvent(new CreateEvent());
			if (data != null) {
				rc.setData(data);
				rc.setDeleteEvent(new DeleteEvent(rc.getData().getName()));
				if (data.isOldServer()) {
					rc.setUnlockEvent(new UnlockEvent(rc.getData().getName()));
				}
			}
			return rc;
		}

		/**
		 * 设置角色数据
		 */
		public void create(CardData[] data) {
			// Fills at most the two existing cards. With one role, the second card keeps no data.
			this.data = data;
			for (int i = 0; i < Math.min(cards.size(), data.length); i++) {
				RoleCard card = (RoleCard) cards.elementAt(i);
				card.setData(data[i]);
				card.setCreateEvent(new CreateEvent());
				card.setDeleteEvent(new DeleteEvent(card.getData().getName()));
				if (data[i].isOldServer()) {
					card.setUnlockEvent(new UnlockEvent(card.getData().getName()));
				}
			}
		}

		@Override
		public void paint(Graphics g) {
			if (cards.isEmpty() == false) {
				RoleCard firstCard = (RoleCard) cards.firstElement();
				switch (state) {
				case NORMAL:
					// Anchor 3 centres the first card on the quarter-width point, so the two cards
					// sit side by side around the carousel's centre.
					firstCard.position(getLeft() + (getWidth() / 4), getMiddleY(), 3);
					break;
				case LEFT:
					// LEFT: the card inserted at the front slides right until its left edge meets
					// the carousel's left. The trailing card is then dropped, bringing the list
					// back to two.
					firstCard.setLeft(Tool.wave(getLeft(), firstCard.getLeft(), 2));
					if (firstCard.getLeft() == getLeft()) {
						cards.remove(cards.size() - 1);
						lock = false;
						state = NORMAL;
					}
					break;
				case RIGHT:
					// RIGHT: the first card slides left until it is fully past the carousel's left
					// edge. It is then removed, and the new first card snaps to the normal
					// position.
					firstCard.setLeft(Tool.wave(getLeft() - firstCard.getWidth(),
							firstCard.getLeft(), 2));
					if (getLeft() - firstCard.getWidth() == firstCard.getLeft()) {
						cards.remove(firstCard);
						firstCard = (RoleCard) cards.firstElement();
						firstCard.position(getLeft() + (getWidth() / 4), getMiddleY(), 3);
						lock = false;
						state = NORMAL;
					}
					break;
				}
				firstCard.paint(g);
				// Each later card is placed at the right edge of the card before it (anchor 6), so
				// only the first card's position is animated.
				for (int i = 1; i < cards.size(); i++) {
					RoleCard card = (RoleCard) cards.elementAt(i);
					RoleCard cardLast = (RoleCard) cards.elementAt(i - 1);
					card.position(cardLast.getRight(), getMiddleY(), 6);
					card.paint(g);
				}

				if (data != null) {
					if (index > 0) {
						leftArrow.position(getLeft() + 4, getMiddleY(), 6);
						leftArrow.paint(g);
					}
					// Right arrow appears while more data lies past the two visible cards. With 5
					// roles and index 3, 3 + 2 < 5 is false, so it is hidden.
					if (index + 2 < data.length) {
						rightArrow.position(getRight() - 4, getMiddleY(), 10);
						rightArrow.paint(g);
					}
				}
			}
		}

		@Override
		public void pointerPressed(int x, int y) {
			// Input is ignored while a slide animation runs. Arrows take priority over cards, and
			// only the first card hit receives the press.
			if (lock == false) {
				if (leftArrow.collideWish(x, y)) {
					leftArrow.push(true);
				} else if (rightArrow.collideWish(x, y)) {
					rightArrow.push(true);
				} else {
					for (int i = 0; i < cards.size(); i++) {
						RoleCard card = (RoleCard) cards.elementAt(i);
						if (card.collideWish(x, y)) {
							card.pointerPressed(x, y);
							break;
						}
					}
				}
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			if (lock == false) {
				// An arrow acts only when it was pressed and the release is still over it;
				// otherwise every card gets the release. Both arrows' pressed state is cleared
				// afterwards.
				if (leftArrow.ispush() && leftArrow.collideWish(x, y)) {
					leftArrow.action();
				} else if (rightArrow.ispush() && rightArrow.collideWish(x, y)) {
					rightArrow.action();
				} else {
					for (int i = 0; i < cards.size(); i++) {
						RoleCard card = (RoleCard) cards.elementAt(i);
						card.pointerReleased(x, y);
					}
				}
				leftArrow.push(false);
				rightArrow.push(false);
			}
		}
		
		/*
		 * 删除事件
		 */
		private class DeleteEvent implements EventConnect {
			private Event6 event;

			public DeleteEvent(String name) {
				event = new Event6(name, begin, 0, 0);
			}

			@Override
			public void action() {
				event.event();
			}
		}

		/*
		 * 创建角色 事件
		 */
		private class CreateEvent implements EventConnect {
			private Event3 event;

			public CreateEvent() {
				event = new Event3(begin);
			}

			@Override
			public void action() {
				event.event();
			}
		}

		/*
		 * 解锁 事件
		 */
		private class UnlockEvent implements EventConnect {
			private String name;

			public UnlockEvent(String name) {
				this.name = name;
			}

			@Override
			public void action() {
				sendCheckOld();
			}
			
			/*
			 * 发送 检查是否能合并 协议
			 */
			private void sendCheckOld() {
				try {
					Config.lockScreen();
					GameManage.net.addReply(new MergeReply());
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					GameDataOutputStream gdos = new GameDataOutputStream(baos);
					gdos.writeByte(0); // 类型
					gdos.writeUTF(name); // 角色名字
					byte array[] = baos.toByteArray();
					baos.close();
					gdos.close();
					GameManage.net.sendData(GameConfig.ACOM_MERGE, array);
				} catch (Exception e) {
					e.printStackTrace();
					GameManage.net.removeReply(String.valueOf(166));
					Config.UnlockScreen();
				}
			}
			
			/*
			 * 发送 合并 协议
			 */
			private void sendMerge() {
				try {
					Config.lockScreen();
					GameManage.net.addReply(new MergeReply());
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					GameDataOutputStream gdos = new GameDataOutputStream(baos);
					gdos.writeByte(1); // 类型
					gdos.writeUTF(name); // 旧角色名字
					gdos.writeUTF(name); // 新角色名字
					byte array[] = baos.toByteArray();
					baos.close();
					gdos.close();
					GameManage.net.sendData(GameConfig.ACOM_MERGE, array);
				} catch (Exception e) {
					e.printStackTrace();
					GameManage.net.removeReply(String.valueOf(166));
					Config.UnlockScreen();
				}
			}

			/**
			 * Same as sendMerge() but with the name typed into InputName as the new name.
			 */
			private void sendMerge(String _name) {
				try {
					Config.lockScreen();
					GameManage.net.addReply(new MergeReply());
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					GameDataOutputStream gdos = new GameDataOutputStream(baos);
					gdos.writeByte(1); // 类型
					gdos.writeUTF(name); // 旧角色名字
					gdos.writeUTF(_name); // 新角色名字
					byte array[] = baos.toByteArray();
					baos.close();
					gdos.close();
					GameManage.net.sendData(GameConfig.ACOM_MERGE, array);
				} catch (Exception e) {
					e.printStackTrace();
					GameManage.net.removeReply(String.valueOf(166));
					Config.UnlockScreen();
				}
			}

			/*
			 * 合并 返回协议
			 */
			private class MergeReply implements NetReply {

				@Override
				public String getKey() {
					return String.valueOf(166);
				}

				@Override
				public void readData(ByteArrayInputStream bais) {
					// Unregisters itself and unlocks the screen before parsing, so a parse failure
					// still leaves input usable.
					GameManage.net.removeReply(getKey());
					Config.UnlockScreen();
					try {
						GameDataInputStream gdis = new GameDataInputStream(bais);
						byte type = gdis.readByte();
						System.out.println("type：" + type);
						switch (type) {
						case 0: // 检测旧服角色返回
							byte state = gdis.readByte();
							System.out.println("0>>state:" + state);
							switch (state) {
							// 0 merges straight away under the same name; 1 opens the name-input
							// panel, whose result goes through sendMerge(String).
							case 0: // 能解锁
								sendMerge();
								break;
							case 1: // 需要输入名字
								GameManage.loadModule(new InputName());
								break;
							default: // 未知异常
								MessageBox.getInstance().sendMessage("未知异常，请重新登陆或联系客服");
								break;
							}
							break;
						case 1: // 合并
							state = gdis.readByte();
							System.out.println("0>>state:" + state);
							switch (state) {
							case 0: // 合并成功
								// On success a fresh ModuleEnter is entered from
								// begin.getPrevious(); its first run requests the role list again,
								// showing the unlocked role.
								ModuleEnter moduleEnter = new ModuleEnter(begin);
								moduleEnter.enter(begin.getPrevious());
								MessageBox.getInstance().sendMessage("解锁成功");
								break;
							case 1: // 角色名重复
								MessageBox.getInstance().sendMessage("角色名称已存在");
								break;
							default: // 未知异常
								MessageBox.getInstance().sendMessage("未知异常，请重新登陆或联系客服");
								break;
							}
							break;
						}
						gdis.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}

			/*
			 * 输入名字 面板
			 */
			private class InputName extends engineModule.Module {
				/**
				 * The system input dialog is opened on the first paint only; every path out of the
				 * dialog removes this panel from GameManage.
				 */
				private boolean once;
				
				public void paint(Graphics g) {
					if (once == false) {
						once = true;
						new AndroidInput_2("请输入新的名称", 100, new InputAction() {

							@Override
							public void action(EditText et) {
								GameManage.remove(InputName.this);
								String name = et.getText().toString().trim();
								// Text is trimmed first. Names caught by Shield.hasWord are
								// rejected with a message, and an empty name sends nothing.
								if (Shield.hasWord(name)) {
									MessageBox.getInstance().sendMessage("内容非法，请重新输入");
								} else if (name.equals("") == false) {
									sendMerge(name);
								}
							}
						}, new DialogInterface.OnCancelListener() {
							
							@Override
							public void onCancel(DialogInterface arg0) {
								System.out.println("onCancel");
								GameManage.remove(InputName.this);
							}
						}, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								System.out.println("onCancelonClick");
								GameManage.remove(InputName.this);
							}
						});
					}
				}
			}

		}

		/**
		 * 左箭头
		 */
		private class LeftArrow extends JButton {
			private Image img;

			public LeftArrow() {
				img = ImageReader.getImage("big_arrow_left.png", 47);
				// Hit area is 16 pixels wider than the image; when pressed the image is drawn 3
				// pixels to the left.
				initialization(x, y, img.getWidth() + 16, img.getHeight(), anchor);
			}

			@Override
			public void paint(Graphics g) {
				if (ispush()) {
					g.drawImage(img, getMiddleX() - 3, getMiddleY(), 3);
				} else {
					g.drawImage(img, getMiddleX(), getMiddleY(), 3);
				}
			}

			@Override
			public void action() {
				OutMedia.playVoice((byte) 4, 1);
				// Inserts the card for the new index at the front with its right edge on the
				// carousel's left (anchor 10). It then locks input and starts the LEFT slide in
				// paint.
				if (Center.this.index > 0) {
					Center.this.lock = true;
					Center.this.index--;
					RoleCard card = createRoleCard(Center.this.data[Center.this.index]);
					card.position(Center.this.getLeft(), Center.this.getMiddleY(), 10);
					Center.this.cards.insertElementAt(card, 0);
					Center.this.state = Center.this.LEFT;
				}
			}
		}

		/**
		 * 右箭头
		 */
		private class RightArrow extends JButton {
			private Image img;

			public RightArrow() {
				img = getImage("big_arrow_right.png", 47);
				// Same sizing as LeftArrow; when pressed the image shifts 3 pixels to the right.
				initialization(x, y, img.getWidth() + 16, img.getHeight(), anchor);
			}

			@Override
			public void paint(Graphics g) {
				if (ispush()) {
					g.drawImage(img, getMiddleX() + 3, getMiddleY(), 3);
				} else {
					g.drawImage(img, getMiddleX(), getMiddleY(), 3);
				}
			}

			@Override
			public void action() {
				OutMedia.playVoice((byte) 4, 1);
				// Appends the card for data[index + 2] after the last card, then advances index.
				// With index 0 and 4 roles this adds data[2], and once the first card slides away
				// data[1] and data[2] are shown.
				if (Center.this.index + 2 < Center.this.data.length) {
					Center.this.lock = true;
					RoleCard card = createRoleCard(Center.this.data[Center.this.index + 2]);
					RoleCard last = (RoleCard) Center.this.cards.lastElement();
					card.position(last.getRight(), last.getMiddleY(), 6);
					Center.this.cards.addElement(card);
					Center.this.index++;
					Center.this.state = Center.this.RIGHT;
				}
			}
		}
	}
	
	/**
	 * 请求人物预览
	 */
	public class COM_PREVIEW implements NetReply {
		/**
		 * Set true once the request is sent and false when the reply arrives.
		 */
		private boolean isLocked; // 锁定状态
		ModuleEnter moduleEnter;
		
		public COM_PREVIEW(ModuleEnter _moduleEnter) {
			moduleEnter = _moduleEnter;
		}
		
		@Override
		public String getKey() {
			return String.valueOf(GameConfig.ACOM_PREVIEW);
		}

		/**
		 * Unlocks the screen first, then parses a role count followed by one length-prefixed block
		 * per role. Each block holds basic fields and a nested appearance block. The handler
		 * unregisters itself after the try, so a parse error still removes it.
		 */
		@Override
		public void readData(ByteArrayInputStream bis) {
			System.out.println("Module");
			Begin.realIntoGame = true;
			isLocked = false;
			Config.UnlockScreen();
			
			int[] is = new int[2];

			GameDataInputStream baseGdis = new GameDataInputStream(bis);

			try {
				Role[] role = new Role[baseGdis.readInt()];
				RData2[] rd = new RData2[role.length];
				System.out.println("长度：" + role.length);
				is[0] = role.length;
				is[1] = 2;
				// Builds an Object[count][2] whose rows hold each role's old-server flag and
				// old-server name until the CardData array is built.
				Object tmp[][] = (Object[][]) Array.newInstance(Object.class, is);
				int i;
				for (i = 0; i < role.length; i++) {
					byte array[] = baseGdis.readByteArray();
					ByteArrayInputStream bais = new ByteArrayInputStream(array);

					GameDataInputStream gdis = new GameDataInputStream(bais);

					String name = gdis.readUTF();
					System.out.println("名字：" + name);
					byte reincarnationLevel = gdis.readByte();
					System.out.println("转生等级：" + reincarnationLevel);
					byte job = gdis.readByte();
					System.out.println("职业：" + job);
					byte level = gdis.readByte();
					System.out.println("等级：" + level);
					byte vip = gdis.readByte();
					System.out.println("vip权限：" + vip);
					int exp = gdis.readInt();
					System.out.println("经验：" + exp);
					int nextExp = gdis.readInt();
					System.out.println("下级经验：" + nextExp);
					int prestige = gdis.readInt();
					System.out.println("声望：" + prestige);
					int pk = gdis.readInt();
					System.out.println("pk值：" + pk);
					String rank = gdis.readUTF();
					System.out.println("爵位名字：" + rank);
					int active = gdis.readInt();
					System.out.println("活跃度：" + active);
					int loginTime = gdis.readInt();
					System.out.println("登录次数：" + loginTime);
					byte e[] = gdis.readByteArray();
					ByteArrayInputStream ebis = new ByteArrayInputStream(e);
					GameDataInputStream dis = new GameDataInputStream(ebis);
					byte star = dis.readByte();
					System.out.println("星座：" + star);
					int len = dis.readByte();
					System.out.println("称号数量：" + len);
					// Title ids, the second profession byte and race are read only to advance the
					// stream; they are printed and not stored.
					for (int k = 0; k < len; k++) {
						int c = dis.readByte();
						System.out.println("称号：" + c);
					}
					byte poss = dis.readByte();
					System.out.println("职业：" + poss);
					byte race = dis.readByte();
					System.out.println("种族：" + race);
					// Appearance part ids feed the Role constructor and later reach the card
					// through getActionData.
					int[] actionPart = new int[dis.readByte()];
					System.out.println("人物形象组件数量：" + actionPart.length);
					for (int j = 0; j < actionPart.length; j++) {
						actionPart[j] = dis.readInt();
						System.out.println("组件" + j + "：" + actionPart[j]);
					}
					boolean isOldServer = gdis.readBoolean();
					String oldServerName = gdis.readUTF();
					role[i] = new Role(actionPart, (byte) 5);
					role[i].name = name;
					role[i].reincarnationLevel = reincarnationLevel;
					role[i].level = level;
					role[i].star = star;
					role[i].job = job;
					role[i].loginTime=loginTime;
					role[i].pkValue=pk;
					rd[i] = new RData2();
					rd[i].prestige = prestige;
					rd[i].pk = pk;
					rd[i].rank = rank;
					rd[i].active = active;
					rd[i].exp = exp;
					rd[i].nextExp = nextExp;

					tmp[i][0] = new Boolean(isOldServer);
					tmp[i][1] = oldServerName;

					bais.close();
					gdis.close();
				}

				begin.setRole(role);

				CardData cardData[] = new CardData[role.length];
				for (i = 0; i < cardData.length; i++)
					cardData[i] = new CardData();
				int amount=role.length;
				for (i = 0; i < amount; i++) {
					cardData[i].setActionData(role[i].getActionData());
					cardData[i].setName(role[i].name);
					cardData[i].setReincarnationLevel(role[i].reincarnationLevel);
					cardData[i].setLevel(role[i].level);
					// The card shows experience still needed: with exp 300 and nextExp 1000 it
					// shows 700.
					cardData[i].setExp(rd[i].nextExp - rd[i].exp);
					cardData[i].setProfess(role[i].job);
					cardData[i].setConstellation(role[i].star);
					cardData[i].setKnighthood(rd[i].rank);
					cardData[i].setPrestige(rd[i].prestige);
					cardData[i].setPK(rd[i].pk);
					cardData[i].setActive(rd[i].active);
					cardData[i].setOldServer((Boolean) tmp[i][0]);
					cardData[i].setOldServerName((String) tmp[i][1]);

					cardData[i].setRole(role[i]);
				}

				// The preview screen gets the same Role and RData2 arrays, and only then is the
				// carousel filled.
				begin.getPreviewScreen().setRoleData(role,rd);
				center.create(cardData);
			} catch (Exception e) {
				e.printStackTrace();
			}

			GameManage.net.removeReply(getKey());
		}
		
		public void sendPreview() {
			try {
				// The reply is registered before the request goes out. If sending fails, it is
				// removed and the loading lock cleared.
				Config.lockScreen("加载人物数据");
				GameManage.net.addReply(this);
				GameManage.net.sendData(GameConfig.ACOM_PREVIEW);
				isLocked = true;
			} catch (IOException e) {
				e.printStackTrace();
				GameManage.net.removeReply(getKey());
				Config.UnlockScreen();
			}
		}
		
	}
	
}
