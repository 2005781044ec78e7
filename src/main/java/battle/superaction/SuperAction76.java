/*
 * Plays a role turning to run away: it sets a turn-run act, shows a step-smoke effect at the role,
 * and queues an event list on the perform list. After a 20-tick delay, that list either returns
 * the role to standing or moves it out of the field, and then schedules removal of the smoke. The
 * constructor picks the act and offsets from the site direction and registers the act on the role,
 * and start() must run afterwards to set it playing.
 */
package battle.superaction;

import battle.effect.StepSmoke;
import battle.superaction.event.EvAct;
import battle.superaction.event.EvAddEvent;
import battle.superaction.event.EvDelay;
import battle.superaction.event.EvList;
import battle.superaction.event.EvMoveRoleOut;
import battle.superaction.event.EvRemoveEffEd;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * 转身跑开，成功则移出场外，失败则回到站立
 *
 */
public class SuperAction76 extends SuperAction{
    
    private Vector vecRun;
    
    private Vector vecSortShow;
    
    private Vector vecScriptRun;
    
    private BattleRoleConnect battleRole;
    
    private boolean isSucced;
    
    private int effCorrectX;
    private int effCorrectY;
    
    private int angleRole;
    
    private int actTurnRun;
    
    private StepSmoke stepSmoke;
    
    public SuperAction76(Vector vecSuperAction,Vector vecRun,Vector vecSortShow,Vector vecScriptRun,BattleRoleConnect battleRole,
                                                          ImageManage effImgManage,boolean isSucced){
        super(vecSuperAction);
         
        this.vecRun=vecRun;
        
        this.vecSortShow=vecSortShow;
        
        this.vecScriptRun=vecScriptRun;
        
        this.battleRole=battleRole;
        
        this.isSucced=isSucced;
        
        // Directions 0 and 1 each get their own smoke offset, run heading and act id; any other
        // direction leaves all four at 0.
        if(battleRole.getSiteDirect()==0){
            this.effCorrectX=16;
            this.effCorrectY=38;
            this.angleRole=220;
            this.actTurnRun=18;
        }else if(battleRole.getSiteDirect()==1){
            this.effCorrectX=-10;
            this.effCorrectY=30;
            this.angleRole=40;
            this.actTurnRun=13;
        }
        
        // Registered on the role here so that start() can later select it with setAct.
        battleRole.addAct(actTurnRun);
        
        stepSmoke=new StepSmoke(effImgManage,battleRole,effCorrectX,effCorrectY);
    }
    
    /**
     * 启动特殊动作
     */
    void start(){
        battleRole.setAct(actTurnRun);
        
        setEffectSiteAngleSpeed(stepSmoke,battleRole.getX()+effCorrectX,battleRole.getY()+effCorrectY,angleRole+180,2);
        
        addEffectRunPaint(vecScriptRun,vecSortShow,stepSmoke);
        
        EvList evList=new EvList(vecPerform);
        
        // Built now but run only once an EvAddEvent places it in vecScriptRun, so the smoke stays
        // until the list reaches that step.
        EvRemoveEffEd evRemoveEff=new EvRemoveEffEd(vecScriptRun,vecScriptRun,vecSortShow,stepSmoke);
        
        evList.addEvent(new EvDelay(evList.vecList,20));
        
        if(isSucced==false){
            evList.addEvent(new EvAct(evList.vecList,battleRole,battleRole.getStand()));
            evList.addEvent(new EvAddEvent(evList.vecList,vecScriptRun,evRemoveEff));
        }else{
            // Moves the role along angleRole with 8 as the step value, and is given vecRun and
            // vecSortShow.
            evList.addEvent(new EvMoveRoleOut(evList.vecList,battleRole,angleRole,8,vecRun,vecSortShow));
            evList.addEvent(new EvAddEvent(evList.vecList,vecScriptRun,evRemoveEff));
        }
        
        vecPerform.addElement(evList);
    }
}
