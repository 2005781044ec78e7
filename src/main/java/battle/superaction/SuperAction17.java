/*
 * Builds the timed script for one special attack between a caster (battleRole1) and a target
 * (battleRole2). The constructor creates the effect objects and registers role acts. start() then
 * fills vecPerform and vecScriptRun with timed role moves, effects and damage displays. The
 * caster's site direction, 0 or 1, picks one of two mirrored variants of each step: the helpers
 * ending in 1 or in 2. state2 picks the outcome: 0, 1 and 5 hurt the target, 2 pushes it under a
 * shield, 3 sends the hits back onto the caster behind a mirror, and 4 shows absorbed numbers. The
 * fields set in the constructor are shared state read later by start() and its helpers, and
 * effects such as shield, mirror, xishou, reel and disappear exist only for the branch that
 * created them.
 */
package battle.superaction;

import battle.DamageShow;
import battle.Tools;
import battle.effect.Disappear;
import battle.effect.Edge;
import battle.effect.EffectConnect;
import battle.effect.Mirror;
import battle.effect.NormalEffect;
import battle.effect.Reel;
import battle.effect.StepSmoke;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * Every step is only queued here. The integer spring times handed to the inherited helpers order
 * the steps, so changing one number moves that step relative to all the others in the same vector.
 */
public class SuperAction17 extends SuperAction
{
	/**
	 * Death act read from the dying role in initReel; set only when isDied is true and that role
	 * has type 0, then queued as its final act.
	 */
	private int dieAct;
	
	/**
	 * Fade effect built by initReel for a dying role of type 1; stays null otherwise.
	 */
	private Disappear disappear;
	
	/**
	 * One floating number per state1 entry for the absorb outcome (state2 4); an empty array when
	 * every damage value is zero.
	 */
	private EffectConnect[] number;
	
	/**
	 * Built by initReel only for a dying role of type 0, so every use sits under isDied plus the
	 * same type check.
	 */
	private EffectConnect reel;
	
	/**
	 * Absorb effect, created only in initXiShou and therefore only for state2 4.
	 */
	private EffectConnect xishou;
	
	/**
	 * Shared vectors from the caller: timed steps go into vecScriptRun, and effects added to
	 * vecSortShow always get a setSortY call first, while those in vecUnSortShow never do.
	 */
	private Vector vecRun;
	private Vector vecSortShow;
	private Vector vecUnSortShow;
	private Vector vecScriptRun;
	
	/**
	 * battleRole1 is the caster and battleRole2 the target in every branch; in state2 3 the caster
	 * is the one that takes the hits.
	 */
	private BattleRoleConnect battleRole1;
	private BattleRoleConnect battleRole2;
	
	private DamageShow damageShow;
	
	/**
	 * Per-hit state codes. start() reads indices 0 to 4 of state1 and damageValue whenever state2
	 * is not 4, so both need at least five entries then.
	 */
	private byte[] state1;
	/**
	 * Outcome selector handled as 0 to 5; any other value queues only the caster's own acts.
	 */
	private byte state2;
	private int[] damageValue;
	/**
	 * May be null or shorter than the hit count; always read through getMpDamage.
	 */
	private short[] mpdamage;
	/**
	 * Applies to whichever role initReel was given: the target, or the caster in state2 3.
	 */
	private boolean isDied;
	
	//脚下转光特效
	private EffectConnect zhuanguang;
	
	//发动者走动时脚部特效
	private StepSmoke stepSmoke;
	
	//拉动特效
	private EffectConnect edge;
	
	//防气罩特效
	private EffectConnect shield;
	
	//反甲罩特效
	private EffectConnect mirror;
	
	/**
	 * Registers the same caster acts that start() later sets: 23 and 18 for direction 0, 24 and 13
	 * for direction 1. Any other direction builds no Edge, registers nothing, and start() queues
	 * nothing for it.
	 */
	public SuperAction17(Vector vecSuperAction,Vector vecRun,Vector vecSortShow,Vector vecUnSortShow,Vector vecScriptRun,BattleRoleConnect battleRole1,BattleRoleConnect battleRole2,ImageManage effImgManage,DamageShow damageShow,byte[] state1,byte state2,int[] damageValue,boolean isDied,short[] mpdamage)
	{
		super(vecSuperAction);
		
		this.vecRun = vecRun;
		this.vecSortShow = vecSortShow;
		this.vecUnSortShow = vecUnSortShow;
		this.vecScriptRun = vecScriptRun;
		this.battleRole1 = battleRole1;
		this.battleRole2 = battleRole2;
		this.damageShow = damageShow;
		this.state1 = state1;
		this.state2 = state2;
		this.damageValue = damageValue;
		this.mpdamage = mpdamage;
		this.isDied = isDied;
			
		// These two effects are built for every outcome; the helpers place the foot light at the
		// caster and the dust at whichever role moves.
		zhuanguang = new NormalEffect(effImgManage,"zhuanguang");
		
		stepSmoke = new StepSmoke(effImgManage);

		if(battleRole1.getSiteDirect() == 0)
		{
			edge = new Edge(effImgManage,(byte)0);
			
			battleRole1.addAct(23);
			
			battleRole1.addAct(18);
			
			// Cases 0, 1 and 5 are identical. Only the role that will take hits gets its injure
			// act registered: the target for 0, 1 and 5, the caster for 3, and neither for 2 and
			// 4.
			switch(state2)
			{
				case 0:
				{
					initReel(battleRole2,effImgManage);
					
					battleRole2.addAct(battleRole2.getInjure());
				}
				break;
					
				case 1:
				{
					initReel(battleRole2,effImgManage);
					
					battleRole2.addAct(battleRole2.getInjure());
				}
				break;
					
				case 2:
				{
					initReel(battleRole2,effImgManage);
										
					// The shield exists only in state2 2, so recovery1 and recovery2 are its only
					// readers.
					shield = new NormalEffect(effImgManage,"shield1");
				}
				break;
					
				case 3:
				{			
					// Reflected hits land on the caster, so death setup goes to battleRole1 here
					// and isDied is read as the caster's death.
					initReel(battleRole1,effImgManage);
	
					// The mirror starts at the target centre shifted by (-24, -30), the same
					// offsets rebound1 computes. For example, a 48x60 target gives 24-24 = 0 and
					// 30-30 = 0, so the mirror sits at the target's own x and y.
					mirror = new Mirror(effImgManage,(byte)1,battleRole2.getX()+(battleRole2.getWidth()>>1)-24,battleRole2.getY()+(battleRole2.getHeight()>>1)-30,(byte)1);
    	
					battleRole1.addAct(battleRole1.getInjure());
				}
				break;
				
				case 4:
				{
					// Absorb needs no reel and no injure act; initXiShou builds the numbers and
					// the centred effect on the target.
					initXiShou(effImgManage,battleRole2);
				}
				break;

				case 5:
				{
					initReel(battleRole2,effImgManage);
					
					battleRole2.addAct(battleRole2.getInjure());
				}
				break;
			}
		}
		else if(battleRole1.getSiteDirect() == 1)
		{
			// Mirror image of the direction 0 branch: Edge direction 1 and caster acts 24 and 13,
			// with the same per-state2 setup.
			edge = new Edge(effImgManage,(byte)1);
			
			battleRole1.addAct(24);
			
			battleRole1.addAct(13);
			
			switch(state2)
			{
				case 0:
				{
					initReel(battleRole2,effImgManage);
					
					battleRole2.addAct(battleRole2.getInjure());
				}
				break;
					
				case 1:
				{
					initReel(battleRole2,effImgManage);
					
					battleRole2.addAct(battleRole2.getInjure());
				}
				break;
					
				case 2:
				{
					initReel(battleRole2,effImgManage);
										
					shield = new NormalEffect(effImgManage,"shield0");
				}
				break;
					
				case 3:
				{			
					initReel(battleRole1,effImgManage);
	
					// Mirror offsets on this side are (+5, -13) from the target centre, matched in
					// rebound2.
					mirror = new Mirror(effImgManage,(byte)0,battleRole2.getX()+(battleRole2.getWidth()>>1)+5,battleRole2.getY()+(battleRole2.getHeight()>>1)-13,(byte)1);
    	
					battleRole1.addAct(battleRole1.getInjure());
				}
				break;
					
				case 4:
				{
					initXiShou(effImgManage,battleRole2);
				}
				break;

				case 5:
				{
					initReel(battleRole2,effImgManage);
					
					battleRole2.addAct(battleRole2.getInjure());
				}
				break;
			}
		}
	}
	
