/*
 * Draws a collapsible minimap. It has a framed panel and a title bar that shows the area name and
 * the role's column and row, and below them a doubled pixel image of the map with icons for the
 * role, NPCs, mission targets and doors. The outer class forwards map calls to an inner Small_Map.
 * Small_Map keeps one palette byte per pixel (scoreData), turns those bytes into ARGB pixels
 * (mapData), cuts a window around the role and places ImagePointer markers into the shared
 * pointervec. Callers set the role and palette with setRole and initImageData before resetCreate,
 * then build the image with createImage before it can be drawn.
 */
package HD.ui.map;

import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.Tool;
import HD.ui.map.uiinterface.UIConnect;

import JObject.JObject_2;
import JObject.LinearClipObject;
import JObject.ViewClipObject;

import Object.ShowConnect;

import android.graphics.Matrix;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;
import map.bigmap.NewBigMap;

import npc.Npc;
import npc.Role;

import toolPack.Record;

import ui.OutMedia;

public class SmallMap extends JObject_2 implements UIConnect{
	private String mapname = "";
	
	/**
	 * True while the panel is expanded; when false only the title bar is drawn and the widget's
	 * bounds shrink to the title.
	 */
	private boolean paint = true;
	
	/**
	 * Pixels per map cell along each axis; map widths, indices and the save and load loops all
	 * multiply or step by it.
	 */
	private byte xishu = 1;
	
	private LinearClipObject title;
	
	/**
	 * Markers painted over the map in vector order, so front elements end up underneath later
	 * ones; getArray appends or inserts into it and clearVec empties it.
	 */
	private Vector pointervec = new Vector();
	
	/**
	 * Frame counter and flag that drive the blink of mission markers in ImagePointer.render.
	 */
	private byte pointercount;
	private boolean pointershow;
	
	/**
	 * Cell of the instance door, shown as a door marker for map types 3 and 4 and recoloured by
	 * setFuBenDoor.
	 */
	private short fubenrow;
	private short fubencol;
	
	private ViewClipObject frame;
	
	/**
	 * Built by Small_Map: it scales the half-size window image by 2 and moves it to the map area's
	 * top-left corner.
	 */
	private Matrix matrix;
	
	private MissionNpcSmapGM missionnpc;
	
	private Hashtable npchash;
	
	/**
	 * The title and the map area are positioned from the frame's edges, so the frame must exist
	 * first; the widget's own bounds start as the frame's size.
	 */
	public SmallMap(int x, int y, int anchor){
		
		frame = new ViewClipObject(ImageReader.getImage("r.png", 51), x, y, 
				162, 162, anchor);
		
		title = new LinearClipObject(ImageReader.getImage("title_bar.png", 51), frame.getMiddleX(), 
				frame.getTop() + 8 + 5, frame.getWidth() + 40, 33);
		
		sm = new Small_Map(title.getMiddleX(), title.getBottom() + 4, frame.getWidth() - 17,
				frame.getHeight() - title.getHeight() + 6, Graphics.HCENTER | Graphics.TOP);
		
		initialization(x, y, frame.getWidth(), frame.getHeight(), anchor);
	} 
	
	/**
	 * After this call frame, title and sm are null, so the widget must not be painted or receive
	 * input again.
	 */
	public void clean(){
		if(frame != null){
			frame.clear();
			frame = null;
		}
		title = null;
		mapname = null;
		sm.clean();
		sm = null;
		
	}
	
	public void initImageData(byte celltype){
		sm.initImageData(celltype);
	}
	
	public void resetCreate(int _mapRow, int _mapCol, int _mapNO){
		sm.resetCreate(_mapRow, _mapCol, _mapNO);
	}
	
	public void createImage(int row, int col, byte mapType, Hashtable npcht, Enumeration ei,
			MissionNpcSmapGM missionnpc){
		this.npchash = npcht;
		this.missionnpc = missionnpc;
		sm.createImage(row, col, mapType, npcht, ei, missionnpc);
	}
	
	public void saveMap(Role role) throws IOException{
		sm.saveMap(role);
	}
	
