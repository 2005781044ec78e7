/*
 * Shows the player's personal achievements: groups parsed from the local achievement.dat file are
 * merged with progress read from the server and drawn as selectable labels beside a paged list of
 * rows. Constructing the screen builds LocalInfo, which reads the file and sends request byte 0;
 * its ListReply fills hasGet and value on the shared AchievementInfo objects and sets finish,
 * after which logic() hands the groups to the plate. Each row can send request byte 2 to claim a
 * reward, or open RewardListScreen, which sends byte 1 to fetch the reward items. All three
 * requests use channel ACOM_PERSONALACHIEVEMENT and reply key 210, and each reply checks the
 * leading type byte.
 */
package HD.screen.newtype;

import HD.connect.PropShellConnect;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.JLabel;
import HD.screen.component.PropComponentList;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.PersonalAchievementItemInfo;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.button.JButton;
import HD.ui.object.viewframe.LinearFrame;
import HD.ui.pack.NextPageShell;

import JObject.ImageObject;
import JObject.JObject_2;
import JObject.PreciseList;

import engineModule.GameCanvas;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;
import other.GameConfig;

public class PersonalAchievementScreen extends engineModule.Module {
	/**
	 * Row background built once at width 608 and shared by every AchievementComponent the list
	 * creates, so rows are not rebuilt from image files on each page change.
	 */
	private Image bg;
	private Plate plate;
	private LocalInfo info;
	/**
	 * Painted over the plate while the progress data is pending; logic() sets it to null once data
	 * arrives, which also keeps init() from running a second time.
	 */
	private Later later;

	/**
	 * Creating LocalInfo here parses the file and sends the progress request at construction time,
	 * before the first paint.
	 */
	public PersonalAchievementScreen() {
		bg = new LinearFrame(ImageReader.getImage("rect5.png", 5), 608)
				.getImage();
		plate = new Plate();
		info = new LocalInfo();
		later = new Later();
	}

	/**
	 * Runs once, from logic(), after the server reply has updated every AchievementInfo, so the
	 * first rows built already show progress.
	 */
	private void init() {
		plate.init(info.list); 
	}

	// 画图及其逻辑
	public void paint(Graphics g) {
		plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
		plate.paint(g);
		if(later != null){
			later.paint(g);
		}
		// logic() runs after painting, so the plate content first appears on the frame after
		// finish turns true.
		logic(); 
	}

	private void logic() {
		if(later != null && info != null && info.finish){
			init();
			later = null;
		}
	}

	public void pointerPressed(int x, int y) {
		
		// Only presses inside the plate are forwarded, but releases and drags always are, so a
		// press that ends outside the plate can still reset its pushed state.
		if (plate.collideWish(x, y)) {
			plate.pointerPressed(x, y);
		}
	}

	public void pointerReleased(int x, int y) {

		plate.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
	
		plate.pointerDragged(x, y);
	}

	/**
	 * Framed panel of 904 by 480 holding the title, a close button and the Context with labels,
	 * rows and paging.
	 */
	private class Plate extends InfoPlate{
		private Context context; 
		
		public Plate() {
			super(904, 480);
			setLine(getImage("line8.png", 5));
			addFunctionBtn(new CloseBtn());
			context = new Context();
			setTitle(new Title());
			setContext(context);
		}

		public void init(Vector list) {
			context.init(list);
		}
	}

	/**
	 * Sizes itself to the text at construction so that centring in paint lines up the text with
	 * its bounds.
	 */
	private class Title extends JObject_2 {
		private CString context;
		
		public Title(){
			context = new CString(Config.FONT_BLOD_ITALIC_28,
					"●  个人成就");
			context.setInsideColor(0xfafff0);
			initialization(x, y, context.getWidth(),
					context.getHeight(), anchor);
		}
		