	/**
	 * Returns the MP damage for hit ii, or 0 when the array is null or too short. For example,
	 * with three entries, hits 3 and 4 get 0.
	 */
	private short getMpDamage(int ii)
	{
		if(mpdamage == null)
		{
			return 0;
		}
		
		if(ii < mpdamage.length)
        {
        	return mpdamage[ii];
        }
        else
        {
        	return 0;
        }
	}

	/**
	 * Queues the performance for the direction and state2 the constructor prepared. It re-reads
	 * the caster's direction, so it relies on that being unchanged since construction. Hit i goes
	 * at spring time i*4+4 on the target (4, 8, 12, 16, 20), or at i*4+10 on the caster when
	 * reflected (10, 14, 18, 22, 26).
	 */
	void start()
	{
		// One direction value per hit, each from Tools.getRandom(0,1). It is passed to the damage
		// value, and in state2 2 also to initDamageWord.
		int[] dirDamShow = new int[5];
		
		// Direction 0 sets act 23 on the caster object itself rather than through a script vector,
		// then queues act 18 on vecPerform at time 6.
		if(battleRole1.getSiteDirect() == 0)
		{
			//移动到对方身后脚下							
			battleRole1.setAct(23);
			
			//动作
			setRoleAct(vecPerform,battleRole1,6,18);

			switch(state2)
			{
				// Cases 0, 1 and 5 are identical: five damage displays on the target, then
				// injure1.
				case 0:
				{
					//对方扣血
					for(int i=0;i<dirDamShow.length;i++)
					{
						dirDamShow[i] = Tools.getRandom(0,1);
						
						initDamageValue(battleRole2,state1[i],i*4+4,damageValue[i]
	 	           				,dirDamShow[i],getMpDamage(i));
					}
						
					injure1();
					
					// Only caster bodies whose low byte is 27 to 34 get this extra run-end delay
					// on vecPerform; the direction 1 branch never adds it.
					if((battleRole1.getBody()&0xff)>=27&&(battleRole1.getBody()&0xff)<=34)
					{
						setRoleRunEndDelay(vecPerform,battleRole1,8,3,0,false,10);
					}
				}
				break;
				
				case 1:
				{
					//对方扣血
					for(int i=0;i<dirDamShow.length;i++)
					{
						dirDamShow[i] = Tools.getRandom(0,1);
						
						initDamageValue(battleRole2,state1[i],i*4+4,damageValue[i]
		           				,dirDamShow[i],getMpDamage(i));
					}
						
					injure1();
					
					if((battleRole1.getBody()&0xff)>=27&&(battleRole1.getBody()&0xff)<=34)
					{
						setRoleRunEndDelay(vecPerform,battleRole1,8,3,0,false,10);
					}
				}
				break;
				
				case 2:
				{
					//对方扣血
					for(int i=0;i<dirDamShow.length;i++)
					{
						dirDamShow[i] = Tools.getRandom(0,1);
						
						initDamageValue(battleRole2,state1[i],i*4+4,damageValue[i]
		           				,dirDamShow[i],getMpDamage(i));
					}
						
					// The shield outcome shows a word for each hit on top of its value display,
					// and initDamageWord flips each hit's direction argument.
					for(int i=0;i<dirDamShow.length;i++)
					{
						initDamageWord(i*4+4,dirDamShow[i]);
					}
										
					recovery1();
					
					if((battleRole1.getBody()&0xff)>=27&&(battleRole1.getBody()&0xff)<=34)
					{
						setRoleRunEndDelay(vecPerform,battleRole1,8,3,0,false,10);
					}
				}
				break;
				
				case 3:
				{
					//发动者扣血
					for(int i=0;i<dirDamShow.length;i++)
					{
						dirDamShow[i] = Tools.getRandom(0,1);
						
						// Values go on the caster at 10 through 26, the same times rebound1 uses
						// for the caster's shakes.
						initDamageValue(battleRole1,state1[i],i*4+10,damageValue[i]
		           				,dirDamShow[i],getMpDamage(i));
					}
						
					
					
					rebound1();
					
					if((battleRole1.getBody()&0xff)>=27&&(battleRole1.getBody()&0xff)<=34)
					{
						setRoleRunEndDelay(vecPerform,battleRole1,8,3,0,false,10);
					}
				}
				break;
				
				case 4:
				{
					//吸取伤害
					xishou1();
					
					if((battleRole1.getBody()&0xff)>=27&&(battleRole1.getBody()&0xff)<=34)
					{
						setRoleRunEndDelay(vecPerform,battleRole1,8,3,0,false,10);
					}
				}
				break;
				
				case 5:
				{
					//对方扣血
					for(int i=0;i<dirDamShow.length;i++)
					{
						dirDamShow[i] = Tools.getRandom(0,1);
						
						initDamageValue(battleRole2,state1[i],i*4+4,damageValue[i]
		           				,dirDamShow[i],getMpDamage(i));
					}
						
					injure1();
					
					if((battleRole1.getBody()&0xff)>=27&&(battleRole1.getBody()&0xff)<=34)
					{
						setRoleRunEndDelay(vecPerform,battleRole1,8,3,0,false,10);
					}
				}
				break;
			}
		}
		else if(battleRole1.getSiteDirect() == 1)
		{
			//移动到对方身后脚下	
			battleRole1.setAct(24);
			
			//动作
			setRoleAct(vecPerform,battleRole1,6,13);
			
			switch(state2)
			{
				case 0:
				{
					//对方扣血
					for(int i=0;i<dirDamShow.length;i++)
					{
						dirDamShow[i] = Tools.getRandom(0,1);
						
						initDamageValue(battleRole2,state1[i],i*4+4,damageValue[i]
		           				,dirDamShow[i],getMpDamage(i));
					}
				
					injure2();
				}
				break;
				
				case 1:
				{
					//对方扣血
					for(int i=0;i<dirDamShow.length;i++)
					{
						dirDamShow[i] = Tools.getRandom(0,1);
						
						initDamageValue(battleRole2,state1[i],i*4+4,damageValue[i]
		           				,dirDamShow[i],getMpDamage(i));
					}
				
					injure2();
				}
				break;
				
				case 2:
				{
					//对方扣血
					for(int i=0;i<dirDamShow.length;i++)
					{
						dirDamShow[i] = Tools.getRandom(0,1);
						
						initDamageValue(battleRole2,state1[i],i*4+4,damageValue[i]
		           				,dirDamShow[i],getMpDamage(i));
					}
						
					for(int i=0;i<dirDamShow.length;i++)
					{
						initDamageWord(i*4+4,dirDamShow[i]);
					}
										
					recovery2();
				}
				break;
				
				case 3:
				{
					//发动者扣血
					for(int i=0;i<dirDamShow.length;i++)
					{
						dirDamShow[i] = Tools.getRandom(0,1);
						
						initDamageValue(battleRole1,state1[i],i*4+10,damageValue[i]
		           				,dirDamShow[i],getMpDamage(i));
					}
					rebound2();
				}
				break;
				
				case 4:
				{
					//吸取伤害
					xishou2();
				}
				break;
				
				case 5:
				{
					//对方扣血
					for(int i=0;i<dirDamShow.length;i++)
					{
						dirDamShow[i] = Tools.getRandom(0,1);
						
						initDamageValue(battleRole2,state1[i],i*4+4,damageValue[i]
		           				,dirDamShow[i],getMpDamage(i));
					}
				
					injure2();
				}
				break;
			}
		}
	}
	
