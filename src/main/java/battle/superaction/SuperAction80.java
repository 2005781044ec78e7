/*
 * Shows healing of the bean value, the troop value or both on one role, and each active part gets
 * a Cure effect and a floating number. The constructor picks type 1 for beans only, 2 for troops
 * only and 3 for both. If neither value is positive, type stays 0 and no effects are built or
 * started. start() puts each cure straight into the perform list and shows its number in the
 * unsorted list until the number ends.
 */
package battle.superaction;

import battle.effect.Cure;
import battle.effect.EffectConnect;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * 包含回豆和回兵的特殊动作
 *
 */
public class SuperAction80 extends SuperAction{
    
    private Vector vecUnSortShow;
    
    private byte type;
    
    private EffectConnect cure1;
    
    private EffectConnect number1;
    
    private EffectConnect cure2;
    
    private EffectConnect number2;
    
    /**
     * 
     * @param vecSuperAction 父节点容器的引用
     * @param vecSortShow 要绘制排序的效果的存放容器
     * @param vecUnSortShow 不进行绘制排序的效果的存放容器
     * @param battleRole 接收/将要被治疗的角色
     * @param effImgManage 管理效果图片的图片管理器的引用
     * @param value1 豆子治疗的量
     * @param value2 兵力治疗的量
     */
    public SuperAction80(Vector vecSuperAction,Vector vecSortShow,Vector vecUnSortShow,BattleRoleConnect battleRole,ImageManage effImgManage,int value1,int value2){
        super(vecSuperAction);
         
        this.vecUnSortShow=vecUnSortShow;
        
        // Worked case: value1 5 and value2 0 give type 1, while value1 0 and value2 12 give type
        // 2.
        if(value1>0 && value2>0)//豆子和兵力治疗都有效
            type=3;
        else if(value1>0)
            type=1;
        else if(value2>0)
            type=2;
        
        switch(type){
            case 1:
                // The cure sits at the role's bottom centre, and its third coordinate is the
                // role's vertical middle minus 10, so y 100 and height 40 give 110.
                cure1=new Cure(vecPerform,vecSortShow,effImgManage,battleRole.getX()+(battleRole.getWidth()>>1),battleRole.getY()+battleRole.getHeight(),
               battleRole.getY()-10+(battleRole.getHeight()/2),0,0,0,
               (byte)0);
                number1=new battle.effect.Number(effImgManage,value1,battleRole.getX()+(battleRole.getWidth()>>1),battleRole.getY()+(battleRole.getHeight()>>1)-7,battleRole.getY()-10,battleRole,
                                                     (byte)0,1);
            break;
            case 2:
                // The troop cure passes -80, -20 and 70 where the bean cure passes zeros.
                cure2=new Cure(vecPerform,vecSortShow,effImgManage,battleRole.getX()+(battleRole.getWidth()>>1),battleRole.getY()+battleRole.getHeight(),
               battleRole.getY()-10+(battleRole.getHeight()/2),
               -80,-20,70,
               (byte)0);
                number2=new battle.effect.Number(effImgManage,value2,battleRole.getX()+(battleRole.getWidth()>>1),battleRole.getY()+(battleRole.getHeight()>>1)-7,battleRole.getY()-10,battleRole,
                                                     (byte)1,2);
            break;
            case 3:
                cure1=new Cure(vecPerform,vecSortShow,effImgManage,battleRole.getX()+(battleRole.getWidth()>>1),battleRole.getY()+battleRole.getHeight(),
               battleRole.getY()-10+(battleRole.getHeight()/2),0,0,0,
               (byte)0);
                // In the combined case, the bean number's last argument is 0 rather than the 1
                // used for beans alone.
                number1=new battle.effect.Number(effImgManage,value1,battleRole.getX()+(battleRole.getWidth()>>1),battleRole.getY()+(battleRole.getHeight()>>1)-7,battleRole.getY()-10,battleRole,
                                                     (byte)0,0);
                
                // Here the troop cure uses the top y minus 3 and type byte 1, unlike the
                // troop-only case.
                cure2=new Cure(vecPerform,vecSortShow,effImgManage,battleRole.getX()+(battleRole.getWidth()>>1),battleRole.getY()+battleRole.getHeight(),
               battleRole.getY()-3,-80,-20,70,
               (byte)1);
                number2=new battle.effect.Number(effImgManage,value2,battleRole.getX()+(battleRole.getWidth()>>1),battleRole.getY()+(battleRole.getHeight()>>1)-7,battleRole.getY()-10,battleRole,
                                                     (byte)1,2);
            break;
        }
    }
    
    /**
     * 开启特殊动作
     */
    void start(){
        switch(type){
            case 1:
                vecPerform.addElement(cure1);
                addEffectRunPaint(vecPerform,vecUnSortShow,number1,25);
                removeEffectEnd(vecPerform,vecUnSortShow,number1);
            break;
            case 2:
                vecPerform.addElement(cure2);
                addEffectRunPaint(vecPerform,vecUnSortShow,number2,25);
                removeEffectEnd(vecPerform,vecUnSortShow,number2);
            break;
            case 3:
                vecPerform.addElement(cure1);
                addEffectRunPaint(vecPerform,vecUnSortShow,number1,25);
                removeEffectEnd(vecPerform,vecUnSortShow,number1);
                
                vecPerform.addElement(cure2);
                // Uses 31 where the bean number uses 25, so the two numbers differ in that setting
                // when both are shown.
                addEffectRunPaint(vecPerform,vecUnSortShow,number2,31);
                removeEffectEnd(vecPerform,vecUnSortShow,number2);
            break;
        }
    }
}