		public void paint(Graphics g){
			context.position(getMiddleX(), getMiddleY(),
					Graphics.HCENTER | Graphics.VCENTER);
			context.paint(g);
		}
	}
	/**
	 * Split into a 240-wide label column on the left and a 624-wide achievement list on the right,
	 * together 864 of the 880 pixels.
	 */
	private class Context extends JObject_2{
		private LabelList labelList;
		private AchievementList list;
		private NextPage nextPage;
		public Context(){
			initialization(x, y, 880, 376, anchor);
			// Labels get the context height minus 64 (376 - 64 = 312), leaving a strip at the
			// bottom where NextPage is drawn 16 pixels above the bottom edge, centred under the
			// label column.
			labelList = new LabelList(240, getHeight() - 64);
			list = new AchievementList();
			nextPage = new NextPage();
		}
		/**
		 * The index must match the position in info.list; Context.init builds the labels in that
		 * same order, so label i shows Info i. The cached sorted vector is passed, so the same
		 * AchievementInfo objects come back after switching groups and keep any hasGet set by a
		 * claim.
		 */
		private void select(int index) {
			Vector tmp = ((Info)PersonalAchievementScreen.this.info.list.elementAt(index)).getSortAchievement();
			list.init(tmp);
		}

		public void init(Vector list) {
			Vector label = new Vector();
			for(int i=0; i<list.size(); i++){
				Info info = (Info)list.elementAt(i);
				label.addElement(info.label);
			}
			labelList.init(label);
		}

		public void paint(Graphics g) {
			labelList.position(getLeft(),getTop(),Graphics.LEFT|Graphics.TOP);
			labelList.paint(g);
			list.position(getRight(),getTop(),Graphics.RIGHT|Graphics.TOP);
			list.paint(g);
			nextPage.position(labelList.getMiddleX(), getBottom() - 16, Graphics.HCENTER|Graphics.BOTTOM);
			nextPage.paint(g);
		}

		/**
		 * A press goes to the first child hit, while releases and drags below are sent to every
		 * child so each can clear its own pushed state.
		 */
		public void pointerPressed(int x, int y) {
			if (labelList.collideWish(x, y)) {
				labelList.pointerPressed(x, y);

			} else if (list.collideWish(x, y)) {
				list.pointerPressed(x, y);

			} else if (nextPage.collideWish(x, y)) {
				nextPage.pointerPressed(x, y);

			}
		}

		public void pointerReleased(int x, int y) {

			labelList.pointerReleased(x, y);
			list.pointerReleased(x, y);
			nextPage.pointerReleased(x, y);
		}

		public void pointerDragged(int x, int y) {
			
			labelList.pointerDragged(x, y);
			list.pointerDragged(x, y);
			nextPage.pointerDragged(x, y);
		}
		
		////////////////////页按钮//////////////////////
		private class NextPage extends NextPageShell{

			public NextPage(){
				super(208);
			}
			
			protected int getPage() {
				return Context.this.list.getPage();
			}

			protected int getPageLimit() {
				return Context.this.list.getLIMIT();
			}

			protected void pageUp() {
				Context.this.list.pageUp();
			}

			protected void pageDown() {
				Context.this.list.pageDown();
			}
			
		}
		
		////////////////////成就列表/////////////////////
		private class AchievementList extends JObject_2{
			private Vector data;
			private int page;
			private final byte LIMIT = 5;
			private Vector render;
			public AchievementList(){
				initialization(x, y, 624, 376, anchor);
				render = new Vector();
			}
			public void init(Vector data){
				this.data = data;
				page = 0;
				create();
			}
			/**
			 * length is the end index of the page, page * LIMIT plus the smaller of LIMIT and the
			 * rows left. With 12 rows on page 2: 10 + min(5, 2) = 12, so rows 10 and 11 are shown.
			 */
			private void create(){
				render.removeAllElements();
				int length = page * LIMIT
						+ ((data.size() - page * LIMIT) > LIMIT ? LIMIT : (data
								.size() - page * LIMIT));
				for(int i=page*LIMIT; i<length; i++){
					AchievementComponent ac = new AchievementComponent(PersonalAchievementScreen.this.bg);
					ac.init((AchievementInfo)data.elementAt(i));
					render.addElement(ac);
				}
			}
			public int getPage(){
				return page;
			}
			/**
			 * Page count rounded up: 12 rows give 3, 10 rows give 2, 0 rows give 0, and 1 before
			 * any data is set.
			 */
			public int getLIMIT(){
				return data == null
						? 1
						: (data.size() % LIMIT == 0 ? data.size() / LIMIT
								: data.size() / LIMIT + 1);
			}
			/**
			 * Wraps from the first page to the last: with 12 rows, (12 - 1) / 5 = 2. With no rows,
			 * integer division of -1 by 5 gives 0, so page stays 0.
			 */
			public void pageUp(){
				if (page > 0) {
					page--;
				} else {
					page = (data.size() - 1) / LIMIT;
				}
				create();
			}
			/**
			 * Moves on only if the next page would start before the end, otherwise wraps to page
			 * 0: with 12 rows, page 2 starts 15, which is not below 12, so page becomes 0.
			 */
			public void pageDown(){
				if (page * LIMIT + LIMIT < data.size()) {
					page++;
				} else {
					page = 0;
				}
				create();
			}
			
