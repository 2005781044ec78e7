/*
 * Changes one role's effect state directly when run() is called, without queuing any actions. The
 * constructor only resolves the role and records its id.
 */
package battle.script;

import battle.effect.StateDu;
import battle.effect.StateLuan;
import battle.effect.StateShiHua;
import battle.effect.StateShui;
import battle.superaction.BattleRoleConnect;

import java.util.Hashtable;
import java.util.Vector;

//通知将角色的状态变为指定状态
public class Script40 extends Script {

  public final int scriptNo = 40;
  private BattleRoleConnect battleRole;
  private byte state;

  public Script40(
      Vector vecScript,
      Hashtable htRole,
      int role,
      byte state
      ) {
    super(vecScript);

    this.battleRole = (BattleRoleConnect)htRole.get(String.valueOf(role));
    this.state = state;

    vecRole.addElement(new Integer(role));
  }

  /**
   * State 0 clears the effect through setEffectState((byte)0). States 22 to 25 each attach a new
   * state object with byte 3. Any other value changes nothing, but the script still removes itself
   * from vecScript.
   */
  public void run(){

    if(state == 0){
      battleRole.setEffectState((byte)0);
    }
    else if(state == 22){

      battleRole.setEffectState(new StateDu(), (byte)3);
    }
    else if(state == 23){

      battleRole.setEffectState(new StateShui(), (byte)3);
    }
    else if(state == 24){

      battleRole.setEffectState(new StateShiHua(), (byte)3);
    }
    else if(state == 25){

      battleRole.setEffectState(new StateLuan(), (byte)3);
    }
    
    vecScript.removeElement(this);
  }

  public int getScriptNo() {
    return scriptNo;
  }
}