	/**
	 * Builds the absorb visuals on the given role. When every damageValue is zero, or the array is
	 * empty, no numbers are built, so xishou1 and xishou2 show only the edge and absorb effects.
	 */
	private void initXiShou(ImageManage effImgManage,BattleRoleConnect battleRole)
	{
		boolean iszero = true;
		
		for(int i=0;i<damageValue.length;i++)
		{
			if(damageValue[i] != 0)
			{
				iszero = false;
				break;
			}
		}
		
		if(iszero)
		{
			number = new EffectConnect[0];
		}
		else
		{
			// Sized by state1, so damageValue must be at least as long. Codes 0, 1 and 6 pass
			// (byte)0 and 1, codes 4 and 5 pass (byte)1 and 2, and any other code leaves its slot
			// null.
			number = new EffectConnect[state1.length];
			
			for(int i=0;i<state1.length;i++)
			{
				switch(state1[i])
				{
					case 0:
					{
						// Each number starts at the role centre, 7 px up, and receives the role's
						// top minus 10 as its second Y value.
						number[i] = new battle.effect.Number(effImgManage,damageValue[i],battleRole.getX()+(battleRole.getWidth()>>1),battleRole.getY()+(battleRole.getHeight()>>1)-7,battleRole.getY()-10,battleRole,(byte)0,1);
					}
					break;
					
					case 4:
					{
						number[i] = new battle.effect.Number(effImgManage,damageValue[i],battleRole.getX()+(battleRole.getWidth()>>1),battleRole.getY()+(battleRole.getHeight()>>1)-7,battleRole.getY()-10,battleRole,(byte)1,2);
					}
					break;
					
					case 1:
					{
						number[i] = new battle.effect.Number(effImgManage,damageValue[i],battleRole.getX()+(battleRole.getWidth()>>1),battleRole.getY()+(battleRole.getHeight()>>1)-7,battleRole.getY()-10,battleRole,(byte)0,1);
					}
					break;
					
					case 5:
					{
						number[i] = new battle.effect.Number(effImgManage,damageValue[i],battleRole.getX()+(battleRole.getWidth()>>1),battleRole.getY()+(battleRole.getHeight()>>1)-7,battleRole.getY()-10,battleRole,(byte)1,2);
					}
					break;
					
					case 6:
					{
						number[i] = new battle.effect.Number(effImgManage,damageValue[i],battleRole.getX()+(battleRole.getWidth()>>1),battleRole.getY()+(battleRole.getHeight()>>1)-7,battleRole.getY()-10,battleRole,(byte)0,1);
					}
					break;
				}
			}
		}
	
		// The effect is centred on the role here; xishou1 and xishou2 paint it at the same centre.
		xishou = new NormalEffect(effImgManage,"bin",6,2);
		
		//水平垂直居中
		xishou.setAnchor(3);
		
		xishou.setX(battleRole.getX()+(battleRole.getWidth()>>1));
		
		xishou.setY(battleRole.getY()+(battleRole.getHeight()>>1));
	}
	
