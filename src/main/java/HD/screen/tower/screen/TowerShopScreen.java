/*
 * Shows a tower-battle shop: the screen asks the server for its item list, sorts the items into
 * six category lists, and shows them as tabs beside a paged grid of items. Building the inner Data
 * object sends the list request at once. Its reply handler fills the lists, sorts them and selects
 * the "all" tab, which fills the grid. Tapping a grid item opens a quantity dialog whose Event
 * sends a buy request and reports the outcome. The screen reports itself finished once the list
 * reply has been handled.
 */
package HD.screen.tower.screen;

import HD.connect.PropShellConnect;
import HD.data.ItemData;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.screen.component.JLabel;
import HD.screen.component.PropAmountScreen;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.connect.PropAmountsConnect;
import HD.screen.connect.Screen;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.TowerShopItemInfo;
import HD.service.ASSETS;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.object.number.NumberC;
import HD.ui.object.number.NumberP;
import HD.ui.pack.NextPageShell;
import HD.ui.pack.PropBoxShell;

import JObject.ComponentList;
import JObject.ImageObject;
import JObject.JObject_2;
import JObject.PreciseList;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;
import other.GameConfig;

public class TowerShopScreen extends JObject_2 implements Screen {
    
    /**
     * Latched copy of data.finish, set by logic() on a later paint and returned by finish(); it
     * stays true once set.
     */
    private boolean allfinish;
    
    /**
     * These values index both Data.props and the tab labels, so a label's type picks the vector it
     * shows; ALL must stay the last index because props has exactly six slots.
     */
    private final byte WEAPON = 0,
                       ARMAR = 1,
                       CONSUMABLE = 2,
                       MATERIAL = 3,
                       SPECIAL = 4,
                       ALL = 5;
    
    private TowerBaseScreen sbs;
    
    private Image title;
    
    private LabelList labelList;
    private PropBox propList;
    private NextPage nextPage;
    
    private Data data;
    
    /**
     * Data is built last because its constructor sends the list request, and the reply handler
     * feeds labelList and propList, so both must exist first.
     */
    public TowerShopScreen(TowerBaseScreen sbs, int x, int y, int w, int h, int anchor) {
        initialization(x, y, w, h, anchor);
        this.sbs = sbs;
        title = getImage("screen_title_shop_larger.png", 5);
        labelList = new LabelList(260, 272);
        propList = new PropBox();
        nextPage = new NextPage(propList);
        data = new Data();
    }
    
    /**
     * Sorts every category vector by location, replacing each with a new sorted vector, then
     * passes the group sizes to the tabs and lets init() fill the grid from the selected tab.
     */
    private void create(Data data) {
        for (int i = 0; i < data.props.length; i++)
            data.props[i] = sort(data.props[i]);
        labelList.updata(data);
        labelList.init();
    }
    
    /**
     * Layout is recomputed on every paint: the grid is placed 8 pixels right of the tab list and
     * the page control under it, so the tabs must be positioned before the other two. logic() runs
     * after drawing to latch completion.
     */
    public void paint(Graphics g) {
        g.drawImage(title, getLeft() + 128, getTop() + 54, Graphics.HCENTER | Graphics.VCENTER);
        labelList.position(getLeft(), getTop() + 112, Graphics.LEFT | Graphics.TOP);
        labelList.paint(g);
        propList.position(labelList.getRight() + 8, getTop() + 112, Graphics.LEFT | Graphics.TOP);
        propList.paint(g);
        nextPage.position(labelList.getMiddleX() - 8, labelList.getBottom() + 8, Graphics.HCENTER | Graphics.TOP);
        nextPage.paint(g);
        logic();
    }
    
    /**
     * Polls the request's finish flag each frame; once seen, allfinish stays true even if data
     * changes later.
     */
    private void logic() {
        if (!allfinish) {
            if (data != null)
                if (data.finish)
                    allfinish = true;
        }
    }
    
    /**
     * A press goes only to the first component it hits, checked in the order page control, tabs,
     * grid, so overlapping areas favour the page control.
     */
    public void pointerPressed(int x, int y) {
        if (nextPage.collideWish(x, y))
            nextPage.pointerPressed(x, y);
        else if (labelList.collideWish(x, y))
            labelList.pointerPressed(x, y);
        else if (propList.collideWish(x, y))
            propList.pointerPressed(x, y);
            
    }
    
