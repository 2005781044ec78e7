/*
 * Builds, in each constructor, a fixed sequence of battle action objects for one strike by a
 * caster on a target. The actions are appended to the vecSuperAction list inherited from Script,
 * and the role ids involved are recorded in vecRole. The sequence is an optional camera action, a
 * name label, a delay (in the first two constructors only), then an action given a point near the
 * target, the hit, a closing action for the caster and, on the left side, an extra action for some
 * body values. The side (getSiteDirect 0 or 1), state2 and, in two constructors, the caster's body
 * value decide which actions are appended and with what coordinates. Two constructors also take a
 * third role that receives the real damage, and three short constructors forward to full ones with
 * mpdamage set to zero.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.effect2.ZData;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction1;
import battle.superaction.SuperAction3;
import battle.superaction.SuperAction5;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction81;
import battle.superaction.SuperAction87;
import battle.superaction.SuperAction94;
import battle.superaction.SuperAction97;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Script subtype whose only state of its own is the scriptNo constant; everything it builds goes
 * into the vectors it inherits from Script.
 */
public class Script3 extends Script
{
	/**
	 * Constant 3 reported by getScriptNo; as a final instance field rather than a static one, each
	 * object carries its own copy.
	 */
	public final int scriptNo=3;
	/**
	 * Full constructor taking a custom label and a delay. role1 is the caster and role2 the
	 * target, and both are looked up in htRole under their decimal string form, so role 12 must be
	 * stored under the key "12" as a BattleRoleConnect. damage, isDied, orderType, zdata and
	 * mpdamage go unchanged to the hit action, while state2 both reaches that action and picks the
	 * move coordinates and closing actions.
	 */
	public Script3
	(
		// super
		Vector vecScript,
		// References
		Hashtable htRole,
		Vector vecRun,
		Vector vecSortShow,
		Vector vecUnSortShow,
		BattleCam battleCam,
		ImageManage effImgManage,
		DamageShow damageShow,
		int role1,
		int role2,
		byte state1,
		byte state2,
		int damage,
		boolean isDied,
		boolean isAddCam,
		boolean isName,
		byte orderType,
		String name,
		int delay,
		ZData[] zdata,
		short mpdamage
	)
    {
    	// Java requires the super call first; only after it can the inherited vectors
    	// (vecSuperAction, vecRole, vecScriptRun) be filled below.
    	super(vecScript);
    	// Hashtable.get returns null for an unknown key and nothing checks that here, so a caster
    	// missing from htRole fails at its first dereference, at latest the getSiteDirect call
    	// below.
    	BattleRoleConnect battleRole1=(BattleRoleConnect)htRole.get(String.valueOf(role1));
    	// The target is read only inside the switch branches, for its position and size, and is
    	// handed to the hit action.
    	BattleRoleConnect battleRole2=(BattleRoleConnect)htRole.get(String.valueOf(role2));
    	// vecRole receives the caster id, then the target id, in that order, boxed as Integer
    	// objects in the raw Vector.
    	vecRole.addElement(new Integer(role1));
    	vecRole.addElement(new Integer(role2));
    	
    	// 亮名开始
    	if(isAddCam)
    		vecSuperAction.addElement
    		(
    			new SuperAction57(vecSuperAction,battleCam,(ShowConnect)battleRole1)
    		);
    	
    	// state1 4 or 5 is the only case where isName matters; for every other state1 the caller's
    	// name is the label, so this constructor always appends exactly one SuperAction81.
    	if(state1==4||state1==5)
    	{
    		// With isName set, the fixed label "破魔" replaces name; without it, name is passed
    		// through exactly as the caller gave it.
    		if(isName)
    			vecSuperAction.addElement
    			(
        			new SuperAction81
        			(
        				vecSuperAction,effImgManage,
        				"破魔",
        				vecScriptRun,vecUnSortShow,
        				battleRole1
        			)
       			);
    		else
    			vecSuperAction.addElement
    			(
        			new SuperAction81
        			(
        				vecSuperAction,effImgManage,
        				name,
        				vecScriptRun,vecUnSortShow,
        				battleRole1
        			)
       			);
    	}
    	else
    		vecSuperAction.addElement
    		(
    			new SuperAction81
    			(
    				vecSuperAction,effImgManage,
    				name,
    				vecScriptRun,vecUnSortShow,
    				battleRole1
    			)
   			);
    	// 亮名完毕
    	
    	vecSuperAction.addElement
 		(
 			new SuperAction87(vecSuperAction,delay)
		);
    	
    	// 如果在站位左边
    	if(battleRole1.getSiteDirect()==0)
    	{
        	// Left side: state2 chooses the move point and closing actions. States 0, 1, 4 and 5
        	// share one layout, 2 and 3 share another, and any other value appends nothing more,
        	// so the list then holds only the camera, label and delay actions. The delay was
        	// appended before this switch, so it always precedes the move.
        	switch(state2)
        	{
        		// These four states use the nearest point: 30 pixels left of the target's x and 32
        		// above its vertical middle.
        		case 0:case 1:
        		case 4:case 5:
        			// Example: a target at x=200, y=80 with height 60 gives x=170 and
        			// y=80+30-32=78; height>>1 halves the height, rounding down for odd values
        			// (61>>1 is 30).
        			vecSuperAction.addElement
        			(
        				new SuperAction1
        				(
        					vecSuperAction,
        					vecSortShow,
        					vecScriptRun,
        					battleRole1,
        					effImgManage,
        					12,
        					battleRole2.getX()-30,
        					battleRole2.getY()+(battleRole2.getHeight()>>1)-32
        				)
          			);
        			// Every outcome value from the caller reaches the hit unchanged, including the
        			// same state2 that chose the move point.
        			vecSuperAction.addElement
        			(
        				new SuperAction5
        				(
        					vecSuperAction,
        					vecRun,
        					vecSortShow,
        					vecUnSortShow,
        					vecScriptRun,
        					battleRole1,
        					battleRole2,
        					effImgManage,
        					damageShow,
        					state1,
        					state2,
        					damage,
        					isDied,
        					orderType,
        					zdata,
        					mpdamage
        				)
        			);
        			// Appended after the hit in every left-side branch except case 3 with a fatal
        			// hit; it takes the caster but not the target.
        			vecSuperAction.addElement
        			(
        				new SuperAction3
        				(
        					vecSuperAction,
        					vecSortShow,
        					vecScriptRun,
        					battleRole1,
        					effImgManage,
        					12
        				)
          			);
        			// The mask keeps the low eight bits, so the range check sees 0 to 255 whatever
        			// sign the raw body value has; a raw -200 masks to 56 and qualifies, a body of
        			// 59 does not. Bodies 35 through 58 get the extra SuperAction97.
        			if((battleRole1.getBody()&0xFF)>=35
        			&&(battleRole1.getBody()&0xFF)<=58)
        				vecSuperAction.addElement
        				(
        					new SuperAction97
        					(
        						vecSuperAction,
        						vecSortShow,
        						vecScriptRun,
        						battleRole1,
        						effImgManage,
        						12
        					)
        				);   
        		// Without this break control would fall into case 2 and append a second move, hit
        		// and closing action.
        		break;
        		// States 2 and 3 place the point 10 pixels further left and 10 higher than the
        		// 0/1/4/5 group.
        		case 2:
        			// Example: a target at x=200, y=80 with height 60 gives x=160 and
        			// y=80+30-42=68.
        			vecSuperAction.addElement
        			(
        				new SuperAction1
        				(
        					vecSuperAction,
        					vecSortShow,
        					vecScriptRun,
        					battleRole1,
        					effImgManage,
        					12,
        					battleRole2.getX()-40,
        					battleRole2.getY()+(battleRole2.getHeight()>>1)-42
        				)
          			);
        			// Same hit arguments as the first group; only the point of the preceding
        			// action differs.
        			vecSuperAction.addElement
        			(
        				new SuperAction5
        				(
        					vecSuperAction,
        					vecRun,
        					vecSortShow,
        					vecUnSortShow,
        					vecScriptRun,
        					battleRole1,
        					battleRole2,
        					effImgManage,
        					damageShow,
        					state1,
        					state2,
        					damage,
        					isDied,
        					orderType,
        					zdata,
        					mpdamage
        				)
        			);
        			// Unlike case 3, state 2 appends the closing action whatever isDied says.
        			vecSuperAction.addElement
        			(
        				new SuperAction3
        				(
        					vecSuperAction,
        					vecSortShow,
        					vecScriptRun,
        					battleRole1,
        					effImgManage,
        					12
        				)
          			);
        			// The same 35-58 body rule as the first group, so state 2 differs from that
        			// group only in its coordinates.
        			if((battleRole1.getBody()&0xFF)>=35
        			&&(battleRole1.getBody()&0xFF)<=58)
        				vecSuperAction.addElement
        				(
        					new SuperAction97
        					(
        						vecSuperAction,
        						vecSortShow,
        						vecScriptRun,
        						battleRole1,
        						effImgManage,
        						12
        					)
        				);   
        		break;   
        		// State 3 shares state 2's point; what sets it apart is that a fatal hit drops
        		// every closing action.
        		case 3:
        			// With a target at x=50, y=0 and height 21 (21>>1 is 10), the point is x=10
        			// and y=-32; no clamping is done here, so negative coordinates pass through.
        			vecSuperAction.addElement
        			(
        				new SuperAction1
        				(
        					vecSuperAction,
        					vecSortShow,
        					vecScriptRun,
        					battleRole1,
        					effImgManage,
        					12,
        					battleRole2.getX()-40,
        					battleRole2.getY()+(battleRole2.getHeight()>>1)-42
        				)
          			);
        			// isDied is forwarded to the hit and also read right after it, so one flag
        			// controls both the hit and whether anything follows.
        			vecSuperAction.addElement
        			(
        				new SuperAction5
        				(
        					vecSuperAction,
        					vecRun,
        					vecSortShow,
        					vecUnSortShow,
        					vecScriptRun,
        					battleRole1,
        					battleRole2,
        					effImgManage,
        					damageShow,
        					state1,
        					state2,
        					damage,
        					isDied,
        					orderType,
        					zdata,
        					mpdamage
        				)
        			);
        			// When the target dies the list ends with the hit: neither SuperAction3 nor
        			// SuperAction97 is appended for the caster.
        			if(!isDied)
        			{
        				vecSuperAction.addElement
            			(
            				new SuperAction3
            				(
            					vecSuperAction,
            					vecSortShow,
            					vecScriptRun,
            					battleRole1,
            					effImgManage,
            					12
            				)
              			);
        				// Nested inside the survival check, so a caster with body 35 to 58 gets
        				// the extra action only when the target lives.
        				if((battleRole1.getBody()&0xFF)>=35
                			&&(battleRole1.getBody()&0xFF)<=58)
                				vecSuperAction.addElement
                				(
                					new SuperAction97
                					(
                						vecSuperAction,
                						vecSortShow,
                						vecScriptRun,
                						battleRole1,
                						effImgManage,
                						12
                					)
                				);     
        			}
        		// Last left-side case; state2 values such as 6 or 7 match nothing and leave the
        		// list ending at the delay.
        		break;
        	}
    	}
    	else if(battleRole1.getSiteDirect()==1)
    	// 如果在站位右边
    	{
        	// Right side: the point sits past the target's right edge (x plus width) and below the
        	// left-side points. This side has no body-range check, so SuperAction97 is never
        	// appended for a caster at direct 1.
        	switch(state2)
        	{
        		case 0:case 1:
        		case 4:case 5:
        			// Example: a target at x=200, y=80, width 40, height 60 gives x=200+40+16=256
        			// and y=80+30-4=106.
        			vecSuperAction.addElement
        			(
        				new SuperAction1
        				(
        					vecSuperAction,
        					vecSortShow,
        					vecScriptRun,
        					battleRole1,
        					effImgManage,
        					12,
        					battleRole2.getX()+battleRole2.getWidth()+16,
        					battleRole2.getY()+(battleRole2.getHeight()>>1)-4
        				)
          			);
        			// Hit arguments match the left side exactly; only the point depends on the
        			// side.
        			vecSuperAction.addElement
        			(
        				new SuperAction5
        				(
        					vecSuperAction,
        					vecRun,
        					vecSortShow,
        					vecUnSortShow,
        					vecScriptRun,
        					battleRole1,
        					battleRole2,
        					effImgManage,
        					damageShow,
        					state1,
        					state2,
        					damage,
        					isDied,
        					orderType,
        					zdata,
        					mpdamage
        				)
        			);
        			// This group always ends with the closing action on the right side, with
        			// nothing after it.
        			vecSuperAction.addElement
        			(
        				new SuperAction3
        				(
        					vecSuperAction,
        					vecSortShow,
        					vecScriptRun,
        					battleRole1,
        					effImgManage,
        					12
        				)
          			);
        		break;
        		// States 2 and 3 on the right use a point 10 pixels further right and 10 lower
        		// than the 0/1/4/5 group.
        		case 2:
        			// Example: x=200, width 40, y=80, height 60 gives x=266 and y=116.
        			vecSuperAction.addElement
        			(
        				new SuperAction1
        				(
        					vecSuperAction,
        					vecSortShow,
        					vecScriptRun,
        					battleRole1,
        					effImgManage,
        					12,
        					battleRole2.getX()+battleRole2.getWidth()+26,
        					battleRole2.getY()+(battleRole2.getHeight()>>1)+6
        				)
          			);
        			vecSuperAction.addElement
        			(
        				new SuperAction5
        				(
        					vecSuperAction,
        					vecRun,
        					vecSortShow,
        					vecUnSortShow,
        					vecScriptRun,
        					battleRole1,
        					battleRole2,
        					effImgManage,
        					damageShow,
        					state1,
        					state2,
        					damage,
        					isDied,
        					orderType,
        					zdata,
        					mpdamage
        				)
        			);
        			// Appended unconditionally for state 2, unlike the survival-guarded version in
        			// case 3.
        			vecSuperAction.addElement
        			(
        				new SuperAction3
        				(
        					vecSuperAction,
        					vecSortShow,
        					vecScriptRun,
        					battleRole1,
        					effImgManage,
        					12
        				)
          			);
        		break;
        		// As on the left, state 3 repeats state 2's point and makes the closing action
        		// depend on survival.
        		case 3:
        			vecSuperAction.addElement
        			(
        				new SuperAction1
        				(
        					vecSuperAction,
        					vecSortShow,
        					vecScriptRun,
        					battleRole1,
        					effImgManage,
        					12,
        					battleRole2.getX()+battleRole2.getWidth()+26,
        					battleRole2.getY()+(battleRole2.getHeight()>>1)+6
        				)
          			);
        			vecSuperAction.addElement
        			(
        				new SuperAction5
        				(
        					vecSuperAction,
        					vecRun,
        					vecSortShow,
        					vecUnSortShow,
        					vecScriptRun,
        					battleRole1,
        					battleRole2,
        					effImgManage,
        					damageShow,
        					state1,
        					state2,
        					damage,
        					isDied,
        					orderType,
        					zdata,
        					mpdamage
        				)
        			);
        			// A fatal hit ends the list at SuperAction5 on this side too.
        			if(!isDied)
        			{
        				vecSuperAction.addElement
            			(
            				new SuperAction3
            				(
            					vecSuperAction,
            					vecSortShow,
            					vecScriptRun,
            					battleRole1,
            					effImgManage,
            					12
            				)
              			);
        			}
        		// Ends the right-side switch; a getSiteDirect value other than 0 or 1 reaches
        		// neither switch, leaving only camera, label and delay.
        		break;
        	}
    	}
    }
	
