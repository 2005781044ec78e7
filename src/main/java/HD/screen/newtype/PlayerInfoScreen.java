/*
 * Shows a character information popup and keeps it in a loading state until a network reply
 * arrives. Building the screen creates Data, which registers InfoReply. Its readData sets
 * data.finish and calls create, which installs the Center content. Until then, the Later overlay
 * is painted over the plate and all pointer input is ignored. Center combines a name strip with a
 * figure (RoleInfo), a scrollable ten-row stat list (StatusPlate) and a JobInfoList, and
 * repositions them on each paint. The cancel button removes the module, and end clears the plate.
 */
package HD.screen.newtype;

import HD.ActRole;
import HD.data.instance.Job;
import HD.data.instance.Player;
import HD.messagebox.Later;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.figure.StatusComponent;
import HD.screen.figure.playerstatus.JobInfoList;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JObject_2;
import JObject.PreciseList;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;

import ui.OutMedia;

public class PlayerInfoScreen extends engineModule.Module {

    /**
     * The plate, with its title, footer text and cancel button, exists from construction; its
     * central content is added later by create.
     */
    private Plate plate = new Plate();

    /**
     * Loading overlay: non-null while waiting for the reply, painted above the plate, and while
     * non-null it blocks all pointer input. Once logic sets it to null it is never restored.
     */
    private Later later = new Later();
    private Data data;

    public PlayerInfoScreen(String name) {
        data = new Data(name);
    }

    /**
     * Called from the reply handler after finish is set; installs the Center content built from
     * data.player and data.jobs.
     */
    private void create(Data data) {
        plate.init(data);
    }

    @Override
    public void paint(Graphics g) {
        // The order matters: the plate is drawn first, logic may then drop the overlay, and the
        // overlay, if still present, is drawn on top in the same frame.
        plate.paint(g);
        logic();
        if (later != null) {
            later.paint(g);
        }
    }

    /**
     * Runs on every paint and watches data.finish, which InfoReply.readData sets. The null check
     * on later makes the change one-way.
     */
    private void logic() {
        if (later != null && data != null && data.finish) {
            later = null;
        }
    }

    @Override
    public void pointerPressed(int x, int y) {
        // Presses count only inside the plate and only after loading; releases and drags below
        // skip the hit test, so a gesture begun inside can end outside.
        if (later == null && plate.collideWish(x, y)) {
            plate.pointerPressed(x, y);
        }
    }

    @Override
    public void pointerReleased(int x, int y) {
        if (later == null) {
            plate.pointerReleased(x, y);
        }
    }

    @Override
    public void pointerDragged(int x, int y) {
        if (later == null) {
            plate.pointerDragged(x, y);
        }
    }

    @Override
    public void end() {
        plate.clear();
    }

    private void exit() {
        // Removes this module from the game manager; reached through the cancel button.
        GameManage.remove(this);
    }

    /**
     * Loaded state: finish marks that the reply was handled, and player and jobs feed the Center
     * content.
     */
    private class Data {

        public boolean finish;
        public Job[] jobs;
        public Player player;

