/*
 * Runs the role-selection screen: a vertical scrolling list of RoleSelectBar rows, a scroll bar
 * and a pull-up refresh hint. enter() places the list off to the right, and run() slides it in
 * while pushing the previous module left. During the slide, touch input is locked. Releasing after
 * pulling the list more than 64 pixels past its last row sends request 15. COM_ROLE_CREATEDATA
 * then builds randomized RoleSelectData from the server's constellation and profession lists. The
 * new rows either replace the list at once or wait in SelectData until run() sees the old rows
 * scrolled out. The Back button is wired to Event2, and exit() hands the slide-out to a
 * PushModule.
 */
package A.begin.module.select;

import A.begin.Begin;
import A.begin.module.BeginModule;
import A.begin.upBar.Back;
import A.begin.upBar.Help;
import A.others.Mapping;
import A.others.PushModule;

import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.Tool;

import JObject.ImageObject;
import JObject.JListSon;
import JObject.JObject_2;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;

import ui.OutMedia;

/******
 * 角色挑选模块
 * */
public class ModuleSelect implements BeginModule 
{
	/** 移动速度 */
	private int speed = 80;
	/** 初始位置 */
	private int initX;
	/** 初始位置 */
	private int initY;
	/** X坐标 */
	private int x;
	/** Y坐标 */
	private int y;
	/** 宽度 */
	private int width;
	/** 高度 */
	private int height;
	/** 判定键是否锁 */
	private boolean keyLocked;
	
	/** 场景 */
	private Begin begin;
	/** 之前挑选 */
	private BeginModule previous;
	/** 按钮列表 */
	private JListSon roleSelList;
	/** 状态 */
	private byte state;
	/** 推出图标 */
	private PushModule pushModule;
	/** 下一页数据 */
	private RoleSelectData[] SelectData;
	/** 滑条 */
	private JSlipC slip;
	/** 背景 */
	private ImageObject bg;
	/** 刷新字样 */
	private CString refreshContext;
	/**
	 * The array must hold at least one entry, because the first row is built before the loop to
	 * measure the list size.
	 */
	public ModuleSelect( Begin begin , RoleSelectData[] roleSelectData )
	{
		this.begin = begin;
		
		RoleSelectBar roleSelectBar = new RoleSelectBar( begin , roleSelectData[0] );
		//初始定位
		initX = ( GameCanvas.width - roleSelectBar.getWidth() ) / 2;	//选择条位置
		x = initX;
		int bottomHeight = 0;
		if( Begin.isShowBottom )
		{
			bottomHeight = 45;
		}
		// The 449-pixel list block is centred below an 88-pixel top area and above the optional
		// 45-pixel bottom bar; for a 720-pixel screen with the bottom bar, (720-88-45-449)/2 = 69,
		// so y = 157.
		int yDistance = ( GameCanvas.height - 88 - bottomHeight - 449 ) / 2; 
		if( yDistance > 0 )
		{
			y = initY = yDistance + 88;
		}else
		{
			initY = 88;
			y = 88;
		}
		
		//********************角色挑选条*******************//
		int picLen = 10;
		
		width = roleSelectBar.getWidth();
		// The visible list area is four rows tall, plus 30 pixels.
		height = roleSelectBar.getHeight() * 4 + 30;
		roleSelList = new JListSon( x , y , width , height , 20  );	//创建列表
		roleSelList.setDelay( picLen );
		roleSelList.addOption( roleSelectBar );
		for( int i = 1 ; i < roleSelectData.length ; i++ )
		{
			roleSelList.addOption( new RoleSelectBar( begin , roleSelectData[i] ) ); 
		}
		//********************角色挑选条*******************//
		
		//********************说明和出击按钮*******************//
		begin.getButtonBar().delButtonAll();
		
		// The Back button reuses Event2, so going back opens the enter screen or reconnects as
		// Event2 decides.
		Event2 event = new Event2( begin );
		Back  back = new Back();
		back.setEvent( event );
		begin.getButtonBar().addButton( back , GameCanvas.width - 322 , 3 );
		begin.getButtonBar().addButton( new Help() , GameCanvas.width - 189 , 3  );
		begin.getButtonBar().resetSite();
		pushModule = new PushModule( begin , this );
		//********************说明和出击按钮*******************//
		
		//********************下拉*******************//
		slip = new JSlipC( roleSelList.getHeight() - 48 );
		bg = new ImageObject( ImageReader.getImage( "strip11.png" , 5 ) );
		refreshContext = new CString( Config.FONT_16 , "松开手指即更新" );
		refreshContext.setInsideColor( 0xffffff );
		//********************下拉*******************//
	}
	
