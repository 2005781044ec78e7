/*
 * Builds and steps one layered character animation. The constructor takes seven part ids (body,
 * clothing, hair, weapon, wings, head, cap) and an action number. It fetches that action's
 * per-frame codes and per-frame offsets from the shared ImageControl, then turns each code into an
 * ActionFrame through getNewFrame. Frames are cached in imageControl.hashFrame, so Action objects
 * whose parts, turns and acts match share one ActionFrame. A caller places the figure with setX
 * and setY, calls run once per tick to advance, and calls paint to draw the current frame.
 */
package action;

import javax.microedition.lcdui.Graphics;

public class Action {
    /**
     * Created by the first constructor call that finds it null, and shared by every instance after
     * that. ActionFrame reads it directly to load images, so it must be set before any ActionFrame
     * is built with parts.
     */
    public static ImageControl imageControl;
    /**
     * Slot indexes into data. A slot holding 0 means the part is absent, and getNewFrame skips it;
     * AMOUNT is the slot count of seven.
     */
    public static final byte BODY = 0;
    public static final byte CLOTH = 1;
    public static final byte HAIR = 2;
    public static final byte WEAPON = 3;
    public static final byte WINGS = 4;
    public static final byte HEAD = 5;
    public static final byte CAP = 6;
    public static final byte AMOUNT = 7;
    private int[] data;
    /**
     * Action number from the constructor; numbers below 9 force the weapon slot to 0.
     */
    private int acting;
    /**
     * One packed code per frame; the low four bits are the turn that paint passes to ActionFrame,
     * and higher nibbles feed getNewFrame.
     */
    private int[] actions;
    /**
     * Per-frame x and y byte offsets that paint adds to the position.
     */
    private byte[][] movement;
    private byte frame;
    /**
     * Picture index for multi-picture parts; run keeps it within 0 to 100.
     */
    private byte  picIdx;
    /**
     * Tick counter that paces picIdx in run.
     */
    private byte picDly;
    /**
     * Number of completed passes through all frames, counted by run.
     */
    private int actionLoop;
    private int x;
    private int y;
    private ActionFrame[] frames;

