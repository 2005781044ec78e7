/*
 * Builds the guild function panel for the local player. The constructor reads that player's
 * GuildMember permission bits from the GuildData and adds one button per permitted action. It then
 * sizes an InfoPlate to fit a five-column grid of those buttons. Touch input goes from the module
 * to the Plate and its Center, which position the buttons on each paint and fire a button's action
 * on release. Screen buttons swap this module for another guild screen, while invite, quit and
 * disband lock the screen, register a NetReply listener and send a request, unlocking once the
 * reply is handled or the send throws.
 */
package HD.screen.guild.screen;

import AndroidInput.AndroidInput_2;
import AndroidInput.InputAction;

import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.LagerGlassButton;
import HD.screen.guild.GuildData;
import HD.screen.guild.GuildMember;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.button.JButton;

import JObject.JObject_2;

import android.widget.EditText;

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
 * 公会功能列表界面
 **/

public class GuildFunctionListScreen extends engineModule.Module {
    /**
     * Guild snapshot that is passed unchanged to the authorize, alliance and hostile screens, and
     * read by QuitBtn for the leader name.
     */
    private GuildData data;
    /**
     * Buttons in display order, filled once in the constructor and read by Center for both layout
     * and hit testing, so insertion order decides grid position.
     */
    private Vector btns;
    private Plate plate;

    public GuildFunctionListScreen(GuildData data) {
        this.data = data;
        btns = new Vector<JButton>();
        // Looks up the local player's entry by role name; when there is none, no function button
        // is added and only the close button remains.
        GuildMember m = (GuildMember) data.getGuildMember().get(MapManage.role.getName());
        if (m != null) {
            // Each test checks a single bit of the permission value: bit 0 here, bit 30 for
            // alliance and hostile, bit 4 for authorize, and the sign bit (bit 31) for disband.
            if ((m.getPurview() & 1) == 1) btns.addElement(new InviteBtn());
            if ((m.getPurview() & 1073741824) == 1073741824) {
                btns.addElement(new AllianceBtn());
                btns.addElement(new HostileBtn());
            }

            if ((m.getPurview() & 16) == 16) btns.addElement(new AuthorizeBtn());

            if ((m.getPurview() & Integer.MIN_VALUE) == Integer.MIN_VALUE)
                btns.addElement(new DisbandBtn());

            // A value of -1 has every bit set, so such a member passes all the checks above yet
            // gets no quit button; any other value adds quit as the last button.
            if (m.getPurview() != -1) btns.addElement(new QuitBtn());
        }

        // Height is 80 plus 80 per grid row, where rows is the button count divided by five,
        // rounded up; for example 6 buttons give 2 rows and a height of 240, and 0 buttons give
        // 80.
        plate = new Plate(80 + (btns.size() % 5 == 0 ? btns.size() / 5 : (btns.size() / 5) + 1) * 80);
        plate.addFunctionBtn(new CloseBtn());
    }

    @Override
    public void paint(Graphics g) {
        plate.paint(g);
    }

    @Override
    public void pointerPressed(int x, int y) {
        // Presses are forwarded only when inside the plate, but releases and drags are always
        // forwarded, so pushed buttons are cleared even when the finger lifts elsewhere.
        if (plate.collideWish(x, y))
            plate.pointerPressed(x, y);
    }

    @Override
    public void pointerReleased(int x, int y) {
        plate.pointerReleased(x, y);
    }

    @Override
    public void pointerDragged(int x, int y) {
        plate.pointerDragged(x, y);
    }

    /**
     * Removes only this module; callers that move to another screen load it afterwards.
     */
    private void exit() {
        GameManage.remove(this);
    }
    //============================ Plate ============================//
    private class Plate extends InfoPlate {

        public Plate(int height) {
            super((GameCanvas.width >> 1), (GameCanvas.height >> 1), height, Graphics.HCENTER | Graphics.VCENTER);
            setTitle(new Title());
            // The grid area gets the plate height minus 80, which leaves exactly 80 per row.
            setContext(new Center(getHeight() - 80));
        }

