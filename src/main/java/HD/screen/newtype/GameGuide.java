/*
 * Builds a help screen: a full-width shaded panel with a title bar, a close button, one dot per
 * help page, and help images that can be swiped between. The module passes a press to Guide only
 * when the press falls inside its bounds; releases and drags are always passed on, and end()
 * clears the panel. Guide lays out every part on each paint, relative to the background. HelpImage
 * records a press, moves the image while it is dragged, and on release may set a page-change
 * state. Its paint then slides the image off the panel, loads the next picture and marks the
 * matching dot through PointArea.flash.
 */
package HD.screen.newtype;

import HD.screen.component.GlassButton;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.Tool;
import HD.ui.object.Point;

import JObject.ImageObject;
import JObject.JObject_2;

import engineModule.GameCanvas;

import torleNia.Brush;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

public class GameGuide extends engineModule.Module{
	
	private Guide guide;
	
	public GameGuide(){
		guide = new Guide(GameCanvas.width>>1, GameCanvas.height>>1, Graphics.VCENTER | Graphics.HCENTER);
	}
	
	public void paint(Graphics g) {
		guide.paint(g);
	}
	
	public void pointerPressed(int x, int y) {
		if(guide.collideWish(x, y)){
			guide.pointerPressed(x, y);
		}
	}
	
	public void pointerReleased(int x, int y) {
		guide.pointerReleased(x, y);
	}
	
	public void pointerDragged(int x, int y) {
		guide.pointerDragged(x, y);
	}
	
	public void end() {
		guide.clear();
	}
	
	private class Guide extends JObject_2{
		private Bg bg;
		private CloseBtn btn;
		private TitleBg titleBg;
		private CString titleWord;
		
		private HelpImage image;
		private PointArea pointArea;
		
		public Guide(int x, int y, int anchor) {
			bg = new Bg();
			btn = new CloseBtn();
			titleBg = new TitleBg();
			titleWord = new CString(Config.FONT_BLOD_ITALIC_28, "帮助 · 地图操作图示");
			titleWord.setInsideColor(16777215);
			// image must be created before pointArea, because the PointArea constructor reads
			// image.getSize() to decide how many dots to make.
			image = new HelpImage(bg.getWidth(), 440);
			pointArea = new PointArea();
			initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
		}
		
