/*
 * Settings panel. It asks the server for a packed int of setting flags, builds two icon lists when
 * the reply arrives, and sends the flags back on close if they changed. The request goes out under
 * GameConfig.ACOM_GAMESET, and the reply is handled by SystemReply with key "71". The icons read
 * and change the flags through getValue, setValue and NullValue. Paint positions both lists, runs
 * them and draws each one clipped to its own group.
 */
package HD.ui.configset;

import HD.tool.Config;
import HD.ui.configset.group1.Certification;
import HD.ui.configset.group1.ChongZhi;
import HD.ui.configset.group1.ConnectGM;
import HD.ui.configset.group1.GameHelp;
import HD.ui.configset.group1.MainMenu;
import HD.ui.configset.group1.MenuGift;
import HD.ui.configset.group1.ReturnCity;
import HD.ui.configset.group2.MenuFriend;
import HD.ui.configset.group2.MenuMusic;
import HD.ui.configset.group2.MenuPixel;
import HD.ui.configset.group2.MenuRocker;
import HD.ui.configset.group2.MenuTeam;
import HD.ui.configset.group2.MenuTrade;

import JObject.JObject_2;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ysj.main.GameActivity;
import other.GameConfig;

public class ConfigStatus extends JObject_2 {
    /**
     * Request types. The reply's first byte carries the same values.
     */
    private final byte SYS_GETVALUE= 0;
    private final byte SYS_SETVALUE= 1;
    private boolean finish;
    private boolean isend;
    /**
     * Stays true in the code shown, so the constructor asks the server and closing goes through
     * the send checks.
     */
    private boolean bool_send = true;

    protected static final byte SYS_CITY = 0;
    /**
     * SYS_MAIN and SYS_FRIEND both equal 1.
     */
    protected static final byte SYS_MAIN = 1;
    public static final byte SYS_FRIEND = 1;
    public static final byte SYS_CHALLENGE = 2;
    public static final byte SYS_TRADING = 4;
    public static final byte SYS_TEAM=5;
    private ConfigManage list;
    private ConfigManage list2;

    // bit flags of the settings, exchanged with the server under command 71
    private int SystemValue;
    // value last received from the server, used to detect changes
    private int CompairValue;
    /**
     * Both lists start empty. create() runs from SystemReply once the flags have arrived.
     */
    public ConfigStatus(int width, int x, int y, int anchor) {
        if (bool_send) {
            list = new ConfigManage(width, x, y, anchor);
            list2 = new ConfigManage(92, x, y, anchor);
            sendService(SYS_GETVALUE);
        } else {
            list = new ConfigManage(width, x, y, anchor);
            list2 = new ConfigManage(92, x, y, anchor);
            create();
        }
    }

    /**
     * The first list gets five fixed icons, plus Certification on qualifying channels, plus
     * GameHelp, all through add, so they form one group laid out with init. The second list gets
     * six icons through add2, one short of the seven that would start a second group. The panel
     * height is both lists plus 75.
     */
    private void create() {

        list.add(new ChongZhi(this, GameCanvas.width,
                        list.getMiddleY(), Graphics.LEFT | Graphics.VCENTER));
        list.add(new MenuGift(this, GameCanvas.width,
                list.getMiddleY(), Graphics.LEFT | Graphics.VCENTER));

        list.add(new ConnectGM(GameCanvas.width,
                list.getMiddleY(), Graphics.LEFT | Graphics.VCENTER));
        list.add(new ReturnCity(this, GameCanvas.width,
                        list.getMiddleY(), Graphics.LEFT | Graphics.VCENTER));
        list.add(new MainMenu(GameCanvas.width,
                list.getMiddleY(), Graphics.LEFT | Graphics.VCENTER));
        // Certification is added only when the SDK channel id is 0 or Config reports an official
        // channel.
        if (GameActivity.getSDK().getChannelID() == 0 || Config.isOfficialChannel()) {
            list.add(new Certification(GameCanvas.width,
                    list.getMiddleY(), Graphics.LEFT | Graphics.VCENTER));
        }
        list.add(new GameHelp(this, GameCanvas.width,
                list.getMiddleY(), Graphics.LEFT | Graphics.VCENTER));
        list.init();
        
        list2.add2(new MenuMusic(0, list2.getMiddleY(),Graphics.LEFT | Graphics.VCENTER));
        if (GameActivity.getSDK().isPK()) {
        }
        list2.add2(new MenuTrade(this, 0, list2.getMiddleY(),
                Graphics.LEFT | Graphics.VCENTER));
        list2.add2(new MenuFriend(this, 0, list2.getMiddleY(),
                Graphics.LEFT | Graphics.VCENTER));
        list2.add2(new MenuTeam(this, 0, list2.getMiddleY(), Graphics.LEFT
                | Graphics.VCENTER));

        list2.add2(new MenuRocker(0, list2.getMiddleY(), 
                Graphics.LEFT | Graphics.VCENTER));
        list2.add2(new MenuPixel(0, list2.getMiddleY(),
                Graphics.LEFT | Graphics.VCENTER));
        
        list2.init2();
        initialization(x, y, list.getWidth(), list.getHeight()
                + list2.getHeight() + 75, anchor);
    }

