/*
 * Shows a list of randomly rolled candidate characters from the server and lets the user pick one,
 * name it and submit it. The constructor's Data sends request 15, and its reply parses the
 * candidates, gives each a random job from a server-sent list and adds them as RoleComponent rows
 * to Context's JList, aligned under the column headers. Touch input is ignored while later is
 * non-null. Releasing on a row loads a CreatePlate module with the candidate's stats and a copy of
 * its animated figure. Its Finish button fills the shared role field and sends hair, cloth,
 * constellation, name and job, and CreateReply either moves to PreviewScreen or shows an error
 * message.
 */
package HD.screen;

import AndroidInput.AndroidInput_2;
import AndroidInput.InputAction;

import HD.Scenario;
import HD.data.ConstellationData;
import HD.data.JobData;
import HD.data.instance.Player;
import HD.layout.Component;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.Tool;
import HD.ui.object.button.JButton;
import HD.ui.object.button.menubtn.AutoButton;
import HD.ui.object.button.menubtn.ReturnButton;
import HD.ui.object.frame.BigPlate;
import HD.ui.object.frame.Plate;
import HD.ui.object.viewframe.LinearFrame;

import JObject.JList;
import JObject.JObject_2;
import JObject.ViewClipObject;

import action.Action;
import action.ActionRoleConnect;

import android.widget.EditText;

import engineModule.GameCanvas;
import engineModule.Module;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import telderen.game.main.R;

import torveRo.NetReply;

import npc.Role;

import other.Slip;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

import ysj.main.GameActivity;
import other.GameConfig;

/**
 * 
 * 创建玩家
 *
 */
public class CreatePlayerScreen extends Module {
	
	/**
	 * Filled by FinishButton.action just before the create request is sent, and handed to the SDK
	 * callback in CreateReply when the server reports state 0.
	 */
	private Role role;		//角色
	
	/**
	 * Painted under everything else each frame and handed back to PreviewScreen whenever this
	 * screen is left.
	 */
	private Scenario serviceList;
	/**
	 * Non-null while the candidate list is awaited; it gates all pointer input and is drawn over
	 * the whole screen.
	 */
	private Later later;
	private JPlate plate;
	
	private BackButton backBtn;
	private Context context;
	
	public CreatePlayerScreen(Scenario serviceList) {
		this.serviceList = serviceList;
		later = new Later();
		// The plate is centred horizontally and sits 24 px below the screen's vertical centre; the
		// back button and Context are laid out from its edges.
		plate = new JPlate(GameCanvas.width>>1, (GameCanvas.height>>1)+24, 3);
		backBtn = new BackButton(plate.getRight()-24, plate.getTop(), 3);
		// Context is 740×320, placed 4 px right of the plate's centre and 84 px below its top.
		context = new Context(plate.getMiddleX()+4, plate.getTop()+84, 740, 320, 17);
		// The Data instance is not kept. Its constructor sends request 15, and the registered
		// reply fills the player list. Until that reply or a failed send clears later, touch input is ignored and
		// the Later box keeps animating.
		new Data();
	}
	
	/**
	 * Adds the parsed candidates as rows in the order the server sent them; a count of zero leaves
	 * the list empty.
	 */
	private void create(Data data) {
		for(int i=0; i<data.players.length; i++) {
			context.add(data.players[i]);
		}
	}
	
	@Override
	public void paint(Graphics g) {
		// Draw order gives the layering: serviceList as backdrop, then plate, button and list,
		// with later last so it covers them.
		serviceList.paint(g);
		plate.paint(g);
		backBtn.paint(g);
		context.paint(g);
		
		if(later != null) {
			later.paint(g);
			// movement is called once per painted frame, so the waiting box animates at the frame
			// rate.
			later.movement();
		}
	}
	

	@Override
	public void pointerPressed(int x, int y) {
		if(later == null) {
			// The back button takes priority; a press inside both goes only to the button.
			if(backBtn.collideWish(x, y)) {
				backBtn.push(true);
			}
			else
			if(context.collideWish(x, y)) {
				context.pointerPressed(x, y);
			}
		}
	}
	@Override
	public void pointerReleased(int x, int y) {
		if(later == null) {
			if(backBtn.ispush()) {
				if(backBtn.collideWish(x, y)) {
					backBtn.action();
				}
			}
			
			// Context gets every release, even when the press started elsewhere, and the back
			// button's push flag is cleared afterwards so the next press starts clean.
			context.pointerReleased(x, y);
			backBtn.push(false);
		}
	}
	@Override
	public void pointerDragged(int x, int y) {
		if(later == null) {
			context.pointerDragged(x, y);
			
		}
	}
	
