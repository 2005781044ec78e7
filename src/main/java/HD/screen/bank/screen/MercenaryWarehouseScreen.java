/*
 * Shows the player's own mercenaries on the right and the warehouse slot grid on the left, and
 * sends store, extract, info and slot-opening requests for them. Two data holders each register
 * reply handlers and send their request as soon as they are built. paint calls logic every frame,
 * and logic fills both lists once after both holders report finish. Warehouse requests go out on
 * ACOM_MERCENARYWAREHOUSE with a leading subcommand byte (0 list, 1 info, 2 store, 3 extract, 4
 * open slot, 5 price). Their replies all register under the same key. Each request locks the
 * screen, and its reply handler, or the send's catch block, unlocks it again.
 */
package HD.screen.bank.screen;

import HD.data.ItemData;
import HD.data.JobData;
import HD.data.instance.Mercenary;
import HD.data.prop.Equipment;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.order.ORDER_MERCENARY_INFO;
import HD.screen.RequestScreen;
import HD.screen.component.Background;
import HD.screen.component.LagerGlassButton;
import HD.screen.connect.Screen;
import HD.screen.guild.GuarderBlock;
import HD.screen.newtype.MercenaryInfoScreen;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.service.ASSETS;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.SendStream;
import HD.ui.object.button.JButton;
import HD.ui.object.viewframe.ViewFrame;
import HD.ui.pack.NextPageShell;

import JObject.ComponentList;
import JObject.ImageObject;
import JObject.JObject_2;
import JObject.PreciseList;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;
import other.GameConfig;

public class MercenaryWarehouseScreen extends JObject_2 implements Screen {

	/**
	 * Set once logic has filled both lists from finished replies; refresh clears it so the lists
	 * rebuild after the next pair of replies. finish() reports it to the caller.
	 */
	private boolean allfinish;
	
	/**
	 * Parent bank screen; refresh asks it to reload alongside this screen's own data.
	 */
	private BankBaseScreen bbs;
	
	private Image title;

	/**
	 * Warehouse slot grid on the left; its own all vector holds every slot, and it shows ten per
	 * page.
	 */
	private MercenaryWarehouseList list;
	/**
	 * The player's own mercenaries, one GuarderBlock each, scrolled by slip.
	 */
	private PreciseList myList;
	private JSlipC slip;
	/**
	 * Paging control bound to list; it only forwards page requests to it.
	 */
	private NextPage nextPage;

	private ImageObject line;

	/**
	 * Shared 124x104 frame image used as the background of every GuarderBlock and LockBlock, which
	 * also sizes each LockBlock.
	 */
	private Image imgBlock;
	
	private CString mercenaryList;
	private CString warehouseCapacity;

	/**
	 * Building either holder sends its network request, so replacing them in refresh re-requests
	 * all data.
	 */
	private MyMercenaryData myMercenaryData;
	private WarehouseData warehouseData;

	/**
	 * The data holders are built last, so their requests go out only after every list and image
	 * they will fill exists.
	 */
	public MercenaryWarehouseScreen(BankBaseScreen bbs, int x, int y, int w, int h, int anchor) {
		this.initialization(x, y, w, h, anchor);
		this.bbs = bbs;
		
		title = this.getImage("screen_title_military_larger.png", 5);
		
		list = new MercenaryWarehouseList();
		myList = new PreciseList(144, 344);
		slip = new JSlipC(myList.getHeight()*5/7);
		nextPage = new NextPage(list);

		line = new ImageObject(Image.createImage(this.getImage("line13.png", 5), 90f));

		imgBlock = new ViewFrame(this.getImage("rect5.png", 5), 124, 104).getImage();

		mercenaryList = new CString(Config.FONT_20BLOD, "佣兵列表");
		mercenaryList.setInsideColor(0xffffff);
		warehouseCapacity = new CString(Config.FONT_BLOD_ITALIC_28, "");
		warehouseCapacity.setInsideColor(0xffffff);

		myMercenaryData = new MyMercenaryData();
		warehouseData = new WarehouseData();
	}

	/**
	 * Also empties list.all because init appends slots without clearing; without this, a second
	 * load would stack new slots after the old ones. The new holders resend both requests and
	 * allfinish goes false, so logic refills everything when the replies arrive.
	 */
	public void refresh(){
		allfinish = false;
		bbs.reload();

		list.all.removeAllElements();
		list.removeAllElements();
		myList.removeAllElements();

		myMercenaryData = new MyMercenaryData();
		warehouseData = new WarehouseData();
	}

	/**
	 * Positions are recomputed every frame from this screen's bounds, and logic runs at the end so
	 * list filling happens on the paint path.
	 */
	public void paint(Graphics g) {
		g.drawImage(title, this.getLeft()+128, this.getTop()+54, 3);
		
		list.position(this.getLeft()+24, this.getMiddleY()-32, 6);
		list.paint(g);

		myList.position(this.getRight()-24, this.getMiddleY()-4, 10);
		myList.paint(g);
		// The scroll bar is positioned and updated only when myList has entries, since its ratio
		// uses the first entry's top.
		if(!myList.isEmpty()){
			slip.position(myList.getRight()+8, myList.getMiddleY(), 6);
			slip.updataradio(myList.getTop(), myList.firstElement().getTop(), myList.getTotalHeight(), myList.getHeight(), myList.getMoveHeight());
			slip.paint(g);
		}
		mercenaryList.position(myList.getMiddleX()-14, myList.getTop()-12, 33);
		mercenaryList.paint(g);

		nextPage.position(list.getRight()-32, list.getBottom()+8, 24);
		nextPage.paint(g);

		// Stored count over unlocked slots, e.g. 3 stored with 6 open slots gives 3/6. Before the
		// warehouse reply arrives it reads 0/0.
		warehouseCapacity.setString("仓库容量："+warehouseData.mercenary.size()+"/"+warehouseData.active);
		warehouseCapacity.position(list.getLeft(), nextPage.getMiddleY(), 6);
		warehouseCapacity.paint(g);

        line.position(this.getRight()-216, this.getMiddleY(), 3);
		line.paint(g);
        
        logic();
	}

