/*
 * Shows the daily activity text in a plate whose footer carries today's date and which has a close
 * button. The constructor builds the Plate, then has Data read every_day_activity.dat and passes
 * the text to Plate.init, which wraps it in a scrollable list. Pointer events go through the plate
 * to that list. The close button plays a sound and calls GameManage.loadModule with null; end
 * clears the plate.
 */
package HD.screen.newtype;

import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.TxtConfigReader;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject_2;

import engineModule.GameCanvas;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

public class EveryDayActivityScreen extends engineModule.Module {

    private Plate plate;

    public EveryDayActivityScreen() {
        plate = new Plate();
        // init must follow construction, because the text list (Center) is created there rather
        // than in the Plate constructor.
        plate.init((new Data()).getContext());
    }

    @Override
    public void paint(Graphics g) {
        plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1,
                Graphics.VCENTER | Graphics.HCENTER);
        plate.paint(g);
    }

    /**
     * Only presses that hit the plate are forwarded, but releases and drags always are, so a
     * gesture that starts inside can finish outside.
     */
    @Override
    public void pointerPressed(int x, int y) {
        if (plate.collideWish(x, y))
            plate.pointerPressed(x, y);
    }

    public void pointerReleased(int x, int y) {
        plate.pointerReleased(x, y);
    };

    public void pointerDragged(int x, int y) {
        plate.pointerDragged(x, y);
    }

    @Override
    public void end() {
        if (plate != null)
            plate.clear();
    }

    private void exit() {
        GameManage.loadModule(null);
    }

    private class Plate extends InfoPlate {
        private Center center;

        public Plate() {
            super(480);
            CString date = new CString(Config.FONT_24, getTime());
            date.setInsideColor(0xffffff);
            super.setBottomContext(date);
            super.setTitle(new ImageObject(getImage(
                    "word_title_everydayactivity.png", 7)));
            super.addFunctionBtn(new CloseBtn());
        }

        public void init(String context) {
            // The text area is 72 px narrower and 128 px shorter than the plate, which leaves room
            // for the plate's title, footer and button.
            center = new Center(context, getWidth() - 72, getHeight() - 128);
            super.setContext(center);
        }

        /**
         * Calendar.MONTH is zero-based, hence the +1; month and day below 10 get a leading zero
         * (month 3 becomes "03"), and the year is left as it is.
         */
        private String getTime() {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(System.currentTimeMillis()));
            int[] date = new int[3];
            String[] sDate = new String[date.length];
            date[0] = calendar.get(Calendar.YEAR);
            date[1] = calendar.get(Calendar.MONTH) + 1;
            date[2] = calendar.get(Calendar.DAY_OF_MONTH);
            for (int i = 0; i < date.length; i++)
                sDate[i] = date[i] < 10 ? "0" + date[i] : String.valueOf(date[i]);
            return sDate[0] + "年" + sDate[1] + "月" + sDate[2] + "日";
        }

        private class CloseBtn extends GlassButton {

            public Image getWordImage() {
                return getImage("word_close.png", 7);
            }

            public void action() {
                OutMedia.playVoice((byte) 3, 1);
                EveryDayActivityScreen.this.exit();
            }
        }

        private class Center extends JObject_2 {
            private JList list;

            /**
             * The label is given the list's width so its text fits within it, and it is added as
             * the list's only option.
             */
            public Center(String context, int w, int h) {
                initialization(x, y, w, h, anchor);
                list = new JList(getWidth(), getHeight());
                CString label = new CString(Config.FONT_22, context, list
                        .getWidth(), 4);
                label.setInsideColor(0xffffff);
                list.addOption(label);
            }

            public void paint(Graphics g) {
                list.position(getMiddleX(), getMiddleY(), Graphics.VCENTER
                        | Graphics.HCENTER);
                list.paint(g);
            }

            public void pointerPressed(int x, int y) {
                if (list.collideWish(x, y))
                    list.pointerPressed(x, y);
            };

            public void pointerReleased(int x, int y) {
                list.pointerReleased(x, y);
            };

            public void pointerDragged(int x, int y) {
                list.pointerDragged(x, y);
            };
        }
    }

    private class Data {

        /**
         * Returns an empty string when the source is null or reading throws an IOException;
         * otherwise it returns the text after replaceWrap is applied with the character code 36 as
         * its marker.
         */
        public String getContext() {
            try {
                TxtConfigReader txt = new TxtConfigReader(
                        GameManage.getLocalResourceAsStream("every_day_activity.dat"));
                if (txt.getSource() != null) {
                    String source = txt.getSource();
                    return txt.replaceWrap(source, String.valueOf((char) 36));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return "";
        }
    }

}
