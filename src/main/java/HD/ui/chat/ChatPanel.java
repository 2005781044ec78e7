/*
 * Keeps up to 100 chat lines as Context objects in a Vector and lays them out as a vertical stack.
 * Only the first line's top is a stored position; paint, paintsmall and paintsmallclose recompute
 * each later line's top from the previous line's bottom. The two modes share that list: addChat
 * with paint appends at the end and scrolls the full window, while addChatsmall with paintsmall
 * inserts at index 0 above the top and slides lines down into view. Pointer events scroll by
 * moving the first line's top, and a press that moves 16 pixels or less is treated as a tap on one
 * line.
 */
package HD.ui.chat;

import HD.tool.Config;

import JObject.JObject_2;

import engineModule.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ChatPanel extends JObject_2 {

	/**
	 * 聊天窗,数据将从vector中删除
	 */

	private Vector chatLine;

	private Font font;

	/**
	 * Sum of the heights of lines added by addChat since the last createChat or clean;
	 * addChatsmall does not change it.
	 */
	private int contextHeight;

	private final byte CHAT_LIMIT = 100;

	/**
	 * True while a press that began inside the panel is held; dragging scrolls only when it is
	 * set.
	 */
	private boolean isDragged;

	/**
	 * Pointer y at the previous press or drag event, used to take the per-event scroll delta.
	 */
	private int pointerStartY;

	/**
	 * Scroll delta of the latest drag event in pixels; a negative value moves the content up.
	 */
	private int speedlimit;

	private int chatType;

	/**
	 * Set once the pointer has moved more than 16 pixels from the press, so the release is not
	 * treated as a tap.
	 */
	private boolean hasDragged;

	/**
	 * Pointer y at the press, fixed for the whole gesture.
	 */
	private int initPointerY;

	private JChat.ChatList chatlist;

	public ChatPanel(int w, int h, JChat.ChatList cl) {
		this(0, 0, w, h, Graphics.TOP | Graphics.LEFT, cl);
	}

	public ChatPanel(int x, int y, int w, int h, int anchor, JChat.ChatList cl) {
		initialization(x, y, w, h, anchor);
		chatLine = new Vector();
		chatlist = cl;
	}
	
	public void ClickPrivate(String RoleName)
	{
		chatlist.ClickPrivate(RoleName);
	}

	/**
	 * 设置聊天类型
	 * 
	 * @param type
	 */
	public void setChatType(int type) {
		// Type 0 is stored as 1, the type for which ChatReply sends every message type to this
		// panel.
		chatType = type == 0 ? 1 : type;
	}

	/**
	 * 获得聊天类型
	 * 
	 * @return
	 */
	public int getChatType() {
		return chatType;
	}

	/**
	 * 设置字体
	 * 
	 * @param font
	 */
	public void setFont(Font font) {
		this.font = font;
	}

	/**
	 * 创建某类型的聊天
	 */
	public void createChat(int type) {
		setChatType(type);
		Vector v = ChatManage.getChatList(type);
		contextHeight = 0;
		for (int i = 0, length = v.size(); i < length; i++) {
			ChatString c = (ChatString) v.elementAt(i);
			if (c.getName() != null && c.getName().length() != 0) {
				// A named entry passes Context.WORD_NPCNAMEA as its name text along with the
				// entry's chat NPC; an unnamed one gets an empty name and no NPC.
				addChat(c.getType(), Context.WORD_NPCNAMEA + "", c.getContext(), c.getChatNpc(), c.getChatdata());
			} else {
				addChat(c.getType(), "", c.getContext(), null, c.getChatdata());
			}
		}
		// Scrolls to the newest line: with a height of 100, a bottom of 300 and 250 pixels of
		// text, the first top becomes 50, so the last bottom lands on 300.
		if (contextHeight > getHeight()) {
			((Context) chatLine.firstElement()).setTop(getBottom() - contextHeight);
		}
	}

	/**
	 * 描绘小聊天窗口
	 */
	public void paintsmall(Graphics g) {
		g.setClip(getLeft(), getTop(), getWidth(), getHeight());
		g.setFont(font);
		for (int i = 0, length = chatLine.size(); i < length; i++) {
			Context c = (Context) chatLine.elementAt(i);
			c.setAnchor(Graphics.TOP | Graphics.LEFT);
			c.setLeft(getLeft());
			// The first line slides down 8 pixels per paint until the next step would reach the
			// top, then snaps there; starting 20 above the top it goes to 12 above, then 4 above,
			// then to the top.
			if (i == 0) {
				if (c.getTop() + 8 < getTop()) {
					c.setTop(c.getTop() + 8);
				} else {
					c.setTop(getTop());
				}
			} else {
				c.setTop(((Context) chatLine.elementAt(i - 1)).getBottom());
			}
			// Lines are stacked downward, so once one starts at or below the bottom, no later line
			// can be visible.
			if (c.getTop() >= getBottom()) {
				break;
			}
			c.paint(g);
		}
		// Restores the game-wide font and the clip so later drawing is not limited to this panel.
		g.setFont(GameCanvas.font);
		Config.resetClip(g);
	}

	/**
	 * 描绘小聊天窗口 -- 关闭聊天窗口
	 */
	public void paintsmallclose() {
		// Runs the same layout and 8-pixel slide as paintsmall without drawing, so the animation
		// keeps advancing while the small window is not drawn.
		for (int i = 0, length = chatLine.size(); i < length; i++) {
			Context c = (Context) chatLine.elementAt(i);
			c.setAnchor(Graphics.TOP | Graphics.LEFT);
			c.setLeft(getLeft());
			if (i == 0) {
				if (c.getTop() + 8 < getTop()) {
					c.setTop(c.getTop() + 8);
				} else {
					c.setTop(getTop());
				}
			} else {
				c.setTop(((Context) chatLine.elementAt(i - 1)).getBottom());
			}
			if (c.getTop() >= getBottom()) {
				break;
			}
		}
	}

	/**
	 * 在小聊天窗口顶部插入一条消息
	 * 
	 * @param type
	 * @param name
	 * @param context
	 * @param cn
	 * @param cd
	 */
	public void addChatsmall(int type, String name, String context, JCharData cn, JCharData cd) {
		// In this mode index 0 is the newest line, so the line dropped at the limit is the last
		// one.
		if (chatLine.size() >= CHAT_LIMIT) {
			chatLine.removeElement(chatLine.lastElement());
		}
		StringBuffer name_context = new StringBuffer();
		// Puts the coloured type label before the name; addChat shows the type with a head image
		// instead.
		name_context.append(getChatTypeString(type));
		if (name != null && !name.equals("")) {
			name_context.append(name + "：");
		}
		name_context.append(getChatColor(type));
		name_context.append(context);
		Context c = new Context(font, name_context.toString(), getWidth(), cn, cd, chatlist);
		// The new line starts fully above the panel, or above the current first line, so
		// paintsmall slides it into view.
		if (chatLine.isEmpty()) {
			c.initialization(getLeft(), getTop() - c.getHeight(), getWidth(), c.getHeight(), Graphics.TOP | Graphics.LEFT);
		} else {
			Context pre;
			pre = (Context) chatLine.firstElement();
			c.setTop(pre.getTop() - c.getHeight());
		}
		chatLine.insertElementAt(c, 0);
	}

	@Override
	public void paint(Graphics g) {
		g.setClip(getLeft(), getTop(), getWidth() + 2, getHeight());
		g.setFont(font);
		for (int i = 0, length = chatLine.size(); i < length; i++) {
			Context c = (Context) chatLine.elementAt(i);
			c.setAnchor(Graphics.TOP | Graphics.LEFT);
			c.setLeft(getLeft());
			// Unlike paintsmall, the first line's top is left alone, because it holds the scroll
			// position set by addChat, createChat or dragging.
			if (i > 0) {
				c.setTop(((Context) chatLine.elementAt(i - 1)).getBottom());
			}
			// Only lines that overlap the panel vertically are drawn.
			if (c.getBottom() > getTop() && c.getTop() < getBottom()) {
				c.paint(g);
			}
		}
		Config.resetClip(g);
	}

	/**
	 * 添加一条聊天文本
	 */
	public void addChat(int type, String name, String context, JCharData cn, JCharData cd) {
		// At the limit the oldest line is removed from the front and the rest are moved up by its
		// height.
		if (chatLine.size() >= CHAT_LIMIT) {
			Context c = (Context) chatLine.firstElement();
			contextHeight -= c.getHeight();
			chatLine.removeElement(c);
			for (int i = 0; i < chatLine.size(); i++) {
				Context cc = (Context) chatLine.elementAt(i);
				cc.setTop(cc.getTop() - c.getHeight());
			}
		}
		Context c;
		StringBuffer name_context = new StringBuffer();
		if (name != null && !name.equals("")) {
			name_context.append(name + "：");
		}
		name_context.append(getChatColor(type));
		name_context.append(context);

		c = new Context(getHeadWord(type), font, name_context.toString(), getWidth(), cn, cd, chatlist);
		c.setColor(getChatColorInt(type));
		// Placement only adjusts the first line's top, which moves the whole stack on the next
		// paint. When this line is the first to make the text taller than the panel, the stack is
		// pinned so the new line ends at the bottom: with top 0, bottom 100, 90 pixels of text and
		// a 20-pixel line, the first top becomes -10.
		if (chatLine.isEmpty()) {
			c.initialization(getLeft(), getTop(), getWidth(), c.getHeight(), Graphics.TOP | Graphics.LEFT);
		} else if (contextHeight > getHeight()) {
			// Re-pins to the bottom only when the reader is at the end, meaning the last bottom is
			// within the panel and the new line would pass it; a view scrolled up stays where it
			// is.
			if (((Context) chatLine.lastElement()).getBottom() <= getBottom() && ((Context) chatLine.lastElement()).getBottom() + c.getHeight() > getBottom()) {
				((Context) chatLine.firstElement()).setTop(getBottom() - contextHeight - c.getHeight());
			}
		} else if (contextHeight <= getHeight() && contextHeight + c.getHeight() > getHeight()) {
			((Context) chatLine.firstElement()).setTop(getBottom() - contextHeight - c.getHeight());
		}
		chatLine.addElement(c);
		contextHeight += c.getHeight();
	}

	/**
	 * Returns the label image for a type; types 1 and 128 share one, 64 and 1024 share one, and
	 * other types give null.
	 */
	private Image getHeadWord(int type) {
		Image head = null;
		switch (type) {
		case 1:
		case 128:
			head = getImage("word_zhonghe.png", 30);break;
		case 2:
			head = getImage("word_miyu.png", 30);break;
		case 4:
			head = getImage("word_zudui.png", 30);break;
		case 8:
			head = getImage("word_gonghui.png", 30);break;
		case 16:
			head = getImage("word_quyu.png", 30);break;
		case 32:
			head = getImage("word_shijie.png", 30);break;
		case 64:
		case 1024:
			head = getImage("word_xitong.png", 30);break;
		case 256:
			head = getImage("word_haojiao.png", 30);break;
		default:
			break;
		}
		return head;
	}

	/**
	 * 根据类型获得前缀
	 * @param type
	 * @return
	 */
	private String getChatTypeString(int type) {
		// Builds a white '『', the type's colour code and label, then a white '』'; '¤' plus six hex
		// digits is the same colour form getChatColor returns. Type 1024 returns a fixed yellow
		// label without brackets, and type 128 returns only its colour code.
		StringBuffer buff = new StringBuffer();
		buff.append('¤');
		buff.append("FFFFFF");
		buff.append("『");
		buff.append(getChatColor(type));
		switch (type) {
		case 1:
			buff.append("普通");
			break;
		case 2:
			buff.append("密语");
			break;
		case 4:
			buff.append("队伍");
			break;
		case 8:
			buff.append("公会");
			break;
		case 16:
			buff.append("区域");
			break;
		case 32:
			buff.append("世界");
			break;
		case 64:
			buff.append("系统");
			break;
		case 256:
			buff.append("号角");
			break;
		case 1024:
			return "¤ffff00【公告】";
		case 128:
			return getChatColor(type);
		default:
			break;
		}
		buff.append('¤');
		buff.append("FFFFFF");
		buff.append("』");
		return buff.toString();
	}

	/**
	 * Inline colour code whose hex digits match getChatColorInt wherever both list a type; unknown
	 * types give white.
	 */
	private String getChatColor(int type) {
		String color = "";
		switch (type) {
		case 1:
			color = "¤808069";
			break;
		case 2:
			color = "¤DA70D6";
			break;
		case 4:
			color = "¤6a5acd";
			break;
		case 8:
			color = "¤00FA9A";
			break;
		case 16:
			color = "¤ed9121";
			break;
		case 32:
			color = "¤ffffff";
			break;
		case 64:
			color = "¤7FFF00";
			break;
		case 1024:
			color = "¤ffff00";
			break;
		case 128:
			color = "¤808A87";
			break;
		case 256:
			color = "¤ffcc33";
			break;
		default:
			color = "¤ffffff";
			break;
		}
		return color;
	}

	/**
	 * Colour for the whole line; types 32, 256 and 1024 fall to the default 0xffffff here.
	 */
	private int getChatColorInt(int type) {
		int color = 0;
		switch (type) {
		case 1:
			color = 0x808069;
			break;
		case 2:
			color = 0xDA70D6;
			break;
		case 4:
			color = 0x6a5acd;
			break;
		case 8:
			color = 0x00FA9A;
			break;
		case 16:
			color = 0xed9121;
			break;
		case 64:
			color = 0x7FFF00;
			break;
		case 128:
			color = 0x808A87;
			break;
		default:
			color = 0xffffff;
			break;
		}
		return color;
	}

	public void clean() {
		contextHeight = 0;
		chatLine.removeAllElements();
		System.gc();
	}

	@Override
	public void released() {
		clean();
	}

	/**
	 * 得到滚动条移动的比率
	 * 
	 * @return
	 */
	public int getDraggedRatio() {
		// Scroll progress as a percentage: with top 0, a first top of -75 and 250 pixels of text
		// in a 100-pixel panel, the result is 75*100/150 = 50. The max with 1 prevents division by
		// zero when the text fits.
		return chatLine.isEmpty() ? 0 : (getTop() - ((Context) chatLine.firstElement()).getTop()) * 100
				/ Math.max(1, contextHeight - getHeight());
	}

	@Override
	public void pointerPressed(int x, int y) {
		initPointerY = y;
		pointerStartY = y;
		if (collideWish(x, y)) {
			isDragged = true;
			Context c;
			for (int i = 0, length = chatLine.size(); i < length; i++) {
				c = (Context) chatLine.elementAt(i);
				// Only the first line under the pointer is marked pressed.
				if (c.collideWish(x, y)) {
					c.push(true);
					break;
				}
			}
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		// A tap: the pressed line is released and handed the release point for its fontcollide and
		// npccollide checks.
		if (isDragged && !hasDragged) {
			Context c;
			for (int i = 0, length = chatLine.size(); i < length; i++) {
				c = (Context) chatLine.elementAt(i);
				if (c.ispush()) {
					c.push(false);
					c.fontcollide(x, y);
					c.npccollide(x, y);
					break;
				}
			}
		}
		// Both flags are cleared on every release so the next gesture starts fresh.
		hasDragged = false;
		isDragged = false;
	}

	@Override
	public void pointerDragged(int x, int y) {
		if (!hasDragged) {
			// Past 16 pixels the gesture becomes a scroll, and every line's pressed mark is
			// cleared.
			if (Math.abs(initPointerY - y) > 16) {
				hasDragged = true;
				Context c;
				for (int i = 0, length = chatLine.size(); i < length; i++) {
					c = (Context) chatLine.elementAt(i);
					c.push(false);
				}
			}
		}
		// Scrolling is off while the text fits in the panel.
		if (isDragged && !chatLine.isEmpty() && contextHeight > getHeight()) {
			speedlimit = y - pointerStartY;
			pointerStartY = y;
			Context first = (Context) chatLine.firstElement();
			Context last = (Context) chatLine.lastElement();
			// 比例到底 
			if (last.getBottom() + speedlimit < getBottom()) {
				// If the delta would lift the last bottom (as placed by the latest paint) above
				// the panel bottom, the first top is set so that adding the delta lands the last
				// bottom exactly on the bottom. With bottom 100, 250 pixels of text and a delta of
				// -10, the first top is set to -140 and then becomes -150.
				first.setTop(getBottom() - contextHeight - speedlimit);
			}
			// Dragging down cannot move the first line below the panel top.
			if (first.getTop() + speedlimit > getTop()) {
				first.setTop(getTop());
			} else {
				((Context) chatLine.firstElement()).setTop(((Context) chatLine.firstElement()).getTop() + speedlimit);
			}
		}
	}

	/**
	 * The furthest the content can scroll, zero when it fits.
	 */
	public int getLimitH() {
		return Math.max(0, contextHeight - getHeight());
	}

	/**
	 * @return first和该框架的距离
	 */
	public int getMoveH() {
		return (chatLine.isEmpty() || contextHeight <= getHeight()) ? 0 : (getTop() - ((Context) chatLine.firstElement())
				.getTop());
	}

	public int getfirstTop() {
		return chatLine.isEmpty() ? getTop() : ((Context) chatLine.firstElement()).getTop();
	}

	public int getTotalHeight() {
		return contextHeight;
	}

}