	/**
	 * Does nothing unless isDied. A type 0 role gets a Reel offset by (w/2+1, -3), stores its
	 * death act and registers the death and reel acts. A type 1 role gets a Disappear fade. Other
	 * types get neither, and the death steps in the helpers, which check the same types, queue
	 * nothing for them.
	 */
	private void initReel(BattleRoleConnect battleRole,ImageManage effImgManage)
	{
		if(isDied)
		{
//			死亡动作
            if(battleRole.getType() == 0)
	        {
	           	reel = new Reel(effImgManage,battleRole,(battleRole.getWidth()>>1)+1,-3);
	        	
	        	dieAct = battleRole.getDied();
	        	
	        	battleRole.addAct(dieAct);
	        	
	        	battleRole.addAct(battleRole.getReel());
	        }
	        else if(battleRole.getType() == 1)
	        {
	        	disappear = new Disappear(effImgManage,vecRun,vecSortShow,battleRole,100,100,100);
	        }
		}
    }
	
	/**
	 * Queues one hit's display at the role centre on vecScriptRun at springTime. Codes 0, 1, 4 and
	 * 5 call addDamageValueMP with the code passed through and a fresh Tools.getRandom(0,1). Code
	 * 2 queues only a word with no number. Any other code queues nothing.
	 */
	private void initDamageValue(BattleRoleConnect battleRole,byte state1,int springTime,int damageValue,int dirDamShow,short mpdamage)
	{
		switch(state1)
        {
        	case 0:
        	{
        		addDamageValueMP(vecScriptRun,damageShow,springTime,damageValue,
		  				   battleRole.getX()+(battleRole.getWidth()>>1),battleRole.getY()+(battleRole.getHeight()>>1),dirDamShow,0,battleRole,mpdamage,Tools.getRandom(0,1));
        	}
        	break;
        
        	case 1:
        	{
        		addDamageValueMP(vecScriptRun,damageShow,springTime,damageValue,
						   battleRole.getX()+(battleRole.getWidth()>>1),battleRole.getY()+(battleRole.getHeight()>>1),dirDamShow,1,battleRole,mpdamage,Tools.getRandom(0,1));
        	}
        	break;
        
        	case 2:
        	{
        		addDamageWord(vecScriptRun,damageShow,springTime,battleRole.getX()+(battleRole.getWidth()>>1),battleRole.getY()+(battleRole.getHeight()>>1),dirDamShow,2);
        	}
        	break;
        
        	case 4:
        	{
        		addDamageValueMP(vecScriptRun,damageShow,springTime,damageValue,
						   battleRole.getX()+(battleRole.getWidth()>>1),battleRole.getY()+(battleRole.getHeight()>>1),dirDamShow,4,battleRole,mpdamage,Tools.getRandom(0,1));
        	}
        	break;
        
        	case 5:
        	{
        		addDamageValueMP(vecScriptRun,damageShow,springTime,damageValue,
						   battleRole.getX()+(battleRole.getWidth()>>1),battleRole.getY()+(battleRole.getHeight()>>1),dirDamShow,5,battleRole,mpdamage,Tools.getRandom(0,1));
        	}
        	break;
        }
	}
	
	/**
	 * Always targets battleRole2 with word code 3 and flips the direction argument: dirDamShow 0
	 * gives 1, any other value gives 0.
	 */
	private void initDamageWord(int springTime,int dirDamShow)
	{
		if(dirDamShow == 0)
		{
			addDamageWord(vecScriptRun,damageShow,springTime,battleRole2.getX()+(battleRole2.getWidth()>>1),battleRole2.getY()+(battleRole2.getHeight()>>1),1,3);
		}
		else
		{
			addDamageWord(vecScriptRun,damageShow,springTime,battleRole2.getX()+(battleRole2.getWidth()>>1),battleRole2.getY()+(battleRole2.getHeight()>>1),0,3);
		}
	}
	
	/**
	 * Target-hit sequence for direction 0. The edge runs at time 2 near the target's top-left.
	 * Each state code 0 or 1 shakes the target to (x+2, y+2) at i*4+4, then it returns to stand at
	 * its current position.
	 */
	private void injure1()
	{
		edge.setSortY(battleRole2.getY()+battleRole2.getHeight()+3);
		
//		一段拉动特效
		
		addEffectRunPaint(vecScriptRun,vecSortShow,edge,2,battleRole2.getX()+10,battleRole2.getY()-10);
		
		//移除
		
		removeEffectEnd(vecScriptRun,vecSortShow,edge,2);
		
		// The number of shakes follows state1.length, not the five damage displays; codes other
		// than 0 and 1 get no shake.
		for(int i=0;i<state1.length;i++)
        {
        	switch(state1[i])
        	{
        		case 0:
        		{
        			int tmpSpringTime;
        			
        			// Shakes at indices 0 to 3 last 5; from index 4 on they last 10, so the fifth
        			// hit at time 20 runs to about 30.
        			if(i<4)
        			{
        				tmpSpringTime = 5;
        			}
        			else
        			{
        				tmpSpringTime = 10;
        			}
        			
					//被击动作
					setRoleRepeatAct(vecScriptRun,battleRole2,i*4+4,battleRole2.getInjure(),battleRole2.getInjure(),battleRole2.getX()+2,battleRole2.getY()+2,tmpSpringTime,battleRole2.getStand(),battleRole2.getX(),battleRole2.getY());
        		}
        		break;
        		
        		case 1:
        		{
        			int tmpSpringTime;
        			
        			if(i<4)
        			{
        				tmpSpringTime = 5;
        			}
        			else
        			{
        				tmpSpringTime = 10;
        			}
        			
					//被击动作
					setRoleRepeatAct(vecScriptRun,battleRole2,i*4+4,battleRole2.getInjure(),battleRole2.getInjure(),battleRole2.getX()+2,battleRole2.getY()+2,tmpSpringTime,battleRole2.getStand(),battleRole2.getX(),battleRole2.getY());
        		}
        		break;
        	}
        }

		// Type 0 death: reel act and reel effect state 1 at 31, then the stored dieAct at 50. Type
		// 1: stand picture and fade both start at 32.
		if(isDied)
        {
			//死亡动作
            if(battleRole2.getType() == 0)
	        {
	           	//动作
            	setRoleAct(vecScriptRun,battleRole2,31,battleRole2.getReel());
           		setRoleEffectState(vecScriptRun,battleRole2,reel,31,1);

           		//动作
            	setRoleActEffectState(vecScriptRun,battleRole2,50,dieAct,0);
	        }
	        else if(battleRole2.getType() == 1)
	        {
	        	//动作
            	setRoleActPicSit(vecScriptRun,battleRole2,32,battleRole2.getStand());
	        	//渐隐
	        	addEffectResetRunPaint(vecScriptRun,vecSortShow,disappear,32);
	        	
	        	removeEffectEnd(vecScriptRun,vecSortShow,disappear,32);
	        }
        }
		
		//走动时脚下扬尘
		setEffectSiteAngleSpeed(stepSmoke,battleRole2.getX(),battleRole2.getY()+battleRole2.getHeight(),230,2);
		// Dust starts at the target's feet with angle 230 and speed 2 at time 2, together with the
		// edge.
		addEffectRunPaint(vecScriptRun,vecUnSortShow,stepSmoke,2);
		removeEffectEnd(vecScriptRun,vecUnSortShow,stepSmoke);
		
		//脚下转光特效
		addEffectPaint(vecScriptRun,vecUnSortShow,zhuanguang,6,battleRole1.getX()-3,battleRole1.getY()+15);
		
		// The foot light painted at 6 is removed at 8.
		removeEffect(vecScriptRun,vecUnSortShow,zhuanguang,8);
	}
	
