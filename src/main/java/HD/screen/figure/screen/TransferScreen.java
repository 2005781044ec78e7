/*
 * Builds the character's job screen: a two-button title bar switches between a job tab and a
 * side-profession tab, and a status row shows counts and prestige. The constructor loads the
 * recipe table from the local formula.dat resource. reset() then creates the data holders, and
 * each one registers a NetReply and sends its own request; each reply handler fills its holder and
 * sets its finish flag. paint() calls logic() on every frame, and once all holders report finished
 * it calls init() a single time to fill the lists, the job text and the status numbers. A
 * successful job change, job deletion or talent commit calls reset() again, which rebuilds every
 * area and repeats the requests. Pointer events go to the title bar when they hit it, otherwise to
 * the tab chosen by isAssociate.
 */
package HD.screen.figure.screen;

import HD.connect.EventConnect;
import HD.data.JobData;
import HD.data.instance.Job;
import HD.data.instance.Material;
import HD.data.instance.Recipe;
import HD.data.instance.Skill;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.layout.Layout;
import HD.layout.Page;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.GlassButton;
import HD.screen.connect.ConfirmAndCancelEventConnect;
import HD.screen.connect.Screen;
import HD.screen.figure.playerstatus.JobHeadTitle;
import HD.screen.figure.playerstatus.TitleLv;
import HD.screen.item.screen.BaseScreen;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.FormulaProductItemInfo;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.service.PROFESSION;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.Tool;
import HD.tool.TxtConfigReader;
import HD.ui.ExplainInfoScreen;
import HD.ui.object.button.JButton;
import HD.ui.object.lv.LevelC;
import HD.ui.object.lv.LevelF;
import HD.ui.object.number.NumberC;
import HD.ui.object.number.NumberH;
import HD.ui.object.viewframe.LinearFrame;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject_2;
import JObject.PreciseList;
import JObject.RgbObject;
import JObject.SwitchObject;

import android.util.Log;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;
import other.GameConfig;

public class TransferScreen extends JObject_2 implements Screen{

	private MenuTitle menuTitle;
	/**
	 * Chooses the visible tab: false shows the job area and true the side-profession area. Only
	 * the two title button events change it.
	 */
	private boolean isAssociate;
	private ProfessionArea profeessionArea;
	private AssociateArea associateArea;
	private StateArea stateArea;
	/**
	 * Set by logic() once every data holder has finished, so init() runs once per reset().
	 * finish() returns it.
	 */
	private boolean allfinish;
	private PrestigeState prestigeState;
	private AlreadyRecipeListData alreadyRecipeListData;

	/**
	 * Recipe ids appended after the file-listed recipes in RecipeList.createRecips, with study
	 * level -1. The row is picked from the type code there: 11 uses row 1, 12 row 4, 13 row 5, 14
	 * row 3, 15 row 2 and 0 the empty row 0. Ids not found in the recipe table are skipped.
	 */
	private final int[][] SPECIAL_RECIPE = {
			{/* 无 */},
			{22, 29, 886, 887, 888, 889, 896, 899, 900, 901, 902, 903, 904, 933, 934, 935, 936, 937, 938, 939, 940, 941, 942, 943, 944, 945, 946/* 药剂师 */},
			{89, 91, 93, 95/* 厨师 */},
			{880, 881, 882, 883, 884, 885, 891, 892, 893, 894, 895, 897, 898, 905, 906, 907, 908, 909, 910, 911, 912, 913, 914, 915, 916, 917, 918, 919, 920, 921, 922, 923, 924, 925, 926, 927, 928, 929, 930, 931, 932, 947, 948, 949, 950, 951, 952, 953, 954, 955, 956, 957, 958, 959, 960/* 珠宝 */},
			{961, 962, 963, 964, 965, 966, 967, 968, 969, 970, 971, 972, 973, 974, 975, 976, 977, 978, 979, 980, 981, 982, 983, 984, 985, 986, 987/* 武器 */},
			{988, 989, 990, 991, 992, 993, 994, 995, 996, 997, 998, 999, 1000, 1001, 1002, 1003, 1004, 1005, 1006, 1007, 1008, 1009, 1010, 1011, 1012/* 防具 */}};

	private final byte ACTIVATION_NONE = 0;
	private final byte ACTIVATION_OK = 1;
	private final byte ACTIVATION_WILL = 2;

	/**
	 * Recipe table keyed by the decimal string of each recipe id. It is built once in the
	 * constructor and not by reset(), so the same Recipe objects are updated by every recipe-list
	 * reply and by every rebuild of the recipe list.
	 */
	private Hashtable<String, Recipe> recipes;
	/**
	 * Owning screen. It is reloaded on each reset() and removed when a recipe's go-to button is
	 * used.
	 */
	private FigureScreen fs;
	private Image title;

	public TransferScreen(FigureScreen fs, int x, int y, int w, int h,
			int anchor) {
		// Geometry is set first because ProfessionArea and AssociateArea copy this screen's width
		// and height when reset() builds them.
		initialization(x, y, w, h, anchor);
		this.fs = fs;
		title = getImage("screen_title_career_larger.png", 5);
		menuTitle = new MenuTitle();
		// The recipe table must exist before reset() sends the learned-recipe request, because
		// that reply looks each id up in this table.
		recipes = getRecipe();/* 配方哈希表 */
		reset();
	}

	@Override
	public boolean finish() {
		return allfinish;
	}

	private void reset() {
		// allfinish is cleared before the new holders are created, so logic() waits for the fresh
		// replies and runs init() again.
		fs.reload();
		allfinish = false;
		// PrestigeState and AlreadyRecipeListData send their requests from their constructors, and
		// the two tab areas do the same. The status area is created first, so init() can write
		// into it.
		stateArea = new StateArea();
		prestigeState = new PrestigeState();
		alreadyRecipeListData = new AlreadyRecipeListData();
		profeessionArea = new ProfessionArea();
		associateArea = new AssociateArea();
	}

	@Override
	public void paint(Graphics g) {
		// Drawing order is title image, tab bar, active tab and status row, so later pieces are
		// drawn over earlier ones.
		g.drawImage(title, getLeft() + 128, getTop() + 54, Graphics.HCENTER| Graphics.VCENTER);
		menuTitle.position(getLeft() + 32, getTop() + 106, Graphics.LEFT| Graphics.TOP);
		menuTitle.paint(g);
		
		if (isAssociate) {
			associateArea.position(getLeft(), getTop(), Graphics.LEFT|Graphics.TOP);
			associateArea.paint(g);
		}else {
			profeessionArea.position(getLeft(), getTop(), Graphics.LEFT|Graphics.TOP);
			profeessionArea.paint(g);
		}
		stateArea.position(getLeft()+288, getTop()+92, Graphics.LEFT| Graphics.BOTTOM);
		stateArea.paint(g);
		
		// logic() runs after drawing, so data that completes during this frame is shown from the
		// next frame on.
		logic();
	}

	/**
	 *  初始化
	 */
	private void init() {
		// Fills the job list from the received records, which preselects a row and loads its
		// explanation. The side-profession list and the status numbers follow.
		profeessionArea.init();
		associateArea.init();
		
		// Each pair is shown as amount/limit; for example, 2 of 3 gives "2/3".
		stateArea.setPluralism(prestigeState.professAmount, prestigeState.professLimit);
		stateArea.setGuard(prestigeState.battlemercenaryAmount, prestigeState.battlemercenaryLimit);
		stateArea.setPrestige(prestigeState.prestige);
	}

