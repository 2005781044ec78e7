/*
 * Builds and schedules a role's reaction to an ice hit, with the branch chosen by state2. For 0,
 * the ice strike lands on the second role. For 3, it lands on the first role, and when isMirror is
 * set a mirror effect plays at the second role. For 4, an absorb effect, and when the damage is
 * nonzero a number, play on the second role. The constructor runs init, and for state 4 also
 * initXiShou, to create the effects and queue acts on the role. start then puts those effects into
 * vecPerform and the display vectors, and for a strike it appends a fresh chain to vecScriptRun.
 * The fields ice, reel, disappear, dieAct and the captured position are written by init and read
 * later, so the constructor must finish before start. Any other state2 value creates nothing and
 * schedules nothing.
 */
package battle.superaction;

import battle.DamageShow;
import battle.Tools;
import battle.effect.Disappear;
import battle.effect.EffectConnect;
import battle.effect.IceNTU;
import battle.effect.Mirror;
import battle.effect.NormalEffect;
import battle.effect.Reel;

import torleNia.ImageManage;

import java.util.Vector;

public class CopyOfSuperAction29 extends SuperAction {
	
	/**
	 * Roll effect, created in init only for a type 0 role that dies.
	 */
	private EffectConnect reel;
	private EffectConnect mirror;
	private EffectConnect ice;
	/**
	 * Fade-out effect, created in init only for a type 1 role that dies.
	 */
	private Disappear disappear;
	//吸收效果
	private EffectConnect xishou;
	/**
	 * Damage number for the absorb case; initXiShou creates it only when state1 is 0, 1 or 6.
	 */
	private EffectConnect number;
	//辅助
	private Vector vecRun;
	private Vector vecSortShow;
	private Vector vecUnSortShow;
	private Vector vecScriptRun;
	private BattleRoleConnect battleRole1;
	private BattleRoleConnect battleRole2;
	private DamageShow damageShow;
	
	/**
	 * state1 chooses how the damage value is shown, and state2 chooses which branch the
	 * constructor and start take.
	 */
	private byte state1;
	private byte state2;
	private boolean isDied;
	private boolean isMirror;	
	private short damageValue;
	/**
	 * Passed to IceNTU and also used to pick the damage-display delay in initDamageValue.
	 */
	private byte level;
	
	/**
	 * Role position captured in init before any act moves the role, used as the base for the
	 * injure offset in strike.
	 */
	private int beAttackRoleX;
	private int beAttackRoleY;
	
	/**
	 * Death act read from the role in init, replayed at the end of the type 0 death chain.
	 */
	private int dieAct;
	
