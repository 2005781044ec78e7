/*
 * Places a named map object whose stone, door animation and smoke either rise out of the ground or
 * sink into it, with the inner innStone class holding the animation state. The constructor records
 * four collision cells, splits a bar from the current and maximum value, and sets whether the
 * stone starts rising. paint hands the screen position to the stone, draws it, and shows the name
 * label whenever the stone is not rising. A rising stone lifts upH from 0 to 200, releases its
 * smoke and then stays at rest. After RemoveUnion the stone resets once, lowers upH back to 0 and,
 * when the smoke finishes, removes this object's key from the map's getValhashDel table.
 */
package map.cellobj.unioncell;

import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;

import Object.DrawObject;
import Object.Eff_SmokeC;
import Object.MapShell;
import Object.ObjectManage;

import engineModule.GameCanvas;

import torleNia.Brush;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import map.Map;
import map.cellobj.innerObj;

import other.Tools;

//虚空
public class UnionA extends innerObj {
	/**
	 * Holds a single stone; paint only ever uses index 0.
	 */
	private innStone[] innstone;
	private UnionDoor uniondoor;
	private Image[] smokeImage;
	private int val;
	private byte offx, offy;
	private String name, key;
	/**
	 * Starts as the constructor's _isup flag and is cleared by the stone when its rise finishes.
	 */
	public boolean iswillshow;//是否显示上升
	private short[][] array = new short[][] { { 30, -40 }, { 60, 0 },
			{ 60, 0 }, };
	/**
	 * LRValue flips between 1 and -1 on every rise or sink frame, shaking the stone one pixel left
	 * and right; tiaoh is the bar length set by setValue.
	 */
	private byte LRValue = 1, count, tiaoh, tiaoscore;
	public short[] collidearrayx = new short[4];
	public short[] collidearrayy = new short[4];
	private CString cs;
	private Map map_2;
	private DrawObject inndraw;
	/**
	 * Current lift of the stone in pixels, shared with innStone: 0 is the lowest drawing position
	 * and upY (200) is fully raised.
	 */
	private short upH;
	/**
	 * Set by RemoveUnion; once true, a stone that is not rising plays its sinking animation.
	 */
	private boolean isdown;// 是否在消失
	/**
	 * Receives val when the rise completes.
	 */
	private int scoreval;
	private ObjectManage objManage;

	public UnionA(MapShell _ms, int _x, int _y, String _strkey, int _type,
			String _name, int _maxval, int _curval, Map _map, int _objno,
			boolean _isup, ObjectManage objManage, int _ccol, int _crow) {
		super(_ms, _x, _y, _strkey, _type);
		// The collision x values lie two and one cells either side of _x, all on row _y, with _x
		// itself left out; for example x 10, y 5 gives 8, 9, 11 and 12, each paired with row 5.
		collidearrayx[0] = (short) (_x - 2);
		collidearrayy[0] = (short) (_y);
		collidearrayx[1] = (short) (_x - 1);
		collidearrayy[1] = (short) (_y);
		collidearrayx[2] = (short) (_x + 1);
		collidearrayy[2] = (short) (_y);
		collidearrayx[3] = (short) (_x + 2);
		collidearrayy[3] = (short) (_y);
		this.name = _name;
		this.map_2 = _map;
		// Shifts the passed shell's own data up by its offy, so building a second object from the
		// same MapShell shifts it again.
		_ms.objdata.y -= _ms.objdata.offy;
		this.offx = _ms.objdata.offx;
		this.offy = _ms.objdata.offy;
		this.iswillshow = _isup;
		uniondoor = new UnionDoor();
		uniondoor.setUp(_isup);
		setValue(_curval, _maxval);
		effVec = new Vector();
		innstone = new innStone[1];
		// The stone takes the same _isup flag as the door, so both start in rising mode together;
		// its constructor also creates the four smoke effects.
		innstone[0] = new innStone(ms, maxY, 253, _isup);
		inndraw = new DrawObject();
		cs = new CString(Config.FONT_20, name);
		cs.setStyle(3);
		cs.setColor(0, 16777215);
	}