	/**
	 * Holds the candidate array that its nested reply fills; CreatePlayerScreen reads it through
	 * create once parsing is done.
	 */
	private class Data {
		
		public Player[] players;
		
		public Data() {
			try{
				// The reply is registered before the request goes out, so a quick response still
				// finds its handler under key "15".
				GameManage.net.addReply(new GetRoleListReply());
				GameManage.net.sendData((byte) 15);
			}catch(IOException e) {
				e.printStackTrace();
				// When the send fails, later is cleared so the back button works even though no
				// rows were added.
				later = null;
			}
		}
		
		private class GetRoleListReply implements NetReply {

			@Override
			public String getKey() {
				return String.valueOf(15);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				GameDataInputStream gdis=new GameDataInputStream(bais);
				try {
					// Wire layout: a count byte, then per candidate a constellation byte, six
					// shorts (str, con, spi, wis, agi, luk) and an int; then a job-count byte and
					// that many job bytes. With a count of 2, the candidate records take
					// 2×(1+12+4)=34 bytes.
					players = new Player[gdis.readByte()];
					for(int i=0; i<players.length; i++) {
						players[i] = new Player();
						players[i].setConstellation(ConstellationData.getConstellation(gdis.readByte()));
						players[i].setStr(gdis.readShort());
						players[i].setCon(gdis.readShort());
						players[i].setSpi(gdis.readShort());
						players[i].setWis(gdis.readShort());
						players[i].setAgi(gdis.readShort());
						players[i].setLuk(gdis.readShort());
						players[i].setNextexp(gdis.readInt());
					}
					byte[] job = new byte[gdis.readByte()];
					for(int i=0; i<job.length; i++) {
						job[i] = gdis.readByte();
						System.out.println(job[i]);
					}
					for(int i=0; i<players.length; i++) {
						// Each candidate gets a job picked at random from the server's list, with
						// index bounds 0 and job.length-1, so two candidates can share a job.
						players[i].setJob(job[Tool.getRandom(0, job.length-1)]);
					}
					
					gdis.close();
					// Rows are added before later is cleared, so input only opens once the list is
					// filled.
					CreatePlayerScreen.this.create(Data.this);
					later = null;
				}catch(Exception e) {
					e.printStackTrace();
				}
				
				// This sits outside the try, so the handler is unregistered after a parse failure
				// as well as after success.
				GameManage.net.removeReply(getKey());
			}
			
		}
		
	}
	/////////////////////////////////////////////////////////////////////////////
	
	private class JPlate extends Plate {
		/**
		 * Does the actual drawing; JPlate copies its width and height so layout edges such as
		 * getRight and getTop match the drawn frame.
		 */
		private BigPlate bigPlate;
		public JPlate(int x, int y, int anchor) {
			bigPlate = new BigPlate(x, y, anchor);
			initialization(x, y, bigPlate.getWidth(), bigPlate.getHeight(), anchor);
		}
		
		@Override
		public void paint(Graphics g) {
			bigPlate.paint(g);
		}
	}
	
	private class BackButton extends ReturnButton {
		public BackButton(int x, int y, int anchor) {
			super(x, y, anchor);
		}
		
		@Override
		public void action() {
			// Plays sound 3 and replaces the desk with PreviewScreen built from the same
			// serviceList.
			OutMedia.playVoice((byte) 3, 1);
			GameManage.changeDesk(new PreviewScreen(serviceList));
		}
	}
	
	////////////////////////////////////////////////////////////////////////////
	
	private class Context extends JObject_2 {
		
		/**
		 * Column headers; their middle x values become each row's column positions in add.
		 */
		private TitleRect figureRect;
		private TitleRect jobRect;
		private TitleRect constellationRect;
		private TitleRect strRect;
		private TitleRect conRect;
		private TitleRect spiRect;
		private TitleRect wisRect;
		private TitleRect agiRect;
		private TitleRect lukRect;
		
