/*
 * Draws a role card for character selection: a frame with a clipped title strip, an animated
 * character preview, nine labelled stat fields and a row of buttons. Before setData runs, the card
 * offers only a create button. setData fills the fields from CardData and replaces the buttons: an
 * old-server role gets an unlock button, and any other role gets start and delete. pointerPressed
 * and pointerReleased pass touches to those buttons, and the unlock, create and delete buttons
 * call the events given through the setters. The start button sends the role name to the network,
 * and its one-shot reply handler stores the returned key and sends back the screen size.
 */
package A.begin.module.enter.newenter;

import A.begin.PreviewScreen2;
import A.begin.card.CardData;

import HD.ActRole;
import HD.connect.EventConnect;
import HD.data.ConstellationData;
import HD.data.JobData;
import HD.effect.ReincarnationEffect;
import HD.screen.component.LagerGlassButton;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.button.JButton;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JObject_2;

import android.util.Log;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import other.EMLoad;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;
import other.GameConfig;

public class RoleCard extends JObject_2 {
	/**
	 * Offsets from the frame's left and top for each option, in the same order as the options
	 * array: the first three form one column at x 160, and the other six form two columns of three
	 * at x 50 and x 228.
	 */
	private final int[][] OPTION_POSITION = {
			{ 160, 104 }, { 160, 138 }, { 160, 172 }, { 50, 224 }, { 50, 258 }, { 50, 292 }, { 228, 224 }, { 228, 258 }, { 228, 292 } };
	/**
	 * Set only by setData for an old-server role; paint draws it only when oldServerName is also
	 * set.
	 */
	private ImageObject lock;
	private CString oldServerName;
	private EventConnect unlockEvent;
	private EventConnect createEvent;
	private EventConnect deleteEvent;
	private ImageObject bg;
	private ImageObject title;
	private Vector btns;
	private RoleRect act;
	private Option[] options;
	private CardData data;

	/**
	 * init must run first, because the card's size is taken from the background image it loads.
	 */
	public RoleCard() {
		init();
		initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
	}
	
	/**
	 * Uses the given size instead of the background's; paint still centres the background on this
	 * area.
	 */
	public RoleCard(int w, int h) {						//创建不同大小的角色选择界面
		init();
		initialization(x, y, w, h, anchor);
	}

	public void setUnlockEvent(EventConnect event) {
		unlockEvent = event;
	}

	public void setCreateEvent(EventConnect event) {
		createEvent = event;
	}

	public void setDeleteEvent(EventConnect event) {
		deleteEvent = event;
	}

	/**
	 * Options 0 to 2 use the two-image constructor, so their text sits just after the title. The
	 * rest pair their title with line2.png and place their text against the line's right end.
	 */
	private void init() {
		bg = new ImageObject(getImage("frame1.png", 36));
		title = new ImageObject(getImage("role_tag1.png", 36));
		btns = new Vector();
		act = new RoleRect();
		options = new Option[9];
		options[0] = new Option(getImage("name.png", 36), getImage("line1.png", 36));
		options[1] = new Option(getImage("level.png", 36), getImage("line1.png", 36));
		options[2] = new Option(getImage("next.png", 36), getImage("line1.png", 36));
		options[3] = new Option(getImage("profess2.png", 36));
		options[4] = new Option(getImage("constellation2.png", 36));
		options[5] = new Option(getImage("knighthood.png", 36));
		options[6] = new Option(getImage("prestige.png", 36));
		options[7] = new Option(getImage("xe.png", 36));
		options[8] = new Option(getImage("active.png", 36));
		addBtn(new CreateBtn());
	}
	//各种数据设定
	public CardData getData() {
		return data;
	}

	/**
	 * data must not be null. For example, a PK of -3 swaps option 7 to the sl.png title and shows
	 * "3"; the swap comes before the setContext calls so that the new option receives the text.
	 */
	public void setData(CardData data) {
		this.data = data;
		act.reset(data.getClothing(), data.getHair(), 0);
		act.setReincarnationLevel(data.getReincarnationLevel());
		if (data.getPK() < 0)
			options[7] = new Option(getImage("sl.png", 36), getImage("line2.png", 36));
		options[0].setContext(data.getName());
		options[1].setContext(String.valueOf(data.getLevel()));
		options[2].setContext(String.valueOf(data.getExp()));
		options[3].setContext(JobData.getName(data.getProfess()));
		options[4].setContext(ConstellationData.getConstellation(data.getConstellation()));
		options[5].setContext(data.getKnighthood());
		options[6].setContext(String.valueOf(data.getPrestige()));
		options[7].setContext(String.valueOf(Math.abs(data.getPK())));
		options[8].setContext(String.valueOf(data.getActive()));
		// The server name label is built only for a non-null, non-empty name.
		if (data.getOldServerName() != null && !data.getOldServerName().equals("")) {
			String serverName = data.getOldServerName();
			oldServerName = new CString(Config.FONT_16, serverName);
			oldServerName.setInsideColor(65280);
		}
		// Clearing the buttons here also drops the create button that init added.
		removeAllBtn();
		//该角色卡有锁，则设解锁按钮。否则设开始和删除按钮
		if (data.isOldServer()) {
			lock = new ImageObject(getImage("lock.png", 5));
			addBtn(new UnlockBtn());
		} else {
			addBtn(new StartBtn());
			addBtn(new DeleteBtn());
		}
	}