	/**
	 * Splits a bar of 55: tiaoh is Tools.getPercent of _curval against _maxval on that scale, and
	 * val is the rest. A zero tiaoh is raised to 2 and val is recomputed, so a result of 0 gives
	 * tiaoh 2 and val 53 rather than leaving val at the full 55.
	 */
	public void setValue(int _curval, int _maxval) {
		byte temph = 55;
		tiaoh = (byte) Tools.getPercent(_curval, _maxval, temph);
		val = temph - tiaoh;
		if (tiaoh == 0) {
			tiaoh = 2;
		}
		if (val == temph) {
			val = temph - tiaoh;
		}
	}

	@Override
	public void paint(Graphics g) {
		int i = (map_2.x + 3) * 48 - map_2.offsetx;
		int i2 = (map_2.y + 3) * 48 - map_2.offsety;
		// The stone has no position of its own; each frame it is drawn at this object's screen
		// position.
		innstone[0].setsx(sx);
		innstone[0].setsy(sy);
		// Added, painted and cleared each frame, so the draw list carries only the current frame's
		// stone.
		inndraw.Add(innstone[0]);
		inndraw.paint(g);
		inndraw.clear();
		// The label is centred 21 px right of and 180 px above the stone, using anchor 33 (HCENTER
		// | BOTTOM). It shows whenever the stone is not rising, including while it sinks.
		if (!(innstone[0].getisshow())) {
			cs.position(sx + 21, sy - 180, 33);
			cs.paint(g);
		}
	}

	public String getName() {
		return name;
	}

	public boolean isshowUP() {
		return iswillshow;
	}

	/**
	 * Only raises the flag; the stone's paint later plays the sinking animation and deletes the
	 * map entry.
	 */
	public void RemoveUnion() {
		isdown = true;
	}

	public short[] getCldColarray() {
		return collidearrayx;
	}

	public short[] getCldRowarray() {
		return collidearrayy;
	}

	/**
	 * 石头
	 */
	public class innStone extends innerObj {

		/**
		 * Ensures downreset runs on the first sinking frame only.
		 */
		private boolean once;
		/**
		 * select steps through runUP or runDown, where 100 means done; upselect picks the drawing
		 * variant in renderUP or renderDown.
		 */
		private byte select, upselect;
		private Eff_SmokeC smokeA, smokeB, smokeC, smokeD;
		/**
		 * Full rise height, which is also the height of the ground clip used in the render
		 * methods.
		 */
		private short upY = 200;
		/**
		 * True while the stone is rising; cleared once the rise and its smoke have finished.
		 */
		private boolean isshow;

		public innStone(MapShell _ms, int _maxy, int _objno, boolean show) {
			ms = _ms;
			maxY = _maxy;
			this.isshow = show;
			addSmoke();
		}

		@Override
		public void paint(Graphics g) {
			// Rising takes priority: isdown is only acted on once isshow is false. At rest, the
			// stone and door are drawn directly with no smoke.
			if (!isshow) {
				if (isdown) {
					if (!once) {
						once = true;
						downreset();
					}
					renderDown(g);
				} else {
					this.ms.paint(g, sx, sy);
					uniondoor.position(sx + 24, sy + 12, 33);
					uniondoor.paint(g);
					uniondoor.run(isshow);
				}

			} else {
				renderUP(g);
			}
		}

		/** 下降前重置状态 */
		public void downreset() {
			// Starts the sink from full height and restarts both state machines; any earlier smoke
			// is replaced with new effects.
			upH = upY;
			select = 0;
			upselect = 0;
			addDownSmoke();
			smokeA.setSmokeW(70);
			smokeB.setStartx(130);
			smokeC.setSmokeW(70);
			smokeD.setStartx(130);
		}

