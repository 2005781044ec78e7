/*
 * Shows the result of a successful immolation: a centred panel listing the props received, with a
 * confirm button that closes the screen and a recast button that can trade gems for a new result.
 * Pressing recast checks the local gem count, asks for confirmation, hides the panel behind a
 * progress screen and sends a request. The reply either replaces this screen with a fresh one
 * holding the new equipment and price, or shows an error message. The shared show flag hides the
 * panel while the request is running, and is set back by the progress screen's close event or by
 * the not-enough-gem reply.
 */
package HD.screen.priest.screen;

import HD.connect.EventConnect;
import HD.connect.PropShellConnect;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.effect.BoomEffect;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.Background;
import HD.screen.component.PropComponentList;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.PackItemInfo;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.screen.newtype.ProgressScreen;
import HD.service.ASSETS;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.fitting.GemPrice;
import HD.ui.object.button.menubtn.BlackButton;
import HD.ui.object.button.menubtn.ObjectBlackButton;
import HD.ui.pack.CompItem;
import HD.ui.pack.ItemBlock;

import JObject.ImageObject;
import JObject.JObject_2;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;
import other.GameConfig;

/**
 * 祭祀成功界面
 */
public class ImmolateSuccessScreen extends engineModule.Module {
    /**
     * While false, paint draws nothing. It is cleared when a recast is confirmed and set again by
     * CloseEvent or by reply status 5.
     */
    private boolean show = true;

    /**
     * NPC code sent with each recast request and passed on to the replacement screen.
     */
    private int npcCode;
    private ImmolateSuccessPlate plate;

    /**
     * Each element of props is cast to Prop and added to the list in order, so a non-Prop element
     * throws ClassCastException. An empty Vector gives a panel with an empty list.
     */
    public ImmolateSuccessScreen(int npcCode, Vector props, int resetPrice) {
        this.npcCode = npcCode;
        plate = new ImmolateSuccessPlate(resetPrice);
        for (int i = 0; i < props.size(); i++) {
            Prop prop = (Prop) props.elementAt(i);
            plate.add(prop);
        }
    }

    public void paint(Graphics g) {
        if (show) {
            // The panel is re-centred on the canvas every frame before painting, so it follows any
            // change in canvas size.
            plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
            plate.paint(g);
        }
    }

    public void pointerPressed(int x, int y) {
        // Presses outside the panel are ignored, but release and drag are always forwarded, so a
        // release outside still clears the buttons' pushed state.
        if (plate.collideWish(x, y))
            plate.pointerPressed(x, y);
    }

    public void pointerReleased(int x, int y) {
        plate.pointerReleased(x, y);
    }

    public void pointerDragged(int x, int y) {
        plate.pointerDragged(x, y);
    }

    private void exit() {
        GameManage.remove(this);
    }

    // ========================================重铸===========================================
    private class RecastRequestPlate extends RequestScreen {
        private int resetPrice;

        /**
         * The confirmation dialog is centred on the canvas and holds the price only for its
         * message text.
         */
        public RecastRequestPlate(int resetPrice) {
            this.resetPrice = resetPrice;
            init(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
        }

        protected String getContext() {
            StringBuffer sb = new StringBuffer();
            sb.append("进行『");
            sb.append('\u00a4');
            sb.append("ffff00");
            sb.append("重铸");
            sb.append('\u00a4');
            sb.append("ffffff");
            sb.append("』需『");
            sb.append('\u00a4');
            sb.append("6666cc");
            sb.append(resetPrice + "宝石");
            sb.append('\u00a4');
            sb.append("ffffff");
            sb.append("』，确定这样做吗？");
            return sb.toString();
        }

        protected void confirm() {
            // The result panel is hidden before the dialog closes, so only the progress screen
            // shows while the request runs.
            show = false;
            GameManage.remove(this);

            ProgressScreen m = new ProgressScreen("重铸中...",
                    GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.VCENTER | Graphics.HCENTER);
            // The progress screen runs RecastEvent to send the request, and runs CloseEvent when
            // it closes to show the panel again.
            m.setEvent(new RecastEvent());
            m.setCloseEvent(new CloseEvent());
            GameManage.loadModule(m);
        }

        protected void cancel() {
            GameManage.remove(this);
        }
    }