    public Action(int[] par, int action) {
        // A seven-element array is kept as given for actions from 9 on, so later writes by the
        // caller change the getters. Otherwise it is copied: shorter input is zero-padded and
        // longer input is cut to seven.
        if (par.length == 7 && action >= 9) {
            data = par;
        }
        else {
            data = new int[7];
            int less = par.length < 7  ? par.length : 7;
            for (int i = 0; i < less; i++) {
                data[i] = par[i];
            }
        }
        // On this path data is always a fresh copy, so clearing the weapon slot leaves the
        // caller's array unchanged.
        if (action < 9)
            data[WEAPON] = 0;
        acting = action;
        if (imageControl == null)
            imageControl = new ImageControl();
        actions = imageControl.getActlist(action);
        movement = imageControl.getPicSit(action);
        // paint indexes frames, actions and movement with the same frame number, so the per-frame
        // offsets need at least as many rows as there are action codes.
        frames = new ActionFrame[actions.length];
        for (int i = 0; i < frames.length; i++) {
            // Example: code 0x12345 gives turn 3, act 4, paint order 2 and visualize 1, and its
            // low nibble 5 is the turn that paint uses.
            try {
                // each action entry packs turn, act, paint order and visualize mode in 4-bit fields
                frames[i] = getNewFrame(
                        actions[i] >> 8 & 0x0f,
                        actions[i] >> 4 & 0x0f,
                        actions[i] >> 12 & 0x0f,
                        actions[i] >> 16 & 0x0f);
            }
            catch (Exception e) {
                // If building a frame throws, the exception is only printed and that slot of
                // frames stays null.
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds one row per present part, in the fixed order body, clothing, hair, weapon, wings,
     * head, cap. The columns are part type 1 to 7, part id, turn, image index, turn type, x and y,
     * as ActionFrame reads them; the last four come from getPartData, looked up with the low byte
     * of the id.
     */
    private ActionFrame getNewFrame(int acting, int act, int part, int visualize) {
        // The first pass counts nonzero slots to size the array exactly; for example, body, hair
        // and cap set gives three rows.
        byte partCount = getBody() == 0 ? (byte) 0 : 1;
        if (getClothing() != 0)
            partCount++;
        if (getHair() != 0)
            partCount++;
        if (getWeapon() != 0)
            partCount++;
        if (getWings() != 0)
            partCount++;
        if (getHead() != 0)
            partCount++;
        if (getCap() != 0)
            partCount++;
        int[][] partData = new int[partCount][7];
        // The counter is reused as the write cursor for the second pass.
        partCount = 0;
        int sturn = acting;
        byte[] type;
        if (getBody() != 0) {
            partData[partCount][0] = 1;
            partData[partCount][2] = sturn;
            type = imageControl.getPartData(1, getBody() & 0xff, sturn, act);
            // Visualize 0 keeps the full id and takes type[0] to type[3]. Visualize 1 replaces the
            // id's low byte with type[0] and takes type[1] to type[4]; for example, id 0x0203 with
            // type[0] of 7 becomes 0x0207. Any other value leaves columns 1 and 3 to 6 at zero.
            if (visualize == 0) {
                partData[partCount][1] = getBody();
                partData[partCount][3] = type[0];
                partData[partCount][4] = type[1];
                partData[partCount][5] = type[2];
                partData[partCount][6] = type[3];
            }
            else
            if (visualize == 1) {
                partData[partCount][1] = getBody() & ~0xff | type[0];
                partData[partCount][3] = type[1];
                partData[partCount][4] = type[2];
                partData[partCount][5] = type[3];
                partData[partCount][6] = type[4];
            }
            // Body is always the first row, so the cursor is set to 1 directly.
            partCount = 1;
        }
        if (getClothing() != 0) {
            partData[partCount][0] = 2;
            partData[partCount][2] = sturn;
            type = imageControl.getPartData(2, getClothing() & 0xff, sturn, act);
            if (visualize == 0) {
                partData[partCount][1] = getClothing();
                partData[partCount][3] = type[0];
                partData[partCount][4] = type[1];
                partData[partCount][5] = type[2];
                partData[partCount][6] = type[3];
            }
            else
            if (visualize == 1) {
                partData[partCount][1] = getClothing() & ~0xff | type[0];
                partData[partCount][3] = type[1];
                partData[partCount][4] = type[2];
                partData[partCount][5] = type[3];
                partData[partCount][6] = type[4];
            }
            partCount++;
        }
        if (getHair() != 0) {
            partData[partCount][0] = 3;
            partData[partCount][2] = sturn;
            type = imageControl.getPartData(3, getHair() & 0xff, sturn, act);
            if (visualize == 0) {
                partData[partCount][1] = getHair();
                partData[partCount][3] = type[0];
                partData[partCount][4] = type[1];
                partData[partCount][5] = type[2];
                partData[partCount][6] = type[3];
            }
            else
            if (visualize == 1) {
                partData[partCount][1] = getHair() & ~0xff | type[0];
                partData[partCount][3] = type[1];
                partData[partCount][4] = type[2];
                partData[partCount][5] = type[3];
                partData[partCount][6] = type[4];
            }
            partCount++;
        }
        if (getWeapon() != 0) {
            partData[partCount][0] = 4;
            partData[partCount][2] = sturn;
            type = imageControl.getPartData(4, getWeapon() & 0xff, sturn, act);
            // Weapon always uses the visualize-1 layout, whatever visualize holds.
            partData[partCount][1] = getWeapon() & ~0xff | type[0];
            partData[partCount][3] = type[1];
            partData[partCount][4] = type[2];
            partData[partCount][5] = type[3];
            partData[partCount][6] = type[4];
            partCount++;
        }
        if (getWings() != 0) {
            partData[partCount][0] = 5;
            partData[partCount][2] = sturn;
            type = imageControl.getPartData(5, getWings() & 0xff, sturn, act);
            if (visualize == 0) {
                partData[partCount][1] = getWings();
                partData[partCount][3] = type[0];
                partData[partCount][4] = type[1];
                partData[partCount][5] = type[2];
                partData[partCount][6] = type[3];
            }
            else
            if (visualize == 1) {
                partData[partCount][1] = getWings() & ~0xff | type[0];
                partData[partCount][3] = type[1];
                partData[partCount][4] = type[2];
                partData[partCount][5] = type[3];
                partData[partCount][6] = type[4];
            }
            partCount++;
        }
        if (getHead() != 0) {
            partData[partCount][0] = 6;
            partData[partCount][2] = sturn;
            type = imageControl.getPartData(6, getHead() & 0xff, sturn, act);
            if (visualize == 0) {
                partData[partCount][1] = getHead();
                partData[partCount][3] = type[0];
                partData[partCount][4] = type[1];
                partData[partCount][5] = type[2];
                partData[partCount][6] = type[3];
            }
            else
            if (visualize == 1) {
                partData[partCount][1] = getHead() & ~0xff | type[0];
                partData[partCount][3] = type[1];
                partData[partCount][4] = type[2];
                partData[partCount][5] = type[3];
                partData[partCount][6] = type[4];
            }
            partCount++;
        }
        if (getCap() != 0) {
            partData[partCount][0] = 7;
            partData[partCount][2] = sturn;
            type = imageControl.getPartData(7, getCap() & 0xff, sturn, act);
            if (visualize == 0) {
                partData[partCount][1] = getCap();
                partData[partCount][3] = type[0];
                partData[partCount][4] = type[1];
                partData[partCount][5] = type[2];
                partData[partCount][6] = type[3];
            }
            else
            if (visualize == 1) {
                partData[partCount][1] = getCap() & ~0xff | type[0];
                partData[partCount][3] = type[1];
                partData[partCount][4] = type[2];
                partData[partCount][5] = type[3];
                partData[partCount][6] = type[4];
            }
            partCount++;
        }
        // The key joins type, id, turn and act for each row; a lone body with id 5, turn 2 and act
        // 3 gives "1,5,2,3;". Paint order and columns 3 to 6 are not in the key, so a later
        // request that differs only in those gets the frame stored first.
        String hashKey = "";
        for (int i = 0; i < partData.length; i++) {
            hashKey = hashKey + partData[i][0] + "," + partData[i][1] + "," + partData[i][2] + "," + act + ";";
        }
        ActionFrame frame;
        // The cache lives in the static imageControl, so it spans all Action instances.
        if (!imageControl.hashFrame.containsKey(hashKey)) {
            frame = new ActionFrame(partData, (byte) part);
            imageControl.hashFrame.put(hashKey, frame);
        }
        else {
            frame = (ActionFrame) imageControl.hashFrame.get(hashKey);
        }

        return frame;
    }

    /**
     * Draws the current frame at the position plus that frame's offset. It passes the code's low
     * nibble as the turn and picIdx for multi-picture parts.
     */
    public void paint(Graphics g) {
        ActionFrame  frame = frames[this.frame];
        frame.paint(g,
                    x + movement[this.frame][0],
                    y + movement[this.frame][1],
                    actions[this.frame] & 0x0f, picIdx);
    }

    /**
     * picDly counts up to 6 and then resets, so picIdx advances once every six calls and wraps
     * from 101 to 0. frame advances on every call; with 4 frames, four calls bring it back to 0
     * and raise the loop count to 1.
     */
    public void run() {
        if (++picDly > 5) {
            picDly = 0;
            picIdx++;
            if (picIdx > 100) {
                picIdx = 0;
            }
        }
        ++frame;
        if (frame >= frames.length) {
            frame = 0;
            // The guard holds the counter at Integer.MAX_VALUE instead of letting it wrap
            // negative.
            if (actionLoop < Integer.MAX_VALUE)
                actionLoop++;
        }
    }

    public void setX(int px) {
        this.x = px;
    }

    public void setY(int py) {
        this.y = py;
    }

    public int getLoop() {
        return actionLoop;
    }

    public int getFrame() {
        return frame;
    }

    public int getBody() {
        return data[BODY];
    }

    public int getClothing() {
        return data[CLOTH];
    }

    public int getHair() {
        return data[HAIR];
    }

    public int getWeapon() {
        return data[WEAPON];
    }

    public int getWings() {
        return data[WINGS];
    }

    public int getHead() {
        return data[HEAD];
    }

    public int getCap() {
        return data[CAP];
    }

    public int getAct() {
        return acting;
    }

    /**
     * Position and part data are kept; only the animation counters restart.
     */
    public void reset() {
        frame = 0;
        picDly = 0;
        picIdx = 0;
        actionLoop = 0;
    }

    /**
     * Values outside 0 to frames.length - 1 are ignored, and the current frame stays.
     */
    public void setFrame(byte frm) {
        if (frm < frames.length && frm >= 0)
            frame = frm;
    }

    /**
     * Offsets of the current frame, the same ones paint adds.
     */
    public byte getPicSitX() {
        return movement[frame][0];
    }

    public byte getPicSitY() {
        return movement[frame][1];
    }

    /**
     * Size of the current frame's body image, so the action needs a body part.
     */
    public int getWidth() {
        return frames[frame].getBodyWidth();
    }

    public int getHeight() {
        return frames[frame].getBodyHeight();
    }

    /**
     * Looks only at the first frame and reports whether it built a clothing part.
     */
    public boolean haveclothing() {
        if ((frames != null) && (frames[0]!=null) && (frames[0].getClothing()!=null))
            return true;
        return false;
    }
}
