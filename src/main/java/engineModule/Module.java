/*
 * Base class for screens run by Manage, with empty callbacks for subclasses to override. A module
 * made with a loader module shows that loader until Manage finishes createRes on a thread and
 * clears it.
 */
package engineModule;

import javax.microedition.lcdui.Graphics;

public abstract class Module
{
	/**
	 * Non-null while createRes is pending; Manage sets it to null when loading ends.
	 */
	Module loadModule;
	public Module(Module md)
	{
		loadModule = md;
	}
	public Module()
	{
		
	}
	
	
	public void paint(Graphics g){};
	
	
	public void keyPressed(int code){};


	public void keyReleased(int code){};


	public void pointerPressed(int pointX, int pointY){};


	public void pointerReleased(int pointX, int pointY){};


	public void pointerDragged(int pointX, int pointY){};
	
	
	public void pointerPressed(int index, int pointX, int pointY){};


	public void pointerReleased(int index, int pointX, int pointY){};


	public void pointerDragged(int index, int pointX, int pointY){};
	
	
	public void run(){};
	
	
	public void readString(String str, int index){};
	
	
	public void end(){};
	
	
	public void createRes(){};
}
