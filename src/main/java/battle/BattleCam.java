/*
 * Keeps a battle camera: setViewWindow centers the static viewX/viewY on the ShowConnect target's
 * center, then clamps them to an 800x480 map widened by four adjustable margins. A target must be
 * set through addConnect or setConnect before setViewWindow runs. Because viewX and viewY are
 * static, every instance and every reader of BattleCam.viewX share one view.
 */
package battle;

import engineModule.GameCanvas;

public class BattleCam {
   public static int viewX,viewY;
   private int CamOffy,Camoffx;
   public ShowConnect showconnect;
   public short leftoffset=-400,rightoffset=400,upoffset=-240,downoffset=240;
   public boolean isStart=true;
   private short mapW=800,mapH=480;
   public  BattleCam() {
    
	}
   public void addConnect(ShowConnect _con){
	   // While isStart is true the target is replaced; setConnect below assigns whatever isStart
	   // holds.
	   if(isStart){
		showconnect=_con;
	   }
   }
   public void setConnect(ShowConnect _con){
	   showconnect=_con;
   }
   /**
    * Example with GameCanvas.width 800, target center X 100 and default margins: viewX = 100 - 400
    * = -300, above the left limit -400 and below the right limit 800 - 800 + 400 = 400, so it
    * stays -300.
    */
   public void setViewWindow() {
           viewX = showconnect.getCenterX()
                           - (GameCanvas.width >> 1);
           viewY = showconnect.getCenterY()
                           - (GameCanvas.height >> 1);

           // Only the left and top limits add the Cam offsets; the right and bottom limits use the
           // margins alone.
           if (viewX <= (leftoffset+Camoffx) ) {
                   viewX = (leftoffset+Camoffx) ;
           } else if (viewX - rightoffset >= mapW
                           - GameCanvas.width ) {
                   viewX =mapW
                                   - GameCanvas.width +rightoffset ;
           }
           if (viewY <= (upoffset+CamOffy) ) {
                   viewY = (upoffset+CamOffy) ;
           } else if (viewY-downoffset >= mapH
                           - GameCanvas.height) {
                   viewY = mapH
                                   - GameCanvas.height+downoffset;
           }
   }
   public void setCamOffy(int _CamOff){
	   CamOffy=_CamOff;
   }
   public void setCamOffx(int _Camoff){
	   Camoffx=_Camoff;
   }
   public void setViewX(int x){
	   BattleCam.viewX=x;
   }
   public void setViewY(int y){
	   BattleCam.viewY=y;
   }
   public int RigLim(){
	   return mapW+rightoffset;
   }
   public int LefLim(){
	   return leftoffset;
   }
   public int UpLim(){
	   return upoffset;
   }
   public int DowLim(){
	   return mapH+downoffset;
   }
   public void check(int cx,int cy){
   }
   public void setLeft(int _value){
	   leftoffset=(short)_value;
   }
   public void setRight(int _value){
	   rightoffset=(short)_value;
   }
   public void setUP(int _value){
	   upoffset=(short)_value;
   }
   public void setDown(int _value){
	   downoffset=(short)_value;
   }
   /**
    * After this the view is clamped exactly to the map edges (offsets aside).
    */
   public void RestOffset(){
	   leftoffset=rightoffset=upoffset=downoffset=0;
   }
}
