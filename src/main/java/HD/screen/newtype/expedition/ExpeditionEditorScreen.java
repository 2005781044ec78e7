/*
 * Lets the player fill one expedition team's mercenary slots and special-skill slots, pick a
 * battle map and confirm the team to the server. The constructor copies the given slots, builds a
 * plate around a Center and a confirm button, and creates MercenaryListReply, which sends the list
 * request at once. While `later` is set, input is dropped and a waiting overlay is drawn. Once the
 * reply's `finish` flag is seen in paint, logic() moves the mercenaries, skills and maps into
 * Center's lists a single time. Tapping list entries fills the first free unlocked slot, tapping a
 * filled slot empties it, and holding about 700 ms opens a detail screen.
 */
package HD.screen.newtype.expedition;

import HD.connect.EventConnect;
import HD.data.ItemData;
import HD.data.JobData;
import HD.data.instance.Mercenary;
import HD.data.prop.Equipment;
import HD.layout.Component;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.guild.GuarderBlock;
import HD.screen.newtype.MercenaryInfoScreen;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.MatrixChange;
import HD.ui.fitting.GoldPrice;
import HD.ui.object.arrow.Arrow;
import HD.ui.object.number.NumberC;
import HD.ui.object.viewframe.ViewFrame;
import HD.ui.pack.NextPageShell;

import JObject.ImageObject;
import JObject.JObject_2;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;
import other.GameConfig;

public class ExpeditionEditorScreen extends MatrixChange {
	/**
	 * Sent as one byte in the confirm request to say which team is being edited.
	 */
	private int teamIndex;
	/**
	 * Team slots; their index order sets both the left-to-right drawing order and the order of
	 * mercenary codes sent on confirm.
	 */
	private ExRolePlane[] role;
	/**
	 * Skill slots; Center draws them from the right edge leftwards, starting with the last index.
	 */
	private AbilityObject[] skillRect;
	/**
	 * Frame image shared by every GuarderBlock that logic() creates.
	 */
	private Image imgBlock;
	private Center center;
	private CString tips;
	private InfoPlate plate;
	/**
	 * Used for both axes, so the plate is shrunk without distortion.
	 */
	private float scale;
	private MercenaryListReply mercenaryListReply;
	/**
	 * Non-null only while the mercenary list is loading; it gates all pointer input and the
	 * loading overlay.
	 */
	private Later later;
	
	public ExpeditionEditorScreen(int teamIndex, ExRolePlane[] role, AbilityObject[] skillRect) {
		this.teamIndex = teamIndex;
		// Fresh plates are built from the caller's data, so editing here leaves the caller's
		// plates untouched. Team and skill slots also keep their locked flag.
		this.role = new ExRolePlane[role.length];
		for(int i = 0; i < this.role.length; i++){
			this.role[i] = new ExRolePlane();
			this.role[i].lock(role[i].islocked());
			if(role[i].getData() != null){
				this.role[i].add(role[i].getData());
			}
		}
		this.skillRect = new AbilityObject[skillRect.length];
		for(int i = 0; i < this.skillRect.length; i++){
			this.skillRect[i] = new AbilityObject();
			this.skillRect[i].lock(skillRect[i].islocked());
			if(skillRect[i].getData() != null){
				this.skillRect[i].add(skillRect[i].getData());
			}
		}
		// Built once so the list entries do not each build their own 124 by 104 frame.
		this.imgBlock = new ViewFrame(ImageReader.getImage("rect5.png", 5), 124, 104).getImage();
		this.center = new Center();
		this.plate = new InfoPlate(920, 600);
		this.plate.setContext(center);
		this.plate.setOnCloseListener(new EventConnect() {
			@Override
			public void action() {
				exit();
			}
		});
		this.plate.addFunctionBtn(new ConfirmBtn());
		this.tips = new CString(Config.FONT_14, "小贴士：长按人物可查看详细信息");
		this.tips.setInsideColor(0xffff00);
		// Takes the smaller of the width and height ratios, each capped at 1, so the plate shrinks
		// to fit but is never enlarged. For a plate reported as 920 by 600 on an 800 by 480
		// canvas, the ratios are about 0.87 and 0.8, so the scale is 0.8.
		this.scale = Math.min(Math.min(1f, GameCanvas.width / (float)this.plate.getWidth()), Math.min(1f, GameCanvas.height / (float)this.plate.getHeight()));
		super.init();
		super.setContext(plate);
		// The reply registers itself and sends its request inside its constructor. Center and
		// ConfirmBtn read its `maps` field, so it has to exist before the first paint or press.
		this.mercenaryListReply = new MercenaryListReply();
		this.later = new Later();
	}
	
	@Override
	protected float getScaleWidth() {
		return scale;
	}
	
	@Override
	protected float getScaleHeight() {
		return scale;
	}

	/**
	 * Places the mercenary in the first empty, unlocked slot, scanning from index 0. It returns
	 * false when every slot is filled or locked, and the caller then leaves the list entry unlit.
	 * Repeats are held off by the entry's lit flag, not by a check here.
	 */
	private boolean addGuarder(Mercenary m){
		for(int i = 0; i < role.length; i++){
			if(role[i].getData() == null && !role[i].islocked()){
				role[i].add(m);
				return true;
			}
		}
		return false;
	}

	/**
	 * Same first-free-unlocked-slot rule as addGuarder, applied to the skill slots.
	 */
	private boolean addAbility(ExAbility ea){
		for(int i = 0; i < skillRect.length; i++){
			if(skillRect[i].getData() == null && !skillRect[i].islocked()){
				skillRect[i].add(ea);
				return true;
			}
		}
		return false;
	}

