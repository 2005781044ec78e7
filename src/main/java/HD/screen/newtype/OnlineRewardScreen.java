/*
 * Shows the online-reward panel, asking the server for the reward items with sub-command 2 under
 * reply key 245 and listing them as PropBlocks. A claim button is added only when the top-bar
 * button's timeleft has run out. A Later indicator is painted and all input is ignored until
 * Data.finish is set, either by the reply or by a failed send. Claiming closes the panel and sends
 * sub-command 3, whose reply reports the outcome and resets the top-bar button on success. Each
 * reply handler unregisters key 245 as soon as it runs.
 */
package HD.screen.newtype;

import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.propcomponent.PropBlock;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.map.topbutton.TopButtonOnlineReward;

import JObject.ImageObject;
import JObject.JObject_2;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;

import ui.OutMedia;
import other.GameConfig;

/**
 * 在线奖励
 */
public class OnlineRewardScreen extends engineModule.Module {

	private TopButtonOnlineReward btn;
	private boolean include;
	private Plate plate;
	private Later later;
	private Data data;
	
	public OnlineRewardScreen(TopButtonOnlineReward btn) {
		this.btn = btn;
		// Fixed before Plate is built, because the Plate constructor reads it to decide whether to
		// add the claim button.
		this.include = btn.timeleft <= 0;
		// plate must exist before Data, since a failed send inside the Data constructor calls init
		// and therefore plate.init.
		plate = new Plate();
		later = new Later();
		data = new Data();
	}
	
	private void init(Data data) {
		plate.init(data);
	}
	
	@Override
	public void paint(Graphics g) {
		plate.paint(g);
		if (later != null) {
			later.paint(g);
		}
		// logic runs after painting, so the Later indicator is still drawn on the frame where
		// finish first reads true and dropped from the next one.
		logic();
	}
	
	private void logic() {
		if (later != null && data != null && data.finish) {
			later = null;
		}
	}

	private void exit() {
		GameManage.remove(this);
	}
	
