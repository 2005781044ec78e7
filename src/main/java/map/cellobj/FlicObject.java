package map.cellobj;

import javax.microedition.lcdui.Graphics;

/**轮询---点*/
public class FlicObject extends innerObj {

    /**
     * 构造函数
     * @param _x 横向点
     * @param _y 竖向点
     * @param _strkey key
     * @param _type 类型
     */
    public FlicObject(int _x, int _y, String _strkey,int _type){
        // Has no MapShell. Only the grid point, key and type are stored, with _x as column and _y
        // as row.
        objcol = _x;
        objrow = _y;
        strkey = _strkey;
        type = (byte)_type;
    }

    /**显示函数*/
    public void paint(Graphics g){}

    /**
     * Draws nothing, and its depth and collision getters return fixed zeros.
     */
    public int getmaxy() {
        return 0;
    }

    public int getObjCol() {
        return objcol;
    }

    public int getObjRow() {
        return objrow;
    }

    public byte getOffrow() {
        return 0;
    }

    public byte getOffcol() {
        return 0;
    }

    public String getKey() {
        return strkey;
    }
    /**
     * 横向点 x坐标
     * @param x
     */
    public void setsx(int x) {
    }

    /**
     *纵向点 y坐标
     * @param y
     */
    public void setsy(int y) {
    }
    /** 横向点 x坐标*/
    public short getCldCol() {
        return 0;
    }

    /** 纵向点 y坐标*/
    public short getCldRow() {
        return 0;
    }

    public byte getType() {
        return type;
    }

    public void run(){}
}