    private class RecastEvent implements EventConnect {
        public void action() {
            // The screen stays locked until RecastReply unlocks it. The catch unlocks it too, so a
            // failed send does not leave it locked.
            Config.lockScreen();
            try {
                // The reply handler is registered before sending, so a fast answer still finds it.
                GameManage.net.addReply(new RecastReply());
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                GameDataOutputStream gdos = new GameDataOutputStream(baos);

                // The request body is one byte with value 1, followed by the NPC code as an int.
                gdos.writeByte(1);
                gdos.writeInt(npcCode);

                byte[] array = baos.toByteArray();
                baos.close();
                gdos.close();
                GameManage.net.sendData(GameConfig.ACOM_IMMOLATE, array);
            } catch (Exception e) {
                e.printStackTrace();
                Config.UnlockScreen();
            }
        }
    }

    private class CloseEvent implements EventConnect {
        public void action() {
            show = true;
        }
    }

    private class RecastReply implements NetReply {
        /**
         * Replies are matched to this handler by the key "252".
         */
        public String getKey() {
            return String.valueOf(252);
        }

        public void readData(ByteArrayInputStream bais) {
            // The handler removes itself first, so it handles a single reply, even when reading
            // fails.
            GameManage.net.removeReply(getKey());
            Config.UnlockScreen();
            try {
                GameDataInputStream gdis = new GameDataInputStream(bais);
                // 播放叫声
                OutMedia.playVoice((byte) 10, 1);

                // The first byte of the reply is skipped, and the second is the status that picks
                // the case below.
                gdis.readByte();
                switch (gdis.readByte()) {
                    case 0:
                        // On status 0, assets are refreshed and this screen is removed before its
                        // replacement is loaded. The equipment fields are read in the order code,
                        // name, icon code, grade, followed by the new recast price. The order must
                        // match the reply layout.
                        ASSETS.REFRESH();
                        exit();
                        Equipment e = new Equipment();
                        e.setCode(gdis.readInt());
                        e.setName(gdis.readUTF());
                        e.setIconCode(gdis.readInt());
                        e.setGrade(gdis.readByte());
                        e.create();
                        int resetPrice = gdis.readInt();

                        Vector props = new Vector();
                        props.addElement(e);
                        GameManage.loadModule(new ImmolateSuccessScreen(npcCode, props, resetPrice));
                        break;
                    case 1:
                        MessageBox.getInstance().sendMessage("NPC不存在");
                        break;
                    case 2:
                        MessageBox.getInstance().sendMessage("你离的太远了");
                        break;
                    case 3:
                        MessageBox.getInstance().sendMessage("没有献祭功能");
                        break;
                    case 4:
                        MessageBox.getInstance().sendMessage("这件装备已经不能重铸了");
                        break;
                    case 5:
                        // Status 5 shows the panel again before opening the not-enough-gem screen.
                        // The message-only statuses leave show unchanged.
                        show = true;
                        GameManage.loadModule(new NotEnoughGemScreen(1));
                        break;
                }
                gdis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class DefineBtn extends BlackButton {
        public DefineBtn() {
            setContext("确定");
        }

        public void action() {
            // 播放叫声
            OutMedia.playVoice((byte) 4, 1);
            // Closes the whole result screen, not just the button.
            GameManage.remove(ImmolateSuccessScreen.this);
        }
    }

    private class ResetBtn extends ObjectBlackButton {
        private int price;

        public ResetBtn(int price) {
            this.price = price;
            // The button's content is a custom object that draws the label and the gem price side
            // by side.
            setContext(new Context(price));
        }

        public void action() {
            // 播放叫声
            OutMedia.playVoice((byte) 4, 1);

            // Gems are checked on the client before asking. The server can still reject the recast
            // with status 5.
            if (ASSETS.GET_GEM() >= price)
                GameManage.loadModule(new RecastRequestPlate(price));
            else
                GameManage.loadModule(new NotEnoughGemScreen(1));
        }

        private class Context extends JObject_2 {
            // 文字
            private CString word;
            private GemPrice gemPrice;

            public Context(int price) {
                word = new CString(Config.FONT_20, "重铸");
                word.setInsideColor(0xffffff);
                gemPrice = new GemPrice(price);
                gemPrice.changeSide();

                // The width is the label width, plus an 8-pixel gap, plus the price width, with a
                // fixed height of 20. For example, a 40-pixel label and a 30-pixel price give 78.
                initialization(this.x, this.y, word.getWidth() + 8 + gemPrice.getWidth(), 20, anchor);
            }

            public void paint(Graphics g) {
                // The label is drawn at the left edge and the price is drawn at the right edge,
                // both centred vertically.
                word.position(getLeft(), getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
                word.paint(g);
                gemPrice.position(getRight(), getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
                gemPrice.paint(g);
            }
        }
    }

    private class PropList extends PropComponentList {
        public PropList(int x, int y, int w, int h, int anchor) {
            super(x, y, w, h, anchor);
            // Passes 8 to setRowDes and 12 to setColDes for this list.
            super.setRowDes(8);
            super.setColDes(12);
        }

        protected void action(PropShellConnect p) {
            // 播放叫声
            OutMedia.playVoice((byte) 4, 1);

            // Tapping an empty entry does nothing. Otherwise it opens the item info screen for
            // that prop's code.
            if (p.getProp() != null) {
                GameManage.loadModule(new ItemInfoScreenData(new PackItemInfo(p
                        .getProp().getCode())));
            }
        }
    }

    private class ImmolateSuccessPlate extends JObject_2 {
        private Background bg = new Background(360);
        // text
        private ImageObject line;
        private ImageObject titleWord;
        private ImageObject word;
        // list
        private PropList list;
        // button
        private DefineBtn defineBtn;
        private ResetBtn resetBtn;

        private BoomEffect effect;

        public ImmolateSuccessPlate(int resetPrice) {
            line = new ImageObject(getImage("line9.png", 5));

            titleWord = new ImageObject(getImage("word_title_immolate_success.png", 7));
            word = new ImageObject(getImage("word_get_item.png", 7));
            list = new PropList(getMiddleX(), getMiddleY(),
                    bg.getWidth() - 188, 144, Graphics.HCENTER | Graphics.VCENTER);
            defineBtn = new DefineBtn();
            resetBtn = new ResetBtn(resetPrice);

            effect = new BoomEffect();
            // The effect is started once, here, and afterwards only placed and painted on each
            // frame.
            effect.start();

            // 初始化父类矩形
            initialization(this.x, this.y, bg.getWidth(), bg.getHeight(), anchor);
        }

        public void paint(Graphics g) {
            bg.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
            bg.paint(g);

            effect.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
            effect.paint(g);
            // Layout is relative to the background: the title sits 56 pixels below the top and the
            // divider's bottom edge 120 below it. The "get item" label sits above the divider, and
            // the list starts 8 pixels below it.
            titleWord.position(bg.getMiddleX(), bg.getTop() + 56, Graphics.HCENTER | Graphics.VCENTER);
            titleWord.paint(g);
            line.position(bg.getMiddleX(), bg.getTop() + 120, Graphics.BOTTOM | Graphics.HCENTER);
            line.paint(g);

            word.position(line.getLeft() + 32, line.getTop() - 4, Graphics.BOTTOM | Graphics.LEFT);
            word.paint(g);
            list.position(line.getMiddleX(), line.getBottom() + 8, Graphics.TOP | Graphics.HCENTER);
            list.paint(g);

            // The two buttons sit 32 pixels on either side of the centre line, with their bottoms
            // 24 pixels above the background's bottom.
            defineBtn.position(bg.getMiddleX() - 32, bg.getBottom() - 24, Graphics.BOTTOM | Graphics.RIGHT);
            defineBtn.paint(g);
            resetBtn.position(bg.getMiddleX() + 32, bg.getBottom() - 24, Graphics.BOTTOM | Graphics.LEFT);
            resetBtn.paint(g);
        }

        public void pointerPressed(int x, int y) {
            // A press goes to the first target hit: the confirm button, then the recast button,
            // then the list.
            if (defineBtn.collideWish(x, y))
                defineBtn.push(true);
            else if (resetBtn.collideWish(x, y))
                resetBtn.push(true);
            else if (list.collideWish(x, y))
                list.pointerPressed(x, y);
        }

        public void pointerReleased(int x, int y) {
            // A button acts only when it was pressed and the release lands on it too, so sliding
            // off a button cancels it.
            if (defineBtn.ispush() && defineBtn.collideWish(x, y))
                defineBtn.action();
            else if (resetBtn.ispush() && resetBtn.collideWish(x, y))
                resetBtn.action();
            // Both buttons' pushed state is cleared on every release, whichever target received
            // the press.
            list.pointerReleased(x, y);
            defineBtn.push(false);
            resetBtn.push(false);
        }

        public void pointerDragged(int x, int y) {
            list.pointerDragged(x, y);
        }

        public void add(Prop p) {
            // Each prop gets its own block holding one item view with its name shown.
            ItemBlock ib = new ItemBlock();
            CompItem ci = new CompItem(p);
            ci.showName(true);
            ib.add(ci);
            list.addOption(ib);
        }
    }

}
