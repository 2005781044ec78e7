/*
 * Loads a 16-pixel tile map from a stream and draws it for a camera position. The first byte is a
 * flag set that decides which optional blocks follow the tile sheet and the two tile layers, read
 * in the fixed order dynamic, object, collision, background. paint clamps the camera, tiles the
 * background, draws both layers, hands each object cell on screen to ObjectManage and steps
 * animated tiles on a timer. The getXxxCol methods read collision values by pixel position.
 */
package mapModule;

import engineModule.GameCanvas;

import torleNia.Brush;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import jalteRen.GameDataInputStream;

import map.mapcell.FormConnect;
import map.mapcell.dynamicForm;
import map.mapcell.staticForm;

public class Map {
    /**
     * Time of the last animation step; paint steps the animated tiles only once more than delay
     * milliseconds have passed since it.
     */
    private long markTime;
    private final byte BG_IMAGE = 0x01;
    private final byte OBJECT_DATA = 0x02;
    private final byte COL_DATA = 0x04;
    private final byte DYNAMIC_DATA = 0x08;
    private int delay = 100;

    private byte type;
    private byte[][] mapData;
    private byte[][] pileData;
    private byte[][] objectData;
    private byte[][] colData;

    private Image bgImage;

    private int areax;
    private int areay;
    private FormConnect[] fc;
    private FormConnect[] dc;
    private ObjectManage oManage;

    public Map(InputStream is, ObjectManage om) throws IOException {
        GameDataInputStream dis = new GameDataInputStream(is);

        // Each optional block is read only when its bit is set, so the flags must match the stream
        // exactly or every later read is misaligned.
        type = dis.readByte();
        byte[] imageArray = dis.readByteArray();
        Image[] bufImg = Brush.clipImage(Image.createImage(imageArray, 0,
                imageArray.length), 16, 16);
        mapData = dis.readPlanarByteArray();
        pileData = dis.readPlanarByteArray();
        byte[][] dynamic = null;
        if ((type & DYNAMIC_DATA) > 0) {
            dynamic = dis.readPlanarByteArray();
        }
        if ((type & OBJECT_DATA) > 0) {
            objectData = dis.readPlanarByteArray();
        }
        if ((type & COL_DATA) > 0) {
            colData = dis.readPlanarByteArray();
        }
        if ((type & BG_IMAGE) > 0) {
            byte[] bgArray = dis.readByteArray();
            bgImage = Image.createImage(bgArray, 0, bgArray.length);
        }
        // Largest camera offsets that keep the view inside the map; 40 columns on a 176-pixel
        // screen give 640-176 = 464.
        areax = (mapData[0].length << 4) - GameCanvas.width;
        areay = (mapData.length << 4) - GameCanvas.height;
        fc = new FormConnect[bufImg.length];
        if (dynamic != null) {
            Vector dcv = new Vector();
            for (int i = 0; i < dynamic.length; i++) {
                Image[] temp = new Image[dynamic[i].length];
                for (int j = 0; j < dynamic[i].length; j++) {
                    // Tile values are 1-based, so value v maps to bufImg[v-1]; the & 0xff mask
                    // reads bytes as 0..255 so values above 127 still index correctly.
                    temp[j] = bufImg[(dynamic[i][j] & 0xff) - 1];
                }
                // The group's first value names the tile that becomes animated; the loop below
                // fills only slots still null, so this form is not overwritten.
                fc[(dynamic[i][0] & 0xff) - 1] = new dynamicForm(temp);
                dcv.addElement(fc[(dynamic[i][0] & 0xff) - 1]);
            }
            // dc is built only when the dynamic flag is set, and paint checks the same bit before
            // using it.
            dc = new FormConnect[dcv.size()];
            dcv.copyInto(dc);
        }
        for (int i = 0; i < bufImg.length; i++) {
            if (fc[i] == null) {
                fc[i] = new staticForm(bufImg[i]);
            }
        }
        oManage = om;
    }

