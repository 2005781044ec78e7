/*
 * Draws a marker arrow plus two layers of rising star sprites around a point: renderA draws the
 * layer behind, renderB the layer in front, and render the arrow itself. All sprites share one
 * Star, whose frame advances on each draw. setXiao(false) hides the arrow and stops sprites from
 * respawning; each sprite then removes itself after its current climb, and getStatus becomes true
 * once both layers are empty.
 */
package npc;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import other.Tools;

public class SArrow {
    /**
     * run advances index once every countMax + 1 calls.
     */
    private byte countMax = 3;

    private Image img_arrow;
    private byte index;
    private byte count;
    private boolean bool_show;
    private Star star;
    private byte starNum;
    private Vector vecA;  //back
    private Vector vecB;//front
    public SArrow(Image img,Image[] _star,int _num){
        img_arrow = img;
        bool_show = true;
        star = new Star(_star);
        starNum = (byte)_num;
        initYing();
    }

    public void setXiao(boolean bool){
        bool_show = bool;
    }

    public void render(Graphics g,int x,int y){
        // Drawn only while shown; clear() drops the image, so nothing is drawn afterwards.
        if(bool_show&&img_arrow!=null){
            g.drawImage(img_arrow,x+1,y+7,Graphics.HCENTER|Graphics.BOTTOM);
        }

    }

    public void renderA(Graphics g,int x,int y){//下层云
        Enumeration e = vecA.elements();
        while(e.hasMoreElements()){
            Ying ying = (Ying)e.nextElement();
            ying.render(g,x,y-5);
        }
    }
    public void renderB(Graphics g,int x,int y){//上层云
        Enumeration e = vecB.elements();
        while(e.hasMoreElements()){
            Ying ying = (Ying)e.nextElement();
            ying.render(g,x,y+3);
        }
    }

    public void run(){
        // count climbs from 0 to 3 and resets on the fourth call, so index steps every fourth call
        // and cycles through 0 to 6.
        if(count<countMax){
            count++;
        } else {
            count=0;
            if(index<6){
                index++;

            } else {
                index = 0;
            }
        }
    }

    public void clear(){
        img_arrow = null;
    }

    public void initYing(){
        vecA = new Vector();
        vecB = new Vector();
        // One sprite per layer for each of starNum, all sharing the same Star.
        for(byte i=0;i<starNum;i++){
            vecA.addElement(new Ying(star,false));
            vecB.addElement(new Ying(star,true));
        }
    }
    public boolean getStatus(){
        return vecA.isEmpty()&&vecB.isEmpty();
    }

    public class Star {
        private Image[] img_star;
        /**
         * Frame order into img_star, so _star must hold at least three images.
         */
        private byte[] array = new byte[]{0,1,1,2,2,1,0};
        private byte index;
        public Star(Image[] _star){
            img_star = _star;
        }
        public void render(Graphics g,int _x,int _y){
            // Advances the shared frame after every draw, so with several sprites per frame the
            // frame moves once per sprite drawn.
            g.drawImage(img_star[array[index]],_x,_y,Graphics.VCENTER|Graphics.HCENTER);
            run();
        }

        public void run(){
            if(index<array.length-1){
                index++;
            } else {
                index = 0;
            }
        }
    }

    public class Ying {
        private Star y_star;
        private byte speed = 1;
        private byte offx;
        private byte offy;
        private byte createH;
        private boolean isbefore;
        private boolean isshow;
        private byte ycount;
        public Ying(Star _star,boolean _before){
            isbefore = _before;
            radData(_before);
            y_star = _star;
        }

        private void radData(boolean _before){
            // Called again at each respawn, so every climb gets a fresh horizontal offset, height
            // limit and speed.
            if(_before){
                offx = (byte)(Tools.getRandom(50)-10);
                createH = (byte)(Tools.getRandom(10)+40);
            } else {
                offx = (byte)(Tools.getRandom(70)-11);
                createH = (byte)(Tools.getRandom(10)+60);
            }
            speed = (byte)(Tools.getRandom(2)+2);
        }



        public void render(Graphics g,int x,int y){
            y_star.render(g,x+offx-18,y-offy);
            // The sprite rises by speed pixels on every third render call. After reaching createH
            // it restarts at 0; it is re-randomized while shown and otherwise removed from its own
            // layer.
            if(ycount<2){
                ycount++;
            } else {
                ycount = 0;
                offy += speed;
                if(offy>=createH){
                    offy = 0;
                    if(bool_show){
                        radData(isbefore);
                    }else {
                        if(isbefore){
                            vecB.removeElement(this);
                        } else {
                            vecA.removeElement(this);
                        }
                    }
                }
            }
        }

    }
}
