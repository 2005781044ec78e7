/*
 * Draws one selectable mercenary slot for the guardian choice screen: a background frame, a shadow
 * with the unit's figure on it, job and level labels at the right, the name below, and optional
 * reincarnation effects. add fills every label and effect from a Mercenary, reset empties them
 * again, and isNull tells callers whether the slot holds data. paint places each element relative
 * to the frame, so the frame is always positioned and drawn first. The selected flag only picks
 * between the on and off frames when no single background was given.
 */
package HD.screen.guild;

import HD.UnitAction;
import HD.data.JobData;
import HD.data.instance.Mercenary;
import HD.effect.ReincarnationLightEffect;
import HD.effect.ReincarnationRingEffect;
import HD.layout.Component;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.Tool;
import HD.ui.object.lv.LevelF;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JObject_2;
import JObject.RgbObject;

import android.graphics.Matrix;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 守护者选择界面条目显示面板
 */
public class GuarderBlock extends Component {
	/**
	 * Figure drawn on the shadow; replaced by a fresh UnitAction on reset and on each add rather
	 * than cleared.
	 */
	protected UnitAction role;
	protected Option job;
	protected Option level;
	protected Option name;
	protected ImageObject shadow;
	protected ImageObject lock;
	protected ImageObject bgImg;
	/**
	 * On and off frames used by the two pair constructors; both stay null with the
	 * single-background constructor, and paint then always uses bgImg.
	 */
	protected ImageObject bgOn, bgOff;
	protected RgbObject shade;
	protected boolean b_selected;
	protected Mercenary data;
	protected ReincarnationLightEffect reincarnationLightEffect;
	protected ReincarnationRingEffect reincarnationRingEffect;

	/**
	 * Builds both frames at 124 by 104 from the stock images. The component is 8 pixels taller
	 * than the frame, and because paint anchors the frame to the bottom right, that strip is left
	 * above it.
	 */
	public GuarderBlock() {
		Image on = new ViewFrame(getImage("rect15.png", 5), 124, 104)
				.getImage();
		Image off = new ViewFrame(getImage("rect13.png", 5), 124, 104)
				.getImage();
		this.bgOn = new ImageObject(on);
		this.bgOff = new ImageObject(off);
		super.initialization(x, y, this.bgOn.getWidth(),
				this.bgOn.getHeight() + 8, anchor);
		this.init();
	}

	public GuarderBlock(Image on, Image off) {
		this.bgOn = new ImageObject(on);
		this.bgOff = new ImageObject(off);
		super.initialization(x, y, this.bgOn.getWidth(),
				this.bgOn.getHeight() + 8, anchor);
		this.init();
	}

	/**
	 * With a single fixed background, the component takes the image's exact size and the selected
	 * flag no longer changes what is drawn.
	 */
	public GuarderBlock(Image bg) {
		this.bgImg = new ImageObject(bg);
		super.initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
		this.init();
	}

	/**
	 * Must run after initialization, because the shade is sized from the component's width and
	 * height minus 8.
	 */
	private void init() {
		this.shadow = new ImageObject(this.getImage("shadow.png", 5));
		this.role = new UnitAction();
		this.job = new Option(this.getImage("line12.png", 5));
		this.level = new Option(this.getImage("line12.png", 5));
		this.name = new Option(this.getImage("line3.png", 5));
		this.shade = new RgbObject(this.getWidth() - 8, this.getHeight() - 8,
				0x66000000);
		this.lock = new ImageObject(this.getImage("lock.png", 5));
	}

	/**
	 * Returns the slot to empty: the labels lose their content but still paint their underline
	 * images, and isNull becomes true.
	 */
	public void reset() {
		this.role = new UnitAction();
		this.job.clean();
		this.level.clean();
		this.name.clean();
		this.data = null;
		this.reincarnationRingEffect = null;
		this.reincarnationLightEffect = null;
	}

	public void add(Mercenary data) {
		this.data = data;
		this.role = new UnitAction(data);
		// The job name is tinted with the job's own colour.
		CString jobStr = new CString(Config.FONT_18, JobData.getName(data
				.getJob()));
		jobStr.setInsideColor(JobData.getJobColorInt(data.getJob()));
		this.job.set(jobStr);
		LevelF lv = new LevelF();
		lv.set(String.valueOf(data.getLevel()));
		this.level.set(lv);
		Font font;
		// Long names drop to the smaller font: a name whose Tool.getLength is 11 gets FONT_18, and
		// one of 12 or more gets FONT_14.
		if (Tool.getLength(data.getName()) < 12) {
			font = Config.FONT_18;
		} else {
			font = Config.FONT_14;
		}
		CString nameStr = new CString(font, data.getName());
		nameStr.setInsideColor(0xffffff);
		this.name.set(nameStr);
		int level = Config.getSpecialMercenaryLevel(data.getId());
		// Cleared first so a block reused for a mercenary without a special level does not keep
		// the previous mercenary's effects.
		this.reincarnationRingEffect = null;
		this.reincarnationLightEffect = null;
		// Only mercenaries with a positive special level get the ring and the light, both scaled
		// to 65 percent.
		if (level > 0) {
			Matrix matrix = new Matrix();
			matrix.setScale(0.65f, 0.65f);
			this.reincarnationRingEffect = new ReincarnationRingEffect(level);
			this.reincarnationLightEffect = new ReincarnationLightEffect(level);
			this.reincarnationRingEffect.setMatrix(matrix);
			this.reincarnationLightEffect.setMatrix(matrix);
		}
	}

