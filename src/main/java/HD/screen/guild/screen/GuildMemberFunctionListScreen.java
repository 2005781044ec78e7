/*
 * Pops up a centered panel of action buttons that one guild member can use on another, and turns
 * each tap into a follow-up screen or a network request. The constructor stores the acting member
 * and the target member. The button grid is built once, from the acting member's purview bits,
 * when the plate is created, so permission changes made while the panel is open do not change it.
 * Pointer events pass from this module to the plate and then to the grid: a press marks a button,
 * and a release on that same button runs it. When a connector has been set through setEvent, kick
 * results and the appoint screen report back through it.
 */
package HD.screen.guild.screen;

import HD.data.JobData;
import HD.messagebox.MessageBox;
import HD.screen.ChatScreen;
import HD.screen.RequestScreen;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.LagerGlassButton;
import HD.screen.guild.GuildMember;
import HD.screen.guild.GuildMemberEventConnect;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.SendStream;
import HD.ui.object.button.JButton;

import JObject.JObject_2;

import engineModule.GameCanvas;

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

public class GuildMemberFunctionListScreen extends engineModule.Module {

    private Plate plate;
    
    private GuildMember own;
    private GuildMember member;

    /**
     * own is the acting member, and its purview bits decide which buttons appear. member is the
     * target that every dialog and request names. The plate is 192 tall and sits at the screen
     * center, and its close button is added separately from the grid.
     */
    public GuildMemberFunctionListScreen(GuildMember own, GuildMember member) {
        this.own = own;
        this.member = member;
        plate = new Plate(192);
        plate.addFunctionBtn(new CloseBtn());
    }

    @Override
    public void paint(Graphics g) {
        plate.paint(g);
    }