			public void paint(Graphics g){
				for(int i=0; i<render.size(); i++){
					AchievementComponent ac = (AchievementComponent)render.elementAt(i);
					// Rows are stacked 76 pixels apart from the list's top edge.
					ac.position(getMiddleX(), getTop() + i * 76,
							Graphics.HCENTER | Graphics.TOP);
					ac.paint(g);
				}
			}
			
			public void pointerPressed(int x, int y){
				for(int i=0; i<render.size(); i++){
					AchievementComponent ac = (AchievementComponent)render.elementAt(i);
					if(ac.collideWish(x, y)){
						ac.pointerPressed(x, y);
					}
				}
			}
			
			public void pointerReleased(int x, int y){
				for(int i=0; i<render.size(); i++){
					AchievementComponent ac = (AchievementComponent)render.elementAt(i);
					ac.pointerReleased(x, y);
				}
			}
		}
		
		////////////////////成就展示/////////////////////
		private class AchievementComponent extends Component{
			private AchievementInfo ai;
			private CString context;
			private JObject_2 state;
			private CString value;
			private ImageObject bg;
			private RewardBlock rewardBlock;
			public AchievementComponent(Image img){
				bg = new ImageObject(img);
				rewardBlock = new RewardBlock();
				initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
			}
			
			public void init(AchievementInfo ai){
				this.ai = ai;
				StringBuffer sb = new StringBuffer();
				if (ai.value < ai.limit) {
					sb.append('\u00a4');
					sb.append("cccccc");
				} else {
					sb.append('\u00a4');
					sb.append("ffff00");
				}
				sb.append(ai.value);
				sb.append('\u00a4');
				sb.append("ffffff");
				sb.append("/");
				sb.append(ai.limit);
				value = new CString(Config.FONT_18, sb.toString());
				value.setInsideColor(0xffffff);
				
				context = new CString(Config.FONT_ITALIC_22, "· "+ai.explain);
				context.setInsideColor(0xfafff0);
				// A claim button appears only when the limit is positive, reached and not yet
				// claimed; claimed rows show "achievement reached" in green. A limit of 0 always
				// counts as in progress, though its count is coloured ffff00 because 0 is not
				// below 0.
				if(ai.limit > 0 && ai.value >= ai.limit){
					if(ai.hasGet == false){
						state = new GetBtn();
					}else{
						state = new CString(Config.FONT_20, "成就达成");
						((CString)state).setInsideColor(0x00ff00);
					}
				}else{
					state = new CString(Config.FONT_20, "进行中");
					((CString)state).setInsideColor(0xffff00);
				}
			}
			
