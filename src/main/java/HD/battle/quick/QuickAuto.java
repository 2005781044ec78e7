/*
 * Draws the quick-battle panel: a background band grows vertically to full height, then a "vs"
 * image sits between two bars of head icons, each showing a bust, HP/MP bars, level and name. The
 * caller fills the bars with adddata, stores an update stream with addScript, picks a shake
 * direction with setMode and starts a round with setstart. Each round shakes the panel, then
 * applies one block of HP/MP values from the stream. It then returns the panel to its resting spot
 * and sends ACOM_SCRIPTRUN through GameManage.net. Gray versions of the frames, bars and digits
 * are built once and shared by every icon. Backgrounds are drawn with a nine-slice routine that
 * tiles the centre and edge cells of a 3x3 source image.
 */
package HD.battle.quick;

import HD.battle.data.BattleRoleData;
import HD.data.JobData;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.Bust;
import HD.ui.object.number.NumberN;

import JObject.ImageObject;
import JObject.JObject_2;

import battle.DrawMpHp;

import engineModule.GameCanvas;

import torleNia.Brush;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import other.Tools;

import jalteRen.GameDataInputStream;
import other.GameConfig;

public class QuickAuto extends JObject_2 {
    /**
     * limx and limy are the shake amplitude in pixels per step; limcount is how many full shake
     * cycles a round runs before the script is applied.
     */
    private int limx = 2, limy = 2;
    /**
     * Offset for the current shake step; paint passes it to linecontrol and then sets it back to
     * zero.
     */
    private int offx, offy;
    private byte limcount = 2;
    /**
     * Holds the last offset applied on each axis, so the next updataXY call can flip its sign.
     */
    private int compairoffx, compairoffy;
    private Image back;
    private ImageObject image_vs;
    /**
     * Chooses the shake direction for updataXY; only values 1 to 8 match a case, and with any
     * other value the offsets stay zero and count never rises.
     */
    private byte mode;
    private Image imgtiao, imghp, imgmp;

    // 灰色的数据
    private Image imgtiaogray, imghpgray, imgmpgray;
    /**
     * Built lazily by HeadIcon.createGray and shared by all icons that use the same source frame.
     */
    private Image imageframegray;
    private Image imageframe2gray;
    private boolean isstart;
    private Image imageframe, imageframe2;
    private HeadBar[] headbar;
    private EPScreen eps;
    private LineControl linecontrol;
    /**
     * Resting top-left corner recorded at construction; updataXY snaps the panel back here once
     * the shaking is done.
     */
    private int markx, marky;
    private byte rightnum = 4, leftnum = 8;
    /**
     * Drawn over the centre of any icon whose HP is zero.
     */
    private Image imgcha;
    /**
     * Counts completed shake cycles in the current round and is reset to zero when the round ends.
     */
    private byte count;

    public QuickAuto() {
        // Centres the panel on the screen, using the full canvas width and a fixed height of 174.
        this.initialization(GameCanvas.width >> 1, GameCanvas.height >> 1,
                GameCanvas.width, 174, Graphics.VCENTER | Graphics.HCENTER);
        back = getImage("bg.png", 5);
        Image image = getImage("vs.png", 12);
        image_vs = new ImageObject(image, this.getMiddleX(), this.getMiddleY(),
                Graphics.VCENTER | Graphics.HCENTER);
        imgtiao = getImage("tiao.png", 12);
        this.imghp = getImage("b_hp.png", 5);
        this.imgmp = getImage("b_mp.png", 5);
        imageframe = getImage("headframe.png", 12);
        imageframe2 = getImage("headframe2.png", 12);
        imgcha = getImage("quickcha.png", 12);
        // headbar[0] is right-anchored at the left edge of the vs image, so its icons run
        // leftwards; headbar[1] starts at the vs image's right edge. Each bar's width is the space
        // left on its side minus 10, and its height is twice the frame height minus 5.
        headbar = new HeadBar[2];
        headbar[1] = new HeadBar(this.getMiddleX() + image_vs.getWidth() / 2,
                this.getMiddleY(), GameCanvas.width
                        - (this.getMiddleX() + image_vs.getWidth() / 2) - 10,
                imageframe.getHeight() * 2 - 5, Graphics.VCENTER
                        | Graphics.LEFT, 1);
        headbar[0] = new HeadBar(getMiddleX() - image_vs.getWidth() / 2,
                this.getMiddleY(), getMiddleX() - (image_vs.getWidth() / 2)
                        - 10, imageframe.getHeight() * 2 - 5, Graphics.VCENTER
                        | Graphics.RIGHT, 0);
        // Must come after initialization, because EPScreen reads this panel's height into limith
        // while its fields are set up.
        eps = new EPScreen();
        linecontrol = new LineControl(this.getTop(), this.getWidth(),
                this.getHeight());
        markx = this.getLeft();
        marky = this.getTop();
    }

