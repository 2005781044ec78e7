/*
 * Shows a fixed panel of three guild defence buttons inside an InfoPlate, each opening a further
 * screen for the code value given to the constructor. Touch input flows from the module into the
 * Plate and its Center. Center records which button was pressed and runs its action only when the
 * release lands on that same button. The function buttons load their screens on top without
 * removing this list, while the close button removes it.
 */
package HD.screen.guild.screen;

import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.LagerGlassButton;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.button.JButton;

import JObject.JObject_2;

import engineModule.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * 公会布防功能列表界面
 **/

public class GuildGuardFunctionListScreen extends engineModule.Module {
    /**
     * Passed unchanged to every screen opened from here and not read for anything else.
     */
    private int code;
    private Plate plate;

    public GuildGuardFunctionListScreen(int code) {
        this.code = code;
        // Fixed plate height for the single grid row that the three buttons occupy.
        plate = new Plate(192);
        plate.addFunctionBtn(new CloseBtn());
    }

    @Override
    public void paint(Graphics g) {
        plate.paint(g);
    }

    @Override
    public void pointerPressed(int x, int y) {
        // Releases and drags reach the plate even outside it, so a press that began inside is
        // always cleared.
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

    private void exit() {
        GameManage.remove(this);
    }
    //============================ Plate ============================//
    private class Plate extends InfoPlate {

        public Plate(int height) {
            super((GameCanvas.width >> 1), (GameCanvas.height >> 1), height, Graphics.HCENTER | Graphics.VCENTER);
            setTitle(new Title());
            setContext(new Center());
        }

        private class Title extends JObject_2 {
            private CString word;

            public Title() {
                word = new CString(Config.FONT_28, " ● 公会布防功能列表");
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
            private Vector btns;
            /**
             * The button armed by the last press, or null; it is tracked so that a release over a
             * different button does not fire that button.
             */
            private JButton pressedBtn;

            public Center() {
                btns = new Vector<JButton>();
                btns.addElement(new AllocateBtn());
                btns.addElement(new GuarderTeamBtn());
                btns.addElement(new InjuriesTeamBtn());

                // Height is rows times 80 minus 16, where rows is the count divided by five,
                // rounded up; three buttons give one row and 64 pixels.
                initialization(x, y, 600, (btns.size() % 5 == 0 ? btns.size() / 5 : btns.size() / 5 + 1) * 80 - 16, anchor);
            }

            @Override
            public void paint(Graphics g) {
                for (int i = 0; i < btns.size(); i++) {
                    JButton btn = (JButton) btns.elementAt(i);
                    // Same five-column grid as the layout: 120 pixels per column and 80 per row,
                    // recomputed on each paint.
                    btn.position(getLeft() + (i % 5) * 120, getTop() + (i / 5) * 80, (Graphics.TOP | Graphics.LEFT));
                    btn.paint(g);
                }
            }

            @Override
            public void pointerPressed(int x, int y) {
                for (int i = 0; i < btns.size(); i++) {
                    JButton btn = (JButton) btns.elementAt(i);
                    if (btn.collideWish(x, y)) {
                        btn.push(true);
                        pressedBtn = btn;
                        break;
                    }
                }
            }

            @Override
            public void pointerReleased(int x, int y) {
                // A release over the button that was pressed runs its action. Every button's pushed
                // state is cleared regardless.
                for (int i = 0; i < btns.size(); i++) {
                    JButton btn = (JButton) btns.elementAt(i);
                    if (btn == pressedBtn && btn.collideWish(x, y)) {
                        btn.action();
                    }
                    btn.push(false);
                }
                // Cleared after every release, so the next release cannot act without a new press.
                pressedBtn = null;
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
            // Only removes this list, uncovering whatever module lies beneath it.
            exit();
        }
    }
    //============================ AllocateBtn ============================//
    private class AllocateBtn extends LagerGlassButton {

        @Override
        public Image getWordImage() {
            return getImage("function_icon_allocate.png", 5);
        }

        @Override
        public void action() {
            OutMedia.playVoice((byte) 4, 1);
            // The list is not removed first, so closing the opened screen returns here; the other
            // two buttons behave the same way.
            GameManage.loadModule(new GuildGuardScreen(code));
        }
    }
    //============================ GuarderTeamBtn ============================//
    private class GuarderTeamBtn extends LagerGlassButton {

        @Override
        public Image getWordImage() {
            return getImage("function_icon_guarderteam.png", 5);
        }

        @Override
        public void action() {
            OutMedia.playVoice((byte) 4, 1);
            GameManage.loadModule(new GuildGuarderListScreen(code));
        }
    }
    //============================ InjuriesTeamBtn ============================//
    private class InjuriesTeamBtn extends LagerGlassButton {

        @Override
        public Image getWordImage() {
            return getImage("function_icon_injuries.png", 5);
        }

        @Override
        public void action() {
            OutMedia.playVoice((byte) 4, 1);
            GameManage.loadModule(new RebornListScreen(code));
        }
    }

}
