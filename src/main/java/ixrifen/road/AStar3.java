/*
 * Runs a four-way grid A* search over a byte map in which 0 marks a walkable cell and each step
 * costs 1. openList is a per-cell table of {open flag, step count, distance, their sum, arrival
 * direction}, and closeList marks expanded cells. Callers call setMap, optionally negative, then
 * searchPath, then getPath; the path stays null if the target was not reached. The next cell to
 * expand is found by scanning the whole grid for the lowest stored sum. negative reverses that
 * scan, so ties go to the bottom-right-most cell instead of the top-left-most.
 */
package ixrifen.road;

import java.util.Vector;

/**
* 找寻最短路线
*/
public class AStar3 {

/**
 * One path step: the cell's x and y plus a direction code.
 */
private class Position {
       int x;
       int y;
       byte dir;

       public Position(int _x, int _y, int _dir) {
               this.x = _x;
               this.y = _y;
               this.dir = (byte) _dir;
       }
}

/** 不存在 */
private static final byte NOT_EXIST = 0;
/** 存在 */
private final byte EXIST = 1;
/** openList中的下标：是否存在 */
private final byte ISEXIST = 0;
/** openList中的下标：花费 */
private final byte EXPENSE = 1;
/** openList中的下标：距离 */
private final byte DISTANCE = 2;
/** openList中的下标：花费+距离 */
private final byte COST = 3;
/** openList中的下标：父方向 */
private final byte FATHER_DIR = 4;
/** 父方向的值 */
private final byte DIR_NULL = 0;
/**
 * Each direction names the move that entered a cell. position walks the opposite way to reach the
 * parent, so DIR_DOWN means the parent is one row above.
 */
private final byte DIR_DOWN = 1;
private final byte DIR_UP = 4;
private final byte DIR_LEFT = 2;
private final byte DIR_RIGHT = 3;
/**
 * Indexed map[row][column]. Throughout, w/x are columns and h/y are rows.
 */
private byte[][] map;
private int map_width;
private int map_height;
private int openListLength;
/** { 是否存在 , 花费 , 距离 , 花费+距离 , 父方向 } **/
private int[][][] openList;
/** { 行 , 列 } : 是否在封闭表中 */
private boolean[][] closeList;
/** { {X,Y,方向} ... { X,Y,方向 } } 两点间的最短路径*/
private int[][] path;
private boolean negative;

public void negative(boolean b) {
       negative = b;
}

/**
 * Width comes from row 0, so mapData must be non-empty and rectangular. Each call allocates fresh
 * tables, which clears closeList and the previous path.
 */
public void setMap(byte[][] mapData) {
       map = mapData;
       map_width = map[0].length;
       map_height = map.length;
       closeList = new boolean[map_height][map_width];
       openList = new int[map_height][map_width][5];
       this.openListLength = 0;
       this.path = null;
}

private boolean isMapCanMove(int w, int h) {
       return this.map[h][w] == NOT_EXIST;
}

private int getMapExpense() {
       return 1;
}

/**
 * Manhattan distance: from (2,3) to (5,1) it is 3+2=5.
 */
private int getDistance(int w, int h, int targetW, int targetH) {
       return Math.abs(w - targetW) + Math.abs(h - targetH);
}

private int getCost(int w, int h) {
       return this.openList[h][w][COST];
}

/**
 * Every cell is reset against the target, and the start becomes the only open cell. closeList is
 * cleared only by setMap, so call setMap before each search.
 */
public void searchPath(int beginW, int beginH, int targetW, int targetH) {
       this.initOpenList(targetW, targetH);
       this.addOpenList(beginW, beginH);
       this.aStar(beginW, beginH, targetW, targetH);
}

public int[][] getPath() {
       return this.path;
}

/**
 * Recursively follows arrival directions back from (endW,endH). Each parent is appended carrying
 * the direction of its move toward the child. The recursion stops at the start, whose direction is
 * DIR_NULL, so recursion depth equals path length.
 */
private void position(Vector vec, int endW, int endH) {
       Position position = null;
       switch (this.openList[endH][endW][FATHER_DIR]) {
       case DIR_NULL:
               return;
       case DIR_DOWN:
               position = new Position(endW, endH - 1, DIR_DOWN);
               break;
       case DIR_LEFT:
               position = new Position(endW + 1, endH, DIR_LEFT);
               break;
       case DIR_RIGHT:
               position = new Position(endW - 1, endH, DIR_RIGHT);
               break;
       case DIR_UP:
               position = new Position(endW, endH + 1, DIR_UP);
               break;

       default:
               break;
       }
       vec.addElement(position);
       this.position(vec, position.x, position.y);
}

/**
 * (iX,iY) is the cell being expanded. The loop ends when that cell is the target or no open cell
 * remains. If start equals target, the loop never runs and the path is that one cell.
 */
private void aStar(int w, int h, int endW, int endH) {
       int iX = w;
       int iY = h;
       while (iX != endW || iY != endH) {
               if (this.openListLength == 0) { // 無法到達 (endW, endH)
                       break;
               }

               this.removeOpenList(iX, iY);// 1、將當前格從開啟表中刪除，
               this.addCloseList(iX, iY);// 2、將它添加到封閉表。
                                         // 3、保存所有相鄰格子信息：
                                         // a) 如果相鄰格子已經在 封閉表 中、或是不可到達的格子(墻壁等)，則忽略它。
               this.addNewOpenList(iX, iY, iX, iY - 1, DIR_UP); // b) 如果它不在 開啟表 中，將當前 父方向 儲存到 開啟表 中。
               this.addNewOpenList(iX, iY, iX, iY + 1, DIR_DOWN);
               this.addNewOpenList(iX, iY, iX - 1, iY, DIR_LEFT);
               this.addNewOpenList(iX, iY, iX + 1, iY, DIR_RIGHT); // 4、從開啟表中查找出最小的F值的格子。這個格子就是下一步我們要處理的。

               // 從開啟表中查找出最小的F值的格子
               int cost = Integer.MAX_VALUE;
               if (this.negative) {
                       for (int i = this.map_height - 1; i >= 0; i--) {
                               for (int j = this.map_width - 1; j >= 0; j--) {
                                       if (this.isOpenListExist(j, i)) { // 是否在開啟表中
                                               if (cost > this.getCost(j, i)) { // 是否是最小的值
                                                       cost = this.getCost(j, i);
                                                       iX = j; iY = i; // 再一次進入迴圈
                                               }
                                       }
                               }
                       }
               } else {
                       for (int i = 0; i < this.map_height; i++) {
                               for (int j = 0; j < this.map_width; j++) {
                                       if (this.isOpenListExist(j, i)) { // 是否在開啟表中
                                               if (cost > this.getCost(j, i)) { // 是否是最小的值
                                                       cost = this.getCost(j, i);
                                                       iX = j; iY = i; // 再一次進入迴圈
                                               }
                                       }
                               }
                       }
               }
       }
       // Example: start (0,0), target (0,2), straight down. vec becomes
       // [(0,2,NULL),(0,1,DOWN),(0,0,DOWN)], and reversing it gives path
       // [(0,0,DOWN),(0,1,DOWN),(0,2,NULL)].
       if (iX == endW && iY == endH) { //存在
               int[] is = new int[2];
               Vector vec = new Vector();
               vec.addElement(new Position(endW, endH, DIR_NULL));
               this.position(vec, endW, endH); // vec =   {{endW,endH}  .....   {開始點}};
               is[0] = vec.size(); // 路徑點數
               // Three columns per step: x, y and direction code.
               is[1] = 3;
               this.path = new int[is[0]][is[1]];
               int pathlen = this.path.length;
               for (int i = 0; i < pathlen; i++) {
                       Position p = (Position) vec.elementAt(pathlen - i - 1);
                       this.path[i][0] = p.x;
                       this.path[i][1] = p.y;
                       this.path[i][2] = p.dir;
               }
       } else if (this.openListLength == 0) { // 無法到達
               return;
       }
}

/**将新的Node装入OpenList中*/
private void addNewOpenList(int w, int h, int newW, int newY, byte dir) {
       // A neighbour is ignored if it is out of bounds, a wall or already expanded.
       if (this.isCanPass(newW, newY)) { // 可到達的 && 不在closeList中的格子
               if (!this.isOpenListExist(newW, newY)) { // 不在開啟表中
                       this.addOpenList(newW, newY);
                       this.setFatherDir(newW, newY, dir);
                       this.setCost(newW, newY, w, h);
               } else {
                       // An already open neighbour is reparented only when going through the
                       // current cell gives it a lower step count.
                       if (this.openList[h][w][EXPENSE] + this.getMapExpense() < this.openList[newY][newW][EXPENSE]) {
                               // 已存在，且比原來的值小
                               this.setFatherDir(newW, newY, dir);
                               this.setCost(newW, newY, w, h);
                       }
               }
       }
}

/**设置Node的参数了*/
private void setCost(int w, int h, int fw, int fh) { // f = g + h 开销+距离
       // The step count is the parent's count plus one. The start keeps its initial 1, so its
       // neighbours get 2.
       this.openList[h][w][EXPENSE] = this.openList[fh][fw][EXPENSE] + this.getMapExpense();
       this.openList[h][w][DISTANCE] = this.getDistance(w, h, fw, fh);
       this.openList[h][w][COST] = this.openList[h][w][EXPENSE] + this.openList[h][w][DISTANCE];
}

/**设置Node的父方向*/
private void setFatherDir(int w, int h, byte dir) {
       this.openList[h][w][FATHER_DIR] = dir;
}

private boolean isCanPass(int w, int h) {
       // Bounds are tested first, so out-of-range neighbours never index the arrays.
       return w >= 0 && w < this.map_width && h >= 0 && h < this.map_height && this.isMapCanMove(w, h) && !this.isInCloseList(w, h);
}

private void removeOpenList(int w, int h) {
       if (this.isOpenListExist(w, h)) {
               this.setOpenListExist(w, h, NOT_EXIST);
               this.openListLength--;
       }
}

private void removeCloseList(int w, int h) {
       if (this.closeList[h][w]) {
               this.closeList[h][w] = false;
       }
}

private boolean isInCloseList(int w, int h) {
       return this.closeList[h][w];
}

/**
* 把当前点添加到CloseList中
*/
private void addCloseList(int w, int h) {
       if (!this.closeList[h][w]) {
               this.closeList[h][w] = true;
       }
}

private void addOpenList(int w, int h) {
       if (!this.isOpenListExist(w, h)) {
               this.setOpenListExist(w, h, EXIST);
               this.openListLength++;
       }
}

private void setOpenListExist(int w, int h, byte exist) {
       this.openList[h][w][ISEXIST] = exist;
}

private boolean isOpenListExist(int w, int h) {
       return this.openList[h][w][ISEXIST] == EXIST;
}

/**
* 初始化OpenList
*/
private void initOpenList(int targetW, int targetH) {
       // Resets every cell: not open, step count 1, Manhattan distance to the target, their sum,
       // and no parent.
       for (int i = 0; i < this.map_height; i++) {
               // j是X
               for (int j = 0; j < this.map_width; j++) {
                       this.openList[i][j][ISEXIST] = NOT_EXIST;
//初始消耗为 1
                       this.openList[i][j][EXPENSE] = this.getMapExpense();
//初始距离
                       this.openList[i][j][DISTANCE] = this.getDistance(j, i, targetW, targetH);
//dist + cost 
                       this.openList[i][j][COST] = this.openList[i][j][EXPENSE] + this.openList[i][j][DISTANCE];
//父方向
                       this.openList[i][j][FATHER_DIR] = DIR_NULL;
               }
       }
}

/** 检查行列是否在地图范围内 */
public boolean setMapVale(int row, int col, int v) {
       // Only the upper bounds are tested, and v is not used; nothing is written.
       return  row < this.map.length &&  col < this.map[0].length;
}
}