	/**
	 * Waits for both holders: the own-mercenary holder needs all per-mercenary replies, and the
	 * warehouse holder needs its single reply. allfinish makes the fill happen once per load.
	 */
	private void logic(){
		if(!allfinish && myMercenaryData.finish() && warehouseData.finish){
			for(int i=0; i<myMercenaryData.mercenary.size(); i++){
	            Mercenary m = (Mercenary) myMercenaryData.mercenary.elementAt(i);
				GuarderBlock gb = new GuarderBlock(imgBlock);
				gb.add(m);
				myList.addOption(gb);
			}

			list.init(warehouseData);			

			allfinish = true;
		}
	}
	
	/**
	 * Only the first region hit, in the order page control, warehouse grid, own list, gets the
	 * press. Inside myList only the first block under the pointer is marked pushed.
	 */
	public void pointerPressed(int x, int y) {
        if(nextPage.collideWish(x, y))nextPage.pointerPressed(x, y);
        else if(list.collideWish(x, y))list.pointerPressed(x, y);
        else if(myList.collideWish(x, y)){
        	myList.pointerPressed(x, y);
        	for(int i=0; i<myList.size(); i++){
        		GuarderBlock gb = (GuarderBlock) myList.elementAt(i);
        		if(gb.collideWish(x, y)){
        			gb.push(true);
        			return ;
        		}
        	}
        }
	}
	
	/**
	 * Release reaches every child so each can clear its own press state. An own mercenary opens
	 * the Info/Storage/Exit menu only if its block was pushed and the pointer is still on it.
	 * Every block is then unpushed.
	 */
	public void pointerReleased(int x, int y) {
		nextPage.pointerReleased(x, y);
		list.pointerReleased(x, y);
		myList.pointerReleased(x, y);
		for(int i=0; i<myList.size(); i++){
    		GuarderBlock gb = (GuarderBlock) myList.elementAt(i);
    		if(gb.ispush() && gb.collideWish(x, y)){
    			GameManage.loadModule(new FunctionListScreen(gb.getData()));
    		}
    		gb.push(false);
    	}
	}
	
	public void pointerDragged(int x, int y) {
		nextPage.pointerDragged(x, y);
		list.pointerDragged(x, y);
        myList.pointerDragged(x, y);
        // Dragging the own list restarts the scroll bar's timer.
        if(myList.isDragged()){
			slip.startTime();
		}
        // Once the drag passes myList's threshold, every press is cleared so the release that ends
        // a scroll does not open a menu.
        if(myList.overDraggedHeight(y)){
        	for(int i=0; i<myList.size(); i++) ((GuarderBlock)myList.elementAt(i)).push(false);
        }
	}
	
	public boolean finish() {
		return allfinish;
	}









	/**
	 * Loads the player's mercenaries in two phases. The personnel-figure reply gives the count and
	 * each code, then one ORDER_MERCENARY_INFO request goes out per code. MercenaryListReply
	 * appends each answer and counts it until finish() holds.
	 */
	private class MyMercenaryData {
		
		/**
		 * Number of mercenaries the figure reply announced, and the number of detail replies
		 * received so far.
		 */
		public int length;
		public int count = 0;
		
		/**
		 * Set when the figure reply has been handled. Without it, finish would be true at start
		 * because count 0 >= length 0.
		 */
		private boolean once = false;
		
		public Vector mercenary = new Vector();
		public MyMercenaryData(){
	        try{
	        	GameManage.net.addReply(new MercenaryListReply());
	        	GameManage.net.addReply(new PersonnelFigureReply());
	            
	        	GameManage.net.sendData(GameConfig.ACOM_PERSONNELFIGURE);
	        }catch(Exception e){
	            e.printStackTrace();
	        }
		}

		/**
		 * With an announced length of 0, finish becomes true as soon as the figure reply is
		 * handled, giving an empty own list.
		 */
		public boolean finish(){
			return once && count>=length;
		}

		/**
		 * Stays registered across several replies and removes itself under its key only once
		 * finish reports true.
		 */
		private class MercenaryListReply extends ORDER_MERCENARY_INFO {
			public void event(Mercenary m) {
				mercenary.addElement(m);
				count++;
				if(finish()){
					GameManage.net.removeReply(getKey());
				}
			}
		}

		/**
		 * Keyed by the literal 128 and removed on its first reply. For each entry only the code is
		 * used; action data, direction and face are read just to move the stream to the next
		 * entry.
		 */
		private class PersonnelFigureReply implements NetReply {
			public String getKey(){
				return String.valueOf(128);
			}
			public void readData(ByteArrayInputStream bais){
				GameManage.net.removeReply(getKey());
				try{
					GameDataInputStream gdis = new GameDataInputStream(bais);
					byte head = gdis.readByte();
					// Read as a signed byte, so the count is limited to 127.
					length = gdis.readByte();
					for(int i=0; i<length; i++){
						int code = gdis.readInt();
						int[] actionData = new int[gdis.readByte()];
						for(int j=0; j<actionData.length; j++){
							actionData[j] = gdis.readInt();
						}
						byte direction = gdis.readByte();
						byte face = gdis.readByte();
						
						ORDER_MERCENARY_INFO.send(code);
					}
					gdis.close();
				}catch(Exception e){
					e.printStackTrace();
				}
				// Set after the try block, so a parse failure still ends the phase; finish then
				// compares count with whatever length had been read.
				once = true;
			}
		}
		
	}


