/*
 * Runs a stack of screen modules for a canvas, kept as static state shared by every instance. The
 * desktop holds folds, each a Vector of Module objects; the last fold is the active one and the
 * last module in it normally gets input. Modules with a loadModule are built on a background
 * thread, and their loader is painted and run in their place until the build ends. The static
 * methods push, pop and reorder modules and folds, and the paint, run and input callbacks walk the
 * current state. An optional image snapshot holds earlier folds, and a top module is painted and
 * run over everything.
 */
package engineModule;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class Manage implements CanvasConnect
{
	/**
	 * Vector of folds, ordered bottom to top; each element is itself a Vector of Module.
	 */
	private static Vector desktop;					//桌面层
	/**
	 * The fold that run() drives and paint() draws by default; it is normally the last element of
	 * desktop.
	 */
	private static Vector activeVector;				//活动层
	/**
	 * Desktop size recorded when the snapshot was made; once the desktop shrinks to this size or
	 * below, the snapshot is dropped.
	 */
	private static int layerCode;					//被缓存层编号
	private static Image layerImage;				//快照层
	/**
	 * When set, the next paint draws these folds instead of only the active one, then clears it,
	 * so it lasts one frame.
	 */
	private static Vector layerPaint;				//更新层
	/**
	 * Module that receives key and pointer events.
	 */
	private static Module controlModule;			//控制层
	private static Module topDisplay;				//顶部层
	
	/**
	 * Replaces any earlier desktop, because all state is static.
	 */
	public Manage(Module md)
	{
		desktop = new Vector();
		createActiveVector(md);
	}
	
	
	
	/**
	 * 创建活动层
	 */
	private final static void createActiveVector(Module md)
	{
		// The new fold goes on top of the desktop and its first module takes control.
		activeVector = new Vector();
		activeVector.addElement(md);
		desktop.addElement(activeVector);
		loadThread(md);
		controlModule = md;
	}
	
	
	/**
	 * 启动进程
	 */
	private final static void loadThread(Module md)
	{
		// Without a loader, resources are built at once on the calling thread; otherwise createRes
		// runs on a thread while the loader stands in.
		if (md.loadModule == null)
			md.createRes();
		else
			new LoadThread(md).start();
	}
	/**
	 * 线程
	 */	
	private final static class LoadThread extends Thread
	{
		Module module;
		
		private LoadThread(Module md)
		{
			module = md;
		}
		
		public void run()
		{
			// After createRes, the loader is ended and cleared, so paint, run and input switch
			// from the loader to the module itself.
			module.createRes();
			module.loadModule.end();
			module.loadModule = null;
			System.gc();
		}
	}
	
	/**
	 * 切换模块
	 */
	public final synchronized static void changeModule(Module md)
	{
		// Ends every module in the active fold and swaps that fold for a new one holding only md;
		// a null md changes nothing.
		if (md != null)
		{
			//销毁活动区中所有层
			Enumeration enu = activeVector.elements();
			while (enu.hasMoreElements())
			{
				Module module = (Module)enu.nextElement();
				module.end();
			}
			desktop.removeElement(activeVector);
			activeVector = null;
			System.gc();
			
			createActiveVector(md);
		}
	}
	
	
	/**
	 * 切换整个桌面
	 */
	public final synchronized static void changeDesk(Module md)
	{
		// Ends every module in every fold and starts a fresh desktop with a single fold for md.
		if (md != null)
		{
			//销毁桌面所有层
			Enumeration enud = desktop.elements();
			while (enud.hasMoreElements())
			{
				Vector temp = (Vector)enud.nextElement();
				Enumeration enu = temp.elements();
				while (enu.hasMoreElements())
				{
					Module module = (Module)enu.nextElement();
					module.end();
				}
			}
			desktop = null;
			activeVector = null;
			System.gc();
			//创建新桌面
			desktop = new Vector();
			createActiveVector(md);
		}
	}
	
	
	/**
	 * 折叠
	 */
	public final synchronized static void foldModule(Module md)
	{
		// A null md pops the active fold, but only if another fold stays below it, so the desktop
		// is never left empty.
		if (md == null)
		{
			if (desktop.size() > 1)
			{
				//销毁活动区中所有层
				Enumeration enu = activeVector.elements();
				while (enu.hasMoreElements())
				{
					Module module = (Module)enu.nextElement();
					module.end();
				}
				desktop.removeElement(activeVector);
				// Example: the snapshot was made at desktop size 2, so layerCode is 2; popping
				// from 3 folds back to 2 gives 2 <= 2 and drops the snapshot, since it would cover
				// the fold now shown live.
				if (desktop.size() <= layerCode)
					layerImage = null;
				System.gc();
				activeVector = (Vector)desktop.lastElement();
				controlModule = (Module)activeVector.lastElement();
			}
		}
		else
		{
			//保存快照
			if (layerImage != null)
			{
				Enumeration enu = activeVector.elements();
				while (enu.hasMoreElements())
				{
					Module module = (Module)enu.nextElement();
					//写入快照
					if (module.loadModule == null)
					{
						Graphics g = layerImage.getGraphics();
						g.setFont(GameCanvas.font);
						module.paint(g);
					}
					else
					{
						module.loadModule.paint(layerImage.getGraphics());
					}
				}
			}
			activeVector = null;
			//建立新活动区
			createActiveVector(md);
		}
	}
	
	
	/**
	 * 加载
	 */
	public final synchronized static void loadModule(Module md)
	{
		// A null md ends and removes the top module of the active fold, unless it is the only one;
		// otherwise md is started and pushed on top with control.
		if (md == null)
		{
			if (activeVector.size() > 1)
			{
				Module module = (Module)activeVector.lastElement();
				//销毁最上层
				module.end();
				activeVector.removeElement(module);
				System.gc();
				controlModule = (Module)activeVector.lastElement();
			}
		}
		else
		{
			loadThread(md);
			activeVector.addElement(md);
			controlModule = md;
		}
	}
	
	
	/**
	 * 设置控制层
	 */
	public final synchronized static void setControl(Module md)
	{
		controlModule = md;
	}
	
	/**
	 * 设置控制层
	 */
	public final synchronized static void setControl(int controlSerial)
	{
		// Index into the active fold, where 0 is the bottom module.
		controlModule = (Module)activeVector.elementAt(controlSerial);
	}
	
	
	/**
	 * 设置层次
	 */
	public final synchronized static void setModule(Module md)
	{
		// Moving md to the end makes it drawn and run last, above the others, and gives it
		// control.
		activeVector.removeElement(md);
		activeVector.addElement(md);
		controlModule = md;
	}
	
	/**
	 * 设置层次
	 */
	public final synchronized static void setModule(int moduleSerial)
	{

		Module temp = (Module)activeVector.elementAt(moduleSerial);
		activeVector.removeElement(temp);
		activeVector.addElement(temp);
		controlModule = temp;
	}
	
	
	/**
	 * 设置图层
	 * @param foldSerial
	 */
	public final synchronized static void setFold(int foldSerial)
	{
		// Brings the fold at foldSerial to the top of the desktop, makes it active, and hands
		// control to its top module.
		Vector temp =(Vector)desktop.elementAt(foldSerial);
		desktop.removeElement(temp);
		desktop.addElement(temp);
		activeVector = temp;
		controlModule = (Module)activeVector.lastElement();;
	}
	
	/**
	 * 绘制缓存图层
	 * @param width
	 * @param height
	 */
	public final synchronized static void repaintLayer(int width, int height)
	{
		// A new snapshot is blank; it is filled by the next foldModule call with a non-null
		// module.
		layerImage = null;
		if (width > 0 || height > 0)
		{
			layerImage = Image.createImage(width, height);
			layerCode = desktop.size();
		}
	}
	
	
	/* (non-Javadoc)
	 * @see engineModule.CanvasConnect#paint(javax.microedition.lcdui.Graphics)
	 */
	public final synchronized void paint(Graphics g)
	{
		// Draw order is snapshot, then folds, then topDisplay, so each later layer covers the
		// earlier ones.
		if (layerImage != null)
		{
			g.drawImage(layerImage, 0, 0, Graphics.TOP|Graphics.LEFT);
		}
		
		if (layerPaint != null)
		{
			Enumeration enu = layerPaint.elements();
			while (enu.hasMoreElements())
			{
				Vector vector = (Vector)enu.nextElement();
				paintFold(g, vector);
			}
			layerPaint = null;
		}
		else
		{
			paintFold(g, activeVector);
		}
		
		if (topDisplay != null)
			topDisplay.paint(g);
	}
	
	
	/**
	 * 绘制活动区
	 * @param g
	 */
	private final void paintFold(Graphics g, Vector vector)
	{
		// A module that is still loading is replaced here by its loader.
		Enumeration enu = vector.elements();
		while (enu.hasMoreElements())
		{
			Module module = (Module)enu.nextElement();
			Module load = module.loadModule;
			if (load == null)
			{
				module.paint(g);
			}
			else
			{
				load.paint(g);
			}
		}
	}
	
	
	/* (non-Javadoc)
	 * @see engineModule.CanvasConnect#run()
	 */
	public final synchronized void run()
	{
		//桌面活动
		Enumeration enu = activeVector.elements();
		while (enu.hasMoreElements())
		{
			Module module = (Module)enu.nextElement();
			Module load = module.loadModule;
			if (load == null)
			{
				module.run();
			}
			else
			{
				load.run();
			}
		}
		
		//顶层活动
		if (topDisplay != null)
			topDisplay.run();
	}
	
	
	/* (non-Javadoc)
	 * @see engineModule.CanvasConnect#keyPressed(int)
	 */
	public final synchronized void keyPressed(int code)
	{
		// Input is dropped while the control module is still loading.
		if (controlModule.loadModule == null)
		{
			controlModule.keyPressed(code);
		}
	}
	
	
	/* (non-Javadoc)
	 * @see engineModule.CanvasConnect#keyReleased(int)
	 */
	public final synchronized void keyReleased(int code)
	{
		if (controlModule.loadModule == null)
		{
			controlModule.keyReleased(code);
		}
	}
	
	
	/* (non-Javadoc)
	 * @see engineModule.CanvasConnect#pointerDragged(int, int, int)
	 */
	public final synchronized void pointerDragged(int index, int pointX, int pointY)
	{
		if (controlModule.loadModule == null)
		{
			controlModule.pointerDragged(index, pointX, pointY);
		}
	}
	
	
	/* (non-Javadoc)
	 * @see engineModule.CanvasConnect#pointerPressed(int, int, int)
	 */
	public final synchronized void pointerPressed(int index, int pointX, int pointY)
	{
		if (controlModule.loadModule == null)
		{
			controlModule.pointerPressed(index, pointX, pointY);
		}
	}
	
	
	/* (non-Javadoc)
	 * @see engineModule.CanvasConnect#pointerReleased(int, int, int)
	 */
	public final synchronized void pointerReleased(int index, int pointX, int pointY)
	{
		if (controlModule.loadModule == null)
		{
			controlModule.pointerReleased(index, pointX, pointY);
		}
	}
	
	
	/* (non-Javadoc)
	 * @see engineModule.CanvasConnect#pointerDragged(int, int)
	 */
	public final synchronized void pointerDragged(int pointX, int pointY)
	{
		if (controlModule.loadModule == null)
		{
			controlModule.pointerDragged(pointX, pointY);
		}
	}
	
	
	/* (non-Javadoc)
	 * @see engineModule.CanvasConnect#pointerPressed(int, int)
	 */
	public final synchronized void pointerPressed(int pointX, int pointY)
	{
		if (controlModule.loadModule == null)
		{
			controlModule.pointerPressed(pointX, pointY);
		}
	}
	
	
	/* (non-Javadoc)
	 * @see engineModule.CanvasConnect#pointerReleased(int, int)
	 */
	public final synchronized void pointerReleased(int pointX, int pointY)
	{
		if (controlModule.loadModule == null)
		{
			controlModule.pointerReleased(pointX, pointY);
		}
	}
	
	
	/**
	 * 更新图层
	 */
	public final synchronized static void updataAll()
	{
		// Makes the next paint redraw every fold from bottom to top.
		layerPaint = desktop;
	}
	
	/**
	 * 更新图层
	 */
	public final synchronized static void updataFold(int index)
	{
		// Makes the next paint redraw only the fold at index, on top of the snapshot.
		layerPaint = new Vector();
		layerPaint.addElement(desktop.elementAt(index));
	}
	
	
	/**
	 * 移除一层
	 */
	public final synchronized static boolean remove(Module md)
	{
		// Removes md from the first fold that holds it and ends it; returns false if no fold holds
		// it.
		Enumeration enu = desktop.elements();
		while (enu.hasMoreElements())
		{
			Vector vector = (Vector)enu.nextElement();
			if (vector.removeElement(md))
			{
				md.end();
				// An emptied active fold is dropped only when another fold remains, and the fold
				// below then becomes active.
				if (vector.isEmpty() && vector == activeVector && desktop.size() > 1)
				{
					desktop.removeElement(vector);
					if (desktop.size() <= layerCode)
						layerImage = null;
					activeVector = (Vector)desktop.lastElement();
				}
				System.gc();
				if (!activeVector.isEmpty())
					controlModule = (Module)activeVector.lastElement();
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * 显示或隐藏顶部界面
	 */
	public final synchronized static void setTopDisplay(Module md)
	{
		topDisplay = md;
	}
	
	
	/* (non-Javadoc)
	 * @see engineModule.CanvasConnect#showNotify()
	 */
	public abstract void showNotify();


	/* (non-Javadoc)
	 * @see engineModule.CanvasConnect#hideNotify()
	 */
	public abstract void hideNotify();


	//读取文件
	public static synchronized InputStream loadFile(String path)
	{
		// The stream is resolved through the class of the desktop Vector, so the constructor must
		// have run first.
		return desktop.getClass().getResourceAsStream(path);
	}
}
