/*
 * Shows a mercenary reshape screen: a scrolling list of the player's mercenaries, an info panel
 * for the chosen one, and a panel comparing its six growth values before and after a server-side
 * reshape. Creating MercenaryData requests the mercenary list, then one detail request per
 * mercenary, and finish() turns true once every detail has arrived. Tapping a list entry fills the
 * info and growth panels and asks the server for the gem price. The reshape button sends the
 * reshape request, with an optional confirmation dialog, and shows the server's candidate values.
 * A keep/abandon panel then sends the final choice, and a kept result is copied into the info
 * panel, the stored data and the list.
 */
package HD.screen.blessing.screen;

import HD.data.JobData;
import HD.data.instance.Mercenary;
import HD.data.instance.Player;
import HD.data.instance.Skill;
import HD.effect.ScienceLightEffect;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.newhand.Arrow;
import HD.order.ORDER_MERCENARY_INFO;
import HD.screen.component.ButtonArea;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.screen.figure.Strip;
import HD.screen.figure.ValueStrip;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.service.ASSETS;
import HD.service.SKILL;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.SacrificeMercenaryRect;
import HD.ui.fitting.GemPrice;
import HD.ui.fitting.RoleModelRect;
import HD.ui.object.ChoiceBlock;
import HD.ui.object.button.JButton;
import HD.ui.object.button.menubtn.BlackButton;
import HD.ui.object.number.NumberC;
import HD.ui.object.number.NumberS;
import HD.ui.object.number.NumberT;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JObject_2;
import JObject.PreciseList;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;
import other.GameConfig;

/**
 * 重塑界面
 */

public class ReshapeScreen extends JObject_2 implements Screen {
	
	/**
	 * Set by logic() during paint once mercenaryData reports that all mercenary details are
	 * loaded; cleared again by refresh().
	 */
	private boolean finish;
	private ScreenEventConnect sec;
	private Image title;
	
	private MercenaryListPlate mercenaryListPlate;
	private MercenaryInfoPlate infoPlate;
	private GrowingPlate growingPlate;
	private ButtonArea btnArea;
	
	/**
	 * Holds the loaded mercenaries and owns the network replies that fill the list; replaced by
	 * refresh(), which re-sends the list request.
	 */
	private MercenaryData mercenaryData;
	
	public ReshapeScreen(ScreenEventConnect sec, int x, int y, int w, int h, int anchor) {
		initialization(x, y, w, h, anchor);
		this.sec=sec;
		title=getImage("screen_title_reshape_larger.png", 5);
		
		// The list plate is 296 wide and 328 high; the other plates size themselves in their own
		// constructors.
		mercenaryListPlate=new MercenaryListPlate(296, 328);
		infoPlate=new MercenaryInfoPlate();
		growingPlate=new GrowingPlate();
		
		btnArea=new ButtonArea();
		
		mercenaryData=new MercenaryData();
	}
	
	/**
	 * Must run before the screen is reused: it clears the list and the role shown in the info
	 * panel, then builds a new MercenaryData, which registers its replies again and asks again for
	 * the mercenary list.
	 */
	public void refresh() {
		finish=false;
		sec.reload();
		mercenaryListPlate.clean();
		infoPlate.clean();
		mercenaryData=new MercenaryData();
	}
	
	/**
	 * Every child is repositioned on each frame before it is drawn, so layout follows the screen's
	 * current bounds. The anchors are the standard MIDP values: 20 is TOP|LEFT and 24 is
	 * TOP|RIGHT, so the list sits at the left edge and the info panel at the right edge, both 16
	 * px inside the screen.
	 */
	public void paint(Graphics g) {
		g.drawImage(title, this.getLeft()+128, this.getTop()+54, 3);
		
		mercenaryListPlate.position(getLeft()+16, getTop()+112, 20);
		mercenaryListPlate.paint(g);
		
		infoPlate.position(getRight()-16, getTop()+112, 24);
		infoPlate.paint(g);
		
		// The growing plate hangs from the info panel's bottom-left corner, so it must be
		// positioned after the info panel.
		growingPlate.position(infoPlate.getLeft(), infoPlate.getBottom(), 20);
		growingPlate.paint(g);
		
		btnArea.position(getRight()-16, getTop()+96, 40);
		btnArea.paint(g);
		// logic() runs after drawing, so finish() can only turn true on a frame in which the data
		// has already completed.
		logic();
	}
	
	/**
	 * Only the first child hit, tested in this order, receives the press, so overlapping areas
	 * favour the button area over the list and the list over the panels.
	 */
	public void pointerPressed(int x, int y) {
		if(btnArea.collideWish(x, y)) {
			btnArea.pointerPressed(x, y);
		}else if(mercenaryListPlate.collideWish(x, y)) {
			mercenaryListPlate.pointerPressed(x, y);
		}else if(infoPlate.collideWish(x, y)) {
			infoPlate.pointerPressed(x, y);
		}else if(growingPlate.collideWish(x, y)) {
			growingPlate.pointerPressed(x, y);
		}
	}
	
	/**
	 * Releases go to every child, not only the one that was pressed, so each can clear its own
	 * pushed state even when the finger lifts outside it.
	 */
	public void pointerReleased(int x, int y) {
		btnArea.pointerReleased(x, y);
		mercenaryListPlate.pointerReleased(x, y);
		infoPlate.pointerReleased(x, y);
		growingPlate.pointerReleased(x, y);
	}
	
	/**
	 * Only the list scrolls, so it is the only child that gets drag events.
	 */
	public void pointerDragged(int x, int y) {
		mercenaryListPlate.pointerDragged(x, y);
	}
	
	/**
	 * Copies the data's completion flag into this screen's flag; a null mercenaryData leaves
	 * finish unchanged.
	 */
	private void logic() {
		if(mercenaryData!=null&&mercenaryData.finish) {
			finish=true;
		}
	}
	
