/*
 * Shows every fusion recipe in a closable InfoPlate, three rows per page, with a button that
 * filters rows by exact mercenary name. The constructor loads a FusionCombinationTable and hands
 * its full list to the inner Context, which wraps each recipe in a Combination row. Context keeps
 * three vectors: all holds loaded recipes, list holds rows matching the current search, and render
 * holds the rows of the current page. Paging through NextPage and searching through SearchBtn
 * rebuild render from list. Touches pass from plate to Context to a row, which opens an item or
 * mercenary detail screen.
 */
package HD.screen.priest.screen;

import AndroidInput.AndroidInput_2;
import AndroidInput.InputAction;

import HD.connect.EventConnect;
import HD.data.instance.Mercenary;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.screen.ExMercenaryInfo;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.newtype.expedition.ExItemInfoScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.fitting.RoleModelRect;
import HD.ui.object.viewframe.ViewFrame;
import HD.ui.pack.CompItem;
import HD.ui.pack.ItemBlock;
import HD.ui.pack.NextPageShell;

import JObject.ImageObject;
import JObject.JObject_2;

import android.util.Log;
import android.widget.EditText;

import engineModule.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * 融合组合一览屏幕
 *
 *
 */

public class FusionCombinationTableScreen extends engineModule.Module {

	private InfoPlate		 plate;
	private Context			 context;
	private EventConnect 	 event;
	private FusionCombinationTable table;
	/**
	 * Built once per screen and shared as the backdrop of every portrait in every Combination row.
	 */
	private Image roleBg = new ViewFrame(ImageReader.getImage("r.png",5),89,112).getImage();
	
	/**
	 * 构造方法
	 */
	public FusionCombinationTableScreen() {
		super();
		
		this.plate = new InfoPlate(560);
		this.context = new Context();
		
		CString title = new CString( Config.FONT_BLOD_ITALIC_28," ● 佣兵融合组合一览");
		title.setInsideColor(0xFFFFFF);
		plate.setTitle(title);
		plate.setContext(context);
		plate.setOnCloseListener(
				new EventConnect() {
					public void action() {
						// Closing the plate only removes this module; the exit callback runs from
						// end(), not here.
						GameManage.remove(FusionCombinationTableScreen.this);
					}
				}
		);
		plate.addFunctionBtn(new SearchBtn());
		table = new FusionCombinationTable();
		// Context was built before the table with empty lists; this fills it once the resource has
		// been read.
		context.init(table.getTable() );
	}
	
	/**
	 * 设置退出事件
	 */
	public void setExitEvent( EventConnect e ) {
		this.event = e;
	}
	
	/**
	 * 屏幕绘制
	 *
	 */
	public void paint( Graphics g ) {
		// The plate is re-centred every frame from half the canvas size, so it follows any change
		// of canvas size.
		plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		plate.paint(g);
	}
	
	/**
	 * 丢弃屏幕
	 *
	 */
	public void end() {
		if( event != null ) {
			event.action();
		}
	}
	
	public void pointerPressed( int x , int y ) {
		plate.pointerPressed(x, y);
	}
	
	public void pointerReleased( int x , int y ) {
		plate.pointerReleased(x, y);
	}
	
	public void pointerDragged( int x , int y ) {
		plate.pointerDragged(x, y);
	}
	
	private class Context extends JObject_2 {
		
		/**
		 * Rows per page; the 128-pixel spacing in paint matches the row height set in Combination.
		 */
		private final byte AMOUNT = 3;
		private Vector  all;
		private Vector  list;
		private Vector  render;
		private int		page;
		private NextPage nextPage;
		private CString tip;
		
		public Context() {
			initialization(x,y,plate.getWidth()-48,plate.getHeight() - 80,anchor);
			this.all = new Vector();
			this.list = new Vector();
			this.render = new Vector();
			this.nextPage = new NextPage(this);
			this.tip = new CString(Config.FONT_18,"未查询到相应结果");
			this.tip.setInsideColor(0xc0c0c0);
			refresh();
		}
		
		/**
		 * Rebuilds both all and list, one new Combination per recipe, but keeps the current page.
		 */
		public void init( Vector v ) {
			all.removeAllElements();
			list.removeAllElements();
			for( int i = 0 ; i < v.size() ; i++ ) {
				FusionCombination fc = (FusionCombination)v.elementAt(i);
				Combination c = new Combination(getWidth());
				c.create(fc);
				all.addElement(fc);
				list.addElement(c);
			}
			refresh();
		}
		
		/**
		 * Replaces the visible rows with new rows for the given recipes and returns to the first
		 * page; all is left untouched so searchReset can restore it.
		 */
		public void searchList( Vector v ) {
			list.removeAllElements();
			for( int i = 0 ; i < v.size() ; i++ ) {
				FusionCombination fc = (FusionCombination)v.elementAt(i);
				Combination c = new Combination(getWidth());
				c.create(fc);
				list.addElement(c);
			}
			page = 0;
			refresh();
		}
		