		/**
		 * Each frame draws two smoke layers behind, then the stone and door clipped to a band from
		 * sy+offy-3-upY down to sy+offy-1, then two smoke layers in front. The stone is drawn
		 * upY-upH below sy, so at upH 0 it sits 200 px lower than at rest. Once upH passes 100 the
		 * frame switches to case 1, which resets the smoke widths every frame.
		 */
		public void renderUP(Graphics g) {
			switch (upselect) {
			case 0:
				smokeA.paint(g, sx + offx - 15, sy + offy - 17);
				smokeB.paint(g, sx + offx - 15, sy + offy - 13);
				g.setClip(sx + offx - 25, sy + offy - 3 - upY, 210, upY + 2);
				ms.paint(g, sx + LRValue, sy + upY - upH);
				uniondoor.position(sx + 24, sy + 12 + upY - upH, 33);
				uniondoor.paint(g);
				uniondoor.run(isshow);
				// Restores the full-screen clip so the front smoke and later drawing are not cut
				// off.
				g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
				smokeC.paint(g, sx + offx - 15, sy + offy - 5);
				smokeD.paint(g, sx + offx - 15, sy + offy + 2);
				if (upH > 100) {
					upselect = 1;
				}
				break;
			case 1:
				smokeA.setSmokeW(70);
				smokeB.setStartx(130);
				smokeC.setSmokeW(70);
				smokeD.setStartx(130);
				smokeA.paint(g, sx + offx - 15, sy + offy - 17);
				smokeB.paint(g, sx + offx - 15, sy + offy - 13);
				g.setClip(sx + offx - 25, sy + offy - 3 - upY, 210, upY + 2);
				ms.paint(g, sx + LRValue, sy + upY - upH);
				uniondoor.position(sx + 24, sy + 12 + upY - upH, 33);
				uniondoor.paint(g);
				uniondoor.run(isshow);
				g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
				smokeC.paint(g, sx + offx - 15, sy + offy - 5);
				smokeD.paint(g, sx + offx - 15, sy + offy + 2);
				break;

			}
			smokeA.run();
			smokeB.run();
			smokeC.run();
			smokeD.run();
			runUP();
		}

		/**
		 * In select 0, upH rises by one per frame until it reaches upY, which takes 200 frames
		 * from 0. Select 1 copies val into scoreval and releases all four smoke effects. Select 2
		 * waits until all four report finished, then drops them and marks both the stone and the
		 * outer object as no longer rising. Select 100 matches no case.
		 */
		private void runUP() {
			switch (select) {
			case 0:
				if (LRValue == 1) {
					LRValue = -1;
				} else if (LRValue == -1) {
					LRValue = 1;
				}
				if (upH < upY) {
					upH++;
				} else {
					select = 1;
				}
				break;
			case 1:
				scoreval = val;
				smokeA.setstable(false);
				smokeB.setstable(false);
				select = 2;
				smokeC.setstable(false);
				smokeD.setstable(false);
				break;
			case 2:
				if (smokeA.getisfinish() && smokeB.getisfinish()
						&& smokeC.getisfinish() && smokeD.getisfinish()) {
					smokeA = null;
					smokeB = null;
					isshow = false;
					select = 100;
					smokeC = null;
					smokeD = null;
					iswillshow = false;
				}
				break;
			}
		}

		/**
		 * Uses the same layering as renderUP but starts from full height. Case 0 drives the door's
		 * fading run2 until upH drops below 130; case 1 then widens the smoke to 210 from x 0 and
		 * the door returns to run.
		 */
		public void renderDown(Graphics g) {
			switch (upselect) {
			case 0:
				smokeA.setSmokeW(70);
				smokeB.setStartx(130);
				smokeC.setSmokeW(70);
				smokeD.setStartx(130);
				smokeA.paint(g, sx + offx - 15, sy + offy - 17);
				smokeB.paint(g, sx + offx - 15, sy + offy - 13);
				g.setClip(sx + offx - 25, sy + offy - 3 - upY, 210, upY + 2);
				ms.paint(g, sx + LRValue, sy + upY - upH);
				uniondoor.position(sx + 24, sy + 12 + upY - upH, 33);
				uniondoor.paint(g);
				uniondoor.run2();
				g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
				smokeC.paint(g, sx + offx - 15, sy + offy - 5);
				smokeD.paint(g, sx + offx - 15, sy + offy + 2);
				if (upH < 130) {
					upselect = 1;
				}
				break;
			case 1:
				smokeA.setSmokeW(210);
				smokeB.setStartx(0);
				smokeC.setSmokeW(210);
				smokeD.setStartx(0);
				smokeA.paint(g, sx + offx - 15, sy + offy - 17);
				smokeB.paint(g, sx + offx - 15, sy + offy - 13);
				g.setClip(sx + offx - 25, sy + offy - 3 - upY, 210, upY + 2);
				ms.paint(g, sx + LRValue, sy + upY - upH);
				uniondoor.position(sx + 24, sy + 12 + upY - upH, 33);
				uniondoor.paint(g);
				uniondoor.run(isshow);
				g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
				smokeC.paint(g, sx + offx - 15, sy + offy - 5);
				smokeD.paint(g, sx + offx - 15, sy + offy + 2);
				break;
			case 2:
				smokeA.paint(g, sx + offx - 15, sy + offy - 17);
				smokeB.paint(g, sx + offx - 15, sy + offy - 13);
				smokeC.paint(g, sx + offx - 15, sy + offy - 5);
				smokeD.paint(g, sx + offx - 15, sy + offy + 2);
				break;
			}
			smokeA.run();
			smokeB.run();
			smokeC.run();
			smokeD.run();
			runDown();
		}