	// 带第三个目标的构造
	public Script3
	(
		// super
		Vector vecScript,
		// References
		Hashtable htRole,
		Vector vecRun,
		Vector vecSortShow,
		Vector vecUnSortShow,
		BattleCam battleCam,
		ImageManage effImgManage,
		DamageShow damageShow,
		int role1,
		int role2,
		byte state1,
		byte state2,
		int damage,
		boolean isDied,
		boolean isAddCam,
		boolean isName,
		byte orderType,
		String name,
		int delay,
		ZData[] zdata,
		short mpdamage,
		int role3
	)
    {
    	// Third-target variant of the first constructor. With role3 0 it appends exactly what the
    	// first constructor appends; a nonzero role3 splits the strike so that the third role
    	// receives the damage and the death flag while the main target still gets a hit.
    	super(vecScript);
    	BattleRoleConnect battleRole1=(BattleRoleConnect)htRole.get(String.valueOf(role1));
    	BattleRoleConnect battleRole2=(BattleRoleConnect)htRole.get(String.valueOf(role2));
    	// Stays null when role3 is 0; it is read only by SuperAction94, which is built only for a
    	// nonzero role3.
    	BattleRoleConnect battleRole3=null;
    	vecRole.addElement(new Integer(role1));
    	vecRole.addElement(new Integer(role2));
    	
    	// Holds the caller's death flag for the third role; it stays false when there is no third
    	// role.
    	boolean role3die=false;
    	// 如果有第三个人
    	if(role3!=0)
    	{
    		// Like the other lookups, an unknown role3 yields null here, and that value is handed
    		// to SuperAction94 as is.
    		battleRole3=(BattleRoleConnect)htRole.get(String.valueOf(role3));
    		// The death flag moves to the third role: it is copied here and cleared on the next
    		// line, so in split mode the main target is never reported dead.
    		role3die=isDied;
    		// Must follow the copy; swapping the two lines would lose the caller's flag.
    		isDied=false;
    		// vecRole then holds three ids, in the order caster, target, third role.
    		vecRole.addElement(new Integer(role3));
    		// Forcing state 4 routes both side switches into the 0/1/4/5 branch, the only one that
    		// checks role3, and the main hit sees 4 whatever the caller passed. Example: state2=3
    		// with role3=9 gets the state 4 point and closing actions, and case 3's survival guard
    		// is never consulted.
    		state2=4;
    	}
    	
    	// 亮名开始
    	if(isAddCam)
        {
	        // The caster is cast to ShowConnect for the camera action, so the role object must
	        // implement that type as well or a ClassCastException is thrown.
	        vecSuperAction.addElement
	        (
	            new SuperAction57(vecSuperAction,battleCam,(ShowConnect)battleRole1)
	        );
        }
    	// Same label choice as the first constructor: "破魔" for state1 4 or 5 with isName, the
    	// caller's name otherwise.
    	if(state1==4||state1==5)
        {
            if(isName)
                vecSuperAction.addElement
                (
                    new SuperAction81
                    (
                		vecSuperAction,effImgManage,
                        "破魔",
                        vecScriptRun,vecUnSortShow,
                        battleRole1
                    )
                );
            else
                vecSuperAction.addElement
                (
                    new SuperAction81
                    (
                		vecSuperAction,effImgManage,
                        name,
                        vecScriptRun,vecUnSortShow,
                        battleRole1
                    )
                );
        }
        else
            vecSuperAction.addElement
            (
                new SuperAction81
                (
            		vecSuperAction,effImgManage,
                    name,
                    vecScriptRun,vecUnSortShow,
                    battleRole1
                )
            );
    	// 亮名完毕
    	
    	vecSuperAction.addElement
 		(
 			new SuperAction87
 			(
 				vecSuperAction,delay
			)
		);

    	// 如果在站位左边
    	if(battleRole1.getSiteDirect()==0)
    	{
        	// Cases 2 and 3 only ever run for a single target, because a nonzero role3 has already
        	// forced state2 to 4.
        	switch(state2)
        	{
        		case 0:case 1:
        		case 4:case 5:
        			vecSuperAction.addElement
        			(
        				new SuperAction1
        				(
        					vecSuperAction,
        					vecSortShow,
        					vecScriptRun,
        					battleRole1,
        					effImgManage,
        					12,
        					battleRole2.getX()-30,
        					battleRole2.getY()+(battleRole2.getHeight()>>1)-32
        				)
          			);
        			// 如果有第三个人
                	if(role3!=0)
                	{
            			// In split mode the main target's hit gets damage 0 and the cleared
            			// isDied, so it survives; the caller's damage goes to the next action
            			// instead.
            			vecSuperAction.addElement
            			(
            				new SuperAction5
            				(
            					vecSuperAction,
            					vecRun,
            					vecSortShow,
            					vecUnSortShow,
            					vecScriptRun,
            					battleRole1,
            					battleRole2,
            					effImgManage,
            					damageShow,
            					state1,
            					state2,
            					0,
            					isDied,
            					orderType,
            					zdata,
            					mpdamage
            				)
            			);
            			// The third role's hit: state fixed at (byte)2, the caller's full damage
            			// and the saved death flag; zdata and mpdamage go to both hits, and the
            			// two trailing zeros are passed as given.
            			vecSuperAction.addElement
            			(
            				new SuperAction94
            				(
            					vecSuperAction,
            					vecRun,
            					vecSortShow,
            					vecUnSortShow,
            					vecScriptRun,
            					battleRole1,
            					battleRole3,
            					effImgManage,
            					damageShow,
            					state1,
            					(byte)2,
            					damage,
            					role3die,
            					orderType,
            					zdata,
            					mpdamage,0,0
            				)
            			);
                	}
                	else
                		vecSuperAction.addElement
                		(
                			new SuperAction5
                			(
                				vecSuperAction,
                				vecRun,
                				vecSortShow,
                				vecUnSortShow,
                				vecScriptRun,
                				battleRole1,
                				battleRole2,
                				effImgManage,
                				damageShow,
                				state1,
                				state2,
                				damage,
                				isDied,
                				orderType,
                				zdata,
                				mpdamage
                			)
                		);
        			// Appended after both hits in split mode, or after the single hit otherwise.
        			vecSuperAction.addElement
        			(
        				new SuperAction3
        				(
        					vecSuperAction,
        					vecSortShow,
        					vecScriptRun,
        					battleRole1,
        					effImgManage,
        					12
        				)
          			);
        			
        			// The 35-58 body check also applies in split mode, since forced state 4 always
        			// lands in this group.
        			if((battleRole1.getBody()&0xFF)>=35
        			&&(battleRole1.getBody()&0xFF)<=58)
        				vecSuperAction.addElement
        				(
        					new SuperAction97
        					(
        						vecSuperAction,
        						vecSortShow,
        						vecScriptRun,
        						battleRole1,
        						effImgManage,
        						12
        					)
        				);   
        		break;
        		// Reached only with role3 0, so isDied and damage here are exactly the caller's
        		// values.
        		case 2:
        			vecSuperAction.addElement
        			(
        				new SuperAction1
        				(
        					vecSuperAction,
        					vecSortShow,
        					vecScriptRun,
        					battleRole1,
        					effImgManage,
        					12,
        					battleRole2.getX()-40,
        					battleRole2.getY()+(battleRole2.getHeight()>>1)-42
        				)
          			);
        			vecSuperAction.addElement
        			(
        				new SuperAction5
        				(
        					vecSuperAction,
        					vecRun,
        					vecSortShow,
        					vecUnSortShow,
        					vecScriptRun,
        					battleRole1,
        					battleRole2,
        					effImgManage,
        					damageShow,
        					state1,
        					state2,
        					damage,
        					isDied,
        					orderType,
        					zdata,
        					mpdamage
        				)
        			);
        			vecSuperAction.addElement
        			(
        				new SuperAction3
        				(
        					vecSuperAction,
        					vecSortShow,
        					vecScriptRun,
        					battleRole1,
        					effImgManage,
        					12
        				)
          			);
        			
        			if((battleRole1.getBody()&0xFF)>=35
        			&&(battleRole1.getBody()&0xFF)<=58)
        				vecSuperAction.addElement
        				(
        					new SuperAction97
        					(
        						vecSuperAction,
        						vecSortShow,
        						vecScriptRun,
        						battleRole1,
        						effImgManage,
        						12
        					)
        				);   
        		break;   
        		// As in the first constructor, state 3 shares state 2's point and guards the
        		// closing actions with isDied.
        		case 3:
        			vecSuperAction.addElement
        			(
        				new SuperAction1
        				(
        					vecSuperAction,
        					vecSortShow,
        					vecScriptRun,
        					battleRole1,
        					effImgManage,
        					12,
        					battleRole2.getX()-40,
        					battleRole2.getY()+(battleRole2.getHeight()>>1)-42
        				)
          			);
        			vecSuperAction.addElement
        			(
        				new SuperAction5
        				(
        					vecSuperAction,
        					vecRun,
        					vecSortShow,
        					vecUnSortShow,
        					vecScriptRun,
        					battleRole1,
        					battleRole2,
        					effImgManage,
        					damageShow,
        					state1,
        					state2,
        					damage,
        					isDied,
        					orderType,
        					zdata,
        					mpdamage
        				)
        			);
        			// isDied is the caller's value here, since it is cleared only for a nonzero
        			// role3 and that case cannot reach state 3.
        			if(!isDied)
        			{
        				vecSuperAction.addElement
            			(
            				new SuperAction3
            				(
            					vecSuperAction,
            					vecSortShow,
            					vecScriptRun,
            					battleRole1,
            					effImgManage,
            					12
            				)
              			);
        				
        				if((battleRole1.getBody()&0xFF)>=35
                			&&(battleRole1.getBody()&0xFF)<=58)
                				vecSuperAction.addElement
                				(
                					new SuperAction97
                					(
                						vecSuperAction,
                						vecSortShow,
                						vecScriptRun,
                						battleRole1,
                						effImgManage,
                						12
                					)
                				);     
        			}
        		break;
        	}
    	}
    	// 如果在站位右边
    	else if(battleRole1.getSiteDirect()==1)
    	{
        	// Mirrors the left side: the same role3 split inside the 0/1/4/5 group, but no
        	// body-based extra action.
        	switch(state2)
        	{
        		case 0:case 1:
        		case 4:case 5:
        			vecSuperAction.addElement
        			(
        				new SuperAction1
        				(
        					vecSuperAction,
        					vecSortShow,
        					vecScriptRun,
        					battleRole1,
        					effImgManage,
        					12,
        					battleRole2.getX()+battleRole2.getWidth()+16,
        					battleRole2.getY()+(battleRole2.getHeight()>>1)-4
        				)
          			);
        			// 如果有第三个人
                	if(role3!=0)
                	{
            			// Zero-damage hit on the main target, as on the left side.
            			vecSuperAction.addElement
            			(
            				new SuperAction5
            				(
            					vecSuperAction,
            					vecRun,
            					vecSortShow,
            					vecUnSortShow,
            					vecScriptRun,
            					battleRole1,
            					battleRole2,
            					effImgManage,
            					damageShow,
            					state1,
            					state2,
            					0,
            					isDied,
            					orderType,
            					zdata,
            					mpdamage
            				)
            			);
            			// The point was computed from the main target, not from the third role, so
            			// the caster's approach ignores where the third role stands.
            			vecSuperAction.addElement
            			(
            				new SuperAction94
            				(
            					vecSuperAction,
            					vecRun,
            					vecSortShow,
            					vecUnSortShow,
            					vecScriptRun,
            					battleRole1,
            					battleRole3,
            					effImgManage,
            					damageShow,
            					state1,
            					(byte)2,
            					damage,
            					role3die,
            					orderType,
            					zdata,
            					mpdamage,0,0
            				)
            			);
                	}
                	else
                		vecSuperAction.addElement
                		(
                			new SuperAction5
                			(
                				vecSuperAction,
                				vecRun,
                				vecSortShow,
                				vecUnSortShow,
                				vecScriptRun,
                				battleRole1,
            					battleRole2,
                				effImgManage,
                				damageShow,
                				state1,
                				state2,
                				damage,
                				isDied,
                				orderType,
                				zdata,
                				mpdamage
                			)
                		);
        			// Closes this group on the right side in both split and single-target cases.
        			vecSuperAction.addElement
        			(
        				new SuperAction3
        				(
        					vecSuperAction,
        					vecSortShow,
        					vecScriptRun,
        					battleRole1,
        					effImgManage,
        					12
        				)
          			);
        		break;
        		// Single-target only on this side as well, for the same forced-state reason.
        		case 2:
        			vecSuperAction.addElement
        			(
        				new SuperAction1
        				(
        					vecSuperAction,
        					vecSortShow,
        					vecScriptRun,
        					battleRole1,
        					effImgManage,
        					12,
        					battleRole2.getX()+battleRole2.getWidth()+26,
        					battleRole2.getY()+(battleRole2.getHeight()>>1)+6
        				)
          			);
        			vecSuperAction.addElement
        			(
        				new SuperAction5
        				(
        					vecSuperAction,
        					vecRun,
        					vecSortShow,
        					vecUnSortShow,
        					vecScriptRun,
        					battleRole1,
        					battleRole2,
        					effImgManage,
        					damageShow,
        					state1,
        					state2,
        					damage,
        					isDied,
        					orderType,
                			zdata,
                			mpdamage
        				)
        			);
        			vecSuperAction.addElement
        			(
        				new SuperAction3
        				(
        					vecSuperAction,
        					vecSortShow,
        					vecScriptRun,
        					battleRole1,
        					effImgManage,
        					12
        				)
          			);
        		break;
        		case 3:
        			vecSuperAction.addElement
        			(
        				new SuperAction1
        				(
        					vecSuperAction,
        					vecSortShow,
        					vecScriptRun,
        					battleRole1,
        					effImgManage,
        					12,
        					battleRole2.getX()+battleRole2.getWidth()+26,
        					battleRole2.getY()+(battleRole2.getHeight()>>1)+6
        				)
          			);
        			vecSuperAction.addElement
        			(
        				new SuperAction5
        				(
        					vecSuperAction,
        					vecRun,
        					vecSortShow,
        					vecUnSortShow,
        					vecScriptRun,
        					battleRole1,
        					battleRole2,
        					effImgManage,
        					damageShow,
        					state1,
        					state2,
        					damage,
        					isDied,
        					orderType,
                			zdata,
                			mpdamage
        				)
        			);
        			// A fatal hit leaves the list ending at SuperAction5.
        			if(!isDied)
        			{
        				vecSuperAction.addElement
            			(
            				new SuperAction3
            				(
            					vecSuperAction,
            					vecSortShow,
            					vecScriptRun,
            					battleRole1,
            					effImgManage,
            					12
            				)
              			);
        			}
        		break;
        	}
    	}
    }
	