	public CopyOfSuperAction29(Vector vecSuperAction,Vector vecRun,Vector vecSortShow,Vector vecUnSortShow,
			Vector vecScriptRun,BattleRoleConnect battleRole1,BattleRoleConnect battleRole2, ImageManage effImgManage,
			DamageShow damageShow,byte state1,byte state2,short damageValue,byte level,boolean isDied,boolean isMirror){
		super(vecSuperAction);
		this.vecRun=vecRun;
		this.vecSortShow=vecSortShow;
		this.vecUnSortShow=vecUnSortShow;
		this.vecScriptRun=vecScriptRun;
		this.battleRole1=battleRole1;
		this.battleRole2=battleRole2;
		this.damageShow=damageShow;
		this.state1=state1;
		this.state2=state2;
		this.isDied=isDied;
		this.isMirror=isMirror;
		
		this.damageValue=damageValue;
		this.level=level;
		switch(state2){
		case 0://普通攻击
			init(battleRole2,effImgManage,level);
			break;
		case 3:
			if(isMirror){
				// The mirror direction and offset follow the first role's facing. For example, a
				// second role at (100,200) of size 40x60 facing direction 0 gives a mirror at
				// (100+20-24, 200+30-30) = (96,200).
				if(battleRole1.getSiteDirect()==0){//镜子制造角色朝向及位置  
					mirror=new Mirror(effImgManage, (byte)1, battleRole2.getX() + (battleRole2.getWidth() >> 1) - 24, battleRole2.getY() + (battleRole2.getHeight() >> 1) - 30, (byte)2);
				} else if(battleRole1.getSiteDirect()==1){
					mirror=new Mirror(effImgManage, (byte)0, battleRole2.getX() + (battleRole2.getWidth() >> 1) + 5, battleRole2.getY() + (battleRole2.getHeight() >> 1) - 13, (byte)2);
				}
			}
			init(battleRole1,effImgManage,level);
			break;
		case 4:
			init(battleRole2,effImgManage,level);
			initXiShou(effImgManage,battleRole2);
			break;
		}
	}
	void start(){
		
		switch(state2){
		case 0://普通攻击
			strike(battleRole2);
			break;
		case 3:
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
	/**
	 * Order matters here: the position is captured first, then any death acts are queued, then the
	 * ice is built and the injure act is queued after them.
	 */
	private void init(BattleRoleConnect battleRole,ImageManage effImgManage,byte level){
		beAttackRoleX=battleRole.getX();
		beAttackRoleY=battleRole.getY();
		
		if(isDied){
			if(battleRole.getType()==0){
				reel=new Reel(effImgManage,battleRole, (battleRole.getWidth() >> 1) + 1, -3);
				dieAct=battleRole.getDied();
				// For a dying type 0 role, the die act is queued before the reel act.
				battleRole.addAct(dieAct);
				battleRole.addAct(battleRole.getReel());
			}else if(battleRole.getType()==1){
				disappear=new Disappear(effImgManage,vecRun,vecSortShow,battleRole, 100, 100, 100);
			}
		}
		// The ice is centred horizontally on the role and sits 7 px below its feet. For a role at
		// (100,200) of size 40x60, this gives (120,267).
		ice=new IceNTU(effImgManage,battleRole.getX()+(battleRole.getWidth()>>1),battleRole.getY()+battleRole.getHeight()+7,level);
		
		setEffectSite(ice,battleRole.getX()+(battleRole.getWidth()>>1),battleRole.getY()+(battleRole.getHeight()+7));
		// Reset is done after placement, so the animation starts from its first frame at the new
		// site.
		ice.reset();
		battleRole.addAct(battleRole.getInjure());
		// The sort Y is one pixel below the role's base (261 in the example above), so depth
		// sorting draws the ice just in front of the role.
		ice.setSortY(battleRole.getY()+battleRole.getHeight()+1);
	
		
	}
	/**
	 * The absorb effect uses anchor 3 and is placed at the role's centre. number stays null unless
	 * state1 is 0, 1 or 6.
	 */
	private void initXiShou(ImageManage effImgManage,BattleRoleConnect battleRole){
		xishou=new NormalEffect(effImgManage, "bin", 4, 2);
		xishou.setAnchor(3);
		xishou.setX(battleRole.getX()+(battleRole.getWidth()>>1));
		xishou.setY(battleRole.getY()+(battleRole.getHeight()>>1));
		switch(state1){
		case 0://普通攻击
		case 1://保护攻击
		case 6://飞行攻击
			number=new battle.effect.Number(effImgManage,damageValue,battleRole.getX()+(battleRole.getWidth()>>1),battleRole.getY()+(battleRole.getHeight()>>1)-7,battleRole.getY()-10,battleRole,(byte)0,1);
			break;
		}
	}
	/**
	 * The damage appears a delay after the ice starts: 4 frames by default, 7 for level 2 and 12
	 * for level 3. Only state1 values 0 and 1 schedule a value, passing 0 or 1 as the style; any
	 * other state1 shows no damage here.
	 */
	private void initDamageValue(BattleRoleConnect battleRole,int dirDamShow){
		//如果很多使用帧计数伤害，效果帧要分开延迟
		byte delayt=4;
		switch(level){
		case 2:
			delayt=7;
			break;
		case 3:
			delayt=12;
			break;
		}
		switch(state1){
		case 0:
			setEffectFrameDamageValue(vecPerform,ice,delayt,damageShow, damageValue, battleRole.getX()+(battleRole.getWidth()>>1), battleRole.getY()+(battleRole.getHeight()>>1), dirDamShow, 0,battleRole);
			break;
		case 1:
			setEffectFrameDamageValue(vecPerform,ice,delayt,damageShow, damageValue, battleRole.getX()+(battleRole.getWidth()>>1), battleRole.getY()+(battleRole.getHeight()>>1), dirDamShow, 1,battleRole);
			break;
		}
	}
	/**
	 * Picks a random damage-popup direction from Tools.getRandom(0,1) and schedules the damage. It
	 * then builds the hit chain, and the two facings differ only in the injure offset. A role
	 * facing neither 0 nor 1 gets its damage value scheduled but no ice or chain.
	 */
	private void strike(BattleRoleConnect battleRole){
		int dirDamShow=Tools.getRandom(0, 1);
		initDamageValue(battleRole,dirDamShow);
		//效果
		Vector vecCablePerform1=new Vector();//每次新建单链
		if(battleRole.getSiteDirect()==1){
			
			vecPerform.addElement(ice);
			vecSortShow.addElement(ice);
			removeEffectEnd(vecPerform, vecSortShow, ice);
			// At ice frame 2 the role switches to its injure act, shifted (+4,+2) from its
			// captured position.
			setEffectFrameRoleAct(vecCablePerform1,ice, (byte)2, battleRole, battleRole.getInjure(),beAttackRoleX+4, beAttackRoleY+2);
			// A dying type 0 role reels, runs back to its site at speed 3 with the reel effect on,
			// and then plays dieAct there. A dying type 1 role stands while the disappear effect
			// plays until it ends. A survivor returns to stand at its site.
			if(isDied){//被击者死亡会传此参数
				if(battleRole.getType()==0){
					setRoleAct(vecCablePerform1,battleRole,9,battleRole.getReel());
					setRoleEffectState(vecCablePerform1,battleRole,reel, (byte)0, (byte)1);
					setRoleRunTarget(vecCablePerform1,battleRole,9,battleRole.getXSite(), battleRole.getYSite(),3,false);
					setRoleTargetActEffectState(vecCablePerform1,battleRole,reel,battleRole.getXSite(), battleRole.getYSite(), 0,dieAct, 0);
				}else if(battleRole.getType()==1){
					setRoleAct(vecCablePerform1,battleRole,9,battleRole.getStand());
					addEffectResetRunPaint(vecCablePerform1,vecPerform,vecSortShow,disappear,0);
					removeEffectEnd(vecCablePerform1,vecPerform,vecSortShow,disappear);
				}
			}else{
				setRoleActSite(vecCablePerform1,battleRole,9,battleRole.getStand(), battleRole.getXSite(), battleRole.getYSite());
			}
			addCablePerform(vecScriptRun,vecCablePerform1);
		}else if(battleRole.getSiteDirect()==0){
			vecPerform.addElement(ice);
			vecSortShow.addElement(ice);
			removeEffectEnd(vecPerform, vecSortShow, ice);
			// Facing 0 uses the opposite offset, (-6,-4), for the injure act.
			setEffectFrameRoleAct(vecCablePerform1,ice, (byte)2, battleRole, battleRole.getInjure(),beAttackRoleX-6, beAttackRoleY-4);
			if(isDied){
				if(battleRole.getType()==0){
					setRoleAct(vecCablePerform1,battleRole,9,battleRole.getReel());
					setRoleEffectState(vecCablePerform1,battleRole,reel, (byte)0, (byte)1);
					setRoleRunTarget(vecCablePerform1,battleRole,9,battleRole.getXSite(), battleRole.getYSite(),3,false);
					setRoleTargetActEffectState(vecCablePerform1,battleRole,reel, battleRole.getXSite(), battleRole.getYSite(), 0, dieAct, 0);
				}else if(battleRole.getType()==1){
					setRoleAct(vecCablePerform1,battleRole,9,battleRole.getStand());
					addEffectResetRunPaint(vecCablePerform1,vecPerform,vecSortShow,disappear,0);
					removeEffectEnd(vecCablePerform1,vecPerform,vecSortShow,disappear);
				}
			}else{
				setRoleActSite(vecCablePerform1,battleRole,9,battleRole.getStand(), battleRole.getXSite(), battleRole.getYSite());
			}
			addCablePerform(vecScriptRun,vecCablePerform1);
		}
	}
	/**
	 * The ice is drawn in the unsorted layer. At ice frame 2 the absorb effect appears at the
	 * role's centre, and when damageValue is nonzero the number appears 7 px above that centre;
	 * each is removed when it ends.
	 */
	private void xishou(BattleRoleConnect battleRole){
		addEffectRunPaint(vecPerform, vecUnSortShow,ice);
		removeEffectEnd(vecPerform, vecUnSortShow,ice);
		addEffectRunPaintEffectFrame(vecPerform, vecUnSortShow,ice, (byte)2,xishou, battleRole2.getX()+(battleRole2.getWidth()>>1), battleRole2.getY()+(battleRole2.getHeight()>>1));
		removeEffectEnd(vecPerform, vecUnSortShow,ice, (byte)2,xishou);
		if(damageValue!=0){
			addEffectRunPaintEffectFrame(vecPerform, vecUnSortShow,ice, (byte)2,number, battleRole2.getX()+(battleRole2.getWidth()>>1), battleRole2.getY()+(battleRole2.getHeight()>>1)-7);
			removeEffectEnd(vecPerform, vecUnSortShow,ice, (byte)2,number);
		}
		
	}
	/**
	 * The offset and sort Y depend on which way the second role faces: facing 0 sorts 5 px below
	 * the role's base, and facing 1 sorts 5 px above it.
	 */
	private void mirror(BattleRoleConnect battleRole){
		int mirrorCorrRoleX=0;
		int mirrorCorrRoleY=0;
		if(battleRole.getSiteDirect()==0){
			mirrorCorrRoleX=(battleRole.getWidth()>>1)+5;
			mirrorCorrRoleY=(battleRole.getHeight()>>1)-13;
			mirror.setSortY(battleRole.getY() + battleRole.getHeight()+5);
		}else if(battleRole.getSiteDirect()==1){
			mirrorCorrRoleX=(battleRole.getWidth()>>1)-24;
			mirrorCorrRoleY=(battleRole.getHeight()>>1)-30;
			mirror.setSortY(battleRole.getY() + battleRole.getHeight()-5);
		}
		addEffectRunPaint(vecPerform, vecSortShow,mirror, battleRole.getX()+mirrorCorrRoleX, battleRole.getY()+mirrorCorrRoleY);
		// Frame 1 is set after the effect is added to the run and paint lists.
		mirror.setFrame((byte)1);
		removeEffectEnd(vecPerform, vecSortShow,mirror);
	}
}
