/*
 * Runs a batch-repair screen that spends a repair item to restore worn equipment. A state machine
 * in logic(), driven from each paint, requests the player's equipment, then the mercenary list,
 * then each mercenary's equipment, then the bag. It keeps every piece below maximum durability in
 * the shared equipments vector. Once loading ends, the player moves pieces between the two list
 * areas, which fills repairList. Confirming sends one repair request per round trip until the
 * queue or the item's amount runs out. Network replies set state to pick the next step, and effect
 * and repairing decide whether input is accepted.
 */
package HD.screen.newtype;

import HD.connect.EventConnect;
import HD.connect.PropShellConnect;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.effect.connect.WordJumpEffect;
import HD.messagebox.MessageBox;
import HD.order.ORDER_PACK;
import HD.screen.RequestScreen;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.PropComponentList;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.Tool;
import HD.ui.pack.CompItem;
import HD.ui.pack.ItemBlock;

import JObject.ImageObject;
import JObject.JObject_2;
import JObject.RgbObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;
import other.GameConfig;

/**
 * 批量修理界面
 */
public class RepairBatchScreen extends engineModule.Module {

    /**
     * Fired once after the screen removes itself, so the caller can react to the screen closing.
     */
    private EventConnect event;

    /**
     * Count of queued pieces finished so far, shown in the repair progress text.
     */
    private int nowRepair;

    /**
     * Queue length captured when a repair run is confirmed, used as the progress total.
     */
    private int repairAmounts;

    /**
     * True while repair requests are in flight; it swaps paint to the progress frame and blocks
     * all pointer input.
     */
    private boolean repairing;// 锁住返回按钮

    /**
     * Step selector for logic(): 0 to 4 start a step, and -1 means idle while waiting for a reply
     * that sets the next step.
     */
    private int state;

    /**
     * The repair item being consumed; each successful repair response lowers its amount, and a
     * zero amount ends the run.
     */
    private Prop prop;

    // 创建一个装备列表，用于显示要修理的装备
    private Vector equipments;

    /** 存储佣兵的ID，用于获取佣兵装备信息 */
    private Vector mers;

    /**
     * Pieces queued for repair, in the order they are sent; the head element is always the one in
     * flight.
     */
    private Vector repairList;

    private ImageObject frame;

    private WordJumpEffect repair;

    /**
     * Loading indicator; it is set to null once loading finishes or the first request fails, and
     * null is the signal that input is allowed.
     */
    private WordJumpEffect effect;

    private Plate plate;

    /**
     * Starts at state 0, so the first paint triggers the equipment request while the loading
     * effect is already running.
     */
    public RepairBatchScreen(Prop prop) {
        this.prop = prop;

        equipments = new Vector();
        mers = new Vector();
        repairList = new Vector();

        frame = new ImageObject(ImageReader.getImage("frame2.png", 0x24));
        repair = new WordJumpEffect(Config.FONT_20, "修理中，请稍后...", 0xffffff);
        effect = new WordJumpEffect(Config.FONT_20, "加载中，请稍后...", 0xffffff);
        effect.start();

        plate = new Plate();
    }

    // 设置事件
    public void setEvent(EventConnect event) {
    	this.event = event;
    }

    // 绘图
    public void paint(Graphics g) {
        // While repairing, only the centred frame and the progress text are drawn, so the lists
        // are hidden until the run ends.
        if (repairing) {
            frame.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 0x3);
            frame.paint(g);

            repair.position(frame.getMiddleX(), frame.getMiddleY(), 0x3);
            repair.paint(g);
        } else {
            plate.paint(g);

            // The loading text is drawn over the plate until case 3 or a failed first request
            // clears effect.
            if (effect != null) {
                effect.position(plate.getMiddleX(), plate.getMiddleY(), 0x3);
                effect.paint(g);
            }
        }

