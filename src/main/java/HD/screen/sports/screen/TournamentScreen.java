/*
 * Shows the player's arena status, made up of stats, name, daily points, rank, win rate and
 * remaining battle count, together with the buttons to join or leave the queue, read the rules,
 * and buy extra battles. Building the screen creates a Data object, which at once sends a check, a
 * player-status request and an honor request over GameManage.net, and registers one-shot reply
 * handlers that each bump a shared counter. Every paint draws the widgets and then calls logic(),
 * which polls that counter; when both replies have been parsed it copies the data into StatusArea
 * once and sets allfinish. The arena counters such as points, rank, battle count and queue state
 * are read live from ORDER_TOURNAMENT on each frame, so they need no refresh call. Touches go down
 * from this screen to StatusArea and then to its button and times areas; dialogs and sub-screens
 * are pushed with GameManage.loadModule and removed with GameManage.remove.
 */
package HD.screen.sports.screen;

import HD.connect.EventConnect;
import HD.data.JobData;
import HD.data.instance.Player;
import HD.effect.ReincarnationEffect;
import HD.order.ORDER_TOURNAMENT;
import HD.screen.RequestScreen;
import HD.screen.component.AmountSlip;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.LagerGlassButton;
import HD.screen.connect.Screen;
import HD.screen.figure.BaseState;
import HD.screen.figure.BaseStatus;
import HD.screen.figure.BaseStatusG;
import HD.screen.figure.BaseStatusGG;
import HD.screen.figure.Status;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.Tool;
import HD.ui.object.Bust;
import HD.ui.object.button.JButton;
import HD.ui.object.number.Number;
import HD.ui.object.number.NumberC;
import HD.ui.object.number.NumberF;
import HD.ui.object.number.NumberT;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject_2;

import engineModule.GameCanvas;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;
import other.GameConfig;

public class TournamentScreen extends JObject_2 implements Screen {
    /**
     * Becomes true once, after both server replies have arrived and StatusArea was filled; it
     * stops logic() from re-initialising and is what finish() reports.
     */
    private boolean allfinish;
    private SportsBaseScreen sbs;
    private Image title;
    private StatusArea statusArea;
    private CString enjoyTime;
    private InfoLineArea infoLineArea;
    /**
     * Its constructor sends the network requests, so replies may arrive before the first paint;
     * logic() only reads it once its own finish() is true.
     */
    private Data data;

    /**
     * statusArea is built before data, so by the time logic() can call init the target panels
     * already exist.
     */
    public TournamentScreen(SportsBaseScreen sbs, int x, int y, int w, int h, int anchor) {
        initialization(x, y, w, h, anchor);
        this.sbs = sbs;
        title = getImage("screen_title_tournament_larger.png", 5);
        statusArea = new StatusArea();
        enjoyTime = new CString(Config.FONT_22, "");
        enjoyTime.setInsideColor(0xFFFFFF);
        infoLineArea = new InfoLineArea();
        // Stores a callback in ORDER_TOURNAMENT; when it fires it opens a purchase dialog using
        // the buy limit and unit price read at that moment, not at construction.
        ORDER_TOURNAMENT.setAskBattleTimesEvent(getAskBattleTimesEvent());
        data = new Data();
    }

    private EventConnect getAskBattleTimesEvent() {
        return new EventConnect() {

            @Override
            public void action() {
                GameManage.loadModule(new AmountScreen(ORDER_TOURNAMENT.getBuyBattleTimesLimit(), ORDER_TOURNAMENT.getBattleTimesPrice()));
            }
        };
    }

    /**
     * Resets the shared ORDER_TOURNAMENT state when this module is disposed.
     */
    @Override
    protected void released() {
        ORDER_TOURNAMENT.clear();
    }

    private void init(Data data) {
        statusArea.init(data);
    }

    @Override
    public void paint(Graphics g) {
        g.drawImage(title, getLeft() + 128, getTop() + 54, Graphics.HCENTER | Graphics.VCENTER);
        // The waiting timer is drawn only while getEnjoyTime is non-zero; elapsed time is now
        // minus the locally recorded start, e.g. a start 65,000 ms ago passes 65000 to
        // Tool.getLastTimeSMH for formatting.
        if (ORDER_TOURNAMENT.getEnjoyTime() != 0) {
            enjoyTime.setString("等待时间：" + Tool.getLastTimeSMH(System.currentTimeMillis() - ORDER_TOURNAMENT.getLocalEnjoyStartTime()));
            enjoyTime.position(getRight() - 24, getTop() + 92, Graphics.RIGHT | Graphics.BOTTOM);
            enjoyTime.paint(g);
        }
        statusArea.position(getMiddleX(), getTop() + 100, Graphics.HCENTER | Graphics.TOP);
        statusArea.paint(g);
        infoLineArea.position(getLeft() + 296, getTop() + 96, Graphics.LEFT | Graphics.BOTTOM);
        infoLineArea.paint(g);
        //逻辑
        logic();
    }

    /**
     * Polled once per frame; once allfinish is set it does nothing further.
     */
    private void logic() {
        if (!allfinish) {
            if (data != null && data.finish()) {
                init(data);
                allfinish = true;
            }
        }
    }

    @Override
    public void pointerPressed(int x, int y) {
        // Presses count only inside the status area, but release and drag below are always
        // forwarded so a press that began inside is still ended when the finger leaves.
        if (statusArea.collideWish(x, y)) {
            statusArea.pointerPressed(x, y);
        }
    }