    /**
     * Release and drag go to every component, not just the one hit, so each can clear its own
     * pressed state when the pointer leaves it.
     */
    public void pointerReleased(int x, int y) {
        nextPage.pointerReleased(x, y);
        labelList.pointerReleased(x, y);
        propList.pointerReleased(x, y);
    }
    
    public void pointerDragged(int x, int y) {
        nextPage.pointerDragged(x, y);
        labelList.pointerDragged(x, y);
        propList.pointerDragged(x, y);
    }
    
    public boolean finish() {
        return allfinish;
    }
    
    /**
     * Clears both lists when the screen is released; the null checks cover a release before
     * construction completed.
     */
    protected void released() {
        if (labelList != null)
            labelList.clear();
        if (propList != null)
            propList.clear();
    }
    
    // Binary insertion sort by location
    private Vector sort(Vector vec) {
        Vector v = new Vector();
        if (!vec.isEmpty())
            v.addElement(vec.firstElement());
        for (int i = 1; i < vec.size(); i ++) {
            Prop o1 = (Prop)vec.elementAt(i);
            // start and end bound the search within the sorted result v; min records whether the
            // last probe went left, which decides where the element goes.
            int start = 0, end = v.size() - 1, index = 0;
            boolean min = false;
            while (start <= end) {
                index = (start + end) >> 1;
                Prop o2 = (Prop)v.elementAt(index);
                // Equal locations go right, so an item lands after any with the same location and
                // arrival order is kept. Example: with locations [2,5,8], inserting 5 probes index
                // 1 (5, go right), then index 2 (8, go left, min true), and inserts at 2, giving
                // [2,5,5,8].
                if (o1.getLoc() < o2.getLoc()) {
                    end = index - 1;
                    min = true;
                } else {
                    start = index + 1;
                    min = false;
                }
            }
            // When the last probe went left the element goes at that probe's index, otherwise just
            // after it; inserting 9 into [2,5,8] ends with min false at index 2 and inserts at 3.
            if (min)
                v.insertElementAt(vec.elementAt(i), index);
            else
                v.insertElementAt(vec.elementAt(i), index + 1);
        }
        return v;
    }
    
    /**
     * Holds the shop's item lists and honor total, and sends the list request from its own
     * constructor.
     */
    private class Data {
        
        /**
         * Set by the list reply handler after the lists are built; logic() polls it.
         */
        public boolean finish;
        public int honor;
        /**
         * Item count as sent by the server, used for the "all" tab rather than the size of
         * props[ALL].
         */
        public int size;
        /**
         * One vector per category index WEAPON to ALL; every item also goes into props[ALL].
         */
        public Vector[] props = new Vector[6];
        
        public Data() {
            for (int i = 0; i < props.length; i++)
                props[i] = new Vector();
            sendOrder();
        }
        
