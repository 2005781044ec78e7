/*
 * Runs a four-direction grid search over Map.Block cells, where a cell is walkable when its
 * collide value is 0, and an optional overlay grid placed at an offset can supply that value.
 * setMap must come first, since it sizes the open and closed tables; setMap2 installs the overlay.
 * searchPath seeds costs toward the target, then aStar closes the current cell, expands its
 * neighbours and moves to the cheapest open cell until it selects the target or runs out of open
 * cells. A route is built only when the target is reached, by following father directions back to
 * the start.
 */
package npc;

import java.util.Vector;

import map.Map;

public class AStar2 {
	/**
	 * Indexed map[h][w], with h the row and w the column.
	 */
	private Map.Block[][] map;
	/**
	 * The overlay's [0][0] sits on base cell (map2x, map2y), and its non-null blocks override the
	 * base collide.
	 */
	private Map.Block[][] map2;
	private int map2x;
	private int map2y;	
	private int map_width;
	private int map_height;
	
	/**
	 * Picks the scan order, which decides ties between equal costs.
	 */
	private boolean negative;
	private boolean[][] closeList;
	/**
	 * Five ints per cell: open flag, steps, distance, cost and father direction.
	 */
	private int[][][] openList;
	/**
	 * Rows of {x, y, dir} from start to end, with dir 0 on the last row; null until a route is
	 * built.
	 */
	private int[][] path;
	/**
	 * Open cell count; the loop ends at 0.
	 */
	private int openListLength;
	
	/**
	 * A rebuilt route cell and the move that leaves it.
	 */
	private class Position
	{
		int x;
		int y;
		byte dir;
		
		public Position(int _x,int _y,int _dir){
			x=_x;
			y=_y;
			dir=(byte)_dir;
		}
	}
	private static final byte EXIST		= 1;
	private static final byte NOT_EXIST	= 0;
	
	/**
	 * Codes for the move that entered a cell; DIR_UP means the father is at h+1, and DIR_NULL
	 * stops route rebuilding.
	 */
	private static final byte DIR_NULL	= 0;
	private static final byte DIR_DOWN	= 1;
	private static final byte DIR_LEFT	= 2;
	private static final byte DIR_RIGHT	= 3;
	private static final byte DIR_UP		= 4;
	
	private static final byte EXPENSE	= 1;
	private static final byte DISTANCE	= 2;
	private static final byte COST		= 3;
	
	private static final byte ISEXIST	= 0;
	private static final byte FATHER_DIR	= 4;
	
	public void negative(boolean b){
		negative=b;
	}
	
