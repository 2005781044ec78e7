/*
 * Plays a cutscene-style dialogue with an NPC. Two dark bars slide in from the top and bottom of
 * the screen while map UI drawing is turned off, and each queued line is typed letter by letter in
 * the bottom bar. The previous line moves to the top bar. When the queue is empty and a skip is
 * requested, the bars slide out and the bound event runs. paint drives everything: it draws, then
 * calls logic, which steps a START, NORMAL and END state machine. pointerPressed sets skip or
 * completes the current line, and StringEffect can set skip itself after its fade.
 */
package HD.screen.task;

import HD.connect.EventConnect;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.map.MapScreenUI;

import JObject.JObject_2;
import JObject.RgbObject;

import engineModule.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import npc.Npc;

public class TaskMovie {
	private EventConnect event;
	/**
	 * 是否完毕
	 */
	private boolean finish, skip;
	/**
	 * 值
	 */
	private int value;
	/**
	 * 等待时间
	 */
	private long waitTime;
	/**
	 * 常量
	 */
	private final int HEIGHT = 72;
	
	/**
	 * This is the number of pixels the bars move per frame. Opening from 0, value reaches 64 after
	 * eight frames and snaps to 72 on the ninth.
	 */
	private final int MOVE_VALUE = 8;
	
	private final byte NORMAL = 0x00;
	
	private final byte START = 0x01;
	
	private final byte END = 0x02;
	/**
	 * 状态
	 */
	private byte state = NORMAL;
	/**
	 * 对话NPC
	 */
	private Npc npc;
	/**
	 * 上方RGB
	 */
	private RgbObject top;
	/**
	 * 底部RGB
	 */
	private RgbObject bottom;
	/**
	 * 上方文字
	 */
	private CString topString;
	/**
	 * 底部对话
	 */
	private StringEffect bottomString;
	/**
	 * 对话
	 */
	private Vector talk;
	
	public TaskMovie(Npc npc) {
		this.npc = npc;
		top = new RgbObject(GameCanvas.width, HEIGHT, 0xd8000000);
		bottom = new RgbObject(GameCanvas.width, HEIGHT, 0xd8000000);
		topString = new CString(Config.FONT_24, "", GameCanvas.width - 80, 8);
		topString.setInsideColor(0xcccccc);
		bottomString = new StringEffect(GameCanvas.width - 80);
		talk = new Vector();
		MapScreenUI.draw(false);
		start();
	}
	/**
	 * 绑定事件
	 * @param event
	 */
	public void setEvent(EventConnect event) {
		this.event = event;
	}
	/**
	 * 添加对话
	 * @param context
	 */
	public void addChat(String context) {
		talk.addElement(context);
	}

