/*
 * Draws a text box: a BPlateFrame background over the given rectangle, with the string wrapped by
 * DrawString inside it. paint draws the background first and then the text in white; subclasses
 * can override paintString to change the colour.
 */
package npc.touch;

import HD.ui.object.viewframe.BPlateFrame;

import JObject.JObject_2;

import SMG.DrawString;

import javax.microedition.lcdui.Graphics;

public class MessageFrame extends JObject_2 {
    protected BPlateFrame background;
    protected String strtext;
    protected DrawString ds;

    public MessageFrame(String str, int x, int y, int w, int h, int anchor) {
        initialization(x, y, w, h, anchor);
        background = new BPlateFrame(x, y, w, h, anchor);
        strtext = str;
        // The text area is inset 8 px on each side and 20 px at the top and bottom, so a 200×80
        // frame leaves 184×40 for the text.
        ds = new DrawString(str, background.getLeft() + 8, background
                .getTop()
                + 20, background.getWidth() - 16, background.getHeight() - 40);
    }

    @Override
    public void paint(Graphics g) {
        background.paint(g);
        paintString(g, 0xFFFFFF);
    }

    protected void paintString(Graphics g, int color) {
        ds.paint(g, color, 1);
    }
}
