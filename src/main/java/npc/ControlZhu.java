/*
 * Turns four directional commands into one-tile moves for the controlled role on the current map.
 * Each move method first requires that the role is inside the map edge, has finished its current
 * step, has OpenKey at zero or below, and that rolemg.canAction() allows input. It then reads the
 * map's collision grid relative to the map's visible origin. A free tile leads either to a turn
 * toward an NPC standing there or to a move. A move sends a network packet, queues the step and
 * recentres the map through setCamMap. A blocked tile only turns the role. setNpc must be called
 * before any move method, because each one dereferences npc.
 */
package npc;

import java.io.IOException;

import main.GameManage;

import map.Map;
import map.MapManage;
import other.GameConfig;

/**
 * 主角控制
 *
 */
public class ControlZhu {

	/**
	 * 具体操作的NPC
	 */
	private Role npc;
	
	/**
	 * npc活动的地图场景引用
	 */
	private Map gameMap;
	
	private RoleManage rolemg;

	/**
	 * 构造函数
	 * @param _map		npc活动的地图场景引用
	 * @param _rmg		角色管理
	 */
	public ControlZhu(Map _map,RoleManage _rmg) {
		gameMap = _map;
		rolemg = _rmg;
	}
	
	
	/**
	 * 设置角色对象
	 * @param _npc
	 */
	public void setNpc(Npc _npc){
		this.npc = (Role) _npc;
	}
	
	/**
	 * 设置场景
	 * @param _map
	 */
	public void setMap(Map _map){
		this.gameMap = _map;
	}
	

	/**
	 * npc向屏幕上方移动
	 * @throws IOException 
	 */
	public void setNpcUP() throws IOException {
		if(npc.row>0 && npc.getStepState() && npc.OpenKey<=0 && rolemg.canAction()){
			// The collision grid is indexed relative to the map's origin, so a role at row 10 with
			// gety() 6 tests local row 3 above it.
			if (!npc.iscollide(gameMap.getcollide(npc.row - gameMap.gety() - 1,npc.col - gameMap.getx()))) {
				// Each step is stored as {row, col, direction code}; 4 is the code used for up
				// both in the network packet and in setStep.
				int[] up = {npc.row - 1, npc.col,4};
				boolean bool_npc = false;
				// An NPC on the target tile only turns the role to face it (dir 8) unless it
				// already faces up (8 or 4). On a second press while facing up, this branch is
				// skipped and the move test runs instead.
				if(npc.dir!=8&&npc.dir!=4&&
						rolemg.checkNextNpc(up[0], up[1],true)){
					npc.setDir(8);
				}
				else if(!bool_npc&&!gameMap.checkCollect(up[0], up[1])){
					// The move packet is sent before the local step is queued. An IOException from
					// the send therefore aborts the step.
					GameManage.net.sendData(GameConfig.ACOM_MOVE,(byte) 4);
					if(npc.team==null)
						npc.walkset.addElement(up);
					else npc.walkset.addElement(up);
					// A solo role steps by itself; when team or teammer is set, TeamLian moves the
					// whole chain.
					if (npc.team == null&& npc.teammer == null)
						npc.setStep(up[0], up[1],up[2],npc.getStepNum());
					else 
						npc.TeamLian(up[0], up[1],up[2]);
					setCamMap();
				}
			} else {
				GameManage.System_Out_Println("碰撞");
				// Pressing into a wall turns the role and sends a direction packet only if it is
				// not already facing that way, so repeated presses send nothing more.
				if(npc.dir!=4){
					npc.setStep(npc.row, npc.col,4,npc.getStepNum());
					GameManage.net.sendData(GameConfig.ACOM_DIR,(byte) 4);
				}
			}
		}
	}

	/**
	 * npc向屏幕下方移动
	 * @throws IOException 
	 */
	public void setNpcDown() throws IOException {
		if(npc.row<gameMap.mapRow-1
				&&npc.getStepState() && npc.OpenKey<=0 && rolemg.canAction()){
			if (!npc.iscollide(gameMap.getcollide(npc.row-gameMap.gety()+1, npc.col-gameMap.getx()))) {
				int[] down = {npc.row + 1, npc.col,1};
				boolean bool_npc = false;
				if(npc.dir!=5&&npc.dir!=1&&
						rolemg.checkNextNpc(down[0], down[1],true)){
					npc.setDir(5);
					// This flag blocks the move below on the same press in which the role only
					// turned toward an NPC.
					bool_npc=true;
				}
				if(!bool_npc&&!gameMap.checkCollect(down[0], down[1])){
					GameManage.net.sendData(GameConfig.ACOM_MOVE,(byte) 1);
					if(npc.team==null)
						npc.walkset.addElement(down);
					else npc.walkset.addElement(down);
					if (npc.team == null&& npc.teammer == null)
						npc.setStep(down[0], down[1],down[2],npc.getStepNum());
					else 
						npc.TeamLian(down[0], down[1],down[2]);
					setCamMap();
				} 
			} else{
				GameManage.System_Out_Println("碰撞");
				if(npc.dir!=1){
					npc.setStep(npc.row, npc.col,1,npc.getStepNum());
					GameManage.net.sendData(GameConfig.ACOM_DIR,(byte) 1);
				} 
			}
		}
	}

