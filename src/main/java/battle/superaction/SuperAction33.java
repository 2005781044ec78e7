/*
 * Plays one frame-driven wind skill hit on a single target, with the mode selected by state2: 0
 * strikes battleRole2, 3 strikes battleRole1 and, if isMirror, shows a mirror that follows
 * battleRole2, and 4 plays an absorb effect with a number on battleRole2. The constructor builds
 * the wind, death, absorb and mirror effects. run is then called once per frame; it waits out
 * delay and then advances the shared time counter through strike, mirror or xishou. Each finished
 * part sets a bit in allend, and once the required bits are set the object removes itself from
 * vecPerform. A type-1 role's fade-out is timed from the wind effect's own frame rather than from
 * time.
 */
package battle.superaction;

import battle.DamageShow;
import battle.RunConnect;
import battle.Tools;
import battle.effect.Disappear;
import battle.effect.EffectConnect;
import battle.effect.Mirror;
import battle.effect.NormalEffect;
import battle.effect.Reel;
import battle.effect.WindNTU;
import battle.superaction.cableend.CableEnd9;

import torleNia.ImageManage;

import java.util.Vector;

public class SuperAction33 implements RunConnect{
	/** 受攻击者X坐标*/
	private int beAttackRoleX;
	/** 受攻击者Y坐标*/
	private int beAttackRoleY;
	
	/** 倒地动作*/
	private int dieAct;
	
	
	private EffectConnect reel          ;          //中招眩晕效果
	/** 数字效果*/
	private EffectConnect number;		//数字
	/** 风效果*/
	private EffectConnect wind;			//风
	
	private byte state1;	//  待状态
	private byte state2;	//  主动状态
	
	/** 帧计数*/
	private int time;
	/**
	 * Bit 1 marks the wind done, bit 2 the role's reaction or the absorb effect, and bit 4 the
	 * absorb number; strike finishes at 3 and xishou at 7.
	 */
	private byte allend;
	private Disappear disappear;//模型死效果本场景只需要消失掉
	/**
	 * Countdown for a type-1 role's fade: it is set to 8 when the wind reaches frame 8, and the
	 * fade runs once it has counted down to 1.
	 */
	private byte diedelaytime;
	private EffectConnect mirror;//镜子
	private boolean isMirror;
	
	private EffectConnect xishou;
	
	/** 数值*/
	private int damageValue;
	private byte level;
	
	private byte strtype;
	private Vector vecRun;
	private Vector vecSortShow;
	private Vector vecUnSortShow;
	private Vector vecPerform;
	
	private BattleRoleConnect battleRole2;
	private BattleRoleConnect battleRole1;
	private DamageShow damageShow;
	
	/** 镜子修正量*/
	int mirrorCorrRoleX = 0;
	int mirrorCorrRoleY  = 0;
	
	private boolean isDied;//死了没
	/**
	 * Frames to wait before the first step; run decrements it while it is positive.
	 */
	private int delay;
	
	public SuperAction33(Vector vecPerform, Vector vecRun, Vector vecSortShow,
			Vector vecUnSortShow, Vector vecScriptRun, BattleRoleConnect battleRole1,
			BattleRoleConnect battleRole2, ImageManage effImgManage, DamageShow damageShow,
			byte state1, byte state2, int damageValue, byte level, boolean isDied,
			boolean isMirror, byte strtype) {
		// Delegates with a delay of 0.
		this(vecPerform, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, battleRole1,
			battleRole2, effImgManage, damageShow, state1, state2, damageValue, level,
			isDied, isMirror, strtype, 0);
	}

