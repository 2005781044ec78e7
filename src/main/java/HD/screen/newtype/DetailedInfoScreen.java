/*
 * Shows a modal panel of one character's detailed statistics, loaded asynchronously for a given
 * role key. The constructor builds the frame, the title band, a scrolling JList holding a single
 * Context panel, and a Leader for that key. Each paint draws the frame; while the Later object
 * exists it is drawn too and leader.finish is checked. Once finish is set, Later is dropped and
 * Context.init fills every Strip from the leader's data. Pointer input is ignored until then;
 * afterwards a press and a release that both land outside the frame remove the screen. end runs
 * the optional callback registered with addEvent.
 */
package HD.screen.newtype;

import HD.Leader;
import HD.battle.connect.RoleConnect;
import HD.connect.EventConnect;
import HD.data.JobData;
import HD.data.instance.Mercenary;
import HD.data.instance.Player;
import HD.effect.ReincarnationEffect;
import HD.messagebox.Later;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.map.player.FlagFrame;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject_2;
import JObject.RgbObject;

import engineModule.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.MapManage;

public class DetailedInfoScreen extends engineModule.Module {

    /**
     * Callback run by end; stays null, and end does nothing, unless addEvent was called.
     */
    private EventConnect event;
    /**
     * Set only when a press lands outside the frame, so a release outside closes the screen only
     * if the gesture also started outside; cleared on every release.
     */
    private boolean push;
    private final int startX = 16, startY = 72;

    /**
     * Width of one statistics column: the frame is 3*240+38 = 758 wide and 240+112 = 352 high, and
     * the list viewport is 720 by 256.
     */
    private final int RECT_SIZE = 240;

    private ImageObject bg;
    private RgbObject titleBg;
    private JList context;
    private Context contextView;
    private CString title;
    private ImageObject line;

    /**
     * Holds every value the panel shows; Context.init reads its info object and its title, point
     * and currency fields once finish becomes true.
     */
    private Leader leader;

    /**
     * Non-null while the leader data is still pending; it gates pointer handling and is set to
     * null the first time paint sees leader.finish.
     */
    private Later later;

    /**
     * Builds all views up front; the Context strips show labels only until the leader data arrives
     * and init fills in their values.
     */
    public DetailedInfoScreen(int key) {
        bg = new ImageObject(new ViewFrame(ImageReader
                .getImage("rect14.png", 5), RECT_SIZE * 3 + 38, RECT_SIZE + 112)
                .getImage());
        titleBg = new RgbObject(bg.getWidth() - 8, 56, 0xbf000000);
        // The list is 720x256 while Context is 720x512, so only half of the panel fits at once;
        // pointerDragged forwards drags to the list to reach the rest.
        context = new JList(RECT_SIZE * 3, RECT_SIZE + 16);
        contextView = new Context();
        context.addOption(contextView);

        title = new CString(Config.FONT_24BLODIT, "人物详情");
        title.setStyle(3);
        title.setColor(0xffffff, 0xffff00);
        line = new ImageObject(ImageReader.getImage("line5.png", 5));

        this.leader = new Leader(key);

        this.later = new Later( );

    }

    /**
     * Shows the role currently held by MapManage.
     */
    public DetailedInfoScreen() {
        this(MapManage.role.key);
    }

    public void addEvent(EventConnect event) {
        this.event = event;
    }

    public void end() {
        if (event != null)
            event.action();
    }

    /**
     * All positions are recomputed from the canvas size on every frame, so the layout stays
     * centred on the current screen dimensions.
     */
    public void paint(Graphics g) {
        bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.VCENTER | Graphics.HCENTER);
        bg.paint(g);

        // The title band's bottom edge and the list's top edge both sit at bg.getTop()+72, so the
        // list starts directly under the band.
        titleBg.position(bg.getLeft() + 2, bg.getTop() + 72, Graphics.BOTTOM
                | Graphics.LEFT);
        titleBg.paint(g);

        title.position(titleBg.getMiddleX(), titleBg.getMiddleY(),
                Graphics.VCENTER | Graphics.HCENTER);
        title.paint(g);

        // Two copies of the same line image are drawn, ending 64 px left of the band centre and
        // starting 64 px right of it, framing the centred title text.
        line.position(titleBg.getMiddleX() - 64, titleBg.getMiddleY(),
                Graphics.VCENTER | Graphics.RIGHT);
        line.paint(g);
        line.position(titleBg.getMiddleX() + 64, titleBg.getMiddleY(),
                Graphics.VCENTER | Graphics.LEFT);
        line.paint(g);

