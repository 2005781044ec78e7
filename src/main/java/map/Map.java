/*
 * Keeps a moving window of 48-pixel tiles, and a table of on-map objects, around the target that a
 * ViewConnect supplies, and turns both into draw calls and pathfinding grids. Terrain and object
 * layouts come from a local "<id>.map" resource or from a radar blob cached in a record store, and
 * are held whole in localMap and loadobject. setCam builds or shifts the window, and every Block
 * made with the (int, int) constructor is queued in blockvec; each run() drains that queue in
 * sendBlock, which requests the rectangle from the server and, for normal, random and tower
 * worlds, fills it from localMap at once. Reply handlers registered in addNet add, update or
 * remove entries of valHash, which paint, checkCollect, the astart grids and the checkItem lookups
 * all read. set, setViewConnect and setRoleManage must run before drawing or running, since those
 * paths dereference drawobj, objManage, viewconnect and rolemg directly.
 */
package map;

import HD.initialize.DoorData;
import HD.screen.newtype.PlaceTransferListScreen;
import HD.tool.ImageReader;
import HD.ui.map.SmallMap;

import Object.DrawObject;
import Object.MapShell;
import Object.ObjectManage;
import Object.ShowConnect;

import cover2.Cloud;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.cellobj.BoxObject;
import map.cellobj.CaiJin;
import map.cellobj.CollectItem;
import map.cellobj.FlicObject;
import map.cellobj.NewUnionLie;
import map.cellobj.NiTuObject;
import map.cellobj.UnionStone;
import map.cellobj.innerObj;
import map.cellobj.unioncell.UnionA;
import map.mapcell.CellManage;
import map.mapcell.FormConnect;

import menu.list.ItemFunctionList;

import torveRo.NetReply;

import npc.Role;
import npc.RoleManage;

import other.GameConfig;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import toolPack.Record;

/**
 * Cell coordinates are map indexes; a screen pixel is a window index times 48 plus the sub-cell
 * offsetx/offsety, with window column and row 3 being the first on-screen cell.
 */
public class Map {
	/**
	 * World kinds matched against role.mapType: blockread applies server tile records only for
	 * kinds other than NORMALWORLD, RANDOMWORLD and TOWERWORLD, sendBlock copies tiles from
	 * localMap for exactly those three, and the radar cache uses a separate record store for
	 * TOWERWORLD.
	 */
	public static final byte NORMALWORLD = 0;
	public static final byte ROOMWORLD = 1;
	public static final byte CONSORTIAWORLD = 2;
	public static final byte RANDOMWORLD = 3 ;
	public static final byte TOWERWORLD= 4;	
	private boolean ISMap;
	/**可行走区间*/
	private byte[][] areaTypeArray;
	/**
	 * Tile size in pixels; most arithmetic in this class uses the literal 48, so changing these
	 * constants alone does not resize the grid.
	 */
	public static final byte RECT_WIDTH = 48;
	public static final byte RECT_HEIGHT = 48;
	
	public DrawObject drawobj;
	
	/**
	 * Largest allowed window origin, set by initData as map size minus screen size minus 3, so a
	 * window clamped here reaches 3 cells past the map end just as the -3 lower clamp does at the
	 * start.
	 */
	public int maxRow;
	public int maxCol;
	/**
	 * Map size in cells; ScreenInit caps the screen size to it.
	 */
	public int mapRow;
	public int mapCol;
	/**
	 * Window size in cells. initData makes it the screen size plus 6, a 3-cell border on each side
	 * used for sliding; the byte type limits it to 127.
	 */
	public byte blockcol;
	public byte blockrow;
	public byte buf_Block;
	public final byte bufblock;
	/**
	 * block[j][i] holds map cell (y + j, x + i), or null where that cell is off the map or not yet
	 * created; readBlock replaces the array as a whole when the origin moves.
	 */
	public Block[][] block;
	public short[][] cell1;
	public short[][] cell2;
	public short[][] cellobj;

	/**
	 * Origin the current block array was built for; readBlock compares it with x and y to decide
	 * how far to shift, and setmark resets it.
	 */
	private int markcol;
	private int markrow;
	public byte moveMark;
	/**
	 * Map column (x) and row (y) of block[0][0], clamped by setXY to the range -3 to maxCol or
	 * maxRow.
	 */
	public int x;
	public int y;
	/**
	 * Queue of window cells waiting for data: the Block(int, int) constructor appends itself here,
	 * and sendBlock reads the first and last entries to form the request rectangle and then
	 * empties it.
	 */
	public Vector blockvec;
	private ObjectManage objManage;
	public int screenCol;
	public int screenRow;
	/**绘图像素坐标X*/
	public int startx;
	/**绘图像素坐标Y*/
	public int starty;
	/**
	 * Live map objects keyed by the decimal string of their key and valued by ShowConnect;
	 * progress entries also sit under the fixed keys "caijin", "caijinchan" and "caijinzhi", and
	 * preview objects under "row_col_item" keys.
	 */
	private Hashtable valHash;
	/**
	 * Objects already taken out of valHash that addObject still draws; DelMapItem moves new union
	 * stones here.
	 */
	private Hashtable valHashDel;
	/**
	 * Receives every innerObj that addHash creates with type DENGLU.
	 */
	private Vector valvec;
	/**
	 * Key that receiveList looks up in valHash when the server answers an action with a nonzero
	 * value, so it must hold that object's key when the reply arrives.
	 */
	public int objkey;
	public ViewConnect viewconnect;
	
	/**
	 * Object type codes as read from the first byte of each object record in addMapObject and
	 * returned by ShowConnect.getType; 14, 16 and 17 are also compared as literals in this class.
	 */
	public static final byte PTOBJ = 1;
	public static final byte DUIXIANG = 3;
	public static final byte CAIJI = 4;
	public static final byte GUITAI = 5;
	public static final byte NITU = 6;
	public static final byte ZHIWU = 7;
	public static final byte DENGLU = 8;
	public static final byte UNIONSTONE = 9;
	public static final byte NewUNIONSTONE  = 16;
	public static final byte NewUNIONSTONELIE = 17;
	
	/**
	 * All three box codes share one handling path here, while the two transfer codes differ: CHUAN
	 * objects go through addHashChuan and CHUAN2 objects open the place-transfer screen in
	 * checkCollect.
	 */
	public static final byte BOX = 10;
	public static final byte CHUAN = 2;
	public static final byte BOX2 = 13;
	public static final byte BOX3 = 15;
	public static final byte CHUAN2 = 14;
	/**
	 * Pixel offset of the view inside the current cell, taken from viewconnect and trimmed by
	 * adjustoffset; it is added to every drawn position.
	 */
	public int offsetx;
	public int offsety;
	
	private Cloud cloud;
	
	/**
	 * Object templates of the whole map, indexed [row][col] and filled by createObject during
	 * loading; sendBlock turns templates of types 1, 2, 6 and 8 into live objects when their cells
	 * are requested.
	 */
	public LoadObject[][] loadobject;
	
	private CellManage cellManage;
	
	public RoleManage rolemg;
	/**
	 * Copies of the window size refreshed by each drawMap call.
	 */
	int len;
	int len1;
	
	/**
	 * One object record kept from map data instead of being created at once; further records on
	 * the same cell are chained in the first record's loadvec.
	 */
	public class LoadObject{
		private int objNo;
		private int key;
		private byte type;
		private int row;
		private int col;
		private short icon;
		private int cr;
		private int cc;
		private int caitype;
		private int flickey;
		private Vector loadvec;
		
		/**
		 * Type is narrowed to a byte and icon to a short, so values must fit those ranges.
		 */
		public void addData(int objno,int key, int row, int col,int type,int icon,int cr, int cc,int caitype,int flickey){
			objNo = objno;
			this.type = (byte)type;
			this.key = key;
			this.row = row;
			this.col = col;
			this.icon = (short)icon;
			this.cr = cr;
			this.cc = cc;
			this.caitype = caitype;
			this.flickey = flickey;				
		}
		/**
		 * Creates the chain on first use and keeps insertion order, which is the order sendBlock
		 * adds the extra objects.
		 */
		public void addvec(LoadObject load){
			if(loadvec == null){
				loadvec = new Vector();
			}
			loadvec.addElement(load);
		}
		/**
		 * Returns null when the cell had only one record, which sendBlock checks before iterating.
		 */
		public Vector getVector(){
			return loadvec;
		}
		public int getkey(){
			return key;
		}
		public int gettype(){
			return type;
		}
		public int getNo(){
			return objNo;
		}
		public int getcol(){
			return col;
		}
		public int getrow(){
			return row;
		}
		public int geticon(){
			return icon;
		}	
	}

	public void setSmallMap(SmallMap _smp) {
	}

	public void setSmall(CellManage _cm) {
	}

	/**
	 * initData sizes the window from the screen and the map size, and addNet registers the reply
	 * handlers; the block array is created later by initBlock when setCam runs.
	 */
	public Map(CellManage _cm, int _mapcol, int _maprow,int mapid) {
		bufblock = 1;
		this.cellManage = _cm;
		this.initData(_mapcol, _maprow,mapid);
		this.addNet();
	}

	/**
	 * Sized from an in-memory cell array: the window is screenCol + _col wide and exactly as high
	 * as the screen, and no reply handlers, valHashDel or valvec are created.
	 */
	public Map(CellManage _cm, short[][] data0, int _col) {
		bufblock = 1;
		this.cellManage = _cm;
		// data0 must have at least one row; the first row's length is taken as the column count.
		mapCol = data0[0].length;
		mapRow = data0.length;
		this.ScreenInit();
		blockcol = (byte) (screenCol + _col);
		blockrow = (byte) screenRow;
		block = new Block[blockrow][blockcol];
		valHash = new Hashtable();
	}

	public void setCell(CellManage _cm) {
		this.cellManage = _cm;
	}

	/**
	 * Needed before drawMap, sendBlock, checkCollect and the blockread handler, which all read
	 * rolemg.role directly.
	 */
	public void setRoleManage(RoleManage _rolemg) {
		rolemg = _rolemg;
	}
	/**整张地图的格子数据*/
	public Block[][] localMap;
	
