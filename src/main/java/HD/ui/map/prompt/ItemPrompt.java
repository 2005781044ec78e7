/*
 * Shows short notices on the map. Most notice types are formatted with colour codes and passed to
 * MessageBox, while territory notices from the byte overload become PromptInfo rows stacked in
 * showvec. Each paint draws the fading row held in delprompt and reveals up to num rows. It then
 * calls move when the hold time passes, or when the queue is longer than num and the head row has
 * finished sliding. move snapshots and drops the head row and makes the rest slide up one row
 * height. Touches go to the rows, and a row's action sets isshowfriend, which stops move from
 * dropping rows until setFriend(false) is called.
 */
package HD.ui.map.prompt;

import HD.data.ItemData;
import HD.data.JobData;
import HD.messagebox.MessageBox;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.chat.friendLine.FriendLine;

import JObject.ImageObject;
import JObject.JObject_2;

import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.Mapclass;

public class ItemPrompt extends JObject_2 {
	/**
	 * Row removed from showvec that keeps painting as a rising, fading snapshot until its alpha
	 * falls below 20.
	 */
	private PromptInfo delprompt;// 将要消失
	/**
	 * Time in ms when the hold period started; reset when the first row is added, and when the
	 * queue drops back to num after a move.
	 */
	private long currenttime;
	private Vector showvec;// 要显示的
	/**
	 * Set to true by a row's button action; while it is true, move does nothing, so rows stop
	 * scrolling away.
	 */
	private boolean isshowfriend;//是否显示了好友功能
	//Type
	public final static byte MAIL = 1;//邮箱
	public final static byte JOB = 2;//职业升级
	public final static byte LEVEL = 3;//人物升级
	public final static byte SKILL = 4;//技能升级
	public final static byte ITEM = 5;//物品
	public final static byte MERC = 6;//雇佣
	public final static byte STUDYSKILL = 7;//学习技能
	public final static byte FRIENDLINE = 8;//好友上线
	public final static byte ATTACK=9;//攻占领地+被攻占领地
	
	/**
	 * Starts as a 1x1 anchor point; the first row takes its position from this object's left and
	 * top.
	 */
	public ItemPrompt(int x, int y, int anchor) {
		showvec = new Vector();
		initialization(x, y, 1, 1, anchor);
	}

	/**
	 * Walks backwards so removing elements does not shift the ones still to visit; each row's
	 * clear() runs before it leaves the vector.
	 */
	public void released() {
		delprompt = null;
		if (showvec != null) {
			PromptInfo pp;
			for (int i = showvec.size() - 1; i >= 0; i--) {
				pp = (PromptInfo) showvec.elementAt(i);
				pp.clear();
				showvec.removeElement(pp);
			}
		}
	}

	/**
	 * Maximum number of rows shown at once, and the seconds the queue is held when it has no more
	 * than that many.
	 */
	private byte num = 3;
	private byte time = 10;
	public void paint(Graphics g) {
		renderdisappear(g);
		for (int i = 0; i < showvec.size(); i++) {
			PromptInfo p = (PromptInfo) showvec.elementAt(i);
			// A row becomes visible only if it is among the first num and its top is within num-1
			// row heights of the container top, so rows further down slide in hidden. Example:
			// with 40 px rows, the third shows once its top is at most 80 px below.
			if (i < num && p.getTop() <= getTop() + p.getHeight() * (num - 1)) {
				p.setshow(true);
			}
			p.paint(g);
		}
		// With at most num rows, the head is dropped every time seconds. With more, the head is
		// dropped as soon as it has stopped sliding, and the timer restarts once the queue is back
		// to num; for example, four rows become three and then wait ten seconds.
		if (showvec.size() <= num) {
			if ((System.currentTimeMillis() - currenttime) / 1000 >= time) {
				move();
				currenttime = System.currentTimeMillis();
			}
		} else if (((PromptInfo) showvec.firstElement()).getoffh() == 0) {
			move();
			if (showvec.size() == num) {
				currenttime = System.currentTimeMillis();
			}
		}
	}

	private void renderdisappear(Graphics g) {
		if (delprompt != null) {
			delprompt.paint(g);
			// Alpha starts at 255 and loses 20 per paint, so after 12 paints it is 15 and the row
			// is let go.
			if (delprompt.getalpha() < 20) {
				delprompt = null;
			}
		}
	}

