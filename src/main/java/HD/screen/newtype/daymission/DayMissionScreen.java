/*
 * Runs the seven-day mission panel: a column of day labels on the left, a paged list of mission
 * rows on the right and a remaining-time line above them. Picking a day sends a list request, and
 * ListReply parses the server's mission records into DayMissionInfo objects. It appends a row with
 * id 0 for the whole day, and on day 7 a row with id -1 that carries a Mercenary, then hands the
 * list to Context.init. Each row offers a reward preview, an explanation looked up from
 * daymission_explain.dat, and a claim button, a goto button or a status label. Every request goes
 * out on GameConfig.ACOM_DAY_MISSION with a leading operation byte (0 list, 2 goto, 3 claim, 4 day
 * claim, 5 seven-day claim). Every reply handler registers under key "204", removes itself when it
 * fires and calls Config.UnlockScreen at the end.
 */
package HD.screen.newtype.daymission;

import HD.battle.ui.teamframe.BattleTeamScreen;
import HD.connect.EventConnect;
import HD.connect.PropShellConnect;
import HD.data.JobData;
import HD.data.instance.Mercenary;
import HD.data.instance.Skill;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.screen.BuffListScreen;
import HD.screen.MapObjectTransportScreen;
import HD.screen.MissionListArea;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.JLabel;
import HD.screen.component.PropComponentList;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.figure.screen.FigureScreen;
import HD.screen.furnace.screen.WorkshopBaseScreen;
import HD.screen.guild.screen.GuildScreen;
import HD.screen.item.screen.BaseScreen;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.AnyItemInfo;
import HD.screen.newtype.BossInfoRaidersScreen;
import HD.screen.newtype.DungeonScreen;
import HD.screen.newtype.FriendScreen;
import HD.screen.newtype.MercenaryInfoScreen;
import HD.screen.newtype.PersonalAchievementScreen;
import HD.screen.newtype.expedition.ExpeditionScreen;
import HD.screen.newtype.vipfunction.VipFunctionScreen;
import HD.screen.recharge.screen.RechargeBaseScreen;
import HD.screen.worldboss.screen.WorldBossBaseScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.tool.SkillLibrary;
import HD.tool.Tool;
import HD.ui.ExplainScreen;
import HD.ui.configset.group1.MainRequestToTown;
import HD.ui.object.button.JButton;
import HD.ui.object.viewframe.LinearFrame;
import HD.ui.pack.NextPageShell;

import JObject.ImageObject;
import JObject.JObject_2;
import JObject.PreciseList;

import engineModule.GameCanvas;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;
import other.GameConfig;

public class DayMissionScreen extends engineModule.Module{
	/**
	 * Indexed by mission id in DayMissionComponent.init: an unfinished mission whose id lies in
	 * 0..75 and whose entry is 1 gets a GotoBtn. Ids outside that range, including the synthetic
	 * rows -1, and entries of 0 get the yellow in-progress label instead.
	 */
	private final byte[] GOTO = {
			0, 1, 1, 1, 0, 0, 0, 0, 0, 0,
			0, 1, 0, 0, 1, 1, 0, 0, 1, 1,
			1, 1, 1, 0, 1, 1, 0, 0, 0, 0,
			0, 0, 0, 1, 1, 0, 0, 0, 0, 1,
			1, 1, 1, 1, 0, 0, 1, 0, 0, 0,
			1, 0, 0, 0, 0, 1, 1, 0, 1, 0,
			0, 1, 0, 1, 1, 0, 1, 0, 0, 1,
			1, 1, 0, 0, 0, 1, 1, 1, 1, 1,
			0, 1, 0, 1, 1, 1
	};
	/**
	 * Maps a mission id, as a decimal string, to the text shown by ExplainBtn. It is filled once
	 * by readLocalTxt and read with String.valueOf(ai.id).
	 */
	private Hashtable<String,String> explain=new Hashtable<String,String>();

	/**
	 * Row background built once here and passed to every DayMissionComponent, so the rows created
	 * on each page change reuse the same Image.
	 */
	private Image bg;
	private Plate plate;

	/**
	 * Explanations are loaded before the plate is built. Building the plate creates LabelList,
	 * whose init already sends the day-1 list request and locks the screen, so the first data load
	 * starts inside this constructor.
	 */
	public DayMissionScreen() {
		readLocalTxt();
		bg=new LinearFrame(ImageReader.getImage("rect5.png",5),608).getImage();
		plate=new Plate();
	}

