/*
 * Shows a one-off rising image over a role in the unsorted display list: a level-up picture for
 * type 0 or a skill-up picture for type 1. start() adds it to the perform list and queues its
 * removal once it ends.
 */
package battle.superaction;

import battle.effect.EffectConnect;
import battle.effect.Up;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * 升级,升技能
 *
 */
public class SuperAction77 extends SuperAction{
    
    private Vector vecUnSortShow;//不排序要显示的效果的存放容器
    
    private EffectConnect up;
    
    public SuperAction77(Vector vecSuperAction,Vector vecUnSortShow,BattleRoleConnect battleRole,ImageManage effImgManage,byte type){
        super(vecSuperAction);
        
        this.vecUnSortShow=vecUnSortShow;
        
        switch(type){
            case 0://升级
                // Starts at the role's centre, so x 100 and width 40 give 120; the role's top y
                // minus 5 is passed as the last argument.
                up=new Up(effImgManage,"levelup.png",battleRole.getX()+(battleRole.getWidth()>>1),
                                                                  battleRole.getY()+(battleRole.getHeight()>>1),
                                                                  battleRole.getY()-5);
            break;
            case 1://升技能
                up=new Up(effImgManage,"skillup.png",battleRole.getX()+(battleRole.getWidth()>>1),
                                                                  battleRole.getY()+(battleRole.getHeight()>>1),
                                                                  battleRole.getY()-5);
            break;
        }
    }

    /**
     * 启动特殊动作
     */
    void start(){
        addEffectRunPaint(vecPerform,vecUnSortShow,up);//启动效果并绘制
        removeEffectEnd(vecPerform,vecUnSortShow,up);//删除效果
    }
}