	private void move() {
		if(!isshowfriend){
			PromptInfo p;
			// Iterates from the end, so removing index 0 last leaves the other indices valid
			// during the loop.
			for (int i = showvec.size() - 1; i >= 0; i--) {
				p = (PromptInfo) showvec.elementAt(i);
				if (i == 0) {
					// The head row is snapshotted before it leaves the vector, and delprompt keeps
					// it painting after removal.
					delprompt = p;
					p.createBuffer();// 删除最早的那个提示
					p.moveup();
					showvec.removeElement(p);
				} else {
					// Each remaining row gets offh equal to its height and slides up by one row
					// over the next paints.
					p.moveup();
				}
			}
		}
	}

	/**
	 * Set when a row with an action is pressed; cleared on every release.
	 */
	private boolean Promptpush; // 是否点住了提示框

		/**
		 * Builds the notice text per type, using ¤ followed by a colour code, and hands the icon
		 * and text to MessageBox; none of these types enter showvec. Types with no case here, such
		 * as MAIL, produce nothing.
		 */
		public void add(String icon, String name, int type,
						int amount, int grade) {
			String str = "";
			switch (type) {
			case JOB:
				Image imgIcon = ImageReader.getImage(icon, 29);
				str = "职业等级提升为" + name+"级";
				MessageBox.getInstance().sendMessage(imgIcon, str);
				break;
			case LEVEL:
				Image imgIcon1 = ImageReader.getImage(icon, 29);
				str = "人物等级提升为" + name+"级";
				MessageBox.getInstance().sendMessage(imgIcon1, str);
				break;
			case SKILL:
				str = "¤FFCC33" + name + "¤FFFFFF技能等级提升";
				Image imgIcon2 = ImageReader.getImage(icon, 29);
				MessageBox.getInstance().sendMessage(imgIcon2, str);
				break;
			case ITEM:
				// The item name is coloured by ItemData.getLevelColor for its grade and followed
				// by x and the amount.
				str = "¤" + ItemData.getLevelColor(0,grade) + " " + name + " ¤FFFFFF"
						+ "x" + amount;
				Image imgIcon3= ImageReader.getImage(icon,2);
				MessageBox.getInstance().sendMessage(imgIcon3, str);
				break;
			case MERC:
				str = "¤FFCC33" + name + "<雇佣兵> ¤FFFFFF加入队伍";
				Image imgIcon4 = ImageReader.getImage(icon, 29);
				MessageBox.getInstance().sendMessage(imgIcon4, str);
				break;
			case STUDYSKILL:
				str = "习得技能 ¤FFCC33"+name;
				Image imgIcon5 = ImageReader.getImage(icon, 29);
				MessageBox.getInstance().sendMessage(imgIcon5, str);
				break;
			case FRIENDLINE:
				str = "您的好友 ¤FFCC33"+name+"¤FFFFFF 上线了";
				Image imgIcon6 = ImageReader.getImage(icon, 24);
				MessageBox.getInstance().sendMessage(imgIcon6, str);
				break;
			case ATTACK:
				StringBuffer sb = new StringBuffer();
				switch (type) {
				case 0:
					sb.append("¤");
					sb.append(JobData.getJobColor(grade));
					sb.append(name);
					sb.append("¤FFFFFF");
					sb.append("正在");
					sb.append("¤D2B48C");
					sb.append(Mapclass.getAreaName(amount));
					sb.append("¤FFFFFF");
					sb.append("偷取资源！");
					break;
				case 1:
					sb.append("¤D2B48C");
					sb.append(Mapclass.getAreaName(amount));
					sb.append("¤FFFFFF");
					sb.append("正遭受");
					sb.append("¤");
					sb.append(JobData.getJobColor(grade));
					sb.append(name);
					sb.append("¤FFFFFF");
					sb.append("的袭击！");
					break;
				}
				Image imgIcon7 = ImageReader.getImage(icon, 6);
				MessageBox.getInstance().sendMessage(imgIcon7, sb.toString());
				break;
			}
		}


	/**
	 * Builds a territory notice: the area name in blue, then resource loss for type 0 or attack
	 * for type 1, with empty text for other types. It is queued as a row whose action is a
	 * TerritoryBtn for name.
	 */
	public void add(String icon, String name, byte type, byte area, byte job) {
		StringBuffer sb = new StringBuffer();
		switch (type) {
		case 0:
			sb.append("¤1E90FF");
			sb.append(Mapclass.getAreaName(area));
			sb.append("¤FFFFFF");
			sb.append("资源流失");
			break;
		case 1:
			sb.append("¤1E90FF");
			sb.append(Mapclass.getAreaName(area));
			sb.append("¤FFFFFF");
			sb.append("遭到袭击");
			break;
		}
		addcheck(icon, sb.toString(), 6, 1, 1, new TerritoryBtn(name));
	}

