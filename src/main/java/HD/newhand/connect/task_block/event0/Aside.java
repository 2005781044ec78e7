/*
 * Shows an intro narration panel in which two translucent black bars slide in from the top and
 * bottom edges. The bottom bar types out queued lines one character at a time, and each finished
 * line moves up to the top bar. init builds the bars, queues the lines and calls start; each paint
 * draws and then runs logic, which moves through START, NORMAL and END. Taps either finish the
 * typing at once or advance a completed line, and a fully typed line also fades and advances by
 * itself. After the last line the bars slide out, map UI drawing is restored and the panel removes
 * itself from its manager.
 */
package HD.newhand.connect.task_block.event0;

import HD.newhand.connect.NewHandConnect;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.map.MapScreenUI;

import JObject.ImageObject;
import JObject.JObject_2;

import engineModule.GameCanvas;

import torleNia.Brush;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Aside implements NewHandConnect {
	private ImageObject bottom;
	private ImageObject top;

	private StringEffect bottomString;
	private CString topString;

	private boolean initfinish;

	private Vector talk;

	/**
	 * 飞入总高度
	 */
	private final int HEIGHT = 72;
	/**
	 * Pixels moved per frame; with HEIGHT 72 the slide-in takes nine frames: 8, 16 and so on up to
	 * 64, then it snaps to 72.
	 */
	private final int MOVE_VALUE = 8;
	private int value;

	private final byte NORMAL = 0;
	private final byte START = 1;
	private final byte END = 2;
	private byte state = 0;

	private boolean skip;

	private NewHandEventScreen0 manage;

	public Aside(NewHandEventScreen0 manage) {
		this.manage = manage;
	}

	public void init() {
		Image bg = Image.createImage(GameCanvas.width, HEIGHT);
		Graphics g = bg.getGraphics();
		g.setColor(0x000000);
		g.fillRect(0, 0, bg.getWidth(), bg.getHeight());
		bg = Brush.shadeImage(bg, 216, 0, 0, 0);
		top = new ImageObject(bg);
		bottom = new ImageObject(bg);
		topString = new CString(Config.FONT_24, "", bg.getWidth() - 80, 8);
		topString.setInsideColor(0xCCCCCC);
		bottomString = new StringEffect(bg.getWidth() - 80);

		talk = new Vector();
		String[] context = { "欢迎您！穿越时空的冒险者，感谢您跨越遥远的时空来帮助我们抵抗魔物的入侵！这里是整个大陆唯一的天空神殿——众神之殿！",
				"请根据屏幕上的提示来熟悉我们这个世界的操作！",
				"如果您想自己摸索，可以点击右上角的“退出新手引导”按钮来跳过此次新手指导。" };
		for (int i = 0; i < context.length; i++) {
			addChat(context[i]);
		}
		// Map UI drawing stays off while the narration is shown and is switched back on in the END
		// state.
		MapScreenUI.draw(false);
		start();
		initfinish = true;
	}

	public boolean initFinish() {
		return initfinish;
	}

	public void addChat(String context) {
		talk.addElement(context);
	}

	public void paint(Graphics g) {
		// value is the slide offset: the top bar's bottom edge sits at y=value and the bottom
		// bar's top edge at height-value, so at 0 both bars are off screen.
		top.position(GameCanvas.width >> 1, value, Graphics.BOTTOM
				| Graphics.HCENTER);
		top.paint(g);
		bottom.position(GameCanvas.width >> 1, GameCanvas.height - value,
				Graphics.TOP | Graphics.HCENTER);
		bottom.paint(g);
		if (bottomString != null) {
			bottomString.position(bottom.getMiddleX(), bottom.getMiddleY(),
					Graphics.VCENTER | Graphics.HCENTER);
			bottomString.paint(g);
		}
		if (topString != null) {
			topString.position(top.getMiddleX(), top.getMiddleY(),
					Graphics.VCENTER | Graphics.HCENTER);
			topString.paint(g);
		}
		// Logic advances once per paint, so animation speed follows the frame rate.
		logic();
	}

	private void logic() {
		switch (state) {
		case NORMAL:
			// When the last line is complete and the queue is empty, skip drops both strings and
			// starts the slide-out, which is why paint null-checks them.
			if (bottomString.finish() && talk.isEmpty()) {
				if (skip) {
					clean();
					state = END;
				}
			} else {
				// A completed line plus skip copies that line to the top bar and starts typing the
				// next queued one.
				if (bottomString.finish()) {
					if (skip) {
						topString
								.setString(bottomString.getString(), topString
										.getWidth());
						bottomString.set(getChat());
						skip = false;
					}
				} else {
					bottomString.updata();
				}
				bottomString.colorUpdata();
			}
			break;
		case START:
			if (value + MOVE_VALUE < HEIGHT) value += MOVE_VALUE;
			else {
				// The first line starts typing only once the bars are fully in.
				bottomString.set(getChat());
				value = HEIGHT;
				state = NORMAL;
			}
			break;
		case END:
			if (value - MOVE_VALUE > 0) value -= MOVE_VALUE;
			else {
				value = 0;
				MapScreenUI.draw(true);
				manage.remove(this);
			}
			break;
		}
	}

	public void start() {
		state = START;
	}

	public void end() {
		state = END;
	}

	/**
	 * Returns the oldest queued line and removes it, or returns an empty string when none remain.
	 */
	private String getChat() {
		String s;
		if (talk.isEmpty()) s = "";
		else {
			s = (String) talk.firstElement();
			talk.remove(s);
		}
		return s;
	}

	private void clean() {
		topString = null;
		bottomString = null;
	}

	/**
	 * Typewriter text whose fade, once finished, sets the outer skip flag so logic advances
	 * without a tap.
	 */
	private class StringEffect extends JObject_2 {
		private char[] array;
		private boolean finish;
		private boolean colorRun;
		private CString context;
		private int length;
		private byte frame;
		private final byte DELAY = 2;
		private int color = 0xffffff;
		private int width;
		private long timeCount;

		public StringEffect(int w) {
			width = w;
		}

		public void set(String s) {
			array = s.toCharArray();
			context = new CString(Config.FONT_24, s, width, 8);
			// The box is sized from the full text before the text is cleared, so the layout stays
			// fixed while characters appear.
			initialization(x, y, context.getWidth(), context.getHeight(),
					anchor);
			color = 0xffffff;
			context.setString("", width);
			context.setInsideColor(color);
			length = 0;
			finish = false;
			colorRun = false;
		}

		public String getString() {
			return new String(array);
		}

		public boolean finish() {
			return finish;
		}

		public void paint(Graphics g) {
			if (context != null) {
				context.position(getLeft(), getTop(), Graphics.TOP
						| Graphics.LEFT);
				context.setInsideColor(color);
				context.paint(g);
			}
		}

		public void over() {
			if (array != null) {
				context.setString(new String(array), width);
				// Setting finish here means that on the last line logic no longer calls
				// colorUpdata, so only a tap sets skip.
				finish = true;
				colorRun = true;
				timeCount = System.currentTimeMillis();
			}
		}

		public void colorUpdata() {
			// The fade starts after a 3000 ms pause; from 0xffffff, 14 subtractions of 0x101010
			// reach 0x1f1f1f.
			if (colorRun && System.currentTimeMillis() - timeCount > 3000) {
				if (color == 0x1f1f1f) {
					finish = true;
					colorRun = false;
					Aside.this.skip = true;
				} else color -= 0x101010;
			}
		}

		public void updata() {
			if (!finish) {
				// With DELAY 2 the frame counter goes 0, 1, 2, so one character is revealed every
				// third call.
				if (frame < DELAY) frame++;
				else {
					frame = 0;
					if (length < array.length) {
						// Copies the first length+1 characters, so the visible text grows by
						// exactly one character per reveal.
						char[] c = new char[length + 1];
						System.arraycopy(array, 0, c, 0, c.length);
						context.setString(new String(c), width);
						length++;
					} else if (!colorRun) {
						colorRun = true;
						timeCount = System.currentTimeMillis();
					}
				}
			}
		}
	}

	/**
	 * A tap during typing shows the whole line at once; a tap on a completed line sets skip so
	 * logic advances on the next frame.
	 */
	public void pointerPressed(int x, int y) {
		if (bottomString != null) {
			if (bottomString.finish()) skip = true;
			else bottomString.over();
		}
	}

	public void pointerReleased(int x, int y) {
	}

	public void pointerDragged(int x, int y) {
	}

	public void clear() {
	}
}
