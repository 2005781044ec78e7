/*
 * Moves the player role cell by cell toward a target cell, an npc or a collectable item, and fires
 * the matching action once it gets close enough. Planning methods fill path with rows of {x, y,
 * direction}. aStar searches a grid cut from the map window, while aStar2 and aStarBig search the
 * whole local map. On each tick, run() calls DraggedWalk, which passes one step at a time to cz
 * and calls way() to check arrival for the current mode, then calls RunTrace to re-plan when a
 * followed npc moves. The caller must set mode, the aim and the npc or item before planning,
 * because path, pathindex and the step offsets are shared by all of these methods.
 */
package npc.touch;

import Object.ShowConnect;

import engineModule.GameCanvas;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import main.GameManage;

import map.Map;
import map.MapManage;
import map.cellobj.CollectItem;
import map.cellobj.unioncell.UnionA;

import npc.AStar;
import npc.AStar2;
import npc.ControlZhu;
import npc.Npc;
import npc.Role;

import other.GameConfig;

import jalteRen.GameDataOutputStream;

/**
 * Movement is driven by run() and the public setters; the TouchBase pointer callbacks at the end
 * do nothing.
 */
public class AKStar implements TouchBase {
    private boolean nitutest; // 计时测试开关
    private int nitucount; // 计时测试计数
    public ControlZhu cz; // 动作控制器
    private Role role;
    /**
     * Direction codes in column 2 are 1 down, 2 left, 3 right and 4 up, and rows grow downward
     * (direction 1 is used when role.row is less than the target row); aStar's rows are in window
     * coordinates (map origin plus 3 subtracted).
     */
    private int[][] path; // 存储路径的数组
    private Map gameMap;
    /**
     * way() reads 0 and 1 as talk to npc, 2 and 3 as collect item, 4 as talk to the npc keyed by
     * the item, and 5 (TRACE) as follow.
     */
    private byte mode; // 类型
    private int pathindex; // 路径下标
    /**
     * Running offsets since the path was planned: a left step adds 1 and a right step subtracts 1,
     * while UDstep subtracts 1 on down and adds 1 on up; every planner resets both to 0.
     */
    private byte LRstep;
    private byte UDstep;
    /**
     * 0 means no path is active, 1 means the role turned this tick, and 2 means steps are being
     * issued; the turn costs one tick because on the next call waitone is no longer 0.
     */
    private byte waitone; // 停顿
    private AStar2 astar; // 寻径对像
    private Hashtable npcHash; // 公共npc库
    private Npc npc; // 当前任务 NPC
    private ShowConnect item; // 当前任务 ITEM
    public final byte TRACE = 5; // 追踪
    /**
     * -1 means no target has been set yet.
     */
    private short aimRow = -1, aimCol = -1; // 终点
    private int needtime = 1000; // 所用时间
    /**
     * 0 means no pause is active; otherwise it holds the time the pause started, in milliseconds.
     */
    private long scoretime; // 停顿开始时间

    public AKStar() {

    }

    public AKStar(Role _role, ControlZhu _cz, Map _map) {

        role = _role;
        cz = _cz;
        gameMap = _map;
    }

    // 设置npc对像
    public void setStarNpc(Npc _npc) {
        npc = _npc;
    }

    public void setItem(ShowConnect _sc) {
        item = _sc;
    }

    /**
     * 设置终点 aimRow, aimCol
     */
    public void setAim(int _aimRow, int _aimCol) {
        aimRow = (short) _aimRow;
        aimCol = (short) _aimCol;
    }

