/*
 * Shows a full-screen world map for one map id as a game module. The constructor builds a Plate
 * whose Center draws the map image, a blinking marker for each mission NPC gathered by addMiss,
 * and the player's icon, then sends a request through SendStream. The game loop calls run to drive
 * the blink and paint to redraw. Touches go from the module to the plate and on to Center, where a
 * drag pans the map and check clamps that pan before each draw. Marker and player pixels come from
 * map cells times xishu and the Fmap scale, so they stay pinned to the image as it moves.
 */
package map.bigmap;

import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.newtype.MapDetailScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.map.MissionNpcSmap;
import HD.ui.map.MissionNpcSmapGM;

import JObject.ImageObject;
import JObject.JObject_2;

import android.graphics.Matrix;

import engineModule.GameCanvas;
import engineModule.Module;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;
import map.Mapclass;

import npc.Npc;
import npc.RoleManage;

import jalteRen.GameDataOutputStream;

import ui.OutMedia;

public class NewBigMap extends Module {
    private int mapno;                  // 地图ID
    private Plate plate;                // 界面
    private Image imgrole;               // 人物
    private MissionNpcSmapGM missionnpc; // 人物任务
    private Vector pointervec;             // 图标管理

    public NewBigMap(int mapno, MissionNpcSmapGM missionnpc) {
        this.mapno = mapno;
        this.plate = new Plate();
        this.missionnpc = missionnpc;
        pointervec = new Vector();
        imgrole = ImageReader.getImage("role.png", 51);
        // Pixels per map cell: map 1 uses 4, map 2 uses 3, and any other id keeps the default 1.
        // For example, on map 2 a cell column of 50 lands 150 px right of the map image's left
        // edge.
        if (this.mapno == 1) {
            xishu = 4;
        } else if (this.mapno == 2) {
            xishu = 3;
        }
        // Must come after pointervec is created, since addMiss appends to it. The plate built
        // above only reads the markers later, in Center.paint.
        addMiss();
        // Any exception while building or sending this request is printed and swallowed, so the
        // map still opens if the send fails.
        try {
            SendStream ss = new SendStream();
            GameDataOutputStream gdos = ss.getGdos();
            gdos.writeByte(1);
            gdos.writeShort(9);
            ss.send((byte) -52);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Java runs field initializers before the constructor body, so this default of 1 is set first
     * and the per-map value chosen in the constructor is the one that stays.
     */
    private byte xishu = 1;          //比例系数
    /**
     * Frame counter for runPointerShow. pointershow is the blink phase read by
     * ImagePointer.render; it starts false, so markers are hidden for the first four frames.
     */
    private byte pointercount;
    private boolean pointershow;

    // 任务处理
    private void addMiss() {
        if (missionnpc != null) {
            Enumeration en = missionnpc.getht().elements();
            while (en.hasMoreElements()) {
                MissionNpcSmap mns = (MissionNpcSmap) en.nextElement();
                // 有这个NPC
                if (RoleManage.npcHash.containsKey(String.valueOf(mns.getkey()))) {
                    // 获取NPC对象
                    Npc _npc = (Npc) RoleManage.npcHash.get(String.valueOf(mns.getkey()));
                    // 任务显示
                    if (_npc.getMissionNpcShow() != null) {
                        pointervec.addElement(new ImagePointer(1, _npc.col, _npc.row, 33, _npc));
                    }
                } else {
                    // 没这个NPC
                    int npccol = mns.getcol();
                    int npcrow = mns.getrow();
                    pointervec.addElement(new ImagePointer(1, npccol, npcrow, 33, mns));
                }
            }
        }
    }

    /**
     * The counter goes 1, 2, 3, 4, then pointershow flips and the counter resets to 0. Markers are
     * therefore shown for four run calls and hidden for four.
     */
    private void runPointerShow() {
        pointercount++;
        if (pointercount >= 4) {
            pointershow = !pointershow;
            pointercount = 0;
        }
    }

    public void paint(Graphics g) {
        // The plate is recentred on the screen before every draw.
        plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.VCENTER | Graphics.HCENTER);
        plate.paint(g);
    }

    public void run() {
        runPointerShow();
    }

    /**
     * Presses outside the plate are dropped, while release and drag are forwarded without a test;
     * Center then applies its own hit test.
     */
    public void pointerPressed(int x, int y) {
        if (plate.collideWish(x, y)) {
            plate.pointerPressed(x, y);
        }
    }

    public void pointerReleased(int x, int y) {
        plate.pointerReleased(x, y);
    }

    public void pointerDragged(int x, int y) {
        plate.pointerDragged(x, y);
    }

    /**
     * Called when the module ends; the plate may already be null, hence the check.
     */
    public void end() {
        if (plate != null) {
            plate.clear();
        }
    }

    /**
     * Leaves the map by loading no module in its place.
     */
    private void exit() {
        GameManage.loadModule(null);
    }

    /**
     * A marker on the map for one mission NPC. It keeps cell coordinates, and Center.paint
     * converts them to a pixel position on every frame.
     */
    public class ImagePointer extends JObject_2 {
        private Image imgpointer;
        private int col, row;
        private byte count;
        private MissionNpcSmap mns;
        private Npc npc;
        private Image yellowgan;
        private Image yellowwen;
        private Image redwen;

        /**
         * kind 0, 1 and 2 load role.png, npc.png and chuan.png, and that image's size becomes the
         * marker's size. The x and y given to initialization are not col and row; Center.paint
         * positions the marker before each draw.
         */
        public ImagePointer(int kind, int col, int row, int anchor) {
            switch (kind) {
                case 0:
                    imgpointer = ImageReader.getImage("role.png", 51);
                    break;
                case 1:
                    imgpointer = ImageReader.getImage("npc.png", 51);
                    break;
                case 2:
                    imgpointer = ImageReader.getImage("chuan.png", 51);
                    break;
            }
            this.col = col;
            this.row = row;
            initialization(x, y, imgpointer.getWidth(), imgpointer.getHeight(), anchor);
        }

        /**
         * Despite their names, x and y are the cell column and row. The live NPC supplies the
         * mission type at paint time, so the icon follows changes to its mission.
         */
        public ImagePointer(int kind, int x, int y, int anchor, Npc npc) {
            this(kind, x, y, anchor);
            this.npc = npc;
        }

        /**
         * Used for mission NPCs that are not loaded on the map; the record's own type picks the
         * icon.
         */
        public ImagePointer(int kind, int x, int y, int anchor, MissionNpcSmap mns) {
            this(kind, x, y, anchor);
            this.mns = mns;
        }

        /**
         * When both are set, the live NPC wins. It draws only while it still has a mission
         * display, otherwise nothing is shown.
         */
        public void paint(Graphics g) {
            // NPC头像任务显示
            if (npc != null) {
                if (npc != null && npc.getMissionNpcShow() != null) {
                    render(g, npc.getMissionNpcShow().getMissionType());
                }
            } else if (mns != null) {
                render(g, mns.gettype());
            }
        }

        /**
         * Draws only during the visible blink phase. Types 1, 2 and 3 pick yellowgan, redwen and
         * yellowwen; each image is loaded on first use and kept in its field, and any other type
         * draws nothing.
         */
        private void render(Graphics g, int nType) {
            if (NewBigMap.this.pointershow) {
                if (nType == 1) {
                    if (yellowgan == null) {
                        yellowgan = ImageReader.getImage("yellowgan.png", 51);
                        g.drawImage(yellowgan, getMiddleX(), getBottom(), 33);
                    } else {
                        g.drawImage(yellowgan, getMiddleX(), getBottom(), 33);
                    }
                } else if (nType == 2) {
                    if (redwen == null) {
                        redwen = ImageReader.getImage("redwen.png", 51);
                        g.drawImage(redwen, getMiddleX(), getBottom(), 33);
                    } else {
                        g.drawImage(redwen, getMiddleX(), getBottom(), 33);
                    }
                } else if (nType == 3) {
                    if (yellowwen == null) {
                        yellowwen = ImageReader.getImage("yellowwen.png", 51);
                        g.drawImage(yellowwen, getMiddleX(), getBottom(), 33);
                    } else {
                        g.drawImage(yellowwen, getMiddleX(), getBottom(), 33);
                    }
                }
            }
        }

        public int getcol() {
            return this.col;
        }

        public int getrow() {
            return this.row;
        }

    }

    //////////////////////////////////   界面    ////////////////////////////////////////////////////
    private class Plate extends InfoPlate {
        /**
         * Reachable from DetailedBtn, which opens the detail screen at this area's centre.
         */
        public Center center;

        public Plate() {
            super(GameCanvas.width, GameCanvas.height);

            // This text is built once, so it shows the role's cell at the moment the map opened
            // and is not refreshed while the map stays open.
            CString date = new CString(Config.FONT_20, getSite());
            date.setInsideColor(0xffffff);
            super.setBottomContext(date);
            super.setTitle(new Title(mapno));
            super.addFunctionBtn(new CloseBtn());
            // The detail button is added only when the role's area type is between 1 and 31
            // inclusive.
            if (MapManage.role.getAreaType() >= 1 && 
            		MapManage.role.getAreaType() <= 31) {
            	super.addFunctionBtn(new DetailedBtn());
			}

            // The map area is the plate width less 32 px (72 taken off, 40 added back) and 410 px
            // tall. For example, a 1280 px plate gives a 1248 px wide area.
            center = new Center(mapno, this.getWidth() - 72 + 40, 410);
            super.setContext(center);
        }

        /**
         * Example: a role at column 12, row 30 gives 当前坐标(12,30).
         */
        private String getSite() {
            return "当前坐标" + "(" + MapManage.role.col + "," + MapManage.role.row + ")";
        }

        // 关闭按钮
        private class CloseBtn extends GlassButton {
            public Image getWordImage() {
                return getImage("word_close.png", 7);
            }

            public void action() {
                OutMedia.playVoice((byte) 3, 1);
                // Calls the outer module's exit, which loads no module.
                exit();
            }
        }

        private class DetailedBtn extends GlassButton {

            @Override
            public Image getWordImage() {
                return getImage("word_detailed.png", 7);
            }

            @Override
            public void action() {
                OutMedia.playVoice((byte) 3, 1);
                // Passes the map area's current centre point and 3 to MapDetailScreen through
                // GameManage.loadModule.
                GameManage.loadModule(new MapDetailScreen(plate.center.getMiddleX(), plate.center.getMiddleY(), 3));
            }

        }

        //////////////////////////   标题    //////////////////////////
        private class Title extends JObject_2 {
            private ImageObject icon = new ImageObject(
                    getImage("thumbtack.png", 6));
            private CString context;

            public Title(int mapno) {
                context = new CString(Config.FONT_BLOD_ITALIC_28,
                        Mapclass.getMapName(mapno));
                context.setInsideColor(0xffffff);
                // Width is the icon, a 16 px gap and the map name; height is the text height.
                this.initialization(x, y, icon.getWidth() + 16 + context.getWidth(),
                        context.getHeight(), anchor);
            }

            public void paint(Graphics g) {
                // The icon sits at the title's left edge and the name at its right edge. The +4
                // and -3 offsets nudge each around the middle line.
                icon.position(this.getLeft(), this.getMiddleY() + 4, 36);
                icon.paint(g);
                context.position(this.getRight(), this.getMiddleY() - 3, 10);
                context.paint(g);
            }

        }

        /**
         * The clipped map area. It holds the map picture and a pan offset (movex, movey) from its
         * centre, which drags change and check clamps.
         */
        private class Center extends JObject_2 {
            private Fmap imgmap;
            /**
             * The last pointer point; each drag adds the change since this point to the pan
             * offset.
             */
            private int px, py;
            private int movex;
            private int movey;
            /**
             * Edge margins used by check and pointerDragged: jian on the left and right, upy at
             * the top (negative, so the map may reach 3 px above the area) and downy at the bottom
             * (0).
             */
            private byte downy;
            private byte jian = 5;
            private byte upy = -3;
            private boolean once;
            private float scale;

            public Center(int mapno, int width, int height) {
                // The image file is named after the map id, so map 2 loads 2.png. With scale fixed
                // at 1.0, the Fmap keeps the image's own size.
                Image tempimg = getImage(mapno + ".png", 46);
                scale = 1.0f;
                float fw = width;
                float fh = tempimg.getHeight() * scale;
                imgmap = new Fmap(getImage(mapno + ".png", 46), scale);
                initialization(x, y, width, height, anchor);

            }

            public void paint(Graphics g) {
                if (imgmap != null) {
                    // Clamps the offset before positioning, so a drag that overshoots is corrected
                    // on the next frame rather than drawn.
                    check();
                    imgmap.position(getMiddleX() + movex, getMiddleY() + movey - 2, 3);
                    g.setClip(getLeft(), getTop(), getWidth(), getHeight());
                    // The map is drawn slightly translucent. Alpha is then reset to opaque, so the
                    // markers and role icon are drawn solid.
                    g.setAlphaValue(0xCC);
                    imgmap.paint(g, imgmap.getMiddleX(), imgmap.getMiddleY());
                    g.setAlphaValue(0xFF);
                    Enumeration e = pointervec.elements();
                    while (e.hasMoreElements()) {
                        ImagePointer ip = (ImagePointer) e.nextElement();
                        // Example: on map 1 with scale 1.0 and the map's left edge at x=100, a
                        // marker at column 20 is placed at x=100+20*4=180.
                        ip.position((int) (imgmap.getLeft() + ip.getcol() * xishu * scale), (int) (imgmap.getTop() + ip.getrow() * xishu * scale), 33);
                        ip.paint(g);
                    }
                    // The role icon is drawn last, over the markers, using the same cell-to-pixel
                    // formula.
                    g.drawImage(imgrole, (int) (imgmap.getLeft() + MapManage.role.col * xishu * scale), (int) (imgmap.getTop() + MapManage.role.row * xishu * scale), 33);
                    // Restores the clip set above, so later drawing is not confined to the map
                    // area.
                    Config.resetClip(g);
                }
            }

            /**
             * Runs when any map edge has reached or passed inside the area's margin. It then
             * zeroes the horizontal pan and keeps the vertical pan within half of the height
             * overflow.
             */
            private void check() {
                if (imgmap.getLeft() <= getLeft() + jian ||
                        imgmap.getTop() <= getTop() + upy ||
                        imgmap.getRight() >= getRight() - jian ||
                        imgmap.getBottom() >= getBottom() - downy) {
                    //x轴上滑动会影响到y,y轴上滑动也一样，但是当x,y都在可视范围内时还是会有一个像素来回走的响应
                    //而这里只是调整了极限值
                    int hh = (imgmap.getHeight() - this.getHeight()) / 2;
                    this.movex = 0;
                    if (hh > 0) {
                        if (movey > hh) {
                            movey = hh;
                        } else if (movey < -hh) {
                            movey = -hh;
                        }
                    } else {
                        movey = 0;
                    }
                }
            }

            /**
             * Records the start point only for presses inside the map area; later drags measure
             * their deltas from it.
             */
            public void pointerPressed(int x, int y) {
                if (collideWish(x, y)) {
                    px = x;
                    py = y;
                }
            }

            public void pointerReleased(int x, int y) {
            }

            /**
             * Pans only while the map overflows at least one margin, so a map that fits does not
             * move. Each step adds the pointer's change and then moves the reference point.
             */
            public void pointerDragged(int x, int y) {
                if (collideWish(x, y)) {
                    if (imgmap.getTop() < getTop() + upy
                            || imgmap.getBottom() > getBottom() - downy
                            || imgmap.getLeft() < getLeft() + jian
                            || imgmap.getRight() > getRight() - jian) {
                        int tempx = x - px;
                        int tempy = y - py;
                        movex += (tempx);
                        movey += (tempy);
                        px = x;
                        py = y;
                    }
                }
            }

            public void released() {
                // Frees the map image object; it is null-checked before clearing.
                if (imgmap != null) {
                    imgmap.clear();
                }
            }
        }

        /**
         * Wraps the map picture for positioning. paint(g, x, y) draws the stored image at the
         * given point; the one-argument paint draws nothing.
         */
        private class Fmap extends ImageObject {
            private Image mapImage;
            private Matrix matrix;
            float scale;            //放大倍数

            public Fmap(Image image, float scale) {
                super(image, image.getWidth(), image.getHeight());
                this.mapImage = image;
                this.scale = scale;
                matrix = new Matrix();
            }

            public void paint(Graphics g) {
                if (mapImage != null) {
                }
            }

            public void paint(Graphics g, int x, int y) {
                if (mapImage != null) {
                    g.drawImage(mapImage, x, y, 3);
                }
            }
        }
    }
}
