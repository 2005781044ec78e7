/*
 * Draws a pressable character card: a 89x112 frame background, an animated figure made from cloth,
 * hair and weapon ids, a shadow, optional stars, a level label and reincarnation effects. Callers
 * set the parts separately with reset, setReincarnation, setStarlevel and showLevel. clean returns
 * the card to the default figure and removes the reincarnation effects. paint shifts the frame by
 * one pixel while pressed and advances the figure animation once per call.
 */
package HD.ui;

import HD.ActRole;
import HD.effect.ReincarnationLightEffect;
import HD.effect.ReincarnationRingEffect;
import HD.layout.Component;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;

import android.graphics.Matrix;

import javax.microedition.lcdui.Graphics;

public class RoleRect extends Component
{
	protected ActRole act;
	protected ImageObject actBg;
	protected ImageObject shadow;
	protected CString lv;
	protected ReincarnationRingEffect reincarnationRingEffect;
	protected ReincarnationLightEffect reincarnationLightEffect;
	protected ImageObject[] starlevel;
	private boolean noBg;
	/**
	 * Last ids passed to reset, kept for callers to read.
	 */
	public int cloth;
	public int hair;
	public int weapon;
	
	public RoleRect() 
	{
		actBg = new ImageObject(new ViewFrame(ImageReader.getImage("r.png", 5), 89, 112).getImage());
		act = new ActRole(0, 0, 0);
		shadow = new ImageObject(getImage("shadow.png", 5));
		initialization(x, y, actBg.getWidth(), actBg.getHeight(), anchor);
	}
	
	public void clean()
	{
		// Stars and the level label are left in place.
		reset(0, 0, 0);
		reincarnationLightEffect = null;
		reincarnationRingEffect = null;
	}
	
	public void noBg(boolean b) 
	{
		noBg = b;
	}

	public void showLevel(int level)
	{
		lv = new CString(Config.FONT_12, "Lv." + level);
		lv.setStyle(3);
		lv.setColor(0xffffff, 0xc0c0c0);
	}
	
	public void reset(int cloth, int hair, int weapon)
	{
		this.cloth = cloth;
		this.hair = hair;
		this.weapon = weapon;
		act = new ActRole(cloth , hair, weapon);
	}
	
	public void setReincarnation(int level)
	{
		 // Each effect is made only once; a later call with another level leaves the existing
		 // effect unchanged until clean.
		 if(reincarnationRingEffect == null && level > 0)
		 {
			reincarnationRingEffect = new ReincarnationRingEffect(level);
			Matrix matrix = new Matrix();
			matrix.setScale(0.65F, 0.65F);
			reincarnationRingEffect.setMatrix(matrix);
		 }
		 if(reincarnationLightEffect == null && level > 0)
		 {
			reincarnationLightEffect = new ReincarnationLightEffect(level);
			Matrix matrix = new Matrix();
			matrix.setScale(0.65F, 0.65F);
			reincarnationLightEffect.setMatrix(matrix);
		 }
	}
	
	public void setStarlevel(int star)
	{
		// Zero or negative leaves any earlier stars in place.
		if(star > 0)
		{
			starlevel = new ImageObject[star];
			for(int i=0; i<starlevel.length; i++)
				starlevel[i] = new ImageObject(getImage("star.png", 5));
		}
	}
	
	public void paint(Graphics g)
	{
		if(ispush())
			actBg.position(getMiddleX() + 1, getMiddleY() + 1, Graphics.HCENTER | Graphics.VCENTER);
		else
			actBg.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		if(!noBg)
			actBg.paint(g);
		if(reincarnationRingEffect != null)
		{
			// The ring uses the figure's position from the previous paint, because the figure is
			// placed only on the following line.
			reincarnationRingEffect.position(act.getMiddleX() + 12, act.getBottom() + 2, Graphics.HCENTER | Graphics.VCENTER);
			reincarnationRingEffect.paint(g);
		}
		// Centring on the frame makes the figure follow the one-pixel press offset.
		act.position(actBg.getMiddleX(), actBg.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		shadow.position(act.getMiddleX() + 0, act.getBottom() - 2, Graphics.HCENTER | Graphics.VCENTER);
		shadow.paint(g);
		if(starlevel != null)
			for(int i=0; i<starlevel.length; i++)
			{
				starlevel[i].position(act.getLeft() - 4,act.getBottom() - 10 * i, Graphics.RIGHT | Graphics.BOTTOM);
				starlevel[i].paint(g);
			}
		act.paint(g);
		if(lv != null)
		{
			lv.position(act.getLeft(), act.getBottom(), Graphics.LEFT | Graphics.BOTTOM);
			lv.paint(g);
		}
		// Advances the animation after drawing, so each paint call moves it by one step.
		act.movement();
		if(reincarnationLightEffect != null)
		{
			reincarnationLightEffect.position(act.getMiddleX() + 16, act.getBottom() + 56, Graphics.HCENTER | Graphics.BOTTOM);
			reincarnationLightEffect.paint(g);
		}
	}
}