	public boolean isPromptPush() {
		return Promptpush;
	}

	/**
	 * Only the first row hit receives the press.
	 */
	public void pointerPressed(int x, int y) {
		if (!showvec.isEmpty()) {
			Enumeration elements = showvec.elements();
			PromptInfo pp;
			while (elements.hasMoreElements()) {
				pp = (PromptInfo) elements.nextElement();
				if (pp.collideWish(x, y)) {
					pp.pointerPressed(x, y);
					break;
				}
			}
		}
	}

	/**
	 * Every pushed row still under the pointer receives the release and runs its action.
	 */
	public void pointerReleased(int x, int y) {
		if (!showvec.isEmpty()) {
			Enumeration elements = showvec.elements();
			PromptInfo pp;
			while (elements.hasMoreElements()) {
				pp = (PromptInfo) elements.nextElement();
				if (pp.ispush() && pp.collideWish(x, y)) {
					pp.pointerReleased(x, y);
				}
			}
		}
		Promptpush = false;
	}

	/**
	 * The first row is placed at the container's own position and starts the hold timer. Later
	 * rows go directly below the last row (anchor 20, TOP|LEFT) and copy its offh, so they slide
	 * in step with it.
	 */
	private void addcheck(String icon, String str, int imgid, float fx,float fy, friendCon con) {
		PromptInfo info = new PromptInfo(icon, str, imgid, fx,fy, con);
		if (showvec.isEmpty()) {
			info.position(getLeft(), getTop(),anchor);
			showvec.addElement(info);
			currenttime = System.currentTimeMillis();
		} else {
			PromptInfo p = (PromptInfo) showvec.lastElement();
			info.position(p.getLeft(), p.getTop() + p.getHeight(), 20);
			info.offh = p.offh;
			showvec.addElement(info);
		}
	}

	/**
	 * One notice row: a strip background, an optional scaled icon and a coloured text, drawn live
	 * while queued and as a fading snapshot once removed.
	 */
	private class PromptInfo extends JObject_2 {
		public PromptInfo(String icon, String str, int imgid, float fx,float fy, friendCon con) {
			cs = new CString(Config.FONT_20, str);
			cs.setInsideColor(0xffffff);
			linear = new ImageObject(getImage("strip7.png", 34));
			Image itemicon = getImage(icon, imgid);
			// Row size is the strip's width and its height plus 2.
			initialization(x, y, linear.getWidth(), linear.getHeight() + 2,
					anchor);
			// Without an icon the scaled size defaults to 1x1; with fx and fy of 1.5, a 40x40 icon
			// becomes 60x60.
			int iconw = 1, iconh = 1;
			if (itemicon != null) {
				iconw = (int) (itemicon.getWidth() * fx);
				iconh = (int) (itemicon.getHeight() * fy);
			}
			// Snapshot height is the taller of the row and the scaled icon, so the icon is not cut
			// off.
			bufferh = getHeight();
			if (iconh > bufferh)
				bufferh = iconh;

			Image buffer = GameManage.shadeImage(iconw, iconh);
			matrix = new Matrix();
			matrix.postScale(fx, fy);
			Graphics iconGraphics = buffer.getGraphics();
			// iconobj stays null without an icon, which selects the text-only layout in render and
			// renderbuffer.
			if (itemicon != null) {
				iconGraphics.drawImage(itemicon, matrix);
				iconobj = new ImageObject(buffer);
			}
			 fcon=con;
		}
		/**
		 * Renders the row into an offscreen image at the origin; once imgbufferobj is set, paint
		 * uses only this image.
		 */
		public void createBuffer() {
			Image imgbuffer = GameManage.shadeImage(getWidth(), bufferh);
			Graphics bufferGraphics = imgbuffer.getGraphics();
			renderbuffer(bufferGraphics);
			imgbufferobj = new ImageObject(imgbuffer);
		}
		private boolean isshow;
		private void setshow(boolean show) {
			isshow = show;
		}
		private ImageObject imgbufferobj;
		private int alpha = 255;
		private int bufferh;
		private byte speed = 3;
		private byte offh;

		private int getoffh() {
			return offh;
		}

		public void paint(Graphics g) {
			if (imgbufferobj == null) {
				render(g);
			} else {
				// Fade path: alpha drops 20 per paint down to a floor of 10, and the row rises
				// speed+2 = 5 px per paint. The paint alpha is reset to 255 afterwards so later
				// drawing stays opaque.
				alpha -= 20;
				if (alpha <= 10) {
					alpha = 10;
				}
				Paint p = g.getPaint();
				p.setAlpha(alpha);
				setTop(getTop() - (speed + 2));
				imgbufferobj.position(getLeft(), getMiddleY(),
						Graphics.VCENTER | Graphics.LEFT);
				imgbufferobj.paint(g);
				p.setAlpha(255);
			}
		}