        context.position(bg.getLeft() + 16, bg.getTop() + 72,
                Graphics.TOP | Graphics.LEFT);
        context.paint(g);
        
        // Because later becomes null here, contextView.init runs exactly once, on the first frame
        // after the leader reports finish.
        if (later != null) {
            later.paint(g);
            if (leader.finish) {
                later = null;
                contextView.init(leader);
            }
        }
    }

    /**
     * The press still goes to the list whether or not it hit the frame; push only records that it
     * started outside.
     */
    public void pointerPressed(int x, int y) {
        if (later==null){
            if (!bg.collideWish(x, y)) {
                push = true;
            }
            
            context.pointerPressed(x, y);
            
        }

    }

    /**
     * Closing needs both ends of the gesture outside the frame; a drag that starts on the list and
     * is released outside does not close it.
     */
    public void pointerReleased(int x, int y) {
        if (later == null) {
            if (push && !bg.collideWish(x, y)) {
                GameManage.remove(this);
            }
            
            context.pointerReleased(x, y);
            push = false;
        }

    }

    public void pointerDragged(int x, int y) {
        if (later==null)
            context.pointerDragged(x,y);
    }

    /**
     * Adapts a Player to the RoleConnect interface so FlagFrame can draw the portrait. It reports
     * no buffs (a new empty Vector on each call) and isMer false. The evolution level is read only
     * when the player is a Mercenary, and is 0 otherwise.
     */
    private class TempRole implements RoleConnect {
        private Player player;

        public TempRole(Player player) {
            this.player = player;
        }

        public String getName() {
            return player.getName();
        }

        public int getReincarnationLevel() {
            return ((int) player.getReincarnation());
        }

        public int jobicon() {
            return (player.getJob());
        }

        public int getHp() {
            return player.getHp();
        }

        public int getHpMax() {
            return player.getMaxhp();
        }

        public int getMp() {
            return player.getMp();
        }

        public int getMpMax() {
            return player.getMaxmp();
        }

        public byte getLevel() {
            return (byte) player.getLevel();
        }

        public int getHair() {
            return player.getHair();
        }

        public int getCode() {
            return player.getCode();
        }

        public boolean isMer() {
            return false;
        }

        public Vector getBuffVec() {
            return new Vector();
        }

        public byte getEvolutionLevel() {
            return player instanceof Mercenary ? ((Mercenary) player)
                    .getEvolutionLevel() : 0;
        }

    }

    /**
     * A 32x32 cell holding a ReincarnationEffect, used as the value of the first strip.
     */
    private class ReincarnationLevel extends JObject_2 {
        private ReincarnationEffect re;

        public ReincarnationLevel(int level) {
            // x, y and anchor are the inherited current values; the real placement comes later
            // from position calls in Strip.paint.
            initialization(x, y, 32, 32, anchor);
            re = new ReincarnationEffect(level);
        }

        public void paint(Graphics g) {
            // Anchored bottom-centre at middleY+16, i.e. on the cell's bottom edge, so the effect
            // grows upward from there.
            re.position(getMiddleX(), getMiddleY() + 16, Graphics.BOTTOM
                    | Graphics.HCENTER);
            re.paint(g);
        }

    }

    /**
     * One 32-px-high row with an optional translucent background, a label inset 8 px from the
     * left, and a value inset 8 px from the right.
     */
    public class Strip extends JObject_2 {
        private JObject_2 context;
        private RgbObject bg;
        private JObject_2 title;

        /**
         * Builds the label from text in a bold 16-pt style; the other constructor takes an already
         * built object, such as an icon, as the label.
         */
        public Strip(String s, int w, boolean hasBg) {
            initialization(x, y, w, 32, anchor);
            if (hasBg)
                bg = new RgbObject(getWidth(), getHeight(), 0x7f000000);

            CString t = new CString(Config.FONT_16BLODIT, s);
            t.setStyle(3);
            t.setColor(0xffffff, 0x99);
            title = t;
        }

        public Strip(JObject_2 t, int w, boolean hasBg) {
            initialization(x, y, w, 32, anchor);
            if (hasBg)
                bg = new RgbObject(getWidth(), getHeight(), 0x7f000000);

            title = t;
        }

        /**
         * The value part is null until set is called, so before Context.init only labels and
         * backgrounds are drawn.
         */
        public void paint(Graphics g) {

            if (bg != null) {
                bg.position(getLeft(), getMiddleY(), Graphics.LEFT
                        | Graphics.VCENTER);
                bg.paint(g);
            }

            title.position(getLeft() + 8, getMiddleY(), Graphics.VCENTER
                    | Graphics.LEFT);
            title.paint(g);

            if (context != null) {
                context.position(getRight() - 8, getMiddleY(),
                        Graphics.RIGHT | Graphics.VCENTER
);
                context.paint(g);
            }
        }

        /**
         * Replaces the right-hand value; Context.init calls this once per filled row.
         */
        public void set(JObject_2 o) {
            context = o;
        }
    }

    /**
     * A 720x512 panel of 48 strips laid out as two blocks of 24, each block being 3 columns of 8
     * rows, plus a framed portrait in the top-left corner.
     */
    private class Context extends JObject_2 {
        private FlagFrame role;
        private Strip[] base;

        public Context() {
            initialization(x, y, RECT_SIZE * 3, 512, anchor);

            // Two blocks of 24; paint relies on base.length-24 to split them, so adding strips
            // shifts where the second block begins.
            base = new Strip[24 + 24];
            // The first three strips are 160 wide instead of 240; right-aligned at x = 240, they
            // occupy 80..240 and leave the left 80 px free for the portrait box.
            base[0] = new Strip("转生等级", 160, false);
            base[1] = new Strip("当前职业", 160, true);

            base[2] = new Strip("爵位", 160, false);
            base[3] = new Strip("生命值", 240, true);

            base[4] = new Strip("魔力值", 240, false);
            base[5] = new Strip("经验", 240, true);

            base[6] = new Strip("减免物理伤害", 240, false);
            base[7] = new Strip("减免魔法伤害", 240, true);

            base[8] = new Strip("星座(constellation)", 240, true);
            base[9] = new Strip("兼职(parttime)", 240, false);
            base[10] = new Strip("卫队(guard)", 240, true);
            base[11] = new Strip("强魂(soul)", 240, false);
            base[12] = new Strip("风(wind)", 240, true);
            base[13] = new Strip("火(fire)", 240, false);
            base[14] = new Strip("水(water)", 240, true);
            base[15] = new Strip("土(soil)", 240, false);
            base[16] = new Strip("攻击(atk)", 240, false);
            base[17] = new Strip("防御(def)", 240, true);
            base[18] = new Strip("魔攻(mag)", 240, false);
            base[19] = new Strip("魔抗(inv)", 240, true);
            base[20] = new Strip("命中(hit)", 240, false);
            base[21] = new Strip("回避(avo)", 240, true);
            base[22] = new Strip("负重(loa)", 240, false);
            base[23] = new Strip("行动(rat)", 240, true);

            base[24] = new Strip("格挡(par)", 240, false);
            base[25] = new Strip("反击(ctk)", 240, true);
            base[26] = new Strip("迅捷(swi)", 240, false);
            base[27] = new Strip("专注(foc)", 240, true);
            base[28] = new Strip("冥想(med)", 240, false);
            base[29] = new Strip("强运(sna)", 240, true);
            base[30] = new Strip("统率(com)", 240, false);
            base[31] = new Strip("连携(eve)", 240, true);

            base[32] = new Strip("暴击率(cri)", 240, true);
            base[33] = new Strip("绝对闪避(abs)", 240, false);

            base[34] = new Strip("力量(str)", 240, true);
            base[35] = new Strip("体质(con)", 240, false);
            base[36] = new Strip("精神(spi)", 240, true);
            base[37] = new Strip("睿智(wis)", 240, false);
            base[38] = new Strip("敏捷(agi)", 240, true);
            base[39] = new Strip("幸运(luk)", 240, false);

            ImageObject gem = new ImageObject(ImageReader.getImage(
                    "icon_gem.png",
                    6));
            base[40] = new Strip(gem, 240, false);

            ImageObject gold = new ImageObject(ImageReader.getImage(
                    "icon_money.png", 6));
            base[41] = new Strip(gold, 240, true);
            base[42] = new Strip("声望", 240, false);
            base[43] = new Strip("竞技点", 240, true);
            base[44] = new Strip("荣誉点", 240, false);
            base[45] = new Strip("圣塔积分", 240, true);

            // Unlabelled filler strips that keep the alternating background pattern in the last
            // column; init never gives them a value.
            base[46] = new Strip("", 240, false);
            base[47] = new Strip("", 240, true);
        }

        /**
         * The portrait is built from the outer screen's leader field, while every other value
         * comes from the parameter; paint passes that same object, so both agree.
         */
        public void init(Leader leader) {

            role = new FlagFrame(new TempRole(DetailedInfoScreen.this.leader.info));

            Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
            // A positive reincarnation count is shown as an effect one level lower (count 1 gives
            // effect level 0); zero or less shows the text 无 instead.
            if (leader.info.getReincarnation() > 0) {
                ReincarnationLevel re = new ReincarnationLevel(leader.info.getReincarnation() - 1);
                base[0].set(re);
            } else {
                CString reincarnationLevel = new CString(font, "无");
                reincarnationLevel.setInsideColor(0xffffff);
                base[0].set(reincarnationLevel);
            }

            CString job = new CString(font, JobData
                    .getName(leader.info.getJob()));
            job.setInsideColor(0xffffff);
            base[1].set(job);

            CString title = new CString(font, leader.title);
            title.setInsideColor(0xffffff);
            base[2].set(title);

            CString hp = new CString(font, leader.info.getHp() + "/"
                    + leader.info.getMaxhp());
            hp.setInsideColor(0xffffff);
            base[3].set(hp);

            CString mp = new CString(font, leader.info.getMp() + "/"
                    + leader.info.getMaxmp());
            mp.setInsideColor(0xffffff);
            base[4].set(mp);

            CString exp = new CString(font, String.valueOf(leader.info.getExp()));
            exp.setInsideColor(0xffffff);
            base[5].set(exp);

            CString defRate = new CString(font, leader.info.getDefRate() + "%");
            defRate.setInsideColor(0xffffff);
            base[6].set(defRate);

            CString invRate = new CString(font, leader.info.getInvRate() + "%");
            invRate.setInsideColor(0xffffff);
            base[7].set(invRate);

            CString constellation = new CString(font, leader.info
                    .getConstellation());
            constellation.setInsideColor(0xffffff);
            base[8].set(constellation);

            // A limit of 0 shows the placeholder "--/--" rather than a count over zero; otherwise
            // both numbers are cast to int, e.g. "3/10". The guard row below follows the same
            // rule.
            CString parttime = new CString(font, leader.parttimelimit == 0 ? "--/--"
                    : (int) leader.parttime + "/" + (int) leader.parttimelimit);
            parttime.setInsideColor(0xffffff);
            base[9].set(parttime);

            CString guard = new CString(font, leader.guardlimit == 0 ? "--/--"
                    : (int) leader.guard + "/" + (int) leader.guardlimit);
            guard.setInsideColor(0xffffff);
            base[10].set(guard);

            CString soul = new CString(font, String.valueOf(leader.soul));
            soul.setInsideColor(0xffffff);
            base[11].set(soul);

            CString wind = new CString(font, String.valueOf(leader.info
                    .getWind()));
            wind.setInsideColor(0xffffff);
            base[12].set(wind);

            CString fire = new CString(font, String.valueOf(leader.info
                    .getFire()));
            fire.setInsideColor(0xffffff);
            base[13].set(fire);

            CString water = new CString(font, String.valueOf(leader.info
                    .getWater()));
            water.setInsideColor(0xffffff);
            base[14].set(water);

            CString soil = new CString(font, String.valueOf(leader.info
                    .getSoil()));
            soil.setInsideColor(0xffffff);
            base[15].set(soil);

            CString atk = new CString(font, String.valueOf(leader.info.getAtk()));
            atk.setInsideColor(0xffffff);
            base[16].set(atk);

            CString def = new CString(font, String.valueOf(leader.info.getDef()));
            def.setInsideColor(0xffffff);
            base[17].set(def);

            CString mag = new CString(font, String.valueOf(leader.info.getMag()));
            mag.setInsideColor(0xffffff);
            base[18].set(mag);

            CString inv = new CString(font, String.valueOf(leader.info.getInv()));
            inv.setInsideColor(0xffffff);
            base[19].set(inv);

            CString hit = new CString(font, String.valueOf(leader.info.getHit()));
            hit.setInsideColor(0xffffff);
            base[20].set(hit);

            CString avo = new CString(font, String.valueOf(leader.info.getAvo()));
            avo.setInsideColor(0xffffff);
            base[21].set(avo);

            CString loa = new CString(font, String.valueOf(leader.info.getLoa()));
            loa.setInsideColor(0xffffff);
            base[22].set(loa);

            CString rat = new CString(font, String.valueOf(leader.info.getRat()));
            rat.setInsideColor(0xffffff);
            base[23].set(rat);

            CString par = new CString(font, String.valueOf(leader.info.getPar()));
            par.setInsideColor(0xffffff);
            base[24].set(par);

            CString ctk = new CString(font, String.valueOf(leader.info.getCtk()));
            ctk.setInsideColor(0xffffff);
            base[25].set(ctk);

            CString swi = new CString(font, String.valueOf(leader.info.getSwi()));
            swi.setInsideColor(0xffffff);
            base[26].set(swi);

            CString foc = new CString(font, String.valueOf(leader.info.getFoc()));
            foc.setInsideColor(0xffffff);
            base[27].set(foc);

            CString med = new CString(font, String.valueOf(leader.info.getMed()));
            med.setInsideColor(0xffffff);
            base[28].set(med);

            CString sna = new CString(font, String.valueOf(leader.info.getSna()));
            sna.setInsideColor(0xffffff);
            base[29].set(sna);

            CString com = new CString(font, String.valueOf(leader.info.getCom()));
            com.setInsideColor(0xffffff);
            base[30].set(com);

            CString eve = new CString(font, String.valueOf(leader.info.getEve()));
            eve.setInsideColor(0xffffff);
            base[31].set(eve);

            // The cast to int drops any fractional part before the percent sign is appended; the
            // same applies to the absolute-dodge row.
            CString cri = new CString(font, (int) leader.info.getCri() + "%");
            cri.setInsideColor(0xffffff);
            base[32].set(cri);

            CString abs = new CString(font, (int) leader.info.getAbs() + "%");
            abs.setInsideColor(0xffffff);
            base[33].set(abs);

            CString str = new CString(font, String.valueOf(leader.info.getStr()));
            str.setInsideColor(0xffffff);
            base[34].set(str);

            CString con = new CString(font, String.valueOf(leader.info.getCon()));
            con.setInsideColor(0xffffff);
            base[35].set(con);

            CString spi = new CString(font, String.valueOf(leader.info.getSpi()));
            spi.setInsideColor(0xffffff);
            base[36].set(spi);

            CString wis = new CString(font, String.valueOf(leader.info.getWis()));
            wis.setInsideColor(0xffffff);
            base[37].set(wis);

            CString agi = new CString(font, String.valueOf(leader.info.getAgi()));
            agi.setInsideColor(0xffffff);
            base[38].set(agi);
            CString luk = new CString(font, String.valueOf(leader.info.getLuk()));
            luk.setInsideColor(0xffffff);
            base[39].set(luk);

            CString gem = new CString(font, String.valueOf(leader.gem));
            gem.setInsideColor(0xffffff);
            base[40].set(gem);

            CString gold = new CString(font, String.valueOf(leader.gold));
            gold.setInsideColor(0xffffff);
            base[41].set(gold);

            CString prestige = new CString(font, String.valueOf(leader.prestige));
            prestige.setInsideColor(0xffffff);
            base[42].set(prestige);

            CString sportsPoint = new CString(font, String
                    .valueOf(leader.sportsPoint));
            sportsPoint.setInsideColor(0xffffff);
            base[43].set(sportsPoint);

            CString honorPoint = new CString(font, String
                    .valueOf(leader.honorPoint));
            honorPoint.setInsideColor(0xffffff);
            base[44].set(honorPoint);

            CString towerPoint = new CString(font, String
                    .valueOf(leader.towerPoint));
            towerPoint.setInsideColor(0xffffff);
            base[45].set(towerPoint);

        }

        /**
         * First block, i < 24: right edge at left+240+(i/8)*240, top at (i%8)*32; e.g. i=10 gives
         * column 1, row 2, with its right edge at left+480 and its top at 64. Second block, j =
         * i-24, adds 256 to the top; e.g. i=33 gives j=9, column 1, row 1, top at 288. Sixteen
         * rows of 32 fill the 512 height.
         */
        public void paint(Graphics g) {

            for (int i = 0; i < base.length; i++) {
                if (i < base.length - 24)
                    base[i].position(getLeft() + 240 + (i / 8) * RECT_SIZE,
                            getTop() + (i % 8) * 32, Graphics.RIGHT
                                    | Graphics.TOP);
                else
                    base[i].position(getLeft() + 240 + (i - (base.length - 24)) / 8 * RECT_SIZE,
                            getTop() + 256
                                    + ((i - (base.length - 24)) % 8) * 32,
                            Graphics.RIGHT | Graphics.TOP);
                base[i].paint(g);
            }
            g.setColor(0xffffff);
            // A 79x95 outline in the 80 px left of the three short top strips, whose rows span
            // 0..96; the portrait is centred inside it at (40, 56).
            g.drawRect(getLeft(), getTop(), 79, 95);

            // role is null until init runs, so before that only the empty outline is drawn.
            if (role != null) {
                role.position(getLeft() + 40, getTop() + 56, Graphics.VCENTER
                        | Graphics.HCENTER);
                role.paint(g);
            }
        }
    }
}
