package battle.superaction.cableend;

import battle.BattleCam;
import battle.ShowConnect;

/**
 * When it finishes, the camera is handed to camRole, which it then follows.
 */
public class CableEnd20 implements CableEnd {
    private BattleCam battleCam;
    private ShowConnect camRole;

    public CableEnd20(BattleCam battleCam, ShowConnect camRole) {
        this.battleCam = battleCam;
        this.camRole = camRole;
    }

    public void end() {
        this.battleCam.setConnect(this.camRole);
    }
}