		private void render(Graphics g) {
			// Slides up speed px per paint until offh runs out, with the last step covering only
			// the remainder. Example: offh 40 takes thirteen 3 px steps to leave 1, then a 1 px
			// step ends at 0.
			if (offh > 0) {
				offh -= speed;
				if (offh < 0) {
					offh += speed;
					setTop(getTop() - offh);
					offh = 0;
				} else {
					setTop(getTop() - speed);
				}
			}
			// Layout is computed even while hidden, so positions and hit tests stay current.
			linear.position(getLeft(), getMiddleY(), Graphics.VCENTER
					| Graphics.LEFT);
			
			// Text-only rows end the text 30 px left of the strip's right edge; with an icon, the
			// icon is centred there and the text ends 15 px left of it.
			if (iconobj == null) {
				cs.position(linear.getRight() - 30, linear.getMiddleY(),
						Graphics.RIGHT | Graphics.VCENTER);
				if (isshow) {
					linear.paint(g);
					cs.paint(g);
				}
			} else {
				iconobj.position(linear.getRight() - 30, linear.getMiddleY(),
						Graphics.VCENTER | Graphics.HCENTER);
				cs.position(iconobj.getLeft() - 15, linear.getMiddleY(),
						Graphics.RIGHT | Graphics.VCENTER);
				if (isshow) {
					linear.paint(g);
					iconobj.paint(g);
					cs.paint(g);
				}
			}
		}

		/**
		 * Same layout as render, but relative to the buffer origin and drawn whatever isshow is.
		 */
		private void renderbuffer(Graphics g) {

			linear.position(0, 0, Graphics.LEFT | Graphics.TOP);

			if (iconobj == null) {
				cs.position(linear.getRight() - 30, linear.getMiddleY(),
						Graphics.RIGHT | Graphics.VCENTER);
				linear.paint(g);
				cs.paint(g);
			} else {
				iconobj.position(linear.getRight() - 30, linear.getMiddleY(),
						Graphics.VCENTER | Graphics.HCENTER);
				cs.position(iconobj.getLeft() - 15, linear.getMiddleY(),
						Graphics.RIGHT | Graphics.VCENTER);
				linear.paint(g);
				iconobj.paint(g);
				cs.paint(g);
			}
		}

		/**
		 * Arms a slide of one row height, which render then consumes step by step.
		 */
		public void moveup() {
			offh = (byte) getHeight();
		}

		public int getalpha() {
			return alpha;
		}

		private ImageObject linear;

		private ImageObject iconobj;

		private CString cs;

		private Matrix matrix;

		private boolean ispush;

		/**
		 * Only rows with an action can be pushed.
		 */
		public void pointerPressed(int x, int y) {
			if (collideWish(x, y)) {
				if(fcon!=null){
					push(true);
					ItemPrompt.this.Promptpush=true;
				}
			}
		}

		/**
		 * The action fires only when both press and release land on this row; the pushed state is
		 * cleared either way.
		 */
		public void pointerReleased(int x, int y) {
			if (ispush() && collideWish(x, y)) {
				if (fcon != null) {
					fcon.action(x, y);
				}
			}
			push(false);
		}

		public void push(boolean pus) {
			ispush = pus;
		}

		public boolean ispush() {
			return ispush;
		}

		private friendCon fcon;
		
	}
	public void setFriend(boolean show){
		isshowfriend=show;
	}
	/**
	 * Row action that stops scrolling and opens a FriendLine for name, 96 px right of and 20 px
	 * below the touch.
	 */
	private class friendBtn implements friendCon {
		private String name = "";
		public friendBtn(String name) {
			this.name = name;
		}

		public void action(int x, int y) {
			ItemPrompt.this.setFriend(true);
			GameManage.loadModule(new FriendLine(null, this.name, x + 96, y + 20,
					24,FriendLine.LINE));
		}

	}
	/**
	 * Same as friendBtn but passes an extra true to FriendLine; it is the action given to
	 * territory notices.
	 */
	private class TerritoryBtn implements friendCon {
		private String name = "";
		public TerritoryBtn(String name) {
			this.name = name;
		}

		public void action(int x, int y) {
			ItemPrompt.this.setFriend(true);
			GameManage.loadModule(new FriendLine(null, this.name, x + 96, y + 20,
					24,FriendLine.LINE,true));
		}

	}

}
