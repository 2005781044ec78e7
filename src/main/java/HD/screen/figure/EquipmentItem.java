/*
 * One equipment slot row. When an item is set, the background bar shows its icon, coloured name
 * and grade stars; when empty, it shows the slot's place label in grey. set fills the display
 * fields from an Equipment, and remove clears them back to the empty state. paint chooses between
 * the two states by whether icon is null. While pressed, a flashing rectangle is drawn over the
 * background.
 */
package HD.screen.figure;

import HD.data.ItemData;
import HD.data.prop.Equipment;
import HD.effect.EquipColorful;
import HD.effect.FlashRectEffect;
import HD.layout.Component;
import HD.screen.component.StarLevel;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.Tool;

import JObject.LinearClipObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class EquipmentItem extends Component{
	private LinearClipObject bg;
	private FlashRectEffect eff;
	private Equipment e;
	private CString name,durable;
	private StarLevel lv;
	private Image icon;
	/**装备位置*/
	private String place;
	/**
	 * Position code this slot answers to; EquipmentList finds slots by this value rather than by
	 * array index.
	 */
	private byte side;
	private EquipColorful colorful;
	public EquipmentItem(String place,byte side){
		this.place=place;
		this.side=side;
		bg=new LinearClipObject(getImage("rect3.png",5),32*8);
		// The flash rectangle is 2 pixels narrower and 6 pixels taller than the background bar.
		eff=new FlashRectEffect(bg.getWidth()-2, bg.getHeight()+6);
		colorful=new EquipColorful();
		initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
	}
	
	public void set(Equipment e){
		this.e=e;
		this.icon=e.getIcon();
		StringBuffer nameStr = new StringBuffer();
		nameStr.append(e.getName());
		// Only items with a positive slot count get the bracketed count; for example, slot 2
		// appends "[2]" after the colour code.
		if(e.getSlot()>0){
			//匹配GameFont的颜色
			nameStr.append("\u00a4c0c0c0");
			nameStr.append("["+e.getSlot()+"]");
		}
		name=new CString(Config.FONT_18,nameStr.toString());
		name.setInsideColor(ItemData.getLevelColorInt(e.getType(),e.getGrade()));
		durable=new CString(Config.FONT_14,Tool.getDurableString(e.getDurable(), e.getMaxDurable()));
		durable.setInsideColor(0xffffff);
		// The star count is derived from the item's grade.
		lv=new StarLevel(ItemData.getGradeStar(e.getGrade()));
	}
	
	public void paint(Graphics g) {
		bg.position(getLeft(), getTop(), LEFT|TOP);
		bg.paint(g);
		if(ispush()){
			eff.position(bg.getMiddleX()-2,bg.getMiddleY()-2,VCENTER|HCENTER);
			eff.paint(g);
		}
		// A null icon means the slot is treated as empty, even if an Equipment was set whose icon
		// is null.
		if(icon!=null){
			g.drawImage(icon,bg.getLeft()+4*8, bg.getMiddleY()-1*4,VCENTER|HCENTER);
			// Legendary items are recoloured on every paint from the cycling colour, which
			// overrides the grade colour chosen in set.
			if(ItemData.isLegend(e)){
				name.setInsideColor(colorful.getColorful());
			}
			name.position(bg.getLeft()+15*4, bg.getMiddleY()-1*2, VCENTER|LEFT);
			name.paint(g);
			
			lv.position(bg.getRight()-3*4, bg.getMiddleY()-1, VCENTER|RIGHT);
			lv.paint(g);
		}else
		{
			g.setColor(0x929493);
			g.setFont(Config.FONT_20);
			// The label's top is at the middle minus 4 minus half the font height, so the label is
			// centred 4 pixels above the bar's middle. The font is restored afterwards so that
			// later drawing uses the default font.
			g.drawString(place,bg.getMiddleX()-1,bg.getMiddleY()-1*4-(Config.FONT_20.getHeight()>>1),TOP|HCENTER);
			g.setFont(GameCanvas.font);
		}
	}
	
	public void released() {
		if(bg!=null)
			bg.clear();
		if(eff!=null)
			eff.clear();
		if(lv!=null)
			lv.clear();
	}

	public Equipment getEquipment() {
		return e;
	}
	public int getSide() {
		return side;
	}

	public void remove() {
		e=null;
		icon=null;
		name=null;
		lv=null;
	}

}
