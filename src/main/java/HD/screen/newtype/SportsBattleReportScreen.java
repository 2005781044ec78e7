/*
 * Shows the result of a competitive battle parsed from a server stream, counting up reward values
 * and listing items gained and lost, then closes itself. Data reads the stream once in its
 * constructor. Plate lays out a Title, a Center holding Assets (three counting AssetStrips) and
 * Items (a scrollable list of PropBlocks), and a BattleComplete countdown at the bottom. Each
 * paint advances the counters and, about once a second, the countdown. Touches first skip the
 * counting, then finish the countdown, then exit, with pointer events passing from this module to
 * Plate, Center and Items in turn.
 */
package HD.screen.newtype;

import HD.battle.ui.frame.BattleComplete;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.screen.component.InfoPlate;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.PackItemInfo;
import HD.ui.object.number.NumberO;
import HD.ui.object.number.NumberQ;

import JObject.ImageObject;
import JObject.JObject_2;
import JObject.PreciseLinearList;

import engineModule.GameCanvas;

import torleNia.Brush;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import jalteRen.GameDataInputStream;

public class SportsBattleReportScreen extends engineModule.Module {
	
	private Plate plate;	

	/**
	 * Parsing happens here, so the stream must be positioned at the report's first byte. A read
	 * failure leaves Data partly filled instead of throwing.
	 */
	public SportsBattleReportScreen(GameDataInputStream gdis) {
		plate = new Plate(new Data(gdis));
	}

	@Override
	public void paint(Graphics g) {
		plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
		plate.paint(g);
	}
	
	@Override
	public void end() {
		if(plate != null) plate.clear();
	}
	
