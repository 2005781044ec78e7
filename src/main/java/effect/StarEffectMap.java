/*
 * Plays a one-shot star flash centred on the object after a delay. start() records the time, and
 * once showtime milliseconds pass, each paint draws the next of the 15 steps in array, which picks
 * among four zhuanzhu images.
 */
package effect;

import HD.effect.connect.EffectConnect;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class StarEffectMap extends JObject_2 implements EffectConnect {
 private Image[] img;
 private int frame, count;
 private boolean finish,start, render;
 private long timecount;
 private byte[] array = { 0, 3, 0, 0, 3, 3, 2, 2, 2, 1, 1, 1, 1, 0, 0 };
 private byte length;
 private long showtime;

 public StarEffectMap(long showtime) {
  this.showtime = showtime;
  img = new Image[4];
  for (int i = 0; i < img.length; i++) {
   img[i] = getImage("zhuanzhu" + i + ".png", 22);
  }
  length = (byte) array.length;
  initialization(x, y, 10, 10, anchor);
 }

 public void paint(Graphics g) {
  if (start) {
   // Nothing is drawn before start() is called or before the delay has passed.
   if (System.currentTimeMillis() - timecount > showtime)
    render = true;
  }
  if (render) {
   g.drawImage(img[array[frame]], this.getMiddleX(), this.getMiddleY(),
     3);
   if (start) {
    // count starts at 0 and is only ever reset to 0, so a step is taken on every paint.
    if (count < 0)
     count++;
    else {
     count = 0;
     if (frame < length - 1)
      frame++;
     else {
      // After the last step the effect stops drawing and finish turns true.
      frame = 0;
      start = false;
      finish = true;
      render = false;
     }
    }
   }
  }
 }

 public void start() {
  start = true;
  timecount = System.currentTimeMillis();
 }

 public boolean finish() {
  return finish;
 }

 public void setShowTime(long time) {
  this.showtime = time;
 }

 /**
  * Clears finish and restarts the clock but does not set start, so start() is still needed to play
  * the effect again.
  */
 public void reset() {
  finish = false;
  timecount = System.currentTimeMillis();
 }
}