    /**
     * Each name and number matches a getImage call in this class; the ten number_n digit images
     * are the ones createGray loads to make the gray level digits.
     */
    public void released() {
        ImageReader.removeImage("bg.png", 5);
        ImageReader.removeImage("vs.png", 12);
        ImageReader.removeImage("tiao.png", 12);
        ImageReader.removeImage("b_hp.png", 5);
        ImageReader.removeImage("b_mp.png", 5);
        ImageReader.removeImage("headframe.png", 12);
        ImageReader.removeImage("headframe2.png", 12);
        ImageReader.removeImage("quickcha.png", 12);
        for (int i = 0; i < 10; i++) {
            ImageReader.removeImage("number_n_" + i + ".png", 8);
        }
        linecontrol.clear();
        headbar[0].clear();
        headbar[1].clear();
    }

    /**
     * Roles whose direction equals selfsite go to the left bar with the first frame, and all other
     * roles go to the right bar with the second frame. Each icon is keyed by the role's code,
     * which runScript later uses to find it.
     */
    public void adddata(BattleRoleData[] data, byte selfsite) {
        int length = data.length;
        for (int i = 0; i < length; i++) {
            if (data[i].getDirect() == selfsite)
                headbar[0].add(new HeadIcon(imageframe, data[i]), data[i]
                        .getCode());
            else
                headbar[1].add(new HeadIcon(imageframe2, data[i]), data[i]
                        .getCode());
        }
    }

    /**
     * A stream that is not null marks an update as pending; updataXY reads it once the shake
     * finishes and then drops it.
     */
    public void addScript(GameDataInputStream gdis) {
        this.gdis = gdis;
    }

    private GameDataInputStream gdis;
    /**
     * Counts frames spent holding the applied update before the round ends.
     */
    private byte wait;