	private void logic() {
		// Every holder must report finished. The allfinish test keeps init() from running again on
		// later frames until reset() clears it.
		if (allfinish == false && profeessionArea!=null && profeessionArea.finish()&&associateArea!=null&&associateArea.finish()&&prestigeState!=null&&prestigeState.finish&&alreadyRecipeListData!=null&&alreadyRecipeListData.finish) {
			init();
			allfinish = true;
		}
	}
	@Override
	public void pointerPressed(int x, int y) {
		// The tab bar is hit-tested first, so a press on it never reaches the tab content
		// underneath.
		if (menuTitle.collideWish(x, y)) {
			menuTitle.pointerPressed(x, y);
		}else if (isAssociate) {
			associateArea.pointerPressed(x, y);
		}else {
			profeessionArea.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (menuTitle.collideWish(x, y)) {
			menuTitle.pointerReleased(x, y);
		}else if (isAssociate) {
			associateArea.pointerReleased(x, y);
		}else {
			profeessionArea.pointerReleased(x, y);
		}
	}

	@Override
	public void pointerDragged(int x, int y) {
		if (menuTitle.collideWish(x, y)) {
			menuTitle.pointerDragged(x, y);
		}else if (isAssociate) {
			associateArea.pointerDragged(x, y);
		}else {
			profeessionArea.pointerDragged(x, y);
		}
	}

	/*
	 * 解析配方数据
	 */
	public Hashtable<String, Recipe> getRecipe() {
		// Record layout read below: a short count, then for each recipe a short id, a UTF name, a
		// byte material count with that many materials, and finally the product's name, icon code,
		// amount and explanation.
		Hashtable<String, Recipe> ht = new Hashtable<String, Recipe>();

		try {
			String file = "formula.dat";
			InputStream is = GameManage.getLocalResourceAsStream(file);
			GameDataInputStream gdis = new GameDataInputStream(is);

			int length = gdis.readShort();
			for (int i = 0; i < length; i++) {
				Recipe recipe = new Recipe();
				recipe.setId(gdis.readShort());
				recipe.setName(gdis.readUTF());
				Material[] materials = new Material[gdis.readByte()];
				for (int j = 0; j < materials.length; j++) {
					materials[j] = new Material();
					materials[j].setType(gdis.readByte());
					// The material id is read as an unsigned byte, as is the product amount
					// further down, so a stored byte 0xC8 gives 200 rather than -56.
					materials[j].setId(gdis.readByte() & 0xff);
					materials[j].setValue(gdis.readInt());
					materials[j].setName(gdis.readUTF());
					materials[j].setIcon(gdis.readInt());
					materials[j].setAmount(gdis.readByte());
				}
				recipe.setMaterials(materials);

				Prop product = recipe.getProduct();
				product.setName(gdis.readUTF());
				product.setIconCode(gdis.readInt());
				product.setAmounts(gdis.readByte() & 0xff);
				product.setExplain(gdis.readUTF());

				// A recipe with id 886 is stored under "886". A later record with the same id
				// replaces the earlier one in the Hashtable.
				ht.put(String.valueOf(recipe.getId()), recipe);

				Log.i("telderen", recipe.getName()+","+recipe.getId());
			}
			is.close();
			gdis.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ht;
	}
	/**
	 * 配方数据
	 *
	 */
	private class AlreadyRecipeListData{

		/**
		 * Set only after the whole reply has been parsed; logic() waits on it.
		 */
		public boolean finish;

		public AlreadyRecipeListData() {
			try {
				// The handler is registered before the request goes out. Every request in this
				// screen uses this same order.
				GameManage.net.addReply(new AlreadyRecipeListReply());
				GameManage.net.sendData(GameConfig.ACOM_MAKEBAG);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private class AlreadyRecipeListReply implements NetReply{

			@Override
			public String getKey() {
				// Replies are routed to handlers by this key, which is the command code as a
				// string.
				return String.valueOf(GameConfig.ACOM_MAKEBAG);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				// The handler unregisters its key before parsing, so no handler is left for this
				// key once the reply is read.
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					// Layout: a short count, then for each learned recipe a type byte, a second
					// type byte and a short recipe id.
					int length = gdis.readShort();
					for (int i = 0; i < length; i++) {
						byte type = gdis.readByte();
						byte dtype = gdis.readByte();
						short id = gdis.readShort();
						Recipe recipe = recipes.get(String.valueOf(id));
						// Known ids are flagged active and store both type bytes. Active recipes
						// later get white text and a go-to button in the recipe list.
						if (recipe != null) {
							recipe.setValue1(type);
							recipe.setValue2(dtype);
							recipe.setActive(true);
						}else {
							System.out.println(getClass().toString()+" 配方编号：["+id+"]不存在");
						}
					}
					gdis.close();
					// If parsing throws, this line is skipped, finish stays false, and init() does
					// not run for this reset.
					AlreadyRecipeListData.this.finish = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * 兼职数量信息
	 *
	 */
	private class PrestigeState{

		/**
		 * Filled by PrestigeStateReply; the counts arrive as signed bytes and prestige as an int.
		 */
		public boolean finish;
		public int professAmount;
		public int professLimit;
		public int battlemercenaryAmount;
		public int battlemercenaryLimit;
		public int prestige;

		public PrestigeState() {
			try {
				GameManage.net.addReply(new PrestigeStateReply());
				GameManage.net.sendData(GameConfig.ACOM_PRESTIGE_STATE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private class PrestigeStateReply implements NetReply{

			@Override
			public String getKey() {
				return String.valueOf(221);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					// The read order fixes the wire layout: professAmount, professLimit,
					// battlemercenaryAmount and battlemercenaryLimit as bytes, then prestige as an
					// int.
					PrestigeState.this.professAmount = gdis.readByte();
					PrestigeState.this.professLimit = gdis.readByte();
					PrestigeState.this.battlemercenaryAmount = gdis.readByte();
					PrestigeState.this.battlemercenaryLimit = gdis.readByte();
					PrestigeState.this.prestige = gdis.readInt();
					gdis.close();
					PrestigeState.this.finish = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

	}

	/**
	 * 兼职数量和威望
	 *
	 */
	private class StateArea extends JObject_2{

		private NumberC nPluralism;
		private NumberC nGuard;
		private NumberC nPrestige;
		private ImageObject icon_pluralism;
		private ImageObject icon_guard;
		private ImageObject icon_prestige;
		private ImageObject word_pluralism;
		private ImageObject word_guard;
		private ImageObject word_prestige;

		/**
		 * The placeholders "--/--" and "0" stay until init() writes the received values.
		 */
		public StateArea() {
			// The area is fixed at 432 by 24, and paint() centres every piece vertically on that
			// 24-pixel band.
			initialization(x, y, 432, 24, anchor);
			icon_pluralism = new ImageObject(getImage("icon_state_pluralism.png", 6));
			icon_guard = new ImageObject(getImage("icon_state_guard.png", 6));
			icon_prestige = new ImageObject(getImage("prestige.png", 9));
			word_pluralism = new ImageObject(getImage("word_state_pluralism.png", 7));
			word_guard = new ImageObject(getImage("word_state_guard.png", 7));
			word_prestige = new ImageObject(getImage("word_state_prestige.png", 7));
			nPluralism = new NumberC("--/--");
			nGuard = new NumberC("--/--");
			nPrestige = new NumberC("0");
		}
		
		public void setPluralism(int amount,int limit) {
			nPluralism.setNumber(amount+"/"+limit);
		}
		
		public void setGuard(int amount,int limit) {
			nGuard.setNumber(amount+"/"+limit);
		}
		
		public void setPrestige(int p) {
			nPrestige.setNumber(String.valueOf(p));
		}
		
		@Override
		public void paint(Graphics g) {
			// Each group is an icon, a word 4 px to its right, and a number 8 px after the word.
			// The guard and prestige groups start 144 px after the previous icon's left edge, so
			// groups start at x, x+144 and x+288.
			icon_pluralism.position(getLeft(), getMiddleY(), Graphics.VCENTER|Graphics.LEFT);
			icon_pluralism.paint(g);
			word_pluralism.position(icon_pluralism.getRight()+4, icon_pluralism.getMiddleY(), Graphics.VCENTER |Graphics.LEFT);
			word_pluralism.paint(g);
			nPluralism.position(word_pluralism.getRight()+8, word_pluralism.getMiddleY(), Graphics.VCENTER|Graphics.LEFT);
			nPluralism.paint(g);
			
			icon_guard.position(icon_pluralism.getLeft()+144, getMiddleY(), Graphics.VCENTER|Graphics.LEFT);
			icon_guard.paint(g);
			word_guard.position(icon_guard.getRight()+4, icon_guard.getMiddleY(), Graphics.VCENTER |Graphics.LEFT);
			word_guard.paint(g);
			nGuard.position(word_guard.getRight()+8, word_guard.getMiddleY(), Graphics.VCENTER|Graphics.LEFT);
			nGuard.paint(g);
			
			icon_prestige.position(icon_guard.getLeft()+144, getMiddleY(), Graphics.VCENTER|Graphics.LEFT);
			icon_prestige.paint(g);
			word_prestige.position(icon_prestige.getRight()+4, icon_prestige.getMiddleY(), Graphics.VCENTER|Graphics.LEFT);
			word_prestige.paint(g);
			nPrestige.position(word_prestige.getRight()+8, word_prestige.getMiddleY(), Graphics.VCENTER|Graphics.LEFT);
			nPrestige.paint(g);
		}
		
	}
	/**
	 * 标签选择
	 *
	 */
	private class MenuTitle extends JObject_2{

		private ImageObject bg;
		private TitleBtn jobBtn;
		private TitleBtn lifeSkillBtn;
		
		public MenuTitle() {
			// The background art is drawn with transform 5, which is Sprite.TRANS_ROT90, into a
			// buffer created from the image's height and then its width. Anchor 20 is
			// Graphics.TOP|Graphics.LEFT.
			Image  img = ImageReader.getImage("ui_button_back1.png", 5);
			Image buff = GameManage.shadeImage(img.getHeight(), img.getWidth());
			Graphics gbuff = buff.getGraphics();
			gbuff.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), 5, 0, 0, 20);
			bg = new ImageObject(buff);
			
			jobBtn = new TitleBtn(getImage("ui_word_job_on.png", 5),getImage("ui_word_job_off.png", 5));
			// The job button starts selected, which matches the default false value of
			// isAssociate.
			jobBtn.selected = true;
			jobBtn.addEvent(new EventConnect() {

				@Override
				public void action() {
					isAssociate = false;
					jobBtn.selected = !isAssociate;
					lifeSkillBtn.selected = isAssociate;
					
					// Resetting the experience bars makes them animate from empty again the next
					// time the side-profession tab is opened.
					associateArea.stripReset();
				}
			});
			lifeSkillBtn = new TitleBtn(getImage("ui_word_associate_on.png", 5),getImage("ui_word_associate_off.png", 5));
			lifeSkillBtn.addEvent(new EventConnect() {
				
				@Override
				public void action() {
					isAssociate = true;
					jobBtn.selected = !isAssociate;
					lifeSkillBtn.selected = isAssociate;
				}
			});
			// Size comes from the rotated background, so this call has to follow the buffer's
			// creation.
			initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
		}
		
		@Override
		public void paint(Graphics g) {
			bg.position(getMiddleX(), getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
			bg.paint(g);
			// Both buttons are anchored at the background's centre, the job button by its bottom
			// edge and the other by its top edge, so they stack one above the other.
			jobBtn.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.BOTTOM|Graphics.HCENTER);
			jobBtn.paint(g);
			lifeSkillBtn.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.TOP|Graphics.HCENTER);
			lifeSkillBtn.paint(g);
		}
		
		
		@Override
		public void pointerPressed(int x, int y) {
			if (jobBtn.collideWish(x, y)) {
				jobBtn.push(true);
			}else if (lifeSkillBtn.collideWish(x, y)) {
				lifeSkillBtn.push(true);
			}
		}
		
		
		@Override
		public void pointerReleased(int x, int y) {
			// An action fires only when the press and the release land on the same button. Both
			// buttons are unpushed afterwards in every case.
			if (jobBtn.ispush()&&jobBtn.collideWish(x, y)) {
				jobBtn.action();
			}else if (lifeSkillBtn.ispush()&&lifeSkillBtn.collideWish(x, y)) {
				lifeSkillBtn.action();
			}
			lifeSkillBtn.push(false);
			jobBtn.push(false);
		}
		
		/**
		 * 按钮
		 *
		 */
		private class TitleBtn extends JButton {

			private EventConnect event;
			private boolean selected ;
			private ImageObject on,off;
			private ImageObject word_on,word_off;
			
			public TitleBtn(Image word_on,Image word_off) {
				// The on and off backgrounds are rotated with the same transform as the tab bar
				// background.
				Image onImage = ImageReader.getImage("ui_button_on1.png", 5);
				Image onBuff = GameManage.shadeImage(onImage.getHeight(), onImage.getWidth());
				Graphics onGraphics = onBuff.getGraphics();
				onGraphics.drawRegion(onImage, 0, 0, onImage.getWidth(), onImage.getHeight(), 5, 0, 0, 20);
				on = new ImageObject(onBuff);
				
				Image offImage = ImageReader.getImage("ui_button_off1.png", 5);
				Image offBuff = GameManage.shadeImage(offImage.getHeight(), offImage.getWidth());
				Graphics offGraphics = offBuff.getGraphics();
				offGraphics.drawRegion(offImage, 0, 0, offImage.getWidth(), offImage.getHeight(), 5, 0, 0, 20);
				off = new ImageObject(offBuff);
				this.word_on = new ImageObject(word_on);
				this.word_off = new ImageObject(word_off);
				// Size comes from the rotated on image; the off image is centred in the same box.
				initialization(x, y, on.getWidth(), on.getHeight(), anchor);
			}
			
			public void addEvent(EventConnect e) {
				this.event = e;
			}
			
			@Override
			public void paint(Graphics g) {
				if (selected) {
					on.position(getMiddleX(), getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
					on.paint(g);
					// The label sits 2 px below the centre in both states.
					word_on.position(getMiddleX(), getMiddleY()+2, Graphics.VCENTER |Graphics.HCENTER);
					word_on.paint(g);
				}else{
					off.position(getMiddleX(), getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
					off.paint(g);
					word_off.position(getMiddleX(), getMiddleY()+2, Graphics.VCENTER |Graphics.HCENTER);
					word_off.paint(g);
				}
			}
			
			@Override
			public void action() {
				// A button with no event attached does nothing when tapped.
				if (event!=null) {
					event.action();
				}
			}
			
		}
		
	}

	/**
	 * 职业信息
	 * 
	 *
	 */
	private class ProfessionArea extends JObject_2{

		/**
		 * jobPoint is non-null only while the talent point panel is open. While it is open, the
		 * panel replaces the job list and the explanation's buttons are hidden and inert.
		 */
		private TalentData talentData;
		private TransferData transferData;
		private TransferList joblist;
		private JobExplain jobExplain;
		private JobPoint jobPoint;

		public ProfessionArea() {
			// The area covers the whole screen; its children are placed relative to the tab bar
			// and to this area's edges.
			initialization(x, y, TransferScreen.this.getWidth(), TransferScreen.this.getHeight(), anchor);
			refresh();
		}

		/**
		 * Called from TransferScreen.init() after both data holders finish. The list preselects
		 * its first filled row, which holds the record inserted at index 0 by ChangeJobReply.
		 */
		private void init() {
			joblist.professCreate(transferData);
			checkJobInfo(joblist.getActivitydJob());
		}
		private void checkJobInfo(ProfessData pd){
			jobExplain.init(pd);
		}

		/**
		 * Opens the panel only if none is open, so repeated taps on the selected row never stack
		 * panels.
		 */
		private void jobPointEvent(ProfessData pd,int state) {
			if (jobPoint == null) {
				jobPoint = new JobPoint(pd,state);
			}
		}

		/**
		 * Closes any open panel and sends the job-list and talent requests again through the new
		 * holders.
		 */
		public void refresh() {
			jobPoint = null;
			joblist = new TransferList();
			jobExplain = new JobExplain();
			transferData = new TransferData();
			talentData = new TalentData();
		}

		public boolean finish(){
			// Both the job-list reply and the talent point reply must have arrived.
			return transferData != null && transferData.finish && talentData != null && talentData.finish;
		}

		@Override
		public void paint(Graphics g) {
			if (jobPoint == null) {
				// While the panel is open, the list is not painted, and the panel is drawn 8 px
				// further right and lower in its place.
				joblist.position(menuTitle.getRight(), getTop()+98, Graphics.LEFT|Graphics.TOP);
				joblist.paint(g);
			}else {
				jobPoint.position(menuTitle.getRight()+8, getTop()+106, Graphics.LEFT|Graphics.TOP);
				jobPoint.paint(g);
			}
			jobExplain.position(getRight()-32, getTop()+106, Graphics.RIGHT|Graphics.TOP);
			jobExplain.paint(g);
		}

		
		@Override
		public void pointerPressed(int x, int y) {
			// Only one child receives a press, in this priority: the open panel, then the list,
			// then the explanation.
			if (jobPoint!=null&&jobPoint.collideWish(x, y)) {
				jobPoint.pointerPressed(x, y);
			}else if (joblist.collideWish(x, y)) {
				joblist.pointerPressed(x, y);
			}else if (jobExplain.collideWish(x, y)) {
				jobExplain.pointerPressed(x, y);
			}
		}
		
		
		@Override
		public void pointerReleased(int x, int y) {
			// Release and drag always reach the explanation as well, so its text can still scroll
			// while the panel is open.
			if (jobPoint!=null) {
				jobPoint.pointerReleased(x, y);
			}else {
				joblist.pointerReleased(x, y);
			}
			jobExplain.pointerReleased(x, y);
		}
		
		@Override
		public void pointerDragged(int x, int y) {
			if (jobPoint!=null) {
				jobPoint.pointerDragged(x, y);
			}else {
				joblist.pointerDragged(x, y);
			}
			jobExplain.pointerDragged(x, y);
		}

		private class JobExplain extends JObject_2{

			private JList list;
			private ImageObject bg;
			private CString title;
			private JSlipC slip;
			private Vector btns;
			/**
			 * Id of the job being explained; the transfer and delete buttons read it when they
			 * build their requests.
			 */
			private byte job;
			private ImageObject line;

			public JobExplain() {
				// The box is 440 by 344. The list inside is 48 px narrower and 88 px shorter,
				// which leaves room for the heading and the buttons.
				initialization(x, y, 440, 344, anchor);
				Image img = new ViewFrame(getImage("rect5.png", 5),getWidth(),getHeight()).getImage();
				bg = new ImageObject(img);
				title = new CString(Config.FONT_ITALIC_22, " ● 职业信息");
				title.setInsideColor(0xffffff);
				line = new ImageObject(getImage("line5.png", 5));
				list = new JList(getWidth()-48, getHeight()-88);
				list.setDelay(8);
				// The scrollbar is six sevenths of the list height: the 256-pixel list gives
				// 256*6/7 = 219 pixels.
				slip = new JSlipC(list.getHeight()*6/7);
				btns = new Vector();
			}

			public void init(ProfessData pd) {
				// Buttons and text are cleared first, so switching rows never keeps the previous
				// job's buttons or paragraphs.
				btns.removeAllElements();
				job = (byte) pd.job.getId();
				try {
					list.removeAllElements();
					
					String name = JobData.getName(job);
					
					// Paragraphs in jobinfo.dat are looked up by the job's display name plus a
					// suffix for description, traits or growth. Each text goes through replaceWrap
					// with the '$' character and is then laid out at the list width.
					TxtConfigReader reader = new TxtConfigReader(GameManage.getLocalResourceAsStream("jobinfo.dat"));
					String info = reader.getParagraph(name + "职业说明");
					CString explain = new CString(Config.FONT_18, reader.replaceWrap(info, String.valueOf('$')),list.getWidth(),4);
					explain.setInsideColor(0xffffff);
					list.addOption(explain);
					
					String property = reader.getParagraph(name + "职业特性");
					list.addOption(new Paragraph("职业特性", reader.replaceWrap(property, String.valueOf('$')), list.getWidth()));
					
					String growing = reader.getParagraph(name + "职业成长");
					list.addOption(new Paragraph("职业成长", reader.replaceWrap(growing, String.valueOf('$')), list.getWidth()));
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				// No buttons are offered for the job the role currently has. Any other job gets a
				// transfer button, and state 1 jobs also get a delete button.
				if (job != MapManage.role.job) {
					btns.addElement(new TransferJobBtn());
					if (pd.state == 1) {
						 btns.addElement(new DeleteBtn());
					}
				}
			}

			@Override
			public void paint(Graphics g) {
				bg.position(getMiddleX(), getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
				bg.paint(g);
				
				title.position(bg.getLeft()+16, bg.getTop()+24, Graphics.LEFT|Graphics.TOP);
				title.paint(g);
				line.position(title.getLeft(), title.getBottom()+4, Graphics.LEFT|Graphics.TOP);
				line.paint(g);
				
				list.position(bg.getMiddleX(), bg.getBottom()-24, Graphics.BOTTOM|Graphics.HCENTER);
				list.paint(g);
				if (!list.isEmpty()) {
					slip.position(list.getRight()+8, list.getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
					slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
					slip.paint(g);
				}
				
				// Buttons are not drawn while the talent panel is open.
				if (jobPoint == null) {
					for (int i = 0; i < btns.size(); i++) {
						JButton btn = (JButton) btns.elementAt(i);
						// Buttons are right-aligned and each later one sits 96 px further left, so
						// the transfer button is rightmost and the delete button sits beside it.
						btn.position(bg.getRight()-16-i*96, bg.getTop()+4, Graphics.TOP|Graphics.RIGHT);
						btn.paint(g);
					}
				}
			}
			
			@Override
			protected void released() {
				if (list != null) {
					list.clear();
				}
			}
			
			@Override
			public void pointerPressed(int x, int y) {
				// The list takes the press first. Buttons are tested only outside it and only with
				// no panel open, and the first button hit is pushed and ends the search.
				if (list.collideWish(x, y)) {
					list.pointerPressed(x, y);
				}else if(jobPoint == null){
					for (int i = 0; i < btns.size(); i++) {
						JButton btn = (JButton) btns.elementAt(i);
						if (btn.collideWish(x, y)) {
							btn.push(true);
							return;
						}
					}
				}
			}
			
			@Override
			public void pointerReleased(int x, int y) {
				list.pointerReleased(x, y);
				if (jobPoint == null) {
					for (int i = 0; i < btns.size(); i++) {
						JButton btn = (JButton) btns.elementAt(i);
						// A button acts only if it was pushed and the release is still over it.
						// Every button is unpushed afterwards.
						if (btn.ispush()&&btn.collideWish(x, y)) {
							btn.action();
						}
						btn.push(false);
					}					
				}
			}
			
			@Override
			public void pointerDragged(int x, int y) {
				list.pointerDragged(x, y);
				if (list.isDragged()) {
					slip.startTime();
				}
			}
			private class Paragraph extends JObject_2{
				
				private CString title,context;
				private ImageObject bg;

				public Paragraph(String title,String text,int w) {
					bg = new ImageObject(getImage("name_strip.png", 5));
					this.title = new CString(Config.FONT_22, title);
					this.title.setInsideColor(0xFAFFF0);
					context = new CString(Config.FONT_18, text, w,4);
					context.setInsideColor(0xffffff);
					// Height is the heading strip, an 8 px gap and the wrapped text; a 30 px strip
					// with 60 px of text gives 98.
					initialization(x, y, w, bg.getHeight()+8+context.getHeight(), anchor);
				}

				
				@Override
				public void paint(Graphics g) {
					bg.position(getLeft(), getTop(), Graphics.LEFT| Graphics.TOP);
					bg.paint(g);
					title.position(bg.getLeft(), bg.getMiddleY(), Graphics.VCENTER| Graphics.LEFT);
					title.paint(g);
					context.position(getMiddleX(), getBottom(), Graphics.BOTTOM|Graphics.HCENTER);
					context.paint(g);
				}
			}
			
			private class TransferJobBtn extends GlassButton{
				
				@Override
				public Image getWordImage() {
					return getImage("word_changejob.png", 7);
				}
				
				@Override
				public void action() {
					OutMedia.playVoice((byte) 4, 1);
					// Opens a confirmation dialog for the job this explanation currently shows.
					GameManage.loadModule(new TransferRequestScreen(JobExplain.this.job));
				}
				
				private class TransferRequestScreen extends RequestScreen{
					
					private int id;
					
					public TransferRequestScreen(int id) {
						this.id = id;
						// The dialog is centred using half the canvas width and height.
						super.init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
					}

					@Override
					protected String getContext() {
						// Each '¤' is followed by a six-digit colour, so the job name is written
						// in its job colour and the rest of the line returns to ffffff.
						StringBuffer sb = new StringBuffer();
						sb.append("转职成为【");
						sb.append('¤');
						sb.append(JobData.getJobColor(id));
						sb.append(JobData.getName(id));
						sb.append('¤');
						sb.append("ffffff");
						sb.append("】，确定吗？");
						return sb.toString();
					}

					@Override
					protected void confirm() {
						// GameManage.remove(this) runs before the request. lockScreen() here is
						// paired with UnlockScreen() at the end of TransferReply.readData, which
						// runs even if parsing throws.
						GameManage.remove(this);
						try {
							Config.lockScreen();
							GameManage.net.addReply(new TransferReply());
							GameManage.net.sendData(GameConfig.ACOM_SETCURRENTJOB, (byte) id);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					protected void cancel() {
						GameManage.remove(this);
					}
					
					private class TransferReply implements NetReply{

						@Override
						public String getKey() {
							return String.valueOf(GameConfig.ACOM_SETCURRENTJOB);
						}

						@Override
						public void readData(ByteArrayInputStream bais) {
							GameManage.net.removeReply(getKey());
							try {
								GameDataInputStream gdis = new GameDataInputStream(bais);
								// Besides the message, state 0 writes the new job into the role
								// and rebuilds the whole screen through reset(), because row
								// states and buttons depend on the current job.
								byte state = gdis.readByte();
								switch (state) {
								case 0://转职成功
									OutMedia.playVoice((byte) 6, 1);
									MapManage.role.job = (byte) TransferRequestScreen.this.id;
									MessageBox.getInstance().sendMessage("转职成功");
									TransferScreen.this.reset();
									break;
								case 1://不能转职该职业
									MessageBox.getInstance().sendMessage("不能转职该职业");
									break;
								case 2://激活职业数量已达上限
									MessageBox.getInstance().sendMessage("激活职业数量已达上限");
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
			
			private class DeleteBtn extends GlassButton{
				@Override
				public Image getWordImage() {
					return getImage("word_delete.png", 7);
				}
				
				@Override
				public void action() {
					OutMedia.playVoice((byte) 4, 1);
					// Deletion takes two round trips on one command. This sends sub-command 2 with
					// the job id to ask for a price, DeleteJobRequestReply opens the price dialog,
					// and that dialog's confirm sends sub-command 3.
					Config.lockScreen();
					GameManage.net.addReply(new DeleteJobRequestReply());
					try {
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						GameDataOutputStream gdos = new GameDataOutputStream(baos);
						// The payload is the sub-command byte followed by the job id byte.
						gdos.writeByte(2);
						gdos.writeByte(JobExplain.this.job);
						byte[] array = baos.toByteArray();
						baos.close();
						gdos.close();
						GameManage.net.sendData(GameConfig.ACOM_JOB_POINT, array);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				private class PriceRequestScreen extends RequestScreen{
					
					private int price;
					
					public PriceRequestScreen(int price) {
						this.price = price;
						super.init(GameCanvas.width>>1, GameCanvas.height>>1, 3);
					}

					@Override
					protected String getContext() {
						// The price is wrapped in a 66cc00 colour run. '$', the same character
						// passed to replaceWrap for the job text, comes before the closing ffffff
						// run.
						StringBuffer sb = new StringBuffer();
						sb.append("删除该职业需要");
						sb.append('¤');
						sb.append("66cc00");
						sb.append(price+"宝石");
						sb.append('$');
						sb.append('¤');
						sb.append("ffffff");
						sb.append("确定这样做吗？");
						return sb.toString();
					}

					@Override
					protected void confirm() {
						GameManage.remove(this);
						try {
							Config.lockScreen();
							GameManage.net.addReply(new DeleteJobReply());
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							GameDataOutputStream gdos = new GameDataOutputStream(baos);
							// Sub-command 3 performs the deletion for the same job id.
							gdos.writeByte(3);
							gdos.writeByte(JobExplain.this.job);
							byte[] array = baos.toByteArray();
							baos.close();
							gdos.close();
							GameManage.net.sendData(GameConfig.ACOM_JOB_POINT, array);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					@Override
					protected void cancel() {
						GameManage.remove(this);
					}
					
					private class DeleteJobReply implements NetReply{

						@Override
						public String getKey() {
							// DeleteJobRequestReply, TalentReply and UpTalentPointReply use this
							// same literal key 167, so readData checks the leading byte for 3 and
							// otherwise only unlocks the screen.
							return String.valueOf(167);
						}

						@Override
						public void readData(ByteArrayInputStream bais) {
							GameManage.net.removeReply(getKey());
							try {
								GameDataInputStream gdis = new GameDataInputStream(bais);
								// Replies with any other leading byte are skipped, and the screen
								// is still unlocked below.
								if (gdis.readByte() == 3) {
									byte state = gdis.readByte();
									switch (state) {
									case 0:
										// A successful deletion re-requests all data through
										// reset().
										TransferScreen.this.reset();
										MessageBox.getInstance().sendMessage("删除职业成功");
										break;
									case 1:
										MessageBox.getInstance().sendMessage("该职业不可删除");
										break;
									case 2://宝石不足
										// A gem shortfall opens a separate prompt screen instead
										// of a message.
										GameManage.loadModule(new NotEnoughGemScreen(1));
										break;
									default:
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
				
				private class DeleteJobRequestReply implements NetReply{

					@Override
					public String getKey() {
						return String.valueOf(167);
					}

					@Override
					public void readData(ByteArrayInputStream bais) {
						GameManage.net.removeReply(getKey());
						try {
							GameDataInputStream gdis = new GameDataInputStream(bais);
							// Only a reply tagged 2 is handled. State 0 carries the price int; any
							// other state shows the cannot-delete message.
							if (gdis.readByte() == 2) {
								byte state = gdis.readByte();
								switch (state) {
								case 0:
									int price = gdis.readInt();
									GameManage.loadModule(new PriceRequestScreen(price));
									break;
								default:
									MessageBox.getInstance().sendMessage("该职业不可删除");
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
			
		}

		private class TransferList extends JObject_2{
			
			private List list;
			private JSlipC slip;
			
			public TransferList() {
				// The list area is 400 by 356, and its scrollbar is 24 px shorter than the list.
				initialization(x, y, 400, 356, anchor);
				list = new List(getWidth(),getHeight());
				slip = new JSlipC(list.getHeight()-24);
			}
			
			/**
			 * Returns null when no row is selected or when the selected row is still an empty
			 * placeholder.
			 */
			public ProfessData getActivitydJob(){
				JobComponent jc = list.getSelected();
				if (jc != null && jc.getData() != null) {
					return jc.getData();
				}
				return null;
			}
			
			@Override
			public void paint(Graphics g) {
				if (!list.isEmpty()) {
					list.position(getMiddleX(), getTop(), Graphics.TOP|Graphics.HCENTER);
					list.paint(g);
					slip.position(list.getRight()-4, list.getMiddleY(), Graphics.VCENTER|Graphics.LEFT);
					slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
					slip.paint(g);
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
				if (list.isDragged()) {
					slip.startTime();
				}
			}
			
			private void professCreate(TransferData data){
				// Rows are added in the order of TransferData.v, so the record inserted at index 0
				// fills the first placeholder.
				int length = data.v.size();
				for (int i = 0; i < length; i++) {
					list.addElement((ProfessData)data.v.elementAt(i));
				}
			}

			private class List extends JList{
				private Image bg;
				private JobComponent last;
				
				/**
				 * Five empty placeholder rows are created up front, so the list shows at least
				 * five rows until released() clears it.
				 */
				public List(int w, int h) {
					super(w, h);
					// One frame image, built from rect5.png with the argument 384, is shared by
					// every row.
					bg = new LinearFrame(getImage("rect5.png", 5), 384).getImage();
					for (int i = 0; i < 5; i++) {
						addOption(new JobComponent(bg));
					}
				}
				
				public JobComponent getSelected(){
					return last;
				}
				
				/**
				 * Fills the first row that has no data. Once all rows are filled, new rows are
				 * appended: seven records fill the five placeholders and add two rows.
				 */
				public void addElement(ProfessData pd){
					int length = size();
					for (int i = 0; i < length; i++) {
						JobComponent jc = (JobComponent) TransferList.this.list.elementAt(i);
						if(jc.getData()==null){
							jc.set(pd);
							if(last == null){
								last = jc;
								last.light(true);
							}
							return;
						}
					}
					JobComponent jc = new JobComponent(bg);
					jc.set(pd);
					addOption(jc);
					// The first row is preselected as soon as it holds data, in either path.
					if(last == null && ((JobComponent)firstElement()).getData() != null){
						last = (JobComponent) firstElement();
						last.light(true);
					}
				}
				
				@Override
				public void pointerPressed(int x, int y) {
					super.pointerPressed(x, y);
					// After the base list handles the press, the row under the pointer is pushed
					// only when the inherited isDragged flag is set.
					if (isDragged) {
						JobComponent jc = (JobComponent) getObject(x, y);
						if (jc != null) {
							jc.push(true);
						}
					}
				}
				
				@Override
				public void pointerReleased(int x, int y) {
					super.pointerReleased(x, y);
					// When overDraggedHeight(y) is true, the release is treated as a scroll and
					// selects nothing.
					if (!TransferList.this.list.overDraggedHeight(y)) {
						JobComponent jc = (JobComponent) getObject(x, y);
						if (jc != null && jc.ispush()) {
							OutMedia.playVoice((byte) 4, 1);
							// Tapping a different row moves the highlight and shows that job's
							// text. Tapping the row that is already selected opens the talent
							// panel for it.
							if (last != jc) {
								last.push(false);
								last.light(false);
								jc.light(true);
								last = jc;
								ProfessionArea.this.checkJobInfo(last.getData());
							}else {
								ProfessionArea.this.jobPointEvent(last.getData(),last.getData().state);
							}
						}
					}
					// Every row is unpushed after a release, whatever happened above.
					int length = v.size();
					for (int i = 0; i < length; i++) {
						((JobComponent)v.elementAt(i)).push(false);
					}
					
				}
				
				@Override
				public void pointerDragged(int x, int y) {
					super.pointerDragged(x, y);
					// Once the drag passes the list's overDraggedHeight test, the selected row
					// loses its pressed look.
					if (overDraggedHeight(y)&&last!=null) {
						last.push(false);
					}
				}
				
				@Override
				protected void released() {
					// Rows are cleared and removed, and last is cleared as well.
					if (v != null) {
						for (int i = 0; i < v.size(); i++) {
							JobComponent jc = (JobComponent) v.elementAt(i);
							if (jc != null) {
								jc.clear();
							}
						}
						v.removeAllElements();	
					}
					if(last != null){
						last.clear();
					}
				}
			}
			
			private class JobComponent extends Component{

				private ProfessData data;
				private NameComponent name;
				private CString introduce;
				private ImageObject bg;
				private boolean light;
				/**
				 * alpha drives the pulsing hint text on the highlighted row. It starts at 30, the
				 * low end of the pulse.
				 */
				private int alpha;
				private boolean fadeReverse;
				
				/**
				 * A row is the shared frame plus 24 px in width and 8 px in height.
				 */
				public JobComponent(Image bg) {
					alpha = 30;
					this.bg = new ImageObject(bg);
					initialization(x, y, bg.getWidth()+24, bg.getHeight()+8, anchor);
				}
				
				public void set(ProfessData data){
					this.data = data;
					name = getNameComponent(data);
					introduce = new CString(Config.FONT_18,"● "+data.job.getExplain());
					introduce.setInsideColor(0xffffff);
					// For locked jobs (state 0) both the name and the explanation are drawn grey.
					if(data.state == 0){
						name.gray();
						introduce.setInsideColor(0x858585);
					}
				}
				
				@Override
				public void light(boolean b) {
					light = b;
				}

				@Override
				public boolean islight() {
					return light;
				}
				
				public ProfessData getData(){
					return data;
				}
				
				/**
				 * The marker before the name depends on state: 0 shows a lock and puts the
				 * required job and level after the name, 1 shows the job's level, and 2 shows a
				 * word image. Any other state passes a null marker.
				 */
				private NameComponent getNameComponent(ProfessData data){
					JObject_2 front = null, back = null;
					switch (data.state) {
					case 0:
						front = new LockComponent();
						back = new ConditionComponent(data.conJob, data.conlevel);
						break;
					case 1:
						LevelC level = new LevelC();
						level.set(String.valueOf(data.job.getLevel()));
						front = level;
						break;
					case 2:
						front = new ImageObject(getImage("j_word_part.png", 7));
						break;
					default:
						break;
					}
					return new NameComponent(JobData.getName(data.job.getId()),front,back);
				}
				
				@Override
				public void paint(Graphics g) {
					// A pushed row is drawn 1 px right and 1 px down as press feedback.
					if (ispush()) {
						bg.position(getMiddleX()+1, getBottom()+1, Graphics.BOTTOM|Graphics.HCENTER);
					}else {
						bg.position(getMiddleX(), getBottom(), Graphics.BOTTOM|Graphics.HCENTER);
					}
					bg.paint(g);
					if (name != null) {
						name.selected(light);
						name.position(bg.getLeft()+152, bg.getTop()+24, Graphics.VCENTER|Graphics.HCENTER);
						name.paint(g);
					}
					if (introduce != null) {
						introduce.position(bg.getLeft()+24, bg.getBottom()-10, Graphics.BOTTOM|Graphics.LEFT);
						introduce.paint(g);
					}
					// The highlighted row draws a hint: state 1 rows invite point distribution,
					// and all other states invite a preview.
					if (islight()) {
						// alpha becomes the top byte of the ARGB colour, so 255 gives a fully
						// opaque 0xFAFFF0.
						g.setAlphaColor((alpha<<24) | 0xFAFFF0);
						g.setFont(Config.FONT_14);
						if(data.state == 1){
							g.drawString("点击进行职业点分配",bg.getRight()-16,name.getMiddleY() - (Config.FONT_14.getHeight() >> 1),Graphics.RIGHT|Graphics.TOP);
						}else{
							g.drawString("点击进行职业预览",bg.getRight()-16,name.getMiddleY() - (Config.FONT_14.getHeight() >> 1),Graphics.RIGHT|Graphics.TOP);
						}
						// Colour and font are restored after the hint so that later drawing is
						// unaffected.
						g.setAlphaColor(0xffffffff);
						g.setFont(GameCanvas.font);
						// alpha rises by 15 per paint from 30 to 255 and then falls back to 30
						// (0x1E). Each sweep takes 15 frames: 30, 45, ..., 240, 255.
						if (!fadeReverse && alpha < 255) {
							alpha = Math.min(255, alpha+15);
							if (alpha == 255) {
								fadeReverse = true;
							}
						}else if (fadeReverse){
							alpha = Math.max(0x1E, alpha-15);
							if (alpha == 0x1E) {
								fadeReverse = false;
							}
						}
					}
				}
				
				@Override
				public void released() {
					if (bg != null) {
						bg.clear();
					}
					if (name != null) {
						name.clear();
					}
				}
				
				private class NameComponent extends JObject_2{
					
					private ImageObject bg;
					private JObject_2 front,back;
					private CString name;
					/**
					 * Colour the name returns to when it is deselected. gray() changes it, so a
					 * locked job falls back to grey rather than white.
					 */
					private int defaultColor = 0xffffff;
					
					public NameComponent(String name,JObject_2 front,JObject_2 back) {
						this.front = front;
						this.back = back;
						bg = new ImageObject(getImage("strip5.png", 5));
						// Face 0 is Font.FACE_SYSTEM and style 2 is Font.STYLE_ITALIC.
						this.name = new CString(Font.getFont(0, 2, 24), name);
						this.name.setInsideColor(0xffffff);
						initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
					}
					
					public void gray(){
						if (name != null) {
							defaultColor = 0x858585;
							name.setInsideColor(defaultColor);
						}
					}
					
					public void selected(boolean b){
						name.setInsideColor(b?0xffcc33:defaultColor);
					}
					
					@Override
					public void paint(Graphics g) {
						bg.position(getMiddleX(), getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
						bg.paint(g);
						// The name text starts 112 px into the strip. The marker sits 16 px from
						// the left edge, and the condition text sits 112 px past the name's left
						// edge.
						name.position(bg.getLeft()+112, bg.getMiddleY(), Graphics.VCENTER|Graphics.LEFT);
						name.paint(g);
						front.position(getLeft()+16, name.getMiddleY(), Graphics.VCENTER|Graphics.LEFT);
						front.paint(g);
						if (back != null) {
							back.position(name.getLeft()+112, name.getMiddleY(), Graphics.VCENTER|Graphics.LEFT);
							back.paint(g);
						}
					}
					
					@Override
					public void released() {
						if (bg != null) {
							bg.clear();
						}
						if (front != null) {
							front.clear();
						}
						if (back != null) {
							back.clear();
						}
					}
				}
				
				private class ConditionComponent extends JObject_2{
					
					private CString context;
					
					public ConditionComponent(int job,int level) {
						// The text is the required job name, then the level number and the 级
						// (level) suffix, in red. A level 30 requirement gives "(Name30级)".
						context = new CString(GameCanvas.font, "("+JobData.getName(job)+level+"级"+")");
						context.setInsideColor(0xF11A1A);
						initialization(x, y, context.getWidth(), context.getHeight(), anchor);
					}
					
					@Override
					public void paint(Graphics g) {
						context.position(getMiddleX(), getBottom(), Graphics.BOTTOM|Graphics.HCENTER);
						context.paint(g);
					}
					
				}
				
				private class LockComponent extends JObject_2{
					
					private ImageObject word;
					private Image lock;
					
					public LockComponent() {
						lock = getImage("lock.png", 5);
						word = new ImageObject(getImage("j_word_lock.png", 7));
						// Width is the lock icon, a 4 px gap and the word, and the height is fixed
						// at 24. The word is anchored bottom-right, and the icon is centred
						// vertically on it.
						initialization(x, y, lock.getWidth()+4+word.getWidth(), 24, anchor);
					}
					
					@Override
					public void paint(Graphics g) {
						word.position(getRight(), getBottom(), Graphics.RIGHT|Graphics.BOTTOM);
						word.paint(g);
						g.drawImage(lock, getLeft(), word.getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
					}
					
					@Override
					public void released() {
						if (word != null) {
							word.clear();
						}
					}
				}
				
			}
			
		}

		private class TalentData{
			
			/**
			 * point holds the unspent talent point total from the server. JobPoint copies it and
			 * compares its own count against it to see how many points were placed.
			 */
			public boolean finish;
			public int point;
			
			public TalentData() {
				try {
					GameManage.net.addReply(new TalentReply());
					// Sub-command 0 asks for the point total.
					GameManage.net.sendData(GameConfig.ACOM_JOB_POINT,(byte)0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			private class TalentReply implements NetReply{

				@Override
				public String getKey() {
					return String.valueOf(167);
				}

				@Override
				public void readData(ByteArrayInputStream bais) {
					GameManage.net.removeReply(getKey());
					try {
						GameDataInputStream gdis = new GameDataInputStream(bais);
						// Only a reply tagged 0 carries the point int. finish is set for any tag,
						// so a different tag leaves point at 0.
						if (gdis.readByte() == 0) {
							TalentData.this.point = gdis.readInt();
						}
						TalentData.this.finish = true;
						gdis.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			}
			
		}
		
		private class JobPoint extends JObject_2{
			
			/**
			 * Points still unspent in this panel. It starts at the server total and drops by one
			 * for each point placed.
			 */
			private int point;
			private Job job;
			private TitleLv level;
			private ImageObject line;
			private ImageObject bg;
			private JobHeadTitle title;
			private TalentArea talentArea;
			private TalentPoint talentPoint;
			private Vector btns;
			
			public JobPoint(ProfessData pd,int state) {
				// The panel is 400 by 344. Its frame is 24 px shorter and bottom-aligned, which
				// leaves the top strip for the point counter and the title.
				initialization(x, y, 400, 344, anchor);
				job = pd.job;
				point = ProfessionArea.this.talentData.point;
				
				Image img = new ViewFrame(getImage("rect5.png", 5),getWidth(),getHeight()-24).getImage();
				bg = new ImageObject(img);
				line = new ImageObject(getImage("line13.png", 5));
				title = new JobHeadTitle(job.getId());
				level = new TitleLv(job.getLevel());
				// The talent grid is the panel width minus 48 and the frame height minus 96.
				talentArea = new TalentArea(pd, pd.job.getLevel(), getWidth()-48, bg.getHeight()-96);
				talentPoint = new TalentPoint();
				btns = new Vector();
				// Close is always present. Confirm is added only for state 1 jobs, the only state
				// in which points can be placed.
				btns.addElement(new CloseBtn());
				if (state == 1) {
					btns.addElement(new ConfirmBtn());
				}
			}
			
			@Override
			public void paint(Graphics g) {
				bg.position(getMiddleX(), getBottom(), Graphics.BOTTOM|Graphics.HCENTER);
				bg.paint(g);
				talentPoint.position(bg.getRight()-128, bg.getTop()+2, Graphics.BOTTOM |Graphics.HCENTER);
				talentPoint.paint(g);
				title.position(bg.getLeft()+8, bg.getTop()+10, Graphics.BOTTOM|Graphics.LEFT);
				title.paint(g);
				level.position(bg.getLeft()+32, bg.getTop()+40, Graphics.VCENTER|Graphics.LEFT);
				level.paint(g);
				line.position(bg.getMiddleX(), level.getBottom()+16, Graphics.TOP|Graphics.HCENTER);
				line.paint(g);
				talentArea.position(bg.getMiddleX(), bg.getBottom()-16, Graphics.BOTTOM|Graphics.HCENTER);
				talentArea.paint(g);
				
				for (int i = 0; i < btns.size(); i++) {
					JButton btn = (JButton) btns.elementAt(i);
					// Buttons are right-aligned with a 96 px step, so close is rightmost and
					// confirm sits to its left.
					btn.position(bg.getRight()-16-i*96, bg.getTop()+8, Graphics.TOP|Graphics.RIGHT);
					btn.paint(g);
				}
			}
			
			@Override
			public void pointerPressed(int x, int y) {
				// The grid gets the press first, but a button under the pointer is still pushed;
				// the first button hit ends the search.
				if (talentArea.collideWish(x, y)) {
					talentArea.pointerPressed(x, y);
				}
				for (int i = 0; i < btns.size(); i++) {
					JButton btn = (JButton) btns.elementAt(i);
					if (btn.collideWish(x, y)) {
						btn.push(true);
						return;
					}
				}
			}
			
			@Override
			public void pointerReleased(int x, int y) {
				talentArea.pointerReleased(x, y);
				for (int i = 0; i < btns.size(); i++) {
					JButton btn = (JButton) btns.elementAt(i);
					// A button acts only when it was pushed and the release is over it. All
					// buttons are unpushed afterwards.
					if (btn.ispush()&&btn.collideWish(x, y)) {
						btn.action();
					}
					btn.push(false);
				}
			}
			
			@Override
			public void pointerDragged(int x, int y) {
				talentArea.pointerDragged(x, y);
			}
			
			private class TalentPoint extends JObject_2{
				
				private ImageObject bg,word;
				private NumberC point;

				public TalentPoint() {
					bg = new ImageObject(getImage("strip5.png", 5));
					word = new ImageObject(getImage("word_jobpoint.png", 7));
					point = new NumberC();
					initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
				}

				@Override
				public void paint(Graphics g) {
					bg.position(getMiddleX(), getMiddleY(), Graphics.VCENTER| Graphics.HCENTER);
					bg.paint(g);
					word.position(getLeft()+80, getMiddleY(), Graphics.VCENTER| Graphics.LEFT);
					word.paint(g);
					// JobPoint.point is read on every paint, so the counter follows each point as
					// it is placed.
					point.setNumber(String.valueOf(JobPoint.this.point), getRight()-80, getMiddleY(), Graphics.VCENTER|Graphics.RIGHT);
					point.paint(g);
				}
			}
			
			private class TalentArea extends JObject_2{
				
				private int level;
				private TalentLayout layout;
				private TalentBlock selected;
				/**
				 * True for any job whose state is not 1. Taps in the grid then only clear the
				 * pressed look.
				 */
				private boolean lock;
				/**
				 * All blocks in skill order; used to find the block after the one just completed.
				 */
				private Vector total;
				
				public TalentArea(ProfessData pd,int level,int w,int h) {
					initialization(x, y, w, h, anchor);
					this.level = level;
					// The layout is 8 px shorter than the area and is anchored 8 px above its
					// bottom.
					layout = new TalentLayout(getWidth(), getHeight()-8);
					layout.setPointDelay(16);
					total = new Vector();
					create(pd);
				}
				
				public TalentBlock getSelected() {
					return selected;
				}
				
				public void setSelected(TalentBlock tb) {
					this.selected = tb;
				}
				
				/**
				 * Each block covers the levels between the previous skill's study level and its
				 * own, and the earned points are clamped to that range by the job level. With
				 * skills at 5, 10 and 20 and job level 12, the limits are 5, 5 and 10 and the
				 * earned points 5, 5 and 2. The first two blocks are active, and the third shows
				 * 2/10 and becomes selected.
				 */
				private void create(ProfessData pd){
					Vector v = new PROFESSION(pd.job.getId()).getSkill();
					if (!v.isEmpty()) {
						Skill first = null;
						for (int i = 0; i < v.size(); i++) {
							int l,point;
							Skill skl = (Skill)v.elementAt(i);
							TalentBlock tb = new TalentBlock(skl);
							total.addElement(tb);
							if (first == null) {
								first = (Skill)v.firstElement();
								l = first.getStudyLevel();
								point = Math.min(l, level);
								if (first.getStudyLevel() > level) {
									// If even the first skill is above the job level, the first
									// block is the selected one.
									setSelected(tb);	
								}
							}else{
								l = skl.getStudyLevel() - first.getStudyLevel();
								point = Math.min(l, Math.max(0, level - first.getStudyLevel()));
								// The selected block is the first whose study level exceeds the
								// job level while its predecessor's does not, so it is the block
								// currently being filled.
								if (skl.getStudyLevel() > level&&first.getStudyLevel() <= level) {
									setSelected(tb);
								}
								first = skl;
							}
							// Jobs not in state 1 show every block locked and put the grid into
							// preview mode. For state 1 jobs, setSelected has already run for this
							// block, so setPoint can tell the selected block from later empty
							// ones.
							if (pd.state != 1) {
								tb.lock(l);
								lock = true;
							}else if(point < l){
								tb.setPoint(point, l);
							}else{
								tb.active();
							}
							add(tb);
						}
					}
				}
				
				/**
				 * Creates the first page when none exists, then adds the block to the pages that
				 * are not full. When every page is full, a new page is started for the block.
				 */
				private void add(TalentBlock tb){
					Vector pages = layout.getPages();
					if (pages.isEmpty()) {
						layout.addPage(new Page(layout.getWidth(), layout.getHeight(), 4, 2, 104, 88));
					}
					boolean isfull = true;
					for (int i = 0; i < pages.size(); i++) {
						Page page = (Page) pages.elementAt(i);
						if (!page.isfull()) {
							isfull = false;
							page.addElement(tb);
						}
					}
					
					if (isfull) {
						Page page = new Page(layout.getWidth(), layout.getHeight(), 4, 2, 104, 88);
						page.addElement(tb);
						layout.addPage(page);
					}
					
				}
				
				@Override
				public void paint(Graphics g) {
					layout.position(getMiddleX(), getBottom()-8, Graphics.BOTTOM|Graphics.HCENTER);
					layout.paint(g);
				}
				
				@Override
				public void pointerPressed(int x, int y) {
					if (layout.collideWish(x, y)) {
						layout.pointerPressed(x, y);
					}
				}
				
				@Override
				public void pointerReleased(int x, int y) {
					layout.pointerReleased(x, y);
				}
				
				@Override
				public void pointerDragged(int x, int y) {
					layout.pointerDragged(x, y);
				}
				
				private class TalentLayout extends Layout{
					
					public TalentLayout(int w, int h) {
						super(w, h);
					}
					
					@Override
					protected void event(int x, int y) {
						// In preview mode a tap only clears the pressed look of the block hit.
						if (TalentArea.this.lock) {
							TalentBlock block = (TalentBlock) getActElement(x, y);
							if (block != null ) {
								block.push(false);
							}
							return;
						}
						TalentBlock tb = TalentArea.this.getSelected();
						if (tb != null) {
							TalentBlock clicked = (TalentBlock) getActElement(x, y);
							// A point is placed only when the tap hits the selected block, that
							// block is not yet active, and points remain.
							if (tb == clicked && !tb.hasActive() && JobPoint.this.point > 0) {
								JobPoint.this.point--;
								tb.upPoint();
								// Completing a block moves the selection to the next block in
								// skill order and shows its point/limit label. The last block has
								// no successor, so the selection stays.
								if (tb.hasActive()) {
									int index = TalentArea.this.total.indexOf(tb);
									if (index > -1 && index+1 < TalentArea.this.total.size()) {
										TalentBlock next = (TalentBlock) TalentArea.this.total.elementAt(index+1);
										TalentArea.this.setSelected(next);
										next.unlock(next.getPoint(), next.getLimit());
									}
								}
								// The level badge shows the job level plus the points placed so
								// far: level 12 with 3 points available and 1 left shows 14.
								JobPoint.this.level.set(JobPoint.this.job.getLevel()+talentData.point-JobPoint.this.point);
							}
							if (clicked != null ) {
								clicked.push(false);
							}
						}
					}
				}
				
				private class TalentBlock extends Component{
					
					private ImageObject on,off;
					private TalentName name;
					private int point;
					private int limit;
					private boolean active;
					private CString state;
					private Skill skl;
					
					public TalentBlock(Skill skl) {
						// The block is 76 by 96, but hit-testing uses the two background images
						// instead of this box.
						initialization(x, y, 76, 96, anchor);
						this.skl = skl;
						on = new ImageObject(getImage("talent_bg_on.png", 5));
						off = new ImageObject(getImage("talent_bg_off.png", 5));
						name = new TalentName(skl.getName(), 40);
					}
					
					/**
					 * Does nothing once the block is full. The point that reaches the limit
					 * activates the block, so 9/10 becomes active on the next point.
					 */
					public void upPoint(){
						if (point < limit) {
							point++;
							if (point == limit) {
								active();
							}else {
								setPoint(point, limit);
							}
						}
					}
					
					public int getPoint(){
						return point;
					}
					
					public int getLimit(){
						return limit;
					}
					
					/**
					 * studyLevel minus limit is the previous skill's study level, so a skill at 20
					 * with limit 10 shows "Lv.10". The first block's difference is 0, so it shows
					 * "--/--".
					 */
					public void lock(int limit){
						int value = skl.getStudyLevel()-limit;
						if (value > 0) {
							state = new CString(Config.FONT_18, "Lv."+(skl.getStudyLevel()-limit));
						}else {
							state = new CString(Config.FONT_18, "--/--");
						}
						state.setInsideColor(0xFF0000);
					}
					
					public void setPoint(int point,int limit){
						this.point = point;
						this.limit = limit;
						// An empty block that is not selected shows the previous skill's level in
						// red. Otherwise the block shows its point/limit count in white.
						if (point == 0 && this != TalentArea.this.getSelected()) {
							state = new CString(Config.FONT_18, "Lv."+(skl.getStudyLevel()-limit));
							state.setInsideColor(0xFF0000);
						}else {
							unlock(point, limit);
						}
					}
					
					public void unlock(int point,int limit){
						state = new CString(Config.FONT_18, point+"/"+limit);
						state.setInsideColor(0xffffff);
					}
					
					public void active(){
						active = true;
						state = new CString(Config.FONT_18, "已激活");
						state.setInsideColor(0x00ff00);
					}
					
					public boolean hasActive(){
						return active;
					}
					
					@Override
					public void paint(Graphics g) {
						if (active) {
							if (ispush()) {
								on.position(getMiddleX()+1, getTop()+1, Graphics.TOP|Graphics.HCENTER);
							}else {
								on.position(getMiddleX(), getTop(), Graphics.TOP|Graphics.HCENTER);								
							}
							on.paint(g);
							// Active blocks use the on image and yellow name text; the others use
							// the off image and grey text.
							name.setColor(0xFFFF00);
							name.position(on.getMiddleX(), on.getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
							name.paint(g);
						}else {
							if (ispush()) {
								off.position(getMiddleX()+1, getTop()+1, Graphics.TOP|Graphics.HCENTER);
							}else {
								off.position(getMiddleX(), getTop(), Graphics.TOP|Graphics.HCENTER);								
							}
							off.paint(g);
							name.setColor(0xCCCCCC);
							name.position(off.getMiddleX(), off.getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
							name.paint(g);
						}
						
						if (state!=null) {
							state.position(getMiddleX(), getBottom(), Graphics.BOTTOM|Graphics.HCENTER);
							state.paint(g);							
						}
					}
					
					@Override
					public boolean collideWish(int x, int y) {
						return on.collideWish(x, y)||off.collideWish(x, y);
					}
				}
				
				private class TalentName extends JObject_2{
					
					private Vector context;
					private Font font;
					private int delay,color;
					
					public TalentName(String s,int w) {
						font = Config.FONT_14;
						color = 0xffffff;
						delay = 2;
						context = new Vector();
						// A name containing '+' is split into two lines just before the '+', so
						// "Power+2" becomes "Power" and "+2".
						if (s.indexOf('+') != -1) {
							int index = s.indexOf('+');
							context.addElement(s.substring(0, index));
							context.addElement(s.substring(index));
						}else {
							// Without a '+', characters are packed while the line width stays
							// under w. The character that would reach w is still appended and ends
							// the line, and the last partial line is added at the final character.
							String tmp = "";
							int ww = 0;
							char[] c = s.toCharArray();
							for (int i = 0; i < c.length; i++) {
								int d = font.charWidth(c[i]);
								if (d + ww <  w) {
									tmp += c[i];
									ww += d;
									if (i == c.length-1) {
										context.addElement(tmp);
									}
								}else {
									tmp += c[i];
									context.addElement(tmp);
									tmp = "";
									ww = 0;
								}
							}
						}
						// Height is the line count times (font height + delay), minus one gap.
						// Three lines with a 16 px font give 3*18-2 = 52.
						initialization(x, y, w, context.size()*(font.getHeight()+delay)-delay, anchor);
					}
					
					public void setColor(int c){
						this.color = c;
					}
					
					@Override
					public void paint(Graphics g) {
						g.setColor(color);
						g.setFont(font);
						for (int i = 0; i < context.size(); i++) {
							String str = (String) context.elementAt(i);
							// The line pitch is font height + 2, the same as delay, so the drawn
							// lines fill the height computed in the constructor.
							g.drawString(str, getMiddleX(), getTop()+(font.getHeight()+2)*i, Graphics.HCENTER | Graphics.TOP);
						}
						g.setFont(GameCanvas.font);
					}
					
				}
				
			}
			
			private class CloseBtn extends GlassButton{

				@Override
				public Image getWordImage() {
					return getImage("word_return.png", 7);
				}
				
				@Override
				public void action() {
					OutMedia.playVoice((byte) 3, 1);
					// If any point was placed, a dialog asks before discarding it; otherwise the
					// panel just closes. Placed points exist only in this panel, so closing
					// discards them.
					if (JobPoint.this.point < talentData.point) {
						GameManage.loadModule(new TalentCancelScreen());
					}else {
						jobPoint = null;
					}
				}
				
				private class TalentCancelScreen extends RequestScreen{

					public TalentCancelScreen() {
						super.init(GameCanvas.width>>1, GameCanvas.height>>1, 3);
					}

					@Override
					protected String getContext() {
						return "是否取消之前所分配的点数？";
					}

					@Override
					protected void confirm() {
						GameManage.remove(this);
						// Dropping the panel discards its local counts; no request has been sent.
						jobPoint = null;
					}

					@Override
					protected void cancel() {
						GameManage.remove(this);
					}
					
				}
				
			}
			
			private class ConfirmBtn extends GlassButton{
				@Override
				public Image getWordImage() {
					return getImage("word_confirm.png", 7);
				}
				
				@Override
				public void action() {
					OutMedia.playVoice((byte) 4, 1);
					// When no point was placed, nothing is sent and the panel simply closes.
					if (JobPoint.this.point < talentData.point) {
						GameManage.loadModule(new TalentConfirmScreen());
					}else {
						jobPoint = null;
					}
				}
				
				private class TalentConfirmScreen extends RequestScreen{

					public TalentConfirmScreen() {
						super.init(GameCanvas.width>>1, GameCanvas.height>>1, 3);
					}

					@Override
					protected String getContext() {
						return "是否确认分配之前的所有点数？";
					}

					@Override
					protected void confirm() {
						GameManage.remove(this);
						try {
							GameManage.net.addReply(new UpTalentPointReply());
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							GameDataOutputStream gdos = new GameDataOutputStream(baos);
							// The payload is sub-command 1, the job id byte, and the number of
							// points placed as an int; 3 available and 1 left sends 2.
							gdos.writeByte(1);
							gdos.writeByte(JobPoint.this.job.getId());
							gdos.writeInt(talentData.point - JobPoint.this.point);
							byte[] array = baos.toByteArray();
							baos.close();
							gdos.close();
							GameManage.net.sendData(GameConfig.ACOM_JOB_POINT, array);
						} catch (Exception e) {
							e.printStackTrace();
						}						
					}

					@Override
					protected void cancel() {
						GameManage.remove(this);
					}
					
				}
				
				private class UpTalentPointReply implements NetReply{

					@Override
					public String getKey() {
						return String.valueOf(167);
					}

					@Override
					public void readData(ByteArrayInputStream bais) {
						GameManage.net.removeReply(getKey());
						try {
							GameDataInputStream gdis = new GameDataInputStream(bais);
							// Only a reply tagged 1 is handled. Success rebuilds the screen, so
							// the new level and point total are requested again.
							if (gdis.readByte() == 1) {
								byte state = gdis.readByte();
								switch (state) {
								case 0:
									TransferScreen.this.reset();
									MessageBox.getInstance().sendMessage("操作成功！");
									break;
								case 1:
									MessageBox.getInstance().sendMessage("没有该职业");
									break;
								case 2:
									MessageBox.getInstance().sendMessage("点数不足");
									break;
								case 3:
									MessageBox.getInstance().sendMessage("超过最大等级");
									break;
								default:
									MessageBox.getInstance().sendMessage("分配职业点发生未知错误");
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
			
		}

		private class TransferData{

			/**
			 * Job records in display order, filled by ChangeJobReply.
			 */
			public Vector v;
			public boolean finish;

			public TransferData() {
				v = new Vector();
				try {
					GameManage.net.addReply(new ChangeJobReply());
					GameManage.net.sendData(GameConfig.ACOM_CHANGEJOBINFO);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			private class ChangeJobReply implements NetReply{

				@Override
				public String getKey() {
					return String.valueOf(GameConfig.ACOM_CHANGEJOBINFO);
				}

				@Override
				public void readData(ByteArrayInputStream bais) {
					GameManage.net.removeReply(getKey());
					try {
						GameDataInputStream gdis = new GameDataInputStream(bais);
						int i, length;
						// First group: jobs with full stats, marked state 1.
						length = gdis.readByte();
						for (i = 0; i < length; i++) {
							ProfessData data = new ProfessData();
							data.job.setId(gdis.readByte());
							data.job.setLevel(gdis.readByte());
							data.job.setExplain(gdis.readUTF());
							data.job.setExp(gdis.readInt());
							data.job.setNextexp(gdis.readInt());
							data.job.setInitiativeSkillAmount(gdis.readShort());
							data.job.setInitiativeSkillLimit(gdis.readShort());
							data.job.setPassiveSkillAmount(gdis.readShort());
							data.job.setPassiveSkillLimit(gdis.readShort());
							data.state = 1;
							TransferData.this.v.addElement(data);
						}
						// Second group: only the id, explanation and skill limits, marked state 2.
						length = gdis.readByte();
						for (i = 0; i < length; i++) {
							ProfessData data = new ProfessData();
							data.job.setId(gdis.readByte());
							data.job.setExplain(gdis.readUTF());
							data.job.setInitiativeSkillLimit(gdis.readShort());
							data.job.setPassiveSkillLimit(gdis.readShort());
							data.state = 2;
							TransferData.this.v.addElement(data);
						}
						// Third group: also carries the required job id and level that
						// ConditionComponent shows, marked state 0.
						length = gdis.readByte();
						for (i = 0; i < length; i++) {
							ProfessData data = new ProfessData();
							data.job.setId(gdis.readByte());
							data.job.setExplain(gdis.readUTF());
							data.conJob = gdis.readByte();
							data.conlevel = gdis.readByte();
							data.job.setInitiativeSkillLimit(gdis.readShort());
							data.job.setPassiveSkillLimit(gdis.readShort());
							data.state = 0;
							TransferData.this.v.addElement(data);
						}
						// A final full record is inserted at index 0, so it becomes the first list
						// row and the row preselected by init().
						ProfessData data = new ProfessData();
						data.job.setId(gdis.readByte());
						data.job.setLevel(gdis.readByte());
						data.job.setExplain(gdis.readUTF());
						data.job.setExp(gdis.readInt());
						data.job.setNextexp(gdis.readInt());
						data.job.setInitiativeSkillAmount(gdis.readShort());
						data.job.setInitiativeSkillLimit(gdis.readShort());
						data.job.setPassiveSkillAmount(gdis.readShort());
						data.job.setPassiveSkillLimit(gdis.readShort());
						data.state = 1;
						TransferData.this.v.insertElementAt(data, 0);
						gdis.close();
						// finish is set only when the whole layout parsed; a short or broken reply
						// leaves it false.
						TransferData.this.finish = true;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		}

		private class ProfessData{

			public Job job;
			public byte state;/* state:1 已转职，state:2 可转职，state:0不可转职 */
			/**
			 * conJob and conlevel are read only for state 0 rows.
			 */
			public int conJob, conlevel;

			public ProfessData() {
				job = new Job();
			}

		}
	}

	/**
	 * 兼职信息
	 *
	 */
	private class AssociateArea extends JObject_2{

		private AssociateList associateList;
		private AssociateSkillList associateSkillList;
		private RecipeList recipeList;
		private AssociateData data;
		
		/**
		 * The data request is sent last, after all three panels exist.
		 */
		public AssociateArea() {
			initialization(x, y, TransferScreen.this.getWidth(), TransferScreen.this.getHeight(), anchor);
			associateList = new AssociateList();
			associateSkillList = new AssociateSkillList();
			recipeList = new RecipeList();
			data = new AssociateData();
		}
		
		/**
		 * Restarts every experience bar's fill animation.
		 */
		public void stripReset(){
			associateList.stripReset();
		}
		
		/**
		 * Fills the side-profession list, which then loads the selected entry's skills and
		 * recipes.
		 */
		public void init(){
			associateList.init(data);
		}
		
		public boolean finish(){
			// Only the side-profession reply is awaited here. AssociateReply sets finish even when
			// parsing fails.
			return data.finish;
		}
		
		/**
		 * Selecting a side-profession refreshes both right-hand panels from its id and level.
		 */
		private void selected(AssociateList.AssociateComponent ac){
			associateSkillList.init(ac.getData());
			recipeList.initRecipe(ac.getData().id,ac.getData().level);
		}
		
		@Override
		public void paint(Graphics g) {
			// The tab has three columns: the list beside the tab bar, the skills starting just
			// left of centre, and the recipes at the right edge.
			associateList.position(menuTitle.getRight(), getTop()+108, Graphics.LEFT|Graphics.TOP);
			associateList.paint(g);
			
			associateSkillList.position(getMiddleX()-16, getTop()+106, Graphics.LEFT|Graphics.TOP);
			associateSkillList.paint(g);
			
			recipeList.position(getRight()-8, getTop()+106, Graphics.RIGHT|Graphics.TOP);
			recipeList.paint(g);
		}
		
		@Override
		public void pointerPressed(int x, int y) {
			// Each panel tests its own hit box, so a press is not stopped by an earlier match.
			if (associateList != null &&associateList.collideWish(x, y)) {
				associateList.pointerPressed(x, y);
			}
			if (associateSkillList != null && associateSkillList.collideWish(x, y)) {
				associateSkillList.pointerPressed(x, y);
			}
			if (recipeList != null && recipeList.collideWish(x, y)) {
				recipeList.pointerPressed(x, y);
			}
		}
		
		
		@Override
		public void pointerReleased(int x, int y) {
			// Release and drag go to all three panels, and each panel checks its own pressed
			// state.
			associateList.pointerReleased(x, y);
			associateSkillList.pointerReleased(x, y);
			recipeList.pointerReleased(x, y);
		}
		
		@Override
		public void pointerDragged(int x, int y) {
			associateList.pointerDragged(x, y);
			associateSkillList.pointerDragged(x, y);
			recipeList.pointerDragged(x, y);
		}

		private class AssociateSkillList extends JObject_2{

			private RgbObject bg;
			private CString title;
			private ImageObject line;
			private ProfessionData data;
			private PreciseList list;
			private JSlipC slip;

			public AssociateSkillList() {
				// The panel is 232 by 340 on a translucent black fill, and its list is 32 px
				// narrower and 48 px shorter.
				initialization(x, y, 232, 340, anchor);
				bg = new RgbObject(getWidth(), getHeight(), 0xBF000000);
				title = new CString(Config.FONT_16BLODIT, " ● 属性加成");
				title.setInsideColor(0xffffff);
				line = new ImageObject(getImage("line6.png", 5));
				list = new PreciseList(bg.getWidth()-32, bg.getHeight()-48);
				slip  =  new JSlipC(list.getHeight()*6/7);
			}

			/**
			 * A skill counts as active once the side-profession level reaches its study level, so
			 * level 10 activates skills at 10 and below. Rows with an even index get the striped
			 * background.
			 */
			public void init(ProfessionData data){
				this.data = data;
				list.removeAllElements();
				Vector v = data.profession.getSkill();
				int i,length;
				boolean hasActive;
				length = v.size();
				for (i = 0; i < length; i++) {
					Skill skill = (Skill)v.elementAt(i);
					if (data.level>=skill.getStudyLevel()) {
						hasActive = true;
					}else {
						hasActive = false;
					}
					list.addOption(new ValueComponent(skill,hasActive,i % 2 == 0));
				}
			}

			@Override
			public void paint(Graphics g) {
				bg.position(getLeft(), getTop(), Graphics.LEFT|Graphics.TOP);
				bg.paint(g);
				
				title.position(bg.getLeft()+16, bg.getTop()+16, Graphics.LEFT|Graphics.TOP);
				title.paint(g);
				line.position(bg.getMiddleX(), title.getBottom()+4, Graphics.TOP|Graphics.HCENTER);
				line.paint(g);
				if (!list.isEmpty()) {
					list.position(getMiddleX(), line.getBottom()+8, Graphics.TOP|Graphics.HCENTER);
					list.paint(g);
					slip.position(list.getRight()+6, list.getMiddleY(), Graphics.VCENTER|Graphics.LEFT);
					slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
					slip.paint(g);
				}
			}

			@Override
			public void pointerPressed(int x, int y) {
				// The pressed row takes the highlight colour until the release.
				if (list.collideWish(x, y)) {
					list.pointerPressed(x, y);
					int length = list.size();
					for (int i = 0; i < length; i++) {
						ValueComponent vc = (ValueComponent) list.elementAt(i);
						if (vc.collideWish(x, y)) {
							vc.selected(true);
							return;
						}
					}
				}
			};

			@Override
			public void pointerReleased(int x, int y) {
				list.pointerReleased(x, y);
				int length = list.size();
				for (int i = 0; i < length; i++) {
					ValueComponent vc = (ValueComponent) list.elementAt(i);
					// A release over the pressed row opens the skill's name and explanation. Every
					// row is deselected afterwards.
					if (vc.ispush() && vc.collideWish(x, y)) {
						Skill skl = vc.getData();
						if (skl != null ) {
							GameManage.loadModule(new ExplainInfoScreen(skl.getName(), skl.getExplain()));
						}
					}
					vc.selected(false);
				}
			};

			@Override
			public void pointerDragged(int x, int y) {
				list.pointerDragged(x, y);
				if (list.isDragged()) {
					slip.startTime();
				}
			};

			private class ValueComponent extends Component{

				private Skill skill;
				private int defaultColor;
				private LevelF level;
				private CString context;
				private RgbObject bg;
				private CString isActive;
				
				public ValueComponent(Skill skill,boolean hasActive,boolean b) {
					// Rows are 24 px tall and as wide as the list. The stripe spans the whole
					// panel width and is centred on the panel.
					initialization(x, y, AssociateSkillList.this.list.getWidth(), 24, anchor);
					this.skill = skill;
					if (b) {
						this.bg = new RgbObject(AssociateSkillList.this.getWidth(), getHeight(), 0x4C082E54);
					}
					level = new LevelF();
					level.set(String.valueOf(skill.getStudyLevel()));
					context = new CString(Config.FONT_BLOD_ITALIC_15, skill.getName());
					if (hasActive) {
						defaultColor = 0xffffff;	
						isActive = new CString(Config.FONT_14, "已激活");
						isActive.setInsideColor(0x00ff00);
					}else{
						defaultColor = 0x858585;
						isActive = new CString(Config.FONT_14, "未激活");
						isActive.setInsideColor(0x858585);
					}
					context.setInsideColor(defaultColor);
				}
				
				public Skill getData(){
					return skill;
				}
				
				public void selected(boolean b){
					push(b);
					context.setInsideColor(b?0xffcc33:defaultColor);
				}

				@Override
				public void paint(Graphics g) {
					if (bg != null) {
						bg.position(associateSkillList.getMiddleX(), getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
						bg.paint(g);
					}
					level.position(getLeft(), getMiddleY()-1, Graphics.VCENTER|Graphics.LEFT);
					level.paint(g);
					context.position(getLeft()+56, getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
					context.paint(g);
					isActive.position(getRight(), getMiddleY(), Graphics.VCENTER|Graphics.RIGHT);
					isActive.paint(g);
				}
			}
		}

		private class RecipeList extends JObject_2{
			
			private RgbObject bg;
			private CString title;
			private ImageObject line;
			private PreciseList list;
			private JSlipC slip;
			private SwitchObject switchObject;
			private int defaultLevel,defaultType;
			private Image btnBg;
			private Image btnLight;
			private Image btnWord;
			private Image specialWord;
			
			public RecipeList() {
				// The panel is 248 by 340 and uses the same list and scrollbar proportions as the
				// skill panel.
				initialization(x, y, 248, 340, anchor);
				bg = new RgbObject(getWidth(),getHeight(),0xBF000000);
				title = new CString(Config.FONT_16BLODIT, " ● 配方一览");
				title.setInsideColor(0xffffff);
				line = new ImageObject(getImage("line6.png", 5));
				list = new PreciseList(bg.getWidth()-32, bg.getHeight()-48);
				slip = new JSlipC(list.getHeight()*6/7);
				// On 当前 (current) the switch rebuilds the list for the selected side-profession.
				// On 通用 (general) it uses type 0 at the role's level.
				switchObject = new SwitchObject("当前", "通用", 104, 24);
				// The go-to button images are scaled to half size, so a 120 by 48 frame becomes 60
				// by 24. The special-recipe label is scaled to 75%.
				float sx = .5f,sy = .5f;
				int sW,sH;
				btnBg = getImage("frame_button1.png", 5);
				sW = (int) (btnBg.getWidth()*sx);
				sH = (int) (btnBg.getHeight()*sy);
				btnBg = Image.createImage(btnBg, sW, sH);
				
				btnLight = getImage("frame_button1_light.png", 5);
				sW = (int) (btnLight.getWidth()*sx);
				sH = (int) (btnLight.getHeight()*sy);
				btnLight = Image.createImage(btnLight, sW, sH);
				
				btnWord = getImage("word_goto.png", 7);
				sW = (int) (btnWord.getWidth()*sx);
				sH = (int) (btnWord.getHeight()*sy);
				btnWord = Image.createImage(btnWord, sW, sH);
				
				specialWord = getImage("word_cargo_title_4.png",7);
				specialWord = Image.createImage(specialWord, specialWord.getWidth()*75/100, specialWord.getHeight()*75/100);
				switchObject.setEvent(new ConfirmAndCancelEventConnect() {
					
					@Override
					public void confirm() {
						createRecips(defaultType, defaultLevel);
					}
					
					@Override
					public void cancel() {
						createRecips(0, MapManage.role.getLevel());
					}
				});
			}
			
			/**
			 * Stores the type and level for the switch's confirm side and turns the switch on
			 * before building, so each new selection starts on its own recipes.
			 */
			public void initRecipe(int type,int level){
				defaultType = type;
				defaultLevel = level;
				switchObject.on(true);
				createRecips(type,level);
			}
			
			/**
			 * Reads the paragraph for the type from recipeInProfeession.dat. An unknown type
			 * leaves context null and the list empty.
			 */
			private void createRecips(int type,int level1){
				list.removeAllElements();
				try {
					TxtConfigReader txt = new TxtConfigReader(GameManage.getLocalResourceAsStream("recipeInProfeession.dat"));
					String context = null;
					switch (type) {
					case 11://药剂
						context = txt.getParagraph("PHARMACIST");
						break;
					case 12://武器
						context = txt.getParagraph("WEAPONS");
						break;
					case 13://防具
						context = txt.getParagraph("ARMOR");
						break;
					case 14://首饰
						context = txt.getParagraph("JEWELRY");
						break;
					case 15://厨师
						context = txt.getParagraph("CHEF");
						break;
					case 0://通用
						context = txt.getParagraph("ALL");
						break;
					default:
						break;
					}
					if (context!=null) {
						// Each parsed entry is an int[5]: index 1 is the recipe id, and index 4 is
						// the study level written into the shared Recipe.
						Vector<int[]> recipeInProfeessionList = getValues(context);
						for (int i = 0; i < recipeInProfeessionList.size(); i++) {
							int[] recipeInProfeession = recipeInProfeessionList.elementAt(i);
							String key = String.valueOf(recipeInProfeession[1]);
							Recipe recipe = recipes.get(key);
							recipe.setStudyLevel(recipeInProfeession[4]);
							ValueComponent component = new ValueComponent(recipe);
							// Insertion keeps the rows sorted by study level. A new row goes
							// before the first row with a higher level, so 7 lands between 5 and
							// 10, and equal levels keep file order.
							if (!list.isEmpty()) {
								boolean b = false;
								for (int j = 0; j <  list.size(); j++) {
									ValueComponent vc = (ValueComponent) list.elementAt(j);
									if (recipeInProfeession[4] < vc.getRecipe().getStudyLevel()) {
										list.insterOption(component,j);
										b = true;
										break;
									}
								}
								if (b == false) {
									list.addOption(component);
								}
							}else {
								list.addOption(component);								
							}
						}
						int[] special = null;
						switch (type) {
						case 11://药剂
							special = SPECIAL_RECIPE[1];
							break;
						case 12://武器
							special = SPECIAL_RECIPE[4];
							break;
						case 13://防具
							special = SPECIAL_RECIPE[5];
							break;
						case 14://首饰
							special = SPECIAL_RECIPE[3];
							break;
						case 15://厨师
							special = SPECIAL_RECIPE[2];
							break;
						case 0:
							special = SPECIAL_RECIPE[0];
							break;
						default:
							break;
						}
						
						// Special recipes go after the sorted rows and are marked with study level
						// -1, so their rows show the special label instead of a level.
						for (int i = 0; i < special.length; i++) {
							String key = String.valueOf(special[i]);
							Recipe recipe = recipes.get(key);
							if (recipe != null) {
								recipe.setStudyLevel(-1);
								ValueComponent component = new ValueComponent(recipe);
								list.addOption(component);
							}
						}
						
						
						// Odd rows get the stripe, counted after all rows are placed, so the
						// inserts above cannot shift the pattern.
						for (int i = 0; i < list.size(); i++) {
							ValueComponent vc = (ValueComponent) list.elementAt(i);
							if (i%2 == 1) {
								vc.createBg();
							}
						}
					}
				} catch (IOException e) {
					// Only IOException is caught here.
					e.printStackTrace();
				}
			}
			
			/**
			 * Parses blocks of the form {a,b,c,d,e}, into five ints each, so {3,101,0,0,12},
			 * yields [3, 101, 0, 0, 12].
			 */
			private Vector<int[]> getValues(String text) {

				String s = text;
				Vector<int[]> v = new Vector<int[]>();
				while (true) {
					String str = split(s);
					if (str == null) {
						break;
					}
					// A value absent from a block stays 0.
					int[] values = new int[5];
					char[] c = str.toCharArray();
					int index = 0;
					StringBuffer sb = new StringBuffer();
					for (int i = 0; i < c.length; i++) {
						if (c[i] == ',') {//到逗号把以前的数字拿出
							int value = Integer.parseInt(sb.toString());
							values[index] = value;
							sb = new StringBuffer();
							index = index+1;
						}else{
							if (i == c.length-1) {//当字符串读取到最后拿出
								sb.append(c[i]);
								int value = Integer.parseInt(sb.toString());
								values[index] = value;
							}else{
								sb.append(c[i]);									
							}
						}
					}
					v.add(values);
					// Moves past the block just parsed. The loop ends only when split() finds no
					// further "{" and "}," pair.
					int end = s.indexOf("},");
					if (end != -1) {
						s = s.substring(end+2);
					}
				}
				return v;
			}
			
			/**
			 * Returns the text between the first '{' and the first "},", or null when either is
			 * absent. A last block closed by '}' without a following comma is therefore not
			 * returned.
			 */
			private String split(String s) {
				int e = '{';
				int index_start = s.indexOf(e);
				int index_end = s.indexOf("},");
				if (index_start != -1 && index_end != -1) {
					return s.substring(index_start + 1, index_end);
				} else {
					return null;
				}
			}
			
			@Override
			public void paint(Graphics g) {
				bg.position(getLeft(), getTop(), Graphics.LEFT|Graphics.TOP);
				bg.paint(g);
				
				title.position(bg.getLeft()+16, bg.getTop()+16, Graphics.LEFT|Graphics.TOP);
				title.paint(g);
				line.position(bg.getMiddleX(), title.getBottom()+4, Graphics.TOP|Graphics.HCENTER);
				line.paint(g);
				switchObject.position(bg.getRight()-16, bg.getTop()+12, Graphics.RIGHT|Graphics.TOP);
				switchObject.paint(g);
				
				if (!list.isEmpty()) {
					list.position(getMiddleX(), line.getBottom()+8, Graphics.TOP|Graphics.HCENTER);
					list.paint(g);
					slip.position(list.getRight()+6, list.getMiddleY(), Graphics.VCENTER|Graphics.LEFT);
					slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
					slip.paint(g);
				}
			}
			
			@Override
			public void pointerPressed(int x, int y) {
				if (list.collideWish(x, y)) {
					list.pointerPressed(x, y);
					int length = list.size();
					for (int i = 0; i < length; i++) {
						ValueComponent vc = (ValueComponent) list.elementAt(i);
						// The go-to button is tested before its row, so pressing it does not
						// select the row. The first hit ends the search.
						if (vc.btn != null&&vc.btn.collideWish(x, y)) {
							vc.btn.push(true);
							return;
						}
						if (vc.collideWish(x, y)) {
							vc.selected(true);
							return;
						}
					}
				}else if (switchObject.collideWish(x, y)) {
					switchObject.pointerPressed(x, y);
				}
			}
			
			@Override
			public void pointerReleased(int x, int y) {
				list.pointerReleased(x, y);
				switchObject.pointerReleased(x, y);
				int length = list.size();
				for (int i = 0; i < length; i++) {
					ValueComponent vc = (ValueComponent) list.elementAt(i);
					// A release on a pushed go-to button runs it. Otherwise, a release on the
					// pressed row opens the item info for that recipe's product.
					if (vc.btn != null&&vc.btn.ispush()&&vc.btn.collideWish(x, y)) {
						vc.btn.action();
					}else if (vc.ispush() && vc.collideWish(x, y)) {
						Recipe data = vc.getRecipe();
						if (data != null) {
							ItemInfoScreenData screen = new ItemInfoScreenData(new FormulaProductItemInfo(data.getId()));
							GameManage.loadModule(screen);
						}
					}
					if (vc.btn != null) {
						vc.btn.push(false);
					}
					vc.selected(false);
				}
			}
			
			@Override
			public void pointerDragged(int x, int y) {
				list.pointerDragged(x, y);
				switchObject.pointerDragged(x, y);
				if (list.isDragged()) {
					slip.startTime();
				}
			}
			
			private class ValueComponent extends Component{
				
				private Recipe recipe;
				private JObject_2 title;
				private CString context;
				private RgbObject bg;
				private int defaultColor = 0xffffff;
				private JButton btn;

				public ValueComponent(Recipe recipe) {
					initialization(x, y, RecipeList.this.list.getWidth(), 24, anchor);
					this.recipe = recipe;
					// A negative study level marks a special recipe, which shows the special word
					// image in place of a level.
					if (recipe.getStudyLevel() < 0) {
					    title = new ImageObject(specialWord);
					}else{
						LevelF level = new LevelF();
						level.set(String.valueOf(recipe.getStudyLevel()));
						title = level;						
					}
					context = new CString(Config.FONT_BLOD_ITALIC_15, recipe.getName());
					// Recipes not learned are grey and have no go-to button.
					defaultColor = recipe.isActive()?0xffffff:0x858585;
					context.setInsideColor(defaultColor);
					if (recipe.isActive()) {
						btn = new GotoBtn(recipe);						
					}
				}
				
				public void createBg(){
					// The stripe spans the whole panel width, not just the list.
					bg = new RgbObject(RecipeList.this.getWidth(), getHeight(), 0x4C082E54);
				}
				
				public void selected(boolean b){
					push(b);
					context.setInsideColor(b?0xffcc33:defaultColor);
				}
				
				public Recipe getRecipe(){
					return recipe;
				}
				
				@Override
				public void paint(Graphics g) {
					if (bg != null) {
						bg.position(RecipeList.this.getMiddleX(), getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
						bg.paint(g);
					}
					
					title.position(getLeft(), getMiddleY(), Graphics.VCENTER|Graphics.LEFT);
					title.paint(g);
					context.position(getLeft()+56, getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
					context.paint(g);
					if (btn != null) {
						btn.position(getRight(), getMiddleY(), Graphics.RIGHT|Graphics.VCENTER);
						btn.paint(g);						
					}
				}
			}
			
			private class GotoBtn extends JButton{ 
				
				private ImageObject bg;
				private Recipe recipe;
				private Image imgLight,word;

				/**
				 * Uses the shared half-size images built in the RecipeList constructor.
				 */
				public GotoBtn(Recipe recipe) {
					this.recipe = recipe;
					bg = new ImageObject(btnBg);
					imgLight = btnLight;
					word = btnWord;
					initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
				}

				@Override
				public void paint(Graphics g) {
					if (ispush()) {
						bg.position(getMiddleX()+1, getMiddleY()+1, Graphics.VCENTER| Graphics.HCENTER);
						// When pushed, the button shifts by 1 px and draws the light image first,
						// with the frame and word drawn over it.
						g.drawImage(imgLight, bg.getMiddleX(), bg.getMiddleY(), Graphics.VCENTER| Graphics.HCENTER);
					}else {
						bg.position(getMiddleX(), getMiddleY(), Graphics.VCENTER| Graphics.HCENTER);
					}
					bg.paint(g);
					g.drawImage(word, bg.getMiddleX(), bg.getMiddleY(), Graphics.VCENTER| Graphics.HCENTER);
				}
				
				@Override
				public void action() {
					// Removes the owning screen, then opens BaseScreen with this recipe's id. The
					// isActive check matches the one that decided whether the button exists.
					if (recipe.isActive()) {
						GameManage.remove(TransferScreen.this.fs);
						GameManage.loadModule(new BaseScreen(1, recipe.getId()));
					}
				}
			}
		}

		private class AssociateList extends JObject_2{
			
			private List list;
			private JSlipC slip;
			private ProfessionData data;
			
			public AssociateList() {
				// The list is 400 by 340, and its scrollbar is 24 px shorter than the list.
				initialization(x, y, 400, 340, anchor);
				list = new List(getWidth(), getHeight());
				slip = new JSlipC(list.getHeight()-24);
				data = new ProfessionData();
			}
			
			
			@Override
			public void paint(Graphics g) {
				if (!list.isEmpty()) {
					list.position(getMiddleX(), getTop(), Graphics.TOP|Graphics.HCENTER);
					list.paint(g);
					slip.position(list.getRight()-4, list.getMiddleY(), Graphics.VCENTER|Graphics.LEFT);
					slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
					slip.paint(g);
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
				if (list.isDragged()) {
					slip.startTime();
				}
			}
			
			public void stripReset(){
				int length = list.size();
				for (int i = 0; i < length; i++) {
					AssociateComponent ac = (AssociateComponent) list.elementAt(i);
					ac.stripReset();
				}
			}
			
			/**
			 * Appends every received side-profession, then shows the selected row's details if
			 * that row holds data. With no records, the right panels stay empty.
			 */
			private void init(AssociateData data){
				int length = data.profession.size();
				for (int i = 0; i < length; i++) {
					ProfessionData pd = data.profession.elementAt(i);
					list.addElement(pd);
				}
				if (list.getSelected() != null && list.getSelected().getData() != null) {
					AssociateArea.this.selected(list.getSelected());
				}
			}
			
			private class List extends JList{
				private Image bg;
				private AssociateComponent last;
				
				/**
				 * Unlike the job list, the first placeholder is selected and highlighted at
				 * construction, before any data arrives.
				 */
				public List(int w, int h) {
					super(w, h);
					bg = new LinearFrame(getImage("rect3.png", 5), 384).getImage();
					for (int i = 0; i < 5; i++) {
						addOption(new AssociateComponent(bg));
					}
					last = (AssociateComponent) firstElement();
					last.light(true);
				}
				
				public AssociateComponent getSelected(){
					return last;
				}
				
				/**
				 * Fills the first empty row, or appends a new one when all rows are used.
				 * Selection is not changed here.
				 */
				public void addElement(ProfessionData pd){
					int length = size();
					for (int i = 0; i < length; i++) {
						AssociateComponent jc = (AssociateComponent) AssociateList.this.list.elementAt(i);
						if(jc.getData()==null){
							jc.set(pd);
							return;
						}
					}
					AssociateComponent jc = new AssociateComponent(bg);
					jc.set(pd);
					addOption(jc);
				}
				
				@Override
				public void pointerPressed(int x, int y) {
					super.pointerPressed(x, y);
					if (isDragged) {
						AssociateComponent jc = (AssociateComponent) getObject(x, y);
						if (jc != null) {
							jc.push(true);
						}
					}
				}
				
				@Override
				public void pointerReleased(int x, int y) {
					super.pointerReleased(x, y);
					if (!AssociateList.this.list.overDraggedHeight(y)) {
						AssociateComponent jc = (AssociateComponent) getObject(x, y);
						if (jc != null && jc.ispush()) {
							OutMedia.playVoice((byte) 4, 1);
							// Only a tap on a different row changes the selection and refreshes
							// the right panels; re-tapping the selected row does nothing.
							if (last != jc && last != null) {
								last.push(false);
								last.light(false);
								jc.light(true);
								last = jc;
								AssociateArea.this.selected(jc);
							}
						}
					}
					int length = v.size();
					for (int i = 0; i < length; i++) {
						((AssociateComponent)v.elementAt(i)).push(false);
					}
					
				}
				
				@Override
				public void pointerDragged(int x, int y) {
					super.pointerDragged(x, y);
					if (overDraggedHeight(y)&&last!=null) {
						last.push(false);
					}
				}
				
			}
			
			private class AssociateComponent extends Component{

				private ProfessionData data;
				private NameComponent name;
				private Strip strip;
				private ImageObject bg;
				
				/**
				 * A row is the frame width plus 24 px and the frame's height.
				 */
				public AssociateComponent(Image bg) {
					this.bg = new ImageObject(bg);
					initialization(x, y, bg.getWidth()+24, bg.getHeight(), anchor);
				}
				
				public void set(ProfessionData data){
					this.data = data;
					// The experience bar is 196 px wide and is set from the record's current and
					// next-level experience.
					name = new NameComponent(data.level, JobData.getName(data.id));
					strip = new Strip(196);
					strip.set(data.exp, data.nextexp);
				}
				
				public void stripReset(){
					if (strip != null) {
						strip.reset();
					}
				}
				
				public ProfessionData getData(){
					return data;
				}
				
				@Override
				public void paint(Graphics g) {
					if (ispush()) {
						bg.position(getMiddleX()+1, getBottom()+1, Graphics.BOTTOM|Graphics.HCENTER);
					}else {
						bg.position(getMiddleX(), getBottom(), Graphics.BOTTOM|Graphics.HCENTER);
					}
					bg.paint(g);
					if (name != null) {
						// The name takes the highlight colour while this row is the selected one.
						name.selected(islight());
						name.position(bg.getLeft()+16, bg.getMiddleY()-2, Graphics.VCENTER|Graphics.LEFT);
						name.paint(g);
					}
					if (strip != null) {
						strip.position(bg.getRight()-24, bg.getMiddleY()-2, Graphics.VCENTER| Graphics.RIGHT);
						strip.paint(g);
					}
				}
				
				private class NameComponent extends JObject_2{

					private LevelF level;
					private CString name;
					private int defaultColor = 0xffffff;
					
					public NameComponent(int level,String jobName) {
						this.level = new LevelF();
						this.level.set(String.valueOf(level));
						name = new CString(Config.FONT_16BLODIT, jobName);
						name.setInsideColor(0xffffff);
						initialization(x, y, 160, 40, anchor);
					}
					
					public void selected(boolean b){
						name.setInsideColor(b?0xffcc33:defaultColor);
					}
					
					@Override
					public void paint(Graphics g) {
						name.position(getLeft()+64, getMiddleY(), Graphics.VCENTER|Graphics.LEFT);
						name.paint(g);
						level.position(getLeft(), name.getMiddleY(), Graphics.VCENTER|Graphics.LEFT);
						level.paint(g);
					}
					
				}

				public class Strip extends JObject_2{

					private int ratio,runratio;
					private RgbObject strip,shadow;
					private NumberH number;

					public Strip(int width) {
						// The bar is 6 px tall and 4 px narrower than its 10 px shadow, and it is
						// drawn 2 px in from the shadow's left edge.
						strip = new RgbObject(width-4, 6, 0xBFFFD700);
						shadow = new RgbObject(width, 10, 0x4CF5F5F5);
						shadow.setStyle((byte)2);
						number = new NumberH();
						initialization(x, y, shadow.getWidth(), shadow.getHeight(), anchor);
					}

					@Override
					public void paint(Graphics g) {
						shadow.position(getMiddleX(), getMiddleY(), Graphics.VCENTER| Graphics.HCENTER);
						shadow.paint(g);
						strip.position(shadow.getLeft()+2, shadow.getMiddleY(), Graphics.LEFT| Graphics.VCENTER);
						// The width follows runratio: runratio 25 on a 196 px shadow gives
						// (196-4)*25/100 = 48 px.
						strip.setWidth((shadow.getWidth()-4)*runratio/100);
						strip.paint(g);
						number.position(getMiddleX(), getMiddleY()+4, Graphics.BOTTOM|Graphics.HCENTER);
						number.paint(g);
						// runratio is passed through Tool.wave on each paint while it differs from
						// ratio.
						if (runratio != ratio) {
							runratio = Tool.wave(ratio, runratio);
						}
					}
					
					public void reset(){
						// Setting runratio back to 0 replays the fill animation on the following
						// paints.
						runratio = 0;
					}

					public void set(int now,int max){
						float r;
						// ratio is a whole percentage, so 30 of 120 gives 25. A max of 0 or less
						// gives 0 instead of dividing. The label shows the raw "now/max".
						if (max > 0) {
							r = (float)now/(float)max;
							ratio = (int)(100.0f * r);
						}else {
							ratio = 0;
						}
						number.setNumber(now+"/"+max);
					}

				}
			}
		}

		private class AssociateData{
			
			public boolean finish;
			public Vector<ProfessionData> profession;
			
			public AssociateData() {
				profession = new Vector<AssociateArea.ProfessionData>();
				try {
					GameManage.net.addReply(new AssociateReply());
					GameManage.net.sendData(GameConfig.ACOM_ASSOCIATE,(byte)0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			private class AssociateReply implements NetReply{

				@Override
				public String getKey() {
					return String.valueOf(GameConfig.ACOM_ASSOCIATE);
				}

				@Override
				public void readData(ByteArrayInputStream bais) {
					GameManage.net.removeReply(getKey());
					try {
						GameDataInputStream gdis = new GameDataInputStream(bais);
						// The first byte is read and discarded.
						gdis.readByte();
						// The count is a signed byte. Each entry has id and level bytes, then
						// current and next-level experience ints.
						byte length = gdis.readByte();
						for (int i = 0; i < length; i++) {
							byte id = gdis.readByte();
							byte level = gdis.readByte();
							int exp = gdis.readInt();
							int nextExp = gdis.readInt();
							ProfessionData professionData = new ProfessionData();
							// PROFESSION(id) supplies the skill list shown in the skill panel.
							professionData.profession = new PROFESSION(id);
							professionData.id = id;
							professionData.level = level;
							professionData.exp = exp;
							professionData.nextexp = nextExp;
							AssociateData.this.profession.add(professionData);
						}
						gdis.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// finish is set after the try block, so a failed parse still lets the screen
					// complete with the entries read so far.
					AssociateData.this.finish = true;
				}
				
			}
			
		}

		/**
		 * One side-profession record from AssociateReply. id is also passed to the recipe panel as
		 * its type code, where 11 to 15 select a profession paragraph.
		 */
		private class ProfessionData{
			
			public int id;
			public int level;
			public int exp,nextexp;
			public PROFESSION profession;
			
		}
		
	}

}
