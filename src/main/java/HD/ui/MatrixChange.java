/*
 * Base for popups that are drawn into an offscreen image and shown scaled and centered. A subclass
 * calls init first, which builds the scale matrix from getScaleWidth and getScaleHeight. It then
 * calls setContext with its layout, which allocates the image and works out the centering offset.
 * Each paint redraws the layout into that image at the origin and draws the image through the
 * matrix. Touch points are mapped back by the inverse transform before they reach the layout.
 */
package HD.ui;

import JObject.JObject_2;

import android.graphics.Matrix;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

/**
 * 小的RPGUI注意 界面布局需要继承该类
 * 
 */
public abstract class MatrixChange extends engineModule.Module {
    /** X轴缩放 */
	protected float SCALE_WIDTH;
    /** Y轴缩放 */
	protected float SCALE_HEIGHT;
	/** 缩放矩阵 */
	protected Matrix matrix;
	/** 渲染出来的图片 */
	protected Image render;
	/** 渲染的画笔 */
	protected Graphics renderGraphics;
	/** 整体布局 */
	protected JObject_2 plate;
	/** 偏移量 */
	protected int POSITION_X, POSITION_Y;

	protected abstract float getScaleHeight();

	protected abstract float getScaleWidth();

	protected void init() {
		SCALE_WIDTH = getScaleWidth();
		SCALE_HEIGHT = getScaleHeight();
		matrix = new Matrix();
		matrix.setScale(SCALE_WIDTH, SCALE_HEIGHT);
	}

	protected void setContext(JObject_2 plate) {
		this.plate = plate;
		render = GameManage.shadeImage(plate.getWidth(), plate.getHeight());
		renderGraphics = render.getGraphics();
		// The subtraction happens before the shift, so this is half the space left after scaling;
		// for example, screen width 800 and image width 600 at scale 1 give (800-600)>>1 = 100.
		POSITION_X = GameCanvas.width - (int) (render.getWidth() * SCALE_WIDTH)
				>> 1;
		POSITION_Y = GameCanvas.height
				- (int) (render.getHeight() * SCALE_HEIGHT) >> 1;

	}

	@Override
	public void paint(Graphics g) {
		if (plate != null) {
			plate.position(0, 0, 20);
			plate.paint(renderGraphics);
			// Translating only around this draw keeps the matrix a pure scale and restores g for
			// whatever is painted next.
			g.translate(POSITION_X, POSITION_Y);
			g.drawImage(render, matrix);
			g.translate(-POSITION_X, -POSITION_Y);
			renderGraphics.createBitmap();
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		if (plate != null) {
			// Inverse of the transform in paint: with offset 100 and scale 0.5, a touch at x 300
			// becomes (300-100)/0.5 = 400 in layout coordinates.
			x = (int) ((x - POSITION_X) / SCALE_WIDTH);
			y = (int) ((y - POSITION_Y) / SCALE_HEIGHT);
			plate.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (plate != null) {
			x = (int) ((x - POSITION_X) / SCALE_WIDTH);
			y = (int) ((y - POSITION_Y) / SCALE_HEIGHT);
			plate.pointerReleased(x, y);
		}
	}

	@Override
	public void pointerDragged(int x, int y) {
		if (plate != null) {
			x = (int) ((x - POSITION_X) / SCALE_WIDTH);
			y = (int) ((y - POSITION_Y) / SCALE_HEIGHT);
			plate.pointerDragged(x, y);
		}
	}

}
