/*
 * Draws a character figure, an ActRole built from a player's cloth, hair and weapon, with a ground
 * shadow and optional decorations: reincarnation ring and light effects, a special-mercenary
 * effect and an evolution star row. Without a scale matrix the figure is drawn straight onto the
 * target Graphics at the component centre. After setScale it is first drawn into an off-screen
 * buffer four times the figure size, and that buffer is blitted through the scale matrix. reload
 * rebuilds the figure and its effects for another player but keeps the current scale factors.
 */
package HD;

import HD.battle.effect.connect.SpecialMercenaryEffect;
import HD.data.MercenaryTitleData;
import HD.data.instance.Mercenary;
import HD.data.instance.Player;
import HD.effect.ReincarnationLightEffect;
import HD.effect.ReincarnationRingEffect;
import HD.layout.Component;
import HD.screen.component.StarLevel;
import HD.tool.Config;

import JObject.ImageObject;

import android.graphics.Matrix;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

public class UnitAction extends Component {
	/**
	 * canvas and gBuff exist only after setScale; paint treats a non-null matrix as the sign that
	 * they are ready.
	 */
	private Image canvas;
	private Graphics gBuff;
	private Matrix matrix;
	private ReincarnationLightEffect reincarnationLightEffect;
	private ReincarnationRingEffect reincarnationRingEffect;
	private SpecialMercenaryEffect specialMercenaryEffect;
	private StarLevel starLevel;
	private float sx;
	private float sy;
	private ImageObject shadow;
	private ActRole act;

	public UnitAction() {
		this.sx = 1.0F;
		this.sy = 1.0F;
		this.shadow = new ImageObject(getImage("shadow1.png", 5));
		this.act = new ActRole(0, 0, 0);
		initialization(x, y, this.act.getWidth(), this.act.getHeight(), anchor);
	}

	public UnitAction(Player player) {
		this.sx = 1.0F;
		this.sy = 1.0F;
		this.shadow = new ImageObject(getImage("shadow1.png", 5));
		reload(player);
	}

	/**
	 * Needs act to be set already, because the size and the buffer come from it. For example, a
	 * 60x90 figure at 0.5 gets w=30, h=45 and a 240x360 buffer; the extra space holds effects
	 * drawn below and beside the figure.
	 */
	public void setScale(float sx, float sy) {
		this.sx = sx;
		this.sy = sy;
		if (this.matrix == null) {
			this.matrix = new Matrix();
		}
		this.matrix.setScale(sx, sy);
		this.w = ((int) (this.act.getWidth() * sx));
		this.h = ((int) (this.act.getHeight() * sy));
		this.canvas = GameManage.shadeImage(this.act.getWidth() * 4, this.act.getHeight() * 4);
		this.gBuff = this.canvas.getGraphics();
	}

	/**
	 * Every optional effect is cleared first because createEffect only sets the ones the new
	 * player qualifies for. Without this, a previous player's effects would remain.
	 */
	public void reload(Player player) {
		this.reincarnationRingEffect = null;
		this.reincarnationLightEffect = null;
		this.specialMercenaryEffect = null;
		this.starLevel = null;
		this.act = new ActRole(player.getCloth(), player.getHair(), player.getWeapon());
		createEffect(player);
		initialization(x, y, (int) (this.act.getWidth() * this.sx), (int) (this.act.getHeight() * this.sy), anchor);
	}

	public void createEffect(Player player) {
		// For a Mercenary the level is replaced by the one Config returns for its id, so its own
		// reincarnation value is not used.
		int level = player.getReincarnation();
		if ((player instanceof Mercenary)) {
			Mercenary mer = (Mercenary) player;
			level = Config.getSpecialMercenaryLevel(mer.getId());
			if (MercenaryTitleData.getInstance().isSpecialMercenary(mer.getId())) {
				this.specialMercenaryEffect = new SpecialMercenaryEffect();
			}
			if (mer.getEvolutionLevel() > 0) {
				this.starLevel = new StarLevel(mer.getEvolutionLevel());
			}
		}
		if (level > 0) {
			// This local matrix draws both reincarnation effects at 65% size and is separate from
			// the component's scale matrix.
			Matrix matrix = new Matrix();
			matrix.setScale(0.65F, 0.65F);
			this.reincarnationRingEffect = new ReincarnationRingEffect(level);
			this.reincarnationLightEffect = new ReincarnationLightEffect(level);
			this.reincarnationRingEffect.setMatrix(matrix);
			this.reincarnationLightEffect.setMatrix(matrix);
		}
	}

	public void paint(Graphics g) {
		if (this.matrix != null) {
			// The figure is drawn centred in the buffer, and the buffer is offset so its scaled
			// centre lands on the component centre. For example, a 240-wide buffer at sx 0.5
			// covers 120 pixels, so xx = middleX - 60.
			draw(this.gBuff, this.canvas.getWidth() >> 1, this.canvas.getHeight() >> 1, 3);
			g.setColor(16776960);
			int xx = getMiddleX() - (int) (this.canvas.getWidth() * this.sx) / 2;
			int yy = getMiddleY() - (int) (this.canvas.getHeight() * this.sy) / 2;
			g.translate(xx, yy);
			g.drawImage(this.canvas, this.matrix);
			g.translate(-xx, -yy);
			this.gBuff.createBitmap();
		} else {
			draw(g, getMiddleX(), getMiddleY(), 3);
		}
	}

	/**
	 * The draw order sets the layering: shadow, then the ring under the figure, then the figure,
	 * then light, special effect and stars on top. Every position comes from act after it is
	 * placed at (x, y).
	 */
	private void draw(Graphics g, int x, int y, int anchor) {
		this.act.position(x, y, anchor);
		this.shadow.position(this.act.getMiddleX(), this.act.getBottom() - 4, 3);
		this.shadow.paint(g);
		if (this.reincarnationRingEffect != null) {
			this.reincarnationRingEffect.position(this.act.getMiddleX() + 12, this.act.getBottom() + 2, 3);
			this.reincarnationRingEffect.paint(g);
		}
		this.act.paint(g);
		if (this.reincarnationLightEffect != null) {
			this.reincarnationLightEffect.position(this.act.getMiddleX() + 20, this.act.getBottom() + 52, 33);
			this.reincarnationLightEffect.paint(g);
		}
		if (this.specialMercenaryEffect != null) {
			this.specialMercenaryEffect.paint(g, this.act.getMiddleX() + 1, this.act.getBottom() + 24, 33);
		}
		if (this.starLevel != null) {
			this.starLevel.position(this.act.getLeft() - 8, this.act.getBottom(), 36);
			this.starLevel.paint(g);
		}
	}
}
