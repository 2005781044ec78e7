/*
 * Character panel with a role info block at the top left, a status plate at the bottom left and a
 * swappable panel at the bottom right. The right panel starts as job info built from the player's
 * job fields, with six stat growth rows added when the player is a Mercenary. After addEquipInfo
 * builds an equipment list, change toggles the right panel between the two.
 */
package HD.ui.fitting;

import HD.data.instance.Job;
import HD.data.instance.Mercenary;
import HD.data.instance.Player;
import HD.data.prop.Equipment;
import HD.screen.figure.EquipmentList;
import HD.screen.figure.playerstatus.JobInfoManage;
import HD.ui.PlayerStatusPlate;
import HD.ui.RoleInfo;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;

public class PlayerInfo extends JObject_2 {

    private RoleInfo roleinfo;
    private PlayerStatusPlate status;
    private JobInfoManage jobInfo;

    private EquipmentList equipmentList;

    private JObject_2 rightArea;

    public PlayerInfo(Player m, int w, int h) {
        initialization(x, y, w, h, anchor);

        roleinfo = new RoleInfo();
        roleinfo.init(m);

        status = new PlayerStatusPlate(m);

        jobInfo = new JobInfoManage();
        // The job panel takes a Job, so one is filled from the player's job id, job level,
        // experience and next-level value.
        Job job = new Job();
        job.setId(m.getJob());
        job.setLevel(m.getJoblevel());
        job.setExp(m.getExp());
        job.setNextexp(m.getJobnextexp());
        jobInfo.create(job);

        // Only a Mercenary gets growth rows, one per stat, each with the growth value read from
        // the Mercenary.
        if (m instanceof Mercenary) {
            Mercenary mm = (Mercenary) m;
            jobInfo.growth("力量", mm.getGrowthStr());
            jobInfo.growth("体质", mm.getGrowthCon());
            jobInfo.growth("精神", mm.getGrowthSpi());
            jobInfo.growth("睿智", mm.getGrowthWis());
            jobInfo.growth("敏捷", mm.getGrowthAgi());
            jobInfo.growth("幸运", mm.getGrowthLuk());
        }

        rightArea = jobInfo;
    }

    /**
     * Builds a fresh list on each call, with the array index as the slot, so e[0] goes to slot 0;
     * a null array throws NullPointerException at e.length.
     */
    public void addEquipInfo(Equipment[] e) {
        equipmentList = new EquipmentList();
        for (int i = 0; i < e.length; i++) {
            equipmentList.addEquipment(e[i], i);
        }
    }

    /**
     * Does nothing before addEquipInfo has run; after that each call flips between the job panel
     * and the equipment list.
     */
    public void change() {
        if (equipmentList != null) {
            rightArea = (rightArea == jobInfo) ? equipmentList : jobInfo;
        }
    }

    @Override
    public void paint(Graphics g) {
        roleinfo.position(getLeft(), getTop() + 16, 20);
        roleinfo.paint(g);

        status.position(getLeft() + 24, getBottom(), 36);
        status.paint(g);

        // The right panel is placed from a point 170 pixels left of this panel's right edge, on
        // its bottom edge.
        rightArea.position(getRight() - 170, getBottom(), 33);
        rightArea.paint(g);
    }

    @Override
    public void pointerPressed(int x, int y) {
        // A press goes only to the first panel hit, the shown right panel first. Releases and drags are
        // forwarded to both.
        if (rightArea.collideWish(x, y)) {
            rightArea.pointerPressed(x, y);
        } else if (status.collideWish(x, y)) {
            status.pointerPressed(x, y);
        }
    }

    @Override
    public void pointerReleased(int x, int y) {
        jobInfo.pointerReleased(x, y);
        status.pointerReleased(x, y);
    }

    @Override
    public void pointerDragged(int x, int y) {
        jobInfo.pointerDragged(x, y);
        status.pointerDragged(x, y);
    }

    @Override
    protected void released() {
        if (roleinfo != null)
            roleinfo.clear();

        if (status != null)
            status.clear();

        if (jobInfo != null)
            jobInfo.clear();
    }
}
