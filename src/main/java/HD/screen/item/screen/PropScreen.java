/*
 * Inventory screen. A label list of pack sides sits on the left, a paged item grid (PropBox, paged
 * by NextPage) on the right, and buttons for sorting the pack and buying pack space. Creating a
 * Pack registers a PackReply and requests pack data. When the reply's event fires, the label list
 * is filled, and paint polls the reply until it reports finish, then latches allfinish. BaseScreen
 * drops its overlay on that flag, and a tutorial step may begin. Tapping a label fills the grid
 * with that side's items. Tapping an item opens PropFunctionScreen, whose callbacks refresh the
 * pack, send an equip request or close the host module.
 */
package HD.screen.item.screen;

import HD.connect.EventConnect;
import HD.connect.PropShellConnect;
import HD.data.ItemData;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.newhand.NewHandManage;
import HD.newhand.connect.useitem_block.UseItemBlockManage;
import HD.newhand.connect.useitem_block.event1.UseItemEventScreen1;
import HD.newhand.connect.useitem_block.event3.UseItemEventScreen3;
import HD.order.ORDER_PACK;
import HD.screen.component.ButtonArea;
import HD.screen.component.JLabel;
import HD.screen.component.PackLabelList;
import HD.screen.component.PropComponentList;
import HD.screen.component.PropFunctionScreen;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.connect.PropFunctionConnect;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.screen.figure.screen.FigureScreen;
import HD.screen.newtype.SpecialShopScreen;
import HD.service.ASSETS;
import HD.tool.Config;
import HD.ui.object.button.menubtn.BlackButton;
import HD.ui.pack.NextPageShell;
import HD.ui.pack.PropBoxShell;

import JObject.JObject_2;

import engineModule.Module;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;
import other.GameConfig;

public class PropScreen extends JObject_2 implements Screen {
    /**
     * Latched true once the current pack reply has finished. reset and refreshPack clear it before
     * a new request, and finish() returns it to BaseScreen.
     */
    private boolean allfinish;
    private ScreenEventConnect baseScreen;
    private Image title;
    private LabelList labelList;
    public PropBox propList;
    private NextPage nextPage;
    private ButtonArea btnArea;
    private Pack pack;

    public PropScreen(ScreenEventConnect sec, int x, int y, int w, int h, int anchor) {
        this.initialization(x, y, w, h, anchor);
        this.baseScreen = sec;
        this.title = this.getImage("screen_title_prop_larger.png", 5);
        // Label list at the left, 112 pixels below the top. The grid sits at its right edge at the
        // same height, so labelList must exist before propList.
        this.labelList = new LabelList(this.getLeft(), this.getTop() + 112, 260, 272, 20);
        this.propList = new PropBox(this.labelList.getRight(), this.getTop() + 112, 20);
        // Paging buttons act directly on propList.
        this.nextPage = new NextPage(this.propList);
        this.btnArea = new ButtonArea();
        this.btnArea.addButton(new RefreshPackBtn());
        this.btnArea.addButton(new BuyPackageBtn());
        // Built last because its constructor sends the request at once, and the reply handler
        // writes into labelList, which must already exist.
        this.pack = new Pack();
    }

    /**
     * Clears the grid and the finish latch. Called before re-requesting the pack after a
     * successful sort.
     */
    private void reset() {
        this.allfinish = false;
        this.propList.clear();
    }

    /**
     * Runs from PackReply.event. It passes the reply to the label list and then rebuilds the
     * labels from it.
     */
    private void create(PropScreen.Pack pack) {
        this.labelList.updata(pack.packData);
        this.labelList.init();
    }

    public void paint(Graphics g) {
        // Graphics anchor 3 is HCENTER|VCENTER, so the title is centered on a point 128 pixels
        // right of the left edge and 54 pixels down.
        g.drawImage(this.title, this.getLeft() + 128, this.getTop() + 54, 3);
        this.btnArea.position(this.getRight() - 16, this.getTop() + 96, 40);
        this.btnArea.paint(g);
        this.labelList.paint(g);
        this.propList.paint(g);
        this.nextPage.position(this.labelList.getMiddleX() - 8, this.labelList.getBottom() + 8, 17);
        this.nextPage.paint(g);
        // Finish detection runs once per painted frame instead of in a separate thread or
        // callback.
        this.logic();
    }

