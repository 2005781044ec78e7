/*
 * Shows the tower challenge panel. The left side lists the player's floor, score, points,
 * challenges used and challenges left, with a buy button and a challenge button. The right side
 * lists ten ranking rows with up to three reward items each, plus the player's own rank. Building
 * the screen sends the requests through Data (summary type 2, reward list type 7) and RankInfo
 * (request 127/6). Their reply handlers set finish flags, and paint calls logic, which copies the
 * loaded values into both areas once both flags are true. The buy and challenge buttons start
 * follow-up requests, and TowerReply answers them, shows the result and unlocks the screen.
 */
package HD.screen.tower.screen;

import HD.TripleAskFrame;
import HD.data.PropBaseInfo;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.LagerGlassButton;
import HD.screen.component.LongGlassButton;
import HD.screen.connect.Screen;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.TowerRewardItemInfo;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.service.ASSETS;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.fitting.PropModelRect;
import HD.ui.object.ButtonInfoArea;
import HD.ui.object.number.NumberA;
import HD.ui.object.number.NumberC;
import HD.ui.object.number.NumberK;
import HD.ui.object.number.NumberU;
import HD.ui.object.viewframe.LinearFrame;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject_2;
import JObject.PreciseList;
import JObject.ViewClipObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;

import ui.OutMedia;
import other.GameConfig;

/**
 * Screen shown inside a TowerBaseScreen. It owns one Data and one RankInfo for its lifetime, and
 * rebuilds its displayed numbers from them whenever logic finds them ready.
 */
public class TowerInfoScreen extends JObject_2 implements Screen {
    /**
     * Parent screen, asked to reload whenever refresh runs.
     */
    private TowerBaseScreen sbs;

    private InfoArea infoArea;

    private RankArea rankArea;

    private CString tips;
    private Image title;

    private Data data;
    private RankInfo rankInfo;

    /**
     * Becomes true once logic has pushed loaded data into both areas. finish() returns it and
     * refresh clears it, so the areas are filled again after a reload.
     */
    private boolean finish;

    /**
     * Data and RankInfo send their network requests from their own constructors, so creating this
     * screen starts traffic at once.
     */
    public TowerInfoScreen(TowerBaseScreen sbs, int x, int y, int w, int h, int anchor) {
        initialization(x, y, w, h, anchor);
        this.sbs = sbs;
        title = getImage("screen_title_tower_larger.png", 5);
        infoArea = new InfoArea();
        rankArea = new RankArea();
        tips = new CString(Config.FONT_18, "圣塔奖励发放时间：周日0点");
        tips.setInsideColor(0x77ff00);
        data = new Data();
        rankInfo = new RankInfo();
    }

    /**
     * Only the summary is requested again. RankInfo keeps finish true and Data keeps its old
     * rewardlist, so logic reruns as soon as the new type 2 reply arrives, and the guards in
     * initList and initInfo stop rows from being filled twice.
     */
    public void refresh() {
        data.refresh();
        finish = false;
        sbs.reload();
    }

    /**
     * The areas are repositioned every frame from this screen's bounds, so moving the screen moves
     * them too.
     */
    public void paint(Graphics g) {
        g.drawImage(title, getLeft() + 128, getTop() + 54, 3);
        infoArea.position(getLeft() + 16, getMiddleY() - 4, Graphics.LEFT | Graphics.VCENTER);
        infoArea.paint(g);


        rankArea.position(getRight() - 16, getMiddleY() - 4, Graphics.RIGHT | Graphics.VCENTER);
        rankArea.paint(g);

        //底层信息描述
        tips.position(getLeft() + 280, getTop() + 96, Graphics.LEFT | Graphics.BOTTOM);
        tips.paint(g);
        // logic runs after drawing, so values that become ready in this frame first appear on the
        // next paint.
        logic();

    }

    /**
     * Fires once per load: it needs both replies handled and this screen not already filled.
     */
    private void logic() {
        if (!finish && data.finish && rankInfo.finish) {
            infoArea.init(data);
            rankArea.initList(data.rewardlist);
            rankArea.initInfo(rankInfo);
            finish = true;
        }
    }

    /**
     * Events go to both areas without a hit test here; each area checks its own bounds.
     */
    public void pointerPressed(int x, int y) {
        infoArea.pointerPressed(x, y);
        rankArea.pointerPressed(x, y);
    }

    public void pointerReleased(int x, int y) {
        infoArea.pointerReleased(x, y);
        rankArea.pointerReleased(x, y);
    }

    @Override
    public void pointerDragged(int x, int y) {
        infoArea.pointerDragged(x, y);
        rankArea.pointerDragged(x, y);
    }

    @Override
    public boolean finish() {
        return finish;
    }

    //===========================================================================================
    //===========================================================================================

    private class InfoArea extends JObject_2 {
        //文字描述
        private Option[] option;

        //价格与描述
        private ButtonInfoArea priceArea;

        //挑战区域
        private ButtonInfoArea battleArea; //挑战