	/**
	 * Reallocates the tables for the new grid, which clears the closed flags and the open count;
	 * map2 keeps its earlier value.
	 */
	public void setMap(Map.Block[][] newMap){
		this.map=newMap;
		//生成地图长宽的变量，便于程序中引用
		map_width		= map[0].length;		//地图宽
		map_height		= map.length;
		
		//定义关闭列表
		closeList		= new boolean[map_height][map_width];
		
		//定义开启列表
		openList		= new int[map_height][map_width][5];
		
        openListLength=0;
		path=null;
	}
	/**
	 * A null overlay or a null first row turns the override off in isMapCanMove.
	 */
	public void setMap2(Map.Block[][] newMap2,int x,int y){
		this.map2=newMap2;
		this.map2x=x;
		this.map2y=y;
	}
	/**
	 * 判断地图中的某一点是否可移动
	 * @param w
	 * @param h
	 * @return
	 */
	private boolean isMapCanMove(int w, int h) {
		// Starts false, so if reading a block throws, such as on a null base block, the trace is
		// printed and the cell counts as blocked.
		boolean passable=false;
		try {
			int collide=this.map[h][w].collide;
			if(map2!=null&&map2[0]!=null){
				// The overlay width comes from its first row. Example: offset (3,2) with 2 rows of
				// 4 covers w 3..6 and h 2..3, so cell (5,3) reads map2[1][2]; a null entry there
				// keeps the base collide.
				if(w>=this.map2x&&w<this.map2x+this.map2[0].length&&h>=this.map2y&&h<this.map2y+this.map2.length){
					if(map2[h-this.map2y][w-this.map2x]!=null)
						collide=map2[h-this.map2y][w-this.map2x].collide;
				}
			}
			if ( collide == 0){
				passable=true;
			}else{			
				passable=false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return passable;
		
	}
	
	/**
	 * 得到到这一点的代价（目前用1,方格边高度为1）
	 * 
	 * @return
	 */
	private int getMapExpense() {
		// Each step costs 1.
		return 1;
	}

	/**
	 * 得到到终点最小距离（按照只能上下左右四个方向移动计算 曼哈坦距离）
	 * 
	 * @param w
	 * @param h
	 * @param targetW
	 * @param targetH
	 * @return
	 */
	private int getDistance(int w, int h, int targetW, int targetH) {
		//沿x轴运动到令w==targetW所需运动幅度，加前者
		return Math.abs(w-targetW)+Math.abs(h-targetH);
	}

	/**
	 * 总代价（总代价=到这一点的代价+最小距离代价）
	 * 
	 * @param w
	 * @param h
	 * @return
	 */
	private int getCost(int w, int h) {
		return openList[h][w][COST];
	}
	
	/**
	 * 搜索路径
	 * 
	 * @param beginW 开始w
	 * @param beginH 开始h
	 * @param targetW 结束w
	 * @param targetH 结束h
	 */
	public void searchPath(int beginW, int beginH, int targetW, int targetH) {
		// The start is flagged after initOpenList, which clears every flag.
		initOpenList(targetW, targetH);
		addOpenList(beginW, beginH);
		aStar(beginW, beginH, targetW, targetH);
	}
	/**
	 * 取得路径
	 * 
	 * @return
	 */
	public int[][] getPath() {
		// Unchanged when the target is never selected.
		return path;
	}
	
	/**
	 * 把结果加到vector中
	 * @param vec
	 * @param endW
	 * @param endH
	 */
	private void position(Vector vec,int endW,int endH){
		// Appends the father of (endW,endH) with the move that entered the cell, then recurses
		// until it meets a cell with DIR_NULL; the recursion depth equals the route length.
		Position position=null;
		switch(openList[endH][endW][4]){
			case DIR_NULL:return;
			case DIR_DOWN:
				position=new Position(endW,endH-1,DIR_DOWN);
				break;
			case DIR_LEFT:
				position=new Position(endW+1,endH,DIR_LEFT);			
				break;
			case DIR_RIGHT:
				position=new Position(endW-1,endH,DIR_RIGHT);
				break;
			case DIR_UP:
				position=new Position(endW,endH+1,DIR_UP);
				break;
		}
		vec.addElement(position);
		
		//递归循环回调
		position(vec,position.x,position.y);
		
	}
	
	/**
	 * 循环搜索路径
	 * 
	 * @param w
	 * @param h
	 * @param endW
	 * @param endH
	 */
	private void aStar(int w, int h, int endW, int endH) {
		// iX,iY is the cell being expanded; this version has no nearest-cell fallback.
		int iX=w;
		int iY=h;
		
		//Math.abs:Returns the absolute value of an int value
		while ((iX!=endW || iY!=endH)&&(openListLength!=0)) {
							
			// Closing the cell before expansion keeps its neighbours from adding it back.
			this.removeOpenList(iX, iY);
				//应该是把表中已有的条目变为关闭列表中的条目（冲刷掉）
				this.addCloseList(iX, iY);
				
				// //////////////按顺序遍历周围4个点////////////////
				// 上面一点
				addNewOpenList(iX, iY, iX, iY - 1, DIR_UP);
				// 下面一点
				addNewOpenList(iX, iY, iX, iY + 1, DIR_DOWN);
				// 左面一点
				addNewOpenList(iX, iY, iX - 1, iY, DIR_LEFT);
				// 右面一点
				addNewOpenList(iX, iY, iX + 1, iY, DIR_RIGHT);
				
				// Picks the lowest-COST open cell; the strict > lets the first one in scan order
				// win ties, and if none is open iX,iY stay put.
				int dis = Integer.MAX_VALUE;
				if(negative){
					for (int i = map_height - 1; i >= 0; i--) {
						for (int j = map_width - 1; j >= 0; j--) {
							if (this.isOpenListExist(j, i) && (dis > this.getCost(j, i))) {
								dis = this.getCost(j, i);
								iX = j;iY = i;
							}
						}
					}
				}else for (int i = 0; i < map_height; i++) {
					for (int j = 0; j < map_width; j++) {
						if (this.isOpenListExist(j, i) && (dis > this.getCost(j, i))) {
							dis = this.getCost(j, i);
							iX = j;iY = i;
						}
					}
				}
		}
		// The route is rebuilt only when the target was selected; otherwise path keeps its
		// previous value.
		if ((iX==endW && iY==endH)) {
			Vector vec = new Vector();		//辟一个vector来记录路径途中经过的位置及到达该位置时的方向
			vec.addElement(new Position(endW,endH,0));
			//根据openList中记录的父亲方向逆序回溯路径
			position(vec,endW,endH);				
			
			//重新初始化一个te变量长度为vec.size()行3列，则vec.size()应该是下表从0至vec.size()-1
			int[][] te=new int[vec.size()][3];			
			path=te;		//最后用一个私有变量记录路径所经过的点
			int pathlen=path.length;
			//依次将前面循环的逆向循环保存到path
			for(int i=0;i<pathlen;i++){
				// vec holds the target first, so reading it in reverse stores the route
				// start-first.
				Position p=(Position)vec.elementAt(pathlen-i-1);				
				path[i][0]=p.x;
				path[i][1]=p.y;
				path[i][2]=p.dir;
			}
			return;
		}
		//无路可走
		if(openListLength==0){
		}		
		
	}

	/**
	 * 扩展当前点后，从开启列表中代价最小的点继续搜索
	 * 
	 * @param w
	 * @param h
	 * @param endW
	 * @param endH
	 */
	private void aStars(int w, int h, int endW, int endH) {
		// Does one expansion step of its own, then passes the cheapest open cell to aStar.
		if (w==endW && h==endH) {
			Vector vec = new Vector();
			vec.addElement(new Position(endW,endH,0));
			position(vec,endW,endH);
			path=new int[vec.size()][3];
			for(int i=0;i<path.length;i++){
				Position p=(Position)vec.elementAt(path.length-i-1);
				path[i][0]=p.x;
				path[i][1]=p.y;
				path[i][2]=p.dir;
			}
		} else if (openListLength!=0) {
			this.removeOpenList(w, h);
			this.addCloseList(w, h);
			addNewOpenList(w, h, w, h - 1, DIR_UP);
			addNewOpenList(w, h, w, h + 1, DIR_DOWN);
			addNewOpenList(w, h, w - 1, h, DIR_LEFT);
			addNewOpenList(w, h, w + 1, h, DIR_RIGHT);
			int iX=w;
			int iY=h;
			int dis = Integer.MAX_VALUE;
			if(negative){
				for (int i = map_height - 1; i >= 0; i--) {
					for (int j = map_width - 1; j >= 0; j--) {
						if (this.isOpenListExist(j, i) && (dis > this.getCost(j, i))) {
							dis = this.getCost(j, i);
							iX = j;iY = i;
						}
					}
				}
			}else for (int i = 0; i < map_height; i++) {
				for (int j = 0; j < map_width; j++) {
					if (this.isOpenListExist(j, i) && (dis > this.getCost(j, i))) {
						dis = this.getCost(j, i);
						iX = j;iY = i;
					}
				}
			}
			aStar(iX, iY, endW, endH);
		}
	}

	/**
	 * 把相邻点加入开启列表，或在走得更近时更新它的父亲方向
	 * @param w
	 * @param h
	 * @param newW
	 * @param newY
	 * @param dir
	 */
	private void addNewOpenList(int w, int h, int newW, int newY,byte dir) {
		// An open cell is re-parented only on a strictly shorter step count.
		if (isCanPass(newW, newY)) {
			
			// 没有的点加入列表
			if (!isOpenListExist(newW, newY)) {
				// 到列表
				addOpenList(newW, newY);
				setFatherDir(newW, newY, dir);
				// EXPENSE becomes the father's plus 1 and DISTANCE the distance to the father (1),
				// so a father with EXPENSE 2 gives COST 4.
				setCost(newW, newY, w,h);
				
			// 已经有的点是否比以前走的近
			} else if ((this.openList[h][w][1] + this.getMapExpense()) < this.openList[newY][newW][1]) {
				// 是，记录新近点
				setFatherDir(newW, newY, dir);
				setCost(newW, newY, w,h);
			}
		}
	}

	/**
	 * 生成并设置开启点的各个参数
	 */
	private void setCost(int w, int h, int fw, int fh) {
		// 当前值+到达这个点的代价
		this.openList[h][w][1] = this.openList[fh][fw][1] + this.getMapExpense();
		// 到父亲点的距离（只能上下左右四个方向移动计算）
		this.openList[h][w][2] = this.getDistance(w, h, fw, fh);
		// 代价 ＝ 到达这个点已经付出的代价＋上面的距离
		this.openList[h][w][3] = this.openList[h][w][1] + this.openList[h][w][2];
	}

	/**
	 * 设置父亲所在方向
	 */
	private void setFatherDir(int w, int h, byte dir) {
		this.openList[h][w][4] = dir;
	}

	/**
	 * 是否能走的点
	 * 
	 * @param w
	 * @param h
	 * @return
	 */
	private boolean isCanPass(int w, int h) {
		// The bounds tests come first, so closeList is indexed only for cells inside the grid.
		return (w >= 0) && (w < map_width) && (h >= 0) && (h < map_height)
				&& isMapCanMove(w, h) && (!isInCloseList(w, h));
	}

	/**
	 * 去掉某开启列表中的这一条
	 * 
	 * @param w
	 * @param h
	 */
	private void removeOpenList(int w, int h) {
		// Decrements only for a cell that is actually open.
		if (isOpenListExist(w, h)) {
			setOpenListExist(w, h, NOT_EXIST);
			openListLength--;
		}
	}

	/**
	 * 去掉某坐标在关闭列表中的条目
	 * 
	 * @param w
	 * @param h
	 */
	private void removeCloseList(int w, int h) {
		if (closeList[h][w]) {
			closeList[h][w] = false;
		}
	}


	/**
	 * 某点是否在关闭列表中
	 * 
	 * @param w
	 * @param h
	 * @return
	 */
	private boolean isInCloseList(int w, int h) {
		return closeList[h][w];
	}
	
	/**
	 * 加入关闭列表
	 * 
	 * @param w
	 * @param h
	 */
	private void addCloseList(int w, int h) {
		if (!closeList[h][w]) {
			closeList[h][w] = true;
		}
	}

	/**
	 * 加入开启列表
	 * 
	 * @param w
	 * @param h
	 */
	private void addOpenList(int w, int h) {
		// A repeated add is not counted twice.
		if (!isOpenListExist(w, h)) {
			setOpenListExist(w, h, EXIST);
			openListLength++;
		}
	}

	/**
	 * 设置某点在开启列表中的存在状态
	 * 
	 * @param w
	 * @param h
	 * @param flag
	 */
	private void setOpenListExist(int w, int h, byte flag) {
		this.openList[h][w][ISEXIST] = flag;
	}

	/**
	 * 某点是否在开启列表中
	 * 
	 * @param w
	 * @param h
	 * @return
	 */
	private boolean isOpenListExist(int w, int h) {
		return openList[h][w][ISEXIST] == EXIST;
	}
	
	/**
	 * 初始化开启列表
	 */
	private void initOpenList(int targetW,int targetH) {
		// Resets the open flags and fathers and sets COST to 1 plus the Manhattan distance to the
		// target; closed flags stay as they were.
		for (int i = 0; i < map_height; i++) {
			for (int j = 0; j < map_width; j++) {
				//表示当前地图(w,h)这个位置不在开启表里面
				this.openList[i][j][ISEXIST] = NOT_EXIST;
				//每走一步，从起点走到这个位置所消耗的代价这是1
				this.openList[i][j][EXPENSE] = this.getMapExpense();

				// 最短距离，从这个位置走到终点曼哈顿距离的最小的估计值
				// （只能上下左右四个方向移动计算）
				this.openList[i][j][DISTANCE] = this.getDistance(j, i,
						targetW,targetH);
				
				// 代价 = 走到这个点花费的代价+未来最短可能可能花费的代价
				this.openList[i][j][COST] = this.openList[i][j][EXPENSE]
						+ this.openList[i][j][DISTANCE];
				// 父亲节点所在方位
				this.openList[i][j][FATHER_DIR] = 0;
			}
		}	
	}
}
