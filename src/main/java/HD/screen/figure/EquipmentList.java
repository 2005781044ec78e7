/*
 * Stacks six EquipmentItem slots vertically and manages touch selection among them, reporting taps
 * to an optional listener. A press on a new slot highlights and selects it, a press on the
 * selected slot fires twiceTouch, and a press outside all slots clears the selection. Every
 * release inside the selected slot fires onceTouch, including the release after a twiceTouch
 * press.
 */
package HD.screen.figure;

import HD.data.prop.Equipment;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;

public class EquipmentList extends JObject_2{
	private final int DELAY=47;
	private EquipmentItem[]equip;
	private EquipmentItem selected;
	private EquipmentListEventConnect event;
	
	public EquipmentList(){
		final String[] PLACE = {"武器", "副手", "头盔", "盔甲", "靴子", "饰品" };
		// SIDE maps display order to position codes; for example, the second row (副手) answers to
		// side 3. For this reason, lookups use getSide instead of the array index.
		final byte[] SIDE={0,3,1,2,4,5};
		equip=new EquipmentItem[PLACE.length];
		for(int i=0;i<equip.length;i++){
			equip[i]=new EquipmentItem(PLACE[i],SIDE[i]);
		}
		initialization(x, y, equip[0].getWidth(), equip.length*DELAY, anchor);
	}
	
	public void reset(){
		if(selected!=null)
			selected.push(false);
		selected=null;
	}
	
	public void setEvent(EquipmentListEventConnect event){
		this.event=event;
	}
	
	@Override
	public void paint(Graphics g) {
		for(int i=0;i<equip.length;i++){
			equip[i].position(getMiddleX(), getTop()+i*DELAY,TOP|HCENTER);
			equip[i].paint(g);
		}
	}
	@Override
	public void pointerPressed(int x, int y) {
		boolean b = false;
		for(int i=0;i<equip.length;i++){
			// Only the first slot hit is handled, because the loop breaks.
			if(equip[i].collideWish(x, y)){
				if(selected==equip[i]){
					if(event!=null)
						event.twiceTouch(selected);
				}else
				{
					if(selected!=null)
						selected.push(false);
					equip[i].push(true);
					selected=equip[i];
				}
				b=true;
				break;
			}
		}
		// A press that hits no slot unhighlights the previous selection.
		if(!b){
			if(selected!=null){
				selected.push(false);
				selected=null;
			}
		}
	}
	public void pointerReleased(int x, int y){
		if(selected!=null&&selected.collideWish(x, y)&&event!=null){
			event.onceTouch(selected);
		}
	}
	
	/**
	 * Returns the slot whose position code matches, or null if no slot has that code.
	 */
	public EquipmentItem getEquipmentItem(int side){
		for(int i=0;i<equip.length;i++){
			if(equip[i].getSide()==side){
				return equip[i];
			}
		}
		return null;
	}
	
	public EquipmentItem getSelected(){
		return selected;
	}
	
	/**
	 * 添加一件装备
	 * @param e
	 * @param side
	 */
	public void addEquipment(Equipment e,int side){
		// A null item or a side outside 0..5 is ignored; the range matches the six SIDE codes.
		if(e!=null&&side>=0&&side<=equip.length-1){
			for(int i=0;i<equip.length;i++){
				if(equip[i].getSide()==side){
					equip[i].set(e);
					break;
				}
			}
		}
	}
	
	/**
	 * 删除一个位置上的装备
	 * @param side
	 */
	public void removeEquipment(int side){
		// Out-of-range sides are ignored; the matching slot returns to its empty, place-label
		// state.
		if(side>=0&&side<=equip.length-1){
			for(int i=0;i<equip.length;i++){
				if(equip[i].getSide()==side){
					equip[i].remove();
					break;
				}
			}
		}
	}
	
	public void removeAllEquipments()
	{
		for(int i=0;i<equip.length;i++){
			equip[i].remove();
		}
	}
	
	public void released(){
		for(int i=0;i<equip.length;i++){
			equip[i].clear();
		}
	}

}
