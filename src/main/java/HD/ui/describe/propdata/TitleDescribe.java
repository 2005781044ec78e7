/*
 * Reads an item's title data: name, icon number, grade, item type, and, only for item type 7, a
 * one-byte serial number. getObject builds a Title that draws a divider line, the icon, the
 * coloured name and the star level. Items for which ItemData.isLegend is true also get a light
 * effect and a name colour taken from EquipColorful.
 */
package HD.ui.describe.propdata;

import HD.data.ItemData;
import HD.effect.EquipColorful;
import HD.effect.ReincarnationLightEffect;
import HD.screen.component.StarLevel;
import HD.tool.CString;
import HD.tool.Config;

import JObject.ImageObject;
import JObject.JObject_2;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import jalteRen.GameDataInputStream;

public class TitleDescribe implements PropDescribeConnect {
	private String s;
	private int icon;
	private byte grade;
	private byte itemtype;
	private int serical;
	private byte createWayType;

	@Override
	public int getType() {
		return 1;
	}
	
	public void read(GameDataInputStream gdis){
		try {
			s = gdis.readUTF();
			icon = gdis.readInt();
			grade = gdis.readByte();
			itemtype = gdis.readByte();
			if(itemtype == 7){
				// For other item types serical keeps its previous value, which is 0 on a fresh
				// instance.
				serical = gdis.readByte();
			}
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println(TitleDescribe.class+" 读取错误");
		}
	}

	public JObject_2 getObject(int w) {
		return new Title();
	}
	
	private class Title extends JObject_2{
		private CString name;
		private StarLevel lv;
		private ImageObject icon;
		private ImageObject line;
		private EquipColorful colorful;
		private ReincarnationLightEffect artifactEffect;
		public Title(){
			// The grade suffix and manufacture colour are used only when createWayType is 1 and
			// the item type is 7. Otherwise the colour comes from the item type and the grade.
			if(createWayType == 1 && itemtype == 7){
				name = new CString(Config.FONT_20,s + ItemData.getManufactureSuffix(grade));
				name.setInsideColor(ItemData.getManufactureColorInt());
			}else{
				name = new CString(Config.FONT_20,s);
				name.setInsideColor(ItemData.getLevelColorInt(itemtype, grade));
			}
			lv = new StarLevel(ItemData.getGradeStar(grade));
			icon = new ImageObject(getImage(TitleDescribe.this.icon + ".png", 2));
			line = new ImageObject(getImage("line6.png", 5));
			colorful = new EquipColorful();
			
			if(ItemData.isLegend(serical, s)){
				artifactEffect = new ReincarnationLightEffect(4);
			}
			
			// The box is 48 pixels wider than the divider and 40 pixels tall.
			this.initialization(x, y, line.getWidth()+48, 40, anchor);
		}
		public void paint(Graphics g) {
			// Anchor 33 equals Graphics.HCENTER|BOTTOM. The icon is placed 24 pixels from the left
			// and 6 pixels below the box bottom, so it hangs past the box.
			line.position(getMiddleX(), getBottom(), 33);
			line.paint(g);
			
			icon.position(getLeft()+24, getBottom()+6, 33);
			icon.paint(g);
			
			if(artifactEffect != null){
				artifactEffect.position(icon.getMiddleX(), icon.getBottom() + 16, 33);
				artifactEffect.paint(g);
			}
			
			// For legend items the colour is fetched again from colorful on every paint rather
			// than once.
			if(ItemData.isLegend(serical, s)){
				name.setInsideColor(colorful.getColorful());
			}
			name.position(line.getMiddleX(), line.getTop()-2, 33);
			name.paint(g);
			
			if(lv != null){
				lv.position(getRight()-16, name.getBottom()-12, 3);
				lv.paint(g);
			}
		}
		
	}
}
