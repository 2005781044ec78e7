/*
 * Shows a guild screen listing guards that are waiting to be revived, loaded from the server and
 * shown beside a detail plate. Creating GuarderListData sends request type 13, and its reply fills
 * the list and sets finish, which clears the Later loading indicator that blocks input. Tapping a
 * row sends type 14 and shows the returned guard in the MercenaryInfoPlate. Only the first row
 * gets a countdown and a revive button; the button sends type 15 for a price, RebornRequestScreen
 * confirms it with type 16, and success or a countdown reaching zero calls refresh to reload
 * everything. Every reply handler registers under key 232, removes itself on arrival and ignores
 * any type byte but its own.
 */
package HD.screen.guild.screen;

import HD.ActRole;
import HD.data.JobData;
import HD.data.instance.Skill;
import HD.layout.Component;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.guild.Guarder;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.MercenaryInfoPlate;
import HD.ui.object.lv.LevelF;
import HD.ui.object.number.NumberC;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject_2;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;
import other.GameConfig;

public class RebornListScreen extends engineModule.Module{
	/**
	 * Written as an int after the type byte of every request this screen sends (types 13 to 16).
	 */
	private int code;
	private GuarderListPlate guarderListPlate;
	/**
	 * Non-null while the list is loading; each pointer handler does nothing until logic clears it.
	 */
	private Later later;
	private MercenaryInfoPlate mercenaryInfoPlate;
	
	/**
	 * Constructing this object sends the list request at once, so a new instance means a new load.
	 */
	private GuarderListData guarderListData;

	/**
	 * init must run first, because the GuarderListData constructor reads code when writing its
	 * request; with the order reversed, the request would carry the default 0.
	 */
	public RebornListScreen(int code) {
		init(code);

		guarderListData = new GuarderListData();
	}

	private void init(int code) {
		this.code = code;
		later = new Later();

		mercenaryInfoPlate = new MercenaryInfoPlate();

		guarderListPlate = new GuarderListPlate();
	}

	/**
	 * Both plates are re-anchored every frame, left and right of the vertical centre, and logic
	 * runs from paint, so the loading state is checked once per frame.
	 */
	public void paint(Graphics g) {
		mercenaryInfoPlate.position(GameCanvas.width - 8, GameCanvas.height >> 1, Graphics.RIGHT | Graphics.VCENTER);
		mercenaryInfoPlate.paint(g);
		
		guarderListPlate.position(8, GameCanvas.height >> 1, Graphics.LEFT | Graphics.VCENTER);
		guarderListPlate.paint(g);
		if (later != null) {
			later.paint(g);
		}
		logic();
	}

	private void logic() {
		// finish is set once the list reply has been parsed, including server error states, so any
		// parsed reply removes the loading indicator.
		if (later != null && guarderListData != null && guarderListData.finish) {// 列表数据就绪
			later = null;
		}
	}

	

	/**
	 * A press goes only to the plate under it, checking the info plate first, while release and
	 * drag below go to both plates so each can clear its own pressed state.
	 */
	public void pointerPressed(int x, int y) {
		if (later == null) {
			if(mercenaryInfoPlate.collideWish(x, y)){
				mercenaryInfoPlate.pointerPressed(x, y);
			}else if(guarderListPlate.collideWish(x, y)){
				guarderListPlate.pointerPressed(x, y);
			}
		}
	}

	

	public void pointerReleased(int x, int y) {
		if (later == null) {
			mercenaryInfoPlate.pointerReleased(x, y);
			guarderListPlate.pointerReleased(x, y);
		}
	}

	public void pointerDragged(int x, int y) {
		if (later == null) {
			mercenaryInfoPlate.pointerDragged(x, y);
			guarderListPlate.pointerDragged(x, y);
		}
	}

	public void end() {
		if (mercenaryInfoPlate != null) {
			mercenaryInfoPlate.clear();
		}
		if (guarderListPlate != null) {
			guarderListPlate.clear();
		}
	}