	@Override
	public void paint(Graphics g) {
		Config.renderBackGround(g);
		// logic() runs after the plate is drawn, so lists it fills first show on the next frame.
		// The overlay is drawn last so it covers the plate.
		super.paint(g);
		logic();
		if(later != null){
			later.paint(g);
		}
	}
	
	/**
	 * Runs its body exactly once. The `later != null` test fails for good after it is nulled here.
	 * Elements can be cast to Fighter because the reply only ever stores Fighter objects in
	 * `mercenary`.
	 */
	private void logic(){
		if(later != null && mercenaryListReply.finish){
			for(int i = 0; i < mercenaryListReply.mercenary.size(); i++){
				Fighter m = (Fighter)mercenaryListReply.mercenary.elementAt(i);
				GuarderBlock gb = new GuarderBlock(imgBlock);
				gb.add(m);
				// A mercenary the server marked as team-locked starts lit, which guardEvent treats
				// as already placed, so it cannot be picked.
				gb.light(m.isLock());
				center.guardlist.add(gb);
			}
			for(int i = 0; i < mercenaryListReply.ability.size(); i++){
				ExAbility ea = (ExAbility)mercenaryListReply.ability.elementAt(i);
				AbilityObject ao = new AbilityObject();
				ao.add(ea);
				ao.lock(ea.isLock());
				center.skilllist.add(ao);
			}
			// The same array object is kept by the reply and by Center. Checks against
			// `mercenaryListReply.maps` therefore also cover Center's map lookups.
			center.setMaps(mercenaryListReply.maps);
			later = null;
		}
	}
	
	@Override
	public void pointerPressed(int x, int y) {
		// Touches made while the list is loading are discarded rather than queued.
		if(later == null){
			super.pointerPressed(x, y);
		}
	}
	
	@Override
	public void pointerReleased(int x, int y) {
		if(later == null){
			super.pointerReleased(x, y);
		}
	}
	
	@Override
	public void pointerDragged(int x, int y) {
		if(later == null){
			super.pointerDragged(x, y);
		}
	}
	
	/**
	 * Reached both from the plate's close button and from a successful confirm reply; it replaces
	 * this screen with ExpeditionScreen.
	 */
	private void exit(){
		GameManage.remove(this);
		GameManage.loadModule(new ExpeditionScreen());
	}
	
	/**
	 * Press-and-hold tracker created when a filled entry or slot is pressed. Its owner polls
	 * logic() every frame from paint. The owner's release handler nulls it, which cancels a hold
	 * shorter than 700 ms.
	 */
	private class OnLongClick{
		private boolean isok;
		/**
		 * Set at construction, so it records the moment of the press.
		 */
		public long time = System.currentTimeMillis();
		private Component c;
		private long ncode;
		
		public OnLongClick(Component c, long ncode){
			this.c = c;
			this.ncode = ncode;
		}
		
