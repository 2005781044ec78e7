/*
 * Runs the server-merge screen: the player picks a source server, browses the roles the server
 * returns for it, and unlocks one of them, under its own name or a new one. All traffic goes
 * through GameManage.net on GameConfig.ACOM_MERGE. Each request starts with a sub-type byte: 2 for
 * the server list, 3 for one server's roles, 0 for the unlock check and 4 for the merge. The one
 * MergeReply handler dispatches each answer by the same leading byte. The later field works as a
 * busy flag: reload() sets it before a request, logic() clears it on each paint once the handler
 * sets data.finish, and RoleInfo ignores taps while it is set.
 */
package A;

import A.begin.Begin;
import A.begin.card.CardData;
import A.begin.module.enter.ModuleEnter;
import A.others.RData2;

import AndroidInput.AndroidInput_2;
import AndroidInput.InputAction;

import HD.ActRole;
import HD.data.ConstellationData;
import HD.data.JobData;
import HD.effect.connect.WordJumpEffect;
import HD.layout.Component;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.LagerGlassButton;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberF;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JObject_2;

import android.content.DialogInterface;
import android.widget.EditText;

import engineModule.GameCanvas;
import engineModule.Module;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;
import main.Shield;

import torveRo.NetReply;

import npc.Role;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;
import other.GameConfig;

public class MergeScreen extends Module {

    /**
     * Shown while an unlock or merge is in progress; every reply branch that ends the flow removes
     * it when it is set, and it stays null until the unlock button is first used.
     */
    private WaitScreen waitscreen;
    private Begin begin;
    private Plate plate;
    private Data data;
    /**
     * Non-null while a request waits for its reply; only whether it is null is read here, by
     * logic() and by RoleInfo's pointer handlers.
     */
    private Later later;

    /**
     * Order matters: Data's constructor sends the server-list request, and its reply writes into
     * plate.center, so plate is created first. later starts non-null, so taps on the role panel
     * are ignored until that first reply sets finish.
     */
    public MergeScreen(Begin begin) {
        this.begin = begin;
        plate = new Plate();
        data = new Data();
        later = new Later();
    }

    /**
     * Removes only this module; reply branches that call it remove the wait screen themselves
     * beforehand.
     */
    private void exit() {
        GameManage.remove(this);
    }

    public void paint(Graphics g) {
        // The plate is recentred every frame, so a changed canvas size is picked up without extra
        // handling.
        plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
        plate.paint(g);
        // Polling here ties the busy flag to the frame loop, so it clears on the first paint after
        // a reply has been handled.
        logic();
    }

    /**
     * Clears the busy flag once the reply handler has set finish, then resets finish so a stale
     * true cannot end the next request early. Example: the server list arrives, finish turns true,
     * the next paint nulls later, and the role panel takes taps again.
     */
    private void logic() {
        if (later != null) {
            if (data != null && data.finish) {
                later = null;
                data.finish = false;
            }
        }
    }

    /**
     * Every sender calls this before writing its request, so it is the reply to that request that
     * ends the busy state.
     */
    private void reload() {
        data.finish = false;
        later = new Later();
    }

    public void pointerPressed(int x, int y) {
        // Presses reach the plate only when they land on it, but releases and drags are forwarded
        // whatever the position, so a button pressed on the plate is still released when the
        // finger lifts off it.
        if (plate.collideWish(x, y)) {
            plate.pointerPressed(x, y);
        }
    }

    public void pointerReleased(int x, int y) {
        plate.pointerReleased(x, y);
    }

    public void pointerDragged(int x, int y) {
        plate.pointerDragged(x, y);
    }

