/*
 * Displays a newly obtained mercenary. It draws a framed 480×320 panel centered on the canvas, a
 * title image, the unit drawn at double scale over a burst effect, and a name label on a
 * translucent strip. The constructor builds every part and starts the effect once. `paint` places
 * each part relative to the panel on every frame, so the layout follows the current canvas size.
 * The getters expose the mercenary and its animated unit.
 */
package HD.screen.newtype;

import HD.UnitAction;
import HD.data.MercenaryTitleData;
import HD.data.instance.Mercenary;
import HD.effect.BoomEffect;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JObject_2;
import JObject.RgbObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GetMercenayScreen extends JObject_2
{
	private Mercenary m ;

	private ImageObject bg;

	private UnitAction unit ;

	private BoomEffect effect ;

	private ImageObject title ;

	private CString name ;

	private RgbObject nameBg ;

	public GetMercenayScreen(Mercenary m)
	{
		this.m = m ;

		Image img = new ViewFrame(ImageReader.getImage("rect5.png", 5),480,320).getImage() ;
		bg = new ImageObject(img);

		unit = new UnitAction(m);
		unit.setScale(2.0F, 2.0F);

		effect = new BoomEffect() ;

		title = new ImageObject(ImageReader.getImage("pickout_title.png", 5));

		// The separator is added only for bosses, so the label reads title, separator and name, or
		// just title and name.
		String s = Config.isBoss(m.getId()) ? " · " : "" ;
		name =  new CString(Config.FONT_18, MercenaryTitleData.getInstance().getTitle(m.getId())+s+m.getName());
		name.setStyle(3) ;
		name.setColor(MercenaryTitleData.getInstance().getTitleColor(m.getId()),0xffffff) ;

		// The strip is 64 wider and 8 taller than the text, so it leaves a margin around it; the
		// high byte 0x66 makes it partly transparent.
		nameBg = new RgbObject(name.getWidth() + 64, name.getHeight() + 8, 0x66000000) ;
		nameBg.setStyle((byte) 1) ;

		effect.start() ;
	}

	public void paint(Graphics g)
	{
		bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.VCENTER | Graphics.HCENTER);
		bg.paint(g);

		title.position(bg.getMiddleX(), bg.getTop() + 32,Graphics.TOP | Graphics.HCENTER ) ;
		title.paint(g);

		unit.position(bg.getMiddleX(), bg.getTop() + 128, Graphics.TOP | Graphics.HCENTER) ;
		effect.position(unit.getMiddleX(), unit.getMiddleY() + 24, Graphics.VCENTER | Graphics.HCENTER) ;
		// The effect is painted before the unit so that the burst appears behind it.
		effect.paint(g);
		unit.paint(g);

		nameBg.position(unit.getMiddleX(), unit.getBottom() + 24, Graphics.TOP | Graphics.HCENTER) ;
		nameBg.paint(g) ;

		name.position(nameBg.getMiddleX(), nameBg.getMiddleY(),Graphics.VCENTER | Graphics.HCENTER) ;
		name.paint(g) ;
	}

	public Mercenary getMercenaryData()
	{
		return m ;
	}

	public UnitAction getUnitAction()
	{
		return unit ;
	}
}