		/**
		 * Lowers upH by one per frame down to 0, then releases the smoke. Once all four effects
		 * finish, both states become 100 and the outer object's key is removed from the map's
		 * getValhashDel table.
		 */
		public void runDown() {
			switch (select) {
			case 0:
				if (LRValue == 1) {
					LRValue = -1;
				} else if (LRValue == -1) {
					LRValue = 1;
				}
				if (upH > 0) {
					upH--;
				} else {
					select = 1;
					smokeA.setstable(false);
					smokeB.setstable(false);
					smokeC.setstable(false);
					smokeD.setstable(false);
				}
				break;
			case 1:
				if (smokeA.getisfinish() && smokeB.getisfinish()
						&& smokeC.getisfinish() && smokeD.getisfinish()) {
					smokeA = null;
					smokeB = null;
					select = 100;
					upselect = 100;
					smokeC = null;
					smokeD = null;
					// UnionA.this selects the outer object's key, not the stone's.
					map_2.getValhashDel().remove(UnionA.this.getKey());
				}
				break;
			}
		}

		public boolean getisshow() {
			return isshow;
		}

		@Override
		public int getmaxy() {
			return maxY;
		}

		/**
		 * The three gray smoke images load once into the outer object's smokeImage and are reused
		 * by later calls. All four effects start with setstable(true), which runUP or runDown
		 * later sets to false.
		 */
		public void addSmoke() {
			if (smokeImage == null) {
				smokeImage = new Image[3];
				for (byte i = 0; i < 3; i++) {
					smokeImage[i] = Brush.grayImage(
							ImageReader.getImage("smoke" + i + ".png", 22), 0);
				}
			}
			smokeA = new Eff_SmokeC(smokeImage, 55, 210, 24);
			smokeA.setstable(true);
			smokeB = new Eff_SmokeC(smokeImage, 55, 210, 24);
			smokeB.setstable(true);
			smokeC = new Eff_SmokeC(smokeImage, 55, 210, 24);
			smokeC.setstable(true);
			smokeD = new Eff_SmokeC(smokeImage, 55, 210, 24);
			smokeD.setstable(true);
		}

		/**
		 * Works like addSmoke, except smokeA and smokeC take 70 where the others take 210.
		 */
		public void addDownSmoke() {
			if (smokeImage == null) {
				smokeImage = new Image[3];
				for (byte i = 0; i < 3; i++) {
					smokeImage[i] = Brush.grayImage(

					ImageReader.getImage("smoke" + i + ".png", 22), 0);
				}
			}
			smokeA = new Eff_SmokeC(smokeImage, 55, 70, 24);
			smokeA.setstable(true);
			smokeB = new Eff_SmokeC(smokeImage, 55, 210, 24);
			smokeB.setstable(true);
			smokeC = new Eff_SmokeC(smokeImage, 55, 70, 24);
			smokeC.setstable(true);
			smokeD = new Eff_SmokeC(smokeImage, 55, 210, 24);
			smokeD.setstable(true);
		}

	}

}
