/*
 * Builds a scrollable item-description panel from a binary stream: IntroduceData reads a
 * count-prefixed list of typed entries, and create turns them into an optional title plus rows in
 * a JList. Separator lines are inserted before the first entry of certain types. When the finished
 * content is shorter than the starting panel, create rebuilds the background and list at a smaller
 * height, no lower than 160. Painting and pointer input pass to the list, the scroll indicator and
 * an optional row of buttons; the buttons also fire the exit event set through setEvent.
 */
package HD.ui;

import HD.connect.EventConnect;
import HD.data.PropDescribeData;
import HD.tool.Config;
import HD.ui.describe.propdata.OrnamentDescribe;
import HD.ui.describe.propdata.PropDescribeConnect;
import HD.ui.describe.propdata.TitleDescribe;
import HD.ui.object.button.JButton;

import JObject.JList;
import JObject.JObject_2;
import JObject.ViewClipObject;

import engineModule.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import other.JSlipC;

import jalteRen.GameDataInputStream;

public class PropDescribe extends JObject_2 {
	
	public static Font FONT = Config.FONT_18;
	private EventConnect exitEvent;
	private boolean noBg;
	private JObject_2 title;
	
	/**
	 * Indexes into showline, one flag per separator group, so that each group's separator is added
	 * at most once per panel.
	 */
	private final byte SLOT = 0;
	private final byte SKILL = 1;
	private final byte ORNAMENT = 2;
	private final byte EXPLANATION = 3;
	private final byte GROUP = 4;
	private final byte FORMULA = 5;
	private final byte SPECIAL = 6;

	private boolean[] showline = new boolean[7];
	
	/**
	 * Filled by IntroduceData with the entries of type 6 (slots) and type 9 (ornaments), in stream
	 * order.
	 */
	public Vector slots = new Vector();
	public Vector ornaments = new Vector();
	/** 初始位置与锚点 */
	private int ix,iy,ianchor;
	/** 背景 */
	private ViewClipObject bg;
	/** 内容 */
	public JList layout;
	private JSlipC slip;
	/** 底部按钮区 */
	private ButtonArea buttonArea;
	
	/**
	 * Fixed 296x420 panel at the given point, clamped on screen; the list sits 56 below the top
	 * and is 48 narrower and 72 shorter than the background, e.g. 248x348.
	 */
	public PropDescribe(GameDataInputStream gdis, int x, int y,
			int anchor) {
		ix = x;
		iy = y;
		ianchor = anchor;
		bg = new ViewClipObject(getImage("rect5.png", 5), x, y, 296, 420, anchor);
		resetPostion();
		layout = new JList(bg.getMiddleX(), bg.getTop() + 56, bg.getWidth() - 48, bg.getHeight() - 72, Graphics.HCENTER | Graphics.TOP);
		layout.setDelay(2);
		// The scroll indicator track is 24 shorter than the list it tracks.
		slip = new JSlipC(layout.getHeight() - 24);
		initialization(bg.getLeft(), bg.getTop(), bg.getWidth(), bg.getHeight(), Graphics.LEFT | Graphics.TOP);
		// Reading the stream calls create, which may shrink the panel, so this must come after bg,
		// layout and slip exist.
		new IntroduceData(gdis);
	}

	public PropDescribe(GameDataInputStream gdis, int w, int h) {
		ix = x;
		iy = y;
		ianchor = anchor;
		bg = new ViewClipObject(getImage("rect5.png", 5), x, y, w, h, anchor);
		resetPostion();
		layout = new JList(bg.getMiddleX(), bg.getTop() + 56, bg.getWidth() - 48, bg.getHeight() - 72, Graphics.HCENTER | Graphics.TOP);
		layout.setDelay(2);
		slip = new JSlipC(layout.getHeight() - 24);
		initialization(bg.getLeft(), bg.getTop(), bg.getWidth(), bg.getHeight(), Graphics.LEFT | Graphics.TOP);
		new IntroduceData(gdis);
	}

