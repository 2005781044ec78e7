/*
 * Runs the character-creation screen. A left plate holds the figure preview, the hair, clothing,
 * constellation and job selectors, the name field, the six status values and the create button. A
 * right-hand job plate describes the chosen job, a constellation plate below it shows the chosen
 * constellation's text, and a back button sits at the top right. The selectors share the outer
 * instance: the job selector refreshes jobInfoPlate, and the constellation selector refreshes
 * constellationInfoPlate and the status area. Pressing create builds a local Role, sets the
 * creating overlay, registers a reply handler and sends the choices. The reply either enters
 * ModuleEnter and removes this screen, or shows an error and clears the overlay so the player can
 * retry.
 */
package A.begin.module.enter.newenter;

import A.begin.Begin;
import A.begin.module.enter.ModuleEnter;

import AndroidInput.InputAction;
import AndroidInput.NormalAndroidInput;

import HD.data.ConstellationData;
import HD.data.JobData;
import HD.effect.connect.WordJumpEffect;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.screen.component.LagerGlassButton;
import HD.screen.figure.StatusComponent;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.tool.Tool;
import HD.tool.TxtConfigReader;
import HD.ui.RoleRect;
import HD.ui.object.arrow.Arrow;
import HD.ui.object.button.JButton;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject_2;

import android.widget.EditText;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;
import main.Shield;

import torveRo.NetReply;

import npc.Role;

import other.JSlipC;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

import ysj.main.GameActivity;
import ysj.sdk.HashModule;
import other.GameConfig;

/**
 * The constructor switches off drawing in begin with doDraw(false). Both ways of leaving the
 * screen call doDraw(true) and then GameManage.remove on this module: the back button and a
 * success reply. Keep that pair together wherever a new exit is added.
 */
public class CreateRoleScreen extends engineModule.Module {
    
    /**
     * Non-null only while a create request is waiting for its reply. The pointer handlers drop all
     * input while it is set, and paint draws it last over everything. It is set in
     * CreateRoleBtn.action and cleared only when the reply carries a non-zero state.
     */
    private Creating creating;
    /**
     * Role built when create is pressed. It is kept so the success branch of the reply can pass it
     * to the SDK's onCreateRole.
     */
    private Role r;

    /**
     * Hair codes in selector order, passed to RoleRect.reset for the preview. changeHair turns the
     * chosen code into the Role action value, which equals index+1 here: index 4 gives code 9,
     * which changeHair maps to 5.
     */
    private final byte[] HAIR = new byte[] { 11, 13, 15, 17, 9, 19, 21, 23 };
    /**
     * Clothing codes in selector order. Entries 2 and 3 are swapped compared with HAIR, and
     * changeCloth swaps them back, so the mapped value is still index+1: index 2 gives 17, which
     * maps to 3, and index 3 gives 15, which maps to 4.
     */
    private final byte[] CLOTH = new byte[] { 11, 13, 17, 15, 9, 19, 21, 23 };
    /**
     * Twelve rows of six values, one row per constellation index from 0 to 11. StatusArea.reset
     * copies entries 0 to 5 of the chosen row into the six status components in order. The row
     * count must match the hard-coded wrap at 11 in ConstellationSelect.
     */
    private final byte[][] STATUS = new byte[][] { { 20, 14, 14, 14, 16, 14 }, { 16, 18, 14, 16, 14, 14 },
            { 16, 14, 16, 14, 18, 14 }, { 16, 16, 14, 18, 14, 14 }, { 20, 14, 16, 14, 14, 14 },
            { 16, 14, 18, 16, 14, 14 }, { 17, 15, 15, 15, 15, 15 }, { 18, 14, 18, 14, 14, 14 },
            { 16, 14, 14, 14, 18, 16 }, { 16, 17, 14, 17, 14, 14 }, { 16, 17, 17, 14, 14, 14 },
            { 19, 14, 14, 14, 14, 17 } };
    /**
     * Job ids in the order the job selector shows them. JobSelect's index points into this array,
     * and the id itself goes to JobInfoPlate.set, into r.job and into the request.
     */
    private final byte[] JOB = new byte[] { 2, 3, 4, 5, 6, 7, 9, 10 };
    private Begin begin;
    private RoleInfoPlate roleInfoPlate;
    private ConstellationInfoPlate constellationInfoPlate;
    private JobInfoPlate jobInfoPlate;
    private ExitBtn exitBtn;

    /**
     * Each plate loads its images, and the job plate reads its text, when it is constructed here.
     * Drawing in begin is switched off only after all of them are built.
     */
    public CreateRoleScreen(Begin begin) {
        this.begin = begin;
        roleInfoPlate = new RoleInfoPlate();
        constellationInfoPlate = new ConstellationInfoPlate();
        jobInfoPlate = new JobInfoPlate();
        exitBtn = new ExitBtn();
        begin.doDraw(false);
    }