		public void logic(){
			if(c instanceof GuarderBlock || c instanceof ExRolePlane){
				// isok makes the action fire only once, even though logic() keeps being polled
				// until the finger lifts.
				if(!isok && System.currentTimeMillis() - time > 700){
					isok = true;
					// The screen stays locked until this reply's readData finishes, or until the
					// send below fails.
					Config.lockScreen();
					GameManage.net.addReply(new NetReply() {
						@Override
						public String getKey() {
							return String.valueOf(GameConfig.ACOM_MERCENARYWAREHOUSE);
						}
						
						@Override
						public void readData(ByteArrayInputStream bais) {
							// Deregistered first so a later message under the same key is not
							// routed to this one-shot handler.
							GameManage.net.removeReply(getKey());
							try {
								GameDataInputStream gdis = new GameDataInputStream(bais);
								// The first byte is discarded. Only state 0 carries a mercenary
								// record; any other state just unlocks the screen.
								gdis.readByte();
								byte state = gdis.readByte();
								switch (state) {
								case 0:
									Mercenary m = new Mercenary();
									m.setId(gdis.readInt());//种类
									m.setName(gdis.readUTF());//名字
									// Each count in this record is read as a signed byte or short
									// before its loop.
									int[] actionData = new int[gdis.readByte()];//动作
									for(int i = 0; i < actionData.length; i++){
										actionData[i] = gdis.readInt();
									}
									m.setActionData(actionData);
									m.setStr(gdis.readInt());//STR
									m.setCon(gdis.readInt());//CON
									m.setSpi(gdis.readInt());//SPI
									m.setWis(gdis.readInt());//WIS
									m.setAgi(gdis.readInt());//AGI
									m.setLuk(gdis.readInt());//LUK
									m.setConstellation(gdis.readUTF());//星座
									m.setJob(JobData.getJobType(gdis.readUTF()));//职业
									m.setType(gdis.readByte());//类别
									m.setLevel(gdis.readByte());//等级
									m.setExp(gdis.readInt());//当前经验
									m.setNextexp(gdis.readInt());//下一等级经验
									m.setHp(gdis.readInt());//hp
									m.setMaxhp(gdis.readInt());//最大hp
									m.setMp(gdis.readInt());//mp
									m.setMaxmp(gdis.readInt());//最大mp
									m.setAtk(gdis.readShort());//泥攻
									m.setDef(gdis.readShort());//泥防
									m.setMag(gdis.readShort());//魔攻
									m.setInv(gdis.readShort());//魔防
									m.setHit(gdis.readShort());//命中
									m.setAvo(gdis.readShort());//闪避
									m.setRat(gdis.readShort());//速度
									// Sent as ints but stored narrowed to short through the boxed
									// Integer.
									m.setLoa(((Integer)gdis.readInt()).shortValue());//装载
									m.setPar(((Integer)gdis.readInt()).shortValue());//抵挡
									m.setCtk(((Integer)gdis.readInt()).shortValue());//致命一击
									m.setSwi(((Integer)gdis.readInt()).shortValue());//平衡
									m.setFoc(((Integer)gdis.readInt()).shortValue());//集中
									m.setMed(((Integer)gdis.readInt()).shortValue());//调息
									m.setSna(((Integer)gdis.readInt()).shortValue());//捕捉
									m.setCom(((Integer)gdis.readInt()).shortValue());//调合
									m.setEve(((Integer)gdis.readInt()).shortValue());//回避
									// The skill, terrain and evasion-terrain sections are read and
									// thrown away only to move the stream to the growth fields.
									// The read order here must match the server's layout exactly.
									int length = gdis.readByte();//技能
									for(int i = 0; i < length; i++){
										gdis.readShort();//编号
									}
									length = gdis.readByte();
									for(int i = 0; i < length; i++){
										gdis.readShort();//编号
										gdis.readByte();//类型
										gdis.readInt();//大
										gdis.readInt();//小
										gdis.readByte();//等级
									}
									length = gdis.readShort();//地形
									for(int i = 0; i < length; i++){
										gdis.readShort();//类型
									}
									length = gdis.readByte();//回避地形
									for(int i = 0; i < length; i++){
										gdis.readShort();//类型
										gdis.readByte();//value
										gdis.readByte();//type
									}
									m.setGrowthStr(gdis.readShort());//STR成长
									m.setGrowthCon(gdis.readShort());//CON成长
									m.setGrowthSpi(gdis.readShort());//SPI成长
									m.setGrowthWis(gdis.readShort());//WIS成长
									m.setGrowthAgi(gdis.readShort());//AGI成长
									m.setGrowthLuk(gdis.readShort());//LUK成长
									m.setLoyalty(gdis.readByte());//忠诚度
									m.setWater(gdis.readInt());//阴性
									m.setFire(gdis.readInt());//阳性
									m.setWind(gdis.readInt());//风性
									m.setSoil(gdis.readInt());//土性
									// Six equipment slots, each piece stored at the index
									// ItemData.getSide gives for its category. Slots with no piece
									// sent stay null.
									Equipment[] e = new Equipment[6];
									int equipmentLength = gdis.readByte();
									for(int i = 0; i < equipmentLength; i++){
										Equipment p = new Equipment();
										p.setCode(gdis.readInt());//编号
										p.setName(gdis.readUTF());//名称
										p.setType(gdis.readByte());//类别
										// Masking turns the signed byte into an amount from 0 to
										// 255.
										p.setAmounts(gdis.readByte() & 0x000000ff);//数量
										p.setIconCode(gdis.readInt());//图标
										p.setFunction(gdis.readByte());//被使用功能
										p.setGrade(gdis.readByte());//阶级
										p.setSellPrice(gdis.readShort());//价格
										p.setEquiplevel(gdis.readByte());//等级
										p.setSlot(gdis.readByte());//孔位
										p.setAtk(gdis.readShort());
										p.setMag(gdis.readShort());
										p.setDef(gdis.readShort());
										p.setInv(gdis.readShort());
										p.setCri(gdis.readShort());
										p.setHit(gdis.readShort());
										p.setAvo(gdis.readShort());
										p.setRat(gdis.readShort());
										p.setStr(gdis.readShort());
										p.setCon(gdis.readShort());
										p.setSpi(gdis.readShort());
										p.setWis(gdis.readShort());
										p.setAgi(gdis.readShort());
										p.setLuk(gdis.readShort());
										p.setCate(gdis.readByte());
										p.setDurable(gdis.readShort());
										p.setMaxDurable(gdis.readShort());
										p.create();
										e[ItemData.getSide(p.getCate())] = p;
									}
									gdis.close();
									MercenaryInfoScreen info = new MercenaryInfoScreen(m);
									info.addEquipment(e);
									GameManage.loadModule(info);
									// Clears the pressed look of the held slot or entry once the
									// detail screen is loaded.
									c.push(false);
									break;
								default:
									break;
								}
							} catch (Exception ex) {
								ex.printStackTrace();
							}
							// Sits outside the try, so the screen unlocks after any state and
							// after a parse exception.
							Config.UnlockScreen();
						}
					});
					try {
						SendStream ss = new SendStream();
						GameDataOutputStream gdos = ss.getGdos();
						// Request body is byte 1 followed by the mercenary's unique code as a
						// long.
						gdos.writeByte(1);//查看队员
						gdos.writeLong(ncode);//队员ID
						ss.send(GameConfig.ACOM_MERCENARYWAREHOUSE);
					} catch (Exception ex) {
						ex.printStackTrace();
						Config.UnlockScreen();
					}
				}
			} else if(c instanceof AbilityObject){
				if(!isok && System.currentTimeMillis() - time > 700){
					isok = true;
					ExAbility data = ((AbilityObject)c).getData();
					Image icon = data.getIcon();
					String name = data.getName();
					String explain = data.getExplain();
					GameManage.loadModule(new ExItemInfoScreen(icon, name, explain));
					c.push(false);
				}
			}
		}
	}
	
	/**
	 * Mercenary carrying the team-lock flag from the list reply, which logic() uses to light
	 * entries that are already in use.
	 */
	private class Fighter extends Mercenary{
		private boolean islock;

		public void lock(boolean b) {
			this.islock = b;
		}
		
		public boolean isLock(){
			return islock;
		}
	}
	
