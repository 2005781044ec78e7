/*
 * Dims the screen except for a rectangular hole around a target area, rounds the hole's corners,
 * and places a text box above or below the hole with a bobbing arrow pointing at it. A top-right
 * exit button ends the tutorial. The constructor cuts the hole into the shared mask from
 * NewHandManage.getRGB and gets the box's place from getPostion. collideWish tells callers whether
 * a touch is inside the hole.
 */
package HD.newhand;

import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.button.JButton;

import JObject.JObject_2;
import JObject.ViewClipObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * 遮蔽
 */
public class Shadow extends JObject_2 {
	private int left;
	private int top;
	private int width;
	private int height;
	private ViewClipObject clip;
	private CString context;
	/**
	 * Indexed with renderWidth as the row length, while the buffer holds a full screen of pixels.
	 */
	private int[] rgb;
	private int arrowDir;					//箭头方向
	private Arrow arrow;					//箭头
	private Image angle;					//角
	private JButton exitBtn;				//退出按钮
	/**
	 * Bob offset for the arrow, cycling 0 to 3.
	 */
	private int move;
	//渲染区
	private int renderWidth;
	private int renderHeight;

	/**
	 * @param s:描述
	 * @param noneRectx:悬空区域
	 * @param noneRecty
	 * @param noneRectw
	 * @param noneRecth
	 * @param renderWidth及height:渲染区域(可能比G_W,H要低)
	 */
	public Shadow(String s, int noneRectx, int noneRecty, int noneRectw, int noneRecth, int renderWidth, int renderHeight) {
		initialization(x, y, renderWidth, renderHeight, anchor);
		//渲染区域
		this.renderWidth = renderWidth;
		this.renderHeight = renderHeight;
		//悬空内容 略微拉大一点
		left = Math.max(0, noneRectx-8);
		top = Math.max(0, noneRecty-8);
		width = noneRectw+16;
		height = noneRecth+16;
		//遮蔽圆角
		angle = getImage("angle.png", 5);
		//关闭按钮
		exitBtn = new ExitBtn();
		//截取
		rgb = NewHandManage.getRGB();
		// Clears each hole pixel to fully transparent. An index outside the buffer is caught and
		// logged for that pixel only, so the rest of the hole is still cut.
		for (int i = 0; i < height; i++) {
			for (int j = 0; j < width; j++) {
				try {
					rgb[left+j+(top+i)*renderWidth] = 0x00000000;
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println(left+j+(top+i)*renderWidth+"left:"+left+"top:"+top+","+i+","+j+","+renderWidth);
				}
			}
		}
		//描述
		context = new CString(Config.FONT_24, s, 320, 8);
		context.setInsideColor(0xffffff);
		// The box is 48 px larger than the text in each direction.
		clip = new ViewClipObject(ImageReader.getImage("rect5.png", 5), context.getWidth()+48, context.getHeight()+48);
		//找到最佳位置
		arrow = new Arrow();
		// arrow must exist first, because getPostion reads its width.
		int[] postion = getPostion(clip, left, top, width, height);
		clip.position(postion[0], postion[1], postion[2]);
		arrowDir = postion[3];
	}
	