        private class Title extends JObject_2 {
            private CString word;

            public Title() {
                word = new CString(Config.FONT_28, " ● 公会功能列表");
                word.setInsideColor(0xffffff);

                initialization(x, y, 240, 32, anchor);
            }

            @Override
            public void paint(Graphics g) {
                word.position(getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
                word.paint(g);
            }
        }

        private class Center extends JObject_2 {

            public Center(int height) {
                initialization(x, y, 600, height, anchor);
            }

            @Override
            public void paint(Graphics g) {
                for (int i = 0; i < btns.size(); i++) {
                    JButton btn = (JButton) btns.elementAt(i);
                    // Positions are recomputed on every paint, with column i mod 5 at 120 pixels
                    // apart and row i div 5 at 80 pixels apart, so the seventh button (i=6) sits
                    // at column 1, row 1.
                    btn.position(getLeft() + (i % 5) * 120, getTop() + (i / 5) * 80, (Graphics.TOP | Graphics.LEFT));
                    btn.paint(g);
                }
            }

            @Override
            public void pointerPressed(int x, int y) {
                // Only the first button hit is pushed, so overlapping buttons cannot both be
                // armed.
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
                // A release over the button that was pressed runs its action. Every button's
                // pushed state is then cleared.
                for (int i = 0; i < btns.size(); i++) {
                    JButton btn = (JButton) btns.elementAt(i);
                    if (btn.ispush() && btn.collideWish(x, y)) {
                        btn.action();
                    }
                    btn.push(false);
                }
            }
        }
    }
    //============================ CloseBtn ============================//
    private class CloseBtn extends GlassButton {

        @Override
        public Image getWordImage() {
            return getImage("word_return.png", 7);
        }

        @Override
        public void action() {
            OutMedia.playVoice((byte) 3, 1);
            exit();
            // Closing reopens the main guild screen rather than just uncovering what lies beneath.
            GameManage.loadModule(new GuildScreen());
        }
    }
    //============================ InviteBtn ============================//
    private class InviteBtn extends LagerGlassButton {

        @Override
        public Image getWordImage() {
            return getImage("function_icon_invite.png", 5);
        }

        @Override
        public void action() {
            OutMedia.playVoice((byte) 4, 1);
            // The input callback trims the entered name and sends nothing when the result is
            // empty.
            new AndroidInput_2("请输入被邀请的玩家名称", 20, new InputAction() {
                @Override
                public void action(EditText et) {
                    String s = et.getText().toString();
                    if (s != null) {
                        String context = s.trim();
                        if (!context.equals("")) {
                            send(context);
                        }
                    }
                }
            });
        }

        private void send(String name) {
            // The screen stays locked until GuildInviteReply handles the answer; it is unlocked
            // here only if building or sending the request throws.
            Config.lockScreen();
            try {
                // The listener is registered before sending, so a reply that arrives straight away
                // already has a handler.
                GameManage.net.addReply(new GuildInviteReply()); //监听

                //发送请求
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                GameDataOutputStream gdos = new GameDataOutputStream(baos);
                // Leading byte 0 selects the invite operation and comes back as the reply's type
                // byte; quit uses 2 on the same command.
                gdos.writeByte(0);
                gdos.writeUTF(name);

                byte[] array = baos.toByteArray();
                baos.close();
                gdos.close();
                GameManage.net.sendData(GameConfig.ACOM_GUILD_INVITE, array);
            } catch (Exception e) {
                e.printStackTrace();
                // Drops the listener under the same key it was registered with, so a stale handler
                // does not consume a later reply.
                GameManage.net.removeReply(String.valueOf(0xB3));
                Config.UnlockScreen();
            }
        }

        private class GuildInviteReply implements NetReply {

            @Override
            public String getKey() {
                return String.valueOf(0xB3);
            }