	/**
	 * Content of the plate, sized 896 by 496. When the reply has no maps, it draws only the no-map
	 * notice and ignores presses, releases and drags. Otherwise it shows the slots, totals, map
	 * picker and the two paged lists.
	 */
	private class Center extends JObject_2{
		/**
		 * Index into `maps`; changeMap wraps it at both ends.
		 */
		public int mapIndex;
		private MapData[] maps;
		private OnLongClick onLongClick;
		private ImageObject line, wdFightpoint, wdMap, wdPrice, wdExpeditionSkill, shortLine;
		private NumberC fightpoint;
		private CString map;
		private GoldPrice price;
		private SelectArrow leftArrow, rightArrow;
		public List guardlist;
		private NextPage guardNextPage;
		private ImageObject guardline;
		public List skilllist;
		private NextPage skillNextPage;
		private ImageObject skillline, vLine;
		private CString noMap;
		
		public Center(){
			initialization(x, y, 896, 496, anchor);
			this.line = new ImageObject(getImage("line8.png", 5));
			this.wdFightpoint = new ImageObject(getImage("word_title_totalfightpoint.png", 7));
			this.wdMap = new ImageObject(getImage("word_title_battlearea.png", 7));
			this.wdPrice = new ImageObject(getImage("word_title_price.png", 7));
			this.wdExpeditionSkill = new ImageObject(getImage("word_title_specialskill.png", 7));
			this.shortLine = new ImageObject(getImage("line4.png", 5));
			this.fightpoint = new NumberC("0");
			this.map = new CString(Config.FONT_20, "");
			this.map.setInsideColor(0xffffff);
			this.price = new GoldPrice(0);
			this.price.changeSide();
			this.leftArrow = new SelectArrow(1);
			this.rightArrow = new SelectArrow(0);
			// 8 entries per page in 4 columns of 128 by 112 cells, giving 2 rows.
			this.guardlist = new List("没有可派遣的佣兵", 512, getHeight() - 256, 8, 4, 128, 112);
			this.guardlist.setEvent(new Event() {
				@Override
				public void action(JObject_2 o) {
					guardEvent(o);
				}
			});
			this.guardNextPage = new NextPage(guardlist);
			this.guardline = new ImageObject(getImage("line11.png", 5));
			// 12 entries per page in 4 columns of 72 by 74 cells, giving 3 rows.
			this.skilllist = new List("无可用配置的技能", 271, getHeight() - 288, 12, 4, 72, 74);
			this.skilllist.setEvent(new Event() {
				@Override
				public void action(JObject_2 o) {
					skillEvent(o);
				}
			});
			this.skillNextPage = new NextPage(skilllist);
			this.skillline = new ImageObject(getImage("line5.png", 5));
			// The same short line image rotated 90 degrees to serve as the divider between the two
			// lists.
			this.vLine = new ImageObject(new Image(Image.rotationImage(getImage("line4.png", 5).getBitmap(), 90)));
			this.noMap = new CString(Config.FONT_22, "还未开启任何可远征区域$请至“区域”界面解锁远征区域", 296, 6);
			this.noMap.setInsideColor(0xc0c0c0);
		}
		
		/**
		 * Shows the first map's label in the form name[Lv.level]. mapIndex is left as it was,
		 * which is 0 on first load.
		 */
		public void setMaps(MapData[] map){
			this.maps = map;
			if(maps != null && maps.length > 0){
				MapData mapData = maps[0];
				if(mapData != null){
					this.map.setString(mapData.mapName + "[Lv." + mapData.level + "]");
				}
			}
		}
		
		/**
		 * Null when no maps were received. Callers only reach it after confirming the array is
		 * non-empty.
		 */
		public MapData getMapData(){
			return maps != null ? maps[mapIndex] : null;
		}
		
		/**
		 * Cycles through the maps in both directions. With 3 maps, going forward from index 2
		 * gives 0, and going back from 0 gives 2. Only the arrows call it, and Center handles them
		 * only when maps exist.
		 */
		private void changeMap(boolean isAdd){
			if(isAdd){
				if(mapIndex < maps.length - 1){
					mapIndex++;
				} else {
					mapIndex = 0;
				}
			} else {
				if(mapIndex > 0){
					mapIndex--;
				} else {
					mapIndex = maps.length - 1;
				}
			}
			if(maps != null){
				MapData mapData = maps[mapIndex];
				if(mapData != null){
					this.map.setString(mapData.mapName + "[Lv." + mapData.level + "]");
				}
			}
		}
		
		/**
		 * Only an unlit entry with data can be placed. It is lit once placed, so the same
		 * mercenary cannot fill two slots.
		 */
		private void guardEvent(JObject_2 o){
			if(o instanceof GuarderBlock){
				GuarderBlock gb = (GuarderBlock)o;
				if(gb.getData() != null && !gb.islight()){
					boolean isAdd = addGuarder(gb.getData());
					if(isAdd){
						gb.light(true);
					}
				}
			}
		}
		
		private void skillEvent(JObject_2 o){
			if(o instanceof AbilityObject){
				AbilityObject ab = (AbilityObject)o;
				// Only skills in state 0 that are not locked can be placed. Others stay visible at
				// the head of the list but do nothing on tap.
				if(ab.getData() != null && ab.getData().getState() == 0 && !ab.islocked()){
					boolean isAdd = addAbility(ab.getData());
					if(isAdd){
						ab.lock(true);
					}
				}	
			}
		}
		
		/**
		 * Sum of the fight points of the filled slots, recomputed on every paint so it follows
		 * each change.
		 */
		private int getFightPoint(){
			int point = 0;
			for(int i = 0; i < role.length; i++){
				if(role[i].getData() != null){
					point += role[i].getData().getFightPoint();
				}
			}
			return point;
		}
		