	public void released() {
		
	}

	public boolean finish() {
		return finish;
	}
	
	/**
	 * Right-hand panel showing the selected mercenary's portrait, three bars (level, HP, MP) and
	 * two number strips (current and next experience).
	 */
	private class MercenaryInfoPlate extends JObject_2{
		private RoleModelRect roleRect;
		private Strip[] strip;
		private ValueStrip[] valueStrip;
		
		public MercenaryInfoPlate() {
			initialization(x, y, 600, 120, anchor);
			
			Image rect=new ViewFrame(getImage("r.png", 5), 89, 112).getImage();
			roleRect=new RoleModelRect(rect);
			
			strip=new Strip[3];
			strip[0] = new Strip(getImage("status_lv.png", 5), getImage("status_level_strip.png", 5));
			strip[1] = new Strip(getImage("status_hp.png", 5), getImage("status_hp_strip.png", 5));
			strip[2] = new Strip(getImage("status_mp.png", 5), getImage("status_mp_strip.png", 5));
			
			valueStrip = new ValueStrip[2];
			valueStrip[0] = new ValueStrip(getImage("status_exp.png", 5));
			valueStrip[1] = new ValueStrip(getImage("status_next.png", 5));
		}
		
		/**
		 * Only the portrait is cleared; the bars and experience numbers keep the last mercenary's
		 * values until addRole is called again.
		 */
		public void clean() {
			roleRect.clean();
		}

		public void paint(Graphics g) {
			roleRect.position(getLeft(), getTop(), Graphics.LEFT|Graphics.TOP);
			roleRect.paint(g);
			
			int i;
			for(i=0; i<strip.length; i++) {
				// The bars sit 16 px right of the portrait and stack 32 px apart: with i = 0, 1, 2
				// their tops are at top+16, top+48 and top+80.
				strip[i].position(roleRect.getRight()+16, getTop()+16+i*32, Graphics.LEFT|Graphics.TOP);
				strip[i].paint(g);
			}
			
			for(i=0; i<valueStrip.length; i++) {
				// Both value strips are bottom-aligned to the last bar's bottom, each 40 px higher
				// than the one before, so the experience strip lines up with the MP bar and the
				// next-experience strip sits 40 px above it.
				valueStrip[i].position(strip[0].getRight()+24, strip[strip.length-1].getBottom()-i*40, Graphics.BOTTOM|Graphics.LEFT);
				valueStrip[i].paint(g);
			}
		}
		
		/**
		 * Called when a list entry is chosen and again after a kept reshape, so the panel always
		 * shows the latest Player object it was given.
		 */
		public void addRole(Player p) {
			roleRect.add(p);
			strip[0].set(p.getLevel());
			strip[1].set(p.getHp(), p.getMaxhp());
			strip[2].set(p.getMp(), p.getMaxmp());
			valueStrip[0].set(p.getExp());
			valueStrip[1].set(p.getNextexp());
		}
	}

	/**
	 * Left-hand scrolling list of mercenaries with a scroll indicator and a caption under it; the
	 * selection made here drives the other two panels.
	 */
	private class MercenaryListPlate extends JObject_2{
		/**
		 * The entry that received the last press; a release only triggers that same entry, so a
		 * press on one row and a release on another does nothing.
		 */
		private SacrificeMercenaryRect selected;
		private PreciseList list;
		private ImageObject line;
		private ImageObject word;
		private JSlipC slip;
		private Image bg;
		
		public MercenaryListPlate(int w, int h) {
			initialization(x, y, w, h, anchor);
			// The list is 28 px shorter than the plate, leaving room at the bottom for the caption
			// and the line above it.
			list=new PreciseList(getWidth(), getHeight()-28);
			line = new ImageObject(getImage("line7.png", 5));
			word=new ImageObject(getImage("word_mercenary_list.png", 7));
			
			// The scroll indicator is 24 px shorter than the list.
			slip=new JSlipC(list.getHeight()-24);
			
			// One framed background image, 4 px narrower than the list and 72 px high, is built
			// once and handed to every row.
			bg=new ViewFrame(getImage("r.png", 5), list.getWidth()-4, 72).getImage();
		}
		
		public void clean() {
			list.removeAllElements();
		}
		
		/**
		 * Adds one row per mercenary in the vector's order, without clearing earlier rows; each
		 * element must be a Mercenary, or the cast fails.
		 */
		public void init(Vector players) {
			for(int i=0; i<players.size(); i++){
				Mercenary m = (Mercenary)players.elementAt(i);
				SacrificeMercenaryRect rect=new SacrificeMercenaryRect(bg);
				rect.createRole(m);
				list.addOption(rect);
			}
		}
		
		/**
		 * Matches rows by mercenary code and updates only the first match; a mercenary that is not
		 * in the list is ignored.
		 */
		public void replace(Mercenary m) {
			for(int i=0; i<list.size(); i++) {
				SacrificeMercenaryRect rect=(SacrificeMercenaryRect)list.elementAt(i);
				if(rect.getData()!=null&&rect.getData().getCode()==m.getCode()){
					rect.replace(m);
					break;
				}
			}
		}
		
		public void paint(Graphics g) {
			list.position(getMiddleX(), getTop(), 17);
			list.paint(g);
			
			word.position(getLeft()+24, getBottom(), 36);
			word.paint(g);
			
			line.position(getMiddleX(), word.getTop()-4, 33);
			line.paint(g);
			
			// The indicator needs the first row's position to compute its ratio, so it is skipped
			// when the list is empty.
			if(!list.isEmpty()){
				slip.position(list.getRight()+16, list.getMiddleY(), 3);
				slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
				slip.paint(g);
			}
		}
		
