/*
 * A horizontal row of at most size rebate components that passes touch input on to them. paint()
 * centres the first item vertically at the left edge and places each later item at the right edge
 * of the one before it. A press marks only the first item hit. A release runs action() on every
 * item hit and clears the push state of all items.
 */
package HD.screen.newtype.rebate;

import HD.layout.Component;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class RebateList extends Component {
	private Vector<RebateCompoment> list;
	private int size;
	/**
	 *  RebateList
	 * @param size 最多显示几个个体
	 */
	public RebateList(int size,int w,int h) {
		this.size=size;
		list=new Vector<RebateCompoment>();
		initialization(x,y,w,h,anchor);
	}
	public void add(RebateCompoment rc){
		// Components past the limit are dropped; Context checks full() first and starts a new row
		// instead.
		if(list.size()<size)list.add(rc);
	}
	public boolean full(){
		return list.size()>=size;
	}
	@Override
	public void paint(Graphics g) {
		if(!list.isEmpty()){
			RebateCompoment rc=list.firstElement();
			rc.position(getLeft(),getMiddleY(),Graphics.LEFT|Graphics.VCENTER);
			rc.paint(g);
			for(int i=1;i<list.size();i++){
				rc=list.elementAt(i);
				RebateCompoment last=list.elementAt(i-1);
				// Each item takes the previous item's top, so the whole row lines up with the
				// first item's vertical position.
				rc.position(last.getRight(),last.getTop(),Graphics.TOP|Graphics.LEFT);
				rc.paint(g);
			}
		}
	}
	@Override
	public void push(boolean push) {
		super.push(push);
		for(int i=0;i<list.size();i++){
			RebateCompoment rc=list.elementAt(i);
			rc.push(push);
		}
	}
	@Override
	public void pointerPressed(int x, int y) {
		for(int i=0;i<list.size();i++){
			RebateCompoment rc=list.elementAt(i);
			if(rc.collideWish(x, y)){
				rc.push(true);
				break;
			}
		}
	}
	@Override
	public void pointerReleased(int x, int y) {
		for(int i=0;i<list.size();i++){
			RebateCompoment rc=list.elementAt(i);
			if(rc.collideWish(x, y))rc.action();
			rc.push(false);
		}
	}
}