		private TitleRect[] titles;
		
		private JList list;
		private Slip slip;
		
		public Context(int x, int y, int w, int h, int anchor) {
			initialization(x, y, w, h, anchor);
			figureRect = new TitleRect("形象", 100);
			jobRect = new TitleRect("职业", 88);
			constellationRect = new TitleRect("星座", 88);
			strRect = new TitleRect("力量", 68);
			conRect = new TitleRect("体质", 68);
			spiRect = new TitleRect("精神", 68);
			wisRect = new TitleRect("睿智", 68);
			agiRect = new TitleRect("敏捷", 68);
			lukRect = new TitleRect("幸运", 68);
			
			titles = new TitleRect[] {
				figureRect,
				jobRect,
				constellationRect,
				strRect,
				conRect,
				spiRect,
				wisRect,
				agiRect,
				lukRect
			};
			for(int i=0; i<titles.length; i++) {
				// Headers run left to right: the first at left+40, each next one starting at the
				// previous one's right edge. Widths 100+88+88+6×68 = 684, so the last header ends
				// at left+724, inside the 740 width.
				titles[i].position(i==0?getLeft()+40:titles[i-1].getRight(), getTop(), 20);
			}
			
			// The list is right-aligned to Context and 716 wide, so its left edge is Context's
			// left+24, and it starts 44 px below the headers' top.
			list = new JList(getRight(), getTop()+44, 716, 260, 24);
			list.setSeparator(new LinearFrame(getImage("line.png", 5), list.getWidth()-32));
			list.setDelay(8);
			
			// The scrollbar sits at Context's left edge, centred on the list and as tall as it.
			slip = new Slip(getLeft(), list.getMiddleY(), list.getHeight(), 6);
			
		}
		
		/**
		 * Each column widget in the new row takes its x from the matching header's middle; y is
		 * fixed later in RoleComponent.paint.
		 */
		public void add(Player p) {
			RoleComponent rc = new RoleComponent(p);
			rc.setFigureSit(figureRect.getMiddleX());
			rc.setJobSit(jobRect.getMiddleX());
			rc.setConstellation(constellationRect.getMiddleX());
			rc.setStrSit(strRect.getMiddleX());
			rc.setConSit(conRect.getMiddleX());
			rc.setSpiSit(spiRect.getMiddleX());
			rc.setWisSit(wisRect.getMiddleX());
			rc.setAgiSit(agiRect.getMiddleX());
			rc.setLukSit(lukRect.getMiddleX());
			list.addOption(rc);
		}
		
		@Override
		public void paint(Graphics g) {
			for(int i=0; i<titles.length; i++) {
				titles[i].paint(g);
			}
			// The scrollbar reads the list's remaining and scrolled heights every frame before
			// drawing, so it follows drags at once.
			slip.updata(list.getSurplusHeight(), list.getMoveHeight());
			slip.paint(g);
			list.paint(g);
		}
		