	/**
	 * 画
	 * @param g
	 */
	public void paint(Graphics g) {
		// The top bar hangs from y=value by its bottom edge, so at 0 it is off screen and at 72 it
		// is fully visible. The bottom bar mirrors this from height-value.
		top.position(GameCanvas.width >> 1, value, Graphics.BOTTOM | Graphics.HCENTER);
		top.paint(g);
		bottom.position(GameCanvas.width >> 1, GameCanvas.height - value, Graphics.TOP | Graphics.HCENTER);
		bottom.paint(g);
		// 打印上方文字
		if(topString != null) {
			topString.position(top.getMiddleX(), top.getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
			topString.paint(g);
		}
		// 打印底部对话
		if(bottomString != null) {
			bottomString.position(bottom.getMiddleX(), bottom.getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
			bottomString.paint(g);
		}
		// logic runs once per paint, so the animation speed follows the frame rate.
		logic();
	}
	/**
	 * 逻辑运算
	 */
	private void logic() {
		switch(state) {
			case END:
				// 上方RGB
				if(value - MOVE_VALUE > 0) {
					value -= MOVE_VALUE;
				}
				// 结束
				else {
					value = 0;
					finish = true;
					MapScreenUI.draw(true);
					if(event != null) {
						event.action();
					}
				}
				break;
			case START:
				// 上方RGB
				if(value + MOVE_VALUE < HEIGHT) {
					value += MOVE_VALUE;
				}
				// 文字
				else {
					// The first line is taken when the bars finish opening, so lines should be
					// queued soon after construction. An empty queue shows only the NPC name and a
					// colon.
					bottomString.set(npc.name + "：" + getChat());
					value = HEIGHT;
					state = NORMAL;
					waitTime = System.currentTimeMillis();
				}
				break;
			case NORMAL:
				// 对话已写完
				if(bottomString.finish()) {
					// 没有对话
					if(talk.isEmpty()) {
						// Once a skip arrives with the queue empty, both texts are cleared and
						// closing starts. paint null-checks the cleared texts.
						if(skip) {
							clean();
							state = END;
						}
						break;
					}
					// 有对话
					else {
						// 点击快速加载
						if(skip) {
							// The shown line moves to the top bar and the next queued line starts
							// typing below it.
							topString.setString(bottomString.getString(), topString.getWidth());
							bottomString.set(npc.name + "：" + getChat());
						}
						// skip is cleared here, so one tap advances only one line.
						skip = false;
					}
				}
				// 对话没有写完
				else {
					// 逐字写入对话
					bottomString.updata();
					waitTime = System.currentTimeMillis();
				}
				bottomString.colorUpdata();
				break;
		}
	}
	/**
	 * 是否已经结束
	 */
	public boolean finish() {
		return finish;
	}
	/**
	 * 开始
	 */
	public void start() {
		state = START;
	}
	/**
	 * 结束
	 */
	public void end() {
		state = END;
	}
	
	private String getChat() {
		String s;
		if(talk.isEmpty()) {
			s = "";
		} else {
			s = (String) talk.firstElement();
			// The first element is removed, so lines come out in the order they were added.
			talk.remove(s);
		}
		return s;
	}
	/**
	 * 清空文字
	 */
	private void clean() {
		topString = null;
		bottomString = null;
	}
	/**
	 * 特殊字符输入特效
	 */
	private class StringEffect extends JObject_2 {
		/**
		 * 字符数组
		 */
		private char[] array;
		/**
		 * 字符串
		 */
		private CString context;
		/**
		 * 字符串长度
		 */
		private int length; 
		/**
		 * 是否结束
		 */
		private boolean finish;
		/**
		 * 节拍
		 */
		private byte frame;
		/**
		 * 每写一个字等待的节拍数
		 */
		private final byte DELAY = 2;
		/**
		 * 时间计数
		 */
		private long timeCount;
		/**
		 * 颜色
		 */
		private int color = 0xffffff;
		/**
		 * 宽度
		 */
		private int width;
		/**
		 * 颜色渐渐变暗
		 */
		private boolean colorRun;
		
		public StringEffect(int w) {
			width = w;
		}
		/**
		 * 添加一个载入对话
		 * @param s
		 */
		public void set(String s) {
		// 设定已载入文字
			array = s.toCharArray();
			// The text is built full-length first so initialization sizes the effect to the final
			// text, then it is emptied for typing.
			context = new CString(Config.FONT_24, s, width, 8);
			initialization(x, y, context.getWidth(), context.getHeight(), anchor);
			color = 0xffffff;
			context.setString("", width);
			context.setInsideColor(color);
		// 清空对话长度和结束标示
			length = 0;
			finish = false;
			colorRun = false;
		}
		/**
		 * 获取载入文字
		 * @return
		 */
		public String getString() {
			return new String(array);
		}
		/**
		 * 是否完毕
		 * @return
		 */
		public boolean finish() {
			return finish;
		}
		// 打印对话
		public void paint(Graphics g) {
			if(context != null) {
				context.position(getLeft(), getTop(), Graphics.TOP | Graphics.LEFT);
				context.setInsideColor(color);
				context.paint(g);
			}
		}
		/**
		 * 快速结束
		 */
		public void over() {
			// over shows the whole line at once and starts the fade timer; it does nothing before
			// the first set.
			if(array != null) {
				context.setString(new String(array), width);
				finish = true;
				colorRun = true;
				timeCount = System.currentTimeMillis();
			}
		}
		/**
		 * 字体渐渐变暗
		 */
		public void colorUpdata() {
			if(colorRun) {
				// After 3 seconds the color darkens by 0x101010 per call. From 0xffffff it takes
				// 14 steps to reach 0x1f1f1f, where finish and skip are set, so the dialogue
				// advances without a tap.
				if(System.currentTimeMillis() - timeCount > 3000) {
					if(color == 0x1F1F1F) {
						finish = true;
						colorRun = false;
						skip = true;
					} else {
						color -= 0x101010;
					}
				}
			}
		}
		/**
		 * 逐渐写入文字
		 */
		public void updata() {
			if(!finish) {
				// 等待DELAY个时间片
				if(frame < DELAY) {
					frame ++;
				}
				// 运行
				else {
					// 清空节拍
					frame = 0;
					// 写入文字
					if(length < array.length) {
						// Each step copies the first length+1 characters and redraws that prefix.
						char[] c = new char[length + 1];
						System.arraycopy(array, 0, c, 0, c.length);
						context.setString(new String(c), width);
						length++;
					} else if(!colorRun) {
						colorRun = true;
						timeCount = System.currentTimeMillis();
					}
				}
			}
		}
	}
	public void pointerPressed(int x, int y) {
		if(bottomString != null) {
			// A tap on a finished line requests the next one; a tap while typing completes the
			// line instead.
			if(bottomString.finish()) {
				skip = true;
			} else {
				bottomString.over();
			}
		}
	}

	public void pointerReleased(int x, int y) {
		
	}
}