	public void run()
	{
		// State 1 is the slide-in and state 3 the slide-out; state 0 is idle and only the deferred
		// page swap below runs.
		if( state == 1 )
		{
			runEnter();
		}else if( state == 3 )
		{
			runExit();
		}
		
		// A deferred second page is shown only once the old rows have all scrolled above the top
		// of the list, so the swap is not visible mid-scroll.
		if( SelectData != null )
		{
			if( roleSelList.lastElement().getBottom() <= roleSelList.getTop() )
			{
				resetData2( SelectData );
				roleSelList.setSonSelect( 2 );
				SelectData = null;
			}
		}
	}

	public void paint( Graphics g )
	{
		//********************角色列表*******************//
		if( !roleSelList.isEmpty() )
		{
			roleSelList.paint( g );
			// The scroll bar sits 8 pixels to the right of the list, is centred on it vertically,
			// and is recomputed from the list's scroll offsets on every frame.
			slip.position( roleSelList.getRight() + 8 , roleSelList.getMiddleY(), 6 );
			slip.updataradio( roleSelList.getTop(),  roleSelList.firstElement().getTop(), roleSelList.getTotalHeight(), roleSelList.getHeight(), roleSelList.getMoveHeight() );
			slip.paint( g );
		}
		
		if( !roleSelList.isEmpty() )
		{
			// The refresh hint is drawn only while dragging, clipped to the list, 64 pixels below
			// the last row so it shows only when the list is pulled past its end.
			if( roleSelList.isDragged() )
			{
				JObject_2 last = roleSelList.lastElement();
				g.setClip( roleSelList.getLeft() , roleSelList.getTop() , roleSelList.getWidth() , roleSelList.getHeight() );
				bg.position( roleSelList.getMiddleX(), last.getBottom() + 64	, 3 );
				bg.paint( g );
				refreshContext.position( bg.getMiddleX() , bg.getMiddleY() , 3 );
				refreshContext.paint( g );
				// Restores the full clip so later painting is not limited to the list rectangle.
				Config.resetClip( g );
			}
		}
		//********************角色列表*******************//
	
	}
	
	public void pointerPressed( int x , int y )
	{
		// Press and release are ignored while a slide is running; dragging is not.
		if( !keyLocked )
		{
			//********************角色列表*******************//
			if( roleSelList.collideWish( x, y ) )
			{
				roleSelList.pointerPressed( x , y );
			}
			//********************角色列表*******************//
		}
	}
	
	public void pointerReleased( int x , int y )
	{
		if( !keyLocked)
		{
			roleSelList.pointerReleased( x, y );
			// Pulled-up test: with a list bottom of 600, a last row ending at 530 is below 536 and
			// sends a refresh; a row ending at 540 does not.
			if( roleSelList.lastElement().getBottom() < roleSelList.getBottom() -64 )
			{
				// Marks the list as waiting for new data; the reply reads this flag to decide
				// between the first-page and second-page paths.
				roleSelList.setwillsend( true );
				roleSelList.setSonSelect( 1 );
				sendData();
			}
			else
			{
				// Each row checks on its own whether the release point hits it. A release that
				// counts as the end of a drag, by overDraggedHeight, opens no row.
				for( int i = 0 ; i < roleSelList.size() ; i++ )
				{
					RoleSelectBar roleSelectBar = ( RoleSelectBar ) roleSelList.elementAt( i );
					if(!roleSelList.overDraggedHeight( y )){
						roleSelectBar.event( x , y );
					}
				}
			}
		
			
		}
	}
	
	
	public void pointerDragged( int x ,int y)
	{
		//********************角色列表*******************//
		
		roleSelList.pointerDragged( x, y );
		if( roleSelList.isDragged() )
		{
			// Starts the scroll bar's timer whenever the list reports it is being dragged.
			slip.startTime();
		} 
		//********************角色列表*******************//
	
	}

