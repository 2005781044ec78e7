/*
 * Draws a head image centred on its middle x and bottom y. It shows a still image first, then
 * after setshow(false) plays a fixed frame sequence that ends on the still image and sets finish.
 * Each paint calls run, which advances one frame and plays a voice once when the bottom equals
 * limity.
 */
package EvsaRen;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ui.OutMedia;

public class HeadDown extends JObject_2 {

  private Image[] img;

  /** 帧序列，值为img的下标 */
  private byte[] index = {0, 1, 2, 3, 4, 5, 2, 0};
  /**
   * Position in index; it reaches index.length-1, which is 7, before the sequence ends.
   */
  private byte frame;
  private boolean finish;

  private byte count;
  private byte offy;

  /**
   * Cleared after the first play, so the voice sounds once.
   */
  private boolean music = true;
  private int limity;
  /**
   * True shows img[0]; false plays the index sequence.
   */
  private boolean showhead;

  /**
   * 绘制头部的对象
   * 
   * @param limity 限定的最终底的位置
   */
  public HeadDown(int limity) {
    this.limity = limity;
    img = new Image[6];
    for (int i = 0; i < img.length; i++) {
      img[i] = this.getImage("M" + i + ".png", 41);
    }
    showhead = true;
    initialization(x, y, img[0].getWidth(), img[0].getHeight(), anchor);
  }

  /**
   * 绘制头部的对象，使用一组帧图片(下降的话只是指一个人物角色的帧数不同来达到动画效果)
   * 
   * @param limity 限定的最终底的位置
   * @param name 帧图片的名称
   * @param fram 帧数
   */
  public HeadDown(int limity, String[] name, int fram) {
    this.limity = limity;
    // index refers to entries up to img[5], so fram must be at least 6 and name must hold fram
    // entries, or the loop or paint goes out of bounds.
    img = new Image[fram];
    for (int i = 0; i < img.length; i++) {
      img[i] = this.getImage(name[i] + ".png", 41);
    }
    showhead = true;
    initialization(x, y, img[0].getWidth(), img[0].getHeight(), anchor);
  }


  public void setshow(boolean b) {
    showhead = b;
  }

  public void paint(Graphics g) {
    if (showhead) {
      // Anchor 33 is HCENTER|BOTTOM in lcdui, so the image sits on getMiddleX and getBottom,
      // shifted down by offy.
      g.drawImage(img[0], this.getMiddleX(), getBottom() + offy, 33);
    } else {
      g.drawImage(img[index[frame]], this.getMiddleX(), getBottom() + offy, 33);
    }
    run();
  }

  public void run() {
    if (this.getBottom() == limity && music) {
      music = false;
      OutMedia.playVoice((byte) 13, 1);
    }
    if (!showhead) {
      // One step per paint through frames 0 to 7; the paint after frame 7 restores the still image
      // and sets finish.
      if (frame < index.length - 1) {
        frame++;
      } else {
        showhead = true;
        finish = true;
      }
    }
  }

  /**
   * 播放完了没
   */
  public boolean isfinish() {
    return finish;
  }

  public byte getframe() {
    return frame;
  }

  public void setoffy(int offy1) {
    // Cast to byte, so values outside -128..127 wrap; 200 becomes -56.
    offy = (byte) offy1;
  }

  public boolean getlastframe() {
    return frame == index.length - 1;
  }
}
