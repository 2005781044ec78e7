/*
 * Animates one winged body built from a single body image and two wing layers, both picked by
 * actionData[0]. The back wing is drawn before the body and the front wing after it. run keeps
 * independent timers: body bob every 6 ticks through four offsets, wing pose every 3 ticks,
 * whole-figure offset every 3 ticks, and a tail index every 7 ticks. Every drawn piece adds the
 * whole-figure offset and the body bob to the caller's x and y. Each wing also adds its own
 * per-pose offset.
 */
package dalteTec.actionf;

import dalteTec.DalteTec;

import battle.Tools;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 *飞鸟怪动作类
 */
public  class FeiNiaoG implements ActionCon {
 private int act;//动作类别
 private int[] actionData;//主体完整数据

 /**
  * Four steps over three wing images make the flap go out and back: 0, 1, 2, 1, then 0 again.
  */
 private byte[] chiindex = {0, 1, 2, 1};//翅膀帧顺序0-1-2-1

 private Image imgbody;//主体身体图片

 private Image imgweiba[];

 private byte delay, chidelay, weibadelay;

 private byte picdelay;
 private byte picframe;
 private byte weibaframe;
 private byte frame;//身体帧
 private byte chiframe;//翅膀帧
 private short[][] picxy; //整体x,y偏移
 private byte[][] weibaxy; //尾巴x,y坐标
 private byte[][] bodyxy; //身体x,y坐标
 private byte[][][] chibangxy; //翅膀x,y坐标

 private byte bodylength;//身体帧数
 private Image[][] imgchibang;


 public FeiNiaoG(int act, int[] actionData) {
   this.act = act;
   this.actionData = actionData;
   LoadAct();
   loadChiBang();
   Data data = new Data();
   picxy = data.getpicxy();
   weibaxy = data.getweibaxy();
   bodyxy = data.getbodyarray();
   chibangxy = data.getchibangxy();


   // Random starting bob frame, so bodies of this kind bob out of step.
   frame = (byte) Tools.getRandom(0, bodyxy.length - 1);
 }
 /**
  * 载入动作
  * @return ImageManage
  */
 private ImageManage LoadAct() {
   boolean flag = false;
   ImageManage im = null;
   switch (act) {
     case 9:
       LoadBody(im);
       break;
     case 10:
     case 11:
     case 12:
     case 13:
     case 19:
     case 21:
     case 23:
     case 25:
     case 27:
     case 28:
     case 29:
     case 30:
     case 31:
     case 32:
     case 34:
     case 36:

       LoadBody(im);
       break;

   }
   if (!flag) { //始终再载入一次身体
     LoadBody(im);
   }
   return im;
 }
 private void LoadBody(ImageManage im) {
   im = DalteTec.imgcontrol.getImageManage("/res/source/monsteraction113.img");
   int gap = 0; //间隔值
   switch (actionData[0]) {
     case 31: //第1个
       gap = 0;
       break;
     case 32: //第2个
       gap = 20;
       break;
     case 33: //第3个
       gap = 10;
       break;
     case 34: //第4个
       gap = 30;
       break;
   }
   // Kinds 31 to 34 pick base 0, 20, 10 or 30, and the body is the single image at that number.
   imgbody = im.getImage(gap + ".png");

 }
 private void loadChiBang() {
   ImageManage im = DalteTec.imgcontrol.getImageManage("/res/source/monsteraction229.img"); //读取本地资源

   int gap = 0; //间隔值
   switch (actionData[0]) {
     case 31: //第1个
       gap = 0;
       break;
     case 32: //第2个
       gap = 20;
       break;
     case 33: //第3个
       gap = 10;
       break;
     case 34: //第4个
       gap = 30;
       break;
   }
   imgchibang = new Image[2][3];
   for (int i = 0; i < 3; i++) {
     // Wing images are numbered from base+1. For example, kind 33 loads "11-1.png" to "13-1.png"
     // into layer 0 and the matching "-2" names into layer 1.
     imgchibang[0][i] = im.getImage((gap + i + 1) + "-1.png");
     imgchibang[1][i] = im.getImage((gap + i + 1) + "-2.png");
   }
 }


