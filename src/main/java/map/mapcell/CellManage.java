/*
 * Slices a tile sheet into one image per cell, row by row, and wraps each in a FormConnect. The
 * first cell of each dynamic group gets a dynamicForm over the group's images instead, and those
 * forms are also kept in vec so run() steps them together. getLayout maps a 1-based tile value to
 * its form, with 0 meaning no tile.
 */
package map.mapcell;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

public class CellManage {
    private Image[] tilemap;
    private FormConnect[] fc;
    private Vector vec;
    
    public byte[][] lay1;
    public byte[][] lay2;

    public CellManage(int[][] _dynamic, Image _img, int _w, int _h) {
        if (tilemap == null) {
            tilemap = getImageArray(_img, _w, _h);
        }
        vec = new Vector();
        tileform(_dynamic);
    }

    private Image[] getImageArray(Image img, int w, int h) {
        // Integer division drops any partial cell at the right or bottom edge; a 50x32 sheet with
        // 16x16 cells gives col 3, row 2, six images.
        int col = img.getWidth() / w;
        int row = img.getHeight() / h;
        Image[] array = new Image[col * row];
        for (int i = 0; i < array.length; i++) {
            array[i] = GameManage.shadeImage(w, h);
            Graphics g = array[i].getGraphics();
            // Drawing the whole sheet at a negative offset puts cell i at the origin; with col 3
            // and 16-pixel cells, i=4 draws at (-16,-16), row 1 column 1.
            g.drawImage(img, -(i % col * w), -(i / col * h), g.TOP | g.LEFT);
        }
        return array;
    }

    public void tileform(int[][] _dynamic) {
        fc = new FormConnect[tilemap.length];
        int len = tilemap.length;
        for (int i = 0; i < len; i++) {
            fc[i] = new staticForm(tilemap[i]);
        }
        if (_dynamic != null) {
            int len1 = _dynamic.length;
            for (int i = 0; i < len1; i++) {
                Image[] temp = new Image[_dynamic[i].length];
                int len2 = _dynamic[i].length;
                for (int j = 0; j < len2; j++) {
                    // Group entries here are 0-based cell indices, unlike the 1-based values
                    // getLayout takes.
                    temp[j] = tilemap[_dynamic[i][j]];
                }
                fc[_dynamic[i][0]] = null;
                fc[_dynamic[i][0]] = new dynamicForm(temp);
                // vec holds only the animated forms, so run() skips static cells.
                vec.addElement(fc[_dynamic[i][0]]);
            }
        }
    }
    
    public FormConnect getLayout(int tp){
        return (tp != 0) ? fc[tp - 1] : null;
    }

    public void run() {
        Enumeration e = vec.elements();
        while (e.hasMoreElements()) {
            ((FormConnect) e.nextElement()).run();
        }
    }

    public Image getCellImage(int i) {
        return tilemap[i];
    }

    public void clear() {
        // tilemap is kept, so tileform can rebuild the forms from the same images.
        fc = null;
        lay1 = lay2 = null;
        vec.removeAllElements();
        System.gc();
    }
}
