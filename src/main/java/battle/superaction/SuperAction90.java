/*
 * Revives each given role by clearing its died flag, setting its standing act and putting it back
 * in the run list and the sorted-display list; an empty array does nothing.
 */
package battle.superaction;

import java.util.Vector;

/**
 * 让已死亡的角色复活站立，并重新加入移动和绘制排序容器
 *
 */
public class SuperAction90 extends SuperAction{
    
    private Vector vecRun;
    
    private Vector vecSortShow;
    
    private BattleRoleConnect[] battleRole;
    
    /**
     * 
     * @param vecSuperAction 父节点容器的引用
     * @param vecRun 要进行移动的可移动游戏对象的存放容器
     * @param vecSortShow 要进行绘制排序的游戏对象的存放容器
     * @param battleRole 已经死亡的对象
     */
    public SuperAction90(Vector vecSuperAction,Vector vecRun,Vector vecSortShow,BattleRoleConnect[] battleRole){
        super(vecSuperAction);
         
        this.vecRun=vecRun;
        this.vecSortShow=vecSortShow;
        
        this.battleRole = battleRole;
    }
    
    /**
     * 开启特殊动作
     */
    void start(){
        for(int i=0;i<battleRole.length;i++){
            battleRole[i].setIsDied(false);
            battleRole[i].setAct(battleRole[i].getStand());
            
            // The contains checks stop a role that is still listed from being added a second time,
            // which would have it processed twice.
            if(!vecRun.contains(battleRole[i])){
                vecRun.addElement(battleRole[i]);
            }
            if(!vecSortShow.contains(battleRole[i])){
                vecSortShow.addElement(battleRole[i]);
            }
        }
    }
}