			private void finish(){
				// Called only on a successful claim reply. It changes the drawn state and marks
				// ai.hasGet so a rebuilt row keeps the claimed state.
				if(ai != null){
					ai.hasGet = true;
				}
				state = new CString(Config.FONT_20, "成就达成");
				((CString)state).setInsideColor(0x00ff00);
			}
			public void paint(Graphics g){
				bg.position(getMiddleX(), getMiddleY(),
						Graphics.HCENTER | Graphics.VCENTER);
				bg.paint(g);
				if(value != null){
					value.position(getRight() - 212, getBottom() - 16,
							Graphics.RIGHT | Graphics.BOTTOM);
					value.paint(g);
				}
				if(context != null){
					context.position(getLeft() + 24, getTop() + 14,
							Graphics.LEFT | Graphics.TOP);
					context.paint(g);
				}
				rewardBlock.position(bg.getRight() - 120, bg.getMiddleY() - 2,
						Graphics.RIGHT | Graphics.VCENTER);
				rewardBlock.paint(g);
				if(state != null){
					state.position(getRight() - 64, getMiddleY() - 2,
							Graphics.HCENTER | Graphics.VCENTER);
					state.paint(g);
				}
			}
			/**
			 * Press only marks buttons as pushed; the action fires on release, and only if the
			 * same button was pushed and the release is still inside it.
			 */
			public void pointerPressed(int x, int y){
				if(state != null && state instanceof GetBtn){
					JButton btn = (JButton)state;
					if(btn.collideWish(x, y)){
						btn.push(true);
					}
				}
				if(rewardBlock.collideWish(x, y)){
					rewardBlock.push(true);
				}
			}
			public void pointerReleased(int x, int y){
				if(state != null && state instanceof GetBtn){
					JButton btn = (JButton)state;
					if(btn.ispush() && btn.collideWish(x, y)){
						btn.action();
					}
					btn.push(false);
				}
				if(rewardBlock.ispush() && rewardBlock.collideWish(x, y)){
					rewardBlock.action();
				}
				// Cleared on every release so a press dragged off the box does not stay pushed.
				rewardBlock.push(false);
			}
			
			/**
			 * Reward box drawn with a 1-pixel offset while pushed to look pressed.
			 */
			private class RewardBlock extends JButton{
				private ImageObject bg;
				private ImageObject icon;
				public RewardBlock(){
					bg = new ImageObject(getImage("block.png", 5));
					icon = new ImageObject(getImage("box_gold.png", 6));
					initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
				}
				public void paint(Graphics g){
					if(ispush()){
						bg.position(getMiddleX() + 1, getMiddleY() + 1,
								Graphics.HCENTER | Graphics.VCENTER);
					}else{
						bg.position(getMiddleX(), getMiddleY(),
								Graphics.HCENTER | Graphics.VCENTER);
					}
					bg.paint(g);
					icon.position(bg.getMiddleX(), bg.getMiddleY(),
							Graphics.HCENTER | Graphics.VCENTER);
					icon.paint(g);
				}
				/**
				 * Opens the reward list for this row's achievement id as a separate module.
				 */
				public void action(){
					OutMedia.playVoice((byte) 4, 1);
					if(AchievementComponent.this.ai != null){
						GameManage.loadModule(new RewardListScreen(AchievementComponent.this.ai.id));
					}
				}
			}
			
			/**
			 * Claim button, present only while the row is reached and unclaimed.
			 */
			private class GetBtn extends GlassButton{

				public Image getWordImage() {
					return getImage("word_getreward.png", 7);
				}