	/**
	 * Shield outcome for direction 0. The target is pushed to (x+15, y+8) at speed 3 from time 4
	 * while the shield is painted and follows it; the shield is removed at 30.
	 */
	private void recovery1()
	{
		edge.setSortY(battleRole2.getY()+battleRole2.getHeight()+1);
		
		//		一段拉动特效
		addEffectRunPaint(vecScriptRun,vecSortShow,edge,2,battleRole2.getX()+10,battleRole2.getY()-10);
		
		//移除
		removeEffectEnd(vecScriptRun,vecSortShow,edge,2);
		
		int roleTargetX = battleRole2.getX()+15;
		int roleTargetY = battleRole2.getY()+8;	
		
		int shieldCorrRoleX = -15;
		// For example, height 60 gives 30-16 = 14, so the shield starts 15 px left of and 14 px
		// below the role's top-left.
		int shieldCorrRoleY = (battleRole2.getHeight()>>1)-16;
		
		int shieldTargetX = roleTargetX+shieldCorrRoleX;
		// The shield target adds the same offsets to the role target, so the shield keeps its
		// offset from the role during the whole push.
		int shieldTargetY = roleTargetY+shieldCorrRoleY;
		
		int speedRole = 3;
		
		int springTime = 4;
		
		//移动时加血防气罩
		shield.setSortY(battleRole2.getY()-1);
		
//	   防气罩特效移动
		
		setRoleRunTarget(vecScriptRun,battleRole2,springTime,roleTargetX,roleTargetY,speedRole,false);
		
		addEffectPaint(vecScriptRun,vecSortShow,shield,springTime,battleRole2.getX()+shieldCorrRoleX,battleRole2.getY()+shieldCorrRoleY);
		
		setEffectFollowRole(vecScriptRun,shield,battleRole2,springTime,shieldCorrRoleX,shieldCorrRoleY,shieldTargetX,shieldTargetY);
		
		removeEffect(vecScriptRun,vecSortShow,shield,30);
		
		// A surviving target is reset by setRoleSite at 35 to coordinates read now, while the
		// script is being built, before the push queued at 4 has run.
		if(isDied)
        {
			//死亡动作
            if(battleRole2.getType() == 0)
	        {
	           	//动作
            	setRoleAct(vecScriptRun,battleRole2,30,battleRole2.getReel());
           		setRoleEffectState(vecScriptRun,battleRole2,reel,30,1);

           		// Type 0 death builds a separate vector: a run back to the home site
           		// (getXSite/getYSite) at 36 with the flag true, then dieAct at that site.
           		// addCablePerform queues that vector into vecScriptRun.
           		Vector vecCablePerform = new Vector();
           		
           		setRoleRunTarget(vecCablePerform,battleRole2,36,battleRole2.getXSite(),battleRole2.getYSite(),3,true);
           	
           		setRoleTargetActEffectState(vecCablePerform,battleRole2,reel,battleRole2.getXSite(),battleRole2.getYSite(),dieAct,0);
		       	
           		addCablePerform(vecScriptRun,vecCablePerform);
	        }
	        else if(battleRole2.getType() == 1)
	        {
	        	//动作
            	setRoleActPicSit(vecScriptRun,battleRole2,30,battleRole2.getStand());
	        	//渐隐
	        	addEffectResetRunPaint(vecScriptRun,vecSortShow,disappear,30);
	        	
	        	removeEffectEnd(vecScriptRun,vecSortShow,disappear,30);
	        }
        }
		else
		{
			//动作
		   	setRoleSite(vecScriptRun,battleRole2,35,battleRole2.getX(),battleRole2.getY());
		}
		
		//走动时脚下扬尘
		setEffectSiteAngleSpeed(stepSmoke,battleRole2.getX(),battleRole2.getY()+battleRole2.getHeight(),230,2);
		addEffectRunPaint(vecScriptRun,vecUnSortShow,stepSmoke,2);
		removeEffectEnd(vecScriptRun,vecUnSortShow,stepSmoke);
		
		//脚下转光特效
		addEffectPaint(vecScriptRun,vecUnSortShow,zhuanguang,6,battleRole1.getX()-3,battleRole1.getY()+15);
		
		removeEffect(vecScriptRun,vecUnSortShow,zhuanguang,8);
	}
	