	public void setChuan(int objRow, int objCol){
		sm.setChuan(objRow, objCol);
	}
	
	public void setData(int _row, int _col, int c1, int c2){
		sm.setData(_row, _col, c1, c2);
	}
	
	public void setArea(String name){
		mapname = name;
	}

	public void setFuBenRow(int row){
		fubenrow = (short)row;
	}

	public void setFuBenCol(int col){
		fubencol = (short)col;
	}

	/**
	 * Uses the cell stored by setFuBenRow and setFuBenCol, so both must be set first.
	 */
	public void setFuBenDoor(){
		setChuan(fubenrow, fubencol);
	}

	public void setRole(Role role){
		sm.setRole(role);
	}
	
	public String getArea(){
		return mapname;
	}
	
	/**
	 * The title text uses anchor 17 (HCENTER | TOP) and drops one pixel while the title is
	 * pressed; the blink counter advances once per paint call.
	 */
	public void paint(Graphics g){
		if(paint){	
			frame.paint(g);
			sm.paint(g);
		}
		title.paint(g);
		if(title.ispush()){
			Tool.borderString(g, Config.FONT_16, mapname+"("+MapManage.role.col+","+MapManage.role.row+")", title.getMiddleX(),
					title.getMiddleY()-(Config.FONT_16.getHeight()>>1)+1, 17, 0xffffff, 0);
		}else{
			Tool.borderString(g, Config.FONT_16, mapname+"("+MapManage.role.col+","+MapManage.role.row+")", title.getMiddleX(),
					title.getMiddleY()-(Config.FONT_16.getHeight()>>1), 17, 0xffffff, 0);
		}
		runPointerShow();
	}

	// toggles the blinking of mission markers every 4 frames
	private void runPointerShow(){
		pointercount++;
		if(pointercount >= 4){
			pointershow = !pointershow;
			pointercount = 0;
		}
	}
	
	public boolean titlecollide(int x,int y){
		return title.collideWish(x, y);
	}
	
	public boolean ispaint(){
		return paint;
	}

	/**
	 * A title tap plays a sound, flips expanded and collapsed, and resets the bounds to the frame
	 * or title size so hit tests and edge getters follow; a map press is only recorded while
	 * expanded.
	 */
	public void pointerPressed(int x, int y) {
		if(title != null && title.collideWish(x, y)){
			OutMedia.playVoice((byte) 4, 1);
			title.push(true);
			paint = !paint;
			if(paint)initialization(this.x, this.y, frame.getWidth(), frame.getHeight(), anchor);
			else initialization(this.x, this.y, title.getWidth(), title.getHeight(), anchor);
		}
		if(sm != null && sm.collideWish(x, y) && paint ){
			sm.push(true);
		}
	}

	/**
	 * The big map opens only if the press began on the map, the release is inside it, the panel is
	 * expanded and the map number is 1 or 2; both press flags are cleared on every release.
	 */
	public void pointerReleased(int x, int y) {
		if(title != null && title.ispush()){
		}
		if(title != null)title.push(false);
		if (sm != null){
			if (sm.ispush() && sm.collideWish(x, y) && paint && 
				(MapManage.role.mapNO == 1 || MapManage.role.mapNO == 2)){
				GameManage.loadModule(new NewBigMap(MapManage.role.mapNO, missionnpc));
			}
			sm.push(false);
		}
	}

	/**
	 * Each edge getter reports the frame while expanded and the title bar while collapsed.
	 */
	public int getLeft() {
		return paint ? frame.getLeft() : title.getLeft();
	}

	public int getTop() {
		return paint ? frame.getTop() : title.getTop();
	}

	public int getRight() {
		return paint ? frame.getRight() : title.getRight();
	}

	public int getBottom() {
		return paint ? frame.getBottom() : title.getBottom();
	}

	public int getMiddleX() {
		return paint ? frame.getMiddleX() : title.getMiddleX();
	}

	public int getMiddleY() {
		return paint ? frame.getMiddleY() : title.getMiddleY();
	}