		@Override
		public void pointerPressed(int x, int y) {
			// Only presses inside the list are forwarded, but releases and drags always are, so a
			// drag that leaves the list still ends.
			if(list.collideWish(x, y)) {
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
		
		//////////////////////////////////////////////////////////////////////////////////////
		private class RoleComponent extends Component {
			
			/**
			 * Drawn behind the row only while it is pressed.
			 */
			private ViewClipObject highlight;
			
			private JAction action;
			private CString job;
			private CString constellation;
			private CString str;
			private CString con;
			private CString spi;
			private CString wis;
			private CString agi;
			private CString luk;
			
			public RoleComponent(Player p) {
				// Row bounds take the list's width and a fixed height of 56, using the inherited
				// x, y and anchor values.
				initialization(x, y, list.getWidth(), 56, anchor);
				highlight = new ViewClipObject(getImage("wg.png", 5), getWidth(), getHeight());
				action = new JAction(p);
				// All labels are built once from the player here, so later changes to that Player
				// are not shown.
				job = new CString(Config.FONT_20, JobData.getName(p.getJob()));
				job.setInsideColor(0xFFFFFF);
				constellation = new CString(Config.FONT_20, p.getConstellation());
				constellation.setInsideColor(0xFFFFFF);
				str = new CString(Config.FONT_20, String.valueOf(p.getStr()));
				str.setInsideColor(0xFFFFFF);
				con = new CString(Config.FONT_20, String.valueOf(p.getCon()));
				con.setInsideColor(0xFFFFFF);
				spi = new CString(Config.FONT_20, String.valueOf(p.getSpi()));
				spi.setInsideColor(0xFFFFFF);
				wis = new CString(Config.FONT_20, String.valueOf(p.getWis()));
				wis.setInsideColor(0xFFFFFF);
				agi = new CString(Config.FONT_20, String.valueOf(p.getAgi()));
				agi.setInsideColor(0xFFFFFF);
				luk = new CString(Config.FONT_20, String.valueOf(p.getLuk()));
				luk.setInsideColor(0xFFFFFF);
			}
			
			/**
			 * The column setters fix only x; the y of 0 is replaced in paint.
			 */
			public void setFigureSit(int x) {
				action.position(x, 0, 3);
			}
			
			public void setJobSit(int x) {
				job.position(x, 0, 3);
			}
			
			public void setConstellation(int x) {
				constellation.position(x, 0, 3);
			}
			
			public void setStrSit(int x) {
				str.position(x, 0, 3);
			}
			
			public void setConSit(int x) {
				con.position(x, 0, 3);
			}
			
			public void setSpiSit(int x) {
				spi.position(x, 0, 3);
			}
			
			public void setWisSit(int x) {
				wis.position(x, 0, 3);
			}
			
			public void setAgiSit(int x) {
				agi.position(x, 0, 3);
			}
			
			public void setLukSit(int x) {
				luk.position(x, 0, 3);
			}
			
			@Override
			public void paint(Graphics g) {
				if(ispush()) {
					highlight.position(getMiddleX(), getMiddleY(), 3);
					highlight.paint(g);
				}
				// Every frame each cell is re-anchored at its stored middle x and the row's
				// bottom, so cells follow the row as the list scrolls.
				action.position(action.getMiddleX(), getBottom(), 33);
				action.paint(g);
				job.position(job.getMiddleX(), getBottom(), 33);
				job.paint(g);
				constellation.position(constellation.getMiddleX(), getBottom(), 33);
				constellation.paint(g);
				str.position(str.getMiddleX(), getBottom(), 33);
				str.paint(g);
				con.position(con.getMiddleX(), getBottom(), 33);
				con.paint(g);
				spi.position(spi.getMiddleX(), getBottom(), 33);
				spi.paint(g);
				wis.position(wis.getMiddleX(), getBottom(), 33);
				wis.paint(g);
				agi.position(agi.getMiddleX(), getBottom(), 33);
				agi.paint(g);
				luk.position(luk.getMiddleX(), getBottom(), 33);
				luk.paint(g);
			}
			
			@Override
			public void pointerPressed(int x, int y) {
				// A press only marks the row; selection happens on release.
				push(true);
			}
			@Override
			public void pointerReleased(int x, int y) {
				if(ispush()) {
					if(collideWish(x, y)) {
						OutMedia.playVoice((byte) 4, 1);
						// A release over the pressed row opens CreatePlate centred on the plate,
						// passing this row's JAction so the popup copies its appearance.
						GameManage.loadModule(new CreatePlate(action, plate.getMiddleX(), plate.getMiddleY(), 3));
					}
				}
				push(false);
			}
			
			@Override
			protected void released() {
				highlight.clear();
			}
			
		}
		
		private class TitleRect extends JObject_2 {
			private CString word;
			private LinearFrame stripFrame;
			/**
			 * The width w sets both this header's width and, through the layout loop, where the
			 * next column starts.
			 */
			public TitleRect(String s, int w) {
				word = new CString(Config.FONT_18, s);
				word.setInsideColor(0xFFFFFF);
				stripFrame = new LinearFrame(getImage("strip_small.png", 5), w);
				initialization(x, y, stripFrame.getWidth(), stripFrame.getHeight(), anchor);
			}
			
			@Override
			public void paint(Graphics g) {
				stripFrame.position(getLeft(), getTop(), 20);
				stripFrame.paint(g);
				if(word != null) {
					// The label is drawn 2 px above the strip's centre.
					word.position(getMiddleX(), getMiddleY()-2, 3);
					word.paint(g);
				}
			}
		}

	}
	
	////////////////////////////////////////////////////////////////////////////////////////
	private class JAction extends Component {
			
		private Action action;
		/**
		 * Rows are indexed by job id, and each frame of changeAction picks one entry of that job's
		 * row at random as the action id; row 0 is empty.
		 */
		private final byte[][] ACTION = {
			{},
			{10, 11, 13},
			{10, 13},
			{10, 13},
			{11, 12, 13},
			{10, 11, 13, 36},
			{10, 11, 13, 36},
			{10, 11, 13, 36},
			{10, 13},
			{10, 11, 13},
			{10, 11, 13},
			{10, 11, 13},
			{10, 13},
			{10, 13},
			{11, 32, 13},
			{10, 11, 13, 36},
			{10, 11, 13, 36},
			{10, 11, 13, 36},
			{10, 11, 13},
			{10, 13},
			{10, 13}
		};
		private Player player;
		private Image shadow;
		private ActionRoleConnect tmpAction;
		
		public JAction(Player p) {
			player = p;
			shadow = getImage("shadow1.png", 5);
			// TmpAction must exist before changeAction, which reads body, clothing, hair and
			// weapon from it; initialization comes last because it needs the action's size, plus 8
			// px of height.
			tmpAction = new TmpAction(p.getJob());
			changeAction(p);
			initialization(x, y, action.getWidth(), action.getHeight()+8, anchor);
		}
		
		/**
		 * Builds from another JAction's Player and TmpAction, so the popup figure has the same
		 * hair, cloth and weapon but picks its own random action, at a fixed w×h.
		 */
		public JAction(JAction action, int w, int h) {
			player = action.getData();
			shadow = getImage("shadow1.png", 5);
			tmpAction = action.getConnect();
			changeAction(player);
			initialization(x, y, w, h, anchor);
		}
		
		private void changeAction(Player p) {
			// When the job's row is empty, action keeps its previous value; for a fresh JAction
			// that is null, and paint then draws nothing.
			if(ACTION[p.getJob()].length > 0) {
				int r = Tool.getRandom(0, ACTION[p.getJob()].length-1);
				action = new Action(new int[] {tmpAction.getBody(), tmpAction.getClothing(), tmpAction.getHair(), tmpAction.getWeapon()}, ACTION[p.getJob()][r]);
			}
			
		}
		
		@Override
		public void paint(Graphics g) {
			if(action != null) {
				// Graphics anchor 3 (HCENTER|VCENTER) centres the shadow 2 px left of the figure's
				// centre and near its feet.
				g.drawImage(shadow, getMiddleX()-2, getMiddleY()+(action.getHeight()>>1)-2, 3);
				action.setX(getMiddleX()-(action.getWidth()>>1));
				action.setY(getMiddleY()-(action.getHeight()>>1));
				action.paint(g);
				action.run();
				// After more than three loops a new random action for the same job replaces the
				// current one, so idle figures vary.
				if(action.getLoop() > 3) {
					changeAction(player);
				}
			}
		}
		
		public ActionRoleConnect getConnect() {
			return tmpAction;
		}
		
		public Player getData() {
			return player;
		}
		
		private class TmpAction implements ActionRoleConnect {

			/**
			 * Indexed by job; a random entry becomes the weapon, and job 0 skips the table with
			 * weapon 0.
			 */
			private final byte[][] WEAPON = {
				{},
				{1},
				{2, 3},
				{2},
				{4, 5},
				{7, 8, 9},
				{7, 8, 9},
				{7, 8, 9},
				{1, 2, 4, 5},
				{1, 2},
				{1},
				{1},
				{2, 3},
				{2, 3},
				{2, 3},
				{1}
			};
			/**
			 * The random sex index picks a row; hair and cloth are then chosen independently from
			 * it, so they need not share a column.
			 */
			private final byte[][] HAIR = {{11, 13, 15, 17}, {9, 19, 21, 23}};
			private final byte[][] CLOTH = {{11, 13, 17, 15}, {9, 19, 21, 23}};
			
			private int hair;
			private int cloth;
			private int weapon;
			
			public TmpAction(int job) {
				int sex = Tool.getRandom(0, 1);
				hair = HAIR[sex][Tool.getRandom(0, HAIR[sex].length-1)];
				cloth = CLOTH[sex][Tool.getRandom(0, CLOTH[sex].length-1)];
				if(job != 0) {
					weapon = WEAPON[job][Tool.getRandom(0, WEAPON[job].length-1)];
				}
				else {
					weapon = 0;
				}
			}
			
			@Override
			public int getBody() {
				// The body value is the same constant for every candidate.
				return 2;
			}

			@Override
			public int getClothing() {
				return cloth;
			}

			@Override
			public int getHair() {
				return hair;
			}

			@Override
			public int getWeapon() {
				return weapon;
			}
			
		}
		
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////
	
	private class CreatePlate extends Module {
		
		private ViewClipObject background;
		private NameItem name;
		private DataItem job;
		private DataItem constellation;
		private DataItem str;
		private DataItem con;
		private DataItem spi;
		private DataItem wis;
		private DataItem agi;
		private DataItem luk;
		
		private JAction act;
		
		private FinishButton finishBtn;
		private CancelBtn cancelBtn;
		
		public CreatePlate(JAction action, int x, int y, int anchor) {
			// A 320×280 background placed at the given point and anchor; every item below is laid
			// out from its edges.
			background = new ViewClipObject(ImageReader.getImage("ff.png", 5), x, y, 320, 280, anchor);
			// Name, job and constellation are chained downward, each item starting at the previous
			// one's bottom with the same size; the stat items form two columns of three below
			// constellation.
			name = new NameItem(background.getRight()-24,background.getTop()+24, 160, 32, 24);
			job = new DataItem("职业", JobData.getName(action.getData().getJob()), name.getLeft(), name.getBottom(), name.getWidth(), name.getHeight(), 20);
			constellation = new DataItem("星座", action.getData().getConstellation(), job.getLeft(), job.getBottom(), job.getWidth(), job.getHeight(), 20);
			str = new DataItem("力量", String.valueOf(action.getData().getStr()), background.getLeft()+24, constellation.getBottom(), 128, 32, 20);
			con = new DataItem("体质", String.valueOf(action.getData().getCon()), str.getLeft(), str.getBottom(), str.getWidth(), str.getHeight(), 20);
			spi = new DataItem("精神", String.valueOf(action.getData().getSpi()), con.getLeft(), con.getBottom(), con.getWidth(), con.getHeight(), 20);
			wis = new DataItem("睿智", String.valueOf(action.getData().getWis()), background.getRight()-24, str.getBottom(), str.getWidth(), str.getHeight(), 40);
			agi = new DataItem("敏捷", String.valueOf(action.getData().getAgi()), wis.getLeft(), wis.getBottom(), wis.getWidth(), wis.getHeight(), 20);
			luk = new DataItem("幸运", String.valueOf(action.getData().getLuk()), agi.getLeft(), agi.getBottom(), agi.getWidth(), agi.getHeight(), 20);
			// A 96×96 copy of the selected figure, centred 80 px right of and below the
			// background's top-left corner.
			act = new JAction(action, 96, 96);
			act.position(background.getLeft()+80, background.getTop()+80, 3);
			
			// Finish and cancel sit either side of the bottom centre with 8 px on each side of the
			// midline.
			finishBtn = new FinishButton(background.getMiddleX()-8, background.getBottom()-12, 40);
			cancelBtn = new CancelBtn(background.getMiddleX()+8, background.getBottom()-12, 36);
		}
		
		@Override
		public void paint(Graphics g) {
			// The full background is drawn first, so the list screen does not show around the
			// popup.
			Config.renderBackGround(g);
			
			background.paint(g);
			act.paint(g);
			name.paint(g);
			job.paint(g);
			constellation.paint(g);
			str.paint(g);
			con.paint(g);
			spi.paint(g);
			wis.paint(g);
			agi.paint(g);
			luk.paint(g);
		
			finishBtn.paint(g);
			cancelBtn.paint(g);
		}
		
		@Override
		public void pointerPressed(int x, int y) {
			// Only one item can be pressed at once, checked in the order finish, cancel, name.
			if(finishBtn.collideWish(x, y)) {
				finishBtn.push(true);
			}
			else
			if(cancelBtn.collideWish(x, y)) {
				cancelBtn.push(true);
			}
			else
			if(name.collideWish(x, y)) {
				name.push(true);
			}
			
		}
		@Override
		public void pointerReleased(int x, int y) {
			// An item acts only when it was pressed and the release is also over it; every push
			// flag is then cleared.
			if(finishBtn.ispush() && finishBtn.collideWish(x, y)) {
				finishBtn.action();
			}
			else
			if(cancelBtn.ispush() && cancelBtn.collideWish(x, y)) {
				cancelBtn.action();
			}
			else
			if(name.ispush() && name.collideWish(x, y)) {
				name.action();
			}
			
			finishBtn.push(false);
			cancelBtn.push(false);
			name.push(false);
		}
		
		//////////////////////////////
		private class NameItem extends JButton {
			
			/**
			 * Stays null until the user enters non-blank text; FinishButton reads it directly.
			 */
			public String context;
			private String back = "<点触输入名称>";
			private LinearFrame line;
			
			public NameItem(int x, int y, int w, int h, int anchor) {
				initialization(x, y, w, h, anchor);
				line = new LinearFrame(getImage("line.png", 5), getMiddleX(), getBottom(), w, 33);
			}
			
			@Override
			public void paint(Graphics g) {
				line.paint(g);
				if(context == null) {
					g.setColor(0x907D45);
					// Graphics anchor 33 (HCENTER|BOTTOM) draws the placeholder centred, 4 px
					// above the bottom line.
					g.drawString(back, getMiddleX(), getBottom()-4, 33);
				}
				else {
					Tool.borderString2(g, GameCanvas.font, context, getMiddleX(), getBottom()-4, 33, 0x504624, 0xBD9206);
				}
			}
			
			@Override
			public void action() {
					OutMedia.playVoice((byte) 4, 1);
					// Opens an Android text input. Its callback trims the text, keeps the previous
					// name when the result is empty, and then removes the last child view of
					// GameActivity.fl.
					new AndroidInput_2("输入你的昵称", R.layout.chatinput, R.id.chatEditText, 5, new InputAction(){
		
						@Override
						public void action(EditText et) {
							String s = et.getText().toString().trim();
							if(s != null && !s.equals("")) {
								context = s;
							}
							GameActivity.removeView(GameActivity.fl.getChildCount()-1);
						}
						
					});
					
			}
		}
		
		private class DataItem extends JObject_2 {
			private LinearFrame line;
			private CString title;
				private String context;
			public DataItem(String t, String context, int x, int y, int w, int h, int anchor) {
				initialization(x, y, w, h, anchor);
				line = new LinearFrame(getImage("line.png", 5), getMiddleX(), getBottom(), w, 33);
				title = new CString(Config.FONT_16, t,getLeft()+16, getBottom()-4, 36);
				title.setInsideColor(0xFFFFFF);
				this.context = context;
			}
			
			@Override
			public void paint(Graphics g) {
				line.paint(g);
				title.paint(g);
				g.setColor(0x504624);
				// The value is centred between the title's right edge and the item's right edge;
				// with title right 100 and item right 200 it is drawn at x=150.
				g.drawString(context, title.getRight()+((getRight()-title.getRight())>>1), getBottom()-4, 33);
					
			}
		}
		
		////////////////////////
		private class FinishButton extends AutoButton {
			
			public FinishButton(int x, int y, int anchor) {
				super(x, y, 96, 32, anchor);
			}
			
			@Override
			public void paint(Graphics g) {
				super.paint(g);
				Tool.borderString2(g, GameCanvas.font, "完成", getMiddleX(), getMiddleY()-(GameCanvas.fontHeight>>1), 17, 0x000000, 0xFFFFFF);
			}
			
			@Override
			public void action() {
				OutMedia.playVoice((byte) 4, 1);
				// An empty or unset name shows an error message, and nothing is locked or sent.
				if(name.context != null && !name.context.equals("")) {
					// The screen stays locked until CreateReply arrives or the send fails. CreateReply unlocks it
					// before reading the state, so every reply unlocks it.
					Config.lockScreen();
					// The Role is built only locally, for the SDK callback on success; its action
					// data carries the cloth and hair codes, not the raw image ids.
					int[] actionData = new int[] {
							1, 
							changeCloth(act.getConnect().getClothing()),
							changeHair(act.getConnect().getHair()),
							0,
							0,
							0,
							0
					};
					role = new Role(actionData, (byte) 5);
					role.name = name.context;
					role.job = act.getData().getJob();
					role.level = 1;
					try{
						GameManage.net.addReply(new CreateReply());
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						GameDataOutputStream gdos = new GameDataOutputStream(baos);
						// Payload order: hair code, cloth code, constellation id, UTF name, job;
						// CreateReply states 1 to 4 name errors in the same fields.
						gdos.writeByte(changeHair(act.getConnect().getHair()));
						gdos.writeByte(changeCloth(act.getConnect().getClothing()));
						gdos.writeByte(ConstellationData.getConstellationID(act.getData().getConstellation()));	
						gdos.writeUTF(name.context);
						gdos.writeByte(act.getData().getJob());
						byte[] array = baos.toByteArray();
						baos.close();
						baos.close();
						GameManage.net.sendData(GameConfig.ACOM_NEWDATA, array);
					}catch(Exception e) {
						e.printStackTrace();
						Config.UnlockScreen();
					}
				}
				else {
					MessageBox.getInstance().sendMessage("该人物名称非法");
				}	
			}
			
			/**
			 * Clothing ids map to codes 1 to 8 in CLOTH's table order, so 17 gives 3 and 15 gives
			 * 4, while changeHair follows HAIR's order and maps 15 to 3 and 17 to 4. Unknown ids
			 * give 0.
			 */
			private int changeCloth(int i) {
				int code;
				switch(i) {
				case 11:code=1;break;
				case 13:code=2;break;
				case 17:code=3;break;
				case 15:code=4;break;
				case 9:code=5;break;
				case 19:code=6;break;
				case 21:code=7;break;
				case 23:code=8;break;
				default:code=0;
				}
				return code;
			}
			
			private int changeHair(int i) {
				int code;
				switch(i) {
				case 11:code=1;break;
				case 13:code=2;break;
				case 17:code=4;break;
				case 15:code=3;break;
				case 9:code=5;break;
				case 19:code=6;break;
				case 21:code=7;break;
				case 23:code=8;break;
				default:code=0;
				}
				return code;
			}
			
			private class CreateReply implements NetReply {

				@Override
				public String getKey() {
					return String.valueOf(GameConfig.ACOM_NEWDATA);
				}

				@Override
				public void readData(ByteArrayInputStream bais) {
					try{
						Config.UnlockScreen();
						GameDataInputStream gdis = new GameDataInputStream(bais);
						byte state = gdis.readByte();
						// State 0 notifies the SDK if one exists and returns to PreviewScreen;
						// states 1 to 5 show a message and keep the popup open; any other value
						// does nothing.
						switch(state) {
						case 0:
							if(GameActivity.getSDK()!=null)
							GameActivity.getSDK().onCreateRole(GameActivity.activity,role);
							GameManage.changeDesk(new PreviewScreen(serviceList));
							break;
						case 1:MessageBox.getInstance().sendMessage("头发编号错误");break;
						case 2:MessageBox.getInstance().sendMessage("衣服编号错误");break;
						case 3:MessageBox.getInstance().sendMessage("星座编号错误");break;
						case 4:MessageBox.getInstance().sendMessage("名称含有非法词汇");break;
						case 5:MessageBox.getInstance().sendMessage("人物创建错误");break;
						}
						gdis.close();
					}catch(Exception e) {
						e.printStackTrace();
					}
					
					// Unregistered after every reply, whether reading it succeeded or not.
					GameManage.net.removeReply(getKey());
				}
				
			}
			
		}
		
		private class CancelBtn extends AutoButton {
			
			public CancelBtn(int x, int y, int anchor) {
				super(x, y, 96, 32, anchor);
			}
			
			@Override
			public void paint(Graphics g) {
				super.paint(g);
				Tool.borderString2(g, GameCanvas.font, "返回", getMiddleX(), getMiddleY()-(GameCanvas.fontHeight>>1), 17, 0x000000, 0xFFFFFF);
			}
			
			@Override
			public void action() {
				OutMedia.playVoice((byte) 3, 1);
				// Cancel sends nothing to the server; it passes null to GameManage.loadModule
				// instead of a new module.
				GameManage.loadModule(null);
			}
	
		}	
		
	}
	
}