	/**
	 * Reflect outcome for direction 0. The edge, mirror and caster shakes go on vecPerform; the
	 * caster's death and the foot effects go on vecScriptRun.
	 */
	private void rebound1()
	{
		// Same offsets as the Mirror built in the constructor, so the edge and mirror line up with
		// it.
		int mirrorCorrRoleX = (battleRole2.getWidth()>>1)-24;
		int mirrorCorrRoleY = (battleRole2.getHeight()>>1)-30;
			
		edge.setSortY(battleRole2.getY()+battleRole2.getHeight()+1);
		
		//		一段拉动特效
		addEffectRunPaint(vecPerform,vecSortShow,edge,8,battleRole2.getX()+mirrorCorrRoleX+10,battleRole2.getY()+mirrorCorrRoleY);
		
		//移除
		removeEffectEnd(vecPerform,vecSortShow,edge,8);
		
		for(int i=0;i<state1.length;i++)
        {
        	switch(state1[i])
        	{
        		case 0:
        		{
        			int tmpSpringTime;
        			
        			// Caster shakes go to (x-5, y-2) at i*4+10 and last 11, or 16 from index 4 on.
        			if(i<4)
        			{
        				tmpSpringTime = 11;
        			}
        			else
        			{
        				tmpSpringTime = 16;
        			}
        			
        			//被击动作
        			setRoleRepeatAct(vecPerform,battleRole1,i*4+10,battleRole1.getInjure(),battleRole1.getInjure(),battleRole1.getX()-5,battleRole1.getY()-2,tmpSpringTime,battleRole1.getStand(),battleRole1.getX(),battleRole1.getY());
        		}
        		break;
        		
        		case 1:
        		{
        			int tmpSpringTime;
        			
        			if(i<4)
        			{
        				tmpSpringTime = 11;
        			}
        			else
        			{
        				tmpSpringTime = 16;
        			}
        			
        			//被击动作
        			setRoleRepeatAct(vecPerform,battleRole1,i*4+10,battleRole1.getInjure(),battleRole1.getInjure(),battleRole1.getX()-5,battleRole1.getY()-2,tmpSpringTime,battleRole1.getStand(),battleRole1.getX(),battleRole1.getY());
        		}
        		break;
        	}
        }
		
		// Type 0: reel picture at 34, then a run back to the home site at 44 with the flag false,
		// placed directly on vecScriptRun rather than in a cable vector, with dieAct at that site
		// at 44. Type 1 fades from 34.
		if(isDied)
        {
			//死亡动作
            if(battleRole1.getType() == 0)
	        {
	           	//动作
            	setRoleActPicSit(vecScriptRun,battleRole1,34,battleRole1.getReel());
           		setRoleEffectState(vecScriptRun,battleRole1,reel,34,1);
		       	
           		setRoleRunTarget(vecScriptRun,battleRole1,44,battleRole1.getXSite(),battleRole1.getYSite(),3,false);
           	
		       	setRoleTargetActEffectState(vecScriptRun,battleRole1,reel,battleRole1.getXSite(),battleRole1.getYSite(),44,dieAct,0);
		    	
	        }
	        else if(battleRole1.getType() == 1)
	        {
	        	//动作
            	setRoleActPicSit(vecScriptRun,battleRole1,34,battleRole1.getStand());
	        	//渐隐
	        	addEffectResetRunPaint(vecScriptRun,vecSortShow,disappear,34);
	        	
	        	removeEffectEnd(vecScriptRun,vecSortShow,disappear,34);
	        }
        }
		
		// 反甲盾牌移动过去
		mirror.setSortY(battleRole2.getY()+battleRole2.getHeight()-5);
			
		// This call passes no spring time, unlike the other paints. The mirror's frame is set at 8
		// and it is removed at 36.
		addEffectRunPaint(vecPerform,vecSortShow,mirror,battleRole2.getX()+mirrorCorrRoleX,battleRole2.getY()+mirrorCorrRoleY);
			
		setEffectFrame(vecPerform,mirror,8,1);
		
		removeEffect(vecPerform,vecSortShow,mirror,36);
		
		//脚下转光特效
		addEffectPaint(vecScriptRun,vecUnSortShow,zhuanguang,6,battleRole1.getX()-3,battleRole1.getY()+15);
		
		removeEffect(vecScriptRun,vecUnSortShow,zhuanguang,8);
		
		//走动时脚下扬尘
		setEffectSiteAngleSpeed(stepSmoke,battleRole1.getX()+battleRole1.getWidth()-10,battleRole1.getY()+battleRole1.getHeight()-10,330,4);
		// Dust starts at the caster's lower right with angle 330 and speed 4, at time 10.
		addEffectRunPaint(vecScriptRun,vecUnSortShow,stepSmoke,10);
		removeEffectEnd(vecScriptRun,vecUnSortShow,stepSmoke);
	}
	
	/**
	 * Absorb outcome for direction 0: the edge at 2, the absorb effect at 25, and number i at
	 * i*4+4. Each paint is paired with removeEffectEnd at the same time.
	 */
	private void xishou1()
	{
		edge.setSortY(battleRole2.getY()+battleRole2.getHeight()+3);
		
		//		一段拉动特效
		addEffectRunPaint(vecScriptRun,vecSortShow,edge,2,battleRole2.getX()+10,battleRole2.getY()-10);
		
		//移除
		removeEffectEnd(vecScriptRun,vecSortShow,edge,2);
		
//		吸收特效
		addEffectRunPaint(vecScriptRun,vecUnSortShow,xishou,25,battleRole2.getX()+(battleRole2.getWidth()>>1),battleRole2.getY()+(battleRole2.getHeight()>>1));
		
		removeEffectEnd(vecScriptRun,vecUnSortShow,xishou,25);
		
		// Number i is painted at the same centre-minus-7 point its constructor used; an empty
		// array skips the loop entirely.
		for(int i=0;i<number.length;i++)
        {
//	    	数字
			addEffectRunPaint(vecScriptRun,vecUnSortShow,number[i],i*4+4,battleRole2.getX() + (battleRole2.getWidth()>>1),battleRole2.getY() + (battleRole2.getHeight()>>1)-7);
			
			removeEffectEnd(vecScriptRun,vecUnSortShow,number[i],i*4+4);
        }
	}
	