    /**
     * Reads one update block: a skipped byte, then a count byte, then per role an int code and a
     * short HP and a short MP. A read failure is printed, and whatever was already applied stays
     * in place.
     */
    private void runScript() {
        try {
            // 不明数据
            gdis.readByte();
            byte quantity = gdis.readByte();
            for (int i = 0; i < quantity; i++) {
                // 人物code
                int code = gdis.readInt();
                // hp
                short hp = gdis.readShort();
                // mp
                short mp = gdis.readShort();
                // Every entry is read before the lookup, so a code found in neither bar is dropped
                // without shifting where the next entry starts.
                if (headbar[0].check(code)) {
                    HeadIcon hi = headbar[0].getHeadIcon(code);
                    // Graying happens only when HP goes from nonzero to zero, so later zero
                    // updates for an already defeated role do not rebuild its gray images.
                    if (hp == 0 && hi.getHp() != 0) {
                        hi.createGray();
                    }
                    hi.setHp(hp);
                    hi.setMp(mp);
                } else if (headbar[1].check(code)) {
                    HeadIcon hi = headbar[1].getHeadIcon(code);
                    if (hp == 0 && hi.getHp() != 0) {
                        hi.createGray();
                    }
                    hi.setHp(hp);
                    hi.setMp(mp);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the bars with placeholder icons, five on the left and eight on the right. This
     * exercises both the single-row layout (five or fewer icons) and the two-row layout.
     */
    private void test() {
        headbar[0].add(new HeadIcon(imageframe, 2, 0), 0);
        headbar[0].add(new HeadIcon(imageframe, 2, 0), 1);
        headbar[0].add(new HeadIcon(imageframe, 1, 0), 2);
        headbar[0].add(new HeadIcon(imageframe, 3, 0), 3);
        headbar[0].add(new HeadIcon(imageframe, 3, 0), 4);

        headbar[1].add(new HeadIcon(imageframe2, 2, 1), 5);
        headbar[1].add(new HeadIcon(imageframe2, 1, 1), 6);
        headbar[1].add(new HeadIcon(imageframe2, 2, 1), 7);
        headbar[1].add(new HeadIcon(imageframe2, 3, 1), 8);
        headbar[1].add(new HeadIcon(imageframe2, 2, 1), 9);
        headbar[1].add(new HeadIcon(imageframe2, 1, 1), 10);
        headbar[1].add(new HeadIcon(imageframe2, 2, 1), 11);
        headbar[1].add(new HeadIcon(imageframe2, 3, 1), 12);
    }

    /**
     * Per-frame state machine: while count is below limcount it moves the panel by one shake step;
     * after that it applies the script, waits, and ends the round.
     */
    public void updataXY() {
        if (isstart) {
            if (count >= limcount) {
                if (gdis != null) {
                    if (wait == 0) {
                        runScript();
                    }
                    // Because of the post-increment, the test is false for wait values 0 to 3 and
                    // true at 4. So the stream is kept for five calls: the first applies it, and
                    // the fifth clears it.
                    if (wait++ >= 4) {
                        gdis = null;
                        wait = 0;
                    }
                } else {
                    // With no stream left, every shake field goes back to zero so the next round
                    // starts from a clean state, and the server is told the script has run.
                    isstart = false;
                    count = 0;
                    offx = 0;
                    offy = 0;
                    mode = 0;
                    compairoffx = 0;
                    compairoffy = 0;
                    try {
                        GameManage.net.sendData(GameConfig.ACOM_SCRIPTRUN);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Runs on every call in this phase, which removes the 2 px offset left by the last
                // shake step.
                this.position(this.markx, this.marky, Graphics.LEFT
                        | Graphics.TOP);
            } else {
                switch (mode) {
                // Example for mode 1 with limy 2 and a resting top T: the first call sets offy to
                // -2 (top T-2, count 1), the next sets +2 (top T), and the next sets -2 (top T-2,
                // count 2). That ends the shaking phase.
                case 1:
                    if (compairoffy >= 0) {
                        compairoffy = -limy;
                        offy = compairoffy;
                        count++;
                    } else {
                        compairoffy = limy;
                        offy = compairoffy;
                    }
                    break;
                case 2:
                    if (compairoffy <= 0) {
                        compairoffy = limy;
                        offy = compairoffy;
                        count++;
                    } else {
                        compairoffy = -limy;
                        offy = compairoffy;
                    }
                    break;
                case 3:
                    if (compairoffx >= 0) {
                        compairoffx = -limx;
                        offx = compairoffx;
                        count++;
                    } else {
                        compairoffx = limx;
                        offx = compairoffx;
                    }
                    break;
                case 4:
                    if (compairoffx <= 0) {
                        compairoffx = limx;
                        offx = compairoffx;
                        count++;
                    } else {
                        compairoffx = -limx;
                        offx = compairoffx;
                    }
                    break;
                // Modes 5 to 8 move both axes at once. Both compare offsets start at zero and flip
                // together, so count rises once per cycle, and only on the x flip.
                case 5:
                    if (compairoffy >= 0) {
                        compairoffy = -limy;
                        offy = compairoffy;
                    } else {
                        compairoffy = limy;
                        offy = compairoffy;
                    }
                    if (compairoffx >= 0) {
                        compairoffx = -limx;
                        offx = compairoffx;
                        count++;
                    } else {
                        compairoffx = limx;
                        offx = compairoffx;
                    }
                    break;
                case 6:
                    if (compairoffy >= 0) {
                        compairoffy = -limy;
                        offy = compairoffy;
                    } else {
                        compairoffy = limy;
                        offy = compairoffy;
                    }
                    if (compairoffx <= 0) {
                        compairoffx = limx;
                        offx = compairoffx;
                        count++;
                    } else {
                        compairoffx = -limx;
                        offx = compairoffx;
                    }
                    break;
                case 7:
                    if (compairoffy <= 0) {
                        compairoffy = limy;
                        offy = compairoffy;
                    } else {
                        compairoffy = -limy;
                        offy = compairoffy;
                    }
                    if (compairoffx >= 0) {
                        compairoffx = -limx;
                        offx = compairoffx;
                        count++;
                    } else {
                        compairoffx = limx;
                        offx = compairoffx;
                    }
                    break;
                case 8:
                    if (compairoffy <= 0) {
                        compairoffy = limy;
                        offy = compairoffy;
                    } else {
                        compairoffy = -limy;
                        offy = compairoffy;
                    }
                    if (compairoffx <= 0) {
                        compairoffx = limx;
                        offx = compairoffx;
                        count++;
                    } else {
                        compairoffx = -limx;
                        offx = compairoffx;
                    }
                    break;
                }
                // The move is relative to the current position, so the steps add up rather than
                // being measured from markx and marky.
                this.position(this.getLeft() + offx, this.getTop() + offy,
                        Graphics.LEFT | Graphics.TOP);
            }
        }
    }

    public void setstart(boolean isstart) {
        this.isstart = isstart;
    }

    public void setMode(int mode) {
        this.mode = (byte) mode;
    }

    public boolean getisstart() {
        return this.isstart;
    }

    public boolean expandfinish() {
        return eps.getfinish();
    }

    /**
     * The expanding background is painted first, so it sits underneath. Nothing else is drawn
     * until the expansion finishes.
     */
    public void paint(Graphics g) {
        eps.paint(g);
        if (eps.getfinish()) {
            linecontrol.paint(g, offx, offy);
            // The vs image and both bars are placed again on every frame, because the shake moves
            // the panel between frames.
            image_vs.position(this.getMiddleX(), this.getMiddleY(),
                    Graphics.VCENTER | Graphics.HCENTER);
            image_vs.paint(g);
            headbar[1].position(this.getMiddleX() + image_vs.getWidth() / 2
                    + 5, this.getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
            headbar[1].paint(g);
            // The left bar's right edge sits 4 px inside the vs image, while the right bar starts
            // 5 px outside it.
            headbar[0].position(this.getMiddleX() - image_vs.getWidth() / 2 + 4,
                    this.getMiddleY(), Graphics.VCENTER | Graphics.RIGHT);
            headbar[0].paint(g);

            // Clearing the offsets here means linecontrol receives each shake step for a single
            // frame only.
            offx = 0;
            offy = 0;
        }
    }

    /**
     * The shake and the line animation wait until the background has fully expanded.
     */
    public void run() {
        if (eps.getfinish()) {
            updataXY();
            linecontrol.run();
        }
    }

    /**
     * Background band that grows from nothing to the panel height, staying centred on the screen.
     */
    public class EPScreen extends JObject_2 {
        private int eh, ew;
        private boolean haveexpand;
        /**
         * limith is read from the outer panel when this object is built.
         */
        private int speed = 10, limith = QuickAuto.this.getHeight();

        /**
         * The height grows by an increasing step: 10, then 30, 50, 70 and so on. With limith 174
         * the heights run 10, 40, 90, 160, then 250, clamped to 174, so the band is full after
         * five paints.
         */
        private void expand() {
            if (h < limith) {
                h += speed;
                speed += 20;
                if (h > limith) {
                    h = limith;
                }
                y = (GameCanvas.height - h) / 2;
            }
        }

        public void paint(Graphics g) {
            expand();
            // While growing it draws at its own top and height; once full it uses the panel's
            // bounds and adds white lines along the top and bottom edges.
            if (!getfinish()) {
                render(g, back, QuickAuto.this.getLeft(), this.getTop(),
                        QuickAuto.this.getWidth(), this.getHeight());
            } else {
                render(g, back, QuickAuto.this.getLeft(), QuickAuto.this
                        .getTop(), QuickAuto.this.getWidth(), QuickAuto.this
                        .getHeight());
                g.setColor(0xffffff);
                g.drawLine(QuickAuto.this.getLeft(), QuickAuto.this.getTop(),
                        QuickAuto.this.getWidth(), QuickAuto.this.getTop());
                g.drawLine(QuickAuto.this.getLeft(), QuickAuto.this
                        .getBottom(), QuickAuto.this.getWidth(),
                        QuickAuto.this.getBottom());
            }
        }

        public boolean getfinish() {
            return h >= limith;
        }
    }

    /**
     * One fighter's portrait tile: a frame, a bust, HP/MP bars, a level number and a name, plus a
     * cross drawn over it when HP is zero.
     */
    public class HeadIcon extends JObject_2 {
        private Image imggray;
        private Image srcframe;
        private Bust bust;
        private ImageObject imgframe;
        private CString cs;
        private int site;
        private int hpmax, mpmax, hp, mp;
        private DrawMpHp drawhp;
        private NumberN number;

        /**
         * Builds a placeholder icon with a fixed name, level 8 and HP 20/100 and MP 70/100; only
         * test uses it.
         */
        public HeadIcon(Image imageframe, int hair, int site) {
            super();
            // The starting position is whatever the object already holds; HeadBar.paint positions
            // each icon before it is drawn.
            this.initialization(x, y, imageframe.getWidth(), imageframe
                    .getHeight(), anchor);
            imgframe = new ImageObject(imageframe, getLeft(), getTop(),
                    Graphics.TOP | Graphics.LEFT);
            bust = new Bust(hair);
            srcframe = imageframe;
            cs = new CString(Config.FONT_12, "一二三四五");
            cs.setInsideColor(0xffffff);
            this.site = site;
            hpmax = 100;
            mpmax = 100;
            hp = 20;
            mp = 70;
            drawhp = new DrawMpHp(imgtiao, imghp, imgmp);
            number = new NumberN("8", getLeft() + 15, getTop(),
                    Graphics.HCENTER | Graphics.TOP);

        }

        public HeadIcon(Image imageframe, BattleRoleData role) {
            super();
            this.initialization(x, y, imageframe.getWidth(), imageframe
                    .getHeight(), anchor);
            imgframe = new ImageObject(imageframe, getLeft(), getTop(),
                    Graphics.TOP | Graphics.LEFT);
            bust = new Bust(role.getHair());
            srcframe = imageframe;
            cs = new CString(Config.FONT_12, role.getName());
            cs.setInsideColor(JobData.getJobColorInt(role.getJob()));
            // The role's direction is inverted into the value passed to bust.render: direction 0
            // gives 1, and anything else gives 0.
            site = role.getDirect();
            if (site == 0) {
                site = 1;
            } else {
                site = 0;
            }
            hpmax = role.getHpMax();
            mpmax = role.getMpMax();
            hp = role.getHp();
            mp = role.getMp();
            drawhp = new DrawMpHp(imgtiao, imghp, imgmp);
            number = new NumberN("" + role.getLevel(), getLeft() + 15, getTop(),
                    Graphics.HCENTER | Graphics.TOP);

        }

        public void paint(Graphics g) {
            imgframe.position(getMiddleX(), getMiddleY(),
                    Graphics.VCENTER | Graphics.HCENTER);
            imgframe.paint(g);
            bust.position(imgframe.getMiddleX() + 4, imgframe.getTop() + 15,
                    Graphics.HCENTER | Graphics.TOP);
            bust.render(g, site);
            // Each bar's width comes from Tools.getPercent of the current value against its
            // maximum, measured over the width of the bar image.
            drawhp.setHpW(Tools.getPercent(hp, hpmax, imgtiao.getWidth()));
            drawhp.setMpW(Tools.getPercent(mp, mpmax, imgtiao.getWidth()));
            drawhp
                    .paint(g, imgframe.getRight() - 9, bust.getTop() + 3,
                            Graphics.BOTTOM | Graphics.RIGHT);
            number.position(getLeft() + 22, getTop() + 7, Graphics.TOP
                    | Graphics.HCENTER);
            number.paint(g);
            cs.position(getMiddleX(), getBottom() - 16, Graphics.HCENTER
                    | Graphics.BOTTOM);
            cs.paint(g);
            if (hp == 0) {
                g.drawImage(imgcha, getMiddleX(), getMiddleY(), Graphics.VCENTER
                        | Graphics.HCENTER);
            }
        }

        public void setHp(int hp) {
            this.hp = hp;
        }

        public void setMp(int mp) {
            this.mp = mp;
        }

        public int getHp() {
            return hp;
        }

        /**
         * Switches this icon to gray: a gray frame, a gray name colour, gray bar images and gray
         * level digits. Every gray image is created at most once and reused by later calls.
         */
        public void createGray() {
            Image framegray;
            // Compares references to find which frame this icon was built with, so the matching
            // gray frame is used.
            if (srcframe == imageframe2) {
                if (imageframe2gray == null) {
                    imageframe2gray = getgrayImage(imageframe2, 0);
                }
                framegray = imageframe2gray;
            } else {
                if (imageframegray == null) {
                    imageframegray = getgrayImage(imageframe, 0);
                }
                framegray = imageframegray;
            }
            imgframe = new ImageObject(framegray, this.getLeft(),
                    this.getTop(), Graphics.TOP | Graphics.LEFT);
            cs.setInsideColor(0x777777);
            // A single null check covers all three bar images, because they are always created
            // together.
            if (imgtiaogray == null) {
                imgtiaogray = getgrayImage(imgtiao, 0);
                imghpgray = getgrayImage(imghp, 0);
                imgmpgray = getgrayImage(imgmp, 0);
            }
            drawhp.setgray(imgtiaogray, imghpgray, imgmpgray);
            // Loads the ten digit images and makes gray copies of them; the outer released removes
            // those digit images afterwards.
            if (graynum == null) {
                graynum = new Image[10];
                for (int i = 0; i < 10; i++) {
                    graynum[i] = getgrayImage(getImage("number_n_" + i + ".png",
                            8), 0);
                }
            }
            number.setgray(graynum);
        }

        public void released() {
            bust.clear();
        }
    }

    /**
     * Gray digit images shared by every icon once any of them is grayed.
     */
    private Image graynum[];

    /**
     * A row of head icons for one side, painted in the order they were added and found by role
     * code.
     */
    public class HeadBar extends JObject_2 {
        /**
         * The Vector keeps drawing order; the Hashtable maps String.valueOf(code) to the icon for
         * lookups.
         */
        private Hashtable hash;
        private Vector vec;
        private byte site;

        public HeadBar(int x, int y, int width, int height, int anchor, int site) {
            super();
            this.initialization(x, y, width, height, anchor);
            hash = new Hashtable();
            vec = new Vector();
            this.site = (byte) site;
        }

        /**
         * Icons step by the frame width plus fw. The left bar (site 0) runs leftwards from its
         * right edge, and the right bar (site 1) runs rightwards from its left edge, shifted 10 px
         * left. Up to five icons sit in one vertically centred row. With more, the first five sit
         * 3 px below the top and the rest start over at step 0 along the bottom edge.
         */
        public void paint(Graphics g) {
            byte count = 0;
            Enumeration e = vec.elements();
            // A negative gap makes neighbouring icons overlap; for example, with a 50 px frame
            // each step is 44 px.
            byte fw = -6;
            while (e.hasMoreElements()) {
                HeadIcon hi = (HeadIcon) e.nextElement();
                if (site == 0) {
                    if (vec.size() <= 5)
                        hi
                                .position(this.getRight()
                                        - (imageframe.getWidth() + fw) * count,
                                        this.getMiddleY(), Graphics.VCENTER
                                                | Graphics.RIGHT);
                    else {
                        if (count < 5) {
                            hi.position(this.getRight()
                                    - (imageframe.getWidth() + fw) * count,
                                    this.getTop() + 3, Graphics.TOP
                                            | Graphics.RIGHT);
                        } else {
                            hi.position(this.getRight()
                                    - (count - 5)
                                    * (imageframe.getWidth() + fw), this
                                    .getBottom(), Graphics.BOTTOM | Graphics.RIGHT);
                        }

                    }

                } else if (site == 1) {
                    if (vec.size() <= 5)
                        hi
                                .position(this.getLeft()
                                        + (imageframe.getWidth() + fw) * count
                                        - 10, this.getMiddleY(),
                                        Graphics.VCENTER | Graphics.LEFT);
                    else {
                        if (count < 5) {
                            hi.position(this.getLeft()
                                    + (imageframe.getWidth() + fw) * count - 10,
                                    this.getTop() + 3, Graphics.TOP
                                            | Graphics.LEFT);
                        } else {
                            hi.position(this.getLeft() + (count - 5)
                                    * (imageframe.getWidth() + fw) - 10, this
                                    .getBottom(), Graphics.BOTTOM
                                    | Graphics.LEFT);
                        }
                    }
                }
                hi.paint(g);
                count++;
            }
        }

        /**
         * Adding a key twice puts both icons in the Vector, so both are painted, while the
         * Hashtable keeps only the later icon for lookups.
         */
        public void add(HeadIcon hi, int key) {
            vec.addElement(hi);
            hash.put(String.valueOf(key), hi);
        }

        public HeadIcon getHeadIcon(int key) {
            return ((HeadIcon) hash.get(String.valueOf(key)));
        }

        public boolean check(int key) {
            return hash.containsKey(String.valueOf(key));
        }

        /**
         * Clears every icon, then empties both collections so the bar can be filled again.
         */
        public void released() {
            Enumeration e = vec.elements();
            while (e.hasMoreElements()) {
                HeadIcon hi = (HeadIcon) e.nextElement();
                hi.clear();
            }
            vec.removeAllElements();
            hash.clear();
        }
    }

    /**
     * Passes grayLevel straight through to Brush.grayImage; every call in this class passes 0.
     */
    public Image getgrayImage(Image src, int grayLevel) {
        return Brush.grayImage(src, grayLevel);
    }

    /**
     * Nine-slice draw: the source image is split into a 3x3 grid. Corners are drawn once, edges
     * are tiled along their sides, and the centre cell fills the interior. Each piece is placed by
     * clipping to the target cell and drawing the whole image offset, so only the wanted cell
     * shows through.
     */
    public final void render(Graphics g, Image sourceImage, int startX,
            int startY, int width, int height) {

        // Any source side under 3 pixels gives a cell size of zero, and the modulo below then
        // throws ArithmeticException.
        int columnWidthSize = sourceImage.getWidth() / 3;
        int rowHeightSize = sourceImage.getHeight() / 3;

        int col;
        // Rounds up, so a partial cell at the end still gets a tile; for example, a width of 100
        // with 30 px cells gives 4 columns.
        if (width % columnWidthSize == 0) {
            col = width / columnWidthSize;
        } else {
            col = width / columnWidthSize + 1;
        }

        int row;
        if (height % rowHeightSize == 0) {
            row = height / rowHeightSize;
        } else {
            row = height / rowHeightSize + 1;
        }

        int i;
        int j;
        // Fills the interior with centre cells. When the target is less than three cells wide or
        // tall, these loops do not run and only the borders are drawn.
        for (i = 0; i < row - 2; ++i) {
            for (j = 0; j < col - 2; ++j) {
                // The last row or column is clipped to the leftover size. For example, with width
                // 100, 30 px cells and 4 columns, the last centre tile spans x 60 to 70, and the
                // right border covers 70 to 100.
                if (i == row - 3) {
                    if (j == col - 3) {
                        g.setClip(startX + columnWidthSize + columnWidthSize
                                * j, startY + rowHeightSize + rowHeightSize
                                * i, width - columnWidthSize * (col - 1),
                                height - rowHeightSize * (row - 1));
                    } else {
                        g.setClip(startX + columnWidthSize + columnWidthSize
                                * j, startY + rowHeightSize + rowHeightSize
                                * i, columnWidthSize, height - rowHeightSize
                                * (row - 1));
                    }
                } else if (j == col - 3) {
                    g.setClip(startX + columnWidthSize + columnWidthSize
                            * j, startY + rowHeightSize + rowHeightSize * i,
                            width - columnWidthSize * (col - 1), rowHeightSize);
                } else {
                    g.setClip(startX + columnWidthSize + columnWidthSize
                            * j, startY + rowHeightSize + rowHeightSize * i,
                            columnWidthSize, rowHeightSize);
                }

                // Drawing the image one cell up and left of the clip origin puts its centre cell
                // exactly inside the clip.
                g.drawImage(sourceImage, startX + j * columnWidthSize,
                        startY + rowHeightSize * i,
                        Graphics.LEFT | Graphics.TOP);
            }
        }

        // Top edge: the top-middle cell is tiled along the first row, and the last tile is trimmed
        // like the interior.
        for (i = 0; i < col - 2; ++i) {
            if (i == col - 3) {
                g.setClip(startX + columnWidthSize + columnWidthSize * i,
                        startY, width - columnWidthSize * (col - 1),
                        rowHeightSize);
            } else {
                g.setClip(startX + columnWidthSize + columnWidthSize * i,
                        startY, columnWidthSize, rowHeightSize);
            }

            g.drawImage(sourceImage, startX + columnWidthSize * i, startY,
                    Graphics.LEFT | Graphics.TOP);
        }

        // Left edge: the middle-left cell is tiled down the first column.
        for (i = 0; i < row - 2; ++i) {
            if (i == row - 3) {
                g.setClip(startX, startY + rowHeightSize + rowHeightSize
                        * i, columnWidthSize, height - rowHeightSize
                        * (row - 1));
            } else {
                g.setClip(startX, startY + rowHeightSize + rowHeightSize
                        * i, columnWidthSize, rowHeightSize);
            }

            g.drawImage(sourceImage, startX, startY + rowHeightSize * i,
                    Graphics.LEFT | Graphics.TOP);
        }

        for (i = 0; i < row - 2; ++i) {
            if (i == row - 3) {
                g.setClip(startX + width - columnWidthSize, startY
                        + rowHeightSize + rowHeightSize * i, columnWidthSize,
                        height - rowHeightSize * (row - 1));
            } else {
                g.setClip(startX + width - columnWidthSize, startY
                        + rowHeightSize + rowHeightSize * i, columnWidthSize,
                        rowHeightSize);
            }

            // Offsetting by three cell widths lines the image's right column up with the clip at
            // the target's right edge.
            g.drawImage(sourceImage, startX + width - columnWidthSize * 3,
                    startY + i * rowHeightSize, Graphics.LEFT | Graphics.TOP);
        }

        for (i = 0; i < col - 2; ++i) {
            if (i == col - 3) {
                g
                        .setClip(startX + columnWidthSize + columnWidthSize
                                * i, startY + height - rowHeightSize, width
                                - columnWidthSize * (col - 1), rowHeightSize);
            } else {
                g.setClip(startX + columnWidthSize + columnWidthSize * i,
                        startY + height - rowHeightSize, columnWidthSize,
                        rowHeightSize);
            }

            // Offsetting by three cell heights lines the image's bottom row up with the clip along
            // the target's bottom edge.
            g.drawImage(sourceImage, startX + columnWidthSize * i, startY
                    + height - rowHeightSize * 3, Graphics.LEFT | Graphics.TOP);
        }

        // Corners are drawn last with matching anchors, so each corner cell sits flush in its
        // corner of the target.
        g.setClip(startX, startY, columnWidthSize, rowHeightSize);
        g
                .drawImage(sourceImage, startX, startY, Graphics.LEFT
                        | Graphics.TOP);
        g.setClip(startX + width - columnWidthSize, startY, columnWidthSize,
                rowHeightSize);
        g.drawImage(sourceImage, startX + width, startY, Graphics.RIGHT
                | Graphics.TOP);
        g.setClip(startX, startY + height - rowHeightSize, columnWidthSize,
                rowHeightSize);
        g.drawImage(sourceImage, startX, startY + height, Graphics.LEFT
                | Graphics.BOTTOM);
        g.setClip(startX + width - columnWidthSize, startY + height
                - rowHeightSize, columnWidthSize, rowHeightSize);
        g.drawImage(sourceImage, startX + width, startY + height,
                Graphics.RIGHT | Graphics.BOTTOM);
        // Puts the clip back so later drawing is not cut to the last corner.
        Config.resetClip(g);
    }

}