				/**
				 * The screen is locked before sending, and the reply is registered before the
				 * request goes out so a quick response is not missed; the reply's handler unlocks
				 * it.
				 */
				public void action() {
					OutMedia.playVoice((byte) 4, 1);
					try {
						Config.lockScreen();
						GameManage.net.addReply(new GetRewardRepley());
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						GameDataOutputStream gdos = new GameDataOutputStream(baos);
						// Request layout: type byte 2, then the achievement id as an int, or 0
						// when the row has no info.
						gdos.writeByte(2);
						if(AchievementComponent.this.ai != null){
							gdos.writeInt(AchievementComponent.this.ai.id);
						}else{
							gdos.writeInt(0);
						}
						byte[] array = baos.toByteArray();
						baos.close();
						gdos.close();
						GameManage.net.sendData(GameConfig.ACOM_PERSONALACHIEVEMENT, array);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

					/**
					 * Shares key 210 with the other replies, and removes its registration as soon
					 * as it runs, so it handles one response.
					 */
					private class GetRewardRepley implements NetReply{

						public String getKey() {
							return String.valueOf(210);
						}

						public void readData(ByteArrayInputStream bais) {
							GameManage.net.removeReply(getKey());
							try {
								GameDataInputStream gdis = new GameDataInputStream(bais);
								int type = gdis.readByte();
								// Only type 2 is handled; for any other type no message is shown
								// but the screen is still unlocked below.
								if(type == 2){
									int state = gdis.readByte();
									// The case labels are written with leading zeros, which makes
									// them octal literals in Java; 00 to 04 still equal 0 to 4.
									switch (state) {
									// 00:领取成功;01:成就信息错误;02:没有可领取的奖励;03:奖励已领取;04:该成就尚未完成
									case 00:
										AchievementComponent.this.finish();
										MessageBox.getInstance().sendMessage("领取成功！");
										break;
							
									case 01:
										MessageBox.getInstance().sendMessage("成就信息错误");
										
										break;
									case 02:
										MessageBox.getInstance().sendMessage("没有可领取的奖励");
										
										break;
									case 03:
										
										MessageBox.getInstance().sendMessage("奖励已领取");
										
										break;
									case 04:
										MessageBox.getInstance().sendMessage("该成就尚未完成");
										
										break;

									default:
										MessageBox.getInstance().sendMessage("领取失败！");
										break;
									}
								}
								gdis.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Sits after the try/catch so the screen is unlocked even when reading
							// the reply throws.
							Config.UnlockScreen();
						}
						
					}
			}
		}
		
		/////////////////////标签///////////////////////
		private class LabelList extends PreciseList {
			private Label selected;
			
			public LabelList(int w, int h) {
				super(w, h);
			}
			
			/**
			 * The first label is selected on first fill, and select(0) loads its rows to match.
			 */
			public void init(Vector v) {
				for(int i=0; i<v.size(); i++){
					String s = (String)v.elementAt(i);
					addOption(new Label(s));
				}
				if(selected == null && isEmpty() == false){
					selected = (Label)firstElement();
					selected.selected(true);
				}
				Context.this.select(0);
			}

			public void pointerPressed(int x, int y) {

				super.pointerPressed(x, y);

				if (isDragged()) {
					Label dc = (Label) getObject(x, y);
					if (dc != null) {
						dc.push(true);
					}
				}
			}

			/**
			 * Selection changes only when overDraggedHeight(y) is false and the label under the
			 * release was pushed; selecting a different label deselects the old one and reloads
			 * the list through indexOf, which resets it to page 0.
			 */
			public void pointerReleased(int x, int y) {
				super.pointerReleased(x, y);
				if (overDraggedHeight(y) == false) {
					Label dc = (Label) getObject(x, y);
					if (dc != null && dc.ispush()) {
						if (selected != dc) {
							if (selected != null) {
								selected.push(false);
								selected.selected(false);
							}
							dc.selected(true);
							selected = dc;
							Context.this.select(indexOf(selected));
						}
					}
				}

				// Every label's pushed state is cleared after each release, whether or not the
				// selection changed.
				Vector v = getOptions();
				int length = v.size();
				for (int i = 0; i < length; i++) {
					((Label) v.elementAt(i)).push(false);
				}
			}

			public void pointerDragged(int x, int y) {
				super.pointerDragged(x, y);
				// Once overDraggedHeight(y) reports true, the selected label's pushed state is
				// dropped.
				if (overDraggedHeight(y) && selected != null) {
					selected.push(false);
				}
			}
			
			private class Label extends JLabel{
				
				public Label(String context){
					super(Config.FONT_22BLODIT, context);
				}
			}
		}
		
		
	}
	
	private class CloseBtn extends GlassButton {

		public Image getWordImage() {
			return getImage("word_close.png", 7);
		}

		public void action() {

			OutMedia.playVoice((byte) 3, 1);
			GameManage.remove(PersonalAchievementScreen.this);
		}

	}
	
