/*
 * Animated progress bar: a background strip drawn in full, with the frame image drawn over it
 * through a clip as wide as the current fill. setPercentage sets the target fill in pixels, start
 * begins the animation, and each paint moves the fill up to 4 pixels toward the target until they
 * match, after which finish returns true.
 */
package HD.ui.fitting;

import HD.effect.connect.EffectConnect;
import HD.tool.Config;
import HD.tool.ImageReader;

import JObject.JObject_2;
import JObject.LinearClipObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Progress extends JObject_2 implements EffectConnect {

    private Image progressFrame;
    private LinearClipObject progressBg;

    private int move;
    private int next;

    private boolean start;
    private boolean finish;

    public Progress() {
        progressFrame = ImageReader.getImage("progress_frame.png", 5);
        progressBg = new LinearClipObject(ImageReader.getImage("progress_background.png", 5), progressFrame.getWidth());
        initialization(x, y, progressBg.getWidth(), progressBg.getHeight(), anchor);
    }

    @Override
    public void paint(Graphics g) {
        progressBg.position(getMiddleX(), getMiddleY(), 3);
        progressBg.paint(g);

        // only the filled part of the frame is drawn
        g.setClip(progressBg.getLeft(), 0, move, GameCanvas.height);
        g.drawImage(progressFrame, progressBg.getMiddleX(), progressBg.getMiddleY(), 3);
        Config.resetClip(g);

        // State advances after drawing, so each frame shows the fill from before this step.
        logic();

    }

    private void logic() {
        if (start && !finish) {
            if (move != next) {
                if (move < next) {
                    // The step never overshoots: at move 98 with next 100 it lands on 100, not
                    // 102.
                    move = Math.min(next, move + 4);
                } else {
                    move = Math.max(next, move - 4);
                }
            } else {
                // Once the target is reached, a later setPercentage has no effect on the fill
                // until start is called again.
                finish = true;
                start = false;
            }
        }
    }

    public void setPercentage(int percentage) {
        if (percentage >= 0 && percentage <= 100) {
            // Values outside 0 to 100 are ignored. With a 200-pixel frame, 35 percent gives 200 *
            // 35 / 100 = 70 pixels, and integer division drops any fraction.
            next = progressFrame.getWidth() * percentage / 100;
        }
    }

    public void start() {
        this.start = true;
        this.finish = false;
    }

    public boolean finish() {
        return finish;
    }
}