	/**
	 * Parses lines of the form id=text. Blank lines and lines starting with '#' are skipped, and
	 * each kept line is trimmed and split at its first '='. For example, "12=Win a fight" stores
	 * key "12" with value "Win a fight". A line with no '=' makes substring(0,-1) throw; the catch
	 * prints the error and the loop moves on to the next line.
	 */
	private void readLocalTxt(){
		InputStream is=GameManage.getLocalResourceAsStream("daymission_explain.dat");
		BufferedReader br=new BufferedReader(new InputStreamReader(is));
		String s;
		while(true){
			try {
				s = br.readLine();
				// A null from readLine is the only exit from the loop. Exceptions thrown while
				// parsing one line do not stop the read.
				if(s==null)break;
				else if(!s.equals("") && s.charAt(0)!='#'){
					String text=new String(s.trim());
					String id=text.substring(0,text.indexOf('='));
					String context=text.substring(text.indexOf('=')+1);
					explain.put(id, context);
				}
			} catch (Exception e) {
				e.printStackTrace();
				continue;
			}
		}
		try {
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Added after the file is read, so these two texts replace any file entries for keys "0"
		// and "-1". Those keys belong to the synthetic whole-day row and seven-day row that
		// ListReply builds.
		String s1="完成今日所有引导任务可获取丰厚奖品。";
		explain.put("0", s1);
		String s2="完成七日所有引导任务可获取丰厚奖品。";
		explain.put("-1", s2);
	}
	
	/**
	 * Lets a row's claim button run its own request instead of the default op-3 claim. ListReply
	 * sets it only on the synthetic rows: DayEvent for id 0 and SevenDayEvent for id -1.
	 */
	private interface DayEventConnect{
		void action(Context.DayMissionComponent dmc);
	}
	
	/**
	 * Data for one row. The state cell is chosen from value against limit. hasGet records a
	 * claimed reward, and finish sets it so that rebuilt rows keep the claimed look. A non-null m
	 * switches the reward cell to MercenaryBtn.
	 */
	private class DayMissionInfo{
		public String explain;
		public int limit;
		public int value;
		public boolean hasFinish;
		public boolean hasGet;
		public int id;

		public DayEventConnect event;

		public Mercenary m;
		public Vector rewards = new Vector();

		{
			explain = "";
		}
	}
	
	/**
	 * Removes this screen before loading the target, so leaving for another screen closes the
	 * panel. ExplainScreen and RewardListScreen are loaded without this removal.
	 */
	private void changeModule(engineModule.Module m){
		GameManage.remove(this);
		GameManage.loadModule(m);
	}
	
	/**
	 * Routes a row's goto button by mission id. Some ids open a local screen through changeModule,
	 * other ids hand the request to the server through sendGotoReply, and ids not listed do
	 * nothing. Ids that share a destination are grouped: 11 and 56, for example, both open
	 * FigureScreen(2).
	 */
	private void eventGoto(int id){
		switch(id){
		case 1:
			changeModule(new MainRequestToTown());
			break;
		case 2:
			sendGotoReply(id);
			break;
		case 3:
			sendGotoReply(id);
			break;
		case 11:
		case 56:
			changeModule(new FigureScreen(2));
			break;
		case 14:
		case 15:
			sendGotoReply(id);
			break;
		case 18:
		case 61:
		case 83:
			changeModule(new RechargeBaseScreen());
			break;
		case 19:
			changeModule(new BattleTeamScreen());
			break;
		case 20:
			changeModule(new FigureScreen(3));
			break;
		case 21:
		case 46:
			changeModule(new FigureScreen(0));
			break;
		case 22:
			// This id only leaves the panel for VIP roles. Other roles get a message and stay on
			// this screen.
			if(MapManage.role.isVip()){
				changeModule(new VipFunctionScreen());
			}else{
				MessageBox.getInstance().sendMessage("您还不是VIP玩家，只有VIP玩家可以使用随身仓库");
			}
			break;
		case 24:
		case 25:
			changeModule(new FriendScreen());
			break;
		case 33:
		case 34:
			sendGotoReply(id);
			break;
		case 39:
			changeModule(new BaseScreen(3));
			break;
		case 40:
			changeModule(new BuffListScreen());
			break;
		case 41:
			changeModule(new BossInfoRaidersScreen());
			break;
		case 42:
			sendGotoReply(id);
			break;
		case 43:
			changeModule(new GuildScreen());
			break;
		case 50:
			sendGotoReply(id);
			break;
		case 55:
			changeModule(new WorkshopBaseScreen());
			break;
		case 58:
		case 81:
			changeModule(new DungeonScreen());
			break;
		case 63:
		case 79:
		case 69:changeModule(new ExpeditionScreen());
			break;
		case 64:changeModule(new WorldBossBaseScreen());
			break;
		case 66:
			sendGotoReply(id);
			break;
		case 70:
			sendGotoReply(id);
			break;
		case 71:
			changeModule(new BaseScreen(1));
			break;
		case 75:
			sendGotoReply(75);
			break;
		case 76:
			sendGotoReply(76);
			break;
		case 77:
			sendGotoReply(77);
			break;
		case 78:
			changeModule(new PersonalAchievementScreen());
			break;
		case 84:
			changeModule(new MissionListArea());
			break;
		case 85:
			changeModule(new MapObjectTransportScreen());
			break;
		}
	}

	/**
	 * Locks the screen, registers ListReply and sends op 0 followed by the day number (1..7).
	 * ListReply.readData releases the lock when the answer arrives. The catch releases it here if
	 * building or sending the request throws, because no reply would come to do so.
	 */
	private void sendDayReply(int day){
		Config.lockScreen();
		try{
			// The handler is registered before the send so that a fast answer under key "204"
			// finds it waiting.
			GameManage.net.addReply(new ListReply());
			SendStream ss=new SendStream();
			GameDataOutputStream gdos=ss.getGdos();
			gdos.writeByte(0);
			gdos.writeByte(day);
			ss.send(GameConfig.ACOM_DAY_MISSION);
		}catch(Exception ee){
			ee.printStackTrace();
			Config.UnlockScreen();
		}
	}

	/**
	 * Sends op 2 followed by the mission id as a short, with GotoReply registered first to show
	 * any error state. No screen lock is taken on this path.
	 */
	private void sendGotoReply(int id){
		try{
			GameManage.net.addReply(new GotoReply());
			SendStream ss=new SendStream();
			GameDataOutputStream gdos=ss.getGdos();
			gdos.writeByte(2);
			gdos.writeShort(id);
			ss.send(GameConfig.ACOM_DAY_MISSION);
		}catch(Exception ee){
			ee.printStackTrace();
		}
	}

	@Override
	public void paint(Graphics g) {
		// The plate is re-centred on every frame, so it stays centred whatever GameCanvas.width
		// and height are.
		plate.position(GameCanvas.width>>1, GameCanvas.height>>1, Graphics.HCENTER|Graphics.VCENTER);
		plate.paint(g);
	}

	@Override
	public void pointerPressed(int x, int y) {
		// Presses reach the plate only inside its bounds. Release and drag are always forwarded,
		// so a control pressed inside still clears its pressed state when the finger lifts
		// outside.
		if(plate.collideWish(x, y)){
			plate.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		plate.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		plate.pointerDragged(x, y);
	}
	
	/**
	 * Title text whose size is taken from the rendered CString.
	 */
	private class Title extends JObject_2{
		private CString context;
		public Title() {
			context=new CString(Config.FONT_BLOD_ITALIC_28, "●  七日嘉年华");
			context.setInsideColor(0xfafff0);
			initialization(x, y, context.getWidth(), context.getHeight(), anchor);
		}

		@Override
		public void paint(Graphics g) {
			context.position(getMiddleX(), getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
			context.paint(g);
		}
	}

	/**
	 * Fixed 904x480 plate. Its close listener removes the whole DayMissionScreen, not just the
	 * plate.
	 */
	private class Plate extends InfoPlate{
		private Context context;

		public Plate(){
			super(904, 480);
			setLine(getImage("line8.png",5));
			super.setOnCloseListener(new EventConnect() {
				@Override
				public void action() {
					GameManage.remove(DayMissionScreen.this);
				}
			});
			context=new Context();
			setTitle(new Title());
			setContext(context);
		}
	}
	
	/**
	 * Content area of 880x376. The day labels sit on the left, the mission list is right-aligned,
	 * and the pager is centred under the labels. lasttime stays null until the first list reply
	 * arrives, which is why paint checks it.
	 */
	private class Context extends JObject_2{
		private LabelList labelList;
		private DayMissionList list;
		private NextPage nextPage;
		private CString lasttime;

		public Context() {
			initialization(x, y, 880, 376, anchor);
			labelList=new LabelList(240,getHeight()-64);
			list=new DayMissionList();
			nextPage=new NextPage();
		}

		/**
		 * Called from ListReply for each day loaded. The remaining time is endtime minus nowtime,
		 * clamped at 0, so a past deadline shows zero rather than a negative value. list.init also
		 * resets paging to the first page.
		 */
		public void init(long nowtime,long endtime,Vector daymission){
			lasttime=new CString(Config.FONT_20, "引导任务剩余时间："+Tool.getLastTimeDHMinCn(Math.max(0, endtime-nowtime)));
			lasttime.setInsideColor(0xffffff);
			list.init(daymission);
		}

		@Override
		public void paint(Graphics g) {
			labelList.position(getLeft(), getTop(), Graphics.TOP|Graphics.LEFT);
			labelList.paint(g);
			list.position(getRight(), getTop(), Graphics.TOP|Graphics.RIGHT);
			list.paint(g);
			nextPage.position(labelList.getMiddleX(), getBottom()-16, Graphics.BOTTOM|Graphics.HCENTER);
			nextPage.paint(g);
			if(lasttime!=null){
				// The countdown is drawn outside the content's top edge: it is bottom-anchored 24
				// px above it and starts 128 px left of centre.
				lasttime.position(getMiddleX()-128, getTop()-24, Graphics.BOTTOM|Graphics.LEFT);
				lasttime.paint(g);
			}
		}

		@Override
		public void pointerPressed(int x, int y) {
			// Only the first child hit gets the press, checked in the order labels, missions,
			// pager.
			if(labelList.collideWish(x, y)){
				labelList.pointerPressed(x, y);
			}else if(list.collideWish(x, y)){
				list.pointerPressed(x, y);
			}else if(nextPage.collideWish(x, y)){
				nextPage.pointerPressed(x, y);
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			labelList.pointerReleased(x, y);
			list.pointerReleased(x, y);
			nextPage.pointerReleased(x, y);
		}

		@Override
		public void pointerDragged(int x, int y) {
			labelList.pointerDragged(x, y);
			list.pointerDragged(x, y);
			nextPage.pointerDragged(x, y);
		}

		/**
		 * Adapts NextPageShell to DayMissionList. Page index, page count and both page moves are
		 * all delegated to the list.
		 */
		private class NextPage extends NextPageShell{
			public NextPage() {
				super(208);
			}

			@Override
			protected int getPage() {
				return list.getPage();
			}

			@Override
			protected int getPageLimit() {
				return list.getLIMIT();
			}

			@Override
			protected void pageUp() {
				list.pageUp();
			}

			@Override
			protected void pageDown() {
				list.pageDown();
			}
			
		}
		
		/**
		 * data holds every row for the selected day. render holds components only for the current
		 * page of at most LIMIT (5) rows and is rebuilt whenever the page or the data changes.
		 */
		private class DayMissionList extends JObject_2{
			private Vector data;
			private Vector render;
			private int page;
			private final byte LIMIT=5;

			public DayMissionList() {
				initialization(x, y, 624, 376, anchor);
				render=new Vector();
			}

			public void init(Vector data){
				this.data=data;
				this.page=0;
				create();
			}

			/**
			 * length is the exclusive end index of the page. For example, 12 rows on page 2 give
			 * start 10 and end 10+min(5, 12-10)=12. Components are rebuilt from the DayMissionInfo
			 * objects, so any state a row should keep across page changes must live in those
			 * objects.
			 */
			private void create(){
				render.removeAllElements();
				int length=page*LIMIT+Math.min(LIMIT, data.size()-page*LIMIT);
				for(int i=page*LIMIT;i<length;i++){
					DayMissionComponent ac=new DayMissionComponent(DayMissionScreen.this.bg);
					ac.init((DayMissionInfo) data.elementAt(i));
					render.addElement(ac);
				}
			}

			public int getPage() {
				return page;
			}

			/**
			 * Page count, the ceiling of size/5: 12 rows give 3 pages and 10 rows give 2. Before
			 * the first reply data is null and 1 is returned. An empty list gives 0.
			 */
			public int getLIMIT() {
				return data==null?1:(data.size()%LIMIT==0?data.size()/LIMIT:data.size()/LIMIT+1);
			}

			/**
			 * Wraps from the first page to the last one, (size-1)/5. With 12 rows that is page 2.
			 */
			public void pageUp(){
				if(page>0){
					page--;
				}else{
					page=(data.size()-1)/LIMIT;
				}
				create();
			}

			/**
			 * Advances while the next page would start before the end, and otherwise wraps to page
			 * 0. With 12 rows on page 2, 3*5=15 is not below 12, so paging returns to 0.
			 */
			public void pageDown(){
				if((page+1)*LIMIT<data.size()){
					page++;
				}else{
					page=0;
				}
				create();
			}

			@Override
			public void paint(Graphics g) {
				for(int i=0;i<render.size();i++){
					DayMissionComponent ac=(DayMissionComponent) render.elementAt(i);
					// Rows are stacked 76 px apart from the list's top edge.
					ac.position(getMiddleX(), getTop()+i*76, Graphics.TOP|Graphics.HCENTER);
					ac.paint(g);
				}
			}

			@Override
			public void pointerPressed(int x, int y) {
				// Every row under the point gets the press. Releases go to all rows so each can
				// clear its own pressed controls.
				for(int i=0;i<render.size();i++){
					DayMissionComponent ac=(DayMissionComponent) render.elementAt(i);
					if(ac.collideWish(x, y)){
						ac.pointerPressed(x, y);
					}
				}
			}

			@Override
			public void pointerReleased(int x, int y) {
				for(int i=0;i<render.size();i++){
					DayMissionComponent ac=(DayMissionComponent) render.elementAt(i);
					ac.pointerReleased(x, y);
				}
			}
		}

		/**
		 * Column of the seven day labels. selected is the highlighted day, and only a tap on a
		 * different label changes it and requests that day's data.
		 */
		private class LabelList extends PreciseList{
			private Label selected;
			public LabelList(int w,int h) {
				super(w, h);
				init();
			}

			/**
			 * Builds labels for days 1 to 7, highlights the first one and requests day 1. This is
			 * the screen's initial data load.
			 */
			private void init(){
				for(int i=0;i<7;i++){
					String s="第"+getDay(i+1)+"天";
					addOption(new Label(s));
				}

				if(selected==null && !isEmpty()){
					selected=(Label) firstElement();
					selected.selected(true);
				}
				sendDayReply(1);
			}

			/**
			 * Turns 1..7 into Chinese numerals for the label text. Any other value gives an empty
			 * string.
			 */
			private String getDay(int day){
				String s;
				switch(day){
				case 1:s="一";break;
				case 2:s="二";break;
				case 3:s="三";break;
				case 4:s="四";break;
				case 5:s="五";break;
				case 6:s="六";break;
				case 7:s="七";break;
				default:s="";break;
				}
				return s;
			}

			@Override
			public void pointerPressed(int x, int y) {
				super.pointerPressed(x, y);
				if(isDragged()){
					Label dc=(Label) getObject(x, y);
					if(dc!=null){
						dc.push(true);
					}
				}
			}

			@Override
			public void pointerReleased(int x, int y) {
				super.pointerReleased(x, y);
				// A selection change needs a label under the release point that was pushed and
				// differs from the current one, so tapping the selected day sends nothing. indexOf
				// is zero-based, hence the +1 to get day numbers 1..7.
				if(!overDraggedHeight(y)){
					Label dc=(Label) getObject(x, y);
					if(dc!=null && dc.ispush() && selected!=dc){
						if(selected!=null){
							selected.push(false);
							selected.selected(false);
						}
						dc.selected(true);
						selected=dc;
						sendDayReply(indexOf(selected)+1);
					}
				}
				// Whatever happened above, every label's pushed mark is cleared so no press
				// carries over to the next gesture.
				Vector v=getOptions();
				int length=v.size();
				for(int i=0;i<length;i++){
					((Label) v.elementAt(i)).push(false);
				}
			}

			@Override
			public void pointerDragged(int x, int y) {
				super.pointerDragged(x, y);
				// Once a drag passes overDraggedHeight, the selected label's pushed mark is
				// dropped.
				if(overDraggedHeight(y) && selected!=null){
					selected.push(false);
				}
			}
			
			private class Label extends JLabel{
				public Label(String s) {
					super(Config.FONT_22BLODIT, s);
				}
			}
		}
		
		/**
		 * One mission row. rewardBlock is a RewardBlock or a MercenaryBtn depending on ai.m. state
		 * is a GetBtn, a GotoBtn or a coloured CString label, all chosen in init, and finish can
		 * replace it later.
		 */
		private class DayMissionComponent extends Component{
			private DayMissionInfo ai;

			private ImageObject bg;
			private CString context;
			private JObject_2 rewardBlock;
			private CString value;
			private JObject_2 state;

			private JButton explain;
			public DayMissionComponent(Image img) {
				bg=new ImageObject(img);
				explain=new ExplainBtn();
				initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
			}

			public void init(DayMissionInfo ai){
				this.ai=ai;
				StringBuffer sb=new StringBuffer();
				if(ai.value<ai.limit){
					sb.append('\u00a4').append("cccccc");
				}else{
					sb.append('\u00a4').append("ffff00");
				}
				sb.append(ai.value).append('\u00a4').append("ffffff").append("/").append(ai.limit);
				value=new CString(Config.FONT_18, sb.toString());
				value.setInsideColor(0xffffff);

				context=new CString(Config.FONT_ITALIC_20, "· "+ai.explain);
				context.setInsideColor(0xfafff0);
				if(ai.m==null){
					rewardBlock=new RewardBlock();
				}else{
					rewardBlock=new MercenaryBtn();
				}

				// Completion is judged only from value and limit, and a limit of 0 never counts as
				// complete. The server's hasFinish flag is not consulted here.
				if(ai.limit>0 && ai.value>=ai.limit){
					if(!ai.hasGet){
						state=new GetBtn();
					}else{
						state=new CString(Config.FONT_20, "已达成");
						((CString)state).setInsideColor(0x00ff00);
					}
				}else{
					// The bounds check keeps negative ids, such as the seven-day row's -1, and ids
					// of 76 and above from indexing past GOTO. Those rows get the in-progress
					// label.
					if(ai.id>=GOTO.length || ai.id<0){
						state=new CString(Config.FONT_20, "进行中");
						((CString)state).setInsideColor(0xffff00);
					}else{
						if(GOTO[ai.id]==1){
							state=new GotoBtn();
						}else{
							state=new CString(Config.FONT_20, "进行中");
							((CString)state).setInsideColor(0xffff00);
						}
					}
				}
			}

			/**
			 * After a confirmed claim the rendered state changes and ai.hasGet is set, so rows
			 * rebuilt from the same data keep the claimed state.
			 */
			private void finish(){
				if(ai!=null){
					ai.hasGet=true;
				}
				state=new CString(Config.FONT_20, "已达成");
				((CString)state).setInsideColor(0x00ff00);
			}

			@Override
			public void paint(Graphics g) {
				// value and context are null-checked because they stay null until init runs. The
				// offsets are measured from the row's right edge, so the reward cell, explain
				// button and state cell stay aligned when the background width changes.
				bg.position(getMiddleX(), getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
				bg.paint(g);
				if(value!=null){
					value.position(getRight()-276, getBottom()-16, Graphics.BOTTOM|Graphics.RIGHT);
					value.paint(g);
				}
				if(context!=null){
					context.position(getLeft()+24, getTop()+14, Graphics.TOP|Graphics.LEFT);
					context.paint(g);
				}
				rewardBlock.position(bg.getRight()-200, bg.getMiddleY()-2, Graphics.RIGHT|Graphics.VCENTER);
				rewardBlock.paint(g);
				explain.position(getRight()-152, getMiddleY()-2, Graphics.VCENTER|Graphics.HCENTER);
				explain.paint(g);
				if(state!=null){
					state.position(getRight()-64, getMiddleY()-2, Graphics.VCENTER|Graphics.HCENTER);
					state.paint(g);
				}
			}

			@Override
			public void pointerPressed(int x, int y) {
				// Only GetBtn and GotoBtn in the state cell react to presses; label states are
				// ignored. After that, the press goes to the reward cell or the explain button,
				// whichever is hit first.
				if((state!=null && state instanceof GetBtn) || (state instanceof GotoBtn)){
					JButton btn=(JButton) state;
					if(btn.collideWish(x, y)){
						btn.push(true);
					}
				}

				if(rewardBlock.collideWish(x, y) && rewardBlock instanceof RewardBlock){
					((RewardBlock)rewardBlock).push(true);
				}else if(rewardBlock.collideWish(x, y) && rewardBlock instanceof MercenaryBtn){
					((MercenaryBtn)rewardBlock).push(true);
				}else if(explain.collideWish(x, y)){
					explain.push(true);
				}
			}

			@Override
			public void pointerReleased(int x, int y) {
				// A control's action fires only when it was pressed and the release lands on it
				// too, which makes it a tap. Its pressed mark is cleared either way.
				if((state!=null && state instanceof GetBtn) || (state instanceof GotoBtn)){
					JButton btn=(JButton) state;
					if(btn.ispush() && btn.collideWish(x, y)){
						btn.action();
					}
					btn.push(false);
				}
				if(rewardBlock instanceof RewardBlock){
					RewardBlock rb=(RewardBlock) rewardBlock;
					if(rb.ispush() && rb.collideWish(x, y)){
						rb.action();
					}
					rb.push(false);
				}else if(rewardBlock instanceof MercenaryBtn){
					MercenaryBtn mb=(MercenaryBtn) rewardBlock;
					if(mb.ispush() && mb.collideWish(x, y)){
						mb.action();
					}
					mb.push(false);
				}
				if(explain.ispush() && explain.collideWish(x, y)){
					explain.action();
				}
				explain.push(false);
			}
			
			private class ExplainBtn extends GlassButton{
				@Override
				public Image getWordImage() {
					return getImage("word_introduction.png", 7);
				}

				@Override
				public void action() {
					// Nothing opens when the id has no text in the explain map. The overlay is 2/5
					// of the screen in each direction and is loaded on top, so this screen stays
					// in place.
					OutMedia.playVoice((byte) 4,1);
					if(ai!=null){
						String e=DayMissionScreen.this.explain.get(String.valueOf(ai.id));
						if(e!=null){
							GameManage.loadModule(new ExplainScreen(e,GameCanvas.width*2/5,GameCanvas.height*2/5));
						}
					}
				}
			}

			private class GetBtn extends GlassButton{
				@Override
				public Image getWordImage() {
					return getImage("word_getreward.png", 7);
				}

				@Override
				public void action() {
					OutMedia.playVoice((byte) 4,1);
					if(ai!=null && ai.event!=null){
						ai.event.action(DayMissionComponent.this);
					}else{
						try{
							Config.lockScreen();
							GameManage.net.addReply(new GetRewardRepley());
							SendStream ss=new SendStream();
							GameDataOutputStream gdos=ss.getGdos();
							gdos.writeByte(3);
							if(ai!=null){
								gdos.writeShort(ai.id);
							}else{
								gdos.writeShort(0);
							}
							ss.send(GameConfig.ACOM_DAY_MISSION);
						}catch(Exception ee){
							ee.printStackTrace();
							Config.UnlockScreen();
						}
					}
				}
				
				/**
				 * Acts only on replies whose first byte is 3. State 0 calls finish on this row,
				 * and the other states only show a message. UnlockScreen sits after the try, so
				 * the lock is released even if parsing throws.
				 */
				private class GetRewardRepley implements NetReply{

					@Override
					public String getKey() {
						return String.valueOf(204);
					}

					@Override
					public void readData(ByteArrayInputStream bais) {
						GameManage.net.removeReply(getKey());
						try{
							GameDataInputStream gdis=new GameDataInputStream(bais);
							if(gdis.readByte()==3){
								int state=gdis.readByte();
								switch(state){
								case 0: DayMissionComponent.this.finish();
										MessageBox.getInstance().sendMessage("领取成功，奖励已发送至邮箱！");
										break;
								case 1: MessageBox.getInstance().sendMessage("已超过任务期限");break;
								case 2: MessageBox.getInstance().sendMessage("任务编号错误");break;
								case 3: MessageBox.getInstance().sendMessage("任务尚未完成");break;
								case 4: MessageBox.getInstance().sendMessage("已经领取过奖励了");break;
								case 5: MessageBox.getInstance().sendMessage("该奖励还不能领取");break;
								default:
									MessageBox.getInstance().sendMessage("领取失败！");
									break;
								}
							}
							gdis.close();
						}catch(Exception ee){
							ee.printStackTrace();
						}
						Config.UnlockScreen();
					}
				}
			}
			
			/**
			 * Sends the row's mission id to eventGoto, which either switches screens or asks the
			 * server.
			 */
			private class GotoBtn extends GlassButton{
				@Override
				public Image getWordImage() {
					return getImage("word_goto.png",7);
				}

				@Override
				public void action() {
					OutMedia.playVoice((byte) 4,1);
					if(ai!=null){
						eventGoto(ai.id);
					}
				}
			}

			/**
			 * Gold-box cell. While it is pressed its background is drawn 1 px right and down as
			 * press feedback. Its action opens the row's reward list on top of this screen.
			 */
			private class RewardBlock extends JButton{
				private ImageObject bg,icon;

				public RewardBlock() {
					bg=new ImageObject(getImage("block.png",5));
					icon=new ImageObject(getImage("box_gold.png", 6));
					initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
				}

				@Override
				public void paint(Graphics g) {
					if(ispush()){
						bg.position(getMiddleX()+1, getMiddleY()+1, Graphics.VCENTER|Graphics.HCENTER);
					}else{
						bg.position(getMiddleX(), getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
					}
					bg.paint(g);
					icon.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
					icon.paint(g);
				}

				@Override
				public void action() {
					OutMedia.playVoice((byte) 4,1);
					if(ai!=null){
						GameManage.loadModule(new RewardListScreen(ai.rewards));
					}
				}
			}
			
			/**
			 * Reward cell for the seven-day row. Its icon comes from "/res/r.png"; if loading
			 * throws, the error is printed and a null image is passed to ImageObject. Its action
			 * opens the mercenary's info screen when ai.m is set.
			 */
			private class MercenaryBtn extends JButton{
				private ImageObject bg,icon;

				public MercenaryBtn() {
					bg=new ImageObject(getImage("block.png",5));
					Image img=null;
					try {
						img=Image.createImage("/res/r.png");
					} catch (IOException e) {
						e.printStackTrace();
					}
					icon=new ImageObject(img);
					initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
				}

				@Override
				public void paint(Graphics g) {
					if(ispush()){
						bg.position(getMiddleX()+1, getMiddleY()+1, Graphics.HCENTER|Graphics.VCENTER);
					}else{
						bg.position(getMiddleX(), getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
					}
					bg.paint(g);
					icon.position(bg.getMiddleX()-3, bg.getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
					icon.paint(g);
				}

				@Override
				public void action() {
					OutMedia.playVoice((byte) 4,1);
					if(ai!=null && ai.m!=null){
						GameManage.loadModule(new MercenaryInfoScreen(ai.m));
					}
				}
			}
		}
	}

	/**
	 * Overlay listing one row's rewards. Its close button removes only this overlay, leaving the
	 * day-mission screen underneath.
	 */
	private class RewardListScreen extends engineModule.Module{
		private RewardPlate plate;

		public RewardListScreen(Vector rewards) {
			plate=new RewardPlate();
			plate.init(rewards);
		}

		@Override
		public void paint(Graphics g) {
			plate.paint(g);
		}

		@Override
		public void pointerPressed(int x, int y) {
			if(plate.collideWish(x, y)){
				plate.pointerPressed(x, y);
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			plate.pointerReleased(x, y);
		}

		@Override
		public void pointerDragged(int x, int y) {
			plate.pointerDragged(x, y);
		}

		private class RewardPlate extends InfoPlate{
			private Center center;
			public RewardPlate() {
				// Centred on the screen. The list area is the plate size less 48 px of width and
				// 96 px of height.
				super(GameCanvas.width>>1, GameCanvas.height>>1,224, 3);
				super.setBgImage(getImage("rect12.png", 5));
				super.addFunctionBtn(new CloseBtn());
				CString title=new CString(Config.FONT_BLOD_ITALIC_28, " ● 奖励一览表");
				title.setInsideColor(0xffffff);
				super.setTitle(title);
				center=new Center(getWidth()-48,getHeight()-96);
				super.setContext(center);
			}

			/**
			 * Adds one PropBlock per reward, in the order received. Each element is cast to Prop,
			 * matching what ListReply stores, and an empty Vector leaves the list empty.
			 */
			public void init(Vector rewards){
				for(int i=0;i<rewards.size();i++){
					PropBlock pb=new PropBlock();
					pb.add((Prop) rewards.elementAt(i));
					center.addOption(pb);
				}
			}

			private class Center extends PropComponentList{

				public Center(int w, int h) {
					super(w, h);
					super.setRowDes(10);
					super.setColDes(24);
				}

				/**
				 * Tapping a reward opens a centred item-info screen keyed by the prop's type and
				 * id.
				 */
				@Override
				protected void action(PropShellConnect p) {
					OutMedia.playVoice((byte) 4,1);
					Prop prop=p.getProp();
					ItemInfoScreenData isd=new ItemInfoScreenData(new AnyItemInfo(prop.getType(), prop.getId()));
					isd.position(GameCanvas.width>>1, GameCanvas.height>>1, Graphics.HCENTER|Graphics.VCENTER);
					GameManage.loadModule(isd);
				}

			}

			private class CloseBtn extends GlassButton{
				@Override
				public Image getWordImage() {
					return getImage("word_close.png",7);
				}

				@Override
				public void action() {
					OutMedia.playVoice((byte) 3,1);
					GameManage.remove(RewardListScreen.this);
				}
			}
		}
	}

	/**
	 * Parses the op-0 list reply in a fixed order. After the op byte come the day byte, then now
	 * and end times as longs, a mission count and each mission record. Then come the whole-day
	 * claimed flag and that row's rewards, and on day 7 the seven-day block. Every read must match
	 * the server's layout, since one extra or missing field shifts all later reads.
	 */
	private class ListReply implements NetReply{
		@Override
		public String getKey() {
			return String.valueOf(204);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			GameManage.net.removeReply(getKey());
			try{
				GameDataInputStream gdis=new GameDataInputStream(bais);
				if(gdis.readByte()==0){
					byte day=gdis.readByte();
					long nowTime=gdis.readLong();
					long endTime=gdis.readLong();
					Vector list=new Vector();
					int len=gdis.readInt();
					for(int i=0;i<len;i++){
						DayMissionInfo info=new DayMissionInfo();
						info.id=gdis.readShort();
						info.explain=gdis.readUTF();
						info.limit=gdis.readInt();
						info.value=gdis.readInt();
						info.hasFinish=gdis.readBoolean();
						info.hasGet=gdis.readBoolean();
						int rewardLength=gdis.readInt();
						// Each reward repeats the same common fields. For type 7 an extra
						// equipment block follows before the Prop is built. id and level are read
						// as unsigned bytes, so a byte of -1 becomes 255.
						for(int j=0;j<rewardLength;j++){
							int code = gdis.readInt();
							String name = gdis.readUTF();
							String exp = gdis.readUTF();
							byte type = gdis.readByte();
							int id = gdis.readByte()&0xff;
							int val = gdis.readInt();
							int amounts = gdis.readShort();
							int iconcode = gdis.readInt();
							byte function = gdis.readByte();
							byte grade = gdis.readByte();
							short sellprice = gdis.readShort();
							int level = gdis.readByte()&0xff;
							byte createWayType = gdis.readByte();
							String createFrom = gdis.readUTF();
							byte banging = gdis.readByte();
							
							Prop p = null;
							if(type == 7){
								p = new Equipment();
								Equipment e = (Equipment)p;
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
							
							// Non-equipment types get a plain Prop. The common setters run
							// afterwards on either kind, and create is called only once every
							// field is set.
							if(p==null){
								p=new Prop();
							}
							p.setCode(code);
							p.setName(name);
							p.setExplain(exp);
							p.setType(type);
							p.setId(id);
							p.setValue(val);
							p.setAmounts(amounts);
							p.setIconCode(iconcode);
							p.setFunction(function);
							p.setGrade(grade);
							p.setSellPrice(sellprice);
							p.setLevel(level);
							p.setCreateWayType(createWayType);
							p.setCreateFrom(createFrom);
							p.setBinging(banging);
							p.create();
							
							info.rewards.add(p);
						}
						list.add(info);
					}
					// The whole-day row counts missions the server marked finished against the
					// number of real missions, taken before that row is appended. For example, 6
					// missions with 4 finished show 4/6, and claiming needs 6/6. A day with no
					// missions gets limit 0, which init never treats as complete.
					int finishLength=0;
					for(int i=0;i<list.size();i++){
						DayMissionInfo dmi=(DayMissionInfo) list.elementAt(i);
						if(dmi.hasFinish){
							finishLength++;
						}
					}
					
					//设置每日全部任务
					DayMissionInfo last=new DayMissionInfo();
					last.id=0;
					last.explain="完成今日所有任务";
					last.limit=list.size();
					last.value=finishLength;
					// The whole-day row's claimed flag follows the mission list in the stream and
					// comes before its reward count.
					last.hasGet=gdis.readBoolean();
					
					int dayReward=gdis.readInt();
					for(int i=0;i<dayReward;i++){
						int code = gdis.readInt();
						String name = gdis.readUTF();
						String exp = gdis.readUTF();
						byte type = gdis.readByte();
						int id = gdis.readByte()&0xff;
						int val = gdis.readInt();
						int amounts = gdis.readShort();
						int iconcode = gdis.readInt();
						byte function = gdis.readByte();
						byte grade = gdis.readByte();
						short sellprice = gdis.readShort();
						int level = gdis.readByte()&0xff;
						byte createWayType = gdis.readByte();
						String createFrom = gdis.readUTF();
						byte banging = gdis.readByte();
						
						Prop p = null;
						if(type == 7){
							p = new Equipment();
							Equipment e = (Equipment)p;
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
						
						if(p==null){
							p=new Prop();
						}
						p.setCode(code);
						p.setName(name);
						p.setExplain(exp);
						p.setType(type);
						p.setId(id);
						p.setValue(val);
						p.setAmounts(amounts);
						p.setIconCode(iconcode);
						p.setFunction(function);
						p.setGrade(grade);
						p.setSellPrice(sellprice);
						p.setLevel(level);
						p.setCreateWayType(createWayType);
						p.setCreateFrom(createFrom);
						p.setBinging(banging);
						p.create();
						
						last.rewards.add(p);
					}
					
					// The day is stored in the event because claiming this row sends the day
					// number rather than a mission id. The row is appended after the real
					// missions, so it shows last.
					last.event=new DayEvent(day);
					list.add(last);
					
					// Only the day-7 reply carries this block: progress values, claimed flag and a
					// full mercenary record, read in this exact order.
					if(day==7){
						DayMissionInfo dmm=new DayMissionInfo();
						dmm.id=-1;
						dmm.explain="完成七日所有任务";
						dmm.limit=gdis.readInt();
						dmm.value=gdis.readInt();
						dmm.hasGet=gdis.readBoolean();
						Mercenary m=new Mercenary();
						m.setCode(gdis.readInt());
						m.setId(gdis.readInt());
						m.setName(gdis.readUTF());
						int[] actionData=new int[gdis.readByte()];
						for(int i=0;i<actionData.length;i++)
							actionData[i]=gdis.readInt();
						m.setActionData(actionData);
						m.setStr(gdis.readInt());
						m.setCon(gdis.readInt());
						m.setSpi(gdis.readInt());
						m.setWis(gdis.readInt());
						m.setAgi(gdis.readInt());
						m.setLuk(gdis.readInt());
						m.setConstellation(gdis.readUTF());
						m.setJob(JobData.getJobType(gdis.readUTF()));
						m.setType(gdis.readByte());
						m.setLevel(gdis.readByte());
						m.setExp(gdis.readInt());
						m.setNextexp(gdis.readInt());
						
						m.setHp(gdis.readInt());
						m.setMaxhp(gdis.readInt());
						m.setMp(gdis.readInt());
						m.setMaxmp(gdis.readInt());
						m.setAtk(gdis.readShort());
						m.setDef(gdis.readShort());
						m.setMag(gdis.readShort());
						m.setInv(gdis.readShort());
						m.setHit(gdis.readShort());
						m.setAvo(gdis.readShort());
						m.setRat(gdis.readShort());
						
						m.setLoa((short)gdis.readInt());
						m.setPar((short)gdis.readInt());
						m.setCtk((short)gdis.readInt());
						m.setSwi((short)gdis.readInt());
						m.setFoc((short)gdis.readInt());
						m.setMed((short)gdis.readInt());
						m.setSna((short)gdis.readInt());
						m.setCom((short)gdis.readInt());
						m.setEve((short)gdis.readInt());
						
						// Collects skills by id string so later sections reach the same Skill
						// objects. The first section only marks skills superior and stores them
						// here without adding them to m. The second adds levelled skills to m. The
						// third adds level-1 skills except function types 7, 8 and 9. The fourth
						// raises levels.
						Hashtable ht=new Hashtable();
						int length=gdis.readByte();
						for(int i=0;i<length;i++){
							short id=gdis.readShort();
							Skill s=SkillLibrary.getSkill(id);
							s.setSuperior(true);
							ht.put(String.valueOf(id), s);
						}
						length=gdis.readByte();
						for(int i=0;i<length;i++){
							short id=gdis.readShort();
							Skill s=SkillLibrary.getSkill(id);
							s.setLevel(gdis.readByte());
							s.setExp(gdis.readInt());
							s.setNextexp(gdis.readInt());
							s.setExpend((short)(gdis.readByte()&0xff));
							m.addSkill(s);
							ht.put(String.valueOf(id), s);
						}
						length=gdis.readShort();
						for(int i=0;i<length;i++){
							short id=gdis.readShort();
							Skill s=SkillLibrary.getSkill(id);
							s.setLevel((byte) 1);
							if(s.getFunctionType()!=7 &&
									s.getFunctionType()!=8 &&
									s.getFunctionType()!=9)
								m.addSkill(s);
							ht.put(String.valueOf(id), s);
						}
						length=gdis.readByte();
						for(int i=0;i<length;i++){
							short id=gdis.readShort();
							byte addlevel=gdis.readByte();
							byte expend=gdis.readByte();

							// The fourth section adds to the level of a skill already seen, or to
							// a newly fetched one. For example, a skill read at level 3 in the
							// second section with addlevel 2 ends at level 5.
							Skill s=(Skill) ht.get(String.valueOf(id));
							if(s==null){
								s=SkillLibrary.getSkill(id);
								ht.put(String.valueOf(id), s);
							}
							s.setLevel((byte) (s.getLevel()+addlevel));
							s.setExpend((short)(expend&0xff));
							// Guards against adding a skill that the earlier sections already
							// placed on m.
							if(m.getSkill().indexOf(s)==-1){
								m.addSkill(s);
							}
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
						m.setEvolutionLevel(gdis.readByte());
						
						dmm.m=m;
						dmm.event=new SevenDayEvent();
						list.add(dmm);
					}
					
					// Only an op-0 reply reaches this call, so a reply with any other first byte
					// leaves the shown list unchanged.
					plate.context.init(nowTime, endTime, list);
				}
				gdis.close();
			}catch(Exception ee){
				ee.printStackTrace();
			}
			// Placed after the try so the lock from sendDayReply is released even when parsing
			// fails.
			Config.UnlockScreen();
		}
	}
	
	/**
	 * Claim for the whole-day row: op 4 followed by the stored day. The reply handler captures
	 * dmc, so a state-0 answer marks the row whose button was tapped as claimed.
	 */
	private class DayEvent implements DayEventConnect{
		private byte day;

		public DayEvent(byte day) {
			this.day=day;
		}

		@Override
		public void action(Context.DayMissionComponent dmc) {
			GameManage.net.addReply(new NetReply() {

				@Override
				public String getKey() {
					return String.valueOf(204);
				}

				@Override
				public void readData(ByteArrayInputStream bais) {
					GameManage.net.removeReply(getKey());
					try{
						GameDataInputStream gdis=new GameDataInputStream(bais);
						if(gdis.readByte()==4){
							int state=gdis.readByte();
							switch(state){
							case 0: dmc.finish();
									MessageBox.getInstance().sendMessage("领取成功，奖励已发送至邮箱！");
									break;
							case 1: MessageBox.getInstance().sendMessage("已超过任务期限");break;
							case 2: MessageBox.getInstance().sendMessage("日期错误");break;
							case 3: MessageBox.getInstance().sendMessage("尚未完成当日任务");break;
							case 4: MessageBox.getInstance().sendMessage("该奖励已领取");break;
							case 5: MessageBox.getInstance().sendMessage("该奖励还不能领取");break;
							default:
								MessageBox.getInstance().sendMessage("操作失败！");
								break;
							}
						}
						gdis.close();
					}catch(Exception ee){
						ee.printStackTrace();
					}
					Config.UnlockScreen();
				}
			});

			try{
				SendStream ss=new SendStream();
				GameDataOutputStream gdos=ss.getGdos();
				gdos.writeByte(4);
				gdos.writeByte(day);
				ss.send(GameConfig.ACOM_DAY_MISSION);
			}catch(Exception ee){
				ee.printStackTrace();
			}
		}		
	}
	
	/**
	 * Claim for the seven-day row: op 5 followed by a constant 1. On state 0 the captured row
	 * switches to claimed.
	 */
	private class SevenDayEvent implements DayEventConnect{

		@Override
		public void action(Context.DayMissionComponent dmc) {
			GameManage.net.addReply(new NetReply() {

				@Override
				public String getKey() {
					return String.valueOf(204);
				}

				@Override
				public void readData(ByteArrayInputStream bais) {
					GameManage.net.removeReply(getKey());
					try{
						GameDataInputStream gdis=new GameDataInputStream(bais);
						if(gdis.readByte()==5){
							int state=gdis.readByte();
							switch(state){
							case 0: dmc.finish();
									MessageBox.getInstance().sendMessage("领取成功，奖励已发送至邮箱！");
									break;
							case 1: MessageBox.getInstance().sendMessage("已超过任务期限");break;
							case 2: MessageBox.getInstance().sendMessage("任务类型错误");break;
							case 3: MessageBox.getInstance().sendMessage("尚未完成七日任务");break;
							case 4: MessageBox.getInstance().sendMessage("该奖励已领取");break;
							case 5: MessageBox.getInstance().sendMessage("该奖励还不能领取");break;
							default:
								MessageBox.getInstance().sendMessage("操作失败！");
								break;
							}
						}
						gdis.close();
					}catch(Exception ee){
						ee.printStackTrace();
					}
					Config.UnlockScreen();
				}
			});

			try{
				SendStream ss=new SendStream();
				GameDataOutputStream gdos=ss.getGdos();
				gdos.writeByte(5);
				gdos.writeByte(1);
				ss.send(GameConfig.ACOM_DAY_MISSION);
			}catch(Exception ee){
				ee.printStackTrace();
			}
		}
		
	}

	/**
	 * Answer to a goto request. State 0 shows nothing; states 1, 2 and 4 have their own messages,
	 * and any other state, including 3, falls to the generic failure message.
	 */
	private class GotoReply implements NetReply{
		@Override
		public String getKey() {
			return String.valueOf(204);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			GameManage.net.removeReply(getKey());
			try {
				GameDataInputStream gdis=new GameDataInputStream(bais);
				if(gdis.readByte()==2){
					int state=gdis.readByte();
					switch(state){
					case 0: break;
					case 1: MessageBox.getInstance().sendMessage("已超过任务期限");break;
					case 2: MessageBox.getInstance().sendMessage("任务编号错误");break;
					case 4: MessageBox.getInstance().sendMessage("此任务已完成");break;
					default:
						MessageBox.getInstance().sendMessage("操作失败！");
						break;
					}
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			Config.UnlockScreen();
		}
		
	}
}
