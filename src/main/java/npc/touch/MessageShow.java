/*
 * A loadable module that shows one MessageFrame message. Tapping anywhere dismisses it by loading
 * a null module, unless setBool(false) has disabled that.
 */
package npc.touch;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

/* 显示信息 */
public class MessageShow extends engineModule.Module {
    private String strtext;
    private MessageFrame msgframe;
    /**
     * When false, taps are ignored and the message stays until other code replaces the module.
     */
    private boolean canPressed = true;

    public MessageShow(String str, int x, int y, int w, int h, int anchor) {
        msgframe = new MessageFrame(str, x, y, w, h, anchor);
    }

    @Override
    public void createRes() {

    }

    @Override
    public void paint(Graphics g) {
        msgframe.paint(g);
    }

    public void setBool(boolean _bool) {
        canPressed = _bool;
    }

    @Override
    public void pointerPressed(int x, int y) {
        if (canPressed) {
            GameManage.loadModule(null);
        }
    }
}