		/**
		 * The list gets the press first so it can start tracking a drag; then the row under the
		 * finger becomes the pending selection.
		 */
		public void pointerPressed(int x, int y) {
			if(list.collideWish(x, y)) {
				list.pointerPressed(x, y);
				SacrificeMercenaryRect smr=(SacrificeMercenaryRect) list.getObject(x, y);
				if(smr!=null) {
					selected=smr;
					smr.push(true);
				}
			}
		}
		
		/**
		 * A row acts only if it is still pushed and is the same row that was pressed, so drags
		 * that cleared the push do not select anything.
		 */
		public void pointerReleased(int x, int y) {
			list.pointerReleased(x, y);
			SacrificeMercenaryRect c=(SacrificeMercenaryRect) list.getObject(x, y);
			if(c!=null&&c.ispush()&&c==selected) {
				c.push(false);
				action(c);
			}
		}
		
		public void pointerDragged(int x, int y) {
			list.pointerDragged(x, y);
			if(list.isDragged()) {
				slip.startTime();
			}
			// Once the drag exceeds the list's threshold, the pressed row is released, so lifting
			// the finger after scrolling does not count as a tap.
			if(list.overDraggedHeight(y)&&selected!=null) {
				selected.push(false);
			}
		}
		
		/**
		 * Order matters: the growth panel is reset to the new mercenary before the price request,
		 * so the price that arrives belongs to the current selection. Rows without data only play
		 * the sound.
		 */
		private void action(SacrificeMercenaryRect smr) {
			OutMedia.playVoice((byte)4, 1);
			if(smr.getData()!=null) {
				growingPlate.init(smr.getData());
				infoPlate.addRole(smr.getData());
				sendPrice();
			}
		}
	}

	/**
	 * Lower-right panel listing the six growth values, their sum before and after reshaping, and
	 * the area holding the reshape button and the keep/abandon panel.
	 */
	private class GrowingPlate extends JObject_2 {
		
		/**
		 * beforeTotal is the sum of the six current growth values; laterTotal is the sum last
		 * received from the server, and equals beforeTotal until a reshape arrives.
		 */
		private int beforeTotal;
		private int laterTotal;
		
		private ImageObject word;
		private ImageObject line;
		
		private GrowingComponent[] growing;
		private ReshapeArea reshapeArea;
		
		private NumberC before;
		private HD.ui.object.number.Number later;
		private Arrow arrow;
		
		public GrowingPlate() {
			initialization(x, y, 600, 224, anchor);
			word = new ImageObject(getImage("word_title_reshape.png", 7));
			line = new ImageObject(getImage("line7.png", 5));
			
			growing = new GrowingComponent[6];
			growing[0] = new GrowingComponent(
					getImage("icon_state_str.png", 6), 
					getImage("word_state_str.png", 7));
			
			growing[1] = new GrowingComponent(
					getImage("icon_state_con.png", 6), 
					getImage("word_state_con.png", 7));
			
			growing[2] = new GrowingComponent(
					getImage("icon_state_spi.png", 6), 
					getImage("word_state_spi.png", 7));
			
			growing[3] = new GrowingComponent(
					getImage("icon_state_wis.png", 6), 
					getImage("word_state_wis.png", 7));
			
			growing[4] = new GrowingComponent(
					getImage("icon_state_agi.png", 6), 
					getImage("word_state_agi.png", 7));
			
			growing[5] = new GrowingComponent(
					getImage("icon_state_luk.png", 6), 
					getImage("word_state_luk.png", 7));
			
			reshapeArea=new ReshapeArea();
			// beforeTotal is still 0 here, so the total shows 0 until a mercenary is chosen.
			before=new NumberC(String.valueOf(beforeTotal));
		}
		
		/**
		 * Called after a reshape is kept: the candidate values become the current ones, and the
		 * arrow and candidate total disappear. With no prior reshape(), laterTotal equals
		 * beforeTotal and nothing visibly changes.
		 */
		public void reset() {
			for(int i=0; i<growing.length; i++) {
				growing[i].reset();
			}
			beforeTotal=laterTotal;
			before.setNumber(String.valueOf(laterTotal));
			later=null;
			arrow=null;
		}
		
		/**
		 * Assumes the Player is a Mercenary, since the cast fails otherwise; it loads the current
		 * growth values and clears any candidate shown for a previous selection.
		 */
		public void init(Player data) {
			Mercenary m=(Mercenary)data;
			
			growing[0].set(m.getGrowthStr());
			growing[1].set(m.getGrowthCon());
			growing[2].set(m.getGrowthSpi());
			growing[3].set(m.getGrowthWis());
			growing[4].set(m.getGrowthAgi());
			growing[5].set(m.getGrowthLuk());
			
			// Both totals are the plain sum of the six values, for example 10+12+8+9+11+7 = 57.
			int t=m.getGrowthStr()+m.getGrowthCon()+m.getGrowthSpi()+m.getGrowthWis()+m.getGrowthAgi()+m.getGrowthLuk();
			beforeTotal=t;
			laterTotal=t;
			before.setNumber(String.valueOf(t));
			later=null;
			arrow=null;
		}
		
		/**
		 * Shows the server's candidate growth values beside the current ones without replacing
		 * them; the current values change only when reset() runs after a kept reshape.
		 */
		public void reshape(Player data) {
			Mercenary m=(Mercenary)data;
			
			growing[0].setReshape(m.getGrowthStr());
			growing[1].setReshape(m.getGrowthCon());
			growing[2].setReshape(m.getGrowthSpi());
			growing[3].setReshape(m.getGrowthWis());
			growing[4].setReshape(m.getGrowthAgi());
			growing[5].setReshape(m.getGrowthLuk());
			
			int t=m.getGrowthStr()+m.getGrowthCon()+m.getGrowthSpi()+m.getGrowthWis()+m.getGrowthAgi()+m.getGrowthLuk();
			// The total's number style is chosen by comparison with the current total: with
			// beforeTotal 57, a candidate of 60 uses NumberT, 55 uses NumberS and 57 uses NumberC.
			if(t>beforeTotal) {
				later=new NumberT(String.valueOf(t));
			}else if(t<beforeTotal) {
				later=new NumberS(String.valueOf(t));
			}else {
				later=new NumberC(String.valueOf(t));
			}
			laterTotal=t;
			arrow=new Arrow();
		}
		
