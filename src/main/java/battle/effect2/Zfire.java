/*
 * Plays a two-part fire burst, where each part shows a fire sprite over a halo sprite and waits,
 * plays, fades and then stops. The constructor builds the parts with random offsets and opposite
 * halo facings. run() and paint() then pass each frame on to every part. The base position comes
 * from setX/setY and is added to each part's own offset at paint time. isEnd() and getFrame() read
 * a single part to report on the whole burst.
 */
package battle.effect2;

import battle.RunConnect;
import battle.ShowConnect;
import battle.Tools;
import battle.effect.EffectConnect;
import battle.effect.PictureEffect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;

import belroVel.Voice;

public class Zfire implements EffectConnect, ShowConnect, RunConnect {

    /**
     * Base position set through setX/setY. FireHalo.paint reads it every frame, so moving the
     * burst after construction moves all its parts.
     */
    private int                 zfirex;
    private int                 zfirey;
    /**
     * Per-frame draw offsets for the fire sprite. There are three rows, matching the 3 passed as
     * the fire's frame count in FireHalo. The halo table below has four rows, matching its count
     * of 4.
     */
    private                     byte[][] correctFire  = {{0, 0}, {-8, -4}, {-7, -5}};
    private byte[][] correctHalo = {{0, 0}, {-6, -6}, {-10, -11}, {-11, -11}};

    /**
     * The fireHalo array is sized from this value when the object is built, so changing amount
     * later does not resize it.
     */
    private byte                amount     = 2;           //个数
    private FireHalo[]          fireHalo   = new FireHalo[amount];
    
    public Zfire(ImageManage effImgManage,byte direct,int x,int y){
        for(int i=0;i<amount;i++){
            // The x offset is getRandom(-10,10)-10 and the y offset is getRandom(-10,10)-15. If
            // getRandom is inclusive, a part lands between -20 and 0 in x and between -25 and -5
            // in y from the base. The wait limit is i*0, so it is 0 for every part.
            fireHalo[i] = new FireHalo(effImgManage,Tools.getRandom(-10,10)+0-10,Tools.getRandom(-10,10)+0-15,i*0);
            // Even parts flip their halo when direct is 1 and odd parts flip it when direct is 0.
            // In either direction the two halos therefore face opposite ways.
            if(i%2==0){
              if(direct==1){
                  fireHalo[i].setHaloTurn((byte) 1);
              }
            }else{
             if(direct==0){
                 fireHalo[i].setHaloTurn((byte) 1);
             }   
            }
        }
    }
    
    public void run() {
        for( int i = 0; i < amount; i++ ) {
            fireHalo[i].run();
        }    
    }

    public void paint(Graphics g, int viewX, int viewY) {
        for( int i = 0; i < amount; i++ ) {
            fireHalo[i].paint(g, viewX, viewY);
        }  
    }

    public void addEffect(byte effectType) {
        
    }

    /**
     * Reports the halo frame of the first part only.
     */
    public byte getFrame() {
        return fireHalo[0].getframe(); 
        
    }

    public int getHeight() {
        return 0;
    }

    public int getWidth() {
        return 0;
    }

    public int getX() {
        return 0;
    }

    public int getY() {
        return 0;
    }

    /**
     * The burst counts as finished once the last part reaches state 3, meaning its halo animation
     * has ended.
     */
    public boolean isEnd() {
        return fireHalo[amount-1].state==3;
    }

    public void reset() {
        
    }

    public void setAddEffect(byte effectType) {
        
    }

    public void setAnchor(int anchor) {
        
    }

    public void setAngle(int angle) {
        
    }

    public void setFrame(byte frame) {
        
    }

    public void setRoleDirect(byte direct) {
        
    }

    public void setSortY(int sortY) {
        
    }

    public void setSpeed(int speed) {
        
    }

    public void setTurn(byte turn) {
        
    }

    public void setX(int x) {
        zfirex=x;
    }

    public void setY(int y) {
        zfirey=y;
    }

    public int getCenterX() {
        return 0;
    }

    public int getCenterY() {
        return 0;
    }

    public int getSortY() {
        return 0;
    }

    public byte getType() {
        return 0;
    }
    /**
     * One fire-and-halo pair, driven by a state byte. State 0 waits waitMax ticks, 1 runs both
     * sprites until the fire ends, 2 runs the halo alone until it ends, and 3 is done.
     */
    private class FireHalo {
        private PictureEffect fire;            //火花 
        private PictureEffect halo;            //光环 
        private byte          state;           //状态
        private int           wait;            //间隔    
        private int           waitMax;            //间隔   
        private boolean       isStart;
        private int           offx;
        private int           offy;

        public FireHalo( ImageManage effImgManage, int x, int y,int waitMax ) {
            this.waitMax=waitMax;
            fire = new PictureEffect(effImgManage, "fire", 3, 1, correctFire);
            halo = new PictureEffect(effImgManage,"halo", 4, 1,correctHalo);
            fire.setX(x + 8);
            fire.setY(y + 4);
            halo.setX(x);
            halo.setY(y);
            offx=x;
            offy=y;
            // Registers the fire sound under the key "fire" each time a part is built. sound()
            // then plays that key.
            Voice.addVoice( "/res/music/fire.wav", "fire" );
        }
        /**
         * 设置halo方向
         * @param turn
         */
        private void setHaloTurn(byte turn){
          halo.setTurn( turn );   
        }
        private void run(){
            switch(state){
            case 0:
                wait++;
                // With waitMax 0, the first tick makes wait 1, which passes 1 >= 0, so drawing
                // starts on the next run.
                if(wait>=waitMax){
                    state=1;
                }
                break;
            case 1:
                sound();
                fire.run();
                halo.run();
                if(fire.isEnd()){
                    state=2;
                }
                break;
            case 2:
                halo.run();
                if(halo.isEnd()){
                    state=3;
                }
                break;
            case 3:
            default:
                break;
            }
        }
        
        private void paint(Graphics g,int viewX,int viewY){
            // Positions are rebuilt from the outer base plus this part's offset every frame. The
            // fire sits 8 pixels right of and 4 below the halo. States 0 and 3 draw nothing.
            if(state==1){
                fire.setX( zfirex + 8+offx);
                fire.setY( zfirey + 4+offy);
                halo.setX( zfirex +offx);
                halo.setY( zfirey +offy);
                fire.paint( g ,viewX,viewY);
                halo.paint( g ,viewX,viewY); 
            }else if(state==2){
                halo.setX( zfirex +offx);
                halo.setY( zfirey +offy);
                halo.paint( g ,viewX,viewY);
            }
        }
        
        /**
         * 播放声音
         */
        public void sound(){
            // isStart keeps the sound to one play per part, even though state 1 calls this on
            // every tick.
            if(!isStart){
                isStart=true;
                Voice.play( "fire", 1 );
            }
        }
        
        public byte getframe() {
            return halo.getFrame();
        }
    }

}