    /**
     * For example, with aim row 12, col 20 and a map origin of getx()=10, gety()=4, the target in
     * the grid is row 12-4-3=5, col 20-10-3=7.
     */
    public synchronized void aStar() {
        byte[][] temparray = null;
        // A target at Manhattan distance 1 skips the search, and the one-step path from
        // checkmodifyDir is used instead.
        if ((Math.abs(role.col - aimCol) + Math.abs(role.row - aimRow)) == 1) {
            path = null; // 在没有找到时清空路径
            pathindex = 0; // 清空路径下标
            UDstep = 0; // 偏移量记录
            LRstep = 0; // 偏移量记录
            temparray = gameMap.astartarray();
            checkmodifyDir(aimRow, aimCol, temparray);
            return;
        }
        AStar astar = new AStar();
        if (temparray == null) {
            temparray = gameMap.astartarray();
        }
        // If there is no grid, the previous path is kept unchanged.
        if (temparray == null) {
            return;
        }

        astar.setMap(temparray);// 创建
        int _row = aimRow - gameMap.gety() - 3; // 终点
        int _col = aimCol - gameMap.getx() - 3;

        // The path is cleared and replaced only when setMapVale reports true; otherwise the old
        // path is kept.
        boolean flag = astar.setMapVale(_row, _col, 0);
        if (flag) {
            path = null; // 在没有找到时清空路径
            pathindex = 0; // 清空路径下标
            UDstep = 0; // 偏移量记录
            LRstep = 0; // 偏移量记录

            // false is passed when the role is below the target (larger row) and true otherwise,
            // so the flag depends on vertical direction only.
            if (role.row > aimRow) {
                astar.negative(false);
            } else {
                astar.negative(true);
            }
            // The argument order is start column, start row, end column, end row, all in window
            // coordinates.
            astar.searchPath(role.col - gameMap.getx() - 3, role.row
                    - gameMap.gety() - 3, _col, _row); // 寻径
            path = astar.getPath(); // 获得路径
        }

    }

    // 目标相邻且可走时生成一步路径
    public boolean checkmodifyDir(int _aimrow, int _aimcol, byte[][] array) {
        boolean z = false;
        if (role.col == _aimcol && role.row == _aimrow) {

            return z;
        }

        int[][] _path = null;
        if (array != null && array[_aimrow - gameMap.gety() - 3][_aimcol
                - gameMap.getx() - 3] > 0) {
            return z;
        }

        if ((Math.abs(role.col - _aimcol) + Math.abs(role.row - _aimrow)) == 1) {
            _path = new int[2][3];
            _path[0][0] = role.col; // x
            _path[0][1] = role.row; // y
            // Only the vertical case fills row 1 with the target cell; a horizontal move leaves
            // row 1 at zeros.
            if (role.col == _aimcol) {
                _path[1][0] = _aimcol; // x
                _path[1][1] = _aimrow; // y
                if (role.row < _aimrow) {
                    _path[0][2] = 1;
                } else {
                    _path[0][2] = 4;
                }
            } else if (role.row == _aimrow) {
                if (role.col < _aimcol) {
                    _path[0][2] = 3;
                } else {
                    // left
                    _path[0][2] = 2;
                }
            }
        }

        path = _path;
        if (path != null) {
            z = true;
        }
        return z;

    }

