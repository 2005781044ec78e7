/*
 * Draws a character portrait: a face image with a hair image on top, using either normal or gray
 * image files, plus a blink animation. The face stays in the normal state until a random wait of
 * 1000 to 10000 ms has passed since the last blink. The blink image is then shown for three paint
 * calls, after which a new wait is drawn. Timing advances only inside paint or render, so the
 * blink is driven by frames. getHair folds raw hair codes into image IDs, and those IDs select the
 * pixel offsets of the hair.
 */
package HD.ui.object;

import HD.tool.Tool;

import JObject.JObject_2;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Bust extends JObject_2 {

	private byte blinkFrame;
	
	private byte state;
	private final byte NORMAL = 0;
	private final byte BLINK = 1;
	
	private int hairID;
	
	private Image face;
	private Image blink;
	private Image hair;
	
	/**
	 * time is the current wait in ms before the next blink; count is the timestamp when that wait
	 * began.
	 */
	private long time;
	private long count;
	
	private boolean gray;
	
	public Bust(int hair) {
		// Only the low 8 bits of the code are used, so 265 becomes 9, which getHair maps to 5.
		hairID = getHair(hair & 0xFF);
		face = getImage("face0.png", 17);
		blink = getImage("face1.png", 17);
		this.hair = getImage(hairID + ".png", 17);
		time = getFrame();
		count = System.currentTimeMillis();
		// The box size comes from the face image alone; the hair image may extend beyond it.
		initialization(x, y, face.getWidth(), face.getHeight(), anchor);
	}
	
	public Bust(int hair, boolean gray) {
		hairID = getHair(hair & 0xFF);
		this.gray = gray;
		face = getImage(gray ? "gray_face0.png" : "face0.png", 17);
		blink = getImage(gray ? "gray_face1.png" : "face1.png", 17);
		this.hair = getImage((gray ? "gray_" : "") + hairID + ".png", 17);
		time = getFrame();
		count = System.currentTimeMillis();
		initialization(x, y, face.getWidth(), face.getHeight(), anchor);
	}
	
	public void paint(Graphics g) {
		switch (state) {
		case NORMAL :
			// The face is centred horizontally, with its bottom 6 px above the box bottom; the
			// hair uses the same 6 px lift.
			g.drawImage(face, getMiddleX(), getBottom() - 6, Graphics.HCENTER | Graphics.BOTTOM);
			if (System.currentTimeMillis() - count > time) {
				state = BLINK;
			}
			break;
		case BLINK :
			g.drawImage(blink, getMiddleX(), getBottom() - 6, Graphics.HCENTER | Graphics.BOTTOM);
			// blinkFrame counts 0, 1, 2: the blink image stays for the paints at 0 and 1, and the
			// paint at 2 resets the timer and returns to normal, giving three blink frames.
			if (blinkFrame < 2) {
				blinkFrame += 1;
			} else {
				blinkFrame = 0;
				count = System.currentTimeMillis();
				time = getFrame();
				state = NORMAL;
			}
			break;
		}
		if (hair != null) {
			// Hair is placed from the box's top-left corner plus per-ID offsets; for ID 5 that is
			// x -17 and y -4 - 6 = -10.
			g.drawImage(hair, getLeft() + hairOffsetX(hairID), getTop() + hairOffsetY(hairID) - 6, Graphics.LEFT | Graphics.TOP);
		}
	}
	
	/**
	 * Unlike paint, this draws nothing when hair is null. trans 1 mirrors through flipConnect; any
	 * other value draws the same way as paint.
	 */
	public void render(Graphics g, int trans) {
		if (hair != null) {
			if (trans == 1) {
				switch (state) {
					case NORMAL :
						// flipConnect takes a top-left position, so the centred, bottom-lifted
						// position used by paint is converted here by hand.
						GameCanvas.flipConnect.drawImage(g, face, getMiddleX() - (face.getWidth() >> 1), getBottom() - 6 - face.getHeight(), 1);
						if (System.currentTimeMillis() - count > time) {
							state = BLINK;
						}
						break;
					case BLINK :
						GameCanvas.flipConnect.drawImage(g, blink, getMiddleX() - (face.getWidth() >> 1), getBottom() - 6 - face.getHeight(), 1);
						if (blinkFrame < 2) {
							blinkFrame += 1;
						} else {
							blinkFrame = 0;
							count = System.currentTimeMillis();
							time = getFrame();
							state = NORMAL;
						}
						break;
				}
				// Mirrored hair measures its x offset from the right edge and subtracts the image
				// width, reflecting paint's placement about the box.
				GameCanvas.flipConnect.drawImage(g, hair, getRight() - hairOffsetX(hairID) - hair.getWidth(), getTop() + hairOffsetY(hairID) - 6, 1);
			} else {
				switch (state) {
				case NORMAL :
					g.drawImage(face, getMiddleX(), getBottom() - 6, Graphics.HCENTER | Graphics.BOTTOM);
					if (System.currentTimeMillis() - count > time) {
						state = BLINK;
					}
					break;
				case BLINK :
					g.drawImage(blink, getMiddleX(), getBottom() - 6, Graphics.HCENTER | Graphics.BOTTOM);
					if (blinkFrame < 2) {
						blinkFrame += 1;
					} else {
						blinkFrame = 0;
						count = System.currentTimeMillis();
						time = getFrame();
						state = NORMAL;
					}
					break;
				}
				g.drawImage(hair, getLeft() + hairOffsetX(hairID), getTop() + hairOffsetY(hairID) - 6, Graphics.LEFT | Graphics.TOP);
			}
		}
	}
	
	/**
	 * 眨眼随机时间计算
	 * @return 周期内的随机时间ms
	 */
	private int getFrame() {
		return Tool.getRandom(1000, 10000);
	}
	
	public void gray(boolean isGray) {
		// super.clear() runs only when the flag actually changes, but the three images are
		// reloaded on every call.
		if (gray != isGray) {
			gray = isGray;
			super.clear();
		}
		if (gray) {
			face = getImage("gray_face0.png", 17);
			blink = getImage("gray_face1.png", 17);
			hair = getImage("gray_"+hairID + ".png", 17);
		} else {
			face = getImage("face0.png", 17);
			blink = getImage("face1.png", 17);
			hair = getImage(hairID + ".png", 17);
		}
	}
	
	/**
	 * 角色髪型对应图片ID
	 */
	private int getHair(int hairCode) {
		// Codes come in pairs that share one image, e.g. 13 and 14 both become 2; any code not
		// listed, such as 3, is returned unchanged.
		switch (hairCode) {
		case 9 :
		case 10 :
			hairCode = 5;
			break;
		case 11 :
		case 12 :
			hairCode = 1;
			break;
		case 13 :
		case 14 :
			hairCode = 2;
			break;
		case 15 :
		case 16 :
			hairCode = 3;
			break;
		case 17 :
		case 18 :
			hairCode = 4;
			break;
		case 19 :
		case 20 :
			hairCode = 6;
			break;
		case 21 :
		case 22 :
			hairCode = 7;
			break;
		case 23 :
		case 24 :
			hairCode = 8;
			break;
		case 32 :
		case 33 :
			hairCode = 31;
			break;
		case 35 :
		case 36 :
			hairCode = 34;
			break;
		}
		return hairCode;
	}
	
	/**
	 * 根据髪型ID获取髪型X位移
	 * @param hairId
	 * @return 髪型X
	 */
	private int hairOffsetX(int hairId) {
		// Starts at -16, which IDs 1 and 2 keep; any ID not listed, e.g. 25, gets 0.
		int offset = -16;
		switch (hairId) {
		case 1 : case 2 :
			break;
		case 3 :
			offset = -15;
			break;
		case 4 :
			offset = -20;
			break;
		case 7 :
			offset = -14;
			break;
		case 31 : case 34 :
			offset = -29;
			break;
		case 8 : case 5 : case 6 :
			offset = -17;
			break;
		default :
			offset = 0;
		}
		return offset;
	}
	
	/**
	 * 根据髪型ID获取髪型Y位移
	 * @param hairId
	 * @return 髪型Y
	 */
	private int hairOffsetY(int hairId) {
		// Only IDs 31 and 34 keep the starting -22; any ID not listed gets 0.
		int offset = -22;
		switch (hairId) {
		case 7 :
			offset = -27;
			break;
		case 8 :
			offset = -7;
			break;
		case 5 :
			offset = -4;
			break;
		case 6 :
			offset = -8;
			break;
		case 4 :
			offset = -13;
			break;
		case 3 :
			offset = -10;
			break;
		case 1 :
			offset = -18;
			break;
		case 2 :
			offset = -21;
			break;
		case 31 : case 34 :
			break;
		default :
			offset = 0;
		}
		return offset;
	}
	
}
