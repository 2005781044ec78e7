/*
 * Draws one selectable role row and turns a tap on it into character creation. The row is the bar
 * image, an animated preview from ActionBrowse, and eight icon-and-value pairs: profession name,
 * constellation name and six stats. Pressing inside the row sets isPressed, which shifts
 * everything 2 pixels and colours the text orange until release. The owning list calls event() on
 * release, and a hit builds level-1 CardData and enters ModuleCreate. setValue reuses the same row
 * for other data without reloading images.
 */
package A.begin.module.select;

import A.begin.Begin;
import A.begin.card.CardData;
import A.begin.module.inputName.ModuleCreate;
import A.others.ActionBrowse;
import A.others.Mapping;

import HD.data.JobData;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class RoleSelectBar extends JObject_2
{
	/** 是否被按下  */
	private boolean isPressed;
	/** 场景 */
	private Begin begin;
	/** 角色挑选数据 */
	private RoleSelectData roleSelectData;
	/** 图片 */
	private Image bar;
	/** 动作演示 */
	private ActionBrowse actionBrowse;
	/** 单项显示 */
	private PartDataShow[] dataShow;
	
	public RoleSelectBar( Begin begin , RoleSelectData roleSelectData )
	{
		this.begin = begin;
		this.roleSelectData = roleSelectData;
		//********************图片和宽高*******************//
		bar = getImage( "sel_role_bar.png" , 36 );
		// The row's size is taken from the bar image, so the list's layout follows that image.
		w = bar.getWidth();
		h = bar.getHeight();
		//********************图片和宽高*******************//
		
		//********************动作演示*******************//
		actionBrowse = new ActionBrowse( roleSelectData );
		//********************动作演示*******************//
		
		//********************数据显示*******************//
		dataShow = new PartDataShow[8];
		dataShow[0] = new PartDataShow( getImage( "profess.png" , 36 ) , JobData.getName( roleSelectData.getProfess() ) );
		dataShow[1] = new PartDataShow( getImage( "constellation.png" , 36 ) , Mapping.getConstellation( roleSelectData.getConstellation() ) );
		dataShow[2] = new PartDataShow( getImage( "strength.png" , 36 ) , String.valueOf( roleSelectData.getStrength() ) );
		dataShow[3] = new PartDataShow( getImage( "physique.png" , 36 ) , String.valueOf( roleSelectData.getPhysique() ) );
		dataShow[4] = new PartDataShow( getImage( "intellect.png" , 36 ) , String.valueOf( roleSelectData.getIntellect() ) );
		dataShow[5] = new PartDataShow( getImage( "wisdom.png" , 36 ) , String.valueOf( roleSelectData.getWisdom() ) );
		dataShow[6] = new PartDataShow( getImage( "agility.png" , 36 ) , String.valueOf( roleSelectData.getAgility() ) );
		dataShow[7] = new PartDataShow( getImage( "luck.png" , 36 ) , String.valueOf( roleSelectData.getLuck() ) );
		//********************数据显示*******************//
	}
	
	public void paint( Graphics g )
	{
		int xPixel = 0;
		int yPixel = 0;
		int color = 0xFFFFFF;
		if( isPressed )
		{
			xPixel = 2;
			yPixel = 2;
			color = 0xFFCC33;
		}
		// Anchor 20 is Graphics.TOP|LEFT, so the offsets are from the row's top-left corner.
		g.drawImage( bar ,getLeft() + xPixel , getTop() + yPixel ,20 );
		if( actionBrowse != null )
		{
			actionBrowse.paint( g , getLeft() + 70 + xPixel , getTop() + 36 +yPixel  );
		}
		
		//********************数据显示*******************//
		dataShow[0].paint( g , getLeft() + 119 + xPixel , getTop() + 11 +yPixel , color );
		for( int i = 1 ; i < dataShow.length ; i++ )
		{
			dataShow[i].paint( g , getLeft() +  239  + ( i - 1 ) * 90 + xPixel , getTop() + 11 +yPixel , color );
		}
		//********************数据显示*******************//
		
	}
	
	public void pointerPressed( int x , int y )
	{
		if( collideWish( x , y ) )
		{
			isPressed = true;
		}
	}
	
	public void pointerReleased( int x , int y )
	{
		// Clears the pressed look on any release, even one outside the row.
		isPressed = false;
	}
	
	/**
	 * Only a release inside the row opens creation. The new card has level 1, its experience comes
	 * from the role's next-level experience, and its rank is a fixed title.
	 */
	public void event( int xReleased , int yReleased )
	{
		if( collideWish( xReleased , yReleased) )
		{
			CardData cardData = new CardData();
			cardData.setActionData( roleSelectData.getActionData() );
			cardData.setLevel( ( byte )1 );
			cardData.setExp( roleSelectData.getNextExp() );
			cardData.setProfess( roleSelectData.getProfess() );
			cardData.setConstellation( roleSelectData.getConstellation() );
			cardData.setKnighthood(  "平民" );
			
			ModuleCreate moduleCreate = new ModuleCreate( begin , cardData );
			moduleCreate.enter( begin.getPrevious() );
		}
	}
	
	/**
	 * Rebuilds the preview and rewrites the eight texts in the same order as the constructor,
	 * keeping the existing icons and size.
	 */
	public void setValue( RoleSelectData roleSelectData )
	{
		this.roleSelectData = roleSelectData;
		actionBrowse = new ActionBrowse( roleSelectData );
		dataShow[0].setValue( JobData.getName( roleSelectData.getProfess() ) );
		dataShow[1].setValue( Mapping.getConstellation( roleSelectData.getConstellation() ) );
		dataShow[2].setValue( String.valueOf( roleSelectData.getStrength() ) );
		dataShow[3].setValue( String.valueOf( roleSelectData.getPhysique() ) );
		dataShow[4].setValue( String.valueOf( roleSelectData.getIntellect() ) );
		dataShow[5].setValue( String.valueOf( roleSelectData.getWisdom() ) );
		dataShow[6].setValue( String.valueOf( roleSelectData.getAgility() ) );
		dataShow[7].setValue( String.valueOf( roleSelectData.getLuck() ) );
	}
}
