/*
 * Plays a bow attack: the archer takes a shooting act, an arrow effect is shown at the bow and
 * sent toward a target point, and a short ball flash appears near the bow and is removed later.
 * Offsets, act ids and the arrow's sort depth depend on the role's site direction, 0 or 1. For any
 * other direction, start() does nothing beyond the optional camera. The constructor registers the
 * act on the role and builds the ball, and start() queues the steps on the perform list.
 */
package battle.superaction;

import battle.BattleCam;
import battle.ShowConnect;
import battle.effect.EffectConnect;
import battle.effect.NormalEffect;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * 弓类的物理攻击
 *
 */
public class SuperAction8 extends SuperAction{
    
    private Vector vecSortShow;
    
    private Vector vecUnSortShow;

    private Vector vecScriptRun;

    private BattleCam battleCam;
    
    private BattleRoleConnect battleRole;
    
    private EffectConnect arrow;
    
    private int targetX;
    private int targetY;
    
    private int speed;
    
    private byte state1;

    private byte state2;
    
    /**
     * When true, start() attaches the camera to the arrow, which must then also implement
     * ShowConnect, or the cast fails.
     */
    private boolean isAddCam;
    
    private EffectConnect ball;
    
    
    /**
     * 
     * @param vecSuperAction 父节点容器的引用
     * @param vecSortShow 要绘制排序的效果的存放容器
     * @param vecUnSortShow 不进行绘制排序的效果的存放容器
     * @param vecScriptRun 脚本运行容器的引用
     * @param battleCam 战斗摄像机的引用
     * @param targetX 目标x坐标
     * @param targetY 目标y坐标
     * @param speed 子弹移动速度
     * @param isAddCam 是否启动添加跟随摄像机
     */
    public SuperAction8(Vector vecSuperAction,Vector vecSortShow,Vector vecUnSortShow,Vector vecScriptRun,BattleCam battleCam,ImageManage effImgManage,
                                                          BattleRoleConnect battleRole,EffectConnect arrow,int targetX,int targetY,int speed,boolean isAddCam){
        super(vecSuperAction);
         
        this.vecSortShow=vecSortShow;
        
        this.vecUnSortShow=vecUnSortShow;
        
        this.vecScriptRun=vecScriptRun;
        
        this.battleCam=battleCam;
        
        this.battleRole=battleRole;
        
        this.arrow=arrow;

        this.targetX=targetX;
        this.targetY=targetY;
        
        this.speed=speed;
        
        this.state1=state1;
        this.state2=state2;
        
        this.isAddCam=isAddCam;
        
        ball=new NormalEffect(effImgManage,"ball",3,1);
        ball.setAnchor(3);
        
        if(battleRole.getSiteDirect()==0){
            battleRole.addAct(32);
            
        }else if(battleRole.getSiteDirect()==1){
            battleRole.addAct(33);
        }
    }
    
    /**
     * 启动特殊动作
     */
    void start(){
        
        if(isAddCam==true)
            addCamObject(vecPerform,battleCam,(ShowConnect)arrow,10);
        
        int arrowSiteX1=0;
        int arrowSiteY1=0;
        
        int arrowSiteX2=0;
        int arrowSiteY2=0;
        
        if(battleRole.getSiteDirect()==0){
            arrowSiteX1=battleRole.getX()+7;
            arrowSiteY1=battleRole.getY()+14;
            arrowSiteX2=battleRole.getX()+20;
            arrowSiteY2=battleRole.getY()+21;
            

            battleRole.setAct(32);
            
            // Direction 0 passes 9 here and direction 1 passes 14, the same act ids SuperAction93
            // sets for those directions.
            setRoleAct(vecScriptRun,battleRole,15,9);
            
            // Direction 0 uses a sort y 300 past the role's y, against 38 for direction 1.
            arrow.setSortY(battleRole.getY()+300);
            addEffectPaint(vecPerform,vecSortShow,arrow,3,arrowSiteX1,arrowSiteY1);
            // The arrow gets 9 here, the same value the ball's removal below is given.
            setEffectRunTarget(vecPerform,arrow,9,targetX,targetY,speed,false);
            
            
            addEffectRunPaint(vecPerform,vecUnSortShow,ball,3,arrowSiteX2,arrowSiteY2);
            removeEffect(vecPerform,vecUnSortShow,ball,9);
            
        }else if(battleRole.getSiteDirect()==1){
            // Direction 1 places the arrow and the flash left of the role, so role x 200 gives
            // arrow x 185 and flash x 191.
            arrowSiteX1=battleRole.getX()-15;
            arrowSiteY1=battleRole.getY()+4;
            arrowSiteX2=battleRole.getX()-9;
            arrowSiteY2=battleRole.getY()+8;
            
            battleRole.setAct(33);
            
            setRoleAct(vecScriptRun,battleRole,15,14);
            
            arrow.setSortY(battleRole.getY()+38);
            addEffectPaint(vecPerform,vecSortShow,arrow,3,arrowSiteX1,arrowSiteY1);
            setEffectRunTarget(vecPerform,arrow,9,targetX,targetY,speed,false);
            
            addEffectRunPaint(vecPerform,vecUnSortShow,ball,3,arrowSiteX2,arrowSiteY2);
            removeEffect(vecPerform,vecUnSortShow,ball,9);
        }
    }
}