		/**
		 * Map price times the number of filled slots. For example, 3 mercenaries on a map priced
		 * 50 gives 150. It is 0 when there is no map data.
		 */
		private int getPrice(){
			int c = 0;
			for(int i = 0; i < role.length; i++){
				if(role[i].getData() != null){
					c++;
				}
			}
			if(maps != null){
				MapData mapData = maps[mapIndex];
				if(mapData != null){
					return mapData.price * c;
				}
			}
			return 0;
		}
		
		
		@Override
		public void paint(Graphics g) {
			if(mercenaryListReply.maps == null || mercenaryListReply.maps.length <= 0){
				noMap.position(getMiddleX(), getMiddleY(), 3);
				noMap.paint(g);
			} else {
				for(int i = 0; i < role.length; i++){
					// Slots sit 92 px apart, starting 32 px in from the left edge.
					role[i].position(getLeft() + 32 + i * 92, getTop(), 20);
					role[i].paint(g);
				}
				line.position(getMiddleX(), getTop() + 176, 3);
				line.paint(g);
				wdFightpoint.position(getLeft() + 32, line.getBottom() - 24, 36);
				wdFightpoint.paint(g);
				fightpoint.setNumber(String.valueOf(getFightPoint()));
				fightpoint.position(wdFightpoint.getRight() + 16, wdFightpoint.getMiddleY(), 6);
				fightpoint.paint(g);
				wdPrice.position(getLeft() + 264, line.getBottom() - 24, 36);
				wdPrice.paint(g);
				price.setPrice(getPrice());
				price.position(wdPrice.getRight() + 16, wdPrice.getMiddleY(), 6);
				price.paint(g);
				wdMap.position(getLeft() + 544, line.getBottom() - 24, 36);
				wdMap.paint(g);
				map.position(wdMap.getRight() + 120, wdMap.getMiddleY(), 3);
				map.paint(g);
				leftArrow.position(map.getMiddleX() - 88, map.getMiddleY(), 10);
				leftArrow.paint(g);
				rightArrow.position(map.getMiddleX() + 88, map.getMiddleY(), 6);
				rightArrow.paint(g);
				wdExpeditionSkill.position(getRight() - 384, getTop() + 12, 20);
				wdExpeditionSkill.paint(g);
				shortLine.position(wdExpeditionSkill.getLeft(), wdExpeditionSkill.getBottom() + 4, 20);
				shortLine.paint(g);
				for(int i = 0; i < skillRect.length; i++){
					// Index is reversed so the last slot sits at the right edge and each earlier
					// one is 72 px further left. With 3 slots, index 2 is at right minus 32 and
					// index 0 is at right minus 176, so they read left to right in index order.
					skillRect[skillRect.length - 1 - i].position(getRight() - 32 - i * 72, role[0].getBottom() - 2, 40);
					skillRect[skillRect.length - 1 - i].paint(g);
				}
				guardlist.position(getLeft() + 32, line.getBottom() + 16, 20);
				guardlist.paint(g);
				guardline.position(guardlist.getLeft(), guardlist.getBottom() + 2, 20);
				guardline.paint(g);
				guardNextPage.position(guardlist.getMiddleX(), guardline.getBottom() + 8, 17);
				guardNextPage.paint(g);
				vLine.position(getLeft() + 568, guardlist.getMiddleY(), 3);
				vLine.paint(g);
				skilllist.position(getRight() - 32, line.getBottom() + 24, 24);
				skilllist.paint(g);
				skillline.position(skilllist.getRight(), guardline.getMiddleY(), 10);
				skillline.paint(g);
				skillNextPage.position(skilllist.getMiddleX(), guardNextPage.getMiddleY(), 3);
				skillNextPage.paint(g);
				// Polled from paint so a hold fires while the finger stays still, with no further
				// pointer events needed.
				if(onLongClick != null){
					onLongClick.logic();
				}
			}
			
		}
		
		/**
		 * Forwards the press to both lists and pagers, then tests the arrows and the slots. A
		 * press on a filled slot replaces any earlier hold tracker. Each list keeps its own
		 * tracker for its entries.
		 */
		@Override
		public void pointerPressed(int x, int y) {
			if(mercenaryListReply.maps == null || mercenaryListReply.maps.length <= 0){
				return;
			}
			guardlist.pointerPressed(x, y);
			guardNextPage.pointerPressed(x, y);
			skilllist.pointerPressed(x, y);
			skillNextPage.pointerPressed(x, y);
			if(leftArrow.collideWish(x, y)){
				leftArrow.push(true);
			} else if(rightArrow.collideWish(x, y)){
				rightArrow.push(true);
			}
			for(int i = 0; i < role.length; i++){
				if(role[i].collideWish(x, y)){
					role[i].push(true);
					if(role[i].getData() != null){
						onLongClick = new OnLongClick(role[i], role[i].getData().getnCode());
					}
					break;
				}
			}
			for(int i = 0; i < skillRect.length; i++){
				if(skillRect[i].collideWish(x, y)){
					skillRect[i].push(true);
					if(skillRect[i].getData() != null){
						onLongClick = new OnLongClick(skillRect[i], skillRect[i].getData().getCode());
					}
					break;
				}
			}
		}
		