	/**
	 * Direction 1 version of injure1. The edge sits relative to the caster at (-27, -27). Shakes
	 * use the target's home site (getXSite/getYSite) offset by (-5, -2) and last 5, or 11 from
	 * index 4 on.
	 */
	private void injure2()
	{
		edge.setSortY(battleRole2.getY()+battleRole2.getHeight()+1);
		
		addEffectRunPaint(vecScriptRun,vecSortShow,edge,2,battleRole1.getX()-27,battleRole1.getY()-27);
		
		removeEffectEnd(vecScriptRun,vecSortShow,edge,2);
		
		for(int i=0;i<state1.length;i++)
        {
        	switch(state1[i])
        	{
        		case 0:
        		{
        			int tmpSpringTime;
        			
        			if(i<4)
        			{
        				tmpSpringTime = 5;
        			}
        			else
        			{
        				tmpSpringTime = 11;
        			}
        			
    				//被击动作
    	  			setRoleRepeatAct(vecScriptRun,battleRole2,i*4+4,battleRole2.getInjure(),battleRole2.getInjure(),battleRole2.getXSite()-5,battleRole2.getYSite()-2,tmpSpringTime,battleRole2.getStand(),battleRole2.getXSite(),battleRole2.getYSite());
        		}
        		break;
        		
        		case 1:
        		{
        			int tmpSpringTime;
        			
        			if(i<4)
        			{
        				tmpSpringTime = 5;
        			}
        			else
        			{
        				tmpSpringTime = 11;
        			}
        			
    				//被击动作
    	  			setRoleRepeatAct(vecScriptRun,battleRole2,i*4+4,battleRole2.getInjure(),battleRole2.getInjure(),battleRole2.getXSite()-5,battleRole2.getYSite()-2,tmpSpringTime,battleRole2.getStand(),battleRole2.getXSite(),battleRole2.getYSite());
        		}
        		break;
        	}
        }
		
		// Type 0 death starts the reel at 32 (not 31 as in injure1), and dieAct still comes at 50;
		// type 1 fades from 32.
		if(isDied)
        {
			//死亡动作
            if(battleRole2.getType() == 0)
	        {
	           	//动作
            	setRoleAct(vecScriptRun,battleRole2,32,battleRole2.getReel());
           		setRoleEffectState(vecScriptRun,battleRole2,reel,32,1);
	    		
           		//动作
            	setRoleActEffectState(vecScriptRun,battleRole2,50,dieAct,0);
	    		
	        }
	        else if(battleRole2.getType() == 1)
	        {
	        	//动作
            	setRoleActPicSit(vecScriptRun,battleRole2,32,battleRole2.getStand());
	        	//渐隐
	        	addEffectResetRunPaint(vecScriptRun,vecSortShow,disappear,32);
	        	
	        	removeEffectEnd(vecScriptRun,vecSortShow,disappear,32);
	        }
        }
		
		//走动时脚下扬尘
		setEffectSiteAngleSpeed(stepSmoke,battleRole2.getX()+battleRole2.getWidth(),battleRole2.getY()+battleRole2.getHeight(),310,2);
		// Dust starts at the target's lower right with angle 310, and the foot light sits at the
		// caster's (x, y+17).
		addEffectRunPaint(vecScriptRun,vecUnSortShow,stepSmoke,2);
		removeEffectEnd(vecScriptRun,vecUnSortShow,stepSmoke);
		
		//脚下转光特效
		addEffectPaint(vecScriptRun,vecUnSortShow,zhuanguang,6,battleRole1.getX()+0,battleRole1.getY()+17);
		
		removeEffect(vecScriptRun,vecUnSortShow,zhuanguang,8);
	}
	
	/**
	 * Direction 1 shield outcome: the target is pushed to (x-15, y-8) at speed 3 from time 4, and
	 * the shield is removed at 30.
	 */
	private void recovery2()
	{
		edge.setSortY(battleRole2.getY()+battleRole2.getHeight()+1);
		
		//		一段拉动特效
		addEffectRunPaint(vecScriptRun,vecSortShow,edge,2,battleRole1.getX()-35,battleRole1.getY()-35);
		
		//移除
		removeEffectEnd(vecScriptRun,vecSortShow,edge,2);
		
		int roleTargetX = battleRole2.getX()-15;
		int roleTargetY = battleRole2.getY()-8;	
		
		// Target bodies 15 to 18, 23 to 26 and 35 to 58 shift the shield Y by 5, -8 and 12; any
		// other body leaves it at 0.
		int cory = 0;
		
		if(battleRole2.getBody()>=15&&battleRole2.getBody()<=18)
		{
			cory = 5;
		}
		else if(battleRole2.getBody()>=23&&battleRole2.getBody()<=26)
		{
			cory = -8;
		}
		else if(battleRole2.getBody()>=35&&battleRole2.getBody()<=58)
		{
			cory = 12;
		}
		
		// For example, a role width of 40 and a shield width of 50 give 40-50+12 = 2; height 60
		// with cory 12 gives 30-14+12 = 28.
		int shieldCorrRoleX = battleRole2.getWidth()-shield.getWidth()+12;
		int shieldCorrRoleY = (battleRole2.getHeight()>>1)-14+cory;
		
		int shieldTargetX = roleTargetX+shieldCorrRoleX;
		int shieldTargetY = roleTargetY+shieldCorrRoleY;
		
		int speedRole = 3;
		
		int springTime = 4;
		
		//移动时加血防气罩
		shield.setSortY(battleRole2.getY()+battleRole2.getHeight()+1);
		
//	   防气罩特效移动
		setRoleRunTarget(vecScriptRun,battleRole2,springTime,roleTargetX,roleTargetY,speedRole,false);
		
		addEffectPaint(vecScriptRun,vecSortShow,shield,springTime,battleRole2.getX()+shieldCorrRoleX,battleRole2.getY()+shieldCorrRoleY);
		
		setEffectFollowRole(vecScriptRun,shield,battleRole2,springTime,shieldCorrRoleX,shieldCorrRoleY,shieldTargetX,shieldTargetY);
		
		removeEffect(vecScriptRun,vecSortShow,shield,30);
		
		// Same death and survival handling as recovery1: type 0 uses a cable vector with a run
		// home at 36, type 1 fades at 30, and a survivor is reset at 35 to its pre-push position.
		if(isDied)
        {
			//死亡动作
            if(battleRole2.getType() == 0)
	        {
	           	//动作
            	setRoleAct(vecScriptRun,battleRole2,30,battleRole2.getReel());
           		setRoleEffectState(vecScriptRun,battleRole2,reel,30,1);

           		Vector vecCablePerform = new Vector();
           		
           		setRoleRunTarget(vecCablePerform,battleRole2,36,battleRole2.getXSite(),battleRole2.getYSite(),3,true);
           	
           		setRoleTargetActEffectState(vecCablePerform,battleRole2,reel,battleRole2.getXSite(),battleRole2.getYSite(),dieAct,0);
		       	
           		addCablePerform(vecScriptRun,vecCablePerform);
	        }
	        else if(battleRole2.getType() == 1)
	        {
	        	//动作
            	setRoleActPicSit(vecScriptRun,battleRole2,30,battleRole2.getStand());
	        	//渐隐
	        	addEffectResetRunPaint(vecScriptRun,vecSortShow,disappear,30);
	        	
	        	removeEffectEnd(vecScriptRun,vecSortShow,disappear,30);
	        }
        }
		else
		{
			//动作
		   	setRoleSite(vecScriptRun,battleRole2,35,battleRole2.getX(),battleRole2.getY());
		}
		
		//走动时脚下扬尘
		setEffectSiteAngleSpeed(stepSmoke,battleRole2.getX(),battleRole2.getY()+battleRole2.getHeight(),230,2);
		addEffectRunPaint(vecScriptRun,vecUnSortShow,stepSmoke,2);
		removeEffectEnd(vecScriptRun,vecUnSortShow,stepSmoke);
		
		//脚下转光特效
		addEffectPaint(vecScriptRun,vecUnSortShow,zhuanguang,6,battleRole1.getX()-3,battleRole1.getY()+15);
		
		removeEffect(vecScriptRun,vecUnSortShow,zhuanguang,8);
	}
	
