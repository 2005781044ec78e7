/*
 * Module that hosts the item screens: a title plate, the bottom function bar and one active
 * Screen. FunctionBarEvent swaps the active Screen when a bar button fires, and the constructor
 * fires one of those events to choose the first screen. A Later overlay covers everything and
 * swallows pointer input until run sees the active screen's finish() become true. A screen calls
 * reload when it starts a new request, which brings the overlay back.
 */
package HD.screen.item.screen;

import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.component.bottombtn.BottomArea;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.screen.item.ItemFunctionBar;
import HD.screen.item.ItemFunctionBarEventConnect;
import HD.screen.mail.screen.MailListScreen;
import HD.tool.Config;
import HD.ui.object.frame.TitlePlate;

import engineModule.Module;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.MapManage;

import ui.OutMedia;

public class BaseScreen extends Module implements ScreenEventConnect {
    /**
     * Screen codes for the constructor. init passes them to bar.light and switches on them, and
     * values 0 to 3 match the bar's icon and action positions.
     */
    public static final byte PROP = 0;
    public static final byte CREATE = 1;
    public static final byte MAIL = 2;
    public static final byte SHOPCITY = 3;

    private Screen screen;
    private Later later;
    /**
     * A nonzero value makes createEvent open CreateScreen with that recipe. propEvent, mailEvent
     * and mallEvent reset it to 0, so after switching away, create opens without a recipe.
     * createEvent itself leaves it unchanged.
     */
    private int recipeId;
    private FunctionBarEvent event;
    private TitlePlate plate;
    private BottomArea bottomArea;

    public BaseScreen() {
        this(PROP);
    }

    /**
     * recipeId is stored before init because init may call createEvent, which reads it.
     */
    public BaseScreen(int screen, int recipeId) {
        this.recipeId = recipeId;
        this.init(screen);
    }

    public BaseScreen(int screen) {
        this.init(screen);
    }

    private void init(int screen) {
        this.plate = new TitlePlate();
        this.event = new FunctionBarEvent();
        ItemFunctionBar bar = new ItemFunctionBar();
        bar.setEvent(this.event);
        bar.light(screen);
        this.bottomArea = new BottomArea(bar);
        // An unknown code leaves screen null, so run drops the overlay on its first pass. The same
        // happens when the chosen event is refused during battle.
        switch (screen) {
            case PROP:
                this.event.propEvent();
                break;
            case CREATE:
                this.event.createEvent();
                break;
            case MAIL:
                this.event.mailEvent();
                break;
            case SHOPCITY:
                this.event.mallEvent();
                break;
            default:
                break;
        }

        // Assigned after the switch, so a fresh overlay replaces the one that reload created
        // inside the initial event.
        this.later = new Later();
    }

    public void paint(Graphics g) {
        Config.renderBackGround(g);
        this.plate.paint(g);
        // Re-anchored to the plate on every frame, 14 pixels above the plate's bottom.
        this.bottomArea.position(this.plate.getMiddleX(), this.plate.getBottom() - 14, 33);
        this.bottomArea.paint(g);
        // The active screen is drawn after the bar, and the overlay is drawn last so it covers
        // both.
        if (this.screen != null) {
            this.screen.paint(g);
        }
        if (this.later != null) {
            this.later.movement();
            this.later.paint(g);
        }

    }

    public void run() {
        // The overlay stays until the active screen reports finish(), or clears at once when no
        // screen is active. For PropScreen that happens when the pack reply has arrived.
        if (this.later != null && (this.screen == null || this.screen.finish())) {
            this.later = null;
        }

    }

    /**
     * Input is ignored while the overlay exists. The bar is tested first, so a tap inside the bar
     * area never reaches the screen.
     */
    public void pointerPressed(int x, int y) {
        if (this.later == null) {
            if (this.bottomArea.collideWish(x, y)) {
                this.bottomArea.pointerPressed(x, y);
            } else if (this.screen != null) {
                this.screen.pointerPressed(x, y);
            }
        }

    }

    /**
     * Unlike presses, releases go to both the screen and the bar, whatever the position, so each
     * can end a press that it started.
     */
    public void pointerReleased(int x, int y) {
        if (this.later == null) {
            if (this.screen != null) {
                this.screen.pointerReleased(x, y);
            }
            this.bottomArea.pointerReleased(x, y);
        }

    }

    public void pointerDragged(int x, int y) {
        if (this.later == null && this.screen != null) {
            this.screen.pointerDragged(x, y);
        }

    }

    /**
     * Only creates an overlay when none is showing, so repeated calls do not restart it. run
     * removes it again once the active screen finishes.
     */
    public void reload() {
        if (this.later == null) {
            this.later = new Later();
        }

    }

    /**
     * The overlay is not touched here, only the plate, the bar and the active screen.
     */
    public void end() {
        if (this.plate != null) {
            this.plate.clear();
        }

        if (this.bottomArea != null) {
            this.bottomArea.clear();
        }

        if (this.screen != null) {
            this.screen.clear();
        }

    }