		/**
		 * An arrow changes the map only if it was pressed and is released while still under the
		 * pointer.
		 */
		@Override
		public void pointerReleased(int x, int y) {
			if(mercenaryListReply.maps == null || mercenaryListReply.maps.length <= 0){
				return;
			}
			guardlist.pointerReleased(x, y);
			guardNextPage.pointerReleased(x, y);
			skilllist.pointerReleased(x, y);
			skillNextPage.pointerReleased(x, y);
			if(leftArrow.ispush() && leftArrow.collideWish(x, y)){
				changeMap(false);
			} else if(rightArrow.ispush() && rightArrow.collideWish(x, y)){
				changeMap(true);
			}
			leftArrow.push(false);
			rightArrow.push(false);
			// Releasing on a filled slot empties it and unlights the matching list entry by code,
			// so the entry can be chosen again. Releasing on an empty locked slot only shows a
			// message.
			for(int i = 0; i < role.length; i++){
				if(role[i].ispush() && role[i].collideWish(x, y)){
					if(role[i].getData() != null){
						guardlist.unlockGuarder(role[i].getData().getnCode());
						role[i].clean();
					} else {
						if(role[i].islocked()){
							MessageBox.getInstance().sendMessage("请至队伍列表界面解锁");
						}
					}
				}
				role[i].push(false);
			}
			for(int i = 0; i < skillRect.length; i++){
				if(skillRect[i].ispush() && skillRect[i].collideWish(x, y)){
					if(skillRect[i].getData() != null){
						skilllist.unlockAbility(skillRect[i].getData().getCode());
						skillRect[i].clean();
					} else {
						if(skillRect[i].islocked()){
							MessageBox.getInstance().sendMessage("请至队伍列表界面解锁");
						}
					}
				}
				skillRect[i].push(false);
			}
			// Ends any pending hold so a later long press starts fresh.
			onLongClick = null;
		}
		
		@Override
		public void pointerDragged(int x, int y) {
			if(mercenaryListReply.maps == null || mercenaryListReply.maps.length <= 0){
				return;
			}
			// Only the mercenary list receives drags.
			guardlist.pointerDragged(x, y);
		}
		
		/**
		 * A 32 by 32 arrow that swaps to its pressed image while held.
		 */
		private class SelectArrow extends Component{
			private Arrow off, on;

			public SelectArrow(int translate) {
				this.off = new Arrow(getImage("arrow3.png", 5), translate);
				this.on = new Arrow(getImage("arrow4.png", 5), translate);
				initialization(x, y, 32, 32, anchor);
			}

			@Override
			public void paint(Graphics g) {
				if(ispush()){
					on.position(getMiddleX(), getMiddleY(), 3);
					on.paint(g);
				} else {
					off.position(getMiddleX(), getMiddleY(), 3);
					off.paint(g);
				}
			}
		}
		
		/**
		 * Connects the pager control to a List, passing page moves through and reporting the
		 * list's page count.
		 */
		private class NextPage extends NextPageShell{
			private List list;
			
			public NextPage(List list){
				super(240);
				this.list = list;
			}
			
			protected void pageUp() {
				if(list != null){
					list.pageUp();
				}
			}
			
			protected void pageDown() {
				if(list != null){
					list.pageDown();
				}
			}
			
			protected int getPage() {
				return list == null ? 0 : list.getPage();
			}
			
			protected int getPageLimit() {
				return list == null ? 1 : list.getPageLimit();
			}
		}
		
		/**
		 * Keeps every entry in `all` and the current page's slice in `render`. Only entries in
		 * `render` are drawn or respond to touch.
		 */
		private class List extends JObject_2{
			private Event event;
			private OnLongClick onLongClick;
			private int page;
			private int PAGE_PROP_LIMIT;
			private int RATE;
			private int COL_RATE, ROW_RATE;
			private Vector all;
			private Vector render;
			private CString info;
			
			public List(String hide, int w, int h, int limit, int rate, int colRate, int rowRate){
				initialization(x, y, w, h, anchor);
				this.PAGE_PROP_LIMIT = limit;
				this.RATE = rate;
				this.COL_RATE = colRate;
				this.ROW_RATE = rowRate;
				this.all = new Vector();
				this.render = new Vector();
				this.info = new CString(Config.FONT_20, hide);
				this.info.setInsideColor(0xc0c0c0);
			}
			
			public void setEvent(Event e){
				this.event = e;
			}
			
			public void add(JObject_2 o){
				this.all.add(o);
			}
			
			public void unlockGuarder(long ncode){
				for(int i = 0; i < all.size(); i++){
					GuarderBlock fb = (GuarderBlock)all.elementAt(i);
					if(fb.getData() != null && fb.getData().getnCode() == ncode){
						fb.light(false);
						break;
					}
				}
			}
			
			public void unlockAbility(long ncode){
				for(int i = 0; i < all.size(); i++){
					AbilityObject ao = (AbilityObject)all.elementAt(i);
					if(ao.getData() != null && ao.getData().getCode() == ncode){
						ao.lock(false);
						break;
					}
				}
			}
			
			@Override
			public void paint(Graphics g) {
				// Refills `render` when the current page has entries but the slice holds fewer
				// than a full page. This also picks up entries that logic() adds after the first
				// paint.
				if(page * PAGE_PROP_LIMIT < all.size() && render.size() < PAGE_PROP_LIMIT){
					refresh();
				}
				if(all.isEmpty()){
					info.position(getMiddleX(), getMiddleY(), 3);
					info.paint(g);
				}
				for(int i = 0; i < render.size(); i++){
					JObject_2 gb = (JObject_2)render.elementAt(i);
					// Grid cell from slot order. For the mercenary list, item 5 sits in column 5 %
					// 4 = 1 and row 5 / 4 = 1, which is 128 px right and 112 px down.
					gb.position(getLeft() + i % RATE * COL_RATE, getTop() + i / RATE * ROW_RATE, 20);
					gb.paint(g);
				}
				if(onLongClick != null){
					onLongClick.logic();
				}
			}
			