	public SuperAction33(Vector vecPerform, Vector vecRun,
			Vector vecSortShow, Vector vecUnSortShow, 
			Vector vecScriptRun, BattleRoleConnect battleRole1, BattleRoleConnect battleRole2, ImageManage effImgManage,
			DamageShow damageShow,byte state1,byte state2,int damageValue,byte level,boolean isDied,boolean isMirror,byte strtype,int delay){
		
		this.vecRun = vecRun;
		this.vecSortShow = vecSortShow;
		this.vecUnSortShow = vecUnSortShow;
		this.vecPerform = vecPerform;
		this.battleRole1 = battleRole1;
		this.battleRole2 = battleRole2;
		this.damageShow = damageShow;
		
		this.state1 = state1;	//被攻击者状态
		this.state2 = state2;	//攻击者状态
		this.isDied = isDied;
		this.damageValue = damageValue;
		this.level = level;
		this.isMirror = isMirror;
		this.strtype = strtype;
		this.delay = delay;
		// time is left at 0 in every mode, so in state 3 strike and mirror both begin on the first
		// active frame.
		switch(state2){
		case 0:
			init(battleRole2, effImgManage, strtype);
			break;
		
		case 3:
			if(isMirror){//镜子
				if( battleRole1.getSiteDirect() == 0 ){
					// Gives the mirror an initial placement only; mirror() recomputes its offsets
					// and sort depth at time 0.
					mirror = new Mirror(effImgManage, (byte)1,battleRole2.getX()+(battleRole2.getWidth()>>1)-24,battleRole2.getY()+(battleRole2.getHeight()>>1)-30, (byte)2);
				}else if(battleRole1.getSiteDirect() == 1){
					mirror = new Mirror(effImgManage, (byte)0,battleRole2.getX()+(battleRole2.getWidth()>>1)+5,battleRole2.getY()+(battleRole2.getHeight()>>1)-13, (byte)2);
				}
			}
			// In state 3 the struck role is battleRole1.
			this.init(battleRole1, effImgManage, strtype);
			break;
		case 4:
			this.init(battleRole2, effImgManage, strtype);
			this.initXiShou(effImgManage, battleRole2);
			break;
		}
	}
	/**
	 * Runs a single strike step for state 0 directly, without the delay countdown that run
	 * applies.
	 */
	void start(){
		switch(state2){
		case 0:
			strike(battleRole2);
			break;
		
		}
		
	}
	private void init(BattleRoleConnect battleRole,ImageManage effImgManage,byte strtype){
		// Saved so that the frame-4 shake is offset from the pre-hit position.
		beAttackRoleX = battleRole.getX();
		beAttackRoleY = battleRole.getY();
		if(isDied){
			if(battleRole.getType() == 0){//模型死
				reel = new Reel(effImgManage, battleRole, (battleRole.getWidth() >> 1)+1, -3);
				dieAct = battleRole.getDied();
				battleRole.addAct(dieAct);
				battleRole.addAct(battleRole.getReel());
			}else if(battleRole.getType() == 1){//npc死
				disappear = new Disappear(effImgManage, vecRun, vecSortShow, battleRole,100,100,100);
			}
		}
		// siteDirect must be 0 or 1, because wind is assigned only in these branches and used just
		// after; facing 1 shifts the wind 4 pixels right.
		if(battleRole.getSiteDirect() == 0 ){//风
			wind = new WindNTU(effImgManage, battleRole.getX()+(battleRole.getWidth()>>1),battleRole.getY()+battleRole.getHeight()+5,strtype);
		}else if(battleRole.getSiteDirect() == 1){
			wind = new WindNTU(effImgManage, battleRole.getX()+(battleRole.getWidth()>>1)+4,battleRole.getY()+battleRole.getHeight()+5,strtype);
		}
		wind.setSortY(battleRole.getY()+battleRole.getHeight()+10);
		battleRole.addAct(battleRole.getInjure());
	}
	
	CableEnd9 cableEnd;
	private void initXiShou(ImageManage effImgManage,BattleRoleConnect battleRole){
		
		// damageValue % 1 is 0 and damageValue / 1 is damageValue, so the one pass uses the full
		// value.
		int damageValueAdd = damageValue%1;
		for(int i=0;i<1;i++){
			int damageValueTmp = damageValue/1;
			
			if(damageValueAdd>0 && i== 0 ){
				damageValueTmp += damageValueAdd;
			}
			// state1 0 and 1 give the (0, 1) number style, and 4 and 5 give the (1, 2) style; any
			// other value leaves number unset.
			switch(state1){
			
			case 0:
				number = new battle.effect.Number(effImgManage,damageValueTmp,battleRole.getX()+(battleRole.getWidth()>>1), battleRole.getY()+(battleRole.getHeight()>>1)-7, battleRole.getY()-10, battleRole, (byte)0, 1);
				break;
			case 1:
				number = new battle.effect.Number(effImgManage,damageValueTmp,battleRole.getX()+(battleRole.getWidth()>>1), battleRole.getY()+(battleRole.getHeight()>>1)-7, battleRole.getY()-10, battleRole, (byte)0, 1);
				break;
			case 4:
				number = new battle.effect.Number(effImgManage,damageValueTmp,battleRole.getX()+(battleRole.getWidth()>>1), battleRole.getY()+(battleRole.getHeight()>>1)-7, battleRole.getY()-10, battleRole, (byte)1, 2);
				break;
			case 5:
				number = new battle.effect.Number(effImgManage,damageValueTmp,battleRole.getX()+(battleRole.getWidth()>>1), battleRole.getY()+(battleRole.getHeight()>>1)-7, battleRole.getY()-10, battleRole, (byte)1, 2);
				break;
			}
		}
		xishou = new NormalEffect(effImgManage, "bin", 6, 2);
		xishou.setAnchor(3);//水平垂直居中
		xishou.setX(battleRole.getX()+(battleRole.getWidth()>>1));
		xishou.setY(battleRole.getY() + (battleRole.getHeight()>>1));
	}
	