	public void clearVec(){
		if(pointervec != null){
			pointervec.removeAllElements();
		}
	}

	/**
	 * Inner renderer: scoreData holds one palette index per pixel, with 0xff (stored as -1)
	 * meaning empty, mapData holds the matching colours, and getArray copies a ww by hh window of
	 * mapData centred on the role.
	 */
	private class Small_Map extends JObject_2{
		
		private Role role;

		private boolean push;
		
		/**
		 * ORed into every palette colour, giving map pixels alpha 0xf0 over their RGB.
		 */
		private int alpha = 0xf0000000;

		private short mapw, maph;
		
		/**
		 * Top-left pixel of the current window inside the full map, set by getArray and reused for
		 * marker positions.
		 */
		private short sr, sc;
		
		private byte[] scoreData;
		
		private int[] mapData;
		
		private int[] imgData;
		
		private int amount;
		
		private int samount;
		
		private byte comparetype = -1;
		
		private Image img_map;
		
		private Hashtable TempHash;
		
		/**
		 * Half the widget's width and height; the window image has this size and the matrix
		 * doubles it to fill the widget.
		 */
		private int ww, hh;

		public Small_Map(int x, int y, int w, int h, int anchor) {
			initialization(x, y, w, h, anchor);
			ww = w>>1;hh = h>>1;
			matrix = new Matrix();
			matrix.postScale(2, 2);
			matrix.postTranslate(getLeft(), getTop());
		}

		public void push(boolean push){
			this.push = push;
		}
	
		public boolean ispush(){
			return push;
		}
		
		public void setRole(Role r){
			role = r;
		}
		
		/**
		 * Reloads the palette only when the cell type changes: 0 reads smap.png, 1 reads
		 * smapb.png, and other values keep the old palette. Entry 255 is zeroed, so the image
		 * needs at least 256 pixels.
		 */
		private void initImageData(byte celltype){
			if(comparetype != celltype){
				comparetype = celltype;
				if(celltype == 0){
					Image img = ImageReader.getImage("smap.png", 51);
					imgData = null;
					imgData = new int[img.getHeight()*img.getWidth()];
					img.getRGB(imgData, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());
					imgData[0xff] = 0;
				}else if(celltype == 1){
					Image img = ImageReader.getImage("smapb.png", 51);
					imgData = null;
					imgData = new int[img.getHeight()*img.getWidth()];
					img.getRGB(imgData, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());
					imgData[0xff] = 0;
				}
			}
		}
		
		/**
		 * resetData runs first because loadMap sizes its buffer from mapw. Columns give the width
		 * and rows the height. A failed or empty load falls back to an all-empty score array, and
		 * mapData is rebuilt in every case.
		 */
		public void resetCreate(int _mapRow, int _mapCol, int _mapNO){
			resetData(_mapCol, _mapRow);
			try{
				scoreData = loadMap(_mapNO);
			}catch(Exception ex){
				ex.printStackTrace();
				initScoreData();
				initMapData();
				return;
			}
			if(scoreData == null){
				initScoreData();
			}
			initMapData();
		}
		
		/**
		 * Data values are 1-based palette indices where 0 means none, and the first wins when both
		 * are set. Example: _data1 0 and _data2 5 give i -1 and i1 4, so the pixel gets imgData[4]
		 * with alpha and scoreData stores 4.
		 */
		public void setData(int _row, int _col, int _data1, int _data2){
			int _value = xishu*_row*mapw+xishu*_col;
			int i = _data1-1;int i1 = _data2-1;
			if(i != -1 || i1 != -1){
				int _color;
				if(i == -1){
					_color = imgData[i1]|alpha;
				}else{
					_color = imgData[i]|alpha;
				}
				for(int i2=0;i2<xishu;i2++){
					mapData[_value+i2] = _color;
					scoreData[_value+i2] = i==-1?(byte)i1:(byte)i;
				}
			}
		}
		