	// 按施法者体型调整位置的构造
	public Script3
	(
		// super
		Vector vecScript,
		// References
		Hashtable htRole,
		Vector vecRun,
		Vector vecSortShow,
		Vector vecUnSortShow,
		BattleCam battleCam,
		ImageManage effImgManage,
		DamageShow damageShow,
		int role1,
		int role2,
		byte state1,
		byte state2,
		int damage,
		boolean isDied,
		boolean isAddCam,
		boolean isName,
		byte orderType,
		ZData[] zdata,
		short mpdamage
	)
    {
    	// Variant without a custom label or delay that nudges the left-side point by the caster's
    	// body value. No SuperAction87 is appended, so the move follows the label or camera action
    	// directly.
    	super(vecScript);
    	BattleRoleConnect battleRole1=(BattleRoleConnect)htRole.get(String.valueOf(role1));
    	BattleRoleConnect battleRole2=(BattleRoleConnect)htRole.get(String.valueOf(role2));
    	vecRole.addElement(new Integer(role1));
    	vecRole.addElement(new Integer(role2));
    	
    	// 亮名开始
    	if(isAddCam)
    		vecSuperAction.addElement
    		(
    			new SuperAction57(vecSuperAction,battleCam,(ShowConnect)battleRole1)
    		);
    	// Label rules differ here: state1 4 or 5 gets "破魔" only with isName and no label
    	// otherwise, state1 6 gets "偷窃", and any other state1 gets no label, so the list can begin
    	// straight with the move.
    	if(state1==4||state1==5)
    	{
    		// There is no else branch, so states 4 and 5 without isName add no label.
    		if(isName)
    			vecSuperAction.addElement
    			(new SuperAction81(vecSuperAction,effImgManage,"破魔",vecScriptRun,vecUnSortShow,battleRole1));
    	}
    	else if(state1==6) 
    			vecSuperAction.addElement
    			(new SuperAction81(vecSuperAction,effImgManage,"偷窃",vecScriptRun,vecUnSortShow,battleRole1));
    	// 亮名完毕
    	
    	short offy=0,offx=0;	//施法者位移
    	// Picks a nudge from state2 and the raw, unmasked getBody value. Bodies in no listed range
    	// (for example below 7, 19 to 22, or above 46) and state2 values without a case, including
    	// 7, keep both offsets at 0.
    	switch(state2)
    	{
    		case 0:case 1:
    		case 4:case 5:
    			// The ranges do not overlap, so at most one branch sets the offsets.
    			if(battleRole1.getBody()>=35&&battleRole1.getBody()<=38)
    			{
    				// Example: body 36 with state2 0 on the left gives x = 200-30-12 = 158 for a
    				// target at x=200, and y stays at the unnudged 78 for y=80, height 60.
    				offy=0;offx=-12;
    			}else if(battleRole1.getBody()>=39&&battleRole1.getBody()<=42)
    			{
    				// Both offsets are simply added to the base point, so a negative offx moves it
    				// left and a negative offy moves it up; bodies 39 to 42 move both ways.
    				offy=-5;offx=-16;
    			}else if(battleRole1.getBody()>=43&&battleRole1.getBody()<=46)
    			{
    				offy=0;offx=-16;
    			}else if(battleRole1.getBody()>=7&&battleRole1.getBody()<=10)
    			{
    				// Bodies 7 to 10 and 11 to 14 get the same nudge, 3 right and 3 down.
    				offy=3;offx=3;
    			}else if(battleRole1.getBody()>=11&&battleRole1.getBody()<=14)
    			{
    				offy=3;offx=3;
    			}else if(battleRole1.getBody()>=15&&battleRole1.getBody()<=18)
    			{
    				// Bodies 15 to 18 move up by 6 while moving right by 5.
    				offy=-6;offx=5;
    			}else if(battleRole1.getBody()>=23&&battleRole1.getBody()<=26)
    			{
    				offy=8;offx=8;
    			}else if(battleRole1.getBody()>=27&&battleRole1.getBody()<=30)
    			{
    				offy=5;offx=5;
    			}else if(battleRole1.getBody()>=31&&battleRole1.getBody()<=34)
    			{
    				// Bodies 31 to 34 are listed but keep the zero default, so they behave like an
    				// unlisted body.
    				offy=0;offx=0;
    			}
    		break;
    		// State 2 nudges are mostly downward; body 12 gives offy 10, offx 10, so a target at
    		// x=200, y=80, height 60 yields x=200-40+10=170 and y=80+30-42+10=78.
    		case 2:
    			if(battleRole1.getBody()>=35&&battleRole1.getBody()<=38)
    			{
    				offy=5;offx=-2;
    			}else if(battleRole1.getBody()>=39&&battleRole1.getBody()<=42)
    			{
    				offy=7;offx=-8;
    			}else if(battleRole1.getBody()>=43&&battleRole1.getBody()<=46)
    			{
    				offy=7;offx=-10;
    			}else if(battleRole1.getBody()>=7&&battleRole1.getBody()<=10)
    			{
    				offy=5;offx=10;
    			}else if(battleRole1.getBody()>=11&&battleRole1.getBody()<=14)
    			{
    				offy=10;offx=10;
    			}else if(battleRole1.getBody()>=15&&battleRole1.getBody()<=18)
    			{
    				offy=5;offx=10;
    			}else if(battleRole1.getBody()>=23&&battleRole1.getBody()<=26)
    			{
    				offy=5;offx=10;
    			}else if(battleRole1.getBody()>=27&&battleRole1.getBody()<=34)
    			{
    				// Here 27 to 34 form one range, unlike the separate 27-30 and 31-34 ranges of
    				// the first group.
    				offy=8;offx=10;
    			}
    		break;
    		// State 3 nudges only bodies 35 to 46; any other body keeps the base state 3 point.
    		case 3:
    			if(battleRole1.getBody()>=35&&battleRole1.getBody()<=38)
    			{
    				offy=11;offx=-7;
    			}else if(battleRole1.getBody()>=39&&battleRole1.getBody()<=42)
    			{
    				offy=8;offx=-13;
    			}else if(battleRole1.getBody()>=43&&battleRole1.getBody()<=46)
    			{
    				offy=8;offx=-13;
    			}
    		break;
    	}
    	
    	// 如果在站位左边
    	if(battleRole1.getSiteDirect()==0)
    	{
        	// Only the left side adds offx and offy; the right-side branches use the plain
        	// formulas, so the body nudge has no effect for a caster at direct 1.
        	switch(state2)
        	{
        		case 0:case 1:
        		case 4:case 5:
        			// Example: body 40, state2 0, target x=200: offx -16 gives x=154, and offy -5
        			// lifts y from 78 to 73.
        			vecSuperAction.addElement
        			(
        				new SuperAction1
        				(
        					vecSuperAction,
        					vecSortShow,
        					vecScriptRun,
        					battleRole1,
        					effImgManage,
        					12,
        					battleRole2.getX()-30+offx,
        					battleRole2.getY()+(battleRole2.getHeight()>>1)-32+offy
        				)
          			);
        			vecSuperAction.addElement
        			(
        				new SuperAction5
        				(
        					vecSuperAction,
        					vecRun,
        					vecSortShow,
        					vecUnSortShow,
        					vecScriptRun,
        					battleRole1,
        					battleRole2,
        					effImgManage,
        					damageShow,
        					state1,
        					state2,
        					damage,
        					isDied,
        					orderType,
                			zdata,
                			mpdamage
        				)
        			);
        			vecSuperAction.addElement
        			(
        				new SuperAction3
        				(
        					vecSuperAction,
        					vecSortShow,
        					vecScriptRun,
        					battleRole1,
        					effImgManage,
        					12
        				)
          			);
        			// Masked body check as in the earlier constructors; bodies 35 to 46 get both a
        			// nudge and this extra action, while 47 to 58 get only the action.
        			if((battleRole1.getBody()&0xFF)>=35
        			&&(battleRole1.getBody()&0xFF)<=58)
        				vecSuperAction.addElement
        				(
        					new SuperAction97(vecSuperAction,vecSortShow,vecScriptRun,
        							battleRole1,effImgManage,12)
        				);   
        		break;
        		case 2:
        			vecSuperAction.addElement
        			(
        				new SuperAction1
        				(
        					vecSuperAction,
        					vecSortShow,
        					vecScriptRun,
        					battleRole1,
        					effImgManage,
        					12,
        					battleRole2.getX()-40+offx,
        					battleRole2.getY()+(battleRole2.getHeight()>>1)-42+offy
        				)
          			);
        			vecSuperAction.addElement
        			(
        				new SuperAction5
        				(
        					vecSuperAction,
        					vecRun,
        					vecSortShow,
        					vecUnSortShow,
        					vecScriptRun,
        					battleRole1,
        					battleRole2,
        					effImgManage,
        					damageShow,
        					state1,
        					state2,
        					damage,
        					isDied,
        					orderType,
                			zdata,
                			mpdamage
        				)
        			);
        			vecSuperAction.addElement
        			(
        				new SuperAction3
        				(
        					vecSuperAction,
        					vecSortShow,
        					vecScriptRun,
        					battleRole1,
        					effImgManage,
        					12
        				)
          			);
        			if((battleRole1.getBody()&0xFF)>=35
        			&&(battleRole1.getBody()&0xFF)<=58)
        				vecSuperAction.addElement
        				(
        					new SuperAction97(vecSuperAction,vecSortShow,vecScriptRun,
        							battleRole1,effImgManage,12)
        				);   
        		break;   
        		case 3:
        			vecSuperAction.addElement
        			(
        				new SuperAction1
        				(
        					vecSuperAction,
        					vecSortShow,
        					vecScriptRun,
        					battleRole1,
        					effImgManage,
        					12,
        					battleRole2.getX()-40+offx,
        					battleRole2.getY()+(battleRole2.getHeight()>>1)-42+offy
        				)
          			);
        			vecSuperAction.addElement
        			(
        				new SuperAction5
        				(
        					vecSuperAction,
        					vecRun,
        					vecSortShow,
        					vecUnSortShow,
        					vecScriptRun,
        					battleRole1,
        					battleRole2,
        					effImgManage,
        					damageShow,
        					state1,
        					state2,
        					damage,
        					isDied,
        					orderType,
                			zdata,
                			mpdamage
        				)
        			);
        			// Survival guard as before: a fatal hit appends neither closing action.
        			if(!isDied)
        			{
        				vecSuperAction.addElement
            			(
            				new SuperAction3
            				(
            					vecSuperAction,
            					vecSortShow,
            					vecScriptRun,
            					battleRole1,
            					effImgManage,
            					12
            				)
              			);
        				if((battleRole1.getBody()&0xFF)>=35
                			&&(battleRole1.getBody()&0xFF)<=58)
                				vecSuperAction.addElement
                				(
                					new SuperAction97(vecSuperAction,vecSortShow,vecScriptRun,
                							battleRole1,effImgManage,12)
                				);     
        			}
        		break;
        		// State 7 exists only in the body-offset constructors; it uses the 0/1/4/5 base
        		// point, but offx and offy are always 0 for it because the nudge switch has no
        		// case 7.
        		case 7:
        			vecSuperAction.addElement
        			(
        				new SuperAction1
        				(
        					vecSuperAction,
        					vecSortShow,
        					vecScriptRun,
        					battleRole1,
        					effImgManage,
        					12,
        					battleRole2.getX()-30+offx,
        					battleRole2.getY()+(battleRole2.getHeight()>>1)-32+offy
        				)
          			);
        			// The hit receives state2 7 exactly as the caller passed it.
        			vecSuperAction.addElement
        			(
        				new SuperAction5
        				(
        					vecSuperAction,
        					vecRun,
        					vecSortShow,
        					vecUnSortShow,
        					vecScriptRun,
        					battleRole1,
        					battleRole2,
        					effImgManage,
        					damageShow,
        					state1,
        					state2,
        					damage,
        					isDied,
        					orderType,
                			zdata,
                			mpdamage
        				)
        			);
        			// State 7 ends with the closing action and the body-range extra, like the
        			// first group.
        			vecSuperAction.addElement
        			(
        				new SuperAction3
        				(
        					vecSuperAction,
        					vecSortShow,
        					vecScriptRun,
        					battleRole1,
        					effImgManage,
        					12
        				)
          			);
        			if((battleRole1.getBody()&0xFF)>=35
        			&&(battleRole1.getBody()&0xFF)<=58)
        				vecSuperAction.addElement
        				(
        					new SuperAction97(vecSuperAction,vecSortShow,vecScriptRun,
        							battleRole1,effImgManage,12)
        				);   
        		break;
        	}
    	}
    	else if(battleRole1.getSiteDirect()==1)
    	// 如果在站位右边
    	{
        	// Right-side points match the first constructor's; offx and offy computed above are
        	// not used here.
        	switch(state2)
        	{
        		case 0:case 1:
        		case 4:case 5:
        			vecSuperAction.addElement
        			(
        				new SuperAction1
        				(
        					vecSuperAction,
        					vecSortShow,
        					vecScriptRun,
        					battleRole1,
        					effImgManage,
        					12,
        					battleRole2.getX()+battleRole2.getWidth()+16,
        					battleRole2.getY()+(battleRole2.getHeight()>>1)-4
        				)
          			);
        			vecSuperAction.addElement
        			(
        				new SuperAction5
        				(
        					vecSuperAction,
        					vecRun,
        					vecSortShow,
        					vecUnSortShow,
        					vecScriptRun,
        					battleRole1,
        					battleRole2,
        					effImgManage,
        					damageShow,
        					state1,
        					state2,
        					damage,
        					isDied,
        					orderType,
                			zdata,
                			mpdamage
        				)
        			);
        			vecSuperAction.addElement
        			(
        				new SuperAction3
        				(
        					vecSuperAction,
        					vecSortShow,
        					vecScriptRun,
        					battleRole1,
        					effImgManage,
        					12
        				)
          			);
        		break;
        		case 2:
        			vecSuperAction.addElement
        			(
        				new SuperAction1
        				(
        					vecSuperAction,
        					vecSortShow,
        					vecScriptRun,
        					battleRole1,
        					effImgManage,
        					12,
        					battleRole2.getX()+battleRole2.getWidth()+26,
        					battleRole2.getY()+(battleRole2.getHeight()>>1)+6
        				)
          			);
        			vecSuperAction.addElement
        			(
        				new SuperAction5
        				(
        					vecSuperAction,
        					vecRun,
        					vecSortShow,
        					vecUnSortShow,
        					vecScriptRun,
        					battleRole1,
        					battleRole2,
        					effImgManage,
        					damageShow,
        					state1,
        					state2,
        					damage,
        					isDied,
        					orderType,
                			zdata,
                			mpdamage
        				)
        			);
        			vecSuperAction.addElement
        			(
        				new SuperAction3
        				(
        					vecSuperAction,
        					vecSortShow,
        					vecScriptRun,
        					battleRole1,
        					effImgManage,
        					12
        				)
          			);
        		break;
        		case 3:
        			vecSuperAction.addElement
        			(
        				new SuperAction1
        				(
        					vecSuperAction,
        					vecSortShow,
        					vecScriptRun,
        					battleRole1,
        					effImgManage,
        					12,
        					battleRole2.getX()+battleRole2.getWidth()+26,
        					battleRole2.getY()+(battleRole2.getHeight()>>1)+6
        				)
          			);
        			vecSuperAction.addElement
        			(
        				new SuperAction5
        				(
        					vecSuperAction,
        					vecRun,
        					vecSortShow,
        					vecUnSortShow,
        					vecScriptRun,
        					battleRole1,
        					battleRole2,
        					effImgManage,
        					damageShow,
        					state1,
        					state2,
        					damage,
        					isDied,
        					orderType,
                			zdata,
                			mpdamage
        				)
        			);
        			if(!isDied)
        			{
        				vecSuperAction.addElement
            			(
            				new SuperAction3
            				(
            					vecSuperAction,
            					vecSortShow,
            					vecScriptRun,
            					battleRole1,
            					effImgManage,
            					12
            				)
              			);
        			}
        		break;
        		// Right-side state 7 reuses the 0/1/4/5 point: x plus width plus 16, and 4 above
        		// the middle.
        		case 7:
        			vecSuperAction.addElement
        			(
        				new SuperAction1
        				(
        					vecSuperAction,
        					vecSortShow,
        					vecScriptRun,
        					battleRole1,
        					effImgManage,
        					12,
        					battleRole2.getX()+battleRole2.getWidth()+16,
        					battleRole2.getY()+(battleRole2.getHeight()>>1)-4
        				)
          			);
        			vecSuperAction.addElement
        			(
        				new SuperAction5
        				(
        					vecSuperAction,
        					vecRun,
        					vecSortShow,
        					vecUnSortShow,
        					vecScriptRun,
        					battleRole1,
        					battleRole2,
        					effImgManage,
        					damageShow,
        					state1,
        					state2,
        					damage,
        					isDied,
        					orderType,
                			zdata,
                			mpdamage
        				)
        			);
        			vecSuperAction.addElement
        			(
        				new SuperAction3
        				(
        					vecSuperAction,
        					vecSortShow,
        					vecScriptRun,
        					battleRole1,
        					effImgManage,
        					12
        				)
          			);
        		// Last right-side case; other state2 values append nothing after the label.
        		break;
        	}
    	}
    }
	
