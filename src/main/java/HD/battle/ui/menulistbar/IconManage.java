/*
 * Base for a menu icon made of a background frame bk plus an optional picture, text label and text
 * image. These are drawn at fixed offsets from bk's centre. The icon's box is sized from bk, and
 * the push state lives in bk and is copied to the picture. A release that lands on a pushed icon
 * runs the subclass's action; subclasses supply render, action and close.
 */
package HD.battle.ui.menulistbar;

import HD.tool.CString;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 图标管理，
 * 
 * bk:为背景
 * icon:为图标
 * cs_word:文字
 * battle_word:小文字
 */

public abstract class IconManage extends JObject_2{

    protected BKIconBase bk;
    protected Icon icon;
    /**
     * Per-icon slide speed, which MenuGroup grows on each step and resets to 0.
     */
    private int iconspeed;
    protected CString cs_word;
    protected Image battle_word;
    private boolean havefunction = true;

    /**
     * Leaves bk null, so a subclass has to set bk before painting or hit testing.
     */
    public IconManage(){}
    
    public IconManage(int x, int y,int anchor)
    {
        bk = new BKIcon(x,y,anchor);
        initialization(x, y, bk.getWidth(), bk.getHeight(), anchor);
    }

    public IconManage(int x, int y,int anchor,String s)
    {
        bk = new BKIcon(x,y,anchor,s);
        initialization(x, y, bk.getWidth(), bk.getHeight(), anchor);
    }
  
    public void paint(Graphics g)
    {
        // A pushed icon is drawn 2 pixels right and 2 down so it looks pressed in.
        if(bk.ispush())
        	bk.position(getMiddleX() + 2,getMiddleY() + 2,3);
        else
            bk.position(getMiddleX(),getMiddleY(),3);
        bk.paint(g);
        if(icon!=null)
        {
            // The picture sits 2 pixels left of and 13 above bk's centre; both labels sit 32 below
            // it.
            icon.position(bk.getMiddleX()-2, bk.getMiddleY()-13, 3);
            icon.paint(g);
        }
        if(cs_word!=null)
        {
            cs_word.position(bk.getMiddleX(),bk.getMiddleY()+32,3);
            cs_word.paint(g);
        }
        if(battle_word!=null)
        {
            g.drawImage(battle_word, bk.getMiddleX(), bk.getMiddleY()+32, 3);
        }
        render(g);
    }

    /**
     * Draws at a given point without the pushed offset, recolours the text and does not call
     * render.
     */
    public void paint(Graphics g,int x,int y,int anchor,int color)
    {
        bk.position(x, y, anchor);
        bk.paint(g);
        if(icon!=null)
        {
            icon.position(bk.getMiddleX()-2 , bk.getMiddleY()-13, 3);
            icon.paint(g);
        }
        if(cs_word!=null)
        {
            cs_word.setInsideColor(color);
            cs_word.position(bk.getMiddleX(),bk.getMiddleY()+32,3);
            cs_word.paint(g);
        }
        if(battle_word!=null)
        {
            g.drawImage(battle_word, bk.getMiddleX(), bk.getMiddleY()+32, 3);
        }
    }

    protected abstract void render(Graphics g);

    public void setspeed(int speed)
    {
        iconspeed=speed;
    }

    public int getspeed()
    {
        return iconspeed;
    }

    public abstract void action();
    public boolean collide(int x,int y)
    {
        return bk.collideWish(x, y);
    }
    public boolean collideselect(int x,int y)
    {
        // Fires action only when the icon was pushed at press time and the release is still on it;
        // any other release clears the push.
        if(bk.ispush()&&bk.collideWish(x, y))
        {
            action();
            return true;
        }
        else
        {
            push(false);
            return false;
        }
    }

    public void pointerReleased(int x,int y)
    {
        if(bk.ispush()&&bk.collideWish(x, y))
        {
            action();

        }
        else
        {
            push(false);
        }
    }

    public abstract void close();

    public boolean ispush()
    {
        return bk.ispush();
    }

    public void push(boolean b)
    {
        // The picture is pushed too, so both layers draw in the same state.
        bk.push(b);
        if(icon!=null)
        {
            icon.push(b);
        }
    }

    public boolean getfunction()
    {
        return havefunction;
    }

    public void setfunction(boolean b)
    {
        havefunction = b;
    }

}
