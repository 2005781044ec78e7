/*
 * A selectable material slot. It draws a background frame, then the icon and stack count of the
 * prop passed to add(), then a choice block in the top-right corner while choice mode is active.
 * choiceInit() creates the choice block and choiceClear() drops it; while it is absent, select()
 * does nothing and hasSelected() returns false.
 */
package HD.screen.newtype.expedition;

import HD.connect.PropShellConnect;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.ui.object.ChoiceBlock;
import HD.ui.object.number.NumberH;

import JObject.ImageObject;

import javax.microedition.lcdui.Graphics;

public class MaterialRect extends Component implements PropShellConnect {
	private ImageObject bg,icon;
	private NumberH amounts;
	private ChoiceBlock cb;
	public Prop prop;

	public MaterialRect() {
		bg=new ImageObject(getImage("rect5.png",5));
		initialization(x,y,bg.getWidth(),bg.getHeight(),anchor);
	}
	public void add(Prop prop){
		this.prop=prop;
		icon=new ImageObject(prop.getIcon());
		amounts=new NumberH(String.valueOf(prop.getAmounts()));
	}
	@Override
	public void paint(Graphics g) {
		// When pushed, the frame shifts one pixel right and down, and the icon, count and choice
		// block shift with it because they are positioned from bg.
		if(ispush())bg.position(getMiddleX()+1,getMiddleY()+1,Graphics.VCENTER|Graphics.HCENTER);
		else bg.position(getMiddleX(),getMiddleY(),Graphics.VCENTER|Graphics.HCENTER);
		bg.paint(g);
		if(icon!=null){
			icon.position(bg.getMiddleX()-2,bg.getMiddleY()-2,Graphics.VCENTER|Graphics.HCENTER);
			icon.paint(g);
		}
		// The count is drawn only after add() has run and while the prop's current amount is above
		// zero.
		if(amounts!=null&&prop.getAmounts()>0){
			amounts.position(bg.getRight()-8,bg.getBottom()-8,Graphics.BOTTOM|Graphics.RIGHT);
			amounts.paint(g);
		}
		if(cb!=null){
			cb.position(bg.getRight()-8,bg.getTop()+3,Graphics.TOP|Graphics.RIGHT);
			cb.paint(g);
		}
	}
	@Override
	public Prop getProp(){
		return prop;
	}
	@Override
	public void choiceInit() {
		cb=new ChoiceBlock(16,16,16,16);
	}
	@Override
	public void choiceClear() {
		cb=null;
	}
	@Override
	public void select(boolean b) {
		if(cb!=null)cb.select(b);
	}
	@Override
	public boolean hasSelected() {
		return cb!=null?cb.hasSelected():false;
	}

}