    private void logic() {
        // The allfinish latch makes the tutorial step fire at most once per pack load. It needs a
        // non-null pack whose reply reports finish.
        if (!this.allfinish && this.pack != null && this.pack.packData.finish()) {
            this.allfinish = true;
            if (NewHandManage.canStart() && NewHandManage.hasActive((byte) 1)) {
                // Only steps 1 and 3 of UseItemBlockManage.screen start a tutorial screen here,
                // and any other value does nothing.
                switch (UseItemBlockManage.screen) {
                    case 1:
                        UseItemBlockManage.next(new UseItemEventScreen1(this));
                        break;
                    case 3:
                        UseItemBlockManage.next(new UseItemEventScreen3());
                }
            }
        }

    }

    /**
     * A press goes only to the first component hit, checked in this order: paging, labels, grid,
     * buttons.
     */
    public void pointerPressed(int x, int y) {
        if (this.nextPage.collideWish(x, y)) {
            this.nextPage.pointerPressed(x, y);
        } else if (this.labelList.collideWish(x, y)) {
            this.labelList.pointerPressed(x, y);
        } else if (this.propList.collideWish(x, y)) {
            this.propList.pointerPressed(x, y);
        } else if (this.btnArea.collideWish(x, y)) {
            this.btnArea.pointerPressed(x, y);
        }

    }

    /**
     * Releases and drags go to every component whatever the position. The button area gets
     * releases but no drags.
     */
    public void pointerReleased(int x, int y) {
        this.nextPage.pointerReleased(x, y);
        this.labelList.pointerReleased(x, y);
        this.propList.pointerReleased(x, y);
        this.btnArea.pointerReleased(x, y);
    }

    public void pointerDragged(int x, int y) {
        this.nextPage.pointerDragged(x, y);
        this.labelList.pointerDragged(x, y);
        this.propList.pointerDragged(x, y);
    }

    public boolean finish() {
        return this.allfinish;
    }

    /**
     * Only the labels, grid and buttons are cleared here. The title image and nextPage are left as
     * they are.
     */
    protected void released() {
        if (this.labelList != null) {
            this.labelList.clear();
        }

        if (this.propList != null) {
            this.propList.clear();
        }

        if (this.btnArea != null) {
            this.btnArea.clear();
        }

    }

    /**
     * Used after buying pack space and after item actions. Unlike the sort reply it does not clear
     * the grid, so the old items stay shown until a label is tapped again.
     */
    private void refreshPack() {
        this.allfinish = false;
        this.baseScreen.reload();
        this.pack = new Pack();
    }

    /**
     * Each instance makes one pack request. The reply is registered before sending so the answer
     * has a handler when it arrives. A send failure is only printed.
     */
    private class Pack {
        public PackReply packData = new PackReply();