	@Override
	public void pointerPressed(int x, int y) {
		// While later is non-null all pointer input is ignored; a press also has to hit the plate.
		if (later == null) {
			if (plate.collideWish(x, y)) {
				plate.pointerPressed(x, y);
			}
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (later == null) {
			plate.pointerReleased(x, y);
		}
	}

	@Override
	public void pointerDragged(int x, int y) {
		if (later == null) {
			plate.pointerDragged(x, y);
		}
	}
	
	/**
	 * 奖励内容列表
	 */
	private class Data {

		/**
		 * finish ends the waiting state; rewards holds Prop or Equipment objects in the order the
		 * server sent them.
		 */
		public boolean finish;
		public long timeleft;
		public Vector rewards;
		
		public Data() {
			rewards = new Vector();
			try {
				GameManage.net.addReply(new OnlineRewardReply());
				GameManage.net.sendData(GameConfig.ACOM_EVERY_REWARD, (byte) 2);
			} catch (Exception e) {
				e.printStackTrace();
				finish = true;
				init(this);
			}
		}
		
		private class OnlineRewardReply implements NetReply {

			@Override
			public String getKey() {
				return String.valueOf(245);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				// Removed first, so this handler serves a single reply.
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					int replyType = gdis.readByte();
					switch (replyType) {
					case 2: {
						// Each item carries type, id, name, amount, icon code, grade and level.
						// Amount and level are masked to 0–255, while id and grade stay signed
						// bytes.
						int length = gdis.readByte();
						for (int i = 0; i < length; i++) {
							Prop p = null;
							byte type = gdis.readByte();
							byte id = gdis.readByte();
							String name = gdis.readUTF();
							int amounts = gdis.readByte() & 0xff;
							int iconcode = gdis.readInt();
							byte grade = gdis.readByte();
							int level = gdis.readByte() & 0xff;
							// equipment carries extra attributes
							if (type == 7) {
								// The extra equipment fields follow immediately and must be read
								// in exactly this order before the next item begins.
								p = new Equipment();
								Equipment e = (Equipment) p;
								e.setEquiplevel(gdis.readByte());
								e.setSlot(gdis.readByte());
								e.setAtk(gdis.readShort());
								e.setMag(gdis.readShort());
								
								e.setDef(gdis.readShort());
								e.setInv(gdis.readShort());
								
								e.setCri(gdis.readShort());
								e.setHit(gdis.readShort());
								e.setAvo(gdis.readShort());
								e.setRat(gdis.readShort());
								
								e.setStr(gdis.readShort());
								e.setCon(gdis.readShort());
								e.setSpi(gdis.readShort());
								e.setWis(gdis.readShort());
								e.setAgi(gdis.readShort());
								e.setLuk(gdis.readShort());
								
								e.setCate(gdis.readByte());
								
								e.setDurable(gdis.readShort());
								e.setMaxDurable(gdis.readShort());
							}
							// Other types get a plain Prop; the common fields are then set on
							// either kind.
							if (p == null) {
								p = new Prop();
							}
							p.setName(name);
							p.setId(id);
							p.setType(type);
							p.setAmounts(amounts);
							p.setIconCode(iconcode);
							
							p.setGrade(grade);
							p.setLevel(level);
							p.create();
							rewards.addElement(p);
						}
					}
						break;
					}
					gdis.close();
					// Set only after every item has been read; the plate is then filled from this
					// Data.
					finish = true;
					init(Data.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private class Plate extends InfoPlate {
		
		private Center center;
		
		public Plate() {
			super(GameCanvas.width >> 1, GameCanvas.height >> 1, 240, Graphics.HCENTER | Graphics.VCENTER);
			center = new Center();
			addFunctionBtn(new CloseBtn());
			// The claim button is added only when the top-bar timer had already reached zero when
			// the screen opened.
			if (OnlineRewardScreen.this.include) {
				addFunctionBtn(new IncludeBtn());
			}
			setTitle(new Title());
			setContext(center);
		}
		
		public void init(Data data) {
			center.init(data.rewards, data.timeleft);
		}
		
		/**
		 * 奖励内容
		 */
		private class Center extends JObject_2 {
			
			private PropBlock[] reward;
			
			public Center() {
				initialization(x, y, 600, 128, anchor);
			}
			
			public void init(Vector rewards, long timeleft) {
				reward = new PropBlock[rewards.size()];
				for (int i = 0; i < reward.length; i++) {
					Prop prop = (Prop) rewards.elementAt(i);
					reward[i] = new PropBlock();
					reward[i].add(prop);
				}
			}
			
			@Override
			public void paint(Graphics g) {
				if (reward != null) {
					for (int i = 0; i < reward.length; i++) {
						// Blocks are centred 100 pixels apart starting 50 in: item 0 at 50, item 1
						// at 150, so six of them span the 600-pixel width.
						reward[i].position(getLeft() + 50 + i * 100, getTop(), Graphics.HCENTER | Graphics.TOP);
						reward[i].paint(g);
					}
				}
			}

			@Override
			public void pointerPressed(int x, int y) {
				// Only the first block hit is marked pressed.
				for (int i = 0; i < reward.length; i++) {
					if (reward[i].collideWish(x, y)) {
						reward[i].push(true);
						break;
					}
				}
			}

			@Override
			public void pointerReleased(int x, int y) {
				// Release clears every block's pressed state and triggers no action.
				for (int i = 0; i < reward.length; i++) {
					reward[i].push(false);
				}
			}

			@Override
			public void pointerDragged(int x, int y) {
				
			}
			
		}
		
		/**
		 * 标题
		 */
		private class Title extends JObject_2 {
			
			private ImageObject icon;
			private CString c;
			
			public Title() {
				initialization(x, y, 240, 40, anchor);
				icon = new ImageObject(getImage("icon_online_reward.png", 6));
				c = new CString(Config.FONT_28, "在线奖励");	
				c.setInsideColor(0xffffff);
			}
			
			@Override
			public void paint(Graphics g) {
				icon.position(getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
				icon.paint(g);
				c.position(icon.getRight() + 8, icon.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
				c.paint(g);
			}
		}
		
		/**
		 * 关闭按钮
		 */
		private class CloseBtn extends GlassButton {

			@Override
			public Image getWordImage() {
				return getImage("word_close.png", 7);
			}

			@Override
			public void action() {
				OutMedia.playVoice((byte) 3, 1);
				OnlineRewardScreen.this.exit();
			}
		}
		
		/**
		 * 领取按钮
		 */
		private class IncludeBtn extends GlassButton {

			@Override
			public Image getWordImage() {
				return getImage("word_include.png", 7);
			}

			@Override
			public void action() {
				// The panel is closed before the claim is sent. The screen stays locked until
				// IncludeOnlineRewardReply runs, or is unlocked here if sending throws.
				OutMedia.playVoice((byte) 4, 1);
				OnlineRewardScreen.this.exit();
				Config.lockScreen();
				try {
					GameManage.net.addReply(new IncludeOnlineRewardReply());
					GameManage.net.sendData(GameConfig.ACOM_EVERY_REWARD, (byte) 3);
				} catch (Exception e) {
					e.printStackTrace();
					Config.UnlockScreen();
				}
			}
			
			/**
			 * 领取奖励返回
			 */
			private class IncludeOnlineRewardReply implements NetReply {

				@Override
				public String getKey() {
					return String.valueOf(245);
				}

				@Override
				public void readData(ByteArrayInputStream bais) {
					// The handler unregisters itself and unlocks the screen before parsing, so the
					// lock is released even if parsing fails.
					GameManage.net.removeReply(getKey());
					Config.UnlockScreen();
					try {
						GameDataInputStream gdis = new GameDataInputStream(bais);
						int replyType = gdis.readByte();
						switch (replyType) {
						case 3: {
							int state = gdis.readByte();
							// A long follows the state and is read only to move past it.
							gdis.readLong();
							switch (state) {
							case 0:
								OutMedia.playVoice((byte) 6, 1);
								// On success the top-bar button is reset; any state outside 0–3
								// shows no message.
								OnlineRewardScreen.this.btn.reset();
								MessageBox.getInstance().sendMessage("领取成功！");
								break;
							case 1:
								MessageBox.getInstance().sendMessage("领取失败！");
								break;
							case 2:
								MessageBox.getInstance().sendMessage("你已经领过了");
								break;
							case 3:
								MessageBox.getInstance().sendMessage("时间还没到");
								break;
							}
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
}