			@Override
			public void pointerPressed(int x, int y) {
				// Only the first visible entry under the pointer is pressed; the loop stops there.
				Enumeration e = render.elements();
				while(e.hasMoreElements()){
					Component o = (Component)e.nextElement();
					if(o instanceof GuarderBlock){
						GuarderBlock gb = (GuarderBlock)o;
						if(gb.collideWish(x, y)){
							gb.push(true);
							if(gb.getData() != null){
								onLongClick = new OnLongClick(gb, gb.getData().getnCode());
							}
							break;
						}
					} else if(o instanceof AbilityObject){
						AbilityObject ao = (AbilityObject)o;
						if(ao.collideWish(x, y)){
							ao.push(true);
							if(ao.getData() != null){
								onLongClick = new OnLongClick(ao, ao.getData().getCode());
							}
							break;
						}
					}
				}
			}
			
			@Override
			public void pointerReleased(int x, int y) {
				// Fires the event only for an entry that was both pressed and released under the
				// pointer. Every visible entry is then unpressed.
				Enumeration e = render.elements();
				while(e.hasMoreElements()){
					Component o = (Component)e.nextElement();
					if(o instanceof GuarderBlock){
						GuarderBlock gb = (GuarderBlock)o;
						if(gb.ispush() && gb.collideWish(x, y) && event != null){
							event.action(gb);	
						}
					} else if(o instanceof AbilityObject){
						AbilityObject ao = (AbilityObject)o;
						if(ao.ispush() && ao.collideWish(x, y) && event != null){
							event.action(ao);	
						}
					}
					o.push(false);
				}
				onLongClick = null;
			}
			
			private void refresh(){
				render.removeAllElements();
				if(page * PAGE_PROP_LIMIT < all.size()){
					// Copies min(limit, remaining) entries. With 10 entries, a limit of 8 and page
					// 1, it copies indices 8 and 9.
					for(int i = page * PAGE_PROP_LIMIT, length = page * PAGE_PROP_LIMIT + Math.min(PAGE_PROP_LIMIT, all.size() - page * PAGE_PROP_LIMIT); i < length; i++){
						JObject_2 gb = (JObject_2)all.elementAt(i);
						render.addElement(gb);
					}
				}
			}
			
			public void pageUp(){
				if(page > 0){
					page--;
				} else {
					// Wraps from the first page to the last. With 10 entries and a limit of 8, (10
					// - 1) / 8 gives page 1. With no entries, it gives page 0 and copies nothing.
					page = (all.size() - 1) / PAGE_PROP_LIMIT;
				}
				render.removeAllElements();
				for(int i = page * PAGE_PROP_LIMIT, length = page * PAGE_PROP_LIMIT + Math.min(PAGE_PROP_LIMIT, all.size() - page * PAGE_PROP_LIMIT); i < length; i++){
					JObject_2 gb = (JObject_2)all.elementAt(i);
					render.addElement(gb);
				}
			}
			
			public void pageDown(){
				// Wraps back to page 0 when the next page would start past the last entry.
				if((page + 1) * PAGE_PROP_LIMIT < all.size()){
					page++;
				} else {
					page = 0;
				}
				render.removeAllElements();
				for(int i = page * PAGE_PROP_LIMIT, length = page * PAGE_PROP_LIMIT + Math.min(PAGE_PROP_LIMIT, all.size() - page * PAGE_PROP_LIMIT); i < length; i++){
					JObject_2 gb = (JObject_2)all.elementAt(i);
					render.addElement(gb);
				}
			}
			
			public int getPage() {
				return page;
			}
			
			public int getPageLimit() {
				// Ceiling of size over limit. 10 entries with a limit of 8 give 2 pages, 16 give
				// 2, and none gives 0.
				return all.size() / PAGE_PROP_LIMIT + (all.size() % PAGE_PROP_LIMIT == 0 ? 0 : 1);
			}
		}
	}
	
	/**
	 * Registers itself and sends the request in its constructor. logic() waits for `finish`, which
	 * is set after every outcome, including a failed send, an unknown state or a parse exception.
	 */
	private class MercenaryListReply implements NetReply{
		public boolean finish;
		public MapData[] maps;
		public Vector mercenary = new Vector();
		public Vector ability = new Vector();
		
		public MercenaryListReply(){
			try {
				GameManage.net.addReply(this);
				GameManage.net.sendData(GameConfig.ACOM_EXPEDITION, (byte)1);
			} catch (Exception e) {
				e.printStackTrace();
				finish = true;
			}
		}
		
		@Override
		public String getKey() {
			// Shares this key with the confirm reply. Input stays blocked until this reply has
			// been read and has removed itself, so the two never clash.
			return String.valueOf(219);
		}
		
		@Override
		public void readData(ByteArrayInputStream bais) {
			GameManage.net.removeReply(getKey());
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				gdis.readByte();
				byte state = gdis.readByte();
				switch (state) {
				case 0:
					// Each mercenary record is unique code, kind, job, name, action data, level,
					// fight point and team-lock flag.
					int length = gdis.readInt();
					for(int i = 0; i < length; i++){
						Fighter m = new Fighter();
						m.setnCode(gdis.readLong());//唯一识别码
						m.setId(gdis.readInt());//种类
						m.setJob(gdis.readByte());//职业
						m.setName(gdis.readUTF());//名字
						int[] actionData = new int[gdis.readByte()];//动作
						for(int j = 0; j < actionData.length; j++){
							actionData[j] = gdis.readInt();
						}
						m.setActionData(actionData);
						m.setLevel(gdis.readByte());//等级
						m.setFightPoint(gdis.readInt());
						m.lock(gdis.readBoolean());//队伍锁
						mercenary.addElement(m);
					}
					int abilityLength = gdis.readShort();
					for(int j = 0; j < abilityLength; j++){
						ExAbility ab = new ExAbility();
						ab.setCode(gdis.readLong());//唯一识别码
						ab.setName(gdis.readUTF());//名字
						ab.setTeamCode(gdis.readLong());//队伍属性
						ab.setSerical(gdis.readShort());//类别
						ab.setState(gdis.readByte());//属性
						ab.lock(gdis.readBoolean());//队伍锁
						ab.create();
						// Skills in state 0 are appended, and any other state is inserted at the
						// front. Unselectable skills therefore lead the list, in reverse order of
						// arrival.
						if(ab.getState() == 0){
							ability.addElement(ab);
						} else {
							ability.insertElementAt(ab, 0);
						}
					}
					// Map count is a byte. Each map carries its name, serial, level and price.
					maps = new MapData[gdis.readByte()];
					for(int i = 0; i < maps.length; i++){
						MapData map = new MapData();
						map.mapName = gdis.readUTF();
						map.serical = gdis.readByte();
						map.level = gdis.readInt();
						map.price = gdis.readInt();
						maps[i] = map;
					}
					break;
				default:
					break;
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			finish = true;
		}
	}
	