	public void addBtn(JButton btn) {
		btns.addElement(btn);
	}

	public void removeAllBtn() {
		btns.removeAllElements();
	}

	public void paint(Graphics g) {
		// The background is positioned first, because every other element is placed from its
		// edges.
		bg.position(getMiddleX(), getMiddleY(), 3);
		bg.paint(g);
		title.position(bg.getLeft() + 28, bg.getTop() + 48, 20);
		// The clip runs from the title's left edge for its width minus 12 pixels, so the title's
		// last 12 pixels are cut off; resetClip then restores the full clip.
		g.setClip(title.getLeft(), 0, title.getWidth() - 12, GameCanvas.height);
		title.paint(g);					//绘制“角色名片”
		Config.resetClip(g);
		act.position(bg.getLeft() + 50, bg.getTop() + 104, 20);
		act.paint(g);		//绘制人物框各种框以及状态
		for (int i = 0; i < options.length; i++) {
			options[i].position(bg.getLeft() + OPTION_POSITION[i][0], bg.getTop() + OPTION_POSITION[i][1], 20);
			options[i].paint(g);
		}
		if (lock != null && oldServerName != null) {
			oldServerName.position(bg.getRight() - 24, title.getMiddleY() + 2, 10);
			oldServerName.paint(g);		//设置区服名
			lock.position(oldServerName.getLeft() - 16, oldServerName.getMiddleY(), 10);
			lock.paint(g);			//绘制锁
		}
		for (int i = 0; i < btns.size(); i++) {								//绘制按钮。开始，删除，之类的。
			JObject_2 btn = (JObject_2) btns.elementAt(i);
			// The buttons form a centred row with a 160-pixel step. With two buttons, half the row
			// is 160, so button 0 sits at middleX-4-160+80 = middleX-84 and button 1 at
			// middleX+76. A single button sits at middleX-4.
			btn.position(bg.getMiddleX() - 4 - (btns.size() * 160 >> 1) + 80 + i * 160, bg.getBottom() - 32,
					33);
			btn.paint(g);
		}
	}

	/**
	 * Only the first button under the touch is marked as pushed.
	 */
	public void pointerPressed(int x, int y) {					//按钮按下
		for (int i = 0; i < btns.size(); i++) {
			JButton btn = (JButton) btns.elementAt(i);
			if (btn.collideWish(x, y)) {
				btn.push(true);
				break;
			}
		}
	}

	/**
	 * A button acts only if it was pushed and the release is still inside it. Every button is then
	 * reset, so dragging off a button cancels the press.
	 */
	public void pointerReleased(int x, int y) {				 	//按钮放开
		for (int i = 0; i < btns.size(); i++) {
			JButton btn = (JButton) btns.elementAt(i);
			if (btn.ispush() && btn.collideWish(x, y)) {
				btn.action();
			}
			btn.push(false);
		}
	}

	//解锁按钮
	private class UnlockBtn extends LagerGlassButton {					
		public Image getWordImage() {
			return getImage("unlock.png", 36);
		}

