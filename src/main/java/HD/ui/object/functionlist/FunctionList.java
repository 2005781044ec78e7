/*
 * Stacks rectangular buttons in a vertical column and routes pointer events to them: a press marks
 * the touched button pushed, and a release over that same button fires the list's listener and
 * then the button's action.
 */
package HD.ui.object.functionlist;

import HD.connect.EventConnect;
import HD.ui.object.button.menubtn.RectButton;

import JObject.JObject_2;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class FunctionList extends JObject_2{

	private EventConnect eventConnect;
	
	private Vector functions;
	
	public FunctionList(int x, int y, int anchor) {
		initialization(x, y, w, h, anchor);
		functions = new Vector();
	}
	
	public void addEventListener(EventConnect eventConnect){
		this.eventConnect = eventConnect;
	}

	@Override
	public void paint(Graphics g) {
		int length = functions.size();
		for(int i=0;i<length;i++)
			((RectButton)functions.elementAt(i)).paint(g);
	}
	
	public void addFunction(RectButton function){
		if(functions.isEmpty()){
			// The first button defines the list's box, taking its size at the list's current
			// top-left corner.
			this.initialization(this.getLeft(), this.getTop(), function.getWidth(), function.getHeight(), Graphics.TOP | Graphics.LEFT);
			
			function.setAnchor(Graphics.TOP | Graphics.HCENTER);
			function.setMiddleX(this.getMiddleX());
			function.setTop(getTop());
		} else{
			// stack the new button below the last one
			RectButton last = (RectButton)functions.lastElement();
			function.setAnchor(Graphics.TOP | Graphics.HCENTER);
			function.setMiddleX(last.getMiddleX());
			function.setTop(last.getBottom());
			// Only the height grows, and the width stays that of the first button; with two
			// 40-pixel buttons the list becomes 80 tall.
			this.h += function.getHeight();
		}
		functions.addElement(function);
	}
	
	public void pointerPressed(int x, int y){
		if(collideWish(x, y)){
			RectButton f ;
			int length = functions.size();
			for(int i=0;i<length;i++){
				f = (RectButton)functions.elementAt(i);
				if(f.collideWish(x, y)){
					f.push(true);
					break;
				}
			}
		}
	}

	public void pointerReleased(int x, int y){
		RectButton f;
		int length = functions.size();
		for(int i=0;i<length;i++){
			f = (RectButton)functions.elementAt(i);
			// Buttons before the activated one are unpushed while scanning, and if none matches,
			// every button is unpushed.
			if(f.ispush() && f.collideWish(x, y)){
				if(eventConnect != null){
					eventConnect.action();
				}
				f.action();
				break;
			} else f.push(false);
		}
	}
}