		// colours a 5x5 block around the given cell yellow, keeping its alpha
		public void setChuan(int _row, int _col){
			// The block starts two rows up and two columns left. Example: mapw 100, row 10, col 10
			// gives 1010 - 200 - 2 = 808, which is row 8, col 8; indices outside mapData are
			// skipped.
			int _value = xishu*_row*mapw+xishu*_col-(mapw*2)-2;
			for(byte i=0;i<5;i++){
				for(byte j=0;j<5;j++){
					int v = _value+j+(mapw*i);
					if(v>=0 && v<mapData.length){
						mapData[_value+j+(mapw*i)] = (mapData[_value+j+(mapw*i)]&0xff000000)|0x00FFFF00;
					}
				}
			}
		}
		
		public void createImage(int _row, int _col, byte _maptype, Hashtable npcht, Enumeration _ei,
				MissionNpcSmapGM missionnpc){
			// Only map types 0, 3 and 4 get an image; the bitmap is allocated once at ww by hh and
			// overwritten by later calls.
			if(_maptype == 0 || _maptype == 3 || _maptype == 4){
				int[] _data = getArray(_row, _col, npcht, _ei, missionnpc);
				if(_data != null){
					if(img_map == null)img_map = Image.createImage(ww, hh);
					img_map.getBitmap().setPixels(_data, 0, img_map.getWidth(), 0, 0, 
							img_map.getWidth(), img_map.getHeight());
					
					// pointers were placed in image cells; map them to screen space at the 2x scale
					Enumeration e = pointervec.elements();
					while(e.hasMoreElements()){
						ImagePointer ip = (ImagePointer)e.nextElement();
						ip.position(getLeft() + ip.getMiddleX() * 2, getTop() + ip.getBottom() * 2, Graphics.HCENTER | Graphics.BOTTOM);
					}
				}
			}
		}
		
		public void clean(){
			if(img_map != null){
				img_map.isMutable();
			}
		}
		
