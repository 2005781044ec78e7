/*
 * Holds the images for one frame of a layered figure and draws them in one of three stacking
 * orders. The constructor reads rows built by Action.getNewFrame (type, id, turn, image index,
 * turn type, x, y) and loads each image through Action.imageControl. Body, clothing and weapon
 * become single ImageParts. Hair, wings, head and cap become PictureParts that can cycle several
 * images using offset tables from ActionData. paint picks the order from paintList; nonzero
 * directions are merged with each image's own turn type by getFlipConvert and repositioned by
 * getFlipEx around the body image's box.
 */
package action;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ActionFrame {
    /**
     * Stacking order 0, 1 or 2, taken from the constructor's visualize; any other value makes
     * paint draw nothing.
     */
    private byte paintList;
    private ImagePart body;
    private ImagePart clothing;
    /**
     * Hair, wings, head and cap may hold several pictures chosen by picIndex at paint time.
     */
    private PicturePart hair;
    private ImagePart weapon;
    private PicturePart wings;
    private PicturePart head;
    private PicturePart cap;

    public ActionFrame(int[][] info, byte visualize) {
        paintList = visualize;
        // A later row of the same type replaces the part built from an earlier one.
        for (int i = 0; i < info.length; i++) {
            // part types are numbered 1 (body) to 7 (cap)
            switch (info[i][0]) {
                case 1:
                    body = new ImagePart(info[i][5],
                            info[i][6],
                            info[i][4],
                            Action.imageControl.getImage(info[i][0], info[i][1], info[i][3]));
                    break;
                case 2:
                    clothing = new ImagePart(info[i][5],
                            info[i][6],
                            info[i][4],
                            Action.imageControl.getImage(info[i][0], info[i][1], info[i][3]));
                    break;
                case 3: {
                    // Each sit row holds image index, x offset, y offset and turn type in columns
                    // 0 to 3, looked up by the id's low byte and the turn. With one row, the row's
                    // values are not used: image index and turn type come from info, and the part
                    // does not cycle. With several rows, every picture shares info's x and y, and
                    // PicturePart adds the row's offsets when painting.
                    byte[][] sit = ActionData.getHairSit(info[i][1] & 0xff, info[i][2]);
                    ImagePart[] img = new ImagePart[sit.length];
                    for (int j = 0; j < img.length; j++) {
                        if(sit.length==1){
                            img[j] = new ImagePart( info[i][5],
                                    info[i][6],
                                    info[i][4],
                                    Action.imageControl.getImage(info[i][0], info[i][1], info[i][3]));
                        }else{
                            img[j] = new ImagePart(info[i][5],
                                    info[i][6],
                                    sit[j][3],
                                    Action.imageControl.getImage(info[i][0], info[i][1], sit[j][0]));
                        }
                        
                    }
                    if (img.length == 1) {
                        hair = new PicturePart(img);
                    }
                    else {
                        hair = new PicturePart(img, sit);
                    }
                    break;
                }
                case 4:
                    weapon = new ImagePart(info[i][5],
                            info[i][6],
                            info[i][4],
                            Action.imageControl.getImage(info[i][0], info[i][1], info[i][3]));
                break;
                case 5: {
                    // Same scheme as hair, with the table from getWingsSit.
                    byte[][] sit = ActionData.getWingsSit(info[i][1] & 0xff, info[i][2]);
                    ImagePart[] img = new ImagePart[sit.length];
                    for (int j = 0; j < img.length; j++) {
                        if(sit.length==1){
                            img[j] = new ImagePart(				info[i][5],
                                    info[i][6],
                                    info[i][4],
                                    Action.imageControl.getImage(info[i][0], info[i][1], info[i][3]));
                        }else{
                            img[j] = new ImagePart(info[i][5],
                                    info[i][6],
                                    sit[j][3],
                                    Action.imageControl.getImage(info[i][0], info[i][1], sit[j][0]));
                        }
                        
                    }
                    if (img.length == 1) {
                        wings = new PicturePart(img);
                    }
                    else {
                        wings = new PicturePart(img, sit);
                    }
                    break;
                }
                case 6: {
                    // Same scheme as hair, with the table from getHeadSit.
                    byte[][] sit = ActionData.getHeadSit(info[i][1] & 0xff, info[i][2]);
                    ImagePart[] img = new ImagePart[sit.length];
                    for (int j = 0; j < img.length; j++) {
                        if(sit.length==1){
                            img[j] = new ImagePart(info[i][5],
                                    info[i][6],
                                    info[i][4],
                                    Action.imageControl.getImage(info[i][0], info[i][1], info[i][3]));
                        }else{
                            img[j] = new ImagePart(info[i][5],
                                    info[i][6],
                                    sit[j][3],
                                    Action.imageControl.getImage(info[i][0], info[i][1], sit[j][0]));
                        }
                        
                    }
                    if (img.length == 1) {
                        head = new PicturePart(img);
                    }
                    else {
                        head = new PicturePart(img, sit);
                    }
                    break;
                }
                case 7: {
                    // Same scheme as hair, with the table from getCapSit.
                    byte[][] sit = ActionData.getCapSit(info[i][1] & 0xff, info[i][2]);
                    ImagePart[] img = new ImagePart[sit.length];
                    for (int j = 0; j < img.length; j++) {
                        if(sit.length==1){
                            img[j] = new ImagePart(info[i][5],
                                    info[i][6],
                                    info[i][4],
                                    Action.imageControl.getImage(info[i][0], info[i][1], info[i][3]));
                        }else{
                            img[j] = new ImagePart(info[i][5],
                                    info[i][6],
                                    sit[j][3],
                                    Action.imageControl.getImage(info[i][0], info[i][1], sit[j][0]));
                        }
                        
                    }
                    if (img.length == 1) {
                        cap = new PicturePart(img);
                    }
                    else {
                        cap = new PicturePart(img, sit);
                    }
                    break;
                }
            }
        }
    }

    
    /**
     * Later draws land on top. Every order skips hair when a head exists. Orders 0 and 1 also skip
     * head when a cap exists, while order 2 draws the head under the cap. Order 0 puts wings at
     * the back and clothing and weapon in front. Order 1 puts the weapon at the back and clothing
     * under the headwear. Order 2 puts wings above the head.
     */
    public void paint(Graphics g, int x, int y, int turn,byte picIndex) {
	if (paintList == 0) {
            if (wings != null)
                wings.paint(g, x, y, turn, picIndex);
            if (body != null)
                body.paint(g, x, y, turn);
            if ((hair != null)&&(head == null))
                hair.paint(g, x, y, turn, picIndex);
            if ((head != null)&&(cap == null))
                head.paint(g, x, y,turn, picIndex);
            if (cap != null)
                cap.paint(g, x, y, turn, picIndex);
            if (clothing != null)
                clothing.paint(g, x, y, turn);
            if (weapon != null)
                weapon.paint(g, x, y, turn);
	}
        else
	if (paintList == 1) {
            if (weapon != null)
                weapon.paint(g, x, y, turn);
            if (wings != null)
                wings.paint(g, x, y, turn, picIndex);
            if (body != null)
                body.paint(g, x, y, turn);
            if (clothing != null)
                clothing.paint(g, x, y, turn);
            if ((hair != null)&&(head == null))
                hair.paint(g, x, y, turn, picIndex);
            if ((head != null)&&(cap == null))
                head.paint(g, x, y, turn, picIndex);
            if (cap != null)
                cap.paint(g, x, y, turn, picIndex);
	}
        else
        if (paintList == 2) {
            if (weapon != null)
                weapon.paint(g, x, y, turn);
            if (body != null)
                body.paint(g, x, y, turn);
            if (clothing != null)
                clothing.paint(g, x, y, turn);
            if (head != null)
                head.paint(g, x, y, turn, picIndex);
            if (wings != null)
                wings.paint(g, x, y, turn, picIndex);
            if ((hair != null)&&(head == null))
                hair.paint(g, x, y, turn, picIndex);
            if (cap != null)
                cap.paint(g, x, y, turn, picIndex);
	}
    }
    public ImagePart getClothing(){
        return clothing;
    }
    // rotation bits: 2 = 90, 4 = 180, 8 = 270 degrees
    private byte getFlipAngle(int val) {
        // The lowest set rotation bit wins, so 6 gives 1; bit 0 is ignored here.
        byte angle =
                (val & 2) > 0  ? (byte)1 :
                (val & 4) > 0 ? (byte)2 :
                (val & 8) > 0 ? (byte)3 :
                (byte)0;
        return angle;
    }
    /**
     * Adds the quarter turns of both codes modulo 4, encodes the sum back as 2, 4 or 8, then
     * toggles bit 0 with dsc's bit 0; src's bit 0 is not used. For example, src 2 with dsc 4 gives
     * 3 quarters, so 8; src 2 with dsc 1 gives 2 xor 1, so 3.
     */
    private int getFlipConvert(int src, int dsc) {
        int conver = 0;
        int angle = (getFlipAngle(src) + getFlipAngle(dsc)) % 4;
        if (angle > 0)
            conver |= 1 << angle;
        conver ^= (dsc & 1);
        return conver;
    }
    /**
     * Returns the part's top-left offset after a flip inside the body image's box, so it needs a
     * body part. Type 1 mirrors x to 2·bx + bw − x − w: with body x −10, width 20, part x −5 and
     * width 6, the result is −1. Type 5 mirrors y the same way, and type 4 does both; other types
     * keep x and y.
     */
    private int[] getFlipEx(int x, int y, int w, int h, int flipType) {
        int[] sit = {x, y};
        if (flipType == 1) {
            int aw = (body.getX() << 1) + body.getWidth();
            if (x < 0) {
                sit[0] = aw - body.getX() - (x - body.getX()) - w;
            }
            else {
                sit[0] = aw - body.getX() - (x - body.getX()) - w;
            }
            sit[1] = y;
        }
        else
        if (flipType == 5) {
            int ah = (body.getY() << 1) + body.getHeight();
            sit[0] = x;
            sit[1] = ah - y - h;
        }
        else
        if (flipType == 4) {
            int aw = (body.getX() << 1) + body.getWidth();
            int ah = (body.getY() << 1) + body.getHeight();
            sit[0] = aw - x - w;
            sit[1] = ah - y - h;
        }
        return sit;
    }

    /**
     * Reads the body image, so the frame must have a body part.
     */
    public int getBodyWidth() {
        return body.getWidth();
    }

    public int getBodyHeight() {
        return body.getHeight();
    }

    /**
     * One image plus its offset from the figure anchor and its own turn type. All three are stored
     * as bytes, so values outside −128 to 127 wrap.
     */
    class ImagePart {
        private byte xImg;
        private byte yImg;
        private byte turnType;
        private Image imgPart;

        public ImagePart(int img_x, int img_y, int img_turnType, Image img_imgPart) {
            turnType = (byte) img_turnType;
            xImg = (byte) img_x;
            yImg = (byte) img_y;
            imgPart = img_imgPart;
        }

        /**
         * With direction 0, the image is drawn at its offset, directly when turnType is 0 and
         * through GameCanvas.flipConnect otherwise. With another direction, that direction is
         * merged with the part's own turn type when one is set, the offset is moved by getFlipEx
         * for the merged code, and the image is drawn through flipConnect.
         */
        public void paint(Graphics g, int xDest, int yDest, int dir) {
            if (dir == 0) {
                if (turnType == 0) {
                    g.drawImage(imgPart, xImg + xDest, yImg + yDest, Graphics.TOP | Graphics.LEFT);
                }
                else {
                    GameCanvas.flipConnect.drawImage(g,
                            imgPart, xDest + xImg, yDest + yImg,
                            turnType);
                }
            }
            else {
                if (turnType != 0) {
                    dir = getFlipConvert(turnType, dir);
                }
                int[] temp = getFlipEx(	xImg, yImg,
                        imgPart.getWidth(),
                        imgPart.getHeight(), dir);
                GameCanvas.flipConnect.drawImage(g,
                        imgPart, xDest + temp[0], yDest + temp[1], dir);
            }
        }

        public int getX() {
            return xImg;
        }

        public int getY() {
            return yImg;
        }

        public int getWidth() {
            return imgPart.getWidth();
        }

        public int getHeight() {
            return imgPart.getHeight();
        }
    }

    /**
     * Wraps one or more ImageParts; it cycles them by picIndex only when built with a sit table.
     */
    private class PicturePart {
        private ImagePart[] imagePart;
        private boolean isPic;
        /**
         * Stays 0 for single-picture parts, since only the cycling branch assigns it.
         */
        private int index;
        private byte[][] sit;

        public PicturePart(ImagePart[] imgPart) {
            imagePart = imgPart;
            isPic = false;
        }

        public PicturePart(ImagePart[] imgPart, byte[][] sitpic) {
            imagePart = imgPart;
            sit = sitpic;
            isPic = true;
        }

        /**
         * With three pictures and picIndex 7, picture 1 is drawn. A nonzero direction negates the
         * row's x offset so the cycling offsets mirror with the figure, while the y offset is
         * kept.
         */
        public void paint(Graphics g, int xDest, int yDest, int dir,byte picIndex) {
            if (isPic) {
                index = picIndex % imagePart.length;
                if (dir == 0) {
                    imagePart[index].paint(g, sit[index][1] + xDest, sit[index][2] + yDest, dir);
                }
                else {
                    imagePart[index].paint(g, sit[index][1] * -1 + xDest, sit[index][2] * 1 + yDest, dir);
                }
            }
            else {
                imagePart[index].paint(g, xDest, yDest, dir);
            }
        }
    }
}
