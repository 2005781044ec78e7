/*
 * Lists the player's equipment, lets the player pick an item, and then sends a request to remove
 * the gem from one chosen slot of that item. The constructor registers PackReply and asks for pack
 * contents. Until that reply fills the list, a Later overlay is painted and pointer input is
 * ignored. The confirm button of the item-info screen replaces this module with UnloadArea, which
 * asks for the item's details and builds one selectable row per slot. Its dismantle button sends
 * hammerCode, the item code and the slot index, and the answer's result code is shown through
 * MessageBox; on success the stored event callback runs.
 */
package HD.screen.newtype;

import HD.connect.EventConnect;
import HD.connect.PropShellConnect;
import HD.data.ItemData;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.order.ORDER_PACK;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.LagerGlassButton;
import HD.screen.component.PropComponentList;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.PackItemInfo;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.SendStream;
import HD.ui.PropDescribe;
import HD.ui.describe.propdata.SlotDescribe;
import HD.ui.object.ChoiceBlock;
import HD.ui.object.button.JButton;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject_2;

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
import jalteRen.GameDataOutputStream;

import ui.OutMedia;
import other.GameConfig;

/**
 *拆卸原石
 */
public class UnloadGemScreen extends engineModule.Module {

    /**
     * Optional callback, checked for null before each use; it runs from end() and after a
     * successful removal, and is handed on to any reopened screen.
     */
    private EventConnect event;
    private PropDescribe pd;
    /**
     * Sent as the first int of the removal request and passed to the UnloadGemScreen rebuilt when
     * UnloadArea is closed.
     */
    private int hammerCode;

    private PropPlate plate;
    /**
     * Non-null while the pack reply is pending; it is drawn over the plate and makes every pointer
     * handler skip the plate, until PackReply.event sets it to null.
     */
    private Later later;

    /**
     * The reply handler is registered before the request is sent, so an answer arriving right away
     * is not lost; if sending throws, only a stack trace is printed and later stays set.
     */
    public UnloadGemScreen(int hc) {
        this.hammerCode = hc;

        plate = new PropPlate();
        later = new Later();
        try {
            GameManage.net.addReply(new PackReply());
            GameManage.net.sendData(GameConfig.ACOM_PACKINFO);
        } catch (Exception er) {
            er.printStackTrace();
        }
    }

    public void setEvent(EventConnect e) {
        this.event = e;
    }

    @Override
    public void paint(Graphics g) {
        // The plate is re-centred on the canvas each frame rather than once, so its position
        // always follows the current GameCanvas size.
        plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
        plate.paint(g);

        if (later != null) {
            later.paint(g);
        }
    }