	private void runEnter()
	{
		//********************面板移动移动*******************//
		if( previous != null )
		{
			// The outgoing module moves 80 pixels left per frame while this list eases in.
			previous.moveX( -speed );
		}
		x =  Tool.wave( initX, x, 2 ); 
		roleSelList.position( x, y, 20 );
		// The slide ends when Tool.wave brings x exactly to initX; only then is the previous
		// module removed and input unlocked again.
		if( x == initX )
		{
			begin.delModule( previous );
			state = 0;
			keyLocked = false;
			Begin.setPointerLocked( false );
		}
		//********************面板移动移动*******************//
	}
	
	/**
	 * The list starts one third of a screen width to the right of the previous module, or at the
	 * right edge when there is none. It is locked until runEnter finishes, and it becomes the
	 * scene's previous module for the next screen.
	 */
	public void enter( BeginModule previous )
	{
		this.previous = previous;
		if( previous != null )
		{
			//初始定位
			int i = previous.getX() + previous.getWidth() + GameCanvas.width/3; 
			int initY = this.initY; 
			setSite( previous.getX() + previous.getWidth() + GameCanvas.width/3 , this.initY);	//选择条位置
			
		}else
		{
			setSite( GameCanvas.width,this.initY );	//选择条位置
		}
		state = 1;
		keyLocked = true;
		Begin.setPointerLocked( true );
		begin.addModule( this );
		begin.setPrevious( this );
	}
	
	private void runExit()
	{
		if( pushModule != null )
		{
			pushModule.run();
		}
	}
	
	public void exit()
	{
		// Input stays locked for good, because nothing in this class resets it after the slide-out
		// starts.
		keyLocked = true;
		pushModule.setX( GameCanvas.width );
		state = 3;
	}
	
	public int getX()
	{
		return x;
	}
	
	public int getWidth()
	{
		return width;
	}
	
	/**
	 * Lets the next module push this list sideways by moving x and the list together.
	 */
	public void moveX( int speed )
	{
		x += speed;
		roleSelList.position( x , y, 20 );
	}

	public void setSite( int x, int y )
	{
		this.x = x;
		this.y = y;
		roleSelList.position( x, y , 20 );
	}
	
	/******
	 * 重置职业数据
	 * */
	private void resetData( RoleSelectData[] roleSelectData )
	{
		roleSelList.removeAllElements();
		//********************角色挑选条*******************//
		int picLen = 10;
		roleSelList.setDelay( picLen );
		for( int i = 0 ; i < roleSelectData.length ; i++ )
		{
			roleSelList.addOption( new RoleSelectBar( begin , roleSelectData[i] ) ); 
		}
		//********************角色挑选条*******************//
	}
	
	/******
	 * 重置职业数据
	 * */
	private void resetData2( RoleSelectData[] roleSelectData )
	{
		roleSelList.removeAllElements();
		//********************角色挑选条*******************//
		int picLen = 10;
		roleSelList.setDelay( picLen );
		for( int i = 0 ; i < roleSelectData.length ; i++ )
		{
			roleSelList.addOption2( new RoleSelectBar( begin , roleSelectData[i] ) ); 
		}
		//********************角色挑选条*******************//
	}
	
	public void sendData(){
		OutMedia.playVoice( ( byte ) 4 ,1 );
		COM_ROLE_CREATEDATA comRoleCreateData = new COM_ROLE_CREATEDATA();
		// Sends the request and resets the scroll bar, so the bar does not keep the old list's
		// offsets.
		comRoleCreateData.sendCreateData();
		slip.reset();
	}
	

	public class COM_ROLE_CREATEDATA implements NetReply{
		
		private boolean isLocked;
		
		public String getKey()
		{
			return String.valueOf( 15 );
		}
		
