/*
 * Shows a character figure in a fixed-size strip, optionally with a name-strip background and the
 * player's name in bold white. The figure is built from cloth, hair and weapon ids. The same
 * reincarnation ring, light and special-mercenary effects are used as elsewhere in the UI. paint
 * places the figure from the strip's left and bottom edges and draws the name to its right.
 */
package HD.ui;

import HD.ActRole;
import HD.battle.effect.connect.SpecialMercenaryEffect;
import HD.data.MercenaryTitleData;
import HD.data.instance.Mercenary;
import HD.data.instance.Player;
import HD.effect.ReincarnationLightEffect;
import HD.effect.ReincarnationRingEffect;
import HD.tool.CString;
import HD.tool.Config;

import JObject.ImageObject;
import JObject.JObject_2;

import android.graphics.Matrix;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class RoleInfo extends JObject_2
{
	private ImageObject bg;
	private ActRole act;
	private CString context;
	private ReincarnationLightEffect reincarnationLightEffect;
	private ReincarnationRingEffect reincarnationRingEffect;
	private SpecialMercenaryEffect specialMercenaryEffect;
	
	public RoleInfo() 
	{
		bg = new ImageObject(getImage("name_strip.png", 5));
		act = new ActRole(0, 0, 0);
		// Size is taken from the name-strip image.
		initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
	}
	
	public RoleInfo(Player m, int w, int h)
	{
		// This form has no background and no name; init must be called to get a name.
		initialization(x, y, w, h, anchor);
		act = new ActRole(m.getCloth(), m.getHair(), m.getWeapon());
		createEffect(m);
	} 
	
	public void init(Player m)
	{
		act = new ActRole(m.getCloth(), m.getHair(), m.getWeapon());
		// Name text uses a bold system font of size 22 with a white fill.
		context = new CString(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, 22), m.getName());
		context.setInsideColor(0xffffff);
		createEffect(m);
	} 
	
	public void onlyImage()
	{
		bg = null;
		context = null;
	}
	
	private void createEffect(Player m)
	{
		int level = m.getReincarnation();
		if(m instanceof Mercenary)
		{
			Mercenary mer = (Mercenary)m;
			// A mercenary's effect level comes from Config by id, replacing its reincarnation
			// count.
			level = Config.getSpecialMercenaryLevel(mer.getId());
			if(MercenaryTitleData.getInstance().isSpecialMercenary(mer.getId()))
				specialMercenaryEffect = new SpecialMercenaryEffect();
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
		act = new ActRole(0, 0, 0);
		// Drops the name and figure but keeps the background and any effects already made.
		context = null;
	}
	
	public void paint(Graphics g)
	{
		if(bg != null)
		{
			bg.position(getLeft(), getTop(), Graphics.LEFT | Graphics.TOP);
			bg.paint(g);
		}
		// Figure left edge is 32 in from the strip and its bottom is flush with the strip bottom;
		// the name starts at 60, overlapping the figure's right side.
		act.position(getLeft() + 32, getBottom() - act.getHeight(), Graphics.LEFT | Graphics.TOP);
		if(reincarnationRingEffect != null)
		{
			reincarnationRingEffect.position(act.getMiddleX() + 12, act.getBottom() + 2, Graphics.HCENTER | Graphics.VCENTER);
			reincarnationRingEffect.paint(g);
		}
		act.paint(g);
		if(reincarnationLightEffect != null)
		{
			reincarnationLightEffect.position(act.getMiddleX() + 20, act.getBottom() + 52, Graphics.HCENTER | Graphics.BOTTOM);
			reincarnationLightEffect.paint(g);
		}
		if(specialMercenaryEffect != null)
			specialMercenaryEffect.paint(g, act.getMiddleX() - 2, act.getBottom() + 24, Graphics.HCENTER | Graphics.BOTTOM);
		if(context != null)
		{
			context.position(getLeft() + 60, getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
			context.paint(g);
		}
	}
}
