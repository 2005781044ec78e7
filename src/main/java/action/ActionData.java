package action;

/**
 * 动作数据: the frame lists, frame offsets and part records that Action and ActionFrame build a
 * figure from. In this plain table every action is one frame facing as stored, and every part is
 * picture 0 of its own sheet, unturned, at the figure's top-left corner.
 */
public class ActionData {
    /** One frame: direction 0, act 0, the action as its turn, paint order 0, mode 0. */
    public static int[] getActlist(int act) {
        return new int[] { (act & 0x0f) << 8 };
    }

    /** Per frame x and y offsets of the figure. */
    public static byte[][] getPicSit(int act) {
        return new byte[getActlist(act).length][2];
    }

    /** No weapon of this table glows. */
    public static byte[] getWeaponlight(int type) {
        return new byte[0];
    }

    /**
     * Mode 0 reads picture, turn type, x and y; mode 1 reads the sheet's low byte first, so the
     * record holds five values: picture 0, unturned, at 0,0, then sheet 0.
     */
    private static byte[] getPart(int visualize, int actType, int number) {
        return new byte[5];
    }

    public static byte[] getBodyData(int visualize, int actType, int number) {
        return getPart(visualize, actType, number);
    }

    public static byte[] getClothData(int visualize, int actType, int number) {
        return getPart(visualize, actType, number);
    }

    public static byte[] getHairData(int visualize, int actType, int number) {
        return getPart(visualize, actType, number);
    }

    public static byte[] getWeaponData(int visualize, int actType, int number) {
        return getPart(visualize, actType, number);
    }

    public static byte[] getWingsData(int visualize, int actType, int number) {
        return getPart(visualize, actType, number);
    }

    public static byte[] getHeadData(int visualize, int actType, int number) {
        return getPart(visualize, actType, number);
    }

    public static byte[] getCapData(int visualize, int actType, int number) {
        return getPart(visualize, actType, number);
    }

    /**
     * Rows of picture index, x, y and turn type; a single row makes the part static.
     */
    private static byte[][] getSit(int visualize, int turn) {
        return new byte[1][4];
    }

    public static byte[][] getHairSit(int visualize, int turn) {
        return getSit(visualize, turn);
    }

    public static byte[][] getWingsSit(int visualize, int turn) {
        return getSit(visualize, turn);
    }

    public static byte[][] getHeadSit(int visualize, int turn) {
        return getSit(visualize, turn);
    }

    public static byte[][] getCapSit(int visualize, int turn) {
        return getSit(visualize, turn);
    }
}
