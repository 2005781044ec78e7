/*
 * Module that owns the quick panel and an effect controller, painting and running them in that
 * order and forwarding the panel's geometry. Once reset arms it, runeffect waits until the panel
 * is expanded and idle and no effect is running. After a further 500 ms it adds one effect at a
 * random point near the panel centre and disarms. isfinish reports true only when it is disarmed,
 * the effects are finished and the panel is not in a round.
 */
package HD.battle.quick;

import HD.battle.data.BattleRoleData;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Graphics;

import other.Tools;

import jalteRen.GameDataInputStream;

public class QuickControl extends engineModule.Module {
    private QuickAuto quickauto = new QuickAuto();
    private boolean canaddeffect;
    private EffectControl effectcontrol = new EffectControl();
    private long currenttime;

    public QuickControl() {
    }

    public void adddata(BattleRoleData[] brd, byte site) {
        quickauto.adddata(brd, site);
    }

    public void paint(Graphics g) {
        quickauto.paint(g);
        effectcontrol.paint(g);
    }

    public void run() {
        // Effects are only considered after the background has fully expanded.
        if (quickauto.expandfinish()) runeffect();
        quickauto.run();
        effectcontrol.run();
    }

    public void InputStream(GameDataInputStream gdis) {
    }

    public void addEffect(int x, int y, int num) {
        effectcontrol.addEffect(x, y, num, quickauto);
    }

    public int getTop() {
        return quickauto.getTop();
    }

    public int getBottom() {
        return quickauto.getBottom();
    }

    public int getRight() {
        return quickauto.getRight();
    }

    public int getLeft() {
        return quickauto.getLeft();
    }

    public int getMiddleY() {
        return quickauto.getMiddleY();
    }

    public int getWidth() {
        return quickauto.getWidth();
    }

    public int getHeight() {
        return quickauto.getHeight();
    }

    public void starteffect(boolean can) {
        canaddeffect = can;
    }

    /**
     * Picks a random x starting one fifth of the width left of the panel centre, with a random
     * offset from Tools.getRandom of two fifths of the width; y is picked the same way from the
     * height.
     */
    private int getX() {
        return quickauto.getMiddleX() - quickauto.getWidth() / 5
                + Tools.getRandom((quickauto.getWidth() * 2) / 5);
    }

    private int getY() {
        return (quickauto.getMiddleY() - quickauto.getHeight() / 5)
                + Tools.getRandom((quickauto.getHeight() * 2) / 5);
    }

    public void runeffect() {
        if (canaddeffect
                && effectcontrol.getfinish()
                && !quickauto.getisstart()) {
            // A stored time of zero means the 500 ms delay has not started, so the first
            // qualifying frame starts it; it is set back to zero after firing.
            if (currenttime == 0) {
                currenttime = System.currentTimeMillis();
            }
            if (System.currentTimeMillis() - currenttime >= 500) {
                effectcontrol.addEffect(getX(), getY(), 1, quickauto);
                canaddeffect = false;
                currenttime = 0;
            }
        }
    }

    public void addScript(ByteArrayInputStream bis) {
        this.quickauto.addScript(new GameDataInputStream(bis));
    }

    public boolean isfinish() {
        return !canaddeffect && effectcontrol.getfinish()
                && !quickauto.getisstart();
    }

    /**
     * Any touch rearms the effect, whatever the coordinates.
     */
    public void pointerPressed(int x, int y) {
        reset();
    }

    public void reset() {
        canaddeffect = true;
    }

    public void clear() {
        quickauto.clear();
    }

}
