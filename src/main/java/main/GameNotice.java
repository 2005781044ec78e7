/*
 * Collects in-game announcements of several kinds and draws them over the game screen: scrolling
 * notice and megaphone bars, a timed centre panel, rumour slips stacked above the chat window, a
 * queue of FrameInfo messages and a countdown panel. Each add method creates its display lazily on
 * first use. Each display clears its own field in the outer object once its queue drains, so a
 * null field means nothing is pending. The canvas calls paint to draw and run each tick; the
 * notice and megaphone bars scroll in run, while rumour slips, centre frames and frame messages
 * advance inside paint. The constructor also starts a thread that sends a packet every ten seconds
 * while a network link exists.
 */
package main;

import A.begin.Begin;
import A.others.FrameInfo;

import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.Tool;
import HD.ui.map.MapScreenUI;

import JObject.ImageObject;
import JObject.JObject_2;

import engineModule.CanvasConnect;
import engineModule.GameCanvas;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import other.GameConfig;

/**
 * 游戏公告类
 */
public class GameNotice implements CanvasConnect {

    /**
     * Only one countdown exists at a time; it is restarted through reset while alive and dropped
     * in paint once it reports finish.
     */
    private CountDownPanel countDownPanel;
    /**<p>
     * 消息队列
     */
    private Vector screenMessages;
    /**
     * Shared by the megaphone and notice bars, both for their text and for centring that text
     * vertically in the frame.
     */
    private final Font FONT = Config.FONT_18;
    /**<p>
     * 喇叭
     */
    private MegaphoneScreen megaphoneScreen;

    /**<p>
     * 系统公告
     */
    private NoticeScreen noticeScreen;

    /**<p>
     * 中屏提示
     */
    private MidScreen midScreen;

    /**<p>
     * 传闻提示
     */
    private NotifyScreen notifyScreen;