	// 按施法者体型调整位置、带第三个目标的构造
	public Script3
	(
		// super
		Vector vecScript,
		// References
		Hashtable htRole,
		Vector vecRun,
		Vector vecSortShow,
		Vector vecUnSortShow,
		BattleCam battleCam,
		ImageManage effImgManage,
		DamageShow damageShow,
		int role1,
		int role2,
		byte state1,
		byte state2,
		int damage,
		boolean isDied,
		boolean isAddCam,
		boolean isName,
		byte orderType,
		ZData[] zdata,
		short mpdamage,
		int role3
	)
    {
    	// Combines the body nudge of the previous constructor with the third-role split. No delay
    	// is appended, and the label follows the state1 rules of the body-offset constructor.
    	super(vecScript);
    	BattleRoleConnect battleRole1=(BattleRoleConnect)htRole.get(String.valueOf(role1));
    	BattleRoleConnect battleRole2=(BattleRoleConnect)htRole.get(String.valueOf(role2));
    	BattleRoleConnect battleRole3=null;
    	vecRole.addElement(new Integer(role1));
    	vecRole.addElement(new Integer(role2));
    	
    	boolean role3die=false;
    	// 如果有第三个人
    	if(role3!=0)
    	{
    		battleRole3=(BattleRoleConnect)htRole.get(String.valueOf(role3));
    		// Saves the caller's death flag for the third role before it is cleared for the main
    		// target.
    		role3die=isDied;
    		isDied=false;
    		vecRole.addElement(new Integer(role3));
    		// Set before the nudge switch, so the forced state also selects the offsets; body 40
    		// with a third role always gets offx -16 and offy -5 on the left.
    		state2=4;
    	}
    	
    	// 亮名开始
    	if(isAddCam)
    		vecSuperAction.addElement
    		(
    			new SuperAction57(vecSuperAction,battleCam,(ShowConnect)battleRole1)
    		);
    	if(state1==4||state1==5)
    	{
    		if(isName)
    			vecSuperAction.addElement
    			(new SuperAction81(vecSuperAction,effImgManage,"破魔",vecScriptRun,vecUnSortShow,battleRole1));
    	}
    	else if(state1==6) 
    			vecSuperAction.addElement
    			(new SuperAction81(vecSuperAction,effImgManage,"偷窃",vecScriptRun,vecUnSortShow,battleRole1));
    	// 亮名完毕
    	
    	short offy=0,offx=0;	//施法者位移
    	// Same offset tables as the previous constructor.
    	switch(state2)
    	{
    		case 0:case 1:
    		case 4:case 5:
    			if(battleRole1.getBody()>=35&&battleRole1.getBody()<=38)
    			{
    				offy=0;offx=-12;
    			}else if(battleRole1.getBody()>=39&&battleRole1.getBody()<=42)
    			{
    				offy=-5;offx=-16;
    			}else if(battleRole1.getBody()>=43&&battleRole1.getBody()<=46)
    			{
    				offy=0;offx=-16;
    			}else if(battleRole1.getBody()>=7&&battleRole1.getBody()<=10)
    			{
    				offy=3;offx=3;
    			}else if(battleRole1.getBody()>=11&&battleRole1.getBody()<=14)
    			{
    				offy=3;offx=3;
    			}else if(battleRole1.getBody()>=15&&battleRole1.getBody()<=18)
    			{
    				offy=-6;offx=5;
    			}else if(battleRole1.getBody()>=23&&battleRole1.getBody()<=26)
    			{
    				offy=8;offx=8;
    			}else if(battleRole1.getBody()>=27&&battleRole1.getBody()<=30)
    			{
    				offy=5;offx=5;
    			}else if(battleRole1.getBody()>=31&&battleRole1.getBody()<=34)
    			{
    				offy=0;offx=0;
    			}
    		break;
    		case 2:
    			if(battleRole1.getBody()>=35&&battleRole1.getBody()<=38)
    			{
    				offy=5;offx=-2;
    			}else if(battleRole1.getBody()>=39&&battleRole1.getBody()<=42)
    			{
    				offy=7;offx=-8;
    			}else if(battleRole1.getBody()>=43&&battleRole1.getBody()<=46)
    			{
    				offy=7;offx=-10;
    			}else if(battleRole1.getBody()>=7&&battleRole1.getBody()<=10)
    			{
    				offy=5;offx=10;
    			}else if(battleRole1.getBody()>=11&&battleRole1.getBody()<=14)
    			{
    				offy=10;offx=10;
    			}else if(battleRole1.getBody()>=15&&battleRole1.getBody()<=18)
    			{
    				offy=5;offx=10;
    			}else if(battleRole1.getBody()>=23&&battleRole1.getBody()<=26)
    			{
    				offy=5;offx=10;
    			}else if(battleRole1.getBody()>=27&&battleRole1.getBody()<=34)
    			{
    				offy=8;offx=10;
    			}
    		break;
    		case 3:
    			if(battleRole1.getBody()>=35&&battleRole1.getBody()<=38)
    			{
    				offy=11;offx=-7;
    			}else if(battleRole1.getBody()>=39&&battleRole1.getBody()<=42)
    			{
    				offy=8;offx=-13;
    			}else if(battleRole1.getBody()>=43&&battleRole1.getBody()<=46)
    			{
    				offy=8;offx=-13;
    			}
    		break;
    	}
    	
    	// 如果在站位左边
    	if(battleRole1.getSiteDirect()==0)
    	{
        	switch(state2)
        	{
        		case 0:case 1:
        		case 4:case 5:
        			vecSuperAction.addElement
        			(
        				new SuperAction1
        				(
        					vecSuperAction,
        					vecSortShow,
        					vecScriptRun,
        					battleRole1,
        					effImgManage,
        					12,
        					battleRole2.getX()-30+offx,
        					battleRole2.getY()+(battleRole2.getHeight()>>1)-32+offy
        				)
          			);
        			// 如果有第三个人
                	if(role3!=0)
                	{
            			// Zero damage and the cleared isDied for the main target in split mode.
            			vecSuperAction.addElement
            			(
            				new SuperAction5
            				(
            					vecSuperAction,
            					vecRun,
            					vecSortShow,
            					vecUnSortShow,
            					vecScriptRun,
            					battleRole1,
            					battleRole2,
            					effImgManage,
            					damageShow,
            					state1,
            					state2,
            					0,
            					isDied,
            					orderType,
            					zdata,
            					mpdamage
            				)
            			);
            			// The third role's hit with fixed state 2, full damage and the saved flag,
            			// as in the other split-mode branches.
            			vecSuperAction.addElement
            			(
            				new SuperAction94
            				(
            					vecSuperAction,
            					vecRun,
            					vecSortShow,
            					vecUnSortShow,
            					vecScriptRun,
            					battleRole1,
            					battleRole3,
            					effImgManage,
            					damageShow,
            					state1,
            					(byte)2,
            					damage,
            					role3die,
            					orderType,
            					zdata,
            					mpdamage,0,0
            				)
            			);
                	}
                	else
                		vecSuperAction.addElement
                		(
                			new SuperAction5
                			(
                				vecSuperAction,
                				vecRun,
                				vecSortShow,
                				vecUnSortShow,
                				vecScriptRun,
                				battleRole1,
                				battleRole2,
                				effImgManage,
                				damageShow,
                				state1,
                				state2,
                				damage,
                				isDied,
                				orderType,
                				zdata,
                				mpdamage
                			)
                		);
        			vecSuperAction.addElement
        			(
        				new SuperAction3
        				(
        					vecSuperAction,
        					vecSortShow,
        					vecScriptRun,
        					battleRole1,
        					effImgManage,
        					12
        				)
          			);
        			// In split mode this check uses the caster's body just as in the single-target
        			// case.
        			if((battleRole1.getBody()&0xFF)>=35
        			&&(battleRole1.getBody()&0xFF)<=58)
        				vecSuperAction.addElement
        				(
        					new SuperAction97(vecSuperAction,vecSortShow,vecScriptRun,
        							battleRole1,effImgManage,12)
        				);   
        		break;
        		// Reached only with role3 0, so the state 2 offsets here come from the caller's
        		// own state2.
        		case 2:
        			vecSuperAction.addElement
        			(
        				new SuperAction1
        				(
        					vecSuperAction,
        					vecSortShow,
        					vecScriptRun,
        					battleRole1,
        					effImgManage,
        					12,
        					battleRole2.getX()-40+offx,
        					battleRole2.getY()+(battleRole2.getHeight()>>1)-42+offy
        				)
          			);
        			vecSuperAction.addElement
        			(
        				new SuperAction5
        				(
        					vecSuperAction,
        					vecRun,
        					vecSortShow,
        					vecUnSortShow,
        					vecScriptRun,
        					battleRole1,
        					battleRole2,
        					effImgManage,
        					damageShow,
        					state1,
        					state2,
        					damage,
        					isDied,
        					orderType,
                			zdata,
                			mpdamage
        				)
        			);
        			vecSuperAction.addElement
        			(
        				new SuperAction3
        				(
        					vecSuperAction,
        					vecSortShow,
        					vecScriptRun,
        					battleRole1,
        					effImgManage,
        					12
        				)
          			);
        			if((battleRole1.getBody()&0xFF)>=35
        			&&(battleRole1.getBody()&0xFF)<=58)
        				vecSuperAction.addElement
        				(
        					new SuperAction97(vecSuperAction,vecSortShow,vecScriptRun,
        							battleRole1,effImgManage,12)
        				);   
        		break;   
        		case 3:
        			vecSuperAction.addElement
        			(
        				new SuperAction1
        				(
        					vecSuperAction,
        					vecSortShow,
        					vecScriptRun,
        					battleRole1,
        					effImgManage,
        					12,
        					battleRole2.getX()-40+offx,
        					battleRole2.getY()+(battleRole2.getHeight()>>1)-42+offy
        				)
          			);
        			vecSuperAction.addElement
        			(
        				new SuperAction5
        				(
        					vecSuperAction,
        					vecRun,
        					vecSortShow,
        					vecUnSortShow,
        					vecScriptRun,
        					battleRole1,
        					battleRole2,
        					effImgManage,
        					damageShow,
        					state1,
        					state2,
        					damage,
        					isDied,
        					orderType,
                			zdata,
                			mpdamage
        				)
        			);
        			// isDied is the caller's value, as state 3 cannot occur in split mode.
        			if(!isDied)
        			{
        				vecSuperAction.addElement
            			(
            				new SuperAction3
            				(
            					vecSuperAction,
            					vecSortShow,
            					vecScriptRun,
            					battleRole1,
            					effImgManage,
            					12
            				)
              			);
        				if((battleRole1.getBody()&0xFF)>=35
                			&&(battleRole1.getBody()&0xFF)<=58)
                				vecSuperAction.addElement
                				(
                					new SuperAction97(vecSuperAction,vecSortShow,vecScriptRun,
                							battleRole1,effImgManage,12)
                				);     
        			}
        		break;
        		// A nonzero role3 forces state 4, so case 7 only runs for a single target, always
        		// with zero offsets.
        		case 7:
        			vecSuperAction.addElement
        			(
        				new SuperAction1
        				(
        					vecSuperAction,
        					vecSortShow,
        					vecScriptRun,
        					battleRole1,
        					effImgManage,
        					12,
        					battleRole2.getX()-30+offx,
        					battleRole2.getY()+(battleRole2.getHeight()>>1)-32+offy
        				)
          			);
        			vecSuperAction.addElement
        			(
        				new SuperAction5
        				(
        					vecSuperAction,
        					vecRun,
        					vecSortShow,
        					vecUnSortShow,
        					vecScriptRun,
        					battleRole1,
        					battleRole2,
        					effImgManage,
        					damageShow,
        					state1,
        					state2,
        					damage,
        					isDied,
        					orderType,
                			zdata,
                			mpdamage
        				)
        			);
        			vecSuperAction.addElement
        			(
        				new SuperAction3
        				(
        					vecSuperAction,
        					vecSortShow,
        					vecScriptRun,
        					battleRole1,
        					effImgManage,
        					12
        				)
          			);
        			if((battleRole1.getBody()&0xFF)>=35
        			&&(battleRole1.getBody()&0xFF)<=58)
        				vecSuperAction.addElement
        				(
        					new SuperAction97(vecSuperAction,vecSortShow,vecScriptRun,
        							battleRole1,effImgManage,12)
        				);   
        		break;
        	}
    	}
    	else if(battleRole1.getSiteDirect()==1)
    	// 如果在站位右边
    	{
        	// Right side as in the previous constructors: the role3 split lives only in the
        	// 0/1/4/5 group and body offsets are not applied.
        	switch(state2)
        	{
        		case 0:case 1:
        		case 4:case 5:
        			vecSuperAction.addElement
        			(
        				new SuperAction1
        				(
        					vecSuperAction,
        					vecSortShow,
        					vecScriptRun,
        					battleRole1,
        					effImgManage,
        					12,
        					battleRole2.getX()+battleRole2.getWidth()+16,
        					battleRole2.getY()+(battleRole2.getHeight()>>1)-4
        				)
          			);
        			// 如果有第三个人
                	if(role3!=0)
                	{
            			vecSuperAction.addElement
            			(
            				new SuperAction5
            				(
            					vecSuperAction,
            					vecRun,
            					vecSortShow,
            					vecUnSortShow,
            					vecScriptRun,
            					battleRole1,
            					battleRole2,
            					effImgManage,
            					damageShow,
            					state1,
            					state2,
            					0,
            					isDied,
            					orderType,
            					zdata,
            					mpdamage
            				)
            			);
            			// Third role's hit on the right; the point still comes from the main
            			// target's box.
            			vecSuperAction.addElement
            			(
            				new SuperAction94
            				(
            					vecSuperAction,
            					vecRun,
            					vecSortShow,
            					vecUnSortShow,
            					vecScriptRun,
            					battleRole1,
            					battleRole3,
            					effImgManage,
            					damageShow,
            					state1,
            					(byte)2,
            					damage,
            					role3die,
            					orderType,
            					zdata,
            					mpdamage,0,0
            				)
            			);
                	}
                	else
                		vecSuperAction.addElement
                		(
                			new SuperAction5
                			(
                				vecSuperAction,
                				vecRun,
                				vecSortShow,
                				vecUnSortShow,
                				vecScriptRun,
                				battleRole1,
                				battleRole2,
                				effImgManage,
                				damageShow,
                				state1,
                				state2,
                				damage,
                				isDied,
                				orderType,
                				zdata,
                				mpdamage
                			)
                		);
        			// Closes the group for both split and single-target cases on this side.
        			vecSuperAction.addElement
        			(
        				new SuperAction3
        				(
        					vecSuperAction,
        					vecSortShow,
        					vecScriptRun,
        					battleRole1,
        					effImgManage,
        					12
        				)
          			);
        		break;
        		case 2:
        			vecSuperAction.addElement
        			(
        				new SuperAction1
        				(
        					vecSuperAction,
        					vecSortShow,
        					vecScriptRun,
        					battleRole1,
        					effImgManage,
        					12,
        					battleRole2.getX()+battleRole2.getWidth()+26,
        					battleRole2.getY()+(battleRole2.getHeight()>>1)+6
        				)
          			);
        			vecSuperAction.addElement
        			(
        				new SuperAction5
        				(
        					vecSuperAction,
        					vecRun,
        					vecSortShow,
        					vecUnSortShow,
        					vecScriptRun,
        					battleRole1,
        					battleRole2,
        					effImgManage,
        					damageShow,
        					state1,
        					state2,
        					damage,
        					isDied,
        					orderType,
                			zdata,
                			mpdamage
        				)
        			);
        			vecSuperAction.addElement
        			(
        				new SuperAction3
        				(
        					vecSuperAction,
        					vecSortShow,
        					vecScriptRun,
        					battleRole1,
        					effImgManage,
        					12
        				)
          			);
        		break;
        		case 3:
        			vecSuperAction.addElement
        			(
        				new SuperAction1
        				(
        					vecSuperAction,
        					vecSortShow,
        					vecScriptRun,
        					battleRole1,
        					effImgManage,
        					12,
        					battleRole2.getX()+battleRole2.getWidth()+26,
        					battleRole2.getY()+(battleRole2.getHeight()>>1)+6
        				)
          			);
        			vecSuperAction.addElement
        			(
        				new SuperAction5
        				(
        					vecSuperAction,
        					vecRun,
        					vecSortShow,
        					vecUnSortShow,
        					vecScriptRun,
        					battleRole1,
        					battleRole2,
        					effImgManage,
        					damageShow,
        					state1,
        					state2,
        					damage,
        					isDied,
        					orderType,
                			zdata,
                			mpdamage
        				)
        			);
        			// A fatal hit ends the right-side state 3 list at the hit.
        			if(!isDied)
        			{
        				vecSuperAction.addElement
            			(
            				new SuperAction3
            				(
            					vecSuperAction,
            					vecSortShow,
            					vecScriptRun,
            					battleRole1,
            					effImgManage,
            					12
            				)
              			);
        			}
        		break;
        		// Right-side state 7, single-target only, always ends with the closing action.
        		case 7:
        			vecSuperAction.addElement
        			(
        				new SuperAction1
        				(
        					vecSuperAction,
        					vecSortShow,
        					vecScriptRun,
        					battleRole1,
        					effImgManage,
        					12,
        					battleRole2.getX()+battleRole2.getWidth()+16,
        					battleRole2.getY()+(battleRole2.getHeight()>>1)-4
        				)
          			);
        			vecSuperAction.addElement
        			(
        				new SuperAction5
        				(
        					vecSuperAction,
        					vecRun,
        					vecSortShow,
        					vecUnSortShow,
        					vecScriptRun,
        					battleRole1,
        					battleRole2,
        					effImgManage,
        					damageShow,
        					state1,
        					state2,
        					damage,
        					isDied,
        					orderType,
                			zdata,
                			mpdamage
        				)
        			);
        			vecSuperAction.addElement
        			(
        				new SuperAction3
        				(
        					vecSuperAction,
        					vecSortShow,
        					vecScriptRun,
        					battleRole1,
        					effImgManage,
        					12
        				)
          			);
        		break;
        	}
    	}
    }
	
