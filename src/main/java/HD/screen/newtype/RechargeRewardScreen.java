/*
 * Shows a scrolling list of cumulative-recharge rewards, with a close button and a button that
 * opens the recharge screen. Building the screen reads reward entries from the local
 * "rechargereward.dat" file, registers a one-shot network reply and sends a request. While the
 * reply is pending, a Later overlay is painted and touch input is ignored. When the reply arrives
 * it copies the server's progress value into every entry, fills the list, and sets the flag that
 * lets the next paint drop the overlay.
 */
package HD.screen.newtype;

import HD.ActRole;
import HD.layout.Component;
import HD.messagebox.Later;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.recharge.screen.RechargeBaseScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.number.NumberC;
import HD.ui.object.number.NumberS;
import HD.ui.object.number.NumberT;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject_2;

import engineModule.GameCanvas;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;

import ui.OutMedia;

public class RechargeRewardScreen extends engineModule.Module {
	
	/**
	 * Frame holding the title, the two function buttons and the scrolling reward list.
	 */
	private Plate plate;
	/**
	 * Loading overlay; non-null means the server reply has not been handled yet, and every pointer
	 * handler checks it before forwarding input.
	 */
	private Later later;
	/**
	 * Set by the network reply, possibly off the paint thread; logic() reads it on the next paint
	 * to drop the overlay.
	 */
	private boolean finish;
	private InfoData id;

	/**
	 * Plate must exist before Data is built, because the reply handler calls plate.init with the
	 * parsed entries.
	 */
	public RechargeRewardScreen() {
		plate = new Plate();
		later = new Later();
		new Data();
	}
	
	public void paint(Graphics g) {
		Config.renderBackGround(g);
		plate.paint(g);
		// Runs between the plate and the overlay, so the overlay is hidden on the first paint
		// after the reply has set finish.
		logic();
		if (later != null) {
			later.paint(g);
		}
	}
	
	private void logic() {
		if (later != null && finish) {
			later = null;
		}
	}