	/**
	 * Picks the CableEnd9 form by state1, where miss (2) takes no value or role; strike calls this
	 * once, at frame 0.
	 */
	private void initDamageValue(BattleRoleConnect battleRole,int dirDamShow){
		switch(state1){
		case 0://绿加
			cableEnd = new CableEnd9(damageShow,damageValue, battleRole.getX()+(battleRole.getWidth()>>1), battleRole.getY()+(battleRole.getHeight()>>1),dirDamShow,0, battleRole);
			break;
		case 1: //伤
			cableEnd = new CableEnd9(damageShow,damageValue, battleRole.getX()+(battleRole.getWidth()>>1), battleRole.getY()+(battleRole.getHeight()>>1),dirDamShow,1, battleRole);
			break;
		case 2://miss
			cableEnd = new CableEnd9(damageShow, battleRole.getX()+(battleRole.getWidth()>>1), battleRole.getY()+(battleRole.getHeight()>>1),dirDamShow,2);
			break;
		case 4://红飘
			cableEnd = new CableEnd9(damageShow,damageValue, battleRole.getX()+(battleRole.getWidth()>>1), battleRole.getY()+(battleRole.getHeight()>>1),dirDamShow,4, battleRole);
			break;
		case 5://蓝
			cableEnd = new CableEnd9(damageShow,damageValue, battleRole.getX()+(battleRole.getWidth()>>1), battleRole.getY()+(battleRole.getHeight()>>1),dirDamShow,5, battleRole);
			break;
		}
	}
	