	/**
	 * Shortcut to the body-offset constructor with mpdamage 0.
	 */
	public Script3
	(
		Vector vecScript,
		Hashtable htRole,
		Vector vecRun,
		Vector vecSortShow,
		Vector vecUnSortShow,
		BattleCam battleCam,
		ImageManage effImgManage,
		DamageShow damageShow,
		int role1,
		int role2,
		byte state1,
		byte state2,
		int damage,
		boolean isDied,
		boolean isAddCam,
		boolean isName,
		byte orderType,
		ZData[] zdata
	)
	{
		// The (short) cast makes this call resolve to the constructor whose last parameter is the
		// short mpdamage.
		this(vecScript,htRole,vecRun,vecSortShow,vecUnSortShow,battleCam,effImgManage,damageShow,role1,role2,
				state1,state2,damage,isDied,isAddCam,isName,orderType,zdata,(short)0);
	}
	
	/**
	 * Shortcut to the first, labelled constructor with mpdamage 0.
	 */
	public Script3
	(
		Vector vecScript,
		Hashtable htRole,
		Vector vecRun,
		Vector vecSortShow,
		Vector vecUnSortShow,
		BattleCam battleCam,
		ImageManage effImgManage,
		DamageShow damageShow,
		int role1,
		int role2,
		byte state1,
		byte state2,
		int damage,
		boolean isDied,
		boolean isAddCam,
		boolean isName,
		byte orderType,
		String name,
		int delay,
		ZData[] zdata
	)
	{
		// Forwards name and delay unchanged, so the label and delay rules of the first constructor
		// apply.
		this(vecScript,htRole,vecRun,vecSortShow,vecUnSortShow,battleCam,effImgManage,damageShow,role1,role2,
				state1,state2,damage,isDied,isAddCam,isName,orderType,name,delay,zdata,(short)0);
	}
	
	/**
	 * Shortcut to the body-offset third-role constructor with mpdamage 0. When a ZData[] is
	 * followed by a single integral argument, an int picks this constructor and treats it as
	 * role3, while a short picks the mpdamage one, so the argument's type decides its meaning.
	 */
	public Script3
	(
		Vector vecScript,
		Hashtable htRole,
		Vector vecRun,
		Vector vecSortShow,
		Vector vecUnSortShow,
		BattleCam battleCam,
		ImageManage effImgManage,
		DamageShow damageShow,
		int role1,
		int role2,
		byte state1,
		byte state2,
		int damage,
		boolean isDied,
		boolean isAddCam,
		boolean isName,
		byte orderType,
		ZData[] zdata,
		int role3
	)
	{
		// role3 passes through unchanged, so 0 still means a single target.
		this(vecScript,htRole,vecRun,vecSortShow,vecUnSortShow,battleCam,effImgManage,damageShow,role1,role2,
				state1,state2,damage,isDied,isAddCam,isName,orderType,zdata,(short)0,role3);
	}
	
	@Override
	public int getScriptNo()
	{
		// Always 3, the value of the scriptNo field.
		return scriptNo;
	}
}