	/**
	 * npc向屏幕左方移动
	 * @throws IOException 
	 */
	public void setNpcLeft() throws IOException {
		if(npc.col>0 && npc.getStepState() && npc.OpenKey<=0 && rolemg.canAction()){
			if (!npc.iscollide(gameMap.getcollide(npc.row-gameMap.gety(), npc.col-gameMap.getx()-1))) {
				int[] left = {npc.row, npc.col-1,2};
				boolean bool_npc = false;
				if(npc.dir!=6&&npc.dir!=2&&
						rolemg.checkNextNpc(left[0], left[1],true)){
					npc.setDir(6);
					bool_npc = true;
				}
				if(!bool_npc&&!gameMap.checkCollect(left[0], left[1])){
					GameManage.net.sendData(GameConfig.ACOM_MOVE,(byte) 2);
					if(npc.team==null)
						npc.walkset.addElement(left);
					else npc.walkset.addElement(left);
					if (npc.team == null&& npc.teammer == null)
						npc.setStep(left[0], left[1],left[2],npc.getStepNum());
					else npc.TeamLian(left[0], left[1],left[2]);
					setCamMap();
				}
			} else{
				GameManage.System_Out_Println("碰撞");
				if(npc.dir!=2){
					npc.setStep(npc.row, npc.col,2,npc.getStepNum());
					GameManage.net.sendData(GameConfig.ACOM_DIR,(byte) 2);
				} 
			}
		}
	}

	/**
	 * npc向屏幕右方移动
	 * @throws IOException 
	 */
	public void setNpcright() throws IOException {
		// All four checks must hold here as in the other directions; only their order differs.
		if (npc.col < gameMap.mapCol - 1 
				&& npc.getStepState() && rolemg.canAction() && npc.OpenKey<=0) {
			if (!npc.iscollide(gameMap.getcollide(npc.row-gameMap.gety(), npc.col-gameMap.getx()+1))) {
				int[] right = {npc.row, npc.col+1,3};
				boolean bool_npc = false;
				if(npc.dir!=7&&npc.dir!=3&&
						rolemg.checkNextNpc(right[0], right[1],true)){
					npc.setDir(7);
					bool_npc = true;
				}
				if(!bool_npc&&!gameMap.checkCollect(right[0], right[1])){
					GameManage.net.sendData(GameConfig.ACOM_MOVE,(byte) 3);
					if(npc.team==null)
						npc.walkset.addElement(right);
					else npc.walkset.addElement(right);
					if (npc.team == null&& npc.teammer == null)
						npc.setStep(right[0], right[1],right[2],npc.getStepNum());
					else
						npc.TeamLian(right[0], right[1],right[2]);
					setCamMap();
				}
			} else{
				GameManage.System_Out_Println("碰撞");
				if(npc.dir!=3){
					npc.setStep(npc.row, npc.col,3,npc.getStepNum());
					GameManage.net.sendData(GameConfig.ACOM_DIR,(byte) 3);
				} 
			}
		}
	}

	/**
	 * 设置地图的偏移
	 */
	private void setCamMap() {
	    // setCam runs before the offset is applied from the role's pixel offsets.
	    gameMap.setCam();
		gameMap.setmapoffset(npc.getoffsetx(), npc.getoffsety());
		// The shared MapManage.smp image is cleared and rebuilt only when both map offsets come
		// out zero. It is rebuilt from the role's row, column, mapType, the NPC table and the
		// map's values.
		if(gameMap.offsetx==0&&gameMap.offsety==0){
			MapManage.smp.clearVec();
			MapManage.smp.createImage(rolemg.role.row,
					rolemg.role.col, rolemg.role.mapType, gameMap.rolemg.getNpcHash(), gameMap.getValHash().elements(),
					rolemg.getNpcSmap());
		}
	}
	
	/**
	 * 释放
	 *
	 */
	public void clear(){
		// After this, the move methods cannot be called until setNpc supplies a role again.
		npc = null;
	}
}
