/*
 * A module that shows a CropInfoFrame next to the map tile at the given row and column. The frame
 * goes on the right or left of the tile depending on where the role's column lies. The constructor
 * fills the frame with fixed values through test. CropInfoNet can replace it with values read from
 * a stream. Any pointer release removes the module, and end drops the frame.
 */
package crop.frame;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.Map;
import map.MapManage;

import torveRo.NetReply;

import npc.RoleManage;

import jalteRen.GameDataInputStream;

public class CropInfoScreen extends engineModule.Module {
	private CropInfoFrame info;
	private Map map_2;
	private int row;
	private int col;
	private RoleManage rolemg;
	
	
	public CropInfoScreen(int row,int col,RoleManage rolemg){
		map_2 = rolemg.map_2;
		this.rolemg = rolemg;
		this.row = row;
		this.col = col;
		test();
	}

	public void paint(Graphics g) {
		if(info != null){	
			// A tile's screen x is its column minus the map's x and buffer blocks, times 48 pixels
			// per column, plus the map offset; y works the same from the row. When the role is
			// left of the tile, the frame sits 10 pixels right with anchor 36. Otherwise it sits
			// 10 pixels left with anchor 40.
			if(MapManage.role.col < col){
				info.position(((col - map_2.getx() - map_2.getBufBlock()) * 48 + map_2.offsetx + 10),
						((row - map_2.gety() - map_2.getBufBlock()) * 48 + map_2.offsety - 10), 36);
			}else {
				info.position(((col - map_2.getx() - map_2.getBufBlock()) * 48 + map_2.offsetx - 10),
						((row - map_2.gety() - map_2.getBufBlock()) * 48 + map_2.offsety - 10), 40);
			}
			info.paint(g);
		}
	}

	public void run() {
	}
	
	public void clear(){
		// Setting info to null makes paint skip drawing, and a second call does nothing.
		if(info != null){
			info.clear();
			info = null;
		}
	}
	
	private void test(){
		info = new CropInfoFrame("香蒲草", "天荒地和", 1, 999999);
	}

	public void pointerPressed(int x, int y) {
	}

	public void pointerRealsed(int _x, int _y) {
		GameManage.remove(this);
	}

	public void pointerReleased(int _x, int _y) {
		pointerRealsed(_x, _y);
	}
	
	public void end(){
		clear();
	}
	
	public class CropInfoNet implements NetReply{

		public String getKey() {
			return String.valueOf(110);
		}

		/**
		 * The fields are read in this order: a long time in milliseconds, the owner name, the
		 * title and an int level. On an IOException the current frame is kept.
		 */
		public void readData(ByteArrayInputStream bis) {
			GameDataInputStream gdis = new GameDataInputStream(bis);
			try {
				long time = gdis.readLong();
				String name = gdis.readUTF();
				String title = gdis.readUTF();
				int lev = gdis.readInt();
				info = new CropInfoFrame(title, name, lev, time);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	}
}