	public void pointerPressed(int x, int y) {
		if (later == null) {
			// Presses outside the plate are dropped, but releases and drags below are forwarded
			// regardless of position.
			if (plate.collideWish(x, y)) {
				plate.pointerPressed(x, y);
			}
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
	
	public void end() {
		if (plate != null) {
			plate.clear();
		}
	}
	
	private void exit() {
		GameManage.remove(this);
	}
	
	private class RechargeBtn extends GlassButton {

		public Image getWordImage() {
			// getImage is given the file name and the number 7, which is passed through
			// unexplained.
			return getImage("word_recharge.png", 7);
		}
		
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			// Removes this module before loading the recharge screen, so the two screens are not
			// stacked.
			RechargeRewardScreen.this.exit();
			GameManage.loadModule(new RechargeBaseScreen());
		}
		
	}
	
	private class CancelBtn extends GlassButton {

		public Image getWordImage() {
			return getImage("word_close.png", 7);
		}
		
		public void action() {
			OutMedia.playVoice((byte) 3, 1);
			RechargeRewardScreen.this.exit();
		}
		
	}
	
	private class Plate extends InfoPlate {
		
		private Center center;
		
		public Plate() {
			// Frame is 480 wide and 72 px shorter than the canvas, anchored 8 px from the left and
			// at half the canvas height.
			super(8, GameCanvas.height >> 1, 480, GameCanvas.height - 72, 6);
			// Content area is inset by 64 px in width and 92 px in height from the frame, e.g. 416
			// wide for the 480-wide frame.
			center = new Center(getWidth()-64, getHeight()-92);
			super.setContext(center);
			CString c = new CString(Config.FONT_BLOD_ITALIC_28, "● 累积充值奖励");
			c.setInsideColor(0xffffff);
			super.setTitle(c);
			// Buttons are added cancel first, then recharge; InfoPlate decides how that order is
			// laid out.
			super.addFunctionBtn(new CancelBtn());
			super.addFunctionBtn(new RechargeBtn());
		}
		
		public void init(Vector list) {
			// Clears old rows first so a repeated init does not append duplicates.
			center.clean();
			center.init(list);
		}
		
		private class Center extends JObject_2 {
			
			private List list;
			
			public Center(int w, int h) {
				initialization(x, y, w, h, anchor);
				// The list is 8 px shorter than the content area.
				list = new List(w, h-8);
			}
			
			public void init(Vector list) {
				// Figure looks (cloth, hair, weapon) for the single-figure rows, indexed by row;
				// five rows fit, so at most five entries go before the last one.
				int[][] style = {
						{6, 8, 6},
						{2, 4, 6},
						{7, 6, 2},
						{7, 6, 6},
						{5, 7, 7}
						};
				// Stops before the last index, so hasLine is true for every row built here; the
				// final entry is drawn separately without a line. With six entries, rows 0 to 4
				// use style[0] to style[4].
				for (int i = 0; i < list.size() - 1; i++) {
					InfoData data = (InfoData) list.elementAt(i);
					this.list.addOption(new InfoComponent(data, style[i][0], style[i][1], style[i][2], i != (list.size()-1)));
				}
				
				// Four figure looks for the final entry, which draws a group of four figures.
				int[][] styleT = {
						{2, 3, 2},
						{8, 5, 8},
						{5, 8, 7},
						{6, 2, 1}
						};
				// Entry list must not be empty here, or lastElement throws; the reply handler's
				// catch would then swallow it.
				InfoData id = (InfoData) list.lastElement();
				this.list.addOption(new MoreInfoComponent(id, styleT, false));
			}
			
			public void clean() {
				list.removeAllElements();
			}
			
			public void paint(Graphics g) {
				// Re-centred on every paint so the list follows the content area's current
				// position.
				list.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				list.paint(g);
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
			}
			
			protected void released() {
				if (list != null) {
					list.clear();
				}
			}
			
			private class List extends JList {
				
				private JSlipC slip;

				public List(int w, int h) {
					super(w, h);
					super.setDelay(8);
					// Scroll indicator 24 px shorter than the list.
					slip = new JSlipC(getHeight()-24);
				}
				
				public void paint(Graphics g) {
					super.paint(g);
					// firstElement() is only valid on a non-empty list, hence the guard before
					// updating the indicator.
					if (!isEmpty()) {
						slip.position(getRight() + 8, getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
						// Indicator ratio is computed from the list top, the first row's top
						// (which moves while scrolling), the total content height, the visible
						// height and the scroll distance.
						slip.updataradio(this.getTop(), this.firstElement().getTop(), this.getTotalHeight(), this.getHeight(), this.getMoveHeight());
						slip.paint(g);
					}
				}
				
				public void pointerDragged(int x, int y) {
					super.pointerDragged(x, y);
					// Restarting the indicator's timer on each drag keeps it shown while the user
					// scrolls.
					slip.startTime();
				}
				
			}
			
		}
		
	}
	
	/**
	 * One reward row: a dressed figure on the left with a finished badge under it, then three
	 * labelled lines for text, rarity stars and progress, and a gem icon after the progress line.
	 */
	private class InfoComponent extends Component {
		
		private InfoData data;
		private ActRole ar;
		private Value[] value;
		private ImageObject katong, finish, line;
		
		public InfoComponent(InfoData data, int cloth, int hair, int weapon, boolean hasLine) {
			this.data = data;
			ar = new ActRole(cloth, hair, weapon);
			// A finished badge is only created when progress has reached the limit; setSchedule
			// clamps, so equality is the usual completed case.
			if (data.getSchedule() >= data.getScheduleLimit()) {
				finish = new ImageObject(getImage("word_hasfinish.png", 7));
			}
			value = new Value[3];
			CString explain = new CString(Config.FONT_18, data.getContext());
			explain.setInsideColor(0xffffff);
			value[0] = new Value(getImage("word_title_context.png", 7), explain);
			value[1] = new Value(getImage("word_title_rare.png", 7), new StarLevel(data.getLevel()));
			value[2] = new Value(getImage("word_title_completion.png", 7), new Schedule(data.getSchedule(), data.getScheduleLimit()));
			katong = new ImageObject(getImage("icon_gem.png", 6));
			if (hasLine) {
				line = new ImageObject(getImage("line2.png", 5));
			}
			// Every row is 400 by 96 px, which the list uses for stacking.
			initialization(x, y, 400, 96, anchor);
		}

		public void paint(Graphics g) {
			if (line != null) {
				line.position(getMiddleX(), getBottom(), Graphics.BOTTOM | Graphics.HCENTER);
				line.paint(g);
			}
			ar.position(getLeft() + 32, getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			ar.paint(g);
			if (finish != null) {
				finish.position(ar.getMiddleX(), ar.getBottom() + 4, Graphics.TOP | Graphics.HCENTER);
				finish.paint(g);
			}
			
			for (int i = 0; i < value.length; i++) {
				// Lines sit 28 px apart starting 16 px below the row top: y offsets 16, 44 and 72.
				value[i].position(getLeft() + 80, getTop() + 16 + 28 * i, Graphics.TOP | Graphics.LEFT);
				value[i].paint(g);
			}
			// Gem icon follows the progress line's right edge, so it moves with the width of the
			// progress numbers.
			katong.position(value[2].getRight() + 8, value[2].getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
			katong.paint(g);
		}
		
		public InfoData getData() {
			return data;
		}
		
	}
	
	/**
	 * Final reward row; same layout as InfoComponent but with four overlapping figures.
	 */
	private class MoreInfoComponent extends Component {
		
		private InfoData data;
		private ActRole[] ar;
		private Value[] value;
		private ImageObject katong, finish, line;
		
		public MoreInfoComponent(InfoData data, int[][] style, boolean hasLine) {
			this.data = data;
			ar = new ActRole[4];
			for (int i = 0; i < ar.length; i++) {
				// style must have at least four rows of three values each.
				ar[i] = new ActRole(style[i][0], style[i][1], style[i][2]);
			}
			if (data.getSchedule() >= data.getScheduleLimit()) {
				finish = new ImageObject(getImage("word_hasfinish.png", 7));
			}
			value = new Value[3];
			CString explain = new CString(Config.FONT_18, data.getContext());
			explain.setInsideColor(0xffffff);
			value[0] = new Value(getImage("word_title_context.png", 7), explain);
			value[1] = new Value(getImage("word_title_rare.png", 7), new StarLevel(data.getLevel()));
			value[2] = new Value(getImage("word_title_completion.png", 7), new Schedule(data.getSchedule(), data.getScheduleLimit()));
			katong = new ImageObject(getImage("icon_gem.png", 6));
			if (hasLine) {
				line = new ImageObject(getImage("line2.png", 5));
			}
			initialization(x, y, 400, 96, anchor);
		}

		public void paint(Graphics g) {
			if (line != null) {
				line.position(getMiddleX(), getBottom(), Graphics.BOTTOM | Graphics.HCENTER);
				line.paint(g);
			}
			// Drawn in order 3, 1, 2, 0, so figure 0, at the row's vertical middle, is painted
			// last and lies on top; the others sit 8 to 16 px higher and spread left and right.
			ar[3].position(getLeft() + 32, getMiddleY()-16, Graphics.HCENTER | Graphics.VCENTER);
			ar[3].paint(g);
			ar[1].position(getLeft() + 48, getMiddleY()-8, Graphics.HCENTER | Graphics.VCENTER);
			ar[1].paint(g);
			ar[2].position(getLeft() + 16, getMiddleY()-8, Graphics.HCENTER | Graphics.VCENTER);
			ar[2].paint(g);
			ar[0].position(getLeft() + 32, getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			ar[0].paint(g);
			
			if (finish != null) {
				finish.position(ar[0].getMiddleX(), ar[0].getBottom() + 4, Graphics.TOP | Graphics.HCENTER);
				finish.paint(g);
			}
			
			for (int i = 0; i < value.length; i++) {
				value[i].position(getLeft() + 80, getTop() + 16 + 28 * i, Graphics.TOP | Graphics.LEFT);
				value[i].paint(g);
			}
			katong.position(value[2].getRight() + 8, value[2].getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
			katong.paint(g);
		}
		
		public InfoData getData() {
			return data;
		}
		
	}
	/**
	 * 用于显示标题图片和内容，格式为 图片 - 内容
	 *
	 */
	private class Value extends JObject_2 {
		
		private ImageObject title;
		private JObject_2 o;
		
		public Value(Image img, JObject_2 o) {
			this.o = o;
			title = new ImageObject(img);
			// Width is image width + 8 px gap + content width, height is the image height; e.g. a
			// 60 px label and 100 px content give 168.
			initialization(x, y, title.getWidth() + 8 + o.getWidth(), title.getHeight(), anchor);
		}
		
		public void paint(Graphics g) {
			title.position(getLeft(), getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
			title.paint(g);
			
			if (o != null) {
				// Content starts 8 px after the label and 1 px lower than its middle.
				o.position(title.getRight() + 8, title.getMiddleY() + 1, Graphics.VCENTER | Graphics.LEFT);
				o.paint(g);
			}
		}
		
	}
	
	private class Schedule extends JObject_2 {
		
		private HD.ui.object.number.Number left;
		private NumberC right;
		
		public Schedule(int now, int limit) {
			// Progress below the limit is drawn in one number style and reached progress in
			// another; the limit follows as "/limit", right-aligned.
			if (now < limit) {
				left = new NumberS(String.valueOf(now));
			} else {
				left = new NumberT(String.valueOf(now));
			}
			right = new NumberC("/"+limit);
			// Height comes from the left number only.
			initialization(x, y, left.getWidth() + right.getWidth(), left.getHeight(), anchor);
		}
		
		public void paint(Graphics g) {
			left.position(getLeft(), getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
			left.paint(g);
			right.position(getRight(), getMiddleY(), Graphics.VCENTER | Graphics.RIGHT);
			right.paint(g);
		}
		
	}
	
	private class StarLevel extends JObject_2 {
		
		private int level;
		private Image icon;
		
		public StarLevel(int level) {
			this.level = level;
			icon = getImage("icon_star.png", 6);
			// Reserves icon width + 4 px per star, e.g. 3 stars with a 20 px icon reserve 72 px;
			// zero stars give zero width.
			initialization(x, y, (icon.getWidth() + 4) * (level), icon.getHeight(), anchor);
		}
		
		public void paint(Graphics g) {
			for (int i = 0; i < level; i++) {
				// Stars are placed one icon width apart from the left edge.
				g.drawImage(icon, getLeft() + icon.getWidth() * i, getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
			}
		}
		
	}
	
	private class InfoData {
		
		private String context;
		private int level;
		private int schedule;
		private int scheduleLimit;
		
		public InfoData() {
			
		}
		
		public void setContext(String context) {
			this.context = context;
		}
		
		public void setLevel(int level) {
			this.level = level;
		}
		
		public void setSchedule(int schedule) {
			// Clamped to the current limit, so the limit must be set first; with a limit of 500, a
			// server value of 800 is stored as 500. Before any limit is set it is 0, which clamps
			// non-negative values to 0.
			this.schedule = Math.min(schedule, scheduleLimit);
		}
		
		public void setScheduleLimit(int scheduleLimit) {
			this.scheduleLimit = scheduleLimit;
		}
		
		public String getContext() {
			return context;
		}
		
		public int getLevel() {
			return level;
		}
		
		public int getSchedule() {
			return schedule;
		}
		
		public int getScheduleLimit() {
			return scheduleLimit;
		}
		
	}
	
	private class Data {
		
		public Vector data;
		
		public Data() {
			// The local file is parsed before the request goes out, so data is filled in when the
			// reply reads it.
			data = getContext();
			try {
				// Reply handler is registered before sending, so a quick answer finds its handler.
				GameManage.net.addReply(new RechargeRewardReply());
				GameManage.net.sendData((byte)-23, (byte)0);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		
		public Vector getContext() {
			Vector v = new Vector();
			InputStream is = null;
			try {
				is = GameManage.getLocalResourceAsStream("rechargereward.dat");
				BufferedReader br = new BufferedReader(new InputStreamReader(is));
				Vector tmp = new Vector();
				// Trimmed lines are grouped into records: a line starting with '#' closes the
				// pending record and starts a new one, ';' lines are skipped, blank lines are
				// ignored, and all other lines join the current record.
				while(true) {
					String s = br.readLine();
					if (s == null) {
						break;
					}
					s = s.trim();
					if (s.equals("")) {
						continue;
					}
					if (s.charAt(0) == '#') {
						if (!tmp.isEmpty()) {
							v.addElement(getInfo(tmp));
						}
						tmp.removeAllElements();
						// The '#' header line stays in the record; getInfo ignores it unless it
						// contains one of the keys.
						tmp.addElement(s);
					} else {
						if (s.charAt(0) != ';') {
							tmp.addElement(s);
						}
					}
				}
				// The last record has no following '#', so it is flushed after end of file.
				if (!tmp.isEmpty()) {
					v.addElement(getInfo(tmp));
				}
			} catch(Exception e) {
				e.printStackTrace();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch(Exception e) {
						e.printStackTrace();
					}
				}
			}
			return v;
		}
		
		private InfoData getInfo(Vector v) {
			// Keys for the entry text, rarity level and completion limit; each is matched anywhere
			// in a line, and the value is everything after the key.
			String[] TITLE =  {"内容=", "稀有度=", "完成度="};
			InfoData info = new InfoData();
			for (int i = 0; i < v.size(); i++) {
				String s = (String) v.elementAt(i);
				// Checked in order, so a line containing several keys only sets the first.
				if (s.indexOf(TITLE[0]) != -1) {
					info.setContext(s.substring(s.indexOf(TITLE[0]) + TITLE[0].length()));
				} else if (s.indexOf(TITLE[1]) != -1) {
					String tmp = s.substring(s.indexOf(TITLE[1]) + TITLE[1].length());
					// A non-numeric value throws out to getContext, losing this and later records.
					info.setLevel(Integer.parseInt(tmp));
				} else if (s.indexOf(TITLE[2]) != -1) {
					String tmp = s.substring(s.indexOf(TITLE[2]) + TITLE[2].length());
					info.setScheduleLimit(Integer.parseInt(tmp));
				}
			}
			return info;
		}
		
		private class RechargeRewardReply implements NetReply {

			public String getKey() {
				return String.valueOf(233);
			}

			public void readData(ByteArrayInputStream bais) {
				// Removed at once, so only the first reply with this key is handled.
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					byte type = gdis.readByte();
					// Only type 0 carries data: one progress int that applies to every entry,
					// clamped per entry to its own limit.
					if (type == 0) {
						int schedule = gdis.readInt();
						for (int i = 0; i < Data.this.data.size(); i++) {
							InfoData info = (InfoData) Data.this.data.elementAt(i);
							info.setSchedule(schedule);
						}
						plate.init(Data.this.data);
					}
					gdis.close();
				} catch(Exception e) {
					e.printStackTrace();
				}
				// Set outside the try, so the overlay is dismissed even if reading or filling the
				// list fails.
				finish = true;
			}
			
		}
		
	}

}
