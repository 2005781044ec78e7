/*
 * Starts a crossbow attack: it sets the shooter's attack act by site direction, then hands a
 * two-step cable sequence to the perform list. The sequence holds a CablePerform8 for the second
 * role with the target point, followed by a SuperAction3 on that role, and both take vecCable as
 * their parent list.
 */
package battle.superaction;

import battle.superaction.cableperform.CablePerform8;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * 连弩的物理攻击的脚本任务
 *
 */
public class SuperAction93 extends SuperAction{
    
    private Vector vecSortShow;
    
    private Vector vecScriptRun;
    
    private BattleRoleConnect battleRole1;

    private ImageManage effImgManage;
    
    private Vector vecCable;
    
    public SuperAction93(Vector vecSuperAction,Vector vecSortShow,Vector vecScriptRun,BattleRoleConnect battleRole1,BattleRoleConnect battleRole2,
                                                              ImageManage effImgManage,int targetX,int targetY){
        super(vecSuperAction);
         
        this.vecSortShow=vecSortShow;
        
        this.vecScriptRun=vecScriptRun;
        
        this.battleRole1=battleRole1;
        
        this.effImgManage=effImgManage;
        
        // A separate list for the two steps, kept apart from vecPerform until addCablePerform
        // receives it.
        this.vecCable=new Vector();
        
        vecCable.addElement(new CablePerform8(vecCable,null,battleRole2,targetX,targetY));
        vecCable.addElement(new SuperAction3(vecCable,vecSortShow,vecScriptRun,battleRole2,effImgManage,12,true));
    }
    
    /**
     * 启动特殊动作
     */
    void start(){
        
        if(battleRole1.getSiteDirect()==0){
            
            // Act 9 for direction 0 and act 14 for direction 1; other directions keep the current
            // act.
            battleRole1.setAct(9);
            
        }else if(battleRole1.getSiteDirect()==1){
            
            battleRole1.setAct(14);
        }
        
        addCablePerform(vecPerform,vecCable);
    }
}