        /**
         * The reply handler is registered before the request is sent, so a fast answer is not
         * missed; any failure is only printed, and finish then stays false.
         */
        private void sendOrder() {
            try {
                GameManage.net.addReply(new CargoListReply());
                GameManage.net.sendData(GameConfig.ACOM_TOWERBATTLE, (byte) 5);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        /**
         * Handles the server answer to request byte 5 on the tower-battle channel and removes
         * itself from the network afterwards.
         */
        private class CargoListReply implements NetReply {
            
            public String getKey() {
                return String.valueOf(GameConfig.ACOM_TOWERBATTLE);
            }
            
            public void readData(ByteArrayInputStream bais) {
                try {
                    GameDataInputStream gdis = new GameDataInputStream(bais);
                    // Only sub-command 5 is parsed; for any other value no items are read, but
                    // create() still runs and finish is still set.
                    if (gdis.readByte() == 5) {
                        // The count is read as an unsigned byte, so it ranges from 0 to 255.
                        size = gdis.readByte() & 0xff;
                        // Each record's fields are read in a fixed order that must match the
                        // server layout; reading one field out of step corrupts every field after
                        // it.
                        for (int i = 0; i < size; i++) {
                            int code = gdis.readInt();
                            String name = gdis.readUTF();
                            String explain = gdis.readUTF();
                            byte type = gdis.readByte();
                            // Masking with 0xff keeps the id in the range 0 to 255 instead of
                            // letting bytes above 127 turn negative.
                            int id = gdis.readByte() & 0xff;
                            int value = gdis.readInt();
                            int amounts = gdis.readShort();
                            int iconcode = gdis.readInt();
                            byte function = gdis.readByte();
                            byte grade = gdis.readByte();
                            // This short and the byte read just after createFrom are read and
                            // discarded to stay in step with the stream.
                            gdis.readShort();
                            int level = gdis.readByte() & 0xff;
                            byte createWayType = gdis.readByte();
                            String createFrom = gdis.readUTF();
                            gdis.readByte();
                            Prop p = null;
                            // The raw type decides both the object built and its category: 1, 2
                            // and 33 are consumables, 3 and 9 materials, 7 equipment, and anything
                            // else goes to special.
                            switch (type) {
                                case 1:
                                case 2:
                                case 33:
                                    p = new Prop();
                                    props[CONSUMABLE].addElement(p);
                                    break;
                                case 3:
                                case 9:
                                    p = new Prop();
                                    props[MATERIAL].addElement(p);
                                    break;
                                // Equipment carries an extra block of stat fields here, before the
                                // currency and price that every record ends with, so it must be
                                // read fully at this point.
                                case 7 : {
                                    p = new Equipment();
                                    Equipment e = (Equipment)p;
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
                                    // Categories 1 to 9 go under weapons and 10 to 23 under
                                    // armour; any other category is not added to either tab and
                                    // appears only under "all".
                                    switch (e.getCate()) {   //根据装备类别添加到特定的组
                                        case 1:
                                        case 2:
                                        case 3:
                                        case 4:
                                        case 5:
                                        case 6:
                                        case 7:
                                        case 8:
                                        case 9:
                                            props[WEAPON].addElement(e);
                                            break;
                                        case 10:
                                        case 11:
                                        case 12:
                                        case 13:
                                        case 14:
                                        case 15:
                                        case 16:
                                        case 17:
                                        case 18:
                                        case 19:
                                        case 20:
                                        case 21:
                                        case 22:
                                        case 23:
                                            props[ARMAR].addElement(e);
                                            break;
                                        default:
                                            break;
                                    }
                                    break;
                                }
                                default:
                                    p = new Prop();
                                    props[SPECIAL].addElement(p);
                                    break;
                            }
                            // Currency type and price close every record, after any equipment
                            // block.
                            byte currencyType = gdis.readByte();
                            int price = gdis.readInt();
                            if (p == null)
                                p = new Prop();
                            p.setCode(code);
                            p.setName(name);
                            p.setType(type);
                            p.setStack(amounts);
                            p.setIconCode(iconcode);
                            p.setFunction(function);
                            p.setGrade(grade);
                            p.setLevel(level);
                            p.setBuyPrice(price);
                            p.setExplain(explain);
                            p.setCurrencyType(currencyType);
                            p.setCreateWayType(createWayType);
                            p.setCreateFrom(createFrom);
                            p.setValue(value);
                            p.setId(id);
                            // create() runs after every field is set, so it sees the full item
                            // data.
                            p.create();
                            // Every item is added here whatever its category, so props[ALL] holds
                            // all items in arrival order until sort() runs.
                            props[ALL].addElement(p);
                            
                        }
                        // The honor total follows the last item record.
                        honor = gdis.readInt();
                        data.finish = true;
                    }
                    gdis.close();
                    // Called on the reply path, so sorting and filling the grid happen when the
                    // data arrives rather than in the constructor.
                    create(Data.this);
                    finish = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Removed outside the try, so the handler is deregistered even when parsing
                // throws.
                GameManage.net.removeReply(getKey());
            }
            
        }
        
    }
        
    /**
     * A tab label tied to one category index; selecting it refills the grid with that category.
     */
    private class Label extends JLabel {
        
        private int type;
        
        public Label(Font font, String context, int type) {
            super(font, context);
            this.type = type;
        }
        
        public int getType() {
            return type;
        }
        
        /**
         * Rebuilds the grid from scratch: the current items are removed and each item of this
         * category is wrapped in its own Cargo before being handed to the box.
         */
        public void action() {
            propList.removeAllElements();
            Vector v = data.props[type];
            Vector tmp = new Vector();
            for (int i = 0; i < v.size(); i++) {
                Prop p = (Prop)v.elementAt(i);
                Cargo pb = new Cargo();
                    pb.add(p);
                tmp.addElement(pb);
            }
            propList.init(tmp);
        }
        
    }
        
    /**
     * Vertical list of the six category tabs, tracking which one is selected.
     */
    private class LabelList extends PreciseList {
        
        private Label selected;
        
        public LabelList(int w, int h) {
            super(0, 0, w, h, Graphics.LEFT | Graphics.TOP);
            // Tab captions in category order: weapons, armour, consumables, materials, special,
            // all.
            String[] context = new String[] {"武器", "防具", "消耗品", "材料", "特殊", "全部"};
            Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, 22);
            super.addOption(new Label(font, context[0], WEAPON));
            super.addOption(new Label(font, context[1], ARMAR));
            super.addOption(new Label(font, context[2], CONSUMABLE));
            super.addOption(new Label(font, context[3], MATERIAL));
            super.addOption(new Label(font, context[4], SPECIAL));
            super.addOption(new Label(font, context[5], ALL));
        }
        
        /**
         * Gives each of the first five tabs the size of its vector as the first argument of
         * setSize; the sixth uses the server count instead.
         */
        public void updata(Data data) {
            ((Label)elementAt(0)).setSize(data.props[WEAPON].size(), 0);
            ((Label)elementAt(1)).setSize(data.props[ARMAR].size(), 0);
            ((Label)elementAt(2)).setSize(data.props[CONSUMABLE].size(), 0);
            ((Label)elementAt(3)).setSize(data.props[MATERIAL].size(), 0);
            ((Label)elementAt(4)).setSize(data.props[SPECIAL].size(), 0);
            ((Label)elementAt(5)).setSize(data.size, 0);
        }
        
        /**
         * On the first call the last tab ("all") is selected; every call then re-runs the selected
         * tab's action to refill the grid.
         */
        public void init() {
            if (selected == null) {
                selected = (Label)lastElement();
                selected.selected(true);
            }
            selected.action();
        }
        
        public Label getSelected() {
            return selected;
        }
        
        /**
         * A tab is marked pressed only when the list's isDragged() reports true for this press.
         */
        public void pointerPressed(int x, int y) {
            super.pointerPressed(x, y);
            if (isDragged()) {
                Label dc = (Label)getObject(x, y);
                if (dc != null)
                    dc.push(true);
            }
        }
        
        /**
         * Selection changes only when the release stays within the drag threshold, lands on a
         * pressed tab and that tab is not already selected; all tabs are then unpressed whatever
         * the outcome.
         */
        public void pointerReleased(int x, int y) {
            super.pointerReleased(x, y);
            if (!overDraggedHeight(y)) {
                Label dc = (Label)getObject(x, y);
                if (dc != null) {
                    if (dc.ispush()) {
                        if (selected != dc) {
                            if (selected != null) {
                                selected.push(false);
                                selected.selected(false);
                            }
                            dc.selected(true);
                            selected = dc;
                            selected.action();
                        }
                    }
                }
            }
            Vector v = getOptions();
            int length = v.size();
            for (int i = 0; i < length; i++)
                ((Label)v.elementAt(i)).push(false);
        }
        
        /**
         * Dragging past the threshold cancels the pressed look on the selected tab so the release
         * won't act on it.
         */
        public void pointerDragged(int x, int y) {
            super.pointerDragged(x, y);
            if (overDraggedHeight(y))
                if (selected != null)
                    selected.push(false);
        }
        
    }
    
    /**
     * Shows an honor icon with a number right-aligned beside it.
     */
    private class HonorValue extends JObject_2 {
        
        private ImageObject icon;
        private NumberC honor;
        
        public HonorValue(int h) {
            icon = new ImageObject(ImageReader.getImage("icon_honor.png", 6));
            honor = new NumberC(String.valueOf(h));
            // Width is icon plus an 8-pixel gap plus the number's width; x, y and anchor are the
            // inherited fields, as position() sets the real place when painting.
            initialization(x, y, icon.getWidth() + 8 + honor.getWidth(), icon.getHeight(), anchor);
        }
        
        public void setHonor(int h) {
            honor.setNumber(String.valueOf(h));
        }
        
        public void paint(Graphics g) {
            icon.position(getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
            icon.paint(g);
            honor.position(getRight(), getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
            honor.paint(g);
        }
        
    }
    
    /**
     * One grid cell: an item block with its buy price 8 pixels below it; pressing and selection
     * are passed through to the block.
     */
    private class Cargo extends Component implements PropShellConnect {
        
        private PropBlock pb;
        private NumberP price;
        
        public Cargo() {
            pb = new PropBlock();
            price = new NumberP("0");
            initialization(x, y, pb.getWidth(), pb.getHeight() + 8 + price.getHeight(), anchor);
        }
                
        public void push(boolean push) {
            pb.push(push);
        }
        
        public boolean ispush() {
            return pb.ispush();
        }
        
        public Prop getProp() {
            return pb.getProp();
        }
        
        /**
         * Stores the item in the block and shows its buy price.
         */
        public void add(Prop prop) {
            pb.add(prop);
            price.setNumber(String.valueOf(prop.getBuyPrice()));
        }
        
        public void paint(Graphics g) {
            pb.position(getMiddleX(), getTop(), Graphics.HCENTER | Graphics.TOP);
            pb.paint(g);
            price.position(pb.getMiddleX(), pb.getBottom() + 8, Graphics.HCENTER | Graphics.TOP);
            price.paint(g);
        }
        
        public void choiceInit() {
            pb.choiceInit();
        }
        
        public void choiceClear() {
            pb.choiceClear();
        }
        
        public void select(boolean b) {
            pb.select(b);
        }
        
        public boolean hasSelected() {
            return pb.hasSelected();
        }
        
    }
    
    /**
     * Scrolling item grid with 8- and 24-pixel spacing and a scroll bar 24 pixels shorter than the
     * list.
     */
    private class PropList extends ComponentList {
        
        private Cargo selected;
        private JSlipC slip;
        
        public PropList(int w, int h) {
            super(w, h);
            super.setRowDes(8);
            super.setColDes(24);
            slip = new JSlipC(getHeight() - 24);
        }
        
        /**
         * Removes the first cell holding this exact Prop object, matched by reference, and stops;
         * nothing happens if none matches.
         */
        public void removeCargo(Prop p) {
            for (int i = 0; i < size(); i++) {
                Cargo cargo = (Cargo)elementAt(i);
                if (cargo.getProp() == p) {
                    removeOption(cargo);
                    break;
                }
            }
        }
        
        /**
         * The scroll bar is updated and drawn only when the list has items, since it needs the
         * first element's top.
         */
        public void paint(Graphics g) {
            super.paint(g);
            if (!isEmpty()) {
                slip.position(getRight(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
                slip.updataradio(getTop(), firstElement().getTop(), getTotalHeight(), getHeight(), getMoveHeight());
                slip.paint(g);
            }
        }
        
        /**
         * Opens a quantity dialog, 368 pixels wide and centred on the shop, priced in the item's
         * currency.
         */
        private void action(Prop prop) {
            PropAmountScreen screen = new PropAmountScreen(prop, TowerShopScreen.this.getMiddleX(), TowerShopScreen.this.getMiddleY(), 368, Graphics.HCENTER | Graphics.VCENTER);
            screen.setCurrency(prop.getCurrencyType());
            screen.setEvent(new Event(prop));
            GameManage.loadModule(screen);
        }
        
        /**
         * Remembers and presses the cell under the pointer only when isDragged() is true for this
         * press.
         */
        public void pointerPressed(int x, int y) {
            super.pointerPressed(x, y);
            if (isDragged()) {
                selected = (Cargo)getObject(x, y);
                if (selected != null) {
                    selected.push(true);
                }
            }
        }
        
        /**
         * The dialog opens only if the remembered cell is still pressed and the release falls
         * inside it; in every case the cell ends up unpressed and forgotten.
         */
        public void pointerReleased(int x, int y) {
            super.pointerReleased(x, y);
            if (selected != null)
                if (selected.ispush()) {
                    if (selected.collideWish(x, y)) {
                        OutMedia.playVoice((byte) 4, 1);
                        selected.push(false);
                        action(selected.getProp());
                        selected = null;
                    }
                }
            if (selected != null) {
                selected.push(false);
                selected = null;
            }
        }
        
        /**
         * Moving past the drag threshold cancels the pending cell, and any drag restarts the
         * scroll bar's timer.
         */
        public void pointerDragged(int x, int y) {
            super.pointerDragged(x, y);
            if (overDraggedHeight(y))
                if (selected != null) {
                    selected.push(false);
                    selected = null;
                }
            if (isDragged())
                slip.startTime();
        }
        
    }
        
    /**
     * The paged grid used by this screen, 680 by 328 pixels with 14 items per page.
     */
    public class PropBox extends PropBoxShell {
        
        public PropBox() {
            this(0, 0, Graphics.LEFT | Graphics.TOP);
        }
        
        public PropBox(int x, int y, int anchor) {
            super(x, y, 680, 328, anchor);
        }
        
        protected int getPagePropLimit() {
            return 14;
        }
        
        /**
         * Opens the same quantity dialog as the list version, taking the item from the tapped
         * cell.
         */
        protected void action(PropShellConnect p) {
            Prop prop = p.getProp();
            PropAmountScreen screen = new PropAmountScreen(prop, TowerShopScreen.this.getMiddleX(), TowerShopScreen.this.getMiddleY(), 368, Graphics.HCENTER | Graphics.VCENTER);
            screen.setCurrency(prop.getCurrencyType());
            screen.setEvent(new Event(prop));
            GameManage.loadModule(screen);
        }
        
    }
    
    /**
     * Page buttons that forward to the grid; with no grid it reports page 0 of 1.
     */
    private class NextPage extends NextPageShell {
        
        private PropBoxShell pbs;
        
        public NextPage(PropBoxShell pbs) {
            super(200);
            this.pbs = pbs;
        }
        
        protected void pageUp() {
            if (pbs != null) pbs.pageUp();
        }
        
        protected void pageDown() {
            if (pbs != null) pbs.pageDown();
        }
        
        protected int getPage() {
            return pbs == null ? 0 : pbs.getPage();
        }
        
        protected int getPageLimit() {
            return pbs == null ? 1 : pbs.getPageLimit();
        }
        
    }
    
    /**
     * Quantity dialog callback for one item: the detail view opens the item info screen by code,
     * and a confirmed amount sends a buy request.
     */
    private class Event implements PropAmountsConnect {
        
        private Prop prop;
        
        public Event(Prop prop) {
            this.prop = prop;
        }
        
        public void detailed(Prop p) {
            GameManage.loadModule(new ItemInfoScreenData(new TowerShopItemInfo(p.getCode())));
        }
        
        /**
         * Locks the screen, registers the buy reply, then sends sub-command 6 with the item code
         * and amount; on a send failure the screen is unlocked again so input is not left blocked.
         */
        public void action(int amounts) {
           OutMedia.playVoice((byte) 4, 1);
            try {
                Config.lockScreen();
                GameManage.net.addReply(new BuyReply(prop, amounts));
                SendStream send = new SendStream();
                GameDataOutputStream gdos = send.getGdos();
                gdos.writeByte(6);
                gdos.writeInt(prop.getCode());
                // The amount is written as one byte, so only its low eight bits are sent.
                gdos.writeByte(amounts);
                send.send(GameConfig.ACOM_TOWERBATTLE);
            } catch (Exception e) {
                e.printStackTrace();
                Config.UnlockScreen();
            }
        }
        
        /**
         * Handles the server answer to one buy request, keeping the item and amount for the
         * success message.
         */
        private class BuyReply implements NetReply {
            
            private Prop prop;
            private int amounts;
            
            public BuyReply(Prop prop, int amounts) {
                this.prop = prop;
                this.amounts = amounts;
            }
            
            public String getKey() {
                return String.valueOf(GameConfig.ACOM_TOWERBATTLE);
            }
            
            public void readData(ByteArrayInputStream bais) {
                try {
                    // Unlocks first, so the screen is released even if parsing below throws.
                    Config.UnlockScreen();
                    GameDataInputStream gdis = new GameDataInputStream(bais);
                    if (gdis.readByte() == 6) {
                        byte state = gdis.readByte();
                        // 0 means bought, 1 a key error, 2 not enough points, 3 a full bag; any
                        // other state shows nothing.
                        switch (state) {
                            case 0  :
                                OutMedia.playVoice((byte) 6, 1);
                                ASSETS.REFRESH();
                                // Keeps the local honor total in step by subtracting price times
                                // amount, for example 30 × 3 = 90.
                                data.honor -= prop.getBuyPrice() * amounts;
                                StringBuffer sb = new StringBuffer();
                                sb.append("获得");
                                sb.append('\u00a4');
                                sb.append("ffffff");
                                sb.append("『");
                                sb.append('\u00a4');
                                sb.append(ItemData.getLevelColor(prop.getType(), prop.getGrade()));
                                sb.append(prop.getName());
                                sb.append('\u00a4');
                                sb.append("ffffff");
                                sb.append("』×");
                                sb.append(amounts);
                                MessageBox.getInstance().sendMessage(sb.toString());
                                break;
                            case 1 :
                                MessageBox.getInstance().sendMessage("键值错误");
                                break;
                            case 2 :
                                OutMedia.playVoice((byte) 0, 1);
                                MessageBox.getInstance().sendMessage("你的积分不足");
                                break;
                            case 3 :
                                MessageBox.getInstance().sendMessage("你的背包满了");
                                break;
                        }
                    }
                    gdis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Deregistered outside the try, so it is removed even when reading fails.
                GameManage.net.removeReply(getKey());
            }
            
        }
        
    }
    
}