	public PropDescribe(GameDataInputStream gdis, JButton[] btns, 
			int x, int y, int anchor)
	{
		ix = x;
		iy = y;
		ianchor = anchor;
		// The button area is made before the list so that its height can be taken off the list
		// height.
		buttonArea = new ButtonArea(btns);
		bg = new ViewClipObject(getImage("rect5.png", 5), x, y, 296, 420, anchor);
		resetPostion();
		layout = new JList(bg.getMiddleX(), bg.getTop() + 56, bg.getWidth() - 48, 
				bg.getHeight() - 72 - buttonArea.getHeight(), Graphics.HCENTER | Graphics.TOP);
		layout.setDelay(2);
		slip = new JSlipC(layout.getHeight() - 24);
		initialization(bg.getLeft(), bg.getTop(), bg.getWidth(), bg.getHeight(), Graphics.LEFT | Graphics.TOP);
		new IntroduceData(gdis);
	}
	public PropDescribe(GameDataInputStream gdis, int h)
	{
		ix = x;
		iy = y;
		ianchor = anchor;
		bg = new ViewClipObject(getImage("rect5.png", 5), x, y, 296, h, anchor);
		resetPostion();
		layout = new JList(bg.getMiddleX(), bg.getTop() + 56, bg.getWidth() - 48, bg.getHeight() - 72, Graphics.HCENTER | Graphics.TOP);
		layout.setDelay(2);
		slip = new JSlipC(layout.getHeight() - 24);
		initialization(bg.getLeft(), bg.getTop(), bg.getWidth(), bg.getHeight(), Graphics.LEFT | Graphics.TOP);
		new IntroduceData(gdis);
	}
	
	/**
	 * Only the background and list move here; the title and button area get their positions again
	 * on every paint.
	 */
	public void position(int x, int y, int anchor) {
		super.position(x, y, anchor);
		bg.position(x, y, anchor);
		layout.position(bg.getMiddleX(), bg.getTop() + 56, Graphics.HCENTER | Graphics.TOP);
	}
	
	public void noBg(boolean b) {
		noBg = b;
	}
	
	public void setEvent(EventConnect e) {
		exitEvent = e;
	} 
	
	private class ButtonArea extends JObject_2
	{
		/**
		 * Horizontal spacing between button centres.
		 */
		private final int DES = 88;
		private JButton[] btns;
		
		public ButtonArea(JButton[] btns)
		{
			this.btns = btns;
			initialization(x, y, 264, 56, anchor);
		}
		
		public void paint(Graphics g) {
			for(int i=0; i<btns.length; i++)
			{
				// Centres the row on the area: for 3 buttons the centres are middle-88, middle and
				// middle+88, all bottom-aligned to the area.
				btns[i].position(getMiddleX() - (btns.length * DES >> 1) + (DES >> 1) + i * DES, getBottom(), Graphics.HCENTER | Graphics.BOTTOM);
				btns[i].paint(g);
			}
		}
		
		public void pointerPressed(int x, int y) {
			for(int i=0; i<btns.length; i++)
			{
				if(btns[i].collideWish(x, y))
				{
					btns[i].push(true);
					break;
				}
			}
		}
		
		public void pointerReleased(int x, int y) {
			for(int i=0; i<btns.length; i++)
			{
				// A button acts only when both the press and the release land on it, and the exit
				// event fires before the button's own action.
				if(btns[i].ispush() && btns[i].collideWish(x, y))
				{
					if(exitEvent != null)
						exitEvent.action();
					btns[i].action();
				}
				// Every button is released, hit or not, so no pressed state carries over to the
				// next touch.
				btns[i].push(false);
			}
		}
	}

	/**
	 * Element 0 never becomes a list row; it is used as the title only when it is a TitleDescribe.
	 */
	private void create(PropDescribeConnect[] c)
	{
		if(c != null && c.length > 0)
		{
			if(c[0] instanceof TitleDescribe)
				title = c[0].getObject(0);
			int ornamentAmoun = 0;
			for(int i=1; i<c.length; i++)
			{
				// Types 6, 7, 9, 10, 14 and 17 each get one separator before the first entry of
				// that type, even when that entry's object turns out null.
				switch (c[i].getType()) {
				case 6:
					if(!showline[SLOT])
					{
						showline[SLOT] = true;
						layout.addOption(new Line(layout.getWidth(), 20));
					}
					break;
				case 7:
					if(!showline[SKILL])
					{
						showline[SKILL] = true;
						layout.addOption(new Line(layout.getWidth(), 20));
					}
					break;
				case 9:
					if(!showline[ORNAMENT])
					{
						showline[ORNAMENT] = true;
						layout.addOption(new Line(layout.getWidth(), 20));
					}
					break;
				case 10:
					if(!showline[EXPLANATION])
					{
						showline[EXPLANATION] = true;
						layout.addOption(new Line(layout.getWidth(), 20));
					}
					break;
				case 14:
					if(!showline[FORMULA])
					{
						showline[FORMULA] = true;
						layout.addOption(new Line(layout.getWidth(), 20));
					}
					break;
				case 17:
					if(!showline[GROUP])
					{
						showline[GROUP] = true;
						layout.addOption(new Line(layout.getWidth(), 20));
					}
					break;
				}
				JObject_2 o = c[i].getObject(layout.getWidth());
				if(o != null)
				{
					if(c[i].getType() == 9)
					{
						OrnamentDescribe od = (OrnamentDescribe)c[i];
						// Non-passive ornaments are counted; the first passive-skill ornament
						// after at least one counted ornament gets its own separator.
						if(od.isPassiveSkill())
						{
							if(ornamentAmoun > 0 && !showline[SPECIAL])
							{
								showline[SPECIAL] = true;
								layout.addOption(new Line(layout.getWidth(), 20));
							}
						}else
							ornamentAmoun++;
					}
					layout.addOption(o);
				}
			}
			int totalHeight = layout.getTotalHeight();
			int size = 0;
			// Panel height needed is title + list content + 64; e.g. title 40 and content 100 give
			// 204, plus the button area height when present.
			size += (title == null? 0 : title.getHeight()) + totalHeight + 64;
			if(buttonArea != null)
				size += buttonArea.getHeight();
			// Only shrinks, never grows: content taller than the panel is left to scroll; a needed
			// height of 120 is raised to 160.
			if(size < getHeight())
			{
				if(size < 160)
					size = 160;
				int w = bg.getWidth();
				if(bg != null)
					bg.clear();
				// Rebuilt from the stored initial point and anchor, not the clamped position, then
				// clamped again.
				bg = new ViewClipObject(getImage("rect5.png", 5), ix, iy, w, size, ianchor);
				resetPostion();
				JList ll = new JList(bg.getMiddleX(), bg.getTop() + 56, bg.getWidth() - 48, bg.getHeight() - 72 
						- (buttonArea == null? 0 : buttonArea.getHeight()), Graphics.HCENTER | Graphics.TOP);
				int lenght = layout.size();
				// The existing rows move into a new list with the smaller height, so the scroll
				// indicator is remade to match it.
				for(int i=0; i<lenght; i++)
					ll.addOption(layout.elementAt(i));
				layout = ll;
				layout.setDelay(2);
				slip = new JSlipC(layout.getHeight() - 24);
				initialization(bg.getLeft(), bg.getTop(), bg.getWidth(), bg.getHeight(), Graphics.LEFT | Graphics.TOP);
			}
		}
	}
	
