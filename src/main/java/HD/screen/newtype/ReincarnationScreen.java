/*
 * Shows the reincarnation panel and runs both of its server exchanges. On creation it asks the
 * server for the player's current stats, the stats after reincarnation and the costs. A waiting
 * overlay stays up and touch is ignored until that reply fills Data, and then run() hands Data to
 * the plate's Context once. The player can pick an element crystal from the bag and can confirm a
 * gem boost to the element success chance; the shared isUP flag and the figures in ElementArea
 * feed the confirmation dialog. Confirming sends the crystal code and the boost flag. The result
 * reply then either shows a failure message or sends the player back to the start module.
 */
package HD.screen.newtype;

import A.begin.Begin;

import HD.connect.PropShellConnect;
import HD.data.instance.Player;
import HD.data.prop.Prop;
import HD.effect.ReincarnationEffect;
import HD.effect.ScienceLightEffect;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.order.ORDER_PACK;
import HD.screen.RequestScreen;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.LagerGlassButton;
import HD.screen.component.PropComponentList;
import HD.screen.connect.MiniPackEventConnect;
import HD.screen.figure.StatusComponent;
import HD.screen.figure.Strip;
import HD.service.ASSETS;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.ItemListModule;
import HD.ui.RoleRect;
import HD.ui.askframe.SingleRequestFrame;
import HD.ui.fitting.GemPrice;
import HD.ui.object.button.JButton;
import HD.ui.object.button.menubtn.BlackButton;
import HD.ui.object.number.NumberC;
import HD.ui.object.viewframe.ViewFrame;
import HD.ui.pack.CompItem;
import HD.ui.pack.ItemBlock;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject_2;

import engineModule.GameCanvas;
import engineModule.Module;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import other.GameConfig;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

/**
 * Module that owns Data, Plate and the overlay; the inner classes read its data and isUP fields
 * and call its exit and reincarnation methods directly.
 */
public class ReincarnationScreen extends Module {
	
	private Plate plate;
	/**
	 * Overlay painted over the plate while the info query is pending; null means loaded, and every
	 * pointer handler checks it before passing input on.
	 */
	private Later later;
	private Data data;
	/**
	 * Set to true only by the gem dialog, which can open only after a crystal is chosen.
	 * ElementArea reads it for price and chance, and it is sent as the last byte of the request.
	 */
	private boolean isUP;			// 是否提升元素成功率

	public ReincarnationScreen() {
		plate = new Plate();
		later = new Later();
		ASSETS.REFRESH();
		// Created last because the Data constructor registers its reply handler and sends the info
		// query at once.
		data = new Data();
	}

	@Override
	public void paint(Graphics g) {
		plate.paint(g);
		
		if (later != null) {
			later.paint(g);
		}
	}