	/////////////////本地信息/////////////////
	private class LocalInfo{
		/**
		 * Set by ListReply; logic() waits on it before filling the plate.
		 */
		public boolean finish;
		/**
		 * Maps id to its AchievementInfo; used to apply each id's hasGet from the server.
		 */
		public Hashtable total;
		/**
		 * Maps serial to a Vector of every AchievementInfo sharing it; one server progress value
		 * is applied to all of them.
		 */
		public Hashtable event;
		public Vector list = new Vector();
		
		/**
		 * Line format: empty lines and lines starting with ';' are skipped, "#name" starts a new
		 * group, and an entry reads serial@id=explain&limit, e.g. 3@12=Win ten battles&10 gives
		 * serial 3, id 12, limit 10. Entries missing '@', '=' or '&' are dropped; a non-numeric
		 * field throws and ends the whole parse through the catch below.
		 */
		public LocalInfo(){
			total = new Hashtable();
			event = new Hashtable();
			try {
				String label = null;
				Vector v = new Vector();
				InputStream is = GameManage.getLocalResourceAsStream("achievement.dat");
				BufferedReader br = new BufferedReader(new InputStreamReader(is));
				do {
					String s = br.readLine();
					// End of file flushes the last pending group, which the '#' branch does not
					// add.
					if(s == null){
						Info info = new Info();
						info.label = new String(label);
						for(int i=0; i<v.size(); i++){
							AchievementInfo in = (AchievementInfo)v.elementAt(i);
							Integer id = new Integer(in.id);
							info.achievement.put(id, in);
							addTotalHash(in);
							addEventHash(in);
						}
						list.addElement(info);
						is.close();
						br.close();
						break;
					}
					if(s.length() == 0 || s.charAt(0) == ';') continue;
					if(s.charAt(0) == '#'){
						// A new '#' line first stores the group built so far, then clears v for
						// the next one.
						if(label != null){
							Info info = new Info();
							info.label = new String(label);
							for(int i=0; i<v.size(); i++){
								AchievementInfo in = (AchievementInfo)v.elementAt(i);
								Integer id = new Integer(in.id);
								info.achievement.put(id, in);
								addTotalHash(in);
								addEventHash(in);
							}
							list.addElement(info);
							v.removeAllElements();
						}
						label = s.substring(1);
						continue;
					}
					int index = s.indexOf('@');
					if(index != -1){
						AchievementInfo in = new AchievementInfo();
						in.serial = Integer.parseInt(s.substring(0, index));
						String tmp = s.substring(index + 1);
						index = tmp.indexOf('=');
						if(index != -1){
							in.id = Integer.parseInt(tmp.substring(0, index));
							tmp = tmp.substring(index + 1);
							index = tmp.indexOf('&');
							if(index != -1){
								in.explain = tmp.substring(0, index);
								in.limit = Integer.parseInt(tmp.substring(index + 1));
								v.addElement(in);
							}
						}
					}
				} while (true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Request byte 0 asks for the full progress data; the reply is registered before
			// sending.
			try {
				GameManage.net.addReply(new ListReply());
				GameManage.net.sendData(GameConfig.ACOM_PERSONALACHIEVEMENT, (byte)0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		private void addTotalHash(AchievementInfo in){
			total.put(new Integer(in.id), in);
		}
		
		private void addEventHash(AchievementInfo in){
			// The serial is boxed back into an Integer when used as the Hashtable key, so the same
			// number always finds the same Vector.
			int serial = new Integer(in.serial);
			Vector v = (Vector)event.get(serial);
			if(v != null){
				v.addElement(in);
			}else{
				v = new Vector();
				v.addElement(in);
				event.put(serial, v);
			}
		}
		/**
		 * Reply layout for type 0: a count of (id int, hasGet boolean) pairs, then a count of
		 * (serial int, value int) pairs. Unknown ids and serials are read and skipped.
		 */
		private class ListReply implements NetReply{

			public String getKey() {
				return String.valueOf(210);
			}

			public void readData(ByteArrayInputStream bais) {
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					byte type = gdis.readByte();
					if(type == 0){
						int length = gdis.readInt();
						for(int i=0; i<length; i++){
							Integer id = new Integer(gdis.readInt());
							boolean hasGet = gdis.readBoolean();
							AchievementInfo in = (AchievementInfo)(LocalInfo.this.total).get(id);
							if(in != null){
								in.hasGet = hasGet;
							}
						}
						length = gdis.readInt();
						for(int i=0; i<length; i++){
							Integer id = new Integer(gdis.readInt());
							int value = gdis.readInt();
							Vector v = (Vector)LocalInfo.this.event.get(id);
							if(v != null){
								for(int j=0; j<v.size(); j++){
									AchievementInfo ai = (AchievementInfo)v.elementAt(j);
									if(ai != null){
										// setValue clamps the value to each achievement's own
										// limit, so entries that share one serial can show
										// different counts.
										ai.setValue(value);
									}
								}
							}
						}
						
					}
					// Set once the reply has been read without throwing, even when the type byte
					// is not 0, so the loading overlay is cleared and the file data is shown
					// unchanged.
					LocalInfo.this.finish = true;
					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}
		
		
	}
	
	/**
	 * One label group; achievement maps id to AchievementInfo.
	 */
	private class Info{
		private Vector sort;
		public String label;
		public Hashtable achievement;
		public Info(){
			label = new String();
			achievement = new Hashtable();
		}
		/**
		 * Builds the list once, ordered by ascending id, and caches it: ids 12, 3 and 7 give rows
		 * 3, 7, 12. Entries added after the first call would not appear.
		 */
		private Vector getSortAchievement(){
			if(this.sort != null){
				return sort;
			}else{
				int[] array = new int[achievement.size()];
				Enumeration<Integer> e = achievement.keys();
				int i = 0;
				while(e.hasMoreElements()){
					Integer integer = e.nextElement();
					array[i] = integer;
					i++;
				}
				Arrays.sort(array);
				sort = new Vector();
				for(int j=0; j<array.length; j++){
					sort.addElement(achievement.get(array[j]));
				}
				return sort;
				
			}
		}
	}
	
	/**
	 * One achievement: serial groups entries that share server progress, id identifies it for
	 * claims and rewards.
	 */
	private class AchievementInfo{
		public int serial;
		public int id;
		public String explain = "";
		public boolean hasGet;
		public int value;
		public int limit;
		
		/**
		 * The same reached test AchievementComponent.init writes out inline.
		 */
		public boolean finish(){
			return (limit > 0 && value >= limit);
		}
		
		/**
		 * Clamped to the limit: with limit 10, a server value of 15 is stored as 10, so the row
		 * shows 10/10.
		 */
		public void setValue(int v){
			value = v < limit ? v : limit;
		}
	}
	
	/////////////////////<奖励界面>////////////////////
	private class RewardListScreen extends engineModule.Module{
		private int id;
		private RewardPlate plate;
		private Later later;
		public RewardListScreen(int id){
			this.id = id;
			plate = new RewardPlate();
			// Registered before the request below is sent; request layout is type byte 1 then the
			// achievement id.
			GameManage.net.addReply(new RewardListReply());
			try {
				ByteArrayOutputStream bais = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(bais);
				gdos.writeByte(1);
				gdos.writeInt(id);
				byte[] array = bais.toByteArray(); 
				bais.close();
				gdos.close();
				GameManage.net.sendData(GameConfig.ACOM_PERSONALACHIEVEMENT, array);
			} catch (Exception e) {
				e.printStackTrace();
			}
			later = new Later();
		}
		
		public void paint(Graphics g) {
			plate.paint(g);
			if(later != null){
				later.paint(g);
			}
		}

		/**
		 * While later is still set, presses, releases and drags are dropped so the empty plate
		 * cannot be used.
		 */
		public void pointerPressed(int x, int y) {
			if(later == null && plate.collideWish(x, y)){
				plate.pointerPressed(x, y);
			}
		}

		public void pointerReleased(int x, int y) {
			if(later == null){
				plate.pointerReleased(x, y);
			}
		}

		public void pointerDragged(int x, int y) {
			if(later == null){
				plate.pointerDragged(x, y);
			}
		}
		
		/**
		 * Type 1 carries a count and then one item per entry; the reads must keep the exact order
		 * and widths of the incoming data, since one wrong width shifts every later field.
		 */
		private class RewardListReply implements NetReply{

			public String getKey() {
				return String.valueOf(210);
			}

			public void readData(ByteArrayInputStream bais) {
				GameManage.net.removeReply(getKey());
				GameDataInputStream gdis = new GameDataInputStream(bais);
				try {
					byte t = gdis.readByte();
					if(t == 1){
						Vector rewards = new Vector();
						int length = gdis.readInt();
						for(int i=0; i<length; i++){
							int code = gdis.readInt();
							String name = gdis.readUTF();
							String explain = gdis.readUTF();
							byte type = gdis.readByte();
							// Masking with 0xff reads the byte as unsigned, so a stored -1 becomes
							// 255; level below is read the same way.
							int id = gdis.readByte() & 0xff;
							int value = gdis.readInt();
							int amounts = gdis.readShort();
							int iconcode = gdis.readInt();
							byte function = gdis.readByte();
							byte grade = gdis.readByte();
							short sellprice = gdis.readShort();
							int level = gdis.readByte() & 0xff;
							byte createWayType = gdis.readByte();
							String createFrom = gdis.readUTF();
							byte banging = gdis.readByte();
							Prop p = null;
							// type 7: equipment, followed by its attribute block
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
							// Items of any type other than 7 become a plain Prop; the common
							// fields read above are set on either kind.
							if(p == null){
								p = new Prop();
							}
							p.setCode(code);
							p.setName(name);
							p.setExplain(explain);
							p.setType(type);
							p.setId(id);
							p.setValue(value);
							p.setAmounts(amounts);
							p.setIconCode(iconcode);
							p.setFunction(function);
							p.setGrade(grade);
							p.setSellPrice(sellprice);
							p.setLevel(level);
							p.setCreateWayType(createWayType);
							p.setCreateFrom(createFrom);
							p.setBinging(banging);
							// Called after all setters so it works from the complete field set.
							p.create();
							rewards.addElement(p);
						}
						plate.init(rewards);
					}
					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// Runs after the try/catch, so input is unblocked even when the type is not 1 or
				// reading fails.
				later = null;
			}
			
		}
		
		/**
		 * Centred panel whose grid of PropBlocks shows the reward items; its own close button
		 * removes only the reward screen.
		 */
		private class RewardPlate extends InfoPlate{
			private Center center;
			public RewardPlate(){
				super(GameCanvas.width >> 1, GameCanvas.height >> 1,
						224, Graphics.HCENTER|Graphics.VCENTER);
				super.setBgImage(getImage("rect12.png", 5));
				super.addFunctionBtn(new CloseBtn());
				CString title = new CString(Config.FONT_BLOD_ITALIC_28,
						" ● 奖励一览表");
				title.setInsideColor(0xffffff);
				super.setTitle(title);
				// The grid is 48 pixels narrower and 96 pixels shorter than the panel.
				center = new Center(getWidth() - 48, getHeight() - 96);
				super.setContext(center);
			}
			
			/**
			 * Adds one PropBlock per reward in the order received.
			 */
			public void init(Vector rewards){
				for(int i=0; i<rewards.size(); i++){
					PropBlock pb = new PropBlock();
					pb.add((Prop)rewards.elementAt(i));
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
				 * Opens item details for the tapped reward, keyed by this screen's achievement id
				 * and the item code.
				 */
				protected void action(PropShellConnect p) {
					OutMedia.playVoice((byte) 4, 1);
					Prop prop = p.getProp();
					ItemInfoScreenData isd = new ItemInfoScreenData(
							new PersonalAchievementItemInfo(RewardListScreen.this.id, prop.getCode()));
					isd.position(GameCanvas.width >> 1, GameCanvas.height >> 1,
							Graphics.HCENTER|Graphics.VCENTER);
					GameManage.loadModule(isd);
				}
				
			}
			
			private class CloseBtn extends GlassButton {

				public Image getWordImage() {
					return getImage("word_close.png", 7);
				}

				public void action() {

					OutMedia.playVoice((byte) 3, 1);
					GameManage.remove(RewardListScreen.this);
				}
			}
		}
	}
}