	public Mercenary getData() {
		return this.data;
	}

	public boolean isNull() {
		return this.data == null;
	}

	public void paint(Graphics g) {
		JObject_2 bg;
		if (this.bgImg != null) {
			bg = this.bgImg;
		} else if (this.b_selected) {
			bg = this.bgOn;
		} else {
			bg = this.bgOff;
		}
		// While pressed, the frame shifts one pixel right and down; every later element is placed
		// from the frame, so it moves too.
		if (super.ispush()) {
			bg.position(getRight() + 1, getBottom() + 1, Graphics.BOTTOM | Graphics.RIGHT);
		} else {
			bg.position(getRight(), getBottom(), Graphics.BOTTOM | Graphics.RIGHT);
		}
		bg.paint(g);
		// 阴影
		this.shadow.position(bg.getLeft() + 28, bg.getTop() + 48, Graphics.HCENTER
				| Graphics.VCENTER);
		this.shadow.paint(g);
		// 人物
		this.role.position(this.shadow.getMiddleX(), this.shadow.getMiddleY()
				+ 4, Graphics.BOTTOM | Graphics.HCENTER);
		// The ring is painted before the figure so it sits behind it, while the light is painted
		// after the figure and covers it.
		if (this.reincarnationRingEffect != null) {
			this.reincarnationRingEffect.position(
					this.role.getMiddleX() + 12, this.role.getBottom() + 2,
					Graphics.HCENTER | Graphics.VCENTER);
			this.reincarnationRingEffect.paint(g);
		}
		this.role.paint(g);
		if (this.reincarnationLightEffect != null) {
			this.reincarnationLightEffect.position(
					this.role.getMiddleX() + 20, this.role.getBottom() + 52,
					Graphics.BOTTOM | Graphics.HCENTER);
			this.reincarnationLightEffect.paint(g);
		}
		// 职业
		this.job.position(bg.getRight() - 12, bg.getTop() + 6, Graphics.RIGHT
				| Graphics.TOP);
		// 级别
		this.job.paint(g);
		// Level is right-aligned to the job label's right edge, 26 pixels lower, so the two stack
		// in one column.
		this.level.position(this.job.getRight(), bg.getTop() + 32,
				Graphics.RIGHT | Graphics.TOP);
		this.level.paint(g);
		// 名称
		this.name.position(bg.getMiddleX(), this.role.getBottom() + 12,
				Graphics.TOP | Graphics.HCENTER);
		this.name.paint(g);
		// When islight() is true, the block is covered by the shade and a lock icon, which follow
		// the same one-pixel press offset.
		if (this.islight()) {
			if (super.ispush()) {
				this.shade.position(getLeft() + 1, getTop() + 1, Graphics.TOP
						| Graphics.LEFT);
				this.lock.position(getLeft() + 5, getTop() + 5, Graphics.TOP
						| Graphics.LEFT);
			} else {
				this.shade.position(getLeft(), getTop(), Graphics.TOP
						| Graphics.LEFT);
				this.lock.position(getLeft() + 4, getTop() + 4, Graphics.TOP
						| Graphics.LEFT);
			}
			this.shade.paint(g);
			this.lock.paint(g);
		}
	}

	public void select(boolean b) {
		this.b_selected = b;
	}

	public boolean isSelected() {
		return this.b_selected;
	}

	// 条目
	private class Option extends JObject_2 {
		private ImageObject line;
		private JObject_2 context;

		/**
		 * A label slot of fixed height 24 that takes its width from the line image. The line sits
		 * at the slot's bottom, and the content's bottom is drawn 2 pixels above the line, 4
		 * pixels in from its left end.
		 */
		public Option(Image line) {
			this.line = new ImageObject(line);
			super.initialization(x, y, line.getWidth(), 24, anchor);
		}

		public void set(JObject_2 o) {
			this.context = o;
		}

		public void clean() {
			this.context = null;
		}

		public void paint(Graphics g) {
			this.line.position(this.getMiddleX(), this.getBottom(),
					Graphics.HCENTER | Graphics.BOTTOM);
			this.line.paint(g);
			// An emptied slot still draws its line, so the layout of a reset block stays the same.
			if (this.context != null) {
				this.context.position(this.line.getLeft() + 4,
						this.line.getTop() - 2, Graphics.BOTTOM
								| Graphics.LEFT);
				this.context.paint(g);
			}
		}
	}
}