		/**
		 * The title sits 4 px above the line, the six rows start 8 px below it and are 30 px
		 * apart, and the two totals share the title's row.
		 */
		public void paint(Graphics g) {
			line.position(getLeft(), getTop()+28, Graphics.LEFT|Graphics.TOP);
			line.paint(g);
			
			word.position(line.getLeft()+40, line.getTop()-4, Graphics.BOTTOM|Graphics.HCENTER);
			word.paint(g);
			
			for(int i=0; i<growing.length; i++) {
				growing[i].position(line.getLeft(), line.getBottom()+8+i*30, Graphics.LEFT|Graphics.TOP);
				growing[i].paint(g);
			}
			
			if(before!=null) {
				before.position(line.getLeft()+168, line.getTop()-4, Graphics.RIGHT|Graphics.BOTTOM);
				before.paint(g);
			}
			if(later!=null) {
				// Both the candidate total and the arrow are positioned from the current total, 96
				// px and 32 px to the right of its edge, matching the columns used by each
				// GrowingComponent row.
				later.position(before.getRight()+96, before.getBottom(), Graphics.RIGHT|Graphics.BOTTOM);
				later.paint(g);
			}
			if(arrow!=null) {
				arrow.position(before.getRight()+32, before.getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
				arrow.paint(g);
			}
			// The reshape area is pinned 24 px inside the panel's bottom-right corner.
			reshapeArea.position(getRight()-24, getBottom()-24, Graphics.RIGHT|Graphics.BOTTOM);
			reshapeArea.paint(g);
		}
		
		public void pointerPressed(int x, int y) {
			if(reshapeArea.collideWish(x, y)) {
				reshapeArea.pointerPressed(x, y);
			}
		}
		
		public void pointerReleased(int x, int y) {
			reshapeArea.pointerReleased(x, y);
		}
		
		/**
		 * Holds the reshape button and the "don't ask again" box, and after a successful reshape
		 * request hosts the keep/abandon panel as a separate module.
		 */
		private class ReshapeArea extends JObject_2{
			
			private ReshapeButton reshapeButton;
			private Unrequest unrequest;
			
			private RequestScreen requestScreen;
			/**
			 * Non-null while a reshape result waits for the keep/abandon choice; while it is set,
			 * paint hides the button and the checkbox.
			 */
			private Mercenary requestMercenary;
			
			public ReshapeArea() {
				initialization(x, y, 240, 160, anchor);
				reshapeButton=new ReshapeButton();
				unrequest=new Unrequest();
			}

			/**
			 * Opens the keep/abandon panel for the candidate mercenary through GameManage; reset()
			 * removes it again.
			 */
			public void beRequest(Mercenary m) {
				requestMercenary=m;
				requestScreen=new RequestScreen(m);
				GameManage.loadModule(requestScreen);
			}
			
			public void reset() {
				requestMercenary=null;
				if(requestScreen!=null) {
					GameManage.remove(requestScreen);
					requestScreen=null;
				}
			}
			
			/**
			 * Nothing is drawn while a choice is pending, because the keep/abandon panel is drawn
			 * over this area instead.
			 */
			public void paint(Graphics g) {
				if(requestMercenary==null) {
					reshapeButton.position(getMiddleX(), getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
					reshapeButton.paint(g);
					
					unrequest.position(reshapeButton.getMiddleX(), reshapeButton.getBottom()+24, Graphics.HCENTER|Graphics.TOP);
					unrequest.paint(g);
				}
			}

			public void pointerPressed(int x, int y) {
				if(reshapeButton.collideWish(x, y)) {
					reshapeButton.push(true);
				}else if(unrequest.collideWish(x, y)){
					unrequest.pointerPressed(x, y);
				}
			}
			
			/**
			 * The button acts only when it was pressed and the release is still on it; its pushed
			 * state is then always cleared.
			 */
			public void pointerReleased(int x, int y) {
				if(reshapeButton.ispush()&&reshapeButton.collideWish(x, y)) {
					reshapeButton.action();
				}
				unrequest.pointerReleased(x, y);
				reshapeButton.push(false);
			}
			
			/**
			 * Button that starts a reshape and shows the current gem price, which the price reply
			 * updates through setPrice.
			 */
			private class ReshapeButton extends JButton{
				private ImageObject bg_on;
				private ImageObject bg_off;
				private ImageObject word;
				private ScienceLightEffect effect;
				private GemPrice gemPrice;
				
				public ReshapeButton() {
					bg_on=new ImageObject(getImage("black_button_on.png", 5));
					bg_off=new ImageObject(getImage("black_button_off.png", 5));
					word=new ImageObject(getImage("word_reshape.png", 7));
					effect=new ScienceLightEffect();
					gemPrice=new GemPrice(0);
					initialization(x, y, bg_on.getWidth(), bg_on.getHeight(), anchor);
				}
				
				public void paint(Graphics g) {
					if(ispush()) {
						bg_off.position(getMiddleX()+1, getMiddleY()+1, Graphics.HCENTER|Graphics.VCENTER);
						bg_off.paint(g);
						word.position(bg_off.getMiddleX()+8, bg_off.getMiddleY()+3, Graphics.HCENTER|Graphics.VCENTER);
					}else {
						bg_on.position(getMiddleX(), getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
						bg_on.paint(g);
						word.position(bg_on.getMiddleX()+8, bg_on.getMiddleY()+3, Graphics.HCENTER|Graphics.VCENTER);
					}
					
					effect.position(word.getLeft()-24, word.getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
					effect.paint(g);
					
					word.paint(g);
					
					// The anchor 6 is the standard MIDP VCENTER|LEFT, so the price starts at the
					// word's right edge, 4 px above its centre.
					gemPrice.position(word.getRight(), word.getMiddleY()-4, 6);
					gemPrice.paint(g);
				}
				
				public boolean collideWish(int x, int y) {
					return bg_on.collideWish(x, y);
				}
				
				/**
				 * Chooses among three outcomes: with no mercenary in the info panel, a prompt asks
				 * the player to pick one first; with "don't ask again" ticked, the request goes
				 * out at once under a screen lock; otherwise a confirmation dialog opens and sends
				 * the request only if confirmed.
				 */
				public void action() {
					OutMedia.playVoice((byte)4, 1);
					Player player=infoPlate.roleRect.getData();
					if(player==null) {
						MessageBox.getInstance().sendMessage("请先选择需要重塑的佣兵");
					}else if(reshapeArea.unrequest!=null&&reshapeArea.unrequest.isChoice()) {
						Config.lockScreen();
						sendReshape(player.getCode());
					}else {
						GameManage.loadModule(new ReshapeRequestModule(player));
					}
				}
				
				protected void released() {
					this.bg_on.clear();
					this.bg_off.clear();
					this.word.clear();
				}
				
				public void setPrice(int price) {
					gemPrice.setPrice(price);
				}
			}
			
			/**
			 * Tick box labelled "don't ask again", which lets the reshape button skip the
			 * confirmation dialog.
			 */
			private class Unrequest extends JObject_2{
				private ChoiceBlock cb;
				private CString context;
				
				public Unrequest() {
					cb = new ChoiceBlock(32, 32);
					context=new CString(Config.FONT_20, "不再询问");
					context.setInsideColor(0xffffff);
					initialization(x, y, cb.getWidth()+context.getWidth()+4, cb.getHeight(), anchor);
				}
				
				public void paint(Graphics g) {
					cb.position(getLeft(), getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
					cb.paint(g);
					
					context.position(getRight(), getMiddleY(), Graphics.RIGHT|Graphics.VCENTER);
					context.paint(g);
				}
				
				public boolean isChoice() {
					return cb.hasSelected();
				}
				
				public void pointerPressed(int x, int y) {
					if(cb.collideWish(x, y)) {
						cb.push(true);
					}
				}
				
				/**
				 * The tick toggles only when both press and release land on the box.
				 */
				public void pointerReleased(int x, int y) {
					if(cb.ispush()&&cb.collideWish(x, y)) {
						cb.select(!cb.hasSelected());
					}
					cb.push(false);
				}
			}
			
			/**
			 * Confirmation dialog shown before a reshape, centred on the canvas, since width>>1
			 * and height>>1 are half the canvas size.
			 */
			private class ReshapeRequestModule extends HD.screen.RequestScreen{
				private Player player;
				
				public ReshapeRequestModule(Player player) {
					this.player = player;
					init(GameCanvas.width>>1, GameCanvas.height>>1, Graphics.VCENTER|Graphics.HCENTER);
				}

				/**
				 * Builds a question asking whether to reshape this mercenary's growth values. The
				 * name sits between two ¤ markers: the first carries the job colour from
				 * JobData.getJobColor, the second carries ffffff, the white used for other text on
				 * this screen.
				 */
				protected String getContext() {
					StringBuffer sb = new StringBuffer();
					sb.append("是否重塑");
					sb.append("¤"+JobData.getJobColor(player.getJob()));
					sb.append(player.getName());
					sb.append("¤ffffff");
					sb.append("的成长值？");
					return sb.toString();
				}
				
				/**
				 * The dialog removes itself before locking the screen; ReshapeReply unlocks it
				 * when the answer arrives, and sendReshape unlocks it if sending fails.
				 */
				protected void confirm() {
					GameManage.remove(this);
					Config.lockScreen();
					sendReshape(player.getCode());
				}

				protected void cancel() {
					GameManage.remove(this);
				}
			}
			
			/**
			 * Module wrapper for the keep/abandon panel; it is drawn centred on the reshape area,
			 * so it covers the hidden button.
			 */
			private class RequestScreen extends engineModule.Module {
				private Mercenary m;
				private Request request;
				
				public RequestScreen(Mercenary m) {
					this.m=m;
					request=new Request(m);
				}
				
				public void paint(Graphics g) {
					request.position(ReshapeArea.this.getMiddleX(), ReshapeArea.this.getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
					request.paint(g);
				}
				
				public void pointerPressed(int x, int y) {
					if(request.collideWish(x, y)) {
						request.pointerPressed(x, y);
					}
				}
				
				public void pointerReleased(int x, int y) {
					request.pointerReleased(x, y);
				}
			}
			
			/**
			 * Panel asking whether to keep the candidate growth values, with confirm and cancel
			 * buttons.
			 */
			private class Request extends JObject_2{
				
				private Mercenary m;
				private ConfirmBtn confirmBtn;
				private CancelBtn cancelBtn;
				private CString context;
				
				public Request(Mercenary m) {
					this.m=m;
					confirmBtn=new ConfirmBtn();
					cancelBtn=new CancelBtn();
					context=new CString(Config.FONT_20, "是否将佣兵重塑为本次的成长属性？", ReshapeArea.this.getWidth()-64, 4);
					context.setInsideColor(0xffffff);
					// The height fits the wrapped text, the two buttons and 24 px of spacing; the
					// width is 32 px less than the reshape area, and the text wraps 64 px narrower
					// than the area.
					initialization(x, y, ReshapeArea.this.getWidth()-32, context.getHeight()+24+confirmBtn.getHeight()+cancelBtn.getHeight(), anchor);
				}
				
				public void paint(Graphics g) {
					context.position(getMiddleX(), getTop(), Graphics.HCENTER|Graphics.TOP);
					context.paint(g);
					
					cancelBtn.position(getMiddleX(), getBottom(), Graphics.HCENTER|Graphics.BOTTOM);
					cancelBtn.paint(g);
					
					// Cancel sits at the bottom, and confirm sits 8 px above it.
					confirmBtn.position(cancelBtn.getMiddleX(), cancelBtn.getTop()-8, Graphics.HCENTER|Graphics.BOTTOM);
					confirmBtn.paint(g);
				}
				
				public void pointerPressed(int x, int y) {
					if(confirmBtn.collideWish(x, y)) {
						confirmBtn.push(true);
					}else if(cancelBtn.collideWish(x, y)) {
						cancelBtn.push(true);
					}
				}
				
				public void pointerReleased(int x, int y) {
					if(confirmBtn.ispush()&&confirmBtn.collideWish(x, y)) {
						confirmBtn.action();
					}else if(cancelBtn.ispush()&&cancelBtn.collideWish(x, y)) {
						cancelBtn.action();
					}
					confirmBtn.push(false);
					cancelBtn.push(false);
				}
				
				private class ConfirmBtn extends BlackButton{

					public ConfirmBtn() {
						setContext("确认");
					}

					/**
					 * Keeping a reshape needs a second confirmation, so this only opens
					 * RequestAgain; without a pending mercenary, a message asks the player to
					 * reopen the screen.
					 */
					public void action() {
						OutMedia.playVoice((byte)4, 1);
						if(reshapeArea.requestMercenary==null) {
							MessageBox.getInstance().sendMessage("发生位置错误，请重新开启界面");
						}else {
							GameManage.loadModule(new RequestAgain());
						}
					}
					
					/**
					 * Second confirmation dialog; only its confirm sends the keep choice to the
					 * server.
					 */
					private class RequestAgain extends HD.screen.RequestScreen{
						
						public RequestAgain() {
							super(GameCanvas.width>>1, GameCanvas.height>>1, Graphics.VCENTER|Graphics.HCENTER);
						}
						
						protected String getContext() {
							return "您确定将佣兵重塑为本次的成长属性？";
						}
						
						/**
						 * Registers a reply with choice 1 before sending, so the answer is handled
						 * as a keep.
						 */
						protected void confirm() {
							GameManage.remove(this);
							try {
								Config.lockScreen();
								GameManage.net.addReply(new ReshapeConfirmReply(1));
								ByteArrayOutputStream baos = new ByteArrayOutputStream();
								GameDataOutputStream gdos = new GameDataOutputStream(baos);
								// Packet body: sub-command byte 0x04, the choice byte (1 keeps the
								// result) and the mercenary code as an int, all sent under command
								// byte 68.
								gdos.writeByte(0x04);
								gdos.writeByte(1);
								gdos.writeInt(reshapeArea.requestMercenary.getCode());
								
								byte[] array = baos.toByteArray();
								baos.close();
								gdos.close();
								GameManage.net.sendData((byte)68, array);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						
						protected void cancel() {
							GameManage.remove(this);
						}
					}
				}
				
				private class CancelBtn extends BlackButton{

					public CancelBtn() {
						setContext("放弃");
					}

					/**
					 * Abandoning needs no second confirmation: it sends the same packet as the
					 * keep path, but with choice byte 0.
					 */
					public void action() {
						OutMedia.playVoice((byte)3, 1);
						if(reshapeArea.requestMercenary==null) {
							MessageBox.getInstance().sendMessage("发生位置错误，请重新开启界面");
						}else {
							try {
								Config.lockScreen();
								GameManage.net.addReply(new ReshapeConfirmReply(0));
								ByteArrayOutputStream baos = new ByteArrayOutputStream();
								GameDataOutputStream gdos = new GameDataOutputStream(baos);
								gdos.writeByte(0x04);
								gdos.writeByte(0);
								gdos.writeInt(reshapeArea.requestMercenary.getCode());
								
								byte[] array = baos.toByteArray();
								baos.close();
								gdos.close();
								GameManage.net.sendData((byte)68, array);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
				
				/**
				 * Handles the answer to a keep or abandon choice. On success, a kept result
				 * updates every view, and both choices close the keep/abandon panel.
				 */
				private class ReshapeConfirmReply implements NetReply{

					private int cType;
					
					/**
					 * @param t 选择  0：放弃  1：确认
					 */
					public ReshapeConfirmReply(int t) {
						cType=t;
					}

					public String getKey() {
						return String.valueOf(68);
					}
					
					/**
					 * The lock is released and the reply unregistered before parsing, so a
					 * malformed answer caught below still leaves the screen usable.
					 */
					public void readData(ByteArrayInputStream bais) {
						Config.UnlockScreen();
						GameManage.net.removeReply(this.getKey());
						try {
							GameDataInputStream gdis = new GameDataInputStream(bais);
							gdis.readByte();
							int state=gdis.readByte();
							
							// State 0 is success, and only a success resets the reshape area; for
							// any other state the keep/abandon panel stays open with
							// requestMercenary still set.
							switch(state) {
							case 0:
								if(cType==1) {
									if(m!=null) {
										infoPlate.addRole(m);
										mercenaryData.replace(m);
										mercenaryListPlate.replace(m);
									}
									growingPlate.reset();
									MessageBox.getInstance().sendMessage("重塑成功！");
								}
								// Runs for both keep and abandon, so the keep/abandon panel closes
								// and the reshape button reappears either way.
								reshapeArea.reset();
								break;
							case 1:MessageBox.getInstance().sendMessage("佣兵键值错误");break;
							case 2:MessageBox.getInstance().sendMessage("重塑失败！");break;
							default:MessageBox.getInstance().sendMessage("发生未知错误");break;
							}
							
							gdis.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}}
			}
		}
		
		/**
		 * One row of the growth panel: icon, label, current value and, after a reshape, an arrow
		 * and the candidate value.
		 */
		private class GrowingComponent extends Component{
			private ImageObject icon;
			private ImageObject word;
			private NumberC value;
			
			private HD.ui.object.number.Number reshapeValue;
			private Arrow arrow;
			/**
			 * before is the value shown as current; later is the latest candidate, and equals
			 * before until setReshape is called.
			 */
			private int before;
			private int later;
			
			public GrowingComponent(Image icon, Image word) {
				initialization(x, y, 224, 24, anchor);
				this.icon = new ImageObject(icon);
				this.word = new ImageObject(word);
				this.value = new NumberC("0");
			}
			
			/**
			 * Makes the candidate the current value. If setReshape was never called, later equals
			 * before and the row looks the same apart from losing any arrow.
			 */
			public void reset() {
				arrow=null;
				reshapeValue=null;
				before=later;
				value.setNumber(String.valueOf(later));
			}
			
			/**
			 * Loads a fresh value and drops any candidate, so switching mercenaries never shows a
			 * stale arrow.
			 */
			public void set(int v) {
				before=v;
				later=v;
				value.setNumber(String.valueOf(v));
				arrow=null;
				reshapeValue=null;
			}
			
			/**
			 * Style follows the comparison with the current value: with before 12, a candidate of
			 * 15 uses NumberT, 9 uses NumberS and 12 uses NumberC.
			 */
			public void setReshape(int v) {
				if(v>before) {
					reshapeValue=new NumberT(String.valueOf(v));
				}else if(v<before) {
					reshapeValue=new NumberS(String.valueOf(v));
				}else {
					reshapeValue=new NumberC(String.valueOf(v));
				}
				later=v;
				arrow=new Arrow();
			}
			
			public void paint(Graphics g) {
				icon.position(getLeft(), this.getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
				icon.paint(g);
				
				word.position(icon.getLeft()+40, icon.getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
				word.paint(g);
				
				value.position(icon.getLeft()+168, icon.getMiddleY(), Graphics.RIGHT|Graphics.VCENTER);
				value.paint(g);
				
				if(arrow!=null) {
					arrow.position(value.getRight()+32, value.getMiddleY(), 3);
					arrow.paint(g);
				}
				if(reshapeValue!=null) {
					reshapeValue.position(value.getRight()+96, value.getMiddleY(), Graphics.RIGHT|Graphics.VCENTER);
					reshapeValue.paint(g);
				}
			}
		}
	}
	
	/**
	 * 请求重塑价格
	 */
	private void sendPrice() {
		// The reply is registered before sending, so the answer has a handler; the request is
		// command byte 68 with the single sub-command byte 0x03.
		try {
			GameManage.net.addReply(new PriceReply());
			GameManage.net.sendData((byte)68, (byte)0x03);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Reads the price answer and unregisters itself before parsing, so later answers under key
	 * "68" go to whatever reply is registered next.
	 */
	private class PriceReply implements NetReply{
		
		public String getKey() {
			return String.valueOf(68);
		}

		public void readData(ByteArrayInputStream bais) {
			GameManage.net.removeReply(this.getKey());
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				gdis.readByte();
				// After one leading byte, the price is a 4-byte int, which goes straight to the
				// reshape button's price label.
				int price=gdis.readInt();
				growingPlate.reshapeArea.reshapeButton.setPrice(price);
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 发送重塑
	 */
	private void sendReshape(int code) {
		// The ReshapeReply keeps the code, because the answer does not carry the code in a field
		// this class reads.
		try {
			GameManage.net.addReply(new ReshapeReply(code));
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GameDataOutputStream gdos = new GameDataOutputStream(baos);
			// Packet body: sub-command byte 0x02 followed by the mercenary code as an int, sent
			// under command byte 68.
			gdos.writeByte(0x02);
			gdos.writeInt(code);
			
			byte[] array = baos.toByteArray();
			baos.close();
			gdos.close();
			GameManage.net.sendData((byte)68, array);
		} catch (Exception e) {
			// The caller locked the screen before this call, so a send failure must release the
			// lock here, or the screen stays locked.
			Config.UnlockScreen();
			e.printStackTrace();
		}
	}
	/**
	 * Parses the server's reshape result into a full Mercenary and shows it as a candidate pending
	 * the keep/abandon choice.
	 */
	private class ReshapeReply implements NetReply{

		private int code;
		
		public ReshapeReply(int code) {
			this.code=code;
		}
		
		public String getKey() {
			return String.valueOf(68);
		}
		
		public void readData(ByteArrayInputStream bais) {
			// Unlocking and unregistering come first, so a parse failure below cannot leave the
			// screen locked or the reply registered.
			Config.UnlockScreen();
			GameManage.net.removeReply(this.getKey());
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				gdis.readByte();
				int state=gdis.readByte();
				
				switch(state) {
				case 0:
					// The candidate keeps the requested code, since the int read after the header
					// is discarded.
					Mercenary m=new Mercenary();
					m.setCode(code);
					m.boss(true);
					
					gdis.readInt();
					m.setName(gdis.readUTF());
					// Count bytes are signed: a count of 128 or more reads negative, the array
					// allocation throws, and the catch block prints the error.
					int[] actionData=new int[gdis.readByte()];
					int i;
					for(i=0; i<actionData.length; i++) {
						actionData[i]=gdis.readInt();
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
					// These nine values arrive as ints and are narrowed to short, which wraps
					// anything outside -32768..32767; for example, 40000 becomes -25536.
					m.setLoa((short)gdis.readInt());
					m.setPar((short)gdis.readInt());
					m.setCtk((short)gdis.readInt());
					m.setSwi((short)gdis.readInt());
					m.setFoc((short)gdis.readInt());
					m.setMed((short)gdis.readInt());
					m.setSna((short)gdis.readInt());
					m.setCom((short)gdis.readInt());
					m.setEve((short)gdis.readInt());
					
					// Every field must be read in exactly the server's order and width, because
					// one wrong read shifts all later fields, including the growth values used
					// below.
					int length=gdis.readByte();
					for(i=0; i<length; i++){
						Skill skill=new Skill();
						skill.setId(gdis.readShort());
						skill.setName(gdis.readUTF());
						skill.setLevel(gdis.readByte());
						skill.setIcon(gdis.readShort());
						skill.setType(gdis.readByte());
						// The skill records carry no study level, so each is set to 1 here.
						skill.setStudyLevel((short)1);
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
					
					// Four trailing bytes are read and discarded so the stream is fully consumed
					// before closing.
					gdis.readByte();
					gdis.readByte();
					gdis.readByte();
					gdis.readByte();
					
					// Order: show the candidate, refresh the price for the next attempt, refresh
					// assets, then hide the button behind the keep/abandon panel.
					growingPlate.reshape(m);
					sendPrice();
					ASSETS.REFRESH();
					growingPlate.reshapeArea.beRequest(m);
					break;
				case 1:MessageBox.getInstance().sendMessage("佣兵键值错误");break;
				case 2:
					MessageBox.getInstance().sendMessage("重塑失败");
					break;
				case 3:
					GameManage.loadModule(new NotEnoughGemScreen(1));
					break;
				case 4:
					MessageBox.getInstance().sendMessage("星阶佣兵不可重塑");
					break;
				default:MessageBox.getInstance().sendMessage("操作失败");break;
				}
				
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Collects the full records of all mercenaries through a two-stage exchange: a list request,
	 * then one detail request per listed mercenary.
	 */
	private class MercenaryData{
		private int amountMax;
		private Vector mercenary;
		private SKILL lib;
		/**
		 * Read by the outer screen's logic() on each frame; set when the last detail arrives, or
		 * at once when the list is empty.
		 */
		public boolean finish;
		
		/**
		 * Both replies are registered before the list request is sent, so neither the list answer
		 * nor the detail answers can arrive before a handler exists.
		 */
		public MercenaryData() {
			mercenary=new Vector();
			lib=new SKILL();
			// 领取数据回复
			GameManage.net.addReply(new MercenaryInfoReply());
			// 佣兵列表回复
			try {
				GameManage.net.addReply(new MercenaryListReply());
				GameManage.net.sendData(GameConfig.ACOM_MERCENARYLIST);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		private void sendMercenaryInfo(int code) {
			ORDER_MERCENARY_INFO.send(code);
		}

		/**
		 * Swaps in the new object at the old one's index: after insertElementAt the old element
		 * moves to i+1, and remove then drops it, so the order is preserved.
		 */
		private void replace(Mercenary mer) {
			for(int i=0; i<mercenary.size(); i++) {
				Mercenary m=(Mercenary)mercenary.elementAt(i);
				if(m.getCode()==mer.getCode()) {
					mercenary.insertElementAt(mer, i);
					mercenary.remove(m);
					break;
				}
			}
		}
		
		/**
		 * Receives one mercenary's details at a time and uses amountMax as a countdown of details
		 * still expected.
		 */
		private class MercenaryInfoReply extends ORDER_MERCENARY_INFO{

			/**
			 * With 3 mercenaries listed, amountMax goes 3→2→1→0; only on the third call is the
			 * list plate filled, in arrival order, and the reply unregistered.
			 */
			public void event(Mercenary m) {
				mercenary.addElement(m);
				amountMax--;
				if(amountMax>0)return;
				mercenaryListPlate.init(mercenary);
				finish=true;
				GameManage.net.removeReply(getKey());
			}
		}
		
		/**
		 * Parses the brief mercenary list, then requests full details for each entry; only the
		 * detail objects end up in the shown list.
		 */
		private class MercenaryListReply implements NetReply{

			public String getKey() {
				return String.valueOf(151);
			}
			
			public void readData(ByteArrayInputStream bais) {
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					Mercenary m;
					Vector mer=new Vector();
					gdis.readByte();
					// The count byte also seeds the countdown that MercenaryInfoReply decrements.
					amountMax=gdis.readByte();
					for (int i=0; i<amountMax; i++) {
						m=new Mercenary();
						// A first byte of 1 marks the mercenary as in battle; any other value
						// clears it.
						m.battle(gdis.readByte()==1);
						m.setCode(gdis.readInt());
						m.setName(gdis.readUTF());
						m.setLevel(gdis.readByte());
						m.setJob(JobData.getJobType(gdis.readUTF()));
						
						int[] actionData=new int[gdis.readByte()];
						for(int j=0; j<actionData.length; j++) {
							actionData[j]=gdis.readInt();
						}
						m.setActionData(actionData);
						
						m.setHp(gdis.readShort());
						m.setMaxhp(gdis.readShort());
						m.setMp(gdis.readShort());
						m.setMaxmp(gdis.readShort());
						
						mer.addElement(m);
					}
					gdis.close();
					// With no mercenaries, no detail request goes out, so completion is flagged
					// here instead.
					if (amountMax > 0) {
						for (int j = 0; j < mer.size(); j++) {
							m=(Mercenary) mer.elementAt(j);
							sendMercenaryInfo(m.getCode());
						}
					}else{
						finish=true;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Sits outside the try block, so the reply is unregistered even when parsing
				// fails.
				GameManage.net.removeReply(this.getKey());
			}
		}
	}
}
