/*
 * Applies one sender's HP change, then runs a SuperAction78 revival for each receiver id, each
 * added with its own random delay. Roles are looked up in htRole by the id turned into a string,
 * so keys must be stored as decimal strings.
 */
package battle.superaction;

import battle.RunConnect;
import battle.Tools;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 兵分一
 *
 */
public class SuperAction79 extends SuperAction{
    
    private BattleRoleConnect br1;
    
    private int correctHp1;
    
    private RunConnect[] superAction;
    
    /**
     * 
     * @param vecSuperAction 父节点容器的引用
     * @param htRole 包含所有战斗角色的哈希表的引用
     * @param vecSortShow 要绘制排序的效果的存放容器
     * @param vecUnSortShow 不进行绘制排序的效果的存放容器
     * @param effImgManage 管理效果图片的图片管理器的引用
     * @param role1 发射方id
     * @param role2 接收方id列表
     * @param correctHp1 发射方兵力的修正值
     * @param correctHp2 各接收方的兵力修正值
     */
    public SuperAction79(Vector vecSuperAction,Hashtable htRole,Vector vecSortShow,Vector vecUnSortShow,
                                                                        ImageManage effImgManage,int role1,int[] role2,int correctHp1,int[] correctHp2){
        super(vecSuperAction);
        
        this.br1=(BattleRoleConnect)htRole.get(role1+"");
        this.correctHp1=correctHp1;
        
        superAction=new RunConnect[role2.length];
        for(int i=0;i<role2.length;i++){
            // Passes 0 as the sender correction so the sender's HP changes only once, in start(),
            // not once per receiver; correctHp2 must be at least as long as role2.
            superAction[i]=new SuperAction78(vecPerform,vecSortShow,vecUnSortShow,br1,(BattleRoleConnect)htRole.get(role2[i]+""),
                                                                      effImgManage,0,correctHp2[i]);
        }
    }
    
    /**
     * 开启特殊动作
     */
    void start(){
        
        br1.setHp(br1.getHp()+correctHp1);
                
        for(int i=0;i<superAction.length;i++){
            // The delay range grows with the receiver count: with 3 receivers it is drawn by
            // getRandom(5,15).
            addRunPerform(vecPerform,superAction[i],Tools.getRandom(5,(superAction.length)*5),false);//随机延迟执行SuperAction78
        }
    }
}