	/**
	 * Sends the warehouse list request (subcommand 0) and keeps the reply's slot counts and stored
	 * mercenaries. finish is set after parsing whatever the state.
	 */
	private class WarehouseData {
		/**
		 * active is the number of unlocked slots and limit the total slot count; list.init builds
		 * a GuarderBlock for each index below active and a LockBlock for the rest.
		 */
		public int active;
		public int limit;
		public Vector mercenary = new Vector();
		public boolean finish;
		public WarehouseData(){
			try{
				GameManage.net.addReply(new MercenaryWarehouseListReply());
				GameManage.net.sendData(GameConfig.ACOM_MERCENARYWAREHOUSE, (byte)0x00);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		private class MercenaryWarehouseListReply implements NetReply {
			public String getKey(){
				return String.valueOf(GameConfig.ACOM_MERCENARYWAREHOUSE);
			}
			public void readData(ByteArrayInputStream bais){
				GameManage.net.removeReply(getKey());
				try{
					GameDataInputStream gdis = new GameDataInputStream(bais);
					byte head = gdis.readByte();
					byte state = gdis.readByte();
					// Only state 0x00 carries data. Any other state leaves zero counts and an
					// empty vector, and finish still turns true, so logic builds an empty grid.
					switch(state){
						case 0x00: {
							limit = gdis.readInt();
							active = gdis.readInt();
							int length = gdis.readInt();
							for(int i=0; i<length; i++){
								SimpleData sd = new SimpleData();
								sd.ncode = gdis.readLong();
								sd.serial = gdis.readInt();
								sd.job = gdis.readByte();
								sd.name = gdis.readUTF();
								int[] actionData = new int[gdis.readByte()];
								for(int j=0; j<actionData.length; j++){
									actionData[j] = gdis.readInt();
								}
								sd.actionData = actionData;
								sd.level = gdis.readByte();
								sd.islock = gdis.readBoolean();
								mercenary.addElement(sd);
							}
							break;
						}
					}
					gdis.close();
				}catch(Exception e){
					e.printStackTrace();
				}
				finish = true;
			}
		}
	}

	/**
	 * Summary of one stored mercenary from the warehouse list; list.init copies it into a
	 * Mercenary for its slot.
	 */
	private class SimpleData {
		public long ncode;
		public int serial;
		public byte job;
		public String name;
		public int[] actionData;
		public byte level;
		public boolean islock;
	}

	/**
	 * A slot that has not been opened. It draws the shared frame with a lock icon, and tapping it
	 * asks the server for the opening price.
	 */
	private class LockBlock extends Component {
		private ImageObject block;
		private ImageObject lock;
		public LockBlock(){
			this.initialization(x, y, imgBlock.getWidth(), imgBlock.getHeight(), anchor);
			block = new ImageObject(imgBlock);
			lock = new ImageObject(getImage("lock.png", 5));
		}
		public void paint(Graphics g){
			// A pushed block is drawn one pixel down and right to look pressed.
			if(ispush()) block.position(this.getRight()+1, this.getBottom()+1, 40);
			else block.position(this.getRight(), this.getBottom(), 40);
			block.paint(g);
			lock.position(block.getMiddleX()-2, block.getMiddleY()-2, 3);
			lock.paint(g);
		}
	}

	
	
	/**
	 * Adapts NextPageShell to the warehouse grid. With no list bound it reports page 0 of 1 and
	 * ignores page turns.
	 */
	private class NextPage extends NextPageShell {

		private MercenaryWarehouseList pbs;

		public NextPage(MercenaryWarehouseList pbs){
			super(320);
			this.pbs = pbs;
		}

		protected void pageUp(){
			if(pbs != null) pbs.pageUp();
		}

		protected void pageDown(){
			if(pbs != null) pbs.pageDown();
		}

		protected int getPage(){
			return pbs==null?0:pbs.getPage();
		}

		protected int getPageLimit(){
			return pbs==null?1:pbs.getPageLimit();
		}
	}


	/**
	 * Keeps every warehouse slot in all and shows one page of at most PAGE_PROP_LIMIT of them in
	 * the inherited v. Page turns wrap in both directions.
	 */
	private class MercenaryWarehouseList extends ComponentList {

		private int page;

		private final byte PAGE_PROP_LIMIT = 10;

		private Vector all;

		public MercenaryWarehouseList(){
			super(704, 264);
			super.setRowDes(16);
			super.setColDes(24);
			all = new Vector();
		}

		/**
		 * Builds limit slots, with the first active ones open and the rest locked. It then gives
		 * the i-th stored mercenary to the i-th slot. This expects no more stored mercenaries than
		 * limit; a mercenary whose index falls on a LockBlock gets no slot.
		 */
		public void init(WarehouseData data){
			int i;
			for(i=0; i<data.limit; i++){
				if(i<data.active) all.addElement(new GuarderBlock(imgBlock));
				else all.addElement(new LockBlock());
			}
			for(i=0; i<data.mercenary.size(); i++){
				Component c = (Component) all.elementAt(i);
				if(c instanceof GuarderBlock){
					SimpleData sd = (SimpleData) data.mercenary.elementAt(i);
					Mercenary m = new Mercenary();
					m.setName(sd.name);
					m.setJob(sd.job);
					m.setnCode(sd.ncode);
					m.setId(sd.serial);
					m.setLevel(sd.level);
					m.setActionData(sd.actionData);
					GuarderBlock gb = (GuarderBlock) c;
					gb.add(m);
					// The stored islock flag becomes the block's light state, which
					// pointerReleased uses to choose between the menu and a direct info request.
					gb.light(sd.islock);
				}
			}
			// Shows the current page right away; page keeps its value across reloads, so the view
			// stays on the same page.
			refresh();
		}

		public void paint(Graphics g){
			super.paint(g);
			// Refills a page that shows fewer than ten slots while more slots remain after it. For
			// example, on page 0 with 15 slots and an empty v, refresh adds slots 0 to 9. The last
			// page never triggers it because (page+1)*10 is not below all.size().
			if(((page+1)*PAGE_PROP_LIMIT)<all.size() && v.size()<PAGE_PROP_LIMIT) refresh();
		}
		
		/**
		 * Only the first visible slot under the pointer is marked pushed.
		 */
		public void pointerPressed(int x, int y){
			super.pointerPressed(x, y);
			for(int i=0; i<v.size(); i++){
				Component c = (Component) v.elementAt(i);
				if(c.collideWish(x, y)){
					c.push(true);
					break;
				}
			}
		}

		/**
		 * For a slot that was pushed and is still under the pointer: a LockBlock asks the price
		 * (subcommand 5). An unlit stored mercenary opens the Info/Extract/Exit menu keyed by its
		 * nCode. A lit one requests its details (subcommand 1) directly. An empty open slot does
		 * nothing, and every visible slot is unpushed afterwards.
		 */
		public void pointerReleased(int x, int y){
			super.pointerReleased(x, y);
			for(int i=0; i<v.size(); i++){
				Component c = (Component) v.elementAt(i);
				if(c.ispush() && c.collideWish(x, y)){
					if(c instanceof LockBlock){
						Config.lockScreen();
		    			try{
		    				GameManage.net.addReply(new PriceRequestReply());
		    				SendStream ss = new SendStream();
		    				GameDataOutputStream gdos = ss.getGdos();
		    				gdos.writeByte(5);
		    				// The index is taken across all pages, not within the page, e.g. the
		    				// third slot on page 1 sends 12.
		    				gdos.writeInt(all.indexOf(c));
		    				ss.send(GameConfig.ACOM_MERCENARYWAREHOUSE);
		    			}catch(Exception e){
		    				e.printStackTrace();
		    				// If sending fails, the reply just registered is removed by the shared
		    				// key and the screen is unlocked so input is not left blocked.
		    				GameManage.net.removeReply(String.valueOf(GameConfig.ACOM_MERCENARYWAREHOUSE));
		    				Config.UnlockScreen();
		    			}
					}
					else{
						GuarderBlock gb = (GuarderBlock) c;
						if(gb.getData() != null){
							if(!gb.islight()){
								GameManage.loadModule(new FunctionListScreen(gb.getData().getnCode()));
							}
							else{
								Config.lockScreen();
								try{
									GameManage.net.addReply(new WarehouseMercenaryInfoReply());
									SendStream ss = new SendStream();
									GameDataOutputStream gdos = ss.getGdos();
									gdos.writeByte(1);
									gdos.writeLong(gb.getData().getnCode());
									ss.send(GameConfig.ACOM_MERCENARYWAREHOUSE);
								}catch(Exception e){
									e.printStackTrace();
									GameManage.net.removeReply(String.valueOf(GameConfig.ACOM_MERCENARYWAREHOUSE));
									Config.UnlockScreen();
								}
							}
						}
					}
				}
				c.push(false);
			}
		}

		/**
		 * Rebuilds v from the current page. For example, with 23 slots on page 2 it adds indices
		 * 20 to 22, and if the page starts past the end it leaves v empty.
		 */
		private void refresh(){
			removeAllElements();
			if(page*PAGE_PROP_LIMIT<all.size()){
				int length = page*PAGE_PROP_LIMIT + Math.min(PAGE_PROP_LIMIT, all.size()-page*PAGE_PROP_LIMIT);
				for(int i=page*PAGE_PROP_LIMIT; i<length; i++){
					Component gb = (Component) all.elementAt(i);
					addOption(gb);
				}
			}
		}

		public void pageUp(){
    		// Going back from page 0 wraps to the last page, (size-1)/10, e.g. page 2 for 23
    		// slots. With no slots this gives 0 and the loop adds nothing.
    		if(page > 0)page--;
    		else page = (all.size()-1)/PAGE_PROP_LIMIT;
    		removeAllElements();
    		int length = page*PAGE_PROP_LIMIT + Math.min(PAGE_PROP_LIMIT, all.size()-page*PAGE_PROP_LIMIT);
			for(int i=page*PAGE_PROP_LIMIT; i<length; i++){
				Component gb = (Component) all.elementAt(i);
				addOption(gb);
			}
    	}

    	public void pageDown(){
    		// Advances only if the next page would start before the end, otherwise wraps to 0.
    		// With 20 slots on page 1, 20 < 20 fails and the page returns to 0.
    		if((page+1)*PAGE_PROP_LIMIT < all.size())page++;
    		else page = 0;
    		removeAllElements();
    		int length = page*PAGE_PROP_LIMIT + Math.min(PAGE_PROP_LIMIT, all.size()-page*PAGE_PROP_LIMIT);
			for(int i=page*PAGE_PROP_LIMIT; i<length; i++){
				Component gb = (Component) all.elementAt(i);
				addOption(gb);
			}
    	}

		public int getPage(){
			return page;
		}

		/**
		 * Ceiling of size/10: 20 slots give 2 pages, 23 give 3, and an empty warehouse gives 0.
		 */
		public int getPageLimit(){
			int length = all.size()/PAGE_PROP_LIMIT;
			length += all.size()%PAGE_PROP_LIMIT==0?0:1;
			return length;
		}
	}

	/**
	 * Modal menu over the warehouse screen. The constructor used decides its mode: a warehouse key
	 * gives Info/Extract/Exit and an own Mercenary gives Info/Storage/Exit. The other field keeps
	 * its default, 0 or null, which the buttons test to choose their request.
	 */
	private class FunctionListScreen extends engineModule.Module {

		private long key;

		private Background bg;
		private Center center;

		private Mercenary m;

		public FunctionListScreen(long key){
			this.key = key;

			bg = new Background(120);
			center = new Center();

			center.btns.addElement(new InfoBtn());
			center.btns.addElement(new ExtractBtn());
			center.btns.addElement(new ExitBtn());
		}

		public FunctionListScreen(Mercenary m){
			this.m = m;

			bg = new Background(120);
			center = new Center();

			center.btns.addElement(new InfoBtn());
			center.btns.addElement(new StorageBtn());
			center.btns.addElement(new ExitBtn());
		}



		public void paint(Graphics g){
			// Centered on the canvas; the shift by one halves its width and height.
			bg.position(GameCanvas.width>>1, GameCanvas.height>>1, 3);
			bg.paint(g);
			center.position(bg.getMiddleX(), bg.getMiddleY(), 3);
			center.paint(g);
		}

		public void pointerPressed(int x, int y){
			center.pointerPressed(x, y);
		}
		
		public void pointerReleased(int x, int y){
			center.pointerReleased(x, y);
		}

		private class Center extends JObject_2 {

			public Vector btns;

			public Center(){
				// The button area is the background minus 64 pixels of width and 96 of height.
				this.initialization(x, y, bg.getWidth()-64, bg.getHeight()-96, anchor);
				btns = new Vector();
			}

			public void paint(Graphics g){
				for(int i=0; i<btns.size(); i++){
					JButton btn = (JButton)btns.elementAt(i);
					// Buttons are 136 pixels apart and centered as a row. With three buttons they
					// sit at the center minus 136, the center, and the center plus 136.
					btn.position(this.getMiddleX()-(btns.size()*136/2)+68+i*136, this.getMiddleY(), 3);
					btn.paint(g);
				}
			}

			public void pointerPressed(int x, int y){
				for(int i=0; i<btns.size(); i++){
					JButton btn = (JButton) btns.elementAt(i);
					if(btn.collideWish(x, y)){
						btn.push(true);
						return ;
					}
				}
			}

			public void pointerReleased(int x, int y){
				for(int i=0; i<btns.size(); i++){
					JButton btn = (JButton) btns.elementAt(i);
					// A button acts only if it was pushed and the release is still over it; every
					// button is reset whatever happened.
					if(btn.ispush() && btn.collideWish(x, y)) btn.action();
					btn.push(false);
				}
			}
		}


		/**
		 * Each button removes the menu before sending, so the menu is gone while the screen is
		 * locked for the reply.
		 */
		private class InfoBtn extends LagerGlassButton {
			public Image getWordImage(){
				return getImage("function_icon_info.png", 5);
			}
			public void action(){
				OutMedia.playVoice((byte)4, 1);
				GameManage.remove(FunctionListScreen.this);

				// An own mercenary asks for its equipment by code, and the reply shows it with
				// this same Mercenary. A warehouse entry sends subcommand 1 with key, and the
				// reply builds the Mercenary from the stream.
				if(m != null){
					Config.lockScreen();
					try{
		    			GameManage.net.addReply(new MercenaryEquipmentListReply(m));
		    			SendStream ss = new SendStream();
		    			GameDataOutputStream gdos = ss.getGdos();
		    			gdos.writeInt(m.getCode());
		    			ss.send(GameConfig.ACOM_MERCENARYEQUIPMENTLIST);
					}catch(IOException e){
						e.printStackTrace();
						GameManage.net.removeReply(String.valueOf(GameConfig.ACOM_MERCENARYEQUIPMENTLIST));
						Config.UnlockScreen();
					}
				}
				else{
					Config.lockScreen();
					try{
			    		GameManage.net.addReply(new WarehouseMercenaryInfoReply());
			    		SendStream ss = new SendStream();
			    		GameDataOutputStream gdos = ss.getGdos();
			    		gdos.writeByte(1);
			    		gdos.writeLong(key);
			    		ss.send(GameConfig.ACOM_MERCENARYWAREHOUSE);
			    	}catch(Exception e){
							e.printStackTrace();
							GameManage.net.removeReply(String.valueOf(GameConfig.ACOM_MERCENARYWAREHOUSE));
							Config.UnlockScreen();
					}
				}
			}
		}

		/**
		 * Sends subcommand 2 with the own mercenary's code. Nothing is sent when m is null, which
		 * cannot happen in the Info/Storage/Exit menu.
		 */
		private class StorageBtn extends LagerGlassButton {
			public Image getWordImage(){
				return getImage("function_icon_storage.png", 5);
			}
			public void action(){
				OutMedia.playVoice((byte)4, 1);
				GameManage.remove(FunctionListScreen.this);

				if(m != null){
					Config.lockScreen();
					try{
						GameManage.net.addReply(new StorageReply());
						SendStream ss = new SendStream();
						GameDataOutputStream gdos = ss.getGdos();
						gdos.writeByte(2);
						gdos.writeInt(m.getCode());
						ss.send(GameConfig.ACOM_MERCENARYWAREHOUSE);
					}catch(Exception e){
						e.printStackTrace();
						GameManage.net.removeReply(String.valueOf(GameConfig.ACOM_MERCENARYWAREHOUSE));
						Config.UnlockScreen();
					}
				}
			}
			/**
			 * State 0 reloads the whole warehouse screen so both lists reflect the move; states 1
			 * to 3 only show a message. The screen is unlocked whatever the state, even after a
			 * parse error.
			 */
			private class StorageReply implements NetReply {
				public String getKey(){
					return String.valueOf(GameConfig.ACOM_MERCENARYWAREHOUSE);
				}
				public void readData(ByteArrayInputStream bais){
					GameManage.net.removeReply(getKey());
					try{
						GameDataInputStream gdis = new GameDataInputStream(bais);
						byte head = gdis.readByte();
						byte state = gdis.readByte();
						switch(state){
							case 0x00: {
								MercenaryWarehouseScreen.this.refresh();
								MessageBox.getInstance().sendMessage("操作成功");
								break;
							}
							case 0x01: {
								MessageBox.getInstance().sendMessage("操作失败");
								break;
							}
							case 0x02: {
								MessageBox.getInstance().sendMessage("仓库已经满了");
								break;
							}
							case 0x03: {
								MessageBox.getInstance().sendMessage("该佣兵无法寄存");
								break;
							}
						}
						gdis.close();
					}catch(Exception e){
						e.printStackTrace();
					}
					Config.UnlockScreen();
				}
			}
		}

		private class ExtractBtn extends LagerGlassButton {
			public Image getWordImage(){
				return getImage("function_icon_extract.png", 5);
			}
			public void action(){
				OutMedia.playVoice((byte)4, 1);
				GameManage.remove(FunctionListScreen.this);

				// Sends subcommand 3 only when a warehouse key was given, i.e. only from the
				// Info/Extract/Exit menu.
				if(key != 0){
					Config.lockScreen();
					try{
						GameManage.net.addReply(new ExtractReply());
						SendStream ss = new SendStream();
						GameDataOutputStream gdos = ss.getGdos();
						gdos.writeByte(3);
						gdos.writeLong(key);
						ss.send(GameConfig.ACOM_MERCENARYWAREHOUSE);
					}catch(Exception e){
						e.printStackTrace();
						GameManage.net.removeReply(String.valueOf(GameConfig.ACOM_MERCENARYWAREHOUSE));
						Config.UnlockScreen();
					}
				}
			}
			/**
			 * Same pattern as StorageReply: a success state reloads the screen, states 1 and 2
			 * show a message, and the screen is always unlocked.
			 */
			private class ExtractReply implements NetReply {
				public String getKey(){
					return String.valueOf(GameConfig.ACOM_MERCENARYWAREHOUSE);
				}
				public void readData(ByteArrayInputStream bais){
					GameManage.net.removeReply(getKey());
					try{
						GameDataInputStream gdis = new GameDataInputStream(bais);
						byte head = gdis.readByte();
						byte state = gdis.readByte();
						switch(state){
							case 0x00: {
								MercenaryWarehouseScreen.this.refresh();
								MessageBox.getInstance().sendMessage("操做成功");
								break;
							}
							case 0x01: {
								MessageBox.getInstance().sendMessage("操做失败");
								break;
							}
							case 0x02: {
								MessageBox.getInstance().sendMessage("佣兵队列已满");
								break;
							}
						}
						gdis.close();
					}catch(Exception e){
						e.printStackTrace();
					}
					Config.UnlockScreen();
				}
			}
		}

		private class ExitBtn extends LagerGlassButton {
			public Image getWordImage(){
				return getImage("function_icon_exit.png", 5);
			}
			public void action(){
				OutMedia.playVoice((byte)3, 1);
				GameManage.remove(FunctionListScreen.this);
			}
		}

		/**
		 * Equipment reply for an own mercenary. The mercenary header (two strings, a byte and
		 * fourteen shorts) is read only to reach the equipment count, since the Mercenary passed
		 * in is shown as it is.
		 */
		private class MercenaryEquipmentListReply implements NetReply {
			
			private Mercenary m;
			public MercenaryEquipmentListReply(Mercenary m){
				this.m = m;
			}
			public String getKey(){
				return String.valueOf(GameConfig.ACOM_MERCENARYEQUIPMENTLIST);
			}
			public void readData(ByteArrayInputStream bais){
				GameManage.net.removeReply(getKey());
				// Six equipment slots indexed by ItemData.getSide; unfilled slots stay null, and a
				// later item for the same side replaces an earlier one.
				Equipment[] e = new Equipment[6];
				try{
					GameDataInputStream gdis = new GameDataInputStream(bais);
					byte state = gdis.readByte();
					switch(state){
						case 0x00: {
							gdis.readUTF();
							gdis.readUTF();
							gdis.readByte();
							gdis.readShort();
							gdis.readShort();
							gdis.readShort();
							gdis.readShort();
							gdis.readShort();
							gdis.readShort();
							gdis.readShort();
							gdis.readShort();
							gdis.readShort();
							gdis.readShort();
							gdis.readShort();
							gdis.readShort();
							gdis.readShort();
							gdis.readShort();

							int equipmentLength = gdis.readByte();
		                    for(int i=0; i<equipmentLength; i++){
		                        Equipment p = new Equipment();
		                        p.setCode(gdis.readInt());
		                        p.setName(gdis.readUTF());
		                        p.setType(gdis.readByte());
		                        p.setAmounts(gdis.readByte() & 0xFF);
		                        p.setIconCode(gdis.readInt());
		                        p.setFunction(gdis.readByte());
		                        p.setGrade(gdis.readByte());
		                        p.setSellPrice(gdis.readShort());
		                        p.setEquiplevel(gdis.readByte());
		                        p.setSlot(gdis.readByte());
		                        p.setAtk(gdis.readShort());
		                        p.setMag(gdis.readShort());
		                        p.setDef(gdis.readShort());
		                        p.setInv(gdis.readShort());
		                        p.setCri(gdis.readShort());
		                        p.setHit(gdis.readShort());
		                        p.setAvo(gdis.readShort());
		                        p.setRat(gdis.readShort());
		                        p.setStr(gdis.readShort());
		                        p.setCon(gdis.readShort());
		                        p.setSpi(gdis.readShort());
		                        p.setWis(gdis.readShort());
		                        p.setAgi(gdis.readShort());
		                        p.setLuk(gdis.readShort());
		                        p.setCate(gdis.readByte());
		                        p.setDurable(gdis.readShort());
		                        p.setMaxDurable(gdis.readShort());
		                        p.create();
		                        
		                        e[ItemData.getSide(p.getCate())] = p;
		                    }
							gdis.close();
							MercenaryInfoScreen info = new MercenaryInfoScreen(m);
							info.addEquipment(e);
							// The info screen opens only for state 0; any other state or a parse
							// error just unlocks.
							GameManage.loadModule(info);
							break;
						}
					}
					
				}catch(Exception ex){
					ex.printStackTrace();
				}
				Config.UnlockScreen();
			}
		}

	}





	/**
	 * For state 0 reads the slot index with its gold and gem costs and opens a confirm dialog for
	 * them; any other state only unlocks.
	 */
	private class PriceRequestReply implements NetReply {
		public String getKey(){
			return String.valueOf(GameConfig.ACOM_MERCENARYWAREHOUSE);
		}
		public void readData(ByteArrayInputStream bais){
			GameManage.net.removeReply(getKey());
			try{
				GameDataInputStream gdis = new GameDataInputStream(bais);
				byte head = gdis.readByte();
				byte state = gdis.readByte();
				switch(state){
					case 0x00: {
						int index = gdis.readInt();
						int gold = gdis.readInt();
						int gem = gdis.readInt();

						GameManage.loadModule(new PriceRequestScreen(index, gold, gem));
						break;
					}
				}
				gdis.close();
			}catch(Exception e){
				e.printStackTrace();
			}
			Config.UnlockScreen();
		}
	}

	/**
	 * Confirm dialog for opening a locked slot; the index it received is sent back unchanged with
	 * subcommand 4.
	 */
	private class PriceRequestScreen extends RequestScreen {

		private int index;
		private int gold;
		private int gem;

		public PriceRequestScreen(int index, int gold, int gem){
			this.index = index;
			this.gold = gold;
			this.gem = gem;
			super.init(GameCanvas.width>>1, GameCanvas.height>>1, 3);
		}

		/**
		 * Each cost is added only when positive, so with gold 500 and gem 0 only the gold part
		 * follows the prefix.
		 */
		protected String getContext(){
			StringBuffer sb = new StringBuffer();
			sb.append("本次操作所需：");
			if(gold > 0){
				sb.append('\u00a4');
				sb.append("FFD700");
				sb.append("金币："+gold);
				sb.append("        ");
			}
			if(gem > 0){
				sb.append('\u00a4');
				sb.append("6666cc");
				sb.append("宝石："+gem);
			}
			return sb.toString();
		}

		protected void confirm(){
			// The dialog is removed before the lock so it does not stay on screen behind the
			// pending request.
			GameManage.remove(PriceRequestScreen.this);
			Config.lockScreen();
			try{
				GameManage.net.addReply(new OpenBlockReply());
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				gdos.writeByte(4);
				gdos.writeInt(index);
				ss.send(GameConfig.ACOM_MERCENARYWAREHOUSE);
			}catch(Exception e){
				e.printStackTrace();
				GameManage.net.removeReply(String.valueOf(GameConfig.ACOM_MERCENARYWAREHOUSE));
				Config.UnlockScreen();
			}
		}

		protected void cancel(){
			GameManage.remove(PriceRequestScreen.this);
		}
	}

	/**
	 * On success (state 0) the slot index is read but unused; the whole screen and the shared
	 * assets are reloaded so the new slot and the spent currency show. States 2 and 3 open the
	 * not-enough screen with argument 0 or 1.
	 */
	private class OpenBlockReply implements NetReply {
		public String getKey(){
			return String.valueOf(GameConfig.ACOM_MERCENARYWAREHOUSE);
		}
		public void readData(ByteArrayInputStream bais){
			GameManage.net.removeReply(getKey());
			try{
				GameDataInputStream gdis = new GameDataInputStream(bais);
				byte head = gdis.readByte();
				byte state = gdis.readByte();
				switch(state){
					case 0x00: {
						int index = gdis.readInt();
						refresh();
						ASSETS.REFRESH();
						OutMedia.playVoice((byte)6, 1);
						break;
					}
					case 0x01: {
						MessageBox.getInstance().sendMessage("开启失败");
						break;
					}
					case 0x02: {
						GameManage.loadModule(new NotEnoughGemScreen(0));
						break;
					}
					case 0x03: {
						GameManage.loadModule(new NotEnoughGemScreen(1));
						break;
					}
				}
				gdis.close();
			}catch(Exception e){
				e.printStackTrace();
			}
			Config.UnlockScreen();
		}
	}

	/**
	 * Builds a full Mercenary for a stored entry from subcommand 1's reply and opens its info
	 * screen with equipment. The reads must follow the server's field order exactly, since one
	 * missed or extra field shifts every field after it.
	 */
	private class WarehouseMercenaryInfoReply implements NetReply {
		public String getKey(){
			return String.valueOf(GameConfig.ACOM_MERCENARYWAREHOUSE);
		}
		public void readData(ByteArrayInputStream bais){
			GameManage.net.removeReply(getKey());
			try{
				GameDataInputStream gdis = new GameDataInputStream(bais);
				byte head = gdis.readByte();
				byte state = gdis.readByte();
				switch(state){
					case 0x00: {
						Mercenary m = new Mercenary();
						m.setId(gdis.readInt());
						m.setName(gdis.readUTF());
						int[] actionData = new int[gdis.readByte()];
						int i;
						for(i=0; i<actionData.length; i++){
							actionData[i] = gdis.readInt();
						}
						m.setActionData(actionData);
						m.setStr(gdis.readInt());
						m.setCon(gdis.readInt());
						m.setSpi(gdis.readInt());
						m.setWis(gdis.readInt());
						m.setAgi(gdis.readInt());
						m.setLuk(gdis.readInt());
						m.setConstellation(gdis.readUTF());
						// Here the job arrives as a string and is mapped through JobData, unlike
						// the byte job in the warehouse list.
						m.setJob(JobData.getJobType(gdis.readUTF()));
						m.setType(gdis.readByte());
						m.setLevel(gdis.readByte());
						m.setExp(gdis.readInt());
						m.setNextexp(gdis.readInt());
						m.setHp(gdis.readInt());
						m.setMaxhp(gdis.readInt());
						m.setMp(gdis.readInt());
						m.setMaxmp(gdis.readInt());
						m.setAtk(gdis.readShort());
						m.setDef(gdis.readShort());
						m.setMag(gdis.readShort());
						m.setInv(gdis.readShort());
						m.setHit(gdis.readShort());
						m.setAvo(gdis.readShort());
						m.setRat(gdis.readShort());
						// These nine values come as ints and are narrowed to short, so anything
						// outside the short range wraps, e.g. 40000 becomes -25536.
						m.setLoa((short)gdis.readInt());
						m.setPar((short)gdis.readInt());
						m.setCtk((short)gdis.readInt());
						m.setSwi((short)gdis.readInt());
						m.setFoc((short)gdis.readInt());
						m.setMed((short)gdis.readInt());
						m.setSna((short)gdis.readInt());
						m.setCom((short)gdis.readInt());
						m.setEve((short)gdis.readInt());
						// Four counted blocks follow that are read and discarded only to advance
						// the stream: shorts, five-field records, shorts with a short count, and
						// three-field records.
						int length = gdis.readByte();
						for(i=0; i<length; i++){
							gdis.readShort();
						}
						length = gdis.readByte();
						for(i=0; i<length; i++){
							gdis.readShort();
							gdis.readByte();
							gdis.readInt();
							gdis.readInt();
							gdis.readByte();
						}
						length = gdis.readShort();
						for(i=0; i<length; i++){
							gdis.readShort();
						}
						length = gdis.readByte();
						for(i=0; i<length; i++){
							gdis.readShort();
							gdis.readByte();
							gdis.readByte();
						}
						m.setGrowthStr(gdis.readShort());
						m.setGrowthCon(gdis.readShort());
						m.setGrowthSpi(gdis.readShort());
						m.setGrowthWis(gdis.readShort());
						m.setGrowthAgi(gdis.readShort());
						m.setGrowthLuk(gdis.readShort());
						m.setLoyalty(gdis.readByte());
						m.setWater(gdis.readInt());
						m.setFire(gdis.readInt());
						m.setWind(gdis.readInt());
						m.setSoil(gdis.readInt());

						// Equipment is parsed exactly as in MercenaryEquipmentListReply and placed
						// by side into six slots.
						Equipment[] e = new Equipment[6];
	                    length = gdis.readByte();
	                    for(i=0; i<length; i++){
	                        Equipment p = new Equipment();
	                        p.setCode(gdis.readInt());
	                        p.setName(gdis.readUTF());
	                        p.setType(gdis.readByte());
	                        p.setAmounts(gdis.readByte() & 0xFF);
	                        p.setIconCode(gdis.readInt());
	                        p.setFunction(gdis.readByte());
	                        p.setGrade(gdis.readByte());
	                        p.setSellPrice(gdis.readShort());
	                        p.setEquiplevel(gdis.readByte());
	                        p.setSlot(gdis.readByte());
	                        p.setAtk(gdis.readShort());
	                        p.setMag(gdis.readShort());
	                        p.setDef(gdis.readShort());
	                        p.setInv(gdis.readShort());
	                        p.setCri(gdis.readShort());
	                        p.setHit(gdis.readShort());
	                        p.setAvo(gdis.readShort());
	                        p.setRat(gdis.readShort());
	                        p.setStr(gdis.readShort());
	                        p.setCon(gdis.readShort());
	                        p.setSpi(gdis.readShort());
	                        p.setWis(gdis.readShort());
	                        p.setAgi(gdis.readShort());
	                        p.setLuk(gdis.readShort());
	                        p.setCate(gdis.readByte());
	                        p.setDurable(gdis.readShort());
	                        p.setMaxDurable(gdis.readShort());
	                        p.create();
	                        
	                        e[ItemData.getSide(p.getCate())] = p;
	                    }
						gdis.close();

						MercenaryInfoScreen info = new MercenaryInfoScreen(m);
						info.addEquipment(e);
						GameManage.loadModule(info);

						break;
					}
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
			Config.UnlockScreen();
		}
	}




}
