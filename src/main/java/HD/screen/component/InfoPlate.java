/*
 * Builds a framed panel with a title strip, a row of function buttons on that strip, a central
 * content object and optional bottom-right and bottom-left objects, then paints them and routes
 * pointer input to them. Each constructor creates the background plate first, sizes the title
 * strip from the plate's width and the button area from the strip's height, and takes the panel's
 * own size from the plate. paint recomputes every child's position from the panel's current
 * position on each frame, so children keep no layout of their own. A press goes only to the first
 * child hit, while release and drag go to every child.
 */
package HD.screen.component;

import HD.connect.EventConnect;
import HD.ui.object.button.JButton;

import JObject.ImageObject;
import JObject.JObject_2;
import JObject.RgbObject;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ui.OutMedia;

public class InfoPlate extends JObject_2{
	private Background plate;
	public RgbObject titleBg;
	private JObject_2 title;
	private JObject_2 context;
	private ImageObject bottomBg;
	private JObject_2 bottom;
	private JObject_2 lbottom;
	private EventConnect event;
	private FunctionButtonArea btnArea;
	private CloseBtn closeBtn;
	/**
	 * Puts the panel at 0,0 with anchor 20, MIDP's TOP|LEFT value; the width is whatever the
	 * Background built for this height reports.
	 */
	public InfoPlate(int height){
		this(0, 0, height, 20);
	}
	public InfoPlate(int x,int y,int height,int anchor){
		plate=new Background(height);
		titleBg=new RgbObject(plate.getWidth()-2,48,-452984832);
		btnArea=new FunctionButtonArea(titleBg.getHeight());
		initialization(x, y, plate.getWidth(), plate.getHeight(), anchor);
	}
	public InfoPlate(Image img,int height){
		this(img, 0, 0, height, 20);
	}
	public InfoPlate(Image img,int x,int y,int height,int anchor){
		plate=new Background(img, height);
		titleBg=new RgbObject(plate.getWidth()-2,48,-452984832);
		btnArea=new FunctionButtonArea(titleBg.getHeight());
		initialization(x, y, plate.getWidth(), plate.getHeight(), anchor);
	}
	public InfoPlate(int x,int y,int width,int height,int anchor){
		plate=new Background(width,height);
		titleBg=new RgbObject(plate.getWidth()-2,48,-452984832);
		btnArea=new FunctionButtonArea(titleBg.getHeight());
		initialization(x, y, plate.getWidth(), plate.getHeight(), anchor);
	}
	public InfoPlate(int width,int height){this(0, 0, width,height,20);
	}
	/**
	 * Rebuilds the plate at the panel's current size and a new title strip two pixels narrower;
	 * the button area and its buttons are kept, but a reference held to the old public titleBg is
	 * no longer the one painted.
	 */
	public void setBgImage(Image img){
		if(plate!=null){
			plate.clear();
			plate=null;
		}
		plate=new Background(img, getWidth(),getHeight());
		titleBg=new RgbObject(plate.getWidth()-2,48,-452984832);
	}
	public void setLine(Image line){plate.setLine(line);
	}
	public void setTitle(JObject_2 title){
		this.title=title;
	}
	public void setContext(JObject_2 context){this.context=context;
	}
	/**
	 * Uses the default strip image as the backdrop; the bottom object is centred on it, and the
	 * content area then ends at the strip's top instead of the plate's bottom.
	 */
	public void setBottomContext(JObject_2 context){
		bottomBg=new ImageObject(getImage("strip7.png", 5));
		bottom=context;
	}
	public void setBottomContext(JObject_2 context,Image bg){
		bottomBg=new ImageObject(bg);
		bottom=context;
	}
	public void setLeftBottomContext(JObject_2 context){
		lbottom=context;
	}
	/**
	 * Only the first call creates and adds the close button; later calls just swap the listener.
	 * removeAllButtons forgets the button, so the next call adds a fresh one.
	 */
	public void setOnCloseListener(EventConnect event){
		this.event=event;
		if(closeBtn==null){
			closeBtn=new CloseBtn();
			addFunctionBtn(closeBtn);
		}
	}
	public void addFunctionBtn(JButton b){
		btnArea.addButton(b);
	}
	public void removeFunctionBtn(JButton b){
		btnArea.removeButton(b);
	}
	public void removeAllButtons(){
		btnArea.removeAllButtons();
	}
	/**
	 * Paint order is plate, bottom strip, content, left-bottom object, then title strip, buttons
	 * and title last so they sit on top; the button area's right edge is placed 24 pixels inside
	 * the strip's right edge.
	 */
	public void paint(Graphics g){
		plate.position(getMiddleX(), getMiddleY(), 3);
		plate.paint(g);
		titleBg.position(plate.getLeft(), plate.getTop()+24, 20);
		btnArea.position(titleBg.getRight()-24, titleBg.getMiddleY(), 10);
		if(bottom!=null){
			bottomBg.position(plate.getRight(), plate.getBottom()-8, 40);
			bottomBg.paint(g);
			bottom.position(bottomBg.getMiddleX(), bottomBg.getMiddleY(), 3);
			bottom.paint(g);
		}
		if(context!=null){
			// Centres the content between the title strip's bottom and the bottom strip's top, or
			// the plate's bottom when there is no strip; e.g. strip bottom 100 and bottom-strip
			// top 400 give y = 100 + (300>>1) = 250.
			context.position(plate.getMiddleX(), titleBg.getBottom()+(((bottomBg!=null?bottomBg.getTop():plate.getBottom())-titleBg.getBottom())>>1), 3);
			context.paint(g);
		}
		if(lbottom!=null){
			lbottom.position(getLeft()+24, plate.getBottom()-8, 36);
			lbottom.paint(g);
		}
		titleBg.paint(g);
		btnArea.paint(g);
		if(title!=null){
			title.position(titleBg.getLeft()+24, titleBg.getMiddleY(), 6);
			title.paint(g);
		}
	}
	/**
	 * Only the first child hit in this order gets the press, so buttons and title win over the
	 * content where they overlap.
	 */
	public void pointerPressed(int x,int y){
		if(btnArea!=null&&btnArea.collideWish(x, y)){
			btnArea.pointerPressed(x, y);
		}else if(title!=null&&title.collideWish(x, y)){
			title.pointerPressed(x, y);
		}else if(bottom!=null&&bottom.collideWish(x, y)){
			bottom.pointerPressed(x, y);
		}else if(lbottom!=null&&lbottom.collideWish(x, y)){
			lbottom.pointerPressed(x, y);
		}else if(context!=null&&context.collideWish(x, y)){
			context.pointerPressed(x, y);
		}
	}
	/**
	 * Every child sees the release, so one that took the press can finish its pushed state even
	 * after the pointer has left it.
	 */
	public void pointerReleased(int x,int y){
		if(btnArea!=null)btnArea.pointerReleased(x, y);
		if(context!=null)context.pointerReleased(x, y);
		if(title!=null)title.pointerReleased(x, y);
		if(bottom!=null)bottom.pointerReleased(x, y);
		if(lbottom!=null)lbottom.pointerReleased(x, y);
	}
	public void pointerDragged(int x,int y){
		if(btnArea!=null)btnArea.pointerDragged(x, y);
		if(context!=null)context.pointerDragged(x, y);
		if(title!=null)title.pointerDragged(x, y);
		if(bottom!=null)bottom.pointerDragged(x, y);
		if(lbottom!=null)lbottom.pointerDragged(x, y);
	}
	protected void released(){
		if(title!=null)title.clear();
		if(bottomBg!=null)bottomBg.clear();
		if(bottom!=null)bottom.clear();
		if(lbottom!=null)lbottom.clear();
		if(context!=null)context.clear();
		if(plate!=null)plate.clear();
		if(titleBg!=null)titleBg.clear();
		if(btnArea!=null)btnArea.clear();
		System.gc();
	}
	/**
	 * Holds the strip's function buttons; its width is the sum of their widths, and paint lines
	 * the buttons up from its right edge.
	 */
	private class FunctionButtonArea extends JObject_2{
		private Vector buttons;
		private JButton selected;
		private byte gap=0;
		public FunctionButtonArea(int h){
			initialization(x, y, w,h, anchor);
			buttons=new Vector();
		}
		public void addButton(JButton btn){
			w+=btn.getWidth();
			if(buttons.isEmpty())w+=gap;
			buttons.addElement(btn);
		}
		public void removeButton(JButton btn){
			if(buttons.contains(btn)){
				w-=btn.getWidth();
				buttons.remove(btn);
			}
		}
		public void removeAllButtons(){
			w=0;
			buttons.removeAllElements();
			closeBtn=null;
		}
		public void paint(Graphics g){
			// buttons are laid out right to left, each left of the previous one
			for(int i=0,length=buttons.size();i<length;i++){
				JButton b=(JButton)buttons.elementAt(i);
				if(i>0){
					JButton last=(JButton)buttons.elementAt(i-1);
					// With gap 0, the area's right edge at 400 and widths 60 then 50, the first
					// button spans 340 to 400 and this one 290 to 340.
					b.position(last.getLeft()-gap, last.getMiddleY(), 10);
				}else
					b.position(getRight(), getMiddleY(), 10);
				b.paint(g);
			}
		}
		/**
		 * Only the first button hit is pushed; a miss leaves selected pointing at the last pressed
		 * button.
		 */
		public void pointerPressed(int x,int y){
			for(int i=0,length=buttons.size();i<length;i++){
				JButton b=(JButton)buttons.elementAt(i);
				if(b.collideWish(x, y)){
					b.push(true);
					selected=b;
					break;
				}
			}
		}
		/**
		 * The action runs only if the button is still pushed and the pointer is still over it;
		 * since push(false) runs on every release, a stale selected cannot fire again until it is
		 * pressed anew.
		 */
		public void pointerReleased(int x,int y){
			if(selected!=null){
				if(selected.ispush()&&selected.collideWish(x, y))selected.action();
				selected.push(false);
			}
		}
	}
	/**
	 * Only plays a sound and calls the listener; hiding or removing the panel is up to that
	 * listener.
	 */
	private class CloseBtn extends GlassButton{
		public Image getWordImage(){
			return getImage("word_close.png", 7);
		}
		public void action(){
			OutMedia.playVoice((byte) 3, 1);
			if(InfoPlate.this.event!=null)InfoPlate.this.event.action();
		}
	}
}