	private class IntroduceData 
	{
		public IntroduceData(GameDataInputStream gdis)
		{
			try {
				byte type = 0;
				// Stream layout: one count byte, then per entry a type byte followed by that
				// entry's own data.
				byte length = gdis.readByte();
				PropDescribeConnect[] dd = new PropDescribeConnect[length];
				for(int i=0; i<length; i++)
				{
					type = gdis.readByte();
					dd[i] = PropDescribeData.getJString(type);
					dd[i].read(gdis);
					if(type == 9)
						ornaments.addElement(dd[i]);
					else if(type == 6)
						slots.addElement(dd[i]);
				}
				create(dd);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private class Line extends JObject_2
	{
		private Image img = getImage("line6.png", 5);
		public Line(int width, int height)
		{
			initialization(x, y, width, height, anchor);
		}
		public void paint(Graphics g)
		{
			g.drawImage(img, getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		}
	}
	
	/**
	 * Keeps the background at least 8 pixels inside each canvas edge; each edge is checked on its
	 * own.
	 */
	private void resetPostion()
	{
		if(bg.getLeft() < 8)
			bg.setLeft(8);
		if(bg.getTop() < 8)
			bg.setTop(8);
		if(bg.getRight() > GameCanvas.width - 8)
			bg.setRight(GameCanvas.width - 8);
		if(bg.getBottom() > GameCanvas.height - 8)
			bg.setBottom(GameCanvas.height - 8);
	}
	
	public void paint(Graphics g) {
		if(!noBg)
			bg.paint(g);
		if(title != null) {
			title.position(bg.getMiddleX(), bg.getTop(), Graphics.HCENTER | Graphics.TOP);
			title.paint(g);
		}
		layout.paint(g);
		// The scroll indicator appears only when the content exceeds the list's visible height.
		if(layout.haveSurplus()){
			slip.position(layout.getRight() + 6, layout.getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
			slip.updataradio(layout.getTop(), layout.firstElement().getTop(), layout.getTotalHeight(), 
					layout.getHeight(), layout.getMoveHeight());
			slip.paint(g);
		}
		if(buttonArea != null)
		{
			buttonArea.position(getMiddleX(), getBottom() - 8, Graphics.HCENTER | Graphics.BOTTOM);
			buttonArea.paint(g);
		}
	}

	
	public void pointerPressed(int x, int y) {
		if(buttonArea != null && buttonArea.collideWish(x, y))
			buttonArea.pointerPressed(x, y);
		layout.pointerPressed(x, y);
	}

	
	public void pointerReleased(int x, int y) {
		if(buttonArea != null)
			buttonArea.pointerReleased(x, y);
		layout.pointerReleased(x, y);
	}
	
	public void pointerDragged(int x, int y) {
		layout.pointerDragged(x, y);
		// Restarts the indicator's timer on each drag the list reports.
		if(layout.isDragged())
			slip.startTime();
	}
}
