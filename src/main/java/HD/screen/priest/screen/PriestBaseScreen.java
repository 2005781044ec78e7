/*
 * Hosts the priest NPC's functions: a title plate, a bottom function bar and one active sub-screen
 * at a time (immolate, evolution, fusion or sacrifice). Bar selections go through
 * FunctionBarEvent, which replaces the active sub-screen only when the chosen type differs. Each
 * swap also starts a Later overlay. While the overlay exists, all pointer input is ignored, and
 * run drops it once the sub-screen reports finish. Exiting removes the module and then clears the
 * plate, bar and sub-screen.
 */
package HD.screen.priest.screen;

import HD.messagebox.Later;
import HD.screen.component.bottombtn.BottomArea;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.screen.priest.PriestFunctionBar;
import HD.screen.priest.PriestFunctionBarEventConnect;
import HD.ui.object.frame.TitlePlate;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

public class PriestBaseScreen extends engineModule.Module implements ScreenEventConnect {
    /**
     * The constructor's screen argument uses these values to pick the first sub-screen to show.
     * Sacrifice has no constant here and can only be reached from the bar.
     */
    public static final byte IMMOLATE = 0;
    public static final byte EVOLUTION = 1;
    public static final byte FUSION = 2;

    private Screen screen;

    private int code;
    private TitlePlate plate;
    private FunctionBarEvent event;
    private BottomArea bottomArea;
    private Later later;

    public PriestBaseScreen(int code) {
        this(code, IMMOLATE);
    }

    /**
     * The bar is highlighted for the chosen screen, and the matching event builds that sub-screen.
     * That first event call only sets once, so opening the screen plays no sound.
     */
    public PriestBaseScreen(int code, int screen) {
        this.code = code;
        plate = new TitlePlate();
        event = new FunctionBarEvent();
        PriestFunctionBar bar = new PriestFunctionBar();
        bottomArea = new BottomArea(bar);
        bar.setEvent(event);
        bar.light(screen);

        switch (screen) {
            case PriestBaseScreen.IMMOLATE:
                event.immolateEvent();
                break;
            case PriestBaseScreen.EVOLUTION:
                event.evolutionEvent();
                break;
            case PriestBaseScreen.FUSION:
                event.fusionEvent();
                break;
        }

        // Starts the overlay, which stays until the first sub-screen's finish returns true.
        later = new Later();
    }

    public void paint(Graphics g) {
        plate.paint(g);
        // The bar is placed 14 pixels above the plate's bottom on every frame. The overlay is
        // drawn last, above the sub-screen.
        bottomArea.position(plate.getMiddleX(), plate.getBottom() - 14,
                Graphics.BOTTOM | Graphics.HCENTER);
        bottomArea.paint(g);
        screen.paint(g);

        if (later != null) {
            later.movement();
            later.paint(g);
        }

    }

    public void run() {
        // Drops the overlay, and with it the input block, once the active sub-screen reports it is
        // finished.
        if (later != null && screen.finish())
            later = null;
    }

    public void pointerPressed(int x, int y) {
        // A press inside the bottom bar goes only to the bar, and any other press goes to the
        // sub-screen.
        if (later == null)
            if (bottomArea.collideWish(x, y))
                bottomArea.pointerPressed(x, y);
            else
                screen.pointerPressed(x, y);
    }

    public void pointerReleased(int x, int y) {
        if (later == null) {
            screen.pointerReleased(x, y);
            bottomArea.pointerReleased(x, y);
        }
    }

    public void pointerDragged(int x, int y) {
        if (later == null)
            screen.pointerDragged(x, y);
    }

    public void reload() {
        // Starts a new overlay only if none is showing, so repeated switches never stack overlays.
        if (later == null)
            later = new Later();
    }

    private void clear() {
        // Each part is cleared once and set to null, so a second call does nothing.
        if (plate != null) {
            plate.clear();
            plate = null;
        }

        if (bottomArea != null) {
            bottomArea.clear();
            bottomArea = null;
        }

        if (screen != null) {
            screen.clear();
            screen = null;
        }

    }

    private class FunctionBarEvent implements PriestFunctionBarEventConnect {
        /**
         * One flag is shared by all four events, so only the very first selection, made from the
         * constructor, is silent.
         */
        private boolean once;

        public void immolateEvent() {
            if (!once)
                once = true;
            else
                // 播放叫声
                OutMedia.playVoice((byte) 4, 1);
            // Choosing the tab already open does nothing beyond the sound. Otherwise the old
            // sub-screen is cleared before the new one is built over the plate's bounds.
            if (!(screen instanceof ImmolateScreen)) {
                PriestBaseScreen.this.reload();
                if (PriestBaseScreen.this.screen != null) {
                    PriestBaseScreen.this.screen.clear();
                    PriestBaseScreen.this.screen = null;
                }
                PriestBaseScreen.this.screen = new ImmolateScreen(PriestBaseScreen.this, plate
                        .getLeft(), plate.getTop(), plate.getWidth(), plate
                        .getHeight(), 20);
            }
        }

        public void evolutionEvent() {
            if (!once)
                once = true;
            else
                // 播放叫声
                OutMedia.playVoice((byte) 4, 1);

            if (!(screen instanceof EvolutionScreen)) {
                PriestBaseScreen.this.reload();
                if (PriestBaseScreen.this.screen != null) {
                    PriestBaseScreen.this.screen.clear();
                    PriestBaseScreen.this.screen = null;
                }
                PriestBaseScreen.this.screen = new EvolutionScreen(
                        PriestBaseScreen.this, plate.getLeft(), plate.getTop(),
                        plate.getWidth(), plate.getHeight(),
                        20);
            }
        }

        public void fusionEvent() {
            if (!once)
                once = true;
            else
                // 播放叫声
                OutMedia.playVoice((byte) 4, 1);

            if (!(screen instanceof FusionScreen)) {
                PriestBaseScreen.this.reload();
                if (PriestBaseScreen.this.screen != null) {
                    PriestBaseScreen.this.screen.clear();
                    PriestBaseScreen.this.screen = null;
                }
                PriestBaseScreen.this.screen = new FusionScreen(
                        PriestBaseScreen.this, plate.getLeft(), plate.getTop(),
                        plate.getWidth(), plate.getHeight(),
                        20);
            }
        }

        /**
         * Same steps as the other events, but builds the sacrifice sub-screen.
         */
        public void sacrificeEvent() {
            if (!once)
                once = true;
            else
                // 播放叫声
                OutMedia.playVoice((byte) 4, 1);

            if (!(screen instanceof SacrificeScreen)) {
                PriestBaseScreen.this.reload();
                if (PriestBaseScreen.this.screen != null) {
                    PriestBaseScreen.this.screen.clear();
                    PriestBaseScreen.this.screen = null;
                }
                PriestBaseScreen.this.screen = new SacrificeScreen(
                        PriestBaseScreen.this, plate.getLeft(), plate.getTop(),
                        plate.getWidth(), plate.getHeight(),
                        20);
            }
        }

        public void exitEvent() {
            try {

                // 播放叫声
                OutMedia.playVoice((byte) 3, 1);

                // The module is removed before its parts are cleared. An exception from either
                // step is printed and not passed on.
                GameManage.remove(PriestBaseScreen.this);
                PriestBaseScreen.this.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns the code given to the constructor, for the sub-screens that receive this base
     * screen.
     */
    public int getCode() {
        return code;
    }
}
