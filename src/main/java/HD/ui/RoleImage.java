/*
 * Draws a player or mercenary figure centred in the component, with a ground shadow, optional
 * evolution stars, an optional level label and effects. init takes the figure from the player's
 * action data and creates the effects once. A reincarnation ring and light, scaled to 0.65, appear
 * when the level is above zero, and a special-mercenary effect appears for listed mercenary ids.
 * paint layers the ring, shadow, stars, figure, label, light and special effect in that order.
 */
package HD.ui;

import HD.ActRole;
import HD.battle.effect.connect.SpecialMercenaryEffect;
import HD.data.MercenaryTitleData;
import HD.data.instance.Mercenary;
import HD.data.instance.Player;
import HD.effect.ReincarnationLightEffect;
import HD.effect.ReincarnationRingEffect;
import HD.layout.Component;
import HD.tool.CString;
import HD.tool.Config;

import JObject.ImageObject;

import android.graphics.Matrix;

import javax.microedition.lcdui.Graphics;

public class RoleImage extends Component
{
	private ReincarnationLightEffect reincarnationLightEffect;
	private ReincarnationRingEffect reincarnationRingEffect;
	private SpecialMercenaryEffect specialMercenaryEffect;
	protected ImageObject[] starlevel;
	private CString lv;
	private ActRole act = new ActRole();
	private ImageObject shadow = new ImageObject(getImage("shadow.png", 5));
	private Player m;
	
	public RoleImage() 
	{
		// Size comes from a default figure plus 32 and 24 of padding; later init calls change the
		// figure but not this size.
		initialization(x, y, act.getWidth() + 32, act.getHeight() + 24, anchor);
	}
	
	public void init(Player m)
	{
		this.m = m;
		act = new ActRole(m.getActionData());
		createEffect(m);
	} 
	
	/**
	 * For a mercenary, the reincarnation level is replaced by the level Config gives for its id,
	 * and the star count equals its evolution level.
	 */
	private void createEffect(Player m)
	{
		int level = m.getReincarnation();
		if(m instanceof Mercenary)
		{
			Mercenary mer = (Mercenary)m;
			level = Config.getSpecialMercenaryLevel(mer.getId());
			if(MercenaryTitleData.getInstance().isSpecialMercenary(mer.getId()))
				specialMercenaryEffect = new SpecialMercenaryEffect();
			
			if(mer.getEvolutionLevel() > 0)
			{
				starlevel = new ImageObject[mer.getEvolutionLevel()];
				for(int i=0; i<starlevel.length; i++)
					starlevel[i] = new ImageObject(getImage("star.png", 5));
			}
		}
		if(level > 0)
		{
			Matrix matrix = new Matrix();
			matrix.setScale(0.65F, 0.65F);
			reincarnationRingEffect = new ReincarnationRingEffect(level);
			reincarnationLightEffect = new ReincarnationLightEffect(level);
			reincarnationRingEffect.setMatrix(matrix);
			reincarnationLightEffect.setMatrix(matrix);
		}
	}
	
	public void reset()
	{
		// Only the figure goes back to default; the player, effects and stars stay.
		act = new ActRole();
	}

	public void showLevel(int level)
	{
		lv = new CString(Config.FONT_12, "Lv." + level);
		lv.setStyle(3);
		lv.setColor(0xffffff, 0xc0c0c0);
	}
	
	public Player getData() {
		return m;
	}
	
	public void paint(Graphics g)
	{
		act.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		if(reincarnationRingEffect != null)
		{
			reincarnationRingEffect.position(act.getMiddleX() + 12, act.getBottom() + 2, Graphics.HCENTER | Graphics.VCENTER);
			reincarnationRingEffect.paint(g);
		}
		shadow.position(act.getMiddleX(), act.getBottom() - 2, Graphics.HCENTER | Graphics.VCENTER);
		shadow.paint(g);
		if(starlevel != null)
			for(int i=0; i<starlevel.length; i++)
			{
				// Stars are right-aligned 4 left of the figure and stacked upward 10 pixels apart
				// from its bottom.
				starlevel[i].position(act.getLeft() - 4, act.getBottom() - 10 * i, Graphics.RIGHT | Graphics.BOTTOM);
				starlevel[i].paint(g);
			}
		act.paint(g);
		if(lv != null)
		{
			lv.position(act.getLeft(), act.getBottom(), Graphics.LEFT | Graphics.BOTTOM);
			lv.paint(g);
		}
		if(reincarnationLightEffect != null)
		{
			reincarnationLightEffect.position(act.getMiddleX() + 20, act.getBottom() + 52, Graphics.HCENTER | Graphics.BOTTOM);
			reincarnationLightEffect.paint(g);
		}
		if(specialMercenaryEffect != null)
			specialMercenaryEffect.paint(g, act.getMiddleX() + 2, act.getBottom() + 24, Graphics.HCENTER | Graphics.BOTTOM);
	}
}