	public void paint(Graphics g) {
		if (rgb != null) {
			// Alpha is processed, so the hole shows what lies underneath and the rest is dimmed.
			g.drawRGB(rgb, 0, renderWidth, 0, 0, getWidth(), getHeight(), true);
		}
		//上左
		g.drawImage(angle, left, top, Graphics.TOP|Graphics.LEFT);
		//上右
		GameCanvas.flipConnect.drawImage(g, angle, left+width-angle.getWidth(), top, 1);
		//下左
		GameCanvas.flipConnect.drawImage(g, angle, left, top+height-angle.getHeight(), 8);
		//下右
		GameCanvas.flipConnect.drawImage(g, angle, left+width-angle.getWidth(), top+height-angle.getHeight(), 4);
		//剪切
		clip.paint(g);
		//描述
		context.position(clip.getMiddleX(), clip.getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
		context.paint(g);
		//箭头
		if(arrowDir==1) {
			//上方 箭头向下
			arrow.position(left+(width>>1)-(arrow.getHeight()>>1), clip.getBottom()+6+move, Graphics.TOP|Graphics.LEFT);
			arrow.setTran(2);
			arrow.paint(g);
		}
		else if(arrowDir==2) {
			//下方 箭头向上
			arrow.position(left+(width>>1)-(arrow.getHeight()>>1), clip.getTop()-6-arrow.getWidth()-move, Graphics.TOP|Graphics.LEFT);
			arrow.setTran(8);
			arrow.paint(g);
		}

		//上下运动
		if(move<3) move++;
		else move = 0;
		
		//关闭按钮
		exitBtn.position(GameCanvas.width-8, 8, Graphics.TOP|Graphics.RIGHT);
		exitBtn.paint(g);
	}
	
	public void pointerPressed(int x, int y) {
		//关闭按钮
		if(exitBtn.collideWish(x, y)) exitBtn.push(true);
	}
	
	public void pointerReleased(int x, int y) {
		//关闭按钮
		if(exitBtn.ispush() && exitBtn.collideWish(x, y)) exitBtn.action();
		exitBtn.push(false);
	}
	
	/**
	 * 找到最优位置
	 * @param plate 提示描述
	 * @param left 激活区域left
	 * @param top
	 * @param width
	 * @param height
	 * @return pos(x,y);anchor;dir(方向)
	 */
	public int[] getPostion(JObject_2 plate, int left, int top, int width, int height) {
		final int hh = arrow.getWidth()+12;					//箭头边长+距离
		final int des = 16;									//间隔描述
		final int tmp = 8;									//屏幕边距
		int mx = left+(width>>1);
		int by = top+height;
		//主层
		int x ;							//主层x转移之后
		int y ;
		int anchor_x;
		int anchor_y;
		int dir;						//箭头方向
		//x位置
		if(mx-plate.getWidth()<tmp) {
			//如果左侧空间不够
			if (plate.getWidth() + tmp > left + des) {
				//如果右侧空间不够
				x = renderWidth - plate.getWidth() - tmp;
				anchor_x = 4;
			}
			else {
				x = tmp;
				anchor_x = 4;
			}
		}
		else {
			x = mx - plate.getWidth();
			anchor_x = 4;
		}
		//y关键位置
		if(plate.getHeight()+by+hh>renderHeight) {
			//如果下方空间不够 放上面
			y = top - hh;
			anchor_y = 32;
			dir = 1;
		}
		else {
			y = by + hh;
			anchor_y = 16;
			dir = 2;
		}
		return new int[]{x, y, anchor_x|anchor_y, dir};
	}
	
	/**
	 * Strict comparisons leave the hole's border out.
	 */
	public boolean collideWish(int x, int y) {
		//是否在激活区域内
		return x > left && x < (left+width)
				&& y > top && y < (top+height);
	}
	
	/**
	 * Frees the box and drops the mask. paint skips the mask once it is null.
	 */
	protected void released() {
		clip.clear();
		rgb = null;
	}
	
	/**
	 * 关闭按钮
	 */
	private class ExitBtn extends JButton {
		private Image img = getImage("word_newhand_exit.png", 7);

		public ExitBtn() {
			initialization(x, y, img.getWidth(), img.getHeight(), anchor);
		}
		
		public void paint(Graphics g) {
			g.drawImage(img, getMiddleX(), getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
		}

		/**
		 * Clears the loaded module, then saves state 3 with every area flag set to 2.
		 */
		public void action() {
			//音效
			OutMedia.playVoice((byte)4, 1);
			//取消，无新手指引
			GameManage.loadModule(null);
			//放弃
			NewHandManage.giveup();
		}

	}
}
