/*
 * Builds the scripted animation for one exchange in which battleRole1 strikes battleRole2, and
 * state2 picks the outcome: 0 injured, 1 dodge, 2 shield, 3 rebound, 4 absorb, 5 lingdong. The
 * constructor first creates the effect objects that outcome needs, for the attacker's facing, and
 * queues acts on the roles. start() then turns those objects into timed steps on vecPerform and
 * vecScriptRun through the inherited helpers, and damageShow shows the numbers that state1
 * selects. addZeffect adds the extra effects listed in zdata after the main hit, starting each one
 * from a frame of the one before it. start must run after construction, because the helpers it
 * calls read the effect fields the constructor set; facings other than 0 and 1 build and schedule
 * nothing.
 */
package battle.superaction;

import battle.DamageShow;
import battle.RunConnect;
import battle.Tools;
import battle.effect.BiZha;
import battle.effect.Cure;
import battle.effect.Disappear;
import battle.effect.EffectConnect;
import battle.effect.LingDong;
import battle.effect.Mirror;
import battle.effect.NingBi;
import battle.effect.NormalEffect;
import battle.effect.PoMo;
import battle.effect.Reel;
import battle.effect.StepSmoke;
import battle.effect2.ZData;
import battle.effect2.ZEffect;
import battle.effect2.ZIce;
import battle.effect2.ZNumber;
import battle.effect2.showeffect.SDu;
import battle.effect2.showeffect.SHunLuan;
import battle.effect2.showeffect.SMoney;
import battle.effect2.showeffect.SShiHua;
import battle.effect2.showeffect.SShui;

import torleNia.ImageManage;

import java.util.Vector;