	/**根据地图ID加载地图数据*/
	public void initMapData(int mapID){
		// The resource starts with a short that is skipped, then one length-prefixed byte block
		// parsed as its own stream: column count, row count, tile records for getMapData and
		// object records for createObject. An IOException is printed and leaves whatever was
		// assigned before it.
		GameDataInputStream gg = null;
		
		//读取普通格子数据
			String file = (mapID)+".map";
			GameDataInputStream gdis = new GameDataInputStream(GameManage.getLocalResourceAsStream(file));
			
			try {
				//跳过版本号
				gdis.readShort();
				//获取地图数据
				byte[] mapDate = gdis.readByteArrayLarge();
				gg = new GameDataInputStream(new ByteArrayInputStream(mapDate));
				// Columns come before rows in the stream, while getMapData and getLoadObject take
				// rows first, so the two reads must stay in this order.
				int col = gg.readShort();
				int row = gg.readShort();
				localMap  = getMapData(gg, row, col);
				//获得格子上的物件
				getLoadObject(gg, row, col);
	
				gg.close();
				gdis.close();
				// Requests a collection after both stream buffers are released, as the whole map
				// blob was in memory until now.
				System.gc();
				
			}  catch (IOException e1) {
				e1.printStackTrace();
			}
	}
	/**读取每个地图的可行走区域信息*/
	public void initMapAreaType(int mapID){
		// Cleared first, so any id outside the listed cases, including the -1 from
		// firstRadMapData, leaves no area data, and SameMapAreaType then returns false everywhere;
		// a read failure also leaves it null.
		areaTypeArray = null;
		switch(mapID){
			case 2:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
				GameDataInputStream gdis = null;
				try{
					String file = "maparea"+(mapID)+".map";
					gdis = new GameDataInputStream(GameManage.getLocalResourceAsStream(file));
					// "maparea<id>.map" holds a two-dimensional byte array indexed [row][col]
					// whose values are compared in SameMapAreaType.
					areaTypeArray = gdis.readPlanarByteArray(); //可行走区域		
				}catch (IOException e1) {
					e1.printStackTrace();
				}finally{
					if(gdis != null){
						try{
							gdis.close();
						}catch(Exception e2){
							e2.printStackTrace();
						}
					}
				}
				break;
		}
	}
	/**判断两点的可移动区域是否相同*/
	public boolean SameMapAreaType(int standrow,int standcol,int areatype){
		// Missing data and out-of-range cells both return false; the column bound uses row 0's
		// length. Example: with a 20 by 30 array, (5, 29) is compared and (5, 30) returns false.
		if(areaTypeArray!=null && standrow >=0 && standcol>=0
				&& standrow<areaTypeArray.length	&& standcol<areaTypeArray[0].length){
			if(areaTypeArray[standrow][standcol] == areatype){
				return true;
			}
		}
		return false;
	}
	/**读取Object数据*/
	public void getLoadObject(GameDataInputStream gdis,int row ,int col){
		try {
			// Allocates a fresh template grid, discarding any earlier one, and runs createObject
			// in load mode so objects become LoadObject templates rather than valHash entries.
			loadobject = new LoadObject[row][col]; 
			createObject(gdis, true);
		}catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**装载小地图地图数据*/
	public void firstRadMapData(int mapid){
		// The radar blob is cached in one record store for tower worlds and another for all
		// others; a record is an int map number followed by the blob, the layout RadMapData
		// writes.
		String rmsname = "RadMap";
		if(MapManage.role.mapType == 4){
			rmsname = "TowerMap";
		}
		if(Record.getRmsState(rmsname)){
			byte[] mapbytes = null;
			mapbytes = Record.loadDate(rmsname, mapbytes, 1);
			GameDataInputStream gdis = new GameDataInputStream(new ByteArrayInputStream(mapbytes));
			try {
				int cachedMapId = gdis.readInt();
				// A matching map number builds the map from cache and sends ACOM_JOIN at once. A
				// mismatch, missing store or read error sends ACOM_DATA_RADMAP and clears the area
				// data instead, and RadMapData sends the join after the reply.
				if(cachedMapId == mapid){
				byte[] radarray = gdis.readByteArrayLarge();		
				GameDataInputStream gg = new GameDataInputStream(new ByteArrayInputStream(radarray));
				initRadMapData(gg);		
				GameManage.net.sendData(GameConfig.ACOM_JOIN);
				}else{
					GameManage.net.sendData(GameConfig.ACOM_DATA_RADMAP);
					initMapAreaType(-1);
				}
			} catch (IOException e) {
				try {
					GameManage.net.sendData(GameConfig.ACOM_DATA_RADMAP);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				initMapAreaType(-1);
				e.printStackTrace();
			}
		}else{
			try {
				GameManage.net.sendData(GameConfig.ACOM_DATA_RADMAP);
			} catch (IOException e) {
				e.printStackTrace();
			}
			initMapAreaType(-1);
		}
	}
	/**读取小地图数据*/
	public class RadMapData implements NetReply{
		/**
		 * Handles reply 19, the radar blob requested by firstRadMapData.
		 */
		public String getKey(){
			return String.valueOf(19);
		}
		/**
		 * Saves the blob prefixed with the current map number before parsing it, so the next
		 * firstRadMapData call for this map reads the cache; then builds localMap and loadobject
		 * and sends ACOM_JOIN.
		 */
		public void readData(ByteArrayInputStream bis) {
			GameDataInputStream gdis = new GameDataInputStream(bis);
			byte[] r = null;
			try {
				r = gdis.readByteArrayLarge();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(baos);
				gdos.writeInt(MapManage.role.mapNO);
				gdos.writeByteArrayLarge(r);
				byte[] array = baos.toByteArray();
				String rmsname = "RadMap";
				if(MapManage.role.mapType == 4){
					rmsname = "TowerMap";
				}
				Record.saveDate(rmsname, array, 1);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			GameDataInputStream gg = new GameDataInputStream(new ByteArrayInputStream(r));
			initRadMapData(gg);
			try {
				GameManage.net.sendData(GameConfig.ACOM_JOIN);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/**装载小地图*/
	private void initRadMapData(GameDataInputStream gg){
		// The blob has the same inner layout as a local .map file: columns, rows, tile records,
		// then object records.
		try{
			int col = gg.readShort();
			int row = gg.readShort();
			localMap  = getMapData(gg, row, col);
			getLoadObject(gg, row, col);
			gg.close();
			System.gc();
		}  catch (IOException e1) {
			e1.printStackTrace();
		}
	}
	/**读取每个对应地图ID的所有门位数据*/
	public DoorData[] getDoorData(int mapID){
		// Reads the door table that follows the tile records of "<id>.map". Returns null if
		// reading fails before the table is allocated; a later failure leaves the remaining
		// entries null.
		GameDataInputStream gdis = null;
		GameDataInputStream gg = null;
		DoorData[] dd = null;
		try {
			String file = (mapID)+".map";
			gdis = new GameDataInputStream(GameManage.getLocalResourceAsStream(file));
			//跳过版本号
			gdis.readShort();
			
			byte[] mapDate = gdis.readByteArrayLarge();
			gg = new GameDataInputStream(new ByteArrayInputStream(mapDate));
			int col = gg.readShort();
			int row = gg.readShort();
			
			int value1=0;
			int value2=0;
			int value3=0;
			int value4=0;
			int collideBits=0;//碰撞标志
			int objcollide=0;
			
			//跳过block数据
			int blocklen = gg.readInt();
			for (int i = 0; i < blocklen; i++) {
			    value1 = gg.read()&0xFF;
			    value2 = gg.read()&0xFF;
				value3 = gg.read()&0xFF;
				value4 = gg.read()&0xFF;
			    int tep = gg.read();
			    collideBits = (tep >> 4)&0x0F;		//碰撞标志
			    objcollide = tep&0x0F;
		}
			
			//门位取得
			short doorlength = gg.readShort();
			// Each door is two ints and four shorts: local map, target map, position on this map
			// and position on the target map.
			dd = new DoorData[doorlength];
			for (int i = 0; i < doorlength; i++) {
			
				int localmap = gg.readInt();
				//传送目标地图ID
				int targetmap = gg.readInt();
				//传送地点在本地图中的X坐标
				short localX = gg.readShort();
				//传送地点在本地图中的Y坐标
				short localY = gg.readShort();
				//本次传送目标地图X坐标
				short target_mapX = gg.readShort();
				//本次传送目标地图Y坐标
				short target_mapY = gg.readShort();
				
				dd[i] = new DoorData(localmap, targetmap, localX, localY,
						target_mapX, target_mapY);
			}
			gg.close();
			gdis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dd;
	}
	/**获取相应的地图格子数据*/
	public Block[][] getMapData(GameDataInputStream gg,int row,int col) {
		// Each record is five bytes: unsigned column and row, layer ids c1 and c2, and a collision
		// byte whose high nibble is the terrain value and low nibble an object override. Cells
		// without a record stay null; a coordinate outside row by col throws, which is printed,
		// and the rows filled so far are returned.
		GameDataInputStream gdis = gg;
		Block[][] block = null;
		try{
			block  = new Block[row][col];
			
				int _col = 0;
				int _row = 0;
				int c1 = 0;
				int c2 = 0;
				int collide = 0;//byte
				int objcollide = 0;//byte
				
				int blocklen = gdis.readInt();
				Block _block = null;
				for (int i = 0; i < blocklen; i++) {
				_col = gdis.read()&0xFF;
				_row = gdis.read()&0xFF;
				c1 = gdis.read()&0xFF;
				c2 = gdis.read()&0xFF;
				int tep = gdis.read();
				collide = (tep >> 4)&0x0F;
				objcollide = tep&0x0F;
				// Override 1 forces collision 1 and override 2 forces 0. Example: 0x21 gives
				// terrain 2, override 1, so collide 1; 0x32 gives collide 0; 0x30 keeps 3.
				if(objcollide==1) collide = objcollide;//该格当作地型处理
				else if(objcollide==2) collide = 0;//该格都视为可行走，
				
				_block = new Block();
				// The no-argument constructor is used so these whole-map cells do not enter
				// blockvec and trigger requests.
				_block.setPostion(_row, _col);
				_block.setData(c1, c2, collide);
				block[_row][_col] = _block;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return block;
	}
	
	/**
	 * Each handler reports its message key through getKey and works on this instance's shared
	 * valHash and window.
	 */
	private void addNet(){
		GameManage.net.addReply(new blockread());
		GameManage.net.addReply(new MapItem());
		GameManage.net.addReply(new DelMapItem());
		GameManage.net.addReply(new PutOnItem());
		GameManage.net.addReply(new Object_list());
		GameManage.net.addReply(new ChuanSong());
		GameManage.net.addReply(new UpDataMapItem());
		GameManage.net.addReply(new UnionSeal());
		GameManage.net.addReply(new RadMapData());
	
	}

	/**
	 * The 6 extra cells give a border of 3 on each side. Example: a 240 by 320 screen gives 5 by 7
	 * cells, so the window is 11 by 13, and on a 100 by 100 map maxCol is 100 - 5 - 3 = 92 and
	 * maxRow 90.
	 */
	public void initData(int _mapcol, int _maprow,int mapid) {
		mapCol = _mapcol;
		mapRow = _maprow;
		ScreenInit();
		blockcol = (byte) (screenCol + 6);
		blockrow = (byte) (screenRow + 6);
		valHash = new Hashtable();
		valHashDel = new Hashtable();
		maxRow = mapRow - screenRow - 3;
		maxCol = mapCol - screenCol - 3;
		valvec = new Vector();
	}

	/**
	 * Screen size in cells, rounded up and capped at the map size. Example: width 250 gives 5 with
	 * a remainder, so 6 columns.
	 */
	private void ScreenInit() {
		screenCol = GameCanvas.width / 48;
		if (GameCanvas.width % 48 != 0) {
			screenCol++;
		}
		if (screenCol > mapCol) {
			screenCol = mapCol;
		}
		screenRow = GameCanvas.height / 48;
		if (GameCanvas.height % 48 != 0) {
			screenRow++;
		}
		if (screenRow > mapRow) {
			screenRow = mapRow;
		}
	}

	public void set(DrawObject _drawobj,  ObjectManage _objManage) {
		drawobj = _drawobj;
		objManage = _objManage;
	}

	/**
	 * Both values pass through a byte cast, so offsets outside -128 to 127 wrap around.
	 */
	public void setmapoffset(int x, int y) {
		offsetx = (byte) x;
		offsety = (byte) y;
	}

	/**
	 * Takes the sub-cell offset from viewconnect, then computes where a window centred on the
	 * target would start in pixels. When that start lies beyond what setXY allows (over 3 cells
	 * before the map or past maxCol/maxRow), the window is already clamped, so the offset is
	 * dropped to keep tiles from sliding past the edge.
	 */
	public void adjustoffset() {
		offsetx = this.viewconnect.getoffsetx();
		offsety = this.viewconnect.getoffsety();//偏移准备		
		int blockx = this.getobjx()+ offsetx - (blockcol >> 1) * 48;
		int blocky = this.getobjy() + offsety - (blockrow >> 1) * 48;

		// Example: blockcol 11 centres at 5 * 48 = 240; a target at x 48 gives blockx -192 plus
		// the offset, below -144, so a nonzero offset resets to 0.
		if (blockx < -3 * 48 && offsetx < 0) {
			offsetx = 0;
		} else if (blockx <= -3 * 48 && offsetx > 0) {
			offsetx = 0;
		}

		if (blocky < -3 * 48 && offsety < 0) {
			offsety = 0;
		} else if (blocky <= -3 * 48 && offsety > 0) {
			offsety = 0;
		}

		if (blockx > maxCol * 48 && offsetx > 0) {
			offsetx = 0;
		} else if (blockx >= maxCol * 48 && offsetx < 0) {
			offsetx = 0;
		}

		if (blocky > maxRow * 48 && offsety > 0) {
			offsety = 0;
		} else if (blocky >= maxRow * 48 && offsety < 0) {
			offsety = 0;
		}		
	}
	
	public void resetP(){
	}
	

	/**
	 * Background colour depends on whether the role is on map 2; addObject runs after drawMap so
	 * it uses the offset adjustoffset has just set.
	 */
	public void paint(Graphics g) {
		if(MapManage.role != null){
			if(MapManage.role.mapNO == 2){
				g.setColor(1143509);
				g.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
			}else{
				g.setColor(2233868);
				g.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
			}
		}
		drawCloud(g);
		drawMap(g);
		this.addObject();
	}
	/**绘制云彩*/
	private void drawCloud(Graphics g){
		if(cloud != null){
			cloud.paint(g);
		}
	}
	
	public void drawMap(Graphics g) {
		adjustoffset();
		len = this.blockrow;
		len1 = this.blockcol;
		// Nothing is drawn while bit 0 of the role's OpenKey is set.
		if((rolemg.role.OpenKey&1) == 0 ){
		for (byte j = 0; j < blockrow; j++) {
			for (byte i = 0; i < blockcol; i++) {
				// Cells missing after a shift are created here when they lie on the map; the
				// Block(int, int) constructor queues them so the next sendBlock loads their data.
				if (block[j][i] == null && (y + j) >= 0 && (x + i) >= 0
						&& (y+ j) < mapRow && (x + i) < mapCol) {
					
					block[j][i] = new Block(y+j,x+i);
					
				} // 用作修正
				// Only indexes 2 to size minus 3 are painted: index 3 lands at startx/starty, and
				// index 2 sits one cell before it to fill the gap an offset opens. Example: i 2
				// with offsetx 20 draws at startx - 28.
				if (block[j][i] != null && j >= 2 && i >= 2
						&& j < (blockrow - 2)
						&& i < (blockcol - 2)) {
						block[j][i].paint(g, startx + (i - 3) * 48 + offsetx,
							starty + (j - 3) * 48 + offsety);
				}	
			}
		}
		}
	}
	/**设置云彩*/
	public void setCloud(Cloud _c){
		// Image library 25 is released only when an existing cloud is replaced by null.
		if(_c == null && cloud != null){
			ImageReader.removeLibrary(25);
		}
		this.cloud = _c;
	}
	
	/**
	 * checkHash both tests whether an object overlaps the window and removes it from valHash when
	 * it does not, so objects left behind by camera movement are dropped here and return only when
	 * their cells are loaded again.
	 */
	private void addObject() {
		Enumeration e = valHash.elements();
		ShowConnect sc = null;
	    int scrowobj=0;
	    int sccolobj=0;
		while (e.hasMoreElements()) {
			sc = (ShowConnect) e.nextElement();
			if (checkHash(sc) == true) {
				sccolobj = sc.getObjCol();
				scrowobj = sc.getObjRow();
				// Row gets +1 because the position is the object's lower edge. Example: an object
				// at column x + 3, row y + 3 is placed at startx + offsetx, starty + 48 + offsety.
				sc.setsx(startx + (sccolobj - x - 3) * RECT_WIDTH + offsetx);
				sc.setsy(starty + (scrowobj - y + 1 - 3) * RECT_HEIGHT + offsety);
				this.drawobj.Add(sc);
			}
		}
		//展示已移除但仍需绘制的对象
		e = valHashDel.elements();
		while (e.hasMoreElements()) {
			sc = (ShowConnect) e.nextElement();
			if (checkHash(sc) == true) {
				sccolobj = sc.getObjCol();
				scrowobj = sc.getObjRow();
				sc.setsx(startx + (sccolobj - x - 3) * RECT_WIDTH + offsetx);
				sc.setsy(starty + (scrowobj - y + 1 - 3) * RECT_HEIGHT + offsety);
				this.drawobj.Add(sc);
			}
		}
	}

	public Hashtable getValHash() {
		return valHash;
	}

	public Hashtable getValhashDel() {
		return valHashDel;
	}
	
	public Vector getValVec(){
		return valvec;
	}
	/**绑定地图的卷轴*/
	public void setViewConnect(ViewConnect _view){
		// Must be set before any paint or camera call, since the target getters and adjustoffset
		// read it directly.
		viewconnect = _view;
	}
	
	public int getObjRow() {
		return viewconnect.getRow();
	}
	
	public int getObjCol() {
		return viewconnect.getCol();
	}
	
	/**
	 * Target pixel position relative to the first on-screen column x + 3, plus the offset.
	 * Example: objx 480 with x 5 gives 480 - 8 * 48 = 96, plus offsetx; getActionY works the same
	 * on rows.
	 */
	public int getActionX() {
		return this.getobjx() - (this.getx() + 3) * 48 + offsetx;
	}
	
	public int getActionY() {
		return this.getobjy()- (this.gety() + 3) * 48 + offsety;
	}
	
	public int getobjx() {
		return viewconnect.getobjx();
	}
	
	public int getobjy() {
		return viewconnect.getobjy();
	}
	/**格子坐标*/
	public void resetMark(){
		// Recentres the origin and marks the existing array as matching it, so readBlock will not
		// shift it; unlike setCam no cells are created or moved.
		setXY(getObjCol() - (blockcol >> 1),getObjRow() - (blockrow >> 1));//格子坐标
		setmark();
	}
	
	/**
	 * Moves the window, then copies viewconnect's offset through setmapoffset's byte cast.
	 */
	public void setCamMap(){
		setCam();
		setmapoffset(viewconnect.getoffsetx(), viewconnect.getoffsety());//像素偏移			
	}
	
	/**
	 * Origin that puts the target in the middle cell. Example: target column 20 with blockcol 11
	 * gives x = 15 before clamping.
	 */
	public void setCam() {
		setCam(getObjCol() - (blockcol >> 1), getObjRow() - (blockrow >> 1));//格子坐标
	}

	/**
	 * Order matters: the origin is clamped first, initBlock builds an array only when none exists
	 * and marks it as matching, and readBlock then shifts an existing array toward the new origin.
	 */
	public void setCam(int _x, int _y) {
		setXY(_x, _y);
		initBlock();
		try {
			readBlock();
		} catch (Exception e) {
			e.printStackTrace();
			// If the shift fails the mark still moves to the new origin, so later readBlock calls
			// do not repeat it.
			markrow = y;
			markcol = x;
		}
	}

	/**
	 * Clamps to -3 below and maxRow/maxCol above; the upper checks run last, so on a map smaller
	 * than the window, where the maximum is below -3, the maximum wins.
	 */
	public void setXY(int _x, int _y) {
		x = _x;
		y = _y;
		if (_x < -3) {
			x = -3;
		}
		if (_y < -3) {
			y = -3;
		}
		if (_y > maxRow) {
			y = maxRow;
		}
		if (_x > maxCol) {
			x = maxCol;
		}
	}

	/**
	 * Runs only when no array exists: creates a Block for each window cell on the map, queueing
	 * each in row-major order, then marks the array as matching the origin.
	 */
	public void initBlock() {
		if (this.block == null) {
			if (blockvec == null) {
				blockvec = new Vector();
			}
			block = new Block[blockrow][blockcol];
			for (int j = 0; j < blockrow; j++) {
				for (int i = 0; i < blockcol; i++) {
					int _row = j + y;
					int _col = i + x;
					if (_row >= 0 && _col >= 0 && _row < this.mapRow && _col < this.mapCol) {
						block[j][i] = new Block(_row, _col);
					}
				}
			}
			setmark();
		}
	}

	/**
	 * Has no effect until initBlock has created blockvec; afterwards it empties the queue and
	 * drops the array so the next initBlock rebuilds it.
	 */
	public void clearBlock() {
		if (blockvec != null) {
			blockvec.removeAllElements();
			int row = block.length;
			int col = block[0].length;
			for (int j = 0; j < row; j++) {
				for (int i = 0; i < col; i++) {
					block[j][i] = null;
				}
			}
			block = null;
		}
	}

	/**
	 * 读取地表数据
	 */
	public synchronized void readBlock() {
		// Rows shift first, then columns, each into a new array; cells not carried over stay null
		// and drawMap recreates them. The lock is shared with sendBlock, so the array is not
		// replaced halfway through a fill.
		if (markrow != y) {
			Block[][] bk = new Block[blockrow][blockcol];
			rowsearch(bk);
			block = bk;
		}
		if (markcol != x) {
			Block[][] bk = new Block[blockrow][blockcol];
			colsearch(bk);
			block = bk;
		}
	}

	private void rowsearch(Block[][] bk) {
		// Moves under 6 rows copy row references; larger moves leave every row empty. Example:
		// markrow 10 and y 12 copy old rows 2 onward into rows 0 to blockrow - 3, and the last two
		// stay empty.
		if (markrow < y) {
			if (y - markrow < 6) {
				System.arraycopy(block, y - markrow, bk, 0, blockrow
						- (y - markrow));
			}
		} else if (markrow > y) {
			if (markrow - y < 6) {
				System
						.arraycopy(block, 0, bk, (markrow - y), blockrow
								- (markrow - y));
			}
		}
		markrow = y;
	}

	/**
	 * 列平移块数组
	 */
	private void colsearch(Block[][] bk) {
		// Same as rowsearch, per row; readBlock calls this only when markcol differs from x, so
		// the else branch is a move left. Example: markcol 8 and x 6 copy cells 0 to blockcol - 3
		// into positions 2 onward.
		if (markcol < x) {
			if (x - markcol < 6 ) {
				for (int i = 0; i < blockrow; i++) {
					System.arraycopy(block[i], x - markcol, bk[i], 0, blockcol
							- (x - markcol));
				}
			}

		} else if (markcol - x < 6) {
			for (int i = 0; i < blockrow; i++) {
				System.arraycopy(block[i], 0, bk[i], (markcol - x), blockcol
						- (markcol - x));
			}
		}
		markcol = x;
	}

	/**
	 * Builds the screen-sized collision grid for path search from window cells offset by 3, with
	 * missing cells blocked (1), then lets astartCollect add objects. Returns null if anything
	 * throws, for example when block[3][3] is missing.
	 */
	public byte[][] astartarray() {
		try {
			byte[][] array = new byte[this.screenRow][this.screenCol];
			for (byte j = 0; j < screenRow; j++) {
				for (byte i = 0; i < screenCol; i++) {
					if (block[j + 3][i + 3] == null) {
						array[j][i] = 1;
					} else {
						array[j][i] = block[j + 3][i + 3].collide;
					}
				}
			}
			return this.astartCollect(block[3][3].row, block[3][3].col, array);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Marks object cells relative to grid origin (_row, _col): collectibles with caitype 1 and
	 * boxes with boxtype 1 block unless role status is 18, which clears them to 0. Grid row 0,
	 * column 0 and the last row are left unchanged; the last column is not.
	 */
	public byte[][] astartCollect(int _row, int _col, byte[][] _array) {
		Enumeration e = valHash.elements();
		ShowConnect sc = null;
		while (e.hasMoreElements()) {
			sc = (ShowConnect) e.nextElement();
			if (sc.getType() == Map.CAIJI) {
				if (((CollectItem) sc).getCaiType() == 1) {
					int _r = sc.getCldRow() - _row;
					int _c = sc.getCldCol() - _col;
					if (_r > 0 && _c > 0 && _r < _array.length - 1
							&& _c < _array[0].length) {
					
						if(MapManage.role.status == 18){
							_array[_r][_c] = 0;
						}else{
							_array[_r][_c] = 1; 
						}
					}
				}
			}else if(sc.getType()==this.BOX || sc.getType()==this.BOX2 || sc.getType()==this.BOX3){
				if (((BoxObject) sc).getBoxType() == 1) {
					int _r = sc.getCldRow() - _row;
					int _c = sc.getCldCol() - _col;
					if (_r > 0 && _c > 0 && _r < _array.length - 1
							&& _c < _array[0].length) {
					
						if(MapManage.role.status == 18){
							_array[_r][_c] = 0;
						}else{
							_array[_r][_c] = 1; 
						}
					}
				}
			}else if (sc.getType() == 16 ) {
				// Type 16 is read as UnionA with four collision cells, each passed to setUnionCd.
				short[] xx = ((UnionA)sc).getCldColarray();
				short[] yy = ((UnionA)sc).getCldRowarray();
				setUnionCd(_array,_row,_col,yy[0],xx[0]);
				setUnionCd(_array,_row,_col,yy[1],xx[1]);
				setUnionCd(_array,_row,_col,yy[2],xx[2]);
				setUnionCd(_array,_row,_col,yy[3],xx[3]);			
			}

		}
		return _array;
	}
	/**
	 * Same grid as astartarray, but astartCollectauto opens every collectible and box cell
	 * whatever the subtype or role status; only unions are added as obstacles.
	 */
	public byte[][] astartarrayauto() {
		try {
			byte[][] array = new byte[this.screenRow][this.screenCol];
			for (byte j = 0; j < screenRow; j++) {
				for (byte i = 0; i < screenCol; i++) {
					if (block[j + 3][i + 3] == null) {
						array[j][i] = 1;
					} else {
						array[j][i] = block[j + 3][i + 3].collide;
					}
				}
			}
			return this.astartCollectauto(block[3][3].row, block[3][3].col, array);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	public byte[][] astartCollectauto(int _row, int _col, byte[][] _array) {
		Enumeration e = valHash.elements();
		ShowConnect sc = null;
		while (e.hasMoreElements()) {
			sc = (ShowConnect) e.nextElement();
			if (sc.getType() == Map.CAIJI) {
					int _r = sc.getCldRow() - _row;
					int _c = sc.getCldCol() - _col;
					if (_r > 0 && _c > 0 && _r < _array.length - 1
							&& _c < _array[0].length) {						
							_array[_r][_c] = 0;						
					}
			}else if(sc.getType()==this.BOX || sc.getType()==this.BOX2 || sc.getType()==this.BOX3){			
					int _r = sc.getCldRow() - _row;
					int _c = sc.getCldCol() - _col;
					if (_r > 0 && _c > 0 && _r < _array.length - 1
							&& _c < _array[0].length) {
					
							_array[_r][_c] = 0;
				}
	
			}else if (sc.getType() == 16 ) {
				short[] xx = ((UnionA)sc).getCldColarray();
				short[] yy = ((UnionA)sc).getCldRowarray();
				setUnionCd(_array,_row,_col,yy[0],xx[0]);
				setUnionCd(_array,_row,_col,yy[1],xx[1]);
				setUnionCd(_array,_row,_col,yy[2],xx[2]);
				setUnionCd(_array,_row,_col,yy[3],xx[3]);			
			}
		}
		return _array;
	}
	/**
	 * Blocks one union collision cell, with the same bounds as astartCollect.
	 */
	private void setUnionCd(byte[][] _array,int _row,int _col,short cdy,short cdx) {
		int _r = cdy - _row;
		int _c = cdx - _col;
		if (_r > 0 && _c > 0 && _r < _array.length - 1
				&& _c < _array[0].length) {
		
				_array[_r][_c] = 1;
		}	
	}

	/**
	 * An object spans rows objRow - offrow to objRow and columns objCol to objCol + offcol, and is
	 * visible when that overlaps the window. Example: x 10 and an object at column 8 with offcol 2
	 * reaches column 10 and stays. Otherwise it is removed from valHash.
	 */
	private boolean checkHash(ShowConnect _sc) {
		int uprow = _sc.getObjRow()-_sc.getOffrow();
		int downrow = _sc.getObjRow();
		int leftcol = _sc.getObjCol();
		int rightcol = _sc.getObjCol() + _sc.getOffcol();
		if (rightcol >= x && downrow >= y
				&& uprow < y + blockrow && leftcol < x + blockcol) {
			return true;
		} else {			
			valHash.remove(_sc.getKey());
			return false;
		}
	}

	/**
	 * Single-cell form of checkHash with the same removal from valHash.
	 */
	private boolean checkItem(ShowConnect _sc) {
		if (_sc.getObjCol() >= x && _sc.getObjRow() >= y
				&& _sc.getObjRow() < y + blockrow && _sc.getObjCol() < x + blockcol) {
			return true;
		} else {
			valHash.remove(_sc.getKey());
			return false;
		}
	}

	/**
	 * 不行走到阻挡的地方
	 */
	public boolean checkCollect(int _row, int _col) {
		// Returns at the first object that matches the cell. Hashtable order is unspecified, and a
		// type-14 object on the queried cell ends the scan, so objects enumerated after it are never checked.
		Enumeration e = valHash.elements();
		ShowConnect sc = null;
		while (e.hasMoreElements()) {
			sc = (ShowConnect) e.nextElement();
			// Collectibles and boxes match on their collision cell and block only with subtype 1;
			// role status 18 makes them passable.
			if (sc.getType() == Map.CAIJI) {
				if (_row == ((CollectItem) sc).getCldRow()
						&& _col == ((CollectItem) sc).getCldCol()
						&& sc.getType() == Map.CAIJI
						&& ((CollectItem) sc).getCaiType() == 1) {
						return MapManage.role.status==18?false:true;
				}
			}else if(sc.getType()==this.BOX || sc.getType()==this.BOX2 || sc.getType()==this.BOX3){
				if (_row == ((BoxObject) sc).getCldRow()
						&& _col == ((BoxObject) sc).getCldCol()
						&& ((BoxObject) sc).getBoxType() == 1) {
						return MapManage.role.status==18?false:true;
				}
			}else if(sc.getType()==14){
				// A CHUAN2 object on the queried cell stops path movement (and the rocker when
				// pushed) and opens PlaceTransferListScreen with the object's key parsed as an
				// int, so that key must be decimal.
				if( _row == sc.getObjRow() && _col == sc.getObjCol()){
				
					if(rolemg.getRocker() != null && rolemg.getRocker().ispush()==true){
						rolemg.clearMapAim();
    					rolemg.clearAstar();
    					rolemg.getRocker().stopno();
					}else{
						rolemg.clearMapAim();
    					rolemg.clearAstar();
					}
					
					GameManage.loadModule(new PlaceTransferListScreen(Integer.parseInt(sc.getKey())));
					//遇到传送对象即结束检查
					return false;
				}
			}else if (sc.getType() == 16 ) {
				// A union blocks when the cell equals any of its four collision cells.
				short[] xx = ((UnionA)sc).getCldColarray();
				short[] yy = ((UnionA)sc).getCldRowarray();
				if((yy[0] == _row && xx[0] == _col) || (yy[1] == _row && xx[1] == _col) 
						|| (yy[2] == _row && xx[2] == _col) || (yy[3] == _row && xx[3] == _col)	){
					return true;
				}				
			}
		}
		return false;
	}

	/**
	 * 增加地图对象,将其写入到hashtable
	 * 
	 * @param _type 装载对象类型
	 */
	public void addHash(int _objno, int _key, int _row, int _col, int _type) {
		// A key already present is ignored, so repeated adds are harmless. The shell is fetched
		// from objManage by object number, with AddIntoObject called when absent. Arguments give
		// row before column, while the created objects take column first.
		String key = String.valueOf(_key);
		if (valHash.containsKey(key) == false) {
			String _strobjval = String.valueOf(_objno);
			MapShell tempobj = (MapShell) objManage.getObj(_strobjval);
			if (tempobj == null) {
				objManage.AddIntoObject(_objno);
				tempobj = (MapShell) objManage.getObj(_strobjval);	
			}
			// Type 6 becomes a NiTuObject, type 17 a NewUnionLie whose second cell is one column
			// right, and any other type an innerObj, DENGLU ones also going into valvec.
			if(_type == 6){
				valHash.put(key, new NiTuObject(tempobj, _col, _row, key,_type));
			}else if( _type == NewUNIONSTONELIE){
				valHash.put(key, new NewUnionLie(tempobj, _col, _row, key,_type,_col + 1,_row));
			}else{
				innerObj iobj = new innerObj(tempobj, _col, _row, key, _type);
				valHash.put(key, iobj);
				if(_type==DENGLU && null!=valvec){
					valvec.addElement(iobj);
				}
			}
		}
	}

	private void addHashChuan(int _objno, int _key, int _row, int _col,int _type,String funame,int lev) {
		// For object numbers 246 and 205 with a non-empty name, a positive level is prefixed
		// unless the name is "异常空间", and getChuanColor sets the label colour. Example: level 12
		// and name "A" give "Lv12 A". Other transfer objects get a plain innerObj.
		String key = String.valueOf(_key);
		if (valHash.containsKey(key) == false) {
			String _strobjval = String.valueOf(_objno);
			MapShell tempobj = (MapShell) objManage.getObj(_strobjval);
			if (tempobj == null) {
				GameManage.System_Out_Println("异常无对象号："+_strobjval);
				objManage.AddIntoObject(_objno);
				tempobj = (MapShell) objManage.getObj(_strobjval);
			}
			if(funame !=null && funame.length() > 0)
			{
				if(_objno == 246 || _objno == 205){
					if(lev  > 0 && !funame.equals("异常空间")){
						funame = "Lv"+lev+" "+funame;
					}
					valHash.put(key, new innerObj(tempobj, _col, _row, key, _type,funame,this.getChuanColor(lev)));
				}else{
					valHash.put(key, new innerObj(tempobj, _col, _row, key, _type));
				}
				}else
					valHash.put(key, new innerObj(tempobj, _col, _row, key, _type));
		}
	}
	private int getChuanColor(int lev){
		// Colour comes from the gap between lev and the role's level. Example with role level 20:
		// 18 to 22 give 0xFFFFD100, 11 to 17 give 0xFF1EFF00, 25 and up 0xFFC41E3B, below 11
		// 0xFF9D9D9D, and 23 or 24 keep 0xFFF58CBA.
		int i = 0xFFF58CBA;
		if(lev >= MapManage.role.level - 2 && lev <= MapManage.role.level + 2){
			i = 0xFFFFD100;
		}else if(lev >= MapManage.role.level - 9 && lev <= MapManage.role.level - 3){
			i = 0xFF1EFF00;
		}else if(MapManage.role.level + 3 < lev || MapManage.role.level + 4 > lev){
			if(MapManage.role.level + 5 <= lev){
				i = 0xFFC41E3B;
			}else if( lev < MapManage.role.level - 9){
				i = 0xFF9D9D9D;
			}
		}
		return i;
	}
	
	private void addFlic(int _key, int _row, int _col,int _type,int _flickey) {
		// Replaces any entry under the same key; the FlicObject keeps flickey as its own key while
		// valHash stores it under _key.
		valHash.put(String.valueOf(_key), new FlicObject(_col, _row, String.valueOf(_flickey),_type));
	}
	
	private void addChan(int _objno, int _key,int _row, int _col,int _type) {
		// Plain innerObj with the usual duplicate-key guard and on-demand shell loading.
		String key = String.valueOf(_key);
		if (valHash.containsKey(key) == false) {
			String keyobjval = String.valueOf(_objno);
			MapShell tempobj = (MapShell) objManage.getObj(keyobjval);
			if (tempobj == null) {
				GameManage.System_Out_Println("异常无对象号："+keyobjval);
				objManage.AddIntoObject(_objno);
				tempobj = (MapShell) objManage.getObj(keyobjval);
			}

			valHash.put(key, new innerObj(tempobj, _col, _row, key,_type));
		}
	}

	private void addHashItem(int _key, int _col, int _row, short _icon,int type) {
		String _strkey = String.valueOf(_key);
		if (valHash.containsKey(_strkey) == false) {
		}
	}

	private void addHashCollect(int _objno, int _key, 
				int _col, int _row,
				int _ccol, int _crow, int type,byte _caitype) {
		// Collectibles become CollectItem and box types BoxObject, each with its separate
		// collision cell; other types add nothing. BoxObject takes row before column, CollectItem
		// column first.
		String key = String.valueOf(_key);
		if (valHash.containsKey(key) == false) {
			MapShell tempobj = (MapShell) objManage.getObj(String
					.valueOf(_objno));
			if (tempobj == null) {
				objManage.AddIntoObject(_objno);
				tempobj = (MapShell) objManage.getObj(String.valueOf(_objno));
			}
			if(type == CAIJI){
				valHash.put(key, new CollectItem(tempobj, _col, _row, key,															
														_ccol, _crow,
														type,_caitype, this));
			}else if(type == BOX || type == BOX2 || type==this.BOX3){
					valHash.put(key, new BoxObject(tempobj, _row, _col, key,															
							_ccol, _crow,
							type,_caitype, objManage, this));
			}
		}
	}
	private void addHashCollectZhiWu(int _objno, int _key, 
			int _col, int _row,
			int _ccol, int _crow, int type,byte _caitype,String objname,String npcname,long shengtime,
			byte lev) {
		// Only plant objects are handled. If a "caijinzhi" progress entry sits on the same cell,
		// the new item is handed to it through setShowCon instead of being stored under its own
		// key.
		String key = String.valueOf(_key);
		if (valHash.containsKey(key) == false) {
			MapShell tempobj = (MapShell) objManage.getObj(String
					.valueOf(_objno));
			if (tempobj == null) {
				objManage.AddIntoObject(_objno);
				tempobj = (MapShell) objManage.getObj(String.valueOf(_objno));
			}
			if(type == ZHIWU){
				if(valHash.containsKey(String.valueOf("caijinzhi")) == true){
					CaiJin cjzhi = (CaiJin)valHash.get(String.valueOf("caijinzhi"));
					if(cjzhi.getObjRow() ==_row && cjzhi.getObjCol() == _col){
						cjzhi.setShowCon(new CollectItem(tempobj, _col, _row, key,															
							_ccol, _crow,
							type,_caitype, this,objname,npcname,shengtime,lev));
					}else{
							valHash.put(key, new CollectItem(tempobj, _col, _row, key,															
								_ccol, _crow,
								type,_caitype, this,objname,npcname,shengtime,lev));
					}
				}else{
					valHash.put(key, new CollectItem(tempobj, _col, _row, key,															
							_ccol, _crow,
							type,_caitype, this,objname,npcname,shengtime,lev));
				}
			}
		}
	}
	
	private void addHashZhiWuUpData(int _objno, int _key, 
			int _col, int _row,
			int _ccol, int _crow, int type,byte _caitype,String objname,String npcname,long shengtime,
			byte lev) {
		// A new key follows the addHashCollectZhiWu path. An existing key is updated in place,
		// keeping the CollectItem and giving it the new shell and time with its plate cleared,
		// unless a "caijinzhi" entry exists, which routes it as an insert.
		String key = String.valueOf(_key);
		if (valHash.containsKey(key) == false) {
			MapShell tempobj = (MapShell) objManage.getObj(String
					.valueOf(_objno));
			if (tempobj == null) {
				objManage.AddIntoObject(_objno);
				tempobj = (MapShell) objManage.getObj(String.valueOf(_objno));
			}
			if(type == ZHIWU){
				if(valHash.containsKey(String.valueOf("caijinzhi")) == true){
					CaiJin cjzhi = (CaiJin)valHash.get(String.valueOf("caijinzhi"));
					if(cjzhi.getObjRow() ==_row && cjzhi.getObjCol() == _col){
						cjzhi.setShowCon(new CollectItem(tempobj, _col, _row, key,															
							_ccol, _crow,
							type,_caitype, this,objname,npcname,shengtime,lev));
					}else{
							valHash.put(key, new CollectItem(tempobj, _col, _row, key,															
								_ccol, _crow,
								type,_caitype, this,objname,npcname,shengtime,lev));
					}
				}else{
					valHash.put(key, new CollectItem(tempobj, _col, _row, key,															
							_ccol, _crow,
							type,_caitype, this,objname,npcname,shengtime,lev));
				}
			}
		}else{// 更新数据				
			MapShell tempobj = (MapShell) objManage.getObj(String
					.valueOf(_objno));
			if (tempobj == null) {
				objManage.AddIntoObject(_objno);
				tempobj = (MapShell) objManage.getObj(String.valueOf(_objno));
			}
			if(type == ZHIWU){
				if(valHash.containsKey(String.valueOf("caijinzhi")) == true){
					CaiJin cjzhi = (CaiJin)valHash.get(String.valueOf("caijinzhi"));
					if(cjzhi.getObjRow() ==_row && cjzhi.getObjCol() == _col){
						cjzhi.setShowCon(new CollectItem(tempobj, _col, _row, key,															
							_ccol, _crow,
							type,_caitype, this,objname,npcname,shengtime,lev));
					}else{
							valHash.put(key, new CollectItem(tempobj, _col, _row, key,															
								_ccol, _crow,
								type,_caitype, this,objname,npcname,shengtime,lev));
					}
				}else{
					// The existing entry is cast to CollectItem, so the key must belong to a
					// collectible.
					CollectItem c1 = (CollectItem)valHash.get(key);
					c1.setMapShell(tempobj);
					c1.setShengTime(shengtime);
					c1.setPlateCon(null);
				}
			}
		}
	}
	
	public void addHashUniontest(int _objno, int _key, int _col, int _row,
			int _type, String _name,int _maxval,int _curval,byte _status,boolean bool) {
		// Forwards to addHashNewUnion with type 16 and the collision cell set to the object's own
		// cell.
		this.addHashNewUnion(_objno, _key, _col, _row,_col,_row, 16, _name,bool);
	}
	public void del(int _objno, int _key, int _col, int _row,
			int _type, String _name,int _maxval,int _curval,byte _status,boolean bool) {
		
	}
	
	private void addHashUnion(int _objno, int _key, int _col, int _row,
			int _type, String _name,int _maxval,int _curval,byte _status,boolean bool) {
		// Union stone created with collision cell 0, 0.
		String key = String.valueOf(_key);
		if (valHash.containsKey(key) == false) {
			MapShell tempobj = (MapShell) objManage.getObj(String.valueOf(_objno));
			if (tempobj == null) {
				objManage.AddIntoObject(_objno);
				tempobj = (MapShell) objManage.getObj(String.valueOf(_objno));
			}
			valHash.put(key, new UnionA(tempobj, _col, _row, key, _type, _name, _maxval,_curval,this,_objno,bool,this.objManage,0,0));
		}
		
	}
	private void addHashNewUnion(int _objno, int _key, int _col, int _row,
			int _ccol, int _crow, int _type, String _name,boolean bool) {
		// New union stone with its collision cell; value fields start at 0.
		String key = String.valueOf(_key);
		if (valHash.containsKey(key) == false) {
			MapShell tempobj = (MapShell) objManage.getObj(String.valueOf(_objno));
			if (tempobj == null) {
				objManage.AddIntoObject(_objno);
				tempobj = (MapShell) objManage.getObj(String.valueOf(_objno));
			}
			valHash.put(key, new UnionA(tempobj, _col, _row, key, _type, _name, 0,0,this,_objno,bool,this.objManage,_ccol,_crow));
		}
		
	}
	
	private void addSeal(UnionStone us) {
		// Clears the stone's effect list.
		us.effVec.removeAllElements();
	}
	
	public void run() {
		// Per-frame update: animates every loaded shell, the cloud and cell layouts, then
		// sendBlock drains queued cells; blockvec must exist, so setCam must have run.
		Enumeration objs = objManage.gethashobj().elements();
		while (objs.hasMoreElements()) {
			((MapShell) objs.nextElement()).run();
		}
		
		if(cloud!=null)cloud.run();
		
		cellManage.run();
		this.sendBlock();
	}
	
	public void setmark(){
		markrow = y;
		markcol = x;
	}
	
	public int getx(){
		return x;
	}
	public int gety(){
		return y;
	}
	public byte getBufBlock(){
		// Returns the border of 3 used by the drawing offsets, not the bufblock field.
		return 3;
	}
	public int getsx(){
		// Map position of the first on-screen cell, window index 3.
		return x + 3;
	}
	public int getsy(){
		return y + 3;
	}
	
	public int getmiddlew(){
		return blockcol >> 1;
	}
	public int getmiddleh(){
		return blockrow >> 1;
	}

	public synchronized void sendBlock() {
		// The queue is emptied at the end of each pass, so one pass handles everything queued. The
		// request rectangle runs from the first queued cell to the last, matching the row-major
		// order initBlock and drawMap use.
		while (blockvec.size() > 0) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			GameDataOutputStream gdos = new GameDataOutputStream(bos);
			// Example: first cell (row 2, col 5) and last (row 15, col 18) give width and height
			// 14; the message is the map number, then column, row, width and height as single
			// bytes.
			int _w = ((Block)blockvec.lastElement()).col
					- ((Block)blockvec.firstElement()).col + 1;
			int row = ((Block)blockvec.lastElement()).row;
			int row1 = ((Block)blockvec.firstElement()).row;
			try {
				int _h = row - row1 + 1;
				gdos.writeInt(rolemg.role.mapNO);
				gdos.writeByte(((Block)blockvec.firstElement()).col);
				gdos.writeByte(((Block)blockvec.firstElement()).row);
				gdos.writeByte(_w);
				gdos.writeByte(_h);
				byte[] temp = bos.toByteArray();
				GameManage.net.sendData(GameConfig.ACOM_BLOCK,temp);
				
				gdos.close();
				bos.close();
				
				//普通、随机和塔地图的格子从本地数据读取
				if(rolemg.role.mapType == 0 || rolemg.role.mapType == 3 || rolemg.role.mapType == 4){
					// Fills the window from whole-map data at once, so localMap and loadobject
					// must be loaded and hold a cell for each position in the rectangle. Cells
					// that left the window since being queued are skipped, and the small map is
					// updated for each placed cell.
					int stcol = ((Block)blockvec.firstElement()).col;
					int strow = ((Block)blockvec.firstElement()).row;
					int i = _w*_h;
						for(int j = 0;j<_h;j++){
							for(int i1 = 0;i1<_w;i1++){
								int _r = this.localMap[j+strow][i1+stcol].row - y;
								int _c = this.localMap[j+strow][i1+stcol].col - x;
								if(_r >= 0 && _r < blockrow && _c >= 0 && _c < blockcol){								
									this.block[_r][_c] = this.localMap[j+strow][i1+stcol];
									MapManage.smp.setData(block[_r][_c].row, block[_r][_c].col, block[_r][_c].c1, block[_r][_c].c2);
								}
								// Templates of types 1, 2, 6 and 8, with their chained records,
								// become live through addHash, which ignores keys already present;
								// other template types are not created here.
								if(this.loadobject[j+strow][i1+stcol] != null){
									LoadObject loadObject = loadobject[this.localMap[j+strow][i1+stcol].row][this.localMap[j+strow][i1+stcol].col];
									switch (loadObject.gettype()) {
											case Map.PTOBJ:
											case Map.CHUAN:
											case Map.NITU:
											case Map.DENGLU:
												addHash(loadObject.getNo(), loadObject.getkey(), loadObject.getrow(), loadObject.getcol(), loadObject.gettype());
												if(null!=loadObject.getVector()){
													for(int z = 0;z<loadObject.getVector().size();z++){
														LoadObject lo = (LoadObject)loadObject.getVector().elementAt(z);
														addHash(lo.getNo(), lo.getkey(), lo.getrow(), lo.getcol(), lo.gettype());
													}
												}
											break;
											default:
										break;
									}
								}
							}
						}
				}
			} catch (IOException ex1) {
				ex1.printStackTrace();
			}
			// Emptying here ends the loop after one pass, also after a send failure.
			blockvec.removeAllElements();
		}
		
	}
	
	public void checkItem(Vector _vec, Role _role, int rowOffset, int colOffset) {
		// Finds what the role can act on at its cell plus the offset. Boxes and collectibles match
		// on their collision cell, others on the object cell. Any non-NITU match ends the scan; a
		// NITU at the front is discarded when a box, collectible, DUIXIANG, ZHIWU or DENGLU match
		// follows, and every NITU match is appended.
		Enumeration e = valHash.elements();
		ShowConnect sc = null;
		while (e.hasMoreElements()) {
			sc = (ShowConnect) e.nextElement();
			if (sc.getType() == Map.BOX || sc.getType() == Map.CAIJI || sc.getType() == Map.BOX2 || sc.getType() == Map.BOX3) {
				if (sc.getCldRow() == _role.row + rowOffset
						&& sc.getCldCol() == _role.col + colOffset) {
					if (!_vec.isEmpty()) {
						if (((ShowConnect) _vec.elementAt(0)).getType() == Map.NITU) {
							_vec.removeAllElements();
						}
					}
					_vec.addElement(sc);
					break;
				}
			} else if (sc.getType() == Map.DUIXIANG || sc.getType() == Map.ZHIWU
					|| sc.getType() == Map.DENGLU) {
				if (sc.getObjRow() == _role.row + rowOffset
						&& sc.getObjCol() == _role.col + colOffset) {
					if (!_vec.isEmpty()) {
						if (((ShowConnect) _vec.elementAt(0)).getType() == Map.NITU) {
							_vec.removeAllElements();
						}
					}
					_vec.addElement(sc);
					break;
				}
			} else if (sc.getType() == Map.NITU) {
				if (sc.getObjRow() == _role.row + rowOffset
						&& sc.getObjCol() == _role.col + colOffset) {
					_vec.addElement(sc);
				}
			} else if (sc.getType() == Map.GUITAI) {
				if (sc.getObjRow() == _role.row + rowOffset
						&& sc.getObjCol() == _role.col + colOffset) {
					_vec.addElement(sc);
					break;
				}
			}
		}
	}
	
	public void checkItemPoint(Vector _vec, Role _role ,int _aimRow, int _aimCol) {
		// Same selection as checkItem for an absolute cell, plus new union stones on their own
		// cell and new union lie objects on their first collision cell.
		Enumeration e = valHash.elements();
		ShowConnect sc = null;
		while (e.hasMoreElements()) {
			sc = (ShowConnect) e.nextElement();
			if (sc.getType() == Map.BOX || sc.getType() == Map.CAIJI || sc.getType() == Map.BOX2 || sc.getType() == Map.BOX3) {
				if (sc.getCldRow() == _aimRow
						&& sc.getCldCol() == _aimCol) {
					if (!_vec.isEmpty()) {
						if (((ShowConnect) _vec.elementAt(0)).getType() == Map.NITU) {
							_vec.removeAllElements();
						}
					}
					_vec.addElement(sc);
					break;
				}
			} else if (sc.getType() == Map.DUIXIANG || sc.getType() == Map.ZHIWU
					|| sc.getType() == Map.DENGLU) {
				if (sc.getObjRow() == _aimRow
						&& sc.getObjCol() == _aimCol) {
					if (!_vec.isEmpty()) {
						if (((ShowConnect) _vec.elementAt(0)).getType() == Map.NITU) {
							_vec.removeAllElements();
						}
					}
					_vec.addElement(sc);
					break;
				}
			} else if (sc.getType() == Map.NITU) {
				if (sc.getObjRow() == _aimRow
						&& sc.getObjCol() == _aimCol) {
					_vec.addElement(sc);
				}
			} else if (sc.getType() == Map.GUITAI) {
				if (sc.getObjRow() == _aimRow
						&& sc.getObjCol() == _aimCol) {
					_vec.addElement(sc);
					break;
				}
			}else if(sc.getType()==Map.NewUNIONSTONELIE){
				short[] xx =  ((NewUnionLie)sc).getCldColarray();
		        short[] yy =   ((NewUnionLie)sc).getCldRowarray();
		        if(yy[0] == _aimRow && xx[0] == _aimCol){
		        		if (!_vec.isEmpty()) {
		        			if (((ShowConnect) _vec.elementAt(0)).getType() == Map.NITU) {
		        				_vec.removeAllElements();
		        			}
		        		}
		        		_vec.addElement(sc);
		        		break;
		        	}
			}else if(sc.getType() == Map.NewUNIONSTONE){			
				if(sc.getObjRow() == _aimRow && sc.getObjCol() == _aimCol){
            	_vec.addElement(sc);
            	break;
            }
			}
		}
	}
	
	/**返回指定格子上柜台对象的key*/
	public String checkNextItem(int row ,int col) {
		// Returns the key of the first counter on the cell, or null when valHash holds none.
		Enumeration e = valHash.elements();
		ShowConnect sc = null;
		String key = null;
		while (e.hasMoreElements()) {
			sc = (ShowConnect) e.nextElement();
			if (sc.getType() == Map.GUITAI && sc.getObjRow() == row && sc.getObjCol() == col) {
				key = sc.getKey();
				break;
			}
		}
		return key;
	}

	public byte getcollide(int _row, int _col) {
		// Indexes the window, not the map: row and column are relative to the origin, and a null
		// cell throws.
		return block[_row][_col].collide;
	}

	public byte getTrans(int _row, int _col) {
		return block[_row][_col].trans;
	}
	
	private void createMapBlock(GameDataInputStream bis) throws IOException{
		int _col = 0;
		int _row = 0;
		int c1 = 0;
		int c2 = 0;
		int collide = 0;//byte
		int objcollide = 0;//byte
		int _r = 0;
		int _c = 0;
  
			// Same five-byte records as getMapData, applied to the existing window cell at map
			// position minus origin; records outside the window are skipped, and cells inside it
			// must already exist.
			int blocklen = bis.readInt();
			for (int i = 0; i < blocklen; i++) {
			_col = bis.read()&0xFF;
			_row = bis.read()&0xFF;
			c1 = bis.read()&0xFF;
			c2 = bis.read()&0xFF;
			int tep = bis.read();
			
			collide = (tep >> 4)&0x0F;
			objcollide = tep&0x0F;
			if(objcollide==1) collide = objcollide;//该格当作地型处理
			else if(objcollide==2) collide = 0;//该格都视为可行走，
			
			// Example: a record at map row 20, column 14 with origin x 10, y 15 lands in
			// block[5][4].
			_r = _row - y;
			_c = _col - x;			
			if (_r >= 0 && _r < blockrow && _c >= 0 && _c < blockcol) {
				block[_r][_c].setData(c1, c2, collide);
				MapManage.smp.setData(_row, _col, c1, c2);
			}
		}
	}
	
	private void createSmall(){
		// Redraws the small map from the role's position and map type, the NPC tables and the
		// current valHash objects.
		MapManage.smp.clearVec();
		MapManage.smp.createImage(rolemg.role.row, rolemg.role.col,rolemg.role.mapType, rolemg.getNpcHash(), this.getValHash().elements(),this.rolemg.getNpcSmap());
	}

	private void createObject(GameDataInputStream gdis,boolean bool_load) throws IOException {		
		int _key;
		int type;
		// Reads a count, then records of type byte, key int and a type-specific body. In load mode
		// PTOBJ keys are replaced by a running counter. Example: three PTOBJ records stored as
		// 500, 77 and 9 get keys 0, 1 and 2; other types keep theirs.
		int objlen = gdis.readInt();
		int key = 0;
		for (int i = 0; i < objlen; i++) {
			type = gdis.read();
			_key = gdis.readInt();
			if(type == 1 && bool_load){
				_key = key;
				key++;
			}
			addMapObject(gdis, type, _key,false, bool_load);
		}
	}

	private void createNpc(GameDataInputStream bis) throws IOException {
		// Each NPC is eight bytes: big-endian int key, column, row, direction and action. Every
		// NPC is placed with StandNpc, and keys not yet in npcHash are sent back in one
		// ACOM_ROLEINFO request.
		int npclen = bis.readInt();
		int _col,_row,_key;
		byte _dir,SAction;

		Vector vec = new Vector();
		for (int i = 0; i < npclen; i++) {
			byte[] array = new byte[8];
			bis.read(array);
			_key = 0;
			// Example: bytes 00 00 01 02 build 1 << 8 | 2 = 258.
			for(int j = 0;j<4;j++){
				_key |= array[j]&0xFF;
				if(j < 3)_key <<= 8;
			}
			_col = array[4]&0xFF;
			_row = array[5]&0xFF;
			_dir = array[6];
			SAction = array[7];
			if(!RoleManage.npcHash.containsKey(String.valueOf(_key))){
				vec.addElement(String.valueOf(_key));
			}
			rolemg.StandNpc(_key, _col, _row, _dir, SAction);			
		}
		// The request is byte 1, the count, then each key as an int.
		if(vec.isEmpty() == false){
			String s = "";
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
    		GameDataOutputStream gdos = new GameDataOutputStream(bos);
    		
    		gdos.writeByte(1);
    		gdos.writeInt(vec.size());
    		Enumeration e = vec.elements();
    		while(e.hasMoreElements()){
    			s = (String)e.nextElement();
    			gdos.writeInt(Integer.parseInt(s));
    		}
    		byte[] temp = bos.toByteArray();
    		try {
        		GameManage.net.sendData(GameConfig.ACOM_ROLEINFO,temp);
        		gdos.close();
        		bos.close();
    		} catch (IOException ex) {
        		ex.printStackTrace();
    		}
		}
	}

	private void addMapObject(GameDataInputStream gdis,int type,int _key,boolean bool, boolean bool_load) throws IOException {
		int objNo;
		// bool_load stores a LoadObject template; otherwise the object goes to valHash through the
		// matching add method. UNIONSTONE, CHUAN2 and NewUNIONSTONE go live either way, and bool
		// reaches only the union stones. An unlisted type reads no bytes.
		switch (type) {
			case Map.PTOBJ:
			case Map.NITU:
			case Map.DENGLU:
			case NewUNIONSTONELIE:
				objNo = gdis.read()&0xFF;
				int _col = gdis.read()&0xFF;
				int _row = gdis.read()&0xFF;
				// Object number 0 creates nothing, but its bytes are still read so the next record
				// starts in place. In load mode a second record on an occupied cell is chained
				// onto the first.
				if (objNo != 0) {
					if(bool_load){
						if(loadobject[_row][_col] == null){		
							loadobject[_row][_col] = new LoadObject();
							loadobject[_row][_col].addData(objNo, _key, _row, _col, type, 0, 0, 0, 0, 0);
						}else{
							LoadObject lo = new LoadObject();
							lo.addData(objNo, _key, _row, _col, type, 0, 0, 0, 0, 0);
							loadobject[_row][_col].addvec(lo);
						}
					}else{
						addHash(objNo, _key,_row, _col, type);
					}
				}
				break;
			case Map.CHUAN:
				objNo = gdis.read()&0xFF;
				_col = gdis.read()&0xFF;
				_row = gdis.read()&0xFF;
				String funame = gdis.readUTF();
				byte lev = gdis.readByte();
				if (objNo != 0) {
					if(bool_load){
						if(loadobject[_row][_col] == null){		
							loadobject[_row][_col] = new LoadObject();
							loadobject[_row][_col].addData(objNo, _key, _row, _col, type, 0, 0, 0, 0, 0);
						}else{
							LoadObject lo = new LoadObject();
							lo.addData(objNo, _key, _row, _col, type, 0, 0, 0, 0, 0);
							loadobject[_row][_col].addvec(lo);
						}
					}else{
						addHashChuan(objNo, _key,_row, _col, type,funame,lev);
					}
				}
				break;
			case Map.DUIXIANG:
				_col = gdis.read()&0xFF;
				_row = gdis.read()&0xFF;
				// A name and a byte are read and skipped; in live mode addHashItem gets the
				// position and icon.
				gdis.readUTF();
				gdis.readByte();
				short _icon = gdis.readShort();
				// In load mode this and the collectible and counter cases overwrite any template
				// already on the cell.
				if(bool_load){
					loadobject[_row][_col] = new LoadObject();
					loadobject[_row][_col].addData(0, _key, _row, _col, type, _icon, 0, 0, 0, 0);
				}else{
					addHashItem(_key, _col, _row, _icon,type);
				}
				break;
			case Map.CAIJI:
			case Map.ZHIWU:
			case Map.BOX:
			case Map.BOX2:
			case Map.BOX3:
				objNo = gdis.readByte()&0xFF;
				_col = gdis.readByte()&0xFF;
				_row = gdis.readByte()&0xFF;
				int cc = gdis.readByte()&0xFF;
				int cr = gdis.readByte()&0xFF;
				byte caiType=0;
				// Only collectibles and boxes carry a subtype byte; plants carry owner name, time,
				// object name and level instead.
				if(type ==Map.CAIJI || type == Map.BOX || type == Map.BOX2 || type==this.BOX3)
					caiType = gdis.readByte();
				String znpcname = "";
				long ztime = 0l;
				String zobjname = "";
				byte objlev = 1;
				if(type ==Map.ZHIWU){
					znpcname = gdis.readUTF();
					ztime = gdis.readLong();
					zobjname = gdis.readUTF();
					objlev = gdis.readByte();
					// The object name is cut before "种子". Example: "X种子" becomes "X".
					int idx = zobjname.indexOf("种子");
					if(idx != -1){
						zobjname = zobjname.substring(0,idx);
					}
				}
				if (objNo != 0) {
					if(bool_load){
						loadobject[_row][_col] = new LoadObject();
						loadobject[_row][_col].addData(objNo, _key, _row, _col, type,  0, cc, cr, caiType, 0);	
					}else{
						if(type == Map.ZHIWU ){
							addHashCollectZhiWu(objNo,_key, _col, _row, cc, cr, type,caiType,zobjname,znpcname,ztime,objlev);
						}else{
							addHashCollect(objNo,_key, _col, _row, cc, cr, type,caiType);
						}
					}			
				}				
				break;

			case Map.GUITAI:
				// Counters put their int flickey before the position.
				int flickey = gdis.readInt();
				_col = gdis.read()&0xFF;
				_row = gdis.read()&0xFF;
				if(bool_load){	
					loadobject[_row][_col] = new LoadObject();
					loadobject[_row][_col].addData(0, _key, _row, _col, type,  0, 0, 0, 0, flickey);
				}else{
					addFlic(_key, _row, _col,type,flickey);
				}		
				break;
			case Map.UNIONSTONE:
				// Union stones put name, current and maximum values before the object number, and
				// a status byte after the position.
				String _name = gdis.readUTF();
				int _curval = gdis.readInt();
				int _maxval = gdis.readInt();
				objNo = gdis.read()&0xFF;
				_col = gdis.read()&0xFF;
				_row = gdis.read()&0xFF;
				byte _status = gdis.readByte();
				if (objNo != 0) {
					addHashUnion(objNo,_key, _col, _row, type, _name, _maxval, _curval,_status,bool);
				}
				break;
			case Map.CHUAN2:
				objNo = gdis.read()&0xFF;
				_col = gdis.read()&0xFF;
				_row = gdis.read()&0xFF;
				if (objNo != 0) {
					addHash(objNo,_key, _row, _col, type);
				}
				break;
			case Map.NewUNIONSTONE:
				// New union stones put the object number before the name, then position and
				// collision cell.
				objNo = gdis.read()&0xFF;
				_name = gdis.readUTF();
				_col = gdis.read()&0xFF;
				_row = gdis.read()&0xFF;
				cc = gdis.readByte()&0xFF;
				cr = gdis.readByte()&0xFF;
				if (objNo != 0) {
					addHashNewUnion(objNo, _key, _col, _row,cc,cr,type, _name,bool);
				}
				break;
		}
	}
	
	private void addzhiwu(GameDataInputStream gdis,int type,int _key,boolean bool, boolean bool_load) throws IOException {
		int objNo;
		// Parses plant, collectible and box bodies like addMapObject, but an existing plant is
		// updated in place through addHashZhiWuUpData.
		switch (type) {
			case Map.CAIJI:
			case Map.ZHIWU:
			case Map.BOX:
			case Map.BOX2:
			case Map.BOX3:
				objNo = gdis.readByte()&0xFF;
				int _col = gdis.readByte()&0xFF;
				int _row = gdis.readByte()&0xFF;
				int cc = gdis.readByte()&0xFF;
				int cr = gdis.readByte()&0xFF;
				byte caiType=0;
				if(type ==Map.CAIJI || type == Map.BOX || type == Map.BOX2 || type==this.BOX3)
					caiType = gdis.readByte();
				String znpcname = "";
				long ztime = 0l;
				String zobjname = "";
				byte objlev = 1;
				if(type ==Map.ZHIWU){
					znpcname = gdis.readUTF();
					ztime = gdis.readLong();
					zobjname = gdis.readUTF();
					objlev = gdis.readByte();
					int idx = zobjname.indexOf("种子");
					if(idx != -1){
						zobjname = zobjname.substring(0,idx);
					}
				}
				if (objNo != 0) {
					if(bool_load){
						loadobject[_row][_col] = new LoadObject();
						loadobject[_row][_col].addData(objNo, _key, _row, _col, type,  0, cc, cr, caiType, 0);	
					}else{
						if(type == Map.ZHIWU ){
							addHashZhiWuUpData(objNo,_key, _col, _row, cc, cr, type,caiType,zobjname,znpcname,ztime,objlev);
						}else{
							addHashCollect(objNo,_key, _col, _row, cc, cr, type,caiType);
						}
					}			
				}				
				break;
		}
	}
	
	/**
	 * 地图对象动作
	 */
	private void receiveList(GameDataInputStream gdis) {
		try {
			// 0 reports a failed action: the first object in the role's object vector picks the
			// message, its failure flag and whether smoke and action are cleared. Any other value
			// opens ItemFunctionList for the object under objkey, if still in valHash.
			int _value = gdis.readInt();
			if (_value == 0) {
				GameConfig.Check();
					if (rolemg.getObjectVec() != null
							&& !rolemg.getObjectVec().isEmpty()) {
						if (((ShowConnect) rolemg.getObjectVec().elementAt(0)).getType() == Map.ZHIWU) {
							GameConfig.addsendNOP("植物尚未成熟!",0,true);
							rolemg.clearSmoke();
							rolemg.role.setSAction(null);
							((CollectItem) rolemg.getObjectVec().elementAt(0))
											.setCaifailure(true);
						} else if (((ShowConnect) rolemg.getObjectVec()
								.elementAt(0)).getType() == Map.CAIJI) {
							rolemg.clearSmoke();
							rolemg.role.setSAction(null);
							((CollectItem) rolemg.getObjectVec().elementAt(0))
									.setCaifailure(true);
							GameConfig.addsendNOP("采集失败！",0,true);
						} else if (((ShowConnect) rolemg.getObjectVec()
								.elementAt(0)).getType() == Map.BOX || ((ShowConnect) rolemg.getObjectVec()
										.elementAt(0)).getType() == Map.BOX2 || ((ShowConnect) rolemg.getObjectVec()
												.elementAt(0)).getType() == Map.BOX3) {
							((BoxObject) rolemg.getObjectVec().elementAt(0)).setCaifailure(true);
						}else {
							rolemg.role.setSAction(null);
						}
					}
			} else {
				GameConfig.Check();
				if(valHash.containsKey(String.valueOf(objkey)) == true){
					ShowConnect sc = ((ShowConnect) valHash.get(String.valueOf(objkey)));
					ItemFunctionList objlist = new ItemFunctionList(rolemg,objkey,_value,sc,this);
					GameManage.loadModule(objlist);
				}
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 增加对象协议
	 */
	public class MapItem implements NetReply {
		public String getKey() {
			// Reply 90 adds one live object: type byte and key, then the body addMapObject parses.
			return String.valueOf(90);
		}
		public void readData(ByteArrayInputStream bis) {
			GameDataInputStream gdis = new GameDataInputStream(bis);
			try {
				
				byte _type = gdis.readByte();
				int _key = gdis.readInt();

				addMapObject(gdis,_type,_key,true,false);
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * 移除对象协议
	 */
	public class DelMapItem implements NetReply {
		public String getKey() {
			// Reply 91 removes an object by key; unknown keys are ignored.
			return String.valueOf(91);
		}

		public void readData(ByteArrayInputStream bis) {
			GameDataInputStream gdis = new GameDataInputStream(bis);
			try {
				int key = gdis.readInt();
				
				String _key = String.valueOf(key);
				
				if(valHash.containsKey(_key) == true){
					// While "caijin" exists, its own key only flags it for deletion, boxes are
					// opened and marked deleted, and other objects are removed. While only
					// "caijinchan" exists, a matching key flags it and other keys stay in valHash.
					if (valHash.containsKey("caijin") == true) {
						if (key == ((CaiJin) valHash.get("caijin")).getcaikey()) {
							((CaiJin) valHash.get("caijin")).setcaidel(true);
						}else{
							if (((ShowConnect) valHash.get(_key)).getType() == Map.BOX || ((ShowConnect) valHash.get(_key)).getType() == Map.BOX2 || ((ShowConnect) valHash.get(_key)).getType() == Map.BOX3) {
								((BoxObject) valHash.get(_key)).OpenBox();
								((BoxObject) valHash.get(_key)).ItemDel();
							} else {				
								valHash.remove(_key);	
							}
						}
					}else if(valHash.containsKey("caijinchan") == true){
						if(key == ((CaiJin) valHash.get("caijinchan")).getcaikey()){
							((CaiJin) valHash.get("caijinchan")).setcaidel(true);
						}
					}else if (((ShowConnect) valHash.get(_key)).getType() == Map.BOX || ((ShowConnect) valHash.get(_key)).getType() == Map.BOX2 || ((ShowConnect) valHash.get(_key)).getType() == Map.BOX3) {
						((BoxObject) valHash.get(_key)).OpenBox();
						((BoxObject) valHash.get(_key)).ItemDel();
					} 
					else if (((ShowConnect) valHash.get(_key)).getType() == NITU) {
						valHash.remove(_key);
					}else if(((ShowConnect) valHash.get(_key)).getType() == NewUNIONSTONE){
						// New union stones move to valHashDel and run RemoveUnion, so addObject
						// keeps drawing them after removal.
						valHashDel.put(_key,(UnionA) valHash.get(_key));
						((UnionA) valHash.get(_key)).RemoveUnion();
						valHash.remove(_key);	
					}else {				
						valHash.remove(_key);					
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public class PutOnItem implements NetReply {
		public String getKey() {
			// Reply 53 reports a pickup; only result 0 is handled, showing the item name.
			return String.valueOf(53);
		}

		public void readData(ByteArrayInputStream bis) {
			GameManage.System_Out_Println("拾取地图对象");
			int _value = bis.read();
			GameManage.System_Out_Println(_value);
			GameConfig.Check();
			switch (_value) {
				case 0: {
					GameDataInputStream gdis = new GameDataInputStream(bis);
					try {
						String _name = gdis.readUTF();
						GameConfig.addsendNOP("取得" + _name,0,true);
					} catch (IOException ex) {
					}
					break;
				}
			}
		}
	}

	public class Object_list implements NetReply {
		public String getKey() {
			return String.valueOf(92);
		}

		public void readData(ByteArrayInputStream bis) {
			GameDataInputStream gdis = new GameDataInputStream(bis);
			receiveList(gdis);
		}
	}
	
	public class ChuanSong implements NetReply{
		public String getKey() {
			// Reply 176: a positive byte shows the transfer notice; 0 or end of stream (-1) shows
			// nothing.
			return String.valueOf(176);
		}
		public void readData(ByteArrayInputStream bis) {
			int _value = bis.read();
			if(_value > 0){
				GameConfig.addsendNOP("传送正在启动！",0,true);
			}
		}
	}
	
	/**
	 * 地图物件更新
	 */
	public class UpDataMapItem implements NetReply {
		
		public String getKey() {
			// Reply 177 updates an object already in valHash; other keys are ignored and their
			// body is left unread.
			return String.valueOf(177);
		}

		public void readData(ByteArrayInputStream bis) {
			GameDataInputStream gdis = new GameDataInputStream(bis);
			
			try {
				int _type = gdis.readByte();
				int key = gdis.readInt();
				if (valHash.containsKey(String.valueOf(key)) == true) {
					if(valHash.containsKey(String.valueOf(key)) == true){
						if(_type == Map.ZHIWU){
							// With a plant progress entry the plant is removed and re-added so
							// addHashCollectZhiWu can route it into that entry; otherwise its
							// progress bars are removed when it holds a collected item and
							// addzhiwu updates it in place.
							if(valHash.containsKey(String.valueOf("caijinzhi")) == true){
								valHash.remove(String.valueOf(key));
								addMapObject(gdis, _type, key, false, false);
							}else{
							CollectItem ci = (CollectItem)valHash.get(String.valueOf(key));
							if (ci.getcaijin() != null) {//有采集物时移除进度条
								valHash.remove("caijin");//进度条	
								valHash.remove("caijinchan");//进度条	
							}
								addzhiwu(gdis, _type, key, false, false);
							}
						}else{
							valHash.remove(String.valueOf(key));
						}
					}
					// Other types were removed above and are re-created from the body here.
					if(_type != Map.ZHIWU){
						addMapObject(gdis, _type, key, false, false);
					}
				}
			} catch (IOException ex) {
			}
		}
	}
	
	public class blockread implements NetReply{

		public String getKey() {
			// Reply 22 answers the ACOM_BLOCK request from sendBlock.
			return String.valueOf(22);
		}

		public void readData(ByteArrayInputStream bis) {
			GameDataInputStream gdis = new GameDataInputStream(bis);
			try{
				// A reply for a map other than the role's current one is dropped, so answers
				// arriving after a map change are not applied.
				int _mapindex = gdis.readInt();
				if(_mapindex != rolemg.role.mapNO){
					gdis.close();
					return;
				}
			}catch(IOException e){
				
			}
			// Nothing more is applied while open key 0 is set.
			if(rolemg.role.getOpenKey(0) > 0){
				//禁地图数据获取
				return;
			}
			try {
				// Tile records are read only for world kinds whose tiles are not filled from
				// localMap; then objects, NPCs and the small map follow in that order, and open
				// keys 1 and 3 are cleared afterwards.
				if(rolemg.role.mapType != NORMALWORLD && rolemg.role.mapType != RANDOMWORLD && rolemg.role.mapType != TOWERWORLD){
					createMapBlock(gdis);
				}
				createObject(gdis,false);
				createNpc(gdis);
				createSmall();
				
				if(rolemg.role.getOpenKey(1) > 0){
					rolemg.role.NullOpenKey(1);
				}
				if(rolemg.role.OpenKey > 0){
					rolemg.role.NullOpenKey(3);
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			} catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	public class UnionSeal implements NetReply {

		public String getKey() {
			// Codes 1 to 7 each show one failure message; other codes show nothing.
			return "";
		}

		public void readData(ByteArrayInputStream bis) {
			int value = bis.read();
			GameConfig.Check();
			switch(value){
				case 1:
					GameConfig.addsendNOP("对象不存在！", 0, true);
					break;
				case 2:
					GameConfig.addsendNOP("距离太远！", 0, true);
					break;
				case 3:
					GameConfig.addsendNOP("对象不是公会石！", 0, true);
					break;
				case 4:
					GameConfig.addsendNOP("没有封印的功能！", 0, true);
					break;
				case 5:
					GameConfig.addsendNOP("公会不存在！", 0, true);
					break;
				case 6:
					GameConfig.addsendNOP("不能封印自己公会！", 0, true);
					break;
				case 7:
					GameConfig.addsendNOP("该公会已经不存在！", 0, true);
					break;
			}
		}
		
	}

	public class CreateNewUnion implements NetReply {

		public String getKey() {
			// Uses key 177, the same as UpDataMapItem. Index 0 adds the object that follows, index
			// 1 shows the creation failure message.
			return String.valueOf(177);
		}

		public void readData(ByteArrayInputStream bis) {
			GameDataInputStream gdis = new GameDataInputStream(bis);
			try {
				byte index = gdis.readByte();
				switch(index){
					case 0:
						byte _type = gdis.readByte();
						int _key = gdis.readInt();
						addMapObject(gdis, _type, _key,true,false);	
						break;
					case 1:
						GameConfig.addsendNOP("创建公会失败！", 0, true);
						break;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
	
	}
	
	public void setCoverCell(short[][] _cell1,short[][] _cell2, short[][] _obj,int or,int oc) {
		// Fills the window from preview arrays starting at row or and column oc. Columns past the
		// width of _cell1 wrap to column i - len without oc, so the strip repeats sideways.
		// Example: width 10 and i 12 read column 2. Objects are made only inside the width.
		int len = _cell1[0].length;
		for (byte j = 0; j < blockrow; j++) {
			for (byte i = 0; i < blockcol; i++) {
				// j and i are bytes, so the Block(byte, byte) constructor runs and these cells are
				// not queued in blockvec.
				if (block[j][i] == null) {
					block[j][i] = new Block(j,i);
				}
				if (i < len) {
					if (_cell1[j + or][i + oc] > 0) {
						block[j][i].fc1 = this.cellManage.getLayout(_cell1[j
								+ or][i + oc]);
					}
					moveMark = i;
					if(_obj[j + or][i + oc] > 0){
						block[j][i].itemval =  _obj[j + or][i + oc];
						MapShell tempobj = (MapShell) objManage.getObj(String.valueOf(block[j][i].itemval));
						if(tempobj == null)GameManage.System_Out_Println("null "+block[j][i].itemval);
						// The key is row, column and item value joined by underscores. Example: j 1, i 12,
						// item 5 give "1_12_5". renderPreview rebuilds the same key.
						String key = String.valueOf(j)+"_"+String.valueOf(i)+"_"+block[j][i].itemval;
						valHash.put(key, new innerObj(tempobj, i, j, key, 0));
						innerObj inobj = (innerObj) valHash.get(key);
						inobj.sx = inobj.objcol * 48;
						inobj.sy = (inobj.objrow+ 1) * 48;
					}
				} else {
					moveMark = (byte) (i - len);
					if (_cell1[j + or][moveMark] > 0) {
						block[j][i].fc1 = this.cellManage.getLayout(_cell1[j
								+ or][moveMark]);
					}
					block[j][i].fc1 = this.cellManage.getLayout(_cell1[j
							+ or][moveMark]);
				}

			}
		}
		// moveMark ends one past the last wrapped column and returns to 0 at the array width.
		moveMark++;
		moveMark = moveMark > _cell1[0].length-1 ? 0:moveMark;
		cell1 = _cell1;
		cell2 = _cell2;
		cellobj = _obj;
	}

	public void render(Graphics g, int _y, int _offsetx) {
		// Paints every window cell at a plain grid position plus both offsets; item cells get a
		// new innerObj each call, keyed by item value alone.
		for (byte j = 0; j < blockrow; j++) {
			for (byte i = 0; i < blockcol; i++) {
				block[j][i].paint(g, i * 48 + offsetx+_offsetx, j * 48 + _y);
				if(block[j][i].itemval != 0){
					String strkey = "" + block[j][i].itemval;
					MapShell shellobj = (MapShell) objManage.getObj(strkey);
					innerObj tempobj = new innerObj(shellobj, i, j, strkey, 0);
					tempobj.sx = tempobj.objcol * 48+ offsetx+_offsetx;
					tempobj.sy = tempobj.objrow * 48+ offsety+_y;
					this.drawobj.Add(tempobj);
				}
			}
		}
	}
	public void renderPreview(Graphics g) {
		// Draws one cell higher than render and reuses the innerObj setCoverCell stored under the
		// same row_col_item key.
		for (byte j = 0; j < blockrow; j++) {
			for (byte i = 0; i < blockcol; i++) {
				block[j][i].paint(g, i * 48 + offsetx, j * 48 -48);
				if(block[j][i].itemval != 0){
					String strkey =String.valueOf(j)+"_"+String.valueOf(i)+"_"+ block[j][i].itemval;
					this.drawobj.Add((innerObj) valHash.get(strkey));
				}
			}
		}
	}
	public void runPreview(){
		// Animates loaded shells only, with no cloud, cell or network work.
		Enumeration objs = objManage.gethashobj().elements();
		while (objs.hasMoreElements()) {
			((MapShell) objs.nextElement()).run();
		}
	}

	public void setCellManage(CellManage _cm) {
		this.cellManage = _cm;
	}

	public int getmiddlesw() {
		return screenCol >> 1;
	}

	public int getmiddlesh() {
		return screenRow >> 1;
	}

	/**
	 * One map cell: row and col in map coordinates, c1 and c2 layer ids, fc1 and fc2 their
	 * resolved layouts, and collide the walk code.
	 */
	public class Block {
		public int row;
		public int col;
		public int c1;
		public int c2;
		public byte collide;
		public byte trans;
		public byte status;
		public short itemval;
		public byte itemnum;
		public FormConnect fc1;
		public FormConnect fc2;
		public byte feature;

		/**
		 * Used for whole-map cells; blockvec is untouched.
		 */
		public Block() {
		}

		/**
		 * Appends itself to blockvec so sendBlock requests it; blockvec must exist.
		 */
		public Block(int _row, int _col) {
			row = _row;
			col = _col;
			blockvec.addElement(this);
		}

		/**
		 * Creates a cell without queueing it, for preview windows.
		 */
		public Block(byte _row ,byte _col){
			row = _row;
			col = _col;
		}
		
		public void setPostion(int _row, int _col) {
			row = _row;
			col = _col;
		}

		/**
		 * 绘制地块，图层未加载时从localMap补取数据
		 */
		public void paint(Graphics g, int _x, int _y) {
			if (fc1 != null) {
				fc1.paint(g, _x, _y);
			}
			if (fc2 != null) {
				fc2.paint(g, _x, _y);
			}
			// With neither layer set, the cell copies its data from localMap and draws nothing
			// this frame; the next paint shows it.
			if (fc1 == null && fc2 == null 
							&& localMap != null 
							&& row < localMap.length
							&& col < localMap[0].length) {
				this.setData(localMap[row][col].c1, localMap[row][col].c2,localMap[row][col].collide);
			}

		}
		private void setData(int c1,int c2 ,int cid) {
			// 获取地表数据，贴图
			this.c1 = c1;
			this.c2 = c2;
			// Layouts are resolved from cellManage here, and collide is narrowed to a byte.
			this.fc1 = cellManage.getLayout(c1);
			this.fc2 = cellManage.getLayout(c2);
			this.collide = (byte) cid;
		}
	}
	
}
