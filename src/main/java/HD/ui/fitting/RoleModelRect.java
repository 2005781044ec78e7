/*
 * Character slot: a background with the unit's animation standing on a shadow, a name plate at the
 * bottom, a level badge, and a title line when the unit is a Mercenary. add builds these parts
 * from a Player and clean drops them. Drawing order matters: the name plate goes first so the
 * background covers any overlap, the shadow before the unit so the unit stands on it, and the name
 * text last.
 */
package HD.ui.fitting;

import HD.UnitAction;
import HD.data.JobData;
import HD.data.MercenaryTitleData;
import HD.data.instance.Mercenary;
import HD.data.instance.Player;
import HD.layout.Component;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.Tool;
import HD.ui.object.lv.LevelE;

import JObject.ImageObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class RoleModelRect extends Component {

    private Player p;
    private ImageObject background;
    private UnitAction act;
    private ImageObject shadow;

    private ImageObject bgName;
    private CString name;
    private LevelE level;
    private CString title;

    public RoleModelRect(Image bg) {
        background = new ImageObject(bg);
        initialization(x, y, background.getWidth(), background.getHeight(), anchor);
    }

    public void add(Player p) {
        this.p = p;
        act = new UnitAction(p);
        shadow = new ImageObject(getImage("shadow.png", 5));
        // No badge is created when the level is 0 or less.
        if (p.getLevel() > 0) {
            level = new LevelE();
            level.set(String.valueOf(p.getLevel()));
        }

        bgName = new ImageObject(getImage("rect11.png", 5));

        // long names use the smaller font
        if (Tool.getLength(p.getName()) > 10) {
            name = new CString(Config.FONT_12, p.getName());
        } else {
            name = new CString(Config.FONT_16, p.getName());
        }
        // The name colour comes from the player's job.
        name.setInsideColor(JobData.getJobColorInt(p.getJob()));

        // Cleared so a previous mercenary's title does not stay when a non-mercenary is added.
        title = null;

        if (p instanceof Mercenary) {
            Mercenary m = (Mercenary) p;

            // Title text and colour are both looked up by the mercenary's id.
            title = new CString(Config.FONT_14BLODIT, MercenaryTitleData.getInstance().getTitle(m.getId()));
            title.setInsideColor(MercenaryTitleData.getInstance().getTitleColorEx(m.getId()));
        }
    }

    public Player getData() {
        return p;
    }

    public void clean() {
        this.p = null;
        act = null;
        shadow = null;
        bgName = null;
        name = null;
        level = null;
        title = null;
    }

    @Override
    public void paint(Graphics g) {
        // Pushed, the background moves one pixel down and right, and everything placed from it
        // follows.
        if (ispush()) {
            background.position(getMiddleX() + 1, getMiddleY() + 1, 3);
        } else {
            background.position(getMiddleX(), getMiddleY(), 3);
        }

        if (bgName != null) {
            bgName.position(background.getMiddleX(), background.getBottom() - 4, 33);
            bgName.paint(g);
        }

        background.paint(g);
        if (act != null) {
            act.position(background.getMiddleX(), background.getMiddleY(), 3);
            // The shadow is centred 2 pixels above the unit's bottom edge and painted first, so
            // the unit appears on top of it.
            shadow.position(act.getMiddleX(), act.getBottom() - 2, 3);
            shadow.paint(g);
            act.paint(g);
        }

        if (level != null) {
            level.position(background.getLeft() + 8, background.getTop() + 6, 20);
            level.paint(g);
        }

        if (title != null) {
            // With a badge, the title sits 4 pixels under it; without one, 8 pixels below the
            // background's top.
            title.position(background.getLeft() + 6, level != null ? level.getBottom() + 4 : background.getTop() + 8, 20);
            title.paint(g);
        }

        // The name is centred on the plate, painted after the plate and background so it stays
        // visible.
        if (bgName != null && name != null) {
            name.position(bgName.getMiddleX(), bgName.getMiddleY(), 3);
            name.paint(g);
        }

    }
}