	private void exit() {
		GameManage.remove(this);
	}
	
	/**
	 * The new Later blocks input again, and the new GuarderListData sends a fresh type 13 request;
	 * the list is emptied and the info plate is given null so nothing stale shows until the reply
	 * arrives.
	 */
	private void refresh() {
		later = new Later();
		guarderListData = new GuarderListData();
		guarderListPlate.reset();
		mercenaryInfoPlate.init(null);
	}

	/**
	 * Locks the screen until GuarderInfoReply unlocks it; the reply is registered before sending
	 * so the response always finds a handler. Payload: byte 14, the screen code, then the guard
	 * code.
	 */
	private void sendCheck(int guarderCode) {
		Config.lockScreen();
		try {
			GameManage.net.addReply(new GuarderInfoReply());
			// 发送
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GameDataOutputStream gdos = new GameDataOutputStream(baos);

			gdos.writeByte(14);
			gdos.writeInt(code);
			gdos.writeInt(guarderCode);

			byte[] array = baos.toByteArray();
			baos.close();
			gdos.close();

			GameManage.net.sendData(GameConfig.ACOM_GUARD_FUNCTION, array);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * One list row, 72 pixels high, for a single guard; the countdown and revive button exist only
	 * after canReborn is called.
	 */
	private class RoleInfoRect extends Component {
		private NumberC nTime;
		private RebornBtn rebornBtn;
		
		private Guarder guarder;
		private ImageObject bg;
		private ActRole role;
		private ImageObject shadow;
		private CString name;
		private CString job;
		private LevelF level;
		private ImageObject word;
		private ImageObject rebornTitle;
		
		/**
		 * Time of the last painted frame in milliseconds, used to subtract elapsed time from the
		 * guard's remaining revive time.
		 */
		private long count;
		
		public RoleInfoRect(Image bg, Guarder guarder, int w) {
			initialization(x, y, w, 72, anchor);
			this.guarder = guarder;
			
			this.bg = new ImageObject(bg);
			role = new ActRole(guarder.getCloth(), guarder.getHair(), guarder.getWeapon());
			shadow = new ImageObject(getImage("shadow.png", 5));
			name = new CString(Config.FONT_18, guarder.getName());
			name.setInsideColor(0xffffff);
			job = new CString(Config.FONT_18, JobData.getName(guarder.getJob()));
			job.setInsideColor(JobData.getJobColorInt(guarder.getJob()));
			level = new LevelF();
			level.set(String.valueOf(guarder.getLevel()));
			word = new ImageObject(getImage("word_waitforreborn.png", 7));
			rebornTitle = new ImageObject(getImage("word_rebornlasttime.png", 7));
		}
		
		/**
		 * Starts the countdown from the guard's current revive time and stamps count so the first
		 * frame subtracts only the time since this call.
		 */
		public void canReborn(){
			nTime = new NumberC(String.valueOf(getLastTime(guarder.getRebornTime())));
			count = System.currentTimeMillis();
			rebornBtn = new RebornBtn();
		}

		@Override
		public void paint(Graphics g) {
			// A pressed row draws its background one pixel down and right as press feedback.
			if (ispush()) {
				bg.position(getLeft() + 1, getMiddleY() + 1, Graphics.LEFT | Graphics.VCENTER);
			} else {
				bg.position(getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
			}
			bg.paint(g);

			if(rebornBtn != null){
				rebornBtn.position(getRight(), getMiddleY() - 4, Graphics.RIGHT | Graphics.VCENTER);
				rebornBtn.paint(g);
			}
			
			role.position(bg.getLeft() + 56, bg.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			shadow.position(role.getMiddleX(), role.getBottom() - 4, Graphics.HCENTER | Graphics.VCENTER);
			shadow.paint(g);
			role.paint(g);
			
			name.position(bg.getLeft() + 96, bg.getMiddleY() - 6, Graphics.LEFT | Graphics.BOTTOM);
			name.paint(g);
			job.position(name.getLeft(), bg.getMiddleY() + 6, Graphics.LEFT | Graphics.TOP);
			job.paint(g);
			level.position(bg.getLeft() + 208, name.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
			level.paint(g);
			
			// nTime is non-null only on the row that received canReborn; every other row shows the
			// waiting label instead.
			if(nTime != null){
				rebornTitle.position(bg.getRight() - 64, name.getMiddleY() + 2, Graphics.RIGHT | Graphics.VCENTER);
				rebornTitle.paint(g);
				nTime.setNumber(String.valueOf(getLastTime(guarder.getRebornTime())), bg.getRight() - 16, job.getBottom(), Graphics.RIGHT | Graphics.BOTTOM);
				nTime.paint(g);
				
				// Counts down by changing the Guarder itself: e.g. a revive time of 5000 ms
				// painted 40 ms after the previous frame becomes 4960. GuarderListArea.paint
				// watches this value on the first row and refreshes the screen when it reaches
				// zero or below.
				guarder.setRebornTime(guarder.getRebornTime() - (System.currentTimeMillis() - count));
				count = System.currentTimeMillis();
			}else{
				word.position(bg.getRight() - 16, job.getBottom(), Graphics.RIGHT | Graphics.BOTTOM);
				word.paint(g);
			}
		}

		@Override
		public void pointerPressed(int x, int y) {
			// The row background is tested first; the button sits to its right, outside the
			// background, so only presses missing the background reach it.
			if (bg.collideWish(x, y)) {
				push(true);
			} else if(rebornBtn != null && rebornBtn.collideWish(x, y)){
				rebornBtn.push(true);
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			// A release counts as a tap only if the row was pressed and the finger is still over
			// its background; the button runs its action on the same condition, and both pressed
			// states are always cleared.
			if (ispush() && bg.collideWish(x, y)) {
				RebornListScreen.this.sendCheck(guarder.getCode());
			} else if(rebornBtn != null){
				if(rebornBtn.ispush() && rebornBtn.collideWish(x, y)){
					rebornBtn.action();
				}
				rebornBtn.push(false);
			}
			push(false);
		}
		
		public boolean isNull(){
			return guarder == null;
		}
		
		public Guarder getData(){
			return guarder;
		}
		
		private class RebornBtn extends GlassButton{

			@Override
			public Image getWordImage() {
				return getImage("word_reborn.png", 7);
			}

			@Override
			public void action() {
				OutMedia.playVoice((byte) 4, 1);

				Config.lockScreen();
				try {
					GameManage.net.addReply(new RebornPriceReply(RoleInfoRect.this.guarder));
					// 发送
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					GameDataOutputStream gdos = new GameDataOutputStream(baos);

					gdos.writeByte(15);
					gdos.writeInt(RebornListScreen.this.code);

					byte[] array = baos.toByteArray();
					baos.close();
					gdos.close();

					GameManage.net.sendData(GameConfig.ACOM_GUARD_FUNCTION, array);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}
		
		/**
		 * Turns milliseconds into a clock string with whole seconds. E.g. 3725000 ms gives t =
		 * 3725, hour 1, min 62 % 60 = 2, second 5, so "01:02:05"; 65000 ms gives "01:05" because a
		 * zero hour is omitted. Hours wrap at 24, and anything under one second gives "00:00:00".
		 */
		private String getLastTime(long time){
			String s;
			long t = time / 1000;
			if(t > 0){
				StringBuffer sb = new StringBuffer();
				int hour = ((int)(t / 3600)) % 24;
				int min = ((int)(t / 60)) % 60;
				int second = (int)(t % 60);
				if(hour > 0){
					sb.append((hour < 10 ? "0" + hour : hour) + ":");	
				}
				sb.append((min < 10 ? "0" + min : min) + ":");
				sb.append(second < 10 ? "0" + second : second);
				
				s = sb.toString();
			}else{
				s = "00:00:00";
			}
			
			return s;
		}
		
	}

	private class GuarderListPlate extends InfoPlate {
		public Center center;
		
		public GuarderListPlate() {
			// A 612 by 480 plate with a close button and a title image; Center is its content
			// area.
			super(612, 480);
			addFunctionBtn(new CloseBtn());
			setTitle(new ImageObject(getImage("word_title_guarderrebornlis.png", 7)));
			
			center = new Center();
			setContext(center);
		}

		public void init(Vector team) {
			center.init(team);
		}
		
		public void reset() {
			center.reset();
		}
		
		private class Center extends JObject_2 {
			private GuarderListArea guarderListArea;
			
			public Center() {
				// The content area is 24 pixels narrower and 96 pixels shorter than the plate.
				initialization(x, y, GuarderListPlate.this.getWidth() - 24, GuarderListPlate.this.getHeight() - 96,
						anchor);

				guarderListArea = new GuarderListArea(getWidth(), getHeight());
			}

			/**
			 * Adds the guards in the order the server sent them; since a new list is only filled
			 * after reset, the first guard here becomes the row with the countdown.
			 */
			public void init(Vector team) {
				for(int i = 0; i < team.size(); i++){
					guarderListArea.add((Guarder)team.elementAt(i));
				}
			}
			
			public void reset() {
				guarderListArea.reset();
			}

			@Override
			public void paint(Graphics g) {
				guarderListArea.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				guarderListArea.paint(g);
			}

			@Override
			public void pointerPressed(int x, int y) {
				if (guarderListArea.collideWish(x, y)) {
					guarderListArea.pointerPressed(x, y);
				}
			}

			@Override
			public void pointerReleased(int x, int y) {
				guarderListArea.pointerReleased(x, y);
			}

			@Override
			public void pointerDragged(int x, int y) {
				guarderListArea.pointerDragged(x, y);
			}
			
			//守卫列表
			private class GuarderListArea extends JObject_2 {
				private JList list;
				private Image bg;

				public GuarderListArea(int w, int h) {
					initialization(x, y, w, h, anchor);

					list = new JList(getWidth(), getHeight());
					list.setDelay(8);
					
					// One background image is built here and shared by every row; it is 96 pixels
					// narrower than the list to leave room for the revive button at the row's
					// right edge.
					bg = new ViewFrame(getImage("r.png", 5), list.getWidth() - 96, 72).getImage();
				}

				public void add(Guarder m) {
					RoleInfoRect rect = new RoleInfoRect(bg, m, getWidth());
					// Only the guard added to an empty list gets the countdown and button, so
					// exactly the first row of each load can be revived.
					if(list.isEmpty()){
						rect.canReborn();
					}
					list.addOption(rect);
				}
				
				public void reset() {
					list.removeAllElements();
				}

				@Override
				public void paint(Graphics g) {
					list.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
					list.paint(g);
					
					// Checked every frame: once the first guard's remaining time drops to zero,
					// the whole list is reloaded. refresh empties the list, so this check does not
					// fire again until new data arrives.
					if(!list.isEmpty()){
						RoleInfoRect rect = (RoleInfoRect)list.firstElement();
						if(rect.guarder.getRebornTime() <= 0){
							RebornListScreen.this.refresh();
						}
					}
				}

				@Override
				public void pointerPressed(int x, int y) {
					if (list.collideWish(x, y)) {
						list.pointerPressed(x, y);
					}
				}

				@Override
				public void pointerReleased(int x, int y) {
					list.pointerReleased(x, y);
				}

				@Override
				public void pointerDragged(int x, int y) {
					list.pointerDragged(x, y);
				}

			}

		}
	}

	
	//返回按钮
	private class CloseBtn extends GlassButton {

		@Override
		public Image getWordImage() {
			return getImage("word_close.png", 7);
		}

		@Override
		public void action() {
			OutMedia.playVoice((byte) 3, 1);
			RebornListScreen.this.exit();
		}

	}
	
	private class GuarderInfoReply implements NetReply {

		@Override
		public String getKey() {
			return String.valueOf(232);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			// Unlocks the screen that sendCheck locked and removes itself before parsing, so the
			// screen is unlocked even if reading fails.
			Config.UnlockScreen();

			GameManage.net.removeReply(getKey());
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				// Reply layout: type byte, state byte, then for state 0 the full guard record.
				int type = gdis.readByte();
				int state = gdis.readByte();
				switch (type) {
				case 14:
					switch (state) {
					case 0:
						Guarder m = new Guarder();
						m.setCode(gdis.readInt());
						m.setMaster(gdis.readUTF());
						m.setTeamName(gdis.readUTF());
						// The fields are read in a fixed order that must match the server's write
						// order; one missing or extra read shifts every later field.
						m.setRebornTime(gdis.readLong());
						
						m.setId(gdis.readInt());
						// The boss flag is derived locally: ids 10000 to 14999 are bosses, so
						// 10000 is one and 15000 is not.
						m.boss(m.getId() >= 10000 && m.getId() < 15000);
						m.setName(gdis.readUTF());
						
						// The count of action values is sent as one byte, followed by that many
						// ints.
						int[] actionData = new int[gdis.readByte()];
						for(int i = 0; i < actionData.length; i++){
							actionData[i] = gdis.readInt();
						}
						m.setActionData(actionData);
						
						m.setStr(gdis.readShort());
						m.setCon(gdis.readShort());
						m.setSpi(gdis.readShort());
						m.setWis(gdis.readShort());
						m.setAgi(gdis.readShort());
						m.setLuk(gdis.readShort());
						m.setConstellation(gdis.readUTF());
						m.setJob(JobData.getJobType(gdis.readUTF()));
						m.setType(gdis.readByte());
						
						m.setLevel(gdis.readByte());
						m.setExp(gdis.readInt());
						m.setNextexp(gdis.readInt());
						m.setHp(gdis.readShort());
						m.setMaxhp(gdis.readShort());
						m.setMp(gdis.readShort());
						m.setMaxmp(gdis.readShort());
						m.setAtk(gdis.readShort());
						m.setDef(gdis.readShort());
						m.setMag(gdis.readShort());
						m.setInv(gdis.readShort());
						m.setHit(gdis.readShort());
						m.setAvo(gdis.readShort());
						m.setRat(gdis.readShort());
						
						// These stats arrive as ints and keep only their low 16 bits when cast to
						// short.
						m.setLoa((short)gdis.readInt());
						m.setPar((short)gdis.readInt());
						m.setCtk((short)gdis.readInt());
						m.setSwi((short)gdis.readInt());
						
						m.setFoc((short)gdis.readInt());
						m.setMed((short)gdis.readInt());
						m.setSna((short)gdis.readInt());
						m.setCom((short)gdis.readInt());
						m.setEve((short)gdis.readInt());
						
						Skill skill;
						// The skill count is one byte; each skill is id, name, level, icon and
						// type, with the study level fixed at 1.
						int length = gdis.readByte();
						for (int i = 0; i < length; i++) {
							skill = new Skill();
							skill.setId(gdis.readShort());
							skill.setName(gdis.readUTF());
							skill.setLevel(gdis.readByte());
							skill.setIcon(gdis.readShort());
							skill.setType(gdis.readByte());
							skill.setStudyLevel((short) 1);
							m.addSkill(skill);
						}
						m.setGrowthStr(gdis.readShort());
						m.setGrowthCon(gdis.readShort());
						m.setGrowthSpi(gdis.readShort());
						m.setGrowthWis(gdis.readShort());
						m.setGrowthAgi(gdis.readShort());
						m.setGrowthLuk(gdis.readShort());
						
						m.setLoyalty(gdis.readByte());
						
						m.setWater(gdis.readInt());
						m.setFire(gdis.readInt());
						m.setWind(gdis.readInt());
						m.setSoil(gdis.readInt());
						
						// State 0 shows the parsed guard on the info plate; states 1 to 5 and any
						// other value only show a message.
						mercenaryInfoPlate.init(m);
						break;
					case 1:
						MessageBox.getInstance().sendMessage("没有公会建筑");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("建筑物没有该功能");
						break;
					case 3:
						MessageBox.getInstance().sendMessage("不是自己公会的建筑");
						break;
					case 4:
						MessageBox.getInstance().sendMessage("您还没有公会");
						break;
					case 5:
						MessageBox.getInstance().sendMessage("佣兵对象不存在");
						break;
					default:
						MessageBox.getInstance().sendMessage("查看守卫信息发生未知错误");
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
	
	/**
	 * Holds the guard chosen by the revive button, so the price dialog can show its name and job
	 * colour.
	 */
	private class RebornPriceReply implements NetReply {
		private Guarder guarder;
		
		public RebornPriceReply(Guarder guarder) {
			this.guarder = guarder;
		}
		
		@Override
		public String getKey() {
			return String.valueOf(232);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			// Unlocks the screen locked by the revive button's action and unregisters this handler
			// before reading.
			Config.UnlockScreen();

			GameManage.net.removeReply(getKey());
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				int type = gdis.readByte();
				int state = gdis.readByte();
				switch (type) {
				case 15:
					switch (state) {
					case 0:
						// On success the reply carries just the price as one int, which is passed
						// to the confirm dialog.
						int money = gdis.readInt();
						GameManage.loadModule(new RebornRequestScreen(guarder, money));
						break;
					case 1:
						MessageBox.getInstance().sendMessage("没有公会建筑");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("建筑物没有该功能");
						break;
					case 3:
						MessageBox.getInstance().sendMessage("不是自己公会的建筑");
						break;
					case 4:
						MessageBox.getInstance().sendMessage("您还没有公会");
						break;
					case 5:
						MessageBox.getInstance().sendMessage("没有需要复活的佣兵");
						break;
					default:
						MessageBox.getInstance().sendMessage("未知错误");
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

	/**
	 * One load of the guard list; refresh replaces the whole object instead of reusing it, so
	 * guarders always starts empty.
	 */
	private class GuarderListData {
		public boolean finish;
		
		private Vector guarders = new Vector();
		
		/**
		 * Unlike the other requests this does not lock the screen, as the Later indicator blocks
		 * input while the list loads.
		 */
		public GuarderListData() {
			try {
				GameManage.net.addReply(new GuarderListReply());
				// 发送
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(baos);
				gdos.writeByte(13);
				gdos.writeInt(code);
				byte[] array = baos.toByteArray();
				baos.close();
				gdos.close();

				GameManage.net.sendData(GameConfig.ACOM_GUARD_FUNCTION, array);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		private class GuarderListReply implements NetReply {

			@Override
			public String getKey() {
				return String.valueOf(232);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				// No UnlockScreen here because the list request never locked the screen.
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					int type = gdis.readByte();
					int state = gdis.readByte();
					switch (type) {
					case 13:
						switch (state) {
						case 0:
							Guarder p;
							// The guard count is a full int, and each guard record is code, name,
							// job, owner name, action values, level and remaining revive time.
							int size = gdis.readInt();
							
							for (int j = 0; j < size; j++) {
								p = new Guarder();
								p.setCode(gdis.readInt());
								p.setName(gdis.readUTF());
								p.setJob(gdis.readByte());
								p.setMaster(gdis.readUTF());
								int[] actionData = new int[gdis.readByte()];
								for(int i = 0; i < actionData.length; i++){
									actionData[i] = gdis.readInt();
								}
								p.setActionData(actionData);
								// The level is read as an unsigned byte, so a raw byte of -56
								// gives level 200.
								p.setLevel(gdis.readByte() & 0xff);
								// Remaining revive time in milliseconds, the value RoleInfoRect
								// counts down and formats.
								p.setRebornTime(gdis.readLong());
								
								guarders.addElement(p);
							}
							// The plate is filled only for state 0; error states leave the list
							// empty.
							guarderListPlate.init(guarders);
							
							break;
						case 1:
							MessageBox.getInstance().sendMessage("没有公会建筑");
							break;
						case 2:
							MessageBox.getInstance().sendMessage("建筑物没有该功能");
							break;
						case 3:
							MessageBox.getInstance().sendMessage("不是自己公会的建筑");
							break;
						case 4:
							MessageBox.getInstance().sendMessage("没有公会");
							break;
						default:
							break;
						}
						break;
					}
					gdis.close();
					// Reached after any parsed reply, error states included, so the loading
					// indicator goes away; an exception while reading skips it.
					finish = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}
	
	/**
	 * Confirmation dialog built from the guard and the price returned for type 15.
	 */
	private class RebornRequestScreen extends RequestScreen{
		private Guarder guarder;
		private int money;
		
		public RebornRequestScreen(Guarder guarder, int money) {
			this.guarder = guarder;
			this.money = money;
			init(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
		}
		
		@Override
		protected String getContext() {
			StringBuffer sb = new StringBuffer();
			sb.append("复活守卫『");
			sb.append('\u00a4');
			sb.append(JobData.getJobColor(guarder.getJob()));
			sb.append(guarder.getName());
			sb.append('\u00a4');
			sb.append("ffffff");
			sb.append("』需『");
			sb.append('\u00a4');
			sb.append("6666cc");
			sb.append(money + "宝石");
			sb.append('\u00a4');
			sb.append("ffffff");
			sb.append("』，确定复活吗？");
			return sb.toString();
		}

		@Override
		protected void confirm() {
			GameManage.remove(this);
			Config.lockScreen();
			try {
				GameManage.net.addReply(new GuarderRebornReply());
				//发送
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(baos);

				// Like the price request, the revive request carries only the screen code, not a
				// guard code.
				gdos.writeByte(16);
				gdos.writeInt(RebornListScreen.this.code);

				byte[] array = baos.toByteArray();
				baos.close();
				gdos.close();

				GameManage.net.sendData(GameConfig.ACOM_GUARD_FUNCTION, array);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void cancel() {
			GameManage.remove(this);
		}
		
		private class GuarderRebornReply implements NetReply{

			@Override
			public String getKey() {
				return String.valueOf(232);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				Config.UnlockScreen();

				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					int type = gdis.readByte();
					int state = gdis.readByte();
					switch (type) {
					case 16:
						switch (state) {
						case 0:
							// On success the sound and message play, then refresh reloads the
							// list, so the revived guard disappears and the next one becomes the
							// first row.
							OutMedia.playVoice((byte) 6, 1);
							MessageBox.getInstance().sendMessage("复活守卫成功!");
				            RebornListScreen.this.refresh();
							break;
						case 1:
							MessageBox.getInstance().sendMessage("没有公会建筑");
							break;
						case 2:
							MessageBox.getInstance().sendMessage("建筑物没有该功能");
							break;
						case 3:
							MessageBox.getInstance().sendMessage("不是自己公会的建筑");
							break;
						case 4:
							MessageBox.getInstance().sendMessage("您还没有公会");
							break;
						case 5:
							MessageBox.getInstance().sendMessage("没有需要复活的佣兵");
							break;
						case 6:
							// State 6 opens the not-enough-gems screen instead of a text message.
							GameManage.loadModule(new NotEnoughGemScreen(1));
							break;
						default:
							MessageBox.getInstance().sendMessage("复活佣兵发生未知错误");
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