		public int[] getArray(int _row, int _col, Hashtable npcht, Enumeration _ei,
				MissionNpcSmapGM missionnpc){
			// Centres the window on the role and clamps the upper bound before the lower, so a map
			// smaller than the window ends at 0. Example: mapw 200, ww 72, col 190 gives sc 154,
			// clamped to 128.
			sr = (short) (xishu*_row-(hh>>1));
			sc = (short) (xishu*_col-(ww>>1));
			if(sc >= mapw-ww)sc = (short) (mapw-ww);
			if(sr >= maph-hh)sr = (short) (maph-hh);
			if(sr<0)sr=0;
			if(sc<0)sc=0;
			int scoff = 0;
			int sroff = 0;
			int[] _data = new int[samount];
			// A map narrower or shorter than the window is centred with scoff and sroff; the minus
			// binds before >>, so ww 72 and mapw 40 give scoff 16.
			if(mapw<ww||maph<hh){
				int _alpha = alpha<<24;
				for(int j=0;j<samount;j++){
					_data[j] |= _alpha;									// 初始格色为透明
				}
				if(mapw<ww){
					scoff = ww-mapw>>1;
				}
				if(maph<hh){
					sroff = hh-maph>>1;
				}
			}
			// The four cases depend on which dimension is smaller than the window, and each row
			// copy ends the loop once the source or target would run out of bounds.
			for(int j=0;j<hh;j++){
				if(mapw<ww && maph<hh){
					int c = ww*sroff+scoff+ww*j;
					int d = sr*mapw+sc+mapw*j;
					if(c>samount-ww || d>mapData.length-mapw || c<0 || d<0){
						break;
					}
					System.arraycopy(mapData, d, _data, c, mapw);
					
				}else if(mapw<ww){
					int c = scoff+ww*j;
					int d = sr*mapw+sc+mapw*j;
					if(c>samount-mapw || d>mapData.length-mapw || c<0 || d<0){
						break;
					}
					System.arraycopy(mapData, d, _data, c, mapw);
				}else if(maph<hh){
					int c = ww*sroff+scoff+ww*j;
					int d = sr*mapw+sc+mapw*j;
					if(c>samount-ww || d>mapData.length-ww || c<0 || d<0){
						break;
					}
					System.arraycopy(mapData, d, _data, c, ww);
				}else{
					System.arraycopy(mapData, sr*mapw+sc+mapw*j, _data, ww*j, ww);
				}
			}
			
			final int[] is = {0xff0000, 0xff6666, 0xff9999};colorIndex--;
			if(colorIndex < 0)colorIndex = 2;
			int i = (_row - sr) * ww + (_col - sc);
			ImagePointer prole = null;
			Enumeration e = npcht.elements();
			// Each NPC gets its pixel index in the window, including the centring offsets. The
			// column test stops an NPC beside the window from wrapping onto another row. The
			// role's own entry is held back. Level-0 NPCs with a mission go to the end, and other
			// level-0 NPCs go to the front. Other levels get no marker.
			while(e.hasMoreElements()){
				Npc _npc = (Npc)e.nextElement();
				int _index = (_npc.row - sr) * ww + (_npc.col - sc) + scoff+ww*sroff;
				if(_index >= 0 && _index <= _data.length - 1 && 
						_npc.col - sc + scoff >= 0 && _npc.col - sc + scoff < ww){
					int npccol = _index % ww;
					int npcrow = _index / ww;
					if(_npc.key == role.key){
						prole = new ImagePointer(0, npccol, npcrow,
								Graphics.HCENTER	|  Graphics.BOTTOM);
						continue;
					}
					
					if(_npc.level  == 0){
						if(_npc.getMissionNpcShow() != null){
							pointervec.addElement(new ImagePointer(1, npccol, npcrow,
									Graphics.HCENTER	|  Graphics.BOTTOM, _npc));
							continue;
						}
						pointervec.insertElementAt(new ImagePointer(1, npccol, npcrow,
														Graphics.HCENTER | Graphics.BOTTOM, _npc), 0);
					}
				}
			}
			
			int _index;
			int npccol;
			int npcrow;
			// Mission targets in range get markers unless an NPC with the same key is already in
			// npcht, so one spot does not get two markers.
			if(missionnpc != null){
				Enumeration en = missionnpc.getht().elements();
				while(en.hasMoreElements()){
					MissionNpcSmap mns = (MissionNpcSmap)en.nextElement();
					if(mns.getrow() >= sr && mns.getrow() <= sr+hh && 
							mns.getcol() >= sc && mns.getcol() < sc+ww){
						_index = (mns.getrow() - sr) * ww + (mns.getcol() - sc) + scoff+ww*sroff;
						if(_index >= 0 && _index <= _data.length - 1 && 
								!npcht.containsKey(String.valueOf(mns.getkey()))){
							npccol = _index % ww;
							npcrow = _index / ww;
							pointervec.addElement(new ImagePointer(1, npccol, npcrow,
									Graphics.HCENTER	| Graphics.BOTTOM, mns));
						}
					}
				}
			}
			
			
			if(prole != null)pointervec.addElement(prole);																	// the role is added last so it is drawn on top
			
			// Connections of type 2 or 8, and the instance door below, are inserted at the front
			// so they are painted beneath NPC and role markers.
			while(_ei.hasMoreElements()){
				ShowConnect _sc = (ShowConnect)_ei.nextElement();
				if(_sc.getType() == 2 || _sc.getType() == 8){
					if(_sc.getObjRow() >= sr && _sc.getObjRow() <= sr+hh && 
							_sc.getObjCol() >= sc && _sc.getObjCol() < sc+ww){
						_index = (_sc.getObjRow() - sr) * ww + (_sc.getObjCol() - sc) + scoff+ww*sroff;
						if(_index >= 0 && _index <= _data.length - 1){
							int scol = _index % ww;
							int srow = _index / ww;
							pointervec.insertElementAt(new ImagePointer(2, scol, srow,
									Graphics.HCENTER | Graphics.BOTTOM), 0);
						}
					}
				}
			}
			if(role.mapType == 3 || role.mapType == 4){
				if(fubenrow >= sr && fubenrow <= sr+hh && 
						fubencol >= sc && fubencol < sc+ww){
					_index = (fubenrow - sr) * ww + (fubencol - sc) + scoff+ww*sroff;
					if(_index >= 0 && _index <= _data.length - 1){
						int fcol = _index % ww;
						int frow = _index / ww;
						pointervec.insertElementAt(new ImagePointer(2, fcol, frow,
								Graphics.HCENTER | Graphics.BOTTOM), 0);	
					}
				}
			}
			return _data;
		}
		