    private void sendService(byte type) {
        try {
            ByteArrayOutputStream bos;
            GameDataOutputStream gdos;
            // The reply handler is registered before sending so the answer can be matched.
            GameManage.net.addReply(new SystemReply());
            // A get request sends only the type byte. A set request sends the type byte followed
            // by the int of flags.
            if (type == SYS_GETVALUE) {
                GameManage.net.sendData(GameConfig.ACOM_GAMESET,type);
            }else if(type == SYS_SETVALUE){
                bos = new ByteArrayOutputStream();
                gdos = new GameDataOutputStream(bos);
                gdos.writeByte(type);
                gdos.writeInt(SystemValue);
                GameManage.net.sendData(GameConfig.ACOM_GAMESET,bos.toByteArray());
                gdos.close();
                bos.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the masked bit, not 0 or 1. For example, with bit 3 set the result is 8, so callers
     * test for non-zero.
     */
    public int getValue(int _no) {
        return SystemValue & (1 << _no);
    }

    /**
     * XOR is applied only after the check, so a clear bit is never toggled on.
     */
    public void NullValue(int _no) {
        if ((SystemValue & (1 << _no)) > 0) {
            int temp = 1 << _no;
            SystemValue = SystemValue ^ temp;
        }
    }

    public void setValue(int _no) {
        SystemValue = SystemValue | (1 << _no);
    }

    public boolean finish() {
        return finish;
    }

    /**
     * Both lists are repositioned on every frame, the second one 10 pixels above the bottom. run()
     * is called here, so the animation advances once per paint. Each list is clipped to its
     * group's rectangle so moving icons stay inside it, and then the clip is reset.
     */
    public void paint(Graphics g) {
        list.positionConfig(this.getLeft(), this.getTop(), Graphics.LEFT|Graphics.TOP);
        list2.positionConfig(this.getLeft(), this.getBottom() - 10, Graphics.BOTTOM
                | Graphics.LEFT);
        run();
        g.setClip(list.getLeftgp(), list.getTopgp(), list.getWidthgp(), list
                .getHeightgp());

        list.paint(g);
        g.setClip(list2.getLeftgp(), list2.getTopgp(), list2.getWidthgp(),
                list2.getHeightgp());
        list2.paint(g);
        Config.resetClip(g);
    }

    public void run() {
        list.run();
        list2.run();
    }
    
    /**
     * Input goes to both lists, and each one handles only its own group.
     */
    public void pointerPressed(int px, int py) {
        list.pointerPressed(px, py);
        list2.pointerPressed(px, py);
    }

    public void pointerReleased(int px, int py) {
        list.pointerReleased(px, py);
        list2.pointerReleased(px, py);
    }

    public void pointerDragged(int px, int py) {
        list.DraggedA(px, py);
        list2.DraggedA(px, py);
    }

    /**
     * If the flags changed, the screen is locked and a set request is sent. SystemReply's set case
     * then unlocks, releases the lists and leaves. Otherwise the panel closes at once.
     */
    public void closeSend() {
        if (bool_send) {
            if (SystemValue != CompairValue) {
                Config.lockScreen();
                sendService(SYS_SETVALUE);
            } else {
                list.released();
                list2.released();
                GameManage.loadModule(null);
            }
        }
    }
    
    /**
     * Sends any changed flags but removes reply "71" straight away, so the panel closes without
     * waiting, locking or unlocking.
     */
    public void closeReturnCity() {
        if (bool_send) {
            if (SystemValue != CompairValue) {
                sendService(SYS_SETVALUE);
                GameManage.net.removeReply("71");
                list.released();
                list2.released();
                GameManage.loadModule(null);
            } else {
                list.released();
                list2.released();
                GameManage.loadModule(null);
            }
        }
    }

    /**
     * Handles both reply types. Get stores the flags and their baseline, then builds the lists.
     * Set unlocks the screen and closes the panel. The handler removes itself even when reading
     * fails, and finish is set only on success.
     */
    private class SystemReply implements NetReply {
        public String getKey() {
            return "71";
        }

        public void readData(ByteArrayInputStream bais) {
            GameDataInputStream gdis = new GameDataInputStream(bais);

            try {
                byte _type=gdis.readByte();
                switch(_type){
                case SYS_GETVALUE:
                    SystemValue = gdis.readInt();
                    CompairValue = SystemValue;
                    create();
                    break;
                case SYS_SETVALUE:
                    Config.UnlockScreen();
                    list.released();
                    list2.released();
                    GameManage.loadModule(null);
                    break;
                }
                gdis.close();
                finish = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            GameManage.net.removeReply(getKey());
        }
    }
}