 /**
  * 主体*/
 @Override
 public void paint(Graphics g, int x, int y) {
   /*画翅膀*/
   if(act==21||act==25){
       // For acts 21 and 25, each paint pins the wing step to 2, whose chiindex entry shows the
       // third wing image, whatever run has counted.
       chiframe=2;
   }
   // Example with every index at 0: the back wing goes at x+18-6 = x+12, y-17+4 = y-13. The body
   // goes at x-6, y+4, and the front wing at x-17-6 = x-23, y-11+4 = y-7.
   g.drawImage(imgchibang[1][chiindex[chiframe]], x + picxy[picframe][0] + chibangxy[1][chiindex[chiframe]][0] +
               bodyxy[frame][0], y + picxy[picframe][1] +
               chibangxy[1][chiindex[chiframe]] [1] + bodyxy[frame][1], 0 | 20);

        /**
         * 画身体
         */
    g.drawImage(imgbody, x + picxy[picframe][0] + bodyxy[frame][0],
                          y + picxy[picframe][1] + bodyxy[frame][1],
                           0 | 20);
       /**画翅膀*/
   g.drawImage(imgchibang[0][chiindex[chiframe]], x + picxy[picframe][0] +
              chibangxy[0][chiindex[chiframe]] [0] +
              bodyxy[frame][0], y + picxy[picframe][1] + chibangxy[0][chiindex[chiframe]]
               [1] + bodyxy[frame][1],
              0 | 20);
 }
 @Override
 public void run() {
   delay++;
   if (delay >= 6) {
     delay = 0;
     frame++;
     if (frame >= bodyxy.length) {
       frame = 0;
     }
   }
   chidelay++;
   if (chidelay >= 3) {
     chidelay = 0;
     chiframe++;
     // Wraps at 4 because chiframe indexes chiindex, not the image array.
     if (chiframe >= 4) {
       chiframe = 0;
     }
   }
   weibadelay++;
   // Using > 6 means the tail index changes once every seven ticks and alternates between 0 and 1.
   if (weibadelay >6) {
     weibadelay = 0;
     weibaframe++;
     if (weibaframe >= 2) {
       weibaframe = 0;
     }
   }

   picdelay++;
   if (picdelay >= 3) {
     picdelay = 0;
     picframe++;
     if (picframe >= picxy.length) {
       picframe = 0;
     }
   }
 }
 @Override
 public int getWidth() {
   // Width follows the loaded body image, while the height stays fixed.
   return imgbody.getWidth();
 }
 @Override
 public int getHeight() {
   return 39;
 }

 @Override
 public void reset() {
   delay = 0;
   frame = 0;
   picdelay = 0;
   picframe = 0;
 }
  @Override
  public boolean YinSmall() {
        // True on every bob frame except the first.
        return  frame!=0;
    }

 public class Data {
   private short police[][][] = {
       {{0, 0}, {0, 0}},

       {{-3, -6}, {-5, -6}, {-7, -8}, {-7, -8}, {-9, -9}, {-9, -9},
       {-9, -9}, {-9, -9}},

       {{0, 0} },

       {{0, 0}, {0, 0}, {10, 8}, {10, 8}, {28, 18}, {28, 25},
       {28, 25}},
   };

   private byte[][] weibaxy = {
       {-5, 14},
       {-7, 14}
   };

   private byte[][] body = {
       {-6,4},
       {-6,3},
       {-6,2},
       {-6,3}
   };//动作中身体每帧的x与y坐标偏移

   private byte[][][] chibangxy = {
       {{ -17, -11},
       { -18, 5},
       { -11, 7},


       },
       {
       { 18, -17},
       { 23, -3},
       { 19, 5}
       }

   }; //翅膀x与y坐标偏移


   /**
    * 取得人物该动作的x与y坐标偏移
    * @return short[][] 人物该动作的x与y坐标偏移
    */
   public short[][] getpicxy() {
     // Only acts 19, 21 and 25 have their own offset tables. The default table holds two zero
     // entries, so the figure stays in place.
     switch (act) {
       case 19:
         return police[3];
       case 21:
         return police[1];
       case 25:
         return police[2];
       default:
         return police[0];
     }

   }
   public byte[][] getweibaxy(){
              return weibaxy;
   }
   public byte[][] getbodyarray(){
     return body;
   }
   public byte[][][] getchibangxy(){
     return  chibangxy;
   }



 }









}