    @Override
    public void pointerReleased(int x, int y) {
        statusArea.pointerReleased(x, y);
    }

    @Override
    public void pointerDragged(int x, int y) {
        statusArea.pointerDragged(x, y);
    }

    @Override
    public boolean finish() {
        return allfinish;
    }

    /**
     * Holder filled by StatusReply: the decoded player plus three amount/limit pairs later shown
     * as pluralism, guard and destiny counts.
     */
    private class PlayerStatus {

        public Player player = new Player();

        public int jobAmount, jobLimit;

        public int mercenaryAmount, mercenaryLimit;

        public int runeAmount, runeLimit;

        public PlayerStatus() {
        }
    }

    /**
     * Gathers the two server replies needed before the screen can show stats; count records how
     * many replies were fully parsed.
     */
    private class Data {

        /**
         * Raised by each reply only after it parsed without exception, so a reply that throws
         * leaves finish() false for good and the stats panels keep their defaults.
         */
        private int count;

        public PlayerStatus ps;

        public String honorName;

        public Data() {
            // The arena check is sent first, separately from the two requests whose replies this
            // object waits for.
            ORDER_TOURNAMENT.sendCheck();
            try {
                // The handler is registered before the request is sent so a fast reply always
                // finds it.
                GameManage.net.addReply(new StatusReply());
                GameManage.net.sendData(GameConfig.ACOM_PLAYERSTATUS);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                GameManage.net.addReply(new HonorReply());
                // The honor request payload is just the role's name written as UTF into a byte
                // array.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                GameDataOutputStream gdos = new GameDataOutputStream(baos);
                gdos.writeUTF(MapManage.role.getName());
                byte array[] = baos.toByteArray();
                gdos.close();
                baos.close();
                GameManage.net.sendData(GameConfig.ACOM_HONOR, array);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * True once both StatusReply and HonorReply have finished; each removes itself after one
         * reply, so neither can be counted twice.
         */
        public boolean finish() {
            return count >= 2;
        }

        /**
         * Decodes the player-status reply into a fresh PlayerStatus; fields are read in a fixed
         * order that must match the server layout, and reordering any read shifts every later
         * field.
         */
        private class StatusReply implements NetReply {

            @Override
            public String getKey() {
                return String.valueOf(GameConfig.ACOM_PLAYERSTATUS);
            }

            @Override
            public void readData(ByteArrayInputStream bais) {
                GameDataInputStream gdis = new GameDataInputStream(bais);
                try {
                    ps = new PlayerStatus();
                    Player p = ps.player;
                    p.setName(gdis.readUTF());
                    p.setReincarnation(gdis.readByte());
                    // The byte is masked to read as unsigned, so a raw byte of -56 becomes level
                    // 200; the same applies to job level below.
                    p.setLevel(gdis.readByte() & 0xFF);
                    p.setExp(gdis.readInt());
                    p.setNextexp(gdis.readInt());

                    p.setJob(gdis.readByte());
                    p.setJoblevel(gdis.readByte() & 0xFF);
                    p.setJobexp(gdis.readInt());
                    p.setJobnextexp(gdis.readInt());

                    p.setHp(gdis.readInt());
                    p.setMaxhp(gdis.readInt());
                    p.setMp(gdis.readInt());
                    p.setMaxmp(gdis.readInt());
                    // Combat stats arrive as 16-bit values, while the attributes and elements
                    // below arrive as 32-bit ints.
                    p.setAtk(gdis.readShort());
                    p.setMag(gdis.readShort());
                    p.setDef(gdis.readShort());
                    p.setInv(gdis.readShort());
                    p.setCri(gdis.readShort());
                    p.setHit(gdis.readShort());
                    p.setAvo(gdis.readShort());
                    p.setRat(gdis.readShort());

                    p.setStr(gdis.readInt());
                    p.setCon(gdis.readInt());
                    p.setSpi(gdis.readInt());
                    p.setWis(gdis.readInt());
                    p.setAgi(gdis.readInt());
                    p.setLuk(gdis.readInt());
                    p.setSoil(gdis.readInt());
                    p.setWater(gdis.readInt());
                    p.setFire(gdis.readInt());
                    p.setWind(gdis.readInt());
                    p.setConstellation(gdis.readUTF());
                    // Six signed bytes give the current and maximum counts for jobs, mercenaries
                    // and runes in that order.
                    ps.jobAmount = gdis.readByte();
                    ps.jobLimit = gdis.readByte();
                    ps.mercenaryAmount = gdis.readByte();
                    ps.mercenaryLimit = gdis.readByte();
                    ps.runeAmount = gdis.readByte();
                    ps.runeLimit = gdis.readByte();

                    // These arrive as ints but are cast to short, so a value outside -32768..32767
                    // wraps, e.g. 40000 is stored as -25536.
                    p.setLoa((short) gdis.readInt());
                    p.setPar((short) gdis.readInt());
                    p.setCtk((short) gdis.readInt());
                    p.setSwi((short) gdis.readInt());
                    p.setFoc((short) gdis.readInt());
                    p.setMed((short) gdis.readInt());
                    p.setSna((short) gdis.readInt());
                    p.setCom((short) gdis.readInt());
                    p.setEve((short) gdis.readInt());

                    gdis.close();
                    // Counted only after the whole record was read, so a short or malformed reply
                    // does not count toward finish().
                    count++;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Removed whether or not parsing succeeded, so this handler handles a single reply
                // only.
                GameManage.net.removeReply(this.getKey());
            }
        }

        /**
         * Extracts an honor title name; all other fields in the reply are read only to move the
         * stream past them.
         */
        private class HonorReply implements NetReply {

            @Override
            public String getKey() {
                return String.valueOf(GameConfig.ACOM_HONOR);
            }

            @Override
            public void readData(ByteArrayInputStream bais) {
                try {
                    GameDataInputStream gdis = new GameDataInputStream(bais);
                    // Only state 0 carries a record; any other state leaves honorName null but
                    // still counts as done, so the name is then shown without a title.
                    byte state = gdis.readByte();
                    switch (state) {
                        case 0:
                            gdis.readInt();
                            gdis.readByte();
                            honorName = gdis.readUTF();
                            gdis.readByte();
                            gdis.readByte();
                            gdis.readInt();
                            // A following flag byte of 1 means a second record follows; its name
                            // overwrites the first, so the second title is the one shown.
                            if (gdis.readByte() == 1) {
                                gdis.readByte();
                                honorName = gdis.readUTF();
                                gdis.readByte();
                                gdis.readByte();
                                gdis.readInt();
                            }
                            break;
                        default:
                            break;
                    }
                    gdis.close();
                    count++;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                GameManage.net.removeReply(this.getKey());
            }
        }
    }

    /**
     * Shown instead of queuing directly when today's arena points have reached the limit; confirm
     * still queues, cancel just closes.
     */
    private class FullConfirmScreen extends RequestScreen {

        public FullConfirmScreen() {
            super(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
        }

        @Override
        protected String getContext() {
            return "今日所得角斗场点数已达最大，再进行战斗将不再获得角斗场点数，是否继续参赛？";
        }

        @Override
        protected void confirm() {
            // The dialog is removed before the enter request is sent, in both the confirm and the
            // cancel path.
            GameManage.remove(this);
            ORDER_TOURNAMENT.sendEnjoy();
        }

        @Override
        protected void cancel() {
            GameManage.remove(this);
        }
    }

    /**
     * Read-only rules window: a plate holding a scrollable text list loaded from a local resource,
     * with a close button that removes this module.
     */
    private class ExplanationScreen extends engineModule.Module {

        private InfoPlate plate = new InfoPlate(480);

        public ExplanationScreen() {
            CString title = new CString(Config.FONT_28, " ● 角斗场说明");
            title.setInsideColor(0xFFFFFF);
            plate.setTitle(title);
            // The content area is 80 px narrower than the plate and 360 px tall, matching the wrap
            // width used for the text below.
            plate.setContext(new Center(plate.getWidth() - 80, 360));
            plate.addFunctionBtn(new GlassButton() {

                @Override
                public void action() {
                    OutMedia.playVoice((byte) 3, 1);
                    GameManage.remove(ExplanationScreen.this);
                }

                @Override
                public Image getWordImage() {
                    return getImage("word_close.png", 7);
                }
            });
        }

        @Override
        public void paint(Graphics g) {
            plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
            plate.paint(g);
        }

        @Override
        public void pointerPressed(int x, int y) {
            if (plate.collideWish(x, y)) {
                plate.pointerPressed(x, y);
            }
        }

        @Override
        public void pointerReleased(int x, int y) {
            plate.pointerReleased(x, y);
        }

        @Override
        public void pointerDragged(int x, int y) {
            plate.pointerDragged(x, y);
        }

        private class Center extends JObject_2 {

            private JList list;

            private JSlipC slip;

            public Center(int w, int h) {
                // Starts from the inherited x, y and anchor values; the real position is set by
                // the plate when it lays out its context.
                initialization(x, y, w, h, anchor);
                list = new JList(getWidth(), getHeight());
                CString cs = new CString(Config.FONT_20, getTournamentContext(), plate.getWidth() - 80, 4);
                cs.setInsideColor(0xFFFFFF);
                list.addOption(cs);
                // The scroll indicator is 24 px shorter than the list it tracks.
                slip = new JSlipC(list.getHeight() - 24);
            }

            /**
             * Joins every line of the resource, trimmed, each followed by '$', so lines "a" and "
             * b" give "a$b$"; on any exception the text read so far, possibly empty, is returned
             * and the stream is still closed.
             */
            private String getTournamentContext() {
                StringBuffer sb = new StringBuffer();
                InputStream is = null;
                try {
                    is = GameManage.getLocalResourceAsStream("tournament_explanation.dat");
                    BufferedReader br = new BufferedReader(new InputStreamReader(is));
                    String s;
                    while (true) {
                        s = br.readLine();
                        if (s == null) {
                            break;
                        }
                        sb.append(s.trim());
                        sb.append('$');
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return sb.toString();
            }

            @Override
            public void paint(Graphics g) {
                list.position(getMiddleX(), getTop(), Graphics.HCENTER | Graphics.TOP);
                list.paint(g);
                // The indicator is skipped for an empty list because updataradio needs
                // firstElement().
                if (!list.isEmpty()) {
                    slip.position(list.getRight() + 16, list.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
                    // Gives the indicator the list top, the first row's current top, content
                    // height, visible height and move height so it can place its thumb.
                    slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
                    slip.paint(g);
                }
            }

            @Override
            public void pointerPressed(int x, int y) {
                if (list.collideWish(x, y)) {
                    list.pointerPressed(x, y);
                }
            }

            @Override
            public void pointerReleased(int x, int y) {
                list.pointerReleased(x, y);
            }

            @Override
            public void pointerDragged(int x, int y) {
                list.pointerDragged(x, y);
                // Calls startTime on the indicator only when the list reports an actual drag.
                if (list.isDragged()) {
                    slip.startTime();
                }
            }
        }
    }

    /**
     * Large button that opens the rules window as a new module.
     */
    private class ExplanationButton extends LagerGlassButton {

        @Override
        public Image getWordImage() {
            return getImage("function_icon_explanation.png", 5);
        }

        @Override
        public void action() {
            OutMedia.playVoice((byte) 4, 1);
            GameManage.loadModule(new ExplanationScreen());
        }
    }

    /**
     * One button that both joins and leaves the arena queue, depending on
     * ORDER_TOURNAMENT.inList().
     */
    private class EnjoyButton extends LagerGlassButton {

        private Image enjoy, level;

        public EnjoyButton() {
            enjoy = getImage("function_icon_match.png", 5);
            level = getImage("function_icon_match_exit.png", 5);
        }

        @Override
        public Image getWordImage() {
            // No word image is returned, because paint draws its own icon, chosen per frame.
            return null;
        }

        @Override
        public void paint(Graphics g) {
            super.paint(g);
            // The exit icon shows while queued and the match icon otherwise, so it switches as
            // soon as the queue state changes.
            g.drawImage(ORDER_TOURNAMENT.inList() ? level : enjoy, getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
        }

        @Override
        public void action() {
            OutMedia.playVoice((byte) 4, 1);
            if (!ORDER_TOURNAMENT.inList()) {
                //进场
                if (ORDER_TOURNAMENT.getPointInDay() < ORDER_TOURNAMENT.getPointInDayLimit()) {
                    ORDER_TOURNAMENT.sendEnjoy();
                } else {
                    GameManage.loadModule(new FullConfirmScreen());
                }
            } else {
                //退场
                GameManage.loadModule(new LeaveRequestScreen());
            }
        }

        /**
         * Confirmation for leaving the queue; confirm closes the dialog then sends the cancel
         * request, cancel only closes it.
         */
        private class LeaveRequestScreen extends RequestScreen {

            public LeaveRequestScreen() {
                super(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
            }

            @Override
            protected String getContext() {
                return "确定离开角斗场？";
            }

            @Override
            protected void confirm() {
                GameManage.remove(this);
                ORDER_TOURNAMENT.sendEnjoyCancel();
            }

            @Override
            protected void cancel() {
                GameManage.remove(this);
            }
        }
    }

    /**
     * Row of large buttons anchored at its right edge; its width starts at 0 and grows as buttons
     * are added.
     */
    private class ButtonEventArea extends JObject_2 {

        private Vector btns;

        public ButtonEventArea() {
            initialization(x, y, 0, 72, anchor);
            btns = new Vector();
            add(new EnjoyButton());
            add(new ExplanationButton());
        }

        private void add(JObject_2 o) {
            // Each added button widens the area by its own width plus a 2 px gap.
            w += o.getWidth() + 2;
            btns.addElement(o);
        }

        private void remove(JObject_2 o) {
            w -= o.getWidth() + 2;
            btns.removeElement(o);
        }

        private void insert(JObject_2 o, int i) {
            w += o.getWidth();
            btns.insertElementAt(o, i);
        }

        @Override
        public void paint(Graphics g) {
            for (int i = 0; i < btns.size(); i++) {
                JButton btn = (JButton) btns.elementAt(i);
                // Buttons are laid out from the right edge leftwards in 129 px steps, so index 0,
                // the enjoy button, is rightmost and the explanation button sits 129 px to its
                // left.
                btn.position(getRight() - i * 129, getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
                btn.paint(g);
            }
        }

        @Override
        public void pointerPressed(int x, int y) {
            // Only the first button under the finger is marked pushed.
            for (int i = 0; i < btns.size(); i++) {
                JButton btn = (JButton) btns.elementAt(i);
                if (btn.collideWish(x, y)) {
                    btn.push(true);
                    break;
                }
            }
        }

        @Override
        public void pointerReleased(int x, int y) {
            // The action fires only if the button was pushed and the release is still over it;
            // every button is then unpushed, so sliding off a button cancels it.
            for (int i = 0; i < btns.size(); i++) {
                JButton btn = (JButton) btns.elementAt(i);
                if (btn.ispush()) {
                    if (btn.collideWish(x, y)) {
                        btn.action();
                    }
                }
                btn.push(false);
            }
        }
    }

    /**
     * Panel showing today's points against the daily limit, a VIP icon, rank and total points; all
     * values are re-read from ORDER_TOURNAMENT in every paint.
     */
    private class TournamentInfoArea extends JObject_2 {

        private ImageObject bg;

        private ImageObject titleRank, titlePoint, titleTodayPoint;

        private Number rank, point, todayPoint, todayPointLimit;

        private ImageObject vip;

        public TournamentInfoArea() {
            // The background is built by ViewFrame from a strip image at 384x64, and its size sets
            // this panel's size.
            Image img = new ViewFrame(getImage("strip4.png", 5), 384, 64).getImage();
            bg = new ImageObject(img);
            titleRank = new ImageObject(getImage("eg_word_t_rank.png", 7));
            titlePoint = new ImageObject(getImage("eg_word_t_point.png", 7));
            titleTodayPoint = new ImageObject(getImage("eg_word_t_todaypoint.png", 7));
            rank = new NumberC();
            point = new NumberC();
            todayPoint = new NumberT();
            todayPointLimit = new NumberC();
            vip = new ImageObject(getImage("icon_vip.png", 6));
            initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
        }

        @Override
        public void paint(Graphics g) {
            bg.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
            bg.paint(g);
            titleTodayPoint.position(getLeft(), getTop() + 6, Graphics.LEFT | Graphics.TOP);
            titleTodayPoint.paint(g);
            // Today's points are drawn, then the limit is appended right after as "/limit", e.g.
            // 30 and 100 appear as "30" followed by "/100".
            todayPoint.setNumber(String.valueOf(ORDER_TOURNAMENT.getPointInDay()), titleTodayPoint.getRight() + 12, titleTodayPoint.getBottom() - 4, Graphics.LEFT | Graphics.BOTTOM);
            todayPoint.paint(g);
            todayPointLimit.setNumber("/" + ORDER_TOURNAMENT.getPointInDayLimit(), todayPoint.getRight(), todayPoint.getMiddleY() - 2, Graphics.LEFT | Graphics.VCENTER);
            todayPointLimit.paint(g);
            // The VIP icon appears only for a VIP role, placed 16 px after the limit text.
            if (MapManage.role.isVip()) {
                vip.position(todayPointLimit.getRight() + 16, titleTodayPoint.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
                vip.paint(g);
            }
            titleRank.position(getLeft(), getBottom() - 6, Graphics.LEFT | Graphics.BOTTOM);
            titleRank.paint(g);
            rank.setNumber(String.valueOf(ORDER_TOURNAMENT.getRank()), titleRank.getRight() + 12, titleRank.getBottom() - 1, Graphics.LEFT | Graphics.BOTTOM);
            rank.paint(g);
            titlePoint.position(getMiddleX(), getBottom() - 6, Graphics.LEFT | Graphics.BOTTOM);
            titlePoint.paint(g);
            point.setNumber(String.valueOf(ORDER_TOURNAMENT.getPoint()), titlePoint.getRight() + 12, titlePoint.getBottom() - 2, Graphics.LEFT | Graphics.BOTTOM);
            point.paint(g);
        }
    }

    /**
     * Main panel that lays out the bust, name, stat panels, arena info, buttons and battle count;
     * init fills the stat panels from Data once both replies are in.
     */
    private class StatusArea extends JObject_2 {

        private ReincarnationEffect effect;

        private ImageObject nameBg;

        private TournamentInfoArea tournamentInfoArea;

        private Bust bust;

        private BaseState level;

        private Status status;

        private BaseStatus baseStatus;

        private BaseStatusG baseStatusG;

        private BaseStatusGG baseStatusGG;

        private CString name;

        private ButtonEventArea buttonEventArea;

        private TimesArea timesArea;

        public StatusArea() {
            // It spans the screen width minus 48 px and is 352 px tall.
            initialization(x, y, GameCanvas.width - 48, 352, anchor);
            Image bg = new ViewFrame(getImage("name_strip.png", 5), 400, 64).getImage();
            nameBg = new ImageObject(bg);
            tournamentInfoArea = new TournamentInfoArea();
            bust = new Bust(MapManage.role.getHair());
            level = new BaseState();
            status = new Status();
            baseStatus = new BaseStatus();
            baseStatusG = new BaseStatusG();
            baseStatusGG = new BaseStatusGG();
            name = new CString(Config.FONT_24BLODIT, "");
            name.setInsideColor(0xFFFFFF);
            buttonEventArea = new ButtonEventArea();
            timesArea = new TimesArea();
        }

        /**
         * Requires data.ps to be set, which holds because logic calls this only after StatusReply
         * has parsed successfully.
         */
        public void init(Data data) {
            level.setLevel(data.ps.player.getLevel());
            level.setHP(data.ps.player.getHp(), data.ps.player.getMaxhp());
            level.setMP(data.ps.player.getMp(), data.ps.player.getMaxmp());
            level.setExp(data.ps.player.getExp());
            level.setNext(data.ps.player.getNextexp());
            baseStatus.setStr(data.ps.player.getStr());
            baseStatus.setCon(data.ps.player.getCon());
            baseStatus.setSpi(data.ps.player.getSpi());
            baseStatus.setWis(data.ps.player.getWis());
            baseStatus.setAgi(data.ps.player.getAgi());
            baseStatus.setLuk(data.ps.player.getLuk());
            status.setConstellation(data.ps.player.getConstellation());
            status.setPluralism(data.ps.jobAmount, data.ps.jobLimit);
            status.setGuard(data.ps.mercenaryAmount, data.ps.mercenaryLimit);
            status.setDestiny(data.ps.runeAmount, data.ps.runeLimit);
            status.setWind(data.ps.player.getWind());
            status.setFire(data.ps.player.getFire());
            status.setWater(data.ps.player.getWater());
            status.setSoil(data.ps.player.getSoil());
            baseStatusG.setAtk(data.ps.player.getAtk());
            baseStatusG.setDef(data.ps.player.getDef());
            baseStatusG.setMag(data.ps.player.getMag());
            baseStatusG.setInv(data.ps.player.getInv());
            baseStatusG.setHit(data.ps.player.getHit());
            baseStatusG.setAvo(data.ps.player.getAvo());
            baseStatusG.setLoad(data.ps.player.getLoa());
            baseStatusG.setRat(data.ps.player.getRat());
            baseStatusGG.setPar(data.ps.player.getPar());
            baseStatusGG.setCtk(data.ps.player.getCtk());
            baseStatusGG.setSwi(data.ps.player.getSwi());
            baseStatusGG.setFoc(data.ps.player.getFoc());
            baseStatusGG.setMed(data.ps.player.getMed());
            baseStatusGG.setSna(data.ps.player.getSna());
            baseStatusGG.setCom(data.ps.player.getCom());
            baseStatusGG.setEve(data.ps.player.getEve());
            // The name is the honor title plus " · " when one was received, then "¤" and the job's
            // colour code, then the role's own name rather than the name parsed from the reply.
            name.setString((data.honorName != null ? data.honorName + " · " : "") + "¤" + JobData.getJobColor(data.ps.player.getJob()) + MapManage.role.getName());
            // The effect stays null until this runs, so no reincarnation effect is drawn before
            // the data arrives.
            effect = new ReincarnationEffect(data.ps.player.getReincarnation() - 1);
        }

        @Override
        public void paint(Graphics g) {
            nameBg.position(getLeft() - 24, getTop() + 4, Graphics.LEFT | Graphics.TOP);
            nameBg.paint(g);
            bust.position(getLeft() + 16, getTop() + 12, Graphics.LEFT | Graphics.TOP);
            bust.paint(g);
            name.position(bust.getRight() + 40, bust.getMiddleY() - 4, Graphics.LEFT | Graphics.VCENTER);
            name.paint(g);
            // Panels are chained left to right, each placed from the previous one's right edge, so
            // a panel must be positioned before the next one reads its getRight().
            level.position(getLeft(), getBottom() - 90, Graphics.LEFT | Graphics.BOTTOM);
            level.paint(g);
            baseStatus.position(level.getRight() + 34, getBottom() - 76, Graphics.LEFT | Graphics.BOTTOM);
            baseStatus.paint(g);
            status.position(baseStatus.getRight() + 24, getBottom(), Graphics.LEFT | Graphics.BOTTOM);
            status.paint(g);
            baseStatusG.position(status.getRight() + 8, getBottom(), Graphics.LEFT | Graphics.BOTTOM);
            baseStatusG.paint(g);
            baseStatusGG.position(baseStatusG.getRight() + 8, getBottom(), Graphics.LEFT | Graphics.BOTTOM);
            baseStatusGG.paint(g);
            tournamentInfoArea.position(getLeft(), getBottom() - 8, Graphics.LEFT | Graphics.BOTTOM);
            tournamentInfoArea.paint(g);
            buttonEventArea.position(getRight(), getTop(), Graphics.RIGHT | Graphics.TOP);
            buttonEventArea.paint(g);
            timesArea.position(getLeft() + 396, getTop() + 8, Graphics.LEFT | Graphics.TOP);
            timesArea.paint(g);
            // Guards the frames before init has created the effect.
            if (effect != null) {
                effect.position(nameBg.getRight() - 32, nameBg.getBottom() - 12, Graphics.HCENTER | Graphics.BOTTOM);
                effect.paint(g);
            }
        }

        @Override
        public void pointerPressed(int x, int y) {
            // The button row takes priority; the times area gets the press only if the button row
            // was not hit.
            if (buttonEventArea.collideWish(x, y)) {
                buttonEventArea.pointerPressed(x, y);
            } else if (timesArea.collideWish(x, y)) {
                timesArea.pointerPressed(x, y);
            }
        }

        @Override
        public void pointerReleased(int x, int y) {
            buttonEventArea.pointerReleased(x, y);
            timesArea.pointerReleased(x, y);
        }
    }

    /**
     * Purchase dialog for extra battle entries: a slider from 1 to the limit, quick-set buttons, a
     * live total price, and cancel/confirm buttons.
     */
    public class AmountScreen extends engineModule.Module {

        private InfoPlate plate = new InfoPlate(GameCanvas.width >> 1, GameCanvas.height >> 1, 368, Graphics.HCENTER | Graphics.VCENTER);

        private Title title = new Title();

        private Center center;

        private RightBottom rightBottom;

        /**
         * The plate shows Title as header, Center as body and RightBottom as footer; the function
         * buttons are added cancel first, then confirm.
         */
        public AmountScreen(int limit, int price) {
            center = new Center(limit);
            rightBottom = new RightBottom(price);
            plate.setTitle(title);
            plate.setContext(center);
            plate.setBottomContext(rightBottom);
            plate.addFunctionBtn(new CancelBtn());
            plate.addFunctionBtn(new ConfirmBtn());
        }

        @Override
        public void paint(Graphics g) {
            plate.paint(g);
        }

        @Override
        public void pointerPressed(int x, int y) {
            if (plate.collideWish(x, y)) {
                plate.pointerPressed(x, y);
            }
        }

        @Override
        public void pointerReleased(int x, int y) {
            plate.pointerReleased(x, y);
        }

        @Override
        public void pointerDragged(int x, int y) {
            plate.pointerDragged(x, y);
        }

        private void exit() {
            GameManage.remove(this);
        }

        private class Center extends JObject_2 {

            private int limit;

            private ImageObject titleStrip;

            private ImageObject icon;

            private CString titleContext;

            public AmountSlip amountSlip;

            private NumberF n;

            private JButton[] btn;

            public Center(int limit) {
                // The body is as wide as the plate and 200 px tall.
                initialization(x, y, plate.getWidth(), 200, anchor);
                this.limit = limit;
                titleStrip = new ImageObject(getImage("name_strip.png", 5));
                icon = new ImageObject(getImage("menu_icon_pk_big.png", 24));
                titleContext = new CString(Config.FONT_24BLODIT, "角斗场参赛资格");
                titleContext.setInsideColor(0xFFFFFF);
                // The slider range is 1 to limit, the buy limit supplied when the dialog was
                // opened.
                amountSlip = new AmountSlip(1, limit);
                n = new NumberF();
                // Each label also names a word image "amount_word_<label>.png" and must match a
                // branch in AmountBtn.action, so a new label needs both.
                String[] s = new String[]{"min", "5", "10", "100", "max"};
                btn = new JButton[s.length];
                for (int i = 0; i < btn.length; i++) {
                    btn[i] = new AmountBtn(s[i]);
                }
            }

            public int getAmounts() {
                return amountSlip.getAmounts();
            }

            @Override
            public void paint(Graphics g) {
                titleStrip.position(getLeft(), getTop(), Graphics.LEFT | Graphics.TOP);
                titleStrip.paint(g);
                icon.position(titleStrip.getLeft() + 40, titleStrip.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
                icon.paint(g);
                titleContext.position(icon.getRight() + 4, icon.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
                titleContext.paint(g);
                amountSlip.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
                amountSlip.paint(g);
                // Shows the amount but never below 1, e.g. a slider value of 0 with limit 50 reads
                // "1/50".
                n.setNumber(Math.max(1, getAmounts()) + "/" + limit, amountSlip.getRight() - 96, amountSlip.getTop() - 8, Graphics.RIGHT | Graphics.BOTTOM);
                n.paint(g);
                for (int i = 0; i < btn.length; i++) {
                    // Buttons are centred in 84 px slots: with five buttons the first centre is
                    // middleX - 210 + 42 = middleX - 168, then -84, 0, +84 and +168.
                    btn[i].position(getMiddleX() - ((btn.length * 84) >> 1) + 42 + i * 84, getBottom(), Graphics.HCENTER | Graphics.BOTTOM);
                    btn[i].paint(g);
                }
            }

            /**
             * Clears the slider and every quick button when the body is disposed; the null checks
             * cover a release before construction finished.
             */
            @Override
            protected void released() {
                if (amountSlip != null) {
                    amountSlip.clear();
                }
                if (btn != null) {
                    for (int i = 0; i < btn.length; i++) {
                        btn[i].clear();
                    }
                }
            }

            @Override
            public void pointerPressed(int x, int y) {
                // The slider takes the press first; otherwise only the first quick button hit is
                // marked pushed.
                if (amountSlip.collideWish(x, y)) {
                    amountSlip.pointerPressed(x, y);
                } else {
                    for (int i = 0; i < btn.length; i++) {
                        if (btn[i].collideWish(x, y)) {
                            btn[i].push(true);
                            break;
                        }
                    }
                }
            }

            @Override
            public void pointerReleased(int x, int y) {
                amountSlip.pointerReleased(x, y);
                // A quick button acts only if pressed and released over it; all buttons are
                // unpushed afterwards.
                for (int i = 0; i < btn.length; i++) {
                    if (btn[i].ispush()) {
                        if (btn[i].collideWish(x, y)) {
                            btn[i].action();
                        }
                    }
                    btn[i].push(false);
                }
            }

            @Override
            public void pointerDragged(int x, int y) {
                amountSlip.pointerDragged(x, y);
            }

            /**
             * Quick-set button; its label string both picks its word image and selects its action.
             */
            private class AmountBtn extends JButton {

                private String s;

                private Image rect, word;

                private Image light;

                public AmountBtn(String s) {
                    initialization(x, y, 64, 30, anchor);
                    this.s = s;
                    rect = getImage("frame_button3.png", 5);
                    light = getImage("frame_button3_light.png", 5);
                    word = getImage("amount_word_" + s + ".png", 7);
                }

                @Override
                public void paint(Graphics g) {
                    // While pushed, a highlight image is drawn and the frame and word shift 1 px
                    // down-right as press feedback.
                    if (ispush()) {
                        g.drawImage(light, getMiddleX() + 1, getMiddleY() + 1, Graphics.HCENTER | Graphics.VCENTER);
                        g.drawImage(rect, getMiddleX() + 1, getMiddleY() + 1, Graphics.HCENTER | Graphics.VCENTER);
                        g.drawImage(word, getMiddleX() + 1, getMiddleY() + 1, Graphics.HCENTER | Graphics.VCENTER);
                    } else {
                        g.drawImage(rect, getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
                        g.drawImage(word, getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
                    }
                }

                @Override
                public void action() {
                    // "min" sets 1 and "max" sets the limit, while the numeric labels add to the
                    // current amount through increase.
                    if (s.equals("min")) {
                        amountSlip.setAmounts(1);
                    } else if (s.equals("5")) {
                        amountSlip.increase(5);
                    } else if (s.equals("10")) {
                        amountSlip.increase(10);
                    } else if (s.equals("100")) {
                        amountSlip.increase(100);
                    } else if (s.equals("max")) {
                        amountSlip.setAmounts(limit);
                    }
                }
            }
        }

        /**
         * Footer showing the total cost beside a gem icon, recomputed every frame from the slider.
         */
        private class RightBottom extends JObject_2 {

            private int price;

            private Image word;

            private ImageObject icon;

            private Number money;

            public RightBottom(int price) {
                this.price = price;
                word = getImage("word_settlement.png", 7);
                icon = new ImageObject(getImage("icon_gem.png", 6));
                money = new NumberC();
                initialization(x, y, 200, 24, anchor);
            }

            @Override
            public void paint(Graphics g) {
                g.drawImage(word, getLeft(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
                icon.position(getRight() - 132, getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
                icon.paint(g);
                // Total is amount times unit price, e.g. 3 entries at 20 each shows 60.
                int basePrice = center.getAmounts() * price;
                money.setNumber(String.valueOf(basePrice), icon.getRight() + 4, icon.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
                money.paint(g);
            }
        }

        private class Title extends JObject_2 {

            private Image titleWord;

            private CString context;

            public Title() {
                titleWord = getImage("icon_shop.png", 6);
                context = new CString(Config.FONT_BLOD_ITALIC_28, " ● 输入购买数量");
                context.setInsideColor(0xFFFFFF);
                // Width covers the icon plus the text plus 16 px; the icon is drawn at the left
                // edge and the text aligned to the right edge.
                initialization(x, y, titleWord.getWidth() + context.getWidth() + 16, titleWord.getHeight(), anchor);
            }

            @Override
            public void paint(Graphics g) {
                g.drawImage(titleWord, getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
                context.position(getRight(), getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
                context.paint(g);
            }
        }

        private class CancelBtn extends GlassButton {

            @Override
            public Image getWordImage() {
                return getImage("word_cancel.png", 7);
            }

            /**
             * Plays the sound and closes the dialog without sending anything.
             */
            @Override
            public void action() {
                OutMedia.playVoice((byte) 3, 1);
                AmountScreen.this.exit();
            }
        }

        private class ConfirmBtn extends GlassButton {

            @Override
            public Image getWordImage() {
                return getImage("word_confirm.png", 7);
            }

            /**
             * Closes the dialog first, then sends subcommand 5 with the chosen amount on the
             * tournament channel; writeByte keeps only the low eight bits, so 300 would be sent as
             * 44.
             */
            @Override
            public void action() {
                OutMedia.playVoice((byte) 4, 1);
                AmountScreen.this.exit();
                try {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    GameDataOutputStream gdos = new GameDataOutputStream(baos);
                    gdos.writeByte(5);
                    gdos.writeByte(center.amountSlip.getAmounts());
                    byte array[] = baos.toByteArray();
                    baos.close();
                    gdos.close();
                    GameManage.net.sendData(GameConfig.ACOM_TOURNAMENT, array);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shows today's remaining battle count with a buy button to its right.
     */
    private class TimesArea extends JObject_2 {

        private CString context;

        private Btn btn;

        public TimesArea() {
            context = new CString(Config.FONT_ITALIC_20, "", 128, 2);
            context.setInsideColor(0x33A1C9);
            btn = new Btn();
            initialization(x, y, 240, btn.getHeight(), anchor);
        }

        @Override
        public void paint(Graphics g) {
            // The text is rebuilt every frame from getBattleCount, so it follows the latest value
            // without any refresh call.
            context.setString("今日可参赛次数：¤ffffff" + ORDER_TOURNAMENT.getBattleCount(), 128);
            context.position(getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
            context.paint(g);
            btn.position(getRight(), getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
            btn.paint(g);
        }

        @Override
        public void pointerPressed(int x, int y) {
            // Only the single button can be pushed; release fires it only if it is still under the
            // finger, then always unpushes it.
            if (btn.collideWish(x, y)) {
                btn.push(true);
            }
        }

        @Override
        public void pointerReleased(int x, int y) {
            if (btn.ispush()) {
                if (btn.collideWish(x, y)) {
                    btn.action();
                }
            }
            btn.push(false);
        }

        private class Btn extends GlassButton {

            @Override
            public Image getWordImage() {
                return getImage("word_buy.png", 7);
            }

            /**
             * Sends subcommand 6 on the tournament channel with no amount, unlike the purchase
             * confirm, which sends subcommand 5 with one.
             */
            @Override
            public void action() {
                OutMedia.playVoice((byte) 4, 1);
                try {
                    GameManage.net.sendData(GameConfig.ACOM_TOURNAMENT, (byte) 6);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * One line showing the total number of matches and the win rate, both taken from
     * ORDER_TOURNAMENT's win and loss sums.
     */
    private class InfoLineArea extends JObject_2 {

        private ImageObject wordMatchEvent, wordWins;

        private NumberC matchEvent, wins;

        public InfoLineArea() {
            wordMatchEvent = new ImageObject(getImage("word_y_match_event.png", 7));
            wordWins = new ImageObject(getImage("word_y_wins.png", 7));
            matchEvent = new NumberC();
            wins = new NumberC();
            initialization(x, y, 400, 32, anchor);
        }

        @Override
        public void paint(Graphics g) {
            // Total matches are wins plus losses, e.g. 7 and 3 give 10.
            int total = ORDER_TOURNAMENT.getWinSum() + ORDER_TOURNAMENT.getLoseSum();
            wordMatchEvent.position(getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
            wordMatchEvent.paint(g);
            matchEvent.setNumber(String.valueOf(total));
            matchEvent.position(wordMatchEvent.getRight() + 12, wordMatchEvent.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
            matchEvent.paint(g);
            // The win-rate label sits a fixed 232 px from the match label's left edge, whatever
            // width the match count takes.
            wordWins.position(wordMatchEvent.getLeft() + 232, wordMatchEvent.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
            wordWins.paint(g);
            // Integer percentage truncated toward zero: 7 of 10 gives 70%, 2 of 3 gives 66%, and
            // with no matches it shows 0% rather than dividing by zero.
            wins.setNumber((total > 0 ? ORDER_TOURNAMENT.getWinSum() * 100 / (total) : 0) + "%");
            wins.position(wordWins.getRight() + 12, wordWins.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
            wins.paint(g);
        }
    }
}