        /**
         * Left column. The five rows start with placeholder numbers until init replaces them with
         * the loaded values.
         */
        public InfoArea() {
            initialization(x, y, 440, 340, anchor);
            option = new Option[5];
            option[0] = new Option(getImage("word_floor.png", 7), new NumberU("1"));
            option[1] = new Option(getImage("word_integral.png", 7), new NumberU("0"));
            option[2] = new Option(getImage("word_now_integral.png", 7), new NumberU("0"));
            option[3] = new Option(getImage("word_challenge_times.png", 7), new NumberU("0"));
            option[4] = new Option(getImage("word_last_times.png", 7), new NumberU("0"));
            //按钮
            priceArea = new ButtonInfoArea(458, 72, "", new BuyBtn());
            battleArea = new ButtonInfoArea(458, 72, "圣塔中每层怪物会逐渐增强，并且不会触发精华恢复", new BattleBtn());
        }

        public void init(Data data) {
            // Row order is tier, score, point, challenges used, then challenges remaining.
            option[0].setContext(new NumberU(String.valueOf(data.tier)));
            option[1].setContext(new NumberU(String.valueOf(data.score)));
            option[2].setContext(new NumberU(String.valueOf(data.point)));
            option[3].setContext(new NumberU(String.valueOf(data.battletime)));
            // Remaining challenges equal the base limit plus bought ones minus used ones. For
            // example, timelimit 5, battlebuytime 2 and battletime 4 give 5 + 2 - 4 = 3.
            option[4].setContext(new NumberU(String.valueOf(data.timelimit + data.battlebuytime - data.battletime)));
            // Remaining purchases are buytimelimit minus battlebuytime, for example 3 - 2 = 1.
            priceArea.init("您可以购买继续挑战的机会$剩余可购买次数：" + (data.buytimelimit - data.battlebuytime));
        }

        /**
         * Rows are stacked 36 px apart, which is their 32 px height plus a 4 px gap.
         */
        public void paint(Graphics g) {
            for (int i = 0; i < option.length; i++) {
                option[i].position(getLeft(), getTop() + (i * 36), Graphics.LEFT | Graphics.TOP);
                option[i].paint(g);
            }

            battleArea.position(getMiddleX(), getBottom(), Graphics.HCENTER | Graphics.BOTTOM);
            battleArea.paint(g);

            // priceArea is placed from battleArea's top, so battleArea must be positioned first in
            // the same frame.
            priceArea.position(getMiddleX(), battleArea.getTop() - 8, Graphics.HCENTER | Graphics.BOTTOM);
            priceArea.paint(g);
        }

        public void pointerPressed(int x, int y) {
            priceArea.pointerPressed(x, y);
            battleArea.pointerPressed(x, y);
        }

        public void pointerReleased(int x, int y) {
            priceArea.pointerReleased(x, y);
            battleArea.pointerReleased(x, y);
        }

        //==========================================按钮区域==============================================================
        private class BuyBtn extends LagerGlassButton {

            public Image getWordImage() {
                return getImage("function_icon_buy.png", 5);
            }

            /**
             * The screen is locked and a one-shot TowerReply is registered before the type 3
             * request, so the price reply has a handler. If sending fails, no reply will come, so
             * the screen is unlocked here.
             */
            public void action() {
                OutMedia.playVoice((byte) 4, 1);
                Config.lockScreen();
                try {
                    GameManage.net.addReply(new TowerReply());
                    GameManage.net.sendData(GameConfig.ACOM_TOWERBATTLE, (byte) 3);
                } catch (IOException e) {
                    e.printStackTrace();
                    Config.UnlockScreen();
                }
            }
        }

        private class BattleBtn extends LagerGlassButton {

            public Image getWordImage() {
                return getImage("function_icon_challenge.png", 5);
            }

            /**
             * BattleRequest sends its own type 8 request, so this only plays a sound and loads
             * that module.
             */
            public void action() {
                OutMedia.playVoice((byte) 4, 1);
                GameManage.loadModule(new BattleRequest());
            }
        }

    }

    //===================================================================
    private class Option extends JObject_2 {
        /**
         * X offset at which each title's right edge sits, so titles of different widths end in one
         * column.
         */
        private final int DELAY = 112;
        private ImageObject title;
        private JObject_2 context;
        private ImageObject line;

        public Option(Image imgTitle, JObject_2 context) {
            title = new ImageObject(imgTitle);
            this.context = context;
            // The line image exists only when a value object is given; paint skips both when
            // context is null.
            if (context != null) {
                line = new ImageObject(getImage("line5.png", 5));
            }
            initialization(x, y, 320, 32, anchor);
        }

        public void setContext(JObject_2 o) {
            this.context = o;
        }

        /**
         * Layout chain: the title is right-aligned at left + 112, the line starts 8 px before the
         * title ends, and the value starts 24 px into the line, centred on the title.
         */
        public void paint(Graphics g) {
            title.position(getLeft() + DELAY, getBottom(), Graphics.RIGHT | Graphics.BOTTOM);
            title.paint(g);

            if (context != null) {
                line.position(title.getRight() - 8, getBottom(), Graphics.LEFT | Graphics.BOTTOM);
                line.paint(g);
                context.position(line.getLeft() + 24, title.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
                context.paint(g);
            }
        }
    }