    public void paint(Graphics g, int x, int y) {
        // Clamp the camera into 0..areax and 0..areay so reads of mapData stay inside the layers.
        x = x < 0 ? 0 : x;
        x = x > areax ? areax : x;
        y = y < 0 ? 0 : y;
        y = y > areay ? areay : y;
        // Extra columns past the first: width/16, less one when x is cell-aligned. Width 176 and
        // x=32 give 11-1 = 10 (11 cells); x=40 gives 11, one more to cover the partial cells.
        int lengthx = (GameCanvas.width >> 4) -
                (16 - (x & 0x0f) >> 4);
        int lengthy = (GameCanvas.height >> 4) -
                (16 - (y & 0x0f) >> 4);
        int i = (x - oManage.maxLengthx < 0) ? 0 - (x >> 4) :
                (x - oManage.maxLengthx >> 4) - (x >> 4);
        int j = (oManage.maxLengthy + y > areay) ? areay - y >> 4
                : oManage.maxLengthy >> 4;
        int layPx;
        int layPy;
        int lx;
        int ly;
        if (bgImage != null) {
            // Background copies across: whole fits plus one when the screen plus the sub-cell
            // shift leaves a remainder; width 176, image 64, x&15 = 8 give 2+1 = 3.
            int fx = GameCanvas.width / bgImage.getWidth()
                    +
                    ((GameCanvas.width + (x & 0x0f)) % bgImage.getWidth() > 0
                            ? 1
                            : 0);
            int fy = GameCanvas.height / bgImage.getHeight()
                    +
                    ((GameCanvas.height + (y & 0x0f)) % bgImage.getHeight() > 0
                            ? 1
                            : 0);
            for (int m = 0; m < fy; m++) {
                for (int n = 0; n < fx; n++) {
                    // The background shifts only by the sub-cell offset, so it moves within a
                    // 16-pixel cycle rather than with the full camera position.
                    g.drawImage(bgImage, bgImage.getWidth() * n - (x & 0x0f),
                            bgImage.getHeight() * m - (y & 0x0f), g.TOP
                                    | g.LEFT);
                }
            }
        }
        for (i = 0; i <= lengthy; i++) {
            for (j = 0; j <= lengthx; j++) {
                // layPx/layPy are map cell indices; lx/ly are the screen pixel of that cell's
                // top-left corner.
                layPx = j + (x >> 4);
                layPy = i + (y >> 4);
                lx = (j << 4) - (x & 0x0f);
                ly = (i << 4) - (y & 0x0f);
                if (i <= lengthy && j >= 0) {
                    // A value of 0 means an empty cell; pileData is drawn after mapData, so it
                    // covers it.
                    if (mapData[layPy][layPx] != 0) {
                        fc[(mapData[layPy][layPx] & 0xff) - 1]
                                .paint(g, lx, ly);
                    }
                    if (pileData[layPy][layPx] != 0) {
                        fc[(pileData[layPy][layPx] & 0xff) - 1].paint(g, lx, ly);
                    }
                }
                if (objectData != null) {
                    if (objectData[layPy][layPx] != 0) {
                        // Objects are handed over again every frame their cell is on screen; y is
                        // the cell's bottom edge and z its top, the value ObjectManage orders by.
                        ObjectParent oc = oManage
                                .getObjectConnect(objectData[layPy][layPx] & 0xff,
                                        layPx, layPy);
                        oc.x = lx;
                        oc.y = ly + 16;
                        oc.z = ly;
                        oManage.addObject(oc);
                    }
                }
            }
        }
        if ((type & DYNAMIC_DATA) > 0) {
            // Animated tiles advance at most once per delay period, however often paint is called.
            if (System.currentTimeMillis() - markTime > delay) {
                for (i = 0; i < dc.length; i++) {
                    dc[i].run();
                }
                markTime = System.currentTimeMillis();
            }
        }
    }

    public byte[] getHLineCol(int x, int y, int width) {
        // Counts the cells the span covers from x. Example: x=20 and width 32 give (4+32+15)>>4 = 3
        // cells, starting at column 1.
        byte[] cols = new byte[((x & 0xf) + width + 15) >> 4];
        for (int i = 0; i < cols.length; i++) {
            // The span must lie inside the map, as cells past the edge index outside colData;
            // colData exists only when the collision flag was set.
            cols[i] = colData[y >> 4][(x >> 4) + i];
        }
        return cols;
    }

    public byte[] getVLineCol(int x, int y, int Height) {
        // y=10 and Height 16 give (10+16+15)>>4 = 2 cells: row y>>4 and the next.
        byte[] cols = new byte[((y & 0xf) + Height + 15) >> 4];
        for (int i = 0; i < cols.length; i++) {
            cols[i] = colData[(y >> 4) + i][x >> 4];
        }
        return cols;
    }
    
    public byte getPointCol(int x, int y){
        // Pixel positions map to cells by >>4, so x=37, y=18 reads colData[1][2].
        return colData[y >> 4][x >> 4];
    }
}
