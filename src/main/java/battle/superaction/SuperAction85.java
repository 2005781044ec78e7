/*
 * Looks up the role with id role1 in htRole, keyed by the id as a decimal string, and when started
 * adds the same SuperAction32 performance that SuperAction83 builds to this action's own perform
 * list. The constructor only stores its arguments.
 */
package battle.superaction;

import battle.DamageShow;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 升技能
 *
 */
public class SuperAction85 extends SuperAction{  
    
    private Hashtable htRole;
    
    private Vector vecSortShow;//要进行绘制排序的效果的存放容器

    private Vector vecUnSortShow;//不进行绘制排序的效果的存放容器
    
    private Vector vecRun;
    
    private ImageManage effImgManage;
    
    private DamageShow damageShow;
    
    private int role1;
    
    private int[] role2;
    
    private byte[] state1;
    private byte[] state2;
    
    private short[] damageValue;
    
    private byte level;
    
    private boolean[] isDied;
    
    public SuperAction85(Vector vecSuperAction,Hashtable htRole,Vector vecSortShow,Vector vecUnSortShow,Vector vecRun,
                                                                ImageManage effImgManage,DamageShow damageShow,int role1,int[] role2,byte[] state1,byte[] state2,
                                                                short[] damageValue,byte level,boolean[] isDied){
        super(vecSuperAction);

        this.htRole=htRole;
        
        this.vecSortShow=vecSortShow;
        
        this.vecUnSortShow=vecUnSortShow;
        
        this.vecRun=vecRun;
        
        this.effImgManage=effImgManage;
        
        this.damageShow=damageShow;
        
        this.role1=role1;
        
        this.role2=role2;
        
        this.state1=state1;
        this.state2=state2;
        
        this.damageValue=damageValue;
        
        this.level=level;
        
        this.isDied=isDied;
    }
    
    /**
     * 启动特殊动作
     */
    void start(){

        // If role1 is not a key, get returns null and SuperAction32 receives a null role.
        BattleRoleConnect battleRole1=(BattleRoleConnect)htRole.get(role1+"");
        
        SuperAction superAction=new SuperAction32(vecPerform,vecSortShow,battleRole1,effImgManage);
        
        // Queued on this action's own perform list rather than on the parent's vecSuperAction.
        vecPerform.addElement(superAction);//加到演出容器去
    }
}