        public Pack() {
            GameManage.net.addReply(this.packData);

            try {
                GameManage.net.sendData(GameConfig.ACOM_PACKINFO);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Filled by the ORDER_PACK parsing. event() then hands the owning Pack to create.
         */
        private class PackReply extends ORDER_PACK {
            protected void event() {
                PropScreen.this.create(Pack.this);
            }
        }
    }

    private class BuyPackageBtn extends BlackButton {
        public BuyPackageBtn() {
            this.setContext("扩充背包");
        }

        public void action() {
            OutMedia.playVoice((byte) 4, 1);
            // Opens the shop module. The purchase callback refreshes assets and requests the pack
            // again so the new space shows up.
            SpecialShopScreen screen = new SpecialShopScreen(0);
            screen.setEvent(new Event());
            GameManage.loadModule(screen);
        }

        private class Event implements EventConnect {
            public void action() {
                ASSETS.REFRESH();
                PropScreen.this.refreshPack();

            }
        }
    }

    private class RefreshPackBtn extends BlackButton {
        public RefreshPackBtn() {
            this.setContext("整理背包");
        }

        /**
         * Sorts the pack on the server. The screen is locked before the reply is registered and
         * the request is sent.
         */
        public void action() {
            OutMedia.playVoice((byte) 4, 1);
            // Input stays locked until RefreshPackReply.readData unlocks it or sending fails.
            Config.lockScreen();

            try {
                GameManage.net.addReply(new RefreshPackReply());
                GameManage.net.sendData(GameConfig.ACOM_ITEMSORT);
            } catch (Exception e) {
                e.printStackTrace();
                Config.UnlockScreen();
            }

        }

        private class RefreshPackReply implements NetReply {
            public String getKey() {
                // Registered under the key "228", and readData removes the handler by the same
                // key.
                return String.valueOf(228);
            }

            public void readData(ByteArrayInputStream dis) {
                // Unlocked before parsing, so input returns even if reading the state byte throws.
                Config.UnlockScreen();
                try {
                    GameDataInputStream dataInputStream = new GameDataInputStream(dis);
                    byte state = dataInputStream.readByte();
                    // State 0 (sorted) clears the grid, shows the overlay and requests the pack
                    // again. State 1 shows a message that the player is acting too fast. Other
                    // states are ignored.
                    switch (state) {
                        case 0:
                            PropScreen.this.reset();
                            PropScreen.this.baseScreen.reload();
                            PropScreen.this.pack = PropScreen.this.new Pack();
                            break;
                        case 1:
                            MessageBox.getInstance().sendMessage("您的操作太快了，休息一下吧");
                            break;
                        default:
                            ;
                    }
                    dataInputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Removed after every answer, even after a parse error, so each sort request is
                // handled once.
                GameManage.net.removeReply(this.getKey());
            }
        }
    }

    private class LabelList extends PackLabelList {
        public LabelList(int x, int y, int w, int h, int anchor) {
            super(x, y, w, h, anchor);
        }

        /**
         * Rebuilds the grid for the tapped label. indexOf gives the side number, and each Prop in
         * that side is wrapped in its own PropBlock. For example, a side holding 3 props gives 3
         * blocks, passed to init in the same order.
         */
        public void action(JLabel label) {
            PropScreen.this.propList.removeAllElements();
            Vector v = PropScreen.this.pack.packData.getPropOfSide(this.indexOf(label));
            Vector tmp = new Vector();

            for(int i = 0; i < v.size(); ++i) {
                Prop p = (Prop)v.elementAt(i);
                PropBlock pb = new PropBlock();
                pb.add(p);
                tmp.addElement(pb);
            }

            PropScreen.this.propList.init(tmp);
        }
    }

    public class PropList extends PropComponentList {
        public PropList(int x, int y, int w, int h, int anchor) {
            super(x, y, w, h, anchor);
            super.setRowDes(8);
            super.setColDes(24);
        }

        protected void action(PropShellConnect p) {
            PropFunctionScreen screen = new PropFunctionScreen(p.getProp(), PropScreen.this.getMiddleX(), PropScreen.this.getMiddleY(), 3);
            screen.setEvent(new PropFunctionEvent());
            GameManage.loadModule(screen);
        }
    }

    public class PropBox extends PropBoxShell {
        public PropBox(int x, int y, int anchor) {
            // Fixed grid size of 680 by 328. Only the position and anchor come from the caller.
            super(x, y, 680, 328, anchor);
        }

        /**
         * Opens the item action module centered on this screen, wired to PropFunctionEvent so its
         * outcomes come back here.
         */
        protected void action(PropShellConnect p) {
            PropFunctionScreen screen = new PropFunctionScreen(p.getProp(), PropScreen.this.getMiddleX(), PropScreen.this.getMiddleY(), 3);
            screen.setEvent(new PropFunctionEvent());
            GameManage.loadModule(screen);
        }
    }

    private class PropFunctionEvent implements PropFunctionConnect {
        private PropFunctionEvent() {
        }

        /**
         * Requests the pack again first, then refreshes assets.
         */
        public void refresh() {
            PropScreen.this.refreshPack();
            ASSETS.REFRESH();
        }

        /**
         * Sends the equipment code as an int with order 30. Input stays locked until EquieReply
         * answers or sending fails.
         */
        public void equip(Equipment e) {
            Config.lockScreen();

            try {
                GameManage.net.addReply(new PropFunctionEvent.EquieReply(e));
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                GameDataOutputStream dos = new GameDataOutputStream(bos);
                dos.writeInt(e.getCode());
                // The bytes are taken before the streams are closed.
                byte[] data = bos.toByteArray();
                bos.close();
                dos.close();
                GameManage.net.sendData(GameConfig.ACOM_EQUIPMENT, data);
            } catch (Exception ex) {
                ex.printStackTrace();
                Config.UnlockScreen();
            }

        }

        /**
         * Removes the hosting module. The cast needs baseScreen to be a Module, which BaseScreen
         * is.
         */
        public void closeScreen() {
            GameManage.remove((Module)PropScreen.this.baseScreen);
        }

        /**
         * Ignores which prop was removed and reloads the whole pack instead.
         */
        public void removeProp(Prop p) {
            this.refresh();
        }

        private class EquieReply implements NetReply {
            private Equipment e;

            public EquieReply(Equipment e) {
                this.e = e;
            }

            public String getKey() {
                // Uses the same code as the request, so the reply is matched to it and later
                // removed by the same key.
                return String.valueOf(GameConfig.ACOM_EQUIPMENT);
            }

            public void readData(ByteArrayInputStream dis) {
                Config.UnlockScreen();

                try {
                    GameDataInputStream dataInputStream = new GameDataInputStream(dis);
                    byte state = dataInputStream.readByte();
                    // State 0 removes the host module and opens FigureScreen(1), and an
                    // OutOfMemoryError there is only printed, so the handler is still removed.
                    // States 1 to 7 show messages: item missing, not equipment, level too low,
                    // unequip failed, pack full, item removal failed, weight over the limit. Other
                    // states are ignored.
                    switch (state) {
                        case 0:
                            PropFunctionEvent.this.closeScreen();

                            try {
                                GameManage.loadModule(new FigureScreen(1));
                            } catch (OutOfMemoryError error) {
                                error.printStackTrace();
                            }
                            break;
                        case 1:
                            MessageBox.getInstance().sendMessage("装备物品不存在");
                            break;
                        case 2:
                            MessageBox.getInstance().sendMessage("该物品不是装备");
                            break;
                        case 3:
                            StringBuffer sb = new StringBuffer();
                            sb.append("您等级不足，无法装备『");
                            // The item name is placed between the color from
                            // ItemData.getLevelColor for its type and grade and "FFFFFF", each
                            // preceded by character 164.
                            sb.append((char) 164 + ItemData.getLevelColor(this.e.getType(), this.e.getGrade()));
                            sb.append(this.e.getName());
                            sb.append((char) 164 + "FFFFFF");
                            sb.append("』");
                            MessageBox.getInstance().sendMessage(sb.toString());
                            break;
                        case 4:
                            MessageBox.getInstance().sendMessage("装备卸载失败");
                            break;
                        case 5:
                            MessageBox.getInstance().sendMessage("背包已满");
                            break;
                        case 6:
                            MessageBox.getInstance().sendMessage("背包道具删除失败");
                            break;
                        case 7:
                            MessageBox.getInstance().sendMessage("负重超过上限");
                            break;
                        default:
                            break;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                GameManage.net.removeReply(this.getKey());
            }
        }
    }

    /**
     * Forwards paging to the given grid. With no grid it reports page 0 of a limit of 1, and the
     * page calls do nothing.
     */
    private class NextPage extends NextPageShell {
        private PropBoxShell propBox;

        public NextPage(PropBoxShell propBox) {
            super(200);
            this.propBox = propBox;
        }

        protected void pageUp() {
            if (this.propBox != null) {
                this.propBox.pageUp();
            }

        }

        protected void pageDown() {
            if (this.propBox != null) {
                this.propBox.pageDown();
            }

        }

        protected int getPage() {
            return this.propBox == null ? 0 : this.propBox.getPage();
        }

        protected int getPageLimit() {
            return this.propBox == null ? 1 : this.propBox.getPageLimit();
        }
    }
}
