/*
 * Plays a QiDao effect on a receiving role and, when that effect reaches state 3, revives the
 * receiver by clearing its died flag, setting its standing act and starting a cure effect. The
 * sender's HP is changed first, and only when its correction is non-zero. The receiver's
 * correction is handed to the QiDao effect itself. QiDao goes to the unsorted list, while the cure
 * is built with the sorted list.
 */
package battle.superaction;

import battle.effect.Cure;
import battle.effect.QiDao;
import battle.superaction.event.EvAct;
import battle.superaction.event.EvAddEffRun;
import battle.superaction.event.EvEffState;
import battle.superaction.event.EvIsDied;
import battle.superaction.event.EvSimultaneity;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * QiDao效果，结束后接收方复活站立并播放治疗效果
 *
 */
public class SuperAction78 extends SuperAction{
    
    private Vector vecUnSortShow;//不进行绘制排序的效果的存放容器
    
    private BattleRoleConnect battleRole1;
    
    private BattleRoleConnect battleRole2;
    
    private int correctHp1;
    
    private QiDao qidao;
    
    private Cure cure;
    
    /**
     * 
     * @param vecSuperAction 父节点容器的引用
     * @param vecSortShow 要绘制排序的效果的存放容器
     * @param vecUnSortShow 不进行绘制排序的效果的存放容器
     * @param battleRole1 发射方角色
     * @param battleRole2 接收方角色
     * @param effImgManage 管理效果图片的图片管理器的引用
     * @param correctHp1 发射方兵力的修正值，0表示不变
     * @param correctHp2 传给QiDao效果的接收方兵力修正值
     */
    public SuperAction78(Vector vecSuperAction,Vector vecSortShow,Vector vecUnSortShow,BattleRoleConnect battleRole1,BattleRoleConnect battleRole2,
                                                                ImageManage effImgManage,int correctHp1,int correctHp2){
        super(vecSuperAction);
         
        this.vecUnSortShow=vecUnSortShow;
        
        this.battleRole1=battleRole1;
        this.battleRole2=battleRole2;
        
        this.correctHp1=correctHp1;
        
        // Centred horizontally on the receiver, 13 pixels above its top y.
        qidao=new QiDao(effImgManage,battleRole2.getX()+(battleRole2.getWidth()>>1),battleRole2.getY()-13,
                                                                 100,100,100,battleRole2,correctHp2);
        
        qidao.setSortY(battleRole2.getY()+battleRole2.getHeight()+1);//y轴排序为此兵的底部
        
        // Anchored at the receiver's bottom centre, with the receiver's top y minus 3 as its third
        // coordinate.
        cure=new Cure(vecPerform,vecSortShow,effImgManage,
                              battleRole2.getX()+(battleRole2.getWidth()>>1),battleRole2.getY()+battleRole2.getHeight(),
                              battleRole2.getY()-3,0,0,0,
                              (byte)0);
    }
    
    /**
     * 开启特殊动作
     */
    void start(){
        if(correctHp1!=0)//发射方兵力有变化时才进行数值改变
            battleRole1.setHp(battleRole1.getHp()+correctHp1);
        

        addEffectRunPaint(vecPerform,vecUnSortShow,qidao);
        removeEffectEnd(vecPerform,vecUnSortShow,qidao);
        
        // Tied to the QiDao effect and state 3; the grouped revival event set on it below fires
        // from here.
        EvEffState evEffState=new EvEffState(vecPerform,qidao,(byte)3);
        
        // Groups the died-flag reset, the standing act and the cure start into one event attached
        // to evEffState.
        EvSimultaneity evSimult=new EvSimultaneity();
        EvIsDied evIsDied=new EvIsDied(battleRole2,false);
        EvAct evAct=new EvAct(battleRole2,battleRole2.getStand());
        EvAddEffRun evAddEffRun=new EvAddEffRun(vecPerform,cure);
        
        evSimult.addEvent(evIsDied);//事件1
        evSimult.addEvent(evAct);//事件2
        evSimult.addEvent(evAddEffRun);//事件3
        
        evEffState.setEvent(evSimult);
        
        vecPerform.addElement(evEffState);
    }
}