	/**
	 * `serical` is sent on confirm, `level` is the minimum mercenary level for the map, and
	 * `price` is charged per mercenary.
	 */
	private class MapData{
		public int level;
		public String mapName;
		public byte serical;
		public int price;
	}
	
	/**
	 * Callback a List calls on a completed tap of one of its entries.
	 */
	private interface Event{
		public void action(JObject_2 o);
	}
	
	/**
	 * Checks that maps exist, that at least one slot is filled and that each mercenary meets the
	 * map level. It then sends the team to the server under a locked screen.
	 */
	private class ConfirmBtn extends GlassButton{
		
		@Override
		public Image getWordImage() {
			return getImage("word_confirm.png", 7);
		}
		
		@Override
		public void action() {
			// The sound plays even when the checks below reject the tap.
			OutMedia.playVoice((byte)4, 1);
			if(mercenaryListReply.maps == null || mercenaryListReply.maps.length <= 0){
				return;
			}
			int filled = 0;
			for(int i = 0; i < role.length; i++){
				if(role[i].getData() != null){
					filled++;
				}
			}
			if(filled <= 0){
				MessageBox.getInstance().sendMessage("必须有一位佣兵才可远征");
			} else {
				for(int i = 0; i < role.length; i++){
					if(role[i].getData() != null){
						Mercenary m = role[i].getData();
						MapData mapData = center.getMapData();
						// The first mercenary below the selected map's level stops the whole
						// confirm, and nothing is sent.
						if(mapData != null && m.getLevel() < mapData.level){
							MessageBox.getInstance().sendMessage("出战佣兵等级不可不小于战斗地图的等级");
							return;
						}
					}
				}
				try {
					Config.lockScreen();
					GameManage.net.addReply(new ExpeditionEditorReply());
					SendStream ss = new SendStream();
					GameDataOutputStream gdos = ss.getGdos();
					// Request layout is byte 2, team index, mercenary count and codes, skill count
					// and codes, then the map serial. Codes follow slot order and skip empty
					// slots.
					gdos.writeByte(2);
					Vector ncodes = new Vector();
					for(int i = 0; i < role.length; i++){
						if(role[i].getData() != null){
							ncodes.addElement(new Long(role[i].getData().getnCode()));
						}
					}
					gdos.writeByte(teamIndex);
					gdos.writeByte(ncodes.size());
					for(int i = 0; i < ncodes.size(); i++){
						long ncode = ((Long)ncodes.elementAt(i));
						gdos.writeLong(ncode);
					}
					Vector abilityCodes = new Vector();
					for(int i = 0; i < skillRect.length; i++){
						if(skillRect[i].getData() != null){
							abilityCodes.addElement(new Long(skillRect[i].getData().getCode()));
						}
					}
					gdos.writeByte(abilityCodes.size());
					for(int i = 0; i < abilityCodes.size(); i++){
						long ncode = ((Long)abilityCodes.elementAt(i));
						gdos.writeLong(ncode);
					}
					// Non-null here because the method returned earlier when no maps were
					// received.
					gdos.writeByte(center.getMapData().serical);
					ss.send(GameConfig.ACOM_EXPEDITION);
				} catch (Exception e) {
					e.printStackTrace();
					Config.UnlockScreen();
				}
			}
		}
		
		/**
		 * State 0 leaves for ExpeditionScreen and state 3 opens the not-enough-gem screen. Other
		 * listed states show a message, and unlisted states do nothing. The screen is unlocked in
		 * every case, including after a parse exception.
		 */
		private class ExpeditionEditorReply implements NetReply{
			@Override
			public String getKey() {
				return String.valueOf(219);
			}
			
			@Override
			public void readData(ByteArrayInputStream bais) {
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					gdis.readByte();
					byte state = gdis.readByte();
					switch (state) {
					case 0:
						exit();
						break;
					case 1:
						MessageBox.getInstance().sendMessage("编辑队伍失败");
						break;
					case 3:
						GameManage.loadModule(new NotEnoughGemScreen(0));
						break;
					case 5:
						MessageBox.getInstance().sendMessage("佣兵信息错误");
						break;
					case 6:
						MessageBox.getInstance().sendMessage("地图信息错误");
						break;
					case 7:
						MessageBox.getInstance().sendMessage("队伍信息错误");
						break;
					case 9:
						MessageBox.getInstance().sendMessage("出战佣兵数量异常");
						break;
					case 10:
						MessageBox.getInstance().sendMessage("该队伍正在远征中");
						break;
					case 14:
						MessageBox.getInstance().sendMessage("特技信息错误");
						break;
					case 15:
						MessageBox.getInstance().sendMessage("特技不存在");
						break;
					default:
						break;
					}
					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				Config.UnlockScreen();
			}
		}
	}
	
}