	/** 受击表现*/
	private void strike(BattleRoleConnect battleRole){
		// cableEnd.end() at frame 4 relies on frame 0 having built the pop-up, with a random
		// direction from Tools.getRandom(0, 1).
		switch(time){
		case 0:
			int dirDamShow = Tools.getRandom(0, 1);
			this.initDamageValue(battleRole, dirDamShow);
			break;
		case 4:
			cableEnd.end();
			break;
		}
		switch(time){
		case 0:
			// wind is shown once at frame 0 and stepped until it ends, which sets bit 1.
			vecSortShow.addElement(wind);
			break;
		}
		if(wind != null){
			if(wind.isEnd() ){
				vecSortShow.removeElement(wind);
				wind = null;
				allend |= 1;
			}else{
				wind.run();
			}
		}
		if(battleRole.getSiteDirect() == 0 ){//受击抖动
			if(time == 4){
				battleRole.setAct(battleRole.getInjure());
				// Facing 0 moves the role 4 right and 3 up from its saved spot, so (100, 80)
				// becomes (104, 77); facing 1 moves it 4 right and 2 down.
				battleRole.setX(beAttackRoleX+4);
				battleRole.setY(beAttackRoleY-3);
			}
		}else if(battleRole.getSiteDirect() == 1){
			if(time == 4){
				battleRole.setAct(battleRole.getInjure());
				battleRole.setX(beAttackRoleX+4);
				battleRole.setY(beAttackRoleY+2);
			}
		}
		//死亡效果
		if(isDied){
			if(battleRole.getType() == 0 ){//被攻击者是模型，按模型的方式实现死亡效果
				// A type-0 role reels at frame 9 and takes its death action 11 frames later, at
				// frame 20, which completes its part.
				if(time == 9){
					battleRole.setAct(battleRole.getReel());
					battleRole.setEffectState(reel, (byte)1);
					
				}
				
				if(time == 9+11){
					battleRole.setAct(dieAct);
					battleRole.setEffect(reel);
				    battleRole.setEffectState( (byte)0);
					allend |= 2;
				}
			}else if(battleRole.getType() == 1 ){//NPC
				//npc死效果
				if(disappear != null){
					if(wind != null){
						// Checked after wind.run in the same frame, and only while wind still
						// exists, so the fade is armed while the wind shows frame 8.
						if(wind.getFrame() == 8){//风效果第八帧开始消失
							disappear.reset();
							vecSortShow.addElement(disappear);
							
							diedelaytime = 8;
						}
					}
					
					// Trace: the frame that sets 8 also decrements it to 7, and 6 more frames
					// bring it to 1, so the fade starts running 7 frames after it is added.
					if(diedelaytime == 1 ){
						disappear.run();
						if(disappear.isEnd()){
							vecSortShow.removeElement(disappear);
							disappear = null;
							allend |= 2;
							diedelaytime = 0;
						}
					}
					if(diedelaytime > 1)diedelaytime--;
				}
			}
		}else{//未死则恢复站立位置
			// A survivor returns to its stand action at its home site at frame 9, which completes
			// its part.
			if(time == 9){
				battleRole.setAct(battleRole.getStand());
				battleRole.setX(battleRole.getXSite());
				battleRole.setY(battleRole.getYSite());
				allend |= 2;
			}
		}
		time++;
		// 3 means the wind and the role's reaction are both done.
		if(allend == 3 ){ 
			vecPerform.removeElement(this);
		}
	}
	/** 镜子*/
	private void mirror(BattleRoleConnect battleRole){
		// At frame 0, computes the offsets for the role's facing: for a 40x60 role, facing 0 gives
		// (25, 17) and facing 1 gives (-4, 0).
		switch(time){
		case 0:
			if(battleRole.getSiteDirect() == 0 ){
				mirrorCorrRoleX = (battleRole.getWidth()>>1)+5;
				mirrorCorrRoleY = (battleRole.getHeight()>>1)-13;
				mirror.setSortY(battleRole.getY()+battleRole.getHeight()+5);
			}else if(battleRole.getSiteDirect() == 1){
				mirrorCorrRoleX = (battleRole.getWidth()>>1)-24;
				mirrorCorrRoleY = (battleRole.getHeight()>>1)-30;
				mirror.setSortY(battleRole.getY()+battleRole.getHeight()-5);
			}
			vecSortShow.addElement(mirror);break;
		}
		System.out.println("fffffddd3333fffbbbbbbbbbbbbbbbbbbbbbb");
		if(mirror !=null){
			System.out.println("ffffffffffffbbbbbbbbbbbbbbbbbbbbbb");
			// Repositioned every frame from the role's current position, so the mirror follows the
			// role through the shake.
			mirror.setX(battleRole.getX()+mirrorCorrRoleX);
			mirror.setY(battleRole.getY()+mirrorCorrRoleY );
			mirror.run();
			mirror.setFrame((byte)1);
			if(mirror.isEnd()){
				vecSortShow.removeElement(mirror);
				mirror = null;
			}
		}
	}
	/** 吸守*/
	private void xishou(BattleRoleConnect battleRole){
		
		// Same wind lifecycle as in strike, but kept on vecUnSortShow.
		switch(time){
		case 0:
			vecUnSortShow.addElement(wind);break;
		}
		
		
		if(wind != null){
			if(wind.isEnd() ){
				vecUnSortShow.removeElement(wind);
				wind = null;
				allend |= 1;
			}else{
				wind.run();
			}
		}
		  // Timing by strtype: 0 gives ta 5 and tb 9, 2 gives 15 and 23, and any other value gives
		  // 4 and 9.
		  byte ta=4;
		  byte tb=9;//伤害跳出的起祯最好是效果作用帧减一
   		 if(strtype==0){
   			 ta=5;
   			 tb=9;
   			 
   		 }
   		 if(strtype==2){
   			 ta=15;
   			 tb=23;
   		 }
		if(time == ta){//效果作用帧
			xishou.reset();
			// Re-centred on battleRole2 at the moment it appears.
			xishou.setX(battleRole2.getX()+(battleRole2.getWidth()>>1));
			xishou.setY(battleRole2.getY()+(battleRole2.getHeight()>>1));
			vecUnSortShow.addElement(xishou);
		}
		
		if(time >= tb){//吸收效果起祯
			if(xishou != null){
				if(xishou.isEnd() ){
					vecUnSortShow.removeElement(xishou);
					xishou = null;
					allend |= 2;
				}else{
					xishou.run();
				}
			}
		}

		// With damageValue 0, bit 4 is set at once, so only the wind and the absorb effect are
		// waited on.
		if(damageValue != 0 ){
			if(time == tb){
				number.reset();
				number.setX(battleRole2.getX()+(battleRole2.getWidth()>>1));
				number.setY(battleRole2.getY()+(battleRole2.getHeight()>>1) - 7);
				vecUnSortShow.addElement(number);
			}
			if(time >= tb-2){//守数字起祯
				if(number != null){
					if(number.isEnd() ){
						vecUnSortShow.removeElement(number);
						number = null;
						allend |= 4;
					}else{
						number.run();
					}
				}
			}
		}else{
			allend |= 4;
		}
		time++;
		if(allend == 7 ){//所有效果结束
			vecPerform.removeElement(this);
		}
	}
	/** 运行*/
	@Override
	public void run(){
		// Each call is one frame; while delay is positive, nothing else happens.
		if(delay>0)delay--;
		else{
			switch(state2){
			case 0:
				strike(battleRole2);
				break;
			case 3:
				// mirror runs before strike, so both see the same time value, which strike then
				// increments.
				if(isMirror){
					mirror(battleRole2);
				}
				strike(battleRole1);
				break;
			case 4:
				xishou(battleRole2);
				break;
			}
		}
	}
}