		public void searchReset() {
			searchList(all);
		}
		
		/**
		 * 刷新数据
		 */
		private  void refresh() {
			// Copies the current page's slice of list into render. For example, with 7 rows on
			// page 2 the start is 6; since 6 < 7, length = 6 + min(3, 1) = 7 and only row 6 shows.
			// If the page starts past the end, render stays empty and paint shows the tip.
			render.removeAllElements();
			if( page * AMOUNT < list.size() ) {
				int length = page * AMOUNT + Math.min( AMOUNT , (list.size() - (page * AMOUNT) ) );
				for( int i = page * AMOUNT ; i < length ; i++ ) {
					render.add(list.elementAt(i));
				}
			}
		}
		
		public void pageUp() {
			if( page > 0 ) {
				page--;
			}
			else {
				// Going back from the first page wraps to the last: 7 rows give (7 - 1) / 3 = page
				// 2. With no rows, truncating division gives -1 / 3 = 0 and nothing is copied.
				page = (list.size() - 1) / AMOUNT;
			}
			render.removeAllElements();
			int length = page * AMOUNT + Math.min( AMOUNT , (list.size() - (page * AMOUNT) ) );
			for( int i = page * AMOUNT ; i < length ; i++ ) {
				render.add(list.elementAt(i));
			}
		}
		
		public void pageDown() {
			// Advances only while the next page has a row; otherwise it wraps to 0. For example, 7
			// rows on page 2 wrap because 9 is not below 7.
			if( (page + 1) * AMOUNT < list.size() ) {
				page++;
			}
			else {
				page = 0;
			}
			render.removeAllElements();
			int length = page * AMOUNT + Math.min( AMOUNT , (list.size() - (page * AMOUNT) ) );
			for( int i = page * AMOUNT ; i < length ; i++ ) {
				render.add(list.elementAt(i));
			}
		}
		
		public int getPage() {
			return page;
		}
		
		public int getPageLimit() {
			// Ceiling division: 7 rows give 2 + 1 = 3 pages, 6 rows give 2, and an empty list
			// gives 0.
			return ( list.size() / AMOUNT ) + ( list.size() % AMOUNT == 0 ? 0 : 1 );
		}
		
		/**
		 * 数据绘制
		 */
		public void paint( Graphics g ) {
			for( int i = 0 ; i < render.size() ; i++ ) {
				Component c = (Component)render.elementAt(i);
				c.position(getMiddleX(), getTop() + 128*i, 17);
				c.paint(g);
			}
			nextPage.position(getMiddleX(), getBottom() - 16 , 33);
			nextPage.paint(g);
			
			// Refills render when the page holds fewer than AMOUNT rows although list has rows
			// past it, so the page is completed on the next frame.
			if( ( page + 1 ) * AMOUNT < list.size() && render.size() < AMOUNT ) {
				refresh();
			}
			if( render.isEmpty() ) {
				tip.position(getMiddleX(), getMiddleY() - 24 , 3);
				tip.paint(g);
			}
		}
		
		/**
		 * 触摸按下事件传递
		 */
		public void pointerPressed(int x , int y) {
			// The paging control takes a press first; rows only see presses outside it.
			if( nextPage.collideWish(x, y) ) {
				nextPage.pointerPressed(x, y);
			}
			else {
				for( int i = 0 ; i < render.size() ; i++ ) {
					Combination c = (Combination)render.elementAt(i);
					if( c.collideWish(x, y) ) {
						c.pointerPressed(x,y);
					}
				}
			}
		}
		
		/**
		 * 触摸释放事件传递
		 */
		public void pointerReleased( int x , int y) {
			// Unlike presses, every release reaches the paging control wherever it lands, then
			// reaches each row under the point.
			nextPage.pointerReleased(x, y);
			for( int i = 0 ; i < render.size() ; i++ ) {
				Combination c = (Combination)render.elementAt(i);
				if( c.collideWish(x, y) ) {
					c.pointerReleased(x,y);
				}
			}
		}
	}
	
	/**
	 * A 128-pixel recipe row reads left to right: result portrait, '=', main portrait, '+',
	 * auxiliary portrait, '+', and the optional prop block against the right edge.
	 */
	private class Combination extends Component {
		
		private RoleModelRect left  = new RoleModelRect(roleBg);
		private RoleModelRect right = new RoleModelRect(roleBg);
		private ItemBlock     ib    = new ItemBlock();
		private RoleModelRect result = new RoleModelRect(roleBg);
		private CString add1;
		private CString add2;
		private CString equal;
		private ImageObject line;
		
		public Combination(int w) {
			this.add1 = new CString(Config.FONT_BLOD_ITALIC_28,"+");
			add1.setInsideColor(0xFFFFFF);
			this.add2 = new CString(Config.FONT_BLOD_ITALIC_28,"+");
			add2.setInsideColor(0xFFFFFF);
			this.equal = new CString(Config.FONT_BLOD_ITALIC_28,"=");
			equal.setInsideColor(0xFFFFFF);
			this.line = new ImageObject(getImage("line9.png",5));
			
			initialization( x , y , w , 128 , anchor );
		}
		