	@Override
	public void run() {
		// Checked on every tick until the reply sets finish. Setting later to null makes this
		// branch fire only once, so Context.init is not repeated. After a non-zero state or a read
		// error, Data still holds its default zeros when passed on.
		if (later != null && data != null && data.finish) {
			later = null;
			plate.context.init(data);
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		// Input is dropped while the overlay is up, so no button can act before Data is filled.
		if (later == null) {
			plate.pointerPressed(x, y);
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
	
	/** 关闭转世界面 */
	private void exit() {
		GameManage.remove(this);
	}
	
	/** 转世 */
	private void reincarnation() {
		// The screen stays locked until the result handler unlocks it. The handler is registered
		// before the packet is sent.
		Config.lockScreen();
		// Inside this outer method the name resolves to the outer result handler, not the info
		// handler nested in Data.
		GameManage.net.addReply(new ReincarnationReply());
		
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GameDataOutputStream gdos = new GameDataOutputStream(baos);
			// Packet layout: byte 1 (the info query in Data sends byte 0), then the int code of
			// the chosen crystal or 0 when none, then byte 1 if the gem boost is confirmed, else
			// 0.
			gdos.writeByte(1);

			Prop prop = plate.context.elementArea.getProp();
			if (prop != null) {
				gdos.writeInt(prop.getCode());
			} else {
				gdos.writeInt(0);
			}

			gdos.writeByte(!isUP ? 0 : 1);

			byte[] array = baos.toByteArray();
			baos.close();
			gdos.close();

			GameManage.net.sendData(GameConfig.ACOM_REINCARNATION, array);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 转世信息数据  */
	private class Data {
		/**
		 * Set after any reply, parse errors and a non-zero state included. A non-zero state sets it
		 * before returning, so the waiting overlay is removed and the screen can be closed.
		 */
		public boolean finish;
		public Player current = new Player();		// 当前玩家属性
		public Player next = new Player();			// 转世后玩家属性
		public int price;							// 转世消耗的金币
		public int prestige;						// 转世消耗的声望
		public int stagePrice;						// 每点成功率所需的宝石
		public int stageSuccess;					// 每个元素水晶提升的成功率
		public int maxSuccess;						// 元素水晶可提升的最大成功率
		
		/**
		 * Here the name resolves to Data's own ReincarnationReply, which shadows the outer result
		 * handler of the same name.
		 */
		public Data() {
			try {
				GameManage.net.addReply(new ReincarnationReply());
				GameManage.net.sendData(GameConfig.ACOM_REINCARNATION, (byte) 0);
			}catch (IOException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Number of crystals that count toward the rate: maxSuccess divided by stageSuccess,
		 * rounded up. With maxSuccess 50 and stageSuccess 15, 50 % 15 is 5, so the result is 3 + 1
		 * = 4. stageSuccess must be non-zero here.
		 */
		public int stoneLimit() {
			return (maxSuccess % stageSuccess) == 0 ? maxSuccess / stageSuccess : maxSuccess / stageSuccess + 1;
		}

		/** 返回转世信息 */
		private class ReincarnationReply implements NetReply {
			@Override
			public String getKey() {
				return String.valueOf(GameConfig.ACOM_REINCARNATION);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				// Taken off first so this one-shot handler is gone before the reincarnation
				// result, which uses the same key, can arrive.
				GameManage.net.removeReply(getKey());
				
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					byte state = gdis.readByte();

					if (state != 0) {
						finish = true;
						return;
					}

					// A count byte is followed by that many ints. A negative count throws
					// NegativeArraySizeException, which the catch absorbs, and finish is still
					// set.
					int[] actionData = new int[gdis.readByte()];
					for (int i = 0; i < actionData.length; i++) {
						actionData[i] = gdis.readInt();
					}

					// Reads must follow the server layout exactly: level and reincarnation as
					// bytes, max HP and MP as ints, six attributes as shorts, and four element
					// values as ints.
					current.setActionData(actionData);
					current.setLevel(gdis.readByte());
					current.setReincarnation(gdis.readByte());
					current.setMaxhp(gdis.readInt());
					current.setMaxmp(gdis.readInt());
					current.setStr(gdis.readShort());
					current.setCon(gdis.readShort());
					current.setSpi(gdis.readShort());
					current.setWis(gdis.readShort());
					current.setAgi(gdis.readShort());
					current.setLuk(gdis.readShort());
					current.setSoil(gdis.readInt());
					current.setWater(gdis.readInt());
					current.setFire(gdis.readInt());
					current.setWind(gdis.readInt());
					
					// The post-reincarnation block repeats that layout without the action data.
					next.setLevel(gdis.readByte());
					next.setReincarnation(gdis.readByte());
					next.setMaxhp(gdis.readInt());
					next.setMaxmp(gdis.readInt());
					next.setStr(gdis.readShort());
					next.setCon(gdis.readShort());
					next.setSpi(gdis.readShort());
					next.setWis(gdis.readShort());
					next.setAgi(gdis.readShort());
					next.setLuk(gdis.readShort());
					next.setSoil(gdis.readInt());
					next.setWater(gdis.readInt());
					next.setFire(gdis.readInt());
					next.setWind(gdis.readInt());
					
					price = gdis.readInt();
					prestige = gdis.readInt();
					// These three are read as signed bytes, so a value above 127 would arrive
					// negative.
					stagePrice = gdis.readByte();
					stageSuccess = gdis.readByte();
					maxSuccess = gdis.readByte();	

					gdis.close();
				}catch (Exception e) {
					e.printStackTrace();
				}

				finish = true;
			}
		}

	}
	
	/** 绘制信息页面  */
	private class Plate extends InfoPlate {
		
		public Context context;

		public Plate() {
			// Plate of 880 by 520, centred on the screen with anchor 3.
			super(GameCanvas.width >> 1, GameCanvas.height >> 1, 880, 520, 3);
			context = new Context();
			addFunctionBtn(new CloseBtn());
			addFunctionBtn(new DetailedBtn());

			CString title = new CString(Config.FONT_BLOD_ITALIC_28, " ● 转世重生");
			title.setInsideColor(16777215);
			setTitle(title);
			setContext(context);
		}
		
		/** 退出按钮 */
		private class CloseBtn extends GlassButton {
			@Override
			public Image getWordImage() {
				return getImage("word_close.png", 7);
			}
			
			@Override
			public void action() {
				OutMedia.playVoice((byte) 3, 1);
				
				ReincarnationScreen.this.exit();
			}
		}
		
		 /** 介绍按钮 */
		 private class DetailedBtn extends GlassButton {
			 @Override
			 public Image getWordImage() {
				 return getImage("word_detailed.png", 7);
			 }
			
			 @Override
			 public void action() {
				 OutMedia.playVoice((byte) 3, 1);
				 
				 // Loads the help screen with this module as its return target, then removes this
				 // one. The same instance, with its Data and isUP, is loaded again when the help
				 // screen closes.
				 GameManage.loadModule(new DetailedScreen(ReincarnationScreen.this));
				 GameManage.remove(ReincarnationScreen.this);
			 }
			
			 private class DetailedScreen extends Module {
				
				 private DetailedPlate plate;
				 /**
				  * Module to reload on close.
				  */
				 private Module last;
					
				 public DetailedScreen(Module last) {
					this.last = last;
					plate = new DetailedPlate();
				}
			
					@Override
					public void paint(Graphics g) {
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
					
					/** 转生说明面板  */
					private class DetailedPlate extends InfoPlate {
						
						private JList context;

						public DetailedPlate() {
							super(GameCanvas.width >> 1, GameCanvas.height >> 1, 640, 360, 3);

							CString title = new CString(Config.FONT_BLOD_ITALIC_28, " ● 转生说明简介");
							title.setInsideColor(16777215);
							setTitle(title);

							// List 80 pixels narrower and 104 shorter than the plate, holding one
							// text block laid out to the list width.
							context = new JList(getWidth() - 80, getHeight() - 104);
							CString str = new CString(Config.FONT_18, getText(), context.getWidth(), 2);
							str.setInsideColor(16777215);
							context.addOption(str);

							setContext(context);
							addFunctionBtn(new CloseBtn());
						}
						
						/** 获取说明文字  */
						private String getText() {
							// Each coloured run starts with ¤ and six hex digits, and '$'
							// separates blocks, which is the same markup used by every message
							// string in this file.
							StringBuffer sb = new StringBuffer();
							sb.append("¤0000ff" + " · 转生说明");
							sb.append('$');

							sb.append("¤ffffff" + "人物达到99级之后就可进行转生。");
							sb.append('$');
							
							sb.append("¤ffffff" + "转生之后会将人物身上的所有装备卸下，请预留足够的背包空间。");
							sb.append('$');
							
							sb.append("转生需要收取一定的" + "¤ffff00" + "金币和声望");
							sb.append("¤ffffff" + "，如果想要提升元素属性还必须放入相应的" + "¤ffff00" + "元素水晶");
							sb.append("¤ffffff" + "。每次转生只可提升一次元素属性，提升成功后，相应的元素属性会");
							sb.append("¤ffff00" + "增加10点");
							sb.append("¤ffffff" + "。");
							sb.append('$');

							sb.append("每次转生成功之后都会" + "¤ffff00" + "奖励额外的20点属性点");
							sb.append("¤ffffff" + "。");
							sb.append('$');
							
							sb.append("转生完成之后将" + "¤ffff00" + "只保留当前职业，其他职业全部重置");
							sb.append("¤ffffff" + "。");
							sb.append('$');
							
							sb.append(" $" + "¤7FFF00" + "注意：转生时，六属性个位数之和越小越趋近于完美转生。");
							sb.append('$');
							
							
							sb.append(" $" + "¤0000ff" + " · 提升元素说明");
							sb.append(" $" + "¤ffffff" + "提升元素属性需要放入相应的元素水晶：");
							sb.append('$');
							
							sb.append("¤873324" + "土之水晶 -> 土");
							sb.append('$');

							sb.append("¤32CD32" + "风之水晶 -> 风");
							sb.append('$');
							
							sb.append("¤E3170D" + "火之水晶 -> 火");
							sb.append('$');
							
							sb.append("¤87CEEB" + "水之水晶 -> 水");
							sb.append('$');
							
							sb.append("¤ffff00" + "每个元素水晶都会提升一些成功率，使用元素水晶提升成功率并不能达到100%的成功率，而且转生的等级越高，元素水晶提升的成功率越低。");
							
							return sb.toString();
						}

						/** 退出按钮  */
						private class CloseBtn extends GlassButton {
							@Override
							public Image getWordImage() {
								return getImage("word_close.png", 7);
							}
						
							@Override
							public void action() {
								OutMedia.playVoice((byte) 3, 1);
								
								// Removes the help screen and reloads the saved module, so the
								// reincarnation panel returns with its state intact.
								GameManage.remove(DetailedScreen.this);
								GameManage.loadModule(DetailedScreen.this.last);
							}
						}		
					}

			 }

		 }
		
		
		private class Context extends JObject_2 {

			private StateArea left;
			private StateArea right;
			private RequirementArea requirementArea;
			private RoleRect roleRect;
			private ScienceLightEffect effect;
			
			private ReincarnationBtn btn;				// 转世按钮
			private ArtifactBtn artifactBtn;			// 神器按钮
			private ElementArea elementArea;			// 提升元素区域
			
			/**
			 * 800 by 408. The before and after stats sit in the top corners, costs in the bottom
			 * left and the element settlement in the bottom right, with the role figure and the
			 * two buttons in the middle.
			 */
			public Context() {
				initialization(x, y, 800, 408, anchor);
				left = new StateArea(getImage("word_title_reincarnation_before_glance.png", 7));
				right = new StateArea(getImage("word_title_reincarnation_later_glance.png", 7));
				requirementArea = new RequirementArea();
				roleRect = new RoleRect();
				effect = new ScienceLightEffect();
				btn = new ReincarnationBtn();
				artifactBtn = new ArtifactBtn();
				elementArea = new ElementArea();
			}
			
			/** 初始化相关数据 */
			public void init(Data data) {
				// The left panel gets the current stats and the right panel the stats after
				// reincarnation. The figure wears the current clothes, hair and weapon and shows
				// the current reincarnation count.
				left.init(data.current);
				right.init(data.next);
				requirementArea.init(data);
				
				roleRect.reset(data.current.getCloth(), data.current.getHair(), data.current.getWeapon());
				roleRect.setReincarnation(data.current.getReincarnation());
				
				elementArea.init(data);
			}
			
			@Override
			public void paint(Graphics g) {
				// Positions are recomputed every frame from the Context bounds. Read as lcdui
				// Graphics anchors, 20 is top-left, 24 top-right, 36 bottom-left and 40
				// bottom-right.
				left.position(getLeft(), getTop(), 20);
				left.paint(g);
				
				right.position(getRight(), getTop(), 24);
				right.paint(g);
				
				requirementArea.position(getLeft(), getBottom(), 36);
				requirementArea.paint(g);
				
				elementArea.position(getRight(), getBottom(), 40);
				elementArea.paint(g);
				
				// The figure is placed before the light effect because the effect centres on it.
				// The effect is painted first so it lies behind the figure.
				roleRect.position(getMiddleX(), getTop() + 32, 17);
				
				effect.position(roleRect.getMiddleX(), roleRect.getMiddleY(), 3);
				effect.paint(g);
				roleRect.paint(g);
				
				// The reincarnation button is bottom-centred 24 pixels above the right panel's
				// bottom, and the artifact button's bottom is set to that button's top, stacking
				// it directly above.
				btn.position(roleRect.getMiddleX(), right.getBottom() - 24, 33);
				btn.paint(g);
				
				artifactBtn.position(roleRect.getMiddleX(), btn.getTop(), 33);
				artifactBtn.paint(g);
			}

			@Override
			public void pointerPressed(int x, int y) {
				// A press only marks a button. The release below fires it only if it is still
				// pushed and still under the finger, so sliding off cancels. The element area
				// always receives the event as well.
				if (btn.collideWish(x, y)) {
					btn.push(true);
				} else if (artifactBtn.collideWish(x, y)) {
					artifactBtn.push(true);
				}
				
				elementArea.pointerPressed(x, y);
			}

			@Override
			public void pointerReleased(int x, int y) {
				if (btn.ispush() && btn.collideWish(x, y)) {
					btn.action();
				} else if (artifactBtn.ispush() && artifactBtn.collideWish(x, y)) {
					artifactBtn.action();
				}
				
				// Both flags are cleared on every release, whether or not a button fired.
				btn.push(false);
				artifactBtn.push(false);
				
				elementArea.pointerReleased(x, y);
			}

			@Override
			public void pointerDragged(int x, int y) {
				elementArea.pointerDragged(x, y);
			}

			/** 转世按钮  */
			private class ReincarnationBtn extends LagerGlassButton {
				@Override
				public Image getWordImage() {
					return getImage("function_icon_reincarnation.png", 5);
				}

				@Override
				public void action() {
					OutMedia.playVoice((byte) 4, 1);
					
					// At five or more reincarnations the dialog is not opened. The result reply
					// also has its own code for this limit.
					if (ReincarnationScreen.this.data.current.getReincarnation() < 5) {
						// The gem cost is 0 unless the boost is confirmed. Cost, chance and
						// crystal are read from the element area at the moment of the press.
						GameManage.loadModule(new ReincarnationRequest(ReincarnationScreen.this.data, elementArea.getPrice(), elementArea.getPro(), elementArea.getProp()));
					} else {
						MessageBox.getInstance().sendMessage("转生次数已达上限");
					}
				}
			
			}
			
			/** 神器按钮 */
			private class ArtifactBtn extends LagerGlassButton {
				@Override
				public Image getWordImage() {
					return getImage("function_icon_artifact.png", 5);
				}

				@Override
				public void action() {
					OutMedia.playVoice((byte) 4, 1);

					// The artifact module receives this screen before this one is removed.
					GameManage.loadModule(new ReceiveArtifactScreen(ReincarnationScreen.this));
					ReincarnationScreen.this.exit();
				}

			}
			
			/** 转世属性对比  */
			private class StateArea extends JObject_2 {
			
				private ReincarnationEffect effect;			// 转世等级特效
				private ImageObject bg;
				private ImageObject word;
				private ImageObject line;
				
				private Strip level;						// 等级指示表
				private Vector state;						// 人物状态集
				

				public StateArea(Image title) {
					// 304 square. The framed background is 24 pixels shorter than the area and is
					// bottom-anchored, leaving room for the title image and rule above it.
					initialization(x, y, 304, 304, anchor);
					
					Image img = new ViewFrame(getImage("rect13.png", 5), getWidth(), getHeight() - 24).getImage();
					bg = new ImageObject(img);		
					word = new ImageObject(title);
					line = new ImageObject(getImage("line5.png", 5));
					
					level = new Strip(getImage("status_lv.png", 5), getImage("status_level_strip.png", 5));
					state = new Vector();
					
					// HP and MP rows have no icon and get setSite(-26), unlike the icon rows
					// below.
					StatusComponent maxhp = new StatusComponent(null, getImage("word_state_maxhp.png", 7));
					maxhp.setSite(-26);
					StatusComponent maxmp = new StatusComponent(null, getImage("word_state_maxmp.png", 7));
					maxmp.setSite(-26);
					
					// Insertion order fixes the indices that init writes to: 0 HP, 1 MP, 2 wind, 3
					// fire, 4 water, 5 soil, then 6 to 11 str, con, spi, wis, agi, luk.
					state.addElement(maxhp);
					state.addElement(maxmp);
					state.addElement(new StatusComponent(getImage("icon_state_wind.png", 6),getImage("word_state_wind.png", 7)));
					state.addElement(new StatusComponent(getImage("icon_state_fire.png", 6),getImage("word_state_fire.png", 7)));
					state.addElement(new StatusComponent(getImage("icon_state_water.png", 6),getImage("word_state_water.png", 7)));
					state.addElement(new StatusComponent(getImage("icon_state_soil.png", 6),getImage("word_state_soil.png", 7)));
					
					state.addElement(new StatusComponent(getImage("icon_state_str.png", 6),getImage("word_state_str.png", 7)));
					state.addElement(new StatusComponent(getImage("icon_state_con.png", 6),getImage("word_state_con.png", 7)));
					state.addElement(new StatusComponent(getImage("icon_state_spi.png", 6),getImage("word_state_spi.png", 7)));
					state.addElement(new StatusComponent(getImage("icon_state_wis.png", 6),getImage("word_state_wis.png", 7)));
					state.addElement(new StatusComponent(getImage("icon_state_agi.png", 6),getImage("word_state_agi.png", 7)));
					state.addElement(new StatusComponent(getImage("icon_state_luk.png", 6),getImage("word_state_luk.png", 7)));
				}
			
				/** 初始化属性值  */
				public void init(Player player) {
					level.set(player.getLevel());

					((StatusComponent) state.elementAt(0)).set(String.valueOf(player.getMaxhp()));
					((StatusComponent) state.elementAt(1)).set(String.valueOf(player.getMaxmp()));
					((StatusComponent) state.elementAt(2)).set(String.valueOf(player.getWind()));
					((StatusComponent) state.elementAt(3)).set(String.valueOf(player.getFire()));
					((StatusComponent) state.elementAt(4)).set(String.valueOf(player.getWater()));
					((StatusComponent) state.elementAt(5)).set(String.valueOf(player.getSoil()));

					((StatusComponent) state.elementAt(6)).set(String.valueOf(player.getStr()));
					((StatusComponent) state.elementAt(7)).set(String.valueOf(player.getCon()));
					((StatusComponent) state.elementAt(8)).set(String.valueOf(player.getSpi()));
					((StatusComponent) state.elementAt(9)).set(String.valueOf(player.getWis()));
					((StatusComponent) state.elementAt(10)).set(String.valueOf(player.getAgi()));
					((StatusComponent) state.elementAt(11)).set(String.valueOf(player.getLuk()));
					
					// The effect index is the count minus one, so a player with 2 reincarnations
					// gets effect 1. A count of 0 creates no effect.
					if (player.getReincarnation() > 0) {
						effect = new ReincarnationEffect(player.getReincarnation() - 1);
					}
				}

				@Override
				public void paint(Graphics g) {
					word.position(getLeft() + 8, getTop(), 20);
					word.paint(g);

					line.position(getLeft(), word.getBottom() + 2, 20);
					line.paint(g);

					bg.position(getMiddleX(), getBottom(), 33);
					bg.paint(g);
					
					level.position(getLeft() + 24, bg.getTop() + 8, 20);
					level.paint(g);

					StatusComponent sc;
					// Indices 0 to 5 fill the left column and 6 to 11 the right, one row every 36
					// pixels starting 48 below the frame top. For example, i = 8 lands on the
					// right at top + 48 + 2 × 36 = top + 120.
					for (int i = 0, length = state.size(); i < length; i++) {
						sc = (StatusComponent) state.elementAt(i);
						if (i < 6) {
							sc.position(bg.getLeft() + 16, bg.getTop() + 48 + i * 36, 20);
						} else {
							sc.position(bg.getRight() - 20, bg.getTop() + 48 + (i - 6) * 36, 24);
						}
						sc.paint(g);
					}
					
					if (effect != null) {
						effect.position(getRight() - 8, level.getBottom(), 40);
						effect.paint(g);
					}
				}
			}
			
			/** 转生要求区间  */
			private class RequirementArea extends JObject_2 {
			
				private ImageObject bg;
				private ImageObject word;
				private ImageObject line;

				private CString souls;
				private CString price;

				public RequirementArea() {
					// 480 by 96. The frame again leaves 24 pixels at the top for the title.
					initialization(x, y, 480, 96, anchor);

					Image img = new ViewFrame(getImage("rect13.png", 5), getWidth(), getHeight() - 24).getImage();
					bg = new ImageObject(img);		
					word = new ImageObject(getImage("word_title_reincarnation_glance.png", 7));
					line = new ImageObject(getImage("line5.png", 5));

					souls = new CString(Config.FONT_20, "", 640);
					souls.setInsideColor(16776960);
					
					price = new CString(Config.FONT_20, "");
					price.setInsideColor(16776960);
				}
			
				/** 初始化相关数据 */
				public void init(Data data) {
					// The soul count shown is the post-reincarnation count, so when that count is
					// 1, one of each of the twelve souls is needed.
					StringBuffer sb1 = new StringBuffer();
					sb1.append("星座之魂：");
					sb1.append("¤00ff00" +  "十二星座之魂各需");
					sb1.append("¤ffff00" + data.next.getReincarnation());
					sb1.append("¤00ff00" + "个");
					souls.setString(sb1.toString());
					
					StringBuffer sb2 = new StringBuffer();
					// Gold and prestige come straight from the info reply.
					sb2.append("所需资源：");
					sb2.append("¤FFD700" +  "金币x" + data.price);
					sb2.append("¤ffffff" + "，");
					sb2.append("¤dda0dd" + "声望x" + data.prestige);
					price.setString(sb2.toString());
				}

				@Override
				public void paint(Graphics g) {
					bg.position(getMiddleX(), getBottom(), 33);
					bg.paint(g);

					word.position(getLeft() + 12, getTop() + 4, 20);
					word.paint(g);
					
					line.position(getLeft() + 4, word.getBottom() + 2, 20);
					line.paint(g);
					
					souls.position(getLeft() + 8, line.getBottom() + 12, 20);
					souls.paint(g);
					
					price.position(getLeft() + 8, souls.getBottom() + 8, 20);
					price.paint(g);
				}

				
			}
			
			/** 元素结算区间  */
			private class ElementArea extends JObject_2 {
			
				private int maxPrice;				// 提升成功率所需的宝石
				private int maxSuccess;				// 最大成功率
				private int elementPro;				// 元素加成成功率
				private PropBtn propBtn;			// 元素水晶填充区域
				private ExplanationBtn btn;			// 提升按钮
				
				private ImageObject settlement;			// 结算标题
				private GemPrice price;					// 宝石结算价格
				private ImageObject successProbability;	// 成功概率标题
				private CString pro;					// 成功概率
				
				public ElementArea() {
					initialization(x, y, 300, 96, anchor);
					propBtn = new PropBtn();
					btn = new ExplanationBtn();
					
					settlement = new ImageObject(getImage("word_settlement.png", 7));
					price = new GemPrice(0);
					
					successProbability = new ImageObject(getImage("word_title_success.png", 7));
					pro = new CString(Config.FONT_ITALIC_20, "0");
					pro.setInsideColor(16777215);
				}
				
				/** 返回当前成功率 */
				public int getPro() {
					// 元素加成不超过最大成功率
					int pro = Math.min(maxSuccess, elementPro);
					// The chance is the crystal bonus capped at maxSuccess, plus the whole gap to
					// 100 when the boost is confirmed. With maxSuccess 60 and 3 crystals at
					// stageSuccess 15 this gives 45, or 45 + 40 = 85 when boosted.
					return isUP ? pro + (100 - maxSuccess) : pro;
				}
				
				/** 初始化宝石消耗相关数据	*/
				public void init(Data data) {
					// The boost's gem cost is the missing percentage times stagePrice: maxSuccess
					// 60 and stagePrice 2 give (100 - 60) × 2 = 80. Only Context.init calls this,
					// once after the info reply; elementPro and isUP are left as they are.
					maxPrice = (100 - data.maxSuccess) * data.stagePrice;
					maxSuccess = data.maxSuccess;
				}

				/** 返回当前元素水晶  */
				public Prop getProp() {
					return propBtn.getProp();
				}

				/** 返回宝石消耗  */
				public int getPrice() {
					// Gems are charged only for a confirmed boost.
					return isUP ? maxPrice : 0;
				}

				@Override
				public void paint(Graphics g) {
					propBtn.position(getLeft(), getTop(), 20);
					propBtn.paint(g);
					
					btn.position(propBtn.getRight() + 16, propBtn.getTop(), 20);
					btn.paint(g);
					
					settlement.position(btn.getLeft() + 16, btn.getBottom() + 12, 20);
					settlement.paint(g);
					
					// Price and chance are right-aligned 24 pixels in from the right edge and
					// vertically centred on their title images, using anchor 10.
					price.position(getRight() - 24, settlement.getMiddleY(), 10);
					price.paint(g);
					
					successProbability.position(settlement.getRight(), getBottom() - 2, 40);
					successProbability.paint(g);
					
					
					pro.position(getRight() - 24, successProbability.getMiddleY(), 10);
					pro.paint(g);
				}

				@Override
				public void pointerPressed(int x, int y) {
					// Same press-and-release pattern as Context: release fires only the button
					// that was pressed and is still hit, then both flags clear.
					if (btn.collideWish(x, y)) {
						btn.push(true);
					} else if (propBtn.collideWish(x, y)) {
						propBtn.push(true);
					}
				}

				@Override
				public void pointerReleased(int x, int y) {
					if (btn.ispush() && btn.collideWish(x, y)) {
						btn.action();
					} else if (propBtn.ispush() && propBtn.collideWish(x, y)) {
						propBtn.action();
					}
					
					propBtn.push(false);
					btn.push(false);
				}

				@Override
				public void pointerDragged(int x, int y) {
				}
			
				/** 更新提升后的显示价格与成功率  */
				private void up() {
					// 提升后补足最大成功率与100%之间的差值
					int value = (100 - maxSuccess);

					if (isUP) {
						price.setPrice(maxPrice);
						
						StringBuffer sb = new StringBuffer();
						// Uses the same formula as getPro, so the two must change together. With
						// elementPro 45 and maxSuccess 60, the text is 85 followed by (+40) and %.
						sb.append(Math.min(elementPro, maxSuccess) + value);
						sb.append("¤00ff00" + "(+" + value + ")");
						sb.append("¤ffffff" + "%");
						pro.setString(sb.toString());
					} else {
						price.setPrice(0);
						pro.setString(Math.min(elementPro, maxSuccess) + "%");
					}
				}

				/** 元素水晶按钮  */
				private class PropBtn extends JButton {
					private NumberC amount;				// 数量
					private NumberC proLimit;					// 成功率增加限制
					private Prop prop;
					
					private ImageObject icon;				// 水晶图标
					private ImageObject rect;				// 方框
					private ImageObject shadow;				// 阴影
					private ImageObject material;			// 材料
					
					public PropBtn() {
						// Grey icon shown until a crystal is chosen; add replaces it with the
						// crystal's own icon.
						Image gIcon = Image.createGrayscaleImage(getImage("252.png", 2));
						
						icon = new ImageObject(gIcon);			
						rect = new ImageObject(getImage("block.png", 5));	
						shadow = new ImageObject(getImage("shadow.png", 5));
						material = new ImageObject(getImage("make_word_material.png", 7));
						
						// The button takes the size of the frame image.
						initialization(x, y, rect.getWidth(), rect.getHeight(), anchor);
					}
					
					@Override
					public void paint(Graphics g) {
						// While pushed, the frame shifts one pixel right and down. The icon,
						// shadow and labels are placed from the frame, so they shift with it.
						if (ispush()) {
							rect.position(getLeft() + 1, getTop() + 1, 20);
						} else {
							rect.position(getLeft(), getTop(), 20);
						}
						rect.paint(g);
						
						icon.position(rect.getMiddleX(), rect.getMiddleY(), 3);
						icon.paint(g);
						
						shadow.position(rect.getMiddleX(), rect.getBottom() - 16, 3);
						shadow.paint(g);
						
						if (amount != null) {
							amount.position(rect.getRight() - 2, rect.getBottom() - 8, 40);
							amount.paint(g);
						}
					
						if (proLimit != null) {
							proLimit.position(rect.getMiddleX(), rect.getBottom() + 12, 17);
							proLimit.paint(g);
						}
						
						material.position(rect.getMiddleX(), rect.getBottom(), 3);
						material.paint(g);
					}
					
					@Override
					public void action() {
						// Locks the screen and requests the bag contents. PackInfo.event unlocks
						// it and opens the crystal picker.
						Config.lockScreen();
						GameManage.net.addReply(new PackInfo());
						try {
							GameManage.net.sendData(GameConfig.ACOM_PACKINFO);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					/** 添加元素水晶 */
					public void add(Prop prop) {
						// Keeps the prop as given. The amount badge appears only for stacks above
						// 1, and the limit label reads, for example, 3/4 for three crystals
						// against a stoneLimit of 4.
						this.prop = prop;
						icon = new ImageObject((prop.getIcon()));
						
						if (prop.getAmounts() > 1) {
							amount = new NumberC(String.valueOf(prop.getAmounts()));
						} else {
							amount = null;
						}
					
						proLimit = new NumberC(String.valueOf(prop.getAmounts() + "/" + ReincarnationScreen.this.data.stoneLimit()));
					}

					/** 返回当前元素水晶  */
					public Prop getProp() {
						return prop;
					}

					/** 获取背包信息 */
					private class PackInfo extends ORDER_PACK {
						
						@Override
						protected void event() {
							// 筛选出所有的元素水晶
							Vector stone = new Vector();
							// Keeps only props of type 9 whose ids are 66 through 69, the same ids
							// getElement maps to soil, wind, fire and water.
							Vector all = getPropOfSide(3);
							
							Prop p;
							for (int i = 0; i < all.size(); i++) {
								p = (Prop) all.elementAt(i);
								if (p.getType() == 9 && p.getId() >= 66 && p.getId() <= 69) {
									stone.addElement(p);
								}
							}
							
							// Unlocks before the picker opens; the picker is opened even when no
							// crystal matched.
							Config.UnlockScreen();
							ItemListModule list = new ItemListModule("选择相应的元素水晶", stone);
							list.setEvent(new MiniPackEventConnect() {
								@Override
								public void exitEvent() {
								}
							
								@Override
								public void confiremEvent(Prop p) {
									// The chosen stack sets the bonus to its count times
									// stageSuccess, so 3 crystals at 15 give 45. The cap to
									// maxSuccess is applied later in getPro and up(), and a new
									// pick replaces the old bonus rather than adding to it.
									PropBtn.this.add(p);
									
									// 设置提升后的成功率
									elementPro = p.getAmounts() * ReincarnationScreen.this.data.stageSuccess;
									ElementArea.this.up();
								}
							});
							
							GameManage.loadModule(list);
						}
					}
				}

				/** 元素水晶列表显示 */
				private class StoneListScreen extends Module {
					private PropBtn block;				// 水晶块
					private ImageObject bg;						// 背景
					private List center;						// 道具列表
					private CString str;						// 提示语句

					/**
					 * Picker variant that draws a 272 by 251 frame with its bottom-right corner at
					 * the crystal block's centre, with the crystals inside as a prop list.
					 */
					public StoneListScreen(PropBtn block, Vector stone) {
						this.block = block;
						bg = new ImageObject(new ViewFrame(ElementArea.this.getImage("rect5.png", 5),
								ElementArea.this.x, ElementArea.this.y, 272, 251, ElementArea.this.anchor).getImage());
						bg.position(block.getMiddleX(), block.getMiddleY(), 40);
						
						center = new List(bg.getWidth() - 32, bg.getHeight() - 32);
						
						// 初始化道具集
						for (int i = 0; i < stone.size(); i++) {
							ItemBlock ib = new ItemBlock();
							ib.add(new CompItem((Prop)stone.elementAt(i)));
							center.addOption(ib);
						}

						str = new CString(Config.FONT_20, "没有可使用的元素水晶");
						str.setInsideColor(16777215);
					}

					@Override
					public void paint(Graphics g) {
						bg.paint(g);
						// Shows the no-crystal message in place of an empty list.
						if (center.isEmpty()) {
							str.position(bg.getMiddleX(), bg.getMiddleY(), 3);
							str.paint(g);
						} else {
							center.position(bg.getMiddleX(), bg.getMiddleY(), 3);
							center.paint(g);
						}
					}
	
					private void exit() {
						GameManage.remove(this);
					}

					@Override
					public void pointerPressed(int x, int y) {
						// A press inside the list goes to it, and a press outside the frame closes
						// the picker. A press on the frame outside the list does nothing.
						if (center.collideWish(x, y)) {
							center.pointerPressed(x, y);
						} else {
							if (!bg.collideWish(x, y)) {
								exit();
							}
						}
					}
					
					@Override
					public void pointerReleased(int x, int y) {
						center.pointerReleased(x, y);
					}
				
					@Override
					public void pointerDragged(int x, int y) {
						center.pointerDragged(x, y);
					}

					/** 道具集列表 */
					private class List extends PropComponentList {

						public List(int w, int h) {
							super(w, h);
							super.setColDes(8);
							super.setRowDes(12);
						}

						@Override
						protected void action(PropShellConnect p) {
							Prop prop = p.getProp();
							
							// Empty cells are ignored and the picker stays open. Otherwise it sets
							// the crystal, recomputes the bonus as the bag picker does, and
							// closes.
							if (prop != null) {
								StoneListScreen.this.block.add(prop);
								
								// 设置提升后的成功率
								elementPro = prop.getAmounts() * ReincarnationScreen.this.data.stageSuccess;
								ElementArea.this.up();
								
								GameManage.remove(StoneListScreen.this);
							}
						}
					}

				}
			

				/** 元素提升说明按钮 */
				private class ExplanationBtn extends BlackButton {

					public ExplanationBtn() {
						setContext("提升");
					}

					@Override
					public void action() {
						OutMedia.playVoice((byte) 4, 1);

						// Without a crystal the boost cannot start, which is why isUP is never
						// true while no prop is chosen.
						if (propBtn.getProp() == null) {
							MessageBox.getInstance().sendMessage("提升元素需添加相应的水晶");
							return;
						} 
						
						
						// Works as a toggle. An unconfirmed boost opens the gem dialog; a
						// confirmed one is dropped at once, with no server call, and the label
						// reverts.
						if (!isUP) {
							GameManage.loadModule(new Request(maxPrice));
						} else {
							isUP = false;
							setContext("提升");
							
							up();
						}
						
					}

					/** 提升成功概率请求  */
					private class Request extends RequestScreen {
						private int price;

						public Request(int price) {
							this.price = price;
							// Centred on the screen with anchor 3.
							super.init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
						}

						@Override
						protected String getContext() {
							StringBuffer sb = new StringBuffer();
							sb.append("提升元素成功率需要消耗");
							sb.append("¤6666cc" + price + "宝石");
							sb.append('$');
							sb.append("¤FFFF00" + "提示：宝石会于转生完成之后扣除");
							return sb.toString();
						}
					
						@Override
						protected void confirm() {
							// The dialog removes itself first. It then compares the local gem
							// balance with maxPrice: too few opens the not-enough-gem screen and
							// leaves isUP false, and enough confirms the boost and relabels the
							// button.
							GameManage.remove(this);
							
							if (ASSETS.GET_GEM() < maxPrice) {
								GameManage.loadModule(new NotEnoughGemScreen(1));
							} else {
								isUP = true;
								
								up();
								ExplanationBtn.this.setContext("提升（已确认）");
							}
							
						}

						@Override
						protected void cancel() {
							GameManage.remove(this);
						}
					}

				}
			}

		}
	}

	/** 转世确认请求 */
	private class ReincarnationRequest extends RequestScreen {
		/**
		 * Values are copied when the button is pressed, so later changes in the element area do
		 * not reach this dialog.
		 */
		private Data data;
		private int gem;
		private int pro;
		private Prop prop;

		public ReincarnationRequest(Data data, int gem,  int pro, Prop prop) {
			this.data = data;
			this.gem = gem;
			this.pro = pro;
			this.prop = prop;
			init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		}

		@Override
		protected String getContext() {
			StringBuffer sb = new StringBuffer();
			sb.append("当前转生次数为");
			sb.append("¤ffff00" + data.current.getReincarnation());
			sb.append("¤ffffff" + "次");
			sb.append("¤ffff00" + "（转生将重置职业，详见说明）");
			sb.append('$');
			
			sb.append("¤ffff00" + "消耗：");
			// The soul count is the post-reincarnation count, as in RequirementArea.
			sb.append("¤00ff00" + "十二星座之魂x" + (int) data.next.getReincarnation());
			sb.append("¤ffff00" + "，");
			sb.append("¤FFD700" + "金币x" + data.price);
			sb.append("¤ffff00" + "，");
			sb.append("¤dda0dd" + "声望x" + data.prestige);
			
			// pro is above 0 only after a crystal has been chosen, so prop is set inside this
			// branch. gem is above 0 only when the boost was confirmed.
			if (pro > 0) {			// 提升元素属性
				sb.append('$');
				
				sb.append("¤ffff00" + "元素提升几率：");
				sb.append("¤ffffff" + pro + "%");
				sb.append("¤ffff00" + "，提升属性：" + getElement(prop.getId()));

				if (gem > 0) {		// 收取宝石费用
					sb.append("¤ffff00" + "，价格：");
					sb.append("¤6666cc" + "宝石x" + gem);
				}
			}

			return sb.toString();
		}

		/** 返回元素属性 */
		private String getElement(int propID) {
			// Maps the four crystal ids to a coloured element label; any other id gives 无.
			String s;
			switch (propID) {
				case 66 :
					s = "¤873324土";
					break;
				case 67 :
					s = "¤32CD32风";
					break;
				case 68 :
					s = "¤E3170D火";
					break;
				case 69 :
					s = "¤87CEEB水";
					break;
				default :
					s = "¤c0c0c0无";
					break;
			}

			return s;
		}

		@Override
		protected void confirm() {
			GameManage.remove(this);
			
			// With a chance above 0 the request is sent at once. Otherwise a second dialog asks
			// whether to go on without an element boost, and only its confirm sends.
			if (pro > 0) {			// 已选择提升元素属性
				ReincarnationScreen.this.reincarnation();
			} else {
				GameManage.loadModule(new RequestAgain());
			}
		}

		@Override
		protected void cancel() {
			GameManage.remove(this);
		}


		/** 未提升元素属性后的重新请求  */
		private class RequestAgain extends RequestScreen {
		
			public RequestAgain() {
				super.init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
			}
		
			@Override
			protected String getContext() {
				StringBuffer sb = new StringBuffer();
				sb.append("本次转生未选择提升元素属性，是否继续转生？");
				sb.append('$');
				sb.append("¤ffff00" + "提示：提升元素属性，每次转生只可进行一次");
				return sb.toString();
			}
		
			@Override
			protected void confirm() {
				GameManage.remove(this);
				ReincarnationScreen.this.reincarnation();
			}
		
			@Override
			protected void cancel() {
				GameManage.remove(this);
			}
		}
	}

	/** 返回转世结果 */
	private class ReincarnationReply implements NetReply {
		@Override
		public String getKey() {
			return String.valueOf(GameConfig.ACOM_REINCARNATION);		
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			// One-shot handler, taken off before parsing.
			GameManage.net.removeReply(getKey());

			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				// Only state 1 carries a report byte. Any other state shows nothing, and the
				// screen is unlocked after every path, read errors included.
				int state = gdis.readByte();

				if (state == 1) {
					int report = gdis.readByte();
					
					switch (report) {
						case 0 :			// 转世成功
							// This byte is present only on success. 0 adds the element-success
							// line, and any other value leaves it out.
							int elementSuccess = gdis.readByte();
							
							StringBuffer sb = new StringBuffer();
							sb.append("¤ffff00" + "转生成功！！！");

							if (elementSuccess == 0) {			// 元素属性提升成功
								sb.append('$');
								sb.append("¤A020F0" + "元素属性提升成功！！！");
							}

							sb.append('$');
							sb.append("¤ffffff" + "请重新登录游戏以完成转生。");

							// The report's button restarts the game, matching the re-login line in
							// the text.
							GameManage.loadModule(new ReincarnationReportScreen(sb.toString()));
							break;
						case 1 :			// 转生次数已达上限
							MessageBox.getInstance().sendMessage("转生次数已达上限");
							break;
						// Codes 2 and 4 both open the not-enough-gem screen with different
						// arguments; 4 uses the same argument as the boost dialog's gem check.
						// Codes outside 0 to 6 show nothing.
						case 2 :
							GameManage.loadModule(new NotEnoughGemScreen(0));
							break;
						case 3 :			// 声望不足
							MessageBox.getInstance().sendMessage("您的声望不足");
							break;
						case 4 :
							GameManage.loadModule(new NotEnoughGemScreen(1));
							break;
						case 5 :			// 十二星座之魂不足
							MessageBox.getInstance().sendMessage("星座之魂不足，请检查背包是否有足够的星座之魂");
							break;
						case 6 :			// 背包不足
							MessageBox.getInstance().sendMessage("您的背包剩余空间不足,无法卸下身上的装备");
							break;
					}
				} 

				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

			Config.UnlockScreen();
		}

		/** 转世玩家获得信息反馈 */
		private class ReincarnationReportScreen extends Module {
			private ReincarnationReport report;

			public ReincarnationReportScreen(String text) {
				report = new ReincarnationReport(text);
			}

			@Override
			public void paint(Graphics g) {
				report.paint(g);
			}

			@Override
			public void pointerPressed(int x, int y) {
				report.pointerPressed(x, y);
			}

			@Override
			public void pointerReleased(int x, int y) {
				report.pointerReleased(x, y);
			}

			@Override
			public void pointerDragged(int x, int y) {
				report.pointerDragged(x, y);
			}

			/** 转世结果提示框 */
			private class ReincarnationReport extends SingleRequestFrame {

				public ReincarnationReport(String report) {
					super(report, GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
				}

				@Override
				public void action() {
					OutMedia.playVoice((byte) 4, 1);
					
					// Closes the game config, clears the entered-game flag and switches to a new
					// Begin module, so the player starts over from there.
					GameConfig.GameClose();
					Begin.hasIntoGame = false;
					GameManage.changeModule(new Begin());
				}
			}
		}
	}

}