    /**
     * Searches in absolute row and column, with no window offset, using the local map plus the
     * block layer at the map origin.
     */
    public synchronized void aStar2() {

        astar = new AStar2();

        astar.setMap(gameMap.localMap);// 创建
        astar.setMap2(gameMap.block, gameMap.getx(), gameMap.gety());

        path = null; // 在没有找到时清空路径
        pathindex = 0; // 清空路径下标
        UDstep = 0; // 偏移量记录
        LRstep = 0; // 偏移量记录

        if (role.row > aimRow) {
            astar.negative(false);
        } else {
            astar.negative(true);
        }

        astar.searchPath(role.col, role.row, aimCol, aimRow); // 寻径
        path = astar.getPath(); // 获得路径
        astar = null;

        // When no path exists, way() runs at once, so a mode action can still fire if the role is
        // already next to the npc (mode 0 accepts a null path).
        if (path == null) {
            try {
                way();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Same search as aStar2 but with a local searcher and no fallback call to way(), so a failed
     * search only leaves path null.
     */
    public synchronized void aStarBig() {

        AStar2 astar2 = new AStar2();

        astar2.setMap(gameMap.localMap);// 创建
        astar2.setMap2(gameMap.block, gameMap.getx(), gameMap.gety());

        path = null; // 在没有找到时清空路径
        pathindex = 0; // 清空路径下标
        UDstep = 0; // 偏移量记录
        LRstep = 0; // 偏移量记录

        if (role.row > aimRow) {
            astar2.negative(false);
        } else {
            astar2.negative(true);
        }
        astar2.searchPath(role.col, role.row, aimCol, aimRow); // 寻径
        path = astar2.getPath(); // 获得路径

    }

    /**
     * Starts a pause of need milliseconds, which canwalk() enforces; calling it again restarts the
     * pause.
     */
    public void stop(int need) {
        scoretime = System.currentTimeMillis();
        needtime = need;
    }

    /**
     * After stop(500) at time 1000, this returns false at 1400 and true at 1500. The true result
     * also resets scoretime to 0, so later calls pass without timing until stop is called again.
     */
    public boolean canwalk() {
        boolean canwalk = false;

        if (scoretime == 0
                || (System.currentTimeMillis() - scoretime >= needtime)) {
            if (scoretime != 0) {
                scoretime = 0;
            }
            canwalk = true;

        } else {
            canwalk = false;
        }
        return canwalk;
    }

    public void clearPath() {
        path = null;
    }

    public Npc getNpc() {
        return npc;
    }

    public int[][] getPath() {
        return path;
    }

    /**
     * Called once per tick from run(). It does nothing while paused or while the role cannot be
     * controlled. Arrival is checked before the next step is issued.
     */
    public void DraggedWalk() throws IOException {
        tickNitu();

        if (!canwalk()) {
            return;
        }
        // 判能不能走路
        if (!MapManage.role.CanControl()) {
            return;
        }

        if (path != null) {
            // The traced npc has moved, so the aim follows it and the path is rebuilt from the
            // role's current cell.
            if (npc != null && ((npc.row != aimRow) || (npc.col != aimCol))) {
                setAim(npc.row, npc.col);
                aStar();
            }
            // getStepState gates both the arrival check and the step switch below, so at most one
            // step is issued per completed move.
            if (role.getStepState()) {
                way();
                if (path != null) // npc点中的寻径过程
                {
                    // On the last row the walk is over: the path is dropped, the map's aim marker
                    // is hidden and key repeat is reset to 0.
                    if (pathindex >= (path.length - 1)) {
                        path = null;
                        pathindex = 0;
                        if (gameMap.rolemg.mapaim != null) {
                            gameMap.rolemg.mapaim.setShow(false);
                        }
                        GameCanvas.keyPressedRepeat(0);
                    }
                }
            }
        } else {
            waitone = 0;
        }
        if (path != null) {
            // Steps are issued only on map types 0, 3 and 4, or when walkset holds at most 2
            // entries.
            if ((role.mapType == 0) || (role.mapType == 3)
                    || (role.mapType == 4)
                    || (role.walkset.size() <= 2)) {

                // At the start of a path, a role facing neither the first direction d nor d+4
                // turns first and walks from the next tick on.
                if (waitone == 0 && role.getStepState() && pathindex == 0
                        && role.dir != path[pathindex][2] && role.dir != path[pathindex][2] + 4) {
                    // 方向不同时先转向
                    role.setDir(path[pathindex][2]);
                    waitone = 1;
                } else {
                    waitone = 2;

                    if (waitone == 1) {
                        waitone = 2;
                    } else if (waitone == 2) { // 在方向不同时 和已转向时在 走路
                        // Each case sends one move command through cz, moves the matching offset
                        // and advances pathindex by one.
                        switch (path[pathindex][2]) {
                        case 1: // down
                            if (role.getStepState()) {
                                if (cz != null && role.cz != null) {
                                    if ((pathindex == 0 ? true : false)
                                            || !(path[pathindex][0] + LRstep == role.col
                                                    - gameMap.getx() - 3)
                                            || !(path[pathindex][1] + UDstep == role.row
                                                    - gameMap.gety() - 3)) {
                                        cz.setNpcDown();
                                    } else {
                                        cz.setNpcDown();
                                    }
                                }
                                UDstep--;
                                pathindex++;
                            }
                            break;
                        case 2: // left
                            if (role.getStepState()) {
                                if (cz != null && role.cz != null) {
                                    if ((pathindex == 0 ? true : false)
                                            || !(path[pathindex][0] + LRstep == role.col
                                                    - gameMap.getx() - 3)
                                            || !(path[pathindex][1] + UDstep == role.row
                                                    - gameMap.gety() - 3)) {
                                        cz.setNpcLeft();
                                    } else {
                                        cz.setNpcLeft();
                                    }
                                }

                                LRstep++;
                                pathindex++;
                            }
                            break;
                        case 3: // right
                            if (role.getStepState()) {
                                if (cz != null && role.cz != null) {
                                    if ((pathindex == 0 ? true : false)
                                            || !(path[pathindex][0] + LRstep == role.col
                                                    - gameMap.getx() - 3)
                                            || !(path[pathindex][1] + UDstep == role.row
                                                    - gameMap.gety() - 3)) {

                                        cz.setNpcright();
                                    } else {
                                        cz.setNpcright();
                                    }

                                }
                                LRstep--;
                                pathindex++;
                            }

                            break;
                        case 4: // up
                            if (role.getStepState()) {
                                if (cz != null && role.cz != null) {

                                    if ((pathindex == 0 ? true : false)
                                            || !(path[pathindex][0] + LRstep == role.col
                                                    - gameMap.getx() - 3)
                                            || !(path[pathindex][1] + UDstep == role.row
                                                    - gameMap.gety() - 3)) {
                                        cz.setNpcUP();

                                    } else {
                                        cz.setNpcUP();

                                    }

                                }

                                UDstep++;
                                pathindex++;
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns early only when there is no path and no item or npc. The cases differ in distance
     * and timing. Mode 0 checks the npc at the second-to-last node, for example pathindex 3 of a
     * 5-row path. Mode 1 checks on every call. Mode 2 needs distance exactly 1 and turns to face
     * the target. Mode 3 accepts up to 3 cells and does not turn. Mode 4 needs distance 1 to the
     * aim. Mode 5 only stops the follow.
     */
    public synchronized void way() throws IOException {
        if (path == null && !(item != null || npc != null)) {
            return;
        }
        switch (mode) {
        case 0: // 与 NPC 对话
            // Talks only with no path, at the second-to-last node, or on a one-node path, and only
            // if the npc is at most one cell away.
            if (((path == null) || (pathindex == path.length - 2) || (path.length == 1))
                    && !(npc == null)) {
                if ((Math.abs(role.col - npc.col))
                        + (Math.abs(role.row - npc.row)) <= 1) {
                    // 便当前方向朝向npc
                    modifyDirNpc(npc.row, npc.col, npc);
                    runNpcFun();
                }
            }
            break;
        case 1: // 与 NPC 对话
            if (!(npc == null)) {
                if ((Math.abs(role.col - npc.col))
                        + (Math.abs(role.row - npc.row)) <= 1) {
                    // 便当前方向朝向npc
                    modifyDirNpc(npc.row, npc.col, npc);
                    runNpcFun();
                }
            }
            break;

        case 2: // 采集物品
            if (!(item == null)) {
                if ((Math.abs(role.col - aimCol))
                        + (Math.abs(role.row - aimRow)) == 1) {

                    pathindex = 0; // 清空路径下标
                    path = null; // 清空路径
                    // 便当前方向朝向 目标地址
                    modifyDir(aimRow, aimCol);
                    sendItemFun();
                }
            }
            break;
        case 3:
            if (!(item == null)) {

                if ((Math.abs(role.col - aimCol))
                        + (Math.abs(role.row - aimRow)) <= 3) {

                    pathindex = 0; // 清空路径下标
                    path = null; // 清空路径
                    sendItemFun();
                }
            }
            break;
        case 4: // 走到目标旁与 NPC 对话
            // Mode 4 faces aimRow and aimCol rather than an npc's cell, and runNpcFun looks up the
            // npc by the item's key.
            if ((path == null || pathindex == path.length - 2) && !(item == null)
                    && !(item == null)
                    && (Math.abs(role.col - aimCol) + Math.abs(role.row - aimRow) == 1)) {
                // 便当前方向朝向 目标地址
                modifyDir(aimRow, aimCol);
                pathindex = 0;
                path = null; // 清空路径
                // 与NPC对话
                runNpcFun();

            }
            break;

        case 5: // 跟随
            if ((path == null || pathindex == path.length - 2 || (path.length == 1))
                    && !(npc == null)) {
                if ((Math.abs(role.col - npc.col))
                        + (Math.abs(role.row - npc.row)) <= 1) {
                    // Following ends within one cell, but npc stays set, so RunTrace re-plans when
                    // the npc moves again.
                    pathindex = 0;
                    path = null; // 清空路径
                }

            }
            break;
        default:
            break;
        }
    }

    // 采集物品
    public void sendItemFun() throws IOException {

        gameMap.objkey = Integer.parseInt(item.getKey());
        if (item.getType() == 4) {
            gameMap.rolemg.caiEff(item);
        } else if (item.getType() == 10 || item.getType() == 13
                || item.getType() == 15) {
            gameMap.rolemg.OpenBox(item);
        } else if (item.getType() == 16) {

            if (((UnionA) item).isshowUP()) {
                return;
            }
        } else if (item.getType() == 5) {

            gameMap.rolemg.flicFun();

            return;
        } else if (item.getType() == 7) {
            // An empty plot is planted locally: another plot's content is cleared first, and then
            // the crop is added with its name, level, grow time and cell, without a request to the
            // server.
            if (((CollectItem) item).getcon() == null) {
                checkCropPlate();

                CollectItem ci = (CollectItem) item;
                gameMap.rolemg.addzhiwuFun(
                        Integer.parseInt(item.getKey()), ci.getObjName(), ci.getNpcName(),
                        ci.getobjlev(), ci.getShengTimeL(), ci.getObjRow(), ci
                                .getObjCol());

                return;

            } else {
                CollectItem ci = (CollectItem) item;
                // A grow time of 0 means ripe; any other value shows a notice and stops.
                if (ci.getShengTimeL() != 0) {

                    GameConfig.addsendNOP("植物尚未成熟!",0,true);
                    return;
                }

                ci.setPlateCon(null);
                gameMap.rolemg.caiEff(item);

            }
        }
        GameConfig.addsendNOP("", 2, false);
        GameManage.net.sendData(GameConfig.ACOM_OBJCOMSET, transOrder(gameMap.objkey));

    }

    /**
     * 清除第一个已有内容的采集物的内容
     */
    private void checkCropPlate() {
        Enumeration values = gameMap.getValHash().elements();

        while (values.hasMoreElements()) {
            ShowConnect sc = (ShowConnect) values.nextElement();
            if (sc.getType() == 7
                    && (((CollectItem) sc).getcon() != null)) {
                ((CollectItem) sc).setPlateCon(null);
                break;
            }
        }
    }

    /**
     * While the timing test flag is on, it counts ticks; on the 80th tick it turns itself off,
     * clears the crops and resets the role's action and crop status.
     */
    private void tickNitu() {
        if (nitutest) {
            nitucount++;
            if (nitucount >= 80) {
                nitutest = false;
                nitucount = 0;
                // 清空植物
                gameMap.rolemg.ChanZhiWu();
                MapManage.role.setSAction(null);
                MapManage.role.setCropStatus(null);
            }
        }
    }

    public void setMode(int _mode) { // 判断是何种模式
        mode = (byte) _mode;
    }

    /**
     * The npc is looked up by the item key in mode 4 and by npc.key otherwise, so other modes need
     * npc to be non-null. The request is sent only if the npc is not already running its function
     * and has no dialog open. It then locks role control and marks the npc busy. Clearing npc at
     * the end keeps later ticks from firing it again.
     */
    public void runNpcFun() throws IOException {

        pathindex = 0; // 清空路径下标
        path = null; // 清空路径
        switch (mode) {
        case 4:
            if (gameMap.rolemg.getNpcHash().containsKey(item.getKey())) {
                Npc n = (Npc) gameMap.rolemg.getNpcHash().get(item.getKey());
                if (n.getnpcfunction() == false && n.getDialogCon() == null) {
                    n.setnpcfunction(true);
                    n.setnpcfuning(true);
                    n.createNpcAim();
                    MapManage.role.setControl(false);
                    GameManage.net.sendData(GameConfig.ACOM_COMSET, transOrder(Integer
                            .parseInt(item.getKey())));
                }

            }
            break;
        

        default:
            if (gameMap.rolemg.getNpcHash().containsKey(String.valueOf(npc.key))) {
                Npc n = (Npc) gameMap.rolemg.getNpcHash().get(
                        String.valueOf(npc.key));
                if (n.getnpcfunction() == false && n.getDialogCon() == null) {
                    n.setnpcfunction(true);
                    n.setnpcfuning(true);
                    n.createNpcAim();
                    MapManage.role.setControl(false);
                    GameManage.net.sendData(GameConfig.ACOM_COMSET, transOrder(npc.key));
                }
            }

            break;
        }
        setStarNpc(null);

    }

    /**
     * Walking runs before tracing, so a path rebuilt by RunTrace is first walked on the next tick.
     */
    @Override
    public void run() {
        try {
            DraggedWalk();
            RunTrace();
        } catch (IOException e) {
            e.printStackTrace();
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * In follow mode the path is re-planned whenever the npc's cell differs from the aim. If no
     * path is found, the follow is dropped and a message with the npc's name is shown centred on
     * screen (width >> 1, height >> 1).
     */
    private void RunTrace() {// 追逐
        if (mode == TRACE) {
            if (npc != null
                    && ((npc.row != aimRow) || (npc.col != aimCol))) {
                setAim(npc.row, npc.col);
                aStar();
                if (path == null) {
                    MessageShow ms = new MessageShow("不能跟随”" + npc.name + "“",
                            GameCanvas.width >> 1, GameCanvas.height >> 1, 200,
                            80, 3);
                    npc = null;
                    GameManage.loadModule(ms);
                }
            }
        }
    }

    /**
     * Packs the key as the int payload sent with the COMSET and OBJCOMSET requests.
     */
    private byte[] transOrder(int _key) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GameDataOutputStream gdos = new GameDataOutputStream(bos);
        try {
            gdos.writeInt(_key);
        } catch (Exception e) {

        }
        return bos.toByteArray();

    }

    /**
     * 判定方向
     * 
     * @param row
     *            npc 的行
     * @param col
     *            npc 的列
     */
    public void modifyDirNpc(int row, int col, Npc n) {
        if ((role.col == col && role.row == row)) {
            return;
        }
        if (role.col == col) {
            if (role.row < row) {
                // down
                role.setDir(1);
                n.setDir(8);
                sendDirOrder((byte) 1);
            } else {
                // up

                role.setDir(4);
                n.setDir(5);
                sendDirOrder((byte) 4);
            }
        } else if (role.row == row) {
            if (role.col < col) {
                // right
                role.setDir(3);
                n.setDir(2);
                sendDirOrder((byte) 3);
            } else {
                // left
                role.setDir(2);
                n.setDir(7);
                sendDirOrder((byte) 2);
            }
        }
    }

    /**
     * Unlike modifyDirNpc, there is no early return for the same cell: a role already on the
     * target faces up (4). A diagonal target changes nothing.
     */
    public void modifyDir(final int row, final int col) {

        if (role.col == col) {
            if (role.row < row) {
                // down

                role.setDir(1);
                sendDirOrder((byte) 1);
            } else {
                // up
                role.setDir(4);
                sendDirOrder((byte) 4);
            }
        } else if (role.row == row) {
            if (role.col < col) {
                // right
                role.setDir(3);
                sendDirOrder((byte) 3);
            } else {
                // left
                role.setDir(2);
                sendDirOrder((byte) 2);
            }
        }

    }

    /**
     * 发送方向协议
     * 
     * @param dir 方向值
     */
    private void sendDirOrder(final byte dir) {
        // A send failure is printed and dropped; the role keeps its local direction.
        try {
            GameManage.net.sendData(GameConfig.ACOM_DIR, dir);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Touch input has no effect on this class.
     */
    @Override
    public void pointerPressed(int _x, int _y) {

    }

    @Override
    public void pointerRealsed(int _x, int _y) {

    }

    @Override
    public void close() {

    }

    @Override
    public void pointerDragged(int _x, int _y) {
    }

    public Role getRole() {
        return role;
    }

	@Override
	public void setmark(byte mark) {
		
	}

}
