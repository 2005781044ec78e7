/*
 * Base icon button for the settings panel. It draws the background bk, then an optional icon and
 * an optional word image placed from bk's centre, and keeps its pressed state on bk. Subclasses
 * set icon and imgword and override action.
 */
package HD.ui.configset.group1;

import HD.battle.ui.menulistbar.IconManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class IconManageS1 extends IconManage
{
	protected Image imgword;

	public IconManageS1(int x, int y, int allign)
	{
		super(x, y, allign);
	}
	
	public void paint(Graphics g)
	{
		// While pushed, bk shifts 2 px right and down, and the icon and word image follow because
		// they are placed from bk's centre.
		if(bk.ispush())
			bk.position( getMiddleX()+2, getMiddleY()+2, Graphics.HCENTER|Graphics.VCENTER);
		else
			bk.position( getMiddleX(), getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
		bk.paint( g );
		if( icon != null )
		{
			// The icon sits 2 px left of and 13 px above bk's centre, and the word image 32 px
			// below it.
			icon.position( bk.getMiddleX() - 2, bk.getMiddleY() - 13, Graphics.HCENTER | Graphics.VCENTER );
			icon.paint( g );
		}
		if(imgword!=null)
		{
			g.drawImage(imgword, bk.getMiddleX(), bk.getMiddleY() + 32, Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	@Override
	public void push(boolean bool)
	{
		bk.push(bool);
	}

	@Override
	public void action()
	{
		
	}

	@Override
	protected void render(Graphics g)
	{
		
	}

	@Override
	public void close()
	{
		
	}

}