		/**
		 * rw is the column count and ch the row count; samount is the window's pixel count, which
		 * sizes getArray's buffer.
		 */
		public void resetData(int rw, int ch){
			mapw = (short) (xishu * rw);
			maph = (short) (xishu * ch);
			amount = mapw*maph;
			samount = ww*hh;
		}
		
		/**
		 * Cells holding 0xff stay 0, fully transparent; any exception, such as an index past the
		 * palette, is printed and the remaining pixels stay 0.
		 */
		public void initMapData(){
			mapData = null;
			System.gc();
			mapData = new int[amount];
			try{
				for(int j=0;j<amount;j++){
					int _value = this.getscoreData(j)&0xff;
					if(_value != 0xff){
						mapData[j] = imgData[_value]|alpha;
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		private byte getscoreData(int i){
			return scoreData[i];
		}
	
		/**
		 * Nothing is drawn until createImage has built the bitmap.
		 */
		public void paint(Graphics g) {
			if(img_map != null){
				g.drawImage(img_map, matrix);
				Enumeration e = pointervec.elements();
				while(e.hasMoreElements()){
					ImagePointer ip = (ImagePointer)e.nextElement();
					ip.paint(g);
				}
			}
		}
	
        private byte colorIndex;
		
		/**
		 * Left-pads a number with spaces to three characters, so 7 becomes "  7"; longer numbers
		 * are returned as they are.
		 */
		private String getPos(int n)
		{
			String s = new String();
			int length = 3 - String.valueOf(n).length();
			for(int i = 0; i < length; i ++) 
			{
				s += " ";
			}
			
			s += String.valueOf(n);
			return s;
		}
		
		/**
		 * Map type 3 keeps a reference to scoreData in TempHash, keyed by map number, and any
		 * other type discards that table. Type 0 writes the row count as an int, then one byte per
		 * xishu step, under the map number of the role given to setRole.
		 */
		public void saveMap(Role _role) throws IOException{
			if(_role.mapType == 3){
				if(TempHash == null)TempHash = new Hashtable();
				TempHash.put(String.valueOf(_role.mapNO), scoreData);
			}else{
				if(TempHash != null){
		            TempHash.clear();
		            TempHash = null;
		        }
				if(_role.mapType == 0){
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					DataOutputStream dos = new DataOutputStream(baos);
					int len = scoreData.length;
					int scoreh = len / mapw;
					dos.writeInt(scoreh);
					for(int i = 0;i < scoreh;i += xishu){
						for(int j = 0;j < mapw;j += xishu){
							dos.writeByte(scoreData[mapw*i+j]);
						}
					}
					
					byte[] _array = baos.toByteArray();
					if(_role.mapNO >= 0)Record.saveDate("NorMap", _array, role.mapNO);		
					dos.close();
					baos.close();
					System.gc();
				}
			}
		}
		
		/**
		 * Type 3 returns the array kept by saveMap for the role's map number, ignoring _mapNO.
		 * Other types read the record store and spread each byte over an xishu by xishu block.
		 * Returns null when nothing is stored.
		 */
		public byte[] loadMap(int _mapNO) throws IOException{
			byte[] _data = null;
			if(role.mapType == 3 && TempHash != null){
				if(TempHash.containsKey(String.valueOf(role.mapNO))){
	            	_data = (byte[])TempHash.get(String.valueOf(role.mapNO));
	            }
			}else{
				if(_mapNO >= 0 && Record.getRmsState("NorMap")){
					byte[] _array = null;
					_array = Record.loadDate("NorMap", _array, _mapNO);
					if(_array != null){
						ByteArrayInputStream bais = new ByteArrayInputStream(_array);
						DataInputStream dis = new DataInputStream(bais);
						int scoreh = dis.readInt();
						// The row width is the current mapw, not a saved one, so resetData must
						// match the stored map.
						_data = new byte[mapw * scoreh];
						for(int i = 0;i < scoreh;i += xishu){
							for(int j = 0;j < mapw;j += xishu){
								byte v = dis.readByte();
								for(byte k=0;k<xishu;k++){
									for(byte l=0;l<xishu;l++){
										_data[mapw*i+j+l+(mapw*k)] = v;
									}
								}
							}
						}
						dis.close();
						bais.close();
						System.gc();
					}
				}
			}
			return _data;
		}
		
		public int[] getMapData(){
			return mapData;
		}
		
		public int getMapW(){
			return mapw;
		}
		
		public int getMapH(){
			return maph;
		}
		
		/**
		 * -1 is the byte 0xff, the empty marker that initMapData leaves transparent.
		 */
		private void initScoreData(){
			scoreData = null;
			System.gc();
			scoreData = new byte[amount];
			for(int i=0;i<amount;i++){
				scoreData[i] = -1;
			}
		}
	}
	
	private Small_Map sm;
	
	/**
	 * Marker icon placed by its cell in the window image, then moved to screen space by
	 * createImage; c picks role.png for 0, npc.png for 1 and chuan.png for 2.
	 */
	private class ImagePointer extends JObject_2{
		
		private byte count;
		
		private Image imgpointer, redwen, yellowgan, yellowwen;
		
		private Npc npc;
		
		private MissionNpcSmap mns;
		
		public ImagePointer(int c, int x, int y, int anchor){
			if(c == 0)imgpointer = ImageReader.getImage("role.png", 51);
			else if(c == 1)imgpointer = ImageReader.getImage("npc.png", 51);
			else if(c == 2)imgpointer = ImageReader.getImage("chuan.png", 51);
			initialization(x, y, imgpointer.getWidth(), imgpointer.getHeight(), anchor);
		}
		
		public ImagePointer(int c, int x, int y, int anchor, Npc npc){
			this(c, x, y, anchor);
			this.npc = npc;
		}
		
		public ImagePointer(int c, int x, int y, int anchor, MissionNpcSmap mns){
			this(c, x, y, anchor);
			this.mns = mns;
		}
		
		/**
		 * NPCs with a mission show and mission targets blink with an icon chosen by type; every
		 * other marker draws its fixed icon.
		 */
		public void paint(Graphics g) {
			if(npc != null){
				if(npc != null && npc.getMissionNpcShow() != null){
					render(g, npc.getMissionNpcShow().getMissionType());
				}else g.drawImage(imgpointer, getMiddleX(), getBottom(), Graphics.HCENTER | Graphics.BOTTOM);
			}else if(mns != null){
				render(g, mns.gettype());
			}else g.drawImage(imgpointer, getMiddleX(), getBottom(), Graphics.HCENTER | Graphics.BOTTOM);
		}
		
		/**
		 * Draws only on the visible half of the blink cycle. Icons load on first use and are kept
		 * per marker, and types other than 1 to 3 draw nothing.
		 */
		private void render(Graphics g, int type){
			if(pointershow){
				if(type == 1){
					if(yellowgan == null){
						yellowgan = ImageReader.getImage("yellowgan.png", 51);
					}
					g.drawImage(yellowgan, getMiddleX(), getBottom(), Graphics.HCENTER | Graphics.BOTTOM);
				}else if(type == 2){
					if(redwen == null){
						redwen = ImageReader.getImage("redwen.png", 51);
					}
					g.drawImage(redwen, getMiddleX(), getBottom(), Graphics.HCENTER | Graphics.BOTTOM);
					
				}else if(type == 3){
					if(yellowwen == null){
						yellowwen = ImageReader.getImage("yellowwen.png", 51);
					}
					g.drawImage(yellowwen, getMiddleX(), getBottom(), Graphics.HCENTER | Graphics.BOTTOM);
				}
			}
		}
		
	}

}