            @Override
            public void readData(ByteArrayInputStream bais) {
                // Unregistering first makes each listener handle a single reply.
                GameManage.net.removeReply(getKey());
                try {
                    GameDataInputStream gdis = new GameDataInputStream(bais);
                    int type = gdis.readByte();
                    int state = gdis.readByte();
                    // Only type 0 is acted on; any other type is read and ignored, and the screen
                    // is still unlocked.
                    switch (type) {
                        case 0:
                            switch (state) {
                                case 0: // 发送成功
                                    OutMedia.playVoice((byte) 10, 1);
                                    MessageBox.getInstance().sendMessage("请求已发送");
                                    break;
                                case 1: // 还没有公会
                                    MessageBox.getInstance().sendMessage("你还没有公会");
                                    break;
                                case 2: // 权限不足
                                    MessageBox.getInstance().sendMessage("你的权限不足");
                                    break;
                                case 3:// 对方不在线
                                    MessageBox.getInstance().sendMessage("对方不在线");
                                    break;
                                case 4: // 公会人数已达上限
                                    MessageBox.getInstance().sendMessage("公会人数已达上限");
                                    break;
                                case 5: // 对方已经有公会
                                    MessageBox.getInstance().sendMessage("对方已经有公会");
                                    break;
                                default:
                                    MessageBox.getInstance().sendMessage("公会邀请发生未知错误");
                                    break;
                            }
                            break;
                    }
                    gdis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Placed outside the try so the lock is released even when reading the reply
                // fails.
                Config.UnlockScreen();
            }
        }
    }
    //============================ AuthorizeBtn ============================//
    private class AuthorizeBtn extends LagerGlassButton {

        @Override
        public Image getWordImage() {
            return getImage("function_icon_authorize.png", 5);
        }

        @Override
        public void action() {
            OutMedia.playVoice((byte) 4, 1);
            // This list is removed before the authorize screen opens; the alliance and hostile
            // buttons do the same.
            exit();
            GameManage.loadModule(new GuildAuthorizeScreen(data));
        }
    }
    //============================ AllianceBtn ============================//
    private class AllianceBtn extends LagerGlassButton {

        @Override
        public Image getWordImage() {
            return getImage("function_icon_alliance.png", 5);
        }

        @Override
        public void action() {
            OutMedia.playVoice((byte) 4, 1);
            exit();
            GameManage.loadModule(new GuildAllianceScreen(data));
        }
    }
    //============================ HostileBtn ============================//
    private class HostileBtn extends LagerGlassButton {

        @Override
        public Image getWordImage() {
            return getImage("function_icon_hostile.png", 5);
        }

        @Override
        public void action() {
            OutMedia.playVoice((byte) 4, 1);
            exit();
            GameManage.loadModule(new GuildHostileScreen(data));
        }
    }
    //============================ QuitBtn ============================//
    private class QuitBtn extends LagerGlassButton {

        @Override
        public Image getWordImage() {
            return getImage("function_icon_guildexit.png", 5);
        }

        @Override
        public void action() {
            OutMedia.playVoice((byte) 4, 1);
            // A leader is refused locally without any request being sent; for others a
            // confirmation dialog opens, and kick runs only on confirm.
            if (data.getLeader().equals(MapManage.role.getName())) {
                MessageBox.getInstance().sendMessage("会长不能退出公会");
            } else {
                GameManage.loadModule(new QuitRequest());
            }
        }