public class SuperAction2 extends SuperAction{
	//保存效果元件的向量组
	private Vector vecRun;
	/**
	 * Several effects get a sortY through setSortY just before they join this vector (pomo,
	 * shield, mirror, and quanguang in recovery1); effects in vecUnSortShow are added without one.
	 */
	private Vector vecSortShow;
	private Vector vecUnSortShow;
	//保存脚本表演动作的向量组
	private Vector vecScriptRun;
	//主动角色
	private BattleRoleConnect battleRole1;
	//被动角色
	private BattleRoleConnect battleRole2;
	private BattleRoleConnect battleRole3;
	//角色头上飞出的文字（伤害生命，法抗，法防，魔法，降魔等提示）
	private DamageShow damageShow;
    /**
     * Passed with damageValue to every addDamageValueMP call in initDamageValue; it is 0 when the
     * 15-argument constructor is used.
     */
    private short mpdamage;
	//主动状态
	private byte state1;//主动状态
	/**
	 * Read in two places: 7, together with isDied, makes the constructor build nbs; 35 or 42 make
	 * recovery1/recovery2 send battleRole2 back to its XSite/YSite instead of to the X/Y it had
	 * when scheduled.
	 */
	private byte orderType;//指令类型
	//被动状态
	private byte state2;//被动状态
	//攻击动作是否导致对方死亡
	private boolean isDied;//受攻击方是否死亡
	private boolean isDied3;
	/**
	 * Shown by initDamageValue and by the Number effect that initXiShou builds; xishou1 and
	 * xishou2 skip that Number when this is 0.
	 */
	private int damageValue;
	private byte addstate;
	/**
	 * Entry i describes element i of zeffect.getEffectVec(), and addZeffect reads both with the
	 * same index, so the two must match in length and order.
	 */
	private ZData[] zdata;
	/**
	 * Created only by initPoMo when state1 is 4 or 5; isPoMo records that, and pomo() checks the
	 * flag before it touches this field.
	 */
	private EffectConnect pomo;
	private boolean isPoMo;
	private RunConnect runconnect;
	/**
	 * When true, the right-facing branch of start skips the extra run-end delay it otherwise adds
	 * for attacker bodies 27..34.
	 */
	private boolean isfanji;
	/**
	 * Captured by initReel when a dying role is a monster, then passed to
	 * setRoleTargetActEffectState so that act is played once the role reaches its site.
	 */
	private int dieAct;
	/**
	 * Built by initReel only for a dying role of type 1; monsters (type 0) get reel instead.
	 */
	private Disappear disappear;
	private EffectConnect number;
	private EffectConnect reel;
	private EffectConnect xishou;
	/**
	 * Stays null when zdata is empty; addZeffect checks for null before using it.
	 */
	private ZEffect zeffect;
	private ImageManage effImgManage;
	/**
	 * Created by every constructor path; each outcome method repositions it with
	 * setEffectSiteAngleSpeed before scheduling it, so the one instance serves whichever side the
	 * smoke belongs to.
	 */
	private StepSmoke stepSmoke;
	/**
	 * Created only in the right-facing constructor branch; only the right-facing methods injure1,
	 * recovery1, rebound1 and xishou1 schedule it.
	 */
	private EffectConnect quanguang;
	private EffectConnect zhuanguang;
	/**
	 * Exists only when isDied is true, orderType is 7 and state2 is 0 or 2; when present, the
	 * injure and recovery methods push the target's reaction later by nbstime.
	 */
	private NingBi nbs;
	private BiZha bizha;
	/**
	 * Created only for state2 2; recovery1 and recovery2 read its width and position and make
	 * bizha follow it.
	 */
	private EffectConnect shield;
	/**
	 * Created only for state2 3 and scheduled by rebound1/rebound2.
	 */
	private EffectConnect mirror;
	/**
	 * Created only for state2 5; start adds it and removes it at its end.
	 */
	private EffectConnect lingdong;
	/**
	 * After the common setup, a non-null battleRole3 makes initXiShou run again for that role,
	 * which replaces the xishou and number objects the state2 4 path built for battleRole2.
	 */
	public SuperAction2(Vector vecSuperAction,Vector vecRun,Vector vecSortShow,Vector vecUnSortShow,Vector vecScriptRun,
					BattleRoleConnect battleRole1,BattleRoleConnect battleRole2,ImageManage effImgManage,DamageShow damageShow,
					byte state1,byte state2,int damageValue,boolean isDied,byte orderType,ZData[] zdataIn,short mpdamage,BattleRoleConnect battleRole3
					,boolean isdie3){
		this(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,vecScriptRun,
				battleRole1,battleRole2,effImgManage,damageShow,
				state1,state2,damageValue,isDied,orderType,zdataIn,mpdamage);
		isDied3=isdie3;
		if(battleRole3!=null){
			initXiShou(effImgManage, battleRole3);
		}
	}
	/**
	 * Same as the 16-argument constructor with mpdamage fixed at 0.
	 */
	public SuperAction2(Vector vecSuperAction,Vector vecRun,Vector vecSortShow,Vector vecUnSortShow,Vector vecScriptRun,
			BattleRoleConnect battleRole1,BattleRoleConnect battleRole2,ImageManage effImgManage,DamageShow damageShow,
			byte state1,byte state2,int damageValue,boolean isDied,byte orderType,ZData[] zdataIn){
		this(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,vecScriptRun,
				battleRole1,battleRole2,effImgManage,damageShow,
				state1,state2,damageValue,isDied,orderType,zdataIn,(short)0);
	}
	/**
	 * isfanji is assigned after the delegated constructor returns; only start reads it, so the
	 * order does not matter here.
	 */
	public SuperAction2(Vector vecSuperAction,Vector vecRun,Vector vecSortShow,Vector vecUnSortShow,Vector vecScriptRun,
			BattleRoleConnect battleRole1,BattleRoleConnect battleRole2,ImageManage effImgManage,DamageShow damageShow,
			byte state1,byte state2,int damageValue,boolean isDied,byte orderType,ZData[] zdataIn,short mpdamage,boolean isfanji){
		this(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,vecScriptRun,
				battleRole1,battleRole2,effImgManage,damageShow,
				state1,state2,damageValue,isDied,orderType,zdataIn,mpdamage);
		this.isfanji=isfanji;
	}
	//构造方法
	public SuperAction2(Vector vecSuperAction,Vector vecRun,Vector vecSortShow,Vector vecUnSortShow,Vector vecScriptRun,
						BattleRoleConnect battleRole1,BattleRoleConnect battleRole2,ImageManage effImgManage,DamageShow damageShow,
						byte state1,byte state2,int damageValue,boolean isDied,byte orderType,ZData[] zdataIn,short mpdamage){
		// vecPerform, used throughout start and the outcome methods, is not declared in this class
		// and so comes from SuperAction.
		super(vecSuperAction);
		this.vecRun = vecRun;
		this.vecSortShow = vecSortShow;
		this.vecUnSortShow = vecUnSortShow;
		this.vecScriptRun = vecScriptRun;
		this.battleRole1 = battleRole1;
		this.battleRole2 = battleRole2;
		this.damageShow = damageShow;
		this.mpdamage=mpdamage;
		this.state1 = state1;
		this.state2 = state2;
		this.isDied = isDied;
		this.damageValue = damageValue;
		this.orderType = orderType;
		this.effImgManage = effImgManage;
		this.zdata = zdataIn;
		stepSmoke = new StepSmoke(effImgManage);
		// Passed as the last argument in the five-argument BiZha constructor calls below; the
		// three-argument and four-argument forms do without it.
		final byte[][] excursion = new byte[][]{{0,0},{-9,-6},{-3,0}};
	    // The act numbers added here (19 and 18 for right, 20 and 13 for left) are the same ones
	    // start switches battleRole1 to, so both methods must branch on the same facing.
	    if(battleRole1.getSiteDirect() == 0){//向右
				quanguang = new NormalEffect(effImgManage,"quanguang");
				zhuanguang = new NormalEffect(effImgManage, "zhuanguang");
			battleRole1.addAct(19);
			battleRole1.addAct(18);
			
			// No case for 1 (dodge): start's dodge path only moves roles, so nothing has to be
			// built in advance.
			switch(state2){
				case 0://受伤
					// nbs sits under the target's horizontal centre, shifted +4 here and -4 in the
					// left branch, and 10 below its feet.
					if(isDied&&orderType==7){
			            nbs=new NingBi(effImgManage,battleRole2.getX()+(battleRole2.getWidth()>>1)+4,battleRole2.getY()+battleRole2.getHeight()+10);
					}
					// The target is the role that can die in this case, so its death effect is
					// prepared.
					initReel(battleRole2,effImgManage);
					bizha = new BiZha(effImgManage,"bizha",3);
					battleRole2.addAct(battleRole2.getInjureRecede());
					initPoMo(effImgManage);
					initZEffect(battleRole2,effImgManage,(byte)1,zdata);
					break;
				case 2://回复
					if(isDied&&orderType==7){
				        nbs=new NingBi(effImgManage,battleRole2.getX()+(battleRole2.getWidth()>>1)+4,battleRole2.getY()+battleRole2.getHeight()+10);
					}
					initReel(battleRole2, effImgManage);
					bizha = new BiZha(effImgManage,"bizha", 3,1); 
					shield = new NormalEffect(effImgManage,"shield1");
					initPoMo(effImgManage);
					initZEffect(battleRole2,effImgManage,(byte)1,zdata);
					break;
				// In a rebound the attacker takes the hit, so initReel works on battleRole1 and
				// rebound1 checks battleRole1's type; isDied then describes the attacker. The
				// mirror offsets equal mirrorCorrRoleX/Y in rebound1.
				case 3://弹回
					initReel(battleRole1,effImgManage);
					bizha = new BiZha(effImgManage,"bizha", 3,1,excursion);
					bizha.setTurn((byte)4);
					mirror = new Mirror(effImgManage,(byte)1,battleRole2.getX()+(battleRole2.getWidth()>>1)-24,battleRole2.getY()+(battleRole2.getHeight()>>1)-30,(byte)1);
					battleRole1.addAct(battleRole1.getInjureRecede());
					battleRole1.addAct(battleRole1.getInjure());
					initPoMo(effImgManage);
					initZEffect(battleRole2,effImgManage,(byte)1,zdata);
					break;
				// No initReel here, so reel and disappear stay unset; xishou1 and xishou2 never
				// read them.
				case 4://吸收
					initPoMo(effImgManage);
					initXiShou(effImgManage,battleRole2);
					bizha = new BiZha(effImgManage,"bizha", 3,1,excursion);
					initZEffect(battleRole2,effImgManage,(byte)1,zdata);
					break;
				case 5://凌动
					lingdong=new LingDong(battleRole2,1,3);
					break;				
			}
		}else if(battleRole1.getSiteDirect() == 1){//向左
			zhuanguang = new NormalEffect(effImgManage,"zhuanguang");
			battleRole1.addAct(20);
			battleRole1.addAct(13);
			switch(state2){
				case 0://受伤
					if(isDied&&orderType==7){
			            nbs=new NingBi(effImgManage,battleRole2.getX()+(battleRole2.getWidth()>>1)-4,battleRole2.getY()+battleRole2.getHeight()+10);
					}
					initReel(battleRole2,effImgManage);
					bizha = new BiZha(effImgManage,"bizha",3);
					// The left branch calls setTurn(4) on bizha for cases 0, 2 and 4, and the
					// right branch only for cases 3 and 4, so each facing turns a different set of
					// outcomes.
					bizha.setTurn((byte)4);
					battleRole2.addAct(battleRole2.getInjureRecede());
					initPoMo(effImgManage);
					initZEffect(battleRole2,effImgManage,(byte)1,zdata);
					break;
				case 2://回复
					if(isDied&&orderType==7){
				        nbs=new NingBi(effImgManage,battleRole2.getX()+(battleRole2.getWidth()>>1)-4,battleRole2.getY()+battleRole2.getHeight()+10);
					}
					initReel(battleRole2,effImgManage);
					bizha = new BiZha(effImgManage,"bizha", 3,1,excursion);
					bizha.setTurn((byte)4);
					shield = new NormalEffect(effImgManage,"shield0");
					initPoMo(effImgManage);
					initZEffect(battleRole2,effImgManage,(byte)1,zdata);
					break;
				case 3://弹回
					initReel(battleRole1,effImgManage);
					bizha = new BiZha(effImgManage,"bizha", 3,1);
					mirror = new Mirror(effImgManage,(byte)0,battleRole2.getX()+(battleRole2.getWidth()>>1)+5,battleRole2.getY()+(battleRole2.getHeight()>>1)-13,(byte)1);
					battleRole1.addAct(battleRole1.getInjureRecede());
					battleRole1.addAct(battleRole1.getInjure());
					initPoMo(effImgManage);
					initZEffect(battleRole2,effImgManage,(byte)1,zdata);
					break;
				case 4://吸收
					initPoMo(effImgManage);
					initXiShou(effImgManage,battleRole2);
					bizha = new BiZha(effImgManage,"bizha", 3,1,excursion);
					bizha.setTurn((byte)4);
					initZEffect(battleRole2,effImgManage,(byte)1,zdata);
					break;
				case 5://凌动
					lingdong=new LingDong(battleRole2,1,3);
					break;				
			}
		}
	}
	/**
	 * Same as the 16-argument constructor, also keeping the given RunConnect.
	 */
	public SuperAction2(Vector vecSuperAction,Vector vecRun,Vector vecSortShow,Vector vecUnSortShow,Vector vecScriptRun,
			BattleRoleConnect battleRole1,BattleRoleConnect battleRole2,ImageManage effImgManage,DamageShow damageShow,
			byte state1,byte state2,int damageValue,boolean isDied,byte orderType,ZData[] zdataIn,short mpdamage,RunConnect runconnect){
		this(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,vecScriptRun,
				battleRole1,battleRole2,effImgManage,damageShow,
				state1,state2,damageValue,isDied,orderType,zdataIn,mpdamage);
		this.runconnect=runconnect;
	}
	@Override
	void start(){
		// A random 0 or 1 that picks the side the flying numbers drift toward; initDamageWord uses
		// the opposite value, so a word and a number shown together drift apart.
		int dirDamShow = Tools.getRandom(0, 1);
		//表演动作
		if(battleRole1.getSiteDirect() == 0){//向右
			battleRole1.setAct(19);
			// Masking with 0xFF keeps the low 8 bits of the body code; bodies 35..58 wait until 15
			// instead of 6 before switching to act 18.
			if((battleRole1.getBody()&0xFF) >=35&&(battleRole1.getBody()&0xFF)<=58){
				setRoleAct(vecPerform,battleRole1,15,18);
			}else{
				setRoleAct(vecPerform,battleRole1,6,18);
			}
			switch(state2){
				case 0://受伤
					initDamageValue(battleRole2,2,dirDamShow);
					injure1();	
				    // For attacker bodies 27..34 an extra run-end delay is queued on vecPerform,
				    // unless this is a counterattack (isfanji).
				    if(!isfanji&&(battleRole1.getBody()&0xFF) >=27&&(battleRole1.getBody()&0xFF)<=34){
					setRoleRunEndDelay(vecPerform,battleRole1,8, 3, 0,false,10);
				    }
				    //发射的特效
					addZeffect(battleRole2);
					break;
				case 1://闪避
					// Dodge: the attacker's sort modulus is set from the Y gap between the roles
					// plus 1, the target steps aside at 2 and returns at 8, and the modulus goes
					// back to 0 at 8. A target at (100,50) is sent to (110,44) and then back to
					// (100,50), because both positions are computed when scheduled.
					initDamageValue(battleRole2,2,dirDamShow);
					
                    battleRole1.setSortModulus(battleRole2.getY() - battleRole1.getY()+1);
					setRoleSite(vecScriptRun, battleRole2, 2, battleRole2.getX() + 10, battleRole2.getY() - 6);
					setRoleSite(vecScriptRun, battleRole2, 8, battleRole2.getX(), battleRole2.getY());
					setRoleSortModulus(vecScriptRun, battleRole1, 8, 0);
					if(!isfanji&&(battleRole1.getBody()&0xFF) >=27&&(battleRole1.getBody()&0xFF)<=34){
					setRoleRunEndDelay(vecPerform,battleRole1,8, 3, 0,false,10);
					}
					break;
				case 2://增益
					initDamageValue(battleRole2,2,dirDamShow);
					initDamageWord(dirDamShow);
					recovery1();
					//发射的特效
					addZeffect(battleRole2);
					if(!isfanji&&(battleRole1.getBody()&0xFF) >=27&&(battleRole1.getBody()&0xFF)<=34){
					setRoleRunEndDelay(vecPerform,battleRole1,8, 3, 0,false,10);
					}
					break;
				case 3://弹回
					// On a rebound the number is shown over the attacker at 8, the same time
					// rebound1 starts the attacker's pomo and injure recede.
					initDamageValue(battleRole1,8,dirDamShow);
					rebound1();
					//发射的特效
					addZeffect(battleRole2);
					if(!isfanji&&(battleRole1.getBody()&0xFF) >=27&&(battleRole1.getBody()&0xFF)<=34){
						setRoleRunEndDelay(vecPerform,battleRole1,8, 3, 0,false,10);
					}
					break;
				case 4://吸收
					// No initDamageValue call: the absorbed amount is shown by the Number effect
					// that xishou1 schedules.
					xishou1();
					//发射的特效
					addZeffect(battleRole2);
					if(!isfanji&&(battleRole1.getBody()&0xFF) >=27&&(battleRole1.getBody()&0xFF)<=34){
						setRoleRunEndDelay(vecPerform,battleRole1,8, 3, 0,false,10);
					}
					break;
				case 5://凌动
					initDamageValue(battleRole2,2,dirDamShow);
					// The +10 sort modulus here, against +1 for a dodge, is only for the length of
					// the lingdong effect; it is reset to 0 at 8.
					battleRole1.setSortModulus(battleRole2.getY() - battleRole1.getY()+10);
					addEffectRunPaint(vecScriptRun, vecSortShow, lingdong);
					removeEffectEnd(vecScriptRun, vecSortShow, lingdong);
					setRoleSortModulus(vecScriptRun, battleRole1, 8, 0);	
				    if(!isfanji&&(battleRole1.getBody()&0xFF) >=27&&(battleRole1.getBody()&0xFF)<=34){
					setRoleRunEndDelay(vecPerform,battleRole1,8, 3, 0,false,10);
				    }
					break;				
			}
		}else if(battleRole1.getSiteDirect() == 1){//向左
			// Left-facing attacks wait 6 before act 13 for every body, and add no
			// isfanji-dependent delay.
			battleRole1.setAct(20);
			setRoleAct(vecPerform,battleRole1,6,13);
			switch(state2){
				case 0://受伤
					initDamageValue(battleRole2,2,dirDamShow);
					injure2();				
					addZeffect(battleRole2);
					break;
				case 1://闪避
					initDamageValue(battleRole2,2,dirDamShow);
					// Unlike the right-facing dodge, this path leaves the attacker's sort modulus
					// alone.
					setRoleSite(vecScriptRun, battleRole2, 2, battleRole2.getX() + 10, battleRole2.getY() - 6);
					setRoleSite(vecScriptRun, battleRole2, 8, battleRole2.getX(), battleRole2.getY());
					break;
				case 2://增益
					initDamageValue(battleRole2,2,dirDamShow);
					initDamageWord(dirDamShow);
					recovery2();
					//发射的特效
					addZeffect(battleRole2);
					break;
				case 3://弹回
					initDamageValue(battleRole1,8,dirDamShow);
					rebound2();
					//发射的特效
					addZeffect(battleRole2);
					break;
				case 4://吸收
					xishou2();
					//发射的特效
					addZeffect(battleRole2);
					break;
				case 5://凌动
					initDamageValue(battleRole2,2,dirDamShow);
					battleRole1.setSortModulus(battleRole2.getY() - battleRole1.getY()+10);
					addEffectRunPaint(vecScriptRun, vecSortShow, lingdong);
					removeEffectEnd(vecScriptRun, vecSortShow, lingdong);
					setRoleSortModulus(vecScriptRun, battleRole1, 8, 0);	
					break;				
			}
		}
		
	}
	private void initPoMo(ImageManage effImgManage) {
		// Only state1 4 and 5 get the pomo effect; for any other value isPoMo stays false and
		// every pomo() call does nothing.
		switch(state1){
		case 4:
		case 5:
			pomo=new PoMo(effImgManage);
			isPoMo=true;
			break;
		}
	}
	private void initXiShou(ImageManage effImgManage,BattleRoleConnect battleRole2){
		// The parameter hides the battleRole2 field, so the effect is centred on whichever role is
		// passed, including battleRole3 from the 18-argument constructor.
		xishou = new NormalEffect(effImgManage,"bin",6,2);
		xishou.setAnchor(3);
		xishou.setX(battleRole2.getX()+(battleRole2.getWidth()>>1));
		xishou.setY(battleRole2.getY()+(battleRole2.getHeight()>>1));
		// state1 0, 1 and 6 build the Number with style (byte)0,1, and 4 and 5 with (byte)1,2; any
		// other state1 leaves number as it was.
		switch(state1){
		case 0:
		case 1:
		case 6:
			number = new battle.effect.Number(effImgManage,damageValue,battleRole2.getX()+(battleRole2.getWidth()>>1),battleRole2.getY()+(battleRole2.getHeight()>>1)-7,battleRole2.getY()-10,battleRole2,(byte)0,1);
			break;
		case 4:
		case 5:
			number = new battle.effect.Number(effImgManage,damageValue,battleRole2.getX()+(battleRole2.getWidth()>>1),battleRole2.getY()+(battleRole2.getHeight()>>1)-7,battleRole2.getY()-10,battleRole2,(byte)1,2);
			break;
		}
		
	}
	//死亡时的倒地或消失效果
	private void initReel(BattleRoleConnect battleRole,ImageManage effImgManage){
		// A monster (type 0) gets a Reel and two queued acts, its died act then its reel act; a
		// player (type 1) gets a Disappear effect on vecRun/vecSortShow; any other type gets
		// neither.
		if(isDied == true){//若该角色已经死亡
			if(battleRole.getType() == 0){//怪物
				reel = new Reel(effImgManage,battleRole,(battleRole.getWidth()>>1)+1,-3);
				dieAct = battleRole.getDied();
				battleRole.addAct(dieAct);
				battleRole.addAct(battleRole.getReel());
			}else if(battleRole.getType() == 1){//玩家
				disappear = new Disappear(effImgManage,vecRun,vecSortShow,battleRole,100,100,100);
			}
		}
	}
	//显示伤害生命，法术生命，法术药水生命
	private void initDamageValue(BattleRoleConnect battleRole,int springTime,int dirDamShow){
		// state1 0, 1, 4 and 5 show a number whose style equals the state1 code, 2 shows a word
		// instead, and any other value shows nothing. Each call draws a second random 0/1 of its
		// own besides dirDamShow.
		switch(state1){
			case 0://受伤
				addDamageValueMP(vecScriptRun,damageShow,springTime,damageValue,battleRole.getX()+(battleRole.getWidth()>>1),
						battleRole.getY()+(battleRole.getHeight()>>1),dirDamShow,0,battleRole,mpdamage,Tools.getRandom(0, 1));
				break;
			case 1://增益
				addDamageValueMP(vecScriptRun,damageShow,springTime,damageValue,battleRole.getX()+(battleRole.getWidth()>>1),
						battleRole.getY()+(battleRole.getHeight()>>1),dirDamShow,1,battleRole,mpdamage,Tools.getRandom(0, 1));
				break;
			case 2://回复
				addDamageWord(vecScriptRun,damageShow,springTime,battleRole.getX()+(battleRole.getWidth()>>1),
					battleRole.getY()+(battleRole.getHeight()>>1),dirDamShow,2);
				break;
			case 4://吸收
				addDamageValueMP(vecScriptRun,damageShow,springTime,damageValue,battleRole.getX()+(battleRole.getWidth()>>1),
						battleRole.getY()+(battleRole.getHeight()>>1),dirDamShow,4,battleRole,mpdamage,Tools.getRandom(0, 1));
				break;
			case 5://凌动
				addDamageValueMP(vecScriptRun,damageShow,springTime,damageValue,battleRole.getX()+(battleRole.getWidth()>>1),
						battleRole.getY()+(battleRole.getHeight()>>1),dirDamShow,5,battleRole,mpdamage,Tools.getRandom(0, 1));
				break;
		}
	}
	//显示增益飞字
	private void initDamageWord(int dirDamShow){
		// Always on battleRole2 at springTime 2 with word type 3, drifting opposite to dirDamShow:
		// dirDamShow 0 gives direction 1, anything else gives 0.
		if(dirDamShow == 0){
			addDamageWord(vecScriptRun,damageShow,2,battleRole2.getX()+(battleRole2.getWidth()>>1),
					battleRole2.getY()+(battleRole2.getHeight()>>1),1,3);
		}else{
			addDamageWord(vecScriptRun,damageShow,2,battleRole2.getX()+(battleRole2.getWidth()>>1),
					battleRole2.getY()+(battleRole2.getHeight()>>1),0,3);
		}
	}
	//向右
	//被攻击效果
	private void injure1(){
		// nbs adds 8 to the target's timeline: the recede moves from 2 to 10, the death picture
		// from 9 to 17 and the return run from 19 to 27.
		byte nbstime=0;
		if(nbs!=null){
			nbstime=8;
		}
		// Called whether or not pomo exists; pomo() itself returns early when state1 did not
		// create it.
		pomo(battleRole2.getX()+(battleRole2.getWidth()>>1)+15,battleRole2.getY()+(battleRole2.getHeight()>>1)+10,battleRole2.getY()+battleRole2.getHeight()+1,2+nbstime);
		setRoleAct(vecScriptRun,battleRole2,2+nbstime,battleRole2.getInjureRecede());
		// A dying monster switches to its reel picture and turns reel on at 9 (+nbstime), then is
		// sent toward its XSite/YSite at 19, where dieAct is set and reel's state goes to 0.
		if(isDied == true){
			if(battleRole2.getType() == 0){//怪物
				setRoleActPicSit(vecScriptRun,battleRole2,9+nbstime,battleRole2.getReel());
				setRoleEffectState(vecScriptRun,battleRole2,reel,9+nbstime,1);
				setRoleRunTarget(vecScriptRun,battleRole2,19+nbstime,battleRole2.getXSite(),battleRole2.getYSite(), 3, false);
				setRoleTargetActEffectState(vecScriptRun,battleRole2,reel,battleRole2.getXSite(),battleRole2.getYSite(),19+nbstime,dieAct, 0);
			}else if(battleRole2.getType() == 1){//玩家
				setRoleActPicSit(vecScriptRun,battleRole2,9+nbstime,battleRole2.getStand());
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear,9+nbstime);
				removeEffectEnd(vecScriptRun,vecSortShow,disappear,9+nbstime);
			}
		}else{
		    setRoleAct(vecScriptRun,battleRole2,9,battleRole2.getStand());
		}
		// Attacker bodies 35..46 lift quanguang and bizha by 10; all three ranges give the same
		// value here, while xishou1 also varies x.
		byte guaiy=0;
		if(battleRole1.getBody()>=35&&battleRole1.getBody()<=38){
			guaiy=-10;
		}else if(battleRole1.getBody()>=39&&battleRole1.getBody()<=42){
        	guaiy=-10;
		}else if(battleRole1.getBody()>=43&&battleRole1.getBody()<=46){
			guaiy=-10;
		}
		// The smoke starts at the target's lower left corner with the values 230 and 2, joins at 2
		// and is removed when it ends.
		setEffectSiteAngleSpeed(this.stepSmoke, battleRole2.getX(), battleRole2.getY()+battleRole2.getHeight(), 230, 2);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, this.stepSmoke, 2);
		removeEffectEnd(vecScriptRun, vecUnSortShow, this.stepSmoke);
		if(nbs!=null){
			addEffectRunPaint(vecScriptRun,vecSortShow,nbs);
			removeEffectEnd(vecScriptRun,vecSortShow,nbs);
		}
		//全光
		addEffectPaint(vecScriptRun,vecUnSortShow,quanguang,2,battleRole1.getX()+10+4,battleRole1.getY()+8+18+guaiy);
		setEffectSite(vecScriptRun, quanguang, 4, battleRole1.getX()+28+4, battleRole1.getY()+18+18+guaiy);
		removeEffect(vecScriptRun,vecUnSortShow,quanguang,6);
		//被打特效
		addEffectPaint(vecScriptRun,vecUnSortShow,bizha,2,battleRole1.getX()+10+10,battleRole1.getY()+8+21+guaiy);
		setEffectFrameSite(vecScriptRun,bizha,2,1,battleRole1.getX()+28+9,battleRole1.getY()+18+10+guaiy);
		setEffectFrameSite(vecScriptRun,bizha,4,2,battleRole1.getX()+50,battleRole1.getY()+46+guaiy);
		removeEffect(vecScriptRun,vecUnSortShow,bizha,8);
	}
	//恢复魔法生命
	private void recovery1(){
		// Here nbs adds 5 instead of 8.
		byte nbstime =0;
		if(this.nbs!=null){
			nbstime=5;
		}
		//盾牌相关
		final int shieldCorrRoleX = -15;
		final int shieldCorrRoleY = (battleRole2.getHeight()>>1)-16;
		final int eff2CorrShieldX = 1;
		final int eff2CorrShieldY = 3;
		final int speedRole = 3;
		final int springTime = 2;
		final int stepMax = 8;
		pomo(battleRole2.getX()+(battleRole2.getWidth()>>1)+8,battleRole2.getY()+(battleRole2.getHeight()>>1),
				battleRole2.getY()+battleRole2.getHeight()+10,2+nbstime);	
		//飞盾牌
		shield.setSortY(battleRole2.getY()-1);
		// The target runs at angle 40, speed 3, for at most 8 steps, and the shield follows it
		// with the same offsets and step limit, so both move as one until the shield is removed at
		// 10 (+nbstime).
		setRoleRunAngle(vecScriptRun,battleRole2,springTime+nbstime,40, speedRole,stepMax, false);
		addEffectPaint(vecScriptRun,vecSortShow,shield,springTime+nbstime,battleRole2.getX()+shieldCorrRoleX,battleRole2.getY()+shieldCorrRoleY);
		setEffectFollowRoleStep(vecScriptRun,shield,battleRole2,springTime+nbstime,shieldCorrRoleX,shieldCorrRoleY,stepMax);
		removeEffect(vecScriptRun,vecSortShow,shield,10+nbstime);
		// A dying monster's reel, run and final act go into a separate vector, handed over as one
		// unit through addCablePerform.
		if(isDied == true){
			if(battleRole2.getType() == 0){//怪物
				Vector vecCablePerform  = new Vector();
				setRoleActEffectState(vecCablePerform,battleRole2,reel,10+nbstime,battleRole2.getReel(),1);
				setRoleRunTarget(vecCablePerform,battleRole2,10+nbstime,battleRole2.getXSite(),battleRole2.getYSite(), 3,true);
				setRoleTargetActEffectState(vecCablePerform,battleRole2,reel,battleRole2.getXSite(),battleRole2.getYSite(),dieAct,0);
				addCablePerform(vecScriptRun,vecCablePerform);
			}else if(battleRole2.getType() == 1){//玩家
				setRoleActPicSit(vecScriptRun,battleRole2,10+nbstime,battleRole2.getStand());
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear,10+nbstime);
				removeEffectEnd(vecScriptRun,vecSortShow,disappear,10+nbstime);
			}
		}else{
			// The reset at 12 uses the position captured now, before the run scheduled above,
			// unless orderType is 35 or 42, which use the role's home XSite/YSite.
			if(orderType == 35 || orderType == 42){
				setRoleSite(vecScriptRun,battleRole2,12,battleRole2.getXSite(),battleRole2.getYSite());
			}else{
				setRoleSite(vecScriptRun,battleRole2,12,battleRole2.getX(),battleRole2.getY());
			}
		}
		// bizha follows the shield at offset (1,3) for the same 8 steps; its timing ignores
		// nbstime.
		addEffectRunPaint(vecScriptRun,vecUnSortShow,bizha,springTime);
		setEffectFollowEffectStep(vecScriptRun,bizha,shield,springTime,eff2CorrShieldX,eff2CorrShieldY,stepMax);
		removeEffect(vecScriptRun,vecUnSortShow,bizha,10);	
		setEffectSiteAngleSpeed(this.stepSmoke, battleRole2.getX(), battleRole2.getY()+battleRole2.getHeight(), 230, 2);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, this.stepSmoke, 2);
		removeEffectEnd(vecScriptRun, vecUnSortShow, this.stepSmoke);

		if(nbs!=null){
			addEffectRunPaint(vecScriptRun,vecSortShow,nbs);
			removeEffectEnd(vecScriptRun,vecSortShow,nbs);
		}
		//全光
		quanguang.setSortY(battleRole1.getY()+battleRole1.getHeight()+1);
		addEffectPaint(vecScriptRun,vecSortShow,quanguang,2,battleRole1.getX()+10+4,battleRole1.getY()+8+18);
		setEffectSite(vecScriptRun, quanguang, 4, battleRole1.getX()+28+4, battleRole1.getY()+18+18);
		removeEffect(vecScriptRun,vecSortShow,quanguang,6);
		//转光
		addEffectPaint(vecScriptRun,vecUnSortShow,zhuanguang,6,battleRole1.getX()-3,battleRole1.getY()+15);
		removeEffect(vecScriptRun,vecUnSortShow,zhuanguang,8);
	}
	//弹回
	private void rebound1(){
		final int mirrorCorrRoleX = (battleRole2.getWidth()>>1)-24;
		final int mirrorCorrRoleY = (battleRole2.getHeight()>>1)-30;
		//攻击
		pomo(battleRole1.getX()+(battleRole1.getWidth()>>1)-10,battleRole1.getY()+(battleRole1.getHeight()>>1),
				battleRole1.getY()+battleRole1.getHeight()+10,8);	
		setRoleAct(vecPerform,battleRole1,8,battleRole1.getInjureRecede());
		setRoleActPicSit(vecPerform,battleRole1,16,battleRole1.getInjure());
		
		if(isDied == true){
			if(battleRole1.getType() == 0){//怪物
				setRoleActPicSit(vecScriptRun,battleRole1,17,battleRole1.getReel());
				setRoleEffectState(vecScriptRun,battleRole1,reel,17,1);
				setRoleRunTarget(vecScriptRun,battleRole1,27,battleRole1.getXSite(),battleRole1.getYSite(), 3,false);
				setRoleTargetActEffectState(vecScriptRun,battleRole1,reel,battleRole1.getXSite(),battleRole1.getYSite(),27,dieAct,0);
			}else if(battleRole1.getType() == 1){//玩家
				setRoleActPicSit(vecScriptRun,battleRole1,17,battleRole1.getStand());
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear,17);
				removeEffectEnd(vecScriptRun,vecSortShow,disappear,17);
			}
		}	
		//镜子
		mirror.setSortY(battleRole2.getY()+battleRole2.getHeight()-5);
		addEffectRunPaint(vecPerform,vecSortShow,mirror,battleRole2.getX()+mirrorCorrRoleX,battleRole2.getY()+mirrorCorrRoleY);
		setEffectFrame(vecPerform,mirror,8,1);
		removeEffect(vecPerform,vecSortShow,mirror,16);
		//全光
		quanguang.setSortY(battleRole1.getY()+battleRole1.getHeight()+1);
		addEffectPaint(vecPerform,vecSortShow,quanguang,2,battleRole1.getX()+10+4,battleRole1.getY()+8+18);
		setEffectSite(vecPerform, quanguang, 4, battleRole1.getX()+28+4, battleRole1.getY()+18+18);
		removeEffect(vecPerform,vecSortShow,quanguang,6);
		//转光
		addEffectPaint(vecScriptRun,vecUnSortShow,zhuanguang,6,battleRole1.getX()-3,battleRole1.getY()+15);
		removeEffect(vecScriptRun,vecUnSortShow,zhuanguang,8);

		// The smoke starts 10 in from the attacker's lower right corner with 330 and 4, and goes
		// into vecSortShow here instead of vecUnSortShow.
		setEffectSiteAngleSpeed(this.stepSmoke, battleRole1.getX()+battleRole1.getWidth()-10, battleRole1.getY()+battleRole1.getHeight()-10, 330, 4);
		addEffectRunPaint(vecScriptRun, vecSortShow, this.stepSmoke, 2);
		removeEffectEnd(vecScriptRun, vecSortShow, this.stepSmoke);
		
		// bizha runs from 8 to 14 near the attacker's right edge; each of its three positions lies
		// further left than the one before.
		addEffectPaint(vecScriptRun,vecUnSortShow,bizha,8,battleRole1.getX()+battleRole1.getWidth()-9,battleRole1.getY()+12);
		setEffectFrameSite(vecScriptRun,bizha,10,1,battleRole1.getX()+battleRole1.getWidth()-27,battleRole1.getY()+5);
		setEffectFrameSite(vecScriptRun,bizha,12,2,battleRole1.getX()+battleRole1.getWidth()-38,battleRole1.getY()-4);
		removeEffect(vecScriptRun,vecUnSortShow,bizha,14);
	}
	//向右吸收
	private void xishou1(){
		byte guaiy=0;
		byte quaix=0;
		// Body 40, for example, gives quaix 15 and guaiy -10, so quanguang starts at the
		// attacker's (x+29, y+16).
		if(battleRole1.getBody()>=35&&battleRole1.getBody()<=38){
			guaiy=-10;
			quaix=8;
		}else if(battleRole1.getBody()>=39&&battleRole1.getBody()<=42){
        	guaiy=-10;
			quaix=15;
		}else if(battleRole1.getBody()>=43&&battleRole1.getBody()<=46){
			guaiy=-10;
			quaix=15;
		}
		//全光
		addEffectPaint(vecScriptRun,vecUnSortShow,quanguang,2,battleRole1.getX()+10+4+quaix,battleRole1.getY()+8+18+guaiy);
		setEffectSite(vecScriptRun, quanguang, 4, battleRole1.getX()+28+4+quaix, battleRole1.getY()+18+18+guaiy);
		removeEffect(vecScriptRun,vecUnSortShow,quanguang,6);	
		//吸收特效
		addEffectRunPaint(vecScriptRun,vecUnSortShow,bizha,2,battleRole1.getX()+30+quaix,battleRole1.getY()+30+guaiy);
		removeEffectEnd(vecScriptRun,vecUnSortShow,bizha,2);
		//骨头
		addEffectRunPaint(vecScriptRun,vecUnSortShow,xishou,2,battleRole2.getX()+(battleRole2.getWidth()>>1),battleRole2.getY()+(battleRole2.getHeight()>>1));	
		removeEffectEnd(vecScriptRun,vecUnSortShow,xishou,2);
		//数字
		if(damageValue!=0){
		   addEffectRunPaint(vecScriptRun,vecUnSortShow,number,2,battleRole2.getX()+(battleRole2.getWidth()>>1),battleRole2.getY()+(battleRole2.getHeight()>>1)-7);	
		   removeEffectEnd(vecScriptRun, vecUnSortShow, number);
		}
		addEffectPaint(vecScriptRun,vecUnSortShow,zhuanguang,6,battleRole1.getX()-3,battleRole1.getY()+15);
		removeEffect(vecScriptRun,vecUnSortShow,zhuanguang,8);	
	}
	//向左
	//被攻击效果
	private void injure2(){
		// Mirrors injure1 with left-side offsets, but has no quanguang step and no body-based
		// lift.
		byte nbstime=0;
		if(this.nbs!=null){
			nbstime=8;
		}
		pomo(battleRole2.getX()+(battleRole2.getWidth()>>1)-10,battleRole2.getY()+(battleRole2.getHeight()>>1)-3,
				battleRole2.getY()+battleRole2.getHeight()+10,2+nbstime);
		setRoleAct(vecScriptRun,battleRole2,2+nbstime,battleRole2.getInjureRecede());
		if(isDied == true){
			if(battleRole2.getType() == 0){//怪物
				setRoleActPicSit(vecScriptRun,battleRole2,9+nbstime,battleRole2.getReel());
				setRoleEffectState(vecScriptRun,battleRole2,reel,9+nbstime,1);
				setRoleRunTarget(vecScriptRun,battleRole2,19+nbstime,battleRole2.getXSite(),battleRole2.getYSite(), 3,false);
				setRoleTargetActEffectState(vecScriptRun,battleRole2,reel,battleRole2.getXSite(),battleRole2.getYSite(),19+nbstime,dieAct,0);
			}else if(battleRole2.getType() == 1){//玩家
				setRoleActPicSit(vecScriptRun,battleRole2,9+nbstime,battleRole2.getStand());
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear,9+nbstime);
				removeEffectEnd(vecScriptRun,vecSortShow,disappear,9+nbstime);
			}
		}else{
		    setRoleAct(vecScriptRun,battleRole2,9,battleRole2.getStand());
		}
		// The smoke starts at the target's lower right corner with 310 instead of 230.
		setEffectSiteAngleSpeed(this.stepSmoke, battleRole2.getX() + battleRole2.getWidth(), 
				battleRole2.getY()+battleRole2.getHeight(), 310, 2);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, this.stepSmoke, 2);
		removeEffectEnd(vecScriptRun, vecUnSortShow, this.stepSmoke);

		if(nbs!=null){
			
			addEffectRunPaint(vecScriptRun,vecSortShow,nbs);
			removeEffectEnd(vecScriptRun,vecSortShow,nbs);			
		}
		//被打特效
		addEffectPaint(vecScriptRun,vecUnSortShow,bizha,2,battleRole1.getX()-10-16,battleRole1.getY()+1-7);
		setEffectFrameSite(vecScriptRun,bizha,4,1,battleRole1.getX()-18-29,battleRole1.getY()-5-15);
		setEffectFrameSite(vecScriptRun,bizha,6,2,battleRole1.getX()-49,battleRole1.getY()-20);
		removeEffect(vecScriptRun,vecUnSortShow,bizha,8);	
		addEffectPaint(vecScriptRun,vecUnSortShow,zhuanguang,6,battleRole1.getX()+0,battleRole1.getY()+17);
		removeEffect(vecScriptRun,vecUnSortShow,zhuanguang,8);	
	}
	//恢复魔法生命
	private void recovery2(){		
		byte nbstime=0;
		if(this.nbs!=null){
			nbstime=5;
		}		
		// Target body ranges shift the shield vertically: 15..18 by +5, 23..26 by -8, 35..58 by
		// +12, others 0.
		int cory=0;
		if(battleRole2.getBody()>=15&&battleRole2.getBody()<=18){
			cory=5;
		}else if(battleRole2.getBody()>=23&&battleRole2.getBody()<=26){
			cory=-8;
		}else if(battleRole2.getBody()>=35&&battleRole2.getBody()<=58){
			cory=12;
		}
		//盾牌相关
		final int shieldCorrRoleX = battleRole2.getWidth()-shield.getWidth()+12;
		final int shieldCorrRoleY = (battleRole2.getHeight()>>1)-14+cory;
		final int bizhaCorrShieldX = 1;
		final int bizhaCorrShieldY = 5;
		final int speedRole = 3;
		final int springTime = 2;
		final int stepMax = 8;
		//角色受到攻击效果
		pomo(battleRole2.getX()+(battleRole2.getWidth()>>1),battleRole2.getY()+(battleRole2.getHeight()>>1),
				battleRole2.getY()+battleRole2.getHeight()+10,2+nbstime);

		//飞盾牌
		shield.setSortY(battleRole2.getY()+battleRole2.getHeight()+1);
		// Angle 220 here against 40 in recovery1.
		setRoleRunAngle(vecScriptRun,battleRole2,springTime+nbstime, 220, speedRole,stepMax, false);
		addEffectPaint(vecScriptRun,vecSortShow,shield,springTime+nbstime,battleRole2.getX()+shieldCorrRoleX,battleRole2.getY()+shieldCorrRoleY);
		setEffectFollowRoleStep(vecScriptRun,shield,battleRole2,springTime+nbstime,shieldCorrRoleX,shieldCorrRoleY,stepMax);
		removeEffect(vecScriptRun,vecSortShow,shield,10+nbstime);
		
		setEffectSiteAngleSpeed(this.stepSmoke, battleRole2.getX() + battleRole2.getWidth(), 
				battleRole2.getY()+battleRole2.getHeight(), 310, 2);
		// The smoke waits for nbstime as well, unlike in injure2.
		addEffectRunPaint(vecScriptRun, vecUnSortShow, this.stepSmoke,2+nbstime);
		removeEffectEnd(vecScriptRun, vecUnSortShow, this.stepSmoke);
		if(isDied == true){
			if(battleRole2.getType() == 0){//怪物
				Vector vecCablePerform  = new Vector();
				setRoleActEffectState(vecCablePerform,battleRole2,reel,10+nbstime,battleRole2.getReel(),1);
				setRoleRunTarget(vecCablePerform,battleRole2,10+nbstime,battleRole2.getXSite(),battleRole2.getYSite(), 3,true);
				setRoleTargetActEffectState(vecCablePerform,battleRole2,reel,battleRole2.getXSite(),battleRole2.getYSite(),dieAct,0);
				addCablePerform(vecScriptRun,vecCablePerform);
			}else if(battleRole2.getType() == 1){//玩家
				setRoleActPicSit(vecScriptRun,battleRole2,10+nbstime,battleRole2.getStand());
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear,10+nbstime);
				removeEffectEnd(vecScriptRun,vecSortShow,disappear,10+nbstime);
			}
			
		}else{
			//复位
			if(orderType == 35 || orderType == 42){
				setRoleSite(vecScriptRun,battleRole2,12,battleRole2.getXSite(),battleRole2.getYSite());
			}else{
				setRoleSite(vecScriptRun,battleRole2,12,battleRole2.getX(),battleRole2.getY());
			}
		}
		
		if(nbs!=null){
			addEffectRunPaint(vecScriptRun,vecSortShow,nbs);
			removeEffectEnd(vecScriptRun,vecSortShow,nbs);			
		}
		//打在盾牌特效
		addEffectRunPaint(vecScriptRun,vecUnSortShow,bizha,springTime);
		setEffectFollowEffectStep(vecScriptRun,bizha,shield,springTime,bizhaCorrShieldX,bizhaCorrShieldY,stepMax);
		removeEffect(vecScriptRun,vecUnSortShow,bizha,10);	
		//转光
		addEffectPaint(vecScriptRun,vecUnSortShow,zhuanguang,6,battleRole1.getX()+0,battleRole1.getY()+17);
		removeEffect(vecScriptRun,vecUnSortShow,zhuanguang,8);	
	}
	//弹回
	private void rebound2(){
		// Mirror offsets equal those used for the mirror in the constructor's left-facing rebound
		// case.
		final int mirrorCorrRoleX = (battleRole2.getWidth()>>1)+5;
		final int mirrorCorrRoleY = (battleRole2.getHeight()>>1)-13;
		//攻击
		pomo(battleRole1.getX()+(battleRole1.getWidth()>>1)+10,battleRole1.getY()+(battleRole1.getHeight()>>1)+10,
				battleRole1.getY()+battleRole1.getHeight()+10,8);	
		setRoleAct(vecPerform,battleRole1,8,battleRole1.getInjureRecede());
		setRoleActPicSit(vecPerform,battleRole1,16,battleRole1.getInjure());
		if(isDied == true){
			if(battleRole1.getType() == 0){//怪物
				setRoleActPicSit(vecScriptRun,battleRole1,17,battleRole1.getReel());
				setRoleEffectState(vecScriptRun,battleRole1,reel,17,1);
				setRoleRunTarget(vecScriptRun,battleRole1,27,battleRole1.getXSite(),battleRole1.getYSite(), 3,false);
				setRoleTargetActEffectState(vecScriptRun,battleRole1,reel,battleRole1.getXSite(),battleRole1.getYSite(),27,dieAct,0);
			}else if(battleRole1.getType() == 1){//玩家
				setRoleActPicSit(vecScriptRun,battleRole1,17,battleRole1.getStand());
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear,17);
				removeEffectEnd(vecScriptRun,vecSortShow,disappear,17);
			}
		}
		
		//镜子
		mirror.setSortY(battleRole2.getY()+battleRole2.getHeight()+5);
		addEffectRunPaint(vecPerform,vecSortShow,mirror,battleRole2.getX()+mirrorCorrRoleX,battleRole2.getY()+mirrorCorrRoleY);
		setEffectFrame(vecPerform,mirror,8,1);
		removeEffect(vecPerform,vecSortShow,mirror,16);
		//转光
		addEffectPaint(vecScriptRun,vecUnSortShow,zhuanguang,6,battleRole1.getX()+0,battleRole1.getY()+17);
		removeEffect(vecScriptRun,vecUnSortShow,zhuanguang,8);	
		//环打特效
		setEffectSiteAngleSpeed(this.stepSmoke, battleRole1.getX(), 
				battleRole1.getY()+battleRole1.getHeight(), 230, 4);
		addEffectRunPaint(vecScriptRun, vecSortShow, this.stepSmoke, 2);
		removeEffectEnd(vecScriptRun, vecSortShow, this.stepSmoke);
		
		// bizha runs from 8 to 14 on the attacker's left side and moves right and down, the
		// reverse of rebound1.
		addEffectPaint(vecScriptRun,vecUnSortShow,bizha,8,battleRole1.getX(),battleRole1.getY()+15);
		setEffectFrameSite(vecScriptRun,bizha,10,1,battleRole1.getX()+9,battleRole1.getY()+13);
		setEffectFrameSite(vecScriptRun,bizha,12,2,battleRole1.getX()+16,battleRole1.getY()+20);
		removeEffect(vecScriptRun,vecUnSortShow,bizha,14);
	}
	//向左吸收
	private void xishou2(){
		//吸收特效
		addEffectRunPaint(vecScriptRun,vecUnSortShow,bizha,2,battleRole1.getX()-35,battleRole1.getY()-10);
		removeEffectEnd(vecScriptRun,vecUnSortShow,bizha,2);
		//骨头
		addEffectRunPaint(vecScriptRun,vecUnSortShow,xishou,2,battleRole2.getX()+(battleRole2.getWidth()>>1),battleRole2.getY()+(battleRole2.getHeight()>>1));	
		removeEffectEnd(vecScriptRun,vecUnSortShow,xishou,2);
		//数字
		if(damageValue!=0){
 		   addEffectRunPaint(vecScriptRun,vecUnSortShow,number,2,battleRole2.getX()+(battleRole2.getWidth()>>1),battleRole2.getY()+(battleRole2.getHeight()>>1)-7);	
 		   removeEffectEnd(vecScriptRun, vecUnSortShow, number);
 		}
		//转光
		addEffectPaint(vecScriptRun,vecUnSortShow,zhuanguang,6,battleRole1.getX()+0,battleRole1.getY()+17);
		removeEffect(vecScriptRun,vecUnSortShow,zhuanguang,8);	
	}
	//泼墨特效
	private void pomo(int x,int y,int sortY,int springTime){
		// Does nothing unless initPoMo set isPoMo; otherwise pomo gets its sortY, starts at (x,y)
		// at springTime and leaves when its animation ends.
		if(isPoMo){
			pomo.setSortY(sortY);
		    addEffectRunPaint(this.vecScriptRun,this.vecSortShow,pomo,springTime,x,y);
		    removeEffectEnd(this.vecScriptRun, this.vecSortShow, pomo);
		}
	}
	//读取zdata的附魔类效果
	private void initZEffect(BattleRoleConnect attacker,ImageManage effImgManage,byte level,ZData[] zdata){
		// zdata must be non-null since its length is read; an empty array leaves zeffect null,
		// which addZeffect treats as nothing to show. The level is 1 at every call site.
		if(zdata.length!=0){
			zeffect=new ZEffect(attacker,effImgManage,level,zdata);
		}
	}
	private void addZeffect(BattleRoleConnect battleRole){
		// Returns without scheduling anything when there is no zeffect or it produced no effects.
		if(zeffect!=null&&!zeffect.getEffectVec().isEmpty()){
			byte delay=0;
			EffectConnect tempec=null;
			byte[] frame=zeffect.getDelayFrame();
			// At 7 the attacker switches to picture 9 when facing right or 14 when facing left.
			if(battleRole1.getSiteDirect() == 0){//向右
				setRoleActPicSit(this.vecScriptRun,battleRole1,7,9);
			}else if(battleRole1.getSiteDirect() == 1){//向左
				setRoleActPicSit(this.vecScriptRun,battleRole1,7,9+5);
			}
			// tempec holds the previous entry's effect: the first entry starts on a fixed timer,
			// and each later one starts at frame[i-1] of the previous effect. As tempec is null
			// only for i 0, where delay is also 0, the 8+8*delay timers below always give 8.
			for(int i=0;i<zeffect.getEffectVec().size();i++){
				EffectConnect ec=(EffectConnect)zeffect.getEffectVec().elementAt(i);
				// Index 9 is placed at the target's centre from 2; its damage goes to the attacker
				// on a rebound and to the target otherwise.
				if(this.zdata[i].getIndex()==9){			//特效
					if(tempec==null){
						addEffectRunPaint(this.vecScriptRun, this.vecUnSortShow, ec, 2, battleRole2.getX()+(battleRole2.getWidth()>>1), battleRole2.getY()+(battleRole2.getHeight()>>1), (byte)0);
					}else{
						this.addEffectRunPaintEffectFrame(this.vecScriptRun, this.vecUnSortShow, tempec,frame[i-1], ec, battleRole2.getX()+(battleRole2.getWidth()>>1), battleRole2.getY()+(battleRole2.getHeight()>>1));
					}
					removeEffectEnd(this.vecScriptRun,this.vecUnSortShow, ec);
					if(state2==3){
						zeffect.normaleffect(battleRole1, zdata[i].getDamage(), ec, 1, 2, vecScriptRun, damageShow, this, 0);							
					}else{
						zeffect.normaleffect(battleRole2, zdata[i].getDamage(), ec, 1, 2, vecScriptRun, damageShow, this, 0);
					}		
					delay++;
				}else if(this.zdata[i].getIndex()==1){	//沉默
					EffectConnect znumber=null;	

					// With a positive value, a Cure effect on the attacker goes straight into
					// vecPerform, and a ZNumber is shown 5 after ec, over the attacker's centre.
					if(zdata[i].getDamage()>0){
						EffectConnect cure=new Cure(vecPerform,vecSortShow,effImgManage,battleRole1.getX()+(battleRole1.getWidth()>>1),battleRole1.getY()+battleRole1.getHeight(),battleRole1.getY()-3,0,0,0,(byte)0);
						znumber=new ZNumber(effImgManage,zdata[i].getDamage(), battleRole1.getX()+(battleRole1.getWidth()>>1), battleRole1.getY()+(battleRole1.getHeight()>>1)-7, battleRole1.getY()-10,battleRole1,battleRole2, (byte)2,1,3);
						vecPerform.addElement(cure);
					}
					// Offsets move the effect 8 right and 8 down for a right-facing attacker, and
					// 8 left and 6 up for a left-facing one.
					byte offsetX=8;
					if(battleRole1.getSiteDirect() == 1){//向左
						offsetX=-8;
					}
					byte offsetY=8;
					if(battleRole1.getSiteDirect() == 1){//向左
						offsetY=-6;
					}
					if(tempec==null){
						addEffectRunPaint(vecPerform, this.vecUnSortShow, ec, 3, battleRole2.getX()+(battleRole2.getWidth()>>1)+offsetX, battleRole2.getY()+(battleRole2.getHeight()>>1)+offsetY);
					}else{
						this.addEffectRunPaintEffectFrame(vecPerform, this.vecUnSortShow, tempec, frame[i-1], ec, battleRole2.getX()+(battleRole2.getWidth()>>1)+offsetX, battleRole2.getY()+(battleRole2.getHeight()>>1)+offsetY);

					}
					removeEffectEnd(vecPerform, this.vecUnSortShow, ec);
					if(zdata[i].getDamage()>0){
						addEffectRunPaintDelay(vecPerform,this.vecUnSortShow,ec,znumber,5,battleRole1.getX()+(battleRole1.getWidth()>>1),battleRole1.getY()+(battleRole1.getHeight()>>1)-7);
					    removeEffectEnd(vecPerform,this.vecUnSortShow,znumber);
					}
					delay++;
				}else if(this.zdata[i].getIndex()==3){      //毒，暴击
					// The shown role is the attacker for state2 3 or 4 and the target otherwise;
					// prevFrame stays 0 for the first entry, where frame[i-1] does not exist.
					SDu du=new SDu(zdata[i].getSuccess());
					byte prevFrame=0;
					if(tempec!=null){
						prevFrame=frame[i-1];
					}
					if(state2==3||state2==4){
						du.show(vecScriptRun,this.vecUnSortShow,battleRole1,effImgManage,ec,tempec,delay,this,damageShow,prevFrame,state2,getSiteRole(i,0),this.isDied);
					}else{
						du.show(vecScriptRun,this.vecUnSortShow,battleRole2,effImgManage,ec,tempec,delay,this,damageShow,prevFrame,state2,getSiteRole(i,0),this.isDied);
					}
					// Unlike the shown role above, the damage goes to the attacker only for state2
					// 3; an absorb (4) still damages battleRole2.
					if(state2==3){
						zeffect.normaleffect(battleRole1, zdata[i].getDamage(), ec, 1, 2, vecScriptRun, damageShow, this, 0);							
					}else{
						zeffect.normaleffect(battleRole2, zdata[i].getDamage(), ec, 1, 2, vecScriptRun, damageShow, this, 0);							
					}
					
					delay++;
				}else if(this.zdata[i].getIndex()==7){ //冥影
					if(tempec==null){
						addEffectRunPaint(vecScriptRun, this.vecUnSortShow, ec,8+8*delay, battleRole2.getX()+(battleRole2.getWidth()>>1), battleRole2.getY()+(battleRole2.getHeight()>>1), (byte)0);
					}else{
						this.addEffectRunPaintEffectFrame(vecScriptRun, this.vecUnSortShow, tempec,frame[i-1], ec, battleRole2.getX()+(battleRole2.getWidth()>>1), battleRole2.getY()+(battleRole2.getHeight()>>1));
					}
					removeEffectEnd(vecScriptRun, this.vecUnSortShow, ec);
					if(state2==3){
						zeffect.normaleffect(battleRole1, zdata[i].getDamage(), ec, 1, 2, vecScriptRun, damageShow, this, 0);							
					}else{
						zeffect.normaleffect(battleRole2, zdata[i].getDamage(), ec, 1, 2, vecScriptRun, damageShow, this, 0);
					}
					delay++;
				}else if(this.zdata[i].getIndex()==10){ //呆雷
					
					int sitex=0;
					int sitey=0;
					// Placement follows the target's facing: facing 1 adds 35 right and 10 down
					// from its centre; a facing other than 0 or 1 leaves (0,0).
					if(battleRole2.getSiteDirect() == 0){
						sitex=battleRole2.getX()+(battleRole2.getWidth()>>1);
						sitey=battleRole2.getY()+(battleRole2.getHeight()>>1);
					}else if(battleRole2.getSiteDirect() == 1){
						sitex=battleRole2.getX()+(battleRole2.getWidth()>>1)+35;
						sitey=battleRole2.getY()+(battleRole2.getHeight()>>1)+10;
					}
					if(tempec==null){
						addEffectRunPaint(vecScriptRun, this.vecUnSortShow, ec, 8+8*delay, sitex, sitey, (byte)0);
					}else{
						this.addEffectRunPaintEffectFrame(vecScriptRun, this.vecUnSortShow, tempec,frame[i-1],ec,sitex, sitey);
					}
					removeEffectEnd(vecScriptRun, this.vecUnSortShow, ec);
					// A positive value is shown over the attacker on a rebound and over the target
					// otherwise, timed to this effect through setEffectDelayDamageValue.
					if(zdata[i].getDamage()>0){
						if(state2==3){
							setEffectDelayDamageValue(this.vecScriptRun, ec, (byte)0, damageShow, zdata[i].getDamage(),battleRole1.getX()+(battleRole1.getWidth()>>1),battleRole1.getY()+(battleRole1.getHeight()>>1),Tools.getRandom(0,1), 0, battleRole1);
						}else{
							setEffectDelayDamageValue(this.vecScriptRun, ec, (byte)0, damageShow, zdata[i].getDamage(),battleRole2.getX()+(battleRole2.getWidth()>>1),battleRole2.getY()+(battleRole2.getHeight()>>1),Tools.getRandom(0,1), 0, battleRole2);
						}
					}
					delay++;
				}else if(this.zdata[i].getIndex()==8){ //冰冻
					((ZIce)ec).setEndY(battleRole2.getY()+(battleRole2.getHeight()>>1));
					if(battleRole2.getSiteDirect()==0){
						((ZIce)ec).setX(battleRole2.getX()+(battleRole2.getWidth()>>1)-6);
					}else{
						((ZIce)ec).setX(battleRole2.getX()+(battleRole2.getWidth()>>1)+6);
					}
					((ZIce)ec).setY(battleRole.getY()-70);
					((ZIce)ec).reset();
					if(tempec==null){
					   addEffectRunPaint(vecScriptRun, this.vecUnSortShow, ec, 8+8*delay, battleRole2.getX()+(battleRole2.getWidth()>>1), battleRole2.getY()-70, (byte)0);
					}else{
						this.addEffectRunPaintDelay(vecScriptRun, this.vecUnSortShow, tempec,ec,frame[i-1],battleRole2.getX()+(battleRole2.getWidth()>>1), battleRole2.getY()-70);
					}
					removeEffectEnd(vecScriptRun, this.vecUnSortShow, ec);
					if(zdata[i].getDamage()>0){
						if(state2==3){
							setEffectDelayDamageValue(this.vecScriptRun, ec, (byte)0, damageShow, zdata[i].getDamage(),battleRole1.getX()+(battleRole1.getWidth()>>1),battleRole1.getY()+(battleRole1.getHeight()>>1),Tools.getRandom(0,1), 0, battleRole1);
						}else{
							setEffectDelayDamageValue(this.vecScriptRun, ec, (byte)0, damageShow, zdata[i].getDamage(),battleRole2.getX()+(battleRole2.getWidth()>>1),battleRole2.getY()+(battleRole2.getHeight()>>1),Tools.getRandom(0,1), 0, battleRole2);
						}
					}		
					delay++;
				}else if(this.zdata[i].getIndex()==4){ //石化
					SShiHua shihua=new SShiHua(zdata[i].getSuccess());
					byte prevFrame=0;
					if(tempec!=null){
						prevFrame=frame[i-1];
					}
					if(state2==3||state2==4){
						shihua.show(vecPerform,this.vecUnSortShow,battleRole1,effImgManage,ec,tempec,delay,this,damageShow,prevFrame,state2,getSiteRole(i,0),isDied);
					}else{
						shihua.show(vecPerform,this.vecUnSortShow,battleRole2,effImgManage,ec,tempec,delay,this,damageShow,prevFrame,state2,getSiteRole(i,0),isDied);
					}
					delay++;
				}else if(this.zdata[i].getIndex()==5){ //水睡
					SShui shui=new SShui(zdata[i].getSuccess());
					byte prevFrame=0;
					if(tempec!=null){
						prevFrame=frame[i-1];
					}
					if(state2==3||state2==4){
						shui.show(vecScriptRun,this.vecUnSortShow,battleRole1,effImgManage,ec,tempec,delay,this,damageShow,prevFrame,state2,getSiteRole(i,0),isDied);
					}else{
						shui.show(vecScriptRun,this.vecUnSortShow,battleRole2,effImgManage,ec,tempec,delay,this,damageShow,prevFrame,state2,getSiteRole(i,0),isDied);
					}
					delay++;
				}else if(this.zdata[i].getIndex()==6){ //魂乱
					SHunLuan luan=new SHunLuan(zdata[i].getSuccess());
					byte prevFrame=0;
					if(tempec!=null){
						prevFrame=frame[i-1];
					}
					if(state2==3||state2==4){
						luan.show(vecScriptRun,this.vecUnSortShow,battleRole1,effImgManage,ec,tempec,delay,this,damageShow,prevFrame,state2,getSiteRole(i,0),isDied);
					}else{
						luan.show(vecScriptRun,this.vecUnSortShow,battleRole2,effImgManage,ec,tempec,delay,this,damageShow,prevFrame,state2,getSiteRole(i,0),isDied);
					}
					delay++;
				}else if(this.zdata[i].getIndex()==2){ //金钱
					SMoney smoney=new SMoney(zdata[i].getSuccess());
					smoney.show(this.vecScriptRun,this.vecUnSortShow,vecPerform,effImgManage,battleRole2,(byte)(8+2),this,damageShow,state2,getSiteRole(i,2),isDied,zdata[i].getDamage());
					delay++;
				}else if(this.zdata[i].getIndex()==11){ //吸收
					EffectConnect znumber=null;	

					if(zdata[i].getDamage()>0){
						// Same layout as index 1, but the Cure gets the extra values -80, -20, 70
						// and the ZNumber style (byte)1,2 with no second role.
						EffectConnect cure=new Cure(vecPerform,vecSortShow,effImgManage,battleRole1.getX()+(battleRole1.getWidth()>>1),battleRole1.getY()+battleRole1.getHeight(),battleRole1.getY()-3,-80,-20,70,(byte)0);
						znumber=new ZNumber(effImgManage,zdata[i].getDamage(), battleRole1.getX()+(battleRole1.getWidth()>>1), battleRole1.getY()+(battleRole1.getHeight()>>1)-7, battleRole1.getY()-10,battleRole1, (byte)1,2,3);
						vecPerform.addElement(cure);
					}
					byte offsetX=8;
					if(battleRole1.getSiteDirect() == 1){//向左
						offsetX=-8;
					}
					byte offsetY=8;
					if(battleRole1.getSiteDirect() == 1){//向左
						offsetY=-6;
					}
					if(tempec==null){
						addEffectRunPaint(vecPerform, this.vecUnSortShow, ec, 3, battleRole2.getX()+(battleRole2.getWidth()>>1)+offsetX, battleRole2.getY()+(battleRole2.getHeight()>>1)+offsetY);
					}else{
						this.addEffectRunPaintEffectFrame(vecPerform, this.vecUnSortShow, tempec, frame[i-1], ec, battleRole2.getX()+(battleRole2.getWidth()>>1)+offsetX, battleRole2.getY()+(battleRole2.getHeight()>>1)+offsetY);
					}
					removeEffectEnd(vecPerform, this.vecUnSortShow, ec);
					if(zdata[i].getDamage()>0){
						addEffectRunPaintDelay(vecPerform,this.vecUnSortShow,ec,znumber,5,battleRole1.getX()+(battleRole1.getWidth()>>1),battleRole1.getY()+(battleRole1.getHeight()>>1)-7);
					    removeEffectEnd(vecPerform,this.vecUnSortShow,znumber);
					}
					delay++;
				}
				// Set for every entry, including an index that matches no branch; such an entry
				// still becomes the chaining source for the next one but does not raise delay.
				tempec=ec;
			}		
		}		
	}
	private void initCoinValue(BattleRoleConnect battleRole,int springTime,int dirDamShow){
		addCoinValue(vecScriptRun,damageShow,springTime,damageValue,battleRole.getX()+(battleRole.getWidth()>>1),
				battleRole.getY()+(battleRole.getHeight()>>1), dirDamShow, 0,battleRole);
	}
	/**
	 * Outside a rebound, site 0 gives battleRole2 and site 1 battleRole1, and type 2 flips that; a
	 * rebound (state2 3) swaps both results again. For example state2 0, site 0, type 0 gives
	 * battleRole2, while type 2 gives battleRole1; any other site value returns null.
	 */
	private BattleRoleConnect getSiteRole(int i,int type){
		BattleRoleConnect br=null;
		if(state2==3){
			if(this.zdata[i].getsite()==0){
				if(type==2){
					br=battleRole2;
				}else{
					br=battleRole1;
				}
			}else if(this.zdata[i].getsite()==1){
				if(type==2){
					br=battleRole1;
				}else{
					br=battleRole2;
				}
			}
		}else{
			if(this.zdata[i].getsite()==0){
				if(type==2){
					br=battleRole1;
				}else{
					br=battleRole2;
				}
			}else if(this.zdata[i].getsite()==1){
				if(type==2){
					br=battleRole2;
				}else{
					br=battleRole1;
				}
			}
		}	
		return br;
	}
}