		public void paint(Graphics g) {
			bg.position(getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
			bg.paint(g);
			titleBg.position(bg.getMiddleX(), bg.getTop()+32, 
					Graphics.TOP | Graphics.HCENTER);
			titleBg.paint(g);
			btn.position(titleBg.getRight()-48, titleBg.getMiddleY(), 
					Graphics.VCENTER | Graphics.RIGHT);
			btn.paint(g);
			titleWord.position(titleBg.getLeft()+40, titleBg.getMiddleY(), 
					Graphics.VCENTER | Graphics.LEFT);
			titleWord.paint(g);
			pointArea.position(titleWord.getRight()+40, titleWord.getMiddleY(), 
					Graphics.VCENTER | Graphics.LEFT);
			pointArea.paint(g);
			
			image.position(getMiddleX(), getBottom()-4, 
					Graphics.BOTTOM | Graphics.HCENTER);
			image.paint(g);
		}
		
		/**
		 * The close button takes priority. A press is passed to the image only when it does not
		 * hit the button.
		 */
		public void pointerPressed(int x, int y) {
			if(btn.collideWish(x, y)){
				btn.push(true);
			}else if(image.collideWish(x, y)){
				image.pointerPressed(x, y);
			}
		}
		
		/**
		 * The image always gets the release, even when the press started elsewhere, so its drag
		 * state is ended.
		 */
		public void pointerReleased(int x, int y) {
			if(btn.ispush() && btn.collideWish(x, y)){
				btn.action();
			}
			image.pointerReleased(x, y);
			btn.push(false);
		}
		
		public void pointerDragged(int x, int y) {
			image.pointerDragged(x, y);
		}
		
		/**
		 * Every child is null-checked before clear().
		 */
		protected void released() {
			if(bg != null){
				bg.clear();
			}
			if(titleBg != null){
				titleBg.clear();
			}
			if(titleWord != null){
				titleWord.clear();
			}
			if(pointArea != null){
				pointArea.clear();
			}
			if(image != null){
				image.clear();
			}
			if(btn != null){
				btn.clear();
			}
		}
		
		private class PointArea extends JObject_2{
			private Point now;
			private final byte POINT_SIZE = 12;
			private final byte DES = 8;
			private Vector point;
			
			public PointArea() {
				initialization(x, y, w, 40, anchor);
				point = new Vector();
				for(int i = 0; i < Guide.this.image.getSize(); i++){
					add();
				}
				flash(0);
			}
			
			/**
			 * 动态添加
			 */
			public void add(){
				// Each dot adds 12 to the width, and every dot after the first also adds the
				// 8-pixel gap. For 3 dots, w grows by 12*3 + 8*2 = 52.
				Point p = new Point(POINT_SIZE,POINT_SIZE);
				w += p.getWidth();
				if(!point.isEmpty()){
					w += DES;
				}
				point.add(p);
			}
			
			public void paint(Graphics g) {
				int length = point.size();
				// Dot i sits (12 + 8) * i pixels from the left edge, which matches the spacing
				// added to the width in add.
				for(int i = 0; i < length; i++){
					Point p = (Point) point.elementAt(i);
					p.position(getLeft()+(((POINT_SIZE)+DES)*i),
							getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
					p.paint(g);
				}
			}
			
			/**
			 * Releases the previous highlighted dot before pressing the new one, so at most one
			 * dot is highlighted. index must be within the number of dots.
			 */
			public void flash(int index){
				if(now != null){
					now.push(false);
				}
				now =(Point) point.elementAt(index);
				now.push(true);
			}
			
		}
		
		private class TitleBg extends JObject_2{
			private int []bg;
			
			public TitleBg() {
				initialization(x, y, GameCanvas.width, 48, anchor);
				// All pixels get the same ARGB value, and drawRGB is called with processAlpha
				// true, so its alpha byte controls how much shows through the bar.
				int color = 0xd8000000;
				bg = new int[getWidth()*getHeight()];
				for(int i = 0; i < bg.length; i++){
					bg[i] = color;
				}
			}
			
			public void paint(Graphics g) {
				if(bg != null){
					g.drawRGB(bg, 0, getWidth(), 
							getLeft(), getTop(), 
							getWidth(), getHeight(), true);
				}
			}
			
		}
		
		private class CloseBtn extends GlassButton{
			public Image getWordImage() {
				return getImage("word_close.png", 7);
			}

			/**
			 * Plays a sound and calls loadModule with null, rather than removing this module
			 * directly.
			 */
			public void action() {
				OutMedia.playVoice((byte) 3, 1);
				GameManage.loadModule(null);
			}
			
		}
		
		private class Bg extends JObject_2{
			private Image line;
			private Image bg;
			
			/**
			 * Builds a solid black off-screen image the size of the panel, then passes it through
			 * Brush.shadeImage. A divider line is drawn at the top and bottom edges in paint.
			 */
			public Bg() {
				initialization(x, y, GameCanvas.width, 536, anchor);
				line = getImage("line10.png", 5);
				bg = Image.createImage(getWidth(), getHeight());
				Graphics g = bg.getGraphics();
				g.setColor(0);
				g.fillRect(0, 0, bg.getWidth(), bg.getHeight());
				bg = Brush.shadeImage(bg, 191, 0, 0, 0);
				System.gc();
			}
			
			public void paint(Graphics g) {
				if(bg != null){
					g.drawImage(bg, getLeft(), getTop(), Graphics.TOP|Graphics.LEFT);
				}
				g.drawImage(line, getMiddleX(), getTop(),
						Graphics.HCENTER | Graphics.TOP);
				g.drawImage(line, getMiddleX(), getBottom(),
						Graphics.HCENTER | Graphics.BOTTOM);
			}
			
			protected void released() {
				bg = null;
			}
		}
		
		/**
		 * 帮助图片集合
		 *
		 */
		private class HelpImage extends JObject_2{
			/**
			 * Shows one picture at a time from PATH. Drags move it sideways, and paint animates
			 * its return to centre or its slide to another page.
			 */
			private ImageObject img;
			/**
			 * 当前图片下标
			 */
			private int index;
			/**
			 * 执行位置计算
			 */
			private boolean once;
			/**
			 * Set between a press and its release. While it is set, paint does not move the image,
			 * so the drag fully controls the position.
			 */
			private boolean push;
			/**
			 * 按下的位置zuobiao
			 */
			private int px;
			
			private final byte NORMAL = 0;
			private final byte PAGE_UP = 1;
			private final byte PAGE_DOWN = 2;
			/**
			 * 当前状况
			 */
			private byte state = NORMAL;
			
			/**
			 * There is only one path. Every paging and drag branch requires PATH.length > 1, so
			 * with this list the image cannot be dragged or paged.
			 */
			private final String PATH[] = { 
					"gamehelp0.png"
			};
			
			public HelpImage(int w, int h) {
				initialization(x, y, w, h, anchor);
				changeImage(index, getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
			}
			
			public int getSize(){
				return PATH.length;
			}
			
			public void paint(Graphics g) {
				if(img != null){
					// The first paint centres the image on the panel's current position, because
					// Guide moves this object after the constructor placed the image.
					if(!once){
						once = true;
						img.position(getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
					}
					
					if(!push){
						switch(state){
						case NORMAL:
							img.position(Tool.wave(
									getMiddleX(), img.getMiddleX(), 2), 
									getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
							break;
						// The image keeps sliding right until its left edge passes the panel's
						// right edge. Then the previous picture is loaded with its right edge at
						// the panel's left, the matching dot is marked, and NORMAL pulls the image
						// back to centre.
						case PAGE_UP:
							if(img.getLeft() >= getRight()){
								if(index > 0){
									index--;
									Guide.this.pointArea.flash(index);
									changeImage(index,getLeft(), 
											getMiddleY(), Graphics.VCENTER | Graphics.RIGHT);
								}
								state = NORMAL;
							}else{
								img.position(Tool.wave((GameCanvas.width*3/2),
										img.getMiddleX(), 2), 
										getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
							}
							break;
						// The mirror of PAGE_UP. The image moves left until its right edge passes
						// the panel's left edge, then the next picture is brought in from the
						// right.
						case PAGE_DOWN:
							if(img.getRight() <= getLeft()){
								if(index < PATH.length-1){
									index++;
									Guide.this.pointArea.flash(index);
									changeImage(index,getRight(), 
											getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
								}
								state = NORMAL;
							}else{
								img.position(Tool.wave((-(GameCanvas.width>>1)),
										img.getMiddleX(), 2), 
										getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
							}
							break;
						}
					}
					img.paint(g);
				}
			}
			
			/**
			 * When an image is already shown, the cache entry for PATH[index] is removed through
			 * ImageReader and the old object is dropped before the new image is loaded and
			 * positioned at (x, y).
			 */
			private void changeImage(int index, int x, int y, int anchor){
				if(img != null){
					ImageReader.removeImage(PATH[index], 27);
					img = null;
					System.gc();
				}
				img = new ImageObject(getImage(PATH[index], 27));
				img.position(x, y, anchor);
			}
			
			/**
			 * 页下
			 */
			private void pageDown(){
				// Only sets the state; the move and the index change happen in paint. Nothing
				// happens on the last page.
				if(index < PATH.length-1){
					state = PAGE_DOWN;
				}
			}
			
			/**
			 * 页上
			 */
			private void pageUp(){
				if(index > 0){
					state = PAGE_UP;
				}
			}
			
			public void pointerPressed(int x, int y) {
				px = x;
				push = true;
			}
			
			/**
			 * A release counts as a page change only if the image centre has been dragged more
			 * than a fifth of the width from the panel centre. For example, with a width of 800
			 * the limit is 160: a centre below middle-160 pages down, and one above middle+160
			 * pages up.
			 */
			public void pointerReleased(int x, int y) {
				if(push && img != null){
					push = false;
					if(PATH.length > 1
						&& img.getMiddleX() < getMiddleX()-(getWidth()/5)){
						pageDown();
					}else if(PATH.length > 1
						&& img.getMiddleX() > getMiddleX()+(getWidth()/5)){
						pageUp();
					}
				}
			}
			
			public void pointerDragged(int x, int y) {
				if(PATH.length>1 && push && img != null){
					// Moves the image by the horizontal distance since the last event, then stores
					// x so the next drag step is measured from here.
					img.position(img.getLeft()+(x-px), img.getTop(), Graphics.TOP | Graphics.LEFT);
					px = x;
				}
			}
			
		}
		
	}

}