	@Override
	public void pointerPressed(int x, int y) {
		// Presses outside the plate are ignored, while releases and drags are always forwarded so
		// a press that moves off the plate still ends.
		if(plate.collideWish(x, y)) {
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
	 * Leaves the report by loading no module in its place.
	 */
	private void exit() {
		GameManage.loadModule(null);
	}
	
	private class Plate extends InfoPlate {

		private long lastTickTime;
		private BattleComplete bcomplete;
		private Center center;
		private Image dragon;
		
		public Plate(Data data) {
			super(500);
			super.setTitle(new Title());
			bcomplete = new BattleComplete();
			super.setBottomContext(bcomplete);
			center = new Center(data);
			super.setContext(center);
			dragon = Brush.shadeImage(getImage("dragon.png", 18), 153, 0, 0, 0);
		}
	
		@Override
		public void paint(Graphics g) {
			super.paint(g);
			g.drawImage(dragon, getRight(), getTop() - 20, Graphics.RIGHT | Graphics.TOP);
			logic();
		}
		
		/**
		 * Runs from paint, so the countdown advances only while painting; after more than 1000 ms
		 * it ticks BattleComplete once. When the wait reaches zero, the first such tick sets its
		 * finish flag and a later tick exits.
		 */
		private void logic() {
			if(System.currentTimeMillis() - lastTickTime > 1000) {
				lastTickTime = System.currentTimeMillis();
				bcomplete.WaitTime();
				if(bcomplete.getWaitTime() <= 0) {
					if(!bcomplete.getcountfinish()) bcomplete.setfinish(true);
					else SportsBattleReportScreen.this.exit();
				}
			}
		}
		
		/**
		 * A press while the counters still run jumps them to their final values. Once they are
		 * done, the same finish-then-exit pattern as logic applies, so two further presses leave
		 * the screen.
		 */
		@Override
		public void pointerPressed(int x, int y) {
			super.pointerPressed(x, y);
			if(center.complete()) {
				if(!bcomplete.getcountfinish()) bcomplete.setfinish(true);
				else SportsBattleReportScreen.this.exit();
			} 
			else center.gofinish();
		}
		
		private class Title extends JObject_2 {

			private Image big = getImage("word_sportsover.png", 7);
			private Image small = getImage("word_competitionisover.png", 7);
			
			public Title() {
				// Width fits both word images side by side with an 8-pixel gap; paint draws the
				// second one right-aligned and 8 pixels lower.
				initialization(x, y, big.getWidth() + 8 + small.getWidth(), h, anchor);
			}
			
			@Override
			public void paint(Graphics g) {
				g.drawImage(big, getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
				g.drawImage(small, getRight(), getMiddleY() + 8, Graphics.RIGHT | Graphics.VCENTER);
			}
			
		}
		
		private class Center extends JObject_2 {

			private Assets assets;
			private Items items;
			
			public Center(Data data) {
				initialization(x, y, 560, 336, anchor);
				assets = new Assets(data);
				items = new Items(data);
			}
			
			public void gofinish() {
				assets.gofinish();
			}
			
			public boolean complete() {
				return assets.complete();
			}
			
			@Override
			public void paint(Graphics g) {
				assets.position(getMiddleX(), getTop(), Graphics.HCENTER | Graphics.TOP);
				assets.paint(g);
				// Items is placed 16 pixels below wherever Assets ends, so its position follows
				// Assets' height.
				items.position(getMiddleX(), assets.getBottom() + 16, Graphics.HCENTER | Graphics.TOP);
				items.paint(g);
			}

			@Override
			protected void released() {
				if(assets != null) assets.clear();
				if(items != null) items.clear();
			}
			
			@Override
			public void pointerPressed(int x, int y) {
				if(items.collideWish(x, y)) {
					items.pointerPressed(x, y);
				}
			}

			@Override
			public void pointerReleased(int x, int y) {
				items.pointerReleased(x, y);
			}
			
			@Override
			public void pointerDragged(int x, int y) {
				items.pointerDragged(x, y);
			}
			
			private class Items extends JObject_2 {
				
				private PropBlock selected;
				private ImageObject title;
				private PreciseLinearList list;
				
				public Items(Data data) {
					initialization(x, y, 546, 144, anchor);
					title = new ImageObject(getImage("word_items.png", 7));
					// The list gets 110 pixels per item, capped at the panel width less 32. Three
					// items give 330; six give min(514, 660) = 514.
					int width = Math.min(getWidth() - 32, (data.get.size() + data.lost.size()) * 110);
					list = new PreciseLinearList(width, 120);
					int i = 0;
					// Gained items come first and lost ones after with an overlay image, although
					// the stream lists lost items before gained ones.
					for (i = 0; i < data.get.size(); i++) {
						list.addOption(new Item((Prop) data.get.elementAt(i)));
					}
					for (i = 0; i < data.lost.size(); i++) {
						Item item = new Item((Prop) data.lost.elementAt(i));
						item.lost();
						list.addOption(item);
					}
				}
				
				@Override
				public void paint(Graphics g) {
					title.position(getLeft(), getTop(), Graphics.LEFT | Graphics.TOP);
					title.paint(g);
					list.position(getLeft() + 16, getBottom(), Graphics.LEFT | Graphics.BOTTOM);
					list.paint(g);
				}

				@Override
				protected void released() {
					list.clear();
				}
				
				@Override
				public void pointerPressed(int x, int y) {
					if(list.collideWish(x, y)) {
						list.pointerPressed(x, y);
						Item reward = (Item) list.getObject(x, y);
						// A block whose getProp() is null is never selected, so it cannot open an
						// info screen.
						if(reward != null && reward.pb != null && reward.pb.getProp() != null) {
							selected = reward.pb;
							selected.push(true);
						}
					}
				}
				
				@Override
				public void pointerReleased(int x, int y) {
					list.pointerReleased(x, y);
					if(selected != null) {
						// The info screen opens only if the block is still pushed and the release
						// lands on it; the push flag is cleared either way.
						if(selected.ispush() && selected.collideWish(x, y)) 
							GameManage.loadModule(new ItemInfoScreenData(new PackItemInfo(selected.getProp().getCode())));
						selected.push(false);
					}
				}
				
				@Override
				public void pointerDragged(int x, int y) {
					list.pointerDragged(x, y);
					// Dragging the list past 8 cancels the pending selection, so a scroll does not
					// open the info screen on release.
					if(selected != null && selected.ispush() && list.overDraggedSize(8)) selected.push(false);
				}
				
				private class Item extends JObject_2 {
					
					private Image lost;
					public PropBlock pb;
					
					public Item(Prop p) {
						pb = new PropBlock();
						pb.add(p);
						initialization(x, y, pb.getWidth() + 16, pb.getHeight(), anchor);
					}
					
					public void lost() {
						lost = getImage("word_lost.png", 7);
					}
					
					@Override
					public void paint(Graphics g) {
						pb.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
						pb.paint(g);
						if(lost != null) {
							g.drawImage(lost, pb.getMiddleX(), pb.getMiddleY(), 
									Graphics.HCENTER | Graphics.VCENTER);
						}
					}

					@Override
					protected void released() {
						pb.clear();
					}
					
				}
				
			}
			
			private class Assets extends JObject_2 {
				
				private ImageObject title;
				private AssetStrip [] strip;
				
				public Assets(Data data) {
					initialization(x, y, 546, 150, anchor);
					title = new ImageObject(getImage("r_jiesuan.png", 12));
					strip = new AssetStrip[3];
					// All three strips share the win flag, so all show + on a win and - on a loss.
					strip[0] = new AssetStrip(getImage("word_cpvpoint.png", 7), data.diamond, data.win);
					strip[1] = new AssetStrip(getImage("r_jinbi.png", 12), data.gold, data.win);
					strip[2] = new AssetStrip(getImage("r_shengwang.png", 12), data.prestige, data.win);
				}
				
				public void gofinish() {
					for(int i = 0; i < strip.length; i++)
						strip[i].gofinish();
				}
				
				public boolean complete() {
					for(int i = 0; i < strip.length; i++)
						if(!strip[i].complete()) return false;
					return true;
				}
				
				@Override
				public void paint(Graphics g) {
					title.position(getLeft(), getTop(), Graphics.LEFT | Graphics.TOP);
					title.paint(g);
					for(int i = 0; i < strip.length; i++) {
						// Each strip's bottom edge sits a further 40 pixels below the title: 40,
						// 80 and 120.
						strip[i].position(title.getLeft(), title.getBottom() + ((i + 1) * 40), Graphics.LEFT | Graphics.BOTTOM);
						strip[i].paint(g);
					}
				}

				@Override
				protected void released() {
					for(int i = 0; i < strip.length; i++) strip[i].clear();
				}
				
				private class AssetStrip extends JObject_2 {
					
					private boolean complete, win;
					private int index, value, num;
					private char [] amount;
					private ImageObject word, line;
					private NumberO number;
					private NumberQ numberq;
					
					/**
					 * The display starts at 0 because value begins at zero. amount holds the
					 * target's digits so logic knows how many places to count.
					 */
					public AssetStrip(Image img, int amount, boolean win) {
						this.win = win;
						num = amount;
						this.amount = String.valueOf(amount).toCharArray();
						word = new ImageObject(img);
						if(win) {
							if(value == 0) number = new NumberO(String.valueOf(value));
							else number = new NumberO("+ " + value);
						}
						else {
							if(value == 0) numberq = new NumberQ(String.valueOf(value));
							else numberq = new NumberQ("- " + value);
						}
						line = new ImageObject(getImage("line9.png", 5));
						initialization(x, y, line.getWidth(), line.getHeight(), anchor);
					}
					
					@Override
					public void paint(Graphics g) {
						line.position(getMiddleX(), getBottom(), Graphics.HCENTER | Graphics.BOTTOM);
						line.paint(g);
						word.position(line.getLeft() + 50, line.getBottom() - 7, Graphics.LEFT | Graphics.BOTTOM);
						word.paint(g);
						if(win) {
							number.position(line.getLeft() + 255, line.getBottom() - 7, Graphics.RIGHT | Graphics.BOTTOM);
							number.paint(g);
						}
						else {
							numberq.position(line.getLeft() + 255, line.getBottom() - 7, Graphics.RIGHT | Graphics.BOTTOM);
							numberq.paint(g);
						}
						logic();
					}
					
					// counts the shown value up one decimal digit at a time
					private void logic() {
						// Each call adds 10^index until value reaches num mod 10^(index+1), then
						// moves to the next place. For 352, index 0 reaches 2 in two steps, index
						// 1 goes 12, 22 … 52, and index 2 goes 152, 252, 352. After that, index is
						// the last digit position and complete is set. For 0 the first call only
						// sets complete.
						if(!complete) {
							if(value < num % Math.pow(10, (index + 1))) {
								value += Math.pow(10, index);
								if(win) number.setNumber("+" + String.valueOf(value));
								else numberq.setNumber("-" + String.valueOf(value));
							}
							else {
								if(index < amount.length - 1) index++;
								else complete = true;
							}
						}
					}
					
					/**
					 * Jumps straight to the final value and marks the strip complete;
					 * Center.gofinish calls this when the player presses before counting ends.
					 */
					public void gofinish() {
						value = num;
						if(win) number.setNumber("+" + String.valueOf(value));
						else numberq.setNumber("-" + String.valueOf(value));
						complete = true;
					}
					
					public boolean complete() {
						return complete;
					}

					@Override
					protected void released() {
						if(number != null) number.clear();
						if(numberq != null) numberq.clear();
					}
					
				}
				
			}
			
		}
	
	}
	
	private class Data {
		
		public Vector get = new Vector();
		public Vector lost = new Vector();
		public boolean win;
		public int diamond, prestige, gold;

		/**
		 * Wire order is a byte (0 means win), then the diamond, prestige and gold ints. Next come
		 * a byte count and that many lost props, then a byte count and that many gained props.
		 * Counts are signed bytes, so a negative count reads no props.
		 */
		public Data(GameDataInputStream gdis) {
			try {
				win = gdis.readByte() == 0 ? true : false;
				diamond = gdis.readInt();
				prestige = gdis.readInt();
				gold = gdis.readInt();
				int length = gdis.readByte();
				for(int i = 0; i < length; i++)
					lost.addElement(createProp(gdis));
				length = gdis.readByte();
				for(int i = 0; i < length; i++)
					get.addElement(createProp(gdis));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Field order here differs from the shop list: explain follows name, and a short sell
		 * price sits after grade. Only type 7 builds an Equipment. For any other type the fields
		 * are still consumed, keeping the stream aligned, and null is returned.
		 */
		private Prop createProp(GameDataInputStream gdis) throws IOException {
			int code = gdis.readInt();
			String name = gdis.readUTF();
			String explain = gdis.readUTF();
			byte type = gdis.readByte();
			int id = gdis.readByte() & 0xFF;
			int amounts = gdis.readShort();
			int iconcode = gdis.readInt();
			byte function = gdis.readByte();
			byte grade = gdis.readByte();
			short sellprice = gdis.readShort();
			int level = gdis.readByte() & 0xFF;
			byte createWayType = gdis.readByte();
			String createFrom = gdis.readUTF();
			Prop p = null;
			if(type == 7) {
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
			}
			if(p != null) {
				p.setCode(code);
				p.setName(name);
				p.setExplain(explain);
				p.setType(type);
				p.setId(id);
				p.setAmounts(amounts);
				p.setIconCode(iconcode);
				p.setFunction(function);
				p.setGrade(grade);
				p.setSellPrice(sellprice);
				p.setLevel(level);
				p.setCreateWayType(createWayType);
				p.setCreateFrom(createFrom);
				p.create();
			}
			return p;
		}
		
		
	}

}