    @Override
    public void pointerPressed(int x, int y) {
        // Presses outside the plate are dropped. Releases and drags are always forwarded, so a
        // press that started inside can still finish after the finger leaves the plate.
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

    /**
     * Removes only this module. Actions that open another screen load it after calling this.
     */
    private void exit() {
        GameManage.remove(this);
    }

    /**
     * Holds the title bar and the button grid. Inner classes read own, member and event from the
     * enclosing screen instance.
     */
    private class Plate extends InfoPlate {

        public Plate(int height) {
            super(GameCanvas.width >> 1, GameCanvas.height >> 1, height, 3);
            setTitle(new Title());
            setContext(new Center());
        }

        private class Title extends JObject_2 {

            private CString word;

            public Title() {
                word = new CString(Config.FONT_28, " ● 功能列表");
                word.setInsideColor(0xffffff);
                initialization(x, y, 240, 32, anchor);
            }

            @Override
            public void paint(Graphics g) {
                word.position(getLeft(), getMiddleY(), 6);
                word.paint(g);
            }
        }

        private class Center extends JObject_2 {

            private Vector btns;

            public Center() {
                btns = new Vector();
                // With no acting member the grid stays empty. Whisper and convey are otherwise
                // always offered, bit 32 of the purview adds appoint, and bit 2 adds kick. For
                // example, a purview of 34 gives all four buttons in the order whisper, convey,
                // appoint, kick.
                if (own != null) {
                    btns.addElement(new WhisperBtn());
                    btns.addElement(new ConveyBtn());
                    if ((own.getPurview() & 32) == 32) {
                        btns.addElement(new AppointBtn());
                    }
                    if ((own.getPurview() & 2) == 2) {
                        btns.addElement(new KickBtn());
                    }
                }
                // Height is the number of five-wide rows times 80, minus 16 for the gap below the
                // last row. Rows are the ceiling of size/5: 4 buttons give 1 row and a height of
                // 64, and 6 buttons give 2 rows and a height of 144.
                initialization(x, y, 600, (btns.size() % 5 == 0 ? btns.size() / 5 : (btns.size() / 5) + 1) * 80 - 16, anchor);
            }

            @Override
            public void paint(Graphics g) {
                for (int i = 0; i < btns.size(); i++) {
                    JButton btn = (JButton) btns.elementAt(i);
                    // Button i goes in column i%5 at a 120-pixel step and in row i/5 at an
                    // 80-pixel step, measured from the grid's top-left. The sixth button (i=5)
                    // wraps to column 0 of row 1.
                    btn.position(getLeft() + (i % 5) * 120, getTop() + (i / 5) * 80, 20);
                    btn.paint(g);
                }
            }

            @Override
            public void pointerPressed(int x, int y) {
                // Only the first button under the press is marked, so overlapping hits cannot push
                // two buttons.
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
                // The action runs for the pressed button when the release lands on it. The pushed
                // state is then cleared on every button, so no button stays highlighted.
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

    /**
     * Closes this panel before opening the authorize screen for the target. It passes on the same
     * event connector, so changes made there can reach the member list that opened this panel.
     */
    private class AppointBtn extends LagerGlassButton {

        @Override
        public Image getWordImage() {
            return getImage("function_icon_appoint.png", 5);
        }

        @Override
        public void action() {
            OutMedia.playVoice((byte) 4, 1);
            GuildMemberFunctionListScreen.this.exit();
            AuthorizeEventScreen screen = new AuthorizeEventScreen(member);
            screen.setEvent(event);
            GameManage.loadModule(screen);
        }
    }

    /**
     * Asks for confirmation before sending an add-friend request for the target by name.
     */
    private class FriendBtn extends LagerGlassButton {

        @Override
        public Image getWordImage() {
            return getImage("function_icon_friend.png", 5);
        }

        @Override
        public void action() {
            OutMedia.playVoice((byte) 4, 1);
            GameManage.loadModule(new FriendRequest());
        }

        private class FriendRequest extends RequestScreen {

            public FriendRequest() {
                super(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
            }

            @Override
            protected String getContext() {
                StringBuffer sb = new StringBuffer();
                sb.append("是否将");
                // A ¤ followed by a six-digit hex colour switches the text colour inside the
                // string. The name is drawn in the job's colour, and ¤ffffff returns the rest to
                // white.
                sb.append("¤" + JobData.getJobColor(member.getJob()));
                sb.append("[" + member.getName() + "]");
                sb.append("¤ffffff");
                sb.append("添加为你的好友？");
                return sb.toString();
            }

            @Override
            protected void confirm() {
                // The dialog closes first. The reply handler is registered before the request is
                // sent, so an early response still finds it. The payload is byte 1 followed by the
                // target's name in UTF form.
                GameManage.remove(this);
                try {
                    GameManage.net.addReply(new AddFriendReply());
                    SendStream ss = new SendStream();
                    GameDataOutputStream gdos = ss.getGdos();
                    gdos.writeByte(1);
                    gdos.writeUTF(member.getName());
                    ss.send(GameConfig.ACOM_ADDFRIEND_REQUEST);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void cancel() {
                GameManage.remove(this);
            }

            public class AddFriendReply implements NetReply {

                @Override
                public String getKey() {
                    // Replies are matched by this string key. readData unregisters the handler
                    // first, so it handles only one response.
                    return String.valueOf(241);
                }

                @Override
                public void readData(ByteArrayInputStream bais) {
                    GameManage.net.removeReply(getKey());
                    Config.UnlockScreen();
                    try {
                        GameDataInputStream gdis = new GameDataInputStream(bais);
                        byte type = gdis.readByte();
                        // Codes 0, 1, 2, 5, 6 and 7 each show a message, and 0 also plays the
                        // success sound. Any other code, such as 3 or 4, shows nothing.
                        switch (type) {
                            case 0: {
                                OutMedia.playVoice((byte) 6, 1);
                                MessageBox.getInstance().sendMessage("添加好友成功");
                                break;
                            }
                            case 1: {
                                MessageBox.getInstance().sendMessage("对象不在线！");
                                break;
                            }
                            case 2: {
                                MessageBox.getInstance().sendMessage("对方好友功能未开启!");
                                break;
                            }
                            case 5: {
                                MessageBox.getInstance().sendMessage("你的好友列表已达上限！");
                                break;
                            }
                            case 6: {
                                MessageBox.getInstance().sendMessage("对方好友列表已达上限！");
                                break;
                            }
                            case 7: {
                                MessageBox.getInstance().sendMessage("对方已经是好友了！");
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Offers to move the player beside the target, at the cost of the crystal item named in the
     * prompt, after a confirmation.
     */
    private class ConveyBtn extends LagerGlassButton {

        @Override
        public Image getWordImage() {
            return getImage("function_icon_convey.png", 5);
        }

        @Override
        public void action() {
            OutMedia.playVoice((byte) 4, 1);
            GameManage.loadModule(new ConveyRequest());
        }

        private class ConveyRequest extends RequestScreen {

            public ConveyRequest() {
                super(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
            }

            @Override
            protected String getContext() {
                StringBuffer sb = new StringBuffer();
                sb.append("传送至");
                sb.append("¤c79c6e");
                sb.append(member.getName());
                // Appending the marker and the colour separately gives the same ¤ffffff reset as
                // the other prompts.
                sb.append('¤');
                sb.append("ffffff");
                sb.append("身边，需消耗『");
                sb.append("¤ba55d8");
                sb.append("时空水晶");
                sb.append("¤ffffff");
                sb.append("』，确定要传送吗？");
                return sb.toString();
            }

            @Override
            protected void confirm() {
                GameManage.remove(this);
                // The screen is locked until FriendTransferReply arrives and unlocks it. The
                // handler is added before sending so the response is caught.
                Config.lockScreen();
                GameManage.net.addReply(new FriendTransferReply());
                try {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    GameDataOutputStream gdos = new GameDataOutputStream(baos);
                    gdos.writeByte(1);
                    gdos.writeUTF(member.getName());
                    // The payload is byte 1 plus the target's name. It is built in a local buffer
                    // and sent raw under the transfer command, and the bytes are copied out before
                    // the streams are closed.
                    byte[] array = baos.toByteArray();
                    baos.close();
                    gdos.close();
                    GameManage.net.sendData(GameConfig.ACOM_FRIEND_TRANSFER, array);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void cancel() {
                GameManage.remove(this);
            }

            private class FriendTransferReply implements NetReply {

                @Override
                public String getKey() {
                    // The reply key for the transfer request. The handler removes itself and
                    // unlocks the screen before it parses anything.
                    return String.valueOf(247);
                }

                @Override
                public void readData(ByteArrayInputStream bais) {
                    GameManage.net.removeReply(getKey());
                    Config.UnlockScreen();
                    try {
                        GameDataInputStream gdis = new GameDataInputStream(bais);
                        byte state = gdis.readByte();
                        // States 1 to 6 are failure messages. Any other state, including 0, shows
                        // nothing here.
                        switch (state) {
                            case 1: {
                                MessageBox.getInstance().sendMessage("他还不是你的好友！");
                                break;
                            }
                            case 2: {
                                MessageBox.getInstance().sendMessage("好友不在线！");
                                break;
                            }
                            case 3: {
                                StringBuffer sb = new StringBuffer();
                                sb.append("¤ffffff『");
                                sb.append("¤ba55d8");
                                sb.append("时空水晶");
                                sb.append("¤ffffff』不足");
                                MessageBox.getInstance().sendMessage(sb.toString());
                                break;
                            }
                            case 4: {
                                MessageBox.getInstance().sendMessage("不在空闲状态");
                                break;
                            }
                            case 5: {
                                MessageBox.getInstance().sendMessage("好友所处区域无法传送！");
                                break;
                            }
                            case 6: {
                                MessageBox.getInstance().sendMessage("传送失败");
                                break;
                            }
                        }
                        gdis.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Closes this panel and opens a chat screen addressed to the target's name. It then sets
     * GuildScreen's static showNotice flag.
     */
    private class WhisperBtn extends LagerGlassButton {

        @Override
        public Image getWordImage() {
            return getImage("chat_icon_type_2.png", 30);
        }

        @Override
        public void action() {
            OutMedia.playVoice((byte) 4, 1);
            GameManage.remove(GuildMemberFunctionListScreen.this);
            GameManage.loadModule(null);
            GameManage.loadModule(new ChatScreen(member.getName()));
            GuildScreen.showNotice = true;
        }
    }

    /**
     * Plays sound 3, where the other buttons play sound 4, and only closes the panel.
     */
    private class CloseBtn extends GlassButton {

        @Override
        public Image getWordImage() {
            return getImage("word_return.png", 7);
        }

        @Override
        public void action() {
            OutMedia.playVoice((byte) 3, 1);
            GuildMemberFunctionListScreen.this.exit();
        }
    }

    /**
     * Available only with purview bit 2. It confirms, then asks the server to remove the target
     * from the guild.
     */
    private class KickBtn extends LagerGlassButton {

        @Override
        public Image getWordImage() {
            return getImage("function_icon_kick.png", 5);
        }

        @Override
        public void action() {
            OutMedia.playVoice((byte) 4, 1);
            GameManage.loadModule(new KickRequest());
        }

        private class KickRequest extends RequestScreen {

            public KickRequest() {
                super(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
            }

            @Override
            protected String getContext() {
                StringBuffer sb = new StringBuffer();
                sb.append("是否将");
                sb.append("¤" + JobData.getJobColor(member.getJob()));
                sb.append("[" + member.getName() + "]");
                sb.append("¤ffffff");
                sb.append("驱逐出公会？");
                return sb.toString();
            }

            @Override
            protected void confirm() {
                // The dialog and the function panel both close before the request goes out. The
                // reply handler can still reach event and member, because it keeps a reference to
                // the enclosing screen instance.
                GameManage.remove(this);
                GuildMemberFunctionListScreen.this.exit();
                try {
                    GameManage.net.addReply(new KickReply());
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    GameDataOutputStream gdos = new GameDataOutputStream(baos);
                    // Leading byte 2 selects the kick action on the guild command, and the reply
                    // handler only acts on type 2. For example, kicking a member sends byte 2
                    // followed by that member's name.
                    gdos.writeByte(2);
                    gdos.writeUTF(member.getName());
                    byte[] array = baos.toByteArray();
                    baos.close();
                    gdos.close();
                    GameManage.net.sendData(GameConfig.ACOM_GUILD_INVITE, array);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void cancel() {
                GameManage.remove(this);
            }

            private class KickReply implements NetReply {

                @Override
                public String getKey() {
                    // The kick reply key. The handler removes itself on arrival, so a second
                    // response is not handled.
                    return String.valueOf(179);
                }

                @Override
                public void readData(ByteArrayInputStream bais) {
                    GameManage.net.removeReply(getKey());
                    try {
                        GameDataInputStream gdis = new GameDataInputStream(bais);
                        // The reply carries a type byte and then a state byte. Only type 2 is
                        // handled. State 0 plays the success sound and, if a connector was set,
                        // removes the member from the roster.
                        int type = gdis.readByte();
                        int state = gdis.readByte();
                        switch (type) {
                            case 2: {
                                switch (state) {
                                    case 0: {
                                        OutMedia.playVoice((byte) 6, 1);
                                        MessageBox.getInstance().sendMessage("操作成功");
                                        if (event != null) {
                                            event.removeMember(member.getName());
                                        }
                                        break;
                                    }
                                    case 1: {
                                        MessageBox.getInstance().sendMessage("你还没有公会");
                                        break;
                                    }
                                    case 2: {
                                        MessageBox.getInstance().sendMessage("你的权限不足");
                                        break;
                                    }
                                    case 3: {
                                        MessageBox.getInstance().sendMessage("未找到该会员");
                                        break;
                                    }
                                    case 4: {
                                        MessageBox.getInstance().sendMessage("会长无法被踢出公会");
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                        gdis.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs after the try block, so the screen is unlocked even when parsing
                    // throws.
                    Config.UnlockScreen();
                }
            }
        }
    }
    /**
     * Null until setEvent is called. It is read by the appoint button and by the kick reply.
     */
    private GuildMemberEventConnect event;

    public void setEvent(GuildMemberEventConnect event) {
        this.event = event;
    }
}