    //========================================================================================
    private class RankArea extends JObject_2 {
        // 排名
        private CString rank;
        // 排行
        private PreciseList list;
        private JSlipC slip;
        //基本背景图
        private Image componentBg;
        //点击控制图
        private Image componentRect;
        private ViewClipObject tipbg;
        private JList explain;
        //抬头
        private ImageObject title, line;
        private Vector[] shownRewards;
        private RankInfo shownInfo;

        /**
         * Right column. Ten rows for ranks 1 to 10 are built up front, so initList and addPlayer
         * can fill at most ten. The text block below the list is fixed and lists rewards for ranks
         * 11 to 50.
         */
        public RankArea() {
            initialization(x, y, 496, 340, anchor);
            // With the area 496 px wide, the list is 480 px wide and 219 px tall.
            list = new PreciseList(w - 16, 219);
            slip = new JSlipC(list.getHeight() * 6 / 7);
            componentBg = new LinearFrame(getImage("block.png", 5), list.getWidth() - 204).getImage();
            componentRect = getImage("block.png", 5);
            tipbg = new ViewClipObject(getImage("frame.png", 47), this.getWidth() + 24, 80);
            explain = new JList(tipbg.getWidth() - 64, tipbg.getHeight() - 24);
            // The '$' characters sit between the reward lines passed to CString.
            StringBuffer sb = new StringBuffer();
            sb.append("第11~15名：10宝石、1日会员x2、时间水晶x3");
            sb.append('$');
            sb.append("第15~20名：5宝石、1日会员x2、时间水晶x3");
            sb.append('$');
            sb.append("第21~25名：1日会员x2、时间水晶x3");
            sb.append('$');
            sb.append("第26~30名：1日会员x1、时间水晶x3");
            sb.append('$');
            sb.append("第31~35名：1日会员x1、时间水晶x2");
            sb.append('$');
            sb.append("第36~40名：1日会员x1、时间水晶x1");
            sb.append('$');
            sb.append("第41~50名：1日会员x1");
            CString tip = new CString(Config.FONT_20, sb.toString(), explain.getWidth(), 8);
            tip.setInsideColor(0xffff00);
            explain.addOption(tip);
            for (int i = 0; i < 10; i++) {
                RankComponent rc = new RankComponent(i + 1, list.getWidth(), componentBg, componentRect);
                list.addOption(rc);
            }

            title = new ImageObject(getImage("word_title_rank.png", 7));
            line = new ImageObject(getImage("line2.png", 5));
        }

        /**
         * Only as many tiers as there are rows are used, so extra tiers are ignored. A reward list
         * that has already been shown is not added again on a refresh.
         */
        public void initList(Vector[] rewardlist) {
            if (rewardlist == shownRewards) {
                return;
            }
            shownRewards = rewardlist;
            // Only tiers that have a row are used. For example, 12 tiers against 10 rows fill rows
            // 0 to 9, and each row keeps at most three props because addProp drops the rest.
            for (int i = 0; i < Math.min(rewardlist.length, list.size()); i++) {
                RankComponent rc = (RankComponent) list.elementAt(i);
                for (int j = 0; j < rewardlist[i].size(); j++) {
                    Prop p = (Prop) rewardlist[i].elementAt(j);
                    rc.addProp(p);
                }
            }
        }

        public void initInfo(RankInfo info) {
            // RankInfo is loaded once, so a refresh does not list its players again.
            if (info == shownInfo) {
                return;
            }
            shownInfo = info;
            // rd stays null when the rank reply had another state or subtype. In that case no
            // players are added and rank stays null, so no rank line is painted.
            if (info.rd != null) {
                for (int i = 0; i < info.rd.length; i++) {
                    addPlayer(info.rd[i]);
                }
                // The reply uses -1 for a player with no place in the ranking.
                if (info.rank == -1) {
                    rank = new CString(Config.FONT_18, "· 您当前还没有排名");
                } else {
                    rank = new CString(Config.FONT_18, "· 您当前排在第 " + info.rank + " 位");
                }
                rank.setInsideColor(0xffffff);
            }
        }

        /**
         * Puts the player in the first row without one. Players beyond the ten rows find no free
         * row and are skipped.
         */
        public void addPlayer(RankData rd) {
            // Rows fill in reply order from index 0, and the break stops one player from taking
            // several rows.
            Vector v = list.getOptions();
            for (int i = 0; i < v.size(); i++) {
                RankComponent rc = (RankComponent) v.elementAt(i);
                if (rc.rd == null) {
                    rc.addPlayer(rd);
                    break;
                }
            }
        }