    @Override
    public void paint(Graphics g) {
        // Layout is worked out again every frame from the canvas size. The role plate sits at the
        // left, 48 pixels below the vertical centre. The other plates read its top and bottom, so
        // it must be positioned first.
        roleInfoPlate.position(48, (GameCanvas.height >> 1) + 48, Graphics.LEFT | Graphics.VCENTER);
        roleInfoPlate.paint(g);

        // The job plate's top lines up with the role plate's top and its right edge sits 48 pixels
        // from the screen edge. The constellation plate then takes that right edge and the role
        // plate's bottom, so the two right plates fill the height of the left one.
        jobInfoPlate.position(GameCanvas.width - 48, roleInfoPlate.getTop(), Graphics.TOP | Graphics.RIGHT);
        jobInfoPlate.paint(g);
        constellationInfoPlate.position(jobInfoPlate.getRight(), roleInfoPlate.getBottom(),
                Graphics.RIGHT | Graphics.BOTTOM);
        constellationInfoPlate.paint(g);

        exitBtn.position(GameCanvas.width - 56, 14, Graphics.RIGHT | Graphics.TOP);
        exitBtn.paint(g);

        // The overlay is painted after everything else so it covers the plates while a request is
        // pending.
        if (creating != null) {
            creating.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
            creating.paint(g);
        }
    }

    @Override
    public void pointerPressed(int x, int y) {
        // While a request is pending, presses reach nothing, so neither the back button nor a
        // second create can fire.
        if (creating == null) {
            roleInfoPlate.pointerPressed(x, y);
            constellationInfoPlate.pointerPressed(x, y);
            jobInfoPlate.pointerPressed(x, y);
            // A press only arms the back button. The action fires in pointerReleased if the
            // release also lands on it.
            if (exitBtn.collideWish(x, y)) {
                exitBtn.push(true);
            }
        }
    }

    @Override
    public void pointerReleased(int x, int y) {
        if (creating == null) {
            roleInfoPlate.pointerReleased(x, y);
            constellationInfoPlate.pointerReleased(x, y);
            jobInfoPlate.pointerReleased(x, y);
            // The button acts only when it was pressed and is released over it. It is disarmed
            // afterwards in every case, so a press that slides off leaves nothing armed.
            if (exitBtn.ispush() && exitBtn.collideWish(x, y)) {
                exitBtn.action();
            }
            exitBtn.push(false);
        }
    }

    @Override
    public void pointerDragged(int x, int y) {
        // Only the job plate reacts to drags, because its text list is the only thing on the
        // screen that scrolls.
        if (creating == null) {
            jobInfoPlate.pointerDragged(x, y);
        }
    }

    /**
     * Maps a CLOTH code to the clothing value placed in the Role action data. A code that no case
     * covers yields 0. For example, code 17 (CLOTH index 2) yields 3.
     */
    private int changeCloth(int code) {
        int result = 0;
        switch (code) {
        case 11:
            result = 1;
            break;
        case 13:
            result = 2;
            break;
        case 15:
            result = 4;
            break;
        case 17:
            result = 3;
            break;
        case 9:
            result = 5;
            break;
        case 19:
            result = 6;
            break;
        case 21:
            result = 7;
            break;
        case 23:
            result = 8;
            break;
        }
        return result;
    }

    /**
     * Maps a HAIR code to the hair value in the Role action data. Codes outside the listed cases
     * yield 0, and each listed code yields its HAIR index+1.
     */
    private int changeHair(int code) {
        int result = 0;
        switch (code) {
        case 11:
            result = 1;
            break;
        case 13:
            result = 2;
            break;
        case 15:
            result = 3;
            break;
        case 17:
            result = 4;
            break;
        case 9:
            result = 5;
            break;
        case 19:
            result = 6;
            break;
        case 21:
            result = 7;
            break;
        case 23:
            result = 8;
            break;
        }
        return result;
    }

    /**
     * 32×32 arrow button that draws the arrow4 image while pushed and the arrow3 image otherwise,
     * both centred on itself. The translate argument is passed straight to Arrow: TextSelect uses
     * 1 for its left arrow and 0 for its right one.
     */
    private class BArrow extends Component {
        private Arrow off, on;

        public BArrow(int translate) {
            off = new Arrow(getImage("arrow3.png", 5), translate);
            on = new Arrow(getImage("arrow4.png", 5), translate);
            initialization(x, y, 32, 32, anchor);
        }

        public void paint(Graphics g) {
            if (ispush()) {
                on.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
                on.paint(g);
            } else {
                off.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
                off.paint(g);
            }
        }
    }

