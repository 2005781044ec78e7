/*
 * Handles the hand-off after the player taps an NPC. run is called repeatedly: its first call
 * marks the NPC as a path target, takes control from the player and sends the NPC key to the
 * server. Two seconds later it clears path state, stops the on-screen joystick and locks the
 * screen, and getLater then reports true.
 */
package HD.ui.borad;

import HD.tool.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.MapManage;

import npc.Npc;
import npc.Role;
import npc.RoleManage;

import jalteRen.GameDataOutputStream;
import other.GameConfig;

/**
 * 点NPC寻路
 */
public class PlayNpcLoad {
    private byte count;//计时器
    private long time;//计时时间
    private Npc npc;
    private int key;//寻路目标
    private Role role;
    private boolean load = false;

    public PlayNpcLoad(Role role, Npc npc) {
        this.npc = npc;
        this.role = role;
        key = npc.key;
    }

    public void paint(Graphics g) {
    }

    public void run(RoleManage rolemg) {
        // Forcing count to at least 4 makes the request block run on the very first call. Setting
        // time then keeps that block from running again.
        if (count < 4) count = 4;
        if (count >= 4 && time == 0) {
            time = System.currentTimeMillis();
            try {
                if (RoleManage.npcHash.containsKey(String.valueOf(key))) {
                    rolemg.getNpc(String.valueOf(key)).createNpcAim();
                    MapManage.role.setControl(false);
                }
                if (npc.getMissionNpcShow() != null) Config.lockScreen();
                GameManage.net.sendData(GameConfig.ACOM_COMSET, transOrder(key));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (time != 0 && !load) {
            long next = System.currentTimeMillis() - time;
            // Integer division makes this true only from 2000 ms on: 1999 / 1000 is 1, while 2000
            // / 1000 is 2.
            if (next / 1000 > 1) {
                load = true;
                rolemg.clearMapAim();
                rolemg.clearAstar();
                if (rolemg.getRocker() != null) rolemg.getRocker().stopno();
                Config.lockScreen();
            }
        }
    }

    public boolean getLater() {
        return this.load;
    }

    /**
     * Packs the key as one int through GameDataOutputStream. A write failure is swallowed, so the
     * returned array may be empty.
     */
    private byte[] transOrder(int _key) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GameDataOutputStream gdos = new GameDataOutputStream(bos);
        try {
            gdos.writeInt(_key);
        } catch (Exception e) {
        }

        return bos.toByteArray();
    }


}