    public int getCode() {
        return 0;
    }

    /**
     * Handles the bar buttons. Each switching event does nothing when a screen of the wanted type
     * is already active. Otherwise it shows the overlay, clears the old screen and builds the new
     * one over the plate's bounds. Prop, create and mall are refused with a message while not out
     * of battle; mail has no battle check.
     */
    private class FunctionBarEvent implements ItemFunctionBarEventConnect {
        /**
         * Shared by all four switching events. The first successful switch, normally the one fired
         * from init, is silent, and every later one plays voice 4. If the initial prop event is
         * refused in battle, once stays false and the next accepted press is silent too.
         */
        private boolean once;

        FunctionBarEvent() {
        }

        public void propEvent() {
            BaseScreen.this.recipeId = 0;
            if (!MapManage.role.getoutBattle()) {
                MessageBox.getInstance().sendMessage("战斗中该功能不可用");
            } else {
                if (!this.once) {
                    this.once = true;
                } else {
                    OutMedia.playVoice((byte) 4, 1);
                }

                // The overlay is re-armed before the new screen exists, so input stays blocked
                // until that screen reports finish().
                if (!(BaseScreen.this.screen instanceof PropScreen)) {
                    BaseScreen.this.reload();
                    if (BaseScreen.this.screen != null) {
                        BaseScreen.this.screen.clear();
                        BaseScreen.this.screen = null;
                    }

                    BaseScreen.this.screen = new PropScreen(BaseScreen.this, BaseScreen.this.plate.getLeft(), BaseScreen.this.plate.getTop(), BaseScreen.this.plate.getWidth(), BaseScreen.this.plate.getHeight(), 20);
                }

            }
        }

        public void createEvent() {
            if (!MapManage.role.getoutBattle()) {
                MessageBox.getInstance().sendMessage("战斗中该功能不可用");
            } else {
                if (!this.once) {
                    this.once = true;
                } else {
                    OutMedia.playVoice((byte) 4, 1);
                }

                if (!(BaseScreen.this.screen instanceof CreateScreen)) {
                    BaseScreen.this.reload();
                    if (BaseScreen.this.screen != null) {
                        BaseScreen.this.screen.clear();
                        BaseScreen.this.screen = null;
                    }

                    // Example: new BaseScreen(CREATE, 12) reaches here with recipeId 12 and uses
                    // the recipe constructor, while new BaseScreen(CREATE) keeps 0 and uses the
                    // plain one.
                    if (BaseScreen.this.recipeId == 0) {
                        BaseScreen.this.screen = new CreateScreen(BaseScreen.this, BaseScreen.this.plate.getLeft(), BaseScreen.this.plate.getTop(), BaseScreen.this.plate.getWidth(), BaseScreen.this.plate.getHeight(), 20);
                    } else {
                        BaseScreen.this.screen = new CreateScreen(BaseScreen.this, BaseScreen.this.plate.getLeft(), BaseScreen.this.plate.getTop(), BaseScreen.this.plate.getWidth(), BaseScreen.this.plate.getHeight(), 20, BaseScreen.this.recipeId);
                    }

                }
            }
        }

        public void mailEvent() {
            BaseScreen.this.recipeId = 0;
            if (!this.once) {
                this.once = true;
            } else {
                OutMedia.playVoice((byte) 4, 1);
            }

            if (!(BaseScreen.this.screen instanceof MailListScreen)) {
                BaseScreen.this.reload();
                if (BaseScreen.this.screen != null) {
                    BaseScreen.this.screen.clear();
                    BaseScreen.this.screen = null;
                }

                BaseScreen.this.screen = new MailListScreen(BaseScreen.this, BaseScreen.this.plate.getLeft(), BaseScreen.this.plate.getTop(), BaseScreen.this.plate.getWidth(), BaseScreen.this.plate.getHeight(), 20);
            }

        }

        public void mallEvent() {
            BaseScreen.this.recipeId = 0;
            if (!MapManage.role.getoutBattle()) {
                MessageBox.getInstance().sendMessage("战斗中该功能不可用");
            } else {
                if (!this.once) {
                    this.once = true;
                } else {
                    OutMedia.playVoice((byte) 4, 1);
                }

                if (!(BaseScreen.this.screen instanceof MallScreen)) {
                    BaseScreen.this.reload();
                    if (BaseScreen.this.screen != null) {
                        BaseScreen.this.screen.clear();
                        BaseScreen.this.screen = null;
                    }

                    BaseScreen.this.screen = new MallScreen(BaseScreen.this, BaseScreen.this.plate.getLeft(), BaseScreen.this.plate.getTop(), BaseScreen.this.plate.getWidth(), BaseScreen.this.plate.getHeight(), 20);
                }

            }
        }

        /**
         * Has no battle check and does not touch the once flag. It plays voice 3 instead of 4 and
         * passes null to GameManage.loadModule.
         */
        public void exitEvent() {
            OutMedia.playVoice((byte) 3, 1);
            GameManage.loadModule((Module) null);
        }
    }
}