        // Logic runs after drawing on every frame, so each state step takes effect one frame after
        // it is set.
        logic();
    }

    // 指针按下
    public void pointerPressed(int x, int y) {
        // Input is ignored during loading (effect not null) and during a repair run.
        if (effect == null && !repairing) {
            if (plate.collideWish(x, y)) {
                plate.pointerPressed(x, y);
            }
        }
    }

    public void pointerReleased(int x, int y) {
        if (effect == null && !repairing) {
            plate.pointerReleased(x, y);
        }
    }

    public void pointerDragged(int x, int y) {
        if (effect == null && !repairing) {
            plate.pointerDragged(x, y);
        }
    }

    // 系统对象销毁时调用
    public void end() {
        // Clearing the plate releases its child components when the module is destroyed.
        if (plate != null) {
            plate.clear();
        }
    }

    // 退出界面
    private void exit() {
        // The module is removed before the event fires, so the callback no longer sees this screen
        // loaded.
        GameManage.remove(this);

        // 如果有事件，则触发事件
        if (event != null) {
        	event.action();
        }
    }

    // 执行逻辑
    private void logic() {
        switch (state) {
            case 0:
                // 要求获取装备列表
                try {
                    // The handler is registered before the request goes out so that the reply has
                    // a receiver; the request body is the role's name.
                    GameManage.net.addReply(new PlayerEquipmentReply());

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    GameDataOutputStream gdos = new GameDataOutputStream(baos);
                    gdos.writeUTF(MapManage.role.getName());

                    byte[] array = baos.toByteArray();
                    baos.close();
                    gdos.close();

                    GameManage.net.sendData(GameConfig.ACOM_STATEINFO, array);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Drop the loading text so input, including close, is not blocked.
                    effect = null;
                }

                // Idle until PlayerEquipmentReply sets state 1; if the send failed, nothing moves
                // the machine on.
                state = -1;
                break;

            case 1:
                // Wait for PersonnelFigureReply, which moves on to step 2.
                state = -1;
                // 获取佣兵形象信息
                try {
                    // PersonnelFigureReply fills mers with mercenary codes and then sets state 2.
                    GameManage.net.addReply(new PersonnelFigureReply());
                    GameManage.net.sendData(GameConfig.ACOM_PERSONNELFIGURE);
                } catch (Exception e) {
                	e.printStackTrace();
                }
                break;

            case 2:
                // State 2 repeats once per mercenary: each MercenaryEquipmentListReply sets state
                // 2 again, and mers shrinks by one per pass. For example, with 2 mercenaries it
                // runs three times, the last time asking for the bag.
                state = -1;
                // 获取背包内容
                if (mers.isEmpty()) {
                    try {
                        // With every mercenary handled, the bag is requested last; its reply moves
                        // on to state 3.
                        GameManage.net.addReply(new EquipmentInPackReply());
                        GameManage.net.sendData(GameConfig.ACOM_PACKINFO);
                    } catch (Exception e) {
                    	e.printStackTrace();
                    }
                    break;
                }

                int code = ((Integer) mers.firstElement()).intValue();

                try {
                    GameManage.net.addReply(new MercenaryEquipmentListReply());
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    GameDataOutputStream gdos = new GameDataOutputStream(baos);
                    gdos.writeInt(code);

                    byte[] array = baos.toByteArray();
                    baos.close();
                    gdos.close();

                    GameManage.net.sendData(GameConfig.ACOM_MERCENARYEQUIPMENTLIST, array);
                } catch (Exception e) {
                	e.printStackTrace();
                }
                // The code is dropped right after sending, so the next pass of state 2 picks the
                // following mercenary.
                mers.remove(0);
                break;

            case 3:
                // Loading is done: clearing effect enables input and lets the areas show their
                // empty-list hints.
                effect = null;

                // The equipment area is filled once from everything gathered; after this, moves
                // between areas change only the two display lists and repairList.
                plate.center.equipmentArea.init(equipments);

                for (int i = 0; i < equipments.size(); i++) {
                    JEquipment equipment = ((JEquipment) equipments.elementAt(i));
                }

                state = -1;
                break;

            case 4:
                // The run continues only while something is queued and the repair item has amount
                // left; running out of either ends the screen.
                if (!repairList.isEmpty() && prop.getAmounts() > 0) {
                    repairing = true;
                    repair.start();

                    // Only the head of the queue is sent; it stays at the head until a reply
                    // reports it finished.
                    JEquipment et = (JEquipment) repairList.firstElement();
                    GameManage.net.addReply(new RepairReply(et));

                    try {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        GameDataOutputStream gdos = new GameDataOutputStream(baos);
                        // The request body is the equipment code followed by the repair item's
                        // code.
                        gdos.writeInt(et.getCode());
                        gdos.writeInt(prop.getCode());

                        byte[] array = baos.toByteArray();
                        gdos.close();
                        baos.close();

                        GameManage.net.sendData(GameConfig.ACOM_REPAIR, array);
                    } catch (Exception e) {
                    	e.printStackTrace();
                    }

                    // Idle until RepairReply sets state 4 again, which sends the next request.
                    state = -1;
                } else {
                    repairing = false;
                    // Reached also when the item runs out with pieces still queued; the screen
                    // closes and shows the done message either way.
                    exit();

                    MessageBox.getInstance().sendMessage("修理完成");
                }
                break;
        }
    }

    // 装备
    private class JEquipment extends Equipment {

        /**
         * Owner label shown with the piece: the name read from a reply, or the bag label for
         * pieces from the bag.
         */
        private String master;

        public JEquipment() {
        }

        /**
         * Wraps an existing Equipment, used for bag pieces that ORDER_PACK supplies already
         * parsed.
         */
        public JEquipment(Equipment e) {
            super(e);
        }

        public void setMaster(String master) {
            this.master = master;
        }

        public String getMaster() {
            return master;
        }
    }

    // 修理回复
    private class RepairReply implements NetReply {

        private JEquipment e;

        public RepairReply(JEquipment e) {
            this.e = e;
        }

        public String getKey() {
            return String.valueOf(157);
        }

        /**
         * Handles the reply to one repair request and always sets state 4, so the loop goes on
         * even after a parse error.
         */
        public void readData(ByteArrayInputStream bais) {
            try {
                GameDataInputStream gdis = new GameDataInputStream(bais);

                byte state = gdis.readByte();

                switch (state) {
                    // Status 0 means one repair was applied: one use of the item is spent, and the
                    // same piece stays at the head to be sent again.
                    case 0:
                        prop.setAmounts(prop.getAmounts() - 1);
                        System.out.println("修理了【" + e.getName() + "】");
                        break;

                    default:
                        // Any other status means the head piece is finished and leaves the queue.
                        repairList.remove(0);
                        equipments.remove(0);
                        System.out.println("【" + e.getName() + "】完成");
                        break;
                }

                gdis.close();
            } catch (Exception e) {
            	e.printStackTrace();
            }

            GameManage.net.removeReply(getKey());

            RepairBatchScreen.this.state = 4;
            // Progress counts finished pieces, not requests. For example, with 3 queued and 2
            // left, it shows (1/3).
            nowRepair = repairAmounts - repairList.size();
            repair.setContext("修理中，请稍后...(" + nowRepair + "/" + repairAmounts + ")");
        }
    }

    // 佣兵装备列表回复
    private class MercenaryEquipmentListReply implements NetReply {
        public String getKey() {
            return String.valueOf(GameConfig.ACOM_MERCENARYEQUIPMENTLIST);
        }

        /**
         * Parses one mercenary's equipment; the field order here must match the server's layout
         * exactly, or every later field is misread.
         */
        public void readData(ByteArrayInputStream bais) {
            try {
                GameDataInputStream gdis = new GameDataInputStream(bais);
                byte state = gdis.readByte();

                switch (state) {
                    case 0:
                        // Only the owner's name is kept; the following string, the byte and the 15
                        // shorts are read just to skip past them.
                        String master = gdis.readUTF();
                        gdis.readUTF();
                        gdis.readByte();
                        gdis.readShort();
                        gdis.readShort();
                        gdis.readShort();
                        gdis.readShort();
                        gdis.readShort();
                        gdis.readShort();
                        gdis.readShort();
                        gdis.readShort();
                        gdis.readShort();
                        gdis.readShort();
                        gdis.readShort();
                        gdis.readShort();
                        gdis.readShort();
                        gdis.readShort();
                        gdis.readShort();

                        // Unlike the player reply, this list has no per-slot presence byte; each
                        // entry is a full record.
                        int equipmentLength = gdis.readByte();
                        for (int i = 0; i < equipmentLength; i++) {
                            // 读取直接装备槽的装备，从服务器接收
                            JEquipment p = new JEquipment();
                            p.setCode(gdis.readInt());
                            p.setName(gdis.readUTF());
                            p.setType(gdis.readByte());
                            // Amount is masked to read the byte as 0–255 instead of a negative
                            // value.
                            p.setAmounts(gdis.readByte() & 0xFF);
                            p.setIconCode(gdis.readInt());
                            p.setFunction(gdis.readByte());
                            p.setGrade(gdis.readByte());
                            p.setSellPrice(gdis.readShort());
                            p.setEquiplevel(gdis.readByte());
                            p.setSlot(gdis.readByte());

                            p.setAtk(gdis.readShort());
                            p.setMag(gdis.readShort());
                            p.setDef(gdis.readShort());
                            p.setInv(gdis.readShort());
                            p.setCri(gdis.readShort());
                            p.setHit(gdis.readShort());
                            p.setAvo(gdis.readShort());
                            p.setRat(gdis.readShort());
                            p.setStr(gdis.readShort());
                            p.setCon(gdis.readShort());
                            p.setSpi(gdis.readShort());
                            p.setWis(gdis.readShort());
                            p.setAgi(gdis.readShort());
                            p.setLuk(gdis.readShort());

                            p.setCate(gdis.readByte());
                            p.setDurable(gdis.readShort());
                            p.setMaxDurable(gdis.readShort());
                            p.setMaster(master);
                            p.create();

                            // Only worn pieces are kept, so a piece at full durability never
                            // reaches either list.
                            if (p.getDurable() < p.getMaxDurable()) {
                            	equipments.addElement(p);
                            }
                        }

                        gdis.close();
                        break;
                }
            } catch (Exception e) {
            	e.printStackTrace();
            }

            GameManage.net.removeReply(getKey());

            // Goes back to state 2 whether or not parsing worked, so the next mercenary or the bag
            // is requested.
            RepairBatchScreen.this.state = 2;
        }
    }

    // 玩家装备列表回复
    private class PlayerEquipmentReply implements NetReply {
        public String getKey() {
            return String.valueOf(GameConfig.ACOM_STATEINFO);
        }

        /**
         * Parses the player's own equipped pieces and then sets state 1, even on failure, so
         * loading moves on to the mercenaries.
         */
        public void readData(ByteArrayInputStream bais) {
            GameDataInputStream gdis = new GameDataInputStream(bais);

            try {
                byte state = gdis.readByte();// 0成;1失
                switch (state) {
                    case 0:
                        // The owner's name is kept; the two bytes and 14 shorts that follow are
                        // skipped.
                        String master = gdis.readUTF();

                        gdis.readByte();

                        gdis.readByte();
                        gdis.readShort();
                        gdis.readShort();
                        gdis.readShort();
                        gdis.readShort();
                        gdis.readShort();

                        gdis.readShort();
                        gdis.readShort();
                        gdis.readShort();
                        gdis.readShort();
                        gdis.readShort();
                        gdis.readShort();

                        gdis.readShort();
                        gdis.readShort();
                        gdis.readShort();
                        int equipAmount = gdis.readByte();
                        for (int i = 0; i < equipAmount; i++) {
                            // Each slot starts with a presence byte; zero means an empty slot with
                            // no record following.
                            byte temp = gdis.readByte();
                            if (temp != 0) {
                                JEquipment p = new JEquipment();
                                // This record order differs from the mercenary reply, with the
                                // category first and the code near the middle, and it also carries
                                // a quality value.
                                gdis.readByte();
                                // 装备物理类型
                                p.setCate(gdis.readByte());
                                p.setName(gdis.readUTF());
                                p.setIconCode(gdis.readInt());
                                p.setGrade(gdis.readByte());
                                p.setEquiplevel(gdis.readByte());
                                p.setSlot(gdis.readByte());
                                p.setAmounts(gdis.readByte() & 0xFF);
                                p.setFunction(gdis.readByte());
                                p.setType(gdis.readByte());
                                p.setCode(gdis.readInt());
                                p.setValue(gdis.readByte());// 装备品质
                                p.setAtk(gdis.readShort());
                                p.setMag(gdis.readShort());
                                p.setDef(gdis.readShort());
                                p.setInv(gdis.readShort());

                                p.setCri(gdis.readShort());
                                p.setHit(gdis.readShort());
                                p.setAvo(gdis.readShort());
                                p.setRat(gdis.readShort());

                                p.setStr(gdis.readShort());
                                p.setCon(gdis.readShort());
                                p.setSpi(gdis.readShort());
                                p.setWis(gdis.readShort());
                                p.setAgi(gdis.readShort());
                                p.setLuk(gdis.readShort());

                                p.setDurable(gdis.readShort());
                                p.setMaxDurable(gdis.readShort());
                                p.setMaster(master);
                                p.create();

                                if (p.getDurable() < p.getMaxDurable()) {
                                	equipments.addElement(p);
                                }
                            }
                        }

                        break;
                }
            } catch (Exception e) {
            	e.printStackTrace();
            }

            GameManage.net.removeReply(getKey());

            RepairBatchScreen.this.state = 1;
        }
    }

    // 装备栏回复
    private class EquipmentInPackReply extends ORDER_PACK {
        /**
         * Bag weapons (side 0) and armour (side 1) are copied into JEquipment, labelled as bag
         * items, and filtered to worn ones before state 3 builds the list.
         */
        protected void event() {
            Vector weapon = getPropOfSide(0);// 武器
            Vector armar = getPropOfSide(1);// 防具

            for (int i = 0; i < weapon.size(); i++) {
                JEquipment e = new JEquipment((Equipment) weapon.elementAt(i));
                e.setMaster("背包");
                if (e.getDurable() < e.getMaxDurable()) {
                	equipments.addElement(e);
                }
            }

            for (int i = 0; i < armar.size(); i++) {
                JEquipment e = new JEquipment((Equipment) armar.elementAt(i));
                e.setMaster("背包");
                if (e.getDurable() < e.getMaxDurable()) {
                	equipments.addElement(e);
                }
            }

            RepairBatchScreen.this.state = 3;
        }
    }

    // 佣兵列表信息回复
    private class PersonnelFigureReply implements NetReply {

        public String getKey() {
            return String.valueOf(128);
        }

        /**
         * Only each mercenary's code is kept; the action data array, whose length is given by a
         * byte, and the two trailing bytes are read just to reach the next record.
         */
        public void readData(ByteArrayInputStream bais) {
            try {
                GameDataInputStream gdis = new GameDataInputStream(bais);
                gdis.readByte();// 状态
                int length = gdis.readByte();

                for (int i = 0; i < length; i++) {
                    int code = gdis.readInt();

                    int[] actionData = new int[gdis.readByte()];
                    for (int j = 0; j < actionData.length; j++) {
                        actionData[j] = gdis.readInt();
                    }

                    gdis.readByte();
                    gdis.readByte();

                    mers.addElement(new Integer(code));
                }

                gdis.close();
            } catch (Exception e) {
            	e.printStackTrace();
            }

            GameManage.net.removeReply(getKey());

            // An empty or failed reply still reaches state 2, which then goes straight to the bag
            // request.
            RepairBatchScreen.this.state = 2;
        }
    }

    // 装备框架
    private class EquipmentShell extends ItemBlock {

        private CString durable;

        public EquipmentShell() {
            durable = new CString(Config.FONT_16, "-/-");
            durable.setInsideColor(0xffffff);

            // The block keeps its position and width but grows 20 pixels taller, which makes room
            // for the durability text drawn at its bottom edge.
            initialization(getLeft(), getTop(), getWidth(), getHeight() + 20, 0x14);
        }

        public void paint(Graphics g) {
            super.paint(g);

            // Anchor 0x21 (bottom and horizontal centre) places the text on the block's bottom
            // edge.
            durable.position(getMiddleX(), getBottom(), 0x21);
            durable.paint(g);
        }

        /**
         * Each shell holds exactly one piece; its durability string is set from that piece when it
         * is added.
         */
        public void add(JEquipment e) {
            durable.setString(Tool.getDurableString(e.getDurable(), e.getMaxDurable()));

            CompItem ci = new CompItem(e);
            ci.showName(true);
            super.add(ci);
        }
    }

    // 装备区
    private class EquipmentArea extends JObject_2 {

        private RgbObject bg;

        private PropList list;

        private ImageObject line;

        private ImageObject word;

        public EquipmentArea(int w, int h) {
            // Only the size comes from the arguments; the position is set each frame by
            // Center.paint.
            initialization(x, y, w, h, anchor);

            bg = new RgbObject(getWidth(), getHeight(), 0x26000000);
            // The list leaves 28 pixels at the bottom for the divider line and the caption image.
            list = new PropList(getMiddleX(), getTop(), getWidth(), getHeight() - 28, 0x11);
            line = new ImageObject(getImage("line7.png", 0x5));
            word = new ImageObject(getImage("word_equipment_list.png", 0x7));
        }

        public void add(JEquipment e) {
            EquipmentShell es = new EquipmentShell();
            es.add(e);
            list.addOption(es);
        }

        /**
         * Called once from state 3; it adds one shell per gathered piece in vector order.
         */
        public void init(Vector equipments) {
            for (int i = 0; i < equipments.size(); i++) {
                EquipmentShell es = new EquipmentShell();
                es.add(((JEquipment) equipments.elementAt(i)));
                list.addOption(es);
            }
        }

        public void paint(Graphics g) {
            bg.position(getMiddleX(), getMiddleY(), 0x3);
            bg.paint(g);

            word.position(getRight() - 0x18, getBottom(), Graphics.RIGHT | Graphics.BOTTOM);
            line.position(getMiddleX(), word.getTop() - 0x2, 0x21);
            list.position(getMiddleX(), getTop(), 0x11);

            word.paint(g);
            line.paint(g);

            // The empty hint is held back while loading, so it never flashes before the data
            // arrives.
            if (list.isEmpty() && effect == null) {
                g.setColor(0x999999);
                g.setFont(Config.FONT_16);
                // The TOP anchor with half the font height subtracted centres the text vertically
                // in the list.
                g.drawString("没有需要修理的装备", list.getMiddleX(), list.getMiddleY() - (Config.FONT_16.getHeight() >> 1), 0x11);
                g.setFont(GameCanvas.font);
            } else {
                list.paint(g);
            }
        }

        public void pointerPressed(int x, int y) {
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

        private class PropList extends PropComponentList {

            public PropList(int x, int y, int w, int h, int anchor) {
                super(x, y, w, h, anchor);

                super.setRowDes(0x8);
                super.setColDes(0x4);
            }

            /**
             * Tapping a piece here queues it: it goes to the end of repairList, appears in the
             * repair area, and leaves this list, while equipments stays unchanged.
             */
            protected void action(PropShellConnect p) {
                OutMedia.playVoice((byte) 4, 1);
                if (p.getProp() != null) {
                    repairList.addElement(p.getProp());
                    plate.center.repairArea.add((JEquipment) p.getProp());
                    removeOption((JObject_2) p);

                    System.out.println(p.getProp().getName());
                }
            }
        }
    }

    // 修理区
    private class RepairArea extends JObject_2 {

        private RgbObject bg;

        private RepairPropList list;

        private ImageObject line;

        private ImageObject word;

        public RepairArea(int w, int h) {
            initialization(x, y, w, h, anchor);

            bg = new RgbObject(getWidth(), getHeight(), 0x26000000);
            list = new RepairPropList(getMiddleX(), getTop(), getWidth(), getHeight() - 28, 0x11);
            line = new ImageObject(getImage("line7.png", 0x5));
            word = new ImageObject(getImage("word_repairlist.png", 0x7));
        }

        public void add(JEquipment e) {
            EquipmentShell es = new EquipmentShell();
            es.add(e);
            list.addOption(es);
        }

        public void paint(Graphics g) {
            bg.position(getMiddleX(), getMiddleY(), 0x3);
            bg.paint(g);

            // Mirrors the equipment area, but the caption is aligned left because this area sits
            // on the left side of the centre.
            word.position(getLeft() + 0x18, getBottom(), Graphics.LEFT | Graphics.BOTTOM);
            line.position(getMiddleX(), word.getTop() - 0x2, 0x21);
            list.position(getMiddleX(), getTop(), 0x11);

            word.paint(g);
            line.paint(g);

            if (list.isEmpty() && effect == null) {
                g.setColor(0x999999);
                g.setFont(Config.FONT_16);
                g.drawString("添加需要修理的装备", list.getMiddleX(), list.getMiddleY() - (Config.FONT_16.getHeight() >> 1), 0x11);
                g.setFont(GameCanvas.font);
            } else {
                list.paint(g);
            }
        }

        public void pointerPressed(int x, int y) {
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

        private class RepairPropList extends PropComponentList {

            public RepairPropList(int x, int y, int w, int h, int anchor) {
                super(x, y, w, h, anchor);

                super.setRowDes(0x8);
                super.setColDes(0x4);
            }

            /**
             * Tapping a queued piece takes it out of repairList and returns it to the equipment
             * area; the boolean records whether it was queued.
             */
            protected void action(PropShellConnect p) {
                OutMedia.playVoice((byte) 4, 1);
                if (p.getProp() != null) {
                    boolean b = repairList.remove(p.getProp());
                    plate.center.equipmentArea.add((JEquipment) p.getProp());
                    removeOption((JObject_2) p);

                    System.out.println(p.getProp().getName() + " " + b);
                }
            }
        }
    }

    // 取消按钮
    private class CancelBtn extends GlassButton {

        public Image getWordImage() {
            return getImage("word_close.png", 0x7);
        }

        public void action() {
            OutMedia.playVoice((byte) 3, 1);
            exit();
        }
    }

    // 确定按钮
    private class ConfirmBtn extends GlassButton {

        public Image getWordImage() {
            return getImage("word_confirm.png", 0x7);
        }

        public void action() {
            OutMedia.playVoice((byte) 4, 1);
            // With nothing queued, the message tells apart having no worn gear at all from having
            // worn gear that is not yet selected.
            if (repairList.isEmpty()) {
                if (equipments.isEmpty()) {
                    MessageBox.getInstance().sendMessage("没有需要修理的装备");
                } else {
                    MessageBox.getInstance().sendMessage("请选择需要修理的装备");
                }
            } else {
                GameManage.loadModule(new RepairRequest());
            }
        }

        private class RepairRequest extends RequestScreen {

            public RepairRequest() {
                super(GameCanvas.width >> 1, GameCanvas.height >> 1, 0x3);
            }

            protected String getContext() {
                return "确定修理这些装备吗？";
            }

            /**
             * Starts a run of only the pieces already queued; repairAmounts fixes the progress
             * total before any reply shrinks the queue.
             */
            protected void confirm() {
                GameManage.remove(this);
                state = 4;
                repairAmounts = repairList.size();
            }

            protected void cancel() {
                GameManage.remove(this);
            }
        }
    }

    // 一键修理按钮
    private class OneKeyRepariBtn extends GlassButton {

        public Image getWordImage() {
            return getImage("word_onekey.png", 0x7);
        }

        public void action() {
            OutMedia.playVoice((byte) 4, 1);
            // The run is offered while any worn piece exists, whether or not any are queued yet.
            if (repairList.isEmpty() && equipments.isEmpty()) {
                MessageBox.getInstance().sendMessage("没有需要修理的装备");
            } else {
                GameManage.loadModule(new OneKeyRequest());
            }
        }

        private class OneKeyRequest extends RequestScreen {

            public OneKeyRequest() {
                super(GameCanvas.width >> 1, GameCanvas.height >> 1, 0x3);
            }

            protected String getContext() {
                return "确定修理所有装备吗？";
            }

            protected void confirm() {
                GameManage.remove(this);

                // Every loaded piece not already queued is appended to the queue.
                for (int i = 0; i < equipments.size(); i++) {
                    // The contains check keeps a piece that is already queued from being added
                    // twice. For example, with 3 worn pieces and 1 queued, the queue grows to 3,
                    // not 4.
                    if (!repairList.contains(equipments.elementAt(i))) {
                        repairList.addElement(equipments.elementAt(i));
                    }
                }

                state = 4;
                // The display lists are not updated here, but the repair view hides them during
                // the run, and the run ends by closing the screen.
                repairAmounts = repairList.size();
            }

            protected void cancel() {
                GameManage.remove(this);
            }
        }
    }

    // 底板
    private class Plate extends InfoPlate {

        public Center center;

        public Plate() {
            // Centred on the screen with anchor 0x3; the three buttons are added in the order
            // close, confirm, one-key.
            super(GameCanvas.width >> 1, GameCanvas.height >> 1, 480, 0x3);
            center = new Center();

            super.setTitle(new Title());
            super.setContext(center);
            super.addFunctionBtn(new CancelBtn());
            super.addFunctionBtn(new ConfirmBtn());
            super.addFunctionBtn(new OneKeyRepariBtn());
        }

        // 标题
        private class Title extends JObject_2 {

            private ImageObject icon;

            private CString text;

            public Title() {
                // A fixed 320 by 40 box; the repair item's icon sits at its left with the title
                // text 8 pixels to the right.
                initialization(x, y, 320, 40, anchor);

                icon = new ImageObject(prop.getIcon());
                text = new CString(Config.FONT_28, " ● 批量修理");
                text.setInsideColor(0xffffff);
            }

            public void paint(Graphics g) {
                icon.position(getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
                icon.paint(g);

                text.position(icon.getRight() + 8, icon.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
                text.paint(g);
            }
        }

        // 中间区域
        private class Center extends JObject_2 {

            private EquipmentArea equipmentArea;// 装备区

            private RepairArea repairArea;// 修理区

            public Center() {
                // The centre is 48 pixels narrower than the plate and 360 tall, and each area
                // takes half its width minus 8. For example, a plate width of 480 gives a centre
                // of 432 and two areas of 208 with a 16-pixel gap.
                initialization(x, y, Plate.this.getWidth() - 48, 360, anchor);

                equipmentArea = new EquipmentArea((getWidth() >> 1) - 8, getHeight());
                repairArea = new RepairArea((getWidth() >> 1) - 8, getHeight());
            }

            public void paint(Graphics g) {
                repairArea.position(getLeft(), getTop(), 0x14);
                repairArea.paint(g);

                equipmentArea.position(getRight(), getTop(), Graphics.RIGHT | Graphics.TOP);
                equipmentArea.paint(g);
            }

            /**
             * A press goes only to the area under it, while release and drag go to both, so a drag
             * that leaves its area still gets its end event.
             */
            public void pointerPressed(int x, int y) {
                if (equipmentArea.collideWish(x, y)) {
                    equipmentArea.pointerPressed(x, y);
                } else if (repairArea.collideWish(x, y)) {
                    repairArea.pointerPressed(x, y);
                }
            }

            public void pointerReleased(int x, int y) {
                equipmentArea.pointerReleased(x, y);
                repairArea.pointerReleased(x, y);
            }

            public void pointerDragged(int x, int y) {
                equipmentArea.pointerDragged(x, y);
                repairArea.pointerDragged(x, y);
            }
        }
    }
}