    /**
     * Starts a thread that loops forever: every 10000 ms it sends the two bytes through
     * GameManage.net when that is set. Exceptions are printed and the loop goes on, so one failed
     * send only skips one round.
     */
    public GameNotice() {
        new Thread() {

            public void run() {
                while (true) {
                    try {
                        Thread.sleep(10000);
                        if (GameManage.net!=null) {
                            GameManage.net.sendData((byte) 0xD6, (byte) 6);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * <P>
     * 向消息队列中增加消息
     *
     * @param s 消息内容
     * @see void addNotice(String n);
     * @see void addMegaphone(String c);
     */
    public void addScreenMessage(String s) {
        // Created on the first message; paint removes each FrameInfo once it reports finish.
        if (screenMessages == null) {
            screenMessages = new Vector();
        }
        screenMessages.addElement(new FrameInfo(s));
    }

    /**<p>
     * 往系统公告中增加消息
     * @param s 要增加的消息
     */

    public void addNotice(String s) {
        // NoticeScreen.movement sets noticeScreen back to null when its last line has scrolled
        // out, so a later notice builds a fresh bar.
        if (noticeScreen == null) {
            noticeScreen = new NoticeScreen();
        }
        noticeScreen.add("¤ffff00【公告】" + s);
    }

    /**
     * <p>
     * 往喇叭中增加消息
     *
     * @param s 要增加的消息
     */
    public void addMegaphone(String s) {
        // MegaphoneScreen.movement clears this field after its last line, so the next call starts
        // a new bar with move at 0.
        if (megaphoneScreen == null) {
            megaphoneScreen = new MegaphoneScreen();
        }
        megaphoneScreen.add(s);
    }

    /**<p>
     * 往中屏中增加消息
     * @param s 要增加的消息
     */
    public void addMidContext(String s) {
        // MidScreen.movement clears midScreen once both its buffer and its visible list are empty.
        if (midScreen == null) {
            midScreen = new MidScreen();
        }
        midScreen.add(s);
    }

    public void addNotifyContext(String s) {
        // NotifyScreen.remove clears notifyScreen when no slip is shown or waiting.
        if (notifyScreen == null) {
            notifyScreen = new NotifyScreen();
        }
        notifyScreen.add(s);
    }

    /**<p>
     * 倒数3-2-1
     * @param second 每一秒为单位
     */
    public void countDown(int second) {
        // A second call while a countdown runs restarts it with the new count instead of stacking
        // another panel.
        if (countDownPanel == null) {
            countDownPanel = new CountDownPanel(second);
        } else {
            countDownPanel.reset(second);
        }
    }

    /**<p>
     * 往传闻提示中增加消息
     * @param s 要增加的消息
     */
    public void addNotifyMessage(String s) {
        // Same as addNotifyContext; both routes feed the single NotifyScreen.
        addNotifyContext(s);
    }

    /**
     * Draw order sets layering: megaphone and notice bars first, then the centre panel, rumour
     * slips and frame messages, with the countdown drawn last so it sits on top.
     */
    public void paint(Graphics g) {
        if (megaphoneScreen != null) {
            megaphoneScreen.paint(g);
        }
        if (noticeScreen != null) {
            noticeScreen.paint(g);
        }

        if (midScreen != null) {
            midScreen.paint(g);
        }
        if (notifyScreen != null) {
            notifyScreen.paint(g);
        }
        if (screenMessages != null && !screenMessages.isEmpty()) {
            // Finished messages are removed in place and i steps back, so the element that slides
            // into slot i is not skipped. Example: size 3, element 1 finishes, it is removed, i
            // returns to 0 and then 1, painting the former element 2.
            for (int i = 0; i < screenMessages.size(); i++) {
                FrameInfo meg = (FrameInfo) screenMessages.elementAt(i);
                meg.paint(g);
                if (meg.finish()) {
                    screenMessages.removeElementAt(i);
                    i--;
                }
            }
        }

        if (countDownPanel != null) {
            // Anchor 3 centres the panel on this point: mid-width, 48 px above the vertical
            // middle.
            countDownPanel.position(GameCanvas.width >> 1, (GameCanvas.height >> 1) - 48, 3);
            countDownPanel.paint(g);
            if (countDownPanel.finish()) {
                countDownPanel = null;
            }
        }
    }

    public void hideNotify() {
    }

    public void showNotify() {
    }

    public void keyPressed(int keyCode) {
    }

    public void keyReleased(int keyCode) {
    }

    public void pointerDragged(int x, int y) {
    }

    public void pointerDragged(int x, int y, int pointer) {
    }

    public void pointerReleased(int x, int y) {
    }

    public void pointerReleased(int x, int y, int pointer) {
    }

    public void pointerPressed(int x, int y) {
    }

    public void pointerPressed(int x, int y, int pointer) {
    }

    /**
     * Per-tick update: scrolls the notice and megaphone bars and lets the centre panel release
     * itself; rumour slips are not stepped here because each Slip advances in its own paint.
     */
    public void run() {
        if (noticeScreen != null) {
            noticeScreen.movement();
        }
        if (megaphoneScreen != null) {
            megaphoneScreen.movement();
        }
        if (midScreen != null) {
            midScreen.movement();
        }
        // The flag is cleared before acting, so the close and the switch to Begin run on one tick
        // only.
        if (GameManage.reset) {
            GameManage.reset = false;
            GameConfig.GameClose();
            GameManage.changeDesk(new Begin());
        }
    }

    /**
     * Centre-screen messages that fade in, hold and fade out; new ones wait in tmp and are
     * released to vec at most one per 2000 ms.
     */
    private class MidScreen extends JObject_2 {

        /**<p>
         * 中屏提示容器
         */
        private Vector vec;
        /**<p>
         * 中屏提示缓冲区，减少中屏提示的密度
         */
        private Vector tmp;
        /**<p>
         * 计数器
         */
        private long count;

        public MidScreen() {
            vec = new Vector();
            tmp = new Vector();
            // Because the timer starts here, the first message appears only once about 2 seconds
            // have passed since the screen was created.
            count = System.currentTimeMillis();
        }

        public void add(String s) {
            tmp.addElement(new MidFrame(s));
        }

        public void paint(Graphics g) {
            // All visible frames are drawn at the same spot, 40 px above the vertical middle; the
            // newest sits at index 0 and is drawn first, under older ones.
            for (Enumeration e = vec.elements(); e.hasMoreElements();) {
                MidFrame mf = (MidFrame) e.nextElement();
                mf.position(GameCanvas.width >> 1, (GameCanvas.height >> 1) - 40, 3);
                mf.paint(g);
                if (mf.finish()) {
                    vec.remove(mf);
                }
            }
            // The timer resets only when a message is moved, so after an idle gap the next
            // buffered message is shown on the next paint.
            if (System.currentTimeMillis() - count > 2000) {
                if (!tmp.isEmpty()) {
                    Object obj = tmp.firstElement();
                    vec.insertElementAt(obj, 0);
                    tmp.remove(obj);
                    count = System.currentTimeMillis();
                }
            }
        }

        public void movement() {
            // Called from GameNotice.run; clearing midScreen lets addMidContext rebuild it later.
            if (tmp.isEmpty() && vec.isEmpty()) {
                midScreen = null;
            }
        }

        /**
         * One centre message: the frame image drawn twice, 47 px apart, a line image on the top
         * and bottom edges, and yellow text, all faded by one alpha.
         */
        private class MidFrame extends JObject_2 {

            private Image img;
            private ImageObject line;
            private CString context;
            private int alpha;
            private boolean finish;
            private int state;
            private long time;

            public MidFrame(String s) {
                img = getImage("j_frame3.png", 5);
                line = new ImageObject(getImage("line13.png", 5));
                context = new CString(Config.FONT_20, s, img.getWidth() - 32,4);
                context.setInsideColor(0xffff00);
                // Height is twice the image height because paint stacks two copies of the image.
                initialization(x, y, img.getWidth(), img.getHeight() * 2, anchor);
            }

            public void paint(Graphics g) {
                g.setAlphaValue(alpha);
                for (int i = 0; i < 2; i++) {
                    g.drawImage(img, getMiddleX(), getTop() + i * 47, 17);
                }
                line.position(getMiddleX(), getTop(), 17);
                line.paint(g);
                line.position(getMiddleX(), getBottom(), 33);
                line.paint(g);
                if (context != null) {
                    context.setAlpha(alpha);
                    context.position(getMiddleX(), getMiddleY(), 3);
                    context.paint(g);
                }
                // Alpha goes back to 255 so drawing after this frame is not faded.
                g.setAlphaValue(255);
                logic();
            }

            /**
             * State 0 fades in toward 255 via Tool.wave, 1 holds for 3000 ms, 2 fades toward 0 and
             * then sets finish, and -1 does nothing.
             */
            private void logic() {
                switch (state) {
                    case 0:
                        alpha = Tool.wave(255, alpha, 2);
                        if (alpha >= 255) {
                            state = 1;
                        }
                        // Refreshed on every fade-in tick, so the 3000 ms hold counts from the
                        // tick on which alpha reached 255.
                        time = System.currentTimeMillis();
                        break;
                    case 1:
                        if (System.currentTimeMillis() - time > 3000) {
                            state = 2;
                        }
                        break;
                    case 2:
                        alpha = Tool.wave(0, alpha, 2);
                        if (alpha <= 0) {
                            finish = true;
                            state = -1;
                        }

                        break;
                }
            }

            public boolean finish() {
                return finish;
            }
        }
    }

    /**
     * Rumour slips scrolling above the chat window; at most SHOW_LIMIT (2) are visible, and later
     * ones wait in tmp until a visible slip finishes.
     */
    private class NotifyScreen extends JObject_2 {

        private final Font FONT = Config.FONT_16;
        private Vector v;
        private Vector tmp;
        private final byte SHOW_LIMIT = 2;

        public NotifyScreen() {
            v = new Vector();
            tmp = new Vector();
        }

        /**
         * The slip is shown at once if fewer than 2 are visible, otherwise it is buffered in
         * arrival order.
         */
        public synchronized void add(String s) {
            StringBuffer sb = new StringBuffer();
            sb.append('¤');
            sb.append("F5DEB3");
            sb.append("[传闻]");
            sb.append(s);
            if (v.size() < SHOW_LIMIT) {
                v.add(new Slip(sb.toString()));
            } else {
                tmp.add(new Slip(sb.toString()));
            }
        }

        public void paint(Graphics g) {
            // Nothing is drawn until the chat window exists, and since slips move only while
            // painted, they wait in place until then.
            if (!v.isEmpty() && MapScreenUI.chatWindow != null) {
                int i = 0;
                // A copy is walked, because a slip that has scrolled out removes itself from v.
                Object[] slips = new Object[v.size()];
                v.copyInto(slips);
                for (int k = 0; k < slips.length; k++) {
                    Slip slip = (Slip) slips[k];
                    int x = GameCanvas.width >> 1;
                    int y = MapScreenUI.chatWindow.getWindowTop();
                    // Anchor 33 is bottom-centre, so slip i has its bottom edge i slip heights
                    // above the chat window top, stacking upward.
                    slip.position(x, y - slip.getHeight() * i, 33);
                    slip.paint(g);
                    ++i;
                }
            }
        }

        /**
         * Called by a slip that has scrolled out: the oldest buffered slip takes the freed place,
         * and the outer field is cleared once both lists are empty.
         */
        private synchronized void remove(Slip slip) {
            v.remove(slip);
            if (!tmp.isEmpty() && v.size() < SHOW_LIMIT) {
                Object o = tmp.firstElement();
                v.add(o);
                tmp.remove(o);
            }
            if (v.isEmpty() && tmp.isEmpty()) {
                notifyScreen = null;
            }
        }
        /**
         * A single rumour line scrolled right to left inside the frame, 4 px per paint.
         */
        private class Slip extends JObject_2 {

            private Image bg;
            private int FRAME_WIDTH;
            private int FRAME_HEIGHT;
            private ImageObject frame;
            private CString c;
            private int move;

            public Slip(String s) {
                bg = ImageReader.getImage("notiefy_frame.png", 21);
                // The text scroll area is the frame image width less 48 px, centred in the frame.
                FRAME_WIDTH = bg.getWidth() - 48;
                FRAME_HEIGHT = bg.getHeight();
                frame = new ImageObject(bg);
                c = new CString(FONT, s);
                c.setInsideColor(0xffff00);
                initialization(GameCanvas.width >> 1, 96, frame.getWidth(), frame.getHeight(), 3);
            }

            public void paint(Graphics g) {
                frame.position(getMiddleX(), getMiddleY(), 3);
                frame.paint(g);
                // The clip keeps the text inside the scroll area; Config.resetClip afterwards
                // undoes it for later drawing.
                g.setClip(frame.getMiddleX() - (FRAME_WIDTH >> 1), 0, FRAME_WIDTH, GameCanvas.height);
                // With move at 0 the text's left edge (anchor 20, top-left) sits at the right edge
                // of the area, then slides left by move.
                c.position(frame.getMiddleX() + (FRAME_WIDTH >> 1) - move, frame.getMiddleY() - (FONT.getHeight() >> 1), 20);
                c.paint(g);
                Config.resetClip(g);
                // Ends once the text's right edge has passed the area's left edge. Example: area
                // 200 px, text 300 px gives 500 / 4 = 125 paints.
                if (move < FRAME_WIDTH + c.getWidth()) {
                    move += 4;
                } else {
                    NotifyScreen.this.remove(this);
                }
            }
        } //漂浮条
    }

    /**
     * Megaphone bar: queues lines and scrolls the first through a clipped area beside a speaker
     * icon, one line at a time, 2 px per run tick.
     */
    private class MegaphoneScreen extends JObject_2 {

        private Vector vec;
        private Image bg;
        private ImageObject frame;
        private ImageObject speaker;
        private int FRAME_WIDTH;
        private int FRAME_HEIGHT;
        private int move;

        public MegaphoneScreen() {
            try {
                bg = ImageReader.getImage("notiefy_frame.png", 21);
                FRAME_WIDTH = bg.getWidth() - 48;
                FRAME_HEIGHT = bg.getHeight();
                frame = new ImageObject(bg);
                vec = new Vector();
                speaker = new ImageObject(ImageReader.getImage("speaker.png", 53));
            } catch (Exception e) {
                e.printStackTrace();
            }
            initialization(GameCanvas.width >> 1, 96, frame.getWidth(), frame.getHeight(), 3);
        }

        public void add(String s) {
            CString c = new CString(FONT, s);
            c.setInsideColor(0xffffff);
            vec.addElement(c);

        }

        public void paint(Graphics g) {
            if (!vec.isEmpty()) {
                frame.position(getMiddleX(), getMiddleY(), 3);
                frame.paint(g);
                // The speaker icon is centred 8 px inside the frame's left edge and 8 px above its
                // middle.
                speaker.position(frame.getLeft() + 8, frame.getMiddleY() - 8, 3);
                speaker.paint(g);
                g.setClip(frame.getMiddleX() - (FRAME_WIDTH >> 1), 0, FRAME_WIDTH, GameCanvas.height);
                ((CString) vec.firstElement()).position(frame.getMiddleX() + (FRAME_WIDTH >> 1) - move, frame.getMiddleY() - (FONT.getHeight() >> 1), 20);
                ((CString) vec.firstElement()).paint(g);
                Config.resetClip(g);
            }
        }

        public void movement() {
            if (!vec.isEmpty()) {
                // Once the line has fully passed, it is dropped and move restarts at 0 for the
                // next one, or the outer field is cleared if none remain.
                if (move < FRAME_WIDTH + ((CString) vec.firstElement()).getWidth()) {
                    move += 2;
                } else {
                    vec.removeElement(vec.firstElement());
                    if (vec.isEmpty()) {
                        megaphoneScreen = null;
                    } else {
                        move = 0;
                    }
                }
            }
        }
    } //滚动条

    /**
     * Notice bar along the top of the screen: a tiled background as wide as the screen, with lines
     * scrolled one after another like the megaphone bar but without a clip.
     */
    private class NoticeScreen extends JObject_2 {

        private Vector vec;
        private NoticeRect frame;
        private int FRAME_WIDTH;
        private int FRAME_HEIGHT;
        private int move;

        public NoticeScreen() {
            try {
                Image megaphone_rect = getImage("megaphone_rect.png", 21);
                FRAME_WIDTH = GameCanvas.width;
                // The bar is 8 px shorter than the image used to tile it.
                FRAME_HEIGHT = megaphone_rect.getHeight() - 8;
                vec = new Vector();
                frame = new NoticeRect(megaphone_rect, FRAME_WIDTH, FRAME_HEIGHT);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Anchor 17 is top-centre at y 0, so the bar hugs the top edge of the screen.
            initialization(GameCanvas.width >> 1, 0, frame.getWidth(), frame.getHeight(), 17);
        }

        public void add(String s) {
            CString c = new CString(FONT, s);
            c.setInsideColor(0xffffff);
            vec.addElement(c);

        }

        public void paint(Graphics g) {
            if (!vec.isEmpty()) {
                frame.position(getMiddleX(), getMiddleY(), 3);
                frame.paint(g);
                ((CString) vec.firstElement()).position(frame.getMiddleX() + (FRAME_WIDTH >> 1) - move, frame.getMiddleY() - (FONT.getHeight() >> 1), 20);
                ((CString) vec.firstElement()).paint(g);
            }
        }

        public void movement() {
            if (!vec.isEmpty()) {
                if (move < FRAME_WIDTH + ((CString) vec.firstElement()).getWidth()) {
                    move += 2;
                } else {
                    vec.removeElement(vec.firstElement());
                    if (vec.isEmpty()) {
                        noticeScreen = null;
                    } else {
                        move = 0;
                    }
                }
            }
        }
    } //滚动条

    /**
     * Fills width w by repeating bg across it, each tile drawn bottom-left (anchor 36) on the
     * bar's bottom edge.
     */
    private class NoticeRect extends JObject_2 {

        private Image bg;
        private int imgWidth;
        private int amounts;

        public NoticeRect(Image bg, int w, int h) {
            initialization(x, y, w, h, anchor);
            this.bg = bg;
            imgWidth = bg.getWidth();
            // Rounds up so a last partial tile covers the remainder. Example: w 480 and image 100
            // give 4 remainder 80, so 5 tiles; w 500 gives exactly 5.
            amounts = w % imgWidth == 0
                    ? w / imgWidth : w / imgWidth + 1;
        }

        public void paint(Graphics g) {
            for (int i = 0; i < amounts; i++) {
                g.drawImage(bg, getLeft() + imgWidth * i, getBottom(), 36);
            }
        }
    } //滚动条
}