	/**
	 * Direction 1 reflect. The mirror offset (w/2+5, h/2-13) matches the constructor, and the edge
	 * is drawn 17 px right of the mirror.
	 */
	private void rebound2()
	{	
		int mirrorCorrRoleX = (battleRole2.getWidth()>>1)+5;
		int mirrorCorrRoleY = (battleRole2.getHeight()>>1)-13;
			
		edge.setSortY(battleRole2.getY()+battleRole2.getHeight()+5);
		
		//		一段拉动特效
		addEffectRunPaint(vecPerform,vecSortShow,edge,8,battleRole2.getX()+mirrorCorrRoleX+17,battleRole2.getY()+mirrorCorrRoleY);
		
		//移除
		removeEffectEnd(vecPerform,vecSortShow,edge,8);
		
		for(int i=0;i<state1.length;i++)
        {
        	switch(state1[i])
        	{
        		case 0:
        		{
        			int tmpSpringTime;
        			
        			// Caster shakes go to (x+2, y+2) at i*4+10 and last 10, or 15 from index 4 on.
        			if(i<4)
        			{
        				tmpSpringTime = 10;
        			}
        			else
        			{
        				tmpSpringTime = 15;
        			}
        			
        			//被击动作
        			setRoleRepeatAct(vecPerform,battleRole1,i*4+10,battleRole1.getInjure(),battleRole1.getInjure(),battleRole1.getX()+2,battleRole1.getY()+2,tmpSpringTime,battleRole1.getStand(),battleRole1.getX(),battleRole1.getY());
        		}
        		break;
        		
        		case 1:
        		{
        			int tmpSpringTime;
        			
        			if(i<4)
        			{
        				tmpSpringTime = 10;
        			}
        			else
        			{
        				tmpSpringTime = 15;
        			}
        			
        			//被击动作
        			setRoleRepeatAct(vecPerform,battleRole1,i*4+10,battleRole1.getInjure(),battleRole1.getInjure(),battleRole1.getX()+2,battleRole1.getY()+2,tmpSpringTime,battleRole1.getStand(),battleRole1.getX(),battleRole1.getY());
        		}
        		break;
        	}
        }
		
		// Type 0 death: reel at 33, then the run home and dieAct at 43. Type 1 fades from 34.
		if(isDied)
        {
			//死亡动作
            if(battleRole1.getType() == 0)
	        {
	           	//动作
            	setRoleActPicSit(vecScriptRun,battleRole1,33,battleRole1.getReel());
           		setRoleEffectState(vecScriptRun,battleRole1,reel,33,1);
		       	
           		setRoleRunTarget(vecScriptRun,battleRole1,43,battleRole1.getXSite(),battleRole1.getYSite(),3,false);
           	
		       	setRoleTargetActEffectState(vecScriptRun,battleRole1,reel,battleRole1.getXSite(),battleRole1.getYSite(),43,dieAct,0);
		    	
	        }
	        else if(battleRole1.getType() == 1)
	        {
	        	//动作
            	setRoleActPicSit(vecScriptRun,battleRole1,34,battleRole1.getStand());
	        	//渐隐
	        	addEffectResetRunPaint(vecScriptRun,vecSortShow,disappear,34);
	        	
	        	removeEffectEnd(vecScriptRun,vecSortShow,disappear,34);
	        }
        }
		
		// 反甲盾牌移动过去
		mirror.setSortY(battleRole2.getY()+battleRole2.getHeight()+2);
			
		addEffectRunPaint(vecPerform,vecSortShow,mirror,battleRole2.getX()+mirrorCorrRoleX,battleRole2.getY()+mirrorCorrRoleY);
			
		// The mirror's frame is set at 8 and it is removed at 36, as in rebound1.
		setEffectFrame(vecPerform,mirror,8,1);
		
		removeEffect(vecPerform,vecSortShow,mirror,36);
		
		//脚下转光特效
		addEffectPaint(vecScriptRun,vecUnSortShow,zhuanguang,6,battleRole1.getX()+0,battleRole1.getY()+17);
		
		removeEffect(vecScriptRun,vecUnSortShow,zhuanguang,8);
		
		//走动时脚下扬尘
		setEffectSiteAngleSpeed(stepSmoke,battleRole1.getX()+battleRole1.getWidth()-10,battleRole1.getY()+battleRole1.getHeight()-10,230,4);
		// Dust starts at the caster's lower right with angle 230 and speed 4, at time 10.
		addEffectRunPaint(vecScriptRun,vecUnSortShow,stepSmoke,10);
		removeEffectEnd(vecScriptRun,vecUnSortShow,stepSmoke);
	}
	
	/**
	 * Same as xishou1 except the edge sits at the caster's position minus 27 on both axes.
	 */
	private void xishou2()
	{
		edge.setSortY(battleRole2.getY()+battleRole2.getHeight()+1);
		
		//		一段拉动特效
		addEffectRunPaint(vecScriptRun,vecSortShow,edge,2,battleRole1.getX()-27,battleRole1.getY()-27);
		
		//移除
		removeEffectEnd(vecScriptRun,vecSortShow,edge,2);
		
//		吸收特效
		addEffectRunPaint(vecScriptRun,vecUnSortShow,xishou,25,battleRole2.getX()+(battleRole2.getWidth()>>1),battleRole2.getY()+(battleRole2.getHeight()>>1));
		
		removeEffectEnd(vecScriptRun,vecUnSortShow,xishou,25);
		
		for(int i=0;i<number.length;i++)
        {
//	    	数字
			addEffectRunPaint(vecScriptRun,vecUnSortShow,number[i],i*4+4,battleRole2.getX() + (battleRole2.getWidth()>>1),battleRole2.getY() + (battleRole2.getHeight()>>1)-7);
			
			removeEffectEnd(vecScriptRun,vecUnSortShow,number[i],i*4+4);
        }
	}

}