    /**
     * Label drawn between two arrow buttons. Subclasses own the selection index: left and right
     * step it and refresh the related views, and getIndex lets CreateRoleBtn read the final
     * choice.
     */
    private abstract class TextSelect extends JObject_2 {

        private BArrow arrowLeft = new BArrow(1);
        private BArrow arrowRight = new BArrow(0);
        private CString c = new CString(Config.FONT_20, "");

        public TextSelect(int w, int h) {
            c.setInsideColor(0xffffff);
            initialization(x, y, w, h, anchor);
        }
        
        public void set(String s){
            c.setString(s);
        }

        public void paint(Graphics g) {
            c.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
            c.paint(g);
            arrowLeft.position(getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
            arrowLeft.paint(g);
            arrowRight.position(getRight(), getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
            arrowRight.paint(g);
        }

        /**
         * A press arms at most one arrow. The left arrow is checked first, in case the two ever
         * overlap.
         */
        public void pointerPressed(int x, int y) {
            if (arrowLeft.collideWish(x, y)) {
                arrowLeft.push(true);
            } else if (arrowRight.collideWish(x, y)) {
                arrowRight.push(true);
            }
        }

        /**
         * Steps the selection only when the release lands on the same arrow that was pressed. Both
         * arrows are disarmed afterwards, whatever happened.
         */
        public void pointerReleased(int x, int y) {
            if (arrowLeft.ispush() && arrowLeft.collideWish(x, y)) {
                left();
            } else if (arrowRight.ispush() && arrowRight.collideWish(x, y)) {
                right();
            }
            arrowRight.push(false);
            arrowLeft.push(false);
        }

        public abstract void right();

        public abstract void left();
        
        public abstract int getIndex();

    }

    /**
     * 415×345 framed panel showing the job icon, the job name in the job's colour, a style label
     * and a scrolling list. The list holds the job's explanation, trait and growth paragraphs read
     * from jobinfo.dat. It starts on JOB[0], matching the job selector's starting index.
     */
    private class JobInfoPlate extends JObject_2 {

        private ImageObject jobIcon;
        private ImageObject bg;
        private CString name;
        private CString jobType;
        private JList list;
        private JSlipC slip;

        public JobInfoPlate() {
            Image img = new ViewFrame(ImageReader.getImage("rect12.png", 5), 415, 345).getImage();
            bg = new ImageObject(img);
            name = new CString(Config.FONT_28, "");
            name.setInsideColor(0xffffff);

            jobType = new CString(Config.FONT_20, "");
            jobType.setInsideColor(0xffffff);

            // The list is 48 pixels narrower and 100 pixels shorter than the frame, which leaves
            // room for the icon row above it and the slider beside it. The slider track is 6/7 of
            // the list height.
            list = new JList(bg.getWidth() - 48, bg.getHeight() - 100);
            list.setDelay(8);
            slip = new JSlipC(list.getHeight() * 6 / 7);
            set(JOB[0]);

            initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
        }

        /**
         * Rebuilds the whole panel for one job id: icon, name, colour, style label and list text.
         * An id that the switch does not list leaves the style empty, so the label shows only the
         * surrounding bracket text.
         */
        public void set(int job) {
            jobIcon = new ImageObject(getImage(job + ".png", 16));
            name.setString(JobData.getName(job));
            name.setInsideColor(JobData.getJobColorInt(job));
            String type = "";
            switch(job){
            case 1:
                type = "辅助型";
                break;
            case 2:
                type = "战斗型";
                break;
            case 3:
                type = "防御型";
                break;
            case 4:
                type = "战斗型";
                break;
            case 5:
                type = "战斗型";
                break;
            case 6:
                type = "防御型";
                break;
            case 7:
                type = "辅助型";
                break;
            case 9:
                type = "辅助型";
                break;
            case 10:
                type = "战斗型";
                break;
            case 11:
                type = "辅助型";
                break;
            case 12:
                type = "辅助型";
                break;
            case 13:
                type = "辅助型";
                break;
            case 14:
                type = "辅助型";
                break;
            case 15:
                type = "辅助型";
                break;
            }
            jobType.setString("（偏向" + type + "）");

            // The list is cleared first so that picking a job replaces its paragraphs instead of
            // adding more. If reading fails, the exception is printed and the list keeps whatever
            // was added before the failure.
            try {
                list.removeAllElements();
                // This local name hides the CString field of the same name for the rest of the try
                // block.
                String name = JobData.getName(job);
                // jobinfo.dat is opened and read again on every call. Each paragraph is looked up
                // by the job name plus a suffix: explanation (职业说明), traits (职业特性) and growth
                // (职业成长). Each text is passed through replaceWrap with the '$' character before it
                // is wrapped to the list width.
                TxtConfigReader reader = new TxtConfigReader(GameManage.getLocalResourceAsStream("jobinfo.dat"));
                String info = reader.getParagraph(name + "职业说明");
                CString explain = new CString(Config.FONT_18, reader.replaceWrap(info, "" + (char) 0x24), list
                        .getWidth(), 4);
                explain.setInsideColor(0xffffff);
                list.addOption(explain);

                String property = reader.getParagraph(name + "职业特性");
                list.addOption(new Paragraph("职业特性", reader.replaceWrap(property, "" + (char) 0x24), list.getWidth()));

                String growing = reader.getParagraph(name + "职业成长");
                list.addOption(new Paragraph("职业成长", reader.replaceWrap(growing, "" + (char) 0x24), list.getWidth()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The list is anchored 24 pixels above the frame's bottom. The icon sits just above the
         * list's top-left corner, the name sits 16 pixels to the right of the icon, and the style
         * label follows the name, aligned to its bottom.
         */
        public void paint(Graphics g) {
            bg.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
            bg.paint(g);
            list.position(bg.getMiddleX() - 4, bg.getBottom() - 24, Graphics.BOTTOM | Graphics.HCENTER);
            list.paint(g);

            if (jobIcon != null) {
                jobIcon.position(list.getLeft(), list.getTop() - 8, Graphics.BOTTOM | Graphics.LEFT);
                jobIcon.paint(g);
                name.position(jobIcon.getRight() + 16, jobIcon.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
                name.paint(g);
                jobType.position(name.getRight() + 8, name.getBottom(), Graphics.BOTTOM | Graphics.LEFT);
                jobType.paint(g);
            }

            // The slider is drawn only when the list has entries, because firstElement is read for
            // its arguments. It gets the list top, the first entry's top (which shows how far the
            // list has scrolled), the total content height, the visible height and the move
            // height.
            if (!list.isEmpty()) {
                slip.position(list.getRight() + 8, list.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
                slip
                        .updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list
                                .getHeight(), list.getMoveHeight());
                slip.paint(g);
            }
        }

        /**
         * Presses reach the list only when they land inside it. Releases are always passed on, so
         * a drag that ends outside still finishes.
         */
        public void pointerPressed(int x, int y) {
            if (list.collideWish(x, y)) {
                list.pointerPressed(x, y);
            }
        }

        public void pointerReleased(int x, int y) {
            list.pointerReleased(x, y);
        }

        /**
         * After the list moves it, the slider timer is started only if the list reports that it
         * was really dragged.
         */
        public void pointerDragged(int x, int y) {
            list.pointerDragged(x, y);
            if (list.isDragged()) {
                slip.startTime();
            }
        }

        /**
         * One list entry: a title strip image with the title on it, and wrapped body text below.
         * Its height is the strip height plus an 8-pixel gap plus the body height, and the body is
         * bottom-anchored so it fills that space.
         */
        private class Paragraph extends JObject_2 {

            private ImageObject bg = new ImageObject(getImage("name_strip.png", 5));

            private CString title, context;

            public Paragraph(String title, String text, int w) {
                this.title = new CString(Config.FONT_22, title);
                this.title.setInsideColor(0xfafff0);

                context = new CString(Config.FONT_18, text, w, 4);
                context.setInsideColor(0xffffff);

                initialization(x, y, w, bg.getHeight() + 8 + context.getHeight(), anchor);
            }

            public void paint(Graphics g) {
                bg.position(getLeft(), getTop(), Graphics.TOP | Graphics.LEFT);
                bg.paint(g);
                title.position(bg.getLeft(), bg.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
                title.paint(g);
                context.position(getMiddleX(), getBottom(), Graphics.BOTTOM | Graphics.HCENTER);
                context.paint(g);
            }
        }

    }

    /**
     * 415×120 framed panel showing ConstellationData's explanation for one constellation index. It
     * starts at index 0, matching ConstellationSelect's starting index.
     */
    private class ConstellationInfoPlate extends JObject_2 {

        private ImageObject bg;
        private CString c;

        public ConstellationInfoPlate() {
            Image img = new ViewFrame(ImageReader.getImage("rect12.png", 5), 415, 120).getImage();
            bg = new ImageObject(img);
            c = new CString(Config.FONT_18, "", bg.getWidth() - 48, 4);
            c.setInsideColor(0xffffff);
            set(0);
            initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
        }

        public void set(int con) {
            // The wrap width is passed again so that new text wraps to the same width (frame width
            // minus 48) as the constructor's empty string.
            c.setString(ConstellationData.getExplain(con), bg.getWidth() - 48);
        }

        public void paint(Graphics g) {
            bg.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
            bg.paint(g);
            c.position(bg.getLeft() + 24, bg.getTop() + 16, Graphics.TOP | Graphics.LEFT);
            c.paint(g);
        }
    }

    /**
     * Left panel holding the preview figure and every selector, the name field, the status area
     * and the create button. name stays empty until the name dialog accepts a value, and
     * CreateRoleBtn will not send anything while it is empty.
     */
    private class RoleInfoPlate extends JObject_2 {

        private String name = "";
        private ImageObject bg;
        private RoleRect role;
        private TextSelect hairSelect, clothSelect;
        private ImageObject titleJob, titleConstellation;
        private TextSelect constellationSelect, jobSelect;
        private StatusArea statusArea;
        private NameInput nameInput;
        private CreateRoleBtn btn;

        public RoleInfoPlate() {
            Image img = new ViewFrame(ImageReader.getImage("rect12.png", 5), 415, 469).getImage();
            bg = new ImageObject(img);
            role = new RoleRect();
            // The first preview uses CLOTH[0], HAIR[0] and weapon 0, matching the index 0 that the
            // hair and clothing selectors start on.
            role.reset(CLOTH[0], HAIR[0], 0);
            hairSelect = new HairSelect();
            clothSelect = new ClothSelect();
            titleJob = new ImageObject(getImage("word_title_job.png", 7));
            titleConstellation = new ImageObject(getImage("word_title_constellation.png", 7));
            constellationSelect = new ConstellationSelect();
            jobSelect = new JobSelect();
            statusArea = new StatusArea();
            nameInput = new NameInput();
            btn = new CreateRoleBtn();
            initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
        }

        public String getName() {
            return name;
        }

        /**
         * Each element is positioned from one painted before it. The preview comes first; hair and
         * clothing selectors go to its right, with the name field above the hair selector. The
         * constellation and job rows follow below the preview, then the status area, and the
         * button is anchored to the frame's bottom, so reordering these calls would break the
         * layout.
         */
        public void paint(Graphics g) {
            bg.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
            bg.paint(g);
            role.position(bg.getLeft() + 32, bg.getTop() + 24, Graphics.TOP | Graphics.LEFT);
            role.paint(g);
            hairSelect.position(bg.getRight() - 48, role.getTop() + 40, Graphics.TOP | Graphics.RIGHT);
            hairSelect.paint(g);
            clothSelect.position(bg.getRight() - 48, hairSelect.getBottom() + 8, Graphics.TOP | Graphics.RIGHT);
            clothSelect.paint(g);
            nameInput.position(hairSelect.getMiddleX(), hairSelect.getTop() - 8, Graphics.HCENTER | Graphics.BOTTOM);
            nameInput.paint(g);

            titleConstellation.position(role.getLeft(), role.getBottom() + 24, Graphics.TOP | Graphics.LEFT);
            titleConstellation.paint(g);
            constellationSelect.position(titleConstellation.getRight() + 24, titleConstellation.getMiddleY(),
                    Graphics.LEFT | Graphics.VCENTER);
            constellationSelect.paint(g);
            titleJob.position(role.getLeft(), constellationSelect.getBottom() + 16, Graphics.TOP | Graphics.LEFT);
            titleJob.paint(g);
            jobSelect.position(titleJob.getRight() + 24, titleJob.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
            jobSelect.paint(g);

            statusArea.position(role.getLeft(), jobSelect.getBottom() + 16, Graphics.TOP | Graphics.LEFT);
            statusArea.paint(g);
            btn.position(bg.getMiddleX() - 4, bg.getBottom() - 28, Graphics.BOTTOM | Graphics.HCENTER);
            btn.paint(g);
        }

        /**
         * Every selector sees each press and decides for itself. The name field is checked before
         * the create button, so a single press arms at most one of them.
         */
        public void pointerPressed(int x, int y) {
            hairSelect.pointerPressed(x, y);
            clothSelect.pointerPressed(x, y);
            constellationSelect.pointerPressed(x, y);
            jobSelect.pointerPressed(x, y);
            if (nameInput.collideWish(x, y)) {
                nameInput.push(true);
            } else if (btn.collideWish(x, y)) {
                btn.push(true);
            }
        }

        public void pointerReleased(int x, int y) {
            hairSelect.pointerReleased(x, y);
            clothSelect.pointerReleased(x, y);
            constellationSelect.pointerReleased(x, y);
            jobSelect.pointerReleased(x, y);
            // As with the arrows, each control fires only if it was pressed and then released over
            // itself. Both controls are disarmed afterwards.
            if (nameInput.ispush() && nameInput.collideWish(x, y)) {
                nameInput.action();
            } else if (btn.ispush() && btn.collideWish(x, y)) {
                btn.action();
            }
            btn.push(false);
            nameInput.push(false);
        }

        /**
         * Six status components in a 408×96 area. Slots 0 to 5 use the str, con, spi, wis, agi and
         * luk images, filled from a STATUS row.
         */
        private class StatusArea extends JObject_2 {
            private StatusComponent[] status = new StatusComponent[6];

            public StatusArea() {
                status[0] = new StatusComponent(getImage("icon_state_str.png", 6),
                        getImage("word_state_str.png", 7));
                status[1] = new StatusComponent(getImage("icon_state_con.png", 6),
                        getImage("word_state_con.png", 7));
                status[2] = new StatusComponent(getImage("icon_state_spi.png", 6),
                        getImage("word_state_spi.png", 7));
                status[3] = new StatusComponent(getImage("icon_state_wis.png", 6),
                        getImage("word_state_wis.png", 7));
                status[4] = new StatusComponent(getImage("icon_state_agi.png", 6),
                        getImage("word_state_agi.png", 7));
                status[5] = new StatusComponent(getImage("icon_state_luk.png", 6),
                        getImage("word_state_luk.png", 7));
                // Starts on row 0 to match the constellation selector's starting index.
                reset(0);
                initialization(x, y, 408, 96, anchor);
            }

            /**
             * Copies row index of STATUS into the six components in slot order. index must be
             * between 0 and 11, or the array access throws.
             */
            public void reset(int index) {
                status[0].set(String.valueOf(STATUS[index][0]));
                status[1].set(String.valueOf(STATUS[index][1]));
                status[2].set(String.valueOf(STATUS[index][2]));
                status[3].set(String.valueOf(STATUS[index][3]));
                status[4].set(String.valueOf(STATUS[index][4]));
                status[5].set(String.valueOf(STATUS[index][5]));
            }

            public void paint(Graphics g) {
                for (int i = 0; i < status.length; i++) {
                    // Lays the slots out in two columns of three: x = i/3*204 and y = i%3*42. For
                    // example, i = 4 lands in column 1 (x + 204), row 1 (y + 42).
                    status[i].position(getLeft() + i / 3 * 204, getTop() + i % 3 * 42, Graphics.TOP
                            | Graphics.LEFT);
                    status[i].paint(g);
                }
            }
        }

        /**
         * Steps through JOB, wrapping at both ends: left from 0 goes to JOB.length-1, and right
         * from the last entry goes back to 0. Each step first refreshes the job plate with the job
         * id, then the label with the job name.
         */
        private class JobSelect extends TextSelect {
            
            private int index;

            public JobSelect() {
                super(240, 32);
                set(JobData.getName(JOB[0]));
            }

            public int getIndex(){
                return index;
            }
            
            public void left() {
                if (index > 0) {
                    index--;
                } else {
                    index = JOB.length - 1;
                }
                jobInfoPlate.set(JOB[index]);
                set(JobData.getName(JOB[index]));
            }

            public void right() {
                if (index < JOB.length - 1) {
                    index++;
                } else {
                    index = 0;
                }
                jobInfoPlate.set(JOB[index]);
                set(JobData.getName(JOB[index]));
            }
        }

        /**
         * Steps through constellations 0 to 11, with the wrap hard-coded at 11 rather than taken
         * from an array length. Each step refreshes the constellation text, then the STATUS row,
         * then the label. This index is sent as-is, starting at 0, while hair and clothing are
         * sent as index+1.
         */
        private class ConstellationSelect extends TextSelect {

            private int index;

            public ConstellationSelect() {
                super(240, 32);
                set(ConstellationData.getConstellation(index));
            }

            public int getIndex(){
                return index;
            }
            
            public void left() {
                if (index > 0) {
                    index--;
                } else {
                    index = 11;
                }
                constellationInfoPlate.set(index);
                statusArea.reset(index);
                set(ConstellationData.getConstellation(index));
            }

            public void right() {
                if (index < 11) {
                    index++;
                } else {
                    index = 0;
                }
                constellationInfoPlate.set(index);
                statusArea.reset(index);
                set(ConstellationData.getConstellation(index));
            }
        }

        /**
         * Steps through CLOTH with wrap-around. Each step resets the preview with the new clothing
         * code while keeping its current hair and weapon. The label is 服饰 followed by the 1-based
         * position.
         */
        private class ClothSelect extends TextSelect {
            private int index;

            public ClothSelect() {
                super(200, 32);
                set("服饰" + (index + 1));
            }

            public int getIndex(){
                return index;
            }
            
            public void left() {
                if (index > 0) {
                    index--;
                    role.reset(CLOTH[index], role.hair, role.weapon);
                } else {
                    index = CLOTH.length - 1;
                    role.reset(CLOTH[index], role.hair, role.weapon);
                }
                set("服饰" + (index + 1));
            }

            public void right() {
                if (index < CLOTH.length - 1) {
                    index++;
                    role.reset(CLOTH[index], role.hair, role.weapon);
                } else {
                    index = 0;
                    role.reset(CLOTH[index], role.hair, role.weapon);
                }
                set("服饰" + (index + 1));
            }
        }

        /**
         * Steps through HAIR with wrap-around. Each step resets the preview with the new hair code
         * while keeping its current clothing and weapon. The label is 发型 followed by the 1-based
         * position.
         */
        private class HairSelect extends TextSelect {
            private int index;

            public HairSelect() {
                super(200, 32);
                set("发型" + (index + 1));
            }
            
            public int getIndex(){
                return index;
            }

            public void left() {
                if (index > 0) {
                    index--;
                    role.reset(role.cloth, HAIR[index], role.weapon);
                } else {
                    index = HAIR.length - 1;
                    role.reset(role.cloth, HAIR[index], role.weapon);
                }
                set("发型" + (index + 1));
            }

            public void right() {
                if (index < HAIR.length - 1) {
                    index++;
                    role.reset(role.cloth, HAIR[index], role.weapon);
                } else {
                    index = 0;
                    role.reset(role.cloth, HAIR[index], role.weapon);
                }
                set("发型" + (index + 1));
            }
        }

        /**
         * Button showing the grey prompt 点此输入名称 until a name is accepted. After that it shows the
         * filtered name in white and copies it into the plate's name field.
         */
        private class NameInput extends JButton {

            private ImageObject bg = new ImageObject(getImage("frame_z3.png", 5));

            private CString name = new CString(Config.FONT_20BLOD, "点此输入名称");

            public NameInput() {
                name.setInsideColor(0xc0c0c0);
                initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
            }

            public void paint(Graphics g) {
                bg.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
                bg.paint(g);
                name.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
                name.paint(g);
            }

            /**
             * Opens an Android text-input dialog, passing 20 as its limit. The callback checks the
             * trimmed text in order: characters through checkString, then Tool.getLength against
             * 10, then non-empty. Only text that passes all three is run through Shield.doFilter
             * and stored. Either rejection message is converted with s2t when chineseConvertor
             * exists. A rejected entry keeps the previously accepted name.
             */
            public void action() {
                OutMedia.playVoice((byte) 4, 1);
                new NormalAndroidInput("输入角色名称", 20, new InputAction() {
                    public void action(EditText et) {
                        String s = et.getText().toString().trim();
                        if (!checkString(s)) {
                            String ss = "角色名称不能含有特殊字符";
                            if (GameManage.chineseConvertor != null)
                                ss = GameManage.chineseConvertor.s2t(ss);
                            MessageBox.getInstance().sendMessage(ss);
                        } else if (Tool.getLength(s) > 10) {
                            String ss = "角色名称输入过长\n最长为5个汉字或10个字母";
                            if (GameManage.chineseConvertor != null)
                                ss = GameManage.chineseConvertor.s2t(ss);
                            MessageBox.getInstance().sendMessage(ss);
                        } else if (s != null && !s.equals("")) {
                            s = Shield.doFilter(s);
                            name.setString(s);
                            name.setInsideColor(0xffffff);
                            RoleInfoPlate.this.name = s;
                        }
                    }
                });
            }

            /**
             * Returns false at the first character outside ASCII digits, ASCII letters and the
             * labelled range. The upper bounds ':', '[' and '{' are the characters right after
             * '9', 'Z' and 'z', so each range is upper-exclusive. An empty string returns true.
             */
            public boolean checkString(String str) {
                boolean valid = true;
                for (int i = 0; i < str.length(); i++) {
                    char check = str.charAt(i);
                    if (check >= '0' && check < ':' // 数字
                            || check >= 'A' && check < '[' // 大写
                            || check >= 'a' && check < '{' // 小写
                            || check >= 0x4E00 && check < 0xE76C) {
                        // 中文文字
                        continue;
                    } else {
                        valid = false;
                        break;
                    }
                }
                return valid;
            }
        }

        private class CreateRoleBtn extends LagerGlassButton {

            public CreateRoleBtn() {
                setWordOffsetY(4);
            }

            public Image getWordImage() {
                return getImage("create.png", 36);
            }

            /**
             * With an empty name it only shows 人物名称不能为空. Otherwise it builds the Role from the
             * action data {1, cloth value, hair value, 0, 0, 0, 0}: for example, clothing index 2
             * gives 17, which maps to 3. It then sets creating, which locks input, before
             * registering the reply and sending. The reply handler is added before the request
             * goes out so it is in place when the answer comes back.
             */
            public void action() {
                OutMedia.playVoice((byte) 4, 1);
                if (!RoleInfoPlate.this.getName().equals("")) {
                    try {
                        int[] actionData = new int[] { 1, changeCloth(CLOTH[clothSelect.getIndex()]),
                                changeHair(HAIR[hairSelect.getIndex()]), 0, 0, 0, 0 };
                        r = new Role(actionData, (byte) 5);
                        
                        r.name = RoleInfoPlate.this.getName();
                        r.job = JOB[jobSelect.getIndex()];
                        r.level = 1;
                        creating = new Creating();
                        GameManage.net.addReply(new CreateRoleReply());
                        SendStream ss = new SendStream();
                        GameDataOutputStream gdos = ss.getGdos();

                        // The request carries, in order: the hair index+1, the clothing index+1
                        // and the constellation index, each as a byte, then the name as UTF, then
                        // the job id as a byte. The server reads fields in this order, so changing
                        // it here breaks the request.
                        gdos.writeByte(hairSelect.getIndex() + 1);
                        gdos.writeByte(clothSelect.getIndex() + 1);
                        gdos.writeByte(constellationSelect.getIndex());
                        gdos.writeUTF(RoleInfoPlate.this.getName());
                        gdos.writeByte(JOB[jobSelect.getIndex()]);
                        ss.send(GameConfig.ACOM_NEWDATA);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    MessageBox.getInstance().sendMessage("人物名称不能为空");
                }
            }

            /**
             * Reply handler registered under the same command id that the request was sent with.
             * It removes itself as soon as data arrives, so it handles exactly one reply.
             */
            private class CreateRoleReply implements NetReply{

                public String getKey() {
                    return String.valueOf(GameConfig.ACOM_NEWDATA);
                }

                public void readData(ByteArrayInputStream bais) {
                    GameManage.net.removeReply(getKey());
                    try {
                        GameDataInputStream gdis = new GameDataInputStream(bais);
                        // State 0 means success. The screen exits begin's previous module if there
                        // is one, enters a new ModuleEnter with that previous module, removes this
                        // screen and turns drawing back on in begin. It then loads the module
                        // registered under "10" if there is one and reports r to the SDK when an
                        // SDK is present. States 1 to 5 each show their own message: bad hair
                        // number, bad clothing number, bad constellation number, banned words in
                        // the name, or a duplicate name.
                        byte state = gdis.readByte();
                        switch (state) {
                        case 0:
                            if (begin.getPrevious() != null) {
                                begin.getPrevious().exit();
                            }
                            ModuleEnter moduleEnter = new ModuleEnter(begin);
                            moduleEnter.enter(begin.getPrevious());

                            GameManage.remove(CreateRoleScreen.this);
                            begin.doDraw(true);
                            
                            if (HashModule.getModule(String.valueOf(10)) != null) {
                                GameManage.loadModule(HashModule
                                        .getModule(String.valueOf(10)));
                            }

                            if (GameActivity.getSDK() != null) {
                                GameActivity.getSDK().onCreateRole(GameActivity.activity, r);
                            }
                            break;
                        case 1:
                            MessageBox.getInstance().sendMessage("头发编号错误！");
                            break;
                        case 2:
                            MessageBox.getInstance().sendMessage("衣服编号错误！");
                            break;
                        case 3:
                            MessageBox.getInstance().sendMessage("星座编号错误！");
                            break;
                        case 4:
                            MessageBox.getInstance().sendMessage("名称含有非法词汇！");
                            break;
                        case 5:
                            MessageBox.getInstance().sendMessage("用户名重复，请重新输入！");
                            break;
                        }
                        // Any non-zero state clears the overlay so input works again and the
                        // player can change the choices and retry. A non-zero state with no case
                        // clears it without any message.
                        if (state != 0) {
                            creating = null;
                        }
                        gdis.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs after every reply, even when parsing threw, so the screen is unlocked
                    // on both success and failure.
                    Config.UnlockScreen();
                }

            }
        }

    }

    /**
     * Back button. It plays a sound, turns drawing back on in begin and removes this screen. No
     * request can be pending when it fires, because all input is ignored while creating is set.
     */
    private class ExitBtn extends LagerGlassButton {
        public ExitBtn() {
            setWordOffsetY(0);
            setWordOffsetX(6);
        }

        public Image getWordImage() {
            return getImage("back.png", 36);
        }

        public void action() {
            OutMedia.playVoice((byte) 3, 1);
            begin.doDraw(true);
            GameManage.remove(CreateRoleScreen.this);
        }
    }

    /**
     * Overlay shown while the request is pending: a frame with the animated text 人物创建中.... The
     * effect starts running as soon as the overlay is constructed.
     */
    private class Creating extends JObject_2 {

        private ImageObject bg = new ImageObject(getImage("frame2.png", 36));
        private WordJumpEffect effect = new WordJumpEffect(Config.FONT_28, "人物创建中...", 0xffffff);

        public Creating() {
            effect.start();
            initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
        }

        public void paint(Graphics g) {
            bg.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
            bg.paint(g);
            effect.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
            effect.paint(g);
        }
    }
}
