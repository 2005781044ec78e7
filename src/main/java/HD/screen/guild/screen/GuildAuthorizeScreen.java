/*
 * Shows the guild's position list as a table of names and permission checkmarks, and lets a member
 * whose purview has bit 0x10 set edit it. The constructor and refresh() both create a Later and a
 * Data. Data registers a reply and requests the list; when the reply arrives it fills the Plate's
 * AuthorizeList and sets finish, after which logic() drops later and pointer input reaches the
 * plate. The editor, confirm and add buttons flip the shared editor flag, which every row reads to
 * choose between read-only checkmarks and toggleable choice blocks. Adding, deleting and saving
 * each send a request and handle the answer in a reply object registered under the same key, then
 * change the list locally or reload it.
 */
package HD.screen.guild.screen;

import AndroidInput.AndroidInput_2;
import AndroidInput.InputAction;

import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.SmallGlassButton;
import HD.screen.guild.AuthorizeData;
import HD.screen.guild.GuildData;
import HD.screen.guild.GuildMember;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.ChoiceBlock;
import HD.ui.object.viewframe.LinearFrame;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject_2;

import android.widget.EditText;

import engineModule.GameCanvas;
import engineModule.Module;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;
import main.Shield;

import map.MapManage;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;
import other.GameConfig;

public class GuildAuthorizeScreen extends Module {
	private Plate plate = new Plate();
	private EditorBtn editorBtn = new EditorBtn();
	private ConfirmBtn confirmBtn = new ConfirmBtn();
	private AddBtn addBtn = new AddBtn();
	/**
	 * While non-null, later is painted over the plate and all pointer input is ignored; logic()
	 * clears it once data.finish is set.
	 */
	private Later later;
	private Data data;
	/**
	 * Shared by every AuthorizeComponent: true shows choice blocks and delete buttons, false shows
	 * only checkmarks.
	 */
	private boolean editor;

	public GuildAuthorizeScreen(GuildData guildData) {
		plate.addFunctionBtn(new CloseBtn());
		GuildMember member = guildData.getMemberInfo(MapManage.role.getName());// 判断当前玩家对象
		if (member != null) {
			// The edit button is offered only when the current player is found among the guild's
			// members and bit 0x10 of their purview is set; otherwise the screen stays read-only,
			// with just the close button.
			if ((member.getPurview() & 0x10) != 0) {
				plate.addFunctionBtn(editorBtn);
			}
		}
		later = new Later();
		data = new Data();
	}

	public void paint(Graphics g) {
		plate.paint(g);
		if (later != null) {
			later.paint(g);
		}
		// logic() runs after painting, so later is still drawn on the frame in which the data
		// finishes loading and is dropped from the next frame on.
		logic();
	}

	private void logic() {
		if (later != null && data != null && data.finish) {
			later = null;
		}
	}

	public void pointerPressed(int x, int y) {
		// A press outside the plate is not forwarded, but release and drag are always forwarded so
		// a gesture that began inside can finish.
		if (later == null && plate.collideWish(x, y)) {
			plate.pointerPressed(x, y);
		}
	}

	public void pointerReleased(int x, int y) {
		if (later == null) {
			plate.pointerReleased(x, y);
		}
	}

	public void pointerDragged(int x, int y) {
		if (later == null) {
			plate.pointerDragged(x, y);
		}
	}

	private void exit() {
		GameManage.remove(this);
	}

	/**
	 * Replacing both objects blocks input again and reloads the whole list from the server; the
	 * old rows stay visible until plate.init replaces them.
	 */
	private void refresh() {
		later = new Later();
		data = new Data();
	}

	/**
	 * Holds one load of the position list; finish becomes true only after the reply has been
	 * parsed and handed to the plate.
	 */
	private class Data {
		public boolean finish;
		public Vector data = new Vector();

