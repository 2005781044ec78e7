/*
 * Renders the game at a fixed logical resolution into an off-screen Graphics bitmap, then scales
 * that bitmap onto the real screen. The constructor fixes the logical size, the scale coefficients
 * and the optional Mouse. On each onDraw, drawGame paints the engine Canvas, the mouse and the
 * messages into g, and drawScreen copies g's bitmap through its scaling matrix. Touches go to the
 * same engine Canvas, which must be set through setGraphics before the first draw or touch.
 */
package ysj.main;

import HD.tool.Config;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import toolPack.Record;

public class GameView extends View
{
	public static float WIDTH = 1200;
	public static float HEIGHT = 800;
	/**
	 * Ratios of real screen size to logical size; e.g. a 1920 real width over a 1200 logical width
	 * gives 1.6, and getCoefficientX then maps screen column 960 to logical 600.
	 */
	public static float coefficientCol = 1f, coefficientRow = 1f;
	public static float battlecofX = 1.5f, battlecofY = 1.5f;

	public Canvas canvas;

	private boolean once;

	private Mouse mouse;

	public PaintFlagsDrawFilter pfd;

	public Graphics g;

	public GameView(Context context)
	{
		super(context);
		int[] p = getPixel();
		// A saved size is used only when both values are positive; otherwise the 1200 default
		// width stays.
		if( p != null && p[0] > 0 && p[1] > 0 )
		{
			WIDTH = p[0];
			HEIGHT = p[1];
		}
		if( !once )
		{
			once = true;
			int width = ( (GameActivity)context ).getWindowManager().getDefaultDisplay().getWidth();
			int height = ( (GameActivity)context ).getWindowManager().getDefaultDisplay().getHeight();
			// Height is re-derived from the display aspect ratio, so only the width is kept from
			// the saved or default size; e.g. width 1200 on a 1920x1080 display gives
			// 1200*1080/1920 = 675.
			HEIGHT = WIDTH * height / width;
			GameCanvas.width = (short)WIDTH;
			GameCanvas.height = (short)HEIGHT;
			coefficientCol = GameActivity.REAL_WIDTH / WIDTH;
			coefficientRow = GameActivity.REAL_HEIGHT / HEIGHT;
			if( GameActivity.getSDK() != null && GameActivity.getSDK().hasMouse() )
				mouse = new Mouse();
		}
		pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		g = new Graphics((int)WIDTH, (int)HEIGHT, Bitmap.Config.ARGB_8888);
		// The post-scale is what makes drawScreen stretch the logical bitmap to the real size.
		g.setMatrixPostScale(coefficientCol, coefficientRow);
	}

	private int[] getPixel()
	{
		int[] result = null;
		// Width and height come from slots 1 and 2 of the "pixel" record; the result is null when
		// that record does not exist.
		if( Record.getRmsState("pixel") )
		{
			int width = 0;
			width = Record.loadDate("pixel", width, 1);
			int height = 0;
			height = Record.loadDate("pixel", height, 2);
			result = new int[2];
			result[0] = width;
			result[1] = height;
			Log.i("gamelog", ">>>>>>>>>>>>>>>>>>>>>>>>> width:" + result[0] + ",height" + result[1]);
		}
		return result;
	}

	public Mouse getMouse()
	{
		return mouse;
	}

	public Canvas getGraphics()
	{
		return canvas;
	}

	public void setGraphics( Canvas canvas )
	{
		this.canvas = canvas;
	}

	public int getCoefficientX( int col )
	{
		return (int)( (float)col / coefficientCol );
	}

	public int getCoefficientY( int row )
	{
		return (int)( (float)row / coefficientRow );
	}

	@Override
	public void onDraw( android.graphics.Canvas canvas0 )
	{
		super.onDraw(canvas0);
		canvas0.setDrawFilter(pfd);
		canvas0.drawColor(0xffffffff);
		// The whole frame is composed into g's bitmap first and only then copied to the view.
		drawGame(this.canvas);
		drawScreen(canvas0);
	}

	public synchronized void drawGame( Canvas canvas )
	{
		canvas.paint(g);
		g.setColor(0xff0000);
		if( mouse != null )
			mouse.paint(g);
		drawMsg(g);
		// Resets the clip to twice the logical size so a clip left by this frame's painting does
		// not carry into the next frame.
		g.setClip(0, 0, GameCanvas.width * 2, GameCanvas.height * 2);
	}

	private synchronized void drawScreen( android.graphics.Canvas canvas )
	{
		canvas.drawBitmap(g.getBitmap(), g.getMatrix(), g.getPaint());
	}

	private void drawMsg( Graphics g )
	{
		// The message list takes precedence, and info is drawn only when msg is null or empty;
		// lines sit 20 pixels apart, and anchor 20 is LEFT|TOP.
		if( GameActivity.msg != null && !GameActivity.msg.isEmpty() )
		{
			g.setColor(0x00FF00);
			for( int i = 0; i < GameActivity.msg.size(); i++ )
			{
				String s = (String)GameActivity.msg.elementAt(i);
				g.drawString(s, 0, i * 20, 20);
			}
		}else
			if( GameActivity.info != null )
			{
				g.setColor(0x00FF00);
				g.drawString(GameActivity.info, 0, 0, 20);
			}
	}

	private void displayBriefMemory( Graphics g )
	{
		final ActivityManager activityManager = (ActivityManager)GameActivity.activity.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(info);
		g.setColor(0xff0000);
		g.drawString("系统剩余内存:" + ( info.availMem >> 10 ) + "k", 0, 0, 20);
		g.drawString("系统是否处于低内存运行：" + info.lowMemory, 0, 20, 20);
		g.drawString("当系统剩余内存低于" + ( info.threshold >> 10 ) + "k时就看成低内存运行", 0, 40, 20);
	}

	@Override
	public boolean onTouchEvent( MotionEvent event )
	{
		super.onTouchEvent(event);
		GameActivity.POINT_COUNT = event.getPointerCount();
		int x = (int)event.getX();
		int y = (int)event.getY();
		// getAction is not masked here, so secondary-pointer down and up actions match no case and
		// are ignored.
		switch( event.getAction() )
		{
		case MotionEvent.ACTION_DOWN:
			canvas.pointerPressed(x, y);
			break;
		case MotionEvent.ACTION_UP:
			canvas.pointerReleased(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			canvas.pointerDragged(x, y);
			break;
		}
		// Returning true keeps this view receiving the rest of the gesture.
		return true;
	}

	private void drawScale( Graphics g )
	{
		int scalex = 40;
		int scaley = 40;
		g.setColor(0xff0000);
		g.setFont(Config.FONT_10);
		int row = GameCanvas.height / scalex;
		int col = GameCanvas.width / scaley;
		for( int i = 0; i < row; i++ )
		{
			if( i != 0 )
			{
				g.drawLine(0, i * scalex, 8, i * scalex);
				g.drawString(String.valueOf(i * scalex), 10, i * scalex, Graphics.LEFT | Graphics.VCENTER);
			}
		}
		for( int i = 0; i < col; i++ )
		{
			if( i != 0 )
			{
				g.drawLine(i * scaley, GameCanvas.height - 8, i * scaley, GameCanvas.height);
				g.drawString(String.valueOf(i * scaley), i * scaley, GameCanvas.height - 10, Graphics.HCENTER | Graphics.BOTTOM);
			}
		}
	}
}