		/**
		 * Reply 15 holds a byte count of constellation records, the records, a byte count of
		 * professions and one byte per profession. One role is made per profession, but each role
		 * draws its profession and constellation at random, so the same profession can repeat.
		 */
		public void readData( ByteArrayInputStream bis )
		{
			isLocked = false;
			Config.UnlockScreen();
			GameDataInputStream gdis = new GameDataInputStream(bis );
			try
			{
				Constellation[] constellation = new Constellation[gdis.readByte()];	//星座
				for( int i = 0 ; i < constellation.length ; i ++ )
				{
					constellation[i] = new Constellation( gdis );
				}
				byte[] profess = new byte[ gdis.readByte() ]; 
				for( int i = 0 ; i < profess.length ; i++ )
				{
					profess[i] = gdis.readByte();		//获取职业
				}
				
				RoleSelectData[] roleSelectData = new RoleSelectData[ profess.length ];
				for( int i = 0 ; i < roleSelectData.length  ; i++ )
				{
					roleSelectData[i] = new RoleSelectData();
				}
				
				for( int i = 0 ; i < roleSelectData.length ; i++ )
				{
					int indexCon = Tool.getRandom( 0 , constellation.length - 1  );
					int[] actionData = new int[7];
					// Action data: slot 1 is a random value from 1 to 8, and slot 2 is derived
					// from it through Mapping.clothHair; the other slots are fixed.
					actionData[0] = 1;
					actionData[1] = Tool.getRandom( 1 , 8 );
					actionData[2] = Mapping.clothHair( actionData[1] );
					actionData[3] = 0;
					actionData[4] = 0;
					actionData[5] = 0;
					actionData[6] = 0;

					roleSelectData[i].setActionData( actionData );
					roleSelectData[i].setProfess( profess[Tool.getRandom( 0 , profess.length - 1 )] );
					roleSelectData[i].setConstellation(constellation[indexCon].serial);
					// All six stats and the experience value come from the same randomly drawn
					// constellation record as its serial.
					roleSelectData[i].setStrength(constellation[indexCon].strength);
					roleSelectData[i].setPhysique(constellation[indexCon].physique);
					roleSelectData[i].setIntellect(constellation[indexCon].intellect);
					roleSelectData[i].setWisdom(constellation[indexCon].wisdom);
					roleSelectData[i].setAgility(constellation[indexCon].agility);
					roleSelectData[i].setLuck(constellation[indexCon].luck);
					roleSelectData[i].setNextExp( constellation[indexCon].nextExp );
				}
				SelectData = null;
				
				// iswillupdata is set by a pull-up release. In that case, if the old rows have
				// already scrolled out, the page swaps now; otherwise it is stored for run() to
				// swap later.
				if( roleSelList.iswillupdata() )
				{
					if( roleSelList.lastElement().getBottom() <= roleSelList.getTop() )
					{
						// 第二页的时候
						resetData2( roleSelectData );
						roleSelList.setSonSelect( 2 );
					}else
					{
						SelectData = roleSelectData;
					}
				}else
				{
					// 第一页的时候
					resetData( roleSelectData );
				}
				
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			// Runs even after a parse failure, so the handler never stays registered.
			GameManage.net.removeReply(getKey() );
		}
		
		public void sendCreateData(){
			// The lock is set before the send; if the send throws, the lock and registration are
			// undone here, because no reply will come to undo them.
			isLocked = true;
			Config.lockScreen( "" );
			try{
				GameManage.net.addReply( this );
				GameManage.net.sendData( ( byte ) 15 );
			}catch(IOException e){
				e.printStackTrace();
				isLocked = false;
				Config.UnlockScreen();
				GameManage.net.removeReply( getKey() );
			}
		}
		
		private class Constellation
		{
			byte serial;
			short strength;							//力量
			short physique;							//体质
			short intellect;							//智力
			short wisdom;							//智慧
			short agility;							//敏捷
			short luck ;								//幸运
			int nextExp;								//下级经验
			/**
			 * Fields are read in wire order: a byte serial, six shorts and an int.
			 */
			Constellation(GameDataInputStream gdis) throws IOException
			{
				serial = gdis.readByte();
				strength = gdis.readShort();
				physique = gdis.readShort();
				intellect = gdis.readShort();
				wisdom = gdis.readShort();
				agility = gdis.readShort();
				luck = gdis.readShort();
				nextExp = gdis.readInt();
			}
		}
	}
}