        public void paint(Graphics g) {
            title.position(getLeft(), getTop(), Graphics.LEFT | Graphics.TOP);
            title.paint(g);
            line.position(getLeft(), title.getBottom() + 4, Graphics.LEFT | Graphics.TOP);
            line.paint(g);
            list.position(getLeft(), getTop() + 36, Graphics.LEFT | Graphics.TOP);
            list.paint(g);

            // The isEmpty check guards firstElement, which feeds the slip bar's position ratio.
            if (!list.isEmpty()) {
                slip.position(list.getRight() + 6, list.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
                slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
                slip.paint(g);
            }

            tipbg.position(getMiddleX(), getBottom(), Graphics.HCENTER | Graphics.BOTTOM);
            tipbg.paint(g);
            explain.position(tipbg.getMiddleX(), tipbg.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
            explain.paint(g);

            if (rank != null) {
                // The rank text is right-aligned just above the separator line, 16 px in from its
                // end.
                rank.position(line.getRight() - 16, line.getTop() - 2, Graphics.RIGHT | Graphics.BOTTOM);
                rank.paint(g);
            }
        }

        /**
         * A press goes to the list first and to the explain text only when it misses the list.
         * Release and drag reach both, so each can clear its own state.
         */
        public void pointerPressed(int x, int y) {
            if (list.collideWish(x, y)) {
                list.pointerPressed(x, y);
            } else if (explain.collideWish(x, y)) {
                explain.pointerPressed(x, y);
            }
        }

        public void pointerReleased(int x, int y) {
            list.pointerReleased(x, y);
            explain.pointerReleased(x, y);
        }

        /**
         * The slip bar is notified on every drag step in which the list reports a drag.
         */
        public void pointerDragged(int x, int y) {
            list.pointerDragged(x, y);
            if (list.isDragged()) {
                slip.startTime();
            }
            explain.pointerDragged(x, y);
        }

        /**
         * One ranking row: the rank number, an optional player name and points, and three reward
         * slots.
         */
        private class RankComponent extends JObject_2 {
            private CString name;

            private NumberK numPoint;

            private RankData rd;

            private ImageObject bg;
            private PropModelRect[] rect;
            private ImageObject rankNo;
            private NumberA num;
            private ImageObject point;

            /**
             * i is the rank number shown in the row. The row is 8 px taller than its background
             * image.
             */
            public RankComponent(int i, int w, Image bg, Image rect) {
                initialization(x, y, w, bg.getHeight() + 8, anchor);
                this.bg = new ImageObject(bg);

                //道具容器
                this.rect = new PropModelRect[3];
                for (int j = 0; j < this.rect.length; j++) {
                    this.rect[j] = new PropModelRect(rect);
                }
                rankNo = new ImageObject(getImage("no1.png", 8));
                num = new NumberA(String.valueOf(i));
                point = new ImageObject(getImage("word_jf.png", 7));
            }

            /**
             * Name and points are created only here, so rows without a player show just the rank
             * and rewards.
             */
            public void addPlayer(RankData rd) {
                this.rd = rd;
                name = new CString(Config.FONT_22, rd.name);
                name.setInsideColor(0xffffff);
                numPoint = new NumberK(String.valueOf(rd.value));
            }

            /**
             * The prop goes into the first slot without data; once all three slots are used,
             * further props are ignored.
             */
            public void addProp(Prop p) {
                for (int i = 0; i < rect.length; i++) {
                    if (rect[i].getData() == null) {
                        rect[i].add(p);
                        rect[i].easy();
                        break;
                    }
                }
            }

            public void paint(Graphics g) {
                bg.position(getLeft(), getTop(), Graphics.LEFT | Graphics.TOP);
                bg.paint(g);
                rankNo.position(getLeft() + 12, bg.getMiddleY() - 10, Graphics.LEFT | Graphics.VCENTER);
                rankNo.paint(g);
                num.position(rankNo.getRight(), rankNo.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
                num.paint(g);
                // Slots are drawn right to left. i = 0 places rect[2] flush right, rect[1] 68 px
                // left of it and rect[0] 136 px left, so rect[0], filled first, is leftmost.
                for (int i = 0; i < rect.length; i++) {
                    int j = rect.length - 1 - i;
                    rect[j].position(getRight() - i * 68, getTop(), Graphics.RIGHT | Graphics.TOP);
                    rect[j].paint(g);
                }

                if (name != null) {
                    name.position(getLeft() + 108, num.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
                    name.paint(g);
                }

                if (numPoint != null) {
                    point.position(bg.getRight() - 96, bg.getBottom() - 8, Graphics.BOTTOM | Graphics.RIGHT);
                    point.paint(g);
                    numPoint.position(bg.getRight() - 16, point.getBottom(), Graphics.BOTTOM | Graphics.RIGHT);
                    numPoint.paint(g);
                }
            }

            /**
             * Only the first slot under the pointer is marked pressed.
             */
            public void pointerPressed(int x, int y) {
                for (int i = 0; i < rect.length; i++) {
                    if (rect[i].collideWish(x, y)) {
                        rect[i].push(true);
                        break;
                    }
                }
            }

            /**
             * Item info opens only when the release lands on a slot that was pressed and holds
             * data. Every slot's pressed state is cleared on each release.
             */
            public void pointerReleased(int x, int y) {
                for (int i = 0; i < rect.length; i++) {
                    if (rect[i].ispush()) {
                        if (rect[i].collideWish(x, y)) {
                            OutMedia.playVoice((byte) 4, 1);
                            if (rect[i].getData() != null) {
                                GameManage.loadModule(new ItemInfoScreenData(new TowerRewardItemInfo(rect[i].getData().getCode())));
                            }
                        }
                    }
                    rect[i].push(false);
                }
            }

            /**
             * Once the list reports that the drag has passed its threshold, all pressed slots are
             * cleared, so scrolling does not open item info on release.
             */
            @Override
            public void pointerDragged(int x, int y) {
                // 事件穿透关闭
                if (RankArea.this.list.overDraggedHeight(y)) {
                    for (int i = 0; i < rect.length; i++) {
                        rect[i].push(false);
                    }
                }
            }
        }
    }

    //===================================================================
    private class Data {
        /**
         * Filled by TowerInfoReply from the type 2 summary, and read by InfoArea.init.
         */
        public int score, point;
        public int tier;
        public boolean finish;
        public int timelimit, battletime;//时间限制
        public int buytimelimit, battlebuytime;
        public Vector[] rewardlist;
        /**
         * Records whether a type 2 summary has been parsed since the last load; finish depends on
         * it together with rewardlist.
         */
        private boolean summaryRead;

        /**
         * One reply handler is registered for both the type 2 and type 7 requests. It does not
         * remove itself, so it parses both answers.
         */
        public Data() {
            try {
                GameManage.net.addReply(new TowerInfoReply());
                GameManage.net.sendData(GameConfig.ACOM_TOWERBATTLE, (byte) 2);
                GameManage.net.sendData(GameConfig.ACOM_TOWERBATTLE, (byte) 7);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * Only the summary is requested again. rewardlist keeps its old array, so finish turns
         * true after the summary alone, and initList skips that array because it is the same
         * reference.
         */
        public void refresh() {
            finish = false;
            summaryRead = false;
            try {
                GameManage.net.addReply(new TowerInfoReply());
                GameManage.net.sendData(GameConfig.ACOM_TOWERBATTLE, (byte) 2);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        private class TowerInfoReply implements NetReply {
            public String getKey() {
                return String.valueOf(GameConfig.ACOM_TOWERBATTLE);
            }

            /**
             * The first byte selects the payload. Types other than 2 and 7 are read past, but
             * finish is still recomputed.
             */
            public void readData(ByteArrayInputStream bais) {
                try {
                    GameDataInputStream gdis = new GameDataInputStream(bais);
                    byte type = gdis.readByte();
                    if (type == 2) {
                        summaryRead = true;
                        point = gdis.readInt();   //当前积分
                        score = gdis.readInt();
                        tier = gdis.readInt();//当前层
                        // Limits and counts travel as signed bytes.
                        timelimit = gdis.readByte();//时间限制
                        battletime = gdis.readByte();
                        buytimelimit = gdis.readByte();
                        battlebuytime = gdis.readByte();
                    } else if (type == 7) {
                        // The tier count is one signed byte, and rewardlist gets that many empty
                        // vectors before any items are read.
                        int size = gdis.readByte();
                        rewardlist = new Vector[size];
                        for (int i = 0; i < rewardlist.length; i++) {
                            rewardlist[i] = new Vector();
                        }
                        for (int i = 0; i < size; i++) {
                            // Tier numbers are one-based in the stream, so tier 1 goes to slot 0.
                            // An out-of-range tier stops parsing and keeps the tiers already read.
                            int index = gdis.readByte() - 1;
                            if (index < 0 || index > size - 1) {
                                break;
                            }
                            // Masking makes the item count 0 to 255 rather than negative.
                            int length = gdis.readByte() & 0x00FF;
                            for (int j = 0; j < length; j++) {
                                int code = gdis.readInt();
                                String name = gdis.readUTF();
                                String explain = gdis.readUTF();
                                byte itemtype = gdis.readByte();
                                int id = gdis.readByte() & 0x00FF;
                                int value = gdis.readInt();
                                int amounts = gdis.readShort();
                                int iconcode = gdis.readInt();
                                byte function = gdis.readByte();
                                byte grade = gdis.readByte();
                                short sellprice = gdis.readShort();
                                int level = gdis.readByte() & 0x00FF;
                                byte createWayType = gdis.readByte();
                                String createFrom = gdis.readUTF();
                                byte banging = gdis.readByte();
                                // Type 7 items carry extra equipment fields right after the common
                                // ones. They must be read in this order to stay aligned with the
                                // stream before the next item begins.
                                Prop p = null;
                                // 装备类型带有额外属性
                                if (itemtype == 7) {
                                    p = new Equipment();
                                    Equipment e = (Equipment) p;
                                    e.setEquiplevel(gdis.readByte());
                                    e.setSlot(gdis.readByte());
                                    e.setAtk(gdis.readShort());
                                    e.setMag(gdis.readShort());
                                    e.setDef(gdis.readShort());
                                    e.setInv(gdis.readShort());
                                    e.setCri(gdis.readShort());
                                    e.setHit(gdis.readShort());
                                    e.setAvo(gdis.readShort());
                                    e.setRat(gdis.readShort());
                                    e.setStr(gdis.readShort());
                                    e.setCon(gdis.readShort());
                                    e.setSpi(gdis.readShort());
                                    e.setWis(gdis.readShort());
                                    e.setAgi(gdis.readShort());
                                    e.setLuk(gdis.readShort());
                                    e.setCate(gdis.readByte());
                                    e.setDurable(gdis.readShort());
                                    e.setMaxDurable(gdis.readShort());
                                    e.setIncreaseLevel(gdis.readByte());
                                }
                                // Every other item type becomes a plain Prop.
                                if (p == null) {
                                    p = new Prop();
                                }
                                p.setCode(code);
                                p.setName(name);
                                p.setExplain(explain);
                                p.setType(itemtype);
                                p.setId(id);
                                p.setValue(value);
                                p.setAmounts(amounts);
                                p.setIconCode(iconcode);
                                p.setFunction(function);
                                p.setGrade(grade);
                                p.setSellPrice(sellprice);
                                p.setLevel(level);
                                p.setCreateWayType(createWayType);
                                p.setCreateFrom(createFrom);
                                p.setBinging(banging);
                                // create is called only after every field is set, and then the
                                // prop is added to its tier.
                                p.create();
                                rewardlist[index].addElement(p);
                            }
                        }
                    }
                    gdis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Turns true only once a type 2 summary has been read since the last load and a
                // reward list from a type 7 reply exists.
                finish = summaryRead && rewardlist != null;
            }
        }

    }

    /**
     * Rank list loaded once in the constructor and never requested again, so it stays the same
     * across refreshes.
     */
    private class RankInfo {
        public RankData[] rd;
        public int rank;
        public boolean finish;

        public RankInfo() {
            try {
                GameManage.net.addReply(new RankReply());
                GameManage.net.sendData((byte) 127, (byte) 6);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * One-shot handler: it removes itself before parsing. finish is set only when parsing ends
         * without an exception; after a failure it stays false and logic never fills the screen.
         */
        private class RankReply implements NetReply {
            public String getKey() {
                return String.valueOf(127);
            }

            public void readData(ByteArrayInputStream bais) {
                GameManage.net.removeReply(getKey());
                try {
                    GameDataInputStream gdis = new GameDataInputStream(bais);
                    // Only state 0 with subtype 6 carries a player list. Other answers leave rd
                    // null but still set finish.
                    int state = gdis.readByte();
                    switch (state) {
                        case 0:
                            if (gdis.readByte() == 6) {
                                // The player count is an int, followed by one record per player
                                // and then the player's own rank.
                                rd = new RankData[gdis.readInt()];
                                for (int i = 0; i < rd.length; i++) {
                                    RankData data = new RankData();
                                    data.online = gdis.readByte() == 1 ? true : false;
                                    data.name = gdis.readUTF();
                                    data.level = gdis.readShort();
                                    data.body = gdis.readInt();
                                    data.cloth = gdis.readInt();
                                    data.hair = gdis.readInt();
                                    data.weapon = gdis.readInt();
                                    data.value = gdis.readInt();
                                    data.job = gdis.readByte();
                                    data.guild = gdis.readUTF();
                                    rd[i] = data;
                                }
                                rank = gdis.readInt();
                            }
                            break;
                        default:
                            break;
                    }
                    gdis.close();
                    finish = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Holds one ranking entry. The rank reply fills online, name, level, the four look codes,
     * value, job and guild.
     */
    private class RankData {
        public boolean online;
        public String name;
        public int level;
        public int body, cloth, hair, weapon;
        public int value;
        public int job;
        public String leader, guild;
        public int memberAmount, stationAmount;
    }

    //===================================================================
    private class BattleRequest extends engineModule.Module {
        private Ask ask;

        /**
         * The handler is registered before the screen is locked and the request sent. A send
         * failure unlocks at once because no reply will follow.
         */
        public BattleRequest() {
            GameManage.net.addReply(new InfoReply());
            try {
                Config.lockScreen();
                GameManage.net.sendData(GameConfig.ACOM_TOWERBATTLE, (byte) 8);

            } catch (IOException e) {
                e.printStackTrace();
                Config.UnlockScreen();
            }
        }

        public void paint(Graphics g) {
            if (ask != null) {
                ask.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
                ask.paint(g);
            }
        }

        public void pointerPressed(int x, int y) {
            if (ask != null) {
                ask.pointerPressed(x, y);
            }
        }

        public void pointerReleased(int x, int y) {
            if (ask != null) {
                ask.pointerReleased(x, y);
            }
        }

        private class InfoReply implements NetReply {

            public String getKey() {
                return String.valueOf(GameConfig.ACOM_TOWERBATTLE);
            }

            /**
             * One-shot handler that always ends by unlocking, whether parsing succeeded or not.
             */
            public void readData(ByteArrayInputStream bais) {
                GameManage.net.removeReply(getKey());
                try {
                    GameDataInputStream gdis = new GameDataInputStream(bais);
                    if (gdis.readByte() == 8) {
                        TownInfoData data = new TownInfoData();
                        data.baseFloor = gdis.readInt();
                        data.lastFloor = gdis.readInt();
                        data.startFloor = gdis.readInt();
                        int proptype = gdis.readByte();
                        int id = gdis.readByte();
                        int amount = gdis.readInt();
                        // The jump cost prop comes from PropBaseInfo by type and id, and then gets
                        // the amount from the reply.
                        data.p = PropBaseInfo.getInstance().getProp(proptype, id);
                        data.p.setAmounts(amount);
                        data.p.create();
                        ask = new Ask(data);
                    }
                    gdis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Config.UnlockScreen();
            }
        }

        /**
         * Confirmation dialog with three choices: jump (the JumpBtn put in the first slot), enter
         * from the normal start, or cancel.
         */
        private class Ask extends TripleAskFrame {
            private TownInfoData data;

            public Ask(TownInfoData data) {
                super("已达最高层数：¤FFFF00" + data.lastFloor + "$¤FFFFFF即将进入圣塔，是否继续？");
                this.data = data;
                changeButton(new JumpBtn(), 0);
            }

            /**
             * Returns null because JumpBtn draws its own word and icon instead of a plain image.
             */
            public Image getFirstBtnImage() {
                return null;
            }

            public Image getSecondBtnImage() {
                return getImage("word_confirm.png", 7);
            }

            public Image getCancelBtnImage() {
                return getImage("word_cancel.png", 7);
            }

            public void firstEvent() {
                // Jumping needs lastFloor to be at least baseFloor. For example, baseFloor 20 and
                // lastFloor 15 only show a message and leave the dialog open.
                if (data.lastFloor < data.baseFloor) {
                    MessageBox.getInstance().sendMessage("已达最高层数少不小于" + data.baseFloor + "层，才可使用该功能");

                } else {
                    GameManage.remove(BattleRequest.this);
                    GameManage.loadModule(new JumpTownAskScreen(data));
                }
            }

            /**
             * The dialog is removed, then a type 1 request enters the tower; the TowerReply that
             * answers it unlocks the screen.
             */
            public void secondEvent() {
                GameManage.remove(BattleRequest.this);
                Config.lockScreen();
                try {
                    GameManage.net.addReply(new TowerReply());
                    GameManage.net.sendData(GameConfig.ACOM_TOWERBATTLE, (byte) 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void cancelEvent() {
                GameManage.remove(BattleRequest.this);
            }

            //===========================================================
            private class JumpBtn extends LongGlassButton {
                private ImageObject jumpWord;
                private ImageObject icon;
                private NumberC amount;

                /**
                 * The cost prop's icon is scaled to 24 by 24, and a count is shown only when more
                 * than one item is needed.
                 */
                public JumpBtn() {
                    jumpWord = new ImageObject(getImage("word_jump.png", 7));
                    Image buff = Image.createImage(Ask.this.data.p.getIcon(), 24, 24);
                    icon = new ImageObject(buff);
                    if (Ask.this.data.p.getAmounts() > 1) {
                        amount = new NumberC(String.valueOf(Ask.this.data.p.getAmounts()));
                    }
                }

                public Image getWordImage() {
                    return null;
                }

                public void paint(Graphics g) {
                    super.paint(g);
                    // While pressed, the word moves 1 px right and 1 px down, matching the
                    // button's pressed look.
                    if (ispush()) {
                        jumpWord.position(getMiddleX() - 3, getMiddleY() + 1, Graphics.HCENTER | Graphics.VCENTER);
                    } else {
                        jumpWord.position(getMiddleX() - 4, getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
                    }
                    jumpWord.paint(g);

                    icon.position(jumpWord.getRight() + 4, jumpWord.getBottom(), Graphics.LEFT | Graphics.BOTTOM);
                    icon.paint(g);
                    if (amount != null) {
                        amount.position(icon.getRight() + 2, icon.getBottom(), Graphics.LEFT | Graphics.BOTTOM);
                        amount.paint(g);
                    }
                }

                /**
                 * Delegates to firstEvent, so the button follows the same floor check as the
                 * dialog.
                 */
                public void action() {
                    Ask.this.firstEvent();
                }
            }
        }
    }

    /**
     * baseFloor is the lowest lastFloor that allows a jump, startFloor is the floor jumped to, and
     * p is the item the jump costs.
     */
    private class TownInfoData {
        public int baseFloor, lastFloor;
        public int startFloor;
        public Prop p; //跳塔需消耗的道具
    }

    //===================================================================
    private class JumpTownAskScreen extends RequestScreen {
        private TownInfoData data;

        /**
         * Centred confirmation for the floor jump, showing startFloor and the cost prop's name and
         * amount.
         */
        public JumpTownAskScreen(TownInfoData data) {
            this.data = data;
            super.init(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
        }

        protected String getContext() {
            //跳至指定层开始挑战，需要消耗道具，是否继续？
            StringBuffer sb = new StringBuffer();
            sb.append("您可以直接跳至");
            sb.append('\u00A4');
            sb.append("ffff00");
            sb.append(data.startFloor);
            sb.append('\u00A4');
            sb.append("ffffff");
            sb.append("层开始挑战。");
            sb.append('$');
            sb.append("需消耗<");
            sb.append('\u00A4');
            sb.append("ffff00");
            sb.append(data.p.getName() + " x" + data.p.getAmounts());
            sb.append('\u00A4');
            sb.append("ffffff");
            sb.append(">，是否进行挑战？");

            return sb.toString();
        }

        /**
         * Sends the type 9 jump request. A success reply sends type 1 on its own, so the player
         * enters without another tap.
         */
        protected void confirm() {
            try {
                Config.lockScreen();
                GameManage.net.addReply(new TowerReply());
                GameManage.net.sendData(GameConfig.ACOM_TOWERBATTLE, (byte) 9);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The dialog is removed even when sending failed.
            GameManage.remove(this);
        }

        protected void cancel() {
            GameManage.remove(this);
        }
    }

    //===================================================================
    private class TowerReply implements NetReply {
        /**
         * One-shot handler for the type 1, 3, 4 and 9 answers. It removes itself first, so each
         * request registers a fresh instance before sending.
         */
        public String getKey() {
            return String.valueOf(GameConfig.ACOM_TOWERBATTLE);
        }

        public void readData(ByteArrayInputStream bais) {
            GameManage.net.removeReply(getKey());
            try {
                GameDataInputStream gdis = new GameDataInputStream(bais);

                byte type = gdis.readByte();
                if (type == 1) {
                    byte state = gdis.readByte();
                    switch (state) {
                        // State 0 on entering shows no message.
                        case 0:
                            break;
                        case 1:
                            MessageBox.getInstance().sendMessage("您现在正忙");
                            break;
                        case 2:
                            MessageBox.getInstance().sendMessage("您处于队伍当中，只接受个人挑战");
                            break;
                        case 3:
                            MessageBox.getInstance().sendMessage("可挑战次数已达上限");
                            break;
                        default:
                            MessageBox.getInstance().sendMessage("挑战塔发生未知错误");
                            break;
                    }
                } else if (type == 3) {
                    // The buy price arrives here and opens BuyRequest; confirming that dialog
                    // sends type 4.
                    int price = gdis.readInt();

                    GameManage.loadModule(new BuyRequest(price));
                } else if (type == 4) {
                    byte state = gdis.readByte();
                    switch (state) {
                        case 0:
                            // After a successful purchase, assets are reloaded and this screen
                            // requests a new summary, so the remaining counts update.
                            ASSETS.REFRESH();
                            TowerInfoScreen.this.refresh();
                            MessageBox.getInstance().sendMessage("购买成功");
                            break;
                        case 1:
                            MessageBox.getInstance().sendMessage("今日购买次数已达上限");
                            break;
                        case 2:
                            //宝石不足
                            GameManage.loadModule(new NotEnoughGemScreen(1));
                            break;
                        default:
                            MessageBox.getInstance().sendMessage("挑战塔发生未知错误");
                            break;
                    }
                } else if (type == 9) {
                    byte state = gdis.readByte();
                    switch (state) {
                        case 0:
                            // A successful jump registers a new handler and sends type 1, the same
                            // entry request secondEvent sends.
                            GameManage.net.addReply(new TowerReply());
                            GameManage.net.sendData(GameConfig.ACOM_TOWERBATTLE, (byte) 1);
                            break;
                        case 1:
                            MessageBox.getInstance().sendMessage("您之前的挑战未达到20层");
                            break;
                        case 2:
                            MessageBox.getInstance().sendMessage("道具不足");

                            break;
                        case 3:
                            MessageBox.getInstance().sendMessage("不可再跳塔");
                            break;
                        case 4:
                            MessageBox.getInstance().sendMessage("可挑战次数已达上限");

                            break;
                        default:
                            MessageBox.getInstance().sendMessage("未知错误");
                            break;
                    }

                }
                gdis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after every branch, including a parse failure, and also right after type 9
            // success has sent its follow-up request.
            Config.UnlockScreen();
        }
    }

    /**
     * Confirmation showing the gem price from the type 3 reply.
     */
    private class BuyRequest extends RequestScreen {
        private int price;

        public BuyRequest(int price) {
            this.price = price;
            super.init(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
        }

        protected String getContext() {
            StringBuffer sb = new StringBuffer();
            sb.append("购买再次挑战次数需");
            sb.append('\u00A4');
            sb.append("6666cc");
            sb.append(price);
            sb.append("宝石");
            sb.append('\u00A4');
            sb.append("ffffff");
            sb.append("，确定吗？");
            return sb.toString();
        }

        /**
         * Sends the type 4 purchase; TowerReply shows the result and unlocks. The dialog is
         * removed even when sending failed.
         */
        protected void confirm() {
            try {
                Config.lockScreen();
                GameManage.net.addReply(new TowerReply());
                GameManage.net.sendData(GameConfig.ACOM_TOWERBATTLE, (byte) 4);
            } catch (IOException e) {
                e.printStackTrace();
            }
            GameManage.remove(this);
        }

        protected void cancel() {
            GameManage.remove(this);
        }
    }
}