		/**
		 * The sound plays even when no unlock event has been set.
		 */
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			if (unlockEvent != null)
				unlockEvent.action();
		}
	}

	//创建按钮
	private class CreateBtn extends LagerGlassButton {					
		public Image getWordImage() {
			return getImage("create.png", 36);
		}

		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			if (createEvent != null)
				createEvent.action();
		}
	}

	/** 开始游戏 */
	private class StartBtn extends LagerGlassButton {
		public Image getWordImage() {
			return getImage("start.png", 36);
		}

		/**
		 * The EMLoad network object is created on the first start and reused after that. The role
		 * is handed to PreviewScreen2 before the login request goes out.
		 */
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			if (MapManage.emload == null) {
				MapManage.emload = new EMLoad();
				MapManage.emload.createNet();
			}
			Log.i("telderen", "start");
			new PreviewScreen2(null).setTmpRole(data.getRole());
			sendLogin();
		}
		/**
		 * The screen is locked until the reply arrives. The reply handler is registered before the
		 * send so that it is in place when the answer comes. The payload is the role name written
		 * with writeUTF, sent under ACOM_ADDROLE.
		 */
		private void sendLogin() {			//发送登陆信息
			try {
				Config.lockScreen();
				GameManage.net.addReply(new LoadDataReply());
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(baos);
				gdos.writeUTF(data.getName());
				byte[] array = baos.toByteArray();
				baos.close();
				gdos.close();
				GameManage.net.sendData(GameConfig.ACOM_ADDROLE, array);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/** 收到角色登陆的回复 */
		private class LoadDataReply implements NetReply {
			/**
			 * The key is the command id as text, so the reply for ACOM_ADDROLE reaches this
			 * handler.
			 */
			public String getKey() {
				return String.valueOf(GameConfig.ACOM_ADDROLE);
			}

			/**
			 * The screen is unlocked first, and the int read from the reply becomes the role's
			 * key. The canvas width and height are then sent as two shorts with command 70. The
			 * handler removes itself after any outcome, so it handles only one reply.
			 */
			public void readData(ByteArrayInputStream bais) {
				Config.UnlockScreen();
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					data.getRole().key = gdis.readInt();
					gdis.close();
					
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					GameDataOutputStream gdos = new GameDataOutputStream(baos);
					gdos.writeShort(GameCanvas.width);
					gdos.writeShort(GameCanvas.height);
					byte[] array = baos.toByteArray();
					baos.close();
					gdos.close();
					GameManage.net.sendData((byte) 70, array);
				} catch (Exception e) {
					e.printStackTrace();
				}
				GameManage.net.removeReply(getKey());
			}
		}
	}

	//删除按钮
	private class DeleteBtn extends LagerGlassButton {	
		public Image getWordImage() {
			return getImage("delete.png", 36);
		}

		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			if (deleteEvent != null)
				deleteEvent.action();
		}
	}

	//选项绘制
	private class Option extends JObject_2 {				
		private ImageObject title;
		private ImageObject line;
		private CString context;							//角色状态
		private boolean left;

		/**
		 * With left set, paint places the text 24 pixels to the right of the title.
		 */
		public Option(Image imgTitle, Image line) {
			title = new ImageObject(imgTitle);
			this.line = new ImageObject(line);
			left = true;
			// The width covers the title, the line and a 4-pixel gap; the height is fixed at 32.
			initialization(x, y, title.getWidth() + line.getWidth() + 4, 32, anchor);
		}

		/**
		 * left stays false, so paint places the text from the line's right end, less 8 pixels.
		 */
		public Option(Image imgTitle) {
			title = new ImageObject(imgTitle);
			line = new ImageObject(getImage("line2.png", 36));
			initialization(x, y, title.getWidth() + line.getWidth() + 4, 32, anchor);
		}

		public void setContext(String text) {
			context = new CString(Config.FONT_20, text);
			context.setInsideColor(16777215);
		}

		public void paint(Graphics g) {
			// The title is placed at the option's bottom-left and the line at its bottom-right.
			title.position(getLeft(), getBottom() - 2, 36);
			title.paint(g);
			line.position(getRight(), getBottom(), 40);
			line.paint(g);
			if (context != null) {
				if (left)
					context.position(title.getRight() + 24, title.getMiddleY(), 6);
				else
					context.position(line.getRight() - 8, title.getMiddleY(), 10);
				context.paint(g);							//角色状态在此记载写入
			}
		}
	}

	//角色框架和等级
	private class RoleRect extends JObject_2 {
		private ImageObject actBg;
		private ImageObject shadow;
		private ActRole act;
		private ReincarnationEffect effect;

		public RoleRect() {
			// The preview background is a ViewFrame of 89 by 112 built from r.png.
			actBg = new ImageObject(new ViewFrame(ImageReader.getImage("r.png", 5), 89, 112).getImage());
			shadow = new ImageObject(getImage("shadow.png", 5));
			act = new ActRole(0, 0, 0);
			initialization(x, y, actBg.getWidth(), actBg.getHeight(), anchor);
		}

		/**
		 * setData always passes 0 for weapon.
		 */
		public void reset(int cloth, int hair, int weapon) {			//重新设置角色外观
			act = new ActRole(cloth, hair, weapon);
		}

		/**
		 * The effect is built with level minus one, so reincarnation level 1 gives effect 0.
		 */
		public void setReincarnationLevel(int level) {					//转生级别
			effect = new ReincarnationEffect(level - 1);
		}

		/**
		 * The shadow is painted before the character so that it lies underneath. movement() is
		 * called after painting, which advances the animation once per frame. The effect is drawn
		 * beside the frame's lower left.
		 */
		public void paint(Graphics g) {						//框架绘制
			actBg.position(getMiddleX(), getMiddleY(), 3);
			actBg.paint(g);
			act.position(actBg.getMiddleX(), actBg.getMiddleY(), 3);
			shadow.position(act.getMiddleX(), act.getBottom() - 2, 3);
			shadow.paint(g);
			act.paint(g);
			act.movement();
			if (effect != null) {
				effect.position(actBg.getLeft() - 24, getBottom(), 36);
				effect.paint(g);
			}
		}
	}
	
}
