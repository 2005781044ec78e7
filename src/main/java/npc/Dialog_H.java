/*
 * Builds and draws a speech-bubble text box above an anchor point. setDialog wraps the text, sizes
 * the frame to a 35x25 minimum and computes offsets that centre the box on x and raise it above y.
 * It then hands the text to a DrawString. paint and render draw the frame and the text at the
 * point they are given. run counts ticks up to countMax and then sets isfinish, which stops paint.
 * setMaxLine and setFontNum take effect only on the next setDialog, because init reads them there.
 */
package npc;

import SMG.DrawString;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import other.Tools;

/**
 * 对话框
 * 
 */
public class Dialog_H {

	public Image img_p;
	public Image[] img_frame;

	private int x;
	private int y;
	private int dw;
	private int dh;
	private byte count;
	/**
	 * 倒数时间
	 */
	private byte countMax = 75;
	private int textW;
	private int textH;
	private int minW;
	private int minH;
	private byte fontNum = 6;
	private byte offLw = 5;
	private byte offRw = 5;
	private byte offh = 4;
	private byte line;
	private DrawString draw;
	private String strDialog;
	private byte maxline;
	private int offsetX;
	private int offsetY;
	private int offmove;
	private short framew,frameh;
	public boolean isfinish;

	/**
	 * 初始化对话框
	 * 
	 * @param _img
	 *            边框素材
	 * @param _p
	 *            氛围
	 */
	public Dialog_H(Image[] _img, Image _p) {
		this.img_frame = _img;
		this.img_p = _p;
		maxline = 3;
	}

	public void setMaxLine(int i) {

		maxline = (byte) i;
	}

	public void setFontNum(int i) {
		fontNum = (byte) i;
	}

	/**
	 * 设置对话框内容
	 */
	public void setDialog(String _strt, int _x, int _y) {
		x = _x;
		y = _y;
		init();
		// adjustString needs dw from init. It fills textW, textH and line, which the sizing below
		// reads.
		StringBuffer _sb = adjustString(_strt);
		framew = (short) textW;
		frameh = (short) textH;
		if(framew < minW)
			framew = (short) minW;
		if(frameh < minH)
			frameh = (short) minH;
		strDialog = _sb.toString();
		
		// This centres the text inside a frame widened to the minimum: textW 20 gives framew 35
		// and newW 7.
		int newW = (framew-textW)/2;
		// This shifts the box left by about half its width: framew 35 gives -17 + 3 = -14.
		offmove = -framew/2+3;
		// The frame is drawn bottom-anchored at y, so offsetY is negative. Multi-line text gains
		// offh padding; a single line is centred vertically on the font height.
		if(line!=1){
			frameh += offh;
			offsetX = offLw+newW+offmove;
			offsetY = -frameh+offh/2;
		}else{
			offsetX = offLw+newW+offmove;
			offsetY = -frameh+(frameh-GameCanvas.fontHeight)/2;
		}
		if(draw == null)
			draw = new DrawString(GameCanvas.font, strDialog,
					x+offsetX, y+offsetY, framew, frameh);	
		else
			draw.setString(strDialog, x+offsetX, y+offsetY,framew,frameh);
		
		// The side padding is added after DrawString has taken framew, so the text area excludes
		// it but the drawn frame includes it.
		framew += offLw+offRw;
	}

	/**
	 * 对话框
	 * 
	 * @param g
	 */
	public void paint(Graphics g, int x, int y) {
		if (!isfinish) {
			Tools.drawFillRimA(g, img_frame, x+offmove,y, framew, frameh, Graphics.BOTTOM|Graphics.LEFT);
			g.drawImage(img_p,x + offmove +(framew+offLw+offRw)/3, y-3, Graphics.TOP|Graphics.LEFT);
			if(draw!=null){
				draw.setX(offsetX+x);
				draw.setY(offsetY+y);
				draw.paint(g, 0, 0);
			}
		}
	}

	/**
	 * 逻辑
	 */
	public void run() {
		// With countMax 75, isfinish becomes true on the 76th call after a reset.
		if (count < countMax) {
			count++;
		} else {
			isfinish = true;
		}
	}

	/**
	 * 重置
	 */
	public void reset() {
		count = 0;
		isfinish = false;
	}

	/**
	 * 清除图片
	 */
	public void clear() {
		for(int i=0;i<img_frame.length;i++)
			img_frame[i] = null;
		img_p = null;
		count = 0;
		isfinish = false;
	}

	private void init() {
		// dw is the wrap width, fontNum characters of fontWidth each.
		dw = GameCanvas.fontWidth * fontNum;
		dh = maxline*(GameCanvas.fontHeight+1);
		minW =35;
		minH =25;
	}

	private StringBuffer adjustString(String _strt) {
		byte _line = 1;
		int _linew = 0;
		int _maxw = 0;
		StringBuffer _sb = new StringBuffer();
		int _len = _strt.length();
		for (int i = 0; i < _len; i++) {
			// The marker and the six characters after it are copied without adding width. The
			// string must hold six characters after the marker, or charAt throws.
			if (_strt.charAt(i) == '¤') {
				_sb.append(_strt.charAt(i));// 忽略颜色参数
				for (byte j = 0; j < 6; j++) {
					i++;
					_sb.append(_strt.charAt(i));
				}
			} else if (_strt.charAt(i) == '$') {
				if(i==_len-1) break;
				_sb.append(_strt.charAt(i));
				_linew = 0;
				_line++;
			} else {
				int _fontw = GameCanvas.font.charWidth(_strt.charAt(i));
				// An overflowing character starts a new line. Once the count passes maxline, the
				// rest of the text is cut off.
				if (_linew + _fontw > dw) {
					_line++;
					_linew = _fontw;
					if (_line > maxline)
						break;
					_sb.append(_strt.charAt(i));
				} else {
					_linew += _fontw;
					if (_maxw < _linew)
						_maxw = _linew;
					_sb.append(_strt.charAt(i));
				}
			}
		}

		if (_line > maxline)
			_line = maxline;
		textW = _maxw;
		textH = (GameCanvas.fontHeight + 1) * _line;
		line = _line;
		return _sb;
	}

	/***
	 * 
	 * @param g
	 * @param x
	 * @param y
	 * @param _mode
	 */
	public void render(Graphics g, int x, int y, int _mode) {
		int _tempx = 0;
		int _tempy = 0;
		switch (_mode) {

		// Mode 20 moves the box down by the frame height plus 10 and right by half its width.
		// render ignores isfinish and draws no img_p.
		case 20:
			_tempy = frameh+10;
			_tempx = framew / 2;
			break;
		}

		Tools.drawFillRimA(g, img_frame, offmove+x + _tempx, y + _tempy, framew,
				frameh,Graphics.BOTTOM|Graphics.LEFT);

		if(draw!=null){
			draw.setX(offsetX+x + _tempx);
			draw.setY(offsetY+y+ _tempy);
			draw.paint(g, 0, 0);
		}
	}
	
	/**
	 * 对话框宽
	 * @return
	 */
	public int getFrameW(){
		return framew;
	}
}