        public Data(String name) {
            try {

                // Only registers the reply handler; an exception here is printed and the screen
                // stays in its loading state, since finish stays false.
                GameManage.net.addReply(new InfoReply());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private class InfoReply implements NetReply {

            /**
             * The same key is passed to removeReply below to unregister this handler after
             * reading.
             */
            public String getKey() {
                return null;
            }

            /**
             * Marks the data finished, then builds the content. An exception skips both steps, so
             * finish stays false and the overlay stays up; the handler is unregistered either way
             * because removeReply sits outside the try.
             */
            public void readData(ByteArrayInputStream bais) {
                try {
                    GameDataInputStream gdis = new GameDataInputStream(bais);

                    gdis.close();

                    finish = true;
                    create(Data.this);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                GameManage.net.removeReply(getKey());
            }
        }
    }

    private class Plate extends InfoPlate {

        public Plate() {
            // x and y are half the canvas width and height, the screen centre.
            super(GameCanvas.width >> 1, GameCanvas.height >> 1, 480, 3);

            // The title image, footer text and cancel button are fixed; only the central context
            // waits for data.
            super.setTitle(new ImageObject(getImage("title_figure_state.png", 5)));
            super.setBottomContext(new RightBottom());
            super.addFunctionBtn(new CancelBtn());
        }

        public void init(Data data) {
            // Center takes the plate's width and a fixed height of 345; its children are placed
            // relative to its edges at paint time.
            super.setContext(new Center(data.player, data.jobs, super.getWidth(), 345));
        }

        //-------- 该场景界面的中心组件 --------
        private class Center extends JObject_2 {

            private RoleInfo roleinfo;
            private StatusPlate status;
            private JobInfoList job;

            public Center(Player player, Job[] jobs, int width, int height) {
                // initialization keeps the current x, y and anchor and only sets the size.
                super.initialization(super.x, super.y, width, height, super.anchor);
                roleinfo = new RoleInfo(player);
                status = new StatusPlate(player);
                job = new JobInfoList(300, 335);
            }

            public void paint(Graphics g) {
                // Children are repositioned on every paint so they follow Center: the role strip
                // top-left, 16 px below the top (anchor 20, MIDP TOP|LEFT); the stats bottom-left,
                // 24 px in (36, BOTTOM|LEFT); the job list bottom-right, 20 px in (40,
                // BOTTOM|RIGHT).
                roleinfo.position(super.getLeft(), super.getTop() + 16, 20);
                roleinfo.paint(g);

                status.position(super.getLeft() + 24, super.getBottom(), 36);
                status.paint(g);

                job.position(super.getRight() - 20, super.getBottom(), 40);
                job.paint(g);
            }

            public void pointerPressed(int x, int y) {
                // A press goes to at most one child, and the job list is checked first.
                if (job.collideWish(x, y)) {
                    job.pointerPressed(x, y);
                } else if (status.collideWish(x, y)) {
                    status.pointerPressed(x, y);
                }
            }

            public void pointerReleased(int x, int y) {
                // Releases and drags go to both children without hit tests, so whichever child
                // holds a press can finish its scroll.
                job.pointerReleased(x, y);
                status.pointerReleased(x, y);
            }

            public void pointerDragged(int x, int y) {
                job.pointerDragged(x, y);
                status.pointerDragged(x, y);
            }

            protected void released() {
                // Each child is cleared only if it was created.
                if (roleinfo != null) {
                    roleinfo.clear();
                }
                if (status != null) {
                    status.clear();
                }
                if (job != null) {
                    job.clear();
                }
            }

//--- 状态栏行 ---
            private class StatusLine extends JObject_2 {

                private StatusComponent left;
                private StatusComponent right;

                public StatusLine(StatusComponent left, StatusComponent right) {
                    this.left = left;
                    this.right = right;
                    // A fixed 268 x 34 row holding two stat components.
                    super.initialization(super.x, super.y, 268, 34, super.anchor);
                }

                public void paint(Graphics g) {
                    // The left component is left-aligned at the row's left edge and the right one
                    // right-aligned at its right edge, both vertically centred (anchors 6 and 10:
                    // LEFT|VCENTER and RIGHT|VCENTER).
                    left.position(super.getLeft(), super.getMiddleY(), 6);
                    left.paint(g);

                    right.position(super.getRight(), super.getMiddleY(), 10);
                    right.paint(g);
                }

                protected void released() {
                    if (left != null) {
                        left.clear();
                    }
                    if (right != null) {
                        right.clear();
                    }
                }
            }

//--- 属性状态面板 ---
            private class StatusPlate extends JObject_2 {

                private ViewFrame frame;
                private PreciseList list;

                public StatusPlate(Player player) {

                    // Fixed 300 x 288. The frame takes the same size, and the list is 32 px
                    // narrower and 16 px shorter, leaving a margin inside the frame.
                    super.initialization(super.x, super.y, 300, 288, super.anchor);
                    frame = new ViewFrame(getImage("rect4.png", 5), super.getWidth(), super.getHeight());
                    list = new PreciseList(frame.getWidth() - 32, super.getHeight() - 16);

                    // Max HP and max MP get no icon, only a word image, unlike every other stat
                    // here.
                    StatusComponent maxhp = new StatusComponent(null, getImage("word_state_maxhp.png", 7));
                    // Each stat value is converted to its decimal text before being set.
                    maxhp.set(player.getMaxhp() + "");
                    maxhp.setSite(-12);
                    StatusComponent maxmp = new StatusComponent(null, getImage("word_state_maxmp.png", 7));
                    maxmp.set(player.getMaxmp() + "");
                    maxmp.setSite(-12);

                    StatusComponent str = new StatusComponent(getImage("icon_state_str.png", 6), getImage("word_state_str.png", 7));
                    str.set(player.getStr() + "");
                    StatusComponent con = new StatusComponent(getImage("icon_state_con.png", 6), getImage("word_state_con.png", 7));
                    con.set(player.getCon() + "");
                    StatusComponent spi = new StatusComponent(getImage("icon_state_spi.png", 6), getImage("word_state_spi.png", 7));
                    spi.set(player.getSpi() + "");
                    StatusComponent wis = new StatusComponent(getImage("icon_state_wis.png", 6), getImage("word_state_wis.png", 7));
                    wis.set(player.getWis() + "");
                    StatusComponent agi = new StatusComponent(getImage("icon_state_agi.png", 6), getImage("word_state_agi.png", 7));
                    agi.set(player.getAgi() + "");
                    StatusComponent luk = new StatusComponent(getImage("icon_state_luk.png", 6), getImage("word_state_luk.png", 7));
                    luk.set(player.getLuk() + "");

                    StatusComponent atk = new StatusComponent(getImage("icon_state_atk.png", 6), getImage("word_state_atk.png", 7));
                    atk.set(player.getAtk() + "");
                    StatusComponent mag = new StatusComponent(getImage("icon_state_mag.png", 6), getImage("word_state_mag.png", 7));
                    mag.set(player.getMag() + "");
                    StatusComponent def = new StatusComponent(getImage("icon_state_def.png", 6), getImage("word_state_def.png", 7));
                    def.set(player.getDef() + "");
                    StatusComponent inv = new StatusComponent(getImage("icon_state_inv.png", 6), getImage("word_state_inv.png", 7));
                    inv.set(player.getInv() + "");

                    StatusComponent hit = new StatusComponent(getImage("icon_state_hit.png", 6), getImage("word_state_hit.png", 7));
                    hit.set(player.getHit() + "");
                    StatusComponent avo = new StatusComponent(getImage("icon_state_avo.png", 6), getImage("word_state_avo.png", 7));
                    avo.set(player.getAvo() + "");
                    StatusComponent loa = new StatusComponent(getImage("icon_state_load.png", 6), getImage("word_state_load.png", 7));
                    loa.set(player.getLoa() + "");
                    StatusComponent rat = new StatusComponent(getImage("icon_state_rat.png", 6), getImage("word_state_rat.png", 7));
                    rat.set(player.getRat() + "");

                    StatusComponent wind = new StatusComponent(getImage("icon_state_wind.png", 6), getImage("word_state_wind.png", 7));
                    wind.set(player.getWind() + "");
                    StatusComponent fire = new StatusComponent(getImage("icon_state_fire.png", 6), getImage("word_state_fire.png", 7));
                    fire.set(player.getFire() + "");
                    StatusComponent water = new StatusComponent(getImage("icon_state_water.png", 6), getImage("word_state_water.png", 7));
                    water.set(player.getWater() + "");
                    StatusComponent soil = new StatusComponent(getImage("icon_state_soil.png", 6), getImage("word_state_soil.png", 7));
                    soil.set(player.getSoil() + "");

                    // Ten rows pair a left column (max HP, max MP, the six base stats, wind,
                    // water) with a right column (atk, mag, def, inv, hit, avo, loa, rat, fire,
                    // soil); the add order is the display order.
                    list.addOption(new StatusLine(maxhp, atk));
                    list.addOption(new StatusLine(maxmp, mag));
                    list.addOption(new StatusLine(str, def));
                    list.addOption(new StatusLine(con, inv));
                    list.addOption(new StatusLine(spi, hit));
                    list.addOption(new StatusLine(wis, avo));
                    list.addOption(new StatusLine(agi, loa));
                    list.addOption(new StatusLine(luk, rat));
                    list.addOption(new StatusLine(wind, fire));
                    list.addOption(new StatusLine(water, soil));
                }

                public void paint(Graphics g) {
                    // The frame is drawn from the plate's top-left; the list is centred on the
                    // frame (anchor 3, HCENTER|VCENTER) and raised 4 px.
                    frame.position(super.getLeft(), super.getTop(), 20);
                    frame.paint(g);

                    list.position(frame.getMiddleX(), frame.getMiddleY() - 4, 3);
                    list.paint(g);
                }

                public void pointerPressed(int x, int y) {
                    // Only presses inside the list start a scroll; releases and drags are always
                    // forwarded, so a scroll can end outside it.
                    if (list.collideWish(x, y)) {
                        list.pointerPressed(x, y);
                    }
                }

                public void pointerReleased(int x, int y) {
                    list.pointerReleased(x, y);
                }

                public void pointerDragged(int x, int y) {
                    list.pointerDragged(x, y);
                }

                protected void released() {
                    if (frame != null) {
                        frame.clear();
                    }
                    if (list != null) {
                        list.clear();
                    }
                }
            }

//--- 角色简介栏 ---
            private class RoleInfo extends JObject_2 {

                /**
                 * The strip image sets RoleInfo's own size in the constructor.
                 */
                private ImageObject bg = new ImageObject(getImage("name_strip.png", 5));

                private ActRole act;
                private CString context;

                public RoleInfo(Player player) {
                    act = new ActRole(player.getCloth(), player.getHair(), player.getWeapon());				// 角色着装显示

                    // The name uses the system face in bold style (face 0, style 1) and is drawn
                    // in white.
                    context = new CString(Font.getFont(0, 1, 22), player.getName());
                    context.setInsideColor(0xffffff);

                    super.initialization(super.x, super.y, bg.getWidth(), bg.getHeight(), super.anchor);
                }

                public void paint(Graphics g) {
                    // The background is drawn from the top-left, the figure bottom-centred (anchor
                    // 33, BOTTOM|HCENTER) on the strip's bottom middle, and the name left-aligned
                    // 76 px from the strip's left and vertically centred.
                    bg.position(super.getLeft(), super.getTop(), 20);
                    bg.paint(g);

                    if (act != null) {
                        act.position(super.getMiddleX(), super.getBottom(), 33);
                        act.paint(g);
                    }
                    if (context != null) {
                        context.position(super.getLeft() + 76, super.getMiddleY(), 6);
                        context.paint(g);
                    }
                }
            }
        }

//-------- 该场景界面的弹出型类按钮（关闭） --------
        private class CancelBtn extends GlassButton {

            public Image getWordImage() {
                return getImage("word_cancel.png", 7);
            }

            /**
             * Plays a sound, then removes the screen.
             */
            public void action() {
                OutMedia.playVoice((byte) 3, 1);
                PlayerInfoScreen.this.exit();
            }
        }

        //-------- 该场景界面的弹出型底部组件--------
        private class RightBottom extends JObject_2 {

            private CString front;
            private CString center;
            private CString back;

            public RightBottom() {
                front = new CString(Config.FONT_16, "您可以在");	// "您可以在"
                front.setInsideColor(0xffffff);
                center = new CString(Font.getFont(0, 1, 18), "“装备界面”");	// “装备界面”
                center.setInsideColor(0xffffff);
                back = new CString(Config.FONT_16, "为雇佣兵换上新装备！");	// "为雇佣兵换上新装备！"
                back.setInsideColor(0xffffff);

                // The width is the sum of the three texts because they are drawn end to end; the
                // height comes from the first text only, though the middle piece uses a larger
                // bold font.
                super.initialization(super.x, super.y, front.getWidth() + center.getWidth() + back.getWidth(), front.getHeight(), super.anchor);
            }

            public void paint(Graphics g) {
                // Each piece starts at the right edge of the one before and is aligned to its
                // vertical middle (anchor 6), forming a single line.
                front.position(super.getLeft(), super.getMiddleY(), 6);
                front.paint(g);
                center.position(front.getRight(), front.getMiddleY(), 6);
                center.paint(g);
                back.position(center.getRight(), center.getMiddleY(), 6);
                back.paint(g);
            }
        }
    }
}