		/**
		 * 创建数据图块
		 */
		public void create(FusionCombination fc) {
			left.add(fc.mainMercenary);
			right.add(fc.auxiliaryMercenary);
			result.add(fc.resultMercenary);
			Log.i("telderen",fc.mainMercenary.getName() + "  "+fc.mainMercenary.getEvolutionLevel());
			Log.i("telderen",fc.auxiliaryMercenary.getName() + "  "+fc.auxiliaryMercenary.getEvolutionLevel());
			// Recipes without a prop leave the item block empty; the prop is created before it is
			// wrapped in a CompItem that shows its name and amount.
			if( fc.prop != null ) {
				fc.prop.create();
				CompItem ci = new CompItem(fc.prop);
				ci.showName(true);
				ci.showAmount(true);
				ib.add(ci);
			}
		}
		
		/**
		 * 图块绘制
		 */
		public void paint(Graphics g) {
			// Layout runs from right to left: each portrait is placed 156 pixels left of its
			// right-hand neighbour's centre, so the item block decides where the source portraits
			// land.
			ib.position(getRight(), getMiddleY(), 10);
			ib.paint(g);
			
			right.position(ib.getMiddleX() - 156, getMiddleY(), 3);
			right.paint(g);
			left.position(right.getMiddleX() - 156, getMiddleY(), 3);
			left.paint(g);
			result.position(getLeft(), getMiddleY() , 6);
			result.paint(g);
			add1.position(left.getMiddleX() + 78, getMiddleY(), 3);
			add1.paint(g);
			add2.position(right.getMiddleX() + 84, getMiddleY(), 3);
			add2.paint(g);
			equal.position(left.getMiddleX() - 116, getMiddleY(), 3);
			equal.paint(g);
			line.position(getMiddleX(), getBottom(), 33);
			line.paint(g);
		}
		
		public void pointerPressed(int x , int y) {
			// Only the first component hit is marked pressed, checked in the order item,
			// auxiliary, main, result.
			if( ib.collideWish(x, y) ) {
				ib.push(true);
			}
			else if( right.collideWish(x, y) ) {
				right.push(true);
			}
			else if( left.collideWish(x, y) ) {
				left.push(true);
			}
			else if( result.collideWish(x, y) ) {
				result.push(true);
			}
		}
		
		public void pointerReleased( int x , int y ) {
			// A detail screen opens only when the release lands on the component that was pressed.
			// The item opens as a module; a mercenary opens by its id.
			if( ib.ispush() && ib.collideWish(x, y) ) {
				Prop p = ib.getProp();
				if( p != null ) {
					GameManage.loadModule(new ExItemInfoScreen(p.getIcon(),p.getName(),p.getExplain()));
				}
			}
			else if( right.ispush() && right.collideWish(x, y) ) {
				Mercenary m = (Mercenary)right.getData();
				if( m != null ) {
					new ExMercenaryInfo(m.getId());
				}
			}
			else if( left.ispush() && left.collideWish(x, y) ) {
				Mercenary m = (Mercenary)left.getData();
				if( m != null ) {
					new ExMercenaryInfo(m.getId());
				}
			}
			else if( result.ispush() && result.collideWish(x, y) ) {
				Mercenary m = (Mercenary)result.getData();
				if( m != null ) {
					new ExMercenaryInfo(m.getId());
				}
			}
			
			// Every pressed flag is cleared after each release, so a press that ends elsewhere
			// opens nothing.
			ib.push(false);
			right.push(false);
			left.push(false);
			result.push(false);
		}
	}
	
	/**
	 * 下一页控件
	 *
	 *
	 */
	private class NextPage extends NextPageShell {

		private Context context;
		
		/**
		 * Lets the shared paging shell drive this screen's Context.
		 */
		public NextPage( Context context ) {
			super(320);
			this.context = context;
		}
		
		protected void pageUp() {
			context.pageUp();
		}

		protected void pageDown() {
			context.pageDown();
		}

		protected int getPage() {
			return context.getPage();
		}
		
		protected int getPageLimit() {
			return context.getPageLimit();
		}
	}
	
	private class SearchBtn extends GlassButton {

		public Image getWordImage() {
			return getImage("word_search.png",7);
		}
		
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			new AndroidInput_2("注意：输入完整的佣兵名称进行查询",16,new InputAction(){
				public void action( EditText et ) {
					String name = et.getText().toString();
					// An empty entry restores every recipe. Any other text must equal a stored
					// mercenary name exactly; an unknown name yields an empty list, so the tip
					// shows.
					if( name.equals("") ) {
						context.searchReset();
					}
					else {
						Vector v = table.search(name);
						context.searchList(v);
					}
				}
			});
		}
	}
}
