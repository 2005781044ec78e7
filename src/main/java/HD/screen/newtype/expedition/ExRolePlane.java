/*
 * Draws one mercenary as a role tile: its clothing, hair and weapon look, plus its level and a
 * name coloured by its job, or only a lock icon when locked. add() sets up the base role drawing
 * and builds both labels, clean() drops them, and paint() draws the base role first and then the
 * overlay.
 */
package HD.screen.newtype.expedition;

import HD.data.JobData;
import HD.data.instance.Mercenary;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.RoleRect;
import HD.ui.object.lv.LevelF;

import JObject.ImageObject;

import javax.microedition.lcdui.Graphics;

public class ExRolePlane extends RoleRect {
    private Mercenary data;
    private LevelF level;
    private CString name;

    private boolean islocked;

    private ImageObject lock = new ImageObject(getImage("lock.png", 5));

    public Mercenary getData() {
        return data;
    }

    /**
     * m must not be null; calling add again replaces the previous labels with new ones.
     */
    public void add(Mercenary m) {
        data = m;
        super.reset(m.getCloth(), m.getHair(), m.getWeapon());
        super.setReincarnation(Config.getSpecialMercenaryLevel(m.getId()));
        level = new LevelF();
        level.set(String.valueOf(m.getLevel()));
        name = new CString(Config.FONT_16, m.getName());
        name.setInsideColor(JobData.getJobColorInt(m.getJob()));
    }

    /**
     * With level and name null, paint skips them until add runs again; the lock flag is kept.
     */
    @Override
    public void clean() {
        data = null;
        level = null;
        name = null;
        super.clean();
    }

    public void lock(boolean b) {
        islocked = b;
    }

    public boolean islocked() {
        return islocked;
    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);
        // A locked tile shows only the lock icon and hides level and name.
        if (islocked) {
            // bottom-left anchor
            lock.position(actBg.getLeft() + 8, actBg.getBottom() - 8, 36);
            lock.paint(g);
        } else {
            if (level != null) {
                // top-left anchor
                level.position(actBg.getLeft() + 8, actBg.getTop() + 4, 20);
                level.paint(g);
            }
            if (name != null) {
                // bottom, horizontally centred
                name.position(actBg.getMiddleX() - 2, actBg.getBottom() - 6, 33);
                name.paint(g);
            }
        }
    }
}