        /**
         * Sends a quit request naming the local player, using type byte 2 on the same command as
         * the invite, with its listener registered under the same reply key.
         */
        private void kick() {
            try {
                Config.lockScreen();
                try {
                    GameManage.net.addReply(new GuildQuitReply()); //监听

                    //发送请求
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    GameDataOutputStream gdos = new GameDataOutputStream(baos);
                    gdos.writeByte(2);
                    gdos.writeUTF(MapManage.role.getName());

                    byte[] array = baos.toByteArray();
                    baos.close();
                    gdos.close();
                    GameManage.net.sendData(GameConfig.ACOM_GUILD_INVITE, array);
                } catch (Exception e) {
                    e.printStackTrace();
                    GameManage.net.removeReply(String.valueOf(0xB3));
                    Config.UnlockScreen();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private class GuildQuitReply implements NetReply {

            @Override
            public String getKey() {
                return String.valueOf(0xB3);
            }

            @Override
            public void readData(ByteArrayInputStream bais) {
                GameManage.net.removeReply(getKey());
                try {
                    GameDataInputStream gdis = new GameDataInputStream(bais);
                    int type = gdis.readByte();
                    int state = gdis.readByte();
                    // Only type 2 is handled; on success this function list is closed and a
                    // message is shown, while state values without a case show nothing.
                    switch (type) {
                        case 2:
                            switch (state) {
                                case 0: // 成功
                                    exit();
                                    MessageBox.getInstance().sendMessage("退出公会成功！");
                                    break;
                                case 1: // 还没有公会
                                    MessageBox.getInstance().sendMessage("你还没有公会");
                                    break;
                                case 2: // 权限不足
                                    MessageBox.getInstance().sendMessage("你的权限不足");
                                    break;
                                case 3: // 未发现该成员
                                    MessageBox.getInstance().sendMessage("未发现该成员");
                                    break;
                                case 4: // 会长不能退出公会
                                    MessageBox.getInstance().sendMessage("会长不能退出公会");
                                    break;
                            }
                            break;
                    }
                    gdis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Config.UnlockScreen();
            }
        }

        private class QuitRequest extends RequestScreen {

            public QuitRequest() {
                super((GameCanvas.width >> 1), (GameCanvas.height >> 1), Graphics.HCENTER | Graphics.VCENTER);
            }

            @Override
            protected String getContext() {
                return "是否退出公会？";
            }

            @Override
            protected void confirm() {
                // The dialog removes itself before the request is made, so it is already gone
                // while the screen is locked.
                GameManage.remove(this);
                kick();
            }

            @Override
            protected void cancel() {
                GameManage.remove(this);
            }
        }
    }
    //============================ DisbandBtn ============================//
    private class DisbandBtn extends LagerGlassButton {

        @Override
        public Image getWordImage() {
            return getImage("function_icon_disband.png", 5);
        }

        @Override
        public void action() {
            OutMedia.playVoice((byte) 4, 1);
            // Disband goes through a confirmation dialog first, and nothing is sent on cancel.
            GameManage.loadModule(new DisbandRequest());
        }

        private class DisbandRequest extends RequestScreen {

            public DisbandRequest() {
                super((GameCanvas.width >> 1), (GameCanvas.height >> 1), Graphics.HCENTER | Graphics.VCENTER);
            }

            @Override
            protected String getContext() {
                return "是否解散公会？";
            }

            @Override
            protected void confirm() {
                GameManage.remove(this);
                Config.lockScreen();
                try {
                    GameManage.net.addReply(new DisbandReply()); //监听

                    //发送请求
                    GameManage.net.sendData(GameConfig.ACOM_GUILD_FUNCTION, (byte) 3);
                } catch (Exception e) {
                    e.printStackTrace();
                    GameManage.net.removeReply(String.valueOf(0xB5));
                    Config.UnlockScreen();
                }
            }

            @Override
            protected void cancel() {
                GameManage.remove(this);
            }
        }

        private class DisbandReply implements NetReply {

            @Override
            public String getKey() {
                return String.valueOf(0xB5);
            }

            @Override
            public void readData(ByteArrayInputStream bais) {
                GameManage.net.removeReply(getKey());
                try {
                    GameDataInputStream gdis = new GameDataInputStream(bais);
                    int type = gdis.readByte();
                    int state = gdis.readByte();
                    switch (type) {
                        case 3:
                            switch (state) {
                                case 0: // 成功
                                    // On success this list is closed without loading another
                                    // screen, and the guild screen's showNotice flag is set; the
                                    // other states only show a message or nothing.
                                    exit();
                                    GuildScreen.showNotice = true;
                                    break;
                                case 1: // 还没有公会
                                    MessageBox.getInstance().sendMessage("你还没有公会");
                                    break;
                                case 2: // 权限不足
                                    MessageBox.getInstance().sendMessage("你的权限不足");
                                    break;
                            }
                            break;
                    }
                    gdis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Config.UnlockScreen();
            }
        }
    }

}
