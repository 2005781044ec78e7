/*
 * Draws a collection progress bar over a map object and reports when the bar is full. Each
 * renderobj call draws the empty bar image. It then shows the filled image through a clip movex
 * pixels wide, draws a CaiStar at the edge of the fill, and advances both the star and the fill.
 * The owning map objects poll getfinish and getCaifailure, then call removeHash on the shared
 * table and clear the bar.
 */
package map.cellobj;

import JObject.JObject_2;

import Object.ShowConnect;

import engineModule.GameCanvas;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CaiJin extends JObject_2 implements ShowConnect{

    /**
     * When false, renderobj draws nothing and the fill stops advancing, because run is only called
     * inside the shown branch.
     */
    private boolean isshow = true;

    private short row;
    private short col;
    private int objh;

    private Image[] img;

    /**
     * Owners that set caikeydel remove the table entry keyed by this number as a decimal string;
     * for example, 105 becomes "105".
     */
    private int caikey;

    /**采集进度每帧增量*/
    private byte speed;
    /**
     * Pixels of the filled image currently revealed, from 0 up to the width of the empty image.
     */
    private byte movex;

    private Hashtable hash;

    private CaiStar star;

    private boolean finish;

    private boolean caifailure;
    
    /**结束时是否移除caikey*/
    private boolean caikeydel;

    private byte type;

    private ShowConnect sccon;

    private int sx;
    private int sy;

    public CaiJin(int row,int col,int objh,int caikey,Hashtable hash){
        this.row = (short)row;
        this.col = (short)col;
        this.objh = objh;
        this.caikey = caikey;
        this.hash = hash;
        img = new Image[2];
        img[0] = getImage("j1.png",29);
        img[1] = getImage("j2.png",29);
        star = new CaiStar();

        initialization(x, y, img[0].getWidth(),
                img[1].getHeight(), anchor);
        speed = 2;
    }

    public void paint(Graphics g){}

    public void renderobj(Graphics g){
        if(isshow){
            g.drawImage(img[0], getMiddleX(),
                    getBottom(),Graphics.BOTTOM|Graphics.HCENTER);

            // Clipping to movex pixels from the left edge shows only the completed part of the
            // filled image.
            g.setClip(getLeft(), getTop(),movex, getHeight());
            g.drawImage(img[1], getMiddleX()+1,
                    getBottom(), Graphics.BOTTOM|Graphics.HCENTER);
            // Restore a full-canvas clip so later drawing in this frame is not cut down to the
            // bar.
            g.setClip(0, 0, GameCanvas.width, GameCanvas.height);

            // The star sits at the current edge of the fill, so it moves right as the bar grows.
            star.position(getLeft()+movex, getTop(), Graphics.VCENTER|Graphics.HCENTER);
            star.paint(g);
            star.run();
            run();
        }
    }

    /**
     * Example with an image 9 pixels wide and speed 2: movex goes 0, 2, 4, 6, 8, then 10 is
     * clamped to 9. The next call finds 9 not below 9 and sets finish, so finish comes one call
     * after the bar is full.
     */
    public void run(){
        if(movex < img[0].getWidth()){
            movex+=speed;
            if(movex > img[0].getWidth()){
                movex =(byte)img[0].getWidth();
            }
        }else{
            finish = true;
        }
    }

    public void released(){
        star.clear();
    }

    public void removeHash(String str){
        hash.remove(str);
    }

    public void setcaidel(boolean isdel){
        caikeydel  = isdel;
    }

    public boolean getcaidel(){
        return caikeydel;
    }

    public boolean getfinish(){
        return finish;
    }

    public void setshow(boolean isshow){
        this.isshow = isshow;
    }

    public int getcaikey(){
        return caikey;
    }
    /**
     * 采集不成功标志
     */
    public boolean getCaifailure(){
        return caifailure;
    }

    public void setCaifailure(boolean isfailure){
        caifailure = isfailure;
    }

    /**最大Y值*/
    public int getmaxy() {
        return (int)row+2;
    }

    public int getObjCol() {
        return (int) col;
    }

    public int getObjRow() {
        return (int) row;
    }

    public byte getOffrow() {
        return 0;
    }

    public byte getOffcol() {
        return 0;
    }

    public String getKey() {
        return null;
    }

    public void setsx(int sx) {
    }

    public void setsy(int sy) {
    }

    public short getCldCol() {
        return 0;
    }

    public short getCldRow() {
        return 0;
    }
    /**采集类型**/
    public byte getType() {
        return 0;
    }

    public void setJinType(int z_type){
        type = (byte)z_type;
    }

    public byte getJinType(){
        return type;
    }

    public void setShowCon(ShowConnect con){
        sccon = con;
    }

    public ShowConnect getShowCon(){
        return sccon;
    }

    public Hashtable getMapHash(){
        return hash;
    }
}