    /**
     * Sends merge sub-type 4 with the selected source server and the role name written twice, as
     * both old and new name. The reply handler calls it when the unlock check answers 0; reload()
     * keeps the busy flag up until the merge reply arrives.
     */
    private void sendMerge(String serverName, String name) {
        try {
            reload();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            GameDataOutputStream gdos = new GameDataOutputStream(baos);
            gdos.writeByte(4);
            gdos.writeUTF(serverName);
            gdos.writeUTF(name);
            gdos.writeUTF(name);
            // The bytes are taken before the streams close. On an exception nothing is sent, the
            // trace is only printed, and later, already set by reload(), stays set until some
            // reply sets finish.
            byte[] array = baos.toByteArray();
            baos.close();
            gdos.close();
            GameManage.net.sendData(GameConfig.ACOM_MERGE, array);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same sub-type 4 merge, but with a separate new name, which InputName supplies after the
     * unlock check answered 1.
     */
    private void sendMerge(String serverName, String oldName, String newName) {
        try {
            reload();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            GameDataOutputStream gdos = new GameDataOutputStream(baos);
            gdos.writeByte(4);
            gdos.writeUTF(serverName);
            gdos.writeUTF(oldName);
            gdos.writeUTF(newName);
            byte[] array = baos.toByteArray();
            baos.close();
            gdos.close();
            GameManage.net.sendData(GameConfig.ACOM_MERGE, array);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overlay shown while a transfer runs; the word effect is started once in the constructor
     * rather than on each paint.
     */
    private class WaitScreen extends Module {

        private ImageObject bg;
        private WordJumpEffect wordEffect;

        public WaitScreen() {
            bg = new ImageObject(ImageReader.getImage("frame2.png", Graphics.BOTTOM | Graphics.LEFT));
            wordEffect = new WordJumpEffect(Config.FONT_24, "转移中，请稍后...", 0xffffff);
            wordEffect.start();
        }

        public void paint(Graphics g) {
            bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
            bg.paint(g);
            // The text is centred on the frame's middle, and both parts are recentred every frame.
            wordEffect.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
            wordEffect.paint(g);
        }
    }

    /**
     * Holds the reply handler and the finish flag: MergeReply.readData sets the flag and logic()
     * consumes it.
     */
    private class Data {

        public boolean finish;

        public Data() {
            try {
                // The handler is registered before the sub-type 2 request goes out, so it is in
                // place for the server-list reply. A send failure is only printed, and the list
                // stays empty.
                GameManage.net.addReply(new MergeReply());
                GameManage.net.sendData(GameConfig.ACOM_MERGE, (byte) 2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private class MergeReply implements NetReply {

            public MergeReply() {
            }

            public String getKey() {
                return String.valueOf(166);
            }

            /**
             * The first byte selects the reply kind and mirrors the sub-type written at the start
             * of the request. 0 answers the unlock check, 2 carries the server list, 3 carries the
             * roles for one server, and 1 and 4 report a merge result. Unless the merge request
             * was sent from here, finish is set after the switch even when parsing throws, so
             * logic() still clears later and input is released.
             */
            public void readData(ByteArrayInputStream bais) {
                // followUp is raised only when this reply at once sends another request, so finish
                // stays false and the busy flag carries over to that request.
                GameDataInputStream gdis = new GameDataInputStream(bais);
                boolean followUp = false;
                try {
                    byte type = gdis.readByte();
                    switch (type) {
                        // Answer to the sub-type 0 unlock check sent by UnlockBtn.
                        case 0: {
                            byte state = gdis.readByte();
                            switch (state) {
                                case 0: {
                                    // State 0: the merge is sent at once. The selected server and
                                    // the shown card's name are read again here, so they must
                                    // still be the ones the unlock button used.
                                    String serverName = plate.center.labelList.selected.getContext();
                                    String name = plate.center.roleInfo.card.data.getName();
                                    sendMerge(serverName, name);
                                    followUp = true;
                                    break;
                                }
                                // State 1: the wait screen is dropped and a name prompt opens.
                                // finish is set after the switch, so the panel takes taps again
                                // while the player types.
                                case 1: {
                                    if (waitscreen != null) {
                                        GameManage.remove(waitscreen);
                                    }
                                    GameManage.loadModule(new InputName());
                                    break;
                                }
                                default: {
                                    if (waitscreen != null) {
                                        GameManage.remove(waitscreen);
                                    }
                                    // Any other state ends the flow with a generic error message
                                    // and clears the busy flag.
                                    MessageBox.getInstance().sendMessage("未知异常，请重新登陆或联系客服");
                                    break;
                                }
                            }
                            break;
                        }
                        // Handled the same way as case 4, state for state.
                        case 1: {
                            byte state = gdis.readByte();
                            switch (state) {
                                case 0: {
                                    if (waitscreen != null) {
                                        GameManage.remove(waitscreen);
                                    }
                                    // This screen is removed before ModuleEnter, built from begin,
                                    // enters begin.getPrevious(), so the merge screen is gone once
                                    // the next module takes over.
                                    exit();
                                    ModuleEnter moduleEnter = new ModuleEnter(begin);
                                    moduleEnter.enter(begin.getPrevious());
                                    MessageBox.getInstance().sendMessage("解锁成功");
                                    break;
                                }
                                case 1: {
                                    if (waitscreen != null) {
                                        GameManage.remove(waitscreen);
                                    }
                                    // State 1 keeps the screen open, so the player can pick
                                    // another role or run the unlock again for a new name.
                                    MessageBox.getInstance().sendMessage("角色名称已存在");
                                    break;
                                }
                                default: {
                                    if (waitscreen != null) {
                                        GameManage.remove(waitscreen);
                                    }
                                    MessageBox.getInstance().sendMessage("未知异常，请重新登陆或联系客服");
                                    break;
                                }
                            }
                            break;
                        }
                        case 2: {
                            // Server list: an int count, then that many UTF names, appended to the
                            // label list. A negative count throws NegativeArraySizeException,
                            // which the outer catch prints before finish is set.
                            String[] server = new String[gdis.readInt()];
                            for (int i = 0; i < server.length; i++) {
                                server[i] = gdis.readUTF();
                            }
                            plate.center.labelList.init(server);
                            break;
                        }
                        case 3: {
                            // Role list: an int count, then one length-prefixed byte array per
                            // role, parsed with its own stream, so bytes a record leaves unread
                            // cannot shift the next record.
                            Role[] role = new Role[gdis.readInt()];
                            RData2[] roleData = new RData2[role.length];
                            // One pair per role: the old-server flag boxed as a Boolean and the
                            // old server name, unboxed when the cards are filled.
                            Object[][] oldServerInfo = new Object[role.length][2];
                            for (int i = 0; i < role.length; i++) {
                                byte[] array = gdis.readByteArray();
                                ByteArrayInputStream roleBais = new ByteArrayInputStream(array);
                                GameDataInputStream roleGdis = new GameDataInputStream(roleBais);

                                String name = roleGdis.readUTF();
                                // Unused bytes are still read so the fields after them stay
                                // aligned.
                                roleGdis.readByte();
                                byte job = roleGdis.readByte();
                                byte level = roleGdis.readByte();
                                roleGdis.readByte();
                                int exp = roleGdis.readInt();
                                int nextExp = roleGdis.readInt();
                                int prestige = roleGdis.readInt();
                                int pk = roleGdis.readInt();
                                String rank = roleGdis.readUTF();
                                int active = roleGdis.readInt();
                                int loginTime = roleGdis.readInt();
                                byte[] extraBytes = roleGdis.readByteArray();
                                // A nested array with its own stream holds the star sign, a
                                // byte-counted run of skipped bytes, two more skipped bytes, then
                                // a byte count of int action values for the figure; a count of 3
                                // reads 12 bytes.
                                ByteArrayInputStream ebis = new ByteArrayInputStream(extraBytes);
                                GameDataInputStream dis = new GameDataInputStream(ebis);
                                byte star = dis.readByte();
                                int len = dis.readByte();
                                for (int k = 0; k < len; k++) {
                                    dis.readByte();
                                }
                                dis.readByte();
                                dis.readByte();
                                // The count is a signed byte, so at most 127 action values can be
                                // read.
                                int[] actionData = new int[dis.readByte()];
                                for (int j = 0; j < actionData.length; j++) {
                                    actionData[j] = dis.readInt();
                                }
                                // These two fields come after the nested array in the role record,
                                // not inside it.
                                boolean isOldServer = roleGdis.readBoolean();
                                String oldServerName = roleGdis.readUTF();

                                // The Role carries the figure's action data and the stats the card
                                // shows; pkValue and the pk in roleData hold the same number.
                                role[i] = new Role(actionData, (byte) 5);
                                role[i].name = name;
                                role[i].level = level;
                                role[i].star = star;
                                role[i].job = job;
                                role[i].loginTime = loginTime;
                                role[i].pkValue = pk;

                                roleData[i] = new RData2();
                                roleData[i].prestige = prestige;
                                roleData[i].pk = pk;
                                roleData[i].rank = rank;
                                roleData[i].active = active;
                                roleData[i].exp = exp;
                                roleData[i].nextExp = nextExp;

                                oldServerInfo[i][0] = new Boolean(isOldServer);
                                oldServerInfo[i][1] = oldServerName;
                                roleBais.close();
                                roleGdis.close();
                            }
                            // Cards are filled in a second pass from role, roleData and
                            // oldServerInfo, which share one index per role.
                            CardData[] cardData = new CardData[role.length];
                            for (int i = 0; i < cardData.length; i++) {
                                cardData[i] = new CardData();
                            }

                            for (int i = 0, amount = role.length; i < amount; i++) {
                                cardData[i].setActionData(role[i].getActionData());
                                cardData[i].setName(role[i].name);
                                cardData[i].setLevel(role[i].level);
                                // The card stores the experience still needed, not the current
                                // total: exp 300 with nextExp 1000 gives 700.
                                cardData[i].setExp(roleData[i].nextExp - roleData[i].exp);
                                cardData[i].setProfess(role[i].job);
                                cardData[i].setConstellation(role[i].star);
                                cardData[i].setKnighthood(roleData[i].rank);
                                cardData[i].setPrestige(roleData[i].prestige);
                                cardData[i].setPK(roleData[i].pk);
                                cardData[i].setActive(roleData[i].active);
                                cardData[i].setOldServer(((Boolean) oldServerInfo[i][0]).booleanValue());
                                cardData[i].setOldServerName((String) oldServerInfo[i][1]);
                                cardData[i].setRole(role[i]);
                            }
                            // A non-empty list shows its first card and puts the panel in state 2;
                            // an empty one sets state 0, and the no-roles message appears.
                            plate.center.roleInfo.init(cardData);
                            break;
                        }
                        // Merge result for the sub-type 4 request from sendMerge.
                        case 4: {
                            switch (gdis.readByte()) {
                                case 0: {
                                    if (waitscreen != null) {
                                        GameManage.remove(waitscreen);
                                    }
                                    exit();
                                    ModuleEnter moduleEnter = new ModuleEnter(begin);
                                    moduleEnter.enter(begin.getPrevious());
                                    MessageBox.getInstance().sendMessage("解锁成功");
                                    break;
                                }
                                case 1: {
                                    if (waitscreen != null) {
                                        GameManage.remove(waitscreen);
                                    }
                                    MessageBox.getInstance().sendMessage("角色名称已存在");
                                    break;
                                }
                                default: {
                                    if (waitscreen != null) {
                                        GameManage.remove(waitscreen);
                                    }
                                    MessageBox.getInstance().sendMessage("未知异常，请重新登陆或联系客服");
                                    break;
                                }
                            }
                            break;
                        }
                        // Unknown types are skipped here, but finish is still set below.
                        default:
                            break;
                    }
                    gdis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!followUp) {
                    finish = true;
                }
            }
        }
    }

    /**
     * Module whose only job is to open the native name dialog; each of the dialog's outcomes
     * removes it.
     */
    private class InputName extends Module {

        private boolean once;

        public void paint(Graphics g) {
            // paint runs every frame, so once limits each instance to a single dialog.
            if (!once) {
                once = true;
                new AndroidInput_2("请输入新的名称", 100,
                        new InputAction() {
                            @Override
                            public void action(EditText et) {
                                // The module is removed first, whatever the outcome, so after a
                                // rejected name the player must tap unlock again to get a new
                                // prompt.
                                GameManage.remove(InputName.this);
                                String name = et.getText().toString().trim();
                                // A name that Shield flags gets a message and no request. A blank
                                // or all-space name trims to empty and is dropped without a
                                // message.
                                if (Shield.hasWord(name)) {
                                    MessageBox.getInstance().sendMessage("内容非法，请重新输入");
                                } else {
                                    if (!name.equals("")) {
                                        String serverName = plate.center.labelList.selected.getContext();
                                        String oldName = plate.center.roleInfo.card.data.getName();
                                        sendMerge(serverName, oldName, name);
                                        // The state-1 reply already removed the wait screen. An
                                        // existing instance is removed again and then loaded; a
                                        // new one is created only when the field is null.
                                        if (waitscreen == null) {
                                            waitscreen = new WaitScreen();
                                        } else {
                                            GameManage.remove(waitscreen);
                                        }
                                        GameManage.loadModule(waitscreen);
                                    }
                                }
                            }
                        }, new DialogInterface.OnCancelListener() {
                            // Cancelling and the dialog button both just drop the module; no
                            // request goes out, and later stays cleared.
                            public void onCancel(DialogInterface arg0) {
                                System.out.println("onCancel");
                                GameManage.remove(InputName.this);
                            }

                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                System.out.println("onCancelonClick");
                                GameManage.remove(InputName.this);
                            }
                        });
            }
        }
    }

    /**
     * Fixed 415 by 369 detail card: the role figure sits in the top-left and nine labelled fields,
     * filled from one CardData, are placed by OPTION_POSITION.
     */
    private class RoleCard extends JObject_2 {

        private CardData data;
        /**
         * Top-left offsets of the nine options, matched by index: three rows at x 160, 34 px
         * apart, beside the figure, then two columns at x 50 and 228 with rows 54 px apart.
         */
        private final int[][] OPTION_POSITION = {{160, 16}, {160, 50},
        {160, 84}, {50, 136}, {50, 190},
        {50, 244}, {228, 136}, {228, 190}, {228, 244}};
        private RoleRect act;
        private Option[] options;

        public RoleCard() {
            initialization(x, y, 415, 369, anchor);
            act = new RoleRect();
            options = new Option[9];
            // Entries 0 to 2 get line1 and value text after the title; the rest use line2, with
            // the value right-aligned at the line's end.
            options[0] = new Option(getImage("name.png", Graphics.BOTTOM | Graphics.LEFT),
                    getImage("line1.png", Graphics.BOTTOM | Graphics.LEFT));
            options[1] = new Option(getImage("level.png", Graphics.BOTTOM | Graphics.LEFT),
                    getImage("line1.png", Graphics.BOTTOM | Graphics.LEFT));
            options[2] = new Option(getImage("next.png", Graphics.BOTTOM | Graphics.LEFT),
                    getImage("line1.png", Graphics.BOTTOM | Graphics.LEFT));
            options[3] = new Option(getImage("profess2.png", Graphics.BOTTOM | Graphics.LEFT));
            options[4] = new Option(getImage("constellation2.png", Graphics.BOTTOM | Graphics.LEFT));
            options[5] = new Option(getImage("knighthood.png", Graphics.BOTTOM | Graphics.LEFT));
            options[6] = new Option(getImage("prestige.png", Graphics.BOTTOM | Graphics.LEFT));
            options[7] = new Option(getImage("xe.png", Graphics.BOTTOM | Graphics.LEFT));
            options[8] = new Option(getImage("active.png", Graphics.BOTTOM | Graphics.LEFT));
        }

        public CardData getData() {
            return data;
        }

        /**
         * Rebuilds the figure from clothing and hair with weapon 0. A negative PK replaces entry 7
         * with another title image and left-aligned text and shows the magnitude, so PK -15
         * displays 15. Nothing here undoes the swap, so the paging buttons build a fresh card
         * before each call.
         */
        public void setData(CardData data) {
            this.data = data;
            act.reset(data.getClothing(), data.getHair(), 0);
            if (data.getPK() < 0) {
                options[7] = new Option(getImage("sl.png", Graphics.BOTTOM | Graphics.LEFT), getImage("line2.png", Graphics.BOTTOM | Graphics.LEFT));
            }
            options[0].setContext(data.getName());
            options[1].setContext(String.valueOf(data.getLevel()));
            options[2].setContext(String.valueOf(data.getExp()));
            options[3].setContext(JobData.getName(data.getProfess()));
            options[4].setContext(ConstellationData.getConstellation(data.getConstellation()));
            options[5].setContext(data.getKnighthood());
            options[6].setContext(String.valueOf(data.getPrestige()));
            options[7].setContext(String.valueOf(Math.abs(data.getPK())));
            options[8].setContext(String.valueOf(data.getActive()));
        }

        public void paint(Graphics g) {
            // The figure and options are placed again each frame against the card's current
            // top-left, so moving the card moves all of them.
            act.position(getLeft() + 50, getTop() + 24, 0x14);
            act.paint(g);
            for (int i = 0; i < options.length; i++) {
                options[i].position(getLeft() + OPTION_POSITION[i][0], getTop() + OPTION_POSITION[i][1], 0x14);
                options[i].paint(g);
            }
        }

        /**
         * Both handlers are empty; the card takes no input.
         */
        public void pointerPressed(int x, int y) {
        }

        public void pointerReleased(int x, int y) {
        }

        /**
         * A title image with an underline image after it; the width is title plus line plus 4 and
         * the height is 32, and left chooses where the value text goes.
         */
        private class Option extends JObject_2 {

            private CString context;
            private ImageObject title;
            private ImageObject line;
            private boolean left;

            public Option(Image imgTitle, Image line) {
                title = new ImageObject(imgTitle);
                this.line = new ImageObject(line);
                left = true;
                initialization(x, y, title.getWidth() + line.getWidth() + 4, 32, anchor);
            }

            public Option(Image imgTitle) {
                title = new ImageObject(imgTitle);
                // This form always uses line2 and leaves left false, so its value is
                // right-aligned.
                line = new ImageObject(getImage("line2.png", Graphics.BOTTOM | Graphics.LEFT));
                initialization(x, y, title.getWidth() + line.getWidth() + 4, 32, anchor);
            }

            public void setContext(String str) {
                // Each call makes a new CString; paint skips the value until one is set.
                context = new CString(Config.FONT_20, str);
                context.setInsideColor(0xffffff);
            }

            public void paint(Graphics g) {
                // The title sits 2 px above the option's bottom, and the line is pinned to the
                // right edge on the bottom.
                title.position(getLeft(), getBottom() - 2, Graphics.BOTTOM | Graphics.LEFT);
                title.paint(g);
                line.position(getRight(), getBottom(), Graphics.BOTTOM | Graphics.RIGHT);
                line.paint(g);
                if (context != null) {
                    if (left) {
                        // Left text starts 24 px after the title, right text ends 8 px inside the
                        // line's right end, and both centre on the title's middle.
                        context.position(title.getRight() + 24, title.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
                    } else {
                        context.position(line.getRight() - 8, title.getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
                    }
                    context.paint(g);
                }
            }
        }

        /**
         * Framed portrait of the role: a background cut by ViewFrame, a shadow and an animated
         * ActRole, sized to the background.
         */
        private class RoleRect extends JObject_2 {

            private ImageObject actBg;
            private ImageObject shadow;
            private ActRole act;

            public RoleRect() {
                actBg = new ImageObject(new ViewFrame(ImageReader.getImage("r.png", 5), 89, 112).getImage());
                shadow = new ImageObject(getImage("shadow.png", 5));
                act = new ActRole(0, 0, 0);
                initialization(x, y, actBg.getWidth(), actBg.getHeight(), anchor);
            }

            /**
             * A new ActRole replaces the old one, dropping the previous figure's state.
             */
            public void reset(int cloth, int hair, int weapon) {
                act = new ActRole(cloth, hair, weapon);
            }

            public void paint(Graphics g) {
                actBg.position(getMiddleX(), getMiddleY(), 0x03);
                actBg.paint(g);
                // The figure is positioned before the shadow, since the shadow goes at the
                // figure's bottom, but painted after it, so it is drawn over the shadow;
                // movement() then advances the animation once per frame.
                act.position(actBg.getMiddleX(), actBg.getMiddleY(), 0x03);
                shadow.position(act.getMiddleX(), act.getBottom() - 2, 0x03);
                shadow.paint(g);
                act.paint(g);
                act.movement();
            }
        }
    }

    /**
     * Right-hand panel with the role card, paging arrows, page counter and unlock button. state is
     * 0 with no roles, 1 while a server's roles are requested and 2 once cards are loaded; only
     * state 2 shows the card and buttons.
     */
    private class RoleInfo extends JObject_2 {

        private int page;
        private byte state = 0;
        /**
         * Every CardData of the current server, indexed by page; one role is shown per page.
         */
        private Vector total = new Vector();
        private RoleCard card = new RoleCard();
        private JButton upBtn = new Up();
        private JButton downBtn = new Down();
        private NumberF pageNumber = new NumberF();
        private UnlockBtn unlockBtn = new UnlockBtn();

        public RoleInfo() {
            initialization(x, y, card.getWidth(), card.getHeight(), anchor);
        }

        /**
         * Called before another server's roles are requested, so the old server's roles cannot
         * show; a fresh RoleCard also drops any PK title swap.
         */
        public void reset() {
            total.removeAllElements();
            card = new RoleCard();
            page = 0;
            state = 0;
        }

        /**
         * With null or no roles, the old list is kept, but state 0 hides it.
         */
        public void init(CardData[] cd) {
            if (cd != null && cd.length > 0) {
                page = 0;
                total.removeAllElements();
                for (int i = 0; i < cd.length; i++) {
                    total.addElement(cd[i]);
                }
                card.setData(cd[page]);
                state = 2;
            } else {
                state = 0;
            }
        }

        public RoleCard getCard() {
            return card;
        }

        public void paint(Graphics g) {
            if (state != 2) {
                // Message priority: first the prompt to choose a server, then the searching text
                // in state 1, otherwise the no-roles text.
                String s = "没有可转服的角色";
                if (plate.center.labelList.selected == null) {
                    s = "请先选择需要合入的服务器";
                } else if (state == 1) {
                    s = "正在检索角色中...";
                }
                g.setColor(16777215);
                g.setFont(Config.FONT_20);
                // A top anchor half a font height above the middle centres the text vertically;
                // the shared font is restored afterwards for later painters.
                g.drawString(s, getMiddleX(), getMiddleY() - (Config.FONT_20.getHeight() >> 1), Graphics.TOP | Graphics.HCENTER);
                g.setFont(GameCanvas.font);
            } else {
                card.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
                card.paint(g);
                // The unlock button is placed first because the arrows and the counter line up on
                // its middle row.
                unlockBtn.position(getRight(), getBottom() - 8, Graphics.BOTTOM | Graphics.RIGHT);
                unlockBtn.paint(g);
                upBtn.position(getLeft() + 88, unlockBtn.getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
                upBtn.paint(g);
                downBtn.position(getLeft() + 192, unlockBtn.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
                downBtn.paint(g);
                // page + 1 is summed before the join with the string, so page 2 of 5 reads 3/5;
                // max(1, ...) keeps the total from reading 0.
                pageNumber.setNumber(page + 1 + "/" + Math.max(1, total.size()), getLeft() + 136, upBtn.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
                pageNumber.paint(g);
            }
        }

        public void pointerPressed(int x, int y) {
            // Taps are ignored while later is set, that is, until the reply to the last request
            // has been handled.
            if (later == null) {
                if (upBtn.collideWish(x, y)) {
                    upBtn.push(true);
                } else if (downBtn.collideWish(x, y)) {
                    downBtn.push(true);
                } else if (unlockBtn.collideWish(x, y)) {
                    unlockBtn.push(true);
                }
            }
        }

        public void pointerReleased(int x, int y) {
            if (later == null) {
                // An action fires only when the same button was pressed and is still under the
                // finger; all push flags are then cleared, so a press that slid off does not
                // linger.
                if (upBtn.ispush() && upBtn.collideWish(x, y)) {
                    upBtn.action();
                } else if (downBtn.ispush() && downBtn.collideWish(x, y)) {
                    downBtn.action();
                } else if (unlockBtn.ispush() && unlockBtn.collideWish(x, y)) {
                    unlockBtn.action();
                }
                unlockBtn.push(false);
                upBtn.push(false);
                downBtn.push(false);
            }
        }

        /**
         * Next-role arrow: the shared arrow image is drawn flipped onto a shaded canvas, and when
         * pressed it drops 2 px.
         */
        private class Down extends JButton {

            private ImageObject img;

            public Down() {
                try {
                    Image arrow = getImage("arrowbtn.png", 5);
                    Image canvas = GameManage.shadeImage(arrow.getWidth(), arrow.getHeight());
                    GameCanvas.flipConnect.drawImage(canvas.getGraphics(), arrow, 0, 0, 8);
                    img = new ImageObject(canvas);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                initialization(x, y, img.getWidth(), img.getHeight(), anchor);
            }

            public void paint(Graphics g) {
                if (ispush()) {
                    img.position(getLeft(), getTop() + 2, 0x14);
                } else {
                    img.position(getLeft(), getTop(), 0x14);
                }
                img.paint(g);
            }

            public void action() {
                OutMedia.playVoice((byte) 4, 1);
                // Stops at the last role; with 3 roles, page never passes 2. A fresh RoleCard
                // keeps a negative-PK swap of entry 7 from carrying over.
                if (page < total.size() - 1) {
                    page++;
                    card = new RoleCard();
                    card.setData((CardData) total.elementAt(page));
                }
            }
        }

        /**
         * Previous-role arrow drawn with the other flip; when pressed it rises 2 px.
         */
        private class Up extends JButton {

            private ImageObject img;

            public Up() {
                try {
                    Image arrow = getImage("arrowbtn.png", 5);
                    Image canvas = GameManage.shadeImage(arrow.getWidth(), arrow.getHeight());
                    GameCanvas.flipConnect.drawImage(canvas.getGraphics(), arrow, 0, 0, 2);
                    img = new ImageObject(canvas);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                initialization(x, y, img.getWidth(), img.getHeight(), anchor);
            }

            public void paint(Graphics g) {
                if (ispush()) {
                    img.position(getLeft(), getTop() - 2, 0x14);
                } else {
                    img.position(getLeft(), getTop(), 0x14);
                }
                img.paint(g);
            }

            public void action() {
                OutMedia.playVoice((byte) 4, 1);
                // Stops at page 0 and, like Down, builds a fresh card.
                if (page > 0) {
                    page--;
                    card = new RoleCard();
                    card.setData((CardData) total.elementAt(page));
                }
            }
        }
    }

    /**
     * Left-hand list of source servers, seven per page and 44 px per label. total keeps every
     * name, render holds only the current page's Label objects, and selected is the highlighted
     * label whose server's roles are shown.
     */
    private class LabelList extends JObject_2 {

        private int page;
        private Label selected;
        private final byte PAGE_LIMIT = 7;
        private Vector total;
        private Vector render;
        private JButton upBtn;
        private JButton downBtn;

        public LabelList(int w, int h) {
            initialization(x, y, w, h, anchor);
            total = new Vector();
            render = new Vector();
            upBtn = new Up();
            downBtn = new Down();
        }

        /**
         * Runs when a new label is selected: it raises the busy flag, clears the role panel and
         * sends sub-type 3 with the server name. Then it sets state 1, after reset() has set 0, so
         * the panel shows the searching text until the role list arrives.
         */
        public void action(Label label) {
            reload();
            plate.center.roleInfo.reset();
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                GameDataOutputStream gdos = new GameDataOutputStream(baos);
                gdos.writeByte(3);
                gdos.writeUTF(label.getContext());
                byte[] array = baos.toByteArray();
                baos.close();
                gdos.close();
                GameManage.net.sendData(GameConfig.ACOM_MERGE, array);
            } catch (Exception e) {
                e.printStackTrace();
            }
            plate.center.roleInfo.state = 1;
        }

        /**
         * Names are appended, not replaced, so a second server-list reply adds its names after the
         * first; refresh() then rebuilds the current page.
         */
        public void init(String[] server) {
            for (int i = 0; i < server.length; i++) {
                total.addElement(server[i]);
            }
            refresh();
        }

        public void paint(Graphics g) {
            for (int i = 0; i < render.size(); i++) {
                Label label = (Label) render.elementAt(i);
                label.position(getLeft(), getTop() + i * 44, 0x14);
                label.paint(g);
            }
            upBtn.position(getMiddleX() - 16, getBottom(), Graphics.BOTTOM | Graphics.RIGHT);
            upBtn.paint(g);
            downBtn.position(getMiddleX() + 16, getBottom(), Graphics.BOTTOM | Graphics.LEFT);
            downBtn.paint(g);
            // Refills the page when entries lie beyond it but fewer than seven labels are shown,
            // for example after init has appended more names.
            if ((page + 1) * PAGE_LIMIT < total.size()) {
                if (render.size() < PAGE_LIMIT) {
                    refresh();
                }
            }
        }

        /**
         * One target per press: the arrows are checked before the labels, and only the first label
         * hit is marked.
         */
        public void pointerPressed(int x, int y) {
            if (upBtn.collideWish(x, y)) {
                upBtn.push(true);
            } else if (downBtn.collideWish(x, y)) {
                downBtn.push(true);
            } else {
                for (int i = 0; i < render.size(); i++) {
                    Label label = (Label) render.elementAt(i);
                    if (label.collideWish(x, y)) {
                        label.push(true);
                        break;
                    }
                }
            }
        }

        public void pointerReleased(int x, int y) {
            if (upBtn.ispush() && upBtn.collideWish(x, y)) {
                upBtn.action();
            } else if (downBtn.ispush() && downBtn.collideWish(x, y)) {
                downBtn.action();
            } else {
                for (int i = 0; i < render.size(); i++) {
                    Label label = (Label) render.elementAt(i);
                    // Selection needs press and release on the same label, and tapping the
                    // selected server again does nothing, so its roles are not requested twice.
                    if (label.ispush() && label.collideWish(x, y) && label != selected) {
                        if (selected != null) {
                            selected.light(false);
                        }
                        selected = label;
                        selected.light(true);
                        action(selected);
                        break;
                    }
                }
            }
            upBtn.push(false);
            downBtn.push(false);
            if (selected != null) {
                selected.push(false);
            }
        }

        /**
         * Rebuilds the page with new Label objects from page*7 up to the end of the page or of the
         * list; with 17 servers, page 2 covers indices 14 to 16.
         */
        private void refresh() {
            render.removeAllElements();
            if (page * PAGE_LIMIT < total.size()) {
                for (int i = page * PAGE_LIMIT, length = page * PAGE_LIMIT + Math.min(PAGE_LIMIT, total.size() - page * PAGE_LIMIT); i < length; i++) {
                    render.addElement(new Label((String) total.elementAt(i)));
                }
            }
        }

        /**
         * Reuses the selected Label when its name is on the new page, so the highlight and the
         * selected reference stay on one object across paging.
         */
        private Label makeLabel(String name) {
            if (selected != null && selected.getContext().equals(name)) {
                return selected;
            }
            return new Label(name);
        }

        /**
         * Does nothing on the first page; otherwise the previous page is rebuilt, keeping the
         * selected label.
         */
        public void pageUp() {
            if (page > 0) {
                page--;
                render.removeAllElements();
                for (int i = page * PAGE_LIMIT, length = page * PAGE_LIMIT + Math.min(PAGE_LIMIT, total.size() - page * PAGE_LIMIT); i < length; i++) {
                    render.addElement(makeLabel((String) total.elementAt(i)));
                }
            }
        }

        public void pageDown() {
            // Does nothing when no entry lies past the current page: with 14 servers, page 1
            // cannot advance, because 2*7 is not below 14.
            if ((page + 1) * PAGE_LIMIT < total.size()) {
                render.removeAllElements();
                page++;
                for (int i = page * PAGE_LIMIT, length = page * PAGE_LIMIT + Math.min(PAGE_LIMIT, total.size() - page * PAGE_LIMIT); i < length; i++) {
                    render.addElement(makeLabel((String) total.elementAt(i)));
                }
            }
        }

        public int getPage() {
            return page;
        }

        /**
         * Returns the page count, rounded up: 17 servers give 2 + 1 = 3 pages, and 14 give exactly
         * 2.
         */
        public int getPageLimit() {
            return total.size() / PAGE_LIMIT + ((total.size() % PAGE_LIMIT) != 0 ? 1 : 0);
        }

        /**
         * Same arrow image and 2 px press offset as the role panel's buttons, but it pages the
         * server list.
         */
        private class Down extends JButton {

            private ImageObject img;

            public Down() {
                try {
                    Image arrow = getImage("arrowbtn.png", 5);
                    Image canvas = GameManage.shadeImage(arrow.getWidth(), arrow.getHeight());
                    GameCanvas.flipConnect.drawImage(canvas.getGraphics(), arrow, 0, 0, 8);
                    img = new ImageObject(canvas);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                initialization(x, y, img.getWidth(), img.getHeight(), anchor);
            }

            public void paint(Graphics g) {
                if (ispush()) {
                    img.position(getLeft(), getTop() + 2, 0x14);
                } else {
                    img.position(getLeft(), getTop(), 0x14);
                }
                img.paint(g);
            }

            public void action() {
                OutMedia.playVoice((byte) 4, 1);
                pageDown();
            }
        }

        private class Up extends JButton {

            private ImageObject img;

            public Up() {
                try {
                    Image arrow = getImage("arrowbtn.png", 5);
                    Image canvas = GameManage.shadeImage(arrow.getWidth(), arrow.getHeight());
                    GameCanvas.flipConnect.drawImage(canvas.getGraphics(), arrow, 0, 0, 2);
                    img = new ImageObject(canvas);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                initialization(x, y, img.getWidth(), img.getHeight(), anchor);
            }

            public void paint(Graphics g) {
                if (ispush()) {
                    img.position(getLeft(), getTop() - 2, 0x14);
                } else {
                    img.position(getLeft(), getTop(), 0x14);
                }
                img.paint(g);
            }

            public void action() {
                OutMedia.playVoice((byte) 4, 1);
                pageUp();
            }
        }

        /**
         * 200 by 44 list entry: a background image along the bottom edge and the server name 40 px
         * in, coloured differently while the label is lit.
         */
        private class Label extends Component {

            private ImageObject bg;
            private CString context;

            public Label(String context) {
                bg = new ImageObject(getImage("title_bottom.png", 5));
                this.context = new CString(Config.FONT_22BLODIT, context);
                initialization(x, y, 200, 44, anchor);
            }

            /**
             * The displayed text doubles as the server name sent in the role and merge requests.
             */
            public String getContext() {
                return context.getString();
            }

            public void paint(Graphics g) {
                bg.position(getLeft(), getBottom(), 0x24);
                bg.paint(g);
                if (islight()) {
                    context.setInsideColor(0xffcc33);
                } else {
                    context.setInsideColor(0xffffff);
                }
                context.position(bg.getLeft() + 40, bg.getTop() + 8, 0x24);
                context.paint(g);
            }
        }
    }

    /**
     * Large button that starts the unlock check for the role on show.
     */
    private class UnlockBtn extends LagerGlassButton {

        public Image getWordImage() {
            return getImage("unlock.png", Graphics.BOTTOM | Graphics.LEFT);
        }

        /**
         * Does nothing until a card is loaded. Otherwise it shows a new wait screen and sends
         * sub-type 0 with the shown role's name; the reply either goes straight on to the merge or
         * opens the name prompt.
         */
        public void action() {
            OutMedia.playVoice((byte) 4, 1);
            if (plate.center.roleInfo != null && plate.center.roleInfo.card != null
                    && plate.center.roleInfo.card.data != null) {
                waitscreen = new WaitScreen();
                GameManage.loadModule(waitscreen);
                try {
                    reload();
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    GameDataOutputStream gdos = new GameDataOutputStream(baos);
                    gdos.writeByte(0);
                    gdos.writeUTF(plate.center.roleInfo.card.data.getName());
                    byte[] array = baos.toByteArray();
                    baos.close();
                    gdos.close();
                    GameManage.net.sendData(GameConfig.ACOM_MERGE, array);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Info plate holding the title, the Center content and a close button; Center's public fields
     * are how the rest of the screen reaches the server list and the role panel.
     */
    private class Plate extends InfoPlate {

        public Center center;

        public Plate() {
            super(480);
            center = new Center();
            setTitle(new Title());
            setContext(center);
            addFunctionBtn(new CloseBtn());
        }

        private class Center extends JObject_2 {

            public LabelList labelList;
            public RoleInfo roleInfo;
            private Image line;

            public Center() {
                // Center is the plate less 48 px of width and 80 px of height; the server list is
                // 200 px wide and 24 px shorter than Center.
                initialization(x, y, Plate.this.getWidth() - 48, Plate.this.getHeight() - 80, anchor);
                labelList = new LabelList(200, getHeight() - 24);
                roleInfo = new RoleInfo();
                line = getImage("line2.png", 5);
            }

            public void paint(Graphics g) {
                // The list hugs the left edge and the role panel the right, both centred
                // vertically; the divider is drawn 4 px right of the list.
                labelList.position(getLeft(), getMiddleY(), 0x06);
                labelList.paint(g);
                roleInfo.position(getRight(), getMiddleY(), 0x0a);
                roleInfo.paint(g);
                GameCanvas.flipConnect.drawImage(g, line, labelList.getRight() + 4, getMiddleY() - 206, 2);
            }

            public void pointerPressed(int x, int y) {
                // A press goes to whichever child contains the point, while releases and drags go
                // to both, so each can clear its own pressed state.
                if (labelList.collideWish(x, y)) {
                    labelList.pointerPressed(x, y);
                } else if (roleInfo.collideWish(x, y)) {
                    roleInfo.pointerPressed(x, y);
                }
            }

            public void pointerReleased(int x, int y) {
                labelList.pointerReleased(x, y);
                roleInfo.pointerReleased(x, y);
            }

            public void pointerDragged(int x, int y) {
                labelList.pointerDragged(x, y);
                roleInfo.pointerDragged(x, y);
            }
        }

        /**
         * Plate heading, sized to its text and centred in its box.
         */
        private class Title extends JObject_2 {

            private CString context;

            public Title() {
                context = new CString(Config.FONT_28, " ● 合服角色信息");
                context.setInsideColor(0xffffff);
                initialization(x, y, context.getWidth(), context.getHeight(), anchor);
            }

            public void paint(Graphics g) {
                context.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
                context.paint(g);
            }
        }

        private class CloseBtn extends GlassButton {

            public Image getWordImage() {
                return getImage("word_close.png", 0x07);
            }

            /**
             * Closing removes this module without sending any request.
             */
            public void action() {
                OutMedia.playVoice((byte) 4, 1);
                exit();
            }
        }
    }
}