		public Data() {
			try {
				// The reply is registered before the request is sent, so an answer cannot arrive
				// while no handler is listening.
				GameManage.net.addReply(new PositionListReply());
				GameManage.net.sendData(GameConfig.ACOM_GUILD_FUNCTION, (byte) 6);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void add(AuthorizeData newData) {
			boolean added = false;
			for (int i = 0; i < data.size(); i++) {
				AuthorizeData ad = (AuthorizeData) data.elementAt(i);
				if (newData.level <= ad.level) {
					data.insertElementAt(newData, i);
					added = true;
					break;
				}
			}
			if (!added) {
				data.addElement(newData);
			}
		}

		// 按等级进行二分插入排序
		private Vector sort(Vector source) {
			Vector sorted = new Vector();
			if (!source.isEmpty()) {
				sorted.addElement(source.firstElement());
			}

			for (int i = 1; i < source.size(); i++) {
				AuthorizeData item = (AuthorizeData) source.elementAt(i);
				// Example with sorted levels [1,3,5] and an item at level 3: index 1 is not
				// greater, so start becomes 2; index 2 (level 5) is greater, so end becomes 1 and
				// min is true; the item goes in at 2, giving [1,3,3,5]. Equal levels therefore
				// land after the existing ones.
				int start = 0, end = sorted.size() - 1, index = 0;
				boolean min = false;
				while (start <= end) {
					index = (start + end) >> 1;
					AuthorizeData other = (AuthorizeData) sorted.elementAt(index);
					if (item.level < other.level) {
						end = index - 1;
						min = true;
					} else {
						start = index + 1;
						min = false;
					}
				}

				// When the last comparison was greater, index is the first larger element, so the
				// item goes before it; otherwise index is the last element not larger, so the item
				// goes after it.
				if (min) {
					sorted.insertElementAt(source.elementAt(i), index);
				} else {
					sorted.insertElementAt(source.elementAt(i), index + 1);
				}
			}

			return sorted;
		}

		/**
		 * Each reply class here returns the same key and removes it first in readData, so only one
		 * request from this screen can be awaiting an answer at a time.
		 */
		private class PositionListReply implements NetReply {
			public String getKey() {
				return String.valueOf(181);
			}

			public void readData(ByteArrayInputStream bais) {
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					// The answer starts with the operation byte, matching the one that was sent,
					// then a status byte, where 0 means success.
					int type = gdis.readByte();
					int state = gdis.readByte();
					switch (type) {
					case 6:
						switch (state) {
						case 0:
							// Each record is a UTF name followed by a level and a function bit
							// mask; the record count is read as an int.
							int length = gdis.readInt();
							for (int i = 0; i < length; i++) {
								AuthorizeData ad = new AuthorizeData();
								ad.name = gdis.readUTF();
								ad.level = gdis.readInt();
								ad.function = gdis.readInt();
								data.addElement(ad);
							}
							data = sort(data);
							break;
						case 1:
							MessageBox.getInstance().sendMessage("你还没有公会");
							break;
						case 2:
							MessageBox.getInstance().sendMessage("你的权限不足");
							break;
						}
						break;
					}
					gdis.close();

					// This runs for every status, so on a refusal the plate is filled with
					// whatever data holds, normally nothing, and finish is still set so input
					// unblocks. An exception skips both lines and leaves later in place.
					plate.init(data);
					finish = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private class Plate extends InfoPlate {
		private AuthorizeList list = new AuthorizeList();

		public Plate() {
			// Centered on the canvas, 480 wide; the list becomes its content and Title its header.
			super(GameCanvas.width >> 1, GameCanvas.height >> 1, 480, Graphics.HCENTER | Graphics.VCENTER);
			setContext(list);
			setTitle(new Title());
		}

		public void init(Vector data) {
			list.init(data);
		}
	}

	private class Title extends JObject_2 {
		private CString word = new CString(Config.FONT_28, " ● 公会权限");

		public Title() {
			word.setInsideColor(0xFFFFFF);
			initialization(x, y, 240, 32, anchor);
		}

		public void paint(Graphics g) {
			word.position(getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
			word.paint(g);
		}
	}

	private class AuthorizeList extends JObject_2 {
		private final String[] SOURCE = { "word_title_name.png", "word_title_invite.png", "word_title_kick.png",
				"word_title_announcement.png", "word_title_introduction.png", "word_title_authorize.png",
				"word_title_appoint.png", "word_title_guard.png", "word_title_depot.png" };
		/**
		 * X offsets from the header's left edge for each column; entry 0 is the name column and
		 * entries 1 to 8 line up with function bits 0 to 7 in every row.
		 */
		private final int[] SIDE = { 68, 164, 212, 260, 308, 356, 404, 452, 500 };
		private LinearFrame titleBg;
		private ImageObject line;
		private ImageObject[] titleWord;
		private JList list;
		private JSlipC slip;

		public AuthorizeList() {
			initialization(x, y, 600, 368, anchor);
			titleBg = new LinearFrame(getImage("rect9.png", 5), getWidth());
			line = new ImageObject(getImage("line9.png", 5));
			titleWord = new ImageObject[SOURCE.length];
			for (int i = 0; i < titleWord.length; i++) {
				titleWord[i] = new ImageObject(getImage(SOURCE[i], 7));
			}

			list = new JList(getWidth(), getHeight() - 40);
			list.setDelay(4);
			// The scroll indicator's length is set to six sevenths of the visible list height.
			slip = new JSlipC(list.getHeight() * 6 / 7);
		}

		public void add(AuthorizeData ad) {
			// 判断是否存在相同职位名称
			for (int i = 0; i < list.size(); i++) {
				AuthorizeComponent ac = (AuthorizeComponent) list.elementAt(i);
				if (ac.getData() != null) {
					if (ac.getData().name.equals(ad.name)) {
						MessageBox.getInstance().sendMessage("已存在相同名称的职位");
						return;
					}
				}
			}

			// Inserts before the first row whose level is greater or equal, so the rows stay in
			// ascending level order like Data.sort; a new name is placed ahead of existing rows at
			// its level, while sort puts equal levels after.
			int index = -1;
			for (int i = 0; i < list.size(); i++) {
				AuthorizeComponent ac = (AuthorizeComponent) list.elementAt(i);
				if (ac.getData() != null) {
					if (ad.level <= ac.getData().level) {
						list.insterOption(new AuthorizeComponent(ad, SIDE, list.getWidth()), i);
						index = i;
						break;
					}
				}
			}

			if (index == -1)
				list.addOption(new AuthorizeComponent(ad, SIDE, list.getWidth()));
		}

		public void remove(AuthorizeComponent ac) {
			list.removeOption(ac);
		}

		/**
		 * Rebuilds all rows from the vector in its given order; the caller passes a vector already
		 * sorted by level.
		 */
		public void init(Vector v) {
			list.removeAllElements();
			for (int i = 0; i < v.size(); i++) {
				AuthorizeData ad = (AuthorizeData) v.elementAt(i);
				list.addOption(new AuthorizeComponent(ad, SIDE, list.getWidth()));
			}
		}

		public void paint(Graphics g) {
			titleBg.position(getMiddleX(), getTop(), Graphics.HCENTER | Graphics.TOP);
			titleBg.paint(g);
			line.position(titleBg.getMiddleX(), titleBg.getBottom(), Graphics.BOTTOM | Graphics.HCENTER);
			line.paint(g);
			for (int i = 0; i < titleWord.length; i++) {
				titleWord[i].position(titleBg.getLeft() + SIDE[i], titleBg.getMiddleY(),
						Graphics.HCENTER | Graphics.VCENTER);
				titleWord[i].paint(g);
			}

			list.position(getMiddleX(), titleBg.getBottom() + 8, Graphics.HCENTER | Graphics.TOP);
			list.paint(g);
			// The indicator is updated only when rows exist, since its position is computed from
			// the first row's top.
			if (!list.isEmpty()) {
				slip.position(list.getRight() + 8, list.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
				slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list.getHeight(),
						list.getMoveHeight());
				slip.paint(g);
			}
		}

		public void pointerPressed(int x, int y) {
			if (list.collideWish(x, y)) {
				list.pointerPressed(x, y);
			}
		}

		public void pointerReleased(int x, int y) {
			list.pointerReleased(x, y);
		}

		public void pointerDragged(int x, int y) {
			list.pointerDragged(x, y);
			if (list.isDragged()) {
				slip.startTime();
			}
		}
	}

	private class AuthorizeComponent extends JObject_2 {
		private AuthorizeData data;

		private CString name;
		private ImageObject[] hook;
		private int[] side;
		private ChoiceBlock[] cb;
		private DeleteBtn deleteBtn;

		public AuthorizeComponent(AuthorizeData data, int[] side, int w) {
			initialization(x, y, w, 32, anchor);
			this.side = side;
			// One choice block and one checkmark slot for each column after the name, so a side
			// array of 9 gives 8 permission bits.
			cb = new ChoiceBlock[side.length - 1];
			for (int i = 0; i < cb.length; i++) {
				cb[i] = new ChoiceBlock(40, 40);
			}

			deleteBtn = new DeleteBtn();
			init(data);
		}

		public AuthorizeData getData() {
			return data;
		}

		private void init(AuthorizeData data) {
			this.data = data;

			name = new CString(Config.FONT_20, data.name);
			name.setInsideColor(0xFFFFFF);

			hook = new ImageObject[side.length - 1];
			for (int i = 0; i < hook.length; i++) {
				// Bit i of function controls column i+1. Checkmark images are built only here, so
				// toggles made later change cb and data.function and appear as checkmarks only
				// once the rows are rebuilt from a reload.
				if ((data.function & (0x01 << i)) != 0) {
					hook[i] = new ImageObject(getImage("icon_right.png", 6));
					cb[i].select(true);
				} else {
					cb[i].select(false);
				}
			}
		}

		public void paint(Graphics g) {
			if (name != null) {
				name.position(getLeft() + side[0], getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				name.paint(g);
			}

			if (editor) {
				// Level 0 rows keep read-only checkmarks even in edit mode; pointerPressed also
				// refuses to push their blocks.
				if (data.level == 0) {
					for (int i = 0; i < hook.length; i++) {
						if (hook[i] != null) {
							hook[i].position(getLeft() + side[i + 1], getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
							hook[i].paint(g);
						} else {
							g.setFont(Config.FONT_20);
							g.setColor(0xFFFFFF);
							g.drawString("--", getLeft() + side[i + 1], getMiddleY() - (Config.FONT_20.getHeight() >> 1),
									Graphics.HCENTER | Graphics.TOP);
							g.setFont(GameCanvas.font);
						}
					}
				} else {
					for (int i = 0; i < cb.length; i++) {
						cb[i].position(getLeft() + side[i + 1], getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
						cb[i].paint(g);
					}
				}

				// Level 99 and level 0 rows have no delete button, and pointerPressed checks the
				// same two values before pushing it.
				if (data.level != 99 && data.level != 0) {
					deleteBtn.position(getRight(), getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
					deleteBtn.paint(g);
				}
			} else {
				for (int i = 0; i < hook.length; i++) {
					if (hook[i] != null) {
						hook[i].position(getLeft() + side[i + 1], getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
						hook[i].paint(g);
					} else {
						g.setFont(Config.FONT_20);
						g.setColor(0xFFFFFF);
						g.drawString("--", getLeft() + side[i + 1], getMiddleY() - (Config.FONT_20.getHeight() >> 1),
								Graphics.HCENTER | Graphics.TOP);
						g.setFont(GameCanvas.font);
					}
				}
			}
		}

		public void pointerPressed(int x, int y) {
			if (editor) {
				// A press on the delete area never reaches the choice blocks, and at most one
				// block is pushed per press because the loop stops at the first hit.
				if (!deleteBtn.collideWish(x, y)) {
					for (int i = 0; i < cb.length; i++) {
						if (cb[i].collideWish(x, y)) {
							if (data.level != 0) {
								cb[i].push(true);
							}
							break;
						}
					}
				} else {
					if (data.level != 99 && data.level != 0) {
						deleteBtn.push(true);
					}
				}
			}
		}

		/**
		 * A change needs both a push and a release over the same control; every block is un-pushed
		 * afterwards, so a drag off a block cancels it.
		 */
		public void pointerReleased(int x, int y) {
			if (editor) {
				if (deleteBtn.ispush() && deleteBtn.collideWish(x, y)) {
					deleteBtn.action();
				} else {
					for (int i = 0; i < cb.length; i++) {
						if (cb[i].ispush() && cb[i].collideWish(x, y)) {
							cb[i].select(!cb[i].hasSelected());
							// XOR flips just that bit: with function 5 (binary 101) and i = 1, the
							// result is 7 (binary 111).
							data.function ^= (0x01 << (i | 0));
						}
						cb[i].push(false);
					}
				}
				deleteBtn.push(false);
			}
		}

		private class DeleteBtn extends SmallGlassButton {
			public Image getWordImage() {
				return getImage("word_little_delete.png", 7);
			}

			public void action() {
				OutMedia.playVoice((byte) 4, 1);
				GameManage.loadModule(new DeleteRequest());
			}
		}

		private class DeleteRequest extends RequestScreen {
			public DeleteRequest() {
				super(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
			}

			protected String getContext() {
				StringBuffer sb = new StringBuffer();
				sb.append("删除职位");
				sb.append("¤D2B48C");
				sb.append("【" + AuthorizeComponent.this.data.name + "】");
				sb.append("¤ffffff");
				sb.append("，确定吗？");
				return sb.toString();
			}

			/**
			 * The dialog is removed before the request goes out, so the locked screen is not
			 * covered by it while waiting.
			 */
			protected void confirm() {
				GameManage.remove(this);
				send();
			}

			protected void cancel() {
				GameManage.remove(this);
			}

			/**
			 * The screen stays locked until DeleteAuthorizeReply arrives, and that reply unlocks
			 * it before parsing, so a malformed answer still leaves the screen usable.
			 */
			private void send() {
				Config.lockScreen();
				try {
					GameManage.net.addReply(new DeleteAuthorizeReply());
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					GameDataOutputStream gdos = new GameDataOutputStream(baos);
					// Request layout: operation 8, then 1, then the position name; the server
					// identifies the position by name only.
					gdos.writeByte(8);
					gdos.writeByte(1);
					gdos.writeUTF(AuthorizeComponent.this.getData().name);
					byte[] array = baos.toByteArray();
					baos.close();
					gdos.close();
					GameManage.net.sendData(GameConfig.ACOM_GUILD_FUNCTION, array);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			private class DeleteAuthorizeReply implements NetReply {
				public String getKey() {
					return String.valueOf(181);
				}

				public void readData(ByteArrayInputStream bais) {
					GameManage.net.removeReply(getKey());
					Config.UnlockScreen();
					try {
						GameDataInputStream gdis = new GameDataInputStream(bais);
						int type = gdis.readByte();
						int state = gdis.readByte();
						switch (type) {
						case 8:
							switch (state) {
							case 0:
								// On success only the local row is removed; the list is not
								// reloaded from the server.
								plate.list.remove(AuthorizeComponent.this);
								break;
							case 1:
								MessageBox.getInstance().sendMessage("你还没有公会");
								break;
							case 2:
								MessageBox.getInstance().sendMessage("你的权限不足");
								break;
							case 3:
								MessageBox.getInstance().sendMessage("不能删除该职位");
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
		}
	}

	private class AddBtn extends GlassButton {
		public Image getWordImage() {
			return getImage("word_add.png", 7);
		}

		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			// At most 20 rows; once the limit is reached no input dialog opens.
			if (plate.list.list.size() < 20) {
				new AndroidInput_2("输入职位名称", 5, new InputAction() {

					public void action(EditText et) {
						String s = et.getText().toString().trim();
						if (Shield.hasWord(s)) {
							MessageBox.getInstance().sendMessage("输入内容不可包含非法词汇");
						} else {
							// Only the name is filled in, so level and function keep
							// AuthorizeData's defaults, and those are what get sent and later
							// shown in the new row.
							AuthorizeData ad = new AuthorizeData();
							ad.name = s;
							send(ad);
						}
					}
				});
			} else {
				MessageBox.getInstance().sendMessage("职位数量已达上限");
			}
		}

		/**
		 * Request layout: operation 7, then 1, name, level and function; the screen stays locked
		 * until the reply arrives.
		 */
		private void send(AuthorizeData ad) {
			Config.lockScreen();
			try {
				GameManage.net.addReply(new AddAuthorizeReply(ad));
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(baos);
				gdos.writeByte(7);
				gdos.writeByte(1);
				gdos.writeUTF(ad.name);
				gdos.writeInt(ad.level);
				gdos.writeInt(ad.function);
				byte[] array = baos.toByteArray();
				baos.close();
				gdos.close();
				GameManage.net.sendData(GameConfig.ACOM_GUILD_FUNCTION, array);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private class AddAuthorizeReply implements NetReply {
			private AuthorizeData ad;

			public AddAuthorizeReply(AuthorizeData ad) {
				this.ad = ad;
			}

			public String getKey() {
				return String.valueOf(181);
			}

			public void readData(ByteArrayInputStream bais) {
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					int type = gdis.readByte();
					int state = gdis.readByte();
					switch (type) {
					case 7:
						switch (state) {
						case 0:
							// On success the entry is inserted locally by level, and
							// AuthorizeList.add drops it with a message if a row of that name
							// already exists.
							plate.list.add(ad);
							break;
						case 1:
							MessageBox.getInstance().sendMessage("你还没有公会");
							break;
						case 2:
							MessageBox.getInstance().sendMessage("你的权限不足");
							break;
						case 3:
							MessageBox.getInstance().sendMessage("职位等级超出范围");
							break;
						case 4:
							MessageBox.getInstance().sendMessage("无法添加该职位");
							break;
						case 5:
							MessageBox.getInstance().sendMessage("该职位等级无法变动");
							break;
						}
						break;
					}
					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Unlocking after the try block means the screen is released even when parsing
				// throws.
				Config.UnlockScreen();
			}
		}
	}

	private class ConfirmBtn extends GlassButton {
		public Image getWordImage() {
			return getImage("word_confirm.png", 7);
		}

		/**
		 * Leaves edit mode and swaps the confirm and add buttons back for the edit button before
		 * sending, so no further edits can be made while the save is pending.
		 */
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			editor = false;
			plate.removeFunctionBtn(confirmBtn);
			plate.removeFunctionBtn(addBtn);
			plate.addFunctionBtn(editorBtn);

			// Every row except level 0 is sent, changed or not, carrying its current function bits
			// as toggled in edit mode.
			Vector authorizeData = new Vector();
			Vector rows = plate.list.list.getOptions();
			for (int i = 0; i < rows.size(); i++) {
				AuthorizeComponent ac = (AuthorizeComponent) rows.elementAt(i);
				if (ac.getData() != null) {
					if (ac.getData().level != 0) {
						authorizeData.addElement(ac.getData());
					}
				}
			}
			send(authorizeData);
		}

		private void send(Vector function) {
			Config.lockScreen();
			try {
				GameManage.net.addReply(new EditorAuthorizeReply());
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(baos);
				gdos.writeByte(10);
				// The count is written as a single byte, so the server reads it as one byte rather
				// than as the int used in the list reply.
				gdos.writeByte(function.size());
				for (int i = 0; i < function.size(); i++) {
					AuthorizeData ad = (AuthorizeData) function.elementAt(i);
					gdos.writeUTF(ad.name);
					gdos.writeInt(ad.level);
					gdos.writeInt(ad.function);
				}
				byte[] array = baos.toByteArray();
				baos.close();
				gdos.close();
				GameManage.net.sendData(GameConfig.ACOM_GUILD_FUNCTION, array);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private class EditorAuthorizeReply implements NetReply {
			public String getKey() {
				return String.valueOf(181);
			}

			/**
			 * The screen is unlocked before parsing; only success reloads the list, and on a
			 * refusal the edited bits stay as they are in the local rows.
			 */
			public void readData(ByteArrayInputStream bais) {
				GameManage.net.removeReply(getKey());
				Config.UnlockScreen();
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					int type = gdis.readByte();
					int state = gdis.readByte();
					switch (type) {
					case 10:
						switch (state) {
						case 0:
							MessageBox.getInstance().sendMessage("职位编辑成功！");
							// Reloading discards the local rows and rebuilds them from the
							// server's answer, which also brings the checkmarks up to date with
							// the saved bits.
							refresh();
							break;
						case 1:
							MessageBox.getInstance().sendMessage("你还没有公会");
							break;
						case 2:
							MessageBox.getInstance().sendMessage("你的权限不足");
							break;
						case 3:
							MessageBox.getInstance().sendMessage("职位等级超出范围");
							break;
						case 4:
							MessageBox.getInstance().sendMessage("职位不存在");
							break;
						case 5:
							MessageBox.getInstance().sendMessage("职位无法编辑");
							break;
						case 6:
							MessageBox.getInstance().sendMessage("职位等级无法变动");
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
	}

	private class EditorBtn extends GlassButton {
		public Image getWordImage() {
			return getImage("word_editor.png", 7);
		}

		/**
		 * Edit mode itself sends nothing; changes are only sent when confirm is pressed.
		 */
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			editor = true;
			plate.removeFunctionBtn(editorBtn);
			plate.addFunctionBtn(confirmBtn);
			plate.addFunctionBtn(addBtn);
		}
	}

	private class CloseBtn extends GlassButton {

		public Image getWordImage() {
			return getImage("word_return.png", 7);
		}

		/**
		 * This screen removes itself first, then the guild screen is loaded.
		 */
		public void action() {
			OutMedia.playVoice((byte) 3, 1);
			exit();
			GameManage.loadModule(new GuildScreen());
		}
	}
}