    @Override
    public void pointerPressed(int x, int y) {
        // Input reaches the plate only after the pack data has arrived and later was cleared; the
        // same check guards release and drag.
        if (later == null) {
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
        // The callback is optional, so a screen opened without setEvent simply ends without
        // further action.
        if (event != null) {
            event.action();
        }
    }

    /**
     * The panel's close listener removes the whole UnloadGemScreen module; its context holds the
     * scrolling list that PackReply fills through plate.context.list.
     */
    private class PropPlate extends InfoPlate {

        public PropPlate() {
            super(GameCanvas.width >> 1, GameCanvas.height >> 1, 360, 3);
            super.setOnCloseListener(new EventConnect() {

                @Override
                public void action() {
                    GameManage.remove(UnloadGemScreen.this);
                }
            });

            CString t = new CString(Config.FONT_BLOD_ITALIC_28, " ● 原石拆卸");
            t.setInsideColor(0xffffff);
            super.setTitle(t);

            // The content area is the plate size less 64 pixels of width and 96 of height, leaving
            // room for the frame and title.
            context = new Context(getWidth() - 64, getHeight() - 96);

            super.setContext(context);
        }

        private Context context;

        private class Context extends JObject_2 {

            public Context(int w, int h) {
                // x, y and anchor are the inherited fields at their current values; real placement
                // happens in paint, where the list is centred on this area.
                initialization(x, y, w, h, anchor);

                list = new PropList(w, h);
            }

            private PropList list;

            @Override
            public void paint(Graphics g) {
                list.position(getMiddleX(), getMiddleY(), 3);
                list.paint(g);
            }

            @Override
            public void pointerPressed(int x, int y) {
                list.pointerPressed(x, y);
            }

            @Override
            public void pointerReleased(int x, int y) {
                list.pointerReleased(x, y);
            }

            @Override
            public void pointerDragged(int x, int y) {
                list.pointerDragged(x, y);
            }

            private class PropList extends PropComponentList {

                public PropList(int w, int h) {
                    super(w, h);
                    super.setRowDes(8);
                    super.setColDes(24);
                }

                /**
                 * Empty shells with no prop are ignored; otherwise an item-info module is opened
                 * for that prop's code with a single confirm button attached.
                 */
                @Override
                protected void action(PropShellConnect p) {
                    if (p.getProp() != null) {
                        JButton[] btns = new JButton[]{
                            new Btn(p.getProp())
                        };
                        ItemInfoScreenData iisd = new ItemInfoScreenData(new PackItemInfo(p.getProp().getCode()), btns);
                        GameManage.loadModule(iisd);
                    }
                }

                private class Btn extends GlassButton {

                    private Prop prop;

                    public Btn(Prop prop) {
                        this.prop = prop;
                    }

                    @Override
                    public Image getWordImage() {
                        return getImage("word_confirm.png", 7);
                    }

                    /**
                     * The new UnloadArea is loaded before this screen is removed; UnloadArea keeps
                     * reading hammerCode and event from this removed instance through
                     * UnloadGemScreen.this.
                     */
                    @Override
                    public void action() {
                        OutMedia.playVoice((byte) 4, 1);
                        GameManage.loadModule(new UnloadArea(UnloadGemScreen.this, prop));
                        GameManage.remove(UnloadGemScreen.this);
                    }
                }
            }
        }
    }

    /**
     * Handles the pack answer: both vectors are read and every element is cast to Equipment, so a
     * non-Equipment element would stop the loop with a ClassCastException before later is cleared.
     */
    private class PackReply extends ORDER_PACK {

        @Override
        protected void event() {
            Vector v1 = getPropOfSide(0);
            Vector v2 = getPropOfSide(1);

            int i;
            for (i = 0; i < v1.size(); i++) {
                Equipment e = (Equipment) v1.elementAt(i);
                // Each item gets its own PropBlock, so the list shows one block per piece of
                // equipment, side 0 first and then side 1.
                PropBlock pb = new PropBlock();
                pb.add(e);
                UnloadGemScreen.this.plate.context.list.addOption(pb);
            }
            for (i = 0; i < v2.size(); i++) {
                Equipment e = (Equipment) v2.elementAt(i);
                PropBlock pb = new PropBlock();
                pb.add(e);
                UnloadGemScreen.this.plate.context.list.addOption(pb);
            }
            // Clearing the overlay here is what unblocks pointer input on this screen.
            UnloadGemScreen.this.later = null;
        }
    }

    private class UnloadArea extends engineModule.Module {

        private PropDescribe pd;
        private Prop prop;
        private Plate plate;
        private Later later;

        /**
         * InfoReply is registered first, then byte 1 and the prop's code are sent under
         * ACOM_ITEMINFO; InfoReply only handles answers whose leading byte is 1.
         */
        public UnloadArea(engineModule.Module lastModule, Prop prop) {
            this.prop = prop;

            plate = new Plate();
            later = new Later();

            try {
                // InfoReply is an inner class of Plate, so it must be created through the plate
                // instance to reach that plate's context when the answer arrives.
                GameManage.net.addReply(plate.new InfoReply());
                SendStream ss = new SendStream();
                GameDataOutputStream gdos = ss.getGdos();
                gdos.writeByte(1);
                gdos.writeInt(prop.getCode());
                ss.send(GameConfig.ACOM_ITEMINFO);
            } catch (Exception er) {
                er.printStackTrace();
            }
        }

        @Override
        public void paint(Graphics g) {
            plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
            plate.paint(g);

            if (later != null) {
                later.paint(g);
            }
        }

        @Override
        public void pointerPressed(int x, int y) {
            if (later == null) {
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

        /**
         * Closing this panel removes UnloadArea and loads a fresh UnloadGemScreen with the same
         * hammer code and callback, which sends a new pack request and starts the flow over.
         */
        private class Plate extends InfoPlate {

            private Context context;

            public Plate() {
                super(400);
                super.setOnCloseListener(new EventConnect() {

                    @Override
                    public void action() {
                        GameManage.remove(UnloadArea.this);
                        UnloadGemScreen reopened = new UnloadGemScreen(UnloadGemScreen.this.hammerCode);
                        reopened.setEvent(UnloadGemScreen.this.event);
                        GameManage.loadModule(reopened);
                    }
                });
                CString t = new CString(Config.FONT_BLOD_ITALIC_28, " ● 原石拆卸");
                t.setInsideColor(0xffffff);
                super.setTitle(t);

                context = new Context(getWidth() - 64, getHeight() - 96);
                super.setContext(context);
            }

            /**
             * Draws the item description on the left, a scrolling list of slot rows on the right
             * with a scroll bar, and a divider with the dismantle button below the list.
             */
            private class Context extends JObject_2 {

                public Context(int w, int h) {
                    initialization(x, y, w, h, anchor);
                    Image l = Image.createImage(getImage("line7.png", 5), 90.0F);
                    line = new ImageObject(l);

                    line2 = new ImageObject(getImage("line6.png", 5));

                    // The list takes half the width minus 16 and the height minus 96; the scroll
                    // bar is five sevenths of the list height, so a 500-high context gives a
                    // 404-high list and a 288-high bar.
                    list = new JList(getWidth() / 2 - 16, getHeight() - 96);
                    list.setDelay(4);
                    slip = new JSlipC(list.getHeight() * 5 / 7);

                    btn = new Btn();
                }
                private SlotValue selected;
                private ImageObject line;//分割线
                private ImageObject line2;
                private JList list;
                private JSlipC slip;
                private Btn btn;

                /**
                 * Each call appends one row per SlotDescribe; the loop position becomes the slot
                 * index sent to the server. Rows with data take their text from data[0][0] as type
                 * and data[0][1] as value, the rest stay marked as empty, and the first row starts
                 * selected.
                 */
                public void init(Vector slots) {
                    for (int i = 0; i < slots.size(); i++) {
                        SlotDescribe sd = (SlotDescribe) slots.elementAt(i);
                        SlotValue sv = new SlotValue(list.getWidth(), i);
                        if (sd.data != null) {
                            sv.create(sd.data[0][0], sd.data[0][1]);
                        }
                        list.addOption(sv);
                    }
                    selected = (SlotValue) list.firstElement();
                    selected.select(true);
                }

                @Override
                public void paint(Graphics g) {

                    // pd stays null until InfoReply has parsed the item description, so only the
                    // list and button are drawn before that.
                    if (pd != null) {
                        pd.position(getLeft() + 8, getMiddleY(), 6);
                        pd.paint(g);
                    }

                    line.position(getMiddleX(), getBottom(), 33);
                    line.paint(g);

                    list.position(getRight(), getTop(), 24);
                    list.paint(g);
                    // The scroll bar needs the first row's top, so it is drawn only once the list
                    // holds rows.
                    if (!list.isEmpty()) {
                        slip.position(list.getRight(), list.getMiddleY(), 3);
                        slip.updataradio(list.getTop(), list.firstElement().getTop(),
                                list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
                        slip.paint(g);
                    }
                    // The divider sits 80 pixels above the bottom, and the button is placed 8
                    // pixels below the divider, both centred on the list's middle.
                    line2.position(list.getMiddleX(), getBottom() - 80, 3);
                    line2.paint(g);

                    //拆卸 确认
                    btn.position(line2.getMiddleX(), line2.getBottom() + 8, 17);
                    btn.paint(g);
                }

                @Override
                public void pointerPressed(int x, int y) {

                    // Press handling goes to the first hit in this order: the description, the
                    // button, then the list and the first slot row under the pointer.
                    if (pd != null && pd.collideWish(x, y)) {
                        pd.pointerPressed(x, y);
                    } else if (btn.collideWish(x, y)) {
                        btn.push(true);
                    } else {
                        list.pointerPressed(x, y);
                        for (int i = 0; i < list.size(); i++) {
                            SlotValue sv = (SlotValue) list.elementAt(i);
                            if (sv.collideWish(x, y)) {
                                sv.push(true);
                                break;
                            }
                        }
                    }
                }

                @Override
                public void pointerReleased(int x, int y) {
                    // The button acts only if it was pressed and the release is still over it; its
                    // pressed flag is reset on every release either way.
                    if (pd != null) {
                        pd.pointerReleased(x, y);
                    }
                    list.pointerReleased(x, y);
                    if (btn.ispush() && btn.collideWish(x, y)) {
                        btn.action();
                    }
                    btn.push(false);
                    for (int i = 0; i < list.size(); i++) {
                        SlotValue sv = (SlotValue) list.elementAt(i);
                        if (sv.ispush() && sv.collideWish(x, y)) {
                            // All rows are deselected before the released one is selected, so
                            // after init only one row shows as selected at a time.
                            for (int z = 0; z < list.size(); z++) {
                                SlotValue ssv = (SlotValue) list.elementAt(z);
                                ssv.select(false);
                            }
                            selected = sv;
                            selected.select(true);
                        }
                        sv.push(false);
                    }
                }

                @Override
                public void pointerDragged(int x, int y) {
                    if (pd != null) {
                        pd.pointerDragged(x, y);
                    }
                    list.pointerDragged(x, y);
                    if (list.isDragged()) {
                        slip.startTime();
                    }
                }                

                private class Btn extends LagerGlassButton {

                    @Override
                    public Image getWordImage() {
                        return getImage("function_icon_dismantle.png", 5);
                    }

                    /**
                     * Does nothing with no selection and only shows a message for an empty slot;
                     * otherwise the screen is locked, Reply is registered, and byte 11, the hammer
                     * code, the item code and the slot index are sent with command 124. The lock
                     * is released in Reply.readData.
                     */
                    @Override
                    public void action() {
                        OutMedia.playVoice((byte) 4, 1);
                        if (Context.this.selected != null) {
                            if (Context.this.selected.hasGem()) {
                                Config.lockScreen();
                                try {
                                    GameManage.net.addReply(new Reply());
                                    SendStream ss = new SendStream();
                                    GameDataOutputStream gdos = ss.getGdos();
                                    gdos.writeByte(11);
                                    gdos.writeInt(UnloadGemScreen.this.hammerCode);
                                    gdos.writeInt(UnloadArea.this.prop.getCode());
                                    // writeByte keeps only the low eight bits of the index, so a
                                    // slot index of 300 would be sent as 44.
                                    gdos.writeByte(Context.this.selected.getIndex());
                                    ss.send((byte) 124);
                                } catch (IOException er) {
                                    er.printStackTrace();
                                }
                            } else {
                                MessageBox.getInstance().sendMessage("该位置没有宝石可拆卸");
                            }
                        }
                    }

                    /**
                     * The key must equal the command number 124 so the answer to the removal
                     * request is routed to this handler.
                     */
                    private class Reply implements NetReply {

                        @Override
                        public String getKey() {
                            return String.valueOf(124);
                        }

                        @Override
                        public void readData(ByteArrayInputStream bais) {
                            // The handler removes itself before parsing, so it serves one answer
                            // only, even if reading the data throws.
                            GameManage.net.removeReply(getKey());
                            try {
                                GameDataInputStream gdis = new GameDataInputStream(bais);
                                byte type = gdis.readByte();
                                switch (type) {
                                    case 11:
                                        // The result byte selects the message: 0 is success, 1 to
                                        // 5 are the listed refusals, and any other value shows an
                                        // unknown error; a leading type other than 11 shows
                                        // nothing.
                                        switch (gdis.readByte()) {
                                            case 0://拆卸成功
                                                // On success UnloadArea is removed directly, not
                                                // through the close listener, so no new gem list is
                                                // opened; the callback runs before the success
                                                // message.
                                                GameManage.remove(UnloadArea.this);
                                                if (UnloadGemScreen.this.event != null) {
                                                    UnloadGemScreen.this.event.action();
                                                }
                                                MessageBox.getInstance().sendMessage("拆卸成功！！！");
                                                break;
                                            case 1://道具不存在
                                                MessageBox.getInstance().sendMessage("道具不存在");
                                                break;
                                            case 2://道具不是装备类型
                                                MessageBox.getInstance().sendMessage("道具不是装备类型");
                                                break;
                                            case 3://背包满
                                                MessageBox.getInstance().sendMessage("您的背包已满");
                                                break;
                                            case 4://没有解石锤
                                                MessageBox.getInstance().sendMessage("没有解石锤");
                                                break;
                                            case 5://拆卸的孔洞索引不正确
                                                MessageBox.getInstance().sendMessage("拆卸的孔洞索引不正确");
                                                break;
                                            default:
                                                MessageBox.getInstance().sendMessage("未知错误");
                                        }
                                        break;
                                }
                                gdis.close();
                            } catch (Exception er) {
                                er.printStackTrace();
                            }
                            // The screen lock from the dismantle button is released here whether
                            // parsing succeeded or threw.
                            Config.UnlockScreen();
                        }
                    }
                }

                /**
                 * One 24-pixel-high slot row: it shows either the gem's effect text or a slot
                 * label with an empty marker, and a ChoiceBlock at its right edge shows whether
                 * the row is selected.
                 */
                private class SlotValue extends Component {

                    public SlotValue(int w, int index) {
                        this.index = index;
                        left = new CString(Config.FONT_18, "插槽：");
                        left.setInsideColor(0xcc99ff);
                        right = new CString(Config.FONT_18, "（未镶嵌）");
                        right.setInsideColor(0xcc99ff);
                        cb = new ChoiceBlock(24, 24);

                        initialization(x, y, w, 24, anchor);
                    }

                    /**
                     * Types 9 and 10 get a percent sign and type 36 is written with a minus sign;
                     * for example type 9 with value 5 gives its status name plus "+5%", and type
                     * 36 with value 3 gives its name plus "-3".
                     */
                    public void create(int type, int value) {
                        String symbol = "";
                        switch (type) {
                            case 9:
                            case 10:

                                symbol = "%";
                                break;
                        }
                        if (type == 36) {
                            context = new CString(Config.FONT_18, ItemData.getStatusName(type) + "-" + value);
                        } else {
                            context = new CString(Config.FONT_18, ItemData.getStatusName(type) + "+" + value + symbol);
                        }
                        context.setStyle(3);
                        context.setColor(0xcc99ff, 0x0);
                    }
                    private CString context;
                    private int index;
                    private CString left;
                    private CString right;
                    private ChoiceBlock cb;

                    /**
                     * A row counts as holding a gem only after create has set its text, which init
                     * does only for slots with data.
                     */
                    public boolean hasGem() {
                        return context != null;
                    }

                    public void select(boolean b) {
                        cb.select(b);
                    }

                    public int getIndex() {
                        return index;
                    }

                    @Override
                    public void paint(Graphics g) {
                        // Gem rows draw their single text at the left edge; empty rows draw the
                        // label on the left and the empty marker 32 pixels from the right edge,
                        // clear of the choice block.
                        if (context != null) {
                            context.position(getLeft(), getMiddleY(), 6);
                            context.paint(g);
                        } else {
                            left.position(getLeft(), getMiddleY(), 6);
                            left.paint(g);
                            right.position(getRight() - 32, getMiddleY(), 10);
                            right.paint(g);
                        }
                        cb.position(getRight(), getMiddleY(), 10);
                        cb.paint(g);
                    }
                }
            }

            /**
             * Handles the item detail answer: on type 1 with result 0 it builds the description
             * and fills the slot list from its slots, and on result 1 it shows an error message.
             */
            private class InfoReply implements NetReply {

                @Override
                public String getKey() {
                    return String.valueOf(GameConfig.ACOM_ITEMINFO);
                }

                @Override
                public void readData(ByteArrayInputStream bais) {
                    GameManage.net.removeReply(getKey());
                    try {
                        GameDataInputStream gdis = new GameDataInputStream(bais);
                        byte type = gdis.readByte();
                        switch (type) {
                            case 1: //查看物品信息
                                switch (gdis.readByte()) {
                                    case 0: {
                                        // PropDescribe.FONT is a shared static value, so it is
                                        // switched to FONT_16 only while this description is built
                                        // and then set to FONT_18; if the constructor throws, FONT
                                        // is left at FONT_16.
                                        PropDescribe.FONT = Config.FONT_16;
                                        UnloadArea.this.pd = new PropDescribe(gdis, 304);
                                        UnloadArea.this.pd.noBg(true);
                                        PropDescribe.FONT = Config.FONT_18;
                                        context.init(UnloadArea.this.pd.slots);
                                    }
                                    break;
                                    case 1:
                                        MessageBox.getInstance().sendMessage("物品信息错误");
                                        break;
                                }
                                break;
                        }
                        gdis.close();
                    } catch (Exception er) {
                        er.printStackTrace();
                    }
                    // The overlay is cleared after any answer, including a failed or unreadable
                    // one, so the panel always accepts input again once the reply arrives.
                    UnloadArea.this.later = null;
                }
            }
        }
    }
}
